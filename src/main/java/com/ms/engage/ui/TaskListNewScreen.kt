package com.ms.engage.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.ViewIds
import com.ms.engage.callback.MapResultCallback
import com.ms.engage.model.TaskCache
import com.ms.engage.model.TeamsCache
import com.ms.engage.utils.AppConstants
import com.ms.engage.widget.DeepLinkHandler
import com.ms.engage.widget.HeaderBarManager
import java.util.HashMap

/**
 * The task list with one tab a bucket: pending tasks, tasks the user delegated and completed
 * tasks, all of one project when opened with "project_id". The fragments ask the screen for the
 * sort order, report their counts for the tab titles and hand clicks back here.
 */
open class TaskListNewScreen : ProjectBaseActivity(), MapResultCallback {

    /** Sort order of the lists, read by the fragments when they build a list. */
    @JvmField
    var sortMode = 0

    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private val fragments = ArrayList<TaskListFragment2>()
    private val tabLabels = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        projectId = intent.getStringExtra("project_id") ?: ""
        if (intent.hasExtra("from_side_navigation") || BaseActivity.isBottomNavigation) {
            setupMenuDrawer(R.layout.task_list_new_screen)
        } else {
            setContentLayout(R.layout.task_list_new_screen)
        }

        val toolbar = findViewById<Toolbar>(ViewIds.headerBar)
        headerBar = HeaderBarManager(this, toolbar)
        val title = intent.getStringExtra("hName")
        headerBar.setHeaderTitle(if (title.isNullOrEmpty()) TaskCache.pluralLabel else title, this, true)

        fragments.add(PendingTasksFragment())
        tabLabels.add(AppConstants.pendingPrefix + TaskCache.pluralLabel)
        fragments.add(TaskListFragment())
        tabLabels.add(AppConstants.delegatedPrefix + TaskCache.pluralLabel)
        fragments.add(CompletedTasksFragment())
        tabLabels.add(AppConstants.completedPrefix + TaskCache.pluralLabel)
        for (fragment in fragments) {
            fragment.setProjectId(projectId, false)
        }

        viewPager = findViewById(ViewIds.viewpager)
        viewPager!!.offscreenPageLimit = fragments.size
        viewPager!!.adapter = TaskPagerAdapter(supportFragmentManager)
        tabLayout = findViewById(ViewIds.tabs)
        tabLayout!!.setupWithViewPager(viewPager)

        findViewById<View>(ViewIds.compose_btn).setOnClickListener(this)
    }

    /** Makes this screen the current one again, before it starts a task's details. */
    fun ensureActivityRef() {
        intercept(this)
    }

    /** Shows the list at the given position (0 pending, 1 delegated, 2 completed). */
    fun selectListPosition(position: Int) {
        if (position >= 0 && position < fragments.size) {
            viewPager?.currentItem = position
        }
    }

    /** Shows each list's count in its tab's title (the list that reports its count may be off screen). */
    fun getTabIcon(count: Int) {
        fragments.forEachIndexed { position, fragment ->
            val shown = (fragment.view?.findViewById<RecyclerView>(ViewIds.taskListView)?.adapter as? TaskNewAdapter)?.items?.size
            if (shown != null) tabLayout?.getTabAt(position)?.text = tabLabels[position] + " (" + shown + ")"
        }
    }

    /** Marks the project's tasks as read once its list has been seen empty. */
    fun markTaskRead() {
        val project = TeamsCache.getTeam(projectId)
        if (project != null) {
            project.isTaskRead = true
        }
        bottomNavAdapter?.notifyDataSetChanged()
    }

    /** Push messages reach this screen while its lists are shown. */
    fun registerPushCallback(callback: MapResultCallback) {
        setMessageListener(callback)
    }

    override fun onMapResult(map: HashMap<*, *>?) {
        val current = getCurrentFragment()
        if (current?.view != null) {
            current.resetList()
        }
    }

    override fun intercept(transaction: Request2): Response2 {
        val response = super.intercept(transaction)
        // Server-side search results (326) go to the list that asked for them.
        if (transaction.requestType == 326) {
            val current = getCurrentFragment()
            if (current?.view != null) {
                return current.intercept(transaction)
            }
        }
        return response
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.task_container) {
            val tag = v?.tag
            if (tag is String && tag.trim().isNotEmpty()) {
                DeepLinkHandler(this, Intent(Intent.ACTION_VIEW, Uri.parse(tag.trim()))).handleLink()
            }
        } else if (id == ViewIds.compose_btn) {
            ensureActivityRef()
            val intent = Intent(this, AdvancedTaskDetails::class.java)
            if (projectId.trim().isNotEmpty()) {
                intent.putExtra("createTaskForProjectID", projectId)
            }
            isExternalLaunch = true
            startActivityForResult(intent, 1)
        } else {
            super.onClick(v)
        }
    }

    /** Results of the task details (request 1) go to each list: a task completed leaves Pending for Completed. */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    private fun getCurrentFragment(): TaskListFragment2? {
        val pager = viewPager ?: return null
        return if (fragments.isEmpty()) null else fragments[pager.currentItem]
    }

    private inner class TaskPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (fragment is TaskListFragment2 && fragment !== fragments[position]) {
                fragment.setProjectId(projectId, false)
                fragments[position] = fragment
            }
            return fragment
        }

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = tabLabels[position]
    }
}
