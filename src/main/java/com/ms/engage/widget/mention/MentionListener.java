package com.ms.engage.widget.mention;

import android.view.View;

/**
 * Told when a control of a comment row is tapped: the comment (a MailThread), the id of the
 * tapped view and the view. A tap on a comment and a tap on a reply (or the long press that opens
 * a comment's menu) are two calls. Screens name them differently (onCommentClick /
 * onCommentAction / onCommentActionClicked, and onReplyClick / onCommentMenuAction /
 * onCommentActionLongClicked); in each ring every default hands over to the next name, so an
 * implementation overrides one name of each and a call under any name reaches it. (The
 * MentionListener names in widget.comment, widget.expandable and widget.text denote this
 * interface.)
 */
public interface MentionListener {

    default void onCommentClick(Object comment, int viewId, View view) {
        onCommentAction(comment, viewId, view);
    }

    default void onCommentAction(Object comment, int viewId, View view) {
        onCommentActionClicked(comment, viewId, view);
    }

    default void onCommentActionClicked(Object comment, int viewId, View view) {
        onCommentClick(comment, viewId, view);
    }

    default void onReplyClick(Object comment, int viewId, View view) {
        onCommentMenuAction(comment, viewId, view);
    }

    default void onCommentMenuAction(Object comment, int viewId, View view) {
        onCommentActionLongClicked(comment, viewId, view);
    }

    default void onCommentActionLongClicked(Object comment, int viewId, View view) {
        onReplyClick(comment, viewId, view);
    }
}
