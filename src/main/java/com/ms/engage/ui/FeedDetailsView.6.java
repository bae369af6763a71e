package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppSettings;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomWebView;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import e.b.h0.j.f_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener, DialogInterface.OnCancelListener,
	View.OnFocusChangeListener, MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.j_2, PieChartListener, LoadMoreListener, MentionListener, ReactionView.OnReactionListener {

    private Dialog currentDialog;
    private static String logTag = "FDV";
    private Dialog dialog3;
    private int feedPosition;
    WeakReference<FeedDetailsView> activityRef;

    private View headerView;
    public FeedItem feedItem;
    private String defaultErrorMessage = "";
    private ChartSlice chartSlice;
    
    // Its size is compared with replyCount2 to decide whether more comments remain.
    private final Vector<MailThread> commentList = new Vector<>();

    private boolean boldTitle = false;

    private String lastAction = null;
    private boolean firstReaction;
    private boolean feedUnavailable = false;
    // -1 means no start index; it selects which rule showTermsOfServiceIfNeeded applies.
    private int commentStartIndex = -1;
    private boolean canFlag = false;

    private boolean hasAttachment;
    private boolean archived = false;

    // Clicking this span does nothing; the position is only handed to the superclass.
    public class EmptyClickSpan extends SpanItem {
        public EmptyClickSpan(int pos) {
            super(pos);
            
        }
        @Override
        public void onClick2(View v) {
            // this is a no-op. Do nothing.
        }
    }

    private class DataLoadTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                startFeedShare();
                // The flag is cleared after startFeedShare returns, so only a set made after this
                // line ends the wait below.
                dataLoaded = false;
                // Polls every 100 ms until dataLoaded is set elsewhere or the task is cancelled;
                // an interrupt during sleep lands in the catch and ends the wait.
                while (!dataLoaded && !isCancelled())
                    Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always null, so onPostExecute receives null.
            return null;
        }

    }

    // Nothing is bound when receivedKind is null. Kind codes are matched case-sensitively, except
    // "QZ" and the "R" owner check.
    private void bindFeedContent(String receivedMessage, String receivedKind) {
        if (receivedKind != null) {
            String feedText = receivedMessage;
            // For kind "D" the header shows feedItem.endRemark as HTML and ignores
            // receivedMessage; a blank remark hides the whole layout.
            if (receivedKind.equals("D")) {
                String feedTitle = feedItem.endRemark;
                if (feedTitle != null && feedTitle.trim().length() > 0) {
                    headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.VISIBLE);
                    TextView txt_feed = (TextView) headerView.findViewById(ViewIds.feed_txt);
                    txt_feed.setVisibility(View.VISIBLE);
                    EngageUtils.linkifyText(txt_feed, activityRef.get(), false, true);
                    txt_feed.setText(Html.fromHtml(feedItem.endRemark));
                } else {
                    headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.GONE);
                }
            } else if ((receivedMessage != null && receivedMessage.trim().length() > 0)
                    || (receivedKind.equals("E") || receivedKind.equals("GR")) || (feedItem.replyText.equalsIgnoreCase("HTML")) ) {
                TextView txt_feed = (TextView) headerView.findViewById(ViewIds.feed_txt);
                // The web view and loading indicator are looked up in the activity layout, not in
                // headerView.
                CustomWebView txt_web_feed = (CustomWebView) findViewById(ViewIds.feed_web_view);
                txt_web_feed.setBackgroundColor(Color.TRANSPARENT);
                txt_web_feed.setActivity(activityRef.get());

                ProgressBar web_feed_loading_indicator = (ProgressBar) findViewById(ViewIds.web_feed_loading_indicator);

                // A quiz or survey message is wrapped in bold, so "Quiz 1" becomes "<b>Quiz
                // 1</b>"; a null message yields "<b>null</b>".
                if (receivedKind.equalsIgnoreCase("QZ") || receivedKind.equals("SU")) {
                    feedText = "<b>" + receivedMessage + "</b>";
                    ((LinearLayout) txt_feed.getParent().getParent()).setBackgroundResource(ColorResources.white);
                }

                headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.VISIBLE);
                LinearLayout feedLayout = (LinearLayout)findViewById(ViewIds.feed_title_view);
                // && binds tighter than ||, so this means non-blank text, or HTML mode.
                if (feedText != null && feedText.trim().length() > 0 || (feedItem.replyText.equalsIgnoreCase("HTML"))) {
                    // replyText is dereferenced on every path into this branch, so it must be
                    // non-null for any kind that reaches it.
                    if (feedItem.replyText.equalsIgnoreCase("HTML")) {
                        txt_feed.setVisibility(View.GONE);
                        web_feed_loading_indicator.setVisibility(View.VISIBLE);
                        // In HTML mode the spinner stays up and the web view only becomes visible
                        // once this listener fires after the load.
                        txt_web_feed.setFeedWebListener((view, url) -> {
                            web_feed_loading_indicator.setVisibility(View.GONE);
                            txt_web_feed.setVisibility(View.VISIBLE);
                        });
                        // HTML mode loads feedItem.originalText as the URL, not feedText.
                        txt_web_feed.loadUrl(feedItem.originalText);

                    } else {
                        txt_feed.setVisibility(View.VISIBLE);
                        txt_web_feed.setVisibility(View.GONE);
                        web_feed_loading_indicator.setVisibility(View.GONE);
                        if (feedItem.replyText.equalsIgnoreCase("RICH")) {
                            // The activity goes into a static field before the nested conversion
                            // below, and the field keeps the reference after this method returns.
                            e.a.a.l.a.a.b = activityRef.get();
                            e.a.a.o.a richTextOptions = new e.a.a.o.a();
                            CharSequence richText1 = e.a.a.l.a.a.a(e.a.a.l.a.a.a(EngageUtils.unescapeHtmlFully(feedText), 1, null, richTextOptions));
                            txt_feed.setText(richText1);
                        } else if (!feedText.contains("<a href=")) {
                            txt_feed.setText(Html.fromHtml(feedText));
                            EngageUtils.linkifyText(txt_feed, activityRef.get(), false, true);
                        } else {
                            EngageUtils.linkifyText(txt_feed, activityRef.get(), false, true);
                            Spanned out = Html.fromHtml(feedText);
                            txt_feed.setText(out);
                        }
                    }
                }

                // Only these kinds get the view button and the meta.maxLines truncation.
                if(receivedKind.equals("P") || receivedKind.equals("G") || receivedKind.equals("W") || receivedKind.equals("C") || receivedKind.equals("I") || receivedKind.equals("S")
                        || receivedKind.equals("TR") || receivedKind.equals("T")) {
                    txt_feed.setMaxLines(feedItem.meta.maxLines);
                    findViewById(ViewIds.view_post_layout).setVisibility(View.VISIBLE);
                    TextView viewPostBtn = (TextView) headerView.findViewById(ViewIds.view_post_btn);
                    PressFeedback.enable(viewPostBtn);
                    viewPostBtn.setOnClickListener(activityRef.get());
                    boolean viewAvl= true;
                    String text= "";
                    if(receivedKind.equals("P")) {
                        // A highlighted post the user cannot edit gets the tap-to-view label
                        // instead of view-post.
                        if(feedItem.isHighlighted && !feedItem.isEditable) {
                            text = getResources().getString(StringResourceIds.tap_to_view);
                        } else {
                            text = getResources().getString(StringResourceIds.view_post);
                        }
                    }  else if(receivedKind.equals("C")) {
                        text = getResources().getString(StringResourceIds.view_page);
                    } else if(receivedKind.equals("G")) {
                        text = getResources().getString(StringResourceIds.view_blog);
                    } else if(receivedKind.equals("W")) {
                        text = getResources().getString(StringResourceIds.view_wiki);
                    }  else if(receivedKind.equals("I")) {
                        text = getResources().getString(StringResourceIds.view_idea);
                    }  else if(receivedKind.equals("S")) {
                        text = getResources().getString(StringResourceIds.view_idea_camp);
                    }  else if(receivedKind.equals("TR")) {
                        // A null ownerId counts as not "R" and shows the tracker label.
                        if (feedItem.ownerId == null || !feedItem.ownerId.equalsIgnoreCase("R"))
                            text = getResources().getString(StringResourceIds.view_tracker);
                        else
                            text = getResources().getString(StringResourceIds.str_view_entry);
                    }  else if(receivedKind.equals("T")) {
                        text = String.format(getResources().getString(StringResourceIds.str_format_view), TaskCache.singularLabel);
                    } else {
                        viewAvl= false;
                    }
                    if(viewAvl) {
                        viewPostBtn.setText(text);
                    } else {
                        findViewById(ViewIds.view_post_layout).setVisibility(View.GONE);
                        viewPostBtn.setOnClickListener(null);
                    }
                } else {
                    findViewById(ViewIds.view_post_layout).setVisibility(View.GONE);
                }

                feedLayout.setOnClickListener(activityRef.get());

                //to award related attributes value
                if ((receivedKind.equals("E") || receivedKind.equals("GR")) && canFlag) {
                    headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.GONE);
                    headerView.findViewById(ViewIds.award_preview_layout).setVisibility(View.VISIBLE);
                    if(feedItem.members != null && !feedItem.members.isEmpty()) {
                        headerView.findViewById(ViewIds.core_values_layout).setVisibility(View.VISIBLE);
                        FlowLayout valueListLayout = (FlowLayout) findViewById(ViewIds.core_values_flow_layout);
                        EngageUiUtils.populateCoreValues(feedItem.members, valueListLayout, true, false, null);
                    }
                    final SimpleDraweeView awardImage = (SimpleDraweeView) headerView.findViewById(ViewIds.award_preview_image);
                    // Both callbacks pass the image info to applyImageInfo, so either one updates
                    // awardImage.
                    e.b.e0.d.c_2<f_2> controllerListener2 = new e.b.e0.d.c_2<f_2>() {
                        @Override
                        public void a(String id, f_2 info) {
                            super.a(id, info);
                            FeedDetailsView.this.applyImageInfo(awardImage, info);
                        }

                        @Override
                        public void a(String id, f_2 imageInfo, Animatable animatable) {
                            Log.i("AwardDraweeUpdate", "Image is fully loaded!");
                            FeedDetailsView.this.applyImageInfo(awardImage, imageInfo);
                        }
                    };
                    e.b.e0.d.b controllerBuilder = e.b.e0.b.a.c_2.d();
                    controllerBuilder.b(e.b.h0.o.b.a(feedItem.slotId));
                    controllerBuilder.a_5(awardImage.getController());
                    controllerBuilder.a(true);
                    controllerBuilder.a(controllerListener2);
                    e.b.e0.d.a mDraweeController = ((e.b.e0.b.a.e_2) controllerBuilder).a();
                    // On a null controller the view keeps its previous controller.
                    if (mDraweeController != null) {
                        awardImage.setController(mDraweeController);
                    }
                    // The title view is hidden whether or not option2 is set.
                    String awardTitle = feedItem.option2;
                    if(awardTitle != null && !awardTitle.isEmpty()){
                        TextView titleView = (TextView) headerView.findViewById(ViewIds.award_title_view);
                        titleView.setVisibility(View.GONE);
                        findViewById(ViewIds.points_layout).setVisibility(View.GONE);

                        if(EngageUtils.isMessageVisible((Context) activityRef.get(), feedItem)) {
                            findViewById(ViewIds.reward_points_layout).setVisibility(View.VISIBLE);
                            String sBonusPoints = String.format(activityRef.get().getString(StringResourceIds.str_reward_point_fromated), feedItem.quotedText);
                            TextView tv_reward_points = (TextView) findViewById(ViewIds.reward_points);
                            tv_reward_points.setText(sBonusPoints);
                        } else {
                            findViewById(ViewIds.reward_points_layout).setVisibility(View.GONE);
                        }
                        // Gamification points show only when flagDisabled is set and displayDate
                        // is non-empty; displayDate supplies the point value.
                        if(AppSettings.flagDisabled) {
                            if(feedItem.displayDate != null && !feedItem.displayDate.isEmpty()) {
                                findViewById(ViewIds.points_layout).setVisibility(View.VISIBLE);
                                String sPoints = getString(StringResourceIds.str_gamification_point_fromated, feedItem.displayDate);
                                TextView tv_points = (TextView) findViewById(ViewIds.points);
                                tv_points.setText(sPoints);
                            } else {
                                findViewById(ViewIds.points_layout).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(ViewIds.points_layout).setVisibility(View.GONE);
                        }

                        // The 1.1x size covers the first option1.length() characters of the
                        // rendered text, so it matches the bold title only while option1 has no
                        // tags or entities that change length on rendering; for example, "Star"
                        // enlarges characters 0 to 4. option1 must be non-null here.
                        SpannableString spanString = new SpannableString(Html.fromHtml("<b>"+feedItem.option1+"</b><br>"+feedItem.endRemark));
                        spanString.setSpan(new RelativeSizeSpan(1.1f), 0, feedItem.option1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView desc = (TextView) headerView.findViewById(ViewIds.award_desc_text_view);
                        desc.setText(spanString);
                    } else {
                        headerView.findViewById(ViewIds.award_title_view).setVisibility(View.GONE);
                        headerView.findViewById(ViewIds.award_desc_text_view).setVisibility(View.GONE);
                        findViewById(ViewIds.points_layout).setVisibility(View.GONE);
                    }
                    // The awardee image shows only for exactly one recipient.
                    if (feedItem instanceof RecipientMessage && ((RecipientMessage)feedItem).recipientUsers.size() == 1) {
                        findViewById(ViewIds.to_awardee_img).setVisibility(View.VISIBLE);
                        loadProfileImage((SimpleDraweeView)findViewById(ViewIds.to_awardee_img), ((RecipientMessage)feedItem).recipientUsers.get(0));
                    } else {
                        findViewById(ViewIds.to_awardee_img).setVisibility(View.GONE);
                        findViewById(ViewIds.to_awardee_img_view).setVisibility(View.GONE);
                    }
                    // The cast below requires feedItem to be a RecipientMessage whenever it is
                    // both posted and saved.
                    if (feedItem.isPosted && feedItem.isSaved) {
                        headerView.findViewById(ViewIds.story_info_layout).setVisibility(View.VISIBLE);
                        List<String> shareUsers = new ArrayList<>();
                        ((LinearLayout) headerView.findViewById(ViewIds.user_story_img_layout)).removeAllViews();
                        ((LinearLayout) headerView.findViewById(ViewIds.user_story_img_layout)).setVisibility(View.VISIBLE);
                        for (UserProfile up : ((RecipientMessage) feedItem).ccUsers) {
                            SimpleDraweeView imgView = (SimpleDraweeView) LayoutInflater.from(activityRef.get()).inflate(LayoutRes.simple_drawee_view_layout, (ViewGroup) headerView.findViewById(ViewIds.user_story_img_layout), false);
                            loadProfileImage(imgView, up);
                            ((LinearLayout) headerView.findViewById(ViewIds.user_story_img_layout)).addView(imgView);
                            shareUsers.add("<b>" + up.name + "</b>");
                        }
                        if (!shareUsers.isEmpty()) {
                            String formattedStory = TextUtils.join(", ", shareUsers);
                            String totalShares = feedItem.trustInfo;
                            if (totalShares != null && !totalShares.isEmpty()) {
                                // "1" selects the singular sharer string and any other count the
                                // plural one. For example, "A, B" with "5" uses the plural format.
                                // A null or empty count falls back to the posted-to-celebrate
                                // text.
                                if (feedItem.trustInfo.equals("1")) {
                                    formattedStory = String.format(getString(StringResourceIds.str_story_user_formatted), formattedStory, feedItem.trustInfo);
                                }
                                else {
                                    formattedStory = String.format(getString(StringResourceIds.str_story_users_formatted), formattedStory, feedItem.trustInfo);
                                }
                            } else {
                                formattedStory = String.format(getString(StringResourceIds.str_posted_to_celebrate), formattedStory);
                            }

                            ((TextView) headerView.findViewById(ViewIds.user_story_text)).setText(Html.fromHtml(formattedStory));
                        }
                        headerView.findViewById(ViewIds.view_user_stories).setOnClickListener(view -> EngageUiUtils.openShareStories(activityRef.get(), feedItem));
                    }
                }
            } else if (receivedKind.equals("E")) {
                headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.GONE);
            }

            // optionLabels must be non-null for kind "Z"; an empty map leaves the integration
            // layout untouched.
            if(receivedKind.equals("Z") && !feedItem.optionLabels.isEmpty()) {
                LinearLayout integrationFeedLayout = (LinearLayout) headerView.findViewById(ViewIds.integration_feed_layout);
                integrationFeedLayout.setVisibility(View.VISIBLE);
                integrationFeedLayout.removeAllViews();
                headerView.findViewById(ViewIds.wall_feed_layout).setVisibility(View.VISIBLE);
                headerView.findViewById(ViewIds.feed_txt).setVisibility(View.GONE);

                // Views get 1-based ids in map iteration order, and the separator is hidden only
                // on the last entry. With 3 labels, the ids are 1, 2 and 3, and entry 3 has no
                // separator. Keys and values must be non-null for toString.
                int i = 0;
                for (Map.Entry entry : feedItem.optionLabels.entrySet()) {
                    i++;
                    // Inflated with a null parent, so the root's layout_* attributes are not
                    // applied; addView gives default params.
                    View newView = LayoutInflater.from(activityRef.get()).inflate(LayoutRes.integration_feed_item, null);
                    TextView keyView = (TextView) newView.findViewById(ViewIds.int_feed_key);
                    TextView valueView = (TextView) newView.findViewById(ViewIds.int_feed_value);

                    keyView.setText(entry.getKey().toString());
                    valueView.setText(entry.getValue().toString());
                    newView.setId(i);
                    if(i == feedItem.optionLabels.size())
                        newView.findViewById(ViewIds.integration_item_separator).setVisibility(View.GONE);
                    integrationFeedLayout.addView(newView);
                }
            }
        }
    }


    // Content kinds such as posts, wikis, blogs, surveys, quizzes, trackers and pages are never
    // modifiable here, whoever the user is. After that, the thread owner may modify a closed item
    // in an active thread that is not isMine. A system user may always modify. The sender may
    // modify only when the thread exists, has an owner and is active and not isMine.
    private boolean canModify(FeedItem feedItem) {
        GroupChat thread = com.ms.engage.model.TeamsCache.getGroupChat(feedItem.ownerId2);
        if(feedItem.kindCode != null && feedItem.kindCode.length() > 0 &&
                (feedItem.kindCode.equalsIgnoreCase("P")
                || feedItem.kindCode.equalsIgnoreCase("W")
                || feedItem.kindCode.equalsIgnoreCase("G")
                || feedItem.kindCode.equalsIgnoreCase("SU") 
                || feedItem.kindCode.equalsIgnoreCase("QZ")
                || feedItem.kindCode.equalsIgnoreCase("TR") || feedItem.kindCode.equalsIgnoreCase("C")))
            return false;
        if (thread != null && thread.ownerEmail != null && thread.ownerEmail.equalsIgnoreCase(Engage.currentUserId) &&
                !thread.isMine && thread.isActive && !feedItem.isOpen)
            return true;
        else if(EngageUtils.isSystemUser(activityRef.get()) || feedItem.fromId.equalsIgnoreCase(Engage.currentUserId)&&(thread != null) && (thread.ownerEmail != null) && !thread.isMine && thread.isActive)
            return true;
        else
            return false;
    }

    // Returns true while more comments remain to fetch. With no start index, it is false once the
    // loaded comments exceed replyCount2 or the list already holds replyCount2 items. Otherwise it
    // is false once the counts match or the start index reaches replyCount2. For example,
    // replyCount2 10 with 5 comments loaded and start index -1 gives true.
    private boolean showTermsOfServiceIfNeeded(){
        boolean shouldShow = true;
        if(commentStartIndex==-1)
            shouldShow = feedItem.comments.size() > feedItem.replyCount2 || commentList.size() == feedItem.replyCount2 ? false : true;
        else
            shouldShow = feedItem.comments.size() == feedItem.replyCount2 || commentStartIndex >= feedItem.replyCount2 ? false : true;

        return shouldShow;
    }

    private void linkifyFeedText() {
        if(feedItem!=null) {
            final TextView tv = (TextView) headerView.findViewById(ViewIds.feed_txt);
            CharSequence text = tv.getText();
            URLSpan[] currentSpans = tv.getUrls();
            if (currentSpans.length > 0) {
                // The spans are rebuilt on a copy of the current text, which is set back on the
                // view after each replacement.
                SpannableStringBuilder buffer = new SpannableStringBuilder(text);
                for (URLSpan span : currentSpans) {
                    final String link = span.getURL();
                    int start = buffer.getSpanStart(span);
                    int end = buffer.getSpanEnd(span);
                    int flags = buffer.getSpanFlags(span);
                    ClickableSpan myActivityLauncher = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Log.d(logTag, "ClickableSpan onClick() - link :: " + link);
                            Intent intentLinkShare = new Intent(activityRef.get(), LinkShare.class);
                            String extraUrl = link;
                            if(!link.contains("http") && (link.contains("tel") || link.contains("mailto"))) {
                                extraUrl = link.substring(link.indexOf(":")+1);
                            }
                            intentLinkShare.putExtra("link", extraUrl);
                            intentLinkShare.setAction(Intent.ACTION_VIEW);
                            isExternalLaunch=true;
                            startActivity(intentLinkShare);
                        }
                    };
                    if (start != -1 || end != -1) {
                        buffer.setSpan(myActivityLauncher, start, end, flags);
                        tv.setText(buffer);
                        // LinkMovementMethod is what routes taps to the ClickableSpan; without it
                        // the span is never clicked.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setLinksClickable(true);
                    }
                }
            }
        }
    }

    // The progress dialog is shown before the delete request so it is already up when the request
    // runs.
    private void performAction(MailThread mailThread) {
        ProgressDialogHelper.showProgress(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
        ApiRequests.deleteComment(mailThread, (k.a.b.a) activityRef.get(), feedItem.key);
    }

    // Must-read needs one of answered or reported and one of trusted or favorite. With no flag
    // set, resID stays 0 and the background is cleared.
    private void setCategoryIcon(FeedItem item) {
        int resID = 0;
        if ((item.isAnswered || item.isReported) && (item.isTrusted || item.isFavorite))
            resID = DrawableRes.ic_announcement_must_read;
        else if(item.isTrusted || item.isFavorite)
            resID = DrawableRes.ic_commnet;
        else if(item.isAnswered || item.isReported)
            resID = DrawableRes.ic_announcement;

        ((ImageView) findViewById(ViewIds.row_company_news_categoryicon)).setBackgroundResource(resID);
    }

}
