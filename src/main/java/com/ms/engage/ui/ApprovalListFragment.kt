/*
 * Shows the approval list. It requests direct messages with code 521 for the first load and 522
 * for pull to refresh, both through ApiRequests. intercept turns each reply into a handler
 * message, and handleMessage answers it by rebuilding the list from FeedCache.queuedItems. Cached
 * replies and other codes go to the base class, and so do other handler messages. Views are found
 * through a per-fragment map that onDestroyView empties, so lookups made for an old view are
 * dropped when it is destroyed.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.FeedCache
import com.ms.engage.utils.ApiRequests
import java.util.ArrayList
import java.util.HashMap

class ApprovalListFragment : BaseDMFragment() {
    companion object {
        private lateinit var instance: ApprovalListFragment

        /**
         * Each call builds a new fragment and stores it in instance, so nothing is reused between
         * callers.
         */
        fun create(): ApprovalListFragment {
            instance = ApprovalListFragment()
            return instance
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null when the fragment has no activity. On an error for 521 or 522, any non-blank
     * body is posted first as a what=-1 message, then what=2 with arg2 4 follows. On success,
     * what=2 with arg2 3 and the request tag is posted, and initialized is cleared.
     */
    override fun intercept(it: Request2?): Response2? {
        if (activity != null) {
            val response2 = it!!.response
            // requestType carries the request code: 521 from loadData, 522 from onRefresh.
            val code = it.requestType
            if (response2.isFromCache) return response2
            if (response2.isError) {
                val response = response2.body
                when (code) {
                    521,522 -> {
                        if (response != null && response.trim { it <= ' ' }.toString().isNotEmpty()) {
                            val msg = handler.obtainMessage(-1, 0, 0, response)
                            handler.sendMessage(msg)
                        }
                        val msg = handler.obtainMessage(2, code, 4)
                        handler.sendMessage(msg)
                        return response2
                    }


                }
            } else {
                when (code) {
                    521,522 -> {
                        val msg = handler.obtainMessage(2, code, 3, it.tag)
                        handler.sendMessage(msg)

                        // Record whether the response data holds an empty feed list
                        if (response2.responseMap["data"]!=null && (response2.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] != null) {
                            loading = ((response2.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] as ArrayList<*>).size == 0
                        }
                        initialized = false
                        return response2
                    }


                }
            }
            // Only codes other than 521 and 522 reach this call, from either branch, because both
            // handled cases return early.
            super.intercept(it)
            return response2
        }
       return null
    }

    override fun handleMessage(message: Message) {
        if (message.what == 2) {
            when (message.arg1) {


                521,522 -> {

                    // Success (3) and error (4) both rebuild with clear=true, so an empty reply
                    // shows the empty state instead of requesting again. Any other arg2 falls
                    // through to the base handler.
                    if (message.arg2 == 3) {
                        setListData(true)

                        return
                    } else if (message.arg2 == 4) {
                        setListData(true)
                        return
                    }
                }
            }
        }
        super.handleMessage(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun findCachedView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        // On a detached fragment a miss returns null without caching. A missing id stores null, so
        // that id is looked up again next time.
        var v = viewCache!![resId]
        if (v == null) {
            v = view ?: return null
            v = v.findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }

    override fun setListData(clear: Boolean) {
        this.feeds.clear()
        if (FeedCache.queuedItems.size > 0)
            this.feeds.addAll(FeedCache.queuedItems)
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
        // Example: with queuedItems empty and clear=false, the progress bar shows and loadData
        // sends 521. With clear=true, the empty list goes straight to the adapter.
        if (this.feeds.isEmpty() && !clear) {
            findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            loadData()
        } else {
            findCachedView(ViewIds.progressBar)!!.visibility = View.GONE
            refreshAdapter()
        }
    }

    override fun onRefresh() {
        ApiRequests.getDirectMessages(this, context, 522)
    }

    override fun loadData() {
        ApiRequests.getDirectMessages(this, context, 521)
    }

    override fun initViews() {
        (findCachedView(ViewIds.emptyLabel) as TextView).setText(
            StringResourceIds.empty_approval_list_msg)
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

}
