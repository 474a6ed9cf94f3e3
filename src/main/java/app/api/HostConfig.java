/*
 * Holds the single chosen API host, cached in memory and persisted under the "host" preference. It
 * builds the https base URL from that host.
 */
package app.api;

import android.text.TextUtils;

import app.sdk.channel.PrefsHelper;

public class HostConfig {

    public static HostConfig instance;

    public static HostConfig getInstance() {
        synchronized (HostConfig.class) {
            if (instance == null) {
                instance = new HostConfig();
            }
            return instance;
        }
    }

    public String host = "";

    public String getHost() {
        // Reads preferences again on every call until a non-empty host is found, then serves the
        // cached value.
        if (TextUtils.isEmpty(host)) {
            host = PrefsHelper.getInstance().getString("host");
        }
        return host;
    }

    public String getBaseUrl() {
        return "https://" + getHost() + "/api/";
    }

    public boolean hasHost() {
        return !TextUtils.isEmpty(getHost());
    }

    public void setHost(String host) {
        this.host = host;
        PrefsHelper.getInstance().putString("host", this.host);
    }
}
