package com.ms.engage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListView;

import com.ms.engage.ui.DepartmentListViewKt;
import com.ms.engage.ui.GroupListViewKt;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.ProjectListViewKt;
import com.ms.engage.ui.ProjectMembersScreen;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The team screens (groups, projects, departments, a team's page), as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // the team lists other test classes open start from an empty cache, as after a fresh install
        com.ms.engage.model.TeamsCache.clearAll();
    }

    private static boolean called(int from, String path) {
        return server.calls().subList(from, server.calls().size()).stream().anyMatch(c -> c.path.equals(path));
    }

    /** Follows a link of the company's site; the app's link handling opens the screen it names. */
    private static Activity openLink(AppHost host, String path, Class<? extends Activity> screen) throws Exception {
        host.followLink(server, path);
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** The list of the page shown under the tabs, once it holds the given team. */
    private static List<String> listShowing(AppHost host, Activity teams, int tab, String name) throws Exception {
        host.settle(shown -> teams.findViewById(R.id.tabs) != null && ((TabLayout) teams.findViewById(R.id.tabs)).getTabCount() > tab);
        ((TabLayout) teams.findViewById(R.id.tabs)).getTabAt(tab).select();
        View pager = teams.findViewById(R.id.viewpager);
        host.settle(shown -> AppHost.shownTexts(pager).contains(name));
        View row = AppHost.shownView(pager, name);
        assertTrue(name + " shown in " + AppHost.shownTexts(pager), row != null && row.getWidth() > 0 && row.getHeight() > 0);
        return AppHost.shownTexts(pager);
    }

    @Test
    public void allProjectsTabListsEveryProject() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        List<String> shown = listShowing(host, projects, 1, "Website Relaunch");
        assertTrue(shown.toString(), shown.contains("Mobile App") && shown.contains("Onboarding Guide"));
        assertFalse(shown.contains("Social Club"));
        assertTrue(called(from, "/api/teams/get_all_teams.json"));
    }

    @Test
    public void allGroupsTabListsSocialClub() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity groups = openLink(host, "/user/teams/group/list", GroupListViewKt.class);
        listShowing(host, groups, 1, "Social Club");
        assertTrue(server.calls().subList(from, server.calls().size()).stream().anyMatch(c -> c.path.startsWith("/api/teams")));
    }

    @Test
    public void myDepartmentsTabListsBobsDepartment() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        int from = server.calls().size();
        Activity departments = openLink(host, "/user/teams/department/list", DepartmentListViewKt.class);
        List<String> shown = listShowing(host, departments, 0, "Engineering");
        assertFalse(shown.contains("Social Club"));
        assertTrue(called(from, "/api/teams/get_all_teams.json"));
    }

    /** The shown bars (toolbars) under root that stand above the given bar on the screen. */
    private static List<View> barsAbove(View root, View bar) {
        List<View> out = new java.util.ArrayList<>();
        int[] at = new int[2], barAt = new int[2];
        bar.getLocationInWindow(barAt);
        if (root instanceof Toolbar && root != bar && root.isShown() && root.getHeight() > 0) {
            root.getLocationInWindow(at);
            if (at[1] < barAt[1])
                out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            out.addAll(barsAbove(((ViewGroup) root).getChildAt(i), bar));
        return out;
    }

    /** Taps the team's row in the tab's list; its page once it has its details and names its landing module. */
    private static Activity openTeamPage(AppHost host, Activity teams, int tab, String team) throws Exception {
        listShowing(host, teams, tab, team);
        View row = AppHost.shownView(teams.findViewById(R.id.viewpager), team);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        int from = server.calls().size();
        row.performClick();
        // its details asked for, its header naming the landing module
        return host.settle(shown -> shown instanceof ProjectDetailsView && server.calls().subList(from, server.calls().size()).stream()
                .anyMatch(c -> c.path.startsWith("/api/teams/")) && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Feeds"));
    }

    /** Opens the team drawer from the header's menu, once it shows the given text. */
    private static View openTeamDrawer(AppHost host, Activity page, String text) throws Exception {
        page.getWindow().getDecorView().findViewWithTag(R.drawable.main_menu_logo).performClick();
        View drawer = page.findViewById(R.id.nav_view);
        // the drawer slides in as the screen is drawn frame by frame
        host.settle(shown -> drawn(page) && AppHost.shownTexts(drawer).contains(text));
        return drawer;
    }

    /** Draws the screen once, as a frame does (sliding views move on). */
    private static boolean drawn(Activity page) {
        View root = page.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0)
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Scrolls the team drawer to the module row with this label and taps it. */
    private static void tapModule(AppHost host, View drawer, String module) throws Exception {
        ListView modules = drawer.findViewById(R.id.options_list_id);
        int position = 0;
        while (!module.equals(String.valueOf(modules.getAdapter().getItem(position))))
            position++;
        modules.setSelection(position);
        host.settle(shown -> AppHost.shownView(drawer, module) != null);
        View row = (View) AppHost.shownView(drawer, module).getParent();
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        modules.performItemClick(row, modules.getPositionForView(row), 0);
    }

    @Test
    public void myProjectsRowOpensTeamPageWithItsModulesAndMembers() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        int from = server.calls().size();
        Activity page = openTeamPage(host, projects, 0, "Mobile App");
        assertTrue(called(from, "/api/teams/201.json"));
        // one header bar: the team page's own, on top
        List<View> above = barsAbove(page.getWindow().getDecorView(), page.findViewById(R.id.header_bar));
        int[] at = new int[2];
        page.findViewById(R.id.header_bar).getLocationInWindow(at);
        StringBuilder seen = new StringBuilder("header bar at " + at[1] + ";");
        for (View bar : above) {
            bar.getLocationInWindow(at);
            seen.append(' ').append(bar.getClass().getSimpleName()).append('#').append(bar.getId()).append('@').append(at[1]).append('/').append(bar.getHeight());
        }
        assertTrue(seen.toString(), above.isEmpty());
        // the header's menu opens the team's drawer: the team's name and its modules
        View drawer = openTeamDrawer(host, page, "Members");
        host.screenshot("team-page");
        assertTrue(AppHost.shownTexts(drawer).toString(), AppHost.shownTexts(drawer).containsAll(Arrays.asList("Mobile App", "Feeds", "Members")));
        View members = AppHost.shownView(drawer, "Members");
        assertTrue(members.getWidth() > 0 && members.getHeight() > 0);
        // Members lists the team's members
        tapModule(host, drawer, "Members");
        Activity list = host.settle(shown -> shown instanceof ProjectMembersScreen
                && AppHost.shownTexts(shown.findViewById(R.id.members_list)).contains("Bob Baker"));
        host.screenshot("team-members");
        View bob = AppHost.shownView(list.findViewById(R.id.members_list), "Bob Baker");
        assertTrue(bob.getWidth() > 0 && bob.getHeight() > 0);
        assertTrue(AppHost.shownTexts(list.findViewById(R.id.members_list)).contains("Alice Archer"));
        assertTrue(called(from, "/api/projects/201/members.json"));
    }
}
