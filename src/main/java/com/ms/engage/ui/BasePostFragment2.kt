/*
 * Shows a list of posts held in feedsList through a CompanyNewsAdapter3 attached to a recycler,
 * lets the user react to posts, and opens detail and reaction-list screens. Subclasses supply
 * setListData and fetchFeed. buildListView creates the adapter on its first call and afterwards
 * only updates the footer and items. onCreateView creates mHandler and onActivityCreated sets
 * parentActivity, and the click, reaction and scroll code all dereference these. A reaction goes
 * from a popup or button tag through onReactionAction to applyReaction or rejectReaction, and each
 * of those sends the request and then rebuilds the list.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ms.engage.AnimationIds
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedItem
import com.ms.engage.callback.MessageHandlerCallback
import com.ms.engage.network.MessageHandler
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.ArrowPopupWindow
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.reactions.ReactionView
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Interceptor2
import java.util.ArrayList
import java.util.HashMap

/**
 * Abstract base for post-list tabs. The fragment itself is registered as the refresh, load-more,
 * click, reaction and item-click listener, so every callback from the list lands in this class.
 */
abstract class BasePostFragment2 : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener,
    View.OnClickListener, ReactionView.OnReactionListener, OnItemClickListener, Interceptor2, MessageHandlerCallback {

    lateinit var parentActivity: BaseActivity

    /**
     * The same list instance is handed to the adapter, and click positions index into it. Its size
     * drives the footer and scroll-listener choices in buildListView.
     */
    val feedsList = ArrayList<FeedItem>()
    private var postsAdapter: CompanyNewsAdapter3? = null
    private var reactionPopup: ArrowPopupWindow? = null
    lateinit var mHandler: MessageHandler
    /**
     * While true, buildListView hides the paging footer and onResume skips reloading.
     */
    var refreshing = false
    var loadingMore = false

    // Hides the compose button once the last item is visible
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The cast assumes the recycler was given a LinearLayoutManager. Example: with 12
            // items, a last visible position of 11 equals 12 - 1, so the compose button is hidden.
            val mLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager

            val compose = parentActivity.findViewById<TextAwesome>(ViewIds.compose_btn)
            var newVisibility: Int
            if (mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                newVisibility = View.GONE
            } else {
                newVisibility = View.VISIBLE
            }
            compose.setVisibility(newVisibility)
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built here, before the layout is inflated, so the handler exists before any request can
        // post results to it.
        mHandler = MessageHandler(activity, this)
        return inflater.inflate(R.layout.posts_list, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    // 1000 is the request code used by onItemClick2. Coming back from a post's detail screen
    // reloads the data as a refresh and then rebuilds the list.
    if(requestCode==1000){


        setListData(true)
        buildListView()
    }

    }

    override fun onItemClick2(view: View, position: Int) {
        val feedItem = feedsList[position]
        // Prefers the mobile URL and falls back to the plain URL.
        val url = if(feedItem.mobileUrl!=null){
       feedItem.mobileUrl
    } else
        feedItem.url
        val intent = Intent(context, NewReaderPostDetailActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("feed_id", feedItem.id)
                // Keeps what follows the first slash. For example, "posts/123" gives "123". With
                // no slash, indexOf returns -1, so the whole URL is kept.
                val id= url.substring(url.indexOf("/")+1,url.length)
                intent.putExtra("id", id)
                intent.putExtra("projectID", feedItem.ownerId2)
                intent.putExtra("post_type", feedItem.kindCode)
                intent.putExtra("headertitle",if(feedItem.headerTitle!=null) feedItem.headerTitle else "")
                intent.putExtra("showHeaderBar",true)
                parentActivity.isExternalLaunch = true
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with code 1000.
                startActivityForResult(intent,1000)

            parentActivity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0)
    }

    override fun onReactionSelected(selectedReaction: String, emotion: ReactionView.Reaction) {
        // A throwaway View only carries the popup's tag map, so onReactionAction can read it the
        // same way as a tapped popup button. Popup labels are mapped to request keys, for example
        // "Super\nLike" to "SuperLike" and "HaHa" to "Haha".
        val feedView = View(parentActivity)
        when (selectedReaction) {
            "Like" -> {
                feedView.tag = emotion.extras
                onReactionAction(feedView, "Like")
            }
            "Super\nLike" -> {
                feedView.tag = emotion.extras
                onReactionAction(feedView, "SuperLike")
            }
            "HaHa" -> {
                feedView.tag = emotion.extras
                onReactionAction(feedView, "Haha")
            }
            "Yay" -> {
                feedView.tag = emotion.extras
                onReactionAction(feedView, "Yay")
            }
            "Wow" -> {
                feedView.tag = emotion.extras
                onReactionAction(feedView, "Wow")
            }
            "Sad" -> {
                feedView.tag = emotion.extras
                onReactionAction(feedView, "Sad")
            }
        }
        // Unmatched labels still reach this line and only close the popup. The popup must already
        // have been created by showReactionPopup.
        reactionPopup!!.dismiss()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // A tap on the like text opens the reaction chooser only when the view carries a
            // FeedItem tag.
            ViewIds.like_txt ->
                if (view.tag != null && view.tag is FeedItem) showReactionPopup(
                    view.tag as FeedItem,
                    view
                )
            // The total count and the like icon both open the member list on the "Like" tab. These
            // branches require the view's tag to be a FeedItem, or the cast throws.
            ViewIds.reaction_count_total, ViewIds.reaction_like_img ->             //open all memebers list
            {
                val feed = view.tag as FeedItem
                openReactionList(feed, feed.id, "Like")
            }
            ViewIds.reaction_superlike_img -> {
                val feedsuper = view.tag as FeedItem
                openReactionList(feedsuper, feedsuper.id, "SuperLike")
            }
            ViewIds.reaction_haha_img -> {
                val feedhaha = view.tag as FeedItem
                openReactionList(feedhaha, feedhaha.id, "Haha")
            }
            ViewIds.reaction_yay_img -> {
                val feedyay = view.tag as FeedItem
                openReactionList(feedyay, feedyay.id, "Yay")
            }
            ViewIds.reaction_wow_img -> {
                val feedwow = view.tag as FeedItem
                openReactionList(feedwow, feedwow.id, "Wow")
            }
            ViewIds.reaction_sad_img -> {
                val feedsad = view.tag as FeedItem
                openReactionList(feedsad, feedsad.id, "Sad")
            }
            // The popup's action buttons carry a map tag rather than a FeedItem, so they go
            // through onReactionAction.
            ViewIds.reaction_like_action -> onReactionAction(view, "Like") //popup view
            ViewIds.reaction_superlike_action -> onReactionAction(view, "SuperLike")
            ViewIds.reaction_haha_action -> onReactionAction(view, "Haha")
            ViewIds.reaction_yay_action -> onReactionAction(view, "Yay")
            ViewIds.reaction_wow_action -> onReactionAction(view, "Wow")
            ViewIds.reaction_sad_action -> onReactionAction(view, "Sad")
            else -> {
            }
        }
    }

    private fun onReactionAction(view: View, selectedReaction: String) {
        // Expects a map with a "feed" FeedItem and a "type" string. "do" adds the reaction and
        // "undo" removes it, ignoring case. Any other type only dismisses the popup.
        val tag = view.tag as HashMap<*, *>
        val feed = tag["feed"] as FeedItem
        val type = tag["type"] as String
        reactionPopup!!.dismiss()
        if (type.equals("do", ignoreCase = true)) {
            applyReaction(feed, selectedReaction)
        } else if (type.equals("undo", ignoreCase = true)) {
            rejectReaction(feed, selectedReaction)
        }
    }

    private fun applyReaction(old_feed: FeedItem, selectedReaction: String) {
        Log.d("OLD FEED", old_feed.id)
        if (EngageUtils.isNetworkConnected(parentActivity)) {
            // Looks up the list's own instance equal to the tagged feed, so the request and the
            // rebuild act on the object the adapter shows. A feed no longer in the list is
            // ignored.
            if (feedsList.contains(old_feed)) {
                val new_feed = feedsList[feedsList.indexOf(old_feed)]
                Log.d("NEW FEED FROM LIST", new_feed.id)
                ApiRequests.reactToFeed(new_feed, parentActivity, selectedReaction)
                // Rebuilds right after sending the request, so the adapter redraws from feedsList.
                buildListView()
            }
        } else {
            ToastUtil.showToast(
                parentActivity,
                getString(StringResourceIds.network_error),
                1
            )
        }
    }

    private fun rejectReaction(old_feed: FeedItem, selectedReaction: String) {
        Log.d("OLD FEED", old_feed.id)
        if (EngageUtils.isNetworkConnected(parentActivity)) {
            if (feedsList.contains(old_feed)) {
                val new_feed = feedsList[feedsList.indexOf(old_feed)]
                Log.d("NEW FEED FROM LIST", new_feed.id)
                // Mirrors applyReaction but sends the undo request for the chosen reaction.
                ApiRequests.undoReactionOnFeed(new_feed, parentActivity, selectedReaction)
                buildListView()
            }
        } else {
            ToastUtil.showToast(
                parentActivity,
                getString(StringResourceIds.network_error),
                1
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here, so parentActivity is not initialised before this callback runs.
        parentActivity = activity as BaseActivity

        EngageUiUtils.styleSwipeRefresh(
            findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?,
            context
        )
        // Configures the recycler and its empty view before the refresh listener is attached.
        EngageUiUtils.setupRecyclerView(
            findCachedView(ViewIds.postsList) as EmptyRecyclerView,
            ViewIds.emptyView,
            activity,
            null
        )
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(this)
        (findCachedView(ViewIds.postsList) as EmptyRecyclerView).setEmptyView(findCachedView(ViewIds.emptyView) as TextView)
    }

    /** A view of the tab's layout, by id; tabs may keep the views they looked up. */
    open fun findCachedView(resId: Int): View? = view?.findViewById(resId)

    /** The handler the tab's answers are posted to. */
    val handler: MessageHandler get() = mHandler

    fun buildListView() {
        Log.d("BasePostFragment", "BuildListView BAse Post")
        // The first call after the view is created builds and attaches the adapter. Later calls
        // reuse it and only change footer visibility and items.
        if (postsAdapter == null) {

            postsAdapter = CompanyNewsAdapter3(
                (activity as BaseActivity),
                context,
                feedsList,
                findCachedView(ViewIds.postsList) as EmptyRecyclerView,
                this,
                this,
                this
            )
            // The footer starts visible only when at least one full page of 10 posts is present.
            if (feedsList.size >= 10) {
                postsAdapter!!.setFooterVisible(true)
            }
            postsAdapter!!.setLoadingOlder(true)
            (findCachedView(ViewIds.postsList) as EmptyRecyclerView).setAdapter(postsAdapter)
        } else {

            // The footer stays hidden during a pull-to-refresh whatever the list size.
            if (this.refreshing) {
                postsAdapter!!.setFooterVisible(false)
            } else {

                if (feedsList.isEmpty()) {
                    postsAdapter!!.setFooterVisible(false)
                }

                // Paging footer is shown only while the list size is a multiple of the page size
                else if (feedsList.size % 10 == 0) {
                    postsAdapter!!.setFooterVisible(true)
                } else {
                    postsAdapter!!.setFooterVisible(false)
                }
            }
            postsAdapter!!.setItems(feedsList)
            postsAdapter!!.notifyDataSetChanged()
        }
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).setEnabled(true)
        // The compose-hiding scroll listener is attached only when more than 5 posts are listed,
        // and removed otherwise.
        if (feedsList.size > 5) {
            (findCachedView(ViewIds.postsList) as EmptyRecyclerView?)?.addOnScrollListener(
                scrollListener
            )
        } else {
            (findCachedView(ViewIds.postsList) as EmptyRecyclerView?)?.removeOnScrollListener(
                scrollListener
            )
        }

        // Only a parent that is a PostListView gets expandAppBar on an empty list. Other
        // activities are left as they are.
        if (feedsList.isEmpty()) {
            // Runs only when the list is empty.
            if (parentActivity is PostListView)
                (parentActivity as PostListView).expandAppBar()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the adapter makes the next buildListView create a new one for the new recycler.
        postsAdapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        postsAdapter = null
        // Runs after the adapter is dropped, so subclasses can release views that belong to the
        // destroyed layout.
        clearViewCache()
    }

    /**
     * Called with true after returning from the detail screen and with the default false from
     * onResume.
     */
    abstract fun setListData(fromRefresh: Boolean = false)

    /** Forgets the views the tab kept; they belong to the destroyed layout. */
    open fun clearViewCache() {}

    /** Fetches the tab's first page of posts. */
    abstract fun fetchFeed()

    private fun showReactionPopup(feed: FeedItem, anchor: View) {
        // A new popup is built on every call and replaces the previous reference, which is what
        // onReactionAction and onReactionSelected later dismiss.
        reactionPopup =
            EngageUiUtils.createReactionPopup(feed, parentActivity, this)
        if (reactionPopup?.isShowing() == true) {
            reactionPopup!!.dismiss()
        } else
            reactionPopup!!.showAtAnchor(anchor, 1, 3, false)
    }

    private fun openReactionList(feed: FeedItem, feedId: String?, type: String) {
        // The shared reaction caches are emptied before the list screen opens.
        EngageCache.reactionUsers.clear()
        EngageCache.reactionTypes.clear()

        val intent = Intent(context, ListMemberReactionListView::class.java)
        intent.putExtra("feedId", feedId)
        intent.putExtra("type", type)
        intent.putExtra("from", 1)
        // Six counters are passed as strings in a fixed order: count, listId, replyCount,
        // likeCount, viewCount, pageIndex.
        val reactionCount = ArrayList<String>()
        reactionCount.add(feed.count.toString())
        reactionCount.add(feed.listId.toString())
        reactionCount.add(feed.replyCount.toString())
        reactionCount.add(feed.likeCount.toString())
        reactionCount.add(feed.viewCount.toString())
        reactionCount.add(feed.pageIndex.toString())
        intent.putStringArrayListExtra("reactionCount", reactionCount)
        intent.putExtra("inital_reaction_type", type)
        parentActivity.isExternalLaunch = true
        // Started from the activity with request code 4, so the result goes to the activity rather
        // than to this fragment.
        parentActivity.startActivityForResult(intent, 4)
    }

    override fun onResume() {
        super.onResume()

        if (isAdded) {
            // Reloads on each resume only when the layout exists and no refresh is in progress.
            if (view != null && !refreshing) {
                setListData()
            }
        }
    }
}
