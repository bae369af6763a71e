/*
 * Base fragment for one tab of TaskListNewScreen: it shows tasks in a recycler view with swipe
 * refresh, and subclasses fetch them through requestTasks and resetList. Results come back through
 * intercept, which posts message what 1, with arg1 set to the request type and arg2 set to 3 on
 * success or 4 on error, to mHandler; handleMessage forwards it to onMessageReceived for
 * subclasses to handle. The endReached and loadingMore flags gate paging, and projectId limits
 * both requests and sorting. onCreate must run before intercept, and onCreateView must run before
 * onActivityCreated or openTaskBucket, because those use mHandler and screenRef.
 */
package com.ms.engage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.network.Interceptor2
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.ViewIds
import com.ms.engage.callback.MessageHandlerCallback
import com.ms.engage.communication.PushService
import com.ms.engage.model.FeedEntry
import com.ms.engage.model.TaskCache
import com.ms.engage.model.TeamsCache
import com.ms.engage.network.MessageHandler
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.recycler.DividerItemDecoration
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Vector

/**
 * Subclasses supply listType, which becomes the adapter's bucket, and fill the list by calling
 * buildTaskList or populateTasks.
 */
abstract class TaskListFragment2 : Fragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener, Interceptor2, MessageHandlerCallback {
    private var parentActivity: TaskListNewScreen? = null
    private var adapter: TaskNewAdapter? = null
    lateinit var mHandler: MessageHandler
    /**
     * onLoadMore does nothing while this is true; onRefresh clears it, and subclasses set it
     * through setEndReached or the two property aliases.
     */
    private var endReached: Boolean = false
    /**
     * Only onLoadMore sets this to true, and no code in this class clears it, so whoever handles
     * the page answer must reset it or paging stops.
     */
    private var loadingMore: Boolean = false
    @JvmField protected var screenRef: WeakReference<TaskListFragment2>? = null
    /**
     * Keyed by view id; onDestroyView empties it so views from a destroyed root are not handed out
     * again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    @JvmField protected var projectId = ""
    private var hasMore = true
    /** The id of the first request sent since the list was last cleared; older requests' answers are stale. */
    @JvmField protected var clearedAt = 0

    abstract val listType: String?

    /** The host screen and the list's state under the names the task lists use. */
    val parentScreen: TaskListNewScreen? get() = parentActivity
    val baseActivity: TaskListNewScreen? get() = parentActivity
    val fragmentReference: WeakReference<TaskListFragment2>? get() = screenRef
    val handler: MessageHandler get() = mHandler
    var isEndReached: Boolean
        get() = endReached
        /**
         * Renamed for the JVM because the default setter name would clash with the explicit
         * setEndReached(Boolean) method below.
         */
        @JvmName("setEndReachedFlag") set(value) { endReached = value }
    var hasReachedEnd: Boolean
        get() = endReached
        set(value) { endReached = value }
    var isLoadingMore: Boolean
        get() = loadingMore
        /**
         * Renamed for the same reason: setLoadingMore(Boolean) is declared explicitly.
         */
        @JvmName("setLoadingMoreFlag") set(value) { loadingMore = value }
    var isLoading: Boolean
        get() = loadingMore
        set(value) { loadingMore = value }

    /** Adds the tasks of a bucket answer ({"task": [{id, name, description, status}]}) to the list that shows the bucket. */
    protected fun readTasks(list: Vector<FeedEntry>, data: Any?) {
        ((data as? HashMap<*, *>)?.get("task") as? ArrayList<*>).orEmpty().forEach {
            // An element that is not a map throws ClassCastException and stops the loop.
            val m = it as HashMap<*, *>
            // A missing id or name becomes the text "null" through string concatenation, while a
            // missing description becomes empty.
            val entry = FeedEntry("" + m["id"], false, false, 0, "", "" + m["name"], (m["description"] ?: "").toString(), "", "", "", null)
            entry.id = "" + m["id"]
            entry.title = "" + m["name"]
            // The task's status is kept in the entry's comment field.
            entry.comment = (m["status"] ?: "").toString()
            TaskCache.tasksById[entry.id] = entry
            // The cache always takes the newest entry, but the list keeps the first one with that
            // id; a second answer holding id 7 updates TaskCache without adding a duplicate row.
            if (list.none { e -> e.id == entry.id }) list.add(entry)
        }
    }

