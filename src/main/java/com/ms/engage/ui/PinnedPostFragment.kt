/*
 * Shows pinned posts held in FeedCache.hiddenItems, one page at a time. fetchFeed and onLoadMore
 * send requests through ApiRequests.loadPinnedPosts. intercept stores each returned page in the
 * cache and posts a handler message, and handleMessage rebuilds the list from the cache.
 * loadingMore is set when a request goes out and blocks further onLoadMore calls; it is cleared in
 * intercept after a successful 489 or 490 reply. A 489 reply replaces the cached posts, while a
 * 490 reply adds to them.
 */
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

class PinnedPostFragment : BasePostFragment2() {
    private var viewCache: HashMap<Int, View>? = null

    companion object {
        private var instance: PinnedPostFragment? = null

        fun create(): PinnedPostFragment {
            // Returns one shared instance. The first call creates it and later calls reuse it while it is in no screen.
            // The shared tab serves one screen at a time: one still in another screen's pager stays there.
            if (instance == null || instance!!.isAdded) {
                instance = PinnedPostFragment()
            }
            return instance as PinnedPostFragment
        }
    }

    /**
     * Starts from offset 0 and does not check loadingMore, so a refresh still goes out while a
     * page is loading.
     */
    override fun fetchFeed() {
        ApiRequests.loadPinnedPosts(this, 0)
        loadingMore = true
    }

    override fun onLoadMore() {
        if (!loadingMore) {
            // The offset is the number of posts already cached, so with 20 held the next page
            // starts at 20.
            ApiRequests.loadPinnedPosts(this, FeedCache.hiddenItems.size)
            loadingMore = true
        }
    }

    override fun intercept(it: Request2?): Response2? {
        if (activity != null) {
            val response2 = it!!.response
            // requestType carries the request code (489 or 490) used here and in
            // handleMessage.
            val code = it.requestType
            if (response2.isFromCache) return response2
            // An error posts any non-blank body as a what=-1 message, then what=2 with arg2 4.
            // loadingMore is left as it is.
            if (response2.isError) {
                val response = response2.body
                when (code) {
                    489, 490 -> {
                        if (response != null && response.trim { it <= ' ' }.toString().isNotEmpty()) {
                            val msg = handler.obtainMessage(-1, 0, 0, response)
                            handler.sendMessage(msg)
                        }
                        val msg: Message = handler.obtainMessage(2, code, 4)
                        handler.sendMessage(msg)
                    }
                }
            } else {

                when (code) {
                    489, 490 -> {
                        // The posts of this page go to the cache the list is read from.
                        ((response2.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let { feeds ->
                            if (code == 489) FeedCache.hiddenItems.clear()
                            // Items may already be FeedItem objects or raw maps; raw maps are
                            // wrapped in a new FeedItem.
                            feeds.forEach { FeedCache.getInstance().addToHidden(it as? FeedItem ?: FeedItem(it as HashMap<*, *>)) }
                        }
                        val msg: Message = handler.obtainMessage(2, code, 3, it.tag)
                        handler.sendMessage(msg)

                        // Record whether the response data holds an empty feed list
                        if (code == 490 && response2.responseMap["data"] != null) {
                            if (response2.responseMap["data"] != null && (response2.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] != null) {
                                // Only 490 replies update refreshing, so a 489 reply leaves it
                                // unchanged.
                                refreshing = ((response2.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] as ArrayList<*>).size == 0
                            }
                        }
                        loadingMore = false
                    }
                }
            }
            return response2
        }
        return null
    }

    /**
     * Only what=2 messages for 489 or 490 are handled; others are dropped without a base-class
     * call. The view check matters because setListData casts the cached swipe layout, which is
     * null once the view is gone.
     */
    override fun handleMessage(msg: Message?) {
        if (msg!!.what == 2) {
            when (msg.arg1) {
                489, 490 -> {
                    when {
                        msg.arg2 == 3 -> {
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
        clearViewCache()
    }

    override fun findCachedView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var v = viewCache!![resId]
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
        Log.d("PinnedPostFragment", "onResume")
    }

    /**
     * handleMessage passes clear=true for both outcomes, so an empty cache ends in an empty list
     * rather than a loop of fetches. Only clear=false with an empty cache shows the progress bar
     * and calls fetchFeed.
     */
    override fun setListData(clear: Boolean) {
        this.feedsList.clear()
        if (FeedCache.hiddenItems.size > 0)
            this.feedsList.addAll(FeedCache.hiddenItems)
        val swipeLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        swipeLayout.isRefreshing = false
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

    /**
     * Called from onDestroyView so lookups stored for the old view are not reused by the next one.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

}
