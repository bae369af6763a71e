/*
 * Adapts a list of direct-message conversations for a RecyclerView, with one swipeable row per
 * conversation and an optional load-more footer as the final position. The adapter keeps its own
 * copy of the items, and the showFooter flag decides whether getItemCount adds one extra position.
 * getItemViewType returns 2 for that extra position and 1 for every other, and onCreateViewHolder
 * and onBindViewHolder branch on the same values. Binding fills the preview text and time from the
 * subject or from the first or last comment, depending on Engage.sortOrder. bindActionView then
 * tags each swipe action and routes it to the one shared click listener. Neither setItems nor
 * setShowFooter notifies observers itself.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.FontRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import com.facebook.drawee.generic.RoundingParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held softly, and every use calls contextRef.get() directly, so rows can only be built and
	 * bound while the context is still reachable.
	 */
	private SoftReference<Context> contextRef;
	/**
	 * The adapter's own list; setItems clears and refills it in place rather than replacing the
	 * reference.
	 */
	private ArrayList<FeedItem> items;
	/**
	 * When true, getItemCount reports one extra trailing position, which becomes the footer row.
	 */
	private boolean showFooter = false;
	private LoadMoreListener loadMoreListener;
	private View.OnClickListener clickListener;
	private SwipeMenuRecyclerView recyclerView;
	private View.OnCreateContextMenuListener contextMenuListener;
	private DirectMessagesListView instance;
	/**
	 * Member ids of the row bound most recently; each bind overwrites it, and the same bind reads
	 * it later to choose a single-user or group avatar.
	 */
	private ArrayList<String> groupMembers;
	/**
	 * Built once in the constructor and reused on every pinned row's discard-draft action.
	 */
	Drawable discardIcon;

	/**
	 * Copies the caller's elements into a new list, so the caller's list object is not kept. The
	 * footer starts shown only for a non-empty list, which overrides the earlier assignment: 0
	 * items gives a count of 0, and no footer attaches to fire onLoadMore.
	 */
	public DirectMessagesAdapter(Context context, ArrayList<FeedItem> items, LoadMoreListener moreListener, SwipeMenuRecyclerView recyclerView, View.OnCreateContextMenuListener contextMenuListener, DirectMessagesListView instance, View.OnClickListener listener) {
		contextRef = new SoftReference<>(context);
		this.items = new ArrayList<>();
		this.items.addAll(items);
		showFooter = true;
		this.loadMoreListener = moreListener;
		this.recyclerView = recyclerView;
		this.contextMenuListener = contextMenuListener;
		this.instance = instance;
		if(items.size() == 0){
			showFooter = false;
		}else{
			showFooter = true;
		}
		clickListener = listener;
		// Builds a white 22dp glyph from the regular icon font; this needs the context to still be
		// reachable during construction.
		IconDrawable2.Builder builder2 = new IconDrawable2.Builder(contextRef.get(), '\uf2ed', ResourcesCompat.getFont(contextRef.get(), FontRes.fa_regular_400));

		builder2.color(contextRef.get().getResources().getColor(ColorResources.white));
		builder2.sizeDp(22);
		discardIcon = builder2.build();
	}

	/**
	 * An empty list hides the footer, but a non-empty list never turns it back on; only
	 * setShowFooter does that.
	 */
	public void setItems(ArrayList<FeedItem> items){
		if(items.size() == 0){
			showFooter = false;
		}
		this.items.clear();
		this.items.addAll(items);
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 1 inflates a conversation row; any other type, which here means the 2 from
		// getItemViewType, inflates the footer.
		if(viewType == 1) {
			return new DirectMessageViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.directmessage_item_basic, parent, false));
		}else{
			return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout, parent, false));
		}
	}

	// Asks for the next page when the footer holder is handed in
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Attachment happens again each time the footer scrolls back into view, so onLoadMore can
		// be called more than once per page.
		if(holder instanceof FooterViewHolder && loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		int type = holder.getItemViewType();

		if(type == 1) {
			final DirectMessageViewHolder viewHolder = (DirectMessageViewHolder) holder;

			FeedItem item = null;
			// The bounds check keeps item null for a position past the list, so the item-dependent
			// binding below is skipped.
			if (items != null && position < items.size()){
				item = items.get(position);
				// Each item is cast to GroupChat here and throughout the bind, so the list is
				// expected to hold GroupChat instances only.
				groupMembers = new ArrayList<>(((GroupChat)items.get(position)).memberIds);
			}

			if(item != null) {

				// A non-empty subtitle2 shows the row as "subject: subtitle2", with links made
				// non-clickable. Otherwise the row shows a sender label and message text taken
				// from the item or its comments.
				if (!(((GroupChat) item).subtitle2).isEmpty()) {
					viewHolder.feedText.setText(Html.fromHtml(instance.getString(StringResourceIds.str_subject) + ": " + (((GroupChat) item).subtitle2)));
					viewHolder.feedText.setLinksClickable(false);
					EngageUtils.linkifyText(viewHolder.feedText, instance, false, false);

					// With no comments, the time comes from parentTitle parsed as a long; null or
					// the literal string "null" leaves the time blank.
					if (item.comments == null || item.comments.size() == 0) {
						if (item.parentTitle == null || item.parentTitle.equals("null")) {
							viewHolder.timeText.setText("");
						} else {
							viewHolder.timeText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(item.parentTitle)));
						}
					} else {
						MailThread mailthread = null;
						// When sortOrder equals NTO ignoring case, the first comment is the one
						// previewed; any other order uses the last one.
						if (Engage.sortOrder.equalsIgnoreCase("NTO")) {
							mailthread = item.comments.get(0);
							if (mailthread != null) {
								if (mailthread.key2 == null || mailthread.key2.equals("null") || mailthread.messageId == null) {
									viewHolder.timeText.setText("");
								} else {
									viewHolder.timeText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(mailthread.key2)));
								}
							}
						} else {
							// This check can never be true here, because the outer branch already
							// knows comments is non-null and non-empty.
							if (item.comments.isEmpty()) {
								viewHolder.timeText.setText("");
							} else {
								mailthread = item.comments.get(item.comments.size() - 1);
								if (mailthread != null) {
									if (mailthread.messageId != null) {
										if (mailthread.key2 == null || mailthread.key2.equals("null")) {
											viewHolder.timeText.setText("");
										} else {
											viewHolder.timeText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(mailthread.key2)));
										}
									}
								}
							}
						}
					}
				} else {
					if (item.comments == null || item.comments.size() == 0) {
						// The label is cut to its first word before prefixing, so "first second"
						// becomes "first: text".
						String labels = EngageUtils.unescapeHtmlFully(item.label);
						if (labels == null || labels.equals("null")) {
							labels = "";
						}
						if (labels.length() != 0) {
							if (labels.contains(" ")) {
								labels = labels.substring(0, labels.indexOf(" "));
							}
							// For RICH replies only the text is unescaped and reduced to a plain
							// string, and the label is added as literal text. Otherwise the whole
							// "label: text" string goes through Html.fromHtml.
							if (item.replyText != null && item.replyText.equalsIgnoreCase("RICH")) {
								viewHolder.feedText.setText(labels + ": " + Html.fromHtml(EngageUtils.unescapeHtmlFully(item.text)).toString());
							} else {
								viewHolder.feedText.setText(Html.fromHtml(labels + ": " + item.text));
							}
							viewHolder.feedText.setLinksClickable(false);
						}
						if (item.parentTitle == null || item.parentTitle.equals("null")) {
							viewHolder.timeText.setText("");
						} else {
							viewHolder.timeText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(item.parentTitle)));
						}
					} else {
						// The same comment choice as the subject branch, except that here the
						// chosen comment also supplies the preview. Its messageId gives the label,
						// its title the text and its format the RICH check.
						MailThread mailthread = null;
						if (Engage.sortOrder.equalsIgnoreCase("NTO")) {
							mailthread = item.comments.get(0);
							if (mailthread != null) {
								if (mailthread.key2 == null || mailthread.key2.equals("null") || mailthread.messageId == null) {
									viewHolder.timeText.setText("");
								} else {
									viewHolder.timeText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(mailthread.key2)));
								}
								String labels = EngageUtils.unescapeHtmlFully(mailthread.messageId);
								if (labels == null || labels.equals("null")) {
									labels = "";
								}
								if (labels.length() != 0) {
									if (labels.contains(" ")) {
										labels = labels.substring(0, labels.indexOf(" "));
									}
									if (mailthread.format != null && mailthread.format.equalsIgnoreCase("RICH")) {
										viewHolder.feedText.setText(labels + ": " + Html.fromHtml(EngageUtils.unescapeHtmlFully(mailthread.title)).toString());
									} else {
										viewHolder.feedText.setText(Html.fromHtml(labels + ": " + mailthread.title));
									}
									viewHolder.feedText.setLinksClickable(false);
								}
							} else {
								// A null first comment blanks both texts, so a recycled row shows
								// nothing left over from earlier data.
								viewHolder.feedText.setText("");
								viewHolder.timeText.setText("");
							}
						} else if (item.comments.size() != 0) {
							mailthread = item.comments.get(item.comments.size() - 1);
							if (mailthread != null && mailthread.messageId != null) {
								if (mailthread.key2 == null || mailthread.key2.equals("null")) {
									viewHolder.timeText.setText("");
								} else {
									viewHolder.timeText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(mailthread.key2)));
								}
								String labels = EngageUtils.unescapeHtmlFully(mailthread.messageId);
								if (labels == null || labels.equals("null")) {
									labels = "";
								}
								if (labels.length() != 0) {
									if (labels.contains(" ")) {
										labels = labels.substring(0, labels.indexOf(" "));
									}
									if (mailthread.format != null && mailthread.format.equalsIgnoreCase("RICH")) {
										viewHolder.feedText.setText(labels + ": " + Html.fromHtml(EngageUtils.unescapeHtmlFully(mailthread.title)).toString());
									} else {
										viewHolder.feedText.setText(Html.fromHtml(labels + ": " + mailthread.title));
									}
									viewHolder.feedText.setLinksClickable(false);
								}
							} else {
								viewHolder.feedText.setText("");
								viewHolder.timeText.setText("");
							}
						}
					}
				}


				// Pinned rows hide the other actions and turn the pin slot into a discard-draft
				// action that shows discardIcon instead of the icon-font view.
				if (((GroupChat) item).isPinned2) {
					viewHolder.moreActionView.setVisibility(View.GONE);
					viewHolder.copyLinkView.setVisibility(View.GONE);
					viewHolder.markAsReadView.setVisibility(View.GONE);
					viewHolder.pushImage.setVisibility(View.INVISIBLE);
					viewHolder.bookmarkCategoryImage.setVisibility(View.INVISIBLE);

					// A boolean resource flag swaps the pin slot background for this build
					// variant; without it, the background stays as the recycled view left it.
					if (instance.getResources().getBoolean(BoolRes.isYMCAApp))
						viewHolder.pinItView.setBackgroundResource(ColorResources.pie_c5);

					viewHolder.pinItView.findViewById(ViewIds.pin_it_img).setVisibility(View.VISIBLE);
					viewHolder.pinItView.findViewById(ViewIds.pin_icon_view).setVisibility(View.GONE);
					((ImageView) viewHolder.pinItView.findViewById(ViewIds.pin_it_img)).setImageDrawable(discardIcon);
					((TextView) viewHolder.pinItView.findViewById(ViewIds.pin_it_label)).setText(contextRef.get().getResources().getString(StringResourceIds.str_discard_draft));
					// Passing null options makes the action's tag the plain position.
					bindActionView(viewHolder.pinItView, position, null, null);
				} else {
					// isEditableFlag chooses the mark-as-read label, colour and icon and shows
					// pushImage; otherwise the mark-as-unread set is used and pushImage is hidden.
					if (item.isEditableFlag) {
						viewHolder.pushImage.setVisibility(View.VISIBLE);
						((TextView) viewHolder.markAsReadView.findViewById(ViewIds.mark_as_read_text)).setText(contextRef.get().getString(StringResourceIds.str_mark_as_read));

						viewHolder.markAsReadView.setBackgroundColor(ContextCompat.getColor(contextRef.get(), ColorResources.file_action_more_color));
						((ImageView) viewHolder.markAsReadView.findViewById(ViewIds.mark_as_read_img)).setImageResource(R.drawable.feed_read_icon);
					} else {
						viewHolder.pushImage.setVisibility(View.GONE);
						((TextView) viewHolder.markAsReadView.findViewById(ViewIds.mark_as_read_text)).setText(contextRef.get().getString(StringResourceIds.str_mark_as_unread));
						viewHolder.markAsReadView.setBackgroundColor(ContextCompat.getColor(contextRef.get(), ColorResources.mark_as_unread_color));
						((ImageView) viewHolder.markAsReadView.findViewById(ViewIds.mark_as_read_img)).setImageResource(R.drawable.feed_unread_icon);
					}
					bindActionView(viewHolder.markAsReadView, position, null, null);

					// Copy-link stays hidden without a url; when a url is present, bindActionView
					// makes it visible again, which undoes a hide left on a recycled view.
					if (item.url == null || item.url.length() == 0) {
						viewHolder.copyLinkView.setVisibility(View.GONE);
					} else {
						bindActionView(viewHolder.copyLinkView, position, null, null);
					}

					// Non-pinned rows show the icon-font pin view, reversing the image swap a
					// pinned row may have left on this recycled view.
					viewHolder.pinItView.findViewById(ViewIds.pin_it_img).setVisibility(View.GONE);
					viewHolder.pinItView.findViewById(ViewIds.pin_icon_view).setVisibility(View.VISIBLE);

					if (item.isFlaggedFlag) { // isFlaggedFlag holds the watch state
						((TextAwesome) viewHolder.pinItView.findViewById(ViewIds.pin_icon_view)).setFont("fas");
						((TextView) viewHolder.pinItView.findViewById(ViewIds.pin_it_label)).setText(contextRef.get().getResources().getString(StringResourceIds.str_dm_unwatch_it));
					} else {
						((TextAwesome) viewHolder.pinItView.findViewById(ViewIds.pin_icon_view)).resetFont();
						((TextView) viewHolder.pinItView.findViewById(ViewIds.pin_it_label)).setText(contextRef.get().getResources().getString(StringResourceIds.str_watch));
					}
					viewHolder.bookmarkCategoryImage.setVisibility(View.INVISIBLE);
					// Set on every non-pinned bind, so a background left by a pinned row does not
					// carry over.
					viewHolder.pinItView.setBackgroundResource(ColorResources.file_action_remove_color);
					bindActionView(viewHolder.pinItView, position, null, null);

					// The returned array holds three entries: key 0 is a Boolean telling whether
					// the more action shows, key 1 the option id list and key 2 the link list. The
					// casts below depend on those types, and the context must be a BaseActivity.
					SparseArray<Object> sparseArray = EngageUiUtils.getFeedMenuOptions(item, viewHolder.contentView, (BaseActivity) contextRef.get());
					boolean showMoreAction = (boolean) sparseArray.get(0);
					ArrayList<Integer> optionArrList = (ArrayList<Integer>) sparseArray.get(1);
					List<String> linkList = (List<String>) sparseArray.get(2);
					if (showMoreAction) {
						bindActionView(viewHolder.moreActionView, position, optionArrList, linkList);
					} else {
						viewHolder.moreActionView.setVisibility(View.GONE);
					}
				}

				// The acknowledgement icon shows for typeIndex 4 or secret items, using the
				// highlighted image when isAnonymousFlag is set; any other item hides it but keeps
				// its space.
				if (((item.typeIndex != -1) && (item.typeIndex == 4)) || item.isSecret) {
					viewHolder.ackImage.setVisibility(View.VISIBLE);
					if (item.isAnonymousFlag) {
						viewHolder.ackImage.setImageResource(R.drawable.ack_small_highlight);
					} else {
						viewHolder.ackImage.setImageResource(R.drawable.ack_small);
					}
				} else {
					viewHolder.ackImage.setVisibility(View.INVISIBLE);
				}

				if (((GroupChat) item).isMuted3) {
					viewHolder.muteIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.muteIcon.setVisibility(View.GONE);
				}

				// Shape 2 makes the existing rounding parameters circular; when the hierarchy has
				// no rounding parameters, or for any other shape, rounding is left unchanged.
				int photoShape = EngageUtils.getPhotoShape(contextRef.get());
				if (photoShape == 2) {
					RoundingParams roundingParams = viewHolder.profileImage.getHierarchy().getRoundingParams();
					if (roundingParams != null) {
						roundingParams.setRoundAsCircle(true);
						viewHolder.profileImage.getHierarchy().setRoundingParams(roundingParams);
					}
				}


				// A member list of 0 or 1 is shown as one user. The headline is used as a photo
				// URL only when singleUser exists and hasChanges is false.
				if ((groupMembers.size() == 1) || (groupMembers.size() == 0)) {
					viewHolder.senderName.setText(((GroupChat) item).displayName);
					UserProfile singleUser = ((GroupChat) item).singleUser;
					String profileImage = null;
					if ((singleUser != null) && (!singleUser.hasChanges)) {
						profileImage = singleUser.headline;
					}
					if (!(((GroupChat) item).singleUser == null)) {
						// The placeholder comes from the user, or else from the name text set just
						// above, so setting senderName first matters here.
						viewHolder.profileImage.getHierarchy().setPlaceholderImage(EngageCache.createAvatarDrawable(contextRef.get(), ((GroupChat) item).singleUser));
					} else {
						viewHolder.profileImage.getHierarchy().setPlaceholderImage(EngageCache.createAvatarDrawableFromName(contextRef.get(), viewHolder.senderName.getText().toString()));
					}
					if (profileImage != null && !profileImage.isEmpty()) {
						// Spaces are encoded before parsing, so "a b.png" becomes "a%20b.png". An
						// empty URI clears a photo left by a previous binding.
						profileImage = profileImage.replaceAll(" ", "%20");
						viewHolder.profileImage.setImageURI(Uri.parse(profileImage));
					} else {
						viewHolder.profileImage.setImageURI(Uri.EMPTY);
					}
				} else {
					viewHolder.senderName.setText(((GroupChat) item).displayName);
					// Clearing the URI first keeps a recycled photo from loading over the group
					// icon.
					viewHolder.profileImage.setImageURI("");
					viewHolder.profileImage.setActualImageResource(R.drawable.dm_item_group_icon);
				}
			}

			// Returning false leaves the long press unconsumed, so the platform can go on to the
			// context menu built by the listener set on itemView.
			viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					return false;
				}
			});
			viewHolder.itemView.setOnCreateContextMenuListener(contextMenuListener);

			viewHolder.contentView.setOnClickListener(clickListener);
			// Both views carry the adapter position, which the shared click and context-menu
			// handlers can read back as the row index.
			viewHolder.contentView.setTag(position);
			viewHolder.itemView.setTag(position);
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Clears any long-click listener on the row root before the holder goes back to the pool.
		holder.itemView.setOnLongClickListener(null);
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		// With 10 items and the footer on, the count is 11, and position 10 is the footer.
		if(showFooter) {
			return items.size() + 1;
		}else{
			return items.size();
		}
	}

	@Override
	public int getItemViewType(final int position) {

		super.getItemViewType(position);
		// Only the index equal to items.size() is the footer, and only while showFooter is set;
		// every other position is a conversation row.
		if (showFooter && items.size() == position) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Caches the footer layout's container, label and progress bar, looked up once when the footer
	 * is inflated.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {
		View listLayout;
		TextView footerText;
		ProgressBar progressBar;

		public FooterViewHolder(View v) {
			super(v);
			listLayout = v.findViewById(ViewIds.old_feeds_list_layout_id);
			footerText = (TextView) v.findViewById(ViewIds.old_feeds_id);
			progressBar = (ProgressBar) v.findViewById(ViewIds.old_feeds_footer_progressbar);
		}
	}

	/**
	 * Caches each row view once per inflated layout so binding avoids repeated lookups; the
	 * bookmark image starts invisible.
	 */
	public class DirectMessageViewHolder extends RecyclerView.ViewHolder {
		private View contentView;
		private TextView senderName;
		private TextView feedText;
		private SimpleDraweeView profileImage;
		private TextView timeText;
		private ImageView ackImage;
		private View pushImage;
		private View markAsReadView;
		private View copyLinkView;
		private View pinItView;
		private View moreActionView;
		private TextAwesome muteIcon;
		private View bookmarkCategoryImage;
		public DirectMessageViewHolder(View itemView) {
			super(itemView);
			contentView = itemView.findViewById(ViewIds.smContentView);
			senderName = (TextView) itemView.findViewById(ViewIds.send_name_txt);
			feedText = (TextView) itemView.findViewById(ViewIds.feed_txt);
			profileImage = (SimpleDraweeView) itemView.findViewById(ViewIds.profile_img);
			timeText = (TextView) itemView.findViewById(ViewIds.msg_time_txt);
			ackImage = (ImageView) itemView.findViewById(ViewIds.ack_img);
			pushImage = itemView.findViewById(ViewIds.push_img);
			markAsReadView = itemView.findViewById(ViewIds.mark_as_read);
			copyLinkView = itemView.findViewById(ViewIds.copy_link);
			pinItView = itemView.findViewById(ViewIds.pin_it);
			moreActionView = itemView.findViewById(ViewIds.more_action);
			muteIcon = (TextAwesome) itemView.findViewById(ViewIds.muteIcon);
			bookmarkCategoryImage = itemView.findViewById(ViewIds.bookmark_category_img);
			bookmarkCategoryImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Makes the action visible and attaches the shared click listener. Without options the tag is
	 * the position alone; with options it is a map with keys pos, optionList and feedLink, for
	 * example {pos=3, optionList=[...], feedLink=[...]}. The listener can tell the two cases apart
	 * by the tag's type.
	 */
	private void bindActionView(View menuActionView, int position, ArrayList<Integer> optionArrayList, List<String> linkList) {
		menuActionView.setVisibility(View.VISIBLE);
		if (optionArrayList == null) {
			menuActionView.setTag(position);
		} else {
			HashMap<String, Object> previewMap = new HashMap<>();
			previewMap.put("pos", position);
			previewMap.put("optionList", optionArrayList);
			previewMap.put("feedLink", linkList);
			menuActionView.setTag(previewMap);
		}
		menuActionView.setOnClickListener(clickListener);
	}


}
