/*
 * Shows office locations in a paged, pull-to-refresh list with a quick-find box, in one of two
 * modes: the full list, or a server-filtered list when a "filter_locations" extra is given. Pages
 * are requested through ApiRequests.requestOfficeLocations. intercept reads each live answer into
 * EngageCache via readLocations, then posts a message that handleMessage turns into adapter
 * updates. Request type 459 carries list pages and 461 carries keyword results, which fill
 * searchResults instead of locations. Typing in the box filters the already loaded rows locally
 * after a debounce. isLoadingMore keeps one page request in flight at a time, and hasError hides
 * the load-more footer after a failed page.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.LocationExtraInfo
import com.ms.engage.model2.OfficeLocationModel
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.DeepLinkHandler
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient

/**
 * The screen is its own click, load-more and refresh listener, and it is handed to LocationAdapter
 * in those roles.
 */
open class LocationScreen : ActivityBase(), View.OnClickListener, LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the views found by findCachedView and is created on its first call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /** Set when the screen hands over to another top-level screen (the landing variant's up button). */
    @JvmField var isScreenChanged = false
    /**
     * Weak reference to this activity, handed to helpers, requests and intents in place of this.
     */
    private var activityRef: WeakReference<LocationScreen> = WeakReference(this)
    private lateinit var headerBar: HeaderBarManager
    private var filterEditText: EditText? = null
    private val client = OkHttpClient()
    private var locationAdapter: LocationAdapter? = null
    /**
     * Rows of the list mode in page order, copied from whichever EngageCache list matches the
     * mode; onLoadMore derives the next page number from its size.
     */
    private val locations: ArrayList<OfficeLocationModel> = ArrayList()
    /**
     * Rows of the last keyword answer (461), shown instead of locations when updateAdapter(true)
     * runs.
     */
    private val searchResults = ArrayList<OfficeLocationModel>()
    /**
     * True from a page request in onLoadMore until handleMessage handles a 459 answer, so reaching
     * the footer asks for one page at a time.
     */
    private var isLoadingMore = false
    /**
     * Set when a 459 answer fails; the next updateAdapter hides the footer once and then resets
     * it.
     */
    private var hasError = false
    /**
     * A non-empty value switches to filtered mode: the filteredOfficeLocations cache, a hidden
     * search box, the filter title, and this value sent with every request.
     */
    private var filterLocations: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_location_screen)
        restoreRecentModels()
    }

    /**
     * Wires up the list, the refresh control and the empty view, sets the title, then either shows
     * cached rows or starts a page-1 request; setupSearch runs last on every path, so the box
     * always exists afterwards.
     */
    private fun restoreRecentModels() {
        (findCachedView(ViewIds.locationList) as EmptyRecyclerView).also {
            val linearLayoutManager = LinearLayoutManager(activityRef.get())
            it.layoutManager = linearLayoutManager
        }
        (findCachedView(ViewIds.mRefresh) as SwipeRefreshLayout).also {
            EngageUiUtils.styleSwipeRefresh(it,activityRef.get())
            it.setOnRefreshListener(activityRef.get())
        }
        (findCachedView(ViewIds.emptyTxt) as TextView).also {
            it.text = String.format(
                getString(StringResourceIds.str_format_no_available),
                getString(StringResourceIds.str_locations)
            )
        }
        (findCachedView(ViewIds.locationList) as EmptyRecyclerView).also {
            it.setEmptyView(findCachedView(ViewIds.emptyView) as RelativeLayout)
        }

        // Title precedence: a non-empty "name" extra replaces the default label, and
        // "filter_locations" replaces both with the filter_lists label; the empty-list text
        // follows only "name".
        var str: String = getString(StringResourceIds.str_locations)
        intent?.run {
            extras?.run {
                if (containsKey("name")) {
                    val name = getString("name", "")
                    if (name.isNotEmpty()) {
                        str = getString("name", getString(StringResourceIds.str_locations))
                        (findCachedView(ViewIds.emptyTxt) as TextView).text = String.format(
                            getString(StringResourceIds.str_format_no_available),
                            str
                        )
                    }
                }
                if (containsKey("filter_locations")) {
                    filterLocations = getString("filter_locations", "")
                    str = getString(StringResourceIds.filter_lists)
                }
            }
        }

        headerBar = HeaderBarManager(activityRef.get(), findCachedView(ViewIds.toolbar) as Toolbar)
        headerBar.setHtmlTitle(str, activityRef.get(), true)

        if (filterLocations.isNotEmpty()) {
            // The filtered cache is cleared first, so filtered locations are always fetched again
            if (EngageCache.filteredOfficeLocations.clear().let { false } || EngageCache.filteredOfficeLocations.isNotEmpty()) {
                (findCachedView(ViewIds.progressBar) as RelativeLayout).also {
                    it.visibility = View.GONE
                }
                locations.clear()
                locations.addAll(EngageCache.filteredOfficeLocations)
                updateAdapter(false)
                setupSearch("", false)
                return
            }
        } else if (EngageCache.officeLocations.isNotEmpty()) {
            (findCachedView(ViewIds.progressBar) as RelativeLayout).also {
                it.visibility = View.GONE
            }
            // Cached rows are shown at once and no request is sent; pulling to refresh fetches
            // page 1 again.
            locations.clear()
            locations.addAll(EngageCache.officeLocations)
            updateAdapter(false)
            setupSearch("", false)
            return
        }
        (findCachedView(ViewIds.progressBar) as RelativeLayout).also {
            // Reached when there are no usable cached rows: the spinner stays until handleMessage
            // handles the 459 answer.
            it.visibility = View.VISIBLE
        }
        ApiRequests.requestOfficeLocations(activityRef.get(), 1, filterLocations)
        setupSearch("", false)
    }

    /**
     * Hides the search box in filtered mode and draws the search icon as the first character of
     * the hint.
     */
    private fun storeRecentModels() {
        findViewById<View>(ViewIds.search_box_layout).also {

            if (filterLocations.isNotEmpty()) {
                it.visibility = View.GONE
            } else
                it.visibility = View.VISIBLE
        }
        if (filterEditText == null) filterEditText = findViewById<View>(ViewIds.filter_edit_text) as EditText
        filterEditText!!.hint = getString(StringResourceIds.quick_find)
        // The three leading spaces leave room for the span, which replaces the first of them with
        // the icon.
        val hint = "   " + filterEditText!!.hint
        val hintSpanned = SpannableString(hint)
        val d: Drawable? = android.support.v4.content.ContextCompat.getDrawable(
                activityRef.get()!!,
                R.drawable.search_icon
        )
        // The icon is scaled to 1.25 times the text size, so text of 40 px gives bounds of 50 by
        // 50.
        var txtSize = ((filterEditText!!.textSize * 1.25).toInt())
        d!!.setBounds(0, 0, txtSize, txtSize)
        val image = ImageSpan(d)
        hintSpanned.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        filterEditText!!.hint = hintSpanned

    }

    /**
     * Rows are told apart by view id, and the data to open is read from the view's tags.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == ViewIds.userItem -> {
                if (v.tag != null)
                    isPasscodeExpired(v.tag as String)
            }

            v?.id == ViewIds.locationItem -> {
                openLocationDetails(
                        v.tag as OfficeLocationModel,
                        v.getTag(ViewIds.locationItem) as String
                )
            }

            // The plain tag goes out as locationID, and the tag keyed by sendIm goes out as both
            // name and dimension_name.
            v?.id == ViewIds.value -> {
                if (v.tag != null) {
                    val name = v.tag.toString()
                    val id = v.getTag(ViewIds.sendIm).toString()
                    val intent = Intent(
                            activityRef.get(),
                            AssociateLocationView::class.java
                    )
                    intent.putExtra("locationID", name)
                    intent.putExtra("name", id)
                    intent.putExtra("dimension_name", id)
                    isActivityPerformed = true
                    startActivity(intent)
                }
            }

            else -> super.onClick(v)
        }
    }

    /**
     * group, the tag keyed by locationItem, becomes the details screen's "name" extra.
     */
    private fun openLocationDetails(model: OfficeLocationModel, group: String) {
        val intent = Intent(activityRef.get(), LocationDetailsScreen::class.java)
        intent.putExtra("locationID", model.officeId)
        intent.putExtra("name", group)
        isActivityPerformed = true
        startActivity(intent)
    }

    /**
     * Opens the user's own profile when the id matches Engage.felixId and the colleague profile
     * otherwise, on tab 1 in both cases.
     */
    private fun isPasscodeExpired(felixID: String) {
        intent = if (felixID == Engage.felixId) {
            Intent(activityRef.get(), SelfProfileView::class.java)
        } else
            Intent(activityRef.get(), ColleagueProfileView::class.java)
        intent.putExtra("felixId", felixID)
        intent.putExtra("following", "")
        intent.putExtra("currentTabNumber", 1)
        isActivityPerformed = true
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (null != item && item.itemId == android.R.id.home) {
            handleExit(true)
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Back with text in the box clears the search instead of leaving; other keys return false
     * without reaching the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit(false)
            return true
        }
        return false
    }

    /**
     * Sets the box text and keeps the box unfocusable until touched. Only the non-forced call from
     * restoreRecentModels attaches the debouncer; clearing through back or refresh passes true, so
     * no second debouncer is attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearch(text: String, isForceLoading: Boolean) {
        if (filterEditText == null) storeRecentModels()
        filterEditText!!.setText(text)
        setSearchFocusable(false)
        // Returning false leaves the touch unconsumed, so the EditText still handles the same tap
        // that enabled it.
        filterEditText!!.setOnTouchListener { _, _ ->
            setSearchFocusable(true)
            false
        }
        if (!isForceLoading) {
            addDataToDb()
        }
        // Both search and done hide the keyboard, and returning true consumes every editor action.
        filterEditText!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) EngageUtils.hideKeyboard(restoreOcState().get() as Activity?)
            if (actionId == EditorInfo.IME_ACTION_DONE) EngageUtils.hideKeyboard(restoreOcState().get() as Activity?)
            true
        }
    }

    /**
     * Resets the empty-list text before keyword results are shown, using the "name" extra when it
     * is non-empty and the default label otherwise.
     */
    private fun openGalleryPicker() {
        (findCachedView(ViewIds.emptyTxt) as TextView).also {
            it.text = String.format(
                getString(StringResourceIds.str_format_no_available),
                getString(StringResourceIds.str_locations)
            )
        }

        intent?.run {
            extras?.run {
                if (containsKey("name")) {
                    val name = getString("name", "")
                    if (name.isNotEmpty()) {
                        (findCachedView(ViewIds.emptyTxt) as TextView).text = String.format(
                            getString(StringResourceIds.str_format_no_available),
                            getString("name", getString(StringResourceIds.str_locations))
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter on the first call and swaps its rows on later calls; searchResults is
     * shown when isSearchResults is true, else locations.
     */
    private fun updateAdapter(isSearchResults: Boolean) {
        if (locationAdapter == null) {
            locationAdapter = LocationAdapter(
                    this,
                    if (isSearchResults) searchResults else locations,
                    this,
                    this,
                    this,
                    applicationContext
            )
            // A new adapter shows the footer unless the last page failed, whatever the row count.
            locationAdapter!!.footerVisible = !hasError
            locationAdapter!!.serverSearchValue = filterLocations.isNotEmpty()
            (findCachedView(ViewIds.locationList) as EmptyRecyclerView).setAdapter(locationAdapter)
        } else {
            locationAdapter!!.replaceItems(if (isSearchResults) searchResults else locations)
            if (hasError) {
                locationAdapter!!.footerVisible = false
            } else {
                // The footer that asks for more shows only once at least one full page is loaded:
                // with a page size of 20, 19 rows hide it, while 20 or 45 rows show it.
                locationAdapter!!.footerVisible = if (isSearchResults) searchResults.size >= AppConstants.pageSizeDefault else locations.size >= AppConstants.pageSizeDefault
            }
            locationAdapter!!.serverSearchValue = filterLocations.isNotEmpty()
            locationAdapter!!.notifyDataSetChanged()
        }
        // An error therefore hides the footer for this one update only.
        hasError = false
    }

    override fun onLoadMore() {
        if (!isLoadingMore) {
            // Integer division makes a short last page be asked for again: with a page size of 20,
            // 40 rows give page 3, and 45 rows also give page 3, whose first five rows
            // readLocations then replaces.
            val pageNumber = (locations.size / AppConstants.pageSizeDefault) + 1
            ApiRequests.requestOfficeLocations(activityRef.get(), pageNumber, filterLocations)
            isLoadingMore = true
        }
    }

    /**
     * The toolbar's up button always finishes the screen; back first clears a non-empty search
     * box.
     */
    private fun handleExit(isToolbarEvent: Boolean) {
        if (!isToolbarEvent && filterEditText != null && filterEditText!!.text.isNotEmpty()) {
            setupSearch("", true)
            return
        }
        isActivityPerformed = true
        finish()
    }

    /**
     * Looks each id up once; a null result is stored, but it is looked up again on the next call,
     * since only non-null hits are reused.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Attaches a debouncer to the box whose callback filters the loaded rows locally instead of
     * asking the server.
     */
    private fun addDataToDb() {
        EditTextDebounce(
                filterEditText!!,
                object : StringCallback {
                    override fun onValue(value: String) {
                        if (locationAdapter != null) {
                            // Filtering starts from all loaded rows, so any keyword results in the
                            // adapter are dropped when the callback runs.
                            locationAdapter!!.replaceItems(locations)
                            locationAdapter!!.setFooterView(findCachedView(ViewIds.emptyTxt) as TextView)
                            val filter = locationAdapter!!.filter
                            filter.filter(value.trim { it <= ' ' })
                            // The load-more footer stays only while the box is empty and at least
                            // one full page is loaded; a typed filter never pages.
                            val isLoadMore = locations.size >= AppConstants.pageSizeDefault && value.isEmpty()
                            if (isLoadMore) {
                                runOnUiThread {
                                    locationAdapter!!.footerVisible = true
                                    locationAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                locationAdapter!!.footerVisible = isLoadMore
                            }
                        }
                    }
                }
        ).attach()
    }

    /**
     * Sets the cursor and both focus flags together, so the box cannot gain focus before it is
     * touched.
     */
    private fun setSearchFocusable(isEnable: Boolean) {
        if (filterEditText != null) {
            filterEditText!!.isCursorVisible = isEnable
            filterEditText!!.isFocusable = isEnable
            filterEditText!!.isFocusableInTouchMode = isEnable
        }
    }

    /**
     * Clears the box without attaching a new debouncer and asks for page 1, whose answer makes
     * readLocations replace the whole cache for the current mode.
     */
    override fun onRefresh() {
        setupSearch("", true)
        ApiRequests.requestOfficeLocations(activityRef.get(), 1, filterLocations)
    }

    override fun intercept(chain: Request2): Response2 {
        // The pending flag is cleared before the base interceptor runs.
        EngageCache.isRequestPending = false
        val originalResponse: Response2 = super.intercept(chain)
        val requestType: Int = chain.requestType
        // Answers served from the cache change nothing here and post no message.
        if (!originalResponse.fromCache) {
            if (!originalResponse.isError && (requestType == 459 || requestType == 461))
                readLocations(requestType, chain.tag, originalResponse.responseMap["data"])
            if (originalResponse.isError) {
                // Responses with requestType 459 feed the main list and 461 feed the keyword search
                // results; arg2 4 carries the response body to show as a toast, arg2 3 carries
                // nothing.
                if (requestType == 459 || requestType == 461) {
                    val completeMessage = handler.obtainMessage(1, requestType, 4, originalResponse.body)
                    completeMessage.sendToTarget()
                }
            } else {
                if (requestType == 459) {
                    // The answer: the list is refilled on the UI
                    // thread from whichever cache matches the current filter mode.
                    runOnUiThread {
                        // The cache read depends on filterLocations at this moment, which matches
                        // the branch readLocations took.
                        locations.clear()
                        locations.addAll(if (filterLocations.isNotEmpty()) EngageCache.filteredOfficeLocations else EngageCache.officeLocations)
                    }
                    val completeMessage: Message = handler.obtainMessage(1, requestType, 3)
                    completeMessage.sendToTarget()

                } else if (requestType == 461) {
                    val keyword = chain.tag.toString()
                    // A keyword answer is shown only when its tag still equals the box text,
                    // ignoring case and surrounding spaces; an older keyword's answer posts no
                    // message, though readLocations has already stored it.
                    if (keyword.equals(filterEditText!!.text.toString().trim(), true)) {
                        val completeMessage: Message = handler.obtainMessage(1, requestType, 3)
                        completeMessage.sendToTarget()
                    }
                }
            }
        }
        return originalResponse
    }

    /**
     * Runs the UI side of each answer that intercept posts under what 1; other messages go to the
     * base class.
     */
    override fun handleMessage(message: Message) {
        if (message.what == 1) {
            if (message.arg1 == 459) {
                if (message.arg2 == 4) {
                    ToastUtil.showToast(
                            activityRef.get(),
                            message.obj as String, Toast.LENGTH_LONG
                    )
                    // Set before updateAdapter runs, so the footer is hidden after a failed page.
                    hasError = true
                }
                (findCachedView(ViewIds.progressBar) as RelativeLayout).also {
                    it.visibility = View.GONE
                }
                // A page answered while the box holds a search leaves the search's rows on show;
                // clearing the box lists the page.
                if (filterEditText!!.text.isBlank()) updateAdapter(false)
                (findCachedView(ViewIds.mRefresh) as SwipeRefreshLayout).also { it.isRefreshing = false }
                // Cleared on success and on failure alike, so the footer can ask again.
                isLoadingMore = false
            } else if (message.arg1 == 461) {
                openGalleryPicker()
                if (message.arg2 == 4) {
                    ToastUtil.showToast(
                            activityRef.get(),
                            message.obj as String, Toast.LENGTH_LONG
                    )
                } else {
                    // A successful keyword answer replaces searchResults and shows it; on failure
                    // the rows on show are left as they are.
                    searchResults.clear()
                    searchResults.addAll(EngageCache.searchedOfficeLocations)
                    updateAdapter(true)
                }
            }
        } else
            super.handleMessage(message)
    }

    /**
     * Every start from this screen passes here: view intents that carry this app's package as the
     * browser application id go to DeepLinkHandler first, except links containing /maps/search/,
     * which start normally.
     */
    override fun startActivity(intent: Intent) {
        var isConsumed = false
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            val applicationId = intent.getStringExtra("com.android.browser.application_id")
            if (TextUtils.equals(applicationContext.packageName, applicationId)) {
                val deepLink: String = intent.getData()?.toString()?.trim { it <= ' ' }.orEmpty()
                if (!deepLink.contains("/maps/search/")) {
                    val handler = DeepLinkHandler(activityRef.get(), intent)
                    isConsumed = handler.handleLink()
                }
            }
        }

        if (!isConsumed) {
            try {
                isActivityPerformed = true
                super.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                val link = intent.getData()?.toString()?.trim { it <= ' ' }
                if (link.isNullOrEmpty()) {
                    ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.url_app_not_available), Toast.LENGTH_SHORT)
                } else {
                    val fallbackIntent = Intent(activityRef.get(), BaseWebView::class.java)
                    fallbackIntent.putExtra("url", link)
                    fallbackIntent.putExtra("headertitle", "")
                    fallbackIntent.putExtra("showHeaderBar", true)
                    fallbackIntent.putExtra("fromFallBack", true)
                    isActivityPerformed = true
                    activityRef.get()!!.startActivity(fallbackIntent)
                }
            }
        }
    }

    /**
     * Lets the editor-action listener hide the keyboard for this screen through the shared weak
     * reference.
     */
    fun restoreOcState(): WeakReference<LocationScreen> {
        return activityRef
    }

    /**
     * The locations of a list answer (459, tag the page) or a search answer (461) into the cache the screen reads. A
     * page follows the pages before it: a page read again (the footer asks for the last one again) replaces its rows.
     */
    private fun readLocations(requestType: Int, page: Any?, data: Any?) {
        // A missing data map or office_locations list gives no rows; each entry is cast to a map.
        val found = ((data as? HashMap<*, *>)?.get("office_locations") as? ArrayList<*>).orEmpty().map { officeLocationOf(it as HashMap<*, *>) }
        // page is the request tag, and a non-Int tag counts as page 1; with a page size of 20,
        // page 3 keeps the first 40 rows.
        val before = ((page as? Int ?: 1) - 1) * AppConstants.pageSizeDefault
        when {
            // Keyword answers replace the search cache whole.
            requestType == 461 -> EngageCache.searchedOfficeLocations = ArrayList(found)
            // Filtered mode builds a new list from the rows kept plus the page; page 1 keeps none,
            // so a refresh starts over.
            filterLocations.isNotEmpty() -> EngageCache.filteredOfficeLocations = ArrayList(EngageCache.filteredOfficeLocations.orEmpty().take(before) + found)
            else -> {
                // Plain mode trims the shared list in place from that point; minOf keeps the range
                // valid when fewer rows are cached, and the page is then appended after them.
                EngageCache.officeLocations.subList(minOf(before, EngageCache.officeLocations.size), EngageCache.officeLocations.size).clear()
                EngageCache.officeLocations.addAll(found)
            }
        }
    }

    companion object {
        /** One office location of an answer: {id, address, is_active, fields: [{key, label, is_array, value, type, visibility}]}. */
        fun officeLocationOf(m: HashMap<*, *>): OfficeLocationModel {
            // Missing fields give an empty list; "" + value turns a missing key into the text
            // "null", and is_array counts only a Boolean true.
            val fields = (m["fields"] as? ArrayList<*>).orEmpty().map {
                val f = it as HashMap<*, *>
                LocationExtraInfo("" + f["key"], "" + f["label"], f["is_array"] == true, f["value"], "" + f["type"], "" + f["visibility"])
            }
            // The field list goes in as two separate copies, and a missing map_link becomes an
            // empty string.
            val model = OfficeLocationModel("" + m["id"], (m["map_link"] ?: "").toString(), ArrayList(fields), ArrayList(fields))
            model.address = (m["address"] ?: "").toString()
            // Only a Boolean true marks the location active; any other value, including the string
            // "true", gives false.
            model.isActive = m["is_active"] == true
            return model
        }
    }


}
