/*
 * Runs a files screen whose four tabs each hold a BaseDocsFragment in a non-swipeable pager, and
 * sends sort choices, network answers and back navigation to whichever tab is showing. onCreate
 * loads shared preferences first, then builds the header and pager, reopening the tab saved under
 * DOC_SELECTED_POS. intercept reads each finished request after the base class does, stores parsed
 * folder listings and user actions in DocsCache.masterDocsList and EngageCache, and posts a
 * Message whose arg1 is the request code and whose arg2 is 3 on success or 4 on error.
 * handleMessage reads those fields back and refreshes the current fragment. Sort choices live in
 * EngageCache.sortKey and sortDirection, and choosing one reloads only the visible tab.
 */
package com.ms.engage.ui.docs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.PorterDuff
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
import android.view.Display
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.network.Request2
import app.network.Response2
import com.ms.engage.EngageApp
import com.ms.engage.R
import com.ms.engage.model.AdvancedDocument
import com.ms.engage.model.EngageCache
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.MailFolder
import com.ms.engage.model.DocsCache
import com.ms.engage.model.MFile
import com.ms.engage.model.MFolder
import com.ms.engage.ui.FragmentUtils
import com.ms.engage.ui.HomeScreen
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.PressFeedback
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import java.lang.ref.WeakReference

/**
 * The activity is its own click and touch listener for the sort dialog and compose button. As a
 * SignInStateListener it opens the compose dialog when sign-in starts, and sets the compose
 * button's alpha to 0 or 1 when sign-in completes or fails.
 */
open class DocsListView : HomeScreen(), SignInStateListener{
    /**
     * Read in onCreate from "domain_landing_page", defaulting to "D". onKeyDown compares it with
     * "FILE", ignoring case, to decide whether to notify the home component before finishing.
     */
    private var landingPage: String? = null
    /**
     * Null until onCreate sets it. Several reads use !!, so nothing that touches it may run before
     * onCreate.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Holds the most recent dialog from showSortDialog, because each opening creates a new Dialog.
     * It is null until the sort action is first used, which is why every option checks it before
     * dismissing.
     */
    private var sortDialog: Dialog? = null
    /**
     * The index of the tab last shown. It is restored from preferences in setupHeaderAndTabs and
     * compared in onPageSelected so an unchanged page is not saved again.
     */
    private var selectedPosition: Int = 0
    lateinit var headerBar: HeaderBarManager
    /**
     * Set first in onCreate. Most calls here use activityRef.get() and some add !!, so they depend
     * on onCreate having run.
     */
    lateinit var activityRef: WeakReference<DocsListView>

