/*
 * Runs the notes screen: a three-tab pager for all, pinned and my notes, under a header bar with a
 * sort action, a quick-find filter field and a compose button. Network answers pass through
 * intercept, which fills the EngageCache note lists and posts a message with what 1, arg1 the
 * request type and arg2 3 or 4. handleMessage then hands that message to the fragment on the
 * current tab, which restoreRecentModels finds. The chosen tab and sort order are kept in
 * AppSettings and saved through SettingsStore, and a sort change empties the notes caches.
 * onCreate must run first, since it sets instance and prefs and, through initHeaderBar, the
 * header, pager and filter field.
 */
package com.ms.engage.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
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
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import android.support.v4.content.ContextCompat
import com.ms.engage.EngageApp
import com.ms.engage.R
import com.ms.engage.model.AppSettings
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.EngageCache
import com.ms.engage.database.SettingsStore
import com.ms.engage.model2.NoteModel
import com.ms.engage.model2.ShareUser
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.PressFeedback
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import java.lang.ref.WeakReference

/**
 * Activity that also serves as the SignInStateListener, whose callbacks set the compose button's
 * alpha and open the compose dialog; it is the click and touch listener for its header, sort
 * dialog options and compose button.
 */
class NotesListViewKt : ActivityBase(), SignInStateListener {
    
    // Header bar with title and action icons
    lateinit var headerBar: HeaderBarManager
    
    /**
     * Weak self-reference set first in onCreate; helpers and listeners get the activity through
     * instance.get(), so any member using it needs onCreate to have run.
     */
    lateinit var instance: WeakReference<NotesListViewKt>

    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var tabLayout: TabLayout
    /**
     * Index of the selected tab: 0 all notes, 1 pinned, 2 my notes, in the order setupTabs builds
     * them. Read from AppSettings.defaultNotesFilter in initHeaderBar and written back on every
     * page change.
     */
    var filterIndex: Int = 0
    /**
     * Option labels for the compose dialog, filled by loadNotesList in onCreate and null until
     * then.
     */
    private var _notesList: ArrayList<String>? = null

    /**
     * Views found through findViewCached; the map is made on first use.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Last sort dialog shown; onClick dismisses it after a sort choice, which only its own option
     * views can raise.
     */
    private var sortDialog: Dialog? = null
    private var prefs: SharedPreferences? = null
    /**
     * Domain landing page from prefs, "D" when absent; back moves to the stored landing page only
     * when this is not "NOTES" in any case.
     */
    private var _landingPage: String? = null

    /**
     * Notes plural used in the first tab title; initHeaderBar reloads it and lowercases it when
     * the user locale is Dutch.
     */
    var pluralName: String = AppSettings.notesPlural

    private lateinit var viewPagerAdapter: NotesPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else, since setupMenuDrawer, loadNotesList and initHeaderBar all
        // pass instance.get() on.
        instance = WeakReference(this)
        setupMenuDrawer(R.layout.mangonotes_layout)

        prefs = getSharedPreferences(AppConstants.PULSE_PREF_NAME, Context.MODE_PRIVATE)
        getSharedPreferences(AppConstants.PULSE_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
        _landingPage = prefs!!.getString("domain_landing_page", "D")
        
        // Labels are loaded before the compose button is wired, so the first touch on compose
        // already has them.
        loadNotesList()
        handleNotificationIntent(intent!!)
        initHeaderBar()
    }
    
