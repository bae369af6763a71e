/*
 * Adapts three parallel arrays of resource ids into rows of an icon, a label and an info line, one
 * row per entry of imageResource. getCount, getItem and getItemId all read imageResource, so the
 * text and info arrays must be at least as long, or getView throws an index error.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ViewIds;

public class PresenceAdapter extends BaseAdapter {
    private Context context;
    private int layout;
    private int[] imageResource;
    private int[] textResource;
    private int[] infoResource;
    public PresenceAdapter(Context context, int layout,
                           int[] imageResource, int[] textResource, int[] info) {
        super();
        this.context = context;
        this.layout = layout;
        this.imageResource = imageResource;
        this.textResource = textResource;
        this.infoResource = info;
    }

    @Override
    public int getCount() {
        return imageResource.length;
    }

    @Override
    public Object getItem(int position) {
        // The item and its id are both the drawable resource id itself, not a model object.
        return imageResource[position];
    }

    @Override
    public long getItemId(int position) {
        return imageResource[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call instead of reusing convertView; parent is passed
        // only for layout parameters, since attach is false.
        View gridView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridView = inflater.inflate(layout,
                parent, false);

        ImageView imageView = (ImageView) gridView.findViewById(ViewIds.presence_icon);
        imageView.setImageDrawable(context.getResources().getDrawable(imageResource[position]));

        TextView mTextView = (TextView) gridView.findViewById(ViewIds.presence_text);
        mTextView.setText(context.getResources().getString(textResource[position]));

        TextView mInfoView = (TextView) gridView.findViewById(ViewIds.presence_info_view);
        mInfoView.setText(context.getResources().getString(infoResource[position]));
        return gridView;
    }
}
