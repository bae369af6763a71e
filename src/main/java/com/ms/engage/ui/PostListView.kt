/*
 * Hosts a tabbed list of posts with a header bar, a subscribe bottom sheet and a compose button.
 * onCreate must set the weak self-reference first, because every helper uses it as the Context and
 * listener; it then restores the saved tab and category from preferences, builds the header bar,
 * and builds the pager and tabs. Network results from intercept and status events from
 * onRequestStatus are posted to the activity handler as Messages, and handleMessage sends them on
 * to fragments, the sheet or toasts. The tab index and the selected category are kept in fields
 * and in shared preferences, and are read again on every header rebuild.
 */
package com.ms.engage.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.model.AppSettings
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedCache
import com.ms.engage.model.HeaderState
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

class PostListView : ActivityBase(), SignInStateListener {
    private lateinit var viewPagerAdapter: PostPagerAdapter
    /**
     * Set by showMoreMenu and dismissed by MoreOptionListener when the subscribe option is picked.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Index of the tab the user is on, stored under POST_SELECTED_POS; updateHeaderBar reads it to
     * decide whether the filter icon appears.
     */
    private var selectedPosition = 0
    private var preferences: SharedPreferences? = null
    /**
     * Defaults to "D" when unset; onKeyDown compares it with "POST" to decide whether to notify
     * another menu index before finishing.
     */
    private var landingPage: String? = null
    /**
     * Compared with "rss" in openSubscribeUrl to choose between copying the URL and opening it.
     */
    private var feedType = ""
    /**
     * Created lazily by findCachedView; it keeps views by id for the life of the activity.
     */
    private var viewCache: HashMap<Int, View>? = null
    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var sheetBehavior: BottomSheetBehavior<View>
    private lateinit var tabLayout: TabLayout
    lateinit var headerBar: HeaderBarManager
    private var postCategories: ArrayList<String>? = null
    /**
     * Weak reference to this activity, assigned first in onCreate; helpers pass instance.get() as
     * the Context, touch listener or header owner.
     */
    lateinit var instance: WeakReference<PostListView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        // Launches from the side navigation build the layout through setupMenuDrawer instead of a
        // plain setContentView.
        if (intent.hasExtra("from_side_navigation")) {
            setupMenuDrawer(R.layout.post_list_layout)
        } else {
            setContentView(R.layout.post_list_layout)
        }
        sheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.layout_bottom_sheet))
        preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE)
        getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE)
        // Restores the landing page, the last tab and the last category filter, whose default "0"
        // leaves the filter icon uncolored.
        landingPage = preferences!!.getString("domain_landing_page", "D")
        selectedPosition = preferences!!.getInt("POST_SELECTED_POS", 0)
        EngageCache.selectedPostCategoryId = preferences!!.getString(
            "selected_post_category_id", "0"
        )
        // Reaction items are cleared only when a postCatFilter extra is present and the restored
        // tab is the first one.
        if (intent.extras != null && intent.extras!!.containsKey("postCatFilter") && selectedPosition == 0) {
            FeedCache.reactionItems.clear()
        }
        // The header bar is built before the tabs, and setUpHeaderBar itself calls setUpTabs, so
        // viewPager exists only after this call.
        setUpHeaderBar()
        loadPostCategories()

        if (intent.extras != null) {
            handleNotificationIntent(intent)
        }
    }

    private fun setUpHeaderBar() {
        val activity = instance.get()
        // Toolbar is fetched through the view cache, so the later lookups for the app bar reuse
        // the same map.
        val toolBar = findCachedView(R.id.toolbar) as Toolbar
        headerBar = HeaderBarManager(activity, toolBar)
        headerBar.setHtmlTitle("", instance.get(), false)
        updateHeaderBar()
        setUpTabs()
        val buttonCompose = findViewById<View>(R.id.compose_btn)
        // The activity is the touch listener, so compose-button presses reach onTouch below.
        buttonCompose.setOnTouchListener(instance.get())
    }

    // Fragment currently shown by the view pager, found by the tag FragmentPagerAdapter gives it
    fun currentFragment(): Fragment? {
        // For example, with currentItem 3 the tag ends in ":3", the same tag handleMessage uses to
        // reach the pinned tab.
        return supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":" + viewPager.currentItem)
    }

    private fun refreshAllPostsFragment() {
        val fragment = currentFragment()
        if (fragment != null && fragment is AllPostFragment) {
            val view = fragment.view
            // Relies on the fragment's view already existing; view!! throws if it has not been
            // created.
            val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            // Shows the spinner before fetchFeed so the user sees the reload begin.
            swipeRefreshLayout.isRefreshing = true
            fragment.fetchFeed()
        }
    }

    private fun setUpTabs() {
        tabLayout = findViewById<View>(R.id.tabs) as TabLayout
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout.visibility = View.VISIBLE
        viewPager = findViewById<View>(R.id.view_pager) as NonSwipeableViewPager
        viewPager.visibility = View.VISIBLE
        findViewById<View>(R.id.container).visibility = View.GONE

        // Keeps up to six pages on each side alive, so with at most six tabs every page fragment
        // stays attached and the tag lookup in currentFragment can find it.
        viewPager.offscreenPageLimit = 6
        viewPagerAdapter = PostPagerAdapter(supportFragmentManager)
        viewPager.adapter = viewPagerAdapter

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // onResume is invoked on the newly shown fragment before the unchanged-position
                // check, so it runs even when the index matches the stored one.
                currentFragment()?.onResume()

                // Skips the header rebuild and the preference write when the index has not
                // changed.
                if (selectedPosition == position) {
                    return
                }
                selectedPosition = position
                // selectedPosition is assigned first because updateHeaderBar reads it to add or
                // drop the filter icon.
                updateHeaderBar()
                val editor = preferences!!.edit()
                editor.putInt("POST_SELECTED_POS", selectedPosition)
                editor.apply()
                expandAppBar()
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        tabLayout.setupWithViewPager(viewPager)
        // Restores the saved tab after the tabs are bound to the pager.
        viewPager.currentItem = selectedPosition
    }

    private fun openCategoryChooser() {
        val intent = Intent(instance.get(), CategoryChooserView::class.java)
        intent.putExtra("isMultipleSelection", false)
        intent.putExtra("fromPost", true)
        isExternalLaunch = true
        // Result arrives in onActivityResult under the same request code 150.
        startActivityForResult(intent, 150)
    }

    private fun showMoreMenu() {
        // Only the subscribe option is offered; choosing it toggles the bottom sheet through
        // MoreOptionListener.
        val optionArray = intArrayOf(R.string.str_subscribe)
        popupWindow = EngageUiUtils.createMoreOptionPopup(
            optionArray,
            instance.get(),
            MoreOptionListener(),
            resources.getString(R.string.str_mark_everything_as_read)
        ).also {
            val buttonAction = findViewById<View>(R.id.image_action_btn)
            // Anchored at the top end of the action button; the y offset is half the header height
            // plus the arrow padding, each truncated separately, e.g. 56 and 8 give 28 + 8 = 36.
            it.showAtLocation(
                buttonAction, Gravity.END or Gravity.TOP,
                resources.getDimension(R.dimen.arrow_padding).toInt(),
                (resources.getDimension(R.dimen.headerbar_height) / 2).toInt() + resources.getDimension(R.dimen.arrow_padding).toInt()
            )
        }
    }

    fun expandAppBar() {
        findCachedView(R.id.appBar)!!.let { (it as AppBarLayout).setExpanded(true, true) }
    }

    private fun toggleSheetState() {
        // Any state other than expanded, such as collapsed or hidden, goes to expanded; only an
        // expanded sheet collapses.
        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private inner class MoreOptionListener : AdapterView.OnItemClickListener {
        override fun onItemClick(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            // Clicks from any list other than the more-options list are ignored.
            if (parent.id != R.id.more_option_list) {
                return
            }

            // Each option row carries its string resource id as its tag, which identifies the
            // chosen option.
            val mapId = view.tag as Int
            if (mapId == R.string.str_subscribe) {
                // The popup is dismissed before the sheet opens so the two do not overlap.
                popupWindow!!.dismiss()
                toggleSheetState()
            }
        }
    }

    private fun updateHeaderBar() {
        // Existing actions are cleared first so repeated calls do not stack duplicate icons.
        headerBar.clearAllActions()
        headerBar.addDefaultActions(instance.get(), EngageCache.defaultActionState, HeaderState.current)

        // The filter icon appears only on the first tab, the all-posts list.
        if (selectedPosition == 0) {
            headerBar.addIconAction(R.drawable.filter, R.string.far_fa_filter, instance.get())
        }

        if (headerBar.getActionTextView(R.drawable.filter) != null) {
            // Any category id other than the default "0" counts as an active filter and colors the
            // icon.
            if (EngageCache.selectedPostCategoryId != "0") {
                headerBar.getActionTextView(R.drawable.filter).setTextColor(ContextCompat.getColor(baseContext, R.color.unreadCountColor))
            }
        }

        headerBar.setHtmlTitle(AppSettings.postsPlural, instance.get(), false)
    }

    fun loadPostCategories() {
        val categories = EngageUtils.getCreateOptionLabels(instance.get(), "Posts", false)
        // The returned array is copied into a mutable list that the compose dialog receives on
        // touch.
        postCategories = ArrayList(Arrays.asList(*categories))
        // The compose button is made visible only when at least one create option exists; nothing
        // here hides it again.
        if (postCategories!!.isNotEmpty()) {
            val buttonCompose = findViewById<View>(R.id.compose_btn)
            buttonCompose.visibility = View.VISIBLE
        }
    }

    override fun intercept(chain: Request2?): Response2 {
        var msg: String? = null
        // responseMap is read from the request before super.intercept processes the response.
        val responseMap: HashMap<String, Any> = chain!!.response.responseMap

        val processResponse = super.intercept(chain)
        val tag = chain.requestType

        // Responses served from cache are returned without any message to the handler.
        if (!processResponse.fromCache) {
            if (processResponse.isError) {
                ProgressDialogHelper.dismissDialog(this, "DIALOG")
                val result = processResponse.body
                val code = processResponse.code
                if (code != null) {
                    // info code 1003 carries no message to show
                    if (code.trim { it <= ' ' }.isEmpty() || !processResponse.code.equals("1003", ignoreCase = true)) {
                        msg = result
                    }
                } else {
                    msg = result
                }
                // Only request type 496 reports errors to the handler; other failed requests only
                // close the progress dialog.
                when (tag) {
                    // Errors go out as what 1, arg1 the request type, arg2 4 and the message text
                    // as obj.
                    496 -> handler.sendMessage(handler.obtainMessage(
                        1, tag, 4, msg
                    ))
                }
            } else when (tag) {
                // Successes use arg2 3 and carry the response map, which handleMessage uses to
                // tell success from error.
                385 -> handler.sendMessage(handler.obtainMessage(
                    1, tag, 3, responseMap
                ))
                496 -> {
                    ProgressDialogHelper.dismissDialog(this, "DIALOG")
                    handler.sendMessage(handler.obtainMessage(
                        1, tag, 3, responseMap
                    ))
                }
            }
        }
        return processResponse
    }

    override fun onRequestStatus(event: Int) {
        if(event == 340 || event == 567) {
            // Only events 340 and 567 trigger a reload; they arrive as what -129 with the event in
            // arg1.
            handler.sendMessage(handler.obtainMessage(-129, event, -129))
        }
    }

    override fun handleMessage(msg: Message?) {
        when (msg!!.what) {
            1 -> {
                when (msg.arg1) {
                    385 -> {
                        if (msg.arg2 == 3) {
                            // Position 3 is always the pinned tab in PostPagerAdapter, so its
                            // pager tag is built directly; nothing happens if that fragment has
                            // not been created.
                            val pinPostFragment = supportFragmentManager.findFragmentByTag("android:switcher:" + viewPager.id + ":3")
                            if (pinPostFragment != null) {
                                (pinPostFragment as PinnedPostFragment).setListData(false)
                            }
                        }
                        // Handled cases return early so ActivityBase does not process the message
                        // a second time.
                        return
                    }
                    496 -> {
                        // The sheet toggles on both success and error, which closes the sheet that
                        // the subscribe option opened.
                        toggleSheetState()
                        if (msg.arg2 == 4) {
                            val message = msg.obj as String?
                            if (message != null) {
                                ToastUtil.showToast(this, message, 0)
                            }
                        }
                        if (msg.arg2 == 3) {
                            val resultHashMap = msg.obj as HashMap<*, *>
                            Log.d("PostListView", resultHashMap["subscribe_url"] as String?)
                            // Success without a subscribe_url shows a generic error toast instead
                            // of opening anything.
                            val subscribeUrl = resultHashMap["subscribe_url"] as String?
                            if (subscribeUrl != null) {
                                openSubscribeUrl(subscribeUrl)
                            } else {
                                ToastUtil.showToast(
                                    this,
                                    getString(R.string.reminder_str_error), 0
                                )
                            }
                        }
                        return
                    }
                }
            }
            -129 -> {
                // The reload is posted to run on a later turn of the handler's looper rather than
                // inside this dispatch.
                handler.post {
                    val pagerFragment = currentFragment()
                    // Only BasePostFragment pages reload their list.
                    if (pagerFragment != null && pagerFragment is BasePostFragment) {
                        pagerFragment.setListData(true)
                    }
                }
                return
            }
        }
        // Messages not handled above go to ActivityBase.
        super.handleMessage(msg)
    }
    private fun openSubscribeUrl(subscribeUrl: String) {
        if (feedType == "rss") {
            EngageUtils.copyToClipboard(subscribeUrl, instance.get())
            ToastUtil.showToast(
                instance.get(), getString(R.string.copied_to_clipboard),
                0
            )
            return
        }
        val url = subscribeUrl.replace("pcast://", "https://")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // When no app can handle the link, the exception message is shown as a toast; other
            // exceptions are only printed.
            if (e is ActivityNotFoundException) {
                ToastUtil.showToast(
                    this, e.localizedMessage,
                    0
                )
            } else {
                e.printStackTrace()
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 150 matches the category chooser started in openCategoryChooser.
        if (requestCode == 150) {
            if (data != null) {
                val extras = data.extras

                if (extras != null) {
                    // The chosen id is compared with the cached one, so picking the current
                    // category again triggers no reload.
                    val projectCatId = extras.getString("SELECTED_PROJECT_CATEGORY_ID")
                    if (projectCatId != EngageCache.selectedPostCategoryId) {
                        // The cache is updated before the refresh and the preference write.
                        EngageCache.selectedPostCategoryId = projectCatId
                        refreshAllPostsFragment()
                        val editor = preferences!!.edit()
                        editor.putString("selected_post_category_id", projectCatId)
                        editor.apply()
                    }
                }


            }
            // The header is rebuilt on every return from the chooser, including a cancel, so the
            // filter icon color matches the cached category.
            updateHeaderBar()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v!!.id == R.id.image_action_btn) {
            // The action button's tag holds the drawable id of the header action, which selects
            // the menu or the category chooser.
            val drawable = v.tag as Int
            when (drawable) {
                R.drawable.more_action -> showMoreMenu()
                R.drawable.filter ->
                    openCategoryChooser()
            }
        }
    }

    override fun onSignInFailed() {
        val composBtn = findViewById<View>(R.id.compose_btn)
        // The compose button is made fully opaque on failure and fully transparent on completion.
        composBtn.alpha = 1.0f
    }

    override fun onSignInCompleted() {
        val btnCompose = findViewById<View>(R.id.compose_btn)
        btnCompose.alpha = 0.0f
    }

    override fun onSignInStarted() {
        // Throws if no create options are returned. This uses the true variant, unlike
        // loadPostCategories.
        var composeOptions = EngageUtils.getCreateOptionLabels(instance.get(), "Posts", true)
        // Copies the options into a list before handing them to the compose dialog.
        var postCategories = ArrayList<String>(composeOptions!!.toList())
        EngageUtils.showComposeDialog(instance.get(), postCategories)!!.show()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.compose_btn) {
            when (event.action) {
                // A press fades the button to half opacity, and cancel or release fades it back to
                // full.
                MotionEvent.ACTION_DOWN -> v.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, 0.5f))

                MotionEvent.ACTION_CANCEL -> v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))

                MotionEvent.ACTION_UP -> {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))
                    if (v.id == R.id.compose_btn) {
                        // Categories are reloaded on each release so the dialog shows the current
                        // create options.
                        loadPostCategories()
                        EngageUtils.showComposeDialog(instance.get(), postCategories).show()
                    }
                    v.performClick()
                }
            }
            // Every event on the compose button is consumed, and other views also report true
            // after ActivityBase handles them.
            return true
        }
        super.onTouch(v, event)
        return true
    }

    inner class PostPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            // Draft and scheduled tabs, positions 4 and 5, exist only when that feature is
            // enabled; otherwise there are four tabs.
            return if (EngageUtils.isDraftAndScheduledEnabled(instance.get())) {
                6
            } else {
                4
            }

        }
        override fun getPageTitle(position: Int): CharSequence {
            var pageTitle = ""
            when (position) {
                // Tabs 0, 2 and 3 fill a format string: the all-posts title takes the plural post
                // name, and the other two take an empty string. Positions out of range get an
                // empty title.
                0 -> pageTitle = String.format(getString(R.string.str_all_post), AppSettings.postsPlural)
                1 -> return getString(R.string.str_announcement_post)
                2 -> pageTitle = String.format(getString(R.string.str_must_read_post), "")
                3 -> pageTitle = String.format(getString(R.string.str_pinned_post_only), "")
                4 -> return getString(R.string.str_dm_draft_list)
                5 -> return getString(R.string.str_scheduled)
            }
            return pageTitle
        }
        /**
         * FragmentPagerAdapter calls this only when no fragment with the page's tag exists yet.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                1 -> return AnnounceFragment.create()
                2 -> return MustReadFragment.create()
                3 -> return PinnedPostFragment.create()
                4 -> return DraftPostFragment.newInstance()
                5 -> return SchedulePostFragment.newInstance()
            }
            // Position 0 and any index not matched above get AllPostFragment.newInstance.
            return AllPostFragment.newInstance
        }

    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val drawerState = drawer.drawerState
                // For drawer states other than 8 and 4 the activity finishes; in those two states
                // back only closes the drawer.
                if (drawerState != 8 && drawerState != 4) {
                    if (!landingPage.equals("POST", ignoreCase = true)) {
                        // When posts are not the landing page, the menu index stored under
                        // landing_page_index is selected and notified before finishing.
                        val pos = preferences!!.getInt("landing_page_index", AppConstants.typeTwo)
                        MenuDrawer.setSelectedIndex(pos)
                        EngageUtils.notifyContext(instance.get(), pos)
                        isExternalLaunch = true
                    }
                    finish()
                } else {
                    drawer.closeMenu()
                }
                // Back is always consumed here; other keys return false without calling super.
                return true
            }
            else ->
                return false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null && item.itemId == android.R.id.home) {
            // The home button toggles the side drawer.
            drawer?.toggleMenu()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The app bar is expanded again each time the activity resumes.
        expandAppBar()
    }

    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored too, but it reads back as null, so a missing view is looked up
        // again on every call.
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
    companion object
}
