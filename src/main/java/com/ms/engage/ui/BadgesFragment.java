/*
 * Shows the badges of the profile held by the hosting ColleagueProfileView activity in an
 * EmptyRecyclerView, with a progress bar and an empty label. onCreateView inflates the layout,
 * sets up the list and starts with the spinner visible. onResume and the public refresh both run
 * refreshBadges, which reads the activity's profile again each time. With a profile, the list is
 * shown, the adapter is built once and later updated in place; without one, the list stays hidden
 * behind the spinner. Dropping the adapter in onDestroyView makes the next refresh build one for
 * the new view.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.UserProfile;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.Vector;

public class BadgesFragment extends Fragment {

    private BadgesListAdapter adapter;
    private EmptyRecyclerView recyclerView;
    private ProgressBar progressBar;
    private ColleagueProfileView profileView;
    private UserProfile userProfile = null;

    public static String TAG = BadgesFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.badges_list_layout, container,
                false);
        recyclerView = (EmptyRecyclerView) view.findViewById(ViewIds.badges_listview);
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(view.findViewById(ViewIds.badges_empty_label));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        progressBar = (ProgressBar) view.findViewById(ViewIds.progressloader);
        progressBar.setVisibility(View.VISIBLE);

        // getProfileView casts the host activity, so this fragment only works inside a
        // ColleagueProfileView; any other host throws ClassCastException here.
        profileView = getProfileView();
        this.userProfile = profileView.profile;
        return view;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // With the adapter cleared, the next refreshBadges after the view is recreated creates a
        // new adapter and attaches it to the new recyclerView instead of updating one tied to the
        // destroyed list.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadges();
    }

    private void refreshBadges() {
        // Read on every refresh rather than reusing the copy taken in onCreateView, so a profile
        // loaded later by the activity is picked up.
        userProfile = getProfileView().profile;
        if (userProfile != null) {
            // Guarantees socialLinks is a non-null list on the profile that is handed to the
            // adapter below.
            if (userProfile.socialLinks == null) {
                userProfile.socialLinks = new Vector<>();
            }
        }

        if (userProfile != null &&  recyclerView != null & progressBar != null) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Reusing the adapter keeps the list's position; setBadges swaps in the current
            // profile and notifyDataSetChanged redraws every row.
            if (adapter != null) {
                adapter.setBadges(userProfile);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new BadgesListAdapter(getProfileView(), getProfileView(), R.layout.badges_list_item, userProfile);
                recyclerView.setAdapter(adapter);
            }
        } else if (recyclerView != null & progressBar != null) {
            if (userProfile != null && userProfile.priority > 1) {
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                userProfile.socialLinks = new Vector<>();
                recyclerView.setAdapter(new BadgesListAdapter(getProfileView(), getProfileView(), R.layout.badges_list_item, userProfile));
            } else {
                // Reached when no profile is available yet: the list is hidden and the spinner
                // shown until a later onResume or refresh call finds one.
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Casts the activity once and caches it in profileView, which onCreateView also sets.
     */
    private ColleagueProfileView getProfileView() {
        if (profileView == null) {
            profileView = (ColleagueProfileView) getActivity();
        }
        return profileView;
    }

    /**
     * Lets code outside the fragment rerun the same refresh, for example after the profile data
     * changes.
     */
    public void refresh() {
        refreshBadges();
    }
}
