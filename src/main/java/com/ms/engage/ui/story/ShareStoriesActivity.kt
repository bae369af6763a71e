/*
 * Shows the stories shared on one feed item, whose id comes from the intent's "feedId", loading
 * them in pages from the server and letting the user react to a story or open its reaction list.
 * setupScreen builds the title and either binds the stories already held in
 * EngageCache.feedComments or shows the progress bar and asks for the first page. intercept
 * appends each page to that cache and posts it through the handler, and handleMessage then rebinds
 * the adapter on the main thread. Reactions go from a popup to onReactionSelected and
 * updateReaction, which records selectedComment so that a failed type 123 response can be undone
 * and reported.
 */
package com.ms.engage.ui.story

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model.FeedCache
import com.ms.engage.model.MailThread
import com.ms.engage.model.RecipientMessage
import com.ms.engage.ui.FragmentUtils
import com.ms.engage.ui.HomeScreen
import com.ms.engage.ui.ListMemberReactionListView
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.ArrowPopupWindow
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.reactions.ReactionView
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import java.lang.ref.WeakReference

/**
 * Reaction and paging responses are routed by the request's requestType (574 or 123) and handed
 * to handleMessage through the handler.
 */
class ShareStoriesActivity : HomeScreen(), LoadMoreListener, ReactionView.OnReactionListener {
    /**
     * Created once in showStories; later calls only hand it new data.
     */
    private lateinit var storyAdapter: CommentAdapter
    /**
     * Taken from "can_comment" in the latest page answer; while it is false the adapter shows its
     * footer.
     */
    private var canComment = false
    /**
     * Set by onLoadMore and cleared when intercept handles a 574 answer, whether it succeeded or
     * failed, so only one further-page request is pending at a time.
     */
    private var loadPending = false
    lateinit var instance: WeakReference<ShareStoriesActivity>
    lateinit var headerBar: HeaderBarManager
    private var reactionPopup: ArrowPopupWindow? = null
    /**
     * The comment last passed to updateReaction; the type 123 error path and handleMessage read
     * it.
     */
    private var selectedComment: MailThread? = null
    private var feedId = ""

    /**
     * After setupScreen or handleMessage this is the same list object as
     * EngageCache.feedComments[feedId], because a Kotlin cast keeps the reference, so pages that
     * intercept appends also appear here.
     */
    private var comments: ArrayList<MailThread> = arrayListOf()

    private fun showStories() {
        // On the first call this creates the adapter and attaches it to storyList; later calls
        // swap its dataList and redraw every row.
        if (!this::storyAdapter.isInitialized) {
            storyAdapter = CommentAdapter(applicationContext, comments, this, this, feedId).also {
                it.setHasFooter(!canComment)
                findViewById<EmptyRecyclerView>(ViewIds.storyList).adapter = it
            }
        } else {
            storyAdapter.apply {
                this.dataList=comments
                setHasFooter(!canComment)
                notifyDataSetChanged()
            }

        }
    }

    private fun setupScreen() {

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        headerBar = HeaderBarManager(instance.get(), toolbar)

        var feedTitle = intent.getStringExtra("name")
        // An empty id is let through here and closes the screen further down.
        feedId = intent.getStringExtra("feedId")!!

        val feedItem = FeedCache.items[feedId]

        // The first space-separated word of the first recipient id, for example "A B" gives "A".
        // Any failure, such as an item that is not a RecipientMessage or has no recipients, leaves
        // it empty so the intent's "name" stays as the title.
        var transformedName = ""
        try {
            transformedName = (feedItem as RecipientMessage)
                    .recipientIds[0].split(" ").toTypedArray()[0]
        } catch (ignored: Exception) {
        }
        if (feedItem != null && !TextUtils.isEmpty(transformedName)) {
            // Kind "GR" takes the birthday title and "RC" or "E" take the work title; any other
            // kind keeps the intent's name.
            when {
                feedItem.kindCode == "GR" -> {
                    feedTitle = String.format(getString(StringResourceIds.str_birthday_story_title), transformedName)
                }

                feedItem.kindCode == "RC" || feedItem.kindCode == "E" -> {
                    feedTitle = String.format(getString(StringResourceIds.str_work_story_title), transformedName)
                }
            }
        }
        headerBar.setHtmlTitle("" + feedTitle, instance.get(), true)

        val emptyRecyclerView = findViewById<EmptyRecyclerView>(ViewIds.storyList)
        emptyRecyclerView.setLayoutManager(LinearLayoutManager(instance.get()))

        // Stories already cached for this item are shown at once, without a request.
        if (EngageCache.feedComments[feedId] != null) {
            comments =EngageCache.feedComments[feedId] as ArrayList<MailThread>
        }
        if (feedId.isEmpty()) {
            isExternalLaunch = true
            finish()
        } else if (comments.isEmpty()) {
            findViewById<View>(ViewIds.progressBar).show()
            // Offset 0 asks for the first page; handleMessage hides the progress bar when it
            // arrives.
            ApiRequests.viewAllStories(instance.get(), feedId, 0)
        } else {
            showStories()
        }
    }

