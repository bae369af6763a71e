package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;

import com.ms.engage.ui.ChooseWikiScreen;
import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.CompanyNewsScreen;
import com.ms.engage.ui.NewReaderPostDetailActivity;
import com.ms.engage.ui.PageDetailActivity;
import com.ms.engage.ui.PostCommentListView;
import com.ms.engage.ui.PostListView;
import com.ms.engage.ui.PostView;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.ui.MoveWiki;
import com.ms.engage.ui.SelectProjects;
import com.ms.engage.ui.wikis.WikiListView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The content screens: posts, wikis, company pages and news. */
public class ContentTest extends JobTest {

    /** The wikis screen from its link, with its Recent tab selected. */
    private static WikiListView recentWikis(AppHost host) throws Exception {
        WikiListView wikis = (WikiListView) follow(host, "/user/wikis/list", WikiListView.class);
        TabLayout tabs = wikis.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (String.valueOf(tabs.getTabAt(i).getText()).toLowerCase().contains("recent"))
                tabs.getTabAt(i).select();
        return wikis;
    }

    /** Follows a link to the company site as the app's own link handling does. */
    private static Activity follow(AppHost host, String path, Class<?> screen) throws Exception {
        assertTrue(host.followLink(server, path));
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** Wikis, from the app's wikis link: the All tab, selected once the tabs' lists came in, lists the company's wikis. */
    @Test
    public void wikisAllTabListsTheWikis() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        WikiListView wikis = (WikiListView) follow(host, "/user/wikis/list", WikiListView.class);
        TabLayout tabs = wikis.findViewById(R.id.tabs);
        tabs.getTabAt(0).select();
        host.settle(shown -> wikiTexts(shown).contains("Office guide") && com.ms.engage.model.EngageCache.allWikis.subItems.size() > 1);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        host.settle(shown -> wikiTexts(shown).contains("Office guide"));

        List<String> shown = wikiTexts(wikis);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Engineering handbook", "Office guide")));
        assertFalse(wikis.currentFragment().getView().findViewById(R.id.emptyView).isShown());
        assertEquals("Pinned", String.valueOf(tabs.getTabAt(1).getText()));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/conversation_for_tree.json")
                && "0".equals(call.fields.get("offset"))));

        // a wiki tapped there opens in the reader
        tapRow(wikis.currentFragment().getView(), "Office guide");
        Activity reader = host.settle(page -> page instanceof NewReaderPostDetailActivity && pageShown(page) != null);
        assertEquals(mobilePage(server, "wikis", "9602"), pageShown(reader));
        assertTrue(pageDrawn(reader));
    }

    /** The Recent tab lists the wikis last updated first, asking the stand-in once. */
    @Test
    public void wikisRecentTabListsTheWikis() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        long before = recentCalls();
        WikiListView wikis = recentWikis(host);
        host.settle(shown -> wikiTexts(shown).contains("Office guide"));

        List<String> shown = wikiTexts(wikis);
        assertTrue(shown.toString(), shown.indexOf("Engineering handbook") >= 0
                && shown.indexOf("Engineering handbook") < shown.indexOf("Office guide"));
        assertTrue(recentCalls() - before <= 2);

        // the search box narrows the list as the user types; emptied, it shows the whole list again
        EditText search = wikis.currentFragment().getView().findViewById(R.id.filter_edit_text);
        search.setText("office");
        host.settle(page -> !wikiTexts(page).contains("Engineering handbook"));
        assertTrue(wikiTexts(wikis).toString(), wikiTexts(wikis).contains("Office guide") && !wikiTexts(wikis).contains("Engineering handbook"));
        search.setText("");
        host.settle(page -> wikiTexts(page).contains("Engineering handbook"));
        assertTrue(wikiTexts(wikis).toString(), wikiTexts(wikis).containsAll(Arrays.asList("Engineering handbook", "Office guide")));
    }

    /** A wiki tapped in the Recent tab opens its reader, which asks for the wiki and draws its page. */
    @Test
    public void wikiOpensAndReads() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        WikiListView wikis = recentWikis(host);
        host.settle(shown -> wikiTexts(shown).contains("Office guide"));
        tapRow(wikis.currentFragment().getView(), "Office guide");
        Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity && pageShown(shown) != null);
        assertEquals(mobilePage(server, "wikis", "9602"), pageShown(reader));
        assertTrue(pageDrawn(reader));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.matches("/api/(v2/)?wikis/9602\\.json")));
    }

    /** A wiki's options in the All tab, with its permissions from the stand-in, offer its owner Move, Rename (with its name to edit) and Delete; moved to one of the user's teams, it leaves the All tab. */
    @Test
    public void wikiMovesToATeam() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        WikiListView wikis = recentWikis(host);
        TabLayout tabs = wikis.findViewById(R.id.tabs);
        // the All tab lists the wiki, and its options there offer its owner Move, Rename and Delete
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        host.settle(shown -> wikiTexts(shown).contains("Onboarding notes"));
        assertTrue(wikiTexts(wikis).toString(), wikiTexts(wikis).contains("Onboarding notes"));
        View options = wikiOptions(host, wikis, "Onboarding notes", "Move");
        assertTrue(AppHost.shownTexts(options).toString(), AppHost.shownTexts(options).containsAll(Arrays.asList("Rename", "Delete")));
        // Rename offers the wiki's name to edit
        tapRow(options, "Rename");
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Onboarding notes", String.valueOf(((TextView) rename.findViewById(R.id.ed_comment)).getText()));
        rename.findViewById(R.id.cancel_btn).performClick();
        tapRow(wikiOptions(host, wikis, "Onboarding notes", "Move"), "Move");
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/get_permissions.json") && "9604".equals(call.fields.get("wiki_id"))));

        long trees = server.calls().stream().filter(call -> call.path.equals("/api/v2/wikis/conversation_for_tree.json")).count();
        Activity move = pickTeam(host);
        move.findViewById(R.id.action_btn).performClick();
        assertTrue(host.settle(shown -> !(shown instanceof MoveWiki)) instanceof WikiListView);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/move_wiki_page.json")
                && "9604".equals(call.param(0)) && "201".equals(call.param(2))));

        // the All tab asks for the company's top wikis anew: the wiki now stands in its team
        host.settle(shown -> wikiTexts(shown).contains("Office guide") && !wikiTexts(shown).contains("Onboarding notes")
                && server.calls().stream().filter(call -> call.path.equals("/api/v2/wikis/conversation_for_tree.json")).count() > trees);
        assertFalse(wikiTexts(wikis).toString(), wikiTexts(wikis).contains("Onboarding notes"));
    }

    /** A wiki moved under another wiki of the team: the parent picker lists the team's wikis, and the parent then counts it. */
    @Test
    public void wikiMovesUnderAnotherWiki() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        WikiListView wikis = recentWikis(host);
        tapRow(wikiOptions(host, wikis, "Onboarding notes", "Move"), "Move");
        Activity move = pickTeam(host);
        move.findViewById(R.id.select_folder_layout).performClick();
        Activity parents = host.settle(shown -> shown instanceof ChooseWikiScreen && AppHost.shownView(shown.getWindow().getDecorView(), "Release checklist") != null);
        View row = AppHost.shownView(parents.getWindow().getDecorView(), "Release checklist");
        while (row.findViewById(R.id.radio_btn) == null)
            row = (View) row.getParent();
        assertTrue(row.getHeight() > 0);
        row.findViewById(R.id.radio_btn).performClick();
        parents.findViewById(R.id.action_btn).performClick();
        TextView parent = move.findViewById(R.id.parentWiki);
        host.settle(shown -> shown == move && "Release checklist".contentEquals(parent.getText()));
        assertTrue(parent.isShown() && parent.getHeight() > 0);

        move.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> shown == wikis && wikiTexts(shown).contains("1 Subwiki"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/move_wiki_page.json")
                && "9604".equals(call.param(0)) && "9603".equals(call.param(1)) && "201".equals(call.param(2))));
        assertTrue(AppHost.shownView(wikis.currentFragment().getView(), "1 Subwiki").getWidth() > 0);

        // the parent's sub-wikis list it
        tapRow(wikiOptions(host, wikis, "Release checklist", "View sub wiki"), "View sub wiki");
        Activity subWikis = host.settle(shown -> shown instanceof PostView && AppHost.shownView(shown.getWindow().getDecorView(), "Onboarding notes") != null);
        assertTrue(AppHost.shownView(subWikis.getWindow().getDecorView(), "Onboarding notes").getHeight() > 0);
        assertTrue(AppHost.shownView(subWikis.findViewById(R.id.headerBar), "Release checklist").getWidth() > 0);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/get_children_wikis.json") && "9603".equals(call.fields.get("parent_id"))));
    }

    /** A wiki duplicated from its options in the All tab: the stand-in keeps the copy and the Recent tab lists it; there its owner renames the copy, then deletes it, and the list shows each at once. */
    @Test
    public void wikiIsDuplicated() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        WikiListView wikis = recentWikis(host);
        TabLayout tabs = wikis.findViewById(R.id.tabs);
        host.settle(shown -> wikiTexts(shown).contains("Office guide"));
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        tapRow(wikiOptions(host, wikis, "Office guide", "Duplicate"), "Duplicate");
        host.settle(shown -> wikiTexts(shown).contains("Copy of Office guide"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/create_duplicate_wiki.json") && "9602".equals(call.param(0))));
        tabs.getTabAt(0).select();
        host.settle(shown -> wikiTexts(shown).contains("Copy of Office guide"));
        assertTrue(wikiTexts(wikis).toString(), AppHost.shownView(wikis.currentFragment().getView(), "Copy of Office guide").getHeight() > 0);

        // back in the All tab, the copy renamed shows its new name
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        tapRow(wikiOptions(host, wikis, "Copy of Office guide", "Rename"), "Rename");
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.ed_comment)).setText("Visitors' guide");
        rename.findViewById(R.id.submit_btn).performClick();
        host.settle(shown -> wikiTexts(shown).contains("Visitors' guide"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/rename.json") && "Visitors' guide".equals(call.param(1))));
        assertTrue(wikiTexts(wikis).toString(), wikiTexts(wikis).contains("Visitors' guide") && !wikiTexts(wikis).contains("Copy of Office guide"));
        // and so does the Recent tab
        tabs.getTabAt(0).select();
        host.settle(shown -> wikiTexts(shown).contains("Visitors' guide"));
        assertTrue(wikiTexts(wikis).toString(), wikiTexts(wikis).contains("Visitors' guide") && !wikiTexts(wikis).contains("Copy of Office guide"));
        // deleted in All, it leaves the list, and the Recent tab
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        tapRow(wikiOptions(host, wikis, "Visitors' guide", "Delete"), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.signout_yes_btn_id).performClick();
        host.settle(shown -> !wikiTexts(shown).contains("Visitors' guide"));
        assertTrue(server.calls().stream().anyMatch(call -> call.method.equals("DELETE") && call.path.matches("/api/v2/wikis/\\d+\\.json")));
        assertTrue(wikiTexts(wikis).toString(), !wikiTexts(wikis).contains("Visitors' guide") && wikiTexts(wikis).contains("Office guide"));
        tabs.getTabAt(0).select();
        host.settle(shown -> !wikiTexts(shown).contains("Visitors' guide"));
        assertTrue(wikiTexts(wikis).toString(), !wikiTexts(wikis).contains("Visitors' guide") && wikiTexts(wikis).contains("Office guide"));
    }

    /** The options sheet of the Recent tab's wiki row with that name, once it offers that option. */
    private static View wikiOptions(AppHost host, WikiListView wikis, String name, String option) throws Exception {
        host.settle(shown -> wikiTexts(shown).contains(name));
        View row = AppHost.shownView(wikis.currentFragment().getView(), name);
        while (row.findViewById(R.id.more_action_wiki) == null)
            row = (View) row.getParent();
        row.findViewById(R.id.more_action_wiki).performClick();
        host.settle(shown -> AppHost.shownView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** On the move screen, picks the destination team Mobile App from the user's teams the picker asks for. */
    private static Activity pickTeam(AppHost host) throws Exception {
        Activity move = host.settle(shown -> shown instanceof MoveWiki);
        TextView team = move.findViewById(R.id.teamName);
        assertTrue(team.isShown() && team.getWidth() > 0 && team.getHeight() > 0);
        team.performClick();
        Activity picker = host.settle(shown -> shown instanceof SelectProjects && AppHost.shownView(shown.getWindow().getDecorView(), "Mobile App") != null);
        tapRow(picker.getWindow().getDecorView(), "Mobile App");
        host.settle(shown -> shown == move && "Mobile App".contentEquals(team.getText()));
        return move;
    }

    private static long recentCalls() {
        return server.calls().stream().filter(call -> call.path.equals("/api/v2/wikis.json") && "recent".equals(call.fields.get("mode"))).count();
    }

    /**
     * Company posts, from the drawer's Posts on a 13.02 server: the All tab lists the seed posts; the Drafts tab lists
     * the drafts, one resumes in the composer and is posted in its place, one is discarded; a post written from its compose
     * button is saved as a draft, resumed from the Drafts tab and goes with its settings, and the Announcements tab lists it.
     */
    @Test
    public void companyPostsListsAllPosts() throws Exception {
        // on a 13.02 server, whose posts screen adds the Drafts and Scheduled tabs
        StubServer newer = serverOfVersion("13.02");
        try {
            AppHost host = AppHost.signedIn(newer, "alice", "Wonderland-1");
            Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains("Posts"));
            int row = AppHost.drawerModules(landing).indexOf("Posts") + 1;
            ((ListView) landing.findViewById(R.id.menu_list_view)).performItemClick(null, row, row);
            PostListView posts = (PostListView) host.settle(shown -> shown instanceof PostListView);
            host.settle(shown -> shownTexts(shown).contains("Security training is due"));

            List<String> shown = shownTexts(host.current());
            assertTrue(shown.toString(), shown.contains("Release notes for the spring update"));
            assertTrue(shown.toString(), shown.contains("Security training is due"));
            // (after an earlier test of the class the app may still name the class's stand-in, which holds the same posts)
            assertTrue(java.util.stream.Stream.concat(server.calls().stream(), newer.calls().stream()).anyMatch(call -> call.path.equals("/api/posts/get_all_posts.json")
                    && "all".equals(call.fields.get("filter_by"))));
            TabLayout tabs = posts.findViewById(R.id.tabs);
            assertEquals(6, tabs.getTabCount());
            assertEquals("Drafts", String.valueOf(tabs.getTabAt(4).getText()));
            tabs.getTabAt(4).select();
            host.settle(screen -> tabTexts(posts).contains("Lunch and learn ideas"));
            // a draft resumes in the composer with its text and is posted in its place, leaving the list; another is discarded there
            tapRow(posts.currentFragment().getView(), "Holiday schedule");
            Activity resumed = host.settle(screen -> screen instanceof ShareScreen
                    && "The office closes on the 24th.".equals(((EditText) screen.findViewById(R.id.message_edit_text)).getText().toString()));
            resumed.findViewById(R.id.share_btn).performClick();
            host.settle(screen -> screen == posts && !tabTexts(posts).contains("Holiday schedule"));
            assertEquals("Published", newer.calls().stream().filter(call -> call.method.equals("PUT") && call.path.equals("/api/posts/7201.json")).findFirst().get().param(13));

            // Write a post from the compose button (the screen's own, after the pages' hidden ones)
            View compose = ((ViewGroup) posts.findViewById(R.id.view_pager).getParent()).getChildAt(1);
            assertTrue(compose.getId() == R.id.compose_btn && compose.isShown());
            compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            AppHost.pickComposeOption(posts.getString(R.string.str_write_a_post));
            Activity composer = host.settle(screen -> screen instanceof ShareScreen && shownTexts(screen).contains("Must read"));
            // saved as a draft first, listed in Drafts, and posted from there as an announcement and a must read to acknowledge, without comments
            ((EditText) composer.findViewById(R.id.message_edit_text)).setText("Office move on Monday");
            composer.findViewById(R.id.action_save).performClick();
            host.settle(screen -> screen == posts);
            assertEquals("Draft", newer.calls().stream().filter(call -> call.method.equals("POST") && call.path.equals("/api/posts.json")).findFirst().get().param(13));
            // listed in Drafts (loaded before, still holding a draft) without a pull-down, its row as tall as its text
            host.settle(screen -> tabTexts(posts).contains("Office move on Monday"));
            assertTrue(tabTexts(posts).toString(), tabTexts(posts).contains("Office move on Monday"));
            assertRowFitsText(posts, "Office move on Monday");
            tapRow(posts.currentFragment().getView(), "Lunch and learn ideas");
            Activity draft = host.settle(screen -> screen instanceof ShareScreen && !screen.isFinishing());
            assertTrue(draft.findViewById(R.id.discard_btn_id).getHeight() > 0);
            draft.findViewById(R.id.discard_btn_id).performClick();
            host.settle(screen -> screen == posts && !tabTexts(posts).contains("Lunch and learn ideas"));
            assertFalse(tabTexts(posts).contains("Holiday schedule"));
            assertTrue(java.util.stream.Stream.concat(server.calls().stream(), newer.calls().stream()).anyMatch(call -> call.path.equals("/api/posts/7202/discard_draft.json")));
            tapRow(posts.currentFragment().getView(), "Office move on Monday");
            Activity resumedPost = host.settle(screen -> screen instanceof ShareScreen && shownTexts(screen).contains("Must read")
                    && "Office move on Monday".equals(((EditText) screen.findViewById(R.id.message_edit_text)).getText().toString()));
            for (int id : new int[] {R.id.blog_comment, R.id.blog_must_read, R.id.ask_required_post_check, R.id.blog_announcement})
                resumedPost.findViewById(id).performClick();
            resumedPost.findViewById(R.id.share_btn).performClick();
            host.settle(screen -> screen == posts && !tabTexts(posts).contains("Office move on Monday"));
            StubServer.Call sent = newer.calls().stream().filter(call -> call.method.equals("PUT") && call.path.matches("/api/posts/\\d+\\.json") && !call.path.equals("/api/posts/7201.json")).findFirst().get();
            assertEquals(Arrays.asList("Office move on Monday", "N", "Y", "ACK", "Y"), Arrays.asList(sent.param(2), sent.param(4), sent.param(5), sent.param(6), sent.param(7)));
            tabs.getTabAt(1).select();
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) posts.currentFragment()).onRefresh();
            host.settle(screen -> tabTexts(posts).contains("Office move on Monday"));
            assertTrue(AppHost.shownView(posts.currentFragment().getView(), "Office move on Monday").getHeight() > 0);
            // the Must read tab, pulled down, asks for its posts again and lists the new one
            tabs.getTabAt(2).select();
            host.settle(screen -> tabTexts(posts).contains("Security training is due"));
            int asked = newer.calls().size();
            pullDown(posts.currentFragment().getView());
            host.settle(screen -> tabTexts(posts).contains("Office move on Monday"));
            assertTrue(newer.calls().subList(asked, newer.calls().size()).stream().anyMatch(call -> call.path.equals("/api/posts/get_all_posts.json")
                    && "must_read".equals(call.fields.get("filter_by"))));

            // a post scheduled from the compose button: the Scheduled tab lists it
            compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            AppHost.pickComposeOption(posts.getString(R.string.str_write_a_post));
            Activity later = host.settle(screen -> screen instanceof ShareScreen && screen != composer && screen != resumedPost && shownTexts(screen).contains("Must read"));
            later.findViewById(R.id.schedulePostSwitch).performClick();
            // its time asked after its date: the date picker's OK opens the time picker
            later.findViewById(R.id.time_selection).performClick();
            host.settle(screen -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle(screen -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle(screen -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            ((EditText) later.findViewById(R.id.message_edit_text)).setText("Quarterly review next week");
            later.findViewById(R.id.share_btn).performClick();
            host.settle(screen -> screen == posts);
            tabs.getTabAt(5).select();
            host.settle(screen -> tabTexts(posts).contains("Quarterly review next week"));
            assertRowFitsText(posts, "Quarterly review next week");
        } finally {
            newer.stop();
        }
    }

    /** A post tapped in the All tab opens its reader, which draws the post's page; then another post. */
    @Test
    public void companyPostShowsItsText() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        PostListView posts = (PostListView) follow(host, "/user/posts/new_index", PostListView.class);
        String[][] rows = {{"Release notes for the spring update", "7101"}, {"Security training is due", "7102"}};
        for (String[] row : rows) {
            host.settle(shown -> tabTexts(posts).contains(row[0]));
            tapRow(posts.currentFragment().getView(), row[0]);
            Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity && pageShown(shown) != null);
            assertEquals(mobilePage(server, "posts", row[1]), pageShown(reader));
            assertTrue(pageDrawn(reader));
            reader.onBackPressed();
            host.settle(shown -> shown == posts);
        }
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/site_pages/7102.json")));
    }

    /** The Announcements, Must read and Pinned tabs each list their posts, and a post tapped there opens its page. */
    @Test
    public void companyPostOpensFromEachFilterTab() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        PostListView posts = (PostListView) follow(host, "/user/posts/new_index", PostListView.class);
        TabLayout tabs = posts.findViewById(R.id.tabs);
        String[][] rows = {{"announcements", "Release notes for the spring update", "7101"},
                {"must_read", "Security training is due", "7102"}, {"pinned", "Security training is due", "7102"}};
        for (int tab = 1; tab <= 3; tab++) {
            String[] row = rows[tab - 1];
            tabs.getTabAt(tab).select();
            host.settle(shown -> tabTexts(posts).contains(row[1]));
            assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/posts/get_all_posts.json")
                    && row[0].equals(call.fields.get("filter_by"))));
            if (tab == 1)
                assertFalse(tabTexts(posts).contains("Security training is due"));
            View shownRow = AppHost.shownView(posts.currentFragment().getView(), row[1]);
            assertTrue(row[1] + " drawn", shownRow.getWidth() > 0 && shownRow.getHeight() > 0);
            tapRow(posts.currentFragment().getView(), row[1]);
            Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity && pageShown(shown) != null);
            assertEquals(mobilePage(server, "posts", row[2]), pageShown(reader));
            assertTrue(pageDrawn(reader));
            reader.onBackPressed();
            host.settle(shown -> shown == posts);
        }
    }

    /** A comment written from a post's reader reaches the stand-in and shows in the post's comments. */
    @Test
    public void companyPostTakesAComment() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        PostListView posts = (PostListView) follow(host, "/user/posts/new_index", PostListView.class);
        host.settle(shown -> tabTexts(posts).contains("Security training is due"));
        tapRow(posts.currentFragment().getView(), "Security training is due");
        Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity && pageShown(shown) != null);
        assertTrue(reader.findViewById(R.id.write_comment_txt).isShown());
        reader.findViewById(R.id.write_comment_txt).performClick();
        Activity thread = host.settle(shown -> shown instanceof PostCommentListView);
        ((EditText) thread.findViewById(R.id.ed_comment)).setText("Done, thanks");
        thread.findViewById(R.id.send_comment).performClick();
        host.settle(shown -> AppHost.shownView(shown.getWindow().getDecorView(), "Done, thanks") != null);
        assertTrue(AppHost.shownView(thread.getWindow().getDecorView(), "Done, thanks").getHeight() > 0);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/7102/comment.json") && "Done, thanks".equals(call.param(1))));
    }

    /** The app's link to a post (/mlink/post/ and the post's id in base64) opens the same reader on the post's page. */
    @Test
    public void postLinkOpensThePost() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        String id = android.util.Base64.encodeToString("7102".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        assertTrue(host.followLink(server, "/mlink/post/" + id));
        Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity && pageShown(shown) != null);
        assertEquals(mobilePage(server, "posts", "7102"), pageShown(reader));
        assertTrue(pageDrawn(reader));
    }

    /** What the reader handed its web view to draw (Robolectric's web view draws no page). */
    private static String pageShown(Activity reader) {
        View page = reader.findViewById(R.id.pageWebView);
        return page instanceof WebView ? shadowOf((WebView) page).getLastLoadedUrl() : null;
    }

    /** The reader's web view is shown, in a frame that fills the screen under the header (Robolectric's web view measures itself 0 by 0). */
    private static boolean pageDrawn(Activity reader) {
        View page = reader.findViewById(R.id.pageWebView);
        return page.isShown() && ((View) page.getParent()).getHeight() > reader.getWindow().getDecorView().getHeight() / 2;
    }

    /** The mobile page of a post or company page on the stand-in. */
    private static String mobilePage(StubServer server, String kind, String id) {
        return "https://" + server.domain() + "." + server.serverUrl() + "/mobile/" + kind + "/" + id;
    }

    /** The row of the posts screen's tab in front that shows the text is drawn, as tall as its text lines (under 300 px). */
    private static void assertRowFitsText(PostListView posts, String text) {
        View row = AppHost.shownView(posts.currentFragment().getView(), text);
        while (row != null && !(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        assertTrue(text + " drawn " + (row == null ? 0 : row.getHeight()) + " px tall", row != null && row.getHeight() > 0 && row.getHeight() < 300);
    }

    /** The texts of the posts screen's tab in front. */
    private static List<String> tabTexts(PostListView posts) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View tab = posts.currentFragment() == null ? null : posts.currentFragment().getView();
        return tab == null ? new ArrayList<String>() : AppHost.boundTexts(tab);
    }

    /** Company pages, as the app's company_pages_list link opens them: the intranet's top pages. */
    @Test
    public void companyPagesListsTheTopPages() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openAppLink(host, "engageapp://company_pages_list", CompanyInfoActivity.class);
        host.settle(shown -> shownTexts(shown).contains("Benefits"));

        List<String> shown = shownTexts(host.current());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("About Acme", "Benefits")));
        assertFalse(shown.toString(), shown.contains("Leadership team"));
        assertTrue(AppHost.shownView(host.current().getWindow().getDecorView(), "Company").getWidth() > 0);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/intranet.json")));
    }

    /** A company page tapped in the list shows its page; its title lists its sub-pages, and one tapped opens in turn. */
    @Test
    public void companyPageOpensWithItsTextAndSubPages() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity list = openAppLink(host, "engageapp://company_pages_list", CompanyInfoActivity.class);
        host.settle(shown -> shownTexts(shown).contains("About Acme"));
        tapRow(list.getWindow().getDecorView(), "About Acme");
        Activity page = host.settle(shown -> shown instanceof PageDetailActivity && pageShown(shown) != null);
        assertEquals(mobilePage(server, "site_pages", "9001") + "?lang=en", pageShown(page));
        assertEquals("_felix_session_id=" + Engage.sessionId, android.webkit.CookieManager.getInstance().getCookie(pageShown(page)));
        // the web view asks for its page with that session (Robolectric's web view loads nothing)
        java.net.HttpURLConnection asked = (java.net.HttpURLConnection) new java.net.URL(pageShown(page)).openConnection();
        asked.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(pageShown(page)));
        assertTrue(new String(asked.getInputStream().readAllBytes(), "UTF-8").contains("<h1>About Acme</h1>"));
        assertTrue(pageDrawn(page));

        page.findViewById(R.id.activity_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView subpages = popup.getContentView().findViewById(R.id.subpages_list_id);
        assertEquals("Leadership team", ((TextView) subpages.getAdapter().getView(0, null, subpages).findViewById(R.id.title)).getText().toString());
        subpages.performItemClick(subpages.getAdapter().getView(0, null, subpages), 0, 0);
        Activity subpage = host.settle(shown -> shown != page && shown instanceof PageDetailActivity && pageShown(shown) != null);
        assertEquals(mobilePage(server, "site_pages", "9003") + "?lang=en", pageShown(subpage));
        assertTrue(pageDrawn(subpage));
    }

    /** The app's link to a company page (/mlink/site_page/ and its id in base64) opens the page. */
    @Test
    public void sitePageLinkOpensThePage() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        String id = android.util.Base64.encodeToString("9002".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        assertTrue(host.followLink(server, "/mlink/site_page/" + id));
        Activity page = host.settle(shown -> shown instanceof PageDetailActivity && pageShown(shown) != null);
        assertEquals(mobilePage(server, "site_pages", "9002") + "?lang=en", pageShown(page));
        assertTrue(pageDrawn(page));
    }

    /** A company whose landing page is "I" (company pages) lands on its first company page, drawn. */
    @Test
    public void companyPagesLandingOpensTheFirstPage() throws Exception {
        Path seedFile = Paths.get(System.getProperty("stubserver.seed", StubServer.DEFAULT_SEED));
        String seed = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace("\"landing_page\": \"D\"", "\"landing_page\": \"I\"");
        StubServer pagesFirst = StubServer.start(new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8)), 0);
        try {
            AppHost host = AppHost.signedIn(pagesFirst, "alice", "Wonderland-1");
            Activity page = host.settle(shown -> shown instanceof PageDetailActivity && pageShown(shown) != null);
            assertEquals(mobilePage(pagesFirst, "site_pages", "9001") + "?lang=en", pageShown(page));
            assertTrue(pageDrawn(page));
        } finally {
            pagesFirst.stop();
        }
    }

    /** Opens an app-scheme link as another app does: Android hands it to the activity the manifest names for it. */
    private static Activity openAppLink(AppHost host, String link, Class<?> screen) throws Exception {
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(outside, 0);
        RuntimeEnvironment.getApplication().startActivity(outside.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** Company news, reached from the company pages' news entry: the intranet posts, two of which open and show their page. */
    @Test
    public void companyNewsFromCompanyPagesOpensTwoItems() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity pages = openAppLink(host, "engageapp://company_pages_list", CompanyInfoActivity.class);
        host.settle(shown -> shownTexts(shown).contains("Acme news"));
        tapRow(pages.getWindow().getDecorView(), "Acme news");
        Activity news = host.settle(shown -> shown instanceof CompanyNewsScreen && shownTexts(shown).contains("New parking rules from January"));
        assertTrue(shownTexts(news).contains("Quarterly town hall on Friday"));
        // the fonts that news rows, award badges, player and icons load from the app's assets are in its package
        for (String font : new String[] {"helvetica.ttf", "HelveticaBold.otf", "fontawesome-webfont.ttf", "fonts/fontawesome-webfont.ttf"})
            news.getAssets().open(font).close();
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/posts/get_post_feeds.json")
                && "true".equals(call.fields.get("intranet"))));

        String[][] items = {{"Quarterly town hall on Friday", "7001"}, {"New parking rules from January", "7002"}};
        for (String[] item : items) {
            tapRow(news.getWindow().getDecorView(), item[0]);
            Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity && pageShown(shown) != null);
            assertEquals(mobilePage(server, "news", item[1]), pageShown(reader));
            assertTrue(pageDrawn(reader));
            reader.onBackPressed();
            host.settle(shown -> shown == news);
        }
    }

    /** The shown lists under view. */
    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view.isShown() && view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null)
            out.add((RecyclerView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                lists(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Taps the list row that shows the given text. */
    private static void tapRow(View screen, String text) {
        View row = AppHost.shownView(screen, text);
        // a row further down is scrolled to, as a user does
        for (RecyclerView list : lists(screen, new ArrayList<RecyclerView>()))
            for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                row = AppHost.shownView(screen, text);
            }
        assertNotNull(text + " not shown in " + AppHost.boundTexts(screen), row);
        View target = null;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
            if (target == null && row.hasOnClickListeners())
                target = row;
        }
        // else a view laid over the row (id row) takes the tap, or the row itself
        if (target == null)
            target = row.findViewById(R.id.row) != null && row.findViewById(R.id.row).hasOnClickListeners() ? row.findViewById(R.id.row) : row;
        target.performClick();
    }

    /** The texts of the wikis screen's tab in front. */
    private static List<String> wikiTexts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (!(screen instanceof WikiListView))
            return new ArrayList<String>();
        View tab = ((WikiListView) screen).currentFragment().getView();
        return tab == null ? new ArrayList<String>() : AppHost.boundTexts(tab);
    }

    /** The texts the screen shows once its views are laid out (a frame passes first). */
    private static List<String> shownTexts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppHost.boundTexts(screen.getWindow().getDecorView());
    }
}
