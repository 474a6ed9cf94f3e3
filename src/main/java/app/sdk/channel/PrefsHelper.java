/*
 * Wraps one SharedPreferences file named after the package plus fileSuffix, so package "a.b" uses
 * "a.bconfig". Access goes through a lazily created singleton, but the preferences object sits in
 * a static field shared by every instance. init can replace it with a file opened from a given
 * Context; otherwise getPrefs and edit open it from App's context on first use.
 */
package app.sdk.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import b.v.t.App;

public class PrefsHelper {
    public static volatile PrefsHelper instance = null;
    public static PrefsHelper getInstance() {
        if(instance == null) {
            synchronized(PrefsHelper.class) {
                if(instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        if(prefs == null) {
            prefs = App.getInstance().getContext().getSharedPreferences(App.getInstance().getContext().getPackageName() + fileSuffix, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public SharedPreferences.Editor edit() {
        if(prefs == null) {
            prefs = App.getInstance().getContext().getSharedPreferences(App.getInstance().getContext().getPackageName() + fileSuffix, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        }
        return prefs.edit();
    }

    public String getString(String key) {
        // An absent key reads as "", which callers such as ChannelUtils.getOaid treat as empty.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    @SuppressLint("CommitPrefEdits")
    public synchronized void init(Context mContext) {
        prefs = mContext.getSharedPreferences(mContext.getPackageName() + fileSuffix, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public boolean putString(final String key, final String value) {
        SharedPreferences.Editor editor = edit();
        // Null or empty values are stored as "". The commit is synchronous, and true is returned
        // whatever commit reports.
        editor.putString(key, TextUtils.isEmpty(value) ? "" : value).commit();
        return true;
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).commit();
    }

    public static SharedPreferences prefs;

    public static String fileSuffix = "config";
}
