package com.ms.engage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ms.engage.ViewIds;
import com.ms.engage.model.TodoItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class CategoryChoiceAdapter extends BaseAdapter {

    private final SoftReference < Context > contextRef;
    private final int layoutRes;
    private final ArrayList < TodoItem.TodoHeader > items;
    /**
     * Fixed when the adapter is built. A value of -1, or any index outside the list, leaves every
     * row unchecked.
     */
    private final int selectedIndex;

    public CategoryChoiceAdapter(final Context context, final int layoutResource, final ArrayList < TodoItem.TodoHeader > aItems,
            final int position) {
        layoutRes = layoutResource;
        contextRef = new SoftReference < Context > (context);
        items = aItems;
        selectedIndex = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TodoItem.TodoHeader getItem(final int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // The row id is just the position, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView( final int position, final View theView,final ViewGroup parent ) {
        View view = theView;
        ViewHolder holder;
        // Lookups run only for newly inflated views. Recycled views get their holder back from the
        // tag.
        if ( view == null ){
            view = LayoutInflater.from (contextRef.get ()).inflate(layoutRes, parent, false );
            holder = new ViewHolder();
            holder.iconView = view.findViewById(ViewIds.category_icon);
            holder.titleView = (TextView)view.findViewById(ViewIds.category_txt);
            holder.titleLayout = view.findViewById(ViewIds.category_txt_layout);
            holder.radioButton = (RadioButton)view.findViewById(ViewIds.category_selection_btn);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        //hide icon
        holder.iconView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.titleView.setText (items.get (position).title);
        holder.radioButton.setVisibility (View.VISIBLE);
        // A keyed tag stores the row's header object on the view, so code holding the view can
        // read its item.
        view.setTag(ViewIds.about_list,items.get(position));

        // Both branches set the state explicitly, because a recycled view keeps the checked state
        // of its previous row.
        if(position == selectedIndex)
            holder.radioButton.setChecked (true);
        else
            holder.radioButton.setChecked (false);

        return view;
    }

    static class ViewHolder{
        View iconView;
        TextView titleView;
        View titleLayout;
        RadioButton radioButton;
    }
}
