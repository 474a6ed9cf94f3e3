/*
 * Lazily created singleton of screen helpers: it switches the light-status-bar flag, reads the
 * system status bar height and converts dp to pixels.
 */
package app.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import b.v.t.App;

public class DensityUtil {

    public static DensityUtil instance;

    public static DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    /**
     * dark: dark status bar icons on a light bar.
     */
    public void setStatusBarMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first, so only the light-status-bar bit changes and the other
        // UI flags are kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the system dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * App.getInstance().getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
