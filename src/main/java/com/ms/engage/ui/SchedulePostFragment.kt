/*
 * Shows the scheduled posts held in EngageCache.scheduledPostItems and sets an empty-state text
 * and image in initViews. reloadScheduledPosts sends a request with offset 0, and onLoadMore sends
 * one with the cached count, both through ApiRequests.loadScheduledPosts. intercept stores
 * successful pages of request types 545 and 546 through keepPosts and posts a what=2 message,
 * which handleMessage turns into setListData(true). newInstance hands out one shared fragment.
 * Views are found through a per-fragment cache that onDestroyView empties.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests

class SchedulePostFragment : BasePostFragment() {

    /**
     * Needs the fragment's view, because both views come from findCachedView and are cast without
     * a null check.
     */
    override fun initViews(){
        (findCachedView(ViewIds.offline_empty_text_view) as TextView).text = getString(StringResourceIds.str_schedule_post_empty_msg)
        (findCachedView(ViewIds.offline_empty_img_view) as ImageView).setImageResource(R.drawable.scheduled_post_empty)
    }

    override fun onLoadMore() {
        // A next page is requested only while isBottomReached() is false, using the number of
        // cached scheduled posts as offset.
        if (!isBottomReached()) {
            ApiRequests.loadScheduledPosts(this, EngageCache.scheduledPostItems.size)
            loadingMore = true
        }
    }

    /**
     * Returns the request's response, or null once the fragment is detached. Responses served from
     * cache pass through untouched, and only request types 545 and 546 are handled.
     */
    override fun intercept(request: Request2?): Response2? = if (activity != null) request!!.response.apply {
            val responseCode = request.requestType

            if (!fromCache) {
                if (isError) {
                    val responseBody = body
                    // A non-blank error body goes out first as a what=-1 message, and arg2 4 then
                    // asks for the list to be redrawn from the cache.
                    if(responseCode == 545 || responseCode == 546) {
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
                    if(responseCode == 545 || responseCode == 546) {
                        // the scheduled posts of this page go to the cache the list is read from; a first page replaces it
                        keepPosts(responseMap["data"], EngageCache.scheduledPostItems, responseCode == 545)
                        // arg2 3 marks success, and the request tag travels as the message object.
                        handler.sendMessage(
                            handler.obtainMessage(
                                2,
                                responseCode,
                                3,
                                request.tag
                            )
                        )
                        if (responseCode == 490 && responseMap["data"] != null) {
                            (responseMap["data"] as HashMap<*, *>)["FEED_LIST"]
                                ?.let { refreshing = (it as ArrayList<*>).isEmpty() }

                        }
                        // Cleared only after a successful page; an error answer leaves it as it
                        // was.
                        loadingMore = false
                    }
                }
            }
    } else null

    /**
     * Success (3) and error (4) both rebuild the list from the cache, only while the fragment
     * still has a view.
     */
    override fun handleMessage(msg: Message?) {
        if (msg!!.what == 2) {
            val responseCode = msg.arg1
            if(responseCode == 545 || responseCode == 546) {
                when (msg.arg2) {
                    3 -> {
                        if (view != null) setListData(true)
                    }
                    4 -> if (view != null) setListData(true)
                }
            }
        }
    }

    companion object {
        private var instance: SchedulePostFragment? = null

        fun newInstance(): SchedulePostFragment {
            // The first call creates the fragment, and every later call returns that same object,
            // so fields such as loadingMore and viewCache carry over between uses.
            if (instance == null) {
                instance = SchedulePostFragment()
            }
            return instance as SchedulePostFragment
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("PinnedPostFragment", "onResume")
    }

    override fun requestInitialData() {
        // Initial data always comes from the server, starting at offset 0.
        reloadScheduledPosts()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed layout, so they are dropped before a new view
        // is created.
        clearViewCache()
    }


    fun reloadScheduledPosts() {
        ApiRequests.loadScheduledPosts(this, 0)
        loadingMore = true
    }

    override fun setListData(fromAPI: Boolean) {

        // Copies the cache into feeds and stops the swipe spinner. An empty list that did not come
        // from an API answer shows the progress bar and reloads. For example, setListData(false)
        // with an empty cache reloads, and the empty answer then builds an empty list instead of
        // looping.
        feeds.clear()

        if (EngageCache.scheduledPostItems.size > 0)
            feeds.addAll(EngageCache.scheduledPostItems)

        val refreshView = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        refreshView.isRefreshing = false

        if (feeds.isEmpty() && !fromAPI) {
            findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            reloadScheduledPosts()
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

        // A cached view is returned at once. Otherwise the id is looked up in the current root and
        // stored, and a stored null is retried on the next call. Without a root view, null comes
        // back and nothing is cached.
        viewCache!![viewId]?.let {
            x = it
        } ?: view?.let {
            x = it.findViewById(viewId)
            viewCache!![viewId] = x
            x
        }
        return x
    }

}
