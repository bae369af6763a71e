/*
 * Shows leaderboard groups in an expandable list. Each group has a header with a spinner and one
 * child row holding a grid of Follower tiles. getGroupView binds the header, restores the spinner
 * from the LeaderboardFragment's saved user or team position, and re-expands the group.
 * getChildView fills the grid through LeaderboardAdapter, sizes it so the outer list can show all
 * of it, and sends tile taps to profile or team screens. Spinner changes go back to the fragment,
 * keyed by the group position stored in the spinner's tag.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.Follower;

import java.util.HashMap;
import java.util.List;

public class LeaderboardExpandableAdapter extends BaseExpandableListAdapter
{
	private LayoutInflater inflater;
	private Context context;
	private List<String> groupNames ;
	/**
	 * Maps each group name in groupNames to the followers shown in that group's grid; getChildView
	 * looks the list up by the name getGroup returns.
	 */
	private HashMap<String,List<Follower>> childItems ;
	/**
	 * Holds the saved spinner positions: group 0 reads and saves the user position, group 1 the
	 * team position.
	 */
	LeaderboardFragment selectionListener;
	BaseActivity host;
	
	public LeaderboardExpandableAdapter(Context context, List<String> groupNames, HashMap<String,List<Follower>> childItems,LeaderboardFragment fragment, BaseActivity baseActivity) 
	{
		this.context=context;
		this.groupNames = groupNames;
		this.childItems = childItems;
		selectionListener = fragment;
		inflater= LayoutInflater.from(context);
		this.host = baseActivity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return childItems.get(groupNames.get(groupPosition)).size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
			// A reused child view keeps its inflated grid; only the grid's adapter, height and
			// click listener are bound again below.
			if (convertView == null)
           convertView = inflater.inflate(R.layout.expandable_leaderboard_list_view, null);
			
		
			CustomLeaderBoardGridView layout =(CustomLeaderBoardGridView)convertView.findViewById(ViewIds.GridView_toolbar);
			layout.setNumColumns(3);
			layout.setHorizontalSpacing(35);
			layout.setVerticalSpacing(35);
			if(childItems != null && childItems.size() > 0)
			{
				LeaderboardAdapter adapter =  new LeaderboardAdapter(context, childItems.get(getGroup(groupPosition)));
				layout.setAdapter(adapter);
				
				//For outer ListView to accept GridView  
				int totalHeight = 0;
		        int heighlGrid = 0;
		        // Each tile is built and measured without constraints. totalHeight sums all tiles,
		        // and heighlGrid ends as the last tile's height, which is used as the row height.
		        for (int i = 0; i < adapter.getCount(); i++) {
		            LinearLayout listItem = (LinearLayout) adapter.getView(i, null, layout);
		            listItem.measure(0, 0);
		            totalHeight += listItem.getMeasuredHeight();
		            heighlGrid = listItem.getMeasuredHeight();
		        }
		        
		        if(heighlGrid != 0) {
		        	// The division is done in int before widening, so it gives the tile count when
		        	// all tiles share one height. Example: 7 tiles of 120 px give 840 / 120 = 7
		        	// and rows = 7 / 3 ≈ 2.33, rounded up below to 3, so the grid height is 3 *
		        	// 120 + 100 = 460.
		        	double viewQuotient =  totalHeight / heighlGrid;
		        	double rows = viewQuotient / 3;
		        	int rowCount = (int) rows;
		        	
		        	if(rows - rowCount > 0) {
		        		rowCount++;
		        	}
		        	
		        	int paddingLand=100;
		        	layout.setGridHeight((rowCount*heighlGrid)+paddingLand);
		        }else{
					int paddingLand=100;
		        	layout.setGridHeight(paddingLand);
	        }
			}
			
			layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {

					// Each tile carries its LeaderboardAdapter.ViewHolder as the view tag; a tile
					// without one, or without a bound Follower, does nothing when tapped.
					LeaderboardAdapter.ViewHolder holder=(LeaderboardAdapter.ViewHolder)v.getTag();
					if (holder == null || holder.item == null) {
						return;
					}

					Follower itemClicked=holder.item;

					Intent i;

					// A user opens the own-profile screen when the id matches Engage.currentUserId
					// and a colleague profile otherwise; a team opens project details; any other
					// type starts nothing.
					if(itemClicked.getType().equalsIgnoreCase("user"))
					{
						String id=itemClicked.id+"";
						if(id.equals(Engage.currentUserId))
							i=new Intent(context, SelfProfileView.class);
						else
							i=new Intent(context, ColleagueProfileView.class);

						i.putExtra("felixId",id+"");
						i.putExtra("following", "");
						i.putExtra("currentTabNumber", 1);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// The host is flagged before either launch; with no host the activity
						// still starts.
						if(host != null) {
							host.isExternalLaunch = true;
						}

					}
					else if(itemClicked.getType().equalsIgnoreCase("team"))
					{
						String id=itemClicked.id+"";

						i = new Intent(context,ProjectDetailsView.class);
						i.putExtra("projectId", id);
						i.putExtra("FROM_LINK", true);

						if(host != null) {
							host.isExternalLaunch = true;
						}
					} else {
						return;
					}

					context.startActivity(i);

					
				}
				
			});
			return convertView;
	}

	@Override
	public int getChildrenCount(int arg0) {
		// Each group has exactly one child: the grid row holding all of that group's followers.
		return 1;
	}
	

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}
	

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
	{
			String group_title = (String) getGroup(groupPosition);
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.leaderboard_expandablelist_group,null);
		}

		TextView tvHeader =(TextView) convertView. findViewById(ViewIds.tv_headder);
		int index = 0;
		final Spinner spinner = (Spinner) convertView. findViewById(ViewIds.spinner1);
		// The listener reads the group from this tag instead of capturing groupPosition. A
		// listener is attached only to a spinner that has none, so a reused header keeps its first
		// listener but gets a fresh tag on each bind.
		spinner.setTag(Integer.valueOf(groupPosition));
		
		if(groupPosition==0)
		{
			index = selectionListener.getUserPosition();
			// Passing false restores the selection without animation; the listener below saves
			// only when the position differs from the stored one.
			spinner.setSelection(index,false);
		}
		else if(groupPosition==1)
		{
			index = selectionListener.getTeamPosition();
			spinner.setSelection(index,false);
		}

		if(spinner.getOnItemSelectedListener() == null) {
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                	int tag=(Integer)spinner.getTag();
                	if(tag==0)
                	{
                		if(pos!=selectionListener.getUserPosition())
                		 selectionListener.saveUserPosition(pos);
                	}
                	else if(tag==1)
                	{
                		if(pos!=selectionListener.getTeamPosition())
                			selectionListener.saveTeamPosition(pos);
                	}
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
              });
		}

		tvHeader.setTypeface(null, Typeface.BOLD);
		tvHeader.setText(group_title);
		((ExpandableListView) parent). expandGroup (groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) 
	{
		return true;
	}

}
