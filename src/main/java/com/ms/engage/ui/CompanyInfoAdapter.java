/*
 * Binds company-info tiles in a RecyclerView. listMode decides the source: 1 reads newsItems, 2
 * reads dataItems, and any other value yields zero rows. Each bind picks one of three tile kinds
 * from the item's flags: a locked dashboard tile (subject "D" or "S"), a subpage tile with an
 * optional background image, or a news tile. It then sets the background, icon and image to match,
 * so a recycled holder never keeps the previous kind's look. The activity is held through a
 * SoftReference and reached through get() for the inflater, drawables and click handling.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.EngageUiUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class CompanyInfoAdapter extends RecyclerView.Adapter<CompanyInfoAdapter.CompanyViewHolder> {
    /**
     * Used only when listMode is 2; getItemCount treats null or empty as no rows.
     */
    private ArrayList<FeedItem> dataItems;
    private ArrayList<com.ms.engage.model2.FeedItem> newsItems;
    LayoutInflater inflater;
    /**
     * When true, and usesColoredTiles is false, news tiles use the theme colour.
     */
    boolean usesThemeColorNews;
    /**
     * When true, the three tile kinds use fixed pink, purple and blue backgrounds instead of the
     * tinted tile.
     */
    boolean usesColoredTiles;
    private final SoftReference<CompanyInfoActivity> activityRef;
    private int listMode = 0;
    /**
     * The caller-supplied layout resource, inflated for every row.
     */
    private final int itemLayoutRes;

    public CompanyInfoAdapter(CompanyInfoActivity parentActivity, ArrayList<com.ms.engage.model2.FeedItem> newsItems, int itemLayout, View.OnClickListener clickListener, int listMode) {
        activityRef = new SoftReference<>(parentActivity);
        this.newsItems = newsItems;
        this.listMode = listMode;
        itemLayoutRes = itemLayout;
        // The inflater is fetched once from the activity and reused by onCreateViewHolder.
        inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both flags come from a substring match on the package name, checked once per adapter.
        this.usesColoredTiles = parentActivity.getPackageName().contains("examplebrand"); //$NON-NLS-1$
        this.usesThemeColorNews = parentActivity.getPackageName().contains("samplebrand"); //$NON-NLS-1$
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        // The bind code reads fields of model2.FeedItem, so the item at this position is cast to
        // that type.
        final com.ms.engage.model2.FeedItem model = (com.ms.engage.model2.FeedItem) getItem(position);

        holder.titleText.setVisibility(View.VISIBLE);
        // description2 wins whenever it is non-null, even if empty; title is only the fallback for
        // null.
        String displayTitle = model.description2;
        if (displayTitle == null) {
            displayTitle = model.title;
        }
        holder.titleText.setText(displayTitle);
        // Pick a tile colour once and remember it on the item.
        int avatarStyle = model.level;
        if (avatarStyle == -1) {
            avatarStyle = EngageUiUtils.nextAvatarColor();
            model.level = avatarStyle;
        }
        // A fresh drawable is loaded on each bind and tinted in SRC mode, which replaces its
        // colour with the item's avatar colour.
        Drawable tileDrawable = ContextCompat.getDrawable(activityRef.get(), R.drawable.tile_gradient_1);
        tileDrawable.setColorFilter(ContextCompat.getColor(activityRef.get(), EngageUiUtils.getAvatarColor(avatarStyle)),
                PorterDuff.Mode.SRC);
        // Locked items whose subject is exactly "D" or "S" become dashboard tiles; a null subject
        // goes straight to the other two kinds.
        if (model.subject != null && model.isLocked && (model.subject.equals("D") || model.subject.equals("S"))) {
            if (usesColoredTiles) {
                holder.topLayout.setBackgroundResource(R.drawable.pink_bg);
            } else {
                holder.topLayout.setBackground(tileDrawable);
            }

            holder.categoryIcon.setVisibility(View.VISIBLE);
            ((ImageView) holder.categoryIcon).setImageResource(R.drawable.dashboard_icon);
            // Clearing the URI before hiding the view stops a recycled holder from keeping an
            // earlier item's background image.
            holder.pageBg.setImageURI(Uri.EMPTY);
            holder.pageBg.setVisibility(View.GONE);
        } else {
            // Items with isHidden3 false become subpage tiles; the rest fall through to the news
            // tile below.
            if (!model.isHidden3) {
                final String bgUrl = model.subtitle3;
                if (usesColoredTiles) {
                    holder.topLayout.setBackgroundResource(R.drawable.purple_bg);
                } else {
                    holder.topLayout.setBackground(tileDrawable);
                }

                // A non-empty subtitle3 is loaded as the background image and replaces the icon;
                // null or empty shows the subpages icon instead.
                if (bgUrl != null && !bgUrl.isEmpty()) {
                    holder.pageBg.setImageURI(Uri.parse(bgUrl));
                    holder.categoryIcon.setVisibility(View.GONE);
                    holder.pageBg.setVisibility(View.VISIBLE);
                } else {
                    holder.pageBg.setImageURI(Uri.EMPTY);
                    holder.pageBg.setVisibility(View.GONE);
                    ((ImageView) holder.categoryIcon).setImageResource(R.drawable.subpages);
                    holder.categoryIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (usesColoredTiles) {
                    holder.topLayout.setBackgroundResource(R.drawable.blue_bg);
                } else if (usesThemeColorNews) {
                    // The theme colour is applied only to news tiles, and only when coloured tiles
                    // are off.
                    holder.topLayout.setBackgroundResource(ColorResources.theme_color);
                } else {
                    holder.topLayout.setBackground(tileDrawable);
                }
                holder.categoryIcon.setVisibility(View.VISIBLE);
                ((ImageView) holder.categoryIcon).setImageResource(R.drawable.company_news);
                holder.pageBg.setImageURI(Uri.EMPTY);
                holder.pageBg.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind, so a recycled row opens the item now bound to it
        // rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityRef.get().openItem(model, v);
            }
        });
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout root's layout_* attributes; RecyclerView
        // then gives the row default layout params.
        View view = inflater.inflate(itemLayoutRes, null);
        return new CompanyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        int size = 0;


        // Example: listMode 1 with 3 news items returns 3; listMode 2 with null dataItems returns
        // 0.
        if (listMode == 1) {
            if (newsItems.size() > 0)
                return newsItems.size();
        } else if (listMode == 2) {
            if (dataItems != null && dataItems.size() > 0)
                return dataItems.size();
        }

        return size;
    }

    class CompanyViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        SimpleDraweeView pageBg;
        View topLayout;

        View categoryIcon;

        public CompanyViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(ViewIds.company_title);
            pageBg = (SimpleDraweeView) v.findViewById(ViewIds.page_bg);
            topLayout = v.findViewById(ViewIds.top_layout);
            categoryIcon = v.findViewById(ViewIds.company_news_categoryicon);

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any listMode other than 1 reads dataItems, including modes for which getItemCount reports
     * zero rows.
     */
    public Object getItem(int position) {
        if (listMode == 1) {
            return newsItems.get(position);
        } else {
            return dataItems.get(position);
        }
    }
}
