/*
 * Runs the colleagues screen in one of two modes: a four-page tabbed pager (recent, following,
 * followers, everyone), or, when the launch intent carries filter_users, a single
 * ColleaguesFilterFragment placed in a container. Server answers arrive in intercept, which fills
 * the shared ColleagueCache lists and posts Messages to the handler. For request answers, arg1
 * holds the request type and arg2 is 3 after success or 4 after failure. handleMessage turns these
 * into header progress changes, toasts and, usually, a refetch by the active page, so a list must
 * be filled before a page is asked to redraw. onCreate must set weakInstance and the layout first,
 * because nearly every helper passes weakInstance.get() or looks up views; push maps arrive
 * through onMapResult while started, and location choices return through onActivityResult.
 */
package com.ms.engage.ui

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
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
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.callback.MapResultCallback
import com.ms.engage.communication.PushService
import com.ms.engage.database.PulseDatabaseHelper
import com.ms.engage.database.UsersTable
import com.ms.engage.model.AppSettings
import com.ms.engage.model.ColleagueCache
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ActivityMenuUtils
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NavigationWidgets
import com.ms.engage.widget.NonSwipeableViewPager
import com.ms.engage.widget.ToastUtil
import app.network.Response2
import app.network.Request2
import java.lang.ref.SoftReference
import java.util.Vector

/**
 * Also acts as the compose button's touch listener and handles image_action_btn clicks in onClick.
 */
class ColleaguesListView : ActivityBase(), SignInStateListener, MapResultCallback {

    /**
     * Set only by setupPager; in filter mode it stays uninitialized, which is why
     * getActiveFragment checks isInitialized before using it.
     */
    lateinit var pagerAdapter: ColleagueFragmentAdapter
    /**
     * Read in onCreate with default "D"; on back, any value other than "PEOPLE" (ignoring case)
     * reselects the saved landing page in the drawer before finishing.
     */
    private var landingPage: String? = null
    private var actionBarManager: HeaderBarManager? = null
    /**
     * App preferences opened in onCreate; the page listener, setupPager and onKeyDown read or
     * write page indexes here.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Assigned first in onCreate; most helpers pass get() as their context or listener, so none of
     * them may run before that.
     */
    lateinit var weakInstance: SoftReference<ColleaguesListView>
    /**
     * From the toHeaderEveryone extra; when true, setupPager opens page 3 instead of the saved
     * page.
     */
    private var toHeaderEveryone = false
    /**
     * From the following extra, true when the extra is absent; others read it through
     * addDataToDb().
     */
    private var addDataToDb = false
    /**
     * The filter_users extra, empty by default; a non-empty value makes onCreate build filter mode
     * and makes getActiveFragment look the page up by tag.
     */
    private var restoreRecentModels: String? = ""

