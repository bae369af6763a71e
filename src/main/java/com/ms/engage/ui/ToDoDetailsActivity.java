package com.ms.engage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.datetimepicker.DatePickerDialogs;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class ToDoDetailsActivity extends ActivityBase implements View.OnClickListener {
    /**
     * This is the object held in AppFlags' maps, edited in place rather than copied, which is why
     * discard and rollback must restore its fields or swap originalTodo back in.
     */
    private TodoItem todo;
    private Dialog priorityDialog;

    private HeaderBarManager toolbarHelper;
    private int        selectedPriorityId;
    /**
     * Set by every kind of edit and never cleared here; it decides whether the tick shows and
     * whether leaving asks to discard.
     */
    private boolean    modified;
    private boolean dueDateEnabled=false;
    private WeakReference<ToDoDetailsActivity> activityRef;
    boolean sectionEnabled =false;
    /**
     * Snapshot taken in onCreate before any listener exists; it supplies the URL key, rides along
     * with both network requests, and is the source for discard and rollback.
     */
    private TodoItem originalTodo;
    private Dialog deleteDialog;

    /**
     * Reloaded each time the picker opens; indexOfCurrentPriority reads it, so it must be filled
     * first.
     */
    private ArrayList<TodoItem.TodoHeader> priorities;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created first because later steps pass activityRef.get() as context and listener.
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.todo_details_layout);
        SharedPreferences sp = this.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String currentVersion = sp.getString("mangoapps_current_version", "0.0");
        // Due dates and sections depend on the server version
        dueDateEnabled = EngageUtils.compareVersions(currentVersion, "12.6")>-1;
        // compareVersions > -1 means the stored version is at or after the given one. The
        // default "0.0" leaves both features off.
        sectionEnabled = EngageUtils.compareVersions(currentVersion, "12.9")>-1;
        Bundle bundle = getIntent().getExtras();
        String id;
        if (bundle != null) {
            id = bundle.getString("todo_id");
            todo = AppFlags.todoById.get(id);

            if (todo == null) {
                todo = AppFlags.todoCache.get(id);
            }
            // finish() does not return, so execution goes on to the null check below, which also
            // shows the not-available toast.
            if(todo == null){
                isExternalLaunch=true;
                finish();
            }
            Log.d("","id "+id);
            Log.d("","oldReferenceNewValueTodo "+todo);

            if(todo!=null){

                // dueDate and extra are copied after construction because the constructor does not
                // take them.
                originalTodo = new TodoItem(todo.key, todo.text, todo.priority.id, todo.sortOrder, todo.getTimestamp(), todo.completed);
                originalTodo.dueDate = todo.dueDate;
                originalTodo.extra = todo.extra;

                Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
                // The header helper must exist before setHeaderActions, which uses it.
                toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);

                setHeaderActions();
                showTodoDetails();
            }else{
                ToastUtil.showToast(activityRef.get(), StringResourceIds.str_todo_not_avail, Toast.LENGTH_LONG);
                isExternalLaunch = true;
                finish();
            }

        }else{
            ToastUtil.showToast(activityRef.get(), StringResourceIds.str_todo_not_avail, Toast.LENGTH_LONG);
            isExternalLaunch = true;
            finish();
        }

    }

    /**
     * Used after a failed delete to undo the removeById done on confirm, putting the snapshot into
     * the list that matches its original completed flag.
     */
    private void putBackOriginalTodo(){
        if(originalTodo.completed){
            AppFlags.addToCompleted(originalTodo);
        }else{
            AppFlags.addToPending(originalTodo);
        }
    }

    private void setHeaderActions(){
        // Actions are rebuilt from scratch on each call, so repeated markModified calls do not
        // stack icons. For example, an unedited editable item shows only trash, and after the
        // first edit it shows tick and trash.
        toolbarHelper.clearAllActions();
        toolbarHelper.setHtmlTitle(getString(StringResourceIds.feed_details_title), activityRef.get(), true);

        if(modified) {
            toolbarHelper.addIconAction(R.drawable.tick, StringResourceIds.far_fa_check, activityRef.get());
        }
        if(!todo.readOnly){
        toolbarHelper.addIconAction(R.drawable.material_delete, StringResourceIds.far_fa_trash, activityRef.get());
        }
    }


    private void showTodoDetails() {
        Spanned spannedContent = Html.fromHtml(todo.text);
        String localeContent = spannedContent.toString().trim();
        EditText contentEv = (EditText) findViewById(ViewIds.todo_txt_item);
        EngageUtils.installTextFilter(contentEv);

        // The text is filled before the watcher is attached, so loading it does not mark the item
        // modified.
        contentEv.setText(localeContent);
        contentEv.setSelection(contentEv.getText().length());
        // With sections enabled the same row is relabelled from priority to section.
        if(sectionEnabled){
            TextView lable = (TextView)findViewById(ViewIds.priority_label);
            lable.setText(StringResourceIds.str_section);
        }
        contentEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    if(!s.toString().trim().equals(originalTodo.text)){
                        markModified();
                        todo.text = s.toString();
                    }
                }
            }
        });

        final RelativeLayout priorityLayout = (RelativeLayout) findViewById(ViewIds.priority_layout);
        priorityLayout.setOnClickListener(activityRef.get());

        // The header is looked up in priorityById, then defaultPriorityById. If neither has it the
        // screen closes before the radio buttons and due date are set up.
        TodoItem.TodoHeader matchingHeader = AppFlags.priorityById.get(todo.priority.id);
        if(matchingHeader==null){
            matchingHeader= AppFlags.defaultPriorityById.get(todo.priority.id);
        }
        if(matchingHeader==null){
            isExternalLaunch=true;
            finish();
            return;
        }
        TextView priorityName = (TextView) findViewById(ViewIds.priority_value);
        priorityName.setText(matchingHeader.name);

        RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.todo_priority_grp);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                boolean isChecked = checkedRadioButton.isChecked();
                if (isChecked) {
                    if(checkedId == ViewIds.completed_todo && !todo.completed) {
                        markModified();
                        todo.completed=true;
                    }else if(checkedId == ViewIds.pending_todo && todo.completed) {
                        markModified();
                        todo.completed=false;
                    }
                }
            }
        });

        if(originalTodo.completed) {
            RadioButton completed_todo = (RadioButton) radioGroup.findViewById(ViewIds.completed_todo);
            completed_todo.setChecked(true);
        }


        final TextInputLayout textInputLayout = (TextInputLayout) findViewById(ViewIds.due_date_txt);
        // Read-only items get every input disabled and their listeners removed, so nothing here
        // can set modified; the date picker listener below is also skipped for them.
        if(todo.readOnly){
            radioGroup.setEnabled(false);
            ((TextInputLayout) findViewById(ViewIds.todo_txt_item_layout)).setEnabled(false);
            textInputLayout.setEnabled(false);

            radioGroup.setOnCheckedChangeListener(null);
            contentEv.setEnabled(false);
            priorityLayout.setOnClickListener(null);
            findViewById(ViewIds.priority_value).setEnabled(false);
            findViewById(ViewIds.pending_todo).setEnabled(false);
            findViewById(ViewIds.completed_todo).setEnabled(false);

            RadioButton completed_todo = (RadioButton) findViewById(ViewIds.completed_todo);
            RadioButton pending_todo = (RadioButton) findViewById(ViewIds.pending_todo);
            // Button tint lists exist from API 21; older devices keep the default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pending_todo.setButtonTintList(getResources().getColorStateList(ColorResources.disabled_chip_bg_color));
                completed_todo.setButtonTintList(getResources().getColorStateList(ColorResources.disabled_chip_bg_color));
            }
        }
        ActivityMenuUtils.refreshOptionsMenu(activityRef.get());

        if(dueDateEnabled) {
            findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.VISIBLE);
            // Not focusable, so a tap opens the date picker instead of the keyboard.
            textInputLayout.getEditText().setFocusable(false);

            // dueDate is in milliseconds, and 0L means no due date.
            if (todo.dueDate != 0L) {
                Date date = new Date(todo.dueDate);
                String formattedDate = DateTimeUtils.formatEventDate(date.getTime());
                textInputLayout.getEditText().setText(formattedDate);
            }

            if (!todo.readOnly) {
                textInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatePickerDialogs.Builder builder = new DatePickerDialogs.Builder(ToDoDetailsActivity.this);

                        builder.setCallback(new DatePickerCallback() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDateSet(Date date) {
                                String formattedDate = DateTimeUtils.formatEventDate(date.getTime());
                                textInputLayout.getEditText().setText(formattedDate);
                                textInputLayout.setTag(date);
                                todo.dueDate = date.getTime();
                                // Same effect as markModified: the flag is set and the header is
                                // rebuilt so the tick appears.
                                modified = true;
                                setHeaderActions();
                            }

                            @Override
                            public void onClear() {
                                // Clearing counts as a change only when the field showed a date;
                                // either way the date is reset to 0L.
                                if(!textInputLayout.getEditText().getText().toString().isEmpty()){
                                    modified = true;
                                    setHeaderActions();
                                }
                                textInputLayout.getEditText().setText("");
                                textInputLayout.setTag(null);
                                todo.dueDate = 0L;

                            }
                        });
                        // The picker opens at the current due date, or today when there is none,
                        // and offers Clear only when a date exists.
                        builder.setDate((todo.dueDate != 0L) ? new Date(todo.dueDate) : new Date());
                        builder.setClearEnabled(todo.dueDate != 0L);
                        builder.setCancelable(true);

                        DatePickerDialogs dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        }else {
            findViewById(ViewIds.due_date_txt).setVisibility(View.GONE);
            findViewById(ViewIds.divider).setVisibility(View.GONE);
        }
    }

    private void sendDeleteRequest(){

        // Request type 173 is the value intercept matches for delete responses; the URL uses the
        // snapshot's key.
        NetworkRequest request = new NetworkRequest(1, "DELETE", AppConstants.apiBaseUrl +"todos/"+originalTodo.key+".json",
                EngageUtils.getSessionCookie(), 173, new String[]{Engage.userId, todo.key},
                EngageCache.communicator, activityRef.get(), originalTodo, 1);

        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    private int indexOfCurrentPriority() {
        // indexOf gives -1 when the current section is not in the loaded list, and that -1 is
        // passed on as the checked item.
        int checkedItem = priorities.indexOf(todo.priority);
        return checkedItem;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.priority_layout) {
            showPriorityPicker();
        } else if (id == ViewIds.image_action_btn) {
            int tag = EngageUtils.getViewTag(view);
            if (tag == R.drawable.tick) {
                String s = ((EditText) findViewById(ViewIds.todo_txt_item)).getText().toString().trim();
                // Validation uses the trimmed field text; when it is empty the screen stays open
                // with focus on the field and a toast.
                if (s.isEmpty()) {
                    ((EditText) findViewById(ViewIds.todo_txt_item)).requestFocus();
                    ToastUtil.showToast(this, getString(StringResourceIds.name_validity), Toast.LENGTH_SHORT);
                } else {
                    // The update is only queued here; its outcome reaches intercept later, after
                    // the local lists below have already been changed.
                    sendUpdateRequest();

                    // Lists are persisted when a pending item moves to another section.
                    if (todo.priority.id != originalTodo.priority.id && !todo.completed) {
                        AppFlags.persistTodos();
                    }
                    // When the completed flag differs from the snapshot, the cached pending and
                    // completed lists are updated to match.
                    if (!todo.completed && originalTodo.completed) {
                        AppFlags.completedTodos.remove(todo);
                        AppFlags.addToPending(todo);
                    } else if (todo.completed && !originalTodo.completed) {
                        AppFlags.removeFromCompleted(todo);
                        AppFlags.addToCompleted(todo);
                    }

                    isExternalLaunch = true;
                    // RESULT_OK reports a saved change to the caller.
                    setResult(RESULT_OK);
                    finish();
                }

            } else if (tag == R.drawable.material_delete) {

                // The activity is passed as the dialog's click listener, so its yes/no buttons
                // arrive in this method under the signout ids.
                deleteDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), getString(StringResourceIds.str_delete), getString(StringResourceIds.delete_alert_are_you_sure_you) +" "+ getString(StringResourceIds.str_to_do) + "?");
                deleteDialog.show();
            }
        } else if (id == ViewIds.signout_yes_btn_id) {
            ProgressDialogHelper.showProgress(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "20000");
            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
            // The item is removed from the cache at once; if the server does not confirm,
            // intercept calls putBackOriginalTodo.
            sendDeleteRequest();

            AppFlags.removeById(originalTodo.key);

        } else if (id == ViewIds.signout_no_btn_id) {
            if (deleteDialog != null)
                deleteDialog.dismiss();

        }
    }


    /**
     * Builds the PUT body in order: user id, key, text, section id, then a flag that is "true"
     * when the item is NOT completed. A completed item therefore sends "false".
     */
    private void sendUpdateRequest(){

        NetworkRequest request;
        String[] data ;

        if(dueDateEnabled){
            String date = null;
            if (todo.dueDate != 0L) {
                // Milliseconds become whole seconds, so 1700000000123 is sent as "1700000000".
                // With no date, the sixth entry stays null.
                date = (todo.dueDate / 1000L + "");
            }
            data = new String[]{Engage.userId, todo.key, todo.text, todo.priority.id + "", !todo.completed ? "true" : "false", date};

        }else {
            // Servers without due-date support get a five-entry array with no date slot.
            data = new String[]{Engage.userId, todo.key, todo.text, todo.priority.id + "", !todo.completed ? "true" : "false"};

        }
        request = new NetworkRequest(1, "PUT", AppConstants.apiBaseUrl +"todos/"+originalTodo.key+".json",
                EngageUtils.getSessionCookie(), 172, data,
                EngageCache.communicator, activityRef.get(), originalTodo, 1);

        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    /**
     * Back and the up button both leave through here: with edits a confirm dialog is shown,
     * otherwise the screen closes with RESULT_CANCELED.
     */
    private void closeOrConfirmDiscard() {
        if (modified) {
            showDiscardDialog();
        } else {
            setResult(RESULT_CANCELED);
            isExternalLaunch = true;
            finish();
        }
    }

    private void showDiscardDialog() {
        final android.support.v7.app.AppCompatDialog confirmDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), StringResourceIds.discard, StringResourceIds.str_cancel_edit_text);
        // These listeners replace the one set by createSignOutDialog, so this dialog's yes/no
        // never reach onClick and cannot trigger a delete.
        confirmDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                isExternalLaunch = true;

                todo.completed = originalTodo.completed;
                todo.text = originalTodo.text;
                todo.sortOrder = originalTodo.sortOrder;
                todo.priority = originalTodo.priority;
                todo.extra = originalTodo.extra;
                todo.dueDate = originalTodo.dueDate;

                setResult(RESULT_CANCELED);
                finish();

            }
        });

        confirmDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    // Puts the original todo back into the cached lists after a failed update
    private void revertTodoChanges() {
        AppFlags.todoById.put(originalTodo.key, originalTodo);
        int pendingIndex = AppFlags.pendingTodos.indexOf(todo);
        if (pendingIndex != -1) {
            if (originalTodo.completed) {
                AppFlags.removeFromCompleted(todo);
                // The index is the sortOrder, kept within the completed list.
                AppFlags.completedTodos.add(Math.max(0, Math.min(originalTodo.sortOrder, AppFlags.completedTodos.size())), originalTodo);
            } else {
                AppFlags.pendingTodos.remove(todo);
                AppFlags.pendingTodos.add(pendingIndex, originalTodo);
            }
        } else {
            int completedIndex = AppFlags.completedTodos.indexOf(todo);
            if (completedIndex == -1) {
                return;
            }
            // An item that was completed originally goes back at the same completed position, and
            // the early return skips refresh and persist.
            if (originalTodo.completed) {
                AppFlags.completedTodos.remove(todo);
                AppFlags.completedTodos.add(completedIndex, originalTodo);
                return;
            }
            // An item that was pending originally is taken out of the completed list and appended
            // to the end of the pending list.
            AppFlags.completedTodos.remove(todo);
            AppFlags.pendingTodos.add(originalTodo);
        }
        // Refresh and persist run only for the pending-list cases and for the completed-to-pending
        // case.
        AppFlags.refreshTodoLists();
        AppFlags.persistTodos();
    }

    @Override
    public Response2 intercept(Request2 chain) {
        Log.d(""," transaction "+chain);
        ProgressDialogHelper.showProgress(activityRef.get(), "20000");

        if (chain.requestType == 172) {
            // Any response without an error_code header equal to "200" (case ignored) counts as
            // failed, including one with no responseMap at all.
            if (chain.response.responseMap == null || !chain.response.responseMap.containsKey("error_code") || !((String) chain.response.responseMap.get("error_code")).equalsIgnoreCase("200")) {
                revertTodoChanges();

                // The failure text goes through the base class handler as a message with what set
                // to -1.
                Message msg = handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.str_modify_fail));
                handler.sendMessage(msg);
            }
        } else if (chain.requestType == 173) {
            // Delete succeeds only on an error_code of "200", ignoring case. Success closes with
            // RESULT_OK; anything else, including a missing map, puts the snapshot back.
            if (chain.response.responseMap!= null && chain.response.responseMap.containsKey("error_code") && ((String) chain.response.responseMap.get("error_code")).equalsIgnoreCase("200")) {
                isExternalLaunch = true;
                setResult(RESULT_OK);
                finish();
            } else {
                putBackOriginalTodo();
                Message msg = handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.str_delete_todo_fail));
                handler.sendMessage(msg);
            }
        }
        // The base class sees every response after the type-specific handling, including types
        // other than 172 and 173.
        return super.intercept(chain);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back is consumed so that unsaved edits go through the discard prompt.
            case KeyEvent.KEYCODE_BACK:
                closeOrConfirmDiscard();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up is routed the same way as back, and the super result is still returned.
            closeOrConfirmDiscard();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Central edit hook: sets the flag and rebuilds the header so the tick action appears.
     */
    private void markModified(){

        modified = true;
        setHeaderActions();
    }

    private void showPriorityPicker(){
        // Headers are reloaded on each open and indexed before the adapter is built, so the
        // adapter and the list selection share the same index.
        priorities = AppFlags.loadPriorityHeaders();
        int checkedItem = indexOfCurrentPriority();

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
        final CategoryChoiceAdapter categoryChoiceAdapter = new CategoryChoiceAdapter(activityRef.get(), R.layout.bookmark_category_item_layout, priorities, checkedItem);
        ListView c = new ListView(activityRef.get());
        c.setAdapter(categoryChoiceAdapter);
        c.setClickable(true);
        c.setItemsCanFocus(false);
        c.setSelection(checkedItem);
        c.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row carries its header object as a view tag under ViewIds.about_list.
                TodoItem.TodoHeader selectedCategory = (TodoItem.TodoHeader) view.getTag(ViewIds.about_list);
                selectedPriorityId = selectedCategory.id;
                // The dialog is dismissed before the comparison, so tapping the current section
                // just closes it.
                priorityDialog.dismiss();

                // Only a section different from the current one counts. The to-do takes the picked
                // header; originalTodo keeps its own for discard and rollback.
                if (selectedPriorityId != todo.priority.id) {
                    markModified();
                    todo.priority = selectedCategory;
                    // The item takes the sort order AppFlags.sortOrderFor gives for the new
                    // section.
                    todo.sortOrder = AppFlags.sortOrderFor(selectedPriorityId);
                    TextView priorityName = (TextView) findViewById(ViewIds.priority_value);
                    priorityName.setText(selectedCategory.name);

                }

            }
        });
        c.setDivider(null);

        builder.setView(c);
        priorityDialog = builder.create();
        // The title is the select text followed by the lowercased section label.
        priorityDialog.setTitle(getString(StringResourceIds.select_str) + " " + getString(StringResourceIds.str_section).toLowerCase());
        priorityDialog.show();
    }
}
