/*
 * Shows the locations under one parent location as a searchable, paged list with pull-to-refresh,
 * and lets the user open a child location, a location's details or a person's profile. onCreate
 * calls restoreOcState, which wires the refresh layout and list, reads the parent id from the
 * launching intent to request page 1, and sets up the search box. Network results arrive in
 * intercept, which posts a message for request type 471. handleMessage then copies
 * EngageCache.officeLocations into locations and rebinds the adapter, or shows the error.
 * Scrolling to the end calls onLoadMore for the next page, and typing filters the adapter's copy
 * of locations.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.OfficeLocationModel
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference

class AssociateLocationView : ActivityBase(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    private var searchEditText: EditText? = null
    /**
     * Created on the first successful load in restoreRecentModels and stays null until then.
     */
    private var locationAdapter: LocationAdapter? = null
    private var toolbarHelper: HeaderBarManager? = null
    /**
     * Backing list handed to the adapter. Each successful response clears it and refills it from
     * EngageCache.officeLocations, so it mirrors the cache instead of appending pages itself.
     */
    private val locations: ArrayList<OfficeLocationModel> = ArrayList()

    /**
     * Parent location id from the launching intent, sent with every page request, including
     * refresh and load-more.
     */
    private var locationId: String? = null
    /**
     * Checked by onLoadMore to skip a page request. handleMessage resets it to false after every
     * 471 result.
     */
    private var isLoading = false
    
    private val activityRef = WeakReference(this)
    private var dimensionName: String = ""

    /**
     * True when the last response's locationList held at least sampleCount items, meaning a full
     * page. It controls the footer on reloads.
     */
    private var hasMore = true

    override fun handleMessage(msg: Message) {
        // what 1 with arg1 471 is posted only by intercept. arg2 4 marks an error whose text is in
        // obj; any other arg2 is treated as success.
        if (msg.what == 1) {
            if (msg.arg1 == 471) {
                if (msg.arg2 == 4) {
                    ToastUtil.show(activityRef.get(), msg.obj as String, 1)
                    // With nothing loaded yet there is no list to fall back on, so the error
                    // closes the screen. Otherwise only the load-more footer is hidden.
                    if (locations.isEmpty()) {
                        addDataToDb()
                    } else {
                        // locations is only filled on the success path, which also creates the
                        // adapter, so the adapter exists here.
                        locationAdapter!!.footerVisible = false
                        locationAdapter?.notifyDataSetChanged()
                    }
                } else {
                    findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.GONE
                    // The list is rebuilt from the cache on each success, so whatever the cache
                    // holds after a refresh or load-more is exactly what the list shows.
                    locations.clear()
                    locations.addAll(EngageCache.officeLocations)
                    restoreRecentModels()
                }
                // Runs for both error and success, so the next load-more is allowed and the
                // refresh spinner stops.
                isLoading = false
                // Stop refreshing animation on completion
                findViewById<SwipeRefreshLayout>(ViewIds.mRefresh).isRefreshing = false
            }
        } else {
            super.handleMessage(msg)
        }
    }

    private fun restoreRecentModels() {
        if (locationAdapter == null) {
            locationAdapter = LocationAdapter(this, locations, this, this, this, applicationContext)
            // On the first bind the footer depends only on the cache holding at least one full
            // page (size >= sampleCount). hasMore is not consulted.
            locationAdapter?.footerVisible = EngageCache.officeLocations.size >= AppConstants.sampleCount

            val emptyListRv = findViewById<EmptyRecyclerView>(ViewIds.locationList)
            emptyListRv.adapter = locationAdapter
        } else {
            // Keep the existing adapter instance bound to RecyclerView; update its backing list and refresh.
            locationAdapter?.replaceItems(locations)
            locationAdapter?.notifyDataSetChanged()
            // Later binds also need hasMore. With a sampleCount of 20, 45 cached locations and a
            // last page of 5, 45 >= 20 holds but hasMore is false, so the footer is hidden.
            locationAdapter?.footerVisible = EngageCache.officeLocations.size >= AppConstants.sampleCount && hasMore
        }
    }

    /**
     * Marks the launch as app-initiated and closes the screen. Used on a missing or empty location
     * id, on a first-load error and on Home.
     */
    private fun addDataToDb() {
        isExternalLaunch = true
        finish()
    }

    private fun storeRecentModels() {
        val intent: Intent? = intent
        // With no intent extras nothing is requested and the toolbar helper stays null.
        if (intent != null && intent.extras != null) {
            toolbarHelper = HeaderBarManager(activityRef.get(), findViewById<Toolbar>(ViewIds.toolbar))
            if (intent.extras!!.containsKey("locationID")) {
                locationId = intent.extras!!.getString("locationID")
                val name: String? = intent.extras!!.getString("name")
                // Defaults to empty when absent and is passed with every page request.
                dimensionName = intent.extras!!.getString("dimension_name", "")

                if (!locationId.isNullOrEmpty()) {
                    findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.VISIBLE
                    // Requests page 1; the response comes back through intercept.
                    ApiRequests.loadOfficeLocations(locationId, activityRef.get(), activityRef.get(), 1, dimensionName)
                } else {
                    addDataToDb()
                }
                // Still runs after addDataToDb has called finish, since finish does not end this
                // method.
                toolbarHelper!!.setHtmlTitle(name, activityRef.get() as AppCompatActivity, true)
            } else {
                addDataToDb()
            }
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            // Drill-down: opens a new instance of this screen for the child location. The plain
            // tag holds its id and the tag keyed by ViewIds.sendIm holds its name, which is sent
            // as both title and dimension_name.
            ViewIds.value -> {
                if (view.tag != null) {
                    val intent = Intent(activityRef.get(), AssociateLocationView::class.java)
                    val locationID: String = view.tag.toString()
                    val name: String = view.getTag(ViewIds.sendIm).toString()
                    intent.putExtra("locationID", locationID)
                    intent.putExtra("name", name)
                    intent.putExtra("dimension_name", name)
                    isExternalLaunch = true
                    startActivity(intent)
                }
            }
            ViewIds.userItem -> {
                if (view.tag != null) {
                    val felixId: String = view.tag as String
                    openProfile(felixId)
                }
            }
            // The plain tag holds the model and the tag keyed by ViewIds.locationItem holds the
            // display name.
            ViewIds.locationItem -> {
                openLocationDetails(view.tag as OfficeLocationModel, view.getTag(ViewIds.locationItem) as String)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_screen)

        // Must follow setContentView, because it looks up views by id.
        restoreOcState()
    }

    private fun openProfile(felixId: String) {
        // The user's own id opens the self view and any other id opens the colleague view. Both
        // get the same extras.
        if (felixId == Engage.felixId) {
            intent = Intent(activityRef.get(), SelfProfileView::class.java)
        } else {
            intent = Intent(activityRef.get(), ColleagueProfileView::class.java)
        }
        intent.putExtra("felixId", felixId)
        intent.putExtra("following", "")
        intent.putExtra("currentTabNumber", 1)
        isExternalLaunch = true
        startActivity(intent)
    }

    private fun openLocationDetails(model : OfficeLocationModel, locationName: String) {
        val intent = Intent(activityRef.get(), LocationDetailsScreen::class.java)
        intent.putExtra("locationID", model.officeId)
        intent.putExtra("name", locationName)
        isExternalLaunch = true
        startActivity(intent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showServerMessage(message: String?) {
        // Looks up the search field on first use. The helper also shows the search box and sets
        // its icon hint.
        if (searchEditText == null) {
            showPrivacyPolicyIfNeeded()
        }

        searchEditText!!.setText(message)
        // Starts non-focusable so the field does not grab focus when the screen opens. The first
        // touch makes it focusable, and returning false lets normal touch handling still place the
        // cursor.
        setSearchFocusable(false)
        searchEditText!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                setSearchFocusable(true)
                return false
            }
        })
        openGalleryPicker()
    }

    private fun setSearchFocusable(canSearch: Boolean) {
        searchEditText?.apply {
            isCursorVisible = canSearch
            isFocusable = canSearch
            isFocusableInTouchMode = canSearch
        }
    }

    private fun openGalleryPicker() {
        EditTextDebounce(searchEditText!!) { query: String ->
            locationAdapter?.run {
                // Resets the adapter to the full list before filtering, so each query searches all
                // locations rather than the previous result. The trim drops leading and trailing
                // characters at or below a space.
                replaceItems(locations)
                filter.filter(query.trim { it <= ' ' })

                // The footer shows only for an unfiltered list holding at least pageSizeDefault
                // items; any query text hides it.
                if ((locations.size >= AppConstants.pageSizeDefault) && query.isEmpty()) {
                    this@AssociateLocationView.runOnUiThread {
                        locationAdapter!!.footerVisible = true
                        locationAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    locationAdapter!!.footerVisible = false
                }
            }
        }.attach()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                // Home closes this screen, returning to whatever launched it, such as the parent
                // level of a drill-down.
                addDataToDb()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showPrivacyPolicyIfNeeded() {
        val searchBox = findViewById<View>(ViewIds.search_box_layout)
        searchBox.visibility = View.VISIBLE
        if (searchEditText == null) {
            searchEditText = findViewById<View>(ViewIds.filter_edit_text) as EditText
        }
        searchEditText!!.hint = getString(StringResourceIds.quick_find)
        // The three leading spaces leave room: the first is replaced by the icon span (0 to 1),
        // and the other two pad it from the text.
        val spannableString = SpannableString("   " + searchEditText!!.hint)
        val icon: Drawable? = android.support.v4.content.ContextCompat.getDrawable(activityRef.get()!!, R.drawable.search_icon)
        // Square icon at 1.25 times the text size: a 40 px text size gives 50 by 50 bounds.
        val textSize = searchEditText!!.textSize * 1.25
        icon!!.setBounds(0, 0, textSize.toInt(), textSize.toInt())
        val imageSpan = ImageSpan(icon)
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        searchEditText!!.hint = spannableString
    }

    override fun onLoadMore() {
        if (!isLoading) {
            // Integer division of the cached count: with a sampleCount of 20, both 40 and 45
            // cached locations request page 3.
            val nextPageNum = (EngageCache.officeLocations.size / AppConstants.sampleCount) + 1
            ApiRequests.loadOfficeLocations(locationId, activityRef.get(), activityRef.get(), nextPageNum, dimensionName)
        }
    }

    fun restoreOcState() {
        // The refresh listener and list are set up before storeRecentModels issues the first
        // request.
        EngageUiUtils.styleSwipeRefresh(findViewById(ViewIds.mRefresh), activityRef.get())
        findViewById<SwipeRefreshLayout>(ViewIds.mRefresh).setOnRefreshListener(activityRef.get())
        EngageUiUtils.setupRecyclerView(findViewById<EmptyRecyclerView>(ViewIds.locationList), ViewIds.emptyView, activityRef.get(), findViewById(ViewIds.mRefresh))
        storeRecentModels()
        // An empty message leaves only the icon hint and attaches the search filter.
        showServerMessage("")
        val emptyTv = findViewById<TextView>(ViewIds.emptyTxt)
        emptyTv.text = String.format((getString(StringResourceIds.str_format_no_available)), getString(StringResourceIds.str_locations))
    }

    override fun intercept(transaction: Request2): Response2 {
        // Cleared for every response, before delegating to super, whatever the request type.
        EngageCache.isRequestRunning = false
        val ocReturnObj = super.intercept(transaction)
        // The request's requestType routes the response. Only 471 is acted on, and every result
        // is returned unchanged.
        val sourceId: Int = transaction.requestType
        // Results served from cache post nothing; only fresh network results reach handleMessage.
        if (!ocReturnObj.fromCache && ocReturnObj.isError) {
            if (sourceId == 471)
                handler.sendMessage(handler.obtainMessage(1, sourceId, 4, ocReturnObj.body))
        } else if (!ocReturnObj.fromCache && !ocReturnObj.isError) {
            if (sourceId == 471) {
                // Success posts arg2 3 with the request tag, which handleMessage does not read.
                handler.sendMessage(handler.obtainMessage(1, sourceId, 3, transaction.tag))
                // Expects responseMap["data"]["locationList"] to be a list; any other shape fails
                // these casts.
                val respObj = transaction.response.responseMap as HashMap<*, *>
                val dataJSON: HashMap<*, *> = respObj["data"] as HashMap<*, *>
                val locationList: ArrayList<*> = dataJSON["locationList"] as ArrayList<*>
                // A page of at least sampleCount items means more may follow. A short or empty
                // page ends paging.
                hasMore = locationList.size >= AppConstants.sampleCount
            }
        }
        return ocReturnObj
    }

    override fun onRefresh() {
        // Pull-to-refresh always restarts from page 1 with the same id and dimension name.
        ApiRequests.loadOfficeLocations(locationId, activityRef.get(), activityRef.get(), 1, dimensionName)
    }
}
