package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ms.engage.model.MailThread;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.Vector;

/**
 * The comment list of a post or a document: the same expandable comment rows, reactions, reply
 * and load-more footer as the feed details screen (FeedActionsPanel), under the name the comment
 * screens use.
 */
public class CommentAdapter extends FeedActionsPanel {

    public CommentAdapter(Activity activity, Context ctx, MentionListener mentionListener, int layoutRes,
                          Vector<MailThread> comments, Handler handler, boolean canModerate,
                          LoadMoreListener loadMoreListener) {
        super(activity, ctx, mentionListener, layoutRes, comments, handler, canModerate, loadMoreListener);
    }
}
