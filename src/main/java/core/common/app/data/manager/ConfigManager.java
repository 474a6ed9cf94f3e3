/*
 * Lazily created singleton that parses assets/config.json into ConfigInfo when getConfig is first
 * used, or earlier if init is called.
 */
package core.common.app.data.manager;

import com.alibaba.fastjson.JSON;

import b.v.t.com.bean.ConfigInfo;

import shared.local.data.LocalData;

public class ConfigManager {

    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public ConfigInfo config;

    public void init() {
        config = JSON.parseObject(LocalData.readJson("config"), ConfigInfo.class);
    }

    public ConfigInfo getConfig() {
        // A null config triggers a new read on every call, so a failed parse is tried again on the
        // next call.
        if (config == null) {
            init();
        }
        return config;
    }
}
