/*
 * Checks that HostChecker tries the configured hosts in order, skips unreachable ones and ones
 * flagged as echoing, and stores the first good one in HostConfig. Each test builds its host list
 * from helper servers, runs the checker through check(), and then reads the stored result. check()
 * resets the shared singletons before it sets the host list, because a reset clears AppConfig.
 */
package app.api;

import static org.junit.Assert.*;

import apiserver.ApiServer;
import b.v.t.AppTestSupport;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.atomic.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import plugin.core.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HostCheckerTest {
    /**
     * The listener writes to these, possibly from another thread, so a synchronized list and an
     * atomic reference are used. JUnit makes a new instance for each test, so they start empty.
     */
    List<Integer> tried = new Vector<>();
    AtomicReference<Boolean> done = new AtomicReference<>();

    boolean check(String... hosts) throws Exception {
        AppTestSupport.reset();
        AppConfig.get().hosts = Arrays.asList(hosts);
        new HostChecker(new HostChecker.HostCheckListener() {
            public void onProgress(int total, int i) { tried.add(i); }
            public void onFinished(boolean ok) { done.set(ok); }
        }).start();
        // await throws on timeout, so the left side is never false. The call returns the value the
        // checker reported in onFinished.
        return AppTestSupport.await(() -> done.get() != null) && done.get();
    }

    static String downHost() throws Exception {
        // The port is bound and at once released, so nothing is listening on the returned address.
        try (ServerSocket s = new ServerSocket(0)) { return "127.0.0.1:" + s.getLocalPort(); }
    }

    static String server(boolean echo) {
        // The constructor argument is the ad limit (as in AppTestSupport.startServer), not a port.
        ApiServer s = new ApiServer(0);
        s.echoHost = echo;
        s.start();
        return s.getHost();
    }

    @Test
    public void skipsDownAndEchoingHostsAndKeepsFirstGood() throws Exception {
        String good = server(false);
        assertTrue(check(downHost(), server(true), good, server(false)));
        // Progress stops at index 2, the first good server, so the second good server at index 3
        // is never tried.
        assertEquals(Arrays.asList(0, 1, 2), tried);
        // Clearing the instance makes getInstance rebuild it, which shows that the chosen host was
        // persisted and not only held in memory.
        HostConfig.instance = null;
        assertEquals(good, HostConfig.getInstance().getHost());
    }

    @Test
    public void noHostLeftFinishesFalse() throws Exception {
        assertFalse(check(server(true), downHost()));
        assertEquals(Arrays.asList(0, 1), tried);
        assertFalse(HostConfig.getInstance().hasHost());
    }
}
