// Stand-in for the ad SDK's loader: plays no video and reports a rewarded result at once.
package plugin.core.ad;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;

import plugin.core.ad.listener.AdListener;
import sdk.reward.ad.result.AdResult;

public class AdLoader {

    public static Activity activity;

    public static void init(Context context) {
    }

    public static void attach(Activity act) {
        activity = act;
    }

    public static void showRewardVideo(Context context, AdListener listener) {
        Activity shown = activity;
        if (shown == null && context instanceof Activity) {
            shown = (Activity) context;
        }
        listener.onAdShow(new ATAdInfo(), shown);
        listener.onAdResult(new AdResult(true));
    }
}
