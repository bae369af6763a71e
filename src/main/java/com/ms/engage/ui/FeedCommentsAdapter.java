/*
 * Shows the comments on a poll feed in an expandable list, with one group for each poll option and
 * that option's comments as the group's children. The constructor copies the option-to-comments
 * map into a sorted map. loadFeed must run before the list is shown: it reads the feed from
 * FeedCache, fills groupKeys in the feed's poll-option order, sums the votes and decides whether
 * reactions are hidden. getGroupView draws a header with the comment count and vote percentage for
 * each option. getChildView reuses row views through a view holder and calls the bind helpers in a
 * fixed order, because later visibility checks read state set by earlier ones.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.generic.RoundingParams;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model.AppSettings;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.PressFeedback;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Groups are looked up by position through groupKeys and then by option text in commentsByGroup.
 * The two must hold the same option strings, or a lookup returns null.
 */
public class FeedCommentsAdapter extends BaseExpandableListAdapter {

    /**
     * The context is held by a soft reference and the activity by a weak reference, so the adapter
     * does not keep either alive; code that uses them assumes they are still present.
     */
    private final SoftReference<Context> contextRef;
    private LayoutInflater inflater;
    private final int childLayoutRes;
    /**
     * Keyed by poll-option text. Each value holds that option's comments in child order.
     */
    private TreeMap<String, Vector<MailThread>> commentsByGroup = null;
    private WeakReference<Activity> activityRef = null;
    private String feedId = "";
    /**
     * Set only by loadFeed. When true, every row hides its reaction, reply and edit-dot controls.
     */
    private boolean hideReactions = false;
    /**
     * Starts as a 20 dp intent, but the constructor overwrites it with that size in pixels. It
     * sizes the plain like icon.
     */
    private int iconSize = 20;
    private FeedItem currentFeed;
    /**
     * The sum of every option's votes, worked out in loadFeed and used as the divisor for header
     * percentages.
     */
    private int totalVoteCount;
    private final Handler handler;
    /**
     * Empty until loadFeed runs, so getGroupCount returns 0 until then.
     */
    private ArrayList<String> groupKeys = new ArrayList<>();

    /**
     * The listener argument is not stored. The TreeMap copy means later puts or removes on
     * commentMap do not change the groups, but the Vector values are the same objects.
     */
    public FeedCommentsAdapter(Activity activity, Context context, AdapterView.OnItemClickListener listener, int childLayoutRes, HashMap<String, Vector<MailThread>> commentMap, Handler handler) {
        this.childLayoutRes = childLayoutRes;
        contextRef = new SoftReference<>(context);
        activityRef = new WeakReference<>(activity);
        commentsByGroup = new TreeMap<>(commentMap);
        this.handler = handler;
        iconSize = EngageUtils.dpToPx(20, activity);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the position to an option key and then to that key's comment vector, the same
        // two-step lookup every bind helper repeats.
        return commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions and hasStableIds returns false, so ids change whenever
        // comments shift.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        final View rowView;
        // On a new row, each child view is looked up once and cached in a holder stored as the
        // row's tag. Recycled rows reuse that holder instead of searching the view tree again.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            rowView = inflater.inflate(childLayoutRes, parent, false);
            childViewHolder.titleView = (TextView) rowView.findViewById(ViewIds.comment_title);
            childViewHolder.bodyView = (TextView) rowView.findViewById(ViewIds.comment_txt);
            childViewHolder.timeView = (TextView) rowView.findViewById(ViewIds.comment_time_txt);
            childViewHolder.attachmentsLayout = (LinearLayout) rowView.findViewById(ViewIds.attachments_layout);
            childViewHolder.likeTextLayout = (LinearLayout) rowView.findViewById(ViewIds.like_txt_layout);
            childViewHolder.countLayout = (LinearLayout) rowView.findViewById(ViewIds.count_layout);
            childViewHolder.editTextView = (TextView) rowView.findViewById(ViewIds.comment_edit_txt);
            childViewHolder.replyTextView = (TextView) rowView.findViewById(ViewIds.comment_reply_txt);
            childViewHolder.viewRepliesView = (TextView) rowView.findViewById(ViewIds.view_replies);
            childViewHolder.likeTextView = (TextView) rowView.findViewById(ViewIds.comment_like_txt);
            childViewHolder.editLayout = (LinearLayout) rowView.findViewById(ViewIds.commentEditView);
            childViewHolder.firstDot = (TextView) rowView.findViewById(ViewIds.dot_txt1);
            childViewHolder.secondDot = (TextView) rowView.findViewById(ViewIds.dot_txt2);
            childViewHolder.likeCountLayout = (LinearLayout) rowView.findViewById(ViewIds.like_count_layout);
            childViewHolder.dislikeCountLayout = (LinearLayout) rowView.findViewById(ViewIds.dislike_count_layout);
            childViewHolder.zendeskIcon = (ImageView) rowView.findViewById(ViewIds.posted_to_zendesk_img);
            rowView.setTag(childViewHolder);
        } else {
            rowView = convertView;
            childViewHolder = (ChildViewHolder) rowView.getTag();
        }

