/*
 * Signs non-GET requests by body kind: form bodies are rebuilt with their fields merged into the
 * signed parameters, requests with no body or a typed body go to GetRequestEncoder, and a body
 * without a content type is replaced by a form of signed common parameters alone.
 */
package app.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class SignedRequestEncoder extends ParamsBuilder implements RequestEncoder {
    @Override
    public Request encode(Request request) {
        Request newRequest;
        // Checked first because a FormBody also reports a content type and would otherwise take
        // the query-string branch.
        if (request.body() instanceof FormBody) {
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oldFormBody = (FormBody) request.body();
            Map<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < oldFormBody.size(); i++) {
                // Duplicate field names collapse to the last value, and empty values are later
                // dropped by buildSignString.
                paramsMap.put(oldFormBody.name(i), oldFormBody.value(i));
            }
            HashMap<String, String> params = buildParams(paramsMap);
            if (params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // 表单取出的是解码后的值，重新编码
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
            }
            FormBody formBody = newFormBody.build();
            newRequest = request.newBuilder().method(request.method(), formBody).build();
        } else if (request.body() == null || request.body().contentType() != null) {
            // 无请求体或其他请求体(如JSON)：方法与请求体不变，签名参数放在查询串
            newRequest = new GetRequestEncoder().encode(request);
        } else {
            FormBody.Builder newFormBody = new FormBody.Builder();
            // The original body content is discarded; only common, timestamp, once_code and
            // signature fields are sent.
            HashMap<String, String> params = buildParams(null);
            if (params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        newFormBody.addEncoded(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            FormBody formBody = newFormBody.build();
            newRequest = request.newBuilder().method(request.method(), formBody).build();
        }
        return newRequest;
    }
}
