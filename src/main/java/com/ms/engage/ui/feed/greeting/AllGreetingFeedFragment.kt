/*
 * Shows a paged greeting feed for one of six periods, chosen by the host activity's selectedPos,
 * with each period kept in its own FeedCache list. Loads start from onLoadMore, onRefresh,
 * showDeleteConfirmDialog or an empty first build. handleTransaction stores each network answer in
 * that period's list and posts a message to the activity's handler. The message comes back through
 * handleMessage, which rebuilds the shown list with setListData. hasMoreFeeds turns true when
 * onLoadMore or showDeleteConfirmDialog sends a request and false when a successful answer with a
 * handled code arrives, and views are looked up once and kept in a map that onDestroyView empties.
 */
package com.ms.engage.ui.feed.greeting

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

class AllGreetingFeedFragment : GreetingFeedFragment() {

    /**
     * The offset is the size of the selected period's cached list, so with 20 items at position 2
     * the six-month load asks from 20. Positions 0 to 5 use the lists in the same order as
     * setListData.
     */
    override fun onLoadMore() {
        // Nothing is sent while hasMoreFeeds is true, which holds from a sent request until
        // handleTransaction gets its successful answer.
        if (!hasMoreFeeds) {
            if(greetingActivity!!.selectedPos==0){
                greetingActivity?.let { ApiRequests.getGreetingFeeds(it,FeedCache.activeLike.size) }
            } else if(greetingActivity!!.selectedPos==1){
                greetingActivity?.let { ApiRequests.loadGreetings1Year(it,FeedCache.activeSuperLike.size) }
            } else if(greetingActivity!!.selectedPos==2){
                greetingActivity?.let { ApiRequests.loadGreetings6Months(it,FeedCache.activeHaha.size) }
            } else if(greetingActivity!!.selectedPos==3){
                greetingActivity?.let { ApiRequests.loadGreetings3Months(it,FeedCache.activeYay.size) }
            } else if (greetingActivity!!.selectedPos==4){
                greetingActivity?.let { ApiRequests.loadGreetings1Month(it,FeedCache.activeWow.size) }
            }else if(greetingActivity!!.selectedPos==5){
                greetingActivity?.let { ApiRequests.loadGreetings1Week(it,FeedCache.activeSad.size) }
            }
            hasMoreFeeds = true
        }
    }

    /**
     * Asks for the first page (offset 0) of the selected period. An unknown position returns
     * before the flag is set.
     */
    fun showDeleteConfirmDialog() {
        if(greetingActivity!!.selectedPos==0){
            greetingActivity?.let { ApiRequests.getGreetingFeeds(it,0) }
        } else if(greetingActivity!!.selectedPos==1){
            greetingActivity?.let { ApiRequests.loadGreetings1Year(it,0) }
        } else if(greetingActivity!!.selectedPos==2){
            greetingActivity?.let { ApiRequests.loadGreetings6Months(it,0) }
        } else if(greetingActivity!!.selectedPos==3){
            greetingActivity?.let { ApiRequests.loadGreetings3Months(it,0) }
        } else if (greetingActivity!!.selectedPos==4){
            greetingActivity?.let { ApiRequests.loadGreetings1Month(it,0) }
        }else if(greetingActivity!!.selectedPos==5){
            greetingActivity?.let { ApiRequests.loadGreetings1Week(it,0) }
        } else {
            return
        }
        hasMoreFeeds = true
    }

    override fun handleTransaction(transaction: Request2): Response2? {
        // Without a view nothing is handled and null is returned. Answers served from cache skip
        // all handling below and are returned as they are.
        if (view == null) return null
        val response = transaction.response

        // The status code is read from transaction.requestType. Only 499, 500 and 502 to 511 are
        // handled here; 501 and every other code go to the superclass.
        val requestType = transaction.requestType
        if (!response.fromCache) {
            if (response.isError) {
                val responseString = response.body
                if (requestType == 499 || requestType == 500 || requestType == 502 || requestType == 503 || requestType == 504 || requestType == 505 || requestType == 506 ||
                    requestType == 507 || requestType == 508 || requestType == 509 || requestType == 510 || requestType == 511)
                {
                    // A blank or whitespace-only body sends no text message (what -1). The status
                    // message with arg2 4 is sent either way, so handleMessage still rebuilds the
                    // list.
                    if (responseString != null && responseString.trim { it <= ' ' }.isNotEmpty()) {
                        greetingActivity?.handler?.sendMessage(greetingActivity?.handler?.obtainMessage(-1, 0, 0, responseString) as Message)
                    }
                    greetingActivity?.handler?.sendMessage(greetingActivity?.handler?.obtainMessage(2, requestType, 4) as Message)
                    return response
                }
            } else if (requestType == 499 || requestType == 500 || requestType == 502 || requestType == 503 || requestType == 504 || requestType == 505 || requestType == 506 ||
                       requestType == 507 || requestType == 508 || requestType == 509 || requestType == 510 || requestType == 511)
            {
                // an answer without error: its page goes into the selected period's list first
                cacheGreetings(transaction)
                // arg2 3 marks success and arg1 carries the code, so handleMessage rebuilds from
                // the FeedCache list that was just filled.
                greetingActivity?.handler?.sendMessage(greetingActivity?.handler?.obtainMessage(2, requestType, 3, transaction.tag) as Message)

                // These are the second code of each pair, which cacheGreetings appends rather than
                // replaces (500 for the all list). An empty page here sets isFeedListEmpty and
                // with it setRefreshing(true).
                if (requestType == 500 || requestType == 505 || requestType == 507 || requestType == 509 || requestType == 503 || requestType == 511) {
                    if (transaction.response.responseMap["data"] != null && transaction.response.responseMap["data"] != null) {
                        val responseData =
                            (transaction.response.responseMap["data"]!!) as HashMap<*, *>
                        if (responseData["FEED_LIST"] != null) {
                            val opportunities_pinList =
                                responseData["FEED_LIST"]!! as ArrayList<*>
                            isFeedListEmpty = opportunities_pinList.size == 0
                        }
                    }
                }
                // Clearing the flag lets onLoadMore send the next page.
                hasMoreFeeds = false
                return response
            }
            // Any other code, error or not, goes to the superclass. Its return value is dropped
            // and this response is returned.
            super.handleTransaction(transaction)
        }
        return response
    }

