/*
 * Shows one filter of the question feed (0 all, 1 answered, 2 unanswered, 3 pinned, chosen by
 * tabIndex) on top of QuestionsFeedsFragment's list handling. A request goes out through
 * ApiRequests or a queued NetworkRequest, and the reply comes back through onResponse.
 * cacheQuestions stores each network page in the FeedCache list for that filter and sets the
 * matching EngageCache loaded flag. buildFeedsList then reads that list through onUIStale and
 * shows the rows, a spinner or an empty message. The per-instance loaded field stops a second
 * request while one is outstanding; the EngageCache flags are shared by every fragment of the same
 * filter.
 */
package com.ms.engage.ui.feed.questions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.communication.PushService;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

public class QuestionsFeedFragment extends QuestionsFeedsFragment {
    /**
     * Set when this fragment sends a request and cleared when any response reaches onResponse.
     * While it is set, onLoadFeeds and getQuestionsActivity send nothing, and refreshFeeds sends
     * only when forced.
     */
    public boolean loaded = false;
    /**
     * Selects the filter and therefore the request, the cache list and the loaded flag this page
     * uses. It is set by the pager adapter and by the activity's filter popup.
     */
    protected int tabIndex;
    /**
     * When true, the next onResume skips its rebuild. onResume clears it every time.
     */
    protected boolean pushPending = false;

    /**
     * Requests the first page (index 0) for this tab unless a request is pending. The loaded field
     * is set even when tabIndex matches no branch.
     */
    private void getQuestionsActivity() {
        if (!loaded) {
            if (tabIndex == 0) {
                ApiRequests.loadQuestions(activity, 0, getActivity(), "", "");
            }
            if (tabIndex == 1) {
                ApiRequests.loadAnsweredQuestions(activity, 0, getActivity(), "", "");
            }
            if (tabIndex == 2) {
                ApiRequests.getUnansweredQuestions(activity, 0, getActivity(), "", "");
            }
            if (tabIndex == 3) {
                ApiRequests.getPinnedQuestions(activity, 0, getActivity(), "", "");
            }
            loaded = true;
        }
    }

