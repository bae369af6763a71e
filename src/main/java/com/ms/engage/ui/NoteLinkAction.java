/*
 * Clickable span in a feed detail that opens the linked note. The click starts the notes detail
 * activity with the action's note id and FROM_LINK set, after flagging the feed view's launch as
 * external.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.view.View;

import com.ms.engage.model2.FeedActions;

class NoteLinkAction extends FeedDetailsView.EmptyClickSpan
{
    final FeedDetailsView feedDetailsView;
    final FeedActions item;

    NoteLinkAction(FeedDetailsView view, int color, FeedActions item)
    {
        // The span is an inner class of FeedDetailsView, so its superclass constructor is called
        // on the enclosing view instance.
        view.super(color);
        this.feedDetailsView = view;
        this.item = item;
    }

    @Override
    public void onClick2(View v)
    {
        super.onClick2(v);
        Intent nte = new Intent(feedDetailsView.activityRef.get(), NotesDetailsViewKt.class);
        nte.putExtra("noteId", item.getNoteId());
        nte.putExtra("FROM_LINK", true);
        feedDetailsView.isExternalLaunch = true;
        feedDetailsView.startActivity(nte);
    }
}
