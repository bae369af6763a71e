/*
 * Lists message options in a RecyclerView, one row per label string, where "important",
 * "read_recipt", "special" and "self_destroy" each get their own icon and text. At most one row is
 * tracked as selected, through selectedPosition. Binding marks a row selected when
 * AppLocks.specialType matches its option, while a tap changes icons and texts directly on the
 * stored holders instead of rebinding, then reports the change through OnSpecialMsgListener.
 * clearSelection forgets the selection and rebinds every row.
 */
package com.ms.engage.ui;

import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppLocks;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.content.ContextCompat;

public class SpecialMsgAdapter extends RecyclerView.Adapter<SpecialMsgAdapter.SpecialMsgViewHolder> {
    /**
     * Kept as given; count, bind and click all read it, so its order defines the row positions.
     */
    private List<String> labels;
    private OnSpecialMsgListener listener;
    /**
     * Row index of the selected option, or -1 when none is selected; changed by binding, by taps
     * and by clearSelection.
     */
    private int selectedPosition = -1;
    /**
     * Every bind stores its holder here at the row position, and the click handler reads this list
     * by row position, so entry i must be the holder of row i.
     */
    private ArrayList<SpecialMsgViewHolder> holders = new ArrayList<SpecialMsgViewHolder>();

    /**
     * The listener is called from every tap that changes the selection, so it must not be null.
     */
    public SpecialMsgAdapter(List<String> labels, OnSpecialMsgListener listener) {
        this.labels = labels;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public SpecialMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_special_msg_item, parent, false);
        return new SpecialMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialMsgViewHolder holder, int position) {
        // Pads with nulls so set can store at any position. Example: the first bind at position 3
        // on an empty list adds four nulls, then fills index 3.
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, holder);
        // Clears any theme tint left on a recycled holder before the switch decides the look.
        ImageViewCompat.setImageTintList(holder.icon, null);
        String label = labels.get(position);

        // specialType: 1 important, 5 read receipt, 3 self destruct
        switch (label) {
            case "important":
                if (AppLocks.specialType == 1) {
                    holder.icon.setImageResource(R.drawable.ic_important_selected);
                    // A selected row gets the selected icon, the theme color tint and the remove
                    // text; an unselected row clears the tint and shows the set text.
                    ImageViewCompat.setImageTintList(holder.icon, ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(),ColorResources.theme_color)));
                    holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_remove_imp));
                    // Binding only ever sets selectedPosition and never clears it, so a row whose
                    // option matches specialType is selected again on every rebind.
                    selectedPosition = position;

                } else {
                    ImageViewCompat.setImageTintList(holder.icon, null);
                    holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_set_as_imp));
                    holder.icon.setImageResource(R.drawable.ic_important_attachment);
                }
                break;
            case "read_recipt":
                if (AppLocks.specialType == 5) {
                    holder.icon.setImageResource(R.drawable.ic_read_recipt_selected_attachment);
                    ImageViewCompat.setImageTintList(holder.icon, ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(),ColorResources.theme_color)));
                    holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_remove_read_receipt));
                    selectedPosition = position;

                } else {
                    ImageViewCompat.setImageTintList(holder.icon, null);
                    holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_set_read_recipt));
                    holder.icon.setImageResource(R.drawable.ic_read_recipt_attachment);

                }
                break;
            // The special effect row is always bound unselected, whatever specialType holds.
            case "special":
                ImageViewCompat.setImageTintList(holder.icon, null);
                holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_set_an_effect));
                holder.icon.setImageResource(R.drawable.ic_special_effects_attachment);

                break;
            // The test is inverted here: the row is unselected unless specialType is 3.
            case "self_destroy":
                if (AppLocks.specialType != 3) {
                    ImageViewCompat.setImageTintList(holder.icon, null);
                    holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_set_as_self_destruct));
                    holder.icon.setImageResource(R.drawable.ic_self_destruct_attachment);

                } else {
                    holder.icon.setImageResource(R.drawable.ic_self_destruct_selected_attachment);
                    ImageViewCompat.setImageTintList(holder.icon, ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(),ColorResources.theme_color)));
                    holder.label.setText(holder.itemView.getContext().getString(StringResourceIds.str_remove_self_destruct));
                    selectedPosition = position;
                }
        }

    }

    /**
     * Holds the icon and text of one row. Its click listener is attached once, and it reads
     * getAdapterPosition at tap time, so it acts on whatever row the holder shows at that moment.
     */
    public class SpecialMsgViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public SpecialMsgViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ViewIds.single_spcl_msg_img);
            label = (TextView) itemView.findViewById(ViewIds.single_spcl_msg_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected option clears the selection
                    if (selectedPosition == getAdapterPosition()) {
                        ImageViewCompat.setImageTintList(icon, null);
                        // Restores this row's unselected look, reports onSelectionCleared and sets
                        // the selection to none.
                        switch (labels.get(selectedPosition)) {
                            case "important":
                                icon.setImageResource(R.drawable.ic_important_attachment);
                                label.setText(v.getContext().getString(StringResourceIds.str_set_as_imp));
                                listener.onSelectionCleared();
                                selectedPosition = -1;
                                break;
                            case "read_recipt":
                                icon.setImageResource(R.drawable.ic_read_recipt_attachment);
                                label.setText(v.getContext().getString(StringResourceIds.str_set_read_recipt));
                                listener.onSelectionCleared();
                                selectedPosition = -1;
                                break;
                            case "special":
                                icon.setImageResource(R.drawable.ic_special_effects_attachment);
                                label.setText(v.getContext().getString(StringResourceIds.str_set_an_effect));
                                // For the special effect row the option is reported as chosen
                                // before the selection is cleared, so every tap on it reaches
                                // onOptionChosen.
                                listener.onOptionChosen(labels.get(selectedPosition));
                                listener.onSelectionCleared();
                                selectedPosition = -1;
                                break;
                            case "self_destroy":
                                icon.setImageResource(R.drawable.ic_self_destruct_attachment);
                                label.setText(v.getContext().getString(StringResourceIds.str_set_as_self_destruct));
                                listener.onSelectionCleared();
                                selectedPosition = -1;
                                break;
                            default:
                                listener.onSelectionCleared();
                                selectedPosition = -1;
                                break;
                        }
                        // Returning here skips the setSelected and onOptionChosen calls at the end
                        // of the handler.
                        return;

                    } else if (selectedPosition != -1 && selectedPosition != getAdapterPosition()) {
                        // Reset the previously selected row before selecting this one
                        switch (labels.get(selectedPosition)) {
                            case "important":
                                // The old row is not this holder, so it is reached through holders
                                // by its index; this needs a bind to have stored an entry at that
                                // index.
                                holders.get(selectedPosition).icon.setImageResource(R.drawable.ic_important_attachment);
                                holders.get(selectedPosition).label.setText(v.getContext().getString(StringResourceIds.str_set_as_imp));
                                ImageViewCompat.setImageTintList(holders.get(selectedPosition).icon, null);
                                // onOptionReset is called only when leaving important or self
                                // destruct; leaving read receipt or special resets the looks with
                                // no callback.
                                listener.onOptionReset();
                                break;
                            case "read_recipt":
                                holders.get(selectedPosition).icon.setImageResource(R.drawable.ic_read_recipt_attachment);
                                ImageViewCompat.setImageTintList(holders.get(selectedPosition).icon, null);
                                holders.get(selectedPosition).label.setText(v.getContext().getString(StringResourceIds.str_set_read_recipt));
                                break;
                            case "special":
                                holders.get(selectedPosition).icon.setImageResource(R.drawable.ic_special_effects_attachment);
                                ImageViewCompat.setImageTintList(holders.get(selectedPosition).icon, null);
                                holders.get(selectedPosition).label.setText(v.getContext().getString(StringResourceIds.str_set_an_effect));

                                break;
                            case "self_destroy":
                                holders.get(selectedPosition).icon.setImageResource(R.drawable.ic_self_destruct_attachment);
                                ImageViewCompat.setImageTintList(holders.get(selectedPosition).icon, null);
                                holders.get(selectedPosition).label.setText(v.getContext().getString(StringResourceIds.str_set_as_self_destruct));
                                listener.onOptionReset();
                                break;
                        }
                        // From here the tapped row is the selection. Special has no case below, so
                        // its row keeps the unselected icon, yet it is still reported as chosen at
                        // the end.
                        selectedPosition = getAdapterPosition();
                        switch (labels.get(selectedPosition)) {
                            case "important":
                                icon.setImageResource(R.drawable.ic_important_selected);
                                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(v.getContext(),ColorResources.theme_color)));
                                label.setText(v.getContext().getString(StringResourceIds.str_remove_imp));
                                break;
                            case "read_recipt":
                                icon.setImageResource(R.drawable.ic_read_recipt_selected_attachment);
                                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(v.getContext(),ColorResources.theme_color)));
                                label.setText(v.getContext().getString(StringResourceIds.str_remove_read_receipt));
                                break;
                            case "self_destroy":
                                icon.setImageResource(R.drawable.ic_self_destruct_selected_attachment);
                                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(v.getContext(),ColorResources.theme_color)));
                                label.setText(v.getContext().getString(StringResourceIds.str_remove_self_destruct));
                                break;
                        }
                    } else if (selectedPosition == -1) {
                        // Nothing was selected, so the tapped row becomes the selection with the
                        // same looks as in the branch above.
                        selectedPosition = getAdapterPosition();
                        switch (labels.get(selectedPosition)) {
                            case "important":
                                icon.setImageResource(R.drawable.ic_important_selected);
                                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(v.getContext(),ColorResources.theme_color)));
                                label.setText(v.getContext().getString(StringResourceIds.str_remove_imp));
                                break;
                            case "read_recipt":
                                icon.setImageResource(R.drawable.ic_read_recipt_selected_attachment);
                                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(v.getContext(),ColorResources.theme_color)));
                                label.setText(v.getContext().getString(StringResourceIds.str_remove_read_receipt));
                                break;
                            case "self_destroy":
                                icon.setImageResource(R.drawable.ic_self_destruct_selected_attachment);
                                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(v.getContext(),ColorResources.theme_color)));
                                label.setText(v.getContext().getString(StringResourceIds.str_remove_self_destruct));
                                break;
                        }
                    } else {
                        Log.d("Special Adapter", "Something went wrong");
                        return;
                    }
                    // Reached after either selecting branch; marks the label view selected and
                    // reports the new option's label.
                    label.setSelected(true);
                    listener.onOptionChosen(labels.get(selectedPosition));
                }
            });

        }
    }

    /**
     * Callbacks from row taps: onOptionChosen gets the label of the newly selected row, or of the
     * special effect row when it is tapped while selected; onOptionReset fires when the selection
     * moves off important or self destruct; onSelectionCleared fires when the selected row is
     * tapped again.
     */
    public interface OnSpecialMsgListener {
        void onOptionChosen(String label);

        void onOptionReset();

        void onSelectionCleared();
    }

    /**
     * Rebinding every row can select one again at once, because binding sets selectedPosition for
     * a row whose option matches AppLocks.specialType; the selection stays empty only if
     * specialType no longer matches any row.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
