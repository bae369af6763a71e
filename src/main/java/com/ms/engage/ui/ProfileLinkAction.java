/*
 * Clickable span in a feed detail that opens a mentioned person's profile. The colleague id is
 * looked up by key in the action's colleague map. If it equals the current user's id, ignoring
 * case, the self profile screen opens, otherwise the colleague profile, both on tab 1 with
 * FROM_LINK set.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.view.View;

import com.ms.engage.Engage;
import com.ms.engage.model2.FeedActions;

class ProfileLinkAction extends FeedDetailsView.EmptyClickSpan
{
    final FeedDetailsView feedDetailsView;
    final FeedActions item;
    /**
     * Key into the action's colleague map for the person this span links to.
     */
    final String key;

    ProfileLinkAction(FeedDetailsView view, int color, FeedActions item, String key)
    {
        // Superclass constructor called on the enclosing FeedDetailsView, as the span is its inner
        // class.
        view.super(color);
        this.feedDetailsView = view;
        this.item = item;
        this.key = key;
    }

    @Override
    public void onClick2(View v)
    {
        super.onClick2(v);
        Intent intent;
        // Compared ignoring case, so ids that differ only in letter case still count as the
        // current user.
        if (item.getColleagues().get(key).equalsIgnoreCase(Engage.currentUserId))
            intent = new Intent(feedDetailsView.activityRef.get(), SelfProfileView.class);
        else
            intent = new Intent(feedDetailsView.activityRef.get(), ColleagueProfileView.class);
        intent.putExtra("felixId", item.getColleagues().get(key));
        intent.putExtra("currentTabNumber", 1);
        intent.putExtra("FROM_LINK", true);
        feedDetailsView.isExternalLaunch = true;
        feedDetailsView.startActivity(intent);
    }
}
