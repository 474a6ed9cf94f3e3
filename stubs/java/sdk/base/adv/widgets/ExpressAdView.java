// Stand-in for the ad SDK's express (native banner) ad view: an empty container.
package sdk.base.adv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpressAdView extends FrameLayout {

    public ExpressAdView(Context context) {
        super(context);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        removeAllViews();
    }
}
