/*
 * Hosts the custom-status flow: a list fragment and an editor fragment swapped inside one
 * container, with a toolbar whose title and Done action follow the visible mode. onCreate reads
 * the optional "isEdit" extra, fires the custom-status fetch, shows toolbar progress and opens
 * either the editor or the list. Network answers pass through intercept, which posts message 1 to
 * the UI handler for request types 580 and 582; handleUI then hides progress and asks the list
 * fragment to reload. Back, up and the toolbar and dialog buttons all end in closeScreen, except
 * for list-mode back and up, which go to the base class.
 */
package com.ms.engage.ui.status;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ms.engage.AnimationIds;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.ProgressDialogHelper;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Activity subclass of HomeScreen; isEdit is fixed in onCreate and decides how back, up and the
 * toolbar behave for the whole life of the screen.
 */
public final class CustomStatusScreen extends HomeScreen {

    /**
     * Created in setupToolbar during onCreate; every toolbar method below needs it set, so none
     * may run before onCreate.
     */
    private HeaderBarManager toolbarHelper;

    private StatusHeaderModel status;

    /**
     * Defaults to false, so without the extra the screen opens in list mode.
     */
    private boolean isEdit;

    /**
     * Kept so the dialog buttons handled in onClick can dismiss it; stays null until the first
     * discard prompt.
     */
    private Dialog discardDialog;

    /**
     * Weak handle to this activity, passed to helpers wherever an activity or context is needed.
     */
    public WeakReference<CustomStatusScreen> activityRef;

    /**
     * Maps view ids (boxed Integer) to looked-up views; created lazily by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Sets both base-class flags before finish(), so the base class sees them when the activity
     * finishes.
     */
    private void closeScreen() {
        noTransition = true;
        isExternalLaunch = true;
        finish();
    }

    /**
     * The tag check stops a second list being placed when the list fragment already exists, for
     * example after fragment state is restored; replace without a back stack makes the list the
     * container's base content.
     */
    private void showStatusList() {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomStatusListFragment");
            if (fragment == null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(ViewIds.container, CustomStatusListFragment.Companion.getInstance(), "CustomStatusListFragment");
                fragmentTransaction.commit();
                updateActionBar(true);
            }
    }

    private void setupToolbar() {
        android.support.v7.app.AppCompatActivity ref = activityRef.get();
        Toolbar toolbar = (Toolbar) findViewCached(ViewIds.customToolBar);
        toolbarHelper = new HeaderBarManager(ref, toolbar);
    }

