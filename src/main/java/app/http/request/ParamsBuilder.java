/*
 * Builds the signed parameter set sent with requests: buildParams merges ApiHelper.commonParams
 * with the caller's values, adds a timestamp and a random once_code, and signs the result through
 * buildSignString.
 */
package app.http.request;

import android.text.TextUtils;

import app.http.ApiHelper;
import app.sdk.codec.CodecUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ParamsBuilder {

    /**
     * Splits on & and then =, without URL-decoding: "a=1&b=&c&=x&d=1=2" gives {a:1, b:""}, since c
     * has no =, =x has an empty key and d=1=2 splits into three parts. A null or empty query
     * returns null.
     */
    public Map<String, String> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        String[] queryStrings = query.split("&");
        if (queryStrings != null && queryStrings.length != 0) {
            for (int q = 0; q < queryStrings.length; q++) {
                if (queryStrings[q] == null || !queryStrings[q].trim().contains("=")) {
                    continue;
                }
                String[] arr = queryStrings[q].split("=");
                if (arr.length == 1) {
                    params.put(arr[0], "");
                } else if (arr.length == 2) {
                    if ("".equals(arr[0].trim())) {
                        continue;
                    }
                    params.put(arr[0], arr[1]);
                }
            }
        }
        return params;
    }

    public HashMap<String, String> buildParams(Map<String, String> params) {
        HashMap<String, String> commParams = ApiHelper.commonParams();
        // Caller values replace common ones with the same key; timestamp (seconds, e.g. 12345678
        // ms gives "12345") and once_code are put afterwards, so they replace any caller value.
        if (params != null && params.size() > 0) commParams.putAll(params);
        commParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        commParams.put("once_code", String.valueOf(UUID.randomUUID()));
        // signature: part of the hash of the base64-encoded, key-sorted parameter string
        String hashCode = CodecUtils.md5Hex(CodecUtils.encodeBase64(buildSignString(commParams)));
        // Characters 5 to 20 of the hex digest, 16 in all, computed before the signature key
        // exists so it is not signed itself.
        String signature = hashCode.substring(5, 21);
        commParams.put("signature", signature);
        return commParams;
    }

    /**
     * Removes empty-valued entries from the given map, so they also vanish from what buildParams
     * returns. Keys are sorted, keys and values URL-encoded: {b:2, a:1, c:""} gives "a=1&b=2".
     */
    public final String buildSignString(HashMap<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getValue())) {
                iterator.remove();
            }
        }
        ArrayList<String> keyList = new ArrayList<>(params.keySet());
        Collections.sort(keyList);
        StringBuilder builder = new StringBuilder();
        try {
            for (String key : keyList) {
                builder.append("&");
                builder.append(CodecUtils.urlEncode(key));
                builder.append("=");
                builder.append(CodecUtils.urlEncode(params.get(key)));
            }
            return builder.substring(1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
