/*
 * Lists documents saved for offline use, taken from DocsCache.offlineDocs after a database read
 * rather than from the network. fetchDocs, reloadDocs and the empty case of setListData each start
 * loadDocsFromDB. That method fills the cache on a worker thread and signals
 * parentActivity.handler when it is done. setListData then copies the cached list into docsList
 * and refreshes the adapter. The empty-state view is attached in initUI and again in onStart.
 */
package com.ms.engage.ui.docs

import android.database.sqlite.SQLiteDatabase
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.model.EngageCache
import com.ms.engage.model.DocsCache
import com.ms.engage.R
import com.ms.engage.database.AdvancedDocumentsTable
import com.ms.engage.database.PulseDatabaseHelper
import com.ms.engage.database.SavedDocsTable
import com.ms.engage.utils.hide
import com.ms.engage.widget.recycler.EmptyRecyclerView

class OfflineDocsFragment : BaseDocsFragment() {

    init {
        isOffline = true
    }

    override fun initUI() {
        view!!.findViewById<EmptyRecyclerView>(R.id.teamList).setEmptyView(view!!.findViewById<RelativeLayout>(R.id.offline_empty_list_layout))
        view!!.findViewById<ImageView>(R.id.offline_empty_img_view).setImageResource(R.drawable.offline_file_empty)
        view!!.findViewById<TextView>(R.id.offline_empty_text_view).hide()
        val emptyMsg = view!!.findViewById<TextView>(R.id.offline_empty_text_view2)
        // The shared empty-text template gets the offline presence label as its argument.
        emptyMsg.setText(String.format(getString(R.string.str_file_empty__msg), getString(R.string.presence_offline)))
    }

    override fun onStart() {
        super.onStart()
        if (view != null) {
            // Reattaches the empty view on each start while the view exists. A start before the
            // view is created skips this.
            view!!.findViewById<EmptyRecyclerView>(R.id.teamList).setEmptyView(view!!.findViewById<RelativeLayout>(R.id.offline_empty_list_layout))
        }
    }

    override fun fetchDocs() {
        if (!isAdded) return
        isLoadRequested = true
        loadDocsFromDB()
    }

    override fun setListData(isChange: Boolean) {
        if (view != null) {
            val swipeLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeLayout.setRefreshing(false)
        }

        docsList.clear()
        val matchFilesList = DocsCache.offlineDocs

        // The flag is set here before loading, so a later call finds it set and shows the list
        // rather than reading the database again.
        if (matchFilesList.isEmpty() && !isLoadRequested) {
            val loader = view?.findViewById<LinearLayout>(R.id.progressLarge)
            loader?.setVisibility(android.view.View.VISIBLE)
            isLoadRequested = true
            loadDocsFromDB()
        } else {
            val loader = view?.findViewById<LinearLayout>(R.id.progressLarge)
            loader?.setVisibility(android.view.View.GONE)
            docsList.addAll(matchFilesList)
            updateAdapter()
        }
    }

    override fun reloadDocs() {
        // Reload always goes to the database and does not touch isLoadRequested.
        loadDocsFromDB()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Reads on a background thread under EngageCache.lock, so cache writers guarded by the same lock are
     * not interleaved. The result goes back through parentActivity.handler rather than through
     * views on this thread.
     */
    private fun loadDocsFromDB() {
        Thread {
            Log.d("OfflineDocsFragment", "loadDocsFromDB() : BEGIN")
            synchronized(EngageCache.lock) {
                var database: SQLiteDatabase? = null
                try {
                    database = PulseDatabaseHelper(parentActivity).readableDatabase
                    // The full document tree is read from AdvancedDocumentsTable only when the
                    // master cache is empty, after docsCache() is cleared. Saved documents are
                    // reloaded on every call.
                    if (DocsCache.masterDocsList.isEmpty()) {
                        DocsCache.docsCache().clear()
                        AdvancedDocumentsTable.loadDocumentsToCache(database)
                    }
                    SavedDocsTable.loadDocumentsToCache(database)

                    // Sent after both loads succeed. An exception prints the trace and sends the
                    // same message.
                    val message = parentActivity.handler.obtainMessage(1, -187, -187)
                    parentActivity.handler.sendMessage(message)
                    // This leaves the synchronized block early, and the finally clause still
                    // closes the database.
                    return@synchronized
                } catch (e: Exception) {
                    e.printStackTrace()
                    parentActivity.handler.sendMessage(parentActivity.handler.obtainMessage(1, -187, -187))
                } finally {
                    // The database is closed on both success and failure, still inside the lock.
                    database?.close()
                }
            }
        }.start()
        // This is logged on the calling thread right after the thread starts, so it comes before
        // the database work.
        Log.d("OfflineDocsFragment", "loadDocsFromDB() : END")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference only if it still points at this fragment.
        if (instance === this) instance = null
    }

    companion object {
        private var instance: OfflineDocsFragment? = null

        fun create(): OfflineDocsFragment {
            instance = OfflineDocsFragment()
            return instance as OfflineDocsFragment
        }
    }
}
