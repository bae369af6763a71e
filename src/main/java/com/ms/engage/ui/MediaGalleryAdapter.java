/*
 * Shows media items as a two-column gallery of image cards, plus an optional trailing footer row
 * whose attachment asks the LoadMoreListener for the next page. Each card binds its image through
 * Fresco in one of two styles chosen by AppSettings.mediaThumbnailStyle. Style 1 uses a
 * variable-height view whose aspect ratio is measured from the loaded image and stored back on the
 * item; any other value uses a fixed square cell cropped around a focus point. Placeholders rotate
 * through a shared static index, and clicks on a card or its menu go to the listener given at
 * construction, which reads the tags set during binding.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import java.util.ArrayList;

public class MediaGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids for cards and the footer; getItemViewType gives the footer type only at the
     * position just past the last item.
     */
    static int TYPE_ITEM = 1;
    static int TYPE_FOOTER = 2;
    /**
     * The five placeholders cycled through by nextPlaceholder, in this order.
     */
    static int[] placeholders = new int[]{R.drawable.placeholder_1, R.drawable.placeholder_2, R.drawable.placeholder_3, R.drawable.placeholder_4, R.drawable.placeholder_5};
    /**
     * Shared by all instances; each constructor resets it to 0, so a new gallery starts with the
     * first placeholder.
     */
    static int placeholderIndex = 0;
    /**
     * Focus point at the horizontal centre and top edge, so FOCUS_CROP keeps the top of tall
     * images.
     */
    PointF focusPoint;
    RecyclerView recyclerView;
    View.OnClickListener clickListener;
    ArrayList<ShareInfo> items = new ArrayList<ShareInfo>();
    Context context;
    int itemSize;
    /**
     * Starts true only when the constructor receives at least one item; setShowFooter changes it
     * afterwards.
     */
    private boolean showFooter = false;
    private boolean projectGallery;
    private LoadMoreListener loadMoreListener;

    public MediaGalleryAdapter(Context context, ArrayList<ShareInfo> items, LoadMoreListener loadMoreListener,
            RecyclerView recyclerView, View.OnClickListener listener, MediaGalleryFragment mediaGalleryFragment) {
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // are not seen.
        this.items.addAll(items);
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.clickListener = listener;
        if (items.size() > 0)

            showFooter = true;
        this.recyclerView = recyclerView;
        // Half the screen width after 24 dp of margins: on a 1080-px screen where 24 dp is 72 px,
        // each cell is (1080 - 72) / 2 = 504 px square.
        itemSize=
                (EngageUiUtils.getScreenWidth(context) - EngageUiUtils.dpToPx(context , 24.0F)) / 2;
        focusPoint = new PointF(.5f, 0);
        placeholderIndex=0;
    }

    private void applyAspectRatio(SimpleDraweeView sd, ImageInfo ars) {
        if (ars != null) {
            // Width over height, so an 800 x 400 image gives 2.0; a null ImageInfo leaves the
            // ratio unchanged.
            float aspectRatio = (float) ars.getWidth() / ars.getHeight();
            sd.setAspectRatio(aspectRatio);
        }
    }

    public static int nextPlaceholder() {
        try {
            // Wraps to the first placeholder after the fifth: once index 4 returns placeholder_5
            // the index becomes 5, and the next call resets it to 0.
            if ((placeholderIndex > placeholders.length - 1)
                    || (placeholderIndex >= placeholders.length)) {
                placeholderIndex = 0;
            }
            int pId = placeholders[placeholderIndex];
            placeholderIndex++;
            return pId;
        } catch (Exception e) {
            // The catch path restarts the cycle at index 0 in the same way.
            placeholderIndex = 0;
            int pId = placeholders[placeholderIndex];
            placeholderIndex++;
            return pId;
        }
    }

    public void bindImage(final SimpleDraweeView sd, int position) {

        if (sd == null)
            return;
        // getItem indexes the list directly, so position must be a card position, not the
        // footer's.
        final ShareInfo sharedFile = getItem(position);
        if (sharedFile == null)
            return;

        String sharedLink = sharedFile.previewUrl;

        // Without a preview URL the view is given an empty URI and no image request is built.
        if (sharedLink == null || sharedLink.isEmpty()) {
            sd.setImageURI(Uri.EMPTY);
            return;
        }

        com.facebook.drawee.controller.BaseControllerListener mListener = new com.facebook.drawee.controller.BaseControllerListener() {
            @Override
            public void onIntermediateImageSet(String id, Object in) {
                super.onIntermediateImageSet(id, in);
                applyAspectRatio(sd, (ImageInfo) in);
                // Stores the measured ratio as text in ownerRole. onBindViewHolder parses it with
                // Float.valueOf, so in variable style ownerRole should hold a number; other text
                // is skipped.
                sharedFile.ownerRole = "" + sd.getAspectRatio();
            }

            @Override
            public void onFinalImageSet(String id, Object in, Animatable animatable) {
                super.onFinalImageSet(id, in, animatable);
                applyAspectRatio(sd, (ImageInfo) in);
                sharedFile.ownerRole = "" + sd.getAspectRatio();
            }
        };

        com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        // The item's title is requested as the low-resolution image shown first, until the preview
        // URL's image replaces it.
        builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(sharedFile.title));
        builder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(sharedFile.previewUrl));
        // Handing over the current controller lets Fresco reuse it when a recycled view is
        // rebound.
        builder.setOldController(sd.getController());
        builder.setAutoPlayAnimations(true);
        // A failed load can be retried by tapping the image.
        builder.setTapToRetryEnabled(true);
        // The listener that records the measured ratio is attached only in variable style, where
        // the view's height follows the image.
        if (AppSettings.mediaThumbnailStyle == 1)
            builder.setControllerListener(mListener);
        AbstractDraweeController controllerBuilder = builder.build();
        if (controllerBuilder != null)
            sd.setController(controllerBuilder);
    }

    public void setItems(ArrayList<ShareInfo> items) {
        if (items != null) {
            // Keeps the same list object and refills it; nothing is notified, so the caller must
            // refresh the adapter.
            if (this.items == null)
                this.items = new ArrayList<>();
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_ITEM inflates the footer layout.
        if (viewType == TYPE_ITEM) {
            return new MediaViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.media_gallery_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.old_feeds_footer_layout, parent, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // the footer row triggers loading of the next page
        if (holder.getItemViewType() == TYPE_FOOTER)
            loadMoreListener.onLoadMore();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {

            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            ShareInfo item = getItem(position);

            // Variable style: FIT_XY stretches the image to the view, whose shape comes from the
            // stored or measured aspect ratio.
            if (AppSettings.mediaThumbnailStyle == 1) {
                mediaViewHolder.variableImage.setVisibility(View.VISIBLE);
                mediaViewHolder.fixedImage.setVisibility(View.GONE);

                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mediaViewHolder.variableImage.getHierarchy();
                // Each bind takes the next placeholder from the shared rotation, so a rebound card
                // may show a different placeholder.
                hierarchy.setPlaceholderImage(nextPlaceholder());
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

                // The ratio is left unset if ownerRole is null or not a number; the image listener
                // sets it once the image loads.
                if (item.ownerRole != null) {
                    try {
                        float ratioValue = Float.valueOf(item.ownerRole);
                        mediaViewHolder.variableImage.setAspectRatio(ratioValue);
                    } catch (NumberFormatException e) {
                    }
                }
                bindImage(mediaViewHolder.variableImage, position);
            } else {
                mediaViewHolder.fixedImage.setVisibility(View.VISIBLE);
                mediaViewHolder.variableImage.setVisibility(View.GONE);

                // Both dimensions and both maxima are set to itemSize so every fixed card is the
                // same square.
                mediaViewHolder.fixedImage.getLayoutParams().width = itemSize;
                mediaViewHolder.fixedImage.getLayoutParams().height = itemSize;
                mediaViewHolder.fixedImage.setMaxHeight(itemSize);
                mediaViewHolder.fixedImage.setMaxWidth(itemSize);

                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mediaViewHolder.fixedImage.getHierarchy();
                hierarchy.setPlaceholderImage(nextPlaceholder());
                bindImage(mediaViewHolder.fixedImage, position);
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                hierarchy.setActualImageFocusPoint(focusPoint);
            }

            // Case-insensitive: "Video" shows the play icon; "Presentation" and "PDF" show a
            // coloured badge reading PPT or PDF; any other type shows neither.
            if (item.contentType.equalsIgnoreCase("Video")) {
                mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
                mediaViewHolder.fileType.setVisibility(View.GONE);

            } else if (item.contentType.equalsIgnoreCase("Presentation") || item.contentType.equalsIgnoreCase("PDF")) {
                mediaViewHolder.playIcon.setVisibility(View.GONE);
                mediaViewHolder.fileType.setVisibility(View.VISIBLE);

                if (item.contentType.equalsIgnoreCase("Presentation")) {
                    mediaViewHolder.fileType.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, ColorResources.wave_orange_color));
                    mediaViewHolder.fileType.setText("PPT");
                } else {
                    mediaViewHolder.fileType.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, ColorResources.red));
                    mediaViewHolder.fileType.setText("PDF");
                }
            } else {
                mediaViewHolder.playIcon.setVisibility(View.GONE);
                mediaViewHolder.fileType.setVisibility(View.GONE);

            }

            // The text held in shareUrl is shown as the views count; a null or empty value hides
            // the count.
            String sharedTimes = item.shareUrl;
            if (sharedTimes != null && !sharedTimes.isEmpty()) {
                mediaViewHolder.viewsCount.setVisibility(View.VISIBLE);
                mediaViewHolder.viewsCount.setText(item.shareUrl);
            } else
                mediaViewHolder.viewsCount.setVisibility(View.GONE);

            // readOnly decides whether the pinned marker is shown.
            if (item.readOnly) {
                mediaViewHolder.pinnedView.setVisibility(View.VISIBLE);
            } else {
                mediaViewHolder.pinnedView.setVisibility(View.GONE);
            }

            // The menu carries the position under pin_it and the item under copy_link, and the
            // card carries the item, for the shared click listener to read.
            mediaViewHolder.moreMenu.setTag(ViewIds.pin_it, position);
            mediaViewHolder.moreMenu.setTag(ViewIds.copy_link, item);

            mediaViewHolder.moreMenu.setOnClickListener(clickListener);
            mediaViewHolder.container.setTag(item);
            mediaViewHolder.container.setOnClickListener(clickListener);

        }
    }

    public void setLoading(boolean loading) {
    }

    public void setRetryEnabled(boolean retryEnabled) {
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer at position items.size().
        if (showFooter)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items before it are removed.
        return position;
    }

    /** Marks the gallery as a team's (set by MediaGalleryFragment when it has a project id). */
    public void setProjectGallery(boolean projectGallery) {
        this.projectGallery = projectGallery;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;

    }


    public ShareInfo getItem(int position) {
        // Throws for the footer position or any index outside the list.
        return items.get(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        // Only the removed position is notified; the RecyclerView shifts the rows after it.
        notifyItemRemoved(position);
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView fixedImage, variableImage;
        TextView moreMenu, viewsCount, pinnedView, playIcon, fileType;
        CardView container;

        public MediaViewHolder(View itemView) {
            super(itemView);
            fixedImage = (SimpleDraweeView) itemView.findViewById(ViewIds.media_image_fixed);
            variableImage = (SimpleDraweeView) itemView.findViewById(ViewIds.media_image_variable);
            moreMenu = (TextView) itemView.findViewById(ViewIds.more_action_menu);
            viewsCount = (TextView) itemView.findViewById(ViewIds.views_count_view);
            pinnedView = (TextView) itemView.findViewById(ViewIds.pinned_view);
            playIcon = (TextView) itemView.findViewById(ViewIds.play_image);
            fileType = (TextView) itemView.findViewById(ViewIds.fileType);
            container = (CardView) itemView.findViewById(ViewIds.media_item_container);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView loadingText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            // The footer always shows the fetching_older string set here at creation.
            loadingText.setText(StringResourceIds.fetching_older);
        }
    }


}
