/*
 * Lets the user pick office locations from a name-sorted, sectioned and paged list, shows each
 * pick as a chip in a filter field, and returns the chosen office ids as the activity result.
 * onCreate wires the list, pull-to-refresh, header bar and field. onStart reads the "action" mode
 * and the preselected ids from the intent, then either fills the list from EngageCache or requests
 * page 1. Network answers pass through intercept, which stores offices in EngageCache and posts
 * handler messages; handleMessage then updates the lists and the adapter. Picks live in
 * EngageCache.selectedLocationMap, keyed by office id, which both the chips and the result read.
 */
package com.ms.engage.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.callback.UpdateCallback
import com.ms.engage.communication.PushService
import com.ms.engage.model2.OfficeLocationModelLite
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.OCCustomMultiAutoCompleteTextView
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import com.ms.engage.widget.recycler.RecyclerExtension
import com.ms.engage.widget.recycler.RecyclerHelperBuilder
import com.ms.engage.widget.recycler.SectionDecorationHelper
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference
import java.util.Comparator

class LocationSelection : ActivityBase(), View.OnClickListener, LoadMoreListener, SwipeRefreshLayout.OnRefreshListener, UpdateCallback, ActionCallback {

    companion object

    /**
     * Handed to helpers in place of this and returned by restoreOcState; the many get()!! calls
     * rely on it still pointing at this activity.
     */
    private val activityRef = WeakReference(this)

    init {
        OkHttpClient()
    }

    /**
     * Full list shown when no search is active, always refilled from
     * EngageCache.officeLocationListsLite sorted by name.
     */
    private val officeLocations = ArrayList<OfficeLocationModelLite>()
    /**
     * Search results, refilled from EngageCache.searchOfficeLocationListsLite after each
     * successful 470 answer.
     */
    private val searchLocations = ArrayList<OfficeLocationModelLite>()
    private lateinit var headerBar: HeaderBarManager
    private lateinit var locationAdapter: LocationAdapter2
    /**
     * Selection mode from the "action" extra; it is passed to the adapter and to
     * handleLocationClick.
     */
    private var action: Int = 0
    private var selectedLocationIds = ArrayList<String>()
    /**
     * Models resolved from selectedLocationIds; rebuilt from scratch by restoreSelectedLocations.
     */
    private var selectedLocations = ArrayList<OfficeLocationModelLite>()
    /**
     * Set by loadNextPage and cleared only when a 469 message arrives, success or error, so at
     * most one page request is pending.
     */
    private var loadingMore = false
    /**
     * Set by a 469 error so the next refreshAdapter hides the load-more footer; refreshAdapter
     * resets it, so it lasts one refresh.
     */
    private var hasError = false
    /**
     * The section decoration currently attached, kept so run2 can remove it before adding a fresh
     * one.
     */
    private var itemDecoration: RecyclerExtension? = null

    /**
     * Adds one chip per resolved location, in the order of selectedLocationIds.
     */
    private fun addDataToDb() {
        selectedLocations.forEach { addLocationChip(it) }
    }

