/*
 * Lists teams from TeamsCache in an EmptyRecyclerView inside a MAColleagueTeamShare activity, with
 * an empty-list message when nothing is shown. onResume calls refreshData. When
 * EngageCache.viewMode is 1 or 2, it rebuilds the list from cache; otherwise it shows progress and
 * requests colleagues with the activity as callback. loadItems picks teams, allConversations or
 * pendingTeams and sorts the first two. It then passes the result through TeamsCache.applyFilter
 * and installs a new ProjectAdapter. handleMessage hides progress and reloads according to the
 * message's arguments, and filterItems narrows the list through the adapter's Filter.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.Collections;

import app.collect.ItemList;

public class ProjectListFragment extends Fragment {

	private LinearLayout progressLayout;

	private TextView emptyText;

	private ProjectAdapter adapter;

	private ItemList<MediaAlbum> items = new ItemList<MediaAlbum> ();

	/**
	 * getInstance hands out this one object while the static field holds it.
	 */
	private static ProjectListFragment instance;

	private EmptyRecyclerView recyclerView;

	private SwipeRefreshLayout swipeRefresh;

	private MAColleagueTeamShare teamShare;

	/**
	 * Set in onCreate, which runs before onCreateView reads the activity through it.
	 */
	private WeakReference<ProjectListFragment> selfRef;

	private void refreshData () {
		// Modes 1 and 2 use cached data only; any other mode goes to the network and shows
		// progress until handleMessage hides it.
		if (EngageCache.viewMode == 1 || EngageCache.viewMode == 2) {

			loadItems ( false, false );

		} else {

			progressLayout.setVisibility ( View.VISIBLE );
			ApiRequests.getTeamsColleagues ( teamShare, teamShare, teamShare.getNetworkCallback (), 0 );
		}
	}

	private void loadItems (boolean sortAll, boolean pendingSort) {

		// Each load replaces the current items rather than adding to them.
		items.clear ();

		ItemList<MediaAlbum> teams = null;
		if (!pendingSort) {

			// State 6 forces the teams list even when sortAll is true; otherwise sortAll selects
			// allConversations. Pending teams are added unsorted.
			if (EngageApp.getState () == 6 || !sortAll) {
				teams = TeamsCache.teams;

				try {
					Collections.sort ( teams, TeamsCache.getComparator ().new ItemComparator () );
				} catch (Exception e) {
					// A failed sort is printed and ignored, and the list keeps its current order.
					e.printStackTrace ();
				}

			} else {
				teams = TeamsCache.allConversations;

				try {
					Collections.sort ( teams, TeamsCache.getComparator ().new ItemComparator () );
				} catch (Exception e) {
					e.printStackTrace ();
				}

			}
		} else {
			teams = TeamsCache.pendingTeams;
		}

		items.addAll ( teams );

		// applyFilter's result becomes the items field, and that list is the one the next load
		// clears.
		items = TeamsCache.applyFilter ( items );
		updateAdapter ();
	}

	public static ProjectListFragment getInstance () {

		if (instance == null) {
			instance = new ProjectListFragment ();
		}
		return instance;
	}

	private void updateAdapter () {

		// A new adapter is built on every load, with the activity serving as both context and
		// callback.
		adapter = new ProjectAdapter ( teamShare, R.layout.select_project_list_item, items, 0 );
		adapter.setCallback ( teamShare );

		recyclerView.setAdapter ( adapter );
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate ( R.layout.idea_fragment, container, false );

		recyclerView = (EmptyRecyclerView) view.findViewById ( ViewIds.posts_list );
		recyclerView.setVisibility ( View.VISIBLE );
		progressLayout = (LinearLayout) view.findViewById ( ViewIds.progress_large );
		emptyText = (TextView) view.findViewById ( ViewIds.empty_text );

		swipeRefresh = (SwipeRefreshLayout) view.findViewById ( ViewIds.swipeRefreshLayout );
		swipeRefresh.setVisibility ( View.VISIBLE );
		swipeRefresh.setEnabled ( false );
		EngageUiUtils.styleSwipeRefresh ( swipeRefresh, getActivity () );

		// selfRef is already set because onCreate runs before onCreateView.
		EngageUiUtils.setupRecyclerView ( recyclerView, ViewIds.empty_text, selfRef.get ().getActivity (), null );
		// Pull-to-refresh is switched off again after setupRecyclerView.
		swipeRefresh.setEnabled ( false );


		emptyText.setText ( StringResourceIds.empty_project_list_msg );

		recyclerView.setEmptyView ( emptyText );

		return view;
	}

	public void handleMessage (Message msg) {

		switch (msg.what) {
			// Only what 1 is handled; any other message is ignored.
			case 1:

				progressLayout.setVisibility ( View.GONE );

				// arg1 256 with arg2 4 shows the text as a toast and reloads with sortAll, and
				// arg2 3 reloads from teams. arg1 423 reloads pending teams only when the text
				// matches the current filter text (ignoring case), so replies for an earlier query
				// are dropped.
				if (msg.arg1 == 256) {
					if (msg.arg2 == 4) {

						String id = (String) msg.obj;
						// Null or blank text causes neither a toast nor a reload.
						if (id != null && id.trim ().length () > 0) {
							EngageUtils.showToast ( teamShare, id, 1 );
							loadItems ( true, false );
						}

					} else if (msg.arg2 == 3) {
						loadItems ( false, false );
					}
				} else if (msg.arg1 == 423) {

					String tFolio = (String) msg.obj;

					if (tFolio != null
							&& tFolio.equalsIgnoreCase ( teamShare.filterEditText.getText ()
									.toString () )) {
						loadItems ( false, true );
					}

				}

				break;
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {

		selfRef = new WeakReference<ProjectListFragment> ( this );

		super.onCreate ( savedInstanceState );

		// This cast requires the host activity to be a MAColleagueTeamShare.
		teamShare = (MAColleagueTeamShare) getActivity ();

	}

	public void filterItems (String text) {
		// Null text or no adapter does nothing. Empty text restores the full list through
		// loadItems; other text gives the adapter the current items and filters them by the
		// trimmed text.
		if (text != null && adapter != null) {
			if (text.isEmpty ()) {
				loadItems ( false, false );
			} else {
				adapter.updateItems ( items );
				adapter.getFilter ().filter ( text.trim () );
			}
		}
	}

	@Override
	public void onResume () {
		super.onResume ();

		refreshData ();
	}

	@Override
	public void setUserVisibleHint (boolean visible) {
		super.setUserVisibleHint ( visible );
	}

	public void reloadItems () {

		loadItems ( false, false );
	}

}
