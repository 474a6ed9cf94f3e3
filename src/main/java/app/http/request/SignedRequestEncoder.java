package app.http.request;

import com.alibaba.fastjson.JSON;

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
        if (request.body() instanceof FormBody) {
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oidFormBody = (FormBody) request.body();
            Map<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < oidFormBody.size(); i++) {
                paramsMap.put(oidFormBody.name(i), oidFormBody.value(i));
            }
            HashMap<String, String> params = buildParams(paramsMap);
            if (params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    //不重新编码
                    newFormBody.addEncoded(entry.getKey(), entry.getValue());
                }
            }
            String paramsMsg = "params    =  : " + JSON.toJSONString(params);
            FormBody formBody = newFormBody.build();
            newRequest = request.newBuilder().post(formBody).build();
        } else {
            FormBody.Builder newFormBody = new FormBody.Builder();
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

            String paramsMsg = "params  =  : " + JSON.toJSONString(params);
            FormBody formBody = newFormBody.build();
            newRequest = request.newBuilder().post(formBody).build();
        }
        return newRequest;
    }
}
