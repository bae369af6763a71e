/*
 * Clickable span in a feed detail that opens a linked project. The action's team map gives the
 * project id for key, which is passed to the project detail activity with FROM_LINK set.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.view.View;

import com.ms.engage.model2.FeedActions;

class ProjectLinkAction extends FeedDetailsView.EmptyClickSpan
{
    final FeedDetailsView feedDetailsView;
    final FeedActions item;
    /**
     * Key into the action's team map for the project this span links to.
     */
    final String key;

    ProjectLinkAction(FeedDetailsView view, int color, FeedActions feedLine, String key)
    {
        // Superclass constructor called on the enclosing FeedDetailsView, as the span is its inner
        // class.
        view.super(color);
        this.feedDetailsView = view;
        this.item = feedLine;
        this.key = key;
    }

    @Override
    public void onClick2(View v)
    {
        super.onClick2(v);
        Intent intent = new Intent(feedDetailsView.activityRef.get(), ProjectDetailsView.class);
        intent.putExtra("projectId", item.getTeam().get(key));
        intent.putExtra("FROM_LINK", true);
        feedDetailsView.isExternalLaunch = true;
        feedDetailsView.startActivity(intent);
    }
}
