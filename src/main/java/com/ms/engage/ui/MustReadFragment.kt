/*
 * Shows must-read posts as a paged list that grows as the user scrolls. fetchFeed asks for the
 * first page, and onLoadMore asks for the next one at an offset equal to the number of posts
 * already cached. loadingMore keeps a second request from starting while one is open. intercept
 * stores each page in the shared cache and posts a message, and handleMessage then redraws the
 * list from that cache through setListData.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.model.FeedCache
import com.ms.engage.model.FeedItem
import com.ms.engage.utils.ApiRequests

class MustReadFragment : BasePostFragment2() {
    companion object {
        private var instance: MustReadFragment? = null
        fun create(): MustReadFragment  {
            // The shared tab serves one screen at a time: one still in another screen's pager stays there.
            if (instance == null || instance!!.isAdded) {
                instance = MustReadFragment()
            }
            return instance!!
        }
    }

    override fun fetchFeed() {
        ApiRequests.loadMustReadPosts(this, 0)
        loadingMore = true
    }

    /**
     * With 20 posts cached, the next request starts at offset 20.
     */
    override fun onLoadMore() {
        if (!loadingMore) {
            ApiRequests.loadMustReadPosts(this, FeedCache.mutedItems.size)
            loadingMore = true
        }
    }

    /**
     * Nothing is passed to the base class's intercept; responses of other types are returned
     * untouched.
     */
    override fun intercept(request: Request2?): Response2? {
        if (activity == null)
            return null

        val response = request!!.response
        val requestCode = request.requestType
        if (!response.fromCache) {
            if(response.isError) {
                val body = response.body
                if((requestCode==493) || (requestCode==494)) {
                    if (body != null) {
                        if (body.trim { it <= ' ' }.length > 0) {
                            // A non-blank error body is posted as message -1, which this
                            // fragment's handleMessage ignores.
                            val response_msg = handler.obtainMessage(-1, 0, 0, body)
                            handler.sendMessage(response_msg)
                        }
                    }

                    // arg2 4 marks a failure and 3 a success; both redraw the list from the cache.
                    val msg = handler.obtainMessage(2, requestCode, 4)
                    handler.sendMessage(msg)
                }

            } else {
                when(requestCode) {
                    493, 494-> {
                        // The posts of this page go to the cache the list is read from.
                        ((response.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let { feeds ->
                            if (requestCode == 493) FeedCache.mutedItems.clear()
                            // A 493 response first empties the cached posts, while a 494 page only
                            // adds to them; entries that are not FeedItem objects are taken as
                            // maps and converted.
                            feeds.forEach { FeedCache.getInstance().addToMention(it as? FeedItem ?: FeedItem(it as HashMap<*, *>)) }
                        }
                        val msg = handler.obtainMessage(2, requestCode, 3, request.tag)
                        handler.sendMessage(msg)

                        if (requestCode == 494) {
                            if (response.responseMap.get("data") != null && response.responseMap.get("data") != null) {
                                val contents = response.responseMap.get("data") as HashMap<*, *>
                                if (contents["FEED_LIST"] != null) {
                                    val feedList = contents["FEED_LIST"] as ArrayList<*>
                                    // Only a 494 page sets refreshing, and it is true only when
                                    // that page is empty: 0 posts gives true.
                                    refreshing = feedList.size==0
                                }
                            }
                        }

                        // Cleared only after a successful 493 or 494 response, which lets
                        // onLoadMore send the next request.
                        loadingMore = false
                    }
                }
            }
        }
        return response
    }

    /**
     * Messages other than a 493 or 494 result are ignored, because the base class is never called.
     */
    override fun handleMessage(msg: Message?) {
        when (msg!!.what) {
            2 -> {

                when(msg.arg1) {
                    493, 494-> {
                        when (msg.arg2) {
                            3, 4 -> {
                                // The view may be gone by the time the message arrives.
                                if (view != null)
                                    setListData(true)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("MustReadFragment", "onResume")
    }

    override fun setListData(fromCache: Boolean) {
        feedsList.clear()

        if (FeedCache.mutedItems.size > 0)
            feedsList.addAll(FeedCache.mutedItems)

        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false

        // Only a live call with an empty cache fetches; a redraw after a response always builds
        // the list, even when it is empty.
        if (feedsList.isEmpty() && !fromCache) {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            fetchFeed()
        } else {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.GONE
            buildListView()
        }
    }

    override fun onRefresh() {
        fetchFeed()
    }

}
