package com.ms.engage.ui.feed;

/**
 * The fourth tab of the home feed (BaseFeedListActivity), shown as "tab4: unread feeds". FeedsListFragment tells the tabs
 * apart by these classes, e.g. to refresh the host when the tab's list runs empty.
 */
public class FourthFeedTabFragment extends FeedListFragment {
}
