/*
 * Lists the users who viewed a wiki, a news item or a page. onCreate stores the activity in the
 * static weak instance, then setUpScreen reads which object to show from the launch extras. It
 * fills a header from cached feed or wiki data and requests the first page of viewers. Replies
 * pass through intercept, which posts a what 1 message for request type 388, and handleMessage
 * copies EngageCache.wikiResults into items and hands them to the ViewersAdapter. Pull-to-refresh
 * starts again from 1, while loadMore asks for the next offset.
 */
package com.ms.engage.ui;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.PostItem;
import com.ms.engage.model2.ItemDetails;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WikiUserViewList extends ActivityBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    /**
     * Weak static handle to the current activity, passed as context and as listener to ApiRequests
     * and the adapter.
     */
    public static WeakReference<WikiUserViewList> instance;
    ViewersAdapter adapter;
    /**
     * Replaced whole by each successful 388 reply, not appended to.
     */
    ArrayList<ItemDetails> items = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    String wikiId;
    String newsId;
    String pageId;
    EmptyRecyclerView viewerList;
    

    /**
     * True only when the wiki extras carry fromPost; it switches the header to the news icon and
     * copies wikiId into newsId.
     */
    private boolean fromPost = false;

    private HeaderBarManager toolbarHelper;

    private void updateAdapter() {
            // Attach the adapter to the recyclerview to populate items
            if (adapter == null) {
                // The first call creates the adapter and attaches it without touching hasMore.
                adapter = new ViewersAdapter(items, instance.get(), instance.get(), viewerList);
                // set the adapter object to the Recyclerview
                viewerList.setAdapter(adapter);
            } else {
                // Later calls stop paging when the whole list holds fewer than 20 viewers, e.g.
                // 12; with 45, hasMore is left as it was.
                if(items.size() < 20){
                    adapter.setHasMore(false);
                }
                adapter.setItems(items);

            }
    }

    private void setUpScreen() {
        //Inflate Toolbar
        View toolbarView = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(instance.get(), (Toolbar) toolbarView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.getString("totalCount") != null) {
                bundle.getString("totalCount");
            }

            // Only the first present id of wikiID, newsID and pageID is used, in that order;
            // fromPost is read only with a wiki.
            if(bundle.getString("wikiID") != null) {
                wikiId = bundle.getString("wikiID");

                fromPost = bundle.getBoolean("fromPost",false);

            }else if(bundle.getString("newsID") != null){
                newsId = bundle.getString("newsID");
            }else if(bundle.getString("pageID") != null){
                pageId = bundle.getString("pageID");
            }else{
                // Without any of the three ids, or without extras, the activity finishes.
                isExternalLaunch = true;
                finish();
            }
        } else {
            isExternalLaunch = true;
            finish();
        }
        toolbarHelper.setHtmlTitle(getString(StringResourceIds.total_views),
        		(AppCompatActivity)instance.get(), true);

        swipeRefresh = (SwipeRefreshLayout)findViewById(ViewIds.swipeRefreshLayout);
        viewerList = (EmptyRecyclerView) findViewById(ViewIds.viewer_list);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, instance.get());
        EngageUiUtils.setupRecyclerView(viewerList, ViewIds.empty_list, instance.get(), swipeRefresh);

        //Show progressBar and hide list view Initially
        findViewById(ViewIds.progress_bar).setVisibility(View.VISIBLE);
        // The progress bar shows and the list stays hidden until the first reply reaches
        // handleMessage.
        swipeRefresh.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(instance.get());

        // A non-empty wikiId gets the wiki header; any other launch, including one by pageID,
        // tries the news header.
        if(wikiId != null && !wikiId.isEmpty()) {
            showWikiHeader();
        }else{
            showNewsHeader();
        }
        // The last argument is 1 here and on refresh, and items.size()+1 in loadMore.
        ApiRequests.getObjectViews(instance.get(), wikiId, newsId, pageId, instance.get(), 1);
    }

    private void showNewsHeader() {
        FeedItem newsItem = null;
        // With no break, the last sent item whose key matches newsId, ignoring case, wins; the
        // feed cache is searched only when none matches.
        for(FeedItem feedItem : FeedCache.sentItems){
            if(feedItem.key.equalsIgnoreCase(newsId)){
                newsItem = feedItem;
            }
        }
        if(newsItem == null){
            newsItem = FeedCache.getInstance().findItem(newsId);
        }

        if(newsItem != null) {
            //For Company News
            newsId = newsItem.mobileUrl.substring(newsItem.mobileUrl.lastIndexOf("/")+1,newsItem.mobileUrl.length());
            ((TextView) findViewById(ViewIds.file_name_view)).setText(newsItem.label);
            // parentTitle must parse as a long, or Long.parseLong throws.
            String modifiedString = getString(StringResourceIds.str_modified) + ' ' +DateTimeUtils.formatTimeAgo(Long.parseLong(newsItem.parentTitle),false);
            ((TextView) findViewById(ViewIds.file_parent_name_view)).setText(modifiedString);
            SimpleDraweeView profile_img = ((SimpleDraweeView) findViewById(ViewIds.profile_img));
            ((SimpleDraweeView) findViewById(ViewIds.profile_img)).getHierarchy().setPlaceholderImage(R.drawable.company_news);
            // The placeholder drawable is tinted dark gray.
            profile_img.getDrawable().setColorFilter(getResources().getColor(ColorResources.gray_holo_dark), PorterDuff.Mode.SRC_IN);
            ((SimpleDraweeView) findViewById(ViewIds.profile_img)).setImageURI(Uri.EMPTY);

            findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
        }
    }

    private void showWikiHeader(){
        BaseItem wikiItem = EngageCache.wikiItemsById.get(wikiId);
        if(wikiItem == null){
            // Falls back to the cached message entry, which must then be a PostItem for the cast.
            wikiItem = (PostItem) EngageCache.getInstance().findMessageEntry(wikiId);
        }
        if(wikiItem != null){
            ((TextView) findViewById(ViewIds.file_name_view)).setText(wikiItem.name);
            // footer must hold a numeric timestamp, as with parentTitle in showNewsHeader.
            String modifiedString = getString(StringResourceIds.str_modified) + ' ' +DateTimeUtils.formatTimeAgo(Long.parseLong(wikiItem.footer),false);
            if(wikiItem.counter != 0) {
                findViewById(ViewIds.dot_txt).setVisibility(View.VISIBLE);
                // Uses the singular label for exactly one sub-wiki and the plural otherwise, e.g.
                // "3 " followed by the plural label.
                String premodifiedString = wikiItem.counter == 1 ? wikiItem.counter+" "+ getString(StringResourceIds.subwiki) : wikiItem.counter+" "+ getString(StringResourceIds.subwikis);
                ((TextView) findViewById(ViewIds.sub_wiki_count)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(ViewIds.sub_wiki_count)).setText(premodifiedString);
            }
            ((TextView) findViewById(ViewIds.file_parent_name_view)).setText(modifiedString);
            ((SimpleDraweeView) findViewById(ViewIds.profile_img)).getHierarchy().setPlaceholderImage(R.drawable.wikis_icon);
            ((SimpleDraweeView) findViewById(ViewIds.profile_img)).setImageURI(Uri.EMPTY);
            findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);

        }

        if(fromPost){
            SimpleDraweeView profile_img = ((SimpleDraweeView) findViewById(ViewIds.profile_img));
            ((SimpleDraweeView) findViewById(ViewIds.profile_img)).getHierarchy().setPlaceholderImage(R.drawable.company_news);
            profile_img.getDrawable().setColorFilter(getResources().getColor(ColorResources.gray_holo_dark), PorterDuff.Mode.SRC_IN);
            ((SimpleDraweeView) findViewById(ViewIds.profile_img)).setImageURI(Uri.EMPTY);
            profile_img.setVisibility(View.VISIBLE);
            // Runs before the first request in setUpScreen, so that request already carries the
            // wiki id as newsId too.
            newsId = wikiId;
            }
    }

    @Override
    public void loadMore() {
        // With 20 viewers loaded, the next request passes 21.
        ApiRequests.getObjectViews(instance.get(), wikiId, newsId, pageId, instance.get(), items.size()+1);
    }

    @Override
    public Response2 intercept(Request2 request) {

        // request.requestType carries the request code compared with 388. Only responses not served
        // from cache reach the handler. An error sends arg2 4 with the body, and an answer sends arg2
        // 3 with request.tag.
        EngageCache.updating = false;
        // Clears EngageCache.updating before the base class sees the reply.
        Response2 response = super.intercept(request);
        int ocId = request.requestType;
        if (!response.fromCache) {
            if (response.isError) {

                Message msg = null;
                // Other request types post nothing here.
                switch (ocId) {
                    case 388:
                        msg = handler.obtainMessage(1, ocId, 4, response.body);
                        break;
                }
                if (msg != null)
                    handler.sendMessage(msg);
            } else {
                Message msg = null;
                switch (ocId) {

                    case 388:
                        msg = handler.obtainMessage(1, ocId, 3, request.tag);
                        break;
                }
                if (msg != null)
                    handler.sendMessage(msg);
            }

        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 388:
                        switch (msg.arg2) {
                            case 4:
                                // A failure shows the reply body as a long toast; items stay as
                                // they were.
                                ToastUtil.showToast(instance.get(), (String) msg.obj, Toast.LENGTH_LONG);
                                break;
                            default:
                                // Replaces the list with EngageCache.wikiResults. msg.obj, the
                                // request tag, must be an Integer here, and a value below 20 stops
                                // paging only once an adapter exists.
                                items.clear();
                                items.addAll(EngageCache.wikiResults);
                                if(msg.obj != null && ((Integer) msg.obj).intValue() < 20){
                                    if (adapter != null)
                                        adapter.setHasMore(false);
                                }
                                break;
                        }
                        // Runs for failures too, so after a toast the progress bar is still
                        // hidden.
                        updateAdapter();
                        findViewById(ViewIds.progress_bar).setVisibility(View.GONE);
                        break;
                }
                // Reached for every what 1 message, of any request type.
                swipeRefresh.setVisibility(View.VISIBLE);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                break;

            // Other message kinds go to the base activity.
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on teamName and selectTeam do nothing; all others go to the base class.
        int viewId = view.getId();
        switch (viewId) {
            case ViewIds.teamName:
            case ViewIds.selectTeam:
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setUpScreen, which reads instance.get() throughout.
        instance = new WeakReference<>(this);
        setContentView(R.layout.activity_post_user_view_list);
        setUpScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
            	isExternalLaunch = true;
                finish();
                break;

        }
        // Reports every menu item as handled, not only Home.
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from 1, and its reply replaces items.
        ApiRequests.getObjectViews(instance.get(), wikiId, newsId, pageId, instance.get(), 1);
    }
}
