/*
 * Shows the pending to-dos that the colleague identified by AppFlags.sharedTodoUserId has shared
 * with the current user, read from AppFlags.sharedPendingTodos. setListData clears allItems and
 * stops the spinner, then either starts a fetch or copies the cached list into allItems and shows
 * it. loadInitialData sets the empty-view text, using the pluralised to-do label.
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

class PendingTodoShareWithMeFragment : BaseToDoListFragment() {

    companion object {
        private var instance: PendingTodoShareWithMeFragment? = null

        fun create(): PendingTodoShareWithMeFragment {
            // Each call builds a new fragment and records it in instance.
            instance = PendingTodoShareWithMeFragment()
            return instance as PendingTodoShareWithMeFragment
        }
    }

    fun B() {
        // Intentionally left empty
    }

    override fun fetchData() {
        // There is no isAdded check. The id sent is the one ShareWithMeTodoFragment.onClick
        // stored, and swipeEnabled stops later setListData calls from requesting again.
        swipeEnabled = true
        ApiRequests.requestSharedPendingTodos(parentActivity, AppFlags.sharedTodoUserId)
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

        // Cleared before the branch, so while a fetch is starting the list holds none of the items
        // from an earlier call.
        allItems.clear()

        // Fetches only when nothing is cached and fetchData has not yet set swipeEnabled.
        if (AppFlags.sharedPendingTodos.isEmpty() && !swipeEnabled) {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility =
                View.VISIBLE
            fetchData()
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility = View.GONE
            allItems.addAll(AppFlags.sharedPendingTodos)
            showAllItems()
        }
    }
}
