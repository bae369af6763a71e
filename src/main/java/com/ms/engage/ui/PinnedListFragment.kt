/*
 * Shows the pinned feed list. loadData and onRefresh start requests of type 337 and 338, and
 * intercept takes their responses, merges the feed items into FeedCache.seenItems and posts a
 * message with what 2. handleMessage turns that message into setListData(true), which copies
 * seenItems into feeds and refreshes the adapter. Other request types and messages go to the base
 * class. findCachedView keeps a map from view id to view, and onDestroyView empties it so later
 * lookups don't return views of the old hierarchy.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.model.FeedCache
import com.ms.engage.model.FeedItem
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.utils.ApiRequests
import java.util.HashMap

class PinnedListFragment : BaseDMFragment() {
    private var viewCache: MutableMap<Int, View?>? = null

    // Request types 337 (load) and 338 (load more) are handled here, all others by the base class
    override fun intercept(chain: Request2?): Response2? {
        // With no attached activity the response is dropped and null returned, so no handler
        // messages are sent and the cache is not changed.
        if (activity == null) {
            return null
        }
        val response = chain!!.response
        val what = chain!!.requestType
        // Responses served from cache skip all handling below, including the base class, and are
        // returned unchanged.
        if (!response.fromCache) {
            if (response.isError) {
                val responseBuffer = response.body
                when (what) {
                    337, 338 -> {
                        // Finds the first character with a code above 32, so a body made only of
                        // spaces, newlines or control characters, such as "\n  ", sends no error
                        // text.
                        var i = 0
                        if (responseBuffer != null) {
                            while (i < responseBuffer.length) {
                                // Skip leading whitespace and control characters
                                if (responseBuffer[i].code > 32) break
                                i++
                            }
                            if (responseBuffer.subSequence(i, responseBuffer.length)
                                        .toString().length > 0
                            ) {
                                var message: Message? = handler.obtainMessage(-1, 0, 0, responseBuffer)
                                handler.sendMessage((message)!!)
                            }
                        }

                        // The status message is sent for every 337 or 338 error, with or without a
                        // body, so the list is rebuilt either way.
                        var message = handler.obtainMessage(2, what, 4)
                        handler.sendMessage((message)!!)
                        return response
                    }
                }
            } else {
                when (what) {
                    337, 338 -> {
                        // the page joins the pinned messages (a refresh, 338, starts them again)
                        ((response.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let {
                            // For type 338 the stored items of type 337 are cleared before the new
                            // page is merged, and entries that are not FeedItem are filtered out
                            // before addAllUnique.
                            if (what == 338) FeedCache.getInstance().clearListForType(ArrayList(), 337)
                            FeedCache.getInstance().addAllUnique(ArrayList<FeedItem>(it.filterIsInstance<FeedItem>()), FeedCache.seenItems)
                        }
                        var message: Message? = handler.obtainMessage(2, what, 3, chain!!.tag)
                        handler.sendMessage((message)!!)

                        if(response.responseMap["data"] != null) {
                            val map = response.responseMap["data"] as HashMap<String, Any>
                            if (map["FEED_LIST"] != null) {
                                // An empty FEED_LIST sets loading to true and a non-empty one sets
                                // it to false; with no data map or no list, loading keeps its
                                // value.
                                val items = map["FEED_LIST"] as ArrayList<*>?
                                loading = items!!.size == 0
                            }
                        }
                        initialized = false
                        return response
                    }
                }
            }
            // Only request types other than 337 and 338 reach the base class, whether they failed
            // or succeeded.
            super.intercept(chain)
        }
        return response
    }

    // arg2 is 3 after a failed load and 4 after a successful one
    override fun handleMessage(message: Message) {
        // Only what 2 with arg1 337 or 338 and arg2 3 or 4 is consumed here; passing true hides
        // the progress bar instead of starting another load when the list is empty.
        if (message.what == 2) {
            val what = message.arg1
            when (what) {
                337, 338 -> {
                    val status = message.arg2
                    when (status) {
                        3, 4 -> {
                            setListData(true)
                            return
                        }
                    }
                }
            }
        }
        super.handleMessage(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so the map is emptied once the view is
        // gone.
        clearViewCache()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A stored null counts as a miss, so an id that wasn't found is looked up again next time;
        // with no root view nothing is stored.
        var v = viewCache!![id]
        if (v != null) return v
        val root = view ?: return null
        v = root.findViewById(id)
        viewCache!![id] = v
        return v
    }

    override fun setListData(dataLoad: Boolean) {
        // feeds is rebuilt from FeedCache.seenItems on every call, so the adapter shows exactly
        // the cached items.
        feeds!!.clear()
        if (FeedCache.seenItems.size > 0) feeds!!.addAll(FeedCache.seenItems)

        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)!!.isRefreshing = false
        // Only an empty list on a call with dataLoad false starts a new load; handleMessage passes
        // true, so a response with no items doesn't lead straight to another request.
        if (feeds!!.isEmpty() && !dataLoad) {
            (findCachedView(ViewIds.progressBar))!!.visibility = View.VISIBLE
            loadData()
        } else {
            (findCachedView(ViewIds.progressBar))!!.visibility = View.GONE
            refreshAdapter()
        }
    }

    override fun onRefresh() {
        // A pull to refresh requests type 338, whose response clears the type 337 items before
        // merging.
        ApiRequests.getDirectMessages(this, context, 338)
    }

    override fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun loadData() {
        ApiRequests.getDirectMessages(this, context, 337)
    }

    override fun initViews() {
        (findCachedView(ViewIds.emptyLabel) as TextView?)!!.setText(StringResourceIds.empty_pinned_list_msg)
    }

    companion object {
        fun newInstance(): PinnedListFragment {
            return PinnedListFragment()
        }
    }
}
