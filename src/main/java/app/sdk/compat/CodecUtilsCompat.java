package app.sdk.compat;

import app.client.core.base.CodecBase;

/**
 * Declares nothing of its own; all members come from CodecBase.
 */
public class CodecUtilsCompat extends CodecBase {
}
