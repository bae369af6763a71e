package com.ms.engage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.TodoItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.SelectableHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ManageTodoFragment extends Fragment implements View.OnClickListener, ManageTodoActivity.Refreshable {
    public static String TAG = ManageTodoFragment.class.getSimpleName();
    View rootView;
    TodoPriorityAdapter adapter;
    ArrayList<TodoItem.TodoHeader> todoItems;
    EmptyRecyclerView recyclerView;
    ManageTodoActivity activity;

    public boolean changed;
    TodoItem.TodoHeader selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WeakReference<ManageTodoFragment> inst = new WeakReference<>(this);

        rootView = inflater.inflate(R.layout.manage_todo_fragment, container, false);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        // Set on the first onMove of a drag to the position the dragged item started from.
        int dragStartPosition = RecyclerView.NO_POSITION;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // Only up and down drag flags are given and the swipe flags are 0, so rows can be
            // dragged but not swiped away.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            int fromPos = holder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            if (dragStartPosition == RecyclerView.NO_POSITION)
                dragStartPosition = fromPos;

            if (holder instanceof SelectableHolder) {
                ((SelectableHolder) holder).onItemSelected();
            }

            if (adapter != null) {
                ArrayList l = adapter.items;
                // Remove then insert shifts the rows in between. Example: A, B, C with a move from
                // 0 to 2 becomes B, C after the remove and B, C, A after the insert.
                Object o = l.remove(fromPos);
                l.add(toPos, o);

                adapter.notifyItemMoved(fromPos, toPos);
                return true;
            }
            // Returning false tells ItemTouchHelper that no move took place.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.clearAnimation();
            // clearView runs when a drag ends, so changed becomes true even if the row is dropped
            // where it started.
            changed = true;
            if (viewHolder instanceof SelectableHolder) {
                ((SelectableHolder) viewHolder).onItemClear();
                viewHolder.itemView.invalidate();
            }
            getManageActivity().updateToolbar(true, true);
        }
    };

    @Override
    public void refresh() {

        String param = "";
        // Builds comma-joined "key":"index" pairs in list order. Example: two headers whose priorityKey
        // values are p and q give "p":"0","q":"1".
        for (int i = 0, size = adapter.getItems().size(); i < size; i++) {
            TodoItem.TodoHeader item = adapter.getItems().get(i);
            if (!param.isEmpty())
                param += ",";

            param += "\"";
            param += item.priorityKey;
            param += "\"";
            param += ":\"" + i + "\"";
        }
        // changed is cleared whether or not the request below is sent.
        changed = false;

        Log.d(TAG, "onSave: " + param);
        if (EngageUtils.isNetworkConnected(getContext())) {
            // The processing fragment is added before the request starts, and AppFlags is updated
            // only when the request is sent.
            FragmentUtils.addFragment(getManageActivity(),
                    getString(StringResourceIds.processing_str), true, false, "101");
            ApiRequests.saveReorderedPriorities(getManageActivity(), param);
            AppFlags.prioritySections = adapter.getItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        loadItems();
        refreshAdapter();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check keeps refreshAdapter from running before onCreateView has set
        // recyclerView.
        if (isVisibleToUser && getView() != null) {
            loadItems();
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The first call creates the adapter; later calls only swap the list. Each new list view
        // gets the layout manager and adapter. recyclerView must already exist from onCreateView.
        if (adapter == null) {
            adapter = new TodoPriorityAdapter(getContext(), todoItems, this);
        } else {
            adapter.setItems(todoItems);
            adapter.notifyDataSetChanged();
        }
        // The identity check attaches the layout manager and adapter only when the list view is
        // not already showing this adapter.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    private void loadItems() {
        todoItems = AppFlags.getPrioritySections();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.container) {
            selectedItem = (TodoItem.TodoHeader) view.getTag();
            getManageActivity().setEditSection(selectedItem);
        }
    }

    public ManageTodoActivity getManageActivity() {
        if (activity == null)
            activity = (ManageTodoActivity) getActivity();
        return activity;
    }

    public void setupRecyclerView() {
        // rootView must already be inflated, which is why onCreateView calls this right after
        // inflating it.
        recyclerView = (EmptyRecyclerView) rootView.findViewById(ViewIds.listView);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }
}
