/*
 * Runs a two-step password reset screen: the user enters a login ID and a server URL, and then
 * confirms against the name and email that the server returns. The submit button's tag records the
 * step. The literal "payroll" marks the entry step, and after a successful lookup the tag holds
 * the returned email, which later submissions send in place of the typed ID. Submissions from the
 * button or the keyboard's done action go through isPasscodeExpired, which validates the URL,
 * checks connectivity, shows a loading dialog and sends the request. intercept reads the reply for
 * request type 252 and either switches to the confirm step or posts a message that handleMessage
 * shows in a dialog. Back and the home arrow return from the confirm step to the entry step, or
 * close the screen from the entry step.
 */
package com.ms.engage.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ms.engage.communication.PushService;
import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomClearEditText;
import com.ms.engage.widget.LoadingDialog;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

/**
 * Serves as the submit button's click listener; network replies arrive through the intercept
 * override and dialogs are raised from handleMessage.
 */
public class ForgotPasswordScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Disabled, with its clear icon hidden, during the confirm step; restoreAppState2 enables it
     * again.
     */
    private CustomClearEditText loginIdField;
    /**
     * Its tag keeps the trimmed URL while the field is hidden in the confirm step; that tag is
     * both the URL sent then and the text restored on going back.
     */
    private EditText domainUrlField;
    /**
     * Its tag marks the step: "payroll" for entry, the email returned by the server for confirm.
     */
    private View submitButton;
    private HeaderBarManager headerController;
    private LoadingDialog loadingDialog;
    /**
     * Reset on every intercept call and set from an error body; it is only read within that same
     * call.
     */
    private String serverMessage = "";
    private String domainUrl = "";
    /**
     * Loaded from resources during setup; prefilled for the one package name that ignores the URL
     * extra, and used in the confirm step when the URL field has no tag.
     */
    private String defaultDomainUrl = "";
    /**
     * Static weak reference to the current instance, replaced in onCreate; dialogs, toasts, the
     * header and the API call take their context from it, and being weak it does not by itself
     * keep a finished activity in memory.
     */
    private static WeakReference<ForgotPasswordScreen> screenRef;

    /**
     * Builds the entry step and prefills both fields from the intent's "LoginID" and "DomainURL"
     * extras; a blank extra leaves submit disabled until the text watcher sees both fields filled.
     * The URL field gets its watcher before its prefill, so a prefilled URL runs afterTextChanged;
     * the login field gets its watcher only after its prefill.
     */
    private void isMenuItemSelected() {
        restoreMaState();
        defaultDomainUrl = getString(StringResourceIds.str_default_domain_url);
        loginIdField = findViewById(ViewIds.set_pwd_edit);
        loginIdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        domainUrlField = findViewById(ViewIds.confirm_pwd_edit);
        // The confirm-password input is reused as the server URL field; the visibility of its
        // layout later tells isPasscodeExpired and the text watcher which step is showing.
        findViewById(ViewIds.confirm_pwd_edit_child_layout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.sample_url_view).setVisibility(View.VISIBLE);
        domainUrlField.setInputType(InputType.TYPE_CLASS_TEXT);
        domainUrlField.addTextChangedListener(textWatcher);
        EngageUtils.installTextFilter(domainUrlField);
        ((TextInputLayout) findViewById(ViewIds.confirm_pwd_edit_child_layout)).setHint(getString(StringResourceIds.server_hint));
        findViewById(ViewIds.forgot_pwd_msg).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.forgot_pwd_msg)).setTextSize(15f);
        ((TextView) findViewById(ViewIds.forgot_pwd_msg)).setText(StringResourceIds.forgot_pwd_message);
        submitButton = findViewById(ViewIds.submit_btn);
        ((TextView) submitButton.findViewById(ViewIds.textView)).setText(StringResourceIds.str_reset_pwd);
        // Marks the entry step; onClick, the editor listener and back handling all branch on this
        // tag.
        submitButton.setTag("payroll");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String strEmailId = bundle.getString("LoginID");
            // The editor listener is attached only when an ID arrives here or later through the
            // text watcher.
            if (strEmailId != null && strEmailId.trim().length() > 0) {
                loginIdField.setText(strEmailId);
                loginIdField.setOnEditorActionListener(editorActionListener);
            } else {
                submitButton.setEnabled(false);
            }
            // For the one package name checked here the URL extra is ignored and the resource
            // default is filled in; with a null bundle neither field is prefilled.
            if (!getPackageName().equals("com.ms.superdrug")) {
                String dmainUrl = bundle.getString("DomainURL");
                if (dmainUrl != null && dmainUrl.trim().length() > 0) {
                    domainUrlField.setText(dmainUrl.trim());
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                domainUrlField.setText(defaultDomainUrl);
            }
        }
        submitButton.setOnClickListener(this);
        findViewById(ViewIds.set_pwd_text).setVisibility(View.GONE);
        ((TextInputLayout) findViewById(ViewIds.set_pwd_edit_layout)).setHint(getString(StringResourceIds.login_id_hint));
        loginIdField.requestFocus();
        loginIdField.addTextChangedListener(textWatcher);
        EngageUtils.installTextFilter(loginIdField);
    }

    /**
     * Handles back and the home arrow: from the entry step it closes the screen, setting
     * isExternalLaunch first as the other closing paths do; from the confirm step it rebuilds the
     * entry step.
     */
    private void restoreFeedState() {
        String isPayRoll = (String) submitButton.getTag();
        if (isPayRoll.equals("payroll")) {
            isExternalLaunch = true;
            finish();
        } else {
            restoreAppState2();
        }

    }

    /**
     * Undoes the confirm-step changes made in intercept: it re-enables the login field, puts the
     * "payroll" tag and reset label back on the button, and shows the URL input again with the
     * text that intercept stashed in its tag.
     */
    private void restoreAppState2() {

        headerController.clearAllActions();
        headerController.setHtmlTitle(getString(StringResourceIds.str_forgot_pwd), screenRef.get(), true);

        ((TextView) findViewById(ViewIds.set_pwd_text)).setText(StringResourceIds.str_email_hint_msg);
        loginIdField.requestFocus();
        loginIdField.setEnabled(true);
        loginIdField.setClearIconVisible(true);
        ((TextView) submitButton.findViewById(ViewIds.textView)).setText(StringResourceIds.str_reset_pwd);
        submitButton.setTag("payroll");
        findViewById(ViewIds.confirm_pwd_edit_child_layout).setVisibility(View.VISIBLE);
        if (domainUrlField == null)
            domainUrlField = findViewById(ViewIds.confirm_pwd_edit);
        domainUrlField.setText((String) domainUrlField.getTag());
        domainUrlField.setVisibility(View.VISIBLE);
        domainUrlField.setInputType(InputType.TYPE_CLASS_TEXT);
        domainUrlField.setHint(getString(StringResourceIds.server_hint));
        findViewById(ViewIds.sample_url_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.forgot_pwd_msg)).setText(StringResourceIds.forgot_pwd_message);
    }

    /**
     * Creates headerController on the toolbar; setup calls this first because later steps use the
     * header.
     */
    private void restoreMaState() {

        Toolbar my_toolbar = findViewById(ViewIds.headerBar);
        headerController = new HeaderBarManager(screenRef.get(), my_toolbar);
        headerController.clearAllActions();

        headerController.setHtmlTitle(getString(StringResourceIds.str_forgot_pwd), screenRef.get(), true);
        headerController.setHeaderBackground(R.drawable.mt_header);
        headerController.setTitleColor(ColorResources.header_bar_title_txt_color);
    }

    /**
     * Shows message with one OK button, and OK also closes the screen when finishOnOk is true.
     * Linkify runs after show(), once the dialog's message view can be found.
     */
    private void showMessageDialog(String message, final boolean finishOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screenRef.get(), R.style.customMaterialDialogNoTiitle);
        builder.setMessage(message);
        builder.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> {

            dialog.dismiss();
            if (finishOnOk) {
                isExternalLaunch = true;
                finish();
            }

        });
        AlertDialog _alert = builder.create();
        _alert.show();
        // Make links in the message clickable
        Linkify.addLinks(((TextView) _alert.findViewById(android.R.id.message)), Linkify.ALL);
    }

    /**
     * Handles the keyboard done action on either field and follows onClick's submit branch; it
     * returns false in every case, so the action is not reported as consumed.
     */
    private final OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String isPayRoll = (String) submitButton.getTag();
            // In the confirm step the tag is the email, which is sent as-is without reading the
            // disabled ID field.
            String passcode = isPayRoll;
            if (isPayRoll.equals("payroll")) {
                EngageUtils.hideKeyboard(screenRef.get());
                passcode = loginIdField.getText().toString().trim();
                Log.w("PFP", "ID:" + passcode);

                if (passcode.length() == 0) {
                    EngageUtils.showToast(screenRef.get(), getString(StringResourceIds.login_validation_msg), Toast.LENGTH_SHORT);
                    if (passcode.length() == 0)
                        if (loginIdField != null)
                            loginIdField.requestFocus();
                    return false;
                }
            }
            isPasscodeExpired(passcode);
        }
        return false;
    };

    /**
     * Sends the reset request for passcode. While the URL input is visible the typed URL is
     * required and validated; otherwise the URL in the field's tag, or the resource default, is
     * used. Each failed check shows a toast and returns before the loading dialog appears.
     */
    private void isPasscodeExpired(String passcode) {
        if (findViewById(ViewIds.confirm_pwd_edit_child_layout).getVisibility() == View.VISIBLE) {
            domainUrl = domainUrlField.getText().toString().trim();
            if (domainUrl.length() == 0) {
                EngageUtils.showToast(ForgotPasswordScreen.this, getString(StringResourceIds.login_validation_msg), Toast.LENGTH_SHORT);
                if (domainUrl.length() == 0)
                    if (domainUrlField != null)
                        domainUrlField.requestFocus();
                return;
            }
            // domainUrl now holds the host, which is what the request sends. Only the part after
            // the first dot is validated: for a host a.b.c the value checked is b.c, and a host
            // with no dot leaves subDomain empty.
            domainUrl = EngageUtils.getHostFromUrl(domainUrl);
            String subDomain = "";
            if (domainUrl.indexOf(".") > -1)
                subDomain = domainUrl.substring(domainUrl.indexOf(".") + 1);
            boolean valid = EngageUtils.isValidDomain(subDomain);
            if (!valid) {
                EngageUtils.showToast(this, getString(StringResourceIds.server_url_field_validation_msg), Toast.LENGTH_SHORT);
                if (domainUrlField != null)
                    domainUrlField.requestFocus();
                return;
            }
        } else
            domainUrl = domainUrlField != null && domainUrlField.getTag() != null
                    ? (String) domainUrlField.getTag() : defaultDomainUrl;
        // The offline check comes before showProgressDialog, so an offline tap shows only a toast.
        boolean isConntected = EngageUtils.isNetworkConnected(getApplicationContext());
        if (!isConntected) {
            EngageUtils.showToast(this, getString(StringResourceIds.network_error), Toast.LENGTH_SHORT);
            return;
        }
        // intercept cancels this dialog when the 252 reply arrives.
        showProgressDialog();
        ApiRequests.forgotPassword(screenRef.get(), getApplicationContext(), passcode, domainUrl);
    }

    /**
     * Creates a new dialog on each call; intercept cancels whichever instance loadingDialog holds
     * at the time.
     */
    @Override
    public void showProgressDialog() {

        loadingDialog = new LoadingDialog(screenRef.get(), (R.layout.progress_component_layout));
        loadingDialog.show();
    }

    /**
     * Only fresh, non-cached replies for request type 252 change this screen. Errors with a
     * non-blank body are posted as arg2 4; successes either switch to the confirm step or post the
     * server's success text as arg2 3.
     */
    @Override
    public Response2 intercept(Request2 request) {
        Log.d("ForgotPasswordScreen", "cacheModified() - BEGIN");
        // responseMap is taken from the request before super.intercept runs.
        HashMap<String, Object> responseMap = request.response.responseMap;
        Response2 response = super.intercept(request);
        int requestCode = request.requestType;

        serverMessage = "";
        if (!response.fromCache) {
            if (response.isError) {
                serverMessage = response.body;
                // 252: forgot-password request
                if (requestCode == 252) {
                    if (loadingDialog != null)
                        loadingDialog.cancel();
                    // A blank error body only cancels the loading dialog and shows nothing else.
                    if (serverMessage != null && serverMessage.trim().length() > 0) {
                        // handleMessage turns arg2 4 into a dialog that leaves the screen open.
                        Message msg = handler.obtainMessage(1, requestCode, 4, serverMessage);
                        handler.sendMessage(msg);
                    }
                }
            } else {
                if (requestCode == 252) {
                    if (loadingDialog != null)
                        loadingDialog.cancel();
                    // On this path the account data comes from the "data" map of responseMap.
                    // If that map has no "success" key, the screen switches to the confirm step.
                    // If it has one, its message is shown and OK closes the screen.
                    HashMap<String, Object> data = (HashMap<String, Object>) responseMap.get("data");
                    if (data != null) {
                        if (!data.containsKey("success")) {

                            // Concatenating with "" turns a missing key into the text "null"
                            // instead of throwing.
                            String fName = "" + data.get("first_name");

                            fName = EngageUtils.capitalizeWord(fName);
                            String email = "" + data.get("email");
                            headerController.clearAllActions();
                            headerController.setHtmlTitle(getString(StringResourceIds.str_confirm_mail), screenRef.get(), true);
                            loginIdField.setEnabled(false);
                            loginIdField.setClearIconVisible(false);
                            findViewById(ViewIds.confirm_pwd_edit_child_layout).setVisibility(View.GONE);
                            if (domainUrlField != null) {
                                // The trimmed URL is stashed in the tag before the field is
                                // hidden; isPasscodeExpired sends it in the confirm step and
                                // restoreAppState2 puts it back.
                                domainUrlField.setTag(domainUrlField.getText().toString().trim());
                                domainUrlField.setVisibility(View.GONE);
                            }
                            findViewById(ViewIds.sample_url_view).setVisibility(View.GONE);
                            ((TextView) findViewById(ViewIds.set_pwd_text)).setText(StringResourceIds.str_entered_payroll_id);
                            // With this boolean resource set, the email is left out of the
                            // formatted message and only the name shows.
                            if (getResources().getBoolean(BoolRes.isAsiaWatson)) {
                                ((TextView) findViewById(ViewIds.forgot_pwd_msg))
                                        .setText(String.format(
                                                getString(StringResourceIds.forgot_pwd_confirm_message),
                                                fName,
                                                ""));
                            } else {
                                ((TextView) findViewById(ViewIds.forgot_pwd_msg))
                                        .setText(String.format(
                                                getString(StringResourceIds.forgot_pwd_confirm_message),
                                                fName,
                                                email));
                            }
                            // Make links in the message clickable
                            Linkify.addLinks(((TextView) findViewById(ViewIds.forgot_pwd_msg)), Linkify.ALL);
                            ((TextView) submitButton.findViewById(ViewIds.textView)).setText(StringResourceIds.str_reset_now);
                            // From here on the button's tag is the email, so the next submit sends
                            // it instead of the typed ID, and back returns to the entry step.
                            submitButton.setTag(email);

                        } else {
                            // success is read as a map holding a message key; it is posted as arg2
                            // 3, whose dialog closes the screen on OK.
                            HashMap<String, Object> successMessage = (HashMap<String, Object>) data.get("success");

                            String message = "" + successMessage.get("message");

                            Message msg_success = handler.obtainMessage(1, requestCode, 3, message);

                            handler.sendMessage(msg_success);
                        }
                    }

                }
            }

        }
        Log.d("ForgotPasswordScreen", "cacheModified() - END");
        return response;
    }

    /**
     * Acts only on what 1 with arg1 252: arg2 3 closes the screen after OK and arg2 4 keeps it
     * open; other messages are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 == 252 && msg.arg2 == 3) {
                    showMessageDialog((String) msg.obj, true);
                } else if (msg.arg1 == 252 && msg.arg2 == 4) {
                    showMessageDialog((String) msg.obj, false);
                }
                break;
        }
    }

    /**
     * Shared by both fields, so any edit re-evaluates both. Clearing a field disables submit but
     * leaves the editor listener attached, and the empty-input checks on the submit path then show
     * a toast.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String id = loginIdField.getText().toString().trim();
            String url = "";

            // For the one package name checked here, and only while the URL input is hidden, the
            // ID alone enables submit; in every other case both the ID and the URL must be
            // non-blank.
            if (getPackageName().equals("com.ms.superdrug") && findViewById(ViewIds.confirm_pwd_edit_child_layout).getVisibility() == View.GONE) {

                if (id.length() != 0) {

                    submitButton.setEnabled(true);
                    loginIdField.setOnEditorActionListener(editorActionListener);


                } else {
                    submitButton.setEnabled(false);
                }

            } else {
                url = domainUrlField.getText().toString().trim();
                if (id.length() != 0 && url.length() != 0) {

                    submitButton.setEnabled(true);

                    loginIdField.setOnEditorActionListener(editorActionListener);
                    domainUrlField.setOnEditorActionListener(editorActionListener);

                } else {
                    submitButton.setEnabled(false);

                }
            }
        }
    };

    /**
     * Runs setup once the push service has started, for the case where onCreate skipped it; the
     * reference is rebuilt only if it is missing or cleared.
     */
    @Override
    public void onServiceStartCompleted() {

        Log.d("ForgotPasswordScreen", "onServiceStartCompleted() : BEGIN ");

        super.onServiceStartCompleted();
        if (screenRef == null || screenRef.get() == null)
            screenRef = new WeakReference<>(this);
        isMenuItemSelected();

        Log.d("ForgotPasswordScreen", "onServiceStartCompleted() : END ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ForgotPasswordScreen", "onCreate()BEGIN");
        super.onCreate(savedInstanceState);
        // Set before setup because restoreMaState and the other helpers take their context from
        // screenRef.
        screenRef = new WeakReference<>(this);
        setContentView(R.layout.forgot_password_layout);

        // Setup runs here only when the push service instance already exists; otherwise
        // onServiceStartCompleted runs it.
        if (PushService.getInstance() != null)
            isMenuItemSelected();
        Log.d("ForgotPasswordScreen", "onCreate() - END");
    }

    /**
     * Routes the toolbar's up arrow through the same step logic as the back key; every item is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            restoreFeedState();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.submit_btn) {
            // In the entry step the typed ID is read and checked; in the confirm step the tag's
            // email becomes the passcode.
            String isPayRoll = (String) v.getTag();
            String passcode = isPayRoll;
            if (isPayRoll.equals("payroll")) {
                EngageUtils.hideKeyboard(screenRef.get());
                passcode = loginIdField.getText().toString().trim();
                Log.w("PFP", "ID:" + passcode);

                if (passcode.length() == 0) {
                    EngageUtils.showToast(screenRef.get(), getString(StringResourceIds.login_validation_msg), Toast.LENGTH_SHORT);
                    if (passcode.length() == 0)
                        if (loginIdField != null)
                            loginIdField.requestFocus();
                    return;
                }
            }
            isPasscodeExpired(passcode);
        } else if (id == ViewIds.activity_title_logo || id == ViewIds.app_header_logo) {
            // Tapping the header or title logo closes the screen at once, whatever the step.
            isExternalLaunch = true;
            finish();
        }
    }

    /**
     * Back is always consumed: it steps from confirm to entry, or closes the screen from entry.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restoreFeedState();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
