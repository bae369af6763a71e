/*
 * Shows pending tasks, either for all work when projectId is empty or for one project, with the
 * data kept in TaskCache. resetList fills the list from the cache when the matching loaded flag is
 * set; otherwise it requests the first page. requestTasks chooses request code 142 or 148 without
 * a project and 154 or 158 with one, and a first-page request clears the cached tasks first.
 * intercept handles each fresh network reply: it sends a message with what 1 to the handler and
 * updates the paging state. onMessageReceived then stops the refresh spinner and fills the list
 * again from the cache.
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

open class PendingTasksFragment : TaskListFragment2() {
    /**
     * The all-task list uses cacheLoaded and a project list uses advancedLoaded; requestTasks sets
     * the matching flag as soon as it sends a request.
     */
    private fun getPendingFlag(): Boolean {
        return if (projectId.isEmpty()) {
            TaskCache.cacheLoaded
        } else {
            TaskCache.advancedLoaded
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Maps view ids to views found earlier; it stays null until the first lookup.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Finds each id once and keeps the result; it returns null, and stores nothing, when the
     * fragment has no view or the id is not found.
     */
    override fun findCachedView(i: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![i]
        if (view == null) {
            view = getView()?.findViewById(i) ?: return null
            viewCache!![i] = view
        }
        return view
    }

    override fun setupViews() {
        // Turns on the spinner, loads from the cache or the network through resetList, and then
        // calls onRefresh.
        val swipeRefreshLayout = findCachedView(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout

        swipeRefreshLayout.isRefreshing = true
        resetList()
        onRefresh()
    }


    override val listType: String get() {
        return "Pending_Tasks"
    }

    override fun resetList() {
        if (!getPendingFlag()) {
            requestTasks(1, false, AppConstants.defaultLimit)
        } else {
            // Group 7 holds the pending tasks of a project
            this.populateTasks(if (projectId.isEmpty()) TaskCache.pendingTasks else TaskCache.tasksByGroup[7])
        }
    }

    override fun onClick(view: View) {
        if (view.id == ViewIds.task_container) {
            // The task container's tag holds a link string, which is handed to DeepLinkHandler.
            openUrl(view.tag as String?)
        }
    }

    private fun openUrl(str: String?) {
        if (str != null && str.isNotEmpty()) {
            // Characters at or below space are trimmed before parsing; a null or empty string is
            // ignored.
            val substring = str.trim { it <= ' ' }
            val dataUri = Uri.parse(substring)
            val deepLinkHandler = DeepLinkHandler(
                parentScreen,
                Intent(Intent.ACTION_VIEW, dataUri)
            )
            deepLinkHandler.handleLink()
        }
    }

    override fun intercept(transaction: Request2): Response2 {
        val response2: Response2 = super.intercept(transaction)
        val requestType = transaction.requestType
        // Only fresh network replies are handled here; cached replies are returned unchanged.
        if (!response2.fromCache) {
            if (response2.isError) {
                // what 1 carries the request code in arg1; arg2 is 4 on an error and 3 otherwise.
                val obtainMessage = handler.obtainMessage(1, requestType, 4)
                handler.sendMessage(obtainMessage)
                // Task list requests: 142/148 without a project, 154/158 with one
                if (requestType == 142
                    || requestType == 148
                    || requestType == 154
                    || requestType == 158
                ) {
                    response2.fromCache = true
                }
            } else {
                val obtainMessage = handler.obtainMessage(1, requestType, 3)
                handler.sendMessage(obtainMessage)
                // On an answer the task count comes from the "task" list in the "data" map. Fewer
                // than 10, or no list, marks the end; for example 7 tasks ends paging.
                // isLoadingMore is reset so another page can be asked for.
                var totalTasks = 0
                val map = transaction.response.responseMap["data"] as HashMap<String?, Any?>?
                if ((requestType == 142 || requestType == 148) && transaction.requestId >= clearedAt) readTasks(TaskCache.pendingTasks, map)
                if (map != null && map.containsKey("task")) {
                    val task = map["task"]
                    totalTasks = if (task is ArrayList<*>) task.size else 0
                }
                setEndReached(totalTasks < 10)
                response2.fromCache = true
                isLoadingMore = false
            }
        }
        return response2
    }

    override fun onMessageReceived(message: Message) {
        // Every message stops the pull-to-refresh spinner, provided the layout is found.
        if (findCachedView(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout? != null) (findCachedView(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false

        when (message.what) {
            1 -> if ((message.arg1 == 142
                        || message.arg1 == 148
                        || message.arg1 == 154
                        || message.arg1 == 158)
            ) {
                // The list is filled again only while the fragment still has a view, using the
                // same source as resetList.
                if (view != null) populateTasks(if (projectId.isEmpty()) TaskCache.pendingTasks else TaskCache.tasksByGroup[7])
            }
        }
    }

    /**
     * A type of 1 means the first page: it shows the loader unless silent, records clearedAt,
     * clears the cache, and picks 142 or 154. Any other type picks 148 or 158 and keeps the cache.
     */
    override fun requestTasks(type: Int, silent: Boolean, offset: Int) {
        var method = 0
        if (type == 1) {
            if (!silent) (findCachedView(ViewIds.progressloader) as ProgressBar).visibility = View.VISIBLE
            clearedAt = Request2.nextId
            if (projectId.isEmpty()) {
                TaskCache.clearList(TaskCache.pendingTasks)
                method = 142
            } else {
                TaskCache.clearGroup(7)
                method = 154
            }
        } else {
            method = when {
                projectId.isEmpty() -> 148
                else -> 158
            }
        }
        if (projectId.isEmpty()) {
            openTaskBucket(method, "Pending_Tasks", type, offset)
            // The loaded flag is set once the request is sent, so a later resetList reads the
            // cache instead of making a new request.
            TaskCache.cacheLoaded = true
        } else {
            ApiRequests.fetchWithParamsAndText(screenRef!!.get(), method, "Pending_Tasks", type, projectId, offset)
            TaskCache.advancedLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached views so that none outlive the destroyed view hierarchy.
        clearViewCache()
    }

}
