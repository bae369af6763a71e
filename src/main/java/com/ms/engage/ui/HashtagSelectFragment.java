/*
 * Shows a checkable list of hashtags with a search box, and learns about its loads by intercepting
 * the hashtag responses that pass through the host activity. onResume either shows the cached
 * EngageCache.hashtagList or starts a load. intercept stores a successful type-85 reply in
 * EngageCache.hashtagList or EngageCache.searchResults and posts a message that handleMessage
 * turns into a showTags call. Typing goes through a debounce into filterTags, which resets the
 * adapter to the full list and runs TagFilter, and TagFilter may ask the server for more matches.
 * Checked tags live in selectedTags, which is seeded from EngageCache.tempFileMetaData.recipients
 * when the view is created.
 */
package com.ms.engage.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MessageHandlerCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.SelectionItem;
import com.ms.engage.network.MessageHandler;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import android.support.v4.content.ContextCompat;

/**
 * One instance serves as the refresh listener, the message-handler callback, the request
 * interceptor and the load-more listener for its own adapter.
 */
public class HashtagSelectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MessageHandlerCallback, Interceptor2, LoadMoreListener {

    private SwipeRefreshLayout swipeRefresh;

    private EmptyRecyclerView recyclerView;

    private TextInputEditText searchEditText;

    public HashtagAdapter adapter;

    private MessageHandler messageHandler;

    private ProgressBar progressBar;

    private TextView emptyView;

    /**
     * Set by onRefresh and cleared at the end of showTags. TagFilter passes its current value as
     * the second argument to ApiRequests.loadHashtags.
     */
    private boolean refreshing;

    /**
     * Stops loadInitialTags from starting a second load. handleMessage clears it only after a
     * successful type-85 result; an error result leaves it set.
     */
    private boolean loading = false;

    /**
     * When true, getItemCount adds one footer row at index items.size(). Every assignment in this
     * class sets it to false.
     */
    private boolean hasMore = false;

    /**
     * Holds the tags the user has checked. onBindViewHolder tests it with contains, so the check
     * state depends on SelectionItem equality.
     */
    public ArrayList<SelectionItem> selectedTags = new ArrayList<>();
    @Override
    public void loadInitialTags() {
        if(!loading) {
            loading = true;
            loadTags(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_select_hastag, null, false);

        recyclerView = view.findViewById(ViewIds.select_hash_tag);
        emptyView = view.findViewById(ViewIds.emptyView);
        emptyView.setVisibility(View.GONE);
        swipeRefresh = view.findViewById(ViewIds.swipe_refresh_view);
        swipeRefresh.setOnRefreshListener(this);
        progressBar = view.findViewById(ViewIds.progressBar);
        searchEditText = view.findViewById(ViewIds.to_edit_text);
        searchEditText.requestFocus();

        // Needs searchEditText to be found first, because setSearchHint dereferences it.
        setSearchHint();

        EngageUiUtils.styleSwipeRefresh(swipeRefresh, getContext());
        EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_view, getActivity(), swipeRefresh);

        if(EngageCache.tempFileMetaData != null){
            if(EngageCache.tempFileMetaData.recipients != null && !EngageCache.tempFileMetaData.recipients.isEmpty()){
                // Calling removeAll before addAll keeps each recipient in the list only once, even
                // if selectedTags already holds them from an earlier onCreateView on this
                // instance.
                selectedTags.removeAll(EngageCache.tempFileMetaData.recipients);
                selectedTags.addAll(EngageCache.tempFileMetaData.recipients);
            }
        }

        messageHandler = new MessageHandler(getActivity(), this);
        // Empties search results left over from earlier use, so any search list shown later comes
        // from this screen's own requests.
        EngageCache.searchResults.clear();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        EngageUtils.hideKeyboard(getActivity());

        // A non-empty cached list is shown at once with no request. Otherwise the spinner stays
        // visible until showTags hides it.
        if (EngageCache.hashtagList != null && !EngageCache.hashtagList.isEmpty()) {

            showTags(false);

        } else {

            progressBar.setVisibility(View.VISIBLE);
            loadTags(false);

        }
        // Clears the query and locks editing until the field is touched. This also attaches a new
        // debounce watcher on every resume.
        setSearchText("");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0. The flag stays set until showTags runs.
        refreshing = true;
        loadTags(true);
    }

