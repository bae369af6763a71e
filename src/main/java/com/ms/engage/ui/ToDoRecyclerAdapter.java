package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.TodoItem.TodoHeader;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.NavigationWidgets.TransparentDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ToDoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int TYPE_LABEL = 1;
    private static int TYPE_ITEM = 2;
    public ArrayList<Object> items;
    private final WeakReference<Context> contextRef;
    private final View.OnClickListener clickListener;
    /**
     * One span instance is reused for every checked item's text.
     */
    private final StrikethroughSpan strikeSpan;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public ArrowPopupWindow popup;
    private BaseActivity activity;
    private boolean readOnly;
    /**
     * Mode 1 hides the visibility icon on all headers; mode 0 picks the "your manager" wording for
     * priority code 1; the value is also sent to LikeMembersListView for code 2.
     */
    private int mode;

    public ToDoRecyclerAdapter(ArrayList<Object> items1, WeakReference<Context> context, View.OnClickListener clickListener, BaseActivity activity) {
        this.strikeSpan = new StrikethroughSpan();
        this.items = items1;
        Log.d("ToDoRecyclerAdapterNew", " itemList " + this.items);
        this.contextRef = context;
        this.clickListener = clickListener;
        this.activity = activity;
        // The popup offset is 40 dp converted to pixels for the activity's screen density.
        popupOffset = EngageUiUtils.dpToPx(activity, 40.0F);
    }

    // Shows the visibility icon of a header and wires the click on its share layout
    private void bindPriorityIcon(ImageView imgview1, TodoHeader item, View view) {
        if (mode == 1) {
            imgview1.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {

            imgview1.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // Clears any click listener the icon carries from an earlier bind; clicks are handled
            // on the surrounding layout instead.
            imgview1.setOnClickListener(null);
            // In read-only mode the icon stays visible but its layout is hidden, so no visibility
            // action can be triggered.
            if (!readOnly) {
                // Codes other than "0" to "3" set no image and no click action here.
                switch (item.priorityCode) {
                    case "0":
                        imgview1.setImageResource(R.drawable.todo_me_only);
                        view.setOnClickListener(v -> {
                            showInfoPopup(StringResourceIds.str_visible_to_you_only, v);
                        });
                        break;
                    case "1":
                        int resId;
                        // Any mode other than 0 uses the general manager wording.
                        if (mode == 0) {
                            resId = StringResourceIds.str_visible_to_your_manager;
                        } else {
                            resId = StringResourceIds.str_visible_to_manager;
                        }
                        imgview1.setImageResource(R.drawable.todo_manager);
                        view.setOnClickListener(v -> {
                            showInfoPopup(resId, v);
                        });
                        break;
                    case "2":
                        imgview1.setImageResource(R.drawable.todo_share);
                        view.setOnClickListener(v -> {

                            Intent intent = new Intent(this.contextRef.get(), LikeMembersListView.class);
                            intent.putExtra("selectedTodoPriority", item.priority);
                            intent.putExtra("isTodoPriority", true);
                            // Only code 2 passes the mode along; code 3 sends the priority and
                            // flag alone.
                            intent.putExtra("mode",mode);
                            // The activity is flagged as launching externally just before the
                            // member list starts.
                            activity.isExternalLaunch=true;
                            activity.startActivity(intent);
                        });
                        break;
                    case "3":
                        // Code 3 with no members hides both the icon and its layout and blanks the
                        // image.
                        if (item.members.size() == 0) {
                            imgview1.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            imgview1.setImageResource(R.drawable.black_drawable);
                            imgview1.setOnClickListener(null);
                            break;
                        } else {
                            view.setOnClickListener(v -> {
                                Intent intent = new Intent(this.contextRef.get(), LikeMembersListView.class);
                                intent.putExtra("selectedTodoPriority", item.priority);
                                intent.putExtra("isTodoPriority", true);
                                activity.isExternalLaunch=true;
                                activity.startActivity(intent);
                            });
                            break;
                        }
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private int popupOffset;

    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    private void showInfoPopup(int infoResId, View view) {
        View popupView = LayoutInflater.from(this.activity).inflate(R.layout.todo_info, null);
        // On API levels 21 and 22 the popup is built from the content view with wrap-content size
        // and focus; on other levels it is created from the activity and given the content view
        // afterwards.
        if (android.os.Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT || android.os.Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT) {
            popup = new ArrowPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popup = new ArrowPopupWindow(activity);
            popup.setContentView(popupView);
        }
        popup.setOutsideTouchable(true);
        TextView infoText = (TextView) popupView.findViewById(ViewIds.info);
        infoText.setText(infoResId);
        // Dismissing also clears the popup field, so each call to showInfoPopup builds a new
        // window.
        popup.setOnDismissListener(() -> {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
        });
        popup.setBackgroundDrawable(new TransparentDrawable());
        popup.showAtAnchor(view, 2, 1, popupOffset, -popupOffset);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Swaps the backing list without notifying; a notify call is needed for the rows to refresh.
     */
    void replaceItems(ArrayList<Object> newItems) {
        items = newItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts are inflated with the application context taken from the weak reference,
        // which must still hold a context here.
        if (viewType == TYPE_LABEL) {
            View itemView = LayoutInflater.from(contextRef.get().getApplicationContext()).inflate(R.layout.todos_list_row_layout, parent, false);
            return new LabelViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(contextRef.get().getApplicationContext()).inflate(R.layout.todo_item_layout_new, parent, false);
            return new ToDoViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1.getItemViewType() == TYPE_ITEM) {
            ToDoViewHolder holder = (ToDoViewHolder) holder1;
            TodoItem item = (TodoItem) items.get(position);
            holder1.itemView.setOnClickListener(this.clickListener);
            // The item view's tag is overwritten at once, so it ends up holding the view holder,
            // while the inner item view is tagged with the text view.
            holder1.itemView.setTag(holder.text);
            holder1.itemView.setTag(holder);
            holder1.itemView.findViewById(ViewIds.todo_list_item_id).setTag(holder.text);
            if (item.checkBoxHidden) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            String itemText = Html.fromHtml(item.text).toString().trim();
            holder.text.setText(itemText, TextView.BufferType.SPANNABLE);
            // The text view carries the item key, and the checkbox is tagged with the text view
            // below, so the checked-change listener can reach the key through the checkbox tag and
            // then the text tag.
            holder.text.setTag(item.key);
            if (item.dueDate != 0) {

                String duedate = contextRef.get().getString(StringResourceIds.str_due_date);
                String dueStatus = item.dueStatus;

                // A negative compare result means the due date is before today; such a date is
                // shown in red unless the item is already checked.
                int currentDate = DateTimeUtils.compareDateToToday(item.dueDate);
                // The status is appended in brackets only when it equals "Past Due" ignoring case,
                // giving for example "<label> : <date> (past due)".
                boolean pastDue = dueStatus != null && !dueStatus.isEmpty() && dueStatus.equalsIgnoreCase("Past Due");
                String msg = "";
                if (currentDate < 0 && !item.checked) {
                    msg = duedate + " : <font color=\"#ff0000\">" + DateTimeUtils.formatFullDateTime(item.dueDate) + (pastDue ? " (" + dueStatus + ")" : "") + "</font>";
                } else {
                    msg = duedate + " : " + DateTimeUtils.formatFullDateTime(item.dueDate) + (pastDue ? " (" + dueStatus + ")" : "");
                }

                holder.dueDate.setText(Html.fromHtml(msg));
                holder.dueDate.setVisibility(View.VISIBLE);
            } else {
                holder.dueDate.setVisibility(View.GONE);
            }
            if (item.category != null && !item.category.isEmpty()) {
                String duedate = contextRef.get().getString(StringResourceIds.str_category);
                holder.category.setText(Html.fromHtml(duedate + " : " + item.category));
                holder.category.setVisibility(View.VISIBLE);

            } else {
                holder.category.setVisibility(View.GONE);
            }

            // The listener is removed before setChecked so binding a recycled row does not report
            // a change to the caller's listener.
            holder.checkBox.setOnCheckedChangeListener(null);

            if (item.checked) {
                ((Spannable) holder.text.getText()).setSpan(strikeSpan, 0, itemText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.checkBox.setChecked(true);
                holder.text.setTextColor(contextRef.get().getResources().getColor(ColorResources.grey_about));
            } else {
                holder.checkBox.setChecked(false);
                holder.text.setTextColor(contextRef.get().getResources().getColor(ColorResources.black));

            }

            // Highlighting overrides both the checked grey and the unchecked black with the
            // hyperlink color.
            if (item.highlighted) {
                holder.text.setTextColor(contextRef.get().getResources().getColor(ColorResources.mt_hyperlink_color));
            } else if (!item.checked) {
                holder.text.setTextColor(contextRef.get().getResources().getColor(ColorResources.black));
            }
            holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
            holder.checkBox.setTag(holder.text);

        } else {
            TodoHeader headerTitle = (TodoHeader) items.get(position);
            LabelViewHolder holder3 = (LabelViewHolder) holder1;
            holder3.label.setText(headerTitle.title);
            // parseColor throws IllegalArgumentException if the header color is not a recognised
            // color string.
            holder3.priorityImage.setBackgroundColor(Color.parseColor(headerTitle.color));
            bindPriorityIcon(holder3.shareImage, headerTitle, holder3.shareLayout);
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so they change when entries move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are treated as item rows.
        if (items.get(position) != null && items.get(position) instanceof TodoItem.TodoHeader) {
            return TYPE_LABEL;
        } else {
            return TYPE_ITEM;
        }

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holds the text, category, due date and checkbox views of an item row, looked up once per
     * inflated row.
     */
    class ToDoViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView category;
        TextView dueDate;
        CheckBox checkBox;

        ToDoViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(ViewIds.todo_txt_item);
            category = (TextView) v.findViewById(ViewIds.category_txt);
            dueDate = (TextView) v.findViewById(ViewIds.due_date_txt);
            checkBox = (CheckBox) v.findViewById(ViewIds.todo_item);
        }
    }

    /**
     * Holds a header row's title, color swatch, visibility icon and the layout that takes the
     * icon's clicks.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView priorityImage;
        ImageView shareImage;
        View separator;
        View shareLayout;

        public LabelViewHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(ViewIds.todo_label_item);
            priorityImage = (ImageView) v.findViewById(ViewIds.todo_priority_img);
            shareImage = (ImageView) v.findViewById(ViewIds.todo_share_desc);
            separator = v.findViewById(ViewIds.todo_label_item_separator);
            shareLayout = v.findViewById(ViewIds.todoShareLayout);
        }
    }
}
