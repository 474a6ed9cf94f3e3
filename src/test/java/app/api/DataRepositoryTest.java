/*
 * Robolectric tests of DataRepository against an ApiServer: guest login and the token sent on
 * later requests, the fallback to the local user, ad reporting and the stored ad flag, and the
 * text of failed reports. Each test calls AppTestSupport.reset first, because the singletons
 * involved keep their values between tests.
 */
package app.api;

import static org.junit.Assert.*;

import android.provider.Settings;
import apiserver.ApiServer;
import app.http.callback.ResultCallback;
import app.sdk.channel.PrefsHelper;
import b.v.t.AppTestSupport;
import b.v.t.com.bean.UserInfo;
import com.anythink.core.api.ATAdInfo;
import common.text.TextManager;
import core.common.app.data.manager.UserSession;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import plugin.core.config.RuntimeInfo;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    /**
     * Keeps whatever the callback delivers: the object on success, or code:message on failure, so
     * a test can compare either one.
     */
    static class Cb extends AtomicReference<Object> implements ResultCallback {
        public void onProgress(Object... p) {}
        public void onSuccess(Object t) { set(t); }
        public void onFailed(int code, String msg) { set(code + ":" + msg); }
    }

    static UserInfo login() throws Exception {
        Cb cb = new Cb();
        DataRepository.fetchUserInfo(cb);
        return (UserInfo) AppTestSupport.await(cb::get);
    }

    static Object report(double ecpm, ATAdInfo info) throws Exception {
        Cb cb = new Cb();
        DataRepository.reportAdWithInfo("show", ecpm, 1, info, cb);
        return AppTestSupport.await(cb::get);
    }

    public static ApiServer start(int adLimit) {
        AppTestSupport.reset();
        // Fixes the secure ANDROID_ID setting so every run sees the same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        ApiServer server = AppTestSupport.startServer(adLimit);
        // Points the app at this server so DataRepository requests reach it.
        HostConfig.getInstance().setHost(server.getHost());
        return server;
    }

    @Test
    public void guestLoginKeepsUserAndSignsNextRequest() throws Exception {
        ApiServer server = start(100);
        UserInfo user = login();
        assertEquals("游客10001", user.getUser_name());
        assertSame(user, UserSession.getInstance().getUserInfo());
        // Dropping the singleton and calling init again acts like a restart, so the token has to
        // come back from Prefs.
        UserSession.instance = null;
        UserSession.getInstance().init(RuntimeInfo.get());
        assertEquals(user.getToken(), UserSession.getInstance().getToken());
        assertEquals("10001", login().getUser_id());
        DataRepository.reportAd("show", 1, 1, null);
        // Waits for the third request, after two logins and one report.
        AppTestSupport.await(() -> server.received.size() == 3);
        Map<String, String> p = server.received.get(2).params;
        assertEquals(user.getToken() + " 10001", p.get("login_token") + " " + p.get("userid"));
    }

    @Test
    public void noHostOrFailedLoginGivesLocalUser() throws Exception {
        AppTestSupport.reset();
        // After reset no host is set, so login has to hand back this same local user.
        UserSession.getInstance().init(RuntimeInfo.get());
        UserInfo local = UserSession.getInstance().getUserInfo();
        assertSame(local, login());
        // An unreachable host must also give back the same local object.
        HostConfig.getInstance().setHost(HostCheckerTest.downHost());
        assertSame(local, login());
    }

    @Test
    public void reportPostsEventAndKeepsAdLimit() throws Exception {
        ApiServer server = start(1);
        PrefsHelper.getInstance().putBoolean("adv_status", true);
        // With the server started at limit 1, this first report leaves adv_status false; the
        // report with ad info below turns it true.
        report(0.5, null);
        assertFalse(PrefsHelper.getInstance().getPrefs().getBoolean("adv_status", true));
        ATAdInfo info = new ATAdInfo();
        report(12.5, info);
        assertTrue(PrefsHelper.getInstance().getPrefs().getBoolean("adv_status", false));
        Map<String, String> p = server.received.get(1).params;
        assertEquals("show 12.5 1 " + info.getShowId(),
                p.get("event_name") + " " + p.get("ecpm") + " " + p.get("report_data") + " " + p.get("trans_id"));
    }

    @Test
    public void reportFailures() throws Exception {
        AppTestSupport.reset();
        // With no host, report fails with code 0 and an empty message.
        assertEquals("0:", report(1, null));
        String down = HostCheckerTest.downHost();
        HostConfig.getInstance().setHost(down);
        assertEquals("0:" + TextManager.getTexts().getHostError(), report(1, null));
        HostConfig.getInstance().setHost(down.replace("127.0.0.1", "localhost"));
        // With localhost in place of the IP, the failure text contains the host name followed by a
        // slash.
        assertTrue(((String) report(1, null)).contains("localhost/"));
    }
}