    @Override
    public Response2 intercept(Request2 request) {

        boolean isIntercept = false;
        // The request is handled here only when the host activity is a DocMetadataView; in every
        // other case null is returned.
        if(getActivity() != null && getActivity() instanceof DocMetadataView){
            isIntercept = true;
        }

        if (!isIntercept) {
            return null;
        }
        // The response itself comes from the activity. This method only adds side effects and
        // returns the same object on every path.
        Response2 response = ((DocMetadataView) getActivity()).intercept(request);
        // The request id is read from the request's requestType and compared to 85.
        int requestId = request.requestType;

        // A response flagged fromCache is returned without posting any message, so the UI updates
        // only for responses that are not from cache.
        if (!response.fromCache) {

            Message message;

            if (response.isError) {

                String result = response.body;

                // Only the hashtag request (type 85) is handled here
                if (requestId == 85) {
                    if (result != null && result.trim().length() > 0) {

                        // A non-blank error body is posted with what -1, ahead of the failure
                        // message.
                        Message rMessage = messageHandler.obtainMessage(-1, 0, 0, result);
                        messageHandler.sendMessage(rMessage);
                    }
                    // The message has what 2, arg1 set to the request type and arg2 4 for failure.
                    // handleMessage acts only when arg2 is 3.
                    message = messageHandler.obtainMessage(2, requestId, 4);

                } else {
                    return response;
                }
            } else {
                if (requestId == 85) {
                    // The reply is applied only if request.parameters[0] equals the trimmed text
                    // now in the box. For example, a reply with parameter "tra" that arrives when
                    // the box holds "trav" is returned without changing the lists.
                    if (!(request.parameters[0]).equals(searchEditText.getText().toString().trim())) {
                        return response;
                    }
                }else {
                    return response;
                }
                // A url containing search_by marks a search reply. Its tags go to searchResults
                // instead of hashtagList, and the same flag travels in message.obj so that
                // showTags picks the matching list.
                readTags(response.responseMap.get("data"), request.url.contains("search_by"));
                message = messageHandler.obtainMessage(2, requestId, 3, request.url.contains("search_by"));
            }

            messageHandler.sendMessage(message);
        }
        return response;
    }

    @Override
    public void handleMessage(Message message) {
        // Only successful type-85 messages are handled, and obj carries the search flag that
        // intercept set.
        if (message.what == 2 && message.arg1 == 85) {
            if(message.arg2 == 3) {
                showTags((boolean) message.obj);
                loading = false;
            }
        }
    }

    /** The hashtag answer's tags (id, name, colour) into the search results or the full list that showTags reads. */
    private void readTags(Object data, boolean isSearch) {
        // Raw types are used because the parsed map is untyped. If data is not a map or hash_tags
        // is not a list, the target keeps its old contents; otherwise the list is cleared and
        // refilled, so a reply replaces the entries rather than appending to them.
        ArrayList list = isSearch ? EngageCache.searchResults : EngageCache.hashtagList;
        Object tags = data instanceof HashMap ? ((HashMap) data).get("hash_tags") : null;
        if (!(tags instanceof List)) {
            return;
        }
        list.clear();
        for (Object tag : (List) tags) {
            HashMap item = (HashMap) tag;
            // Each value is turned into text by concatenation, so a missing key becomes the string
            // "null".
            list.add(new SelectionItem("" + item.get("id"), "" + item.get("name"), "" + item.get("color"), "", false, true));
        }
    }

