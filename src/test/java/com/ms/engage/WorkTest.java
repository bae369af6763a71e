package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.view.MotionEvent;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.ms.engage.reactactivity.RoosterReactActivity;
import com.ms.engage.reminderwidget.ReminderItem;
import com.ms.engage.reminderwidget.ReminderWidgetFetchJobIntentService;
import com.ms.engage.reminderwidget.WidgetProvider;
import com.ms.engage.ui.AdvancedTaskDetails;
import com.ms.engage.ui.BaseWebView;
import com.ms.engage.ui.ColleaguesListView;
import com.ms.engage.ui.IdeaCampaignDetailActivity;
import com.ms.engage.ui.IdeaFragment;
import com.ms.engage.ui.IdeaListFragment;
import com.ms.engage.ui.IdeaListView;
import com.ms.engage.ui.LocationDetailsScreen;
import com.ms.engage.ui.LocationScreen;
import com.ms.engage.ui.NotesBaseFragment;
import com.ms.engage.ui.NotesDetailsViewKt;
import com.ms.engage.ui.NotesListViewKt;
import com.ms.engage.ui.CompletedTasksFragment;
import com.ms.engage.ui.PendingTasksFragment;
import com.ms.engage.ui.TaskListFragment2;
import com.ms.engage.ui.TaskListNewScreen;
import com.ms.engage.ui.ToDoDetailsActivity;
import com.ms.engage.ui.todos.ToDoListActivity;
import com.ms.engage.ui.trackers.TrackerDetailsWebView;
import com.ms.engage.ui.trackers.TrackersListView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.chat.Volume;

import stubserver.StubServer;

/** The work and alert screens, reached as a user does: the to-do list through the app's own link handling. */
public class WorkTest extends JobTest {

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

        // a row tapped beside its text opens the to-do's details with its title
        View row = (View) AppHost.shownView(host.current().getWindow().getDecorView(), "Book the offsite venue").getParent();
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        Activity details = host.settle(a -> a instanceof ToDoDetailsActivity);
        assertEquals(ToDoDetailsActivity.class, details.getClass());
        EditText title = details.findViewById(ViewIds.todo_txt_item);
        assertEquals("Book the offsite venue", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);

