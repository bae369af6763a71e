/*
 * Base class for the direct-message list pages. It keeps the shared feeds list, builds and
 * refreshes the recycler adapter, and turns row clicks, context-menu picks and option dialogs into
 * FeedCache updates and ApiRequests calls. Network responses reach intercept, which posts what=1
 * messages to a MessageHandler, with the request type in arg1 and 3 (success) or 4 (error) in
 * arg2. handleMessage then reloads the list through the subclass's setListData, or hands anything
 * else to the host DirectMessagesListView. Subclasses supply initViews, loadData and setListData,
 * and parentActivity is usable only after onActivityCreated.
 */
package com.ms.engage.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import app.network.Interceptor2
import app.network.Request2
import app.network.Response2
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.callback.MessageHandlerCallback
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedCache
import com.ms.engage.model.FeedItem as Feed
import com.ms.engage.model.GroupChat
import com.ms.engage.network.MessageHandler
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.LoadMoreListener
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView
import java.util.Hashtable

/**
 * Serves as its own network interceptor, handler callback, click listener and context-menu
 * listener, so a single instance receives every response and UI event for its page.
 */
abstract class BaseDMFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, View.OnClickListener, Interceptor2, MessageHandlerCallback {

    /**
     * Assigned in onActivityCreated by casting the host activity. Code that can run earlier checks
     * isInitialized before using it.
     */
    lateinit var parentActivity: DirectMessagesListView
    /**
     * Created in onCreateView with this fragment as its callback, so handleMessage runs for each
     * message that intercept sends.
     */
    lateinit var handler: MessageHandler
    /**
     * The same list object is passed to the adapter and handed back through setItems. Subclasses
     * refill it in setListData and then call refreshAdapter.
     */
    val feeds: java.util.ArrayList<Feed> = java.util.ArrayList<Feed>()
    private var adapter: DirectMessagesAdapter? = null
    /**
     * Ids of feeds read locally but not yet reported. sendFeedIds joins them into one request, and
     * they are cleared only when a type-63 response with "from" equal to 1 succeeds.
     */
    private var pendingFeedIds: java.util.ArrayList<String>? = java.util.ArrayList<String>()
    private var confirmDialog: Dialog? = null
    private var optionDialog: Dialog? = null
    /**
     * The row chosen through the context menu or the options dialog. Delete confirmation and the
     * context-item actions read it later.
     */
    private var selectedFeed: Feed? = null
    /**
     * The id that sendFeedIds sends when it is called with from == 9. onClick and openFeed
     * overwrite it.
     */
    private var selectedFeedId: String = ""
    /**
     * Set true by onLoadMore after its first loadData call, so later load-more events do nothing.
     */
    var initialized: Boolean = false
    /**
     * While true, onResume skips reloading and refreshAdapter hides the footer.
     */
    var loading: Boolean = false
    /**
     * Copied from the row's isArchived in onCreateContextMenu. It picks the archived or unarchived
     * toast when a type-467 message arrives.
     */
    private var unarchiving: Boolean = false
    /**
     * Cleared in onDestroyView, so views from a destroyed hierarchy are never handed out again.
     */
    private var viewCache: HashMap<Int, View>? = null

    abstract fun initViews()
    abstract fun loadData()
    abstract fun setListData(isRefresh: Boolean = false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new handler per view creation, bound to the current activity.
        handler = MessageHandler(activity, this)
        // Resets pending ids, so ids collected for an earlier view are not sent with this one.
        pendingFeedIds = java.util.ArrayList<String>()
        return inflater.inflate(R.layout.dm_fragment_list, container, false)
    }

