/*
 * Sets up the project list screen on top of BaseTeamActivity, with a pager of project tabs, a
 * toolbar and back-key handling. setupList fills the pager with a "my projects" tab and, unless
 * all posts are hidden, an "all projects" tab. It saves the chosen tab under "project_filter"
 * whenever a page is selected, and picks the starting tab. setupViews titles the toolbar and adds
 * its actions. The selected category id is kept both in EngageCache and in the settings
 * preferences, and views are found through a per-activity cache keyed by id.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.NonSwipeableViewPager;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Project List Screen
 */
public final class ProjectListViewKt extends BaseTeamActivity {
	
    /**
     * Lazily created map from view id to View, filled by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public String  getSelectedCategoryId(){
        String category = EngageCache.selectedProjectCategoryId;
        return category;
    }

    @Override
    public String  getTeamType(){
        return "PRJ";
    }


    @Override
    public void setupList(){
        // The new adapter is installed first, so the getAdapterPager calls below return it and the
        // tabs are added to it.
        setAdapterPager(new TeamPagerAdapter(getSupportFragmentManager()));
        // One empty Bundle is shared as the arguments of both fragments.
        Bundle bundle=new Bundle();
        Fragment myProjectsFragment = new ProjectsFragment();
        myProjectsFragment.setArguments(bundle);

        TeamPagerAdapter teamPagerAdapter= this.getAdapterPager() ;
        String format = getString(StringResourceIds.str_my_per);
        Object[] objArr = new Object[]{AppSettings.projectsPlural};
        // The plural project label fills the placeholder in the "my" string; copyOf passes a copy
        // of the one-element argument array.
        String myProjectsTitle = String.format(format, Arrays.copyOf(objArr, objArr.length));
        teamPagerAdapter.addFragment(myProjectsFragment, myProjectsTitle);
        

		// With all posts hidden only the "my projects" tab exists, so the tab strip is hidden
		// instead.
		if (!Engage.hideAllPosts) {
			Fragment allProjectFragment = new ProjectListFragment2();
			allProjectFragment.setArguments(bundle);
			TeamPagerAdapter teamPagerAdapter2 = this.getAdapterPager() ;
			format = getString(StringResourceIds.str_all_post);
			Object[] objArr2 = new Object[]{AppSettings.projectsPlural};
			String allProjectsTitle = String.format(format, Arrays.copyOf(objArr2, objArr2.length));
			teamPagerAdapter2.addFragment(allProjectFragment, allProjectsTitle);
		} else {
			TabLayout tabLayout = (TabLayout) findCachedView(ViewIds.tabs);
			tabLayout.setVisibility(View.GONE);
		}
        NonSwipeableViewPager viewpager = (NonSwipeableViewPager) findCachedView(ViewIds.viewpager);
        // The adapter is attached after the tabs are added, so the pager sees every page.
        viewpager.setAdapter(this.getAdapterPager());
        ((NonSwipeableViewPager)findCachedView(ViewIds.viewpager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
        	
        	@Override
        	 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                SharedPreferences preferences = ProjectListViewKt.this
                        .getPreferences();
                SharedPreferences.Editor edit = preferences
                        .edit();
                // The position is persisted for the next setupList to restore; apply writes it
                // asynchronously, then the keyboard is hidden and the list data refreshed.
                edit.putInt("project_filter", position);
                edit.apply();
                EngageUtils.hideKeyboard((Activity) getInstance().get());
                updateListData(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }


        });



        SharedPreferences preferences = this
                .getPreferences();
        // A result of -1 means no tab position was ever saved.
        int index = preferences.getInt("project_filter", -1);

        // no saved filter: second tab when there are no teams, else the first
        if (index == -1) {
            if (TeamsCache.teams.isEmpty()){
                index = 1;
            } else {
                index = 0;
            }
        }

        ViewPager viewpagerNonSwipe = (NonSwipeableViewPager) findCachedView(ViewIds.viewpager);

        int pagerIndex;

        // The getAllProjects and getMyProjects flags override the saved index, checked in that
        // order; index is used only when both are false. For example, a saved 0 with
        // getAllProjects true still opens tab 1.
        if(getAllProjects())
            pagerIndex=1;
        else if(getMyProjects())
            pagerIndex=0;
        else
            pagerIndex=index;
        viewpagerNonSwipe.setCurrentItem(pagerIndex);
    }


	@Override
	public void setupViews(){

        getToolbarManager().setTitleWithClick(AppSettings.projectSingularLabel, (AppCompatActivity) getInstance().get());

        // Actions are cleared before the what's-new and icon actions are added, so repeated calls
        // do not stack duplicates.
        getToolbarManager().clearAllActions();

        getToolbarManager().
                updateWhatsNewAction((View.OnClickListener) getInstance().get(), EngageCache.whatsNewIcon, ConversationCache.counter);

		if (!Engage.hideAllPosts) {
			getToolbarManager().
					addIconAction(R.drawable.feed_filter, StringResourceIds.far_fa_filter, (View.OnClickListener) getInstance().get());

			// The add action appears only when posts are not hidden and the feature flag is on.
			if(FeatureFlags.addActionEnabled){
				getToolbarManager().
						addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, (View.OnClickListener) getInstance().get());
			}
		}

	}

    @Override
    public void saveSelectedCategoryId(String s){
        EngageCache.selectedProjectCategoryId=s;
        // The id goes to the settings preferences file as well as the in-memory cache; commit
        // writes synchronously.
        SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulseSettingsPrefsName,
                Context.MODE_PRIVATE).edit();
        editor.putString("selected_project_category_id", s);
        editor.commit();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key.
        if (keyCode == 4) {
            int state = this.drawer.getDrawerState();
            // drawer states 8 and 4: close the drawer instead of leaving
            if ((state == 8) || (state == 4)) {
                this.drawer.closeMenu();
            } else {
                // When the landing page is not PROJECT, the saved landing-page index (default
                // AppConstants.typeTwo) is selected in the menu drawer and passed to notifyContext
                // before finishing; otherwise the screen just finishes.
                if (!"PROJECT".equalsIgnoreCase(getLandingPage())) {
                    SharedPreferences preferences = this
                            .getPreferences();
                    int landingPage = preferences.getInt("landing_page_index", AppConstants.typeTwo);
                    MenuDrawer.setSelectedIndex(landingPage);
                    EngageUtils.notifyContext((Context) getInstance().get(), landingPage);
                    this.exitRequested = true;
                }
                finish();
            }
            // Back is consumed in both cases, whether the drawer closes or the screen finishes.
            return true;
        }
        // Key code 3 is the home key; exitApp2 runs only when the menu is not persistent, and the
        // key still reaches the superclass.
        if ((keyCode == 3) && (!isPersistentMenu())) {
            exitApp2();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("", "onNewIntent " + intent);
    }

	@Override
	public View findCachedView(int id) {
		if (viewCache == null)
			viewCache = new HashMap();
		View view = (View) viewCache.get(id);
		// A view missing from the layout is stored as null and looked up again on every call.
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;

	}

}
