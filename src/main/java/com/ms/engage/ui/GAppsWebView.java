/*
 * Runs the GApps web sign-in. A WebView loads the company host's sign-on page, each page start is
 * checked for a user_session cookie, and that session goes back to the caller as the activity
 * result. onCreate reads the host and starts SetupTask: onPreExecute clears all cookies, the
 * background step waits one second, and onPostExecute sets up the WebView, makes it the content
 * view and posts the login request. While pages load, onPageStarted asks handleMessage, through
 * the handler, to show a progress dialog, and the first onPageFinished after each start dismisses
 * it. A page URL containing ?gapps=false ends the screen through an alert.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class GAppsWebView extends BaseActivity {

    /**
     * Set to null just before a successful finish; after that, the show and dismiss paths that
     * check it do nothing.
     */
    private static WeakReference<GAppsWebView> activityRef;
    private ProgressDialog progressDialog;
    private static final String TAG = GAppsWebView.class.getSimpleName();
    private WebView webView;
    /**
     * Host from the "url" extra, empty when the intent has no extras; it is reduced to its host
     * again before the request is posted.
     */
    private String url = "";

    @Override
    @SuppressWarnings("deprecation")
    public void handleMessage(Message msg) {
        // Acts only on the message built in onPageStarted (what 2, arg1 -148), and only while the
        // activity is alive; any other message is ignored.
        if (msg.what == 2) {
            if (msg.arg1 == -148) {
                if (activityRef != null && EngageUiUtils.isActivityAlive(activityRef.get())) {
                    // Below API 19 the stock dialog gets a custom spinner drawable; from API 19
                    // on, a themed dialog is used instead.
                    if (Build.VERSION.SDK_INT < 19) {
                        progressDialog = new ProgressDialog(activityRef.get());
                        progressDialog.setIndeterminateDrawable(android.support.v4.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.progress));
                    } else {
                        progressDialog = new ProgressDialog(activityRef.get(), R.style.customMaterialDialogNoTiitle);
                    }

                    // Each call creates a new dialog and overwrites the field, so the senders
                    // first check whether one is already showing. The dialog is cancelable, so
                    // back dismisses it without leaving the screen.
                    progressDialog.setCancelable(true);
                    progressDialog.setTitle("");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getString(StringResourceIds.please_wait_txt));
                    progressDialog.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<GAppsWebView>(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The WebView is created here but becomes the content view only in onPostExecute, so the
        // screen shows no web content for about a second.
        webView = new WebView(this);

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            url = intent.getExtras().getString("url", "");
        }

        isExternalLaunch = true;
        // The thread-pool executor runs the wait alongside other AsyncTasks instead of queueing it
        // behind them.
        new SetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SetupTask extends AsyncTask<Void, Void, Boolean> {
        CookieManager cookieManager;

        @Override
        protected Boolean doInBackground(Void... noargs) {
            // The task's only background work is this one-second pause.
            SystemClock.sleep(1000);
            return false;
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPreExecute() {
            // Runs on the main thread before the wait. Removing every cookie means a user_session
            // found later was set during this sign-in, not kept from an earlier one.
            CookieSyncManager.createInstance(GAppsWebView.this).startSync();
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            super.onPreExecute();
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPostExecute(final Boolean success) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            // Presents a mobile Chrome user agent built from the device's release, model and build
            // id.
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID
                    + ") AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSaveFormData(false);

            webView.setWebChromeClient(new WebChromeClient());

            webView.setWebViewClient(new WebViewClient() {
                // 0 after each page start and 1 once that page first finishes, so the dialog is
                // dismissed at most once per navigation.
                private int dialogDismissed;

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d(TAG, "onPageFinished url is :" + url);
                    if (dialogDismissed == 0) {
                        try {
                            if ((progressDialog != null) && (activityRef != null && EngageUiUtils.isActivityAlive(activityRef.get()))) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        dialogDismissed = 1;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d(TAG, "onPageStarted url is :" + url);
                    dialogDismissed = 0;

                    // This branch does not return, so the cookie check below still runs after the
                    // alert is shown. The OK button finishes without calling setResult, so the
                    // caller receives RESULT_CANCELED.
                    if (url.contains("?gapps=false")) {
                        webView.stopLoading();
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            Message msg = handler.obtainMessage(2, -148, -148);
                            handler.sendMessage(msg);
                        }

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
                        builder.setMessage(StringResourceIds.str_google_apps_not_configured);
                        builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isExternalLaunch = true;
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        Dialog dia = builder.create();
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.show();
                    }

                    // Cookies for the page being started; after the clear in onPreExecute, only
                    // cookies set during this sign-in can appear.
                    String cookieStr = cookieManager.getCookie(url);

                    Log.d(TAG, "onPageStarted cookies present:" + (cookieStr != null));

                    if ((cookieStr != null) && (cookieStr.contains("user_session"))) {
                        // Skip the cookie name and the '=' that follows it
                        int userSessionIndex = cookieStr.indexOf("user_session") + 1 + 12;
                        // For "a=1; user_session=abc123; b=2" the start lands on the first
                        // character of abc123 and the next ';' ends it, giving abc123; if
                        // user_session is the last cookie, the rest of the string is taken.
                        int userSessionEnd = cookieStr.indexOf(';', userSessionIndex);
                        String sessionId = userSessionEnd < 0 ? cookieStr.substring(userSessionIndex) : cookieStr.substring(userSessionIndex, userSessionEnd);
                        webView.stopLoading();
                        Intent intent = new Intent();
                        if (cookieStr.contains("login_access_error")) {
                            // The same arithmetic finds the error value, 18 being the length of
                            // login_access_error. Any failure while cutting or decoding leaves it
                            // empty, and Access_Error is added only when that cookie exists.
                            int accessErrorIndex = cookieStr.indexOf("login_access_error") + 1 + 18;
                            String accessError = "";
                            try {
                                int accessErrorEnd = cookieStr.indexOf(';', accessErrorIndex);
                                accessError = URLDecoder.decode(accessErrorEnd < 0 ? cookieStr.substring(accessErrorIndex) : cookieStr.substring(accessErrorIndex, accessErrorEnd), "UTF_8");
                            } catch (Exception ignored) {
                            }
                            intent.putExtra("Access_Error", accessError);
                        }
                        // User_Session is added on this path even when login_access_error is
                        // present, so the caller receives both.
                        intent.putExtra("User_Session", sessionId);
                        setResult(Activity.RESULT_OK, intent);

                        if ((progressDialog != null) && (activityRef != null && EngageUiUtils.isActivityAlive(activityRef.get()))) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Nulled before finish so that later WebView callbacks skip their dialog
                        // work.
                        activityRef = null;
                        finish();
                    } else {
                        // No session cookie yet, so the progress dialog is requested unless one is
                        // already showing.
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            Message msg = handler.obtainMessage(2, -148, -148);
                            handler.sendMessage(msg);
                        }
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView follow every link and redirect itself, so
                    // each hop passes through onPageStarted and its cookie check.
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.d(TAG, "errorCode - " + errorCode + " description " + description);
                    // Load errors are only shown as a toast; the screen stays open.
                    ToastUtil.showToast(getApplicationContext(), description, Toast.LENGTH_SHORT);
                }
            });
            setContentView(webView);
            url = EngageUtils.getHostFromUrl(url);
            Log.d(TAG, "sanitizeDomain url is :" + url);
            webView.postUrl("https://" + url + loginPath(), Base64.encode("product=ExampleProduct".getBytes(), Base64.DEFAULT));
        }
    }

    /** The sign-on page under the company host: Google Apps here, ADFS or SAML in SingleSignOnWebView. */
    protected String loginPath() {
        return "/gapps?is_mobile=true";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; once none is left, default handling closes the
        // screen without a result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isExternalLaunch = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
