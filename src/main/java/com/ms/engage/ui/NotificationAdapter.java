/*
 * Lists notification Contact objects in a RecyclerView, with an optional trailing footer row used
 * to page in older entries. When the footer is attached, loadMoreListener is asked for more unless
 * loadingMore is set. When the footer is bound, a delayed task drops it once the last item is
 * fully visible. Each row may offer a clear button for certain groupName codes, which removes the
 * contact from EngageCache and may restore the host screen. Rows may also offer mark-read, delete
 * (removes the row locally, then sends a request), or accept and reject buttons for join requests.
 * The items list is the caller's own list, which this adapter mutates in place.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.FontRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.Contact;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Interceptor2;

import com.facebook.drawee.generic.RoundingParams;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;

	/**
	 * This is the list passed to the constructor, not a copy. setItems refills it in place without
	 * notifying, so the caller must refresh.
	 */
	final ArrayList<Contact> items;

	private boolean hasFooter;
	private final EmptyRecyclerView recyclerView;
	private final Activity activity;
	private final SoftReference<Context> contextRef;
	private final WeakReference<Activity> activityRef;

	private final Drawable deleteDrawable;
	private final LoadMoreListener loadMoreListener;

	/**
	 * When true, the next footer attach skips loading and clears the flag. Delete clicks and
	 * setLoading set it. For example, a delete sets it, and the footer that then scrolls into view
	 * does not request a page.
	 */
	private boolean loadingMore;

	private boolean showDeleteButtons = false;

	public NotificationAdapter(Activity activity, Context context, ArrayList<Contact> items, LoadMoreListener onLoadMoreListener, EmptyRecyclerView recyclerView) {

		this.contextRef = new SoftReference<>(context);
		this.activity = activity;
		this.activityRef = new WeakReference<>(activity);
		this.items = items;
		this.loadMoreListener = onLoadMoreListener;
		this.recyclerView = recyclerView;

		// Built once from a font glyph, in white at 22dp, and shared by every row holder's delete
		// image.
		IconDrawable2.Builder builder = new IconDrawable2.Builder(context, (char) 0xf2ed, ResourcesCompat.getFont(context, FontRes.fa_regular_400));
		builder.color(context.getResources().getColor(ColorResources.white));
		builder.sizeDp(22);
		deleteDrawable = builder.build();
	}



	public void setItems(ArrayList<Contact> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	/**
	 * Hides the given view.
	 */

	private void hideView(ImageView view) {
		view.setVisibility(View.GONE);
	}


	/**
	 * Sets the click listener that removes the notification at the given position.
	 */

	private void setDeleteListener(ImageView deleteIcon, Contact contact, int position) {

		// The click handler captures the contact and the position from bind time. It removes the
		// contact from the cache first, then removes the row at that position from this list and
		// refreshes.
		deleteIcon.setOnClickListener(view -> {

			if (contact != null) {

				EngageCache.getInstance().removeContact(contact, contextRef.get());

				items.remove(position);
				notifyItemRemoved(position);
				notifyItemRangeChanged(position, getItemCount());
				notifyDataSetChanged();

				// Restore the screen state once both notification lists are empty
				if((EngageCache.notificationContacts == null || EngageCache.notificationContacts.isEmpty()) && (EngageCache.pendingContacts == null || EngageCache.pendingContacts.isEmpty())){
					// Only a host screen of this type is asked to restore its state.
					if(activity instanceof NotificationCombinationScreen){
						((NotificationCombinationScreen) activity).restoreOcState();
					}
				}

				// Notify the callback once the notification list is empty
				if ((EngageCache.notificationContacts == null || EngageCache.notificationContacts.isEmpty()) && EngageCache.viewCallback != null) {
					EngageCache.viewCallback.onNotificationRefresh();
				}
			}
		});
	}

	private void bindBadges(LinearLayout container, Contact contact) {

		// The container is hidden unless the contact is primary or favorite. When both apply, both
		// badges show and the second gets a 10dp left margin; when only favorite applies, its
		// margin is 0.
		if (!(contact.primary || contact.favorite)) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
			if (contact.primary) {
				container.findViewById(ViewIds.announcementTxt).setVisibility(View.VISIBLE);
			} else {
				container.findViewById(ViewIds.announcementTxt).setVisibility(View.GONE);
			}

			if (contact.favorite) {
				container.findViewById(ViewIds.mustReadTxt).setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams)container.findViewById(ViewIds.mustReadTxt).getLayoutParams()).setMargins(contact.primary ? EngageUiUtils.dpToPx(contextRef.get(), 10.0F) : 0, 0, 0, 0);
			} else {
				container.findViewById(ViewIds.mustReadTxt).setVisibility(View.GONE);
			}
		}
	}


	private void bindText(TextView textView, Contact contact) {

		if (contact != null) {

			// displayName is parsed as HTML, and links in the result are made clickable.
			textView.setText(Html.fromHtml(contact.displayName));
			EngageUtils.linkifyText(textView, activityRef.get(), false, false);
		}
	}

	private void bindImage(SimpleDraweeView imageView, Contact contact) {
		if (contact == null) return;

		try {

			Uri uri;

			// A contact with no groupName is drawn as a person looked up by contact.type. If that
			// colleague is not cached, a minimal profile is built from jobTitle and value and
			// cached. hasChanges is set from the default-image check after caching.
			if (contact.groupName == null || contact.groupName.isEmpty()) {

				UserProfile userProfile = ColleagueCache.getColleague(contact.type);

				if (userProfile == null) {


					userProfile = new UserProfile(contact.type, contact.jobTitle);
					userProfile.accountType = 1;
					userProfile.subtitle = "";
					userProfile.namePrefix = "";
					userProfile.headline = contact.value;
					userProfile.avatar = null;

					ColleagueCache.cacheColleague(userProfile);
					userProfile.hasChanges = EngageUtils.isDefaultImagePath(userProfile.headline);
				}

				imageView.setVisibility(View.VISIBLE);

				// Circular cropping applies only when the photo shape setting is 2 and the
				// hierarchy already has rounding params.
				if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
					RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
					if (roundingParams != null) {
						roundingParams.setRoundAsCircle(true);
						imageView.getHierarchy().setRoundingParams(roundingParams);
					}
				}

				imageView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), userProfile));

				// When hasChanges is set, an empty URI is used so the placeholder avatar shows.
				// Otherwise spaces in value are encoded, so "a b.png" becomes "a%20b.png".
				if (userProfile.hasChanges) uri = Uri.EMPTY;
				else uri = contact.value != null ? Uri.parse(contact.value.replaceAll(" ", "%20")) : Uri.EMPTY;

			} else {

				imageView.setVisibility(View.VISIBLE);

				if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
					RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
					if (roundingParams != null) {
						roundingParams.setRoundAsCircle(true);
						imageView.getHierarchy().setRoundingParams(roundingParams);
					}
				}

				// In the group branch, the placeholder comes from jobTitle when it is present, and
				// otherwise from the blank profile drawable.
				if (contact.jobTitle != null && !contact.jobTitle.isEmpty()) {
					imageView.getHierarchy().setPlaceholderImage(EngageCache.getAvatarDrawable(contextRef.get(), contact.jobTitle));
				} else {
					imageView.getHierarchy().setPlaceholderImage(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.blank_profile));
				}

				if (contact.value != null) {

					uri = EngageUtils.isDefaultImagePath(contact.value) ? Uri.EMPTY : Uri.parse(contact.value.replaceAll(" ", "%20"));

				} else uri = Uri.EMPTY;
			}

			imageView.setImageURI(uri);

		} catch (Exception e) {
			// Any failure is only logged, and the view keeps whatever it was showing.
			Log.d("CommentListAdapter", "Exception in processing view", e);
		}
	}

	private void bindTime(TextView timeText, Contact contact) {

		if (contact != null) {

			long source;

			try {
				// source is expected to be milliseconds. A null or unparsable value falls back to
				// the current time.
				source = Long.parseLong(contact.source);
			} catch (Exception e) {
				source = System.currentTimeMillis();
			}

			timeText.setText(DateTimeUtils.getShortRelativeTime(source));
		}
	}

	/**
	 * Inserts a notification at the given index.
	 */

	void insertItem(Contact item, int index) {

		// index must lie between 0 and the list size. Only the insertion is notified.
		items.add(index, item);
		notifyItemInserted(index);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == TYPE_ITEM) {

			return new NotificationViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.notifications_item_basic_menu, parent, false));
		} else {
			return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout, parent, false));
		}
	}

	@Override
	public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		// Attaching the footer means the list has scrolled to its end, so the next page is
		// requested unless loadingMore is set.
		if (holder instanceof FooterViewHolder) {
			if (loadMoreListener != null && !loadingMore)
				loadMoreListener.onLoadMore();
			else {
				loadingMore = false;
			}
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		if (holder.getItemViewType() == TYPE_ITEM) {

			final NotificationViewHolder mHolder = (NotificationViewHolder) holder;
			final Contact item = items.get(position);

			// Recycled rows start with the clear button hidden and the message limited to two
			// lines before binding.
			mHolder.clearButton.setVisibility(View.GONE);
			mHolder.messageText.setMaxLines(2);

			bindText(mHolder.messageText, item);
			bindTime(mHolder.timeText, item);

			hideView(mHolder.presenceIcon);

			bindImage(mHolder.profileImage, item);
			bindBadges(mHolder.announcementLayout, item);

			mHolder.itemView.setOnClickListener(view -> EngageUtils.openNotification(item, activity));

			// Notifications whose groupName is one of these four codes get the clear button
			// instead of delete and mark-read.
			boolean deleteFlag = item.groupName != null
					&& (item.groupName.equals("B")
					|| item.groupName.equals("WA")
					|| item.groupName.equals("H")
					|| item.groupName.equals("D"));
			// hidden controls both mark-read and the unread marker: a hidden item shows neither.
			if (deleteFlag || item.hidden) {
				mHolder.deleteButton.setVisibility(View.GONE);
				mHolder.markReadButton.setVisibility(View.GONE);
			} else {
				mHolder.deleteButton.setVisibility(View.GONE);
				mHolder.markReadButton.setVisibility(View.VISIBLE);

				mHolder.markReadButton.setOnClickListener(v -> {
					if (EngageUtils.isNetworkConnected(activity)) {
						// The request is sent only with a network connection. The activity must
						// implement Interceptor2, or the cast fails.
						ApiRequests.markNotificationsRead((Interceptor2) activity, item.uniqueId, false);
					}
				});
			}

			if (!item.hidden) {
				mHolder.unreadMarker.setVisibility(View.VISIBLE);
			} else {
				mHolder.unreadMarker.setVisibility(View.GONE);
			}

			if (deleteFlag) {
				mHolder.clearButton.setVisibility(View.VISIBLE);
				setDeleteListener(mHolder.clearButton, item, position);
			} else {
				mHolder.clearButton.setVisibility(View.GONE);
			}

			// The "type" property picks join-request rows. With an empty nickname they show accept
			// and reject buttons tagged with the contact and handled by the activity, which must
			// be a View.OnClickListener. Otherwise the nickname is shown as info text.
			String type = (String) item.properties.get("type");

			if (type != null && type.equals(AppConstants.notifJrCode)) {
				if (item.nickname.isEmpty()) {
					mHolder.itemView.findViewById(ViewIds.team_join_layout).setVisibility(View.VISIBLE);
					mHolder.acceptButton.setTag(item);
					mHolder.rejectButton.setTag(item);

					PressFeedback.enable(mHolder.acceptButton);
					PressFeedback.enable(mHolder.rejectButton);
					mHolder.acceptButton.setOnClickListener((View.OnClickListener) activity);
					mHolder.rejectButton.setOnClickListener((View.OnClickListener) activity);
					mHolder.infoText.setVisibility(View.GONE);

				} else {
					mHolder.infoText.setText(item.nickname);
					mHolder.infoText.setVisibility(View.VISIBLE);
					mHolder.itemView.findViewById(ViewIds.team_join_layout).setVisibility(View.GONE);

				}
			} else {
				mHolder.infoText.setVisibility(View.GONE);
				mHolder.itemView.findViewById(ViewIds.team_join_layout).setVisibility(View.GONE);
			}


			// Delete mode shows the delete button on rows that lack the clear button, and resets
			// mark-read from hidden again.
			if (!deleteFlag && showDeleteButtons) {
				mHolder.deleteButton.setVisibility(View.VISIBLE);
				if (!item.hidden) {
					mHolder.markReadButton.setVisibility(View.VISIBLE);
				} else {
					mHolder.markReadButton.setVisibility(View.GONE);
				}

				mHolder.deleteButton.setOnClickListener(view -> {
					// loadingMore is set so that a footer attach caused by the shrinking list does
					// not request a page. The row is removed locally before the delete request is
					// sent with its old position.
					loadingMore = true;
					Contact item1 = items.remove(position);
					notifyItemRemoved(position);
					notifyItemRangeChanged(position, getItemCount());
					ApiRequests.deleteNotification((Interceptor2) activity, item1, position);
				});

			}

		} else {

			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

			// With no items the footer is left in place.
			if (items.size() == 0) return;

			// When the layout manager's value plus one reaches the item count, a task is posted
			// that drops the footer and notifies 200 ms later.
			if (manager != null && manager.findLastCompletelyVisibleItemPosition() + 1 >= items.size()) {
				// The Handler posts to the looper of the binding thread. After 200 ms the footer
				// flag is cleared and a full refresh removes the row.
				new Handler().postDelayed(() -> {
					hasFooter = false;
					notifyDataSetChanged();
				}, 200);
			}
		}
	}

	void setShowDeleteButtons(boolean showDeleteButtons) {
		this.showDeleteButtons = showDeleteButtons;
	}

	public void setHasFooter(boolean hasFooter) {
		this.hasFooter = hasFooter;
	}

	/**
	 * Shows or hides the load-more footer row, as setHasFooter does.
	 */
	public void setShowLoadMore(boolean showLoadMore) {
		setHasFooter(showLoadMore);
	}

	/**
	 * Records whether a page or a delete is still outstanding.
	 */
	public void setLoading(boolean loading) {
		this.loadingMore = loading;
	}

	/**
	 * Puts the server's updated copy of a notification in place of the row at position and
	 * redraws that row; a position outside the list is ignored.
	 */
	public void updateNotification(Contact contact, int position) {
		if (position < 0 || position >= items.size()) return;
		items.set(position, contact);
		notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		// The footer adds one row after the items. For example, 5 items plus a footer give a count
		// of 6, and position 5 is the footer.
		return hasFooter ? items.size() + 1 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return (hasFooter && position == items.size()) ? TYPE_FOOTER : TYPE_ITEM;
	}

	class NotificationViewHolder extends RecyclerView.ViewHolder {

		final TextView timeText;
		final TextView messageText;
		final SimpleDraweeView profileImage;
		final ImageView presenceIcon, clearButton;
		final View deleteButton, markReadButton, unreadMarker;
		final TextView infoText, acceptButton, rejectButton;
		final LinearLayout announcementLayout;

		NotificationViewHolder(View v) {

			super(v);

			messageText = v.findViewById(ViewIds.notification_msg_txt);
			timeText = v.findViewById(ViewIds.notification_time_txt);
			profileImage = v.findViewById(ViewIds.profile_img);
			presenceIcon = v.findViewById(ViewIds.presence_bottom_imageview);

			clearButton = v.findViewById(ViewIds.notif_clear);
			deleteButton = v.findViewById(ViewIds.delete_btn);
			// The delete image inside the delete button shows the shared font drawable.
			ImageView deleteImage = deleteButton.findViewById(ViewIds.delete_img);
			deleteImage.setImageDrawable(deleteDrawable);
			markReadButton = v.findViewById(ViewIds.markAsRead);
			unreadMarker = v.findViewById(ViewIds.unread);

			infoText = v.findViewById(ViewIds.notification_info_txt);
			acceptButton = v.findViewById(ViewIds.accept_team_join);
			rejectButton = v.findViewById(ViewIds.reject_team_join);

			announcementLayout = v.findViewById(ViewIds.notif_read_announcement_layout);
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {

		final TextView footerText;

		FooterViewHolder(View itemView) {
			super(itemView);
			footerText = itemView.findViewById(ViewIds.old_feeds_id);
			// The footer's text is set once, when the holder is created.
			footerText.setText(contextRef.get().getString(StringResourceIds.fetching_older_notifications));
		}
	}
}
