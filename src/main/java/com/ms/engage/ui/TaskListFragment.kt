package com.ms.engage.ui

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import app.network.Response2
import app.network.Request2
import com.ms.engage.R
import com.ms.engage.model.TaskCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.widget.DeepLinkHandler
import java.util.ArrayList
import java.util.HashMap

class TaskListFragment : TaskListFragment2()  {

    override val listType: String
        get() = "Tasks_as_creator"

    /** Pre-choose the loaded flag for the type of view. */
    private val taskFlag: Boolean
        get() = if (projectId.isEmpty()) {
            TaskCache.syncing
        } else {
            TaskCache.monthLoaded
        }

    /**
     * Open the given link when user clicks.
     */
    private fun openUrl(urlStr: String?) {
        if (urlStr == null || urlStr.isEmpty()) return
        // Leading and trailing characters up to a space, including control characters, are dropped
        // before parsing.
        val url = Uri.parse(urlStr.trim { it <= ' ' })
        val link = Intent(Intent.ACTION_VIEW, url)
        val deepLinkHandler = DeepLinkHandler(parentScreen, link)
        deepLinkHandler.handleLink()
    }

    /**
     * Show the refresh indicator and reload the tasks.
     */
    override fun setupViews() {
        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout?)!!.isRefreshing = true
        resetList()
        onRefresh()
    }

    /**
     * Reset current task segment and request tasks.
     */
    override fun resetList() {
        // syncing covers the unfiltered list and monthLoaded the project list, where false
        // triggers a first-page request and true serves the cached list.
        val loadedOnce = taskFlag
        if (!loadedOnce) {
            requestTasks(1, false, AppConstants.defaultLimit)
        } else {
            val tasks = if (projectId.isEmpty()) {
                TaskCache.starredTasks
            } else {
                TaskCache.tasksByGroup[8]
            }
            populateTasks(tasks)
        }
    }

    override fun intercept(transaction: Request2): Response2 {
        val response = super.intercept(transaction)
        val requestType = transaction.requestType
        if (!response.fromCache) {
            if (response.isError) {
                // Every fresh error response posts what=1 with the request type as arg1, so
                // onMessageReceived can tell which request finished.
                handler.sendMessage(handler.obtainMessage(1, transaction.requestType, 4))

                // These four values are the ones requestTasks assigns, so only task requests are
                // marked fromCache on an error, while answers are marked whatever the request.
                if (requestType == 152 || requestType == 153 || requestType == 156 || requestType == 160) {
                    response.fromCache = true
                }
            } else {
                handler.sendMessage(handler.obtainMessage(1, transaction.requestType, 3))
                var count = 0
                val map = transaction.response.responseMap["data"]
                if (map != null) {
                    val task = (map as HashMap<*, *>)["task"]
                    if (task is ArrayList<*>) {
                        count = task.size
                    }
                }

                // Fewer than 10 tasks ends paging: 7 items, or no "data" map or "task" list
                // (count 0), sets isEndReached.
                isEndReached = count < 10

                response.fromCache = true
                isLoadingMore = false
            }
        }
        return response
    }

    override fun onMessageReceived(message: Message) {
        // Any message ends the pull-to-refresh indicator.
        if (findCachedView(R.id.mSwipeRefreshLayout) != null) {
            (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        }
        when (message.what) {
            1 -> {
                val requestType = message.arg1
                // Only task responses repopulate, and only while the fragment still has a view.
                if (requestType == 152 || requestType == 153 || requestType == 156 || requestType == 160) {
                    if (view != null) {
                        if (projectId.isEmpty()) {
                            populateTasks(TaskCache.starredTasks)
                        } else {
                            populateTasks(TaskCache.tasksByGroup[8])
                        }

                    }
                }
            }
        }
    }

    /**
     * Load tasks.
     * @param page            the page to load.
     * @param isLoadMore      false if this is an initial load (ie, resetList called).
     * @param numberOfRecords the number of records to request.
     */
    override fun requestTasks(page: Int, isLoadMore: Boolean, numberOfRecords: Int) {
        val requestType: Int
        when (page) {
            1 -> {
                if (!isLoadMore) {
                    (findCachedView(R.id.progressloader) as ProgressBar?)!!.visibility = View.VISIBLE
                }

                if (projectId.isEmpty()) {
                    // Page 1 empties the list first so fresh results do not pile onto stale ones,
                    // while later pages leave it as is and use 153 or 160.
                    TaskCache.clearList(TaskCache.starredTasks)
                    requestType = 152
                } else {
                    TaskCache.clearGroup(8)
                    requestType = 156
                }
            }
            else -> requestType = if (projectId.isEmpty()) 153 else 160
        }

        if (projectId.isEmpty()) {
            openTaskBucket(requestType, "Tasks_as_creator", page, numberOfRecords)
            // The flag is set when the request is sent, not when it returns, so a later resetList
            // serves the cached list instead of requesting again.
            TaskCache.syncing = true
        } else {
            ApiRequests.fetchWithParamsAndText(screenRef!!.get(), requestType,
                    "Tasks_as_creator", page, projectId, numberOfRecords)
            TaskCache.monthLoaded = true
        }
    }

    /** Views */

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            val rootView: View = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.task_container) {
            // The container's tag must be a non-null String URL, or the cast throws.
            val url = v.tag as String
            openUrl(url)
        }
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
    }
}
