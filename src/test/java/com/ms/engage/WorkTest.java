package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.ui.todos.ToDoListActivity;
import com.ms.engage.widget.DeepLinkHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The work and alert screens, reached as a user does: the to-do list through the app's own link handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WorkTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void todoLinkListsPendingTodos() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity shown = openLink(host, "/user/todos");

        assertEquals(ToDoListActivity.class, shown.getClass());
        host.settle(a -> texts(a).contains("Book the offsite venue"));
        List<String> texts = texts(host.current());
        assertTrue(texts.toString(), texts.contains("Send the Q3 roadmap to the board"));
        assertTrue(texts.toString(), texts.contains("Book the offsite venue"));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.path.equals("/api/todos/pending.json")));
    }

    /** A link of the company's site, as the app's own link handling routes it from the screen in front. */
    private static Activity openLink(AppHost host, String path) throws Exception {
        Activity from = host.current();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + server.domain() + "." + server.serverUrl() + path));
        assertTrue(new DeepLinkHandler(from, link).handleLink());
        return host.settle(a -> a != from);
    }

    /** The texts of the shown TextViews of the screen, in layout order. */
    private static List<String> texts(Activity activity) {
        // lets the frames due run, so lists bound since the last frame are laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
