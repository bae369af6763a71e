/*
 * Lets the user pick one category from a tree of NestedItem entries held in AppLocks's static
 * lists and maps. It uses the post-category set when fromPost is true, and otherwise the group,
 * project or department set chosen by whichTeam. onCreate reads the intent and puts the matching
 * root id into selectedId, then restoreOcState either lists cached data through addDataToDb or
 * asks the server, after which intercept calls addDataToDb. selectedId together with each
 * NestedItem's url field decides which level is listed. Back, Up, the logo and cancel climb the
 * tree through selectCategory and close the screen at the top, while Done returns the chosen key
 * with RESULT_OK.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppLocks;
import com.ms.engage.model2.NestedItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryChooserView extends ActivityBase implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	
    protected SoftReference<CategoryChooserView> activityRef;
    CategoryListAdapter adapter;
    HeaderBarManager toolbarHelper;
    public SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    /**
     * When true, every lookup below uses the fromPost lists and maps and ignores whichTeam.
     */
    boolean fromPost = false;
    /**
     * Key into the active map for the item whose level is being shown; onCreate replaces it with a
     * root id from AppLocks.
     */
    protected String selectedId = "0";
    /**
     * Stays "PRJ" unless the intent carries a non-null "whichTeam" extra.
     */
    public String whichTeam = "PRJ";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activityRef = new SoftReference<>(this);
        // Read the parameters passed in the intent
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            
            if(bundle.getString("whichTeam") != null)
            whichTeam = bundle.getString("whichTeam");
            if (bundle.containsKey("fromPost"))
                fromPost = bundle.getBoolean("fromPost", false);
        }
        
        setContentView(R.layout.category_chooser_list_layout);

        // Action bar
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);

        swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, activityRef.get());
        
        listView = findViewById(ViewIds.list_view_with_checkbox);

        toolbarHelper.setHtmlTitle(getString(StringResourceIds.choose_category),activityRef.get(),true);

        // Only non-post pickers get a Done button, which onClick handles as action_btn.
        if(!fromPost)
            toolbarHelper.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), activityRef.get());

        // A whichTeam other than GRP, PRJ or DEP leaves selectedId at "0". The same
        // fromPost-first, then GRP, PRJ, DEP branching recurs throughout the class, so a new team
        // type has to be added to every copy.
        if (fromPost)
            selectedId = AppLocks.fromPostRootId;
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
            selectedId = AppLocks.groupRootId;
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
            selectedId = AppLocks.projectRootId;
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
            selectedId = AppLocks.departmentRootId;

        restoreOcState();
    }

    @Override
    public void onClick(View v) {
        // These views cancel, which goes through selectCategory and so may only move up a level
        // rather than close.
        if (v.getId() == ViewIds.activity_title_logo
                || v.getId() == ViewIds.app_header_logo
                || v.getId() == ViewIds.action_cancel)
            selectCategory(RESULT_CANCELED, null);
        else if (v.getId() == ViewIds.action_btn) {
            Intent intent = new Intent();
            // Sends "0" when no adapter has been built yet or nothing is selected.
            intent.putExtra("SELECTED_PROJECT_CATEGORY_ID",
                    adapter != null && adapter.getSelectedItem() != null ? adapter.getSelectedItem().getKey() : "0");
            setResult(RESULT_OK, intent);
            isExternalLaunch = true;
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed so that selectCategory, not the default handling, decides
        // whether to step up or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openGalleryPicker();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                return openGalleryPicker();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean openGalleryPicker() {
        selectCategory(RESULT_CANCELED, null);
        return true;
    }

    // Moves one level up in the category tree, or closes the screen when already at the top.
    private void selectCategory(int resultCode, Intent returnIntent) {

        NestedItem item;
        if (fromPost)
            item = AppLocks.fromPostMap.get(selectedId);
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
            item = AppLocks.groupMap.get(selectedId);
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
            item = AppLocks.projectMap.get(selectedId);
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
            item = AppLocks.departmentMap.get(selectedId);
        else
            item = null;

        // The current item's url is used as the key of the next item up; a null or "-1" value, or
        // no item at all, means the top level, so the screen closes.
        String labelId = (item != null) ? item.url : "-1";
        if (labelId == null || labelId.equals("-1")) {
            isExternalLaunch = true;
            if (returnIntent != null)
                setResult(resultCode, returnIntent);
            else
                setResult(resultCode);
            finish();
            EngageUiUtils.slideOutToBottom(activityRef.get());
        } else {
            // Example: selectedId "5", map entry "5" has url "3", so labelId is "3"; entry "3" has
            // url "-1", so selectedId becomes "0" and the list shows the children of entry "0".
            if (fromPost)
                item = AppLocks.fromPostMap.get(labelId);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
                item = AppLocks.groupMap.get(labelId);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
                item = AppLocks.projectMap.get(labelId);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
                item = AppLocks.departmentMap.get(labelId);
            if(item.url != null && !item.url.equals("-1")){
                selectedId = item.url;
            }else{
                selectedId = "0";
            }
            // Pull-to-refresh is allowed only when the level stepped to is keyed "0".
            if (labelId.equalsIgnoreCase("0"))
                swipeRefreshLayout.setEnabled(true);
            else
                swipeRefreshLayout.setEnabled(false);

            // Before the first addDataToDb there is no adapter, so only selectedId changes here.
            if (adapter != null) {
                if (fromPost)
                    adapter.updateItems(AppLocks.fromPostMap.get(selectedId).children);
                else if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
                    adapter.updateItems(AppLocks.groupMap.get(selectedId).children);
                else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
                    adapter.updateItems(AppLocks.projectMap.get(selectedId).children);
                else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
                    adapter.updateItems(AppLocks.departmentMap.get(selectedId).children);

            }

        }



    }

    protected void restoreOcState(){
        int totalCnt = 0;
        if(fromPost)
            totalCnt = AppLocks.fromPostList.size();
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
            totalCnt = AppLocks.groupList.size();
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
            totalCnt = AppLocks.projectList.size();
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
            totalCnt = AppLocks.departmentList.size();


        // An empty list for the active set shows the spinner and requests the categories; the
        // reply arrives through intercept, which fills the list. An unknown whichTeam also gives a
        // count of 0.
        if (totalCnt == 0) {
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
            if(fromPost)
                ApiRequests.loadPostCategories(BaseActivity.activityReference.get());
            else
                ApiRequests.getProjectCategories(BaseActivity.activityReference.get(), getApplicationContext(),whichTeam);
        } else{
            addDataToDb();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    public Response2 intercept(Request2 chain) {
        HashMap<String, Object> values = chain.response.responseMap;
        // The base class handles the response first; addDataToDb then runs for every request type,
        // rebuilding the list and clearing the spinner and refresh indicator.
        Response2 response = super.intercept(chain);

        @SuppressWarnings("unused")
        int code = chain.requestType;
        addDataToDb();

        return response;
    }

    public void addDataToDb() {
        // Both loading indicators are cleared first, so every path that ends here leaves them off.
        swipeRefreshLayout.setRefreshing(false);
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        ArrayList<NestedItem> nestedItemList = new ArrayList<NestedItem>();

        NestedItem item;
        if (fromPost)
            item = AppLocks.fromPostMap.get(selectedId);
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
            item = AppLocks.groupMap.get(selectedId);
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
            item = AppLocks.projectMap.get(selectedId);
        else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
            item = AppLocks.departmentMap.get(selectedId);
        else
            item = null;

        // As in selectCategory, the url of the item at selectedId picks the level: null or "-1"
        // lists the whole top-level list, otherwise the children of the entry it names.
        String labelId = (item != null) ? item.url : "-1";

        if (fromPost) {
            if (labelId == null || labelId.equals("-1"))
                nestedItemList.addAll(AppLocks.fromPostList);
            else
                nestedItemList.addAll(AppLocks.fromPostMap.get(labelId).children);
        } else if (labelId == null || labelId.equals("-1")) {
            if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
                nestedItemList.addAll(AppLocks.groupList);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
                nestedItemList.addAll(AppLocks.projectList);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
                nestedItemList.addAll(AppLocks.departmentList);
        } else {
            if (whichTeam != null && whichTeam.equalsIgnoreCase("GRP"))
                nestedItemList.addAll(AppLocks.groupMap.get(labelId).children);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("PRJ"))
                nestedItemList.addAll(AppLocks.projectMap.get(labelId).children);
            else if (whichTeam != null && whichTeam.equalsIgnoreCase("DEP"))
                nestedItemList.addAll(AppLocks.departmentMap.get(labelId).children);
        }

        // A new adapter is built on each call, replacing the one onClick and selectCategory read.
        adapter = new CategoryListAdapter(activityRef.get(), nestedItemList);
        // An empty level shows the no-category view instead of the list.
        if (nestedItemList.size() == 0) {
            findViewById(ViewIds.viewNoCategory).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.viewNoCategory).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);




            // Scrolling to the adapter's selected position is posted 300 ms later and is skipped
            // when that position is -1.
            handler.postDelayed(() -> {
                if (adapter != null && listView != null && adapter.selectedPosition != -1) {
                    listView.setSelection(adapter.selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }, 300L);
        }
    }

    void storeRecentModels() {
        // Actions are cleared before Done is added so the button appears only once.
        toolbarHelper.clearAllActions();
        toolbarHelper.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), activityRef.get());
    }

    @Override
    public void onRefresh() {

        // A reload is requested only with a network connection and while the list is scrolled to
        // its top.
        if (EngageUtils.isNetworkAvailable(getApplicationContext()) && listView.getScrollY() == 0) {

            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
            if (fromPost)
                ApiRequests.loadPostCategories(BaseActivity.activityReference.get());
            else
                ApiRequests.getProjectCategories(BaseActivity.activityReference.get(), getApplicationContext(),whichTeam);
        } else {
            // No request is made on this path, so the indicator is stopped here because intercept
            // will not run.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

}
