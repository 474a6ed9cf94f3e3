/*
 * Keeps the view a presenter reports to, a loading flag, and a Handler on the main looper, so work
 * passed to postDelayed runs on the UI thread after the delay.
 */
package app.client.core.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Presenter base: the attached view and delayed work on the main thread.
 */
public class BasePresenter {

    /**
     * Stays null until attachView runs, and BaseFragment.onRelease sets it back to null.
     */
    public BaseView mvpView;
    public boolean loading;
    public Handler handler = new Handler(Looper.getMainLooper());

    public void attachView(BaseView view) {
        mvpView = view;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
