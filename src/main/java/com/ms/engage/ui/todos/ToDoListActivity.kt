/*
 * Shows a to-do screen as a non-swipeable pager of two or three list tabs, either for the user's
 * own to-dos or, when the intent names a user id, for a colleague's shared to-dos. onCreate reads
 * the stored tab index and the intent extras, then setupHeaderBar builds the header and calls
 * setupViewPager, which creates the fragments. Network answers pass through intercept, which
 * updates the shared AppFlags caches and posts a Message on the handler. handleMessage then asks
 * the visible fragment to redraw. Header menu rows lead to a refresh, the section manager (opened
 * for a result) or the clear-completed request.
 */
package com.ms.engage.ui.todos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Message
import android.speech.RecognizerIntent
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Toast
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.AppFlags
import com.ms.engage.model.AppSettings
import com.ms.engage.model.ColleagueCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model.TodoItem
import com.ms.engage.model.UserProfile
import com.ms.engage.model2.NetworkRequest
import com.ms.engage.network.TransactionQManager
import com.ms.engage.ui.HomeScreen
import com.ms.engage.ui.ManageTodoActivity
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import java.lang.ref.WeakReference

class ToDoListActivity : HomeScreen(), SignInStateListener {

    /**
     * Set first thing in onCreate; every helper below that needs a context or listener passes
     * instance.get(), so it must exist before setupHeaderBar runs.
     */
    lateinit var instance: WeakReference<ToDoListActivity>
    private var optionsPopup: PopupWindow? = null
    private var filterIndex: Int = 0
    private var prefs: SharedPreferences? = null
    /**
     * Empty for the user's own to-dos; filled from the "userID" or "user_id" extra to show a
     * colleague's shared to-dos, which changes the title, the tabs, the menu and the compose
     * button.
     */
    private var userId = ""
    lateinit var headerBar: HeaderBarManager
    private lateinit var viewPagerAdapter: TodoPagerAdapter
    /**
     * Labels for the compose dialog, rebuilt by loadFilterList before each compose.
     */
    private var filterList: ArrayList<String>? = null

    /**
     * Serves a fixed list of fragments built once in setupViewPager, so positions map straight to
     * list indexes.
     */
    inner class TodoPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        /**
         * Positions 0 and 1 fill their format strings with an empty argument, so no count shows in
         * the tab title; the tab layout asks only for positions below getCount, so in shared mode
         * position 2 is never asked for.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> String.format(getString(StringResourceIds.pending), "")
                1 -> String.format(getString(StringResourceIds.completed), "")
                2 -> getString(StringResourceIds.str_share_with_you)
                else -> ""
            }
        }
    }

    /**
     * Looks up the pager on each call and asks the adapter for the page at its current position;
     * viewPagerAdapter is lateinit, so this only works after setupViewPager.
     */
    fun getCurrentFragment(): Fragment {
        val viewPager = findViewById<NonSwipeableViewPager>(ViewIds.view_pager)
        return viewPagerAdapter.getItem(viewPager.currentItem)
    }

    fun getOptionsPopup(): PopupWindow? {
        return optionsPopup
    }

    fun getTodoUserId(): String {
        return userId
    }

    /**
     * In own mode the title is the singular to-do label and the ellipsis menu icon is added; in
     * shared mode the title is the display name of the shareUsers entry whose userKey matches
     * userId, ignoring case, and no menu icon is added.
     */
    fun setupHeaderBar() {
        headerBar = HeaderBarManager(instance.get(), findViewById<Toolbar>(ViewIds.toolbar))
        var title = if (userId.isBlank()) AppSettings.todoSingular else {
            val userList = AppFlags.shareUsers.filter { (it as UserProfile).userKey.equals(userId, ignoreCase = true) }
            (userList[0] as UserProfile).displayName
        }
        headerBar.setHtmlTitle(title, instance.get(), userId.isNotBlank())
        if (userId.isBlank()) {
            headerBar.addIconAction(R.drawable.more_action, StringResourceIds.far_fa_ellipsis_v, instance.get())
        }
        val composeBtn = findViewById<TextAwesome>(ViewIds.compose_btn)
        // Compose touches go to onTouch, which fades the button and opens the compose dialog.
        composeBtn.setOnTouchListener(instance.get())
        setupViewPager()
    }

