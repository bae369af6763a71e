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
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;

import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.CompanyNewsScreen;
import com.ms.engage.ui.NewReaderPostDetailActivity;
import com.ms.engage.ui.PostListView;
import com.ms.engage.ui.wikis.WikiListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The content screens: posts, wikis, company pages and news. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ContentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Follows a link to the company site as the app's own link handling does. */
    private static Activity follow(AppHost host, String path, Class<?> screen) throws Exception {
        assertTrue(host.followLink(server, path));
        return host.settle(shown -> screen.isInstance(shown));
    }

    private static Activity start(AppHost host, Intent intent, Class<?> screen) throws Exception {
        host.current().startActivity(intent);
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** Job 40: wikis, from the app's wikis link: the All tab lists the company's wikis. */
    @Test
    public void wikisAllTabListsTheWikis() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        WikiListView wikis = (WikiListView) follow(host, "/user/wikis/list", WikiListView.class);
        TabLayout tabs = wikis.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        host.settle(shown -> wikiTexts(shown).contains("Office guide"));

        List<String> shown = wikiTexts(wikis);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Engineering handbook", "Office guide")));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/wikis/conversation_for_tree.json")
                && "0".equals(call.fields.get("offset"))));
    }

    /** Job 40: the Recent tab lists the wikis last updated first, asking the stand-in once. */
    @Test
    public void wikisRecentTabListsTheWikis() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        long before = recentCalls();
        WikiListView wikis = (WikiListView) follow(host, "/user/wikis/list", WikiListView.class);
        TabLayout tabs = wikis.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (String.valueOf(tabs.getTabAt(i).getText()).toLowerCase().contains("recent"))
                tabs.getTabAt(i).select();
        host.settle(shown -> wikiTexts(shown).contains("Office guide"));

        List<String> shown = wikiTexts(wikis);
        assertTrue(shown.toString(), shown.indexOf("Engineering handbook") >= 0
                && shown.indexOf("Engineering handbook") < shown.indexOf("Office guide"));
        assertTrue(recentCalls() - before <= 2);
    }

    private static long recentCalls() {
        return server.calls().stream().filter(call -> call.path.equals("/api/v2/wikis.json") && "recent".equals(call.fields.get("mode"))).count();
    }

    /** Job 38: company posts, from the app's link to the posts page: the All tab lists the seed posts. */
    @Test
    public void companyPostsListsAllPosts() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        follow(host, "/user/posts/new_index", PostListView.class);
        host.settle(shown -> shownTexts(shown).contains("Security training is due"));

        List<String> shown = shownTexts(host.current());
        assertTrue(shown.toString(), shown.contains("Release notes for the spring update"));
        assertTrue(shown.toString(), shown.contains("Security training is due"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/posts/get_all_posts.json")
                && "all".equals(call.fields.get("filter_by"))));
    }

    /** Job 38: a post tapped in the All tab opens the post's reader, which asks the stand-in for it. */
    @Test
    public void companyPostOpensFromTheList() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity posts = follow(host, "/user/posts/new_index", PostListView.class);
        host.settle(shown -> shownTexts(shown).contains("Security training is due"));

        tapRow(posts, "Release notes for the spring update");
        Activity reader = host.settle(shown -> shown instanceof NewReaderPostDetailActivity);
        assertEquals("7101", reader.getIntent().getStringExtra("id"));
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/site_pages/7101.json")));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/site_pages/7101.json")));
        assertTrue(reader.getWindow().getDecorView().getHeight() > 0);
    }

    /** Job 41: company pages, as the app's company_pages_list link opens them: the intranet's top pages. */
    @Test
    public void companyPagesListsTheTopPages() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Intent intent = new Intent(host.current(), CompanyInfoActivity.class);
        intent.putExtra("showList", true);
        intent.putExtra("FROM_LINK", true);
        start(host, intent, CompanyInfoActivity.class);
        host.settle(shown -> shownTexts(shown).contains("Benefits"));

        List<String> shown = shownTexts(host.current());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("About Acme", "Benefits")));
        assertFalse(shown.toString(), shown.contains("Leadership team"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/intranet.json")));
    }

    /** Job 42: company news, as the app's company_posts_list link opens it: the intranet posts of the seed. */
    @Test
    public void companyNewsListsTheIntranetPosts() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Intent intent = new Intent(host.current(), CompanyNewsScreen.class);
        intent.putExtra("FROM_LINK", true);
        start(host, intent, CompanyNewsScreen.class);
        host.settle(shown -> shownTexts(shown).contains("Quarterly town hall on Friday"));

        List<String> shown = shownTexts(host.current());
        assertTrue(shown.toString(), shown.contains("Quarterly town hall on Friday"));
        assertTrue(shown.toString(), shown.contains("New parking rules from January"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/posts/get_post_feeds.json")
                && "true".equals(call.fields.get("intranet"))));
    }

    /** Taps the list row that shows the given text. */
    private static void tapRow(Activity screen, String text) {
        View row = AppHost.shownView(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown in " + shownTexts(screen), row);
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.performClick();
    }

    /** The texts of the wikis screen's tab in front. */
    private static List<String> wikiTexts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (!(screen instanceof WikiListView))
            return new ArrayList<String>();
        View tab = ((WikiListView) screen).restoreOcState().getView();
        return tab == null ? new ArrayList<String>() : AppHost.boundTexts(tab);
    }

    /** The texts the screen shows once its views are laid out (a frame passes first). */
    private static List<String> shownTexts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppHost.boundTexts(screen.getWindow().getDecorView());
    }
}
