/*
 * Shows the attachments of one cached post, message, contact entry or feed item in a recycler
 * list. onCreate stores the activity in the static weak reference before initViews runs, because
 * initViews, restoreRecentModels, bindHeader's callers and updateList all pass
 * attachmentListRef.get() as the context. initViews reads the ids from the launching intent's
 * extras and sets the title and empty-list text. restoreRecentModels then looks the item up in
 * EngageCache and gives its attachments to updateList, which builds the adapter on the first call
 * and afterwards only replaces its data.
 */
package com.ms.engage.ui;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.PostItem;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity listing the attachments of a post or a page.
 **/
public class AttachmentViewList extends ActivityBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    /**
     * Set in onCreate. A WeakReference does not by itself keep a finished activity reachable from
     * this static field.
     */
    static public WeakReference<AttachmentViewList> attachmentListRef;

    private HeaderBarManager headerBarHelper;
    private AttachmentAdapter2 adapter;

    /**
     * Stays "" when the intent has no totalCount extra, so the title is then formatted with an
     * empty count.
     */
    String totalCount = "";

    /**
     * initViews fills either pageId or postId and projectId, depending on which extra is present.
     */
    String postId, projectId, pageId;
    int postType;

    EmptyRecyclerView attachmentRecycler;

    private void initViews() {
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerBarHelper = new HeaderBarManager(attachmentListRef.get(), toolbar);
        Bundle extras=getIntent().getExtras();
        if(null!=extras){
            if(extras.getString("totalCount")!=null)
                totalCount=extras.getString("totalCount");
            // pageID is checked first, so an intent carrying both ids follows the page path.
            if(extras.getString("pageID")!=null){
                postType=extras.getInt("postType",-1);
                pageId=extras.getString("pageID","-1");
            }else if(extras.getString("postID")!=null){
                postId=extras.getString("postID");
                extras.getBoolean("fromPost",false);
                postType=extras.getInt("postType",-1);
                projectId=extras.getString("projectID","-1");
            }else{
                // finish() does not stop this method, so the views below are still set up; the
                // guard on empty ids then returns before any cache lookup.
                finishRequested = true;
                finish();
            }
        }else{
            finishRequested = true;
            finish();
        }
        // The count is substituted into the attachments_count format; for example totalCount "3"
        // yields that string with 3 in place of its placeholder.
        headerBarHelper.setHtmlTitle(String.format(getString(StringResourceIds.attachments_count),totalCount+ ""),attachmentListRef.get(),true);
        attachmentRecycler = findViewById(ViewIds.viewer_list);
        EngageUiUtils.setupRecyclerView(attachmentRecycler, ViewIds.empty_list, attachmentListRef.get(), null);
        TextView ioError= findViewById(ViewIds.empty_list);
        ioError.setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.attachments_text)));

        if((null == postId || postId.isEmpty())  && (null == pageId || pageId.isEmpty())) {
            return;
        }
        restoreRecentModels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachmentListRef = new WeakReference<AttachmentViewList>(this);
        setContentView(R.layout.activity_attachment_view_list);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void restoreRecentModels() {
        PostItem postItem;
        BaseItem item;
        // Pages are looked up by page id, everything else by post id
        if(postType==4) {
            item = (FeedItem) EngageCache.feedItemsById.get(pageId);
            if (item == null) return;
        } else {
            // Fallback chain: the post map first, then a message entry, then a contact matched by
            // id, type and project. The first non-null result wins; if none is found the list is
            // never populated.
            item = postItem = EngageCache.postItemsById.get(postId);
            if (item == null) item = postItem = (PostItem) EngageCache.findMessageEntry(postId);

            if (item == null) item = postItem = (PostItem) EngageCache.findContact(postId, postType, projectId);
            if (item == null) return;

            ((TextView)findViewById(ViewIds.file_name_view)).setText(item.name);
            // footer must hold a decimal long for Long.parseLong; a non-numeric footer throws here
            // before the list is filled.
            bindHeader(postItem,getString(StringResourceIds.str_modified)+" "+DateTimeUtils.formatTimeAgo(Long.parseLong(item.footer),false));
        }
        // Feed items skip the header binding, but both paths end here.
        updateList(item.attachments, item.code, item.fallbackName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishRequested = true;
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A counter of 1 shows "1 " plus the subwiki string, and 5 shows "5 " plus subwikis. A counter
     * of 0 leaves the dot and count views as the layout defines them.
     */
    private void bindHeader(PostItem item,String listTitle){
        if(item.counter!=0){
            findViewById(ViewIds.dot_txt).setVisibility(View.VISIBLE);
            String str=item.counter==1?item.counter+ " "+getString(StringResourceIds.subwiki):item.counter
                    +" "+getString(StringResourceIds.subwikis);
            ((TextView)findViewById(ViewIds.sub_wiki_count)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(ViewIds.sub_wiki_count)).setText(str);

        }
        ((TextView)findViewById(ViewIds.file_parent_name_view)).setText(listTitle);
        SimpleDraweeView profilePic = findViewById(ViewIds.profile_img);
        // Placeholder by postType: 3 uses the wiki icon, 0 or 2 the tinted news icon, and any
        // other value the subpage icon.
        if(postType==3){
            profilePic.getHierarchy().setPlaceholderImage(R.drawable.wikis_icon);
        }else if(postType==0 || postType==2){
            profilePic.getHierarchy().setPlaceholderImage(R.drawable.company_news);
            profilePic.setColorFilter(getResources().getColor(ColorResources.gray_holo_dark), PorterDuff.Mode.SRC_IN);
        }else{
            profilePic.getHierarchy().setPlaceholderImage(R.drawable.subpage_new);
        }
        // An empty URI loads nothing, so the placeholder chosen above is what appears.
        profilePic.setImageURI(Uri.EMPTY);
        findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
    }



    /**
     * A null list leaves the current adapter as it is. The title is fixed when the adapter is
     * created: code wins unless it is null or empty, in which case fallbackName is used.
     */
    private void updateList(ArrayList<FileItem> attachmentEntries, String code, String fallbackName) {
        if(null!=attachmentEntries){
            if(adapter == null) {
                String title = code != null && !code.isEmpty() ? code : fallbackName;
                adapter = new AttachmentAdapter2(attachmentListRef.get(), attachmentEntries, handler, title);
                attachmentRecycler.setAdapter(adapter);
            } else {
                adapter.setAttachments(attachmentEntries);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
