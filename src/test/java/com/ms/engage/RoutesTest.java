/*
 * Exercises where navigation in the signed-in app leads under Robolectric: rows of the landing
 * page's drawer, options of the compose button, and in-app links both inside a web page and from
 * another app. Each test signs in through AppHost against the inherited server, then uses settle
 * to wait until the activity in front meets a predicate before acting on it. Drawer rows are
 * clicked by position in the drawer's ListView, taken from the label's index in drawerModules, so
 * the landing page must be settled with its modules listed before any click.
 */
package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ms.engage.ui.AddEditTeamScreen;
import com.ms.engage.ui.BaseWebView;
import com.ms.engage.ui.ColleaguesListView;
import com.ms.engage.ui.FileChooserView;
import com.ms.engage.ui.MAChatListView;
import com.ms.engage.ui.MAConversationScreen;
import com.ms.engage.ui.MAIntentChooserActivity;
import com.ms.engage.ui.feed.BaseFeedListActivity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.chat.Volume;

/** The routes many jobs share: each drawer entry's screen, compose options, the app's own links. */
public class RoutesTest extends JobTest {

    /**
     * Each drawer entry starts its own screen with what that screen reads (the side-navigation flag,
     * the calendar's screen type, the dashboard's page). The screens are not built here: their lists
     * would stay in the app's caches and spare the area tests' screens their requests.
     */
    @Test
    public void eachDrawerEntryStartsItsOwnScreen() throws Exception {
        // Maps each drawer label to the activity class its row must start. The LinkedHashMap keeps
        // insertion order, so rows are clicked and failures reported in the order listed. Calendar
        // and Work Schedule share a class and are told apart by their extra further down.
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
        screens.put("Company Pages", "com.ms.engage.ui.CompanyInfoActivity");
        screens.put("Dashboard", "com.ms.engage.ui.DashboardWebView");
        screens.put("Projects", "com.ms.engage.ui.ProjectListViewKt");
        screens.put("Groups", "com.ms.engage.ui.GroupListViewKt");
        screens.put("Departments", "com.ms.engage.ui.DepartmentListViewKt");
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // Waits until the landing feed is in front and its drawer lists as many modules as the
        // seed defines, so every label below can be found.
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity && AppHost.drawerModules(shown).size() == server.seed().modules.size());

