package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import app.network.Request2
import app.network.Response2
import com.ms.engage.ViewIds
import com.ms.engage.model.FeedCache
import com.ms.engage.model.FeedItem
import com.ms.engage.utils.ApiRequests
import java.util.ArrayList
import java.util.HashMap

class AnnounceFragment : BasePostFragment2() {
    private var viewCache: HashMap<Int, View>? = null

    companion object {
        private var instance: AnnounceFragment? = null

        /**
         * Returns one shared instance. The first call creates it and later calls reuse it while it is in no screen, so
         * state held in fields carries over between callers.
         */
        fun create(): AnnounceFragment {
            // The shared tab serves one screen at a time: one still in another screen's pager stays there.
            if (instance == null || instance!!.isAdded) {
                instance = AnnounceFragment()
            }
            return instance as AnnounceFragment
        }
    }

    override fun fetchFeed() {
        // Always reloads from offset 0. Setting loadingMore stops loadIfEmpty from sending an
        // overlapping request.
        ApiRequests.loadAnnouncements(this, 0)
        loadingMore = true
    }

    override fun onLoadMore() {
        if (!loadingMore) {
            // The offset is the number of cached items, so with 20 flagged items the next request
            // starts at 20.
            ApiRequests.loadAnnouncements(this, FeedCache.flaggedItems.size)
            loadingMore = true
        }
    }

    override fun intercept(it: Request2?): Response2? {
        if (activity != null) {
            val response2 = it!!.response
            // The request's requestType carries the request code (491 or 492) that both this
            // method and handleMessage switch on.
            val code = it.requestType
            // Cached responses are returned without posting a message, so they never rebuild the
            // list.
            if (response2.isFromCache) return response2
            if (response2.isError) {
                val response = response2.body
                when (code) {
                    491, 492 -> {
                        if (response != null && response.trim { it <= ' ' }.toString().isNotEmpty()) {
                            // This is posted before the what=2 message, so the handler receives
                            // the raw body first.
                            val msg = handler.obtainMessage(-1, 0, 0, response)
                            handler.sendMessage(msg)
                        }
                        val msg: Message = handler.obtainMessage(2, code, 4)
                        handler.sendMessage(msg)
                    }
                }
            } else {

                when (code) {
                    491, 492 -> {
                        // The posts of this page go to the cache the list is read from.
                        ((response2.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let { feeds ->
                            if (code == 491) FeedCache.flaggedItems.clear()
                            feeds.forEach { FeedCache.getInstance().addToFlagged(it as? FeedItem ?: FeedItem(it as HashMap<*, *>)) }
                        }
                        val msg: Message = handler.obtainMessage(2, code, 3, it.tag)
                        handler.sendMessage(msg)

                        // Record whether the response data holds an empty feed list
                        if (code == 492 && response2.responseMap["data"] != null) {
                            if (response2.responseMap["data"] != null && (response2.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] != null) {
                                refreshing = ((response2.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] as ArrayList<*>).size == 0
                            }
                        }
                    }
                }
                // Cleared for any failed response, whatever its code.
                loadingMore = false
            }
            return response2
        }
        return null
    }

    override fun handleMessage(msg: Message?) {
        if (msg!!.what == 2) {
            when (msg.arg1) {
                491, 492 -> {
                    when {
                        msg.arg2 == 3 -> {
                            // Answer (3) and error (4) both rebuild with clear=true, so neither
                            // one starts another fetch. Both are skipped once the view is gone.
                            if (view != null)
                                setListData(true)
                        }
                        msg.arg2 == 4 -> {
                            if (view != null)
                                 setListData(true)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned after the view
        // is recreated.
        clearViewCache()
    }

    override fun findCachedView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var v = viewCache!![resId]
        // A stored null counts as a miss and is looked up again. Without a view, null is returned
        // and nothing is cached.
        if (v == null) {
            v = view
                    ?: return null
            v = v.findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }

    override fun onResume() {
        super.onResume()
        Log.d("AnnounceFragment", "onResume")
    }

    override fun setListData(clear: Boolean) {
        this.feedsList.clear()
        if (FeedCache.flaggedItems.size > 0)
            this.feedsList.addAll(FeedCache.flaggedItems)
        val swipeLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        swipeLayout.isRefreshing = false
        // Fetches only when the list is empty and clear is false. With clear=true an empty list is
        // shown rather than looping into another request.
        if (this.feedsList.isEmpty() && !clear) {
            findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            fetchFeed()
        } else {
            findCachedView(ViewIds.progressBar)!!.visibility = View.GONE
            buildListView()
        }
    }

    override fun onRefresh() {
        fetchFeed()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

}
