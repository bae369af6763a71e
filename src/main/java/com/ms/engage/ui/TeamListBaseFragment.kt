/*
 * Provides the shared base for fragments that list projects, groups or departments from
 * TeamsCache, with search, pull-to-refresh and opening an item. Subclasses supply setListData,
 * fetchList and onListCreated. Either setListData or a refresh through fetchList is expected to
 * end in refreshTeamList. That method creates the NewsFeedAdapter on its first call, reuses it
 * after that, and passes it the merged list from buildItemList. The search state lives in
 * searchActive and in the parent activity's filter text. Together these decide whether
 * swipe-refresh is enabled and whether the adapter offers more items. Results from the project
 * detail and category screens come back through onActivityResult and reload or refetch the list.
 */
package com.ms.engage.ui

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
import com.ms.engage.model.EngageCache
import com.ms.engage.model.TeamsCache
import com.ms.engage.model.MediaAlbum as Project
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Interceptor2
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Vector

@Suppress("UNCHECKED_CAST")
abstract class TeamListBaseFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, View.OnClickListener {
    /**
     * Set in onCreateView and handed to the adapter as its load-more and item-click listener, so
     * refreshTeamList needs onCreateView to have run first.
     */
    lateinit var instance: WeakReference<TeamListBaseFragment>
    lateinit var parentActivity : BaseTeamActivity
    private var searchActive : Boolean = false
    /**
     * The same Vector is passed to the adapter, and restoreFromCache changes it in place.
     */
    val teamItems: Vector<Project> = Vector<Project>()
    /**
     * Null until the first refreshTeamList, and set back to null in onDestroyView.
     */
    var adapter: NewsFeedAdapter? = null

    abstract  fun setListData(isRefresh : Boolean = false)
    abstract fun fetchList()
    abstract fun onListCreated()