    /**
     * Handles each finished request. It reads the response map before delegating to
     * super.intercept, and acts only when super has not handled the response. Failures post what 1
     * with arg2 4; successes fill the caches and post what 1 with arg2 3. Whatever the outcome, a
     * final message asks for a menu refresh.
     */
    override fun intercept(transaction: Request2): Response2 {
        val responseData = transaction.result.responseMap
        // Cleared on every answer, before super runs.
        EngageCache.suppressRefresh = false
        val response: Response2 = super.intercept(transaction)
        val requestType = transaction.requestType
        if (!response.isHandled) {
            if (response.isError) {
                // A failed request 14 also records colleaguesRequestState 3; the posted message
                // reaches handleMessage's 14 case, which refetches the active page.
                if (requestType == 14) {
                    EngageCache.colleaguesRequestState = 3
                    handler.sendMessage(handler.obtainMessage(1, requestType, 4))
                } else if (requestType == 54 || requestType == 38 || requestType == 110) {
                    handler.sendMessage(handler.obtainMessage(1, requestType, 4))
                }
                val errorMessage = response.errorMessage
                // The predicate trims every char up to and including a space, so a message of only
                // spaces or control chars is dropped; a non-blank one is posted as what -1 with
                // the text as obj.
                if (errorMessage != null && errorMessage.toString().trim { it <= ' ' }.length > 0) {
                    handler.sendMessage(handler.obtainMessage(-1, 0, 0, errorMessage))
                }
            } else {
                ProgressDialogHelper.showProgress(this@ColleaguesListView.weakInstance.get(), "1")
                if (requestType == 354 || requestType == 355) {
                    // The answer's users fill the everyone list that ColleaguesFilterFragment shows, or, with office
                    // locations picked, its filtered list; a first page (354) starts the list again. A filtered
                    // answer, even an empty one, marks that list loaded (filterLoadState 1), so it is not asked again.
                    val list = if (EngageCache.selectedLocations.isEmpty()) ColleagueCache.outdatedColleagues else ColleagueCache.tempColleagues
                    // Example: a 354 answer of 20 users followed by a 355 answer of 20 more leaves
                    // 40 entries; a later 354 answer drops back to its own users.
                    if (requestType == 354) list.clear()
                    list.addAll(answerUsers(responseData))
                    EngageCache.filterLoadState = if (EngageCache.selectedLocations.isEmpty()) 0 else 1
                    refreshPages(ColleaguesFilterFragment::class.java)
                }
                // Answers of type 354 and 355 also reach their branch below, after the shared list
                // work above.
                when (requestType) {
                    14 -> {
                        // Reassigns prefs; a stored last_logged_in of false (default true) marks
                        // the response handled and refetches the active page.
                        prefs = getSharedPreferences(AppConstants.pulsePrefName, 0)
                        val loggedIn = prefs!!.getBoolean("last_logged_in", true)
                        if (!loggedIn) {
                            response.isHandled = true
                            refreshActiveFragment()
                        }
                    }

                    17 -> handler.sendMessage(
                        handler.obtainMessage(
                            -1,
                            0,
                            0,
                            getString(R.string.invitation_successful)
                        )
                    )

                    38 -> {
                        // The casts require COLLEAGUE_LIST to be an ArrayList and PE a String;
                        // both go into one map posted as obj with arg2 3.
                        val colleagueList = responseData["COLLEAGUE_LIST"] as ArrayList<*>
                        val templatePe = responseData["PE"] as String
                        val builder = HashMap<String, Any>()
                        builder["colleagueList"] = colleagueList
                        builder["searchPageStr"] = templatePe
                        handler.sendMessage(handler.obtainMessage(1, requestType, 3, builder))
                    }

                    54, 356 -> {
                        // The users I follow (54) fill the following list, my followers (356)
                        // the followers list.
                        val list = if (requestType == 54) ColleagueCache.colleagues else ColleagueCache.presenceColleagues
                        // Cleared first, so each answer replaces the list instead of growing it;
                        // followed users (54) go through ColleagueCache.addColleague, while
                        // followers are added straight to presenceColleagues.
                        list.clear()
                        for (user in answerUsers(responseData)) if (requestType == 54) ColleagueCache.addColleague(user) else list.add(user)
                        refreshPages(if (requestType == 54) ColleaguesFragment::class.java else FollowersFragment::class.java)
                        // The same last_logged_in check as request 14.
                        val loggedIn = getSharedPreferences(AppConstants.pulsePrefName, 0)
                            .getBoolean("last_logged_in", true)
                        if (!loggedIn) {
                            response.isHandled = true
                            refreshActiveFragment()
                        }
                    }

                    110, 515 -> {
                        // In handleMessage, arg2 3 hides header progress for 515 and refetches for
                        // 110; the direct refresh here runs in both cases as well.
                        handler.sendMessage(handler.obtainMessage(1, requestType, 3))
                        refreshActiveFragment()
                    }

                    290 -> {
                        // extraInfo must be a map holding searchString; the string is forwarded so
                        // that the active page searches for the same text.
                        val extraInfo = transaction.extraInfo as HashMap<*, *>
                        val searchString = extraInfo["searchString"] as String
                        // The matches are the list that searchColleagues shows.
                        ColleagueCache.allColleagues.clear()
                        ColleagueCache.allColleagues.addAll(answerUsers(responseData))
                        handler.sendMessage(handler.obtainMessage(1, requestType, 3, searchString))
                    }

                    // handleMessage's 354 case falls through to refreshActiveFragment.
                    354 -> handler.sendMessage(handler.obtainMessage(1, requestType, 3))

                    // For 355, handleMessage reads the users list in this data map and marks the
                    // active page fully loaded when that list is empty.
                    355, 516 -> handler.sendMessage(
                        handler.obtainMessage(1, requestType, 3, responseData["data"])
                    )
                }
            }
        }
        // Sent for every answer (handled or not, failed or not); handleMessage answers it with
        // ActivityMenuUtils.refreshMenu.
        handler.sendMessage(handler.obtainMessage(2, -135, 2))
        return response
    }

    /** The users of an answer's data, each merged into the cached profile of that id. */
    private fun answerUsers(responseData: HashMap<*, *>): ArrayList<com.ms.engage.model.UserProfile> {
        // A missing data map, a missing users entry or a value of another type gives an empty
        // list. Each element must be a map, and its id is read with toString, so a numeric 42
        // becomes "42".
        val out = ArrayList<com.ms.engage.model.UserProfile>()
        val users = (responseData["data"] as? HashMap<*, *>)?.get("users") as? ArrayList<*> ?: return out
        for (user in users) {
            val id = (user as HashMap<Any?, Any?>)["id"].toString()
            // Starts from the cached profile for the id when one exists, else from a new one;
            // felixId falls back to the id.
            val model = ColleagueCache.getColleague(id) ?: com.ms.engage.model.UserProfile(id, "")
            if (model.felixId == null) model.felixId = id
            // The result list holds the profile that mergeColleagueModel returns.
            out.add(ColleagueCache.mergeColleagueModel(user, "", model, this))
        }
        return out
    }

    /** Redraws the shown pages of the given kind from the lists they read. */
    private fun refreshPages(kind: Class<out ColleaguesListFragment>) {
        // Posted to the handler, so the redraw runs after the caller has finished filling the
        // list. Every attached fragment of that kind with a created view refetches; because the
        // pager keeps three offscreen pages, this can include pages not on screen.
        handler.post {
            for (f in supportFragmentManager.fragments)
                if (kind.isInstance(f) && f.view != null) (f as ColleaguesListFragment).fetchColleagues()
        }
    }

