/*
 * Runs on its own thread and walks the configured host list in order. For each host it fetches a
 * URL built from that host until one answers as expected. The first passing host is saved in
 * HostConfig and reported through onFinished(true); if none pass, onFinished(false) is called.
 * Progress is reported before each check, and listener callbacks arrive on the thread running
 * run().
 */
package app.api;

import android.util.Pair;

import plugin.core.config.AppConfig;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 域名的检测类
 * 请求域名，是否返回指定文字
 */
public class HostChecker extends Thread {

    /**
     * Format template: checkHost substitutes the host for its format specifier to build each URL.
     */
    public String baseUrl = AppConfig.get().getHost();

    public interface HostCheckListener {

        // 当前已经检测index个地址
        void onProgress(int total, int index);

        void onFinished(boolean connect);
    }

    public List<String> hosts;
    /**
     * Starts at -1 so that the first increment in checkNextHost lands on index 0.
     */
    public int currentIndex = -1;

    public OkHttpClient client;

    public HostCheckListener listener;

    public HostChecker(HostCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Built lazily once and reused for every host. Each call times out after 3 seconds and
     * bypasses any system proxy.
     */
    public final OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .writeTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return client;
    }

    public final Pair<Boolean, String> checkHost(String host) {
        String url = String.format(baseUrl, host);
        try {
            Request request = new Request.Builder().url(url).get().build();
            Response response = getClient()
                    .newCall(request)
                    .execute();
            if (response == null) {
                return new Pair<>(false, "");
            }
            String body = response.body().string();
            boolean successful = response.isSuccessful();
            // A body that contains the host counts as a failure even with a 2xx status. Otherwise
            // success needs a 2xx status.
            if (body.contains(host)) {
                return new Pair<>(false, body);
            } else {
                if (successful) {
                    return new Pair<>(true, "success");
                } else {
                    return new Pair<>(false, body);
                }
            }
        } catch (Throwable e) {
            // Any network or reading error counts as a failed host, with the exception message as
            // the detail.
            return new Pair<>(false, e.getMessage());
        }
    }

    /**
     * Clears the listener before calling it, so onFinished fires at most once and later progress
     * reports stop.
     */
    public final void notifyResult(boolean connect) {
        if (listener != null) {
            HostCheckListener listenerTmp = listener;
            listener = null;
            listenerTmp.onFinished(connect);
        }
    }

    public final void checkNextHost() {
        ++currentIndex;
        if (currentIndex >= hosts.size()) {
            notifyResult(false);
        } else {
            String host = hosts.get(currentIndex);
            if (listener != null) {
                listener.onProgress(hosts.size(), currentIndex);
            }
            Pair<Boolean, String> pair = checkHost(host);
            if (pair.first) {
                HostConfig.getInstance().setHost(host);
                notifyResult(true);
            } else {
                checkNextHost();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        hosts = AppConfig.get().getHosts();
        checkNextHost();
    }
}