        // edited, the back key shows the discard prompt and leaves the screen open until the user answers
        title.setText("Book the offsite venue for May");
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!details.isFinishing() && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void todoTickedMovesToCompleted() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        ToDoListActivity shown = (ToDoListActivity) openLink(host, "/user/todos");
        host.settle(a -> texts(a).contains("Renew the parking permit"));
        Fragment pending = shown.getCurrentFragment();
        CheckBox box = checkBoxOf(pending.getView(), "Renew the parking permit");
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);
        box.performClick();
        host.settle(a -> !texts(a).isEmpty() && !AppHost.shownTexts(pending.getView()).contains("Renew the parking permit"));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/todos/7005/mark_completed.json")));
        assertTrue(AppHost.shownTexts(pending.getView()).toString(), AppHost.shownTexts(pending.getView()).contains("Book the offsite venue")
                && !AppHost.shownTexts(pending.getView()).contains("Renew the parking permit"));

        ((TabLayout) shown.findViewById(ViewIds.tabs)).getTabAt(1).select();
        host.settle(a -> !texts(a).isEmpty() && AppHost.shownTexts(shown.getCurrentFragment().getView()).contains("Renew the parking permit"));
        assertTrue(AppHost.shownTexts(shown.getCurrentFragment().getView()).toString(),
                AppHost.shownTexts(shown.getCurrentFragment().getView()).contains("Renew the parking permit"));
    }

    @Test
    public void sharedWithYouListsAColleaguesTodos() throws Exception {
        // bob sees his to-dos and his Shared with you tab (no one shares with him), back on Pending signs out, and alice signs in
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        ToDoListActivity his = (ToDoListActivity) openLink(host, "/user/todos");
        host.settle(a -> texts(a).contains("Order scaffolding for the east wing"));
        ((TabLayout) his.findViewById(ViewIds.tabs)).getTabAt(2).select();
        host.settle(a -> server.calls().stream().anyMatch(c -> c.path.equals("/api/todos/get_shared_to.json")));
        ((TabLayout) his.findViewById(ViewIds.tabs)).getTabAt(0).select();
        openFromDrawer(host, "Settings");
        Activity settings = host.settle(a -> a instanceof com.ms.engage.ui.Preferences);
        android.preference.Preference logout = ((android.preference.PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("Preferences")).findPreference("logout_preference");
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        host.settle(a -> a instanceof com.ms.engage.ui.LoginView);
        host.signIn(server.domain(), "alice", "Wonderland-1");
        host.settle(a -> AppHost.drawerModules(a).contains("To-Dos"));
        int before = server.calls().size();

        // her to-dos, asked for anew, not his
        ToDoListActivity shown = (ToDoListActivity) openLink(host, "/user/todos");
        host.settle(a -> texts(a).contains("Book the offsite venue"));
        assertTrue(texts(shown).toString(), !texts(shown).contains("Order scaffolding for the east wing"));
        TabLayout tabs = shown.findViewById(ViewIds.tabs);
        assertEquals("Shared with you", String.valueOf(tabs.getTabAt(2).getText()));
        tabs.getTabAt(2).select();
        host.settle(a -> AppHost.shownTexts(shown.getCurrentFragment().getView()).contains("Bob Baker"));
        List<StubServer.Call> hers = server.calls().subList(before, server.calls().size());
        assertTrue(hers.toString(), hers.stream().anyMatch(c -> c.path.equals("/api/todos/pending.json"))
                && hers.stream().anyMatch(c -> c.path.equals("/api/todos/get_shared_to.json")));

        // bob's row opens the to-dos he shares, his completed ones too, none of hers; then carol's row hers, none of his (each
        // asked anew: `share_user_id`), and bob's row his again
        String[][] colleagues = {{"Bob Baker", "102", "Order scaffolding for the east wing", "Sign off the scaffolding quote"},
                {"Carol Chen", "103", "Print the welcome packs", "Collect the visitor badges"}};
        for (int round = 0; round < 3; round++) {
            String[] who = colleagues[round % 2], other = colleagues[1 - round % 2];
            int asked = server.calls().size();
            View row = AppHost.shownView(shown.getCurrentFragment().getView(), who[0]);
            while (row.getId() != ViewIds.colleague_container)
                row = (View) row.getParent();
            row.performClick();
            Activity theirs = host.settle(a -> a != shown && texts(a).contains(who[0]));
            ((TabLayout) theirs.findViewById(ViewIds.tabs)).getTabAt(0).select();
            host.settle(a -> texts(a).contains(who[2]));
            assertTrue(texts(theirs).toString(), texts(theirs).contains(who[2]) && !texts(theirs).contains(other[2]) && !texts(theirs).contains("Book the offsite venue"));
            ((TabLayout) theirs.findViewById(ViewIds.tabs)).getTabAt(1).select();
            host.settle(a -> texts(a).contains(who[3]));
            assertTrue(texts(theirs).toString(), texts(theirs).contains(who[3]) && !texts(theirs).contains(other[3]) && !texts(theirs).contains("File the travel expenses"));
            assertTrue(AppHost.shownView(theirs.getWindow().getDecorView(), who[3]).getHeight() > 0);
            List<StubServer.Call> calls = server.calls().subList(asked, server.calls().size());
            for (String path : Arrays.asList("/api/todos/pending.json", "/api/todos/completed.json"))
                assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.path.equals(path) && who[1].equals(c.fields.get("share_user_id"))));
            theirs.onBackPressed();
            host.settle(a -> a == shown);
        }
    }

    @Test
    public void todosAddedStayAfterARefresh() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        ToDoListActivity list = (ToDoListActivity) openFromDrawer(host, "To-Dos");
        addTodo(list, "");
        TextInputLayout input = (TextInputLayout) ShadowDialog.getLatestDialog().findViewById(ViewIds.inputText);
        assertEquals("Enter text here", String.valueOf(input.getError()));
        ShadowDialog.getLatestDialog().dismiss();
        addTodo(list, "Plan the team lunch");
        addTodo(list, "Order printer toner");
        host.settle(a -> server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/todos.json")).count() == 2);

        // ticked before any refresh, the new to-do is completed on the server under the id the server gave it
        Fragment pending = list.getCurrentFragment();
        // (once the server's answer is in: the to-do takes the id it gives)
        host.settle(a -> new ArrayList<>(com.ms.engage.model.AppFlags.getPendingTodos()).stream()
                .anyMatch(t -> t instanceof com.ms.engage.model.TodoItem && "Order printer toner".equals(((com.ms.engage.model.TodoItem) t).name) && ((com.ms.engage.model.TodoItem) t).key.length() < 13));
        int before = server.calls().size();
        checkBoxOf(pending.getView(), "Order printer toner").performClick();
        host.settle(a -> !textsOf(pending).contains("Order printer toner"));
        List<StubServer.Call> calls = server.calls().subList(before, server.calls().size());
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.path.matches("/api/todos/\\d{1,12}/mark_completed\\.json")));

        // pulled down, the list is what the server holds
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pending).onRefresh();
        host.settle(a -> textsOf(pending).contains("Plan the team lunch"));
        assertTrue(textsOf(pending).toString(), textsOf(pending).contains("Plan the team lunch") && !textsOf(pending).contains("Order printer toner"));
        ((TabLayout) list.findViewById(ViewIds.tabs)).getTabAt(1).select();
        host.settle(a -> textsOf(list.getCurrentFragment()).contains("Order printer toner"));
        assertTrue(textsOf(list.getCurrentFragment()).toString(), textsOf(list.getCurrentFragment()).contains("Order printer toner"));
    }

    /** The to-do list's compose button, its "Add a todo" option, the text typed and Add. */
    private static void addTodo(Activity list, String text) {
        View compose = list.findViewById(ViewIds.compose_btn);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the option's row, tapped beside its text
        TextView label = AppHost.shownView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add a todo");
        View option = (View) label.getParent();
        assertTrue(option.getId() == ViewIds.compose_item_container && option.getWidth() > label.getRight() + label.getWidth());
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.editText)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The check box of the to-do row showing text, under view. */
    private static CheckBox checkBoxOf(View view, String text) {
        if (view instanceof CheckBox && view.getTag() instanceof TextView && text.equals(((TextView) view.getTag()).getText().toString()))
            return (CheckBox) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBoxOf(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void tasksCreatedShowInPendingAndOneCompletedMovesToCompleted() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        TaskListNewScreen list = (TaskListNewScreen) openFromDrawer(host, "Tasks");
        TabLayout tabs = list.findViewById(ViewIds.tabs);
        // the header and the tabs name tasks (the settings answer's labels)
        assertTrue(AppHost.shownTexts(list.findViewById(ViewIds.headerBar)).contains("Tasks"));
        Activity first = createTask(host, list, "");
        assertEquals("Create a Task", ((TextView) first.findViewById(ViewIds.done_btn)).getText().toString());
        EditText title = first.findViewById(ViewIds.task_title);
        assertEquals("Enter a title.", String.valueOf(title.getError()));
        assertEquals("Title", String.valueOf(title.getHint()));
        assertEquals("Description", String.valueOf(((EditText) first.findViewById(ViewIds.description)).getHint()));
        title.setText("Order the new laptops");
        first.findViewById(ViewIds.done_btn).performClick();
        host.settle(a -> first.isFinishing());
        createTask(host, list, "Book the training room");

        // pulled down, the pending list shows both
        TaskListFragment2 pending = taskList(list, PendingTasksFragment.class);
        pending.onRefresh();
        host.settle(a -> textsOf(pending).containsAll(Arrays.asList("Order the new laptops", "Book the training room")));
        assertTrue(textsOf(pending).toString(),
                textsOf(pending).containsAll(Arrays.asList("Order the new laptops", "Book the training room")));
        // each tab carries its own list's count
        assertEquals("Pending Tasks (2)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Delegated Tasks (0)", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("Completed Tasks (0)", String.valueOf(tabs.getTabAt(2).getText()));

        // one opened and marked done moves to the completed list
        android.support.v7.widget.RecyclerView rows = pending.getView().findViewById(ViewIds.taskListView);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppHost.shownTexts(rows.getChildAt(i)).contains("Order the new laptops"))
                row = rows.getChildAt(i);
        assertEquals(1, java.util.Collections.frequency(textsOf(pending), "Order the new laptops"));
        // the title's part of the row (most of it) opens the task
        View titlePart = row.findViewById(ViewIds.task_container);
        assertTrue(titlePart.getHeight() > 0 && titlePart.getWidth() > row.getWidth() / 2);
        titlePart.performClick();
        Activity details = host.settle(a -> a instanceof AdvancedTaskDetails && a != first
                && "Order the new laptops".equals(((EditText) a.findViewById(ViewIds.task_title)).getText().toString()));
        assertTrue(AppHost.shownTexts(details.findViewById(ViewIds.headerBar)).contains("Tasks - Pending"));
        details.findViewById(ViewIds.done_btn).performClick();
        host.settle(a -> details.isFinishing());
        assertTrue(server.calls().stream().anyMatch(c -> c.method.equals("PUT") && c.path.endsWith("/lifecycle.json") && "Completed".equals(c.param(1))));

        tabs.getTabAt(2).select();
        // back on the list, both lists are current without a pull-down
        TaskListFragment2 completed = taskList(list, CompletedTasksFragment.class);
        host.settle(a -> textsOf(completed).contains("Order the new laptops")
                && textsOf(pending).contains("Book the training room") && !textsOf(pending).contains("Order the new laptops"));
        assertTrue(textsOf(completed).toString(), textsOf(completed).contains("Order the new laptops"));
        assertTrue(textsOf(pending).toString(), textsOf(pending).contains("Book the training room")
                && !textsOf(pending).contains("Order the new laptops"));
        assertEquals("Pending Tasks (1)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Completed Tasks (1)", String.valueOf(tabs.getTabAt(2).getText()));
    }

    /** The task screen's compose button, then the new task's title entered (none when empty) and done. */
    private static Activity createTask(AppHost host, Activity list, String title) throws Exception {
        Activity from = host.current();
        list.findViewById(ViewIds.compose_btn).performClick();
        Activity details = host.settle(a -> a != from);
        assertEquals(AdvancedTaskDetails.class, details.getClass());
        ((EditText) details.findViewById(ViewIds.task_title)).setText(title);
        details.findViewById(ViewIds.done_btn).performClick();
        if (!title.isEmpty())
            host.settle(a -> details.isFinishing());
        return details;
    }

    /** The texts a list fragment shows, once the frames due have run. */
    private static List<String> textsOf(Fragment fragment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppHost.shownTexts(fragment.getView());
    }

    private static TaskListFragment2 taskList(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return (TaskListFragment2) f;
        return null;
    }

    @Test
    public void notesLinkListsOwnNotes() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity shown = openLink(host, "/user/notes");

        assertEquals(NotesListViewKt.class, shown.getClass());
        host.settle(a -> rows(a, ViewIds.noteRecycler).contains("Offsite agenda draft"));
        List<String> texts = rows(host.current(), ViewIds.noteRecycler);
        assertTrue(texts.toString(), texts.contains("Board meeting minutes"));
        assertTrue(texts.toString(), !texts.contains("East wing materials list"));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.path.equals("/api/v2/notes.json")));
        // the list and its compose button are drawn with a size
        TextView row = AppHost.shownView(host.current().getWindow().getDecorView(), "Board meeting minutes");
        assertTrue(row != null && row.getHeight() > 0);
        assertTrue(host.current().findViewById(ViewIds.compose_btn).getHeight() > 0);
    }

    /** Bob pins no note: his Pinned list pulled down asks the server once and shows that there are none, rather than asking after each answer. */
    @Test
    public void pinnedNotesOfAUserWithoutAnyShowNone() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        NotesListViewKt list = (NotesListViewKt) openFromDrawer(host, "Notes");
        ((TabLayout) list.findViewById(ViewIds.tabs)).getTabAt(1).select();
        NotesBaseFragment pinned = list.restoreRecentModels();
        host.settle(a -> textsOf(pinned).contains("No Pinned notes available"));
        long before = server.calls().size();
        pullDown(pinned.getView());
        java.util.function.Supplier<Long> asked = () -> server.calls().stream().skip(before)
                .filter(c -> c.path.equals("/api/v2/notes.json") && c.fields.getOrDefault("note_filter", "").startsWith("Pinned")).count();
        host.settle(a -> asked.get() > 0 && textsOf(pinned).contains("No Pinned notes available"));
        for (int i = 0; i < 20; i++) {   // a second's answers, were any asked for
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, (long) asked.get());
        assertTrue(AppHost.shownView(pinned.getView(), "No Pinned notes available").getHeight() > 0);
    }

    @Test
    public void noteRowOpensTheNote() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity list = openLink(host, "/user/notes");
        host.settle(a -> rows(a, ViewIds.noteRecycler).contains("Offsite agenda draft"));

        // a device's web view, once built, lets CookieSyncManager.getInstance() through, as the note's screen expects; Robolectric's does not
        android.webkit.CookieSyncManager.createInstance(list);
        // the row of the note, bound as the list binds it, tapped
        android.support.v7.widget.RecyclerView notes = list.findViewById(ViewIds.noteRecycler);
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter = notes.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(notes, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (AppHost.shownTexts(holder.itemView).contains("Offsite agenda draft"))
                holder.itemView.findViewById(ViewIds.smContentView).performClick();
        }
        Activity note = host.settle(a -> a != list && shadowOf((WebView) a.findViewById(ViewIds.webView)).getLastLoadedUrl() != null);
        assertEquals(NotesDetailsViewKt.class, note.getClass());
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/v2/notes/n-5001.json")));
        String page = shadowOf((WebView) note.findViewById(ViewIds.webView)).getLastLoadedUrl();
        assertEquals("https://" + server.domain() + "." + server.serverUrl() + "/mobile/notes/n-5001", page);
        // the web view asks for its page with the session the app's store holds for it (Robolectric's web view loads nothing)
        java.net.HttpURLConnection asked = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        asked.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(page));
        assertTrue(new String(asked.getInputStream().readAllBytes(), "UTF-8").contains("<h1>Offsite agenda draft</h1>"));
    }

    /** A note's page share control (server 13.02) opens the composer; the note shared with Bob Baker reaches the server, shared again it lists him as viewer, and his role changed to editor is kept, shown again by the note reopened from the list. */
    @Test
    public void noteSharedFromItsPageListsTheColleague() throws Exception {
        StubServer newer = serverOfVersion("13.02");
        try {
            AppHost host = AppHost.signedIn(newer, "alice", "Wonderland-1");
            NotesListViewKt list = (NotesListViewKt) openFromDrawer(host, "Notes");
            Fragment all = list.restoreRecentModels();
            host.settle(a -> textsOf(all).contains("Offsite agenda draft"));
            android.webkit.CookieSyncManager.createInstance(list);
            noteRowOf(all, "Offsite agenda draft").findViewById(ViewIds.smContentView).performClick();
            Activity note = host.settle(a -> a != list && a.getWindow().getDecorView().findViewWithTag(StringResourceIds.far_fa_share_alt) != null);
            for (int round = 0; round < 3; round++) {
                note.getWindow().getDecorView().findViewWithTag(StringResourceIds.far_fa_share_alt).performClick();
                Activity composer = host.settle(a -> a != note && a.findViewById(ViewIds.share_with) != null);
                if (round > 0) {
                    String role = round == 1 ? "Viewer" : "Editor";
                    host.settle(a -> AppHost.shownTexts(composer.findViewById(ViewIds.shareUserList)).contains("Bob Baker"));
                    assertTrue(AppHost.shownTexts(composer.findViewById(ViewIds.shareUserList)).contains(role));
                    assertTrue(AppHost.shownView(composer.findViewById(ViewIds.shareUserList), "Bob Baker").getHeight() > 0);
                    if (round == 2) {
                        composer.onBackPressed();
                        break;
                    }
                    // his role tapped and Editor picked: the stand-in keeps it, and once its answer is in, the composer opened again shows it
                    AppHost.shownView(composer.findViewById(ViewIds.shareUserList), "Viewer").performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    ListView roles = AppHost.firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
                    roles.performItemClick(roles.getChildAt(0), 0, 0);
                    host.settle(a -> com.ms.engage.model.EngageCache.notesMap.get("n-5001").getUsers().stream().anyMatch(u -> "editor".equals(u.getRoleName())));
                    StubServer.Call changed = newer.calls().stream().filter(c -> c.path.equals("/api/v2/notes/n-5001/update_role.json")).findFirst().get();
                    assertEquals(Arrays.asList("" + newer.seed().findUser("bob").id, "2"), Arrays.asList(changed.param(0), changed.param(1)));
                    composer.onBackPressed();
                    host.settle(a -> a == note);
                    continue;
                }
                ((EditText) composer.findViewById(ViewIds.share_with)).setText("Bob Baker");
                composer.findViewById(ViewIds.share_btn).performClick();
                host.settle(a -> composer.isFinishing());
                StubServer.Call sent = newer.calls().stream().filter(c -> c.path.equals("/api/v2/notes/n-5001/share_note.json")).findFirst().get();
                assertEquals("" + newer.seed().findUser("bob").id, sent.param(2));
            }

            // Back to the list (the page tells it has no popup open), the note reopened from its row, now cached, shows its share
            // control without a pull-down, which lists bob as Editor
            host.settle(a -> a == note);
            note.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            shadowOf((WebView) note.findViewById(ViewIds.webView)).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
            host.settle(a -> a == list);
            noteRowOf(all, "Offsite agenda draft").findViewById(ViewIds.smContentView).performClick();
            Activity reopened = host.settle(a -> a != list && a != note && a.getWindow().getDecorView().findViewWithTag(StringResourceIds.far_fa_share_alt) != null);
            View share = reopened.getWindow().getDecorView().findViewWithTag(StringResourceIds.far_fa_share_alt);
            assertTrue(reopened != note && share != null && share.isShown() && share.getWidth() > 0);
            share.performClick();
            Activity composer = host.settle(a -> a != reopened && a.findViewById(ViewIds.shareUserList) != null && AppHost.shownTexts(a.findViewById(ViewIds.shareUserList)).contains("Bob Baker"));
            assertTrue(AppHost.shownTexts(composer.findViewById(ViewIds.shareUserList)).containsAll(Arrays.asList("Bob Baker", "Editor")));
        } finally {
            newer.stop();
        }
    }

    @Test
    public void notesCreatedListPinnedShowUnderPinnedAndSharedTurnsItsLinkOn() throws Exception {
        // link sharing is offered from server 13.02 on: a company on such a server
        StubServer newer = serverOfVersion("13.02");
        try {
            AppHost host = AppHost.signedIn(newer, "alice", "Wonderland-1");
            NotesListViewKt list = (NotesListViewKt) openFromDrawer(host, "Notes");
            Fragment all = list.restoreRecentModels();
            host.settle(a -> textsOf(all).contains("Offsite agenda draft"));
            createNote(list, "Kick-off checklist");
            createNote(list, "Supplier contacts");
            host.settle(a -> textsOf(all).containsAll(Arrays.asList("Kick-off checklist", "Supplier contacts")));
            assertTrue(textsOf(all).toString(), textsOf(all).containsAll(Arrays.asList("Kick-off checklist", "Supplier contacts", "Offsite agenda draft")));
            assertEquals(2, newer.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v2/notes.json")).count());

            // pinned from its row's menu, it shows under Pinned once that list is pulled down
            noteMenuOf(all, "Kick-off checklist");
            ((View) AppHost.shownView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pin").getParent()).performClick();
            host.settle(a -> newer.calls().stream().anyMatch(c -> c.method.equals("POST") && c.path.matches("/api/v2/notes/n-\\d+/pin\\.json")));
            ((TabLayout) list.findViewById(ViewIds.tabs)).getTabAt(1).select();
            NotesBaseFragment pinned = list.restoreRecentModels();
            assertEquals("Pinned", ((TabLayout) list.findViewById(ViewIds.tabs)).getTabAt(1).getText().toString());
            pinned.onRefresh();
            host.settle(a -> textsOf(pinned).contains("Kick-off checklist"));
            assertTrue(textsOf(pinned).toString(), textsOf(pinned).containsAll(Arrays.asList("Kick-off checklist", "Board meeting minutes"))
                    && !textsOf(pinned).contains("Supplier contacts"));

            // shared from its row's menu: the link goes on, the menu offers the link and the row shows it shared
            ((TabLayout) list.findViewById(ViewIds.tabs)).getTabAt(0).select();
            View row = noteMenuOf(all, "Supplier contacts");
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View sharing = (View) AppHost.shownView(sheet, "Link sharing").getParent();
            sharing.findViewById(ViewIds.switch_btn).performClick();
            host.settle(a -> newer.calls().stream().anyMatch(c -> c.path.endsWith("/on_off_link_sharing.json")));
            StubServer.Call share = newer.calls().stream().filter(c -> c.path.endsWith("/on_off_link_sharing.json")).findFirst().get();
            assertEquals("PUT", share.method);
            assertEquals("ON", share.param(0));
            assertTrue(AppHost.shownTexts(sheet).toString(), AppHost.shownTexts(sheet).contains("Get link"));
            ShadowDialog.getLatestDialog().dismiss();
            // pulled down, the list is what the server holds: the note stays shared
            ((NotesBaseFragment) all).onRefresh();
            host.settle(a -> sharedIconOf(all, "Supplier contacts") != null);
            View icon = sharedIconOf(all, "Supplier contacts");
            assertTrue(icon != null && icon.getWidth() > 0 && row.getHeight() > 0);
        } finally {
            newer.stop();
        }
    }

    /** The notes list's compose button, its "Create a note" option, the title typed and Add. */
    private static void createNote(Activity list, String title) {
        View compose = list.findViewById(ViewIds.compose_btn);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.pickComposeOption("Create a note");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.editText)).setText(title);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of a notes list with that title. */
    private static View noteRowOf(Fragment notes, String title) {
        android.support.v7.widget.RecyclerView rows = notes.getView().findViewById(ViewIds.noteRecycler);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppHost.shownTexts(rows.getChildAt(i)).contains(title))
                return rows.getChildAt(i);
        return null;
    }

    /** Opens the menu of the row with that title (its three-dot icon); the row. */
    private static View noteMenuOf(Fragment notes, String title) {
        View row = noteRowOf(notes, title);
        View dots = row.findViewById(ViewIds.three_dot_icon);
        assertTrue(dots.getWidth() > 0 && dots.getHeight() > 0);
        dots.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The shown share icon of the row with that title, or null. */
    private static View sharedIconOf(Fragment notes, String title) {
        View row = noteRowOf(notes, title);
        View icon = row == null ? null : row.findViewById(ViewIds.shareIcon);
        return icon != null && icon.isShown() ? icon : null;
    }

    @Test
    public void ideasAndCampaignsListAnIdeaPostedShowsAndAVoteChangesItsCount() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        IdeaListView ideas = (IdeaListView) openFromDrawer(host, "Ideas");
        Fragment box = ideaTab(ideas, IdeaFragment.class);
        host.settle(a -> textsOf(box).contains("Solar panels on the roof"));
        // the header names the list once
        assertEquals(1, java.util.Collections.frequency(AppHost.shownTexts(ideas.findViewById(ViewIds.headerBar)), "Ideas"));
        assertTrue(textsOf(box).toString(), textsOf(box).containsAll(Arrays.asList("Solar panels on the roof", "Bike to work week")));
        ((TabLayout) ideas.findViewById(ViewIds.tabs)).getTabAt(1).select();
        Fragment campaigns = ideaTab(ideas, IdeaListFragment.class);
        host.settle(a -> textsOf(campaigns).contains("Greener offices"));
        assertTrue(textsOf(campaigns).toString(), textsOf(campaigns).contains("Greener offices"));
        // its row shows the campaign's status where the status stands (not its id)
        TextView status = ideaRowOf(campaigns, "Greener offices").findViewById(ViewIds.status_txt);
        assertEquals("Active", status.getText().toString());
        assertTrue(status.isShown() && status.getHeight() > 0);
        ((TabLayout) ideas.findViewById(ViewIds.tabs)).getTabAt(0).select();

        // posted through the compose option, the idea is listed once the idea box is pulled down
        View compose = ideas.findViewById(ViewIds.compose_btn);
        assertTrue(compose.getWidth() > 0 && compose.getHeight() > 0);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.pickComposeOption("Post an idea");
        Activity composer = host.settle(a -> a != ideas);
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Plant trees in the car park");
        // its campaign row opens the campaigns to pick from; the one picked shows there and goes with the idea
        View campaignRow = composer.findViewById(ViewIds.idea_campaign_title);
        assertTrue(campaignRow.isShown() && campaignRow.getHeight() > 0);
        campaignRow.performClick();
        Activity picker = host.settle(a -> a != composer && AppHost.shownView(a.getWindow().getDecorView(), "Greener offices") != null);
        View campaign = AppHost.shownView(picker.getWindow().getDecorView(), "Greener offices");
        while (!campaign.hasOnClickListeners())
            campaign = (View) campaign.getParent();
        campaign.performClick();
        host.settle(a -> a == composer && AppHost.shownView(composer.getWindow().getDecorView(), "Greener offices") != null);
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(a -> a == ideas);
        assertTrue(server.calls().stream().anyMatch(c -> c.method.equals("POST") && c.path.equals("/api/ideas.json")
                && "Plant trees in the car park".equals(c.param(1)) && "C-1".equals(c.param(6))));
        ((IdeaFragment) box).onRefresh();
        host.settle(a -> textsOf(box).contains("Plant trees in the car park"));
        assertTrue(textsOf(box).toString(), textsOf(box).contains("Plant trees in the car park"));

        // an up vote counts at once, and the server's count agrees after a refresh
        View row = ideaRowOf(box, "Bike to work week");
        assertEquals("0", ((TextView) row.findViewById(ViewIds.up_vote_cnt)).getText().toString());
        View up = row.findViewById(ViewIds.upvote_btn);
        assertTrue(up.getWidth() > 0 && up.getHeight() > 0);
        up.performClick();
        host.settle(a -> server.calls().stream().anyMatch(c -> c.path.equals("/api/ideas/I-2/upvote_idea.json")));
        assertEquals("1", ((TextView) ideaRowOf(box, "Bike to work week").findViewById(ViewIds.up_vote_cnt)).getText().toString());
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.method.equals("PUT") && c.path.equals("/api/ideas/I-2/upvote_idea.json")));
        long asked = server.calls().stream().filter(c -> c.path.equals("/api/ideas/get_ideas.json")).count();
        ((IdeaFragment) box).onRefresh();
        host.settle(a -> server.calls().stream().filter(c -> c.path.equals("/api/ideas/get_ideas.json")).count() > asked);
        assertEquals("1", ((TextView) ideaRowOf(box, "Bike to work week").findViewById(ViewIds.up_vote_cnt)).getText().toString());
    }

    /** An idea opened by its id before any idea list was read (as an idea post of the feed opens it): the server's idea shows, its page loaded and the spinner gone. */
    @Test
    public void ideaNotHeldYetIsLoadedAndShown() throws Exception {
        com.ms.engage.model.EngageCache.ideas.clear();   // no idea list read yet
        try {
            AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
            Activity landing = host.current();
            landing.startActivity(new Intent(landing, com.ms.engage.ui.IdeaDetailView.class).putExtra("id", "I-2"));
            Activity idea = host.settle(a -> a instanceof com.ms.engage.ui.IdeaDetailView && a.findViewById(ViewIds.bottom_opt).isShown());
            assertTrue(server.calls().stream().anyMatch(c -> c.method.equals("GET") && c.path.equals("/api/ideas/I-2.json")));
            assertTrue(idea instanceof com.ms.engage.ui.IdeaDetailView && !idea.isFinishing());
            assertEquals(View.GONE, idea.findViewById(ViewIds.progress_loading).getVisibility());
            String page = shadowOf((WebView) idea.findViewById(ViewIds.idea_web_view)).getLastLoadedUrl();
            assertTrue(page, page != null && page.endsWith("/mobile/ideas/I-2"));
        } finally {
            com.ms.engage.model.EngageCache.ideas.clear();
        }
    }

    private static Fragment ideaTab(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }

    /** The shown row of an ideas list with that title. */
    private static View ideaRowOf(Fragment list, String title) {
        textsOf(list);
        android.support.v7.widget.RecyclerView rows = list.getView().findViewById(ViewIds.posts_list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppHost.shownTexts(rows.getChildAt(i)).contains(title))
                return rows.getChildAt(i);
        return null;
    }

    @Test
    public void theLandingPagesBellCountsUnreadNotificationsAndOpensThem() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.current();
        // the bell shows at once; its count once the stand-in's answer is in
        host.settle(a -> bellOf(landing) != null && bellOf(landing).isShown() && bellOf(landing).getText().length() > 0);
        TextView bell = bellOf(landing);
        assertEquals("3", bell.getText().toString());
        int[] at = new int[2];
        bell.getLocationOnScreen(at);
        assertTrue(bell.getWidth() > 0 && bell.getHeight() > 0 && at[0] + bell.getWidth() <= landing.getWindow().getDecorView().getWidth());
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/v2/users/notifications/check_bell_notification.json")));

        bell.performClick();
        Activity centre = host.settle(a -> a != landing);
        assertEquals(com.ms.engage.ui.NotificationCombinationScreen.class, centre.getClass());
        Fragment list = ((android.support.v4.app.FragmentActivity) centre).getSupportFragmentManager().findFragmentById(ViewIds.notificationFragment);
        host.settle(a -> textsOf(list).contains("Bob Baker mentioned you in Release plan"));
        assertTrue(textsOf(list).toString(), textsOf(list).containsAll(Arrays.asList("Bob Baker mentioned you in Release plan",
                "Carol Chen liked your post", "Bob Baker added you to Mobile App")));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/users/notifications/get_important_dates.json")));

        // one marked read: the server is told, and its row loses the unread marker
        View row = notificationRowOf(list, "Carol Chen liked your post");
        View markRead = row.findViewById(ViewIds.markAsRead);
        assertTrue(markRead.getWidth() > 0 && markRead.getHeight() > 0);
        markRead.performClick();
        host.settle(a -> !notificationRowOf(list, "Carol Chen liked your post").findViewById(ViewIds.unread).isShown());
        assertTrue(server.calls().stream().anyMatch(c -> c.method.equals("PUT") && c.path.equals("/api/users/notifications/mark_as_read.json")
                && "N-2".equals(c.fields.get("ids"))));
        assertTrue(notificationRowOf(list, "Bob Baker mentioned you in Release plan").findViewById(ViewIds.unread).isShown());

        // tapped, a notification opens its item
        notificationRowOf(list, "Carol Chen liked your post").performClick();
        Activity item = host.settle(a -> a != centre);
        assertEquals("https://" + server.domain() + "." + server.serverUrl() + "/user/notes", item.getIntent().getStringExtra("url"));

        // "View all" lists the unread ones on a screen of their own
        item.finish();
        host.settle(a -> a == centre);
        list.getView().findViewById(ViewIds.viewAll).performClick();
        Activity all = host.settle(a -> a instanceof com.ms.engage.ui.NotificationListView);
        host.settle(a -> texts(all).contains("Bob Baker added you to Mobile App"));
        assertTrue(texts(all).toString(), texts(all).contains("Bob Baker mentioned you in Release plan")
                && !texts(all).contains("Carol Chen liked your post"));
        all.finish();

        // all read, the landing page keeps its bell, with no count, and it opens the notifications
        host.settle(a -> a == centre);
        notificationRowOf(list, "Bob Baker mentioned you in Release plan").findViewById(ViewIds.markAsRead).performClick();
        host.settle(a -> server.calls().stream().anyMatch(c -> c.path.endsWith("/mark_as_read.json") && "N-1".equals(c.fields.get("ids"))));
        notificationRowOf(list, "Bob Baker added you to Mobile App").findViewById(ViewIds.markAsRead).performClick();
        host.settle(a -> server.calls().stream().anyMatch(c -> c.path.endsWith("/mark_as_read.json") && "N-3".equals(c.fields.get("ids"))));
        centre.finish();
        host.settle(a -> a == landing && bellOf(landing).getText().length() == 0);
        // the bell's picture, not a word
        assertEquals(landing.getDrawable(R.drawable.header_bell).getConstantState(), bellOf(landing).getBackground().getConstantState());
        assertTrue(bellOf(landing).isShown() && bellOf(landing).getWidth() > 0);
        bellOf(landing).performClick();
        assertEquals(com.ms.engage.ui.NotificationCombinationScreen.class, host.settle(a -> a != landing).getClass());
    }

    /** The shown row of the notification list with that text. */
    private static View notificationRowOf(Fragment list, String text) {
        textsOf(list);
        android.support.v7.widget.RecyclerView rows = list.getView().findViewById(ViewIds.notificationsListExpandable);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppHost.shownTexts(rows.getChildAt(i)).contains(text))
                return rows.getChildAt(i);
        return null;
    }

    /** The header's bell: its badge action. */
    private static TextView bellOf(Activity screen) {
        return (TextView) screen.findViewById(ViewIds.headerBar).findViewWithTag(com.ms.engage.widget.HeaderBarManager.BADGE_TAG);
    }

    @Test
    public void ideaCampaignLinkOpensTheCampaign() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity campaign = openLink(host, "/mlink/idea_session/" + Base64.getEncoder().encodeToString("C-1".getBytes("UTF-8")));
        assertEquals(IdeaCampaignDetailActivity.class, campaign.getClass());
        host.settle(a -> "Greener offices".equals(((TextView) campaign.findViewById(ViewIds.idea_campaign_title)).getText().toString()));
        TextView title = campaign.findViewById(ViewIds.idea_campaign_title);
        assertEquals("Greener offices", title.getText().toString());
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/campaigns/C-1.json")));
        // its header's add action reads as a word
        assertTrue(AppHost.shownTexts(campaign.findViewById(ViewIds.headerBar)).toString(), AppHost.shownTexts(campaign.findViewById(ViewIds.headerBar)).contains("Add"));
        View pager = campaign.findViewById(ViewIds.viewpager);
        assertTrue(pager.getHeight() > 0);

        // its ideas page lists the campaign's ideas; one tapped opens with its title and its page
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
        Fragment ideas = ideaTab((android.support.v4.app.FragmentActivity) campaign, IdeaFragment.class);
        host.settle(a -> textsOf(ideas).contains("Solar panels on the roof"));
        assertTrue(textsOf(ideas).toString(), !textsOf(ideas).contains("Bike to work week"));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/campaigns/C-1/ideas.json")));

        // an idea posted from the campaign's + goes out with the campaign, which then lists it
        campaign.getWindow().getDecorView().findViewWithTag(R.drawable.action_add).performClick();
        Activity composer = host.settle(a -> a != campaign);
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Recycle the coffee pods");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(a -> a == campaign);
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/ideas.json") && "C-1".equals(c.param(6))));
        ((IdeaFragment) ideas).onRefresh();
        host.settle(a -> textsOf(ideas).contains("Recycle the coffee pods"));
        assertTrue(textsOf(ideas).toString(), textsOf(ideas).contains("Recycle the coffee pods"));

        // alice up-votes an idea; its vote, tapped again, lists who voted
        ideaRowOf(ideas, "Solar panels on the roof").findViewById(ViewIds.upvote_btn).performClick();
        host.settle(a -> server.calls().stream().anyMatch(c -> c.path.equals("/api/ideas/I-1/upvote_idea.json")));
        ideaRowOf(ideas, "Solar panels on the roof").findViewById(ViewIds.upvote_btn).performClick();
        Activity voters = host.settle(a -> a != campaign && a.findViewById(ViewIds.expandable_colleague_list) != null
                && AppHost.shownTexts(a.findViewById(ViewIds.expandable_colleague_list)).contains("Carol Chen"));
        assertTrue(AppHost.shownTexts(voters.findViewById(ViewIds.expandable_colleague_list)).toString(), AppHost.shownTexts(voters.findViewById(ViewIds.expandable_colleague_list)).containsAll(Arrays.asList("Alice Archer", "Bob Baker", "Carol Chen")));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/ideas/get_idea_votes.json") && "I-1".equals(c.fields.get("id"))));
        voters.onBackPressed();
        host.settle(a -> a == campaign);

        // opened, the idea shows its votes and alice's own
        ideaRowOf(ideas, "Solar panels on the roof").findViewById(ViewIds.idea_container).performClick();
        Activity idea = host.settle(a -> a != campaign && a.findViewById(ViewIds.idea_web_view) != null
                && shadowOf((WebView) a.findViewById(ViewIds.idea_web_view)).getLastLoadedUrl() != null);
        assertEquals("https://" + server.domain() + "." + server.serverUrl() + "/mobile/ideas/I-1",
                shadowOf((WebView) idea.findViewById(ViewIds.idea_web_view)).getLastLoadedUrl());
        assertEquals("_felix_session_id=" + Engage.sessionId, android.webkit.CookieManager.getInstance()
                .getCookie(shadowOf((WebView) idea.findViewById(ViewIds.idea_web_view)).getLastLoadedUrl()));
        TextView ideaTitle = idea.findViewById(ViewIds.idea_title);
        assertEquals("Solar panels on the roof", ideaTitle.getText().toString());
        assertTrue(ideaTitle.getWidth() > 0 && ideaTitle.getHeight() > 0);
        assertEquals("Up votes 3", ((TextView) idea.findViewById(ViewIds.upvote_count)).getText().toString());
        assertTrue(idea.findViewById(ViewIds.idea_vote_status).isShown() && !idea.findViewById(ViewIds.upvote_icon).isShown());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowAppWidgetPartialUpdate.class)
    public void reminderWidgetFetchesRemindersAndSchedulesAlarm() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Context app = RuntimeEnvironment.getApplication();
        ReminderWidgetFetchJobIntentService.setJobRunning(false);
        // the home screen places the widget: the provider's onUpdate enqueues the fetch as a job
        // the widget's refresh updates the id it was given, none here: Android ignores an unknown id, the shadow needs one bound
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, WidgetProvider.class);
        info.initialLayout = R.layout.widget_layout;
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(AppWidgetManager.INVALID_APPWIDGET_ID, info);
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1000);
        assertEquals(ReminderWidgetFetchJobIntentService.class.getName(), job.getService().getClassName());

        // JobScheduler does not run here: hand the job's work to the service as its job engine does
        ReminderWidgetFetchJobIntentService service = Robolectric.buildService(ReminderWidgetFetchJobIntentService.class).create().get();
        Method work = ReminderWidgetFetchJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app, ReminderWidgetFetchJobIntentService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        host.settle(a -> ReminderWidgetFetchJobIntentService.widgetItems != null && !ReminderWidgetFetchJobIntentService.widgetItems.isEmpty());

        List<ReminderItem> items = ReminderWidgetFetchJobIntentService.widgetItems;
        assertEquals(1, items.size());
        assertEquals("Inspect the scaffolding", items.get(0).sourceText);
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.path.equals("/api/v2/reminders.json")));
        // the widget tells when it synced
        TextView synced = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(ViewIds.last_synced_at);
        assertEquals(View.VISIBLE, synced.getVisibility());
        assertTrue(synced.getText().toString(), synced.getText().toString().matches("Last synced \\d{1,2}:\\d\\d [AP]M"));
        assertEquals("Engage reminders", ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(ViewIds.title)).getText().toString());

        // the future reminder gets its alarm, as notifications are on for mobile; fired, it posts the reminder
        PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && shadowOf(a.operation).getRequestCode() == 6102).findFirst().get().operation;
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification reminder = posted.stream().filter(n -> n.contentView != null
                && AppHost.shownTexts(n.contentView.apply(app, null)).containsAll(Arrays.asList("Engage reminder", "Inspect the scaffolding"))).findFirst().get();

        // tapped, it opens the reminder's dialog, which shows what it reminds of (bob's reminder has no short note)
        reminder.contentIntent.send();
        host.settle(a -> a instanceof com.ms.engage.reminderwidget.ReminderRowActivity && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView message = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Inspect the scaffolding", message.getText().toString());
        assertTrue(message.isShown() && message.getWidth() > 0);
    }

    @Test
    public void noteLinkTappedInWebPageOpensTheNote() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openLink(host, "/mlink/form/" + Base64.getEncoder().encodeToString("44".getBytes("UTF-8")));
        assertEquals(BaseWebView.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").endsWith("/mobile/forms/44"));

        // a /mlink/ link of the company tapped in the page goes to the app's own screen
        WebView web = page.findViewById(ViewIds.webview);
        String link = "https://" + server.domain() + "." + server.serverUrl() + "/mlink/note/" + Base64.getEncoder().encodeToString("n-5001".getBytes("UTF-8"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Activity note = host.settle(a -> a != page);
        assertEquals(NotesDetailsViewKt.class, note.getClass());
        assertEquals("n-5001", note.getIntent().getStringExtra("noteId"));
    }

    @Test
    public void officeLocationsListNarrowOnSearchAndOpenWithDetails() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // the company pages' offices entry opens the locations list
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("engageapp://company_pages_list")).addCategory(Intent.CATEGORY_BROWSABLE);
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity pages = host.settle(a -> texts(a).contains("Our offices"));
        View entry = AppHost.shownView(pages.getWindow().getDecorView(), "Our offices");
        while (!(entry.getParent() instanceof android.support.v7.widget.RecyclerView) && !entry.hasOnClickListeners())
            entry = (View) entry.getParent();
        (entry.hasOnClickListeners() ? entry : entry.findViewById(ViewIds.row)).performClick();
        Activity shown = host.settle(a -> a != pages);
        assertTrue(shown.getClass().toString(), shown instanceof LocationScreen);
        host.settle(a -> texts(a).contains("Riverside Studio"));
        assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("North Park Office", "Harbour Tower", "Leeds")));
        // the 21 offices scrolled to their end, twice (its footer asks for page 2 again): the 21st is listed once
        android.support.v7.widget.RecyclerView all = shown.findViewById(ViewIds.locationList);
        for (int end = 0; end < 2; end++) {
            all.scrollToPosition(all.getAdapter().getItemCount() - 1);
            long later = System.currentTimeMillis() + 2_000;
            host.settle(a -> texts(a).contains("Regional Office 18") && System.currentTimeMillis() > later);
        }
        assertEquals(texts(shown).toString(), 1, java.util.Collections.frequency(texts(shown), "Regional Office 18"));
        // a word of more than three offices narrows the list alone; the page answered after it leaves the narrowed rows
        ((EditText) shown.findViewById(ViewIds.filter_edit_text)).setText("regional");
        long typed = System.currentTimeMillis() + 2_000;
        host.settle(a -> System.currentTimeMillis() > typed);
        List<String> regional = AppHost.boundTexts(all);
        assertTrue(regional.toString(), regional.contains("Regional Office 18") && !regional.contains("Harbour Tower") && !regional.contains("Fetching older"));

        // the quick-find box narrows the list as the user types, and asks the server for the word
        ((EditText) shown.findViewById(ViewIds.filter_edit_text)).setText("harb");
        host.settle(a -> !texts(a).contains("Riverside Studio") && server.calls().stream().anyMatch(c -> "harb".equals(c.fields.get("query"))));
        List<String> narrowed = texts(shown);
        assertTrue(narrowed.toString(), narrowed.contains("Harbour Tower") && !narrowed.contains("North Park Office"));

        android.support.v7.widget.RecyclerView list = shown.findViewById(ViewIds.locationList);
        View row = list.getChildAt(0).findViewById(ViewIds.locationItem);
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        Activity details = host.settle(a -> a != shown && texts(a).contains("+44 117 496 0000"));
        assertEquals(LocationDetailsScreen.class, details.getClass());
        assertTrue(server.calls().stream().anyMatch(c -> c.path.endsWith("/get_office_location_details") && "L-2".equals(c.fields.get("id"))));
        // an active office offers its holidays in the details' menu
        details.findViewById(ViewIds.image_action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> menu = AppHost.boundTexts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("View holidays", "View people at location")));

        // the offices' entry opened as a page, by its link, opens the locations list too
        assertTrue(host.followLink(server, "/mlink/site_page/" + android.util.Base64.encodeToString("9005".getBytes("UTF-8"), android.util.Base64.NO_WRAP)));
        Activity linked = host.settle(a -> a != details && texts(a).contains("Riverside Studio"));
        assertTrue(linked.getClass().toString(), linked instanceof LocationScreen);
        // one list: back leads to where the link was followed
        linked.onBackPressed();
        assertEquals(LocationDetailsScreen.class, host.settle(a -> a != linked).getClass());
        // the details' people row reads as its menu option; tapped, it shows the people at that office (Carol, not Bob)
        TextView people = details.findViewById(ViewIds.pplAtLocation);
        assertEquals("View people at location", people.getText().toString());
        assertTrue(people.isShown() && people.getWidth() > 0 && people.getHeight() > 0);
        people.performClick();
        Activity there = host.settle(a -> a instanceof ColleaguesListView && shownPage(a).contains("Carol Chen"));
        assertTrue(shownPage(there).toString(), shownPage(there).contains("Carol Chen") && !shownPage(there).contains("Bob Baker"));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/users.json") && "L-2".equals(c.fields.get("filter_by_location"))));
        // another office's row, opened after it, shows its own people (Bob at North Park Office)
        there.onBackPressed();
        host.settle(a -> a == details).onBackPressed();
        ((EditText) shown.findViewById(ViewIds.filter_edit_text)).setText("north");
        host.settle(a -> a == shown && AppHost.shownView(list, "North Park Office") != null);
        View north = AppHost.shownView(list, "North Park Office");
        while (north.getId() != ViewIds.locationItem)
            north = (View) north.getParent();
        north.performClick();
        host.settle(a -> a instanceof LocationDetailsScreen && a != details).findViewById(ViewIds.pplAtLocation).performClick();
        Activity others = host.settle(a -> a instanceof ColleaguesListView && a != there && shownPage(a).contains("Bob Baker"));
        assertTrue(shownPage(others).toString(), shownPage(others).contains("Bob Baker") && !shownPage(others).contains("Carol Chen"));
        com.ms.engage.model.EngageCache.selectedLocations.clear();   // kept in statics while the app runs: the next test starts without
        com.ms.engage.model.EngageCache.filterLoadState = 0;
    }

    @Test
    public void trackersListAndOneOpensItsPage() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity shown = openFromDrawer(host, "Trackers");
        assertEquals(TrackersListView.class, shown.getClass());
        host.settle(a -> texts(a).contains("Visitor log"));
        assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("Site safety inspections", "Equipment requests")));
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/v2/trackers.json")));

        // by name, the first row is the equipment requests; tapped, its page opens in the web view
        android.support.v7.widget.RecyclerView list = shown.findViewById(ViewIds.trackerRecycler);
        View row = list.getChildAt(0);
        assertEquals("Equipment requests", ((TextView) row.findViewById(ViewIds.trackerName)).getText().toString());
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // the page's web view loads once its cookies are set (after the screen's short setup task)
        Activity page = host.settle(a -> a != shown && a.findViewById(ViewIds.webview) instanceof WebView
                && shadowOf((WebView) a.findViewById(ViewIds.webview)).getLastLoadedUrl() != null);
        assertEquals(TrackerDetailsWebView.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(ViewIds.webview)).getLastLoadedUrl();
        assertEquals("https://" + server.domain() + "." + server.serverUrl() + "/mobile/forms/T-32", url);
    }

    @Test
    public void calendarAndEventLinksHandTheReactHostItsSettings() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity calendar = openLink(host, "/events/calendar?loc=t");
        assertEquals(RoosterReactActivity.class, calendar.getClass());
        host.settle(a -> reactArgs(a) != null);
        Bundle args = reactArgs(calendar);
        assertEquals("calendar", args.getString("screenType"));
        // the company's custom event types, read from the event settings, go to the calendar
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/events/get_event_setting_details.json")));
        assertTrue(Arrays.toString(args.getStringArray("customEventArray")), args.getStringArray("customEventArray")[0].startsWith("CE-1#:#Town hall#:#"));
        ReactRootView root = calendar.findViewById(ViewIds.react_rooster_rootview);
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);

        // the drawer's calendar entry opens the same host with the calendar
        Activity drawer = openFromDrawer(host, "Calendar");
        assertEquals(RoosterReactActivity.class, drawer.getClass());
        host.settle(a -> reactArgs(a) != null);
        assertTrue(reactArgs(drawer).getString("screenType"), reactArgs(drawer).getString("screenType").startsWith("calendar"));

        Activity event = openLink(host, "/mlink/event/" + Base64.getEncoder().encodeToString("E-77".getBytes("UTF-8")));
        assertEquals(RoosterReactActivity.class, event.getClass());
        host.settle(a -> reactArgs(a) != null);
        assertEquals("showeventdetails", reactArgs(event).getString("screenType"));
        assertEquals("E-77", reactArgs(event).getString("eventID"));

        // the event's page hands the host its menu's options as the calendar's script does (edit, delete, share, RSVP,
        // reminder, calendar; the event; its times, title, description, place): the menu offers RSVP, and
        // "Add to calendar" hands the phone's calendar the event
        assertTrue(AppHost.shownTexts(event.findViewById(ViewIds.headerBar)).contains("Event details"));
        java.lang.reflect.Field manager = RoosterReactActivity.class.getDeclaredField("reactInstanceManager");
        manager.setAccessible(true);
        com.ms.engage.reactactivity.RoosterModule module = (com.ms.engage.reactactivity.RoosterModule) ((com.facebook.react.ReactInstanceManager) manager.get(event))
                .getNativeModules().stream().filter(m -> m instanceof com.ms.engage.reactactivity.RoosterModule).findFirst().get();
        module.setEventDetailsMoreMenuOptions(false, false, true, true, true, false, "E-77", "Bob Baker", false,
                "1767261600000", "1767265200000", "Town hall", "The year ahead", "Main hall", false);
        ListView rsvpMenu = eventMenu(event);
        assertTrue(AppHost.shownTexts(rsvpMenu.getAdapter().getView(0, null, rsvpMenu)).contains("Change RSVP"));
        // not allowed to add it to a calendar: not offered
        assertEquals(1, rsvpMenu.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // a viewer who may only share the event and set a reminder has nothing in the menu: no menu
        module.setEventDetailsMoreMenuOptions(false, false, true, false, true, false, "E-77", "Bob Baker", false,
                "1767261600000", "1767265200000", "Town hall", "The year ahead", "Main hall", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(event.findViewById(ViewIds.headerBar).findViewWithTag(R.drawable.more_action) == null);
        // a viewer who may not edit, delete or RSVP, but may add the event to a calendar, share it or set a reminder: the menu is back
        module.setEventDetailsMoreMenuOptions(false, false, true, false, true, true, "E-77", "Bob Baker", false,
                "1767261600000", "1767265200000", "Town hall", "The year ahead", "Main hall", false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = eventMenu(event);
        List<String> options = new ArrayList<String>();
        int add = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View option = menu.getAdapter().getView(i, null, menu);
            options.addAll(AppHost.shownTexts(option));
            add = Integer.valueOf(R.string.str_add_to_calendar).equals(option.getTag()) ? i : add;
        }
        assertTrue(options.toString(), !options.contains("Change RSVP") && options.contains("Add to calendar"));
        menu.performItemClick(menu.getAdapter().getView(add, null, menu), add, add);
        Intent calendarEvent = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendarEvent.getAction());
        assertEquals("Town hall", calendarEvent.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        assertEquals(1767261600000L, calendarEvent.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // the calendar's search opens a conversation it found, as its script calls the module
        module.openChatItem("501");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.ms.engage.ui.MAComposeScreen.class.getName(), chat.getComponent().getClassName());
        assertEquals("501", chat.getStringExtra("conv_id"));
    }

    /** The event page's menu, opened from its header. */
    private static ListView eventMenu(Activity event) {
        event.findViewById(ViewIds.headerBar).findViewWithTag(R.drawable.more_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.more_option_list);
    }

    /** What the React host started its application with, or null before it started. */
    private static Bundle reactArgs(Activity activity) {
        ReactRootView root = activity.findViewById(ViewIds.react_rooster_rootview);
        return root == null ? null : root.getAppProperties();
    }

    /** Opens a module of the side drawer from the landing page (row 0 is the user's own row). */
    private static Activity openFromDrawer(AppHost host, String module) throws Exception {
        Activity landing = host.settle(a -> AppHost.drawerModules(a).contains(module));
        int row = AppHost.drawerModules(landing).indexOf(module) + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        return host.settle(a -> a != landing);
    }

    /** A link of the company's site, as the app's own link handling routes it from the screen in front. */
    private static Activity openLink(AppHost host, String path) throws Exception {
        Activity from = host.current();
        assertTrue(host.followLink(server, path));
        return host.settle(a -> a != from);
    }

    /** The texts of a list's rows, each adapter position bound into a fresh row. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<String>();
        android.support.v7.widget.RecyclerView list = activity.findViewById(listId);
        if (list == null || list.getAdapter() == null)
            return out;
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(AppHost.shownTexts(holder.itemView));
        }
        return out;
    }

    /** The texts of the people list's page in front. */
    private static List<String> shownPage(Activity people) {
        ColleaguesListView list = (ColleaguesListView) people;
        View page = list.pagerAdapter.getItem(((android.support.v4.view.ViewPager) list.findViewById(ViewIds.viewpager)).getCurrentItem()).getView();
        return page == null ? new ArrayList<String>() : AppHost.shownTexts(page);
    }

    /** The texts of the shown TextViews of the screen, in layout order. */
    private static List<String> texts(Activity activity) {
        // lets the frames due run, so lists bound since the last frame are laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppHost.shownTexts(activity.getWindow().getDecorView());
    }
}
