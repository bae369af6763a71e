/*
 * Builds the groups screen as a tabbed pager, with a "my" tab always and an "all" tab unless
 * access is restricted, and sets up the toolbar title, badge counts and action icons. The selected
 * tab is saved to preferences under "group_filter" and read back to pick the starting tab, but
 * project flags override it. The back key either closes the drawer or leaves for the configured
 * landing page. View lookups go through a per-activity map, so repeated findViewById calls are
 * avoided.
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
import android.view.KeyEvent;
import android.view.View;

import com.ms.engage.Engage;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.R;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NonSwipeableViewPager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.HeaderBarManager;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.HashMap;

public final class GroupListViewKt extends BaseTeamActivity {

    /**
     * Maps a view id to the View found for it; it is created on the first findCachedView call.
     */
    private HashMap viewCache;

    @Override
    public String getSelectedCategoryId() {
        // Returns the in-memory category id, which saveSelectedCategoryId also writes to preferences.
        // It may be null if nothing was set.
        String str = EngageCache.selectedGroupCategoryID;
        return str;
    }

    @Override
    public String getTeamType() {
        return "GRP";
    }

    @Override
    public void setupList() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The adapter must exist before fragments are added to it and before it is set on the
        // pager below.
        setAdapterPager(new TeamPagerAdapter(supportFragmentManager));
        // One empty Bundle is shared as the arguments of both fragments.
        Bundle bundle = new Bundle();
        Fragment groupListFragment = new GroupListFragment();
        groupListFragment.setArguments(bundle);
        TeamPagerAdapter adapterPager = getAdapterPager();
        String string = getString(com.ms.engage.StringResourceIds.str_my_per);
        // Inserts the plural groups label into the string template; the copied array is just the
        // one-element varargs list.
        String format = String.format(string, Arrays.copyOf(new Object[]{AppSettings.groupsPlural}, 1));
        adapterPager.addFragment(groupListFragment, format);
        // With restricted access only the first tab exists, so the tab strip is hidden instead of
        // showing a single tab.
        if (!Engage.restrictedAccess) {
            Fragment groupsFragment = new GroupsFragment();
            groupsFragment.setArguments(bundle);
            TeamPagerAdapter adapterPager2 = getAdapterPager();
            String string2 = getString(com.ms.engage.StringResourceIds.str_all_post);
            String format2 = String.format(string2, Arrays.copyOf(new Object[]{AppSettings.groupsPlural}, 1));
            adapterPager2.addFragment(groupsFragment, format2);
        } else {
            TabLayout tabLayout = (TabLayout) findCachedView(com.ms.engage.ViewIds.tabs);
            tabLayout.setVisibility(View.GONE);
        }
        NonSwipeableViewPager nonSwipeableViewPager = (NonSwipeableViewPager) findCachedView(com.ms.engage.ViewIds.viewpager);
        nonSwipeableViewPager.setAdapter(getAdapterPager());
        ((NonSwipeableViewPager) findCachedView(com.ms.engage.ViewIds.viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Remember the selected tab as the group filter
                SharedPreferences.Editor editor = GroupListViewKt.this.getPreferences().edit();
                editor.putInt("group_filter", position);
                // apply writes the preference in the background, so the tab switch is not held up
                // by disk access.
                editor.apply();
                EngageUtils.hideKeyboard((Activity) GroupListViewKt.this.getInstance().get());
                // Reloads the list for the newly selected tab after the keyboard is dismissed.
                GroupListViewKt.this.updateListData(false);
            }
        });
        // A value of -1 means no filter has ever been saved.
        int i = getPreferences().getInt("group_filter", -1);
        if (i == -1) {
            // No saved filter: open the second tab when the user has no groups of their own
            i = TeamsCache.myGroups.isEmpty() ? 1 : 0;
        }
        NonSwipeableViewPager nonSwipeableViewPager2 = (NonSwipeableViewPager) findCachedView(com.ms.engage.ViewIds.viewpager);
        // Project flags win over any saved tab: "all projects" forces tab 1 and "my projects"
        // forces tab 0. Otherwise the preference is read again with the fallback as its default,
        // so a saved value still wins. For example, with nothing saved and no own groups, i is 1
        // and getInt returns that 1.
        if (getAllProjects()) {
            i = 1;
        } else if (getMyProjects()) {
            i = 0;
        } else {
            i = getPreferences().getInt("group_filter", i);
        }
        nonSwipeableViewPager2.setCurrentItem(i);
    }

    @Override
    public void setupViews() {
        HeaderBarManager actionBarManager = getToolbarManager();
        // The activity itself is the context for the title and the click listener for the badges
        // and icons below.
        actionBarManager.setHeaderTitle(AppSettings.groupsTitle, (android.support.v7.app.AppCompatActivity) getInstance().get());
        HeaderBarManager actionBarManager2 = getToolbarManager();
        actionBarManager2.showDrawerToggle();
        HeaderBarManager actionBarManager3 = getToolbarManager();
        actionBarManager3.setBadgeCounts((View.OnClickListener) getInstance().get(), EngageCache.notificationCount, ConversationCache.unreadCount);
        // The filter icon, and the add icon when group creation is enabled, appear only without
        // restricted access.
        if (!Engage.restrictedAccess) {
            HeaderBarManager actionBarManager4 = getToolbarManager();
            actionBarManager4.addActionIcon(com.ms.engage.R.drawable.feed_filter, com.ms.engage.StringResourceIds.far_fa_filter, (View.OnClickListener) getInstance().get());
            if (FeatureFlags.allowGroupCreation) {
                HeaderBarManager actionBarManager5 = getToolbarManager();
                actionBarManager5.addActionIcon(com.ms.engage.R.drawable.action_add, com.ms.engage.StringResourceIds.far_fa_plus_circle, (View.OnClickListener) getInstance().get());
            }
        }
    }

    @Override
    public void saveSelectedCategoryId(String str) {
        EngageCache.selectedGroupCategoryID = str;
        // Besides the in-memory cache, the id is stored in the settings preferences file; commit
        // writes synchronously before returning, unlike the apply used for the tab filter.
        SharedPreferences.Editor edit = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0).edit();
        edit.putString("selected_group_category_id", str);
        edit.commit();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key, and it is always consumed here by returning true.
        if (i == 4) {
            int drawerState = this.drawer.getDrawerState();
            // In either of these drawer states, back only closes the drawer and the activity stays
            // open.
            if (drawerState == 8 || drawerState == 4) {
                this.drawer.closeMenu();
            } else {
                // The comparison ignores case. If groups is not the landing page, the stored
                // landing page index (default AppConstants.typeTwo) is selected in the drawer and
                // opened before this screen finishes.
                if (!StringsKt.equals(getLandingPage(), "GROUP", true)) {
                    int landingPageIndex = getPreferences().getInt("landing_page_index", AppConstants.typeTwo);
                    MenuDrawer.setSelectedIndex(landingPageIndex);
                    EngageUtils.openLandingPage((Context) getInstance().get(), landingPageIndex);
                    isExternalLaunch = true;
                }
                finish();
            }
            return true;
        }
        // Key code 3 is home. Without a persistent menu it calls exitApp2, then still passes the
        // event to the base class.
        if (i == 3 && !isPersistentMenu()) {
            exitApp2();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup is stored too, but because get returns null it is looked up again on the
        // next call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
