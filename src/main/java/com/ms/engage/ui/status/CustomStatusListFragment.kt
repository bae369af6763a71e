/*
 * Lists statuses in a recycler as one flat list, built from EngageCache: a Suggestions header row,
 * then the suggested statuses, then a Recent header and the recent statuses if there are any.
 * StatusListAdapter renders the list and reports taps back through the StatusItemListener
 * callbacks. The host activity must be a CustomStatusScreen. Tapping a row, or the new-status row
 * with null, sets the screen's status and opens the editor. Deletes are handed to ApiRequests. The
 * companion object holds a single shared instance that is reused until it is replaced.
 */
package com.ms.engage.ui.status

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.StatusHeaderModel
import com.ms.engage.model2.CustomStatusHeaderModel
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.show
import com.ms.engage.widget.recycler.DividerItemDecoration
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView

class CustomStatusListFragment : Fragment(), StatusItemListener {

    private var adapter: StatusListAdapter? = null
    /**
     * This backing list is shared with the adapter. loadStatuses clears and refills the same
     * object, so the adapter and the fragment always refer to one list.
     */
    private val statusList: ArrayList<StatusHeaderModel> = ArrayList()

    companion object {

        private var instance: CustomStatusListFragment? = null

        fun setInstance(i: CustomStatusListFragment?) {
            instance = i
        }

        // Returns the stored fragment if there is one, and otherwise creates one and stores it.
        // After setInstance(null), the next call builds a new fragment.
        fun getInstance(): CustomStatusListFragment = peekInstance() ?: CustomStatusListFragment().also {
            setInstance(it)
        }

        fun peekInstance() = instance
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_status_list_layout, container, false)
    }

    override fun onItemClick(customStatus: StatusHeaderModel) {
        screen.setStatus(customStatus)
        screen.showStatusEditor()
    }

    override fun onDeleteClick(customStatus: StatusHeaderModel, position: Int) {
        // Only the screen, the status and the row position are passed on. This call does not
        // change the local list.
        ApiRequests.deleteCustomStatus(screen, customStatus, position)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RelativeLayout>(com.ms.engage.ViewIds.newStatus).setOnClickListener {
            screen.setStatus(null)
            screen.showStatusEditor()
        }
        view!!.findViewById<SwipeMenuRecyclerView>(com.ms.engage.ViewIds.statusRecycler).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<SwipeMenuRecyclerView>(com.ms.engage.ViewIds.statusRecycler).addItemDecoration(DividerItemDecoration(activity))
        // On the first creation the adapter is still null here, so the recycler gets no adapter
        // from this line. loadStatuses then reaches refreshList, which creates the adapter and
        // attaches it.
        view!!.findViewById<SwipeMenuRecyclerView>(com.ms.engage.ViewIds.statusRecycler).adapter = adapter
        loadStatuses()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to this fragment shows the list layout again and
        // updates the action bar.
        val layout: LinearLayout? = view?.findViewById<LinearLayout>(com.ms.engage.ViewIds.statusListLayout)
        // only when the view and the list layout exist
        if (view != null && layout != null) {
            layout.show()
            screen.updateActionBar(true)
        }
    }

    fun loadStatuses() {
        statusList.clear()
        // Example: with 3 suggested and no recent statuses the list holds 4 rows. With 2 recent
        // statuses it holds 7 rows, and the Recent header sits at index 4.
        statusList.apply { add(CustomStatusHeaderModel(getString(StringResourceIds.str_suggestions))) }
        statusList.addAll(EngageCache.suggestedStatus)
        if (EngageCache.recentStatus.isNotEmpty()) {
            statusList.apply { add(CustomStatusHeaderModel(getString(StringResourceIds.doc_recent))) }
            statusList.addAll(EngageCache.recentStatus)
        }
        refreshList()
    }

    private fun refreshList() {
        // The adapter is created once and attached to each new view in onActivityCreated. Later reloads reuse it with the same list.
        // onDestroy clears it, so a new fragment lifecycle attaches a fresh adapter.
        if (adapter == null) {
            // context!! requires the fragment to be attached when a list is first loaded.
            adapter = StatusListAdapter(statusList, context!!, this)
            view!!.findViewById<SwipeMenuRecyclerView>(com.ms.engage.ViewIds.statusRecycler).adapter = adapter
        } else {
            adapter!!.setDataList(statusList)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Reads the host activity on every access and casts it, so every callback depends on the host
     * being a CustomStatusScreen.
     */
    private val screen: CustomStatusScreen
        get() = activity as CustomStatusScreen
}
