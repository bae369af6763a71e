package com.ms.engage;

import static com.ms.engage.FeedJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Posting and the feed's apps, as a user meets them after sign-in: questions, greetings, recognition, the composer's kinds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostingTest extends JobTest {

    /** Job 14: Questions from the drawer lists the seed questions; the asker accepts an answer in the question's details, the server keeps it and the answer shows as accepted. */
    @Test
    public void questionsListedAndAnswerAccepted() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Activity questions = openFromDrawer(host, "Questions");
        host.settle(shown -> find(shown, "Which build server") != null);
        host.screenshot("questions");
        assertEquals(com.ms.engage.ui.feed.questions.QuestionsActivity.class, questions.getClass());
        assertTrue(find(questions, "Which build server do we use").getHeight() > 0);
        assertNotNull(find(questions, "Where do I book a meeting room"));
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/feeds/get_questions.json")));

        View row = find(questions, "Which build server do we use");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown != questions && find(shown, "The new build farm") != null);
        View answer = find(details, "The new build farm");
        while (answer.findViewById(ViewIds.comment_more_options) == null)
            answer = (View) answer.getParent();
        answer.findViewById(ViewIds.comment_more_options).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(ViewIds.more_option_list);
        int accept = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if (Integer.valueOf(StringResourceIds.str_accept_answer).equals(options.getAdapter().getView(i, null, options).getTag()))
                accept = i;
        assertTrue(accept >= 0);
        options.performItemClick(options.getAdapter().getView(accept, null, options), accept, accept);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/comments/9003/accept_ans.json")));

        host.settle(shown -> details.findViewById(ViewIds.accept_answer_view) != null && details.findViewById(ViewIds.accept_answer_view).isShown());
        assertTrue(details.findViewById(ViewIds.accept_answer_view).isShown());
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/comments/9003/accept_ans.json")));
    }

    /** Job 10: the Questions screen's compose button offers "Ask a question"; the question asked there reaches the server as a question, and the list shows it after a refresh. */
    @Test
    public void askQuestionFromQuestionsCompose() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity questions = openFromDrawer(host, "Questions");
        host.settle(shown -> find(shown, "Which build server") != null);
        View compose = questions.findViewById(ViewIds.compose_btn);
        assertTrue(compose.isShown() && compose.getHeight() > 0);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(questions.getString(R.string.str_ask_a_question));
        Activity composer = host.settle(shown -> shown != questions);
        assertEquals(com.ms.engage.ui.ShareScreen.class, composer.getClass());
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Who owns the holiday calendar?");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> shown == questions);

        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/feeds/ask_question.json")).findFirst().get();
        assertEquals("Who owns the holiday calendar?", sent.param(4));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ((com.ms.engage.ui.feed.questions.QuestionsActivity) questions).addDataToDb()).onRefresh();
        host.settle(shown -> find(questions, "Who owns the holiday calendar?") != null);
        assertTrue(find(questions, "Who owns the holiday calendar?").getHeight() > 0);
    }

    /** Job 16: Recognition from the drawer lists the awards asking one page only; its Leaderboard tab ranks bob, who received an award. */
    @Test
    public void recognitionListsAwardsOnceAndLeaderboard() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity awards = openFromDrawer(host, "Recognition");
        host.settle(shown -> find(shown, "Team Player award") != null);
        assertEquals(com.ms.engage.ui.feed.recognition.RecognitionListView.class, awards.getClass());
        assertTrue(find(awards, "Team Player award").getHeight() > 0);
        host.settle(shown -> false);
        assertEquals(1, server.calls().stream().filter(call -> call.path.equals("/api/v2/recognitions/get_award_feeds.json")).count());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) awards.findViewById(ViewIds.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        android.widget.ExpandableListView board = host.settle(shown -> server.calls().stream()
                .anyMatch(call -> call.path.equals("/api/v2/recognitions/get_leaderboard_info.json"))).findViewById(ViewIds.expandablelistview);
        host.settle(shown -> board.getExpandableListAdapter() != null);
        board.expandGroup(0);
        host.settle(shown -> find(awards, "Bob Baker") != null);
        host.screenshot("leaderboard");
        assertTrue(find(awards, "Bob Baker").getHeight() > 0);
    }

    /** Job 15: Greetings from the drawer lists the seed greeting. */
    @Test
    public void greetingsListed() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity greetings = openFromDrawer(host, "Greetings");
        host.settle(shown -> find(shown, "Happy birthday, Carol") != null);
        host.screenshot("greetings");
        assertEquals(com.ms.engage.ui.feed.greeting.GreetingActivity.class, greetings.getClass());
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/greetings/get_greeting_feeds.json")));
        assertTrue(find(greetings, "Happy birthday, Carol").getHeight() > 0);
    }

    /** Opens a drawer entry of the landing page and returns the screen it shows. */
    private static Activity openFromDrawer(AppHost host, String module) throws Exception {
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains(module));
        int row = AppHost.drawerModules(landing).indexOf(module) + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        return host.settle(shown -> shown != landing);
    }
}
