/*
 * Feeds a RecyclerView with badges taken from a UserProfile's socialLinks list, one row per badge.
 * Rows are inflated from the layout id given to the constructor. Each bind fills the name and date
 * text views and loads the badge picture into a SimpleDraweeView. The same items vector backs
 * getItemCount, getBadge and binding, so positions map straight to indexes in it, and setBadges
 * swaps its contents in place.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.Badge;
import com.ms.engage.model.UserProfile;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Vector;
import android.support.v4.content.ContextCompat;

public class BadgesListAdapter extends RecyclerView.Adapter<BadgesListAdapter.BadgeViewHolder> {


    private Vector<Badge> items = new Vector<>();
    private final int layoutResId;
    private SoftReference<Context> contextRef;

    /**
     * The profile and its socialLinks must be non-null, since both are read and copied into items
     * here.
     */
    public BadgesListAdapter(Activity activity, Context context, int layoutResId, UserProfile playstoreProfile) {
        this.layoutResId = layoutResId;
        this.contextRef = new SoftReference<Context>(context);
        new WeakReference<>(activity);
        items.addAll(playstoreProfile.socialLinks);
    }

    static class BadgeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.badge_name);
            dateText = (TextView) itemView.findViewById(ViewIds.badge_date);
        }
    }

    /**
     * Clears before adding so a repeated call replaces the badges rather than appending a second
     * copy.
     */
    public void setBadges(UserProfile playstoreProfile) {
        items.clear();
        items.addAll(playstoreProfile.socialLinks);
    }

    /**
     * Row ids are the positions themselves, e.g. the third row has id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindBadge(View view, int position) {
        Badge data = getBadge(position);
        SimpleDraweeView badgeImage = (SimpleDraweeView) view.findViewById(ViewIds.badge_view);
        badgeImage.setVisibility(View.VISIBLE);
        loadBadgeImage(data.imageUrl, badgeImage);
    }

    /**
     * The award drawable is set as placeholder on every path, so it shows while loading and
     * whenever no picture can be shown. A null URL, or a failure while parsing or setting the URI,
     * leaves an empty URI and so just the placeholder.
     */
    private void loadBadgeImage(String imageUrl, SimpleDraweeView badgeImage) {
        if (imageUrl != null) {
            try {
                badgeImage.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(contextRef.get(), R.drawable.award));
                // Spaces are percent-encoded before parsing, e.g. "my badge.png" becomes
                // "my%20badge.png".
                badgeImage.setImageURI(Uri.parse(imageUrl.replaceAll(" ", "%20")));
            } catch (Exception e) {
                badgeImage.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(contextRef.get(), R.drawable.award));
                badgeImage.setImageURI(Uri.EMPTY);
                Log.d("BadgesListAdapter", "Exception trying to fetch image", e);
            }
        } else {
            badgeImage.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(contextRef.get(), R.drawable.award));
            badgeImage.setImageURI(Uri.EMPTY);
        }
    }

    public Badge getBadge(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        Badge badge = getBadge(position);
        holder.nameText.setText(badge.name);
        holder.dateText.setText(badge.date);
        bindBadge(holder.itemView, position);
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BadgeViewHolder(LayoutInflater.from(contextRef.get()).inflate(layoutResId, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null or empty vector, otherwise its size.
        if (items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }
}
