/*
 * Binds one feed item's comments into an expandable RecyclerView list: top-level comments become
 * parent rows, nested ones become indented child rows, and a footer or load-more row asks the
 * LoadMoreListener for more. Each bind method walks a fixed chain of helpers for the body, time,
 * attachments, reaction buttons and strip, reply, edit and delete actions, and avatar, setting
 * views visible or gone on each bind because holders are recycled. The helpers read mode flags
 * that setFeed, setShowReactions, setReadOnly and setShowActions set beforehand, plus
 * marginApplied, which carries state between the reaction icon calls of one row. Parent rows
 * report their directly bound taps through the MentionListener's onCommentClick and child rows
 * through onReplyClick, while reaction icons go to the hosting activity. Parent holders also act
 * as ToroPlayer for videos in their attachments and save per-player state in ExtraPlaybackInfo.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomWebView;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.expandable.adapter.ExpandableAdapter;
import com.ms.engage.widget.expandable.holder.ChildViewHolder;
import com.ms.engage.widget.expandable.holder.ParentViewHolder;
import com.ms.engage.widget.expandable.model.ItemWrapper;
import com.ms.engage.widget.expandable.model.ListSource;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

import im.ene.toro.widget.Container;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import com.ms.engage.model.MediaAlbum;

public class FeedActionsPanel extends ExpandableAdapter<FeedActionsPanel.FeedCommentViewHolder,FeedActionsPanel.CommentViewHolder> implements CacheManager
{
    /**
     * The same vector is handed to the base adapter in the constructor and in setComments, so both
     * work on one list. Its size feeds the footer's remaining-count arithmetic, and orderComments
     * sorts it in place.
     */
    private Vector<MailThread> comments 			=	null;

    /**
     * Held weakly so the adapter does not keep the screen alive. Binding and taps call get() and
     * assume the activity is still reachable. Reaction icons and the total count cast it to
     * View.OnClickListener, so the hosting activity must implement that interface or those binds
     * throw ClassCastException.
     */
    private WeakReference<Activity> activityRef		= 	null;
    /**
     * Used for inflating rows, reading strings and the context-based checks such as photo shape,
     * edit permission and system user.
     */
    private final SoftReference<Context> contextRef;
    /**
     * Empty until setFeed runs. It keys every FeedCache lookup made during binding and is sent as
     * the "feedId" extra to the likes screen and to attachment display.
     */
    private String feedId 							= 	"";

    private final MentionListener actionListener;
    private final Handler handler;

    /**
     * Left padding in pixels (51dp) for child rows and their inline image, which places them
     * visually under their parent.
     */
    private final int indent;

    /**
     * Lets restricted top-level comments still offer the reply action. It plays no part in the
     * delete rules.
     */
    private final boolean canModerate;

    /**
     * True only when the version read through EngageUtils equals 1. Together with showReactions it
     * turns the like label into the inline reaction button.
     */
    boolean showInlineReactions;
    /**
     * Set by setFeed for feeds of message type "LST" with no subtype and for every GroupChat. When
     * true, the footer uses the show-previous layout with a remaining count, the like and count
     * buttons are hidden, and reaction strips can appear even while showReactions is false.
     */
    private boolean hasPreviousComments 	=	false;
    private FeedItem currentFeed;
    /**
     * Set through setShowActions. It lets parent rows show the reply action on feeds that are not
     * team feeds.
     */
    boolean showActions;

    /**
     * Set true by setFeed when a group chat carries a story collection request, and nothing in
     * this class sets it back to false. It hides delete actions on both row kinds and the reaction
     * strip and inline reaction button on parent rows, and it forces showReactions off.
     */
    private boolean isStoryCollection;
    /**
     * Scratch flag for bindReactionIcon. The caller clears it before a row's six icon binds, so
     * the first visible icon gets no overlap and each later one overlaps the icon before it.
     */
    private boolean marginApplied;
    /**
     * True when the story request is closed or its status is "expired". bindReplyButtons then
     * hides the edit and reply controls.
     */
    boolean storyClosed;
    /**
     * When non-empty, parent rows hide the delete action on restricted comments posted by the
     * current user.
     */
    String storyStatus;

    /**
     * Placeholder pixel values. The constructor replaces both with 20dp and 5dp converted for the
     * screen density.
     */
    private int smallPadding = 20;
    private int tinyPadding = 5;
    /**
     * Set through setReadOnly. It blocks profile opening and video autoplay and trims most actions
     * on parent rows. A change shows only after the next bind.
     */
    private boolean isReadOnly = false;
    /**
     * Set through setShowReactions, which keeps it false for story collections, so setFeed must
     * run first for that rule to hold.
     */
    private boolean showReactions = false;

    /**
     * May be null. Footer taps check it before asking for more comments.
     */
    LoadMoreListener loadMoreListener;

    /**
     * canDeleteComments returns false whenever this is false, so without the newer server version
     * only a comment's own author can delete it.
     */
    boolean supportsNewVersion;

    /**
     * Stores the references and converts dp sizes with the activity's metrics. It reads shared
     * preferences through the activity, so the activity must be non-null here even though it is
     * later held only weakly.
     */
    public FeedActionsPanel(Activity activity, Context ctx, MentionListener al, int mention, Vector<MailThread> comments, Handler handler,
                            boolean canModerate, LoadMoreListener loadMoreListener) {
        // The base adapter builds its flattened row list from the same vector this class keeps in
        // comments.
        super(comments);
        this.contextRef = new SoftReference<>(ctx);
        this.activityRef = new WeakReference<>(activity);
        this.comments = comments;
        this.actionListener = al;
        this.handler = handler;
        smallPadding = 	EngageUtils.dpToPx(20,activity);
        EngageUtils.dpToPx(10,activity);
        indent =			EngageUtils.dpToPx(51,activity);
        tinyPadding = 	EngageUtils.dpToPx(5, activity);
        this.canModerate 	= canModerate;

        showInlineReactions = EngageUtils.getMangoappsVersion(ctx) == 1;
        this.loadMoreListener = loadMoreListener;

        // compareVersions never returns less than zero for an equal or greater version. So "12.8"
        // and "13.0" pass, and "12.7" and the default "0.0" fail. canDeleteComments depends on this
        // flag.
        supportsNewVersion = EngageUtils.compareVersions(activity.getSharedPreferences(AppConstants.pulsePrefName, 0).
                getString("mangoapps_current_version", "0.0"), "12.8") > -1;

        IconDrawable2.Builder builder2 = new IconDrawable2.Builder(ctx, '\uf118' /* icon*/, EngageUtils.getIconTypeface(ctx));
        builder2.color(ctx.getResources().getColor(ColorResources.grey_about));
        builder2.sizeDp(12);
        builder2.build();
    }

    /**
     * Binds the like or upvote label, the like count, the downvote count and the more-options
     * button for one row. commentType 1 selects vote wording and is the only type that can show
     * the downvote count and the more-options button; every other type hides both. Callers pass
     * the row's count layout as replyLayout, so the more-options image is looked up inside it.
     */
    private void bindReactionButtons(final int pos, View likeCountView,
                                     View likeView, View unlikeCountView,
                                     TextView likeTxt,
                                     View replyLayout,
                                     final MailThread comment, int count,
                                     boolean dateVisibility,
                                     int margin)
    {
        TextView likeCountTxt = (TextView) likeCountView.findViewById(ViewIds.comment_like_count_txt);

        TextView unlikeCountTxt = (TextView) unlikeCountView.findViewById(ViewIds.comment_dislike_count_txt);

        int likeCount = comment.count;

        int unlikeCount = comment.dislikeCount;

        // The label is shown unless the comment is linked, or it is a vote-type comment the user
        // already liked. Example: commentType 1 with liked true hides it, while commentType 0 with
        // liked true still shows Like.
        if (!comment.linked && !(comment.commentType == 1 && comment.liked))
        {
            likeView.setVisibility(View.VISIBLE);
            likeTxt.setVisibility(View.VISIBLE);

            likeTxt.setText(comment.commentType == 1 ? StringResourceIds.str_upvote : StringResourceIds.str_like);
            likeTxt.setTag(likeTxt.getText().toString());
            likeTxt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // A parentId that is non-null, non-empty and not "-1" routes the tap to
                    // onReplyClick. "-1", empty or null route it to onCommentClick.
                    if(comment.parentId!=null && !comment.parentId.isEmpty() && !comment.parentId.equals("-1"))
                        actionListener.onReplyClick(comment, v.getId(), v);
                    else
                        actionListener.onCommentClick(comment, v.getId(), v);
                }
            });

        }else {
            likeView.setVisibility(View.GONE);
        }

        // A zero or negative count hides the count view entirely.
        if (likeCount > 0)
        {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountTxt.setText(String.valueOf(likeCount));

            PressFeedback.enable(likeCountView);
            ImageView likeImg = (ImageView) likeCountView.findViewById(ViewIds.comment_like_img);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)likeImg.getLayoutParams();
            if(comment.commentType == 1) {
                // The tag carries the upvote string id, which the click handler unboxes into the
                // "from" extra. A null tag sends 0 instead, so the likes screen can tell the like
                // kind from upvotes by that extra.
                likeCountView.setTag(StringResourceIds.str_upvote);
                likeImg.setImageResource(R.drawable.upvote);
                // Vote icons keep their natural size, while the like icon is forced to a
                // smallPadding square (20dp in pixels). Both branches set the size because the row
                // view is reused for other comments.
                layoutParams.height = layoutParams.WRAP_CONTENT;
                layoutParams.width = layoutParams.WRAP_CONTENT;
                likeImg.setLayoutParams(layoutParams);
            }
            else {
                likeCountView.setTag(null);
                likeImg.setImageResource(R.drawable.like_small);
                layoutParams.height = smallPadding;
                layoutParams.width = smallPadding;
                likeImg.setLayoutParams(layoutParams);
            }
            likeCountView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    // The shared member list is emptied before the screen opens, so it starts
                    // without members from an earlier comment.
                    EngageCache.likeMembers
                            .clear();
                    Intent likesIntent = new Intent(activityRef.get(), LikeMembersListView.class);

                    likesIntent.putExtra("commentId", comment.commentId);
                    likesIntent.putExtra("parentCommentId", comment.parentId);
                    likesIntent.putExtra("feedId", feedId);

                    // Six counts as strings in a fixed order: like, superlike, haha, yay, wow,
                    // sad. The receiving screen reads them by position. Example: counts 3, 0, 1,
                    // 0, 0, 2 become ["3","0","1","0","0","2"].
                    ArrayList<String> reactionCount = new ArrayList<>();
                    reactionCount.add(String.valueOf(comment.count));
                    reactionCount.add(String.valueOf(comment.superlikeCount));
                    reactionCount.add(String.valueOf(comment.hahaCount));
                    reactionCount.add(String.valueOf(comment.yayCount));
                    reactionCount.add(String.valueOf(comment.wowCount));
                    reactionCount.add(String.valueOf(comment.sadCount));
                    likesIntent.putStringArrayListExtra("reactionCount", reactionCount);
                    if (arg0.getTag() != null) {
                        likesIntent.putExtra("from", ((Integer) arg0.getTag()).intValue());
                    }else {
                        likesIntent.putExtra("from", 0);
                    }
                    // The flag is set only on BaseActivity instances. Other activity types are
                    // started without it.
                    if(activityRef.get() instanceof BaseActivity) {
                        ((BaseActivity)activityRef.get()).childActivityStarted = true;
                    }
                    activityRef.get().startActivity(likesIntent);

                }
            });

        }else {
            likeCountView.setVisibility(View.GONE);
        }

        if(comment.commentType == 1) {
            if (unlikeCount > 0) {
                unlikeCountView.setVisibility(View.VISIBLE);
                unlikeCountTxt.setText(String.valueOf(unlikeCount));
                PressFeedback.enable(unlikeCountView);
                unlikeCountView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        EngageCache.likeMembers
                                .clear();
                        Intent likesIntent = new Intent(
                                activityRef.get(),
                                LikeMembersListView.class);
                        likesIntent.putExtra("commentId", comment.commentId);
                        likesIntent.putExtra("feedId", feedId);
                        ArrayList<String> reactionCount = new ArrayList<>();
                        reactionCount.add(String.valueOf(comment.count));
                        reactionCount.add(String.valueOf(comment.superlikeCount));
                        reactionCount.add(String.valueOf(comment.hahaCount));
                        reactionCount.add(String.valueOf(comment.yayCount));
                        reactionCount.add(String.valueOf(comment.wowCount));
                        reactionCount.add(String.valueOf(comment.sadCount));
                        likesIntent.putStringArrayListExtra("reactionCount", reactionCount);
                        // Downvote taps send the downvote string id as "from" and, unlike the like
                        // path, no parentCommentId extra.
                        likesIntent.putExtra("from", StringResourceIds.str_downvote);
                        if(activityRef.get() instanceof BaseActivity) {
                            ((BaseActivity)activityRef.get()).childActivityStarted = true;
                        }
                        activityRef.get().startActivity(likesIntent);


                    }
                });

            } else {
                unlikeCountView.setVisibility(View.GONE);
            }
            // The more-options button shows when the comment is neither linked nor liked, when the
            // current user wrote it, when the feed is not cached, or when the current user owns
            // the feed. Example: a liked comment by someone else on another user's cached feed
            // hides it, and the same comment on the user's own feed shows it.
            ImageView moreImg = (ImageView) replyLayout.findViewById(ViewIds.comment_more_options);

            // Hide more options for linked or liked comments of other users
            if (!(comment.linked || comment.liked)
                    || comment.senderId
                    .equalsIgnoreCase(Engage.felixId)
                    || FeedCache.getInstance()
                    .findItem(feedId) == null
                    || FeedCache.getInstance()
                    .findItem(feedId)
                    .fromId
                    .equalsIgnoreCase(Engage.felixId)) {

                moreImg.setVisibility(View.VISIBLE);
                moreImg.setTag(comment);
                moreImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        if(comment.parentId!=null && !comment.parentId.isEmpty() && !comment.parentId.equalsIgnoreCase("-1"))
                            actionListener.onReplyClick(comment, v.getId(), v);
                        else
                            actionListener.onCommentClick(comment,v.getId(), v);
                    }
                });
            } else {

                moreImg.setVisibility(View.GONE);
            }
        } else {
            unlikeCountView.setVisibility(View.GONE);
            ImageView moreImg = (ImageView) replyLayout.findViewById(ViewIds.comment_more_options);
            moreImg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one reaction icon when its count is above zero and stacks it against earlier icons
     * through marginApplied. Example for like 0, haha 3, sad 1: like is hidden, haha gets margin 0
     * and sets the flag, and sad gets a -20 px left margin so it overlaps haha. The view's layout
     * params must be LinearLayout.LayoutParams, and the tap goes to the activity with the comment
     * as tag.
     */
    private void bindReactionIcon(int count, View view, MailThread comment) {
        if (count > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (!marginApplied) {
                layoutParams.setMargins(0, 0, 0, 0);
                marginApplied = true;
            } else {
                layoutParams.setMargins(-20, 0, 0, 0);
            }
            view.setTag(comment);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener((View.OnClickListener) activityRef.get());
            view.setLayoutParams(layoutParams);

        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sender's avatar. When the colleague cache has no profile, it builds a minimal one
     * from the comment's sender fields and caches it so later rows by the same sender find it.
     * Tapping the avatar goes through openProfile, and vote-type comments marked isAcceptedAnswer
     * also show the accepted-answer image.
     */
    private void bindAvatar(View commentContentView, int pos, final MailThread comment, int count)
    {
        SimpleDraweeView image = (SimpleDraweeView) commentContentView
                .findViewById(ViewIds.profile_img);

        PressFeedback.enable(image);
        UserProfile receiver = ColleagueCache.getInstance()
                .getColleague(comment.senderId);
        if (receiver == null) {

            receiver = new UserProfile(comment.senderId,
                    comment.senderName);
            // the colleague pickers list and sort it by these names
            receiver.displayName = receiver.name;
            receiver.presence = 1;
            receiver.designation = "";
            receiver.department = "";
            receiver.imageUrl = comment.senderImageUrl;
            receiver.statusMessage = null;
            ColleagueCache.getInstance()
                    .cacheColleague(receiver);
            // Computed after caching. Below, it decides whether the image URL is loaded or only
            // the placeholder is shown.
            receiver.hasDefaultImage = EngageUtils
                    .isDefaultImagePath(receiver.imageUrl);
        }

        image.setVisibility(View.VISIBLE);
        // Square photo shape: keep the avatar rounding params but apply them again
        if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
            RoundingParams hierarchy = image.getHierarchy().getRoundingParams();
            if (hierarchy != null) {
                hierarchy.setRoundAsCircle(true);
                image.getHierarchy().setRoundingParams(hierarchy);
            }
        }
        image.getHierarchy().setPlaceholderImage(
                EngageCache
                        .getPlaceholder(contextRef.get(),
                                receiver));
        // Uri.EMPTY leaves only the placeholder. Spaces become %20 because Uri.parse does not
        // encode them; other characters pass as they are. The URL comes from the comment even when
        // the profile was found in the cache, while hasDefaultImage comes from the profile.
        image.setImageURI(
                (receiver.hasDefaultImage
                        || comment.senderImageUrl == null ?
                        Uri.EMPTY
                        : Uri.parse(comment.senderImageUrl.replaceAll(" ", "%20"))));

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openProfile(comment.senderId);
            }
        });

        ImageView acceptImg = (ImageView) commentContentView.findViewById(ViewIds.accept_answer_view);
        if (comment.commentType == 1 &&  comment.isAcceptedAnswer) {
            acceptImg.setVisibility(View.VISIBLE);
        } else {
            acceptImg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given view only when the comment's posted flag is set. Both branches set
     * visibility, so a recycled row does not keep the previous comment's state.
     */
    private void updateVisibility(View commentContentView, MailThread comment) {
        if (comment.postedToZendesk) {
            commentContentView.setVisibility(View.VISIBLE);
        } else {
            commentContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the attachment area when the comment has attachments, or whenever pos is -1, and hands
     * rendering to EngageUtils.showAttachments. comment.attachments must be non-null and the
     * activity still reachable.
     */
    private void bindAttachments(LinearLayout commentContentView, int pos, MailThread comment) {
        if (comment.attachments.size() > 0
                || pos == -1) {

            commentContentView.setVisibility(View.VISIBLE);

            // showAttachments gets the screen's nested scroll view when there is one, and
            // otherwise the comment list itself.
            View scrollView;
            if(activityRef.get().findViewById(ViewIds.nestedScroll) == null){
                scrollView = activityRef.get().findViewById(ViewIds.comments_list_id);
            }else {
                scrollView = activityRef.get().findViewById(ViewIds.nestedScroll);
            }

            EngageUtils.showAttachments(commentContentView, comment,
                    activityRef.get(),
                    handler,feedId, scrollView);

        } else {

            commentContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the body text. Empty or whitespace-only messages hide the view. Messages that link to
     * a revision page get their paths and scheme rewritten first. RICH text goes to e.a.a.l.a.a.a
     * after full unescaping, and any other format, null included, goes through Html.fromHtml.
     */
    private void bindCommentBody(TextView commentContentView, int pos, MailThread comment, int count) {
        String str = comment.message.trim();

        if (str.isEmpty()) {
            commentContentView.setVisibility(View.GONE);
        } else {
            commentContentView.setVisibility(View.VISIBLE);
            if (str.contains("/view_revision")
                    || str.contains("/mobile/wikis/view_revision")) {

                // When the text contains "/user", every "/user" becomes "/mobile" and "mlink" is
                // left alone. Otherwise every "mlink" becomes "/mobile".
                if (!str.contains("/user")) {
                    if (str.contains("mlink")) {
                        str = str.replace("mlink", "/mobile");
                    }
                } else {
                    str = str.replace("/user",
                            "/mobile");
                }
                // The rewrite needs a "/mobile" in the text and a "?" after it; otherwise the
                // text is left as it is. For example
                // "…/user/wikis/5/view_revision?r=2" becomes "…/mobile/wikis/5/view_revision?r=2"
                // and then "…/mobile/wikis/view_revision?r=2". replace swaps every occurrence of
                // that slice, not just the first.
                int startIndex = str.indexOf("/mobile");
                // With no "/mobile" in the text, endIndex is forced to -1, so the slice
                // replacement below is skipped.
                int endIndex = startIndex < 0 ? -1 : str.indexOf("?", startIndex);

                if (endIndex > startIndex)
                    str = str.replace(str.substring(startIndex, endIndex),
                        "/mobile/wikis/view_revision");


                if (str.contains("https://")) {
                    str = str.replace("https://", "engageschemea://");
                }
                str = str.replace("update_changes", "web_part");

                // The format check ignores case. RICH content is unescaped with
                // EngageUtils.unescapeHtmlFully and passed, together with a new e.a.a.o.a, to
                // e.a.a.l.a.a.a.
                if (comment.contentFormat != null && comment.contentFormat.equalsIgnoreCase("RICH")) {
                    e.a.a.o.a htmlTagHandler = new e.a.a.o.a();
                    commentContentView.setText(e.a.a.l.a.a.a(EngageUtils.unescapeHtmlFully(str),
                            1, null, htmlTagHandler));
                } else {
                    commentContentView.setText(Html.fromHtml(str));
                }

                commentContentView.setLinksClickable(true);
            } else {

                if (comment.contentFormat != null && comment.contentFormat.equalsIgnoreCase("RICH")) {
                    e.a.a.o.a htmlTagHandler = new e.a.a.o.a();

                    commentContentView.setText(e.a.a.l.a.a.a(e.a.a.l.a.a.a(EngageUtils.unescapeHtmlFully(str),
                            1,null,htmlTagHandler)));

                } else {
                    commentContentView.setText(Html.fromHtml(str));
                    // Plain text of idea-campaign notices that carries an anchor keeps the links
                    // Html.fromHtml produced. Every other plain text is passed to
                    // EngageUtils.linkifyText with the activity.
                    if(str.contains("<a href") && (str.contains("added a new Idea")||str.contains("under this Idea Campaign")||
                            str.contains("removed this Idea from campaign")))  {
                        commentContentView.setLinksClickable(true);
                    }else {
                        EngageUtils.linkifyText(
                                commentContentView,activityRef.get(),false,true);
                    }

                }

            }

            // Without this movement method, link spans in the text would not react to taps. Every
            // non-empty path reaches it.
            commentContentView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Renders comment.title as HTML with links through EngageUiUtils.fromHtmlWithLinks and makes
     * those links tappable. The time is bound separately by bindCommentTime.
     */
    private void bindDate(TextView commentHeaderBinding, MailThread comment) {
        commentHeaderBinding.setText(EngageUiUtils.fromHtmlWithLinks(comment.title));
        commentHeaderBinding.setLinksClickable(true);
        commentHeaderBinding.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Loads only the first URL of imagesUrl, and an empty list or an empty first entry hides the
     * whole layout. The list must be non-null. A tap opens the image viewer on the first URL, read
     * at the moment of the tap.
     */
    private void bindImageAttachment(SimpleDraweeView commentImgAttachment, ArrayList<String> imagesUrl,
                                     View mainLayout){

        if (!imagesUrl.isEmpty() && !imagesUrl.get(0).isEmpty()) {
            mainLayout.setVisibility(View.VISIBLE);
            commentImgAttachment.getHierarchy().setPlaceholderImage(R.drawable.placeholder_5);

            // Both intermediate and final images resize the view, so its height follows the
            // image's aspect ratio as soon as any frame arrives.
            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfoNullable) {
                    super.onIntermediateImageSet(id, imageInfoNullable);
                    applyAspectRatio(commentImgAttachment, imageInfoNullable);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfoNullable, Animatable anim) {
                    Log.i("DraweeUpdate", "Image is fully loaded!");
                    applyAspectRatio(commentImgAttachment,imageInfoNullable);
                }
            };

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setImageRequest(ImageRequest.fromUri(imagesUrl.get(0)));
            // Passing the holder's current controller lets Fresco reuse it when a recycled row
            // binds a new image.
            builder.setOldController(commentImgAttachment.getController());
            builder.setAutoPlayAnimations(true);
            builder.setControllerListener(listener);
            AbstractDraweeController controller = builder.build();
            if (controller != null) {
                commentImgAttachment.setController(controller);
            }
            commentImgAttachment.setOnClickListener(v ->
                    EngageUtils.openImageViewer(contextRef.get(), imagesUrl.get(0)));
        }else {
            mainLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when the edit area is shown. That needs reactions or write access, edit
     * permission from EngageUtils.canEditPosts, an open story, an unrestricted comment, the
     * current user as sender and a format other than "HTML". Callers pass editView, dotText1,
     * editText and dotText2 as replyLayout, replyTxt, moreView and editTxt. Example: the user's
     * own plain comment on a writable feed returns true, and another user's comment returns false
     * with everything hidden.
     */
    private boolean bindReplyButtons(View replyLayout, View replyTxt, View moreView, View editTxt,
                                     MailThread comment){
        if((showReactions || !isReadOnly) && EngageUtils.canEditPosts(contextRef.get()) &&
                !storyClosed){

            if(!comment.restricted){

                if(comment.senderId.equals(Engage.felixId)) {
                    if(comment.contentFormat != null && comment.contentFormat.equals("HTML")){
                        replyTxt.setVisibility(View.GONE);
                        replyLayout.setVisibility(View.GONE);
                        editTxt.setVisibility(View.GONE);
                        return false;
                    }
                    replyLayout.setVisibility(View.VISIBLE);
                    // replyTxt, which is dotText1 at the call sites, hides for linked or liked
                    // comments and in previous-comments mode. editTxt is only ever hidden in this
                    // method; on the true path its visibility is left to the caller.
                    if ((comment.linked || comment.liked) ||
                            (hasPreviousComments)) {
                        replyTxt.setVisibility(View.GONE);
                    }else {
                        replyTxt.setVisibility(View.VISIBLE);
                    }
                    moreView.setTag(comment);
                    return true;
                }else {
                    replyTxt.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.GONE);
                    editTxt.setVisibility(View.GONE);
                    return false;
                }
            }else {
                replyTxt.setVisibility(View.GONE);
                editTxt.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                return false;
            }

        }else {
            replyTxt.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            editTxt.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Builds the short time line: relative time, then the source label, then an edited marker.
     * timestamp4 is parsed as a long. A null or unparsable value shows the current time, because
     * parseLong throws NumberFormatException and the default remains.
     */
    private void bindCommentTime(TextView commentTimeTxt, int pos,
                                 MailThread comment, int count) {
        String dateTime = comment.timestamp4;

        long date = System.currentTimeMillis();
        try {
            date = Long.parseLong(dateTime);
        } catch (Exception e) {
            // fall back to the current time
        }

        String shortRelativeTime = DateTimeUtils.getShortRelativeTime(date);

        if (comment.source != null
                && comment.source.trim().length() != 0) {

            // The formatted label is appended as it is. Example: relative time "5m" with an edited
            // comment ends as "5m" plus the label plus " . " plus the edited string.
            String fromLabel = EngageUtils.formatFromLabel(contextRef.get(),
                    comment.source);
            shortRelativeTime = shortRelativeTime + fromLabel;

            // If the label is blank, the text " from <source>" is added instead.
            if (fromLabel.trim().length() == 0) {
                shortRelativeTime = shortRelativeTime
                        + " "
                        + contextRef.get().getString(StringResourceIds.str_from) + " "
                        + comment.source;
            }
        }

        if (comment.edited) {
            shortRelativeTime = shortRelativeTime
                    + " . "
                    + contextRef.get().getResources()
                    .getString(StringResourceIds.str_edited);
        }
        commentTimeTxt.setText(shortRelativeTime);
    }

    /**
     * Child rows inflate the same layout as parent rows. The indent added in the child bind is
     * what sets them apart.
     */
    @Override
    public CommentViewHolder createCommentHolder(ViewGroup parent) {
        return new CommentViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.feed_comment_header_item, parent, false));
    }

    /**
     * CacheManager mapping from key back to order. Keys produced by getKeyForOrder are the
     * positions themselves, so Integer 4 maps to order 4, and any other key type yields null.
     */
    @Override
    public Integer getOrderForKey(Object o) {
        if (o instanceof Integer)
            return ((Integer) o);

        return null;
    }

    /**
     * Sets width over height as the drawee's aspect ratio and lets the height wrap, so the view's
     * height follows its width. Example: 640x480 gives 1.333. A null info leaves the view
     * unchanged. The division is done in float, so a zero height gives an infinite ratio rather
     * than an exception.
     */
    void applyAspectRatio(SimpleDraweeView view, ImageInfo imageInfo) {
        if (imageInfo != null) {
            view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Binds a child row in a fixed order: body or web view, indent, time, marker, attachments,
     * reaction buttons and strip, edit, inline reaction, reply, delete, avatar, row tap, pending
     * state and inline image. Taps bound directly in this method report through onReplyClick.
     */
    @Override
    public void onBindChildViewHolder(CommentViewHolder holder, int pos, Object item) {

        MailThread comment = (MailThread) item;
        // HTML-format comments load their webUrl into the web view and hide the plain layout.
        // Their title goes into the web layout's own title view.
        if(comment.contentFormat != null && comment.contentFormat.equalsIgnoreCase("HTML")){
            holder.mainLayout.setVisibility(View.GONE);
            holder.webCommentLayout.setVisibility(View.VISIBLE);
            holder.webView.loadUrl(comment.webUrl);
            bindDate(holder.webTitleText, comment);
        }else {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.webCommentLayout.setVisibility(View.GONE);
            bindDate(holder.titleText, comment);
            holder.commentText.setTag(comment);
            bindCommentBody(holder.commentText, pos, comment, comments.size());
        }
        holder.itemView.setPadding(indent, 0, 0, 0);
        bindCommentTime(holder.timeText, pos, comment, comments.size());
        updateVisibility(holder.zendeskImage, comment);

        bindAttachments(holder.attachmentsLayout, pos, comment);

        /************************* Reaction View Binding *************************/
        if(holder.likeTextLayout!=null && holder.countLayout!=null && !hasPreviousComments){
            // The like and count buttons bind only when the layout has both containers and the
            // feed is not in previous-comments mode; otherwise both containers are hidden.
            bindReactionButtons(pos, holder.likeCountLayout, holder.likeTextLayout,
                    holder.dislikeCountLayout, holder.likeText, holder.countLayout, comment, comments.size(), true, 0);
        }else if(holder.likeTextLayout!=null && holder.countLayout!=null){
            holder.likeTextLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.GONE);
        }
        // The strip hides when all six counts are zero, or when none of showReactions,
        // hasPreviousComments and isStoryCollection holds. Example: showReactions false in a story
        // collection with two likes shows the strip, and the same row with all counts zero hides
        // it.
        if ((!showReactions && !hasPreviousComments && !isStoryCollection)
                || (comment.count == 0 && comment.superlikeCount == 0 && comment.hahaCount == 0 && comment.yayCount == 0 && comment.wowCount == 0 && comment.sadCount == 0)) {
            holder.replyReactionLayout.setVisibility(View.GONE);
        } else {
            holder.replyReactionLayout.setVisibility(View.VISIBLE);
            holder.countLayout.setVisibility(View.GONE);
            // Cleared here so the first visible icon of this row gets zero margin, whatever the
            // previous row left behind.
            marginApplied = false;
            bindReactionIcon(comment.count, holder.replyReactionLayout.findViewById(ViewIds.reaction_like_img), comment);
            bindReactionIcon(comment.superlikeCount, holder.replyReactionLayout.findViewById(ViewIds.reaction_superlike_img), comment);
            bindReactionIcon(comment.hahaCount, holder.replyReactionLayout.findViewById(ViewIds.reaction_haha_img), comment);
            bindReactionIcon(comment.yayCount, holder.replyReactionLayout.findViewById(ViewIds.reaction_yay_img), comment);
            bindReactionIcon(comment.wowCount, holder.replyReactionLayout.findViewById(ViewIds.reaction_wow_img), comment);
            bindReactionIcon(comment.sadCount, holder.replyReactionLayout.findViewById(ViewIds.reaction_sad_img), comment);

            // Total of all six counts. Example: 2 likes, 1 wow and 1 sad give 4, shown through
            // EngageUtils.formatCount. A tap on the total also goes to the activity, with the
            // comment as tag.
            int count = comment.count + comment.superlikeCount + comment.sadCount + comment.wowCount + comment.yayCount + comment.hahaCount;
            TextView reactionCountView = (TextView) holder.replyReactionLayout.findViewById(ViewIds.reaction_count_total);

            reactionCountView.setTag(comment);
            reactionCountView.setOnClickListener((View.OnClickListener) activityRef.get());

            reactionCountView.setText(EngageUtils.formatCount(count));
        }
        /************************* Reply and Edit binding *************************/
        boolean replyVisibility = bindReplyButtons(holder.editView, holder.dotText1, holder.editText, holder.dotText2, comment);
        // True means the edit area is visible, so only then does editText get its tap handler.
        if(replyVisibility){
            holder.editText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onReplyClick(comment, v.getId(), v);
                }
            });
        }

        // With both reaction flags set, the like label becomes the inline reaction button.
        // Vote-type comments read Upvote and hide the first separator. Others read the
        // add-a-reaction string and carry that string id as tag. Compound drawables are cleared in
        // both cases.
        if(showReactions && showInlineReactions){
            if(replyVisibility)
                holder.dotText1.setVisibility(View.VISIBLE);
            else
                holder.dotText1.setVisibility(View.GONE);

            if (comment.commentType == 1) {
                holder.likeTextLayout.setVisibility(View.VISIBLE);
                holder.likeText.setText(StringResourceIds.str_upvote);
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.dotText1.setVisibility(View.GONE);

            } else {

                holder.likeTextLayout.setVisibility(View.VISIBLE);
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.likeText.setText(StringResourceIds.str_add_a_reaction);
                holder.likeText.setTag(StringResourceIds.str_add_a_reaction);
            }

            holder.likeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onReplyClick(comment, v.getId(), v);
                }
            });
        }

        // Reply needs a cached team feed, a top-level comment (parentId "-1", which must be
        // non-null here), either no restriction or moderation rights, and no previous-comments
        // mode.
        boolean editVisibility = currentFeed != null && currentFeed.isTeamFeed && comment.parentId.equals("-1") &&
                (!comment.restricted || (comment.restricted && canModerate)) && !hasPreviousComments;
        if(editVisibility){
            holder.replyText.setVisibility(View.VISIBLE);
            holder.replyText.setTag(comment);
            holder.replyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onReplyClick(comment, v.getId(), v);
                }
            });
            // The second separator shows unless the comment is linked or liked and the edit area
            // is hidden.
            if (!(comment.linked || comment.liked) || holder.editView.getVisibility() != View.GONE) {
                holder.dotText2.setVisibility(View.VISIBLE);
            } else {
                holder.dotText2.setVisibility(View.GONE);
            }
        }else {
            holder.dotText2.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.GONE);
        }

        // Outside story collections, delete shows for the user's own comments, and for other
        // users' unrestricted comments when canDeleteComments allows it. Example: another user's
        // restricted comment keeps delete hidden even for a team admin.
        if(!isStoryCollection) {
            if ((!comment.restricted && (comment.senderId.equals(Engage.felixId) || canDeleteComments())) || (comment.restricted && comment.senderId.equals(Engage.felixId))) {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.deleteText.setTag(comment);
                holder.dotText3.setVisibility(View.VISIBLE);
            } else {
                holder.dotText3.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.GONE);
            }
        }else {
            holder.dotText3.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.GONE);
        }
        // The handler is attached even when the view is hidden. The tag holding the comment is
        // refreshed only when the view is shown.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionListener.onReplyClick(comment, v.getId(), v);

            }
        });
        bindAvatar(holder.itemView, pos, comment, comments.size());

        ViewGroup vp = (ViewGroup) holder.itemView.getParent();
        // A tap anywhere on the row also reports the comment through onReplyClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                actionListener.onReplyClick(comment, v.getId(), v);
            }
        });
        // Feeds with subtype "O" hide the whole like block. Any other subtype, or an uncached
        // feed, shows it.
        FeedItem feedItem = FeedCache.getInstance().findItem(feedId);
        if (feedItem != null && feedItem.subType!=null && feedItem.subType.equalsIgnoreCase("O")) {

            holder.itemView
                    .findViewById(ViewIds.comment_like_main_layout).setVisibility(View.GONE);

        } else {
            holder.itemView
                    .findViewById(ViewIds.comment_like_main_layout).setVisibility(View.VISIBLE);

            // Comments with a negative id are still pending and stay inactive
            if (Integer.parseInt(comment.commentId) < 0) {

                // commentId must parse as an int, or parseInt throws NumberFormatException. The
                // else branch restores background, clickability and enabled state, because a
                // recycled holder can next show a comment with a positive id.
                holder.itemView
                        .findViewById(ViewIds.comments_list_item_id).setBackgroundResource(ColorResources.grey_comment_background);

                holder.editText.setClickable(false);

                holder.commentText.setClickable(false);

                holder.likeTextLayout.setClickable(false);

                holder.countLayout.setClickable(false);

                holder.likeText.setClickable(false);

                holder.itemView.setEnabled(false);

            } else {

                holder.itemView
                        .findViewById(ViewIds.comments_list_item_id).setBackgroundResource(0);

                holder.editView.setClickable(true);

                holder.commentText.setClickable(true);

                holder.likeTextLayout.setClickable(true);

                holder.countLayout.setClickable(true);

                holder.likeText.setClickable(true);

                holder.itemView.setEnabled(true);
            }

        }

        // The inline image is indented like the rest of a child row. The small icon over it gets
        // 10 extra pixels of right padding.
        holder.gifImage.setPadding(indent,0,tinyPadding,0);
        holder.tenorIcon.setPadding(indent,0,tinyPadding+10,0);
        // comment.imageUrls must be non-null. Only its first URL is shown.
        bindImageAttachment(holder.gifImage,comment.imageUrls,holder.gifLayout);

    }

    /**
     * Holds the views of one child row, looked up once when the row is inflated so binding needs
     * no repeated findViewById. The web view is tied to the activity and given a transparent
     * background (colour 0), so the activity must be reachable when rows are created.
     */
    public class CommentViewHolder extends ChildViewHolder
    {
        private TextView 				titleText 				= 	null;
        private TextView				commentText 			=	null;
        private TextView				timeText 				= 	null;
        private LinearLayout 			attachmentsLayout 		=	null;
        private LinearLayout 			likeTextLayout 			=	null;
        private LinearLayout 			countLayout 			= 	null;
        private TextView				editText 				=	null;
        private TextView				replyText 				=   null;
        private ImageView				zendeskImage 			=	null;

        private TextView likeText;
        private LinearLayout editView;
        private TextView dotText1;
        private TextView dotText2;
        private TextView dotText3;
        private TextView deleteText;
        private LinearLayout likeCountLayout;
        private LinearLayout dislikeCountLayout;
        private ImageView lineImage;
        private LinearLayout outerLayout;
        private RelativeLayout replyReactionLayout;

        public SimpleDraweeView gifImage;
        public CustomWebView webView;
        View tenorIcon, gifLayout;
        public LinearLayout mainLayout, webCommentLayout;
        public TextView webTitleText;



        public CommentViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(ViewIds.comment_title);
            commentText = (TextView)itemView.findViewById(ViewIds.comment_txt);
            timeText = (TextView)itemView.findViewById(ViewIds.comment_time_txt);
            attachmentsLayout = (LinearLayout) itemView.findViewById(ViewIds.attachments_layout);
            likeTextLayout = (LinearLayout)itemView.findViewById(ViewIds.like_txt_layout);
            countLayout = (LinearLayout)itemView.findViewById(ViewIds.count_layout);
            editText = (TextView)itemView.findViewById(ViewIds.comment_edit_txt);
            replyText = (TextView)itemView.findViewById(ViewIds.comment_reply_txt);
            likeText = (TextView)itemView.findViewById(ViewIds.comment_like_txt);
            editView = (LinearLayout)itemView.findViewById(ViewIds.commentEditView);
            dotText1 = (TextView)itemView.findViewById(ViewIds.dot_txt1);
            dotText2 = (TextView)itemView.findViewById(ViewIds.dot_txt2);
            dotText3 = (TextView)itemView.findViewById(ViewIds.dot_txt3);
            deleteText = (TextView)itemView.findViewById(ViewIds.comment_delete_txt);
            likeCountLayout = (LinearLayout)itemView.findViewById(ViewIds.like_count_layout);
            dislikeCountLayout = (LinearLayout)itemView.findViewById(ViewIds.dislike_count_layout);
            zendeskImage = (ImageView)itemView.findViewById(ViewIds.posted_to_zendesk_img);
            lineImage = (ImageView)itemView.findViewById(ViewIds.line);
            outerLayout = (LinearLayout)itemView.findViewById(ViewIds.comment_outer_layout);
            replyReactionLayout = (RelativeLayout)itemView.findViewById(ViewIds.dm_reply_reaction_layout);
            outerLayout = (LinearLayout)itemView.findViewById(ViewIds.comment_outer_layout);
            gifImage = (SimpleDraweeView) itemView.findViewById(ViewIds.gifImageComment);
            tenorIcon = itemView.findViewById(ViewIds.tenor_icon);
            gifLayout = itemView.findViewById(ViewIds.gif_layout);
            webView = (CustomWebView) itemView.findViewById(ViewIds.comment_web_view);
            webView.setActivity(activityRef.get());
            webView.setBackgroundColor(0);
            mainLayout = (LinearLayout)itemView.findViewById(ViewIds.main_layout);
            webCommentLayout = (LinearLayout)itemView.findViewById(ViewIds.web_comment_layout);
            webTitleText = (TextView)itemView.findViewById(ViewIds.comment_title_web);
        }
    }

    /**
     * Serves both the footer and the load-more row. leftCountText is looked up only when
     * hasPreviousComments is true at creation, which matches the show-previous layout. Otherwise
     * it stays null, and the bind methods touch it only under the same flag.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        final TextView footerTitle;
        final View progressBar;
        TextView leftCountText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerTitle = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            progressBar = itemView.findViewById(ViewIds.old_feeds_footer_progressbar);
            // The title is set to the previous-comments string whichever layout was inflated, and
            // the spinner starts hidden.
            footerTitle.setText(contextRef.get().getString(StringResourceIds.str_prev_comments));
            progressBar.setVisibility(View.GONE);

            if(hasPreviousComments) {
                leftCountText = (TextView) itemView.findViewById(ViewIds.comment_left_count);
            }
        }
    }

    /**
     * Binds a parent row in the same order as the child bind, but with parent rules: no indent, a
     * reaction strip only for comments that are not vote-type, reply allowed through showActions,
     * read-only trimming and attachment padding. Taps bound directly here report through
     * onCommentClick.
     */
    @Override
    public void onBindViewHolder(FeedCommentViewHolder holder, int pos, ListSource source) {

        MailThread comment = (MailThread)source;
        // HTML-format parents hide the title and body and load webUrl with the app cache enabled.
        // The other branch shows the main layout and title again for recycled holders.
        if(comment.contentFormat != null && comment.contentFormat.equalsIgnoreCase("HTML")){
            holder.titleText.setVisibility(View.GONE);
            holder.commentText.setVisibility(View.GONE);
            holder.webCommentLayout.setVisibility(View.VISIBLE);
            holder.webView.loadUrl(comment.webUrl);
            holder.webView.getSettings().setAppCacheEnabled(true);
            bindDate(holder.webTitleText,comment);
        }else {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.webCommentLayout.setVisibility(View.GONE);
            holder.commentText.setTag(comment);
            holder.titleText.setVisibility(View.VISIBLE);
            bindDate(holder.titleText,comment);
            bindCommentBody(holder.commentText,pos, comment, comments.size());
        }

        bindCommentTime(holder.timeText, pos, comment, comments.size());
        updateVisibility(holder.zendeskImage, comment);

        bindAttachments(holder.attachmentsLayout, pos, comment);

        /************************* Reaction View Binding *************************/
        if(holder.likeTextLayout!=null && holder.countLayout!=null && !hasPreviousComments){
            bindReactionButtons(pos, holder.likeCountLayout, holder.likeTextLayout,
                    holder.dislikeCountLayout, holder.likeText, holder.countLayout, comment, comments.size(), true, 0);
        }else if(holder.likeTextLayout!=null && holder.countLayout!=null){
            holder.likeTextLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.GONE);
        }
        // Vote-type comments do not show the strip. Others need showReactions or previous-comments
        // mode, no story collection and at least one non-zero count. Example: commentType 0 with
        // one haha and showReactions true shows the strip with only the haha icon and a total of
        // 1.
        if(comment.commentType != 1) {
            if ((showReactions || hasPreviousComments) && !isStoryCollection) {
                if (!(comment.count == 0 && comment.superlikeCount == 0 && comment.hahaCount == 0 && comment.yayCount == 0 && comment.wowCount == 0 && comment.sadCount == 0)) {
                    if(isReadOnly){
                        holder.replyReactionLayout.setVisibility(View.GONE);
                    }
                    holder.replyReactionLayout.setVisibility(View.VISIBLE);
                    holder.countLayout.setVisibility(View.GONE);
                    marginApplied = false;
                    View likeview = holder.replyReactionLayout.findViewById(ViewIds.reaction_like_img);
                    bindReactionIcon(comment.count, likeview, comment);

                    View superlikeview = holder.replyReactionLayout.findViewById(ViewIds.reaction_superlike_img);
                    bindReactionIcon(comment.superlikeCount, superlikeview, comment);


                    View hahaview = holder.replyReactionLayout.findViewById(ViewIds.reaction_haha_img);
                    bindReactionIcon(comment.hahaCount, hahaview, comment);


                    View yayview = holder.replyReactionLayout.findViewById(ViewIds.reaction_yay_img);
                    bindReactionIcon(comment.yayCount, yayview, comment);

                    View wowview = holder.replyReactionLayout.findViewById(ViewIds.reaction_wow_img);
                    bindReactionIcon(comment.wowCount, wowview, comment);

                    View sadview = holder.replyReactionLayout.findViewById(ViewIds.reaction_sad_img);
                    bindReactionIcon(comment.sadCount, sadview, comment);

                    int count = comment.count + comment.superlikeCount + comment.sadCount + comment.wowCount + comment.yayCount + comment.hahaCount;
                    TextView reactionCountView = (TextView) holder.replyReactionLayout.findViewById(ViewIds.reaction_count_total);

                    reactionCountView.setTag(comment);
                    reactionCountView.setOnClickListener((View.OnClickListener) activityRef.get());

                    reactionCountView.setText(EngageUtils.formatCount(count));

                } else {
                    holder.replyReactionLayout.setVisibility(View.GONE);
                }
            }else {
                holder.replyReactionLayout.setVisibility(View.GONE);

            }
        } else {
            holder.replyReactionLayout.setVisibility(View.GONE);

        }
        /************************* Reply and Edit binding *************************/
        boolean replyVisibility = bindReplyButtons(holder.editView, holder.dotText1, holder.editText, holder.dotText2,comment);
        // Parent edit taps go to onCommentClick, unlike the same control on child rows.
        if(replyVisibility){
            holder.editText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onCommentClick(comment, v.getId(), v);
                }
            });
        }

        // The inline reaction button needs a reaction mode, the inline flag, write access and no
        // story collection. Vote-type comments leave the like layout as bindReactionButtons set
        // it, and show the first separator only when the comment is neither linked nor liked and
        // the edit area is visible.
        if((showReactions || hasPreviousComments) && showInlineReactions && !isReadOnly && !isStoryCollection){
            if(replyVisibility)
                holder.dotText1.setVisibility(View.VISIBLE);
            else
                holder.dotText1.setVisibility(View.GONE);

            if (comment.commentType == 1) {
                if (!comment.linked && !comment.liked && replyVisibility)
                    holder.dotText1.setVisibility(View.VISIBLE);
                else
                    holder.dotText1.setVisibility(View.GONE);
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.likeText.setText(StringResourceIds.str_upvote);

            } else {

                holder.likeTextLayout.setVisibility(View.VISIBLE);
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.likeText.setText(StringResourceIds.str_add_a_reaction);
                holder.likeText.setTag(StringResourceIds.str_add_a_reaction);
            }

            holder.likeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onCommentClick(comment, v.getId(), v);
                }
            });
        }

        // && binds tighter than ||, so the feed part reads (cached team feed) or showActions.
        // Example: showActions true on a non-team feed, with a top-level unrestricted comment,
        // write access and showReactions false, shows reply. With showReactions and
        // hasPreviousComments both true, reply is hidden.
        boolean editVisibility = !isReadOnly && (currentFeed != null && currentFeed.isTeamFeed || showActions)
                && comment.parentId.equals("-1")
                && (!comment.restricted || (comment.restricted && canModerate)) && (!showReactions || !hasPreviousComments);
        if(editVisibility){
            holder.replyText.setVisibility(View.VISIBLE);
            holder.replyText.setTag(comment);
            holder.replyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onCommentClick(comment, v.getId(), v);
                }
            });
            if (!(comment.linked || comment.liked) || holder.editView.getVisibility() != View.GONE) {
                holder.dotText2.setVisibility(View.VISIBLE);
            } else {
                holder.dotText2.setVisibility(View.GONE);
            }
        }else {
            holder.dotText2.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.GONE);
        }

        // Delete rules for parents outside story collections. An unrestricted comment in a
        // writable view shows delete to its author, or to anyone canDeleteComments allows. An
        // unrestricted comment in read-only view, or another user's restricted comment, hides it.
        // The author's own restricted comment shows it unless storyStatus is non-empty, even in
        // read-only view.
        if(!isStoryCollection) {
            if (!comment.restricted && !isReadOnly) {
                if (!comment.senderId.equals(Engage.felixId) && !canDeleteComments()) {
                    holder.dotText3.setVisibility(View.GONE);
                    holder.deleteText.setVisibility(View.GONE);
                } else {
                    holder.deleteText.setVisibility(View.VISIBLE);
                    holder.deleteText.setTag(comment);
                    holder.dotText3.setVisibility(View.VISIBLE);
                }
            } else if (!comment.restricted || !comment.senderId.equals(Engage.felixId)) {
                holder.dotText3.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.GONE);
            } else if (storyStatus != null && !storyStatus.isEmpty()) {
                holder.dotText3.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.GONE);
            } else {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.deleteText.setTag(comment);
                holder.dotText3.setVisibility(View.VISIBLE);
            }
        }else {
            holder.dotText3.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.GONE);
        }
        holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionListener.onCommentClick(comment, v.getId(), v);

            }
        });
        bindAvatar(holder.itemView, pos, comment, comments.size());

        ViewGroup vp = (ViewGroup) holder.itemView.getParent();
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                actionListener.onCommentClick(comment, v.getId(), v);
            }
        });
        FeedItem feedItem = FeedCache.getInstance().findItem(feedId);
        // In read-only view the like block stays visible even for subtype "O" feeds.
        if (!isReadOnly && feedItem != null && feedItem.subType!=null && feedItem.subType.equalsIgnoreCase("O")) {

            holder.itemView
                    .findViewById(ViewIds.comment_like_main_layout).setVisibility(View.GONE);

        } else {
            holder.itemView
                    .findViewById(ViewIds.comment_like_main_layout).setVisibility(View.VISIBLE);

            // Comments with a negative id are still pending and stay inactive
            if (Integer.parseInt(comment.commentId) < 0) {

                holder.itemView
                        .findViewById(ViewIds.comments_list_item_id).setBackgroundResource(ColorResources.grey_comment_background);

                holder.editText.setClickable(false);

                holder.commentText.setClickable(false);

                holder.likeTextLayout.setClickable(false);

                holder.countLayout.setClickable(false);

                holder.likeText.setClickable(false);

                holder.itemView.setEnabled(false);

            } else {

                holder.itemView
                        .findViewById(ViewIds.comments_list_item_id).setBackgroundResource(0);

                holder.editView.setClickable(true);

                holder.commentText.setClickable(true);

                holder.likeTextLayout.setClickable(true);

                holder.countLayout.setClickable(true);

                holder.likeText.setClickable(true);

                holder.itemView.setEnabled(true);
            }

        }

        // Both sub-views must exist inside the attachments layout. They get smallPadding on the
        // right.
        holder.attachmentsLayout.findViewById(ViewIds.file_references).setPadding(0,0,smallPadding,0);
        holder.attachmentsLayout.findViewById(ViewIds.normal_attachment_view).setPadding(0,0,smallPadding,0);
        bindImageAttachment(holder.gifImage,comment.imageUrls,holder.gifLayout);

    }

    /**
     * Finds the row whose commentId equals the argument, ignoring case, and expands it. The
     * argument is compared with comment ids, not sender ids. A miss expands row 0, or row 1 when
     * there is a header.
     */
    public void openProfileById(String senderFelixId) {
        int commentIndex = indexOfComment(senderFelixId);
        expandParent(commentIndex);

    }

    /**
     * Scans the flattened rows for a MailThread, bare or inside an ItemWrapper, whose commentId
     * matches ignoring case, and returns its adapter position. Wrapped items must be MailThread,
     * or the cast throws. Example: a match at flat index 3 with a header returns 4. No match
     * returns 0, or 1 with a header, so callers cannot tell a miss from the first row.
     */
    private int indexOfComment(String felixId) {
        int index = 0;

        for (int i = 0; i < flatItems.size(); i++) {

            if (flatItems.get(i) instanceof ItemWrapper
                    && ((MailThread)((ItemWrapper)flatItems.get(i)).getWrappedItem()).commentId.equalsIgnoreCase(felixId)) {
                index = i;
                break;
            } else if (flatItems.get(i) instanceof MailThread
                    && ((MailThread)flatItems.get(i)).commentId.equalsIgnoreCase(felixId)) {
                index = i;
                break;
            }
        }

        if (hasHeader)
            index++;

        return index;
    }

    /**
     * Uses the adapter position itself, boxed to Integer, as the cache key, the reverse of
     * getOrderForKey.
     */
    @Override
    public Object getKeyForOrder(int position) {
        return position;
    }

    /**
     * Gives the base adapter and this class the same new vector, then rebuilds the flattened rows.
     * It does not notify the RecyclerView, so a redraw needs refreshList or another notify.
     */
    public void setComments(Vector<MailThread> comments) {
        super.setItems(comments);
        this.comments = comments;
        refreshItems();
    }

    /**
     * The layout is chosen when the holder is created, from the value of hasPreviousComments at
     * that moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        if(hasPreviousComments) {
            return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.comment_show_previous_footer,parent,false));
        }
        return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout,parent,false));
    }

    /**
     * Makes the same layout choice as the footer; both rows share FooterViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreHolder(ViewGroup parent) {
        if(hasPreviousComments) {
            return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.comment_show_previous_footer,parent,false));
        }
        return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout,parent,false));
    }

    /**
     * Hides the spinner on every bind and shows it on tap until the row binds again. In
     * previous-comments mode it shows how many comments are not yet loaded, so commentCount 25
     * with 10 loaded shows 15. setFeed sets that mode only when currentFeed is non-null, and this
     * subtraction relies on that.
     */
    @Override
    protected void bindFooterHolder(RecyclerView.ViewHolder holder, int position)
    {
        final FooterViewHolder footer=(FooterViewHolder)holder;

        footer.progressBar.setVisibility(View.GONE);
        if(hasPreviousComments) {
            int leftCount = currentFeed.commentCount - comments.size();
            footer.leftCountText.setText(String.valueOf(leftCount));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                footer.progressBar.setVisibility(View.VISIBLE);

                if(loadMoreListener != null){
                    loadMoreListener.onLoadMore();
                }
            }
        });

    }

    /** Shows the comments newest first; refresh also redraws every row. */
    public void updateNewestFirst(boolean refresh) {
        orderComments(true, refresh);
    }

    /** Shows the comments oldest first; refresh also redraws every row. */
    public void updateOldestFirst(boolean refresh) {
        orderComments(false, refresh);
    }

    /**
     * Sorts the shared comment vector in place by time, so the screen's list keeps the same
     * order, then rebuilds the rows.
     */
    private void orderComments(final boolean newestFirst, boolean refresh) {
        // A null vector leaves the rows as they are.
        if (comments == null)
            return;
        // Collections.sort is stable, so comments with equal timestamps keep their relative order
        // in both directions. Example: timestamps 5, 9, 7 become 9, 7, 5 newest first and 5, 7, 9
        // oldest first.
        Collections.sort(comments, (a, b) -> newestFirst ? Long.compare(b.getTimestamp(), a.getTimestamp())
                : Long.compare(a.getTimestamp(), b.getTimestamp()));
        // The flattened rows must be rebuilt from the sorted vector before any notify, or they
        // would still reflect the old order.
        refreshItems();
        if (refresh)
            notifyDataSetChanged();
    }

    /** Rebuilds the rows from the comment vector, after comments were added or changed. */
    public void refreshList() {
        refreshItems();
        notifyDataSetChanged();
    }

    /** Redraws the row of the comment with that id. */
    public void refreshItem(String commentId) {
        // A missing id redraws row 0, or row 1 when there is a header, through the fallback in
        // indexOfComment.
        notifyItemChanged(indexOfComment(commentId));
    }

    /**
     * Collapses the row whose commentId matches. When none matches, the same first-row fallback
     * applies.
     */
    public void dismissCommentById(String commentId) {
        int commentIndex = indexOfComment(commentId);

        collapseParent(commentIndex);

    }

    /**
     * Caches the feed and derives the mode flags every bind reads, so it must run before rows bind
     * and before setShowReactions. A feed of message type "LST" with no subtype, or any GroupChat,
     * turns on previous-comments mode, and an uncached feed turns it off. A group chat whose story
     * request type is STORY_COLLECTION_REQUEST becomes a story collection, closed when the request
     * is closed or its status equals "expired".
     */
    public void setFeed(String id)
    {
        feedId = id;
        currentFeed = FeedCache.getInstance().findItem(feedId);

        if(currentFeed != null && currentFeed.messageType != null
                && currentFeed.messageType.equals("LST") && (currentFeed.subType == null || currentFeed.subType.length() == 0)) {
            hasPreviousComments = true;

        }else {
            hasPreviousComments = false;
        }
        if(currentFeed instanceof GroupChat){
            hasPreviousComments = true;

            if(((GroupChat) currentFeed).storyRequest!= null && ((GroupChat) currentFeed).storyRequest.getRequestType().equalsIgnoreCase("STORY_COLLECTION_REQUEST")){
                isStoryCollection = true;
                storyClosed = ((GroupChat) currentFeed).storyRequest.isClosed() || (((GroupChat) currentFeed).storyRequest.getStatus().equals("expired"));
            }
        }

    }

    /**
     * Ends every running animation on the shared EngageUtils.itemAnimator whenever any row leaves
     * the window.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        EngageUtils.itemAnimator.endAnimations();
    }

    @Override
    public FeedCommentViewHolder createFeedCommentHolder(ViewGroup viewGroup) {
        FeedCommentViewHolder comp = new FeedCommentViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.feed_comment_header_item,viewGroup,false));

        return comp;
    }

    /**
     * Same binding as bindFooterHolder for the load-more row, including the remaining-count
     * arithmetic and the spinner shown on tap.
     */
    @Override
    protected void bindLoadMoreHolder(RecyclerView.ViewHolder holder, int position)
    {
        final FooterViewHolder footer=(FooterViewHolder)holder;

        footer.progressBar.setVisibility(View.GONE);
        if(hasPreviousComments) {
            int leftCount = currentFeed.commentCount - comments.size();
            footer.leftCountText.setText(String.valueOf(leftCount));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                footer.progressBar.setVisibility(View.VISIBLE);

                if(loadMoreListener != null){
                    loadMoreListener.onLoadMore();
                }
            }
        });

    }

    /** Shows or hides the footer row that loads further comments (newest first). */
    public void setFooterVisible(boolean visible) {
        showFooter = visible;
        notifyDataSetChanged();
    }

    /** Shows or hides the row that loads previous comments (oldest first). */
    public void setLoadMoreVisible(boolean visible) {
        showLoading = visible;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; no notify is made here.
     */
    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    /**
     * Takes effect on the next bind; no notify is made here.
     */
    public void setReadOnly(boolean isreadOnly){
        isReadOnly = isreadOnly;
    }

    /**
     * Function to open profile of user provided using felix id
     *
     * @param felixId Felix unique id
     */
    private void openProfile(String felixId)
    {
        // Profiles stay closed in read-only view and for feeds of feedType "18". The cache is
        // refreshed before the screen is chosen. The current user's own id opens SelfProfileView,
        // any other id opens ColleagueProfileView, and hideProfiles blocks both, leaving the
        // intent null.
        if (!isReadOnly && (currentFeed == null || !"18".equals(currentFeed.feedType))) {
            EngageCache.getInstance().refresh(contextRef.get());
            Intent intent = null;
            if (felixId.equals(Engage.felixId)) {
                if (!Engage.hideProfiles)
                    intent = new Intent(activityRef.get(), SelfProfileView.class);
            } else {
                if (!Engage.hideProfiles)
                    intent = new Intent(activityRef.get(), ColleagueProfileView.class);
            }
            if (intent != null) {
                intent.putExtra("felixId", felixId);
                intent.putExtra("following", "");
                intent.putExtra("currentTabNumber", 1);
                if(activityRef.get() instanceof BaseActivity) {
                    ((BaseActivity)activityRef.get()).childActivityStarted = true;
                }
                activityRef.get().startActivity(intent);
            }
        }
    }

    /**
     * Story collections keep reactions off whatever the argument. isStoryCollection comes from
     * setFeed, so if this is called before setFeed the argument is kept unchanged.
     */
    public void setShowReactions(boolean showReactions)
    {
        this.showReactions = showReactions;
        if(isStoryCollection){
            this.showReactions = false;
        }
    }

    /**
     * Lets a user delete other users' comments only when the server version supports it and the
     * user is either a system user or an admin of the team behind a team feed. Example: version
     * 12.8, a non-system user and the feed's team cached with isAdmin true returns true, while the
     * same on 12.7 returns false.
     */
    private boolean canDeleteComments(){
        if(supportsNewVersion){
            if(EngageUtils.isSystemUser(contextRef.get())){
                return true;
            }

            if(currentFeed != null && currentFeed.isTeamFeed) {
                String ownerId = currentFeed.teamId;
                if (ownerId != null) {
                    MediaAlbum team = TeamsCache.getTeam(ownerId);

                    if (team != null && team.isAdmin) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Packs the saved playback states of several inner players, keyed by player order, into one
     * PlaybackInfo, so a whole row's video state can be saved and restored as a single value.
     */
    public static class ExtraPlaybackInfo extends PlaybackInfo {

        final SparseArray playerStates;

        public ExtraPlaybackInfo(SparseArray<PlaybackInfo> playerStates) {
            this.playerStates = playerStates;
        }

        @Override
        public String toString() {
            return "ExtraPlaybackInfo{" +
                    "actualInfo=" + playerStates +
                    '}';
        }

        /**
         * Writes the base fields first and the sparse array after them, the order in which the
         * parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSparseArray(playerStates);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Both creator variants build through the parcel constructor.
         */
        public static final Parcelable.Creator<ExtraPlaybackInfo> CREATOR = new Parcelable.ClassLoaderCreator<ExtraPlaybackInfo>() {
            @Override
            public ExtraPlaybackInfo createFromParcel(Parcel source, ClassLoader loader) {
                return new ExtraPlaybackInfo(source);
            }

            @Override
            public ExtraPlaybackInfo createFromParcel(Parcel source) {
                return new ExtraPlaybackInfo(source);
            }

            @Override
            public ExtraPlaybackInfo[] newArray(int size) {
                return new ExtraPlaybackInfo[size];
            }
        };

        protected ExtraPlaybackInfo(Parcel in) {
            super(in);
            // The entries are PlaybackInfo parcelables, so PlaybackInfo's class loader is needed
            // to recreate them.
            playerStates = in.readSparseArray(PlaybackInfo.class.getClassLoader());
        }
    }

    /**
     * RecyclerView item view holder
     */
    public class FeedCommentViewHolder extends ParentViewHolder implements ToroPlayer
    {
        /**
         * Parent-row views, looked up in the constructor like the child holder's, plus a video
         * container inside the attachments area that the ToroPlayer methods below drive.
         */
        private TextView 				titleText 				= 	null;
        private TextView				commentText 			=	null;
        private TextView				timeText 				= 	null;
        private LinearLayout 			attachmentsLayout 		=	null;
        private LinearLayout 			likeTextLayout 			=	null;
        private LinearLayout 			countLayout 			= 	null;
        private TextView				editText 				=	null;
        private TextView				replyText 				=   null;
        private ImageView				zendeskImage 			=	null;

        private TextView likeText;
        private LinearLayout editView;
        private TextView dotText1;
        private TextView dotText2;
        private TextView dotText3;
        private TextView deleteText;
        private LinearLayout likeCountLayout;
        private LinearLayout dislikeCountLayout;
        private ImageView lineImage;
        private LinearLayout outerLayout;
        private RelativeLayout replyReactionLayout;

        /**
         * Looked up inside attachmentsLayout. The ToroPlayer methods use it directly, so that
         * layout must contain the gallery container.
         */
        Container playerContainer;

        public SimpleDraweeView gifImage;
        public CustomWebView webView;
        View tenorIcon, gifLayout;
        public LinearLayout mainLayout, webCommentLayout;
        public TextView webTitleText;

        /**
         * Player order to scroll to when this row plays, taken from the resume window of restored
         * state.
         */
        private int playbackOrder = 0;


        public FeedCommentViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(ViewIds.comment_title);
            commentText = (TextView)itemView.findViewById(ViewIds.comment_txt);
            timeText = (TextView)itemView.findViewById(ViewIds.comment_time_txt);
            attachmentsLayout = (LinearLayout) itemView.findViewById(ViewIds.attachments_layout);
            likeTextLayout = (LinearLayout)itemView.findViewById(ViewIds.like_txt_layout);
            countLayout = (LinearLayout)itemView.findViewById(ViewIds.count_layout);
            editText = (TextView)itemView.findViewById(ViewIds.comment_edit_txt);
            replyText = (TextView)itemView.findViewById(ViewIds.comment_reply_txt);
            likeText = (TextView)itemView.findViewById(ViewIds.comment_like_txt);
            editView = (LinearLayout)itemView.findViewById(ViewIds.commentEditView);
            dotText1 = (TextView)itemView.findViewById(ViewIds.dot_txt1);
            dotText2 = (TextView)itemView.findViewById(ViewIds.dot_txt2);
            dotText3 = (TextView)itemView.findViewById(ViewIds.dot_txt3);
            deleteText = (TextView)itemView.findViewById(ViewIds.comment_delete_txt);
            likeCountLayout = (LinearLayout)itemView.findViewById(ViewIds.like_count_layout);
            dislikeCountLayout = (LinearLayout)itemView.findViewById(ViewIds.dislike_count_layout);
            zendeskImage = (ImageView)itemView.findViewById(ViewIds.posted_to_zendesk_img);
            lineImage = (ImageView)itemView.findViewById(ViewIds.line);
            outerLayout = (LinearLayout)itemView.findViewById(ViewIds.comment_outer_layout);
            replyReactionLayout = (RelativeLayout)itemView.findViewById(ViewIds.dm_reply_reaction_layout);
            playerContainer = (Container) attachmentsLayout.findViewById(ViewIds.attachment_gallery_with_img_repository);
            gifImage = (SimpleDraweeView) itemView.findViewById(ViewIds.gifImageComment);
            tenorIcon = itemView.findViewById(ViewIds.tenor_icon);
            gifLayout = itemView.findViewById(ViewIds.gif_layout);
            webView = (CustomWebView) itemView.findViewById(ViewIds.comment_web_view);
            webView.setActivity(activityRef.get());
            webView.setBackgroundColor(0);
            mainLayout = (LinearLayout)itemView.findViewById(ViewIds.main_layout);
            webCommentLayout = (LinearLayout)itemView.findViewById(ViewIds.web_comment_layout);
            webTitleText = (TextView)itemView.findViewById(ViewIds.comment_title_web);

        }

        @Override
        public void onSettled(Container container) {
        }

        /**
         * Turns selection off first so the container starts no new player. Then, for each managed
         * player, it saves the state of any that are playing, pauses them, and releases every
         * managed player.
         */
        @Override
        public void release() {
            playerContainer.setPlayerSelector(PlayerSelector.NONE);
            List<ToroPlayer> playbacks = playerContainer.filterBy(Container.Filter.MANAGING);
            for (ToroPlayer playback : playbacks) {
                if (playback.isPlaying()) {
                    playerContainer.savePlaybackInfo(
                            playback.getPlayerOrder(),
                            playback.getCurrentPlaybackInfo()
                    );
                    playback.pause();
                }
                playback.release();
            }
        }

        /**
         * Copies each saved sub-state back into the inner container under its player order and
         * remembers the resume window. A plain PlaybackInfo or null restores nothing, and player
         * selection is switched on in every case.
         */
        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {
            Log.i("","initialize: "+playbackInfo);
            if (playbackInfo != null) {
                if( playbackInfo instanceof ExtraPlaybackInfo){
                    SparseArray actualStates = ((ExtraPlaybackInfo) playbackInfo).playerStates;
                    if (actualStates != null) {

                        for (int i = 0; i < actualStates.size(); i++) {
                            int key=actualStates.keyAt(i);
                            playerContainer.savePlaybackInfo(key, (PlaybackInfo) actualStates.get(key));
                        }
                    }

                    playbackOrder = playbackInfo.getResumeWindow();
                }

            }

            playerContainer.setPlayerSelector(PlayerSelector.DEFAULT);

        }
        /**
         * Asks to play only outside read-only view and when at least 85% of the container's area
         * is on screen. Example: a drawing area of 1000x500 = 500000 with 1000x450 visible gives
         * 0.9, so it plays. A zero-area container gives a ratio of 0, so it does not play.
         */
        @Override public boolean wantsToPlay() {
            if(isReadOnly){
                return false;
            }
            final Rect videoSurfaceRect = new Rect();
            boolean isVisible = playerContainer.getGlobalVisibleRect(videoSurfaceRect, new Point());
            if (!isVisible) {
                return false;
            } else {
                boolean isMostlyVisible;
                Rect windowRect = new Rect();
                playerContainer.getDrawingRect(windowRect);

                int windowArea = windowRect.width() * windowRect.height();
                int videoSurfaceArea = videoSurfaceRect.width() * videoSurfaceRect.height();
                isMostlyVisible = (windowArea > 0 ? ((float) videoSurfaceArea) / windowArea : 0.0f) >= 0.85;
                return isMostlyVisible;
            }
        }
        /**
         * Scrolls the inner container to the remembered player before enabling selection, so the
         * restored player is the one in view.
         */
        @Override
        public void play() {
            playerContainer.scrollToPosition(playbackOrder);
            playerContainer.setPlayerSelector(PlayerSelector.DEFAULT);
        }

        /**
         * Returns an empty PlaybackInfo when nothing is saved. Otherwise it records the live state
         * of every playing inner player, then the saved state of the other saved orders, and sets
         * the resume window to the first playing player's order. Example: saved orders 0 and 2
         * with player 2 playing give states for 2 (live) and 0 (saved), with resume window 2.
         */
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            Collection<Integer> savedPlayerOrders = playerContainer.getSavedPlayerOrders();
            if (savedPlayerOrders.isEmpty()) {
                return new PlaybackInfo();
            } else {
                SparseArray<PlaybackInfo> actualStates = new SparseArray<>();
                ExtraPlaybackInfo savedState = new ExtraPlaybackInfo(actualStates);
                // We only save states of available Playable.
                List<ToroPlayer> playbacks = playerContainer.filterBy(Container.Filter.PLAYING);
                for (ToroPlayer playback : playbacks) {
                    actualStates.put(playback.getPlayerOrder(), playback.getCurrentPlaybackInfo());
                    // Playing orders are taken out of the saved set, so the next loop adds only
                    // players that are not playing.
                    savedPlayerOrders.remove(
                            (Integer) playback.getPlayerOrder()
                    );
                }

                // We put non-presented playbackInfo directly to our savedState.
                for (Integer order : savedPlayerOrders) {
                    actualStates.put(order, playerContainer.getPlaybackInfo(order));
                }

                if (playbacks.size() >= 1) savedState.setResumeWindow(playbacks.get(0).getPlayerOrder());
                return savedState;
            }
        }
        /**
         * Uses the adapter position, which is RecyclerView.NO_POSITION (-1) while the holder is
         * not bound.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        @Override
        public View getPlayerView() {
            return playerContainer;
        }
        /**
         * The row counts as playing while any inner player plays.
         */
        @Override
        public boolean isPlaying() {
            return playerContainer.filterBy(Container.Filter.PLAYING).size() > 0;
        }
        @Override
        public void pause() {
            playerContainer.setPlayerSelector(PlayerSelector.NONE);
        }
    }
}
