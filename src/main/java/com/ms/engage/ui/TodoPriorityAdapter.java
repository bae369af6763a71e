package com.ms.engage.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TodoItem.TodoHeader;
import com.ms.engage.widget.recycler.SelectableHolder;

import java.util.ArrayList;

public class TodoPriorityAdapter extends RecyclerView.Adapter<TodoPriorityAdapter.PriorityViewHolder> {
    View.OnClickListener clickListener;
    String adminPrefix;
    private Context context;
    protected ArrayList<TodoHeader> items = new ArrayList<>();

    protected TodoPriorityAdapter(Context context, ArrayList<TodoHeader> headers, View.OnClickListener showPriority) {
        this.context = context;
        this.clickListener = showPriority;
        // Read once and prepended, with a space, to the visibility text of locked entries.
        adminPrefix = context.getString(StringResourceIds.str_setup_by_domain_admin);
        setItems(headers);
    }

    @Override
    public PriorityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.todo_priority_item, parent, false);
        return new PriorityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriorityViewHolder holder, int position) {
        TodoHeader model = items.get(position);
        holder.label.setText(model.label);
        int color;
        try {
            // A missing or unparseable colour string falls back to white; for example, "#FF0000"
            // gives red.
            color = Color.parseColor(model.color);
        } catch (Exception e) {
            color = Color.WHITE;
        }
        holder.priorityImg.setBackgroundColor(color);
        holder.label.setTag(model);
        holder.container.setTag(model);
        // The listener is cleared explicitly for locked rows because recycled holders may still
        // hold it from an unlocked entry.
        if (!model.locked) {
            holder.label.setAlpha(1.0f);
            holder.container.setOnClickListener(clickListener);
            holder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.label.setAlpha(0.5f);
            holder.container.setOnClickListener(null);
            holder.rightIcon.setVisibility(View.GONE);
        }
        bindVisibility(holder.visibilityText, model);
    }

    private void bindVisibility(TextView view, TodoHeader model) {
        String visibilityTxt_ = "";
        // Any code other than "1", "2" or "3" falls to the default text. For example, code "2"
        // with 4 members formats str_visible_to_users with "4".
        switch (model.code) {
            case "1": //manager
                if (!model.locked)
                    visibilityTxt_ = context.getString(StringResourceIds.str_visible_to_manager);
                else
                    visibilityTxt_ = adminPrefix + " " + context.getString(StringResourceIds.str_visible_to_manager);
                break;
            case "2": //number of members
                String text = context.getString(StringResourceIds.str_visible_to_users);
                if (model.locked)
                    visibilityTxt_ = adminPrefix + " " + String.format(text, "" + model.members.size());
                else
                    visibilityTxt_ = String.format(text, "" + model.members.size());
                break;
            case "3": //specific members
                String visibilityTxt = context.getString(StringResourceIds.str_visible_to_users);
                if (model.locked)
                    visibilityTxt_ = adminPrefix + " " + String.format(visibilityTxt, context.getString(StringResourceIds.str_specific));
                else
                    visibilityTxt_ = String.format(visibilityTxt, context.getString(StringResourceIds.str_specific));
                break;
            default: //only me
                if (!model.locked)
                    visibilityTxt_ = context.getString(StringResourceIds.str_visible_to_you_only);
                else
                    visibilityTxt_ = adminPrefix + " " + context.getString(StringResourceIds.str_visible_to_you_only);
        }
        view.setText(visibilityTxt_);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not shown.
     * getItems returns that internal list itself.
     */
    protected void setItems(ArrayList<TodoHeader> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<TodoHeader> getItems() {
        return items;
    }

    class PriorityViewHolder extends RecyclerView.ViewHolder implements SelectableHolder {
        TextView label;
        View container;
        View rightIcon;
        ImageView icon;
        View priorityImg;
        TextView visibilityText;

        public PriorityViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(ViewIds.todo_label_item);
            priorityImg = itemView.findViewById(ViewIds.todo_priority_img);
            container = itemView.findViewById(ViewIds.container);
            rightIcon = itemView.findViewById(ViewIds.rightIcon);
            icon = (ImageView) itemView.findViewById(ViewIds.icon);
            visibilityText = (TextView) itemView.findViewById(ViewIds.todo_visibilty);
        }

        @Override
        public void resetColors() {
            label.setTextColor(context.getResources().getColor(ColorResources.black));
            icon.setColorFilter(context.getResources().getColor(ColorResources.black), PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void highlight() {
            // highlight makes the icon visible and tints it with the theme colour, while
            // resetColors re-tints the label and icon black without hiding the icon.
            label.setTextColor(context.getResources().getColor(ColorResources.theme_color));
            icon.setVisibility(View.VISIBLE);
            icon.setColorFilter(context.getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
        }
    }
}
