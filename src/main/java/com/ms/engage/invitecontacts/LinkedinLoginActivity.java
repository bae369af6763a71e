package com.ms.engage.invitecontacts;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.AppConstants;

import org.json.JSONObject;

/**
 * Connects the user's LinkedIn account for contact import. LinkedIn's sign-in page runs in a web
 * view; its redirect carries an authorisation code, which is exchanged for an access token. The
 * token goes to TokenStore in the LinkedIn contact preferences, where LinkedInContactsTask reads
 * it, and that task then imports the connections, sets the result and finishes this screen.
 * Callers start it for a result (request 101). The app's LinkedIn client is configured in the
 * string resources linkedin_client_id, linkedin_client_secret and linkedin_redirect_uri.
 */
public class LinkedinLoginActivity extends BaseActivity {
    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/uas/oauth2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/uas/oauth2/accessToken";
    private static final String STATE = "linkedin_contacts";

    private String clientId;
    private String clientSecret;
    private String redirectUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.linkedin_login_layout);
        clientId = getString(R.string.linkedin_client_id);
        clientSecret = getString(R.string.linkedin_client_secret);
        redirectUri = getString(R.string.linkedin_redirect_uri);
        if (clientId.isEmpty() || redirectUri.isEmpty()) {
            // No LinkedIn client is configured for this build.
            Toast.makeText(this, R.string.str_linkedincontacts_connect, Toast.LENGTH_SHORT).show();
            cancelLogin();
            return;
        }
        WebView webView = (WebView) findViewById(ViewIds.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(redirectUri))
                    return false;
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (code == null || !STATE.equals(uri.getQueryParameter("state"))) {
                    // Refused by the user, or not the answer to this request.
                    cancelLogin();
                } else {
                    findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
                    new TokenRequest().execute(code);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(ViewIds.progressBar).setVisibility(View.GONE);
            }
        });
        webView.loadUrl(Uri.parse(AUTHORIZATION_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("state", STATE)
                .appendQueryParameter("redirect_uri", redirectUri)
                .build().toString());
    }

    private void cancelLogin() {
        isExternalLaunch = true;
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /** Exchanges the authorisation code for an access token, then imports the connections. */
    private class TokenRequest extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... codes) {
            String url = Uri.parse(ACCESS_TOKEN_URL).buildUpon()
                    .appendQueryParameter("grant_type", "authorization_code")
                    .appendQueryParameter("code", codes[0])
                    .appendQueryParameter("redirect_uri", redirectUri)
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("client_secret", clientSecret)
                    .build().toString();
            String body = new UrlPostRequest(LinkedinLoginActivity.this, url).sendPost();
            try {
                JSONObject json = new JSONObject(body);
                String token = json.optString("access_token", "");
                if (token.isEmpty())
                    return false;
                // expires_in is in seconds; the store keeps the moment the token runs out.
                long expiresAt = System.currentTimeMillis() + json.optLong("expires_in", 0) * 1000;
                TokenStore.getInstance(getSharedPreferences(AppConstants.linkedinContactsSettingsPrefsName, Context.MODE_PRIVATE))
                        .saveToken(expiresAt, token);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            if (connected)
                new LinkedInContactsTask(LinkedinLoginActivity.this, true, true).execute();
            else
                cancelLogin();
        }
    }
}
