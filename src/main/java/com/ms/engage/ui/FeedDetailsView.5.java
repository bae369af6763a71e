package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.LayoutRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.model.AppLocks;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.MangoReferences;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.icon.IconDrawableBuilder;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.ChartData;
import com.ms.engage.widget.piechart.ChartUtils;
import com.ms.engage.widget.piechart.ChartValueFormatter;
import com.ms.engage.widget.piechart.PieChart;
import com.ms.engage.widget.piechart.PieChartData;
import com.ms.engage.widget.piechart.PieChartDataSet;
import com.ms.engage.widget.piechart.PieChartEntry;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.piechart.PieDataSetInterface;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import app.chat.Series;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends HomeScreen implements View.OnClickListener,
        DialogInterface.OnCancelListener, View.OnFocusChangeListener,
        MapResultCallback, InitCallback, ExpandableListView.OnChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, PieChartListener,
        LoadMoreListener, MentionListener, ReactionView.OnReactionListener {

    // Ten slice colours, passed to the data set in this order.
    public static final int[] pieColors = new int[]{
            ColorResources.pie_c1, ColorResources.pie_c2, ColorResources.pie_c3, ColorResources.pie_c4, ColorResources.pie_c5,
            ColorResources.pie_c6, ColorResources.pie_c7, ColorResources.pie_c8, ColorResources.pie_c9, ColorResources.pie_c10
    };
    // Listeners and contexts are handed out through this weak reference to the activity itself.
    WeakReference<FeedDetailsView> activityRef;
    public FeedItem feedItem;
    public boolean feedHidden = false;
    private Dialog actionDialog;
    private LinearLayout checkboxLayout;
    private RadioGroup voteRadioGroup;
    private boolean isDirectMessage;

    private List<String> links = null;
    private final Vector<MailThread> commentList = new Vector<>();

    private CommentAdapter commentAdapter;
    private MailThread selectedComment;

    private boolean boldTitle = false;
    private boolean focusComments = false;

    // -1 means the comment list has not been paged yet, which lets fillCommentList trim it to
    // five.
    private int commentStartIndex = -1;

    private Dialog dialog3;
    private boolean firstReaction;

    Bundle extras;
    private EmptyRecyclerView recyclerView;


    private boolean archiveFlag = false;
    private boolean canFlag = false;
    private boolean archived = false;

    private boolean hasPendingRefresh = false;
    private int feedPosition;
    private boolean canManage;
    private View headerView;

    private void populatePieChart(ArrayList<String> polls) {
        PieChart mChart = headerView.findViewById(ViewIds.chart1);

        if (focusComments) {
            mChart.requestFocus();
        }

        int totalVotes = 0;

        for (Map.Entry<Integer, Integer> entry : feedItem.voteCounts.entrySet()) {
            totalVotes += entry.getValue();
        }

        // With no votes at all, the chart is hidden, which also keeps the percentage division
        // below from dividing by zero.
        if (totalVotes != 0) {
            mChart.setVisibility(View.VISIBLE);


            mChart.setUsePercentValues(true);
            //Hide default description
            mChart.getDescription().setEnabled(false);
            mChart.setExtraOffsets(5f, 10f, 5f, 5f);

            mChart.setDragDecelerationFrictionCoef(0.95f);

            mChart.setDrawHoleEnabled(false);
            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);

            mChart.setTransparentCircleRadius(32f);

            mChart.setDrawCenterText(true);

            mChart.setRotationAngle(270);

            mChart.setRotationEnabled(false);
            mChart.setHighlightPerTapEnabled(true);

            //Hide Default legend
            mChart.getLegend().setEnabled(false);

            mChart.setEntryLabelColor(Color.WHITE);
            mChart.setEntryLabelTextSize(ChartUtils.convertDpToPixel(12f));

            ArrayList<PieChartEntry> values = new ArrayList<PieChartEntry>();

            for (int i = 0; i < polls.size(); i++) {
                int index = i;
                // A four-entry tag list with an empty first entry is a poll whose vote counts
                // start at key 1, so each slice reads the count for the following key.
                // showComments has already dropped that empty tag from polls, so position i maps
                // to vote key i + 1.
                if (feedItem.tags.size() == 4 && feedItem.tags.get(0).isEmpty()) {
                    index = i + 1;
                }

                // An option nobody voted for has no key in voteCounts, so it shows as 0.
                Integer count = feedItem.voteCounts.get(index);
                if (count == null) {
                    count = 0;
                }

                // totalVotes is non-zero here because of the check above. For example, 3 of 8
                // votes gives 37.5, and the label reads "<option> 3 [38%]".
                float value = count * 100.0f / totalVotes;
                values.add(new PieChartEntry(value, polls.get(i) + " " + count + " " +
                        "[" + Math.round(value) + "%]", index, feedItem.feedId));
            }

            PieChartDataSet dataSet = new PieChartDataSet(values, "");
            dataSet.setColors(pieColors, activityRef.get());
            dataSet.setSliceSpace(2f);
            dataSet.setSelectionShift(1f);

            mChart.invalidate();
            ChartData<PieDataSetInterface> data = new PieChartData(dataSet);
            data.setValueFormatter(new ChartValueFormatter());
            data.setValueTextSize(5f);
            data.setValueTextColor(Color.WHITE);

            mChart.setData(data);

            mChart.getLegend().setEnabled(false);
            mChart.setOnChartValueSelectedListener(activityRef.get());

            bindPollOptions(headerView, values);

        } else {
            mChart.setVisibility(View.GONE);
        }
    }

    private void showComments(Vector<MailThread> comments) {

        try {

            // Poll items ("O") and a null comment list both take the pie-chart branch below
            // instead of the comment list.
            if (!feedItem.feedType.equalsIgnoreCase("O") && comments != null) {

                if (!isDirectMessage) {
                    commentList.clear();
                    commentList.addAll(comments);
                } else {
                    // Direct messages show at most five comments through fillCommentList.
                    // commentStartIndex is reset to -1 afterwards, so the next call trims again.
                    fillCommentList(comments);
                    commentStartIndex = -1;
                }

                // The recycler is looked up and configured only once. The adapter is rebuilt on
                // every call, so it always wraps the current commentList and reply permissions.
                if (recyclerView == null) {
                    recyclerView = findViewById(ViewIds.comments_recycler_id);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setNestedScrollingEnabled(false);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.b(true);
                    recyclerView.setLayoutManager(layoutManager);
                    layoutManager.a(true);
                    recyclerView.setPlayerSelector(g.a.a.b.a);
                }

                commentAdapter = new CommentAdapter(activityRef.get(), activityRef.get(),
                        activityRef.get(), LayoutRes.feed_comment_item, commentList, canReply,
                        isOpenFeed(), activityRef.get());
                commentAdapter.setFeed(feedItem.feedId);
                commentAdapter.setShowReactions(archiveFlag);
                if (!isDirectMessage) {
                    updateCommentLoadState();
                } else if (canLoadMoreComments()) {
                    updateActionsPanel(true);
                } else {
                    updateActionsPanel(false);
                }
                recyclerView.setAdapter(commentAdapter);
                recyclerView.setCacheManager(commentAdapter);
                View nestedScrollView = findViewById(ViewIds.nestedScroll);
                // Asks the parent not to intercept touches, so the nested scroll view keeps
                // handling scrolling over the comment list.
                nestedScrollView.getParent().requestDisallowInterceptTouchEvent(true);
            } else {

                // For polls with a leading empty tag, a copy is trimmed rather than feedItem.tags
                // itself, because bindVoteOptions and populatePieChart still read the full list
                // and rely on its original positions.
                ArrayList<String> tags;
                if (feedItem.feedType.equalsIgnoreCase("O")) {
                    findViewById(ViewIds.optionsRecycler).setVisibility(View.GONE);
                    if (feedItem.tags.size() == 4 && feedItem.tags.get(0).isEmpty()) {
                        tags = new ArrayList<>(feedItem.tags);
                        tags.remove(0);
                    } else {
                        tags = feedItem.tags;
                    }
                } else {
                    findViewById(ViewIds.optionsRecycler).setVisibility(View.GONE);
                    tags = feedItem.tags;
                }

                populatePieChart(tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // links is replaced only when there are spans; with none, the previous list (or null) stays. A
    // URL containing "http" is kept as is. Otherwise it is kept only if it contains "tel" or
    // "mailto", with everything up to the first colon removed. For example, "tel:555" becomes
    // "555".
    private void collectUrls(URLSpan[] urlSpans) {
        if (urlSpans.length > 0) {
            links = new ArrayList<>();
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                if (!url.contains("http")) {
                    if (url.contains("tel") || url.contains("mailto")) {
                        int idx = url.indexOf(":") + 1;
                        url = url.substring(idx);
                    } else {
                        continue;
                    }
                }
                links.add(url);
            }
        }
    }

    // Returns false for a null item or owner type, so it can be called before an item is loaded.
    private boolean isGroupFeed(FeedItem feedItem) {
        return feedItem != null && feedItem.ownerType != null && feedItem.ownerType.equalsIgnoreCase("GRP") && canModify(feedItem);

    }


    private void showPrivacyPolicyIfNeeded() {

        try {
            if (feedItem != null) {

                if (boldTitle) {
                    populateHeader(feedItem);
                }

                setCategoryIcon(feedItem);
                if (!boldTitle) {
                    updateBadgeImage(feedItem.feedType);
                }

                // The title is skipped only when the item is both subtype "E" and owned by "GRP".
                // When boldTitle is set, the sender link replaces the title.
                if (!"E".equals(feedItem.subType) || !"GRP".equals(feedItem.ownerType)) {

                    String panelTitle = boldTitle ? EngageUiUtils.buildSenderLink(feedItem.senderId, feedItem.senderName) : feedItem.title;
                    showTitle(panelTitle);
                }

                // canManage is recomputed only for quiz ("QZ") and survey ("SU") items; for other
                // types it keeps its previous value.
                if (feedItem.feedType != null && (feedItem.feedType.equalsIgnoreCase("QZ") || feedItem.feedType.equalsIgnoreCase("SU"))) {
                    canManage = EngageUtils.isTaskRequest(feedItem);
                }

                updateGuestTeamInfo();
                bindQuizView();

                // This path casts feedItem to GroupChat, so restoreOcState must only return true
                // for that type.
                if (restoreOcState()) {
                    if (((GroupChat) feedItem).memberState.getName().equalsIgnoreCase(
                            "FORM_SUBMISSION")) {
                        View wallFeedLayout = headerView.findViewById(ViewIds.wall_feed_layout);
                        wallFeedLayout.setVisibility(View.VISIBLE);
                        View feedTxt = headerView.findViewById(ViewIds.feed_txt);
                        feedTxt.setVisibility(View.VISIBLE);
                        TextView description = (TextView) feedTxt;
                        description.setText(Html
                                .fromHtml(feedItem.htmlContent));
                        wallFeedLayout = headerView.findViewById(ViewIds.feed_status_reaction_layout);
                        wallFeedLayout.setVisibility(View.GONE);
                        // For form submissions, isEnabled takes the value of isCollapsed.
                        // isEnabled later decides whether the bottom comment input is shown.
                        feedItem.isEnabled = feedItem.isCollapsed;
                    } else {
                        View wallFeedLayout = headerView.findViewById(ViewIds.wall_feed_layout);
                        wallFeedLayout.setVisibility(View.GONE);
                        View feedTxt = headerView.findViewById(ViewIds.feed_txt);
                        feedTxt.setVisibility(View.GONE);
                    }
                } else {

                    if (feedItem.participants != null && !feedItem.participants.isEmpty()) {
                        for (final MangoReferences ref : feedItem.participants) {
                            if (ref.getType().equalsIgnoreCase("Note")) {
                                // Note previews drop display text from the first escaped "&lt;div"
                                // onward before bindFeedContent renders it.
                                int idx = feedItem.displayText.indexOf("&lt;div");
                                if (idx != -1) {
                                    feedItem.displayText = feedItem.displayText.substring(0, idx);
                                }

                                headerView.findViewById(ViewIds.notes_preview_layout).setVisibility(View.VISIBLE);
                                headerView.findViewById(ViewIds.notes_preview_layout).setOnClickListener(view -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ref.getUrl()));
                                    new DeepLinkHandler(activityRef.get(), intent).handleLink();
                                    isExternalLaunch = true;
                                });
                                ((TextView) headerView.findViewById(ViewIds.note_title)).setText(ref.getTitle());
                            }
                        }
                    } else {
                        headerView.findViewById(ViewIds.notes_preview_layout).setVisibility(View.GONE);
                    }
                    bindFeedContent(feedItem.displayText, feedItem.feedType);
                }


                if (!isDirectMessage && feedItem.feedType != null) {
                    if (feedItem.feedType.equalsIgnoreCase("IE")) {
                        TextView description = (TextView) headerView.findViewById(ViewIds.feed_txt);
                        description.setText(getString(StringResourceIds.str_subject) + ": "
                                + (feedItem.shareLabel.trim().isEmpty() ? "-" : feedItem.shareLabel.trim()));
                        description.setVisibility(View.VISIBLE);
                        IconDrawableBuilder builder = new IconDrawableBuilder(activityRef.get(), '\uf0e0', EngageUtils.getIconTypeface(activityRef.get()));
                        builder.setColor(getColor(ColorResources.login_hint_color));
                        builder.setSize(20);
                        description.setCompoundDrawablesRelativeWithIntrinsicBounds(builder.build(), null, null, null);
                        description.setCompoundDrawablePadding(EngageUiUtils.dpToPx((Context) activityRef.get(), 10.0F));
                    }
                }

                bindMilestoneStatus(feedItem.shareTag, feedItem.isSubscribed, feedItem.feedType, feedItem.isPrivate, feedItem.isLocked, feedItem.footer);

                bindAttachments();

                bindGroupImage(feedItem.ownerType);
                setFeedTime(feedItem.body);
                hideLockIcon();
                updateStatusLayout(feedItem.feedType);
                bindLikeControls(feedItem.feedType);

                updateCommentCount(feedItem.feedType);

                bindFeedType(feedItem.feedType);
                bindProfileHeader();

                // Comments are bound after the header views are set up, because showComments may
                // draw the poll chart inside headerView.
                showComments(feedItem.comments);

                SimpleDraweeView disDraweeView = headerView.findViewById(ViewIds.gifImage);
                View gifLayout = headerView.findViewById(ViewIds.gif_layout);
                loadFirstImage(disDraweeView, gifLayout, feedItem.mentions);

                LinearLayout bottomCommentLayout = (LinearLayout) findViewById(ViewIds.bottom_comment_layout);

                // The comment box appears only when the feed is not hidden, not expired, not a
                // poll ("O") and enabled; in every other case it is hidden.
                if (!feedHidden && !feedItem.isExpired && (feedItem.feedType == null || !feedItem.feedType.equals("O")) && feedItem.isEnabled) {
                    setupCommentInput(bottomCommentLayout);
                } else {
                    bottomCommentLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindToUsers() {
        if (isDirectMessage) {
            // The "to" row appears only for direct messages, and never for types "B", "E", "K" or
            // "GM".
            if (feedItem.feedType != null && (feedItem.feedType.equals("B") || feedItem.feedType.equals("E") || feedItem.feedType.equals("K") || feedItem.feedType.equals("GM"))) {
                findViewById(ViewIds.to_users_layout).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.to_users_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.to_users_layout).setOnClickListener(activityRef.get());
                ((TextView) findViewById(ViewIds.to_users_txt)).setText(buildToUsersText(feedItem));
            }
        }
    }

    // Only a GroupChat supplies member lists; any other item, or a null userIds, yields the
    // "unknown" string. userIds, memberIds and users are read by the same index, so they are
    // expected to line up. Any exception also falls back to "unknown".
    private String buildToUsersText(FeedItem fitem) {

        ArrayList<String> userIds = null;
        ArrayList<String> memberIds = null;
        ArrayList<UserProfile> users = null;

        if (fitem instanceof GroupChat) {
            userIds = ((GroupChat) fitem).userIds;
            memberIds = ((GroupChat) fitem).memberIds;
            users = ((GroupChat) fitem).users;
        }

        StringBuilder userNames = new StringBuilder(" ");
        try {

            int unknownUsers = 0;

            if (userIds == null) {
                userNames = new StringBuilder(getString(StringResourceIds.unknown));
            } else {

                int nosOfUser = memberIds.size();

                if (nosOfUser > 0) {

                    String userName = "";

                    // With more than two members, only the first two names from users are listed
                    // and the rest are summarised as a "+n" count below. Names that are missing or
                    // "unknown" are looked up in ColleagueCache by member id. If the lookup also
                    // fails, the member is counted in unknownUsers and skipped.
                    if (nosOfUser > 2) {

                        for (int i = 0; i < 2; i++) {
                            userName = users.get(i).name;
                            // if the name is missing, look the colleague up by id
                            if (userName == null || userName.equalsIgnoreCase(getString(StringResourceIds.unknown))) {
                                Series colleague = ColleagueCache.getColleague(memberIds.get(i));
                                if (colleague != null) {
                                    userName = colleague.title;
                                } else {
                                    unknownUsers++;
                                    continue;
                                }

                            }
                            userNames.append(userName);
                            userNames.append(", ");
                        }

                        // The builder starts with a single space, so trim() stops that space alone
                        // from passing for a name. Cutting at the last comma removes the trailing
                        // ", ".
                        if (userNames.toString().trim().length() > 0 && userNames.lastIndexOf(",") > -1) {
                            userNames = new StringBuilder(userNames.substring(0, userNames.lastIndexOf(",")));
                        }
                    } else {
                        // With one or two members, the userIds entries themselves are used as
                        // display text, with the same cache fallback.
                        for (int i = 0; i < nosOfUser; i++) {

                            userName = userIds.get(i);
                            // if the name is missing, look the colleague up by id
                            if (userName == null || userName.equalsIgnoreCase(getString(StringResourceIds.unknown))) {
                                Series colleague = ColleagueCache.getColleague(memberIds.get(i));
                                if (colleague != null) {
                                    userName = colleague.title;
                                } else {
                                    unknownUsers++;
                                    continue;
                                }
                            }
                            userNames.append(userName);
                            userNames.append(", ");
                        }

                        if (userNames.toString().trim().length() > 0 && userNames.lastIndexOf(",") > -1) {
                            userNames = new StringBuilder(userNames.substring(0, userNames.lastIndexOf(",")));
                        }
                    }
                } else {
                    userNames = new StringBuilder(getString(StringResourceIds.unknown));
                }
            }

            if (memberIds != null) {
                // The suffix depends on how many names could not be resolved. For example, 5
                // members with both shown names resolved gives "A, B, +3". If both fail, the text
                // becomes the current user's name followed by ", +3".
                if (unknownUsers == 1 && memberIds.size() == 1) {
                    userNames = new StringBuilder(getString(StringResourceIds.unknown));
                } else {
                    if (memberIds.size() == 2) {

                        if (unknownUsers == 1) {
                            userNames.append(", +");
                            userNames.append(memberIds.size() - 1);
                        } else if (unknownUsers == 2) {
                            userNames = new StringBuilder(
                                    Engage.currentUserName + ", +" + (memberIds.size() - 1));
                        }
                    } else {

                        // For more than two members, a suffix is added only when userIds also
                        // holds more than two entries.
                        if (userIds != null && userIds.size() > 2) {

                            if (unknownUsers == 0) {
                                userNames.append(", +");
                                userNames.append(memberIds.size() - 2);
                            } else if (unknownUsers == 1) {
                                userNames.append(", +");
                                userNames.append(memberIds.size() - 1);
                            } else if (unknownUsers == 2) {
                                userNames = new StringBuilder(
                                        Engage.currentUserName + ", +" + (memberIds.size() - 2));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            userNames = new StringBuilder(getString(StringResourceIds.unknown));
        }

        return userNames.toString();
    }

    private void openQuizPlayer(View tv, String title) {
        // The view's tag must hold the feed id as a String; any other type fails the cast.
        String strId = (String) tv.getTag();
        Intent quizList = new Intent(activityRef.get(), QuizPlayerList.class);
        quizList.putExtra("feedID", strId);
        quizList.putExtra("category", title);
        isExternalLaunch = true;
        startActivity(quizList);
    }

    // The order of the additions sets the order of the menu entries. Accept or undo answer is
    // offered only to the feed's sender, and delete only to the comment's sender. No dialog opens
    // when no entry applies.
    private void showOptionsMenu(final MailThread comment) {
        if (comment != null) {
            List<Integer> list = new ArrayList<>();

            //upvote
            if (!comment.linked && !isDirectMessage && comment.voteType == 1 && !comment.hidden) {
                list.add(StringResourceIds.str_upvote);
            }

            if (comment.count != 0 && !isDirectMessage) {
                if (comment.voteType == 1) {
                    list.add(StringResourceIds.str_view_upvotes);
                } else {
                    list.add(StringResourceIds.str_view_like);
                }

            }


            if (!comment.linked && !comment.hidden) {
                list.add(StringResourceIds.str_downvote);
            }

            //View Downvote
            if (comment.voteType == 1 && !isDirectMessage && comment.downvotes > 0) {
                list.add(StringResourceIds.str_view_downvote);
            }

            if (feedItem.senderId.equals(Engage.currentUserId)) {
                list.add(comment.answered ? StringResourceIds.str_undo_answer : StringResourceIds.str_accept_answer);
            }

            if (comment.sender.equals(Engage.currentUserId)) {
                list.add(StringResourceIds.str_delete_answer);
            }

            if (!list.isEmpty()) {
                int[] values = new int[list.size()];

                for (int index = 0; index < list.size(); index++) {
                    values[index] = list.get(index);

                }
                actionDialog = EngageUiUtils.createMuteOptionDialog(values, this, new MoreOptionsClickListener(comment));

                actionDialog.findViewById(ViewIds.title).setPadding(EngageUtils.dpToPx(20,
                        (Context) activityRef.get()), EngageUtils.dpToPx(15, (Context) activityRef.get()), 0, EngageUtils.dpToPx(15, (Context) activityRef.get()));
                actionDialog.show();
            }
        }
    }

    private void shareFeed(FeedItem feedItem, String shareCategory) {
        ApiRequests.sendFeedRequest(feedItem, activityRef.get(), shareCategory);
    }

    private void openReactionActivity(String feedId, String name) {
        // The shared reaction lists are cleared first so the reaction screen starts without
        // members from an earlier feed. Counts are passed in order, first to sixth, and the result
        // returns with request code 4.
        AppLocks.reactionMemberList.clear();
        AppLocks.reactionMemberIdList.clear();

        Intent reactionIntent = new Intent(activityRef.get(), ListMemberReactionListView.class);
        reactionIntent.putExtra("feedId", feedId);
        reactionIntent.putExtra("type", name);
        reactionIntent.putExtra("from", 1);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(String.valueOf(feedItem.firstReactionCount));
        strings.add(String.valueOf(feedItem.secondReactionCount));
        strings.add(String.valueOf(feedItem.thirdReactionCount));
        strings.add(String.valueOf(feedItem.fourthReactionCount));
        strings.add(String.valueOf(feedItem.fifthReactionCount));
        strings.add(String.valueOf(feedItem.sixthReactionCount));

        reactionIntent.putStringArrayListExtra("reactionCount", strings);
        reactionIntent.putExtra("inital_reaction_type", name);
        isExternalLaunch = true;
        startActivityForResult(reactionIntent, 4);
    }

    private void fillCommentList(Vector<MailThread> comments) {
        commentList.clear();
        // The list is trimmed only while commentStartIndex is -1 and the feed holds at least two
        // comments; otherwise every comment passed in is shown. The size check reads
        // feedItem.comments, not the comments argument.
        if (commentStartIndex == -1 && feedItem.comments.size() >= 2) {
            if (Engage.commentSortOrder.equalsIgnoreCase("NTO")) {
                for (int index = 0; index < comments.size(); index++) {
                    if (index < 5) {//first 5 comments shown
                        commentList.add(comments.get(index));
                    } else {
                        break;
                    }
                }
            } else {
                // Any order other than "NTO" shows the last five. For example, with 8 comments the
                // loop starts at 8 - 5 = 3 and adds comments 3 to 7.
                int index = 0;
                if (comments.size() > 5) {
                    index = comments.size() - 5;//last 5 comments displayed
                }
                for (; index < comments.size(); index++) {
                    commentList.add(comments.get(index));
                }
            }
        } else {
            commentList.addAll(comments);
        }
    }


    private boolean isAllCommentsLoaded() {
        if (commentList.size() != feedItem.comments.size()) {
            return false;
        } else if (feedItem.comments.size() != feedItem.totalCommentCount) {
            return true;
        }
        return false;
    }

    private void bindVoteOptions() {
        // Populate poll options
        LinearLayout voteLayout = headerView.findViewById(ViewIds.voteLayout);
        if (feedItem.isMultipleChoice) {
            checkboxLayout = (LinearLayout) voteLayout.findViewById(ViewIds.voteMultiChoiceLayout);
            // Views are removed before inflating, so binding again does not duplicate options.
            checkboxLayout.removeAllViews();
            checkboxLayout.setVisibility(View.VISIBLE);
            // Multiple-choice polls list every tag, including empty ones. Single choice skips
            // empty tags. In both cases the view id is the tag index, so a checked id maps
            // straight back to its position in feedItem.tags.
            for (int index = 0; index < feedItem.tags.size(); index++) {
                View voteOption = LayoutInflater
                        .from(activityRef.get())
                        .inflate(LayoutRes.checkbox_layout, null);
                CheckBox cb = (CheckBox) voteOption
                        .findViewById(ViewIds.checktxtview);
                cb.setText(feedItem.tags.get(index));
                cb.setId(index);
                checkboxLayout.addView(cb);
            }
        } else {
            voteRadioGroup = (RadioGroup) voteLayout.findViewById(ViewIds.voteRadioGrpLayout);
            voteRadioGroup.setVisibility(View.VISIBLE);
            voteRadioGroup.removeAllViews();
            for (int index = 0; index < feedItem.tags.size(); index++) {
                String tag = feedItem.tags.get(index);
                if (tag.isEmpty()) {
                    continue;
                }
                View voteOption = LayoutInflater
                        .from(activityRef.get())
                        .inflate(LayoutRes.checkbox_radio_button, null);
                RadioButton rb = (RadioButton) voteOption
                        .findViewById(ViewIds.radio_button);
                rb.setText(tag);
                rb.setId(index);
                voteRadioGroup.addView(voteOption);
            }

            // Clears any earlier selection, so a fresh bind starts with no option chosen.
            voteRadioGroup.clearCheck();
        }

        ((Button) headerView.findViewById(ViewIds.voteBtn))
                .setOnClickListener(activityRef.get());
    }

    private void refreshCommentItem(MailThread mailThread) {
        ApiRequests.sendCommentRequest(mailThread, activityRef.get());

        if (commentAdapter != null) {
            // The adapter row refreshed is the one for selectedComment, not the mailThread
            // argument, so selectedComment must be set before this call.
            commentAdapter.refreshItem(selectedComment.commentId);
        }
    }


    // A span whose onClick2 does nothing, so tapping it runs no action.
    public class EmptyClickSpan extends ActionSpan {

        public EmptyClickSpan(int mTag) {
            super(mTag);
        }

        @Override
        public void onClick2(View widget) {
        }
    }

}
