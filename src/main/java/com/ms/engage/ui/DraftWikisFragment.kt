/*
 * Lists draft wikis stored as the subItems of a PostItem kept under AppConstants.mobileDraftsKey
 * in EngageCache.masterPostList. Construction makes sure that entry exists and points
 * EngageCache.draftList at it. loadWikiData and refresh fetch pages of 20 through
 * ApiRequests.fetchPostList with code 185. handleMessage rebuilds the list from draftList.subItems
 * via setListData. Views are looked up through an id cache that onDestroyView clears.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model.PostItem
import com.ms.engage.ui.wikis.BaseWikiFragment
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView
import java.util.HashMap

class DraftWikisFragment : BaseWikiFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        private var instance: DraftWikisFragment? = null

        /**
         * Each call builds a new fragment, which also reruns the init block.
         */
        fun newInstance(): DraftWikisFragment {
            instance = DraftWikisFragment()
            return instance as DraftWikisFragment
        }
    }

    init {

        // The placeholder drafts entry is created only when the key is missing. Its name stays
        // null if activityReference holds no activity.
        if (EngageCache.masterPostList[AppConstants.mobileDraftsKey] == null) {
            val draftPost = PostItem(AppConstants.mobileDraftsKey)
            draftPost.name = BaseActivity.activityReference.get()?.getString(StringResourceIds.str_dm_draft_list)
            draftPost.summary = "0"
            draftPost.allowShare = true
            draftPost.kind = 5
            EngageCache.masterPostList[draftPost.key] = draftPost
        }
        // Reassigned on every construction, so draftList always refers to whatever masterPostList
        // holds under the drafts key.
        EngageCache.draftList = EngageCache.masterPostList[AppConstants.mobileDraftsKey]

    }
    override fun loadWikiData() {
        // Runs only when isAdded is true. The offset is the number of items already held, with a page
        // size of 20. For example, 40 items requests items 40 to 59.
        if (isAdded) {
            ApiRequests.fetchPostList(
                    parentActivity,
                    AppConstants.mobileDraftsKey,
                    "",
                    context,
                    185,
                    EngageCache.draftList.subItems.size,
                    20,
                    false)
        }
    }

    override fun setupRecyclerView() {
        val emptyView = this.findCachedView(ViewIds.emptyView) as TextView
        // Builds the empty text by formatting the no-available pattern with the wikis string.
        emptyView.text = String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_wikis))

    }

    override fun onWikiViewCreated() {
        // Points the recycler's empty view at the offline layout, then sets that layout's image
        // and text.
        val recyclerView = this.findCachedView(ViewIds.wikiRecycler) as SwipeMenuRecyclerView
        recyclerView.setEmptyView(this.findCachedView(ViewIds.offline_empty_list_layout) as RelativeLayout)
        val errImtView = this.findCachedView(ViewIds.offline_empty_img_view) as ImageView
        errImtView.setImageResource(R.drawable.draft_wiki_empty)
        val txtView = this.findCachedView(ViewIds.offline_empty_text_view) as TextView
        txtView.text = getString(StringResourceIds.str_draft_post_empty_msg)
    }

    override fun handleMessage(message: Message) {
        // Every message first rebuilds the list with true, so it is redrawn before the 185 check.
        setListData(true)
        if (1 == message.what && message.arg1 == 185) {
            if (message.arg2 == 4) {
                // On an error, obj is shown as a toast, so it must be non-null.
                ToastUtil.showToast(parentActivity, message.obj.toString(), 0)
            } else {

                initialized = false
                if (message.obj != null) {
                    // obj is cast to Int: 0 sets loaded to true and 12 sets it to false. A null
                    // obj leaves loaded unchanged.
                    loaded = (message.obj as Int) == 0
                }
                // false here lets setListData call loadWikiData again when the list is still empty
                // and isLoaded is false.
                setListData(false)
            }
        } else {
            super.handleMessage(message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * A missed id is looked up in view and stored. When view returns null, nothing is cached and
     * null is returned.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache!![id]
        if (view == null) {
            // Returns null and caches nothing while the fragment has no layout.
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * list is refilled from draftList.subItems each time. A fetch starts only when the list is
     * empty, the call is not in progress, and isLoaded is false; otherwise the progress bar hides
     * and updateList runs.
     */
    override fun setListData(isFragmentInProgress: Boolean) {
        list.clear()
        val item = EngageCache.draftList
        if (item != null && item.subItems.isNotEmpty())
            list.addAll(item.subItems)

        val swipeRefreshLayout = this.findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false

        if (list.isEmpty() && !isFragmentInProgress && !isLoaded) {
            this.findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            loadWikiData()
        } else {
            this.findCachedView(ViewIds.progressBar)!!.visibility = View.GONE
            updateList()
        }
    }
    override fun refresh() {
        // Same request as loadWikiData but from offset 0, and without the isAdded check.
        ApiRequests.fetchPostList(
                parentActivity,
                AppConstants.mobileDraftsKey,
                "",
                context,
                185,
                0, 20, false)
    }

    override fun clearViewCache() {
        // Drops the cached views but keeps the map.
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

}
