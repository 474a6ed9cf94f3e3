package app.http.request;

import okhttp3.Request;

/**
 * Contract for turning an outgoing request into its signed replacement.
 */
public interface RequestEncoder {

    Request encode(Request request);

}
