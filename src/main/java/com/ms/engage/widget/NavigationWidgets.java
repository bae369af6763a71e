/*
 * Groups the app's side-navigation pieces as nested static types in a holder class with no
 * instances: a Position enum naming drawer sides, a ColorDrawable subclass, and MenuDrawer, a
 * DrawerLayout subclass. MenuDrawer builds two FrameLayouts itself, one for the screen content and
 * one for the menu. It turns DrawerLayout's opened, closed, dragging and settling callbacks into
 * its own state codes and passes each change to at most one listener. Screens call attach() first
 * and then fill the two containers through setContentView and setMenuView.
 */
package com.ms.engage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The side navigation of the app: the sliding menu drawer, the side it opens from and the
 * see-through background of popups. The drawer names used around the app (drawer.MenuDrawer,
 * menudrawer.MenuDrawer, NavigationDrawer, SideMenuDrawer, SideNavigationDrawer, SideNavigation)
 * all denote NavigationWidgets.MenuDrawer.
 */
public final class NavigationWidgets {

    /**
     * Private so the holder is never instantiated; only its nested types are used.
     */
    private NavigationWidgets() {
    }

    /** The side of the screen a drawer opens from. */
    public enum Position {
        /**
         * gravityOf maps only RIGHT, END and START to their own gravities; LEFT, TOP and BOTTOM
         * all open from the left.
         */
        LEFT, RIGHT, START, END, TOP, BOTTOM
    }

    /** A fully transparent background for popup windows and see-through activities. */
    public static class TransparentDrawable extends ColorDrawable {

        /**
         * The no-argument form is transparent; the other accepts any colour.
         */
        public TransparentDrawable() {
            super(Color.TRANSPARENT);
        }

        public TransparentDrawable(int color) {
            super(color);
        }
    }

    /**
     * A menu that slides over the screen's content from one side. attach() makes it the
     * activity's content view; the screen then sets its own content and the menu view. Its
     * states are STATE_CLOSED (0), STATE_CLOSING (1), STATE_DRAGGING (2), STATE_OPENING (4) and
     * STATE_OPEN (8); the index of the selected menu row is kept for the whole app.
     */
    public static class MenuDrawer extends DrawerLayout {

        /**
         * These codes, not DrawerLayout's own STATE_ constants, are what the listener receives and
         * what getDrawerState returns.
         */
        public static final int STATE_CLOSED = 0;
        public static final int STATE_CLOSING = 1;
        public static final int STATE_DRAGGING = 2;
        public static final int STATE_OPENING = 4;
        public static final int STATE_OPEN = 8;

        /**
         * setTouchMode tells apart only TOUCH_MODE_NONE; BEZEL and FULLSCREEN both unlock the
         * drawer.
         */
        public static final int TOUCH_MODE_NONE = 0;
        public static final int TOUCH_MODE_BEZEL = 1;
        public static final int TOUCH_MODE_FULLSCREEN = 2;

        public static final int MENU_DRAG_CONTENT = 0;
        public static final int MENU_DRAG_WINDOW = 1;

        public interface OnDrawerStateChangeListener {
            void onDrawerStateChange(int oldState, int newState);
        }

        /**
         * Static, so every MenuDrawer instance reads and writes the same index; -1 until a row is
         * set.
         */
        private static int selectedIndex = -1;

        private final FrameLayout contentContainer;
        private final FrameLayout menuContainer;
        private View menuView;
        /**
         * Starts at STATE_CLOSED because the menu container starts closed.
         */
        private int drawerState = STATE_CLOSED;
        private OnDrawerStateChangeListener stateListener;

        public static int getSelectedIndex() {
            return selectedIndex;
        }

        public static void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        /** Creates a drawer opening from position and makes it the activity's content view. */
        public static MenuDrawer attach(Activity activity, int dragMode, Position position) {
            // Replaces whatever content view the activity had; the screen's own layout then goes
            // in through the drawer's setContentView.
            MenuDrawer drawer = new MenuDrawer(activity, position);
            activity.setContentView(drawer);
            return drawer;
        }

        public static MenuDrawer attach(Activity activity) {
            return attach(activity, MENU_DRAG_CONTENT, Position.LEFT);
        }

        public MenuDrawer(Context context) {
            this(context, Position.LEFT);
        }

