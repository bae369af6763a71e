/*
 * Shows the pinned trackers in one tab of a TrackersListView. It copies
 * EngageCache.pinnedTrackerList into the shared list and requests pages through
 * ApiRequests.loadPinnedTrackers. Replies tagged 576 come back through handleMessage, which
 * redraws from the cache and clears the in-flight flag. Its empty view text is set once in
 * initViews, so showOfflineEmptyView has nothing left to do.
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

class PinnedTrackerFragment: TrackerFragment() {

   companion object {
       private var instance: PinnedTrackerFragment? = null

       /**
        * Each call replaces the stored instance with a fresh fragment.
        */
       fun newInstance(): PinnedTrackerFragment {
           instance = PinnedTrackerFragment()
           return instance as PinnedTrackerFragment
       }
   }
    override fun initViews() {
        // The empty-view message joins the unwatch string and the plural tracker label, separated
        // by a space.
        view!!.findViewById<TextView>(ViewIds.offline_empty_text_view).text = String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.unwatch)+" "+AppSettings.trackersPluralLabel)
        view!!.findViewById<ImageView>(ViewIds.offline_empty_img_view).setImageResource(R.drawable.empty_tracker_pinned)

    }

    override fun showOfflineEmptyView() {
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            1 -> {
                if (message.arg1 == 576) {
                    // A reply with arg2 4 only shows obj as a toast; the list is not redrawn.
                    if (message.arg2 == 4) {
                        val errorType = message.obj.toString()
                        ToastUtil.showToast(parentActivity, errorType, Toast.LENGTH_SHORT)
                    }else{
                        // Any non-null obj is read as the search flag before the list is redrawn.
                        if(message.obj != null)
                            setSearchEnabled(message.obj as Boolean)
                        // Because getAll is true, an empty pinned list shows the empty view rather
                        // than starting another load.
                        setListData(true)
                    }

                    // Cleared after success or error alike, so paging and pull-to-refresh are
                    // allowed again.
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
            if (EngageCache.pinnedTrackerList != null && EngageCache.pinnedTrackerList.size > 0) {
                trackerList.addAll(EngageCache.pinnedTrackerList)
            }
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setRefreshing(false)
            // With nothing cached and getAll false, the spinner shows and the next page is
            // fetched.
            if (trackerList.isEmpty() && !getAll) {
                view!!.findViewById<View>(ViewIds.progressBar).visibility = View.VISIBLE
                loadData()
            } else {
                view!!.findViewById<View>(ViewIds.progressBar).visibility = View.GONE
                updateAdapter()
            }
            // refreshPinnedTrackers is reset before reloading, so a single raised flag triggers
            // only one reload.
            if (!isDataLoaded() && EngageCache.refreshPinnedTrackers) {
                EngageCache.refreshPinnedTrackers = false
                view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setRefreshing(true)
                setDataLoaded(false)
                onRefresh()
            }
    }

    override fun onRefresh() {
            if (!isDataLoaded()) {
                super.onRefresh()
                // Pinned lists always restart at page 1 on a pull.
                ApiRequests.loadPinnedTrackers(parentActivity,1)
            } else {
                setDataLoaded(false)
                view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setRefreshing(false)
            }
        }

    override fun loadData() {
                // With 200 pinned rows the request asks for page 200 / 200 + 1 = 2; with 199 it
                // asks for page 1.
                val count = trackerList.size / 200
                val offset = count + 1
                ApiRequests.loadPinnedTrackers(parentActivity, offset)
                setDataLoaded(true)
        }
}
