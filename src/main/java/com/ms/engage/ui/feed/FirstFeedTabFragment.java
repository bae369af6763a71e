package com.ms.engage.ui.feed;

/**
 * The first tab of the home feed (BaseFeedListActivity), shown as "tab1: primary feeds, What's New or All". FeedsListFragment tells the tabs
 * apart by these classes, e.g. to refresh the host when the tab's list runs empty.
 */
public class FirstFeedTabFragment extends FeedTab1Fragment {
}
