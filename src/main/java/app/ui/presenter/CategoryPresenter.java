/*
 * Serves category and search lists from JSON read through LocalData instead of the network. Each
 * call shows loading and waits a random 300–500 ms. It then parses the named file with fastjson
 * and hands the list to the attached CategoryView.
 */
package app.ui.presenter;

import app.client.core.base.BaseView;
import app.sdk.channel.NumberUtil;
import app.ui.view.CategoryView;

import b.v.t.game.bean.CategoryGamesBean;

import b.v.t.https.bean.DataResult;
import b.v.t.https.bean.ListResult;

import app.client.core.base.BasePresenter;

import shared.local.data.LocalData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * 分类页面
 */
public class CategoryPresenter extends BasePresenter {

    public void searchGoods(String id, String cat) {
        BaseView view = mvpView;
        if (view != null) {
            view.showLoading(1);
        }
        postDelayed(() -> {
            // The anonymous TypeReference subclass keeps the nested generic type, so fastjson can
            // build DataResult of ListResult of CategoryGamesBean.
            DataResult<ListResult<CategoryGamesBean>> resultInfo = JSON.parseObject(LocalData.readJson("goods"), new TypeReference<DataResult<ListResult<CategoryGamesBean>>>() {
            }.getType());
            // mvpView is read again after the delay because the view may have detached in the
            // meantime. The cast requires the attached view to implement CategoryView.
            if (mvpView != null) {
                CategoryView categoryView = (CategoryView) mvpView;
                categoryView.showCategoryGames(resultInfo.getData().getList());
            }
        }, NumberUtil.randomInt(300, 500));
    }

    public void searchGames(String name) {
        BaseView view = mvpView;
        if (view != null) {
            view.showLoading(1);
        }
        postDelayed(() -> {
            DataResult<ListResult<CategoryGamesBean>> resultInfo = JSON.parseObject(LocalData.readJson("search"), new TypeReference<DataResult<ListResult<CategoryGamesBean>>>() {
            }.getType());
            if (mvpView != null) {
                CategoryView categoryView = (CategoryView) mvpView;
                categoryView.showSearchGames(resultInfo.getData().getList());
            }
        }, NumberUtil.randomInt(300, 500));
    }

}
