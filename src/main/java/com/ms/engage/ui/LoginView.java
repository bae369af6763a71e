package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.Request2;
import app.network.Response2;

/**
 * The sign-in screen: company domain, user name and password. It signs in through
 * ApiRequests.login; on success the session is stored (PULSE_PREF) and the launcher routes to the
 * first-run steps or the landing page, on failure the server's message is shown and the screen
 * stays.
 */
public class LoginView extends BaseActivity {
    private static final String TAG = "LoginView";

    private EditText domainEdit;
    private EditText userEdit;
    private EditText passwordEdit;
    private TextView errorText;
    private View progressBar;
    private boolean signingIn;
    private boolean findingDomain;
    /** The password being signed in with; kept (encrypted, "password_key") once it is accepted. */
    private String pendingPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        domainEdit = findViewById(R.id.domainid_edit);
        userEdit = findViewById(R.id.userid_edit);
        passwordEdit = findViewById(R.id.password_edit);
        errorText = findViewById(R.id.error_text);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forgot_pwd_text).setOnClickListener(this);
        findViewById(R.id.sso_login_btn).setOnClickListener(this);
        findViewById(R.id.find_domain_text).setOnClickListener(this);

        // The last company and user name are filled in again.
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        domainEdit.setText(prefs.getString("domain", ""));
        userEdit.setText(prefs.getString("user_name", ""));
        Log.d(TAG, "onCreate() isAutoLogin " + getIntent().getBooleanExtra("isAutoLogin", false));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_btn) {
            signIn();
        } else if (id == R.id.forgot_pwd_text) {
            isExternalLaunch = true;
            startActivity(new Intent(this, ForgotPasswordScreen.class));
        } else if (id == R.id.sso_login_btn) {
            showSsoProviders();
        } else if (id == R.id.find_domain_text) {
            findDomain();
        } else {
            super.onClick(view);
        }
    }

    /** Stores the company domain typed (and the server, when typed as company.server). */
    private SharedPreferences.Editor saveCompany(String domainText) {
        SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
        int dot = domainText.indexOf('.');
        if (dot > 0) {
            editor.putString("domain", domainText.substring(0, dot));
            editor.putString("server_url", domainText.substring(dot + 1));
        } else {
            editor.putString("domain", domainText);
        }
        return editor;
    }

    /** Single sign-on for the company typed: the list of its sign-in providers (SsoProviderFragment). */
    private void showSsoProviders() {
        String domainText = domainEdit.getText().toString().trim().toLowerCase();
        if (domainText.isEmpty()) {
            showError(getString(R.string.sso_company_msg));
            return;
        }
        saveCompany(domainText).commit();
        Engage.loadSession(getApplicationContext());
        errorText.setVisibility(View.GONE);
        com.ms.engage.model.EngageCache.ssoProviders.clear();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new SsoProviderFragment(), SsoProviderFragment.TAG).commit();
    }

    /**
     * Stores the company domain, points the API at it and sends the sign-in request.
     */
    private void signIn() {
        String domainText = domainEdit.getText().toString().trim().toLowerCase();
        String userName = userEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (domainText.isEmpty() || userName.isEmpty() || password.isEmpty()) {
            showError(getString(StringResourceIds.login_validation_msg));
            return;
        }
        saveCompany(domainText).putString("user_name", userName).commit();
        Engage.loadSession(getApplicationContext());

        signingIn = true;
        pendingPassword = password;
        errorText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiRequests.login(this, getApplicationContext(), userName, password);
    }

    /** Asks the server which company the e-mail address typed as the user name belongs to. */
    private void findDomain() {
        String email = userEdit.getText().toString().trim();
        if (!email.contains("@")) {
            showError(getString(R.string.find_domain_email_msg));
            return;
        }
        findingDomain = true;
        errorText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiRequests.findYourDomain(this, getApplicationContext(), email, true);
    }

    /** Opens the single sign-on page of the provider the user picked. */
    public void isPasscodeExpired(String url) {
        Intent intent = new Intent(this, SSOAppsWebView.class);
        intent.putExtra("DomainURL", url);
        intent.putExtra("fromProviderUrl", true);
        // the web view signs in with the provider's session itself, then answers 2222
        intent.putExtra("landOnSSOView", true);
        isExternalLaunch = true;
        startActivityForResult(intent, 2);
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        if (request.requestType == 1 && signingIn) {
            // what 1, arg1 the request type; arg2 4 carries the error text, 3 the answer.
            Message msg = response.isError
                    ? handler.obtainMessage(1, 1, 4, TextUtils.isEmpty(response.body) ? getString(StringResourceIds.login_validation_msg) : response.body)
                    : handler.obtainMessage(1, 1, 3, response.responseMap.get("data"));
            handler.sendMessage(msg);
        } else if (request.requestType == 458) {
            // the company's single sign-on providers (mangosso.json) fill the providers list
            Object data = response.responseMap.get("data");
            Object providers = data instanceof Map ? ((Map<?, ?>) data).get("providers") : null;
            java.util.ArrayList<com.ms.engage.model2.SsoProvider> found = new java.util.ArrayList<>();
            if (!response.isError && providers instanceof List)
                for (Object o : (List<?>) providers) {
                    Map<?, ?> p = (Map<?, ?>) o;
                    found.add(new com.ms.engage.model2.SsoProvider(String.valueOf(p.get("sso_key")), String.valueOf(p.get("url")), String.valueOf(p.get("name"))));
                }
            handler.post(() -> {
                com.ms.engage.model.EngageCache.ssoProviders.clear();
                com.ms.engage.model.EngageCache.ssoProviders.addAll(found);
                android.support.v4.app.Fragment list = getSupportFragmentManager().findFragmentByTag(SsoProviderFragment.TAG);
                if (list instanceof SsoProviderFragment && list.getView() != null)
                    ((SsoProviderFragment) list).showProviderList();
                if (response.isError)
                    showError(response.body);
            });
        } else if (request.requestType == 442 && findingDomain) {
            handler.sendMessage(response.isError ? handler.obtainMessage(1, 442, 4, response.body)
                    : handler.obtainMessage(1, 442, 3, response.responseMap.get("data")));
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.arg1 == 1) {
            signingIn = false;
            progressBar.setVisibility(View.GONE);
            if (msg.arg2 == 4) {
                pendingPassword = null;
                showError((String) msg.obj);
            } else if (msg.obj instanceof HashMap && ((HashMap<?, ?>) msg.obj).get("_embedded") != null) {
                askForVerification((HashMap<?, ?>) msg.obj);
            } else {
                onSignedIn(msg.obj instanceof Map ? (Map<?, ?>) msg.obj : new HashMap<>());
            }
            return;
        }
        if (msg.what == 1 && msg.arg1 == 442) {
            findingDomain = false;
            progressBar.setVisibility(View.GONE);
            Object domains = msg.obj instanceof Map ? ((Map<?, ?>) msg.obj).get("domains") : null;
            if (msg.arg2 == 4 || !(domains instanceof List) || ((List<?>) domains).isEmpty()) {
                showError(msg.arg2 == 4 ? (String) msg.obj : getString(R.string.find_domain_email_msg));
            } else {
                // the first company the address has an account with, and the server it is on
                Map<?, ?> company = (Map<?, ?>) ((List<?>) domains).get(0);
                domainEdit.setText(String.valueOf(company.get("domain")));
                if (company.get("server_url") != null)
                    getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit()
                            .putString("server_url", String.valueOf(company.get("server_url"))).commit();
            }
            return;
        }
        super.handleMessage(msg);
    }

    /**
     * The password was right and the server asks for a second step: its factors and state token
     * go where MFALoginAuthentication reads them, the verification service's address in OKTA_URL.
     */
    private void askForVerification(HashMap<?, ?> answer) {
        com.ms.engage.model.EngageCache.authResponse = answer;
        getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit()
                .putString("OKTA_URL", String.valueOf(answer.get("okta_url"))).commit();
        isExternalLaunch = true;
        startActivityForResult(new Intent(this, MFALoginAuthentication.class), 3);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the session of the signed-in user. The launcher then takes the signed-in route
     * (first-run steps or the landing page), as it does when the app starts signed in.
     */
    private void onSignedIn(Map<?, ?> data) {
        // the colleagues and company pages cached for an earlier session are not this user's
        com.ms.engage.model.ColleagueCache.resetColleagueLists();
        com.ms.engage.model.EngageCache.companyRoot.children.clear();
        // and the awards listed to an earlier session are asked for again
        com.ms.engage.model.FeedCache.wowItems.clear();
        com.ms.engage.model.EngageCache.awardFeedsSynced = false;
        // and so are the teams listed to it
        com.ms.engage.model.TeamsCache.clearAll();
        // and its to-dos and the colleagues who share theirs with it
        com.ms.engage.model.AppFlags.clearTodoCache();
        com.ms.engage.model.AppFlags.shareWithMeUsers.clear();
        com.ms.engage.model.AppFlags.shareWithMeRequested = false;
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        putString(editor, data, "session_id", "session_id");
        putString(editor, data, "felix_id", "felix_id");
        putString(editor, data, "felix_id", "user_id");
        putString(editor, data, "auth_token", "auth_token");
        putString(editor, data, "domain", "domain");
        putString(editor, data, "server_url", "server_url");
        putString(editor, data, "name", "my_name");
        // the user's type (A network admin, G guest ...), which the admin and guest checks read
        putString(editor, data, "user_type", "my_user_type");
        putString(editor, data, "email", "user_email");
        putString(editor, data, "mangoapps_current_version", "mangoapps_current_version");
        putBoolean(editor, data, "first_login");
        putBoolean(editor, data, "user_already_logged_in");
        putBoolean(editor, data, "terms_of_service_accept");
        putBoolean(editor, data, "is_privacy_policy_of_service_accept");
        putString(editor, data, "privacy_policy_title", "privacy_policy_title");
        // last_logged_in false means signed in.
        editor.putBoolean("last_logged_in", false).commit();
        // the change-password calls send the current password from here
        if (pendingPassword != null)
            Engage.userPassword = com.ms.engage.utils.EncryptDecryptUtility.encryptValue("password_key", pendingPassword, getApplicationContext());
        Engage.loadSession(getApplicationContext());
        Engage.authToken = prefs.getString("auth_token", "");
        // the answer is the signed-in user's own profile: it becomes Engage.myProfile
        if (data instanceof HashMap && data.get("id") != null)
            Engage.setProfile(com.ms.engage.model.ColleagueCache.mergeSelfColleague((HashMap) data, "",
                    Engage.myProfile != null && Engage.myUserId.equals(Engage.myProfile.key) ? Engage.myProfile
                            : new com.ms.engage.model.UserProfile(Engage.myUserId, Engage.userName), getApplicationContext()));

        Engage launcher = Engage.instanceRef != null ? Engage.instanceRef.get() : null;
        if (launcher != null && !launcher.isFinishing()) {
            launcher.handler.sendMessage(launcher.handler.obtainMessage(2, -198, -198));
        } else {
            Intent intent = new Intent(this, Engage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        isExternalLaunch = true;
        setResult(RESULT_OK);
        finish();
    }

    private static void putString(SharedPreferences.Editor editor, Map<?, ?> data, String key, String prefKey) {
        if (data.get(key) != null) editor.putString(prefKey, String.valueOf(data.get(key)));
    }

    private static void putBoolean(SharedPreferences.Editor editor, Map<?, ?> data, String key) {
        if (data.get(key) != null) editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(data.get(key))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verification service opened the session: its answer is the sign-in answer.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            Object answer = com.ms.engage.communication.JsonMapParser.parseJson(data.getStringExtra("result")).get("data");
            if (answer instanceof Map && ((Map<?, ?>) answer).get("session_id") != null)
                onSignedIn((Map<?, ?>) answer);
        }
        // Single sign-on signed the user in: the launcher takes over as after a password sign-in.
        if (requestCode == 2 && resultCode == 2222) {
            getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit().putBoolean("last_logged_in", false).commit();
            onSignedIn(new HashMap<>());
        }
    }
}
