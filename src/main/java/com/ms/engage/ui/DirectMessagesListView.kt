/*
 * Shows direct messages as a tabbed, non-swipeable pager of filter pages. There are 3, 5 or 6
 * pages, depending on the stored server version and a version check. onCreate must run first: it
 * creates the weak self-reference and restores the saved filter index and version flag from shared
 * preferences. Only then does it build the header, pager and tabs, since setupTabs and the adapter
 * read newVersion and filterIndex. Selecting a page saves its index under "dm_feed_filter" and
 * recolours the tabs. Network results pass through intercept, which posts messages to the handler;
 * handleMessage handles request types 496 and 385 itself and passes every other message to the
 * inherited handler.
 */
package com.ms.engage.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.ArrayRes
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.callback.ItemClickCallback
import com.ms.engage.callback.MapResultCallback
import com.ms.engage.communication.PushService
import com.ms.engage.model.AppSettings
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedCache
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NavigationWidgets
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.ToastUtil
import java.lang.ref.WeakReference

class DirectMessagesListView : HomeScreen(), ItemClickCallback, MapResultCallback, SignInStateListener {
    /**
     * Compose-dialog labels from loadFilterList, passed to the dialog in onTouch; null until
     * onCreate calls loadFilterList.
     */
    private var filterList: ArrayList<String>? = null
    private var moreOptionsPopup: PopupWindow? = null
    /**
     * Set once in onCreate; together with isVersion1301OrLater it decides the tab count, the title
     * array and which fragment sits at page 4.
     */
    private var newVersion: Boolean = false
    lateinit var headerBar: HeaderBarManager
    /**
     * Weak self-reference assigned in onCreate before setupHeader; most calls pass instance.get()
     * as their context, and reading it before onCreate throws because it is lateinit.
     */
    lateinit var instance: WeakReference<DirectMessagesListView>
    private var landingPage: String? = null
    private lateinit var filterPagerAdapter: FilterPagerAdapter
    /**
     * Backing map for findCachedView, created in init so it exists before onCreate runs.
     */
    private lateinit var viewCache: HashMap<Int, View>
    /**
     * Position of the selected page, restored from "dm_feed_filter"; hasUnreadMessages and
     * setupTabs also read it.
     */
    private var filterIndex: Int = 0
    private var prefs: SharedPreferences? = null
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: NonSwipeableViewPager

    init {
        this.viewCache = HashMap()
    }

    /**
     * Picks the FeedCache list for the current page: 1 stage, 2 seen, 3 buffered, 4 hold, and any
     * other index (0 or 5) post items. It returns true when any item has isEditableFlag and false
     * for a null list; showMoreOptionsPopup uses it as a gate.
     */
    private fun hasUnreadMessages(): Boolean {
        val sourceList = when (filterIndex) {
            1 -> FeedCache.stageItems
            2 -> FeedCache.seenItems
            3 -> FeedCache.bufferedItems
            4 -> FeedCache.holdItems
            else -> FeedCache.postItems
        }
        return sourceList?.any { it.isEditableFlag } ?: false
    }

    private fun setupHeader() {
        // The activity comes from the weak reference, so onCreate must assign instance before
        // calling this.
        val activity = instance.get()
        headerBar = HeaderBarManager(activity, findCachedView(ViewIds.toolbar) as Toolbar?)
        setupHeaderButtons()
        setupViewPager()
        // Compose-button touches go to this activity's onTouch, which animates the button and
        // opens the compose dialog.
        findViewById<View>(ViewIds.compose_btn).setOnTouchListener(this.instance.get())
    }