    /**
     * Dispatches on what, then on arg1. Branches that return stop there; branches that fall out of
     * the when reach refreshActiveFragment at the end. what 1 carries a request type and an
     * outcome; what 2 carries negative event codes in arg1.
     */
    override fun handleMessage(message: Message) {
        when (message.what) {
            1 -> when (message.arg1) {
                // Request 14 refetches only after a failure; a success returns here.
                14 -> if (message.arg2 != 4) return

                54, 38 -> {
                    // A failure stops header progress and, for 38, shows search_on_server_txt;
                    // both types then return without refreshing.
                    if (message.arg2 == 4) {
                        this@ColleaguesListView.actionBarManager!!.hideProgress()
                        ProgressDialogHelper.showProgress(
                            this@ColleaguesListView.weakInstance.get(),
                            "1"
                        )
                        if (message.arg1 == 38) {
                            findViewById<View>(R.id.search_on_server_txt).visibility =
                                View.VISIBLE
                        }
                    }
                    return
                }

                // Nothing extra to do: these fall through to the refresh at the end.
                15, 110, 354 -> {
                }

                290 -> {
                    if (getActiveFragment() != null) {
                        // obj is the search string from intercept, searched against allColleagues
                        // as just filled.
                        getActiveFragment()!!.searchColleagues(message.obj.toString())
                    }
                    return
                }

                515 -> {
                    // Success hides header progress and returns; failure hides it and falls
                    // through to the refresh; any other arg2 just returns.
                    if (message.arg2 != 4) {
                        if (message.arg2 == 3) {
                            this@ColleaguesListView.actionBarManager!!.hideProgress()
                        }
                        return
                    }
                    this@ColleaguesListView.actionBarManager!!.hideProgress()
                }

                355 -> {
                    // The page is marked fully loaded only when the users list is present and
                    // empty, for example a last page of 0 users. A null obj or a missing users key
                    // skips that step, and search mode is switched off before the refresh in
                    // either case.
                    if (getActiveFragment() == null) return
                    val pair: Any? = message.obj
                    if (pair != null) {
                        if ((pair as HashMap<*, *>)["users"] != null) {
                            val users = (message.obj as HashMap<*, *>)["users"] as ArrayList<*>
                            if (users.size == 0) {
                                getActiveFragment()!!.setDataLoaded(true)
                            }
                        }
                    }
                    getActiveFragment()!!.setSearchActive(false)
                }

                516 -> {
                    // arg2 4 goes straight to the refresh; arg2 3 hides progress and refreshes
                    // unless obj is null; any other arg2 returns. The cast throws if obj is not a
                    // map whose users entry is a list.
                    if (message.arg2 != 4) {
                        if (message.arg2 != 3) return
                        this@ColleaguesListView.actionBarManager!!.hideProgress()
                        val pair: Any = message.obj ?: return
                        (pair as HashMap<*, *>)["users"] as ArrayList<*>
                    }
                }

                else -> {
                    // Request types not listed go to the base class and skip the local refresh.
                    super.handleMessage(message)
                    return
                }
            }

            2 -> when (message.arg1) {
                -148 -> {
                    this@ColleaguesListView.actionBarManager!!.showProgress()
                    return
                }

                -149 -> {
                    this@ColleaguesListView.actionBarManager!!.hideProgress()
                    return
                }

                -129 -> {
                    // Recomputes presence for the followed colleagues, then redraws the active
                    // adapter without refetching.
                    EngageCache.updatePresence(ColleagueCache.colleagues)
                    if (getActiveFragment() != null) {
                        getActiveFragment()!!.notifyAdapter()
                    }
                    return
                }

                -138 -> {
                    val text = message.obj as String
                    try {
                        // Shows only every second message. With pushCounter at 0, the first
                        // message raises it to 1 and shows nothing; the next message resets it to
                        // 0 and shows the toast. Maps carrying pushType in onMapResult also reset
                        // the counter. Exceptions from the toast are swallowed.
                        if (Engage.pushCounter <= 0) {
                            Engage.pushCounter++
                            return
                        }
                        Engage.pushCounter = 0
                        ToastUtil.showToast(this@ColleaguesListView.weakInstance.get(), text, 1)
                    } catch (e: Exception) {
                    }
                    return
                }

                -139 -> {
                    if (getActiveFragment() != null) {
                        getActiveFragment()!!.notifyAdapter()
                    }
                    return
                }

                -150 -> {
                    // Only arg2 2 with a non-empty Vector in obj reaches the refresh; every other
                    // case returns.
                    if (message.arg2 != 2) {
                        if (message.arg2 == 3 && ColleagueCache.presenceColleagues.size == 0) {
                            ColleagueCache.colleagues.size
                        }
                        return
                    }
                    val users = message.obj as Vector<*>
                    if (users.size == 0) return
                }

                -135 -> {
                    // arg2 2 is the value intercept sends after every answer.
                    if (message.arg2 == 2) {
                        ActivityMenuUtils.refreshMenu(this@ColleaguesListView.weakInstance.get())
                    }
                    return
                }

                -186 -> {
                    // arg2 3 falls through to the refresh. arg2 4 refreshes too, and when
                    // allColleagues is non-empty it also shows no_colleagues_available and
                    // returns. Any other arg2 returns.
                    if (message.arg2 != 3) {
                        if (message.arg2 != 4) return
                        if (ColleagueCache.allColleagues.size != 0) {
                            refreshActiveFragment()
                            ToastUtil.showToast(
                                applicationContext,
                                getString(R.string.no_colleagues_available),
                                0
                            )
                            return
                        }
                    }
                }

                -133 -> {
                    // Skipped while actionBarManager is unset; otherwise updates the what's-new
                    // action with the current counts and redraws the drawer menu when it has an
                    // adapter.
                    if (this@ColleaguesListView.actionBarManager != null) {
                        this@ColleaguesListView.actionBarManager!!.updateWhatsNewAction(
                            this@ColleaguesListView.weakInstance.get(),
                            EngageCache.whatsNewCount,
                            ConversationCache.counter
                        )
                        menuAdapter?.notifyDataSetChanged()
                    }
                    return
                }

                else -> return
            }

            else -> return
        }
        // Reached only by branches that did not return above.
        refreshActiveFragment()
    }

