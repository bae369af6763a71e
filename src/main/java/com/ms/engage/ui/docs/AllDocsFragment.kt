/*
 * Lists the cached folders and files under id "0" and fetches them through ApiRequests when the
 * cache is empty. setListData drives the cycle: an empty list with no pending load calls
 * fetchDocs, which sets isLoadRequested. The next call then hides the loader and clears the flag.
 */
package com.ms.engage.ui.docs

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.LinearLayout
import com.ms.engage.model.DocsCache
import com.ms.engage.model.MFolder
import com.ms.engage.R
import com.ms.engage.utils.ApiRequests

class AllDocsFragment : BaseDocsFragment() {

    init {
        docID = "0"
        rootDocID = docID

        // Seeding the entry keeps the non-null MFolder cast in setListData from failing before any
        // load.
        if (DocsCache.masterDocsList[docID] == null) {
            DocsCache.masterDocsList[docID] = MFolder(docID, "0", "true")
        }
    }

    override fun initUI() {
    }

    override fun fetchDocs() {
        if (!isAdded) return
        isLoadRequested = true
        // Any id other than the root or "SHARED" loads that one folder's files. The root and
        // "SHARED" reload the full folder list.
        if (docID != rootDocID && !docID.equals("SHARED", ignoreCase = true)) {
            ApiRequests.loadFolderFiles(docID, parentActivity, context, 1)
        } else {
            ApiRequests.loadFolders(parentActivity, context!!)
        }
    }

    override fun setListData(isChange: Boolean) {
        if (view != null) {
            val swipeLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeLayout.setRefreshing(false)
        }

        docsList.clear()
        val folder = DocsCache.masterDocsList[docID] as MFolder
        setDocsList(folder.folders, folder.files)

        // The flag stops a refetch loop: if a fetch returns nothing, the next call shows the empty
        // list instead of fetching again.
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
        updateSearchBoxVisibility()
    }

    override fun onResume() {
        super.onResume()
        updateSearchBoxVisibility()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps an older fragment's destroy from clearing a newer instance made
        // by create().
        if (instance === this) instance = null
    }

    companion object {
        private var instance: AllDocsFragment? = null

        fun create(): AllDocsFragment {
            instance = AllDocsFragment()
            return instance as AllDocsFragment
        }
    }
}
