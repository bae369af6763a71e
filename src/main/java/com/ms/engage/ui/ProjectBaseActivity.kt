/*
 * Base activity for a project's screens. It builds the right-hand options drawer that lists the
 * project's actions, routes drawer taps and compose-menu choices to the matching screens, and
 * handles joining the project. In onCreate, readLaunchExtras resolves projectId and project from
 * the intent extras. setupContentView then either installs the menu drawer and fills it through
 * refreshOptionsList, or locks the drawer closed. refreshOptionsList turns
 * EngageCache.projectActions into labels and icons, uses updateTabTitle to find the row for this
 * concrete screen type, and adds profile and join header rows. A tap goes to onItemClick, which
 * starts the target activity after prepareNavigation and then usually finishes this one; joining
 * sends ApiRequests.joinProject with request type 126, and intercept handles the reply.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.BoolRes
import com.ms.engage.Engage
import com.ms.engage.EngageApp
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.AppSettings
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeatureFlags
import com.ms.engage.model.MailFolder
import com.ms.engage.model.MediaAlbum
import com.ms.engage.model.TaskCache
import com.ms.engage.model.TeamsCache
import com.ms.engage.reactactivity.RoosterReactActivity
import com.ms.engage.service.AudioExoService
import com.ms.engage.ui.feed.team.ProjectWallScreen
import com.ms.engage.ui.trackers.TrackersListView
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.ToastUtil
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference

/**
 * Behaviour here depends on the concrete screen type of the instance: updateTabTitle, onItemClick,
 * refreshOptionsList and openConversationScreen use `this is ...` checks. A screen type added
 * below this class is only highlighted in the drawer if updateTabTitle gets a branch for it.
 */
@SuppressLint("Registered")
open class ProjectBaseActivity : HomeScreen(), AdapterView.OnItemClickListener, SignInStateListener {

    /**
     * Drawer list of project actions found inside nav_view. It is set only by setupContentView
     * with menuDrawer true. refreshOptionsList dereferences it with !!, so it must be set before
     * the list is refreshed with a known project.
     */
    private var listView: ListView? = null
    /**
     * Weak reference to this activity, set first in onCreate. Contexts for intents, dialogs and
     * toasts are taken from activityRef!!.get(), so it must be set before those methods run.
     * ensureActivityRef rebuilds it when it is unset or cleared.
     */
    private var activityRef: WeakReference<ProjectBaseActivity>? = null
    /**
     * Project shown by this screen, looked up by projectId in TeamsCache by readLaunchExtras. It
     * is null when the id is not cached and the launch is not from a link. Many methods use
     * project!! and require it to be set.
     */
    @JvmField
    protected var project: MediaAlbum? = null
    /**
     * Id taken from the first extras key present in readLaunchExtras; it stays empty when none is
     * present. It keys EngageCache.joinRequestTeams and is passed on to most launched screens.
     */
    @JvmField
    protected var projectId = ""
    /**
     * From the FROM_LINK extra. When it is set and the id is not cached, TeamsCache.selected
     * becomes the project. It is forwarded to the wall, summary, members and idea screens.
     */
    @JvmField
    protected var fromLink = false
    /**
     * From the fromChat extra. When set, the start-chat compose choice finishes this screen
     * instead of opening a conversation.
     */
    private var fromChat = false
    /**
     * Header row with the project's name, avatar and last-activity time. createProfileHeader
     * inflates it once, and refreshOptionsList removes and re-adds it on every refresh.
     */
    private var profileHeaderView: View? = null
    /**
     * From the isAdhoc extra, false when absent. When true, refreshOptionsList adds no
     * projectActions rows, so only the members and settings rows can appear.
     */
    private var isAdhoc = false
    /**
     * From the isProjectLanding extra. When true, onItemClick returns before its final close step,
     * so a tap never finishes this screen there.
     */
    @JvmField
    protected var isProjectLanding = false
    /** Set by the team page on the screen it hosts in a tab, when the next launch comes from the team page itself. */
    @JvmField
    var isParentLaunch = false
    /**
     * Join prompt row built by createJoinFooter. For non-members it is removed and rebuilt on
     * every refresh; for members it is only removed.
     */
    private var joinHeaderView: View? = null
    /**
     * Compose menu entries for the bottom sheet, rebuilt by loadComposeItems from
     * EngageUtils.getFilteredMenuItems. onTouch adds or removes the start-chat entry before
     * showing the sheet.
     */
    @JvmField
    protected var tabNames: java.util.ArrayList<String>? = null
    /**
     * Value of the type extra, or -1 when absent. updateTabTitle compares it with 0 and 1 to tell
     * a PostView showing posts from one showing wikis. These are the values openPostView sends.
     */
    private var postType = -1
    /**
     * Label of the drawer row for the screen now shown, set by setupContentView and
     * updateTabTitle. onItemClick compares taps with it, so picking the current row keeps the
     * screen instead of relaunching it.
     */
    private var currentTab = ""
    /**
     * Constant true. createJoinFooter checks it to choose between the two public department join
     * texts.
     */
    private val supportsDeptPages = true
    private var selectedTagIndex = -1
    /**
     * Filter codes from the mediaGalleryFilters extra, empty by default. openMediaGallery
     * translates them into EngageCache.mediaFilterString.
     */
    private var mediaGalleryFilters: String? = ""
    /**
     * Title of the drawer row marked as selected. setupContentView sets it from the landing page,
     * and onItemClick compares taps with it to close the screen when the same row is tapped again.
     * refreshOptionsList replaces a value equal to the str_pages text with the project's
     * pageLabel.
     */
    var selectedTitle = ""
    /**
     * Container id last passed to showProjectFragment. A successful join response calls
     * showProjectFragment again with it, so it holds -1 until that method has run once.
     */
    private var pendingFragmentId = -1

    /**
     * Order matters here. activityRef is set before the base setup runs, the locale is applied
     * next, and readLaunchExtras comes last. readLaunchExtras fills projectId and project, or
     * finishes the screen when the intent carries no extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activityRef = WeakReference(this)
        super.onCreate(savedInstanceState)
        EngageUtils.setAppLocale(this)
        readLaunchExtras()
    }

    override fun onStart() {
        super.onStart()
        // Project images are requested from EngageCache only when a project is known and
        // EngageCache.projectActions is still empty. Screens started while actions are already
        // cached skip the load.
        if (project != null && EngageCache.projectActions.isEmpty()) EngageCache.getInstance().loadProjectImages(activityRef!!.get(), project)
        Log.d("ProjectBaseActivity", "onStart()")
    }

    /**
     * Runs the base handling first and always returns its response. This override adds work only
     * for join requests, which use request type 126, as the comments below describe.
     */
    override fun intercept(transaction: Request2): Response2 {
        val responseMap = transaction.request.responseMap
        var contentAsString: CharSequence? = null
        val response = super.intercept(transaction)
        val reqId: Int = transaction.requestType
        // The progress dialog tagged PostView.progressTag is dismissed for every response,
        // cancelled ones included. This is the dialog shown before joinProject and
        // fetchProjectDetails.
        ProgressDialogHelper.dismiss(activityRef!!.get(), PostView.progressTag)
        // Cancelled responses get only the base handling of super.intercept above.
        if (!response.isCancelled) {
            if (response.isError) {
                // Error responses also dismiss any dialog tagged DIALOG, whatever the request
                // type.
                ProgressDialogHelper.dismiss(this, "DIALOG")
                contentAsString = response.message
                // An error code of 1003, compared case-insensitively after trimming, clears the
                // message, so no join error text is posted for it.
                if (response.code != null && response.code.trim { it <= ' ' }.isNotEmpty() && response.code.equals("1003", ignoreCase = true)) contentAsString = null
                // For join errors the message goes through the handler as what = -1, unless it is
                // empty or equals the group_info_not_available text. Other errors get only the
                // base handling of super.intercept above.
                if (reqId == 126) {
                    if (contentAsString != null && contentAsString.toString().trim { it <= ' ' }.isNotEmpty()) {
                        if (contentAsString != applicationContext.getString(StringResourceIds.group_info_not_available)) {
                            val message: Message = handler.obtainMessage(-1, 0, 0, contentAsString)
                            handler.sendMessage(message)
                        }
                    }
                }
            } else if (reqId == 126) {
                // The join response is handled here only when no error came back. 126 is the
                // request type this class passes to ApiRequests.joinProject, and every other
                // request type gets only the base handling of super.intercept above.
                val extraInfo = transaction.extraInfo as HashMap<String, Any>
                val mainKey = responseMap["data"] as HashMap<String, Any>
                if (activityRef!!.get() != null && mainKey["message"] != null) {
                    ToastUtil.showToast(activityRef!!.get(), mainKey["message"].toString(), 0)
                }
                // For a project marked addedProject that is not locked, the screen closes. As a
                // top-level activity it sets result 1016, flags EngageCache.finishedFromJoin and
                // finishes. Inside a parent it finishes and starts the parent's intent again,
                // which requires the parent to be a ProjectDetailsView.
                if (extraInfo["addedProject"] != null) {
                    val addedProject = extraInfo["project"] as MediaAlbum
                    if (!addedProject.isLocked) {
                        val parentActivity = parent
                        prepareNavigation()
                        if (parentActivity == null) {
                            setResult(1016)
                            EngageCache.finishedFromJoin = true
                            finish()
                        } else {
                            this.finish()
                            startActivity((parent as ProjectDetailsView).intent)
                        }
                    }
                }
                // Records the response message for this projectId, or an empty string when there
                // is none. createJoinFooter then shows it in joinSummary and hides the join button
                // for the project.
                EngageCache.joinRequestTeams[projectId] = mainKey["message"]?.toString() ?: ""
                // Shows the join fragment again in the last container used. This requires project
                // to be set and showProjectFragment to have run earlier.
                showProjectFragment(pendingFragmentId, project!!)
            }
        }

        return response
    }

