/*
 * Shows the site pages of a company root, or of a team's pages when a "projectId" extra is given,
 * as a list built from a shared FeedItem tree (EngageCache.rootCompanies or EngageCache.tempRoot).
 * Setup happens in closeScreen, called from onCreate when the push service already exists and from
 * onServiceStartCompleted; it reads the extras, inflates the layout, picks the parent item and
 * requests pages through ApiRequests.fetchSitePage. Replies pass through intercept, which stores
 * banner settings, parses the pages into the parent item and posts handler messages; handleMessage
 * then updates the list, empty text and progress bar. When there is a single child, or showList is
 * off, openMediaGallery skips the list and opens the first child directly. Lifecycle methods
 * attach and detach push-service listeners while the parent item is a root.
 */
package com.ms.engage.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.AnimationIds;
import com.ms.engage.BoolRes;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.tour.TourBuilder;
import com.ms.engage.tour.TourStep;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as its own touch, request, sign-in and push listener; helpers mostly receive
 * companyInfoRef.get(), which resolves to this same instance while the activity is alive.
 */
public class CompanyInfoActivity extends ProjectBaseActivity implements View.OnClickListener, ViewCallback, MapResultCallback, ItemClickCallback, SignInStateListener {

    /**
     * Created by createJoinFooter only when isNewVersion holds; the grid path sets a local
     * CompanyInfoAdapter on the recycler view instead, so this field stays null there.
     */
    public CompanyInfoAdapter2 companyAdapter;
    /**
     * A LinearLayoutManager for the new layout or a GridLayoutManager with 3 or 5 columns for the
     * old one; the scroll listener reads its first fully visible position, and
     * onConfigurationChanged replaces it.
     */
    LinearLayoutManager layoutManager;
    /**
     * Labels from EngageUtils.getCreateOptionLabels; when the list is empty at setup the compose
     * button is hidden.
     */
    ArrayList<String> companyNames = null;
    boolean fromTeamShortcut = false;
    /**
     * Set by ensureActivityRef just before leaving the screen and cleared in onResume and
     * onServiceStartCompleted; while set, onPause keeps isExternalLaunch as it is.
     */
    public boolean isNavigating = false;
    SharedPreferences prefs;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private TextView emptyView;
    private EmptyRecyclerView recyclerView;
    private FeedItem parentItem;
    /**
     * projectId becomes null when the intent has no "projectId" extra; several branches treat any
     * non-null value as team mode, while the layout and header choices also require it to be
     * non-empty.
     */
    private String header, projectId = "";
    /**
     * isTemp selects EngageCache.tempRoot and root id "-2" instead of rootCompanies and "-1";
     * showList forces the list instead of jumping straight to the first child.
     */
    private boolean isProjectLanding, isTemp = false, showList = false;
    /**
     * Defaults to "D"; the value "I" changes back-key handling, drawer closing, the compose tour
     * and the upgrade dialog.
     */
    private String domainLandingPage = "";
    private boolean showHeaderBar = true;
    private View composeButton;
    /**
     * Overwritten in closeScreen from the saved version before inflateRecyclerLayout reads it to
     * choose the list or grid layout.
     */
    private boolean isNewVersion = true;
    /**
     * Armed by startCompanyRefresh and consumed by the next page response in handleMessage.
     */
    boolean showCompanyListAsLanding = false, pendingRefresh = false;
    //Vars for adding banner image
    static String bannerImageUrl;
    private static boolean showBannerFlag;
    /**
     * True from onCreate or onResume until onStop; openMediaGallery does nothing while it is
     * false.
     */
    private boolean isResumed;
    private HeaderBarManager headerHelper;
    /**
     * Weak handle to this activity passed to listeners and helpers; onServiceStartCompleted
     * recreates it if it is missing or cleared.
     */
    private WeakReference<CompanyInfoActivity> companyInfoRef;
    private boolean fromSideNavigation = false;

