package com.ms.engage.ui;

/**
 * A screen that switches between sibling screens from its side navigation: which is the index
 * of the entry chosen (for the company screens, 0 is the news and 1 the pages).
 */
public interface SideNavigationListener {

    void onSideNavigation(int which);
}
