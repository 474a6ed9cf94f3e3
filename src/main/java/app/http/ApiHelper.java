/*
 * Collects the parameters every request carries and builds Retrofit instances whose calls return
 * RxJava 2 types and whose bodies go through JsonConverterFactory. Each Retrofit gets a fresh
 * OkHttpClient from HttpClientHolder's shared builder, so its calls pass through the logging,
 * buffering and signing interceptors, and ParamsBuilder merges commonParams into each signed
 * request.
 */
package app.http;

import android.os.Build;
import android.text.TextUtils;

import app.api.HostConfig;
import core.common.app.data.manager.UserSession;
import app.http.convert.JsonConverterFactory;
import app.http.request.HttpClientHolder;
import app.sdk.channel.ChannelUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.HashMap;

public class ApiHelper {

    /**
     * Read at each createRetrofit call, so a change affects only Retrofit instances created
     * afterwards; HttpClientHolder also uses it as its builder's initial timeout.
     */
    public static int timeoutSeconds = 20;

    /**
     * 通用参数
     */
    public static HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", ChannelUtils.getPackageName());
        params.put("app_name", ChannelUtils.getAppName());
        params.put("device_id", ChannelUtils.getDeviceId());
        params.put("equipment", ChannelUtils.getAndroidId());
        params.put("app_version", String.valueOf(ChannelUtils.getVersionCode()));
        // The brand is prefixed only when the model does not already contain it (case-sensitive):
        // brand Foo, model X1 and release 12 give "Foo X1 12", and model "Foo X1" also gives "Foo
        // X1 12".
        String brand = Build.MODEL.contains(Build.BRAND) ? "" : Build.BRAND + " ";
        params.put("sys_version", brand + Build.MODEL + " " + Build.VERSION.RELEASE);
        params.put("site_id", ChannelUtils.getSiteId());
        if (!TextUtils.isEmpty(ChannelUtils.getSoftId())) params.put("soft_id", ChannelUtils.getSoftId());
        String oaId = ChannelUtils.getOaid();
        if (!TextUtils.isEmpty(oaId)) params.put("oaid", oaId);
        // Token and user id come from UserSession and, like soft_id and oaid, are left out
        // entirely when null or empty.
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) params.put("login_token", UserSession.getInstance().getToken());
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) params.put("userid", UserSession.getInstance().getUserId());
        return params;
    }

    /**
     * 创建默认域名访问
     */
    public static Retrofit createDefaultRetrofit() {
        return createRetrofit(HostConfig.getInstance().getBaseUrl());
    }

    /**
     * 创建 retrofit
     *
     * @param baseUrl 请求url
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return buildRetrofit(baseUrl, timeoutSeconds);
    }

    /**
     * 创建 retrofit
     *
     * @param baseUrl        请求url
     * @param timeoutSeconds 超时时间
     */
    public static Retrofit buildRetrofit(String baseUrl, int timeoutSeconds) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(HttpClientHolder.getInstance().buildClient(timeoutSeconds));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(JsonConverterFactory.create());
        return builder.build();
    }

}