    /**
     * Assigned in setupTabs. currentFragment and the 373/369 message case throw if they run before
     * that.
     */
    private lateinit var pagerAdapter: DocsPagerAdapter
    /**
     * The create-option labels last read by showComposeButtonIfAllowed. They are passed unchanged
     * to the compose dialog in onTouch.
     */
    private lateinit var filterList: ArrayList<String>
    /**
     * Marks the chosen sort option with a checkmark drawn at the end of the text. The checkmark is
     * tinted with theme_selector unless the app mode is 6. It is applied to one key option and one
     * direction option per dialog.
     */
    private fun styleSortOption(view: TextView) {
        with(view) {
            setEms(8)
            compoundDrawablePadding = 4
            val drawable = ContextCompat.getDrawable(activityRef.get()!!, R.drawable.checkmark)
            if(EngageApp.getAppMode()!= 6) {
                drawable!!.setColorFilter(
                    ContextCompat.getColor(activityRef.get()!!, R.color.theme_selector),
                    PorterDuff.Mode.SRC_IN
                )
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }
    /**
     * sortKey 1 is the name option (by_sequence, labelled with lbl_name) and 0 is the updated-at
     * option (by_priority). sortDirection 0 is ascending (by_due_date, labelled sort_by_asc) and 1
     * is descending. Any other view id goes to HomeScreen.onClick.
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.image_action_btn -> showSortDialog()

            // Each sort option closes the popup first. It returns without reloading when the
            // choice already matches EngageCache, so reselecting an option costs nothing.
            R.id.by_sequence -> {if (sortDialog != null) {
                if(sortDialog!!.isShowing)
                    sortDialog!!.dismiss()
            }
               if(EngageCache.sortKey == 1)
                   return
                EngageCache.sortKey = 1
                reloadCurrentTab()
            }

            R.id.by_priority -> {
                if (sortDialog != null) {
                    if(sortDialog!!.isShowing)
                        sortDialog!!.dismiss()
                }
                if(EngageCache.sortKey == 0)
                    return
                EngageCache.sortKey = 0
                reloadCurrentTab()
            }

            // The ascending and descending options change only the direction and keep the current
            // sortKey, so a key and a direction combine.
            R.id.by_due_date -> {
                if (sortDialog != null)
                    if(sortDialog!!.isShowing)
                        sortDialog!!.dismiss()
                if(EngageCache.sortDirection == 0)
                    return
                EngageCache.sortDirection = 0
                reloadCurrentTab()
            }

            R.id.sort_by_desc -> {
                if (sortDialog != null)
                    if(sortDialog!!.isShowing)
                        sortDialog!!.dismiss()
                if(EngageCache.sortDirection == 1)
                    return
                EngageCache.sortDirection = 1
                reloadCurrentTab()
            }
            else -> super.onClick(v)
        }

    }

    private fun reloadCurrentTab() {
        // Reloads only the visible tab's docs with the new EngageCache sort settings.
        currentFragment().reloadDocs()
    }

    private object DialogDismissListener: DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            dialog?.dismiss()
        }
    }
    /**
     * TabLayout extends HorizontalScrollView, so the two lookups of R.id.tabs return the same
     * view. The pager is shown and the single-content container is hidden. With four pages, an
     * offscreen limit of 4 keeps every page's fragment alive, and the fragments keep their state
     * when tabs change.
     */
    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<HorizontalScrollView>(R.id.tabs).visibility = View.VISIBLE
        val viewPager = findViewById<NonSwipeableViewPager>(R.id.view_pager)
        viewPager.visibility = View.VISIBLE
        findViewById<View>(R.id.container).visibility = View.GONE
        viewPager.offscreenPageLimit = 4
        // Tab order is fixed: 0 recent, 1 pinned, 2 offline, 3 all. getPageTitle, the hard-coded
        // index 3 in openFileChooser, openCamera, openAudioRecorder, openGallery and
        // createFolderInAllTab, and count - 1 in handleMessage all rely on AllDocsFragment being last
        // at index 3.
        pagerAdapter = DocsPagerAdapter(
            supportFragmentManager,
            ArrayList<Fragment>().apply {
                add(
                    RecentlyAccessDocsFragment.create()
                )
                add(PinnedDocsFragment.create())
                add(OfflineDocsFragment.create())
                add(AllDocsFragment.create())
            }
        )

        // The same view as viewPager above, looked up again.
        val vp = findViewById<NonSwipeableViewPager>(R.id.view_pager)
        vp.adapter = pagerAdapter

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // onPageShown runs before the early return, so it fires even when the position is
            // unchanged. A new position is saved under DOC_SELECTED_POS, which setupHeaderAndTabs
            // reads back on the next launch. The search text is then cleared.
            override fun onPageSelected(position: Int) {
                currentFragment().updateSearchBoxVisibility()
                if (selectedPosition == position)
                    return
                selectedPosition = position
                // Saved with apply, so the write is asynchronous. The next onCreate reads this key
                // before building the pager.
                val editor = docsPreferences()!!.edit()
                editor.putInt("DOC_SELECTED_POS",selectedPosition)
                editor.apply()
                // Expands the collapsed app bar with animation, so the header and tabs are visible
                // on the newly chosen tab.
                findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
                currentFragment().setSearchText("")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        val mTabLayout = findViewById<TabLayout>(R.id.tabs)
        mTabLayout.setupWithViewPager(vp)
        // Set after setupWithViewPager so the restored tab is the one highlighted, once the pager has
        // laid out its pages (onPageSelected reaches the restored tab's views).
        vp.post { vp.currentItem = selectedPosition }

    }

    /**
     * Builds a new sort popup each time. It is anchored at the top end of the window, the current
     * sortKey and sortDirection are checked, and the arrow is placed under the sort icon in the
     * header. Every option routes back through onClick on this activity.
     */
    private fun showSortDialog() {
        sortDialog = Dialog(activityRef.get()!!)
        sortDialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.task_sort_layout)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            setCanceledOnTouchOutside(true)

            // With TOP|END gravity, x is the distance from the right edge and y from the top. y is
            // the header bar height less 50 pixels, so the popup overlaps the lower part of the
            // header.
            val lp = window!!.attributes
            lp.gravity = Gravity.TOP or Gravity.END
            lp.x = 5   // right margin
            lp.y =resources.getDimension(R.dimen.headerbar_height).toInt() - 50
            val sortBySequence = findViewById<View>(R.id.by_sequence) as TextView
            val sortByPriority = findViewById<View>(R.id.by_priority) as TextView
            val sortByDueDate = findViewById<View>(R.id.by_due_date) as TextView
            val sortByDesc =findViewById<View>(R.id.sort_by_desc) as TextView
            findViewById<View>(R.id.divider).visibility = View.VISIBLE
            // The layout is a shared task-sort layout whose option ids keep their task names. Only
            // the text shown here gives them their meaning on this screen.
            sortByPriority.setText(R.string.str_updated_at)
            val name = getString(R.string.lbl_name)
            sortBySequence.text = name.replace(":", "")
            sortByDueDate.setText(R.string.sort_by_asc)
            sortByDesc.setText(R.string.sort_by_desc)
            sortByDesc.visibility = View.VISIBLE
            sortBySequence.setOnClickListener(this@DocsListView)
            sortByPriority.setOnClickListener(this@DocsListView)
            sortByDueDate.setOnClickListener(this@DocsListView)
            sortByDesc.setOnClickListener(this@DocsListView)
            PressFeedback.enable(sortBySequence)
            PressFeedback.enable(sortByPriority)
            PressFeedback.enable(sortByDueDate)
            PressFeedback.enable(sortByDesc)
            // Any sortKey other than 0 checks the name option. Any sortDirection other than 0
            // checks the descending option.
            val seqView = if(EngageCache.sortKey == 0)
                sortByPriority
            else
                sortBySequence

            styleSortOption(seqView)
            val directionView = if(EngageCache.sortDirection != 0)
                sortByDesc
            else
                sortByDueDate
            styleSortOption(directionView)

            // The arrow's right margin is the distance from the screen's right edge to the centre
            // of the sort icon. For example, a 1080-pixel screen with the icon's left edge at 960
            // and a width of 80 gives 1080 - 960 - 40 = 80 pixels, and 10dp is then added.
            val anchor = headerBar.getActionTextView(R.drawable.sort_action)
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            val middleX = anchor.width.toFloat() / 2

            val display: Display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val screenWidth = size.x

            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            var variable = screenWidth - location[0] - middleX.toInt()
            // When the showing tab's docID is AUTO_DELETE_FILES, the computed distance is dropped
            // and the arrow sits a fixed 10dp from the right.
            if (currentFragment().docID.equals("AUTO_DELETE_FILES", true)) {
                variable = EngageUiUtils.dpToPx(activityRef.get(), 10F)
            } else {
                variable += EngageUiUtils.dpToPx(activityRef.get(), 10F)
            }
            // Top margin is 30 pixels. The bottom margin is a negative 2dp plus 3 pixels, which
            // pulls the arrow toward the popup body.
            layoutParams.setMargins(0, 30, variable, EngageUiUtils.dpToPx(activityRef.get(), -2F)+3)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            findViewById<View>(R.id.arrow_up).layoutParams = layoutParams
            // Replaces any earlier dismiss listener on this new dialog before it is shown.
            setOnDismissListener(DialogDismissListener)
            show()
        }
    }