        public MenuDrawer(Context context, Position position) {
            super(context);
            contentContainer = new FrameLayout(context);
            // DrawerLayout treats its first child as the main content, so the content container
            // must be added before the menu container.
            addView(contentContainer, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            menuContainer = new FrameLayout(context);
            // Clickable so taps on empty parts of the open menu are consumed instead of reaching
            // the content underneath.
            menuContainer.setClickable(true);
            // The menu takes 80% of the screen width, for example 864 px on a 1080 px screen.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            // The layout gravity is what makes DrawerLayout treat this container as the sliding
            // drawer.
            addView(menuContainer, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravityOf(position)));
            addDrawerListener(new SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    changeState(STATE_OPEN);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    changeState(STATE_CLOSED);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // The idle state is ignored here because onDrawerOpened and onDrawerClosed
                    // report where the slide ended. If the menu still counts as open when settling
                    // starts, the state becomes closing; otherwise it becomes opening.
                    if (newState == DrawerLayout.STATE_DRAGGING)
                        changeState(STATE_DRAGGING);
                    else if (newState == DrawerLayout.STATE_SETTLING)
                        changeState(isDrawerOpen(menuContainer) ? STATE_CLOSING : STATE_OPENING);
                }
            });
        }

        private static int gravityOf(Position position) {
            if (position == Position.RIGHT)
                return Gravity.RIGHT;
            if (position == Position.END)
                return GravityCompat.END;
            if (position == Position.START)
                return GravityCompat.START;
            return Gravity.LEFT;
        }

        /**
         * Repeated states are dropped. For example, after hideMenu has already set STATE_CLOSED, a
         * later onDrawerClosed does not notify the listener a second time.
         */
        private void changeState(int newState) {
            int oldState = drawerState;
            if (oldState == newState)
                return;
            drawerState = newState;
            if (stateListener != null)
                stateListener.onDrawerStateChange(oldState, newState);
        }

        public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
            stateListener = listener;
        }

        public int getDrawerState() {
            return drawerState;
        }

        public void setContentView(int layoutResId) {
            // Earlier content is removed first, so only one inflated layout sits in the container
            // at a time.
            contentContainer.removeAllViews();
            LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer, true);
        }

        public void setContentView(View view) {
            contentContainer.removeAllViews();
            contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void setMenuView(int layoutResId) {
            // Inflated against the menu container without attaching it, then handed to the View
            // overload, which stores and adds it.
            setMenuView(LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, false));
        }

        public void setMenuView(View view) {
            // Only one menu view is kept; menuView is what refresh() searches and what getMenuView
            // returns.
            menuContainer.removeAllViews();
            menuView = view;
            menuContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public View getMenuView() {
            return menuView;
        }

        public ViewGroup getContentContainer() {
            return contentContainer;
        }

        /** TOUCH_MODE_NONE keeps the menu from being dragged open; the others let it be. */
        public void setTouchMode(int mode) {
            // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the menu open;
            // LOCK_MODE_UNLOCKED allows it.
            setDrawerLockMode(mode == TOUCH_MODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
        }

        public boolean isMenuVisible() {
            return isDrawerOpen(menuContainer);
        }

        public void openMenu() {
            openDrawer(menuContainer);
        }

        public void closeMenu() {
            closeDrawer(menuContainer);
        }

        /** Closes the menu at once, without the slide. */
        public void hideMenu() {
            // Passing false skips the animation. The state is set at once rather than waiting for
            // the callback, and changeState ignores the repeat if the callback comes later.
            closeDrawer(menuContainer, false);
            changeState(STATE_CLOSED);
        }

        public void toggleMenu() {
            // Decided by the tracked state: OPEN or OPENING closes the menu, while CLOSED, CLOSING
            // or DRAGGING opens it.
            if (drawerState == STATE_OPEN || drawerState == STATE_OPENING)
                closeMenu();
            else
                openMenu();
        }

        /**
         * toggleDrawer, toggle, open, close and closeDrawer are aliases that forward to the menu
         * methods.
         */
        public void toggleDrawer() {
            toggleMenu();
        }

        public void toggle() {
            toggleMenu();
        }

        public void open() {
            openMenu();
        }

        public void close() {
            closeMenu();
        }

        public void closeDrawer() {
            closeMenu();
        }

        /** Marks the row of the menu list at position as the selected one. */
        public void highlightItem(View row, int position) {
            // The index is stored even when row is null; other rows are not deselected here.
            setSelectedIndex(position);
            if (row != null)
                row.setSelected(true);
        }

        /** Redraws the menu list after its entries or counts changed. */
        public void refresh() {
            // Nothing is refreshed until a menu view has been set.
            if (menuView == null)
                return;
            refreshLists(menuView);
        }

        /**
         * A depth-first walk that notifies every ListView whose adapter is a BaseAdapter. It does
         * not descend into a ListView, whose children are its rows, and it skips adapters of any
         * other type.
         */
        private static void refreshLists(View view) {
            if (view instanceof ListView) {
                ListAdapter adapter = ((ListView) view).getAdapter();
                if (adapter instanceof BaseAdapter)
                    ((BaseAdapter) adapter).notifyDataSetChanged();
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                    refreshLists(group.getChildAt(i));
            }
        }
    }
}
