package com.ms.engage.ui;

import android.os.Bundle;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

/**
 * The comments left with the votes for one option of a poll: "feedId" is the poll, "optionId" the
 * option (1 to 3) and "percentage" its share of the votes, shown in the heading. The list is read
 * only.
 */
public class PollCommentsList extends PostCommentListView {

    private String optionId = "";
    private String percentage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            optionId = extras.getString("optionId", "");
            percentage = extras.getString("percentage", "");
        }
        getIntent().putExtra("canComment", false);
        super.onCreate(savedInstanceState);
    }

    /** The option's text (from the poll when it is cached) and its share of the votes. */
    @Override
    protected String getHeading() {
        String label = optionId;
        FeedItem poll = FeedCache.getInstance().findItem(feedId);
        if (poll != null) {
            if (optionId.equals("1") && poll.option1 != null)
                label = poll.option1;
            else if (optionId.equals("2") && poll.option2 != null)
                label = poll.option2;
            else if (optionId.equals("3") && poll.option3 != null)
                label = poll.option3;
        }
        return percentage.length() > 0 ? label + " (" + percentage + "%)" : label;
    }

    /** Asks for the first page of the comments that came with votes for this option. */
    @Override
    protected void requestComments() {
        String url = AppConstants.apiBaseUrl + "feeds/" + feedId + "/comments.json?limit=20&page=1&option_id=" + optionId;
        NetworkRequest request = new NetworkRequest(1, "GET", url, EngageUtils.getSessionCookie(), COMMENTS_REQUEST,
                new String[]{"1"}, EngageCache.communicator, this, feedId, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }
}