    /**
     * Replaces the given container with a ProjectJoinFragment for the project and stores the
     * container id for intercept. commitAllowingStateLoss lets the commit run after state has been
     * saved. Any exception is only printed, which leaves the old content in place.
     */
    open fun showProjectFragment(fragmentId: Int, project: MediaAlbum) {
        val fragment = ProjectJoinFragment()
        fragment.project = project
        pendingFragmentId = fragmentId
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(fragmentId, fragment, "tag")
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("SameParameterValue")
    fun setupContentView(layoutResID: Int, menuDrawer: Boolean) {
        if (menuDrawer) {
            super.setupMenuDrawer(layoutResID)
            val navView: View = findViewById(ViewIds.nav_view)
            listView = navView.findViewById<View>(ViewIds.options_list_id) as ListView
            listView!!.onItemClickListener = activityRef!!.get()
            // The initial drawer title comes from the project's landing page. A set index with the
            // primary or secondary landing type selects that action, and anything else selects the
            // first action. Example: landingPageIndex 2 with PRIMARY_LANDING_TYPE picks
            // projectActions[2], while index -1 falls back to projectActions[0].
            if (EngageCache.projectActions.isNotEmpty() && project != null) {
                val index = project?.landingPageIndex ?: -1
                val selPageType = project?.landingPageType
                if (index != -1 && selPageType != null && (selPageType == AppConstants.PRIMARY_LANDING_TYPE || selPageType == AppConstants.SECONDARY_LANDING_TYPE)) {
                    currentTab = getString(EngageCache.projectActions[index])
                    selectedTitle = currentTab
                } else {
                    currentTab = getString(EngageCache.projectActions[0])
                    selectedTitle = currentTab
                }
            }
            // Retries the project lookup, because refreshOptionsList does nothing while project is
            // null.
            if (project == null) readLaunchExtras()
            refreshOptionsList()
        } else {
            super.setContentView(layoutResID)
            val drawerLayout: DrawerLayout = findViewById(ViewIds.drawer_layout)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        showComposeButton()
    }

    /**
     * Checks whether the action string with this resource id names the screen now shown. On a
     * match it sets currentTab to that tab's label and returns true. The settings string returns
     * true on any screen, and everything else returns false. Example: on a PostView with postType
     * 1, str_wikis sets currentTab to AppSettings.wikisPlural and returns true, while str_posts
     * falls through every branch and returns false.
     */
    private fun updateTabTitle(tabIndex: Int): Boolean {
        val tabString = getString(tabIndex)
        if (tabString.equals(getString(StringResourceIds.tab_members_str), ignoreCase = true) && this is ProjectMembersScreen) {
            currentTab = getString(StringResourceIds.tab_members_str)
        } else if (tabString.equals(
                getString(StringResourceIds.tab_feeds_str),
                ignoreCase = true
            ) && this is ProjectWallScreen
        ) {
            currentTab = getString(StringResourceIds.tab_feeds_str)
        } else if (tabString.equals(getString(StringResourceIds.str_files), ignoreCase = true) && this is DocsListActivity) {
            currentTab = getString(StringResourceIds.str_files)
        } else if ((tabString.equals(getString(StringResourceIds.str_tasks), ignoreCase = true) || tabString.equals(
                TaskCache.pluralLabel,
                ignoreCase = true
            )) && this is TaskListNewScreen
        ) {
            currentTab = getString(StringResourceIds.str_tasks)
        } else if (tabString.equals(getString(StringResourceIds.str_posts), ignoreCase = true) && this is PostView && this.postType == 0) {
            currentTab = getString(StringResourceIds.str_posts)
        } else if (tabString.equals(
                getString(StringResourceIds.str_wikis),
                ignoreCase = true
            ) && this is PostView && this.postType == 1
        ) {
            currentTab = AppSettings.wikisPlural
        } else if (tabString.equals(getString(StringResourceIds.settings_str), ignoreCase = true)) {
            return true
        } else {
            // The pages text or the project's own pageLabel matches any of the three page screen
            // types, and currentTab takes the pageLabel. This branch requires project to be set.
            if ((tabString.equals(getString(StringResourceIds.str_pages), ignoreCase = true)
                    || tabString.equals(project!!.pageLabel, ignoreCase = true))
                && (this is NewReaderPostDetailActivityAsLandingPage || this is PageDetailActivity || this is CompanyInfoActivity)
            ) {
                currentTab = project!!.pageLabel
                return true
            }
            if ((tabString.equals(AppSettings.ideasLabel, ignoreCase = true) || tabString.equals(
                    getString(StringResourceIds.str_ideas),
                    ignoreCase = true
                )) && this is IdeaListView
            ) {
                currentTab = getString(StringResourceIds.str_ideas)
            } else if (tabString.equals(getString(StringResourceIds.str_messenger), ignoreCase = true) && this is MAComposeScreen) {
                currentTab = getString(StringResourceIds.str_messenger)
            } else if (tabString.startsWith(getString(StringResourceIds.str_calendar)) && this is RoosterReactActivity) {
                currentTab = getString(StringResourceIds.str_calendar)
                return true
            } else if ((tabString.equals(
                    AppSettings.mediaGalleryLabel,
                    ignoreCase = true
                ) || tabString.startsWith(getString(StringResourceIds.str_media_galleries))) && this is MediaGalleryListActivity
            ) {
                currentTab = AppSettings.mediaGalleryLabel
            } else {
                // Trackers is the last candidate. A string that is neither the trackers label nor
                // starts with the module title returns false, and so does any screen that is not a
                // TrackersListView.
                if (!tabString.equals(AppSettings.trackersLabel, ignoreCase = true) && !tabString.startsWith(
                        getString(
                            StringResourceIds.str_trackers_module_title
                        )
                    )
                ) return false
                if (this !is TrackersListView) return false
                currentTab = AppSettings.trackersLabel
            }
        }
        return true
    }

    /**
     * Sets the base isExternalLaunch flag before finishing, the same flag prepareNavigation sets
     * before each launch from this class.
     */
    private fun closeScreen() {
        isExternalLaunch = true
        finish()
    }

    /**
     * Returns true when FEEDS_ACTION occurs anywhere in EngageCache.projectActions: index 0 is
     * checked first, then the rest in order. An empty or null list gives false. openComposeScreen
     * uses it to decide whether a generic compose action may be tied to this project.
     */
    private fun hasFeedsAction(): Boolean {
        var hasFeed = false
        var feedStatusAction: Int?
        if (EngageCache.projectActions != null && EngageCache.projectActions!!.size > 0) {
            feedStatusAction = EngageCache.projectActions!![0]
            if (feedStatusAction == AppConstants.FEEDS_ACTION) {
                hasFeed = true
            }
            if (!hasFeed) {
                for (i in 1 until EngageCache.projectActions!!.size) {
                    feedStatusAction = EngageCache.projectActions!![i]
                    if (feedStatusAction == AppConstants.FEEDS_ACTION) {
                        hasFeed = true
                        break
                    }
                }
            }
        }
        return hasFeed
    }

    /**
     * Opens the React calendar screen in calendarproject mode with the project's key and label. It
     * does nothing when project is null.
     */
    private fun openCalendar() {
        ensureActivityRef()
        project?.let { theProject ->
            val intent = Intent(activityRef!!.get(), RoosterReactActivity::class.java)
            intent.putExtra("conv_id", theProject.key)
            intent.putExtra("screenType", "calendarproject")
            intent.putExtra("conv_name", theProject.label)
            prepareNavigation()
            startActivity(intent)
        }
    }


    /**
     * Inflates the header only once, but on every call it rebinds the name, the last-activity
     * time, the avatar shape and the image, and sets the click that opens the project summary. It
     * requires project to be set.
     */
    private fun createProfileHeader() {
        if (profileHeaderView == null) profileHeaderView =
            LayoutInflater.from(activityRef!!.get())
                .inflate(R.layout.team_profile_heder_layout, null, false)
        profileHeaderView!!.findViewById<View>(ViewIds.profile_layout).setOnClickListener { openProjectSummary() }
        val profileImage = profileHeaderView!!.findViewById<View>(ViewIds.profile_image) as SimpleDraweeView
        (profileHeaderView!!.findViewById<View>(ViewIds.project_name) as TextView).text = project!!.label
        (profileHeaderView!!.findViewById<View>(ViewIds.last_active_time) as TextView).text =
            (getString(StringResourceIds.last_activity) + " " + DateTimeUtils.getRelativeTime(
                project!!.timestamp
            ))
        profileImage.visibility = View.VISIBLE
        // When EngageUtils.getPhotoShape returns 2, the avatar is rounded as a circle. This only
        // happens when the image hierarchy already has rounding params to change.
        if (EngageUtils.getPhotoShape(activityRef!!.get()) == 2) {
            val roundingParams = profileImage.hierarchy.roundingParams
            if (roundingParams != null) {
                roundingParams.setRoundAsCircle(true)
                profileImage.hierarchy.roundingParams = roundingParams
            }
        }

        // A rating of 0 is replaced by EngageUiUtils.nextBackgroundColor() and stored on the
        // project. The 110 dp placeholder avatar for the project is then built.
        if (project!!.rating == 0) {
            project!!.rating = EngageUiUtils.nextBackgroundColor()
        }
        val defaultAvatarImage = EngageCache.createProjectAvatar(
            activityRef!!.get(), project, EngageUiUtils.dpToPx(
                activityRef!!.get(), 110f
            )
        )
        profileImage.hierarchy.setPlaceholderImage(defaultAvatarImage)


        // When useDefaultImage is false and the tag is non-null, the tag is loaded as the image
        // URL with each space replaced by %20; for example "a b.png" becomes "a%20b.png".
        // Otherwise an empty URI is set, leaving the placeholder avatar.
        if (!project!!.useDefaultImage) {
            val url = project!!.tag
            if (url != null) {
                profileImage.setImageURI(Regex(" ").replace(url, "%20"))
                return
            }
        }
        profileImage.setImageURI("")
    }

    /**
     * Handles a tap on a drawer row. The row view's tag holds the option label, which is compared
     * with localized action strings. Views without a tag are ignored.
     */
    override fun onItemClick(aView: AdapterView<*>, clickView: View, position: Int, id: Long) {
        var isHideDrawerRequired = true
        if (clickView.tag == null) return
        val opName = clickView.tag.toString()
        // Locked projects where isMember is false can only use wikis, pages and settings
        // directly. Every other action reopens the project through ProjectDummyActivity, passing
        // the tag and list position, which come back as selTag and selTagIndex.
        if (project!!.isLocked) {
            if (!project!!.isMember) {
                if (opName != getString(AppConstants.WIKIS_ACTION)
                    && opName != getString(AppConstants.PAGES_ACTION)
                    && opName != getString(AppConstants.SETTINGS_ACTION)
                ) {
                    toggleOptionsDrawer()
                    isHideDrawerRequired = false
                }
            }
        }
        // For a blocked tap on any screen other than MAGroupSettingsScreen, the project is
        // relaunched through ProjectDummyActivity. The screen then finishes, except a
        // NewReaderPostDetailActivity, which stays open. On MAGroupSettingsScreen nothing is
        // launched and the screen just finishes.
        if (!isHideDrawerRequired) {
            if (this !is MAGroupSettingsScreen) {
                val intent = Intent(this, ProjectDummyActivity::class.java)
                intent.putExtra("projectId", projectId)
                intent.putExtra("selTag", opName)
                intent.putExtra("selTagIndex", position)
                startActivity(intent)
                if (this is NewReaderPostDetailActivity) return
            }
            isExternalLaunch = true
            finish()
            return
        } else if (this.selectedTitle == opName) {
            closeScreen()
            return
        } else if (this.selectedTitle.equals(
                getString(AppConstants.FEEDS_ACTION),
                ignoreCase = true
            ) && getString(StringResourceIds.tab_feeds_str) == opName
        ) {
            closeScreen()
            return
        } else if (this.selectedTitle.equals(
                getString(AppConstants.CALENDAR_ACTION),
                ignoreCase = true
            ) && getString(StringResourceIds.str_calendar) == opName
        ) {
            closeScreen()
            return
        }
        // shouldClose stays true after another screen has been launched, so this one finishes at
        // the end. Tapping the current tab sets it false and only toggles the drawer.
        var shouldClose = true
        if (opName == getString(AppConstants.TASKS_ACTION) || opName == TaskCache.pluralLabel) {
            if (currentTab == getString(AppConstants.TASKS_ACTION) || currentTab == TaskCache.pluralLabel) shouldClose = false
            else openProjectTasks()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.FILES_ACTION)) {
            if (currentTab == opName) {
                shouldClose = false
                toggleOptionsDrawer()
            } else if (!EngageUtils.isBoxEnabled(activityRef!!.get())) {
                EngageUiUtils.showAlertDialog(
                    activityRef!!.get(),
                    getString(StringResourceIds.str_not_logged_into_box),
                    getString(
                        StringResourceIds.str_not_configured
                    )
                )
            } else {
                openOrFetchTeamFiles()
                toggleOptionsDrawer()
            }
        } else if (opName == getString(AppConstants.WIKIS_ACTION) || opName == AppSettings.wikisPlural) {
            if (currentTab == opName) shouldClose = false else openPostView(2)
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.POSTS_ACTION)) {
            if (currentTab == opName) shouldClose = false else openPostView(1)
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.FEEDS_ACTION) || opName == getString(StringResourceIds.tab_feeds_str)) {
            if (currentTab == getString(AppConstants.FEEDS_ACTION) || currentTab
                == getString(StringResourceIds.tab_feeds_str)
            ) shouldClose = false else openProjectWall()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.MEMBERS_ACTION)) {
            if (currentTab == opName) shouldClose = false else openProjectMembers()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.IDEAS_ACTION)) {
            if (currentTab == opName) shouldClose = false else openIdeaList()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.SETTINGS_ACTION)) {
            if (currentTab == opName) shouldClose = false else openGroupSettings()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.PAGES_ACTION) || opName == project!!.pageLabel) {
            if (currentTab == getString(AppConstants.PAGES_ACTION) || currentTab == project!!.pageLabel) shouldClose = false
            else openCompanyInfo()
            toggleOptionsDrawer()
        } else if (opName == getString(StringResourceIds.share_an_update)) {
            openComposeScreen(opName)
        } else if (opName == getString(StringResourceIds.str_join)) {
            toggleOptionsDrawer()
            shouldClose = false
            if (Engage.isGuest) {
                ToastUtil.showToast(
                    activityRef!!.get(),
                    getString(StringResourceIds.not_authorized),
                    0
                )
            } else {
                ProgressDialogHelper.showProgress(
                    activityRef!!.get(),
                    getString(StringResourceIds.processing_str), true, false,
                    PostView.progressTag
                )
                ApiRequests.joinProject(activityRef!!.get(), project, 126)
                toggleOptionsDrawer()
            }
        } else if (opName == getString(AppConstants.CHAT_ACTION)) {
            if (project!!.isMember) {
                if (currentTab == opName) {
                    shouldClose = false
                    toggleOptionsDrawer()
                } else {
                    toggleOptionsDrawer()
                    openConversationScreen()
                }
            } else {
                showProjectTasks(true)
                toggleOptionsDrawer()
            }
        } else if (opName == getString(AppConstants.CALENDAR_ACTION) || opName == getString(StringResourceIds.str_calendar)) {
            // The calendar row counts as the current tab when currentTab starts with the tapped
            // label.
            if (currentTab.startsWith(opName)) shouldClose = false else openCalendar()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.MEDIA_GALLERY_ACTION) || opName == AppSettings.mediaGalleryLabel) {
            if (currentTab == opName) shouldClose = false else openMediaGallery()
            toggleOptionsDrawer()
        } else if (opName == getString(AppConstants.TRACKERS_ACTION) || opName == AppSettings.trackersLabel) {
            if (currentTab == opName) shouldClose = false else openTrackers()
            toggleOptionsDrawer()
        }
        // On CompanyInfoActivity with a known projectId, a tap whose selectedTitle is not the
        // pages text reports RESULT_OK to the caller.
        if (this is CompanyInfoActivity && projectId.isNotEmpty() && !selectedTitle.equals(
                getString(StringResourceIds.str_pages), ignoreCase = true
            )
        ) setResult(RESULT_OK)
        // Landing screens always stay open. Otherwise a top-level screen closes when shouldClose
        // is true, and a screen hosted in a parent activity stays.
        if (isProjectLanding) return
        if (parent == null && shouldClose) closeScreen()
    }

    private fun openTrackers() {
        // Trackers and media galleries open only for a known project that is unlocked or has
        // isMember set. Otherwise the tap is ignored.
        if (!(project != null && (project!!.isMember || !project!!.isLocked))) return
        val intent = Intent(activityRef!!.get(), TrackersListView::class.java)
        intent.putExtra("projectId", projectId)
        // The name extra is sent empty; the screen gets the project only through projectId.
        intent.putExtra("projectName", "")
        prepareNavigation()
        startActivity(intent)
    }

    private fun openMediaGallery() {
        if (!(project != null && (project!!.isMember || !project!!.isLocked))) return
        val intent = Intent(activityRef!!.get(), MediaGalleryListActivity::class.java)
        intent.putExtra("projectId", projectId)
        intent.putExtra("projectName", "")
        // Each known code found in mediaGalleryFilters adds a fixed index, and the indexes are
        // joined with commas into EngageCache.mediaFilterString. Example: "4,5" yields "0,2". The
        // checks use contains on the whole string. An empty value leaves mediaFilterString
        // unchanged.
        if (mediaGalleryFilters!!.isNotEmpty()) {
            val filtersList = java.util.ArrayList<String>()
            if (mediaGalleryFilters!!.contains("4")) {
                filtersList.add("0")
            }
            if (mediaGalleryFilters!!.contains("6")) {
                filtersList.add("1")
            }
            if (mediaGalleryFilters!!.contains("5")) {
                filtersList.add("2")
            }
            if (mediaGalleryFilters!!.contains("2,8")) {
                filtersList.add("3")
            }
            EngageCache.mediaFilterString = TextUtils.join(",", filtersList)
        }
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Handles the compose menu entries, whose tag holds the chosen label, and the join button;
     * other views go to the base onClick. Entries are matched by exact text or by prefix of
     * localized strings, so the order of the checks decides which branch wins.
     */
    override fun onClick(v: View?) {
        val intent: Intent
        when (v!!.id) {
            ViewIds.compose_title, ViewIds.compose_image -> {
                val tag = v.tag as String
                if (tag.equals(getString(StringResourceIds.create_a_note), ignoreCase = true)) {
                    EngageUiUtils.showNoteDialog(activityRef!!.get(), null, 538)
                } else if (tag.startsWith(getString(StringResourceIds.str_set_reminder))) {
                    // Reminders are refused with a toast when EngageUtils.isFirstItemEmpty() is
                    // true. Otherwise the React screen opens in setreminder mode for projectId.
                    if (EngageUtils.isFirstItemEmpty()) {
                        val bEngApp: EngageApp = EngageApp.baseAppInstance.get()!!
                        EngageUtils.showToast(
                            bEngApp.applicationContext, getString(
                                StringResourceIds.str_not_allowed_to_create_event
                            ), 1
                        )
                        return
                    }
                    intent = Intent(this, RoosterReactActivity::class.java)
                    intent.putExtra("eventID", "")
                    intent.putExtra("conv_id", projectId)
                    intent.putExtra("screenType", "setreminder")
                    startActivity(intent)
                } else if (tag.equals(getString(StringResourceIds.add_a_todo), ignoreCase = true)) {
                    EngageUiUtils.showAddTodoDialog(activityRef!!.get())
                } else if (tag.startsWith(getString(StringResourceIds.str_create_a))) {
                    // Within the str_create_a prefix, wiki and poll go to the compose screen and
                    // write-a-post goes to the share screen. Any other create entry falls through
                    // to the task editor below.
                    if (tag.equals(getString(StringResourceIds.create_a_wiki), ignoreCase = true) || tag.equals(
                            getString(StringResourceIds.str_create_a_poll),
                            ignoreCase = true
                        )
                    ) {
                        openComposeScreen(tag)
                        return
                    } else if (tag.equals(
                            getString(StringResourceIds.str_write_a_post),
                            ignoreCase = true
                        )
                    ) {
                        if (tag.equals(
                                getString(StringResourceIds.str_write_a_post),
                                ignoreCase = true
                            )
                        ) openShareScreen(tag)
                        return
                    }
                    intent = Intent(activityRef!!.get(), AdvancedTaskDetails::class.java)
                    intent.putExtra("feed_to_task", false)
                    // The task is pre-assigned to the project only for visible, non-company,
                    // text-enabled projects the user belongs to or that are unlocked.
                    if (project != null && !EngageUtils.isVisibleForFilter(project)) {
                        if (!project!!.isCompanyPage) {
                            if (project!!.isTextEnabled) {
                                if (project!!.isMember || TeamsCache.allConversations
                                        .contains(project) || !project!!.isLocked
                                ) intent.putExtra("createTaskForProjectID", project!!.key)
                            }
                        }
                    }
                    prepareNavigation()
                    startActivity(intent)
                } else {
                    // Media uploads target this project only when EngageUtils.canAccessProject
                    // allows it and the project's features include the media galleries text.
                    // Otherwise the upload dialog opens with no project.
                    if (tag == getString(StringResourceIds.add_to_media_lib)) {
                        if (project != null && EngageUtils.canAccessProject(project)) {
                            if (project!!.features.contains(getString(StringResourceIds.str_media_galleries)))
                                EngageUiUtils.showMediaUploadDialog(this, projectId)
                            else
                                EngageUiUtils.showMediaUploadDialog(this, null)
                        } else
                            EngageUiUtils.showMediaUploadDialog(this, null)
                        return
                    } else if (tag.startsWith(getString(StringResourceIds.start_chat))) {
                        // Start chat with no project, or with isMember set, finishes this
                        // screen if it was opened from chat. Otherwise it opens the conversation
                        // screen. When isMember is false it opens tasks in chat mode
                        // instead.
                        if (project == null) {
                            if (fromChat) {
                                isExternalLaunch = true
                                finish()
                                return
                            }
                        } else if (!project!!.isMember) {
                            showProjectTasks(true)
                            toggleOptionsDrawer()
                            return
                        } else {
                            if (fromChat) {
                                isExternalLaunch = true
                                finish()
                                return
                            }
                        }
                        openConversationScreen()
                    } else if (tag.startsWith(getString(StringResourceIds.str_post_photo_video))) {
                        // Photo or video entries open the document chooser with the project's
                        // language, or with null when there is no project.
                        val lang = if (project != null) project!!.language else null
                        EngageUiUtils.showDocsChooserDialog(activityRef!!.get(), lang, projectId)
                        return
                    } else if (tag.startsWith(getString(StringResourceIds.str_plan_an_event))) {
                        // With a project, events require EngageUtils.hasPendingTeam() to be true,
                        // and any event requires EngageUtils.isFirstItemEmpty() to be false. Both
                        // refusals show the same toast. The conversation id and name are added
                        // only for projects with hasConversationFlag.
                        if (project != null && !EngageUtils.hasPendingTeam()) {
                            EngageUtils.showToast(
                                activityRef!!.get(),
                                getString(StringResourceIds.str_not_allowed_to_create_event),
                                1
                            )
                            return
                        }
                        if (EngageUtils.isFirstItemEmpty()) {
                            EngageUtils.showToast(
                                activityRef!!.get(),
                                getString(StringResourceIds.str_not_allowed_to_create_event),
                                1
                            )
                            return
                        }
                        intent = Intent(this, RoosterReactActivity::class.java)
                        intent.putExtra("eventID", "")
                        intent.putExtra("screenType", "createevent")
                        if (project != null) {
                            if (project!!.hasConversationFlag) {
                                intent.putExtra("conv_id", project!!.key)
                                intent.putExtra("conv_name", project!!.label)
                            }
                        }
                        startActivity(intent)
                        return
                    } else {
                        openComposeScreen(tag)
                        return
                    }
                }
            }
            // Guests are refused, and taps while offline do nothing. For a locked project an empty
            // entry is put into joinRequestTeams at once, so the next createJoinFooter hides the
            // button before the reply arrives. intercept later stores the response message there.
            ViewIds.join_btn -> {
                if (Engage.isGuest) {
                    ToastUtil.showToast(
                        activityRef!!.get(),
                        getString(StringResourceIds.not_authorized),
                        0
                    )
                    return
                }
                if (EngageUtils.isNetworkConnected(activityRef!!.get())) {
                    ProgressDialogHelper.showProgress(
                        activityRef!!.get(),
                        getString(StringResourceIds.processing_str), true, false,
                        PostView.progressTag
                    )
                    ApiRequests.joinProject(activityRef!!.get(), project, 126)
                    if (project!!.isLocked) EngageCache.joinRequestTeams[projectId] = ""
                }
            }
            else -> super.onClick(v)
        }
    }

    /**
     * Takes the project id from the first key found among projectId, projectID, id, conv_id and
     * project_id; with both id and conv_id present, id wins. It then reads the optional flags and
     * looks the project up. With no extras at all the screen is closed. setupContentView and
     * toggleOptionsDrawer call it again while project is null, so the flags are reread on each
     * call.
     */
    fun readLaunchExtras() {
        val intent: Intent = intent
        val appLinkData = intent.extras
        if (appLinkData != null) {
            if (appLinkData.containsKey("projectId")) projectId =
                appLinkData.getString("projectId", "")
            else if (appLinkData.containsKey("projectID")) projectId =
                appLinkData.getString("projectID", "")
            else if (appLinkData.containsKey("id")) projectId = appLinkData.getString("id", "")
            else if (appLinkData.containsKey("conv_id")) projectId =
                appLinkData.getString("conv_id", "")
            else if (appLinkData.containsKey("project_id"))
                projectId = appLinkData.getString("project_id")!!
            if (appLinkData.containsKey("FROM_LINK")) fromLink =
                appLinkData.getBoolean("FROM_LINK")
            if (appLinkData.containsKey("type")) postType = appLinkData.getInt("type")
            if (appLinkData.containsKey("isProjectLanding")) isProjectLanding =
                appLinkData.getBoolean("isProjectLanding")
            // The presence of selTag decides whether selTagIndex is read. selTagIndex defaults to
            // -1 when missing.
            if (appLinkData.containsKey("selTag")) selectedTagIndex =
                appLinkData.getInt("selTagIndex", -1)
            if (appLinkData.containsKey("mediaGalleryFilters")) mediaGalleryFilters =
                appLinkData.getString("mediaGalleryFilters")
            appLinkData.getBoolean("join")
            isAdhoc = appLinkData.getBoolean("isAdhoc")
            if (appLinkData.containsKey("fromChat")) fromChat =
                appLinkData.getBoolean("fromChat")
            // Looks the project up in the cache by id. It falls back to TeamsCache.selected only
            // for link launches; otherwise project stays null for an unknown id.
            project = TeamsCache.getProjectById(projectId)
            if (project == null && fromLink) project = TeamsCache.selected
        } else {
            closeScreen()
        }
    }

    /**
     * Called before each launch from this class. It marks the launch as external and, when the
     * activity is hosted inside a ProjectDetailsView, asks that parent to reload the project data.
     */
    fun prepareNavigation() {
        isExternalLaunch = true
        if (this.parent is ProjectDetailsView) (this.parent as ProjectDetailsView).reloadProjectData()
    }

    /**
     * Opens the project's root files folder when EngageCache already has it, and resets its unread
     * count to 0. Otherwise it shows a progress dialog and requests the project details, and
     * nothing opens in this call. It does nothing when project is null or the id is not in
     * TeamsCache.
     */
    private fun openOrFetchTeamFiles() {
        if (project != null && TeamsCache.getProjectById(projectId) != null) {
            val folder: MailFolder? = EngageCache.getInstance()
                .findFolder(projectId, project!!.language)
            if (folder != null) {
                folder.unreadCount = 0
                setMessageListener(folder)
            } else {
                ProgressDialogHelper.showProgress(
                    activityRef!!.get(), getString(
                        StringResourceIds.processing_str
                    ), true, false, PostView.progressTag
                )
                ApiRequests.fetchProjectDetails(
                    activityRef!!.get(),
                    project!!.language,
                    this.applicationContext
                )
            }
        }
    }

    /**
     * Starts TeamFiles on the folder's key with the share and shortcut flows off and the
     * project-action flag on.
     */
    private fun setMessageListener(mainFolder: MailFolder) {
        val context = activityRef!!.get()
        val intent = Intent(context, TeamFiles::class.java)
        intent.putExtra("intentDocId", mainFolder.key)
        intent.putExtra("isShareFlow", false)
        intent.putExtra("isShortcutFlow", false)
        intent.putExtra("isFromProjectAction", true)
        intent.putExtra("projectId", projectId)
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Builds the join prompt row. The text is the project description when that is non-empty.
     * Otherwise it depends on the locked state and sortOrder: 1, 2 and 3 select the team, company
     * and department labels, and any other value uses the literal Opportunity.
     */
    private fun createJoinFooter(): View? {
        val context = activityRef!!.get()!!
        val li = context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        joinHeaderView = li.inflate(R.layout.join_footer_layout, null, false)
        joinHeaderView!!.visibility = View.VISIBLE
        val joinTxt = joinHeaderView!!.findViewById<View>(ViewIds.join_txt) as TextView
        val teamType: Int = project!!.sortOrder
        val isSpecialTeam = teamType == 3
        var msg: String? = null
        if (project!!.description != null && project!!.description!!.isNotEmpty()) msg =
            project!!.description.toString()
        else {
            if (project!!.isLocked) {
                val sT: String = AppSettings.teamLabel
                val dept: String = AppSettings.departmentLabel
                val company: String = AppSettings.companyLabel
                // Locked projects with sortOrder 1 or 2 that are flagged or not visible get the
                // special-team message with the quoted label and the type label. Visible,
                // unflagged ones get the private-team text, with the quoted label plus type label
                // in the first slot and the type label in the other three. Example: label Design
                // with sortOrder 1 fills the first slot with 'Design' followed by the team label.
                msg = when (teamType) {
                    1 -> {
                        if (project!!.flagged || !project!!.visible) String.format(
                            getString(StringResourceIds.str_special_team_join_msg),
                            "'" + project!!.label + "' ",
                            sT
                        )
                        else String.format(
                            getString(StringResourceIds.str_join_private_team),
                            "'" + project!!.label + "'" + " " + sT, sT, sT, sT
                        )
                    }
                    2 -> {
                        if (project!!.flagged || !project!!.visible) String.format(
                            getString(StringResourceIds.str_special_team_join_msg),
                            "'" + project!!.label + "' ",
                            company
                        )
                        else String.format(
                            getString(StringResourceIds.str_join_private_team),
                            "'" + project!!.label + "'" + " " + company,
                            company,
                            company,
                            company
                        )
                    }
                    3 -> {
                        String.format(getString(StringResourceIds.str_join_pvt_dept),
                            "'" + project!!.label + "'" + " " + dept,
                            dept,
                            dept
                        )
                    }
                    else -> {
                        String.format(
                            getString(StringResourceIds.str_join_private_team),
                            "'" + project!!.label + "'" + " " + "Opportunity",
                            "Opportunity",
                            "Opportunity",
                            "Opportunity"
                        )
                    }
                }
            } else {
                // Unlocked projects get a public text that takes the type label twice. sortOrder 3
                // uses the department text chosen by supportsDeptPages.
                msg = when (teamType) {
                    1 -> {
                        String.format(
                            getString(StringResourceIds.str_join_public_team),
                            AppSettings.teamLabel,
                            AppSettings.teamLabel
                        )
                    }
                    2 -> {
                        String.format(
                            getString(StringResourceIds.str_join_public_team),
                            AppSettings.companyLabel,
                            AppSettings.companyLabel
                        )
                    }
                    3 -> {
                        if (!supportsDeptPages) String.format(
                            getString(StringResourceIds.str_join_public_dept_old_server),
                            AppSettings.departmentLabel,
                            AppSettings.departmentLabel
                        )
                        else String.format(getString(StringResourceIds.str_join_public_dept),
                            AppSettings.departmentLabel,
                            AppSettings.departmentLabel
                        )
                    }
                    else -> {
                        String.format(
                            getString(StringResourceIds.str_join_public_team),
                            "Opportunity",
                            "Opportunity"
                        )
                    }
                }
            }
        }
        // The join button shows only for unflagged, visible projects whose sortOrder is not 3. Its
        // click reaches the join_btn branch of onClick.
        if (!project!!.flagged) {
            if (!project!!.visible || isSpecialTeam) {
                joinHeaderView!!.findViewById<View>(ViewIds.join_btn).visibility = View.GONE
            } else {
                joinHeaderView!!.findViewById<View>(ViewIds.join_btn).visibility = View.VISIBLE
                joinHeaderView!!.findViewById<View>(ViewIds.join_btn).tag = "from"
                joinHeaderView!!.findViewById<View>(ViewIds.join_btn).setOnClickListener(activityRef!!.get())
            }
        } else joinHeaderView!!.findViewById<View>(ViewIds.join_btn).visibility = View.GONE
        val joinRequests = EngageCache.joinRequestTeams

        // A recorded join request for this project hides the button again and shows the stored
        // message in joinSummary, even when that message is empty.
        if (joinRequests.containsKey(project!!.key)) {
            joinHeaderView!!.findViewById<View>(ViewIds.join_btn).visibility = View.GONE
            val mesg: String? = joinRequests[project!!.key]
            (joinHeaderView!!.findViewById<View>(ViewIds.joinSummary) as TextView).text = mesg
            joinHeaderView!!.findViewById<View>(ViewIds.joinSummary).visibility = View.VISIBLE
        }
        joinTxt.text = msg
        return joinHeaderView
    }

    /**
     * Closes the right-hand drawer when it is open. Otherwise it opens the drawer and rebuilds the
     * options list, rereading the extras first when project is still null. It does nothing without
     * a drawer_layout view.
     */
    fun toggleOptionsDrawer() {
        if (findViewById<View?>(ViewIds.drawer_layout) == null) return
        if ((findViewById<View>(ViewIds.drawer_layout) as DrawerLayout).isDrawerOpen(Gravity.END)) {
            (findViewById<View>(ViewIds.drawer_layout) as DrawerLayout).closeDrawer(Gravity.END)
        } else {
            (findViewById<View>(ViewIds.drawer_layout) as DrawerLayout).openDrawer(Gravity.END)
            if (project == null) readLaunchExtras()
            refreshOptionsList()
        }
    }

    /**
     * Shows the compose button when the layout has one, routes its touches to onTouch and loads
     * the menu entries, which may hide the button again.
     */
    override fun showComposeButton() {
        val compose_btn: View? = findViewById(ViewIds.compose_btn)
        if (compose_btn != null) {
            compose_btn.visibility = View.VISIBLE
            compose_btn.setOnTouchListener(activityRef!!.get())
            loadComposeItems()
        }
    }

    /**
     * Rebuilds tabNames from the filtered menu items. With no entries the compose button is
     * hidden. While AudioExoService has a current player, the button's bottom margin is set to 90
     * dp, but only under relative or linear layout params.
     */
    override fun loadComposeItems() {
        tabNames = java.util.ArrayList<String>(listOf(*EngageUtils.getFilteredMenuItems(activityRef!!.get())))
        if (tabNames!!.isEmpty()) {
            val compose_btn = findViewById<View>(ViewIds.compose_btn)
            compose_btn.visibility = View.GONE
        } else if (AudioExoService.currentPlayer() != null) {
            val compose_btn = findViewById<View>(ViewIds.compose_btn)
            val layoutParams = compose_btn.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.bottomMargin = EngageUiUtils.dpToPx(activityRef!!.get(), 90f)
            } else if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.bottomMargin = EngageUiUtils.dpToPx(activityRef!!.get(), 90f)
            }
        }
    }

    /**
     * Opens the project feed with its header shown, passing fromLink along. It requires project to
     * be set.
     */
    private fun openProjectWall() {
        val intent = Intent(activityRef!!.get(), ProjectWallScreen::class.java)
        intent.putExtra("showHeader", true)
        intent.putExtra("projectId", project!!.key)
        intent.putExtra("FROM_LINK", fromLink)
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Rebuilds the drawer: header rows first, then one row per cached project action, then the
     * members and settings rows when allowed, and finally the adapter with the selected position
     * and title. It returns at once while project is null.
     */
    private fun refreshOptionsList() {
        if (project == null) return

        //Remove header view
        if (listView!!.headerViewsCount != 0) listView!!.removeHeaderView(profileHeaderView)
        if (profileHeaderView != null) listView!!.addHeaderView(
            profileHeaderView
        ) else {
            createProfileHeader()
            listView!!.addHeaderView(profileHeaderView)
        }
        val optionsTags: ArrayList<Int> = ArrayList()
        val optionsList: ArrayList<String?> = ArrayList()
        // selectedPosition starts as the landing page index and becomes the index of each action
        // that updateTabTitle matches. On ProjectSummaryScreen every non-matching action resets it
        // to -1, so a match survives there only on the last action.
        var selectedPosition = project!!.landingPageIndex
        if (!isAdhoc) if (EngageCache.projectActions.size > 0) {
            for (i in 0 until EngageCache.projectActions.size) {
                // Feeds and calendar actions are labelled and iconed through their tab strings.
                // Pages, media galleries, trackers and wikis take the configurable labels.
                // Example: the FEEDS_ACTION entry shows the tab_feeds_str text and gets the icon
                // chosen for that string.
                val action: Int
                if (EngageCache.projectActions[i] == AppConstants.FEEDS_ACTION) action = StringResourceIds.tab_feeds_str
                else if (EngageCache.projectActions[i] == AppConstants.CALENDAR_ACTION) action = StringResourceIds.str_calendar
                else action = EngageCache.projectActions[i]!!
                var op: String?
                op =
                    if (getString(EngageCache.projectActions[i]!!).equals(getString(StringResourceIds.str_pages), ignoreCase = true)) project!!.pageLabel
                    else if (getString(EngageCache.projectActions[i]!!).equals(getString(StringResourceIds.str_media_galleries), ignoreCase = true)) AppSettings.mediaGalleryLabel
                    else if (getString(EngageCache.projectActions[i]!!).equals(getString(StringResourceIds.str_trackers_module_title), ignoreCase = true)) AppSettings.trackersLabel
                    else if (getString(EngageCache.projectActions[i]!!).equals(getString(StringResourceIds.str_wikis), ignoreCase = true)) AppSettings.wikisPlural
                    else getString(action)
                optionsList.add(op)
                optionsTags.add(getTabIcon(action))
                if (updateTabTitle(action)) {
                    selectedPosition = i
                } else if (activityRef!!.get() is ProjectSummaryScreen) selectedPosition = -1
            }
        }
        // These two rows are added even when isAdhoc skipped the action rows. Members needs
        // EngageUtils.isVisibleForFilter(project), and settings needs the project to be in
        // TeamsCache.allConversations.
        if (EngageUtils.isVisibleForFilter(project)) {
            optionsList.add(getString(StringResourceIds.tab_members_str))
            optionsTags.add(getTabIcon(StringResourceIds.tab_members_str))
        }
        if (TeamsCache.allConversations
                .contains(project)
        ) {
            optionsList.add(getString(StringResourceIds.settings_str))
            optionsTags.add(getTabIcon(StringResourceIds.settings_str))
        }
        // On the settings screen the last row is selected, which is the settings row when that row
        // was added.
        if (activityRef!!.get() is MAGroupSettingsScreen) selectedPosition = optionsTags.size - 1

        // No join footer is added in mode 7 for projects owned by Engage.systemOwner. Otherwise it
        // is rebuilt on every refresh unless isMember is set.
        if (!(EngageApp.getMode() == 7 && project!!.owner == Engage.systemOwner)) {
            if (project!!.isLocked) {
                if (project!!.isMember) {
                    if (listView!!.headerViewsCount != 0) listView!!.removeHeaderView(joinHeaderView)
                } else {
                    if (listView!!.headerViewsCount != 0) listView!!.removeHeaderView(joinHeaderView)
                    listView!!.addHeaderView(
                        createJoinFooter()
                    )
                }
            } else {
                if (project!!.isMember) {
                    if (listView!!.headerViewsCount != 0) listView!!.removeHeaderView(joinHeaderView)
                } else {
                    if (listView!!.headerViewsCount != 0) listView!!.removeHeaderView(joinHeaderView)
                    listView!!.addHeaderView(
                        createJoinFooter()
                    )
                }
            }
        }
        // The stored index is a list position from onItemClick, and that position counts header
        // rows added to the list. Two is subtracted to get an adapter row, so a stored 4 selects
        // row 2. It is -1 unless the extras held "selTag" (see readLaunchExtras), and
        // then it overrides every selection worked out above.
        if (selectedTagIndex != -1) selectedPosition = selectedTagIndex - 2

        // RightDrawerAdapter gets the labels, the icon ids and the selected row, and
        // setSelectedText then also marks the row by title.
        val adapter = RightDrawerAdapter(
            optionsList, optionsTags,
            selectedPosition,
            activityRef!!.get()
        )
        listView!!.adapter = adapter
        if (this.selectedTitle.equals(getString(StringResourceIds.str_pages), ignoreCase = true)) this.selectedTitle =
            project!!.pageLabel
        adapter.setSelectedText(this.selectedTitle)
    }

    /**
     * Set as the profile header's click action. It toggles the drawer after starting the summary.
     */
    @Suppress("unused")
    private fun openProjectSummary() {
        val intent = Intent(activityRef!!.get(), ProjectSummaryScreen::class.java)
        intent.putExtra("projectId", project!!.key)
        intent.putExtra("FROM_LINK", fromLink)
        prepareNavigation()
        startActivity(intent)
        toggleOptionsDrawer()
    }

    /**
     * Started for a result with request code 54.
     */
    private fun openGroupSettings() {
        val intent = Intent(activityRef!!.get(), MAGroupSettingsScreen::class.java)
        intent.putExtra("projectId", project!!.key)
        prepareNavigation()
        startActivityForResult(intent, 54)
    }

    private fun openProjectMembers() {
        val intent = Intent(activityRef!!.get(), ProjectMembersScreen::class.java)
        intent.putExtra("projectId", project!!.key)
        intent.putExtra("FROM_LINK", fromLink)
        intent.putExtra("showHeader", true)
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Type 1 opens PostView for posts with type extra 0. Type 2 opens wikis with type extra 1, in
     * PostView, or in PostViewOld when EngageUtils.isMinimumVersionMet is false. Any other value
     * opens PostView with only the id extra.
     */
    private fun openPostView(type: Int) {
        var intent = Intent(activityRef!!.get(), PostView::class.java)
        if (type == 1) {
            intent.putExtra("action", "Posts")
            intent.putExtra("type", 0)
        } else if (type == 2) {
            intent = Intent(
                activityRef!!.get(),
                if (EngageUtils.isMinimumVersionMet(activityRef!!.get())) PostView::class.java else PostViewOld::class.java
            )
            intent.putExtra("action", "Wikis")
            intent.putExtra("type", 1)
        }
        intent.putExtra("id", project!!.key)
        prepareNavigation()
        startActivity(intent)
    }


    /**
     * Resets the TaskCache groups before showing tasks. The chat fallbacks in onItemClick and
     * onClick call showProjectTasks directly and skip this reset.
     */
    private fun openProjectTasks() {
        TaskCache.resetGroups()
        showProjectTasks()
    }

    /**
     * Opens TaskListNewScreen for projectId with extra_info fixed at 7. isChat is added only for
     * the chat fallback.
     */
    private fun showProjectTasks(fromChat: Boolean = false) {
        val intent = Intent(activityRef!!.get(), TaskListNewScreen::class.java)
        intent.putExtra("fromProject", true)
        if (fromChat) intent.putExtra("isChat", true)
        intent.putExtra("extra_info", 7)
        intent.putExtra("hName", "")
        intent.putExtra("project_id", projectId)
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Opens the pages screen with the project's sortOrder as teamType and the str_pages text as
     * header.
     */
    private fun openCompanyInfo() {
        val context = activityRef!!.get()
        val intent = Intent(context, CompanyInfoActivity::class.java)
        intent.putExtra("projectId", project!!.key)
        intent.putExtra("isTemp", true)
        intent.putExtra("teamType", project!!.sortOrder)
        intent.putExtra("headerName", getString(StringResourceIds.str_pages))
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Opens ShareScreen with the chosen action, started for result 55. projectId is attached only
     * when the project exists, isVisibleForFilter is false, it is not a company page, and the user
     * is a member, has it in allConversations, or it is unlocked. Wikis and ideas also need
     * canCreateWiki or canCreateIdea. Other actions need a feeds action, and with
     * isVersion1301OrLater an award also needs AppSettings.teamAwardsEnabled.
     */
    private fun openComposeScreen(action: String?) {
        ensureActivityRef()
        val intent = Intent(activityRef!!.get(), ShareScreen::class.java)
        intent.putExtra("FILTER_STRING", action)
        if (action.equals(getString(StringResourceIds.create_a_wiki), ignoreCase = true)) {
            if (project != null && !EngageUtils.isVisibleForFilter(project)) {
                if (!project!!.isCompanyPage) {
                    if(project!!.canCreateWiki) {
                        if (project!!.isMember || (TeamsCache.allConversations
                                .contains(project)) || (!project!!.isLocked)
                        ) intent.putExtra("projectId", project!!.key)
                    }
                }
            }
        } else if (action.equals(getString(StringResourceIds.post_an_idea), ignoreCase = true)) {
            if (project != null && !EngageUtils.isVisibleForFilter(project)) {
                if (!project!!.isCompanyPage) {
                    if(project!!.canCreateIdea) {
                        if (project!!.isMember || (TeamsCache.allConversations
                                .contains(project)) || (!project!!.isLocked)
                        ) intent.putExtra("projectId", project!!.key)
                    }
                }
            }
        } else {
            if (project != null && !EngageUtils.isVisibleForFilter(project)) {
                if (!project!!.isCompanyPage && hasFeedsAction()) {
                    if (project!!.isMember || TeamsCache.allConversations
                            .contains(project) || !project!!.isLocked
                    ) {
                        if (EngageUtils.isVersion1301OrLater(activityRef!!.get()) && action.equals(
                                getString(StringResourceIds.str_give_an_award),
                                ignoreCase = true
                            )
                        ) {
                            if (AppSettings.teamAwardsEnabled) intent.putExtra("projectId", project!!.key)
                        } else intent.putExtra("projectId", project!!.key)
                    }
                }
            }
        }
        prepareNavigation()
        startActivityForResult(intent, 55)
    }

    private fun openConversationScreen() {
        ensureActivityRef()
        val intent: Intent
        // Only non-company projects with chat and isMember set open their own conversation.
        // Everything else opens the conversation list.
        if (project != null && !project!!.isCompanyPage && project!!.isMember && project!!.hasChat) {
            intent = Intent(activityRef!!.get(), MAComposeScreen::class.java)
            // On MAComposeScreen itself nothing opens.
            if (this is MAComposeScreen) return
            val projectKey = project!!.key
            if (projectKey != null && projectKey.trim { it <= ' ' }.isNotEmpty()) {
                // register the team conversation locally before opening it
                if (EngageCache.getConversation(project!!.key) == null) {
                    project!!.isCached = true
                    EngageCache.getInstance().addConversation(project)
                }
            }
            intent.putExtra("conv_id", project!!.key)
            intent.putExtra("isNewConversation", false)
            intent.putExtra("fromInfo", true)
            intent.putExtra("fromProject", true)
            // FROM_NOTIFICATION is added when isCached is false. A project registered just above
            // has isCached set to true, so it never gets this extra.
            if (!project!!.isCached) intent.putExtra("FROM_NOTIFICATION", true)
        } else {
            intent = Intent(activityRef!!.get(), MAConversationScreen::class.java)
        }
        prepareNavigation()
        startActivity(intent)
    }

    private fun openIdeaList() {
        val context = activityRef!!.get()
        val intent = Intent(context, IdeaListView::class.java)
        intent.putExtra("projectId", project!!.key)
        intent.putExtra("FROM_LINK", fromLink)
        intent.putExtra("showHeader", true)
        prepareNavigation()
        startActivity(intent)
    }

    /**
     * Works like openComposeScreen, but requires isFeedEnabled instead of a feeds action. It sets
     * isProject whenever a project exists, even when projectId is withheld.
     */
    private fun openShareScreen(action: String?) {
        ensureActivityRef()
        val intent = Intent(activityRef!!.get(), ShareScreen::class.java)
        intent.putExtra("FILTER_STRING", action)
        if (project != null) {
            if (!EngageUtils.isVisibleForFilter(project)) {
                if (project!!.isFeedEnabled && !project!!.isCompanyPage) {
                    if (project!!.isMember || TeamsCache.allConversations
                            .contains(project) || !project!!.isLocked
                    ) intent.putExtra("projectId", project!!.key)
                }
            }
            intent.putExtra("isProject", true)
        }
        prepareNavigation()
        startActivityForResult(intent, 55)
    }

    /**
     * The compose button fades to half opacity on press and back on release or cancel. On release
     * the start-chat entry is adjusted and the bottom sheet of tabNames is shown. Other views go
     * to the base handler. Every event returns true, so it is always reported as consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == ViewIds.compose_btn) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.startAnimation(
                    EngageUiUtils.createFadeAnimation(1f, 0.5f)
                )
                MotionEvent.ACTION_CANCEL -> v.startAnimation(
                    EngageUiUtils.createFadeAnimation(0.5f, 1f)
                )
                MotionEvent.ACTION_UP -> {
                    v.startAnimation(
                        EngageUiUtils.createFadeAnimation(0.5f, 1f)
                    )
                    if (v.id == ViewIds.compose_btn) {
                        // A guest, with chat enabled in FeatureFlags, on a project with hasChat
                        // gets the entries reloaded and start chat added when isChatEnabled is
                        // set. In the team health app the entry goes before the last one,
                        // otherwise at the end. For a project without chat the entry is removed
                        // instead.
                        if (Engage.isGuest && FeatureFlags.chatEnabled && project?.hasChat == true) {
                            if (project!!.isChatEnabled) {
                                loadComposeItems()
                                if (resources.getBoolean(BoolRes.isTeamHealthApp)) tabNames!!.add(
                                    tabNames!!.size - 1,
                                    getString(StringResourceIds.start_chat)
                                )
                                else tabNames!!.add(
                                    getString(
                                        StringResourceIds.start_chat
                                    )
                                )
                            }
                        } else if (project != null && !project!!.hasChat) tabNames!!.remove(
                            getString(
                                StringResourceIds.start_chat
                            )
                        )
                        val activity = activityRef!!.get()
                        // The sheet is shown only while EngageUiUtils.isActivityAlive reports the
                        // activity alive.
                        if (EngageUiUtils.isActivityAlive(activity)) EngageUtils.showBottomSheet(
                            activityRef!!.get(), tabNames
                        ).show()
                    }
                }
            }
        } else super.onTouch(v, event)
        return true
    }

    /**
     * Recreates activityRef when it is unset or its referent has been cleared. openCalendar,
     * openComposeScreen, openShareScreen and openConversationScreen call it first.
     */
    private fun ensureActivityRef() {
        if (activityRef == null || (activityRef ?: return).get() == null) {
            activityRef = WeakReference(this)
        }
    }

    /**
     * Maps an action string resource to its icon resource by comparing the localized text, mostly
     * case-insensitively; calendar, media gallery and trackers also match by prefix. Unmatched
     * strings fall back to the inbox icon, the same one used for the wall tab. Example:
     * tab_feeds_str, which has no branch here, gets the inbox icon unless its text equals one of
     * the earlier strings. It requires project to be set for the pageLabel check.
     */
    private fun getTabIcon(stringIndex: Int): Int {
        val tabString = getString(stringIndex)
        if (tabString.equals(getString(StringResourceIds.tab_members_str), ignoreCase = true)) {
            return StringResourceIds.far_fa_user
        } else if (tabString.equals(getString(StringResourceIds.tab_wall_str), ignoreCase = true)) {
            return StringResourceIds.far_fa_inbox
        } else if (tabString.equals(getString(StringResourceIds.str_files), ignoreCase = true)) {
            return StringResourceIds.far_fa_file
        } else if (tabString.equals(getString(StringResourceIds.str_tasks), ignoreCase = true) || tabString.equals(
                TaskCache.pluralLabel,
                ignoreCase = true
            )
        ) {
            return StringResourceIds.far_fa_tasks
        } else if (tabString.equals(getString(StringResourceIds.str_posts), ignoreCase = true)) {
            return StringResourceIds.far_fa_quote_left
        } else if (tabString.equals(getString(StringResourceIds.str_wikis), ignoreCase = true)) {
            return StringResourceIds.far_fa_file_word
        } else if (tabString.equals(getString(StringResourceIds.settings_str), ignoreCase = true)) {
            return StringResourceIds.far_fa_cog
        } else if (tabString.equals(getString(StringResourceIds.str_pages), ignoreCase = true) || tabString.equals(
                project!!.pageLabel,
                ignoreCase = true
            )
        ) {
            return StringResourceIds.far_fa_file
        } else if (tabString.equals(AppSettings.ideasLabel, ignoreCase = true) || tabString.equals(
                getString(StringResourceIds.str_ideas),
                ignoreCase = true
            )
        ) {
            return StringResourceIds.far_fa_lightbulb
        } else if (tabString.equals(getString(StringResourceIds.str_messenger), ignoreCase = true)) {
            return StringResourceIds.far_fa_comment
        } else if (tabString.startsWith(getString(StringResourceIds.str_calendar))) {
            return StringResourceIds.far_fa_calendar
        } else if (tabString.equals(
                getString(StringResourceIds.str_media_galleries),
                ignoreCase = true
            ) || tabString.startsWith(getString(StringResourceIds.str_media_gallery))
        ) {
            return StringResourceIds.far_fa_video
        } else if (tabString.equals(
                getString(StringResourceIds.str_trackers_module_title),
                ignoreCase = true
            ) || tabString.startsWith(getString(StringResourceIds.str_trackers_module_title))
        ) {
            return StringResourceIds.far_fa_table
        }

        return StringResourceIds.far_fa_inbox
    }

    companion object
}
