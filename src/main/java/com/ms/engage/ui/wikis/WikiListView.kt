/*
 * Shows the wiki lists as the pages of a tabbed pager, with one wiki's detail shown over them, and
 * turns network answers into list data and handler messages for those pages. onCreate builds the
 * header and tabs. intercept then fills the EngageCache wiki lists through readWikiList and posts
 * a message on the activity handler. handleMessage passes each message on to the tab that asked,
 * the current tab or the detail fragment tagged "wikis_of_project", and hands what it doesn't
 * match to the base class. openPostDetail swaps the pager and tabs for the detail container;
 * closePostDetail, any key or any options item swaps them back. The chosen tab is kept in
 * selectedPosition, in preferences and in AppSettings.selectedWikiTab.
 */
package com.ms.engage.ui.wikis

import android.app.Activity
import android.content.Context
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
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.ms.engage.R
import com.ms.engage.database.SettingsStore
import com.ms.engage.model.AppSettings
import com.ms.engage.model.EngageCache
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.PostItem
import com.ms.engage.ui.ActivityBase
import com.ms.engage.ui.DraftWikisFragment
import com.ms.engage.ui.ProgressDialogHelper
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.ToastUtil
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference

class WikiListView : ActivityBase(), SignInStateListener {
    /**
     * Set first in onCreate; the header bar, the compose button's touch listener and the dialogs
     * all get the activity through it.
     */
    internal lateinit var instance: WeakReference<WikiListView>
    /**
     * Index of the tab last chosen; onPageSelected compares a newly selected page with it before
     * saving anything.
     */
    private var selectedPosition = 0
    private var preferences: SharedPreferences? = null
    private var landingPage: String? = null

    private lateinit var tabLayout: TabLayout
    /**
     * Tab fragments in pager order; setupTabs builds the titles list in the same order, and
     * tabAsking searches this list by class.
     */
    private val fragmentList = ArrayList<BaseWikiFragment>()
    /**
     * Id of the wiki last opened with openPostDetail; closePostDetail does not reset it.
     */
    private var selectedPostId: String = ""
    internal lateinit var viewPager: NonSwipeableViewPager
    internal lateinit var viewPagerAdapter: WikiPagerAdapter
    internal lateinit var headerBar: HeaderBarManager
    /**
     * Views by id, filled by findCachedView.
     */
    private val viewCache = HashMap<Int, View>()
    /**
     * Create labels read by showComposeButtonIfAllowed; the compose dialog in onTouch offers them.
     */
    private var filterOptions: ArrayList<String>? = null

    /**
     * Undoes openPostDetail: the container is hidden, the pager and tabs come back, and the header
     * is rebuilt because openPostDetail put the wiki's name in its title.
     */
    private fun closePostDetail() {
        (findCachedView(R.id.wikiContainer) as FrameLayout).visibility = View.GONE
        viewPager.visibility = View.VISIBLE
        setupHeaderBar()
        (findCachedView(R.id.tabs) as TabLayout).visibility = View.VISIBLE
    }

    private fun setupHeaderAndTabs() {
        // headerBar must exist before setupHeaderBar, which uses it.
        headerBar = HeaderBarManager(instance.get(), findCachedView(R.id.toolbar) as Toolbar)
        // Restore persisted wiki tab selection.
        selectedPosition = preferences!!.getInt("WIKI_SELECTED_POS", AppSettings.selectedWikiTab)
        setupHeaderBar()
        val compose = findViewById<View>(R.id.compose_btn)
        // Touches on the compose button go to this activity's onTouch.
        compose.setOnTouchListener(instance.get())
        // Runs last because setupTabs moves the pager to selectedPosition, which is read just
        // above.
        setupTabs()
    }

