/*
 * Shows a grid of animated GIF thumbnails in a RecyclerView, one square cell per KeyValuePair,
 * using the pair's value as the image URI. The constructor measures the display once to fix a cell
 * size for four columns. setItems replaces the list with a copy, and each bind builds a Fresco
 * controller that auto-plays the animation behind a loading placeholder, then forces the image
 * view to the square size. getItemViewType only returns 1, so every row uses GifViewHolder.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.KeyValuePair;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import java.util.ArrayList;
import java.util.List;

public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<KeyValuePair> items = new ArrayList<>();
    private Activity activity;
    private EmptyRecyclerView emptyView;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of each square cell, fixed at construction from the display width.
     */
    private int imageSize;

    public GifAdapter(Activity activity, EmptyRecyclerView emptyView) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        // A quarter of the screen width less 2 px: on a 1080-px-wide display, 270 - 2 = 268 px per
        // side.
        int columnWidth = pt.x / 4;
        imageSize = columnWidth - 2;
        this.emptyView = emptyView;
    }

    public void setItems(List<KeyValuePair> items) {
        // Copied so later changes to the caller's list don't reach the adapter; this method sends
        // no notification, so the caller has to.
        this.items = new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressWarnings("UnusedAssignment") View v = null;
        // Only type 1 is handled; any other type returns null.
        switch (viewType) {
            case 1:
                v = inflater.inflate(activity.getResources()
                        .getLayout(R.layout.gif_item_layout), parent, false);
                return new GifViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                // After the image is bound, the view's width and height are set to imageSize on
                // every bind.
                GifViewHolder gifViewHolder = (GifViewHolder)holder;
                // The first operand decides: whenever the container exists, its tag is reset to
                // the URI and a new controller is built, so each bind reloads the image.
                if(gifViewHolder.container!=null ||
                        (gifViewHolder.container!=null &&
                                !gifViewHolder.container.getTag().toString().equalsIgnoreCase(items.get(position).value))) {
                    // The tag records which URI this cell shows.
                    gifViewHolder.container.setTag(items.get(position).value);

                    com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = gifViewHolder.albumImageView.getHierarchy();
                    hierarchy.setPlaceholderImage(R.drawable.gif_loading_small);
                    AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(items.get(position).value);
                    // Starts the GIF animation as soon as frames are available, without waiting
                    // for a tap.
                    builder.setAutoPlayAnimations(true);
                    com.facebook.drawee.controller.AbstractDraweeController controllerBuilderView = ((PipelineDraweeControllerBuilder) builder).build();

                    gifViewHolder.albumImageView.setHierarchy(hierarchy);
                    gifViewHolder.albumImageView.setController(controllerBuilderView);
                }
                ((GifViewHolder) holder).albumImageView.getLayoutParams().height = imageSize;
                ((GifViewHolder) holder).albumImageView.getLayoutParams().width = imageSize;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id while it is in range and 0 otherwise.
        return items != null && position < items.size() ? position : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public KeyValuePair getItem(int position) {
        // Returns null rather than throwing for a position past the end.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public static class GifViewHolder extends RecyclerView.ViewHolder {

        View container;
        SimpleDraweeView albumImageView;

        public GifViewHolder(View convertView) {
            super(convertView);
            container = convertView;
            // albumImage is looked up inside the inflated gif_item_layout.
            albumImageView = (SimpleDraweeView) convertView.findViewById(ViewIds.albumImage);
        }
    }
}
