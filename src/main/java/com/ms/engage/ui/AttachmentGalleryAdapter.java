/*
 * Feeds a RecyclerView grid of attachment entries, each drawn as a square Fresco image whose side
 * is half the screen width less 24 dp. The constructor fixes the item width, focus points and
 * retry glyph. Each new holder hides the optional parts of its cell, and onBindViewHolder shows or
 * hides them for each entry based on its owner and that owner's versionNumber. Taps on the retry
 * and trash controls go to the one listener passed in, with the entry stored as the tapped view's
 * tag. setAttachments swaps the backing list and redraws every cell.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ViewExtensionsKt;
import com.ms.engage.widget.IconDrawable2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class AttachmentGalleryAdapter extends RecyclerView.Adapter<AttachmentGalleryAdapter.AttachmentViewHolder> {

    private Context mContext;
    private final PointF imageFocusPoint;
    private PointF audioFocusPoint;
    /**
     * A white 12 dp glyph from the fa_regular_400 font, built once and shared by every cell that
     * shows the retry control.
     */
    private final IconDrawable2 retryDrawable;
    /**
     * One listener serves all cells; a handler can tell entries apart through the tapped view's
     * tag, which holds the SortableEntry.
     */
    private final View.OnClickListener clickListener;

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Uses the adapter's stored context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the view itself.
        LayoutInflater  layoutInflater =LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.media_gallery_item, parent, false);
        return new AttachmentViewHolder(view);
    }

    public final class AttachmentViewHolder extends RecyclerView.ViewHolder{

        private View rootView;

        /**
         * Sets each new cell's default state, with only the fixed image visible and sized to an
         * itemWidth square. getItemWidth reads the outer adapter, so itemWidth must already be set
         * when a holder is built, which the constructor does.
         */
        public AttachmentViewHolder(View view) {
            super(view);
            this.rootView = view;
            final TextView actionMenu = itemView.findViewById(R.id.more_action_menu);
            ViewExtensionsKt.hide(actionMenu);
            final RelativeLayout bottomLayout = itemView.findViewById(R.id.bottom_layout);
            ViewExtensionsKt.hide(bottomLayout);

            final SimpleDraweeView mediaImageFixed = itemView.findViewById(R.id.media_image_fixed);
            ViewExtensionsKt.show(mediaImageFixed);

            final SimpleDraweeView mediaImageVariable = itemView.findViewById(R.id.media_image_variable);
            ViewExtensionsKt.hide(mediaImageVariable);

            SimpleDraweeView image = itemView.findViewById(R.id.media_image_fixed);
            image.getLayoutParams().width =  getItemWidth();
            image.getLayoutParams().height = getItemWidth();
            image.setMaxHeight(getItemWidth());
            image.setMaxWidth(getItemWidth());

            TextView tvStatus = itemView.findViewById(R.id.upload_status_view);
            ViewExtensionsKt.hide(tvStatus);
        }
    }

    /**
     * attachmentList is kept by reference, not copied, and must not be null because getItemCount
     * calls size() on it.
     */
    public AttachmentGalleryAdapter(final Context context, final ArrayList<SortableEntry> attachmentList,
                                    final View.OnClickListener clickListener) {
        mContext = context;
        this.attachments = attachmentList;
        this.clickListener = clickListener;
        // Two columns with 24 dp of total spacing. On a 1080 px screen where 24 dp is 72 px, each
        // cell is (1080 - 72) / 2 = 504 px; integer division drops an odd pixel.
        itemWidth = (EngageUiUtils.getScreenWidth(context) - (EngageUiUtils.dpToPx(mContext, 24.0f))) / 2;
        // (0.5, 0) centres horizontally and anchors the top edge, so FOCUS_CROP keeps the top part
        // of a tall image.
        imageFocusPoint = new PointF(0.5f, 0f);
        audioFocusPoint = new PointF(0.5f, 0f);
        retryDrawable = new IconDrawable2.Builder(mContext, '\uf2f9', android.support.v4.content.res.ResourcesCompat.getFont(mContext, R.font.fa_regular_400)).
                color(Color.WHITE)
                .sizeDp(12)
                .build();
    }

    private ArrayList<SortableEntry> attachments;

    private int itemWidth;

    /**
     * item.body is the entry's mime type (its path is item.subject). Audio is checked first, so an audio entry shows its icon
     * even when it has a local file.
     */
    public final void setPreviewImage(final SimpleDraweeView simpleDraweeView, final SortableEntry item) {
        if(item.body.contains("audio")){
            simpleDraweeView.setActualImageResource(R.drawable.doc_mp3);
        }else if(item.subject != null && item.subject.length()>0){
            final String url = "file://" + item.subject;
            final com.facebook.drawee.controller.AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().
                    setUri(url).
                    setAutoPlayAnimations(true).
                    build();
            if(draweeController!=null) {
                simpleDraweeView.setController(draweeController);
            }
        }else {
            // Sets an empty URI, so a recycled cell does not keep the previous entry's picture.
            simpleDraweeView.setImageURI("");
        }
    }

    @Override
    public void onBindViewHolder(final AttachmentViewHolder holder, final int position) {
        // Every branch below sets each view it touches, because holders are recycled and would
        // otherwise keep the last entry's state.
        final SortableEntry currItem = attachments.get(position);
        final SimpleDraweeView mediaImageFixed = holder.itemView.findViewById(R.id.media_image_fixed);
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mediaImageFixed.getHierarchy();
        hierarchy.setPlaceholderImage(MediaGalleryAdapter.nextPlaceholder());
        setPreviewImage(holder.itemView.findViewById(R.id.media_image_fixed), currItem);
        // Audio cells stretch the icon over the whole square, and other media are cropped around
        // imageFocusPoint. This test is case-sensitive, unlike the Video test below.
        if(currItem.body.contains("audio")) {
            hierarchy.setActualImageFocusPoint(audioFocusPoint);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }else{
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            hierarchy.setActualImageFocusPoint(imageFocusPoint);
        }
        //Setting the play_image visibility for Video only
        if(StringsKt.contains((CharSequence) currItem.body, (CharSequence) "Video", true))
            ViewExtensionsKt.show(holder.itemView.findViewById(R.id.play_image));
        else
            ViewExtensionsKt.hide(holder.itemView.findViewById(R.id.play_image));
        // With no owner, both the status badge and the bottom bar are hidden; with an owner,
        // versionNumber picks one of three layouts.
        final FileItem owner = currItem.owner;
        if (owner != null) {
            holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view).setRotation(0);
            switch (owner.versionNumber) {
                // versionNumber 2 or 3 shows a red badge with the info glyph. The left control
                // shows str_retry with retryDrawable and the right control shows the trash glyph,
                // and both carry the entry as their tag and forward clicks to clickListener.
                case 2:
                case 3: {
                    holder.itemView.findViewById(R.id.upload_status_view).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.upload_status_view).setBackgroundResource(R.drawable.red_circle);
                    ((TextView) holder.itemView.findViewById(R.id.upload_status_view)).setText(R.string.far_fa_info);
                    holder.itemView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view).setBackgroundResource(R.color.theme_color);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setText(R.string.str_retry);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setCompoundDrawablesWithIntrinsicBounds(retryDrawable, null, null, null);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setTag(currItem);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setOnClickListener(view -> getClickListener().onClick(view));
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view)).setText(R.string.far_fa_trash_alt);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view)).setTag(currItem);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view)).setOnClickListener(view -> getClickListener().onClick(view));
                    break;
                }
                // versionNumber 1 shows a green check badge, with the left control showing the
                // size formatted from currItem.title. That control's background, icon, tag and
                // listener are cleared so a recycled retry state cannot carry over, while the
                // trash control stays active.
                case 1: {
                    holder.itemView.findViewById(R.id.upload_status_view).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.upload_status_view).setBackgroundResource(R.drawable.green_circle);
                    ((TextView) holder.itemView.findViewById(R.id.upload_status_view)).setText(R.string.far_fa_check);
                    holder.itemView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setBackgroundResource(0);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setText(FileUtility.formatFileSize(currItem.title));
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setTag(null);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.views_count_view)).setOnClickListener(null);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view)).setText(R.string.far_fa_trash_alt);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view)).setTag(currItem);
                    ((TextView) holder.itemView.findViewById(R.id.bottom_layout).findViewById(R.id.pinned_view)).setOnClickListener(view -> getClickListener().onClick(view));
                    break;
                }
                // Any other versionNumber, such as 0 or 4, hides both the badge and the bottom
                // bar.
                default: {
                    holder.itemView.findViewById(R.id.upload_status_view).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                }
            }
        }else{
            holder.itemView.findViewById(R.id.upload_status_view).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
        // A second pass over versionNumber sets the progress area and the image opacity. Values 1
        // to 3 hide progress at full opacity; any other value shows progress and dims the image to
        // half.
        LinearLayout proLayout = holder.itemView.findViewById(R.id.attachment_progress);
        if (owner != null) {
            switch (owner.versionNumber) {
                case 1:
                case 2:
                case 3: {
                    ViewExtensionsKt.hide(proLayout);
                    (holder.itemView.findViewById(R.id.media_image_fixed)).setAlpha(1.0f);
                    break;
                }
                default: {
                    // The layout is tagged with owner.revision before it is handed to
                    // updateUploadView together with owner and its uploader.
                    proLayout.setTag(owner.revision);
                    TransactionQManager.getInstance().updateUploadView(owner, owner.uploader, proLayout);
                    ViewExtensionsKt.show(proLayout);

                    (holder.itemView.findViewById(R.id.media_image_fixed)).setAlpha(0.5f);
                }
            }
        } else {
            ViewExtensionsKt.hide(proLayout);
            (holder.itemView.findViewById(R.id.media_image_fixed)).setAlpha(1.0f);
        }

    }

    /**
     * Replaces the list reference without copying it and redraws every cell; the list must not be
     * null.
     */
    public final void setAttachments(final ArrayList<SortableEntry> attachmentList) {
        attachments = attachmentList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    public final int getItemWidth() {
        return itemWidth;
    }

}
