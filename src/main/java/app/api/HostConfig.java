package app.api;

import android.text.TextUtils;

import shared.local.data.PrefsUtil;

public class HostConfig {

    public static HostConfig instance;

    public static HostConfig getInstance() {
        synchronized (HostConfig.class) {
            synchronized (HostConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
            return instance;
        }
    }

    public String host = "";

    public String getHost() {
        if (TextUtils.isEmpty(host)) {
            host = PrefsUtil.getInstance().getString("host");
        }
        return host;
    }

    public String getBaseUrl() {
        return "http://" + getHost() + "/api/";
    }

    public boolean hasHost() {
        return !TextUtils.isEmpty(getHost());
    }

    public void setHost(String host) {
        this.host = host;
        PrefsUtil.getInstance().putString("host", this.host);
    }
}
