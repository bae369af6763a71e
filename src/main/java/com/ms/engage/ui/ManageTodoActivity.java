/*
 * Manages to-do sections in two fragments: a section list and a single-section editor, with the
 * toolbar buttons and title matched to whichever one is showing. onCreate commits the list.
 * setEditSection adds or reveals the editor, and addDataToDb removes it and shows the list again.
 * Back and home both go through storeRecentModels, which shows a discard-confirmation dialog when
 * the visible fragment reports changes. The showingEditor flag, set when that dialog opens, tells
 * its confirm button whether to leave the editor or close the activity. intercept handles request
 * types 448 to 451: it posts handler messages, removes the progress fragment tagged "101", and on
 * success runs the same exit path.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TodoItem;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;

import app.network.Request2;
import app.network.Response2;

public class ManageTodoActivity extends ActivityBase {

    WeakReference<ManageTodoActivity> activityRef;
    /**
     * A null value means a new section is being created. updateToolbar reads it to pick the title,
     * and restoreOcState uses it as the section to delete.
     */
    TodoItem.TodoHeader editingSection;
    /**
     * Records which exit the discard dialog's confirm button takes: true leaves the editor, false
     * finishes the activity.
     */
    boolean showingEditor;
    HeaderBarManager toolbarHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_team);
        activityRef=new WeakReference<>(ManageTodoActivity.this);
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(),toolbar);
        findViewById(ViewIds.bottom_menu).setVisibility(View.GONE);
        updateToolbar(true,false);
        restoreRecentModels();
    }

    /**
     * Replaces the container with a fresh list fragment and puts it on the back stack, so the
     * count is 1 while only the list is open. storeRecentModels treats a count above 1 as the
     * editor being open.
     */
    private void restoreRecentModels() {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.container, new ManageTodoFragment(), ManageTodoFragment.TAG);
        fragmentTransaction.addToBackStack(ManageTodoFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * Shows the list again, removes the editor and pops its back-stack entry, then resets the
     * toolbar to list mode with no tick. It looks the editor up by tag, so it expects
     * setEditSection to have added one.
     */
    public void addDataToDb() {
        final FragmentManager fm=getSupportFragmentManager();
        final Fragment manageFragment=fm.findFragmentByTag(ManageTodoFragment.TAG);
        final Fragment editFragment=fm.findFragmentByTag(EditTodoFragment.TAG);
        if(manageFragment!=null) {
            FragmentTransaction transaction=fm.beginTransaction();
            transaction.show(manageFragment);
            transaction.commit();
            manageFragment.setUserVisibleHint(true);
        }
        FragmentTransaction transaction=fm.beginTransaction();
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved.
        transaction.remove(editFragment);
        transaction.commitAllowingStateLoss();
        fm.popBackStack();
        updateToolbar(true,false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home : {
                // Home always returns true, so the base class never handles any menu item here.
                storeRecentModels();
            }break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            storeRecentModels();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void storeRecentModels() {
        final FragmentManager fm=getSupportFragmentManager();
        final int backStackCount=fm.getBackStackEntryCount();

        final Fragment editFragment = fm.findFragmentByTag(EditTodoFragment.TAG);
        // The editor counts as open only when an entry sits above the list on the back stack and
        // the editor fragment is visible.
        if (backStackCount > 1  && editFragment != null && editFragment.isVisible()) {
            if(((EditTodoFragment)editFragment).changed) {
                // Unsaved edits raise the discard dialog instead of leaving. showingEditor is set
                // once the dialog is showing, before the user answers.
                openGalleryPicker();
                showingEditor=true;

            } else {
                addDataToDb();
            }
        } else {
            Fragment manageFragment=fm.findFragmentByTag(ManageTodoFragment.TAG);
            if(manageFragment !=null && ((ManageTodoFragment)manageFragment).changed) {
                openGalleryPicker();
                showingEditor=false;

            }else {
                // With no unsaved changes on the list, the activity closes with RESULT_OK.
                setResult(RESULT_OK);
                isExternalLaunch=true;
                finish();
            }
        }
    }

    /**
     * Builds a confirmation dialog with the discard label and the cancel-edit message. Confirming
     * leaves the editor or closes the activity, depending on showingEditor. Declining only
     * dismisses the dialog and keeps the current screen and changes.
     */
    private void openGalleryPicker() {
        final int msg = StringResourceIds.str_cancel_edit_text;
        final AppCompatDialog dialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), StringResourceIds.discard, msg);

        dialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if(showingEditor) {
                    addDataToDb();
                    showingEditor=false;
                } else {
                    isExternalLaunch=true;
                    finish();
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs only with a network connection. Offline it does nothing and shows nothing. The progress
     * fragment tagged "101" stays until intercept removes it.
     */
    public void restoreOcState() {
        if(EngageUtils.isNetworkConnected(activityRef.get())) {
            // "101" tags the progress dialog removed again in intercept
            FragmentUtils.addFragment(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "101");
            ApiRequests.deleteTodoSection(activityRef.get(),activityRef.get().editingSection);
        }
    }
    @Override
    public Response2 intercept(final Request2 request) {
        final Response2 response = super.intercept(request);
        final int requestType = request.requestType;
        if (!response.fromCache) {
            // todo section and item requests
            if(response.isError) {
                // For the four request types, an error posts two handler messages: what -1 with
                // the body as obj, then what 1 with arg1 set to the request type and arg2 set to
                // 4. Success posts what 1 with arg2 set to 3.
                if(requestType == 448 || requestType == 449 || requestType == 450 || requestType == 451) {
                    Message msg = handler.obtainMessage(-1, 0, 0, response.body);
                    Message msgID = handler.obtainMessage(1, requestType, 4);
                    handler.sendMessage(msg);
                    handler.sendMessage(msgID);

                    FragmentUtils.removeFragmentByTag(activityRef.get(), "101");
                }
            } else {
                if(requestType == 448 || requestType == 449 || requestType == 450 || requestType == 451) {
                    Message msg = handler.obtainMessage(1, requestType, 3);
                    handler.sendMessage(msg);

                    FragmentUtils.removeFragmentByTag(activityRef.get(), "101");
                    // After a successful request, storeRecentModels either leaves the editor,
                    // raises the discard dialog if changes remain, or closes the activity.
                    storeRecentModels();
                }
            }
        }
        return response;
    }

    /**
     * The tick button calls refresh on whichever fragment is visible, so both the editor and the
     * list fragment must implement this or the cast in onClick fails.
     */
    interface Refreshable {
        void refresh();
    }

    /**
     * The first call adds the editor on top of the list rather than replacing it, so the list
     * stays in the fragment manager to be shown again. Later calls show the existing editor and
     * hide the list, without changing the toolbar.
     */
    protected void setEditSection(final TodoItem.TodoHeader section) {
        editingSection=section;
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment editFragment = fm.findFragmentByTag(EditTodoFragment.TAG);
        if (editFragment == null) {
            final EditTodoFragment editTodoFragment=new EditTodoFragment();
            final FragmentTransaction fragmentTransaction = fm.beginTransaction();

            fragmentTransaction.add(ViewIds.container, editTodoFragment, EditTodoFragment.TAG);
            fragmentTransaction.addToBackStack(EditTodoFragment.TAG);
            fragmentTransaction.commit();
            updateToolbar(false,false);
        } else {
            FragmentTransaction transaction=fm.beginTransaction();
            transaction.show(editFragment);
            transaction.commit();
            final Fragment manageFragment=fm.findFragmentByTag(ManageTodoFragment.TAG);
            FragmentTransaction showTransaction =fm.beginTransaction();
            showTransaction.hide(manageFragment);
            showTransaction.commit();
        }
    }

    /**
     * Clears all action buttons first, so repeated calls never stack them. List mode adds an
     * optional tick when close is true, plus an add button, and shows the next button. Editor mode
     * adds a tick, picks the new or edit title from editingSection, and hides the next button.
     */
    public void updateToolbar(final boolean isManage,final boolean close) {
        toolbarHelper.clearActionButtons();
        if(isManage) {
            if(close)
                toolbarHelper.addActionButton(R.drawable.tick, StringResourceIds.far_fa_check,activityRef.get());
            toolbarHelper.addActionButton(R.drawable.action_add, StringResourceIds.far_fa_plus_circle,activityRef.get());
            toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_manage_sections),activityRef.get(),true);
            findViewById(ViewIds.next_btn).setVisibility(View.VISIBLE);
        } else {
            if(editingSection==null) {
                toolbarHelper.addActionButton(R.drawable.tick, StringResourceIds.far_fa_check,activityRef.get());
                toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_new_section),activityRef.get(),true);
            } else {
                toolbarHelper.addActionButton(R.drawable.tick, StringResourceIds.far_fa_check,activityRef.get());
                toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_edit_section),activityRef.get(),true);
            }
            findViewById(ViewIds.next_btn).setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(final View v) {
        if(v.getId()==ViewIds.image_action_btn) {
            // The action button's tag holds the drawable id given to addActionButton, which is how
            // add and tick are told apart.
            final int drawableId = (Integer)
                    v.getTag();
            final FragmentManager fm=getSupportFragmentManager();
            if(drawableId == R.drawable.action_add)
                setEditSection(null);
            else if(drawableId == R.drawable.tick) {
                Fragment fragment=fm.findFragmentByTag(EditTodoFragment.TAG);
                // The tick refreshes the editor when it is visible, otherwise the list. If neither
                // fragment exists, the click is ignored.
                if(fragment ==null ||!fragment.isVisible()) {
                    fragment=fm.findFragmentByTag(ManageTodoFragment.TAG);
                    if(fragment ==null)
                        return;
                }
                ((Refreshable) fragment).refresh();
            }
        } else {
            super.onClick(v);
        }
    }
}
