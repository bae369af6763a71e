/*
 * Shows draft direct messages in a list copied from FeedCache.bufferedItems. loadData requests
 * code 462 and onRefresh requests 464, both through ApiRequests.getDirectMessages with this
 * fragment as the callback. intercept adds each fetched page to bufferedItems and posts a what-2
 * status. handleMessage turns that status into setListData(true), but only while a view exists.
 * Views are found through an id cache that onDestroyView clears.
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
import com.ms.engage.model.FeedItem
import com.ms.engage.utils.ApiRequests
import java.util.ArrayList
import java.util.HashMap

class DraftMessagesFragment : BaseDMFragment() {
    /**
     * Created lazily by findCachedView and keyed by view id. Stored nulls count as misses and are
     * looked up again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         * Public and lateinit, so reading it before the first newInstance call throws.
         */
        lateinit var instance: DraftMessagesFragment

        /**
         * Each call builds a new fragment and overwrites the stored instance, which a direct message
         * saved as a draft in ShareScreen tells to load again.
         */
        fun newInstance(): DraftMessagesFragment {
            instance = DraftMessagesFragment()
            return instance
        }
    }

    /**
     * Cached responses are returned unchanged. For 462 or 464, the result is posted as what 2,
     * with arg1 set to the code and arg2 set to 4 on an error or 3 otherwise. Other codes go to
     * super.intercept, whose return value is ignored.
     */
    override fun intercept(request: Request2?): Response2? {
        if (activity == null)
            return null
        val response = request!!.response
        // Only codes 462 and 464 are handled here; errors for other codes still get
        // super.intercept, and every path that is not cut short by a missing activity returns the
        // same response.
        val requestType = request.requestType
        if (!response.fromCache) {
            if (response.isError) {
                val responseBody = response.body
                if (requestType == 462 || requestType == 464) {
                    if (responseBody != null) {
                        // trim surrounding whitespace before checking the body
                        var len = responseBody.length - 1
                        var st = 0
                        var off = 0
                        // The scan skips leading characters up to ' ' while off is 0, then
                        // trailing ones after off becomes 1. For the body "\tbad ", st ends at 1
                        // and len at 3, leaving "bad". An empty body gives len -1, so the loop
                        // never runs and the slice is empty.
                        while (st <= len) {
                            val check = if (off == 0) responseBody[st] else responseBody[len]
                            if (check <= ' ') {
                                if (off == 0)
                                    st++
                                else
                                    len--
                            } else if (off == 0)
                                off = 1
                            else
                                break
                        }
                        if (responseBody.subSequence(st, len + 1).toString().isNotEmpty()) {
                            // The original, untrimmed body is what gets posted as what -1.
                            val msg = handler.obtainMessage(-1, 0, 0, responseBody)
                            handler.sendMessage(msg)
                        }
                    }
                    // Always sent for a failed 462 or 464, blank body or not, so the list is
                    // redrawn and the progress bar hidden.
                    val msg = handler.obtainMessage(2, requestType, 4)
                    handler.sendMessage(msg)
                    return response

                }
                super.intercept(request)

            } else {
                if (requestType == 462||requestType==464) {
                    // the page joins the draft messages (a refresh, 464, starts them again)
                    ((response.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let {
                        if (requestType == 464) FeedCache.getInstance().clearListForType(ArrayList(), 464)
                        // Non-FeedItem entries in FEED_LIST are dropped by filterIsInstance before
                        // reaching bufferedItems.
                        FeedCache.getInstance().addAllUnique(ArrayList<FeedItem>(it.filterIsInstance<FeedItem>()), FeedCache.bufferedItems)
                    }
                    // Posted after bufferedItems changes, so the list rebuild reads the new page.
                    val msg = handler.obtainMessage(2, requestType, 3, request.tag)
                    handler.sendMessage(msg)
                    if (response.responseMap["data"] != null && response.responseMap["data"] != null) {
                        if ((response.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] != null) {
                            val data: HashMap<*, *> = response.responseMap["data"] as HashMap<*, *>
                            val holdItems: ArrayList<*> = data["FEED_LIST"] as ArrayList<*>
                            // An empty page sets loading to true; a page of 5 sets it to false.
                            // Without FEED_LIST, loading keeps its old value.
                            loading = holdItems.isEmpty()
                        }
                    }
                    // Cleared after every successful 462 or 464 answer.
                    initialized = false
                    return response
                }
                super.intercept(request)

            }
        }
        return response
    }

    /**
     * Both answer (3) and error (4) rebuild with true, so an empty list after a fetch never
     * starts loadData again.
     */
    override fun handleMessage(message: Message) {
        if (message.what == 2) {
            if (message.arg1 == 462 || message.arg1 == 464) {
                // With no view, the message is dropped rather than passed on, since setListData
                // needs the layout to cast the SwipeRefreshLayout.
                if (view == null)
                    return
                when (message.arg2) {
                    3    -> {
                        setListData(true)
                        return

                    }
                    4    -> {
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

    /**
     * A miss searches the fragment's current layout. With no layout, it returns null and leaves
     * the cache untouched.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Copies bufferedItems into feeds each time. An empty result when not in progress shows the
     * progress bar and fetches 462; otherwise the bar hides and refreshAdapter runs.
     */
    override fun setListData(isFragmentInProgress: Boolean) {
        feeds.clear()
        if (FeedCache.bufferedItems.isNotEmpty())
            feeds.addAll(FeedCache.bufferedItems)
        val swipeRefreshLayout = this.findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false
        if (feeds.isEmpty() && !isFragmentInProgress) {
            this.findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            loadData()
        } else {
            this.findCachedView(ViewIds.progressBar)!!.visibility = View.GONE
            refreshAdapter()
        }
    }

    /**
     * Requests 464 rather than the 462 used by loadData.
     */
    override fun onRefresh() {
        ApiRequests.getDirectMessages(this, context, 464)
    }

    override fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

    override fun loadData() {
        ApiRequests.getDirectMessages(this, context, 462)
    }

    override fun initViews() {
        val tv = this.findCachedView(ViewIds.emptyLabel) as TextView
        // Sets the empty label to the no-draft-messages text.
        tv.setText(StringResourceIds.no_draft_messages)
    }
}
