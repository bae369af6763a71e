/*
 * Shows the current user's completed to-dos, read from AppFlags.getCompletedTodos(), in the list
 * that BaseToDoListFragment owns, and asks the server for them when no fetch has started yet.
 * setListData first stops the pull-to-refresh spinner. It then either shows the large progress
 * view and calls fetchData, or copies the cached to-dos into allItems and calls showAllItems.
 * loadInitialData fills in the empty-view text.
 */
package com.ms.engage.ui.todos

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.AppFlags
import com.ms.engage.utils.ApiRequests

class CompletedTodoFragment : BaseToDoListFragment() {

    companion object {
        private var instance: CompletedTodoFragment? = null

        /**
         * Each call builds a new fragment and records it in instance.
         */
        fun create(): CompletedTodoFragment {
            instance = CompletedTodoFragment()
            return instance as CompletedTodoFragment
        }
    }

    fun B() {
        // Intentionally left empty
    }

    override fun fetchData() {
        // Nothing is sent while the fragment is not attached, and swipeEnabled keeps its old
        // value, so the next setListData call tries to fetch again.
        if (isAdded) {
            swipeEnabled = true
            ApiRequests.requestCompletedTodos(silentRefresh, parentActivity)
        }
    }

    override fun loadInitialData() {
        val s = String.format(
            getString(StringResourceIds.str_format_no_available),
            getString(StringResourceIds.completed)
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
        val completedTodoList = AppFlags.getCompletedTodos()

        // The test comes down to !swipeEnabled. Until fetchData sets swipeEnabled, this branch
        // fetches even when to-dos are cached. Once it is set, the cached list is shown, even if
        // it is empty.
        if (completedTodoList.isEmpty() && !swipeEnabled || !swipeEnabled) {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility =
                View.VISIBLE
            fetchData()
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility = View.GONE
            allItems.clear()
            allItems.addAll(completedTodoList)
            showAllItems()
        }
    }
}
