/*
 * Adapts a list of MailThread comments to a RecyclerView, optionally followed by one footer row
 * that asks the LoadMoreListener for more data when it is attached to the window. View type 1 is
 * the footer and type 2 is a comment; both depend on the shared hasFooter flag and the size of
 * dataList. onBindViewHolder hands each comment to helpers that fill in the avatar, the time
 * label, the HTML body, the attachments, the reactions and a GIF preview. Clicks on the like and
 * reaction views go to the activity, cast to View.OnClickListener, with the MailThread stored as
 * the view tag.
 */
package com.ms.engage.ui.story

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.ColleagueCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model.MailThread
import com.ms.engage.model.UserProfile
import com.ms.engage.ui.BaseActivity
import com.ms.engage.ui.ColleagueProfileView
import com.ms.engage.ui.SelfProfileView
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.PressFeedback
import com.ms.engage.widget.recycler.LoadMoreListener

/**
 * The constructor arguments are copied into fields by the init block at the end. The activity must
 * implement View.OnClickListener, because bind-time code casts it and the cast throws otherwise.
 */
internal class CommentAdapter(
    context: Context,
    dataList: java.util.ArrayList<MailThread>,
    loadMoreListener: LoadMoreListener,
    activity: BaseActivity, feedId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context

    /**
     * Rows are read from this list by adapter position, so the footer, when shown, sits at
     * position dataList.size.
     */
    var dataList: java.util.ArrayList<MailThread>
    /**
     * Starts true, so the footer row is counted until setHasFooter(false) is called.
     */
    private var hasFooter = true
    private var loadMoreListener: LoadMoreListener
    private var activity: BaseActivity
    private var feedId: String
    /**
     * The icon is shown only for a positive count, and its tag carries the comment so the
     * activity's click handler knows which one was tapped; zero or a negative count collapses it
     * with GONE.
     */
    private fun bindReactionIcon(count: Int, view: View, item: MailThread) {
        if (count > 0) {
            view.tag = item
            view.visibility = View.VISIBLE
            view.setOnClickListener(activity as View.OnClickListener)
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * An empty attachment list collapses the layout; otherwise EngageUtils.showAttachments fills
     * it, using the activity's handler and this adapter's feedId.
     */
    private fun bindAttachments(attachmentsLayout: LinearLayout, item: MailThread) {
        if (item.attachments.size <= 0) attachmentsLayout.visibility = View.GONE else {
            attachmentsLayout.visibility = View.VISIBLE
            EngageUtils.showAttachments(
                attachmentsLayout,
                item,
                activity,
                activity.handler,
                feedId,
                null
            )
        }
    }

    /**
     * Sets the view's aspect ratio to width/height, so a 400x200 image gives 2.0 and the height
     * follows from the width under WRAP_CONTENT; null info leaves the view unchanged.
     */
    fun applyImageInfo(draweeView: SimpleDraweeView, info: ImageInfo?) {
        if (info != null) {
            draweeView.setAspectRatio(info.width.toFloat() / info.height)
            draweeView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Only rebinds the row of the first comment from this user through notifyItemChanged; it does
     * not move the list itself. A null userId throws at the !! operator.
     */
    fun scrollToUser(userId: String?) {
        val dataIndex = indexOfUser(userId!!)
        notifyItemChanged(dataIndex)
    }

    /**
     * Returns the first index whose fromUserId matches ignoring case, for example "b" in [a, B, b]
     * gives 1. With no match or an empty list it returns 0, so an unknown user refreshes row 0.
     */
    private fun indexOfUser(userId: String): Int {
        var userIndex = 0
        for (i in dataList.indices) {
            if (dataList[i].fromUserId.equals(userId, ignoreCase = true)) {
                userIndex = i
                break
            }
        }
        return userIndex
    }

    /**
     * Type 1 inflates the footer layout; every other type inflates a comment row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == 1) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.old_feeds_footer_layout, parent, false)
            return FooterHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.story_item, parent, false)
            return CommentHolder(view)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The footer is attached when it scrolls into view, so more data is requested each time it
        // becomes visible again, not just once.
        if (holder.getItemViewType() == 1) loadMoreListener.onLoadMore()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only comment rows are bound; the footer has nothing to fill in. Because the footer is
        // always last, position indexes dataList directly.
        if (holder.getItemViewType() == 2) {
            val item: MailThread = dataList.get(position)
            val commentHolder: CommentHolder = holder as CommentHolder
            val titleText: TextView = commentHolder.itemView.findViewById<TextView>(ViewIds.title_txt)
            titleText.setText(item.messageId)
            val imageview: SimpleDraweeView = commentHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.profile_img)
            bindProfileImage(imageview, item)
            val textTime: TextView = commentHolder.itemView.findViewById<TextView>(ViewIds.feed_time_txt)
            bindTime(textTime, item)
            val feedTxt: String? = item.displayHtml
            if (feedTxt != null && !feedTxt.isEmpty()) {
                val feedBody: TextView = commentHolder.itemView.findViewById<TextView>(ViewIds.feed_txt)
                feedBody.show()
                // API 24 and up use the overload that takes flags; older versions fall back to the
                // single-argument fromHtml. The stored text is fully unescaped first in both
                // cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) feedBody.setText(
                    Html.fromHtml(
                        EngageUtils.unescapeHtmlFully(feedTxt),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                ) else feedBody.setText(Html.fromHtml(EngageUtils.unescapeHtmlFully(feedTxt)))

                // Receives call backs for text which has link to navigate it
                feedBody.movementMethod = LinkMovementMethod.getInstance()
                feedBody.linksClickable = true
                Linkify.addLinks(feedBody, Linkify.ALL)
            } else commentHolder.itemView.findViewById<TextView>(ViewIds.feed_txt).hide()
            val attachmentsLayout: LinearLayout =
                commentHolder.itemView.findViewById<LinearLayout>(ViewIds.attachments_layout)
            bindAttachments(attachmentsLayout, item)
            bindReactions(item, commentHolder)
            val likeLayout: LinearLayout = commentHolder.itemView.findViewById<LinearLayout>(ViewIds.like_layout)
            // The tag lets the activity's click handler find the comment behind the tapped like
            // layout.
            likeLayout.tag = item
            likeLayout.setOnClickListener(activity as View.OnClickListener)
            val gifView: SimpleDraweeView =commentHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.gifImage)
            val imgList = item.gifList
            val gifLayout: RelativeLayout = commentHolder.itemView.findViewById<RelativeLayout>(ViewIds.gif_layout)
            // Only the first entry of gifList is ever displayed by bindGif.
            bindGif(gifView, imgList as ArrayList<String>, gifLayout)
        }
    }



    /**
     * key2 is parsed as epoch milliseconds, and any parse failure falls back to the current time,
     * so the label then reads as just posted. A non-blank recipient adds a "from" label. An edited
     * comment gets " . " plus the edited string, giving something like "2h . Edited".
     */
    private fun bindTime(textTime: TextView, item: MailThread) {
        val time = try {
            item.key2.toLong()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
        var create_date = DateTimeUtils.getShortRelativeTime(time)
        val stZone = item.recipient
        if (stZone != null && stZone.toString().trim().isNotEmpty()) {
            val fromLabel = EngageUtils.formatFromLabel(context, stZone)
            create_date = create_date + fromLabel
            // Only reached when the formatted label came back empty.
            if (fromLabel.isNullOrEmpty()) create_date += " " + context.getString(
                StringResourceIds.str_from
            ) + " " + stZone
        }
        textTime.text = if (item.isEdited) {
            create_date + " . " + context.resources.getString(StringResourceIds.str_edited)
        } else create_date
    }

    /**
     * Uses the cached colleague if there is one. Otherwise it builds a minimal profile from
     * fromUserId, messageId and uuid and caches it, so later rows from the same user find it.
     * hasChanges is set on that cached object after caching, from whether uuid is a default image
     * path.
     */
    private fun bindProfileImage(imageView: SimpleDraweeView, item: MailThread) {
        PressFeedback.enable(imageView)
        var userProfile = ColleagueCache.getColleague(item.fromUserId)

        // user is not cached yet, build a minimal profile
        if (userProfile == null) {
            val username = item.fromUserId
            userProfile = UserProfile(username, item.messageId)
            userProfile.userType = "1"
            userProfile.tagline = ""
            userProfile.namePrefix = ""
            userProfile.headline = item.uuid
            userProfile.avatar = null
            ColleagueCache.cacheColleague(userProfile)
            userProfile.hasChanges = EngageUtils.isDefaultImagePath(userProfile.headline)
        }
        imageView.visibility = View.VISIBLE
        // Photo shape 2 turns the avatar into a circle, but only when the hierarchy already has
        // rounding params to change.
        if (EngageUtils.getPhotoShape(context) == 2) {
            val roundingParams: RoundingParams? = imageView.getHierarchy().getRoundingParams()
            if (roundingParams != null) {
                roundingParams.setRoundAsCircle(true)
                imageView.getHierarchy().setRoundingParams(roundingParams)
            }
        }
        // The generated contact avatar stays visible until the remote image loads, or for good
        // when the URI is cleared below.
        imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, userProfile))
        val avatarPathName = item.uuid
        // Spaces become %20, so "a b.png" loads as "a%20b.png". When hasChanges is true or uuid is
        // null, the empty URI clears any image left from a recycled row.
        if (!userProfile.hasChanges && avatarPathName != null) imageView.setImageURI(
            avatarPathName.replace(" ".toRegex(), "%20")
        ) else imageView.setImageURI("")
        imageView.setOnClickListener { openProfile(item.fromUserId) }
    }

    /**
     * The user's own id opens SelfProfileView and any other id opens ColleagueProfileView. When
     * profiles are disabled no intent is built and nothing opens.
     */
    private fun openProfile(uid: String) {

        // preparing avatar cache
        EngageCache.getInstance().prepareChatImages(context)
        val profileIntent: Intent? = if (uid == Engage.felixId) if (!Engage.isProfileDisabled) Intent(
            context,
            SelfProfileView::class.java
        ) else null else if (!Engage.isProfileDisabled) Intent(
            context,
            ColleagueProfileView::class.java
        ) else null
        if (profileIntent != null) {
            profileIntent.putExtra("felixId", uid)
            profileIntent.putExtra("following", "")
            profileIntent.putExtra("currentTabNumber", 1)
            // The flag can be set only when the context is a BaseActivity; other contexts start
            // the profile without it.
            if (context is BaseActivity) context.isExternalLaunch = true
            context.startActivity(profileIntent)
        }
    }

    /**
     * An empty list or an empty first URL hides the GIF area. Otherwise the first URL is loaded
     * with autoplay, and the listener resizes the view on both intermediate and final images.
     * Passing the old controller lets a recycled view reuse it, and a tap opens the same URL in
     * the image viewer.
     */
    private fun bindGif(
        gifImageView: SimpleDraweeView,
        imgList: ArrayList<String>,
        gifLayout: View
    ) {
        if (imgList.isEmpty() || imgList[0].isEmpty()) {
            gifLayout.setVisibility(View.GONE)
            return
        }
        gifLayout.setVisibility(View.VISIBLE)
        gifImageView.getHierarchy().setPlaceholderImage(R.drawable.placeholder_5)
        val listener: BaseControllerListener<ImageInfo> =
            object : BaseControllerListener<ImageInfo>() {
                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                    super.onIntermediateImageSet(id, imageInfo)
                    applyImageInfo(gifImageView, imageInfo)
                }

                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    Log.i("DraweeUpdate", "Image is fully loaded!")
                    applyImageInfo(gifImageView, imageInfo)
                }
            }
        val controller =
            Fresco.newDraweeControllerBuilder().setImageRequest(
                ImageRequest.fromUri(
                    imgList.get(
                        0
                    )
                )
            ).setOldController(gifImageView.getController()).setAutoPlayAnimations(true)
                .setControllerListener(listener).build()
        if (controller != null) gifImageView.setController(controller)
        gifImageView.setOnClickListener { v: View? ->
            EngageUtils.openImageViewer(
                context,
                imgList.get(0)
            )
        }
    }

    /**
     * Changes the item count and view types but does not notify the RecyclerView; the caller has
     * to do that.
     */
    fun setHasFooter(state: Boolean) {
        hasFooter = state
    }

    /**
     * With 10 comments and the footer on, this returns 11 and the footer takes position 10.
     */
    override fun getItemCount(): Int {
        return if (hasFooter) dataList.size + 1 else dataList.size
    }

    /**
     * When all six counts are zero the whole reaction layout is hidden. Otherwise each icon is
     * shown or hidden by its own count and the sum is formatted. For example, like 3 and haha 2
     * show those two icons and a total of 5.
     */
    private fun bindReactions(item: MailThread, holder: CommentHolder) {
        if (item.count == 0 && item.superlikeCount == 0 && item.hahaCount == 0 && item.yayCount == 0 && item.wowCount == 0 && item.sadCount == 0
        ) {

            // no reactions
            val reactionLayout: RelativeLayout = holder.itemView.findViewById<RelativeLayout>(
                ViewIds.feed_status_reaction_layout
            )
            reactionLayout.hide()
        } else {
            bindReactionIcon(
                item.count, holder.itemView.findViewById<ImageView>(
                    ViewIds.reaction_like_img
                ), item
            )
            bindReactionIcon(
                item.superlikeCount, holder.itemView.findViewById<ImageView>(
                    ViewIds.reaction_superlike_img
                ), item
            )
            bindReactionIcon(
                item.hahaCount, holder.itemView.findViewById<ImageView>(
                    ViewIds.reaction_haha_img
                ), item
            )
            bindReactionIcon(
                item.yayCount, holder.itemView.findViewById<ImageView>(
                    ViewIds.reaction_yay_img
                ), item
            )
            bindReactionIcon(
                item.wowCount, holder.itemView.findViewById<ImageView>(
                    ViewIds.reaction_wow_img
                ), item
            )
            bindReactionIcon(
                item.sadCount, holder.itemView.findViewById<ImageView>(
                    ViewIds.reaction_sad_img
                ), item
            )
            val total: Int = (item.count + item.superlikeCount
                    + item.sadCount + item.wowCount + item.yayCount + item.hahaCount)
            val countText: TextView = holder.itemView.findViewById<TextView>(
                ViewIds.reaction_count_total
            )
            countText.tag = item
            countText.setOnClickListener(activity as View.OnClickListener)
            countText.text = EngageUtils.formatCount(total)
            val reactionLayout: RelativeLayout = holder.itemView.findViewById<RelativeLayout>(
                ViewIds.feed_status_reaction_layout
            )
            reactionLayout.show()
        }
    }

    /**
     * With 10 comments and the footer on, position 10 is type 1 and positions 0 to 9 are type 2;
     * with the footer off, every position is type 2.
     */
    override fun getItemViewType(position: Int): Int {
        // Making last item of list as footer
        return if (hasFooter && dataList.size == position) 1 else 2
    }

    /**
     * Only looks up the footer's text view; the adapter never binds anything into it.
     */
    internal class FooterHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        private var oldFeedsView: TextView

        init {
            oldFeedsView = itemView.findViewById<TextView>(ViewIds.old_feeds_id)
        }
    }

    /**
     * Holds no view references, so onBindViewHolder looks up each child by id on every bind.
     */
    internal inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    /**
     * Assigns the fields that have no initializer; hasFooter is already set by its declaration
     * above.
     */
    init {
        this.context = context
        this.dataList = dataList
        this.loadMoreListener = loadMoreListener
        this.activity = activity
        this.feedId = feedId
    }
}