    fun filterBySearch(searchKey: String) {
        if (adapter != null) {
            if(!searchKey.isEmpty()){
                // Characters up to ' ' are trimmed from both ends before filtering. Swipe-refresh
                // is turned off so that pulling down does not start a fetch while a search is
                // shown.
                adapter!!.filter.filter(searchKey.trim { it <= ' ' })
                val swipeRefreshLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
                swipeRefreshLayout.isEnabled=false
            }
            else{
                // An empty key ends the search. The list is reloaded from data and swipe-refresh
                // comes back.
                searchActive = false
                setListData()
                val swipeRefreshLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
                swipeRefreshLayout.isEnabled=true
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        instance  = WeakReference(this)
        parentActivity = activity as BaseTeamActivity
        val rootView = inflater.inflate(R.layout.team_list, null)
       return rootView
    }

    /**
     * Applies the cached index only when obj still equals the current filter text, so a result for
     * an older query is dropped.
     */
    fun restoreFromCache(obj :  String) {
        val editTextFilter = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText
        if (obj == editTextFilter.text.toString()) {
            teamItems.clear()
            teamItems.addAll(TeamsCache.teamsIndex)
            refreshTeamList()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EngageUiUtils.styleSwipeRefresh(findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?, context)
        EngageUiUtils.setupRecyclerView(findCachedView(ViewIds.teamList) as EmptyRecyclerView?, ViewIds.emptyView, activity, null)
        (findCachedView(ViewIds.teamList) as EmptyRecyclerView).setEmptyView(findCachedView(ViewIds.emptyView) as TextView?)
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(this)
        val llToolBar = findCachedView(ViewIds.progressLarge) as LinearLayout
        // Shows the progress view before the first setListData.
        llToolBar.visibility=View.VISIBLE
        setListData()
        onListCreated()
    }

    /**
     * The parent activity type picks the source: projects, groups, or departments for any other
     * BaseTeamActivity. An empty cache for that type returns an empty list, so pending items are not
     * shown either.
     */
    private fun buildItemList(): ArrayList<Project> {
        val sourceItems: Vector<Project>
        val pendingItems: List<Project>?

        when (parentActivity) {
            is ProjectListViewKt -> {
                if (TeamsCache.projects.isEmpty()) return ArrayList()
                sourceItems = TeamsCache.getAllProjectsWithPinned()
                pendingItems = TeamsCache.getPendingProjects()
            }

            is GroupListViewKt -> {
                if (TeamsCache.groups.isEmpty()) return ArrayList()
                sourceItems = TeamsCache.getAllGroupsWithPinned()
                pendingItems = TeamsCache.getPendingGroups()
            }

            else -> {
                if (TeamsCache.departments.isEmpty()) return ArrayList()
                sourceItems = TeamsCache.getAllDepartments()
                pendingItems = TeamsCache.getPendingDepts()
            }
        }

        return mergeLists(sourceItems, pendingItems)
    }


    // Appends the pending items whose key is not already in the source list
    private fun mergeLists(source: Vector<Project>, pending: List<Project>?): ArrayList<Project> {
        val merged = ArrayList<Project>(source)

        // Every pending item is checked against all of source. Duplicates inside pending itself
        // are all kept. Source order is preserved and new items go at the end: source keys [a, b]
        // with pending keys [b, c] give [a, b, c]. pending must not be null.
        loop@ for (item in pending!!) {
            for (existing in source) {
                if (item.key == existing.key) continue@loop
            }
            merged.add(item)
        }

        return merged
    }



    /**
     * Set once in onCreate and read-only from outside.
     */
    var isRightToLeft: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as BaseTeamActivity
        isRightToLeft = EngageUtils.isVersion1301OrLater(context)
    }


    /**
     * Needs a non-null adapter, so it is only called after refreshTeamList has set one.
     */
    private fun refreshAdapter() {
        val dataCount    = teamItems.size
        // The cap is shown from 1000 items on: 999 gives false and 1000 gives true.
        val showCap      = dataCount >= 1000
        // The more button is enabled only for these three subclasses.
        val showMoreBtn  = this is GroupsFragment || this is ProjectListFragment2 ||  this is DepartmentListFragment
        adapter!!.applyFilterState(showCap, showMoreBtn, buildItemList())
    }

    override fun onStart() {
        super.onStart()
        // Reassigned here as in onCreate and onCreateView, so it follows the activity the fragment
        // is attached to at that point.
        parentActivity = activity as BaseTeamActivity
    }


    override fun setMenuVisibility(isVisibleToUser: Boolean) {
        super.setMenuVisibility(isVisibleToUser)

        // Does nothing when the fragment is being hidden, before onCreate has set parentActivity,
        // or before a view exists.
        if (!isVisibleToUser || !this::parentActivity.isInitialized || view == null) return

         // On becoming visible, the list is reloaded and the activity's shared filter text is
         // cleared.
         setListData()
        val editTextFilter = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText
        editTextFilter.setText("")

    }


    fun refreshTeamList() {
        var editTextFilter: EditText
        var query: String
        if (adapter == null) {
            // The adapter is created once per view with teamItems, and the adapter's last argument
            // is the negation of searchActive. Later calls only update it.
            adapter = NewsFeedAdapter(context, teamItems, (findCachedView(ViewIds.teamList) as EmptyRecyclerView?),  instance.get(), !searchActive)
            val max: Int = teamItems.size
            // Uses the same 1000 threshold as refreshAdapter: 1000 items offer more, 999 do not.
            if (max < 1000)
                adapter!!.setHasMore(false)
            else
                adapter!!.setHasMore(true)
            adapter!!.setSearchText(EngageUtils.getSessionCookie(parentActivity.getTeamType()))
            adapter!!.setCallback(parentActivity as Interceptor2)
            adapter!!.setLoadMoreListener(instance.get())
            adapter!!.setItemClickListener(instance.get())
            refreshAdapter()
            (findCachedView(ViewIds.teamList) as EmptyRecyclerView).setAdapter(adapter)
        } else {
            adapter!!.setSearchText(EngageUtils.getSessionCookie(parentActivity.getTeamType()))
            adapter!!.setCallback(parentActivity as Interceptor2)
            adapter!!.setItems(teamItems)

            editTextFilter = (parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText)
            query = editTextFilter.text.toString()
            // With an empty filter, more is offered unless a search is active or the list is
            // empty. Any filter text turns it off.
            if (query.isEmpty()) {
                if (searchActive || teamItems.isEmpty())
                    adapter!!.setHasMore(false)
                else
                    adapter!!.setHasMore(true)
            } else {
                adapter!!.setHasMore(false)
            }
            refreshAdapter()
            adapter!!.notifyDataSetChanged()
        }

        if (teamItems.isEmpty()) {
            // The parent activity is asked to restore its state whenever the list ends up empty.
            parentActivity.restoreOcState()
        }
        val swipeRefreshLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        editTextFilter = parentActivity.findCachedView(ViewIds.filter_edit_text) as EditText
        query = editTextFilter.text.toString()
        // Swipe-refresh stays off while filter text is present, matching filterBySearch.
        swipeRefreshLayout.isEnabled = if (query.isEmpty()) true else false

    }

    /** Reloads the list; isFromAdd is set when a team list request has just been answered, so no new fetch starts. */
    fun updateList(isFromAdd: Boolean) {
        setListData(isFromAdd)
    }

    fun setSearchActive(active: Boolean) {
        searchActive = active
    }

    fun isSearchActive(): Boolean = searchActive

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("ProjecActionView", "onActivityResult():: resultCode - $resultCode , requestCode: $requestCode")

        when (requestCode) {
            8 -> {
                // Result of the project category selection
                if (resultCode != 0) {
                    val extras = data?.extras
                    val projectCategorySelectionId: String? = if (extras != null) extras.getString("SELECTED_PROJECT_CATEGORY_ID") else "0"

                    try {
                        val oldPassCode = parentActivity.getSelectedCategoryId()
                        parentActivity.saveSelectedCategoryId(projectCategorySelectionId ?: "0")

                        // If the id is empty or matches the value returned by getSelectedCategoryId, the
                        // current list is kept. It is reloaded locally, or fetched if nothing has
                        // loaded yet.
                        if (projectCategorySelectionId!!.isEmpty() || oldPassCode == projectCategorySelectionId) {
                            if (teamItems.size == 0) {
                                onRefresh()
                            } else {
                                setListData()
                            }
                        } else {
                            // For a changed id, the spinner is shown and categoryTeams is cleared.
                            // Id "0" then rebuilds from cached data, and any other id starts a
                            // fetch.
                            val swipeRefreshLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
                            swipeRefreshLayout.isRefreshing=true

                            TeamsCache.categoryTeams.clear()

                            if (projectCategorySelectionId == "0") {
                                setListData()
                            } else {
                                onRefresh()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in this handling is printed, and the list is left as it
                        // was.
                        e.printStackTrace()
                    }

                }
            }

            // 40 and 101 are the request codes that openProject uses when it starts
            // ProjectDetailsView for a result.
            40 -> setListData()
            // Only a 102 result is passed on. The parent activity then reports 102 itself and
            // finishes.
            101 -> if (resultCode == 102) {
                parentActivity.setResult(102)
                parentActivity.isExternalLaunch = true
                parentActivity.finish()
            }
            433 -> setListData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views point into the destroyed view hierarchy and must not be reused.
        clearFindViewByIdCache()
        // Its list's answers then pass it by (updateListData skips a page without an adapter); refreshTeamList builds a fresh one.
        adapter = null
    }


    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Open so that subclasses can change the lookup. A null result is stored and searched again on
     * the next call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearFindViewByIdCache() {
        viewCache?.clear()
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            ViewIds.project_main_layout -> {
                // The tag must hold the adapter position as an Int; the cast throws for any other
                // type.
                val pos: Int = v.tag as Int
                openProject(pos)
            }

        }
    }

    override fun onRefresh() {
        // A pull-to-refresh ends any search before the subclass fetches.
        searchActive = false
        fetchList()
    }

    private fun openProject(position: Int) {

        var album = adapter!!.getItem(position)
        album?.let { nnAlbum->
            val projectObj = TeamsCache.getProjectByKey(nnAlbum.key)
            if (projectObj != null) {
                val intent = Intent(parentActivity, ProjectDetailsView::class.java)
                intent.putExtra("projectId", nnAlbum.key)
                parentActivity.isExternalLaunch = true
                // The request code is 101 while the parent has a tempImportDocPath and 40
                // otherwise, which picks the onActivityResult branch.
                startActivityForResult(intent, if (parentActivity.tempImportDocPath != null)
                    101
                else
                    40)
            }
            else {
                // A key that is not a known project shows a not-authorized toast for admins. Other
                // users get the detail screen, using the teamsIndex entry when there is one.
                if (Engage.isAdmin || Engage.isAdmin) {
                    ToastUtil.showToast(context, getString(StringResourceIds.not_authorized), 0)
                }
                else {
                    if (TeamsCache.teamsIndex.find(nnAlbum.key) != null)
                        album = TeamsCache.teamsIndex.find(nnAlbum.key) as Project

                    val intent = Intent(context, ProjectDetailsView::class.java)
                    intent.putExtra("projectId", album!!.key)
                    parentActivity.isExternalLaunch = true

                    // Non-members also get a "join" extra set to isLocked. Both paths use
                    // startActivity, so no result comes back.
                    if (!album!!.isMember) {
                        intent.putExtra("join", album!!.isLocked)
                        startActivity(intent)
                    }
                    else
                        startActivity(intent)
                }
            }

            // Copies TeamsCache.teamsIndex into EngageCache when it holds the opened team.
            if (TeamsCache.teamsIndex.find(album!!.key) != null && !TeamsCache.teamsIndex.isEmpty()) {
                EngageCache.teamsIndex = TeamsCache.teamsIndex
            }
        }

    }

}