    /**
     * The view's tag is a map holding "type" and "comment". With "do" this calls
     * addReactionToComment and with "undo" it calls reactToComment; any other type sends nothing,
     * but the popup is still dismissed.
     */
    private fun updateReaction(v: View, type: String) {
        val mHashMap = v.tag as HashMap<*, *>
        val position_type = mHashMap["type"] as String?
        val comment = mHashMap["comment"] as MailThread?
        reactionPopup!!.dismiss()
        selectedComment = comment
        if (position_type!!.equals("do", ignoreCase = true)) {
            ApiRequests.addReactionToComment(comment!!, instance.get(), type)
        } else if (position_type.equals("undo", ignoreCase = true)) {
            ApiRequests.reactToComment(comment!!, instance.get(), type)
        }
    }

    private fun showReactionPopup(comment: MailThread, view: View) {
        // A tap while the popup is open closes it instead of creating a new one.
        if (reactionPopup?.isShowing == true) { reactionPopup!!.dismiss(); return }
        reactionPopup = EngageUiUtils.createReactionPopup(comment, this, this)
        reactionPopup?.let { popupWindow ->
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            } else {
                popupWindow.showAtAnchor(view, 1, 3, true)
            }
        }
    }

    /**
     * Clears the cached reaction names and ids, stores the comment as activeComment, and sends the
     * counts in a fixed order (total, like, haha, yay, wow, sad) together with the tab to open,
     * under both "type" and "inital_reaction_type".
     */
    private fun openReactionList(comment: MailThread, thread_id: String, tab_to_select: String) {
        EngageCache.commentReactionNames.clear()
        EngageCache.commentReactionIds.clear()
        val mIntent = Intent(instance.get(), ListMemberReactionListView::class.java)
        EngageCache.activeComment = comment
        mIntent.putExtra("commentId", thread_id)
        mIntent.putExtra("type", tab_to_select)
        mIntent.putExtra("from", 1)
        val count = ArrayList<String>()
        count.add(comment.count.toString())
        count.add(comment.likeCount.toString())
        count.add(comment.hahaCount.toString())
        count.add(comment.yayCount.toString())
        count.add(comment.wowCount.toString())
        count.add(comment.sadCount.toString())
        mIntent.putStringArrayListExtra("reactionCount", count)
        mIntent.putExtra("inital_reaction_type", tab_to_select)
        isExternalLaunch = true
        startActivityForResult(mIntent, 4)
    }

    override fun onLoadMore() {
        if (!loadPending) {
            // The offset is the number of stories held, so with 20 stories the next page starts at
            // 20.
            ApiRequests.viewAllStories(instance.get(), feedId, comments.size)
            loadPending = true
        }
    }

    override fun intercept(request: Request2?): Response2 {
        val responseMap = request!!.response.responseMap
        // super.intercept runs first, and responses served from cache skip all handling below.
        val response = super.intercept(request)
        val tag = request.requestType
        if (!response.isFromCache) {
            if (response.isError) {
                FragmentUtils.removeFragmentByTag(this, "DIALOG")
                // The body becomes the message, except that error code "1003" leaves no text to
                // show.
                var msg: String? = response.body
                val error = response.errorMessage
                if (!TextUtils.isEmpty(error?.trim())) {
                    if (error?.equals("1003", ignoreCase = true)==true) {
                        msg = null
                    }
                }
                when (tag) {
                    123 -> {
                        // Undoes the local reaction state on selectedComment and passes the text,
                        // or "" when there is none, in a map for handleMessage.
                        selectedComment!!.linked = false
                        selectedComment!!.count--
                        val map = HashMap<String,String>()
                        map.clear()
                        map["errString"] = msg ?: ""
                        handler.sendMessage(handler.obtainMessage(1, tag, 4, map))
                    }
                    574 -> {
                        // handleMessage acts on type 574 only when arg2 is 3, so this error only
                        // clears loadPending, which lets a later scroll retry.
                        handler.sendMessage(handler.obtainMessage(1, tag, 4, msg))
                        loadPending = false
                    }
                    else -> {
                        return response
                    }
                }
            } else {
                when (tag) {
                    574 -> {
                        // The page's stories ("stories", in the keys of a comment) join those held for
                        // the item; the answer's comment permission decides the footer when the list is
                        // rebuilt.
                        val data = responseMap["data"] as? HashMap<*, *>
                        // Appends to the list already cached for this item, or to a new one if
                        // none exists.
                        val held = EngageCache.feedComments[feedId] as? ArrayList<MailThread> ?: ArrayList<MailThread>()
                        // CommentAdapter reads a story's sharer id as fromUserId and the name it heads the row with as messageId
                        (data?.get("stories") as? ArrayList<*>)?.forEach {
                            held.add(MailThread(it as HashMap<*, *>).apply { fromUserId = messageId; messageId = sender })
                        }
                        EngageCache.feedComments[feedId] = held
                        // Any value other than boolean true counts as false.
                        canComment = data?.get("can_comment") == true
                        // arg2 3 marks a successful page for handleMessage.
                        handler.sendMessage(handler.obtainMessage(1, tag, 3, responseMap))
                        loadPending = false
                    }
                    else -> {
                        return response
                    }
                }
            }
        }
        return response
    }

    override fun handleMessage(msg: Message?) {
        val what = msg!!.what
        var msgObj: String?
        if (what == 1) {
            when (msg.arg1) {
                574 -> {
                    if (msg.arg2 == 3) {
                        findViewById<View>(ViewIds.progressBar).hide()
                        // intercept stored this entry before posting, so it is present here.
                        comments = EngageCache.feedComments[feedId] as ArrayList<MailThread>
                        showStories()
                    }
                    return
                }
                123 -> {
                    if (msg.arg2 == 4) {
                        if (selectedComment != null) {
                            // Scrolls back to the comment whose reaction failed before showing the
                            // error.
                            storyAdapter.scrollToUser(selectedComment!!.id)
                        }
                        val mypost = msg.obj as HashMap<*, *>
                        msgObj = mypost["errString"] as String?
                        if (msgObj != null && msgObj.trim { it <= ' ' }.isNotEmpty()) {
                            ToastUtil.showToast(instance.get(), msgObj, Toast.LENGTH_SHORT)
                        }
                    }
                    return
                }
            }
        }
        // Messages with any other what or arg1 go to the base screen.
        super.handleMessage(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before setupScreen, which reads it for the header, layout manager and
        // requests.
        instance = WeakReference(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_story)
        setupScreen()
    }

    /**
     * Home closes the screen; isExternalLaunch is set before finishing, as on the other exit
     * paths.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if (item.itemId == android.R.id.home) {
                isExternalLaunch = true
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Maps the popup label to the type that is sent: "Super\nLike" becomes "SuperLike" and "HaHa"
     * becomes "Haha". The new View only carries emotion.extras as its tag for updateReaction. An
     * unknown label sends nothing but still dismisses the popup and redraws the rows.
     */
    override fun onReactionSelected(selectedReaction: String, emotion: ReactionView.Reaction) {
        val view = View(applicationContext)
        when (selectedReaction) {
            "Like" -> {
                view.tag = emotion.extras
                updateReaction(view, "Like")
            }
            "Super\nLike" -> {
                view.tag = emotion.extras
                updateReaction(view, "SuperLike")
            }
            "HaHa" -> {
                view.tag = emotion.extras
                updateReaction(view, "Haha")
            }
            "Yay" -> {
                view.tag = emotion.extras
                updateReaction(view, "Yay")
            }
            "Wow" -> {
                view.tag = emotion.extras
                updateReaction(view, "Wow")
            }
            "Sad" -> {
                view.tag = emotion.extras
                updateReaction(view, "Sad")
            }
        }
        reactionPopup!!.dismiss()
        // Redraws every row so that the changed reaction shows.
        storyAdapter.notifyDataSetChanged()
    }

    /**
     * Each reaction icon carries its MailThread as the tag, and a click is ignored when the tag is
     * null. An icon opens the list on its own tab, the total count opens it on "Like", like_layout
     * toggles the popup, and any other id goes to the base screen.
     */
    override fun onClick(v: View) {
        val comment: MailThread?
        when {
            v.id == ViewIds.reaction_like_img -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "Like")
            }
            v.id == ViewIds.reaction_superlike_img -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "SuperLike")
            }
            v.id == ViewIds.reaction_haha_img -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "Haha")
            }
            v.id == ViewIds.reaction_yay_img -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "Yay")
            }
            v.id == ViewIds.reaction_wow_img -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "Wow")
            }
            v.id == ViewIds.reaction_sad_img -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "Sad")
            }
            v.id == ViewIds.like_layout -> {
                val mLikeCountLayout = v.tag as MailThread
                showReactionPopup(mLikeCountLayout, v)
            }
            v.id == ViewIds.reaction_count_total -> {
                comment = (v.tag ?: return) as MailThread
                openReactionList(comment, comment.id, "Like")
            }
            else -> super.onClick(v)
        }
    }
}
