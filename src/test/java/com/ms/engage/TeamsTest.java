package com.ms.engage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ms.engage.ui.AddEditTeamScreen;
import com.ms.engage.ui.DepartmentListViewKt;
import com.ms.engage.ui.GroupListViewKt;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.ProjectListViewKt;
import com.ms.engage.ui.ProjectMembersScreen;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The team screens (groups, projects, departments, a team's page), as a user reaches them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamsTest extends JobTest {

    @After
    public void clearTeams() {
        // the team lists other test classes open start from an empty cache, as after a fresh install
        com.ms.engage.model.TeamsCache.clearAll();
        // and a team wall's tabs ask their first pages again, as in a fresh app (a wall left open keeps them asked)
        com.ms.engage.model.EngageCache.isTeamFeedsLoaded = com.ms.engage.model.EngageCache.teamFeedRequested = com.ms.engage.model.EngageCache.syncRequested
                = com.ms.engage.model.EngageCache.teamFeedSafeRequested = com.ms.engage.model.EngageCache.refreshRequested = com.ms.engage.model.EngageCache.teamFeedDetailRequested = false;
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
        android.view.ViewGroup pager = teams.findViewById(R.id.viewpager);
        host.settle(shown -> AppHost.shownTexts(currentPage(pager)).contains(name));
        View row = AppHost.shownView(currentPage(pager), name);
        assertTrue(name + " shown in " + AppHost.shownTexts(currentPage(pager)), row != null && row.getWidth() > 0 && row.getHeight() > 0);
        return AppHost.shownTexts(currentPage(pager));
    }

    /** The team wall's tab of that title selected: the texts of its page, once it shows the given one. */
    private static List<String> wallTab(AppHost host, Activity wall, int title, String text) throws Exception {
        TabLayout tabs = wall.findViewById(R.id.tabs);
        int tab = 0;
        while (!wall.getString(title).equals(String.valueOf(tabs.getTabAt(tab).getText())))
            tab++;   // (no such tab: the test fails)
        tabs.getTabAt(tab).select();
        android.view.ViewGroup pager = wall.findViewById(R.id.view_pager);
        host.settle(shown -> AppHost.shownView(currentPage(pager), text) != null);
        assertTrue(wall.getString(title), AppHost.shownView(currentPage(pager), text).getHeight() > 0);
        return AppHost.shownTexts(currentPage(pager));
    }

    /** The pager's page on screen (the pager keeps its neighbour laid out beside it). */
    private static View currentPage(android.view.ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0)
                return pager.getChildAt(i);
        return pager;
    }

    @Test
    public void allProjectsTabListsEveryProject() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // another team list first: its teams of alice's do not stand in for every project
        listShowing(host, openLink(host, "/user/teams/group/list", GroupListViewKt.class), 0, "Social Club");
        int from = server.calls().size();
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        List<String> shown = listShowing(host, projects, 1, "Website Relaunch");
        assertTrue(shown.toString(), shown.contains("Mobile App") && shown.contains("Onboarding Guide"));
        assertFalse(shown.contains("Social Club"));
        assertTrue(called(from, "/api/teams/get_all_teams.json"));
        // All departments lists every department, though alice is in none
        shown = listShowing(host, openLink(host, "/user/teams/department/list", DepartmentListViewKt.class), 1, "Engineering");
        assertFalse(shown.toString(), shown.contains("Social Club") || shown.contains("Mobile App"));
    }

    @Test
    public void allGroupsTabListsEveryGroup() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity groups = openLink(host, "/user/teams/group/list", GroupListViewKt.class);
        List<String> shown = listShowing(host, groups, 1, "Book Club");
        // every group, and groups only
        assertTrue(shown.toString(), shown.contains("Social Club") && !shown.contains("Mobile App"));
        assertTrue(server.calls().subList(from, server.calls().size()).stream().anyMatch(c -> c.path.startsWith("/api/teams")));
    }

    /** J28: on a 13.01 server, bob's My departments lists his department. */
    @Test
    public void myDepartmentsTabListsBobsDepartment() throws Exception {
        StubServer base = server;
        server = serverOfVersion("13.01");
        try {
            bobsDepartments();
        } finally {
            server.stop();
            server = base;
        }
    }

    private void bobsDepartments() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        int from = server.calls().size();
        Activity departments = openLink(host, "/user/teams/department/list", DepartmentListViewKt.class);
        List<String> shown = listShowing(host, departments, 0, "Engineering");
        assertFalse(shown.contains("Social Club"));
        assertTrue(called(from, "/api/teams/get_all_teams.json"));
        // All departments pulled down right after switching to it, then back: the list's answer, come in after the page closed, passes it by
        int switched = server.calls().size();
        ((TabLayout) departments.findViewById(R.id.tabs)).getTabAt(1).select();
        ((com.ms.engage.ui.TeamListBaseFragment) ((com.ms.engage.ui.BaseTeamActivity) departments).getAdapterPager().getItem(1)).onRefresh();
        departments.onBackPressed();
        host.settle(front -> front != departments && called(switched, "/api/teams/get_all_teams.json"));
        assertTrue(departments.isDestroyed() && called(switched, "/api/teams/get_all_teams.json"));
    }

    /** J28: on a 13.01 server My Groups asks teams.json?show_by=group and lists the user's groups; All departments every department. */
    @Test
    public void myGroupsTabListsOnlyTheUsersGroups() throws Exception {
        StubServer base = server;
        server = serverOfVersion("13.01");
        try {
            AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
            Activity groups = openLink(host, "/user/teams/group/list", GroupListViewKt.class);
            List<String> shown = listShowing(host, groups, 0, "Social Club");
            host.screenshot("my-groups");
            // neither a project of hers nor a group she is not in
            assertFalse(shown.toString(), shown.contains("Mobile App") || shown.contains("Book Club"));
            assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/teams.json") && "group".equals(c.fields.get("show_by"))));
            // All departments lists Engineering, though alice is in none
            listShowing(host, openLink(host, "/user/teams/department/list", DepartmentListViewKt.class), 1, "Engineering");
        } finally {
            server.stop();
            server = base;
        }
    }

    @Test
    public void plusCreatesATeamWithTwoModules() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        listShowing(host, projects, 0, "Mobile App");
        projects.getWindow().getDecorView().findViewWithTag(R.drawable.action_add).performClick();
        Activity form = host.settle(shown -> shown instanceof AddEditTeamScreen && shown.findViewById(ViewIds.team_name) != null);
        // no name: the app's own message, nothing sent
        int from = server.calls().size();
        form.findViewById(ViewIds.next_btn).performClick();
        host.settle(shown -> true);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), form.getString(StringResourceIds.str_enter_name).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(called(from, "/api/projects.json"));

        ((EditText) form.findViewById(ViewIds.team_name)).setText("Design Sprint");
        form.findViewById(ViewIds.next_btn).performClick();
        // the team is made; the next step lists the modules it may have
        View list = host.settle(shown -> shown.findViewById(ViewIds.teamModuleList) != null
                && AppHost.shownView(shown.findViewById(ViewIds.teamModuleList), "Calendar") != null).findViewById(ViewIds.teamModuleList);
        host.screenshot("create-team-modules");
        for (String module : new String[]{"Wikis", "Calendar"}) {
            View row = AppHost.shownView(list, module);
            while (row.getParent() != list)
                row = (View) row.getParent();
            assertTrue(row.getHeight() > 0);
            row.findViewById(ViewIds.switchBtn).performClick();
        }
        form.findViewById(ViewIds.next_btn).performClick();
        Activity page = host.settle(shown -> shown instanceof ProjectDetailsView && called(from, "/api/teams/207.json")
                && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Feeds"));
        // its page offers just the modules chosen, beside its feeds and members
        List<String> offered = AppHost.shownTexts(openDrawer(host, page, "Members"));
        host.screenshot("created-team-drawer");
        assertTrue(offered.toString(), offered.containsAll(java.util.Arrays.asList("Feeds", "Members", "Wikis", "Calendar"))
                && !offered.contains("Pages") && !offered.contains("Posts") && !offered.contains("Files"));
        StubServer.Call modules = server.calls().stream().filter(c -> c.path.equals("/api/projects/207/manage_modules.json")).findFirst().get();
        assertTrue(modules.params.toString(), modules.params.stream().filter(p -> p.contains("\"true\"")).count() == 2
                && modules.params.stream().anyMatch(p -> p.contains("WIKIS") && p.contains("\"true\"")));
        // back on the list, the new team is listed
        page.onBackPressed();
        listShowing(host, host.settle(shown -> shown instanceof ProjectListViewKt), 0, "Design Sprint");
    }

    /** Taps the "Mobile App" row of My projects: its page once the stand-in gave its details. */
    private static Activity openMobileApp(AppHost host) throws Exception {
        return openTeam(host, 0, "Mobile App", 201);
    }

    /** Taps a team's row on a tab of the projects list: its page once the stand-in gave its details. */
    private static Activity openTeam(AppHost host, int tab, String team, int id) throws Exception {
        return openTeam(host, "/user/project", ProjectListViewKt.class, tab, team, id);
    }

    /** Taps a team's row on a tab of the list a link opens: its page once the stand-in gave its details. */
    private static Activity openTeam(AppHost host, String link, Class<? extends Activity> list, int tab, String team, int id) throws Exception {
        Activity projects = openLink(host, link, list);
        listShowing(host, projects, tab, team);
        int from = server.calls().size();
        View row = AppHost.shownView(currentPage(projects.findViewById(R.id.viewpager)), team);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        return host.settle(shown -> shown instanceof ProjectDetailsView
                && shown.getWindow().getDecorView().findViewWithTag(R.drawable.main_menu_logo) != null
                && called(from, "/api/teams/" + id + ".json") && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Feeds"));
    }

    /** Opens the team drawer from the header's menu: its list, once it shows the text. */
    private static ListView openDrawer(AppHost host, Activity page, String text) throws Exception {
        page.getWindow().getDecorView().findViewWithTag(R.drawable.main_menu_logo).performClick();
        View root = page.getWindow().getDecorView();
        host.settle(shown -> drawerList(root) != null && AppHost.shownView(drawerList(root), text) != null);
        return drawerList(root);
    }

    @Test
    public void myProjectsRowOpensTeamPageWithItsModules() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        // the header's menu opens the team's drawer: the team's name over its modules
        ListView drawer = openDrawer(host, page, "Members");
        host.screenshot("team-page");
        List<String> shown = AppHost.shownTexts(drawer);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Mobile App", "Feeds", "Members", "Pages", "Calendar")));
        View name = AppHost.shownView(drawer, "Mobile App");
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
    }

    /** The team drawer's module list: the one laid out with a size (the page's own navigation holds another). */
    private static ListView drawerList(View view) {
        return (ListView) shownWithId(view, R.id.options_list_id);
    }

    /** The first view under view with this id that is visible and laid out with a size, or null. */
    private static View shownWithId(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0)
            return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shownWithId(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Opens the team drawer from the header's menu and taps the module row with this label. */
    private static void tapModule(AppHost host, Activity page, String module) throws Exception {
        ListView modules = openDrawer(host, page, "Members");
        View drawer = modules;
        int position = 0;
        while (!module.equals(String.valueOf(modules.getAdapter().getItem(position))))
            position++;
        modules.setSelection(position);
        host.settle(shown -> AppHost.shownView(drawer, module) != null);
        View row = AppHost.shownView(drawer, module);
        while (row.getParent() != modules)
            row = (View) row.getParent();
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        modules.performItemClick(row, modules.getPositionForView(row), 0);
    }

    @Test
    public void membersModuleListsTheTeamsMembers() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        host.screenshot("team-page-landing");
        int from = server.calls().size();
        tapModule(host, page, "Members");
        Activity list = host.settle(shown -> shown instanceof ProjectMembersScreen
                && AppHost.shownTexts(shown.findViewById(R.id.members_list)).contains("Bob Baker"));
        host.screenshot("team-members");
        View bob = AppHost.shownView(list.findViewById(R.id.members_list), "Bob Baker");
        assertTrue(bob.getWidth() > 0 && bob.getHeight() > 0);
        assertTrue(AppHost.shownTexts(list.findViewById(R.id.members_list)).contains("Alice Archer"));
        assertTrue(called(from, "/api/projects/201/members.json"));
        // the page is asked for by limit and offset (applyPagingParams), not as the whole list
        assertTrue(server.calls().toString(), server.calls().subList(from, server.calls().size()).stream().anyMatch(c -> c.path.equals("/api/projects/201/members.json")
                && "500".equals(c.fields.get("limit")) && "0".equals(c.fields.get("offset"))));
    }

    @Test
    public void postsModuleListsTheTeamsPosts() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        int from = server.calls().size();
        tapModule(host, page, "Posts");
        Activity posts = host.settle(shown -> shown instanceof com.ms.engage.ui.PostView
                && AppHost.shownTexts(shown.findViewById(R.id.posts_list)).contains("Beta build for testers"));
        host.screenshot("team-posts");
        View post = AppHost.shownView(posts.findViewById(R.id.posts_list), "Beta build for testers");
        assertTrue(post.getWidth() > 0 && post.getHeight() > 0);
        assertTrue(server.calls().subList(from, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/posts.json") && "201".equals(c.fields.get("conversation_id"))));
        // the post opens in the reader, which is handed the post's page
        while (!(post.getParent() instanceof android.support.v7.widget.RecyclerView))
            post = (View) post.getParent();
        post.performClick();
        Activity reader = host.settle(shown -> shown instanceof com.ms.engage.ui.NewReaderPostDetailActivity && org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) shown.findViewById(R.id.pageWebView)).getLastLoadedUrl() != null);
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) reader.findViewById(R.id.pageWebView)).getLastLoadedUrl().endsWith("/mobile/posts/7301"));
    }

    @Test
    public void wikisModuleListsTheTeamsWikis() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        int from = server.calls().size();
        tapModule(host, page, "Wikis");
        Activity wikis = host.settle(shown -> shown instanceof com.ms.engage.ui.PostView
                && AppHost.shownTexts(shown.findViewById(R.id.posts_list)).contains("Release checklist"));
        host.screenshot("team-wikis");
        View wiki = AppHost.shownView(wikis.findViewById(R.id.posts_list), "Release checklist");
        assertTrue(wiki.getWidth() > 0 && wiki.getHeight() > 0);
        assertFalse(AppHost.shownTexts(wikis.findViewById(R.id.posts_list)).contains("Office guide"));
        assertTrue(server.calls().subList(from, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/v2/wikis.json") && "201".equals(c.fields.get("project_id"))));
    }

    @Test
    public void teamNameInTheDrawerOpensItsSummary() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        View name = AppHost.shownView(openDrawer(host, page, "Members"), "Mobile App");
        while (!name.hasOnClickListeners())
            name = (View) name.getParent();
        int from = server.calls().size();
        name.performClick();
        String description = "The company's phone app: releases, testing and store listings.";
        Activity summary = host.settle(shown -> shown instanceof com.ms.engage.ui.ProjectSummaryScreen
                && AppHost.shownView(shown.getWindow().getDecorView(), description) != null);
        host.screenshot("team-summary");
        assertTrue(AppHost.shownView(summary.getWindow().getDecorView(), description).getHeight() > 0);
        assertTrue(AppHost.shownTexts(summary.getWindow().getDecorView()).contains("Bob Baker"));
        assertTrue(called(from, "/api/teams/201.json"));
    }

    @Test
    public void teamNotificationSettingReachesTheServer() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        tapModule(host, page, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.MAGroupSettingsScreen);
        View notify = settings.findViewById(ViewIds.notify_details);
        assertTrue(notify.isShown() && notify.getHeight() > 0);
        notify.performClick();
        Activity options = host.settle(shown -> shown instanceof com.ms.engage.ui.NotificationSetting);
        options.findViewById(ViewIds.nothing).performClick();
        host.settle(shown -> true);
        host.screenshot("team-notify-options");
        int from = server.calls().size();
        options.getWindow().getDecorView().findViewWithTag(StringResourceIds.save_txt).performClick();
        // the stand-in stores it; the settings screen says what alice is notified of now
        String nothing = settings.getString(R.string.non_team_notif_pref_title, settings.getString(R.string.nothing_str));
        host.settle(shown -> shown == settings && AppHost.shownView(settings.findViewById(ViewIds.notify_details), nothing) != null);
        host.screenshot("team-notify");
        assertTrue(AppHost.shownView(settings.findViewById(ViewIds.notify_details), nothing).getHeight() > 0);
        assertTrue(server.calls().subList(from, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/teams/201/create_notification_setting_for_user.json") && "2".equals(c.param(0))));
    }

    /** The server refuses the team's notification option (alice was taken off the team meanwhile): the option kept stays, the screen stays open. */
    @Test
    public void refusedTeamNotificationSettingIsNotKept() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        tapModule(host, page, "Settings");
        host.settle(shown -> shown instanceof com.ms.engage.ui.MAGroupSettingsScreen);
        host.current().findViewById(ViewIds.notify_details).performClick();
        Activity options = host.settle(shown -> shown instanceof com.ms.engage.ui.NotificationSetting);
        int kept = com.ms.engage.model.TeamsCache.getTeamById("201").notificationOption;
        options.findViewById(kept == 1 ? ViewIds.nothing : ViewIds.importance).performClick();
        host.settle(shown -> true);
        List<Integer> members = server.seed().teams.stream().filter(t -> t.id == 201).findFirst().get().members;
        Integer alice = server.seed().findUser("alice").id;
        members.remove(alice);
        try {
            int from = server.calls().size();
            options.getWindow().getDecorView().findViewWithTag(StringResourceIds.save_txt).performClick();
            host.settle(shown -> called(from, "/api/teams/201/create_notification_setting_for_user.json"));
            settleLateAnswers();
            host.settle(shown -> true);
        } finally {
            members.add(0, alice);
        }
        assertEquals(kept, com.ms.engage.model.TeamsCache.getTeamById("201").notificationOption);
        assertTrue(host.current() == options && !options.isFinishing());
    }

    /** A group's page stays open, opened a second time too (the configuration has the groups module on). */
    @Test
    public void groupPageOpensAgain() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity first = openTeam(host, "/user/teams/group/list", GroupListViewKt.class, 0, "Social Club", 202);
        first.onBackPressed();
        Activity again = openTeam(host, "/user/teams/group/list", GroupListViewKt.class, 0, "Social Club", 202);
        host.settle(shown -> true);
        assertTrue(!again.isFinishing() && AppHost.shownTexts(again.findViewById(R.id.header_bar)).contains("Feeds"));
        assertTrue(AppHost.shownTexts(openDrawer(host, again, "Members")).contains("Social Club"));
    }

    /** J31: the owner edits a project from its drawer's Settings: the project's form opens, and the change reaches the stand-in. */
    @Test
    public void ownerEditsTheTeamFromItsSettings() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openOnboardingGuide(host);
        tapModule(host, page, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.MAGroupSettingsScreen);
        View edit = settings.findViewById(R.id.edit_team_layout);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        edit.performClick();
        Activity form = host.settle(shown -> shown instanceof AddEditTeamScreen && shown.findViewById(ViewIds.team_name) != null
                && "Onboarding Guide".contentEquals(((EditText) shown.findViewById(ViewIds.team_name)).getText()));
        host.screenshot("edit-team");
        // the form of a project, not of a group
        assertEquals("PRJ", ((AddEditTeamScreen) form).teamType);
        String description = "Read this first: the office, the tools, the people.";
        ((EditText) form.findViewById(ViewIds.team_name)).setText("Starter Guide");
        ((EditText) form.findViewById(ViewIds.team_description)).setText(description);
        int from = server.calls().size();
        form.findViewById(ViewIds.next_btn).performClick();
        host.settle(shown -> called(from, "/api/projects/205.json"));
        StubServer.Call sent = server.calls().subList(from, server.calls().size()).stream().filter(c -> c.path.equals("/api/projects/205.json")).findFirst().get();
        assertEquals("PUT", sent.method);
        assertEquals("Starter Guide", sent.param(1));
        assertEquals(description, sent.param(2));
        // saved, the form goes on to the project's modules
        host.settle(shown -> shown.findViewById(ViewIds.teamModuleList) != null);
        assertTrue(form.findViewById(ViewIds.teamModuleList).isShown());
        // the project lists, My and All, name it anew
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        assertFalse(listShowing(host, projects, 0, "Starter Guide").contains("Onboarding Guide"));
        assertFalse(listShowing(host, projects, 1, "Starter Guide").contains("Onboarding Guide"));
        // the other tests find the project by its name
        send("PUT", "projects/205.json", Engage.sessionId, "PRJ", "Onboarding Guide", "What a new colleague reads in the first week.", "", "", "M");
    }

    /** A project's link (/mlink/project/ and its id in Base64) opens its page, named, with its drawer's Pages row labelled. */
    @Test
    public void projectLinkOpensItsNamedPage() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        host.followLink(server, "/mlink/project/MjAx");
        Activity page = host.settle(shown -> shown instanceof ProjectDetailsView && called(from, "/api/teams/201.json")
                && shown.getWindow().getDecorView().findViewWithTag(R.drawable.main_menu_logo) != null
                && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Feeds"));
        host.screenshot("project-link");
        ListView drawer = openDrawer(host, page, "Members");
        host.screenshot("project-link-drawer");
        List<String> shown = AppHost.shownTexts(drawer);
        assertTrue(shown.toString(), shown.contains("Mobile App") && shown.contains("Pages"));
    }

    @Test
    public void calendarModuleOpensTheTeamsCalendar() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity page = openMobileApp(host);
        tapModule(host, page, "Calendar");
        Activity calendar = host.settle(shown -> shown instanceof com.ms.engage.reactactivity.RoosterReactActivity
                && shown.findViewById(R.id.react_rooster_rootview) != null
                && ((com.facebook.react.ReactRootView) shown.findViewById(R.id.react_rooster_rootview)).getAppProperties() != null);
        com.facebook.react.ReactRootView root = calendar.findViewById(R.id.react_rooster_rootview);
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        // the calendar is the team's
        assertTrue(String.valueOf(root.getAppProperties()), "calendarproject".equals(root.getAppProperties().getString("screenType")));
        assertTrue("201".equals(root.getAppProperties().getString("conv_id")) && "Mobile App".equals(root.getAppProperties().getString("conv_name")));
    }

    @Test
    public void nonMemberJoinsATeamFromItsDrawer() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // the drawer opened from the header's menu as the page shows, before the team's answer came in
        android.app.Application.ActivityLifecycleCallbacks early = new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity shown) {
                if (shown instanceof ProjectDetailsView)
                    shown.getWindow().getDecorView().findViewWithTag(R.drawable.main_menu_logo).performClick();
            }
            @Override public void onActivityCreated(Activity shown, android.os.Bundle state) { }
            @Override public void onActivityStarted(Activity shown) { }
            @Override public void onActivityPaused(Activity shown) { }
            @Override public void onActivityStopped(Activity shown) { }
            @Override public void onActivitySaveInstanceState(Activity shown, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(Activity shown) { }
        };
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(early);
        Activity page = openTeam(host, 1, "Website Relaunch", 204);
        org.robolectric.RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(early);
        View root = page.getWindow().getDecorView();
        host.settle(shown -> drawerList(root) != null && shownWithId(drawerList(root), R.id.join_btn) != null);
        ListView drawer = drawerList(root);
        assertTrue(AppHost.shownTexts(drawer).toString(), AppHost.shownTexts(drawer).containsAll(java.util.Arrays.asList("Website Relaunch", "Members")));
        host.screenshot("team-join");
        View join = shownWithId(drawer, R.id.join_btn);
        assertEquals("This Project is public: join the Project to take part.", String.valueOf(((android.widget.TextView) ((View) join.getParent()).findViewById(R.id.join_txt)).getText()));
        assertTrue(join.getHeight() > 0);
        int from = server.calls().size();
        join.performClick();
        // the stand-in makes alice a member; the page opens again as hers, with no join button
        Activity again = host.settle(shown -> shown != page && shown instanceof ProjectDetailsView && called(from, "/api/teams/204.json")
                && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Feeds"));
        assertTrue(server.calls().subList(from, server.calls().size()).stream().map(c -> c.method + " " + c.path).collect(java.util.stream.Collectors.toList()).toString(),
                called(from, "/api/projects/204/members/manage.json"));
        ListView modules = openDrawer(host, again, "Members");
        host.screenshot("team-joined");
        assertTrue(shownWithId(modules, R.id.join_btn) == null);

        // J29: she leaves it from its settings' Leave Team row; confirmed, the stand-in takes her off the team
        tapModule(host, again, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.MAGroupSettingsScreen);
        View leave = settings.findViewById(R.id.leave_team_layout_line);
        assertTrue(leave.isShown() && leave.getHeight() > 0 && AppHost.shownView(leave, "Leave Team") != null);
        leave.performClick();
        int left = server.calls().size();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.signout_yes_btn_id).performClick();
        // the team's screens close on the project list; the team's members no longer name her
        Activity projects = host.settle(shown -> shown instanceof ProjectListViewKt && called(left, "/api/conversations/204/leave.json"));
        String members = send("GET", "projects/204/members.json", Engage.sessionId);
        assertTrue(members, members.contains("Carol") && !members.contains("Alice"));
        // nor does My projects list it any more
        assertFalse(listShowing(host, projects, 0, "Mobile App").contains("Website Relaunch"));
    }

    /** Onboarding Guide's page from My projects' row (it opens on its wikis), once its team answer came in. */
    private static Activity openOnboardingGuide(AppHost host) throws Exception {
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        listShowing(host, projects, 0, "Onboarding Guide");
        View row = AppHost.shownView(currentPage(projects.findViewById(R.id.viewpager)), "Onboarding Guide");
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        int opened = server.calls().size();
        row.performClick();
        return host.settle(shown -> shown instanceof ProjectDetailsView && called(opened, "/api/teams/205.json")
                && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Wikis"));
    }

    /** J30: a team's wall lists its posts, its Mentions, Pinned and Unread tabs their own, and a post written from the wall's compose button shows on it. */
    @Test
    public void wallFromTheTeamDrawerTakesAPost() throws Exception {
        StubServer base = server;
        server = serverOfVersion("13.02");   // whose walls have the Pinned (13.01) and Unread (13.02) tabs
        try {
            wallTakesAPost();
        } finally {
            server.stop();
            server = base;
        }
    }

    private void wallTakesAPost() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        String seeded = "The first-week checklist for new starters is in the guide.";
        Activity wall = wallWithBobsPosts(host);
        // read a while before scrolling (the other tabs' first pages come in meanwhile): the wall asked its first page once
        long read = android.os.SystemClock.uptimeMillis() + 1000;
        host.settle(shown -> android.os.SystemClock.uptimeMillis() >= read);
        assertEquals(1, server.calls().subList(from, server.calls().size()).stream().filter(c -> c.path.equals("/api/projects/205/wall.json")
                && "P".equals(c.fields.get("feed_status_type")) && !c.fields.containsKey("offset")).count());
        // scrolled to its end, the wall asks for its next page, which holds the oldest post
        assertTrue(AppHost.shownView(scrolledToEnd(host, wall, seeded), seeded).getHeight() > 0);
        host.screenshot("team-wall");
        // Mentions lists the post naming alice, Pinned the pinned one, Unread those she has not read (bob's)
        String mention = "@alice the parking map goes on page two.";
        assertFalse(wallTab(host, wall, R.string.str_my_mentioned, mention).contains(seeded));
        assertFalse(wallTab(host, wall, R.string.unwatch, seeded).contains(mention));
        assertFalse(wallTab(host, wall, R.string.str_unread, "Week plan, part 22").contains(mention));
        assertTrue(called(from, "/api/projects/205/wall/mentions.json") && called(from, "/api/projects/205/wall/pinned.json")
                && called(from, "/api/projects/205/wall/unread.json"));
        ((TabLayout) wall.findViewById(R.id.tabs)).getTabAt(0).select();

        // the wall's compose button: Share an update, for the team
        View compose = wall.findViewById(ViewIds.compose_btn);
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(wall.getString(R.string.share_an_update));
        Activity composer = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen);
        String mine = "Day one: laptops are handed out at nine.";
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText(mine);
        composer.findViewById(ViewIds.share_btn).performClick();
        // back on the wall, the post sent
        host.settle(shown -> shown == wall && server.calls().stream().anyMatch(c -> c.method.equals("POST") && c.path.equals("/api/feeds.json")));
        StubServer.Call sent = server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/feeds.json")).reduce((a, b) -> b).get();
        assertEquals("205", sent.param(2));
        assertEquals(mine, sent.param(4));

        // pulled down, the wall lists the new post
        int again = server.calls().size();
        ((android.support.v7.widget.RecyclerView) wall.findViewById(ViewIds.direct_msg_recycler)).scrollToPosition(0);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ((com.ms.engage.ui.feed.team.ProjectWallScreen) wall)
                .getSupportFragmentManager().getFragments().get(0)).onRefresh();   // the list's pull to refresh
        host.settle(shown -> AppHost.shownView(wall.getWindow().getDecorView(), mine) != null);
        host.screenshot("team-wall-posted");
        assertTrue(AppHost.shownView(wall.getWindow().getDecorView(), mine).getHeight() > 0);
        assertTrue(called(again, "/api/projects/205/wall.json"));
        // pulled down, the wall still pages to its end
        assertTrue(AppHost.shownView(scrolledToEnd(host, wall, seeded), seeded).getHeight() > 0);
        // settled, the wall asks for no more pages: an empty page ends the list
        long quiet = android.os.SystemClock.uptimeMillis() + 1000;
        host.settle(shown -> android.os.SystemClock.uptimeMillis() >= quiet);
        int settled = server.calls().size();
        long later = android.os.SystemClock.uptimeMillis() + 1000;
        host.settle(shown -> android.os.SystemClock.uptimeMillis() >= later);
        assertFalse(called(settled, "/api/projects/205/wall.json"));

        // the wall's own drawer, from its header's menu: alice is a member, so no join footer
        ListView modules = openDrawer(host, wall, "Feeds");
        host.screenshot("team-wall-drawer");
        assertTrue(AppHost.shownTexts(modules).toString(), shownWithId(modules, R.id.join_btn) == null
                && AppHost.shownView(modules, "Join") == null && AppHost.shownTexts(modules).stream().noneMatch(t -> t.contains("is public")));

        // Back, bob posts there meanwhile: the wall opened again from the team's drawer asks its first page and lists his post
        wall.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Activity page = host.settle(shown -> shown instanceof ProjectDetailsView);
        String lunch = "Lunch is on the team today.";
        send("POST", "feeds.json", bob, "102", "project", "205", "E", lunch);
        int reopened = server.calls().size();
        tapModule(host, page, "Feeds");
        Activity reopenedWall = host.settle(shown -> shown != wall && AppHost.shownView(shown.getWindow().getDecorView(), lunch) != null);
        assertTrue(called(reopened, "/api/projects/205/wall.json") && AppHost.shownView(reopenedWall.getWindow().getDecorView(), lunch).getHeight() > 0);
    }

    /** bob's session, signed in elsewhere. */
    private String bob;

    /** The feed settings opened (so a 13.02 wall has its Mentions, Pinned and Unread tabs), then Onboarding Guide's wall from its drawer, after bob has posted 22 updates to it. */
    private Activity wallWithBobsPosts(AppHost host) throws Exception {
        // the feed settings, from the feed title's menu, read the tabs the user keeps (Unread among them); back to the feed
        Activity landing = host.settle(shown -> AppHost.shownView(shown.getWindow().getDecorView(), "Welcome to the Acme feed, everyone!") != null);
        View title = AppHost.shownView(landing.getWindow().getDecorView(), landing.getString(R.string.str_whats_new));
        (title != null ? title : AppHost.shownView(landing.getWindow().getDecorView(), landing.getString(R.string.str_all_primary_feed))).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(menu.getMenu().size() - 1));
        Activity settings = host.settle(shown -> shown != landing && AppHost.shownView(shown.getWindow().getDecorView(), "Unread") != null);
        settings.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Onboarding Guide opens on its wikis: its drawer's Feeds opens the team's wall as its own screen
        Activity page = openOnboardingGuide(host);
        // bob, signed in elsewhere, posts 22 updates to the team: with the seeded one, more than the wall's page of 20
        bob = signInElsewhere("bob", "Builder-22");
        for (int i = 1; i <= 22; i++)
            send("POST", "feeds.json", bob, "102", "project", "205", "E", "Week plan, part " + i);
        tapModule(host, page, "Feeds");
        return host.settle(shown -> shown instanceof com.ms.engage.ui.feed.team.ProjectWallScreen
                && AppHost.shownView(shown.getWindow().getDecorView(), "Week plan, part 22") != null);
    }

    /** J30: carol's wall pages to its end though her Mentions tab answers empty (that answer ended the shown list at 20: 'No more feeds'). */
    @Test
    public void wallPagesToItsEndWhileAnotherTabAnswersEmpty() throws Exception {
        StubServer base = server;
        server = serverOfVersion("13.02");
        try {
            server.seed().findUser("carol").firstLogin = false;   // past her first sign-in's steps
            server.seed().findUser("carol").loggedInBefore = true;
            AppHost host = AppHost.signedIn(server, "carol", "Carousel-333");
            Activity wall = wallWithBobsPosts(host);
            // read a while: the other tabs' first pages (her Mentions an empty one) come in meanwhile
            long read = android.os.SystemClock.uptimeMillis() + 1500;
            host.settle(shown -> android.os.SystemClock.uptimeMillis() >= read);
            // scrolled to its end, the wall asks for its next page, which holds the oldest post (no 'No more feeds' at 20)
            String seeded = "The first-week checklist for new starters is in the guide.";
            assertTrue(AppHost.shownView(scrolledToEnd(host, wall, seeded), seeded).getHeight() > 0);
        } finally {
            server.stop();
            server = base;
        }
    }

    /** The wall's list scrolled to its last row, as a user does, until the text shows there; the list. */
    private static View scrolledToEnd(AppHost host, Activity wall, String text) throws Exception {
        android.support.v7.widget.RecyclerView list = wall.findViewById(ViewIds.direct_msg_recycler);
        host.settle(shown -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppHost.shownView(list, text) != null;
        });
        return list;
    }

    /** An edited team post that the team's item cache holds shows the new text. */
    @Test
    public void editedPostUpdatesTheTeamsCachedItem() {
        java.util.HashMap<String, Object> fields = new java.util.HashMap<>();
        fields.put("HI", "9001");
        fields.put("HT", "E");
        fields.put("TE", "E");
        fields.put("SB", "");
        fields.put("ME", "Onboarding Guide");
        fields.put("MX", "Week plan");
        fields.put("FTG", "");
        fields.put("LC", "0");
        com.ms.engage.model.FeedItem post = new com.ms.engage.model.FeedItem(fields);
        com.ms.engage.model.MediaAlbum.itemCache.put(post.feedId, post);
        try {
            new com.ms.engage.model.MediaAlbum("205", "Onboarding Guide").updateCachedItem(post, true, "Week plan, edited");
            assertEquals("Week plan, edited", post.text);
            assertTrue(post.isPinned);
        } finally {
            com.ms.engage.model.MediaAlbum.itemCache.clear();
        }
    }

    @Test
    public void teamSuggestionRowShowsTheTeamName() {
        // the team suggestions of a "to" field: the adapter, made with its context and row layout, shows the team's name in a row
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.ms.engage.ui.ContactListAdapter adapter = new com.ms.engage.ui.ContactListAdapter(app, R.layout.ma_contact_item_layout) {};
        adapter.getFilter();
        adapter.setItems(new java.util.ArrayList<>(java.util.Arrays.asList(new com.ms.engage.model.MediaAlbum("301", "Launch crew"))));
        View row = adapter.getView(0, null, new android.widget.FrameLayout(app));
        assertEquals("Launch crew", ((android.widget.TextView) row.findViewById(ViewIds.contact_name)).getText().toString());
    }

    /** A team award's awardees: "specific members" asks the server for the team's members once, and the picker lists them. */
    @Test
    public void awardToSpecificMembersOpensThePickerOfTheTeamsMembers() throws Exception {
        com.ms.engage.model.TeamCache.clear();   // the team's members not held yet
        try {
            AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
            Activity page = openMobileApp(host);
            int from = server.calls().size();
            // as the team's award composer asks for its awardees
            page.startActivityForResult(new android.content.Intent(page, com.ms.engage.ui.AwardSelectionMemberScreen.class).putExtra("projectId", "201")
                    .putStringArrayListExtra("colleague_id_list", new java.util.ArrayList<String>()), 3);
            Activity awardees = host.settle(shown -> shown instanceof com.ms.engage.ui.AwardSelectionMemberScreen);
            awardees.findViewById(R.id.specific_members).performClick();
            Activity picker = host.settle(shown -> shown instanceof com.ms.engage.ui.AddCoworkerScreen && AppHost.shownView(shown.getWindow().getDecorView(), "Bob Baker") != null);
            long asked = server.calls().subList(from, server.calls().size()).stream().filter(c -> c.path.equals("/api/projects/201/members.json")).count();
            assertTrue(asked + " member requests, in front " + picker.getClass().getSimpleName(), asked == 1 && picker instanceof com.ms.engage.ui.AddCoworkerScreen);
        } finally {
            com.ms.engage.model.TeamCache.clear();
        }
    }
}
