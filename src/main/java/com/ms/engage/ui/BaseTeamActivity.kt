/*
 * Runs a tabbed screen of team lists. The pager holds list fragments, and a debounced quick-find
 * field filters the list on the page being shown. Header-bar actions open a category chooser or an
 * add-team screen, and a compose button opens a create dialog. Subclasses supply the team type,
 * the views, the list and how the chosen category is stored. onCreate calls setupViews, setupTabs,
 * setupList and setupSearchField in that order. For each network result, intercept fills
 * TeamsCache and posts coded messages, and handleMessage decodes them, mostly by refreshing the
 * current fragment through updateListData.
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
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.model.AppSettings
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model.MediaAlbum as Project
import com.ms.engage.model.TeamsCache
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.utils.ActivityMenuUtils
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.ToastUtil
import java.lang.ref.SoftReference

/**
 * adapterPager is lateinit and read by currentFragment, so a subclass must assign it in setupViews
 * or setupList before any filter key, activity result or handler message reaches currentFragment.
 */
abstract class BaseTeamActivity : ActivityBase(), SignInStateListener {

    /**
     * Read from the shared preferences, not from the extras, and only when the launching intent
     * carries any extras at all; otherwise it stays null.
     */
    var tempImportDocPath: String? = null
        private set
    /**
     * Set only by readIntentExtras; "all" is checked before "my", so one intent never sets both
     * flags.
     */
    var allProjects: Boolean = false
        private set
    var myProjects: Boolean = false
        private set
    lateinit var adapterPager: TeamPagerAdapter
    /**
     * Assigned first thing in onCreate; instance.get() then serves as the context, touch listener
     * and click listener throughout.
     */
    lateinit var instance: SoftReference<BaseTeamActivity>
    var preferences: SharedPreferences? = null
        private set
    var toolbarManager: HeaderBarManager? = null
        private set
    /**
     * Refreshed by loadProjectNames each time the compose button is released, so the dialog shows
     * the current labels.
     */
    private var projectNames: ArrayList<String>? = null
    /**
     * Falls back to "D" when the preference has never been written.
     */
    var landingPage: String? = null
        private set
    /**
     * Keyed by view id; findCachedView fills it lazily.
     */
    private var viewCache = HashMap<Int, View?>()

    /**
     * Keeps fragments and titles in two parallel lists, so a position indexes both; addFragment
     * appends to both together to keep them aligned.
     */
    inner class TeamPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val titles = ArrayList<String>()

        // Returns the stored instance instead of creating one, which is what lets currentFragment
        // reach the fragment it filters and refreshes.
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int = mFragmentList.size

