package com.ms.engage;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ms.engage.communication.MediaLoadManager;
import com.ms.engage.communication.PushListener;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.ThreadModelQueue;
import com.ms.engage.model2.RequestWrapper;
import com.ms.engage.network.TransactionQManager;

import java.util.concurrent.ThreadPoolExecutor;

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
     * test's setup: the main looper runs until no request of the app is on its way (3 s at most: a list
     * that asks for its next page again and again never rests); then, the main looper resting, the app's
     * request workers finish, so that what they hand on is posted before the test ends (and dropped).
     */
    @After
    public void settleLateAnswers() throws Exception {
        long end = System.currentTimeMillis() + 3_000;
        for (boolean busy = true; busy && System.currentTimeMillis() < end; Thread.sleep(5)) {
            busy = requestOnItsWay();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= requestOnItsWay();
        }
        for (end += 10_000; workersBusy() && System.currentTimeMillis() < end; )
            Thread.sleep(5);
    }

    /** Whether a worker of the app's request pool (MediaLoadManager) runs a request or has one waiting. */
    private static boolean workersBusy() throws ReflectiveOperationException {
        java.lang.reflect.Field manager = MediaLoadManager.class.getDeclaredField("instance");
        java.lang.reflect.Field pool = MediaLoadManager.class.getDeclaredField("threadPool");
        manager.setAccessible(true);
        pool.setAccessible(true);
        if (manager.get(null) == null)
            return false;
        ThreadPoolExecutor workers = (ThreadPoolExecutor) pool.get(manager.get(null));
        return workers.getActiveCount() > 0 || !workers.getQueue().isEmpty();
    }

    /**
     * Whether a request is on its way: a worker runs, or a request of TransactionQManager's queues was
     * taken up (position 0) or is being sent (1) and its answer is not yet handled on the main thread.
     */
    private static boolean requestOnItsWay() throws ReflectiveOperationException {
        if (workersBusy())
            return true;
        for (String name : new String[] {"chatRenderQueue", "primaryQueue", "secondaryQueue", "uploadAttQueue", "downloadAttQueue", "uploadProfileQueue"}) {
            java.lang.reflect.Field field = TransactionQManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ThreadModelQueue queue = (ThreadModelQueue) field.get(null);
            if (queue != null)
                for (RequestWrapper request : queue.items.toArray(new RequestWrapper[0]))
                    if (request.position == 0 || request.position == 1)
                        return true;
        }
        return false;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The stand-in of the seed company on a server of that version. */
    protected static StubServer serverOfVersion(String version) throws Exception {
        String seed = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(StubServer.DEFAULT_SEED)), "UTF-8")
                .replace("\"server_version\": \"13.0\"", "\"server_version\": \"" + version + "\"");
        return StubServer.start(new java.io.ByteArrayInputStream(seed.getBytes("UTF-8")), 0);
    }

    /** Pulls the list down, as a user does to refresh it: its swipe-to-refresh listener runs. */
    protected static void pullDown(android.view.View view) throws Exception {
        android.support.v4.widget.SwipeRefreshLayout pull = view.findViewById(ViewIds.swipeRefreshLayout);
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    /** Signs the user out from the landing page (Settings in the drawer, then Sign out) and this one in: their landing page. */
    protected static Activity signInAs(AppHost host, String user, String password) throws Exception {
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains("Settings"));
        int row = AppHost.drawerModules(landing).indexOf("Settings") + 1;
        ((android.widget.ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        android.preference.Preference logout = ((android.preference.PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("Preferences")).findPreference("logout_preference");
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        host.settle(shown -> shown instanceof com.ms.engage.ui.LoginView);
        host.signIn(server.domain(), user, password);
        return host.settle(shown -> !(shown instanceof com.ms.engage.ui.LoginView) && AppHost.drawerModules(shown).contains("Questions"));
    }

    /** The user's session, signed in on a phone of their own. */
    protected static String signInElsewhere(String user, String password) throws Exception {
        return send("POST", "login.json", null, "MangoMobile", user, "web", java.util.Base64.getEncoder().encodeToString(password.getBytes("UTF-8")),
                "device-" + user, "", "android", "1.0", "true", "Android", "14");
    }

    /**
     * A call to the stand-in as another client makes it (form p0, p1 ...); the session it opens, or the body. The
     * session is read from the answer's session_id: with a cookie manager in the JVM (the app sets one), the
     * connection hides an HttpOnly Set-Cookie.
     */
    protected static String send(String method, String path, String session, String... params) throws Exception {
        javax.net.ssl.HttpsURLConnection connection = (javax.net.ssl.HttpsURLConnection) new java.net.URL(server.apiBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(params.length > 0);
        if (session != null)
            connection.setRequestProperty("Cookie", StubServer.SESSION_COOKIE + "=" + session);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i++)
            form.append(i == 0 ? "" : "&").append('p').append(i).append('=').append(java.net.URLEncoder.encode(params[i], "UTF-8"));
        if (params.length > 0)
            connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        String body = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        java.util.regex.Matcher opened = java.util.regex.Pattern.compile("\"session_id\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        return opened.find() ? opened.group(1) : body;
    }
}
