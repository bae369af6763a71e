package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.OnPieValueChanged;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import app.network.Interceptor2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// This file holds one section of the FeedDetailsView activity. This section covers
// binding the event and feed-type details, the title, the group image, the menu
// items and the like/acknowledge controls. It uses these members declared in other sections:
// private void cacheAndTrackFeed()
// private void setupToolbar()
// private void bindReactions()
// private void setHtmlText(View view, String text)
// private void hideBookmarkIcon(FeedItem feedItem)
// private void updateRsvpButton()
// private boolean canEdit()
// public void startActivity(Intent intent)
@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements OnClickListener,
        OnCancelListener, OnFocusChangeListener,
        MapResultCallback, InitCallback, OnChildClickListener, OnRefreshListener, OnPieValueChanged,
        LoadMoreListener, MentionListener, ReactionView.OnReactionListener {

    // Ten entries, so any index into this array must stay within 0 to 9.
    public static final int[] pieColors = new int[]
            {ColorResources.pie_c1, ColorResources.pie_c2, ColorResources.pie_c3, ColorResources.pie_c4,
                    ColorResources.pie_c5, ColorResources.pie_c6, ColorResources.pie_c7, ColorResources.pie_c8,
                    ColorResources.pie_c9, ColorResources.pie_c10};

    // Span whose onClick2 does nothing, so a click on it produces no action.
    public class EmptyClickSpan extends ActionSpan {
        public EmptyClickSpan(int color) {
            super(color);
        }

        @Override
        public void onClick2(View widget) {
        }
    }

    // Binds the header for one feed kind. Only kind "V" shows the event layouts; every other kind
    // shows the wall layout and returns early, so none of the event fields are parsed for it.
    private void bindFeedType(String kind) {
        if (!kind.equals("V")) {
            headerView.findViewById(R.id.event_option_layout).setVisibility(View.GONE);
            headerView.findViewById(R.id.event_detail_layout).setVisibility(View.GONE);
            headerView.findViewById(R.id.wall_feed_layout).setVisibility(View.VISIBLE);
            return;
        }

        headerView.findViewById(R.id.event_option_layout).setVisibility(View.VISIBLE);
        if (feedItem.displayText != null && feedItem.displayText.length() > 0) {
            TextView feedText = headerView.findViewById(R.id.feed_txt);
            EngageUtils.linkifyText(feedText, activityRef.get(), false, true);
            feedText.setText(Html.fromHtml(feedItem.displayText));
        } else {
            ((TextView) headerView.findViewById(R.id.feed_txt)).setText("");
        }
        // The sender never gets an RSVP button. Any other user gets either the prompt label or the
        // label for their stored status.
        if (Engage.currentUserId.equalsIgnoreCase(feedItem.fromId))
            headerView.findViewById(R.id.rsvp_btn).setVisibility(View.GONE);
        else {
            if (feedItem.endStatus == null || feedItem.endStatus.trim().equalsIgnoreCase("")) {
                ((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(getString(StringResourceIds.str_rsvp_now));
            } else {
                ((TextView) headerView.findViewById(R.id.rsvp_btn)).setText(EngageUtils.getRsvpLabel(feedItem.endStatus, activityRef.get()));
                // Runs only when a status already exists. With a blank status, the button keeps
                // the prompt text.
                updateRsvpButton();
            }
        }
        // Listeners are attached even when rsvp_btn was hidden above.
        headerView.findViewById(R.id.rsvp_btn).setOnClickListener(activityRef.get());
        headerView.findViewById(R.id.calender_event_btn).setOnClickListener(activityRef.get());
        headerView.findViewById(R.id.event_detail_layout).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.wall_feed_layout).setVisibility(View.GONE);

        TextView startTimeTxt, startTimeTxtReq;
        // endStart and endDate must hold epoch milliseconds as decimal strings. Long.parseLong
        // throws on null or non-numeric text, and nothing in this method catches it.
        Date startDate = new Date(Long.parseLong(feedItem.endStart));
        Date startDate2 = new Date(Long.parseLong(feedItem.endDate));
        long diff = startDate2.getTime() - startDate.getTime();
        // Whole hours, truncated by integer division. For example, a difference of 90,000,000 ms
        // gives 25.
        long diffInHrs = diff / (60 * 60 * 1000);
        Calendar c = Calendar.getInstance();
        c.setTime(startDate2);
        // Only the day of the month is compared below, not month or year.
        int sdate2 = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(startDate);
        int sdate1 = c.get(Calendar.DAY_OF_MONTH);

        startTimeTxt = headerView.findViewById(R.id.feed_event_start_time_txt);
        startTimeTxtReq = headerView.findViewById(R.id.feed_event_rec_last);
        // For a restricted item, the "started on" form appears once recurrenceStart is at or
        // before now. Before that it falls to the plain "when" form.
        if (feedItem.isRestricted && (Long.parseLong(feedItem.recurrenceStart) <= System.currentTimeMillis())) {
            startTimeTxt.setText(Html.fromHtml(getString(StringResourceIds.str_started_on) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.endStart))));
            startTimeTxtReq.setVisibility(View.VISIBLE);
            // With ownerTitle null, the "last" label needs ownerRole set and in the past. If
            // neither label applies, the row is made visible but keeps whatever text it already
            // had.
            if (feedItem.ownerTitle == null && feedItem.ownerRole != null && Long.parseLong(feedItem.ownerRole) < System.currentTimeMillis()) {
                startTimeTxtReq.setText(Html.fromHtml(getString(StringResourceIds.str_last_rec_on) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.ownerRole))));
            } else if (feedItem.ownerTitle != null)
                startTimeTxtReq.setText(Html.fromHtml(getString(StringResourceIds.str_next_rec_on) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.ownerTitle))));
        } else {
            startTimeTxt.setText(Html.fromHtml(getString(StringResourceIds.str_when) + DateTimeUtils.formatDateLocal(Long.parseLong(feedItem.endStart))));
            startTimeTxtReq.setVisibility(View.GONE);
        }
        String nextDayText = "";
        // No suffix only when the span is at most 24 hours and both ends share a day of month. A
        // span of under 24 hours that crosses midnight skips the next-day branch. It lands in the
        // last branch and shows the end date.
        if (!(diffInHrs > 24 || sdate2 != sdate1)) nextDayText = "";
        else if (24 <= diffInHrs && diffInHrs < 48) {
            nextDayText = getString(StringResourceIds.str_next_day);
            nextDayText = " ( "+nextDayText+" )";
        } else {
            // For restricted items, posterName is parsed as the end timestamp instead of endDate.
            String e=DateTimeUtils.formatEventDate(Long.parseLong(feedItem.isRestricted ? feedItem.posterName : feedItem.endDate));
            nextDayText = " ( "+getString(StringResourceIds.str_on)+" "+e+" )";
        }
        // The start time comes from recurrenceStart for restricted items and from endStart
        // otherwise. The end time always comes from endDate.
        String startTime = getString(StringResourceIds.str_time) + DateTimeUtils.formatTimeOfDayFromMillis(feedItem.isRestricted ? feedItem.recurrenceStart : feedItem.endStart) + " - " + DateTimeUtils.formatTimeOfDayFromMillis(feedItem.endDate)+nextDayText;
        ((TextView) headerView.findViewById(R.id.feed_event_time_txt)).setText(Html.fromHtml(startTime));

        if(!(TextUtils.isEmpty(feedItem.text))) {
            ((TextView) headerView.findViewById(R.id.feed_event_agenda_txt)).setText(Html.fromHtml(getString(StringResourceIds.notes_txt) + ": " + feedItem.text));
            headerView.findViewById(R.id.feed_event_agenda_txt).setVisibility(View.VISIBLE);
        }else
            headerView.findViewById(R.id.feed_event_agenda_txt).setVisibility(View.GONE);

        if(!(TextUtils.isEmpty(feedItem.endPlace))) {
            ((TextView) headerView.findViewById(R.id.feed_event_where_txt)).setText(Html.fromHtml(getString(StringResourceIds.str_where) + feedItem.endPlace));
            headerView.findViewById(R.id.feed_event_where_txt).setVisibility(View.VISIBLE);
        }
        else
            headerView.findViewById(R.id.feed_event_where_txt).setVisibility(View.GONE);

        String endTime;
        // isPublic wins over the RSVP state and hides rsvp_btn even if it was shown above. This
        // branch passes a resource id, not a string, to setText.
        if (feedItem.isPublic) {
            headerView.findViewById(R.id.rsvp_btn).setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setText(StringResourceIds.str_past_event);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setTextColor(getResources().getColor(ColorResources.time_stamp_color));
        } else if (feedItem.endStatus == null || feedItem.endStatus.trim().equals(""))
            headerView.findViewById(R.id.feed_event_end_time_txt).setVisibility(View.GONE);
        else {
            // "N" and "Y" are matched case-insensitively. Any other non-blank status is shown as
            // maybe attending.
            if (feedItem.endStatus.equalsIgnoreCase("N"))
                endTime = getString(StringResourceIds.str_not_attending);
            else if (feedItem.endStatus.equalsIgnoreCase("Y")) {
                endTime = getString(StringResourceIds.str_org_by) + " " + getString(StringResourceIds.str_attending).toLowerCase();
                // The organizer suffix is appended only for "Y" and only when the current user is
                // the item's sender.
                if (Engage.currentUserId.equalsIgnoreCase(feedItem.fromId))
                    endTime += " " + getString(StringResourceIds.str_organizer);
            } else
                endTime = getString(StringResourceIds.str_maybe_attending);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setText(endTime);
            ((TextView) headerView.findViewById(R.id.feed_event_end_time_txt)).setTextColor(getResources().getColor(ColorResources.black));
        }
    }

    // Does nothing unless bookmarkCategory is set and differs from the current bucket, ignoring
    // case. Any category other than "N" counts as adding the item; "N" counts as removing it.
    private void saveAcknowledgement() {
        if (bookmarkCategory != null && !bookmarkCategory.equalsIgnoreCase(feedItem.bucket)) {
            // A null or empty bucket is reported to the server as "N".
            String previousCategory = (feedItem.bucket != null && feedItem.bucket.length() > 0) ? feedItem.bucket : "N";
            String currentCategory = !bookmarkCategory.equalsIgnoreCase("N") ? "Y" : "N";

            if (currentCategory.equalsIgnoreCase("Y")) {
                // This runs while bucket still holds the old category. The new category is
                // assigned only afterwards.
                FeedCache.getInstance().removeFromGroup(feedItem);
                feedItem.isFlaggedFlag = true;
                feedItem.bucket = bookmarkCategory;

                // The same test appears in the removal branch. An item with a non-empty kindCode,
                // or any kind other than "LST", goes to the group lists, and only while the cache
                // is enabled. Otherwise it goes to seenItems regardless of the cache setting.
                if ((feedItem.kindCode != null && !feedItem.kindCode.isEmpty()) || !feedItem.kind.equals("LST")) {
                    if (EngageCache.isCacheEnabled) {
                        ArrayList<FeedItem> feedItems = FeedCache.itemsByGroup.get(bookmarkCategory);
                        // A fresh list is used when the category has no entry yet. The item is
                        // inserted at position 0, the head.
                        ArrayList<FeedItem> items = feedItems == null ? new ArrayList<>() : feedItems;
                        FeedCache.getInstance().insertIntoList(feedItem, items, 0);
                        FeedCache.getInstance().insertGroupItem(feedItem, 0);
                    }
                } else {
                    FeedCache.getInstance().insertIntoList(feedItem, FeedCache.seenItems, 0);
                }

                if (feedItem.isEditableFlag) {
                    cacheAndTrackFeed();
                }
            } else {
                MediaAlbum groupInfo = TeamsCache.getById(feedItem.ownerId2);
                // On removal, non-"LST" items are taken out of the caches only when the cache is
                // enabled. Plain "LST" items are always taken out.
                if ((feedItem.kindCode != null && !feedItem.kindCode.isEmpty()) || !feedItem.kind.equals("LST")) {
                    if (EngageCache.isCacheEnabled) {
                        if (groupInfo != null && !groupInfo.feeds.isEmpty()) {
                            groupInfo.feeds.remove(feedItem);
                        }
                        FeedCache.getInstance().removeItem(feedItem);
                    }
                } else {
                    if (groupInfo != null && !groupInfo.feeds.isEmpty()) {
                        groupInfo.feeds.remove(feedItem);
                    }
                    FeedCache.getInstance().removeItem(feedItem);
                }

                feedItem.isFlaggedFlag = false;
                feedItem.bucket = null;
            }

            hideBookmarkIcon(feedItem);
            // Sends the raw new category, not the Y/N value derived above. The local state has
            // already been changed before the request is made.
            ApiRequests.setWatchStatus(previousCategory, bookmarkCategory, feedItem, (Interceptor2) activityRef.get());
            // Rebuilt last, so the toolbar reflects the bucket and flag set above.
            setupToolbar();
        }
    }

    private int feedPosition;
    private View headerView;
    public FeedItem feedItem;
    private Dialog dialog3;
    WeakReference<FeedDetailsView> activityRef;
    private boolean isDirectMessage;
    private String bookmarkCategory;

    private String defaultErrorMessage = "";

    // Only a null or empty list is guarded. index must be within links.
    private void openLink(int index) {
        if (links != null && links.size() > 0) {
            Intent intent = new Intent(activityRef.get(), LinkShare.class);
            intent.putExtra("link", links.get(index));
            // Set before the child activity starts.
            launchedChildActivity = true;
            startActivity(intent);
        }
    }

    private List<String> links = null;

    // Blank or null text leaves the title view untouched, including its visibility. Bold is only
    // ever applied here, never cleared.
    private void showTitle(String text) {
        if (text != null && text.trim().length() > 0) {
            TextView title = headerView.findViewById(R.id.title_txt);
            title.setVisibility(View.VISIBLE);
            if (boldTitle)
                title.setTypeface(null, Typeface.BOLD);
            // 15sp for direct messages, 13sp otherwise.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, isDirectMessage ? 15 : 13);
            setHtmlText(title, text);
        }
    }

    private boolean boldTitle = false;
    private String lastAction = null;
    public boolean feedHidden = false;
    private boolean archiveFlag = false;
    private boolean pendingUpdate = false;

    private void hidePollViews() {
        headerView.findViewById(R.id.pollResultDivider).setVisibility(View.GONE);
        headerView.findViewById(R.id.voteLayout).setVisibility(View.GONE);
        headerView.findViewById(R.id.poll_layout).setVisibility(View.GONE);
        headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.GONE);
    }

    private void bindGroupImage(String text) {
        // Acts only for "GRP" with a non-blank visibility. "DEFAULT" selects the all-members
        // drawable; any other value selects the employee-only one.
        if(text != null && text.equalsIgnoreCase("GRP") && feedItem.visibility != null && feedItem.visibility.trim().length() != 0) {
            ImageView groupImg = headerView.findViewById(R.id.group_img);
            groupImg.setImageDrawable(feedItem.visibility.equalsIgnoreCase("DEFAULT") ? ContextCompat.getDrawable(activityRef.get(), DrawableRes.all_members_light) : ContextCompat.getDrawable(activityRef.get(), DrawableRes.only_employee_light));
            groupImg.setVisibility(View.GONE);
        }
    }

    private final ArrayList<Integer> menuItemIds = new ArrayList<>();

    // Cleared first so repeated calls do not duplicate entries. The order of adds is the menu
    // order. With archiveFlag false there are 5 entries. With archiveFlag true and the item not
    // editable there are 7.
    private void buildMenuItems() {
        menuItemIds.clear();

        menuItemIds.add(StringResourceIds.str_edit);
        menuItemIds.add(StringResourceIds.add_colleagues_btn);
        if (archiveFlag) {
            menuItemIds.add(StringResourceIds.str_dm_unmute);
        }

        menuItemIds.add(StringResourceIds.copy_link_conv);
        // Needs both archiveFlag and a non-editable item.
        if (archiveFlag && !feedItem.isEditableFlag) {
            menuItemIds.add(StringResourceIds.str_mark_as_unread);
        }

        menuItemIds.add(StringResourceIds.copy_feed_text);
        if (archiveFlag) {
            menuItemIds.add(StringResourceIds.str_dm_archive_conversation);
        }

        menuItemIds.add(StringResourceIds.str_delete);
    }

    // Branches are checked in order. feedHidden overrides every kind. A secret item takes the
    // acknowledge branch even when kind is "I". Any exception is printed, and the header may be
    // left partly bound.
    private void bindLikeControls(String kind) {
        try {
            if (headerView == null)
                headerView = findViewById(R.id.details_item_layout);
            if (feedHidden) {
                headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
            } else if (kind != null && (kind.equalsIgnoreCase("O") || kind.equalsIgnoreCase("BL"))) {
                headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_status_reaction_layout).setVisibility(View.GONE);
            } else if (((kind == null || kind.trim().length() == 0) && feedItem.kind.equals("LST") && !feedItem.isSecret)) {
                headerView.findViewById(R.id.reply_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.dot_txt).setVisibility(View.GONE);
                bindReactions();
            } else if ((kind != null && kind.equalsIgnoreCase("A")) || feedItem.isSecret) {
                headerView.findViewById(R.id.reaction_view_holder).setVisibility(View.GONE);
                boolean canEdit = canEdit();
                TextView likeCountTextView = headerView.findViewById(R.id.like_txt_count);
                if (canEdit) {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);

                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(DrawableRes.like_highlight);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setColorFilter(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
                    // Cleared only when lastAction refers to this item.
                    if (lastAction != null && lastAction.equalsIgnoreCase(feedItem.feedId))
                        lastAction = null;
                } else {
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_btn).setVisibility(View.VISIBLE);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(DrawableRes.like_small);
                    headerView.findViewById(R.id.like_btn).setOnClickListener(activityRef.get());
                }

                // Both paths end with like_icon_view hidden, undoing the VISIBLE set just above
                // for non-editors.
                if (!isDirectMessage) {
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    ((TextView) headerView.findViewById(R.id.like_btn)).setText(getString(StringResourceIds.str_acknowlege));
                } else {
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                }
                // Set after the like icons above, so the acknowledge icon always replaces them.
                if (feedItem.isAnonymousFlag) {
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(DrawableRes.ack_small_highlight);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setColorFilter(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
                } else {
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(DrawableRes.ack_small);
                }

                int count = feedItem.count;
                // A zero count hides the count, the icon and the whole count row. The click
                // listeners are attached only when the count is non-zero.
                if (count == 0) {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.like_comment_count_layout).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.VISIBLE);
                    likeCountTextView.setTextColor(getResources().getColor(ColorResources.comment_color));

                    likeCountTextView.setOnClickListener(activityRef.get());
                    likeCountTextView.setText(String.valueOf(count));

                    headerView.findViewById(R.id.like_img).setOnClickListener(activityRef.get());
                    PressFeedback.enable(headerView.findViewById(R.id.like_img));
                    PressFeedback.enable(headerView.findViewById(R.id.like_txt_count));
                }
            } else if (kind != null && kind.equalsIgnoreCase("I")) {
                headerView.findViewById(R.id.reaction_view_holder).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);

                TextView likeCountTextView = headerView.findViewById(R.id.like_txt_count);
                int count = feedItem.count;
                if (count == 0) {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.like_txt_count).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.like_img).setVisibility(View.VISIBLE);
                    likeCountTextView.setTextColor(getResources().getColor(ColorResources.comment_color));

                    likeCountTextView.setOnClickListener(activityRef.get());
                    likeCountTextView.setText(String.valueOf(count));

                    headerView.findViewById(R.id.like_img).setOnClickListener(activityRef.get());
                    PressFeedback.enable(headerView.findViewById(R.id.like_img));
                    PressFeedback.enable(headerView.findViewById(R.id.like_txt_count));
                }

                // A non-anonymous item gets the plain like icon. An anonymous item gets the
                // highlighted one, tinted with the theme color.
                if (!feedItem.isAnonymousFlag) {
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(DrawableRes.like_small);
                } else {
                    headerView.findViewById(R.id.like_btn).setVisibility(View.GONE);
                    headerView.findViewById(R.id.like_icon_view).setVisibility(View.GONE);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setImageResource(DrawableRes.like_highlight);
                    ((ImageView) headerView.findViewById(R.id.like_img)).setColorFilter(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
                }
            } else {
                bindReactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
