/*
 * Shows a paged, searchable list of posts or wikis, in a mode held in the static viewType: 0 lists
 * a team's posts (currentWiki.firstItems), 1 lists a team's wikis (EngageCache.topWikis), 2 lists
 * posts from EngageCache.postList, and 3 lists wikis from EngageCache.wikiCache. onCreate,
 * onResume and the navigation handlers call openCalendar, which either hands cached items to
 * closeScreen and setPosts or starts an ApiRequests call. Answers come back through intercept,
 * which fills the caches and posts handler messages; handleMessage then redraws through
 * closeScreen, setPosts or the bottom-sheet menu. One shared posts list feeds the adapters, and
 * currentId names the wiki or feed key whose children are shown. Entering or leaving a sub-wiki
 * changes currentId first and then redraws the toolbar, the search bar and the list.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.SelectableItem;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.FileOptionsBottomSheet;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the callback for almost everything here: clicks, touches, swipe-to-refresh,
 * footer load-more, reaction picks, push data and network answers. Network answers are turned into
 * handler messages before any view is touched.
 */
public class PostView extends ProjectBaseActivity
        implements View.OnClickListener, ViewCallback, MapResultCallback
        , SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, ReactionView.OnReactionListener
        , SignInStateListener {
    /**
     * Adapter for modes 1, 2 and 3. It reads and replaces the activity's posts list directly
     * through its outer reference.
     */
    private PostAdapter adapter;
    /**
     * Feed adapter for mode 0 when supportsNewVersion is false. The search watcher also filters
     * through it in mode 0.
     */
    private PostFeedAdapter feedAdapter;
    /**
     * Adapter for mode 0 when supportsNewVersion is true, built in updateList from the same posts
     * list.
     */
    private CompanyNewsAdapter legacyAdapter;
    /**
     * Weak handle on this screen, passed as context and callback to ApiRequests and the UI
     * helpers. onServiceStartCompleted rebuilds it if it has been cleared.
     */
    private WeakReference<PostView> activityRef;
    /**
     * Backing list for the visible rows. setPosts clears and refills it in place, but
     * PostFilter.publishResults swaps in a new filtered list object, so code holding the old
     * reference does not see later filter results.
     */
    private ArrayList<PostItem> posts;
    private EmptyRecyclerView recyclerView;
    /**
     * Guards searchFlow so a second page request is not started while one is pending. It is set in
     * searchFlow and cleared in intercept only when a non-cached response arrives.
     */
    private boolean loading;
    /**
     * Page counter for paged requests. onRefresh resets it to 1, searchFlow increments it before
     * requesting, a -131 message undoes that increment, and updatePageCount derives it from the
     * cached item count.
     */
    private int pageNumber = 1;
    /**
     * Page size sent with every paged request. openIdeaList2 sets it back to 20 after each refresh
     * request.
     */
    private int pageSize = 20;
    /**
     * Set by openOrFetchTeamFiles just before another screen is started and cleared in onResume.
     * onPause reads it to decide whether the parent's paused state may decide isExternalLaunch.
     */
    public boolean returnedFromDetail = false;
    private EditText searchBox;
    /**
     * Last non-empty empty-list text given to openShareScreen. It is kept so the text can be
     * restored after a filter that cleared it finds matches again.
     */
    private String emptyMessage = "";

    /**
     * Team looked up through TeamsCache from the "id" extra, or from "team_id" for sub-wikis.
     * Modes 0 and 1 finish the screen when it cannot be found.
     */
    private MediaAlbum currentWiki;
    /**
     * Static, so every PostView instance shares one mode. onCreate and onResume set it from the
     * intent's "type" extra, or -1 when that extra is absent; with -1, openCalendar returns
     * without loading anything.
     */
    private static int viewType;
    /**
     * Key of the wiki or feed whose children are listed. "0" is the root: for every mode but 0,
     * refresh is turned off there, and the search box is hidden in every mode. The AppConstants
     * feed keys name the built-in lists.
     */
    private String currentId = "0";
    Dialog optionDialog;

    /**
     * Set to false in onCreate and onServiceStartCompleted. When true, setupToolbar shows the
     * search results title and onResume skips reloading.
     */
    private boolean isSearch;
    /**
     * True while a sub-wiki is open. It comes from the "isSubWiki" extra, from menu entry 103 or
     * from a returned result. updateToolbar clears it whenever currentId is the root or one of the
     * feed keys.
     */
    private boolean isSubWiki;
    /**
     * Reaction popup built by showOptionsMenu. Both onOptionSelected and onReactionSelected
     * dismiss it, so it must have been shown before either runs.
     */
    private ArrowPopupWindow optionsDialog;
    /**
     * Row whose bottom-sheet menu is open. updateTabTitle sets it and menuClickListener reads it
     * back to find the item.
     */
    int selectedPosition;

    /**
     * Breadcrumb popup from createJoinFooter. Its touch and dismiss handlers set it to null once
     * it closes.
     */
    private PopupWindow subpagesPopup;
    private SwipeRefreshLayout swipeRefresh;
    AppCompatDialog deleteDialog;
    /**
     * Create-option labels from loadPostTypes. An empty list hides the compose button and makes
     * onLoadMore do nothing, and the compose touch handler shows exactly these labels.
     */
    private ArrayList<String> postTypes;
    /**
     * Fragment tag of the processing dialog added before duplicate and delete requests. intercept
     * and the -129 message remove fragments by this tag.
     */
    String dialogTag = "DIALOG";
    /** Tag of the processing dialog fragment; screens that show one under this screen's tag read it (AddEditTeamScreen, ProjectBaseActivity). */
    public static final String PROGRESS_DIALOG_TAG = "DIALOG", progressTag = PROGRESS_DIALOG_TAG;
    public HeaderBarManager headerBar;
    /**
     * Decided in onCreate by comparing the stored server version with "12.6". It chooses between
     * the legacy and the feed adapter in mode 0.
     */
    boolean supportsNewVersion = true;
    /**
     * True when AppSettings.iconStyle is not -1. setFolderIcon then picks the "far_" icon set.
     */
    boolean hasNewIcons = false;
    /**
     * Set in onCreate when the screen was not opened from side navigation. setupComposeButton
     * reads it, so it must be set first.
     */
    boolean fromNavigation = false;
    /**
     * Cleared in onPause and set after the first load in onCreate. onResume reloads the list only
     * when it is false.
     */
    boolean isVisible = true;

    /**
     * Filters the list as the user types. On every change it first refills the adapter from the
     * full cached list for the current mode and then filters that, so narrowing and widening a
     * query both work from all items rather than from the previous result.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher is also triggered by setText("") in createProfileHeader and
            // attachSearchWatcher (after it is re-added); an empty query makes the filter return
            // every item.
            if (s != null && adapter != null) {
                // The source per mode is EngageCache.postList for 2, topWikis[currentId].subItems
                // for 1 and wikiCache[currentId].subItems for 3. setItems ignores a null list and
                // sets the footer flag when the list is non-empty.
                if (viewType == 2)
                    adapter.setItems(EngageCache.postList);
                else if (viewType == 1) {
                    if (EngageCache.topWikis.get(currentId) != null && EngageCache.topWikis.get(currentId).subItems != null) {
                        adapter.setItems(EngageCache.topWikis.get(currentId).subItems);
                    }
                } else if (viewType == 3) {
                    if (adapter != null) {
                        adapter.setItems(EngageCache.wikiCache.get(currentId).subItems);
                    }
                }
                // getItemCount includes the footer row when hasMore is set, so the filter runs
                // whenever there is at least one item or a footer.
                if (adapter.getItemCount() != 0) {
                    adapter.getFilter().filter(s.toString().trim());
                }
            }
            // Mode 0 filters through the feed adapter, refilled from the team's firstItems.
            if (s != null && viewType == 0 && feedAdapter != null) {
                if (currentWiki != null && currentWiki.firstItems != null) {
                    feedAdapter.setItems(currentWiki.firstItems);
                }
                if (feedAdapter.getItemCount() != 0) {
                    feedAdapter.getFilter().filter(s.toString().trim());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Static value "3". It is passed to the rename dialog, and intercept also uses it as a
     * fragment tag to remove on every answer. onOptionSelected declares a local variable of the
     * same name that hides it.
     */
    private static String actionType = "3";

    /**
     * One bottom sheet instance reused for every row. updateTabTitle fills and shows it, and
     * menuClickListener handles its entries.
     */
    FileOptionsBottomSheet bottomMenu = new FileOptionsBottomSheet();
    /**
     * Handles bottom-sheet entries, told apart by the Integer tag on the tapped view. A tag that
     * is not listed does nothing except close the sheet.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The sheet is closed before the action runs, so screens or dialogs opened by the
            // action are not covered by it.
            DialogFragment sheet = bottomMenu;
            if (sheet != null) {
                sheet.dismiss();
            }
            // selectedPosition was stored by updateTabTitle when the sheet was opened. If the list
            // has changed since then, the item at that position may be a different one.
            PostItem item = adapter.getItem(selectedPosition);
            if (item == null) return;
            // Entries 105, 106 and 108 start server changes whose answers arrive in intercept. 106
            // shows the processing dialog under dialogTag before the request.
            switch ((Integer) view.getTag()) {
                case 101:
                    sharePostLink(item);
                    break;
                case 102:
                    ApiRequests.watchOrUnwatchMessage(activityRef.get(), item, activityRef.get());
                    break;
                case 103:
                    // Opening the item as the current wiki: currentId and isSubWiki must be set
                    // before updateToolbar and openCalendar, because both read them to pick the
                    // title and the cache entry.
                    currentId = item.id;
                    isSubWiki = true;
                    updateToolbar();
                    setupSearchBar();
                    openCalendar();
                    // allowShare works as a one-shot "needs refresh" flag here. It forces one
                    // refresh and is then cleared so reopening does not refresh again.
                    if (item.allowShare) {
                        swipeRefresh.setRefreshing(true);
                        onRefresh();
                        item.allowShare = false;
                    }
                    break;
                case 105:
                    EngageUiUtils.showRenameWikiDialog(activityRef.get(), actionType, item, activityRef.get());
                    break;
                case 106:
                    FragmentUtils.addFragment(activityRef.get(), getString(StringResourceIds.processing_str), true, false, dialogTag);
                    ApiRequests.duplicateWiki(activityRef.get(), item.id, activityRef.get());
                    break;
                case 107:
                    openMoveWiki(item, true);
                    break;
                case 108:
                    showDeleteDialog(item);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns the cached count into pages already held. For example, 45 cached items round up to 60
     * in openIdeaList, giving pageNumber 3.
     */
    private void updatePageCount() {
        pageNumber = openIdeaList() / 20;
    }

    /**
     * Chooses or updates the adapter for the current mode and decides whether the load-more footer
     * shows. It then adjusts the search box and the empty-team state.
     */
    private void updateList() {
        boolean shouldShowMore = true;

        // Mode 0 has two paths: the legacy adapter when supportsNewVersion is true, the feed
        // adapter otherwise.
        if (viewType == 0) {
            if (supportsNewVersion) {
                if (legacyAdapter != null) {
                    // The else binds to the inner if, so an empty list leaves the footer state
                    // unchanged. 40 posts keep the footer (a full multiple of 20); 35 posts remove
                    // it.
                    if (posts.size() > 0)
                        if (posts.size() >= 20 && posts.size() % 20 == 0)
                            legacyAdapter.setHasMoreItems(true);
                        else legacyAdapter.setHasMoreItems(false);
                    // The existing adapter gets the same posts list again and is told to redraw.
                    legacyAdapter.setItems(posts);
                    legacyAdapter.notifyDataSetChanged();

                } else {
                    // A new legacy adapter gets a footer when there are at least 20 posts, with no
                    // multiple-of-20 rule.
                    legacyAdapter = new CompanyNewsAdapter(activityRef.get(), activityRef.get(),
                            posts, recyclerView, activityRef.get(), activityRef.get());
                    if (posts.size() < 20)
                        legacyAdapter.setHasMoreItems(false);
                    else legacyAdapter.setHasMoreItems(true);
                    // Removes the first item decoration, if any, before attaching the legacy
                    // adapter.
                    if (recyclerView.getItemDecorationCount() > 0)
                        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
                    recyclerView.setAdapter(legacyAdapter);
                }
            } else {
                // The feed adapter compares against AppConstants.defaultPageSize rather than 20.
                // As with the legacy path, an empty list leaves an existing footer state alone.
                if (feedAdapter != null) {
                    if (posts.size() > 0)
                        if (posts.size() < AppConstants.defaultPageSize)
                            feedAdapter.setHasMore(false);
                        else feedAdapter.setHasMore(true);
                    feedAdapter.setItems(posts);
                    feedAdapter.notifyDataSetChanged();
                } else {
                    feedAdapter = new PostFeedAdapter(activityRef.get(), activityRef.get(),
                            R.layout.company_post_item, posts, recyclerView, this);
                    // A new feed adapter starts with a footer when the count reaches
                    // defaultPageSize, so exactly one full page starts with one.
                    if (posts.size() >= AppConstants.defaultPageSize)
                        feedAdapter.setHasMore(true);
                    else feedAdapter.setHasMore(false);
                    recyclerView.setAdapter(feedAdapter);
                }
            }
        } else {
            // Modes 1 to 3: fewer items than one default page means no further page is offered.
            if (posts.size() < AppConstants.defaultPageSize) {
                shouldShowMore = false;
            }
            // At the root or in the recent feed, an existing adapter gets no footer. A newly
            // created adapter is not affected by this rule.
            if (currentId.equalsIgnoreCase(AppConstants.recentFeedKey)
                    || currentId.equalsIgnoreCase("0")) {
                if (adapter != null && shouldShowMore)
                    shouldShowMore = false;
            }
            // A new PostAdapter computes its own initial footer flag in its constructor;
            // setHasMore overrides it here in both paths.
            if (adapter != null) {
                adapter.setHasMore(shouldShowMore);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new PostAdapter();
                adapter.setHasMore(shouldShowMore);
                recyclerView.setAdapter(adapter);
            }
        }

        // The search box is hidden at the root, and also when the list is empty and no query has
        // been typed. It stays visible with an empty result so the query can be edited.
        if (searchBox != null) {
            if ((posts.size() == 0 && searchBox.getText().toString().trim().isEmpty()) || currentId.equalsIgnoreCase("0")) {
                searchBox.setVisibility(View.GONE);
            } else
                searchBox.setVisibility(View.VISIBLE);
        }
        // A team that is not yet loaded and has no posts gets the project fragment shown in the
        // container instead of the list.
        if (posts.isEmpty() && currentWiki != null && !currentWiki.isLoaded) {
            findViewById(ViewIds.container).setVisibility(View.VISIBLE);
            showProjectFragment(ViewIds.container, currentWiki);
            searchBox.setVisibility(View.GONE);
        }
    }


    /**
     * Called from onResume. The watcher is removed before the text is cleared and then re-added,
     * so it is registered once however often this runs, and the clearing does not filter.
     */
    private void attachSearchWatcher() {
        if (searchBox != null) {
            searchBox.removeTextChangedListener(searchWatcher);
            searchBox.setText("");
            searchBox.addTextChangedListener(searchWatcher);
            // The box starts non-focusable so returning to the screen does not raise the keyboard;
            // the first touch makes it editable.
            setSearchEditable(false);

            // Returning false lets the same touch reach the EditText, so it gains focus on that
            // tap.
            searchBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setSearchEditable(true); // enable search box when user clicks
                    return false;
                }
            });
        }
    }

    /**
     * Sets the header title, its actions and the title dropdown arrow from mode, currentId, the
     * hosting parent and the cached item. It also clears isSubWiki when currentId names the root
     * or a feed.
     */
    private void updateToolbar() {
        HeaderBarManager hba = headerBar;
        // Mode 1 looks the item up in topWikis, the other modes in wikiCache. The item may be
        // null, and every branch checks for that.
        PostItem item = (viewType == 1 ? EngageCache.topWikis : EngageCache.wikiCache).get(currentId);
        String title = "";

        // Inside a wiki: show its name and hide the list actions
        if (hba != null && item != null && viewType != 1 && !item.id.equalsIgnoreCase("0")) {
            // The "action" extra is the fallback title when the cached wiki has no name.
            String wikiTitle = getIntent().getStringExtra("action");
            if (item.name != null && !item.name.isEmpty()) {
                title = item.name;
            } else if (wikiTitle != null) {
                title = wikiTitle;
            }

            hba.setHtmlTitle(title, activityRef.get(), true);
            hba.clearAllActions();
            hba.hideWhatsNewActions();

            findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
        } else if (hba != null) {
            // The back arrow is hidden only at the root of a non-mode-1 list with no team. For
            // example, mode 3 with currentId "0" and no team gives false. The "isSubWiki" extra
            // turns it back on.
            boolean showBack = !(viewType != 1 && currentId.equalsIgnoreCase("0") && currentWiki == null);

            // getIntent() has no null check elsewhere in this method, so this guard only protects
            // this one read.
            if (getIntent() != null && getIntent().getExtras() != null
                    && getIntent().getExtras().getBoolean("isSubWiki", false)) {
                showBack = true;
            }

            // Not tied to a project
            if (getParent() == null || ((ProjectDetailsView) getParent()).project == null) {
                hba.clearAllActions();
                item = EngageCache.wikiCache.get(currentId);

                String extraTitle = getIntent().getStringExtra("action");

                // A standalone screen in mode 1 or 0 shows the section label with a menu icon.
                // Every other case shows the wiki's own name with the computed back arrow.
                if (getParent() == null && (viewType == 1 || viewType == 0)) {
                    hba.setHtmlTitle(viewType == 1
                            ? AppSettings.wikiLabel
                            : getString(StringResourceIds.str_posts), activityRef.get(), true);
                    hba.addIconAction(
                            R.drawable.main_menu_logo,
                            StringResourceIds.far_fa_list_ul,
                            activityRef.get()
                    );
                } else {
                    if (item != null) {
                        if (item.name != null && !item.name.isEmpty()) {
                            title = item.name;
                        } else if (extraTitle != null) {
                            title = extraTitle;
                        }
                    } else if (extraTitle != null) {
                        title = extraTitle;
                    }
                    hba.setHtmlTitle(title, activityRef.get(), showBack);
                }
            }
            // Tied to a project and showing its root
            else if (((ProjectDetailsView) getParent()).project.id.equalsIgnoreCase(currentId)) {
                ((ProjectDetailsView) getParent()).setSelectedFolderId(viewType == 1 ? AppSettings.wikiLabel : getString(StringResourceIds.str_posts));
            } else {
                // Inside a project but below its root, the title comes from wikiCache, and the
                // menu icon is wired to the parent ProjectDetailsView.
                item = EngageCache.wikiCache.get(currentId);
                if (item != null) {
                    String extraTitle = getIntent().getStringExtra("action");
                    if (item.name != null && !item.name.isEmpty()) {
                        title = item.name;
                    } else if (extraTitle != null) {
                        title = extraTitle;
                    }
                    hba.setHtmlTitle(title, activityRef.get(), showBack);
                }

                if (getParent() != null) {
                    hba.addIconAction(
                            R.drawable.main_menu_logo,
                            StringResourceIds.far_fa_list_ul,
                            (ProjectDetailsView) getParent()
                    );
                }
            }

            // Mode 3 shows the filter action with the conversation counter and brings back the
            // compose button that the sub-wiki branch above hides.
            if (viewType == 3) {
                hba.updateWhatsNewAction(
                        activityRef.get(),
                        EngageCache.filterIcon,
                        ConversationCache.getInstance().counter
                );
                findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
            }
        }

        // Root and feed keys end sub-wiki state. After that, the title dropdown arrow shows only
        // when a header exists and either a sub-wiki is open or the cached item exists and is not
        // kind 5.
        if (currentId.equalsIgnoreCase("0") ||
                currentId.equalsIgnoreCase(AppConstants.myFeedKey) ||
                currentId.equalsIgnoreCase(AppConstants.allFilterKey) ||
                currentId.equalsIgnoreCase(AppConstants.recentFeedKey) ||
                currentId.equalsIgnoreCase(AppConstants.pinnedFeedKey)) {
            isSubWiki = false;
        }

        // Dropdown indicator on the title
        if ((!isSubWiki && (item == null || item.kind == 5)) || hba == null) {
            if (hba != null) {
                hba.clearTitleDrawables();
            }
        } else {
            hba.showTitleDropdownArrow();
        }
    }

    /**
     * Builds the create-option labels: "Wikis" for modes 1 and 3, "Posts" otherwise, with false as
     * the third argument, whereas onComposeRequested passes true.
     */
    private void loadPostTypes() {
        String[] options = EngageUtils.getCreateOptionLabels(
                activityRef.get(),
                (viewType == 3 || viewType == 1) ? "Wikis" : "Posts",
                false
        );

        postTypes = new ArrayList<>(Arrays.asList(options));

        // With nothing to create, the compose button is hidden, and onLoadMore stops paging
        // because it checks this list's size.
        if (postTypes.isEmpty()) {
            findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
        }
    }

    /**
     * The view's tag must be a map with a "post" PostItem and a "type" string. "do" adds the
     * reaction and "undo" removes it; any other type only closes the popup.
     */
    private void onOptionSelected(View view, String option) {
        HashMap<String, Object> data = (HashMap<String, Object>) view.getTag();
        PostItem item = (PostItem) data.get("post");
        String actionType = (String) data.get("type");
        optionsDialog.dismiss();
        if (actionType.equalsIgnoreCase("do")) {
            doPostAction(item, option);
        } else if (actionType.equalsIgnoreCase("undo")) {
            undoPostAction(item, option);
        }
    }

    /**
     * A new popup is built from the post on each call. If it is already showing it is closed,
     * otherwise it is shown anchored to the tapped view.
     */
    private void showOptionsMenu(PostItem postItem, View anchor) {
        optionsDialog = EngageUiUtils.createReactionPopup(postItem, this, this);
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        } else {
            optionsDialog.showAtAnchor(anchor, 1, 3, false);
        }
    }

    /**
     * Sends the reaction only when online, then redraws from the cache for the current mode
     * through closeScreen. Offline, only a toast is shown.
     */
    private void doPostAction(PostItem postItem, String reactionType) {
        Log.d("OLD FEED", postItem.id);
        if (EngageUtils.isNetworkConnected(activityRef.get())) {
            Log.d("NEW FEED FROM LIST", postItem.id);
            ApiRequests.reactToPost(postItem, activityRef.get(), reactionType);
            closeScreen();
        } else {
            ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts MoveWiki with request code 40001. onActivityResult navigates to the "wikiID" it
     * returns, and openOrFetchTeamFiles marks the screen as left on purpose first.
     */
    private void openMoveWiki(PostItem item, boolean b) {
        Intent intent = new Intent(this, MoveWiki.class);
        intent.putExtra("wikiID", item.id);
        intent.putExtra("type", viewType);
        openOrFetchTeamFiles();
        startActivityForResult(intent, 40001);
    }


    /**
     * Shows the wiki options dialog at the top-end corner, with its arrow under the header's add
     * action.
     */
    private void showWikiOptionDialog(HeaderBarManager hba) {
        optionDialog = new Dialog(activityRef.get());
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionDialog.setContentView(R.layout.wiki_option_dialog_layout);
        optionDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Tapping outside closes the dialog; the dismiss listener below only dismisses it again.
        optionDialog.setCanceledOnTouchOutside(true);

        // The window attributes object is changed in place, so gravity and offsets apply without
        // calling setAttributes. The y offset is the header height minus 60 pixels.
        WindowManager.LayoutParams wmlp = optionDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 10;
        wmlp.y = (int) getResources().getDimension(R.dimen.headerbar_height) - 60;
        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // The arrow's right margin lines it up under the centre of the add action. For example, on
        // a 1080 px screen with the action at x 960, 96 px wide, at density 3: 1080 − 960 − 48 −
        // 36 = 36 px.
        View view = hba.getActionImageView(R.drawable.action_add);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float halfwidth = view.getWidth() / 2;

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        // Place the arrow under the add action
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, screenWidth - location[0] - (int) halfwidth - EngageUiUtils.dpToPx(activityRef.get(), 12f), EngageUiUtils.dpToPx(activityRef.get(), -2f) + 3);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        optionDialog.findViewById(ViewIds.arrow_up).setLayoutParams(lp);

        optionDialog.findViewById(ViewIds.multi_selection).setOnClickListener(activityRef.get());
        optionDialog.findViewById(ViewIds.sort_action).setOnClickListener(activityRef.get());
        optionDialog.findViewById(ViewIds.multi_selection).setOnClickListener(activityRef.get());
        if (adapter != null)
            adapter.isSelectionMode();
        optionDialog.show();
    }

    /**
     * Shows the full-screen spinner and requests the first page of the item's children from offset
     * 0. hasSubWikis is computed from currentId before the caller changes it to the item's id.
     */
    private void loadWikiChildren(PostItem item) {
        openPostView(1);
        String key = currentWiki != null ? currentWiki.id : "";
        boolean hasSubWikis = item.kind == 5 && currentId.equalsIgnoreCase(AppConstants.allFilterKey);
        ApiRequests.getWikiListPaged(activityRef.get(), item.id, key, activityRef.get(), 0, pageSize, hasSubWikis);
        // Clears the one-shot refresh flag, because the request just started already brings fresh
        // children.
        item.allowShare = false;
    }

    /**
     * Same network check and redraw as doPostAction, for removing a reaction.
     */
    private void undoPostAction(PostItem postItem, String reactionType) {
        Log.d("OLD FEED", postItem.id);
        if (EngageUtils.isNetworkConnected(activityRef.get())) {
            ApiRequests.removeReaction(postItem, activityRef.get(), reactionType);
            closeScreen();
        } else {
            ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.network_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * The shared reaction caches are emptied before the list screen opens, so it starts without
     * the previous post's users. The screen is started for result with code 4.
     */
    private void showReactionList(String feedId, String reactionType) {
        EngageCache.reactionUsers.clear();
        EngageCache.reactionMeta.clear();
        Intent intent = new Intent(activityRef.get(), ListMemberReactionListView.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("type", reactionType);
        intent.putExtra("from", 1);
        intent.putExtra("inital_reaction_type", reactionType);
        activityRef.get().isExternalLaunch = true;
        activityRef.get().startActivityForResult(intent, 4);
    }

    /**
     * Fills posts from data and redraws. A null data list instead removes the scroll listener and
     * only redraws.
     */
    private void setPosts(ArrayList<PostItem> data) {
        if (data != null) {

            // Lists other than the root, the all list and the recent feed are sorted in place with
            // WikiComparator. This reorders the cached list that was passed in as well.
            if (!currentId.equalsIgnoreCase("0") && !currentId.equalsIgnoreCase(AppConstants.allFilterKey) &&
                    !currentId.equalsIgnoreCase(AppConstants.recentFeedKey))
                Collections.sort(data, EngageCache.getInstance().new WikiComparator());
            // Cleared and refilled rather than replaced, so adapters built with this list object
            // see the new items.
            posts.clear();
            posts.addAll(data);

            // Each item's summary is stamped with the list it was shown under.
            // updateSelectionState and createJoinFooter later read summary as the parent id to
            // walk back up.
            for (PostItem item : data) {
                item.summary = currentId;
            }
        } else
            recyclerView.setOnScrollListener(null);
        // updateList runs in both cases, so the footer and search box match the new contents.
        updateList();
    }

    /**
     * status3 is passed on as the link to share, with the wiki name as label.
     */
    private void sharePostLink(PostItem item) {
        Intent intent = new Intent(activityRef.get(), ShareDocumentLink.class);
        intent.putExtra("fromWiki", true);
        intent.putExtra("wiki_name", item.name);
        intent.putExtra("docLink", item.status3);
        isExternalLaunch = true;
        startActivity(intent);
    }

    /**
     * Loads post pages for mode 2 and for other modes without a team. Mode 1 shows the full-screen
     * spinner; other modes leave the list in place.
     */
    private void requestPosts(int mode, int page) {
        openPostView(mode);
        // The request codes differ for the first and later pages (178/179 in mode 2, 177/180
        // otherwise), and intercept records a refresh time only for 177.
        if (viewType == 2) {
            if (page == 1)
                ApiRequests.getWikiPosts(activityRef.get(), null, getApplicationContext(), 178, page, pageSize);
            else
                ApiRequests.getWikiPosts(activityRef.get(), null, getApplicationContext(), 179, page, pageSize);
        } else {
            if (page == 1)
                ApiRequests.getWikiPosts(activityRef.get(), null, getApplicationContext(), 177, page, pageSize);
            else
                ApiRequests.getWikiPosts(activityRef.get(), null, getApplicationContext(), 180, page, pageSize);
        }
    }

    /**
     * The yes button carries the wiki id as its tag; onClick reads it back when signout_yes_btn_id
     * is tapped.
     */
    private void showDeleteDialog(PostItem item) {
        deleteDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), getString(StringResourceIds.str_delete), getString(StringResourceIds.delete_alert_are_you_sure_you) + " " + getString(StringResourceIds.str_wiki).toLowerCase() + "?");
        deleteDialog.findViewById(ViewIds.signout_yes_btn_id).setTag(item.id);
        // A wiki with a non-zero counter, shown in its row as a sub-wiki count, gets the extra
        // warning line.
        if (item.counter > 0) {
            ((TextView) deleteDialog.findViewById(ViewIds.message_txt2)).setText(StringResourceIds.deleted_wiki_warning);
            deleteDialog.findViewById(ViewIds.message_txt2).setVisibility(View.VISIBLE);
        }
        deleteDialog.show();
    }

    /**
     * Cursor and both kinds of focus are switched together, so the box is either fully editable or
     * inert.
     */
    private void setSearchEditable(boolean b) {
        if (searchBox != null) {
            searchBox.setCursorVisible(b);
            searchBox.setFocusable(b);
            searchBox.setFocusableInTouchMode(b);
        }
    }

    /**
     * Loads a team's pages and reads currentWiki.id, so a team must be set. Mode 0 uses 176 for
     * page 1 and 182 after it; readTeamPosts treats 176 as a fresh list.
     */
    private void requestWikiPage(int mode, int page) {
        openPostView(mode);
        // Other modes use 175 for the first page and 181 after it, with the same first-page split.
        if (viewType == 0) {
            if (page == 1)
                ApiRequests.getWikiPosts(activityRef.get(), currentWiki.id, activityRef.get(), 176, page, pageSize);
            else
                ApiRequests.getWikiPosts(activityRef.get(), currentWiki.id, activityRef.get(), 182, page, pageSize);
        } else {
            if (page == 1)
                ApiRequests.getWikiPosts(activityRef.get(), currentWiki.id, activityRef.get(), 175, page, pageSize);
            else
                ApiRequests.getWikiPosts(activityRef.get(), currentWiki.id, activityRef.get(), 181, page, pageSize);
        }
    }

    /**
     * Picks the cached list for the current mode, sets the empty text and either shows the empty
     * state or passes the list to setPosts. A mode outside 0 to 3 leaves the screen as it is.
     */
    private void closeScreen() {
        ArrayList<PostItem> items;
        // The empty state sends the -135 message, which refreshes the options menu, and redraws
        // the current posts with updateList.
        switch (viewType) {
            case 0:
                openShareScreen(getString(StringResourceIds.no_posts));
                // Mode 0 reads currentWiki.firstItems without a null check on currentWiki, so it
                // relies on openCalendar having found the team.
                if (posts.isEmpty() && (currentWiki.firstItems == null || currentWiki.firstItems.isEmpty())) {
                    openTrackers();
                    updateList();
                    return;
                }
                // From here the spinner is hidden and the list shown before the new items arrive.
                hideProgressAndShowList();
                items = currentWiki.firstItems;
                break;
            case 2:
                openShareScreen(getString(StringResourceIds.no_posts));
                if (posts.isEmpty() && (EngageCache.postList == null || EngageCache.postList.isEmpty())) {
                    openTrackers();
                    updateList();
                    return;
                }
                hideProgressAndShowList();
                items = EngageCache.postList;
                break;
            // Mode 1 falls back to wikiCache when a sub-wiki is open and topWikis has no entry for
            // currentId.
            case 1:
                openShareScreen(getString(StringResourceIds.no_wikis));
                BaseItem cacheItem = EngageCache.topWikis.get(currentId);
                if (cacheItem == null && isSubWiki) {
                    cacheItem = EngageCache.wikiCache.get(currentId);
                }
                // The empty state is chosen only when the cached entry exists with an empty child
                // list. A team not yet loaded then also gets the project fragment.
                if (posts.isEmpty() && cacheItem != null && cacheItem.subItems != null && cacheItem.subItems.isEmpty()) {
                    openTrackers();
                    updateList();
                    if (!currentWiki.isLoaded) {
                        findViewById(ViewIds.container).setVisibility(View.VISIBLE);
                        showProjectFragment(ViewIds.container, currentWiki);
                    }
                    return;
                }
                hideProgressAndShowList();
                // A missing child list is replaced with an empty one so setPosts receives a list.
                // When there is no cache entry at all, nothing is shown.
                if (cacheItem != null && cacheItem.subItems == null) {
                    cacheItem.subItems = new ArrayList<>();
                }
                if (cacheItem == null) {
                    return;
                }
                items = cacheItem.subItems;
                break;
            // Mode 3 reads wikiCache at currentId the same way, with the same empty-list
            // replacement and early return.
            case 3:
                openShareScreen(getString(StringResourceIds.no_wikis));
                // An entry that exists with a null subItems list throws here.
                if (posts.isEmpty() && (EngageCache.wikiCache.get(currentId) == null || EngageCache.wikiCache.get(currentId).subItems.isEmpty())) {
                    openTrackers();
                    updateList();
                    return;
                }
                hideProgressAndShowList();
                if (EngageCache.wikiCache.get(currentId) != null && EngageCache.wikiCache.get(currentId).subItems == null) {
                    EngageCache.wikiCache.get(currentId).subItems = new ArrayList<>();
                }
                if (EngageCache.wikiCache.get(currentId) == null) {
                    return;
                }
                items = EngageCache.wikiCache.get(currentId).subItems;
                break;
            default:
                return;
        }
        setPosts(items);
    }

    /**
     * Runs a refresh once when the cached wiki at currentId carries the allowShare flag, then
     * clears the flag. At the root, the flag is cleared without refreshing.
     */
    private void hasFeedsAction() {
        PostItem posts = EngageCache.wikiCache.get(currentId);
        if ((posts != null && posts.allowShare) || (posts != null && posts.allowShare && posts.counter > 0)) {
            if (!currentId.equalsIgnoreCase("0")) {
                swipeRefresh.setRefreshing(true);
                // Mode 3 is passed to requestPostsLegacy, so openPostView keeps the list visible
                // and the swipe spinner shows progress.
                requestPostsLegacy(3);
            }
            posts.allowShare = false;
        }
    }

    /**
     * Main loader: uses cached data when present, otherwise starts a request and returns, leaving
     * the answer to redraw the list. It finishes the screen in modes 0 and 1 when no team is
     * found.
     */
    private void openCalendar() {
        boolean hasData = false;

        // Modes 2 and 3 read EngageCache. Any other mode except 0 and 1, such as -1, returns
        // without loading.
        if (viewType != 0 && viewType != 1) {
            if (viewType != 2 && viewType != 3) {
                return;
            }
            if (viewType == 2) {
                if (EngageCache.postList != null && !EngageCache.postList.isEmpty()) {
                    hasData = true;
                }
            } else {
                // Mode 3 with nothing cached: a sub-wiki fetches its children from the server and
                // shows the spinner, while the root seeds the default wiki lists and continues as
                // if it had data.
                if (EngageCache.wikiCache == null
                        || EngageCache.wikiCache.get(currentId) == null
                        || EngageCache.wikiCache.get(currentId).subItems.isEmpty()) {
                    if (isSubWiki) {
                        ApiRequests.getChildWikis(activityRef.get(), currentId, activityRef.get(), 1, 1);
                        openPostView(1);
                        if (EngageCache.topWikis.get(currentId) != null) {
                            EngageCache.topWikis.get(currentId).allowShare = false;
                        }
                        return;
                    }
                    EngageUtils.initDefaultWikiLists(activityRef.get());
                }
                hasData = true;
            }
            if (!hasData) {
                requestPosts(1, 1);
                return;
            }
            // pageNumber is set from the cached count so the next load-more continues after what
            // is already held.
            updatePageCount();
        } else {
            // Modes 0 and 1 need the team: first from the "id" extra, then from "team_id" when a
            // sub-wiki is open.
            TeamsCache.ensureLoaded();
            currentWiki = TeamsCache.getTeam(getIntent().getStringExtra("id"));

            if (currentWiki == null && getIntent().getStringExtra("team_id") != null && isSubWiki) {
                TeamsCache.ensureLoaded();
                currentWiki = TeamsCache.getTeam(getIntent().getStringExtra("team_id"));
            }

            if (currentWiki == null) {
                finish();
                return;
            }

            if (viewType == 0) {
                if (currentWiki.firstItems != null && !currentWiki.firstItems.isEmpty()) {
                    hasData = true;
                }
            } else if (viewType == 1) {
                // Outside a sub-wiki, mode 1 always starts at the all list, whatever currentId
                // held before.
                if (!isSubWiki)
                    currentId = AppConstants.allFilterKey;

                // Mode 1 with no cached children: a sub-wiki fetches them, otherwise the default
                // lists are seeded and the team's first page is requested from offset 0.
                if (EngageCache.topWikis == null
                        || EngageCache.topWikis.get(currentId) == null
                        || EngageCache.topWikis.get(currentId).subItems.isEmpty()) {
                    if (isSubWiki) {
                        ApiRequests.getChildWikis(activityRef.get(), currentId, activityRef.get(), 1, 0);
                        openPostView(1);
                        if (EngageCache.topWikis.get(currentId) != null) {
                            EngageCache.topWikis.get(currentId).allowShare = false;
                        }
                        return;
                    }
                    EngageUtils.initDefaultLists(activityRef.get());
                    openPostView(1);
                    ApiRequests.getWikiListPaged(activityRef.get(), currentId,
                            currentWiki != null ? currentWiki.id : "",
                            activityRef.get(), 0, pageSize, false);
                    return;
                }
                hasData = true;
            }

            // Mode 0 with no cached posts requests page 1 of the team's posts with the full-screen
            // spinner.
            if (!hasData) {
                requestWikiPage(1, 1);
                return;
            }
        }
        // Reached only when data was found in the cache; closeScreen draws it without a request.
        closeScreen();
    }

    /**
     * Clearing the text fires the search watcher while it is attached, which refills the adapter
     * and filters with an empty query, restoring every item.
     */
    private void createProfileHeader() {
        if (searchBox != null)
            searchBox.setText("");
    }

    /**
     * Shows the list, hides the spinner and sets the empty text. A non-empty text is remembered so
     * PostFilter can restore it after a filter shows the empty state with "".
     */
    private void openShareScreen(String emptyMessage) {
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        ((TextView) findViewById(ViewIds.empty_text)).setText(emptyMessage);
        if (emptyMessage.length() != 0)
            this.emptyMessage = emptyMessage;
    }

    /**
     * Hides the keyboard and closes the delete dialog. The delete, move and duplicate buttons call
     * it before acting.
     */
    private void openConversationScreen() {
        EngageUtils.hideKeyboard(activityRef.get());
        if (deleteDialog != null)
            deleteDialog.dismiss();
    }

    /**
     * Closes the wiki options dialog if it was created.
     */
    private void openCompanyInfo() {
        if (optionDialog != null)
            optionDialog.dismiss();
    }

    /**
     * Refresh dispatcher for the current mode, always from the first page. Each path except the
     * sub-wiki one resets pageSize to 20 afterwards.
     */
    private void requestPostsLegacy(int mode) {
        switch (viewType) {
            case 0:
                // Sends a -148 message first, which handleMessage accepts and does nothing with.
                Message msg = handler.obtainMessage(2, -148, -148);
                handler.sendMessage(msg);
                // Mode 0 looks the team up again, so a team removed from TeamsCache ends in a
                // toast and no request.
                TeamsCache.ensureLoaded();
                currentWiki = TeamsCache.getTeam(getIntent().getStringExtra("id"));
                if (currentWiki == null) {
                    ToastUtil.showToast(getApplicationContext(), getString(StringResourceIds.str_unable_to_reload), Toast.LENGTH_SHORT);
                    return;
                }
                requestWikiPage(mode, 1);
                break;
            case 2:
                requestPosts(mode, 1);
                break;
            case 3:
            case 1:
                // Modes 1 and 3 send the same -148 message. A sub-wiki reloads its children and
                // returns before pageSize is reset.
                Message message = handler.obtainMessage(2, -148, -148);
                handler.sendMessage(message);
                if (isSubWiki) {
                    ApiRequests.getChildWikis(activityRef.get(), currentId, activityRef.get(), 1, 1);
                    return;
                } else {
                    // Otherwise the paged list is requested from offset 0. The cached item for
                    // currentId must exist, because its summary and kind are read directly.
                    String key = currentWiki != null ? currentWiki.id : "";
                    BaseItem item = (viewType == 1 ? EngageCache.topWikis : EngageCache.wikiCache).get(currentId);
                    // For example, an item of kind 5 stamped by setPosts with the all-list key as
                    // its parent asks for sub-wikis; any other item does not.
                    boolean hasSubWikis = item.summary.equalsIgnoreCase(AppConstants.allFilterKey) && item.kind == 5;

                    ApiRequests.getWikiListPaged(activityRef.get(), currentId, key,
                            activityRef.get(), 0, pageSize, hasSubWikis);
                }
                break;
            default:
                break;
        }
        openIdeaList2();
    }

    /**
     * Sets pageSize back to its starting value of 20.
     */
    private void openIdeaList2() {
        pageSize = 20;
    }

    // Cached item count rounded up to a whole page of 20
    private int openIdeaList() {
        // Cached items for the current mode: team posts for 0, team wikis for 1,
        // EngageCache.postList for 2 and EngageCache.wikiList for 3. Any other mode counts 0.
        int count = 0;
        if (viewType == 0) {
            if (currentWiki.firstItems != null)
                count = currentWiki.firstItems.size();
        } else if (viewType == 1) {
            if (currentWiki.wikiItems != null)
                count = currentWiki.wikiItems.size();
        } else if (viewType == 2) {
            count = EngageCache.postList.size();
        } else if (viewType == 3) {
            count = EngageCache.wikiList.size();
        }
        // Rounds up to whole pages of 20. For example, 41 gives 60, 40 stays 40 and 0 stays 0.
        return count % 20 != 0 ? (count / 20 + 1) * 20 : count;
    }

    /**
     * Opens the bottom-sheet menu for a row. It highlights the row, builds the menu from the post,
     * and fetches wiki details when they are not yet known.
     */
    private void updateTabTitle(int position) {

        // A sheet still showing under the "bottom" tag is closed first, so two menus never stack.
        DialogFragment old = (DialogFragment) getSupportFragmentManager().findFragmentByTag("bottom");
        if (old != null && old.getDialog() != null && old.getDialog().isShowing()) {
            old.dismiss();
        }

        // The position is stored before anything else, so menuClickListener can find the item
        // later.
        selectedPosition = position;

        PostItem post = adapter.getItem(position);
        // The highlight turns the row's menu arrow into its active drawable; the sheet's dismiss
        // listener clears it again.
        adapter.setSelectedIndex(position);
        adapter.notifyItemChanged(position);

        List<SelectableItem> items = new ArrayList<>();
        EngageUiUtils.addWikiMenuItems(items, post, activityRef.get(), false, false);

        // A post with no menu entries gets no sheet, and its row stays highlighted until the list
        // next redraws.
        if (items.size() == 0) return;
        bottomMenu.setItems(items);
        bottomMenu.setOnItemClickListener(menuClickListener);
        bottomMenu.setWikiItem(post);
        bottomMenu.setExpandOnShow(true);

        // Dismisses any dialog the reused sheet still shows before showing it again under the
        // "bottom" tag.
        Dialog dlg = bottomMenu.getDialog();
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        bottomMenu.show(getSupportFragmentManager(), "bottom");

        // When allowLike is false the sheet shows a loading state. The 390 answer from getWikiInfo
        // rebuilds its items in handleMessage, and an error answer only hides the loading state.
        if (!post.allowLike) {
            bottomMenu.showLoading();
            ApiRequests.getWikiInfo(activityRef.get(), post, activityRef.get());
        }
        // Closing the sheet clears the highlight and redraws every row.
        bottomMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adapter != null) {
                    adapter.setSelectedIndex(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Goes up one level. The parent id is the cached item's summary, which setPosts stamps with
     * the list it was shown under, or its owner when summary is null.
     */
    private void updateSelectionState() {
        BaseItem post = (viewType == 1 ? EngageCache.topWikis.get(currentId) : null);

        if (post == null) {
            post = EngageCache.wikiCache.get(currentId);
        }

        // The cached entry for currentId must exist: topWikis in mode 1, otherwise wikiCache.
        String parentId = post.summary;
        if (parentId == null) {
            parentId = post.owner;
        }
        // currentId must change before closeScreen and updateToolbar, so both read the parent's
        // entry.
        currentId = parentId;

        if (parentId.equalsIgnoreCase("0") && adapter != null) {
            adapter.setHasMore(false);
        }

        // Refresh is disabled at the root for every mode but 0, matching onRefresh and the scroll
        // listener.
        if (currentId.equalsIgnoreCase("0") && viewType != 0) {
            swipeRefresh.setEnabled(false);
        } else {
            swipeRefresh.setEnabled(true);
        }

        // The remaining calls redraw the list from the cache, rebuild the header, clear the query,
        // restyle the search box and run a pending one-shot refresh, in that order.
        swipeRefresh.setRefreshing(false);
        EngageUtils.hideKeyboard(activityRef.get());
        updatePageCount();
        closeScreen();
        updateToolbar();
        createProfileHeader();
        setupSearchBar();
        hasFeedsAction();
    }

    /**
     * Only mode 1 swaps the list for the full-screen spinner. Modes 3 and others leave the list
     * visible for refreshes and page loads.
     */
    private void openPostView(int mode) {
        if (mode == 1) {
            recyclerView.setVisibility(View.GONE);
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load-more handler. With no query it asks for the next page in the current mode; with a query
     * it pages search results. The loading flag stays set until intercept gets a non-cached
     * answer.
     */
    private void searchFlow() {
        if (!loading) {
            loading = true;
            int length = searchBox.getText().toString().trim().length();
            // Paging without a query stops at 200 items; from there the site is opened outside the
            // app instead of loading more.
            if (length == 0) {
                if (posts != null) {
                    // For example, 180 items moves pageNumber from 9 to 10 and requests it, while
                    // exactly 200 opens the site.
                    if (posts.size() < 200) {
                        pageNumber++;
                        if (viewType == 0) {
                            requestWikiPage(3, pageNumber);
                        } else if (viewType == 3 || viewType == 1) {
                            // A sub-wiki reloads its child list rather than a next page, and keeps
                            // the list visible while it does.
                            if (isSubWiki) {
                                ApiRequests.getChildWikis(activityRef.get(), currentId, activityRef.get(), 1, 0);
                                openPostView(3);
                                return;
                            } else {
                                // Wiki lists page by item offset rather than page number: with 40
                                // items shown, the request starts at 41.
                                BaseItem item = (viewType == 1 ? EngageCache.topWikis : EngageCache.wikiCache).get(currentId);
                                boolean hasSub = item.summary.equalsIgnoreCase(AppConstants.allFilterKey) && item.kind == 5;
                                ApiRequests.getWikiListPaged(activityRef.get(), currentId,
                                        (currentWiki != null ? currentWiki.id : ""),
                                        activityRef.get(), posts.size() + 1, pageSize, hasSub);
                            }
                        } else
                            requestPosts(3, pageNumber);
                    } else
                        openProjectWall();
                }
            } else {
                // With a query, mode 3 keeps paging its wiki list without the query text. The
                // other modes send a search request: 294 for mode 0, 295 for mode 1, 296 for mode
                // 2.
                int id;
                if (viewType == 2) {
                    id = 296;
                } else {
                    if (viewType == 3) {
                        ApiRequests.getWikiListPaged(activityRef.get(), currentId,
                                (currentWiki != null ? currentWiki.id : ""),
                                activityRef.get(), posts.size() + 1, pageSize, false);
                        return;
                    }
                    id = viewType == 0 ? 294 : viewType == 1 ? 295 : -1;
                }
                // The query text is also matched in handleMessage against the box's text, so
                // answers for an older query are dropped.
                ApiRequests.searchWikiPosts(activityRef.get(), (getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : null),
                        getApplicationContext(), id, 1, AppConstants.searchPageSize, searchBox.getText().toString().trim());
            }
        }
    }

    /**
     * Shows the list and hides the full-screen spinner.
     */
    private void hideProgressAndShowList() {
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets compose button visibility for how the screen was opened, then resets posts and
     * pageNumber. It runs before anything else reads posts.
     */
    private void setupComposeButton() {

        View composeButton = findViewById(ViewIds.compose_btn);
        // From side navigation, the button's touches go to this activity's onTouch, which fades it
        // and shows the compose dialog.
        if (getIntent().hasExtra("from_side_navigation")) {
            composeButton.setVisibility(View.VISIBLE);
            composeButton.setOnTouchListener(activityRef.get());
        } else if (fromNavigation)
            composeButton.setVisibility(View.VISIBLE);
        else
            composeButton.setVisibility(View.GONE);


        // posts is created here and nowhere earlier, so it is null until this method has run.
        posts = new ArrayList<>();
        pageNumber = 1;
    }

    /**
     * Sends -135, which refreshes the options menu. closeScreen and the error path in intercept
     * both use it.
     */
    private void openTrackers() {
        Message message = handler.obtainMessage(2, -135, -135);
        handler.sendMessage(message);
    }

    /**
     * Opens the domain's site with ACTION_VIEW, marking the screen as left on purpose first.
     */
    private void openProjectWall() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + Engage.domain + "." + Engage.baseDomain));
        openOrFetchTeamFiles();
        startActivity(intent);
    }

    /**
     * Shows the search bar and sets its hint. The searchBox field is looked up once and then
     * reused.
     */
    private void setupSearchBar() {
        findViewById(ViewIds.search_box_layout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.search_box_layout).setBackgroundResource(ColorResources.white);
        if (searchBox == null)
            searchBox = findViewById(ViewIds.filter_edit_text);
        searchBox.setHint(StringResourceIds.quick_find);
        searchBox.setBackgroundResource(R.drawable.search_background_grey);

        // Three leading spaces give room for the icon, which replaces the first space. At a 42 px
        // text size the icon is 1.25 × 42 = 52 px square.
        SpannableString hintWithIcon = new SpannableString("   " + searchBox.getHint());
        Drawable d = getResources().getDrawable(R.drawable.search_icon);
        int size = (int) (searchBox.getTextSize() * 1.25);
        if (d != null) {
            d.setBounds(0, 0, size, size);
            hintWithIcon.setSpan(new ImageSpan(d), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        searchBox.setHint(hintWithIcon);
    }

    /**
     * Creates the header manager and its title. When the screen is hosted in a parent activity,
     * its own action bar is hidden.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(activityRef.get(), toolbar);
        headerBar.clearAllActions();

        // In onCreate this runs before viewType is read from the intent, so the mode check below
        // sees whatever the static field held before.
        if (isSearch) {
            headerBar.setHtmlTitle(getResources().getString(StringResourceIds.str_search_results), activityRef.get(), true);
        } else {
            String action = getIntent().getStringExtra("action");
            if (action == null) action = "";
            headerBar.setTitleWithClick(action, activityRef.get());
        }
        // Side navigation in mode 3 adds the filter action with the conversation counter.
        if (getIntent().hasExtra("from_side_navigation") && viewType == 3) {
            String action = getIntent().getStringExtra("action");
            if (action == null) action = "";
            headerBar.setTitleWithClick(action, activityRef.get());
            headerBar.updateWhatsNewAction(activityRef.get(), EngageCache.filterIcon, ConversationCache.getInstance().counter);
        }
        if (getParent() != null && getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    /**
     * Compose dialog for the header's compose request. Options are built with true as the third
     * argument, unlike postTypes.
     */
    @Override
    public void onComposeRequested() {

        String[] options = EngageUtils.getCreateOptionLabels(
                activityRef.get(),
                (viewType == 3 || viewType == 1) ? "Wikis" : "Posts",
                true
        );

        ArrayList<String> postTypes = new ArrayList<>(Arrays.asList(options));

        Dialog dialog = EngageUtils.showComposeDialog(activityRef.get(), postTypes);
        dialog.show();
    }


    /**
     * Called by an adapter footer. Paging is skipped when there is nothing to create, since an
     * empty postTypes list stops it.
     */
    @Override
    public void onLoadMore() {
        if (postTypes.size() != 0) {
            searchFlow();
            Log.e(PostView.class.getName(), "onloadmore");
        }
    }

    /**
     * The compose button is hidden by alpha rather than visibility while sign-in runs;
     * onSignInFailed makes it opaque again, and a completed sign-in leaves it as it is.
     */
    @Override
    public void onSignInStarted() {
        findViewById(ViewIds.compose_btn).setAlpha(0f);
    }

    @Override
    public void onSignInCompleted() {
    }

    /**
     * Only a screen opened from side navigation reacts. The -133 message updates the filter
     * counter when the root is shown.
     */
    @Override
    public void onCounterUpdated() {
        if (getIntent().hasExtra("from_side_navigation")) {
            Message message = handler.obtainMessage(2, -133, -133);
            handler.sendMessage(message);
        }
    }

    /** Puts the posts of a team's posts answer into the team's list (what closeScreen shows); a first page replaces it. */
    private void readTeamPosts(int purpose, Object answer) {
        // Nothing is read unless a team is set and the answer is a map whose "posts" value is a
        // list.
        if (currentWiki == null || !(answer instanceof HashMap) || !(((HashMap<?, ?>) answer).get("posts") instanceof List))
            return;
        // Purpose 176 (first page) starts a new list, while 182 (later pages) appends. For
        // example, two 182 answers of 20 after a 176 of 20 leave 60 posts.
        if (currentWiki.firstItems == null || purpose == 176)
            currentWiki.firstItems = new ArrayList<>();
        for (Object o : (List<?>) ((HashMap<?, ?>) answer).get("posts")) {
            HashMap<?, ?> entry = (HashMap<?, ?>) o;
            // Values are joined into strings, so a missing key becomes the text "null". The author
            // is kept in nickname and the creation time in phone.
            PostItem post = new PostItem("" + entry.get("id"), "" + entry.get("title"));
            post.nickname = "" + entry.get("author_name");
            post.phone = "" + entry.get("created_at");
            currentWiki.firstItems.add(post);
        }
    }

    /** Puts the wikis of a team's wiki list answer (389) under the list this screen shows (topWikis at currentId). */
    private void readTeamWikis(HashMap<?, ?> answer) {
        // An empty holder is created when the key is not cached yet, so the list always has a
        // place to land.
        if (EngageCache.topWikis.get(currentId) == null)
            EngageCache.topWikis.put(currentId, new PostItem(currentId));
        // The children are cleared first, so the list matches this answer exactly rather than
        // growing with each reload.
        EngageCache.topWikis.get(currentId).subItems.clear();
        for (Object o : (List<?>) answer.get("wikis")) {
            PostItem wiki = new PostItem("" + ((HashMap<?, ?>) o).get("id"), "" + ((HashMap<?, ?>) o).get("name"));
            // updated_at goes into footer; onBindViewHolder parses it as a long for the "modified"
            // text.
            wiki.footer = "" + ((HashMap<?, ?>) o).get("updated_at");
            EngageCache.topWikis.get(currentId).subItems.add(wiki);
        }
    }

    /**
     * Network answer hook. It parses list answers into the caches and then posts one handler
     * message per relevant request type; handleMessage does the view work.
     */
    @Override
    public Response2 intercept(Request2 request) {

        // responseMap is read before super.intercept runs; this map is what the list-load
        // messages for 175–182 carry to the handler.
        HashMap<String, Object> data = request.response.responseMap;

        // The base class handles the request before any of the type checks below.
        Response2 response = super.intercept(request);

        int purpose = request.requestType;

        // Any fragment tagged with the actionType value is removed on every answer, cached or not.
        FragmentUtils.removeFragmentByTag(activityRef.get(), actionType);

        // Cached answers send no messages and leave loading set.
        if (!response.fromCache) {
            loading = false;
            Message message;

            // Every error first sends its body as a toast message (1, 4, 4) and refreshes the
            // options menu. Only 390 and 393 send a second message; 387 also removes the
            // processing dialog.
            if (response.isError) {
                String result = response.body;
                Message errorMessage = handler.obtainMessage(1, 4, 4, result);
                handler.sendMessage(errorMessage);
                openTrackers();

                // A failed 390 wiki-info request posts its wiki so handleMessage stops the bottom
                // sheet's loading state.
                if (purpose == 390) {
                    if (request.tag == null) return response;
                    String identifier = (String) request.tag;
                    PostItem wiki = EngageCache.wikiCache.get(identifier);
                    message = handler.obtainMessage(1, 4, purpose, wiki);
                } else if (purpose == 393) {
                    // A failed 393 removes the processing dialog and sends an empty error message,
                    // which only stops the refresh spinner and redraws.
                    FragmentUtils.removeFragmentByTag(activityRef.get(), dialogTag);
                    message = handler.obtainMessage(1, 4, 4, "");
                } else {
                    if (purpose == 387) {
                        FragmentUtils.removeFragmentByTag(activityRef.get(), dialogTag);
                    }
                    return response;
                }
            } else {
                // Answers are parsed into the caches before dispatch, so the handler's closeScreen
                // finds the new items: team posts for 176/182, team wikis for 389 in mode 1, and
                // wikis for 384 in mode 3.
                if (purpose == 176 || purpose == 182)
                    readTeamPosts(purpose, data.get("data"));
                else if (purpose == 389 && viewType == 1 && data.get("data") instanceof HashMap)
                    readTeamWikis((HashMap<?, ?>) data.get("data"));
                else if (purpose == 384 && viewType == 3)
                    ChooseWikiScreen.readWikis((String) request.extraInfo, data.get("data"));
                // List loads 175–182 carry the whole response map. handleMessage sends them to its
                // final branch, which stops the spinner, re-enables the footer away from the root
                // and redraws.
                switch (purpose) {
                    case 175:
                    case 176:
                    case 178:
                    case 179:
                    case 180:
                    case 181:
                    case 182:
                        message = handler.obtainMessage(1, 3, 3, data);
                        break;
                    // 177 also stores the refresh time under "wiki_refresh_time" in the shared
                    // preferences.
                    case 177:
                        getSharedPreferences(AppConstants.pulsePrefName, 0).edit()
                                .putLong("wiki_refresh_time", System.currentTimeMillis()).commit();
                        message = handler.obtainMessage(1, 3, 3, data);
                        break;
                    // Search answers and 384/389 carry the request tag. For searches the tag is
                    // matched against the current query text.
                    case 294:
                    case 295:
                    case 296:
                    case 297:
                    case 384:
                    case 389:
                        message = handler.obtainMessage(1, 3, purpose, request.tag);
                        break;
                    // The wiki info answer is passed on as the cached wiki with the tag's id. A
                    // request without a tag sends nothing.
                    case 390:
                        if (request.tag == null) return response;
                        String identifier = (String) request.tag;
                        PostItem wiki = EngageCache.wikiCache.get(identifier);
                        message = handler.obtainMessage(1, 3, purpose, wiki);
                        break;
                    // 393 removes the processing dialog and passes the answer's "data" map on for
                    // a toast and, when id and title are present, a detail screen.
                    case 393:
                        FragmentUtils.removeFragmentByTag(activityRef.get(), dialogTag);
                        message = handler.obtainMessage(1, 3, purpose, response.responseMap.get("data"));
                        break;
                    // 385 reacts only while the pinned feed is shown; 386 and 387 react whenever
                    // they carry a tag. All three re-list currentId's children through -129.
                    case 385:
                        if (request.tag == null || !currentId.equals(AppConstants.pinnedFeedKey)) return response;
                        message = handler.obtainMessage(2, -129, purpose, currentId);
                        break;
                    case 386:
                    case 387:
                        if (request.tag == null) return response;
                        message = handler.obtainMessage(2, -129, purpose, currentId);
                        break;
                    default:
                        return response;
                }
            }

            // Only reached with a message assigned: every path above that has none returns early.
            handler.sendMessage(message);
        }

        return response;
    }

    /**
     * Runs the view work for messages from intercept, sendStatusMessage and this class. what 1
     * carries answers (arg1 4 for errors, 3 for success), while what 2 carries UI events keyed by
     * negative arg1 values.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Errors: a failed wiki-info request only stops the sheet's loading. Any other error
            // shows its text if it is not blank, stops the swipe spinner and redraws from the
            // cache.
            if (msg.arg1 == 4) {
                if (msg.arg2 == 390) {
                    if (bottomMenu != null) {
                        bottomMenu.hideLoading();
                    }
                    return;
                }
                String text = (String) msg.obj;
                if (text != null && text.trim().length() > 0) {
                    ToastUtil.showToast(activityRef.get(), text, Toast.LENGTH_SHORT);
                }
                swipeRefresh.setRefreshing(false);
                closeScreen();
                return;
            }
            // what 1 messages with an arg1 other than 3 or 4 are dropped without reaching the base
            // class.
            if (msg.arg1 != 3) {
                return;
            }
            int arg2 = msg.arg2;
            // Search answers. Results are applied only while the box still holds the same query
            // (ignoring case), so a slow answer for an older query does not replace newer results.
            if (arg2 == 294 || arg2 == 296 || arg2 == 295 || arg2 == 297) {
                String search = (String) msg.obj;
                ArrayList<PostItem> data = null;
                boolean showWikiResults = false;
                switch (arg2) {
                    // Mode 0 results need team posts and non-empty search results; then the footer
                    // is enabled when the list is longer than one search page. Otherwise, or on a
                    // query mismatch, the base class handles the message.
                    case 294:
                        boolean matched = false;
                        if (currentWiki != null && currentWiki.firstItems != null
                                && EngageCache.searchPosts != null && EngageCache.searchPosts.size() > 0) {
                            if (viewType == 2 && adapter != null && adapter.getItemCount() > AppConstants.searchPageSize) {
                                adapter.setHasMore(true);
                            } else if (feedAdapter != null && feedAdapter.getItemCount() > AppConstants.searchPageSize) {
                                feedAdapter.setHasMore(true);
                            }
                            if (searchBox != null && searchBox.getText().toString().length() > 0
                                    && searchBox.getText().toString().equalsIgnoreCase(search)) {
                                openShareScreen(emptyMessage);
                                data = EngageCache.searchPosts;
                                matched = true;
                            }
                        }
                        if (!matched) {
                            super.handleMessage(msg);
                            return;
                        }
                        break;
                    // With team wikis, a matching answer shows EngageCache.searchWikis and a
                    // mismatch goes to the base class. Without them, it takes the showWikiResults
                    // path.
                    case 295:
                        if (currentWiki != null && currentWiki.wikiItems != null) {
                            if (searchBox != null && searchBox.getText().toString().length() > 0
                                    && searchBox.getText().toString().equalsIgnoreCase(search)) {
                                openShareScreen(emptyMessage);
                                data = EngageCache.searchWikis;
                                break;
                            }
                            super.handleMessage(msg);
                            return;
                        }
                        showWikiResults = true;
                        break;
                    // Post search results are shown when the query still matches; the base class
                    // also gets the message either way.
                    case 296:
                        if (searchBox != null && searchBox.getText().toString().length() > 0
                                && searchBox.getText().toString().equalsIgnoreCase(search)) {
                            openShareScreen(emptyMessage);
                            setPosts(EngageCache.searchPosts);
                        }
                        Log.d("POST VIEW_____", "____________________________SEARCH COUNT POSTS" + EngageCache.searchPosts.size());
                        super.handleMessage(msg);
                        return;
                    default:
                        showWikiResults = true;
                        break;
                }
                // Matching wiki results are shown first, and then the list is set from the team's
                // firstItems.
                if (showWikiResults) {
                    Log.d("POST VIEW_____", "____________________________SEARCH COUNT WIKIS " + EngageCache.searchWikis.size());
                    if (searchBox != null && searchBox.getText().toString().length() > 0
                            && searchBox.getText().toString().equalsIgnoreCase(search)) {
                        openShareScreen(emptyMessage);
                        setPosts(EngageCache.searchWikis);
                    }
                    data = currentWiki.firstItems;
                }
                // A null data list makes setPosts remove the scroll listener and just redraw.
                setPosts(data);
            } else if (arg2 == 1) {
                onRefresh();
            } else if (arg2 == 390) {
                // A 390 answer replaces the sheet's items with ones rebuilt from the returned
                // wiki, then ends its loading state; a null wiki only ends the loading.
                if (this.bottomMenu != null) {
                    if (msg.obj != null) {
                        PostItem object = (PostItem) msg.obj;
                        ArrayList<SelectableItem> items = new ArrayList<>();
                        EngageUiUtils.addWikiMenuItems(items, object, activityRef.get(), false, false);
                        bottomMenu.clearItems();
                        bottomMenu.items.addAll(items);
                        bottomMenu.refreshList();
                    }
                    bottomMenu.hideLoading();
                }
            } else if (arg2 == 393) {
                // A 393 answer may carry a message to show, and an id with a title that open the
                // new wiki's detail. It always triggers a refresh afterwards.
                if (msg.obj != null) {
                    HashMap hashMap = (HashMap) msg.obj;
                    if (hashMap.get("message") != null)
                        ToastUtil.showToast(activityRef.get(), (String) hashMap.get("message"), Toast.LENGTH_LONG);
                    if (hashMap.get("id") != null && hashMap.get("title") != null) {
                        Intent intent = new Intent(activityRef.get(), NewReaderPostDetailActivity.class);
                        intent.putExtra("id", "" + hashMap.get("id"));
                        intent.putExtra("post_type", "W");
                        intent.putExtra("headertitle", "" + hashMap.get("title"));
                        intent.putExtra("showHeaderBar", true);
                        openOrFetchTeamFiles();
                        // Hosted screens start the detail through the parent, so the 10001 result
                        // goes there.
                        if (getParent() != null)
                            ((ProjectDetailsView) getParent()).startActivityForResult(intent, 10001);
                        else
                            startActivityForResult(intent, 10001);
                        overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
                    }
                    swipeRefresh.setRefreshing(true);
                    onRefresh();
                }
            } else {
                // Every other success code lands here: the spinner stops, the footer returns away
                // from the root and the list is redrawn from the cache.
                swipeRefresh.setRefreshing(false);
                if (!currentId.equalsIgnoreCase("0") && adapter != null)
                    adapter.setHasMore(true);
                closeScreen();
                // a wiki's sub-wikis came in with the wiki itself: the header takes its name
                if (arg2 == 384)
                    updateToolbar();
            }
        } else {
            // what values other than 1 and 2 are dropped without reaching the base class.
            if (msg.what != 2) {
                return;
            }
            switch (msg.arg1) {
                // -135 only refreshes the options menu.
                case -135:
                    ActivityMenuUtils.refreshOptionsMenu(activityRef.get());
                    return;
                // -148 and -149 are accepted and ignored.
                case -149:
                case -148:
                    return;
                // -131 carries a list in obj; a non-empty list is ignored. An empty one means the
                // last page request brought nothing more.
                case -131:
                    ArrayList wiki = (ArrayList) msg.obj;
                    if (wiki != null && wiki.size() != 0) {
                        return;
                    }
                    // The "no more" toast appears only while the empty-state text is hidden, that
                    // is, when rows are on screen; the footer is then removed from the adapter for
                    // the mode.
                    if (findViewById(ViewIds.empty_text) != null && findViewById(ViewIds.empty_text).getVisibility() != View.VISIBLE) {
                        int stringId =
                                (viewType == 0 || viewType == 2) ? StringResourceIds.no_more_posts : StringResourceIds.no_more_wikis;
                        String message = getString(stringId);
                        ToastUtil.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);

                        if (viewType == 0) {
                            feedAdapter.setHasMore(false);
                            feedAdapter.notifyDataSetChanged();
                        } else {
                            adapter.setHasMore(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (viewType == 0)
                        feedAdapter.setProgressVisible(false);
                    recyclerView.setOnScrollListener(null);
                    if (adapter != null)
                        adapter.setLoadingState(false);
                    // Undoes the increment made in searchFlow, so the next load-more asks for the
                    // same page again.
                    pageNumber--;
                    return;
                // -133 updates the filter action's counter only at the root.
                case -133:
                    if (headerBar != null && currentId.equalsIgnoreCase("0")) {
                        headerBar.updateWhatsNewAction(activityRef.get(), EngageCache.filterIcon,
                                ConversationCache.getInstance().counter);
                    }
                    return;
                // -129 re-lists the children of the id in obj from topWikis in mode 1 or wikiCache
                // otherwise, then removes the processing dialog. The cache entry must exist.
                case -129:
                    setPosts((viewType == 1 ? EngageCache.topWikis : EngageCache.wikiCache).get("" + msg.obj).subItems);
                    FragmentUtils.removeFragmentByTag(activityRef.get(), dialogTag);
                    return;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    /**
     * Row tap. The feed adapter is used when it exists, so in mode 0 the tapped position indexes
     * its items.
     */
    public void onPostItemClick(View view, int position) {

        PostItem item;
        if (feedAdapter != null)
            item = feedAdapter.getItem(position);
        else if (adapter != null)
            item = adapter.getItem(position);
        else return;
        // Kind 5 rows are containers whose children open in place; other rows open the detail
        // screen.
        if (item.kind == 5) {
            // In mode 1 an empty all-list container borrows the children already cached in
            // wikiCache under the intent's "id".
            if (viewType == 1 && item.subItems.size() == 0 && item.id.equalsIgnoreCase(AppConstants.allFilterKey)
                    && getIntent().getExtras() != null) {
                PostItem wiki = EngageCache.wikiCache.get(getIntent().getExtras().getString("id", ""));
                if (wiki != null && wiki.subItems != null && wiki.subItems.size() > 0) {
                    item.subItems.addAll(wiki.subItems);
                }
            }

            // Empty containers are fetched. loadWikiChildren reads currentId before it is switched
            // to the item, so its sub-wiki check uses the list the row was shown in.
            if (item.subItems.size() == 0) {
                loadWikiChildren(item);
                currentId = item.id;
            } else {
                // Cached children are shown directly from wikiCache in mode 3, or from topWikis
                // otherwise, under the item's id.
                currentId = item.id;
                setPosts((viewType == 3 ? EngageCache.wikiCache : EngageCache.topWikis).get(currentId).subItems);
            }

            // Header and search bar follow the new currentId; a pending one-shot refresh then runs
            // once.
            updateToolbar();
            setupSearchBar();
            if (item.allowShare) {
                swipeRefresh.setRefreshing(true);
                onRefresh();
                item.allowShare = false;
            }
        } else {
            // Detail launch with request code 10001. onActivityResult navigates to a returned
            // "wikiID" or refreshes mode 3 on result 10002.
            Intent intent = new Intent(activityRef.get(), NewReaderPostDetailActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("type", viewType);
            // Without a team, the item's rank is passed as the project id, turned into a string.
            intent.putExtra("projectID", currentWiki != null ? currentWiki.id : "" + item.rank);
            intent.putExtra("post_type", viewType == 2 || viewType == 0 ? "P" : "W");
            intent.putExtra("headertitle", item.name != null ? item.name : "");
            intent.putExtra("showHeaderBar", true);
            openOrFetchTeamFiles();
            // A hosted screen launches through its parent, so the parent receives the result.
            if (getParent() != null)
                ((ProjectDetailsView) getParent()).startActivityForResult(intent, 10001);
            else
                startActivityForResult(intent, 10001);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
        }
    }

    /**
     * Same detail launch as a non-container row tap, for a given item, without the container
     * check.
     */
    void openPostDetail(PostItem item) {
        Intent intent = new Intent(activityRef.get(), NewReaderPostDetailActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("type", viewType);
        intent.putExtra("projectID", currentWiki != null ? currentWiki.id : "" + item.rank);
        intent.putExtra("post_type", viewType == 2 || viewType == 0 ? "P" : "W");
        intent.putExtra("headertitle", item.name != null ? item.name : "");
        intent.putExtra("showHeaderBar", true);
        openOrFetchTeamFiles();
        if (getParent() != null)
            ((ProjectDetailsView) getParent()).startActivityForResult(intent, 10001);
        else
            startActivityForResult(intent, 10001);
        overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
    }

    /**
     * Maps the popup's label to the reaction name the API uses, with the extras map as the view
     * tag onOptionSelected expects. For example, "Super\nLike" becomes "SuperLike" and "HaHa"
     * becomes "Haha".
     */
    @Override
    public void onReactionSelected(String selectedReaction, ReactionView.Reaction reaction) {
        View view = new View(activityRef.get());
        switch (selectedReaction) {
            case "Like":
                view.setTag(reaction.getExtras());
                onOptionSelected(view, "Like");
                break;
            case "Super\nLike":
                view.setTag(reaction.getExtras());
                onOptionSelected(view, "SuperLike");
                break;
            case "HaHa":
                view.setTag(reaction.getExtras());
                onOptionSelected(view, "Haha");
                break;
            case "Yay":
                view.setTag(reaction.getExtras());
                onOptionSelected(view, "Yay");
                break;
            case "Wow":
                view.setTag(reaction.getExtras());
                onOptionSelected(view, "Wow");
                break;
            case "Sad":
                view.setTag(reaction.getExtras());
                onOptionSelected(view, "Sad");
                break;
        }
        // The popup is closed here too, so labels not listed above still close it.
        optionsDialog.dismiss();
    }

    /**
     * Push data hook: push types 1, 3 and 5 are passed to onPushStopped. The type value must be an
     * Integer.
     */
    @Override
    public void onDataLoaded(HashMap data) {
        Log.d("DocsBaseActivity", "gotPush - begin -" + data);
        if (data != null && data.size() > 0 && data.containsKey("pushType")) {
            int pushType = (Integer) data.get("pushType");
            if (pushType == 1 || pushType == 3 || pushType == 5) {
                onPushStopped(pushType);
            }
        }
    }

    /**
     * && binds before ||, so codes 1 and 387 are handled in any mode and 176 only in mode 0. For
     * example, 176 in mode 2 goes to the base class.
     */
    @Override
    public void sendStatusMessage(int code) {
        // Code 1 reaches handleMessage as a refresh, while 176 and 387 reach its final branch,
        // which redraws from the cache.
        if (viewType == 0 && code == 176 || code == 1 || code == 387) {
            Message message = handler.obtainMessage(1, 3, code);
            handler.sendMessage(message);
        } else
            super.sendStatusMessage(code);
    }

    /**
     * Restores the compose button that onSignInStarted made transparent.
     */
    @Override
    public void onSignInFailed() {
        findViewById(ViewIds.compose_btn).setAlpha(1f);
    }

    /**
     * Marks the screen, and its hosting parent if any, as left for another screen. onPause then
     * keeps isExternalLaunch as set here.
     */
    public void openOrFetchTeamFiles() {
        returnedFromDetail = true;
        isExternalLaunch = true;
        if (getParent() != null)
            ((ProjectDetailsView) getParent()).isExternalLaunch = true;
    }

    /**
     * Breadcrumb popup under the header for an open sub-wiki. It lists the wiki's cached
     * ancestors, root first, and tapping one navigates there. Outside a sub-wiki it does nothing.
     */
    protected void createJoinFooter() {
        // Inflated with no parent, so the PopupWindow below supplies the layout.
        if (isSubWiki) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.intranet_subpages_list, null, false);
            view.findViewById(ViewIds.arrow_up).setVisibility(View.GONE);
            View containerView = view.findViewById(ViewIds.notifications_list_container);

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top);
            containerView.startAnimation(animation);

            // With no cached entry for currentId no popup is shown, though the view was already
            // inflated and animated.
            PostItem wiki = EngageCache.wikiCache.get(currentId);
            final ArrayList<PostItem> items = new ArrayList<>();
            if (wiki == null) return;
            // Collect the parent chain of the current wiki
            do {
                // Follows summary links upward until one is not cached. For example, C under B
                // under A, where A's parent is not cached, collects B then A; reversed, that is
                // [A, B].
                wiki = EngageCache.wikiCache.get(wiki.summary);
                if (wiki == null) break;
                items.add(wiki);
            } while (true);
            Collections.reverse(items);
            // The team is looked up again, as in openCalendar, so the list adapter gets the same
            // team for this mode.
            TeamsCache.ensureLoaded();
            currentWiki = TeamsCache.getTeam(getIntent().getStringExtra("id"));

            if (currentWiki == null && getIntent().getStringExtra("team_id") != null && isSubWiki) {
                TeamsCache.ensureLoaded();
                currentWiki = TeamsCache.getTeam(getIntent().getStringExtra("team_id"));
            }

            final WikiListAdapter wikiListAdapter = new WikiListAdapter(items, currentWiki, viewType);
            final ListView listViewNotifications = view.findViewById(ViewIds.subpages_list_id);
            listViewNotifications.setAdapter(wikiListAdapter);
            // Picking an ancestor makes it current and reloads before closing the popup, in the
            // same order as menu entry 103.
            listViewNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentId = wikiListAdapter.getItem(position).id;
                    updateToolbar();
                    setupSearchBar();
                    openCalendar();
                    subpagesPopup.dismiss();
                }
            });

            // Any touch on the backdrop closes the popup and drops the reference.
            view.findViewById(ViewIds.intranet_pages_layout).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    subpagesPopup.dismiss();
                    subpagesPopup = null;
                    return false;
                }
            });

            subpagesPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            subpagesPopup.setOutsideTouchable(true);
            subpagesPopup.setBackgroundDrawable(new BitmapDrawable());


            // A hosted screen may have no toolbar of its own; the parent's toolbar is then used as
            // the anchor.
            Toolbar toolbar;
            if (headerBar.toolbar == null)
                toolbar = ((ProjectDetailsView) getParent()).toolbarView.toolbar;
            else
                toolbar = headerBar.toolbar;

            view.findViewById(ViewIds.intranet_pages_layout).setOnClickListener(activityRef.get());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();

            // From API 25 on, the list container is pushed down by the header height; older
            // versions get no top margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.headerbar_height), 0, 0);
            else
                layoutParams.setMargins(0, 0, 0, 0);
            containerView.setLayoutParams(layoutParams);
            // The popup is positioned only when a toolbar was found, using the shared activity
            // reference from BaseActivity.
            if (toolbar != null)
                EngageUiUtils.positionPopup(BaseActivity.activityReference.get(), subpagesPopup, view, toolbar, (int) getResources().getDimension(R.dimen.notification_popup_xoffset), (int) getResources().getDimension(R.dimen.notification_popup_xoffset));
            if (headerBar.toolbar != null) {
                TextView title_text = headerBar.toolbar.findViewById(ViewIds.activity_title);
                title_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_down_arrow, 0);
            }
            // Dismissal switches the title back to the dropdown arrow and drops the reference; the
            // null check stops it running twice.
            subpagesPopup.setOnDismissListener(() -> {
                if (subpagesPopup != null) {
                    subpagesPopup.dismiss();
                    headerBar.showTitleDropdownArrow();
                    subpagesPopup = null;
                }
            });


        }
    }

    /**
     * After the service starts, the weak reference is rebuilt if needed. A VIEW intent opens its
     * URL in BaseWebView and closes this screen.
     */
    @Override
    public void onServiceStartCompleted() {
        super.onServiceStartCompleted();
        if ((activityRef == null) || (activityRef.get() == null)) {
            activityRef = new WeakReference<>(this);
        }
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            isSearch = false;
            String postUrl = getIntent().getDataString();
            Intent intent = new Intent(activityRef.get(), BaseWebView.class);
            intent.putExtra("url", postUrl);
            intent.putExtra("headertitle", "");
            intent.putExtra("showHeaderBar", true);
            openOrFetchTeamFiles();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
            finish();
        }

    }

    /**
     * Results from the detail screen (10001) and MoveWiki (40001) that carry a "wikiID" navigate
     * to that wiki; an empty id does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 10001 || requestCode == 40001) && resultCode == Activity.RESULT_OK && data != null) {
            String wikiId = data.getStringExtra("wikiID");
            // The list is loaded before the header is rebuilt here, the reverse of the tap
            // handlers; a pending one-shot refresh runs last.
            if (null == wikiId || wikiId.isEmpty()) return;
            currentId = wikiId;
            isSubWiki = data.getBooleanExtra("isSubWiki", false);
            openPostView(1);
            openCalendar();
            updateToolbar();
            createProfileHeader();
            setupSearchBar();
            hasFeedsAction();
        } else if (requestCode == 10001 && resultCode == 10002 && viewType == 3) {
            // Result 10002 from a detail opened in mode 3 reloads the list.
            swipeRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Click dispatcher for header buttons, dialog buttons, row controls, selection controls and
     * reactions; ids not handled here go to the base class.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.activity_title_logo) {
            if (drawer != null)
                drawer.open();
        } else if (id == ViewIds.image_action_btn) {
            // The image action's tag is the drawable id it shows: add opens the options dialog,
            // the menu logo toggles the options drawer.
            int tag = (int) view.getTag();
            if (tag == R.drawable.action_add) {
                EngageUtils.hideKeyboard(activityRef.get());
                showWikiOptionDialog(headerBar);
            } else if (tag == R.drawable.main_menu_logo)
                toggleOptionsDrawer();
        } else {
            // multi_selection toggles selection mode; every other id is handled inside this
            // branch.
            if (id != ViewIds.multi_selection) {
                if (id == ViewIds.sort_action || id == ViewIds.create_new_wiki) {
                    openCompanyInfo();
                    return;
                }
                // The row's menu button carries its position as tag, set in onBindViewHolder.
                if (id == ViewIds.more_action_wiki) {
                    openCompanyInfo();
                    int position = (int) view.getTag();
                    updateTabTitle(position);
                    return;
                }
                // The yes button's tag is the wiki id set by showDeleteDialog. The processing
                // dialog shows until an answer removes it.
                if (id == ViewIds.signout_yes_btn_id) {
                    openConversationScreen();
                    FragmentUtils.addFragment(activityRef.get(), getString(StringResourceIds.processing_str), true, false, dialogTag);
                    ApiRequests.deletePost(activityRef.get(), (String) view.getTag(), activityRef.get(), true, null, currentWiki != null ? currentWiki.id : null);
                    return;
                }
                if (id == ViewIds.signout_no_btn_id) {
                    openConversationScreen();
                    return;
                }
                // The bulk delete and move buttons only open a dialog or show a toast with the
                // selection count.
                if (id == ViewIds.deleteAll) {
                    openConversationScreen();
                    deleteDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), StringResourceIds.str_remove, StringResourceIds.delete_all_wiki);
                    deleteDialog.show();
                    ToastUtil.showToast(this, adapter.getSelectedPosts().size() + " to delete", Toast.LENGTH_SHORT);
                    return;
                }
                if (id == ViewIds.moveAll) {
                    openConversationScreen();
                    ToastUtil.showToast(this, adapter.getSelectedPosts().size() + " to move", Toast.LENGTH_SHORT);
                    return;
                }
                if (id == ViewIds.duplicate) {
                    openConversationScreen();
                    return;
                }
                // Every id other than checkBox ends in this block. A checkbox click falls through
                // to the selection handling below.
                if (id != ViewIds.checkBox) {
                    // The header title opens the breadcrumb popup.
                    if (view.getId() == ViewIds.activity_title || view.getId() == ViewIds.activity_title_img) {
                        EngageUtils.hideKeyboard(activityRef.get());
                        createJoinFooter();
                        return;
                    }
                    // Reaction row controls read the PostItem from the view's tag; the image and
                    // count views open the list of users for that reaction by the post's code.
                    if (id == ViewIds.like_txt) {
                        if (view.getTag() != null && view.getTag() instanceof PostItem) {
                            PostItem postItem = (PostItem) view.getTag();
                            showOptionsMenu(postItem, view);
                        }
                    } else if (id == ViewIds.reaction_like_img || id == ViewIds.reaction_count_total) {
                        showReactionList(((PostItem) view.getTag()).code, "Like");
                    } else if (id == ViewIds.reaction_superlike_img) {
                        showReactionList(((PostItem) view.getTag()).code, "SuperLike");
                    } else if (id == ViewIds.reaction_haha_img) {
                        showReactionList(((PostItem) view.getTag()).code, "Haha");
                    } else if (id == ViewIds.reaction_yay_img) {
                        showReactionList(((PostItem) view.getTag()).code, "Yay");
                    } else if (id == ViewIds.reaction_wow_img) {
                        showReactionList(((PostItem) view.getTag()).code, "Wow");
                    } else if (id == ViewIds.reaction_sad_img) {
                        showReactionList(((PostItem) view.getTag()).code, "Sad");
                    } else if (id == ViewIds.reaction_like_action) {
                        onOptionSelected(view, "Like");
                    } else if (id == ViewIds.reaction_superlike_action) {
                        onOptionSelected(view, "SuperLike");
                    } else if (id == ViewIds.reaction_haha_action) {
                        onOptionSelected(view, "Haha");
                    } else if (id == ViewIds.reaction_yay_action) {
                        onOptionSelected(view, "Yay");
                    } else if (id == ViewIds.reaction_wow_action) {
                        onOptionSelected(view, "Wow");
                    } else if (id == ViewIds.reaction_sad_action) {
                        onOptionSelected(view, "Sad");
                    } else {
                        super.onClick(view);
                    }
                    return;
                }
                // The row's checkbox listener updates selectedPosts before calling this, so the
                // count already includes the tap.
                if (adapter == null) return;
                // With a selection, the bulk actions are enabled and the method returns; with
                // none, it falls through to disable them.
                if (adapter.getSelectedPosts().size() != 0) {
                    showProjectTasks(true);
                    return;
                }
            } else {
                // Selection mode swaps the compose button for the bottom action bar and back;
                // setSelectionMode(false) also empties the selection.
                openCompanyInfo();
                if (adapter == null) return;
                if (adapter.isSelectionMode()) {
                    adapter.setSelectionMode(false);
                    findViewById(ViewIds.bottom_menu).setVisibility(View.GONE);
                    findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
                } else {
                    adapter.setSelectionMode(true);
                    findViewById(ViewIds.bottom_menu).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
                }
            }
            // Disables the bulk actions and clears the selection after toggling, or after the last
            // checkbox was unticked.
            showProjectTasks(false);
        }
    }

    /**
     * true wires the three bulk buttons to this activity and colours them as active; false unwires
     * them, greys them and empties the adapter's selection, so adapter must not be null then.
     */
    private void showProjectTasks(boolean show) {
        if (show) {
            findViewById(ViewIds.deleteAll).setOnClickListener(activityRef.get());
            ((TextView) findViewById(ViewIds.deleteAll)).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.red));
            findViewById(ViewIds.duplicate).setOnClickListener(activityRef.get());
            ((TextView) findViewById(ViewIds.duplicate)).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
            findViewById(ViewIds.moveAll).setOnClickListener(activityRef.get());
        } else {
            adapter.getSelectedPosts().clear();
            findViewById(ViewIds.deleteAll).setOnClickListener(null);
            ((TextView) findViewById(ViewIds.deleteAll)).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.grey_about));
            findViewById(ViewIds.duplicate).setOnClickListener(null);
            ((TextView) findViewById(ViewIds.duplicate)).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.grey_about));
            findViewById(ViewIds.moveAll).setOnClickListener(null);
        }
        ((TextView) findViewById(ViewIds.moveAll)).setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), show ? ColorResources.theme_color : ColorResources.grey_about));
    }

    /**
     * Without a running PushService only the notification intent is handled; the list UI is built
     * only when the service exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A hosted screen uses the no-title theme.
        if (getParent() != null)
            setTheme(R.style.AppThemeNoTitle);
        activityRef = new WeakReference<>(this);
        Intent intent = getIntent();
        // Side navigation gets the menu-drawer layout; other launches get the navigation layout
        // and set fromNavigation before setupComposeButton reads it.
        if (PushService.getInstance() != null) {
            if (getIntent().hasExtra("from_side_navigation")) {
                super.setupMenuDrawer(R.layout.posts_list_layout);
            } else {
                fromNavigation = true;
                super.setupContentView(R.layout.posts_list_layout_navigation, true);
            }
            // Must come before any other use of posts, since it creates the list.
            setupComposeButton();
            Bundle extras = intent.getExtras();

            // "isSubWiki" is read before "id", because the id becomes currentId only for a
            // sub-wiki.
            if (extras != null) {
                handleNotificationIntent(intent);

                if (extras.containsKey("showHeader"))
                    extras.getBoolean("showHeader");
                if (extras.containsKey("isSubWiki"))
                    isSubWiki = extras.getBoolean("isSubWiki");
                if (extras.containsKey("id")) {

                    if (isSubWiki)
                        currentId = extras.getString("id");
                }
            }
            // Then the version check picks the mode-0 adapter. For example, "12.6" and "13.0"
            // count as new versions and "12.5" does not.
            readLaunchExtras();
            String appVersion = getSharedPreferences(AppConstants.pulsePrefName, 0).getString("mangoapps_current_version", "0.0");
            // Versions are compared by EngageUtils.compareVersions. For example, "12.6" and "13.0" pass
            // and "12.5" does not.
            supportsNewVersion = EngageUtils.compareVersions(appVersion, "12.6") > -1;
            EngageUiUtils.dpToPx(activityRef.get(), 16f);
            hasNewIcons = AppSettings.iconStyle != -1;
            // The scroll listener below keeps swipe-to-refresh off at the root in modes other than
            // 0. Scrolling back to the top, or an empty list, re-applies that rule after 500 ms.
            swipeRefresh = findViewById(ViewIds.swipeRefreshLayout);
            recyclerView = findViewById(ViewIds.posts_list);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) PostView.this.recyclerView.getLayoutManager();
                    if ((dy <= 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) || PostView.this.recyclerView.getChildCount() == 0) {
                        PostView.this.swipeRefresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PostView.this.currentId.equalsIgnoreCase("0") && PostView.viewType != 0) {
                                    PostView.this.swipeRefresh.setEnabled(false);
                                } else {
                                    PostView.this.swipeRefresh.setEnabled(true);
                                }
                            }
                        }, 500);
                    } else
                        PostView.this.swipeRefresh.setEnabled(true);
                }
            });
            // Refresh starts disabled, and the posted runnable applies the root rule once the
            // layout has run.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {

                    if (currentId.equalsIgnoreCase("0") && viewType != 0) {
                        swipeRefresh.setEnabled(false);
                    } else {
                        swipeRefresh.setEnabled(true);
                    }
                }
            });
            swipeRefresh.setEnabled(false);
            swipeRefresh.setOnRefreshListener(this);
            EngageUiUtils.styleSwipeRefresh(swipeRefresh, activityRef.get());
            EngageUiUtils.setupRecyclerView(recyclerView, ViewIds.empty_text, activityRef.get(), swipeRefresh);
            registerForContextMenu(recyclerView);
            // A VIEW intent opens its URL in BaseWebView and finishes; the list setup below still
            // runs in this call.
            boolean isViewAction = Intent.ACTION_VIEW.equals(intent.getAction());
            isSearch = false;
            if (isViewAction) {
                String postUrl = intent.getDataString();
                Intent launchIntent = new Intent(activityRef.get(), BaseWebView.class);
                launchIntent.putExtra("url", postUrl);
                launchIntent.putExtra("type", viewType);
                launchIntent.putExtra("headertitle", "");
                launchIntent.putExtra("showHeaderBar", true);
                openOrFetchTeamFiles();
                startActivity(launchIntent);
                overridePendingTransition(R.anim.slide_in_to_top_fast, 0);
                finish();
            }
            // Header and search bar are set up before viewType is read from the intent.
            setupToolbar();
            setupSearchBar();
            // isSearch was just set to false, so the mode is always read and the first load starts
            // here.
            if (!isSearch) {
                viewType = getIntent().getIntExtra("type", -1);
                // Mode 1 clears topWikis unless the "fromDetails" extra is present, so stale wiki
                // lists from another screen are not shown.
                if (viewType == 1 && !getIntent().getExtras().containsKey("fromDetails")) {
                    EngageCache.topWikis.clear();
                }
                openCalendar();
                isVisible = true;
            }
        } else {
            handleNotificationIntent(intent);
        }
        // Runs for both launch paths, so postTypes is set before onLoadMore or a compose touch can
        // read it.
        loadPostTypes();
    }

    /**
     * Back key. Each case returns true, so the base class never sees a back press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Selection mode is left first, restoring the compose button.
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                findViewById(ViewIds.bottom_menu).setVisibility(View.GONE);
                findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
                return true;
            }
            // A screen launched as a sub-wiki closes instead of walking up. A hosted screen also
            // clears the team's feed state.
            if (getIntent().getExtras().containsKey("isSubWiki")) {
                openOrFetchTeamFiles();
                if (getParent() != null)
                    EngageUtils.clearFeedState(currentWiki);

                finish();
                return true;
            } else if (!currentId.equalsIgnoreCase("0") && viewType == 3) {
                // Mode 3 below the root and mode 1 away from the all list go up one level.
                updateSelectionState();
                return true;
            } else if (!currentId.equalsIgnoreCase(AppConstants.allFilterKey) && viewType == 1) {
                updateSelectionState();
                return true;
            } else {
                // Drawer states 8 and 4 mean the drawer is to be closed; in any other state the
                // screen closes.
                if (drawer != null) {
                    int state = drawer.getDrawerState();
                    if (state == 8 || state == 4) {
                        drawer.close();
                        return true;
                    } else {
                        if (getParent() != null)
                            EngageUtils.clearFeedState(currentWiki);

                        // Unless the landing page preference is "WIKI", the saved menu index is
                        // restored and announced before the screen finishes.
                        SharedPreferences pref = getSharedPreferences(AppConstants.pulsePrefName, 0);
                        String landingPage = pref.getString("domain_landing_page", "D");
                        if (!landingPage.equalsIgnoreCase("WIKI")) {
                            int savedIndex = pref.getInt("landing_page_index", AppConstants.defaultLandingIndex);
                            MenuDrawer.setSelectedIndex(savedIndex);
                            EngageUtils.notifyContext(activityRef.get(), savedIndex);
                            openOrFetchTeamFiles();
                        }

                        finish();
                        return true;
                    }
                } else {
                    // Without a drawer the screen closes, clearing a hosted screen's feed state
                    // first.
                    openOrFetchTeamFiles();
                    if (getParent() != null)
                        EngageUtils.clearFeedState(currentWiki);

                    finish();
                    return true;
                }
            }
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Home button. It walks up a level where back would, opens the drawer for a drawer screen with
     * no team, and otherwise finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A sub-wiki launch only clears the feed state here and then finishes below.
            if (getIntent().getExtras().containsKey("isSubWiki")) {
                if (getParent() != null)
                    EngageUtils.clearFeedState(currentWiki);
            } else if (currentId.equalsIgnoreCase("0") || viewType != 3) {
                // For example, mode 1 inside a sub-list goes up; mode 2 with a drawer and no team
                // opens the drawer.
                if ((!currentId.equalsIgnoreCase(AppConstants.allFilterKey) && viewType == 1)) {
                    updateSelectionState();
                    return true;
                } else if (drawer != null && currentWiki == null) {
                    drawer.open();
                    return true;
                } else {
                    if (getParent() != null)
                        EngageUtils.clearFeedState(currentWiki);
                }
            } else {
                // Mode 3 away from the root goes up one level.
                updateSelectionState();
                return true;
            }
            openOrFetchTeamFiles();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before super.onPause so the parent's paused state decides isExternalLaunch before the
     * base class reads it.
     */
    @Override
    protected void onPause() {
        // Only when hosted in ProjectDetailsView and not leaving for another screen is
        // isExternalLaunch taken from the parent's isTeamPagePaused result.
        if (!returnedFromDetail && getParent() != null) {
            if (((ProjectDetailsView) getParent()).isTeamPagePaused())
                isExternalLaunch = false;
            else
                isExternalLaunch = true;
        }
        super.onPause();
        PushService service = PushService.getInstance();
        // Drops the IM listener that onStart registered.
        if (service != null)
            service.setGotIMListener2(null);
        // Marks the screen as hidden, so the next onResume reloads the list outside mode 1.
        isVisible = false;
    }

    /**
     * Returning clears the flag set when another screen was started, then restores the mode and
     * reloads when needed.
     */
    @Override
    protected void onResume() {
        returnedFromDetail = false;
        super.onResume();
        if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            }
        }
        // Only standalone screens rebuild their header on every resume.
        if (getParent() == null)
            updateToolbar();
        // The static mode is read again from this screen's intent, since another PostView instance
        // may have changed it.
        if (!isSearch && !isSubWiki) {
            viewType = getIntent().getIntExtra("type", -1);
            if (viewType != 1 && !isVisible) {
                openCalendar();
            }
        }
        // Re-attaches the search watcher with an empty, non-editable box.
        attachSearchWatcher();
        // A wiki flagged for refresh, for example after a change made in a detail screen, reloads
        // once here.
        PostItem parent = EngageCache.wikiCache.get(currentId);
        if (parent != null && parent.allowShare) {
            swipeRefresh.setRefreshing(true);
            onRefresh();
            parent.allowShare = false;
        }
    }

    /**
     * Only side-navigation screens register as listeners on the push service, and only while it is
     * running.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra("from_side_navigation")) {
            if (PushService.running) {
                PushService service = PushService.getInstance();
                if (service == null) return;
                this.setMessageListener(activityRef.get());
                service.setMessageListener(activityRef.get());
                service.setGotIMListener2(activityRef.get());
            }
        }
    }

    /**
     * Removes the message listeners added in onStart. Without a service instance nothing is
     * removed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        PushService service = PushService.getInstance();
        if (service == null) return;
        this.clearMessageListener();
        service.removeMessageListener(activityRef.get());
    }

    /**
     * Fades the compose button while pressed and shows the compose dialog on release; other views
     * go to the base class. Every touch is reported as handled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == ViewIds.compose_btn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(1f, 0.5f));
                    break;

                case MotionEvent.ACTION_UP:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f));
                    if (view.getId() == ViewIds.compose_btn)
                        EngageUtils.showComposeDialog(activityRef.get(), postTypes).show();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.startAnimation(EngageUiUtils.createFadeAnimation(0.5f, 1f));
                    break;
            }
        } else
            super.onTouch(view, event);
        return true;
    }

    /**
     * Swipe or programmatic refresh. Online, the search box is cleared with its watcher detached
     * so no filter runs; offline, the spinner stops, though the request below is still attempted.
     */
    @Override
    public void onRefresh() {
        if (EngageUtils.isNetworkConnected(getApplicationContext())) {
            if (searchBox != null) {
                searchBox.removeTextChangedListener(searchWatcher);
                searchBox.setText("");
                searchBox.addTextChangedListener(searchWatcher);
            }
        } else if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
        // At the root in modes other than 0 nothing is reloaded and swipe-to-refresh is turned
        // off.
        if (currentId.equalsIgnoreCase("0") && viewType != 0) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(false);
        } else {
            // Reloads from the first page with mode 3, so the list stays visible under the swipe
            // spinner.
            pageNumber = 1;
            requestPostsLegacy(3);
        }
    }


    /**
     * Adapter for modes 1 to 3 over the activity's posts list. Item rows use type 1, and a
     * load-more footer of type 2 sits at position posts.size() while hasMore is set.
     */
    class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


        /**
         * Filter created once, on first use.
         */
        private PostFilter filter;
        /**
         * While set, rows show checkboxes and selections collect in selectedPosts.
         */
        private boolean selectionMode;
        final PostView outer;
        /**
         * Row whose menu arrow is drawn active; -1 means none.
         */
        private int highlightedIndex = -1;
        /**
         * Selected rows keyed by item id, so a tick stays with its item when rows are recycled or
         * reordered.
         */
        private HashMap<String, PostItem> selectedPosts = new HashMap<>();
        /**
         * Decides whether getItemCount adds the footer row.
         */
        private boolean hasMore = false;
        /**
         * Shared paddings set in pixels by each PostViewHolder constructor.
         */
        int headerPadding = 0, smallPadding = 0, itemPadding = 0;
        final LayoutInflater inflater = PostView.this.getLayoutInflater();
        /**
         * The activity receives footer-triggered page loads.
         */
        private final LoadMoreListener loadMoreListener = PostView.this;

        /**
         * Starts with a footer only away from the root and with items present; updateList
         * overrides this right after construction.
         */
        public PostAdapter() {
            super();
            outer = PostView.this;
            hasMore = !currentId.equalsIgnoreCase("0") && posts.size() > 0;
        }

        /**
         * Picks the folder icon by feed key, in the new or old icon set; other ids get the
         * briefcase.
         */
        public void setFolderIcon(TextAwesome folderImage, PostItem post) {

            int icon;
            if (post.id.equalsIgnoreCase(AppConstants.recentFeedKey))
                icon = outer.hasNewIcons ? StringResourceIds.far_fa_clock : StringResourceIds.fa_clock_o;
            else if (post.id.equalsIgnoreCase(AppConstants.pinnedFeedKey))
                icon = outer.hasNewIcons ? StringResourceIds.far_fa_thumbtack : StringResourceIds.fa_thumb_tack;
            else if (post.id.equalsIgnoreCase(AppConstants.myFeedKey))
                icon = outer.hasNewIcons ? StringResourceIds.far_fa_user : StringResourceIds.fa_user_o;
            else if (post.id.equalsIgnoreCase(AppConstants.allFilterKey)) {
                folderImage.setText(StringResourceIds.fa_file_word_o);
                icon = outer.hasNewIcons ? StringResourceIds.far_fa_file_word : StringResourceIds.fa_file_word_o;
            } else
                icon = StringResourceIds.fa_briefcase;

            folderImage.setText(icon);
        }

        /**
         * Copies the items into the activity's posts list and turns the footer on when the list is
         * non-empty. It does not redraw; the filter that follows in the search watcher does.
         */
        public void setItems(ArrayList<PostItem> items) {
            if (items != null) {
                if (outer.posts == null)
                    outer.posts = new ArrayList<>();
                outer.posts.clear();
                outer.posts.addAll(items);
                hasMore = outer.posts.size() > 0;
            }
        }

        /**
         * Here viewType is the row type from getItemViewType, not the screen's mode.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1)
                return new PostViewHolder(inflater.inflate(R.layout.posts_item, parent, false));
            else
                return new FooterViewHolder(inflater.inflate(R.layout.old_feeds_footer_layout, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Inside this method viewType refers to the screen's static mode.
            if (viewHolder.getItemViewType() == 1) {
                final PostViewHolder holder = (PostViewHolder) viewHolder;
                final PostItem item = outer.posts.get(position);
                holder.titleView.setText(item.name);
                // footer holds a millisecond time; a non-numeric value makes parseLong throw.
                // Items without one keep the text the recycled view last had.
                if (item.footer != null)
                    holder.createdAtView.setText((outer.activityRef.get().getString(StringResourceIds.str_modified) + " " + DateTimeUtils.formatTimeAgo(Long.parseLong(item.footer), false)));
                // Kind 5 rows are containers: a right arrow with no click handler, no date, no
                // count and header padding.
                if (item.kind == 5) {
                    // Mode 3 at the all list shows the sub-wiki logo instead of the folder icon.
                    if (viewType == 3 && outer.currentId.equalsIgnoreCase(AppConstants.allFilterKey)) {
                        holder.itemView.findViewById(ViewIds.wiki_logo).setVisibility(View.VISIBLE);
                        ((ImageView) holder.itemView.findViewById(ViewIds.wiki_logo)).setImageResource(R.drawable.sub_wiki_icon);
                        holder.folderIcon.setVisibility(View.GONE);
                    } else {
                        holder.itemView.findViewById(ViewIds.wiki_logo).setVisibility(View.INVISIBLE);
                        holder.folderIcon.setVisibility(View.VISIBLE);
                        setFolderIcon(holder.folderIcon, item);
                    }
                    holder.moreButton.setOnClickListener(null);
                    holder.moreButton.setImageResource(R.drawable.right_drawer_arrow);
                    holder.createdAtView.setVisibility(View.GONE);
                    holder.subWikiCountView.setVisibility(View.GONE);
                    holder.dotView.setVisibility(View.GONE);
                    holder.titleView.setPadding(0, headerPadding, 0, 0);
                    holder.moreButton.setPadding(smallPadding, smallPadding, 0, smallPadding);
                } else {
                    // Ordinary wiki rows show the wiki logo, the date and a menu arrow tagged with
                    // the position for onClick.
                    holder.itemView.findViewById(ViewIds.wiki_logo).setVisibility(View.VISIBLE);
                    ((ImageView) holder.itemView.findViewById(ViewIds.wiki_logo)).setImageResource(R.drawable.wikis_icon);
                    holder.folderIcon.setVisibility(View.INVISIBLE);
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.createdAtView.setVisibility(View.VISIBLE);
                    holder.titleView.setPadding(0, 0, 0, itemPadding);
                    holder.moreButton.setOnClickListener(outer.activityRef.get());
                    holder.moreButton.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    holder.moreButton.setTag(position);
                    // The arrow is active for the row updateTabTitle highlighted.
                    holder.moreButton.setImageResource(highlightedIndex == position ? R.drawable.down_arrow_active : R.drawable.down_arrow);

                    // Checkbox state is rebuilt from selectedPosts on each bind, so recycled rows
                    // show the right tick.
                    if (selectionMode) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        if (selectedPosts.containsKey(item.id))
                            holder.checkBox.setChecked(true);
                        else
                            holder.checkBox.setChecked(false);
                        // The map is updated before outer.onClick so the bulk buttons see the new
                        // count.
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectedPosts.containsKey(item.id)) {
                                    holder.checkBox.setChecked(false);
                                    selectedPosts.remove(item.id);
                                } else {
                                    holder.checkBox.setChecked(true);
                                    selectedPosts.put(item.id, item);
                                }
                                outer.onClick(v);
                            }
                        });
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.checkBox.setChecked(false);
                    }

                    // The count uses the singular label for 1; for example, 3 gives "3 " followed
                    // by the plural label.
                    if (item.counter == 0) {
                        holder.subWikiCountView.setVisibility(View.GONE);
                        holder.dotView.setVisibility(View.GONE);
                    } else {
                        holder.subWikiCountView.setVisibility(View.VISIBLE);
                        holder.dotView.setVisibility(View.VISIBLE);
                        String sub = item.counter == 1 ? outer.activityRef.get().getString(StringResourceIds.subwiki) : outer.activityRef.get().getString(StringResourceIds.subwikis);
                        holder.subWikiCountView.setText(item.counter + " " + sub);
                    }
                }

                // The position is captured at bind time, so a later insert above the row shifts
                // which item opens until it is bound again.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outer.activityRef.get().onPostItemClick(v, position);
                    }
                });
            } else {
                // Footer: hide it at the end of the list, otherwise load the next page
                LinearLayoutManager layoutManager = (LinearLayoutManager) outer.recyclerView.getLayoutManager();
                // Footer row. When the list is empty it stays as bound.
                Log.d("last Visible item ", "" + (layoutManager.findLastVisibleItemPosition() + 1));
                Log.d("position ", "" + position);
                if (outer.posts.size() == 0) return;
                // All items fit on screen: the footer is hidden after a 200 ms delay, since the
                // adapter cannot be notified while it is binding. For example, 12 rows with the
                // last fully visible at index 11 gives 12 ≥ 12.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 >= outer.posts.size()) {
                    hasMore = false;
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 200);
                } else if (layoutManager.findLastVisibleItemPosition() + 1 == position && loadMoreListener != null) {
                    // Otherwise the next page is loaded when the footer sits right after the last
                    // visible row. For example, with 40 items the footer at position 40 triggers
                    // when index 39 is the last visible.
                    loadMoreListener.onLoadMore();
                }
            }
        }

        public void setLoadingState(boolean b) {
        }

        /**
         * Leaving selection mode drops all selections; every row is redrawn to show or hide its
         * checkbox.
         */
        public void setSelectionMode(boolean b) {
            selectionMode = b;

            if (!selectionMode)
                selectedPosts.clear();
            notifyDataSetChanged();
        }

        /**
         * One extra slot for the footer while hasMore is set.
         */
        @Override
        public int getItemCount() {
            if (hasMore)
                return outer.posts.size() + 1;
            else
                return outer.posts.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public void setHasMore(boolean b) {
            hasMore = b;
        }

        /**
         * Only the slot past the last item is a footer, so the footer exists only when
         * getItemCount adds that slot.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == outer.posts.size()) return 2;
            else return 1;
        }

        @Override
        public Filter getFilter() {
            if (filter == null)
                filter = new PostFilter();
            return filter;
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }


        /**
         * Reads the activity's posts list directly, so the index must be below posts.size(); the
         * footer position has no item.
         */
        public PostItem getItem(int position) {
            return outer.posts.get(position);
        }

        /**
         * Returns the live map; showProjectTasks clears it through this reference.
         */
        public HashMap<String, PostItem> getSelectedPosts() {
            return selectedPosts;
        }


        public void setSelectedIndex(int i) {
            highlightedIndex = i;
        }


        /**
         * Matches the query against the start of any word in the item name, ignoring case. For
         * example, "pro" matches "Team Projects" and "roj" does not.
         */
        public class PostFilter extends Filter {
            /**
             * Result count from the latest published filter; it is kept when a result has no
             * values.
             */
            int resultCount = 0;

            /**
             * Filter runs this off the main thread over the activity's posts list.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint == null ? "" : constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                ArrayList<PostItem> results = new ArrayList<>();
                // A blank query returns every item unchanged.
                if (!TextUtils.isEmpty(filterString.trim())) {
                    if (!outer.posts.isEmpty()) {
                        for (int i = 0; i < outer.posts.size(); i++) {
                            PostItem item = outer.posts.get(i);
                            // Names are split on single spaces, so a word after a double space is
                            // an empty string; an empty string matches only a blank query, which
                            // does not reach this loop.
                            String[] title = item.name.toLowerCase().split(" ");

                            for (String s : title) {
                                if (s.startsWith(filterString) || s.equalsIgnoreCase(filterString)) {
                                    results.add(item);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < outer.posts.size(); i++) {
                        results.add(outer.posts.get(i));
                    }
                }
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    outer.posts = (ArrayList<PostItem>) results.values;
                    resultCount = results.count;
                }


                // No matches shows the empty state with a blank text. Matches restore the
                // remembered empty message, and the footer is hidden in both cases.
                if (resultCount == 0) {
                    outer.openShareScreen("");
                    hasMore = false;
                } else {
                    outer.openShareScreen(outer.emptyMessage);
                }
                hasMore = false;
                notifyDataSetChanged();
            }

        }

        /**
         * Looks up a row's views once. Its constructor also sets the adapter's shared paddings, in
         * pixels for 10, 8 and 2 dp.
         */
        class PostViewHolder extends RecyclerView.ViewHolder {

            final RelativeLayout container;
            final TextView titleView, createdAtView;
            ImageView moreButton;
            final TextView subWikiCountView, dotView;
            TextAwesome folderIcon;
            CheckBox checkBox;

            /**
             * The menu button's click goes to the activity, which reads the position tag set in
             * onBindViewHolder.
             */
            public PostViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(ViewIds.post_title);
                createdAtView = itemView.findViewById(ViewIds.post_created_at);
                container = itemView.findViewById(ViewIds.post_container);
                moreButton = itemView.findViewById(ViewIds.more_action_wiki);
                subWikiCountView = itemView.findViewById(ViewIds.sub_wiki_count);
                dotView = itemView.findViewById(ViewIds.dot_txt);
                checkBox = itemView.findViewById(ViewIds.checkBox);
                folderIcon = itemView.findViewById(ViewIds.folder_img);
                moreButton.setOnClickListener(outer.activityRef.get());
                container.setBackgroundResource(R.drawable.custom_selector);
                headerPadding = EngageUiUtils.dpToPx(outer.activityRef.get(), 10f);
                smallPadding = EngageUiUtils.dpToPx(outer.activityRef.get(), 8f);
                itemPadding = EngageUiUtils.dpToPx(outer.activityRef.get(), 2f);
            }
        }

        /**
         * Footer row whose text is the "fetch older wikis" label, set when it is created.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            final TextView titleView;

            public FooterViewHolder(View view) {
                super(view);
                titleView = view.findViewById(ViewIds.old_feeds_id);
                titleView.setText(outer.getString(StringResourceIds.fetch_older_wikis));
            }
        }
    }

    /** A tap on the team page's title brings the post back to its top. */
    public void onTitleClick() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }
}
