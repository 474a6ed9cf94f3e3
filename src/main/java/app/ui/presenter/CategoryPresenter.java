package app.ui.presenter;

import app.client.core.base.BaseView;
import app.sdk.channel.NumberUtil;
import app.ui.view.CategoryView;

import b.v.t.game.bean.CategoryGamesBean;

import c.base.bean.ResultInfo;
import c.base.bean.ResultList;

import app.client.core.base.CodecBase;

import shared.local.data.LocalData;

import lib.json.core.GenericType;
import lib.json.core.JsonParser;

/**
 * 分类页面
 */
public class CategoryPresenter extends CodecBase {

    public void searchGoods(String id, String cat) {
        String logMsg = "searchGame-->" + cat;
        BaseView view = mvpView;
        if (view != null) {
            view.showLoading(1);
        }
        postDelayed(() -> {
            ResultInfo<ResultList<CategoryGamesBean>> resultInfo = JsonParser.parseObject(LocalData.readJson("goods"), new GenericType<ResultInfo<ResultList<CategoryGamesBean>>>() {
            }.getType());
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
            ResultInfo<ResultList<CategoryGamesBean>> resultInfo = JsonParser.parseObject(LocalData.readJson("search"), new GenericType<ResultInfo<ResultList<CategoryGamesBean>>>() {
            }.getType());
            if (mvpView != null) {
                CategoryView categoryView = (CategoryView) mvpView;
                categoryView.showSearchGames(resultInfo.getData().getList());
            }
        }, NumberUtil.randomInt(300, 500));
    }

}
