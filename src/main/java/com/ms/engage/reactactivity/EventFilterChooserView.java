/*
 * Lets the user pick a calendar event filter and hands the choice back to the calling activity.
 * onCreate reads the preselected filter type, plus a comma-separated id list from shared
 * preferences when that type is the custom filter. It sets up the header with a Done button, then
 * storeRecentModels builds a two-level Category tree indexed in filterItemsByKey, with the root
 * under "0". Done returns the chosen key or keys in the SELECTED_EVENT_FILTER extra with
 * RESULT_OK. Cancel, the home button and back at the root go through finishWithResult with
 * RESULT_CANCELED, while back below the root moves the list up to the parent named by the current
 * item's code.
 */
package com.ms.engage.reactactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ms.engage.ArrayRes;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.MessageItem;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EventFilterChooserView extends HomeScreen implements View.OnClickListener {

    /**
     * Soft reference to this activity; the adapter, header manager and exit animation take their
     * context from it, so onCreate sets it before anything else uses it.
     */
    protected SoftReference<EventFilterChooserView> activityRef;
    /**
     * Key in filterItemsByKey of the level whose children the list shows; "0" is the root, whose
     * code "-1" marks the top.
     */
    public String currentFilterKey = "0";
    ListView listView;
    CategoryListAdapter filterAdapter;
    HeaderBarManager toolbarHelper;
    /**
     * Filter key passed in by the caller; when non-empty it becomes the adapter's selected id.
     */
    public String selectedFilterType = "";
    /**
     * Comma-separated custom child ids, read from preferences only when the passed filter is the
     * custom one; empty otherwise.
     */
    String savedCustomSelection="";
    /**
     * Every Category by key: top-level filters under their localized title, custom children under
     * their message id, the root under "0". Each item's code holds its parent's key, which back
     * navigation follows.
     */
    public HashMap<String, Category> filterItemsByKey =new HashMap<>();

    /**
     * Cancels the chooser through finishWithResult with RESULT_CANCELED and no data, returning
     * true so callers can report the event as handled.
     */
    private boolean addDataToDb(){
        finishWithResult(RESULT_CANCELED, null);
        return true;
    }

    /**
     * Builds the filter tree from the calendar_list_filters_new array. Each entry is matched
     * case-insensitively against known localized filter names. A match becomes a top-level
     * Category whose key and title are that name and whose code "0" points at the root; entries
     * matching none are dropped.
     */
    private void storeRecentModels() {

        String[] colorArray = getResources().getStringArray(ArrayRes.calendar_list_filters_new);

        this.listView = (ListView) findViewById(ViewIds.list_view_with_checkbox);
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        ArrayList<Category> categoryItemList = new ArrayList<>();

        for(int index=0; index<colorArray.length; index++) {

            Category item = new Category();
            String colorItem = colorArray[index];


            if(colorItem.equalsIgnoreCase(getString(StringResourceIds.everything_str))){
                item.setKey(getString(StringResourceIds.everything_str));
                item.setTitle(getString(StringResourceIds.everything_str));
                item.code = "0";
            }else if(colorItem.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_specialDate))){
                item.setKey(getString(StringResourceIds.str_calendar_filter_specialDate));
                item.setTitle(getString(StringResourceIds.str_calendar_filter_specialDate));
                item.code = "0";

            }else if(colorItem.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_birthday))){
                item.setKey(getString(StringResourceIds.str_calendar_filter_birthday));
                item.setTitle(getString(StringResourceIds.str_calendar_filter_birthday));
                item.code = "0";

            }else if(colorItem.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_reminder))){
                item.setKey(getString(StringResourceIds.str_calendar_filter_reminder));
                item.setTitle(getString(StringResourceIds.str_calendar_filter_reminder));
                item.code = "0";

            }else if(colorItem.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_event))){
                item.setKey(getString(StringResourceIds.str_calendar_filter_event));
                item.setTitle(getString(StringResourceIds.str_calendar_filter_event));
                item.code = "0";

            }else if(colorItem.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_allevent))){
                item.setKey(getString(StringResourceIds.str_calendar_filter_allevent));
                item.setTitle(getString(StringResourceIds.str_calendar_filter_allevent));
                item.code = "0";

            }else if(colorItem.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_custom))){
                item.setKey(getString(StringResourceIds.str_calendar_filter_custom));
                item.setTitle(getString(StringResourceIds.str_calendar_filter_custom));
                item.code = "0";
                // Custom is the only top-level entry whose children are chosen with multi-select.
                item.childMode = CategoryListAdapter.MODE_MULTI;
                categoryItemList.add(item);
                filterItemsByKey.put(item.getKey(), item);

                // Only cached items whose icon url equals "U", ignoring case, become children;
                // each child's code is the custom item's key, so it points back at its parent.
                if(EngageCache.customFilterItems.size() > 0) {
                    for (int i = 0; i < EngageCache.customFilterItems.size(); i++) {
                        MessageItem entity = EngageCache.customFilterItems.get(i);
                        if (entity.getIconUrl().equalsIgnoreCase("U")) {

                            Category subItem = new Category();
                            subItem.code = item.getKey();
                            subItem.setKey(entity.getId());
                            subItem.setTitle(entity.getLabel());
                            item.children.add(subItem);

                            filterItemsByKey.put(entity.getId(), subItem);

                        }
                    }
                }
                // The custom item was already added to the list and map above, so the shared add
                // below is skipped to avoid a duplicate row.
                continue;
            }else{
                // Unknown filter entries are skipped
                continue;
            }

            categoryItemList.add(item);
            filterItemsByKey.put(item.getKey(), item);
        }

        // Root node: code "-1" means it has no parent, so both finishWithResult and back close the
        // chooser from here.
        Category rootItem = new Category();
        rootItem.code = "-1";
        rootItem.children = categoryItemList;
        filterItemsByKey.put("0", rootItem);

        filterAdapter = new CategoryListAdapter(activityRef.get(), categoryItemList);

        // Preselection. For the custom filter each saved id is looked up and only ids still
        // present in the map are checked; e.g. "12,99" with only item 12 cached checks just 12.
        if (selectedFilterType.length() > 0) {
            filterAdapter.selectedId = selectedFilterType;
            if (filterAdapter.selectedId.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_custom)) && (!savedCustomSelection.isEmpty())) {
                String[] allIds = savedCustomSelection.split(",");
                for (int i = 0; i < allIds.length; i++) {
                    String selectedId = allIds[i];
                    Category item = filterItemsByKey.get(selectedId);
                    if(item != null){
                        filterAdapter.checkedItems.put(selectedId, item);
                    }
                }
            }
        }
        // The empty view shows only when no array entry matched a known filter.
        if(categoryItemList.size()==0){
            findViewById(ViewIds.viewNoCategory).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(ViewIds.viewNoCategory).setVisibility(View.GONE);
        }
        listView.setAdapter(filterAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Scrolls to the adapter's selected row after 300 ms, doing nothing if the adapter or list
        // is gone or selectedPosition is -1.
        this.handler.postDelayed(() -> {
			 if(filterAdapter != null && listView != null && filterAdapter.selectedPosition != -1) {
				listView.setSelection(filterAdapter.selectedPosition);
				filterAdapter. notifyDataSetChanged();
			 }
        }, 300);
    }

    /**
     * If the current item's code names a parent other than "-1", steps up one level: the list is
     * refilled with the parent's children, the selection mode follows the parent's childMode, and
     * checks are cleared. Otherwise it returns rCode, with data when given, and finishes with a
     * slide-out animation. E.g. with currentFilterKey "0" the root's code is "-1", so the chooser
     * closes.
     */
    private void finishWithResult(int rCode, Intent data) {
        Category selectedItems = filterItemsByKey.get(currentFilterKey);
        String parentKey = "-1";
        if(selectedItems != null) {
            parentKey = selectedItems.code;
        }
        if( parentKey != null && !parentKey.equals("-1")) {
            currentFilterKey = parentKey;
            if(filterAdapter != null) {
                filterAdapter.replaceCategories(filterItemsByKey.get(parentKey).children);
                filterAdapter.selectionMode = filterItemsByKey.get(currentFilterKey).childMode;
                filterAdapter.checkedItems.clear();
            }
            // On reaching the root level, the Done button is kept only when the adapter has a
            // selected category; otherwise all header actions are removed.
            if(currentFilterKey == "0"){
                 if(filterAdapter.selectedCategory == null) {
                     toolbarHelper.clearAllActions();
                 }else{
                     restoreRecentModels();
                 }
            }
        }
        else {
            isExternalLaunch = true;
            if (data != null) {
                setResult(rCode, data);
            } else {
                setResult(rCode);
            }
            finish();
            EngageUiUtils.slideOutToBottom((Activity)activityRef.get());
        }
    }

    /**
     * Rebuilds the header so it carries only the Done text button, the same one onCreate adds.
     */
    void restoreRecentModels() {
        toolbarHelper.clearAllActions();
        toolbarHelper.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), activityRef.get());
    }

    /**
     * Logo and cancel clicks cancel via addDataToDb. The Done action returns the selected key in
     * single mode, the checked keys joined by commas in multi mode, or "0" when nothing is chosen
     * or there is no adapter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.activity_title_logo || v.getId() == ViewIds.app_header_logo ||
                v.getId() == ViewIds.action_cancel) {
            addDataToDb();
        } else if (v.getId() == ViewIds.action_btn){
            Intent i = new Intent();
            String selectedItems = "0";
            if(filterAdapter != null) {
                if(filterAdapter.selectionMode == CategoryListAdapter.MODE_SINGLE){
                    if(filterAdapter.getSelectedCategory()!=null) {
                        selectedItems = filterAdapter.getSelectedCategory().getKey();
                    }
                }else{
                    if(filterAdapter.checkedItems.size() > 0) {
                        selectedItems = TextUtils.join(",", new ArrayList<String>(filterAdapter.checkedItems.keySet()));
                        // A lone checked key gets a trailing comma, so a multi-select result
                        // always contains a comma: "12" becomes "12,", while "12,15" stays as is.
                        // Key order follows the checked map's keySet.
                        if (!selectedItems.contains(",")) {
                            selectedItems = selectedItems + ",";
                        }
                    }
                }
            }

            i.putExtra("SELECTED_EVENT_FILTER",selectedItems);
            setResult(RESULT_OK, i);
            isExternalLaunch = true;
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new SoftReference<>(this);
        Intent intent = getIntent();

        if ((intent != null) && (intent.getExtras() != null)) {
            Bundle bundle = intent.getExtras();

            // Saved custom ids are restored only when the custom filter is the preselected type.
            if((bundle != null) && bundle.containsKey(AppConstants.selectedLocationKey)) {
                selectedFilterType = bundle.getString(AppConstants.selectedLocationKey);
                if(selectedFilterType.equalsIgnoreCase(getString(StringResourceIds.str_calendar_filter_custom))){
                    final SharedPreferences prefs = getSharedPreferences(
                            AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                    savedCustomSelection = prefs.getString("calendar_custom_filter_selected", "");
                }
            }
        }
        setContentView(R.layout.category_chooser_list_layout);

        Toolbar toolbar = (Toolbar)findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        toolbarHelper.setHtmlTitle(getString(StringResourceIds.select_event_type), (AppCompatActivity)activityRef.get() ,true);
        toolbarHelper.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), activityRef.get());
        // Must run after setContentView and after activityRef is set, since it looks up views and
        // passes activityRef to the adapter.
        storeRecentModels();
    }

    /**
     * Back at the root (code "-1", or no item for the current key) cancels the chooser. Below the
     * root it shows the parent's children with the parent's childMode and consumes the key. Unlike
     * finishWithResult, it keeps checked items and leaves the header untouched.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Category selectedItems = filterItemsByKey.get(currentFilterKey);
            String parentKey = "-1";
            if(selectedItems != null) {
                parentKey = selectedItems.code;
            }
            if(parentKey.equals("-1")){
                return addDataToDb();
            }else{
                currentFilterKey = parentKey;
                if(filterAdapter != null) {
                    filterAdapter.replaceCategories(filterItemsByKey.get(parentKey).children);
                    filterAdapter.selectionMode = filterItemsByKey.get(currentFilterKey).childMode;
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The toolbar's home/up button cancels like the cancel action; other items go to HomeScreen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return addDataToDb();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onResume, onStart and onStop only delegate to HomeScreen.
     */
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
}
