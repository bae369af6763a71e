package com.ms.engage;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start (README): the server stand-in on loopback, then the app launched from its manifest as
 * Android launches it; what the launcher leads to is saved as target/screenshots/start.png.
 * Not a test: run with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            ShadowLog.stream = System.out;
            AppHost.useServer(server);
            AppHost host = new AppHost();
            Activity shown = host.launch();
            System.out.println("The app shows " + shown.getClass().getName() + ": " + host.screenshot("start").getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
