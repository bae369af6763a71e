/*
 * Shows a list of greeting feed items and handles what the user does on each row: reactions,
 * likes, sharing, pinning, read state, and the hide, delete, flag and link options. Subclasses
 * fill feedData through setListData, and buildListView then creates the FeedAdapter on its first
 * call or updates it afterwards. Server work goes through ApiRequests. handleTransaction turns
 * each finished request into a Message on the activity's handler, with what 1, the action id in
 * arg1, and 3 for success or 4 for error in arg2, and handleMessage reads messages of that shape.
 * selectedFeed and selectedPosition are shared between the click handlers, the option dialog and
 * later results. The option actions need selectedFeed to be set first by showOptionsDialog. A
 * selectedPosition of -1 means that the whole list is refreshed instead of one row.
 */
package com.ms.engage.ui.feed.greeting

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedItem
import com.ms.engage.model.FeedCache
import com.ms.engage.R
import com.ms.engage.ui.BaseActivity
import com.ms.engage.ui.FeedAdapter
import com.ms.engage.ui.FeedDetailsView
import com.ms.engage.ui.FragmentUtils
import com.ms.engage.ui.LinkShare
import com.ms.engage.ui.ListMemberReactionListView
import com.ms.engage.ui.ShareScreen
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.ArrowPopupWindow
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.reactions.ReactionView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Request2
import app.network.Response2
import android.widget.TextView
import com.ms.engage.widget.recycler.EmptyRecyclerView
import java.util.ArrayList
import java.util.Hashtable

/**
 * Abstract base for greeting feed screens: a subclass must supply setListData. buildListView
 * passes this fragment three times to FeedAdapter as its listener arguments.
 */
