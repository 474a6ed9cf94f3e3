package app.http.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);

        String url = "url       =  : " + request.url();
        String method = "method    =  : " + request.method();
        String header = "headers   =  : " + request.headers();
        String code = "code      =  : " + response.code();
        String message ="message   =  : " + response.message();
        String protocol = "protocol  =  : " + response.protocol();

        if(response.body() != null && response.body().contentType() != null) {
            MediaType mediaType = response.body().contentType();
            String bodyString = response.body().string();
            String type = "mediaType =  :  " + mediaType.toString();
            ResponseBody body = ResponseBody.create(mediaType,bodyString);
            response = response.newBuilder().body(body).build();
        }
        return response;
    }
}
