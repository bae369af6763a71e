package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.ColleaguesListView;
import com.ms.engage.ui.SelfProfileView;
import com.ms.engage.ui.ProjectListViewKt;
import com.ms.engage.widget.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The people and team screens, as a user reaches them: links tapped in content, tabs, buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PeopleTeamsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps a link inside content: the app's own DeepLinkHandler opens the screen it names. */
    private static Activity openLink(AppHost host, String path, Class<? extends Activity> screen) throws Exception {
        host.followLink(server, path);
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** Every text shown under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static boolean called(int from, String path) {
        List<StubServer.Call> calls = server.calls();
        return calls.subList(from, calls.size()).stream().anyMatch(c -> c.path.equals(path));
    }

    @Test
    public void directoryEveryoneTabListsColleagues() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity directory = openLink(host, "/sites/peoples/people_directory", ColleaguesListView.class);
        TabLayout tabs = directory.findViewById(R.id.tabs);
        tabs.getTabAt(3).select();
        View list = directory.findViewById(R.id.viewpager);
        host.settle(shown -> texts(list).contains("Bob Baker") && texts(list).contains("Carol Chen"));

        assertTrue(called(from, "/api/users/colleagues.json"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Bob Baker") && shown.contains("Carol Chen"));
        assertFalse(shown.contains("Dave Dunn"));
    }

    @Test
    public void colleagueProfileShowsAndFollows() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        String id = Base64.encodeToString("102".getBytes("UTF-8"), Base64.NO_WRAP);
        Activity profile = openLink(host, "/mlink/user/" + id, ColleagueProfileView.class);
        TextView name = profile.findViewById(R.id.name_txt);
        host.settle(shown -> "Bob Baker".contentEquals(name.getText()));

        assertTrue(called(from, "/api/v2/users/102.json"));
        assertEquals("Bob Baker", name.getText().toString());

        TextView follow = profile.findViewById(R.id.follow);
        follow.performClick();
        host.settle(shown -> called(from, "/follow"));
        StubServer.Call sent = server.calls().stream().filter(c -> c.path.equals("/follow")).findFirst().get();
        assertEquals("102", sent.fields.get("follower_id"));
        assertEquals(profile.getString(R.string.following_txt), follow.getText().toString());
    }

    /** A colleague tapped in the directory opens the profile, which stays once it has loaded; the directory goes under. */
    @Test
    public void profileOpenedFromDirectoryStays() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity directory = openLink(host, "/sites/peoples/people_directory", ColleaguesListView.class);
        ((TabLayout) directory.findViewById(R.id.tabs)).getTabAt(3).select();
        View list = directory.findViewById(R.id.viewpager);
        host.settle(shown -> texts(list).contains("Bob Baker"));
        View row = AppHost.shownView(list, "Bob Baker");
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        // the profile's info tab asks for Bob
        Activity profile = host.settle(shown -> shown instanceof ColleagueProfileView
                && "Bob Baker".contentEquals(((TextView) shown.findViewById(R.id.name_txt)).getText()) && called(from, "/api/v2/users/102.json"));

        assertTrue(profile instanceof ColleagueProfileView);
        assertFalse(profile.isFinishing());
        assertTrue(called(from, "/api/v2/users/102.json"));
        assertFalse(called(from, "/api/v2/users/null.json"));
    }

    @Test
    public void myProjectsListShowsTeamsAliceBelongsTo() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        View content = projects.findViewById(android.R.id.content);
        host.settle(shown -> texts(content).contains("Mobile App"));

        assertTrue(called(from, "/api/teams/get_all_teams.json"));
        List<String> shown = texts(content);
        assertTrue(shown.toString(), shown.contains("Mobile App") && shown.contains("Onboarding Guide"));
        assertFalse(shown.contains("Website Relaunch"));
        assertFalse(shown.contains("Social Club"));
    }

    @Test
    public void selfProfileRenamesMe() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        String id = Base64.encodeToString("101".getBytes("UTF-8"), Base64.NO_WRAP);
        Activity profile = openLink(host, "/mlink/user/" + id, SelfProfileView.class);
        View edit = profile.findViewById(R.id.profile_edit_btn);
        host.settle(shown -> edit.hasOnClickListeners());
        edit.performClick();
        android.widget.EditText nameEdit = profile.findViewById(R.id.edit_name_txt);
        nameEdit.setText("Alice Liddell");
        edit.performClick();
        TextView name = profile.findViewById(R.id.name_txt);
        host.settle(shown -> called(from, "/api/v2/users/101/update_profile.json"));

        StubServer.Call sent = server.calls().stream().filter(c -> c.path.equals("/api/v2/users/101/update_profile.json")).findFirst().get();
        assertEquals("PUT", sent.method);
        assertEquals("Alice Liddell", sent.params.get(0));
        // the server's answer names the saved profile
        host.settle(shown -> "Alice Liddell".equals(Engage.selfProfile.name));
        assertEquals("Alice Liddell", Engage.selfProfile.name);
        assertEquals("Alice Liddell", name.getText().toString());
    }
}