    private fun initHeaderBar() {
        val toolbar = findViewCached(R.id.toolbar) as Toolbar
        headerBar = HeaderBarManager(instance.get(), toolbar)
        
        // The saved filter is read before setupTabs, which opens the pager on this index.
        filterIndex = AppSettings.defaultNotesFilter
        // Despite its name, this call builds the header: title, sort icon and what's-new action.
        uploadProfileImage()

        // Plural name for the first tab's title
        pluralName = AppSettings.notesPlural
        val preferences = getSharedPreferences(AppConstants.PULSE_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
        // The "!!" relies on the default string when the key is absent; the locale check ignores
        // case.
        val userLocale = preferences.getString("user_locale", getString(R.string.default_lang))!!
        if (userLocale.equals(AppConstants.LOCALE_DUTCH, ignoreCase = true)) {
            pluralName = pluralName.toLowerCase()
        }

        setupTabs()
        // The activity itself is the touch listener; onTouch runs the fade and opens the compose
        // dialog.
        findViewById<View>(R.id.compose_btn).setOnTouchListener(instance.get())
        setupFilterHint()
        showTermsOfServiceIfNeeded()
    }

    private fun setupTabs() {
        tabLayout = findViewById(R.id.tabs)
        tabLayout.visibility = View.VISIBLE
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        viewPager = findViewById(R.id.viewpager)
        viewPager.visibility = View.VISIBLE
        // With three pages, a limit of three keeps every notes list alive while switching tabs.
        viewPager.offscreenPageLimit = 3

        // Build fragment list
        val fragments = arrayListOf<NotesBaseFragment>(
                AllNotesFragment.newInstance(),
                PinnedNotesFragment.create(),
                MyNotesFragment.create()
        )

        // The fragment order fixes the tab positions, the titles in getPageTitle and the meaning
        // of filterIndex.
        viewPagerAdapter = NotesPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = viewPagerAdapter

        // Store the selected tab as the default notes filter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Edit mode is switched off on the fragment restoreRecentModels finds, before the
                // new position is stored.
                restoreRecentModels().setEditMode(false)
                filterIndex = position
                AppSettings.defaultNotesFilter = filterIndex
                // Saved under "default_notes_filter" so the next launch opens on this tab.
                SettingsStore.getInstance(baseContext).saveInt("default_notes_filter", AppSettings.defaultNotesFilter)
                EngageUtils.hideKeyboard(instance.get())
                (findViewCached(R.id.appBar) as AppBarLayout).setExpanded(true, true)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Tabs take their titles from getPageTitle and are rebuilt when the adapter reports a
        // change.
        tabLayout.setupWithViewPager(viewPager)

        // Set initial position from saved filter
        val initialPos = filterIndex
        // ViewPager clamps the index to 0..2; because the listener is already attached, moving off
        // position 0 runs onPageSelected, which saves the same index again.
        viewPager.currentItem = initialPos
    }

    inner class NotesPagerAdapter(fm: FragmentManager, private val fragment: ArrayList<NotesBaseFragment>) : FragmentPagerAdapter(fm) {

        /**
         * Returns the kept fragment rather than a new one, so restoreRecentModels reaches the
         * instance on screen once instantiateItem has replaced it.
         */
        override fun getItem(i: Int): Fragment = fragment[i]

        // The pager may hand back a fragment restored by the FragmentManager; keep the list on it.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (item is NotesBaseFragment) fragment[position] = item
            return item
        }

        /**
         * getPageTitle has exactly three titles, so the list must stay at three entries.
         */
        override fun getCount(): Int = fragment.size

        override fun getPageTitle(position: Int): CharSequence {
            // Position 0 puts pluralName into the all-notes string; positions 1 and 2 are fixed
            // strings.
            return arrayOf(
                    getString(R.string.str_all_questions, pluralName),
                    getString(R.string.notes_filter_pinned),
                    getString(R.string.notes_filter_my)
            )[position]
        }
    }

    /** The tabs' adapter: told when a list's notes change, so the tab titles follow. */
    fun storeRecentModels(): NotesPagerAdapter = viewPagerAdapter

