/*
 * Shows a vector of NamedValue2 statuses in a RecyclerView, with one extra footer row after the
 * last status. Each status row shows its name, a check icon when the name equals
 * Engage.currentCustomStatus, and edit and remove buttons. The footer holds the clear and
 * new-status actions. Edit, row and footer taps all go to the one click listener passed in. Remove
 * opens a yes/no dialog that deletes the status from the database and from
 * EngageCache.customStatusList, and resets the current status if that was the one deleted. Row
 * positions are stored as view tags so the shared listeners can tell which row was tapped.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.network.Listener;

import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.StatusTable;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.NamedValue2;
import com.ms.engage.utils.EngageUtils;

import java.util.Vector;

public class CustomStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by the edit button, the row content view and both footer views; the row content view
     * only gets it when it is not null.
     */
    protected final View.OnClickListener itemClickListener;
    private final Activity activity;
    private final Listener callback;
    private final Context context;
    private final int itemLayoutRes;
    private final LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    int TYPE_ITEM = 1;
    int TYPE_FOOTER = 2;
    private Vector<NamedValue2> statuses;

    public CustomStatusAdapter(Context context, int itemLayoutRes, Vector<NamedValue2> statuses, View.OnClickListener onClickListener, Listener callback) {
        super();
        this.itemClickListener = onClickListener;
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.context = context;
        this.statuses = statuses;
        this.itemLayoutRes = itemLayoutRes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    /**
     * A position of -1 shows no dialog.
     */
    private void confirmDelete(final int position) {
        if (position != -1) {
            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this.activity, R.style.AppCompatAlertDialogStyle);
            dialogBuilder.setTitle("");
            // The dialog can't be dismissed by back or an outside tap, so the user has to choose
            // yes or no.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(this.context.getString(StringResourceIds.delete_alert_are_you_sure_you) + " " + this.context.getString(StringResourceIds.str_custom_status));
            dialogBuilder.setPositiveButton(this.activity.getResources().getString(StringResourceIds.yes_txt),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SQLiteDatabase database = null;
                            // Database access is serialised on dbLock. The database is closed in
                            // finally even if the delete throws; the exception is printed and
                            // the in-memory removal is skipped.
                            synchronized (EngageCache.dbLock) {
                                try {
                                    PulseDatabaseHelper helper = new PulseDatabaseHelper(context);
                                    database = helper.getWritableDatabase();
                                    // The index is used on EngageCache.customStatusList, the list
                                    // the screen binds here as statuses.
                                    StatusTable.deleteStatus(database, EngageCache.customStatusList.get(position));
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    return;
                                } finally {
                                    if (database != null)
                                        database.close();
                                    database = null;
                                }
                            }
                            // This runs only after the delete succeeded. If the deleted status is
                            // the current one, the current user's status is set to the empty
                            // string, and RESULT_OK tells the calling screen that something
                            // changed.
                            if (EngageCache.customStatusList.get(position).toString().equals(Engage.currentCustomStatus)) {
                                EngageUtils.updateCustomStatus(Engage.currentUser.id,
                                        "", activity, callback);
                                activity.setResult(Activity.RESULT_OK);
                            }
                            // The entry is removed only after the comparison above, because that
                            // comparison reads it by the same position.
                            EngageCache.customStatusList.remove(position);
                            notifyDataSetChanged();
                        }
                    }
            );
            dialogBuilder.setNegativeButton(activity.getResources().getString(StringResourceIds.no_txt),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Redraws the rows after the remove tap has cleared the status's
                            // selected flag.
                            notifyDataSetChanged();
                        }
                    }
            );
            android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every view type other than TYPE_ITEM gets the footer layout.
        if (this.TYPE_ITEM == viewType) {
            view = this.inflater.inflate(this.itemLayoutRes, null);
            return new CustomStatusAdapter.StatusViewHolder(view);
        } else {
            view = this.inflater.inflate(R.layout.custom_status_list_footer, null);
            return new CustomStatusAdapter.FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NamedValue2 status;
        if (this.TYPE_ITEM == holder.getItemViewType()) {
            CustomStatusAdapter.StatusViewHolder viewHolder = (CustomStatusAdapter.StatusViewHolder) holder;
            // The listener reads the position from the button's tag, not from the bound position,
            // so it uses the tag set further down in this bind.
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    // Clears the selected flag before asking, so the row is no longer selected
                    // whatever the user answers.
                    statuses.get(position).setSelected(false);
                    confirmDelete(position);
                }
            });

            viewHolder.editButton.setOnClickListener(this.itemClickListener);
            status = getStatus(position);
            viewHolder.statusText.setText(status.name);
            // Matching is by name, so the check shows on every row whose name equals the current
            // status.
            if (status.name.equals(Engage.currentCustomStatus)) {
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
                // For app type 6 the icon keeps its own colour; otherwise it is tinted with the
                // theme colour.
                if (EngageApp.getAppType() != 6)
                    viewHolder.checkedIcon.getDrawable().setColorFilter(this.context.getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
            } else {
                viewHolder.checkedIcon.setVisibility(View.GONE);
            }

            viewHolder.removeButton.setTag(position);
            viewHolder.editButton.setTag(position);
            // The content view's tag is the holder itself, unlike the buttons, whose tags are the
            // position.
            viewHolder.contentView.setTag(holder);
            if (this.itemClickListener != null) {
                viewHolder.contentView.setOnClickListener(this.itemClickListener);
            }

        } else {
            CustomStatusAdapter.FooterViewHolder viewHolder = (CustomStatusAdapter.FooterViewHolder) holder;
            viewHolder.clearStatusView.setOnClickListener(this.itemClickListener);
            viewHolder.newStatusView.setOnClickListener(this.itemClickListener);
            // When the isYMCAApp boolean resource is true the clear action is drawn in pie_c5;
            // otherwise it is red.
            boolean bVal = this.activity.getResources().getBoolean(BoolRes.isYMCAApp);
            viewHolder.clearStatusView.setTextColor(bVal ? ContextCompat.getColor(this.activity, ColorResources.pie_c5) : ContextCompat.getColor(this.activity, ColorResources.red));
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty vector still shows one row, the footer.
        return this.statuses.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id moves with its row rather than with its status.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 statuses, positions 0 to 2 are items and position 3, equal to size(), is the
        // footer.
        return this.statuses.size() == position ? this.TYPE_FOOTER : this.TYPE_ITEM;
    }

    /**
     * Only resets the flags on the shared NamedValue2 objects; it does not notify the adapter.
     */
    public void clearCheckedStates() {
        int index = 0;

        for (int size = this.statuses.size(); index < size; ++index) {
            NamedValue2 status = this.statuses.get(index);
            status.setSelected(false);
        }

    }

    /**
     * The index must be below statuses.size(); the footer position has no status.
     */
    public NamedValue2 getStatus(int index) {
        return statuses.get(index);
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkedIcon;
        public TextView statusText;
        public Button removeButton;
        public Button editButton;
        public View contentView;

        public StatusViewHolder(View view) {
            super(view);
            this.statusText = (TextView) view.findViewById(ViewIds.custom_status_text_view);
            this.checkedIcon = (ImageView) view.findViewById(ViewIds.custom_status_checked_view);
            this.removeButton = (Button) view.findViewById(ViewIds.btn_remove);
            this.editButton = (Button) view.findViewById(ViewIds.btn_edit);
            this.contentView = view.findViewById(ViewIds.smContentView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView clearStatusView;
        TextView newStatusView;

        public FooterViewHolder(View view) {
            super(view);
            this.clearStatusView = (TextView) view.findViewById(ViewIds.clear_status);
            this.newStatusView = (TextView) view.findViewById(ViewIds.new_status);
        }
    }
}
