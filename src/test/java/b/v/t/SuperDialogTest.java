/*
 * Robolectric tests of the VIP dialog. Each test starts with AppTestSupport.reset() and then opens
 * a new dialog on a freshly set-up Activity. It drives the dialog by clicks or by running the
 * looper forward with MainActivityTest.idle, then checks the dialog's texts and visibility, the
 * watched count stored under "watched_count", and, in the first test only, the reports the local
 * ApiServer received. Singletons such as ConfigManager and UserSession are changed before open(),
 * so a change must come before the dialog is opened.
 */
package b.v.t;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import app.api.HostConfig;
import app.sdk.channel.PrefsHelper;
import b.v.t.com.bean.Settings;
import b.v.t.com.bean.UserInfo;
import b.v.t.user.ui.SuperDialog;
import com.neutral.electric.forsake.R;
import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.UserSession;
import shared.local.data.UserState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP dialog. */
@RunWith(RobolectricTestRunner.class)
public class SuperDialogTest {

    /**
     * Every call builds a new Activity and shows a new dialog on it. Dialogs opened earlier are
     * left as they are unless the test dismisses them.
     */
    SuperDialog open() {
        SuperDialog d = new SuperDialog(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        return d;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * dialog has no view with that id.
     */
    static String text(SuperDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Gives the stored text, not a number. The auto-play test expects it to be empty before any
     * video has been watched.
     */
    static String watched() {
        return PrefsHelper.getInstance().getString("watched_count");
    }

    @Test
    public void tappingCardWatchesVideosUntilVip() throws Exception {
        AppTestSupport.reset();
        ApiServer server = AppTestSupport.startServer(100);
        // The host is set before open(), so the reports the dialog causes reach this server and
        // appear in server.reports.
        HostConfig.getInstance().setHost(server.getHost());
        SuperDialog d = open();
        assertTrue(d.isShowing() && App.getInstance().isShowVip());
        assertEquals("观看视频即可免费领取VIP", text(d, R.id.tv_subtitle));
        assertEquals("观看3个视频，即可免费领取VIP", text(d, R.id.view_tips1));
        assertEquals("天卡VIP", text(d, R.id.view_day_title));
        // One click watches one video. The submit text then asks for 2 more, that is 3 from the
        // tips minus the 1 watched.
        d.findViewById(R.id.super_view).performClick();
        MainActivityTest.idle(1000);
        assertNotNull(d.getWindow().getDecorView().findViewById(R.id.handle));
        assertEquals("1", watched());
        assertEquals(View.GONE, d.findViewById(R.id.view_page1).getVisibility());
        assertEquals("再看2个视频领取VIP", text(d, R.id.view_submit));
        // The count read through UserState is still 1 after this reset, so the test relies on
        // reset not clearing it.
        AppTestSupport.reset();
        assertEquals(1, UserState.getInstance().getWatchedCount());
        // Two more clicks bring the total to 3, which the tips text names as the number needed for
        // VIP.
        for (int i = 0; i < 2; i++) {
            d.findViewById(R.id.super_view).performClick();
            MainActivityTest.idle(1000);
        }
        assertEquals("恭喜您已成为VIP会员", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing() || App.getInstance().isShowVip());
        List<String> codes = new ArrayList<>();
        // Reports reach the server on its own threads, so this polls until it sees five of them.
        // The list is cleared on each pass so that entries are not counted twice.
        AppTestSupport.await(() -> {
            codes.clear();
            for (List<Map<String, String>> list : server.reports.values()) {
                for (Map<String, String> r : list) {
                    codes.add(r.get("event_name") + r.get("report_data"));
                }
            }
            return codes.size() == 5;
        });
        // Arrival order across threads and per-device lists is not fixed, so the codes are sorted
        // before the comparison.
        Collections.sort(codes);
        assertEquals("[receive_vip1, receive_vip2, receive_vip2, receive_vip2, receive_vip3]", codes.toString());
        server.stop();
    }

    @Test
    public void peopleCountsComeFromPrefsAndGrowKept() {
        AppTestSupport.reset();
        SuperDialog d = open();
        // No "sp_people" value has been stored after the reset, so the day count shows 12580.
        assertEquals("12580人已领取", text(d, R.id.view_day_str));
        d.dismiss();
        // The three comma-separated counts are shown in order as day, moon and quarter.
        PrefsHelper.getInstance().putString("sp_people", "100,50,20");
        d = open();
        assertEquals("100人已领取", text(d, R.id.view_day_str));
        assertEquals("50人已领取", text(d, R.id.view_moon_str));
        assertEquals("20人已领取", text(d, R.id.view_quarter_str));
        MainActivityTest.idle(3000);
        // After 3 s each count has grown and has been written back. The day and quarter labels
        // show the stored values.
        String[] kept = PrefsHelper.getInstance().getString("sp_people").split(",");
        assertTrue(Integer.parseInt(kept[0]) > 100 && Integer.parseInt(kept[1]) > 50 && Integer.parseInt(kept[2]) > 20);
        assertEquals(kept[0] + "人已领取", text(d, R.id.view_day_str));
        assertEquals(kept[2] + "人已领取", text(d, R.id.view_quarter_str));
    }

    @Test
    public void closeShownOnlyForShowCloseOne() {
        AppTestSupport.reset();
        SuperDialog d = open();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_close).getVisibility());
        d.findViewById(R.id.dialog_close).performClick();
        assertFalse(d.isShowing() || App.getInstance().isShowVip());
        // The dialog reads the config object when it opens, so this change only affects the next
        // open(). INVISIBLE keeps the button's space in the layout.
        ConfigManager.getInstance().getConfig().getSuper_config().show_close = "0";
        assertEquals(View.INVISIBLE, open().findViewById(R.id.dialog_close).getVisibility());
    }

    @Test
    public void autoPlaysAfterDelayOnlyWhenNoneWatched() {
        AppTestSupport.reset();
        UserInfo user = new UserInfo();
        user.settings = new Settings();
        user.settings.auto_play_video = "2";
        // The user settings are set before the dialog opens. With "2", no video has played at 1.9
        // s and one has played by 2.9 s.
        UserSession.getInstance().setUserInfo(user);
        SuperDialog d = open();
        MainActivityTest.idle(1900);
        assertEquals("", watched());
        MainActivityTest.idle(1000);
        assertEquals("1", watched());
        d.dismiss();
        // With 1 already watched, no video auto-plays within the next 5 s.
        open();
        MainActivityTest.idle(5000);
        assertEquals("1", watched());
    }
}
