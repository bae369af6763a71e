/*
 * Shows a list of PostItem entries as rows, each with a single-select checkbox, plus a trailing
 * footer row that triggers paging while more pages may exist. When hasMore is set, getItemCount
 * adds one slot past the items. getItemViewType marks that slot as type 2, so onCreateViewHolder
 * inflates the footer there instead of a row. Binding the footer asks the LinearLayoutManager of
 * the given EmptyRecyclerView which rows are on screen, then either drops the footer or calls
 * LoadMoreListener.onLoadMore. The selection lives in selectedItem, is matched to rows by id
 * ignoring case, and is cleared whenever setItems replaces the list.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.PostItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;

public class WikiChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    View.OnClickListener itemClickListener;
    LoadMoreListener loadMoreListener;
    /**
     * The adapter's own list; the constructor and setItems both addAll into it, so later changes
     * to the caller's list do not show here.
     */
    ArrayList<PostItem> items = new ArrayList<>();
    /**
     * While true, one footer slot is counted after the items.
     */
    private boolean hasMore = false;
    EmptyRecyclerView recyclerView;
    /**
     * The single selected row, compared to rows by id ignoring case; null means nothing is
     * selected.
     */
    PostItem selectedItem = null;

    public WikiChooserAdapter(Context context, ArrayList<PostItem> items, View.OnClickListener itemClickListener,
                              LoadMoreListener loadMoreListener, EmptyRecyclerView recyclerView) {
        this.context = context;
        this.items.addAll(items);
        selectedItem = null;
        this.itemClickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
        // A first page shorter than AppConstants.pageSizeTwenty is taken as the whole list, so no
        // footer is shown; a full page keeps the footer so more can be asked for.
        hasMore=true;
        if(items.size()<AppConstants.pageSizeTwenty){
            hasMore = false;
        }
    }

    public void setItems(ArrayList<PostItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // The selection is dropped because the old item may not be in the new list.
        selectedItem = null;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) { //1 for items
            return new WikiViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.wiki_choose_item, parent, false));
        } else {//2 for Footer
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (1 == holder.getItemViewType()) {
            final PostItem item = items.get(position);
            final WikiViewHolder wikiHolder = (WikiViewHolder) holder;
            wikiHolder.nameText.setText(item.name);
            // The checkbox is set on every bind, since recycled holders keep the checked state of
            // the row they showed last.
            if(selectedItem!=null && selectedItem.id.equalsIgnoreCase(item.id))
                wikiHolder.checkBox.setChecked(true);
            else
                wikiHolder.checkBox.setChecked(false);

            // Tapping the selected row's box unselects it. Tapping another row's box selects that
            // row and rebinds all rows so the previously checked box clears.
            wikiHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedItem!=null && selectedItem.id.equalsIgnoreCase(item.id)) {
                        wikiHolder.checkBox.setChecked(false);
                        selectedItem = null;
                    }else {
                        wikiHolder.checkBox.setChecked(true);
                        selectedItem = item;
                        notifyDataSetChanged();
                    }
                }
            });
            // Only rows with a positive counter show the arrow and pass clicks to
            // itemClickListener, with the PostItem set as the container's tag. Other rows clear
            // the listener, since holders are reused.
            if(item.counter>0) {
                wikiHolder.rightArrow.setVisibility(View.VISIBLE);
                wikiHolder.container.setTag(item);
                wikiHolder.container.setOnClickListener(itemClickListener);
            }else {
                wikiHolder.rightArrow.setVisibility(View.GONE);
                wikiHolder.container.setOnClickListener(null);
            }

        }  else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            Log.d("last Visible item ", "" + (linearLayoutManager.findLastVisibleItemPosition() + 1));
            Log.d("position ", "" + position);
            if (items.size() == 0) {
                return;
            }
            // If the first visible row is at or past the last item, the footer is dropped. The
            // refresh is posted 200 ms later instead of being run here, because RecyclerView
            // rejects data change calls made while it is laying out.
            if(linearLayoutManager.findFirstVisibleItemPosition() + 1 >= items.size()) {
                hasMore = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                },200);
            } else if(linearLayoutManager.findLastVisibleItemPosition() + 1 == position) {
                // The next page is requested when the footer sits right after the last visible
                // row; setHasMore later decides whether the footer stays.
                if(loadMoreListener!=null)
                    loadMoreListener.onLoadMore();
            }
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with hasMore gives 6, and position 5 becomes the footer.
        if(hasMore)
            return items.size()+1;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last item is the footer; every other position is a row.
        if (position == items.size()) {
            return 2;// Loader
        }
        return 1;
    }

    class WikiViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView  nameText;
        View container,rightArrow;

        public WikiViewHolder(final View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(ViewIds.radio_btn);
            nameText = (TextView)itemView.findViewById(ViewIds.wiki_name);
            container = itemView.findViewById(ViewIds.container);
            rightArrow = itemView.findViewById(ViewIds.right_arrow);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            footerText.setText(context.getString(StringResourceIds.fetch_older_wikis));
        }
    }


}