    /**
     * Shows the pager and tabs in place of the single container view, then builds the pages for
     * the current mode.
     */
    private fun setupViewPager() {
        val searchTabLayout = findViewById<TabLayout>(ViewIds.tabs)
        searchTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<TabLayout>(ViewIds.tabs).visibility = View.VISIBLE
        findViewById<TabLayout>(ViewIds.tabs).tabMode = TabLayout.MODE_FIXED
        findViewById<NonSwipeableViewPager>(ViewIds.view_pager).visibility = View.VISIBLE
        findViewById<View>(ViewIds.container).visibility = View.GONE
        // The limit of 4 is above the page count, so every tab's fragment stays alive while the
        // user switches tabs.
        findViewById<NonSwipeableViewPager>(ViewIds.view_pager).offscreenPageLimit = 4
        val fragmentList = ArrayList<Fragment>()
        val thirdFragment: Fragment
        // Own mode gets Pending, Completed and Shared-with-me pages; shared mode gets only that
        // colleague's pending and completed pages.
        if (userId.isBlank()) {
            fragmentList.add(PendingTodoFragment.create())
            fragmentList.add(CompletedTodoFragment.create())
            thirdFragment = ShareWithMeTodoFragment.create()
        } else {
            fragmentList.add(PendingTodoShareWithMeFragment.create())
            thirdFragment = CompletedTodoShareWithMeFragment.create()
        }
        fragmentList.add(thirdFragment)
        val fragmentManager = supportFragmentManager
        viewPagerAdapter = TodoPagerAdapter(fragmentManager, fragmentList)
        findViewById<NonSwipeableViewPager>(ViewIds.view_pager).adapter = viewPagerAdapter
        findViewById<NonSwipeableViewPager>(ViewIds.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                getCurrentFragment().onResume()
                val editor = prefs!!.edit()
                editor.putInt("todo_filter", position)
                editor.apply()
                findViewById<AppBarLayout>(ViewIds.appBar).setExpanded(true, true)
            }
        })
        findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(findViewById<NonSwipeableViewPager>(ViewIds.view_pager))
        findViewById<NonSwipeableViewPager>(ViewIds.view_pager).currentItem = filterIndex
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 12345 carries speech results; the first result is appended to the to-do
        // field after a space.
        if (requestCode == 12345 && resultCode == Activity.RESULT_OK) {
            val voiceResults = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            Log.d("", "" + voiceResults)
            if (voiceResults != null && voiceResults.size > 0) {
                val bodyEditText = findViewById<View>(ViewIds.todo_edit) as EditText
                bodyEditText.setText(bodyEditText.text.toString() + " " + voiceResults[0])
            }
        } else if (requestCode == 700 && resultCode == Activity.RESULT_OK && userId.isBlank()) {
            val completedFragment = getCurrentFragment() is CompletedTodoFragment
            refreshFragmentList()
            getCurrentFragment().onResume()
        }
        // Every result, handled here or not, still reaches the base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        // Only the "userID" extra drops the menu drawer layout; a "user_id" extra still gets the
        // drawer.
        if (intent?.extras?.containsKey("userID") == true) {
            super.setContentView(R.layout.post_list_layout)
        } else {
            super.setupMenuDrawer(R.layout.post_list_layout)
        }

        // The same preference file is read again by onKeyDown and written by onPageSelected.
        prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE)
        filterIndex = prefs!!.getInt("todo_filter", 0)
        prefs!!.getString("domain_landing_page", "D")

        if (intent != null && intent!!.extras != null) {
            if (intent!!.extras!!.containsKey("userID")) {
                // Both user extras clear the to-do caches, so lists held from another user are not
                // shown under this one.
                userId = intent!!.extras!!.getString("userID", "")
                AppFlags.todoItems.clear()
                AppFlags.todoSharedCache.clear()
            }

            if (intent!!.extras!!.containsKey("user_id")) {
                // Kept in AppFlags as well as in userId; onDestroy clears it again.
                AppFlags.selectedUserId = intent!!.extras!!.getString("user_id")
                userId = AppFlags.selectedUserId
                AppFlags.todoItems.clear()
                AppFlags.todoSharedCache.clear()
            }

            if (intent!!.extras!!.containsKey("priority")) {
                intent!!.extras!!.getInt("priority")
            }
        }

        // Must follow the extras, because the title, menu icon and pages all depend on userId.
        setupHeaderBar()
        loadFilterList()

        if (intent!!.extras != null) {
            handleNotificationIntent(intent!!)
        }

        // Comes after loadFilterList, which may have made the button visible, so shared mode
        // always ends with it hidden.
        if (userId.isNotEmpty()) {
            findViewById<TextAwesome>(ViewIds.compose_btn).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the colleague id so later screens do not inherit it.
        AppFlags.selectedUserId = ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An open row popup takes the first Up press; only a second press leaves the screen.
        if (item.itemId == android.R.id.home) {
            if (dismissPopupIfShowing()) return true
            isExternalLaunch = true
            finish()
            return super.onOptionsItemSelected(item)
        }
        // Any other menu item is reported as handled without action.
        return true
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            ViewIds.image_action_btn -> {
                // Header icon buttons carry their drawable id as the view tag; only the ellipsis
                // icon opens the options menu.
                val actionButtonValue = view.tag as Int
                if (actionButtonValue == R.drawable.more_action) {
                    showOptionsMenu()
                }
            }
            else -> super.onClick(view)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // As with Up, an open row popup is closed first and the press ends there.
            if (dismissPopupIfShowing()) return true
            parent?.onKeyDown(keyCode, event)
            if (drawer != null) {
                val drawerState = drawer!!.drawerState
                // States 8 and 4 close the drawer; any other state leaves the screen
                if (drawerState != 8 && drawerState != 4) {
                    val prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE)
                    // Leaving the screen when the landing page is not the to-do list selects the
                    // saved landing page in the menu drawer and notifies it, so the drawer points
                    // to where the user returns.
                    if (!prefs.getString("domain_landing_page", "D").equals("TODO", true)) {
                        val selectedIndex = prefs.getInt("landing_page_index", AppConstants.typeTwo)
                        MenuDrawer.setSelectedIndex(selectedIndex)
                        EngageUtils.notifyContext(instance.get(), selectedIndex)
                        isExternalLaunch = true
                    }
                    finish()
                } else {
                    drawer!!.closeDrawer()
                }
                // With a drawer, Back is always consumed here, whether it closed the drawer or
                // finished the screen.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Fades the compose button to half opacity on press and back to full on release or cancel; on
     * release it reloads the labels, shows the compose dialog and reports the click.
     */
    override fun onTouch(button: View, event: MotionEvent): Boolean {
        if (button.id == ViewIds.compose_btn) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> button.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, 0.5f))
                MotionEvent.ACTION_CANCEL -> button.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))
                MotionEvent.ACTION_UP -> {
                    button.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))
                    if (button.id == ViewIds.compose_btn) {
                        loadFilterList()
                        val createPostDlg = EngageUtils.showComposeDialog(instance.get(), filterList)
                        createPostDlg.show()
                    }
                    button.performClick()
                }
            }
            // Every touch on the compose button is consumed, so its own click listener only runs
            // through performClick.
            return true
        } else {
            super.onTouch(button, event)
        }
        return true
    }

    // Message arg2: 3 = request succeeded, 4 = request failed
    override fun intercept(request: Request2?): Response2 {
        val message: Message
        val responseMap = request!!.response.responseMap
        // The base class reads the answer first, and only live answers (not cached ones) update
        // state and post a message.
        val response = super.intercept(request)
        val requestType = request.requestType
        if (!response.fromCache) {
            if (response.isError) {
                var responseStr = response.body
                val code = response.code
                // When the error code is 1003 the body is dropped, so handleMessage shows no toast
                // for that failure.
                if (code != null && code.trim { it <= ' ' }.isNotEmpty() && code.equals("1003", ignoreCase = true)) {
                    responseStr = null
                }
                when (requestType) {
                    162, 169 -> {
                        message = handler.obtainMessage(1, requestType, 4, responseStr)
                    }
                    164 -> {
                        // A to-do whose completion failed is set back to not completed; 165 does
                        // the reverse. Example: a failed 164 with code 1003 sends (1, 164, 4,
                        // null), so the list redraws with the item pending again and no toast.
                        val todoItem = request.tag as TodoItem
                        todoItem.completed = false
                        message = handler.obtainMessage(1, requestType, 4, responseStr)
                    }
                    165 -> {
                        val todoItem = request.tag as TodoItem
                        todoItem.completed = true
                        message = handler.obtainMessage(1, requestType, 4, responseStr)
                    }
                    // A to-do the server refused leaves the list it was put in before the answer.
                    163 -> {
                        AppFlags.removeTodo((request.tag as TodoItem).key)
                        message = handler.obtainMessage(1, requestType, 4, responseStr)
                    }
                    452 -> {
                        // A failed 452 request carries responseMap, not the body, in the
                        // message.
                        message = handler.obtainMessage(1, requestType, 4, responseMap)
                    }
                    453, 454 -> {
                        message = handler.obtainMessage(1, requestType, 4, responseStr)
                    }
                    else -> {
                        // Request types not listed here post no message at all.
                        return response
                    }
                }
            } else {
                when (requestType) {
                    // A successful clear-completed empties the to-do cache and posts its message
                    // at once, returning before the shared message step below.
                    171 -> {
                        AppFlags.clearTodoCache()
                        handler.sendMessage(handler.obtainMessage(1, requestType, 3, responseMap))
                        return response
                    }
                    // The pending (162) and completed (169) lists are read into the to-do cache.
                    162, 169 -> {
                        val items = ((responseMap["data"] as? HashMap<*, *>)?.get("TODO_LIST") as? ArrayList<*>).orEmpty().map { todoItemOf(it as HashMap<*, *>) }
                        if (requestType == 162) AppFlags.setPendingList(ArrayList(items)) else AppFlags.setCompletedList(ArrayList(items))
                    }
                    // A to-do the server marked completed (164) or pending again (165) moves to
                    // that list, as a refused one is set back above.
                    164 -> AppFlags.addToCompleted(request.tag as TodoItem)
                    165 -> AppFlags.addToPending(request.tag as TodoItem)
                    // The colleagues who share their to-dos with the user (452), each merged into
                    // the cached profile of that id, and a colleague's pending (453) and completed (454) to-dos.
                    452 -> {
                        // Cleared before refill, so an answer with no users leaves the list empty.
                        AppFlags.shareWithMeUsers.clear()
                        for (user in ((responseMap["data"] as? HashMap<*, *>)?.get("users") as? ArrayList<*>).orEmpty()) {
                            val id = (user as HashMap<Any?, Any?>)["id"].toString()
                            AppFlags.shareWithMeUsers.add(ColleagueCache.mergeColleagueModel(user, "", ColleagueCache.getColleague(id) ?: UserProfile(id, ""), this))
                        }
                    }
                    453, 454 -> {
                        val items = ((responseMap["data"] as? HashMap<*, *>)?.get("TODO_LIST") as? ArrayList<*>).orEmpty().map { todoItemOf(it as HashMap<*, *>) }
                        val shared = if (requestType == 453) AppFlags.sharedPendingTodos else AppFlags.sharedCompletedTodos
                        // Clearing and refilling replaces the shown list; otherTodoMap gets each
                        // item by key but is never pruned here.
                        shared.clear()
                        shared.addAll(items)
                        items.forEach { AppFlags.otherTodoMap[it.key] = it }
                    }
                    // The base class has read the new to-do's id above.
                    163 -> {
                    }
                    else -> {
                        return response
                    }
                }
                // Each success that reaches here carries the whole responseMap to handleMessage
                // with arg2 = 3.
                message = handler.obtainMessage(1, requestType, 3, responseMap)
            }
            handler.sendMessage(message)
        }
        return response
    }

    /** One to-do of a TODO_LIST answer: id, name, priority, position. */
    private fun todoItemOf(m: HashMap<*, *>): TodoItem =
        TodoItem("" + m["id"], "" + m["name"], (m["priority"] as? Int) ?: 0, (m["position"] as? Int) ?: 0, System.currentTimeMillis(), m["completed"] == true)

    /**
     * Only messages with what = 1 and a known request type are handled here; everything else goes
     * to the base class.
     */
    override fun handleMessage(msg: Message?) {
        if (msg!!.what == 1) {
            if (msg.arg1 == 162 || msg.arg1 == 169 || msg.arg1 == 453 || msg.arg1 == 454 || msg.arg1 == 164 || msg.arg1 == 165 || msg.arg1 == 163) {
                // Failed list loads (162, 169, 453, 454) are silent; failed 163, 164 and 165
                // redraw the list to show the change intercept undid, and toast the error text if
                // any.
                if (msg.arg2 != 3) {
                    if (msg.arg1 == 164 || msg.arg1 == 165 || msg.arg1 == 163) {
                        val message = msg.obj as String?
                        val currentFragment = getCurrentFragment() as BaseToDoListFragment
                        currentFragment.setListData()
                        if (message != null) {
                            ToastUtil.showToast(applicationContext, message, Toast.LENGTH_SHORT)
                        }
                    }
                    return
                }
                // A page whose view is not yet created is skipped; it loads its data when shown.
                if (getCurrentFragment().view != null && getCurrentFragment() is BaseToDoListFragment) {
                    val currentFragment = getCurrentFragment() as BaseToDoListFragment
                    currentFragment.setListData()
                }
                return
            } else if (msg.arg1 == 452) {
                // A successful share-users load refreshes the user list only when the
                // Shared-with-me tab is showing.
                if (msg.arg2 == 3) {
                    if (getCurrentFragment().view != null) {
                        if (getCurrentFragment() is ShareWithMeTodoFragment) {
                            (getCurrentFragment() as ShareWithMeTodoFragment).loadUsers()
                        }
                    }
                }
                return
            } else if (msg.arg1 == 171) {
                // A successful clear redraws only the Completed tab, and only when it is the
                // visible page.
                if (msg.arg2 == 3) {
                    if (getCurrentFragment().view != null) {
                        if (getCurrentFragment() is CompletedTodoFragment) {
                            val currentFragment = getCurrentFragment() as CompletedTodoFragment
                            currentFragment.setListData()
                        }
                    }
                }
                return
            }
        }
        super.handleMessage(msg)
    }

    override fun onSignInStarted() {
        // On sign-in start the compose dialog opens with the to-do create labels.
        val labels = EngageUtils.getCreateOptionLabels(instance.get(), "To-Dos", true);
        val createPostDlg = EngageUtils.showComposeDialog(instance.get(), ArrayList(labels?.toList()!!))
        createPostDlg!!.show()
    }

    override fun onSignInCompleted() {
        // The compose button is hidden by alpha rather than visibility, so it keeps its space; a
        // failed sign-in makes it opaque again.
        findViewById<View>(ViewIds.compose_btn).alpha = 0f;
    }

    override fun onSignInFailed() {
        findViewById<View>(ViewIds.compose_btn).alpha = 1f;
    }

    /**
     * Reuses the sign-out dialog with its title hidden. Yes queues a GET with request type 171,
     * whose answer passes through intercept, clears the cache and redraws the Completed tab.
     */
    private fun showClearDialog() {
        val activity : Activity? = instance.get()
        val dialog = EngageUiUtils.createSignOutDialog(
            activity, instance.get(), "", getString(StringResourceIds.clear_all_todo_msg)
        )
        val yesBtn = dialog.findViewById<View>(ViewIds.signout_yes_btn_id)!!
        yesBtn.setOnClickListener {
            TransactionQManager.getInstance().addRoRToQueue2(NetworkRequest(1, "GET", AppConstants.apiBaseUrl + "todos/clear_completed.json", EngageUtils.getSessionCookie(),
                171, arrayOf(Engage.requestParam), EngageCache.communicator, instance.get(), null, 1))
            dialog.dismiss()
        }
        val noBtn = dialog.findViewById<View>(ViewIds.signout_no_btn_id)!!
        noBtn.setOnClickListener { dialog.dismiss() }

        val signOutTitle = dialog.findViewById<View>(ViewIds.title)!!
        signOutTitle.visibility = View.GONE
        dialog.show()
    }

    /**
     * silentRefresh is true only for the onRefresh call itself, so the flag affects just this
     * refresh.
     */
    private fun refreshFragmentList() {
        if (getCurrentFragment() is BaseToDoListFragment) {
            (getCurrentFragment() as BaseToDoListFragment).silentRefresh = true
            (getCurrentFragment() as BaseToDoListFragment).onRefresh()
            (getCurrentFragment() as BaseToDoListFragment).silentRefresh = false
        }
    }

    /**
     * Returns true only when the visible list's row popup was open and has now been closed;
     * callers then stop handling the key press.
     */
    private fun dismissPopupIfShowing(): Boolean {
        if (getCurrentFragment() is BaseToDoListFragment) {
            val adapter = (getCurrentFragment() as BaseToDoListFragment).adapter
            if (adapter!!.popup != null && (getCurrentFragment() as BaseToDoListFragment).adapter!!.popup.isShowing) {
                (getCurrentFragment() as BaseToDoListFragment).adapter!!.popup.dismiss()
                return true
            }
        }
        return false
    }

    /**
     * Request code 700 is the one onActivityResult matches for a refresh.
     */
    private fun startManageTodoActivity() {
        val intent = Intent(this, ManageTodoActivity::class.java)
        isExternalLaunch = true
        startActivityForResult(intent, 700)
    }

    inner class MoreOptionClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            if (adapterView.id == ViewIds.more_option_list) {
                // Each row carries its string resource id as the view tag; the popup closes after
                // any row, even one not matched below.
                val optionStringResId = view.tag as Int
                when {
                    optionStringResId == StringResourceIds.refresh_feed_menu -> refreshFragmentList()
                    optionStringResId == StringResourceIds.str_manage_sections -> startManageTodoActivity()
                    optionStringResId == StringResourceIds.str_clear_completed -> showClearDialog()
                }
                if (optionsPopup != null) {
                    optionsPopup!!.dismiss()
                }
            }
        }
    }

    /**
     * Clear completed is offered only on the user's own Completed tab when it holds items; Manage
     * sections is always offered; Refresh only on list pages. Example: own Completed tab with
     * three items gives clear, manage, refresh in that order.
     */
    private fun showOptionsMenu() {
        val menuOptions = ArrayList<Int>()
        var ownerFragment = getCurrentFragment()

        if (ownerFragment is CompletedTodoFragment && userId.isBlank() && !ownerFragment.allItems.isEmpty()) {
            menuOptions.add(StringResourceIds.str_clear_completed)
        }
        menuOptions.add(StringResourceIds.str_manage_sections)
        if (ownerFragment is BaseToDoListFragment) {
            menuOptions.add(StringResourceIds.refresh_feed_menu)
        }

        optionsPopup = EngageUiUtils.createMoreOptionPopup(menuOptions.toIntArray(), instance.get(), MoreOptionClickListener(), getString(StringResourceIds.share_an_update))
        val anchor = findViewById<View>(ViewIds.image_action_btn)
        // Anchored top-end under the header; the y offset is half the header height plus the arrow
        // padding, so for example a 56-pixel header and 8-pixel padding give 28 + 8 = 36.
        optionsPopup!!.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.END,
            (resources.getDimension(R.dimen.arrow_padding)).toInt(),
            (resources.getDimension(R.dimen.headerbar_height) / 2).toInt() + (resources.getDimension(R.dimen.arrow_padding)).toInt()
        )
    }

    /**
     * Copies the compose labels; a non-empty list makes the compose button visible, but an empty
     * one never hides it here.
     */
    fun loadFilterList() {
        val labels = EngageUtils.getCreateOptionLabels(instance.get(), "To-Dos", false)
        filterList = ArrayList(listOf(*labels))
        if(filterList!!.isNotEmpty())
            findViewById<View>(ViewIds.compose_btn).visibility = View.VISIBLE
    }
}
