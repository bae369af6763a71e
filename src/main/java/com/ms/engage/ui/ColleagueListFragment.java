/*
 * Shows the user's colleagues, excluding the user, in a list hosted by an MAColleagueTeamShare
 * activity. getInstance hands out one shared instance, and onDestroy clears it. Each onResume
 * rebuilds the full sorted list. filterColleagues narrows that list through the adapter's filter,
 * and handleRefreshMessage swaps in ColleagueCache.pendingPhotos when a matching search result
 * arrives.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;

import app.collect.ItemList;

public class ColleagueListFragment extends Fragment{

    private ContactListAdapter2 adapter;
	private ItemList<UserProfile> colleagues = new ItemList<>();
	private ListView listView;
    private TextView emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily by getInstance. onDestroy clears it only while it still points at this
     * fragment, so a newer instance is not dropped.
     */
    private static ColleagueListFragment instance;

    private MAColleagueTeamShare teamShareActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idea_fragment,container,false);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        emptyView = (TextView) view.findViewById(R.id.empty_text_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyView.setText(R.string.empty_colleague_list_msg);
        listView.setEmptyView(emptyView);
        return view;
    }

    public void handleRefreshMessage(Message msg) {
        // The layout is hidden in onCreateView, and the field is null until onCreateView runs,
        // hence the null check.
        if(swipeRefreshLayout != null)  swipeRefreshLayout.setRefreshing(false);
        
        // Only what == 1 with arg1 == 424 is handled. msg.obj must be a String, and it is compared
        // with the activity's filter text ignoring case, so "ann" matches "Ann".
        if (msg.what == 1) {
            switch (msg.arg1) {
                case  424:
                    // only show results that match the current filter text
                    if(msg.obj != null && ((String) msg.obj).equalsIgnoreCase(teamShareActivity.filterEditText.getText().toString())){
                        showColleagues(true);
                    }
                    break;
            }
        }
    }
    
    private void reloadColleagues() {
        showColleagues(false);
    }
    /**
     * true shows ColleagueCache.pendingPhotos, and false shows the sorted colleague list without
     * the user. A new adapter is built on every call, so any filter applied to the old adapter is
     * dropped.
     */
    private void showColleagues(boolean isPhotoList) {
        // retrieve colleagues data from collection
        if (isPhotoList) {
            colleagues.clear();
            colleagues.addAll(ColleagueCache.pendingPhotos);
        } else {
            ItemList<UserProfile> queryedColleagues = queryColleagues();
            colleagues.clear();
            colleagues.addAll(queryedColleagues);
        }


        adapter = new ContactListAdapter2(teamShareActivity, R.layout.add_coworker_list_item, 0, colleagues);
        adapter.setActionHandler(teamShareActivity);
        listView.setAdapter(adapter);
        if (colleagues.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private ItemList<UserProfile> queryColleagues() {
        // excludeSelf removes the user's own profile before sorting.
        ItemList<UserProfile> contactListQueryed = ColleagueCache.getInstance().excludeSelf(ColleagueCache.colleagues);
        EngageCache.sortList(contactListQueryed);
        return contactListQueryed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colleagues = new ItemList<>();
        // The cast needs getActivity() to return an MAColleagueTeamShare.
        teamShareActivity = (MAColleagueTeamShare) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public static ColleagueListFragment getInstance() {
        if (instance==null) {
            instance = new ColleagueListFragment();
        }
        
        return instance;
    }

    /**
     * Does nothing until showColleagues has made an adapter. An empty keyword restores the full
     * list, and keyword must not be null.
     */
    public void filterColleagues(String keyword) {
        
            if(adapter!=null){
                if(keyword.isEmpty())
                    showColleagues(false);
                else
                  adapter.getFilter().filter(keyword);
            }
        

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the full list on every resume, replacing any filter or photo result shown
        // earlier.
        reloadColleagues();
    }

    @Override
    public void setUserVisibleHint(boolean hiddenChanged) {
        super.setUserVisibleHint(hiddenChanged);
    }
    
    public void refreshColleagues() {
        showColleagues(false);
    }
}
