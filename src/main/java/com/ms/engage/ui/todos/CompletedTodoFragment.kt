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
        /**
         * Holds the most recently created fragment; each create() call replaces it.
         */
        private var instance: CompletedTodoFragment? = null

        fun create(): CompletedTodoFragment {
            instance = CompletedTodoFragment()
            return instance as CompletedTodoFragment
        }
    }

    override fun B() {
        // Intentionally left empty
    }

    override fun fetchData() {
        // If N() is false, swipeEnabled stays false, so the next setListData call tries the fetch
        // again.
        if (N()) {
            swipeEnabled = true
            ApiRequests.requestCompletedTodos(silentRefresh, parentActivity)
        }
    }

    override fun loadInitialData() {
        val s = String.format(
            a(StringResourceIds.str_format_no_available),
            a(StringResourceIds.completed)
        )
        O()!!.findViewById<TextView>(ViewIds.emptyView).setText(s)
    }

    override fun setListData(refresh: Boolean) {
        if (O() != null) {
            O()!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .isRefreshing = false
        }

        allItems.clear()
        val completedTodoList = AppFlags.getCompletedTodos()

        if (completedTodoList.isEmpty() && !swipeEnabled || !swipeEnabled) {
            O()!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility =
                View.VISIBLE
            // fetchData sets swipeEnabled first, so a later setListData call takes the display
            // branch instead of fetching again.
            fetchData()
        } else {
            O()!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility = View.GONE
            allItems.clear()
            allItems.addAll(completedTodoList)
            showAllItems()
        }
    }
}
