/*
 * Shows every tracker in one tab of a TrackersListView. It fills the list from
 * EngageCache.allTrackerList and requests pages through ApiRequests.loadTrackers. Server replies
 * arrive in handleMessage, which redraws from the cache with setListData(true) and clears the base
 * class's dataLoaded flag. That flag marks a request in flight: loadData sets it, and each reply
 * or error clears it.
 */
package com.ms.engage.ui.trackers

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.AppSettings
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.ToastUtil

class AllTrackerFragment: TrackerFragment() {
    companion object {
        private var instance: AllTrackerFragment? = null

        /**
         * Each call builds a new fragment and stores it in instance, replacing any earlier one.
         */
        fun newInstance(): AllTrackerFragment {
            instance = AllTrackerFragment()
            return instance as AllTrackerFragment
        }
    }
    override fun initViews() {
    }

    override fun showOfflineEmptyView() {
        view!!.findViewById<TextView>(ViewIds.offline_empty_text_view).text = String.format(getString(StringResourceIds.str_format_no_available), AppSettings.trackersPluralLabel)
        view!!.findViewById<ImageView>(ViewIds.offline_empty_img_view).setImageResource(R.drawable.empty_tracker)

    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            1 -> {
                // Only replies with arg1 575 are handled here; every other message goes to
                // TrackerFragment.handleMessage.
                if (message.arg1 == 575) {
                    // With arg2 4, obj holds text that is shown as a toast, and the list is left
                    // as it is.
                    if (message.arg2 == 4) {
                        val errorType = message.obj.toString()
                        ToastUtil.showToast(parentActivity, errorType, Toast.LENGTH_SHORT)
                    }else{
                        // A list answer carries its page (an Int) instead of the search flag.
                        if(message.obj is Boolean)
                            setSearchEnabled(message.obj as Boolean)
                        // Passing getAll = true means an empty reply shows the empty view instead
                        // of requesting again.
                        setListData(true)
                    }

                    // The flag is cleared for both outcomes, so onLoadMore and onRefresh can send
                    // the next request.
                    setDataLoaded(false)
                } else {
                    super.handleMessage(message)
                }
            }
            else ->{
                super.handleMessage(message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun setListData(getAll: Boolean) {
            trackerList.clear()
            if (EngageCache.allTrackerList != null && EngageCache.allTrackerList.size > 0) {
                trackerList.addAll(EngageCache.allTrackerList)
            }
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setRefreshing(false)
            // An empty cache on a normal draw shows the spinner and fetches a page; otherwise the
            // cached rows are drawn.
            if (trackerList.isEmpty() && !getAll) {
                view!!.findViewById<View>(ViewIds.progressBar).visibility = View.VISIBLE
                loadData()
            } else {
                view!!.findViewById<View>(ViewIds.progressBar).visibility = View.GONE
                updateAdapter()
            }
            // A pending refreshAllTrackers flag is used up once, and only while no request is in
            // flight, to reload from the first page.
            if (!isDataLoaded() && EngageCache.refreshAllTrackers) {
                EngageCache.refreshAllTrackers = false
                view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setRefreshing(true)
                setDataLoaded(false)
                onRefresh()
            }
    }

    override fun onRefresh() {
            if (!isDataLoaded()) {
                super.onRefresh()
                ApiRequests.loadTrackers(parentActivity, 1)
            } else {
                setDataLoaded(false)
                view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setRefreshing(false)
            }
        }

    override fun loadData() {
                // The next page is the number of whole 200-row blocks plus one: 450 rows give 450
                // / 200 = 2, so page 3 is requested.
                val count = trackerList.size / 200
                val offset = count + 1
                ApiRequests.loadTrackers(parentActivity, offset)
                setDataLoaded(true)
        }
}
