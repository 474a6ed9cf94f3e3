// Stand-in for the ad SDK's presenter: shows nothing and finishes at once.
package plugin.core.ad.show;

import android.app.Activity;

import plugin.core.ad.listener.AdListener;

public class AdPresenter {

    public static AdPresenter instance;

    public static AdPresenter getInstance() {
        if (instance == null) {
            instance = new AdPresenter();
        }
        return instance;
    }

    public void show(Activity activity, String adId, int type, AdListener listener) {
        if (listener != null) {
            listener.onFinish(new AdBean());
        }
    }
}