    /**
     * Routing is keyed on request.requestType. With no host activity nothing is handled and null is
     * returned. Cached responses pass straight back. Tags not listed here go to
     * parentActivity.dispatchTransaction, but only once onActivityCreated has assigned it, because
     * a response can arrive before then.
     */
    override fun intercept(request: Request2?): Response2? {
        // Responses that arrive after detachment are dropped here, before the request is
        // force-unwrapped below.
        activity ?: return null
        val response = request!!.response
        val tag = request.requestType
        if (response.fromCache) return response

        val message = when {
            response.isError -> {
                val responseString = response.body
                when (tag) {
                    // Undoes what deleteFeed set up: it removes the fragment tagged "3" and clears
                    // the muted flag on selectedFeed. The raw error body goes out as a what=-1
                    // message, which handleMessage forwards to the activity.
                    7 -> {
                        FragmentUtils.removeFragmentByTag(parentActivity, "3")
                        // Marking the response as cached makes any later pass through intercept
                        // return it unchanged.
                        response.fromCache = true
                        handler.sendMessage(handler.obtainMessage(-1, 0, 0, responseString))
                        FeedCache.getInstance().setMutedById("${selectedFeed!!.id}", false)
                        return response
                    }
                    63 -> {
                        // The request tag must be a Hashtable with an Int "from". Otherwise the
                        // casts throw.
                        if ((request.tag as Hashtable<*, *>).get("from") as Int != 1) {
                            EngageCache.feedRequestCount++
                        }
                        handler.obtainMessage(1, tag, 4)
                    }
                    472 -> handler.obtainMessage(1, 4, 4)
                    else -> {
                        if (::parentActivity.isInitialized) {
                            parentActivity.dispatchTransaction(request)
                        }
                        return response
                    }
                }
            }
            // Success for type 7 is posted as arg2=3. handleMessage then shows message.obj as a
            // toast if present and reloads the list.
            tag == 7 -> {
                response.fromCache = true
                handler.sendMessage(handler.obtainMessage(1, tag, 3))
                FragmentUtils.removeFragmentByTag(parentActivity, "3")
                return response
            }
            tag == 44 -> handler.obtainMessage(1, tag, 3)
            tag == 63 -> {
                // Pending ids are cleared only for the "from" == 1 batch. Other senders, such as
                // markAsRead's from=9, keep the pending list.
                if ((request.tag as Hashtable<*, *>).get("from") as Int == 1) {
                    pendingFeedIds!!.clear()
                }
                // The request's Hashtable goes along as obj, so handleMessage can read "from" and
                // "fromFilter".
                handler.obtainMessage(1, tag, 3, request.tag)
            }
            tag == 467 -> {
                response.fromCache = true
                handler.obtainMessage(1, tag, 3)
            }
            tag == 472 -> {
                handler.obtainMessage(1, tag, 3, 4)
            }
            else -> {
                if (::parentActivity.isInitialized) {
                    parentActivity.dispatchTransaction(request)
                }
                return response
            }
        }
        // Only the branches that build a message reach this line. The branches that return early
        // either send their own message or send none.
        handler.sendMessage(message)
        return response
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This checks resultCode, not requestCode, against 801. Only the draft page redraws,
        // because the edited draft may have changed.
        if (resultCode == 801) {
            val fragment = parentActivity.getCurrentPageFragment()
            if (fragment is DraftMessagesFragment) {
                adapter?.notifyDataSetChanged()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleMessage(message: Message) {
        // Only what=1 messages are decoded. Others, such as the what=-1 text messages, go to the
        // activity.
        if (message.what == 1) {
            when (message.arg1) {
                63 -> {
                    when (message.arg2) {
                        4 -> parentActivity.currentHeaderBar()?.update()
                        3 -> run {
                            val hashtable = message.obj as Hashtable<*, *>
                            val from = hashtable.get("from") as Int
                            // fromFilter defaults to 0 when absent. So with from=1 and no filter
                            // entry, the header buttons are rebuilt.
                            val fromFilter = if (hashtable.get("fromFilter") != null) hashtable.get("fromFilter") as Int else 0
                            parentActivity.currentHeaderBar()?.update()
                            // WhatsNewFragment empties the list before setListData refills it.
                            // Other pages pass their existing list to setListData.
                            if (this is WhatsNewFragment) feeds.clear()
                            setListData(false)
                            if (from == 1 && fromFilter == 0) {
                                parentActivity.setupHeaderButtons()
                            }
                        }
                    }
                }
                44 -> {
                    if (message.arg2 == 3) {
                        setListData(false)
                    }
                }
                472 -> {
                    if (message.arg2 == 3) {
                        parentActivity.refreshTabsAndHeader()
                    }
                }
                7 -> {
                    if (message.arg2 == 3) {
                        // obj is shown only when its string form is non-empty.
                        if (message.obj != null && "${message.obj}".isNotEmpty()) {
                            ToastUtil.showToast(parentActivity, "${message.obj}", 0)
                        }
                        setListData(false)
                    }
                }
                // Unlike the other request types, 467 does not check arg2, so any what=1 message
                // with arg1=467 shows the toast and reloads.
                467 -> {
                    val toastMsg = if (!unarchiving) getString(StringResourceIds.archived_sccessfully) else getString(StringResourceIds.unarchived_sccessfully)
                    ToastUtil.showToast(context, toastMsg, 0)
                    setListData(false)
                }
                else -> {
                    if (::parentActivity.isInitialized) {
                        parentActivity.dispatchMessage(message)
                    }
                }
            }
        } else {
            if (::parentActivity.isInitialized) {
                parentActivity.dispatchMessage(message)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a DirectMessagesListView, or this cast throws.
        parentActivity = activity as DirectMessagesListView
        val swipe = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?
        EngageUiUtils.styleSwipeRefresh(swipe, context)
        val list = findCachedView(ViewIds.directMsgList) as SwipeMenuRecyclerView?
        EngageUiUtils.setupRecyclerView(list, ViewIds.emptyView, activity, swipe)
        // Force-unwrapped, so the layout must contain swipeRefreshLayout.
        swipe!!.setOnRefreshListener(this)
        // Runs after the swipe and recycler setup and before the empty view is attached, so
        // subclasses see the configured list.
        initViews()
        list!!.setEmptyView(findCachedView(ViewIds.emptyView) as LinearLayout?)
    }

    override fun onLoadMore() {
        // Only the first load-more call triggers loadData. The flag is set after the call returns.
        if (!initialized) {
            loadData()
            initialized = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A later refreshAdapter builds a new adapter instead of reusing one that points at
        // destroyed views.
        adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Looks up views of the fragment's layout by id and keeps them until the view is destroyed
    open fun findCachedView(id: Int): View? {
        // Created lazily, because clearViewCache may run before any lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        // A stored null counts as a miss, so an id absent from the layout is looked up again on
        // each call.
        if (cached == null) {
            // Before onCreateView returns a view, lookups give null and nothing is cached.
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The first call creates the adapter and attaches it to directMsgList. The footer shows only
     * with at least 10 feeds, so 9 feeds means none and 10 shows it. It is hidden while loading or
     * when the list is empty, and an empty list also triggers expandAppBar.
     */
    fun refreshAdapter() {
        // A null adapter means first use or use after onDestroy, so the branch below creates one.
        val builder: DirectMessagesAdapter? = adapter
        if (builder == null) {
            val directMessagesAdapter = DirectMessagesAdapter(
                context,
                feeds,
                this,
                findCachedView(ViewIds.directMsgList) as SwipeMenuRecyclerView,
                this as View.OnCreateContextMenuListener,
                parentActivity,
                this as View.OnClickListener
            )
            adapter = directMessagesAdapter
            // The footer is set before the adapter is attached. For example, 12 feeds show it.
            directMessagesAdapter.setShowFooter(feeds.size >= 10)
            (findCachedView(ViewIds.directMsgList) as SwipeMenuRecyclerView).setAdapter(directMessagesAdapter)
        } else {
            // For example, 15 feeds while loading shows no footer, and 15 feeds otherwise shows
            // it.
            if (loading || feeds.isEmpty()) {
                builder.setShowFooter(false)
            } else {
                builder.setShowFooter(feeds.size >= 10)
            }
            builder.setItems(feeds)
            builder.notifyDataSetChanged()
        }
        if (feeds.isEmpty()) {
            parentActivity.expandAppBar()
        }
        parentActivity.refreshTabsAndHeader()
    }

    override fun onResume() {
        super.onResume()
        // Skipped while a load is running or when there is no view, since setListData works on the
        // view.
        if (!isAdded || loading || view == null) return
        setListData(false)
    }

    fun sendFeedIds(from: Int) {
        // Header actions are reset even when there is nothing to send.
        parentActivity.currentHeaderBar()?.resetActions()
        if (feeds.isEmpty()) return
        // isEditableFlag works as the unread marker here: markAsRead clears it and markAsUnread
        // sets it. Each still-marked row is cleared, queued in pendingFeedIds and stored in
        // FeedCache.unreadFeedsList.
        for (item in feeds) {
            if (item.isEditableFlag) {
                item.isEditableFlag = false
                pendingFeedIds!!.add(item.feedId)
                FeedCache.unreadFeedsList["" + item.feedId] = item
            }
        }
        var joined = ""
        // With from == 9 only the last selected id is sent. Otherwise all pending ids are joined,
        // e.g. ["12","15"] becomes "12,15".
        if (from == 9) {
            joined = selectedFeedId
        } else if (!pendingFeedIds.isNullOrEmpty()) {
            joined = pendingFeedIds!!.joinToString(",")
        }
        val params = Hashtable<String, Any?>()
        // The count covers every pending id, including ones added earlier through addPendingFeedId
        // or openFeed.
        params.put("feed_size", pendingFeedIds?.size)
        params.put("from", from)
        params.put("fromFilter", parentActivity.getFilterIndex())
        params.put("isDirectMessage", true)
        // The same params are what intercept later reads back as the request's Hashtable for type
        // 63.
        ApiRequests.getWithParams(this, context, joined, params)
        refreshAdapter()
    }

    override fun onClick(view: View?) {
        val id = view!!.id
        when {
            id == ViewIds.mark_as_read -> {
                // Row buttons carry their position in feeds as an Int tag, so the list must not
                // have changed since binding.
                val tag = view.tag as Int
                val feedItem = feeds[tag]
                selectedFeedId = feedItem.id
                // Toggles read state: an unread row is marked read, and a read row is marked
                // unread.
                if (feedItem.isEditableFlag) {
                    markAsRead(feedItem)
                } else {
                    markAsUnread(feedItem)
                }
            }
            id == ViewIds.copy_link -> {
                val tag = view.tag as Int
                val feedItem = feeds[tag]
                selectedFeedId = feedItem.id
                copyLinkToClipboard(feedItem)
            }
            id == ViewIds.pin_it || id == ViewIds.pin_it_btn_parent -> {
                val tag = view.tag as Int
                val feedItem = feeds[tag]
                selectedFeedId = feedItem.id
                // A pinned GroupChat asks for confirmation through the discard dialog. Any other
                // row toggles watch state straight away.
                if (feedItem is GroupChat) {
                    val dmArchive = feedItem
                    if (dmArchive.isPinned2) {
                        view.tag = tag
                        showDiscardDialog(dmArchive)
                    } else {
                        toggleWatch(feedItem)
                    }
                } else {
                    toggleWatch(feedItem)
                }
            }
            id == ViewIds.signout_yes_btn_id -> {
                when {
                    // A Feed tag means the yes button came from showDiscardDialog. The item is
                    // then removed from every cache and the inbox page is shown.
                    view.tag is Feed -> {
                        val feedItem = view.tag as Feed
                        FeedCache.getInstance().removeEverywhere(feedItem.id)
                        confirmDialog!!.cancel()
                        refreshList()
                        (findCachedView(ViewIds.directMsgList) as SwipeMenuRecyclerView).requestFocus()
                    }
                    // Without a Feed tag, the delete confirmation path is taken, using the row
                    // that the context menu or options dialog saved.
                    selectedFeed != null -> {
                        confirmDialog?.dismiss()
                        deleteFeed(selectedFeed)
                    }
                }
            }
            id == ViewIds.signout_no_btn_id -> confirmDialog?.dismiss()
            id == ViewIds.more_action -> {
                // The more-action tag is a HashMap with "pos" (row index) and "optionList" (Int
                // option ids for the dialog).
                val hashMap = view.tag as HashMap<*, *>
                val position = hashMap.get("pos") as Int
                @Suppress("UNCHECKED_CAST")
                val arrayList = hashMap.get("optionList") as ArrayList<Int>
                showOptionsDialog(arrayList, feeds[position])
            }
            id == ViewIds.smContentView -> onFeedItemClick(view, view.tag as Int)
        }
    }

    protected fun markAsRead(feed: Feed) {
        // from=9 makes intercept and handleMessage treat the type-63 response as not clearing
        // pending ids.
        val hashtable = Hashtable<String, Any>()
        hashtable.put("from", 9)
        hashtable.put("isDirectMessage", false)
        hashtable.put("fromTab", "")
        ApiRequests.getWithParams(this, context, feed.id, hashtable)
        // Local state changes right after the request is queued, without waiting for the response,
        // so the row redraws as read at once.
        feed.isEditableFlag = false
        addPendingFeedId(feed.id)
        refreshAdapter()
        FeedCache.unreadFeedsList.put(feed.id, feed)
    }

    private fun markAsUnread(feed: Feed) {
        // Feeds missing from FeedCache.getItems() are ignored without notice.
        if (FeedCache.getItems().containsKey(feed.id)) {
            // Set before the request, and the item goes to the front of stageItems. openFeed later
            // takes it off the stage again.
            feed.isEditableFlag = true
            ApiRequests.markFeedAsUnread(feed.id, this, context)
            FeedCache.stageItems.add(0, feed)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun copyLinkToClipboard(feed: Feed) {
        val url = feed.mLink
        if (EngageUtils.copyToClipboard(url, context)) {
            // The what=-1 message ends up in parentActivity.dispatchMessage. If the copy fails,
            // nothing is shown.
            handler.sendMessage(handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.copy_to_clipboard)))
        }
    }

    private fun toggleWatch(feed: Feed) {
        // A flagged feed goes to bucket "N" (unwatch). Any other feed goes to "U".
        val status = if (!feed.isFlaggedFlag) "U" else "N"
        setWatchState(status, feed)
    }

    private fun deleteFeed(feed: Feed?) {
        // The fragment tagged "3" stays until intercept removes it on a type-7 response.
        FragmentUtils.addFragment(parentActivity, getString(StringResourceIds.processing_str), true, false, "3")
        // While muted, openFeed ignores taps on this feed. The error path in intercept clears the
        // flag again.
        FeedCache.getInstance().setMutedById(feed!!.feedId.toString(), true)
        ApiRequests.deleteFeedById(feed, this)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Any exception is swallowed and the menu is left as built so far. This covers a non-Int
        // tag, a feed that is not a GroupChat, or a non-numeric id.
        try {
            // The long-pressed view's tag is its index in feeds, and the row is saved for
            // onContextItemSelected.
            selectedFeed = feeds[v.tag as Int]
            val feedItem = selectedFeed as GroupChat
            if (feedItem.singleUser != null) {
                menu.setHeaderTitle(feedItem.displayName)
            }
            val feed = selectedFeed ?: return
            // Rows with non-positive ids get only the header title and no actions.
            if (feed.id.toInt() > 0) {
                if (EngageUtils.isSpecialFeedItem(feed)) {
                    // Menu item ids here must match the ones handled in onContextItemSelected: 4
                    // delete, 6 link, 7 watch, 13 read, 15 mute, 16 archive, 17 discard.
                    menu.add(0, 4, 2, getString(StringResourceIds.str_delete))
                }
                if (!feed.mLink.isNullOrEmpty()) {
                    menu.add(0, 6, 4, getString(StringResourceIds.str_get_link))
                }
                menu.add(0, 7, 5, getString(if (feed.isFlaggedFlag) StringResourceIds.str_dm_unwatch_it else StringResourceIds.str_watch))
                if (feed.isEditableFlag) {
                    menu.add(0, 13, 0, getString(StringResourceIds.str_mark_as_read))
                }
                if (EngageUtils.isSelectableChat(feed, context)) {
                    menu.add(0, 14, 12, getString(StringResourceIds.str_flag_this_feed))
                }
                val teamChat = feed as GroupChat
                if (!teamChat.isPinned2) {
                    menu.add(0, 15, 13, getString(if (teamChat.isMuted3) StringResourceIds.str_dm_unmute else StringResourceIds.str_dm_mute))
                    menu.add(0, 16, 14, getString(if (teamChat.isArchived) StringResourceIds.str_dm_unarchive_conversation else StringResourceIds.str_dm_archive_conversation))
                    // Recorded so the type-467 toast says unarchived when the conversation was
                    // archived.
                    unarchiving = teamChat.isArchived
                } else {
                    menu.add(0, 17, 13, getString(StringResourceIds.str_discard_draft))
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun onFeedItemClick(view: View, pos: Int) {
        // -1 is View.NO_ID. Views without an id are ignored.
        if (view.id == -1) return
        Log.d("BaseDMFragment", "onItemClick() - $feeds")
        // Out-of-range or empty-list taps show the unavailable message instead of throwing. For
        // example, pos 5 with 5 feeds falls through to the message.
        if (pos >= 0 && feeds.size != 0 && feeds.size > pos) {
            val feedItem = feeds[pos]
            if (feedItem.id.toInt() > 0) {
                openFeed(feedItem)
            } else if (feedItem.id.toInt() < 0 && feedItem.feedType == "3") {
                refreshAdapter()
            }
        } else {
            handler.sendMessage(handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.feed_details_unavailable)))
        }
    }

    protected fun openFeed(feed: Feed) {
        selectedFeedId = feed.feedId
        // Feeds muted by deleteFeed stay closed until intercept clears the flag.
        val isMuted = FeedCache.getInstance().isMutedById(selectedFeedId)
        Log.d("FeedsList", "isUpdating - $isMuted")
        if (isMuted) return
        if (selectedFeedId.toInt() > 0) {
            // In the draft list the item opens ShareScreen for editing. The cast needs a
            // GroupChat.
            if (parentActivity.getCurrentPageFragment() is DraftMessagesFragment) {
                val intent = Intent(parentActivity, ShareScreen::class.java)
                intent.putExtra("feedId", selectedFeedId)
                intent.putExtra("message", feed.text)
                intent.putExtra("FILTER_STRING", getString(StringResourceIds.send_direct_messages))
                intent.putExtra("isDirectMessage", true)
                intent.putExtra("isDraft", true)
                intent.putStringArrayListExtra("userIDList", (feed as GroupChat).memberIds)
                parentActivity.isExternalLaunch = true
                startActivityForResult(intent, 801)
            } else {
                // A staged item is moved from the stage to the pending list, so the next
                // sendFeedIds reports it.
                if (FeedCache.stageItems.contains(feed)) {
                    pendingFeedIds?.add(feed.feedId)
                    FeedCache.getInstance().removeFromStage(feed)
                }
                val intent = Intent(context, FeedDetailsView::class.java)
                intent.putExtra("feedId", selectedFeedId)
                // The muted flag is cleared before the details screen opens.
                FeedCache.getInstance().setMutedById(selectedFeedId, false)
                parentActivity.isExternalLaunch = true
                // Request code 13 has no special handling in onActivityResult. Only resultCode 801
                // does.
                startActivityForResult(intent, 13)
            }
        } else if (feed.id.toInt() < 0 && feed.feedType == "3") {
            refreshAdapter()
        }
    }

    private fun refreshList() {
        parentActivity.showInboxFragment()
    }

    private fun setWatchState(newBucket: String, post: Feed) {
        // Asking for the bucket the post already has does nothing. The comparison ignores case.
        if (newBucket.equals(post.bucket, ignoreCase = true)) return
        // A null or empty bucket is reported as "N". For example, an unwatched post with bucket
        // null: toggleWatch gives "U", oldBucket is "N", action is "Y", and setWatchStatus("N",
        // "U") is sent.
        val oldBucket = if (!post.bucket.isNullOrEmpty()) post.bucket else "N"
        // Any bucket other than "N" counts as watching.
        val action = if (!newBucket.equals("N", ignoreCase = true)) "Y" else "N"
        if (action.equals("Y", ignoreCase = true)) {
            post.isFlaggedFlag = true
            post.bucket = newBucket
            // Watched posts go into the edit queue at index 0.
            FeedCache.getInstance().insertEditQueue(post, 0)
        } else {
            // With removeOnUnwatch set, unwatching also drops the item from FeedCache.
            if (EngageCache.removeOnUnwatch) {
                FeedCache.getInstance().removeItem(post)
            }
            post.isFlaggedFlag = false
            post.bucket = null
        }
        (findCachedView(ViewIds.directMsgList) as SwipeMenuRecyclerView).requestFocus()
        (findCachedView(ViewIds.directMsgList) as SwipeMenuRecyclerView).postDelayed({ adapter!!.notifyDataSetChanged() }, 500)
        // Local flags and bucket are already updated when the request goes out. The list redraws
        // after a 500 ms delay.
        ApiRequests.setWatchStatus(oldBucket, newBucket, post, this)
    }

    private fun showDeleteConfirm() {
        // Replaces any earlier dialog. Its buttons call this fragment's onClick with the signout
        // button ids.
        confirmDialog = null
        confirmDialog = EngageUiUtils.createSignOutDialog(parentActivity, this, StringResourceIds.str_delete, StringResourceIds.delete_message_comments_attachment_dialog_txt)
        confirmDialog!!.setTitle(StringResourceIds.str_delete)
        confirmDialog!!.setCancelable(true)
        confirmDialog!!.setCanceledOnTouchOutside(true)
        confirmDialog!!.show()
    }

    override fun onContextItemSelected(item: MenuItem?): Boolean {
        if (selectedFeed == null || !isAdded) {
            Log.d("BaseDMFragment", "onContextItemSelected() - end")
            return false
        }
        // Feeds with a non-positive feedId get no action, but the call still reaches the
        // superclass.
        if (selectedFeed!!.feedId.toInt() > 0) {
            when (item!!.itemId) {
                4 -> {
                    Log.d("BaseDMFragment", "onContextItemSelected() - Delete")
                    showDeleteConfirm()
                }
                // Uses the same path as the row button, so the id joins pendingFeedIds and the
                // primary cache drops it.
                13 -> markAsRead(selectedFeed!!)
                7 -> {
                    Log.d("BaseDMFragment", "ContextItemClick :: feed $selectedFeed")
                    toggleWatch(selectedFeed!!)
                }
                6 -> copyLinkToClipboard(selectedFeed!!)
                17 -> {
                    val feed = selectedFeed
                    if (feed != null) {
                        showDiscardDialog(feed)
                    }
                }
                15 -> {
                    val feed = selectedFeed
                    if (feed != null) {
                        // The list redraws right away. The mute result is not awaited here.
                        ApiRequests.toggleMuteMessage(this, feed, context)
                        adapter?.notifyDataSetChanged()
                    }
                }
                16 -> {
                    val feed = selectedFeed
                    if (feed != null) {
                        // The success toast comes later through the type-467 message, with text
                        // chosen by unarchiving.
                        ApiRequests.archiveDirectMessage(this, feed, context)
                    }
                }
            }
        }
        Log.d("BaseDMFragment", "onContextItemSelected() - end")
        return super.onContextItemSelected(item)
    }

    private inner class DeleteOptionClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Rows are identified by their Int tag. Only the row tagged with the delete string id
            // responds; other rows leave the dialog open.
            if ((view.tag as Int) == StringResourceIds.str_delete) {
                optionDialog!!.dismiss()
                showDeleteConfirm()
            }
        }
    }

    private fun showOptionsDialog(optionList: ArrayList<Int>, feed: Feed) {
        // With no options no dialog is built, and selectedFeed stays unchanged.
        if (optionList.isEmpty()) return
        val label = feed.label
        selectedFeed = feed
        // createMoreOptionDialog takes an IntArray, so the list is copied element by element.
        val optionArr = IntArray(optionList.size)
        for (i in optionList.indices) {
            optionArr[i] = optionList[i]
        }
        optionDialog = EngageUiUtils.createMoreOptionDialog(optionArr, context, DeleteOptionClickListener(), ColorResources.list_item_text_selector)
        // The title gets the full value vertically and half of it horizontally. For example, if
        // dpToPx returns 40, the sides get 20.
        var padding20 = EngageUtils.dpToPx(20, context)
        optionDialog!!.findViewById<View>(ViewIds.title).setPadding(padding20 / 2, padding20, padding20 / 2, padding20)
        (optionDialog!!.findViewById<View>(ViewIds.title) as TextView).setTextSize(2, 20f)
        (optionDialog!!.findViewById<View>(ViewIds.title) as TextView).text = label
        // The dialog is built either way, but it is shown only while the host activity is alive.
        if (!EngageUiUtils.isActivityAlive(parentActivity)) return
        optionDialog!!.show()
    }

    private fun showDiscardDialog(message: Feed) {
        confirmDialog = null
        confirmDialog = EngageUiUtils.createSignOutDialog(parentActivity, this, StringResourceIds.discard, StringResourceIds.discard_message_comments_attachment_dialog_txt)
        // The Feed tag on the yes button is how onClick tells a discard from a delete.
        confirmDialog!!.findViewById<View>(ViewIds.signout_yes_btn_id).tag = message
        confirmDialog!!.setTitle(StringResourceIds.str_discard_draft)
        confirmDialog!!.setCancelable(true)
        confirmDialog!!.setCanceledOnTouchOutside(true)
        confirmDialog!!.show()
    }

    fun addPendingFeedId(feedid: String) {
        // The id is queued for the next sendFeedIds batch and removed from FeedCache's primary
        // list.
        pendingFeedIds!!.add(feedid)
        FeedCache.getInstance().removeFromPrimary(feedid)
    }

    companion object
}
