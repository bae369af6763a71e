/*
 * Shows a pull-to-refresh, paged list of notifications for the project of its ProjectWallScreen
 * host. Requests go out through ApiRequests. handleResponse turns finished requests into messages
 * on the host's handler, and handleMessage updates the paging state and reloads. loadNotifications
 * clears the list and refills it from the shared MediaAlbum.recentItems, and asks the server
 * instead only when that list is empty and nothing has been requested yet. isLoading stops refresh
 * and load-more from overlapping until a list response arrives. onCreateView creates the
 * fragment's WeakReference to itself, which later methods use, so initViews must run after
 * onCreateView.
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
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.ui.feed.team.ProjectWallScreen;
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

public class NotificationListFragment3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

	SwipeMenuRecyclerView recyclerView;
	SwipeRefreshLayout swipeRefresh;
	NotificationAdapter adapter;
	ArrayList<Contact> notifications = new ArrayList<>();
	/**
	 * Extra entries reported in the last list response; they are added to the load-more offset.
	 */
	private int specialCount;
	/**
	 * Becomes false once a page comes back with fewer than 10 entries, which hides the load-more
	 * row.
	 */
	private boolean hasMore = true;
	/**
	 * Set after the first request, so that an empty MediaAlbum.recentItems is shown as an empty
	 * list instead of being requested again.
	 */
	boolean dataRequested = false;
	/**
	 * True while a refresh or load-more request is pending. It is cleared when a list response
	 * message arrives.
	 */
	private boolean isLoading = false;
	private WeakReference<NotificationListFragment3> fragmentRef;

	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_notification_list, container, false);
		fragmentRef = new WeakReference<>(this);
		return rootView;
	}

	/**
	 * Called with a finished request. It clears EngageCache.updateInProgress first, even for
	 * cached responses, and forwards only fresh responses to the UI handler. The request kind is
	 * read from closure.requestType and posted as arg1. arg2 is 4 on an error and 3 otherwise.
	 */
	public Response2 handleResponse(Request2 closure) {
		EngageCache.updateInProgress = false;

		Response2 response = closure.response;
		int tag = closure.requestType;
		ProjectWallScreen wallScreen = (ProjectWallScreen)getActivity();
		if (wallScreen == null)
			return response;
		Handler uiHandler = wallScreen.handler;

		if(!response.fromCache) {
			if(response.isError) {
				Message msg = null;
				switch (tag){
					case 457:
					case 410:
					case 411:
						// These errors post response.body as obj, and handleMessage shows it as a
						// toast string.
						msg = uiHandler.obtainMessage(1, tag, 4, response.body);
						break;
					case 413:
						HashMap<String, Object> responseMap = response.responseMap;
						// an error code in responseMap means there is nothing to post
						if (responseMap != null && responseMap.get("error") != null && ((HashMap<String, Object>) response.responseMap.get("error")).get("code") != null)
							return response;
						// Here the request's own tag object is posted. handleMessage reads its
						// position and notification entries to put the item back in the adapter.
						msg = uiHandler.obtainMessage(1, tag, 4,
								closure.tag);
						break;
					default:
						// Error responses with any other tag post nothing.
						return response;
				}
				uiHandler.sendMessage(msg);
			} else {
				Message msg = null;
				switch (tag){
					case 410:
					case 411:
					case 137:
					case 138:
						// List responses post the request's tag map, which carries listCount and,
						// when present, specialCount for paging.
						msg = uiHandler.obtainMessage(1, tag, 3,
								closure.tag);
						break;
					case 457:
					case 414:
					case 415:
						// These post no payload, and handleMessage only redraws the list for them.
						msg = uiHandler.obtainMessage(1, tag, 3);
						break;
					default:
						return response;
				}
				uiHandler.sendMessage(msg);
			}
		}
		return response;
	}


	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Each list response, whether it succeeded or failed, ends the pending load and stops
			// the refresh spinner.
			if (msg.arg1 == 410 || msg.arg1 == 411 ||
					msg.arg1 == 137 || msg.arg1 == 138) {
				isLoading = false;
				swipeRefresh.setRefreshing(false);
				if (msg.arg2 != 4) {
					if (msg.obj != null) {
						HashMap<String, Object> t = (HashMap<String, Object>) msg.obj;
						if (t.containsKey("specialCount"))
							specialCount = (int) t.get("specialCount");
						// A page under 10 entries ends paging: listCount 7 sets hasMore to false,
						// while listCount 10 keeps it true.
						if ((int) t.get("listCount") < 10)
							hasMore = false;
						else
							hasMore = true;
					}
					// Marked as requested before reloading, so loadNotifications copies whatever
					// MediaAlbum.recentItems holds, even an empty list, instead of asking again.
					dataRequested = true;
					loadNotifications();
				} else
					ToastUtil.showToast(fragmentRef.get().getContext(), (String) msg.obj, Toast.LENGTH_LONG);
			}
			else if (msg.arg1 == 413 && msg.arg2 == 4) {
				if(msg.obj != null) {
					HashMap<String, Object> t = (HashMap<String, Object>)msg.obj;
					int position = (int)t.get("position");
					Contact contact = (Contact) t.get("notification");
					if(adapter != null) {
						adapter.updateNotification(contact, position);
					}
				}
			}
			else if (msg.arg1 == 457 || msg.arg1 == 414 || msg.arg1 == 415) {
				// Of these three tags, handleResponse posts an error only for 457. Every other
				// message here just redraws the list.
				if (msg.arg2 == 4 && msg.arg1 == 457)
					ToastUtil.showToast(fragmentRef.get().getContext(), (String) msg.obj, Toast.LENGTH_LONG);
				else if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		// A message with what 2 only reloads. Every other message, including those handled above,
		// is also passed to the host's dispatchBaseMessage.
		if(msg.what == 2)
			loadNotifications();
		else {
			if(getActivity() != null)
				((ProjectWallScreen)getActivity()).dispatchBaseMessage(msg);
		}
	}

	private void updateAdapter(){
		// True from 10 entries up. The first adapter uses this value alone; later updates also
		// need hasMore to be true.
		final boolean loadMoreLoader = notifications.size() > 9;

		TextView emptyText = (TextView) rootView.findViewById(ViewIds.empty_text);
		emptyText.setText(StringResourceIds.str_no_team_activities_availble);

		if(adapter == null){
			adapter = new NotificationAdapter(fragmentRef.get().getActivity(), fragmentRef.get().getContext(), notifications, fragmentRef.get(), recyclerView);
			adapter.setLoading(false);
			adapter.setShowLoadMore(loadMoreLoader);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setLoading(false);
			adapter.setShowLoadMore(loadMoreLoader && hasMore);
			adapter.notifyDataSetChanged();
		}

		swipeRefresh.setVisibility(View.VISIBLE);
		rootView.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
	}

	private void loadNotifications(){
		// Cleared first, then refilled from recentItems, or left empty while a request is pending.
		notifications.clear();
		ProjectWallScreen actEnt = (ProjectWallScreen)fragmentRef.get().getActivity();

		if(MediaAlbum.recentItems.isEmpty() && !dataRequested){
			rootView.findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
			// When offline, detached or without a host, the spinner stays up and dataRequested
			// stays false, so the next call tries again.
			if(EngageUtils.isNetworkConnected(fragmentRef.get().getContext()) && actEnt != null && isAdded()) {
				ApiRequests.loadImportantDates(actEnt);
				ApiRequests.loadConversationNotifications(actEnt, 0, fragmentRef.get().getContext(), actEnt.projectId);
				dataRequested = true;
			}
		} else {
			notifications.addAll(MediaAlbum.recentItems);
			updateAdapter();
		}
	}

	@Override
	public void onLoadMore() {
		if(!isLoading){
			isLoading = true;
			ProjectWallScreen actEnt = (ProjectWallScreen)fragmentRef.get().getActivity();
			// The next page starts after the entries already shown plus any special entries; for
			// example, 20 shown and specialCount 3 give offset 23.
			int offset = notifications.size();
			if(specialCount != 0) {
				offset += specialCount;
			}
			if(actEnt != null){
				ApiRequests.loadConversationNotifications(actEnt, offset, fragmentRef.get().getContext(), actEnt.projectId);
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
		// Every resume rebuilds the list from MediaAlbum.recentItems.
		if (!isAdded()) return;
		loadNotifications();
	}

	@Override
	public void onRefresh() {
		// A refresh is ignored while another list request is pending.
		if(!isLoading){
			isLoading = true;
			ProjectWallScreen actEnt = (ProjectWallScreen)fragmentRef.get().getActivity();
			if(actEnt != null){
				if (!isAdded()) return;
				// A refresh always requests from offset 0, and it leaves dataRequested unchanged.
				ApiRequests.loadImportantDates(actEnt);
				ApiRequests.loadConversationNotifications(actEnt, 0, fragmentRef.get().getContext(), actEnt.projectId);
			}
		}
	}

	/**
	 * Needs rootView and fragmentRef, which onCreateView sets before onViewCreated calls this
	 * method.
	 */
	void initViews() {
		recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(ViewIds.notification_list);

		swipeRefresh =  rootView.findViewById(ViewIds.swipeRefreshLayout);
		swipeRefresh.setOnRefreshListener(fragmentRef.get());
		EngageUiUtils.styleSwipeRefresh(swipeRefresh, fragmentRef.get().getContext());
		EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_text,
				fragmentRef.get().getActivity(), swipeRefresh);

		recyclerView.setEmptyView(rootView.findViewById(ViewIds.empty_text));
		recyclerView.addItemDecoration(new DividerItemDecoration(fragmentRef.get().getActivity()));
	}
}
