package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.ui.feed.BaseFeedListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The feed jobs, as a user meets them after sign-in: read the news feed, open an item, post, search, watched items. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest extends JobTest {

    /** The landing page lists the seed feed items the server sent. */
    @Test
    public void landingPageListsSeedFeed() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Release 2.4 of the mobile app") != null);

        assertEquals(BaseFeedListActivity.class, landing.getClass());
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds.json")));
        TextView first = find(landing, "Release 2.4 of the mobile app");
        assertNotNull(first);
        assertEquals(ViewIds.feed_txt, first.getId());
        assertNotNull(find(landing, "Social Club picnic on Friday"));
        // its row counts the one like the server holds for it
        View row = first;
        while (row.findViewById(ViewIds.like_count) == null)
            row = (View) row.getParent();
        assertEquals("1", ((TextView) row.findViewById(ViewIds.like_count)).getText().toString());
    }

    /**
     * Each tab lists its own items: Mentions those naming the user (asked a page at a time until its end), Secondary the followed
     * discussions, Unread what the user has not read yet (primary and secondary), not the primary list.
     */
    @Test
    public void feedTabsListTheirOwnItems() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        assertEquals(null, find(landing, "Minutes of the Engineering guild"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) landing.findViewById(ViewIds.tab_layout)).getChildAt(0);

        int before = server.calls().size();
        tabs.getChildAt(1).performClick();
        host.settle(shown -> find(shown, "@alice can you review the release notes") != null);
        // one page, then the next from its offset (empty: the end), and no more
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
        }
        List<StubServer.Call> pages = new java.util.ArrayList<>();
        for (StubServer.Call call : server.calls().subList(before, server.calls().size()))
            if (call.path.equals("/api/feeds/mentions.json"))
                pages.add(call);
        assertTrue(pages.toString(), pages.size() >= 1 && pages.size() <= 2);
        assertTrue(find(landing, "@alice can you review the release notes").getHeight() > 0);
        assertEquals(null, find(landing, "Welcome to the Acme feed"));

        tabs.getChildAt(2).performClick();
        host.settle(shown -> find(shown, "Minutes of the Engineering guild") != null);
        assertTrue(server.calls().stream().anyMatch(call -> "S".equals(call.fields.get("feed_status_type"))));
        assertTrue(find(landing, "Minutes of the Engineering guild").getHeight() > 0);
        assertEquals(null, find(landing, "Welcome to the Acme feed"));

        // alice has read the release item (seed): the Unread tab lists the others, the secondary ones too
        tabs.getChildAt(3).performClick();
        host.settle(shown -> String.join("|", AppHost.boundTexts(landing.findViewById(ViewIds.container))).contains("Which build server"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/whats_new.json") && !call.fields.containsKey("feed_status_type")));
        String unread = String.join("|", AppHost.boundTexts(landing.findViewById(ViewIds.container)));
        assertTrue(unread, unread.contains("Minutes of the Engineering guild"));
        assertTrue(unread, !unread.contains("Release 2.4"));
        View firstRow = ((ViewGroup) landing.findViewById(ViewIds.container).findViewById(ViewIds.direct_msg_recycler)).getChildAt(0);
        assertTrue(firstRow.findViewById(ViewIds.feed_txt).getHeight() > 0);
    }

    /** Tapping a feed row opens the item's details with its text and comments; a comment written there goes to the server. */
    @Test
    public void tapFeedRowOpensDetails() throws Exception {
        // bob, a plain member (neither admin nor moderator)
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        View row = find(landing, "Welcome to the Acme feed");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown != landing && find(shown, "Welcome to the Acme feed") != null);

        assertEquals(com.ms.engage.ui.FeedDetailsView.class, details.getClass());
        host.settle(shown -> find(details, "Hello from the Social Club!") != null);
        host.screenshot("feed-details");
        // the item and its two comments are drawn on screen
        for (String text : new String[] {"Welcome to the Acme feed", "Glad to be on board.", "Hello from the Social Club!"})
            assertTrue(text, find(details, text).getHeight() > 0 && find(details, text).getWidth() > 0);
        // the item's time stands under it
        android.widget.TextView time = details.findViewById(ViewIds.feed_time_txt);
        assertTrue(time.getText().length() > 0 && !"--".contentEquals(time.getText()) && time.getHeight() > 0);
        // the poster's avatar (their initial, as the server's photo is the default one) is drawn above it
        View avatar = details.findViewById(ViewIds.profile_img);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        avatar.draw(new android.graphics.Canvas(drawn));
        assertTrue(drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2) != 0);
        // and each comment's time under the comment
        View comment = find(details, "Glad to be on board.");
        while (comment.findViewById(ViewIds.comment_time_txt) == null)
            comment = (View) comment.getParent();
        assertTrue(!"--".contentEquals(((TextView) comment.findViewById(ViewIds.comment_time_txt)).getText()));

        int before = server.calls().size();
        ((android.widget.EditText) details.findViewById(ViewIds.write_Comment)).setText("Thanks, glad to be here");
        details.findViewById(ViewIds.send_comment).performClick();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/502/comment.json")));
        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/feeds/502/comment.json")).findFirst().get();
        assertEquals("POST", sent.method);
        assertEquals("Thanks, glad to be here", sent.param(1));

        // The Edit of the comment just posted opens the composer on its text; the change is sent as an edit of
        // the comment the server holds (not of its placeholder) and shows in its place
        settleLateAnswers();
        host.settle(shown -> editOf(find(details, "Thanks, glad to be here")) != null);
        editOf(find(details, "Thanks, glad to be here")).performClick();
        Activity composer = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen);
        android.widget.EditText box = composer.findViewById(ViewIds.message_edit_text);
        assertEquals("Thanks, glad to be here", box.getText().toString());
        box.setText("Thanks, happy to be here");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> shown == details && find(details, "Thanks, happy to be here") != null);
        assertTrue(server.calls().stream().anyMatch(call -> call.method.equals("PUT") && call.path.matches("/api/comments/\\d+\\.json")
                && "Thanks, happy to be here".equals(call.param(0))));
        assertTrue(find(details, "Thanks, happy to be here").getHeight() > 0);
        assertEquals(null, find(details, "Thanks, glad to be here"));
    }

    /** A file the user picks when the item's page asks for one (an upload field) reaches the page; so does the next pick. */
    @Test
    public void fileChosenOnAnItemsPageReachesThePage() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        openFeedRow(host, landing, "502", "Welcome to the Acme feed");
        Activity details = host.settle(shown -> shown != landing && find(shown, "Welcome to the Acme feed") != null);
        android.webkit.WebView page = details.findViewById(ViewIds.feed_web_view);
        for (String picked : new String[] {"content://media/external/file/7", "content://media/external/file/8"}) {
            android.net.Uri[][] got = new android.net.Uri[1][];
            assertTrue(org.robolectric.Shadows.shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> got[0] = uris, null));
            org.robolectric.shadows.ShadowActivity.IntentForResult chooser = org.robolectric.Shadows.shadowOf(details).getNextStartedActivityForResult();
            assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.intent.getAction());
            org.robolectric.Shadows.shadowOf(details).receiveResult(chooser.intent, Activity.RESULT_OK,
                    new android.content.Intent().setData(android.net.Uri.parse(picked)));
            assertNotNull(got[0]);
            assertEquals(picked, got[0][0].toString());
        }
    }

    /** A reply pushed without its writer's photo leaves the photo the app holds for the writer (bob's, on alice's feed). */
    @Test
    public void replyPushedWithoutAPhotoKeepsTheWritersPhoto() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        host.settle(shown -> com.ms.engage.model.FeedCache.getInstance().findItem("502") != null);
        // bob, as the app holds him once met (on a chat or in People), with his photo
        com.ms.engage.model.ColleagueCache.addColleague(new com.ms.engage.model.UserProfile("102", "Bob Baker"));
        com.ms.engage.model.UserProfile bob = com.ms.engage.model.ColleagueCache.getColleague("102");
        String photo = "https://" + server.domain() + "." + server.serverUrl() + "/photos/bob.png";
        bob.photoUrl = photo;
        java.util.HashMap<String, Object> push = new java.util.HashMap<>();
        push.put("feedId", "502");
        push.put("id", "9101");
        push.put("fromUser", "102");
        push.put("msgText", "See you there");
        push.put("platform", "android");
        push.put("parent_id", "9001");
        com.ms.engage.model.FeedCache.getInstance().addCommentFromMap(push, "Bob Baker", 0);
        com.ms.engage.model.ColleagueCache.colleagueMap.remove("102");
        assertEquals(photo, bob.photoUrl);
    }

    /** The Edit control of the comment row that shows this text, when it is shown. */
    private static View editOf(View text) {
        while (text != null && text.findViewById(ViewIds.comment_edit_txt) == null)
            text = text.getParent() instanceof View ? (View) text.getParent() : null;
        return text != null && text.findViewById(ViewIds.comment_edit_txt).isShown() ? text.findViewById(ViewIds.comment_edit_txt) : null;
    }

    /** A feed row's "More" lists the item's options; its comment option opens the item's details. */
    @Test
    public void feedRowMoreListsOptions() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Release 2.4 of the mobile app") != null);
        View row = find(landing, "Release 2.4 of the mobile app");
        while (row.findViewById(ViewIds.more_action) == null)
            row = (View) row.getParent();
        row.findViewById(ViewIds.more_action).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        android.widget.ListView options = menu.findViewById(ViewIds.more_option_list);
        List<String> labels = new java.util.ArrayList<>();
        int comment = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            labels.addAll(AppHost.shownTexts(options.getAdapter().getView(i, null, options)));
            if (labels.contains(landing.getString(StringResourceIds.str_comment_like)) && comment < 0)
                comment = i;
        }
        assertTrue(labels.toString(), comment >= 0);

        options.performItemClick(options.getAdapter().getView(comment, null, options), comment, comment);
        Activity details = host.settle(shown -> shown != landing && find(shown, "Release 2.4 of the mobile app") != null);
        assertEquals(com.ms.engage.ui.FeedDetailsView.class, details.getClass());
    }

    /** The compose button's "Share an update" opens the composer; the update posted there is in the feed the server sends next. */
    @Test
    public void composeButtonPostsUpdate() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        landing.findViewById(ViewIds.compose_btn).performClick();
        AppHost.pickComposeOption(landing.getString(R.string.share_an_update));
        Activity composer = host.settle(shown -> shown != landing);
        assertEquals(com.ms.engage.ui.ShareScreen.class, composer.getClass());

        ((android.widget.EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Build 812 is green on all devices");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> composer.isFinishing());

        StubServer.Call sent = server.calls().stream().filter(call -> call.method.equals("POST") && call.path.equals("/api/feeds.json")).findFirst().get();
        assertEquals("Build 812 is green on all devices", sent.param(2));
        assertTrue(composer.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(composer).getResultCode());
        // the composer's result goes back to the feed, as Android hands it over: the feed loads again
        org.robolectric.Shadows.shadowOf(landing).receiveResult(composer.getIntent(), Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(composer).getResultIntent());
        host.settle(shown -> find(landing, "Build 812 is green") != null);
        assertNotNull(find(landing, "Build 812 is green on all devices"));
    }

    /** A feed push (type 1) about a post is notified while the app is in the background, unless the signed-in user wrote it. */
    @Test
    public void feedPushOfOwnPostIsNotNotified() throws Exception {
        com.ms.engage.communication.PushService.setRunning(false);   // a new process: an earlier test's push service is gone
        AppHost.signedIn(server, "alice", "Wonderland-1");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // what the app records when the user leaves it
        app.getSharedPreferences(com.ms.engage.utils.AppConstants.pulsePrefName, 0).edit().putBoolean("isMinimized", true).commit();
        java.util.HashMap<String, Object> push = new java.util.HashMap<>();
        push.put("pushType", 1);
        push.put("feedId", "9001");
        push.put("notification", "New post");
        push.put("message", "Lunch at noon");
        push.put("fromUser", Engage.userId);
        com.ms.engage.communication.PushService.getInstance().showNotification(push);
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(0, org.robolectric.Shadows.shadowOf(manager).size());

        push.put("fromUser", "102");
        com.ms.engage.communication.PushService.getInstance().showNotification(push);
        assertEquals(1, org.robolectric.Shadows.shadowOf(manager).size());
    }

    /** The feed's search action asks the system for a search; the two-word query it hands the searchable screen reaches the server whole; the results screen's header has its title, back arrow and search control, where a second query lists its matches and a query with no match shows the empty text. */
    @Test
    public void searchFromFeedListsMatches() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        TextView search = find(landing, landing.getString(R.string.fa_search));
        assertTrue(search.getWidth() > 0);
        search.performClick();
        // the system's search box sends what the user typed to the feed's searchable screen
        android.content.ComponentName searchable = new android.content.ComponentName(landing, landing.getPackageManager()
                .getActivityInfo(landing.getComponentName(), android.content.pm.PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
        landing.startActivity(new android.content.Intent(android.content.Intent.ACTION_SEARCH).setComponent(searchable)
                .putExtra(android.app.SearchManager.QUERY, "picnic friday"));
        Activity results = host.settle(shown -> find(shown, "Social Club picnic") != null);

        assertEquals(com.ms.engage.ui.feed.SearchFeedsList.class, results.getClass());
        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/feeds/search.json")).findFirst().get();
        assertEquals("picnic friday", sent.fields.get("query"));
        assertTrue(find(results, "Social Club picnic on Friday").getHeight() > 0);
        assertEquals(null, find(results, "meeting room for the picnic"));
        // its header: the title, the back arrow and the search control, and no compose button
        TextView title = results.findViewById(ViewIds.headerBar).findViewById(R.id.activity_title);
        assertEquals(results.getString(R.string.str_search_results), title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertNotNull(((android.support.v7.widget.Toolbar) results.findViewById(ViewIds.headerBar)).getNavigationIcon());
        assertTrue(!results.findViewById(ViewIds.compose_btn).isShown());
        View again = results.getWindow().getDecorView().findViewWithTag(R.string.str_search);
        assertTrue(again.isShown() && again.getWidth() > 0);
        again.performClick();

        // the search box on the results screen: Android hands the query to that singleTop screen (onNewIntent)
        results.startActivity(new android.content.Intent(android.content.Intent.ACTION_SEARCH).setComponent(searchable)
                .putExtra(android.app.SearchManager.QUERY, "release"));
        Activity second = host.settle(shown -> shown != results && find(shown, "Release 2.4 of the mobile app") != null);
        assertTrue(find(second, "Release 2.4 of the mobile app").getHeight() > 0);
        assertEquals(null, find(second, "Social Club picnic on Friday"));
        second.startActivity(new android.content.Intent(android.content.Intent.ACTION_SEARCH).setComponent(searchable)
                .putExtra(android.app.SearchManager.QUERY, "volcano"));
        Activity none = host.settle(shown -> shown != second && find(shown, results.getString(R.string.empty_feed_list_msg)) != null);
        assertTrue(find(none, results.getString(R.string.empty_feed_list_msg)).getHeight() > 0);
    }

    /** Two items bookmarked from their details (pin, whose label turns to Unpin) are on the server, and the feed's Bookmarks action lists both, asking once a page until the list's end; one opened from there reads Unpin and is unpinned. */
    @Test
    public void bookmarkedItemsInWatchedList() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Activity landing = host.settle(shown -> find(shown, "Release 2.4 of the mobile app") != null);
        for (String[] item : new String[][] {{"Release 2.4 of the mobile app", "501"}, {"Social Club picnic", "503"}}) {
            View row = find(landing, item[0]);
            while (row.getId() != ViewIds.smContentView)
                row = (View) row.getParent();
            row.performClick();
            Activity details = host.settle(shown -> shown != landing && find(shown, item[0]) != null);
            TextView pin = details.findViewById(ViewIds.pin_btn);
            assertEquals("Pin", pin.getText().toString());
            details.findViewById(ViewIds.feed_status_outer_layout_pin_it).performClick();
            String path = "/api/feeds/" + item[1] + "/bookmark_feed.json";
            host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals(path)));
            StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals(path)).findFirst().get();
            assertEquals("POST", sent.method);
            // the control now offers to undo it: the user sees the item is watched
            assertEquals("Unpin", pin.getText().toString());
            assertTrue(pin.isShown() && pin.getHeight() > 0);
            details.finish();
        }
        int before = server.calls().size();
        landing.getWindow().getDecorView().findViewWithTag(R.string.str_bookmarks).performClick();
        Activity watched = host.settle(shown -> shown != landing && find(shown, "Social Club picnic") != null && find(shown, "Release 2.4") != null
                && server.calls().subList(before, server.calls().size()).stream().anyMatch(call -> call.path.equals("/api/feeds/watched.json") && call.fields.containsKey("offset")));

        assertEquals(com.ms.engage.ui.feed.WatchedFeedList.class, watched.getClass());
        // the list asks once a page: the first, then the next from its last item (empty: the end), and no more
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
        }
        List<StubServer.Call> pages = new java.util.ArrayList<>();
        for (StubServer.Call call : server.calls().subList(before, server.calls().size()))
            if (call.path.equals("/api/feeds/watched.json"))
                pages.add(call);
        assertEquals(2, pages.size());
        assertEquals(null, pages.get(0).fields.get("offset"));
        assertEquals("2", pages.get(1).fields.get("offset"));
        assertEquals("1765600000", pages.get(1).fields.get("updated_from"));
        assertTrue(find(watched, "Release 2.4 of the mobile app").getHeight() > 0);
        assertTrue(find(watched, "Social Club picnic on Friday").getHeight() > 0);
        assertEquals(null, find(watched, "Welcome to the Acme feed"));
        // opened from Bookmarks, an item reads Unpin, and unpinning it reaches the server
        View row = find(watched, "Social Club picnic on Friday");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity opened = host.settle(shown -> shown != watched && find(shown, "Social Club picnic") != null);
        TextView pin = opened.findViewById(ViewIds.pin_btn);
        host.settle(shown -> "Unpin".equals(pin.getText().toString()));
        assertEquals("Unpin", pin.getText().toString());
        opened.findViewById(ViewIds.feed_status_outer_layout_pin_it).performClick();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/503/bookmark.json") && call.method.equals("DELETE")));
        assertEquals("Pin", pin.getText().toString());
    }

    /**
     * The like button opens the reaction popup; Haha picked there on an item carol already liked reaches the server, which
     * keeps it, and shows at once: the count (2), the Like and Haha pictures, the popup offering Haha back, the reactions list's tabs.
     * Then Yay on an item nobody liked: its tab lists her, and its Haha tab is its own (empty), not the first item's.
     */
    @Test
    public void reactToItemThroughPopup() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Release 2.4 of the mobile app") != null);
        View row = find(landing, "Release 2.4 of the mobile app");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown != landing && find(shown, "Release 2.4 of the mobile app") != null);
        TextView total = details.findViewById(ViewIds.reaction_count_total);
        host.settle(shown -> total.isShown() && "1".contentEquals(total.getText()));
        TextView likeButton = details.findViewById(ViewIds.like_btn);
        assertTrue(likeButton.isShown() && likeButton.getWidth() > 0);
        likeButton.performClick();
        // the frames due run, so the popup's strip is laid out
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // a finger down and up on the third reaction (Haha) of the popup's strip
        View strip = popup.getContentView().findViewById(ViewIds.container_emoticons);
        View haha = popup.getContentView().findViewById(ViewIds.emoticon_three_container);
        float x = haha.getX() + haha.getWidth() / 2f, y = haha.getY() + haha.getHeight() / 2f;
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/501/like.json")));

        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/feeds/501/like.json")).findFirst().get();
        assertEquals("POST", sent.method);
        assertEquals("Haha", sent.fields.get("type"));
        assertTrue(!popup.isShowing());
        // at once: two reactions, carol's Like and alice's Haha pictured
        assertEquals("2", total.getText().toString());
        for (int picture : new int[] {ViewIds.reaction_like_img, ViewIds.reaction_haha_img})
            assertTrue(details.findViewById(picture).isShown() && details.findViewById(picture).getWidth() > 0);
        assertTrue(!details.findViewById(ViewIds.reaction_yay_img).isShown());
        // the like button's popup now offers Haha back (its picture turned off)
        likeButton.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.widget.PopupWindow again = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ImageView hahaPicture = again.getContentView().findViewById(ViewIds.emoticon_three_img);
        assertEquals(R.drawable.haha_high_res_off, org.robolectric.Shadows.shadowOf(hahaPicture.getDrawable()).getCreatedFromResId());
        again.dismiss();

        // the count tapped lists who reacted: carol under Like(1), alice under Haha(1)
        total.performClick();
        Activity reactions = host.settle(shown -> shown != details && shown.findViewById(ViewIds.reaction_pager) != null
                && AppHost.shownTexts(shown.findViewById(ViewIds.reaction_pager)).contains("Carol Chen"));
        android.support.design.widget.TabLayout tabs = reactions.findViewById(ViewIds.reaction_tabs);
        assertEquals("Like(1)", tabTitle(tabs, 0));
        assertEquals("Haha(1)", tabTitle(tabs, 2));
        tabs.getTabAt(2).select();
        host.settle(shown -> AppHost.shownTexts(reactions.findViewById(ViewIds.reaction_pager)).contains("Alice Archer"));
        assertEquals("Haha(1)", tabTitle(tabs, 2));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/501/likes.json") && "Haha".equals(call.fields.get("type"))));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/501/likes.json") && "Like".equals(call.fields.get("type"))));

        // Yay (the popup's fifth) on the picnic, which nobody liked: its picture opens the list on the Yay tab, which lists alice,
        // and the Haha tab lists the picnic's Haha (none), not the release's
        reactions.finish();
        details.finish();
        openFeedRow(host, landing, "503", "Social Club picnic");
        Activity picnic = host.settle(shown -> shown != details && shown != reactions && find(shown, "Social Club picnic") != null);
        picnic.findViewById(ViewIds.like_btn).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View yay = popup.getContentView().findViewById(ViewIds.emoticon_five_container);
        strip = popup.getContentView().findViewById(ViewIds.container_emoticons);
        x = yay.getX() + yay.getWidth() / 2f;
        y = yay.getY() + yay.getHeight() / 2f;
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/503/like.json")));
        picnic.findViewById(ViewIds.reaction_yay_img).performClick();
        Activity yays = host.settle(shown -> shown != picnic && shown.findViewById(ViewIds.reaction_pager) != null
                && AppHost.shownTexts(shown.findViewById(ViewIds.reaction_pager)).contains("Alice Archer"));
        android.support.design.widget.TabLayout yayTabs = yays.findViewById(ViewIds.reaction_tabs);
        assertEquals(3, yayTabs.getSelectedTabPosition());
        assertEquals("Yay(1)", tabTitle(yayTabs, 3));
        yayTabs.getTabAt(2).select();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/503/likes.json") && "Haha".equals(call.fields.get("type"))));
        assertEquals("Haha(0)", tabTitle(yayTabs, 2));

        // Yay tapped again in the popup takes it back: the undo reaches the server, and the picture goes
        yays.finish();
        picnic.findViewById(ViewIds.like_btn).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        strip = popup.getContentView().findViewById(ViewIds.container_emoticons);
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/503/undo_reaction.json")));
        assertEquals("Yay", server.calls().stream().filter(call -> call.path.equals("/api/feeds/503/undo_reaction.json")).findFirst().get().fields.get("type"));
        assertTrue(!picnic.findViewById(ViewIds.reaction_yay_img).isShown());
    }

    /** bob's event, scrolled to in alice's feed, offers RSVP in its row; answering Attending in the dialog reaches the server, and the row says so. */
    @Test
    public void rsvpToEventFromFeedRow() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        View row = scrollToFeedRow(host, landing, "510", "Team lunch at the Blue Door");
        while (row.findViewById(ViewIds.rsvp_now) == null)
            row = (View) row.getParent();
        TextView rsvp = row.findViewById(ViewIds.rsvp_now);
        assertEquals("RSVP", rsvp.getText().toString());
        assertTrue(rsvp.isShown() && rsvp.getHeight() > 0);

        rsvp.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.widget.RadioButton) dialog.findViewById(ViewIds.opt1)).setChecked(true);
        dialog.findViewById(ViewIds.submit_btn).performClick();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/events/701/rsvp.json")));

        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/events/701/rsvp.json")).findFirst().get();
        assertEquals("POST", sent.method);
        assertEquals("Y", sent.param(1));
        assertTrue(!dialog.isShowing());
        host.settle(shown -> find(shown, "Attending") != null);
        assertTrue(find(landing, "Attending").getHeight() > 0);
    }

    /** bob's poll, opened from alice's feed, lists its options; her vote for one reaches the server, and the details say what she voted. */
    @Test
    public void voteInPollFromDetails() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        openFeedRow(host, landing, "511", "Which day suits the team dinner");
        Activity details = host.settle(shown -> shown != landing && find(shown, "Wednesday") != null);
        android.widget.RadioButton wednesday = (android.widget.RadioButton) find(details, "Wednesday");
        assertTrue(wednesday.getHeight() > 0);
        assertNotNull(find(details, "Tuesday"));

        wednesday.performClick();
        details.findViewById(ViewIds.voteBtn).performClick();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/511/comment.json")));
        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/feeds/511/comment.json")).findFirst().get();
        assertEquals("POST", sent.method);
        assertEquals("2", sent.param(1));
        host.screenshot("poll-voted");
        TextView vote = find(details, "Your vote");
        assertTrue(vote.getText().toString(), vote.getText().toString().contains("Wednesday"));
        assertTrue(vote.getHeight() > 0);
    }

    /** carol's award request for dave, sent to alice, opened from her feed: its button reads Approve; it, then Approve in the dialog, reaches the server, and the details show the request completed. */
    @Test
    public void approveRequestFromDetails() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        openFeedRow(host, landing, "512", "Carol asks for the Team Player award for Dave");
        Activity details = host.settle(shown -> shown != landing && find(shown, "Request pending") != null);
        View approve = details.findViewById(ViewIds.approvalBtn);
        assertTrue(approve.isShown() && approve.getHeight() > 0);
        assertEquals("Approve", ((TextView) details.findViewById(ViewIds.approvalBtnTxt)).getText().toString());
        approve.performClick();
        host.settle(shown -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // the dialog names the requester, as the item's answer gave her (sender and photo)
        TextView asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.message);
        assertTrue(asked.getText().toString(), asked.getText().toString().contains("Carol Chen"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.btnApproveIt).performClick();
        host.settle(shown -> find(details, "Request completed") != null);
        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/v2/recognitions/award_request_approved.json")).findFirst().get();
        assertEquals("POST", sent.method);
        assertEquals("512", sent.fields.get("id"));
        host.screenshot("approval-approved");
        assertTrue(find(details, "Request completed").getHeight() > 0);
    }

    /** Settings, the last entry of the feed title's menu, opens the feed settings; the primary tab renamed under Show in feed reaches the server, and the feed's tab takes the new name; Mentions switched off leaves the feed's tabs; the Unread row dragged up comes before them, also when the settings' opening answer comes only after Back, after my profile is opened and after the app restarted; once she signs out, the next user's landing has the default tabs. */
    @Test
    public void renameFeedTabInSettings() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        Activity settings = openFeedSettings(host, landing);
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/feeds/get_settings.json")));
        assertEquals(com.ms.engage.ui.feed.setting.FeedSettingScreen.class, settings.getClass());
        host.screenshot("feed-settings");
        assertTrue(find(settings, "Feeds that appear as unread").getHeight() > 0);

        find(settings, "Show in feed").performClick();
        host.settle(shown -> settings.findViewById(ViewIds.primaryRenameEdit) != null && settings.findViewById(ViewIds.primaryRenameEdit).isShown());
        assertTrue(find(settings, "Two separate tabs: Primary and Secondary").getHeight() > 0 && find(settings, "A single tab: My Feeds").getHeight() > 0);
        android.widget.EditText primary = settings.findViewById(ViewIds.primaryRenameEdit);
        assertEquals("Primary", primary.getText().toString());
        assertTrue(primary.getHeight() > 0);
        // an empty name is refused with a message, the panel staying open
        primary.setText("");
        settings.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("Enter a name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(primary.isShown());
        primary.setText("Company news");
        // back closes the rename panel, which sends the names; back again leaves the settings
        settings.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // the server's answer renames the primary row of the settings' tab list
        host.settle(shown -> find(settings, "Show in feed") != null && find(settings, "Company news") != null);
        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/v2/feeds/rename_tab.json")).findFirst().get();
        assertEquals("PUT", sent.method);
        assertEquals("Company news", sent.param(2));
        settings.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.settle(shown -> shown == landing && find(landing, "Company news") != null);
        host.screenshot("feed-renamed-tab");
        assertTrue(find(landing, "Company news").getWidth() > 0);

        // the settings again, on a slow network (the stand-in answers nothing while the test holds it): the tabs are
        // changed before the opening get_settings answer comes, and the screen has it only after Back
        Activity again;
        synchronized (server) {
            again = openFeedSettings(host, landing);
            // the Mentions tab switched off in the tab list
            View mentions = find(again, again.getString(R.string.str_my_mentioned));
            while (mentions.findViewById(ViewIds.swtich) == null)
                mentions = (View) mentions.getParent();
            mentions.findViewById(ViewIds.swtich).performClick();
            // the Unread row held and dragged up to Mentions' place
            android.support.v7.widget.RecyclerView order = again.findViewById(R.id.feedFilterOrderRecyclerView);
            float x = order.getWidth() / 2f, y = order.getChildAt(3).getY() + 10, to = order.getChildAt(1).getY();
            order.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            for (float at = y; at > to; org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)))
                order.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, at = Math.max(to, at - 10), 0));
            order.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, to, 0));
        }
        while (server.calls().stream().filter(call -> call.path.equals("/api/v2/feeds/get_settings.json")).count() < 2)
            Thread.sleep(10);
        again.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        // and the save Back sent, queued behind the opening get_settings, reaches the stand-in (the rename's was the 1st)
        host.settle(shown -> shown == landing && find(landing, "Company news") != null
                && server.calls().stream().filter(call -> call.path.equals("/api/v2/feeds/save_settings.json")).count() > 1);
        // the feed's tabs are those the settings keep, in their order: Unread ahead, no Mentions
        ViewGroup tabs = (ViewGroup) ((ViewGroup) landing.findViewById(ViewIds.tab_layout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Unread", AppHost.shownTexts(tabs.getChildAt(1)).get(0));
        assertEquals("Secondary", AppHost.shownTexts(tabs.getChildAt(2)).get(0));
        assertEquals(null, find(landing, landing.getString(R.string.str_my_mentioned)));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/feeds/save_settings.json")
                && call.params.contains("PRIMARY_NEWS_FEED,UNREAD,MENTIONS,SECONDARY_NEWS_FEED,PINNED_FEEDS")));
        // my profile, from the drawer's first row (its answer carries the order the server keeps)
        ((android.widget.ListView) landing.findViewById(R.id.menu_list_view)).performItemClick(null, 0, 0);
        host.settle(shown -> shown instanceof com.ms.engage.ui.SelfProfileView && find(shown, "Building 4") != null);

        // the app started again (a new process: the order, the switches and the names in memory are the default ones): the
        // landing's tabs keep the order, the switches and the names saved
        com.ms.engage.model.AppSettings.feedTabOrder = "PRIMARY_NEWS_FEED,MENTIONS,SECONDARY_NEWS_FEED,UNREAD,PINNED_FEEDS";
        com.ms.engage.model.AppSettings.isMentionsFeedEnabled = true;
        com.ms.engage.model.AppSettings.primaryFeedLabel = "Primary";
        host = new AppHost();
        Activity restarted = host.launch();
        assertEquals(BaseFeedListActivity.class, restarted.getClass());
        tabs = (ViewGroup) ((ViewGroup) restarted.findViewById(ViewIds.tab_layout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Company news", AppHost.shownTexts(tabs.getChildAt(0)).get(0));
        assertEquals("Unread", AppHost.shownTexts(tabs.getChildAt(1)).get(0));
        assertEquals(null, find(restarted, restarted.getString(R.string.str_my_mentioned)));

        // she opens her feed settings again (their answer puts her tabs in memory) and leaves them, signs out, and bob, who never
        // changed his tabs, signs in on the phone: his landing's tabs are the defaults in the order of his sign-in, none of
        // her names or switches, neither those the phone keeps nor those in memory
        Activity mine = openFeedSettings(host, restarted);
        host.settle(shown -> server.calls().stream().filter(call -> call.path.equals("/api/v2/feeds/get_settings.json")).count() > 2);
        mine.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Activity his = signInAs(host, "bob", "Builder-22");
        tabs = (ViewGroup) ((ViewGroup) his.findViewById(ViewIds.tab_layout)).getChildAt(0);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getChildCount() && tabs.isShown(); i++)
            shown.add(AppHost.shownTexts(tabs.getChildAt(i)).get(0));
        assertEquals(java.util.Arrays.asList("Primary", his.getString(R.string.str_my_mentioned), "Secondary", "Unread"), shown);
    }

    /** The server has the news feed filter on (its configuration says so): the feed settings show the filter switch on. */
    @Test
    public void savedFeedFilterSwitchIsRestored() throws Exception {
        server.seed().features.put("enable_news_feed_filter", true);
        try {
            AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
            Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
            Activity settings = openFeedSettings(host, landing);
            host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/feeds/get_settings.json")));
            android.support.v7.widget.SwitchCompat filter = settings.findViewById(R.id.feed_filter_setting_switch);
            assertTrue(filter.isShown() && filter.getHeight() > 0);
            assertTrue(filter.isChecked());
        } finally {
            server.seed().features.remove("enable_news_feed_filter");
            Engage.enableNewsFeedFilter = false;
        }
    }

    /** Settings, the last entry of the feed title's menu: the feed settings, once shown. */
    private static Activity openFeedSettings(AppHost host, Activity landing) throws Exception {
        TextView title = find(landing, landing.getString(R.string.str_all_primary_feed));
        (title != null ? title : find(landing, landing.getString(R.string.str_whats_new))).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem entry = menu.getMenu().getItem(menu.getMenu().size() - 1);
        assertEquals("Settings", entry.getTitle().toString());
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(entry);
        return host.settle(shown -> shown != landing && find(shown, "Show in feed") != null);
    }

    /** The recognition link (/user/recognitions/feeds) opens the awards screen listing the award feeds the server sent. */
    @Test
    public void recognitionLinkListsAwards() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        assertTrue(host.followLink(server, "/user/recognitions/feeds"));
        Activity awards = host.settle(shown -> find(shown, "Team Player award") != null);

        assertEquals(com.ms.engage.ui.feed.recognition.RecognitionListView.class, awards.getClass());
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/recognitions/get_award_feeds.json")));
        assertEquals(null, find(awards, "Social Club picnic"));
    }

    /** The shown TextView whose text contains the given text, or null. */
    /** Scrolls the landing feed to the item with this id: the text view that shows the text, once the row is drawn. */
    static View scrollToFeedRow(AppHost host, Activity landing, String id, String text) throws Exception {
        android.support.v7.widget.RecyclerView list = landing.findViewById(ViewIds.direct_msg_recycler);
        host.settle(shown -> list.getAdapter() != null && ((com.ms.engage.ui.FeedAdapter) list.getAdapter()).getPosition(id) >= 0);
        list.scrollToPosition(((com.ms.engage.ui.FeedAdapter) list.getAdapter()).getPosition(id));
        host.settle(shown -> find(shown, text) != null);
        return find(landing, text);
    }

    /** Taps the landing feed's row of the item with this id, found by a text it shows: the item's details open. */
    static void openFeedRow(AppHost host, Activity landing, String id, String text) throws Exception {
        View row = scrollToFeedRow(host, landing, id, text);
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
    }

    private static String tabTitle(android.support.design.widget.TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(ViewIds.title_tab)).getText().toString();
    }

    static TextView find(Activity activity, String text) {
        return activity == null ? null : find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
