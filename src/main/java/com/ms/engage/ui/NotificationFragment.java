/*
 * Shows the user's notifications from EngageCache.cachedNotifications in a swipe-to-refresh list
 * that pages with a load-more footer. onCreateView stores rootView and selfRef, onViewCreated
 * wires the views, and onResume or becoming visible triggers refreshIfAttached. Loads go out
 * through ApiRequests, and handleResponse turns each non-cached result into a Message on the host
 * activity's handler. handleMessage then acts on that message: it rebinds the list, re-inserts an
 * item, shows a toast, or passes the message on to the activity. The loading flag, the cached
 * count and specialCount together decide the offset of the next page.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.Contact;
import com.ms.engage.model.EngageCache;
import com.ms.engage.ui.feed.BaseFeedListActivity;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,LoadMoreListener{

   private SwipeRefreshLayout swipeRefresh;

   private SwipeMenuRecyclerView notificationList;

   private NotificationAdapter adapter;

   /**
    * Set in initViews and consumed by refreshIfAttached, so the first showing after the view is
    * created also reloads from the server while cached items are displayed.
    */
   private boolean refreshPending;

   private View rootView;
   /**
    * Extra offset added to the cache size when the next page is requested; taken from a list
    * result's "specialCount" entry.
    */
   private int specialCount;

    private WeakReference<NotificationFragment> selfRef;
	/**
	 * Becomes false when the last list result reported fewer than 10 items; later binds then hide
	 * the footer.
	 */
	private boolean hasFullPage=true;
	/**
	 * Prevents overlapping list requests; onLoadMore and onRefresh set it, and only a list result
	 * (410, 411, 137, 138) in handleMessage clears it.
	 */
	private boolean loading=false;
    BaseFeedListActivity activity;
    /**
     * Working copy shared with the adapter; refreshList clears and refills this same instance so
     * the adapter sees the change.
     */
    public final ArrayList<Contact> notifications = new ArrayList<Contact>();

    private void refreshList(final boolean isRefresh) {

        notifications.clear();
        // With an empty cache and no refresh, the progress bar is shown and the first page (offset
        // 0) is requested if online; the result later reaches refreshList(true). With isRefresh
        // true, an empty cache binds an empty list, so the empty view appears.
        if(EngageCache.cachedNotifications.isEmpty()&&!isRefresh){
            rootView.findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
            if(EngageUtils.isNetworkConnected(selfRef.get().getContext())) {
                ApiRequests.loadNotifications(selfRef.get().getFeedActivity(),0, selfRef.get().getContext());
            }
        }
        else {

            notifications.addAll(EngageCache.cachedNotifications);

            bindNotifications();
        }

    }

    private void bindNotifications() {

        // The footer is offered only when there are at least 10 notifications.
        boolean canCallHasMore=notifications.size()>9;

        ((TextView) rootView.findViewById(ViewIds.empty_text)).setText(StringResourceIds.str_no_user_activities_availble);

        // The adapter is created once and reused afterwards. The first bind uses only the item
        // count, while later binds also need hasFullPage: for example, 25 cached items with a last
        // listCount of 7 hide the footer.
        if (adapter == null) {
            adapter = new NotificationAdapter(selfRef.get().getActivity(), selfRef.get().getContext(), notifications, selfRef.get(), notificationList);
            adapter.setShowDeleteButtons(true);
            adapter.setHasFooter(canCallHasMore);
            notificationList.setAdapter(adapter);

        }
        else {
            adapter.setShowDeleteButtons(true);
            adapter.setHasFooter(canCallHasMore&&hasFullPage);
            adapter.notifyDataSetChanged();
        }

        swipeRefresh.setVisibility(View.VISIBLE);
        rootView.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
    }

    private void refreshIfAttached() {
        // Does nothing until initViews has run and the view exists.
        if(getView() != null && swipeRefresh != null) {
            // With an empty cache, the list is hidden behind the progress bar and a full reload is
            // started.
            if (EngageCache.cachedNotifications.size() == 0) {
                swipeRefresh.setVisibility(View.GONE);
                rootView.findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
                onRefresh();
            } else {
                // The pending reload runs once, and the cached list is then shown immediately
                // without waiting for it.
                if (refreshPending) {
                    swipeRefresh.setRefreshing(true);
                    onRefresh();
                    refreshPending = false;
                }
                refreshList(false);
            }
        }
    }

    private BaseFeedListActivity getFeedActivity(){
        // Casts once and caches the result, so the host activity must be a BaseFeedListActivity.
        if(activity==null){
            activity =  (BaseFeedListActivity) getActivity();
        }
        return activity;
    }

    private void initViews() {

        notificationList = (SwipeMenuRecyclerView) rootView.findViewById(ViewIds.notification_list);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(selfRef.get());
        EngageUiUtils.styleSwipeRefresh(swipeRefresh,selfRef.get().getContext());
        EngageUiUtils.setupRecyclerView(notificationList, ViewIds.empty_text, selfRef.get().getActivity(), swipeRefresh);
        notificationList.setEmptyView(rootView.findViewById(ViewIds.empty_text));
        notificationList.addItemDecoration(new DividerItemDecoration(selfRef.get().getActivity()));

        refreshPending = true;
    }

    @Override
    public void onLoadMore() {

        if(!loading) {
            loading = true;
            // Example: 20 cached items with specialCount 2 request the page starting at offset 22.
            int count = EngageCache.cachedNotifications.size();
            if (specialCount != 0) {
                count = count + specialCount;
            }

            ApiRequests.loadNotifications(selfRef.get().getFeedActivity(), count, selfRef.get().getContext());
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_notification_list, container, false);
        // selfRef is created here, and initViews and the loaders depend on it, so this must run
        // before them.
        selfRef = new WeakReference<NotificationFragment>(this);
        return rootView;
    }

    /**
     * request.requestType is used as the API code. Responses served from cache post nothing.
     */
    public Response2 handleResponse(Request2 request) {
        EngageCache.refreshing =false;
        Response2 response = request.response;
        int requestType = request.requestType;

        // Results are sent as messages on the host activity's handler: what is 1, arg1 is the
        // request type, and arg2 is 4 for an error or 3 for success.
        Handler handler = getFeedActivity().handler;

        if(!response.fromCache) {

            Message message = null;

            if (response.isError) {

                switch (requestType) {
                    case 457:
                    case 410:
                    case 411:
                        // The error body is passed as the message object and shown as a toast in
                        // handleMessage.
                        message = handler.obtainMessage(1, requestType, 4, response.body);
                        break;
                    case 413:
                        HashMap<String, Object> responseMap = response.responseMap;
                        boolean isOk = false;

                        // A 413 result is forwarded only when responseMap carries no error code.
                        // handleMessage then expects the tag to be a map holding "position" and
                        // "notification", and re-inserts that item.
                        if (responseMap != null && responseMap.get("error") != null) {
                            if (((HashMap) responseMap.get("error")).get("code") != null) {
                                isOk = true;
                            }
                        }
                        // Only forwarded when the error carries no code
                        if (!isOk) {
                            message = handler.obtainMessage(1, requestType, 4, request.tag);
                        }
                        break;

                    default:
                        break;
                }
            } else {

                switch (requestType) {
                    case 410:
                    case 411:
                    case 137:
                    case 138:
                        // The failure path for list requests forwards request.tag. handleMessage
                        // reads it as a map with "listCount" and an optional "specialCount".
                        message = handler.obtainMessage(1,requestType,3,request.tag);
                        break;

                    case 457:
                    case 414:
                    case 415:
                        message = handler.obtainMessage(1,requestType,3);
                        break;

                    case 592:

                        // For 592, the error dialog is shown here and a what-2 message is sent,
                        // which handleMessage forwards to the activity.
                        FragmentUtils.showErrorDialog(getFeedActivity(),"3");
                        message = handler.obtainMessage(2, requestType, 3);
                        break;
                }
            }

            if(message != null) {
                handler.sendMessage(message);
            }
        }

        return response;
    }

    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:

                int apiCode = msg.arg1;
                switch(apiCode){

                    case 410:
                    case 411:
                    case 137:
                    case 138:
                        loading =false;
                        swipeRefresh.setRefreshing(false);

                        // On an error, the spinner has already stopped and loading is cleared, but
                        // the list is not rebound.
                        if(msg.arg2==4){
                            ToastUtil.showToast(selfRef.get().getContext(), (String) msg.obj, Toast.LENGTH_LONG);
                            return;
                        }
                        else {

                            if (msg.obj != null) {

                                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                                if(map.containsKey("specialCount")) {
                                    specialCount = (int) map.get("specialCount");
                                }
                                // Whenever the map is present, it must contain an int "listCount";
                                // below 10 means no further pages.
                                hasFullPage = ((int) map.get("listCount")) >= 10;
                            }
                        }
                        // Rebinds from the cache, which now holds the loaded page.
                        refreshList(true);
                        break;

                    case 413:
                        if(msg.arg2==4){
                            if (msg.obj != null) {

                                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                                int pos = (int) map.get("position");
                                Contact item = (Contact) map.get("notification");

                                if (adapter != null) {
                                    // Puts the item back at its stored position; skipped if the
                                    // adapter was never created.
                                    adapter.insertItem(item, pos);
                                }
                            }
                        }
                        break;

                    case 457:
                        if(msg.arg2==4){
                            ToastUtil.showToast(selfRef.get().getContext(), (String) msg.obj, Toast.LENGTH_LONG);
                        }else {
                            if(adapter == null){
                                return;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 414:
                    case 415:

                        // The host feed adapter is notified first, even when this fragment's
                        // adapter does not exist yet.
                        getFeedActivity().feedAdapter.notifyDataChanged();

                        if(adapter == null){
                            return;
                        }

                        adapter.notifyDataSetChanged();

                        break;

                    case 592:
                        refreshList(true);
                        break;

                }

                break;

            case 2:

                // Case 2 falls through to default, so both dispatch the message to the activity,
                // but only while the fragment is attached.
                if(getActivity()==null){
                    break;
                }
            default:{

                if(getActivity()==null){
                    break;
                }
                getFeedActivity().dispatchMessage(msg);
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isResumed()) {
            refreshIfAttached();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads when the fragment becomes visible after its view exists, covering cases where
        // onResume is not called again.
        if(isVisibleToUser && getView() != null){
            refreshIfAttached();
        }
    }

    @Override
    public void onRefresh() {
        if(!loading) {
            loading = true;
            // Important dates are requested together with the first page of notifications.
            ApiRequests.loadImportantDates(selfRef.get().getFeedActivity());
            ApiRequests.loadNotifications(selfRef.get().getFeedActivity(), 0, selfRef.get().getContext());
        }
    }

    /**
     * Needs initViews to have run; clearing refreshPending stops the next refreshIfAttached from
     * reloading a second time.
     */
    public void forceRefresh() {
        swipeRefresh.setRefreshing(true);
        onRefresh();
        refreshPending = false;
    }
}
