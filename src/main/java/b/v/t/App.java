/*
 * Application singleton that pre-initialises analytics at startup, leaves full ad and analytics
 * setup to initSdk, and uses activity lifecycle callbacks to measure how long the app stayed in
 * the background. onCreate stores the instance and registers itself for lifecycle callbacks, so
 * getInstance and getContext return null until onCreate runs. The callbacks share
 * startedActivityCount, lastPauseTime and backTimeMillis. Every pause records a timestamp, and the
 * first start after all activities have stopped turns that timestamp into an elapsed background
 * time.
 */
package b.v.t;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.sdk.channel.ChannelUtils;
import app.sdk.channel.PrefsHelper;

import plugin.core.ad.AdLoader;
import plugin.core.config.AppConfig;
import plugin.core.config.AppMonitor;

public class App extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate and null before that.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Milliseconds between the last pause and the start that brought the app back to the
     * foreground, reset to 0 whenever any activity is created.
     */
    public long backTimeMillis;

    public boolean isDebug() {
        return false;
    }

    public boolean isDevelop() {
        return false;
    }

    public boolean isWebpSource() {
        return true;
    }

    /**
     * Counts activities between onStart and onStop, so 0 means no activity is visible.
     */
    public int startedActivityCount = 0;

    public long lastPauseTime;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, which is before onCreate, so secondary
        // dex files are installed before any app code needs them.
        androidx.multidex.MultiDex.install(this);
    }

    public long getBackTimeMillis() {
        return backTimeMillis;
    }

    public int getBackTimeSecond() {
        try {
            // Truncates to whole seconds, so 2500 ms gives 2, and a zero or negative value gives
            // 0.
            return backTimeMillis > 0 ? (int) (backTimeMillis / 1000L) : 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Context getContext() {
        return  instance != null?instance.getApplicationContext():null;
    }

    /**
     * Holds the most recently resumed activity and is never cleared on pause or destroy, so it can
     * point at an activity that has already finished.
     */
    public Activity tempActivity;

    public Activity getTempActivity() {
        return tempActivity;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsHelper.getInstance().init(this.getApplicationContext());
        registerActivityLifecycleCallbacks(this);
        AppMonitor.getInstance().init(this);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Analytics only gets preInit here; full init waits for initSdk, which SplashActivity
        // calls once the phone-state permission step has resolved.
        UMConfigure.preInit(getApplicationContext(), AppConfig.get().getKeyUm(), ChannelUtils.getChannelName());
    }


    public void initSdk(Context context) {
        AdLoader.init(context);
        UMConfigure.init(getApplicationContext(), AppConfig.get().getKeyUm(), ChannelUtils.getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(isDevelop());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    /**
     * These hooks are empty, and final means subclasses cannot override them.
     */
    public final void onEnterForeground() {
    }

    public final void onEnterBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creating any activity throws away the background time measured so far.
        backTimeMillis = 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {

        startedActivityCount++;
        // The count going from 0 to 1 is the return to the foreground; a pause at 10000 ms
        // followed by this start at 13500 ms gives backTimeMillis 3500.
        if (startedActivityCount == 1) {
            if (lastPauseTime > 0) {
                backTimeMillis = System.currentTimeMillis() - lastPauseTime;
            }
            // The splash and main screens never trigger the foreground or background hooks.
            if (!((activity instanceof SplashActivity)||(activity instanceof MainActivity))) {
                onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        tempActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Recorded on every pause, including moves between activities, but only read when the
        // started count climbs back to 1.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {

        startedActivityCount--;
        // The count dropping to 0 means no activity is visible, so the app has gone to the
        // background.
        if (startedActivityCount == 0) {
            if (!((activity instanceof SplashActivity)||(activity instanceof MainActivity))) {
                onEnterBackground();
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);

    }

    public boolean showVip = false;


    public boolean isShowVip() {
        return showVip;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    /**
     * Sets the pause timestamp to now, so the next return to the foreground measures from this
     * call instead of from the last real pause.
     */
    public void resetBackTime() {
        lastPauseTime = System.currentTimeMillis();
    }
}
