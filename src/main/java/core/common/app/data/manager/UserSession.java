/*
 * Lazily created singleton that owns the current UserInfo. setUserInfo replaces the object and
 * also writes it to Prefs under user_info, so a later init returns the same user. The getters
 * return empty values when no user is loaded.
 */
package core.common.app.data.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import b.v.t.com.bean.Settings;
import b.v.t.com.bean.UserInfo;

import app.sdk.channel.PrefsHelper;

import plugin.core.config.RuntimeInfo;

import shared.local.data.LocalData;

public class UserSession {

    public static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public UserInfo userInfo;

    /**
     * Restores the saved user, else makes the local guest for this device.
     */
    public void init(RuntimeInfo info) {
        String saved = PrefsHelper.getInstance().getString("user_info");
        if (!TextUtils.isEmpty(saved)) {
            userInfo = JSON.parseObject(saved, UserInfo.class);
            // A saved user wins, and the asset guest is built only when nothing is stored.
            return;
        }
        UserInfo guest = JSON.parseObject(LocalData.readJson("user"), UserInfo.class);
        guest.setUser_id(info.deviceId);
        // Going through setUserInfo stores the guest, so the next launch restores it instead of
        // building it again.
        setUserInfo(guest);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        PrefsHelper.getInstance().putString("user_info", JSON.toJSONString(userInfo));
    }

    public String getToken() {
        // Gives an empty string, not null, when no user is loaded.
        return userInfo == null ? "" : userInfo.getToken();
    }

    public String getUserId() {
        return userInfo == null ? "" : userInfo.getUser_id();
    }

    public String getUserName() {
        return userInfo == null ? "" : userInfo.getUser_name();
    }

    public Settings getSettings() {
        return userInfo == null || userInfo.getSettings() == null ? new Settings() : userInfo.getSettings();
    }
}
