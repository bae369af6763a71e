/*
 * Shows the all-posts feed from the shared FeedCache.reactionItems list and fetches it page by
 * page through ApiRequests.getAllPosts. fetchFeed sends a request with offset 0, and onLoadMore
 * sends one with the cached count as offset. intercept stores successful pages of request types
 * 486 and 487 in the cache and posts a what=2 message, which handleMessage turns into setListData.
 * loadingMore is set when a request goes out and is cleared only by a successful page. Views are
 * looked up through a per-fragment cache that is emptied when the view is destroyed.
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

class AllPostFragment : BasePostFragment2() {
    /**
     * The cached count is the offset, and loadingMore stops a second page request from going out
     * while one is pending.
     */
    override fun onLoadMore() {
        if (!loadingMore) {
            ApiRequests.getAllPosts(this, FeedCache.reactionItems.size)
            loadingMore = true
        }
    }

    /**
     * Returns the request's own response, or null when the fragment is detached. Cached responses
     * pass through untouched, and list updates go to handler instead of being done here.
     */
    override fun intercept(request: Request2?): Response2? =
        if (activity != null) request!!.response.apply {
                val responseCode = request.requestType
                if (!fromCache) {
                    if (isError) {
                        val responseBody = body
                        // A non-blank error body is sent first as a what=-1 message; arg2 4 then
                        // still redraws the list from whatever is cached.
                        if(responseCode == 486 || responseCode == 487) {
                            if (responseBody != null && responseBody.trim().isNotEmpty()) {
                                handler.sendMessage(handler.obtainMessage(-1, 0, 0, responseBody))
                            }

                            handler.sendMessage(
                                handler.obtainMessage(
                                    2,
                                    responseCode,
                                    4
                                )
                            )
                        }
                    } else {
                        if(responseCode == 486 || responseCode == 487) {
                            // The posts of this page go to the cache the list is read from.
                            ((responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let { feeds ->
                                if (responseCode == 486) FeedCache.reactionItems.clear()
                                // Entries may already be FeedItem objects, or raw maps that get
                                // wrapped in one. A 486 page empties the cache first and so
                                // replaces the list, while a 487 page appends to it.
                                feeds.forEach { FeedCache.getInstance().addToReactions(it as? FeedItem ?: FeedItem(it as HashMap<*, *>)) }
                            }
                            handler.sendMessage(
                                handler.obtainMessage(
                                    2,
                                    responseCode,
                                    3,
                                    request.tag
                                )
                            )
                            // refreshing is set only for a 487 page that carries FEED_LIST, and it
                            // becomes true when that list is empty.
                            if (responseCode == 487 && responseMap["data"] != null) {
                                (responseMap["data"] as HashMap<*, *>)["FEED_LIST"]
                                    ?.let { refreshing = (it as ArrayList<*>).isEmpty() }

                            }
                            loadingMore = false
                        }

                    }

                }
        } else null

    /**
     * Success (arg2 3) and error (arg2 4) both rebuild the list from the cache, but only while the
     * fragment has a view.
     */
    override fun handleMessage(msg: Message?) {
        if (msg!!.what == 2) {
            val responseCode = msg.arg1
            if(responseCode == 486 || responseCode == 487) {
                when (msg.arg2) {
                    3 -> {
                        if (view != null) setListData(true)
                    }
                    4 -> if (view != null) setListData(true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed layout, so the map is emptied and the next
        // lookups find the new views.
        clearViewCache()
    }


    companion object {
        private var instance: AllPostFragment? = null

        val newInstance: AllPostFragment
            get() {
                // Each read creates a new fragment and overwrites instance with it.
                instance = AllPostFragment()
                return instance as AllPostFragment
            }
    }



    override fun onResume() {
        super.onResume()
        Log.d("AllPostFragment", "onResume")
    }

    override fun onRefresh() {
        fetchFeed()
    }

    override fun fetchFeed() {
        ApiRequests.getAllPosts(this, 0)
        loadingMore = true
    }

    override fun setListData(fromAPI: Boolean) {

        // With an empty cache, setListData(false) fetches the feed, the answer calls
        // setListData(true), and an empty result then builds an empty list instead of fetching
        // again.
        feedsList.clear()

        if (FeedCache.reactionItems.size > 0)
            feedsList.addAll(FeedCache.reactionItems)

        val refreshView = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        refreshView.isRefreshing = false

        if (feedsList.isEmpty() && !fromAPI) {
            findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            fetchFeed()
            return
        }

        findCachedView(ViewIds.progressBar)!!.visibility = View.GONE
        buildListView()
    }

    private var viewCache: HashMap<Int, View?>? = null

	override fun clearViewCache() { viewCache?.clear() }

    // Looks views up in the fragment's root once and caches them by id
    override fun findCachedView(viewId: Int): View? {
        var x: View? = null
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // A cached view is returned directly. Otherwise the id is looked up in the current root
        // and the result is stored; a stored null is looked up again next time. With no root view,
        // null is returned and nothing is cached.
        viewCache!![viewId]?.let{
            x = it
        } ?: view?.let{
            x = it.findViewById(viewId)
            viewCache!![viewId] = x
            x
        }
        return x
    }
}
