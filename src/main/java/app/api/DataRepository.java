/*
 * Wraps the Retrofit service with a guest-login fetch and an ad-event report. Both run on the IO
 * scheduler and deliver to callbacks on the Android main thread. Both first ask HostConfig whether
 * a host has been stored, and make no request without one. A fetched user is cached in
 * UserSession, and a report response updates the stored adv_status flag.
 */
package app.api;

import android.text.TextUtils;

import b.v.t.App;
import b.v.t.com.bean.Report;
import b.v.t.com.bean.UserInfo;
import b.v.t.https.bean.DataResult;

import com.anythink.core.api.ATAdInfo;

import app.http.ApiHelper;
import app.http.callback.ResultCallback;
import app.http.ui.DataObserver;

import core.common.app.data.manager.UserSession;

import app.sdk.channel.PrefsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DataRepository {

    /**
     * Never reports failure through onFailed. It gives onSuccess the fresh user when the request
     * works, and the user already held by UserSession when no host is set or the request fails.
     */
    public static void fetchUserInfo(ResultCallback<UserInfo> callback) {
        if (!HostConfig.getInstance().hasHost()) {
            if (callback != null) {
                callback.onSuccess(UserSession.getInstance().getUserInfo());
            }
            return;
        }
        ApiHelper.createDefaultRetrofit()
                .create(ApiService.class)
                .guestLogin("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<UserInfo>() {

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onDataSuccess(DataResult<UserInfo> baseBean) {
                        // The session is updated before the callback runs, so the callback can
                        // already read the new user from UserSession.
                        UserSession.getInstance().setUserInfo(baseBean.getData());
                        if (callback != null) {
                            callback.onSuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onDataFailed(DataResult<UserInfo> userInfoDataResult) {
                        if (callback != null) {
                            callback.onSuccess(UserSession.getInstance().getUserInfo());
                        }
                    }
                });
    }

    /**
     * Reports without ad details, so the trans_id, source_type and network_id fields are left out
     * of the form.
     */
    public static void reportAd(String eventName, double ecpm, int reportData, ResultCallback<Report> callback) {
        reportAdWithInfo(eventName, ecpm, reportData, null, callback);
    }

    public static void reportAdWithInfo(String eventName, double ecpm, int reportData, ATAdInfo atAdInfo, ResultCallback<Report> callback) {
        // In a develop build nothing is sent and the callback is never invoked, so callers must
        // not wait on it there.
        if (App.getInstance().isDevelop()) {
            return;
        }
        // Without a stored host the callback gets onFailed with code 0 and an empty message, and
        // no request is made.
        if (!HostConfig.getInstance().hasHost()) {
            if (callback != null) {
                callback.onFailed(0, "");
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("event_name", eventName);
        // Numbers are sent in their Java string forms: an ecpm of 2 becomes "2.0" and a reportData
        // of 3 becomes "3".
        map.put("ecpm", "" + ecpm);
        map.put("report_data", "" + reportData);
        map.put("ad_source", "9");
        if (atAdInfo != null) {
            map.put("trans_id", atAdInfo.getShowId());
            map.put("source_type", String.valueOf(atAdInfo.getAdSourceAdType()));
            map.put("network_id", String.valueOf(atAdInfo.getNetworkFirmId()));
        }

        ApiHelper.createDefaultRetrofit()
                .create(ApiService.class)
                .reportData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<Report>() {

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onDataSuccess(DataResult<Report> baseBean) {
                        if (baseBean != null && baseBean.getData() != null) {
                            // adv_status is stored as true only when the response's limit_ad
                            // equals "1". Any other value, including null, stores false.
                            PrefsHelper.getInstance().putBoolean("adv_status", TextUtils.equals("1", baseBean.getData().getLimit_ad()));
                        }
                        if (callback != null) {
                            callback.onSuccess(baseBean.getData());
                        }
                    }

                    @Override
                    public void onDataFailed(DataResult<Report> reportDataResult) {
                        if (callback != null) {
                            // On failure the server's code and message from the DataResult are
                            // passed through unchanged.
                            callback.onFailed(reportDataResult.getCode(), reportDataResult.getMessage());
                        }
                    }
                });
    }
}
