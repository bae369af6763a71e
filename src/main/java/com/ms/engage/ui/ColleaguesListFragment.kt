/*
 * Shows colleagues in a swipe-to-refresh recycler list, and leaves subclasses to supply clearData
 * and fetchColleagues. onActivityCreated wires up the list, its empty view and the refresh
 * listener, then starts the first fetch. refreshColleagueList then sorts the shared colleagues
 * vector and either builds the ColleaguesAdapter on first use or pushes new items into the
 * existing one, switching its load-more footer on or off. run2 replaces the item decoration built
 * from the adapter's items, and findCachedView keeps view lookups until onDestroyView clears them.
 * Tapping a row goes through showDetails to a profile screen.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.ColleagueCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model.UserProfile
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.ListItemsWrapper
import com.ms.engage.widget.recycler.LoadMoreListener
import com.ms.engage.widget.recycler.RecyclerExtension
import com.ms.engage.widget.recycler.RecyclerHelperBuilder
import app.chat.Record
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Vector

abstract class ColleaguesListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, View.OnClickListener, ActionCallback {
    /**
     * Holds the decoration now attached to the list, so run2 can remove it before adding a new one
     * instead of stacking decorations.
     */
    private var teamListHelper: RecyclerExtension? = null
    /**
     * When true, refreshColleagueList neither sorts the colleagues nor calls run2.
     */
    private var refreshSuppressed: Boolean = false
    /**
     * When false and colleagues is non-empty, an update to an existing adapter turns the footer
     * on, except in a ColleaguesFilterFragment holding fewer than 200 colleagues.
     */
    private var dataLoaded: Boolean = false
    private var searchActive: Boolean = false
    /**
     * This vector is what refreshColleagueList and searchColleagues pass to the adapter, so
     * subclasses fill it before asking for a refresh.
     */
    val colleagues: Vector<UserProfile> = Vector()


    lateinit var parentActivity: ColleaguesListView
    var colleaguesAdapter: ColleaguesAdapter? = null
    /**
     * Created on first lookup. A null result is stored, but because lookups test for null it is
     * looked up again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set in onCreateView. It is handed to the adapter as its item click listener and is also used
     * to check the concrete subclass.
     */
    lateinit var instanceRef: WeakReference<ColleaguesListFragment?>

    abstract fun clearData()
    abstract fun fetchColleagues(offline: Boolean = false)

    open fun showEmptyMessage() {
        val emptyView = findCachedView(ViewIds.emptyView) as TextView
        emptyView.setText(StringResourceIds.empty_colleague_list_msg)
    }

    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    fun setRefreshSuppressed(refreshSuppressed: Boolean) {
        this.refreshSuppressed = refreshSuppressed
    }

    fun setSearchActive(searchActive: Boolean) {
        this.searchActive = searchActive
    }

    fun isSearchActive(): Boolean {
        return searchActive
    }

    override fun onClick(v: View?) {
        // The row's tag must hold an Int position, or the cast throws.
        if (v!!.id == ViewIds.colleague_container) {
            val viewPosition = v.tag as Int
            showDetails(viewPosition)
        }
    }

    override fun onRefresh() {
        // Resetting dataLoaded means the next list update can show the load-more footer again.
        // Clearing the parent's filter box drops any active search.
        dataLoaded = false
        clearData()
        val view = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText?
        if (view != null) {
            view.setText("")
        }
        searchActive = false
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both fields are set here, before onActivityCreated and refreshColleagueList use them.
        // The host activity must be a ColleaguesListView, or the cast throws.
        instanceRef = WeakReference(this)
        parentActivity = activity as ColleaguesListView
        return inflater.inflate(R.layout.team_list, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        EngageUiUtils.styleSwipeRefresh(findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?, context)
        EngageUiUtils.setupRecyclerView(findCachedView(ViewIds.teamList) as EmptyRecyclerView?, ViewIds.emptyView, activity, null)

        (findCachedView(ViewIds.teamList) as EmptyRecyclerView).setEmptyView(findCachedView(ViewIds.emptyView) as TextView?)
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(this)

        // The large progress layout is made visible before the first fetch starts.
        val progressLayout = findCachedView(ViewIds.progressLarge) as LinearLayout
        progressLayout.visibility = View.VISIBLE

        fetchColleagues()
        // Sets the text that EmptyRecyclerView shows while the list has no items. Subclasses may
        // override it.
        showEmptyMessage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this is null, notifyAdapter and filterColleagues do nothing.
        colleaguesAdapter = null
    }

    fun notifyAdapter() {
        if (colleaguesAdapter != null) {
            colleaguesAdapter!!.refresh()
        }
    }

    /**
     * Removes any earlier decoration first, then builds a new one only when the adapter has items,
     * so an empty list ends up with no decoration. This needs colleaguesAdapter to be non-null.
     */
    override fun run2() {
        if (teamListHelper != null) {
            val mRecyclerView = findCachedView(ViewIds.teamList) as EmptyRecyclerView
            mRecyclerView.removeItemDecoration(teamListHelper!!)

        }
        if (!colleaguesAdapter!!.getItems().isEmpty()) {
            val wrapper = ListItemsWrapper(colleaguesAdapter!!.getItems())
            val builder = RecyclerHelperBuilder()
            builder.setAdapter(colleaguesAdapter)
            builder.setRecyclerView(findCachedView(ViewIds.teamList) as EmptyRecyclerView)
            builder.setItemsWrapper(wrapper)
            teamListHelper = builder.build()
            val mRecyclerView = findCachedView(ViewIds.teamList) as EmptyRecyclerView
            mRecyclerView.addItemDecoration(teamListHelper!!)
        }

    }

    /**
     * Acts only when the parent's filter text still equals toBeSearched, ignoring case. For
     * example, box "ann" with argument "ANN" restores the full ColleagueCache list, while a call
     * for older text is ignored. The adapter update is posted 10 ms later on the list view.
     */
    fun searchColleagues(toBeSearched: String) {
        val mFilterEditText = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText
        val text = mFilterEditText.getText()
        if (text.toString().equals(toBeSearched, ignoreCase = true)) {
            colleagues.clear()
            colleagues.addAll(ColleagueCache.allColleagues)
            if (colleaguesAdapter != null) {
                (findCachedView(ViewIds.teamList) as EmptyRecyclerView).postDelayed({
                    colleaguesAdapter!!.setItems(colleagues)
                    colleaguesAdapter!!.setHasFooter(false)
                    colleaguesAdapter!!.refresh()
                }, 10L)
            }
        }
    }

    fun filterColleagues(searchKey: String) {
        if (colleaguesAdapter != null) {
            if (searchKey.isNotEmpty()) {
                // The trim removes spaces and control characters, so a key of "  bob " filters by
                // "bob". An empty key instead refetches the whole list.
                colleaguesAdapter!!.filter.filter(searchKey.trim { it <= ' ' })
            } else {
                fetchColleagues()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Returns null before the fragment's view exists, and after onDestroyView until the view is
     * created again.
     */
    open fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView: View? = viewCache!![viewId]
        if (cachedView == null) {
            val rootView = view
            if (rootView == null) {
                return null
            }
            cachedView = rootView.findViewById(viewId)
            viewCache!![viewId] = cachedView
        }
        return cachedView
    }

    /**
     * The first call creates the adapter and sets it on the list. Later calls give the existing
     * adapter the same vector and notify it. Any text in the filter box forces the footer off in
     * both paths. An empty list calls the parent's restoreOcState.
     */
    fun refreshColleagueList() {
        run {
            if (!refreshSuppressed) {
                EngageCache.sortContactsByName(colleagues)
            }
            if (colleaguesAdapter == null) {
                colleaguesAdapter = ColleaguesAdapter(parentActivity, context
                        , R.layout.colleague_item_basic, colleagues, false, this
                        , instanceRef.get(),
                        findCachedView(ViewIds.teamList) as EmptyRecyclerView)
                // For example, a first load of 7 colleagues turns the footer off, and 12 leaves it
                // at the adapter's default.
                if (colleagues.size < 10) {
                    colleaguesAdapter!!.setHasFooter(false)
                }
                colleaguesAdapter!!.setCallback(parentActivity)
                colleaguesAdapter!!.setItemClickListener(instanceRef.get())
                if (!refreshSuppressed)
                    // run2 is called only after the adapter has been assigned, because it
                    // dereferences colleaguesAdapter.
                    run2()
                val mFilterEditText = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText
                val text = mFilterEditText.getText()
                if (text.length > 0) {
                    colleaguesAdapter!!.setHasFooter(false)
                }
                (findCachedView(ViewIds.teamList) as EmptyRecyclerView).setAdapter(colleaguesAdapter)

            } else {
                if (!dataLoaded && !colleagues.isNullOrEmpty()) {
                    // For example, with dataLoaded false and 150 colleagues, a
                    // ColleaguesFilterFragment hides the footer, while any other subclass shows
                    // it.
                    if (instanceRef.get() is ColleaguesFilterFragment && colleagues.size < 200)
                        colleaguesAdapter!!.setHasFooter(false)
                    else colleaguesAdapter!!.setHasFooter(true)
                } else {
                    colleaguesAdapter!!.setHasFooter(false)
                }
                colleaguesAdapter!!.setCallback(parentActivity)
                colleaguesAdapter!!.setItems(colleagues)
                if (!refreshSuppressed)
                    run2()
                val mFilterEditText = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText
                val text = mFilterEditText.getText()
                if (text.length > 0) {
                    colleaguesAdapter!!.setHasFooter(false)
                }
                colleaguesAdapter!!.notifyDataSetChanged()
            }
            if (colleagues.isNullOrEmpty()) {
                parentActivity.restoreOcState()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCode)
            fetchColleagues()
    }

    /**
     * The position comes from the row tag. The record key is compared with Engage.felixId, so the
     * current user opens SelfProfileView and anyone else opens ColleagueProfileView.
     */
    fun showDetails(position: Int) {
        val colleagueCache = EngageCache.getInstance()
        colleagueCache.setContext(parentActivity)
        val item: Record = colleaguesAdapter!!.getItem(position)
        val felixId = item.key
        Log.d("ColleaguesListView", "showDetailsView() - felixId :: $felixId")

        val intent: Intent = if (felixId == Engage.felixId) {
            Intent(context, SelfProfileView::class.java)
        } else {
            Intent(context, ColleagueProfileView::class.java)
        }
        intent.putExtra("felixId", felixId)
        intent.putExtra("following", true)
        intent.putExtra("currentTabNumber", 1)
        intent.putExtra("following", parentActivity.addDataToDb())
        // Marks the parent as launching an outside screen before the profile activity starts. The
        // result comes back through onActivityResult, which calls fetchColleagues.
        parentActivity.isExternalLaunch = true
        startActivityForResult(intent, 13)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can run before onCreateView, so it checks that parentActivity is set and the view
        // exists before it clears the filter and refetches.
        if (isVisibleToUser && this::parentActivity.isInitialized && view != null) {
            (parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText).setText("")
            fetchColleagues()
        }
    }


}
