package app.http.callback;

/**
 * Callback contract for progress, success and coded failure; onComplete is an optional no-op.
 */
public interface ResultCallback<T> {

    void onProgress(Object... params);

    void onSuccess(T t);

    void onFailed(int code, String msg);

    default void onComplete() {
    }

}
