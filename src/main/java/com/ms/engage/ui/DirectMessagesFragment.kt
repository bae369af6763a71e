/*
 * Shows the direct-message inbox as a list filled from the shared feed cache. Network responses
 * for the inbox page (type 41) and its refresh (type 49) pass through intercept, which stores the
 * chats in the cache and posts a message to the handler. handleMessage then redraws the list
 * through setListData. Other request types and messages go to the base fragment. When setListData
 * runs for a live call and the cache is empty or was never loaded, it starts a page load, whose
 * response brings the flow back to intercept.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.model.FeedCache
import com.ms.engage.model.FeedItem
import com.ms.engage.model.GroupChat
import com.ms.engage.utils.ApiRequests

class DirectMessagesFragment : BaseDMFragment()    {
    companion object {
        /**
         * Holds the last fragment made by create; each call replaces it with a new one.
         */
        private lateinit var instance: DirectMessagesFragment
        fun create(): DirectMessagesFragment  {
            instance = DirectMessagesFragment()
            return instance
        }
    }

    override fun intercept(request: Request2?): Response2? {
        if (activity == null)
            return null

        val response = request!!.response
        val t = request.requestType
        // Responses served from the cache are returned untouched and never reach the base class.
        if (!response.fromCache) {
            if(response.isError) {
                val s = response.body
                if((t==41) || (t==49)) {
                    if (s != null) {
                        if (s.trim { it <= ' ' }.length > 0) {
                            // A non-blank error body is posted as message -1, which handleMessage
                            // leaves to the base class.
                            val response_msg = handler.obtainMessage(-1, 0, 0, s)
                            handler.sendMessage(response_msg)
                        }
                    }

                    // arg2 4 marks a failure and 3 a success; both make handleMessage redraw from
                    // the cache, so the spinner stops either way.
                    val msg = handler.obtainMessage(2, t, 4)
                    handler.sendMessage(msg)
                    return response
                }

            } else {
                when(t) {
                    41, 49-> {
                        // the page joins the inbox's messages (a refresh, 49, starts them again)
                        ((response.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let {
                            if (t == 49) FeedCache.getInstance().clearListForType(ArrayList(), 41)
                            // Only GroupChat entries are kept; any other item type in the page is
                            // dropped.
                            FeedCache.getInstance().upsertAllPosts(ArrayList<FeedItem>(it.filterIsInstance<GroupChat>()))
                            FeedCache.loaded = true
                        }
                        val msg = handler.obtainMessage(2, t, 3, request.tag)
                        handler.sendMessage(msg)

                        if (response.responseMap.get("data") != null && response.responseMap.get("data") != null) {
                            val contents = response.responseMap.get("data") as HashMap<*, *>
                            if (contents["FEED_LIST"] != null) {
                                val feedList = contents["FEED_LIST"] as ArrayList<*>
                                // loading becomes true only for an empty page: 0 items gives true,
                                // 20 gives false.
                                loading = feedList.size==0
                            }
                        }

                        initialized = false
                        return response
                    }
                }
            }

            // Reached only for request types other than 41 and 49, or for failed requests of other
            // types.
            super.intercept(request)
        }
        return response
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            2 -> {
                when(msg.arg1) {
                    41, 49-> {
                        when (msg.arg2) {
                            // Both outcomes return here without calling the base class.
                            3, 4 -> setListData(true)
                        }
                        return
                    }
                }
            }
        }

        super.handleMessage(msg)
    }

    override fun setListData(fromCache: Boolean) {
        feeds.clear()
        if (FeedCache.postItems.size > 0)
            feeds.addAll(FeedCache.postItems)

        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false

        // A live call with an empty cache, or with a cache that no successful response has filled,
        // shows the spinner and loads the first page.
        if (!fromCache && (feeds.isEmpty() || !FeedCache.loaded)) {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            loadData()
        } else {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.GONE
            refreshAdapter()
        }
    }

    override fun onRefresh() {
        ApiRequests.refreshDirectMessages(this)
    }

    override fun loadData() {
        ApiRequests.loadDirectMessagesPage(this)
    }

    override fun initViews() {
        view!!.findViewById<TextView>(R.id.emptyLabel).setText(R.string.empty_direct_msg)
    }
}
