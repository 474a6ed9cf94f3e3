/*
 * Base for fragments driven by a presenter. onCreateView inflates getLayoutId, then calls
 * initPresenter and then initView, so initView can use findView and a ready presenter. The class
 * also keeps at most one loading dialog and detaches the presenter when the view is destroyed.
 */
package app.shop.main.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.client.core.base.BaseView;
import app.client.core.base.BasePresenter;

import b.v.t.com.view.LoadingProgress;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    public P presenter;
    public View rootView;
    public LoadingProgress loadingProgress;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be set before initView, because findView reads it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initPresenter();
        initView();
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void showLoading(int type) {
        // Any earlier dialog is dismissed first, so no more than one is on screen.
        hideLoading();
        loadingProgress = new LoadingProgress(getContext());
        loadingProgress.showMessage("加载中...");
    }

    public void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }

    public void onRelease() {
        // Dismissing here keeps the dialog from outliving the destroyed view.
        hideLoading();
        if (presenter != null) {
            // Detaching lets a late presenter callback find no view instead of this fragment.
            presenter.attachView(null);
        }
    }

    @Override
    public void onDestroyView() {
        onRelease();
        super.onDestroyView();
    }
}
