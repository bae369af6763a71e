package com.ms.engage;

import static com.ms.engage.FeedJobsTest.find;
import static com.ms.engage.FeedJobsTest.openFeedRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Posting and the feed's apps, as a user meets them after sign-in: questions, greetings, recognition, the composer's kinds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostingTest extends JobTest {

    /** Questions from the drawer lists the seed questions; the asker accepts an answer in the question's details, the server keeps it and the answer shows as accepted. */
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
        acceptAnswer(host, details, "The new build farm");
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/comments/9003/accept_ans.json")));

        // bob downvotes it through its options; its downvote count shows, and tapped lists who downvoted it
        pickOption(details, "The new build farm", StringResourceIds.str_downvote);
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.equals("/api/comments/9003/dislike.json")));
        View votes = rowOf(find(details, "The new build farm"), ViewIds.dislike_count_layout).findViewById(ViewIds.dislike_count_layout);
        assertTrue(votes.isShown() && "1".equals(((TextView) votes.findViewById(ViewIds.comment_dislike_count_txt)).getText().toString()));
        votes.performClick();
        Activity voters = host.settle(shown -> shown instanceof com.ms.engage.ui.LikeMembersListView && find(shown, "Bob Baker") != null);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/comments/9003/dislikes.json")));
        assertTrue(find(voters, "Bob Baker").getHeight() > 0);
    }

    /** The row (the view holding this id) that shows the text. */
    private static View rowOf(View text, int id) {
        while (text.findViewById(id) == null)
            text = (View) text.getParent();
        return text;
    }

    /** Opens the options of the answer showing this text and picks the option labelled by this string. */
    private static void pickOption(Activity details, String text, int option) {
        View answer = rowOf(find(details, text), ViewIds.comment_more_options);
        assertTrue(answer.findViewById(ViewIds.comment_more_options).isShown() && answer.findViewById(ViewIds.comment_more_options).getWidth() > 0);
        answer.findViewById(ViewIds.comment_more_options).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(ViewIds.more_option_list);
        int at = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++)
            if (Integer.valueOf(option).equals(options.getAdapter().getView(i, null, options).getTag()))
                at = i;
        assertTrue(at >= 0);
        options.performItemClick(options.getAdapter().getView(at, null, options), at, at);
    }

    /** Accepts the answer showing this text through its options (Accept answer, then the dialog's OK): the server is told, and the accepted mark shows. */
    private static void acceptAnswer(AppHost host, Activity details, String text) throws Exception {
        int before = server.calls().size();
        pickOption(details, text, StringResourceIds.str_accept_answer);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(shown -> server.calls().subList(before, server.calls().size()).stream().anyMatch(call -> call.path.endsWith("/accept_ans.json")));

        host.settle(shown -> details.findViewById(ViewIds.accept_answer_view) != null && details.findViewById(ViewIds.accept_answer_view).isShown());
        assertTrue(details.findViewById(ViewIds.accept_answer_view).isShown() && details.findViewById(ViewIds.accept_answer_view).getWidth() > 0);
    }

    /**
     * The Questions screen's compose button offers "Ask a question"; the question asked there reaches the
     * server as a question, and the list shows it after a refresh. Bob answers it (the send asks how to post on a
     * question: as an answer), and alice, the asker, accepts his answer: the accepted mark shows.
     */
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
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ((com.ms.engage.ui.feed.questions.QuestionsActivity) questions).currentFragment()).onRefresh();
        host.settle(shown -> find(questions, "Who owns the holiday calendar?") != null);
        assertTrue(find(questions, "Who owns the holiday calendar?").getHeight() > 0);

        // bob answers it: the send asks how to post on a question, and his answer goes as one
        questions.finish();
        Activity bobs = openFromDrawer(host, signInAs(host, "bob", "Builder-22"), "Questions");
        openRow(host, bobs, "Who owns the holiday calendar?");
        Activity details = host.settle(shown -> shown != bobs && find(shown, "Who owns the holiday calendar?") != null);
        ((EditText) details.findViewById(ViewIds.write_Comment)).setText("The office manager keeps it.");
        details.findViewById(ViewIds.send_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        host.settle(shown -> server.calls().stream().anyMatch(call -> call.path.endsWith("/comment.json") && "The office manager keeps it.".equals(call.param(1))));
        assertEquals("A", server.calls().stream().filter(call -> call.path.endsWith("/comment.json")
                && "The office manager keeps it.".equals(call.param(1))).findFirst().get().param(2));
        // alice, the asker, accepts it
        details.finish();
        bobs.finish();
        Activity alices = openFromDrawer(host, signInAs(host, "alice", "Wonderland-1"), "Questions");
        openRow(host, alices, "Who owns the holiday calendar?");
        Activity asked = host.settle(shown -> shown != alices && find(shown, "The office manager keeps it.") != null);
        acceptAnswer(host, asked, "The office manager keeps it.");
        host.screenshot("asked-question-accepted");
    }

    /** The feed's compose button offers "Create a poll", whose icon tapped opens the composer with the poll's settings; an empty custom choice gets the app's message, two choices post the poll, and the feed shows it as a poll. */
    @Test
    public void pollWithTwoChoicesPosted() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        landing.findViewById(ViewIds.compose_btn).performClick();
        // a tap on the option's icon opens it, as one on its words does
        ListView options = AppHost.firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        host.settle(shown -> options.getChildCount() > 0);
        for (int i = 0; i < options.getChildCount(); i++)
            if (landing.getString(R.string.str_create_a_poll).equals(options.getChildAt(i).findViewById(ViewIds.compose_title).getTag())) {
                assertTrue(options.getChildAt(i).findViewById(ViewIds.compose_image).getWidth() > 0);
                options.getChildAt(i).findViewById(ViewIds.compose_image).performClick();
            }
        Activity composer = host.settle(shown -> shown != landing && shown.findViewById(ViewIds.pollChoiceItemView) != null);
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Where shall we hold the offsite?");
        composer.findViewById(ViewIds.pollChoiceItemView).performClick();
        ListView kinds = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        EditText choices = composer.findViewById(ViewIds.customChoiceEditText);
        host.settle(shown -> choices.isShown() && choices.getHeight() > 0);
        choices.setText("Lisbon,,Porto");
        composer.findViewById(ViewIds.share_btn).performClick();
        assertEquals(composer.getString(R.string.str_invalid_choices), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.screenshot("poll-composer");
        choices.setText("Lisbon,Porto");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> composer.isFinishing());

        StubServer.Call sent = sent("/api/feeds/poll.json");
        assertEquals("Where shall we hold the offsite?", sent.param(0));
        assertEquals("Lisbon,Porto", sent.param(6));
        // the composer's result goes back to the feed, as Android hands it over: the feed loads again
        org.robolectric.Shadows.shadowOf(landing).receiveResult(composer.getIntent(), Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(composer).getResultIntent());
        host.settle(shown -> find(landing, "Where shall we hold the offsite?") != null);
        host.screenshot("poll-in-feed");
        View row = find(landing, "Where shall we hold the offsite?");
        assertTrue(row.getHeight() > 0);
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown instanceof com.ms.engage.ui.FeedDetailsView);
        host.settle(shown -> find(details, "Porto") != null);
        assertTrue(find(details, "Lisbon") instanceof android.widget.RadioButton);
        assertTrue(find(details, "Porto").getHeight() > 0);
    }

    /** In the composer, "@bo" lists Bob Baker from the directory; tapped, he stands in the update as a mention, which goes out as @bob with the #hashtag typed after it, and the feed shows the update. */
    @Test
    public void updateMentioningBobWithAHashtag() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> find(shown, "Welcome to the Acme feed") != null);
        landing.findViewById(ViewIds.compose_btn).performClick();
        AppHost.pickComposeOption(landing.getString(R.string.share_an_update));
        Activity composer = host.settle(shown -> shown != landing);
        com.ms.engage.widget.MentionMultiAutoCompleteTextView box = composer.findViewById(ViewIds.message_edit_text);
        box.requestFocus();
        for (String key : new String[] {"@", "b", "o"})
            box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), key);
        com.ms.engage.ui.MentionAdapter2 mentions = (com.ms.engage.ui.MentionAdapter2) box.getAdapter();
        host.settle(shown -> mentionRow(mentions, "Bob Baker") >= 0 && server.calls().stream()
                .anyMatch(call -> call.path.equals("/api/users/colleagues.json") && "bo".equals(call.fields.get("query"))));
        View bob = mentions.getView(mentionRow(mentions, "Bob Baker"), null, new android.widget.FrameLayout(composer));
        bob.findViewById(ViewIds.mention_layout_id).performClick();
        box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), "please check the notes #release24");
        host.screenshot("mention-composer");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> composer.isFinishing());

        String text = server.calls().stream().filter(call -> call.method.equals("POST") && call.path.equals("/api/feeds.json")).findFirst().get().param(2);
        assertEquals("@bob please check the notes #release24", text.replaceAll("\\s+", " "));
        org.robolectric.Shadows.shadowOf(landing).receiveResult(composer.getIntent(), Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(composer).getResultIntent());
        host.settle(shown -> find(landing, "#release24") != null);
        host.screenshot("mention-in-feed");
        assertTrue(find(landing, "#release24").getHeight() > 0);
    }

    /** The position of a colleague's row in the mention list, or -1. */
    private static int mentionRow(com.ms.engage.ui.MentionAdapter2 mentions, String name) {
        for (int i = 0; i < mentions.getCount(); i++)
            if (!mentions.getItem(i).isTitleView() && name.equals(mentions.getItem(i).getName()))
                return i;
        return -1;
    }

    /** Recognition from the drawer lists the awards asking one page only; its Leaderboard tab ranks bob, who received an award, and another period picked is asked for. */
    @Test
    public void recognitionListsAwardsOnceAndLeaderboard() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        long earlier = server.calls().stream().filter(call -> call.path.equals("/api/v2/recognitions/get_award_feeds.json")).count();
        Activity awards = openFromDrawer(host, "Recognition");
        host.settle(shown -> find(shown, "Team Player award") != null);
        assertEquals(com.ms.engage.ui.feed.recognition.RecognitionListView.class, awards.getClass());
        assertTrue(find(awards, "Team Player award").getHeight() > 0);
        // a further page would be asked as soon as the first one is shown: a few seconds, or until one is asked
        long until = System.currentTimeMillis() + 3000;
        host.settle(shown -> System.currentTimeMillis() > until || server.calls().stream().filter(call -> call.path.equals("/api/v2/recognitions/get_award_feeds.json")).count() > earlier + 1);
        assertEquals(earlier + 1, server.calls().stream().filter(call -> call.path.equals("/api/v2/recognitions/get_award_feeds.json")).count());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) awards.findViewById(ViewIds.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        android.widget.ExpandableListView board = host.settle(shown -> server.calls().stream()
                .anyMatch(call -> call.path.equals("/api/v2/recognitions/get_leaderboard_info.json"))).findViewById(ViewIds.expandablelistview);
        host.settle(shown -> board.getExpandableListAdapter() != null);
        board.expandGroup(0);
        host.settle(shown -> find(awards, "Bob Baker") != null);
        host.screenshot("leaderboard");
        assertTrue(find(awards, "Bob Baker").getHeight() > 0);

        // the colleagues' period picker offers the periods; another one picked is asked for
        android.widget.Spinner period = board.findViewById(ViewIds.spinner1);
        assertEquals(5, period.getCount());
        assertTrue(find(awards, "Last one year").getHeight() > 0);
        period.setSelection(3);
        host.settle(shown -> answered("/api/v2/recognitions/get_leaderboard_info.json", "this_month"));
        assertEquals("user", server.calls().stream().filter(call -> "this_month".equals(call.fields.get("period"))).findFirst().get().fields.get("type"));
    }

    /** Greetings from the drawer lists the seed greeting. */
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

    /** The Greetings compose button offers "Send a Greeting"; a greeting to carol, of the kind picked in its category, reaches the server with her as receiver and heads the greetings after a refresh, which stop at their end. */
    @Test
    public void greetingSentFromGreetingsCompose() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity greetings = openFromDrawer(host, "Greetings");
        host.settle(shown -> find(shown, "Happy birthday, Carol") != null);
        tapCompose(greetings);
        AppHost.pickComposeOption(greetings.getString(R.string.str_greeting));
        Activity composer = host.settle(shown -> shown != greetings);
        assertEquals(com.ms.engage.ui.ShareScreen.class, composer.getClass());
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Congratulations on ten years, Carol!");
        composer.findViewById(ViewIds.share_btn).performClick();
        assertEquals(composer.getString(R.string.str_sel_awardes), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        EditText to = composer.findViewById(ViewIds.share_with);
        assertTrue(to.isShown() && to.getHeight() > 0);
        to.setText("Carol Chen");
        pickCategory(host, composer, "Milestones", "Work anniversary");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> shown == greetings);

        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/v2/greetings.json")).findFirst().get();
        assertEquals("Congratulations on ten years, Carol!", sent.param(1));
        assertEquals("411", sent.param(3));
        assertEquals("" + server.seed().findUser("carol").id, sent.param(5));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ((android.support.v7.app.AppCompatActivity) greetings)
                .getSupportFragmentManager().findFragmentByTag("AllPostFragment")).onRefresh();
        host.settle(shown -> find(greetings, "Congratulations on ten years") != null);
        host.screenshot("greeting-sent");
        assertTrue(find(greetings, "Congratulations on ten years").getHeight() > 0);
        // the list stops at its end: the page after the last (empty) is asked for at most once
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
        }
        assertTrue(server.calls().stream().filter(call -> call.path.equals("/api/v2/greetings/get_greeting_feeds.json") && call.fields.containsKey("offset")).count() <= 1);
    }

    /** The Recognition compose button offers "Give an award"; an award to bob for the Teamwork core value (picked in its step), of the award picked in its category, reaches the server and heads the recognition list after a refresh. */
    @Test
    public void awardGivenToBobForACoreValue() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity awards = openFromDrawer(host, "Recognition");
        host.settle(shown -> find(shown, "Team Player award") != null);
        tapCompose(awards);
        AppHost.pickComposeOption(awards.getString(R.string.str_give_an_award));
        Activity composer = host.settle(shown -> shown != awards);
        assertEquals(com.ms.engage.ui.ShareScreen.class, composer.getClass());
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Thank you for the smooth release weekend");
        ((EditText) composer.findViewById(ViewIds.share_with)).setText("Bob Baker");
        View coreValueStep = composer.findViewById(ViewIds.core_value_select_label);
        assertTrue(coreValueStep.isShown() && coreValueStep.getHeight() > 0);
        coreValueStep.performClick();
        Activity values = host.settle(shown -> shown != composer && find(shown, "Teamwork") != null);
        assertEquals(com.ms.engage.ui.SelectCoreValueListScreen.class, values.getClass());
        host.screenshot("core-values");
        find(values, "Teamwork").performClick();
        values.findViewById(ViewIds.action_btn).performClick();
        host.settle(shown -> shown == composer && find(composer, "Teamwork") != null);
        pickCategory(host, composer, "Going the extra mile", "Helping hand");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> shown == awards);

        StubServer.Call sent = server.calls().stream().filter(call -> call.path.equals("/api/v2/recognitions.json")).findFirst().get();
        assertEquals("Thank you for the smooth release weekend", sent.param(1));
        assertEquals("312", sent.param(3));
        assertEquals("" + server.seed().findUser("bob").id, sent.param(7));
        assertEquals("1", sent.param(8));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ((android.support.v7.app.AppCompatActivity) awards)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.ms.engage.ui.feed.recognition.AwardFeedFragment).findFirst().get()).onRefresh();
        host.settle(shown -> find(awards, "smooth release weekend") != null);
        host.screenshot("award-given");
        assertTrue(find(awards, "smooth release weekend").getHeight() > 0);
        int[] given = new int[2], earlier = new int[2];
        find(awards, "smooth release weekend").getLocationOnScreen(given);
        find(awards, "Team Player award").getLocationOnScreen(earlier);
        assertTrue(given[1] < earlier[1]);
    }

    /** The composer's category row: the category, then its award or greeting, picked and selected; the composer shows it. */
    private static void pickCategory(AppHost host, Activity composer, String category, String award) throws Exception {
        View row = composer.findViewById(ViewIds.awardCategoryLayout);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        Activity categories = host.settle(shown -> shown != composer && find(shown, category) != null);
        assertEquals(com.ms.engage.ui.AwardCategoryListScreen.class, categories.getClass());
        ((View) find(categories, category).getParent()).performClick();
        host.settle(shown -> find(categories, award) != null);
        host.screenshot("award-category");
        View choice = find(categories, award);
        while (!choice.hasOnClickListeners())
            choice = (View) choice.getParent();
        choice.performClick();
        categories.findViewById(ViewIds.action_btn).performClick();
        host.settle(shown -> shown == composer && find(composer, award) != null);
        assertTrue(find(composer, award).getHeight() > 0);
    }

    /** From Greetings, the birthday greeting's details offer its stories (alice shared one); the stories screen asks the server for them and shows alice's, headed by her name. */
    @Test
    public void storiesOfABirthdayShown() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity stories = birthdayStories(host, "office scooter");
        host.screenshot("stories");
        assertEquals(com.ms.engage.ui.story.ShareStoriesActivity.class, stories.getClass());
        assertEquals("507", sent("/api/v2/story_collection_requests/view_all_stories.json").fields.get("feed_id"));
        assertTrue(find(stories, "office scooter").getHeight() > 0);
        View story = find(stories, "office scooter");
        while (story.findViewById(ViewIds.title_txt) == null)
            story = (View) story.getParent();
        assertEquals("Alice Archer", ((android.widget.TextView) story.findViewById(ViewIds.title_txt)).getText().toString());
    }

    /** carol's request for a story for her birthday, opened from alice's feed: its button, "Share your story", opens the composer; the story written there reaches the server and shows among the birthday greeting's stories. */
    @Test
    public void storySharedForARequest() throws Exception {
        // the stories screen shows the stories it holds for an item, as after a fresh start it holds none
        com.ms.engage.model.EngageCache.feedComments.remove("507");
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> shown.findViewById(ViewIds.direct_msg_recycler) != null);
        openFeedRow(host, landing, "513", "Share a story for Carol's birthday");
        Activity details = host.settle(shown -> shown != landing && find(shown, landing.getString(R.string.str_request_story)) != null);
        View share = details.findViewById(ViewIds.approvalBtn);
        assertTrue(share.isShown() && share.getHeight() > 0);
        assertEquals("Share your story", ((android.widget.TextView) details.findViewById(ViewIds.approvalBtnTxt)).getText().toString());
        assertTrue(details.findViewById(ViewIds.approvalBtnTxt).isShown());
        share.performClick();
        Activity composer = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen);
        ((EditText) composer.findViewById(ViewIds.message_edit_text)).setText("Carol brought cake to every release party.");
        composer.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> composer.isFinishing());

        StubServer.Call sent = sent("/api/v2/story_collection_requests/share_story_reply.json");
        assertEquals("513", sent.param(0));
        assertEquals("Carol brought cake to every release party.", sent.param(1));
        details.finish();
        Activity stories = birthdayStories(host, "cake to every release party");
        host.screenshot("story-shared");
        assertTrue(find(stories, "cake to every release party").getHeight() > 0);
    }

    /** From Greetings, the birthday greeting's details and their View all stories: the stories screen, once it shows the text. */
    private static Activity birthdayStories(AppHost host, String text) throws Exception {
        Activity greetings = openFromDrawer(host, "Greetings");
        host.settle(shown -> find(shown, "Happy birthday, Carol") != null);
        View row = find(greetings, "Happy birthday, Carol");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown != greetings && find(shown, greetings.getString(R.string.str_view_all_stories)) != null);
        View entry = details.findViewById(ViewIds.view_user_stories);
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        entry.performClick();
        return host.settle(shown -> shown != details && find(shown, text) != null);
    }

    /** carol's quiz, opened from bob's feed, starts from its details; bob plays it to its result: his choice and his text answer reach the server, and his score shows. */
    @Test
    public void quizPlayedToItsResult() throws Exception {
        AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
        Activity landing = host.settle(shown -> shown.findViewById(ViewIds.direct_msg_recycler) != null);
        openFeedRow(host, landing, "515", "Release process quiz");
        Activity details = host.settle(shown -> shown != landing && find(shown, "Start the Quiz") != null);
        host.screenshot("quiz-details");
        find(details, "Start the Quiz").performClick();
        Activity quiz = host.settle(shown -> shown instanceof com.ms.engage.ui.QuizActivity && shown.findViewById(ViewIds.btn_confirm).isShown());
        assertNotNull(find(quiz, "Release process quiz"));
        assertEquals("Start the Quiz now", ((android.widget.TextView) quiz.findViewById(ViewIds.btn_confirm)).getText().toString());
        quiz.findViewById(ViewIds.btn_confirm).performClick();
        host.settle(shown -> AppHost.shownView(quiz.getWindow().getDecorView(), "release") != null);
        host.screenshot("quiz-question");
        tapRow(AppHost.shownView(quiz.getWindow().getDecorView(), "release"));
        quiz.findViewById(ViewIds.btn_confirm).performClick();
        // the next answer goes out once the first is stored (the screen marks it with limit 2)
        host.settle(shown -> find(quiz, "What would you add") != null && ((com.ms.engage.ui.QuizActivity) quiz).quizData.items.get(0).limit == 2);
        ((EditText) quiz.findViewById(ViewIds.edt_answer)).setText("Automated smoke tests");
        quiz.findViewById(ViewIds.btn_confirm).performClick();
        host.settle(shown -> find(quiz, "You scored") != null);
        host.screenshot("quiz-result");

        assertEquals("\"release\"", sent("/api/v2/quiz/801/question/1/answer.json").param(1));
        assertEquals("\"Automated smoke tests\"", sent("/api/v2/quiz/801/question/2/answer.json").param(1));
        assertEquals("You scored 100%", find(quiz, "You scored").getText().toString());
        assertTrue(find(quiz, "You scored").getHeight() > 0);
        assertTrue(find(quiz, "Automated smoke tests").isShown());
    }

    /** carol's survey, opened from alice's feed, starts from its details; alice answers a choice question (two days) and a text question, each answer reaches the server, and the survey's thank-you screen shows. */
    @Test
    public void surveyAnswered() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> shown.findViewById(ViewIds.direct_msg_recycler) != null);
        openFeedRow(host, landing, "516", "Office move survey");
        Activity details = host.settle(shown -> shown != landing && find(shown, "Start the Survey") != null);
        find(details, "Start the Survey").performClick();
        Activity survey = host.settle(shown -> shown instanceof com.ms.engage.ui.SurveyActivity && shown.findViewById(ViewIds.btn_confirm).isShown());
        survey.findViewById(ViewIds.btn_confirm).performClick();
        host.settle(shown -> find(survey, "Which days") != null);
        tapRow(AppHost.shownView(survey.getWindow().getDecorView(), "Monday"));
        tapRow(AppHost.shownView(survey.getWindow().getDecorView(), "Friday"));
        host.screenshot("survey-question");
        survey.findViewById(ViewIds.btn_next).performClick();
        host.settle(shown -> find(survey, "What should the new office have") != null && ((com.ms.engage.ui.SurveyActivity) survey).quizData.items.get(0).limit == 2);
        ((EditText) survey.findViewById(ViewIds.edt_answer)).setText("Quiet rooms");
        survey.findViewById(ViewIds.btn_submit).performClick();
        host.settle(shown -> answered("/api/v2/survey/901/question/2/answer.json") && survey.findViewById(ViewIds.image_how_itworks) != null
                && survey.findViewById(ViewIds.image_how_itworks).isShown());
        host.screenshot("survey-done");

        assertEquals("[\"0\",\"2\"]", sent("/api/v2/survey/901/question/1/answer.json").param(1));
        assertEquals("\"Quiet rooms\"", sent("/api/v2/survey/901/question/2/answer.json").param(1));
        assertEquals("true", sent("/api/v2/survey/901/question/2/answer.json").param(2));
        assertTrue(survey.findViewById(ViewIds.image_how_itworks).getHeight() > 0);
        assertTrue(!survey.findViewById(ViewIds.lyt_next_pre).isShown());
    }

    private boolean answered(String path) {
        return server.calls().stream().anyMatch(call -> call.path.equals(path));
    }

    private boolean answered(String path, String period) {
        return server.calls().stream().anyMatch(call -> call.path.equals(path) && period.equals(call.fields.get("period")));
    }

    private StubServer.Call sent(String path) {
        return server.calls().stream().filter(call -> call.path.equals(path)).findFirst().get();
    }

    /** Taps the list row that holds this text (the row carries its position as tag). */
    private static void tapRow(View text) {
        View row = text;
        while (!(row.getTag() instanceof Integer))
            row = (View) row.getParent();
        row.performClick();
    }

    /** Taps the list row that shows this text. */
    private static void openRow(AppHost host, Activity list, String text) throws Exception {
        host.settle(shown -> find(list, text) != null);
        View row = find(list, text);
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
    }

    /** Taps a screen's compose button as a finger does (down, then up). */
    private static void tapCompose(Activity screen) {
        View compose = screen.findViewById(ViewIds.compose_btn);
        assertTrue(compose.isShown() && compose.getHeight() > 0);
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opens a drawer entry of the landing page and returns the screen it shows. */
    private static Activity openFromDrawer(AppHost host, String module) throws Exception {
        return openFromDrawer(host, null, module);
    }

    private static Activity openFromDrawer(AppHost host, Activity from, String module) throws Exception {
        Activity landing = host.settle(shown -> (from == null || shown == from) && AppHost.drawerModules(shown).contains(module));
        int row = AppHost.drawerModules(landing).indexOf(module) + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        return host.settle(shown -> shown != landing);
    }
}
