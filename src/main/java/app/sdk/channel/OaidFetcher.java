/*
 * Asks the UMConfigure SDK for the OAID and reports it to one caller-supplied listener, giving up
 * with null after five seconds. fetch arms the timeout on the calling thread's Looper before
 * starting the SDK call. Whichever of the two reaches finish first delivers its value; finish then
 * clears the handler and the listener, so the second arrival does nothing. A late SDK answer is
 * still saved through ChannelUtils.setOaid.
 */
package app.sdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class OaidFetcher {
    public OnGetOaidListener listener;
    public Handler timeoutHandler;

    public void fetch(Context context, OnGetOaidListener callback) {
        listener = callback;
        // 设置5秒超时
        timeoutHandler = new Handler(Looper.myLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(null);
            }
        }, 5000);
        // 调用SDK获取OAID
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                ChannelUtils.setOaid(oaid);
                finish(oaid);
            }
        });
    }

    public final void finish(String oaid) {
        if (timeoutHandler != null) {
            // Passing null removes every pending callback, including the timeout Runnable posted
            // by fetch.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.removeMessages(0);
            timeoutHandler = null;
        }
        if (listener != null) {
            // The field is cleared before the call, so a listener that triggers finish again
            // cannot receive a second result.
            OnGetOaidListener finalListener = listener;
            listener = null;
            finalListener.onGetOaid(oaid);
        }
    }
}
