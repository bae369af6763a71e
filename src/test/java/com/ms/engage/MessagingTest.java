package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.MAChatListView;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.widget.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat.Book;
import stubserver.StubServer;

/** The messaging screens, as a user reaches them: the chat list, a conversation, direct messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedEngageApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MessagingTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The chat list, opened the way a chat notification's tap routes it on the landing page. */
    private static Activity openChatList(AppHost host) throws Exception {
        Intent tap = new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("unread_count", 0);
        ((HomeScreen) host.current()).handleNotificationIntent(tap);
        return host.settle(shown -> shown instanceof MAChatListView
                && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Launch crew"));
    }

    @Test
    public void chatListShowsConversations() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity shown = openChatList(host);
        List<String> rows = AppHost.shownTexts(shown.getWindow().getDecorView());
        assertTrue(shown instanceof MAChatListView);
        assertTrue(rows.contains("Bob Baker"));
        assertTrue(rows.contains("Launch crew"));
        assertFalse(rows.contains("Carol Chen"));
    }

    /** The view showing exactly this text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the chat list row of the named conversation (its content view carries the conversation). */
    private static Activity openConversation(AppHost host, String name) throws Exception {
        View row = find(host.current().getWindow().getDecorView(), name);
        while (!(row.getTag() instanceof Book))
            row = (View) row.getParent();
        row.performClick();
        return host.settle(shown -> shown instanceof MAComposeScreen);
    }

    /** The chat messages the server received over the messaging channel's HTTPS fallback. */
    private static List<StubServer.Call> sentMessages() {
        List<StubServer.Call> sent = new ArrayList<>();
        for (StubServer.Call call : server.calls())
            if (call.path.equals("/api/httpsMessaging") && call.param(2) != null && call.param(2).startsWith("<message"))
                sent.add(call);
        return sent;
    }

    @Test
    public void sendMessageInGroupChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        Activity chat = openConversation(host, "Launch crew");
        host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Slides for Friday are in the shared folder."));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Slides for Friday are in the shared folder."));

        int before = sentMessages().size();
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("Rehearsal at four");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> sentMessages().size() > before && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Rehearsal at four"));

        StubServer.Call sent = sentMessages().get(before);
        assertEquals("502", sent.param(3));
        assertTrue(sent.param(2).contains("<body>Rehearsal at four</body>"));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Rehearsal at four"));
    }

    @Test
    public void ampersandArrivesOnceEscapedAndChatListShowsLastMessage() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        Activity chat = openConversation(host, "Launch crew");
        int before = sentMessages().size();
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("a & b");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> sentMessages().size() > before);
        assertTrue(sentMessages().get(before).param(2).contains("<body>a &amp; b</body>"));

        // back on the chat list, the conversation's row shows the message just sent
        chat.onBackPressed();
        Activity list = openChatList(host);
        assertTrue(AppHost.shownTexts(list.getWindow().getDecorView()).stream().anyMatch(text -> text.endsWith("a & b")));
    }

    /** Another app shares into this one: Android starts the manifest's share target with the intent. */
    private static Activity shareIntoApp(AppHost host, Intent share) throws Exception {
        share.setClassName(RuntimeEnvironment.getApplication(), com.ms.engage.ui.MAColleagueListForShare.class.getName());
        RuntimeEnvironment.getApplication().startActivity(share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle(shown -> shown instanceof com.ms.engage.ui.MAColleagueListForShare
                && find(shown.getWindow().getDecorView(), "Bob Baker") != null);
    }

    /** Taps the row of the named colleague or team in the share screen's list. */
    private static void pick(Activity share, String name) {
        android.widget.ExpandableListView list = share.findViewById(ViewIds.coworker_list);
        View row = find(list, name);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void sharedTextReachesBobsChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity share = shareIntoApp(host, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Read this: https://example.org/plan"));
        View bob = find(share.getWindow().getDecorView(), "Bob Baker");
        assertTrue(bob.getWidth() > 0 && bob.getHeight() > 0);

        int before = sentMessages().size();
        pick(share, "Bob Baker");
        share.findViewById(ViewIds.drawer_txt).performClick();
        host.settle(shown -> sentMessages().size() > before);

        StubServer.Call sent = sentMessages().get(before);
        assertTrue(sent.param(2), sent.param(2).contains("<body>Read this: https://example.org/plan</body>"));
        assertEquals("501", sent.param(3));
    }

    /** A colleague's profile, opened the way a link to them in content opens it (DeepLinkHandler). */
    private static Activity openProfile(AppHost host, String userId, String name) throws Exception {
        host.followLink(server, "/mlink/user/" + Base64.encodeToString(userId.getBytes("UTF-8"), Base64.NO_WRAP));
        return host.settle(shown -> shown instanceof ColleagueProfileView
                && name.contentEquals(((TextView) shown.findViewById(R.id.name_txt)).getText()));
    }

    @Test
    public void startChatFromColleagueProfile() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openProfile(host, "103", "Carol Chen");

        // the menu key opens the profile's more options, where "Send IM" opens the chat
        profile.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ListView options = org.robolectric.Shadows.shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.more_option_list);
        int row = 0;
        while (!Integer.valueOf(StringResourceIds.str_send_im).equals(options.getAdapter().getItem(row)))
            row++;
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        Activity chat = host.settle(shown -> shown instanceof MAComposeScreen);

        int before = sentMessages().size();
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("Welcome aboard, Carol");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> sentMessages().size() > before && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Welcome aboard, Carol"));

        StubServer.Call sent = sentMessages().get(before);
        assertTrue(sent.param(2).contains("<body>Welcome aboard, Carol</body>"));
        assertFalse(sent.param(3).equals("501") || sent.param(3).equals("502") || sent.param(3).equals("503"));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Welcome aboard, Carol"));
    }
}
