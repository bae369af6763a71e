/*
 * Shows the pinned and then the recent conversations from ConversationCache in a swipeable
 * recycler list inside a NotificationCombinationScreen host, which onCreateView casts the activity
 * to. onStart wires the views and click handlers and calls refreshList, so skipResume stops the
 * first onResume from refreshing again. Later resumes post refreshList after 100 ms, and
 * onDestroyView drops any pending post. refreshList rebuilds tempConvList, feeds it to the adapter
 * and switches between list, progress bar and empty label. An empty list fetches unread
 * conversations once and sets loading, and setLoading lets callers change that flag.
 */
package com.ms.engage.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.Book
import app.collect.ItemList
import app.network.Interceptor2
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.NavigationWidgets
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView

class ChatNotificationListFragment : Fragment(), View.OnClickListener {
    var notificationScreen: NotificationCombinationScreen? = null
        private set
    lateinit var adapter: SwipeChatNotificationAdapter

    /**
     * This parameter will be used to skip the onResume refresh once after the view is created.
     */
    private var skipResume = false
    /**
     * Replaced by each refreshList, so it always holds the rows the adapter was last given; the
     * mark-as-read handler reads its keys from here.
     */
    lateinit var tempConvList: ItemList<Book>
    private var loading = false
    /**
     * Posts to the main looper, so the delayed refresh runs on the UI thread where the views are
     * touched.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())
    private val refreshRunnable = Runnable { refreshList() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // onStart already calls refreshList after this, so the first onResume must not refresh a
        // second time.
        skipResume = true

        /* Inflate the layout for this fragment */notificationScreen = (activity as NotificationCombinationScreen)
        return inflater.inflate(R.layout.chat_notification_fragment_layout, container, false)
    }

    /**
     * convIDs is a comma-separated list of conversation keys. Without a network connection nothing
     * is sent and no progress is shown.
     */
    fun markConversationsRead(convIDs: String) {
        if (EngageUtils.isNetworkConnected(notificationScreen)) {
            ApiRequests.postHttpsMessage(notificationScreen, convIDs)
            if (notificationScreen!!.restoreRecentModels() != null) notificationScreen!!.restoreRecentModels()!!.showProgress()
        }
    }

    override fun onDestroyView() {
        // A refresh still pending after the view is gone would reach view!! in refreshList and
        // throw.
        refreshHandler.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!skipResume) {
            // The 100 ms delay defers the refresh until after the current main-thread work.
            refreshHandler.postDelayed(refreshRunnable, 100)
        } else skipResume = false
    }

    override fun onStart() {
        super.onStart()
        (view!!.findViewById<View>(ViewIds.emptyLabel1) as TextView).text = getString(StringResourceIds.nothing_new_to_catch_up)
        val notificationCount = view!!.findViewById<View>(ViewIds.emptyLabel1) as TextView
        notificationCount.visibility = View.GONE
        val progressBar = view!!.findViewById<View>(ViewIds.progressBar) as RelativeLayout
        progressBar.visibility = View.GONE
        (view!!.findViewById<View>(ViewIds.notificationsListExpandable) as SwipeMenuRecyclerView).visibility = View.VISIBLE
        (view!!.findViewById<View>(ViewIds.notificationsList) as ListView).visibility = View.GONE
        (view!!.findViewById<View>(ViewIds.notificationsListExpandable) as SwipeMenuRecyclerView).layoutManager = LinearLayoutManager(context)
        (view!!.findViewById<View>(ViewIds.notificationsListExpandable) as SwipeMenuRecyclerView).isNestedScrollingEnabled = false
        EngageUiUtils.setupRecyclerView(view!!.findViewById(ViewIds.notificationsListExpandable), 0, activity, null)

        // Must follow the recycler setup, because the first refreshList attaches the adapter to
        // the recycler configured above.
        refreshList()
        (view!!.findViewById<View>(ViewIds.viewAll) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selects the "Chat" entry in the drawer, marks the host as externally launched
                // and opens the chat list on tab 0.
                val Position = EngageUtils.findAccountPosition("Chat")
                NavigationWidgets.MenuDrawer.setSelectedIndex(Position)
                EngageUtils.notifyContext(notificationScreen, Position)
                notificationScreen!!.isExternalLaunch = true
                val intent = Intent(notificationScreen, MAChatListView::class.java)
                intent.putExtra("landing_tab_pos", 0)
                startActivity(intent)
            }
        })
        (view!!.findViewById<View>(ViewIds.markAsRead) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The adapter and tempConvList are both set by refreshList, so this check also
                // means tempConvList exists.
                if (::adapter.isInitialized) {
                    var convIDs = ""
                    for (item in tempConvList) convIDs += item.key + ","
                    // Drops the trailing comma, for example keys 12 and 34 give "12,34," and then
                    // "12,34".
                    convIDs = convIDs.substring(0, convIDs.length - 1)
                    markConversationsRead(convIDs)
                }
            }
        })
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Handles views that use this fragment as listener, such as ones the adapter is given. A
     * markAsRead view carries its conversation ids in its tag, and every other click goes to the
     * host.
     */
    override fun onClick(v: View?) {
        if (v!!.id == ViewIds.markAsRead) {
            markConversationsRead(v.tag.toString())
        } else {
            notificationScreen!!.onClick(v)
        }
    }

    fun refreshList() {
        tempConvList = ItemList()
        // Both cache lists are sorted before copying, and pinned entries are added first so they
        // lead the list.
        ConversationCache.getInstance().sortPinnedConversations()
        ConversationCache.getInstance().sortRecentConversations()
        tempConvList.addAll(ConversationCache.pinnedConversations)
        val recentConversation = ConversationCache.recentConversations
        if (recentConversation != null) tempConvList.addAll(recentConversation)
        // Before version 13.02 the list is capped at five, for example three pinned plus four
        // recent keeps the three pinned and the first two recent.
        if (!EngageUtils.isVersion1302OrLater(notificationScreen)) {
            // Show at most five conversations
            if (tempConvList.size > 5) {
                val list = tempConvList.subList(0, 5)
                tempConvList = ItemList()
                tempConvList.addAll(list)
            }
        }
        // The first call creates and attaches the adapter, and later calls only swap its data and
        // redraw.
        if (!::adapter.isInitialized) {
            adapter = SwipeChatNotificationAdapter(notificationScreen, notificationScreen, tempConvList, null, this)
            (view!!.findViewById<View>(ViewIds.notificationsListExpandable) as SwipeMenuRecyclerView).adapter = adapter
        } else {
            adapter.setConversations(tempConvList)
            adapter.notifyDataSetChanged()
        }
        // Passes the full pinned count from the cache, which can be larger than the capped list.
        adapter.onItemRemoved(ConversationCache.pinnedConversations.size)
        if (tempConvList.isNotEmpty()) {
            val progressBar = view!!.findViewById<View>(ViewIds.progressBar) as RelativeLayout
            progressBar.visibility = View.GONE
            val notificationCount = view!!.findViewById<View>(ViewIds.emptyLabel1) as TextView
            notificationCount.visibility = View.GONE
        } else {
            val progressBar = view!!.findViewById<View>(ViewIds.progressBar) as RelativeLayout
            progressBar.visibility = View.GONE
            // An empty list with loading already true means a fetch has happened, so the empty
            // label is shown instead of fetching again.
            if (loading) {
                val notificationCount = view!!.findViewById<View>(ViewIds.emptyLabel1) as TextView
                if (notificationCount.visibility == View.GONE) {
                    val notificationCount1 = view!!.findViewById<View>(ViewIds.emptyLabel1) as TextView
                    notificationCount1.visibility = View.VISIBLE
                }
                val progressBar1 = view!!.findViewById<View>(ViewIds.progressBar) as RelativeLayout
                progressBar1.visibility = View.GONE
            } else {
                val progressBar1 = view!!.findViewById<View>(ViewIds.progressBar) as RelativeLayout
                progressBar1.visibility = View.VISIBLE
                val notificationCount1 = view!!.findViewById<View>(ViewIds.emptyLabel1) as TextView
                notificationCount1.visibility = View.GONE
                // Set before the request so that the next empty refresh shows the empty label
                // instead of repeating the fetch.
                loading = true
                ApiRequests.loadUnreadConversations(BaseActivity.activityReference.get() as Interceptor2?, 0, context, "0", true, EngageCache.communicator)
            }
        }
        (view!!.findViewById<View>(ViewIds.markAsRead) as LinearLayout).visibility = if (tempConvList.isEmpty()) View.GONE else View.VISIBLE
    }
}