    /**
     * In filter mode (restoreRecentModels non-empty), returns the fragment uploadProfileImage
     * committed under the tag FilterColleagueFragment, once the commit has run. Otherwise returns
     * the adapter's fragment at the pager's current index. Returns null before either exists, as
     * during onCreate. Callers look it up again on each use instead of keeping it.
     */
    private fun getActiveFragment(): ColleaguesListFragment? {
        var tempFragment: ColleaguesListFragment? = null
        if (restoreRecentModels!!.length > 0) {
            val fragment =
                supportFragmentManager.findFragmentByTag("FilterColleagueFragment")
            if (fragment != null)
                tempFragment = fragment as ColleaguesListFragment
        } else {
            if (::pagerAdapter.isInitialized) {
                val viewPager = findViewById<NonSwipeableViewPager>(R.id.viewpager)
                tempFragment = pagerAdapter.getItem(viewPager.currentItem) as ColleaguesListFragment
            }
        }
        return tempFragment
    }

    /**
     * Sets cursor visibility and both focus flags together; does nothing when the layout has no
     * filter_edit_text.
     */
    private fun setFilterEditState(isEditable: Boolean) {
        if (findViewById<EditText?>(R.id.filter_edit_text) != null) {
            val editText = findViewById<EditText?>(R.id.filter_edit_text)
            editText!!.isCursorVisible = isEditable
            findViewById<EditText?>(R.id.filter_edit_text)!!.isFocusable = isEditable
            findViewById<EditText?>(R.id.filter_edit_text)!!.isFocusableInTouchMode = isEditable
        }
    }

