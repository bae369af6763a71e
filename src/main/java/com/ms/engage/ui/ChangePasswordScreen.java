/*
 * Runs a change-password screen where the user enters the current password, a new one and a
 * confirmation, and a checklist of policy rules ticks itself while the new password is typed. The
 * active rule set and minimum length come from shared preferences, defaulting to code "AC" and
 * length 4. setupComplexityOptions maps them onto six reusable check boxes by tag, passwordWatcher
 * ticks boxes by tag, addDataToDb decides whether the confirmation field unlocks, and the
 * confirmation watcher enables submit only when both entries match. Submitting sends a change
 * request and the forgot-password dialog sends a reset request; intercept turns each network
 * response into a handler message that handleMessage acts on, saving credentials, closing the
 * screen, or storing a changed server policy and resetting the form. View wiring happens once the
 * push service is running, either in onCreate or in onServiceStartCompleted.
 */
package com.ms.engage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EncryptDecryptUtility;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.network.Request2;
import app.network.Response2;

public class ChangePasswordScreen extends HomeScreen implements View.OnClickListener
{

    /**
     * Weak handle to this activity, handed as listener and context to dialogs, utilities and API
     * calls; onServiceStartCompleted rebuilds it if it is missing or cleared.
     */
    private WeakReference<ChangePasswordScreen> 	screenRef;
    /**
     * Forgot-password confirmation built by restoreRecentModels; its yes and no buttons route back
     * to onClick, which cancels it in both cases.
     */
    private Dialog confirmDialog;
    /**
     * Submit button layout. It starts disabled and only gets this activity as click listener once
     * the confirmation matches the new password.
     */
    private LinearLayout signOutLoutId;
    private EditText confirmPasswordEdit;
    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private RelativeLayout complexityLayout;
    /**
     * Six slots reused by every policy layout; setupComplexityOptions gives each a label, an
     * integer rule tag and a visibility, and the watchers find a rule's box through
     * findCheckBoxByTag rather than by slot.
     */
    private CheckBox complexityOption1;
    private CheckBox complexityOption2;
    private CheckBox complexityOption3;
    private CheckBox complexityOption4;
    private CheckBox complexityOption5;
    private CheckBox complexityOption6;

    /**
     * Validation or server error text shared by openGalleryPicker, which toasts it when non-blank,
     * and intercept, which resets it for each response.
     */
    private String errorMessage;

