/*
 * View contract for the game list screen, receiving the tab list and one tab's games.
 */
package app.ui.view;

import app.client.core.base.BaseView;

import b.v.t.game.bean.GameInfo;
import b.v.t.game.bean.GameTab;

import java.util.List;

/**
 * 游戏列表
 */
public interface GameListView extends BaseView {

    void showGameTabs(List<GameTab> tabs);

    void showGameList(List<GameInfo> games);
}
