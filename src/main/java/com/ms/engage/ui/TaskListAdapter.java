/*
 * Lists task entries, each with a status-coloured image, an HTML title with links and a background
 * tinted by rank, plus an optional footer row at the end. Binding the footer asks the activity,
 * used as the LoadMoreListener, for more tasks, or hides the footer when every row is fully
 * visible. The constructor casts the activity to both Interceptor2 and LoadMoreListener, and it
 * needs the RecyclerView to already have a LinearLayoutManager. ItemFilter narrows the items
 * locally by word prefix; when few tasks match a changed query, it also starts a server search
 * through ApiRequests.searchTasks.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.LabeledValue;
import com.ms.engage.model.TaskCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Vector;

import app.network.Interceptor2;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable
{
    WeakReference<Activity> activityRef = null;

    private SoftReference<Context> contextRef = null;
    private int layoutResId;
    private Vector<FeedEntry> items;
    private ItemFilter filter;
    private RecyclerView recyclerView;
    /**
     * Taken from the RecyclerView at construction; the footer logic reads visible positions from
     * it.
     */
    final LinearLayoutManager layoutManager;

    private boolean hasFooter;
    private static int TYPE_ITEM = 1;
    private static int TYPE_FOOTER = 2;
    private String sourceName = "" ;
    Interceptor2 activity;


    private LoadMoreListener loadMoreListener;
    /**
     * A null items argument leaves items null, so setItems must supply a list before the adapter
     * counts rows. A non-empty initial list turns the footer on.
     */
    public TaskListAdapter(Activity activity, Context context, int layoutResId, Vector<FeedEntry> items, RecyclerView recyclerView)
    {
        this.layoutResId=layoutResId;
        this.contextRef = new SoftReference<Context>(context);
        if(items != null)
        {
            this.items = new Vector<FeedEntry>(items);
            hasFooter = items.size() != 0;
        }
        activityRef = new WeakReference<Activity>(activity);
        this.activity = (Interceptor2)activityRef.get();
        this.loadMoreListener = (LoadMoreListener) activityRef.get();

        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Rank 0 and rank 1 get their own colours at alpha 100 of 255. Any other rank is set to
     * transparent, which also clears a tint left on a recycled row.
     */
    private void applyTaskColor(View view, int rank)
    {
        switch (rank) {
            case 0:
                view.setBackgroundColor(contextRef.get().getResources().getColor(ColorResources.task_overdue));
                view.getBackground().setAlpha(100);
                break;
            case 1:
                view.setBackgroundColor(contextRef.get().getResources().getColor(ColorResources.task_today));
                view.getBackground().setAlpha(100);
                break;
            default:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * statusColors maps a status to an array whose element 1 is the colour string; an unknown or
     * null status falls back to the colour stored for the "none" label.
     */
    private void setProfileBackground(ImageView profileImage, String status)
    {
        String[] colorValues;
        if(status != null)
        {
            colorValues = TaskCache.statusColors.get(status);
            if(colorValues != null && colorValues.length != 0)
            {
                profileImage.setBackgroundColor(Color.parseColor(colorValues[1]));
                return;
            }
        }
        status = TaskCache.getStatusColor(contextRef.get().getString(StringResourceIds.str_none));
        profileImage.setBackgroundColor(Color.parseColor(status));
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Does not notify the adapter or change hasFooter.
     */
    public void setItems(Vector<FeedEntry> _items) 
    {
        if(_items != null)
        {
            if(items == null)
                items = new Vector<FeedEntry>();
            items.clear();
            items.addAll(_items);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType == TYPE_ITEM)
            return new TaskViewHolder (LayoutInflater.from(contextRef.get()).inflate(layoutResId, parent, false));
        else{
            View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index)
    {
        if(holder.getItemViewType() == TYPE_ITEM)
        {
            TaskViewHolder taskItem = (TaskViewHolder) holder;
            String itemTitle = items.get(index).text;
            // The entry's comment field is used as the status key for the colour lookup.
            String status = items.get(index).comment;

            int rank = items.get(index).rank;

            setProfileBackground(taskItem.profileImage, status);
            taskItem.title.setText(Html.fromHtml(itemTitle));
            EngageUtils.linkifyText(taskItem.title, activityRef.get(), false, true);
            // The notes view is hidden for every row.
            taskItem.notesText.setVisibility(View.GONE);
            applyTaskColor(taskItem.itemView, rank);
        }
        else
        {
            if(items.size() == 0)
                return;
            // The load-more path also runs when there are exactly 10 items, even if all are
            // visible. For example, 7 fully visible items hide the footer, but 10 fully visible
            // items request more when the last visible position is 9.
            if(layoutManager.findLastCompletelyVisibleItemPosition() + 1 < items.size() || items.size() == 10)
            {
                // The footer sits at index items.size(), so this fires only when the last visible
                // row is the last task.
                if (layoutManager.findLastVisibleItemPosition() == index - 1)
                {
                    if(loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                }
            }
            else
            {
                hasFooter = false;
                // Posted to the next loop turn so the change is not applied while RecyclerView is
                // still binding.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }

        }
    }

    String queryTag = "";
    public void setQueryTag(String tag)
    {
        queryTag = tag;
    }
    /**
     * Needs items to already exist; it leaves hasFooter unchanged and redraws.
     */
    public void refreshItems(Vector<FeedEntry> items) 
    {
        if(items != null)
        {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setLoadingState(boolean flag)
    {

    }

    /**
     * Does not redraw; a notify call must follow for the row count to change.
     */
    public void setHasFooter(boolean value)
    {
        hasFooter = value;
    }

    @Override
    public int getItemCount() 
    {
        if(hasFooter)
            return items.size() + 1 ;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row just past the last item, and only while hasFooter is set.
        if (hasFooter && items.size() == position)
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    class TaskViewHolder extends RecyclerView.ViewHolder
    {
        TextView title = null;
        ImageView profileImage;
        TextView notesText;

        public TaskViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(ViewIds.task_title);
            profileImage = (ImageView) view.findViewById(ViewIds.task_profile_img);
            notesText = (TextView)view.findViewById(ViewIds.notes_txt);
        }
    }
    
    class FooterViewHolder extends RecyclerView.ViewHolder
    {
        TextView oldFeedsText;
        public FooterViewHolder(View view)
        {
            super(view);
            oldFeedsText = view.findViewById(ViewIds.old_feeds_id);
            oldFeedsText.setText(activityRef.get().getString(StringResourceIds.fetching_older) +" "+TaskCache.pluralLabel+"...");
        }
    }

    /* ============================== Filtering ============================== */

    public class ItemFilter extends Filter 
    {
        /**
         * Kept between runs because getFilter returns a single ItemFilter.
         */
        int filteredCount = 0;
        CharSequence lastQuery = "";
        
        /**
         * Runs on the Filter's worker thread and reads items from there.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            String filterString = "";
            if (constraint == null)
                filterString = "";
            else
                filterString = constraint.toString().toLowerCase().trim();
                
            FilterResults results = new FilterResults();
            Vector<FeedEntry> filteredItems = new Vector<FeedEntry>();
            if (!TextUtils.isEmpty(filterString.trim()))
            {
                if(!items.isEmpty())
                {
                    for(int i=0; i< items.size(); i++)
                    {
                        FeedEntry u = items.get(i);
                        String[] textWords = u.text.toLowerCase().split(" ");

                        for(int j = 0; j < textWords.length; j++)
                        {
                            // Example: for "Review Budget Plan", the query "bud" matches the word
                            // "budget". The query "budget plan" matches through the space-prefixed
                            // containment check, because " review budget plan" contains " budget
                            // plan".
                            if(textWords[j].startsWith(filterString) || textWords[j].equalsIgnoreCase(filterString)
                                    || (" " + u.text.toLowerCase()).contains(" " + filterString))
                            {
                                filteredItems.add(u);
                                break;
                            }
                        }
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
                
            } 
            else 
            {
                // An empty query returns a copy of every item.
                filteredItems.addAll(items);
                results.values = filteredItems;
                results.count = items.size();
                
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) 
        {
            if(results.values != null)
            {
                // items is replaced by the filtered vector, so a later query filters this narrowed
                // list. The footer is shown only when something matched.
                items = (Vector<FeedEntry>) results.values;
                filteredCount = results.count;
                hasFooter = filteredCount != 0;
            }
            notifyDataSetChanged();
            // Example: after the query "ab", typing "abc" with 2 matches starts a server search
            // for "abc". The first query, when lastQuery is still empty, never searches.
            if(filteredCount <= 3)
            {
                if (lastQuery != null && lastQuery.length() > 0 && constraint.length() > 0
                        && !lastQuery.toString().equalsIgnoreCase(constraint.toString()))
                {
                    ApiRequests.searchTasks(activity, 326, sourceName, 1, constraint.toString(), queryTag);
                }
            }
            // Updated after every run, whether or not a search was started.
            lastQuery = constraint;
        }
    }

    public Filter getFilter()
    {
        // Created lazily and reused, so filteredCount and lastQuery persist across queries.
        if (filter == null)
            filter = new ItemFilter();
        return filter;
    }

    /**
     * Returns null for an index at or past the end, such as the footer position.
     */
    public LabeledValue getItem(int i)
    {
        if(i < items.size())
            return items.get(i);
        return null;
    }

}