        for (Map.Entry<String, String> module : screens.entrySet()) {
            // The list's positions run one ahead of drawerModules' indexes. A missing label gives
            // indexOf -1, so row 0, which the next assertion rejects.
            int row = AppHost.drawerModules(landing).indexOf(module.getKey()) + 1;
            assertTrue(module.getKey(), row > 0);
            ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
            // Reads and removes the intent the click recorded on the shadow application. The
            // screen itself is not created, so each pass of the loop sees only its own click's
            // intent.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(module.getKey(), module.getValue(), started.getComponent().getClassName());
            assertTrue(module.getKey(), started.getBooleanExtra("from_side_navigation", false));
        }
        // These rows are clicked again after the loop because the loop checked only the class and
        // the side-navigation flag, not the extras that separate the entries.
        assertEquals("calendar", lastStarted(landing, "Calendar").getStringExtra("screenType"));
        assertEquals("rooster", lastStarted(landing, "Work Schedule").getStringExtra("screenType"));
        assertTrue(lastStarted(landing, "Dashboard").getStringExtra("url").endsWith("/mobile/pages/dashboard"));
    }

    /**
     * Clicks a drawer row the way the loop does and returns the intent it recorded. It does not
     * check that the label exists, so a missing label clicks position 0.
     */
    private static Intent lastStarted(Activity landing, String module) {
        int row = AppHost.drawerModules(landing).indexOf(module) + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a drawer entry of the landing page and returns the screen it shows. */
    private static Activity openFromDrawer(AppHost host, String module) throws Exception {
        // Waits for a screen whose drawer lists the module, clicks its row, then waits for any
        // other activity to come to the front. The result is not checked to be the module's own
        // screen.
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains(module));
        int row = AppHost.drawerModules(landing).indexOf(module) + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        return host.settle(shown -> shown != landing);
    }

    @Test
    public void chatListComposeSendImOpensNewConversation() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity chats = openFromDrawer(host, "Chat");
        View compose = chats.findViewById(ViewIds.compose_btn);
        assertEquals(View.VISIBLE, compose.getVisibility());
        // A down then up touch at (1,1) with zero event times acts as a tap on the compose button;
        // the option is then chosen by its localized label.
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(chats.getString(R.string.str_send_im));
        Activity conversation = host.settle(shown -> shown != chats);
        assertEquals(MAConversationScreen.class, conversation.getClass());
        // A positive content height shows the conversation screen was laid out, not only created.
        assertTrue(conversation.findViewById(android.R.id.content).getHeight() > 0);
    }

    /** A team list's "+" header icon (the configuration lets alice create projects) opens the create-team form. */
    @Test
    public void teamListPlusOpensTheCreateTeamForm() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity projects = openFromDrawer(host, "Projects");
        // The header's plus icon is found by its tag, which holds the drawable's resource id;
        // being shown with a width means it can be tapped.
        View plus = projects.getWindow().getDecorView().findViewWithTag(R.drawable.action_add);
        assertTrue(plus.isShown() && plus.getWidth() > 0);
        plus.performClick();
        Activity create = host.settle(shown -> shown instanceof AddEditTeamScreen);
        // The title text confirms the form opened to create a project.
        assertTrue(AppHost.shownTexts(create.getWindow().getDecorView()).contains("Create a Project"));
        View name = create.findViewById(ViewIds.team_name);
        assertTrue(name.isShown() && name.getHeight() > 0);
    }

    /** The Documents compose option "Upload a file" opens the file chooser, which lists the phone's files. */
    @Test
    public void documentsComposeUploadOpensTheFileChooser() throws Exception {
        // a file on the phone, and the storage access its user has given the app
        java.nio.file.Files.write(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Quarterly report.txt").toPath(), "Q3".getBytes());
        // The file written above lies in external storage, and granting the storage permission
        // lets the chooser list it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity docs = openFromDrawer(host, "Files");
        View compose = docs.findViewById(ViewIds.compose_btn);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(docs.getString(R.string.upload_a_file));
        Activity chooser = host.settle(shown -> shown instanceof FileChooserView);
        // The chooser must have been started with the fromUploadFile flag that the upload option
        // sets.
        assertTrue(chooser.getIntent().getBooleanExtra("fromUploadFile", false));
        View file = AppHost.shownView(chooser.getWindow().getDecorView(), "Quarterly report.txt");
        assertTrue(file != null && file.getHeight() > 0);
    }

    @Test
    public void linksInWebPageAndFromOutsideReachTheirScreens() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // The link names a form by its id, Base64-encoded as the app's /mlink/ paths expect. It
        // must open a BaseWebView, whose WebView the later steps use.
        assertTrue(host.followLink(server, "/mlink/form/" + Base64.getEncoder().encodeToString("44".getBytes("UTF-8"))));
        Activity page = host.settle(shown -> shown instanceof BaseWebView);
        WebView web = page.findViewById(ViewIds.webview);

        // a feed item's, an event item's and a colleague's links in the page open the item, the event and the profile
        String site = "https://" + server.domain() + "." + server.serverUrl();
        // Links inside the page go straight to the WebView's client, as a tap on them would, each
        // as an https address on the company's site.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/mlink/feed/" + Base64.getEncoder().encodeToString("501".getBytes("UTF-8")));
        // Waits for the item's own text rather than its class, so the screen counts only once its
        // content has arrived.
        Activity item = host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Release 2.4 of the mobile app is out for testing."));
        assertEquals(com.ms.engage.ui.FeedDetailsView.class, item.getClass());
        // an event's item link opens the event's page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/mlink/feed/" + Base64.getEncoder().encodeToString("510".getBytes("UTF-8")));
        // Feed item 510 must open the event screen carrying the event's id 701 rather than the
        // feed id.
        Activity event = host.settle(shown -> shown instanceof com.ms.engage.reactactivity.RoosterReactActivity);
        assertEquals("701", event.getIntent().getStringExtra("eventID"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/mlink/user/" + Base64.getEncoder().encodeToString("103".getBytes("UTF-8")));
        // The profile counts as shown only once its name field holds the expected colleague's
        // name.
        Activity profile = host.settle(shown -> shown instanceof com.ms.engage.ui.ColleagueProfileView
                && "Carol Chen".contentEquals(((android.widget.TextView) shown.findViewById(R.id.name_txt)).getText()));
        assertEquals(com.ms.engage.ui.ColleagueProfileView.class, profile.getClass());
        // No request made so far may contain /null in its path, which would mean a screen asked
        // for an id it did not have.
        assertFalse(server.calls().stream().anyMatch(call -> call.path.contains("/null")));
        // A link with the app's own scheme inside the page opens the chat list directly.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "engageapp://all_chats_list");
        assertEquals(MAChatListView.class, host.settle(shown -> shown instanceof MAChatListView).getClass());

        // the same kind of link opened from another app: Android resolves it through the manifest
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("engageapp://all_people_directory")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the implicit intent checks that the manifest's filters pick
        // MAIntentChooserActivity. The test then starts that activity by explicit name, with
        // NEW_TASK because the application context, not an activity, starts it.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(outside, 0);
        assertEquals(MAIntentChooserActivity.class.getName(), handler.activityInfo.name);
        RuntimeEnvironment.getApplication().startActivity(outside.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(ColleaguesListView.class, host.settle(shown -> shown instanceof ColleaguesListView).getClass());
    }
}
