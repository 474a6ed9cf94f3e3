/*
 * Shared helpers for the Robolectric tests. reset clears the app's singletons and cached channel
 * values, startServer launches the API server replacement and points the hosts setting at it, and
 * await drives the main looper until a condition holds. texts and snapshot read what a screen
 * shows. Call reset before startServer, because reset drops AppConfig and with it the host that
 * startServer set.
 */
package b.v.t;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import app.api.HostConfig;
import app.sdk.channel.ChannelUtils;

import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.UserSession;
import core.common.app.data.manager.VipUnlockTimer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import plugin.core.config.AppConfig;

/**
 * What the host does for the tests: fresh singletons, the API server, the main looper, snapshots.
 */
public class AppTestSupport {

    /**
     * Only in-memory singletons and ChannelUtils caches are cleared. Prefs are left as they are,
     * so values written earlier in the same test survive.
     */
    public static void reset() {
        HostConfig.instance = null;
        UserSession.instance = null;
        ConfigManager.instance = null;
        AppConfig.instance = null;
        VipUnlockTimer.instance = null;
        ChannelUtils.deviceId = null;
        ChannelUtils.oaid = null;
        ChannelUtils.channel = null;
        ChannelUtils.channelInfo = null;
        ChannelUtils.channelName = null;
    }

    /** Starts the API server replacement and points the app's hosts setting at it. */
    public static ApiServer startServer(int adLimit) {
        ApiServer server = new ApiServer(adLimit);
        server.start();
        AppConfig.get().hosts = Collections.singletonList(server.getHost());
        return server;
    }

    /** Runs the main looper until the supplier gives a value (or true), at most 15 s. */
    public static <T> T await(Supplier<T> supplier) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            // Null and Boolean.FALSE both count as not ready. Any other value, such as an Intent
            // or true, is returned at once.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The looper is idled on every round so callbacks posted by background work get to run
            // between checks.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // Views that are invisible or gone are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return list;
        }
        // Texts are collected depth-first in child order. Empty TextViews, including buttons and
        // edit fields, add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    public static void snapshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // An exact 360x640 measure and layout are needed before draw, or the decor view could have
        // no size.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Writes to target/<name>.png, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
