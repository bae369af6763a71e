package com.ms.engage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.engage.ArrayRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.MenuRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ItemClickCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import app.chat.Record;
import app.chat.Series;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ToDoListActivityOld extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, ItemClickCallback, ViewCallback, MapResultCallback, SignInStateListener {

    /**
     * Set in onCreate and again in reinitialize. Listeners, dialogs and requests receive
     * activityRef.get() rather than this, and it is null until onCreate runs.
     */
    private WeakReference<ToDoListActivityOld> activityRef;

    /**
     * Gets the no_todo_available text view through setEmptyView whenever buildListUi, handleError
     * or showEmptyCompleted decide the list has nothing to show.
     */
    EmptyRecyclerView recyclerView;
    private HeaderBarManager toolbarHelper;
    /**
     * Used only when useNewUi is true, and legacyAdapter only otherwise. refreshAdapter creates
     * whichever one applies on first use. After that both the drag callback and updateAdapterItems
     * check which of the two exists.
     */
    private ToDoRecyclerAdapter adapter;
    private ToDoListAdapter legacyAdapter;
    /**
     * True while the completed list is on screen. It decides which list a swipe refresh fetches,
     * whether "clear completed" appears in menus, which row gets the checkmark in the filter
     * dialog, and which branch of buildListUi runs.
     */
    private boolean showCompleted;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both flags are recomputed in onCreate from the version string stored in preferences, so
     * these initial values only last until that point.
     */
    boolean useNewUi = true;
    boolean landingIsTodo = false;
    private ArrayList<Object> todoItems;
    private EditText searchEdit;
    private ArrayList<Object> searchResults;
    /**
     * Starts as the "priority" intent extra. setItems replaces it with the list index of the first
     * header whose priority equals it, and refreshAdapterData scrolls there once and resets it to
     * -1. Example: extra 2 with the matching header at index 5 gives 5 and a scroll to row 5. If
     * no header matches, the number is kept and used as a row index as is.
     */
    private int pendingPriorityIndex = -1;
    /**
     * Set by fetchPendingTodos and fetchCompletedTodos and cleared at the end of every intercept
     * call. While it is true, refreshTodos and the swipe-refresh listener do not queue another
     * list request.
     */
    private boolean loading;
    /**
     * Labels from getCreateOptionLabels. onTouch passes them to the compose dialog, and onCreate
     * hides the compose button when the list is empty.
     */
    private ArrayList<String> toDoNames = null;
    private View composeButton;
    protected int savedFilter = 0;
    /**
     * The popup most recently built by showMoreMenu. MoreOptionsClickListener dismisses it after
     * handling a row.
     */
    PopupWindow moreOptionsPopup5;
    /**
     * Non-null only while a dialog from showFilterDialog exists, because its dismiss listener sets
     * it back to null. updateShareUserList and onStop look at it.
     */
    Dialog filterDialog;
    ShareUserAdapter shareUserAdapter;
    /**
     * When true, onPrepareOptionsMenu returns false, applyFilterMenu shows a plain title instead
     * of the filter spinner, and the header action is the "more" icon instead of refresh.
     */
    boolean isNewVersion = false;
    /**
     * Set to 1 when onCreate receives a non-empty "user_id" extra or when a colleague row is
     * tapped, and set back to 0 by the "my to-dos" row. It picks own versus colleague lists for
     * every fetch and hides the add field in mode 1.
     */
    int listMode = 0;//0=my,1=others
    /**
     * 0 while the pending filter is chosen from the user's own list, 1 for completed. Only
     * refreshTodos reads it.
     */
    int currentFilter = 0;


    /**
     * Reordering by drag. onMove moves entries inside the adapter's list while the finger moves.
     * clearView, called on drop, hands the final move to moveItem, which changes
     * AppFlags.pendingList and sends the reorder request.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        // -1 means no drag is in progress. dragFrom keeps the position of the first onMove of a
        // gesture, dragTo keeps the latest target, and clearView resets both.
        int dragFrom = -1;
        int dragTo = -1;

        // Runs after onMove has already placed the dragged entry at dragTo, so the item is read
        // from dragTo. It is moved to the same index in AppFlags.pendingList, re-positioned by
        // AppFlags.updatePosition and sent as a reorder request (type 168). Headers are never
        // moved, and in the new UI locked items return early too.
        private void moveItem(int dragFrom, int dragTo) {

            if (dragFrom != -1 && dragTo != 0) {
                Log.e("reallyMoved: ", dragFrom + " " + dragTo);
                if (useNewUi) {
                    if (!(adapter.items.get(dragTo) instanceof TodoItem))
                        return;
                    TodoItem item = (TodoItem) adapter.items.get(dragTo);
                    if (item.locked)
                        return;
                    // Removing and then inserting places the item at the drop index of the shared
                    // list. This uses the adapter index as a pendingList index.
                    AppFlags.pendingList.remove(item);
                    AppFlags.pendingList.add(dragTo, item);
                    // The object returned by updatePosition is the one sent, so its position and
                    // section are what reorderTodo reads.
                    item = AppFlags.updatePosition(item);
                    reorderTodo(item);
                    Collections.swap(adapter.items, dragTo, dragTo);
                } else {
                    if (!(legacyAdapter.items.get(dragTo) instanceof TodoItem))
                        return;
                    TodoItem item = (TodoItem) legacyAdapter.items.get(dragTo);
                    AppFlags.pendingList.remove(item);
                    AppFlags.pendingList.add(dragTo, item);
                    item = AppFlags.updatePosition(item);
                    reorderTodo(item);
                    Collections.swap(legacyAdapter.items, dragTo, dragTo);

                }
            }
        }

        // Called when the dragged row is released. The move is committed only when a real move
        // happened (from differs from to) and the drop target is not a header. Afterwards the
        // gesture state is reset, pull-to-refresh is turned back on and the drag icon is hidden.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (useNewUi && dragFrom != -1 && dragTo != -1 && dragFrom != dragTo && !(adapter.items.get(dragTo) instanceof TodoItem.TodoHeader)) {


                moveItem(dragFrom, dragTo);
            } else if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo && legacyAdapter.items != null && !(legacyAdapter.items.get(dragTo) instanceof TodoItem.TodoHeader)) {
                moveItem(dragFrom, dragTo);
            }

            // Resetting here makes the next gesture record its own starting position in onMove.
            dragFrom = dragTo = -1;
           // getMovementFlags turned pull-to-refresh off when the drag began, and this turns it
           // back on.
           if(swipeRefreshLayout != null)
               swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setEnabled(true);
            // onMove made this icon visible during the drag.
            if (viewHolder.itemView.findViewById(ViewIds.icon) != null)
                viewHolder.itemView.findViewById(ViewIds.icon).setVisibility(View.INVISIBLE);

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts the drag with no extra handle. onItemLongClick only consumes the
            // event.
            return true;
        }

        // Header rows get no movement flags, so they cannot be picked up. Every other row may move
        // up or down only, with no swipe directions. Pull-to-refresh is switched off so a vertical
        // drag is not read as a refresh gesture.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            if (useNewUi) {
                if ((adapter.items.get(viewHolder.getPosition()) instanceof TodoItem.TodoHeader)) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                }
            } else if (legacyAdapter != null && (legacyAdapter.items.get(viewHolder.getPosition()) instanceof TodoItem.TodoHeader)) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);

            }



          // Stays off until clearView runs at the end of the drag.
          if(swipeRefreshLayout != null)

              swipeRefreshLayout.setEnabled(false);
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        // No swipe direction is ever granted in getMovementFlags, so this is never reached with
        // real work to do.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // Returning false refuses the step and leaves the lists unchanged. New UI: a header or a
        // locked item cannot move, and no row can land on a locked item or a locked header. For
        // targets at index 2 or higher it also refuses a non-item target that sits just after a
        // locked item, and a target just after a locked header unless the target is itself a
        // locked header. Legacy UI refuses only header drags.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (useNewUi) {
                if ((adapter.items.get(fromPosition) instanceof TodoItem.TodoHeader)) {
                    return false;
                }
                if ((adapter.items.get(fromPosition) instanceof TodoItem) && ((TodoItem) adapter.items.get(fromPosition)).locked) {
                    return false;
                }
                if ((adapter.items.get(toPosition) instanceof TodoItem) && ((TodoItem) adapter.items.get(toPosition)).locked) {
                    return false;
                }
                // toPosition - 1 > 0 means the neighbour checks only apply from index 2 upward.
                // Example: a target at 1 is checked only against its own lock state.
                if (toPosition - 1 > 0) {
                    if (adapter.items.get(toPosition) instanceof TodoItem) {
                        if (((TodoItem) adapter.items.get(toPosition)).locked) {
                            return false;
                        }
                    } else {
                        if ((adapter.items.get(toPosition - 1) instanceof TodoItem) && ((TodoItem) adapter.items.get(toPosition - 1)).locked) {
                            return false;
                        }
                        if ((!(adapter.items.get(toPosition) instanceof TodoItem.TodoHeader) || !((TodoItem.TodoHeader) adapter.items.get(toPosition)).locked) && (adapter.items.get(toPosition - 1) instanceof TodoItem.TodoHeader) && ((TodoItem.TodoHeader) adapter.items.get(toPosition - 1)).locked) {
                            return false;
                        }
                    }
                }
                // Checks the target once more for locked entries whenever a real move within range
                // is requested.
                if (toPosition < adapter.items.size() && toPosition != fromPosition) {
                    if ((adapter.items.get(toPosition) instanceof TodoItem.TodoHeader) && ((TodoItem.TodoHeader) adapter.items.get(toPosition)).locked) {
                        return false;
                    }
                    if ((adapter.items.get(toPosition) instanceof TodoItem) && ((TodoItem) adapter.items.get(toPosition)).locked) {
                        return false;
                    }
                }

            } else if (legacyAdapter != null) {
                // Redraws the legacy list before refusing a header drag.
                if ((legacyAdapter.items.get(fromPosition) instanceof TodoItem.TodoHeader)) {
                    legacyAdapter.notifyDataSetChanged();
                    return false;
                }
            }
            // A step onto index 0 is accepted but nothing is moved or recorded, so dragTo never
            // becomes 0.
            if (toPosition == 0) return true;

            // Keeps the first origin across the many onMove calls of one gesture. Example:
            // dragging from 3 to 6 fires 3→4, 4→5 and 5→6, leaving dragFrom 3 and dragTo 6.
            if (dragFrom == -1) {
                dragFrom = fromPosition;
            }
            dragTo = toPosition;


            if (useNewUi) {
                // Only the adapter's list changes while dragging, and notifyItemMoved animates the
                // row. The shared AppFlags list changes only on drop in moveItem.
                adapter.items.add(toPosition, adapter.items.remove(fromPosition));
                adapter.notifyItemMoved(fromPosition, toPosition);
            } else if (legacyAdapter != null) {
                legacyAdapter.items.add(toPosition, legacyAdapter.items.remove(fromPosition));
                legacyAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            if (viewHolder.itemView.findViewById(ViewIds.icon) != null)
                viewHolder.itemView.findViewById(ViewIds.icon).setVisibility(View.VISIBLE);

            return true;
        }


    };


    @Override
    public void reinitialize() {
        activityRef = new WeakReference<ToDoListActivityOld>(this);
        super.reinitialize();
        todoItems = new ArrayList<>();

        if (PushService.isRunning) {
            fetchPendingTodos(162, false);
        }
    }

    private void buildListUi() {
        if (showCompleted) {
            if (todoItems == null || todoItems.size() <= 0) {
                Log.d("TODO", "______________________INSIDE  BuildListUi isCompletedShown ttrue size<=0 ,call buildToDOList");
                TextView emptyView = (TextView) findViewById(ViewIds.no_todo_available);
                recyclerView.setEmptyView(emptyView);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.no_todo_available).setVisibility(View.GONE);
                Log.d("TODO", "______________________INSIDE  BuildListUi isCompletedShown ttrue size>0 ,call buildToDOList");

            }
        } else {

            // The pending branch also hides the large progress view, which the completed branch
            // leaves as it is.
            if (todoItems == null || todoItems.size() <= 4)
            {
                findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                TextView emptyView = (TextView) findViewById(ViewIds.no_todo_available);
                Log.d("TODO", "______________________INSIDE  BuildListUi isCompletedShown FALSE size <= 4 ,call buildToDOList");
                recyclerView.setEmptyView(emptyView);
                findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.no_todo_available).setVisibility(View.GONE);
                Log.d("TODO", "______________________INSIDE  BuildListUi isCompletedShown FALSE size > 4 ,call buildToDOList");
            }

        }
        refreshAdapter(false);
        ActivityMenuUtils.refreshOptionsMenu(activityRef.get());


    }

    /**
     * The yes button queues a GET to clear_completed with type 171 and no tag. intercept and then
     * handleMessage case 171 handle the reply. The no button only dismisses, and the dialog's
     * title view is hidden.
     */
    private void confirmClearCompleted() {

        final AppCompatDialog alertDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), "", getString(StringResourceIds.clear_all_todo_msg));

        alertDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String args[] = new String[1];
                args[0] = Engage.sessionToken;
                NetworkRequest request = new NetworkRequest(1, "GET",
                        AppConstants.apiBaseUrl + "todos/clear_completed.json", EngageUtils.getSessionCookie(), 171, args, EngageCache.communicator, (Interceptor2) activityRef.get(), null, 1);
                TransactionQManager.getInstance().addRoRToQueue2(request);
                alertDialog.dismiss();

            }
        });
        alertDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(ViewIds.title).setVisibility(View.GONE);
        alertDialog.show();
    }

    /**
     * The spinner starts in every case. If loading is true no request is sent, and the spinner
     * keeps running until some reply reaches the break path of handleMessage. The own list is
     * force-refreshed by currentFilter (162 for pending, 169 for completed). A colleague's list is
     * chosen by showCompleted and goes through ApiRequests.
     */
    private void refreshTodos() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);

        if (!loading) {
            if (listMode == 0) {
                if (currentFilter == 0)
                    fetchPendingTodos(162, true);
                else
                    fetchCompletedTodos(169, true);
            } else if (showCompleted)
                ApiRequests.fetchUserCompletedTodos(activityRef.get(), AppFlags.selectedUserId);
            else
                ApiRequests.fetchUserPendingTodos(activityRef.get(), AppFlags.selectedUserId);

        }
    }


    /**
     * Called by the colleague-list handlers 453 and 454. applyFilterMenu also saves the filter to
     * preferences and rebuilds the toolbar actions.
     */
    private void refreshHeaderTitle() {


        toolbarHelper.hideProgress();
        applyFilterMenu(showCompleted ? 1 : 0);
        toolbarHelper.showTitleDropdownArrow();


    }


    /**
     * Does nothing unless the filter dialog is showing. An empty AppFlags.sharedUsers hides the
     * progress, the shared-with-me label and the list. Otherwise the adapter reloads from
     * AppFlags.sharedUsers and the list is shown. handleMessage calls this for type 452.
     */
    public void updateShareUserList() {
        if (filterDialog != null && filterDialog.isShowing() && shareUserAdapter != null) {
            if (AppFlags.sharedUsers.isEmpty()) {
                filterDialog.findViewById(ViewIds.progress).setVisibility(View.GONE);
                filterDialog.findViewById(ViewIds.shareWithMe).setVisibility(View.GONE);
                filterDialog.findViewById(ViewIds.userList).setVisibility(View.GONE);

            } else {
                shareUserAdapter.loadUsers();
                shareUserAdapter.notifyDataSetChanged();
                filterDialog.findViewById(ViewIds.progress).setVisibility(View.GONE);
                filterDialog.findViewById(ViewIds.userList).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the finished request. The switches key on request.requestType, which holds the same
     * codes this class passes when it queues a request. Any UI work is posted to the handler as a
     * message rather than done here.
     */
    @Override
    public Response2 intercept(Request2 request) {
        // Replies follow one of three paths. A transport error (isError) takes its message from
        // the body. A reply holding "data" or an error_code of "200" is handled as data. Any other
        // reply has its message dug out of an "errors" or "error" map. Each path does per-type
        // state work and usually leaves a Message in msg for the handler.
        Log.d("ToDoListActivityOld", "cacheModified(): BEGIN");
        Log.d("ToDoListActivityOld", "cacheModified(): transaction " + request);

        // The value from super.intercept is what this method returns, and the handling below only
        // adds side effects.
        Response2 ro = super.intercept(request);
        int requestType = request.requestType;
        final Response2 result = request.response;
        Message msg = null;
        String messgae;
        // An empty or null body falls back to the EXP_MALFORMED_URL string, so handlers always
        // receive some text.
        if (result.isError) {
            messgae = result.body;
            if (messgae == null || messgae.isEmpty()) {
                messgae = getResources().getString(StringResourceIds.EXP_MALFORMED_URL);
            }
            switch (requestType) {

                case 162:
                case 166:
                case 168:
                case 169:
                case 170:
                case 171:
                    // List loads, reorders and clear-completed failures all become an arg2 4
                    // message with the text as obj.
                    msg = handler.obtainMessage(1, requestType, 4, messgae);
                    break;
                // Removes the optimistically added item by its temporary key. The item travels in
                // the map so handleMessage can put its text back into the input field.
                case 163: {
                    AppFlags.removeTodo(((TodoItem) request.tag).key);
                    HashMap<String, Object> tempTaskData = new HashMap<>();
                    tempTaskData.put("errorString", messgae);
                    tempTaskData.put("item", request.tag);
                    msg = handler.obtainMessage(1, requestType, 4, tempTaskData);
                    break;
                }
                // These helpers undo the optimistic completed flag and post the message
                // themselves, so msg stays null here.
                case 164:
                    onMarkCompletedFailed(requestType, (TodoItem) request.tag, messgae);
                    break;
                case 165:
                    onUndoCompleteFailed(requestType, (TodoItem) request.tag, messgae);
                    break;
                default:
                    break;
            }
        } else {

            // Server replied with data or with an explicit "200" error code
            if (result.responseMap.containsKey("data") || (request.response.responseMap.containsKey("error_code") && ((String) request.response.responseMap.get("error_code")).equalsIgnoreCase("200"))) {
                // data may be missing when only error_code matched, so hm can be null.
                HashMap hm = null;
                if (request.response.responseMap.get("data") != null) {
                    hm = (HashMap) request.response.responseMap.get("data");
                }

                // Entered when responseMap carries "data" or an error_code of "200". The data map
                // can still be null, and every case checks for that before reading it.
                switch (requestType) {
                    case 162:
                    case 166:
                        loading = false;
                        if (hm != null) {
                            AppFlags.pendingLoaded = true;
                            if (hm.containsKey("TODO_LIST")) {
                                ArrayList items = (ArrayList) hm.get("TODO_LIST");
                                AppFlags.todoMap.clear();
                                if (items != null && items.size() > 0) {
                                    AppFlags.setPendingList(items);
                                    setItems(AppFlags.pendingList);
                                    showCompleted = false;
                                    msg = handler.obtainMessage(1, requestType, 3);
                                } else {
                                    msg = handler.obtainMessage(1, requestType, 3, "error1");
                                }
                            } else {
                                msg = handler.obtainMessage(1, requestType, 3, "error2");
                            }
                        } else {
                            // A HashMap instead of a String steers handleMessage into its branch
                            // that calls buildListUi before handleError.
                            HashMap<String, String> temp = new HashMap<>();
                            temp.put("error2", "error2");
                            msg = handler.obtainMessage(1, requestType, 3, temp);
                        }


                        break;
                    case 163: {
                        Log.d("ToDoListActivityOld", "cacheModified(): hm " + hm);

                        if (hm != null && hm.containsKey("id")) {
                            TodoItem item = (TodoItem) request.tag;

                            String key = item.key;

                            AppFlags.todoMap.remove(key);

                            item.key = (String) hm.get("id");
                            if (hm.containsKey("position"))
                                item.position = Integer.parseInt((String) hm.get("position"));

                            if (hm.containsKey("creation_date") && hm.get("creation_date") != null)
                                item.setTimestamp(Long.parseLong("" + hm.get("creation_date")));
                            if (hm.containsKey("due_date") && hm.get("due_date") != null) {
                                String date = "" + hm.get("due_date");
                                if (date.length() == 10) {
                                    date = date + "000";
                                }
                                item.dueDate = Long.parseLong(date);
                            }
                            AppFlags.todoMap.put(item.key, item);

                            // Sent directly with no obj, so msg stays null. Clearing
                            // underProcessing afterwards lets a tap on the item open its details
                            // again.
                            handler.sendMessage(handler.obtainMessage(1, requestType, 3));
                            item.underProcessing = false;
                        } else {
                            // A reply without "id" reports through the "error7" key. handleMessage
                            // shows the error, reloads the lists and puts the text back.
                            HashMap<String, Object> tempTaskData = new HashMap<>();
                            tempTaskData.put("error7", getString(StringResourceIds.EXP_MALFORMED_URL));
                            tempTaskData.put("item", request.tag);
                            msg = handler.obtainMessage(1, requestType, 3, tempTaskData);
                        }
                        break;
                    }
                    // The completed flag was already set in onCheckedChanged, so success only
                    // needs a message for the list to redraw.
                    case 164:
                    case 165:
                        Log.d("", "onCacheModified() :: master " + AppFlags.todoMap);
                        msg = handler.obtainMessage(1, requestType, 3);
                        break;
                    case 168:
                        if (hm != null && hm.containsKey("TODO_LIST")) {
                            ArrayList items = (ArrayList) hm.get("TODO_LIST");
                            if (items != null && items.size() > 0) {
                                AppFlags.setPendingList(items);
                                setItems(AppFlags.pendingList);
                                msg = handler.obtainMessage(1, requestType, 3);
                            } else
                                msg = handler.obtainMessage(1, requestType, 3, "error3");
                        } else
                            msg = handler.obtainMessage(1, requestType, 3, "error4");


                        break;

                    // Every branch shows AppFlags.completedList and sets showCompleted. A new list
                    // is stored only when the reply's list is non-empty. For "error5" and
                    // "error6", handleMessage then empties completedList and shows the empty
                    // completed state.
                    case 169:
                    case 170:


                        AppFlags.completedLoaded = true;
                        loading = false;
                        if (hm != null && hm.containsKey("TODO_LIST")) {
                            ArrayList items = (ArrayList) hm.get("TODO_LIST");
                            if (items != null && items.size() > 0) {
                                AppFlags.setCompletedList(items);
                                setItems(AppFlags.completedList);
                                showCompleted = true;
                                msg = handler.obtainMessage(1, requestType, 3);
                            } else {
                                setItems(AppFlags.completedList);
                                showCompleted = true;
                                msg = handler.obtainMessage(1, requestType, 3, "error5");
                            }
                        } else {
                            setItems(AppFlags.completedList);
                            showCompleted = true;
                            msg = handler.obtainMessage(1, requestType, 3, "error6");
                        }

                        break;
                    // Only a plain message is needed here. handleMessage does the work: clearing
                    // completed items for 171, the share list for 452, and the colleague's pending
                    // (453) or completed (454) list. This class does not queue 452 to 454 itself.
                    case 171:
                    case 452:
                    case 453:
                    case 454:
                        msg = handler.obtainMessage(1, requestType, 3);
                        break;
                    default:
                        break;
                }
            } else {
                // Takes "errors", else "error", steps into a nested "error" map if there is one,
                // and then reads "message". Example: {"error":{"error":{"message":"X"}}} yields X.
                // Without a message the fixed connection text is used.
                HashMap hm = null;
                if (request.response.responseMap.containsKey("errors")) {
                    hm = (HashMap) request.response.responseMap.get("errors");
                } else
                    hm = (HashMap) request.response.responseMap.get("error");
                if (hm != null && hm.containsKey("error"))
                    hm = (HashMap) hm.get("error");
                if (hm != null && hm.containsKey("message"))
                    messgae = (String) hm.get("message");
                else
                    messgae = "Network connection error";

                switch (request.requestType) {

                    case 162:
                    case 166:
                        // The pending list counts as loaded even after a failure.
                        AppFlags.pendingLoaded = true;
                        loading = false;
                        msg = handler.obtainMessage(1, requestType, 4, messgae);
                        break;
                    case 163: {
                        AppFlags.removeTodo(((TodoItem) request.tag).key);
                        HashMap<String, Object> tempTaskData = new HashMap<>();
                        tempTaskData.put("errorString", messgae);
                        tempTaskData.put("item", request.tag);
                        msg = handler.obtainMessage(1, requestType, 4, tempTaskData);
                        break;
                    }
                    case 164:
                        onMarkCompletedFailed(requestType, (TodoItem) request.tag, messgae);
                        break;
                    case 165:
                        onUndoCompleteFailed(requestType, (TodoItem) request.tag, messgae);
                        break;
                    // For 168 the handler also refetches the pending list (type 162) so the order
                    // on screen matches the server again.
                    case 168:
                    case 171:
                        msg = handler.obtainMessage(1, requestType, 4, messgae);
                        break;
                    case 169:
                    case 170:
                        loading = false;
                        AppFlags.completedLoaded = true;
                        msg = handler.obtainMessage(1, requestType, 4, messgae);
                        break;
                    default:
                        break;
                }
            }

        }

        // msg stays null for 164 and 165 failures and 163 success, which were already posted, and
        // for unlisted types.
        if (msg != null) {
            handler.sendMessage(msg);
        }

        // Cleared after every reply, including ones whose request never set it.
        loading = false;
        Log.d("ToDoListActivityOld", "cacheModified(): END");


        return ro;
    }

    private void undoComplete(TodoItem todo) {
        String args[] = new String[1];
        args[0] = Engage.sessionToken;
        NetworkRequest request = new NetworkRequest(1, "GET",
                AppConstants.apiBaseUrl + "todos/" + todo.key + "/undo_complete.json",
                EngageUtils.getSessionCookie(), 165, args, EngageCache.communicator,
                activityRef.get(), todo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    /**
     * The int received is the request type and becomes arg1. The item is marked completed again
     * because the undo did not go through.
     */
    private void onUndoCompleteFailed(int todoId, TodoItem todo, String error) {
        todo.completed = true;
        Message message = handler.obtainMessage(1, todoId, 4 /* ERROR */, error);
        handler.sendMessage(message);
    }

    /**
     * Counterpart of onUndoCompleteFailed: the item is marked not completed because the server did
     * not accept the completion.
     */
    private void onMarkCompletedFailed(int todoId, TodoItem todo, String error) {
        todo.completed = false;
        Message message = handler.obtainMessage(1, todoId, 4 /* ERROR */, error);
        handler.sendMessage(message);
    }

    /**
     * The int given becomes the request type, so one endpoint reports back as 162 (initial, filter
     * or forced loads) or 166 (swipe refresh), and the handlers treat these differently. refresh
     * adds is_force_refresh=true to the query.
     */
    private void fetchPendingTodos(int todoId, boolean refresh) {
        loading = true;
        String args[] = new String[1];
        args[0] = Engage.sessionToken;
        NetworkRequest request = new NetworkRequest(1, "GET",
                AppConstants.apiBaseUrl + "todos/pending.json" + (refresh ? "?is_force_refresh=true" : ""),
                EngageUtils.getSessionCookie(), todoId, args, EngageCache.communicator, activityRef.get(), null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    /**
     * Same scheme for completed items, with 169 for initial and filter loads and 170 for swipe
     * refresh.
     */
    private void fetchCompletedTodos(int todoId, boolean refresh) {
        loading = true;
        String args[] = new String[1];
        args[0] = Engage.sessionToken;
        NetworkRequest request = new NetworkRequest(1, "GET",
                AppConstants.apiBaseUrl + "todos/completed.json" + (refresh ? "?is_force_refresh=true" : ""),
                EngageUtils.getSessionCookie(), todoId, args, EngageCache.communicator, activityRef.get(), null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    /**
     * "Clear completed" is listed only while the user's own completed list is shown, followed by
     * manage sections and refresh. Example: the own pending view yields two entries. Each row is
     * tagged with its string id, which MoreOptionsClickListener reads back.
     */
    private void showMoreMenu() {
        ArrayList<Integer> menuList = new ArrayList<>();

        if (showCompleted && listMode == 0)
            menuList.add(StringResourceIds.str_clear_completed);
        menuList.add(StringResourceIds.str_manage_sections);
        menuList.add(StringResourceIds.refresh_feed_menu);
        int menuRes[] = new int[menuList.size()];
        for (int i = 0; i < menuRes.length; i++) {
            menuRes[i] = menuList.get(i).intValue();
        }
        moreOptionsPopup5 = EngageUiUtils.createMoreOptionsPopup(menuRes, activityRef.get(), new MoreOptionsClickListener(), getString(StringResourceIds.share_an_update));
        View anchorView = findViewById(ViewIds.image_action_btn);
        // Anchored at the top-right, inset by the arrow padding and pushed down by half the header
        // height plus that padding.
        moreOptionsPopup5.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.arrow_padding), (int) (getResources().getDimension(R.dimen.headerbar_height) / 2) + (int) getResources().getDimension(R.dimen.arrow_padding));
    }

    /**
     * Builds a new dialog on every call. Its rows send clicks to this activity's onClick, and
     * checkmarks mark the current filter and, in listMode 0, the own-list row. If shared users are
     * already cached the list is shown at once. Otherwise they are fetched once, and
     * updateShareUserList fills the list when the 452 reply arrives.
     */
    private void showFilterDialog() {

        filterDialog = new Dialog(activityRef.get());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.todo_filter_action);
        filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filterDialog.setCanceledOnTouchOutside(true);

        filterDialog.findViewById(ViewIds.pending_todo).setOnClickListener(activityRef.get());
        filterDialog.findViewById(ViewIds.completed_todo).setOnClickListener(activityRef.get());
        filterDialog.findViewById(ViewIds.my_todos).setOnClickListener(activityRef.get());
        if (showCompleted) {
            ((TextView) filterDialog.findViewById(ViewIds.completed_todo)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
            EngageUiUtils.applyThemeColor(((TextView) filterDialog.findViewById(ViewIds.completed_todo)), ColorResources.theme_color, activityRef.get());
            ((TextView) filterDialog.findViewById(ViewIds.pending_todo)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            ((TextView) filterDialog.findViewById(ViewIds.completed_todo)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((TextView) filterDialog.findViewById(ViewIds.pending_todo)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
            EngageUiUtils.applyThemeColor(((TextView) filterDialog.findViewById(ViewIds.pending_todo)), ColorResources.theme_color, activityRef.get());
        }
        ((TextView) filterDialog.findViewById(ViewIds.my_todos)).setText(String.format(getString(StringResourceIds.str_my_per), AppSettings.todoPluralLabel));

        if (listMode == 0) {
            ((TextView) filterDialog.findViewById(ViewIds.my_todos)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
            EngageUiUtils.applyThemeColor(((TextView) filterDialog.findViewById(ViewIds.my_todos)), ColorResources.theme_color, activityRef.get());
        } else {
            ((TextView) filterDialog.findViewById(ViewIds.my_todos)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//me
        }

        RecyclerView shareListView = (RecyclerView) filterDialog.findViewById(ViewIds.userList);
        shareListView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        shareListView.addItemDecoration(new DividerItemDecoration(activityRef.get()));
        shareUserAdapter = new ShareUserAdapter();
        shareListView.setAdapter(shareUserAdapter);
        if (!AppFlags.sharedUsers.isEmpty()) {
            shareListView.setVisibility(View.VISIBLE);
            filterDialog.findViewById(ViewIds.progress).setVisibility(View.GONE);
        }

        // The window is placed at the top centre, x taken from the toolbar's window x minus 5 and
        // y from the toolbar height. A height of 0, seen when the toolbar is hidden, falls back to
        // the header dimension.
        WindowManager.LayoutParams layoutParams = filterDialog.getWindow().getAttributes();
        float headerHeight = toolbarHelper.toolbar.getHeight();
        if (headerHeight == 0)// in case menu is hidden
        {
            headerHeight = getResources().getDimension(R.dimen.headerbar_height);// set the default height
        }
        int location[] = new int[2];
        toolbarHelper.toolbar.getLocationInWindow(location);

        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = location[0] - 5;
        layoutParams.y = (int) headerHeight;

        // Nulling the field on dismiss tells updateShareUserList and onStop that no dialog is
        // open.
        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (filterDialog != null) {
                    filterDialog.dismiss();
                    filterDialog = null;
                }
            }
        });
        // sharedUsersRequested keeps repeated openings from queuing more fetches while the list is
        // still empty.
        if (AppFlags.sharedUsers.isEmpty() && !AppFlags.sharedUsersRequested) {
            ApiRequests.fetchSharedUsers(activityRef.get());
        }
        filterDialog.show();
    }

    /**
     * Detaches the item callback that onStart attached. The push listener stays registered until
     * onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PushService service = PushService.getInstance();
        if (service != null) {
            service.setItemCallback((ItemCallback) null);
        }
    }

    /**
     * Undoes the onStart registration and closes an open filter dialog so it does not outlive the
     * visible activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        PushService service = PushService.getInstance();
        if (service != null) {
            service.removePushListener((MapResultCallback) activityRef.get());
            clearMessageListener();
        }

        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }

    }

    /**
     * Returning false when isNewVersion is set keeps the options menu from showing. Otherwise the
     * menu is rebuilt from feeds_list_menu on every prepare.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isNewVersion) {
            return false;
        }
        MenuInflater mMenuInflater = getMenuInflater();
        menu.clear();
        mMenuInflater.inflate(MenuRes.feeds_list_menu, menu);
        updateMenuItems(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home hides the keyboard before super opens the drawer or navigates, and clear_completed
        // asks for confirmation. Every item still goes to super.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            hideTodoKeyboard();
        } else if (itemId == ViewIds.clear_completed) {
            confirmClearCompleted();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mMenuInflater = getMenuInflater();
        mMenuInflater.inflate(MenuRes.feeds_list_menu, menu);


        updateMenuItems(menu);


        return true;
    }

    /**
     * The menu is shared with the feed screens, so three of its items are hidden. "Clear
     * completed" follows showCompleted, and its title joins two strings with the second in lower
     * case.
     */
    private void updateMenuItems(Menu menu) {

        menu.findItem(ViewIds.refresh_feeds_menu_item).setVisible(false);
        menu.findItem(ViewIds.pin_it).setVisible(false);
        menu.findItem(ViewIds.grid_default_search).setVisible(false);
        menu.findItem(ViewIds.clear_completed).setVisible(showCompleted);
        menu.findItem(ViewIds.clear_completed).setTitle(
                getString(StringResourceIds.str_clear_completed) + " " + getString(StringResourceIds.str_to_dos).toLowerCase());

    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
        Log.d("ToDoListActivityOld", "onItemClick(): BEGIN");
        if (position != -1) {
            if (todoItems.get(position) instanceof TodoItem) {
                isExternalLaunch = true;
                TodoItem tempItem = (TodoItem) todoItems.get(position);
                Intent i = new Intent(getApplicationContext(), ToDoListActivityOld.class);
                i.putExtra("todo_id", tempItem.key);
                startActivity(i);
            }
        }
        Log.d("ToDoListActivityOld", "onItemClick(): END");
    }

    /**
     * Consumes long presses so they do nothing else.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parentView, View v, int position, long id) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is forwarded to a parent activity first. With a drawer in any state other than 8 or
        // 4, the stored landing page opens unless the domain's landing page is "IDEA", and this
        // activity finishes. In states 8 and 4 the drawer is closed instead. Without a drawer the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getParent() != null) {
                getParent().onKeyDown(keyCode, event);
            }
            MenuDrawer menuDrawer = drawer;
            if (menuDrawer != null) {
                int drawerState = menuDrawer.getDrawerState();
                if (drawerState != 8 && drawerState != 4) {
                    SharedPreferences sp = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                    if (!sp.getString("domain_landing_page", "D").equalsIgnoreCase("IDEA")) {
                        int landingIndex = sp.getInt("landing_page_index", AppConstants.defaultLandingPageIndex);
                        MenuDrawer.setSelectedIndex(landingIndex);
                        EngageUtils.launchLandingPage(activityRef.get(), landingIndex);
                        isExternalLaunch = true;
                    }
                    finish();
                    return true;
                }
                drawer.closeDrawer();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 12345 is the speech request started in onClick. The first result is appended after a
        // space, so "Buy" plus "milk" gives "Buy milk", and an empty field gets " milk".
        if (requestCode == 12345 && resultCode == RESULT_OK) {
            ArrayList<String> results = intent
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Log.d("", results + "");
            String spokenText = "";
            if (results != null && results.size() > 0) {
                spokenText = results.get(0);
                EditText todoEdit = (EditText) findViewById(ViewIds.todo_edit);
                todoEdit.setText(todoEdit.getText().toString() + " " + spokenText);

            }
            Log.d("ToDoListActivityOld","code "+"ONACTIVITY FOR RESULT");


        } else if (requestCode == 700 && resultCode == RESULT_OK && listMode == 0) {
            if (showCompleted) {
                applyFilterMenu(1);
                setItems(AppFlags.completedList);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fetchCompletedTodos(169, false);
                    }
                }, 1000);
            } else {
                showPendingTodos();
            }
            buildListUi();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final CheckBox checkBox = (CheckBox) buttonView;
        //the checkbox tag contains an instance of TextView
        final TextView todoTextView = (TextView) checkBox.getTag();

        if (isChecked) {
            TodoItem todo = AppFlags.todoMap.get(todoTextView.getTag());
            if (todo != null) {
                if (EngageUtils.isNetworkAvailable(activityRef.get())) {
                    // Marked completed before the request so the list reflects it at once. A
                    // failure reply resets the flag in onMarkCompletedFailed.
                    todo.completed = true;
                    markCompleted(todo);
                    // A zero-distance, zero-length animation is used only as a ticker. It repeats
                    // once per character, and each repeat grows the strike-through by one.
                    // Example: "Milk" gives 4 repeats and the span grows from 0 to 4 characters.
                    TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setRepeatCount(todoTextView.getText().length());
                    // Each repeat extends the strike-through by one character
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        int count = 0;
                        Spannable text;
                        StrikethroughSpan STRIKE_THROUGH_SPAN;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                            text = (Spannable) todoTextView.getText();
                            text.setSpan(STRIKE_THROUGH_SPAN, 0, count, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            todoTextView.setTextColor(getResources().getColor(ColorResources.grey_about));
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {
                            ++count;
                            // Stops growing the span once it covers the whole text.
                            if (text != null && count <= text.length()) {
                                text.setSpan(STRIKE_THROUGH_SPAN, 0, count, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(final Animation animation) {
                        }
                    });
                    todoTextView.startAnimation(anim);
                }
            }
        } else {
            TodoItem todo = AppFlags.todoMap.get(todoTextView.getTag());
            if (todo != null) {
                if (EngageUtils.isNetworkAvailable(activityRef.get())) {
                    todo.completed = false;
                    undoComplete(todo);
                    // Setting the text again as a plain String drops the strike-through span along
                    // with the stopped animation.
                    String todoText = todoTextView.getText().toString();
                    todoTextView.clearAnimation();
                    todoTextView.setText(todoText);
                    todoTextView.setTextColor(getResources().getColor(ColorResources.black));
                }
            }

        }
    }

    private void markCompleted(TodoItem todo) {
        String args[] = new String[1];
        args[0] = Engage.sessionToken;
        NetworkRequest request = new NetworkRequest(1, "GET",
                AppConstants.apiBaseUrl + "todos/" + todo.key + "/mark_completed.json",
                EngageUtils.getSessionCookie(), 164, args, EngageCache.communicator,
                activityRef.get(), todo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }


    /**
     * Used after a failed create to give the typed text back to the user.
     */
    private void setEditText(TodoItem todo) {
        ((EditText) findViewById(ViewIds.todo_edit)).setText(todo.name);
    }

    /**
     * The temporary item is the request tag. intercept uses it to rekey the item on success or to
     * remove it on failure.
     */
    private void createTodo(TodoItem todo, int toDoTypePosition) {
        String args[] = new String[3];
        args[0] = Engage.sessionToken;
        args[1] = todo.name;
        args[2] = toDoTypePosition + "";

        NetworkRequest request = new NetworkRequest(1, "POST",
                AppConstants.apiBaseUrl + "todos.json",
                EngageUtils.getSessionCookie(), 163, args, EngageCache.communicator, activityRef.get(), todo, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    private void reorderTodo(TodoItem todo) {
        String args[] = new String[5];
        args[0] = Engage.sessionToken;
        args[1] = todo.key;
        args[2] = todo.name;
        args[3] = todo.position + "";
        args[4] = todo.section.id + "";

        NetworkRequest request = new NetworkRequest(1, "PUT",
                AppConstants.apiBaseUrl + "todos/" + todo.key + "/reorder.json",
                EngageUtils.getSessionCookie(), 168, args, EngageCache.communicator, activityRef.get(), null, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);

    }

    @Override
    public void onClick(final View v) {
        Log.d("ToDoListActivityOld", "onClick() BEGIN");
        // Checks that some activity can handle speech recognition before asking for one free-form
        // result. The text comes back in onActivityResult with code 12345.
        if (v.getId() == ViewIds.audio_btn) {
            // check whether voice recognition services is available
            PackageManager pm = getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() == 0) {
                ToastUtil.showToast(this,
                        "Recognizer not present", 0);
            } else {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // Specify free form input
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                startActivityForResult(intent, 12345);
            }

        } else if (v.getId() == ViewIds.add_btn) {
            // Adds optimistically. A temporary item keyed by the current millisecond time is
            // created, sent, added to AppFlags and shown before the server answers. Its position
            // is Integer.MIN_VALUE when AppFlags.newItemPlacement is 0 and Integer.MAX_VALUE
            // otherwise. underProcessing blocks opening its details until intercept confirms it.
            if (EngageUtils.isNetworkAvailable(activityRef.get())) {
                EditText todoEdit = (EditText) findViewById(ViewIds.todo_edit);
                String todoString = todoEdit.getText().toString();
                if (todoString.length() > 0) {
                    TodoItem tempItem = null;
                    tempItem = new TodoItem("" + System.currentTimeMillis(), todoString, 0, AppFlags.newItemPlacement == 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE, System.currentTimeMillis(), false);
                    tempItem.underProcessing = true;
                    createTodo(tempItem, 0);
                    AppFlags.addTodo(tempItem, AppFlags.pendingList.size() - 1);
                    // Whichever filter is active is redrawn. In the completed view the new pending
                    // item is not in the list shown.
                    if (!showCompleted) {
                        AppFlags.refreshPendingList();
                        setItems(AppFlags.pendingList);
                        applyFilterMenu(0);
                    } else {
                        setItems(AppFlags.completedList);
                        applyFilterMenu(1);
                    }
                    buildListUi();
                    todoEdit.setText("");
                    EngageUtils.hideKeyboard(activityRef.get());
                } else {
                    ToastUtil.showToast(getApplicationContext(),StringResourceIds.str_enter_text, 0);
                }
            }
        } else if (v.getId() == ViewIds.activity_title_logo || v.getId() == ViewIds.app_header_logo) {
            hideTodoKeyboard();
            drawer.toggleDrawer();
        } else if (v.getId() == ViewIds.todo_list_item_id) {
            Object b = v.getTag();
            Log.d("ToDoListActivityOld", "onClick() tag " + b);
            isExternalLaunch = true;
            String id = (String) ((TextView) b).getTag();
            Log.d("ToDoListActivityOld", "onClick() id " + id);
            TodoItem item = AppFlags.todoMap.get(id);
            if (item == null)
                item = AppFlags.otherTodoMap.get(id);
            Log.d("ToDoListActivityOld", "onClick() item " + item);
            if (item != null) {
                Log.d("ToDoListActivityOld", "onClick() item.underProcessing " + item.underProcessing);
                if (item.clickable) {
                    Intent intent = new Intent(activityRef.get(), BaseWebView.class);
                    String url = "https://" + Engage.domainName + "." + Engage.serverHost + "/user/todos/" + item.key + "/launch_todo.json?is_device=true";
                    Log.d(ToDoListActivityOld.class.getSimpleName(), "todo Clickable url: " + url);
                    intent.putExtra("url", url);
                    intent.putExtra("headertitle", "");
                    intent.putExtra("showHeaderBar", true);
                    isExternalLaunch = true;
                    startActivity(intent);
                } else if (!item.underProcessing) {
                    Intent intent = new Intent(getApplicationContext(), ToDoDetailsActivity.class);
                    intent.putExtra("todo_id", item.key);
                    startActivityForResult(intent, 700);
                }
            }
        } else if (v.getId() == ViewIds.image_action_btn) {
            // The tag is the drawable id given to addIconAction in applyFilterMenu: the refresh
            // icon refreshes and the more icon opens the popup.
            int btnId = (int) v.getTag();
            if (btnId == R.drawable.ic_refresh) {
                refreshTodos();
            } else if (btnId == R.drawable.more_action) {
                showMoreMenu();
            }
        } else if (v.getId() == ViewIds.activity_title || v.getId() == ViewIds.activity_title_img) {
            showFilterDialog();
        } else if (v.getId() == ViewIds.otherUser) {
            // The tag is the UserProfile set in ShareUserAdapter. Picking a different colleague
            // clears all cached colleague lists, shows the large progress and reloads the current
            // filter in listMode 1. Picking the same one only closes the dialog.
            Record colleague = (UserProfile) v.getTag();

            if (!AppFlags.selectedUserId.equals(colleague.key)) {
                AppFlags.selectedUserId = colleague.key;
                AppFlags.otherPendingList.clear();
                AppFlags.otherPendingCache.clear();
                AppFlags.otherCompletedList.clear();
                AppFlags.otherCompletedCache.clear();
                findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                listMode = 1;
                onFilterSelected(showCompleted ? 1 : 0);

            }
            if (filterDialog != null)
                filterDialog.dismiss();
        } else if (v.getId() == ViewIds.pending_todo) {
            if (filterDialog != null)
                filterDialog.dismiss();
            // For a colleague the list must be fetched again, so the progress replaces the list
            // until the reply arrives.
            if (listMode == 1) {
                findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            onFilterSelected(0);
        } else if (v.getId() == ViewIds.completed_todo) {
            if (filterDialog != null)
                filterDialog.dismiss();
            if (listMode == 1) {
                findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            onFilterSelected(1);
        } else if (v.getId() == ViewIds.my_todos) {
            if (filterDialog != null)
                filterDialog.dismiss();

            // Back to the user's own list while keeping the current pending or completed filter.
            AppFlags.selectedUserId = "";
            listMode = 0;
            onFilterSelected(showCompleted ? 1 : 0);
        } else {

            super.onClick(v);
        }
        Log.d("ToDoListActivityOld", "onClick() END");
    }

    /**
     * Only types 162 and 169 show the large progress and hide the content. Other types are
     * ignored.
     */
    private void handleSuccessProgress(int eventType) {
        if (eventType == 162 || eventType == 169) {
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
            findViewById(ViewIds.main_layout).setVisibility(View.GONE);
        }
    }


    /**
     * The error text is shown only for 163, as a toast. For 162 the empty view is shown, 170 stops
     * the spinner and sets the no-completed text, and 166 keeps a list that still has entries. 169
     * shows the empty completed state, and every other type returns without changing anything.
     */
    private void handleError(int eventType, String error) {
        TextView emptyView;
        if (eventType == 162) {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
            emptyView = (TextView) findViewById(ViewIds.no_todo_available);
        } else if (eventType == 163) {
            ToastUtil.showToast(getApplicationContext(), error, 0);
            return;
        } else if (eventType == 166 || eventType == 170) {
            swipeRefreshLayout.setRefreshing(false);
            if (eventType == 170) {
                findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
                emptyView = (TextView) findViewById(ViewIds.no_todo_available);
                emptyView.setText(StringResourceIds.no_completed_todos);
            } else {
                if (todoItems != null && todoItems.size() != 0) {
                    return;
                }
                findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
                emptyView = (TextView) findViewById(ViewIds.no_todo_available);
            }
        } else {
            if (eventType == 169) {
                showEmptyCompleted();
            }
            return;
        }
        recyclerView.setEmptyView(emptyView);
        refreshAdapter(false);
    }


    private void refreshAdapter(boolean search) {
        recyclerView.setVisibility(View.VISIBLE);
        if (useNewUi) {
            if (adapter == null) {
                adapter = search ? new ToDoRecyclerAdapter(searchResults, new WeakReference<>(this), activityRef.get(), activityRef.get()) : new ToDoRecyclerAdapter(todoItems, new WeakReference<>(this), activityRef.get(), activityRef.get());
                adapter.setMode(listMode);
                adapter.setOnCheckedChangeListener(activityRef.get());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.replaceItems((search ? searchResults : todoItems));
                adapter.notifyDataSetChanged();
                adapter.setMode(listMode);
            }
            refreshAdapterData();
        } else {
            if (legacyAdapter == null) {
                legacyAdapter = search ? new ToDoListAdapter(searchResults, activityRef, activityRef.get()) : new ToDoListAdapter(todoItems, activityRef, activityRef.get());
                recyclerView.setAdapter(legacyAdapter);
            } else {
                legacyAdapter.setItems(search ? searchResults : todoItems);
                legacyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The legacy adapter is chosen whenever it exists, whatever useNewUi says. With no adapter at
     * all nothing happens. Used for reorder success and for a 162 success once an adapter exists.
     */
    private void updateAdapterItems() {
        RecyclerView.Adapter target;
        if (legacyAdapter != null) {
            legacyAdapter.setItems(todoItems);
            target = legacyAdapter;
        } else {
            if (adapter == null) {
                return;
            }
            adapter.replaceItems(todoItems);
            target = adapter;
        }
        target.notifyDataSetChanged();
    }

    /**
     * Rebuilds the shared lists and always shows the pending list, even while the completed filter
     * is on. Used after a create succeeds or comes back without an id.
     */
    private void reloadAll() {
        AppFlags.rebuildLists();
        AppFlags.refreshPendingList();
        setItems(AppFlags.pendingList);
        buildListUi();
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 carries request results with the type in arg1 and outcome 3 or 4 in arg2. what 2
        // carries the -133 and -130 events from onCounterChanged and onTaskResult.
        if (msg.what == 1) {

            switch (msg.arg1) {

                case 162:
                case 166:
                    // arg2 3 with a String or HashMap obj means the reply lacked a usable list,
                    // and the pending list is emptied. A null obj means success.
                    if (msg.arg2 == 3) {
                        if (msg.obj != null && msg.obj instanceof String) {
                            String errorMsg = (String) msg.obj;
                            AppFlags.setPendingList(new ArrayList<TodoItem>());
                            setItems(AppFlags.pendingList);
                            Log.d("TODO", "______________________handleUI");
                            handleError(msg.arg1, errorMsg);

                        } else if (msg.obj != null && msg.obj instanceof HashMap) {
                            HashMap tempData = (HashMap) msg.obj;
                            String errorMsg = (String) tempData.get("error2");
                            AppFlags.setPendingList(new ArrayList<TodoItem>());
                            setItems(AppFlags.pendingList);
                            buildListUi();
                            handleError(msg.arg1, errorMsg);
                        } else {
                            applyFilterMenu(0);
                            handleSuccess(msg.arg1);

                        }
                    } else if (msg.arg2 == 4) {
                        // Transport or server error: the cached pending list stays on screen
                        // behind the error handling.
                        String errorMsg = (String) msg.obj;
                        setItems(AppFlags.pendingList);
                        handleError(msg.arg1, errorMsg);
                    }
                    break;

                case 169:
                case 170:
                    // A String obj means the reply had no usable list, and an empty completed list
                    // is shown through handleError.
                    if (msg.arg2 == 3) {
                        if (msg.obj != null && msg.obj instanceof String) {
                            String errorMsg = (String) msg.obj;
                            AppFlags.setCompletedList(new ArrayList<TodoItem>());
                            setItems(AppFlags.completedList);
                            applyFilterMenu(1);
                            handleError(msg.arg1, errorMsg);
                        } else {
                            applyFilterMenu(1);
                            handleSuccess(msg.arg1);
                        }
                    } else if (msg.arg2 == 4) {
                        String errorMsg = (String) msg.obj;
                        setItems(AppFlags.completedList);
                        showCompleted = true;
                        applyFilterMenu(1);
                        handleError(msg.arg1, errorMsg);

                    }
                    break;

                // Reorder success only swaps the adapter items. A failure triggers a fresh pending
                // fetch to restore the server's order.
                case 168:
                    if (msg.arg2 == 3) {
                        if (msg.obj != null && msg.obj instanceof String) {
                            handleError(msg.arg1, (String) msg.obj);
                            return;
                        }
                        updateAdapterItems();
                        return;
                    }
                    if (msg.arg2 == 4) {
                        handleError(msg.arg1, (String) msg.obj);
                        fetchPendingTodos(162, false);
                    }
                    return;

                case 163: {
                    TodoItem item;
                    // A plain success has no map obj. The map branches both report the error and
                    // refill the input field with the item's name, and "error7" also reloads all
                    // lists.
                    if (msg.arg2 == 3) {
                        if (msg.obj == null || !(msg.obj instanceof HashMap)) {
                            handleSuccess(msg.arg1);
                            return;
                        }
                        HashMap tempTaskData = (HashMap) msg.obj;
                        String error = (String) tempTaskData.get("error7");
                        item = (TodoItem) tempTaskData.get("item");
                        handleError(msg.arg1, error);
                        reloadAll();
                    } else if (msg.arg2 == 4) {
                        HashMap tempTaskData = (HashMap) msg.obj;
                        String error = (String) tempTaskData.get("errorString");
                        item = (TodoItem) tempTaskData.get("item");
                        handleError(msg.arg1, error);
                        buildListUi();
                    } else {
                        return;
                    }
                    // put the text back into the input field
                    setEditText(item);
                    return;
                }

                // On failure the completed view shows the large progress. On success AppFlags
                // drops its completed items, and the completed view is redrawn. Both paths then
                // refetch the completed list (type 169).
                case 171:
                    if (msg.arg2 == 4) {
                        handleError(msg.arg1, (String) msg.obj);
                        if (showCompleted) {
                            handleSuccessProgress(169);
                        }
                    } else {
                        AppFlags.clearCompleted();

                        if (showCompleted) {
                            setItems(AppFlags.completedList);
                            Log.d("TODO", "______________________onoptionsitemselected");

                            buildListUi();
                        }
                    }
                    fetchCompletedTodos(169, false);
                    return;

                case 164:
                    if (msg.arg2 == 4) {
                        String errorMsg = (String) msg.obj;
                        buildListUi();
                        handleError(164, errorMsg);
                        return;
                    }
                    if (showCompleted) {
                        return;
                    }
                    showPendingTodos();
                    buildListUi();
                    return;

                // Mirror of 164: success on the completed view rebuilds it so the reopened item
                // leaves.
                case 165:
                    if (msg.arg2 == 4) {
                        String errorMsg = (String) msg.obj;
                        buildListUi();
                        handleError(165, errorMsg);
                        return;
                    }
                    if (!showCompleted) {
                        return;
                    }
                    showCompletedTodos();
                    buildListUi();
                    return;

                // Share-user list reply, which updates the open filter dialog.
                case 452:
                    updateShareUserList();
                    return;

                // A colleague's pending list arrived. It is shown only while the pending filter is
                // active, and the search text is cleared.
                case 453:
                    swipeRefreshLayout.setRefreshing(false);
                    findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                    refreshHeaderTitle();
                    if (showCompleted) {
                        return;
                    }
                    setItems(AppFlags.otherPendingList);
                    if (searchEdit != null) {
                        searchEdit.setText("");
                    }
                    buildListUi();
                    return;

                // A colleague's completed list arrived and is shown only while the completed
                // filter is active.
                case 454:
                    swipeRefreshLayout.setRefreshing(false);
                    refreshHeaderTitle();
                    findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                    if (!showCompleted) {
                        return;
                    }
                    // An empty completed list shows the empty completed state rather than the list.
                    if (AppFlags.otherCompletedList.size() <= 0) {
                        setItems(AppFlags.otherCompletedList);
                        showEmptyCompleted();
                        return;
                    }
                    setItems(AppFlags.otherCompletedList);
                    if (searchEdit != null) {
                        searchEdit.setText("");
                    }
                    buildListUi();
                    return;

                default:
                    super.handleMessage(msg);
                    return;


            }

            // Reached only by cases that break rather than return, which are 162, 166, 169 and
            // 170.
            swipeRefreshLayout.setRefreshing(false);


        } else if (msg.what == 2) {
            // -133 redraws the header's what's-new action with the current unread count. -130
            // refreshes the list and the shared users.
            if (msg.arg1 == -133) {
                if (toolbarHelper != null) {
                    View.OnClickListener listener = activityRef.get();
                    int actionId = EngageCache.refreshedHeaderActionId;
                    ConversationCache.getInstance();
                    toolbarHelper.updateWhatsNewAction(listener, actionId, ConversationCache.unreadCount);
                }
            } else if (msg.arg1 == -130) {
                refreshTodos();

                ApiRequests.fetchSharedUsers(activityRef.get());
            }
        }
    }

    /**
     * Copies rather than aliases, so later changes to an AppFlags list do not show until the next
     * setItems. Also converts a priority number into a header index for refreshAdapterData.
     */
    private void setItems(ArrayList<Object> items) {
        todoItems.clear();
        todoItems.addAll(items);
        if (pendingPriorityIndex != -1) {
            for (int i = 0, length = items.size(); i < length; i++) {
                if (items.get(i) instanceof TodoItem.TodoHeader && pendingPriorityIndex == ((TodoItem.TodoHeader) items.get(i)).priority) {
                    pendingPriorityIndex = i;
                    break;
                }
            }

        }
    }


    private void showPendingTodos() {


        ArrayList<TodoItem> items = new ArrayList<>();
        Iterator<String> iterator = AppFlags.todoMap.keySet().iterator();
        while (iterator.hasNext()) {
            TodoItem todoItem = AppFlags.todoMap.get(iterator.next());
            if (!todoItem.completed) {
                items.add(todoItem);
            }
        }

        AppFlags.setPendingList(items);
        applyFilterMenu(0);
        setItems(AppFlags.pendingList);
    }

    /**
     * Hides the soft keyboard for the to-do input field.
     */
    private void hideTodoKeyboard() {


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(ViewIds.todo_edit).getWindowToken(), 0);

    }

    private void showCompletedTodos() {


        ArrayList<TodoItem> items = new ArrayList<>();
        Iterator<String> iterator = AppFlags.todoMap.keySet().iterator();
        while (iterator.hasNext()) {
            TodoItem todoItem = AppFlags.todoMap.get(iterator.next());
            if (todoItem.completed) {
                items.add(todoItem);
            }
        }
        AppFlags.setCompletedList(items);
        applyFilterMenu(1);
        setItems(AppFlags.completedList);

    }

    /**
     * Shows the content area with the no-completed text as the list's empty view and rebinds the
     * adapter.
     */
    private void showEmptyCompleted() {
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
        TextView emptyView = (TextView) findViewById(ViewIds.no_todo_available);
        emptyView.setText(StringResourceIds.no_completed_todos);
        recyclerView.setEmptyView(emptyView);
        refreshAdapter(false);
    }

    /**
     * Hands the counter change to the handler, which updates the toolbar in its -133 branch.
     */
    @Override
    public void onCounterChanged() {
        Message msg = handler.obtainMessage(2, -133, -133);
        handler.sendMessage(msg);
    }

    @Override
    public void onTaskResult(int status) {
        // Status 135 triggers a list and shared-user refresh through the handler, except when
        // to-dos are the landing page.
        if (status == 135 && !landingIsTodo) {
            Message msg = handler.obtainMessage(2, -130, -130);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void showComposeButton() {
        // The compose button is faded rather than removed, so it keeps its place in the layout.
        findViewById(ViewIds.compose_btn).setAlpha(1.0f);
    }

    @Override
    public void onStatusUpdate(String status) {

    }

    @Override
    public void onScrollSettled() {

    }

    @Override
    public void showComposeOptions() {
        // Passes true to getCreateOptionLabels, while getToDoNames passes false.
        String[] array = EngageUtils.getCreateOptionLabels(activityRef.get(), "To-Dos", true);
        ArrayList<String> fNames = new ArrayList<>(Arrays.asList(array));
        EngageUtils.showComposeDialog(activityRef.get(), fNames).show();
    }

    @Override
    public void hideComposeButton() {
        findViewById(ViewIds.compose_btn).setAlpha(0.0f);
    }

    @Override
    public void gotPush(HashMap obj) {
        Log.d("TodoListActivity", "gotPush - begin -" + obj);
        // Only push types 1, 3 and 5 are passed on, and any other map is ignored. pushType must
        // hold an Integer.
        if (obj != null && obj.size() > 0 && obj.containsKey("pushType")) {
            int type = (Integer) obj.get("pushType");
            if (type == 1 || type == 3 || type == 5) {
                handlePushType(type);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are registered only while PushService is running. onPause and onStop remove
        // them.
        if (PushService.isRunning) {
            PushService service = PushService.getInstance();
            if (service != null) {
                service.addPushListener((MapResultCallback) activityRef.get());
                service.setItemCallback((ItemCallback) activityRef.get());

            }
            setViewCallback((ViewCallback) activityRef.get());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityRef must be set before anything else here, because the toolbar, listeners and
        // requests below all use activityRef.get().
        activityRef = new WeakReference<ToDoListActivityOld>(this);
        super.setContentLayout(R.layout.todo_list_layout);
        Toolbar headerbar = (Toolbar) findViewById(ViewIds.headerBar);

        toolbarHelper = new HeaderBarManager(activityRef.get(), headerbar);
        headerbar.setNavigationOnClickListener(v -> {
            hideTodoKeyboard();
            drawer.toggleDrawer();
        });

        // The saved filter sets both showCompleted and currentFilter, so the first screen matches
        // the last filter used.
        savedFilter = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getInt("todo_filter", 0);
        showCompleted = savedFilter == 1;
        currentFilter = savedFilter;


        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                if (extras.containsKey("priority")) {
                    pendingPriorityIndex = extras.getInt("priority");
                }
                // The assignment stores the extra in AppFlags.selectedUserId whenever the key
                // exists. listMode becomes 1 only for a non-empty id.
                if (extras.containsKey("user_id") && !(AppFlags.selectedUserId = extras.getString("user_id")).isEmpty()) {
                    listMode = 1;
                }
                processIntent(getIntent());
            }
        }
        SharedPreferences sp = getSharedPreferences(AppConstants.pulsePrefName,
                Context.MODE_PRIVATE);


        String engageCurrentVersion = sp.getString("mangoapps_current_version", "0.0");
        // Both flags are set when compareVersions returns more than -1 against their thresholds.
        // They must be set before applyFilterMenu and the adapters read them.
        useNewUi = EngageUtils.compareVersions(engageCurrentVersion, "12.6") > -1;
        isNewVersion = EngageUtils.compareVersions(engageCurrentVersion, "12.9") > -1;

        String selectedIndex = sp.getString("domain_landing_page", "D");

        if (selectedIndex.equalsIgnoreCase("TODO"))
            landingIsTodo = true;
        else
            landingIsTodo = false;
        // Needs toolbarHelper and both version flags set above. It also writes the filter back to
        // preferences and builds the header actions.
        applyFilterMenu(savedFilter);

        findViewById(ViewIds.audio_btn).setOnClickListener(activityRef.get());
        findViewById(ViewIds.add_btn).setOnClickListener(activityRef.get());
        PressFeedback.enable(findViewById(ViewIds.audio_btn));
        PressFeedback.enable(findViewById(ViewIds.add_btn));

        searchEdit = (EditText) findViewById(ViewIds.todo_edit);//todoEdit
        EngageUtils.installTextFilter(searchEdit);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.refreshLayout);
        EngageUiUtils.setRefreshColors(swipeRefreshLayout, activityRef.get());

        // Clears the search and asks for the current list without forcing a refresh. The own list
        // uses types 166 and 170 so the handlers stop the spinner instead of showing full-screen
        // progress.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                try {
                    if(!loading) {
                        if (listMode == 0) {
                            if (showCompleted)
                                fetchCompletedTodos(170, false);
                            else
                                fetchPendingTodos(166, false);
                        }
                        else if (showCompleted)
                            ApiRequests.fetchUserCompletedTodos((Interceptor2) activityRef.get(), AppFlags.selectedUserId);
                        else
                            ApiRequests.fetchUserPendingTodos((Interceptor2) activityRef.get(), AppFlags.selectedUserId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchResults = new ArrayList<>();

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    searchResults.clear();
                    for (int i = 0; i < todoItems.size(); i++) {
                        if (todoItems.get(i) instanceof TodoItem) {
                            TodoItem todo = (TodoItem) todoItems.get(i);
                            if (todo.name.toLowerCase().contains(s.toString().toLowerCase())) {
                                searchResults.add(todoItems.get(i));
                            }
                        }
                    }

                    refreshAdapter(true);
                } else {
                    refreshAdapter(false);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The empty view and refresh layout are wired before the drag helper attaches dragCallback
        // to the list.
        recyclerView = (EmptyRecyclerView) findViewById(ViewIds.todo_recycler);
        EngageUiUtils.setupEmptyRecyclerView(recyclerView, ViewIds.no_todo_available, activityRef.get(), swipeRefreshLayout);
        ItemTouchHelper swipeHelper = new ItemTouchHelper(dragCallback);
        swipeHelper.attachToRecyclerView(recyclerView);

        if (useNewUi)
            findViewById(ViewIds.main_layout).setBackgroundColor(getResources().getColor(ColorResources.white));

        // Created before any setItems call below, because setItems and the search watcher both use
        // it.
        todoItems = new ArrayList<>();
        // The first load happens only while PushService runs. An empty cache shows the large
        // progress and forces a fetch. A filled cache is shown at once and refreshed in the
        // background only when AppFlags.needsRefresh is set. A colleague's pending list is fetched
        // with the add field hidden. With a saved filter of 1 the own completed cache is used
        // whatever listMode is.
        if (PushService.isRunning) {
            ArrayList<Object> list;
            if (savedFilter == 0) {
                if (listMode != 0) {
                    handleSuccessProgress(162);
                    findViewById(ViewIds.addToDoLayout).setVisibility(View.GONE);
                    ApiRequests.fetchUserPendingTodos(activityRef.get(), AppFlags.selectedUserId);

                } else {
                    if (AppFlags.pendingList == null || AppFlags.pendingList.size() == 0) {
                        handleSuccessProgress(162);
                        fetchPendingTodos(162, true);
                        AppFlags.needsRefresh = false;
                    } else {

                        if (AppFlags.needsRefresh) {
                            swipeRefreshLayout.setRefreshing(true);
                            fetchPendingTodos(162, true);
                            AppFlags.needsRefresh = false;
                        }
                        list = AppFlags.pendingList;
                        setItems(list);
                        buildListUi();
                        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                        findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);

                    }
                }
            } else {
                if (AppFlags.completedList == null || AppFlags.completedList.size() == 0) {
                    handleSuccessProgress(169);
                    fetchCompletedTodos(169, true);
                    AppFlags.needsRefresh = false;
                } else {
                    if (AppFlags.needsRefresh) {
                        swipeRefreshLayout.setRefreshing(true);
                        fetchCompletedTodos(169, true);
                        AppFlags.needsRefresh = false;
                    }
                    list = AppFlags.completedList;
                    setItems(list);
                    buildListUi();
                    findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                    findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);

                }
            }
        }

        // With no create options the compose button is hidden. Otherwise onTouch handles it.
        composeButton = findViewById(ViewIds.compose_btn);
        toDoNames = getToDoNames();
        if (toDoNames.isEmpty()) {
            composeButton.setVisibility(View.GONE);
        } else {
            composeButton.setOnTouchListener(activityRef.get());
        }
        getToDoNames();
    }


    private ArrayList<String> getToDoNames() {
        String[] array = EngageUtils.getCreateOptionLabels(activityRef.get(), "To-Dos", false);
        return new ArrayList<>(Arrays.asList(array));

    }


    private void applyFilterMenu(int id) {
        if (isNewVersion) {
            String title = AppSettings.todoPluralLabel;
            if (listMode == 1 && !AppFlags.selectedUserId.isEmpty()) {
                Series user = ColleagueCache.getColleague(AppFlags.selectedUserId);
                if (user != null)
                    title = user.title;
            }
            toolbarHelper.setTitleWithClick(title, activityRef.get());
            toolbarHelper.showTitleDropdownArrow();

        } else {
            toolbarHelper.setTitleWithClick("", activityRef.get());

            String[] filterTitles = getResources().getStringArray(ArrayRes.todo_filters_list);

            final String title;
            switch (id) {
                case 0:
                    title = filterTitles[0];
                    toolbarHelper.setFilterTitle
                            (getResources().getStringArray(ArrayRes.todo_filters_list), title,
                                    activityRef.get());
                    break;

                case 1:
                    title = filterTitles[1];
                    toolbarHelper.setFilterTitle
                            (getResources().getStringArray(ArrayRes.todo_filters_list), title,
                                    activityRef.get());
                    break;
                default:

            }

        }


        toolbarHelper.clearAllActions();
        // Only the new UI gets an icon action, which onClick tells apart by the drawable id stored
        // in the tag.
        if (useNewUi) {
            if (isNewVersion) {
                toolbarHelper.addIconAction(R.drawable.more_action, StringResourceIds.far_fa_ellipsis_v, activityRef.get());

            } else
                toolbarHelper.addIconAction(R.drawable.ic_refresh, StringResourceIds.far_fa_sync_alt, activityRef.get());
        }

        View.OnClickListener listener = activityRef.get();
        int actionId = EngageCache.headerActionId;
        ConversationCache.getInstance();
        toolbarHelper.updateWhatsNewAction(listener, actionId, ConversationCache.unreadCount);
        SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName,
                Context.MODE_PRIVATE).edit();
        editor.putInt("todo_filter", id);
        editor.commit();

    }

    /**
     * 162 shows the content, and once an adapter exists it only swaps items, without buildListUi.
     * 163 clears the input and reloads every list. 166 and 170 stop the spinner, and 169 shows the
     * content. Those three then rebuild the list, while other types are ignored.
     */
    private void handleSuccess(int eventType) {
        if (eventType == 162) {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);

            Log.d("TODO", "______________________showsuccessResults 1");
            if (legacyAdapter != null || adapter != null) {
                updateAdapterItems();
                return;
            }

        } else if (eventType == 163) {
            findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.no_todo_available).setVisibility(View.GONE);
            ((EditText) findViewById(ViewIds.todo_edit)).setText("");
            Log.d("TODO", "______________________showsuccessResults 2");
            reloadAll();
            return;
        } else if (eventType == 166 || eventType == 170) {
            swipeRefreshLayout.setRefreshing(false);
            Log.d("TODO", "______________________showsuccessResults 3");
        } else if (eventType == 169) {
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
            Log.d("TODO", "______________________showsuccessResults 4");
        } else {
            return;
        }


        buildListUi();
    }

    /**
     * Colleague lists and the selection are static, so they are cleared here and the next opening
     * starts on the user's own list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppFlags.otherCompletedList.clear();
        AppFlags.otherPendingList.clear();
        AppFlags.otherPendingCache.clear();
        AppFlags.otherCompletedCache.clear();
        AppFlags.selectedUserId = "";

    }

    /**
     * 0 selects pending and 1 completed, and other values do nothing. The own list shows its
     * cache, or the large progress when the cache is empty, and still fetches fresh data. A
     * colleague list is shown from cache or fetched through ApiRequests, and its reply arrives as
     * 453 or 454.
     */
    @Override
    public void onFilterSelected(final int position) {
        if (position == 0) {

            if (listMode == 0) {
                if (AppFlags.pendingList != null && AppFlags.pendingList.size() != 0) {
                    setItems(AppFlags.pendingList);
                } else {
                    handleSuccessProgress(162);
                }
                showCompleted = false;
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                applyFilterMenu(0);
                currentFilter = 0;
                Log.d("TODO", "______________________handlelistfilterActions");
                buildListUi();
                fetchPendingTodos(162, false);
            } else {
                if (AppFlags.otherPendingList != null && AppFlags.otherPendingList.size() != 0) {
                    setItems(AppFlags.otherPendingList);
                    buildListUi();
                    findViewById(ViewIds.progress_large).setVisibility(View.GONE);
                    findViewById(ViewIds.main_layout).setVisibility(View.VISIBLE);
                } else {
                    handleSuccessProgress(162);
                    ApiRequests.fetchUserPendingTodos(activityRef.get(), AppFlags.selectedUserId);
                    // Emptied after the fetch is queued. The 453 handler refills it when the
                    // colleague's list arrives.
                    todoItems.clear();
                }

                showCompleted = false;
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                currentFilter = 0;
            }

        } else if (position == 1) {//completed

            if (listMode == 0) {
                if (AppFlags.completedList == null || AppFlags.completedList.size() == 0) {
                    handleSuccessProgress(169);
                }
                setItems(AppFlags.completedList);
                showCompleted = true;
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                applyFilterMenu(1);
                currentFilter = 1;
                buildListUi();
                fetchCompletedTodos(169, false);
            } else {

                if (AppFlags.otherCompletedList != null && AppFlags.otherCompletedList.size() != 0) {
                    setItems(AppFlags.otherCompletedList);
                    buildListUi();
                } else {
                    handleSuccessProgress(169);
                    ApiRequests.fetchUserCompletedTodos(activityRef.get(), AppFlags.selectedUserId);
                }
                showCompleted = true;
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                applyFilterMenu(1);
                currentFilter = 1;
            }
        } else {
            return;
        }
        // Reached for both filters and both list modes. The add field is shown only on the
        // user's own list.
        findViewById(ViewIds.addToDoLayout).setVisibility(listMode == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press fades the compose button to 0.5, release restores it and opens the compose dialog,
        // and cancel restores it. Other actions are consumed with no animation, and every touch
        // returns true.
        if (v.getId() == ViewIds.compose_btn) {
            int action = event.getAction();
            Float fromAlpha;
            Float toAlpha;
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    v.startAnimation(EngageUiUtils.getAlphaAnimation(0.5f, 1.0f));
                    if (v.getId() == ViewIds.compose_btn) {
                        EngageUtils.showComposeDialog(activityRef.get(), toDoNames).show();
                    }
                    return true;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                fromAlpha = 0.5f;
                toAlpha = 1.0f;
            } else {
                fromAlpha = 1.0f;
                toAlpha = 0.5f;
            }
            v.startAnimation(EngageUiUtils.getAlphaAnimation(fromAlpha, toAlpha));
        } else {
            super.onTouch(v, event);
        }
        return true;
    }

    /**
     * Scrolls once to the index prepared by setItems and resets it to -1 so later rebinds do not
     * scroll again.
     */
    private void refreshAdapterData() {
        if (pendingPriorityIndex != -1) {
            recyclerView.scrollToPosition(pendingPriorityIndex);
            pendingPriorityIndex = -1;
        }
    }

    /**
     * Lists a snapshot of AppFlags.sharedUsers, refreshed only by loadUsers. Each row's name view
     * carries its UserProfile as tag and sends clicks to the activity's otherUser branch.
     */
    class ShareUserAdapter extends RecyclerView.Adapter<ShareUserAdapter.ShareUserViewHolder> {

        ArrayList<UserProfile> users = new ArrayList<>();

        public ShareUserAdapter() {
            loadUsers();
        }

        @Override
        public void onBindViewHolder(ShareUserViewHolder holder, int i) {
            final UserProfile colleague = users.get(i);
            holder.nameView.setText((colleague).name);
            holder.nameView.setTag(colleague);
            // Only the colleague currently shown in listMode 1 gets the checkmark. Recycled rows
            // have it cleared in the else branch.
            if (listMode == 1 && AppFlags.selectedUserId != null && colleague.key.equals(AppFlags.selectedUserId)) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
                EngageUiUtils.applyThemeColor(holder.nameView, ColorResources.theme_color, activityRef.get());
            } else
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

        @Override
        public ShareUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ShareUserViewHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.todo_share_user_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Replaces this adapter's list with the current AppFlags.sharedUsers.
         */
        public void loadUsers() {
            this.users.clear();
            this.users.addAll(AppFlags.sharedUsers);
        }

        class ShareUserViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            /**
             * The click listener is attached once per holder. onBindViewHolder only changes the
             * tag and text.
             */
            public ShareUserViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(ViewIds.otherUser);
                nameView.setOnClickListener(activityRef.get());
                nameView.setTextColor(activityRef.get().getResources().getColor(ColorResources.black));
            }
        }
    }

    /**
     * Each popup row's tag holds the string id it was built from in showMoreMenu. Manage sections
     * uses request code 700, so onActivityResult reloads the list on return.
     */
    private class MoreOptionsClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View v, int pos, long arg3) {
            if (parent.getId() == ViewIds.more_option_list) {
                final int item_index = (Integer) v.getTag();

                if (item_index == StringResourceIds.refresh_feed_menu) {

                    refreshTodos();
                } else if (item_index == StringResourceIds.str_manage_sections) {
                    Intent i = new Intent(activityRef.get(), ManageTodoActivity.class);
                    isExternalLaunch = true;
                    startActivityForResult(i, 700);
                } else if (item_index == StringResourceIds.str_clear_completed) {
                    confirmClearCompleted();
                }


                if (moreOptionsPopup5 != null)
                    moreOptionsPopup5.dismiss();
            }
        }
    }
}
