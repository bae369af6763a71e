package com.ms.engage;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ms.engage.communication.PushListener;
import com.ms.engage.model.FeedCache;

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

    /**
     * Each test starts from a fresh install's empty feed cache: the cache is static, and each class's stand-in
     * numbers its posts from the same first id, so an earlier class's post kept under that id took in this
     * class's post of that id (the cache merges a known id into the item it holds) and the feed could miss it.
     */
    @Before
    public void clearFeeds() {
        FeedCache.getInstance().clearAll();
    }

    /**
     * The file provider keeps, in a static cache, the roots it read in an earlier test's storage (each test has
     * its own folders): they are read anew in this test's, else a file of this test's storage has no address.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * A fresh install has no push connection: the listener an earlier test's app left (static, on a thread of its own)
     * is closed. Once its retries gave up with the user signed in, it stayed the app's listener though no longer
     * reading, so the app's later subscribes found it and opened none (a chat push was then held by the stand-in).
     */
    @Before
    public void closePushConnection() {
        if (PushListener.getInstance() != null)
            PushListener.getInstance().stop(false);
    }

    /**
     * Answers still on their way when a test ends reach the app within that test, not in the next
     * test's setup: the main looper runs until the stand-in has had no new call for 320 ms (3 s at most).
     */
    @After
    public void settleLateAnswers() throws InterruptedException {
        int calls = -1;
        for (int quiet = 0, round = 0; quiet < 8 && round < 75; round++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
            int now = server.calls().size();
            quiet = now == calls ? quiet + 1 : 0;
            calls = now;
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