        final MailThread comment = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);

        bindTitle(childViewHolder.titleView, groupPosition, childPosition);

        // Putting the comment on the body view as a tag lets a click on the body get its comment
        // without the adapter's positions.
        childViewHolder.bodyView.setTag(comment);
        bindBody(childViewHolder.bodyView, groupPosition, childPosition);

        bindTimestamp(childViewHolder.timeView, groupPosition, childPosition);

        bindZendeskIcon(childViewHolder, groupPosition, childPosition);

        bindAttachments(childViewHolder.attachmentsLayout, groupPosition, childPosition);

        // Reaction rows are bound only when the layout has both containers. If reactions are
        // hidden, both containers are set to GONE so a recycled row cannot keep its old counts.
        if (childViewHolder.likeTextLayout != null && childViewHolder.countLayout != null && !hideReactions) {
            bindReactions(groupPosition, childViewHolder, childPosition);
        } else if (childViewHolder.likeTextLayout != null && childViewHolder.countLayout != null) {
            childViewHolder.likeTextLayout.setVisibility(View.GONE);
            childViewHolder.countLayout.setVisibility(View.GONE);
        }

        // This must run before the reply block below, which decides secondDot from the editLayout
        // visibility set here.
        updateDotVisibility(groupPosition, childViewHolder, childPosition);

        // Reply is offered only on top-level comments, those whose parentId is "-1", that are not
        // read-only and are in a feed that shows reactions. For example, a reply whose parentId is
        // "42" never shows Reply.
        if (!comment.parentId.equals("-1") || comment.isReadOnly || hideReactions) {
            childViewHolder.secondDot.setVisibility(View.GONE);
            childViewHolder.replyTextView.setVisibility(View.GONE);
        } else {
            childViewHolder.replyTextView.setVisibility(View.VISIBLE);
            childViewHolder.replyTextView.setTag(comment);
            // The separator dot stays visible when the comment is open, or when the edit control
            // is also showing and needs separating from Reply.
            if (!comment.isRestricted && !comment.isClosed || childViewHolder.editLayout.getVisibility() != View.GONE)
                childViewHolder.secondDot.setVisibility(View.VISIBLE);
            else
                childViewHolder.secondDot.setVisibility(View.GONE);
        }

        int replyCount = comment.replies.size();
        if (replyCount != 0) {
            childViewHolder.viewRepliesView.setVisibility(View.VISIBLE);

            // Builds the label with a singular/plural choice: 1 gives "View 1 Reply" and 3 gives
            // "View 3 Replies".
            childViewHolder.viewRepliesView.setText("View " + replyCount + (replyCount == 1 ? " Reply" : " Replies"));
            childViewHolder.viewRepliesView.setTag(comment);
        } else
            childViewHolder.viewRepliesView.setVisibility(View.GONE);

        bindAvatar(rowView, groupPosition, childPosition);

        FeedItem tempFeedItem = FeedCache.getInstance().findItem(feedId);
        // A reaction setting of "O", compared without regard to case, hides the whole like area
        // and returns early, so the enabled and clickable state below is left unchanged for that
        // row.
        if (tempFeedItem != null && tempFeedItem.reactionSetting != null && tempFeedItem.reactionSetting.equalsIgnoreCase("O")) {
            rowView.findViewById(ViewIds.comment_like_main_layout).setVisibility(View.GONE);
            return rowView;
        }
        rowView.findViewById(ViewIds.comment_like_main_layout).setVisibility(View.VISIBLE);

        // commentId must parse as an int. A negative id greys the row and turns off its clickable
        // parts. A zero or positive id clears the background and turns them back on, so a recycled
        // row does not keep the other state.
        if (Integer.parseInt(commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition).commentId) < 0) {
            rowView.findViewById(ViewIds.comments_list_item_id).setBackgroundResource(ColorResources.grey_comment_background);

            childViewHolder.editTextView.setClickable(false);
            childViewHolder.bodyView.setClickable(false);
            childViewHolder.likeTextLayout.setClickable(false);
            childViewHolder.countLayout.setClickable(false);
            childViewHolder.likeTextView.setClickable(false);
            rowView.setEnabled(false);
        } else {
            rowView.findViewById(ViewIds.comments_list_item_id).setBackgroundResource(0);

            childViewHolder.editLayout.setClickable(true);
            childViewHolder.editTextView.setClickable(true);
            childViewHolder.bodyView.setClickable(true);
            childViewHolder.likeTextLayout.setClickable(true);
            childViewHolder.countLayout.setClickable(true);
            childViewHolder.likeTextView.setClickable(true);
            rowView.setEnabled(true);
        }

        return rowView;
    }

    /**
     * Sets the first dot and edit control. The checks run in order: no edit permission, then
     * read-only, then ownership. Only the current user's own comments show Edit, and their dot is
     * dropped when the comment is restricted, closed or reactions are hidden.
     */
    private void updateDotVisibility(int groupPosition, ChildViewHolder v, int childPosition) {
        final MailThread comment = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
        if (!EngageUtils.canEditPosts(contextRef.get())) {
            v.firstDot.setVisibility(View.GONE);
            v.editLayout.setVisibility(View.GONE);
            return;
        }
        if (comment.isReadOnly) {
            v.firstDot.setVisibility(View.GONE);
            // Read-only also hides secondDot here, and getChildView's reply block later hides it
            // again for the same reason.
            v.secondDot.setVisibility(View.GONE);
            v.editLayout.setVisibility(View.GONE);
            return;
        }
        if (comment.senderId.equals(Engage.currentUserId)) {
            v.editLayout.setVisibility(View.VISIBLE);
            if (comment.isRestricted || comment.isClosed || hideReactions) {
                v.firstDot.setVisibility(View.GONE);
            } else
                v.firstDot.setVisibility(View.VISIBLE);
            // The tag carries the comment so that whatever handles Edit taps can tell which
            // comment it belongs to.
            v.editTextView.setTag(comment);
        } else {
            v.firstDot.setVisibility(View.GONE);
            v.editLayout.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(View view, final int groupPosition, final int childPosition) {
        final SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(ViewIds.profile_img);
        PressFeedback.enable(avatarView);
        // Guards against bad positions and an empty map before looking up the comment. If the
        // guard fails, the avatar keeps whatever a recycled row last showed.
        if (groupPosition != -1 && commentsByGroup.size() != 0 && groupPosition < groupKeys.size()) {
            final MailThread comment = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
            UserProfile colleague = ColleagueCache.getInstance().getColleague(comment.senderId);
            // A sender missing from the colleague cache gets a minimal profile built from the
            // comment's own sender fields. It is cached so later rows by the same sender find it.
            if (colleague == null) {
                colleague = new UserProfile(comment.senderId, comment.senderName);
                colleague.status = 1;
                colleague.department = "";
                colleague.designation = "";
                colleague.imageUrl = comment.senderImageUrl;
                colleague.profileImage = null;
                ColleagueCache.getInstance().cacheColleague(colleague);
                // hasDefaultImage is set after caching on the same object that was passed to the
                // cache, and it controls whether the image URL below is loaded.
                colleague.hasDefaultImage = EngageUtils.isDefaultImagePath(colleague.imageUrl);
            }

            avatarView.setVisibility(View.VISIBLE);
            // Avatar shape 2 makes the drawee round as a circle. Other shapes keep the hierarchy's
            // current rounding params.
            if (EngageUtils.getAvatarShape(contextRef.get()) == 2) {
                RoundingParams roundingParams = avatarView.getHierarchy().getRoundingParams();
                if (roundingParams != null) {
                    roundingParams.setRoundAsCircle(true);
                    avatarView.getHierarchy().setRoundingParams(roundingParams);
                }
            }
            avatarView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), colleague));
            // Spaces in the sender image URL are encoded as %20 before parsing. Uri.EMPTY is used
            // for default images or a null URL, which leaves the placeholder avatar showing.
            Uri imageUri = !colleague.hasDefaultImage && comment.senderImageUrl != null ? Uri.parse(comment.senderImageUrl.replaceAll(" ", "%20")) : Uri.EMPTY;
            avatarView.setImageURI(imageUri);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(comment.senderId);
                }
            });

            ImageView acceptAnsImage = (ImageView) view.findViewById(ViewIds.accept_answer_view);
            // The accepted-answer mark shows only in vote mode (reactionMode 1) on a comment
            // flagged as the accepted answer.
            if (comment.reactionMode == 1 && comment.isAcceptedAnswer)
                acceptAnsImage.setVisibility(View.VISIBLE);
            else
                acceptAnsImage.setVisibility(View.GONE);
        }
    }

    private void bindAttachments(LinearLayout attachmentsLayout, final int groupPosition, final int childPosition) {
        final MailThread comment = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
        // The layout is hidden when there are no attachments. Otherwise
        // EngageUtils.showAttachments fills it, using the feed id and handler given to this
        // adapter.
        if (comment.attachments.size() <= 0 && groupPosition != -1)
            attachmentsLayout.setVisibility(View.GONE);
        else {
            attachmentsLayout.setVisibility(View.VISIBLE);
            EngageUtils.showAttachments(attachmentsLayout, comment, activityRef.get(), handler, feedId, null);
        }
    }

    private void bindBody(TextView bodyTextView, final int groupPosition, final int childPosition) {
        // The bound check compares groupPosition with the map size, which equals the number of
        // group keys only while both hold the same options.
        if (groupPosition != -1 && commentsByGroup.size() != 0 && groupPosition < commentsByGroup.size()) {
            String desc = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition).body.trim();
            // The body is trimmed first, so a whitespace-only body also hides the view.
            if (desc.isEmpty()) {
                bodyTextView.setVisibility(View.GONE);
                return;
            }
            bodyTextView.setVisibility(View.VISIBLE);
            // Site-page links may arrive with escaped angle brackets. Unescaping them lets
            // Html.fromHtml read the anchor tags as markup rather than as text.
            if (desc.contains("/sites/site_pages/") && (desc.contains("&gt;") || desc.contains("&lt;"))) {
                desc = desc.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
            }

            if (desc.contains("/view_revision") || desc.contains("/mobile/wikis/view_revision")) {
                if (desc.contains("&gt;") || desc.contains("&lt;")) {
                    desc = desc.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
                }
                if (desc.contains("/user")) {
                    // String.replace swaps every occurrence, not just the first, and the "mlink"
                    // rule is tried only when "/user" is absent.
                    desc = desc.replace("/user", "/mobile");
                } else if (desc.contains("mlink")) {
                    desc = desc.replace("mlink", "/mobile");
                }
                int startIndex = desc.indexOf("/mobile");
                // endIndex stays -1 when "/mobile" is missing. The path is collapsed only when a
                // "?" comes after "/mobile".
                int endIndex = startIndex < 0 ? -1 : desc.indexOf("?", startIndex);
                if (endIndex > startIndex)
                    desc = desc.replace(desc.substring(startIndex, endIndex), "/mobile/wikis/view_revision");
                if (desc.contains("https://")) {
                    desc = desc.replace("https://", "engageschemea://");
                }
                desc = desc.replace("update_changes", "web_part");
                bodyTextView.setText(Html.fromHtml(desc));
                bodyTextView.setLinksClickable(true);
            } else {
                // Other bodies are rendered as HTML and then linkified by EngageUtils so plain
                // URLs and similar text become links too.
                bodyTextView.setText(Html.fromHtml(desc));
                EngageUtils.linkifyText(bodyTextView, activityRef.get(), false, true);
            }
            // Without LinkMovementMethod, the link spans in the body would render but would not
            // respond to taps.
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void bindZendeskIcon(ChildViewHolder childViewHolder, int groupPosition, int childPosition) {
        // Shows the icon only when the comment's posted flag is true and hides it otherwise, so
        // recycled rows are reset.
        boolean posteToZendesk = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition).postedToZendesk;
        if (posteToZendesk)
            childViewHolder.zendeskIcon.setVisibility(View.VISIBLE);
        else
            childViewHolder.zendeskIcon.setVisibility(View.GONE);
    }

    private void bindReactions(int groupPosition, ChildViewHolder childViewHolder, int childPosition) {
        TextView likeCount = (TextView) childViewHolder.likeCountLayout.findViewById(ViewIds.comment_like_count_txt);
        if (groupPosition != -1 && commentsByGroup.size() != 0 && groupPosition < commentsByGroup.size()) {

            final MailThread comment = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
            int likeCountValue = comment.likeCount;

            // In vote mode a closed comment cannot be voted on, and a restricted comment loses its
            // like or upvote button in either mode.
            if (comment.isRestricted || (comment.reactionMode == 1 && comment.isClosed))
                childViewHolder.likeTextLayout.setVisibility(View.GONE);
            else {
                childViewHolder.likeTextLayout.setVisibility(View.VISIBLE);
                TextView likeView = (TextView) childViewHolder.likeTextLayout.findViewById(ViewIds.comment_like_txt);
                likeView.setVisibility(View.VISIBLE);
                // The button reads Upvote in vote mode and Like otherwise. Its tag holds the shown
                // label so tap handling can tell the two apart.
                likeView.setText(comment.reactionMode == 1 ? StringResourceIds.str_upvote : StringResourceIds.str_like);
                likeView.setTag(likeView.getText().toString());
            }
            // The like count area shows only for a positive count. In vote mode its tag is the
            // upvote string id, and in like mode it is null. The click handler below turns that
            // tag into the "from" extra, using 0 when the tag is null.
            if (likeCountValue > 0) {
                childViewHolder.likeCountLayout.setVisibility(View.VISIBLE);
                likeCount.setText(String.valueOf(likeCountValue));
                PressFeedback.enable(childViewHolder.likeCountLayout);
                ImageView likeImg = (ImageView) childViewHolder.likeCountLayout.findViewById(ViewIds.comment_like_img);
                LinearLayout.LayoutParams layoutParams;
                if (comment.reactionMode == 1) {
                    childViewHolder.likeCountLayout.setTag(StringResourceIds.str_upvote);
                    likeImg.setImageResource(R.drawable.upvote);
                    layoutParams = (LinearLayout.LayoutParams) likeImg.getLayoutParams();
                    // The upvote icon uses its natural size, while the like icon is forced to
                    // iconSize square. Both branches set size explicitly because the row may be
                    // recycled from the other mode.
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    likeImg.setLayoutParams(layoutParams);
                } else {
                    childViewHolder.likeCountLayout.setTag(null);
                    likeImg.setImageResource(R.drawable.like_small);
                    layoutParams = (LinearLayout.LayoutParams) likeImg.getLayoutParams();
                    layoutParams.height = iconSize;
                    layoutParams.width = iconSize;
                    likeImg.setLayoutParams(layoutParams);
                }
                childViewHolder.likeCountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared reaction member list is cleared before the member screen
                        // opens, so it cannot show members from an earlier comment.
                        EngageCache.reactionMemberList.clear();
                        Intent intent = new Intent(activityRef.get(), ListMemberReactionListView.class);
                        intent.putExtra("commentId", comment.commentId);
                        intent.putExtra("feedId", feedId);
                        // The six reaction counts are passed as strings in a fixed order, likes
                        // first, which the member list screen reads by position.
                        ArrayList<String> reactionCount = new ArrayList<>();
                        reactionCount.add(String.valueOf(comment.likeCount));
                        reactionCount.add(String.valueOf(comment.secondReactionCount));
                        reactionCount.add(String.valueOf(comment.thirdReactionCount));
                        reactionCount.add(String.valueOf(comment.fourthReactionCount));
                        reactionCount.add(String.valueOf(comment.fifthReactionCount));
                        reactionCount.add(String.valueOf(comment.sixthReactionCount));
                        intent.putStringArrayListExtra("reactionCount", reactionCount);
                        intent.putExtra("from", v.getTag() != null ? (int) v.getTag() : 0);
                        // isExternalLaunch is set on a BaseActivity host just before the new
                        // screen starts.
                        if (activityRef.get() instanceof BaseActivity)
                            ((BaseActivity) activityRef.get()).isExternalLaunch = true;
                        activityRef.get().startActivity(intent);
                    }
                });
            } else {
                childViewHolder.likeCountLayout.setVisibility(View.GONE);
            }

            // Downvote counts and the more-options menu exist only in vote mode. The else branch
            // hides both for like mode.
            if (comment.reactionMode == 1) { //upvote/downvote is active for feed
                TextView dislikeCount = (TextView) childViewHolder.dislikeCountLayout.findViewById(ViewIds.comment_dislike_count_txt);
                int dislikeCountValue = comment.dislikeCount;

                if (dislikeCountValue > 0) {
                    childViewHolder.dislikeCountLayout.setVisibility(View.VISIBLE);
                    dislikeCount.setText(String.valueOf(dislikeCountValue));
                    PressFeedback.enable(childViewHolder.dislikeCountLayout);
                    childViewHolder.dislikeCountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EngageCache.reactionMemberList.clear();
                            Intent intent = new Intent(activityRef.get(), ListMemberReactionListView.class);
                            intent.putExtra("commentId", comment.commentId);
                            intent.putExtra("feedId", feedId);
                            // The downvote list always opens with "from" set to the downvote
                            // string id, unlike the like count, whose value comes from the view
                            // tag.
                            intent.putExtra("from", StringResourceIds.str_downvote);
                            ArrayList<String> reactionCount = new ArrayList<>();
                            reactionCount.add(String.valueOf(comment.likeCount));
                            reactionCount.add(String.valueOf(comment.secondReactionCount));
                            reactionCount.add(String.valueOf(comment.thirdReactionCount));
                            reactionCount.add(String.valueOf(comment.fourthReactionCount));
                            reactionCount.add(String.valueOf(comment.fifthReactionCount));
                            reactionCount.add(String.valueOf(comment.sixthReactionCount));
                            intent.putStringArrayListExtra("reactionCount", reactionCount);
                            if (activityRef.get() instanceof BaseActivity)
                                ((BaseActivity) activityRef.get()).isExternalLaunch = true;
                            activityRef.get().startActivity(intent);
                        }
                    });
                } else {
                    childViewHolder.dislikeCountLayout.setVisibility(View.GONE);
                }

                //Menu View
                final ImageView menuView = (ImageView) childViewHolder.countLayout.findViewById(ViewIds.comment_more_options);
                // The menu shows when the comment is open, when the current user wrote it, when
                // the feed is not in FeedCache, or when the current user owns the feed. It is
                // hidden only for a restricted or closed comment by someone else, in a cached feed
                // that the current user does not own.
                if ((!comment.isRestricted && !comment.isClosed) || comment.senderId.equalsIgnoreCase(Engage.currentUserId) || FeedCache.getInstance().findItem(feedId) == null || FeedCache.getInstance().findItem(feedId).ownerId.equalsIgnoreCase(Engage.currentUserId)) {
                    menuView.setVisibility(View.VISIBLE);
                    menuView.setTag(comment);

                } else
                    menuView.setVisibility(View.GONE);
            } else {
                childViewHolder.dislikeCountLayout.setVisibility(View.GONE);
                childViewHolder.countLayout.findViewById(ViewIds.comment_more_options).setVisibility(View.GONE);
            }
        }
    }

    private void bindTimestamp(TextView timeView, int groupPosition, int childPosition) {
        final MailThread comment = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
        if (groupPosition != -1 && commentsByGroup.size() != 0 && groupPosition < commentsByGroup.size()) {
            String dateStr = comment.timestamp4;
            long date;
            try {
                // timestamp4 is expected to hold epoch milliseconds as text. A value that is
                // missing or cannot be parsed falls back to the current time, so the relative time
                // is measured from now.
                date = Long.parseLong(dateStr);
            } catch (Exception e) {
                date = System.currentTimeMillis();
            }
            String timeStrCopy = DateTimeUtils.getShortRelativeTime(date);
            // A non-blank source is appended to the relative time. When getSourceText returns only
            // blank text, a localized "from" plus the raw source is added instead.
            if (comment.source != null && comment.source.trim().length() != 0) {
                String sourceText = EngageUtils.getSourceText(contextRef.get(), comment.source);
                timeStrCopy += sourceText;
                // If getSourceText adds nothing, the text falls back to "from <source>".
                if (sourceText.trim().length() == 0)
                    timeStrCopy += " " + contextRef.get().getString(StringResourceIds.str_from) + " " + comment.source;
            }
            if (comment.isEdited) {
                // Edited comments get " . " and the localized edited label at the end, after any
                // source text.
                timeStrCopy = timeStrCopy + " . " + contextRef.get().getResources().getString(StringResourceIds.str_edited);
            }
            timeView.setText(timeStrCopy);
        }
    }

    private void openProfile(String felixId) {
        // Feeds of sub-type 18 never open profiles from comment avatars.
        if (currentFeed != null && currentFeed.feedSubType == 18) {
            return;
        }
        EngageCache.getInstance().setContext(contextRef.get());

        Intent intent = null;
        // The current user's own id opens the self profile and any other id opens the colleague
        // profile. Neither opens while profile views are turned off, in which case the intent
        // stays null and nothing starts.
        if (felixId.equals(Engage.currentUserId)) {
            if (!Engage.isProfileViewDisabled)
                intent = new Intent(activityRef.get(), SelfProfileView.class);
        } else {
            if (!Engage.isProfileViewDisabled)
                intent = new Intent(activityRef.get(), ColleagueProfileView.class);
        }

        if (intent != null) {
            // The profile screen gets the id, an empty following value and tab 1 as extras.
            intent.putExtra("felixId", felixId);
            intent.putExtra("following", "");
            intent.putExtra("currentTabNumber", 1);
            if (activityRef.get() instanceof BaseActivity)
                ((BaseActivity) activityRef.get()).isExternalLaunch = true;
            activityRef.get().startActivity(intent);

        }
    }

    private void bindTitle(TextView titleView, int groupPosition, int childPosition) {
        String title = commentsByGroup.get(groupKeys.get(groupPosition)).get(childPosition).title;
        // Titles may contain HTML links, so they are parsed with link support and given a movement
        // method to make those links tappable.
        titleView.setText(EngageUiUtils.fromHtmlWithLinks(title));
        titleView.setLinksClickable(true);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the same map entry that getChildView binds from, so the count and the bound rows
        // match.
        return commentsByGroup.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentsByGroup.get(groupKeys.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, like child ids.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupView;
        final View headerRow;
        // Header rows use the same view-holder reuse as child rows, with the fixed poll comment
        // header layout.
        if (convertView == null) {
            groupView = new GroupViewHolder();
            headerRow = inflater.inflate(R.layout.poll_comment_header, parent, false);
            groupView.titleView = (TextView) headerRow.findViewById(ViewIds.title_view);
            groupView.percentageView = (TextView) headerRow.findViewById(ViewIds.percentage);
            headerRow.setTag(groupView);
        } else {
            headerRow = convertView;
            groupView = (GroupViewHolder) headerRow.getTag();
        }
        String option = groupKeys.get(groupPosition);
        String optionText;
        // An empty or null option gives an empty fill-in. Otherwise the option is wrapped in
        // quotes with a leading space, and both values go into the localized format string with
        // the colleague label.
        if (option == null || option.isEmpty()) {
            optionText = "";
        } else {
            optionText = " \"" + option + "\"";
        }
        String headerTitle = String.format(contextRef.get().getString(StringResourceIds.colleague_who_said), AppSettings.colleagueLabel, optionText);
        groupView.titleView.setText(Html.fromHtml(headerTitle));
        int indexToStoredOptions;
        // When loadFeed dropped an empty first option, group positions are one behind the stored
        // vote-count indices. For example, group 0 then reads optionVoteCounts at index 1.
        if (currentFeed.pollOptions.size() == 4 && currentFeed.pollOptions.get(0).isEmpty()) {
            indexToStoredOptions = groupPosition + 1;
        } else {
            indexToStoredOptions = groupPosition;
        }
        Integer i = currentFeed.optionVoteCounts.get(indexToStoredOptions);
        // An option missing from the vote map counts as 0. For example, 3 votes out of 12 gives
        // 25.0, shown as "25 %" after rounding, next to the bold comment count for that group.
        final float percentage = ((i != null ? i : 0) * 100.0f) / totalVoteCount;
        groupView.percentageView.setText(Html.fromHtml("   <b> " + String.valueOf(commentsByGroup.get(groupKeys.get(groupPosition)).size()) + "</b> [" + Math.round(percentage) + " %]"));
        return headerRow;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every comment row can be selected, including disabled rows whose ids are negative.
        return true;
    }

    /**
     * Must be called before the list is shown, since the group keys, the current feed and the vote
     * total used by getGroupView are set only here. It can be called again to point the adapter at
     * another feed.
     */
    public void loadFeed(String feedId2) {
        //Updating the feed id
        this.feedId = feedId2;

        currentFeed = FeedCache.getInstance().findItem(feedId);

        // Reactions are hidden only for feeds of category "LST" that have a null or empty reaction
        // setting. Every other case shows them.
        if (currentFeed != null && currentFeed.feedCategory != null && currentFeed.feedCategory.equals("LST")) {
            if (currentFeed.reactionSetting == null || currentFeed.reactionSetting.length() == 0) {
                hideReactions = true;
            } else
                hideReactions = false;
        } else {
            hideReactions = false;
        }

        // The total is reset before summing, so repeated calls do not pile up counts.
        totalVoteCount = 0;
        for (Map.Entry<Integer, Integer> entry : currentFeed.optionVoteCounts.entrySet()) {
            totalVoteCount += entry.getValue();
        }

        // Group order follows the feed's poll options, not the TreeMap's sorted key order.
        // Clearing first makes repeated loads replace the keys rather than add to them.
        groupKeys.clear();
        groupKeys.addAll(currentFeed.pollOptions);

        // Drop the empty leading option
        if (currentFeed.pollOptions.size() == 4 && currentFeed.pollOptions.get(0).isEmpty())
            groupKeys.remove(0);
    }

    /**
     * Caches a header row's title and percentage views between getGroupView calls.
     */
    static class GroupViewHolder {
        TextView titleView = null;
        TextView percentageView = null;
    }

    /**
     * Caches every child row view looked up in getChildView, so that binding a recycled row needs
     * no view-tree searches. Some fields stay null when the row layout lacks that view, which is
     * why getChildView null-checks the reaction containers.
     */
    private class ChildViewHolder {
        private TextView titleView = null;
        private TextView bodyView = null;
        private TextView timeView = null;
        private LinearLayout attachmentsLayout = null;
        private LinearLayout likeTextLayout = null;
        private LinearLayout countLayout = null;
        private TextView editTextView = null;
        private TextView replyTextView = null;
        private TextView viewRepliesView = null;
        private ImageView zendeskIcon = null;
        private TextView likeTextView;
        private LinearLayout editLayout;
        private TextView firstDot;
        private TextView secondDot;
        private LinearLayout likeCountLayout;
        private LinearLayout dislikeCountLayout;
    }
}
