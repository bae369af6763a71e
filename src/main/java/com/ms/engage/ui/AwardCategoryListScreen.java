/*
 * Runs a two-level picker in which the user first chooses a category and then an award, or a
 * greeting when the "isGreeting" extra is set, from that category. Both levels read from
 * EngageCache, and a level is requested through ApiRequests only when its cached list is empty.
 * intercept catches the four list responses, readAnswer stores them in the cache, and a what-2
 * message carrying the request code makes handleMessage show the matching fragment.
 * selectedCategory holds the current level: null means the category list, and an id means that
 * category's sub-list. Both onResume and the toolbar back arrow return the screen to the category
 * level.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.LocationItem;
import com.ms.engage.model2.ParentItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

import app.collect.ItemList;

import app.network.Request2;
import app.network.Response2;
import android.support.v4.content.ContextCompat;

public class AwardCategoryListScreen extends HomeScreen implements SwipeRefreshLayout.OnRefreshListener {
    private FrameLayout contentFrame;
    private ProgressBar progressBar;
    /**
     * Weak self-reference, handed to HeaderBarManager and ContextCompat in place of this.
     */
    private WeakReference<AwardCategoryListScreen> activityRef;
    private HeaderBarManager headerHelper;
    public String selectedSubCategory;
    /**
     * Null while the category list is shown. Otherwise it holds the id of the category whose
     * sub-list is open, and onRefresh and the back arrow both branch on it.
     */
    private String selectedCategory;
    public boolean isGreeting = false;
    /**
     * Set by the back arrow and cleared by isPasscodeExpired, so a sub-list response that arrives
     * after the user has gone back does not reopen the sub-list.
     */
    public boolean navigatingBack = false;

    @Override
    public void onRefresh() {
        if (isGreeting) {
            if (selectedCategory == null)
                ApiRequests.requestGreetingCategories(this, true);
            else
                ApiRequests.requestGreetingSubCategories(this, selectedCategory, true);
        } else {
            if (selectedCategory == null)
                ApiRequests.requestAwardCategories(this, true);
            else
                ApiRequests.requestAwardSubCategories(this, selectedCategory, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before storeRecentModels, which reads activityRef.get().
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_award_category_list);
        progressBar = findViewById(ViewIds.progress_bar);
        contentFrame = findViewById(ViewIds.content_frame);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            if (extras.containsKey("selSubCat"))
                selectedSubCategory = extras.getString("selSubCat");
            if (extras.containsKey("isGreeting"))
                isGreeting = extras.getBoolean("isGreeting", false);
        }

        // Must run after isGreeting is read, because the toolbar title depends on it, and before
        // onResume, which uses headerHelper.
        storeRecentModels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume drops back to the category level, even if a sub-list was open.
        if (isGreeting)
            addDataToDb();
        else
            restoreRecentModels();
    }

    private void restoreRecentModels() {
        headerHelper.clearAllActions();
        selectedCategory = null;
        showUpgradeDialog();
        // An empty or missing cache triggers a request, and the later what-2 message opens the
        // picker. Otherwise the picker opens at once from the cache.
        if (EngageCache.awardCategories == null || EngageCache.awardCategories.size() == 0)
            ApiRequests.requestAwardCategories(this, false);
        else
            openGalleryPicker();
    }

    private void addDataToDb() {
        headerHelper.clearAllActions();
        selectedCategory = null;
        showUpgradeDialog();
        if (EngageCache.greetingCategories == null || EngageCache.greetingCategories.size() == 0)
            ApiRequests.requestGreetingCategories(this, false);
        else
            openGalleryPicker();
    }

    private void storeRecentModels() {
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerHelper = new HeaderBarManager(activityRef.get(), toolbar);
        headerHelper.setHtmlTitle(isGreeting ? String.format(getString(StringResourceIds.send_a_direct_messages), getString(StringResourceIds.str_greeting)) :
                getString(StringResourceIds.str_give_an_award), this, true);

        // From a sub-list the arrow reloads the category level. From the category level it closes
        // the screen.
        toolbar.setNavigationOnClickListener(view -> {
            if (selectedCategory != null) {
                navigatingBack = true;
                if (isGreeting)
                    addDataToDb();
                else
                    restoreRecentModels();
            } else {
                isActivityPerformed = true;
                finish();
            }
        });
    }

    @Override
    public Response2 intercept(Request2 chain) {
        Response2 originalResponse = super.intercept(chain);
        int code = chain.requestType;
        // Cached responses pass through without touching EngageCache or posting messages.
        if (originalResponse.fromCache)
            return originalResponse;
        // 77 and 512 load category lists, 78 and 513 load sub-category lists
        if (originalResponse.isError) {
            String data = originalResponse.body;

            if (code == 77 ||
                    code == 78 ||
                    code == 512 ||
                    code == 513) {

                // A non-blank error body is posted first as a what -1 message, and the what-2
                // message with arg2 4 follows in every error case.
                if (data != null && data.trim().length() > 0) {
                    Message message = handler.obtainMessage(-1, 0, 0, data);
                    handler.sendMessage(message);
                }

                Message message = handler.obtainMessage(2, code, 4);
                handler.sendMessage(message);

            } else return originalResponse;
        } else if (code == 77 ||
                code == 78 ||
                code == 512 ||
                code == 513) {
            // The cache must be filled before the message is posted, so that the fragment built in
            // handleMessage sees the new data.
            readAnswer(code, chain);
            Message message = handler.obtainMessage(2, code, 3, chain.tag);
            handler.sendMessage(message);
        } else
            return originalResponse;
        return originalResponse;
    }

    /**
     * The answer's categories (77, 512: "categories", each id and name) become the cached list; a
     * category's awards or greetings (78, 513: "awards", each id, name, description and image_url)
     * become the children of the category the request names.
     */
    private void readAnswer(int code, Request2 chain) {
        Object data = chain.response.responseMap.get("data");
        boolean categories = code == 77 || code == 512;
        // If data is not a map or the list is not an ArrayList, the loop runs zero times. For
        // category codes this replaces the cache with an empty list.
        Object list = data instanceof java.util.HashMap ? ((java.util.HashMap) data).get(categories ? "categories" : "awards") : null;
        ItemList<ParentItem> cache = isGreeting ? EngageCache.greetingCategories : EngageCache.awardCategories;
        // A sub-list is attached to the cached category whose key matches "awardCategoryId" in the
        // request tag. If no category matches, parent is null and every item is dropped.
        ParentItem parent = categories || cache == null ? null : (ParentItem) cache.find(((java.util.HashMap) chain.tag).get("awardCategoryId"));
        ItemList<ParentItem> read = new ItemList<>();
        for (Object o : list instanceof java.util.ArrayList ? (java.util.ArrayList) list : new java.util.ArrayList()) {
            java.util.HashMap m = (java.util.HashMap) o;
            if (categories) {
                // String concatenation turns a missing id or name into the text "null" rather than
                // failing.
                read.add(new ParentItem("" + m.get("id"), "" + m.get("name")));
            } else if (parent != null) {
                LocationItem item = new LocationItem("" + m.get("id"), "" + m.get("name"));
                item.email = (String) m.get("description");
                item.city = (String) m.get("image_url");
                parent.children.put(item.key, item);
            }
        }
        // Sub-lists are written into the cached parent in place, so only category lists replace a
        // cache field.
        if (categories && isGreeting)
            EngageCache.greetingCategories = read;
        else if (categories)
            EngageCache.awardCategories = read;
    }

    /**
     * Shows the spinner and hides the content frame until a fragment is placed.
     */
    private void showUpgradeDialog() {
        progressBar.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.INVISIBLE);
    }

    public void restoreOcState() {
        progressBar.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            if (message.arg1 == 77 || message.arg1 == 512)
                openGalleryPicker();
            // Codes 77 and 512 rebuild the category picker. Codes 78 and 513 show the sub-list
            // only if the user has not gone back meanwhile.
            if ((message.arg1 == 78 || message.arg1 == 513) && !navigatingBack)
                showPrivacyPolicyIfNeeded();
        }
    }

    public void updateActionButtonColor(boolean status) {
        // Recolors the "Select" text button: the title color when status is true, otherwise
        // translucent white.
        TextView actionTextButton = headerHelper.toolbar.findViewById(ViewIds.action_btn);
        if (actionTextButton != null) {
            int color = ContextCompat.getColor(activityRef.get(), status ? ColorResources.header_bar_title_txt_color : ColorResources.white_transparent);
            actionTextButton.setTextColor(color);
        }
    }

    /**
     * Opens the sub-list for a category id. The id must be in the cache for the current mode,
     * because findById's result is used without a check.
     */
    public void isPasscodeExpired(String selectedCategory) {
        this.selectedCategory = selectedCategory;
        navigatingBack = false;
        showUpgradeDialog();
        if (isGreeting) {
            showServerMessage(getString(StringResourceIds.str_select_greeting));
            ParentItem parentItem = (ParentItem) EngageCache.greetingCategories.findById(this.selectedCategory);
            // A category with no cached children is fetched first. Otherwise the sub-list is shown
            // straight from the cache.
            if (parentItem.children.size() == 0)
                ApiRequests.requestGreetingSubCategories(this, selectedCategory, false);
            else
                showPrivacyPolicyIfNeeded();
        } else {
            showServerMessage(getString(StringResourceIds.str_select_award));
            ParentItem parentItem = (ParentItem) EngageCache.awardCategories.findById(this.selectedCategory);
            if (parentItem.children.size() == 0)
                ApiRequests.requestAwardSubCategories(this, selectedCategory, false);
            else
                showPrivacyPolicyIfNeeded();
        }
    }

    public void showServerMessage(String data) {
        TextView titleText = findViewById(ViewIds.title_view);
        titleText.setText(data);
    }

    private void openGalleryPicker() {
        showServerMessage(getString(StringResourceIds.str_select_category));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AwardCategoryFragment fragment = new AwardCategoryFragment();
        // The tag differs from the sub-list fragment's tag, so onClick finds a fragment only while
        // a sub-list is shown.
        fragmentTransaction.replace(ViewIds.content_frame, fragment, "SelectAwardCategoryFragment");
        fragmentTransaction.commit();
    }

    private void showPrivacyPolicyIfNeeded() {
        AwardCategoryFragment fragment = new AwardCategoryFragment();
        // setState(true, selectedCategory) switches the same fragment class to list the children
        // of selectedCategory.
        fragment.setState(true, selectedCategory);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.content_frame, fragment, "SelectAwardSubCategoryFragment");
        fragmentTransaction.commit();

        headerHelper.clearAllActions();
        // Adds the "Select" button, whose click reaches onClick through this activity as the
        // listener.
        headerHelper.addTextButton(StringResourceIds.select_str, getString(StringResourceIds.select_str), this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.action_btn) {
            // The action button confirms the choice in the sub-list fragment. When no sub-list is
            // shown the lookup returns null and nothing happens.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("SelectAwardSubCategoryFragment");
            if (fragment != null)
                ((AwardCategoryFragment) fragment).confirmSelection();
        } else
            super.onClick(view);
    }
}
