/*
 * Supplies game tabs and per-tab game lists from LocalData to a GameListView after a random
 * 300–500 ms delay. One loading flag from BasePresenter covers both methods, so only one load runs
 * at a time.
 */
package app.ui.presenter;

import app.client.core.base.BaseView;
import app.sdk.channel.NumberUtil;
import app.ui.view.GameListView;

import b.v.t.game.bean.GameInfo;
import b.v.t.game.bean.GameTab;

import java.util.List;

import shared.local.data.LocalData;

import app.client.core.base.BasePresenter;

/**
 * 游戏列表
 */
public class GamePresenter extends BasePresenter {

    public void loadGameTabs() {
        // A call made while either load is pending is dropped, not queued, so its view update
        // never happens.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        BaseView view = mvpView;
        if (view != null) {
            view.showLoading(1);
        }
        postDelayed(() -> {
            // The flag is cleared before the view check, so a detached view does not leave loading
            // stuck on.
            setLoading(false);
            if (mvpView != null) {
                GameListView gameListView = (GameListView) mvpView;
                List<GameTab> tabs = LocalData.getGameTabs();
                gameListView.showGameTabs(tabs);
            }
        }, NumberUtil.randomInt(300, 500));
    }

    public void loadGames(String index) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        BaseView view = mvpView;
        if (view != null) {
            view.showLoading(1);
        }
        postDelayed(() -> {
            setLoading(false);
            if (mvpView != null) {
                GameListView gameListView = (GameListView) mvpView;
                List<GameInfo> games = LocalData.getGames(index);
                gameListView.showGameList(games);
            }
        }, NumberUtil.randomInt(300, 500));
    }
}
