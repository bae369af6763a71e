/*
 * Shows the current user's pending to-dos, read from AppFlags.getPendingTodos(), and fetches them
 * when none are cached and no fetch has started. setListData stops the refresh spinner, then
 * either shows the progress view and calls fetchData, or fills allItems and calls showAllItems. It
 * also keeps the to-do search box visible. loadInitialData builds the empty-view text from the
 * pluralised to-do label.
 */
package com.ms.engage.ui.todos

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.AppFlags
import com.ms.engage.model.AppSettings
import com.ms.engage.utils.ApiRequests

class PendingTodoFragment : BaseToDoListFragment() {

    companion object {
        private var instance: PendingTodoFragment? = null

        /**
         * Each call builds a new fragment and records it in instance.
         */
        fun create(): PendingTodoFragment {
            instance = PendingTodoFragment()
            return instance as PendingTodoFragment
        }
    }

    fun B() {
        // Intentionally left empty
    }

    override fun fetchData() {
        // Skipped while the fragment is detached. swipeEnabled then stays false, so the next
        // setListData call retries.
        if (isAdded) {
            swipeEnabled = true
            ApiRequests.requestPendingTodos(silentRefresh, parentActivity)
        }
    }

    override fun loadInitialData() {
        val s = String.format(
            getString(StringResourceIds.str_format_no_available),
            getString(StringResourceIds.pending, AppSettings.todoPlural)
        )
        view!!.findViewById<TextView>(ViewIds.emptyView).setText(s)
    }

    override fun setListData(refresh: Boolean) {
        if (view != null) {
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .isRefreshing = false
        } else {
            // No view (destroyed): onActivityCreated builds the list again for a new one.
            return
        }

        allItems.clear()
        val pendingTodoList = AppFlags.getPendingTodos()

        // Example: with an empty cached list and swipeEnabled false, this shows the progress view
        // and fetches. After fetchData has set swipeEnabled, an empty list is shown as empty and
        // no new request is sent.
        if (pendingTodoList.isEmpty() && !swipeEnabled) {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility =
                View.VISIBLE
            fetchData()
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility = View.GONE
            allItems.addAll(pendingTodoList)
            showAllItems()
        }

        // This runs after both branches, so the search box is visible whenever a view exists, even
        // while the first fetch is loading.
        view!!.findViewById<View>(ViewIds.search_box_layout_todo).visibility = View.VISIBLE
    }
}