    /**
     * Builds the confirm prompt and passes this activity as both context and click target, so its
     * buttons arrive in onClick.
     */
    private void showDiscardDialog() {
        int actionCancle = StringResourceIds.str_cancel_edit_text;

        discardDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(),
                StringResourceIds.discard, actionCancle);
        discardDialog.show();
    }

    public final StatusHeaderModel getStatus() {
        return status;
    }

    public final boolean isEditMode() {
        return isEdit;
    }

    /**
     * The editor is added over the container, not replaced, and goes on the back stack, so a back
     * press handled by the base class pops it and shows what lies beneath; a second call is
     * ignored while the tag is present.
     */
    public final void showStatusEditor() {
        Fragment completeStateFragment = getSupportFragmentManager().findFragmentByTag("SetCustomStatusFragment");
        if (completeStateFragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            fragmentTransaction.add(ViewIds.container, SetCustomStatusFragment.Companion.getInstance(), "SetCustomStatusFragment");
            fragmentTransaction.addToBackStack((String) null);
            fragmentTransaction.commit();
            updateActionBar(false);
        }
    }

    /**
     * Only request types 580 and 582 are routed to the UI handler. Cached responses and all other
     * types are left to the base class, which handles every response once, first.
     */
    @Override
    public Response2 intercept(Request2 request2) {
        Response2 response = super.intercept(request2);
        String errMsg = null;
        int requestType = request2.requestType;
        // Cached answers get no UI message here; only fresh answers can change the screen.
        if (!response.fromCache) {
            if (response.isError) {
                // The progress dialog tagged "DIALOG" is removed on any fresh error, whatever the
                // request type.
                ProgressDialogHelper.removeFragmentByTag(this, "DIALOG");
                String message = response.body;
                if (response.code != null) {
                    final CharSequence code = response.code;
                    int startIndex = 0;
                    // endIndex is inclusive, so an empty code starts with endIndex -1 and the loop
                    // never runs.
                    int endIndex = code.length() - 1;
                    boolean startFound = false;

                    // Trim whitespace from both ends of the code
                    while (startIndex <= endIndex) {
                        // The first phase walks startIndex forward; once a non-whitespace char is
                        // found the second phase walks endIndex back. Any char up to ' ' (space
                        // and control chars) counts as whitespace.
                        final char c = code.charAt(!startFound ? startIndex : endIndex);
                        boolean isWhitespace = c <= ' ';
                        if (!startFound) {
                            if (isWhitespace)
                                ++startIndex;
                            else
                                startFound = true;
                        } else if (isWhitespace) {
                            --endIndex;
                        } else {
                            break;
                        }
                    }

                    String finalMsg = code.subSequence(startIndex, endIndex + 1).toString();

                    // A "1003" code suppresses the message
                    if (!(finalMsg.length() > 0) || !kotlin.text.StringsKt.equals(response.code, "1003", true)) {
                        errMsg = message;
                    }
                } else {
                    errMsg = message;
                }
                // On an error answer, types 580 and 582 post message 1 with arg2 set to 4. The payload is
                // the message, or null when the code check suppressed it.
                switch (requestType) {
                    case 580:
                    case 582:
                        {
                            // Message what 1, arg1 the request type, arg2 4, obj the message or
                            // null; handleUI shows obj as a toast for 582.
                            handler.sendMessage(handler.obtainMessage(1, requestType, 4, errMsg));
                            break;
                        }
                    default:
                        break;
                }
            } else {
                // On a good answer, only 580 posts (arg2 is 3, and the payload is the request tag).
                // A good 582 is left to the base class, which handled it above.
                switch (requestType) {
                    case 580:
                        {

                            // arg2 3 with the request tag as obj; handleUI reacts to 3 for 580 by
                            // reloading the list.
                            handler.sendMessage(handler.obtainMessage(1, requestType, 3, request2.tag));
                            break;
                        }
                    default:
                        break;
                }
            }
        } else {
            // The base class has already handled this response above.
        }

        return response;
    }

    // Message 1: a status request finished; arg1 is the request type,
    // arg2 is 4 after a successful response and 3 after a failed one.
    @Override
    public void handleUI(Message msg) {
        int errorTuple;
        if (msg.what == 1) {
            errorTuple = msg.arg1;
            if (errorTuple == 580) {
                // Progress is hidden for every 580 message, whether arg2 is 3 or 4.
                toolbarHelper.hideProgress();
                // 3 is the value intercept posts for a fresh, non-error 580 answer; a 580 with
                // arg2 4 only hides progress.
                if (msg.arg2 == 3) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomStatusListFragment");
                    if (fragment != null) {
                        ((CustomStatusListFragment) fragment).loadStatuses();
                        return;
                    }
                    return;
                }

                return;
            }
            if (errorTuple == 582) {
                toolbarHelper.hideProgress();
                // 4 is the value intercept posts for a fresh error on 582: the list reloads and
                // the error text, when not suppressed, shows as a long toast.
                if (msg.arg2 == 4) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomStatusListFragment");
                    if (fragment != null) {
                        ((CustomStatusListFragment) fragment).loadStatuses();
                    }
                    if (msg.obj != null) {
                        ToastUtil.showToast(activityRef.get(), msg.obj.toString(), Toast.LENGTH_LONG);
                        return;
                    }
                    return;
                }
                return;
            }
        }
        // Any message other than a 580 or 582 message 1 goes to the base class.
        super.handleUI(msg);
    }

    public final void setStatus(StatusHeaderModel statusHeaderModel) {
        status = statusHeaderModel;
    }

    public final void setDoneEnabled(boolean enabled) {
        // The view is looked up by the Done string id used in updateActionBar(false); in list mode
        // there is no Done action, so view is null and nothing changes.
        View view = toolbarHelper.getActionTextView(StringResourceIds.done);
        Button button = (Button) view;
        if (view != null) {
            button.setTextColor(Color.WHITE);
            button.setEnabled(enabled);
        }
    }

    public final void updateActionBar(boolean isCompleted) {
        // Old actions are cleared first, so switching modes never leaves a second Done action
        // behind.
        toolbarHelper.clearAllActions();
        if (isCompleted) {
            String title = getString(StringResourceIds.str_status_txt);
            toolbarHelper.setHtmlTitleWithIcon(title, activityRef.get(), true, true);
        } else {
            // The editor title says edit when Engage.currentCustomStatus is set and new when it is
            // null.
            String title = getString(Engage.currentCustomStatus != null ? StringResourceIds.str_edit_status_txt : StringResourceIds.str_new_status_txt);
            toolbarHelper.setHtmlTitleWithIcon(title, activityRef.get(), true, isEdit);
            toolbarHelper.addTextAction(StringResourceIds.done, getString(StringResourceIds.done), activityRef.get());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Done saves through the editor fragment if it exists and then closes the screen in either
        // case.
        if (id == ViewIds.action_btn) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("SetCustomStatusFragment");
            if (fragment != null) {
                ((SetCustomStatusFragment) fragment).saveStatus();
            }
            closeScreen();
        } else if (id == ViewIds.signout_yes_btn_id) {
            closeScreen();
            if (discardDialog != null) {
                discardDialog.dismiss();
            }
        } else if (id == ViewIds.signout_no_btn_id) {
            if (discardDialog != null) {
                discardDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstateState) {
        // Set before super.onCreate and before setupToolbar, both of which may reach
        // activityRef.get().
        activityRef = new WeakReference<>(this);
        super.onCreate(savedInstateState);
        setContentView(R.layout.custom_status_layout);
        setupToolbar();
        if (getIntent() != null) {
            Intent intent = getIntent();
            if ((intent != null ? intent.getExtras() : null) != null) {
                Bundle data;
                Intent currentIntent = getIntent();
                if (currentIntent != null) {
                    data = currentIntent.getExtras();
                } else {
                    data = null;
                }
                if (data.containsKey("isEdit")) {
                    currentIntent = getIntent();
                    data = currentIntent.getExtras();

                    // The boolean defaults to false when the value is missing or not a boolean.
                    isEdit = data.getBoolean("isEdit", false);
                }
            }
        }

        // The fetch result comes back through intercept and handleUI, which hide the progress
        // shown next.
        ApiRequests.getCustomStatus(activityRef.get());
        toolbarHelper.showProgress();
        if (isEdit) {
            showStatusEditor();
        } else {
            showStatusList();
        }
    }

    /**
     * Back in edit mode asks before discarding typed text; otherwise it hides the keyboard and
     * closes. In list mode it calls onResume() on the list fragment. The event reaches super as well unless the
     * discard dialog is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isEdit) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("SetCustomStatusFragment");
                    // The prompt appears only when the editor exists and hasText() is true;
                    // returning true here keeps the event from super.
                    if (fragment != null && ((SetCustomStatusFragment) fragment).hasText()) {
                        showDiscardDialog();
                        return true;
                    } else {
                        EngageUtils.hideKeyboard(activityRef.get());
                        // With nothing typed, the screen closes and the event still reaches
                        // super.onKeyDown below.
                        closeScreen();
                    }
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomStatusListFragment");
                    if (fragment != null) {
                        // In list mode the list fragment's onResume runs before the base class
                        // handles the key.
                        fragment.onResume();
                    }
                }
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's up button.
        if (item.getItemId() == android.R.id.home) {
            // Up in edit mode closes the whole screen with no discard prompt, even when text was
            // typed.
            if (isEdit) {
                closeScreen();
                EngageUtils.hideKeyboard(activityRef.get());
            } else {
                isExternalLaunch = true;
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomStatusListFragment");
                if (fragment != null) {
                    fragment.onResume();
                }

                // In list mode the base class's back handling runs, which pops an editor added by
                // showStatusEditor or finishes if nothing is on the back stack.
                super.onBackPressed();
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Returns the cached view when present; a null lookup is stored too, but because get then
     * returns null it is looked up again on the next call.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View) viewCache.get(viewId);


        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
