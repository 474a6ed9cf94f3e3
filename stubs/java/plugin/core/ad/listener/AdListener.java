// Stand-in for the ad SDK's listener: every callback is empty, callers override what they need.
package plugin.core.ad.listener;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import plugin.core.ad.show.AdBean;
import sdk.reward.ad.result.AdResult;

public class AdListener {

    public void onFinish(AdBean adBean) {
    }

    public void onAdResult(AdResult result) {
    }

    public void onAdShow(ATAdInfo atAdInfo, Activity activity) {
    }
}
