/*
 * Lazily created singleton that posts a VIP dialog check to the main thread.
 */
package core.common.app.data.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import b.v.t.App;
import b.v.t.user.ui.SuperDialog;

import shared.local.data.UserState;

/**
 * Opens the VIP dialog after a delay, unless the user is VIP already or the dialog is showing.
 */
public class VipUnlockTimer {

    public static VipUnlockTimer instance;

    public static VipUnlockTimer getInstance() {
        if (instance == null) {
            instance = new VipUnlockTimer();
        }
        return instance;
    }

    public Handler handler = new Handler(Looper.getMainLooper());

    public void schedule(long delayMillis) {
        // With no activity given, the one App reports as current is chosen when the delay ends.
        start(delayMillis, null);
    }

    public void start(long delayMillis, Activity activity) {
        handler.postDelayed(() -> {
            // The target is chosen when the task runs, not when it is posted.
            Activity target = activity != null ? activity : App.getInstance().getTempActivity();
            // These checks run when the delay ends, so becoming VIP or opening the dialog during
            // the wait cancels this one.
            if (target == null || target.isFinishing() || UserState.getInstance().isVip() || App.getInstance().isShowVip()) {
                return;
            }
            new SuperDialog(target).show();
        }, delayMillis);
    }
}
