/*
 * Shows one team, project or department page. It reads the launch extras, finds the team in
 * TeamsCache and closes itself when feature flags or the team's status rule the page out;
 * otherwise it requests the team's details, sometimes after a one-time showcase tour. The reply
 * arrives in intercept, which updates the caches and then shows either a join screen or a TabHost
 * holding one tab whose content is another activity run by a LocalActivityManager. The team's
 * modules are listed in a drawer, a side MenuDrawer or a DrawerLayout depending on
 * isBottomNavigation, and picking one starts that module's own screen. Join, mute and error
 * outcomes pass from intercept to handleUI as handler messages, while lifecycle calls, activity
 * results, toolbar taps and markExternalLaunch are passed on to whichever activity the tab hosts
 * at that moment.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.reactactivity.RoosterReactActivity;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.tour.ShowcaseListener;
import com.ms.engage.tour.ShowcaseView;
import com.ms.engage.ui.feed.team.ProjectWallScreen;
import com.ms.engage.ui.trackers.TrackersListView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.NavigationWidgets.Position;

import com.facebook.drawee.drawable.ScalingUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import app.network.Response2;
import app.network.Request2;
import app.chat.Book;

/**
 * Acts as its own listener for toolbar action views, the module list, the tab host, compose items
 * and sign-in events. Most entry points are therefore callbacks that look up project and the
 * hosted tab activity at call time. Fields assigned only after the details reply, such as tabHost
 * and activityManager, stay null until then, and most of the methods that read them check for null
 * first.
 */
@SuppressLint("NewApi")
public class ProjectDetailsView extends ActivityBase implements View.OnClickListener, TabHost.OnTabChangeListener, AdapterView.OnItemClickListener, ItemClickCallback, SignInStateListener
{
    /**
     * Built on demand by setupToolbar or showTitle around the header_bar Toolbar. The setup*Menu
     * methods do nothing while it is still null, and the showcase tour points at its main-menu
     * text action.
     */
    public HeaderBarManager toolbarView;
    /**
     * Every intent, listener and dialog here is built with activityRef.get(), and
     * ensureActivityRef rebuilds the reference if it was cleared. It is assigned first in onCreate
     * because setContentLayout already registers activityRef.get() as the module list's click
     * listener.
     */
    private WeakReference<ProjectDetailsView> activityRef;

    /**
     * The team shown. It starts as the TeamsCache entry for projectId, may be a placeholder built
     * by loadProjectData for a link launch, and is swapped for the cached instance when intercept
     * processes the details reply. Many methods dereference it without a null check and rely on
     * one of these steps having run.
     */
    protected MediaAlbum project;
    /**
     * Taken from the projectId extra, or from ID_FROM_LINK when that extra is absent. It keys
     * TeamsCache lookups, folder lookups and the join-message cache, while most intents built here
     * pass project.key instead.
     */
    private String projectId = "";

    /**
     * Inflated once by updateHeaderView and then reused. refreshNavigationList removes it from
     * optionsList and adds it back on each refresh, so the list holds a single copy.
     */
    private View profileHeaderView; 
    /**
     * tabHost, activityManager and tabWidget are assigned only in setupTabs outside join mode.
     * Before that, or in join mode, they stay null, so most lookups of the hosted activity check
     * them first.
     */
    private TabHost tabHost;
    private LocalActivityManager activityManager;
    private LayoutInflater layoutInflater;
    private TabWidget tabWidget;
    
    /**
     * Static, so every instance of this screen shares it. setupTabs reassigns it before
     * createTabIndicator applies it to the tab view.
     */
    private static LinearLayout.LayoutParams tabLayoutParams;
    /**
     * Set from the join extra. While it is true, setupTabs shows the join layout instead of tabs
     * and onClick ignores the main-menu button; handleUI clears it after a successful join.
     */
    private boolean isJoinMode;
    private boolean isAdhocTeam;
    private boolean fromChat;
    /**
     * The Bundle passed to onCreate. It is kept because setupTabs runs later, from intercept or
     * handleUI, and hands it to LocalActivityManager.dispatchCreate.
     */
    private Bundle savedState;
    /**
     * Reused by each createTabIntent call; the intent that method returns is this same object.
     */
    private Intent pendingIntent = null;
    private TextView noModuleText;
    /**
     * Set before super.onPause and cleared before super.onResume. Hosted screens read it through
     * isTeamPagePaused and isTabActive.
     */
    private boolean isPaused = false;

    /**
     * True when EngageUtils.getServerVersion returns 1. It picks the public-department join text,
     * decides whether a successful join rebuilds the tabs, and chooses the screen the upload
     * action opens.
     */
    private boolean isNewDeptServer;
    /**
     * True between the showcase's displayed and dismissed callbacks. During that time the
     * setup*Menu methods leave the toolbar alone and intercept only sets the title, so the action
     * the tour points at is not cleared. The dismiss callback then installs the proper menu.
     */
    private boolean isTourShowing;
    /**
     * Set from hasFeedsModule once the details reply has been processed. openCreateScreen attaches
     * the team to a generic share only when it is true.
     */
    private boolean hasFeedTab = false;
    
    /**
     * Exists only without bottom navigation and is created in setContentLayout. With bottom
     * navigation the module list lives in the drawer_layout DrawerLayout handled by
     * toggleRightDrawer, and this field stays null.
     */
    private MenuDrawer sideDrawer;
    /**
     * The drawer's module list. Its headers are the profile header and possibly a join footer, and
     * its item clicks go to onItemClick.
     */
    private ListView optionsList;
    /**
     * The footer most recently inflated by createJoinFooter. Earlier footers are removed through
     * this reference before a new one is added.
     */
    private View joinFooterView;
    /**
     * Compose menu entries. updateComposeButton rebuilds them before the compose dialog opens, and
     * onSignInStarted rebuilds them with extra chat and award entries.
     */
    protected ArrayList<String> menuItems;


    /**
     * Comma-separated filter codes from the launch extras. openMediaGallery and createTabIntent
     * translate them into EngageCache.mediaGalleryFilter.
     */
    private String mediaGalleryFilters = "";

    /**
     * Launch requests from the extras. After the details reply, intercept opens at most one
     * requested module for a member, and any of these three flags also sets fromTeamShortcut on a
     * pages tab intent.
     */
    boolean openCalendar;
    boolean openMembers;
    boolean openTeamFeeds;

    /**
     * Further launch requests, tried by intercept after the members, calendar and feeds requests
     * in the order written there. The first one whose module is enabled and is not already the
     * landing tab opens.
     */
    boolean showWiki;
    boolean showPost;
    boolean showFile;
    boolean showIdea;
    boolean showTask;
    boolean showChat;
    boolean showPage;
    boolean showMediaGallery;
    boolean showTrackers;
	/**
	 * Folder chosen by a hosted screen through setSelectedFolderId. The upload action uses it to
	 * pass a folder path, and a null or "0" value skips the folder lookup.
	 */
	private String selectedFolderId = "";
    /**
     * Set from the FROM_LINK extra. It makes loadProjectData build a placeholder team when none is
     * cached, replaces failed replies' messages with team_info_not_available, and skips tab
     * highlighting in onResume. createTabIntent resets it to false for media gallery and trackers
     * tabs.
     */
    private boolean fromLink;

    /**
     * Label of the module shown in the tab. onItemClick compares drawer tags with it, so choosing
     * the module already shown only closes the drawer, and the drawer adapter highlights it.
     */
    private String currentTabName = "";


