/*
 * Lets the user reorder a team's modules by long-press dragging. onCreateView asks for the modules
 * through ApiRequests on behalf of the host AddEditTeamScreen. The reply comes back through
 * handleMessage, which hides the progress view and, on a successful reply, builds the list and
 * attaches the drag helper. While dragging, onMove moves entries within adapter.items. When the
 * drag ends, moveItem puts the dropped item at the same index in EngageCache.teamModules and sets
 * orderChanged. getModuleJsonList turns the adapter's current order into one JSON object string
 * per module.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.ProviderConfig;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.recycler.SelectableHolder;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ValidFragment")
public class TeamModulesFragment extends Fragment {
    public static String TAG = "TeamModuleListFragment";
    protected AddEditTeamScreen addEditScreen;
    private LinearLayout progressLayout;
    private RecyclerView recyclerView;
    private TeamModuleAdapter adapter;
    /**
     * Set to true by any drag that ends away from where it started; nothing in this class resets
     * it.
     */
    public boolean orderChanged;

    private void setupList() {
        // The adapter only exists after this runs, so getModuleJsonList and the drag callback need
        // setupList to have happened first.
        adapter = new TeamModuleAdapter(getContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Chat is enabled when the project's access level is no higher than
        // AppConstants.pageLimit.
        adapter.setChatEnabled(this.addEditScreen.project.accessLevel <= AppConstants.pageLimit);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Casts the host activity once and keeps it; the host has to be an AddEditTeamScreen.
     */
    private AddEditTeamScreen getAddEditTeamScreen() {
        if (this.addEditScreen == null) {
            this.addEditScreen = (AddEditTeamScreen) getActivity();
        }
        return this.addEditScreen;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.team_modules_list, viewGroup, false);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.teamModuleList);
        progressLayout = (LinearLayout) view.findViewById(ViewIds.progress_large);
        // The request is sent every time the view is created, including when the view is
        // recreated.
        ApiRequests.requestTeamModules(getAddEditTeamScreen().teamType, getAddEditTeamScreen(), getAddEditTeamScreen().project);
        return view;
    }

    public void handleMessage(Message message) {
        // Only what 1 with arg1 434 is handled here. With arg2 equal to 4 the progress view is
        // hidden and no list is built; any other arg2 also builds the list. Every other message is
        // passed on to the host screen.
        if (message.what == 1 && message.arg1 == 434) {
            if (message.arg2 == 4) {
                progressLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.GONE);
                setupList();
            }
        } else {
            getAddEditTeamScreen().forwardMessage(message);
        }
    }

    ItemTouchHelper.Callback touchHelperCallback = new ItemTouchHelper.Callback() {
        // fromPosition keeps the first source of the current drag and toPosition the latest
        // target; -1 means no drag is in progress.
        int fromPosition = -1;
        int toPosition = -1;

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // clearView runs when the drag ends. For example, dragging from 2 through 3 to 4
            // leaves from 2 and to 4, so moveItem(2, 4) runs. A drop back at the start position
            // changes nothing in the cache.
            if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition)
                moveItem(fromPosition, toPosition);
            toPosition = -1;
            fromPosition = -1;
            // Holders of view type 1 are SelectableHolder; onItemClear undoes the onItemSelected
            // called when the drag started.
            if (viewHolder.getItemViewType() == 1) {
                SelectableHolder item = (SelectableHolder) viewHolder;
                item.onItemClear();
                viewHolder.itemView.invalidate();
            }
            recyclerView.clearAnimation();
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only up and down drags are allowed and no swipe flags are set, so onSwiped has
            // nothing to do.
            final int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            return dragFlags;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            final int sourcePosition = source.getAdapterPosition();
            final int targetPosition = target.getAdapterPosition();
            if (fromPosition == -1) {
                fromPosition = sourcePosition;
            }
            toPosition = targetPosition;
            // Removing and then inserting at the target moves one entry. For items [A,B,C] moved
            // from 0 to 1: removing A leaves [B,C], and inserting at 1 gives [B,A,C].
            adapter.items.add(targetPosition, adapter.items.remove(sourcePosition));
            if (source.getItemViewType() == 1) {
                final SelectableHolder item = (SelectableHolder) source;
                item.onItemSelected();
            }
            adapter.notifyItemMoved(sourcePosition, targetPosition);
            return true;
        }
    };

    private void moveItem(int start, int end) {
        if (start == -1 || end == -1)
            return;
        Log.e("reallyMoved: ", start + " " + end);
        // After onMove's steps, the entry at end is the dragged module. It is taken out of
        // EngageCache.teamModules and inserted at index end. For example, with cache [A,B,C] and A
        // dropped at 2, the result is [B,C,A].
        if (adapter.items.get(end) != null) {
            ProviderConfig item = adapter.items.get(end);
            EngageCache.teamModules.remove(item);
            EngageCache.teamModules.add(end, item);
            Collections.swap(adapter.items, end, end);
            orderChanged = true;
        }
    }

    /**
     * Follows the adapter's order. For example, key "chat" with isDefault true becomes
     * {"module_key":"chat","enabled_at_team_level":"true"}, with the boolean written as a quoted
     * string.
     */
    ArrayList<String> getModuleJsonList() {
        ArrayList<String> list = new ArrayList<>();
        for (ProviderConfig item : adapter.items) {
            StringBuilder li = new StringBuilder();
            li.append("{\"module_key\":\"").append(item.key).append("\",\"enabled_at_team_level\":\"")
                    .append(item.isDefault).append("\"}");
            list.add(li.toString());
        }
        return list;
    }

}
