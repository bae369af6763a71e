/*
 * Lists completed tasks, either across the account when projectId is empty or for one project,
 * with TaskCache as the backing store. setupViews shows the refresh spinner and calls resetList.
 * resetList either asks for the first page or, once completedFlag is set, fills the list from the
 * cache. requestCompletedTasks picks a request type, clears the cache for a first page and sends
 * the request. intercept then handles the network reply, merges account tasks into
 * TaskCache.completedTasks and posts a what=1 message. onMessageReceived stops the spinner and
 * repopulates the list from the cache.
 */
package com.ms.engage.ui

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import app.network.Request2
import app.network.Response2
import com.ms.engage.ViewIds
import com.ms.engage.model.TaskCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.widget.DeepLinkHandler

class CompletedTasksFragment : TaskListFragment2() {

    /**
     * Account mode reads TaskCache.refreshing and project mode reads TaskCache.otherLoaded.
     * requestCompletedTasks sets the matching flag to true after it sends a request, so a later
     * resetList shows cached tasks instead of requesting again.
     */
    private val completedFlag: Boolean
        get() = if (projectId.isEmpty()) TaskCache.refreshing else TaskCache.otherLoaded

    override val listType: String
        get() = "Completed_Tasks"

    override fun setupViews() {
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = true
        resetList()
        onRefresh()
    }

    override fun resetList() {
        if (!completedFlag) {
            requestCompletedTasks(1, false, AppConstants.defaultLimit)
        } else {
            val isAcc = projectId.isEmpty()
            populateTasks(if (isAcc) TaskCache.completedTasks else TaskCache.tasksByGroup[9])
        }
    }

    override fun onMessageReceived(message: Message) {
        val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout)
        if (swipeRefreshLayout != null) swipeRefreshLayout.isRefreshing = false
        if (message.what == 1) {
            when (message.arg1) {
                // These are the four request types requestCompletedTasks can send, so a reply to
                // any of them reloads from the cache whether it succeeded or failed.
                141, 147, 155, 159 -> if (view != null) {
                    val isAcc = projectId.isEmpty()
                    populateTasks(if (isAcc) TaskCache.completedTasks else TaskCache.tasksByGroup[9])
                }
            }
        }
    }

    override fun intercept(transaction: Request2): Response2 {
        val response = super.intercept(transaction)
        val requestType = transaction.requestType
        // Work is done only for replies not already marked fromCache, and each handled success is
        // then marked fromCache = true.
        if (!response.fromCache) {
            if (response.isError) {
                // arg2 is 4 on an error and 3 otherwise. Both messages use what=1.
                handler.sendMessage(handler.obtainMessage(1, transaction.requestType, 4))
                when (requestType) {
                    141, 147, 155, 159 -> response.fromCache = true
                }
            } else {
                handler.sendMessage(handler.obtainMessage(1, transaction.requestType, 3))
                var len = 0
                val data = transaction.response.responseMap["data"] as HashMap<*, *>?
                if ((requestType == 141 || requestType == 147) && transaction.requestId >= clearedAt) readTasks(TaskCache.completedTasks, data)
                if (data != null) {
                    val list = data["task"]
                    if (list is ArrayList<*>) {
                        len = list.size
                    }
                }
                // Fewer than 10 returned tasks ends paging: 7 tasks gives true, 10 gives false,
                // and a missing "data" map gives 0, which is true.
                hasReachedEnd = len < 10
                response.fromCache = true
                isLoading = false
            }
        }
        return response
    }

    override fun requestTasks(resultType: Int, fromScroll: Boolean, limit: Int) {
        requestCompletedTasks(resultType, fromScroll, limit)
    }

    fun requestCompletedTasks(resultType: Int, fromScroll: Boolean, limit: Int) {
        val requestType: Int
        val isAcc = projectId.isEmpty()
        // resultType 1 means a first page: it clears the cache and sends 141 (account) or 155
        // (project). Any other value sends 147 or 159 and keeps the cache.
        if (resultType == 1) {
            if (!fromScroll) {
                view!!.findViewById<ProgressBar>(ViewIds.progressloader).visibility = View.VISIBLE
            }
            // This is captured before the request is sent, so that request's own reply passes the
            // requestId >= clearedAt check in intercept.
            clearedAt = Request2.nextId
            if (isAcc) {
                TaskCache.clearList(TaskCache.completedTasks)
                requestType = 141
            } else {
                TaskCache.clearGroup(9)
                requestType = 155
            }
        } else {
            requestType = if (isAcc) 147 else 159
        }

        if (isAcc) {
            openTaskBucket(requestType, "Completed_Tasks", resultType, limit)
            TaskCache.refreshing = true
        } else {
            ApiRequests.fetchWithParamsAndText(fragmentReference!!.get(), requestType, "Completed_Tasks", resultType, projectId, limit)
            TaskCache.otherLoaded = true
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == ViewIds.task_container) {
            // The container's tag must be a String here, or the cast throws.
            val url = v.tag as String
            openUri(url)
        }
    }

    private fun openUri(link: String?) {
        // A null or empty link is ignored. Otherwise, characters up to ' ' are trimmed from both
        // ends before parsing.
        if (link == null || link.isEmpty()) return
        val uri = Uri.parse(link.trim { it <= ' ' })
        val intent = Intent(Intent.ACTION_VIEW, uri)
        DeepLinkHandler(baseActivity, intent).handleLink()
    }

    companion object {
    }
}