    /**
     * A page of greetings into its FeedCache list: 499/500 all, 502/503 a year, 504/505 six months,
     * 506/507 three months, 508/509 a month, 510/511 a week; a first page replaces the list.
     */
    private fun cacheGreetings(transaction: Request2) {
        val type = transaction.requestType
        // A missing data map or FEED_LIST, or a value of another type, leaves the cache untouched.
        // The cast does not check the element type.
        val page = (transaction.response.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<FeedItem> ?: return
        val target = when (type) {
            499, 500 -> FeedCache.activeLike
            502, 503 -> FeedCache.activeSuperLike
            504, 505 -> FeedCache.activeHaha
            506, 507 -> FeedCache.activeYay
            508, 509 -> FeedCache.activeWow
            510, 511 -> FeedCache.activeSad
            else -> return
        }
        // For 504 (even, not 500) clearListForType runs with a fresh empty list before
        // addAllUnique adds the page to activeHaha. For 505 or 500 the page is only added.
        if (type == 499 || (type != 500 && type % 2 == 0))
            FeedCache.getInstance().clearListForType(ArrayList<FeedItem>(), type)
        FeedCache.getInstance().addAllUnique(page, target)
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            2 -> when (message.arg1) {
                499, 500, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511 -> {
                    // Only status messages with arg2 3 (success) or 4 (error) rebuild the list.
                    // They pass true, so an empty result does not make setListData request the
                    // first page again.
                    if (message.arg2 == 3 || message.arg2 == 4) {
                        if (view == null) return
                       setListData(true)
                        return
                    }
                    super.handleMessage(message)
                    return
                }
            }
        }
        super.handleMessage(message)
    }


    companion object {
        fun createInstance(): AllGreetingFeedFragment {
            // The companion keeps the latest created fragment, and each call replaces it.
            instance = AllGreetingFeedFragment()
            return instance as AllGreetingFeedFragment
        }

        private var instance: AllGreetingFeedFragment? = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached Views belong to the hierarchy being destroyed. Emptying the map makes
        // getCachedView look them up again in the next view.
        clearViewCache()
    }

    /** An empty page ends the list: the next build leaves load-more off, as while refreshing. */
    private var isFeedListEmpty = false
        set(value) {
            field = value
            // Each assignment, true or false, is passed on to setRefreshing.
            setRefreshing(value)
        }
    private var viewCache17: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Looks up an id in the fragment's view once and keeps the result. Before a view exists it
     * returns null and stores nothing. An id that is not found stores null and is looked up again
     * on the next call.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache17[id]
        if (view == null) {
            this@AllGreetingFeedFragment.view?.let {
                view = it.findViewById<View>(id)
                viewCache17[id] = view
            }
        }
        return view
    }


    override fun onResume() {
        super.onResume()
        Log.d("AllPostFragment","onResume")
    }

    override fun setListData(isRefresh: Boolean) {

                    // The shown list is emptied first, so without a view or activity it stays
                    // empty.
                    feedData.clear()

            if (view == null || greetingActivity == null) {
                return
            }
        // Positions 0 to 5 select activeLike, activeSuperLike, activeHaha, activeYay, activeWow
        // and activeSad. Any other position leaves the list empty.
        if (greetingActivity!!.selectedPos == 0) {
            if (FeedCache.activeLike.size > 0) {
                feedData.addAll(FeedCache.activeLike)
            }
        } else if(greetingActivity!!.selectedPos==1){
            if (FeedCache.activeSuperLike.size > 0) {
                feedData.addAll(FeedCache.activeSuperLike)
            }
        } else if(greetingActivity!!.selectedPos==2){
            if (FeedCache.activeHaha.size > 0) {
                feedData.addAll(FeedCache.activeHaha)
            }
        }else if(greetingActivity!!.selectedPos==3){
            if (FeedCache.activeYay.size > 0) {
                feedData.addAll(FeedCache.activeYay)
            }
        }else if(greetingActivity!!.selectedPos==4){
            if (FeedCache.activeWow.size > 0) {
                feedData.addAll(FeedCache.activeWow)
            }
        }
        else if(greetingActivity!!.selectedPos==5){
            if (FeedCache.activeSad.size > 0) {
                feedData.addAll(FeedCache.activeSad)
            }
        }
        // The cast expects the id to resolve to a SwipeRefreshLayout. Every build that gets this
        // far stops its spinner.
        val swipeRefreshLayout : SwipeRefreshLayout = getCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false

                    // An empty list on a non-refresh build shows the progress bar and requests the
                    // first page. A refresh build shows the empty list, so an answer with no items
                    // does not lead to another request.
                    if (feedData.isEmpty() && !isRefresh) {
                        getCachedView(ViewIds.progressBar)?.visibility = View.VISIBLE
                        showDeleteConfirmDialog()
                    }else {
                        getCachedView(ViewIds.progressBar)?.visibility = View.GONE
                        buildListView()
                    }

            }

    override fun onRefresh() {
        super.onRefresh()
        // After the superclass runs, the selected period's first page is requested again, whatever
        // hasMoreFeeds holds.
        showDeleteConfirmDialog()
    }

    fun clearViewCache() {
        viewCache17?.clear()
    }
}
