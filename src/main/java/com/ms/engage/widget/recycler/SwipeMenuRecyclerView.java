package com.ms.engage.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

/**
 * The list of conversations and notifications: an EmptyRecyclerView whose rows open a menu of
 * actions (pin, mute, delete ...) on a long press; the menu info carries the row's position.
 */
public class SwipeMenuRecyclerView extends EmptyRecyclerView {

    /** Menu info handed to onCreateContextMenu / onContextItemSelected. */
    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public final int position;
        public final long id;
        public final View targetView;

        public RecyclerContextMenuInfo(View targetView, int position, long id) {
            this.targetView = targetView;
            this.position = position;
            this.id = id;
        }
    }

    private RecyclerContextMenuInfo contextMenuInfo;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // the long-pressed view may lie inside a row: the position is its row's
        View row = findContainingItemView(originalView);
        int position = row != null ? getChildAdapterPosition(row) : NO_POSITION;
        if (position >= 0) {
            long id = getAdapter() != null ? getAdapter().getItemId(position) : NO_ID;
            contextMenuInfo = new RecyclerContextMenuInfo(originalView, position, id);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }
}
