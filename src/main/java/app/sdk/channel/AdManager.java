/*
 * Lazily created singleton that shows short toasts and remembers the scene and activity of the
 * rewarded ad in progress, then clears both and resets App's background time when the ad ends.
 */
package app.sdk.channel;

import android.app.Activity;
import android.widget.Toast;

import b.v.t.App;

public class AdManager {

    public static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // The reward ad in progress
    public String rewardScene;
    public Activity rewardActivity;

    public void showToast(String msg) {
        Toast.makeText(App.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onRewardShown(String scene, Activity activity) {
        rewardScene = scene;
        // The activity stays referenced until onRewardFinished clears it.
        rewardActivity = activity;
    }

    /**
     * The time spent in the video does not count as time in the background.
     */
    public void onRewardFinished() {
        rewardScene = null;
        rewardActivity = null;
        App.getInstance().resetBackTime();
    }
}
