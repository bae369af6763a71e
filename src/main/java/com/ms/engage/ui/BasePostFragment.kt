/*
 * Base fragment for post-listing tabs: it shows posts in a swipe-to-refresh RecyclerView and
 * handles reaction taps on them. onCreateView creates the message handler and inflates the layout.
 * onActivityCreated then binds parentActivity, wires the refresh listener and the empty view, and
 * calls the subclass's initViews. Subclasses supply requestInitialData and setListData.
 * buildListView turns the shared feeds list into adapter state, creating a CompanyNewsAdapter on
 * first use and afterwards replacing its items and setting its load-more footer. Tapping the like
 * text toggles a reaction popup, while tapping a reaction icon opens the reaction member list for
 * that type.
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
import android.widget.RelativeLayout
import com.ms.engage.AnimationIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedItem
import com.ms.engage.model.PostItem
import com.ms.engage.R
import com.ms.engage.ViewIds
import com.ms.engage.callback.MessageHandlerCallback
import com.ms.engage.network.MessageHandler
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.widget.ArrowPopupWindow
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.reactions.ReactionView
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Interceptor2

abstract class BasePostFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, View.OnClickListener, ReactionView.OnReactionListener, OnItemClickListener, Interceptor2, MessageHandlerCallback {

    /**
     * Set in onActivityCreated; the scroll listener, item clicks and reaction screens read it, so
     * none of them may run before that.
     */
    lateinit var parentActivity:BaseActivity
    private var adapter: CompanyNewsAdapter? = null
    /**
     * While true, onResume skips reloading and buildListView turns off the adapter's load-more
     * footer.
     */
    var refreshing: Boolean = false
    var bottomReached: Boolean = false
    private var reactionPopup: ArrowPopupWindow? = null
    lateinit var mHandler:MessageHandler
    /**
     * The posts the list shows; buildListView hands this same list to the adapter, and its
     * page-size checks use its size.
     */
    val feeds = ArrayList<PostItem>()
    var loadingMore = false

    /** The handler the tab's answers are posted to. */
    val handler: MessageHandler get() = mHandler

    fun isBottomReached() = bottomReached

    /** A view of the tab's layout, by id; tabs may keep the views they looked up. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Forgets the views the tab kept; they belong to the destroyed layout. */
    open fun clearViewCache() {}

    /** Fetches the tab's first page of posts again. */
    abstract fun requestInitialData()

    /**
     * Pulling down the swipe-refresh layout reloads the first page through the subclass.
     */
    override fun onRefresh() = requestInitialData()


    abstract fun initViews()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created here, before onActivityCreated, so handler is readable from view creation on; a
        // recreated view gets a new handler.
        mHandler = MessageHandler(activity, this)
        return inflater.inflate(R.layout.posts_list, null)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 1000 reloads the list scrolled back to the top and
        // rebuilds the adapter state.
        if (requestCode == 1000) {
            setListData(true)
            buildListView()
        }
    }

    override fun onItemClick2(view: View, position: Int) {
        // Only sets the enter animation for the activity transition that follows; nothing else
        // happens on an item click here.
        parentActivity.overridePendingTransition(R.anim.slide_in_to_top_fast, 0)
    }

    override fun onReactionSelected(selectedReaction: String, emotion: ReactionView.Reaction) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host activity is not a BaseActivity.
        parentActivity = activity as BaseActivity

        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, context)

        EngageUiUtils.setupRecyclerView(
            view!!.findViewById(ViewIds.postsList),
            ViewIds.emptyView,
            activity,
            null
        )

        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(this)
        // Called after setupRecyclerView, so this offline layout is the empty view set last.
        view!!.findViewById<EmptyRecyclerView>(ViewIds.postsList).also {
            it.setEmptyView(view!!.findViewById<RelativeLayout>(ViewIds.offline_empty_list_layout))
        }

        // Subclass view setup runs only once the list, the refresh listener and parentActivity are
        // ready.
        initViews()

    }


    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter belongs to the destroyed list; the next buildListView sets a fresh one.
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when attached with a live view and no refresh in progress, and keeps the
        // current scroll position.
        if (isAdded && view != null && !refreshing) {
            setListData(false)
        }
    }

    abstract fun setListData(resetListTop: Boolean = false)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
            val llm = recyclerView.layoutManager as LinearLayoutManager
            val btn = parentActivity.findViewById<TextAwesome>(ViewIds.compose_btn)
            // The compose button hides while the last row is visible and shows otherwise; with 12
            // rows and row 11 on screen it is GONE.
            btn.visibility =
                if (llm.findLastVisibleItemPosition() == llm.itemCount - 1) View.GONE else View.VISIBLE
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun onClick(view: View) {
        var item: FeedItem?=null
        var type:String?=null
        if (view.id == ViewIds.like_txt) {
            // The like text only toggles the reaction popup, and only when its tag is a FeedItem.
            item = view.tag as? FeedItem
            if(item!=null){
                showReactionPopup(item, view)
            }
            return
        } else if (view.id == ViewIds.reaction_like_img || view.id == ViewIds.reaction_count_total) {
            type = "Like"
            item = (view.tag as FeedItem)
        } else if (view.id == ViewIds.reaction_superlike_img) {
            type = "SuperLike"
            item = (view.tag as FeedItem)
        } else if (view.id == ViewIds.reaction_haha_img) {
            type = "Haha"
            item = (view.tag as FeedItem)
        } else if (view.id == ViewIds.reaction_yay_img) {
            type = "Yay"
            item = (view.tag as FeedItem)
        } else if (view.id == ViewIds.reaction_wow_img) {
            type = "Wow"
            item = (view.tag as FeedItem)
        } else if (view.id == ViewIds.reaction_sad_img) {
            type = "Sad"
            item = (view.tag as FeedItem)
        }
        // Clicks on any other view leave both null and do nothing.
        if(item!=null&&type!=null){
            openReactionList(item, item.id, type)
        }
    }

    private fun showReactionPopup(feed: FeedItem, view: View) {
        // A tap while the popup shows closes it instead of opening another.
        if (reactionPopup != null && reactionPopup!!.isShowing) {
            reactionPopup!!.dismiss()
            return
        }
        reactionPopup = EngageUiUtils.createReactionPopup(feed, parentActivity, this)
        reactionPopup!!.showAtAnchor(view, 1, 3, false)
    }

    private fun openReactionList(item: FeedItem, id: String, type: String) {
        // Emptied before the launch so the reaction list screen starts from empty shared caches.
        EngageCache.reactionUsers.clear()
        EngageCache.reactionTypes.clear()
        val intent = Intent(context, ListMemberReactionListView::class.java).apply {
            putExtra("feedId", id)
            putExtra("type", type)
            putExtra("from", 1)
            // The counts go in a fixed order: count, listId, replyCount, likeCount, viewCount,
            // pageIndex.
            val list = ArrayList<String>().also {
                it.add(item.count.toString())
                it.add(item.listId.toString())
                it.add(item.replyCount.toString())
                it.add(item.likeCount.toString())
                it.add(item.viewCount.toString())
                it.add(item.pageIndex.toString())
            }
            putStringArrayListExtra("reactionCount", list)
            putExtra("inital_reaction_type", type)
        }

        parentActivity.isExternalLaunch = true
        parentActivity.startActivityForResult(intent, 4)
    }

    fun buildListView() {
        Log.d("BasePostFragment", "BuildListView BAse Post")
        val uadapter = adapter
        val postsList = view!!.findViewById<EmptyRecyclerView>(ViewIds.postsList)
        // First build after creation or after onDestroyView: a new adapter is made over feeds.
        if (uadapter == null) {
            adapter = CompanyNewsAdapter(
                activity as BaseActivity,
                context,
                feeds,
                postsList,
                this,
                this
            )
            adapter?.apply {
                // A first load of 10 or more posts shows the load-more footer; 9 or fewer does
                // not.
                if (feeds.size >= 10) {
                    setHasMoreItems(true)
                }
                this.hideActions = true
                postsList.adapter = this
            }

        } else {
            when {
                refreshing -> {
                    uadapter.setHasMoreItems(false)
                }
                feeds.isEmpty() -> {
                    uadapter.setHasMoreItems(false)
                }
                else -> {
                    // A size that is a multiple of 10 counts as full pages with more to fetch: 20
                    // posts show the footer, 23 do not.
                    if (feeds.size % 10 == 0) {
                        uadapter.setHasMoreItems(true)
                    } else {
                        uadapter.setHasMoreItems(false)
                    }
                }
            }
            uadapter.replaceItems(feeds)
            uadapter.notifyDataSetChanged()
        }


        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefreshLayout.isEnabled = true
        // The compose-button scroll listener is kept only for more than 5 posts; with 5 or fewer
        // the button stays as it was.
        if (feeds.size > 5) {
            postsList.addOnScrollListener(scrollListener)
        } else {
            postsList.removeOnScrollListener(scrollListener)
        }
        // An empty list on PostListView expands that screen's app bar.
        if (feeds.isEmpty() && parentActivity is PostListView) {
            (parentActivity as PostListView).expandAppBar()
        }
    }

    /** The posts of a drafts or scheduled-posts answer (id, title, author_name, created_at) join list; a first page replaces it. */
    protected fun keepPosts(answer: Any?, list: MutableList<PostItem>, firstPage: Boolean) {
        // On a first page the list is cleared even when the answer holds no posts.
        if (firstPage) list.clear()
        ((answer as? HashMap<*, *>)?.get("posts") as? ArrayList<*>)?.forEach {
            val entry = it as HashMap<*, *>
            // String concatenation turns a missing field into the text null.
            list.add(PostItem("" + entry["id"], "" + entry["title"]).apply {
                postId = id
                nickname = "" + entry["author_name"]
                phone = "" + entry["created_at"]
            })
        }
    }
}
