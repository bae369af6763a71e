package com.ms.engage.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;
import android.support.v4.content.ContextCompat;

public class ListMemberReactionListView extends ActivityBase implements ViewPager.OnPageChangeListener, SizeChangeListener {

    private WeakReference<ListMemberReactionListView> activityRef;
    private HeaderBarManager toolbarHelper;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index of the tab to open first, 0 to 5 in the order Like, SuperLike, Haha, Yay, Wow, Sad. It
     * stays 0 for an unmatched reaction name.
     */
    private int selectedPos = 0;
    private FrameLayout ideaFragmentContainer;
    private FeedItem feed;
    private ReactionPagerAdapter pagerAdapter;

    private void restoreRecentModels() {
        String selectedReaction = getIntent().getStringExtra("inital_reaction_type");

        // Maps the reaction name to a tab index, so "Wow" gives 4. The page change that follows is
        // animated.
        switch (selectedReaction) {
            case "Like": {
                selectedPos = 0;
                break;
            }
            case "SuperLike": {
                selectedPos = 1;
                break;
            }
            case "Haha": {
                selectedPos = 2;
                break;
            }
            case "Yay": {
                selectedPos = 3;
                break;
            }
            case "Wow": {
                selectedPos = 4;
                break;
            }
            case "Sad": {
                selectedPos = 5;
                break;
            }
        }
        viewPager.setCurrentItem(selectedPos, true);
    }

