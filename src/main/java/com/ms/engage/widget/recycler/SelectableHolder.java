package com.ms.engage.widget.recycler;

/**
 * A row that shows when it is picked up for dragging. Rows implement either pair of colour hooks
 * (highlight/resetColors or applyThemeColor/applyBlackColor); the drag callbacks call
 * onItemSelected and onItemClear.
 */
public interface SelectableHolder {

    default void onItemSelected() {
        highlight();
    }

    default void onItemClear() {
        resetColors();
    }

    default void highlight() {
        applyThemeColor();
    }

    default void resetColors() {
        applyBlackColor();
    }

    default void applyThemeColor() {
    }

    default void applyBlackColor() {
    }
}
