/*
 * Shows one page of GIFs from its GifListActivity in a horizontal grid of four rows, and passes a
 * tapped GIF back to the activity as a single captured entry. newInstance stores the page number
 * under "num". loadPage cuts a slice of up to 16 items from the list that matches the activity's
 * current mode (trending from EngageCache, search or recent from the activity) and gives it to the
 * adapter. The view is built once and kept in rootView. A page that found no items is tried again
 * when the fragment becomes visible.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model2.KeyValuePair;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GifListFragment extends Fragment
{
	private EmptyRecyclerView	gifList;
	private GifListActivity		activity;
	private GifAdapter			adapter;
	private View				rootView;

	int							page		= 0;
	boolean						loaded		= false;

	private void sendGifMessage(KeyValuePair object)
	{
		// The GIF's key becomes the subject and its value the label. Both id and sortTime come
		// from the current time in milliseconds.
		SortableEntry entry = new SortableEntry();
		entry.subject = object.key;
		entry.body = "gif";
		entry.id = "" + System.currentTimeMillis();
		entry.location = "";
		entry.title = "";
		entry.sortTime = System.currentTimeMillis();
		entry.isRead = false;
		entry.label = object.value;
		entry.key = FileUtility.getFileExtension(entry.location);

		// Clearing first leaves exactly this one GIF in the activity's captured list before the
		// privacy-policy step runs.
		getGifActivity().capturedItems.clear();
		getGifActivity().capturedItems.add(entry);
		getGifActivity().showPrivacyPolicyIfNeeded();

	}

	private void initGridView(View rootView)
	{
		gifList = (EmptyRecyclerView) rootView.findViewById(ViewIds.gif_list);
		// With span count 4 and horizontal orientation, items fill four rows and scroll sideways.
		gifList.setLayoutManager(new GridLayoutManager(getGifActivity(), 4, GridLayoutManager.HORIZONTAL, false));
		// A zero change duration keeps rebound items from animating when their content changes.
		gifList.getItemAnimator().setChangeDuration(0);
		gifList.setEmptyView(rootView.findViewById(ViewIds.messenger_empty_list_label));
		gifList.setHasFixedSize(true);

		gifList.addOnItemTouchListener(new RecyclerItemClickListener(getGifActivity(), new RecyclerItemClickListener.ItemClickCallback()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				getGifActivity().skipRefreshOnStop = true;
				sendGifMessage(adapter.getItem(position));
			}
		}));
	}

	public static GifListFragment newInstance(int page)
	{
		GifListFragment listFragment = new GifListFragment();
		Bundle args = new Bundle();
		args.putInt("num", page);
		listFragment.setArguments(args);
		return listFragment;
	}

	private GifListActivity getGifActivity()
	{
		// getActivity() gives null before the fragment is attached, so the cache stays empty and a
		// later call tries again.
		if(activity == null)
			activity = (GifListActivity)getActivity();
		return activity;
	}

	private void setupAdapter()
	{
		GifListActivity act = getGifActivity();
		if(act != null)
		{
			// The adapter is created only once an activity exists. If it is missing, showGifs
			// calls this again later.
			adapter = new GifAdapter(act, gifList);
			gifList.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The page is read on every call, but the view, grid setup and first load happen only
		// while rootView is still null, so a recreated view reuses the first one.
		page = getArguments() != null ? getArguments().getInt("num") : 0;
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.gif_grid_item, container, false);
			initGridView(rootView);
			setupAdapter();
			loadPage(page);
		}
		return rootView;
	}

	public void showGifs(List<KeyValuePair> items)
	{
		if(adapter == null)
		{
			setupAdapter();
		}

		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	void loadPage(int page)
	{
		List<KeyValuePair> subList = new ArrayList<>();

		// Worked example: page 2 gives fromIndex 32 and toIndex 48. A list of 40 yields items 32
		// to 39, while a list of 30 yields nothing because 30 <= 32.
		int pageSize = 16;
		int fromIndex = page * pageSize;

		if(getGifActivity().currentMode == getGifActivity().trendingMode && EngageCache.fragmentTrendingGifs.size() != 0)
		{
			int toIndex = fromIndex + pageSize;
			if(EngageCache.fragmentTrendingGifs.size() <= fromIndex)
			{
				subList = new ArrayList<>();
			}
			else
			{
				// subList returns a view backed by the cached list rather than a copy. Math.min
				// keeps the end inside the list for the last, partial page.
				subList = EngageCache.fragmentTrendingGifs.subList(fromIndex, Math.min(toIndex, EngageCache.fragmentTrendingGifs.size()));
			}

		}
		else if(getGifActivity().currentMode == getGifActivity().searchMode && getGifActivity().searchGifs.size() != 0)
		{
			int toIndex = fromIndex + pageSize;
			if(getGifActivity().searchGifs.size() <= fromIndex)
			{
				subList = new ArrayList<>();
			}
			else
			{
				// Same clamping as the trending branch, written as an explicit comparison.
				if(toIndex > getGifActivity().searchGifs.size())
				{
					subList = getGifActivity().searchGifs.subList(fromIndex, getGifActivity().searchGifs.size());
				}
				else
				{
					subList = getGifActivity().searchGifs.subList(fromIndex, toIndex);
				}

			}
		}
		else if(getGifActivity().currentMode == getGifActivity().recentMode && getGifActivity().recentGifs.size() != 0)
		{
			int toIndex = fromIndex + pageSize;
			// When the start lies past the end of the recent list, subList stays the empty list
			// created above.
			if(getGifActivity().recentGifs.size() > fromIndex)
			{
				if(toIndex > getGifActivity().recentGifs.size())
				{
					subList = getGifActivity().recentGifs.subList(fromIndex, getGifActivity().recentGifs.size());
				}
				else
				{
					subList = getGifActivity().recentGifs.subList(fromIndex, toIndex);
				}
			}
		}

		// loaded is set only when the page had items, so an empty page is loaded again the next
		// time the fragment becomes visible.
		if(subList.size() != 0)
		{
			loaded = true;
			showGifs(subList);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		getUserVisibleHint();
		// getView() is null before onCreateView runs, and onCreateView does its own first load.
		if(getView() != null && isVisibleToUser && !loaded)
			loadPage(page);
	}
}
