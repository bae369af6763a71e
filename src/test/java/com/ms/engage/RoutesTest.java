package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.feed.BaseFeedListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat.Volume;
import stubserver.StubServer;

/** The routes many jobs share: each drawer entry's screen, the landing page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RoutesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The side drawer's module rows (row 0 is the user's own row). */
    private static List<String> drawerModules(Activity activity) {
        List<String> labels = new ArrayList<>();
        ListView menu = activity.findViewById(ViewIds.menu_list_view);
        ListAdapter adapter = menu == null ? null : menu.getAdapter();
        for (int i = 1; adapter != null && i < adapter.getCount(); i++)
            labels.add(((Volume) adapter.getItem(i)).label);
        return labels;
    }

    @Test
    public void eachDrawerEntryOpensItsOwnScreenAndStaysOpen() throws Exception {
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Chat", "com.ms.engage.ui.MAChatListView");
        screens.put("People", "com.ms.engage.ui.ColleaguesListView");
        screens.put("Files", "com.ms.engage.ui.docs.DocsListView");
        screens.put("Posts", "com.ms.engage.ui.PostListView");
        screens.put("Ideas", "com.ms.engage.ui.IdeaListView");
        screens.put("To-Dos", "com.ms.engage.ui.todos.ToDoListActivity");
        screens.put("Notes", "com.ms.engage.ui.NotesListViewKt");
        screens.put("Media", "com.ms.engage.ui.MediaGalleryListActivity");
        screens.put("Tasks", "com.ms.engage.ui.TaskListNewScreen");
        screens.put("Wikis", "com.ms.engage.ui.wikis.WikiListView");
        screens.put("Direct Messages", "com.ms.engage.ui.DirectMessagesListView");
        screens.put("Questions", "com.ms.engage.ui.feed.questions.QuestionsActivity");
        screens.put("Greetings", "com.ms.engage.ui.feed.greeting.GreetingActivity");
        screens.put("Recognition", "com.ms.engage.ui.feed.recognition.RecognitionListView");
        screens.put("Calendar", "com.ms.engage.reactactivity.RoosterReactActivity");
        screens.put("Work Schedule", "com.ms.engage.reactactivity.RoosterReactActivity");
        screens.put("Trackers", "com.ms.engage.ui.trackers.TrackersListView");
        screens.put("Dashboard", "com.ms.engage.ui.DashboardWebView");
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity && drawerModules(shown).size() == server.seed().modules.size());

        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, String> module : screens.entrySet()) {
            Activity from = host.current();
            int row = drawerModules(landing).indexOf(module.getKey()) + 1;
            assertTrue(module.getKey(), row > 0);
            ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
            Activity shown;
            try { shown = host.settle(a -> a != from); } catch (Throwable t) { failures.add(module.getKey() + " " + t); t.printStackTrace(); continue; }
            View content = shown.findViewById(android.R.id.content);
            if (!shown.getClass().getName().equals(module.getValue()) || shown.isFinishing() || content.getHeight() == 0)
                failures.add(module.getKey() + " -> " + shown.getClass().getName() + (shown.isFinishing() ? " finishing" : "") + " h=" + content.getHeight());
        }
        assertTrue(failures.toString(), failures.isEmpty());

        // company pages open their list screen, which goes on to the first page by itself
        int row = drawerModules(landing).indexOf("Company Pages") + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        Intent pages = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(CompanyInfoActivity.class.getName(), pages.getComponent().getClassName());
        assertTrue(pages.getBooleanExtra("from_side_navigation", false));
    }
}