    /**
     * activityRef must be set before setupMenuDrawer, setupHeaderAndTabs and
     * showComposeButtonIfAllowed, because all of them pass activityRef.get().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef= WeakReference(this)
        setupMenuDrawer(R.layout.post_list_layout)
        // preferences must be set before setupHeaderAndTabs, which reads DOC_SELECTED_POS through
        // preferences!! and then builds the pager.
        preferences = getSharedPreferences(AppConstants.pulsePrefName, 0)
        landingPage = preferences!!.getString("domain_landing_page", "D")
        setupHeaderAndTabs()
        showComposeButtonIfAllowed()

        // Any launch with extras is handed to the base class's notification handling after the
        // tabs exist, so it can act on the pager.
        if (intent.extras != null) {
            handleNotificationIntent(intent!!)
        }
    }
    /**
     * Gets the "MangoDocs" create-option labels with the flag set to true, unlike
     * showComposeButtonIfAllowed, and shows the compose dialog at once. A null label array or
     * dialog throws.
     */
    override fun onSignInStarted() {
        val list = EngageUtils.getCreateOptionLabels(activityRef.get() as Context?, "MangoDocs", true)?.toList()!!
        val dialog: Dialog = EngageUtils.showComposeDialog(activityRef.get(), ArrayList(list))!!
        dialog.show()
    }

