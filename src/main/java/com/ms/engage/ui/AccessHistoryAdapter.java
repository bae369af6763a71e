/*
 * Shows a paged access-history list in a RecyclerView: one row per StringBundle, plus a trailing
 * footer row while hasMore is true. The footer also drives paging: binding it either calls the
 * LoadMoreListener for the next page or, when every row already fits on screen, clears hasMore and
 * refreshes the list so the footer disappears. Callers feed pages through setItems and setHasMore,
 * and neither one notifies RecyclerView, so callers must call notifyDataSetChanged afterwards.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.StringBundle;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;

public class AccessHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The adapter's own list. The constructor and setItems copy the caller's elements into it, so
     * later changes to the caller's list are not seen until setItems runs again.
     */
    ArrayList<StringBundle> items = new ArrayList<>();
    Context context;
    /**
     * Starts true so the first layout shows the footer; while it is true, getItemCount adds one
     * row for the footer.
     */
    boolean hasMore = true;

    LoadMoreListener footerListener;
    EmptyRecyclerView recyclerView;

    public AccessHistoryAdapter(Context context, ArrayList<StringBundle> items, LoadMoreListener footerListener, EmptyRecyclerView recyclerView) {
        this.context = context;
        this.items.addAll(items);
        this.footerListener = footerListener;
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<StringBundle> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a history row; the only other type getItemViewType returns is 2, which gets
        // the footer layout.
        if (viewType == 1)
            return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.access_history_layout, parent, false));
        else
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {
            StringBundle model = items.get(position);

            // The icon is chosen from the raw title text, before the title is parsed as HTML.
            int imgId = EngageUiUtils.getAccessIcon(model.title);
            ((HistoryViewHolder) holder).photo.getHierarchy().setPlaceholderImage(imgId);
            ((HistoryViewHolder) holder).titleText.setText(Html.fromHtml(model.title));
            ((HistoryViewHolder) holder).byNameText.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(model.timestamp)) + " " + Html.fromHtml(model.name));

        } else {
            // Footer row: hide the footer once everything is shown, otherwise ask for the next page.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            Log.d("last Visible item ", "" + (layoutManager.findLastVisibleItemPosition() + 1));
            Log.d("position ", "" + position);

            // With no rows yet, the footer neither hides itself nor asks for more.
            if (items.size() == 0)
                return;

            // True when the last fully visible position reaches the end of the rows. For example,
            // with 5 rows and position 4 fully visible, 4 + 1 >= 5, so the whole list fits and
            // paging stops.
            if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 >= items.size()) {
                hasMore = false;
                // The notify call is posted 200 ms later because RecyclerView rejects data-change
                // notifications while it is binding during a layout pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccessHistoryAdapter.this.notifyDataSetChanged();
                    }
                }, 200);
            } else {
                // Asks for the next page only when the footer is the row just past the last
                // visible one. For example, with 20 rows the footer is at 20, and it fires when
                // the last visible position is 19.
                if (layoutManager.findLastVisibleItemPosition() + 1 == position) {
                    if (footerListener != null)
                        footerListener.onLoadMore();
                }
            }
        }

    }

    /**
     * Does not notify; the new value takes effect on the next notify call or layout pass.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // Example: 10 rows with hasMore gives 11, and the footer is position 10.
        if (hasMore)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; RecyclerView only relies on them when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position right after the last row is the footer; every other position is a history
        // row.
        if (position == items.size())
            return 2;
        return 1;
    }


    class HistoryViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;
        TextView titleText, byNameText;
        View titleLayout;

        public HistoryViewHolder(View v) {
            super(v);
            photo = (SimpleDraweeView) v.findViewById(ViewIds.profile_img);
            titleText = (TextView) v.findViewById(ViewIds.file_name_view);
            byNameText = (TextView) v.findViewById(ViewIds.by_name);
            titleLayout = v.findViewById(ViewIds.doc_title_layout);
            // Caps titles at four lines and forces the divider and title layout visible once per
            // inflated row, not on every bind.
            titleText.setMaxLines(4);
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        final TextView label;

        public FooterViewHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(ViewIds.old_feeds_id);
            // The footer text is the two strings joined by a space, set once when the footer is
            // created.
            label.setText(context.getString(StringResourceIds.fetching_older) + " " + context.getString(StringResourceIds.access_history));
        }
    }
}