    // Sizes the banner to the loaded image's aspect ratio
    private void updateBannerAspectRatio(SimpleDraweeView bannerView, ImageInfo imageInfo) {
        // A null ImageInfo leaves the view's current aspect ratio in place.
        if (imageInfo != null) {
            // Example: a 1200 by 400 image gives 3.0, so the view's height becomes a third of its
            // width.
            bannerView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    /**
     * Reads the intent extras and sets up the screen.
     */
    private void closeScreen() {

        Intent startingIntent = getIntent();
        Bundle extras = startingIntent.getExtras();
        // The company label is the default title, replaced below by a "headerName" extra when
        // present.
        header = AppSettings.companyLabel;


        showCompanyListAsLanding = getResources().getBoolean(BoolRes.showCompanyListAsLanding);

        // Without extras nothing is set up: the screen marks itself as an external launch and
        // finishes.
        if (extras != null) {
            projectId = extras.getString("projectId");


            if (extras.containsKey("headerName")) {
                header = extras.getString("headerName");
            }
            if (extras.containsKey("isProjectLanding")) {
                isProjectLanding = extras.getBoolean("isProjectLanding");
            }
            if (extras.containsKey("isTemp")) {
                isTemp = extras.getBoolean("isTemp");
            }
            if (extras.containsKey("showHeader")) {
                showHeaderBar = extras.getBoolean("showHeader");
            }
            if (extras.containsKey("showList")) {
                showList = extras.getBoolean("showList");
            }
            // Read after "showList", so a team shortcut extra overrides any explicit showList
            // value.
            if (extras.containsKey("fromTeamShortcut")) {
                fromTeamShortcut = extras.getBoolean("fromTeamShortcut");
                showList = fromTeamShortcut;
            }

            // The weak reference must exist before prepareScreen and inflateRecyclerLayout, which
            // hand companyInfoRef.get() to listeners and helpers.
            companyInfoRef = new WeakReference<>(this);
            EngageUtils.prepareScreen(companyInfoRef.get());

            // Preferences must be loaded before inflateRecyclerLayout, which reads the cover image
            // URL and banner flag from them when the intent carries "from_side_navigation".
            prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
            //Get the landing page to open
            domainLandingPage = prefs.getString("domain_landing_page", "D");
            //Check for the Version
            String savedVersion = prefs.getString("mangoapps_current_version", "0.0");
            // The version is compared by EngageUtils.compareVersions, so "12.6", "12.7" and "13.0"
            // count as new, and "9.0" does not. The default "0.0" fails, so with no saved version
            // the old grid layout is used.
            isNewVersion = EngageUtils.compareVersions(savedVersion, "12.6") >= 0;

            // Assigns parentItem, progressBar, swipeRefresh and composeButton; every branch below
            // dereferences them, so this call has to come first.
            inflateRecyclerLayout();

            // Landing as a company list always shows the list and cancels the fromSideNavigation
            // value that inflateRecyclerLayout may have just read from the intent.
            if (showCompanyListAsLanding) {
                showList = true;
                fromSideNavigation = false;
            }

            // Company root: an empty cache shows only the spinner until a response arrives; with
            // cached children the first child opens at once when coming from side navigation,
            // otherwise the list is built.
            if (projectId == null) {
                if (EngageCache.rootCompanies.children.size() <= 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    if (fromSideNavigation) {
                        openMediaGallery();
                    } else {
                        createJoinFooter();
                    }
                }
            } else {
                // Team mode checks parentItem, which is rootCompanies or tempRoot depending on
                // isTemp; with children present it opens the first child unless showList is set.
                if (parentItem.children.size() <= 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                    composeButton.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    if (!showList) {
                        openMediaGallery();
                    } else {
                        createJoinFooter();
                    }
                }
            }
            // A request is sent only when the parent has no children yet; offline, the spinner is
            // hidden and the list area, possibly showing the empty view, is shown instead.
            if (EngageUtils.isNetworkConnected(companyInfoRef.get())) {
                if (parentItem.children == null || parentItem.children.isEmpty()) {
                    FeedItem item;
                    // Team pages are requested with a fresh placeholder item whose id comes from
                    // handleRootId; the company root passes the cached parent item itself.
                    if (projectId != null) {
                        item = new FeedItem(handleRootId());
                    } else {
                        item = parentItem;
                    }
                    ApiRequests.fetchSitePage(parentItem.id, projectId, companyInfoRef.get(), item, isTemp, false);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
            }
            //Refresh the company screen
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Offline, no request is sent, so the refresh spinner is stopped right away.
                    if (EngageUtils.isNetworkConnected(companyInfoRef.get())) {
                        FeedItem item;
                        if (projectId != null) {
                            item = new FeedItem(handleRootId());
                        } else {
                            item = parentItem;
                        }
                        ApiRequests.fetchSitePage(parentItem.id, projectId, companyInfoRef.get(), item, isTemp, false);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
            // Labels for the compose dialog; an empty result hides the compose button.
            companyNames = openOrFetchTeamFiles();

            if (companyNames.isEmpty())
                findViewById(ViewIds.compose_btn).setVisibility(View.GONE);

            // The compose tour runs only on the company root, and only for app type 7 or landing
            // page "I".
            if (EngageApp.getAppType() == 7 || domainLandingPage.equalsIgnoreCase("I")) {
                if (projectId == null)
                    showComposeTour();
            }
            handleNotificationIntent(startingIntent);
        } else {
            // Finishing without extras flags the launch as external before the activity closes.
            isExternalLaunch = true;
            finish();
        }
    }

    /**
     * Returns "-2" for the temporary root and "-1" otherwise; used as the id of the placeholder
     * FeedItem sent with team page requests.
     */
    private String handleRootId() {

        if (!isTemp) {
            return "-1";
        } else {
            return "-2";
        }
    }

    /**
     * Team mode marks navigation and calls canEditPosts on a hosting parent; the company root,
     * unless its landing page is "I", restores the saved drawer index (default
     * AppConstants.typeTwo) and notifies it. It finishes and returns true in every case, so the
     * back key is consumed.
     */
    private boolean closeOnBack() {
        if (projectId != null) {
            ensureActivityRef();

            if (getParent() != null) {
                EngageUtils.canEditPosts(getParent());
            }
        } else {
            SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, 0);
            if (!prefs.getString("domain_landing_page", "D").equalsIgnoreCase("I")) {
                int index = prefs.getInt("landing_page_index", AppConstants.typeTwo);
                MenuDrawer.setSelectedIndex(index);
                EngageUtils.notifyContext(companyInfoRef.get(), index);
                ensureActivityRef();
            }
        }
        finish();
        return true;
    }

    private void inflateRecyclerLayout() {
        // Team pages use a plain navigation-list layout; the company root is placed inside the
        // menu drawer layout.
        if (projectId != null && !projectId.isEmpty()) {
            super.setupContentView(R.layout.company_info_layout_navigation_list, true);
        } else {
            // Reads the side-navigation flag and the banner preferences; prefs must already be
            // loaded by closeScreen.
            if (getIntent().hasExtra("from_side_navigation")) {
                fromSideNavigation = getIntent().getBooleanExtra("from_side_navigation", false);
                bannerImageUrl = prefs.getString(AppConstants.coverImageUrlKey, null);
                showBannerFlag = prefs.getBoolean("show_banner_flag", false);
            }
            super.setupMenuDrawer(R.layout.company_info_layout);
        }

        // The temporary root is emptied unless a list was asked for, so its children come only
        // from the next response.
        if (!isTemp) {
            parentItem = EngageCache.rootCompanies;
        } else {
            parentItem = EngageCache.tempRoot;
            if (!showList)
                parentItem.children.clear();
        }

        progressBar = (ProgressBar) findViewById(ViewIds.company_info_progressbar);

        emptyView = (TextView) findViewById(ViewIds.info_empty_view);
        // The initial empty text uses the company label; handleMessage later replaces it with a
        // formatted string.
        emptyView.setText("No " + AppSettings.companyLabel + " Available");
        composeButton = findViewById(ViewIds.compose_btn);
        // Touches on the compose button go to onTouch, which fades it and opens the compose
        // dialog.
        composeButton.setOnTouchListener(companyInfoRef.get());

        // The company root opened from side navigation or as the landing list is titled with
        // parentItem.toString(), falling back to the label when that is empty; every other case
        // uses the header extra or the label. Example: team mode with header "Docs" gives "Docs".
        String headername = (projectId == null && (fromSideNavigation || showCompanyListAsLanding)) ? (!parentItem.toString().equals("") ? parentItem.toString() : AppSettings.companyLabel) : (header != null && !header.isEmpty()) ? header : AppSettings.companyLabel;

        setupHeader(headername);
        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.company_info_gridview);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, companyInfoRef.get());
        recyclerView = (EmptyRecyclerView) findViewById(ViewIds.company_list_id);
        recyclerView.setEmptyView(emptyView);

        // Three columns in portrait and five in landscape; only the old grid layout uses this
        // count.
        int column_count = 3;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            column_count = 5;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        // The new layout hands the recycler view to EngageUiUtils.attachRecyclerView; the old
        // layout sets a GridLayoutManager directly.
        if (isNewVersion) {
            layoutManager = new LinearLayoutManager(companyInfoRef.get());
            EngageUiUtils.attachRecyclerView(recyclerView, emptyView.getId(), companyInfoRef.get(), swipeRefresh);
        } else {
            layoutManager = new GridLayoutManager(companyInfoRef.get(), column_count);
            recyclerView.setLayoutManager(layoutManager);
        }

        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(true);
            // Swipe refresh is only re-enabled, after 500 ms, on an upward scroll with
            // layoutManager.findFirstCompletelyVisibleItemPosition() at 0 or when the list is empty.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                    super.onScrolled(scrolledView, dx, dy);

                    if ((dy <= 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                            || CompanyInfoActivity.this.recyclerView.getChildCount() == 0) {
                        swipeRefresh.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefresh.setEnabled(true);
                            }
                        }, 500L);
                    }
                }
            });
        }
    }

    /**
     * When hosted inside a ProjectDetailsView that has a toolbar, the parent's toolbar gets the
     * title and home action; otherwise this screen's own HeaderBarManager is set up. headerHelper
     * is created in both cases, which the -133 branch of handleMessage relies on.
     */
    private void setupHeader(String headername) {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        headerHelper = new HeaderBarManager(companyInfoRef.get(), toolbar);
        if (getParent() != null && ((ProjectDetailsView) getParent()).toolbarView != null) {
            ((ProjectDetailsView) getParent()).toolbarView.resetActions();
            ((ProjectDetailsView) getParent()).toolbarView.setTitleForActivity(headername, this);
            ((ProjectDetailsView) getParent()).toolbarView.setHomeEnabled(true);

        } else {
            headerHelper.initToolbar();

            // Team pages are titled with the team's pagesTitle when non-empty, else the str_pages
            // string, and get a list icon action; the company root shows its title with the
            // what's-new and conversation counters.
            if (projectId != null && !projectId.isEmpty()) {
                String headerTitle = getString(StringResourceIds.str_pages);
                MediaAlbum item;
                if (TeamsCache.findTeam(projectId) != null) {
                    item = TeamsCache.findTeam(projectId);
                    if (!item.pagesTitle.isEmpty())
                        headerTitle = item.pagesTitle;
                }
                headerHelper.setTitleWithAction(headerTitle, this, true);
            } else {
                headerHelper.setTitleForActivity(headername, this);
                headerHelper.updateWhatsNewAction(companyInfoRef.get(), EngageCache.whatsNewCount, ConversationCache.counter);
            }


            if (projectId != null && !projectId.isEmpty())
                headerHelper.addIconAction(R.drawable.main_menu_logo, StringResourceIds.far_fa_list_ul, companyInfoRef.get());
        }
    }

    /**
     * Builds a one-step tour under the key "feeds", anchored on the compose button and delayed 100
     * ms.
     */
    private void showComposeTour() {
        TourStep step = new TourStep(companyInfoRef.get());
        step.setDelay(100L);
        TourBuilder builder = new TourBuilder(companyInfoRef.get(), "feeds");
        builder.addStep(step);
        builder.show(composeButton, getString(StringResourceIds.feed_showcase_text_two), getString(StringResourceIds.showcase_dismiss_text), 85, 10);
        builder.start();
    }

    /**
     * Shows the banner and fills the list with the child items.
     */
    private void createJoinFooter() {
        // The banner is updated before the adapter is replaced, so both reflect the same response.
        openCompanyInfo();

        Log.d("CompanyInfoActivity", "cache modifies.._______________________________.must ve got response :" + EngageCache.rootCompanies.children.size());

        if (isNewVersion) {
            // Example: one child, the version check passing and showList false open that child
            // through openItem; the adapter below is still created afterwards.
            if (parentItem.children.size() == 1 && EngageUtils.isVersion1302OrLater(companyInfoRef.get()) && !showList)
                openItem(parentItem.children.get(0), null);

            companyAdapter = new CompanyInfoAdapter2(companyInfoRef.get(), parentItem.children, R.layout.company_grid_item, companyInfoRef.get(), 1);

            // Team pages tell the adapter it is inside a project.
            if (projectId != null && !projectId.isEmpty()) {
                companyAdapter.setInProject(true);
            }

            recyclerView.setAdapter(companyAdapter);
        } else {
            // The old grid adapter is not stored in companyAdapter, so later refreshes rebuild it.
            CompanyInfoAdapter gridAdapter = new CompanyInfoAdapter(companyInfoRef.get(), parentItem.children, R.layout.company_grid_item, companyInfoRef.get(), 1);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * While the parent item is a root and the push service is running, this screen registers as
     * the message and IM listener; with landing page "I" an open drawer (state 8 or 4) is closed.
     * Called from onStart and onServiceStartCompleted.
     */
    private void openProjectTasks() {
        if (parentItem != null && parentItem.parent == null) {
            if (PushService.running) {
                PushService messageService = PushService.getInstance();
                if (messageService != null) {
                    setMessageListener(companyInfoRef.get());
                    messageService.setMessageListener(companyInfoRef.get());
                    messageService.setGotIMListener2(companyInfoRef.get());
                }
            }
        }

        if (domainLandingPage.equalsIgnoreCase("I")) {
            if (companyInfoRef.get() != null) {
                if (drawer != null) {
                    int drawerState = drawer.getDrawerState();
                    if (drawerState == 8 || drawerState == 4) {
                        drawer.closeMenu();
                    }
                }
            }
        }
    }

    // Shows the banner image when one is configured
    private void openCompanyInfo() {
        Log.d(getLocalClassName(), "setBannerImage: " + CompanyInfoActivity.bannerImageUrl);
        final SimpleDraweeView bannerView = (SimpleDraweeView) findViewById(ViewIds.banner_img);
        String imageUrl = CompanyInfoActivity.bannerImageUrl;
        int visibility;
        // The banner is shown only with a non-empty URL and showBannerFlag set; otherwise it is
        // hidden.
        if (imageUrl != null && !imageUrl.isEmpty() && showBannerFlag) {
            // The aspect ratio is updated on both the intermediate and the final image, so the
            // banner's height follows the image as it loads.
            com.facebook.drawee.controller.BaseControllerListener listener = new com.facebook.drawee.controller.BaseControllerListener() {
                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    super.onIntermediateImageSet(id, imageInfo);
                    updateBannerAspectRatio(bannerView, (ImageInfo) imageInfo);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    updateBannerAspectRatio(bannerView, (ImageInfo) imageInfo);
                }
            };
            PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(CompanyInfoActivity.bannerImageUrl));
            // Passing the old controller lets Fresco reuse it instead of building a new one each
            // refresh.
            controllerBuilder.setOldController(bannerView.getController());
            controllerBuilder.setControllerListener(listener);
            visibility = View.VISIBLE;
            controllerBuilder.setAutoPlayAnimations(false);
            bannerView.setController(controllerBuilder.build());
        } else {
            visibility = View.GONE;
        }
        bannerView.setVisibility(visibility);
    }

    // Refreshes the list with the current child items
    private void openIdeaList() {
        // The new layout updates an existing adapter in place; with no adapter yet it builds the
        // list when showList is set or there are no children, and otherwise opens the first child.
        // The old layout rebuilds the grid adapter every time.
        if (isNewVersion) {
            if (companyAdapter != null) {
                companyAdapter.updateItems(parentItem.children);
            } else if (showList || parentItem.children.isEmpty()) {
                createJoinFooter();
            } else {
                openMediaGallery();
            }
        } else {
            CompanyInfoAdapter gridAdapter = new CompanyInfoAdapter(companyInfoRef.get(), parentItem.children, R.layout.company_grid_item, companyInfoRef.get(), 1);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    @Override
    public void onSignInStarted() {
        // Passes true to getCreateOptionLabels, unlike openOrFetchTeamFiles, and shows the compose
        // dialog with the resulting labels.
        String[] hiddenArray = EngageUtils.getCreateOptionLabels(companyInfoRef.get(), "Company", true);
        EngageUtils.showComposeDialog(companyInfoRef.get(), new ArrayList<>(Arrays.asList(hiddenArray))).show();
    }

    @Override
    public void onSignInCompleted() {
        findViewById(ViewIds.compose_btn).setAlpha(0.0F);
    }

    @Override
    public void onSignInFailed() {
        findViewById(ViewIds.compose_btn).setAlpha(1.0F);
    }

    @Override
    public void onTextReceived(String text) {
    }

    @Override
    public void onEmptyAction() {
    }

    /**
     * Only a root parent posts the refresh; handleMessage answers what 2 with arg1 -133 by
     * refreshing the drawer menu.
     */
    @Override
    public void requestRefreshMessage() {
        if (parentItem != null && parentItem.parent == null) {
            if (handler != null) {
                Message m = handler.obtainMessage(2, -133, -133);
                handler.sendMessage(m);
            }
        }
    }

    @Override
    public Response2 intercept(Request2 request) {

        // The base class handles the request first; this method then adds page and banner handling
        // and returns the same result.
        Response2 result = super.intercept(request);

        int requestCode = request.requestType;

        String data = result.errorMessage;

        if (!result.isConnectionError) {
            if (!result.isError) {
                // For successful requests 330, 327 and 328 the banner settings are stored: the
                // flag only when its key is present, while the URL is overwritten even when
                // absent, so a reply without a cover URL clears the banner.
                if (requestCode != 330 && requestCode != 327) {
                    if (requestCode == 328) {
                        if (result.responseMap.containsKey("show_banner_flag")) {
                            showBannerFlag = Boolean.valueOf((String) result.responseMap.get("show_banner_flag"));
                        }
                        bannerImageUrl = (String) result.responseMap.get(AppConstants.coverImageUrlKey);
                    }
                } else {
                    if (result.responseMap.containsKey("show_banner_flag")) {
                        showBannerFlag = Boolean.valueOf((String) result.responseMap.get("show_banner_flag"));
                    }
                    bannerImageUrl = (String) result.responseMap.get(AppConstants.coverImageUrlKey);
                }

                // Page replies (330, 327, 328) are parsed into the "parent" item of the request
                // tag, then posted as what 1, arg1 3, with the request code in arg2 and the tag as
                // obj; 324 is posted without parsing.
                if (requestCode == 330 || requestCode == 327
                        || requestCode == 328 || requestCode == 324) {

                    if (requestCode != 324 && request.tag instanceof HashMap)
                        readPages((FeedItem) ((HashMap) request.tag).get("parent"), result.responseMap.get("data"));
                    Message msg = handler.obtainMessage(1, 3, requestCode, request.tag);
                    handler.sendMessage(msg);
                }

            } else {
                // A non-blank server error message is posted to the handler with what -1.
                if (data != null && data.trim().length() > 0) {
                    Message message = handler.obtainMessage(-1, 0, 0, data);
                    handler.sendMessage(message);
                }

                // Failed page requests make the list area visible again; every listed code,
                // including 69, stops the refresh spinner.
                switch (requestCode) {
                    case 330:
                    case 327:
                    case 328:
                        swipeRefresh.setVisibility(View.VISIBLE);
                        // falls through
                    case 69:
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        break;
                }
            }
        } else {
            // A connection failure posts what 2 with arg1 -149, which handleMessage passes to the
            // base class, and stops the spinner.
            if (result.isError) {
                Message message = handler.obtainMessage(2, -149, -149);
                handler.sendMessage(message);

                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
        return result;
    }

    /** Puts the pages of a site pages answer under the page they were listed for. */
    private static void readPages(FeedItem parent, Object data) {
        // Anything other than a map holding a "pages" list leaves the parent untouched.
        if (parent == null || !(data instanceof HashMap) || !(((HashMap) data).get("pages") instanceof ArrayList))
            return;
        // Existing children are cleared, so a reply replaces the previous pages instead of
        // appending to them.
        parent.children.clear();
        for (Object o : (ArrayList) ((HashMap) data).get("pages")) {
            HashMap page = (HashMap) o;
            // The id becomes a string by concatenation, so 42 gives "42" and a missing id gives
            // "null"; the name fills the title, description and other text fields.
            FeedItem child = new FeedItem("" + page.get("id"), (String) page.get("name"), (String) page.get("name"), true, false, false, false, (String) page.get("url"), (String) page.get("name"));
            child.description2 = child.name;
            // Only a real Boolean true sets a flag; a string "true" or a missing key leaves it
            // false.
            child.hasSubpage = Boolean.TRUE.equals(page.get("has_subpages"));
            // a company's own entry opens its news
            child.isHidden3 = Boolean.TRUE.equals(page.get("is_company"));
            // the offices' entry opens the locations list
            child.isExpanded = Boolean.TRUE.equals(page.get("is_location"));
            child.parent = parent;
            // Each child sits one level below its parent, e.g. level 0 gives level 1.
            child.level = parent.level + 1;
            parent.children.add(child);
        }
    }

    /**
     * what 1 carries toasts (arg1 4), page results (arg1 3, request code in arg2) and the upgrade
     * case (arg1 135); what 2 with arg1 -133 refreshes the menu. Every what 1 message other than
     * arg1 135 is also passed to super.handleMessage after the branches below.
     */
    @Override
    public void handleMessage(Message inputMessage) {

        switch (inputMessage.what) {

            case 1:

                if (inputMessage.arg1 == 4) {
                    String result = (String) inputMessage.obj;
                    if (result != null && result.trim().length() > 0)
                        ToastUtil.showToast(this, result, Toast.LENGTH_SHORT);

                } else if (inputMessage.arg1 == 3) {
                    switch (inputMessage.arg2) {
                        case 330:
                        case 327:
                        case 328:

                            HashMap<String, Object> map = (HashMap<String, Object>) inputMessage.obj;
                            FeedItem comObj = (FeedItem) map.get("parent");

                            // startCompanyRefresh arms this flag for exactly one response. That
                            // response only reaches companyAdapter.notifyDataSetChanged() and returns, so it skips
                            // the parent check, setRefreshing(false) and the arg1 135 handling
                            // below.
                            if (pendingRefresh) {
                                companyAdapter.notifyDataSetChanged();
                                pendingRefresh = false;
                                return;
                            }
                            Log.d("CompanyInfo ", "server parent" + comObj);
                            int requestCode = inputMessage.arg2;

                            // Replies for another parent only stop the spinner; for the current
                            // parent, team mode rereads tempRoot and the company root takes the
                            // tag's parent item.
                            if (parentItem != null && parentItem.id.equals(comObj.id)) {

                                if (projectId != null && !projectId.isEmpty()) {
                                    parentItem = EngageCache.tempRoot;
                                } else {
                                    parentItem = (FeedItem) map.get("parent");
                                }

                                if (parentItem.children == null || parentItem.children.size() == 0) {

                                    progressBar.setVisibility(View.GONE);

                                    // Request 328 uses "pages" in the empty text; the others use
                                    // the company label.
                                    if (inputMessage.arg2 == 328) {
                                        emptyView.setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_pages)));
                                    } else {
                                        emptyView.setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.companyLabel));
                                    }

                                    swipeRefresh.setVisibility(View.VISIBLE);

                                    // For a team whose content has not loaded, the project
                                    // fragment is shown in the container instead of an empty list.
                                    MediaAlbum team = TeamsCache.findTeamAlt(projectId);
                                    if (team != null && !team.isLoaded) {
                                        findViewById(ViewIds.container).setVisibility(View.VISIBLE);
                                        showProjectFragment(ViewIds.container, team);
                                    }
                                } else {
                                    // The list is refreshed, and the banner again when the list is
                                    // the landing page.
                                    openIdeaList();
                                    if (showCompanyListAsLanding)
                                        openCompanyInfo();

                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                }

                            }
                            swipeRefresh.setRefreshing(false);
                            break;
                        // Reached through onErrorCode; the list is only rebuilt for the "-1" root,
                        // but the banner is refreshed in every case.
                        case 69:

                            if (parentItem != null && parentItem.id.equals("-1")) {
                                if (parentItem.children != null && parentItem.children.size() != 0) {
                                    openIdeaList();
                                    swipeRefresh.setVisibility(View.VISIBLE);
                                } else {
                                    openIdeaList();
                                    emptyView.setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.companyLabel));
                                }
                            }
                            openCompanyInfo();
                            break;
                        case 324:
                            if (companyAdapter != null) {
                                companyAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            super.handleMessage(inputMessage);
                            break;
                    }
                }

                // With landing page "I" the header is reset to the company label before the
                // upgrade dialog opens in its landing mode.
                if (inputMessage.arg1 == 135) {
                    if (domainLandingPage.equalsIgnoreCase("I")) {
                        setupHeader(AppSettings.companyLabel);
                        showUpgradeDialog(true);
                    } else
                        showUpgradeDialog(false);
                } else
                    super.handleMessage(inputMessage);

                break;
            case 2:
                if (inputMessage.arg1 == -133) {
                    // The menu is refreshed only when the header bar is shown on the company root
                    // and a menu adapter exists.
                    if (headerHelper != null && showHeaderBar && projectId == null) {
                        if (menuAdapter != null) {
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                } else
                    super.handleMessage(inputMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // With landing page "I", error 135 is posted as what 1, arg1 135 so handleMessage shows
        // the upgrade dialog, followed by a passcode prompt; error 69 is posted as a page result
        // with arg2 69. All other codes go to the base class.
        if (errorCode == 135) {
            if (domainLandingPage.equalsIgnoreCase("I")) {
                Message m = handler.obtainMessage(1, errorCode, 3);
                handler.sendMessage(m);
                EngageUtils.promptPasscodeIfNeeded(companyInfoRef.get());
            } else
                super.onErrorCode(errorCode);
        } else if (errorCode == 69) {
            Message m = handler.obtainMessage(1, 3, errorCode);
            handler.sendMessage(m);
        } else
            super.onErrorCode(errorCode);
    }

    /**
     * Reloads the site pages of the given item.
     */
    public void startCompanyRefresh(FeedItem comT) {
        // Set before the request so that its reply goes to the pendingRefresh branch of
        // handleMessage, which only notifies the adapter.
        pendingRefresh = true;

        ApiRequests.fetchSitePage(comT.id, null, this, parentItem, isTemp, true);
    }

    /**
     * A click on the root's first child opens it through openMediaGallery; any other item opens by
     * type: company entries go to the news screen, location entries to the location screen, and
     * other pages to PageDetailActivity. Unless the list is the landing page, this screen finishes
     * before the next one starts.
     */
    public void openItem(FeedItem feedItem, View v_2) {
        if (EngageCache.rootCompanies.children.isEmpty() || !EngageCache.rootCompanies.children.get(0).id.equalsIgnoreCase(feedItem.id)) {
            Intent intent;
            if (feedItem.isHidden3) {
                intent = new Intent(companyInfoRef.get(), (showCompanyListAsLanding ? CompanyNewsScreen.class : CompanyNewsScreenAsLandingPage.class));
                AppSettings.selectedFeedName = feedItem.name;
                intent.putExtra("id", feedItem.id);
                ensureActivityRef();
                if (!showCompanyListAsLanding)
                    finish();
            } else {
                if (feedItem.isExpanded) {
                    intent = new Intent(companyInfoRef.get(), (showCompanyListAsLanding ? LocationScreen.class : LocationScreenAsLandingPage.class));
                    intent.putExtra("id", feedItem.id);
                    intent.putExtra("name", feedItem.name);
                    ensureActivityRef();

                    if (!showCompanyListAsLanding)
                        finish();
                } else {
                    // Pages open only when the current parent has children; the item is linked to
                    // that parent, and the method returns so nothing is started for a result.
                    if (parentItem != null && parentItem.children.size() > 0 && feedItem != null) {
                        feedItem.parent = parentItem;
                        isExternalLaunch = true;
                        if (!showCompanyListAsLanding)
                            finish();
                        openPageDetail(feedItem.id, feedItem.title, feedItem.hasSubpage, v_2);
                    }
                    return;
                }
            }
            // Result code 10002 from these screens refreshes the adapter in onActivityResult.
            startActivityForResult(intent, 10100);
        } else {
            openMediaGallery();
        }
    }

    /**
     * Passes the page id, team id, subpage flag and title to PageDetailActivity with CLEAR_TOP;
     * when a tapped view is given, the screen scales up from it.
     */
    private void openPageDetail(String id, String title, boolean subpage, View v_2) {
        Intent intent;
        intent = new Intent(companyInfoRef.get(), PageDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("projectID", projectId);
        intent.putExtra("hasSubpage", subpage);
        if (projectId != null)
            intent.putExtra("isProjectLanding", false);
        intent.putExtra("post_type", "C");
        intent.putExtra("headertitle", title);
        intent.putExtra("showHeaderBar", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ensureActivityRef();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && v_2 != null) {

            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
                    v_2, 0, 0, v_2.getWidth(), v_2.getHeight()
            );

            // If the animated start throws, a plain start follows with the zoom transition; a
            // successful animated start returns before that transition is set.
            if (options != null && options.toBundle() != null) {
                try {
                    startActivity(intent, options.toBundle());
                    return;
                } catch (Exception e) {
                    // Fall back to a plain start below
                }
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Opens the screen chosen in the side navigation.
     */
    @Override
    public void onNavigationSelected(int action) {

        ensureActivityRef();

        switch (action) {
            case 1:
                // Relaunches this screen as the side navigation opens it.
                Intent companyIntent = new Intent(companyInfoRef.get(), CompanyInfoActivity.class);
                companyIntent.putExtra("from_side_navigation", true);
                startActivity(companyIntent);
                break;
            case 0:
                Intent intent = new Intent(companyInfoRef.get(), CompanyNewsScreen.class);
                intent.putExtra("from_side_navigation", true);
                startActivity(intent);
                break;
        }
        finish();
    }

    /**
     * Opens the first child item directly instead of the list.
     */
    private void openMediaGallery() {

        if (isResumed) {
            FeedItem companyItem = EngageCache.rootCompanies;
            if (projectId != null)
                companyItem = EngageCache.tempRoot;

            FeedItem childCompanyItem = companyItem.children.get(0);
            Intent intent;
            if (childCompanyItem.isHidden3) {
                intent = new Intent(companyInfoRef.get(), (showCompanyListAsLanding ? CompanyNewsScreen.class : CompanyNewsScreenAsLandingPage.class));
                AppSettings.selectedFeedName = childCompanyItem.name;
                // CLEAR_TOP is added only when the base class does not ask to keep the task.
                if (!keepTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.putExtra("id", childCompanyItem.id);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 10100);
            } else {
                if (parentItem != null && parentItem.children.size() > 0 && childCompanyItem != null) {
                    childCompanyItem.parent = parentItem;
                    intent = new Intent(companyInfoRef.get(), (showCompanyListAsLanding ? PageDetailActivity.class : NewReaderPostDetailActivityAsLandingPage.class));
                    intent.putExtra("id", childCompanyItem.id);
                    intent.putExtra("projectID", projectId);
                    intent.putExtra("hasSubpage", childCompanyItem.hasSubpage);
                    intent.putExtra("isProjectLanding", isProjectLanding);
                    intent.putExtra("post_type", "C");
                    intent.putExtra("headertitle", childCompanyItem.title);
                    intent.putExtra("showHeaderBar", true);

                    if ((projectId == null || projectId.isEmpty()) && !keepTask) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(intent);
                }
            }
            // A hosting parent is told that its hosted screen is starting an activity; standalone,
            // the launch is flagged as external.
            if (getParent() != null) {
                ((ProjectDetailsView) getParent()).onHostedScreenStartsActivity();
            } else {
                isExternalLaunch = true;
            }
            if (!showCompanyListAsLanding)
                finish();
        }
    }

    @Override
    public void onPushReceived(HashMap map) {

        Log.d("CompanyInfoActivity", "gotPush - begin -" + map);

        // Push types 1, 3 and 5 are handled; a "pushType" value that is not an Integer fails the
        // cast.
        if (map != null && map.size() > 0 && map.containsKey("pushType")) {
            int type = (Integer) map.get("pushType");
            if (type == 1 || type == 3 || type == 5) {
                handlePushType(type);
            }
        }
    }

    /**
     * Marks that the screen is navigating away so onPause does not recompute isExternalLaunch, and
     * flags the hosting parent as an external launch too.
     */
    public void ensureActivityRef() {

        isNavigating = true;

        isExternalLaunch = true;

        if (getParent() != null) {
            ((ProjectDetailsView) getParent()).isExternalLaunch = true;
        }
    }

    public ArrayList<String> openOrFetchTeamFiles() {
        // Passes false to getCreateOptionLabels, unlike onSignInStarted, and returns the labels as
        // a new list.
        String[] tokenArray = EngageUtils.getCreateOptionLabels(companyInfoRef.get(), "Company", false);
        return new ArrayList<>(Arrays.asList(tokenArray));
    }

    @Override
    public void onServiceStartCompleted() {
        super.onServiceStartCompleted();

        // The weak reference is recreated if it is missing, because closeScreen and its listeners
        // read it at once; closeScreen may already have run from onCreate, in which case setup
        // repeats on this instance.
        if (companyInfoRef == null || companyInfoRef.get() == null) {
            companyInfoRef = new WeakReference<>(this);
        }
        closeScreen();

        // Resets parentItem to the root chosen by isTemp unless it exists with a null child list,
        // then registers the push listeners.
        if (parentItem == null || parentItem.children != null) {
            parentItem = (!isTemp ? EngageCache.rootCompanies : EngageCache.tempRoot);
        }
        openProjectTasks();
        isNavigating = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 10002 refreshes the list and skips the base class; without an adapter, or for any
        // other result, the base class handles it.
        if (resultCode == 10002) {
            if (companyAdapter != null) {
                companyAdapter.notifyDataSetChanged();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The logo toggles the menu drawer and the image action button toggles the options drawer;
        // other views go to the base class.
        if (vid == ViewIds.activity_title_logo || vid == ViewIds.app_header_logo) {
            if (drawer != null)
                drawer.toggle();
        } else if (vid == ViewIds.image_action_btn) {
            toggleOptionsDrawer();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skipped until setup has created swipeRefresh; afterwards a new manager for the
        // orientation is set, e.g. landscape on the old layout gives a 5-column grid.
        if (swipeRefresh != null) {

            int column_count = 3;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                column_count = 5;

            if (isNewVersion) {
                layoutManager = new LinearLayoutManager(companyInfoRef.get());
            } else {
                layoutManager = new GridLayoutManager(companyInfoRef.get(), column_count);
            }
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isResumed is set before closeScreen so that openMediaGallery can open the first child
        // during setup; without a running push service, setup waits for onServiceStartCompleted.
        isResumed = true;
        if (getParent() != null) {
            setTheme(R.style.AppThemeNoTitle);
        }
        if (PushService.getInstance() != null) {
            closeScreen();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        super.onItemClick(parent, v, position, id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer (state 8 or 4) and consumes the key; otherwise
        // closeOnBack runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer != null) {
                int drawerState = drawer.getDrawerState();
                if (drawerState == 8 || drawerState == 4) {
                    drawer.closeMenu();
                    return true;
                }
            }
            return closeOnBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (drawer != null) {
                // On the company root the home button toggles the drawer; deeper parents behave
                // like back, and without a drawer the screen just finishes.
                if (parentItem == EngageCache.rootCompanies) {
                    drawer.toggle();
                } else {
                    closeOnBack();
                }
            } else {
                ensureActivityRef();
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // Hosted and not navigating, the launch counts as external only while the parent's team
        // page is not paused.
        if (!isNavigating) {
            if (getParent() != null) {
                isExternalLaunch = !((ProjectDetailsView) getParent()).isTeamPagePaused();
            }
        }
        super.onPause();
        // The root detaches its IM listener while paused. onResume registers it again.
        if (parentItem != null && parentItem.parent == null) {
            PushService messageService = PushService.getInstance();
            if (messageService != null) {
                messageService.setGotIMListener2(null);
            }

        }
    }

    @Override
    protected void onResume() {
        // Clears the navigation flag and registers again as IM listener for a root parent.
        isNavigating = false;
        isResumed = true;
        super.onResume();
        if (parentItem != null && parentItem.parent == null) {
            PushService messageService = PushService.getInstance();
            if (messageService != null) {
                messageService.setGotIMListener2(companyInfoRef.get());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ms.engage.ui.BaseActivity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registers the push listeners and closes an open drawer on each start.
        openProjectTasks();
    }

    /* (non-Javadoc)
     * @see com.ms.engage.ui.BaseActivity#onStop()
     */
    @Override
    protected void onStop() {

        super.onStop();
        // After this, openMediaGallery no longer starts screens; a root parent also removes its
        // message listener.
        isResumed = false;
        if (parentItem != null && parentItem.parent == null) {
            PushService messageService = PushService.getInstance();
            if (messageService != null) {
                clearMessageListener();
                messageService.removeMessageListener(companyInfoRef.get());
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The compose button fades to half opacity on press and back on release or cancel; release
        // also opens the compose dialog with fresh labels. Every touch is consumed, including
        // those passed to the base class.
        if (v.getId() == ViewIds.compose_btn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, 0.5f));
                    break;
                case MotionEvent.ACTION_UP:
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f));
                    if (v.getId() == ViewIds.compose_btn) {
                        companyNames = openOrFetchTeamFiles();
                        EngageUtils.showComposeDialog(companyInfoRef.get(), companyNames).show();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f));
                    break;
            }
            return true;
        } else {
            super.onTouch(v, event);
        }
        return true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Skipped until setup has chosen a parent item; afterwards pages are requested on every
        // fragment resume, without checking the network first.
        if (parentItem == null)
            return;
        FeedItem item;
        if (projectId != null) {
            // Team mode requests into a placeholder item with the root id, as closeScreen does.
            item = new FeedItem(handleRootId());
        } else {
            item = parentItem;
        }
        ApiRequests.fetchSitePage(parentItem.id, projectId, companyInfoRef.get(), item, isTemp, false);
    }
}
