/*
 * Rewrites every outgoing request before it is sent: a RequestSigner made per request hands GET
 * requests to GetRequestEncoder and every other method to SignedRequestEncoder, and only the
 * rewritten request goes on down the chain.
 */
package app.http.intercept;

import app.http.request.GetRequestEncoder;
import app.http.request.RequestEncoder;
import app.http.request.SignedRequestEncoder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    
    public class RequestSigner {
        
        public final Request request;
        
        public RequestEncoder encoder;
        
        /**
         * A new signer is made on each intercept call, so its encoder field is not shared between
         * requests.
         */
        public RequestSigner(Request request) {
            this.request = request;
        }
        
        public Request encode() {
            switch (request.method()) {
                case "GET": encoder = new GetRequestEncoder(); break;
                case "POST": encoder = new SignedRequestEncoder(); break;
                default: encoder = new SignedRequestEncoder(); break;
            }
            return encoder.encode(request);
        }
        
    }
    
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = new RequestSigner(request).encode();
        return chain.proceed(newRequest);
    }
}