    /**
     * Parses the extras and resolves the team. It then closes the page, routes a shortcut launch
     * to the login screen, or sets up the toolbar and compose button and starts loading. In join
     * mode the details are requested at once; otherwise showShowcase decides when loadProjectData
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned before setContentLayout, which registers activityRef.get() as the module list
        // listener. With bottom navigation that call also refreshes the list, which does nothing
        // while project is null.
        activityRef = new WeakReference<>(this);
        setContentLayout(isBottomNavigation?R.layout.project_details_layout_navigation:R.layout.project_details_layout);

        savedState = savedInstanceState;
        // Cleared for this new page so that the check in onResume does not restart it at once.
        EngageCache.reloadProjectDetails = false;
        final Intent intent = getIntent();
        final Bundle args = intent.getExtras();

        if (args != null) {
            // Bundle.getString yields null for a missing key, and the ID_FROM_LINK fallback below
            // relies on that.
            projectId = args.getString("projectId");
            isJoinMode = args.getBoolean("join");
            isAdhocTeam = args.getBoolean("isAdhoc");

            // Each optional flag is read only when its key is present, so an absent key keeps the
            // field's default of false.
            if (args.containsKey("fromChat"))
                fromChat = args.getBoolean("fromChat");

            if (args.containsKey("FROM_LINK"))
                fromLink = args.getBoolean("FROM_LINK");

            if (projectId == null && args.containsKey("ID_FROM_LINK")) {
                projectId = args.getString("ID_FROM_LINK");
            }

            if(args.containsKey("openCalendar"))
                openCalendar = args.getBoolean("openCalendar");

            if(args.containsKey("openMembers"))  openMembers = args.getBoolean("openMembers");

            if(args.containsKey("openTeamFeeds"))  openTeamFeeds = args.getBoolean("openTeamFeeds");

            if(args.containsKey("showWiki"))  showWiki = args.getBoolean("showWiki");

            if(args.containsKey("showPost"))  showPost = args.getBoolean("showPost");

            if(args.containsKey("showFile"))  showFile = args.getBoolean("showFile");

            if(args.containsKey("showIdea"))  showIdea = args.getBoolean("showIdea");

            if(args.containsKey("showTask"))  showTask = args.getBoolean("showTask");

            if(args.containsKey("showChat"))  showChat = args.getBoolean("showChat");

            if(args.containsKey("showPage"))  showPage = args.getBoolean("showPage");

            if(args.containsKey("showMediaGallery"))  showMediaGallery = args.getBoolean("showMediaGallery");

            if(args.containsKey("showTrackers"))  showTrackers = args.getBoolean("showTrackers");

            // Unlike the boolean flags, this field can become null if the extra holds null; the
            // methods that use it check for null first.
            if(args.containsKey("mediaGalleryFilters"))  mediaGalleryFilters = args.getString("mediaGalleryFilters");

        }

        // Computed before any join text or upload intent is built, since getJoinMessage and the
        // upload action read it.
        isNewDeptServer = EngageUtils.getServerVersion(activityRef.get()) == 1;

        TeamsCache.getInstance();
        // May be null when the team is not cached; finishIfInvalidAccess and loadProjectData both
        // handle that case.
        project = TeamsCache.getProject(projectId);
        Log.d("ProjectDetailsView", "project :: " + project);

        // Stops here when feature flags switch off the team's kind. finish alone does not end
        // onCreate, hence the return.
        if(finishIfInvalidAccess()){
            return;
        }

        // A cached team whose status is 'C' closes the page at once. An unknown team (null) still
        // goes on to be fetched.
        if(project == null || project.status != 'C'){

            noModuleText = (TextView) findViewById(R.id.no_module_enabled_txt);
            findViewById(R.id.compose_btn).setOnTouchListener(activityRef.get());

            final String action = intent.getAction();
            final SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, 0);
            // Defaults to true when the preference has never been written.
            final boolean isAuthenticated = preferences.getBoolean("last_logged_in", true);

            // A shortcut tap while last_logged_in is set goes through LoginView instead.
            // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED lets Android reset the task, and this page
            // closes.
            if ("com.ms.engage.action.SHORTCUT_CLICKED".equals(action) && isAuthenticated) {
                Intent loginIntent = new Intent(getApplicationContext(), LoginView.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(loginIntent);
                markExternalLaunch();
                finish();

            } else {
                // The title stays blank until the reply names the team. This call also creates
                // toolbarView and its main-menu action, which showShowcase needs as its target.
                setupToolbar("");

                if ("com.ms.engage.action.SHORTCUT_CLICKED".equals(action)) {
                    // Only shortcut launches refresh the cached team here; onStart refreshes it
                    // again on each start once project is known.
                    EngageCache.getInstance().refreshProject(getApplicationContext(), project);
                }
                // Builds the compose options for the current landing module and hides the compose
                // button when there are none.
                updateComposeButton();

                // Outside join mode the tour decides when loading starts, either when it is
                // dismissed or after a 200 ms check. In join mode loading starts now.
                if (!isJoinMode)
                    showShowcase();
                else
                    loadProjectData();
            }
        } else {
            markExternalLaunch();
            finish();
        }
    }

    /**
     * Decides access by the team's kind. For example, a null project with teams, projects and
     * departments all disabled closes the page, and so does a cached project with teamType 2 while
     * projectsEnabled is false. teamType values other than 1, 2 and 3 are never blocked here.
     * Returns true after finishing so the caller can stop.
     */
    private boolean finishIfInvalidAccess() {
        if (project == null
                ? !FeatureFlags.teamsEnabled && !FeatureFlags.projectsEnabled && !FeatureFlags.departmentsEnabled
                : (project.teamType == 1 && !FeatureFlags.teamsEnabled)
                        || (project.teamType == 2 && !FeatureFlags.projectsEnabled)
                        || (project.teamType == 3 && !FeatureFlags.departmentsEnabled)) {
            markExternalLaunch();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Builds a single-use tour bubble, keyed "projects", on the toolbar's main-menu action and
     * chains loading to it. Nothing happens when the toolbar has no main-menu text action.
     */
    private void showShowcase() {
        
        if(toolbarView.getTextAction(R.drawable.main_menu_logo)!=null) {
            ShowcaseView.ShowcaseBuilder builder = new ShowcaseView.ShowcaseBuilder(activityRef.get());
            builder.setGravity(53);
            builder.setYOffset(-10);
            builder.setTarget(toolbarView.getTextAction(R.drawable.main_menu_logo));
            builder.setDismissText(getResources().getString(R.string.showcase_dismiss_text));
            builder.setContentText(getResources().getString(R.string.project_showcase_text_one));
            builder.setDelay(100);
            builder.singleUse("projects");
            builder.setDismissOnTouch(false);
            builder.setListener(new ShowcaseListener() {

                @Override
                public void onShowcaseDisplayed(ShowcaseView showcaseView) {
                    isTourShowing = true;
                }
                
                @Override
                public void onShowcaseDismissed(ShowcaseView showcaseView) {
                    // While the tour was up the setup*Menu methods returned early, so the menu
                    // that matches the hosted screen is installed now: ideas, members, media
                    // gallery, trackers or tasks, and the plain toolbar otherwise. On a first
                    // launch no tab exists yet, so the plain-toolbar branch runs.
                    isTourShowing = false;
                    
                    if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {
                        final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                        if(currentActivity instanceof TaskListNewScreen || currentActivity instanceof IdeaListView || currentActivity instanceof ProjectMembersScreen
                                || currentActivity instanceof MediaGalleryListActivity || currentActivity instanceof TrackersListView){
                            if (currentActivity instanceof IdeaListView) {
                                setupIdeasMenu(0);
                            } else if(currentActivity instanceof ProjectMembersScreen){
                                setupMembersMenu();
                            } else if(currentActivity instanceof MediaGalleryListActivity){
                                setupMediaGalleryMenu();
                            } else if(currentActivity instanceof TrackersListView){
                                setupTrackersMenu();
                            } else {
                                setupTasksMenu(0);
                            }
                        }else {
                            setupToolbar(project != null ? project.label : "");
                        }

                    } else {
                        setupToolbar(project != null ? project.label : "");
                    }
                    
                    // When the tour is shown, this is where the details request starts.
                    loadProjectData();
                }
            });
            
            ShowcaseView showcaseView = builder.build();

            // Covers the case where the single-use tour is not displayed: if the bubble is not
            // visible 200 ms later, loading starts here. If it is visible, loading waits for the
            // dismiss callback.
            handler.postDelayed(() -> {
                if (showcaseView.getVisibility() != View.VISIBLE)
                    loadProjectData();
            }, 200);
            
        }
    }

    /** Called by the screen hosted in a tab: the team page reads its extras again. */
    public void reloadProjectData() {
        loadProjectData();
    }

    /**
     * Returns true when it finished the page and false once a details request has been sent. A
     * known team, or any non-link launch, is taken from TeamsCache or the EngageCache.projects
     * list, and it must exist and must not have status 'C'. A link launch with no team instead
     * builds a placeholder from projectId and the projectName extra. Either way
     * ApiRequests.fetchProjectDetails is then called with this page and the fromLink flag, and
     * intercept processes the reply.
     */
    private boolean loadProjectData() {
        final Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (!fromLink || project!=null) {
            if (project == null) {
                if (EngageCache.projects != null && !EngageCache.projects.isEmpty()) {
                    TeamsCache.getInstance();
                    // A second chance for a team that was missing from TeamsCache when onCreate
                    // ran.
                    project = TeamsCache.findProject(EngageCache.projects, projectId);
                }
            }

            if (project == null) {
                markExternalLaunch();
                finish();
                return true;
            } else if (project.status == 'C') {
                markExternalLaunch();
                finish();
                return true;
            }

            updateHeaderView();
            findViewById(R.id.loader_layout).setVisibility(View.VISIBLE);
            // Empties the shared MediaAlbum.itemCache before the new details arrive.
            MediaAlbum.itemCache.clear();
        } else {// project id known, project not fetched yet
            findViewById(R.id.join_layout).setVisibility(View.GONE);
            findViewById(R.id.loader_layout).setVisibility(View.VISIBLE);

            // showJoinLayout later replaces the literal "tempProject" with
            // EngageCache.pendingProjectName, so the old-UI join screen shows that name instead.
            String name = "tempProject";

            if (args != null && args.containsKey("projectName")) {
                name = "";
                name += args.getString("projectName");
            }

            // The placeholder carries only an id and a label. intercept replaces project with
            // TeamsCache.linkedProject when the reply comes from a link request.
            project = new MediaAlbum(projectId, name);
        }

        ApiRequests.fetchProjectDetails(activityRef.get(), project, activityRef.get(), fromLink);
        
        return false;
    }

    /**
     * The sign-in callbacks only change the compose button's alpha: 0 when sign-in completes and 1
     * when it fails. The view keeps its visibility and its listeners.
     */
    @Override
    public void onSignInCompleted() {

        findViewById(R.id.compose_btn).setAlpha(0);

    }

    @Override
    public void onSignInFailed() {

        findViewById(R.id.compose_btn).setAlpha(1);

    }

    /**
     * Rebuilds the compose list with the flag set to true (updateComposeButton passes false) and
     * opens the dialog. When the list has no More entry, several entries change. A guest gets
     * Start chat when both the feature flag and the team allow guest chat; in the team-health
     * build it goes before the last item, so [A, B, C] becomes [A, B, Start chat, C]. A team
     * without chat loses Start chat. In the team-health build, a member or public team with awards
     * on gets Give an award at the top.
     */
    @Override
    public void onSignInStarted() {
        menuItems = new ArrayList<>(Arrays.asList(EngageUtils.getComposeOptions(activityRef.get(), getCurrentTabLabel(), true)));

        if (!menuItems.contains(getString(R.string.str_more))) {
            if (Engage.isGuestUser && FeatureFlags.guestChatEnabled && project != null && project.chatEnabled && project.guestChatAllowed) {
                if (getResources().getBoolean(R.bool.isTeamHealthApp))
                    menuItems.add(menuItems.size() - 1, getString(R.string.start_chat));
                else
                    menuItems.add(getString(R.string.start_chat));
                    
            } else if (project != null && !project.chatEnabled) {
                menuItems.remove(getString(R.string.start_chat));

            }
            
            if (getResources().getBoolean(R.bool.isTeamHealthApp) && EngageUtils.isRecognitionEnabled(activityRef.get()) && FeatureFlags.recognitionEnabled && AppSettings.awardsEnabled) {
                if (project != null && (project.isMember || !project.isPrivate) && !project.awardsDisabled)
                    menuItems.add(0, getString(R.string.str_give_an_award));
            }
        }
        
        EngageUtils.createComposeDialog(activityRef.get(), menuItems).show();

    }



    /**
     * Runs after a share screen returns OK for request 55. A hosted feed tab is left alone, a
     * members tab reloads its files through openOrFetchTeamFiles, and other tabs are not touched.
     */
    private void refreshMembersTab() {
        if (activityManager != null) {
            final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
            if (currentActivity instanceof ProjectWallScreen)
                return;

            else if (currentActivity instanceof ProjectMembersScreen) {
                ((ProjectMembersScreen) currentActivity).openOrFetchTeamFiles();
            }
        }
    }

    /**
     * Routes results by request code either to this page or, by hand, to the activity hosted in
     * the tab. super runs last for every code.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ProjectDetailsView", "onActivityResult() BEGIN" + requestCode + resultCode);

		// Request 55 comes from openCreateScreen and openShareScreen.
		if (requestCode == 55) {
			if (resultCode == RESULT_OK)
				refreshMembersTab();

		} else if (requestCode == 52 || requestCode == 53) {
			// Requests 52 and 53 are not started here; on OK they drop the team's cached banner
			// images.
			if (resultCode == RESULT_OK)
                project.bannerImages.clear();

		} else if (requestCode == 5000 || requestCode == 5001) {

			// Requests 5000 and 5001 close the page whatever the result, after resetting the
			// team's state.
			EngageUtils.resetProjectState(project);
            markExternalLaunch();
			finish();

        } else if (requestCode == 54) {

			// Request 54 is the settings screen opened by openGroupSettings. Result 1015 resets
			// the team and passes 1015 on to this page's caller; result 1016 reopens this page
			// with the same intent; any other result changes nothing.
			if (resultCode == 1015) {

				EngageUtils.resetProjectState(project);
                markExternalLaunch();
				setResult(1015);
				finish();
            } else if (resultCode == 1016) {
                markExternalLaunch();
                finish();
                startActivity(getIntent());
            }

		} else if (requestCode == 1) {

			// Request 1 goes only to a hosted task list.
			if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {

				Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
				if (currentActivity != null && currentActivity instanceof TaskListNewScreen)
					((TaskListNewScreen) currentActivity).onActivityResult(requestCode, resultCode, data);

			}
		} else if (requestCode == 103 || requestCode == 107 || requestCode == 6 || requestCode == 8 || requestCode == 2) {

			// These codes, including 103 from the upload action in onClick, go to a hosted files
			// or chat screen.
			if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {

				Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
				if (currentActivity != null) {

					if (currentActivity instanceof TeamFiles) {
						((TeamFiles) currentActivity).onActivityResult(requestCode, resultCode, data);

					} else if (currentActivity instanceof MAComposeScreen) {
						((MAComposeScreen) currentActivity).onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		} else if (requestCode == 10001 || requestCode == 40001) {

			// Requests 10001 and 40001 go to a hosted post list or chat screen.
			if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {

				Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
				if (currentActivity != null) {

					if (currentActivity instanceof PostView) {
						((PostView) currentActivity).onActivityResult(requestCode, resultCode, data);

					} else if (currentActivity instanceof MAComposeScreen) {
						((MAComposeScreen) currentActivity).onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		} else {

			Activity currentActivity;

			// Any other code reaches a hosted chat screen only; the 3001 branch repeats the same
			// instance check before forwarding.
			if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null
					&& activityManager.getActivity(tabHost.getCurrentTabTag()) instanceof MAComposeScreen) {
				currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
				if (currentActivity != null && currentActivity instanceof MAComposeScreen)
					((MAComposeScreen) currentActivity).onActivityResult(requestCode, resultCode, data);

			} else if (resultCode == 3001 && data != null) {

				currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
				if (currentActivity != null && currentActivity instanceof MAComposeScreen)
					((MAComposeScreen) currentActivity).onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Shows the join fragment in the container view. replace keeps a single fragment under the tag
     * "tag" however often this runs.
     */
    void showJoinFragment() {

        findViewById(R.id.container).setVisibility(View.VISIBLE);

        final ProjectJoinFragment projectJoinFragment = new ProjectJoinFragment();
        projectJoinFragment.setProject(project);

        final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, projectJoinFragment, "tag");
        transaction.commit();
    }


	/**
	 * Opens TeamFiles on the given folder for this team, with the share and shortcut flows turned
	 * off.
	 */
	private void setMessageListener(MailFolder docObj) {

        final Intent intent = new Intent(activityRef.get(), TeamFiles.class);

        intent.putExtra("intentDocId", docObj.key);
        intent.putExtra("isShareFlow", false);
        intent.putExtra("isShortcutFlow", false);
        intent.putExtra("isFromProjectAction", true);
        intent.putExtra("projectId", projectId);

        markExternalLaunch();
        startActivity(intent);
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Sets the inherited isExternalLaunch flag, and the hosted screen's flags through
     * markChildExternalLaunch. It is called before this page starts another screen or finishes.
     */
    public void markExternalLaunch() {
        isExternalLaunch = true;
        markChildExternalLaunch();
    }

    /**
     * Asked by the screen hosted in the current tab when it pauses: true when the team page is
     * pausing too (the app leaves the foreground), false when only the tab changes.
     */
    public boolean isTeamPagePaused() {
        return isPaused();
    }

    /** Asked by a hosted screen when it pauses: its tab stays active unless the team page itself pauses. */
    public boolean isTabActive() {
        return !isPaused();
    }

    /** The main-menu button of a hosted screen: opens or closes the team page's module drawer. */
    public void toggleModuleDrawer() {
        toggleRightDrawer();
    }

    /** Called by the hosted screen before it starts another screen: the team page is leaving too. */
    public void onHostedScreenStartsActivity() {
        markExternalLaunch();
    }

    /** Called by a hosted screen whose home button closes it: the team page closes with it. */
    public void onHostedScreenClosed() {
        markExternalLaunch();
    }

    private void setPaused(boolean paused) {
        isPaused = paused;
    }
    
    /**
     * Only admins who are also members can manage the team. A guest qualifies only when the team
     * allows guest management: a guest who is an admin and a member of a team with guestCanManage
     * false gets false.
     */
    private boolean canManageTeam() {
        if(!Engage.isGuestUser || (Engage.isGuestUser && project.guestCanManage))
            return project.isAdmin && project.isMember;
        else
            return false;
        
    }
	/**
	 * Opens the team's task list as a screen of its own. send_im adds isChat; non-members get that
	 * from the send-IM and chat drawer entries.
	 */
	private void openTaskList(boolean send_im) {

        final Intent intent = new Intent(activityRef.get(), TaskListNewScreen.class);

        intent.putExtra("fromProject", true);
        if (send_im)
            intent.putExtra("isChat", true);

        intent.putExtra("extra_info", 7);
        intent.putExtra("hName", "");
        intent.putExtra("project_id", projectId);

        markExternalLaunch();
        startActivity(intent);
    }
    
    /**
     * A non-member of a private team gets ProjectDummyActivity with an empty selTag instead of the
     * calendar. Everyone else gets the React calendar screen for this conversation, with
     * calendar_mode 2.
     */
    private void openCalendarScreen(){
        ensureActivityRef();

        if(project != null){
            final Intent projectIntent;
            if(!project.isMember && project.isPrivate){
                projectIntent = new Intent(activityRef.get(), ProjectDummyActivity.class);
                projectIntent.putExtra("projectId", projectId);
                projectIntent.putExtra("selTag", "");
                projectIntent.putExtra("selTagIndex", 0);
            }else{
                projectIntent = new Intent(activityRef.get(), RoosterReactActivity.class);
                projectIntent.putExtra("conv_id", project.key);
                projectIntent.putExtra("screenType", "calendarproject");
                projectIntent.putExtra("conv_name", project.label);
                projectIntent.putExtra("calendar_mode", 2);
            }

            markExternalLaunch();
            startActivity(projectIntent);

        }
    }
    
    /**
     * Both parts must hold. The user must be a network admin or a moderator, or the team must
     * allow member invites, and the user must be a member who is not a guest. For example, a
     * moderator who is not a member gets false, and a member of a team with inviteAllowed but
     * memberInviteEnabled false needs admin or moderator rights.
     */
    private boolean canShowAddAction() {
        return (EngageUtils.isNetworkAdmin(activityRef.get()) || project.isModerator || (project.inviteAllowed && project.memberInviteEnabled)) 
                && (!Engage.isGuestUser && project.isMember);
    }

    /**
     * Clears every tab, then highlights the current one. When a tab view is present it also sets
     * isExternalLaunch directly and commits isMinimized false and isPasscodeScreenShown true to
     * the shared preferences. It runs from onResume, onTabChanged and setupTabs.
     */
    private void updateTabSelection(){
        resetTabSelection();
        if(tabHost != null) {
            final View tabView = tabHost.getCurrentTabView();
            if (tabView != null) {

                tabView.findViewById(R.id.tabSelectedDivider).setVisibility(View.VISIBLE);
                final TextView label = (TextView) tabView.findViewById(R.id.tabLabel);
                label.setTextColor(getResources().getColor(R.color.theme_color));
                isExternalLaunch = true;

                SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isMinimized",false);
                editor.putBoolean("isPasscodeScreenShown",true);
                editor.commit();
            }
        }
    }

    /**
     * Hides the divider and restores the default label colour on each tab view. Tabs are inflated
     * from info_tab_layout, so each one has both views.
     */
    private void resetTabSelection() {
        if (tabWidget != null) {
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                final View tabView = tabWidget.getChildAt(i);
                tabView.findViewById(R.id.tabSelectedDivider).setVisibility(View.GONE);
                final TextView label = (TextView) tabView.findViewById(R.id.tabLabel);
                label.setTextColor(getResources().getColor(R.color.chat_bubble_text_color));
            }
        }
    }

    /**
     * Rebuilds activityRef when it was never set or its referent was cleared, so that
     * activityRef.get() returns this page.
     */
    private void ensureActivityRef() {
        if(activityRef == null || activityRef.get()==null)
            activityRef = new WeakReference<>(this);
    }

    /**
     * With a side drawer present the drawer is closed. With bottom navigation the DrawerLayout is
     * toggled instead, which opens it, and refreshes the module list, when it was closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(sideDrawer != null)
            sideDrawer.closeMenu();
        else
            toggleRightDrawer();

    }

    /**
     * Index 1 opens posts in PostView, and index 2 opens wikis in PostView or PostViewOld
     * depending on isNewPostView. Any other index opens PostView with only the team id.
     * onItemClick passes 1 or 2.
     */
    private void openPostView(int index) {

        Intent tabIntent = new Intent(activityRef.get(), PostView.class);

        switch (index) {
            case 1:

                tabIntent.putExtra("action", getString(R.string.str_posts));
                tabIntent.putExtra("type", 0);

                break;
            case 2:

                tabIntent = new Intent(activityRef.get(), EngageUtils.isNewPostView(activityRef.get()) ? PostView.class : PostViewOld.class);
                tabIntent.putExtra("action", AppSettings.wikisPlural);
                tabIntent.putExtra("type", 1);

                break;
            default:
                break;
        }
        tabIntent.putExtra("id", project.key);

        markExternalLaunch();
        startActivity(tabIntent);
    }

    /**
     * Used for the showPost launch request. Unlike openPostView, it applies isNewPostView to posts
     * too and passes the literal "Posts" as the action.
     */
    private void openPosts() {

        final Intent postIntent = new Intent(activityRef.get(), EngageUtils.isNewPostView(activityRef.get()) ? PostView.class : PostViewOld.class);
        postIntent.putExtra("action", "Posts");
        postIntent.putExtra("type", 0);
        postIntent.putExtra("id", project.key);

        markExternalLaunch();
        startActivity(postIntent);
    }

    /**
     * Used for the showWiki launch request. Its action is the str_wikis string, not the
     * AppSettings.wikisPlural that openPostView uses.
     */
    private void openWikis() {

        final Intent wikiIntent = new Intent(activityRef.get(), EngageUtils.isNewPostView(activityRef.get()) ? PostView.class : PostViewOld.class);
        wikiIntent.putExtra("action", getString(R.string.str_wikis));
        wikiIntent.putExtra("type", 1);
        wikiIntent.putExtra("id", project.key);

        markExternalLaunch();
        startActivity(wikiIntent);
    }

    /**
     * Fills the profile header shown at the top of the module list with the name, the relative
     * last-activity time and the image. The header is inflated once, and its profile_layout opens
     * the team summary through onClick.
     */
    private void updateHeaderView() {

        if (profileHeaderView == null) {
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            profileHeaderView = layoutInflater.inflate(R.layout.team_profile_heder_layout, null, false);   
        }

        profileHeaderView.findViewById(R.id.profile_layout).setOnClickListener(activityRef.get());

        final SimpleDraweeView profileImage = (SimpleDraweeView) profileHeaderView.findViewById(R.id.profile_image);
        final TextView projectName = (TextView) profileHeaderView.findViewById(R.id.project_name);
        projectName.setText(project.label);
        final TextView lastActiveTime = (TextView) profileHeaderView.findViewById(R.id.last_active_time);
        lastActiveTime.setText(getString(R.string.last_activity)+ " " +DateTimeUtils.getRelativeTime(project.getLastActivityTime()));
        profileImage.setVisibility(View.VISIBLE);
        // Images are rounded only when getImageShape returns 2 and the hierarchy already has
        // rounding params.
        if (EngageUtils.getImageShape(activityRef.get()) == 2) {
            com.facebook.drawee.generic.RoundingParams hierarchy = profileImage.getHierarchy().getRoundingParams();
            if (hierarchy != null) {
                hierarchy.setRoundAsCircle(true);
                profileImage.getHierarchy().setRoundingParams(hierarchy);
            }
        }

        // A colour of 0 means none has been chosen yet. The random colour is stored on the team,
        // so the placeholder keeps it on later redraws.
        if (project.placeholderColor == 0)
            project.placeholderColor = EngageUiUtils.getRandomColor();

        // The placeholder is drawn at 110 dp, converted to pixels for this screen's density.
        profileImage.getHierarchy().setPlaceholderImage(EngageCache.getDefaultImage(activityRef.get(), project, EngageUiUtils.dpToPx(activityRef.get(), 110.0F)));
        Uri imgUri = Uri.EMPTY;
        // Spaces in the URL become %20 before parsing, so "a b.png" becomes "a%20b.png". With
        // useDefaultImage set or no URL, Uri.EMPTY is set instead.
        if (!project.useDefaultImage) {
            if (project.imageUrl != null)
                imgUri = Uri.parse(project.imageUrl.replaceAll(" ", "%20"));
        }

        profileImage.setImageURI(imgUri);

    }

    /**
     * Ideas toolbar: the title plus the main-menu action. The drawer listener refreshes the module
     * list when the drawer enters state 8 or 4, the states in which toggleDrawer closes the menu.
     */
    private void setupIdeasMenu(int loadTab) {
        if (toolbarView != null) {
            if(isTourShowing)
                return;

            toolbarView.clearActions();

            toolbarView.setTitle(getString(R.string.str_ideas), activityRef.get(), true);

            if (isBottomNavigation) {
                toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
            } else {
                toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
            }

            if (sideDrawer != null) {
                sideDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

                    @Override
                    public void onDrawerStateChange(int oldState, int newState) {
                        if (newState == 8 || newState == 4)
                            refreshNavigationList();
                    }
                });
            }
        }
    }

    /**
     * In the old UI it hides the tabs and fills join_layout with the name, image, join text and a
     * join button. In the new UI it shows a blank toolbar and the join fragment.
     */
    @SuppressLint("StringFormatMatches")
    private void showJoinLayout() {

        if(!EngageUtils.isNewUiEnabled(activityRef.get())) {
            showTitle("");

            final LinearLayout profileLayout = (LinearLayout) findViewById(R.id.profile_layout);

            findViewById(R.id.join_layout).setVisibility(View.VISIBLE);
            findViewById(android.R.id.tabhost).setVisibility(View.GONE);

            final TextView joinText = (TextView) profileLayout.findViewById(R.id.join_txt);
            if (project.label != null && project.label.equalsIgnoreCase("tempProject")) {
                project.label = EngageCache.pendingProjectName;
                EngageCache.pendingProjectName = "";
            }

            // Departments hide the button here. The check further down only attaches a listener in
            // the joinable case, so a department's button stays hidden.
            if (project.teamType == 3)
                profileLayout.findViewById(R.id.join_btn).setVisibility(View.GONE);
            
            // The server's join message wins; a null or empty one falls back to getJoinMessage.
            String msgText = project.joinMessage;
            if(msgText == null || (msgText != null && msgText.isEmpty()))
                msgText = getJoinMessage();

            joinText.setText(msgText);

            if(!project.isRestricted && project.allowsJoin)
                profileLayout.findViewById(R.id.join_btn).setOnClickListener(activityRef.get());
            else
                profileLayout.findViewById(R.id.join_btn).setVisibility(View.GONE);

            final SimpleDraweeView profileImage = (SimpleDraweeView) profileLayout.findViewById(R.id.profile_img);
            final TextView projectName = (TextView) profileLayout.findViewById(R.id.project_name);
            projectName.setText(project.label);
            profileImage.setVisibility(View.VISIBLE);
            if (EngageUtils.getImageShape(activityRef.get()) == 2) {
                com.facebook.drawee.generic.RoundingParams hierarchy = profileImage.getHierarchy().getRoundingParams();
                if (hierarchy != null) {
                    hierarchy.setRoundAsCircle(true);
                    profileImage.getHierarchy().setRoundingParams(hierarchy);
                }
            }
            
            if (project.placeholderColor == 0)
                project.placeholderColor = EngageUiUtils.getRandomColor();

            profileImage.getHierarchy().setPlaceholderImage(EngageCache.getDefaultImage(activityRef.get(), project), ScalingUtils.ScaleType.CENTER_CROP);

            Uri imgUri = Uri.EMPTY;
            if (!project.useDefaultImage) {
                if (project.imageUrl != null)
                    imgUri = Uri.parse(project.imageUrl.replaceAll(" ", "%20"));
            }

            profileImage.setImageURI(imgUri);
            
        }else{
            setupToolbar("");
            showJoinFragment();

        }
        
		
	}

	/**
	 * Members with chat on and write access open the team chat; everyone else gets the
	 * conversation list. A team missing from the conversation cache is added first and flagged
	 * isChatAdded, and the intent carries FROM_NOTIFICATION only when isChatAdded is false.
	 */
	private void openConversation() {
		ensureActivityRef();

		if (project != null) {
			Intent intent;

			if ((project != null && !project.isReadOnly && project.isMember) && project.chatEnabled) {

                intent = new Intent(activityRef.get(), MAComposeScreen.class);
                if (project.key != null && project.key.trim().length() != 0 && EngageCache.getConversation(project.key) == null){
                    project.isChatAdded = true;
                    EngageCache.getInstance().addConversation(project);
                }
                intent.putExtra("conv_id", project.key);
                intent.putExtra("isNewConversation", false);
                intent.putExtra("fromInfo", true);
                intent.putExtra("fromProject", true);

                if (!project.isChatAdded)
                    intent.putExtra("FROM_NOTIFICATION", true);

			} else {

                intent = new Intent(activityRef.get(), MAConversationScreen.class);

			}

            markExternalLaunch();
            startActivity(intent);
		}
    }

    /**
     * Sets the tasks title but keeps the current actions. count comes from onPositionTapped, or is
     * 0 from the other callers.
     */
    private void setupTasksMenu(int count) {
        if (toolbarView != null) {
            toolbarView.setTitle(TaskCache.tasksTitle, activityRef.get(), true);
            if(sideDrawer != null){
                sideDrawer.setOnDrawerStateChangeListener((oldState, newState) -> {
                    if(newState == 8 || newState == 4){
                        refreshNavigationList();
                    }
                });
            }
        }
    }
    
    /**
     * The filter and more actions appear only for members while media galleries are enabled. The
     * main-menu action is added in every case that gets this far.
     */
    private void setupMediaGalleryMenu() {
        if (toolbarView != null) {
            if(isTourShowing)
                return;

            toolbarView.clearActions();
            toolbarView.setTitle(AppSettings.mediaGalleryPlural, activityRef.get(), true);
            if(FeatureFlags.mediaGalleryEnabled && project.isMember) {
                toolbarView.addAction(R.drawable.feed_filter, R.string.far_fa_filter, activityRef.get());
                toolbarView.addAction(R.drawable.more_action, R.string.far_fa_ellipsis_v, activityRef.get());

            }

            toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
            if (sideDrawer != null) {
                sideDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

                    @Override
                    public void onDrawerStateChange(int oldState, int newState) {
                        if (newState == 8 || newState == 4)
                            refreshNavigationList();
                    }
                });
            }
        }
    }
    
    /**
     * Members get a sort action while trackers are enabled, and onClick passes that sort tap to
     * the hosted TrackersListView.
     */
    private void setupTrackersMenu() {
        if (toolbarView != null) {
            if(isTourShowing)
                return;

            toolbarView.clearActions();

            toolbarView.setTitle(AppSettings.trackersPlural, activityRef.get(), true);

            if(FeatureFlags.trackersEnabled && project.isMember)
                toolbarView.addAction(R.drawable.sort_action,R.string.far_fa_exchange, activityRef.get());

            toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
            
            if (sideDrawer != null) {
                sideDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

                    @Override
                    public void onDrawerStateChange(int oldState, int newState) {
                        if (newState == 8 || newState == 4)
                            refreshNavigationList();
                    }
                });
            }

        }
    }

    /**
     * The add-member action shows for non-guest members of an unrestricted team who can manage the
     * team or may invite. A moderator member of an unrestricted team gets it; a guest never does.
     */
    private void setupMembersMenu() {
        if (toolbarView != null) {
            if(isTourShowing)
                return;

            toolbarView.clearActions();

            toolbarView.setTitle(getString(R.string.str_member_module_title), activityRef.get(), true);

            if (project.isMember && !project.isRestricted && !Engage.isGuestUser && (canManageTeam() || canShowAddAction()))
                toolbarView.addAction(R.drawable.action_add, R.string.far_fa_plus_circle, activityRef.get());
            if (isBottomNavigation) {
                toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
            } else {
                toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
            }
            if (sideDrawer != null) {
                sideDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

                    @Override
                    public void onDrawerStateChange(int oldState, int newState) {
                        if (newState == 8 || newState == 4)
                            refreshNavigationList();
                    }
                });
            }

        }
    }

    /**
     * isPaused is set before super and before the hosted screen is paused, so that screen sees
     * true if it asks isTeamPagePaused during its own pause. isFinishing tells the hosted screen
     * whether this page is finishing.
     */
    @Override
	protected void onPause() {
		setPaused(true);
		super.onPause();
		if (activityManager != null)
			activityManager.dispatchPause(isFinishing());
    }

	/**
	 * Only a hosted chat screen receives permission results; super then runs as usual.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (activityManager != null && tabHost != null) {
			final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
			if (currentActivity instanceof MAComposeScreen) {
				((MAComposeScreen) currentActivity).onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Mirrors onPause: the flag is cleared before the hosted screen resumes. When
	 * EngageCache.reloadProjectDetails has been set elsewhere, a member's page restarts itself
	 * with the same intent, and the flag is cleared between finish and restart so the new page
	 * starts clean.
	 */
	@Override
	protected void onResume() {
		setPaused(false);
		super.onResume();
		if (activityManager != null)
			activityManager.dispatchResume();

        // Link launches skip highlighting, and with it the preference writes in
        // updateTabSelection.
        if(!fromLink){
            updateTabSelection();
        }
        if(EngageCache.reloadProjectDetails && project!=null && project.isMember){
            markExternalLaunch();
            finish();
            EngageCache.reloadProjectDetails = false;
            startActivity(getIntent());
        }
	}

    /**
     * True when a non-member of a private team picks any module other than settings, wikis, files
     * or pages. For example, Members on a private team the user is not in opens
     * ProjectDummyActivity instead.
     */
    private boolean isDummyActivityTag(String activityTag){
        if(!activityTag.equals(getString(AppConstants.settingsModule))
                && !activityTag.equals(getString(AppConstants.wikisModule))
                && !activityTag.equals(getString(AppConstants.filesModule))
                && !activityTag.equals(getString(AppConstants.pagesModule))
                && !project.isMember
                && project.isPrivate){
            return true;
        }
        return false;
    }

    /**
     * A private team's landing module is open to non-members only when it is wikis, pages or
     * files. For example, selectedTabIndex 1 with modules [feeds, wikis] lands on wikis, so the
     * result is false. An index of -1, or an empty module list, also gives false.
     */
    private boolean isLandingModuleRestricted() {
        if (project.selectedTabIndex != -1 && !EngageCache.projectModules.isEmpty()) {
            final int landingModule = EngageCache.projectModules.get(project.selectedTabIndex);
            if (landingModule != AppConstants.wikisModule && landingModule != AppConstants.pagesModule
                    && landingModule != AppConstants.filesModule)
                return true;
        }
        return false;
    }

    /**
     * A linear scan of EngageCache.projectModules; a null or empty list gives false.
     */
    private boolean hasFeedsModule() {
        final Vector<Integer> modules = EngageCache.projectModules;
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                if (modules.get(i) == AppConstants.feedsModule)
                    return true;
            }
        }
        return false;
    }

    /**
     * States 8 and 4 close the menu; any other state opens it.
     */
    private void toggleDrawer() {
        if (sideDrawer != null) {
            final int drawerState = sideDrawer.getDrawerState();
            if (drawerState != 8 && drawerState != 4)
                sideDrawer.openMenu();
            else
                sideDrawer.closeMenu();
        }
    }

    /**
     * Builds the host with one tab for the landing module, or shows a join screen. Guest
     * non-members are refused and the page closes. Two other kinds of non-member get the join
     * fragment: those whose landing type is chat with chats as the first module, and those of a
     * private team whose landing module is restricted.
     */
    private void setupTabs(Bundle savedInstanceState) {
        if (Engage.isGuestUser && !project.isMember) {
            ToastUtil.showToast(this, getString(R.string.str_you_do_not_permission), 0);
            isExternalLaunch = true;
            finish();
            return;
        }

        updateHeaderView();

        if (!project.isMember) {
            final String landingType = project.landingType;
            if (landingType != null && landingType.equals(AppConstants.landingTypeChat) && !project.enabledModules.isEmpty()
                    && project.enabledModules.get(0).equalsIgnoreCase("chats")) {
                showTitle(getString(R.string.str_messenger));
                showJoinFragment();
                return;
            }
        }

        if (project.isPrivate && !project.isMember && isLandingModuleRestricted()) {
            showJoinFragment();
            return;
        }

        if (!isJoinMode) {
            findViewById(R.id.join_layout).setVisibility(View.GONE);
            findViewById(android.R.id.tabhost).setVisibility(View.VISIBLE);

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            tabWidget = (TabWidget) findViewById(android.R.id.tabs);
            // Single mode: the manager runs one activity at a time. dispatchCreate hands the saved
            // state to the manager before tabHost.setup attaches it.
            activityManager = new LocalActivityManager(activityRef.get(), true);
            activityManager.dispatchCreate(savedInstanceState);
            tabHost.setup(activityManager);
            // MATCH_PARENT width, WRAP_CONTENT height and a weight of 0.5.
            tabLayoutParams = new LinearLayout.LayoutParams(-1, -2, 0.5F);
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // Ad hoc teams get only a members tab.
            if (isAdhocTeam) {
                tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(createTabIndicator(R.string.tab_members_str))
                        .setContent(createTabIntent(AppConstants.membersModule)));
                currentTabName = getString(R.string.tab_members_str);
                if (project != null)
                    activityManager.dispatchResume();

            } else if (EngageCache.projectModules.size() > 0) {
                final int landingModule;
                final String landingType = project.landingType;
                // The module and tab landing types use selectedTabIndex; any other type lands on
                // the first module. For example, landing type tab with index 2 and modules [feeds,
                // files, wikis] gives a wikis tab.
                if (landingType != null && (landingType.equals(AppConstants.landingTypeModule) || project.landingType.equals(AppConstants.landingTypeTab)))
                    landingModule = EngageCache.projectModules.get(project.selectedTabIndex);
                else
                    landingModule = EngageCache.projectModules.get(0);

                // Module constants double as string resource ids, so getString turns the module
                // into its label, which serves as both currentTabName and the tab's tag.
                currentTabName = getString(landingModule);
                tabHost.addTab(tabHost.newTabSpec(currentTabName).setIndicator(createTabIndicator(landingModule))
                        .setContent(createTabIntent(landingModule)));
                if (project != null)
                    activityManager.dispatchResume();
            }

            tabHost.setOnTabChangedListener(activityRef.get());

            // Only one tab is ever added, so index 0 is the landing tab. With no modules, the
            // no-module text replaces the tab host.
            if (isAdhocTeam) {
                noModuleText.setVisibility(View.GONE);
                findViewById(android.R.id.tabhost).setVisibility(View.VISIBLE);
                tabHost.setCurrentTab(0);
                updateTabSelection();
            } else if (EngageCache.projectModules.size() >= 1) {
                tabHost.setCurrentTab(0);
                updateTabSelection();
                noModuleText.setVisibility(View.GONE);
                findViewById(android.R.id.tabhost).setVisibility(View.VISIBLE);
            } else {
                noModuleText.setVisibility(View.VISIBLE);
                findViewById(android.R.id.tabhost).setVisibility(View.GONE);
            }
        } else {
            showJoinLayout();
        }
    }

    /**
     * Rebuilds the drawer: the profile header, one title and icon per module, Members for ad hoc
     * groups, Settings for the user's own teams, and a join footer where membership is missing. It
     * returns at once while project is null, as it is on the first call from setContentLayout.
     */
    private void refreshNavigationList() {

        if(project==null) return;
        EngageCache.getInstance().refreshProject(activityRef.get(), project);
        // Removing the header and adding it back keeps a single copy across repeated refreshes.
        if(optionsList.getHeaderViewsCount()!=0)
            optionsList.removeHeaderView(profileHeaderView);

        if(profileHeaderView!=null)
            optionsList.addHeaderView(profileHeaderView);
        else{
            updateHeaderView();
            optionsList.addHeaderView(profileHeaderView);
        }
        final int tabSelected = project.selectedTabIndex;
        final ArrayList<Integer> icons = new ArrayList<>();
        
        final ArrayList<String> titles = new ArrayList<>();
        if(!isAdhocTeam && EngageCache.projectModules.size() > 0){
            // tabIcons holds the string id used to pick each icon: feeds and calendar map to fixed
            // titles, and every other module to its own id.
            final int[] tabIcons = new int[EngageCache.projectModules.size()];
            for (int i=0;i < EngageCache.projectModules.size();i++){ 
                
                if(EngageCache.projectModules.get(i) == AppConstants.feedsModule)
                    tabIcons[i] = R.string.tab_feeds_str;

                else if(EngageCache.projectModules.get(i) == AppConstants.calendarModule) // Calendar icon
                    tabIcons[i] = R.string.str_calendar;
    
                else
                    tabIcons[i] = EngageCache.projectModules.get(i);
            
                // Custom names replace the generic labels: pages uses the team's pagesTitle, tasks
                // uses TaskCache.tasksTitle, and media galleries, trackers and wikis use the
                // AppSettings plurals. For example, a pages module whose pagesTitle is "Handbook"
                // is listed as "Handbook".
                titles.add(getString(EngageCache.projectModules.get(i)).equalsIgnoreCase(getString(R.string.str_pages))?project.pagesTitle
                        : getString(EngageCache.projectModules.get(i)).equalsIgnoreCase(getString(R.string.str_tasks))?TaskCache.tasksTitle
                        : getString(EngageCache.projectModules.get(i)).equalsIgnoreCase(getString(R.string.str_media_galleries))?AppSettings.mediaGalleryPlural
                        : getString(EngageCache.projectModules.get(i)).equalsIgnoreCase(getString(R.string.str_trackers_module_title))?AppSettings.trackersPlural
                        : getString(EngageCache.projectModules.get(i)).equalsIgnoreCase(getString(R.string.str_wikis))?AppSettings.wikisPlural
                        : getString(tabIcons[i]));
                icons.add(getModuleIcon(tabIcons[i]));
            }
        }
        
        if(EngageUtils.isAdhocGroup(project)) {
            titles.add(getString(R.string.tab_members_str));
            icons.add(getModuleIcon(R.string.tab_members_str));

        }
        
        // A settings entry appears only for the user's own teams.
        if (TeamsCache.allConversations.contains(project)) {
            titles.add(getString(R.string.settings_str));
            icons.add(getModuleIcon(R.string.settings_str));
        }
            
        // Unless the app is in mode 7 and the user owns the team, a join footer is added in two
        // cases: for non-members of a private team, and for a public team in join mode or without
        // membership. It is removed for members.
        if(EngageApp.getAppMode() != 7 || !project.ownerId.equals(Engage.userId)){
            if(project.isPrivate){
                if(project.isMember){
                    if(optionsList.getHeaderViewsCount()!=0)
                        optionsList.removeHeaderView(joinFooterView);
                }else {
                    if(optionsList.getHeaderViewsCount()!=0)
                        optionsList.removeHeaderView(joinFooterView);
                    optionsList.addHeaderView(createJoinFooter());
                }
            }else{
                if(isJoinMode || !project.isMember){
                    if(optionsList.getHeaderViewsCount()!=0)
                        optionsList.removeHeaderView(joinFooterView);
                    optionsList.addHeaderView(createJoinFooter());
                }else{
                    if(optionsList.getHeaderViewsCount()!=0)
                        optionsList.removeHeaderView(joinFooterView);
                }
            }
        }

		// titles and icons are parallel lists. The adapter also receives the landing index and
		// currentTabName so it can mark the module shown.
		final RightDrawerAdapter rightListAdapter = new RightDrawerAdapter(titles, icons, tabSelected, activityRef.get());
        rightListAdapter.setSelectedText(currentTabName);
        optionsList.setAdapter(rightListAdapter);

    }

    /**
     * Inflates a fresh footer on each call and keeps it in joinFooterView. The join button shows
     * only for joinable, unrestricted teams that are not departments. It is tagged "from", so when
     * there is no side drawer onClick also toggles the DrawerLayout.
     */
    private View createJoinFooter() {
        LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(LAYOUT_INFLATER_SERVICE);
        joinFooterView = inflater.inflate(R.layout.join_footer_layout,
                null, false);
        joinFooterView.setVisibility(View.VISIBLE);
        
        TextView textView = (TextView) joinFooterView.findViewById(R.id.join_txt); 
        // True for departments, which hide the button.
        boolean isNeedToShowJoinBtn = project.teamType == 3;
        
        String msgText = project.joinMessage;
        if(msgText == null || (msgText != null && msgText.isEmpty()))
            msgText = getJoinMessage();
        
        if(!project.isRestricted && project.allowsJoin && !isNeedToShowJoinBtn){
            joinFooterView.findViewById(R.id.join_btn).setVisibility(View.VISIBLE);
            joinFooterView.findViewById(R.id.join_btn).setTag("from");
            joinFooterView.findViewById(R.id.join_btn).setOnClickListener(activityRef.get());
        }else{
            joinFooterView.findViewById(R.id.join_btn).setVisibility(View.GONE);
        }
        
        // A stored join message for this team, written after a join request, hides the button and
        // shows that message as the summary.
        if(EngageCache.joinMessages.containsKey(project.key)){
            joinFooterView.findViewById(R.id.join_btn).setVisibility(View.GONE);
            final String summary = EngageCache.joinMessages.get(project.key);
            ((TextView)joinFooterView.findViewById(R.id.joinSummary)).setText(summary);
            joinFooterView.findViewById(R.id.joinSummary).setVisibility(View.VISIBLE);
            
        }
        
        textView.setText(msgText);
        return joinFooterView;
    }

    /**
     * Picks the template by privacy, teamType and joinability, and the argument counts must match
     * each template: private joinable 4, restricted 2, private department 3, public 2. For
     * example, a private joinable team "Design" with groupSingular "Group" passes "'Design' Group",
     * "Group", "Group", "Group". Other teamType values use the literal "Opportunity".
     */
    private String getJoinMessage() {
        String message = "";

        if (project.isPrivate) {

            if (project.teamType == 1 && (project.isRestricted || !project.allowsJoin)) {

                message = String.format(getResources().getString(R.string.str_special_team_join_msg),
                        "'" + project.label + "' ", AppSettings.groupSingular);

            } else if (project.teamType == 1 && !project.isRestricted && project.allowsJoin) {

                message = String.format(getResources().getString(R.string.str_join_private_team), "'"
                        + project.label + "' " + AppSettings.groupSingular, AppSettings.groupSingular, AppSettings.groupSingular,
                        AppSettings.groupSingular);

            } else if (project.teamType == 2 && (project.isRestricted || !project.allowsJoin)) {

                message = String.format(getResources().getString(R.string.str_special_team_join_msg),
                        "'" + project.label + "' ", AppSettings.projectSingular);

            } else if (project.teamType == 2 && !project.isRestricted && project.allowsJoin) {

                message = String.format(getResources().getString(R.string.str_join_private_team), "'"
                        + project.label + "' " + AppSettings.projectSingular, AppSettings.projectSingular, AppSettings.projectSingular,
                        AppSettings.projectSingular);
            }else if(project.teamType == 3){

                message = String.format(getResources().getString(R.string.str_join_pvt_dept), "'"
                        + project.label + "' " + AppSettings.departmentSingular, AppSettings.departmentSingular, AppSettings.departmentSingular);
            }else {

                message = String.format(getResources().getString(R.string.str_join_private_team),
                        "'" + project.label + "' " + "Opportunity", "Opportunity", "Opportunity",
                        "Opportunity");
            }
        } else {

            if (project.teamType == 1) {
                message = String.format(getResources().getString(R.string.str_join_public_team),
                        AppSettings.groupSingular, AppSettings.groupSingular);
            } else if (project.teamType == 2) {
                message = String.format(getResources().getString(R.string.str_join_public_team),
                        AppSettings.projectSingular, AppSettings.projectSingular);
            } else if (project.teamType == 3) {
                // Public departments get the older text when the server version is not 1.
                if (! isNewDeptServer) {
                    message = String.format(getResources().getString(R.string.str_join_public_dept_old_server),
                            AppSettings.departmentSingular, AppSettings.departmentSingular);
                } else {
                    message = String.format(getResources().getString(R.string.str_join_public_dept),
                            AppSettings.departmentSingular, AppSettings.departmentSingular);
                }
            } else {
                message = String.format(getResources().getString(R.string.str_join_public_team),
                        "Opportunity", "Opportunity");
            }
        }
        return message;
    }

    /**
     * Opens members as a standalone screen with its own header, unlike the headerless tab version
     * built by createTabIntent.
     */
    private void openProjectMembers(){
        final Intent memeberIntent = new Intent(activityRef.get(), ProjectMembersScreen.class);
        memeberIntent.putExtra("projectId", project.key);
        memeberIntent.putExtra("FROM_LINK", fromLink);
        memeberIntent.putExtra("showHeader", true);

        markExternalLaunch();
        startActivity(memeberIntent);
    }

    /**
     * Opened from the profile header. The DrawerLayout is toggled after the summary screen starts.
     */
    private void openProjectSummary(){

        final Intent memeberIntent = new Intent(activityRef.get(), ProjectSummaryScreen.class);
        memeberIntent.putExtra("projectId", project.key);
        memeberIntent.putExtra("FROM_LINK", fromLink);

        markExternalLaunch();
        startActivity(memeberIntent);
        toggleRightDrawer();
    }

    private void openProjectWall() {
        final Intent wallIntent = new Intent(activityRef.get(), ProjectWallScreen.class);

        wallIntent.putExtra("showHeader", true);
        wallIntent.putExtra("projectId", project.key);
        wallIntent.putExtra("FROM_LINK", fromLink);

        markExternalLaunch();
        startActivity(wallIntent);
    }

    /**
     * Started for result 54, which onActivityResult turns into closing the page, restarting it, or
     * nothing.
     */
    private void openGroupSettings() {

        final Intent settingIntent = new Intent(activityRef.get(), MAGroupSettingsScreen.class);
        settingIntent.putExtra("projectId", project.key);

        markExternalLaunch();
        startActivityForResult(settingIntent, 54);
    }

    /**
     * Task groups are reset before the list opens, as createTabIntent does for a tasks tab.
     */
    private void openTasks(){
        TaskCache.resetGroups();
        openTaskList(false);
    }

    /**
     * Acts on the tapped row's tag, which is its module label. Restricted modules open
     * ProjectDummyActivity for non-members. Choosing the module already shown closes the side
     * drawer and returns. Otherwise the module's screen starts and the method ends by toggling the
     * DrawerLayout. Unknown tags do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null) {
            final String activityTag = view.getTag().toString();
            if (isDummyActivityTag(activityTag)) {
                toggleRightDrawer();
                Intent projectIntent = new Intent(activityRef.get(), ProjectDummyActivity.class);
                projectIntent.putExtra("projectId", projectId);
                projectIntent.putExtra("selTag", activityTag);
                projectIntent.putExtra("selTagIndex", position);

                markExternalLaunch();
                startActivity(projectIntent);
                return;
            }

            // Both the generic tasks label and the custom TaskCache.tasksTitle count as tasks, on
            // the tag side and on the currentTabName side.
            if (activityTag.equals(getString(AppConstants.tasksModule)) || activityTag.equals(TaskCache.tasksTitle)) {
                if(!currentTabName.equals(getString(AppConstants.tasksModule)) && !currentTabName.equals(TaskCache.tasksTitle))
                    openTasks();
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(AppConstants.filesModule))) {
                if(!currentTabName.equals(activityTag)) {
                    // Files need a configured document store; without one an alert shows and the
                    // drawer is left as it is.
                    if (!EngageUtils.isDocsConfigured(activityRef.get())) {
                        EngageUiUtils.showAlert(activityRef.get(), getString(R.string.str_not_logged_into_box),
                                getString(R.string.str_not_configured));
                        return;
                    }
                    openDocuments();
                }else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(AppConstants.wikisModule))
                    || activityTag.equals(AppSettings.wikisPlural)) {
                if(!currentTabName.equals(activityTag))
                    openPostView(2);
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(AppConstants.postsModule))) {
                if(!currentTabName.equals(activityTag))
                    openPostView(1);
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(AppConstants.feedsModule)) || activityTag.equals(getString(R.string.tab_feeds_str))) {
                if(!currentTabName.equals(getString(AppConstants.feedsModule)) && !currentTabName.equals(getString(R.string.tab_feeds_str)))
                    openProjectWall();
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(AppConstants.membersModule))) {

                if(!currentTabName.equals(activityTag))
                    openProjectMembers();
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(AppConstants.ideasModule))) {
                if(!currentTabName.equals(activityTag))
                    openIdeaList();
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }


            }  else if (activityTag.equals(getString(AppConstants.settingsModule))) {
                if(!currentTabName.equals(activityTag))
                    openGroupSettings();
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            }  else if (activityTag.equals(getString(AppConstants.pagesModule)) || activityTag.equals(project.pagesTitle)) {
                if(!currentTabName.equals(getString(AppConstants.pagesModule)) && !currentTabName.equals(project.pagesTitle))
                    openCompanyInfo();
                else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else if (activityTag.equals(getString(R.string.share_an_update))) {
                // Opens the share screen and returns before the drawer toggle.
                openCreateScreen(activityTag);
                return;

            } else if (activityTag.equals(getString(R.string.str_send_im))) {

                // A member who came from chat just closes this page, and other members open the
                // team chat. Non-members get the task list in chat mode, followed by the drawer
                // toggle.
                if (project.isMember) {
                    if (fromChat) {
                        markExternalLaunch();
                        finish();
                    } else {
                        openConversation();

                    }
                    return;
                } else {
                    openTaskList(true);

                }

            } else if (activityTag.equals(getString(R.string.str_join))) {

                // The drawer closes before the guest check, so a refused guest still sees it
                // closed. intercept removes the processing fragment tagged "3" when it handles the
                // reply.
                if (sideDrawer != null)
                    sideDrawer.closeMenu();
                else
                    toggleRightDrawer();

                if (Engage.isGuestUser) {
                    ToastUtil.showToast(activityRef.get(), getString(R.string.not_authorized), 0);
                    return;
                }

                FragmentUtils.addFragment(activityRef.get(), getString(R.string.processing_str), true, false, "3");
                ApiRequests.sendProjectRequest(activityRef.get(), project, 126);
            } else if (activityTag.equals(getString(AppConstants.chatModule))) {

                if (!project.isMember) {
                    openTaskList(true);

                } else {
                    if(!currentTabName.equals(activityTag))
                        openConversation();

                    else if(sideDrawer!=null){
                        sideDrawer.closeMenu();
                        return;
                    }

                }

            } else if (activityTag.equals(getString(AppConstants.calendarModule)) || activityTag.equals(getString(R.string.str_calendar))) {
                
                // This branch uses startsWith, so any currentTabName that begins with the tapped
                // tag counts as already shown.
                if (!currentTabName.startsWith(activityTag)) {
                    openCalendarScreen();
                }else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            }else if (activityTag.equals(getString(AppConstants.mediaGalleryModule)) || activityTag.equals(getString(R.string.str_media_gallery)) || activityTag.equals(AppSettings.mediaGalleryPlural)){

                if (!currentTabName.equals(activityTag)) {
                    openMediaGallery();
                }else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            }
            else if (activityTag.equals(getString(AppConstants.trackersModule)) || activityTag.equals(getString(R.string.str_trackers_module_title)) || activityTag.equals(AppSettings.trackersPlural)) {

                if (!currentTabName.equals(activityTag)) {
                    openTrackers();
                } else if(sideDrawer!=null){
                    sideDrawer.closeMenu();
                    return;
                }

            } else {
                return;
            }

            toggleRightDrawer();
        }
    }

    private void openTrackers() {
        ensureActivityRef();

        if(project != null){
            final Intent projectIntent;
            if (!project.isMember && project.isPrivate) {
                projectIntent = new Intent(activityRef.get(), ProjectDummyActivity.class);
                projectIntent.putExtra("projectId", projectId);
                projectIntent.putExtra("selTag", "");
                projectIntent.putExtra("selTagIndex", 0);
            } else {
                projectIntent = new Intent(activityRef.get(), TrackersListView.class);
                projectIntent.putExtra("projectId", project.key);
                projectIntent.putExtra("projectName", project.label);
            }

            markExternalLaunch();
            startActivity(projectIntent);
        }
    }

    /**
     * A non-member of a private team gets ProjectDummyActivity, and the shared filter is left
     * alone. Everyone else gets the media gallery list for this team.
     */
    private void openMediaGallery() {
        ensureActivityRef();

        if(project != null){
            final Intent projectIntent;
            if (!project.isMember && project.isPrivate) {
                projectIntent = new Intent(activityRef.get(), ProjectDummyActivity.class);
                projectIntent.putExtra("projectId", projectId);
                projectIntent.putExtra("selTag", "");
                projectIntent.putExtra("selTagIndex", 0);
            } else {
                projectIntent = new Intent(activityRef.get(), MediaGalleryListActivity.class);
                projectIntent.putExtra("projectId", project.key);
                projectIntent.putExtra("projectName", project.label);

                // Maps filter codes by substring, in this order: "4" adds 0, "6" adds 1, "5" adds
                // 2 and "2,8" adds 3. The result is joined into the shared
                // EngageCache.mediaGalleryFilter. For example, "4,5" gives "0,2" and "2,8" gives
                // "3".
                if(mediaGalleryFilters != null && !mediaGalleryFilters.isEmpty()){
                    ArrayList<String> mediaTypeFilters = new ArrayList<>();
                    if(mediaGalleryFilters.contains("4")){
                        mediaTypeFilters.add("0");
                    }
                    if(mediaGalleryFilters.contains("6")){
                        mediaTypeFilters.add("1");
                    }
                    if(mediaGalleryFilters.contains("5")){
                        mediaTypeFilters.add("2");
                    }
                    if(mediaGalleryFilters.contains("2,8")){
                        mediaTypeFilters.add("3");
                    }

                    EngageCache.mediaGalleryFilter = TextUtils.join(",", mediaTypeFilters);
                }

            }

            markExternalLaunch();
            startActivity(projectIntent);
        }
    }

    /**
     * Opens the pages screen as a temporary screen for this team's kind; the pages tab built by
     * createTabIntent also adds isProjectLanding and hides the header.
     */
    private void openCompanyInfo() {

        final Intent projectIntent = new Intent(activityRef.get(), CompanyInfoActivity.class);

        projectIntent.putExtra("projectId", project.key);
        projectIntent.putExtra("isTemp", true);
        projectIntent.putExtra("teamType", project.teamType);
        projectIntent.putExtra("headerName", getString(R.string.str_pages));

        markExternalLaunch();
        startActivity(projectIntent);
    }

    private void openIdeaList() {

        final Intent projectIntent = new Intent(activityRef.get(), IdeaListView.class);

        projectIntent.putExtra("projectId", project.key);
        projectIntent.putExtra("FROM_LINK", fromLink);
        projectIntent.putExtra("showHeader", true);

        markExternalLaunch();
        startActivity(projectIntent);
    }

    /**
     * Requires the team to be in TeamsCache under projectId. A cached folder for docsFolderId
     * opens directly, with pageOffset reset to "0". Otherwise a processing fragment shows and the
     * folder's files are requested.
     */
    private void openDocuments() {
        if(project != null) {
            TeamsCache.getInstance();
            final MediaAlbum folderObj = TeamsCache.getProject(projectId);
        
            if(folderObj != null){

                MailFolder docObj = EngageCache.getInstance().getProjectFolder(projectId, project.docsFolderId);

                if (docObj != null) {
                    docObj.pageOffset = "0";
                    setMessageListener(docObj);
                } else {
                    FragmentUtils.addFragment(activityRef.get(), getString(R.string.processing_str), true, false, "3");

                    ApiRequests.getFolderFiles(activityRef.get(), project.docsFolderId, getApplicationContext());
                }
            }
        }
    }

    public void setSelectedFolderId(String folderId) {
        selectedFolderId = folderId;
    }

    /**
     * Back leaves through exitScreen and is consumed. A launch from the menu drawer first restores
     * the drawer's selection to the saved landing_page_index, or to
     * AppConstants.defaultLandingIndex when none is saved.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(getIntent()!=null && getIntent().hasExtra("from_menu_drawer")){
                SharedPreferences sp = getSharedPreferences(AppConstants.prefsName, 0);
                int defaultIndex = sp.getInt("landing_page_index", AppConstants.defaultLandingIndex);
                MenuDrawer.setSelectedIndex(defaultIndex);
            }
            exitScreen();

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
    
    /**
     * Opens ShareScreen for the given compose label. The team is attached only when it is
     * writable, not ad hoc, and visible to the user (member, own conversation or public), and when
     * the matching module applies: wikis for create_a_wiki, ideas for post_an_idea, and a feed tab
     * for anything else. Result 55 reaches refreshMembersTab.
     */
    private void openCreateScreen(String string){
        ensureActivityRef();
        Intent shareIntent = new Intent(activityRef.get(), ShareScreen.class);

        shareIntent.putExtra("FILTER_STRING", string);
        if(getString(R.string.create_a_wiki).equalsIgnoreCase(string)){
            if(project!=null && !EngageUtils.isAdhocGroup(project) && !project.isReadOnly && project.wikisEnabled && (project.isMember || TeamsCache.allConversations.contains(project) || !project.isPrivate))
                shareIntent.putExtra("projectId", project.key);
        } else if (getString(R.string.post_an_idea).equalsIgnoreCase(string)) {
            if(project != null && !EngageUtils.isAdhocGroup(project) && !project.isReadOnly && project.ideasEnabled && (project.isMember || TeamsCache.allConversations.contains(project) || !project.isPrivate)) {
                shareIntent.putExtra("projectId", project.key);
            }
        } else {
            if(project!=null && !EngageUtils.isAdhocGroup(project) && !project.isReadOnly && hasFeedTab && (project.isMember || TeamsCache.allConversations.contains(project) || !project.isPrivate)) {
                // In the new UI an award attaches the team, together with allMember, only when
                // awards are enabled; otherwise no team id is sent.
                if(EngageUtils.isNewUiEnabled(activityRef.get()) && getString(R.string.str_give_an_award).equalsIgnoreCase(string)){
                    if(AppSettings.awardsEnabled){
                        shareIntent.putExtra("projectId", project.key);
                        shareIntent.putExtra("allMember", true);
                    }
                } else
                    shareIntent.putExtra("projectId", project.key);
            }
        }
        markExternalLaunch();
        startActivityForResult(shareIntent, 55);
    }

    /**
     * Works like openCreateScreen for posts, gated by postsEnabled. isProject is sent even when
     * the team is not attached.
     */
    private void openShareScreen(String filterString){
        ensureActivityRef();
        if(project != null){
            Intent shareIntent = new Intent(activityRef.get(), ShareScreen.class);
            shareIntent.putExtra("FILTER_STRING", filterString);
            if(!EngageUtils.isAdhocGroup(project) && project.postsEnabled && !project.isReadOnly && (project.isMember || TeamsCache.allConversations.contains(project) || !project.isPrivate))
                shareIntent.putExtra("projectId", project.key);
            shareIntent.putExtra("isProject", true);
            markExternalLaunch();
            startActivityForResult(shareIntent, 55);
        }
    }

    /**
     * The label comes from the module, with custom names for tasks, media galleries and trackers
     * and "More Modules" for -1. The view is set to GONE, so the tab strip stays hidden and only
     * the hosted screen shows.
     */
    private View createTabIndicator(int tabIconId) {

        final View tabView = layoutInflater.inflate(R.layout.info_tab_layout, tabWidget, false);
        tabView.setLayoutParams(tabLayoutParams);

        final TextView textView = (TextView) tabView.findViewById(R.id.tabLabel);

        String tabName = "More Modules";

        if (tabIconId != -1) {
            if(tabIconId == AppConstants.feedsModule)
                tabName = getResources().getString(R.string.tab_feeds_str);
            else if(tabIconId == AppConstants.tasksModule)
                tabName = TaskCache.tasksTitle;
            else if(tabIconId == AppConstants.pagesModule)
                tabName = getString(R.string.str_pages);
            else if(tabIconId == AppConstants.mediaGalleryModule)
                tabName = AppSettings.mediaGalleryPlural;
            else if(tabIconId == AppConstants.trackersModule)
                tabName = AppSettings.trackersPlural;
            else
                tabName = getResources().getString(tabIconId);
        }
        textView.setText(tabName);
        tabView.setVisibility(View.GONE);
        return tabView;
    }

    /**
     * The checks run in order and the first match wins, mixing case-insensitive exact matches with
     * prefix matches. For example, R.string.settings_str maps to the cog icon, and anything
     * unmatched falls back to the inbox icon.
     */
    private int getModuleIcon(int titleId) {
        final String title = getString(titleId);

        if (title.equalsIgnoreCase(getString(R.string.tab_members_str)))
            return R.string.far_fa_user;
        if (title.equalsIgnoreCase(getString(R.string.tab_wall_str)))
            return R.string.far_fa_inbox;
        if (title.equalsIgnoreCase(getString(R.string.str_files)))
            return R.string.far_fa_file;
        if (title.equalsIgnoreCase(getString(R.string.str_tasks)) || title.equalsIgnoreCase(TaskCache.tasksTitle))
            return R.string.far_fa_tasks;
        if (title.equalsIgnoreCase(getString(R.string.str_posts)))
            return R.string.far_fa_quote_left;
        if (title.equalsIgnoreCase(getString(R.string.str_wikis)) || title.startsWith(AppSettings.wikisPlural))
            return R.string.far_fa_file_word;
        if (title.equalsIgnoreCase(getString(R.string.settings_str)))
            return R.string.far_fa_cog;
        if (title.equalsIgnoreCase(getString(R.string.str_pages)) || title.equalsIgnoreCase(project.pagesTitle))
            return R.string.far_fa_file;
        if (title.equalsIgnoreCase(AppSettings.ideasPlural) || title.equalsIgnoreCase(getString(R.string.str_ideas)))
            return R.string.far_fa_lightbulb;
        if (title.equalsIgnoreCase(getString(R.string.str_messenger)))
            return R.string.far_fa_comment;
        if (title.startsWith(getString(R.string.str_calendar)))
            return R.string.far_fa_calendar;
        if (title.startsWith(AppSettings.mediaGalleryPlural) || title.startsWith(getString(R.string.str_media_gallery))
                || title.startsWith(getString(R.string.str_media_galleries)))
            return R.string.far_fa_video;
        if (title.startsWith(AppSettings.trackersPlural) || title.startsWith(getString(R.string.str_trackers_module_title)))
            return R.string.far_fa_table;
        return R.string.far_fa_inbox;
    }

    /**
     * Builds the intent for the single tab's content with the header hidden, and sets up the
     * toolbar menu the hosted screen needs. Each branch's intent ends with projectId and
     * FROM_LINK, and FROM_LINK is read after the media gallery and trackers branches have reset
     * fromLink.
     */
    private Intent createTabIntent(int moduleIndex) {

        if (moduleIndex == AppConstants.tasksModule) {
            // Task groups are reset before a tasks tab starts.
            TaskCache.resetGroups();
            pendingIntent = new Intent(activityRef.get(), TaskListNewScreen.class);
            pendingIntent.putExtra("project_id", projectId);
            pendingIntent.putExtra("showHeader", false);
            pendingIntent.putExtra("fromProject", true);
            pendingIntent.putExtra("hName", "");
            pendingIntent.putExtra("project_id", projectId);
            pendingIntent.putExtra("extra_info", 1);
            setupTasksMenu(0);

        } else if (moduleIndex == AppConstants.filesModule) {

            pendingIntent = new Intent(activityRef.get(), TeamFiles.class);

            pendingIntent.putExtra("showHeader", false);

            // Only a cached folder gives the files tab a folder id and calls showUploadAction.
            MailFolder docObj = EngageCache.getInstance().getProjectFolder(projectId, project.docsFolderId);
            if (docObj != null) {


                docObj.pageOffset = "0";
                pendingIntent.putExtra("intentDocId", docObj.key);
                pendingIntent.putExtra("isShareFlow", false);
                pendingIntent.putExtra("isShortcutFlow", false);
                pendingIntent.putExtra("isFromProjectAction", true);

                showUploadAction();
            }

            if(isJoinMode) { 
                setupToolbar(project.label);
            }

        } else if (moduleIndex == AppConstants.wikisModule) {

            pendingIntent = new Intent(activityRef.get(), EngageUtils.isNewPostView(activityRef.get()) ? PostView.class : PostViewOld.class);
            pendingIntent.putExtra("id", project.key);
            pendingIntent.putExtra("action", "Wikis");
            pendingIntent.putExtra("type", 1);
            pendingIntent.putExtra("showHeader", false);

        } else if (moduleIndex == AppConstants.postsModule) {

            pendingIntent = new Intent(activityRef.get(), PostView.class);
            pendingIntent.putExtra("action", "Posts");
            pendingIntent.putExtra("id", project.key);
            pendingIntent.putExtra("type", 0);
            pendingIntent.putExtra("showHeader", false);

        } else if (moduleIndex == AppConstants.pagesModule) {
            
            pendingIntent = new Intent(activityRef.get(), CompanyInfoActivity.class);

            pendingIntent.putExtra("projectId", project.key);
            pendingIntent.putExtra("isProjectLanding", true);
            pendingIntent.putExtra("isTemp", true);
            pendingIntent.putExtra("teamType", project.teamType);
            pendingIntent.putExtra("headerName", getString(R.string.str_pages));
            pendingIntent.putExtra("showHeader", false);

            // A non-short-circuit OR over booleans gives the same result as ||: true when any of
            // the three launch requests was given.
            boolean fromTeamShortcut = openCalendar | openMembers | openTeamFeeds;
            pendingIntent.putExtra("fromTeamShortcut", fromTeamShortcut);

        } else if (moduleIndex == AppConstants.membersModule) {

            pendingIntent = new Intent(activityRef.get(), ProjectMembersScreen.class);

            pendingIntent.putExtra("projectId", project.key);
            pendingIntent.putExtra("FROM_LINK", fromLink);
            pendingIntent.putExtra("showHeader", false);

            setupMembersMenu();

        } else if (moduleIndex == AppConstants.summaryModule) {

            pendingIntent = new Intent(activityRef.get(), ProjectSummaryScreen.class);

            pendingIntent.putExtra("projectId", project.key);
            pendingIntent.putExtra("FROM_LINK", fromLink);
            pendingIntent.putExtra("showHeader", false);

        } else if (moduleIndex == AppConstants.feedsModule) {
            pendingIntent = new Intent(activityRef.get(), ProjectWallScreen.class);

            pendingIntent.putExtra("showHeader", false);
            pendingIntent.putExtra("projectId", project.key);
            pendingIntent.putExtra("FROM_LINK", fromLink);
        }else if(moduleIndex == AppConstants.ideasModule){
            pendingIntent = new Intent(activityRef.get(), IdeaListView.class);

            pendingIntent.putExtra("showHeader", false);
            pendingIntent.putExtra("projectId", project.key);
            pendingIntent.putExtra("FROM_LINK", fromLink);
            setupIdeasMenu(0);
        } else if (moduleIndex == AppConstants.chatModule) {
            // Chat tab: the same cache step as openConversation adds a missing conversation and
            // flags it isChatAdded, and the compose button's bottom margin is set to 25 dp.
            pendingIntent = new Intent(activityRef.get(), MAComposeScreen.class);
            if (project.key != null && project.key.trim().length() != 0 && EngageCache.getConversation(project.key) == null){
                project.isChatAdded = true;
                EngageCache.getInstance().addConversation(project);
            }
            pendingIntent.putExtra("conv_id", project.key);
            pendingIntent.putExtra("isNewConversation", false);
            pendingIntent.putExtra("fromInfo", true);
            pendingIntent.putExtra("fromProject", true);
            ((RelativeLayout.LayoutParams) findViewById(R.id.compose_btn).getLayoutParams()).bottomMargin = EngageUiUtils
                    .dpToPx(activityRef.get(), 25.0F);
        } else if (moduleIndex == AppConstants.calendarModule) {

            if (project.key != null && project.key.trim().length() != 0) {

                pendingIntent = new Intent(activityRef.get(), RoosterReactActivity.class);
                pendingIntent.putExtra("conv_id", project.key);
                pendingIntent.putExtra("screenType", "calendarproject");
                pendingIntent.putExtra("conv_name", project.label);
                pendingIntent.putExtra("calendar_mode", 2);

            }

        } else if (moduleIndex == AppConstants.mediaGalleryModule) {

            pendingIntent = new Intent(activityRef.get(), MediaGalleryListActivity.class);

            pendingIntent.putExtra("showHeader", false);
            pendingIntent.putExtra("projectId", project.key);
            // Cleared before the shared tail, so the tab receives FROM_LINK false and the page is
            // no longer treated as a link launch afterwards; for example, onResume highlights tabs
            // again.
            fromLink = false;
            if(mediaGalleryFilters != null && !mediaGalleryFilters.isEmpty()){
                ArrayList<String> mediaTypeFilters = new ArrayList<>();
                if(mediaGalleryFilters.contains("4")){
                    mediaTypeFilters.add("0");
                }
                if(mediaGalleryFilters.contains("6")){
                    mediaTypeFilters.add("1");
                }
                if(mediaGalleryFilters.contains("5")){
                    mediaTypeFilters.add("2");
                }
                if(mediaGalleryFilters.contains("2,8")){
                    mediaTypeFilters.add("3");
                }

                EngageCache.mediaGalleryFilter = TextUtils.join(",", mediaTypeFilters);
            }
            setupMediaGalleryMenu();

        } else if (moduleIndex == AppConstants.trackersModule) {

            pendingIntent = new Intent(activityRef.get(), TrackersListView.class);

            pendingIntent.putExtra("showHeader", false);
            pendingIntent.putExtra("projectId", project.key);
            fromLink = false;
            setupTrackersMenu();

        } else if(moduleIndex == -1){
            pendingIntent = new Intent(activityRef.get(), EmptyActivity.class);
        }



        // Applied to whichever intent the branch built. These keys overwrite any set above, either
        // with the same values or with the reset fromLink.
        pendingIntent.putExtra("projectId", project.key);
        pendingIntent.putExtra("FROM_LINK", fromLink);
        return pendingIntent;
	}

	/**
	 * Shared exit for back and home: it flags an external launch, resets the team's state and
	 * finishes.
	 */
	public void exitScreen() {
        markExternalLaunch();
		EngageUtils.resetProjectState(project);

        finish();
	}

    /**
     * Reply hook. super.intercept runs first, and nothing more happens when it has handled the
     * reply. Successful replies branch by request type: 121 rebuilds the page from the team
     * details, 126 completes a join, 154 and 278 drop the processing fragment, 286 and 287 post to
     * handleUI, and 283 sets result 1015 and closes; other types are returned untouched. Failures
     * drop the processing fragment. A failed 126 shows its message, and a failed 121 shows the
     * join layout on the not-member status or otherwise shows its message and closes.
     */
    @Override
    public Response2 intercept(Request2 transaction) {
        HashMap response = transaction.response.responseMap;
        Log.d("ProjectDetailsView", "cacheModified() " + response);
        Response2 cacheResponse = super.intercept(transaction);
        int requestType = transaction.requestType;

        if (!cacheResponse.isHandled) {
            String errorStatus = "";
            if (!cacheResponse.isError) {
                if (requestType == 121) {
                    // extraInfo is read as a map, and isFromLink stays false when its key is
                    // absent.
                    HashMap info = (HashMap) transaction.extraInfo;
                    boolean isFromLink = false;
                    if (info.get("isFromLink") != null)
                        isFromLink = (Boolean) info.get("isFromLink");
                    // the answer's team goes into the team cache and is the linked project
                    if (response.get("data") instanceof HashMap && ((HashMap) response.get("data")).get("team") instanceof HashMap) {
                        HashMap team = (HashMap) ((HashMap) response.get("data")).get("team");
                        // String.valueOf turns missing keys into "null", so a team without an id
                        // or name still gets built.
                        MediaAlbum fetched = new MediaAlbum(String.valueOf(team.get("id")), String.valueOf(team.get("name")));
                        fetched.name = fetched.label;
                        // Comparing String.valueOf with "true" accepts both a Boolean true and the
                        // string "true".
                        fetched.isMember = "true".equals(String.valueOf(team.get("is_member")));
                        fetched.membersEnabled = true;
                        fetched.convSubType = String.valueOf(team.get("type"));
                        // the kind lists hold the caller's own teams
                        TeamsCache.addTeam(fetched, !fetched.isMember ? null : "GRP".equals(fetched.convSubType) ? "groups" : "DEP".equals(fetched.convSubType) ? "depts" : "projects");
                        // An already cached instance is preferred, so screens that hold it see the
                        // fields set below.
                        TeamsCache.linkedProject = TeamsCache.getProject(fetched.id) != null ? TeamsCache.getProject(fetched.id) : fetched;
                        // its kind picks its members' path (1 projects, 2 groups, 3 departments); a non-member may ask to join
                        TeamsCache.linkedProject.type = "GRP".equals(fetched.convSubType) ? 2 : "DEP".equals(fetched.convSubType) ? 3 : 1;
                        // sortOrder copies type; for example, a department gets type 3 and
                        // sortOrder 3.
                        TeamsCache.linkedProject.sortOrder = TeamsCache.linkedProject.type;
                        // this screen's kinds: teamType 1 a team (group), 2 a project, 3 a department
                        TeamsCache.linkedProject.teamType = "GRP".equals(fetched.convSubType) ? 1 : "DEP".equals(fetched.convSubType) ? 3 : 2;
                        TeamsCache.linkedProject.allowsJoin = "true".equals(String.valueOf(team.get("allows_join")));
                        // the cached team learns whether the caller is a member now (after a join, for one)
                        TeamsCache.linkedProject.isMember = fetched.isMember;
                        // its owner (none given: no owner id), whom the settings screen treats as its admin
                        TeamsCache.linkedProject.ownerId = team.get("owner_id") == null ? "" : String.valueOf(team.get("owner_id"));
                        // a team of the user's is among the user's conversations (its drawer offers Settings)
                        if (fetched.isMember)
                            TeamsCache.addToAllConversations(TeamsCache.linkedProject);
                        // the drawer and the pages screen name the pages module by the team's title for it
                        if (TeamsCache.linkedProject.pagesTitle == null)
                            TeamsCache.linkedProject.pagesTitle = getString(R.string.str_pages);
                        // its description and who may add members (M members, A admins), which its edit form shows
                        TeamsCache.linkedProject.description = team.get("description") == null ? "" : String.valueOf(team.get("description"));
                        TeamsCache.linkedProject.membershipType = String.valueOf(team.get("membership_type"));
                        // the modules turned on for it (wikis, calendars; none named: every module), which loadProjectImages reads by label
                        if (team.get("modules") instanceof ArrayList) {
                            TeamsCache.linkedProject.enabledModules.clear();
                            for (Object module : (ArrayList) team.get("modules"))
                                TeamsCache.linkedProject.enabledModules.add(String.valueOf(module));
                        }
                        // the module its page opens on: a landing tab W (wikis) or F (files), as EngageCache.buildTeamTabs reads a team's
                        Object landingTab = team.get("landing_tab");
                        if ("W".equals(landingTab) || "F".equals(landingTab)) {
                            EngageCache.getInstance().loadProjectImages(activityRef.get(), TeamsCache.linkedProject);
                            // indexOf gives -1 when the landing module is not in
                            // EngageCache.projectModules, and the landing fields then stay as they
                            // were. For example, landing tab W with modules [feeds, wikis] gives
                            // index 1.
                            int landing = EngageCache.projectModules.indexOf("W".equals(landingTab) ? AppConstants.wikisModule : AppConstants.filesModule);
                            if (landing != -1) {
                                TeamsCache.linkedProject.landingType = AppConstants.landingTypeTab;
                                TeamsCache.linkedProject.selectedTabIndex = landing;
                            }
                        }
                    }

                    // For link requests the linked team replaces the placeholder; linkedProject
                    // keeps any earlier value when the reply held no team map.
                    if (isFromLink)
                        project = TeamsCache.linkedProject;

                    // With no team yet, the one named by the request's conv is used. Otherwise
                    // project is read again from TeamsCache by key, so later code works on the
                    // cached instance.
                    if (project == null) {
                        if (info != null && info.get("conv") != null)
                            project = TeamsCache.getProject(((Book) info.get("conv")).key);
                    } else {
                        project = TeamsCache.getProject(project.key);
                    }

                    if (project != null) {
                        EngageCache.getInstance().refreshProject(activityRef.get(), project);
                        EngageCache.getInstance().loadProjectImages(activityRef.get(), project);
                        // the answer holds the team's modules, so the toolbar may name the landing one
                        project.modulesLoaded = true;

                        // Follows the same join-layout path as the not-member failure below,
                        // except that in the old UI hasFeedTab is set to false instead of being
                        // computed.
                        if (!project.isMember && project.isPrivate && isLandingModuleRestricted()) {
                            findViewById(R.id.loader_layout).setVisibility(View.GONE);
                            project.isPrivate = true;
                            showJoinLayout();
                            if (!EngageUtils.isNewUiEnabled(activityRef.get())) {
                                updateHeaderView();
                                toolbarView.clearActions();
                                if (sideDrawer != null && profileHeaderView != null) {
                                    profileHeaderView.setVisibility(View.GONE);
                                    sideDrawer.setTouchMode(0);
                                }
                                hasFeedTab = false;
                            }
                            return cacheResponse;
                        }

                        // showTitle keeps the toolbar actions; setupToolbar clears them.
                        if (isTourShowing)
                            showTitle(project.label);
                        else
                            setupToolbar(project.label);

                        findViewById(R.id.loader_layout).setVisibility(View.GONE);
                        // setupTabs sets currentTabName before refreshNavigationList hands it to
                        // the drawer adapter.
                        setupTabs(savedState);
                        // A drawer opened before this answer shows the team's kind, Join and modules now.
                        refreshNavigationList();
                        hasFeedTab = hasFeedsModule();

                        if (project.isMember) {
                            // Open the module requested by the launching intent unless it is already the landing tab
                            boolean openedModule = true;
                            // Only the first matching launch request opens, and each one is
                            // skipped when that module is already the landing tab. An index of
                            // -1 matches no module, so the requested module opens.
                            final int landingModule = project.selectedTabIndex != -1 ? EngageCache.projectModules.get(project.selectedTabIndex) : -1;
                            if (openMembers && project.membersEnabled
                                    && landingModule != AppConstants.membersModule) {
                                openProjectMembers();
                            } else if (openCalendar && project.calendarEnabled
                                    && landingModule != AppConstants.calendarModule) {
                                openCalendarScreen();
                            } else if (openTeamFeeds && hasFeedTab
                                    && landingModule != AppConstants.feedsModule) {
                                openProjectWall();
                            } else if (showWiki && project.wikisEnabled
                                    && landingModule != AppConstants.wikisModule) {
                                openWikis();
                            } else if (showFile && project.filesEnabled
                                    && landingModule != AppConstants.filesModule) {
                                openDocuments();
                            } else if (showIdea && project.ideasEnabled
                                    && landingModule != AppConstants.ideasModule) {
                                openIdeaList();
                            } else if (showPost && project.postsEnabled
                                    && landingModule != AppConstants.postsModule) {
                                openPosts();
                            } else if (showTask && project.tasksEnabled
                                    && landingModule != AppConstants.tasksModule) {
                                openTaskList(false);
                            } else if (showChat && project.chatEnabled
                                    && landingModule != AppConstants.chatModule) {
                                openConversation();
                            } else if (showPage && project.pagesEnabled
                                    && landingModule != AppConstants.pagesModule) {
                                openCompanyInfo();
                            } else if (showMediaGallery && FeatureFlags.mediaGalleryEnabled
                                    && landingModule != AppConstants.mediaGalleryModule) {
                                openMediaGallery();
                            } else if (showTrackers && FeatureFlags.trackersEnabled
                                    && landingModule != AppConstants.trackersModule) {
                                openTrackers();
                            } else {
                                openedModule = false;
                            }

                            final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                            // A link launch that did not come from the menu drawer, whose hosted
                            // tab is the pages screen and which opened a requested module, closes
                            // this page one second later and leaves the opened module's screen.
                            // This needs showCompanyListAsLanding to be off.
                            if (getIntent() != null && !getIntent().hasExtra("from_menu_drawer") && isFromLink
                                    && !getResources().getBoolean(R.bool.showCompanyListAsLanding)
                                    && currentActivity instanceof CompanyInfoActivity && openedModule) {
                                handler.postDelayed(() -> {
                                    markExternalLaunch();
                                    finish();
                                }, 1000L);
                                return cacheResponse;
                            }
                        }
                        return cacheResponse;
                    }

                    // No team could be resolved: the side drawer's touch mode is set to 0 and the
                    // reply is returned.
                    if (sideDrawer != null)
                        sideDrawer.setTouchMode(0);
                    return cacheResponse;
                }

                if (requestType == 126) {
                    // A public team reloads the page with the same intent, after modulesLoaded is
                    // cleared.
                    if (!project.isPrivate) {
                        project.modulesLoaded = false;
                        markExternalLaunch();
                        finish();
                        startActivity(getIntent());
                        return cacheResponse;
                    }
                    FragmentUtils.removeFragment(activityRef.get(), "3");
                    findViewById(R.id.loader_layout).setVisibility(View.GONE);

                    // The request's extraInfo supplies the selected and added teams. handleUI
                    // receives them with the server message in a message with what 1, arg1 126 and
                    // arg2 3.
                    HashMap info = (HashMap) transaction.extraInfo;
                    MediaAlbum selProject = (MediaAlbum) info.get("project");
                    MediaAlbum addedProject = (MediaAlbum) info.get("addedProject");
                    HashMap data = (HashMap) response.get("data");

                    HashMap joinResult = new HashMap<>();
                    joinResult.put("selProject", selProject);
                    joinResult.put("addedProject", addedProject);
                    joinResult.put("successString", data.get("message"));
                    Message message = handler.obtainMessage(1, requestType, 3, joinResult);
                    handler.sendMessage(message);

                    // For a private team the server message is stored under projectId, so the join
                    // footer shows it instead of the button.
                    if (addedProject != null && addedProject.isPrivate)
                        EngageCache.joinMessages.put(projectId, "" + data.get("message"));
                    return cacheResponse;
                }

                if (requestType == 154) {
                    // When last_logged_in is false the reply is marked handled.
                    if (!getSharedPreferences(AppConstants.prefsName, 0).getBoolean("last_logged_in", true))
                        cacheResponse.isHandled = true;
                    FragmentUtils.removeFragment(activityRef.get(), "3");
                    return cacheResponse;
                }

                if (requestType == 278) {
                    FragmentUtils.removeFragment(activityRef.get(), "3");
                    // Acts only when last_logged_in is false; otherwise the reply goes back
                    // unchanged.
                    if (getSharedPreferences(AppConstants.prefsName, 0).getBoolean("last_logged_in", true))
                        return cacheResponse;

                    // extraInfo is the key into EngageCache.docsById. A cached folder opens in
                    // TeamFiles; otherwise a what -1 message carries the empty-list text.
                    MailFolder docObj = (MailFolder) EngageCache.docsById.get(transaction.extraInfo);
                    cacheResponse.isHandled = true;
                    if (docObj != null) {
                        setMessageListener(docObj);
                        return cacheResponse;
                    }
                    Message message = handler.obtainMessage(-1, 0, 0, getString(R.string.empty_doc_list_msg));
                    handler.sendMessage(message);
                    return cacheResponse;
                }

                // Mute and unmute replies go to handleUI with arg2 set to 3, which handleUI
                // requires.
                if (requestType == 286 || requestType == 287) {
                    Message message = handler.obtainMessage(1, requestType, 3);
                    handler.sendMessage(message);
                    return cacheResponse;
                }

                if (requestType != 283)
                    return cacheResponse;

                // Request type 283 passes 1015 to the caller and falls through to closing the
                // page.
                setResult(1015);
            } else {
                FragmentUtils.removeFragment(activityRef.get(), "3");

                String errorCode = cacheResponse.errorCode;
                // Error code "1003" clears the message. Link launches then replace any message
                // with team_info_not_available.
                if (errorCode != null && errorCode.trim().length() > 0 && cacheResponse.errorCode.equalsIgnoreCase("1003"))
                    cacheResponse.errorMessage = null;

                if (fromLink)
                    cacheResponse.errorMessage = getApplicationContext().getString(R.string.team_info_not_available);

                String errorMessage = cacheResponse.errorMessage;
                // The status from the error map, read as text, is compared later with the
                // not-member status.
                if (response.get("error") != null)
                    errorStatus = "" + ((HashMap) response.get("error")).get("status");

                if (requestType != 121) {
                    if (requestType != 126)
                        return cacheResponse;

                    // A failed join shows its message unless that message is the
                    // group_info_not_available text; it then hides the loader and keeps the page
                    // open.
                    if (errorMessage != null && errorMessage.trim().length() > 0
                            && !errorMessage.equals(getApplicationContext().getString(R.string.group_info_not_available))) {
                        Message message = handler.obtainMessage(-1, 0, 0, errorMessage);
                        handler.sendMessage(message);
                    }
                    findViewById(R.id.loader_layout).setVisibility(View.GONE);
                    return cacheResponse;
                }

                // A not-member failure turns the page into the join layout and keeps it open, with
                // the team marked private.
                if (errorStatus.equals(getApplicationContext().getString(R.string.not_member_status))) {
                    findViewById(R.id.loader_layout).setVisibility(View.GONE);
                    project.isPrivate = true;
                    showJoinLayout();
                    if (!EngageUtils.isNewUiEnabled(activityRef.get())) {
                        updateHeaderView();
                        toolbarView.clearActions();
                        if (sideDrawer != null && profileHeaderView != null) {
                            profileHeaderView.setVisibility(View.GONE);
                            sideDrawer.setTouchMode(0);
                        }
                        hasFeedTab = hasFeedsModule();
                    }
                    return cacheResponse;
                }

                // Any other 121 failure shows its message, if there is one, and the page closes
                // below.
                if (errorMessage != null && errorMessage.trim().length() > 0) {
                    Message message = handler.obtainMessage(-1, 0, 0, errorMessage);
                    handler.sendMessage(message);
                }
            }
            markExternalLaunch();
            finish();
        }
        return cacheResponse;
    }

    /**
     * Shows the join, mute and unmute results that intercept posts; every other message goes to
     * super.
     */
    @Override
    public void handleUI(Message message) {
        if (message.what == 1) {
            if (message.arg1 == 126) {
                HashMap joinResult = (HashMap) message.obj;
                MediaAlbum addedProject = (MediaAlbum) joinResult.get("addedProject");
                MediaAlbum selProject = (MediaAlbum) joinResult.get("selProject");
                String resultText;

                // A non-null added team means the join took effect, and the selected team becomes
                // a member. For a team "Design" with groupSingular "Group", the toast reads
                // str_you_have_joined + " 'Design' group " + successfully + ".". Projects and
                // departments use their own singular names, lower-cased.
                if (addedProject != null) {
                    selProject.isMember = true;
                    StringBuilder builder = new StringBuilder().append(getString(R.string.str_you_have_joined)).append(" '")
                            .append(selProject.label).append("' ");
                    String typeName = AppSettings.groupSingular.toLowerCase();
                    if (selProject.teamType == 2)
                        typeName = AppSettings.projectSingular.toLowerCase();
                    else if (selProject.teamType == 3)
                        typeName = AppSettings.departmentSingular.toLowerCase();
                    builder.append(typeName).append(" ").append(getString(R.string.successfully)).append(".");

                    EngageCache.getInstance().refreshProject(getApplicationContext(), addedProject);
                    resultText = builder.toString();
                    isJoinMode = false;
                    setupToolbar(selProject.label);
                    // Tabs are rebuilt here only for private teams or when the server version is
                    // 1; a public team restarts below in any case.
                    if (isNewDeptServer || selProject.isPrivate)
                        setupTabs(savedState);
                } else {
                    resultText = (String) joinResult.get("successString");
                }

                if (selProject != null && selProject.isPrivate)
                    EngageCache.joinMessages.put(projectId, resultText);

                ToastUtil.showToast(activityRef.get(), resultText, 0);
                // Public teams reload the page with the same intent; private teams show the join
                // fragment.
                if (!project.isPrivate) {
                    markExternalLaunch();
                    finish();
                    startActivity(getIntent());
                    return;
                }
                showJoinFragment();
                return;
            }

            if (message.arg1 == 286) {
                if (message.arg2 != 3)
                    return;

                String muteText = getResources().getString(R.string.str_mute_response_success);
                // The until date is added only for a muted team whose muteUntil is non-empty and
                // not "0". It is parsed as a long timestamp and formatted with the app's date
                // format.
                if (project != null && project.isMuted && project.muteUntil.length() != 0 && !project.muteUntil.equals("0")) {
                    muteText = getResources().getString(R.string.str_mute_response_success) + " " + getString(R.string.str_until) + " "
                            + DateTimeUtils.formatDate(DateTimeUtils.fromTimestamp(Long.parseLong(project.muteUntil)), "" + DateTimeUtils.getDateFormat());
                }
                EngageUtils.showToast(activityRef.get(), muteText, 0);
                return;
            }

            if (message.arg1 == 287) {
                if (message.arg2 != 3)
                    return;

                EngageUtils.showToast(activityRef.get(), getResources().getString(R.string.str_unmute_response_success), 0);
                return;
            }
        }
        super.handleUI(message);
    }

    /**
     * Refreshes the cached team on each start once project is known.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(project!=null){
            EngageCache.getInstance().refreshProject(activityRef.get(), project);
        }
        Log.d("ProjectDetailsView", "onStart()");
    }

    /**
     * The hosted tab activity follows this page's stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (activityManager != null)
            activityManager.dispatchStop();
    }

	/**
	 * The hosted activity is destroyed first; dispatchDestroy(true) tells it this page is
	 * finishing.
	 */
	@Override
	protected void onDestroy() {

		if (activityManager != null)
			activityManager.dispatchDestroy(true);

		super.onDestroy();
    }

    /**
     * Clears the app caches through EngageUtils.clearCaches before the platform's own handling.
     */
    @Override
    public void onLowMemory() {
        Log.d("ProjectDetailsView", "onLowMemory : BEGIN");
        EngageUtils.clearCaches();
        super.onLowMemory();
        Log.d("ProjectDetailsView", "onLowMemory : END");
    }

    /**
     * Home goes to a hosted files or post screen when one is shown; otherwise the page exits.
     * super runs in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {
                final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                if (currentActivity != null && (currentActivity instanceof TeamFiles || currentActivity instanceof PostView))
                    currentActivity.onOptionsItemSelected(item);
                else
                    exitScreen();
            } else {
                exitScreen();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches by view id. Toolbar action views carry their drawable id as the tag, which
     * selects the action: menu, upload, add, sort, filter or more, and the last four go to the
     * hosted screen. The remaining ids cover the profile header, the logos, the join button, the
     * share and chat buttons, compose items tagged with their label, and the title.
     */
    @Override
    public void onClick(View v) {

        final int viewId = v.getId();

        if (viewId == R.id.image_action_btn) {

            // The tag is read as an int and compared with drawable ids.
            int tag = (int) v.getTag();

            if (tag == R.drawable.main_menu_logo) {
                
                // In join mode the menu button does nothing.
                if(!isJoinMode){
                    EngageUtils.hideKeyboard(activityRef.get());

                    if (isBottomNavigation) {
                        toggleRightDrawer();

                    } else {
                        toggleDrawer();
                    }
                }

            }else if(tag == R.drawable.md_upload) {

                if(EngageUtils.isDocsConfigured(activityRef.get())) {

                    Intent shareIntent;
                    // A server whose version is 1 uses ShareScreen with shareValue 230; other
                    // servers use UploadImportedDocument in the share flow.
                    if(isNewDeptServer){

                        shareIntent = new Intent(activityRef.get(), ShareScreen.class);
                        shareIntent.putExtra("isProject",true);
                        shareIntent.putExtra("shareValue",230);

                    }
                    else {
                        shareIntent = new Intent(getApplicationContext(), UploadImportedDocument.class);
                        shareIntent.putExtra("isShareFlow",true);
                    }

                    // A chosen folder is looked up in docsById and then in folderCache. Only a
                    // project folder adds its path and id to the intent.
                    if (selectedFolderId != null && ! selectedFolderId.equalsIgnoreCase("0")) {
                        ContactItem folder = EngageCache.docsById.get(selectedFolderId);
                        if(folder == null)
                            folder = (ContactItem) EngageCache.folderCache.findById(selectedFolderId);


                        if(folder!=null) {
                            if (folder.isProjectFolder) {
                                MediaAlbum project = TeamsCache.getProjectByFolderId(selectedFolderId);
                                // The upload is refused with a dialog when the folder's team has
                                // uploadRestriction 1 and the user is not the owner, a network
                                // admin or a moderator. This local project shadows the field.
                                if(project!=null && project.uploadRestriction == 1 && !Engage.userId.equals(project.ownerId) && !EngageUtils.isNetworkAdmin(activityRef.get()) && !project.isModerator){
                                    showRestrictedDialog(project.key);
                                    return;
                                }

                                shareIntent.putExtra("docFolderPath", folder.folderPath);
                                shareIntent.putExtra("folderId", selectedFolderId);

                            }
                        }
                    }
                    markExternalLaunch();
                    // onActivityResult forwards result 103 to a hosted TeamFiles or chat screen.
                    startActivityForResult(shareIntent, 103);

                } else {
                    EngageUiUtils.showAlert(activityRef.get(), getString(R.string.str_not_logged_into_box),
                            getString(R.string.str_not_configured));
                }

            } else if (tag == R.drawable.action_add) {

                // Add is handled by whichever screen the tab hosts; a files screen gets the
                // toolbar as its anchor.
                if (activityManager != null && tabHost != null) {
                    final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());

                    if(currentActivity instanceof TeamFiles){
                        ((TeamFiles) currentActivity).showAddOptions(toolbarView.toolbar);
                    } else if(currentActivity instanceof IdeaListView){
                        ((IdeaListView) currentActivity).onClick(v);
                    } else if(currentActivity instanceof RoosterReactActivity){
                        ((RoosterReactActivity) currentActivity).onClick(v);
                    } else if(currentActivity instanceof ProjectMembersScreen){
                        ((ProjectMembersScreen) currentActivity).onClick(v);
                    } else if(currentActivity instanceof TaskListNewScreen){
                        ((TaskListNewScreen) currentActivity).onClick(v);
                    }
                }

            } else if(tag == R.drawable.sort_action){

                if (activityManager != null && tabHost != null) {
                    final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                    if(currentActivity instanceof TeamFiles){
                        ((TeamFiles) currentActivity).showSortOptions(EngageCache.sortType, toolbarView.toolbar);
                    }else if(currentActivity instanceof TrackersListView){
                        ((TrackersListView) currentActivity).showSortPopup(v);
                    }
                }
                
            } else if(tag == R.drawable.feed_filter){

                if (activityManager != null && tabHost != null) {
                    final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                    if(currentActivity instanceof MediaGalleryListActivity){
                        ((MediaGalleryListActivity) currentActivity).closeScreen();
                    }
                }

            } else if(tag == R.drawable.more_action){

                if (activityManager != null && tabHost != null) {
                    final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                    if(currentActivity instanceof MediaGalleryListActivity){
                        ((MediaGalleryListActivity) currentActivity).hasFeedsAction();
                    }
                }

            }

        } else if (viewId == R.id.profile_layout) {
            
            openProjectSummary();

        } else if (viewId == R.id.activity_title_logo) {
            
            markExternalLaunch();
            finish();

        } else if (viewId == R.id.join_btn) {
            // Guests are refused, and without a network nothing happens. Otherwise the side drawer
            // closes if there is one, or the DrawerLayout is toggled when the tapped button
            // belongs to a footer (it carries a tag). The footer is removed before the join
            // request is sent.
            if(!Engage.isGuestUser) {
                if (EngageUtils.isNetworkAvailable(activityRef.get())) {

                    if (sideDrawer != null)
                        sideDrawer.closeMenu();

                    else if (v.getTag() != null)
                        toggleRightDrawer();

                    if(optionsList.getHeaderViewsCount()!=0)
                        optionsList.removeHeaderView(joinFooterView);

                    FragmentUtils.addFragment(activityRef.get(), getString(R.string.processing_str), true, false, "3");
                    ApiRequests.sendProjectRequest(activityRef.get(), project, 126);
                }
            }else {
                ToastUtil.showToast(activityRef.get(), getString(R.string.not_authorized), 0);
            }
            
        } else if (viewId == R.id.status_update_btn) {
            openCreateScreen(getString(R.string.share_an_update));

        } else if (viewId == R.id.send_im_btn) {
            if (!fromChat) {
                openConversation();
            } else {
                markExternalLaunch();
                finish();
            }

        } else if (viewId == R.id.app_header_logo) {
            markExternalLaunch();
            finish();
        } else if (viewId == R.id.compose_title || viewId == R.id.compose_image) {

            // Compose items are told apart by their tag, which is the compose label.
            final String itemTag = (String) v.getTag();
            Intent intent;
            // For labels starting with str_create_a, wiki and poll go to openCreateScreen, a note
            // goes to the note editor with 538, and a post goes to openShareScreen. Any other such
            // label opens AdvancedTaskDetails, which gets this team only when the team is
            // writable, not ad hoc, has tasks and is visible to the user.
            if (itemTag.startsWith(getString(R.string.str_create_a))) {

                if (itemTag.equalsIgnoreCase(getString(R.string.create_a_wiki)) || itemTag.equalsIgnoreCase(getString(R.string.str_create_a_poll))) {

                    openCreateScreen(itemTag);
                } else if (itemTag.equalsIgnoreCase(getString(R.string.create_a_note))){
                    EngageUiUtils.openCreateNote(activityRef.get(), null, 538);
                } else if (itemTag.equalsIgnoreCase(getString(R.string.str_write_a_post))){

                    openShareScreen(itemTag);
                } else {

                    intent = new Intent(activityRef.get(), AdvancedTaskDetails.class);
                    intent.putExtra("feed_to_task", false);
                    if (project != null && !EngageUtils.isAdhocGroup(project) && !project.isReadOnly && project.tasksEnabled
                            && (project.isMember || TeamsCache.allConversations.contains(project) || !project.isPrivate)) {
                        intent.putExtra("createTaskForProjectID", project.key);
                    }

                    markExternalLaunch();
                    startActivity(intent);
                }

            } else if (itemTag.equals(getString(R.string.add_to_media_lib))) {
                // The team id goes to the media library only for an ad hoc group whose enabled
                // modules include media galleries.
                if (project != null && EngageUtils.isAdhocGroup(project) && project.enabledModules.contains(getString(R.string.str_media_galleries))) {
                    EngageUiUtils.openMediaLibrary(this, projectId);
                } else {
                    EngageUiUtils.openMediaLibrary(this, null);
                }

            } else if (itemTag.equalsIgnoreCase(getString(R.string.add_a_todo))) {

                EngageUiUtils.showAddTodo(activityRef.get());

            } else if (itemTag.startsWith(getString(R.string.str_set_reminder))) {

                // Event restrictions are checked first; the reminder screen gets this team's
                // projectId as conv_id.
                if (EngageUtils.isEventCreationRestricted()) {
                    EngageUtils.showToast(activityRef.get(), getString(R.string.str_not_allowed_to_create_event), 1);
                } else {
                    Intent projectIntent = new Intent(activityRef.get(), RoosterReactActivity.class);
                    projectIntent.putExtra("eventID", "");
                    projectIntent.putExtra("conv_id", projectId);
                    projectIntent.putExtra("screenType", "setreminder");
                    markExternalLaunch();
                    startActivity(projectIntent);
                }

            } else if (itemTag.startsWith(getString(R.string.start_chat))) {
                if (!fromChat) {
                    openConversation();
                } else {
                    markExternalLaunch();
                    finish();
                }

            } else if (itemTag.startsWith(getString(R.string.str_post_photo_video))) {
                // convId holds the team's docsFolderId, or null when there is no team.
                final String convId = project != null ? project.docsFolderId : null;
                EngageUiUtils.openPhotoVideoPicker(activityRef.get(), convId, projectId);

            } else if (itemTag.startsWith(getString(R.string.str_plan_an_event))) {
                // canCreateEvents is checked only when a team is known, while the global
                // restriction is checked in every case. The event form gets the team only when its
                // calendar is enabled.
                if ((project != null && !EngageUtils.canCreateEvents()) || EngageUtils.isEventCreationRestricted()) {
                    Context mContext = EngageApp.contextRef.get().getApplicationContext();
                    EngageUtils.showToast(mContext, getString(R.string.str_not_allowed_to_create_event), 1);
                } else {
                    Intent projectIntent = new Intent(activityRef.get(), RoosterReactActivity.class);
                    projectIntent.putExtra("eventID", "");
                    projectIntent.putExtra("screenType", "createevent");
                    if (project != null && project.calendarEnabled) {
                        projectIntent.putExtra("conv_id", project.key);
                        projectIntent.putExtra("conv_name", project.label);
                    }
                    markExternalLaunch();
                    startActivity(projectIntent);
                }
            } else {

                openCreateScreen(itemTag);
            }

        }else if(viewId == R.id.activity_title){

            // Title taps go to a hosted files or post screen.
            if (activityManager != null && tabHost != null) {
                Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
                if(currentActivity instanceof TeamFiles){
                    ((TeamFiles) currentActivity).onTitleClick();
                }else if(currentActivity instanceof PostView){
                    ((PostView) currentActivity).onTitleClick();
                }
            }

        }
    }

    /**
     * Animates the compose button's alpha. Down fades from 1 to 0.5, cancel restores from 0.5 to
     * 1, and up restores the alpha, rebuilds the compose list and opens the dialog when compose is
     * allowed. Every event on the button is consumed, with other actions getting no animation.
     * Touches on other views go to super and are still consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.compose_btn) {
            final int action = event.getAction();
            Float start = 1f, end = 0.5f;
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    start = 1f;
                    end = 0.5f;
                    break;

                case MotionEvent.ACTION_UP:
                    start = 0.5f;
                    end = 1f;

                    v.startAnimation(EngageUiUtils.getAlphaAnimation(start, end));
                    if (v.getId() == R.id.compose_btn) {

                        updateComposeButton();

                        if (EngageUiUtils.isComposeAllowed(activityRef.get())) {
                            EngageUtils.createComposeDialog(activityRef.get(), menuItems).show();
                        }
                        return true;

                    } else {
                        return true;
                    }

                case MotionEvent.ACTION_CANCEL:
                    start = 0.5f;
                    end = 1f;
                    break;
                default:
                    return true;
            }

            v.startAnimation(EngageUiUtils.getAlphaAnimation(start, end));

        } else {

            super.onTouch(v, event);
        }
        return true;
    }

    /**
     * Hides the compose button when the current landing label yields no options. When there are
     * options and an audio item is playing, its bottom margin becomes 90 dp.
     */
    private void updateComposeButton() {
        menuItems = new ArrayList<>(
                Arrays.asList(EngageUtils.getComposeOptions(activityRef.get(), getCurrentTabLabel(), false)));

        if (menuItems.isEmpty()) {
            findViewById(R.id.compose_btn).setVisibility(View.GONE);
        } else {
            if(AudioExoService.Companion.getCurrentItem()!=null) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.compose_btn).getLayoutParams();
                layoutParams.bottomMargin = EngageUiUtils.dpToPx(activityRef.get(), 90.0F);
            }
            
        }
    }

    /**
     * Maps the landing module to the fixed label that getComposeOptions receives. It returns
     * "Messages" when the team, the landing index or the loaded modules are missing, or when the
     * module has no entry. For example, a posts landing module gives "Posts".
     */
    private String getCurrentTabLabel() {
        String label = "Messages";

        if (project != null && project.selectedTabIndex != -1 && project.modulesLoaded) {
            if(!EngageCache.projectModules.isEmpty()) {
                if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.postsModule)
                    label = "Posts";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.wikisModule)
                    label = "Wikis";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.chatModule)
                    label = "MangoTalk";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.pagesModule)
                    label = "Company";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.calendarModule)
                    label = "Calendar";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.membersModule)
                    label = "Colleagues";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.filesModule)
                    label = "MangoDocs";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.tasksModule)
                    label = "MangoTasks";
                else if(EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.ideasModule)
                    label = "Ideas";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.mediaGalleryModule)
                    label = "Media Gallery";
                else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.trackersModule)
                    label = "Trackers";

            }
        }

        return label;

    }

    /**
     * Only a hosted task list reacts: the tasks toolbar is refreshed and the list moves to the
     * tapped position.
     */
    @Override
    public void onPositionTapped(int position) {

        if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {

            final Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
            if (currentActivity != null) {

                if (currentActivity instanceof TaskListNewScreen) {
                    setupTasksMenu(position);
                    ((TaskListNewScreen) currentActivity).selectListPosition(position);
                }
            }
        }

    }

	/**
	 * The hosted activity is resumed on every tab change before the new tab is highlighted.
	 */
	@Override
    public void onTabChanged(String tabId) {

		if (activityManager != null)
			activityManager.dispatchResume();
        updateTabSelection();
    }

	/**
	 * Copies the external-launch flag to the hosted screen. Most screens also get isParentLaunch,
	 * chat and React screens get only isExternalLaunch, and a trackers screen gets
	 * showProjectTasks(true).
	 */
	public void markChildExternalLaunch() {

		if (activityManager != null && tabHost != null && tabHost.getCurrentTabTag() != null) {
			Activity currentActivity = activityManager.getActivity(tabHost.getCurrentTabTag());
			if (currentActivity != null) {
				if (currentActivity instanceof ProjectWallScreen) {

					ProjectWallScreen wallScreen = (ProjectWallScreen) currentActivity;
					wallScreen.isExternalLaunch = true;
					wallScreen.isParentLaunch = true;

				} else if (currentActivity instanceof ProjectMembersScreen) {

					ProjectMembersScreen membersScreen = (ProjectMembersScreen) currentActivity;
					membersScreen.isExternalLaunch = true;
					membersScreen.isParentLaunch = true;

				} else if (currentActivity instanceof ProjectSummaryScreen) {

					ProjectSummaryScreen summaryScreen = (ProjectSummaryScreen) currentActivity;
					summaryScreen.isExternalLaunch = true;
					summaryScreen.isParentLaunch = true;

				} else if (currentActivity instanceof TaskListNewScreen) {

					TaskListNewScreen tasksListNewScreen = (TaskListNewScreen) currentActivity;
					tasksListNewScreen.isExternalLaunch = true;
					tasksListNewScreen.isParentLaunch = true;

				} else if (currentActivity instanceof TeamFiles) {

					TeamFiles filesScreen = (TeamFiles) currentActivity;
					filesScreen.isExternalLaunch = true;
					filesScreen.isParentLaunch = true;

				} else if (currentActivity instanceof PostView) {

					PostView postViewScreen = (PostView) currentActivity;
					postViewScreen.isExternalLaunch = true;
					postViewScreen.isParentLaunch = true;

				} else if (currentActivity instanceof CompanyInfoActivity) {

					CompanyInfoActivity companyInfoActivity = (CompanyInfoActivity) currentActivity;
					companyInfoActivity.isExternalLaunch = true;
					companyInfoActivity.isParentLaunch = true;

				} else if (currentActivity instanceof IdeaListView) {

					IdeaListView ideaListView = (IdeaListView) currentActivity;
					ideaListView.isExternalLaunch = true;
					ideaListView.isParentLaunch = true;

				} else if (currentActivity instanceof MAComposeScreen) {

					((MAComposeScreen) currentActivity).isExternalLaunch = true;

				} else if (currentActivity instanceof RoosterReactActivity) {

					((RoosterReactActivity) currentActivity).isExternalLaunch = true;
				} else if (currentActivity instanceof MediaGalleryListActivity) {

					MediaGalleryListActivity mediaListScreen = (MediaGalleryListActivity) currentActivity;
					mediaListScreen.isExternalLaunch = true;
					mediaListScreen.isParentLaunch = true;

				}else if(currentActivity instanceof TrackersListView){
					TrackersListView trackersListActivity = (TrackersListView) currentActivity;
					trackersListActivity.isExternalLaunch = true;
					trackersListActivity.showProjectTasks(true);

				}
			}
		}
	}

	/**
	 * setupToolbar hides this view again, so it stays visible only when called after the last
	 * setupToolbar.
	 */
	public void showUploadAction() {
        ImageView uploadView = toolbarView.getImageAction(R.drawable.md_upload);
        if (uploadView != null)
            uploadView.setVisibility(View.VISIBLE);
	}

    /**
     * Creates the toolbar manager if needed, sets only the title and makes the toolbar visible,
     * keeping any existing actions.
     */
    public void showTitle(String title) {
        
        if(toolbarView==null) {
            if (toolbarView == null) {
                Toolbar v_toolbar = (Toolbar) findViewById(R.id.header_bar);
                toolbarView = new HeaderBarManager(activityRef.get(), v_toolbar);
            }
        }
        
        toolbarView.setTitle(title, activityRef.get(),true);
        toolbarView.toolbar.setVisibility(View.VISIBLE);
        
    }

    /**
     * With bottom navigation, super sets the layout and the list sits in nav_view. Otherwise a
     * right-side MenuDrawer wraps the layout, with team_modules_right_drawer as its menu. Both
     * paths wire optionsList to onItemClick, so activityRef must be set before this runs.
     */
    @Override
    protected void setContentLayout(int navigationLayout) {
        if (isBottomNavigation) {
            super.setContentLayout(navigationLayout);
            View rightView = findViewById(R.id.nav_view);
            optionsList = (ListView) rightView.findViewById(R.id.options_list_id);
            optionsList.setOnItemClickListener(activityRef.get());
            refreshNavigationList();
        } else {

            sideDrawer = MenuDrawer.attach(BaseActivity.activityReference.get(), 1, Position.RIGHT);
            sideDrawer.setContentView(navigationLayout);

            final View view = getLayoutInflater().inflate(R.layout.team_modules_right_drawer, null);
            sideDrawer.setMenuView(view);
            
            optionsList = (ListView) sideDrawer.findViewById(R.id.options_list_id);
            optionsList.setOnItemClickListener(activityRef.get());

        }
    }

    /**
     * Resets the toolbar: it clears the actions and sets the title, then, once modules are known,
     * overwrites the title with the landing module's name, which can be empty. For example,
     * setupToolbar("Design") for a team whose loaded landing module is wikis shows
     * AppSettings.wikisPlural. It then adds the main-menu action, hooks the side drawer refresh
     * and hides the upload action.
     */
    protected void setupToolbar(String title) {
        if (toolbarView == null) {
            Toolbar v_toolbar = (Toolbar) findViewById(R.id.header_bar);
            toolbarView = new HeaderBarManager(activityRef.get(), v_toolbar);
        }
        toolbarView.clearActions();
        toolbarView.setTitle(title, activityRef.get(), true);

        if (EngageCache.projectModules.size() > 0 && project != null && project.isMember) {
            final int tabIndex = project.selectedTabIndex;
            // The combined check reduces to a files landing module; only then does a member get
            // the sort action.
            if (tabIndex != -1
                    && (EngageCache.projectModules.get(tabIndex) == AppConstants.filesModule
                            || EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.calendarModule)
                    && EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.filesModule) {
                toolbarView.addAction(R.drawable.sort_action, R.string.far_fa_exchange, activityRef.get());
            }
        }

        ((TextView) toolbarView.getTitleView()).setSingleLine(true);
        ((TextView) toolbarView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);

        if (EngageCache.projectModules.size() > 0) {
            String moduleTitle = "";
            if (project != null) {
                final int tabIndex = project.selectedTabIndex;
                if (tabIndex != -1 && project.modulesLoaded) {
                    if (EngageCache.projectModules.get(tabIndex) == AppConstants.postsModule) {
                        moduleTitle = getString(R.string.str_posts);
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.wikisModule) {
                        moduleTitle = AppSettings.wikisPlural;
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.chatModule) {
                        moduleTitle = getString(R.string.str_messenger);
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.pagesModule) {
                        // A pages landing module shows pagesTitle only to non-members of private
                        // teams; members get an empty title.
                        if (!project.isMember && project.isPrivate)
                            moduleTitle = project.pagesTitle;
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.calendarModule) {
                        moduleTitle = getString(R.string.str_calendar);
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.feedsModule) {
                        moduleTitle = getString(R.string.str_feeds_module_title);
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.mediaGalleryModule) {
                        moduleTitle = AppSettings.mediaGalleryPlural;
                    } else if (EngageCache.projectModules.get(project.selectedTabIndex) == AppConstants.trackersModule) {
                        moduleTitle = AppSettings.trackersPlural;
                    } else {
                        moduleTitle = getString(EngageCache.projectModules.get(project.selectedTabIndex));
                    }
                }
            }
            toolbarView.setTitle(moduleTitle, activityRef.get(), true);
        }

        toolbarView.addAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, activityRef.get());
        TextView menuView = toolbarView.getTextAction(R.drawable.main_menu_logo);
        if (menuView != null && sideDrawer != null) {
            menuView.setVisibility(View.VISIBLE);
            sideDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

                @Override
                public void onDrawerStateChange(int oldState, int newState) {
                    if (newState == 8 || newState == 4)
                        refreshNavigationList();
                }
            });
        }

        ImageView uploadView = toolbarView.getImageAction(R.drawable.md_upload);
        if (uploadView != null)
            uploadView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there is no drawer_layout view. Opening refreshes the cached team and the
     * module list; closing does neither.
     */
    protected void toggleRightDrawer() {
        if (findViewById(R.id.drawer_layout) != null) {
            if (((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END)){
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.END);
            } else {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.END);
                if (project != null)
                    EngageCache.getInstance().refreshProject(activityRef.get(), project);
                refreshNavigationList();
            }
        }

    }
    
    /**
     * The argument is the team key passed by the upload check and is used for a TeamsCache lookup.
     * The message names the team when it is cached and is generic otherwise.
     */
    private void showRestrictedDialog(final String folderId) {
        MediaAlbum conv = TeamsCache.getProject(folderId);
        String message = getString(R.string.str_disbale_upload_access);

        if (conv != null)
            message =  String.format(getString(R.string.str_restricted_access), conv.label);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());

        android.support.v7.app.AlertDialog deleteDialog = builder.create();
        deleteDialog.show();
    }

    @Override
    public void onItemTapped(String selectedId) {


    }

}
