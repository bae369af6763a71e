/*
 * Shows one colleague's awards as a paged, pull-to-refresh list on a ColleagueProfileView host,
 * with the colleague's core values above it. onCreateView, onRefresh and onSelectionChanged each
 * clear the shared FeedCache.savedPending list and request page 1 through
 * ApiRequests.getProfileAwards, and onLoadMore requests the next page. handleResponse records
 * whether the page came back empty, copies core-value tags into profileInfo.attachments and posts
 * the result to the host's handler. handleMessage reacts to a successful result by calling
 * updateAdapter and showCoreValues. The rows are always rebuilt from FeedCache.savedPending, so
 * that list must hold the accumulated pages when updateAdapter runs.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.Request2;
import app.network.Response2;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.DetailItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColleagueAwardsFragment extends Fragment implements android.view.View.OnClickListener, LoadMoreListener, EngageUiUtils.SelectionChangeListener, SwipeRefreshLayout.OnRefreshListener {
    public static String TAG = ColleagueAwardsFragment.class.getSimpleName();
    private OldFeedsAdapter adapter;
    private EmptyRecyclerView recyclerView;
    private ProgressBar progressBar;
    private View coreValuesLayout;
    private TextView recognizeText;
    private FlowLayout coreValuesFlow;
    private ColleagueProfileView profileView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout recognizeLayout;
    private UserProfile profileInfo = null;
    /**
     * Starts true so that onLoadMore does nothing until the first updateAdapter has run and set it
     * to false.
     */
    private boolean loadingMore = true;
    int page = 1;
    /**
     * Set by handleResponse after each successful page: true when the page's FEED_LIST was empty,
     * false otherwise.
     */
    boolean endReached = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout awardLayout = (LinearLayout) inflater.inflate(R.layout.colleague_award_list_layout, container, false);
        recyclerView = (EmptyRecyclerView) awardLayout.findViewById(ViewIds.awards_listview);

        swipeRefresh = (SwipeRefreshLayout) awardLayout.findViewById(ViewIds.swipeRefreshLayout);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, getContext());
        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(awardLayout.findViewById(ViewIds.awards_empty_label));
        ((TextView) awardLayout.findViewById(ViewIds.awards_empty_label)).setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_award)));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        progressBar = (ProgressBar) awardLayout.findViewById(ViewIds.progressloader);
        coreValuesLayout = awardLayout.findViewById(ViewIds.core_values_layout);
        recognizeText = (TextView) awardLayout.findViewById(ViewIds.recognize_to);
        coreValuesFlow = (FlowLayout) awardLayout.findViewById(ViewIds.core_values_flow_layout);
        recognizeLayout = (LinearLayout) awardLayout.findViewById(ViewIds.recognize_to_layout);
        progressBar.setVisibility(View.VISIBLE);
        // The hosting activity must be a ColleagueProfileView; the cast in getProfileView throws
        // otherwise.
        profileView = getProfileView();
        profileInfo = profileView.profile;
        page = 1;
        // Emptied before the first request so the list starts from page 1 rather than from rows
        // left over by earlier use of the shared cache.
        FeedCache.savedPending.clear();
        loadAwards(page);
        return awardLayout;
    }

    private void loadAwards(int page_) {
        ApiRequests.getProfileAwards(profileView, profileInfo, profileView, page_);
    }

    /**
     * Each call rebuilds every row from FeedCache.savedPending and decides whether the load-more
     * footer is shown.
     */
    private void updateAdapter() {
        profileInfo = getProfileView().profile;
        if (adapter != null) {
            int size = FeedCache.savedPending.size();
            boolean load = true;
            // On an existing adapter the footer stays only while at least 10 items are cached and
            // the end is not reached. For example, 25 items with endReached false keep the footer,
            // and 7 items remove it. At 10 or more items with endReached true, a toast reports
            // that no more awards exist.
            if (!FeedCache.savedPending.isEmpty() && size >= 10) {
                if (endReached) {
                    ToastUtil.showToast(getContext(), getString(StringResourceIds.no_more_awards_available), 0);
                    load = false;
                }
            } else
                load = false;
            adapter.setShowFooter(load);
            adapter.setItems(buildAwardCards());
        } else {
            adapter = new OldFeedsAdapter(buildAwardCards(), ColleagueAwardsFragment.this, this);
            boolean load = true;
            // For a new adapter the footer is shown only when the item count is a whole multiple
            // of 10 and the end is not reached. For example, 20 items keep it, while 15 items mean
            // the last page was short, so it is hidden.
            if ((FeedCache.savedPending.size() % 10) != 0 || endReached)
                load = false;
            adapter.setShowFooter(load);
            recyclerView.setAdapter(adapter);
        }
        progressBar.setVisibility(View.GONE);
        // Clearing the flag here is what lets onLoadMore ask for the next page.
        loadingMore = false;
    }

    /**
     * Maps each cached FeedItem, in cache order, to a DetailItem and passes the FeedItem itself as
     * the last argument.
     */
    private List<DetailItem> buildAwardCards() {
        final List<DetailItem> data = new ArrayList<>();
        for (int i = 0; i < FeedCache.savedPending.size(); i++) {
            FeedItem item = FeedCache.savedPending.get(i);
            DetailItem model = new DetailItem(item.option1,
                    item.label,
                    item.slotId,
                    item.displayDate,
                    item.body,
                    item.url,
                    item.members, item.quotedText, item);
            data.add(model);
        }
        return data;
    }

    private void openUrl(String link) {
        // Null or empty links are ignored. Others are trimmed, wrapped in an ACTION_VIEW intent
        // and handed to DeepLinkHandler with the host activity.
        if (link != null && !link.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
            new DeepLinkHandler(profileView, intent).handleLink();
        }
    }

    private ColleagueProfileView getProfileView() {
        if (profileView == null) {
            profileView = (ColleagueProfileView) getActivity();
        }
        return profileView;
    }

    /** The profile screen's name for handleResponse. */
    public Response2 handle(Request2 request) {
        return handleResponse(request);
    }

    /**
     * Results are passed on as handler messages: what 1, arg1 the request's requestType, and
     * arg2 set to 4 on an error or 3 otherwise. handleMessage acts only on the 3 case.
     */
    public Response2 handleResponse(Request2 request) {
        Response2 response = request.response;
        HashMap<String, Object> params = response.responseMap;
        int api = request.requestType;
        if (profileView == null) {
            profileView = (ColleagueProfileView) getActivity();
        }
        // Cached responses post no result message and leave endReached and the core values
        // untouched; only the closing what-2 message is still sent.
        if (!response.fromCache) {
            Message message;
            if (response.isError) {
                String data = response.body;
                // When the error message is "1003" and a body is present, the body is dropped, so
                // the message carries null instead of the body.
                if (response.errorMessage != null
                        && response.errorMessage.trim().length() > 0
                        && response.errorMessage.equalsIgnoreCase("1003")
                        && response.body != null) {
                    data = null;
                }
                if (api == 485) {
                    response.fromCache = true;
                }

                // Errors still mark the shared cache as loaded and no longer refreshing.
                EngageCache.isRefreshing = false;
                EngageCache.isLoaded = true;
                message = profileView.handler
                        .obtainMessage(
                                1,
                                api,
                                4,
                                data);
            } else {
                HashMap<String, Object> hashTable = null;
                if ((HashMap<String, Object>) response.responseMap
                        .get("data") != null) {
                    hashTable = (HashMap<String, Object>) response.responseMap
                            .get("data");
                    ArrayList<FeedItem> feedList = null;
                    if (hashTable != null) {
                        feedList = (ArrayList<FeedItem>) hashTable
                                .get("FEED_LIST");
                    }
                    // An empty page marks the end, and any non-empty page clears the flag again,
                    // so a refresh after reaching the end can page once more.
                    if (feedList.size() == 0) {
                        endReached = true;
                    } else {
                        endReached = false;
                    }
                }

                // Core value tags are copied into profileInfo.attachments only while
                // EngageCache.coreValueTags is empty. That cache is cleared again in onDestroyView.
                if (EngageCache.coreValueTags.isEmpty())
                    if (response.responseMap.get("CoreValueTags") != null) {
                        ArrayList coreValuesTags = (ArrayList) response.responseMap.get("CoreValueTags");
                        profileInfo.attachments.clear();
                        profileInfo.attachments.addAll(coreValuesTags);

                    }
                // The response is flagged as cached once handled, so a second pass through
                // handleResponse posts no result message.
                response.fromCache = true;
                message = profileView.handler
                        .obtainMessage(
                                1,
                                api,
                                3,
                                params);
            }
            profileView.handler.sendMessage(message);
        }
        // Sent after every response, cached or not, whenever the host and its handler exist.
        if (profileView != null && profileView.handler != null) {
            Message mesg = profileView.handler.obtainMessage(
                    2, -135,
                    2);
            profileView.handler.sendMessage(mesg);
        }
        return response;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            int api = message.arg1;
            if (api == 485) {
                final int status = message.arg2;
                // Only a success status for request type 485 refreshes the list. It also stops the
                // swipe spinner started by onRefresh.
                if (status != 4 && status == 3 && api == 485) {
                    try {
                        swipeRefresh.setRefreshing(false);
                        updateAdapter();
                        showCoreValues();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void showCoreValues() {
        // The recognize block is hidden when profileInfo has no core-value attachments; otherwise
        // it shows the heading formatted with profileInfo.textFieldsI and the value chips.
        if (profileInfo.attachments.isEmpty())
            recognizeLayout.setVisibility(View.GONE);
        else {
            recognizeLayout.setVisibility(View.VISIBLE);
            coreValuesLayout.setVisibility(View.VISIBLE);
            recognizeText.setText(String.format(getString(StringResourceIds.is_recognice_for), profileInfo.textFieldsI));
            EngageUiUtils.populateCoreValues(profileInfo.attachments, coreValuesFlow, true, true, this);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next updateAdapter create a new one and attach it to the
        // RecyclerView built by the next onCreateView.
        adapter = null;
        EngageCache.coreValueTags.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Award rows carry their link as the view tag.
        if (viewId == ViewIds.award_container) {
            String url = (String) v.getTag();
            openUrl(url);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loadingMore && !endReached) {
            loadingMore = true;
            // Pages advance by one per accepted call, for example from page 2 to page 3. The guard
            // and the loadingMore flag keep a second request from starting until updateAdapter has
            // handled the first.
            page = page + 1;
            loadAwards(page);
        }
    }

    @Override
    public void onSelectionChanged() {
        // Selection changes restart from page 1 with the progress bar shown. onRefresh does the
        // same without it, because the swipe indicator is already visible.
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        FeedCache.savedPending.clear();
        loadAwards(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        FeedCache.savedPending.clear();
        loadAwards(page);
    }
}
