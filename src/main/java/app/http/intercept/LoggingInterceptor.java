/*
 * OkHttp interceptor that reads any response body with a content type fully into a string and
 * returns a response carrying an in-memory copy with the same media type; other responses pass
 * through as they are.
 */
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

        if(response.body() != null && response.body().contentType() != null) {
            MediaType mediaType = response.body().contentType();
            String bodyString = response.body().string();
            ResponseBody body = ResponseBody.create(mediaType,bodyString);
            response = response.newBuilder().body(body).build();
        }
        return response;
    }
}
