/*
 * Shows the current project's trackers in the shared tracker screen, fills the list from the
 * cached project tracker list and asks the server for more pages. setListData copies the cache
 * into trackerList. When nothing is cached, it shows the spinner and calls loadData; otherwise it
 * refreshes the adapter. loadData and onRefresh send a tracker request and mark loading as
 * started. handleMessage handles the matching response (what 1, arg1 577): it shows a toast on
 * error or rebuilds the list, then clears the loading flag.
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
import com.ms.engage.database.PrimaryFeedTable
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.ToastUtil

class ProjectTrackerFragment : TrackerFragment() {

    companion object {
        private var instance: ProjectTrackerFragment? = null
        /**
         * Each read builds a new fragment and stores it in instance, so callers never get an
         * earlier one back.
         */
        val fragment: ProjectTrackerFragment
            get() {
                instance = ProjectTrackerFragment()
                return instance as ProjectTrackerFragment
            }
    }

    override fun initViews() {

    }

    override fun showOfflineEmptyView() {
        // view!! throws if this runs before the fragment's view exists or after it is destroyed.
        val text = view!!.findViewById<TextView>(ViewIds.offline_empty_text_view)
        var string = getString(StringResourceIds.str_format_no_available)
        // The format string gets the plural tracker label inserted.
        string = String.format(string, AppSettings.trackersPluralLabel)
        text.setText(string)
        val img = view!!.findViewById<ImageView>(ViewIds.offline_empty_img_view)
        img.setImageResource(R.drawable.empty_tracker)
    }

    override fun handleMessage(msg: Message) {
        // Response to the tracker list request; arg2 == 4 carries an error text to show
        if (msg.what == 1 && msg.arg1 == 577) {
            if (msg.arg2 == 4) {
                val obj = msg.obj
                val errorTip = obj.toString()
                ToastUtil.showToast(parentActivity, errorTip, Toast.LENGTH_SHORT)
            } else {
                // When present, obj is a Boolean that turns search on or off.
                if (msg.obj != null) {
                    setSearchEnabled(msg.obj as Boolean)
                }
                setListData(true)
            }
            // Clears the loading flag set by loadData or onRefresh, after both success and error.
            setDataLoaded(false)
        } else
            super.handleMessage(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListData(loadAll: Boolean) {
        trackerList!!.clear()

        // A null or empty cache leaves trackerList empty.
        if (EngageCache.projectTrackerList != null && EngageCache.projectTrackerList?.size!! > 0) {
            trackerList!!.addAll(EngageCache.projectTrackerList!!)
        }

        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
        // The response handler calls setListData(true), so an empty result falls to the else
        // branch instead of fetching again.
        if (trackerList!!.isEmpty() && !loadAll) {
            val progressBar = view!!.findViewById<View>(ViewIds.progressBar)
            progressBar.visibility = View.VISIBLE

            loadData()
        } else {
            val progressBar = view!!.findViewById<View>(ViewIds.progressBar)
            progressBar.visibility = View.GONE

            updateAdapter()
            // The parent is told only when the project record also says it has no trackers.
            if (trackerList!!.isEmpty() && PrimaryFeedTable.projects(parentActivity.getProjectId()) != null && !PrimaryFeedTable.projects(parentActivity.getProjectId())!!.hasTrackers) {
                parentActivity.onTrackersEmpty()
            }
        }
    }


    override fun onRefresh() {

        // A pull-to-refresh always asks for page 1.
        ApiRequests.loadTrackers(parentActivity, 1, parentActivity.getProjectId(), parentActivity.getProjectType())

        setDataLoaded(true)

    }

    override fun loadData() {
        // Pages hold 200 trackers each
        val page = (((trackerList!!.size) / 200) + 1)

        // Integer division: 0 to 199 loaded trackers ask for page 1 and 200 to 399 ask for page 2,
        // e.g. 350 / 200 + 1 = 2.
        ApiRequests.loadTrackers(parentActivity, page, parentActivity.getProjectId(), parentActivity.getProjectType())
        setDataLoaded(true)
    }


}
