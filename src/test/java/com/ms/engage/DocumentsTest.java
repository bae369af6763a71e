package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.ui.AccessHistoryScreen;
import com.ms.engage.ui.AddCoworkerScreen;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.CreateFileOrFolder;
import com.ms.engage.ui.DocMetadataView;
import com.ms.engage.ui.DocsListActivity;
import com.ms.engage.ui.DocumentCommentListView;
import com.ms.engage.ui.DocumentShareScreen;
import com.ms.engage.ui.ImagePageViewerActivity;
import com.ms.engage.ui.LikeMembersListView;
import com.ms.engage.ui.CustomGalleryActivity;
import com.ms.engage.ui.MediaGalleryListActivity;
import com.ms.engage.ui.MediaGalleryUploadScreen;
import com.ms.engage.ui.ShareDocumentLink;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.ui.docs.DocsListView;
import com.ms.engage.widget.BottomSheetMenu;
import com.ms.engage.widget.exoplyer2.StreamingView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.chat.Volume;
import stubserver.StubServer;

/** Documents and media: browse, create, details, open and download, pick photos and GIFs, the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest extends JobTest {

    /** Follows a link to the company site as the app's own link handling does. */
    private static Activity follow(AppHost host, String path, Class<?> screen) throws Exception {
        assertTrue(host.followLink(server, path));
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** The screen that the landing page's drawer entry opens. */
    private static Activity fromDrawer(AppHost host, String module, Class<?> screen) throws Exception {
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains(module));
        int row = AppHost.drawerModules(landing).indexOf(module) + 1;
        ((ListView) landing.findViewById(R.id.menu_list_view)).performItemClick(null, row, row);
        return host.settle(shown -> screen.isInstance(shown));
    }

    private static DocsListView filesFromDrawer(AppHost host) throws Exception {
        return (DocsListView) fromDrawer(host, "Files", DocsListView.class);
    }

    /** The documents from the drawer, on their All tab once the top folders are listed. */
    private static DocsListView allDocuments(AppHost host) throws Exception {
        DocsListView docs = filesFromDrawer(host);
        ((TabLayout) docs.findViewById(R.id.tabs)).getTabAt(3).select();
        host.settle(shown -> tabTexts(shown).contains("Handbooks"));
        return docs;
    }

    private static boolean called(String method, String path) {
        return server.calls().stream().anyMatch(call -> call.method.equals(method) && call.path.equals(path));
    }

    /** The All tab lists the top folders and files; tapping a folder lists what it holds; a search narrows it. */
    @Test
    public void browseTheAllTabAndOpenAFolder() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        List<String> shown = tabTexts(docs);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Handbooks", "Design reviews", "Expense policy.pdf")));
        assertFalse(shown.toString(), shown.contains("Onboarding checklist.docx"));
        assertTrue(called("GET", "/api/folders.json"));

        tapRow(docs, "Handbooks");
        host.settle(shown2 -> tabTexts(docs).contains("Onboarding checklist.docx"));
        shown = tabTexts(docs);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Archive 2025", "Onboarding checklist.docx")));
        assertFalse(shown.toString(), shown.contains("Expense policy.pdf"));

        // the search box narrows the folder's list as the user types
        ((EditText) docs.currentFragment().getView().findViewById(R.id.filter_edit_text)).setText("check");
        host.settle(shown2 -> !tabTexts(docs).contains("Archive 2025"));
        shown = tabTexts(docs);
        assertTrue(shown.toString(), shown.contains("Onboarding checklist.docx"));
        assertFalse(shown.toString(), shown.contains("Archive 2025"));

        // left on the All tab, the documents reopen on it
        docs.finish();
        DocsListView again = filesFromDrawer(host);
        host.settle(shown2 -> !tabTexts(again).isEmpty());
        assertEquals(3, ((TabLayout) again.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertTrue(tabTexts(again).toString(), tabTexts(again).contains("Onboarding checklist.docx") || tabTexts(again).contains("Handbooks"));
    }

    /** A link to a folder (/mlink/folder/ and its id in base64), on a fresh start, opens that folder with what it holds. */
    @Test
    public void folderLinkOpensThatFolder() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity folder = follow(host, "/mlink/folder/" + android.util.Base64.encodeToString("8001".getBytes("UTF-8"), android.util.Base64.NO_WRAP), DocsListActivity.class);
        host.settle(shown -> shownTexts(folder).contains("Onboarding checklist.docx"));
        List<String> shown = shownTexts(folder);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Archive 2025", "Onboarding checklist.docx")) && !shown.contains("Expense policy.pdf"));
        assertTrue(AppHost.shownView(folder.getWindow().getDecorView(), "Onboarding checklist.docx").getHeight() > 0);
        assertTrue(called("GET", "/api/folders/8001/files.json"));
        host.screenshot("folder-link");
    }

    /** The documents' Recent and Pinned tabs list the files the server names for each. */
    @Test
    public void documentsRecentAndPinnedTabs() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity docs = follow(host, "/user/document", DocsListView.class);
        ((TabLayout) docs.findViewById(R.id.tabs)).getTabAt(0).select();
        host.settle(shown -> tabTexts(shown).containsAll(Arrays.asList("Onboarding checklist.docx", "Expense policy.pdf")));
        assertTrue(tabTexts(docs).toString(), tabTexts(docs).containsAll(Arrays.asList("Onboarding checklist.docx", "Expense policy.pdf")));
        assertFalse(tabTexts(docs).toString(), tabTexts(docs).contains("No Files available"));

        ((TabLayout) docs.findViewById(R.id.tabs)).getTabAt(1).select();
        host.settle(shown -> tabTexts(shown).contains("Onboarding checklist.docx"));
        List<String> shown = tabTexts(host.current());
        assertTrue(shown.toString(), shown.contains("Onboarding checklist.docx"));
        assertFalse(shown.toString(), shown.contains("Expense policy.pdf"));
        assertTrue(called("GET", "/api/v2/folders/RECENT.json"));
        assertTrue(called("GET", "/api/v2/folders/PINNED.json"));

        // a recent file pinned from its options: My pinned lists it too
        ((TabLayout) docs.findViewById(R.id.tabs)).getTabAt(0).select();
        pickFileOption(host, (DocsListView) docs, "Expense policy.pdf", R.string.str_watch, DocsListView.class);
        host.settle(a -> called("POST", "/api/v2/files/8101/pin_it.json"));
        ((TabLayout) docs.findViewById(R.id.tabs)).getTabAt(1).select();
        host.settle(a -> tabTexts(a).contains("Expense policy.pdf"));
        assertTrue(tabTexts(docs).toString(), tabTexts(docs).containsAll(Arrays.asList("Onboarding checklist.docx", "Expense policy.pdf")));

        // a pinned file liked from its options: its likes list names the user
        pickFileOption(host, (DocsListView) docs, "Onboarding checklist.docx", R.string.str_like, DocsListView.class);
        host.settle(a -> called("POST", "/api/likes.json"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/likes.json") && "8102".equals(call.param(0)) && "Attachment".equals(call.param(1))));
        Activity likes = pickFileOption(host, (DocsListView) docs, "Onboarding checklist.docx", R.string.str_view_like, LikeMembersListView.class);
        host.settle(a -> shownTexts(a).contains("Alice Archer"));
        assertTrue(shownTexts(likes).toString(), AppHost.shownView(likes.getWindow().getDecorView(), "Alice Archer").getHeight() > 0);
    }

    /** A new folder, from the documents' compose button, Create folder: the server stores it and the listing shows it. */
    @Test
    public void createFolderStoresItInTheListing() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = filesFromDrawer(host);
        View compose = docs.findViewById(R.id.compose_btn);
        assertTrue(compose.isShown() && compose.getWidth() > 0);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(docs.getString(R.string.create_folder));
        Activity create = host.settle(shown -> shown instanceof CreateFileOrFolder);
        ((EditText) create.findViewById(R.id.folder_name)).setText("Board minutes");
        create.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> create.isFinishing());
        assertTrue(create.isFinishing());

        assertTrue(server.calls().stream().anyMatch(call -> call.method.equals("POST") && call.path.equals("/api/folders.json")
                && "Board minutes".equals(call.param(0)) && "0".equals(call.param(1))));
        ((TabLayout) docs.findViewById(R.id.tabs)).getTabAt(3).select();
        docs.currentFragment().onRefresh();   // the list's pull to refresh
        host.settle(shown -> tabTexts(docs).contains("Board minutes"));
        assertTrue(tabTexts(docs).toString(), tabTexts(docs).contains("Board minutes"));
    }

    /** The folder picker's list, narrowed by a query, lists every folder again once the query is cleared. */
    @Test
    public void folderPickerListsAllAgainAfterAQuery() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = filesFromDrawer(host);
        pickComposeOption(docs, R.string.create_folder);
        Activity create = host.settle(shown -> shown instanceof CreateFileOrFolder);
        create.findViewById(R.id.select_folder_layout).performClick();
        DocsListActivity picker = (DocsListActivity) host.settle(shown -> shown instanceof DocsListActivity
                && AppHost.shownView(shown.getWindow().getDecorView(), "Handbooks") != null);
        com.ms.engage.ui.DocsAdapter list = picker.listAdapter;
        int all = list.docs.size();
        list.getFilter().filter("hand");
        host.settle(shown -> list.docs.size() < all);
        list.getFilter().filter("");
        host.settle(shown -> list.docs.size() == all);
        assertTrue(all > 1);
        assertEquals(all, list.docs.size());
    }

    /** A file's menu (its row's more button) opens its metadata, comments, sharing, link and access history. */
    @Test
    public void fileDetailsFromItsMenu() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);

        Activity metadata = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_metadata, DocMetadataView.class);
        host.settle(shown -> shownTexts(shown).contains("Finance"));
        assertTrue(shownTexts(metadata).toString(), shownTexts(metadata).containsAll(Arrays.asList("How to claim travel and meals", "Finance")));
        host.screenshot("file-metadata");
        assertTrue(AppHost.shownView(metadata.getWindow().getDecorView(), "Finance").getHeight() > 0);
        assertTrue(server.calls().toString(), called("GET", "/api/v2/files/8101/user_actions.json") && called("GET", "/api/files/8101.json"));
        // the owner edits it: picks a hashtag, changes the description, saves; reopened, both show
        metadata.findViewById(R.id.image_action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        metadata.getWindow().getDecorView().findViewWithTag("hashTagView").findViewById(R.id.hashtag_text).performClick();
        host.settle(shown -> AppHost.shownView(metadata.findViewById(R.id.fragment_container), "travel") != null);
        AppHost.shownView(metadata.findViewById(R.id.fragment_container), "travel").performClick();
        metadata.findViewById(R.id.action_btn).performClick();
        View description = metadata.getWindow().getDecorView().findViewWithTag("description");
        ((EditText) description.findViewById(R.id.value)).setText("Claim within 30 days of the trip");
        metadata.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> called("PUT", "/api/v2/files/8101/save_metedata.json"));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/files/8101/save_metedata.json")
                && "Claim within 30 days of the trip".equals(call.param(0)) && "travel".equals(call.param(1))));
        metadata.finish();
        Activity reopened = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_metadata, DocMetadataView.class);
        host.settle(shown -> shownTexts(shown).contains("Claim within 30 days of the trip"));
        assertTrue(shownTexts(reopened).toString(), shownTexts(reopened).contains("Claim within 30 days of the trip")
                && shownTexts(reopened).stream().anyMatch(text -> text.contains("travel")));
        reopened.finish();

        Activity comments = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_view_comments, DocumentCommentListView.class);
        host.settle(shown -> comments.findViewById(R.id.empty_list_label).isShown());   // the file's comments, none yet
        assertEquals("No comments on this file yet", ((TextView) comments.findViewById(R.id.empty_list_label)).getText().toString());
        ((EditText) comments.findViewById(R.id.write_Comment)).setText("Approved for Q1");
        host.screenshot("file-comments");
        comments.findViewById(R.id.send_comment).performClick();
        host.settle(shown -> called("POST", "/api/files/8101/comments.json"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/files/8101/comments.json") && "Approved for Q1".equals(call.param(1))));
        // the comment is seen in the list under the document, on the screen
        View list = comments.findViewById(R.id.comments_recycler_id);
        host.settle(shown -> AppHost.shownTexts(list).stream().anyMatch(text -> text.contains("Approved for Q1")));
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        assertTrue(list.getWidth() + "x" + list.getHeight() + " at " + at[1] + " " + AppHost.shownTexts(list), AppHost.shownTexts(list).stream().anyMatch(text -> text.contains("Approved for Q1"))
                && list.getHeight() > 0 && at[1] < comments.getWindow().getDecorView().getHeight());
        assertFalse(comments.findViewById(R.id.empty_list_label).isShown());   // the comment posted takes the empty text's place
        comments.finish();
        // reopened, its Edit opens the composer on its text; the change is sent as an edit and the list shows it
        Activity again = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_view_comments, DocumentCommentListView.class);
        View listed = again.findViewById(R.id.comments_recycler_id);
        host.settle(shown -> AppHost.shownView(listed, "Approved for Q1") != null);
        View edit = AppHost.shownView(listed, "Approved for Q1");
        while (edit.findViewById(R.id.comment_edit_txt) == null)
            edit = (View) edit.getParent();
        edit.findViewById(R.id.comment_edit_txt).performClick();
        Activity composer = host.settle(shown -> shown instanceof ShareScreen);
        ((EditText) composer.findViewById(R.id.message_edit_text)).setText("");   // a blank edit is refused
        composer.findViewById(R.id.share_btn).performClick();
        assertEquals("Comment cannot be blank", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.message_edit_text)).setText("Approved for Q1 and Q2");
        composer.findViewById(R.id.share_btn).performClick();
        host.settle(shown -> shown == again && AppHost.shownView(listed, "Approved for Q1 and Q2") != null);
        assertTrue(server.calls().stream().anyMatch(call -> call.method.equals("PUT") && call.path.equals("/api/comments/8600.json") && "Approved for Q1 and Q2".equals(call.param(0))));
        assertTrue(AppHost.shownView(listed, "Approved for Q1 and Q2").getHeight() > 0);
        again.finish();

        Activity link = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_get_link, ShareDocumentLink.class);
        host.screenshot("file-link");
        link.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) link.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getPrimaryClip()), clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/files/8101"));
        link.finish();

        Activity history = pickFileOption(host, docs, "Expense policy.pdf", R.string.get_access_model, AccessHistoryScreen.class);
        host.settle(shown -> shownTexts(shown).stream().anyMatch(text -> text.contains("Alice")));
        List<String> shown = shownTexts(history);
        assertTrue(shown.toString(), shown.contains("Expense policy.pdf") && shown.stream().anyMatch(text -> text.contains("Alice")));
        host.screenshot("file-access-history");
    }

    /** A folder's access history with no entries says so, with no row still fetching more. */
    @Test
    public void emptyAccessHistorySaysSo() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        Activity history = pickFileOption(host, docs, "Handbooks", R.string.get_access_model, AccessHistoryScreen.class);
        View empty = history.findViewById(R.id.empty_view);
        host.settle(shown -> called("GET", "/api/v2/folders/8001/access_history.json") && empty.isShown());
        assertTrue(empty.isShown() && empty.getHeight() > 0);
        assertEquals("No history found", ((TextView) empty).getText().toString());
        assertFalse(shownTexts(history).toString(), shownTexts(history).stream().anyMatch(text -> text.startsWith("Fetching older")));
    }

    /** A file's Share, with Bob picked in the colleague picker, shares it with him on the server. */
    @Test
    public void fileIsSharedWithBob() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // the picker lists the colleagues alice follows: she follows Bob from his profile (a link to him)
        host.followLink(server, "/mlink/user/" + android.util.Base64.encodeToString("102".getBytes("UTF-8"), android.util.Base64.NO_WRAP));
        Activity profile = host.settle(shown -> shown instanceof ColleagueProfileView
                && shown.getString(R.string.follow_txt).contentEquals(((TextView) shown.findViewById(R.id.follow)).getText()));
        profile.findViewById(R.id.follow).performClick();
        host.settle(shown -> called("POST", "/follow") || called("GET", "/follow"));
        profile.finish();
        DocsListView docs = allDocuments(host);
        // the user scrolls down to the files, under the folders
        RecyclerView rows = docs.currentFragment().getView().findViewById(R.id.teamList);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // first she reads carol's and erin's comments on another file, their authors named, and adds her own
        Activity comments = pickFileOption(host, docs, "Site tour.mp4", R.string.str_view_comments, DocumentCommentListView.class);
        host.settle(shown -> shownTexts(shown).stream().anyMatch(text -> text.contains("The loading dock")));
        assertEquals("Carol Chen", ColleagueCache.getInstance().getColleague("103").name);
        assertEquals("Erin Ellis", ColleagueCache.getInstance().getColleague("105").displayName);   // as the colleague pickers list her
        ((EditText) comments.findViewById(R.id.write_Comment)).setText("Seen, thanks");
        comments.findViewById(R.id.send_comment).performClick();
        host.settle(shown -> called("POST", "/api/files/8103/comments.json"));
        assertEquals("Alice Archer", ColleagueCache.getInstance().getColleague("101").name);   // her comment's avatar shows her initials
        comments.finish();
        Activity share = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_share, DocumentShareScreen.class);
        share.findViewById(R.id.to_edit_text).performClick();
        // the picker lists the colleagues once the directory is in
        Activity picker = host.settle(shown -> shown instanceof AddCoworkerScreen && shownTexts(shown).contains("Bob Baker"));
        ListView colleagues = picker.findViewById(R.id.list);
        View bob = AppHost.shownView(colleagues, "Bob Baker");
        assertTrue(String.valueOf(shownTexts(picker)), bob != null && bob.getHeight() > 0);
        while (bob.getParent() != colleagues)
            bob = (View) bob.getParent();
        int row = colleagues.getPositionForView(bob);
        colleagues.performItemClick(bob, row, colleagues.getItemIdAtPosition(row));
        host.screenshot("share-pick-bob");
        picker.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> shown == share && shownTexts(share).stream().anyMatch(text -> text.contains("Bob")));
        host.screenshot("share-to-bob");
        ((EditText) share.findViewById(R.id.message_text)).setText("Please review");
        share.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> called("PUT", "/api/v2/files/8101/share.json"));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(call -> call.method.equals("PUT")
                && call.path.equals("/api/v2/files/8101/share.json") && "102".equals(call.param(1))));
        // the file's sharing now names Bob among who has access
        Activity again = pickFileOption(host, docs, "Expense policy.pdf", R.string.str_share, DocumentShareScreen.class);
        host.settle(shown -> shownTexts(again).stream().anyMatch(text -> text.contains("Bob")));
        host.screenshot("share-done");
        assertTrue(shownTexts(again).toString(), shownTexts(again).stream().anyMatch(text -> text.contains("Bob")));
        // the file's outside link, made earlier, is copied as it is
        host.settle(shown -> again.findViewById(R.id.share_external_link).isShown());
        again.findViewById(R.id.share_external_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(link, link.startsWith("https://") && link.endsWith("/pub/x7Kq2pL"));
        assertTrue(called("GET", "/api/v2/files/8101/get_links.json") && !called("POST", "/api/v2/files/8101/make_public.json"));
        // a file with no outside link yet gets a new one, which is copied
        again.finish();
        Activity tour = pickFileOption(host, docs, "Site tour.mp4", R.string.str_share, DocumentShareScreen.class);
        host.settle(shown -> tour.findViewById(R.id.share_external_link).isShown());
        tour.findViewById(R.id.share_external_link).performClick();
        host.settle(shown -> !link.equals(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText())));
        String made = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(made, !made.equals(link) && made.matches("https://.*/pub/\\w+") && called("POST", "/api/v2/files/8103/make_public.json"));
    }

    /** A video of the documents, tapped, plays in the streaming player from its address on the server. */
    @Test
    public void documentVideoPlaysInTheStreamingView() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device's storage
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        // the user scrolls down to the last row
        RecyclerView list = docs.currentFragment().getView().findViewById(R.id.teamList);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tapRow(docs, "Site tour.mp4");
        Activity player = host.settle(shown -> shown instanceof StreamingView);
        assertTrue(String.valueOf(player), player instanceof StreamingView && !player.isFinishing());
        assertTrue(player.getIntent().getStringExtra("url").endsWith("/api/files/download/1fa7"));
        View video = player.findViewById(R.id.player_view);
        assertTrue(video.isShown() && video.getWidth() > 0 && video.getHeight() > 0);
        // the player goes from buffering to ready
        host.settle(shown -> ((SimpleExoPlayerView) video).getPlayer() != null && ((SimpleExoPlayerView) video).getPlayer().getPlaybackState() == Player.STATE_READY);
        SimpleExoPlayer playing = ((SimpleExoPlayerView) video).getPlayer();
        assertTrue(playing != null && playing.getPlaybackState() == Player.STATE_READY);
        assertTrue(called("GET", "/ce/pulse/files/video_status.json"));
        host.screenshot("document-video");
    }

    /** A file tapped in the documents is downloaded from the server and opened in the app that shows its type. */
    @Test
    public void fileIsDownloadedAndOpened() throws Exception {
        PushService.setRunning(false);   // a new process: an earlier test's push service (and the download queue's context) is gone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        // the user scrolls down to the files, under the folders
        RecyclerView list = docs.currentFragment().getView().findViewById(R.id.teamList);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tapRow(docs, "Expense policy.pdf");

        assertOpened(docs, "%PDF-1.4\n% Expense policy: claim travel and meals within 30 days of the trip.\n%%EOF\n");
        assertTrue(called("GET", "/api/files/download/1fa5"));

        // a link to the file (/mlink/file/ and its id in base64) shows the file and opens it
        Activity linked = follow(host, "/mlink/file/" + android.util.Base64.encodeToString("8101".getBytes("UTF-8"), android.util.Base64.NO_WRAP),
                com.ms.engage.ui.AttachmentDownloadView.class);
        host.settle(shown -> shownTexts(linked).contains("Expense policy.pdf"));
        assertTrue(shownTexts(linked).toString(), AppHost.shownView(linked.getWindow().getDecorView(), "Expense policy.pdf").getHeight() > 0);
        assertOpened(linked, "%PDF-1.4\n% Expense policy: claim travel and meals within 30 days of the trip.\n%%EOF\n");
    }

    /** The viewer is another app: a download ends in a view of the file (which the host does not build) with these bytes. */
    private static void assertOpened(Activity from, String content) throws Exception {
        Intent view = null;
        for (long end = System.currentTimeMillis() + 30_000; view == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
                view = next;
        }
        assertTrue("no file opened", view != null);
        assertEquals("application/pdf", view.getType());
        byte[] bytes = new byte[4096];
        int n;
        try (java.io.InputStream in = from.getContentResolver().openInputStream(view.getData())) {
            n = in.read(bytes);
        }
        assertEquals(content, new String(bytes, 0, n, "UTF-8"));
    }

    /** Taps the more button of the documents row naming the file, then the option of its menu once its details are in. */
    private static Activity pickFileOption(AppHost host, DocsListView docs, String file, int option, Class<?> screen) throws Exception {
        host.settle(shown -> shown == docs);
        RecyclerView list = docs.currentFragment().getView().findViewById(R.id.teamList);
        View more = null;
        for (int pass = 0; pass < 4 && (more == null || !more.isShown()); pass++) {
            if (pass > 0)
                list.scrollBy(0, list.getHeight() / 2);   // the user scrolls down to the row
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++)
                if (AppHost.shownTexts(list.getChildAt(i)).contains(file))
                    more = list.getChildAt(i).findViewById(R.id.more_action);
        }
        assertTrue("no row " + file, more != null && more.isShown() && more.getWidth() > 0);
        more.performClick();
        String text = docs.getString(option);
        host.settle(shown -> sheetOption(docs, text) != null);
        View row = sheetOption(docs, text);
        assertTrue(text + " not offered", row != null && row.getHeight() > 0);
        row.performClick();
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** The shown row of the documents' option sheet with that text, or null. */
    private static View sheetOption(DocsListView docs, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        BottomSheetMenu sheet = (BottomSheetMenu) docs.getSupportFragmentManager().findFragmentByTag("bottom");
        if (sheet == null || sheet.getDialog() == null || !sheet.getDialog().isShowing())
            return null;
        RecyclerView rows = sheet.getDialog().findViewById(R.id.bottom_sheet_list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++)
            if (AppHost.shownTexts(rows.getChildAt(i)).contains(text))
                return rows.getChildAt(i);
        return null;
    }

    /** The media gallery, from the drawer's Media: it stays open with the seed's media and their view counts. */
    @Test
    public void mediaGalleryShowsTheMedia() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity gallery = fromDrawer(host, "Media", MediaGalleryListActivity.class);
        host.settle(shown -> shownTexts(shown).contains("PDF"));
        assertTrue(host.current() == gallery && !gallery.isFinishing());

        List<String> shown = shownTexts(host.current());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("12", "7", "PDF")));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/media_gallery/media.json")
                && "1".equals(call.fields.get("page"))));

        // the PDF, tapped, is downloaded and opened
        PushService.setRunning(false);   // a new process: an earlier test's push service (and the download queue's context) is gone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mediaRow(gallery, "Quarterly results.pdf").performClick();
        Activity pdf = host.settle(screen -> screen instanceof com.ms.engage.ui.AttachmentDownloadView);
        assertOpened(pdf, "%PDF-1.4\n% Quarterly results: revenue up 8 percent.\n%%EOF\n");
        assertTrue(called("GET", "/api/files/download/251e"));
    }

    /** A photo of the media gallery, tapped, opens in the image viewer. */
    @Test
    public void mediaGalleryPhotoOpensInTheViewer() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity gallery = follow(host, "/user/v2/media_gallery", MediaGalleryListActivity.class);
        host.settle(shown -> shownTexts(shown).contains("PDF"));
        View photo = null;
        for (View row : shownRows(gallery.getWindow().getDecorView(), R.id.media_item_container))
            if (row.getTag() instanceof ShareInfo && "Team offsite.jpg".equals(((ShareInfo) row.getTag()).name))
                photo = row;
        assertTrue(photo != null);
        photo.performClick();

        Activity viewer = host.settle(shown -> shown instanceof ImagePageViewerActivity);
        assertTrue(String.valueOf(viewer), viewer instanceof ImagePageViewerActivity && !viewer.isFinishing());
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertTrue(pager.isShown() && pager.getWidth() > 0 && pager.getHeight() > 0);
        assertTrue(pager.getAdapter().getCount() >= 1);   // the gallery's photos (a test of this class may have uploaded one)
        // the photo's page shows the image, loaded from the photo's address on the stand-in
        host.settle(shown -> shownRows(pager, R.id.image_view).size() > 0);
        View page = null;
        for (View image : shownRows(pager, R.id.image_view))
            if (String.valueOf(((View) image.getParent()).findViewById(R.id.image_share).getTag()).contains("/api/files/download/251d"))
                page = image;
        assertTrue(page != null && page.getWidth() > 0 && page.getHeight() > pager.getHeight() / 2);
    }

    /** Two photos on the phone, picked through the gallery's compose option and uploaded at once, list in the media gallery. */
    @Test
    public void photoUploadedThroughTheGalleryLists() throws Exception {
        phoneMediaStore("Harbour.jpg", "Quay.jpg");
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity gallery = fromDrawer(host, "Media", MediaGalleryListActivity.class);
        host.settle(shown -> shownTexts(shown).contains("PDF"));
        View compose = gallery.findViewById(R.id.compose_btn);
        assertTrue(compose.isShown() && compose.getWidth() > 0);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(gallery.getString(R.string.add_to_media_lib));
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();

        Activity picker = host.settle(shown -> shown instanceof CustomGalleryActivity && ((GridView) shown.findViewById(R.id.gridGallery)).getCount() > 0);
        GridView grid = picker.findViewById(R.id.gridGallery);
        host.screenshot("gallery-picker");
        assertTrue(grid.getChildAt(0).getHeight() > 100);   // the photos drawn at the item's size
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppHost.shownView(picker.findViewById(R.id.headerBar), picker.getString(R.string.str_next)).performClick();
        Activity upload = host.settle(shown -> shown instanceof MediaGalleryUploadScreen && called("POST", "/dfu"));
        host.settle(shown -> AppHost.shownView(upload.findViewById(R.id.toolbar), upload.getString(R.string.done)).isEnabled());
        host.screenshot("gallery-upload");
        AppHost.shownView(upload.findViewById(R.id.toolbar), upload.getString(R.string.done)).performClick();
        host.settle(shown -> upload.isFinishing());
        assertTrue(server.calls().toString(), called("POST", "/api/files/assign_file_metadata.json"));
        // each uploaded photo named once
        List<String> ids = Arrays.asList(server.calls().stream().filter(call -> call.path.equals("/api/files/assign_file_metadata.json")).reduce((a, b) -> b).get().param(1).split(","));
        assertEquals(ids.toString(), 2, new java.util.HashSet<>(ids).size());
        assertEquals(ids.toString(), 2, ids.size());

        ((com.ms.engage.ui.MediaGalleryFragment) ((MediaGalleryListActivity) gallery).getSupportFragmentManager()
                .findFragmentById(R.id.container)).onRefresh();   // the list's pull to refresh
        host.settle(shown -> mediaRow(gallery, "Harbour.jpg") != null && mediaRow(gallery, "Quay.jpg") != null);
        assertTrue(mediaRow(gallery, "Harbour.jpg") != null && mediaRow(gallery, "Quay.jpg") != null);
        assertEquals(1, shownRows(gallery.getWindow().getDecorView(), R.id.media_item_container).stream()
                .filter(row -> row.getTag() instanceof ShareInfo && "Harbour.jpg".equals(((ShareInfo) row.getTag()).name)).count());
        host.screenshot("gallery-uploaded");
    }

    /** A photo over the 200 MB limit, picked through the gallery's compose option, is named in a message and not uploaded. */
    @Test
    public void photoOverTheLimitIsNamedInAMessage() throws Exception {
        phoneMediaStore("Panorama.jpg");
        java.io.File photo = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Panorama.jpg");
        try (java.io.RandomAccessFile grow = new java.io.RandomAccessFile(photo, "rw")) {
            grow.setLength(201L * 1024 * 1024);   // sparse: takes no room on the disk
        }
        try {
            AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
            Activity gallery = fromDrawer(host, "Media", MediaGalleryListActivity.class);
            pickComposeOption(gallery, R.string.add_to_media_lib);
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
            Activity picker = host.settle(shown -> shown instanceof CustomGalleryActivity && ((GridView) shown.findViewById(R.id.gridGallery)).getCount() > 0);
            GridView grid = picker.findViewById(R.id.gridGallery);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            AppHost.shownView(picker.findViewById(R.id.headerBar), picker.getString(R.string.str_next)).performClick();
            host.settle(shown -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Panorama.jpg"));
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Panorama.jpg "));
        } finally {
            photo.delete();
        }
    }

    /** A photo over the limit added through the upload screen's + after a photo has uploaded leaves Done on for the uploaded one. */
    @Test
    public void photoOverTheLimitAddedLaterLeavesDoneOn() throws Exception {
        phoneMediaStore("Harbour.jpg", "Panorama.jpg");
        java.io.File photo = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Panorama.jpg");
        try (java.io.RandomAccessFile grow = new java.io.RandomAccessFile(photo, "rw")) {
            grow.setLength(201L * 1024 * 1024);   // sparse: takes no room on the disk
        }
        try {
            AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
            Activity gallery = fromDrawer(host, "Media", MediaGalleryListActivity.class);
            pickComposeOption(gallery, R.string.add_to_media_lib);
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
            pickPhoto(host, "Harbour.jpg");
            Activity upload = host.settle(shown -> shown instanceof MediaGalleryUploadScreen);
            host.settle(shown -> AppHost.shownView(upload.findViewById(R.id.toolbar), upload.getString(R.string.done)).isEnabled());
            AppHost.shownView(upload.findViewById(R.id.toolbar), upload.getString(R.string.far_fa_plus_circle)).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
            pickPhoto(host, "Panorama.jpg");
            host.settle(shown -> shown == upload && ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Panorama.jpg"));
            assertTrue(AppHost.shownView(upload.findViewById(R.id.toolbar), upload.getString(R.string.done)).isEnabled());
        } finally {
            photo.delete();
        }
    }

    /** In the app's gallery picker in front, picks the phone's photo of that name and goes on with Next. */
    private static void pickPhoto(AppHost host, String name) throws Exception {
        Activity picker = host.settle(shown -> shown instanceof CustomGalleryActivity && ((GridView) shown.findViewById(R.id.gridGallery)).getCount() > 1);
        GridView grid = picker.findViewById(R.id.gridGallery);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (String.valueOf(((com.ms.engage.model.CustomGalleryItem) grid.getAdapter().getItem(i)).location).endsWith(name))
                grid.performItemClick(grid.getChildAt(i), i, i);
        AppHost.shownView(picker.findViewById(R.id.headerBar), picker.getString(R.string.str_next)).performClick();
    }

    /** The shown media row of the gallery naming that item, or null. */
    private static View mediaRow(Activity gallery, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (View row : shownRows(gallery.getWindow().getDecorView(), R.id.media_item_container))
            if (row.getTag() instanceof ShareInfo && name.equals(((ShareInfo) row.getTag()).name))
                return row;
        return null;
    }

    /**
     * Puts small JPEGs of these names in the phone's pictures and lists them in the phone's media store (the device's,
     * stood in), numbered from 1 in the order given: content://media/external/images/media/1 is the first.
     */
    static void phoneMediaStore(String... names) throws Exception {
        List<java.io.File> photos = new ArrayList<>();
        for (String name : names) {
            java.io.File photo = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            photo.getParentFile().mkdirs();
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.ContentProvider store = new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
                android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[] {"_id", "bucket_id", "_display_name",
                        "bucket_display_name", "_data", "date_modified", "orientation", "mime_type", "_size"});
                for (int i = 0; i < photos.size() && uri.getPath().contains("images"); i++) {
                    java.io.File photo = photos.get(i);
                    if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals("" + (i + 1)))
                        rows.addRow(new Object[] {"" + (i + 1), 7, photo.getName(), "Pictures", photo.getAbsolutePath(), photo.lastModified() / 1000, 0, "image/jpeg", "" + photo.length()});
                }
                return rows;
            }
            @Override public String getType(android.net.Uri uri) { return uri.getPath().contains("images") ? "image/jpeg" : null; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
        };
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, store);
    }

    /** The laid-out views with the given id under root, depth first. */
    private static List<View> shownRows(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown() && root.getHeight() > 0)
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(shownRows(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** A file on the phone, picked from Documents' "Upload a file" in a folder, reaches the server and lists in that folder. */
    @Test
    public void uploadedFileListsInItsFolder() throws Exception {
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "Q3-figures.txt").toPath(), "Sales up 12 percent".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        tapRow(docs, "Handbooks");
        host.settle(shown -> tabTexts(docs).contains("Onboarding checklist.docx"));
        pickComposeOption(docs, R.string.upload_a_file);
        Activity chooser = host.settle(shown -> shown instanceof com.ms.engage.ui.FileChooserView);
        View file = AppHost.shownView(chooser.getWindow().getDecorView(), "Q3-figures.txt");
        ((ListView) chooser.findViewById(R.id.file_list)).performItemClick(file, ((ListView) chooser.findViewById(R.id.file_list)).getPositionForView(file), 0);
        chooser.findViewById(R.id.action_btn).performClick();   // Next
        Activity preview = host.settle(shown -> shown instanceof com.ms.engage.ui.AttachmentPreviewActivity);
        host.screenshot("upload-preview");
        preview.findViewById(R.id.preview_header).findViewById(R.id.action_btn).performClick();   // Upload
        java.util.function.Predicate<StubServer.Call> upload = call -> call.method.equals("POST") && call.path.equals("/dfu")
                && "8001".equals(call.fields.get("folder_id")) && call.body.contains("Sales up 12 percent");   // not another test's upload
        host.settle(shown -> server.calls().stream().anyMatch(upload));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(upload));
        docs.currentFragment().onRefresh();   // the list's pull to refresh
        host.settle(shown -> tabTexts(docs).contains("Q3-figures.txt"));
        assertTrue(tabTexts(docs).toString(), tabTexts(docs).contains("Q3-figures.txt"));
        host.screenshot("uploaded-file");
    }

    /** Back in the file chooser, after the upload preview's add tile handed the picked file back, reopens the preview and keeps the chooser. */
    @Test
    public void backInTheChooserReopensThePreview() throws Exception {
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "Q4-plan.txt").toPath(), "Hire two".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        pickComposeOption(docs, R.string.upload_a_file);
        Activity chooser = host.settle(shown -> shown instanceof com.ms.engage.ui.FileChooserView && AppHost.shownView(shown.getWindow().getDecorView(), "Q4-plan.txt") != null);
        ListView files = chooser.findViewById(R.id.file_list);
        View file = AppHost.shownView(files, "Q4-plan.txt");
        files.performItemClick(file, files.getPositionForView(file), 0);
        chooser.findViewById(R.id.action_btn).performClick();   // Next
        Activity preview = host.settle(shown -> shown instanceof com.ms.engage.ui.AttachmentPreviewActivity);
        GridView grid = preview.findViewById(R.id.gridMedia);
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // the add tile after the one file
        Intent handedBack = shadowOf(preview).getResultIntent();   // on a device the list comes back as a copy, as results are parcelled
        handedBack.putExtra("captured_list", new ArrayList<>((ArrayList<?>) handedBack.getSerializableExtra("captured_list")));
        host.settle(shown -> shown == chooser);
        chooser.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        chooser.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(chooser.isFinishing());
        Intent reopened = shadowOf(chooser).peekNextStartedActivity();
        assertEquals(com.ms.engage.ui.AttachmentPreviewActivity.class.getName(), reopened.getComponent().getClassName());
    }

    /** A file in the chooser, long-pressed, offers a menu to view it. */
    @Test
    public void longPressedFileOffersToViewIt() throws Exception {
        java.nio.file.Files.write(new java.io.File(Environment.getExternalStorageDirectory(), "Q2-notes.txt").toPath(), "Notes".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);
        pickComposeOption(docs, R.string.upload_a_file);
        Activity chooser = host.settle(shown -> shown instanceof com.ms.engage.ui.FileChooserView && AppHost.shownView(shown.getWindow().getDecorView(), "Q2-notes.txt") != null);
        View file = AppHost.shownView(chooser.findViewById(R.id.file_list), "Q2-notes.txt");
        while (file.getParent() != chooser.findViewById(R.id.file_list))
            file = (View) file.getParent();
        assertTrue(file.performLongClick());
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("View", String.valueOf(((android.view.MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle()));
    }

    /**
     * A file shared into the app from another app opens the app's upload form; a photo picked there through
     * the form's attach choice (Choose photo, the phone's gallery) takes its place and shows in the form; a file picked then
     * through Choose file and its preview takes the photo's place and goes to the stand-in, into the folder chosen in the
     * form (Handbooks), where it lists with its size.
     */
    @Test
    public void sharedFileIsUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device's storage
        java.io.File shared = new java.io.File(Environment.getExternalStorageDirectory(), "Minutes.txt");
        java.nio.file.Files.write(shared.toPath(), "Agreed: ship on Friday".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phoneMediaStore("Whiteboard.jpg");   // the photo picked instead in the form
        java.io.File agenda = new java.io.File(Environment.getExternalStorageDirectory(), "Agenda.txt");   // the file picked then
        java.nio.file.Files.write(agenda.toPath(), "Budget and hiring".getBytes());
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        DocsListView docs = allDocuments(host);   // the documents seen once: their top folders are where an upload from outside may go
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(shared));
        RuntimeEnvironment.getApplication().startActivity(share.setClassName(RuntimeEnvironment.getApplication(), com.ms.engage.ui.ImportDocument.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity choices = host.settle(shown -> shown instanceof com.ms.engage.ui.ImportDocument && shownTexts(shown).contains(" Minutes.txt "));
        host.screenshot("share-choices");
        View upload = AppHost.shownView(choices.getWindow().getDecorView(), choices.getString(R.string.upload_a_file));
        assertTrue(shownTexts(choices).toString(), upload != null && upload.getHeight() > 0);
        upload.performClick();
        Activity form = host.settle(shown -> shown instanceof com.ms.engage.ui.UploadImportedDocument
                && "Minutes.txt".equals(((TextView) shown.findViewById(R.id.doc_title)).getText().toString()));
        host.screenshot("share-upload-form");
        assertEquals("My Drive", ((TextView) form.findViewById(R.id.doc_folder_path)).getText().toString());
        // the form's folder picker lists the top folders; Handbooks is chosen there
        form.findViewById(R.id.doc_folder_path).performClick();
        Activity folders = host.settle(shown -> shown != form && AppHost.shownView(shown.getWindow().getDecorView(), "Handbooks") != null);
        View handbooks = AppHost.shownView(folders.getWindow().getDecorView(), "Handbooks");
        assertTrue(handbooks.getHeight() > 0);
        while (handbooks.getId() != R.id.feeds_list_item_id)
            handbooks = (View) handbooks.getParent();
        handbooks.performClick();
        host.settle(shown -> shown == form);
        assertEquals("Handbooks", ((TextView) form.findViewById(R.id.doc_folder_path)).getText().toString());
        // the attach choice backed out of without a pick leaves the form open with the file it holds
        form.findViewById(R.id.select_to_upload).performClick();
        Activity dialog = host.settle(shown -> shown instanceof com.ms.engage.ui.SelectAttachmentDialog);
        dialog.onBackPressed();
        host.settle(shown -> dialog.isFinishing() && shown != dialog);
        assertFalse(form.isFinishing());
        assertEquals("Minutes.txt", ((TextView) form.findViewById(R.id.doc_title)).getText().toString());
        // the form's attach choice: the attachment dialog's Choose photo and the phone's gallery, where a photo is picked
        attachChoice(host, form, "Choose photo");
        Activity picker = host.settle(shown -> shown instanceof CustomGalleryActivity && ((GridView) shown.findViewById(R.id.gridGallery)).getCount() > 0);
        GridView grid = picker.findViewById(R.id.gridGallery);
        assertTrue(grid.getChildAt(0).getHeight() > 100);
        grid.performItemClick(grid.getChildAt(0), 0, 0);   // one photo: picked at once
        host.settle(shown -> shown == form);
        assertEquals("Whiteboard.jpg", ((TextView) form.findViewById(R.id.doc_title)).getText().toString());
        android.widget.ImageView preview = form.findViewById(R.id.doc_icon);
        host.settle(shown -> preview.getDrawable() != null);
        assertTrue(preview.isShown() && preview.getHeight() > 0 && preview.getDrawable() != null);   // the photo drawn in the form
        host.screenshot("share-upload-form-photo");
        // then a file picked through Choose file and confirmed in its preview takes the photo's place
        attachChoice(host, form, "Choose file");
        Activity chooser = host.settle(shown -> shown instanceof com.ms.engage.ui.FileChooserView && AppHost.shownView(shown.getWindow().getDecorView(), "Agenda.txt") != null);
        ListView files = chooser.findViewById(R.id.file_list);
        View file = AppHost.shownView(files, "Agenda.txt");
        files.performItemClick(file, files.getPositionForView(file), 0);
        Activity preview2 = host.settle(shown -> shown instanceof com.ms.engage.ui.AttachmentPreviewActivity);
        TextView confirm = preview2.findViewById(R.id.preview_header).findViewById(R.id.action_btn);
        assertTrue(confirm.isShown() && confirm.getWidth() > 0 && "Done".equals(confirm.getText().toString()));   // the preview's confirm reads as a word
        confirm.performClick();
        host.settle(shown -> shown == form);
        assertEquals("Agenda.txt", ((TextView) form.findViewById(R.id.doc_title)).getText().toString());
        form.findViewById(R.id.upload_btn).performClick();
        host.settle(shown -> called("POST", "/api/upload"));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(call -> call.method.equals("POST") && call.path.equals("/api/upload")
                && call.body.contains("filename=\"Agenda.txt\"") && call.body.contains("Budget and hiring")));
        host.settle(shown -> form.isFinishing());   // its details sent, the form closes
        assertTrue(server.calls().toString(), form.isFinishing() && server.calls().stream().anyMatch(call -> call.path.equals("/api/upload")
                && "Agenda.txt".equals(call.param(1)) && call.param(3) != null && "8001".equals(call.param(6))));
        // Handbooks, opened from the documents, lists the file with its size
        host.settle(shown -> shown == docs);
        tapRow(docs, "Handbooks");
        host.settle(shown -> tabTexts(docs).contains("Agenda.txt"));
        assertTrue(tabTexts(docs).toString(), tabTexts(docs).contains("Agenda.txt") && !tabTexts(docs).contains("Minutes.txt")
                && AppHost.shownView(docs.getWindow().getDecorView(), agenda.length() + " B").getHeight() > 0);
        host.screenshot("shared-file-in-handbooks");
    }

    /** Opens the upload form's attach choice and picks this entry of the attachment dialog. */
    private static void attachChoice(AppHost host, Activity form, String choice) throws Exception {
        View attach = form.findViewById(R.id.select_to_upload);
        assertTrue(attach.isShown() && attach.getHeight() > 0);
        attach.performClick();
        Activity dialog = host.settle(shown -> shown instanceof com.ms.engage.ui.SelectAttachmentDialog && AppHost.shownView(shown.getWindow().getDecorView(), choice) != null);
        ListView types = dialog.findViewById(R.id.attachments_list);
        View option = AppHost.shownView(types, choice);
        assertTrue(option.getHeight() > 0);
        while (option.getParent() != types)
            option = (View) option.getParent();
        types.performItemClick(option, types.getPositionForView(option), 0);
    }

    /**
     * Two photos of the phone's media store, shared into the app from another app, go with an update through
     * "Share an update": they upload while the composer shows them, the post reaches the stand-in naming them, and the
     * feed shows the update with them.
     */
    @Test
    public void sharedPhotosArePostedWithAnUpdate() throws Exception {
        phoneMediaStore("Pier.jpg", "Lighthouse.jpg");
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");   // the device's type map
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> FeedJobsTest.find(shown, "Welcome to the Acme feed") != null);
        ArrayList<android.net.Uri> photos = new ArrayList<>(Arrays.asList(android.net.Uri.parse("content://media/external/images/media/1"),
                android.net.Uri.parse("content://media/external/images/media/2")));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
        int before = server.calls().size();   // what this test's sharing sends comes after
        RuntimeEnvironment.getApplication().startActivity(share.setClassName(RuntimeEnvironment.getApplication(), com.ms.engage.ui.ImportDocument.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity choices = host.settle(shown -> shown instanceof com.ms.engage.ui.ImportDocument && shownTexts(shown).contains(" Pier.jpg "));
        host.screenshot("share-photos-choices");
        View update = AppHost.shownView(choices.getWindow().getDecorView(), choices.getString(R.string.share_an_update));
        assertTrue(shownTexts(choices).toString(), update != null && update.getHeight() > 0);
        update.performClick();

        Activity composer = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen
                && shownTexts(shown).containsAll(Arrays.asList("Pier.jpg", "Lighthouse.jpg")));   // both uploaded
        assertTrue(AppHost.shownView(composer.getWindow().getDecorView(), "Lighthouse.jpg").getHeight() > 0);
        ((EditText) composer.findViewById(R.id.message_edit_text)).setText("Photos from the harbour walk");
        host.screenshot("shared-photos-composer");
        composer.findViewById(R.id.share_btn).performClick();
        host.settle(shown -> composer.isFinishing() && server.calls().stream().skip(before).anyMatch(call -> call.path.equals("/api/feeds.json") && call.method.equals("POST")));
        List<StubServer.Call> sent = server.calls().subList(before, server.calls().size());
        List<String> uploaded = new ArrayList<>();
        for (StubServer.Call call : sent)
            if (call.path.equals("/dfu"))
                uploaded.add(call.body.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
        assertEquals(Arrays.asList("Lighthouse.jpg", "Pier.jpg"), uploaded.stream().sorted().collect(java.util.stream.Collectors.toList()));
        StubServer.Call post = sent.stream().filter(call -> call.path.equals("/api/feeds.json") && call.method.equals("POST")).reduce((a, b) -> b).get();
        assertEquals("Photos from the harbour walk", post.param(2));
        assertEquals(2, ((List<?>) stubserver.Json.parse(post.param(0))).size());   // the two stored files' ids

        // the landing feed, pulled to refresh, shows the update with its photos; pulled again if it does not: the load the
        // landing starts as it comes back runs beside the post, may be answered before the post is stored, and its first
        // page then replaces the list; a pull while that load is out is folded into it (FeedTab1Fragment.reloadFeeds)
        host.settle(shown -> shown == landing);
        com.ms.engage.ui.feed.FeedsListFragment feed = ((com.ms.engage.ui.BaseActivity) landing).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ms.engage.ui.feed.FeedsListFragment).map(f -> (com.ms.engage.ui.feed.FeedsListFragment) f).findFirst().get();
        host.settle(shown -> {
            if (FeedJobsTest.find(landing, "Photos from the harbour walk") != null)
                return true;
            feed.onRefresh();
            return false;
        });
        View row = FeedJobsTest.find(landing, "Photos from the harbour walk");
        while (row.getId() != R.id.smContentView)
            row = (View) row.getParent();
        assertTrue(AppHost.shownTexts(row).toString(), AppHost.shownView(row, "Pier.jpg").getHeight() > 0 && AppHost.shownView(row, "Lighthouse.jpg").getHeight() > 0);
        host.screenshot("shared-photos-in-feed");
    }

    /** Taps the shown row of the documents' tab in front that names the given item. */
    private static void tapRow(DocsListView docs, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = docs.currentFragment().getView().findViewById(R.id.teamList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.shownTexts(row).contains(name) && row.getHeight() > 0) {
                row.findViewById(R.id.feeds_list_item_id).performClick();
                return;
            }
        }
        fail("no shown row " + name + " in " + tabTexts(docs));
    }

    /** The texts of the documents screen's tab in front (the pager keeps the other tabs laid out beside it). */
    private static List<String> tabTexts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (!(screen instanceof DocsListView))
            return new ArrayList<String>();
        View tab = ((DocsListView) screen).currentFragment().getView();
        return tab == null ? new ArrayList<String>() : AppHost.boundTexts(tab);
    }

    /** The texts the screen shows once its views are laid out (a frame passes first). */
    private static List<String> shownTexts(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppHost.boundTexts(screen.getWindow().getDecorView());
    }

    /** A file's address is looked up with the session on the company's own server only; an address elsewhere gets none. */
    @Test
    public void fileAddressElsewhereIsLookedUpWithoutTheSession() throws Exception {
        AppHost.signedIn(server, "alice", "Wonderland-1");
        java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(2);
        com.ms.engage.callback.ResponseHandler handler = new com.ms.engage.callback.ResponseHandler() {
            @Override
            public app.network.Response2 onResponse(java.util.HashMap response) {
                answered.countDown();
                return null;
            }
        };
        new com.ms.engage.communication.HttpRequestThread().sendRedirectRequest("Expense policy.pdf", "application/pdf",
                "https://" + server.domain() + "." + server.serverUrl() + "/api/files/download/1", handler);
        new com.ms.engage.communication.HttpRequestThread().sendRedirectRequest("Expense policy.pdf", "application/pdf",
                "https://other." + server.serverUrl() + "/api/files/download/2", handler);
        assertTrue(answered.await(20, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(called("GET", "/api/files/download/1") && called("GET", "/api/files/download/2"));
        for (StubServer.Call call : server.calls())
            if (call.path.equals("/api/files/download/1") || call.path.equals("/api/files/download/2"))
                assertEquals(call.host, call.host.startsWith("other."), call.sessionId == null);
    }

    /** A document upload started with no network ends as a failure (code 3), not as a cancel. */
    @Test
    public void uploadWithoutNetworkEndsAsFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        java.io.File file = new java.io.File(app.getCacheDir(), "Minutes.txt");
        java.nio.file.Files.write(file.toPath(), "Board meeting minutes".getBytes("UTF-8"));
        org.robolectric.android.util.concurrent.PausedExecutorService background = new org.robolectric.android.util.concurrent.PausedExecutorService();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(background);
        List<String> failures = new ArrayList<String>();
        try {
            new com.ms.engage.communication.FileUploadTask(server.apiBaseUrl() + "upload", file.getPath(), "DEADBEEF", file.getName(),
                    "32", app, null, null).setCallback(new com.ms.engage.callback.ResultCallback() {
                @Override
                public void onFailure(String error) {
                    failures.add(error);
                }
            });
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.reset();
        }
        assertEquals(Arrays.asList("3"), failures);
    }

    /** A document upload handed no file path (it then reads its content address, here none) ends as a failure (code 3), not as a crash. */
    @Test
    public void uploadWithoutAFilePathEndsAsFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        org.robolectric.android.util.concurrent.PausedExecutorService background = new org.robolectric.android.util.concurrent.PausedExecutorService();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(background);
        List<String> failures = new ArrayList<String>();
        try {
            new com.ms.engage.communication.FileUploadTask(server.apiBaseUrl() + "upload", null, "DEADBEEF", "Minutes.txt",
                    "32", app, null, null).setCallback(new com.ms.engage.callback.ResultCallback() {
                @Override
                public void onFailure(String error) {
                    failures.add(error);
                }
            });
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.reset();
        }
        assertEquals(Arrays.asList("3"), failures);
    }

    /** A document upload started with no network reports to its screen on the main thread only, and as no cancel. */
    @Test
    public void uploadWithoutNetworkReportsOnTheMainThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        java.io.File file = new java.io.File(app.getCacheDir(), "Minutes.txt");
        java.nio.file.Files.write(file.toPath(), "Board meeting minutes".getBytes("UTF-8"));
        org.robolectric.android.util.concurrent.PausedExecutorService background = new org.robolectric.android.util.concurrent.PausedExecutorService();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(background);
        List<String> calls = new ArrayList<String>();
        try {
            new com.ms.engage.communication.FileUploadTask(server.apiBaseUrl() + "upload", file.getPath(), "DEADBEEF", file.getName(),
                    "32", app, null, null).setCallback(new com.ms.engage.callback.ResultCallback() {
                @Override
                public void onResponse(Object result, String type) {
                    calls.add("response on main " + (Looper.myLooper() == Looper.getMainLooper()));
                }

                @Override
                public void onCancel() {
                    calls.add("cancel");
                }

                @Override
                public void onFailure(String error) {
                    calls.add("failure on main " + (Looper.myLooper() == Looper.getMainLooper()));
                }
            });
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.reset();
        }
        assertEquals(Arrays.asList("response on main true", "failure on main true"), calls);
    }

    @Test
    public void minimizedPlayerKeepsItsAudioServiceInTheForeground() {
        // the player, minimized while playing, hands over to the audio service: it runs in the foreground under its notification
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.ms.engage.service.AudioService.class)
                .setAction("startforeground").putExtra("state", true).putExtra("file_name", "Harbour tour.mp4");
        com.ms.engage.service.AudioService service = org.robolectric.Robolectric.buildService(com.ms.engage.service.AudioService.class, start)
                .create().startCommand(0, 1).get();
        assertEquals(601, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void audioNotificationAlertsOnlyOnceThroughPauseAndPlay() {
        // the minimized player's notification: a tap on its pause or play button updates it without a new alert
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.ms.engage.service.AudioService.class)
                .setAction("startforeground").putExtra("state", true).putExtra("file_name", "Harbour tour.mp4");
        com.ms.engage.service.AudioService service = org.robolectric.Robolectric.buildService(com.ms.engage.service.AudioService.class, start)
                .create().startCommand(0, 1).get();
        android.app.NotificationManager notifications = (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (String tap : new String[] {"pause", "play"}) {
            service.onStartCommand(new Intent(service, com.ms.engage.service.AudioService.class).setAction(tap), 0, 2);
            assertTrue(tap, (shadowOf(notifications).getNotification(601).flags & android.app.Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        }
    }

    /** Taps the screen's compose button and picks the option from the menu it opens. */
    private static void pickComposeOption(Activity screen, int option) {
        View compose = screen.findViewById(R.id.compose_btn);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(screen.getString(option));
    }
}
