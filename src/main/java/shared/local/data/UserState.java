/*
 * Derives VIP status from a Prefs counter compared with the unlock_num value from config, and
 * refresh moves the counters forward.
 */
package shared.local.data;

import app.sdk.channel.NumberUtil;
import app.sdk.channel.PrefsHelper;

import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.UserSession;

/**
 * The user's progress towards VIP: rewarded videos watched, kept in Prefs.
 */
public class UserState {

    public static UserState instance;

    public static UserState getInstance() {
        if (instance == null) {
            instance = new UserState();
        }
        return instance;
    }

    public String getAvatar() {
        return UserSession.getInstance().getUserInfo() == null ? null : UserSession.getInstance().getUserInfo().getAvatar();
    }

    public int getWatchedCount() {
        return NumberUtil.parseInt(PrefsHelper.getInstance().getString("watched_count"));
    }

    public int getTotalCount() {
        // A missing or unparsable unlock_num counts as 0, and then every user counts as VIP.
        return NumberUtil.parseInt(ConfigManager.getInstance().getConfig().getUnlock_num());
    }

    public int getCount() {
        return NumberUtil.parseInt(PrefsHelper.getInstance().getString("video_count"));
    }

    public boolean isVip() {
        // With unlock_num 3 the user becomes VIP on the third refresh, since counts 0, 1 and 2 are
        // below 3.
        return getWatchedCount() >= getTotalCount();
    }

    /**
     * Called after a rewarded video: both counters move on and are kept.
     */
    public void refresh() {
        PrefsHelper.getInstance().putString("watched_count", String.valueOf(getWatchedCount() + 1));
        // video_count grows alongside watched_count, but only watched_count takes part in isVip.
        PrefsHelper.getInstance().putString("video_count", String.valueOf(getCount() + 1));
    }
}
