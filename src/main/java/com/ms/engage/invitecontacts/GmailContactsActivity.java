package com.ms.engage.invitecontacts;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ms.engage.ui.BaseActivity;

/**
 * Connects the user's Google account for contact import: asks the AccountManager for a token with
 * access to the contacts feed (the system may ask the user to pick an account and to agree), keeps
 * it in AuthStore and runs GmailContactsTask, which stores the contacts, sets the result and
 * finishes this screen. Callers start it for a result (request 100).
 */
public class GmailContactsActivity extends BaseActivity {
    private static final String TAG = "GmailContactsActivity";
    private static final String ACCOUNT_TYPE = "com.google";
    private static final String CONTACTS_SCOPE = "oauth2:https://www.google.com/m8/feeds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AuthStore authStore = new AuthStore(this);
        AccountManager.get(this).getAuthTokenByFeatures(ACCOUNT_TYPE, CONTACTS_SCOPE, null, this, null, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        String token = null;
                        try {
                            token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                        } catch (Exception e) {
                            Log.e(TAG, "no Google token", e);
                        }
                        if (token == null || token.isEmpty()) {
                            // The user refused, or there is no Google account on the device.
                            isExternalLaunch = true;
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                            return;
                        }
                        authStore.setToken(token);
                        new GmailContactsTask(GmailContactsActivity.this, true, true).execute();
                    }
                }, null);
    }
}
