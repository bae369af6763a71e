package com.ms.engage.ui.feed;

/**
 * The third tab of the home feed (BaseFeedListActivity), shown as "tab3: secondary feeds". FeedsListFragment tells the tabs
 * apart by these classes, e.g. to refresh the host when the tab's list runs empty.
 */
public class ThirdFeedTabFragment extends FeedTab3Fragment {
}
