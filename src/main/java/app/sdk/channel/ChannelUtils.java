/*
 * Gathers app, channel and device identifiers from the installed APK, the manifest, the package
 * manager, system settings and stored preferences. Channel data comes from JSON entries inside the
 * APK zip. readChannelInfo and readChannel open the archive, pull the text through readStream,
 * parse it with fastjson and cache the result in public static fields. Most getters reach a
 * Context through App.getInstance(), so App has to be set up before they run. getDeviceId tries
 * IMEI, then the OAID kept by setOaid in PrefsHelper, then the Android ID, and caches the first
 * non-empty one.
 */
package app.sdk.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import b.v.t.App;
import b.v.t.com.bean.ChannelInfo;
import b.v.t.game.bean.Channel;

import com.alibaba.fastjson.JSON;

import plugin.core.config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * Null or empty text gives an empty span. If HTML parsing throws, the raw text comes back
     * unstyled, so callers always get a non-null Spanned.
     */
    public static Spanned toSpanned(String text) {
        if (TextUtils.isEmpty(text))
            return new SpannableString("");
        try {
            return Html.fromHtml(text);
        } catch (Throwable e) {
            e.printStackTrace();
            return new SpannableString(text);
        }
    }

    /**
     * Same lookup as getAndroidId, but it uses the caller's Context and so does not depend on App
     * being set up.
     */
    public static String getAndroidIdFrom(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Cache filled by getAppName; while it is empty, each call asks the package manager again.
     */
    public static String appName;

    @SuppressLint("WrongConstant")
    public static String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            Context context = App.getInstance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 67108864);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        }
        return appName;
    }

    /**
     * Manifest fallback cached by getChannelName; it is read only when channelconfig.json gives no
     * site_id.
     */
    public static String channelName;

    /**
     * A site_id from channelconfig.json wins over the CHANNEL_NAME meta-data entry: a config with
     * site_id "s1" returns "s1" whatever the manifest holds. The manifest value is cached unless
     * it is empty.
     */
    public static String getChannelName() {
        ChannelInfo info = readChannelInfo(App.getInstance().getContext());
        if (info != null && !TextUtils.isEmpty(info.getSite_id())) {
            return info.getSite_id();
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = readMetaData(App.getInstance().getContext(), "CHANNEL_NAME");
        }
        return channelName;
    }

    /**
     * Reads the channel file named by AppConfig, a different APK entry from the one getChannelName
     * uses. readChannel never returns null, but site_id may be null.
     */
    public static String getSiteId() {
        Channel channel = readChannel(App.getInstance().getContext());
        return channel.getSite_id();
    }

    /**
     * Cache for readChannelInfo. It ends up null when the APK has no readable config, so each
     * later call opens the archive again.
     */
    public static ChannelInfo channelInfo;

    public static ChannelInfo readChannelInfo(Context context) {
        if (channelInfo == null) {
            channelInfo = new ChannelInfo();
            // sourceDir is the installed APK, which is opened as a zip to read the bundled config.
            String path = context.getApplicationInfo().sourceDir;
            ZipFile zipfile = null;
            String text = null;
            try {
                zipfile = new ZipFile(path);
                ZipEntry zipEntry = zipfile.getEntry("META-INF/channelconfig.json");
                // A missing entry makes getInputStream fail, which lands in the catch below with
                // text still null.
                text = readStream(zipfile.getInputStream(zipEntry));
            } catch (Exception e) {
                // 读取失败时按无配置处理
            } catch (Throwable e) {
                // Errors that are not Exceptions set the cache to parseChannelInfo(null), which is
                // null. They then propagate once finally has closed the zip.
                channelInfo = parseChannelInfo(null);
                throw e;
            } finally {
                // Closes the archive on every path; a close failure is only logged.
                try {
                    if (zipfile != null) {
                        zipfile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Empty or unparsable text yields null here, replacing the placeholder object set
            // above.
            channelInfo = parseChannelInfo(text);
        }
        return channelInfo;
    }

    /**
     * Cache for readChannel. Once set it is never re-read, even when it holds only the empty
     * fallback.
     */
    public static Channel channel;

    public static Channel readChannel(Context context) {
        if (channel == null) {
            ZipFile zipfile = null;
            String text = null;
            try {
                zipfile = new ZipFile(context.getApplicationInfo().sourceDir);
                // A missing entry or bad JSON falls into the empty catch and leaves channel null
                // for the fallback below.
                ZipEntry zipEntry = zipfile.getEntry(AppConfig.get().getChannelPath());
                text = readStream(zipfile.getInputStream(zipEntry));
                channel = JSON.parseObject(text, Channel.class);
            } catch (Exception e) {
            } finally {
                try {
                    if (zipfile != null) {
                        zipfile.close();
                    }
                } catch (IOException ignored) {
                }
            }
            // Guarantees a non-null result, so getSiteId and getSoftId can dereference it
            // directly.
            if (channel == null) {
                channel = new Channel();
            }
        }
        return channel;
    }

    /**
     * Reads the stream to its end and adds a newline after every line, so "a\nb" becomes "a\nb\n".
     * Bytes are decoded with the platform default charset.
     */
    public static String readStream(InputStream is) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line = null;
        StringBuffer buffer = new StringBuffer();
        while ((line = in.readLine()) != null) {
            buffer.append(line + "\n");
        }
        return buffer.toString();
    }

    /**
     * Cached result of getDeviceId; an empty value makes the next call run the whole lookup again.
     */
    public static String deviceId;

    /**
     * For example, with READ_PHONE_STATE denied and no usable OAID stored, the Android ID is used
     * and cached.
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String imei = getImei(App.getInstance().getContext());
        if (!TextUtils.isEmpty(imei)) {
            deviceId = imei;
            return imei;
        }
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            deviceId = oaid;
            return oaid;
        }
        deviceId = getAndroidIdFrom(App.getInstance().getContext());
        return deviceId;
    }

    /**
     * Returns null for null, empty or malformed JSON, so callers must null-check the result.
     */
    public static ChannelInfo parseChannelInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ChannelInfo info = null;
        try {
            info = JSON.parseObject(json, ChannelInfo.class);
        } catch (Exception e) {
        }
        return info;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the ID is not requested at all. Any exception from the
            // system service is logged and also gives null.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            } else {
                imei = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * A missing key, missing meta-data or failed lookup all give "". Other values are turned into
     * text, so an integer 123 becomes "123".
     */
    public static String readMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        Object obj = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                obj = applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
        }
        if (obj == null) {
            obj = new String();
        }
        return obj.toString();
    }

    /**
     * In-memory copy of the OAID, backed by the "oaid" preference so it lasts across restarts.
     */
    public static String oaid;

    /**
     * Empty values are ignored, so a failed fetch never overwrites a stored OAID. The write
     * commits synchronously through PrefsHelper.
     */
    public static void setOaid(String _oaid) {
        if (!TextUtils.isEmpty(_oaid)) {
            oaid = _oaid;
            PrefsHelper.getInstance().putString("oaid", oaid);
        }
    }

    /**
     * Loads from preferences only when the memory copy is empty. A value that is empty, equals "0"
     * or contains "0000" counts as unusable and gives null, while the raw value stays in the
     * field.
     */
    public static String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefsHelper.getInstance().getString("oaid");
        }
        if (TextUtils.isEmpty(oaid) || oaid.contains("0000") || "0".equals(oaid)) {
            return null;
        }
        return oaid;
    }

    public static String getPackageName() {
        Context context = App.getInstance().getContext();
        return context.getPackageName();
    }

    /**
     * Like getSiteId, this reads from the cached readChannel result.
     */
    public static String getSoftId() {
        Channel ch = readChannel(App.getInstance().getContext());
        return ch.getSoft_id();
    }

    /**
     * Returns 0 when the package info lookup throws.
     */
    public static int getVersionCode() {
        Context context = App.getInstance().getContext();
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            verCode = 0;
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Falls back to "0" when the lookup throws; versionName itself may still be null.
     */
    public static String getVersionName() {
        Context context = App.getInstance().getContext();
        String verName = "0";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            verName = "0";
            e.printStackTrace();
        }
        return verName;
    }
}
