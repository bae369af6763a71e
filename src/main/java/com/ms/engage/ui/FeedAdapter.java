package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedItem;
import com.ms.engage.ui.feed.FeedsListFragment;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import im.ene.toro.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a feed list: an optional header row (older feeds), one row per feed and a footer
 * row that asks the LoadMoreListener for the next page when it comes into view. Every tappable
 * part of a feed row carries the FeedItem as its tag and the row position under its own id, and
 * is handed to the screen's click listener, which knows what each id does.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CacheManager {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FEED = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context activity;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final View.OnClickListener clickListener;
    private final LoadMoreListener loadMoreListener;
    private final RecyclerView recyclerView;
    private ArrayList<FeedItem> feeds = new ArrayList<>();
    private Fragment fragment;
    private boolean hasMore = false;
    private boolean loadingMore = false;
    private boolean showError = false;
    private boolean headerVisible = false;
    private boolean inProfile = false;
    private int searchFilter = 0;

    public FeedAdapter(Context activity, Context context, List<FeedItem> feeds, Handler handler,
                       View.OnClickListener clickListener, LoadMoreListener loadMoreListener,
                       ReactionView.OnReactionListener reactionListener, RecyclerView recyclerView) {
        this.activity = activity != null ? activity : context;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
        this.clickListener = clickListener;
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
        setItems(feeds);
    }

    /** Replaces the feeds shown (a copy of the list is kept). */
    public void setItems(List<FeedItem> items) {
        feeds = new ArrayList<>();
        if (items != null)
            feeds.addAll(items);
    }

    public void setFeeds(List<FeedItem> items) {
        setItems(items);
    }

    public void setData(List<FeedItem> items) {
        setItems(items);
    }

    /** Replaces the feeds and redraws. */
    public void updateData(List<FeedItem> items) {
        setItems(items);
        refresh();
    }

    /** Redraws every row, after the load-more state was changed. */
    public void refresh() {
        if (handler != null && recyclerView != null && recyclerView.isComputingLayout())
            handler.post(this::notifyDataSetChanged);
        else
            notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        refresh();
    }

    /** Whether a further page exists: the footer row then asks for it. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore)
            showError = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    /** Whether a page is being fetched: the footer then shows progress and asks for nothing. */
    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
    }

    public void setLoading(boolean loading) {
        setLoadingMore(loading);
    }

    /** A page failed: the footer offers a retry instead of asking again by itself. */
    public void onLoadError() {
        setShowError(true);
        refresh();
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
        if (showError)
            loadingMore = false;
    }

    /** Shows the header row that leads to older feeds. */
    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
    }

    /** Profile and search lists show no header and open older results from the footer. */
    public void setInProfile(boolean inProfile) {
        this.inProfile = inProfile;
    }

    /** Search mode of the list; 8 means a server search is running. */
    public void setSearchFilter(int searchFilter) {
        this.searchFilter = searchFilter;
    }

    /** The fragment that owns the list: long-pressing a row opens its context menu. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        if (fragment != null && recyclerView != null)
            fragment.registerForContextMenu(recyclerView);
    }

    public void setListener(Fragment fragment) {
        setFragment(fragment);
    }

    public void setChartListener(Fragment fragment) {
        setFragment(fragment);
    }

    public FeedItem getItem(int position) {
        return position >= 0 && position < feeds.size() ? feeds.get(position) : null;
    }

    public FeedItem getFeed(int position) {
        return getItem(position);
    }

    /** The list position of the feed with that key, or -1. */
    public int getPosition(String feedId) {
        if (feedId == null)
            return -1;
        for (int i = 0; i < feeds.size(); i++) {
            if (feedId.equals(feeds.get(i).key))
                return i;
        }
        return -1;
    }

    public int getPositionById(String feedId) {
        return getPosition(feedId);
    }

    public int getFeedPosition(String feedId) {
        return getPosition(feedId);
    }

    private int headerCount() {
        return headerVisible && !inProfile ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + feeds.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount())
            return TYPE_HEADER;
        return position - headerCount() < feeds.size() ? TYPE_FEED : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FEED ? R.layout.feed_list_item
                : viewType == TYPE_HEADER ? R.layout.feed_list_header : R.layout.feed_list_footer;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            View older = view.findViewById(ViewIds.old_feeds_list_layout_id);
            older.setOnClickListener(clickListener);
        } else if (viewType == TYPE_FOOTER) {
            bindFooter(view);
        } else {
            bindFeed(view, position - headerCount());
        }
    }

    private void bindFooter(View view) {
        View progress = view.findViewById(ViewIds.progress_large);
        TextView more = (TextView) view.findViewById(ViewIds.server_search_layout_id);
        more.setOnClickListener(clickListener);
        if (showError) {
            progress.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
            more.setText(R.string.click_to_reload);
            more.setOnClickListener(v -> {
                setShowError(false);
                loadMore();
            });
        } else if (searchFilter == 8 || (hasMore && !feeds.isEmpty())) {
            progress.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            if (searchFilter != 8)
                loadMore();
        } else if (inProfile && !feeds.isEmpty()) {
            progress.setVisibility(View.GONE);
            more.setVisibility(View.VISIBLE);
            more.setText(R.string.search_on_server);
        } else {
            progress.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        }
    }

    /** Asks for the next page once; the screen turns loading off when the page has come. */
    private void loadMore() {
        if (!loadingMore && loadMoreListener != null) {
            loadingMore = true;
            if (handler != null)
                handler.post(loadMoreListener::onLoadMore);
            else
                loadMoreListener.onLoadMore();
        }
    }

    private void bindFeed(View view, final int position) {
        final FeedItem feed = feeds.get(position);
        View content = view.findViewById(ViewIds.smContentView);
        content.setTag(position);
        content.setOnClickListener(clickListener);
        content.setOnLongClickListener(v -> {
            if (fragment instanceof FeedsListFragment)
                ((FeedsListFragment) fragment).onItemLongClick(v, position);
            return false;
        });

        // the server's item names its poster in ME, kept as the item's label
        String name = feed.posterName != null ? feed.posterName : feed.ownerName != null ? feed.ownerName : feed.label;
        TextView sender = (TextView) view.findViewById(ViewIds.feed_sender);
        sender.setText(name != null ? Html.fromHtml(name) : "");
        // the poster's name opens the poster's profile, as the poster's photo does on the details page
        sender.setOnClickListener(feed.fromId == null || feed.fromId.isEmpty() ? null : v -> {
            Intent intent = new Intent(activity, feed.fromId.equals(Engage.currentUserId) ? SelfProfileView.class : ColleagueProfileView.class);
            intent.putExtra("felixId", feed.fromId);
            intent.putExtra("currentTabNumber", 1);
            if (activity instanceof BaseActivity)
                ((BaseActivity) activity).isExternalLaunch = true;
            activity.startActivity(intent);
        });
        String text = feed.displayText != null ? feed.displayText : feed.text != null ? feed.text : feed.plainText;
        TextView feedText = (TextView) view.findViewById(ViewIds.feed_txt);
        feedText.setText(text != null ? Html.fromHtml(text) : "");
        feedText.setMovementMethod(LinkMovementMethod.getInstance());
        // the item's files by name, as the details page lists them
        EngageUtils.showSortedAttachments((android.widget.LinearLayout) view.findViewById(ViewIds.attachments_layout), feed, (Activity) activity, handler, feed.id, null);
        TextView time = (TextView) view.findViewById(ViewIds.feed_time);
        time.setText(feed.getTimestamp() > 0 ? DateUtils.getRelativeTimeSpanString(feed.getTimestamp()) : "");
        view.findViewById(ViewIds.lyt_unread).setVisibility(feed.isUnread ? View.VISIBLE : View.INVISIBLE);

        TextView likeCount = (TextView) view.findViewById(ViewIds.like_count);
        likeCount.setText(String.valueOf(feed.count));
        TextView commentCount = (TextView) view.findViewById(ViewIds.comment_count);
        commentCount.setText(String.valueOf(feed.replyCount2));

        bindAction(view.findViewById(ViewIds.like_layout), ViewIds.like_layout, feed, position);
        bindAction(view.findViewById(ViewIds.comment_layout), ViewIds.comment_layout, feed, position);
        bindAction(view.findViewById(ViewIds.comment_count_layout), ViewIds.comment_count_layout, feed, position);
        bindAction(view.findViewById(ViewIds.comment_view_layout), ViewIds.comment_view_layout, feed, position);
        // an event offers its invitees the answer they gave, or RSVP; the list's click handler opens the answer dialog
        TextView rsvp = (TextView) view.findViewById(ViewIds.rsvp_now);
        rsvp.setVisibility("V".equals(feed.kindCode) && !Engage.currentUserId.equals(feed.fromId) ? View.VISIBLE : View.GONE);
        rsvp.setText(EngageUtils.getRsvpLabel(feed.endStatus, activity));
        bindAction(rsvp, ViewIds.rsvp_now, feed, position);
        // "More" carries the row's options and links, as the lists' click handlers read them
        View more = view.findViewById(ViewIds.more_action);
        SparseArray<Object> menu = EngageUiUtils.getFeedMenuOptions(feed, view, (Activity) activity);
        HashMap<String, Object> options = new HashMap<>();
        options.put("pos", position);
        options.put("optionList", menu.get(1));
        options.put("feedLink", menu.get(2));
        more.setTag(options);
        more.setVisibility((boolean) menu.get(0) ? View.VISIBLE : View.GONE);
        more.setOnClickListener(clickListener);
    }

    private void bindAction(View action, int id, FeedItem feed, int position) {
        action.setTag(feed);
        action.setTag(id, position);
        action.setOnClickListener(clickListener);
    }

    @Override
    public Object getKeyForOrder(int order) {
        FeedItem item = getItem(order - headerCount());
        return item != null ? item.key : null;
    }

    @Override
    public Integer getOrderForKey(Object key) {
        int position = key instanceof String ? getPosition((String) key) : -1;
        return position < 0 ? null : position + headerCount();
    }
}
