/*
 * View contract for the category screen, receiving category results and search results separately.
 */
package app.ui.view;

import app.client.core.base.BaseView;

import b.v.t.game.bean.CategoryGamesBean;

import java.util.List;

/**
 * 分类页面
 */
public interface CategoryView extends BaseView {

    void showCategoryGames(List<CategoryGamesBean> games);

    void showSearchGames(List<CategoryGamesBean> games);
}