    /**
     * Alpha only makes the view invisible. It keeps its visibility and its touch listener.
     */
    override fun onSignInCompleted() {
        findViewById<View>(R.id.compose_btn).alpha=0f
    }

    override fun onSignInFailed() {
        findViewById<View>(R.id.compose_btn).alpha=1.0f
    }

    /**
     * Returns the fragment the pager holds at its current index (falling back to the prebuilt list),
     * so callers act on whichever tab is showing. pagerAdapter must already be set by setupTabs,
     * and every page must extend BaseDocsFragment or the cast throws.
     */
    fun currentFragment(): BaseDocsFragment {
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item
        // id>, and the item id is the position by default. After the activity is recreated, the
        // manager's restored fragment can differ from the instance in the prebuilt list, so the
        // tag lookup comes first.
        return (findViewById<NonSwipeableViewPager>(R.id.view_pager)).let { pager ->
            (supportFragmentManager.findFragmentByTag("android:switcher:" + pager.id + ":" + pager.currentItem)
                ?: pagerAdapter.getItem(pager.currentItem)) as BaseDocsFragment
        }
    }
    /**
     * Throws if called before setupHeaderAndTabs has assigned headerBar.
     */
    fun headerBarManager(): HeaderBarManager {
        return headerBar
    }

    /**
     * Returns null before onCreate.
     */
    fun docsPreferences(): SharedPreferences? {
        return preferences
    }
    /**
     * Setting currentItem updates the pager's index at once. currentFragment then reads that index
     * and resolves to the All tab (index 3) before the folder creation is started.
     */
    fun createFolderInAllTab() {
        findViewById<NonSwipeableViewPager>(R.id.view_pager).currentItem = 3
        currentFragment().onCreateFolderClick()
    }
    /**
     * Called from onCreate after preferences is set. selectedPosition must be read before
     * setupTabs, whose posted runnable moves the pager to that index.
     */
    fun setupHeaderAndTabs() {
        headerBar = HeaderBarManager(activityRef.get(), findViewById<Toolbar>(R.id.toolbar))
        headerBar.setHtmlTitle(getString(R.string.str_files), activityRef.get(), false)
        headerBar.updateWhatsNewAction(activityRef.get() as View.OnClickListener?, EngageCache.whatsNewCount,
            ConversationCache.counter)
        // The activity is the compose button's touch listener, so presses are handled in onTouch
        // below.
        findViewById<TextAwesome>(R.id.compose_btn).setOnTouchListener(activityRef.get())
        selectedPosition=preferences!!.getInt("DOC_SELECTED_POS", 0)
        setupTabs()
    }

