/*
 * Base tab for the tracker lists. It owns the RecyclerView, the swipe-to-refresh spinner, the
 * search-box visibility and the pin and copy-link row actions. Subclasses supply the cache source
 * and the requests through setListData, loadData and onRefresh. The host TrackersListView passes
 * server messages to handleMessage, and anything not handled here goes back to the host. The
 * dataLoaded flag is true while a page or refresh request is pending, and onLoadMore checks it so
 * it never sends a second request.
 */
package com.ms.engage.ui.trackers

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model2.TrackerModel
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView

abstract class TrackerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, View.OnClickListener {

    /**
     * Assigned in onAttach, so the host activity must be a TrackersListView or the cast throws.
     */
    lateinit var parentActivity : TrackersListView
    /**
     * Set from server replies; while true, updateAdapter turns off load-more paging.
     */
    private var searchEnabled: Boolean = false
    private var dataLoaded: Boolean = false
    /**
     * Created on the first updateAdapter call and reused afterwards; filterTrackers and togglePin
     * assume it already exists.
     */
    private var adapter: TrackerAdapter? = null

    /** The tab's list adapter, null until updateAdapter has drawn the list. */
    val listAdapter get() = adapter
    /**
     * Rows currently shown, rebuilt from the cache on each setListData; the adapter receives this
     * same list.
     */
    val trackerList: ArrayList<TrackerModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tracker_fragment, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        parentActivity = activity as TrackersListView
    }

    abstract fun initViews()

    open fun handleMessage(message: Message) {
        when (message.what) {
            1 -> {
                // Every message with what 1 refreshes the header bar, whether or not a subclass
                // handles it.
                parentActivity.headerBarManager().refresh()
                when (message.arg1) {
                    579 -> {
                        // arg1 579 with arg2 4 redraws from the cache when the view still exists,
                        // and the message goes no further.
                        if (message.arg2 == 4) {
                            if (view != null)
                                setListData()
                        }
                        return
                    }
                }
            }
        }
        // Messages not consumed above are passed to the host's own handler.
        parentActivity.superHandleMessage(message)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The swipe layout and recycler are styled and wired before initViews and
        // showOfflineEmptyView run, because both look up these views.
        EngageUiUtils.styleSwipeRefresh(view!!.findViewById(ViewIds.swipeRefreshLayout), context)
        EngageUiUtils.setupRecyclerView(view!!.findViewById(ViewIds.trackerRecycler),
                ViewIds.emptyView, activity, view!!.findViewById(ViewIds.swipeRefreshLayout))
        parentActivity = activity as TrackersListView
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(this)
        // initViews runs only after the view exists, because implementations look up views through
        // view!!.
        initViews()
        view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.trackerRecycler)
                .setEmptyView(view!!.findViewById<RelativeLayout>(ViewIds.offline_empty_list_layout))
        showOfflineEmptyView()
    }

    abstract fun showOfflineEmptyView()

    fun filterTrackers(searchKey: String) {
        // Load-more is enabled only for an empty key, so paging is off while a filter is typed.
        adapter!!.hasMore = (searchKey.isEmpty())
        adapter!!.filter.filter(searchKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        // A page is loaded only when no request is in flight; the flag stays set until the reply
        // clears it.
        if (!dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws on resume only for the visible tab with a live view; default getAll false lets
        // an empty cache trigger a load.
        if (userVisibleHint && view != null) {
            setListData()
        }
    }

    /**
     * getAll true means draw even when empty; false lets an empty list start loadData.
     */
    abstract fun setListData(getAll: Boolean = false)

    fun setSearchEnabled(searchEnabled: Boolean) {
        this.searchEnabled = searchEnabled
    }

    abstract fun loadData()

    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    override fun onClick(v: View?) {
        // Row views carry their data in tags: copy_link holds the link, and pin_it holds the model
        // plus its position under ViewIds.position.
        when (v!!.id) {
            ViewIds.copy_link -> {
                if (v.tag != null) {
                    copyLink(v.tag.toString())
                }
            }
            ViewIds.pin_it -> {
                if (v.tag != null) {
                    val trackerModel = v.tag as TrackerModel
                    val position = v.getTag(ViewIds.position) as Int
                    togglePin(trackerModel, position)
                }
            }
        }
    }

    override fun onRefresh() {
        parentActivity.findViewById<EditText>(ViewIds.filter_edit_text).setText("")
        EngageUtils.hideKeyboard(parentActivity)
        // Marks the refresh as in flight, so subclasses call this before sending their first-page
        // request.
        dataLoaded = true
    }

    fun updateAdapter() {
        if (adapter == null) {
            adapter = TrackerAdapter(trackerList, context!!, this, this, view!!.findViewById(ViewIds.trackerRecycler))
            adapter!!.hasMore = (!searchEnabled)
            // Fewer than 200 rows always disables load-more: 150 rows give hasMore false even with
            // search off.
            if (trackerList.size < 200)
                adapter!!.hasMore = (false)
            view!!.findViewById<EmptyRecyclerView>(ViewIds.trackerRecycler).adapter = adapter
        } else {
            adapter!!.hasMore = (!searchEnabled)
            if (trackerList.size < 200)
                adapter!!.hasMore = (false)
            adapter!!.updateTrackers(trackerList)
            adapter!!.notifyDataSetChanged()
        }
        // The search box and sort are hidden only when the list is empty and no filter text is
        // typed, so an empty search result keeps them visible.
        if (trackerList.isEmpty() && parentActivity.findViewById<EditText>(ViewIds.filter_edit_text).text.isEmpty()) {
            parentActivity.findViewById<View>(ViewIds.search_box_layout).hide()
            parentActivity.updateSortVisibility(false)
        } else {
            parentActivity.findViewById<View>(ViewIds.search_box_layout).show()
            parentActivity.updateSortVisibility(true)
        }
    }

    private fun togglePin(trackerModel: TrackerModel, position: Int) {
        // The cached master copy is changed instead of the row's model, so every list holding it
        // sees the new pin state; the id must be in masterTracker.
        val trackerFromCache = EngageCache.masterTracker[trackerModel.id]!!
        if (!trackerFromCache.isPinned) {
            trackerFromCache.isPinned = true
            // An empty pinned cache is left empty, so the pinned tab will fetch from the server
            // rather than show one row.
            if (EngageCache.pinnedTrackerList.isNotEmpty()) {
                EngageCache.pinnedTrackerList.add(0, trackerFromCache)
            }
        } else {
            trackerFromCache.isPinned = false
            if (EngageCache.pinnedTrackerList.contains(trackerFromCache)) {
                EngageCache.pinnedTrackerList.remove(trackerFromCache)
            }
            if (this is PinnedTrackerFragment) {
                // On the pinned tab, unpinning the last tracker redraws with getAll true, showing
                // the empty view instead of reloading.
                setListData(EngageCache.pinnedTrackerList.isEmpty())
            }
        }

        // The request sends the new state, after it has been flipped in the cache.
        ApiRequests.pinTracker(parentActivity, trackerFromCache.isPinned, trackerFromCache.id)
        // Only the tapped row is rebound, to show its new pin icon.
        adapter!!.notifyItemChanged(position)
    }

    private fun copyLink(link: String) {
        if (EngageUtils.copyToClipboard(link, parentActivity)) {
            ToastUtil.showToast(parentActivity, getString(StringResourceIds.copy_to_clipboard), Toast.LENGTH_SHORT)
        }
    }

    fun isDataLoaded(): Boolean {
        return dataLoaded
    }
}
