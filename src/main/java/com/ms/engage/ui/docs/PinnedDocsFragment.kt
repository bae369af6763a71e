/*
 * Lists the pinned folders and files kept under the "PINNED" entry of DocsCache.masterDocsList. It
 * follows the same cycle as the all-docs list. setListData copies the cached folders and files
 * into docsList and calls fetchDocs only when the list is empty and no load is pending. The next
 * call hides the loader and clears the flag. Unlike AllDocsFragment, the root request uses
 * ApiRequests.loadFolder with this id.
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

class PinnedDocsFragment : BaseDocsFragment() {

    init {
        docID = "PINNED"
        rootDocID = "PINNED"

        // Seeded so the cast in setListData finds an MFolder before the first response arrives.
        if (DocsCache.masterDocsList["PINNED"] == null) {
            DocsCache.masterDocsList["PINNED"] = MFolder("PINNED", docID, "true")
        }
    }

    override fun fetchDocs() {
        if (!isAdded) return
        isLoadRequested = true
        // Folders opened below the root load their files by id. At the root, or for "SHARED", the
        // pinned collection itself is requested.
        if (docID != rootDocID && !docID.equals("SHARED", ignoreCase = true)) {
            ApiRequests.loadFolderFiles(docID, parentActivity, context, 1)
        } else {
            ApiRequests.loadFolder(parentActivity, docID, context!!, 1)
        }
    }

    override fun initUI() {
        view!!.findViewById<EmptyRecyclerView>(R.id.teamList).setEmptyView(view!!.findViewById<RelativeLayout>(R.id.offline_empty_list_layout))
        view!!.findViewById<ImageView>(R.id.offline_empty_img_view).setImageResource(R.drawable.pinned_file_empty)
        view!!.findViewById<TextView>(R.id.offline_empty_text_view).hide()
        val emptyMsg = view!!.findViewById<TextView>(R.id.offline_empty_text_view2)
        // The empty-state text uses the shared template with the pinned label.
        emptyMsg.setText(String.format(getString(R.string.str_file_empty__msg), getString(R.string.str_my_pinned)))
    }

    override fun setListData(isChange: Boolean) {
        if (view != null) {
            val swipeLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeLayout.setRefreshing(false)
        }

        docsList.clear()
        val folder = DocsCache.masterDocsList[docID] as MFolder
        setDocsList(folder.folders, folder.files)

        // Without the flag, a fetch that returns nothing would start another fetch each time the
        // list is set.
        if (docsList.isEmpty() && !isLoadRequested) {
            val loader = view?.findViewById<LinearLayout>(R.id.progressLarge)
            loader?.setVisibility(android.view.View.VISIBLE)
            fetchDocs()
        } else {
            val loader = view?.findViewById<LinearLayout>(R.id.progressLarge)
            loader?.setVisibility(android.view.View.GONE)
            updateAdapter()
            isLoadRequested = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    companion object {
        private var instance: PinnedDocsFragment? = null

        fun create(): PinnedDocsFragment {
            instance = PinnedDocsFragment()
            return instance as PinnedDocsFragment
        }
    }
}
