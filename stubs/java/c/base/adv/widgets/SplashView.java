// Stand-in for the ad SDK's splash view: shows no ad and finishes at once.
package c.base.adv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import plugin.core.ad.listener.AdListener;
import plugin.core.ad.show.AdBean;

public class SplashView extends FrameLayout {

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(AdListener listener) {
        listener.onFinish(new AdBean());
    }
}
