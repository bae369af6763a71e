/*
 * Shows a project's summary (a label picked by project type, description, owner, last activity and
 * creation time) and, when awards are enabled, a paged awards list with core value tags. onCreate
 * finds the project in the caches, then either draws the details at once or requests them, and
 * asks for the first awards page after a one-second delay. Replies pass through intercept, which
 * updates the shared project object and the paging flags, then posts messages that handleMessage
 * uses to update the views. Push events reach onMapResult and redraw the details from the project
 * fields. The static screenRef is the callback target for requests, the toolbar and the push
 * listener, which is registered in onResume and removed in onStop.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model2.DetailItem;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectSummaryScreen extends ProjectBaseActivity implements MapResultCallback, View.OnClickListener, LoadMoreListener, EngageUiUtils.SelectionChangeListener {
    private boolean showHeader = true;
    public boolean isNavigatingInParent = false;
    private ProgressBar progressBar;
    /**
     * One-based number of the awards page last requested; onCreate's delayed load and
     * onSelectionChanged reset it to 1, and onLoadMore increments it.
     */
    int pageIndex = 1;
    /**
     * Set from each awards reply when FEED_LIST is missing or empty; while true, onLoadMore
     * requests nothing.
     */
    boolean noMoreFeeds = false;
    private EmptyRecyclerView awardRecyclerView;
    /**
     * isLoading starts true, so scrolling cannot trigger onLoadMore before the first awards page
     * has been drawn by openProjectTasks.
     */
    private boolean hasMoreAwards = true, isLoading = true;
    /**
     * Static, so every instance shares it; each onCreate whose intent has extras overwrites it
     * with that intent's "projectId".
     */
    private static String projectId = "";
    private static WeakReference<ProjectSummaryScreen> screenRef;
    private MediaAlbum project;
    private boolean fromLink;
    private HeaderBarManager toolbarHelper;
    OldFeedsAdapter awardAdapter;

    /**
     * The "pushType" value is unboxed by a cast to int, so it must be stored as an Integer; types
     * other than those listed are ignored.
     */
    private void handlePushType(HashMap<String, Object> results) {
        if (results != null && results.size() > 0 && results.containsKey("pushType")) {

            int pushType = (int) results.get("pushType");

            // Push types that change the project's details trigger a reload of the summary
            switch (pushType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8: {
                    // arg1 -139 marks a push refresh; handleMessage's what-2 branch checks it and
                    // redraws details from the current project fields without a new request.
                    Message gm = handler.obtainMessage(2, -139, -139);
                    handler.sendMessage(gm);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the whole list from every FeedItem in FeedCache.sadItems, keeping each FeedItem
     * inside its DetailItem, so the adapter always receives all cached pages and not just the
     * newest one.
     */
    private List<DetailItem> openOrFetchTeamFiles() {
        List<DetailItem> feeds = new ArrayList<>();

        for (int i = 0; i < FeedCache.sadItems.size(); i++) {
            FeedItem feed = FeedCache.sadItems.get(i);
            feeds.add(new DetailItem(feed.option1, feed.label, feed.slotId,
                    feed.displayDate, feed.body, feed.url, feed.members, feed.quotedText, feed));
        }
        return feeds;
    }

    private void createJoinFooter() {
        // Marks the exit as navigation inside the parent so onPause skips recomputing
        // isExternalLaunch; the cast assumes any parent is a ProjectDetailsView.
        isNavigatingInParent = true;
        isExternalLaunch = true;
        if (getParent() != null) {
            ((ProjectDetailsView) getParent()).isExternalLaunch = true;
        }
    }

    /**
     * Called after each successful awards reply to redraw the list from the cache and decide
     * whether the load-more footer stays visible.
     */
    private void openProjectTasks() {
        if (awardAdapter != null) {
            final int size = FeedCache.sadItems.size();
            if (FeedCache.sadItems.isEmpty()) {
                hasMoreAwards = false;
            } else {
                // A partial page (less than 10 items) means there is nothing more to load
                if (size % 10 != 0 || noMoreFeeds) {
                    if (EngageCache.selectedCoreValues.isEmpty()) {
                        ToastUtil.showToast(this, getString(StringResourceIds.no_more_awards_available), Toast.LENGTH_SHORT);
                    }
                    hasMoreAwards = false;
                } else {
                    hasMoreAwards = true;
                }
            }
            awardAdapter.setItems(openOrFetchTeamFiles());
            awardAdapter.setShowFooter(hasMoreAwards);
        } else {
            // The first reply creates the adapter and applies the same page-size rule as the
            // branch above, but without the toast.
            awardAdapter = new OldFeedsAdapter(openOrFetchTeamFiles(), this, this);
            awardRecyclerView.setAdapter(awardAdapter);
            hasMoreAwards = FeedCache.sadItems.size() % 10 != 0 ? false : !noMoreFeeds;
            awardAdapter.setShowFooter(hasMoreAwards);
        }
        progressBar.setVisibility(View.GONE);
        // Clearing isLoading here lets the next onLoadMore go through.
        isLoading = false;
    }

    /**
     * Shows the core values section filled with the project's tags, or hides it when the project
     * has none; runs after every awards reply.
     */
    private void closeScreen() {
        if (project.coreValueTags.isEmpty()) {
            findViewById(ViewIds.core_values_parent_layout).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.core_values_parent_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.recognize_to)).setText(String.format(getString(StringResourceIds.is_recognice_for), project.name));
            EngageUiUtils.populateCoreValues(project.coreValueTags,
                    (FlowLayout) findViewById(ViewIds.core_values_flow_layout), true, true, this);
        }
    }

    /**
     * Fills the details from the project object, hiding each row whose value is missing. The
     * group-project check wins first; then type 1 without the generic flag, then the generic flag,
     * then types 2 and 3. Any other type leaves the label text from the layout.
     */
    private void hasFeedsAction() {

        if (EngageUtils.isGroupProject(project)) {
            ((TextView) findViewById(ViewIds.project_summary_label)).setText(getResources().getString(StringResourceIds.str_group_summary));
        } else {
            if (project.type == 1 && !project.useGenericSummaryLabel) {
                ((TextView) findViewById(ViewIds.project_summary_label)).setText(getResources().getString(StringResourceIds.str_project_summary));
            } else if (project.useGenericSummaryLabel) {
                ((TextView) findViewById(ViewIds.project_summary_label)).setText(getResources().getString(StringResourceIds.summary_str));
            } else if (project.type == 2) {
                ((TextView) findViewById(ViewIds.project_summary_label)).setText(getResources().getString(StringResourceIds.str_group_summary));
            } else if (project.type == 3) {
                ((TextView) findViewById(ViewIds.project_summary_label)).setText(getResources().getString(StringResourceIds.str_department_summary));
            }
        }

        if (project.summary != null && !project.summary.isEmpty()) {
            ((TextView) findViewById(ViewIds.project_summary_txt)).setText(project.summary);
        } else {
            findViewById(ViewIds.project_summary).setVisibility(View.GONE);
        }

        if (project.ownerName != null && !project.ownerName.isEmpty()) {
            ((TextView) findViewById(ViewIds.owner_txt)).setText(project.ownerName);
        } else {
            findViewById(ViewIds.ownerLayout).setVisibility(View.GONE);
        }

        // A zero time means no value, so its row is hidden instead of showing a relative time.
        if (project.getLastActivityTime() == 0) {
            findViewById(ViewIds.last_activityLayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(ViewIds.last_activity_txt)).setText(DateTimeUtils.getShortRelativeTime(project.getLastActivityTime()));
        }

        if (project.createdAt == 0) {
            findViewById(ViewIds.created_at_layout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(ViewIds.created_at_txt)).setText(DateTimeUtils.getShortRelativeTime(project.createdAt));
        }
    }

    /**
     * Sets up the toolbar only when showHeader is true; the helper is created once, and its
     * actions are cleared on every call so icons are not duplicated. The menu icon is added only
     * when the screen has no parent activity.
     */
    private void openCalendar() {
        if (showHeader) {
            if (toolbarHelper == null) {
                Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
                toolbarHelper = new HeaderBarManager(screenRef.get(), toolbar);
            }
            toolbarHelper.clearAllActions();
            toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_view_summary), screenRef.get(), true);
            if (getParent() == null) {
                toolbarHelper.addIconAction(R.drawable.main_menu_logo, StringResourceIds.far_fa_list_ul, screenRef.get());
            }
        }
    }

    /**
     * The URL comes from the tapped award's view tag; it is trimmed and handed to DeepLinkHandler
     * as an ACTION_VIEW intent, and null or empty URLs do nothing.
     */
    private void openShareScreen(String url) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            new DeepLinkHandler(this, intent).handleLink();
        }
    }

    /**
     * Requests one awards page for the current project, with this screen as both context and
     * callback, so the reply arrives in intercept.
     */
    private void getTabIcon(int pageIndex) {
        ApiRequests.getProjectAwards(screenRef.get(), project, screenRef.get(), pageIndex);
    }

    @Override
    public void onLoadMore() {
        // Skips the request while one is in flight or after the last page, preventing duplicate
        // page requests from repeated scroll events.
        if (!isLoading && !noMoreFeeds) {
            isLoading = true;
            // The pre-increment requests the next page, for example page 2 right after page 1.
            getTabIcon(++pageIndex);
        }

    }

    @Override
    public void onSelectionChanged() {
        // A change in the core value selection restarts paging from page 1 and shows the small
        // loader until the reply arrives.
        pageIndex = 1;
        findViewById(ViewIds.progressloader).setVisibility(View.VISIBLE);
        getTabIcon(pageIndex);
    }

    @Override
    public Response2 intercept(Request2 response) {

        Log.d("ProjectWallScreen", "cacheModified() " + response.response.responseMap);
        Response2 res = super.intercept(response);
        // The request code travels in requestType and picks which branch handles the reply.
        int code = response.requestType;
        // Replies marked as served from cache skip all the handling below.
        if (!res.fromCache) {
            if (res.isError) {
                if (code == 484) {
                    res.fromCache = true;
                }
                // Error code 1003 is not shown to the user
                if (res.errorMessage != null && res.errorMessage.trim().length() > 0
                        && res.errorMessage.equalsIgnoreCase("1003")) {
                    res.body = null;
                }
                // arg1 4 sends this to the error branch, which shows the body as a toast only if
                // it is non-blank; nulling the body for 1003 therefore shows nothing.
                Message gm = handler.obtainMessage(1, 4, 4, res.body);
                handler.sendMessage(gm);
            } else if (code == 121) {
                // the answer's team gives what the summary shows: its description, owner and creation time
                if (res.responseMap.get("data") instanceof HashMap && ((HashMap) res.responseMap.get("data")).get("team") instanceof HashMap) {
                    HashMap team = (HashMap) ((HashMap) res.responseMap.get("data")).get("team");
                    // A missing description becomes "" and a missing owner becomes null, and
                    // hasFeedsAction hides the matching row in both cases; createdAt changes only
                    // when the value is numeric and is cut to an int.
                    project.summary = team.get("description") == null ? "" : String.valueOf(team.get("description"));
                    project.ownerName = team.get("owner_name") == null ? null : String.valueOf(team.get("owner_name"));
                    if (team.get("created_at") instanceof Number)
                        project.createdAt = ((Number) team.get("created_at")).intValue();
                }
                // Set even when the reply has no team map, so onCreate will not request details
                // again for this cached project.
                project.isDetailsLoaded = true;
                Message gm = handler.obtainMessage(1, code, 3);
                handler.sendMessage(gm);
            } else if (code == 484) {
                res.fromCache = true;
                if (res.responseMap.get("data") != null) {
                    HashMap map = (HashMap) res.responseMap.get("data");
                    ArrayList vec = null;
                    if (map != null)
                        vec = (ArrayList) map.get("FEED_LIST");
                    // If "data" itself is absent, noMoreFeeds keeps its previous value.
                    noMoreFeeds = vec == null || vec.isEmpty();
                }
                // Tags are replaced only while no core value filter is active, so a filtered reply
                // does not shrink the set of tags shown.
                if (EngageCache.selectedCoreValues.isEmpty() && res.responseMap.get("CoreValueTags") != null) {
                    ArrayList tags = (ArrayList) res.responseMap.get("CoreValueTags");
                    project.coreValueTags.clear();
                    project.coreValueTags.addAll(tags);
                }
                Message gm = handler.obtainMessage(1, code, 3);
                handler.sendMessage(gm);
            }
        }
        return res;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                switch (msg.arg1) {
                    case 484: {
                        if (msg.arg2 == 3) {
                            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                            // Redraws the list first, then the core values section, whose tags
                            // intercept may just have replaced.
                            openProjectTasks();
                            closeScreen();
                        }
                    }
                    break;
                    case 121: {
                        if (msg.arg2 == 3) {
                            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                            hasFeedsAction();
                        }
                    }
                    break;
                    case 4: {
                        String errMsg = (String) msg.obj;
                        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                        if (errMsg != null && errMsg.trim().length() > 0) {
                            ToastUtil.showToast(screenRef.get(), errMsg, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                }

            }
            break;
            case 2: {
                if (msg.arg1 == -139) {
                    hasFeedsAction();
                }
            }
            break;

        }
    }

    @Override
    public void onMapResult(HashMap incomingMessage) {
        if (incomingMessage != null && incomingMessage.size() > 0) {

            if (incomingMessage.containsKey("code")) {
                // Only the four listed codes are forwarded, posted with what -1 and the "text"
                // value; any map holding a "code" key never reaches handlePushType.
                String code = (String) incomingMessage.get("code");
                if (code.equals("MSSUB_001") || code.equals("MSSUB_002")
                        || code.equals("ERR_001") || code.equals("ERR_002")) {

                    String response_message = (String) incomingMessage.get("text");
                    Message gm = handler.obtainMessage(-1, 1, 1, response_message);
                    handler.sendMessage(gm);
                }
            } else {
                handlePushType(incomingMessage);
            }
        }
    }

    @Override
    public void onClick(View id) {
        // A logo tap leaves the screen as navigation inside the parent.
        if (id.getId() == ViewIds.activity_title_logo || id.getId() == ViewIds.app_header_logo) {
            createJoinFooter();
            finish();
        }

        if (id.getId() == ViewIds.award_container)
            openShareScreen((String) id.getTag());

        // The action button's tag holds a drawable id and must be an Integer; only the menu icon
        // opens the options drawer.
        if (id.getId() == ViewIds.image_action_btn)
            if ((Integer) id.getTag() == R.drawable.main_menu_logo)
                toggleOptionsDrawer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView(R.layout.project_summary_layout, true);

        // Assigned before any request or toolbar setup, since both use screenRef.get() as their
        // callback.
        screenRef = new WeakReference<>(this);
        Bundle localBundle = getIntent().getExtras();

        if (localBundle != null) {
            projectId = localBundle.getString("projectId");

            if (localBundle.containsKey("FROM_LINK"))
                fromLink = localBundle.getBoolean("FROM_LINK");

            if (localBundle.containsKey("showHeader"))
                showHeader = localBundle.getBoolean("showHeader");
        }

        // Tries TeamsCache first, then the EngageCache.projects list; if neither has the project,
        // the screen closes and returns so nothing below runs without a project.
        project = TeamsCache.getProject(projectId);
        if (project == null) {
            if (EngageCache.projects != null && !EngageCache.projects.isEmpty()) project = TeamsCache.findProject(EngageCache.projects, projectId);
        }

        if (project == null) {
            finish();
            return;
        }
        openCalendar();


        // Inside a parent activity the action bar is hidden.
        if (getParent() != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        }

        // Details already loaded are drawn at once; otherwise the large spinner stays visible
        // until a reply is handled in intercept.
        if (project.isDetailsLoaded) {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            hasFeedsAction();
        } else {
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
            ApiRequests.getProjectDetails(screenRef.get(), project, screenRef.get(), fromLink);
        }

        // The awards section appears only when awards are supported, enabled by either global
        // flag, and enabled for this project.
        if (EngageUtils.isAwardsSupported(screenRef.get()) && (FeatureFlags.awardsEnabled || Engage.showAwards) && project.awardsEnabled) {
            ((TextView) findViewById(ViewIds.project_award_title)).setText(AppSettings.awardsLabel);
            awardRecyclerView = (EmptyRecyclerView) findViewById(ViewIds.award_recyclerview);
            awardRecyclerView.setVisibility(View.VISIBLE);

            awardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            awardRecyclerView.setEmptyView(findViewById(ViewIds.awards_empty_label));
            ((TextView) findViewById(ViewIds.awards_empty_label)).setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.awardsLabel));
            awardRecyclerView.addItemDecoration(new DividerItemDecoration(this));

            progressBar = (ProgressBar) findViewById(ViewIds.progressloader);
            progressBar.setVisibility(View.VISIBLE);

            // Runs one second later on the main thread; clearing FeedCache.sadItems first keeps
            // awards from an earlier screen out of the list before page 1 arrives.
            new Handler().postDelayed(() -> {
                FeedCache.sadItems.clear();
                pageIndex = 1;
                findViewById(ViewIds.progressloader).setVisibility(View.VISIBLE);
                getTabIcon(pageIndex);
            }, 1000);


        } else {
            // With awards off, both the awards title and the core values sections are hidden.
            findViewById(ViewIds.project_award_title_layout).setVisibility(View.GONE);
            findViewById(ViewIds.core_values_parent_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared core value selection so the next screen starts unfiltered.
        EngageCache.selectedCoreValues.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On API 16 and above, back always counts as navigation inside the parent; on older
            // versions a task-root screen clears isExternalLaunch instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                createJoinFooter();
                finish();
            } else {
                boolean value = isTaskRoot();
                if (value)
                    isExternalLaunch = false;
                else
                    createJoinFooter();
                finish();
            }
            // Returning true consumes the back key so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            createJoinFooter();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Unless leaving inside the parent, isExternalLaunch becomes true exactly when the
        // parent's team page is not paused.
        if (!isNavigatingInParent) {
            if (getParent() != null)
                isExternalLaunch = !((ProjectDetailsView) getParent()).isTeamPagePaused();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Reset on every resume so the next pause recomputes isExternalLaunch.
        isNavigatingInParent = false;
        super.onResume();
        PushService conn = PushService.getInstance();
        // Registered here and removed in onStop, so push events reach this screen only between
        // resume and stop.
        if (conn != null && screenRef != null && screenRef.get() != null)
            conn.setMessageListener(screenRef.get());
    }

    @Override
    protected void onStop() {
        super.onStop();
        PushService conn = PushService.getInstance();
        if (conn != null && screenRef != null && screenRef.get() != null)
            conn.removeMessageListener(screenRef.get());
    }

}
