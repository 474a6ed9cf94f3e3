/*
 * Drives the game tab of MainActivity: switching game tabs, searching, and choosing a game, which
 * opens either the VIP dialog or the goods list depending on watched videos. It also checks that
 * GamePresenter drops a loadGames call made while one is in flight. Rows are read as the visible
 * texts of the game list after the looper has idled long enough for loads to finish.
 */
package b.v.t;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.sdk.channel.PrefsHelper;
import app.ui.presenter.GamePresenter;
import app.ui.view.GameListView;
import b.v.t.game.bean.GameInfo;
import b.v.t.game.bean.GameTab;
import com.neutral.electric.forsake.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game tab: game tabs, games, search, goods or the VIP dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

    MainActivity main;

    String rows() {
        return AppTestSupport.texts(main.findViewById(R.id.game_list)).toString();
    }

    void expectRows(String expected) {
        // Advances the fake clock by 1.5 s so the delayed list load completes before the rows are
        // read.
        MainActivityTest.idle(1500);
        assertEquals(expected, rows());
    }

    void launch() {
        AppTestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default game tab's games are expected right after launch.
        expectRows("[王者荣耀, 和平精英]");
    }

    @Test
    public void showsGameTabsAndGamesOfChosenTab() {
        launch();
        ViewGroup tabs = main.findViewById(R.id.game_tabs);
        assertEquals("[热门, 射击]", AppTestSupport.texts(tabs).toString());
        // Clicking the second tab loads that tab's games into the same list.
        tabs.getChildAt(1).performClick();
        expectRows("[穿越火线, 使命召唤]");
    }

    @Test
    public void searchThenChooseGameOpensVipOrListsGoods() {
        launch();
        ((EditText) main.findViewById(R.id.search_input)).setText("王者");
        main.findViewById(R.id.btn_search).performClick();
        expectRows("[王者荣耀, 穿越火线]");
        ListView list = main.findViewById(R.id.game_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MainActivityTest.idle(1000);
        // With no videos watched, choosing a game opens the VIP dialog and leaves the list
        // unchanged.
        assertTrue(MainActivityTest.vipShowing());
        assertEquals("[王者荣耀, 穿越火线]", rows());
        // Three watched out of three videos unlocks the game, so the next choice lists goods with
        // prices.
        PrefsHelper.getInstance().putString("watched_count", "3");
        PrefsHelper.getInstance().putString("video_count", "3");
        list.performItemClick(list.getChildAt(1), 1, 1);
        expectRows("[天卡  ¥5.00, 周卡  ¥20.00, 月卡  ¥58.00]");
    }

    @Test
    public void loadGamesIgnoredWhileLoading() {
        AppTestSupport.reset();
        List<List<GameInfo>> shown = new ArrayList<>();
        GamePresenter presenter = new GamePresenter();
        presenter.attachView(new GameListView() {
            public void showGameTabs(List<GameTab> tabs) {
            }

            public void showGameList(List<GameInfo> games) {
                shown.add(games);
            }

            public void showLoading(int type) {
            }
        });
        presenter.loadGames("1");
        // The second call comes while the first is still loading and is dropped. Only after idling
        // does the next call for "2" go through, so exactly two lists arrive, for "1" and then for
        // "2".
        presenter.loadGames("2");
        MainActivityTest.idle(1000);
        presenter.loadGames("2");
        MainActivityTest.idle(1000);
        assertEquals(2, shown.size());
        assertEquals("王者荣耀", shown.get(0).get(0).getName());
        assertEquals("穿越火线", shown.get(1).get(0).getName());
    }
}
