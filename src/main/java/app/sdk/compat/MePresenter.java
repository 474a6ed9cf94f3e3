package app.sdk.compat;

import app.client.core.base.BasePresenter;

/**
 * Declares nothing of its own; all members come from BasePresenter.
 */
public class MePresenter extends BasePresenter {
}
