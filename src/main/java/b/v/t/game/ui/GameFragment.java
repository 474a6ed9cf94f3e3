/*
 * Drives the game screen with two presenters: GamePresenter loads the tabs and each tab's games,
 * and CategoryPresenter runs searches and loads goods. Every result callback goes through
 * showItems, so one list and one adapter serve games, search hits and goods. The showingGoods flag
 * decides whether rows show a price and whether a click opens the game.
 */
package b.v.t.game.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.GameCountLoader;
import app.sdk.channel.ImageLoader;
import app.shop.main.base.BaseFragment;
import app.ui.presenter.CategoryPresenter;
import app.ui.presenter.GamePresenter;
import app.ui.view.CategoryView;
import app.ui.view.GameListView;

import b.v.t.game.bean.CategoryGamesBean;
import b.v.t.game.bean.GameInfo;
import b.v.t.game.bean.GameResult;
import b.v.t.game.bean.GameTab;

import com.neutral.electric.forsake.R;

import core.common.app.data.manager.VipUnlockTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * The first tab: game tabs, the games of the chosen tab, search, and the goods of a game once unlocked.
 */
public class GameFragment extends BaseFragment<GamePresenter> implements GameListView, CategoryView {

    /**
     * Second presenter, attached in initPresenter and detached in onRelease.
     */
    public CategoryPresenter categoryPresenter;
    public LinearLayout tabsView;
    /**
     * The adapter reads this list, and showItems clears and refills it in place.
     */
    public List<GameInfo> items = new ArrayList<>();
    /**
     * True while items holds CategoryGamesBean goods; the cast in getView relies on it.
     */
    public boolean showingGoods;
    public BaseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public void initPresenter() {
        // Both presenters are attached here, before initView, because initView calls
        // presenter.loadGameTabs straight away.
        presenter = new GamePresenter();
        presenter.attachView(this);
        categoryPresenter = new CategoryPresenter();
        categoryPresenter.attachView(this);
    }

    @Override
    public void initView() {
        tabsView = (LinearLayout) findView(R.id.game_tabs);
        ListView listView = (ListView) findView(R.id.game_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_game, null);
                GameInfo game = items.get(position);
                ((TextView) view.findViewById(R.id.game_name)).setText(showingGoods ? game.getName() + "  ¥" + ((CategoryGamesBean) game).getPrice() : game.getName());
                ImageLoader.getInstance().display(view.findViewById(R.id.game_icon), game.getIcon());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicking a goods row does nothing; only game rows start the unlock check.
            if (!showingGoods) {
                openGame(items.get(position));
            }
        });
        // The input text is read at click time, and the results return through showSearchGames.
        findView(R.id.btn_search).setOnClickListener(v ->
                categoryPresenter.searchGames(((EditText) findView(R.id.search_input)).getText().toString()));
        presenter.loadGameTabs();
    }

    /**
     * The goods of a game are listed once its videos are watched; else the VIP dialog opens.
     */
    public void openGame(GameInfo game) {
        new GameCountLoader().loadGameResult(game.getType(), result -> {
            if ("1".equals(((GameResult) result).getIs_finish())) {
                categoryPresenter.searchGoods(game.getId(), game.getCategory());
            } else {
                // With a zero delay the VIP dialog check runs on the next main-loop pass, against
                // this fragment's activity.
                VipUnlockTimer.getInstance().start(0, getActivity());
            }
        });
    }

    public void showItems(List<? extends GameInfo> list, boolean goods) {
        hideLoading();
        // The flag is set before notifyDataSetChanged, so getView draws the rows in the new mode.
        showingGoods = goods;
        items.clear();
        // A null list leaves the screen empty instead of failing.
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showGameTabs(List<GameTab> tabs) {
        hideLoading();
        // Removing the old tabs stops a second call from adding duplicates.
        tabsView.removeAllViews();
        for (GameTab tab : tabs) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tab.getName());
            tabView.setGravity(android.view.Gravity.CENTER);
            tabView.setOnClickListener(v -> selectTab(tabView, tab));
            // Width 0 with weight 1 shares the strip evenly, so four tabs each take a quarter.
            tabsView.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (!tabs.isEmpty()) {
            // Selecting the first tab also starts loading its games.
            selectTab(tabsView.getChildAt(0), tabs.get(0));
        }
    }

    public void selectTab(View selected, GameTab tab) {
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            ((TextView) tabsView.getChildAt(i)).setTextColor(getResources().getColor(tabsView.getChildAt(i) == selected ? R.color.tab_selected : R.color.tab_normal));
        }
        presenter.loadGames(tab.getId());
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // super.onRelease detaches the base presenter; this detaches the second one, so neither
        // keeps the fragment.
        categoryPresenter.attachView(null);
    }

    @Override
    public void showGameList(List<GameInfo> games) {
        showItems(games, false);
    }

    @Override
    public void showCategoryGames(List<CategoryGamesBean> games) {
        showItems(games, true);
    }

    @Override
    public void showSearchGames(List<CategoryGamesBean> games) {
        // Search hits are CategoryGamesBean but are shown in game mode, so no price appears and a
        // click opens the game.
        showItems(games, false);
    }
}
