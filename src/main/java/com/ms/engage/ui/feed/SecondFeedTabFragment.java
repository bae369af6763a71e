package com.ms.engage.ui.feed;

/**
 * The second tab of the home feed (BaseFeedListActivity), shown as "tab2: mentions". FeedsListFragment tells the tabs
 * apart by these classes, e.g. to refresh the host when the tab's list runs empty.
 */
public class SecondFeedTabFragment extends MentionFeedFragment {
}