    /** Shows the given tasks as the list. */
    protected fun populateTasks(items: Vector<FeedEntry>?) = buildTaskList(items)

    /** First fill of the list once the views exist. */
    open fun setupViews() {
        resetList()
    }

    open fun findCachedView(id: Int): View? = getViewById(id)

    /**
     * Sorts by the host's sortMode, also passing whether a project is set, then hands the adapter
     * a fresh copy; a null items argument throws here.
     */
    protected fun buildTaskList(items: Vector<FeedEntry>?, loadmore: Boolean = false) {
        val sortMode = parentActivity!!.sortMode
        TaskCache.sortTasks(items, sortMode, projectId.isNotEmpty())

        if (adapter != null) {
            adapter!!.items = items!!.toList()
            adapter!!.notifyDataSetChanged()
        } else {
            adapter = TaskNewAdapter(items!!.toList(), this, this, parentActivity!!)
            adapter!!.bucket = listType ?: ""
            adapter!!.projectId = projectId
            (getViewById(ViewIds.taskListView) as EmptyRecyclerView).adapter = adapter
        }

        val taskCount = items.size
        parentActivity!!.getTabIcon(taskCount)

        // For example, 20 items with endReached false and loadmore false give true; an empty list,
        // a reached end or any loadmore call gives false.
        hasMore = !(items.isEmpty() || endReached || loadmore)

        if (getViewById(ViewIds.progressloader) as ProgressBar? != null) (getViewById(ViewIds.progressloader) as ProgressBar).setVisibility(View.GONE)

        adapter!!.hasMore = hasMore

        // An empty list for a team whose tasks are unread asks the host to mark them read.
        if (items.isEmpty()) {
            val projectObject = TeamsCache.getTeam(projectId)
            if (projectObject != null) {
                if (!projectObject.isTaskRead) {
                    parentActivity!!.markTaskRead()
                }
            }
        } else {
            val container = parentActivity!!.findViewById<View>(ViewIds.container)
            // When there are tasks, the host's container view is hidden.
            if (container.getVisibility() == View.VISIBLE) parentActivity!!.findViewById<View>(ViewIds.container).setVisibility(View.GONE)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (getViewById(ViewIds.taskListView) as EmptyRecyclerView).setVisibility(View.VISIBLE)
        (getViewById(ViewIds.taskListView) as EmptyRecyclerView).setLayoutManager(LinearLayoutManager(activity))
        (getViewById(ViewIds.taskListView) as EmptyRecyclerView).setEmptyView(getViewById(ViewIds.tasks_empty_label) as TextView?)

        (getViewById(ViewIds.taskListView) as EmptyRecyclerView).addItemDecoration(DividerItemDecoration(this.activity!!))

        // Also set in onAttach; this cast yields null if the fragment has no activity.
        parentActivity = activity as TaskListNewScreen?

        val refreshLayout = getViewById(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout?
        refreshLayout!!.setOnRefreshListener(screenRef!!.get())
        // The refresh listener is this fragment itself, through screenRef, which onCreateView set.
        EngageUiUtils.styleSwipeRefresh(refreshLayout, this.activity)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here so that intercept, which can run once requests go out, has a handler to
        // post to.
        mHandler = MessageHandler(context, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    /** Looks a view up by id, caching it; null while there is no root view. */
    open fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var view = viewCache!![id]

        if (view == null) {
            // Without a root view nothing is cached, so the lookup is retried after the view is
            // created.
            val root = this.view ?: return null
            view = root.findViewById<View>(id)

            viewCache!![id] = view
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            // The list is rebuilt on every resume, not only on the first one.
            resetList()
        }
        if (PushService.isRunning) {
            parentActivity!!.registerPushCallback(parentActivity!!)
        }
    }

    open fun onMessageReceived(message: Message) {
    }

    override fun handleMessage(message: Message) = onMessageReceived(message)

    override fun onLoadMore() {
        if (!loadingMore && !endReached) {
            loadingMore = true

            // Integer division gives the next page number; with 45 items and a limit of 20 this is
            // 45 / 20 + 1 = 3.
            val currentPage = adapter!!.items.size / AppConstants.DEFAULT_LIMIT + 1
            requestTasks(currentPage, true, AppConstants.DEFAULT_LIMIT)
        }
    }

    override fun onRefresh() {
        Log.d("TaskCompletedList", "onRefresh :: ")
        endReached = false

        adapter?.hasMore = true

        // Refresh reloads page 1 with at least as many tasks as are shown now, so 45 shown with a
        // limit of 20 requests 45.
        var limit = adapter?.items?.size ?: 0
        if (limit < AppConstants.DEFAULT_LIMIT) {
            limit = AppConstants.DEFAULT_LIMIT
        }
        requestTasks(1, true, limit)
    }

    override fun onClick(v: View) {
        parentActivity!!.onClick(v)
    }

    fun filterTasks(s: CharSequence) {
        if (adapter != null) {
            if (s.isNotEmpty()) {
                // Load-more is turned off while a filter query is active; an empty query rebuilds
                // the list through resetList.
                adapter!!.hasMore = false
                adapter!!.filter.filter(s)
            } else {
                resetList()
            }
        }
    }

    open fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before any view exists because onActivityCreated and openTaskBucket dereference it.
        screenRef = WeakReference<TaskListFragment2>(this)
        val taskList = inflater.inflate(R.layout.tasklist_new_layout, container, false) as LinearLayout
        return taskList
    }

    open fun loadList() = resetList()

    abstract fun resetList()

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    override fun onAttach(mContext: Context?) {
        super.onAttach(mContext)
        if (mContext is TaskListNewScreen) {
            parentActivity = mContext
        }
    }

    fun getScreenRef(): WeakReference<TaskListFragment2>? {
        return screenRef
    }

    fun getParentActivity(): TaskListNewScreen? {
        return parentActivity
    }

    fun setProjectId(projID: String, fromUI: Boolean) {
        // TaskCache groups are cleared before the project changes; reloadProjects uses this with
        // the same id only to clear them.
        TaskCache.resetGroups()
        this.projectId = projID
    }

    fun getProjectId(): String {
        return projectId
    }

    override fun intercept(transaction: Request2): Response2 {
        val response = transaction.response
        // Responses already consumed post no message.
        if (!response.isConsumed) {
            if (response.isError) {
                mHandler.sendMessage(mHandler.obtainMessage(1, transaction.requestType, 4))
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(1, transaction.requestType, 3))
            }
        }
        return response
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Refreshes only on request code 1 with RESULT_OK and a true refreshRequired extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.extras != null && data.extras!!.containsKey("refreshRequired")) {
                if (data.extras!!.getBoolean("refreshRequired")) {
                    onRefresh()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    abstract fun requestTasks(page: Int, loadmore: Boolean, limit: Int)

    /** Requests the tasks of a bucket, limited to the current project when one is set. */
    fun openTaskBucket(type: Int, bucket: String, fromDateTime: Int, token: Int) {
        EngageUtils.setUrls()
        // An empty projectId requests the tasks of every project; otherwise the project id is
        // added to the request.
        if (projectId.isEmpty()) {
            ApiRequests.getTasks(screenRef!!.get(), type, bucket, fromDateTime, token)
        } else {
            ApiRequests.getTasks(screenRef!!.get(), type, bucket, fromDateTime, projectId, token)
        }
    }

    fun reloadProjects() {
        setProjectId(projectId, true)
    }

    /**
     * Copies the vector element by element into a new ArrayList, so the adapter does not hold the
     * caller's vector.
     */
    private fun Vector<FeedEntry>.toList(): ArrayList<FeedEntry> {
        val tasks = ArrayList<FeedEntry>()

        val vSize = this.size
        for (i in 0 until vSize) {
            tasks.add(this.elementAt(i))
        }
        return tasks
    }
}
