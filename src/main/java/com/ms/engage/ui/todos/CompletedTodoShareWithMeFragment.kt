/*
 * Shows the completed to-dos that the colleague whose id is in AppFlags.sharedTodoUserId has
 * shared with the current user, read from AppFlags.sharedCompletedTodos. setListData stops the
 * refresh spinner, then either starts a fetch through fetchData or copies the cached list into
 * allItems and shows it. loadInitialData sets the empty-view text.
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

class CompletedTodoShareWithMeFragment : BaseToDoListFragment() {

    companion object {
        private var instance: CompletedTodoShareWithMeFragment? = null

        fun create(): CompletedTodoShareWithMeFragment {
            // Each call builds a new fragment and records it in instance.
            instance = CompletedTodoShareWithMeFragment()
            return instance as CompletedTodoShareWithMeFragment
        }
    }

    fun B() {
        // Intentionally left empty
    }

    override fun fetchData() {
        // There is no isAdded check here. Setting swipeEnabled first means a later setListData
        // call shows the cached list, even an empty one, instead of fetching again. The user id
        // comes from the value that ShareWithMeTodoFragment.onClick stores.
        swipeEnabled = true
        ApiRequests.requestSharedCompletedTodos(parentActivity, AppFlags.sharedTodoUserId)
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

        // Fetches only when nothing is cached and no fetch has started. allItems is cleared only
        // in the else branch, so earlier items stay in it while the progress view shows.
        if (AppFlags.sharedCompletedTodos.isEmpty() && !swipeEnabled) {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility =
                View.VISIBLE
            fetchData()
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility = View.GONE
            allItems.clear()
            allItems.addAll(AppFlags.sharedCompletedTodos)
            showAllItems()
        }
    }
}
