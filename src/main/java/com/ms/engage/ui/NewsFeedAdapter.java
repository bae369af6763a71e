/*
 * Shows MediaAlbum rows in a RecyclerView, with an optional trailing footer that asks for more
 * when it comes into view, and filters the rows by text. items is what the RecyclerView shows.
 * filteredItems is the source the filter searches; applyFilterState sets it, and each filter
 * result replaces items. hasMore decides whether the footer row exists; it is dropped when a list
 * is empty or a query is typed. A new query with few local matches can also start a server team
 * search that reports to the Interceptor2 callback.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Interceptor2;

import com.facebook.drawee.generic.RoundingParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private SoftReference<Context> contextRef;
    /**
     * Positions inside items are TYPE_ITEM; the single position past the end is TYPE_FOOTER.
     */
    private static int TYPE_ITEM = 1;
    private static int TYPE_FOOTER = 2;
    private Vector<MediaAlbum> items = new Vector<MediaAlbum>();
    private FeedFilter feedFilter;
    public boolean hasMore;
    private RecyclerView recyclerView;
    private LoadMoreListener scrollListener;
    View.OnClickListener itemClickListener;
    /**
     * Source list for FeedFilter; after applyFilterState it is either the same Vector as items or
     * a copy of a feed list.
     */
    private Vector<MediaAlbum>  filteredItems = new Vector<>();
    private String searchText = "";
    private Interceptor2 callback;
    /**
     * True while the full list is the filter's source; a server search runs only in that state.
     */
    private boolean showingAll = true;
    /**
     * While true, publishResults starts no server search.
     */
    public boolean searchActive;
    private int itemLayoutRes = R.layout.project_item_basic;

    Action adapterListener;

    public NewsFeedAdapter(Context context, Vector<MediaAlbum> albumList, RecyclerView recyclerView,
                           LoadMoreListener scrollListener, boolean hasMore) {

        super();
        this.contextRef = new SoftReference<>(context);
        this.items.addAll(albumList);

        this.hasMore = hasMore;
        // A footer is kept only when more are requested and the first page is non-empty. Example:
        // hasMore true with 0 albums leaves hasMore false, so getItemCount returns 0 and no footer
        // asks for more.
        if(hasMore) {
            if(items.size() == 0)
                this.hasMore = false;
            else
                this.hasMore = true;
        }

        this.recyclerView = recyclerView;
        this.scrollListener = scrollListener;

    }

    /**
     * The height argument is unused; the view is always hidden.
     */
    private void hideView(View view, int height) {
        view.setVisibility(View.GONE);
    }

    private void setViewVisibleFlag(View view, boolean condition) {
        if(condition) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setViewVisible(View view, boolean condition) {
        if(condition) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public String sectionLetter;
        public TextView nameView;
        public View privateIcon;
        public View activeChatIcon;
        public View secretIcon;
        public View pinnedIcon;

        public SimpleDraweeView profileImage;
        public RelativeLayout itemLayout;

        public ItemViewHolder(View view) {

            super(view);

            view.setClickable(true);
            nameView = (TextView) view.findViewById(ViewIds.name_txt);
            privateIcon = view.findViewById(ViewIds.private_project_img);
            activeChatIcon = view.findViewById(ViewIds.active_chat_bubble_img);
            secretIcon = view.findViewById(ViewIds.secret_project_img);
            pinnedIcon = view.findViewById(ViewIds.pinnedProject);
            profileImage = (SimpleDraweeView) view.findViewById(ViewIds.profile_img);
            itemLayout = (RelativeLayout) view.findViewById(ViewIds.project_main_layout);

            // The listener is read when the holder is created, so setItemClickListener has to be
            // called before rows are created. The position the listener needs is stored as this
            // layout's tag in onBindViewHolder.
            itemLayout.setOnClickListener(itemClickListener);
        }
    }

    public void bindAvatar(SimpleDraweeView uriImage, int position) {

        if(uriImage != null) {

            Uri imageUri;
            MediaAlbum instance =  items.get(position);
            if(instance != null)
            {
                uriImage.setVisibility(View.VISIBLE);


                // Photo shape 2 turns the existing rounding parameters into a circle; with no
                // rounding parameters set, the image keeps its shape.
                if(EngageUtils.getPhotoShape(contextRef.get()) == 2) {
                    RoundingParams hierarchy = uriImage.getHierarchy().getRoundingParams();
                    if(hierarchy != null) {
                        hierarchy.setRoundAsCircle(true);
                        uriImage.getHierarchy().setRoundingParams(hierarchy);
                    }
                }

                // A zero color counts as unset. The picked color is stored on the album, so later
                // binds reuse it for the placeholder.
                if(instance.backgroundColor == 0) {
                    instance.backgroundColor = EngageUiUtils.nextBackgroundColor();
                }

                uriImage.getHierarchy().setPlaceholderImage(EngageCache.getAvatarPlaceholder(contextRef.get(), instance));
                // Spaces are escaped as %20 before parsing; default images and null URLs bind
                // Uri.EMPTY, so only the placeholder shows.
                if(!instance.isDefaultImage && instance.imageUrl != null)
                    imageUri = Uri.parse(instance.imageUrl .replaceAll(" ", "%20")) ;
                else
                    imageUri = Uri.EMPTY;

                uriImage.setImageURI(imageUri);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;
        public FooterViewHolder(View view) {
            super(view);

            footerText = (TextView) view.findViewById(ViewIds.old_feeds_id);
            // The footer text is set once, when the holder is created, from the context held in
            // contextRef.
            footerText.setText(contextRef.get().getString(StringResourceIds.load_more_str));
        }
    }

    public void setSearchText(String query) {
        this.searchText = query;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            return new ItemViewHolder(view);
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.old_feeds_footer_layout,parent,false));
        }
    }

    public void setItems(Vector<MediaAlbum> data) {

        if(data != null) {
            if(items == null) items = new Vector<>();
            // The Vector is cleared and refilled in place under its own lock, so anything else
            // holding the same Vector sees the new contents.
            synchronized (items) {
                items.clear();
                items.addAll(data);
            }
            // hasMore can only turn false here, when the new data is empty; it never turns true.
            if(hasMore)
                hasMore = items.size() != 0;

            // Only the listener is told about the change; this method does not notify the
            // RecyclerView itself.
            if(adapterListener != null) {
                adapterListener.perform();
            }
        }
    }

    public void setCallback(Interceptor2 action) {
        this.callback = action;
    }

    /** The listener the footer row calls when it comes into view. */
    public void setLoadMoreListener(LoadMoreListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Returns null for the footer position and any position past the end.
     */
    public MediaAlbum getItem(int position) {

        if (position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public void applyFilterState(boolean showFeeds, boolean isTabChanged, ArrayList<MediaAlbum> feedList) {

        // On a tab change the filter searches items and showingAll follows showFeeds. Otherwise a
        // non-empty feedList is copied in as the source and turns showingAll off, while an empty
        // one restores items and turns it on.
        if (isTabChanged) {
            showingAll = showFeeds;
            filteredItems  = items;
        } else {
            if(!feedList.isEmpty())   {
                filteredItems = new Vector<>(feedList);
                showingAll = false;
            } else {
                filteredItems  = items;
                showingAll = true;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int type = holder.getItemViewType();

        if (type == TYPE_ITEM) {

            ItemViewHolder viewHolder = (ItemViewHolder)holder;

            MediaAlbum entity = getItem(position);

            if(entity != null) {

                // sectionLetter holds the whole trimmed, upper-cased name, not just its first
                // letter.
                viewHolder.sectionLetter = entity.name.trim().toUpperCase();
                viewHolder.nameView.setText(entity.name);

                setViewVisibleFlag(viewHolder.privateIcon, entity.isPrivate);
                hideView(viewHolder.activeChatIcon, position);
                setViewVisible(viewHolder.secretIcon, entity.isSecret);
                setViewVisible(viewHolder.pinnedIcon, entity.isPinned);

                bindAvatar(viewHolder.profileImage, position);
            }

            // The tag is set even when no entity is found, so clicks always carry the bound
            // position.
            viewHolder.itemLayout.setTag(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        super.onViewAttachedToWindow(holder);

        if(holder instanceof FooterViewHolder && recyclerView != null) {

            // onLoadMore runs only for the footer, with items present, when layoutManager.findLastVisibleItemPosition()
            // equals the footer's getAdapterPosition().
            if (items.isEmpty()) return;

            // The RecyclerView must use a LinearLayoutManager, or this cast throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            int totalItemCount = items.size();
            if(totalItemCount == 0) return;
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            if(lastVisibleItem == holder.getAdapterPosition()) {
                if(scrollListener != null) {
                    scrollListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Clears any long-click listener, so a recycled view does not keep one from its earlier
        // row.
        view.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Example: 10 albums with hasMore give 11 rows, with the footer at position 10.
        return hasMore ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        return position < items.size()
                ? TYPE_ITEM
                : TYPE_FOOTER;
    }


    public boolean setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this.hasMore;
    }

    @Override
    public Filter getFilter() {

        if(feedFilter == null)
            feedFilter = new FeedFilter();

        return feedFilter;
    }

    public class FeedFilter extends Filter {

        int resultCount = 0;
        CharSequence lastQuery = "";
        private boolean hasMoreBeforeSearch;

        @Override
        protected FilterResults performFiltering(CharSequence varConstraintTest) {
            // Filter runs this method on a worker thread; a null query is treated as empty and the
            // query is lower-cased.
            String constraint = varConstraintTest == null ? "" : varConstraintTest.toString().toLowerCase();

            FilterResults results = new FilterResults();
            if (!TextUtils.isEmpty(constraint.trim())) {

                final Vector<MediaAlbum> filterItems = new Vector<MediaAlbum>();

                if(!filteredItems.isEmpty()) {

                    // Iterates over a copy of filteredItems, so changes to the source during the
                    // scan do not disturb the loop.
                    for (final MediaAlbum item : new Vector<MediaAlbum>(filteredItems)) {

                        // An album matches when its lower-cased toString contains the query.
                        // Pattern.quote makes characters such as "." or "+" match literally; for
                        // example, the query "a+b" matches "Team A+B Lab".
                        if ((item.toString().toLowerCase().matches("(.*)" + Pattern.quote(constraint.toLowerCase()) + "(.*)"))) {

                            filterItems.add(item);
                        }
                    }
                }

                results.values = filterItems;
                results.count  = filterItems.size();
            } else {

                // A blank query returns the source itself, so items then becomes the same Vector
                // as filteredItems.
                results.values = filteredItems;
                results.count  = filteredItems.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            if (constraint == null) constraint = "";
            // hasMore is saved only when the previous query was blank, that is, as a search
            // begins. The value from before the search is then used when the query is cleared.
            if (lastQuery == null || lastQuery.toString().trim().isEmpty()) hasMoreBeforeSearch = hasMore;

            if (filterResults.values != null) {

                // The result Vector itself becomes items; no copy is made.
                items = (Vector<MediaAlbum>) filterResults.values;
                resultCount = filterResults.count;

                if(resultCount == 0) {
                    hasMore = false;
                }
            }

            // The footer shows only while the query is blank, there are results and it showed before the search.
            hasMore = constraint.toString().trim().isEmpty() && hasMoreBeforeSearch && resultCount > 0;

                NewsFeedAdapter.this.notifyDataSetChanged();

                if(adapterListener != null)
                    adapterListener.perform();

                // The context must be a BaseTeamActivity, or this cast throws.
                String selectedCategoryId = ((BaseTeamActivity)contextRef.get()).getSelectedCategoryId();
                // Search the server when few local matches are found for a new query.
                if(showingAll && selectedCategoryId.equals("0") && resultCount <= 3 && !Engage.serverSearchDisabled && lastQuery != null && constraint.length()>0  && !lastQuery.toString().equalsIgnoreCase(constraint.toString()) && !searchActive)
                {
                    // Example: with all teams shown and category "0", typing "ab" after "a" with 2
                    // local matches starts a search. Retyping "AB" right after does not, because
                    // it equals the last query when case is ignored.
                    ApiRequests.searchTeams(searchText,constraint.toString(),callback,contextRef.get(), false);
                }

            // The query is saved only at the end, so the comparison above sees the previous query.
            lastQuery  = constraint;
        }
    }
}
