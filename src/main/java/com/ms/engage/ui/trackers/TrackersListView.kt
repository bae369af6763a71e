/*
 * Shows a user's trackers, either as two pager tabs (an all list and a pinned list) or, when
 * started with a "projectId" extra, as one project tracker fragment in a plain container. onCreate
 * picks the layout, reads the landing page and the compose options, then setupScreen builds the
 * header bar, chooses pager or project fragment, and wires the search box and compose button.
 * Header icons and sort popup rows all come back through onClick, which updates sortMode and makes
 * the current fragment reload. Network answers pass through intercept, which posts a message for
 * request types 575–577 and 579, and handleUI forwards those messages to whichever fragment
 * currentFragment returns.
 */
package com.ms.engage.ui.trackers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.EngageApp
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.database.SettingsStore
import com.ms.engage.model.AppSettings
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.TrackerModel
import com.ms.engage.model.TeamsCache
import com.ms.engage.ui.EditTextDebounce
import com.ms.engage.ui.FragmentUtils
import com.ms.engage.ui.ProjectBaseActivity
import com.ms.engage.ui.ProjectDetailsView
import com.ms.engage.ui.StringCallback
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.PressFeedback
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference

/**
 * Also acts as SignInStateListener: sign-in start opens the compose dialog, completion hides the
 * compose button by setting its alpha to 0, and failure brings it back to alpha 1.
 */
class TrackersListView : ProjectBaseActivity(), SignInStateListener {

    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var tabLayout: TabLayout
    lateinit var headerBar: HeaderBarManager
    /**
     * Stays null until setupPager runs, so in project view it is never set and currentFragment
     * uses the "project" tag instead.
     */
    private var viewPagerAdapter: TrackersPagerAdapter? = null
    /**
     * Only a starting value: setupScreen reads the label again and lower-cases it for the Dutch
     * locale before it becomes the header title.
     */
    private var trackerTypes = AppSettings.trackersPluralLabel
    lateinit var settingPref: SharedPreferences
    private var preferences: SharedPreferences? = null
    lateinit var instance: WeakReference<TrackersListView>
    /**
     * Set by createProfileHeader and showProjectTasks, cleared in onResume, and read in onPause to
     * decide whether the parent's paused state is consulted.
     */
    private var isAddClicked = false
    /**
     * Compose option labels built by refreshOptionsList and handed to the compose dialog when the
     * compose button is released.
     */
    private var filterNames: ArrayList<String>? = null
    /**
     * Copy of the "projectId" extra, used by openConversationScreen to look up the team and
     * exposed through getLaunchProjectId.
     */
    private var launchProjectId = ""
    /** The stored landing page ("domain_landing_page"), read when back leaves the screen. */
    private var landingPage = "D"
    /**
     * The sort popup that showSortPopup creates; onClick dismisses it after either sort row is
     * chosen, so those rows are only clickable while it exists.
     */
    private var dialog: Dialog? = null
    /**
     * Index of the selected pager tab: 0 for all trackers, 1 for pinned, matching the fragment
     * order in setupPager.
     */
    private var selectedFilter = 0
    private var isProjectView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setupScreen, which passes instance.get() to the header bar,
        // the touch listener and the dialogs.
        instance = WeakReference(this)
        var launchIntent = intent


        // The project layout is chosen only when the extra exists and is non-empty; any other
        // launch gets the menu drawer layout.
        if (launchIntent != null && launchIntent.extras != null && launchIntent.extras!!.getString("projectId") != null && launchIntent.extras!!.getString("projectId")!!.isNotEmpty()) {
            setupContentView(R.layout.tracker_navigation_layout, true)
        }
        else
            setupMenuDrawer(R.layout.mangonotes_layout)

        preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE)
        getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE)

        // Falls back to "D" when nothing is stored; onKeyDown compares this value with "TRACKER"
        // on back.
        val value = preferences!!.getString("domain_landing_page", "D")!!
        landingPage = value

        // Runs before setupScreen so filterNames is filled before the compose button can be
        // touched.
        refreshOptionsList()
        handleNotificationIntent(intent!!)
        readLaunchExtras()

        setupScreen()

    }

    private fun setupScreen() {
        // The header bar has to exist before setupHeaderBar clears it and adds actions.
        headerBar = HeaderBarManager(instance.get(), findViewById<View>(ViewIds.toolbar) as Toolbar)

        trackerTypes = AppSettings.trackersPluralLabel
        settingPref = getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE)
        // Uses the current selectedFilter (0) as default, so a first launch opens the all-trackers
        // tab.
        selectedFilter =
            settingPref.getInt("default_tracker_filter", selectedFilter)
        val language = settingPref.getString("user_locale", getString(StringResourceIds.default_lang))!!
        if (language.equals(AppConstants.localeDutch, ignoreCase = true)) {
            trackerTypes = trackerTypes.toLowerCase()
        }

        if(intent.extras?.containsKey("projectId") == true) {
            val projectId: String = intent.extras!!.getString("projectId","")
            this.projectId = projectId
            launchProjectId = projectId
            // This flag changes back navigation and makes currentFragment look up the "project"
            // fragment instead of the pager page.
            isProjectView = true
        }

        setupHeaderBar()
        // A project id means one list: the tabs are hidden, sortMode returns to 0 and the project
        // fragment is added; otherwise the two-tab pager is built.
        if (projectId.isNotEmpty()) {
            findViewById<View>(ViewIds.tabs).hide()
            sortMode = 0
            showProjectTrackers()
        } else {
            setupPager()
        }
        val button = findViewById<View>(ViewIds.compose_btn)
        // The activity itself is the touch listener, and onTouch handles the compose button's fade
        // and dialog.
        button.setOnTouchListener(instance.get())

        setSearchHint()
        setupFilter()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // In project view, home closes this screen after marking isExternalLaunch; otherwise it
        // only toggles the menu drawer. Any other item goes to the base class.
        if (item != null && item.itemId == android.R.id.home) {
            if (isProjectView) {
                super.onOptionsItemSelected(item)
                isExternalLaunch = true
                finish()
                return true
            }
            drawer?.toggleMenu()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called when a new sort is saved, so the list's top is visible when the reload starts.
     */
    private fun expandAppBar() {
        val mAppBarLayout = findViewById<AppBarLayout>(ViewIds.appBar)
        mAppBarLayout.setExpanded(true, true)
    }


    /**
     * Shows the fragment container and hides the pager, since a project has one list and no tabs.
     */
    private fun showProjectTrackers() {
        val frameLayout = findViewById<FrameLayout>(ViewIds.fragment_container)
        frameLayout.show()
        val np = findViewById<NonSwipeableViewPager>(ViewIds.viewpager)
        np.hide()
        val trans = supportFragmentManager.beginTransaction()
        // Added under the tag "project", which currentFragment looks up.
        trans.add(ViewIds.fragment_container, ProjectTrackerFragment.fragment, "project")
        trans.commit()
    }

    private fun setSearchHint() {
        val trackerEditText = findViewById<EditText>(ViewIds.filter_edit_text)
        trackerEditText.hint = getString(StringResourceIds.quick_find)

        // To append your image at the start of EditText
        val str = SpannableString("   " + findViewById<EditText>(ViewIds.filter_edit_text).hint)


        // loading drawable
        val d: Drawable = android.support.v4.content.ContextCompat.getDrawable(instance.get()!!, R.drawable.search_icon)!!
        // The icon is sized from the hint's text size, for example 16 px text gives a 20 px square
        // icon.
        val size =
            (findViewById<EditText>(ViewIds.filter_edit_text).textSize * 1.25).toInt()
        d.setBounds(
            0,
            0,
            size,
            size
        )
        // The ImageSpan replaces only the first of the three leading spaces, so the icon sits
        // before the hint with two spaces of gap.
        str.setSpan(ImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // setting text after
        // drawable
        findViewById<EditText>(ViewIds.filter_edit_text).hint = str
    }

    private fun attachFilterDebounce() {
        val trackersEditText = findViewById<EditText>(ViewIds.filter_edit_text)
        // currentFragment is looked up on every value, so typing filters whichever tab or project
        // list is showing at that moment.
        EditTextDebounce(trackersEditText, object : StringCallback {
            override fun onValue(value: String) {
                currentFragment?.filterTrackers(value)
            }
        }).attach()
    }

    fun setFilterEditable(isEditable: Boolean) {
        val filterEditText = findViewById<EditText>(ViewIds.filter_edit_text)
        filterEditText.isCursorVisible = isEditable

        filterEditText.isFocusable = isEditable
        filterEditText.isFocusableInTouchMode = isEditable
    }

    /**
     * Clears the box and locks it until touched, so the keyboard does not open until the user taps
     * the field.
     */
    fun setupFilter() {
        val filterEditText = findViewById<EditText>(ViewIds.filter_edit_text)
        filterEditText.setText("")
        setFilterEditable(false)
        // The filter becomes editable once the user touches it
        filterEditText.setOnTouchListener { _, _ ->
            setFilterEditable(true)
            // Returning false lets the EditText handle the same touch, so focus and cursor follow
            // at once.
            false
        }
        attachFilterDebounce()
        // DONE and SEARCH both just hide the keyboard; returning true consumes every editor
        // action, so no default action runs.
        filterEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                EngageUtils.hideKeyboard(screenRef().get())
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EngageUtils.hideKeyboard(screenRef().get())
            }
            true
        }
    }

    /**
     * 0 sorts by title (by_sequence) and 1 by last submission (by_priority); only onClick and
     * setupScreen change it.
     */
    var sortMode = 0
        private set

    /**
     * Rebuilds the header from scratch; the sort icon is always added, while the what's-new action
     * is left out in project view.
     */
    fun setupHeaderBar() {
       headerBar.clearAllActions()
        headerBar.setHtmlTitle(trackerTypes,instance.get(), false)

        headerBar.addIconAction(R.drawable.sort_action,StringResourceIds.far_fa_exchange,instance.get())
        if (!isProjectView)
            headerBar.updateWhatsNewAction(instance.get(), EngageCache.whatsNewCount, ConversationCache.counter)

        // When embedded in a parent activity the action bar is hidden, and the project title and
        // menu icon are added only on a standalone screen.
        if (parent != null && supportActionBar != null) {
            supportActionBar!!.hide()
        }
        if (parent == null) {
            if (projectId.isNotEmpty()) {
                headerBar.setHtmlTitle(trackerTypes,instance.get(), true)
                // This icon's click reaches onClick, which maps main_menu_logo to
                // toggleOptionsDrawer.
                headerBar.addIconAction(R.drawable.main_menu_logo,StringResourceIds.far_fa_list_ul,instance.get())



            }
        }
    }

    /** The adapter of the current tab's list, refreshed after a tracker is edited. */
    val listAdapter get() = currentFragment?.listAdapter

    /**
     * In project view the cast assumes showProjectTrackers has already added the fragment under
     * "project".
     */
    val currentFragment: TrackerFragment?
        get() {
            if(isProjectView)
                return supportFragmentManager.findFragmentByTag("project") as TrackerFragment

            if (viewPagerAdapter == null) return null
            // Returns the fragment on the current page, or null before setupPager has created
            // the adapter.
            return viewPagerAdapter!!.getItem(findViewById<NonSwipeableViewPager>(ViewIds.viewpager).currentItem) as TrackerFragment
        }

    /**
     * Must run before the tab index is restored, since viewPager.currentItem is set from
     * selectedFilter at its end.
     */
    private fun setupPager() {
        tabLayout = findViewById(ViewIds.tabs)
        tabLayout.visibility = View.VISIBLE
        tabLayout.tabMode = TabLayout.MODE_FIXED

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(ViewIds.viewpager)
        viewPager.visibility = View.VISIBLE
        // A limit of 2 keeps both tabs' fragments alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2)

        // The order fixes the tab indices: all trackers at 0, pinned at 1, matching getPageTitle.
        val myFragments = ArrayList<TrackerFragment>()

        myFragments.add(AllTrackerFragment.newInstance())

        myFragments.add(PinnedTrackerFragment.newInstance())

        viewPagerAdapter = TrackersPagerAdapter(supportFragmentManager!!,myFragments)

        viewPager.adapter = viewPagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // On each tab change the new list is refreshed, the tab index is saved both in
            // AppSettings.defaultNotesFilter and under "default_tracker_filter", and the keyboard,
            // app bar and filter text are reset.
            override fun onPageSelected(position: Int) {
                currentFragment?.setListData()
                // Must run before selectedTabIndex is read below, since that returns
                // selectedFilter.
                setSelectedTab(position)
                AppSettings.defaultNotesFilter = selectedTabIndex()
                settingsPreferences().edit().putInt("default_tracker_filter", selectedTabIndex()).apply()
                EngageUtils.hideKeyboard(screenRef().get())
                findViewById<AppBarLayout>(ViewIds.appBar).setExpanded(true, true)
                findViewById<EditText>(ViewIds.filter_edit_text).setText("")
            }
        })

        // Tab labels come from TrackersPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = selectedFilter
    }

    fun setSelectedTab(position: Int) {
        selectedFilter = position
    }

    /**
     * Header icons carry their drawable id as the view tag, which is how the sort icon and the
     * menu icon are told apart.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == ViewIds.image_action_btn) {
            val action = v.tag as Int
            if (action == R.drawable.sort_action) {
                showSortPopup(v)
            } else if (action == R.drawable.main_menu_logo) {
                toggleOptionsDrawer()
            }
            return
        } else if (id == ViewIds.by_sequence || id == ViewIds.by_priority) {
            val id = v.id
            if (id == ViewIds.by_sequence) {
                sortMode = 0
            } else {
                sortMode = 1
            }

            // Outside a project the choice is compared with the saved default, so picking the
            // already-saved sort only closes the popup; in a project every pick reloads. Example:
            // saved 0, user taps by_priority, so sortMode 1 is saved, the spinner shows and
            // loadData runs.
            if (sortMode != AppSettings.defaultTrackerFilter || projectId.isNotEmpty()) {
                if (projectId.isEmpty()) {
                    expandAppBar()
                    AppSettings.defaultTrackerFilter = sortMode
                    SettingsStore.getInstance(baseContext).saveInt(
                        "default_tracker_filter", AppSettings.defaultTrackerFilter
                    )
                }
                val ref = currentFragment
                // The refresh spinner is shown by hand before loadData; the cast assumes the
                // fragment's view is created.
                val layout =
                    ref!!.view!!.findViewById<View>(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
                layout.isRefreshing = true
                ref.loadData()
            }

            dialog!!.dismiss()
            return
        }
        super.onClick(v)
    }

    fun selectedTabIndex(): Int {
        return selectedFilter
    }

    fun headerBarManager(): HeaderBarManager {
        return headerBar
    }

    fun screenRef(): WeakReference<TrackersListView> {
        return instance
    }

    fun getLaunchProjectId(): String {
        return launchProjectId
    }

    fun settingsPreferences(): SharedPreferences {
        return settingPref
    }

    /**
     * Creates a sort popup
     *
     * @param anchor
     */
    fun showSortPopup(anchor: View) {
        // The checkmark reflects sortMode in a project, since a project's sort is never saved, and
        // the saved default elsewhere.
        val sortId = if (projectId.isNotEmpty()) sortMode else AppSettings.defaultTrackerFilter
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.task_sort_layout)

        val wi = dialog!!.window!!
        wi.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setCanceledOnTouchOutside(true)
        var bySequence = dialog!!.findViewById<TextView>(ViewIds.by_sequence)
        var byCreated = dialog!!.findViewById<TextView>(ViewIds.by_priority)
        val byDueDate = dialog!!.findViewById<TextView>(ViewIds.by_due_date)


        bySequence.setText(StringResourceIds.notes_sort_by_title)
        byCreated.setText(StringResourceIds.str_last_submission)
        // Only two sort rows are offered; the due-date row of the shared layout is hidden.
        byDueDate.visibility = View.GONE

        val layoutParams = dialog!!.findViewById<ImageView>(ViewIds.arrow_up).layoutParams as RelativeLayout.LayoutParams
        val params: RelativeLayout.LayoutParams = layoutParams
        // The arrow sits 30 dp from the end in project view and 5 dp otherwise; the -2 dp bottom
        // margin makes it overlap the popup's edge.
        val marginEnd = EngageUiUtils.dpToPx(
            instance.get(),
            if (isProjectView) 30f else 5f
        )
        val marginBottom = EngageUiUtils.dpToPx(instance.get(), -2f)
        params.setMargins(0, 0, marginEnd, marginBottom)

        dialog!!.findViewById<ImageView>(ViewIds.arrow_up).layoutParams = params
        val container = dialog!!.findViewById<View>(ViewIds.mainLayout)
        container.minimumWidth = EngageUiUtils.dpToPx(instance.get(), 230f)
        // Both rows call this activity's onClick, which applies the sort and dismisses the popup.
        bySequence.setOnClickListener(this)
        byCreated.setOnClickListener(this)

        PressFeedback.enable(bySequence)
        PressFeedback.enable(byCreated)


        // bySequence is reused as "the row to mark": sortId 1 moves the checkmark to the
        // last-submission row, any other value leaves it on the title row.
        if (sortId == 1) bySequence = byCreated

        bySequence.setEms(8)
        bySequence.compoundDrawablePadding = 4
        var img = android.support.v4.content.ContextCompat.getDrawable(instance.get()!!, R.drawable.checkmark)
        // In theme mode 6 the checkmark keeps its own colors; in every other mode it is tinted
        // with theme_selector.
        if (EngageApp.getThemeMode() != 6) {
            img!!.setColorFilter(
                android.support.v4.content.ContextCompat.getColor(instance.get()!!, ColorResources.theme_selector),
                PorterDuff.Mode.SRC_IN
            )
        }
        bySequence.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
        val wlp = wi.attributes
        val l = IntArray(2)
        // The popup's top-start corner goes to the anchor's window position, moved 5 px left; an
        // anchor at (300, 80) puts the popup at x 295, y 80.
        anchor.getLocationInWindow(l)
        wlp.gravity = Gravity.TOP or Gravity.START
        wlp.x = (l[0] - 5)
        wlp.y = l[1]

        dialog!!.setOnDismissListener { it.dismiss() }
        dialog!!.show()

    }

    override fun onPause() {
        // A standalone screen, or a pause caused by an add, leaves isExternalLaunch as it was.
        if (!isAddClicked && parent != null) {
            // When embedded and not leaving for an add, the flag is the negation of isTeamPagePaused's
            // result.
            isExternalLaunch = !(parent as ProjectDetailsView).isTeamPagePaused()
        }
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        // Reset here so the next pause again asks the parent, unless an add is started first.
        isAddClicked = false

        val mSignVisibilityTextView = findViewById<TextView>(ViewIds.filter_edit_text)
        mSignVisibilityTextView.text = ""
    }

    /**
     * Besides this screen's flags it also marks the parent ProjectDetailsView, when there is one,
     * as externally launched.
     */
    fun createProfileHeader() {
        // Marks the next pause as intentional navigation, so onPause skips the parent's
        // isTeamPagePaused.
        isAddClicked = true
        isExternalLaunch = true
        if(parent!=null) {
            val projectDetails = parent as ProjectDetailsView
            projectDetails.isExternalLaunch = true
        }
    }

    /**
     * Shows the container and opens the project fragment for the team cached under
     * launchProjectId.
     */
    fun openConversationScreen() {
        val frameLayout = findViewById<View>(ViewIds.fragment_container)
        frameLayout.visibility = View.VISIBLE

        val project = TeamsCache.getTeam(launchProjectId)
        showProjectFragment(ViewIds.fragment_container, project)
    }

    /**
     * The compose button fades to half alpha on press and back on release or cancel; only release
     * opens the compose dialog with filterNames.
     */
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        if (v.id == ViewIds.compose_btn) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    val fadeAnimation1 = EngageUiUtils.createFadeAnimation(1f,0.5f)
                    v.startAnimation(fadeAnimation1)
                }
                MotionEvent.ACTION_UP -> {
                    val fadeAnimation2 = EngageUiUtils.createFadeAnimation(0.5f,1f)
                    v.startAnimation(fadeAnimation2)
                    val id = v.id
                    if (id == ViewIds.compose_btn) {
                        val dialog = EngageUtils.showComposeDialog(instance.get(), filterNames)
                        dialog.show()
                    }
                    // performClick is called after the dialog opens so the release also counts as
                    // a click.
                    v.performClick()
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    val fadeAnimation = EngageUiUtils.createFadeAnimation(0.5f,1f)
                    v.startAnimation(fadeAnimation)
                }
            }
        } else {
            // Other views go to the base handler, but this method still returns true for them.
            super.onTouch(v, ev)
        }
        return true
    }

    /**
     * Holds the fragments created in setupPager and always returns those same instances, so
     * currentFragment gets the live fragment for a page rather than a new one.
     */
    inner class TrackersPagerAdapter (fm: FragmentManager, private val pagerFragments: ArrayList<TrackerFragment>) : FragmentPagerAdapter(
        fm) {

        override fun getItem(position: Int): Fragment {
            return pagerFragments[position]
        }

        override fun getCount(): Int {
            return pagerFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {

            // Titles follow the fragment order: index 0 uses str_all_questions and index 1 uses
            // unwatch; only two pages exist, so no other index is asked for.
            return listOf(
                getString(StringResourceIds.str_all_questions, ""),
                getString(StringResourceIds.unwatch)
            )[position]
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val m = drawer
            val currentState = m.getDrawerState()
            // Drawer states 8 and 4 mean the back key closes the drawer; any other state leaves
            // the screen.
            if (currentState != 8 && currentState != 4) {

                // If trackers are not the landing page, the stored landing page index is selected
                // in the menu drawer and notified before finishing, and createProfileHeader keeps
                // the pause from asking the parent.
                if (!landingPage.equals("TRACKER", ignoreCase = true)) {
                    val selectedIndex = preferences!!.getInt("landing_page_index", AppConstants.defaultLandingPageIndex)
                    MenuDrawer.setSelectedIndex(selectedIndex)
                    EngageUtils.notifyContext(instance.get(), selectedIndex)
                    createProfileHeader()
                }
                finish()
            }
            else {
                m.closeDrawer()
            }
            return true
        }
        // Keys other than back are not handled here and return false without reaching the base
        // class.
        return false

    }

    override fun onSignInStarted() {
        // Passes true where refreshOptionsList passes false, so this dialog can show a different
        // option set from filterNames.
        val composeOptions = EngageUtils.getCreateOptionLabels(instance.get(), "Trackers", true)
        val dialog = EngageUtils.showComposeDialog(instance.get(), ArrayList<String>(composeOptions?.toList()!!))
        dialog!!.show()
    }

    override fun onSignInFailed() {
        findViewById<View>(ViewIds.compose_btn).alpha = 1.0f
    }

    override fun showComposeButton() {
        super<ProjectBaseActivity>.showComposeButton()
    }

    /** The project has no trackers: its empty list stays shown without the search box. */
    fun onTrackersEmpty() {
        findViewById<View>(ViewIds.filter_edit_text)?.visibility = View.GONE
    }

    /** The project whose trackers are shown; empty for the user's own trackers. */
    fun getProjectId(): String = projectId

    /** The type of that project (its group type), sent with the project's tracker requests. */
    fun getProjectType(): Int = project?.groupType ?: 0

    override fun onSignInCompleted() {
        findViewById<View>(ViewIds.compose_btn).alpha = 0f
    }

    override fun intercept(transaction: Request2): Response2 {
        // The base class handles the response first; below, only fresh, non-cached answers for
        // request types 575–577 and 579 are posted to handler.
        val result = super.intercept(transaction)
        val id = transaction.requestType
        if (!result.fromCache) {
            if (result.isError) {

                // On any fresh error the fragment tagged "DIALOG" is removed before the message is
                // posted.
                FragmentUtils.removeFragmentByTag(this, "DIALOG")
                var errorMessage = result.body

                // An error message of exactly "1003", ignoring case, posts a null message object;
                // otherwise the response body is the object.
                result.errorMessage?.let {
                    if (it.trim().isNotEmpty()
                        && it.equals("1003", ignoreCase = true)
                    ) {
                        errorMessage = null
                    }
                }

                when (id) {
                    575, 576, 577 -> {
                        // Messages use what 1 and the request type as arg1, with arg2 4 for errors
                        // and 3 for success; handleUI reads what and arg1.
                        handler.sendMessage(handler.obtainMessage(1, id, 4, errorMessage))
                        return result
                    }

                    579 -> {
                        handler.sendMessage(handler.obtainMessage(1, id, 4, errorMessage))
                        return result
                    }

                }     }

            else {
                // Trackers are cached before the message is posted, so the fragment finds the new
                // list when it handles it; tag 1 marks the first page.
                if (id == 575) readTrackers(transaction.tag == 1, result.responseMap["data"])
                when (id) {
                    575, 576, 577 -> {
                        // Success messages carry the request's tag as their object, except 579,
                        // which carries its own type.
                        handler.sendMessage(handler.obtainMessage(1, id, 3, transaction.tag))
                        return result
                    }
                    579 -> {
                        handler.sendMessage(handler.obtainMessage(1, id, 3, id))
                        return result
                    }

                }


            }
        }


        // Reached for cached results and other ids, which super.intercept above has handled.
        return result
    }

    /**
     * Progress is hidden for every message; messages with what 1 and one of the tracker request
     * types go to the current fragment, and all others go to the base handler.
     */
    override fun handleUI(msg: Message?) {
        headerBar.hideProgress()
        if (msg!!.what == 1)
        {
            when (msg.arg1) {
                575, 576, 577 -> {
                    headerBar.hideProgress()
                    currentFragment?.handleMessage(msg)
                    return
                }

                579 -> {
                    currentFragment?.handleMessage(msg)
                    return
                }

            }

        }
        superHandleMessage(msg)
    }

    /** The trackers of a list answer (575) into the all-trackers cache; page 1 replaces it. */
    private fun readTrackers(firstPage: Boolean, data: Any?) {
        // A missing "data" map or "trackers" list gives an empty result, yet a first page still
        // clears the cache.
        val found = ((data as? HashMap<*, *>)?.get("trackers") as? ArrayList<*>).orEmpty().map {
            val m = it as HashMap<*, *>
            // Missing fields fall back to "0" for the submission date and to empty strings, an
            // absent id becomes the text "null", and a tracker counts as pinned only when
            // is_pinned is boolean true.
            TrackerModel("" + m["id"], "" + m["name"], (m["last_submission_date"] ?: "0").toString(), m["is_pinned"] == true,
                (m["color_code"] ?: "").toString(), (m["icon"] ?: "").toString(), (m["link"] ?: "").toString(),
                (m["conversation_id"] ?: "").toString(), (m["conversation_name"] ?: "").toString())
        }
        // Page 1 with 3 trackers leaves 3 in the list; a page 2 with 2 more makes 5. masterTracker
        // is keyed by id, so a repeated id replaces its earlier entry.
        if (firstPage) EngageCache.allTrackerList.clear()
        EngageCache.allTrackerList.addAll(found)
        found.forEach { EngageCache.masterTracker[it.id] = it }
    }

    /**
     * Lets code outside this class reach the base class's handleUI and skip the tracker routing
     * above.
     */
    fun superHandleMessage(msg: Message) {
        super.handleUI(msg)
    }

    /**
     * Setting this before leaving for a project task keeps onPause from consulting the parent.
     */
    fun showProjectTasks(show: Boolean) {
        isAddClicked = show
    }

    /**
     * Embedded in a project, the sort icon lives on the parent's toolbar, so that toolbar's text
     * view is used; if none is found, nothing changes.
     */
    fun updateSortVisibility(visible: Boolean) {
        var commentsCount: TextView? = headerBar.getActionTextView(R.drawable.sort_action)
        if (parent != null) {
            if (projectId.isNotEmpty() )
            {
                commentsCount = (parent as ProjectDetailsView).toolbarView.getActionTextView(R.drawable.sort_action);
            }
        }
        if (commentsCount != null) {
            if (visible) commentsCount.show() else commentsCount.hide()
        }
    }

    /**
     * Spreads the label array into a list; filterNames is later used by the compose dialog.
     */
    private fun refreshOptionsList() {
        val composeOptions = EngageUtils.getCreateOptionLabels(instance.get(), "Trackers", false)
        filterNames = ArrayList(listOf(*composeOptions))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("Request Code$requestCode","Result Code$resultCode")
        when (requestCode) {

            // After request 1000 returns OK, the pinned tab refreshes its adapter and any other
            // list just redraws; result data also makes the current fragment reload.
            1000 -> {

                if (resultCode == Activity.RESULT_OK) {

                    val fragment = currentFragment


                    // The fragment is recognised by its class name, so this assumes a fragment
                    // exists and the pinned class keeps a name containing "PinnedTrackerFragment".
                    if (fragment!!.javaClass.simpleName.contains("PinnedTrackerFragment"))
                    {
                        fragment.updateAdapter()
                    }
                    else {
                        listAdapter?.notifyDataSetChanged()
                    }
                    data?.let {
                       currentFragment?.loadData()
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
