package com.ms.engage.invitecontacts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Google OAuth token that GmailContactsActivity obtains and GmailContactsTask sends, in
 * the app's private preferences, so a later sync can reuse it until the server refuses it.
 */
public class AuthStore {
    private static final String PREFS_NAME = "gmail_contacts_auth";
    private static final String KEY_TOKEN = "auth_token";

    private final SharedPreferences preferences;

    public AuthStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored token, or null when there is none. */
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    /** Stores the token; null removes it. */
    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        if (token == null)
            editor.remove(KEY_TOKEN);
        else
            editor.putString(KEY_TOKEN, token);
        editor.commit();
    }
}
