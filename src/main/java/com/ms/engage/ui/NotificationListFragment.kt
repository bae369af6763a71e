/*
 * Shows up to five cached notifications inside NotificationCombinationScreen, with a link to the
 * full list and a mark-all-read action. It reads only EngageCache, with special notifications
 * first: updateList rebuilds the rows from the cache and is called on view setup, on later resumes
 * and by the host screen after new data arrives. When the cache is empty it shows either the empty
 * label or, while EngageCache reports loading, a spinner and a new request. Marking as read sends
 * the ids of unread rows to the server, while rows in some groups are only marked read locally.
 */
package com.ms.engage.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model.Contact
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView

class NotificationListFragment : Fragment() {

    /**
     * Set by the first showLoading call; until then an empty cache always leads to showLoading
     * rather than the empty label.
     */
    private var hasLoaded: Boolean = false
    /**
     * Set in onCreateView and cleared by the next onResume.
     */
    private var skipNextRefresh : Boolean = false
    private var parentScreen: NotificationCombinationScreen? = null
    private var adapter: NotificationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Lets the first onResume after view creation skip updateList, since onActivityCreated already calls it.
        skipNextRefresh = true
        // The cast throws if the fragment is attached to any other activity.
        parentScreen = activity as NotificationCombinationScreen
        return inflater.inflate(R.layout.notification_fragment_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextView>(ViewIds.emptyLabel).setText(getString(StringResourceIds.nothing_new_to_catch_up))
        view!!.findViewById<TextView>(ViewIds.unreadText).setText(getString(StringResourceIds.str_unread_notifications))

        val contactListView = view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.notificationsListExpandable)
        contactListView.visibility = View.VISIBLE
        // The plain ListView in the layout stays hidden; rows go into the swipe recycler view.
        view!!.findViewById<ListView>(ViewIds.notificationsList).visibility = View.GONE
        contactListView.layoutManager = LinearLayoutManager(context)
        contactListView.isNestedScrollingEnabled = false
        EngageUiUtils.setupRecyclerView(contactListView, ViewIds.emptyLabel, activity, null)

        updateList()

        view!!.findViewById<TextView>(ViewIds.viewAll).setOnClickListener {
            val intent = Intent(getParentScreen(), NotificationListView::class.java)
            // The unread filter is added only when either cached list has entries; otherwise
            // NotificationListView receives no filter extra.
            if (!EngageCache.notificationsList.isEmpty() || !EngageCache.specialNotificationsList.isEmpty()) {
                intent.putExtra("filter", "unread")
            }
            intent.putExtra("showAppListDialog", true)
            getParentScreen()!!.isExternalLaunch = true
            startActivity(intent)
        }

        view!!.findViewById<RelativeLayout>(ViewIds.markAsRead).setOnClickListener {
            // The adapter stays null until updateList has found data, so a tap before then does
            // nothing.
            if (getAdapter(this) != null) {
                markAllAsRead(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!skipNextRefresh)
            updateList()
        else skipNextRefresh = false
    }

    /**
     * Acts only while EngageCache.isLoading: it shows the spinner and requests notifications
     * again, plus important dates when mark-as-read is hidden. hasLoaded is set either way, so a
     * later empty update can show the empty label.
     */
    private fun showLoading() {
        if (EngageCache.isLoading){
            view!!.findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.VISIBLE
            view!!.findViewById<TextView>(ViewIds.emptyLabel).visibility = View.GONE
            ApiRequests.loadNotifications2(parentScreen, 0, parentScreen)
            if (view!!.findViewById<RelativeLayout>(ViewIds.markAsRead).visibility == View.GONE) {
                ApiRequests.loadImportantDates(parentScreen)
            }
        }
        hasLoaded = true
    }

    fun updateList() {
        val markAsRead = view!!.findViewById<RelativeLayout>(ViewIds.markAsRead)
        // Example: with both lists empty, the first call (hasLoaded false) goes to showLoading. A
        // later call with mark-as-read already hidden shows the empty label, while one that
        // follows a populated update calls showLoading again.
        if (EngageCache.notificationsList.isEmpty() && EngageCache.specialNotificationsList.isEmpty()) {
            view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.notificationsListExpandable).visibility = View.GONE

            if (hasLoaded) {
                if (view!!.findViewById<RelativeLayout>(ViewIds.markAsRead).visibility == View.GONE) {
                    view!!.findViewById<TextView>(ViewIds.emptyLabel).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.GONE
                } else {
                    showLoading()
                }
            } else {
                showLoading()
            }
            markAsRead.visibility = View.GONE
        } else {
            // Special notifications go first, so the cut to five keeps them ahead: 2 special and 6
            // regular give the 2 special plus the first 3 regular.
            var temp = arrayListOf<Contact>()
            temp.addAll(EngageCache.specialNotificationsList)
            temp.addAll(EngageCache.notificationsList)

            if (temp.size > 5) {
                // The subList view is copied into a fresh list, so the adapter does not hold a
                // view backed by the longer list.
                val firstItems = temp.subList(0, 5)
                temp = arrayListOf()
                temp.addAll(firstItems)
            }
            // Created once per fragment instance and refilled on later calls.
            if (adapter == null) {
                adapter = NotificationAdapter(activity, context, temp, null, null)
                view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.notificationsListExpandable).adapter = adapter
            } else {
                adapter?.setItems(temp)
                adapter?.notifyDataSetChanged()
            }

            view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.notificationsListExpandable).visibility = View.VISIBLE
            view!!.findViewById<TextView>(ViewIds.emptyLabel).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.GONE
            // temp is never empty in this branch, so mark-as-read is shown.
            markAsRead.visibility = if (temp.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Static entry points to the adapter and mark-all-read; the mark-as-read click handler goes
     * through them.
     */
    companion object Defaults {
        @JvmStatic
        fun getAdapter(fragment: NotificationListFragment): NotificationAdapter? {
            return fragment.adapter
        }

        @JvmStatic
        fun markAllAsRead(fragment: NotificationListFragment) {
            fragment.markNotificationsRead()
        }
    }

    /**
     * Walks only the shown rows, at most five. Groups B, WA, H and D are marked read locally
     * through EngageCache, and other rows add their uniqueId unless already hidden. Example: shown
     * ids 4 and 9 unread and 12 read send "4,9" and show toolbar progress. If no id is collected,
     * nothing is sent and the list is simply redrawn.
     */
    private fun markNotificationsRead() {
        val ids = arrayListOf<String>()
        for (notification in adapter!!.items) {
            /** add notification ID to array **/
            when (notification.groupName) {
                "B", "WA", "H", "D" -> {
                    /** In case notifications are marked as read then, all these values must be excluded from API call. **/
                    EngageCache.getInstance().markRead(notification, context)
                }
                else -> {
                    if (!notification.hidden)
                        ids.add(notification.uniqueId)
                }
            }

        }
        /** make api call & update UI **/
        if (ids.isNotEmpty()) {
            ApiRequests.markNotificationsRead(parentScreen, TextUtils.join(",", ids), false)
            if (parentScreen!!.restoreRecentModels() != null) {
                parentScreen!!.restoreRecentModels()!!.showProgress()
            }
        } else {
            // Nothing to send, so just refresh the list
            updateList()
        }
    }

    /**
     * Null only before onCreateView has run.
     */
    fun getParentScreen(): NotificationCombinationScreen? {
        return parentScreen
    }
}
