/*
 * Shows the people who took a quiz or survey, or who are its audience, in a list the user can
 * swipe to refresh. onCreate stores the activity in activityRef and builds the screen from the
 * intent extras, then requests page 1. The network callback intercept copies
 * EngageCache.playerCache into players and posts a message. handleMessage then runs on the UI
 * thread, hides the progress bar and binds players through showPlayers. A swipe refresh requests
 * page 1 again, and reaching the end of the list makes onLoadMore request the next page. A missing
 * feed id, a missing category or a failed player request closes the screen.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

public class QuizPlayerList extends ActivityBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    EmptyRecyclerView playerList;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Static so it can be read without an instance, and weak so it does not keep a finished screen
     * alive.
     */
    public static WeakReference<QuizPlayerList> activityRef;
    private HeaderBarManager toolbarHelper;
    ColleaguesAdapter2 playerAdapter;
    private String feedId;
    private String category;
    boolean isAudience;
    /**
     * Current rows. intercept replaces the whole contents with the cached players on each fresh
     * successful response, and onLoadMore derives the next page number from its size.
     */
    ArrayList<UserProfile> players = new ArrayList<>();
    /**
     * Used only in the audience title, and stays "0" when the count extra is absent.
     */
    String audienceCount = "0";


    /**
     * Creates the adapter on the first successful load. After that it gives the adapter the same
     * players list again and redraws it.
     */
    private void showPlayers() {
        if(playerAdapter == null)
        {
            playerAdapter = new ColleaguesAdapter2(activityRef.get(), players, activityRef.get(), playerList);
            playerList.setAdapter(playerAdapter);
        }
        else {
            playerAdapter.setItems(players);
            playerAdapter.notifyDataSetChanged();
        }

    }

    private void setUpScreen() {
        Toolbar mtoolBar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(),mtoolBar);

        // Reads the feed id, category, audience flag and audience count. A missing key leaves that
        // field at its default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("feedID"))
                feedId = extras.getString("feedID");
            if (extras.containsKey("category"))
                category = extras.getString("category");
            if (extras.containsKey("quizSurveyAudience")) {
                isAudience = extras.getBoolean("quizSurveyAudience");
            } if (extras.containsKey("quizSurveyAudienceCount")) {
                audienceCount = extras.getString("quizSurveyAudienceCount");
            }

        }

        // Without a feed id there is nothing to request, so the screen is closed.
        if (feedId == null || feedId.isEmpty()) {
            isExternalLaunch = true;
            finish();
        }

        // category is needed for both the title and the player request. Without it the screen
        // closes.
        if (category != null) {
            String title;
            if (isAudience)
                title = getString(StringResourceIds.str_audience)+" ("+audienceCount+")";
            else {
                // Category "QZ" uses the quiz label and any other value uses the survey label.
                // Either label is lowercased before it goes into the who_took_the_quiz format.
                String type = category.equals("QZ") ? AppSettings.quizSingular.toLowerCase() : AppSettings.surveySingular;
                type = type.toLowerCase();
                title = String.format(getString(StringResourceIds.who_took_the_quiz), type);
            }

            toolbarHelper.setHtmlTitle(title,activityRef.get(),true);

            // Requests page 1 at once. The answer arrives through intercept and is drawn later by
            // handleMessage, after the list view is set up below.
            ApiRequests.getQuizOrSurveyPlayers(activityRef.get(), feedId, 1, activityRef.get(), category,isAudience);
            findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
            swipeRefresh = findViewById(ViewIds.swipeRefreshLayout);
            swipeRefresh.setOnRefreshListener(activityRef.get());
            playerList = findViewById(ViewIds.playerList);

            EngageUiUtils.setupRecyclerView(playerList, ViewIds.empty_view, activityRef.get(), swipeRefresh);
            EngageUiUtils.styleSwipeRefresh(swipeRefresh, activityRef.get());

        } else {
            isExternalLaunch = true;
            finish();
        }

    }

    @Override
    public void onLoadMore() {
        // Page number derived from the loaded count, 20 players per page
        int page = 0;
        // With 20 loaded players this gives 1 + 1 = 2 with no remainder, so page 2. With 25 it
        // gives 2 plus 1 for the remainder, so page 3. With 5 it gives 1 plus 1, so page 2. With
        // none it gives page 1.
        if (players.size() / 20 != 0)
            page = 1 + players.size() / 20;
        else page = 1;
        if (players.size() % 20 != 0)
            page = page+1;
        ApiRequests.getQuizOrSurveyPlayers(activityRef.get(), feedId, page, activityRef.get(), category,isAudience);
    }


    @Override
    public Response2 intercept(Request2 callable) {
        // Clears the shared loading flag first, for every response, whether it is cached, failed
        // or successful.
        EngageCache.loading = false;
        Response2 obj = super.intercept(callable);
        int signature = callable.requestType;

        // Cached answers are passed through unchanged; only a fresh response can change the list
        // or close the screen.
        if (!obj.fromCache) {
            if (obj.isError) {
                // Request type 394 is the only one this screen reacts to, and a failed 394 closes
                // it.
                if (signature == 394) {
                    isExternalLaunch = true;
                    finish();
                }
            } else if (signature == 394) {
                players.clear();
                players.addAll(EngageCache.playerCache);
                // Posts what 1, arg1 as the request type, arg2 as 3 and the request tag as obj, so
                // that the list is redrawn on the UI thread.
                Message message = handler.obtainMessage(1, signature, 3, callable.tag);
                handler.sendMessage(message);
            }
        }
        return obj;
    }


    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            int sig = msg.arg1;
            if (sig == 394) {
                // arg2 4 hides the progress bar, shows historyList and removes the load-more
                // footer without rebinding players.
                if (msg.arg2 == 4) {
                    findViewById(ViewIds.progressBar).setVisibility(View.GONE);
                    findViewById(ViewIds.historyList).setVisibility(View.VISIBLE);
                    playerAdapter.setShowFooter(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                    findViewById(ViewIds.progressBar).setVisibility(View.GONE);
                    findViewById(ViewIds.empty_view).setVisibility(View.GONE);
                    playerList.setVisibility(View.VISIBLE);
                    showPlayers();
                    // obj is the request tag. When it is null or true the footer is left as it is;
                    // only a false tag hides it.
                    if (msg.obj == null || (boolean) msg.obj)
                        return;
                    if(playerAdapter == null)
                        return;
                    playerAdapter.setShowFooter(false);
                }
            }
        } else
            super.handleMessage(msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setUpScreen, which reads activityRef throughout.
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_quiz_player);

        setUpScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes the screen, and every item is reported as handled.
        if (id == android.R.id.home) {
            isExternalLaunch = true;
            finish();
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Clears EngageCache.cachedPlayers, turns the footer back on and asks for page 1 again.
        // intercept then replaces players with the new result.
        EngageCache.cachedPlayers.clear();
        if (playerAdapter != null)
            playerAdapter.setShowFooter(true);
        ApiRequests.getQuizOrSurveyPlayers(activityRef.get(), feedId, 1, activityRef.get(), category,isAudience);
    }

}
