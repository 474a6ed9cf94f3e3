/*
 * Rewrites a GET request so that its query string holds only what buildParams returns for the
 * request's current query parameters.
 */
package app.http.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequestEncoder extends ParamsBuilder implements RequestEncoder {
    @Override
    public Request encode(Request request) {
        Map<String, String> query = new HashMap<>();
        for (String name : request.url().queryParameterNames()) {
            // Only the first value of a repeated name is kept, because queryParameter returns the
            // first match.
            query.put(name, request.url().queryParameter(name));
        }
        HashMap<String, String> params = buildParams(query);
        // query(null) drops the old query, so each name is sent once, from the rebuilt params.
        HttpUrl.Builder url = request.url().newBuilder().query(null);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return request.newBuilder().url(url.build()).build();
    }
}
