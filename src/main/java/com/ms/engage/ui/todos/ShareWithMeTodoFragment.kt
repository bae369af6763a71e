package com.ms.engage.ui.todos

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.Interceptor2
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.AppFlags
import com.ms.engage.model.UserProfile
import com.ms.engage.ui.BaseActivity
import com.ms.engage.ui.ColleaguesAdapter
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.widget.recycler.EmptyRecyclerView
import java.util.Vector

class ShareWithMeTodoFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    companion object {
        private var instance: ShareWithMeTodoFragment? = null

        /**
         * Each call builds a new fragment and records it in instance.
         */
        fun create(): ShareWithMeTodoFragment {
            instance = ShareWithMeTodoFragment()
            return instance as ShareWithMeTodoFragment
        }
    }

    /**
     * Created on the first updateAdapter call and reused afterwards.
     */
    private var adapter: ColleaguesAdapter? = null
    /**
     * onClick reads a clicked row's tag as an index into this list, so it must hold the same
     * users, in the same order, as the adapter.
     */
    private var userList = ArrayList<UserProfile>()
    /**
     * Set by onRefresh. Together with the shared AppFlags.shareWithMeRequested, it stops loadUsers
     * from sending another request when the list comes back empty.
     */
    private var hasRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.share_with_me_todo_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val swipeRefreshLayout =
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, context)

        EngageUiUtils.setupRecyclerView(
            view!!.findViewById<EmptyRecyclerView>(ViewIds.userlist),
            ViewIds.emptyView,
            activity,
            null
        )
        // The empty layout replaces the recycler whenever the adapter has no users, showing the
        // text set just below.
        view!!.findViewById<EmptyRecyclerView>(ViewIds.userlist)
            .setEmptyView(view!!.findViewById<RelativeLayout>(ViewIds.emptyView))

        view!!.findViewById<TextView>(ViewIds.empty_txt)
            .setText(StringResourceIds.share_todo_empty_txt)
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            .setOnRefreshListener(this)

        // onResume also calls loadUsers, so on first display it runs twice. hasRequested makes the
        // second run hide the progress view and show the empty view instead of sending a second
        // request.
        loadUsers()
    }

    override fun onResume() {
        super.onResume()

        // loadUsers dereferences view!!, so it is only called once a view exists and the fragment
        // is attached.
        if (view != null && isAdded) {
            loadUsers()
        }
    }

    override fun onClick(v: View?) {
        // Throws if v is null. Only taps on a colleague row container are handled.
        if (v!!.id == ViewIds.colleague_container) {
            val item = v.tag as Int
            val intent = Intent(context, ToDoListActivity::class.java)
            intent.putExtra("userID", userList[item].userId)
            // Stored globally as well as in the extra, because the shared to-do fragments read
            // this value when they fetch.
            AppFlags.sharedTodoUserId = userList[item].userId
            (activity as BaseActivity).isExternalLaunch = true
            startActivity(intent)
        }
    }

    override fun onRefresh() {
        if (isAdded) {
            AppFlags.shareWithMeRequested = true
            hasRequested = true
            // The cast throws ClassCastException unless the hosting activity implements
            // Interceptor2.
            ApiRequests.requestShareWithMeUsers(activity as Interceptor2)
        }
    }

    fun loadUsers() {
        userList.clear()
        userList.addAll(AppFlags.shareWithMeUsers)

        val swipeRefreshLayout =
            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        // The spinner is stopped on every call, even when a new request is about to be sent.
        swipeRefreshLayout.isRefreshing = false

        // Example: on the first load the list is empty and both flags are false, so this shows
        // progress and calls onRefresh, which sets both flags. A later empty load then falls
        // through to updateAdapter and the empty view.
        if (userList.isEmpty() && !AppFlags.shareWithMeRequested && !hasRequested) {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility =
                View.VISIBLE
            onRefresh()
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.progressLarge).visibility = View.GONE
            updateAdapter()
        }
    }

    private fun updateAdapter() {
        if (adapter == null) {
            // Vector(userList) copies the list, so clear and addAll on userList do not change what
            // the adapter holds until setItems is called again.
            adapter = ColleaguesAdapter(
                activity,
                context,
                R.layout.colleague_item_basic,
                Vector(userList),
                false
            )
            adapter!!.setHasFooter(false)
            adapter!!.setItemClickListener(this)
            adapter!!.setRightIconVisible(true)
            view!!
                .findViewById<EmptyRecyclerView>(ViewIds.userlist)
                .setAdapter(adapter)
        } else {
            // Each refresh hands the adapter a fresh copy and redraws every row.
            adapter!!.setItems(Vector(userList))
            adapter!!.setHasFooter(false)
            adapter!!.notifyDataSetChanged()
        }
    }
}