        override fun getPageTitle(position: Int): CharSequence? = titles[position]

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            titles.add(title)
        }
    }

    abstract fun getTeamType(): String
    abstract fun setupViews()
    abstract fun setupList()
    /**
     * A value of "0" is treated as no category chosen by updateFilterTextColor.
     */
    abstract fun getSelectedCategoryId(): String
    abstract fun saveSelectedCategoryId(categoryId: String)

    companion object

    /**
     * Every fragment added to the pager must be a TeamListBaseFragment, or this cast throws. The
     * fragment is chosen by the pager's current position.
     */
    private val currentFragment: TeamListBaseFragment
        get() {
            val selectedFragment = adapterPager.getItem((findCachedView(ViewIds.viewpager) as ViewPager).currentItem)
            return selectedFragment as TeamListBaseFragment
        }

    /**
     * The callback reads currentFragment each time a key arrives, so a search typed after
     * switching tabs goes to the newly shown page. Keys are dropped while that page has no adapter
     * yet.
     */
    private fun initTeamFilter() {
        val filterView = findCachedView(ViewIds.filter_edit_text) as EditText
        val imageObserver = StringCallback { searchKey ->
            if (currentFragment.adapter != null) {
                currentFragment.filterBySearch(searchKey)
            }
        }
        EditTextDebounce(filterView, imageObserver).attach()
    }

    /**
     * Called from onCreate before setupViews, so subclasses can read the flags and
     * tempImportDocPath while building their views.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            tempImportDocPath =
                getSharedPreferences(AppConstants.pulsePrefName, 0).getString(
                    "temp_import_doc_path", null)

            // If both keys are present, only "all" is read and "my" stays false.
            if (extras.containsKey("all"))
                allProjects = extras.getBoolean("all", false)
            else if (extras.containsKey("my"))
                myProjects = extras.getBoolean("my", false)

            // Pending departments are dropped whenever the screen opens scoped to all or to the
            // caller's own teams.
            if (allProjects || myProjects)
                TeamsCache.pendingDepts.clear()
        }
    }

    // Puts a search icon in front of the filter hint
    private fun setupSearchField() {
        (findCachedView(ViewIds.filter_edit_text) as EditText).hint = getString(StringResourceIds.quick_find)
        // The three leading spaces give room for the icon; the span below replaces only the first
        // of them. For a textSize of 40 px, the icon becomes 50 px square.
        val hintText = "   " + (findCachedView(ViewIds.filter_edit_text) as EditText).hint
        val spannable = SpannableString(hintText)
        val drawable = ContextCompat.getDrawable(this, R.drawable.search_icon)
        val iconSize = ((findCachedView(ViewIds.filter_edit_text) as EditText).textSize * 1.25).toInt()
        drawable!!.setBounds(0, 0, iconSize, iconSize)
        spannable.setSpan(ImageSpan(drawable), 0, 1, 33)
        (findCachedView(ViewIds.filter_edit_text) as EditText).hint = spannable
        // Ends with the field emptied and not focusable, so the keyboard does not open until the
        // user touches it.
        resetFilter()
    }

    private fun setupTabs() {
        (findCachedView(ViewIds.tabs) as TabLayout).setupWithViewPager(
            findCachedView(ViewIds.viewpager) as NonSwipeableViewPager?)
    }


    /**
     * Does nothing when the filter view is missing or is not an EditText.
     */
    private fun setFilterEnabled(enabled: Boolean) {
        (findCachedView(ViewIds.filter_edit_text) as? EditText)?.let {
            (findCachedView(ViewIds.filter_edit_text) as EditText).isCursorVisible =
                enabled
            (findCachedView(ViewIds.filter_edit_text) as EditText).isFocusable = enabled
            (findCachedView(ViewIds.filter_edit_text) as EditText).isFocusableInTouchMode =
                enabled
        }
    }

    /**
     * Skipped while the current fragment has no adapter. isFromAdd is passed through unchanged,
     * and the team-list load results call it with true.
     */
    fun updateListData(isFromAdd: Boolean = false) {
        val fragment = currentFragment
        if (fragment.adapter != null)
            fragment.updateList(isFromAdd)
    }

    /**
     * The result comes back through onActivityResult, which hands it to the current fragment.
     * onResume then recolors the filter action for the new category.
     */
    private fun openCategoryChooser() {
        val intent = Intent(instance.get(), CategoryChooserView::class.java)
        intent.putExtra("isMultipleSelection", false)
        intent.putExtra("fromCompose", false)
        intent.putExtra("whichTeam", getTeamType())
        isExternalLaunch = true
        // Request code 8 identifies this launch to the fragment that receives the result.
        startActivityForResult(intent, 8)
    }

    /**
     * A chosen category (any id other than "0") colors the filter action with the unread-count
     * color; "0" restores the normal header icon color. Nothing happens if the header bar has no
     * such action.
     */
    private fun updateFilterTextColor() {
        toolbarManager!!.getActionTextView(R.drawable.feed_filter)?.let {
            if (getSelectedCategoryId() != "0") {
                toolbarManager!!.getActionTextView(R.drawable.feed_filter).setTextColor(
                    ContextCompat.getColor(baseContext, ColorResources.unreadCountColor))
            } else {
                toolbarManager!!.getActionTextView(R.drawable.feed_filter).setTextColor(
                    ContextCompat.getColor(baseContext,
                        ColorResources.header_bar_icon_txt_color))
            }
        }
    }

    /**
     * The touch listener returns false, so the EditText still handles the same touch and takes
     * focus on the first tap after focus was enabled.
     */
    private fun resetFilter() {
        (findCachedView(ViewIds.filter_edit_text) as EditText).setText("")
        setFilterEnabled(false)
        (findCachedView(ViewIds.filter_edit_text) as EditText).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                setFilterEnabled(true)
                return false
            }
        })
        initTeamFilter()
    }

    /**
     * Both the category chooser (code 8) and the add screen (code 433) report back here, and the
     * fragment shown at that moment receives them.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // A null view throws here. Only the header action button is handled, and the action is
        // picked by the drawable id stored in its tag.
        val id = view!!.id

        if (id == ViewIds.image_action_btn) {
            if (view.tag == R.drawable.feed_filter) {
                openCategoryChooser()

            } else if (view.tag == R.drawable.action_add) {
                val intent = Intent(instance.get(), AddEditTeamScreen::class.java)
                intent.putExtra("whichTeam", getTeamType())
                isExternalLaunch = true
                startActivityForResult(intent, 433)
            }
        }
    }

    /**
     * instance must be set before setupMenuDrawer and HeaderBarManager, since both are handed
     * instance.get().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = SoftReference(this)
        super.setupMenuDrawer(R.layout.team_base_layout)

        preferences = getSharedPreferences(AppConstants.pulsePrefName, 0)
        landingPage = preferences!!.getString("domain_landing_page", "D")

        // Header bar
        toolbarManager = HeaderBarManager(instance.get(),
            findCachedView(ViewIds.toolBar) as Toolbar?)
        // Touches on the compose button are routed to this activity's onTouch, which plays the
        // press animation and opens the dialog.
        val view: View = findViewById(ViewIds.compose_btn)
        view.setOnTouchListener(instance.get())

        readIntentExtras()

        setupViews()
        setupTabs()
        setupList()
        setupSearchField()
        // Makes the compose button visible only if create labels exist.
        loadProjectNames()
        // Notification routing runs only when the intent carries extras, after the lists are set
        // up to receive it.
        if (intent.extras != null)
            handleNotificationIntent(intent!!)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a category picked in the chooser is reflected in
        // the filter color.
        updateFilterTextColor()
        restoreOcState()
    }

    /**
     * Every touch is reported as consumed. For the compose button, press fades it to half opacity;
     * release or cancel fades it back. Release also reloads the labels, shows the dialog and calls
     * performClick.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val id = v.id


        if (id == ViewIds.compose_btn) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.startAnimation(
                    EngageUiUtils.createFadeAnimation(
                        1.0F, 0.5F))

                MotionEvent.ACTION_UP -> {
                    v.startAnimation(
                        EngageUiUtils.createFadeAnimation(
                            0.5F, 1.0F))
                    if (v.id == ViewIds.compose_btn) {
                        loadProjectNames()
                        EngageUtils.showComposeDialog(instance.get(), projectNames).show()
                    }

                    v.performClick()
                }

                MotionEvent.ACTION_CANCEL -> v.startAnimation(
                    EngageUiUtils.createFadeAnimation(
                        0.5F, 1.0F))
            }
        } else {
            super.onTouch(v, event)
        }
        return true
    }

    /**
     * responseMap is taken before super.intercept runs. Messages use what 1 for a request result,
     * with arg1 the request type and arg2 3 for success or 4 for error. what 2 carries a status
     * code in arg1. Each call, cached or not, ends by posting -135, which refreshes the options
     * menu.
     */
    override fun intercept(transaction: Request2): Response2 {
        val responseMap = transaction.response.responseMap
        val response = super.intercept(transaction)
        val request = transaction.requestType

        if (!response.isFromCache) {
            if (response.isError) {
                val strData = response.body
                // Only errors of types 38 and 126 reach the screen, with the response body packed
                // for a toast.
                if (request == 38 || request == 126) {
                    val dataMap = HashMap<String, Any>()
                    dataMap["requestType"] = request
                    dataMap["errString"] = strData
                    handler.sendMessage(handler.obtainMessage(1, request,
                        4, dataMap))
                }
            } else if (request != 53 && request != 429) {
                if (request == 126) {
                    // The tag must be a map holding a Project under "project" and optionally one
                    // under "addedProject". The response data must hold a String "message", or
                    // these casts throw.
                    val hashMap = transaction.tag as HashMap<*, *>
                    val selProj = hashMap["project"] as Project
                    val addedProj = hashMap["addedProject"] as? Project
                    val successData = responseMap["data"] as HashMap<*, *>
                    val dataMap = HashMap<String, Any>()
                    dataMap["selProject"] = selProj
                    addedProj?.let { dataMap["addedProject"] = it }
                    dataMap["successString"] = successData["message"] as String
                    val msg = handler.obtainMessage(1, request,
                        3, dataMap)
                    handler.sendMessage(msg)
                } else if (request == 291) {
                    val hashMap = transaction.tag as HashMap<*, *>
                    // The tag must carry the search string under "strToBeSearch"; handleMessage
                    // passes it to the current fragment to restore the list.
                    val strToBeSearch = hashMap["strToBeSearch"] as String
                    val msg = handler.obtainMessage(1, request,
                        3, strToBeSearch)
                    handler.sendMessage(msg)
                } else if (request == 24 || request == 428 || request == 518 || request == 519) {
                    // The answer's teams go into the team caches that the list pages read.
                    ((responseMap["data"] as? HashMap<*, *>)?.get("teams") as? ArrayList<*>)?.forEach {
                        val map = it as HashMap<*, *>
                        // The name is copied from the label the constructor built. is_member
                        // counts only when its text is exactly "true".
                        val team = Project(map["id"].toString(), map["name"].toString())
                        team.name = team.label
                        team.isMember = map["is_member"].toString() == "true"
                        team.convSubType = map["type"]?.toString()
                        // The kind lists hold the caller's own teams; teams holds every team the company's lists (get_all_teams) gave.
                        TeamsCache.addTeam(team, if (!team.isMember) null else when (team.convSubType) { "GRP" -> "groups"; "DEP" -> "depts"; else -> "projects" })
                        // The cached instance is preferred, so the teams list holds the same
                        // object as the cache. The contains check keeps a team from being listed
                        // twice across pages.
                        val cached = TeamsCache.teamsByKey[team.id] ?: team
                        if (!TeamsCache.teams.contains(cached) && transaction.url.contains("get_all_teams")) TeamsCache.teams.add(cached)
                    }
                    // A page that has no list yet builds it from the caches just filled.
                    handler.post { currentFragment.let { if (it.adapter == null && it.view != null) it.setListData(true) } }
                    handler.sendMessage(
                        handler.obtainMessage(1, request, 3))
                    // Request types 518 and 519 skip the empty-page check.
                    if (responseMap["data"] != null && request != 518 && request != 519) {
                        val data = responseMap["data"] as HashMap<*, *>
                        val projectList = data["teams"] as ArrayList<*>
                        // Example: request 24 returning an empty teams list while the projects
                        // total is 5 posts -131, which handleMessage deliberately ignores. Any
                        // type with fetched projects above 0 and an empty list does the same.
                        if ((TeamsCache.getInstance().getTotalCount("projects") > 0 && projectList.size == 0 && request == 24)
                            || (TeamsCache.getInstance().getFetchedCount("projects") > 0 && projectList.size == 0)) {
                            handler.sendMessage(
                                handler.obtainMessage(1, -131, 3))
                        }
                    }
                }
            } else {
                // Types 53 and 429 send only their type; handleMessage refreshes the list on them.
                handler.sendMessage(handler.obtainMessage(1, request, 3))
            }
        } else if (response.isError) {
            // A failed cache read hides the header progress through status -149.
            handler.sendMessage(handler.obtainMessage(2, -149, -149))
        }

        handler.sendMessage(handler.obtainMessage(2, -135, -135))
        return response
    }

    /**
     * what 1 handles request results posted by intercept. what 2 handles status codes. Unmatched
     * codes fall through to the base handler.
     */
    override fun handleMessage(message: Message) {
        val type = message.what

        if (type == 1) {
            if (message.arg1 == 38 || message.arg1 == 126) {
                if (message.arg2 == 4) {
                    val dataMap = message.obj as HashMap<*, *>
                    val reqType = dataMap["requestType"] as Int
                    val errString = dataMap["errString"] as String
                    toolbarManager!!.hideProgress()
                    if (reqType == 38) {
                        findViewById<View>(ViewIds.search_on_server_txt).visibility = View.VISIBLE
                    }
                    // Trims characters at or below space from both ends: i skips leading ones,
                    // then j skips trailing ones. For "  x ", i and j both end at 2. An empty
                    // string skips the loop and shows no toast. A non-blank message is shown
                    // untrimmed.
                    var i = 0
                    var j = errString.length - 1
                    var k = 0
                    while (i <= j) {
                        val flag = if (k == 0) errString[i] <= ' ' else errString[j] <= ' '
                        if (k == 0) {
                            if (!flag)
                                k = 1
                            else
                                i++
                        } else
                            if (!flag)
                                break
                            else
                                j--
                    }
                    if (errString.subSequence(i, j + 1).toString().isNotEmpty())
                        ToastUtil.showToast(instance.get(), errString, 0)
                } else if (message.arg2 == 3) {
                    if (message.arg1 == 126) {
                        val strMsg: String
                        val dataMap = message.obj as HashMap<*, *>
                        val addedProj = dataMap["addedProject"] as Project?
                        val selProj = dataMap["selProject"] as Project
                        // An added team produces a joined message, is stored in EngageCache and
                        // opens its details screen. Without one, the server's message is shown and
                        // the list is refreshed.
                        if (addedProj != null) {
                            val sb = StringBuffer()
                            sb.append(getString(StringResourceIds.str_have_joined)).append(" '")
                                .append(selProj.name).append("' ")
                            // teamType 2 uses the groups label, 3 the departments label, and any
                            // other value the projects label.
                            var projectType = AppSettings.projectsPlural
                            val teamType = selProj.teamType
                            if (teamType == 2) {
                                projectType = AppSettings.groupsPlural
                            } else if (teamType == 3) {
                                projectType = AppSettings.departmentsPluralLabel
                            }

                            sb.append(projectType).append(" ").append(getString(
                                StringResourceIds.successfully)).append(".")
                            EngageCache.getInstance().addProject(applicationContext, addedProj)
                            strMsg = sb.toString()

                            val intent = Intent(instance.get(), ProjectDetailsView::class.java)
                            intent.putExtra("projectId", addedProj.key)
                            isExternalLaunch = true
                            startActivity(intent)

                        } else {
                            strMsg = dataMap["successString"] as String
                            updateListData()
                        }
                        ToastUtil.showToast(instance.get(), strMsg, 0)
                    } else {
                        // obj must be a String here. The server-search hint is shown after the
                        // list refresh.
                        val searchText = message.obj as String
                        toolbarManager!!.hideProgress()
                        updateListData()
                        findViewById<View>(ViewIds.search_on_server_txt).visibility = View.VISIBLE
                        (findViewById<View>(ViewIds.search_on_server_txt) as TextView).text =
                            getString(StringResourceIds.search_next_on_server)
                        var i = 0
                        var j = searchText.length - 1
                        var k = 0
                        while (i <= j) {
                            val flag = if (k == 0) searchText[i] <= ' ' else searchText[j] <= ' '
                            if (k == 0) {
                                if (!flag)
                                    k = 1
                                else
                                    i++
                            } else
                                if (!flag)
                                    break
                                else
                                    j--
                        }
                        searchText.subSequence(i, j + 1).toString().length
                    }
                }
            } else if (message.arg1 == 53 || message.arg1 == 429) {
                if (message.arg2 == 3) {
                    updateListData()
                }
            } else if (message.arg1 == 291) {
                if (message.arg2 == 3) {
                    val fragment = currentFragment
                    // Restores the page shown now from the cache, keyed by the searched text.
                    fragment.restoreFromCache(message.obj as String)
                }
            } else if (message.arg1 == 24 || message.arg1 == 428 ||
                message.arg1 == 518 || message.arg1 == 519) {
                // Team-list loads refresh with isFromAdd set to true; error codes for these types
                // are ignored.
                if (message.arg2 == 3)
                    updateListData(true)
            } else if (message.arg1 == -131) {
                // No new teams: nothing to update
            } else if (message.arg1 == 1) {
                updateListData()
            } else {
                super.handleMessage(message)
            }
        } else if (type == 2) {
            if (message.arg1 == -148) {
                toolbarManager!!.showProgress()
            } else if (message.arg1 == -129) {
                // Nothing to do
            } else if (message.arg1 == -138) {
                // Alternates the shared counter: a positive value goes back to 0, otherwise it is
                // incremented, so starting at 0 it goes 0, 1, 0.
                try {
                    if (Engage.toggleCount > 0)
                        Engage.toggleCount = 0
                    else
                        Engage.toggleCount++
                } catch (e: Exception) {
                }
            } else if (message.arg1 == -135) {
                ActivityMenuUtils.refreshOptionsMenu(instance.get())
            } else if (message.arg1 == 2) {
                // With conversations already cached, the large progress is hidden and the list
                // shown at once.
                if (TeamsCache.allConversations.size != 0) {
                    findViewById<View>(ViewIds.progress_large).visibility = View.GONE
                    findViewById<View>(ViewIds.projects_list_id).visibility = View.VISIBLE
                    updateListData()
                    return
                }
                val thisData = EngageCache.projectFetchState
                // True only when the fetch state is 2 or 3: 1 and -1 are excluded explicitly, and
                // every other value fails the inner "not 3 and not 2" test.
                if (!(thisData == 1 || thisData == -1 ||
                        thisData != 3 && thisData != 2)) {
                    if (TeamsCache.allConversations == null || TeamsCache.allConversations.size == 0)
                        updateListData()
                }
            } else if (message.arg1 == 3) {
                // Refreshes only while no conversations are cached.
                if (!(TeamsCache.allConversations == null || TeamsCache.allConversations.size == 0)) {
                    return
                }
                updateListData()

            } else if (message.arg1 == -149) {
                toolbarManager!!.hideProgress()
            } else if (message.arg1 == -133) {
                // Guarded because the message can arrive before onCreate assigns the header bar.
                if (toolbarManager != null) {
                    toolbarManager!!.updateWhatsNewAction(instance.get() as View.OnClickListener?,
                        EngageCache.unreadWhatsNewCount, ConversationCache.counter)
                    menuAdapter?.notifyDataSetChanged()
                }
            } else super.handleMessage(message)
        }
    }

    /**
     * getOrPut stores a lookup and returns it on later calls. A null result is not kept, so a
     * missing view is looked up again next time.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Expands the app bar with animation; onResume calls it so the header is fully shown on
     * return.
     */
    fun restoreOcState() {
        (findCachedView(ViewIds.appBar) as AppBarLayout).setExpanded(true, true)
    }

    /**
     * Sign-in completion fades the compose button out via alpha, and failure restores it.
     * Visibility is not changed.
     */
    override fun onSignInCompleted() {
        findViewById<View>(ViewIds.compose_btn).alpha = 0f
    }

    override fun onSignInFailed() {
        findViewById<View>(ViewIds.compose_btn).alpha = 1f
    }

    override fun onSignInStarted() {
        // Here the labels are requested with true, unlike loadProjectNames. A null label list
        // throws at the !! below.
        val labels = EngageUtils.getCreateOptionLabels(instance.get(), "MangoProjects", true)
        val activity = instance.get()
        EngageUtils.showComposeDialog(activity, ArrayList(labels?.toList()!!))!!.show()
    }

    /**
     * Only ever makes the compose button visible; an empty label list leaves its visibility as it
     * was.
     */
    fun loadProjectNames() {
        projectNames =
                EngageUtils.getCreateOptionLabels(instance.get(), "MangoProjects", false)?.toList().let { ArrayList(it!!) }
        if (projectNames != null && !projectNames!!.isEmpty()) {
            findViewById<View>(ViewIds.compose_btn).visibility = View.VISIBLE
        }
    }
}