    /**
     * Request codes 277, 278, 382, 381, 420, 368, 369, 371, 373, 376, 325 and 379 get handling
     * here. Any other code only passes through super.intercept.
     */
    override fun intercept(chain: Request2): Response2 {
        val responseMap = chain.response.responseMap
        // Captured from chain.response before super.intercept runs. For the success cases that
        // post it, this map is what handleMessage reads for data.ServerFileSize.
        var cr=responseMap as Any?
        val response = super.intercept(chain)
        // The value in chain.requestType is the request code that picks a branch below and becomes
        // arg1 of the posted message.
        val requestCode = chain.requestType
        if(response.fromCache){
            // The base class has handled it above.
        } else if(response.isError) {
                // On error the posted object becomes the response body. When errorMessage equals
                // "1003" (ignoring case), null is posted instead.
                cr = response.body
            if (response.errorMessage != null) {
                val responseCode = response.errorMessage!!.trim()
                if (responseCode.isNotEmpty() && response.errorMessage.equals("1003", true)) {
                    cr = null
                }
            }
            when (requestCode) {
                // Errors for 277, 278, 381 and 382 post what 1 with arg2 4. handleMessage treats
                // that as a failure: for 381 it shows obj as a toast, and for the others it still
                // redraws the list from the cache.
                277, 278 ->
                 handler.sendMessage(handler.obtainMessage(1,requestCode,4,cr))

                381, 382 ->

                        handler.sendMessage(handler.obtainMessage(1,requestCode,4,cr))


                // These error codes remove the fragment tagged "1" and post what -1 with the body.
                // handleMessage has no branch for -1, so the message goes to
                // HomeScreen.handleMessage.
                368, 369, 371, 373, 376 -> {
                    FragmentUtils.removeFragmentByTag(activityRef.get(), "1")
                handler.sendMessage(handler.obtainMessage(-1,0,0,response.body))
               }
                // An error for 420 posts only a what 2 message with a null obj, so handleMessage
                // just calls setListData on the showing tab.
                420->{
                    handler.sendMessage(handler.obtainMessage(2,-130,-130))
                }

            }

        }else{
            when (requestCode) {
                277, 278, 371, 376, 368, 382 -> {
                    // 277 fills the root folder "0", and 278 and 382 fill the folder whose id is
                    // chain.tag. 382 also rebuilds messages as all folders followed by all files.
                    // If the folder is not an MFolder in the cache, nothing is read, but the
                    // message is still posted.
                    if (requestCode == 277) readFolderList(DocsCache.masterDocsList["0"] as? MFolder, response.responseMap["data"])
                    if (requestCode == 278) readFolderList(DocsCache.masterDocsList["" + chain.tag] as? MFolder, response.responseMap["data"])
                    if (requestCode == 382) (DocsCache.masterDocsList["" + chain.tag] as? MFolder)?.let {
                        readFolderList(it, response.responseMap["data"])
                        it.messages.clear()
                        it.messages.addAll(it.folders)
                        it.messages.addAll(it.files)
                    }
                    handler.sendMessage(handler.obtainMessage(1, requestCode, 3, cr))
                }

                369, 373 -> {
                    // For 369 and 373 the second request parameter is posted as obj. handleMessage
                    // opens it as a folder id, so it must name a folder in EngageCache.docsMap.
                    FragmentUtils.removeFragmentByTag(activityRef.get(), "1")
                    handler.sendMessage(handler.obtainMessage(1, requestCode, 3,chain.parameters[1]))
                }

                381->{
                    // chain.tag is both the cache key of the document and the obj of the posted
                    // message.
                    readUserActions(DocsCache.masterDocsList["" + chain.tag], response.responseMap["data"])
                    handler.sendMessage(handler.obtainMessage(1, requestCode, 3,chain.tag))
                }

                420->{
                    // the Pinned tab asks for its files again
                    (DocsCache.masterDocsList["PINNED"] as? MFolder)?.run { folders.clear(); files.clear() }
                    handler.sendMessage(handler.obtainMessage(1, requestCode, 3,chain.tag))
                    // Posted in this order, the 420 message is handled before the what 2 message
                    // that redraws the list.
                    handler.sendMessage(handler.obtainMessage(2,-130,-130))
                }
                325, 379->{
                    // Search answers go straight to the showing fragment. No message is posted for
                    // them here.
                    currentFragment().onSearchResponse(chain,responseMap,requestCode)
                }
            }
        }

        // Always returns the response from the super.intercept call, whichever branch ran.
        return response
    }