    /**
     * Called once from onCreate. restoreRecentModels must run after headerBar is assigned, or the
     * lateinit read throws. showUpgradeDialog then configures the filter field.
     */
    private fun storeRecentModels() {
        val view: RecyclerView = findViewById(ViewIds.locationList)
        view.layoutManager = LinearLayoutManager(activityRef.get()!!)
        EngageUiUtils.styleSwipeRefresh(findViewById(ViewIds.mRefresh), activityRef.get()!!)
        findViewById<SwipeRefreshLayout>(ViewIds.mRefresh).setOnRefreshListener(this)
        EngageUiUtils.setupRecyclerView(findViewById(ViewIds.locationList), ViewIds.emptyTxt, activityRef.get()!!, findViewById(ViewIds.mRefresh))
        // Fills the empty-list message by inserting the locations word into the "no available"
        // format string.
        findViewById<TextView>(ViewIds.emptyTxt).text = java.lang.String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_locations))
        findViewById<EmptyRecyclerView>(ViewIds.locationList).setEmptyView(findViewById<RelativeLayout>(ViewIds.emptyView))
        val title1 = getString(StringResourceIds.str_select_locations)
        headerBar = HeaderBarManager(activityRef.get()!!, findViewById<Toolbar>(ViewIds.toolbar))
        headerBar.setHtmlTitle(title1, this, true)
        restoreRecentModels()
        showUpgradeDialog()
    }

    /**
     * Clears the shared selection map and finishes without setting a result itself; the done
     * button sets the result first, while back and home leave without one.
     */
    private fun openGalleryPicker() {
        EngageCache.selectedLocationMap.clear()
        isExternalLaunch = true
        finish()
    }

    /**
     * Appends the name plus a space to the current text, rewrites the field as spannable with the
     * cursor at the end, then attaches the chip and records the location under its officeId.
     */
    private fun addLocationChip(location: OfficeLocationModelLite) {
        val text = findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).text
        val chip = SpannableStringBuilder(text)
        chip.append(location.name + " ")
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setText(chip, TextView.BufferType.SPANNABLE)
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).isCursorVisible = true
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).resetState()
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setSelection(findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).text.toString().length)
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).appendChip("", location)
        val selectedLocationMap = EngageCache.selectedLocationMap
        selectedLocationMap[location.officeId] = location
    }

    /**
     * Run for editor action 6: it sets RESULT_OK with the current map keys, then finishes. Unlike
     * openGalleryPicker, it leaves EngageCache.selectedLocationMap as it is.
     */
    private fun showPrivacyPolicyIfNeeded() {
        showTermsOfServiceIfNeeded()
        isExternalLaunch = true
        finish()
        EngageUtils.hideKeyboard(activityRef.get()!!)
    }

    /**
     * Sets 15dp horizontal and 5dp vertical padding, scrolling, location mode and slash separation
     * on the filter field, then opens the keyboard on focus or touch.
     */
    private fun showUpgradeDialog() {
        if (findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText) != null) {
            findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setPadding(EngageUiUtils.dpToPx(activityRef.get()!!, 15f), EngageUiUtils.dpToPx(activityRef.get()!!, 5f), EngageUiUtils.dpToPx(activityRef.get()!!, 15f), EngageUiUtils.dpToPx(activityRef.get()!!, 5f))
        }
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).movementMethod = ScrollingMovementMethod()
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setIsLocation(true)
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).slashSeparated = true
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    showKeyboard()
                }
            }
        }
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the field still handle the touch itself after the keyboard is
            // requested.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                showKeyboard()
                return false
            }
        })
        // The listener returns true for every action id, so no editor action reaches default
        // handling.
        findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == 6) {
                showPrivacyPolicyIfNeeded()
            }
            if (actionId == 3) {
                // Action 3 only hides the keyboard and keeps the screen open.
                EngageUtils.hideKeyboard(restoreOcState().get()!!)
            }
            true
        })
    }

    /**
     * Only sets the result; finishing is left to the caller.
     */
    private fun showTermsOfServiceIfNeeded() {
        val returnIntent = Intent()
        // The result lists only the keys (office ids) of EngageCache.selectedLocationMap.
        returnIntent.putStringArrayListExtra(AppConstants.SELECTED_LOCATION, ArrayList(EngageCache.selectedLocationMap.keys))
        setResult(RESULT_OK, returnIntent)
    }

    /**
     * The first call creates the adapter over the chosen list; later calls swap its items. The
     * footer shows only with no error and at least AppConstants.maxItemsHundred items: if that is
     * 100, 100 items show it and 99 do not.
     */
    private fun refreshAdapter(showSearchResults: Boolean) {
        if (!this::locationAdapter.isInitialized) {
            locationAdapter = LocationAdapter2(this, if (showSearchResults) searchLocations else officeLocations, this, this, activityRef.get()!!)
            locationAdapter.setShowFooter(!hasError && if (showSearchResults) searchLocations.size >= AppConstants.maxItemsHundred else officeLocations.size >= AppConstants.maxItemsHundred)
            locationAdapter.setSelectionMode(action)
            findViewById<EmptyRecyclerView>(ViewIds.locationList).adapter = locationAdapter
        } else {
            locationAdapter.updateItems(if (showSearchResults) searchLocations else officeLocations)
            // The same footer rule as the creation branch, written as a negated less-than.
            if (hasError) locationAdapter.setShowFooter(false) else locationAdapter.setShowFooter(!(if (showSearchResults) searchLocations.size < AppConstants.maxItemsHundred else officeLocations.size < AppConstants.maxItemsHundred))
            locationAdapter.notifyDataSetChanged()
        }

        // Sections are rebuilt after the items change so headers match the new list.
        run2()
        hasError = false
        if (!showSearchResults) {
            // Only the full list is handed to the field, so its own matching never works on search
            // results.
            findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setLocationAdapter(locationAdapter, officeLocations)
            findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).requestFocus()
        }
    }

    /**
     * Called from onStart and after every 469 message. With no ids, the list is emptied but the
     * field text is left alone.
     */
    private fun restoreSelectedLocations() {
        selectedLocations = ArrayList()
        // Ids with no entry in EngageCache.officeLocationMap are dropped. The field is cleared first so
        // chips are not added twice.
        if (selectedLocationIds.size > 0) {
            findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).setText("")
            selectedLocationIds.forEach { EngageCache.officeLocationMap[it]?.let { location -> selectedLocations.add(location) } }
            addDataToDb()
        }
    }

    /**
     * Does nothing if the weak reference is cleared or no input method service is returned;
     * otherwise it asks for the keyboard implicitly and makes the field focusable with a visible
     * cursor.
     */
    private fun showKeyboard() {
        activityRef.get()?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { inputMethodManager ->
                inputMethodManager.showSoftInput(findViewById(ViewIds.filterEditText), InputMethodManager.SHOW_IMPLICIT)
                findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).isCursorVisible = true
                findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).isFocusable = true
                findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).isFocusableInTouchMode = true
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.seletect_location_screen)
        storeRecentModels()
    }

    /**
     * Runs only when PushService.isRunning and extras exist; otherwise the list stays empty. An
     * empty cache shows the progress bar and requests page 1, whose answer arrives as a 469
     * message.
     */
    public override fun onStart() {
        super.onStart()
        if (PushService.isRunning) {
            val extras = intent.extras
            if (extras != null) {
                action = extras.getInt("action")
                selectedLocationIds = extras.getStringArrayList(AppConstants.SELECTED_LOCATION)
                restoreSelectedLocations()
                if (EngageCache.officeLocationListsLite.size == 0) {
                    findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.VISIBLE
                    ApiRequests.loadOfficeLocations(activityRef.get()!!, 1)
                } else {
                    findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.GONE
                    officeLocations.clear()
                    officeLocations.addAll(EngageCache.officeLocationListsLite.sortedWith(OfficeLocationNameComparator()))
                    refreshAdapter(false)
                }
            }
        }
    }

    /**
     * Orders by name through compareValues, so a null name sorts before any other; used to sort
     * officeLocations after a 469 answer.
     */
    internal inner class LocationNameComparator : Comparator<OfficeLocationModelLite> {
        override fun compare(o1: OfficeLocationModelLite, o2: OfficeLocationModelLite): Int {
            return compareValues(o1.name, o2.name)
        }

    }

    /**
     * Sorts search results for 470 answers by the same name rule.
     */
    internal inner class SearchLocationNameComparator : Comparator<OfficeLocationModelLite> {
        override fun compare(o1: OfficeLocationModelLite, o2: OfficeLocationModelLite): Int {
            return compareValues(o1.name, o2.name)
        }

    }

    /**
     * Used by onStart when the cache already holds offices; it orders exactly like the other two.
     */
    internal inner class OfficeLocationNameComparator : Comparator<OfficeLocationModelLite> {
        override fun compare(o1: OfficeLocationModelLite, o2: OfficeLocationModelLite): Int {
            return compareValues(o1.name, o2.name)
        }

    }

    /**
     * Called by the list when more items are wanted; repeated calls are ignored until
     * handleMessage clears loadingMore.
     */
    override fun loadNextPage() {
        if (!loadingMore) {
            // Integer division gives the next page. With a page size of 100 and 145 items loaded,
            // 145 / 100 + 1 = 2.
            val page = officeLocations.size / AppConstants.maxItemsHundred + 1
            ApiRequests.loadOfficeLocations(activityRef.get()!!, page)
            loadingMore = true
        }
    }

    /**
     * Returns the same weak reference each time; it does not create a new one.
     */
    fun restoreOcState(): WeakReference<LocationSelection> {
        return activityRef
    }

    /**
     * Replaces any header actions with a single done text button whose clicks come to this
     * activity.
     */
    fun restoreRecentModels() {
        headerBar.clearActions()
        headerBar.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), this)
    }

    /**
     * Clears EngageCache.requestInFlight before delegating. Cached responses return without
     * posting a message. Errors for 469 and 470 post arg2 4 with the body, which handleMessage
     * casts to String; successes post arg2 3. UI work is left to handleMessage.
     */
    override fun intercept(transaction: Request2): Response2 {
        EngageCache.requestInFlight = false
        val response = super.intercept(transaction)
        val requestType = transaction.requestType
        if (response.fromCache) return response
        if (response.isError){
            if (requestType == 469 || requestType == 470) {
                val message = handler.obtainMessage(1, requestType, 4, response.body)
                handler.sendMessage(message)
            }
        }else {
            // The answer: its offices are kept, and the list is rebuilt from the cache.
            if (requestType == 469) {
                // A tag of 1 replaces the stored list; any other tag appends to it.
                keepOffices(EngageCache.officeLocationListsLite, transaction.tag == 1, response.responseMap["data"])
                val message = handler.obtainMessage(1, requestType, 3)
                handler.sendMessage(message)
            }else if(requestType == 470){
                // Search answers always replace the stored search list.
                keepOffices(EngageCache.searchOfficeLocationListsLite, true, response.responseMap["data"])
                val message = handler.obtainMessage(1, requestType, 3)
                handler.sendMessage(message)
            }
        }
        return response
    }

    /** The offices of a page or a search (each its id and the value of its "name" field) join those kept; page 1 and a search start them again. */
    private fun keepOffices(kept: MutableCollection<OfficeLocationModelLite>, firstPage: Boolean, answer: Any?) {
        // If "data" is not a map or holds no office_locations list, nothing is cleared or added.
        val offices = (answer as? HashMap<*, *>)?.get("office_locations") as? ArrayList<*> ?: return
        if (firstPage) kept.clear()
        for (office in offices.filterIsInstance<HashMap<*, *>>()) {
            // Takes the value of the first field entry whose key is "name". For example, id 7 with
            // a field having key "name" and value "HQ" gives officeId "7" and name "HQ"; a missing
            // entry yields the text "null".
            val name = (office["fields"] as? ArrayList<*>)?.filterIsInstance<HashMap<*, *>>()?.firstOrNull { it["key"] == "name" }?.get("value")
            val location = OfficeLocationModelLite(office["id"].toString(), name.toString())
            kept.add(location)
            // Also indexes by id so restoreSelectedLocations can resolve preselected ids; a
            // repeated id replaces the map entry but is added to the list again.
            EngageCache.officeLocationMap[location.officeId] = location
        }
    }

    /**
     * Always removes the previous decoration first. A new one is built from the adapter's current
     * list only when that list is non-empty, so an empty list shows no section headers.
     */
    override fun run2() {
        if (itemDecoration != null) findViewById<EmptyRecyclerView>(ViewIds.locationList).removeItemDecoration(itemDecoration!!)
        if (!locationAdapter.getLocationList()?.isEmpty()!!) {
            val sectionCallback = SectionDecorationHelper(locationAdapter.getLocationList())
            val builder = RecyclerHelperBuilder()
            builder.setAdapter(locationAdapter)
            builder.setRecyclerView(findViewById(ViewIds.locationList))
            builder.addExtension(sectionCallback)
            itemDecoration = builder.build()
            findViewById<RecyclerView>(ViewIds.locationList).addItemDecoration(itemDecoration!!)
        }
    }

    /**
     * Only what 1 is handled here. For 469, arg2 4 shows a toast and sets hasError, while arg2 3
     * rebuilds the full list from the cache. Either way the progress bar hides, selections are
     * rebuilt, the list refreshes, the swipe spinner stops and paging unlocks.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val requestType = msg.arg1
            when (requestType) {
                469 -> {
                    if (msg.arg2 == 4) {
                        ToastUtil.showToast(activityRef.get()!!, msg.obj as String, Toast.LENGTH_LONG)
                        hasError = true
                    }
                    if (msg.arg2 == 3) {
                        officeLocations.clear()
                        officeLocations.addAll(EngageCache.officeLocationListsLite.sortedWith(LocationNameComparator()))
                    }
                    findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.GONE
                    // Selections are rebuilt here because ids missing from EngageCache.officeLocationMap
                    // at start may now resolve.
                    restoreSelectedLocations()
                    refreshAdapter(false)
                    findViewById<SwipeRefreshLayout>(ViewIds.mRefresh).isRefreshing = false
                    loadingMore = false
                }
                470 -> {
                    // On a 470 error only a toast is shown and the list is left unchanged.
                    if (msg.arg2 == 4) ToastUtil.showToast(activityRef.get()!!, msg.obj as String, Toast.LENGTH_LONG) else {
                        searchLocations.clear()
                        searchLocations.addAll(EngageCache.searchOfficeLocationListsLite.sortedWith(SearchLocationNameComparator()))
                        refreshAdapter(true)
                        // If the filter text is blank by now, this swaps the search results back
                        // to the full list.
                        onFilterChanged()
                    }
                }
            }
        } else {
            super.handleMessage(msg)
        }
    }

    /**
     * A location row carries its model as the view tag, and the field adds or removes its chip
     * according to action. The done button sets the result and then clears the map and finishes.
     * super.onClick runs in every case.
     */
    public override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.locationItem -> findViewById<OCCustomMultiAutoCompleteTextView>(ViewIds.filterEditText).handleLocationClick(v!!.tag as OfficeLocationModelLite, action)
            ViewIds.action_btn -> {
                showTermsOfServiceIfNeeded()
                openGalleryPicker()
            }
        }
        super.onClick(v)
    }

    public override fun onResume() {
        super.onResume()
        // Registered here and cleared in onPause, so this activity is the cache's callback only
        // while resumed.
        EngageCache.setV1Callback(this)
    }

    public override fun onPause() {
        super.onPause()
        EngageCache.clearV1Callback()
    }

    /**
     * Back leaves through openGalleryPicker with no result set; every other key returns false
     * without calling super.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openGalleryPicker()
            return true
        }
        return false
    }

    /**
     * Home behaves like back; other items go to the base class.
     */
    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item != null && item.itemId == android.R.id.home) {
            openGalleryPicker()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Reloads page 1, whose answer replaces the stored list because of the tag check in intercept;
     * the spinner is stopped in handleMessage.
     */
    override fun onRefresh() {
        ApiRequests.loadOfficeLocations(activityRef.get()!!, 1)
    }

    /**
     * When the adapter filter's last constraint is blank after trimming characters up to a space,
     * this shows the full list again and rebuilds the sections.
     */
    override fun onFilterChanged() {
        if (locationAdapter.getLocationFilter()?.lastConstraint.toString().trim { it <= ' ' }.isEmpty()) {
            locationAdapter.updateItems(officeLocations)
            locationAdapter.notifyDataSetChanged()
            run2()
        }
    }
}
