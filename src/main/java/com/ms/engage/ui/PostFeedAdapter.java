/*
 * Feeds a RecyclerView with post rows plus an optional trailing footer row that drives paging. It
 * also filters those rows by the words of each post's name. The adapter keeps two lists: allItems
 * is the source the filter reads, and items is what the view counts and binds from. The filter's
 * publishResults replaces items with its result. The hasMore flag decides whether getItemCount
 * adds the footer slot, and getItemViewType treats the position equal to items.size() as that
 * footer. Binding the footer either clears hasMore and refreshes, or asks the LoadMoreListener for
 * the next page.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.model.PostItem;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PostFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    protected SoftReference<Context> contextRef;
    /**
     * View type codes; getItemViewType returns the footer code only for the slot right after the
     * last post.
     */
    static int VIEW_TYPE_ITEM = 1, VIEW_TYPE_FOOTER = 2;
    private LayoutInflater inflater;

    // items: currently shown (possibly filtered) posts; allItems: source list used for filtering
    private ArrayList<PostItem> items, allItems;

    /**
     * Held as a weak reference; the click handler, the description preview, the footer text and
     * the server search all obtain the PostView through it.
     */
    private WeakReference<PostView> postViewRef = null;
    private int itemLayoutRes;
    private PostFilter filter;
    private LoadMoreListener loadMoreListener;
    /**
     * When true, getItemCount reports one extra slot for the footer; set by setHasMore, and
     * cleared when the footer sees the end of the list or a filter returns nothing.
     */
    private boolean hasMore = false;

    RecyclerView recyclerView;

    public PostFeedAdapter(PostView postView, Context activity, int layoutRes, ArrayList<PostItem> items, RecyclerView recyclerView,
                           LoadMoreListener loadMoreListener) {
        this.postViewRef = new WeakReference<>(postView);
        this.contextRef = new SoftReference<>(activity);
        this.itemLayoutRes = layoutRes;
        // items is a copy while allItems keeps the caller's list, so later changes to that list
        // show up in filter results but not in the displayed rows until the next filter or
        // setItems.
        this.items = new ArrayList<>(items);
        this.allItems = items;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.recyclerView = recyclerView;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Replaces both lists with one fresh copy, and a null argument leaves the adapter unchanged;
     * it does not itself notify the view of the change.
     */
    public void setItems(ArrayList<PostItem> items) {
        if (items != null) {
            this.items = new ArrayList<>(items);
            // allItems now points at the same list as items, until a filter result replaces items.
            allItems = this.items;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the item code gets the footer layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = inflater.inflate(itemLayoutRes, parent, false);
            return new PostViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.old_feeds_footer_layout, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            // position indexes items, the possibly filtered list, not allItems.
            PostItem item = items.get(position);
            PostViewHolder postHolder = (PostViewHolder) holder;

            Typeface fontFace = Typeface.createFromAsset(contextRef.get().getAssets(), "helvetica.ttf");
            postHolder.titleText.setTypeface(fontFace);

            // Read-only posts that are not hidden show a fixed preview string instead of the text
            // stored in lastName.
            if ((item.isReadOnly) && (!item.isHidden)) {
                postHolder.descriptionText.setText(this.postViewRef.get().getString(StringResourceIds.post_content_preview));
            } else {
                postHolder.descriptionText.setText(item.lastName);
            }

            // This bold face replaces the one set above, so the title ends up bold.
            fontFace = Typeface.createFromAsset(contextRef.get().getAssets(), "HelveticaBold.otf");

            postHolder.titleText.setTypeface(fontFace);
            postHolder.titleText.setText(item.name);
            postHolder.createdByText.setText(String.format(contextRef.get().getString(StringResourceIds.str_format_by), item.nickname));
            // footer holds the creation time as a numeric string, and parseLong throws
            // NumberFormatException if it is not one; the word ago is stripped from the relative
            // time text.
            postHolder.createdAtText.setText(DateTimeUtils.getRelativeTime(Long.parseLong(item.footer), true).replace("ago", ""));

            // Either flag shows the announcement label.
            if (item.isHiddenItem || item.isPinnedItem) {
                postHolder.announcementText.setVisibility(View.VISIBLE);
            } else {
                postHolder.announcementText.setVisibility(View.GONE);
            }

            // Uses INVISIBLE rather than GONE here, so the label keeps its space in the row.
            if (item.isLocked || item.isStarred) {
                postHolder.mustReadText.setVisibility(View.VISIBLE);
            } else {
                postHolder.mustReadText.setVisibility(View.INVISIBLE);
            }

            // A null or empty department means no image; setting Uri.EMPTY clears any image left
            // from a recycled row before the view is hidden.
            if (item.department == null || item.department.isEmpty()) {
                postHolder.imageView.setImageURI(Uri.EMPTY);
                postHolder.imageView.setVisibility(View.GONE);
            } else {
                postHolder.imageView.setImageURI(Uri.parse(item.department));
                postHolder.imageView.setVisibility(View.VISIBLE);
            }

            // The listener captures the bind-time position, and a new one is set on every bind so
            // a recycled holder reports the post it now shows.
            postHolder.postContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postViewRef.get().onPostItemClick(view, position);
                }
            });
        } else {
            // load more
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            Log.d("last Visible item ", "" + (layoutManager.findLastVisibleItemPosition() + 1));
            Log.d("position ", "" + position);

            // With no posts there is nothing to page, so the footer bind does nothing.
            if (items.size() == 0 )
                return;

            // If the last fully visible row is the last post, e.g. index 9 with 10 items gives 9 +
            // 1 >= 10, the footer is dropped: hasMore becomes false and the refresh is posted 200
            // ms later, outside the current bind pass.
            if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1 >= items.size())) {
                hasMore = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 200);
            } else if ((layoutManager.findLastVisibleItemPosition() + 1 == position) && loadMoreListener != null) {
                // Otherwise more posts are requested only when the footer sits right after the
                // last visible row, e.g. last visible index 10 and footer position 11.
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void setProgressVisible(boolean visible) {
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // With 20 posts and hasMore true the count is 21, and position 20 is the footer.
        if (hasMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int pos) {
        // Ids are just positions, so they follow the slot rather than the post and change whenever
        // filtering changes items.
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position items.size() is the footer, and that slot exists only when getItemCount
        // added it.
        if (position == items.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public Filter getFilter() {
        // One PostFilter is created lazily and reused, so its lastQuery and lastResultCount carry
        // over between searches.
        if (filter == null) {
            filter = new PostFilter();
        }
        return filter;
    }

    /**
     * This Filter performs item-level filtering by the words of the post name
     */
    public class PostFilter extends Filter {

        /**
         * Result count and constraint from the previous publishResults, used to decide whether to
         * ask the server.
         */
        int lastResultCount = 0;
        CharSequence lastQuery = "";

        @Override
        protected FilterResults performFiltering(CharSequence searchChars) {

            String query;
            // A null constraint is treated as an empty query.
            if (searchChars == null) {
                query = "";
            } else {
                query = searchChars.toString().toLowerCase();
            }

            int count;
            FilterResults results = new FilterResults();

            // An empty or blank query returns allItems itself, restoring the full list.
            if (!query.equalsIgnoreCase("")) {
                ArrayList<PostItem> filteredItemsArray = new ArrayList<>();
                if (!TextUtils.isEmpty(query.trim())) {
                    ArrayList<PostItem> source = allItems;
                    if (!source.isEmpty()) {
                        String[] splitString;
                        for (int i = 0; i < source.size(); i++) {
                            PostItem item = source.get(i);

                            // A post matches when any space-separated word of its lowercased name
                            // starts with the query, and the break adds each post at most once;
                            // for the query rep, the name Quarterly Report matches through report.
                            splitString = item.name.toLowerCase().split(" ");
                            for (int y = 0; y < splitString.length; y++) {
                                if (splitString[y].startsWith(query) || splitString[y].equalsIgnoreCase(query)) {
                                    filteredItemsArray.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    // The filtered list is built fresh on each call, so allItems is never changed
                    // by filtering.
                    results.values = filteredItemsArray;
                    count = filteredItemsArray.size();
                } else {
                    results.values = allItems;
                    count = allItems.size();
                }
            } else {
                results.values = allItems;
                count = allItems.size();
            }

            results.count = count;

            return results;
        }

        @SuppressWarnings("unchecked")
		@Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // Null values leave items as they were, but the view is still refreshed below.
            if (results.values != null) {
                items = (ArrayList<PostItem>) results.values;
                lastResultCount = results.count;
                // An empty result also drops the footer slot.
                if (results.count == 0) {
                    hasMore = false;
                    notifyDataSetChanged();
                }
            }
            notifyDataSetChanged();

            // Three or fewer local matches may start a server search, but only when the previous
            // query was non-empty and the new constraint is non-empty and differs from it ignoring
            // case, so the first query typed never sends one; the log line runs whenever the count
            // is three or less.
            if (lastResultCount <= 3) {
                if (lastQuery != null && lastQuery.length() > 0 && constraint.length() > 0 && !lastQuery.toString().equalsIgnoreCase(constraint.toString())) {
                    //Server Request
                    ApiRequests.searchWikiPosts(postViewRef.get(),
                            (postViewRef.get().getIntent().getStringExtra("id") != null) ? postViewRef.get().getIntent().getStringExtra("id") : null
                            , contextRef.get().getApplicationContext(), 294, 1, 50, constraint.toString());
                }
                Log.d("POST VIEW_____", "____________________________REQUEST SENT");
            }
            // Stored after the check so the next call compares against this query.
            lastQuery = constraint;
        }
    }

    /**
     * Indexes the displayed list, matching the positions used in onBindViewHolder.
     */
    public PostItem getItem(int index) {
        return items.get(index);
    }

    class PostViewHolder extends RecyclerView.ViewHolder {

        TextView announcementText, mustReadText, descriptionText,
                createdAtText, createdByText, titleText;

        SimpleDraweeView imageView;

        LinearLayout postContainer;
        LinearLayout imageContainer;
        RelativeLayout infoLayout;

        /**
         * Looks up the row views once per holder; postContainer is made clickable so the listener
         * set in onBindViewHolder receives taps.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            announcementText = itemView.findViewById(ViewIds.announcement_txt);
            mustReadText = itemView.findViewById(ViewIds.mustread_txt);
            descriptionText = itemView.findViewById(ViewIds.company_description);
            createdAtText = itemView.findViewById(ViewIds.created_at);
            createdByText = itemView.findViewById(ViewIds.created_by);
            titleText = itemView.findViewById(ViewIds.company_title);
            imageView = itemView.findViewById(ViewIds.page_bg);
            imageContainer = itemView.findViewById(ViewIds.lyt_img);
            infoLayout = itemView.findViewById(ViewIds.lyt_info);

            postContainer = itemView.findViewById(ViewIds.post_container);
            postContainer.setClickable(true);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        /**
         * The footer text is set once when the holder is created, not on each bind.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(ViewIds.old_feeds_id);
            footerText.setText(postViewRef.get().getString(StringResourceIds.fetch_older_posts));
        }
    }
}
