/*
 * Base for observers that tie an optional loading dialog to an Rx subscription: the dialog appears
 * only when a title and context are set, and closing it while cancelable disposes the
 * subscription.
 */
package app.http.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import b.v.t.com.view.LoadingProgress;

import io.reactivex.disposables.Disposable;

public abstract class LoadingPresenter implements DialogInterface.OnDismissListener {

    public LoadingProgress loadingDialog;
    public Context context;

    public Disposable disposable;
    public String title;
    public boolean shown;
    public boolean cancelable;

    public void request() {
    }

    public void dispose() {
        dismissLoading();
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulled after dismissing so repeated calls, such as from dispose and then onDismiss,
            // do nothing.
            loadingDialog = null;
        }
    }

    public void setCancelable(boolean cancelable){
        this.cancelable = cancelable;
    }

    public void showLoading() {
        if (!TextUtils.isEmpty(title) && context != null) {
            try {
                loadingDialog = new LoadingProgress(context);
                loadingDialog.setOnDismissListener(this);
                loadingDialog.showMessage(title);
                shown = true;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (shown && cancelable) dispose();
    }


}
