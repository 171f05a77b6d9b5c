package com.caltedex.wansha;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start (README): runs stubs/server, launches LogoActivity as the system would, lets the splash
 * run its course and prints the screen it lands on. Run with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppRun.startServer();
        // The server is stopped in finally, so port 80 is freed even when the launch fails.
        try {
            Activity screen = AppRun.launch();
            System.out.println("== The splash landed on:");
            // null when the splash started no further screen.
            System.out.println(screen == null ? "(no screen)" : AppRun.screen(screen));
        } finally {
            server.stop();
        }
    }
}
