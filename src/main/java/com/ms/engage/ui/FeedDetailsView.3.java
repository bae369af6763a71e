package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.SuggestionSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ms.engage.ColorResources;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.mention.MentionListener;
import com.ms.engage.widget.piechart.ChartSlice;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;
import app.network.Interceptor2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class FeedDetailsView extends ActivityBase implements View.OnClickListener,
		DialogInterface.OnCancelListener, View.OnFocusChangeListener, MapResultCallback, InitCallback,
		ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener, PieChartListener, LoadMoreListener,
		MentionListener, ReactionView.OnReactionListener {

	private EmptyRecyclerView recyclerView;
	private View headerView;
	private CommentAdapter commentAdapter;
	public FeedItem feedItem;
	private int feedPosition;
	private boolean archiveFlag = false;

	private Dialog dialog3;
	private ArrowPopupWindow bottomSheetDialog;
	private boolean canFlag = false;

	private boolean canManage;
	private boolean isDetailsLoaded = false;
	// get() returns null once the activity is collected, yet the callers here use it without a
	// check.
	WeakReference<FeedDetailsView> activityRef;
	private final ArrayList<Integer> menuItemIds = new ArrayList<>();
	private boolean firstReaction;

	// Span that only colours the text; clicking it does nothing.
	public class EmptyClickSpan extends SpanItem {
		public EmptyClickSpan(int color) {
			super(color);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	private void bindQuizView() {
		if (feedItem != null) {
			if (feedItem.kindCode != null && (feedItem.kindCode.equalsIgnoreCase("QZ") ||
					feedItem.kindCode.equalsIgnoreCase("SU"))) {

				// quizKindStr fills the %s in the quiz labels; its lowercase form is used
				// mid-sentence.
				String quizKindStr = isPasscodeExpired(feedItem.kindCode);
				// Managers do not get the list made visible here.
				if (!canManage) {
					recyclerView.setVisibility(View.VISIBLE);
				}
				LinearLayout quizTextsLayout = (LinearLayout) headerView.findViewById(ViewIds.quiz_type_layout);
				if (canManage || feedItem.isFlagged || feedItem.isMuted) {
					quizTextsLayout.setVisibility(View.VISIBLE);
					if (feedItem.isFlagged) {
						((TextView) quizTextsLayout.findViewById(ViewIds.quiz_text1)).setText(StringResourceIds.mandatory_quiz);
						quizTextsLayout.findViewById(ViewIds.quiz_text1).setVisibility(View.VISIBLE);
					} else {
						quizTextsLayout.findViewById(ViewIds.quiz_text1).setVisibility(View.GONE);
					}
					if (canManage) {
						((TextView) quizTextsLayout.findViewById(ViewIds.quiz_text2)).setText(String.format(activityRef.get().getString(StringResourceIds.test_quiz), quizKindStr));
						quizTextsLayout.findViewById(ViewIds.quiz_text2).setVisibility(View.VISIBLE);
					} else {
						quizTextsLayout.findViewById(ViewIds.quiz_text2).setVisibility(View.GONE);
					}
					// The third label shows only for typeIndex 20 items that are muted.
					if (feedItem.typeIndex == 20 && feedItem.isMuted) {
						quizTextsLayout.findViewById(ViewIds.quiz_text3).setVisibility(View.VISIBLE);
					} else {
						quizTextsLayout.findViewById(ViewIds.quiz_text3).setVisibility(View.GONE);
					}
				} else {
					quizTextsLayout.setVisibility(View.GONE);
				}

				TextView quizCntTextView = (TextView) headerView.findViewById(ViewIds.quiz_question_count_view);
				TextView quizActionBtn = (TextView) headerView.findViewById(ViewIds.quiz_action_button);

				if (feedItem.sharedCount != 0) {
					quizCntTextView.setVisibility(View.VISIBLE);
					// Example: 1 gives "1" with the singular label, 5 gives "5" with the plural
					// one.
					quizCntTextView.setText(feedItem.sharedCount + " " + (feedItem.sharedCount == 1 ? getString(StringResourceIds.str_question) : getString(StringResourceIds.str_questions)));
				} else {
					quizCntTextView.setVisibility(View.GONE);
				}

				int status = -1;
				// Branch order matters: selectedOptionIndex -1 means not started (status 1), 0
				// means in progress (status 2), and 1 on a quiz means finished (status 3). The
				// poster's own item shows no button unless canManage or typeIndex is 20.
				if (feedItem.isPromoted && feedItem.selectedOptionIndex == -1 && (canManage || feedItem.typeIndex == 20 || !feedItem.fromId.equals(Engage.userId))) {
					quizActionBtn.setVisibility(View.VISIBLE);
					quizActionBtn.setText(String.format(getString(StringResourceIds.start_quiz), quizKindStr));
					quizActionBtn.setBackgroundColor(getResources().getColor(ColorResources.theme_color));
					quizActionBtn.setTextColor(getResources().getColor(ColorResources.white));
					quizActionBtn.setOnClickListener(v -> openQuizActivity(v, false, feedItem.kindCode));

					// openQuizActivity casts this tag to String and sends it as quizFeedID.
					quizActionBtn.setTag(feedItem.feedId);
					PressFeedback.enable(quizActionBtn);
					status = 1;
				} else if (feedItem.isPromoted && feedItem.selectedOptionIndex == 0 && (canManage || feedItem.typeIndex == 20 || !feedItem.fromId.equals(Engage.userId))) {
					quizActionBtn.setVisibility(View.VISIBLE);
					quizActionBtn.setOnClickListener(v -> openQuizActivity(v, false, feedItem.kindCode));
					quizActionBtn.setTag(feedItem.feedId);
					quizActionBtn.setBackgroundColor(getResources().getColor(ColorResources.theme_color));
					quizActionBtn.setTextColor(getResources().getColor(ColorResources.white));
					quizActionBtn.setText(String.format(getString(StringResourceIds.str_resume_quiz), quizKindStr));
					PressFeedback.enable(quizActionBtn);
					status = 2;
				} else if (feedItem.kindCode.equals("QZ") && feedItem.selectedOptionIndex == 1 && (canManage || !feedItem.fromId.equals(Engage.userId))) {
					quizActionBtn.setVisibility(View.VISIBLE);
					quizActionBtn.setText(StringResourceIds.view_my_result);
					quizActionBtn.setBackground(getResources().getDrawable(DrawableRes.quiz_feed_result_bg));
					quizActionBtn.setTextColor(getResources().getColor(ColorResources.theme_color));
					quizActionBtn.setOnClickListener(v -> openQuizActivity(v, true, feedItem.kindCode));
					quizActionBtn.setTag(feedItem.feedId);
					PressFeedback.enable(quizActionBtn);
					status = 3;
				} else {
					quizActionBtn.setVisibility(View.GONE);
					status = -1;
				}

				LinearLayout endLayout = (LinearLayout) headerView.findViewById(ViewIds.quiz_desc_layout);
				boolean isVisible = false;
				if (feedItem.endRemark != null && !feedItem.endRemark.isEmpty()) {
					endLayout.findViewById(ViewIds.quiz_desc_text).setVisibility(View.VISIBLE);
					((TextView) endLayout.findViewById(ViewIds.quiz_desc_text)).setText(Html.fromHtml(feedItem.endRemark));
					isVisible = true;

				} else {
					endLayout.findViewById(ViewIds.quiz_desc_text).setVisibility(View.GONE);
				}
				String endDateValue = "";
				String kindText = quizKindStr.toLowerCase();
				String dateString="";
				// isLiked holds the end time as a decimal number for Long.parseLong. A non-numeric
				// value throws.
				if (feedItem.isMuted2 && feedItem.isLiked != null && !feedItem.isLiked.isEmpty()) {
					endLayout.findViewById(ViewIds.quiz_end_date_text).setVisibility(View.VISIBLE);
					if (!feedItem.isPromoted) {
						//closed state
						dateString = "<font color='0xff1d1d'>" + String.format("<i>" + getString(StringResourceIds.quiz_closed), kindText) + "</i></font>";
					} else {
						//opened state
						dateString = String.format("<i>" + getString(StringResourceIds.quiz_closes), quizKindStr) + "</i> " + DateTimeUtils.formatFullDateTime(Long.parseLong(feedItem.isLiked));
					}
					endDateValue = dateString;
					((TextView) endLayout.findViewById(ViewIds.quiz_end_date_text)).setText(Html.fromHtml(endDateValue));
					isVisible = true;

				} else {
					// An unpromoted item shows the closed text even when no end date is set.
					if (feedItem.isPromoted) {
						endLayout.findViewById(ViewIds.quiz_end_date_text).setVisibility(View.GONE);
					} else {
						//if not opened, always show closed date

						endLayout.findViewById(ViewIds.quiz_end_date_text).setVisibility(View.VISIBLE);
						dateString = "<font color='0xff1d1d'>" + String.format("<i>" + getString(StringResourceIds.quiz_closed), kindText) + "</i></font>";

						endDateValue = dateString;
						((TextView) endLayout.findViewById(ViewIds.quiz_end_date_text)).setText(Html.fromHtml(endDateValue));
						isVisible = true;
					}

				}
				String statusStr = "";
				// The status line is built only when a button is shown. Status 1 also requires
				// selectedOptionIndex -1.
				if (quizActionBtn.getVisibility() == View.VISIBLE) {
					endLayout.findViewById(ViewIds.quiz_status_text).setVisibility(View.VISIBLE);
					statusStr += "<i>" + getString(StringResourceIds.str_your_status) + " ";
					if (feedItem.selectedOptionIndex == -1 && status == 1) {
						statusStr += getString(StringResourceIds.str_not_yet_taken) + (kindText) + "</i>";
					} else if (status == 2) {
						// Example: likedCount 3 and sharedCount 10 give "3/10" followed by the
						// answered label.
						statusStr += feedItem.likedCount + "/" + feedItem.sharedCount + " " + getString(StringResourceIds.str_questions_answered) + "</i>";

					} else if (status == 3) {
						if (feedItem.pinnedText != null && !feedItem.pinnedText.isEmpty()) {
							statusStr += getString(StringResourceIds.str_you_took) + " " + (kindText) + " " + getString(StringResourceIds.str_on) + " " + DateTimeUtils.formatFullDateTime(Long.parseLong(feedItem.pinnedText)) + "</i>";
						}

					}
					((TextView) endLayout.findViewById(ViewIds.quiz_status_text)).setText(Html.fromHtml(statusStr));
					isVisible = true;
				} else {
					endLayout.findViewById(ViewIds.quiz_status_text).setVisibility(View.GONE);
				}
				// A finished survey never shows the action button, since status 3 needs "QZ". So
				// statusStr is still empty here and this branch builds the whole status line.
				if (feedItem.kindCode.equals("SU") && feedItem.selectedOptionIndex == 1) {
					endLayout.findViewById(ViewIds.quiz_status_text).setVisibility(View.VISIBLE);
					statusStr += "<i>" + getString(StringResourceIds.str_your_status) + " ";
					if (feedItem.pinnedText != null && !feedItem.pinnedText.isEmpty()) {
						statusStr += getString(StringResourceIds.str_you_took) + " " + (kindText) + " " + getString(StringResourceIds.str_on) + " " + DateTimeUtils.formatFullDateTime(Long.parseLong(feedItem.pinnedText)) + "</i>";
					}

					((TextView) endLayout.findViewById(ViewIds.quiz_status_text)).setText(Html.fromHtml(statusStr));
					isVisible = true;
				}

				// The end layout appears only if at least one of its texts was shown above.
				if (isVisible) {
					endLayout.setVisibility(View.VISIBLE);
				} else {
					endLayout.setVisibility(View.GONE);
				}
				RelativeLayout playersLayout = (RelativeLayout) headerView.findViewById(ViewIds.quiz_players_layout);
				// pendingIds must be non-null; when it is empty the players row is hidden.
				if (!feedItem.pendingIds.isEmpty()) {
					playersLayout.setVisibility(View.VISIBLE);

					String namesString = "";
					if (feedItem.isMuted) {

						// The count adds the shown names to the numeric answerText. Two ids plus
						// "5" give "7" with the plural label. A non-numeric answerText makes
						// parseInt throw.
						int cnt = feedItem.pendingIds.size();
						if (feedItem.answerText != null && !feedItem.answerText.isEmpty()) {

							cnt += Integer.parseInt(feedItem.answerText);
						}
						if (cnt == 1) {
							namesString = "<b>" + cnt + " " + getString(StringResourceIds.str_user) + "</b>" + " " + getString(StringResourceIds.str_has_taken) + " " + (kindText);
						} else {
							namesString = "<b>" + cnt + " " + getString(StringResourceIds.str_users) + "</b>" + " " + getString(StringResourceIds.str_have_taken) + " " + (kindText);
						}
					} else {
						// Names are joined with ", " and followed by the count of others from
						// answerText. "0" or an empty value adds no count.
						StringBuilder names = new StringBuilder("<b>" + TextUtils.join(", ", feedItem.pendingIds) + "</b>");
						if (!feedItem.answerText.isEmpty() && !feedItem.answerText.equals("0")) {
							names.append(" ").append(getString(StringResourceIds.str_and)).append("<b>").append(" ").append(feedItem.answerText);
							names.append(feedItem.answerText.equals("1") ? " " + getString(StringResourceIds.other).toLowerCase() : " " + getString(StringResourceIds.others)).append("</b>").append(" ").append(getString(StringResourceIds.str_has_taken)).append(" ");
						} else {
							names.append(" ").append(feedItem.pendingIds.size() == 1 ? getString(StringResourceIds.str_has_taken) : getString(StringResourceIds.str_have_taken)).append(" ");
						}
						names.append(kindText);
						namesString = names.toString();
						// Only the named form opens the player list; the muted count form has no
						// click action.
						playersLayout.setTag(feedItem.feedId);
						playersLayout.setOnClickListener(v -> openQuizPlayer(v, feedItem.kindCode));
					}
					((TextView) playersLayout.findViewById(ViewIds.quiz_players_txt)).setText(Html.fromHtml(namesString));

				} else {
					playersLayout.setVisibility(View.GONE);
				}
			}

		}
	}

	// The request goes through the activity, which serves as both Interceptor2 and Context.
	private void openGalleryPicker() {
		ApiRequests.archiveDirectMessage((Interceptor2) activityRef.get(), feedItem, (Context) activityRef.get());

	}

	private void bindReactions() {

		headerView.findViewById(ViewIds.like_count_layout).setVisibility(View.GONE);
		headerView.findViewById(ViewIds.like_icon_view).setVisibility(View.VISIBLE);
		headerView.findViewById(ViewIds.like_btn).setVisibility(View.VISIBLE);
		headerView.findViewById(ViewIds.like_btn).setOnClickListener(activityRef.get());
		// The six counts map to icons: count to like, replyCount to haha, likeCount to yay,
		// viewCount to wow, listId to superlike and pageIndex to sad. All six zero hides the
		// holder.
		if (feedItem.count == 0 && feedItem.listId == 0 && feedItem.replyCount == 0
				&& feedItem.likeCount == 0 && feedItem.viewCount == 0
				&& feedItem.pageIndex == 0
		) {
			headerView.findViewById(ViewIds.reaction_view_holder).setVisibility(View.GONE);
		} else {
			// Reset so the first visible icon in the like, haha, yay, wow, superlike, sad order
			// gets no margin. With like 0, haha 2 and wow 1, haha gets margin 0 and wow gets -20.
			firstReaction = false;
			headerView.findViewById(ViewIds.reaction_view_holder).setVisibility(View.VISIBLE);
			headerView.findViewById(ViewIds.feed_status_reaction_layout).setVisibility(View.VISIBLE);
			bindReactionCount(feedItem.count,
					headerView.findViewById(ViewIds.reaction_like_img));
			bindReactionCount(feedItem.replyCount,
					headerView.findViewById(ViewIds.reaction_haha_img));
			bindReactionCount(feedItem.likeCount,
					headerView.findViewById(ViewIds.reaction_yay_img));
			bindReactionCount(feedItem.viewCount,
					headerView.findViewById(ViewIds.reaction_wow_img));
			bindReactionCount(feedItem.listId,
					headerView.findViewById(ViewIds.reaction_superlike_img));
			bindReactionCount(feedItem.pageIndex,
					headerView.findViewById(ViewIds.reaction_sad_img));

			// The total is the sum of all six counts. For example, 2+1+0+0+0+4 shows 7, formatted
			// by EngageUtils.formatCount.
			int reactionCount = feedItem.count + feedItem.listId + feedItem.pageIndex + feedItem.viewCount + feedItem.likeCount + feedItem.replyCount;
			final TextView reactionCountTextView = (TextView) headerView.findViewById(ViewIds.reaction_count_total);
			reactionCountTextView.setOnClickListener(activityRef.get());
			reactionCountTextView.setText(EngageUtils.formatCount(reactionCount));
		}

	}

	// A Spannable is edited in place, so the caller's object loses its spans. Any other Spanned is
	// copied first, and a plain string is returned as is.
	private CharSequence removeSuggestionSpans(CharSequence text) {
		if (text instanceof Spanned) {
			Spannable spannable;
			if (text instanceof Spannable) {
				spannable = (Spannable) text;
			} else {
				spannable = new SpannableString(text);
				text = spannable;
			}
			SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
			for (SuggestionSpan remove : spans) {
				spannable.removeSpan(remove);
			}
		}
		return text;
	}


	// A zero or negative count hides the icon. The cast needs the icon to sit in a LinearLayout.
	private void bindReactionCount(int reactionCount, View reactionView) {
		if (reactionCount > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reactionView.getLayoutParams();
			// Every shown icon after the first overlaps the previous one.
			if (!firstReaction) {
				params.setMargins(0, 0, 0, 0);
				firstReaction = true;
			} else {
				// -20 is in pixels, so the overlap varies with screen density.
				params.setMargins(-20, 0, 0, 0);
			}
			reactionView.setVisibility(View.VISIBLE);
			reactionView.setOnClickListener(activityRef.get());
			reactionView.setLayoutParams(params);

		} else {
			reactionView.setVisibility(View.GONE);
		}
	}

	// The tag must be a HashMap with "type" set to "do" or "undo". A null "feed" means the action
	// targets the "comment" MailThread.
	private void handleFeedTagAction(View v, String level) {
		HashMap<String, Object> params = (HashMap<String, Object>) v.getTag();
		FeedItem feedItem = (FeedItem) params.get("feed");
		String action = (String) params.get("type");
		MailThread reply = (MailThread) params.get("comment");
		// The popup is dismissed before the request, whatever the action.
		bottomSheetDialog.dismiss();
		if (action.equalsIgnoreCase("do")) {
			if (feedItem != null)
				handleFeedAction(feedItem, level);
			else
				ApiRequests.applyCommentReaction(reply, (Interceptor2) activityRef.get(), level);
		} else if (action.equalsIgnoreCase("undo")) {

			if (feedItem != null)
				shareFeed(feedItem, level);
			else
				ApiRequests.reactToComment(reply, (Interceptor2) activityRef.get(), level);

		}
		// A feed action rebinds the like controls; a comment action refreshes the comment list.
		if (feedItem != null) {
			bindLikeControls(feedItem.kindCode);
		} else {
			if (commentAdapter != null) {
				uploadProfileImage();
				commentAdapter.refreshList();
			}
		}
	}

	// Nested scrolling is off so the options scroll with the outer list. The activity receives the
	// option callbacks.
	private void bindPollOptions(View v, ArrayList<ChartSlice> optValues) {
		RecyclerView optionsRecyclerView = (RecyclerView) v.findViewById(ViewIds.optionsRecycler);
		optionsRecyclerView.setVisibility(View.VISIBLE);
		optionsRecyclerView.setNestedScrollingEnabled(false);
		optionsRecyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
		PollOptionAdapter pollOptionAdapter = new PollOptionAdapter(activityRef.get(), optValues, activityRef.get());
		optionsRecyclerView.setAdapter(pollOptionAdapter);

	}

	// The result returns under request code 4000. isUserReturn is set before the screen leaves.
	private void openQuizActivity(View v, boolean isResultChart, String pollKind) {
		String feedItem = (String) v.getTag();
		Intent intent;
		if (pollKind.equals("QZ")) {
			intent = new Intent(activityRef.get(), QuizActivity.class);
		} else {
			intent = new Intent(activityRef.get(), SurveyActivity.class);
		}
		intent.putExtra("quizFeedID", feedItem);
		intent.putExtra("showResults", isResultChart);
		isUserReturn = true;

		startActivityForResult(intent, 4000);
	}


	// Unknown or unmatched codes hide the view. "E" shows only when canFlag is false, and "P" and
	// "G" share one icon. icon must be non-null.
	private void setFeedTypeIcon(ImageView imageView, String icon) {
		imageView.setVisibility(View.VISIBLE);
		int resId;
		if (icon.equals("B")) {
			resId = DrawableRes.gifts;
		} else if (icon.equals("K")) {
			resId = DrawableRes.poke;
		} else if (icon.equals("I")) {
			resId = DrawableRes.idea;
		} else if (icon.equals("E") && !canFlag) {
			resId = DrawableRes.award;
		} else if (icon.equals("O")) {
			resId = DrawableRes.poll;
		} else if (icon.equals("T")) {
			resId = DrawableRes.task;
		} else if (icon.equals("P")) {
			resId = DrawableRes.post;
		} else if (icon.equals("Q")) {
			resId = DrawableRes.question;
		} else if (icon.equals("G")) {
			resId = DrawableRes.post;
		} else if (icon.equals("M")) {
			resId = DrawableRes.release;
		} else if (icon.equals("W")) {
			resId = DrawableRes.wiki;
		} else if (icon.equals("V")) {
			resId = DrawableRes.event;
		} else if (icon.equals("S")) {
			resId = DrawableRes.idea_camp;
		} else if (icon.equals("TR")) {
			resId = DrawableRes.tracker;
		}else if (icon.equals("C")) {
			resId = DrawableRes.page_feed_icon;
		} else {
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setImageResource(resId);
	}
}
