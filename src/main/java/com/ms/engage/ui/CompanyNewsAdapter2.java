/*
 * Displays a list of FeedItem posts in a RecyclerView, followed by an optional footer row that
 * drives paging. The adapter works on its own copy of the list, and setItems replaces that copy's
 * contents and redraws. When hasMore is true, getItemCount adds one slot and getItemViewType marks
 * that last slot as type 2. Binding that footer either asks the LoadMoreListener for the next page
 * or turns the footer off once every item fits on screen. Row taps and localized strings go
 * through the CompanyNewsScreen, which is held by weak reference.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyNewsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Weak, so the adapter does not keep the screen alive; every get() below assumes the screen
     * still exists while rows are created and bound.
     */
    WeakReference<CompanyNewsScreen> activityRef = null;
    private ArrayList<FeedItem> items;
    private LayoutInflater inflater;
    Typeface regularTypeface, boldTypeface;
    EmptyRecyclerView recyclerView;
    private boolean hasMore = false;
    private int itemLayoutRes;
    private LoadMoreListener listener;

    public CompanyNewsAdapter2(CompanyNewsScreen activity, Context context, int resId, ArrayList<FeedItem> list, EmptyRecyclerView recyclerView, LoadMoreListener listener) {

        activityRef = new WeakReference<CompanyNewsScreen>(activity);
        SoftReference<Context> contextSoftReference=new SoftReference<Context>(context);
        this.itemLayoutRes = resId;
        // Copies the caller's list, so later changes to it do not reach the adapter until setItems
        // is called.
        items =new ArrayList<>(list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "helvetica.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "HelveticaBold.otf");
        this.recyclerView = recyclerView;
        this.listener = listener;

        // The footer starts visible only when the first batch is larger than
        // AppConstants.pageSize; for example, pageSize 10 with 11 items gives hasMore true and a
        // count of 12.
        this.hasMore = list.size() > AppConstants.pageSize;

    }

    /**
     * Clears and refills the same list instance, then redraws every row; hasMore is not touched
     * here, so callers use setHasMore to show or hide the footer.
     */
    public void setItems(ArrayList<FeedItem> items) {
        this.items.clear();
        this.items.addAll(items);

        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder=null;

        // Type 1 is a post row inflated from the layout passed to the constructor; any other type
        // gets the shared footer layout.
        if (viewType == 1) {
            viewHolder = new NewsViewHolder(inflater.inflate(this.itemLayoutRes, parent, false));
        } else {
            viewHolder = new FooterViewHolder(inflater.inflate(R.layout.old_feeds_footer_layout, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == 1) {
            NewsViewHolder holder = (NewsViewHolder) viewHolder;
            FeedItem post = (FeedItem) getItem(position);

            holder.titleText.setTypeface(regularTypeface);

            // Highlighted posts that are not editable show a generic preview string in place of
            // their own text.
            if(post.isHighlighted && !post.isEditable){
                holder.descriptionText.setText(activityRef.get().getString(StringResourceIds.post_content_preview));
            } else {
                holder.descriptionText.setText(EngageUtils.unescapeAngleBrackets(post.endRemark));
            }

            holder.titleText.setTypeface(boldTypeface);
            holder.titleText.setText(post.isAnonymous);
            String createdBy = String.format(activityRef.get().getString(StringResourceIds.str_format_by), post.label);

            holder.createdByText.setText(createdBy);
            // post.parentTitle must hold a parseable long timestamp; the localized "ago" word is
            // removed from the formatted relative time.
            holder.createdAtText.setText(DateTimeUtils.formatTimeAgo(Long.parseLong(post.parentTitle),true).replace(activityRef.get().getString(StringResourceIds.str_ago),""));

            if(post.isReported || post.isAnswered){
                holder.announcementText.setVisibility(View.VISIBLE);
            } else {
                holder.announcementText.setVisibility(View.GONE);
            }

            if(post.isTrusted || post.isFavorite){
                holder.mustReadText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's space in the layout, unlike the announcement label
                // above, which collapses with GONE.
                holder.mustReadText.setVisibility(View.INVISIBLE);
            }

            if(post.shareUrl!= null && !post.shareUrl.isEmpty()){
                holder.backgroundImage.setImageURI(Uri.parse(post.shareUrl));
                holder.backgroundImage.setVisibility(View.VISIBLE);
            } else {
                // Cleared explicitly because holders are recycled and would otherwise keep the
                // previous post's image.
                holder.backgroundImage.setImageURI(Uri.EMPTY);
                holder.backgroundImage.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hands the screen the position captured when this row was bound.
                    activityRef.get().onItemClick2(v,position);
                }
            });

            // Everything below runs only for the footer row.
            return;
        }

        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

        Log.d("last Visible item ", (lm.findLastVisibleItemPosition() + 1) + "");
        Log.d("position ", position + "");


        if (items.size() == 0) {
            return;
        }

        // Worked numbers: with 20 items and hasMore true, the footer is position 20. If the first
        // visible row is 19, then 19 + 1 >= 20 and the footer is dropped. Otherwise, if the last
        // visible row is 19, then 19 + 1 == 20 and onLoadMore is called.
        if ((lm.findFirstVisibleItemPosition() + 1) >= items.size()) {
            hasMore = false;
            // The redraw is posted with a 200 ms delay instead of being called directly, because
            // RecyclerView rejects change notifications while it is binding or computing layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CompanyNewsAdapter2.this.notifyDataSetChanged();
                }
            }, 200);

        } else if ((lm.findLastVisibleItemPosition() + 1) == position) {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        return hasMore ? items.size() + 1 : items.size();
    }

    @Override
    public long getItemId(int position) {
          return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to items.size() exists only when hasMore adds the extra slot, so that
        // slot is always the footer.
        return position == items.size() ? 2 : 1;
    }

    /**
     * Throws IndexOutOfBoundsException for the footer position; it is called only for type 1 rows.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView announcementText,mustReadText;
        TextView titleText;
        TextView descriptionText;
        TextView createdAtText;
        TextView createdByText;
        SimpleDraweeView backgroundImage;
        LinearLayout imageLayout;
        RelativeLayout infoLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            announcementText = (TextView) itemView.findViewById(ViewIds.announcement_txt);
            mustReadText = (TextView) itemView.findViewById(ViewIds.mustread_txt);
            descriptionText = (TextView) itemView.findViewById(ViewIds.company_description);
            createdAtText = (TextView) itemView.findViewById(ViewIds.created_at);
            createdByText = (TextView) itemView.findViewById(ViewIds.created_by);
            titleText = (TextView) itemView.findViewById(ViewIds.company_title);
            backgroundImage = (SimpleDraweeView) itemView.findViewById(ViewIds.page_bg);
            imageLayout = (LinearLayout) itemView.findViewById(ViewIds.lyt_img);
            infoLayout = (RelativeLayout) itemView.findViewById(ViewIds.lyt_info);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        final TextView footerText;


        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            // Reads a string from the screen when the holder is created, so the screen must still
            // be alive when the footer is first inflated.
            footerText.setText(activityRef.get().getString(StringResourceIds.fetching_older)+" "+ AppSettings.companyNewsLabel);


            android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 100 on the left and 10 on the other sides; the params are
            // LinearLayout ones and the text is centered.
            layoutParams.setMargins(100, 10, 10, 10);
            layoutParams.gravity = Gravity.CENTER;
            footerText.setLayoutParams(layoutParams);
        }
    }
}
