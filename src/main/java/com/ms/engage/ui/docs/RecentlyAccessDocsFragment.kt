/*
 * Lists recently accessed documents held as the messages of the "RECENT" folder in
 * DocsCache.masterDocsList. Each fetch asks ApiRequests.loadFolder for docID, with no subfolder
 * branch. setListData shows the cached messages. When there are none and no load is pending, it
 * shows the loader and fetches, and the next call shows what arrived and clears the flag.
 */
package com.ms.engage.ui.docs

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.model.DocsCache
import com.ms.engage.model.MFolder
import com.ms.engage.R
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.hide
import com.ms.engage.widget.recycler.EmptyRecyclerView

class RecentlyAccessDocsFragment : BaseDocsFragment() {

    init {
        docID = "RECENT"
        rootDocID = docID

        // The placeholder keeps the cast in setListData from failing on an empty cache.
        if (DocsCache.masterDocsList[docID] == null) {
            DocsCache.masterDocsList[docID] = MFolder(docID, "RECENT", "true")
        }
    }

    override fun initUI() {
        view!!.findViewById<EmptyRecyclerView>(R.id.teamList).setEmptyView(view!!.findViewById<RelativeLayout>(R.id.offline_empty_list_layout))
        view!!.findViewById<ImageView>(R.id.offline_empty_img_view).setImageResource(R.drawable.recent_file_empty)
        view!!.findViewById<TextView>(R.id.offline_empty_text_view).hide()
        val emptyMsg = view!!.findViewById<TextView>(R.id.offline_empty_text_view2)
        emptyMsg.setText(String.format(getString(R.string.str_file_empty__msg), getString(R.string.str_recent)))
    }

    override fun fetchDocs() {
        if (!isAdded) return
        isLoadRequested = true
        // Unlike the all and pinned lists, this never takes the per-folder file request and always
        // asks for docID as a folder.
        ApiRequests.loadFolder(parentActivity, docID, context!!, 1)
    }

    override fun setListData(isChange: Boolean) {
        if (view != null) {
            val swipeLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeLayout.setRefreshing(false)
        }

        docsList.clear()
        val folder = DocsCache.masterDocsList[docID] as MFolder
        // Only messages are shown, and any folders or files in this cached MFolder are left out.
        val matchFilesList = folder.messages

        if (matchFilesList.isEmpty() && !isLoadRequested) {
            val loader = view?.findViewById<LinearLayout>(R.id.progressLarge)
            loader?.setVisibility(android.view.View.VISIBLE)
            fetchDocs()
        } else {
            val loader = view?.findViewById<LinearLayout>(R.id.progressLarge)
            loader?.setVisibility(android.view.View.GONE)
            docsList.addAll(matchFilesList)
            updateAdapter()
            isLoadRequested = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips clearing when create() has since made a newer instance.
        if (instance === this) instance = null
    }

    companion object {
        private var instance: RecentlyAccessDocsFragment? = null

        fun create(): RecentlyAccessDocsFragment {
            instance = RecentlyAccessDocsFragment()
            return instance as RecentlyAccessDocsFragment
        }
    }
}
