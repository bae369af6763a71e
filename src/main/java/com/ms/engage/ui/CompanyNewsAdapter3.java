/*
 * Shows FeedItem news entries in a RecyclerView as cards, with an optional extra footer row at the
 * end that pages in older items. View type 1 is a news card, built from the item's fields: title,
 * creator and target, relative time, profile and tile images, view count, reaction icons and flag
 * labels. Taps on a card go to the supplied listeners or start new activities. View type 2 is the
 * footer; when bound, it either hides itself once the list end is fully on screen or asks the
 * LoadMoreListener for more. The adapter keeps its own copy of the list, replaced through
 * setItems, and the showFooter flag decides whether getItemCount adds the footer position.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.service.AudioExoService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DontPressWithParentTextView;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class CompanyNewsAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity whose isExternalLaunch flag is set before the viewers list is opened for
     * result; openProfile also sets it.
     */
    BaseActivity parentFragment = null;
    OnItemClickListener itemClickListener;
    private ArrayList<FeedItem> items;
    /**
     * When true, getItemCount reports items.size() + 1, and that last position is given view type
     * 2 by getItemViewType.
     */
    private boolean showFooter = false;
    private LayoutInflater inflater;
    /**
     * Read only when a FooterViewHolder is constructed, to pick the label after the fetching text;
     * changing it later does not relabel a footer that already exists.
     */
    private boolean loadingOlder;
    EmptyRecyclerView recyclerView;
    /**
     * Every Context use in this adapter goes through this reference: string and color lookups,
     * intents, and the audio service start.
     */
    protected SoftReference<Context> contextRef;
    private LoadMoreListener loadMoreListener;
    public boolean pendingRefresh;
    View.OnClickListener clickListener;
    /**
     * The initial 300 is replaced in the constructor by 280dp converted to pixels, and
     * applyTileImageState uses it as the default tile height.
     */
    private int itemImageHeight = 300;
    /**
     * Reset by bindReactions for each card, so the first visible reaction icon gets a zero margin
     * and each later one a -20 left margin, making them overlap.
     */
    private boolean marginApplied;

    public CompanyNewsAdapter3(BaseActivity parentFragment, Context context, ArrayList<FeedItem> arrayList, EmptyRecyclerView recyclerView, LoadMoreListener loadMoreListener, View.OnClickListener clickListener, OnItemClickListener itemClickListener) {
        this.parentFragment = parentFragment;
        this.contextRef = new SoftReference<>(context);
        // A copy of the caller's list, so later changes to that list do not reach the adapter
        // until setItems is called.
        this.items = new ArrayList<>(arrayList);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView = recyclerView;
        this.loadMoreListener = loadMoreListener;
        this.clickListener = clickListener;
        // The footer starts visible only when at least AppConstants.pageSizeTwenty items arrive.
        // Fewer leaves it hidden.
        if (arrayList.size() >= AppConstants.pageSizeTwenty)
            showFooter = true;
        EngageUiUtils.getScreenWidth(context);
        itemImageHeight = EngageUiUtils.dpToPx(context, 280.0F);
        this.itemClickListener = itemClickListener;

    }

    /**
     * The ratio is width over height; for example, a 1200 x 800 image gives 1.5. A null info
     * leaves the view's current ratio unchanged.
     */
    void applyImageAspectRatio(SimpleDraweeView image, ImageInfo info) {
        if (info != null) {
            image.setAspectRatio((float) info.getWidth() / info.getHeight());
        }
    }

    /**
     * Clears and refills the adapter's own list, then redraws everything; showFooter is not
     * recomputed here, so the footer keeps whatever state it had.
     */
    public void setItems(ArrayList<FeedItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // Only viewType 1 gives a news card; every other value inflates the footer layout.
        if(viewType == 1){
            itemView = inflater.inflate(R.layout.company_news_item, parent, false);
            viewHolder = new NewsViewHolder(itemView);
        }else{
            itemView = inflater.inflate(R.layout.old_feeds_footer_layout, parent, false);
            viewHolder = new FooterViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder.getItemViewType() == 1) {
            final NewsViewHolder holder = (NewsViewHolder) viewHolder;
            // getItemViewType returns 1 for every position except items.size(), so this index is
            // inside the list.
            FeedItem message = (FeedItem) getItem(position);

            //Set news title
            holder.titleView.setText(Html.fromHtml(message.isAnonymous));

            // The creator line is the label alone, unless recipients is non-empty and differs
            // (ignoring case) from AppSettings.companySingular; for example, label "A" with
            // recipients "Sales" becomes the in_formatted_font_color string filled with "A" and
            // "Sales".
            String creatorNTarget = message.label;

            if (message.recipients != null && !message.recipients.isEmpty() && !message.recipients.equalsIgnoreCase(AppSettings.companySingular)) {
                creatorNTarget = String.format(contextRef.get().getString(StringResourceIds.in_formatted_font_color), message.label, message.recipients);
            }

            //Set creator name and target set
            holder.createdByView.setText(Html.fromHtml(creatorNTarget));

            //Set news published time
            holder.createdAtView.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(message.body)));

            bindProfileImage(holder.profileImageView, message);

            bindTileImage(holder, message);

            // The lambda captures the position from this bind, so onItemClick2 receives the
            // position the row had when it was last bound.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick2(v, position));

            //Like
            holder.likeText.setOnClickListener(clickListener);
            PressFeedback.enable(holder.likeText);
            // The shared clickListener gets the FeedItem back from this tag, because one listener
            // serves every card.
            holder.likeText.setTag(message);

            //View
            holder.viewCountView.setText(message.badgeCount + "");

            bindReactions(holder, message);

            //Viewed
            holder.viewLayout.setOnClickListener(v -> {
                Intent intent = new Intent(contextRef.get(), WikiUserViewList.class);
                intent.putExtra("newsID", message.newsId);
                intent.putExtra("totalCount", message.badgeCount + "");
                parentFragment.isExternalLaunch = true;
                parentFragment.startActivityForResult(intent, 2001);
            });

            //Announcement
            if (message.isAnswered || message.isReported) {
                holder.announcementText.setVisibility(View.VISIBLE);
            } else {
                holder.announcementText.setVisibility(View.GONE);
            }
            //Must read
            if (message.isTrusted || message.isFavorite) {
                holder.mustReadText.setVisibility(View.VISIBLE);
            } else {
                holder.mustReadText.setVisibility(View.GONE);
            }

            // The podcast icon is hidden when the item is not synced, or when it is highlighted
            // but not editable; otherwise a tap plays draftText as the audio url, with isAnonymous
            // as its title.
            if (!message.isSynced || (message.isHighlighted && !message.isEditable))
                holder.podcastIconView.setVisibility(View.GONE);
            else {
                holder.podcastIconView.setVisibility(View.VISIBLE);
                holder.podcastIconView.setOnClickListener(v -> playAudio(message.draftText, message.isAnonymous));
            }
            // Only the dark theme changes colors here; for any other theme this block sets no
            // colors.
            if (AppSettings.themeName.equalsIgnoreCase("dark")) {
                int textColor = ContextCompat.getColor(contextRef.get(), ColorResources.white);
                int lightGreyColor = ContextCompat.getColor(contextRef.get(), ColorResources.time_stamp_color);
                int postDarkColor = ContextCompat.getColor(contextRef.get(), ColorResources.post_dark_mode);
                holder.titleView.setTextColor(textColor);
                holder.likeText.setTextColor(textColor);
                ((TextView) holder.itemView.findViewById(ViewIds.like_icon_view)).setTextColor(textColor);

                holder.createdByView.setTextColor(lightGreyColor);
                holder.viewCountView.setTextColor(textColor);
                ((TextView) holder.itemView.findViewById(ViewIds.imageView2)).setTextColor(textColor);
                ((TextView) holder.itemView.findViewById(ViewIds.like_icon_view)).setTextColor(textColor);
                ((TextView) holder.itemView.findViewById(ViewIds.reaction_count_total)).setTextColor(textColor);
                holder.itemView.findViewById(ViewIds.parent).setBackgroundColor(postDarkColor);
            }
        }
        else{
        // on scroll down
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Log.d("last Visible item ", layoutManager.findLastVisibleItemPosition() + 1 + "");
        Log.d("position ", position + "");
        // With an empty list the footer does nothing: it neither hides itself nor loads more.
        if (items.size() == 0) {
            return;
        }
        // Once the last completely visible index reaches the list end, the footer is hidden, and
        // the refresh is posted to run 200 ms later through a Handler instead of during this bind.
        // Example: with 10 items and last completely visible index 9, 9 + 1 >= 10, so the footer
        // goes.
        if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1) >= items.size()) {
            showFooter = false;
            new Handler().postDelayed(() -> notifyDataSetChanged(), 200);
            return;
        }

        // More is requested only when the footer's position sits right after the last visible row.
        // Example: with 20 items the footer is at 20, and last visible 19 gives 19 + 1 == 20, so
        // loadMore runs; if the footer itself is visible (index 20), 21 != 20 and no call is made.
        if ((layoutManager.findLastVisibleItemPosition() + 1) == position) {
            if (loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        }
        }
    }
    /**
     * A non-empty shareUrl is loaded into the tile through a Fresco controller; an empty or null
     * one resets the tile to its default state.
     */
    private void bindTileImage(NewsViewHolder holder, FeedItem message) {
        if (message.shareUrl != null && !message.shareUrl.isEmpty()) {
            holder.tileImageView.setVisibility(View.VISIBLE);
            String url = message.shareUrl;
            // Both overrides cast the delivered object to ImageInfo and pass it on, so the tile is
            // resized from whatever the load reports.
            com.facebook.drawee.controller.BaseControllerListener l = new com.facebook.drawee.controller.BaseControllerListener() {
                @Override
                public void onIntermediateImageSet(String s, Object o) {
                    super.onIntermediateImageSet(s, o);
                    applyImageAspectRatio(holder.tileImageView, (ImageInfo) o);
                }

                @Override
                public void onFinalImageSet(String s, Object o, Animatable animatable) {
                    super.onFinalImageSet(s, o, animatable);
                    applyImageAspectRatio(holder.tileImageView, (ImageInfo) o);
                }

            };
            if (!url.startsWith("https://")) {
                StringBuilder sb = new StringBuilder();
                sb.append("https://");
                sb.append(Engage.companySubdomain);
                sb.append(".");
                sb.append(Engage.serverDomain);
                sb.append(url);
                url = sb.toString();
            }
            com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            // The bundled placeholder_1 drawable is the low-resolution request, so it shows until
            // the real image arrives.
            builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(EngageUiUtils.getResourceUri(contextRef.get(), R.drawable.placeholder_1)));
            // Passing the recycled view's old controller lets Fresco reuse it. Animated images
            // play on their own, a failed load can be retried by tapping, and the listener above
            // adjusts the aspect ratio.
            builder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(url)).setOldController(holder.tileImageView.getController()).setAutoPlayAnimations(true).setTapToRetryEnabled(true).setControllerListener(l);
            com.facebook.drawee.controller.AbstractDraweeController controller = builder.build();

            if (controller != null) {
                holder.tileImageView.setController(controller);
            }
            // The post_bg_color background shows behind the tile while the image loads.
            holder.tileImageView.setBackgroundResource(ColorResources.post_bg_color);
        } else {
           // With no share url, the tile's image is cleared, it gets the news_background color,
           // and its size is reset.
           applyTileImageState(holder, true);
        }
    }

    /**
     * Both branches reset the tile to full width, itemImageHeight and a 1.2 aspect ratio; only the
     * true branch also clears the image and uses news_background instead of post_bg_color.
     */
    private void applyTileImageState(NewsViewHolder holder, boolean isLoaded) {
        if (isLoaded) {
            holder.tileImageView.setImageURI(Uri.EMPTY);
            holder.tileImageView.setBackgroundResource(ColorResources.news_background);
        } else {
            holder.tileImageView.setBackgroundResource(ColorResources.post_bg_color);
        }
        // Default layout dimensions for the tile image.
        holder.tileImageView.getLayoutParams().height = itemImageHeight;
        holder.tileImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.tileImageView.setAspectRatio(1.2f);
    }

    /**
     * The avatar url is read from subCategory, the name from label and the user id from fromId.
     */
    private void bindProfileImage(SimpleDraweeView holder, FeedItem message) {
        // With an empty or null subCategory the profile image and its click listener are cleared.
        if (message.subCategory != null && message.subCategory.length() > 0) {
            // Load profile image
            holder.setVisibility(View.VISIBLE);
            // A UserProfile is built from the item, with the avatar url in headline, and cached in
            // ColleagueCache before the image is bound.
            UserProfile colleague = new UserProfile(message.fromId, message.label);
            colleague.accountType = 1;
            colleague.displayName = "";
            colleague.namePrefix = "";
            colleague.headline = message.subCategory;
            colleague.avatar = null;
            ColleagueCache.cacheColleague(colleague);
            // Here hasChanges marks whether headline is a default image path; when it is, the
            // image uri stays Uri.EMPTY and only the placeholder shows.
            colleague.hasChanges = EngageUtils.isDefaultImagePath(colleague.headline);

            // With photo shape 2, a(true) is applied to the hierarchy's existing RoundingParams, which is
            // then written back. If there is none, nothing changes.
            if (EngageUtils.getPhotoShape(contextRef.get()) == 2) {
                RoundingParams roundingParams = holder.getHierarchy().getRoundingParams();
                if (roundingParams != null) {
                    roundingParams.setRoundAsCircle(true);
                    holder.getHierarchy().setRoundingParams(roundingParams);
                }
            }

            // The placeholder is chosen from the label, so it still shows when the uri is empty or
            // fails to load.
            holder.getHierarchy().setPlaceholderImage(EngageCache.getAvatarPlaceholder(contextRef.get(), message.label));
            Uri uri = Uri.EMPTY;
            if(!colleague.hasChanges  && message.subCategory != null) {
                // Use String.replaceAll(..) to escape the url properly, or problems may arise!
                String url = message.subCategory.replaceAll(" ", "%20");
                uri = Uri.parse(url);
            }
            holder.setImageURI(uri);

            // A tap opens the author's profile; the else branch removes the listener so a recycled
            // view does not keep the previous item's tap action.
            holder.setOnClickListener(v -> openProfile(message.fromId, message));
        } else {
            holder.getHierarchy().setPlaceholderImage(EngageCache.getAvatarPlaceholder(contextRef.get(), message.label));
            holder.setImageURI(Uri.EMPTY);
            holder.setOnClickListener(null);
        }
    }

    /**
     * Does nothing for typeIndex 18. When fromId equals Engage.currentFelixId it opens
     * SelfProfileView, otherwise ColleagueProfileView, and no screen opens at all when
     * Engage.profileNavDisabled is set. prepareForProfile runs before that check, so it runs even
     * when navigation is disabled.
     */
    private void openProfile(String fromId, FeedItem message) {
        if(message.typeIndex != 18) {
            EngageCache engageCache = EngageCache.getInstance();
            engageCache.prepareForProfile(contextRef.get());
            Intent intent = null;
            if (fromId.equals(Engage.currentFelixId)) {
                if (!Engage.profileNavDisabled)
                    intent = new Intent(contextRef.get(), SelfProfileView.class);
            } else {
                if (!Engage.profileNavDisabled)
                    intent = new Intent(contextRef.get(), ColleagueProfileView.class);
            }
            if (intent != null) {
                intent.putExtra("felixId", fromId);
                intent.putExtra("following", "");
                intent.putExtra("currentTabNumber", 1);
                parentFragment.isExternalLaunch = true;
                contextRef.get().startActivity(intent);
            }
        }
    }

    /**
     * Sends the url and name to AudioExoService as a foreground service start. Then, if
     * AudioExoService has no instance yet, it asks the current BaseActivity, when there is one, to
     * show its bottom player.
     */
    private void playAudio(String url, String title) {
        Intent audioIntent = new Intent(contextRef.get(), AudioExoService.class);
        audioIntent.putExtra("url", url);
        audioIntent.putExtra("name", title);
        ContextCompat.startForegroundService(contextRef.get(), audioIntent);
        if (AudioExoService.Companion.getInstance() == null) {
            if (BaseActivity.activityReference.get() != null)
                BaseActivity.activityReference.get().showExoPlayerBottom();
        }
    }

    /**
     * Six counts drive six icons: count for like, listId for superlike, replyCount for haha,
     * likeCount for yay, viewCount for wow and pageIndex for sad. Example: counts 3, 0, 2, 0, 0, 1
     * show like with margin 0, then haha and sad at -20, and a total of 6.
     */
    private void bindReactions(NewsViewHolder holder, FeedItem item) {
        marginApplied = false;
        bindReactionIcon(item.count, holder.itemView.findViewById(ViewIds.reaction_like_img),item);
        bindReactionIcon(item.listId,holder.itemView.findViewById(ViewIds.reaction_superlike_img),item);
        bindReactionIcon(item.replyCount,holder.itemView.findViewById(ViewIds.reaction_haha_img),item);
        bindReactionIcon(item.likeCount,holder.itemView.findViewById(ViewIds.reaction_yay_img),item);
        bindReactionIcon(item.viewCount,holder.itemView.findViewById(ViewIds.reaction_wow_img),item);
        bindReactionIcon(item.pageIndex,holder.itemView.findViewById(ViewIds.reaction_sad_img),item);
        int reactionTotal = item.count + item.listId + item.pageIndex + item.viewCount + item.likeCount + item.replyCount;
        TextView reactionTotalTextView = (TextView) holder.itemView.findViewById(ViewIds.reaction_count_total);
        // With a zero total, the whole reaction row and its count are hidden; otherwise the count
        // is formatted by EngageUtils.formatCount and tagged with the item for the shared
        // clickListener.
        if (reactionTotal == 0) {
            reactionTotalTextView.setVisibility(View.GONE);
            holder.itemView.findViewById(ViewIds.reaction_layout).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(ViewIds.reaction_layout).setVisibility(View.VISIBLE);
            reactionTotalTextView.setTag(item);
            reactionTotalTextView.setOnClickListener(clickListener);
            reactionTotalTextView.setText(EngageUtils.formatCount(reactionTotal));
            reactionTotalTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast needs the icon to sit in a LinearLayout. Icons with a count of 0 or less are hidden
     * and do not use up the zero-margin slot.
     */
    private void bindReactionIcon(int count, View reactionImageView, FeedItem item) {
        if (count > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reactionImageView.getLayoutParams();
            if (!marginApplied) {
                params.setMargins(0, 0, 0, 0);
                marginApplied = true;
            } else {
                params.setMargins(-20, 0, 0, 0);
            }
            reactionImageView.setVisibility(View.VISIBLE);
            reactionImageView.setOnClickListener(clickListener);
            reactionImageView.setLayoutParams(params);
            reactionImageView.setTag(item);
        } else
            reactionImageView.setVisibility(View.GONE);
    }

    /**
     * Does not notify the adapter, so the change shows only when the RecyclerView next asks for
     * getItemCount.
     */
    public void setFooterVisible(boolean visible) {
        this.showFooter = visible;
    }

    public void setLoadingOlder(boolean loadingOlder) {
        this.loadingOlder = loadingOlder;
    }

    @Override
    public int getItemCount() {
        // Logged on every call, and RecyclerView calls this often.
        Log.e("in", "item count " + items.size());
        if (showFooter)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() is the footer (type 2), and it is only reachable when showFooter
        // adds that extra position.
        return (position == items.size())?
                2 : 1;
    }

    public Object getItem(int location) {
        // The footer position is not in the list, so passing it throws IndexOutOfBoundsException.
        return items.get(location);
    }

    /**
     * Looks up every child view once, when the holder is created, so binds do not repeat
     * findViewById for these fields.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        final TextView descriptionView;
        final TextView createdAtView;
        final TextView createdByView;
        final SimpleDraweeView tileImageView;
        final TextView titleView;
        final SimpleDraweeView profileImageView;
        final DontPressWithParentTextView likeText;
        final TextView viewCountView;
        final LinearLayout imageLayout;
        final RelativeLayout infoLayout;
        final View announcementText;
        final View mustReadText;
        final TextView podcastIconView;
        final View viewLayout;
        View pinItButtonParent;
        public NewsViewHolder(View itemView) {
            super(itemView);
            announcementText = itemView.findViewById(ViewIds.announcement_txt);
            mustReadText = itemView.findViewById(ViewIds.mustread_txt);

            descriptionView = itemView.findViewById(ViewIds.company_description);
            createdAtView = itemView.findViewById(ViewIds.created_at);
            createdByView = itemView.findViewById(ViewIds.created_by);
            titleView = itemView.findViewById(ViewIds.company_title);
            tileImageView = itemView.findViewById(ViewIds.tile_image);
            profileImageView = itemView.findViewById(ViewIds.profile_img);
            imageLayout = itemView.findViewById(ViewIds.lyt_img);
            infoLayout = itemView.findViewById(ViewIds.lyt_info);
            likeText = itemView.findViewById(ViewIds.like_txt);
            PressFeedback.enable(likeText);
            viewLayout = itemView.findViewById(ViewIds.view_layout);
            viewCountView = itemView.findViewById(ViewIds.view_count);
            podcastIconView = itemView.findViewById(ViewIds.podcastIcon);
            pinItButtonParent = itemView.findViewById(ViewIds.pin_it_btn_parent);
        }
    }

    /**
     * The label is set once at construction, from loadingOlder: postsPluralLabel when true,
     * companyNewsLabel when false. The 100/10/10/10 margins are raw pixels.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;


        public FooterViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.old_feeds_id);
            titleView.setText(contextRef.get().getString(StringResourceIds.fetching_older) + " " + (loadingOlder ? AppSettings.postsPluralLabel : AppSettings.companyNewsLabel));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(100, 10, 10, 10);
            lp.gravity = Gravity.CENTER;
            titleView.setLayoutParams(lp);

        }
    }
}