    /** A tab's list came back on screen: the tab titles are refreshed. */
    fun onFragmentResumed() {
        // The guard lets a fragment call this before setupTabs has assigned the adapter without
        // throwing.
        if (this::viewPagerAdapter.isInitialized) viewPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Current tab's fragment, taken from the adapter's list at the pager's current item; the pager
     * is found through findViewCached, so setupTabs must have run.
     */
    fun restoreRecentModels(): NotesBaseFragment {
        val viewPager = findViewCached(R.id.viewpager) as NonSwipeableViewPager
        return viewPagerAdapter.getItem(viewPager.currentItem) as NotesBaseFragment
    }

    override fun intercept(request: Request2?): Response2 {
        val response = super.intercept(request)
        // The request's requestType doubles as the message id that decides how each response is
        // routed below.
        val msgWhat = request!!.requestType
        // Answers served from cache are only returned to the caller; no message is posted for
        // them.
        if (!response.fromCache) {
            if (response.isError) {
                // Any fragment tagged "DIALOG" is removed on every fresh error, whatever the
                // request type.
                FragmentUtils.removeFragmentByTag(this, "DIALOG")
                val responseBody = response.body

                val responseValue = response.code

                // A response with code 1003 is passed on without its body
                val editedResponseValue = responseValue?.trim { it <= ' ' }
                // Elvis binds tighter than <=, so the body is kept when the code is null or blank
                // or differs from "1003": a code of "500" keeps it, "1003" gives null.
                val isResponseTrimmed = editedResponseValue?.length ?: 0 <= 0 || !responseValue.equals("1003", ignoreCase = true)
                val responseBodyObj = if (isResponseTrimmed) responseBody else null
                // Only 547 and the list requests 528 to 531 report errors to the screen; other
                // failing types post no message.
                if (msgWhat == 547) {
                    // arg1 carries the request id. arg2 is 4 on an error (response.isError set)
                    // and 3 on a result, which is the split the fragments' handleMessage receives.
                    handler.sendMessage(handler.obtainMessage(1, msgWhat, 4, responseBodyObj))
                } else if (msgWhat == 528 || msgWhat == 529 || msgWhat == 530 || msgWhat == 531) {
                    handler.sendMessage(handler.obtainMessage(1, msgWhat, 4, responseBodyObj))
                }
            } else if (msgWhat != 534 && msgWhat != 544) {
                // Single-note answers: the note is read from data.note of the request's own
                // response map.
                if (msgWhat == 533 || msgWhat == 538 || msgWhat == 542 || msgWhat == 543) {
                    val bundle = request.response.responseMap.get("data")
                    var notesModel: NoteModel? = null
                    if (bundle is java.util.HashMap<*, *>) {
                        // A missing or non-map data or note leaves notesModel null, and the
                        // message still goes out with a null object.
                        notesModel = (bundle["note"] as? HashMap<*, *>)?.let { noteOf(it) }
                    }
                    // A created note (538) goes first in the all-notes cache, as the server now lists it.
                    if (msgWhat == 538 && notesModel != null) {
                        EngageCache.allNotesList = ArrayList(listOf(notesModel) + EngageCache.allNotesList)
                        EngageCache.noteMap?.put(notesModel.noteId, notesModel)
                    }
                    handler.sendMessage(handler.obtainMessage(1, msgWhat, 3, notesModel))
                } else if (msgWhat == 528 || msgWhat == 529 || msgWhat == 530 || msgWhat == 531) {
                    // The all (528), my (529) and pinned (530) notes lists are read into their caches; page 1 starts one afresh.
                    val notes = ((response.responseMap["data"] as? HashMap<*, *>)?.get("notes") as? ArrayList<*>).orEmpty().map { noteOf(it as HashMap<*, *>) }
                    // With request.tag 1 a list is replaced, otherwise the page is appended: 20
                    // cached plus a page of 20 gives 40. A missing notes array gives an empty
                    // list, so a first page then empties the cache. 531 is parsed but writes no
                    // cache.
                    if (msgWhat == 528) {
                        EngageCache.allNotesList = ArrayList(if (request.tag == 1) notes else EngageCache.allNotesList + notes)
                        // Only all-notes entries go into noteMap, keyed by noteId; a repeated id
                        // replaces the earlier entry.
                        notes.forEach { EngageCache.noteMap?.put(it.noteId, it) }
                    } else if (msgWhat == 530) {
                        EngageCache.pinnedNotes = ArrayList(if (request.tag == 1) notes else EngageCache.pinnedNotes + notes)
                    } else if (msgWhat == 529) {
                        EngageCache.myNotes = ArrayList(if (request.tag == 1) notes else EngageCache.myNotes + notes)
                    }
                    // obj carries request.tag, the page the fragment receives.
                    handler.sendMessage(handler.obtainMessage(1, msgWhat, 3, request.tag))
                }
            } else {
                // 534 and 544 post their own type as obj, with no cache change.
                handler.sendMessage(handler.obtainMessage(1, msgWhat, 3, msgWhat))
            }
        }
        return response
    }

    /**
     * noteOf turns one note map into a NoteModel. Text fields use "" + value, so a missing key
     * becomes "null", while link, shareable_type and photo fall back to "". Flags count only when
     * the value is exactly true, so a missing or string flag is false. Shared users that are not
     * maps are skipped.
     */
    companion object {
        /** One note of a notes answer, under the names of NoteModel's constructor. */
        fun noteOf(m: HashMap<*, *>): NoteModel =
            NoteModel("" + m["id"], "" + m["title"], m["is_pinned"] == true, (m["link"] ?: "").toString(), "" + m["updated_at"],
                "" + m["last_updated_by_user_id"], "" + m["last_updated_by_user_name"], "" + m["user_role"], m["is_share"] == true,
                (m["shareable_type"] ?: "").toString(), m["is_ckeditor_collab"] == true).apply {
                // whom the note is shared with, each in a role
                (m["shared_users"] as? ArrayList<*>)?.forEach { u -> (u as? HashMap<*, *>)?.let { users.add(ShareUser("" + it["id"], "" + it["name"], (it["photo"] ?: "").toString(), "" + it["role"])) } }
            }
    }

    override fun handleMessage(msg: Message?) {
        // Progress is hidden for every message, before any routing.
        headerBar.hideProgress()
        if (msg!!.what == 1) {
            when (msg.arg1) {
                528, 529, 530, 531, 533, 534, 542, 543, 544 -> {
                    headerBar.hideProgress()
                    // The message goes to the fragment on the current tab, whichever tab the
                    // request came from.
                    val notesBaseFragment = restoreRecentModels()
                    // A list's first answer (528 to 531) makes its adapter, so it is not dropped.
                    if (notesBaseFragment.currentAdapter() == null && msg.arg1 !in 528..531) return
                    notesBaseFragment.handleMessage(msg)
                    return
                }
                // A created note refreshes the list only once the fragment has an adapter; unlike
                // the other cases, 538 then also reaches dispatchMessage.
                538 -> {
                    val notesBaseFragment = restoreRecentModels()
                    if (notesBaseFragment.currentAdapter() != null) {
                        notesBaseFragment.setListData()
                    }
                }
                547 -> {
                    val notesBaseFragment2 = restoreRecentModels()
                    // Errors and results of 547 are dropped while the current fragment has no
                    // adapter.
                    if (notesBaseFragment2.currentAdapter() == null) return
                    notesBaseFragment2.handleMessage(msg)
                    return
                }
            }
        }
        // Messages whose what is not 1, or whose type is not listed above, go to the base class.
        dispatchMessage(msg)
    }
    
    /**
     * Lets callers reach the base class handler directly, skipping this class's routing.
     */
    fun dispatchMessage(message: Message) {
        super.handleMessage(message)
    }

    // Looks a view up once by id and keeps it for later calls
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            // A failed lookup is stored as null, which reads back as null, so the next call
            // searches again; only found views are reused.
            viewCache!![id] = v
        }
        return v
    }

    fun uploadProfileImage() {
        // Actions are cleared first, then the title, the sort icon and the what's-new action are
        // added; onClick matches the sort icon by the drawable id in the view's tag.
        headerBar.clearAllActions()
        val titleLabel = AppSettings.NotesTitle
        headerBar.setHtmlTitle(titleLabel, instance.get(), false)
        headerBar.addIconAction(
            R.drawable.sort_action,
            R.string.far_fa_exchange,
            instance.get()
        )
        headerBar.updateWhatsNewAction(instance.get(), EngageCache.whatsNewIcon, ConversationCache.counter)
    }

    /**
     * Only expands the app bar, with animation; onClick calls it when the sort order changes.
     */
    fun showUpgradeDialog() {
        (findViewById<View>(R.id.appBar) as AppBarLayout).setExpanded(true, true)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.image_action_btn) {
            // Header bar icon click
            val tag = v.tag as Int
            when (tag) {
                R.drawable.sort_action -> showSortDialog(AppSettings.defaultNotesSorting, v)
            }
        } else if (v.id == R.id.by_sequence || v.id == R.id.by_priority || v.id == R.id.by_due_date) {
            // 0 = Title
            // 1 = Recently Modified
            // 2 = Recently Accessed By Me
            val id = if (v.id == R.id.by_sequence) 2 else 0
            // Mapping: by_priority gives 1, by_sequence 2, by_due_date 0, matching the labels
            // showSortDialog puts on them and the codes getNotesFilter reads.
            val sortField = if (v.id == R.id.by_priority) 1 else id
            // Picking the current order only dismisses the dialog.
            if (sortField != AppSettings.defaultNotesSorting) {
                showUpgradeDialog()
                AppSettings.defaultNotesSorting = sortField
                SettingsStore.getInstance(baseContext).saveInt("default_notes_sorting", AppSettings.defaultNotesSorting)
                headerBar.showProgress()

                // The current fragment reloads, and the four notes caches are emptied; these are
                // separate from the note lists intercept fills.
                restoreRecentModels().updateAdapter()
                EngageCache.allNotesCache.clear()
                EngageCache.pinnedNotesCache.clear()
                EngageCache.myNotesCache.clear()
                EngageCache.recentNotesCache.clear()
            }
            // sortDialog is set here, since these option views exist only inside it.
            sortDialog!!.dismiss()
        } else {
            super.onClick(v)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.compose_btn) {
            when (event.action) {
                // Press fades the button to half opacity; release or cancel brings it back to
                // full.
                MotionEvent.ACTION_DOWN -> v.startAnimation(EngageUiUtils.createFadeAnimation(1f, 0.5f))

                MotionEvent.ACTION_UP -> {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f))
                    if (v.id == R.id.compose_btn) {
                        // The compose dialog gets _notesList as loaded in onCreate; performClick
                        // follows so click handling and accessibility still see a click.
                        EngageUtils.showComposeDialog(instance.get(), _notesList).show()
                    }
                    v.performClick()
                }

                MotionEvent.ACTION_CANCEL -> v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f))
            }
        } else {
            // Other views go to the base class, but its answer is ignored: this method always
            // returns true, consuming the event.
            super.onTouch(v, event)
        }
        return true
    }

    private fun showSortDialog(sortedIdx: Int, anchor: View) {
        // A new dialog is made on every open and kept in sortDialog for onClick.
        sortDialog = Dialog(this)
        sortDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sortDialog?.setContentView(R.layout.task_sort_layout)

        with(sortDialog?.window!!) {
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        sortDialog?.setCanceledOnTouchOutside(true)

        val rdbDateSort = sortDialog?.findViewById<TextView>(R.id.by_sequence) as TextView
        val rdbDueSort = sortDialog?.findViewById<TextView>(R.id.by_priority) as TextView
        val rdbAlphaSort = sortDialog?.findViewById<TextView>(R.id.by_due_date) as TextView

        // Notes-specific sort options
        rdbDateSort.setText(R.string.str_last_accessed_by_me)
        rdbDueSort.setText(R.string.str_recently_modified)
        rdbAlphaSort.setText(R.string.notes_sort_by_title)

        val arrow = sortDialog?.findViewById<ImageView>(R.id.arrow_up)
        val arrowParams = arrow?.layoutParams as RelativeLayout.LayoutParams

        val arrowMargin = EngageUiUtils.dpToPx(instance.get(), 5f)
        // Arrow margins are 5 dp from the right edge and -2 dp at the bottom.
        arrowParams.setMargins(0, 0, arrowMargin, EngageUiUtils.dpToPx(instance.get(), -2f))
        sortDialog?.findViewById<ImageView>(R.id.arrow_up)?.layoutParams = arrowParams

        sortDialog?.findViewById<View>(R.id.mainLayout)!!.minimumWidth = EngageUiUtils.dpToPx(instance.get(), 230f)

        // The activity handles the option clicks in onClick, which maps each id to a sort code.
        rdbAlphaSort.setOnClickListener(this)
        rdbDueSort.setOnClickListener(this)
        rdbDateSort.setOnClickListener(this)

        PressFeedback.enable(rdbAlphaSort)
        PressFeedback.enable(rdbDueSort)
        PressFeedback.enable(rdbDateSort)

        // The current order picks the view that gets the tick: 0 the title row, 1 recently
        // modified, anything else last accessed by me.
        val sortingView = if (sortedIdx == 0) rdbAlphaSort else (if (sortedIdx == 1) rdbDueSort else rdbDateSort)

        sortingView.setEms(8)

        val padding = 4
        sortingView.compoundDrawablePadding = padding
        val tickMarkDrawable = ContextCompat.getDrawable(instance.get()!!, R.drawable.checkmark)
        // Theme type 6 keeps the checkmark's own colours; every other theme tints it with
        // theme_selector.
        if (EngageApp.themeType() != 6) {
            tickMarkDrawable!!.setColorFilter(
                ContextCompat.getColor(instance.get()!!, R.color.theme_selector),
                PorterDuff.Mode.SRC_IN
            )
        }
        sortingView.setCompoundDrawablesWithIntrinsicBounds(null, null, tickMarkDrawable, null)

        val attr = sortDialog?.window!!.attributes
        val location = IntArray(2)
        // The anchor's window coordinates place the dialog's top-left corner there, 5 px further
        // left.
        anchor.getLocationInWindow(location)

        attr.gravity = Gravity.TOP or Gravity.START
        attr.x = location[0] - 5
        attr.y = location[1]

        sortDialog?.setOnDismissListener(DismissListener)
        sortDialog?.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val drawerState = drawer.drawerState
                // In drawer states 8 and 4 back only closes the menu; otherwise the activity
                // finishes.
                if (drawerState != 8 && drawerState != 4) {
                    // Unless notes is the landing page, the stored landing page index is selected
                    // in the menu and sent through notifyContext before finishing.
                    if (!_landingPage.equals("NOTES", ignoreCase = true)) {
                        val landingPageIndex = prefs!!.getInt("landing_page_index", AppConstants.DEFAULT_LANDING_PAGE_INDEX)
                        MenuDrawer.setSelectedIndex(landingPageIndex)
                        EngageUtils.notifyContext(instance.get(), landingPageIndex)

                        isExternalLaunch = true
                    }
                    finish()
                } else {
                    drawer.closeMenu()
                }

                return true
            }
        }
        // Keys other than back return false and are not passed to the base class.
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            drawer?.toggleMenu()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Label for the current sort code; any value besides 0 and 1 gives the last-accessed label.
     */
    fun getNotesFilter(): String {
        return when (AppSettings.defaultNotesSorting) {
            0 -> "Title"
            1 -> "Recently Modified"
            else -> "Recently Accessed By Me"
        }
    }

    /**
     * Cursor and both focus flags move together, so the field is either editable or inert.
     */
    fun setFilterFocusable(mode: Boolean) {
        (findViewCached(R.id.filter_edit_text) as EditText).isCursorVisible = mode
        (findViewCached(R.id.filter_edit_text) as EditText).isFocusable = mode
        (findViewCached(R.id.filter_edit_text) as EditText).isFocusableInTouchMode = mode
    }

    /**
     * Despite its name, prepares the quick-find field: cleared, inert until touched, filtering
     * through bindFilterWatcher, and hiding the keyboard on done or search.
     */
    fun showTermsOfServiceIfNeeded() {
        (findViewCached(R.id.filter_edit_text) as EditText).setText("")
        setFilterFocusable(false)

        (findViewCached(R.id.filter_edit_text) as EditText).setOnTouchListener { _, _ ->
            setFilterFocusable(true)
            // Returning false lets the field handle the same touch after it becomes focusable.
            false
        }

        bindFilterWatcher()

        (findViewCached(R.id.filter_edit_text) as EditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                EngageUtils.hideKeyboard(instance.get())
            }

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EngageUtils.hideKeyboard(instance.get())
            }
            // Every editor action is consumed, including ones other than done and search.
            true
        }
    }

    private fun bindFilterWatcher() {
        EditTextDebounce(findViewCached(R.id.filter_edit_text) as EditText, object : StringCallback {
            override fun onValue(searchKey: String) {
                // Each value EditTextDebounce reports is applied as a filter to the fragment on
                // the current tab.
                restoreRecentModels().filterNotes(searchKey)
            }
        }).attach()
    }

    private fun setupFilterHint() {
        (findViewCached(R.id.filter_edit_text) as EditText).hint = getString(R.string.quick_find)
        // Three spaces go before the hint; the first is covered by the icon span and the other two
        // separate it from the text.
        val spannableString = SpannableString("   " + (findViewCached(R.id.filter_edit_text) as EditText).hint)
        val searchIcon = ContextCompat.getDrawable(instance.get()!!, R.drawable.search_icon)
        // Icon side is 1.25 times the field's text size: a 40 px text size gives a 50 px square.
        val d = ((findViewCached(R.id.filter_edit_text) as EditText).textSize * 1.25).toInt()
        searchIcon!!.setBounds(0, 0, d, d)
        val drawableSpan = ImageSpan(searchIcon)
        spannableString.setSpan(drawableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findViewCached(R.id.filter_edit_text) as EditText).hint = spannableString
    }

    /**
     * Sign-in failure shows the compose button again at full alpha.
     */
    override fun onSignInFailed() {
        findViewById<View>(R.id.compose_btn).alpha = 1.0f
    }

    override fun onSignInStarted() {
        // Labels are fetched afresh here with the last argument true, unlike loadNotesList, which
        // passes false.
        EngageUtils.showComposeDialog(instance.get(), ArrayList(EngageUtils.getCreateOptionLabels(instance.get(), "Notes", true)?.toList()!!))!!.show()
    }

    /**
     * Completion hides the compose button by setting its alpha to zero.
     */
    override fun onSignInCompleted() {
        val composeBtn = findViewById<View>(R.id.compose_btn)
        composeBtn.alpha = 0.0f
    }
    
    fun loadNotesList() {
        val options = EngageUtils.getCreateOptionLabels(instance.get(), "Notes", false)
        // The spread copies the label array into a new list.
        _notesList = arrayListOf(*options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("Request Code${requestCode}", "Result Code${resultCode}")
        // Only request code 1000 with RESULT_OK refreshes; other codes go to the base class, and
        // 1000 with any other result does nothing.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // Refresh current fragment - pinned uses updateAdapter()
                val fragment = restoreRecentModels()
                // The pinned tab is found by its class's simple name and reloads; other tabs only
                // redraw their adapter if they have one.
                if (fragment.javaClass.simpleName.equals("PinnedNotesFragment", ignoreCase = false)) {
                    fragment.updateAdapter()
                } else {
                    fragment.currentAdapter()?.notifyDataSetChanged()
                }
                if (data != null) {
                    // With result data the current fragment reloads as well, so the pinned tab
                    // reloads twice.
                    restoreRecentModels().updateAdapter()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * One shared listener set on every sort dialog.
     */
    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }
}
