package app.http;

import android.os.Build;
import android.text.TextUtils;

import app.api.HostConfig;
import app.core.user.UserSession;
import app.http.convert.JsonConverterFactory;
import app.http.request.HttpClientHolder;
import app.sdk.channel.ChannelUtils;

import j.s;
import j.v.a.g_2;

import java.util.HashMap;

public class ApiHelper {

    public static int timeoutSeconds = 20;

    /**
     * 通用参数
     */
    public static HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", ChannelUtils.getPackageName2());
        params.put("app_name", ChannelUtils.getAppName());
        params.put("device_id", ChannelUtils.getDeviceId());
        params.put("equipment", ChannelUtils.getAndroidId());
        params.put("app_version", String.valueOf(ChannelUtils.getVersionCode()));
        String brand = Build.MODEL.contains(Build.BRAND) ? "" : Build.BRAND + " ";
        params.put("sys_version", brand + Build.MODEL + " " + Build.VERSION.RELEASE);
        params.put("site_id", ChannelUtils.getSiteId());
        if (!TextUtils.isEmpty(ChannelUtils.getSoftId())) params.put("soft_id", ChannelUtils.getSoftId());
        String oaId = ChannelUtils.getOaid();
        if (!TextUtils.isEmpty(oaId)) params.put("oaid", oaId);
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) params.put("login_token", UserSession.getInstance().getToken());
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) params.put("userid", UserSession.getInstance().getUserId());
        return params;
    }

    /**
     * 创建默认域名访问
     */
    public static s createDefaultRetrofit() {
        return createRetrofit(HostConfig.getInstance().getBaseUrl());
    }

    /**
     * 创建 retrofit
     *
     * @param baseUrl 请求url
     */
    public static s createRetrofit(String baseUrl) {
        return buildRetrofit(baseUrl, timeoutSeconds);
    }

    /**
     * 创建 retrofit
     *
     * @param baseUrl        请求url
     * @param timeoutSeconds 超时时间
     */
    public static s buildRetrofit(String baseUrl, int timeoutSeconds) {
        s.b_2 builder = new s.b_2();
        builder.c(baseUrl);
        builder.g(HttpClientHolder.getInstance().buildClient(timeoutSeconds));
        builder.a(g_2.d());
        builder.b(JsonConverterFactory.create());
        return builder.e();
    }

}
