package com.ms.engage;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test class shares: the app hosted by Robolectric on a phone-sized screen, and a
 * fresh server stand-in for the class (started before its first test, stopped after its last).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** Answers still on their way when a test ends reach the app within that test, not in the next test's setup. */
    @After
    public void settleLateAnswers() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
