/*
 * Lazily created process-wide holder of one OkHttpClient builder, set up once with no proxy, retry
 * on connection failure and three application interceptors, from which ApiHelper builds a new
 * client per Retrofit.
 */
package app.http.request;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import app.http.ApiHelper;
import app.http.intercept.BodyBufferInterceptor;
import app.http.intercept.LoggingInterceptor;
import app.http.intercept.SignInterceptor;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    
    public static volatile HttpClientHolder instance;
    
    public OkHttpClient.Builder clientBuilder;
    
    public HttpClientHolder() {
        initBuilder();
    }
    
    public static HttpClientHolder getInstance() {
        synchronized (HttpClientHolder.class) {
            if (instance == null) {
                instance = new HttpClientHolder();
            }
            return instance;
        }
    }
    
    public final void initBuilder() {
        // Application interceptors run in the order added: Logging sees the request first and the
        // response last, and Sign rewrites the request just before it leaves for the network.
        clientBuilder = new OkHttpClient.Builder()
                .writeTimeout(ApiHelper.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(ApiHelper.timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(ApiHelper.timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true).addInterceptor(new LoggingInterceptor())
                .addInterceptor(new BodyBufferInterceptor())
                .addInterceptor(new SignInterceptor());
        clientBuilder.proxy(Proxy.NO_PROXY);
    }
    
    public OkHttpClient buildClient(int timeoutSeconds) {
        if (clientBuilder == null) initBuilder();
        // These writes change the shared builder and stay for later builds, but every call sets
        // all three, so each client gets the timeout it asked for.
        clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        return clientBuilder.build();
    }
    
}