abstract class GreetingFeedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener,
        View.OnClickListener, ReactionView.OnReactionListener {

    // The views of greeting_feed_list, looked up in the fragment's view.
    protected val feedList: EmptyRecyclerView get() = view!!.findViewById(R.id.feedList)
    /**
     * Like feedList, these getters look the view up on every access and are not cached, so reading
     * them before onCreateView or after the view is destroyed throws through view!!.
     */
    protected val swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
    protected val emptyView: TextView get() = view!!.findViewById(R.id.emptyView)

    /**
     * Set by setHasMoreFeeds and read back by hasMoreFeedsCheck; buildListView does not consult
     * it.
     */
    @JvmField protected var hasMoreFeeds: Boolean = false
    /**
     * Created lazily by the first buildListView. While it is null, refreshFeedItem does nothing
     * and onActivityResult rebuilds the list instead of refreshing a row.
     */
    private var feedAdapter: FeedAdapter? = null
    /**
     * When true, the next buildListView update disables load-more. It is set through setRefreshing
     * and cleared by onRefresh.
     */
    private var refreshing: Boolean = false
    /**
     * Assigned from the host activity in onCreate, onActivityCreated and onActivityResult; the
     * cast throws if the fragment is hosted by any other activity type.
     */
    var greetingActivity: GreetingActivity? = null
        private set
    /**
     * Set only by showOptionsDialog. Every option action and the handling of message 88 read it
     * with !!, so they need an options dialog to have been opened first.
     */
    var selectedFeed: FeedItem? = null
        private set
    private var optionsDialog: Dialog? = null
    /**
     * Replaced only when a more_action tag carries a "feedLink" entry, so a list from an earlier
     * tap is kept when the new tag has none.
     */
    private var feedLinkIds: ArrayList<Int>? = null
    private var reactionPopup: ArrowPopupWindow? = null

    /**
     * Passed to the adapter and indexed by the Int position tags on row views, so positions must
     * match this list's order.
     */
    val feedData = ArrayList<FeedItem>()
    /**
     * Row to refresh after the next action or returned activity; -1 makes refreshFeedItem refresh
     * the whole list.
     */
    private var selectedPosition = -1


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container, so the layout root's params are not resolved
        // against the parent here.
        return inflater.inflate(R.layout.greeting_feed_list, null, false)
    }

    // Forwards the result of a finished transaction to the activity handler
    open fun handleTransaction(transaction: Request2): Response2? {
        // When view is null nothing is forwarded and null is returned. Otherwise the same
        // response object is returned, whether or not it was handled here.
        if (view != null) {
            val responseData = transaction.response
            val actionId = transaction.requestType
            // Only responses that no one has handled yet are acted on. The branches for 7, 63
            // success, 88 and 99 set isHandled so later handlers skip them, while the error
            // branches for 6, 342 and 63 leave it unset.
            if (!responseData.isHandled) {
                if (responseData.isError) {
                    val errorText = responseData.errorMessage
                    // The error text travels in obj, so handleArg2 gets arg2 4 and rebuilds the
                    // list.
                    if (actionId == 6 || actionId == 342) {
                        val errorMsg = greetingActivity!!.handler
                                .obtainMessage(1, actionId, 4, errorText)
                        greetingActivity!!.handler.sendMessage(errorMsg)
                    } else if (actionId == 63) {
                        val approveAnswerErrorMsg = greetingActivity!!.handler
                                .obtainMessage(1, actionId, 4)
                        greetingActivity!!.handler.sendMessage(approveAnswerErrorMsg)
                    } else if (actionId == 7 || actionId == 88) {
                        responseData.isHandled = true
                        FragmentUtils.dismissProgressDialog(greetingActivity, "3")
                        if (actionId == 88) {
                            val hideErrorMsg = greetingActivity!!.handler
                                    .obtainMessage(1, actionId, 4)
                            greetingActivity!!.handler.sendMessage(hideErrorMsg)
                        }
                    }
                } else if (actionId == 63) {
                    responseData.isHandled = true
                    val msg = greetingActivity!!.handler.obtainMessage(
                            1,
                            actionId,
                            3,
                            transaction.extraInfo
                    )
                    greetingActivity!!.handler.sendMessage(msg)
                } else if (actionId == 7) {
                    responseData.isHandled = true
                    val msg = greetingActivity!!.handler.obtainMessage(1, actionId, 3)
                    greetingActivity!!.handler.sendMessage(msg)
                    FragmentUtils.dismissProgressDialog(greetingActivity, "3")
                } else if (actionId == 88 || actionId == 99) {
                    responseData.isHandled = true
                    val msg = greetingActivity!!.handler.obtainMessage(
                            1,
                            actionId,
                            3,
                            transaction.response.responseMap
                    )
                    greetingActivity!!.handler.sendMessage(msg)
                }
            }
            return responseData
        }

        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("", "onActivityResult -resultCode" + resultCode + "requestCode" + requestCode)

        if (requestCode == 13) {
            greetingActivity = activity as GreetingActivity

            if (resultCode == 100) {
                greetingActivity!!.setResult(Activity.RESULT_OK)
                greetingActivity!!.finish()
            } else if (selectedPosition != -1
                    && feedAdapter != null
            ) {
                refreshFeedItem(selectedPosition)
                selectedPosition = -1
            } else {
                buildListView()
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    open fun handleMessage(message: Message) {
        when (message.what) {
            1 -> {
                val actionId = message.arg1
                when (actionId) {
                    // handleTransaction only posts arg2 4 for these ids, which rebuilds the list;
                    // arg2 3 shows obj as a toast.
                    6, 342 -> handleArg2(message)

                    // A toast is shown only for a non-null obj whose text is non-empty. The
                    // success message from handleTransaction for 7 carries no obj, so it only
                    // reloads the data and rebuilds the list.
                    7, 367 -> if (message.arg2 == 3) {
                        if (message.obj != null && ("" + message.obj).isNotEmpty()) {
                            ToastUtil.showToast(greetingActivity, "" + message.obj, 0)
                        }

                        setListData(false)
                        buildListView()
                    }

                    // Reloads the data only when greetingActivity exists and a network is
                    // available. No list rebuild is triggered here.
                    514 -> {
                        if (message.arg2 == 3) {
                            if (greetingActivity != null) {
                                if (EngageUtils.isNetworkAvailable(greetingActivity)) {
                                    setListData(false)
                                }
                            }
                        }
                    }

                    // Only the error case updates the header bar; the success message for 63 is
                    // ignored here.
                    63 -> {
                        if (message.arg2 == 4) {
                            greetingActivity?.headerBar?.update()
                        }
                    }

                    88 -> {
                        // The flag is cleared before arg2 is checked, so both success and error
                        // clear it. This throws if selectedFeed is still null.
                        FeedCache.getInstance().setFeedUnderProcess(selectedFeed!!.messageId.toString(), false)
                        if (message.arg2 == 3) {
                            FragmentUtils.dismissProgressDialog(greetingActivity, "3")
                            val hideFeedItem = message.obj as HashMap<*, *>

                            if (hideFeedItem.containsKey("success") && hideFeedItem
                                            .containsKey("message")
                            ) {

                                // Throws ClassCastException if "success" is present but not a
                                // Boolean.
                                val ok = hideFeedItem["success"] as Boolean

                                if (ok) {
                                    // Undo brings the hidden feed back and reloads the list
                                    val listener = DialogInterface.OnClickListener { dialogInterface, _ ->
                                        try {
                                            FeedCache.getInstance()
                                                    .unhideFeed(selectedFeed!!.messageId)
                                            setListData(false)
                                            buildListView()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        dialogInterface.dismiss()
                                    }


                                    val undoMessage = hideFeedItem["message"] as String

                                    // The dialog is tied to the same messageId and the "3" key
                                    // used for the progress dialog.
                                    EngageUiUtils.showUndoDialog(
                                            greetingActivity, listener, undoMessage,
                                            selectedFeed!!.messageId, "3"
                                    )
                                }
                            }

                        }
                    }

                    // On success, this only closes the progress dialog.
                    99 -> if (message.arg2 == 3) {
                        FragmentUtils.dismissProgressDialog(greetingActivity, "3")
                        val onlineActList = message.obj as HashMap<*, *>

                        if (onlineActList.containsKey("success") && onlineActList
                                        .containsKey("message")
                        ) {

                            val isSuccess = onlineActList["success"] as Boolean
                        }
                    }
                }
            }
        }

    }

    /**
     * Error (4) rebuilds the list. Success (3) expects obj to be a String and shows it only if
     * something remains after trimming spaces and control characters.
     */
    private fun handleArg2(msg: Message) {
        if (msg.arg2 == 4) {
            buildListView()
        } else if (msg.arg2 == 3) {
            val message = msg.obj as String

            if (message.trim { it <= ' ' }.isNotEmpty()) {
                if (greetingActivity != null) {
                    ToastUtil.showToast(
                            greetingActivity, message,
                            0
                    )
                }
            }
        }
    }

    /**
     * Popup choices arrive as display labels, including "Super\nLike" with a newline. A throwaway
     * View carries the reaction data as its tag, so the show...Reaction helpers can read it as
     * they would from a clicked view. Any other label only dismisses the popup.
     */
    override fun onReactionSelected(
            selectedReaction: String,
            emotion: ReactionView.Reaction
    ) {
        val dummy = View(greetingActivity)

        when (selectedReaction) {
            "Like" -> {
                dummy.tag = emotion.getReactionData()
                showLikeReaction(dummy)
            }
            "Super\nLike" -> {
                dummy.tag = emotion.getReactionData()
                showSuperLikeReaction(dummy)
            }
            "HaHa" -> {
                dummy.tag = emotion.getReactionData()
                showHahaReaction(dummy)
            }
            "Yay" -> {
                dummy.tag = emotion.getReactionData()
                showYayReaction(dummy)
            }
            "Wow" -> {
                dummy.tag = emotion.getReactionData()
                showWowReaction(dummy)
            }
            "Sad" -> {
                dummy.tag = emotion.getReactionData()
                showSadReaction(dummy)
            }
        }

        // Throws if no popup was ever created, since reactionPopup is only set by
        // showReactionPopup.
        reactionPopup!!.dismiss()
    }

    /**
     * Setup must come after the view exists, because the view getters use view!!. It ends with the
     * first data load through setListData's default refreshAll of false.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        greetingActivity = activity as GreetingActivity
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, context)
        var emptyContent = getString(R.string.str_format_no_available)
        // Fills the "no available" format string with the greeting label to make the empty-list
        // text.
        emptyContent = String.format(
                emptyContent, getString(R.string
                .str_greeting)
        )
        emptyView.text = emptyContent
        // Passes the empty view's id so the recycler can show it when feedData is empty.
        EngageUiUtils.setupRecyclerView(
                feedList,
                R.id.emptyView, activity, null
        )

        swipeRefreshLayout.setOnRefreshListener(this)
        setListData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        greetingActivity = activity as GreetingActivity
    }

    /**
     * Despite its name, this sends no request here: it only asks FeedCache to update the feed with
     * this id inside newFeedsList.
     */
    fun requestFeedDetails(feedId: String) {
        FeedCache.getInstance().updateFeedInList(feedId, FeedCache.newFeedsList)
    }


    fun setRefreshing(refresh: Boolean) {
        this.refreshing = refresh
    }

    /**
     * Implementations are expected to fill feedData; the base class calls this with no argument in
     * onActivityCreated and with false after reloads.
     */
    abstract fun setListData(refreshAll: Boolean = false)

    fun setHasMoreFeeds(hasMoreFeeds: Boolean) {
        this.hasMoreFeeds = hasMoreFeeds
    }

    /**
     * Pull-to-refresh only clears the refreshing flag here; it does not call setListData.
     */
    override fun onRefresh() {
        refreshing = false
    }

    /**
     * Each option row's tag is the string resource id of its label. Every branch dismisses the
     * dialog and then acts on selectedFeed, which showOptionsDialog set. A tag with no branch
     * leaves the dialog open.
     */
    private inner class FeedOptionClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(
                parent: AdapterView<*>,
                view: View, position: Int, id: Long
        ) {
            when (view.tag as Int) {

                // Join and the two like options all open the feed's detail screen through
                // openFeedComments.
                R.string.str_join,
                R.string.str_answer_like, R.string.str_comment_like -> {
                    optionsDialog!!.dismiss()
                    openFeedComments()
                }
                R.string.str_view_link -> {
                    optionsDialog!!.dismiss()
                    showLinkOptionsDialog()
                }
                R.string.str_delete -> {
                    optionsDialog!!.dismiss()
                    showDeleteConfirmDialog()
                }
                R.string.str_flag_this_feed -> {
                    optionsDialog!!.dismiss()
                    // Flagging is left to the shared dialog, given the feed's messageId and type
                    // and the "3" key.
                    EngageUiUtils.showFlagFeedDialog(
                            greetingActivity,
                            "3",
                            selectedFeed!!.messageId, greetingActivity,
                            selectedFeed!!.feedType
                    )
                }
                R.string.str_hide_feed -> {
                    // Unlike the other branches, this one tolerates a null dialog.
                    optionsDialog?.dismiss()
                    hideFeedNow()
                }
            }
        }
    }
    override fun onClick(v: View?) {
        if (v == null) return
        // The tag type depends on the clicked id. Reaction images carry a FeedItem, reaction actions a
        // map, and position ids an Int. A mismatched tag throws ClassCastException.
        when (v.id) {

            R.id.reaction_like_img -> reactLike(v)
            R.id.reaction_count_total -> reactLike(v)
            R.id.reaction_superlike_img -> reactSuperLike(v)
            R.id.reaction_haha_img -> reactHaha(v)
            R.id.reaction_yay_img -> reactYay(v)
            R.id.reaction_wow_img -> reactWow(v)
            R.id.reaction_sad_img -> reactSad(v)


            R.id.reaction_like_action -> showLikeReaction(v)
            R.id.reaction_superlike_action -> showSuperLikeReaction(v)
            R.id.reaction_haha_action -> showHahaReaction(v)
            R.id.reaction_yay_action -> showYayReaction(v)
            R.id.reaction_wow_action -> showWowReaction(v)
            R.id.reaction_sad_action -> showSadReaction(v)

            // The content view's tag is the row position in feedData.
            R.id.smContentView -> openFeedAtPosition(v, v.tag as Int)

            R.id.like_layout -> onLikeClicked(v)
            // A tap on the comment layout starts the share screen through shareFeed.
            R.id.comment_layout -> shareFeed(v)

            // Opens the detail screen with comments focused, and only when the tag holds a
            // FeedItem.
            R.id.comment_count_layout -> {
                if (v.tag != null && v.tag is FeedItem) {

                    openFeedDetails(v.tag as FeedItem, true)
                }
            }
            R.id.pin_it, R.id.pin_it_btn_parent -> onPinItClicked(v)
            R.id.copy_link -> {
                // The tag is a position into feedData; a position outside the list throws.
                val pos = v.tag as Int
                val feed = feedData[pos]
                copyFeedToClipboard(feed)
            }
            R.id.mark_as_read -> {
                val feedPosition = v.tag as Int
                val feed = feedData[feedPosition]

                // With no network, nothing happens and no message is shown. Otherwise the read
                // state is toggled from isUnread.
                if (EngageUtils.isNetworkAvailable(context)) {
                    if (feed.isUnread) {
                        markAsRead(feed, feedPosition)
                    } else {
                        markAsUnread(feed, feedPosition)
                    }
                }
            }
            R.id.more_action -> showOptionsFromTag(v)
        }
    }

    /**
     * Reaction images and the total count open the member list for one reaction type. Their type
     * strings ("SuperLike", "Haha") differ from the popup labels matched in onReactionSelected.
     */
    private fun reactLike(v: View) {
        val feed = v.tag as FeedItem
        val likeType = "Like"
        sendOrUndo(v, feed, likeType)
    }

    private fun reactSuperLike(v: View) {
        val feed = v.tag as FeedItem
        val superLikeType = "SuperLike"
        sendOrUndo(v, feed, superLikeType)
    }

    private fun reactHaha(v: View) {
        val feed = v.tag as FeedItem
        val hahaType = "Haha"
        sendOrUndo(v, feed, hahaType)
    }

    private fun reactYay(v: View) {
        val feed = v.tag as FeedItem
        val yayType = "Yay"
        sendOrUndo(v, feed, yayType)
    }

    private fun reactWow(v: View) {
        val feed = v.tag as FeedItem
        val wowType = "Wow"
        sendOrUndo(v, feed, wowType)
    }

    private fun reactSad(v: View) {
        val feed = v.tag as FeedItem
        val sadType = "Sad"
        sendOrUndo(v, feed, sadType)
    }

    /**
     * Sends nothing by itself: it opens the reaction member list for the feed's id and the given
     * type.
     */
    private fun sendOrUndo(
            v: View,
            feed: FeedItem,
            type: String
    ) {
        val feedId = feed.id
        openReactionList(feed, feedId, type)
    }

    /**
     * Each show...Reaction helper pairs its view with a fixed type name and lets showFeedReaction
     * decide between sending and undoing.
     */
    private fun showSadReaction(v: View) {
        val type = "Sad"
        showFeedReaction(v, type)
    }

    private fun showWowReaction(v: View) {
        val type = "Wow"
        showFeedReaction(v, type)
    }

    private fun showYayReaction(v: View) {
        val type = "Yay"
        showFeedReaction(v, type)
    }

    private fun showHahaReaction(v: View) {
        val type = "Haha"
        showFeedReaction(v, type)
    }

    private fun showLikeReaction(v: View) {
        val type = "Like"
        showFeedReaction(v, type)
    }

    private fun showSuperLikeReaction(v: View) {
        val type = "SuperLike"
        showFeedReaction(v, type)
    }

    /**
     * The tag map must hold "feed" and "type". A type of "do" sends the reaction and "undo"
     * removes it, ignoring case; any other type only closes the popup. The popup must already
     * exist or reactionPopup!! throws.
     */
    private fun showFeedReaction(v: View, reaction: String) {
        val reactionData = v.tag as HashMap<*, *>

        val feed = reactionData["feed"] as FeedItem
        val reactionAction = reactionData["type"] as String

        reactionPopup!!.dismiss()
        if (reactionAction.equals("do", ignoreCase = true)) {
            sendReaction(feed, reaction)
        } else if (reactionAction.equals("undo", ignoreCase = true)) {
            undoReaction(feed, reaction)
        }
    }

    /**
     * Handles a click on the like action according to the feed's button scenario.
     */
    private fun onLikeClicked(v: View) {
        // The row position comes from the tag keyed by like_layout; when it is missing, -1 later
        // refreshes the whole list.
        if (v.tag != null && v.tag is FeedItem) {
            val feed = v.tag as FeedItem
            selectedPosition = if (v.getTag(R.id.like_layout) != null) {
                v.getTag(R.id.like_layout) as Int
            } else {
                -1
            }
            // Scenario 6 opens the details with comments focused. Scenario 3 sends "ALL" and marks
            // it sent. Otherwise, a feed that is neither scenario 4 nor awaiting approval gets the
            // reaction popup. For example, a scenario 4 feed that is unread and has not sent "ALL"
            // is marked read and then sends "ALL", but isAllOptionSent is not set in this branch.
            val scenario = feed.buttonScenario
            if (scenario != -1 && scenario == 6) {
                openFeedDetails(feed, true)
            } else if (scenario != -1 && scenario == 3) {
                sendReaction(feed, "ALL")
                feed.isAllOptionSent = true
                refreshFeedItem(selectedPosition)
            } else if (scenario != 4 && !feed.isShowApprove) {
                showReactionPopup(feed, v)
            } else {
                if (feed.isUnread) {
                    markAsRead(feed, selectedPosition)
                }

                if (!feed.isAllOptionSent) {
                    sendReaction(feed, "ALL")
                }
            }
        }
    }

    /**
     * The tag is the row position. An unflagged feed is flagged with "U", and a flagged one is
     * cleared with "N", only when canPerformFeedAction allows it.
     */
    private fun onPinItClicked(v: View) {
        val feedPosition = v.tag as Int
        selectedPosition = feedPosition
        val feed = feedData[feedPosition]
        if (EngageUtils.canPerformFeedAction(greetingActivity)) {
            toggleFeedFlag(if (!feed.isFlagged) "U" else "N", feed)
        }
    }

    /**
     * selectedPosition is updated only when the comment_layout tag is present, so the row
     * refreshed on return may otherwise be left from an earlier action. Request code 13 routes the
     * result through onActivityResult.
     */
    private fun shareFeed(v: View) {
        if (v.tag != null && v.tag is FeedItem) {
            val feed = v.tag as FeedItem
            if (v.getTag(R.id.comment_layout) != null) {
                selectedPosition = v.getTag(R.id.comment_layout) as Int
            }
            val shareFeed = Intent(greetingActivity, ShareScreen::class.java)
            shareFeed.putExtra("shareValue", 207)
            shareFeed.putExtra("feedId", feed.id)
            greetingActivity!!.isActivityPerformed = true
            startActivityForResult(
                    shareFeed,
                    13
            )
        }
    }

    /**
     * The tag map supplies "pos" and "optionList", and optionally "feedLink"; a missing option
     * list throws at !!.
     */
    private fun showOptionsFromTag(v: View) {
        val optionsData = v.tag as HashMap<*, *>
        val feedPosition = optionsData["pos"] as Int
        val optiondIds = optionsData["optionList"] as ArrayList<Int>?

        if (optionsData["feedLink"] != null) {
            feedLinkIds = optionsData["feedLink"] as ArrayList<Int>
        }

        val feed = feedData[feedPosition]
        showOptionsDialog(optiondIds!!, feed)
    }

    /**
     * An out-of-range position posts a message with what -1 and the "details unavailable" text. An
     * id that is not numeric makes parseInt throw, and ids of 0 or below are skipped without
     * notice.
     */
    private fun openFeedAtPosition(
            v: View,
            feedPosition: Int
    ) {
        val id = v.id
        selectedPosition = feedPosition
        if (id != View.NO_ID) {
            val messageId: String
            val mFeed: FeedItem
            if (feedPosition >= 0 && feedData.size != 0 && feedData.size > feedPosition) {
                mFeed = feedData[feedPosition]
                messageId = mFeed.id
                val mValue = Integer.parseInt(messageId)
                if (mValue > 0) {
                    openFeedDetails(mFeed, false)
                }
            } else {
                val errorFeed = greetingActivity!!.handler
                        .obtainMessage(
                                -1, 0, 0,
                                getString(R.string
                                        .feed_details_unavailable)
                        )
                greetingActivity!!.handler
                        .sendMessage(errorFeed)
            }
        }
    }

    /**
     * selectedPosition is reset so that later refreshes redraw the whole list. The feed is marked
     * under process before the request, which makes openFeedDetails ignore taps on it meanwhile.
     */
    private fun deleteFeedNow() {
        selectedPosition = -1
        FragmentUtils.showProgressDialog(
                greetingActivity, getString(R.string.processing_str), true,
                false, "3"
        )
        FeedCache.getInstance().setFeedUnderProcess(selectedFeed!!.messageId.toString(), true)
        ApiRequests.deleteFeed(selectedFeed, greetingActivity)

    }

    /**
     * The local flag is set before the request, so the refreshed row shows unread right away. No
     * extra data is sent.
     */
    private fun markAsUnread(feed: FeedItem, selectedPosition: Int) {
        feed.isUnread = true

        ApiRequests.markFeedAsUnread(
                greetingActivity,
                greetingActivity, feed.id, null
        )
        refreshFeedItem(selectedPosition)
    }

    /**
     * An unread feed is first marked read using the current selectedPosition, before that is
     * reset. The under-process flag set here is cleared by the 88 handling in handleMessage, which
     * also offers an unhide undo.
     */
    private fun hideFeedNow() {

        if (selectedFeed!!.isUnread) {
            markAsRead(selectedFeed!!, selectedPosition)
        }

        selectedPosition = -1

        FragmentUtils.showProgressDialog(
                greetingActivity, getString(R.string.processing_str), true,
                false, "3"
        )
        FeedCache.getInstance().setFeedUnderProcess(selectedFeed!!.messageId.toString(), true)
        ApiRequests.hideFeed(selectedFeed, greetingActivity)
    }

    /**
     * A confirmation is posted through the handler only when copyToClipboard reports success.
     */
    private fun copyFeedToClipboard(feed: FeedItem) {
        if (EngageUtils.copyToClipboard(feed.feedUrl, greetingActivity)) {
            val msg = greetingActivity?.handler!!
                    .obtainMessage(
                            -1, 0, 0,
                            getString(R.string.copy_to_clipboard)
                    )
            greetingActivity!!.handler.sendMessage(msg)
        }
    }

    /**
     * Sends the read request with a fixed extra table, then clears isUnread, updates the cached
     * copy, redraws the row and stores the feed in FeedCache.unreadFeedsList under its id.
     */
    private fun markAsRead(feed: FeedItem, feedPosition: Int) {
        val extra = Hashtable<String, Any>()
        extra["from"] = 9
        extra["isDirectMessage"] = false
        extra["fromTab"] = ""

        ApiRequests.markFeedAsRead(
                greetingActivity,
                greetingActivity, feed.id, extra
        )
        feed.isUnread = false
        requestFeedDetails(feed.id)
        refreshFeedItem(feedPosition)

        FeedCache.unreadFeedsList[feed.id] = feed
    }

    /**
     * Acts as a toggle. A tap while the popup shows only dismisses it, and the next tap builds a
     * new popup anchored at v. This fragment is the popup's listener, so a choice lands in
     * onReactionSelected.
     */
    private fun showReactionPopup(feed: FeedItem, v: View) {
        // A new popup is created for every tap that opens one.
        if (reactionPopup != null && reactionPopup!!.isShowing) {
            reactionPopup!!.dismiss()
        } else {
            reactionPopup = EngageUiUtils.createReactionPopup(feed, greetingActivity, this)
            reactionPopup!!.showAtAnchor(
                    v, 1,
                    3, true
            )
        }
    }

    /**
     * The request uses the list's own instance equal to oldFeed. If no equal item is in feedData,
     * nothing is sent and nothing is shown. Without a network, a long toast reports the error.
     */
    private fun sendReaction(oldFeed: FeedItem, optionsValue: String) {
        Log.d("OLD FEED", oldFeed.id)

        if (EngageUtils.isNetworkAvailable(greetingActivity)) {
            if (feedData.contains(oldFeed)) {
                val newFeed = feedData[feedData.indexOf(oldFeed)]
                Log.d("NEW FEED FROM LIST", newFeed.id)
                ApiRequests.sendReaction(
                        newFeed, greetingActivity,
                        optionsValue
                )
                refreshFeedItem(selectedPosition)
            }
        } else {
            ToastUtil.showToast(greetingActivity, getString(R.string.network_error), 1)
        }
    }

    /**
     * Mirrors sendReaction, with the same list lookup and network check, but sends an undo for the
     * reaction.
     */
    private fun undoReaction(oldFeed: FeedItem, optionsValue: String) {
        Log.d("OLD FEED", oldFeed.id)

        if (EngageUtils.isNetworkAvailable(greetingActivity)) {
            if (feedData.contains(oldFeed)) {
                val newFeed = feedData[feedData.indexOf(oldFeed)]
                Log.d("NEW FEED FROM LIST", newFeed.id)
                ApiRequests.undoReaction(
                        newFeed, greetingActivity,
                        optionsValue
                )
                refreshFeedItem(selectedPosition)
            }
        } else {
            ToastUtil.showToast(greetingActivity, getString(R.string.network_error), 1)
        }
    }

    /**
     * The shared reaction member caches are cleared before the list screen opens. Counts are sent
     * in the order like, super like, haha, yay, wow, sad. The position lookup throws if the
     * adapter is null.
     */
    private fun openReactionList(
            feed: FeedItem, feedId: String,
            reactionName: String
    ) {

        EngageCache.reactionMemberList.clear()
        EngageCache.reactionMemberTypeList.clear()

        val intent = Intent(greetingActivity, ListMemberReactionListView::class.java)
        intent.putExtra("feedId", feedId)
        intent.putExtra("type", reactionName)
        intent.putExtra("from", 1)
        val result = ArrayList<String>()
        result.add(feed.likeCount.toString())
        result.add(feed.superLikeCount.toString())
        result.add(feed.hahaCount.toString())
        result.add(feed.yayCount.toString())
        result.add(feed.wowCount.toString())
        result.add(feed.sadCount.toString())
        intent.putStringArrayListExtra("reactionCount", result)
        intent.putExtra("inital_reaction_type", reactionName)
        greetingActivity?.isActivityPerformed = true
        selectedPosition = feedAdapter?.getFeedPosition(feedId)!!
        startActivityForResult(intent, 13)
    }

    /**
     * Feeds under process, such as those with a pending delete or hide, are ignored. The cached
     * feed is updated before the detail screen opens, and its messageId is sent as "feedId".
     */
    private fun openFeedDetails(feed: FeedItem, focusComments: Boolean) {
        val messageId = feed.messageId
        if (!FeedCache.getInstance().isFeedUnderProcess(messageId)) {
            val feedDetails = Intent(greetingActivity, FeedDetailsView::class.java)
            feedDetails.putExtra("feedId", messageId)
            feedDetails.putExtra("focusComments", focusComments)
            feedDetails.putExtra("fromTab", "")
            FeedCache.getInstance().setFeedUnderProcess(messageId, false)
            requestFeedDetails(feed.id)
            greetingActivity!!.isActivityPerformed = true
            startActivityForResult(feedDetails, 13)
        }
    }

    /**
     * OK runs deleteFeedNow. No, back and a touch outside only close the dialog.
     */
    private fun showDeleteConfirmDialog() {
        val builder = AlertDialog.Builder(
                greetingActivity!!, R.style.AppCompatAlertDialogStyle
        )
        builder.setTitle(R.string.str_delete)
        builder.setMessage(R.string.delete_feed_comments_attachment_dialog_txt)
        builder.setPositiveButton(
                getString(R.string.ok),
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    deleteFeedNow()
                })
        builder.setNegativeButton(getString(android.R.string.no), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * An empty list does nothing and leaves selectedFeed unchanged. Otherwise the feed becomes
     * selectedFeed and the ids are copied into an IntArray for the dialog, which is shown only
     * while the activity is alive.
     */
    private fun showOptionsDialog(
            optionsList: ArrayList<Int>,
            feed: FeedItem
    ) {
        if (optionsList.isNotEmpty()) {
            selectedFeed = feed
            val options = IntArray(optionsList.size)
            var i = 0
            val mSize = optionsList.size
            while (i < mSize) {
                options[i] = optionsList[i]
                i++
            }
            optionsDialog = EngageUiUtils.createMuteOptionDialog(
                    options, greetingActivity,
                    FeedOptionClickListener()
            )

            if (EngageUiUtils.isActivityAlive(greetingActivity)) {
                optionsDialog!!.show()
            }
        }
    }

    /**
     * Nothing happens when newFlag already equals flagType, ignoring case. For example, with
     * flagType null and newFlag "U", oldReason becomes "N" and flag becomes "Y". The feed is then
     * added to the flagged cache and given flagType "U", and it is marked read if it was unread.
     * With newFlag "N", it is removed and its flag is cleared. Local state changes before flagFeed
     * sends oldReason and newFlag.
     */
    private fun toggleFeedFlag(newFlag: String, feed: FeedItem) {

        if (!newFlag.equals(feed.flagType, ignoreCase = true)) {
            val oldReason: String
            var flag = feed.flagType
            if (flag == null || flag.isEmpty()) {
                flag = "N"
            }

            oldReason = flag

            if (!newFlag.equals("N", ignoreCase = true)) {
                flag = "Y"
            } else {
                flag = "N"
            }

            if (flag.equals("Y", ignoreCase = true)) {
                FeedCache.getInstance().addToFlagged(feed)
                feed.isFlagged = true
                feed.flagType = newFlag
                // The flagged lists are touched only when EngageCache says they are loaded, and
                // the feed is inserted at index 0 of both.
                if (EngageCache.isFlaggedFeedsLoaded) {
                    var sets: ArrayList<FeedItem>?
                    val feedMap = FeedCache.flaggedFeedsMap
                    sets = feedMap[newFlag]
                    if (sets == null) {
                        sets = ArrayList()
                    }

                    FeedCache.getInstance().insertIntoList(feed, sets, 0)
                    FeedCache.getInstance().addFlaggedFeedAt(feed, 0)
                }

                if (feed.isUnread) {
                    markAsRead(feed, selectedPosition)
                }
            } else {
                if (EngageCache.isFlaggedFeedsLoaded) {
                    FeedCache.getInstance().removeFromFlaggedFeeds(feed)
                }
                feed.isFlagged = false
                feed.flagType = null
            }

            // The row is redrawn and selectedPosition is reset before the request is sent.
            refreshFeedItem(selectedPosition)

            selectedPosition = -1

            ApiRequests.flagFeed(
                    oldReason, newFlag, feed,
                    greetingActivity
            )
        }
    }

    /**
     * A null link list gives a size of -1 and does nothing. With more than one link a chooser is
     * shown, and otherwise the first entry opens directly.
     */
    private fun showLinkOptionsDialog() {
        val size = feedLinkIds?.size ?: -1
        if (size > -1) {
            if (size > 1) {
                val builder = AlertDialog.Builder(
                        greetingActivity!!, R.style.AppCompatAlertDialogStyle
                )
                builder.setTitle(getString(R.string.select_str))
                builder.setItems(feedLinkIds!!.toArray(arrayOfNulls<CharSequence>(feedLinkIds!!.size)),
                        DialogInterface.OnClickListener { _, which -> openLinkShare(which) })
                builder.create().show()
            } else {
                openLinkShare(0)
            }
        }
    }

    /**
     * Opens the link share screen with the chosen entry as "link", without waiting for a result.
     */
    private fun openLinkShare(which: Int) {
        val sharedView = Intent(greetingActivity, LinkShare::class.java)
        sharedView.putExtra("link", feedLinkIds!![which])
        greetingActivity!!.isActivityPerformed = true
        startActivity(sharedView)
    }

    fun hasMoreFeedsCheck(): Boolean {
        return hasMoreFeeds
    }

    /**
     * Opens the detail screen for selectedFeed only when its messageId parses to a positive
     * number; the extra sent is the feed's id.
     */
    protected fun openFeedComments() {
        val feed = selectedFeed

        if (Integer.parseInt(feed!!.messageId) > 0) {
            val unreadAnswerComments = Intent(greetingActivity, FeedDetailsView::class.java)
            unreadAnswerComments.putExtra("feedId", selectedFeed!!.id)
            greetingActivity!!.isActivityPerformed = true
            startActivityForResult(
                    unreadAnswerComments,
                    13
            )
        }
    }

    /**
     * Redraws one row, or the whole list for -1, and does nothing before the adapter exists.
     */
    private fun refreshFeedItem(position: Int) {
        if (feedAdapter != null) {
            if (position != -1) {
                feedAdapter!!.notifyItemChanged(position)
            } else {
                feedAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * The first call creates and attaches the adapter and enables load-more only when at least 20
     * items are loaded. Later calls enable load-more for any non-empty list unless refreshing. For
     * example, 12 items give no load-more on the first build, but the next build with the same 12
     * items enables it. Each update resets loading-more and redraws everything.
     */
    protected fun buildListView() {
        Log.d("GreetingFeedFragment", "BuildListView BAse Post")

        if (feedAdapter == null) {

            feedAdapter = FeedAdapter(
                    activity as BaseActivity, context, feedData,
                    greetingActivity?.handler,
                    this, this, this,
                    feedList!!
            )
            if (feedData.size >= 20) {
                feedAdapter!!.setLoadMoreEnabled(true)
            }

            feedList.setAdapter(feedAdapter)
        } else {
            if (refreshing) {
                feedAdapter!!.setLoadMoreEnabled(false)
            } else if (feedData.size > 0) {
                feedAdapter!!.setLoadMoreEnabled(true)
            } else {
                feedAdapter!!.setLoadMoreEnabled(false)
            }

            feedAdapter!!.updateData(feedData)
            feedAdapter!!.setLoadingMore(false)
            feedAdapter!!.notifyDataSetChanged()
        }

        // Pull-to-refresh is re-enabled after every build.
        swipeRefreshLayout.isEnabled = true

    }

    companion object
}
