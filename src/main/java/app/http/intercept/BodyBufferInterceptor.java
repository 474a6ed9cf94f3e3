/*
 * OkHttp interceptor that swaps each response body that has a content type for an in-memory copy
 * of its full text, so later code can read it without the network stream; bodies without a content
 * type pass through untouched.
 */
package app.http.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BodyBufferInterceptor implements Interceptor {

  public final ResponseBody readBody(Response response, Request request) throws IOException {
    MediaType mediaType = response.body().contentType();
    // A failed read fails the call, rather than passing on an empty body
    String msg = response.body().string();
    // string() consumes and closes the original body; the copy keeps its media type and can be
    // read again.
    return ResponseBody.create(mediaType, msg);
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(request);
    // Read the body fully and replace it with an in-memory copy
    if (response.body() != null && response.body().contentType() != null) {
      ResponseBody responseBody = readBody(response, request);
      return response.newBuilder().body(responseBody).build();
    }
    return response;
  }
}
