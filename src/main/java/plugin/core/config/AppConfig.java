/*
 * Lazily parsed singleton: get builds it on the first call and returns the same object on later
 * calls.
 */
package plugin.core.config;

import com.alibaba.fastjson.JSON;

import java.util.List;

import shared.local.data.LocalData;

/**
 * The app's settings, from assets/app.json.
 */
public class AppConfig {

    public static AppConfig instance;

    public static AppConfig get() {
        if (instance == null) {
            instance = JSON.parseObject(LocalData.readJson("app"), AppConfig.class);
        }
        return instance;
    }

    /**
     * The field names match the JSON keys, and the getters give them camel-case names.
     */
    public String key_um;
    public String host;
    public List<String> hosts;
    public String channel_path;

    public String getKeyUm() {
        return key_um;
    }

    public String getHost() {
        return host;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public String getChannelPath() {
        return channel_path;
    }
}