    private void loadTags(boolean isFromStart){
        // With isFromStart true the offset is 0. Otherwise it is the cached count; for example, 40
        // cached tags give offset 40. The query passed is always empty.
        ApiRequests.loadHashtags(this, isFromStart ,isFromStart? 0: EngageCache.hashtagList.size(), "");

    }

    private void showTags(boolean isSearch) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The adapter is created once around hashtagList. Later calls only swap the list it shows.
        if (adapter == null) {
            adapter = new HashtagAdapter(EngageCache.hashtagList, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        } else {

            final int oldCount = EngageCache.hashtagList.size();
            final boolean refreshing = this.refreshing;

            hasMore = false;
            if (EngageCache.hashtagList.isEmpty()) {
                hasMore = false;
            }
            // isSearch selects searchResults or the full hashtagList as the adapter's data.
            adapter.setItems(isSearch ? EngageCache.searchResults : EngageCache.hashtagList);
        }

        recyclerView.setEmptyView(emptyView);
        progressBar.setVisibility(View.GONE);

        emptyView.setVisibility(View.GONE);
        // Ends the refresh state, whichever way the load was started.
        this.refreshing = false;

        searchEditText.requestFocus();

    }

    /**
     * Shows SelectionItem rows as view type 2, plus a footer of type 1 at index items.size() when
     * hasMore is set. Both setItems and TagFilter results replace items.
     */
    public class HashtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        List<SelectionItem> items;
        protected TagFilter filter;
        LoadMoreListener listener;

        public HashtagAdapter(List<SelectionItem> list, LoadMoreListener listener) {
            this.items = list;
            this.listener = listener;
            if (EngageCache.hashtagList.isEmpty()) {
                hasMore = false;
            }
        }

