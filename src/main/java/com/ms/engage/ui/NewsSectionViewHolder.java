/*
 * Renders the company page's news section: a title, a tappable area that opens CompanyNewsScreen,
 * and a horizontal pager of news slides. bind writes the feed item's title into the global
 * AppSettings.companyNewsLabel, shows it, then builds the pager from FeedCache.sentItems. The
 * pager shows at most the first four items, each as a NewsSliderFragment, and pages are slightly
 * narrower than the pager unless there is only one.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.ui.video.BaseAttachmentHolder;

public class NewsSectionViewHolder extends BaseAttachmentHolder{
    private TextView titleView;
    private ViewPager pager;
    private CompanyInfoActivity companyActivity;
    private RelativeLayout newsLayout;
    private TextView viewAllView;
    /**
     * Layout used for this row.
     */
    static int layoutRes = R.layout.company_page_news_item;

    NewsSectionViewHolder(View itemView, CompanyInfoActivity companyActivity) {
        super(itemView);
        this.companyActivity = companyActivity;
        titleView = itemView.findViewById(R.id.title);
        pager = (ViewPager) itemView.findViewById(R.id.pager);
        newsLayout = (RelativeLayout) itemView.findViewById(R.id.news_layout);
        viewAllView = (TextView) itemView.findViewById(R.id.view_all);
    }

    private void setupPager() {
        // The pager is hidden entirely when there are no cached items.
        if (FeedCache.sentItems.size() > 0) {
            pager.setAdapter(new NewsSectionViewHolder.NewsPagerAdapter(companyActivity.getSupportFragmentManager()));
            pager.setClipToPadding(false);
            // Pages sit 20 px apart; clipToPadding off lets neighbouring pages show in the
            // padding.
            pager.setPageMargin(20);
            pager.setVisibility(View.VISIBLE);
        } else {
            pager.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(BaseAttachmentHolder holder, Object item, int pos) {
        FeedItem feedItem = (FeedItem) item;
        // Written on bind and again on click, so the label matches the section that was tapped.
        AppSettings.companyNewsLabel = feedItem.title;
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsIntent = new Intent(companyActivity, CompanyNewsScreen.class);
                AppSettings.companyNewsLabel = feedItem.title;
                newsIntent.putExtra("id", feedItem.itemId);
                // ensureActivityRef runs before the news screen starts with request code 10100.
                companyActivity.ensureActivityRef();
                companyActivity.startActivityForResult(newsIntent, 10100);
            }
        });
        titleView.setText(AppSettings.companyNewsLabel);
        setupPager();
    }

    class NewsPagerAdapter extends FragmentStatePagerAdapter {
        private NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Capped at four pages, so 7 cached items give 4 pages.
            if (FeedCache.sentItems.size() <= 4) {
                return FeedCache.sentItems.size();
            } else {
                return 4;
            }
        }

        @Override
        public Fragment getItem(int index) {
            // Each page gets its index, the activity field inherited from the base holder, the
            // company activity and the news layout.
            return new NewsSliderFragment(index, activity, companyActivity, newsLayout);
        }

        @Override
        public float getPageWidth(int position) {
            // A single item fills the pager; otherwise each page takes 94% of the width so the
            // next one peeks in.
            if (FeedCache.sentItems.size() == 1) {
                return 1f;
            }
            return 0.94f;
        }

    }
}