    /** Puts what the user may do with a document (user actions answer: role, like, comments, watch, link) on it. */
    private fun readUserActions(document: AdvancedDocument?, data: Any?) {
        // A non-map answer or a missing document leaves the document unchanged. Flags are true
        // only when the answer holds Boolean true, so a missing key gives false.
        val actions = data as? HashMap<*, *> ?: return
        document ?: return
        document.docRole = actions["role"] as String?
        document.isWatching = actions["watching"] == true
        document.isWatched = document.isWatching
        document.selectable = document.isWatching   // the pin state that pinOrUnpinFile reverses
        document.docLink = actions["link"] as String?
        if (document is MFile) {
            document.isLiked = actions["liked"] == true
            // A like_count that is not an Int, such as a Long or a missing value, becomes 0.
            document.likeCount = actions["like_count"] as? Int ?: 0
            document.isCommentEnabled = actions["comments_enabled"] == true
        }
    }

    /** Puts the folders and files of a folder listing answer under the folder they were listed for. */
    private fun readFolderList(folder: MFolder?, data: Any?) {
        // A non-map answer or a null folder leaves the old lists in place. Otherwise both lists
        // are cleared first, so the folder holds exactly what this answer listed.
        val listing = data as? HashMap<*, *> ?: return
        folder ?: return
        folder.folders.clear()
        folder.files.clear()
        (listing["folders"] as? List<*>)?.forEach {
            val entry = it as HashMap<*, *>
            val sub = MFolder("" + entry["id"], "" + entry["name"], "true")
            sub.parentDocID = folder.id
            DocsCache.masterDocsList[sub.id] = sub
            // putIfAbsent keeps an existing MailFolder, so favorite is set to true only on entries
            // created here.
            EngageCache.folders.putIfAbsent(sub.id, MailFolder(sub.id, sub.name, "true").apply { favorite = true })
            if (folder.id == "0") {   // a top folder: one an upload from outside the app may go to (the root's parents)
                // initFolders runs before the root MailFolder "0" is read. The contains check
                // keeps a top folder from being added to its parents more than once across
                // repeated listings.
                val top = EngageCache.folders[sub.id] as MailFolder
                top.driveType = entry["drive_type"] as? String ?: ""
                EngageCache.getInstance().initFolders()
                (EngageCache.folders["0"] as MailFolder).parents.let { if (!it.contains(top)) it.add(top) }
            }
            folder.folders.add(sub)
        }
        (listing["files"] as? List<*>)?.forEach {
            val entry = it as HashMap<*, *>
            // Every field except url is turned into a string with "" +.
            val file = MFile("" + entry["id"], "" + entry["name"], entry["url"] as String?, "" + entry["updated_at"],
                "" + entry["size"], null, "" + entry["owner_id"], "N", null, "U")
            file.parentDocID = folder.id
            DocsCache.masterDocsList[file.id] = file
            EngageCache.docsMap[file.id] = file   // where a pin answer's handler finds it
            folder.files.add(file)
        }
    }

