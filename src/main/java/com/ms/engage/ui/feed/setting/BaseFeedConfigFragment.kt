/*
 * Base for the two feed tab pages. Each page inflates a list with an empty view, lets a subclass
 * set up and load its data, and shows rows through one adapter built on first use over itemLabels.
 * The hosting activity must implement FeedSettingListener, because setupAdapter casts it to that
 * type. loadConfigData runs once the activity is created, and again on each later resume while the
 * view exists.
 */
package com.ms.engage.ui.feed.setting

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.ViewIds
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.recycler.EmptyRecyclerView
import java.util.ArrayList

abstract class BaseFeedConfigFragment() : Fragment() {
    private var parentScreen: FeedTabConfigurationScreen? = null
    private var configAdapter: FeedConfigAdapter? = null
    /**
     * The same list object is handed to FeedConfigAdapter, so edits made here appear after
     * setupAdapter's notifyDataSetChanged.
     */
    val itemLabels = ArrayList<String>()

    /**
     * The header is hidden only when an adapter exists and has no rows; with no adapter yet it is
     * shown. The view must already exist.
     */
    fun updateHeaderVisibility() {
        if (configAdapter != null && configAdapter!!.itemCount == 0) {
            view!!.findViewById<TextView>(ViewIds.headerTxt).hide()
        } else {
            view!!.findViewById<TextView>(ViewIds.headerTxt).show()
        }
    }

    abstract fun setupConfigList()
    abstract fun loadConfigData()

    /** The view with this id in the fragment's view, or null while there is none; subclasses cache it. */
    open fun getCachedView(id: Int): View? = view?.findViewById<View>(id)

    /** Forgets the views getCachedView has cached. */
    open fun clearViewCache() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.feed_config_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupConfigList()
        view!!.findViewById<EmptyRecyclerView>(ViewIds.configList)
            .setLayoutManager(LinearLayoutManager(activity))
        view!!.findViewById<EmptyRecyclerView>(ViewIds.configList)
            .setEmptyView(view!!.findViewById<TextView>(ViewIds.emptyView))
        loadConfigData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The activity's pager also calls onResume directly when a page is selected, so these
        // checks reload only when the view exists and the fragment is truly resumed.
        if (view != null) {
            if (this.isResumed) {
                loadConfigData()
            }
        }
    }

    fun setupAdapter() {
        // The first call builds the adapter and attaches it to the list; later calls only refresh
        // the rows from the current contents of itemLabels.
        if (configAdapter == null) {
            configAdapter = FeedConfigAdapter(context!!, itemLabels, activity as FeedSettingListener)
            configAdapter?.setSecondaryTab(this is PrimaryTabFragment)
            view!!.findViewById<EmptyRecyclerView>(ViewIds.configList).adapter =
                configAdapter
        } else {
            configAdapter?.notifyDataSetChanged()
        }
    }

    fun isHeaderActive(): Boolean {
        // Returns true only when hosted by FeedTabConfigurationScreen and that screen's header bar
        // is showing progress.
        if (activity is FeedTabConfigurationScreen) {
            parentScreen = activity as FeedTabConfigurationScreen
            if (parentScreen!!.headerBar.isProgressVisible) return true
        }
        return false
    }
}
