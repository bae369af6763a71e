/*
 * Lets the user browse a project's wiki tree one level at a time and return the key of the chosen
 * wiki as the "data" extra with RESULT_OK. The level being listed is held in wikiId, and its
 * children come from EngageCache.wikiCache. Each listed child gets the level key as its summary,
 * so going back reads summary to climb one level. When a level has no cached children a request is
 * sent; intercept reads the answer into wikiCache through readWikis and posts to handler, and
 * handleMessage refills wikiItems and rebinds the list through addDataToDb. Tapping the title
 * opens a popup of the path from the root, where an ancestor level can be picked.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.engage.AnimationIds;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseWikiScreen extends ActivityBase implements View.OnClickListener, LoadMoreListener
{
    /**
     * Assigned first thing in onCreate; almost every call here passes activityRef.get() as context
     * and listener, so it must be set before setup runs.
     */
    public static WeakReference<ChooseWikiScreen> activityRef;
    /**
     * Key of the level being listed; it stays null when only projectId was given, and
     * handleMessage then lists the project level instead.
     */
    String wikiId;
    String projectId;
    ArrayList<PostItem> wikiItems = new ArrayList<>();
    WikiChooserAdapter wikiAdapter;
    EmptyRecyclerView wikiList;
    private PopupWindow popupWindow;
    private HeaderBarManager headerBar;
    /**
     * The wiki named by the wikiID extra, or null; addDataToDb makes it the adapter's selection on
     * every refresh.
     */
    PostItem parentWiki;
    MediaAlbum project;

    /**
     * Descends into wikiId. Cached children are listed at once and tagged with wikiId as their
     * summary. Otherwise the first 50 are requested, and the list stays hidden behind the progress
     * view until handleMessage fills it.
     */
    private void openGalleryPicker() {
        if(wikiAdapter!=null)
            wikiAdapter.selectedItem=null;
        if(EngageCache.wikiCache.get(wikiId)==null ||EngageCache.wikiCache.get(wikiId).subItems.size()==0){
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
            wikiList.setVisibility(View.GONE);
            ApiRequests.getChildWikis(activityRef.get(), wikiId, activityRef.get(), 0, 50);
        }
        else {
            wikiItems.clear();
            wikiItems.addAll(EngageCache.wikiCache.get(wikiId).subItems);
            for(PostItem item: wikiItems)
                item.summary = wikiId;
            addDataToDb();
        }
        // Paging is turned off once any wiki level is opened, because onLoadMore only pages the
        // project level.
        if(wikiAdapter!=null)
            wikiAdapter.setHasMore(false);
        if(EngageCache.wikiCache.get(wikiId)!=null) {
            headerBar.setHtmlTitle(EngageCache.wikiCache.get(wikiId).name, activityRef.get(), true);
            headerBar.showTitleDropdownArrow();
        }
        // At the project root there is no level above, so the dropdown arrow and title click are
        // removed and the pick-parent title is shown.
        if(wikiId.equalsIgnoreCase(projectId)) {
            headerBar.clearTitleDrawables();
            headerBar.getTitleView().setOnClickListener(null);
            headerBar.setHtmlTitle(getString(StringResourceIds.pick_parent_wiki), activityRef.get(), true);
        }

    }

    /**
     * Climbs one level: the current level's summary holds its parent key, so wikiId becomes that
     * parent and the parent's cached children are listed.
     */
    private void storeRecentModels() {
        wikiId = EngageCache.wikiCache.get(wikiId).summary;
        wikiItems.clear();
        wikiItems.addAll(EngageCache.wikiCache.get(wikiId).subItems);
        if(EngageCache.wikiCache.get(wikiId)!=null)
            headerBar.setHtmlTitle(EngageCache.wikiCache.get(wikiId).name, activityRef.get(), true);
        if(wikiId.equalsIgnoreCase(projectId)) {
            headerBar.clearTitleDrawables();
            headerBar.getTitleView().setOnClickListener(null);
            headerBar.setHtmlTitle(getString(StringResourceIds.pick_parent_wiki), activityRef.get(), true);
        }
        addDataToDb();
    }

    /**
     * Creates the adapter on the first call, and after that hands it wikiItems again. parentWiki
     * is reapplied as the selection each time, which undoes the reset made in openGalleryPicker.
     */
    private void addDataToDb() {
        wikiList.setVisibility(View.VISIBLE);
        if(wikiAdapter==null){
            wikiAdapter = new WikiChooserAdapter(activityRef.get(), wikiItems, activityRef.get(), activityRef.get(), wikiList);
            wikiList.setAdapter(wikiAdapter);
        }
        else
            wikiAdapter.setItems(wikiItems);
        wikiAdapter.selectedItem=parentWiki;
        wikiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // The first load passes 0 here, while later pages pass the current count (20 when
        // 20 rows are shown).
        ApiRequests.getWikiListPaged(activityRef.get(), projectId, projectId==null?"":projectId, activityRef.get(), wikiItems.size(), 20, true);
    }

    /**
     * Sets up the header and list, then picks the starting level from the extras. With wikiID it
     * opens at that wiki's parent level, so its siblings are listed. If that level has no cached
     * children, they are fetched and the list is filled from handleMessage.
     */
    private void showPrivacyPolicyIfNeeded() {
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(activityRef.get(), toolbar);
        headerBar.setHtmlTitle(getString(StringResourceIds.pick_parent_wiki), activityRef.get(), true);
        headerBar.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), activityRef.get());
        wikiList = findViewById(ViewIds.wiki_list);

        EngageUiUtils.setupRecyclerView(wikiList, ViewIds.empty_list_label1, activityRef.get(), null);

        Bundle b = getIntent().getExtras();
        if(b != null) {
            if(b.containsKey("projectId")) {
                projectId = b.getString("projectId");
                project = TeamsCache.findProject(projectId);
            }
            if(b.containsKey("wikiID")) {
                String wikiId = b.getString("wikiID");
                parentWiki = EngageCache.wikiCache.get(wikiId);
                // The local wikiId shadows the field, so the field becomes the given wiki's parent
                // key, not the wiki itself.
                this.wikiId=parentWiki.summary;
            }
            else
                parentWiki=null;
        }
        if(parentWiki !=null) {
            // A cached sibling level exists, so the dropdown arrow is shown to let the user pick
            // an ancestor.
            if(EngageCache.wikiCache.get(parentWiki.summary).subItems.size()!=0) {
                wikiItems.addAll(EngageCache.wikiCache.get(parentWiki.summary).subItems);
                headerBar.setHtmlTitle(EngageCache.wikiCache.get(parentWiki.summary).name, activityRef.get(), true);
                headerBar.showTitleDropdownArrow();
            }
            else {
                findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                wikiList.setVisibility(View.GONE);
                ApiRequests.getChildWikis(activityRef.get(), this.wikiId, activityRef.get(), 0, 50);
                // Returning skips addDataToDb; handleMessage binds the list once the children
                // arrive.
                return;
            }
        }
        else{
           // With neither extra there is nothing to list, so the screen closes at once.
           if(projectId==null) {
                isExternalLaunch=true;
                finish();
                return;
            }
            if(EngageCache.wikiCache.get(projectId)==null ||EngageCache.wikiCache.get(projectId).subItems.size()==0){
                findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                wikiList.setVisibility(View.GONE);
                // First page of the project level, offset 0, 20 rows.
                ApiRequests.getWikiListPaged(activityRef.get(), projectId, projectId==null?"":projectId, activityRef.get(), 0, 20, true);
                return;
            }
           else {
               wikiItems.clear();
                wikiItems.addAll(EngageCache.wikiCache.get(projectId).subItems);
               // Tagging each top-level wiki with projectId lets back navigation return here. For
               // example, after entering wiki A, storeRecentModels reads A's summary and gets
               // projectId.
               for(PostItem item: EngageCache.wikiCache.get(projectId).subItems)
                   item.summary = projectId;
            }
        }
        addDataToDb();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showPrivacyPolicyIfNeeded, which passes activityRef.get() to the header
        // and the requests.
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_choose_wiki);
        showPrivacyPolicyIfNeeded();
    }

    /**
     * Shows a full-screen popup under the toolbar that lists the path from the project root down
     * to the parent of the current level. Picking an entry lists that entry's children.
     */
    protected void restoreRecentModels() {
        if(wikiId==null || wikiId.isEmpty())
            return;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.intranet_subpages_list, null ,false);
        popupView.findViewById(ViewIds.arrow_up).setVisibility(View.GONE);

        popupView.findViewById(ViewIds.notifications_list_container).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top));
        PostItem wiki = EngageCache.wikiCache.get(wikiId);
        ArrayList<PostItem> pathItems = new ArrayList<>();

        // With the current level missing from the cache, no popup is shown.
        if(wiki==null)
            return;

        // Collect the parent chain up to the project root
        do {
            // The walk stops early when a parent is missing from the cache.
            wiki = EngageCache.wikiCache.get(wiki.summary!=null?wiki.summary:"");
            if(wiki==null)
                break;
            pathItems.add(wiki);
        } while (!wiki.key.equalsIgnoreCase(projectId));
        // For example, with B under A under project P and wikiId B, the walk collects [A, P], and
        // after reversing the list shows P then A.
        Collections.reverse(pathItems);


        TeamsCache.getInstance();
        // The project here is looked up from the "id" extra, or from "team_id" when that finds
        // nothing, not from projectId.
        project = TeamsCache.findProject(getIntent().getStringExtra("id"));
        if(project==null && getIntent().getStringExtra("team_id")!=null) {
            TeamsCache.getInstance();
            project = TeamsCache.findProject(getIntent().getStringExtra("team_id"));
        }

        final WikiListAdapter listAdapter = new WikiListAdapter(pathItems, project, 1);
        ListView subpagesList = popupView.findViewById(ViewIds.subpages_list_id);
        subpagesList.setAdapter(listAdapter);
        subpagesList.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int idx,
                                    long arg3) {
                // Sets wikiId to the picked entry and lists its children, then closes the popup.
                wikiId = listAdapter.getItem(idx).key;
                openGalleryPicker();
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(ViewIds.intranet_pages_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                // Returning false lets the touch go on to the layout's click handling.
                return false;
            }
        });

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Without a headerBar, the toolbar of the parent ProjectDetailsView is used as the anchor.
        Toolbar parent = null!=headerBar ? headerBar.toolbar : ((ProjectDetailsView)getParent()).toolbarView.toolbar;
        popupView.findViewById(ViewIds.intranet_pages_layout).setOnClickListener(activityRef.get());
        if(parent !=null)
            EngageUiUtils.positionPopup(BaseActivity.instanceRef.get(), popupWindow, popupView, parent, (int) getResources().getDimension(R.dimen.notification_popup_xoffset), (int) getResources().getDimension(R.dimen.notification_popup_xoffset));
        ViewGroup group = headerBar.toolbar;
        if (group != null) {
            TextView titleView = group.findViewById(ViewIds.activity_title);
            // The title shows nav_down_arrow while the popup is open; the dismiss listener
            // restores the dropdown arrow.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_down_arrow, 0);
        }
        // Clearing popupWindow on dismiss means the next title tap builds a fresh popup.
        popupWindow.setOnDismissListener(() -> {
            if(popupWindow!=null) {
                popupWindow.dismiss();
                headerBar.showTitleDropdownArrow();
                popupWindow = null;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the root, meaning a null wikiId, the project, or a feed filter key, back closes
            // the screen without setting a result. At any other level it climbs one level and
            // consumes the key.
            if(wikiId==null ||wikiId.equalsIgnoreCase(projectId) ||wikiId.equalsIgnoreCase(AppConstants.allFilterKey) ||wikiId.equalsIgnoreCase(AppConstants.myFeedKey) ||wikiId.equalsIgnoreCase(AppConstants.recentFeedKey)|| wikiId.equalsIgnoreCase(AppConstants.pinnedFeedKey)) {
                isExternalLaunch=true;
                finish();
            }
            else {
                storeRecentModels();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home follows the same rule as back, and every menu item is reported as handled.
            if(wikiId==null ||wikiId.equalsIgnoreCase(projectId) ||wikiId.equalsIgnoreCase(AppConstants.allFilterKey) ||wikiId.equalsIgnoreCase(AppConstants.myFeedKey) ||wikiId.equalsIgnoreCase(AppConstants.recentFeedKey)|| wikiId.equalsIgnoreCase(AppConstants.pinnedFeedKey)) {
                isExternalLaunch=true;
                finish();
            }
            else
                storeRecentModels();
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == ViewIds.action_btn) {
            Intent intent = new Intent();
            // With nothing selected, RESULT_OK is still returned but without a "data" extra.
            if(wikiAdapter!=null&&wikiAdapter.selectedItem!=null)
                intent.putExtra("data", wikiAdapter.selectedItem.key);
            setResult(Activity.RESULT_OK, intent);
            isExternalLaunch = true;
            finish();
        }
        else if (id == ViewIds.container) {
            // Each row carries its PostItem as its tag, so a tap opens that wiki's children.
            wikiId = ((PostItem)v.getTag()).key;
            openGalleryPicker();
        }
        else if (id == ViewIds.activity_title_img || id == ViewIds.activity_title) {
            restoreRecentModels();
        }
    }


    @Override
    public app.network.Response2 intercept(app.network.Request2 chain) {
        app.network.Response2 response = super.intercept(chain);
        int RequestType = chain.requestType;
        // Answers served from cache pass through without posting anything.
        if (response.fromCache)
            return response;
        Message msg;
        // Only the wiki list requests refresh this screen
        if (response.isError) {
            // An error answer has its text posted as what -1 first, then
            // what 1 with arg2 4. An answer without error is read into the cache and posts what 1
            // with arg2 3. Other request types pass through untouched.
            if (RequestType == 389 || RequestType == 384) {
                msg = handler.obtainMessage(-1, 0, 0, response.body);
                handler.sendMessage(msg);
                msg = handler.obtainMessage(1, RequestType, 4);
            } else {
                return response;
            }
        } else {
            if (RequestType == 389 || RequestType == 384) {
                // A later page (offset past 0) adds to the wikis already read.
                PostItem parent = EngageCache.wikiCache.get((String) chain.extraInfo);
                // For example, with 20 wikis cached and a second page of 20 arriving, earlier
                // holds the first 20. readWikis replaces subItems with the new page. The earlier
                // ones are then removed from it, so a repeated wiki is not doubled, and put back
                // in front, which gives 40 in order.
                List<PostItem> earlier = parent != null && chain.parameters != null && !"0".equals(chain.parameters[0]) ? new ArrayList<>(parent.subItems) : null;
                readWikis((String) chain.extraInfo, response.responseMap.get("data"));
                if (earlier != null) {
                    EngageCache.wikiCache.get((String) chain.extraInfo).subItems.removeAll(earlier);
                    EngageCache.wikiCache.get((String) chain.extraInfo).subItems.addAll(0, earlier);
                }
                msg = handler.obtainMessage(1, RequestType, 3);
            } else {
                return response;
            }
        }
        // handler passes the message on to handleMessage, which updates the views.
        handler.sendMessage(msg);
        return response;
    }

    /**
     * Puts the wikis of a wiki list answer under the team or wiki they were asked for (wikiCache,
     * the parent's own item where it is known), each the wiki item (EngageCache.itemMap) that the
     * move screen and the wikis screens read by its key.
     */
    static void readWikis(String parentKey, Object data) {
        // Any data other than a map whose "wikis" entry is a list is ignored, and the cache is
        // left as it was.
        if (parentKey == null || !(data instanceof HashMap) || !(((HashMap<?, ?>) data).get("wikis") instanceof List))
            return;
        // The parent entry reuses the item from itemMap when one exists, so both caches share one
        // object.
        if (EngageCache.wikiCache.get(parentKey) == null)
            EngageCache.wikiCache.put(parentKey, EngageCache.itemMap.get(parentKey) != null ? EngageCache.itemMap.get(parentKey) : new PostItem(parentKey));
        PostItem parent = EngageCache.wikiCache.get(parentKey);
        // Each answer replaces the parent's children; intercept puts earlier pages back.
        parent.subItems.clear();
        for (Object o : (List<?>) ((HashMap<?, ?>) data).get("wikis")) {
            HashMap<?, ?> entry = (HashMap<?, ?>) o;
            // An existing item is reused, keyed by the id as a string, so its fields, such as
            // summary, persist across answers.
            PostItem wiki = EngageCache.itemMap.get("" + entry.get("id"));
            if (wiki == null) {
                wiki = new PostItem("" + entry.get("id"), "" + entry.get("name"));
                EngageCache.itemMap.put(wiki.key, wiki);
            }
            // counter is updated only when children_count is a number; otherwise it keeps its old
            // value.
            if (entry.get("children_count") instanceof Number)
                wiki.counter = ((Number) entry.get("children_count")).intValue();
            parent.subItems.add(wiki);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                // arg2 4 marks an error answer; wikiItems is left as it was and the list is only
                // rebound.
                if(msg.arg2!=4) {
                    // shown is the row count before this answer. If the cache grew by fewer than
                    // pageSizeTwenty rows, the top level has no further page.
                    int shown = wikiItems.size();
                    wikiItems.clear();
                    if (wikiId == null) {
                        if (projectId != null) {
                            wikiItems.addAll(EngageCache.wikiCache.get(projectId).subItems);
                            for (PostItem item : EngageCache.wikiCache.get(projectId).subItems)
                                item.summary = projectId;
                            // A page short of pageSizeTwenty was the last one.
                            if (wikiAdapter != null && wikiItems.size() < shown + AppConstants.pageSizeTwenty)
                                wikiAdapter.setHasMore(false);
                        }
                    }
                    else {
                        wikiItems.addAll(EngageCache.wikiCache.get(wikiId).subItems);
                        for (PostItem item : EngageCache.wikiCache.get(wikiId).subItems)
                            item.summary = wikiId;
                    }
                }
            addDataToDb();
            break;
            default:
                super.handleMessage(msg);
        }
    }
}