    /**
     * For what 1, arg1 is the request code from intercept and arg2 is 3 on success or 4 on error.
     * Codes 38 and -187 also arrive here.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            when (msg.arg1) {
                // arg2 4 tells the fragment that the search failed.
                38, 325, 379-> {
                    headerBar.hideProgress()
                    currentFragment().onSearchResult(msg.arg2==4,msg)
                }

                -187->{
                    // Acts only when arg2 is also -187 and the Offline tab is showing with a view.
                    if(msg.arg2 != -187 || currentFragment().view == null || currentFragment() !is OfflineDocsFragment)
                        return
                    (currentFragment() as OfflineDocsFragment).setListData()
                }
                382, 278->{
                    val fragment = currentFragment()
                    if(fragment.view == null)
                        return
                    val resp = msg.obj as? HashMap<*, *>
                    if(resp!=null){
                        if(resp["data"] != null) {
                            val respon = resp["data"] as HashMap<*,*>
                           // A page with fewer than 50 files marks the folder fully loaded. For
                           // example, a ServerFileSize of 49 stops further loading, while 50
                           // leaves more to fetch.
                           if(respon.containsKey("ServerFileSize")) {
                               fragment.isAllDataLoaded = (respon["ServerFileSize"] as Int) < 50
                           }
                        }

                    }
                    fragment.setListData()

                    // When the showing tab's docID is in docsMap, the tabs are hidden and the
                    // title becomes that folder's title. The cast requires the entry to be a
                    // MailFolder.
                    val folder = EngageCache.docsMap[fragment.docID]
                    if (folder != null) {
                        updateHeader(false, folder as MailFolder)
                    }
                }
                371, 376, 368-> {
                    val ocFragment = currentFragment()
                    // The fragment tagged "1" is removed before the view check, so it goes away
                    // even when the tab has no view.
                    FragmentUtils.removeFragmentByTag(activityRef.get(), "1")
                    if(ocFragment.view == null)
                        return
                    ocFragment.setListData()
                }

                277->{
                    if(currentFragment().view == null)
                        return
                    val ocFragment = currentFragment()
                    // A root listing only redraws when the All tab is showing.
                    if(ocFragment is AllDocsFragment){
                       ocFragment.setListData()
                    }
                }

                381 ->{
                    if(currentFragment().view != null)
                        // After 500 ms the runnable looks up currentFragment again, so it
                        // refreshes whichever tab is showing at that time.
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                currentFragment().refreshBottomSheetMenu()
                            }
                        }, 500)
                    // On error, obj is the response body passed on by intercept, shown as a long
                    // toast.
                    if (msg.arg2 == 4) {
                        if(msg.obj!=null)
                        ToastUtil.showToast(baseContext, msg.obj!!.toString(), Toast.LENGTH_LONG)
                    }
                }

                373, 369 -> {
                    // Switches to the last tab (All) before opening the folder. msg.obj must be a
                    // folder id that exists in EngageCache.docsMap, or the MailFolder cast in
                    // updateHeader throws on null.
                    findViewById<NonSwipeableViewPager>(R.id.view_pager).currentItem = pagerAdapter.count - 1
                    if (currentFragment().view == null)
                        return
                    val folderId = msg.obj.toString()
                    currentFragment().openFolder(folderId)
                    updateHeader(false, EngageCache.docsMap[folderId] as MailFolder)
                    currentFragment().setListData()
                }
                420 ->{
                    val frag =currentFragment()

                    // Applies only on the pinned tab. documentID must be in docsMap because of the
                    // !!. A non-selectable item is removed from the PINNED folder's subFolders if
                    // it is a favorite, otherwise from its messages.
                    if(frag.view != null && frag is PinnedDocsFragment){
                        val resp = msg.obj as HashMap<*, *>
                        if(resp["documentID"]!=null){
                            val item = EngageCache.docsMap[resp["documentID"] as String]!!
                            if(!item.selectable){
                                val pinnedFolder = EngageCache.docsMap["PINNED"] as MailFolder?
                                if(pinnedFolder!=null){
                                    val items = if(item.favorite)
                                        pinnedFolder.subFolders
                                    else
                                        pinnedFolder.messages
                                    if(items.contains(item)){
                                        items.remove(item)
                                    }
                                }
                            }
                        }
                    }
                }
                else -> super.handleMessage(msg)
            }
        } else if(msg.what == 2){
            val fragment= currentFragment()
            if(fragment.view == null)
                return
            var resp:HashMap<*,*>?=null
            if(msg.obj is HashMap<*,*>)
                resp = msg.obj as HashMap<*, *>
            if(resp!=null) {
                if (resp["data"] != null) {
                    val respon = resp["data"] as HashMap<*, *>
                    if (respon.containsKey("ServerFileSize")) {
                        fragment.isAllDataLoaded = (respon["ServerFileSize"] as Int) < 50
                    }
                }
            }
            fragment.setListData()
        }else {
            super.handleMessage(msg)
        }
    }
    /**
     * Switches to the All tab (index 3) before handing obj to it. The three methods below do the
     * same for the camera, audio recorder and gallery.
     */
    fun openFileChooser(obj: Any?) {
        findViewById<NonSwipeableViewPager>(R.id.view_pager).currentItem = 3
        currentFragment().openFileChooser(obj)
    }
    fun openCamera(obj: Any?) {
        findViewById<NonSwipeableViewPager>(R.id.view_pager).currentItem = 3
        currentFragment().openCamera(obj)
    }

    fun openAudioRecorder(obj: Any?) {
        findViewById<NonSwipeableViewPager>(R.id.view_pager).currentItem = 3
        currentFragment().recordAudio(obj)
    }

