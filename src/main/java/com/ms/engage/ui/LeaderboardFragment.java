/*
 * Shows a two-group leaderboard, colleagues then teams, in an expandable list inside a host
 * activity that must be a RecognitionListView. The selected user and team positions are kept in
 * shared preferences. On the first resume, on pull-to-refresh and on a new selection, it asks
 * ApiRequests for board data. handleResponse turns each network reply into messages on the host's
 * handler and stores the payload's "data" map in responseData. handleMessage rebuilds the list
 * from that map and EngageCache, and the requestInFlight flag keeps single-board loads from
 * overlapping until a reply clears it.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.Follower;
import com.ms.engage.ui.feed.recognition.RecognitionListView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.Request2;
import app.network.Response2;

public class LeaderboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView groupList;
    private List<String> groupTitles;
    private HashMap<String, List<Follower>> groupData;
    private LeaderboardExpandableAdapter adapter;
    public WeakReference<LeaderboardFragment> selfRef;
    protected RecognitionListView recognitionList;
    private SharedPreferences prefs;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Blocks further single-board loads until handleResponse clears it. A failure clears it only
     * for codes 481 to 483, while a success clears it for any code.
     */
    private boolean requestInFlight = false;
    /**
     * Saved selection indexes, both 0 by default; equal values mean one combined request instead
     * of two.
     */
    public int userPosition, teamPosition;
    /**
     * pendingScroll asks the next team-only reply to scroll the list; needsLoad marks that
     * onResume still owes the first load.
     */
    boolean pendingScroll = false, needsLoad = false;
    private String lastResult;
    HashMap responseData;

    /**
     * Only shows the header's progress indicator, when the host and its header exist; it cancels
     * nothing.
     */
    private void cancelPendingLoad() {
        if (recognitionList != null && recognitionList.header != null) {
            recognitionList.header.showProgress();
        }
    }

    private void loadSelectedPosition() {

        if (!requestInFlight) {
            cancelPendingLoad();
            ApiRequests.loadLeaderboard(recognitionList, 0, getActivity(), userPosition, "");

            requestInFlight = true;
        }

    }

    /**
     * The combined request goes through the requestInFlight guard; the two-request path below
     * neither checks nor sets it.
     */
    private void loadForCurrentSelection() {
        if (userPosition == teamPosition) {
            loadSelectedPosition();
        } else {
            // load the user first
            ApiRequests.loadLeaderboard(recognitionList, 1, getActivity(), userPosition, "");
            // The team board is requested 1.5 seconds after the user board, through a Handler on
            // the calling thread's looper; getActivity is read only when the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.loadLeaderboard(recognitionList, 2, getActivity(), teamPosition, "");
                }
            }, 1500);
        }
    }

    private void loadTeamBoard() {
        if (!requestInFlight) {
            cancelPendingLoad();
            ApiRequests.loadLeaderboard(recognitionList, 2, getActivity(), teamPosition, "");
            // Set only here, so the team-only reply scrolls the list after a team selection but
            // not after a refresh or the first load.
            pendingScroll = true;
            requestInFlight = true;
        }
    }

    private void loadUserBoard() {
        if (!requestInFlight) {
            cancelPendingLoad();
            ApiRequests.loadLeaderboard(recognitionList, 1, getActivity(), userPosition, "");
            requestInFlight = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        selfRef = new WeakReference<>(this);
        View v = inflater.inflate(R.layout.leaderboard_activity_main, null, false);
        // The host activity is cast to RecognitionListView, so any other host throws
        // ClassCastException here.
        recognitionList = (RecognitionListView) getActivity();
        groupList = (ExpandableListView) v.findViewById(ViewIds.expandablelistview);

        prefs = getContext().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);

        // Both positions start at 0 on first use, so the first load is a single combined request.
        userPosition = prefs.getInt("LEADERBOARD_USER_SELECTED_POS", 0);
        teamPosition = prefs.getInt("LEADERBOARD_TEAM_SELECTED_POS", 0);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(ViewIds.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(selfRef.get());
        EngageUiUtils.styleSwipeRefresh(refreshLayout, getActivity());
        // Tells onResume to perform the first load once the fragment is ready.
        needsLoad = true;
        return v;
    }

    /**
     * An answer (not isError) stores the "data" entry of responseMap in responseData, which
     * handleMessage later rebuilds from.
     */
    public Response2 handleResponse(Request2 request) {
        Response2 r = request.response;
        HashMap<String, Object> map = r.responseMap;
        int requestType = request.requestType;
        boolean fromCache = r.fromCache;
        // The host is looked up again when the field is still empty, for replies that arrive
        // before it was set.
        if (recognitionList == null) {
            recognitionList = (RecognitionListView) getActivity();
        }
        if (recognitionList != null) {
            // Replies served from cache post nothing under what 1; only the what 2 message below
            // is sent for them.
            if (!fromCache) {
                if (r.isError) {
                    lastResult = r.body;
                    // An error message of "1003" with a body present sends null instead of the
                    // body as the message object.
                    if (r.errorMessage != null
                            && r.errorMessage.trim().length() > 0
                            && r.errorMessage.equalsIgnoreCase("1003")
                            && r.body != null) {
                        lastResult = null;
                    }
                    if (r.errorMessage != null
                            && r.errorMessage.trim().length() > 0
                            && r.errorMessage.equalsIgnoreCase("1003")
                            && r.body != null) {
                        lastResult = null;
                    }

                    // Only failures of types 481 to 483 reopen single-board loads; any other
                    // failed type leaves requestInFlight set.
                    if (requestType == 481
                            || requestType == 482
                            || requestType == 483) {
                        requestInFlight = false;
                        r.fromCache = true;
                    }
                    // Any failure marks EngageCache as no longer loading and as refreshed.
                    EngageCache.pendingLoad = false;
                    EngageCache.refreshed = true;
                    // The message carries what 1, arg1 the request type, and arg2 4 for failure
                    // with the body or null as its object; success below uses arg2 3 and the whole
                    // response map.
                    Message msg = recognitionList.handler.obtainMessage(1,
                            requestType, 4, lastResult);
                    recognitionList.handler.sendMessage(msg);
                } else {
                    // Kept for handleMessage, which reads user_info and team_info from it.
                    responseData=(HashMap) map.get("data");
                    requestInFlight = false;
                    r.fromCache = true;
                    Message msg = recognitionList.handler.obtainMessage(1,
                            requestType, 3, map);
                    recognitionList.handler.sendMessage(msg);
                }
            }
        }
        // Sent for every reply, cached or not, with arg1 -135; handleMessage does not pass -135 on
        // to the host but still stops the refresh indicator first.
        if (recognitionList != null) {
            if (recognitionList.handler != null) {
                Message msg = recognitionList.handler.obtainMessage(2,
                        -135, 2);
                recognitionList.handler.sendMessage(msg);
            }
        }
        return r;
    }

    public void handleMessage(Message msg) {
        // Every message, whatever its codes, stops the refresh indicator.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 481:
                    case 482:
                    case 483:

                        // A failure, arg2 4, leaves the current list as it is.
                        switch (msg.arg2) {
                            case 4:
                                break;
                            case 3:
                                try {

                                    // Skipped when no data has arrived or the fragment has no
                                    // view.
                                    if (responseData != null && this.getView() != null) {
                                        groupTitles = new ArrayList<>();
                                        groupData = new HashMap<>();

                                        // 481 replaces both cached lists, 482 only the user list
                                        // and 483 only the team list; e.g. after a 482 reply the
                                        // team group still shows the team list cached earlier.
                                        if (msg.arg1 == 481) {

                                            EngageCache.userInfoList = (ArrayList<Follower>) responseData.get("user_info");
                                            EngageCache.teamInfoList = (ArrayList<Follower>) responseData.get("team_info");

                                        } else if (msg.arg1 == 482) {
                                            EngageCache.userInfoList = (ArrayList<Follower>) responseData.get("user_info");

                                        } else if (msg.arg1 == 483) {
                                            EngageCache.teamInfoList = (ArrayList<Follower>) responseData.get("team_info");

                                        }


                                        // The groups are keyed by their localized titles,
                                        // colleague title at index 0 and team title at 1.
                                        groupTitles.add(getContext().getString(StringResourceIds.str_leaderboard_colleague));
                                        groupTitles.add(getContext().getString(StringResourceIds.str_leaderboard_team));
                                        groupData.put(groupTitles.get(0), EngageCache.userInfoList);
                                        groupData.put(groupTitles.get(1), EngageCache.teamInfoList);
                                        adapter = new LeaderboardExpandableAdapter(getContext(), groupTitles, groupData, this, recognitionList);

                                        groupList.setAdapter(adapter);
                                        groupList.setGroupIndicator(null);
                                        recognitionList.header.hideProgress();

                                        // if we receive the data of the second list only, take it to the proper scroll location
                                        if (msg.arg1 == 483)
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // For a 483 reply only, after 100 ms, scrolls to
                                                    // flat position 2 if a team selection asked for it;
                                                    // clearing the flag stops later replies from
                                                    // scrolling again.
                                                    if (pendingScroll) {
                                                        groupList.smoothScrollToPositionFromTop(2, 0);
                                                        pendingScroll = false;
                                                    }

                                                }
                                            }, 100);

                                        if (groupTitles.isEmpty())
                                            recognitionList.expandAppBar();
                                        // Expand the Categories
                                        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                            // Returning false lets the list expand and collapse
                                            // groups on click as usual.
                                            @Override
                                            public boolean onGroupClick(ExpandableListView parent, View v,
                                                                        int groupPosition, long id) {
                                                return false;
                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                    // Failures while rebuilding the list are ignored
                                }

                                break;
                        }
                }
                break;
            case 2:
                switch (msg.arg1) {

                    // These what 2 codes stop here; any other code is passed on to the host's
                    // dispatchMessage.
                    case -203:
                    case -130:
                    case -168:
                    case -131:
                    case -167:
                    case -129:
                    case -132:
                    case -133:
                    case -134:
                    case -135:
                    case 403:
                        break;
                    default:
                        if (recognitionList != null) {
                            recognitionList.dispatchMessage(msg);
                        }
                        break;
                }
        }
    }

    /**
     * The new index is stored even when requestInFlight blocks the load; commit writes it
     * synchronously before the request is made.
     */
    public void saveTeamPosition(int position) {
        teamPosition = position;
        SharedPreferences.Editor editor = this.getContext()
                .getSharedPreferences(AppConstants.pulsePrefName,
                        Context.MODE_PRIVATE).edit();
        editor.putInt("LEADERBOARD_TEAM_SELECTED_POS", position);
        editor.commit();
        loadTeamBoard();
    }

    public void saveUserPosition(int position) {
        userPosition = position;
        SharedPreferences.Editor editor = this.getContext()
                .getSharedPreferences(AppConstants.pulsePrefName,
                        Context.MODE_PRIVATE).edit();
        editor.putInt("LEADERBOARD_USER_SELECTED_POS", position);
        editor.commit();
        loadUserBoard();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the boards once, on the first pass after the view was created
        if (this.isAdded() && needsLoad) {
            recognitionList = (RecognitionListView) getActivity();
            loadForCurrentSelection();
            // Cleared after loading, so later resumes do not load again.
            needsLoad = false;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh repeats the same loads as the first resume, using the current
        // positions.
        loadForCurrentSelection();

    }

    /**
     * Re-reads the stored index into the field, so a value saved in the same preferences wins over
     * the field.
     */
    public int getTeamPosition() {
        prefs = getContext().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        teamPosition = prefs.getInt("LEADERBOARD_TEAM_SELECTED_POS", 0);
        return teamPosition;

    }

    public int getUserPosition() {
        prefs = getContext().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        userPosition = prefs.getInt("LEADERBOARD_USER_SELECTED_POS", 0);

        return userPosition;
    }

}
