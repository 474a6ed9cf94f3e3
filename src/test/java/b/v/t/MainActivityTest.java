/*
 * Tests MainActivity's tab strip, the TaskReceiver tied to its lifetime, the VIP dialog timer set
 * by delay_unlock_vip, and the course and Me pages. The static helpers are shared with
 * GameTabTest. Each test resets the singletons first and adjusts config or the user session before
 * building the activity, because the activity reads them during setup.
 */
package b.v.t;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import b.v.t.com.adapter.FragmentAdapter;
import b.v.t.com.bean.UserInfo;
import b.v.t.user.ui.SuperDialog;
import app.sdk.channel.DensityUtil;
import c.base.task.service.TaskReceiver;
import com.neutral.electric.forsake.R;
import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.UserSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main screen and its course and Me tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static boolean receiver() {
        // True while any receiver registered with the application is a TaskReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof TaskReceiver);
    }

    static boolean vipShowing() {
        // Dismissed dialogs stay in the shown list, so isShowing is checked as well.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SuperDialog && d.isShowing());
    }

    static void idle(long millis) {
        // Advances the main looper's fake clock, running every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tabsShowTheirPagesAndReceiverLivesWithScreen() {
        AppTestSupport.reset();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View strip = c.get().findViewById(R.id.main_tab);
        assertEquals("[辅助, 小白教程, 我的]", AppTestSupport.texts(strip).toString());
        ArrayList<View> titles = new ArrayList<>();
        for (String name : new String[] {"辅助", "小白教程", "我的"}) {
            // Each name adds its matching title view, so titles holds the three tabs in strip
            // order.
            strip.findViewsWithText(titles, name, View.FIND_VIEWS_WITH_TEXT);
        }
        int selected = c.get().getColor(R.color.tab_selected);
        // The clicks go in the order 2, 0, 1 so each one moves away from a different tab. Only the
        // clicked title may use the selected color and a bold typeface.
        for (int i : new int[] {2, 0, 1}) {
            titles.get(i).performClick();
            assertEquals(i, c.get().viewPager.getCurrentItem());
            for (int j = 0; j < 3; j++) {
                TextView t = (TextView) titles.get(j);
                assertEquals(i == j, t.getCurrentTextColor() == selected);
                assertEquals(i == j, t.getTypeface() == Typeface.DEFAULT_BOLD);
            }
        }
        assertTrue(receiver());
        c.pause().stop().destroy();
        // The receiver is unregistered when the screen is destroyed.
        assertFalse(receiver());
    }

    @Test
    public void vipTimerFollowsDelayUnlockVip() {
        AppTestSupport.reset();
        // A value of -1 shows the VIP dialog during setup, without waiting.
        ConfigManager.getInstance().getConfig().delay_unlock_vip = "-1";
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(vipShowing());
        idle(1000);
        // The first screen's dialogs are dismissed and the screen destroyed, so they cannot
        // satisfy the checks for the second screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        c.pause().stop().destroy();
        ConfigManager.getInstance().getConfig().delay_unlock_vip = "2";
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the value "2", nothing shows at 1.9 s, but the dialog is up by 2.1 s, so the value
        // is a delay in seconds.
        idle(1900);
        assertFalse(vipShowing());
        idle(200);
        assertTrue(vipShowing());
    }

    @Test
    public void courseTabShowsTutorialUnderSizedStatusBar() {
        AppTestSupport.reset();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Adapter item 1 is the course page. Its status_bar view must be as tall as the status
        // bar.
        View page = ((FragmentAdapter) a.viewPager.getAdapter()).getItem(1).getView();
        assertTrue(((TextView) page.findViewById(R.id.course_content)).getText().toString().startsWith("新手教程"));
        int height = DensityUtil.getInstance().getStatusBarHeight(a);
        assertTrue(height > 0);
        assertEquals(height, page.findViewById(R.id.status_bar).getLayoutParams().height);
    }

    @Test
    public void meTabShowsUserVersionAndCleansCache() {
        AppTestSupport.reset();
        UserInfo user = new UserInfo();
        user.user_id = "42";
        user.user_name = "小明";
        // The user is set before the activity is built, so the Me page shows it during setup.
        UserSession.getInstance().setUserInfo(user);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = ((FragmentAdapter) a.viewPager.getAdapter()).getItem(2).getView();
        // The page shows the name, the id with an "ID:" prefix, the cache size and the version.
        assertTrue(AppTestSupport.texts(page).containsAll(Arrays.asList("小明", "ID:42", "1.2M", "v1.0.0")));
        page.findViewById(R.id.btn_clean).performClick();
        // Cleaning sets the size shown to 0.0M and raises a toast.
        assertEquals("0.0M", ((TextView) page.findViewById(R.id.tv_clean)).getText().toString());
        assertEquals("已清理", ShadowToast.getTextOfLatestToast());
    }
}
