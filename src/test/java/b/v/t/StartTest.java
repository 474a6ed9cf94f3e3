/*
 * Runs the app's start flow end to end under Robolectric. The splash screen logs in against the
 * API server replacement and opens MainActivity, whose user fields, tab texts and game list are
 * printed and snapshotted. The second test starts with no host and no permission: the splash asks
 * for READ_PHONE_STATE, gets a denial, and still goes on to the main screen with the default guest
 * name. Snapshots go to target/splash.png and target/main.png.
 */
package b.v.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;

import com.neutral.electric.forsake.R;

import core.common.app.data.manager.UserSession;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import plugin.core.config.AppConfig;

/**
 * The app's start, with Robolectric as its host: the splash flow against the API server
 * replacement until the main screen shows. Prints each screen's texts, writes target/splash.png
 * and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

    @Test
    public void splashLogsInAndOpensMain() throws Exception {
        AppTestSupport.reset();
        // The server starts after reset, so the host it sets on AppConfig is not cleared.
        ApiServer server = AppTestSupport.startServer(100);
        // Granting phone-state permission up front means the splash does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("[splash] " + AppTestSupport.texts(splash.get().getWindow().getDecorView()));
        AppTestSupport.snapshot(splash.get(), "splash");

        // getNextStartedActivity returns null until the splash starts something, which await
        // treats as not ready. Each call consumes the intent it returns.
        Intent next = AppTestSupport.await(() -> shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The main screen is built from the splash's own intent, so it receives whatever extras
        // the splash passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.await(() -> ((TextView) main.findViewById(R.id.user_name)).getText().length() > 0);
        System.out.println("[main] " + AppTestSupport.texts(main.findViewById(R.id.main_tab)));
        System.out.println("[me] " + AppTestSupport.texts((android.view.View) main.findViewById(R.id.user_name).getParent()));
        // Two seconds of fake time let the delayed game list load before it is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("[game] " + AppTestSupport.texts(main.findViewById(R.id.game_list)));
        AppTestSupport.snapshot(main, "main");
        // The guest login from the server gives user 10001, shown as a name and as an "ID:" line.
        assertEquals("游客10001", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("ID:10001", ((TextView) main.findViewById(R.id.user_id)).getText().toString());
        server.stop();
    }

    @Test
    public void withoutPermissionAsksThenGoesOnWithNoHost() throws Exception {
        AppTestSupport.reset();
        // An empty host list means no server can be reached during the start.
        AppConfig.get().hosts = Collections.emptyList();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action. The
        // following null shows that nothing else was started while the request is pending.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash.get()).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Request code 100 with a denial lets the splash go on without the permission.
        splash.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent next = AppTestSupport.await(() -> shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no host the login never succeeds, so the user name stays the plain default.
        assertEquals("游客", UserSession.getInstance().getUserName());
    }
}
