/*
 * Provides the department version of a team list screen on top of BaseTeamActivity: it supplies
 * the department category id, the team type "DEP", the toolbar actions and a pager of department
 * list tabs. setupList builds a "my" tab and, outside restricted mode, an "all" tab, then picks
 * the starting tab from the activity's flags or the stored "dept_filter" preference, which every
 * page change rewrites before refreshing the list. The back key closes an open drawer or finishes
 * the screen, first opening the stored landing page unless departments are the landing page. View
 * lookups go through a lazily built id-to-view cache.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.NonSwipeableViewPager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

public final class DepartmentListViewKt extends BaseTeamActivity {
    /**
     * Maps view ids to views for findCachedView; it stays null until the first lookup creates it.
     */
    private HashMap viewCache2;

    @Override
    public String getSelectedCategoryId() {
        // Reads the same static field that saveSelectedCategoryId writes, so a saved id is seen
        // here at once within the process.
        String categoryId = EngageCache.selectedDepartmentCategoryID;
        Intrinsics.areEqual((Object) categoryId, "EngageCache.selectedDepartmentCategoryID");
        return categoryId;
    }

    @Override
    public String getTeamType() {
        return "DEP";
    }

    @Override
    public void setupViews() {
        // Each toolbar step fetches the manager again and null-checks it, so a missing manager
        // throws before any later action is added.
        HeaderBarManager headerBarManager = this.getToolbarManager();
        if (headerBarManager == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        headerBarManager.setHeaderTitle(AppSettings.departmentsPlural, (AppCompatActivity) this.getInstance().get());
        HeaderBarManager headerBarManager2 = this.getToolbarManager();
        if (headerBarManager2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Clearing first means a repeated setupViews call replaces the icons instead of stacking
        // duplicates.
        headerBarManager2.clearAllActions();
        HeaderBarManager headerBarManager3 = this.getToolbarManager();
        if (headerBarManager3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The activity returned by getInstance() is cast to OnClickListener and handles clicks for
        // every toolbar action.
        headerBarManager3.updateWhatsNewAction((View.OnClickListener) this.getInstance().get(), EngageCache.whatsNewItems, ConversationCache.counter);
        HeaderBarManager headerBarManager4 = this.getToolbarManager();
        if (headerBarManager4 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        headerBarManager4.addIconAction(R.drawable.feed_filter, StringResourceIds.far_fa_filter, (View.OnClickListener) this.getInstance().get());
        // The add icon appears only when all three hold: not restricted mode, the creation feature
        // flag is on, and the user is allowed to create departments.
        if (!Engage.restrictedMode && FeatureFlags.isDepartmentCreationEnabled && EngageUtils.canCreateDepartment((Context) this.getInstance().get())) {
            HeaderBarManager headerBarManager5 = this.getToolbarManager();
            if (headerBarManager5 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            headerBarManager5.addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, (View.OnClickListener) this.getInstance().get());
        }
    }

    @Override
    public void setupList() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        // Each call installs a fresh adapter, so tabs from an earlier call are not carried over.
        setAdapterPager(new TeamPagerAdapter(fragmentManager));
        Bundle bundle = new Bundle();
        Fragment fragment = new DepartmentListFragment2();
        // Both tabs get this same empty Bundle instance.
        fragment.setArguments(bundle);
        TeamPagerAdapter adapter = this.getAdapterPager();
        String myTabFormat = getString(StringResourceIds.str_my_per);
        Intrinsics.areEqual((Object) myTabFormat, "getString(R.string.str_my_per)");
        // Starts at 1 so that when getAllProjects() is true the pager opens on the second tab
        // without further checks.
        int selectedTab = 1;
        // The department label is the single format argument; with a format like "My %s" and a
        // label "Departments" the tab reads "My Departments".
        String title = String.format(myTabFormat, Arrays.copyOf(new Object[]{AppSettings.departmentsPluralLabel}, 1));
        Intrinsics.areEqual((Object) title, "java.lang.String.format(format, *args)");
        adapter.addFragment(fragment, title);
        if (!Engage.restrictedMode) {
            Fragment allFragment = new DepartmentListFragment();
            allFragment.setArguments(bundle);
            TeamPagerAdapter adapter2 = this.getAdapterPager();
            String allTabFormat = getString(StringResourceIds.str_all_post);
            Intrinsics.areEqual((Object) allTabFormat, "getString(R.string.str_all_post)");
            String title2 = String.format(allTabFormat, Arrays.copyOf(new Object[]{AppSettings.departmentsPluralLabel}, 1));
            Intrinsics.areEqual((Object) title2, "java.lang.String.format(format, *args)");
            adapter2.addFragment(allFragment, title2);
        } else {
            // In restricted mode there is only the one tab, so the tab strip is set to GONE.
            TabLayout tabLayout = (TabLayout) this.findCachedView(ViewIds.tabs);
            Intrinsics.checkExpressionValueIsNotNull(tabLayout, "tabs");
            tabLayout.setVisibility(8);
        }
        NonSwipeableViewPager viewpager = (NonSwipeableViewPager) this.findCachedView(ViewIds.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewpager, "viewpager");
        viewpager.setAdapter(this.getAdapterPager());
        ((NonSwipeableViewPager) this.findCachedView(ViewIds.viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Remember the selected tab as the department filter
                SharedPreferences preferences = DepartmentListViewKt.this.getPreferences();
                // A missing preferences object throws here, before the tab index is stored.
                if (preferences == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                SharedPreferences.Editor editor = preferences.edit();
                // The stored index is what setupList reads back on the next launch to reopen the
                // same tab.
                editor.putInt("dept_filter", position);
                editor.apply();
                EngageUtils.hideKeyboard((Activity) DepartmentListViewKt.this.getInstance().get());
                DepartmentListViewKt.this.updateListData(false);
            }
        });
        SharedPreferences preferences = this.getPreferences();
        if (preferences == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A value of -1 means no tab was ever stored; then the default is tab 0 when the user has
        // departments and tab 1 when myDepartments is empty.
        int defaultFilter = preferences.getInt("dept_filter", -1);
        if (defaultFilter == -1) {
            defaultFilter = TeamsCache.myDepartments.isEmpty() ? 1 : 0;
        }
        NonSwipeableViewPager viewpager2 = (NonSwipeableViewPager) this.findCachedView(ViewIds.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewpager2, "viewpager");
        // Order of precedence: getAllProjects() forces tab 1, getMyProjects() forces tab 0,
        // otherwise the last tab the user picked, falling back to defaultFilter.
        if (!this.getAllProjects()) {
            if (this.getMyProjects()) {
                selectedTab = 0;
            } else {
                SharedPreferences preferences2 = this.getPreferences();
                if (preferences2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Reads the same key as above, so defaultFilter only takes effect when nothing is
                // stored; a stored 0 opens the "my" tab even if the user now has no departments.
                selectedTab = preferences2.getInt("dept_filter", defaultFilter);
            }
        }
        // Runs after the adapter and the page listener are in place, so a tab change made here
        // goes through the same listener as a user swipe.
        viewpager2.setCurrentItem(selectedTab);
    }

    @Override
    public void saveSelectedCategoryId(String categoryId) {
        EngageCache.selectedDepartmentCategoryID = categoryId;
        // commit() writes synchronously, so the stored id is on disk before this returns; the
        // static EngageCache field is updated first for in-memory readers.
        SharedPreferences.Editor editor = this.getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).edit();
        // Written to the private pulse settings file under its own key, separate from the
        // per-activity preferences used for the tab filter.
        editor.putString("selected_department_category_id", categoryId);
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkParameterIsNotNull(keyEvent, "event");
        // The back key is always consumed here (true is returned), so the superclass never sees
        // it.
        if (keyCode == 4) {
            MenuDrawer menuDrawer = this.drawer;
            Intrinsics.checkExpressionValueIsNotNull(menuDrawer, "mMenuDrawer");
            int drawerState = menuDrawer.getDrawerState();
            // 8 and 4 mean the drawer is open or opening
            if (drawerState != 8 && drawerState != 4) {
                // The comparison ignores case; if this screen is not the landing page, the stored
                // landing index (default AppConstants.typeTwo) is selected in the drawer and
                // opened before this activity finishes.
                if (!kotlin.text.StringsKt.equals(this.getLandingPage(), "DEPARTMENT", true)) {
                    SharedPreferences preferences = this.getPreferences();
                    if (preferences == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    int landingIndex = preferences.getInt("landing_page_index", AppConstants.typeTwo);
                    MenuDrawer.setSelectedIndex(landingIndex);
                    EngageUtils.openLandingPage((Context) this.getInstance().get(), landingIndex);
                    // Set before finish() so the base class can tell the exit went to another
                    // page.
                    this.isExternalLaunch = true;
                }
                this.finish();
            } else {
                this.drawer.closeMenu();
            }
            return true;
        }
        // A home key press exits the app only when the menu is not persistent, and the key still
        // goes on to the superclass afterwards.
        if (keyCode == 3 && !this.isPersistentMenu()) {
            this.exitApp2();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(id));
        // A null result is also stored, and a later get() returns null again, so ids that failed
        // to resolve are looked up anew on each call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache2.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