    @Override
    public void onServiceStartCompleted() {
        Log.d("ChangePasswordScreen", "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();
        // restoreOcState and its listeners dereference screenRef.get(), so the reference must be
        // live before wiring.
        if(screenRef == null || screenRef.get() == null)
            screenRef = new WeakReference<ChangePasswordScreen>(this);
        // Views are wired here when the push service was not yet running during onCreate.
        restoreOcState();
        Log.d("ChangePasswordScreen", "onServiceStartCompleted() : END ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d("ChangePasswordScreen", "onCreate() - BEGIN");

        super.onCreate(savedInstanceState);
        // Set before restoreOcState, which passes screenRef.get() to listeners and the toolbar.
        screenRef 							= 	new WeakReference<ChangePasswordScreen>(this);
        // With bottom navigation the layout goes inside the superclass's menu drawer; otherwise it
        // is the whole content view.
        if(BaseActivity.isBottomNavigation) {
            super.setupMenuDrawer(R.layout.change_password_layout);
        }
        else {
            setContentView(R.layout.change_password_layout);
        }

        // Wiring is left to onServiceStartCompleted unless the push service is already running.
        if(PushService.running) {
            restoreOcState();
        }
        Log.d("ChangePasswordScreen", "onCreate() - END");
    }

    /**
     * Looks up and wires the whole form. setupComplexityOptions runs before the confirmation
     * watcher is attached because both watchers read complexityLayout and the option boxes it
     * fills in. The starting state has the confirmation field visible but disabled and submit
     * disabled, so the user must first meet the policy, then match it.
     */
    private void restoreOcState()
    {
        signOutLoutId 		=  (LinearLayout)findViewById(ViewIds.submit_btn);
        // Sets up the toolbar and its change-password title.
        showPrivacyPolicyIfNeeded();
        currentPasswordEdit = (EditText)findViewById(ViewIds.current_pwd_edit);
        currentPasswordEdit.setTypeface(Typeface.DEFAULT);

        LinearLayout forgetPassword 		=  (LinearLayout)findViewById(ViewIds.forgot_pwd_layout);
        forgetPassword.setOnClickListener(screenRef.get());

        newPasswordEdit = (EditText)findViewById(ViewIds.set_pwd_edit);
        newPasswordEdit.setTypeface(Typeface.DEFAULT);
        // Each edit of the new password re-evaluates the rule boxes and decides whether the
        // confirmation field unlocks.
        newPasswordEdit.addTextChangedListener(passwordWatcher);
        // Flag 1 marks the first setup, the only time applyPaddingForOldSdk may add padding.
        setupComplexityOptions(1);
        confirmPasswordEdit = (EditText)findViewById(ViewIds.confirm_pwd_edit);
        confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
        confirmPasswordEdit.setVisibility(View.VISIBLE);
        // Stays disabled until passwordWatcher finds every rule met.
        confirmPasswordEdit.setEnabled(false);

        signOutLoutId.setEnabled(false);
        // A disabled, empty confirmation field gives focus straight back, so tapping it before the
        // rules pass has no effect.
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus &&  confirmPasswordEdit.getText().toString().length() == 0 && !confirmPasswordEdit.isEnabled())
                    confirmPasswordEdit.clearFocus();
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            // Runs on every confirmation edit, including the clear issued by passwordWatcher. A
            // non-empty new password equal to the confirmation enables submit, ticks the match box
            // (tag 8) and cross-fades to the success panel; anything else reverts. Example: new
            // "abcd1" with confirmation "abcd" takes the else branch; typing "1" makes them equal
            // and takes the first.
            @Override
            public void afterTextChanged(Editable s) {
                CheckBox confirmCheckBox = findCheckBoxByTag(8);
                String text = newPasswordEdit.getText().toString();
                if(text.length() != 0 && text.compareTo(s.toString()) == 0) {
                    signOutLoutId.setEnabled(true);
                    signOutLoutId.setOnClickListener(screenRef.get());
                    // Lets the keyboard's editor action on the confirmation field submit through
                    // openGalleryPicker.
                    confirmPasswordEdit.setOnEditorActionListener(editorActionListener);
                    if(confirmCheckBox != null) {
                        confirmCheckBox.setChecked(true);
                        confirmCheckBox.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    complexityLayout.setVisibility(View.VISIBLE);
                    View optionsLayout = complexityLayout.findViewById(ViewIds.pwd_options_layout);
                    // Fades only while the rule list is showing, so further matching edits do not
                    // restart the animation.
                    if(optionsLayout.getVisibility() == View.VISIBLE) {
                        View successLayout = complexityLayout.findViewById(ViewIds.pwd_success_layout);
                        // The success panel is made visible but transparent so it can fade in
                        // after the rule list fades out, 500 ms each, 1000 ms in all.
                        successLayout.setAlpha(0f);
                        successLayout.setVisibility(View.VISIBLE);
                        successLayout.setBackgroundResource(0);
                        optionsLayout.animate()
                                .alpha(0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // After the fade-out the rule list leaves layout so the
                                        // success panel takes its place.
                                        complexityLayout.findViewById(ViewIds.pwd_options_layout).setVisibility(View.GONE);
                                        complexityLayout.findViewById(ViewIds.pwd_success_layout).animate().alpha(1f).setDuration(500).setListener(null);;

                                    }
                                });
                    }

                }
                else {
                    // Mismatch: submit is disabled again; its click listener stays attached, but a
                    // disabled view ignores taps.
                    signOutLoutId.setEnabled(false);
                    if(confirmCheckBox != null) {
                        confirmCheckBox.setChecked(false);
                        confirmCheckBox.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                    complexityLayout.setVisibility(View.VISIBLE);
                    View optionsLayout = complexityLayout.findViewById(ViewIds.pwd_options_layout);
                    // The rule list is shown again; if the success panel is up, the list is made
                    // transparent and fades back in only after the panel has faded out.
                    optionsLayout.setVisibility(View.VISIBLE);
                    if(complexityLayout.findViewById(ViewIds.pwd_success_layout).getVisibility() == View.VISIBLE) {
                        complexityLayout.findViewById(ViewIds.pwd_options_layout).setAlpha(0f);
                        complexityLayout.findViewById(ViewIds.pwd_success_layout).animate()
                                .alpha(0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        complexityLayout.findViewById(ViewIds.pwd_success_layout).setVisibility(View.GONE);
                                        complexityLayout.findViewById(ViewIds.pwd_options_layout).setVisibility(View.VISIBLE);
                                        complexityLayout.findViewById(ViewIds.pwd_options_layout).animate().alpha(1f).setDuration(500).setListener(null);;
                                    }
                                });
                    }
                }
            }
        });
        
        // Tints the password area's background drawable with the header colour; SRC_IN keeps the
        // drawable's shape and replaces its colour.
        View view=findViewById(ViewIds.password_layout);
        view.getBackground().setColorFilter(this.getResources().getColor(ColorResources.header_bg_color), PorterDuff.Mode.SRC_IN);
        
        // Each field also gets the input filter from EngageUtils.installTextFilter; its rules live
        // there.
        EngageUtils.installTextFilter(currentPasswordEdit);
        EngageUtils.installTextFilter(newPasswordEdit);
        EngageUtils.installTextFilter(confirmPasswordEdit);
    }
    /**
     * Shows the forgot-password confirmation, built with this activity as click listener so its
     * yes and no buttons reach onClick; the dialog is skipped when EngageUiUtils reports the
     * activity no longer alive.
     */
    private void restoreRecentModels()
    {
        confirmDialog = EngageUiUtils.createSignOutDialog(screenRef.get(), screenRef.get(),
                StringResourceIds.forgot_ol_pwd_txt, StringResourceIds.forgot_pwd_dialog_txt);
        if(EngageUiUtils.isActivityAlive(screenRef.get())) {
            confirmDialog.show();
        }
    }
    /**
     * Decides whether the new password meets the active policy by requiring every visible rule box
     * except the last one, the match box, to be checked. Boxes tested per code: AN 3, ANC 4, ULANC
     * 5, any other code 2, matching the slot layouts of setupComplexityOptions. Example with ULANC
     * and length 4: "Abc1!" has an uppercase letter, a lowercase letter, a digit, a symbol without
     * spaces and length 5, so all five are ticked and the result is true.
     */
    private  boolean addDataToDb()
    {
        // "AC" is the default when no code is stored; like any unknown code it falls through to
        // the final branch.
        String complexityString = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("current_password_complexity", "AC");
        if(complexityString.equals("AN")) {
            return  complexityOption1.isChecked() && complexityOption2.isChecked() && complexityOption3.isChecked();
        }
        else if(complexityString.equals("ANC")) {
            return  complexityOption1.isChecked() && complexityOption2.isChecked() && complexityOption3.isChecked() && complexityOption4.isChecked();
        }
        else if(complexityString.equals("ULANC")) {
            return  complexityOption1.isChecked() && complexityOption2.isChecked() && complexityOption3.isChecked() && complexityOption4.isChecked() && complexityOption5.isChecked();
        }
        else {
            return  complexityOption1.isChecked() && complexityOption2.isChecked();
        }
    }
    /**
     * Sends the reset for the signed-in user's email and the domain joined as domain.suffix; the
     * progress dialog shown first is cancelled in intercept when the response for request code 252
     * arrives.
     */
    private void storeRecentModels()
    {
        showProgressDialog();
        ApiRequests.requestPasswordReset(screenRef.get(), getApplicationContext(), EngageUtils.getMyEmail(screenRef.get()), Engage.domain+"."+Engage.domainSuffix);
        
    }


    /**
     * Submits from the keyboard: editor action id 6 runs the same validation and request as the
     * submit button. Returning false does not consume the action, so the platform's own handling
     * still runs.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == 6) {
                openGalleryPicker();
            }
            return false;
        }
    };

    /**
     * Re-evaluates each visible rule box on every change to the new password, then unlocks or
     * locks the confirmation field.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = newPasswordEdit.getText().toString();
            // Read on every keystroke, default 4, so a length stored by handleMessage applies to
            // the next edit.
            int minPasswordLength = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getInt("current_password_length", 4);
            if(text.length() != 0) {
                CheckBox checkBox1 = findCheckBoxByTag(7);
                // Only visible boxes are updated; a hidden slot may still hold a tag from an
                // earlier policy layout, and findCheckBoxByTag can return it.
                if(checkBox1 != null && checkBox1.getVisibility() == View.VISIBLE) {
                    if(text.length() >= minPasswordLength) {
                        checkBox1.setChecked(true);
                        checkBox1.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox1.setChecked(false);
                        checkBox1.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
                CheckBox checkBox2 = findCheckBoxByTag(1);
                if(checkBox2 != null && checkBox2.getVisibility() == View.VISIBLE) {
                    // Tag 1, any character, passes for any non-empty text, which this branch
                    // already guarantees.
                    if(text.length() >= 1) {
                        checkBox2.setChecked(true);
                        checkBox2.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox2.setChecked(false);
                        checkBox2.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
                CheckBox checkBox3 = findCheckBoxByTag(2);
                if(checkBox3 != null && checkBox3.getVisibility() == View.VISIBLE) {
                    // Passes when a digit appears anywhere in the text.
                    if(text.matches(".*\\d+.*")) {
                        checkBox3.setChecked(true);
                        checkBox3.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox3.setChecked(false);
                        checkBox3.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
                CheckBox checkBox6 = findCheckBoxByTag(6);
                if(checkBox6 != null && checkBox6.getVisibility() == View.VISIBLE) {
                    // In Java regex \p{Alpha}, \p{Upper} and \p{Lower} cover ASCII letters only,
                    // so letters outside A to Z and a to z tick none of these boxes.
                    if(text.matches(".*\\p{Alpha}.*")) {
                        checkBox6.setChecked(true);
                        checkBox6.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox6.setChecked(false);
                        checkBox6.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
                CheckBox checkBox4 = findCheckBoxByTag(4);
                if(checkBox4 != null && checkBox4.getVisibility() == View.VISIBLE) {
                    if(text.matches(".*\\p{Upper}.*")) {
                        checkBox4.setChecked(true);
                        checkBox4.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox4.setChecked(false);
                        checkBox4.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
                CheckBox checkBox5 = findCheckBoxByTag(5);
                if(checkBox5 != null && checkBox5.getVisibility() == View.VISIBLE) {
                    if(text.matches(".*\\p{Lower}.*")) {
                        checkBox5.setChecked(true);
                        checkBox5.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox5.setChecked(false);
                        checkBox5.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
                CheckBox checkBox7 = findCheckBoxByTag(3);
                if(checkBox7 != null && checkBox7.getVisibility() == View.VISIBLE) {
                    // A special character is any non-word character, meaning not a letter, digit
                    // or underscore, and any space fails the rule even when another symbol is
                    // present. Example: "ab#1" passes, "ab #1" fails, "ab_1" fails.
                    if(text.matches(".*\\W.*") && !text.contains(" ")) {
                        checkBox7.setChecked(true);
                        checkBox7.setTextColor(getResources().getColor(ColorResources.pwd_selection_color));
                    }
                    else {
                        checkBox7.setChecked(false);
                        checkBox7.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                    }
                }
            }
            else {
                // Empty text unchecks all six slots and resets their colour, visible or not.
                complexityOption1.setChecked(false);
                complexityOption1.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                complexityOption2.setChecked(false);
                complexityOption2.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                complexityOption3.setChecked(false);
                complexityOption3.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                complexityOption4.setChecked(false);
                complexityOption4.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                complexityOption5.setChecked(false);
                complexityOption5.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
                complexityOption6.setChecked(false);
                complexityOption6.setTextColor(getResources().getColor(ColorResources.pwd_default_color));
            }
            // The confirmation field unlocks only for non-empty text that addDataToDb accepts; the
            // editor action added to the new-password field here stays attached afterwards.
            if(text.length() != 0 && addDataToDb() == true) {
                confirmPasswordEdit.setEnabled(true);
                newPasswordEdit.setOnEditorActionListener(editorActionListener);
            }
            else {
                // Rules not met: submit and the confirmation field are locked again, and any
                // confirmation text is cleared so an earlier match cannot survive; the clear fires
                // the confirmation watcher, which unticks the match box.
                signOutLoutId.setEnabled(false);
                confirmPasswordEdit.setEnabled(false);
                String text_2 = confirmPasswordEdit.getText().toString();
                // Cleared only when non-empty, which saves a needless pass through the
                // confirmation watcher.
                if(!text_2.isEmpty()) {
                    confirmPasswordEdit.setText("");
                }
                complexityLayout.setVisibility(View.VISIBLE);
                View optionsLayout = complexityLayout.findViewById(ViewIds.pwd_options_layout);
                optionsLayout.setVisibility(View.VISIBLE);
                // If the success panel is showing, it fades out and the rule list fades back in
                // from transparent.
                if(complexityLayout.findViewById(ViewIds.pwd_success_layout).getVisibility() == View.VISIBLE) {
                    complexityLayout.findViewById(ViewIds.pwd_options_layout).setAlpha(0f);
                    complexityLayout.findViewById(ViewIds.pwd_success_layout).animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    complexityLayout.findViewById(ViewIds.pwd_success_layout).setVisibility(View.GONE);
                                    complexityLayout.findViewById(ViewIds.pwd_options_layout).animate().alpha(1f).setDuration(500).setListener(null);;
                                }
                            });
                }
            }
        }
    };

    /**
     * Validates and submits the change. With no current password it sets the login validation
     * message and focuses the first empty field in the order new, confirmation, current; e.g.
     * current "", new "abc", confirmation "" focuses the confirmation. With a current password and
     * equal new and confirmation entries it hides the keyboard, shows progress and sends the
     * change request handled in intercept as code 288. Otherwise it sets the mismatch message and
     * clears both new-password fields, which through the watchers unticks the boxes and locks the
     * confirmation field.
     */
    private void openGalleryPicker()
    {
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        String currentPassword = currentPasswordEdit.getText().toString();
        if(currentPassword.length() == 0) {
            errorMessage = getString(StringResourceIds.login_validation_msg);
            if(newPassword.length() == 0 && newPasswordEdit != null) {
                newPasswordEdit.requestFocus();
            }
            else if(confirmPassword.length() == 0&& confirmPasswordEdit != null) {
                confirmPasswordEdit.requestFocus();
            }
            else if(currentPassword.length() == 0 && currentPasswordEdit != null) {
                currentPasswordEdit.requestFocus();
            }
        }
        else if(newPassword.compareTo(confirmPassword) == 0) {
            errorMessage = "";
            EngageUtils.hideKeyboard(screenRef.get());
            showProgressDialog();
            ApiRequests.changePasswordWithKey(screenRef.get(), getApplicationContext(), currentPassword, newPassword);
        }
        else {
            errorMessage = getString(StringResourceIds.password_validation_msg);
            newPasswordEdit.setText("");
            confirmPasswordEdit.setText("");
            if(newPasswordEdit != null)
                newPasswordEdit.requestFocus();
        }
        // A blank message means the request went out, so no toast appears.
        if(errorMessage != null && errorMessage.trim().length() != 0) {
            EngageUtils.showToast(this, errorMessage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Adds 12 units, scaled by EngageUtils.scaleDimension, to the existing left padding; every
     * call adds again, so it must run once per box.
     */
    private void addCheckBoxPadding(CheckBox checkBox) {
        checkBox.setPadding(checkBox.getPaddingLeft() + EngageUtils.scaleDimension(screenRef.get(), 12), checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
    }


    /**
     * Builds a header bar manager on the toolbar and sets the change-password title both through
     * setupToolbar and as an HTML title.
     */
    private void showPrivacyPolicyIfNeeded() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        HeaderBarManager headerBarManager = new HeaderBarManager(screenRef.get(), toolbar);
        EngageUtils.setupToolbar(headerBarManager,getResources().getString(StringResourceIds.change_password),screenRef.get());
        headerBarManager.setHtmlTitle(getResources().getString(StringResourceIds.change_password),screenRef.get(),true);
    }


    /**
     * Resets the form after a server error: rebuilds the rule boxes from the stored policy with
     * flag 2, so no extra padding, and clears the new and current passwords; clearing the new one
     * makes passwordWatcher untick every box and lock the confirmation field. Focus and the soft
     * keyboard then move to the current-password field.
     */
    private void showUpgradeDialog() {
      
        setupComplexityOptions(2);
        newPasswordEdit.setText("");
        currentPasswordEdit.setText("");
        currentPasswordEdit.requestFocus();
        if(screenRef != null && screenRef.get() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                
                // toggleSoftInput flips the keyboard's visibility rather than forcing it open.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                currentPasswordEdit.setCursorVisible(true);
            }
        }
        
    }


    /**
     * Closes the screen with a slide-right transition after setting the superclass's
     * isExternalLaunch flag. Result code 1020 is set only when backToSettings is true, which
     * handleMessage passes only after a successful reset request.
     */
    private void finishScreen(boolean backToSettings) {
        isExternalLaunch = true;
        if(backToSettings) {
            setResult(1020);
        }
        finish();
        EngageUiUtils.slideRightOut(screenRef.get());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back is consumed so the screen closes through finishScreen and its transition.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishScreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the first slot, in slot order 1 to 6, whose tag equals the rule number, or null if
     * none does. setTag with an int stores a boxed Integer, so equals compares by value; a tag of
     * any other type never matches.
     */
    private CheckBox findCheckBoxByTag(int tag) {
        if(complexityOption1.getTag() != null && complexityOption1.getTag().equals(tag)) {
            return complexityOption1;
        }
        else if(complexityOption2.getTag() != null && complexityOption2.getTag().equals(tag)) {
            return complexityOption2;
        }
        else if(complexityOption3.getTag() != null && complexityOption3.getTag().equals(tag)) {
            return complexityOption3;
        }
        else if(complexityOption4.getTag() != null && complexityOption4.getTag().equals(tag)) {
            return complexityOption4;
        }
        else if(complexityOption5.getTag() != null && complexityOption5.getTag().equals(tag)) {
            return complexityOption5;
        }
        else if(complexityOption6.getTag() != null && complexityOption6.getTag().equals(tag)) {
            return complexityOption6;
        }
        return null;
    }
    /**
     * Reads the stored code and minimum length and gives each slot a label, rule tag and
     * visibility. The last visible slot is the match box (tag 8) and the one before it the length
     * box (tag 7): AN uses slots 1 to 4, ANC 1 to 5, ULANC all six, any other code 1 to 3. The
     * flag only reaches applyPaddingForOldSdk.
     */
    private void setupComplexityOptions(int flag) {
        // Tags: any character - 1, number - 2, special character - 3, uppercase character - 4, lowercase character - 5, character - 6, password length - 7, password match - 8
        complexityLayout = ((RelativeLayout)findViewById(ViewIds.pwd_complexity_layout));
        complexityLayout.setVisibility(View.VISIBLE);
        int currentPasswordPolicyLength 	= 	getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getInt("current_password_length", 4);
        complexityOption1 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option1);
        complexityOption2 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option2);
        complexityOption3 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option3);
        complexityOption4 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option4);
        complexityOption5 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option5);
        complexityOption6 = (CheckBox) complexityLayout.findViewById(ViewIds.pwd_option6);
        String complexityString = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("current_password_complexity", "AC");
        if(complexityString.equals("AN")) {
            complexityOption1.setVisibility(View.VISIBLE);
            complexityOption1.setText(StringResourceIds.str_pwd_option_char);
            complexityOption1.setTag(6);
            complexityOption2.setVisibility(View.VISIBLE);
            complexityOption2.setText(StringResourceIds.str_pwd_option_num);
            complexityOption2.setTag(2);
            complexityOption3.setVisibility(View.VISIBLE);
            // The length label starts with the stored minimum, e.g. "8 " followed by the localised
            // length text when the policy length is 8.
            complexityOption3.setText((currentPasswordPolicyLength+" "+getString(StringResourceIds.str_pwd_option_pwd_length)));
            complexityOption3.setTag(7);
            complexityOption4.setVisibility(View.VISIBLE);
            complexityOption4.setText(StringResourceIds.str_pwd_match);
            complexityOption4.setTag(8);
            applyPaddingForOldSdk(flag);
            complexityOption5.setVisibility(View.GONE);
        }
        else if(complexityString.equals("ANC")) {
            complexityOption1.setVisibility(View.VISIBLE);
            complexityOption1.setText(StringResourceIds.str_pwd_option_char);
            complexityOption1.setTag(6);
            complexityOption2.setVisibility(View.VISIBLE);
            complexityOption2.setText(StringResourceIds.str_pwd_option_num);
            complexityOption2.setTag(2);
            complexityOption3.setVisibility(View.VISIBLE);
            complexityOption3.setText(StringResourceIds.str_pwd_option_schar);
            complexityOption3.setTag(3);
            complexityOption4.setVisibility(View.VISIBLE);
            complexityOption4.setText((currentPasswordPolicyLength+" "+getString(StringResourceIds.str_pwd_option_pwd_length)));
            complexityOption4.setTag(7);
            complexityOption5.setVisibility(View.VISIBLE);
            complexityOption5.setText(StringResourceIds.str_pwd_match);
            complexityOption5.setTag(8);
            applyPaddingForOldSdk(flag);
        }
        else if(complexityString.equals("ULANC")) {
            complexityOption1.setVisibility(View.VISIBLE);
            complexityOption1.setText(StringResourceIds.str_pwd_option_uchar);
            complexityOption1.setTag(4);
            complexityOption2.setVisibility(View.VISIBLE);
            complexityOption2.setText(StringResourceIds.str_pwd_option_lchar);
            complexityOption2.setTag(5);
            complexityOption3.setVisibility(View.VISIBLE);
            complexityOption3.setText(StringResourceIds.str_pwd_option_num);
            complexityOption3.setTag(2);
            complexityOption4.setVisibility(View.VISIBLE);
            complexityOption4.setText(StringResourceIds.str_pwd_option_schar);
            complexityOption4.setTag(3);
            complexityOption5.setVisibility(View.VISIBLE);
            complexityOption5.setText((currentPasswordPolicyLength+" "+getString(StringResourceIds.str_pwd_option_pwd_length)));
            complexityOption5.setTag(7);
            complexityOption6.setVisibility(View.VISIBLE);
            complexityOption6.setText(StringResourceIds.str_pwd_match);
            complexityOption6.setTag(8);
            applyPaddingForOldSdk(flag);
            // Returns early so the shared tail does not hide slot 6, which holds the match box in
            // this layout.
            return;
        }
        else {
            complexityOption1.setVisibility(View.VISIBLE);
            complexityOption1.setText(StringResourceIds.str_pwd_option_any_char);
            complexityOption1.setTag(1);
            complexityOption2.setVisibility(View.VISIBLE);
            complexityOption2.setText((currentPasswordPolicyLength+" "+getString(StringResourceIds.str_pwd_option_pwd_length)));
            complexityOption2.setTag(7);
            complexityOption3.setVisibility(View.VISIBLE);
            complexityOption3.setText(StringResourceIds.str_pwd_match);
            complexityOption3.setTag(8);
            applyPaddingForOldSdk(flag);
            complexityOption4.setVisibility(View.GONE);
            complexityOption5.setVisibility(View.GONE);
        }
        // Shared tail for AN, ANC and the default layout, none of which uses slot 6.
        complexityOption6.setVisibility(View.GONE);
    }

    /**
     * Pads all six slots only on the first setup (flag 1) and only below API level 17; later
     * setups pass flag 2, so padding never builds up.
     */
    private void applyPaddingForOldSdk(int flag) {
        if(flag == 1 && Build.VERSION.SDK_INT < 17 ) {
            addCheckBoxPadding(complexityOption1);
            addCheckBoxPadding(complexityOption2);
            addCheckBoxPadding(complexityOption3);
            addCheckBoxPadding(complexityOption4);
            addCheckBoxPadding(complexityOption5);
            addCheckBoxPadding(complexityOption6);
        }
    }
    /**
     * Routes clicks: submit runs validation and the change request, the forgot-password row opens
     * the confirmation dialog, its yes button cancels it and sends the reset request, its no
     * button only cancels it, and either header logo closes the screen.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == ViewIds.submit_btn) {
            openGalleryPicker();
        }
        else if(v.getId() == ViewIds.forgot_pwd_layout) {
            restoreRecentModels();
        }
        else if(v.getId() == ViewIds.signout_yes_btn_id) {
            confirmDialog.cancel();
            storeRecentModels();
        }
        else if(v.getId() == ViewIds.signout_no_btn_id)
        {
            confirmDialog.cancel();
        }
        else if ((v.getId() == ViewIds.activity_title_logo) || (v.getId() == ViewIds.app_header_logo)) {
            finishScreen(false);
        }
    }


    /**
     * Acts on messages posted by intercept, with arg1 carrying the request code. A what of 1
     * carries a map, with arg2 3 on success and arg2 4 for a server error whose map has a status;
     * a what of 2 carries a plain error string.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1)
        {
            switch(msg.arg1)
            {
                // password reset request
                case 252:
                {
                    if(msg.arg2 == 3)
                    {
                        // Reset success: the server message is toasted if present, then the screen
                        // closes with the result code set for the caller.
                        String msgString= null;

                        HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                        if(data != null && data.containsKey("msg")) {
                            msgString = data.get("msg");
                            EngageUtils.showToast(screenRef.get(), msgString, Toast.LENGTH_LONG);
                        }
                        finishScreen(true);
                    }
                    break;
                }
                // change password request
                case 288:
                {
                    String msgString= null;
                    if(msg.arg2 == 3)
                    {
                        HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                        // Change success: the new password that intercept copied from the request
                        // tag is encrypted under "password_key" and saved with the current user
                        // name before the screen closes.
                        String newPassword = data.get("newPassword");
                        msgString = data.get("msg");
                        EngageUtils.showToast(screenRef.get(), msgString, Toast.LENGTH_SHORT);
                        Engage.encryptedPassword = EncryptDecryptUtility.encryptValue("password_key", newPassword , getApplicationContext());
                        EngageUtils.saveCredentials(Engage.userName, Engage.encryptedPassword, screenRef.get());
                        finishScreen(false);
                    }
                    else if(msg.arg2 == 4)
                    {
                        // Policy error: the server may send a new minimum length and complexity
                        // code. Each is stored only if it differs from the stored value, and any
                        // change sets isRecreationNeeded so the user is told and the form rebuilt.
                        HashMap<String, String> data = (HashMap<String, String>)msg.obj;
                        SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
                        boolean isRecreationNeeded = false;
                        if(data.get("min_password_length") !=null) {
                            String serverPasswordLength = data.get("min_password_length");
                            // The stored length becomes a string to compare with the server's;
                            // e.g. stored 4 and server "8" differ, so 8 is committed and
                            // showUpgradeDialog later labels and checks with 8.
                            String deviceServerLength = sharedPreferences.getInt("current_password_length",4)+"";
                            if(serverPasswordLength.trim().length() != 0) {
                                if(!serverPasswordLength.equals(deviceServerLength)) {//To avoid unnecessary Entry if not changed
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("current_password_length", Integer.parseInt(serverPasswordLength));
                                    editor.commit();
                                    isRecreationNeeded = true;//To know when to show "password is changed" prompt
                                }
                            }
                        }
                        if(data.get("password_complexity") !=null) {
                            String serverComplexity = data.get("password_complexity");
                            // Compared against the same "AC" default that setupComplexityOptions
                            // and addDataToDb use.
                            if(!serverComplexity.equals(sharedPreferences.getString("current_password_complexity", "AC"))) {
                                EngageUtils.savePasswordComplexity(screenRef.get(), serverComplexity);
                                isRecreationNeeded = true;
                            }
                        }
                        msgString = data.get("msg");
                        // A changed policy always shows a dialog, with the server message or the
                        // built-in policy-changed text; OK calls showUpgradeDialog to rebuild the
                        // boxes from the new values.
                        if(isRecreationNeeded) {
                            if(msgString == null || msgString.trim().length() == 0) {
                                msgString 	= getString(StringResourceIds.str_pwd_policy_changed);
                            }
                            Builder logoutDialog = new Builder(screenRef.get(),R.style.customMaterialDialogNoTiitle);
                            logoutDialog.setMessage(msgString);
                            logoutDialog.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showUpgradeDialog();
                                }
                            });
                            Dialog dialog = logoutDialog.create();
                            dialog.show();

                        }
                        else if(!(msgString == null || msgString.trim().length() == 0)) {
                            // Without a policy change a dialog appears only for a non-blank server
                            // message, and this one ignores taps outside it; with neither, nothing
                            // is shown.
                            Builder logoutDialog = new Builder(screenRef.get(),R.style.customMaterialDialogNoTiitle);
                            logoutDialog.setMessage(msgString);
                            logoutDialog.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showUpgradeDialog();
                                }
                            });
                            Dialog dialog = logoutDialog.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                    break;
                }
            }
        }
        else if(msg.what == 2)
        {
            switch(msg.arg1)
            {
                case 288:
                {
                    if(msg.arg2 == 4)
                    {
                        // Error without a status map: the server text is shown and OK resets the
                        // form.
                        String msgString = (String)msg.obj;

                        Builder logoutDialog = new Builder(screenRef.get(),R.style.customMaterialDialogNoTiitle);
                        logoutDialog.setMessage(msgString);
                        logoutDialog.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showUpgradeDialog();
                            }
                        });
                        Dialog dialog = logoutDialog.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button closes the screen like back; the event still goes on to the
        // superclass.
        if(id == android.R.id.home){
            finishScreen(false);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns network responses into handler messages for handleMessage; for cached responses only
     * the superclass handling and the reset of errorMessage happen. Every error cancels the
     * progress dialog; a 288 error goes out as what 1 with arg2 4 when its error map has a status,
     * else as what 2 with the body. Successes for 288 and 252 post what 1 with arg2 3 and the
     * server's success message.
     */
    @Override
    public Response2 intercept(Request2 request) {

        Log.d("ChangePasswordScreen", "cacheModified() - BEGIN");
        // Captured before super.intercept runs; the success branches read the data map from it.
        HashMap<String, Object> data  = request.response.responseMap;
        Response2 response = super.intercept(request);
        // The value read from request.requestType is matched against the request codes 252 (reset) and
        // 288 (change).
        final int requestCode = request.requestType;
        errorMessage = "";
        if(!response.fromCache) {
            if(response.isError) {
                // The response body is the error text; for 252 an empty body posts nothing.
                errorMessage = response.body;

                switch(requestCode) {
                    case 252 : {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        if(errorMessage != null && errorMessage.trim().length() > 0) {
                            // Reset errors use a message with what -1, while the handleMessage
                            // override here branches only on what 1 and 2.
                            Message msg = handler.obtainMessage(-1, -162, 0, errorMessage);
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                    case 288 : {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // When the server error map has a status, the body is added under "msg" so
                        // handleMessage shows it in its policy dialog.
                        Map<String, String> tempData = (Map<String, String>)request.response.responseMap.get("error");
                        if(tempData != null && tempData.containsKey("status")) {
                            if(errorMessage != null && errorMessage.trim().length() > 0) {
                                tempData.put("msg", errorMessage);
                            }
                            Message msg = handler.obtainMessage(1, requestCode, 4, tempData);
                            handler.sendMessage(msg);
                        }
                        else {
                            if(errorMessage != null && errorMessage.trim().length() > 0) {
                                // Without a status map only a non-blank body is reported, as a
                                // plain string for the what 2 branch.
                                Message msg = handler.obtainMessage(2, requestCode, 4, errorMessage);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                    break;
                    default : {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }
                    break;
                }
            }
            else{
                switch(requestCode) {
                    case 288 : {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // The success text sits under data, then success, then message; if any
                        // level is missing, "msg" is simply absent.
                        Map<String, HashMap<String, String>> tempData = (Map<String,HashMap<String, String>>)data.get("data");
                        Map<String, String> tempData_2 = new HashMap<String, String>();
                        if(tempData != null && tempData.get("success") != null) {
                            tempData_2.put("msg", tempData.get("success").get("message"));
                        }
                        // The request's tag travels on as the new password for handleMessage to
                        // encrypt and save.
                        tempData_2.put("newPassword", (String) request.tag);
                        Message msg = handler.obtainMessage(1, requestCode, 3, tempData_2);
                        handler.sendMessage(msg);
                    }
                    break;
                    case 252 : {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        Map<String, HashMap<String, String>> tempData = (Map<String,HashMap<String, String>>)data.get("data");
                        Map<String, String> tempData_2 = new HashMap<String, String>();
                        if(tempData != null && tempData.get("success") != null) {
                            tempData_2.put("msg", tempData.get("success").get("message"));
                        }
                        Message msg = handler.obtainMessage(1, requestCode, 3, tempData_2);
                        handler.sendMessage(msg);
                    }
                    break;
                }
            }
        }
        Log.d("ChangePasswordScreen", "cacheModified() - END");
        return response;
    }

}