    /**
     * Reads the shared EngageCache flag for this tab. Any index outside 0 to 3 falls back to the
     * all-questions flag.
     */
    private boolean isTabLoaded() {
        if (tabIndex == 0) {
            return EngageCache.allQuestionsLoaded;
        } else if (tabIndex == 1) {
            return EngageCache.answeredQuestionsLoaded;
        } else if (tabIndex == 2) {
            return EngageCache.unansweredQuestionsLoaded;
        } else if (tabIndex == 3) {
            return EngageCache.pinnedQuestionsLoaded;
        } else {
            return EngageCache.allQuestionsLoaded;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns rootLayout rather than the view super returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ArrayList<String> list = new ArrayList<>();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        return rootLayout;
    }

    @Override
    public Response2 onResponse(Request2 request) {
        // an answer without error: its page goes into this tab's list before the screen rebuilds from it
        if (!request.response.isError && !request.response.fromCache)
            cacheQuestions(request);
        Response2 response = super.onResponse(request);

        // Any response, whether an error or not, cached or not, lets this fragment request again.
        loaded = false;

        // Only network replies post a status message. Success and failure differ only in arg2 (4
        // against 3), and arg1 carries the request type.
        if (!response.fromCache) {
            Message response_msg;
            if (response.isError) {
                response_msg = activity.handler.obtainMessage(
                        1, request.requestType,
                        4);
                activity.handler.sendMessage(response_msg);
            } else {
                response_msg = activity.handler.obtainMessage(
                        1, request.requestType,
                        3);
                activity.handler.sendMessage(response_msg);
            }
        }

        return response;
    }

    /**
     * Puts a page of questions (73/74 all, 75/76 answered, 79/80 unanswered, 81/82 pinned) into
     * the FeedCache list onUIStale shows for its tab and marks the tab loaded; a first page (no
     * offset) replaces the list.
     */
    private void cacheQuestions(Request2 request) {
        int type = request.requestType;
        Object data = request.response.responseMap.get("data");
        // data must be a HashMap holding FEED_LIST; any other shape returns with the cache
        // untouched.
        ArrayList<FeedItem> page = data instanceof java.util.HashMap ? (ArrayList<FeedItem>) ((java.util.HashMap) data).get("FEED_LIST") : null;
        ArrayList<FeedItem> target = type == 73 || type == 74 ? FeedCache.readItems : type == 75 || type == 76 ? FeedCache.likedItems
                : type == 79 || type == 80 ? FeedCache.hahaItems : type == 81 || type == 82 ? FeedCache.yayItems : null;
        if (page == null || target == null)
            return;
        // A request with no URL, or whose URL lacks offset=, counts as a first page, so the list
        // for this request type is cleared before the page is merged in.
        if (request.url == null || !request.url.contains("offset="))
            FeedCache.getInstance().clearListForType(new ArrayList<FeedItem>(), type);
        FeedCache.getInstance().addAllUnique(page, target);
        // Compared by identity, so the flag that gets set is the one for whichever list the
        // request type chose above.
        if (target == FeedCache.readItems)
            EngageCache.allQuestionsLoaded = true;
        else if (target == FeedCache.likedItems)
            EngageCache.answeredQuestionsLoaded = true;
        else if (target == FeedCache.hahaItems)
            EngageCache.unansweredQuestionsLoaded = true;
        else
            EngageCache.pinnedQuestionsLoaded = true;
    }

    @Override
    protected void onLoadFeeds(int pageIndex, String hash) {
        if (!loaded) {
            String parentTitle = "";
            if (pageIndex != 0) {
                FeedItem feedItem = feedList.get(pageIndex - 1);

                parentTitle = feedItem.parentTitle;
            }
            if (tabIndex == 0) {
                ApiRequests.loadQuestions(activity, pageIndex, getActivity(), "", parentTitle);
                loaded = true;
            }
            if (tabIndex == 1) {
                ApiRequests.loadAnsweredQuestions(activity, pageIndex, getActivity(), "", parentTitle);
                loaded = true;
            }
            if (tabIndex == 2) {
                ApiRequests.getUnansweredQuestions(activity, pageIndex, getActivity(), "", parentTitle);
                loaded = true;
            }
            if (tabIndex == 3) {
                ApiRequests.getPinnedQuestions(activity, pageIndex, getActivity(), "", parentTitle);
                loaded = true;
            }
        }
    }

    @Override
    public void onUIStale(int type) {
        if (type == 0) {
            setFeedList(FeedCache.readItems);
        }
        if (type == 1) {
            setFeedList(FeedCache.likedItems);
        }
        if (type == 2) {
            setFeedList(FeedCache.hahaItems);
        }
        if (type == 3) {
            setFeedList(FeedCache.yayItems);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            if (PushService.running && !pushPending) {
                this.rebuildFeedsList();
            }
            pushPending = false;
        }
    }

    @Override
    protected void buildFeedsList(boolean is_refresh) {
        if (fragmentRef == null || fragmentRef.get() == null)
            return;
        // Points feedList at the tab's cache list before the emptiness checks below use it.
        onUIStale(tabIndex);

        if (isTabLoaded()) {
            if (feedList == null || feedList.isEmpty()) {
                rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.VISIBLE);
                rootLayout.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
                if (is_refresh) {
                    ((TextView) rootLayout.findViewById(ViewIds.empty_list_label)).setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_questions)));
                    rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.VISIBLE);
                    rootLayout.findViewById(ViewIds.click_to_reload).setOnClickListener(fragmentRef.get());
                } else {
                    ((TextView) rootLayout.findViewById(ViewIds.empty_list_label)).setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_questions)));
                    rootLayout.findViewById(ViewIds.view_all).setVisibility(View.GONE);
                    rootLayout.findViewById(ViewIds.click_to_reload).setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                activity.expandAppBar();
                return;
            } else {
                if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                super.buildFeedsList(false);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (feedList == null || feedList.isEmpty()) {
                if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                return;
            } else {
                if (rootLayout.findViewById(ViewIds.empty_data_layout).getVisibility() == View.VISIBLE)
                    rootLayout.findViewById(ViewIds.empty_data_layout).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                super.buildFeedsList(false);
            }
        }
        rootLayout.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
    }

    @Override
    protected void refreshFeeds(boolean forceLoad) {
        if (loaded && !forceLoad) {
            return;
        }

        if (tabIndex == 0) {
            String urlStr = AppConstants.apiBaseUrl + "feeds/get_questions.json";
            Message response_msg = activity.handler.obtainMessage(
                    2, -130, -130);
            activity.handler.sendMessage(response_msg);
            NetworkRequest request = new NetworkRequest(1, "GET",
                    urlStr, EngageUtils.getSessionCookie(),
                    74, null,
                    EngageCache.responseHandler, activity, "",
                    1);
            TransactionQManager.getInstance().addRoRToQueue2(request);
            loaded = true;

        }
        if (tabIndex == 1) {
            String url = AppConstants.apiBaseUrl + "feeds/get_questions.json?filter=ANSWERED_QUES";
            Message response_msg = activity.handler.obtainMessage(
                    2, -130, -130);
            activity.handler.sendMessage(response_msg);
            NetworkRequest request = new NetworkRequest(1, "GET",
                    url, EngageUtils.getSessionCookie(),
                    76, null,
                    EngageCache.responseHandler, activity, null,
                    1);

            TransactionQManager.getInstance().addRoRToQueue2(request);
            loaded = true;

        }
        if (tabIndex == 2) {
            String url = AppConstants.apiBaseUrl + "feeds/get_questions.json?filter=UNANSWERED_QUES";
            Message response_msg = activity.handler.obtainMessage(
                    2, -130, -130);
            activity.handler.sendMessage(response_msg);
            NetworkRequest request = new NetworkRequest(1, "GET",
                    url, EngageUtils.getSessionCookie(),
                    80, null,
                    EngageCache.responseHandler, activity, null,
                    1);

            TransactionQManager.getInstance().addRoRToQueue2(request);
            loaded = true;
        }
        if (tabIndex == 3) {
            String url = AppConstants.apiBaseUrl + "feeds/get_questions.json?filter=PINNED_QUES";
            Message response_msg = activity.handler.obtainMessage(
                    2, -130, -130);
            activity.handler.sendMessage(response_msg);
            NetworkRequest request = new NetworkRequest(1, "GET",
                    url, EngageUtils.getSessionCookie(),
                    82, null,
                    EngageCache.responseHandler, activity, null,
                    1);

            TransactionQManager.getInstance().addRoRToQueue2(request);
            loaded = true;

        }

    }

    @Override
    protected void refreshIfNeeded() {
        if (refreshLayout != null) {
            if (!isTabLoaded()) {
                refreshLayout.setRefreshing(true);
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void rebuildFeedsList() {
        if (!isTabLoaded()) {
            loaded = false;
            getQuestionsActivity();
        }
        if (EngageUtils.isNetworkConnected(activity)) {
            buildFeedsList(false);
        } else {
            buildFeedsList(true);
        }
    }

    /**
     * Resets the page for a new filter: it empties feedList, scrolls to the top, clears
     * noMoreFeeds and loaded, then rebuilds, which requests data if the tab's flag is not set.
     */
    public void stopAnimations() {
        feedList = new ArrayList<>();
        if (recyclerView != null && recyclerView.getLayoutManager() != null)
            recyclerView.getLayoutManager().scrollToPosition(0);
        noMoreFeeds = false;
        loaded = false;
        this.rebuildFeedsList();

    }

    /**
     * Clears only the shared flag of this tab, so the next rebuild by any fragment of the same
     * filter requests its data again. It reads tabIndex, so tabIndex must already hold the new
     * value.
     */
    public void clearPendingState() {
        if (tabIndex == 0) {
            EngageCache.allQuestionsLoaded = false;
        }

        if (tabIndex == 1) {
            EngageCache.answeredQuestionsLoaded = false;
        }
        if (tabIndex == 2) {
            EngageCache.unansweredQuestionsLoaded = false;
        }
        if (tabIndex == 3) {
            EngageCache.pinnedQuestionsLoaded = false;
        }
    }

}
