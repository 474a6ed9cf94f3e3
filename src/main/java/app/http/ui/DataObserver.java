/*
 * RxJava observer for a single DataResult that shows a loading dialog while waiting and routes the
 * outcome to onDataSuccess or onDataFailed; stream errors become a failed DataResult carrying only
 * a message.
 */
package app.http.ui;

import b.v.t.https.bean.DataResult;

import app.api.HostConfig;

import common.text.TextManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DataObserver<T> extends LoadingPresenter implements Observer<DataResult<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        // Stored before showLoading so a user closing the dialog can cancel the request through
        // LoadingPresenter.onDismiss.
        disposable = d;
        setCancelable(true);
        showLoading();
        request();
    }

    @Override
    public void onComplete() {
        setCancelable(false);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        setCancelable(false);
        dismissLoading();
        DataResult<T> dataResult = new DataResult<T>();
        String message = e.getMessage();
        // A message that mentions the configured host is replaced with the host-error text from
        // TextManager.
        if (message != null && message.contains(HostConfig.getInstance().getHost())) {
            dataResult.setMessage(TextManager.getTexts().getHostError());
        } else {
            dataResult.setMessage(message);
        }
        onDataFailed(dataResult);
    }

    @Override
    public void onNext(DataResult<T> t) {
        setCancelable(false);
        dismissLoading();
        // Disposes after the first item, so any later items are not delivered.
        dispose();
        if (t.isSuccess()) {
            onDataSuccess(t);
        } else {
            onDataFailed(t);
        }

    }

    public abstract void onDataSuccess(DataResult<T> t);

    public abstract void onDataFailed(DataResult<T> t);
}