    /**
     * Builds filter mode: a header titled filter_lists whose navigation button finishes the
     * screen, hidden tabs, and a visible container holding one ColleaguesFilterFragment under the
     * tag getActiveFragment looks for. tempColleagues is emptied first, so the page starts with no
     * filtered results. commit is asynchronous, so the fragment cannot be found until the
     * transaction runs.
     */
    private fun uploadProfileImage() {
        this@ColleaguesListView.actionBarManager!!.clearAllActions()
        this@ColleaguesListView.actionBarManager!!.setHtmlTitle(
            getString(R.string.filter_lists),
            weakInstance.get(),
            true
        )
        this@ColleaguesListView.actionBarManager!!.toolbar.setNavigationOnClickListener {
            isExternalLaunch = true
            finish()
        }
        ColleagueCache.tempColleagues.clear()
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        tabLayout.visibility = View.GONE
        val containerLayout = findViewById<FrameLayout>(R.id.container)
        containerLayout.visibility = View.VISIBLE
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.container,
            ColleaguesFilterFragment(), "FilterColleagueFragment")
        beginTransaction.commit()
    }

    /**
     * With no extras the screen finishes at once. Otherwise each known extra is copied into state;
     * a locationList replaces EngageCache.selectedLocations and is saved through
     * saveLocationFilter, which also drops any filtered results.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            this@ColleaguesListView.addDataToDb =
                if (extras.containsKey("following")) extras.getBoolean("following") else true
            if (extras.containsKey("toHeaderEveryone")) {
                this@ColleaguesListView.toHeaderEveryone = extras.getBoolean("toHeaderEveryone")
            }
            if (extras.containsKey("locationList")) {
                EngageCache.selectedLocations = extras.getStringArrayList("locationList")
                saveLocationFilter()
            }
            if (extras.containsKey("filter_users")) {
                this@ColleaguesListView.restoreRecentModels =
                    extras.getString("filter_users")
            }
            Log.d(
                "ColleaguesListView",
                "onCreate() - followingColleaguesFlag :: " + this@ColleaguesListView.addDataToDb
            )
        } else {
            isExternalLaunch = true
            finish()
        }
    }

    /**
     * Opens MAAddInviteColleagueScreen with invite_coll set to true, setting isExternalLaunch
     * before leaving, as the other launches here do.
     */
    private fun openInviteScreen() {
        val mAIntent = Intent(
            this@ColleaguesListView.weakInstance.get(),
            MAAddInviteColleagueScreen::class.java
        )
        mAIntent.putExtra("invite_coll", true)
        isExternalLaunch = true
        startActivity(mAIntent)
    }

    /**
     * Loads the caches from the users table only when both the followed and the followers lists
     * are empty, holding EngageCache.lock throughout. If the read fails, the table is dropped and
     * recreated. If that also fails, including when the database never opened and mDatabase is
     * still null, the error is swallowed. The database is closed in every case.
     */
    private fun loadUsersCache() {
        if (ColleagueCache.presenceColleagues.size == 0 && ColleagueCache.colleagues.size == 0) {
            synchronized(EngageCache.lock) {
                var mDatabase: SQLiteDatabase? = null
                try {
                    mDatabase =
                        PulseDatabaseHelper(this@ColleaguesListView.weakInstance.get()).getReadableDatabase()
                    UsersTable.loadToCache(mDatabase)
                } catch (localException: Exception) {
                    // The users table could not be read: recreate it
                    try {
                        mDatabase!!.execSQL("DROP TABLE IF EXISTS users_table")
                        PulseDatabaseHelper(BaseActivity.activityReference.get()).createUsersTable(
                            mDatabase
                        )
                    } catch (_: Exception) {
                    }
                } finally {
                    mDatabase?.close()
                }
            }
        }
    }

    /**
     * Passes the current selection, made non-null first, to LocationSelection; the result comes
     * back in onActivityResult under locationRequestCode.
     */
    private fun openLocationSelection() {
        val mAIntent = Intent(
            this@ColleaguesListView.weakInstance.get(),
            LocationSelection::class.java
        )
        if (EngageCache.selectedLocations == null) {
            EngageCache.selectedLocations = ArrayList<String>()
        }
        mAIntent.putExtra(
            AppConstants.selectedLocationKey,
            EngageCache.selectedLocations
        )
        isExternalLaunch = true
        startActivityForResult(mAIntent, AppConstants.locationRequestCode)
    }

    /**
     * A new location set invalidates the filtered results: tempColleagues is emptied and
     * filterLoadState set to 0. The list is then stored serialized under
     * colleague_location_filter, and apply writes it in the background.
     */
    private fun saveLocationFilter() {
        ColleagueCache.tempColleagues.clear()
        EngageCache.filterLoadState = 0
        val edit: SharedPreferences.Editor =
            getSharedPreferences(AppConstants.pulsePrefName, 0).edit()
        edit.putString(
            "colleague_location_filter",
            EngageUtils.serializeList(EngageCache.selectedLocations)
        )
        edit.apply()
    }

    /**
     * Attaches an EditTextDebounce to the filter box. Each value it delivers filters whichever
     * page is active at that moment, and is skipped when that page has no view. Throws when the
     * layout has no filter_edit_text.
     */
    private fun bindFilterSearch() {
        val editText = findViewById<EditText?>(R.id.filter_edit_text)
        val searchCallback =
            (object: StringCallback {
                    override fun onValue(string: String) {
                        if (getActiveFragment()?.view != null) {
                            getActiveFragment()?.filterColleagues(string)
                        }
                    }
                })
        val debounce = EditTextDebounce(editText!!, searchCallback)
        debounce.attach()
    }

    /** The screen's view with this id (the filter box the list fragments read), or null. */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Asks the active page to refetch its list from the caches; does nothing when there is no
     * active page or its view does not exist yet.
     */
    private fun refreshActiveFragment() {
        val tempFragment: ColleaguesListFragment? = getActiveFragment()
        if (tempFragment != null && tempFragment.view != null) {
            tempFragment.fetchColleagues()
        }
    }

    /**
     * Builds a hint of three spaces followed by quick_find, and replaces the first space with the
     * search icon sized to 1.25 times the text size: a 40 px text size gives a 50 by 50 icon. Ends
     * with resetFilterEdit, which clears the box and binds search.
     */
    private fun setupFilterHint() {
        val editText = findViewById<EditText?>(R.id.filter_edit_text)
        editText!!.setHint(getString(R.string.quick_find))
        val spannableString =
            SpannableString("   " + findViewById<EditText?>(R.id.filter_edit_text)!!.hint)
        val drawable = ContextCompat.getDrawable(
            this@ColleaguesListView, R.drawable.search_icon
        )
        val textSize = findViewById<EditText?>(R.id.filter_edit_text)!!.textSize.toDouble()
        val i = (textSize * 1.25).toInt()
        drawable!!.setBounds(0, 0, i, i)
        spannableString.setSpan(ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val hintEditText = findViewById<EditText?>(R.id.filter_edit_text)
        hintEditText!!.setHint(spannableString)
        resetFilterEdit()
    }

    /**
     * Scrollable tabs linked to the pager; the tab titles come from
     * ColleagueFragmentAdapter.getPageTitle.
     */
    private fun setupTabs() {
        findViewById<TabLayout>(R.id.tabs).setTabMode(TabLayout.MODE_SCROLLABLE)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
            findViewById<NonSwipeableViewPager>(
                R.id.viewpager
            )
        )
    }

    /**
     * Does nothing when the header has no feed_filter action. Otherwise uses unreadCountColor
     * while any location is selected and header_bar_icon_txt_color when none is: ["X"] highlights,
     * [] does not.
     */
    private fun updateFilterColor() {
        val filterView: TextView? =
            this@ColleaguesListView.actionBarManager!!.getActionTextView(R.drawable.feed_filter)
        if (filterView != null) {
            val hasLocationFilter = !(EngageCache.selectedLocations).isEmpty()
            val colorId: Int
            if (hasLocationFilter) {
                colorId = R.color.unreadCountColor
            } else {
                colorId = R.color.header_bar_icon_txt_color
            }
            filterView.setTextColor(
                ContextCompat.getColor(
                    this@ColleaguesListView.weakInstance.get()!!,
                    colorId
                )
            )
        }
    }

    /**
     * Empties the box and makes it unfocusable until the first touch. The touch listener returns
     * false, so the same touch still reaches the box's own handling once focus is enabled. A new
     * debounced search is bound on each call.
     */
    private fun resetFilterEdit() {
        val editText = findViewById<EditText?>(R.id.filter_edit_text)
        editText!!.setText("")
        setFilterEditState(false)
        findViewById<EditText?>(R.id.filter_edit_text)!!.setOnTouchListener(object: View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    setFilterEditState(true)
                    return false
                }
            })
        bindFilterSearch()
    }

    /**
     * Shows the compose dialog with the Colleagues create-option labels fetched with flag true;
     * the labels must not be null.
     */
    override fun onSignInStarted() {
        val createOptionLabels = EngageUtils.getCreateOptionLabels(
            this@ColleaguesListView.weakInstance.get(),
            "Colleagues", true
        )
        EngageUtils.showComposeDialog(
            this@ColleaguesListView.weakInstance.get(),
            ArrayList(listOf(*createOptionLabels!!))
        )!!.show()
    }

    /**
     * Hides the compose button through alpha alone; the view stays in the layout.
     */
    override fun onSignInCompleted() {
        val composeButton = findViewById<View>(R.id.compose_btn)
        composeButton.alpha = 0.0f
    }

    /**
     * Makes the compose button fully opaque again.
     */
    override fun onSignInFailed() {
        val composeButton = findViewById<View>(R.id.compose_btn)
        composeButton.alpha = 1.0f
    }

    /**
     * Expands the app bar with animation; runs on resume and on every page change.
     */
    fun restoreOcState() {
        this@ColleaguesListView.findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
    }

    /**
     * Labels for the compose dialog opened from onTouch; null until showTermsOfServiceIfNeeded
     * runs.
     */
    private var colleagueNames: ArrayList<String>? = null

    /**
     * Fetches the Colleagues create-option labels with flag false, keeps a copy for the compose
     * dialog, and shows the compose button when there is at least one label. An empty list leaves
     * the button's visibility unchanged.
     */
    fun showTermsOfServiceIfNeeded() {
        val createOptionLabels =
            EngageUtils.getCreateOptionLabels(
                this@ColleaguesListView.weakInstance.get(),
                "Colleagues", false
            )
        val labelsList = ArrayList(createOptionLabels.copyOf().asList())
        colleagueNames = labelsList
        if (!colleagueNames!!.isEmpty()) {
            this@ColleaguesListView.findViewById<View>(R.id.compose_btn).visibility = View.VISIBLE
        }
    }

    /**
     * Order matters: weakInstance and the drawer layout come first because later steps pass
     * weakInstance.get() and look up views, and extras are read before the cache load and the mode
     * choice that depend on them. showUpgradeDialog runs before any page exists, so no filter
     * action is added yet; in pager mode, onPageSelected rebuilds the actions later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        weakInstance = SoftReference(this)
        super.setupMenuDrawer(R.layout.team_base_layout)
        val appSharedPreference =
            getSharedPreferences(AppConstants.pulsePrefName, 0)
        prefs = appSharedPreference
        landingPage = this@ColleaguesListView.prefs!!.getString("domain_landing_page", "D")
        val activityCtx = this@ColleaguesListView.weakInstance.get()
        val headerToolbar = findViewById<Toolbar>(R.id.toolBar)
        this@ColleaguesListView.actionBarManager = HeaderBarManager(activityCtx, headerToolbar)
        val composeBth = findViewById<View>(R.id.compose_btn)
        composeBth.setOnTouchListener(this@ColleaguesListView.weakInstance.get())
        readIntentExtras()
        loadUsersCache()
        this@ColleaguesListView.actionBarManager!!.setTitleWithClick(
            AppSettings.colleaguesPlural, this@ColleaguesListView.weakInstance.get()
        )
        this@ColleaguesListView.showUpgradeDialog()
        if (this@ColleaguesListView.restoreRecentModels!!.length > 0) {
            uploadProfileImage()
        } else {
            setupTabs()
            setupPager()
        }
        showTermsOfServiceIfNeeded()
        setupFilterHint()
        val receivedIntent: Intent = getIntent()
        // Forwards extras to handleNotificationIntent; with no extras, readIntentExtras has
        // already called finish.
        if (receivedIntent.getExtras() != null) {
            handleNotificationIntent(getIntent())
        }
    }

    /**
     * Empties the shared EngageCache.userProfiles when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EngageCache.userProfiles != null) EngageCache.userProfiles.clear()
    }

    /**
     * HOME leaves the app unless the menu is persistent, then still reaches super. BACK is always
     * consumed. With the drawer in any state other than 8 or 4, the screen finishes, first
     * reselecting the saved landing index (defaultLandingPageIndex when unset) unless the landing
     * page is PEOPLE. In states 8 and 4, only the drawer closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_HOME -> if (!isPersistentMenu) exitApp2()
            KeyEvent.KEYCODE_BACK -> {
                val drawState: Int = this@ColleaguesListView.drawer.getDrawerState()
                if (drawState != 8 && drawState != 4) {
                    if (!landingPage.equals("PEOPLE", ignoreCase = true)) {
                        val selIndex: Int =
                            this@ColleaguesListView.prefs!!.getInt(
                                "landing_page_index",
                                AppConstants.defaultLandingPageIndex
                            )
                        NavigationWidgets.MenuDrawer.setSelectedIndex(selIndex)
                        EngageUtils.notifyContext(this@ColleaguesListView.weakInstance.get(), selIndex)
                        isExternalLaunch = true
                    }
                    finish()
                } else this@ColleaguesListView.drawer.closeMenu()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns the self-reference set in onCreate; the page listener uses it to hide the keyboard.
     */
    fun storeRecentModels(): SoftReference<ColleaguesListView> {
        return this.weakInstance
    }

    /**
     * The following flag from the intent, true when the extra was absent.
     */
    fun addDataToDb(): Boolean {
        return this.addDataToDb
    }

    /**
     * The filter_users value; non-empty means filter mode.
     */
    fun restoreRecentModels(): String? {
        return this.restoreRecentModels
    }

    /**
     * Returns prefs, which stays null until onCreate; the page listener saves the selected page
     * through it.
     */
    fun openGalleryPicker(): SharedPreferences? {
        return this.prefs
    }

    override fun onResume() {
        super.onResume()
        restoreOcState()
    }

    /**
     * Receives push maps in onMapResult while the screen is started, and recolors the filter
     * action because the selected locations may have changed in the meantime.
     */
    override fun onStart() {
        super.onStart()
        if (PushService.getInstance() != null) {
            PushService.getInstance()
                .setMessageListener(this@ColleaguesListView.weakInstance.get())
        }
        updateFilterColor()
    }

    /**
     * Removes the listener added in onStart.
     */
    override fun onStop() {
        super.onStop()
        if (PushService.getInstance() != null) {
            PushService.getInstance()
                .removeMessageListener(this@ColleaguesListView.weakInstance.get())
        }
    }

    /**
     * Only posts to the handler. A map with a code posts its text (which must be a String) as
     * -138, but only for the four listed codes. A map without a code but with a pushType (which
     * must be an Int) resets pushCounter, and pushType 8 posts -139, which redraws the active
     * adapter. A null or empty map does nothing.
     */
    override fun onMapResult(map: HashMap<*, *>?) {
        Log.d("ColleaguesListView", "gotPush - begin -" + map)
        if (map != null && map.size > 0) {
            if (map.containsKey("code")) {
                val messsageCode = map["code"] as String
                if (("MSSUB_001" == messsageCode) || ("MSSUB_002" == messsageCode) || ("ERR_001" == messsageCode) || ("ERR_002" == messsageCode)
                ) {
                    handler.sendMessage(
                        handler.obtainMessage(
                            2,
                            -138,
                            -138,
                            map["text"] as String
                        )
                    )
                }
            } else if (map.containsKey("pushType")) {
                Engage.pushCounter = 0
                val pushType = map["pushType"] as Int
                if (pushType == 8) {
                    handler.sendMessage(
                        handler.obtainMessage(
                            2,
                            -139,
                            -139
                        )
                    )
                }
            }
        }
        Log.d("ColleaguesListView", "gotPush - end -")
    }

    /**
     * Handles compose_btn itself: fades to half on press, back to full on cancel or release, and
     * on release opens the compose dialog with colleagueNames before performClick. Other views go
     * to super. Returns true either way, so the event counts as consumed.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view.id == R.id.compose_btn) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> view.startAnimation(
                    EngageUiUtils.createFadeAnimation(1.0f, 0.5f)
                )
                MotionEvent.ACTION_CANCEL -> view.startAnimation(
                    EngageUiUtils.createFadeAnimation(0.5f, 1.0f)
                )
                MotionEvent.ACTION_UP -> {
                    view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1.0f))
                    if (view.id == R.id.compose_btn) {
                        EngageUtils.showComposeDialog(
                            this@ColleaguesListView.weakInstance.get(),
                            this@ColleaguesListView.colleagueNames
                        ).show()
                    }
                    view.performClick()
                }
            }
        } else {
            super.onTouch(view, event)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("", data.toString())
        // Only an OK result for locationRequestCode that carries data is used.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.locationRequestCode && data != null) {
            val beforeUpdate: String = TextUtils.join(",", EngageCache.selectedLocations)
            EngageCache.selectedLocations =
                data.extras!!.getStringArrayList(AppConstants.selectedLocationKey)
            // Compares the joined lists, so reordering counts as a change. ["A","B"] gives "A,B"
            // and ["B","A"] gives "B,A". Only a change resets lastFilterIndex to -1 and drops the
            // temporary colleague list, which is then asked for anew.
            if (TextUtils.join(",", EngageCache.selectedLocations) != beforeUpdate) {
                EngageCache.lastFilterIndex = -1
                EngageCache.filterLoadState = 0
                ColleagueCache.tempColleagues.clear()
            }
            // After any such result, changed or not, search mode is switched off and the active
            // page refetches.
            if (getActiveFragment() != null) {
                getActiveFragment()!!.setSearchActive(false)
                refreshActiveFragment()
            }
        }
    }

    /**
     * Handles only image_action_btn: a feed_filter tag opens location selection, and any other
     * tag, or none, opens the invite screen. A tag, when set, must be an Int.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.image_action_btn) {
            var isInviteAction = true
            if (view.tag != null) {
                if ((view.tag as Int) == R.drawable.feed_filter) {
                    openLocationSelection()
                    isInviteAction = false
                }
            }
            if (isInviteAction) {
                openInviteScreen()
            }
        } else {
            super.onClick(view)
        }
    }

    /**
     * Keeps the pager's fragments and titles in two parallel lists filled in call order; getItem
     * returns the stored instance rather than creating a new one.
     */
    inner class ColleagueFragmentAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String>()
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles.get(position)
        }

        /**
         * A page's position is the order of this call; titles stay aligned only because both lists
         * grow together.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getItem(i: Int): Fragment {
            return this.fragments.get(i)
        }
    }

    /**
     * Builds four pages in order: 0 recent, 1 following, 2 followers, 3 everyone. Page 3 is the
     * ColleaguesFilterFragment that the location filter applies to. All four share one empty
     * Bundle.
     */
    fun setupPager() {
        pagerAdapter = ColleagueFragmentAdapter(supportFragmentManager)
        val bundle = Bundle()

        val recentPeopleFragment = RecentPeopleFragment()
        recentPeopleFragment.setArguments(bundle)
        pagerAdapter.addFragment(
            recentPeopleFragment,
            getString(R.string.str_recent)
        )

        val colleaguesFragment = ColleaguesFragment()
        colleaguesFragment.setArguments(bundle)
        pagerAdapter.addFragment(
            colleaguesFragment,
            getString(R.string.str_i_am_following)
        )

        val followersFragment = FollowersFragment()
        followersFragment.setArguments(bundle)
        pagerAdapter.addFragment(
            followersFragment,
            getString(R.string.my_followers)
        )

        val colleaguesFilterFragment = ColleaguesFilterFragment()
        colleaguesFilterFragment.setArguments(bundle)
        pagerAdapter.addFragment(
            colleaguesFilterFragment,
            getString(R.string.everyone)
        )

        val pager = findViewById<NonSwipeableViewPager>(R.id.viewpager)
        pager.setAdapter(pagerAdapter)

        val viewPager = findViewById<NonSwipeableViewPager>(R.id.viewpager)
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Saves the page under colleague_filter for the next launch, hides the keyboard,
                // rebuilds the header actions (the filter icon appears only on page 3), expands
                // the app bar, and hides the filter box on page 0 only.
                override fun onPageSelected(position: Int) {
                    val colleagueFilterEditor = openGalleryPicker()!!.edit()
                    colleagueFilterEditor.putInt("colleague_filter", position)
                    colleagueFilterEditor.apply()
                    EngageUtils.hideKeyboard(storeRecentModels().get() as Activity?)
                    showUpgradeDialog()
                    restoreOcState()
                    val editText =
                        this@ColleaguesListView.findViewById<EditText>(R.id.filter_edit_text)
                    editText.visibility = if (position == 0) View.GONE else View.VISIBLE
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // toHeaderEveryone forces page index 3. Otherwise the page saved by onPageSelected is
        // restored, defaulting to 0.
        var currentItem: Int
        if (toHeaderEveryone) {
            currentItem = 3
        } else {
            currentItem = prefs!!.getInt("colleague_filter", 0)
        }
        val viewFilter = findViewById<NonSwipeableViewPager>(R.id.viewpager)
        // Set after the listener is added, so a start page other than 0 goes through
        // onPageSelected.
        viewFilter.currentItem = currentItem

        val viewFilterVisible = findViewById<NonSwipeableViewPager>(R.id.viewpager)
        // Starting on page 0 triggers no selection because the pager is already there, so the
        // filter box is hidden here directly.
        if (viewFilterVisible.currentItem == 0) {
            val text = findViewById<EditText>(R.id.filter_edit_text)
            text.visibility = View.GONE
        }
        val viewFilterOffLimit = findViewById<NonSwipeableViewPager>(R.id.viewpager)
        // With four pages, a limit of 3 keeps every page alive whichever one is shown; from page
        // 0, pages 1 to 3 stay created, so refreshPages can find their views.
        viewFilterOffLimit.setOffscreenPageLimit(3)
    }

    /**
     * Rebuilds the header actions from scratch on each call: the what's-new action with current
     * counts, the filter icon only while the active page is a ColleaguesFilterFragment, and the
     * add-user icon only when online, single-account, and the default account name is not "D" in
     * any case.
     */
    fun showUpgradeDialog() {
        run {
            this@ColleaguesListView.actionBarManager!!.clearAllActions()
            this@ColleaguesListView.actionBarManager!!.updateWhatsNewAction(
                this@ColleaguesListView.weakInstance.get(),
                EngageCache.whatsNewCount,
                ConversationCache.counter
            )
            if ((getActiveFragment() != null) && (getActiveFragment() is ColleaguesFilterFragment)) {
                this@ColleaguesListView.actionBarManager!!.addIconAction(
                    R.drawable.feed_filter, R.string.far_fa_filter,
                    this@ColleaguesListView.weakInstance.get()
                )
                updateFilterColor()
            }
            val activeDomain = Engage.defaultAccountName
            if (!Engage.isOfflineMode && !Engage.isMultiAccount && !activeDomain.equals("D", ignoreCase = true)) {
                this@ColleaguesListView.actionBarManager!!.addIconAction(
                    R.drawable.more_action,
                    R.string.far_fa_user_plus,
                    this@ColleaguesListView.weakInstance.get()
                )
            }
        }
    }
}