    private fun setupViewPager() {
        tabLayout = findViewById<View>(ViewIds.tabs) as TabLayout
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout.visibility = View.VISIBLE
        viewPager = findViewById<View>(ViewIds.view_pager) as NonSwipeableViewPager
        viewPager.visibility = View.VISIBLE
        // The single-fragment container is hidden while the pager is in use; showInboxFragment
        // places its fragment into this container.
        findViewById<View>(ViewIds.container).visibility = View.GONE
        // A limit of 5 keeps all six possible pages alive, so the "android:switcher" tag lookup in
        // getCurrentPageFragment finds an existing fragment for any tab.
        viewPager.offscreenPageLimit = 5
        filterPagerAdapter = FilterPagerAdapter(supportFragmentManager)
        viewPager.adapter = filterPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageScrollStateChanged(position: Int) { }
            // Runs when a page becomes selected. setFilterIndex must run before getFilterIndex,
            // because that returns filterIndex, and the stored value is what onCreate reads back
            // from "dm_feed_filter". setupTabs runs after so the selected tab colour follows the
            // new index.
            override fun onPageSelected(position: Int) {
                val fragment = getCurrentPageFragment()
                fragment?.onResume()
                val sharedPref = prefs!!.edit()
                setFilterIndex(position)
                sharedPref.putInt("dm_feed_filter", getFilterIndex())
                sharedPref.apply()
                setupTabs()
                expandAppBar()
            }
        })
        // setupWithViewPager creates one tab per adapter page; setupTabs relies on this, because
        // getTabAt(i)!! throws for a missing tab.
        tabLayout.setupWithViewPager(viewPager)
        // Opens on the page saved in preferences, restored into filterIndex by onCreate.
        viewPager.currentItem = filterIndex
        setupTabs()
    }

    private fun showMoreOptionsPopup() {
        // When the current list has no editable items, the button click does nothing.
        if (hasUnreadMessages()) {
            val entryIds = intArrayOf(StringResourceIds.str_mark_all_as_read)
            moreOptionsPopup = EngageUiUtils.createMoreOptionPopup(entryIds, instance.get(), MoreOptionsListener(), getString(StringResourceIds.str_mark_everything_as_read))
            // The popup is anchored to the action button: the x offset is arrow_padding, and the y
            // offset is half the header-bar height plus arrow_padding.
            moreOptionsPopup!!.showAtLocation(findViewById<View>(ViewIds.image_action_btn), 8388661, resources.getDimension(R.dimen.arrow_padding).toInt(), (resources.getDimension(R.dimen.headerbar_height) / 2).toInt() + resources.getDimension(R.dimen.arrow_padding).toInt())
        }
    }

    override fun onSignInStarted() {
        // Labels are fetched with the flag true here, unlike loadFilterList; the !! calls throw if
        // either the labels or the dialog are null.
        val filters = EngageUtils.getCreateOptionLabels(this.instance.get(), "DirectMessage", true)
        EngageUtils.showComposeDialog(this.instance.get(), ArrayList(filters?.toList()!!))!!.show()
    }

    override fun onSignInCompleted() {
        // Hides the compose button; onSignInFailed makes it visible and opaque again.
        findViewById<View>(ViewIds.compose_btn).alpha = 0f
        findViewById<View>(ViewIds.compose_btn).visibility = View.GONE
    }

    fun showInboxFragment() {
        // Reuses the fragment already tagged "InboxDmFragment" if one exists, otherwise creates
        // one; replace then shows it in the container under the same tag.
        val fragment = supportFragmentManager.findFragmentByTag("InboxDmFragment") ?: DirectMessagesFragment.create()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(ViewIds.container, fragment, "InboxDmFragment")
        transaction.commit()
    }

    fun expandAppBar() {
        (findCachedView(ViewIds.appBar) as AppBarLayout).setExpanded(true, true)
    }

    // The pager registers its fragments under "android:switcher:<pager id>:<position>"
    fun getCurrentPageFragment(): Fragment? {
        // For the third page the tag ends in ":2". The result is null when no fragment has been
        // added for the current position.
        val builder = StringBuilder()
        builder.append("android:switcher:")
        builder.append(viewPager.id)
        builder.append(":")
        builder.append(viewPager.currentItem)
        return supportFragmentManager.findFragmentByTag(builder.toString())
    }

    fun getFilterIndex(): Int {
        return this.filterIndex
    }

    fun currentHeaderBar(): HeaderBarManager? {
        return this.headerBar
    }

    override fun intercept(request: Request2?): Response2 {
        // request!! throws on a null request; responseMap is taken from the request before
        // super.intercept runs.
        val responseMap = request!!.response.responseMap
        val result: Response2 = super.intercept(request)
        val requestType = request.requestType
        var errorString: String? = null

        // Results served from cache skip all handling below and are returned as they are.
        if (!result.fromCache) {
            if (result.isError) {
                DialogHelper.dismissDialog(this, "DIALOG")
                val body = result.body
                val errorMessage = result.errorMessage

                // A non-empty "1003" code carries no message to show
                if (errorMessage == null || errorMessage.trim().isEmpty() || !errorMessage.equals("1003", true)) {
                    // For example, a message "500" sets errorString to the body, while "1003"
                    // leaves it null, so handleMessage shows no toast.
                    errorString = body
                }
                // A successful type 496 response is handed to the handler with arg2 4 and
                // errorString. Other successful types were already handled by super.intercept.
                if (requestType == 496) {
                    // arg1 carries the request type, arg2 4 marks the error path, and obj is the
                    // error string or null.
                    val message = handler.obtainMessage(1, requestType, 4, errorString)
                    handler.sendMessage(message)
                }
            } else when (requestType) {
                // On success, arg2 3 and the response map go to handleMessage, which checks the
                // map for "subscribe_url".
                496 -> {
                    DialogHelper.dismissDialog(this, "DIALOG")
                    val messageError = handler.obtainMessage(1, requestType, 3, responseMap)

                    handler.sendMessage(messageError)
                }
                // No dialog is dismissed here; handleMessage uses this message to reload the
                // pinned post fragment.
                385 -> {
                    val messageError = handler.obtainMessage(1, requestType, 3, responseMap)

                    handler.sendMessage(messageError)
                }
            }
        }

        // The caller always gets the result of the single super.intercept call.
        return result
    }

    override fun onItemTapped(data: String?) {

    }

    /**
     * message!! throws on a null message; only what 1 with arg1 496 or 385 is handled here.
     */
    override fun handleMessage(message: Message?) {
        if (message!!.what == 1) {
            val value = message.arg1
            if (value == 496) {
                if (message.arg2 == 4) {
                    val obj = message.obj
                    // obj may be a map holding "errString" or the string itself; intercept sends a
                    // plain string or null, so the second branch applies.
                    val errorString = if (obj is HashMap<*, *>) obj["errString"] as String? else obj as String?
                    if (errorString != null) {
                        ToastUtil.showToast(this, errorString, 0)
                    }
                }

                // A toast appears only when the map lacks "subscribe_url"; either way the message
                // is not passed on to the base handler.
                if (message.arg2 == 3)
                {
                    val map = message.obj as HashMap<*,*>
                    // Logs "null" when the key is absent.
                    Log.d("PostListView", (map.get("subscribe_url") as String?).toString())
                    if (map.get("subscribe_url") as String? == null)
                        ToastUtil.showToast(this@DirectMessagesListView, this@DirectMessagesListView.getString(StringResourceIds.reminder_str_error), 0)
                    return
                }

                return
            }
            if (value == 385) {
                if (message.arg2 == 3) {
                    // The reload happens only when a fragment tagged "PinnedPostFragment" exists
                    // and has a view; the cast assumes that type.
                    val fragment = supportFragmentManager.findFragmentByTag("PinnedPostFragment")
                    if (fragment != null && fragment.view != null) {
                        (fragment as PinnedPostFragment).setListData(false)
                        return
                    }
                }
                return
            }
        }

        // Reached for every message with what other than 1, and for what 1 with any other request
        // type.
        dispatchMessage(message)
    }

    fun getInstanceRef(): WeakReference<DirectMessagesListView> {
        return this.instance
    }

    /**
     * Calls the inherited handler directly, skipping this class's filtering.
     */
    fun dispatchMessage(message: Message) {
        super.handleMessage(message)
    }

    fun dispatchTransaction(transaction: Request2) {
        // Runs only the inherited interception; its result is discarded and none of this class's
        // handler messages are sent.
        super.intercept(transaction)
    }

    fun getMoreOptionsPopup(): PopupWindow? {
        return this.moreOptionsPopup
    }

    override fun onPositionTapped(index: Int) {
        // Switching pages triggers onPageSelected, which saves the new index.
        this.viewPager.setCurrentItem(index)
    }

    override fun onCustomResult(position: Int) = super<HomeScreen>.onCustomResult(position)

    override fun onPushData(data: HashMap<*, *>?) {
        // data!! throws on null; only pushType 1 triggers a refresh.
        if (data!!.containsKey("pushType")) {
            val type = data["pushType"] as Int
            if (type == 1) {
                // After 100 ms the current page fragment reloads its list; the cast throws if that
                // fragment is null or not a BaseDMFragment.
                handler.postDelayed({
                    val fragment = getCurrentPageFragment() as BaseDMFragment
                    if (fragment.view != null) {
                        fragment.setListData(true)
                    }
                }, 100)
            }
        }
    }

    // Number of filter tabs
    fun getTabCount(): Int {
        // For example, newVersion true with isVersion1301OrLater true gives 6, newVersion true
        // without it gives 5, and newVersion false gives 3.
        return if (this.newVersion) ( if (EngageUtils.isVersion1301OrLater(instance.get()))
        {
            6
        }
        else
        {
            5
        }) else 3
    }

    fun refreshTabsAndHeader() {
        // Redraws tab labels and badges and the header actions, then calls the inherited
        // refreshScreen with false.
        setupTabs()
        setupHeaderButtons()
        refreshScreen(false)

    }

    fun setupHeaderButtons() {
        val instance: (DirectMessagesListView)? = this.instance.get()
        // All actions are cleared first so repeated calls do not stack them; the what's-new action
        // then uses the cached state and counter.
        this.headerBar.clearAllActions()
        this.headerBar.updateWhatsNewAction(instance as View.OnClickListener?, EngageCache.whatsNewState, ConversationCache.counter)
        this.headerBar.setHtmlTitle(AppSettings.messagesPlural, this.instance.get(), false)
    }

    override fun onSignInFailed() {
        this.findViewById<View>(ViewIds.compose_btn).alpha = 1f
        this.findViewById<View>(ViewIds.compose_btn).visibility = View.VISIBLE
    }

    /**
     * The tab layout must already hold at least getTabCount() tabs. Existing custom
     * views are reused so tabs are not inflated again on each refresh.
     */
    fun setupTabs() {
        // Captured once so every tab is compared against the same selection.
        val selectedIndex = this.filterIndex
        for (i in 0 until getTabCount()) {
            val customView: View?
            val tab = this.tabLayout.getTabAt(i)!!
            if (tab.customView != null) {
                // Reusing the existing custom view keeps repeated refreshes from inflating new
                // ones.
                customView = this.tabLayout.getTabAt(i)!!.customView
            } else {
                val inflater = LayoutInflater.from(instance.get())
                customView = inflater.inflate(R.layout.main_tabs_layout_single_tab, null)
            }
            val tabTextView = customView!!.findViewById<TextView>(ViewIds.tabLabel)
            tabTextView.setText(filterPagerAdapter.getPageTitle(i))
            val tabCountLayout = customView.findViewById<View>(ViewIds.updateCountIcon_layout)
            // Only the tab at index 1 (the WhatsNewFragment page) shows the badge, and only while
            // dmBadgeCount is non-zero.
            if (i == 1 && EngageCache.dmBadgeCount != 0) {
                (tabCountLayout.findViewById<View>(ViewIds.updateCountIcon) as TextView).setText(EngageCache.dmBadgeCount.toString())
                tabCountLayout.visibility = View.VISIBLE
            } else {
                tabCountLayout.visibility = View.GONE
            }
            // The selected tab gets the selected colour; all others get the grey colour.
            tabTextView.setTextColor(ContextCompat.getColor(applicationContext, if (i == selectedIndex) ColorResources.selected_tab_text_color else ColorResources.badge_date_grey))
            this.tabLayout.getTabAt(i)!!.customView = customView
        }
    }

    fun loadFilterList() {
        // Labels are fetched with the flag false here, unlike onSignInStarted; the result becomes
        // the list later handed to the compose dialog.
        val dmFilterValues = EngageUtils.getCreateOptionLabels(instance.get(), "DirectMessage", false)
        this.filterList = ArrayList(listOf(*dmFilterValues))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the current page fragment after the base class has handled
        // them; with no such fragment they are not forwarded.
        val pfragment: Fragment? = getCurrentPageFragment()
        pfragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // view!! and the Int cast of the tag assume a non-null view with an Int tag; the popup
        // opens only for the action button tagged with the more_action drawable.
        if (view!!.id == ViewIds.image_action_btn && (view.tag as Int) == R.drawable.more_action) {
            showMoreOptionsPopup()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupMenuDrawer and setupHeader, since later calls read instance.get().
        this.instance = WeakReference(this)
        setupMenuDrawer(R.layout.post_list_layout)
        this.prefs = getSharedPreferences(AppConstants.pulsePrefName, 0)
        getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0)
        // Defaults to "D"; onKeyDown compares it with "MESSAGE".
        this.landingPage = this.prefs!!.getString("domain_landing_page", "D")
        // Restored before setupHeader so setupViewPager opens on the saved page and setupTabs
        // colours the right tab.
        this.filterIndex = this.prefs!!.getInt("dm_feed_filter", 0)
        // newVersion is true when the stored version (compared by EngageUtils.compareVersions) is
        // at or after "12.92". A missing key falls back to "0.0", which sorts before
        // it, so only 3 tabs are shown.
        this.newVersion = EngageUtils.compareVersions(getSharedPreferences(AppConstants.pulsePrefName, 0).getString("mangoapps_current_version", "0.0")!!, "12.92") > -1
        // Defaults to "0" when no category has been saved.
        EngageCache.selectedPostCategoryId = this.prefs!!.getString("selected_post_category_id", "0")
        setupHeader()
        loadFilterList()
        // Notification handling runs only when the launching intent carries extras.
        if (intent.extras != null) {
            handleNotificationIntent(intent!!)
        }
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys other than back return false so they are handled elsewhere.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        val state = this.drawer.getDrawerState()
        // For drawer states other than 8 and 4 the back key leaves the screen; in those two states
        // it only closes the menu.
        if (state != 8 && state != 4) {
            // Unless the landing page is "MESSAGE" (case-insensitive), the stored landing page
            // index (default typeTwo) is selected in the menu drawer and notified before
            // finishing.
            if (!this.landingPage.equals("MESSAGE", true)) {
                val landingPageIndex = this.prefs!!.getInt("landing_page_index", AppConstants.typeTwo)
                NavigationWidgets.MenuDrawer.setSelectedIndex(landingPageIndex)
                EngageUtils.notifyContext(instance.get(), landingPageIndex)
                isExternalLaunch = true

            }
            finish()
        } else {
            this.drawer.closeMenu()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the home item toggles the drawer; everything else goes to the base class.
        if (item == null || item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        this.drawer?.toggleMenu()
        return true
    }

    override fun onPause() {
        // Removing the listener here pairs with setting it in onResume.
        super.onPause()
        var pushService = PushService.getInstance()
        if (pushService != null) {
            pushService.removeMessageListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        var pushService = PushService.getInstance()
        if (pushService != null) {
            pushService.setMessageListener(this)
        }
        expandAppBar()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Touches on other views go to the base handler and are always reported as consumed.
        if (v.id != ViewIds.compose_btn) {
            super.onTouch(v, event)
            return true
        }
        val fadeIn: Float
        val fadeOut: Float

        fadeOut = 1.0f
        fadeIn = 0.5f
        var animation: Animation?
        when (event.action) {
            // Action 0 fades the button from 1.0 to 0.5; action 3 fades it back; action 1 fades it
            // back, opens the compose dialog and performs the click; other actions are consumed
            // without animation.
            0 -> animation = EngageUiUtils.createFadeAnimation(fadeOut, fadeIn)
            1 -> {
                v.startAnimation(EngageUiUtils.createFadeAnimation(fadeIn, fadeOut))
                if (v.id == ViewIds.compose_btn) {
                    EngageUtils.showComposeDialog(instance.get(), filterList).show()
                }
                v.performClick()
                return true
            }
            3 -> animation = EngageUiUtils.createFadeAnimation(fadeIn, fadeOut)
            else -> {
                return true
            }
        }
        v.startAnimation(animation)

        return true
    }

    fun findCachedView(id: Int): View? {
        // A null lookup result is stored as well, so the next call for that id searches the layout
        // again.
        var view = this.viewCache[id]
        if (view == null) {
            view = findViewById(id)
            this.viewCache.put(id, view)
        }
        return view
    }

    fun setFilterIndex(filterIndex: Int) {
        // Updates only the field; saving to preferences happens in onPageSelected.
        this.filterIndex = filterIndex
    }

    /**
     * The page count follows getTabCount, and titles come from one of three string arrays chosen
     * by the same version checks, so each array needs at least as many entries as that count.
     */
    inner class FilterPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return getTabCount()
        }

        override fun getPageTitle(index: Int): CharSequence {

            return if(newVersion) {
                if(EngageUtils.isVersion1301OrLater(instance.get()))
                {
                    resources.getStringArray(ArrayRes.dm_list_filters_apporval)[index]
                }
                else
                {
                    resources.getStringArray(ArrayRes.dm_list_filters_draft)[index]
                }
            }
            else
            {
                resources.getStringArray(ArrayRes.dm_list_filters)[index]
            }
        }

        override fun getItem(index: Int): Fragment? {
            // Page 4 holds approvals on 13.01 or later and drafts before it; page 5, present only
            // with six tabs, holds drafts; any other index falls back to direct messages.
            return when (index) {
                0 -> DirectMessagesFragment.create()
                1 -> WhatsNewFragment.create()
                2 -> PinnedListFragment.newInstance()
                3 -> ArchivedMessagesFragment.newInstance()
                4 -> if(EngageUtils.isVersion1301OrLater(instance.get()))
                {
                    ApprovalListFragment.create()
                }
                else
                {
                    DraftMessagesFragment.newInstance()
                }
                5 -> DraftMessagesFragment.newInstance()
                else -> DirectMessagesFragment.create()
            }
        }
    }

    /**
     * Reacts only to the list with id more_option_list: the mark-all-as-read item sends feed ids
     * with 1 through the current page fragment, and any item of that list dismisses the popup.
     */
    private inner class MoreOptionsListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            if (parent.id == ViewIds.more_option_list) {
                if ((view.tag as Int) == StringResourceIds.str_mark_all_as_read) {
                    (getCurrentPageFragment() as BaseDMFragment).sendFeedIds(1)
                }
                getMoreOptionsPopup()!!.dismiss()
            }
        }
    }

    companion object
}