    fun openGallery(mObj: Any?) {
        findViewById<NonSwipeableViewPager>(R.id.view_pager).currentItem = 3
        currentFragment().openGallery(mObj)
    }
    /**
     * With showTabs, the tab strip returns and the title is the clickable "files" title. Otherwise
     * the tabs are hidden and the folder's title is shown, which is null when folder is null.
     */
    fun updateHeader(showTabs: Boolean, folder: com.ms.engage.model.ContactItem?) {
        if(showTabs){
            findViewById<HorizontalScrollView>(R.id.tabs).visibility = View.VISIBLE
            headerBar.setTitleWithClick(getString(R.string.str_files),activityRef.get())
        }else{
            findViewById<HorizontalScrollView>(R.id.tabs).visibility = View.GONE
            headerBar.setHtmlTitle(folder?.title, activityRef.get(), true)
        }
    }
    /**
     * Only ever makes the compose button visible. An empty label list later does not hide a button
     * that is already showing.
     */
    fun showComposeButtonIfAllowed() {
        val list=EngageUtils.getCreateOptionLabels(activityRef.get() as Context?,"MangoDocs",false)
        filterList = ArrayList(list.toList())
        if (filterList.isNotEmpty()) {
            findViewById<View>(R.id.compose_btn).visibility = View.VISIBLE
        }

    }

    /**
     * A back key with drawerState other than 8 and 4 first moves up one folder and returns false.
     * At the root it finishes the screen, first notifying the home component unless the landing
     * page is FILE. Any other drawer state closes the menu. Keys other than back return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val drawerState = drawer.drawerState
            if (drawerState != 8 && drawerState != 4) {
                if (!currentFragment().isRootFolder()) {
                    currentFragment().navigateUp()
                    return false
                }
                if (!landingPage.equals("FILE",true)) {
                    // The home component id is stored under the key "FILE" and defaults to
                    // AppConstants.typeTwo.
                    val homeComponentId = preferences!!.getInt("FILE", AppConstants.typeTwo)
                    MenuDrawer.setSelectedIndex(homeComponentId)
                    EngageUtils.notifyContext(activityRef.get(), homeComponentId)
                    isExternalLaunch = true
                }
                finish()
            } else {
                drawer.closeMenu()
            }
            return true
        }

        return false
    }


    /**
     * At the root, the home button toggles the drawer. Inside a folder it moves up one level and
     * returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == android.R.id.home) {
            if (currentFragment().isRootFolder()) {
                drawer?.toggleMenu()
                return true
            }else{
                currentFragment().navigateUp()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Serves the four prebuilt fragments from setupTabs. FragmentPagerAdapter only calls getItem
     * when it has no fragment for a position yet.
     */
    inner class DocsPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>):FragmentPagerAdapter(fm){
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {

                // Titles must follow the order of the fragment list in setupTabs.
                // Any position other than 0 to 3 gets an empty title.
                0 -> getString(R.string.str_recent_drive)
                1 -> {
                    getString(R.string.str_my_pinned)
                }
                2 -> {
                    getString(R.string.str_offline_file)
                }
                3 -> {
                    getString(R.string.all)
                }
                else -> {
                    ""
                }
            }
        }

        override fun getItem(position: Int): Fragment {
            // Returns the same prebuilt instances every time; currentFragment uses them only when the
            // pager holds no fragment for the position.
            return fragments[position]
        }
    }

    /**
     * The compose button dims to half opacity on press and returns on release or cancel. On
     * release, the labels are read again before the compose dialog opens, and then the click is
     * performed. Other views go to HomeScreen.onTouch. Either way the method returns true, so
     * every event is consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.compose_btn) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.startAnimation(EngageUiUtils.createFadeAnimation(1.0f, 0.5f))
                MotionEvent.ACTION_UP -> {
                    v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))
                    if (v.id == R.id.compose_btn) {
                        showComposeButtonIfAllowed()
                        val dialog = EngageUtils.showComposeDialog(
                            activityRef.get(),
                            filterList
                        )
                        dialog.show()
                    }
                    v.performClick()
                }
                MotionEvent.ACTION_CANCEL -> v.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))
            }
        } else {
            super.onTouch(v, event)
        }
        return true
    }
}
