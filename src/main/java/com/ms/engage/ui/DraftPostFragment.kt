/*
 * Lists draft posts held in EngageCache.draftPosts and pages through them with
 * ApiRequests.fetchDraftPosts. restartFetch and requestInitialData start from offset 0, while
 * loadMore continues from the current cache size. intercept hands each successful 540 or 541 page
 * to keepPosts, clears loadingMore, and posts a what-2 status. handleMessage turns that status
 * into setListData(true), which copies draftPosts into feeds and builds the list. newInstance
 * hands out one shared fragment.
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
import java.util.ArrayList
import java.util.HashMap

class DraftPostFragment : BasePostFragment() {

    /**
     * Filled lazily by findCachedView with one entry per view id; onDestroyView empties it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Sets the empty-state text and image shown when there are no drafts.
     */
    override fun initViews() {
        val txtView = this.findCachedView(ViewIds.offline_empty_text_view) as TextView
        txtView.text = getString(StringResourceIds.str_draft_post_empty_msg)
        val errImtView = this.findCachedView(ViewIds.offline_empty_img_view) as ImageView
        errImtView.setImageResource(R.drawable.post_draft_empty)


    }

    /**
     * The offset is the number of drafts already cached: with 15 held, the next request starts at
     * 15. The request is skipped once isBottomReached is true.
     */
    override fun loadMore() {
        if (!this.isBottomReached()) {
            ApiRequests.fetchDraftPosts(this, EngageCache.draftPosts.size)
            this.loadingMore = true

        }
    }
    /**
     * Starts again from offset 0 and marks a page as loading.
     */
    fun restartFetch() {
        ApiRequests.fetchDraftPosts(this, 0)
        this.loadingMore = true
    }
    override  fun intercept(request: Request2?): Response2? {
        if (activity == null)
            return null
        val response = request!!.response
        val requestType = request.requestType
        // Cached responses skip all handling and are returned as is.
        if (!response.fromCache) {
            if (response.isError) {
                val responseBody = response.body

                // Unlike the message fragments, errors for other codes are not passed to a base
                // intercept; every error path reaches the final return.
                if (requestType == 540|| requestType == 541) {

                    if (responseBody != null) {
                        // trim surrounding whitespace before checking the body
                        var len = responseBody.length - 1
                        var st = 0
                        var off = 0
                        // While off is 0, st advances past characters up to ' '; once off is 1,
                        // len moves back. For "\tx ", st stops at 1 and len at 1, leaving "x". An
                        // all-blank body leaves st past len, so nothing is posted.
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
                            // The untrimmed body goes out as what -1.
                            val msg = handler.obtainMessage(-1, 0, 0, responseBody)
                            handler.sendMessage(msg)
                        }
                    }

                    // This status is sent whether or not the body was blank.
                    val msg = handler.obtainMessage(2, requestType, 4)
                    handler.sendMessage(msg)
                }
            } else {
                // Successful answers with any other code are ignored here.
                if (requestType == 540 || requestType == 541) {
                    // The drafts of this page go to the cache the list is read from; a first page replaces it.
                    keepPosts(response.responseMap["data"], EngageCache.draftPosts, requestType == 540)
                    // Sent after keepPosts, so setListData reads the updated draftPosts.
                    val msg = handler.obtainMessage(2, requestType, 3, request.tag)
                    handler.sendMessage(msg)

                    if (requestType == 490 && response.responseMap["data"] != null && response.responseMap["data"] != null) {
                        if ((response.responseMap["data"] as HashMap<*, *>)["FEED_LIST"] != null) {
                            val data: HashMap<*, *> = response.responseMap["data"] as HashMap<*, *>
                            val holdItems: ArrayList<*> = data["FEED_LIST"] as ArrayList<*>
                            refreshing = holdItems.isEmpty()
                        }
                    }
                    // Cleared only after a successful 540 or 541 page.
                    loadingMore = false
                }
            }
        }
        return response
    }

    /**
     * setListData runs only while view is non-null. Without it, findCachedView returns null and the
     * SwipeRefreshLayout cast would throw. Other messages are not passed to the base class.
     */
    override fun handleMessage(message: Message?) {
        // message must be non-null; the !! throws otherwise.
        if (message!!.what == 2) {
            if (message.arg1 == 540||message.arg1 == 541) {
                when (message.arg2) {
                    3    -> {
                        if (null != view)
                            setListData(true)
                        return

                    }
                    4    -> {
                        if (null != view)
                            setListData(true)
                        return

                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * A missed id is looked up in view and stored. When view returns null, nothing is cached and
     * null is returned.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null   // the fragment's layout, not the local above
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
    override fun onResume() {
        super.onResume()
        Log.d("PinnedPostFragment", "onResume")
    }

    /**
     * Copies draftPosts into feeds. If feeds is empty and isFragmentInProgress is false, the
     * progress bar shows and restartFetch asks again from offset 0; otherwise the bar hides and
     * buildListView runs.
     */
    override fun setListData(isFragmentInProgress: Boolean) {
        feeds.clear()
        if (EngageCache.draftPosts.isNotEmpty())
            feeds.addAll(EngageCache.draftPosts)
        val swipeRefreshLayout = this.findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false
        if (feeds.isEmpty() && !isFragmentInProgress) {
            val progressBar: View? = this.findCachedView(ViewIds.progressBar)
            progressBar!!.visibility = View.VISIBLE

            restartFetch()
        } else {
            val progressBar: View? = this.findCachedView(ViewIds.progressBar)
            progressBar!!.visibility = View.GONE
            buildListView()
        }
    }
    /**
     * The first load is the same offset-0 request as restartFetch.
     */
    override  fun requestInitialData() {
        restartFetch()
    }
    override  fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

    companion object {
        private var instance: DraftPostFragment? = null

        /**
         * Creates the fragment only on the first call; later calls return the same object, along
         * with its fields.
         */
        fun newInstance(): DraftPostFragment {
            if (instance == null)
                instance = DraftPostFragment()
            return instance as DraftPostFragment
        }
    }
}