        public void setItems(ArrayList<SelectionItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 inflates a tag row; any other type inflates the footer.
            if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_skills_item, parent, false);
                return new ItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_feeds_footer_layout, parent, false);
                return new FooterHolder(view);
            }
        }


        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Attaching the footer asks the listener for more tags, and the loading flag keeps a
            // repeated attach from starting a second load.
            if (holder.getItemViewType() == 1) {
                listener.loadInitialTags();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 2) {
                ItemHolder itemHolder = (ItemHolder) holder;
                SelectionItem skillItem = items.get(position);
                itemHolder.checkedItem.setText(skillItem.name);
                itemHolder.checkedItem.setTag(skillItem);

                itemHolder.checkedItem.setOnClickListener(view -> {
                    CheckedTextView checkedTextView = (CheckedTextView) view;


                    // The row's current check state decides whether its tag is removed from
                    // selectedTags or added to it. Checking a tag also clears a non-empty search
                    // box.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                        selectedTags.remove((SelectionItem) view.getTag());
                    } else {
                        selectedTags.add((SelectionItem) view.getTag());
                        checkedTextView.setChecked(true);
                        if(!searchEditText.getText().toString().trim().isEmpty()) {
                            searchEditText.setText("");
                        }
                    }
                });

                // Holders are recycled, so each bind resets the check state from selectedTags
                // instead of keeping the previous tag's state.
                boolean isSelected = selectedTags.contains(skillItem);

                if (isSelected) {
                    itemHolder.checkedItem.setChecked(true);
                } else
                    itemHolder.checkedItem.setChecked(false);
            }

        }
        @Override
        public int getItemCount() {
            // Item count with the optional footer. For example, 12 tags give 12 rows, or 13 when
            // hasMore is set.
            return hasMore ? items.size() + 1 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Index items.size() is one past the last tag and exists only as the footer.
            return position == items.size() ? 1 : 2;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new TagFilter();
            }

            return filter;
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            AppCompatCheckedTextView checkedItem;

            public ItemHolder(View itemView) {
                super(itemView);
                checkedItem = itemView.findViewById(ViewIds.name);
            }
        }

        public class FooterHolder extends RecyclerView.ViewHolder {
            TextView label;

            public FooterHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(ViewIds.old_feeds_id);
            }
        }

        private class TagFilter extends Filter {

            String lastQuery = "";

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null and blank constraints both count as empty, and matching is done in
                // lowercase.
                String filterString = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                FilterResults results = new FilterResults();

                if (!TextUtils.isEmpty(filterString)) {
                    Vector<SelectionItem> filterAuthors = new Vector<>();
                    for (int i = 0; i < items.size(); i++) {
                        SelectionItem item = items.get(i);

                        if (item != null) {
                            String itemName = item.name.toLowerCase();

                            // A tag matches when any of its space-separated words starts with the
                            // query. For example, "pro" matches "new product" through "product"
                            // but does not match "improve".
                            String[] words = itemName.split(" ");

                            for (String word : words) {
                                if (word.startsWith(filterString) || word.equalsIgnoreCase(filterString)) {

                                    filterAuthors.add(item);
                                    break;
                                }
                            }

                        }
                    }
                    results.values = filterAuthors;
                    results.count = filterAuthors.size();

                } else {
                    // An empty query returns the current items unchanged.
                    results.values = items;
                    results.count = items.size();
                }


                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null)
                    items = (List<SelectionItem>) results.values;

                // A server search starts when 10 or fewer local matches remain and the query is
                // non-empty and differs from the last published one. For example, "ab" with 3
                // matches after "a" requests offset 0 with "ab".
                if (results.count <= 10 && lastQuery != null) {
                    if (constraint.length() > 0 && !lastQuery.trim().equalsIgnoreCase(constraint.toString().trim())) {

                        ApiRequests.loadHashtags(HashtagSelectFragment.this, refreshing, 0, constraint.toString().trim());
                    }
                }
                // Recorded on every publish, so the same query does not trigger a second server
                // request.
                lastQuery = constraint.toString().trim();

                notifyDataSetChanged();
            }
        }
    }

    private void setSearchText(String query) {

        if (searchEditText == null) {
            setSearchHint();
        }
        searchEditText.setText(query);

        // Editing stays off until the field is touched. The touch listener turns it back on and
        // returns false, so the field still receives the touch.
        setSearchEnabled(false);

        searchEditText.setOnTouchListener((v, event) -> {
            setSearchEnabled(true);
            return false;
        });

        attachSearchWatcher();
    }

    private void setSearchEnabled(boolean enable) {
        if (searchEditText != null) {
            searchEditText.setCursorVisible(enable);
            searchEditText.setFocusable(enable);
            searchEditText.setFocusableInTouchMode(enable);
        }
    }

    private void attachSearchWatcher() {
        // A new debounce is created on each call. Settled text goes to filterTags.
        EditTextDebounce debounce = new EditTextDebounce(searchEditText, this::filterTags);

        debounce.attach();
    }

    private void filterTags(String query) {
        if (query != null && adapter != null) {
            // Filtering always starts from the full hashtagList, so each query narrows the
            // complete list and not the previous search results. Filter works asynchronously, and
            // publishResults later replaces the items.
            adapter.setItems(EngageCache.hashtagList);
            adapter.getFilter().filter(query.trim());
            adapter.notifyDataSetChanged();
        }
    }
    private void setSearchHint() {

        // Search hint with a leading search icon
        searchEditText.setHint(getString(StringResourceIds.type_a_hashtag));
        // The three leading spaces leave room for the icon, because the ImageSpan covering index 0
        // to 1 replaces the first space.
        String searchHint = "   " + searchEditText.getHint();
        Spannable hintSpannable = new SpannableString(searchHint);

        Drawable searchIcon = ContextCompat.getDrawable(getActivity(), R.drawable.search_icon);
        // The icon is a square 1.25 times the text size; for example, 40 px text gives a 50 px
        // icon.
        int iconSize = (int) (searchEditText.getTextSize() * 1.25);
        searchIcon.setBounds(0, 0, iconSize, iconSize);

        hintSpannable.setSpan(new ImageSpan(searchIcon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        searchEditText.setHint(hintSpannable);
    }


}