    private void addDataToDb() {
        // Count i labels tab i, so the list must be in tab order. With no list, all six tabs show
        // a count of 0.
        ArrayList<String> reactionCount = getIntent().getStringArrayListExtra("reactionCount");

        if (reactionCount != null) {
            for (int i = 0; i < reactionCount.size(); i++) {
                tabLayout.getTabAt(i).setCustomView(createTabView(i, reactionCount.get(i)));
            }
        } else {
            // Six fixed tabs exist because the adapter reports six pages and setupWithViewPager
            // has already created them.
            tabLayout.getTabAt(0).setCustomView(createTabView(0, "0"));
            tabLayout.getTabAt(1).setCustomView(createTabView(1, "0"));
            tabLayout.getTabAt(2).setCustomView(createTabView(2, "0"));
            tabLayout.getTabAt(3).setCustomView(createTabView(3, "0"));
            tabLayout.getTabAt(4).setCustomView(createTabView(4, "0"));
            tabLayout.getTabAt(5).setCustomView(createTabView(5, "0"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_member_reaction_list_view);
        activityRef = new WeakReference<>(this);
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_reactions), activityRef.get(), true);
        // The toolbar's navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(v -> {
            isActivityPerformed = true;
            finish();
        });


        tabLayout = findViewById(ViewIds.reaction_tabs);
        viewPager = findViewById(ViewIds.reaction_pager);
        pagerAdapter = new ReactionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter page, so the tabs exist before
        // addDataToDb sets their custom views. getPageTitle returns empty text, leaving the custom
        // view as the only label.
        tabLayout.setupWithViewPager(viewPager);
        // Selected and reselected tabs get black bold titles, and unselected ones grey normal
        // titles. Tabs without a custom view are left unchanged.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(ViewIds.title_tab)).setTextColor(ContextCompat.getColor(activityRef.get(), ColorResources.black));
                    ((TextView) tab.getCustomView().findViewById(ViewIds.title_tab)).setTypeface(null, Typeface.BOLD);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(ViewIds.title_tab)).setTextColor(ContextCompat.getColor(activityRef.get(), ColorResources.grey));
                    ((TextView) tab.getCustomView().findViewById(ViewIds.title_tab)).setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(ViewIds.title_tab)).setTextColor(ContextCompat.getColor(activityRef.get(), ColorResources.black));
                    ((TextView) tab.getCustomView().findViewById(ViewIds.title_tab)).setTypeface(null, Typeface.BOLD);
                }
            }
        });

        // Custom views are attached before restoreRecentModels changes the page, so the selection
        // listener has a title view to style.
        addDataToDb();
        restoreRecentModels();

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(12);

        // Looks up the feed in FeedCache by the feedId extra. When it is not cached, the tabbed
        // view stays under the default reactions title.
        feed = FeedCache.getInstance().findItem(getIntent().getExtras().getString("feedId"));
        String commentId = getIntent().getExtras().getString("commentId");
        if (feed != null) {
            if (feed.kindCode != null && (feed.kindCode.equalsIgnoreCase("I") || feed.kindCode.equalsIgnoreCase("S")) && commentId == null) {
                toolbarHelper.setHtmlTitle(getString(StringResourceIds.ppl_who_u_vote), activityRef.get(), true);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                ideaFragmentContainer = findViewById(ViewIds.ideaFragmentContainer);
                ideaFragmentContainer.setVisibility(View.VISIBLE);
                // The single fragment gets the same arguments as the first page: all extras, the
                // liked list type and position 0.
                android.support.v4.app.Fragment fragment = new ReactionListFragment();
                Bundle data = new Bundle();
                data.putAll(getIntent().getExtras());
                data.putString("reaction_type_fragment", "liked_list");
                data.putInt("fragment_pos", 0);
                fragment.setArguments(data);
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(ViewIds.ideaFragmentContainer, fragment, "ideaFragment");
                transaction.commit();
            } else {
                toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_reactions), activityRef.get(), true);
            }
        }
        // Posted so it runs after the pager has attached its pages. Before that, fragmentAt finds
        // nothing and the refresh would be skipped.
        viewPager.post(() -> onPageSelected(selectedPos));
    }


    /**
     * Builds a tab view with the icon and label for tabPos. For example, tabPos 1 with count "3"
     * gives the super like icon and "Super Like(3)". Positions outside 0 to 5 keep the layout's
     * defaults.
     */
    private View createTabView(final int tabPos, String count) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_reaction, null);
        ImageView icon = view.findViewById(ViewIds.custom_tab_icon);
        TextView title = view.findViewById(ViewIds.title_tab);
        switch (tabPos) {
            case 0: {
                icon.setImageResource(R.drawable.like_on);
                title.setText("Like(" + count + ")");
                break;
            }
            case 1: {
                icon.setImageResource(R.drawable.superlike_on);
                title.setText("Super Like(" + count + ")");
                break;
            }
            case 2: {
                icon.setImageResource(R.drawable.haha_on);
                title.setText("Haha(" + count + ")");
                break;
            }
            case 3: {
                icon.setImageResource(R.drawable.yay_on);
                title.setText("Yay(" + count + ")");
                break;
            }
            case 4: {
                icon.setImageResource(R.drawable.wow_on);
                title.setText("Wow(" + count + ")");
                break;
            }
            case 5: {
                icon.setImageResource(R.drawable.sad_on);
                title.setText("Sad(" + count + ")");
                break;
            }
        }
        return view;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityPerformed = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Nothing to do
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        //Nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        // The page is looked up through the fragment manager, not created, so a page that is not
        // yet attached is skipped. Any attached page must implement TabRefreshable or the cast
        // throws.
        TabRefreshable fragment = (TabRefreshable) pagerAdapter.fragmentAt(viewPager, position);
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public Response2 intercept(Request2 chain) {
        return super.intercept(chain);
    }

    @Override
    public void onSizeChanged(int pos, int count) {

        // Rewrites the label of tab pos with the new count, using the same label texts as
        // createTabView. For example, pos 2 with count 7 gives "Haha(7)".
        View tabView = tabLayout.getTabAt(pos).getCustomView();
        TextView title = tabView.findViewById(ViewIds.title_tab);
        switch (pos) {
            case 0: {
                title.setText("Like(" + count + ")");
                break;
            }
            case 1: {
                title.setText("Super Like(" + count + ")");
                break;
            }
            case 2: {
                title.setText("Haha(" + count + ")");
                break;
            }
            case 3: {
                title.setText("Yay(" + count + ")");
                break;
            }
            case 4: {
                title.setText("Wow(" + count + ")");
                break;
            }
            case 5: {
                title.setText("Sad(" + count + ")");
                break;
            }
        }
        // setText does not restyle the title, so the selected tab's title is set to black bold
        // again here.
        if (tabLayout.getSelectedTabPosition() == pos) {
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(ContextCompat.getColor(activityRef.get(), ColorResources.black));
        }
    }

    public class ReactionPagerAdapter extends FragmentPagerAdapter {
        public ReactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Six pages, matching the six reaction tabs and the positions 0 to 5 used by
            // createTabView and onSizeChanged.
            return 6;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int pos) {
            // Each page copies every launch extra, with its reaction_type_fragment and its tab's
            // position as fragment_pos (the tab whose count its list sets).
            Bundle extras = getIntent().getExtras();
            android.support.v4.app.Fragment fragment = null;
            Bundle data;
            switch (pos) {
                case 0: {
                    fragment = new ReactionListFragment();
                    data = new Bundle();
                    data.putAll(extras);
                    data.putString("reaction_type_fragment", "liked_list");
                    data.putInt("fragment_pos", 0);
                    fragment.setArguments(data);
                    break;
                }
                case 1: {
                    fragment = new ReactionListFragment();
                    data = new Bundle();
                    data.putAll(extras);
                    data.putString("reaction_type_fragment", "superlike_list");
                    data.putInt("fragment_pos", pos);
                    fragment.setArguments(data);
                    break;
                }
                case 2: {
                    fragment = new ReactionListFragment();
                    data = new Bundle();
                    data.putAll(extras);
                    data.putString("reaction_type_fragment", "haha_list");
                    data.putInt("fragment_pos", pos);
                    fragment.setArguments(data);
                    break;
                }
                case 3: {
                    fragment = new ReactionListFragment();
                    data = new Bundle();
                    data.putAll(extras);
                    data.putString("reaction_type_fragment", "yay_list");
                    data.putInt("fragment_pos", pos);
                    fragment.setArguments(data);
                    break;
                }
                case 4: {
                    fragment = new ReactionListFragment();
                    data = new Bundle();
                    data.putAll(extras);
                    data.putString("reaction_type_fragment", "wow_list");
                    data.putInt("fragment_pos", pos);
                    fragment.setArguments(data);
                    break;
                }
                case 5: {
                    fragment = new ReactionListFragment();
                    data = new Bundle();
                    data.putAll(extras);
                    data.putString("reaction_type_fragment", "sad_list");
                    data.putInt("fragment_pos", pos);
                    fragment.setArguments(data);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        private String tabTag(int viewId, int where) {
            // Builds the tag FragmentPagerAdapter gives a page when the item id is the position,
            // which is the default here. fragmentAt uses it to find an attached page.
            return "android:switcher:" + viewId + ":" + where;
        }

        public android.support.v4.app.Fragment fragmentAt(ViewPager pager, int position) {
            String tag = tabTag(pager.getId(), position);
            return getSupportFragmentManager().findFragmentByTag(tag);
        }

    }

    /**
     * Implemented by the pages that onPageSelected refreshes when they become the visible page.
     */
    public interface TabRefreshable {
        void refresh();
    }
}