    /**
     * The Drafts tab is added only when isVersion1302OrLater holds, so the later tabs shift: with
     * it My Wikis is at 3 and All at 4, without it they are at 2 and 3.
     */
    private fun setupTabs() {
        tabLayout = findViewById(R.id.tabs)
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme_color))
        tabLayout.setTabTextColors(
            ContextCompat.getColor(this, R.color.badge_date_grey),
            ContextCompat.getColor(this, R.color.selected_tab_text_color)
        )
        tabLayout.visibility = View.VISIBLE
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        viewPager = findViewById(R.id.viewpager)
        viewPager.visibility = View.VISIBLE
        // There are at most five tabs, so no page is more than four away from another and a limit
        // of 5 keeps every tab fragment alive while switching.
        viewPager.offscreenPageLimit = 5
        fragmentList.add(RecentWikiFragment.create())
        fragmentList.add(PinnedWikiFragment.create())

        if (EngageUtils.isVersion1302OrLater(instance.get())) {
            fragmentList.add(DraftWikisFragment.newInstance())
        }
        fragmentList.add(MyWikiFragment.create())
        fragmentList.add(AllWikiFragment.create())

        // Titles must match fragmentList entry by entry; the same version check puts the Drafts
        // title at the same index.
        val titles = ArrayList<String>()
        titles.add(getString(R.string.str_recent))
        titles.add(getString(R.string.unwatch))
        if (EngageUtils.isVersion1302OrLater(instance.get())) {
            titles.add(getString(R.string.str_dm_draft_list))
        }
        titles.add(getString(R.string.str_my_wikis))
        titles.add(getString(R.string.str_all_questions, "Wikis"))
        viewPagerAdapter = WikiPagerAdapter(supportFragmentManager, fragmentList, titles)
        viewPager.adapter = viewPagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(index: Int) {
                // The search is cleared on the fragment at the pager's current item before
                // anything else.
                val fragment = currentFragment()
                fragment.clearSearch()
                // The global setting follows every selection, even one that returns early below.
                AppSettings.selectedWikiTab = index
                // Setting currentItem at the end of setupTabs fires this with an index equal to
                // selectedPosition, so restoring the saved tab stops here without writing it back.
                if (selectedTabPosition() == index) {
                    return
                }
                setSelectedPosition(index)
                val pref = preferences!!
                val edit = pref.edit()
                // The same index goes to two stores: preferences for this screen's next start, and
                // SettingsStore under "default_notes_filter".
                edit.putInt("WIKI_SELECTED_POS", selectedTabPosition())
                edit.apply()
                SettingsStore.getInstance(baseContext).saveInt("default_notes_filter", AppSettings.selectedWikiTab)
                EngageUtils.hideKeyboard(screenRef().get())

                (findCachedView(R.id.appBar) as AppBarLayout).setExpanded(true, true)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }


        })
        tabLayout.setupWithViewPager(viewPager)
        // ViewPager clamps an index past the last tab to the last one. For example, a stored 4
        // with only four tabs opens tab 3, and onPageSelected then saves 3 because it differs from
        // selectedPosition.
        viewPager.currentItem = selectedPosition
    }

    /**
     * When sign-in starts, opens the compose dialog listing the create labels for "Wikis".
     */
    override fun onSignInStarted() {
        val result = EngageUtils.getCreateOptionLabels(instance.get(), "Wikis", true)
        val dialog = EngageUtils.showComposeDialog(instance.get(), ArrayList(result?.toList()!!))
        dialog!!.show()
    }

    /**
     * Hides the compose button both ways, alpha 0 and GONE; onSignInFailed restores both.
     */
    override fun onSignInCompleted() {
        val compose = findViewById<View>(R.id.compose_btn)
        compose.alpha = 0f
        compose.visibility = View.GONE
    }

    /**
     * Takes the fragment from fragmentList, through the adapter, at the pager's current index; the
     * fragment manager is not consulted.
     */
    fun currentFragment(): BaseWikiFragment {
        return viewPagerAdapter.getItem((findCachedView(R.id.viewpager) as NonSwipeableViewPager).currentItem) as BaseWikiFragment
    }

    /** The tab whose list an answer brings (each tab asks with its own request code), shown or not. */
    private fun tabAsking(action: Int): BaseWikiFragment? = fragmentList.firstOrNull {
        // Gives null for any other code, and for 185 when no Drafts tab was added; handleMessage
        // then uses the current tab.
        when (action) { 184 -> it is RecentWikiFragment; 183 -> it is PinnedWikiFragment; 185 -> it is DraftWikisFragment
            177 -> it is MyWikiFragment; 384 -> it is AllWikiFragment; else -> false }
    }

    fun selectedTabPosition(): Int {
        return selectedPosition
    }

    fun headerBarManager(): HeaderBarManager {
        return headerBar
    }

    fun screenRef(): WeakReference<WikiListView> {
        return instance
    }

    fun openedPostId(): String {
        return selectedPostId
    }


    /**
     * A cached response, which super.intercept has handled, is returned without posting a
     * message. Otherwise the handled actions post one message: what 1, with arg2 set to 4 on
     * success and 3 on failure (action 390 on success puts the 4 in arg1).
     */
    override fun intercept(request: Request2?): Response2 {
        // The base class runs first; a response it served from cache comes back without a message
        // here.
        val response = super.intercept(request)
        val action = request!!.requestType
        if (response.fromCache) {
            return response
        }
        val message: Message
        if (response.isError) {
            // Every error dismisses the dialog tagged "DIALOG", even for actions that then return
            // without posting.
            ProgressDialogHelper.dismissDialog(this, "DIALOG")
            var result: String? = response.body
            val code = response.code
            // Response code 1003 sends no body along
            if (code != null && code.trim { it <= ' ' }.isNotEmpty()) {
                if (code.equals("1003", ignoreCase = true)) {
                    result = null
                }
            }
            when (action) {
                // Error messages carry arg1 = action, arg2 = 4 and obj = the body, or null for
                // code 1003.
                175, 177, 384 -> message = handler.obtainMessage(1, action, 4, result)
                390 -> {
                    val post = EngageCache.masterPostList[request.extraData]
                    // For 390 the order is swapped: arg1 is 4 and arg2 the action. handleMessage's
                    // arg1 switch then matches nothing and the message goes to dispatchMessage.
                    // obj is the cached PostItem for extraData, or null if none was cached.
                    message = handler.obtainMessage(1, 4, action, post)
                }

                183, 184, 185 -> message = handler.obtainMessage(1, action, 4, result)
                else -> {
                    // Other failed actions return with nothing posted.
                    return response
                }
            }
        } else {
            // The tabs read how many wikis a page brought (none left: the list is fully loaded).
            val count = when (action) {
                177 -> readWikiList(EngageCache.myWikis, request.parameters?.get(0), response.responseMap["data"])
                183 -> readWikiList(EngageCache.pinnedWikis, request.parameters?.get(0), response.responseMap["data"])
                184 -> readWikiList(EngageCache.recentWikis, request.parameters?.get(0), response.responseMap["data"])
                384 -> readWikiList(EngageCache.allWikis, request.parameters?.get(0), response.responseMap["data"])
                else -> null
            }
            when (action) {
                390 -> {
                    // Permissions are set only when data is a map and the post is cached. Only a
                    // Boolean true sets a flag; a missing key, null or the string "true" leaves it
                    // false.
                    val post = EngageCache.masterPostList[request.extraData]
                    // The wiki's permissions say which options its sheet offers.
                    (response.responseMap["data"] as? HashMap<*, *>)?.let { data ->
                        post?.isManageable = true == data["is_manageable"]
                        post?.canRename = true == data["can_rename"]
                        post?.canMove = true == data["can_move"]
                        post?.canDelete = true == data["can_delete"]
                    }
                    // Success messages carry arg2 = 3.
                    message = handler.obtainMessage(1, action, 3, post)
                }

                // A page of 20 wikis for 177 posts obj 20. For 175 and 185, or when readWikiList
                // returns null, obj is request.extraData.
                175, 177, 183, 184, 185, 384 -> message = handler.obtainMessage(1, action, 3, count ?: request.extraData)
                // For a duplicate, obj is the answer's data; handleMessage reads its "message"
                // text.
                393 -> message = handler.obtainMessage(1, action, 3, response.responseMap["data"])
                // These skip the shared send below. They post what 2 with arg1 -129 only
                // when the request carries extraData; otherwise nothing is posted.
                569, 385, 386, 387 -> {
                    // The tabs' lists, redrawn from the cache below, take a renamed wiki's new name and lose a deleted one.
                    for (tab in listOf(EngageCache.recentWikis, EngageCache.pinnedWikis, EngageCache.myWikis, EngageCache.allWikis)) {
                        // Each list built by readWikiList holds its own PostItem for an id, so the
                        // rename is applied in every list; parameters[1] is taken as the new name.
                        if (action == 386) tab?.subItems?.filter { it.id == request.extraData }?.forEach { it.name = request.parameters?.get(1); it.title = it.name }
                        // 569 and 385 change nothing in the cache here.
                        if (action == 387) tab?.subItems?.removeAll { it.id == request.extraData }
                    }
                    if (request.extraData != null) {
                        val message1 = handler.obtainMessage(2, -129, action)
                        // handleMessage passes this what 2 message to the detail fragment or the
                        // current tab, then redraws Recent.
                        handler.sendMessage(message1)
                    }
                    return response
                }
                else -> {

                    return response
                }
            }
        }
        // Reached only by the cases above that assigned message.
        handler.sendMessage(message)
        return response
    }

    /** Puts the wikis of a wiki list answer under the list they were asked for; a first page replaces it. */
    private fun readWikiList(list: PostItem?, offset: String?, data: Any?): Int? {
        // Returns null without touching the list when data is not a map or the list is null.
        val answer = data as? HashMap<*, *> ?: return null
        list ?: return null
        // The recent list comes whole (its call has no offset), so each of its answers replaces it.
        if (offset == "0" || list === EngageCache.recentWikis) list.subItems.clear()
        val wikis = answer["wikis"] as? List<*> ?: return null
        wikis.forEach {
            // Each entry must be a map; anything else throws ClassCastException.
            val entry = it as HashMap<*, *>
            // Concatenating with "" turns a missing id or name into the text "null".
            val wiki = PostItem("" + entry["id"], "" + entry["name"])
            // its name as the rename dialog reads it
            wiki.title = wiki.name
            wiki.footer = "" + entry["updated_at"]
            // How many wikis stand right under it: its row shows the count, its options View sub wikis.
            wiki.counter = (entry["children_count"] as? Number)?.toInt() ?: 0
            wiki.subWikiCount = wiki.counter
            // A wiki of these lists opens as the company's wikis do (type 3), its sub-wikis too.
            wiki.kind = 3
            // A wiki read again under the same id replaces the earlier object in masterPostList,
            // while items already in other lists keep their own copy.
            EngageCache.masterPostList[wiki.id] = wiki
            list.subItems.add(wiki)
        }
        // This is the size of this page, not of the whole list.
        return wikis.size
    }

    /**
     * Messages go to the detail fragment tagged "wikis_of_project" while wikiContainer is visible,
     * and otherwise a tab's list answer to its tab, other messages to the fragment of the current tab. Anything not handled here, such as what 1
     * with another action or what -129 for 567, falls through to dispatchMessage.
     */
    override fun handleMessage(msg: Message?) {

        // Progress is hidden for every message, whether or not it is handled here.
        headerBar.hideProgress()
        when (msg!!.what) {
            1 -> when (msg.arg1) {
                // tabAsking has no tab for 390, so its success message goes to the current tab.
                177, 183, 185, 184, 390, 384 -> {
                    headerBar.hideProgress()
                    val fragment: BaseWikiFragment = if ((findCachedView(R.id.wikiContainer) as FrameLayout).visibility != View.VISIBLE) {
                        tabAsking(msg.arg1) ?: currentFragment()
                    } else {
                        // While a wiki's detail is shown, its fragment gets the message instead of
                        // any tab.
                        supportFragmentManager.findFragmentByTag("wikis_of_project") as BaseWikiFragment
                    }
                    fragment.handleMessage(msg)
                    return
                }
                // A wiki duplicated: its message shown, the tab in front and the Recent tab (the copy is the newest wiki) list the copy.
                393 -> {
                    ((msg.obj as? HashMap<*, *>)?.get("message") as? String)?.let { ToastUtil.showToast(this, it, Toast.LENGTH_LONG) }
                    currentFragment().refresh()
                    if (currentFragment() !is RecentWikiFragment) tabAsking(184)?.refresh()
                    return
                }
                // 175 goes to the detail fragment whether or not its container is visible.
                175 -> {
                    val fragment = supportFragmentManager.findFragmentByTag("wikis_of_project") as BaseWikiFragment
                    fragment.handleMessage(msg)
                    return
                }
            }
            2 -> {
                // Only the messages that intercept posts for 569, 385, 386 and 387 pass, since
                // they carry arg1 -129.
                if (msg.arg1 != -129) {
                    return
                }
                val fragment: BaseWikiFragment
                if ((findCachedView(R.id.wikiContainer) as FrameLayout).visibility != View.VISIBLE) {
                    fragment = currentFragment()
                } else {
                    fragment = supportFragmentManager.findFragmentByTag("wikis_of_project") as BaseWikiFragment
                }
                fragment.handleMessage(msg)
                // The Recent tab holds its own copy of its list: it is redrawn too.
                if (fragment !is RecentWikiFragment) tabAsking(184)?.takeIf { it.view != null }?.setListData(true)
                return
            }
            -129 -> when (msg.arg1) {
                // These come from onRequestStatus, which puts the status code in arg1.
                569 -> {
                    headerBar.hideProgress()
                    val fragment: BaseWikiFragment = if ((findCachedView(R.id.wikiContainer) as FrameLayout).visibility == View.VISIBLE) {
                        supportFragmentManager.findFragmentByTag("wikis_of_project") as BaseWikiFragment
                    } else {
                        currentFragment()
                    }
                    fragment.setListData(true)
                    return
                }
                // 537 goes to the current tab even while a detail is shown.
                537 -> {
                    val fragment = currentFragment()
                    fragment.setListData(true)
                    return
                }
            }
            else -> return
        }
        // Only what 1 with an unmatched arg1 (such as a failed 390, whose arg1 is 4) and -129 with
        // an unmatched arg1 (such as 567) reach this; other what values returned above.
        dispatchMessage(msg)
    }

    /**
     * Each call puts a new ProjectWikiFragment in the container, replacing any earlier one.
     * handleMessage finds it by the "wikis_of_project" tag. commit only schedules the transaction.
     */
    fun openPostDetail(post: PostItem) {
        (findCachedView(R.id.wikiContainer) as FrameLayout).visibility = View.VISIBLE
        selectedPostId = post.id
        (findCachedView(R.id.tabs) as TabLayout).visibility = View.GONE
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace((findCachedView(R.id.wikiContainer) as FrameLayout).id, ProjectWikiFragment.create(), "wikis_of_project")
        fragmentTransaction.commit()
        (findCachedView(R.id.viewpager) as NonSwipeableViewPager).visibility = View.GONE
        // The wiki's name stays as the header title until closePostDetail calls setupHeaderBar.
        headerBar.setHtmlTitle(post.name, this, true)
    }

    /**
     * Rebuilds the header: the wiki label as a clickable title, plus the what's-new action with
     * the conversation counter.
     */
    fun setupHeaderBar() {
        headerBar.clearAllActions()
        headerBar.setTitleWithClick(AppSettings.wikiLabel, instance.get())
        headerBar.updateWhatsNewAction(instance.get(), EngageCache.whatsNewIcon, ConversationCache.counter)
    }

    /**
     * Lets handleMessage pass a message on to ActivityBase, whose handleMessage this class
     * overrides.
     */
    fun dispatchMessage(msg: Message) {
        super.handleMessage(msg)
    }

    /**
     * Only ever shows the button; an empty label list leaves its visibility as it was.
     */
    fun showComposeButtonIfAllowed() {
        val filterArray = EngageUtils.getCreateOptionLabels(instance.get(), "Wikis", false)
        filterOptions = ArrayList(filterArray.toList())
        if (!filterOptions!!.isEmpty()) {
            findViewById<View>(R.id.compose_btn).visibility = View.VISIBLE
        }

    }

    /**
     * 537 is posted with arg1 and arg2 both 537; 569 and 567 go with arg1 = the code and arg2 =
     * -129. handleMessage handles 537 and 569 and passes 567 on to the base class.
     */
    override fun onRequestStatus(message: Int) {
        super.onRequestStatus(message)
        if (message == 537) {
            handler.sendMessage(handler.obtainMessage(-129, message, message))
        } else if (message == 569 || message == 567) {

            val msg = handler.obtainMessage(-129, message, -129)
            handler.sendMessage(msg)
        }
    }

    /**
     * Clicks do nothing here; the compose button works through onTouch.
     */
    override fun onClick(v: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is ready for all the setup below.
        instance = WeakReference(this)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_wiki_list_view)
        // Must be assigned before setupHeaderAndTabs, which reads the saved tab from it with !!.
        preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE)
        getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE)
        // "D" is used when no landing page is saved; the back key compares this value with "WIKI".
        landingPage = preferences!!.getString("domain_landing_page", "D")
        showComposeButtonIfAllowed()
        val intent = intent
        handleNotificationIntent(intent!!)
        EngageUtils.initNavigationItems(applicationContext)
        // Runs last because it needs the layout and preferences set above.
        setupHeaderAndTabs()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While a detail is shown, any key, not only back, closes it and is reported as unhandled.
        if ((findCachedView(R.id.wikiContainer) as FrameLayout).visibility == View.VISIBLE) {
            closePostDetail()
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val state = drawer?.drawerState
            // Drawer states 8 and 4 close the drawer instead of leaving.
            if (state == 8 || state == 4) {
                drawer.close()
            } else {
                // When wikis are not the landing page, the index stored under "WIKI" (default
                // typeTwo) is selected in the drawer and announced before finishing.
                if (!"WIKI".equals(landingPage, ignoreCase = true)) {
                    val index = preferences!!.getInt("WIKI", AppConstants.typeTwo)
                    MenuDrawer.setSelectedIndex(index)
                    EngageUtils.notifyContext(instance.get(), index)
                    isExternalLaunch = true
                }
                // This branch finishes whether or not wikis are the landing page.
                finish()
            }
            return true
        } else {
            return false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // While a detail is shown, any item, home included, only closes it.
        if ((findCachedView(R.id.wikiContainer) as FrameLayout).visibility == View.VISIBLE) {
            closePostDetail()
            return true
        }
        if (item != null && item.itemId == android.R.id.home) {
            drawer?.toggleDrawer()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onSignInFailed() {
        val compose = findViewById<View>(R.id.compose_btn)
        compose.alpha = 1f
        compose.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Log.e("Request Code$requestCode", "Result Code$resultCode")
        // Only request 1000 is handled here. A result other than RESULT_OK for it is dropped, and
        // other codes go to the base class.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                val fragment = currentFragment()
                // The pinned tab reloads its list; the other tabs redraw their adapter from the
                // data they already hold.
                if (fragment is PinnedWikiFragment)
                    fragment.updateList()
                else
                    fragment.adapter?.notifyDataSetChanged()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returns true for every event, so the compose button's touches and those passed to
        // super.onTouch are all consumed here.
        if (v.id == R.id.compose_btn) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // On release the button fades back, the create options are read again and the
                    // dialog opens with them.
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f))
                    if (v.id == R.id.compose_btn) {
                        showComposeButtonIfAllowed()
                        EngageUtils.showComposeDialog(instance.get(), filterOptions).show()
                    }

                    v.performClick()
                }
                // Pressing dims the button to half opacity; releasing or cancelling restores it.
                MotionEvent.ACTION_DOWN -> v.startAnimation(EngageUiUtils.createFadeAnimation(1f, 0.5f))
                MotionEvent.ACTION_CANCEL -> v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f))
                else -> {
                }
            }
        } else {
            super.onTouch(v, event)
        }
        return true

    }

    /**
     * The first lookup of an id goes to findViewById; later calls return the stored view.
     */
    internal fun findCachedView(id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Pages come straight from the given list; optionsArray needs a title for each position, in
     * the same order.
     */
    internal inner class WikiPagerAdapter(fm: FragmentManager, private val fragment: ArrayList<BaseWikiFragment>, private val optionsArray: ArrayList<String>) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragment.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return optionsArray[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragment[position]
        }

    }


    /**
     * Changes only the field; onPageSelected does the saving.
     */
    fun setSelectedPosition(newPosition: Int) {
        selectedPosition = newPosition
    }

    companion object
}
