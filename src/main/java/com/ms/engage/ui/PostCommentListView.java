/*
 * Lists a post's comments and posts new ones. onCreate shows what the feed cache already holds,
 * then asks the server for the first page. intercept copies the answer's COMMENT_LIST into
 * answered and into the cached post, then posts a message that handleMessage uses to stop the
 * spinner and redraw through showComments. A posted comment takes the same route: on success it
 * raises commentCount and requests the list again. Subclasses such as PollCommentsList change only
 * getHeading, requestComments or loadComments, and reuse the rest.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The comments of a post ("feedId"), newest page first, with a box to add one when "canComment"
 * is set. "title" heads the screen; "commentCount" is the count known to the caller. The screen
 * returns RESULT_OK with the new count under "comment_count" once a comment was added.
 */
public class PostCommentListView extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /** Request code of the comments page request, matched in intercept and handleMessage. */
    protected static final int COMMENTS_REQUEST = 131;
    /** Request code of a posted comment (ApiRequests.sendCommentAction). */
    private static final int POST_COMMENT_REQUEST = 8;

    /**
     * These are read from the extras in onCreate; subclasses read feedId, and finish reports
     * commentCount back to the caller.
     */
    protected String feedId = "";
    protected String title = "";
    protected boolean canComment = false;
    protected int commentCount = 0;
    protected String projectId = "";
    /**
     * The list the adapter draws; showComments rebuilds it from the cached post, or from answered
     * when the post is not cached.
     */
    protected final ArrayList<MailThread> comments = new ArrayList<>();
    /** The comments of the last answer, shown when the cache does not hold the post. */
    private final ArrayList<MailThread> answered = new ArrayList<>();
    private CommentsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private EditText commentEdit;
    /**
     * Set only when a posted comment succeeds; finish returns a result only when it is true.
     */
    private boolean commentAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_comment_list_view);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Read as a plain Object so a feedId passed either as a String or as a number works; a
        // missing one leaves the empty string.
        Object id = extras.get("feedId");
        feedId = id != null ? id.toString() : "";
        // The heading falls back to creatorName, then to the empty string.
        title = extras.getString("title", extras.getString("creatorName", ""));
        canComment = extras.getBoolean("canComment", false);
        commentCount = extras.getInt("commentCount", 0);
        projectId = extras.getString("projectId", "");

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(this, toolbar);
        // getHeading runs after feedId is read, so an override can use it; PollCommentsList looks
        // the poll up by feedId and adds the option's percentage.
        headerBar.setHtmlTitle(getHeading(), this, true);
        ((TextView) findViewById(ViewIds.title_txt)).setText(Html.fromHtml(getHeading()));

        RecyclerView list = (RecyclerView) findViewById(ViewIds.comments_recycler_id);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsAdapter();
        list.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.direct_msg_swipe_to_refresh);
        swipeRefresh.setOnRefreshListener(this);

        commentEdit = (EditText) findViewById(ViewIds.ed_comment);
        findViewById(ViewIds.send_comment).setOnClickListener(this);
        // Without canComment the whole input row is hidden, so the send button can be pressed only
        // on a screen that allows commenting.
        findViewById(ViewIds.bottom_comment_layout).setVisibility(canComment ? View.VISIBLE : View.GONE);
        // Cached comments appear at once; requestComments then replaces them with the server's
        // list.
        showComments();
        requestComments();
    }

    /** The heading of the screen. */
    protected String getHeading() {
        return title;
    }

    /** Asks the server for the first page of comments. */
    protected void requestComments() {
        swipeRefresh.setRefreshing(true);
        ApiRequests.getFeedComments(this, feedId, COMMENTS_REQUEST, 1);
    }

    /** The comments to show, from the post as the cache holds it. */
    protected ArrayList<MailThread> loadComments(FeedItem feed) {
        // A copy, so that clearing feed.comments later in intercept does not empty the list
        // already on screen.
        return new ArrayList<>(feed.comments);
    }

    /** Shows the comments of the post that the cache holds. */
    protected void showComments() {
        comments.clear();
        FeedItem feed = FeedCache.getInstance().findItem(feedId);
        // The cached post wins whenever it has a comments list, even an empty one; answered is
        // used only when the post is not cached or has no list.
        if (feed != null && feed.comments != null)
            comments.addAll(loadComments(feed));
        else
            synchronized (answered) {
                // Taken under the lock that intercept holds while it refills answered.
                comments.addAll(answered);
            }
        adapter.notifyDataSetChanged();
        // With zero comments the empty label shows; any comment hides it.
        findViewById(ViewIds.empty_list_label).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        requestComments();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.send_comment) {
            String text = commentEdit.getText().toString().trim();
            // Text that is only whitespace sends nothing.
            if (text.length() == 0)
                return;
            if (!EngageUtils.isNetworkAvailable(this)) {
                ToastUtil.showToast(this, getString(R.string.network_error), Toast.LENGTH_LONG);
                return;
            }
            // A negative id built from the current time marks the comment as local until the
            // server's list replaces it on the next fetch.
            String tempId = "-" + System.currentTimeMillis();
            MailThread comment = new MailThread(tempId, text, Engage.userId, "android", "" + System.currentTimeMillis(), Engage.userName);
            ApiRequests.sendCommentAction(Engage.userId, text, feedId, comment, this, null);
            commentEdit.setText("");
            // The spinner runs until handleMessage receives the POST_COMMENT_REQUEST result.
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        // The answer's comments (COMMENT_LIST) become the post's, as the cache holds it.
        FeedItem feed = FeedCache.getInstance().findItem(feedId);
        Object data = response.responseMap.get("data");
        // Only fresh answers to the comments request update the lists; cached replays and other
        // request types pass through unchanged.
        if (!response.fromCache && request.requestType == COMMENTS_REQUEST && data instanceof HashMap
                && ((HashMap) data).get("COMMENT_LIST") instanceof ArrayList) {
            synchronized (answered) {
                answered.clear();
                for (Object comment : (ArrayList) ((HashMap) data).get("COMMENT_LIST"))
                    answered.add(new MailThread((HashMap) comment));
            }
            if (feed != null) {
                feed.comments.clear();
                // The cached post now holds the server's list, so showComments reads it from
                // there.
                feed.comments.addAll(answered);
            }
        }
        // Both request types report back through the handler: arg1 carries the request code, arg2
        // is 3 for an error and 4 for success, and obj is the raw body, which becomes a toast on
        // error.
        if (!response.fromCache && (request.requestType == COMMENTS_REQUEST || request.requestType == POST_COMMENT_REQUEST))
            handler.sendMessage(handler.obtainMessage(1, request.requestType, response.isError ? 3 : 4, response.body));
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the messages that intercept posts are handled here; all others go to the base
        // screen.
        if (msg.what == 1 && (msg.arg1 == COMMENTS_REQUEST || msg.arg1 == POST_COMMENT_REQUEST)) {
            swipeRefresh.setRefreshing(false);
            if (msg.arg2 == 4) {
                if (msg.arg1 == POST_COMMENT_REQUEST) {
                    commentAdded = true;
                    commentCount++;
                    // The list is requested again so the new comment comes back with the server's
                    // id; for example, a commentCount of 5 becomes 6.
                    requestComments();
                }
                // Redrawn on every success, including after a post, so the cached list shows while
                // the new request is on its way.
                showComments();
            } else if (msg.obj != null) {
                // An error with a body shows it as a short toast; with a null body only the
                // spinner stops.
                ToastUtil.showToast(this, "" + msg.obj, Toast.LENGTH_SHORT);
            }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void finish() {
        // Without a posted comment the caller gets the default cancelled result. A caller that
        // passed commentCount 3 and saw two comments added gets comment_count 5, along with
        // feedId.
        if (commentAdded) {
            Intent data = new Intent();
            data.putExtra("comment_count", commentCount);
            data.putExtra("feedId", feedId);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    /** One row a comment: who wrote it, when, and the text. */
    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_comment_item, parent, false);
            // An anonymous holder is enough because onBindViewHolder looks the views up again on
            // each bind.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MailThread comment = comments.get(position);
            View row = holder.itemView;
            // a comment read from an answer holds its text as title and its writer as sender
            String name = comment.senderName != null ? comment.senderName : comment.nameHtml != null ? comment.nameHtml : comment.sender;
            ((TextView) row.findViewById(ViewIds.sender_name_txt)).setText(name != null ? Html.fromHtml(name) : "");
            // The text falls back from body to a non-empty message and then to title.
            String text = comment.body != null ? comment.body : comment.message != null && !comment.message.isEmpty() ? comment.message : comment.title;
            ((TextView) row.findViewById(ViewIds.comment_txt)).setText(text != null ? Html.fromHtml(text) : "");
            ((TextView) row.findViewById(ViewIds.comment_time_txt)).setText(comment.getTimestamp() > 0
                    ? DateUtils.getRelativeTimeSpanString(comment.getTimestamp()) : "");
        }

        @Override
        public int getItemCount() {
            // Counts the comments list, so notifyDataSetChanged in showComments must follow every
            // change to it.
            return comments.size();
        }
    }
}
