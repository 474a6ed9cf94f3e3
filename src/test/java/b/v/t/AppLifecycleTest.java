/*
 * Covers App's tracking of the resumed activity and of time spent in the background, and
 * GameCountLoader's results built from the watched and video counts in prefs. Background time and
 * loader delays are both driven through the main looper's fake clock and a hand-set lastPauseTime,
 * so no real waiting is needed.
 */
package b.v.t;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.api.GameCountLoader;
import app.sdk.channel.PrefsHelper;
import b.v.t.game.bean.GameResult;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** App's lifecycle bookkeeping; GameCountLoader's results from UserState. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Test
    public void backgroundTimeAndResumedActivity() {
        AppTestSupport.reset();
        App app = App.getInstance();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        // After setup the resumed activity is what getTempActivity returns. No pause has happened
        // yet, so the background time reads 0.
        assertSame(c.get(), app.getTempActivity());
        assertEquals(0, app.getBackTimeSecond());
        c.pause().stop();
        // lastPauseTime is moved 5 s into the past after the stop, so the resume computes at least
        // 5 s. The upper bound of 60 only allows for slow test runs.
        app.lastPauseTime = System.currentTimeMillis() - 5000;
        c.restart().resume();
        assertTrue(app.getBackTimeSecond() >= 5 && app.getBackTimeSecond() < 60);
        assertSame(c.get(), app.getTempActivity());
        long before = System.currentTimeMillis();
        app.resetBackTime();
        // resetBackTime sets lastPauseTime to the current time, checked here against the window
        // around the call.
        assertTrue(app.lastPauseTime >= before && app.lastPauseTime <= System.currentTimeMillis());
    }

    private GameResult result(GameCountLoader loader, String type) {
        GameResult[] got = new GameResult[1];
        loader.loadGameResult(type, r -> got[0] = (GameResult) r);
        // The result is posted with a delay: it must not arrive within 299 ms, and it must arrive
        // within 500 ms in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(201));
        return got[0];
    }

    @Test
    public void gameResultFollowsWatchedVideos() {
        AppTestSupport.reset();
        PrefsHelper.getInstance().putString("watched_count", "2");
        PrefsHelper.getInstance().putString("video_count", "5");
        GameCountLoader loader = new GameCountLoader();
        GameResult r = result(loader, "0");
        // Printed as num/use_num/is_finish. With 2 of the needed 3 videos watched, is_finish is 0.
        assertEquals("2/3/0", r.getNum() + "/" + r.getUse_num() + "/" + r.getIs_finish());
        boolean[] done = new boolean[1];
        loader.notifyEmptyGame(o -> done[0] = true);
        // notifyEmptyGame reports back through the looper within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(done[0]);
        r = result(loader, "0");
        // After the notification, num reaches 3, equal to use_num, and is_finish turns to 1.
        assertEquals("3/3/1", r.getNum() + "/" + r.getUse_num() + "/" + r.getIs_finish());
        r = result(loader, "1");
        // Type "1" reports a different num than type "0" for the same state.
        assertEquals("6/3/1", r.getNum() + "/" + r.getUse_num() + "/" + r.getIs_finish());
    }
}
