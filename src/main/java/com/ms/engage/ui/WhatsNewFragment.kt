/*
 * Shows the unread-news list from the shared feed cache. Network responses for the list (type 301)
 * and its refresh (type 302) pass through intercept, which stores the items in the cache and posts
 * a message to the handler. handleMessage then redraws the list through setListData. Other request
 * types and messages go to the base fragment.
 */
package com.ms.engage.ui

import android.os.Build
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.text.Html
import android.view.View
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.model.FeedCache
import com.ms.engage.model.FeedItem
import com.ms.engage.utils.ApiRequests

class WhatsNewFragment : BaseDMFragment()    {
    companion object {
        /**
         * Holds the last fragment made by create; each call replaces it with a new one.
         */
        private lateinit var instance: WhatsNewFragment
        fun create():WhatsNewFragment   {
            instance = WhatsNewFragment()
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
                if((t==301) || (t==302)) {
                    if (s != null) {
                        if (s.trim { it <= ' ' }.length > 0) {
                            // A non-blank error body is posted as message -1, which handleMessage
                            // leaves to the base class.
                            val response_msg = handler.obtainMessage(-1, 0, 0, s)
                            handler.sendMessage(response_msg)
                        }
                    }

                    // arg2 4 marks a failure and 3 a success; both make handleMessage redraw from
                    // the cache.
                    val msg = handler.obtainMessage(2, t, 4)
                    handler.sendMessage(msg)
                    return response
                }

            } else {
                when(t) {
                    301, 302-> {
                        // the page joins the unread messages (a refresh, 302, starts them again)
                        ((response.responseMap["data"] as? HashMap<*, *>)?.get("FEED_LIST") as? ArrayList<*>)?.let {
                            if (t == 302) FeedCache.getInstance().clearListForType(ArrayList(), 301)
                            // Only FeedItem entries are kept, and they are handed to addAllUnique
                            // with stageItems as the target list.
                            FeedCache.getInstance().addAllUnique(ArrayList<FeedItem>(it.filterIsInstance<FeedItem>()), FeedCache.stageItems)
                        }
                        val msg = handler.obtainMessage(2, t, 3, request.tag)
                        handler.sendMessage(msg)

                        if (response.responseMap.get("data") != null && response.responseMap.get("data") != null) {
                            val contents = response.responseMap.get("data") as HashMap<*, *>
                            if (contents["FEED_LIST"] != null) {
                                val feedList = contents["FEED_LIST"] as ArrayList<*>
                                // loading becomes true only for an empty page: 0 items gives true,
                                // 15 gives false.
                                loading = feedList.size==0
                            }
                        }

                        initialized = false
                        return response
                    }
                }
            }

            // Reached only for request types other than 301 and 302, or for failed requests of
            // other types.
            super.intercept(request)
        }
        return response
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            2 -> {
                when(msg.arg1) {
                    301, 302-> {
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
        if (FeedCache.stageItems.size > 0)
            feeds.addAll(FeedCache.stageItems)

        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false

        // A load starts only for a live call with an empty cache; a redraw after a response, even
        // a failed one with nothing cached, shows the list as it is.
        if (feeds.isEmpty() && !fromCache) {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            loadData()
        } else {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.GONE
            refreshAdapter()
        }
    }

    override fun onRefresh() {
        ApiRequests.refreshWhatsNew(this)
    }

    override fun loadData() {
        ApiRequests.loadWhatsNew(this)
    }

    override fun initViews() {
        val emptyTxtView = view!!.findViewById<TextView>(R.id.emptyLabel)
        // The mode-flag form of Html.fromHtml exists only from Android N onward, so older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emptyTxtView.text = Html.fromHtml(getString(R.string.empty_whats_new_list_msg), Html.FROM_HTML_MODE_LEGACY)
        } else {
            emptyTxtView.text = Html.fromHtml(getString(R.string.empty_whats_new_list_msg))
        }
    }
}
