/*
 * Shows either the new notifications (listType 1) or all notifications (listType 2), reading them
 * from EngageCache into a local list that NotificationAdapter displays. When the matching cache is
 * empty and nothing has loaded yet, it shows a progress bar and asks ApiRequests for the first
 * page instead. Network results reach handleResponse, which posts Messages to the
 * NotificationListView handler; those come back through handleMessage, which records paging state,
 * sets dataLoaded and reloads from the cache. Pull-to-refresh and load-more share the loadingMore
 * flag, so only one list request is started at a time until a list response clears it. The
 * lifecycle order matters: onCreateView sets rootView and fragmentRef, onViewCreated wires the
 * views, and onResume starts the first load.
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
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

public class NotificationListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener
{
    SwipeMenuRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    /**
     * The same list object is handed to the adapter, and loadCachedItems empties and refills it in
     * place.
     */
    ArrayList<Contact> notifications = new ArrayList<Contact>();
    private View rootView;
    /**
     * Set in onCreateView, so every method that reads it depends on the view having been created
     * first.
     */
    private WeakReference<NotificationListFragment2> fragmentRef;
    /**
     * Comes from the listCount of the last list response; below 10 means no further page is
     * expected.
     */
    private boolean hasMore = true;

    NotificationAdapter adapter;
    // 1 = new notifications, 2 = all notifications
    int listType = 2;

    /**
     * Once a list response has been handled, this lets an empty cache be shown as an empty list
     * instead of being requested again; reload and onResume reset it.
     */
    boolean dataLoaded = false;
    /**
     * Set by onRefresh and onLoadMore, and cleared only in handleMessage for list request ids 410,
     * 411, 137 and 138.
     */
    private boolean loadingMore = false;
    private boolean pendingRefresh;
    /**
     * Added to the paging offset in onLoadMore.
     */
    private int specialCount;
    public NotificationListFragment2()
    {
    }
    /**
     * A footer is wanted only from 10 items on. A new adapter ignores hasMore, while an existing
     * one also needs hasMore, so 10 items with hasMore false show a footer only on first creation.
     */
    private void bindAdapter()
    {
        boolean isFooterRequired = false;
        if(notifications.size() > 9)
            isFooterRequired = true;
        TextView messageTextView = rootView.findViewById(ViewIds.empty_text);
        if(listType == 1)
            messageTextView.setText(StringResourceIds.nothing_new_to_catch_up);
        else
            messageTextView.setText(StringResourceIds.empty_all_notifications_list_msg);
       // The adapter is created once; later binds only update its flags and redraw.
       if(null == adapter)
       {
           adapter = new NotificationAdapter(fragmentRef.get().getActivity(), fragmentRef.get().getContext(),
                   notifications, fragmentRef.get(), recyclerView);

           if(listType == 2)
               adapter.setShowDeleteButtons(true);
           else
               adapter.setShowDeleteButtons(false);

           adapter.setHasFooter(isFooterRequired);
           recyclerView.setAdapter(adapter);
       }
       else
       {
           if (listType == 2)
               adapter.setShowDeleteButtons(true);
           else
               adapter.setShowDeleteButtons(false);
           adapter.setHasFooter(isFooterRequired && hasMore);
           adapter.notifyDataSetChanged();
       }
        swipeRefresh.setVisibility(View.VISIBLE);
        rootView.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
    }

    private void loadCachedItems() 
    {
        // Messages can arrive after the view is gone, and the lookups below need rootView to be on
        // screen.
        if (getView() == null) {
            return;
        }

        // The adapter is told about the empty list before any early return, so it never shows rows
        // that are no longer in the list.
        notifications.clear();
        if(adapter != null)
            adapter.notifyDataSetChanged();

        if(listType == 1)
        {
            // When the data is missing, this branch fetches both the important dates and the first
            // page of new notifications at offset 0. With no network connection, only the progress
            // bar is shown.
            if(EngageCache.newNotifications.isEmpty() && !dataLoaded)
            {
                rootView.findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
                if(EngageUtils.isNetworkConnected(fragmentRef.get().getContext()))
                {
                    ApiRequests.loadImportantDates((NotificationListView)fragmentRef.get().getActivity());
                    ApiRequests.loadNotifications2((NotificationListView)fragmentRef.get().getActivity(), 0, fragmentRef.get().getContext());
                }
                return;
            }
            // The list is filled in cache order and then bound.
            notifications.addAll(EngageCache.newNotifications);
        }
        else
        {
            // Once dataLoaded is true, an empty full list is bound rather than requested again.
            if (EngageCache.allNotifications.isEmpty() && !dataLoaded)
            {
                rootView.findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
                if(EngageUtils.isNetworkConnected(fragmentRef.get().getContext()))
                    ApiRequests.loadNotifications((NotificationListView)fragmentRef.get().getActivity(), 0, fragmentRef.get().getContext());
                return;
            }
            // The full list is filled in cache order and then bound.
            notifications.addAll(EngageCache.allNotifications);
        }
        bindAdapter();
    }

    @Override
    public void onLoadMore()
    {
        if(!loadingMore)
        {
            loadingMore = true;
            // The offset is the number of cached entries plus specialCount; for example, 20 cached
            // and specialCount 3 request from offset 23.
            int offset;
            if(listType == 1)
            {
                offset = EngageCache.newNotifications.size();
                if(specialCount != 0)
                    offset+=specialCount;
                ApiRequests.loadNotifications2((NotificationListView)fragmentRef.get().getActivity(), offset, fragmentRef.get().getContext());
            }
            else
            {
                offset = EngageCache.allNotifications.size();
                if(specialCount != 0)
                    offset+=specialCount;
                ApiRequests.loadNotifications((NotificationListView)fragmentRef.get().getActivity(), offset, fragmentRef.get().getContext());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_notification_list, container, false);
        fragmentRef = new WeakReference<>(this);
        return rootView;
    }

    // Forwards the results of the notification requests to the activity's handler
    public Response2 handleResponse(Request2 _request)
    {
        // This is cleared for every response, even one that is not forwarded. Nothing is sent to
        // the handler when response.fromCache is true.
        EngageCache.notificationRequestRunning = false;
        Response2 response = _request.response;
        Object tag = _request.tag;

        int _request_id = _request.requestType;
        // The activity must be a NotificationListView, because its handler receives every
        // forwarded message.
        Handler handlerRefrence = ((NotificationListView)getActivity()).handler;
        if (!response.fromCache) {
            if (response.isError) {
                if (_request_id == 457
                        || _request_id == 410
                        || _request_id == 411) {
                    // arg2 4 carries response.body, which handleMessage shows as a toast for 457, 410
                    // and 411.
                    Message msg = handlerRefrence.obtainMessage(1, _request_id, 4, response.body);
                    handlerRefrence.sendMessage(msg);
                } else if (_request_id == 413) {
                    HashMap<String, Object> responseMap = response.responseMap;
                    // True when there is no response map, no "error" entry, or an error without a
                    // "code"; only then is the request tag sent back for request 413.
                    boolean unknownError = responseMap == null || responseMap.get("error") == null ||
                            ((HashMap<String, Object>) response.responseMap.get("error")).get("code") == null;

                    if (unknownError) {
                        Message msg = handlerRefrence.obtainMessage(1, _request_id, 4, tag);
                        handlerRefrence.sendMessage(msg);
                    }
                }
            } else {
                if (_request_id == 410
                        || _request_id == 411
                        || _request_id == 137
                        || _request_id == 138) {
                    // Successful list responses pass the request tag, which handleMessage reads as
                    // a map with listCount and an optional specialCount.
                    Message msg = handlerRefrence.obtainMessage(1, _request_id, 3, tag);
                    handlerRefrence.sendMessage(msg);
                } else if (_request_id == 457
                        || _request_id == 414
                        || _request_id == 415) {
                    // what 2 only makes handleMessage reload from the cache, and it is not passed
                    // on to handleBaseMessage.
                    Message msg = handlerRefrence.obtainMessage(2, _request_id, 3);
                    handlerRefrence.sendMessage(msg);
                }
            }
        }
        return response;
    }

    public void handleMessage(Message msg)
    {
        if(msg.what == 1)
        {
            switch (msg.arg1)
            {
                case 410:
                case 411:
                case 137:
                case 138:
                    // Any list response, success or error, ends the in-flight request and stops
                    // the refresh spinner.
                    loadingMore = false;
                    swipeRefresh.setRefreshing(false);
                    if(msg.arg2 != 4)
                    {
                        if(msg.obj != null)
                        {
                            HashMap<String, Object> result = null;
                            result = (HashMap<String, Object>) msg.obj;
                            if(result.containsKey("specialCount")){
                                specialCount = (Integer)result.get("specialCount");
                            }
                            // listCount must be present whenever a tag map is sent. Example: a
                            // listCount of 7 sets hasMore false, and 10 sets it true.
                            if(((Integer)result.get("listCount")) < 10)
                                hasMore = false;
                            else
                                hasMore = true;
                        }
                        // Set before the reload, so an empty cache is now bound as an empty list
                        // instead of being fetched again.
                        dataLoaded = true;
                        loadCachedItems();
                    }
                    else
                    {
                        ToastUtil.showToast(fragmentRef.get().getContext(),(String)msg.obj, Toast.LENGTH_LONG);
                    }
                    break;
                case 413:
                    // The request tag holds a notification and its position; it is put back into
                    // the adapter at that position.
                    if(msg.arg2 == 4 && msg.obj != null)
                    {
                        HashMap<String, Object> result = null;
                        result = (HashMap<String, Object>) msg.obj;
                        int _position = (Integer) result.get("position");
                        Contact dbContact = (Contact)result.get("notification");
                        if(adapter != null)
                            adapter.insertItem(dbContact, _position);
                    }
                    break;
                case 457:
                    if(msg.arg2 == 4)
                        ToastUtil.showToast(fragmentRef.get().getContext(),(String)msg.obj, Toast.LENGTH_LONG);
                    break;
            }
        }

        // Every message except what 2 is also passed on to the activity, but only while the
        // fragment is attached.
        if(msg.what == 2)
        {
            loadCachedItems();
        }
        else
        {
            if(getActivity() != null)
                ((NotificationListView)getActivity()).handleBaseMessage(msg);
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
        if ( isAdded()) {
            // An empty full list hides the swipe layout and shows the progress bar while onRefresh
            // fetches it. This branch leaves pendingRefresh as it is.
            if(EngageCache.allNotifications.size() == 0 && listType == 2)
            {
                swipeRefresh.setVisibility(View.GONE);
                rootView.findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
                onRefresh();
            }
            else
            {
                // Consumes the single refresh armed by initViews and shows the spinner for it.
                if(pendingRefresh)
                {
                    swipeRefresh.setRefreshing(true);
                    onRefresh();
                    pendingRefresh = false;
                }
                // Resetting dataLoaded lets loadCachedItems request data again if the cache is
                // still empty.
                dataLoaded = false;
                loadCachedItems();
            }
        }
    }

    @Override
    public void onRefresh()
    {
        // While a list request is running, a pull-to-refresh starts nothing new.
        if(!loadingMore)
        {
            loadingMore = true;
            // Here the new list reloads only its notifications, while the full list also reloads
            // the important dates. This is the opposite of the first-load requests in
            // loadCachedItems.
            if(listType == 1)
                ApiRequests.loadNotifications2((NotificationListView)fragmentRef.get().getActivity(),0, fragmentRef.get().getContext());
            else
            {
                ApiRequests.loadImportantDates((NotificationListView)fragmentRef.get().getActivity());
                ApiRequests.loadNotifications((NotificationListView)fragmentRef.get().getActivity(),0, fragmentRef.get().getContext());
            }
        }
    }

    /**
     * Lets callers reread the cache, with a fetch if it is empty, as on a fresh load.
     */
    public void reload()
    {
        dataLoaded = false;
        loadCachedItems();
    }

    void initViews()
    {
        recyclerView = rootView.findViewById(ViewIds.notification_list);
        swipeRefresh = rootView.findViewById(ViewIds.swipeRefreshLayout);
        // fragmentRef is already set, because onCreateView runs before onViewCreated calls this
        // method.
        swipeRefresh.setOnRefreshListener(fragmentRef.get());
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, fragmentRef.get().getContext());
        EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_text, fragmentRef.get().getActivity(), swipeRefresh);
        recyclerView.setEmptyView(rootView.findViewById(ViewIds.empty_text));
        // This arms one refresh for the next onResume call that passes isAdded().
        pendingRefresh = true;
    }
}
