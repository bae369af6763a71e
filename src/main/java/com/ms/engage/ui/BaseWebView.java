/*
 * Hosts a WebView screen that loads a target URL from the launching intent, with the app's session
 * cookie set for the server domain. It intercepts navigations and sends them into the app, to
 * outside apps or to the download manager. onCreate works out targetUrl and the header options
 * from the intent data or extras. It may hand off to a custom tab or the login screen and finish,
 * and otherwise inflates the layout and starts WebSetupTask. That task installs cookies first,
 * waits in the background, then sets up WebSettings, the chrome client, the view client and the
 * download listener before loading targetUrl. File-chooser results come back through
 * onActivityResult with request code 2223.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.Engage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.ui.trackers.TrackerDetailsWebView;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EmailUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * Subclasses can add behaviour at three protected hooks: handleIntent and restoreRecentModels,
 * which run in onCreate, and storeRecentModels, which runs while the setup task applies WebView
 * settings.
 */
public class BaseWebView extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    protected ProgressBar progressBar;
    protected WebView webView;
    /**
     * Set to "-1" when the extras lack it or hold an empty string. It is passed to
     * EngageUtils.buildDocument and to the FeedCache lookup when a document link is handled.
     */
    protected String feedId;
    /**
     * When false, the window is made fullscreen without a title and the support action bar is
     * hidden. This has to be decided in onCreate before the content view is set.
     */
    protected boolean showHeaderBar = true;
    protected String headerTitle = "";
    protected PopupWindow menuPopup;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Chooses the drawer layout's header actions, sets sideNavPageLoaded when the first page
     * finishes, and makes onNetworkRestored reload the page.
     */
    protected boolean fromSideNavigation;
    /**
     * Forwarded as the "key" extra on every deep-link intent this screen raises.
     */
    protected String linkKey = "";
    /**
     * Read in onCreate from the preference "domain_landing_page", defaulting to "D".
     */
    protected String domainLandingPage = "";

    /**
     * Static, so it is shared by every instance. It becomes true once a page opened from side
     * navigation finishes loading.
     */
    protected static boolean sideNavPageLoaded;

    /**
     * Static flag from the "isShareDownload" extra. When it is true, a started download sets
     * RESULT_OK with the download id under "id" before the activity finishes.
     */
    protected static boolean isShareDownload;

    protected HeaderBarManager headerBar;
    /**
     * Checked for "/tracker/share/" when the view client decides whether a tracker URL loads in
     * place.
     */
    protected String originalUrl = "";

    protected String trackerId = "";
    protected String trackerEntryId = "";

    /**
     * Set true after a URL that matches the redirect host check is reloaded in place. While it is
     * true, onPageStarted skips its routing unless isTeamHealthApp is set, and the back key
     * bypasses the drawer branch. It is cleared when setup starts, when the target URL starts
     * loading, and when shouldOverrideUrlLoading meets a URL no branch handles.
     */
    boolean sharePointRedirect = false;
    /**
     * Id returned by DownloadManager.enqueue. It stays at its previous value, initially 0, when no
     * download service is available.
     */
    private long downloadId;
    /**
     * Created and executed at the end of onCreate; restoreOcState cancels it.
     */
    WebSetupTask webSetupTask;

    /**
     * Used as the Context for helpers, intents and dialogs throughout the class; onCreate sets it
     * before anything reads it.
     */
    private WeakReference<BaseWebView> activityRef;
    /**
     * Stays null when the intent carries neither a data string nor extras; some checks below guard
     * against null and some do not.
     */
    public String targetUrl;
    protected boolean fromFallback;
    /**
     * A "file:"-prefixed path to the photo file the camera intent is told to write. It is used as
     * the chooser result when the returned intent carries no data.
     */
    private String cameraImagePath;

    /**
     * Pending file-input callbacks for the chooser. onActivityResult answers whichever one is
     * non-null, the single-Uri one first, and then clears it.
     */
    protected ValueCallback<Uri> filePathCallback;
    protected ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Lowercases the URL host and Engage.serverDomain and accepts an exact match or a subdomain.
     * For example, with domain "d", host "a.d" matches but "xd" does not, because the suffix test
     * needs a leading dot. A null URL, a null or empty domain, or a URL without a host gives
     * false.
     */
    private static boolean isServerHost(String url) {
        if (url == null || Engage.serverDomain == null || Engage.serverDomain.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String domain = Engage.serverDomain.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * True only when the isTeamHealthApp boolean resource is set and the URL equals one of three
     * fixed pages, ignoring case. onPageStarted uses it to switch on the wide viewport.
     */
    private boolean isSchedulerUrl(String schedulerUrl) {
        return (getResources().getBoolean(BoolRes.isTeamHealthApp) && ((schedulerUrl.equalsIgnoreCase("https://tangierweb.clinic.example/TangierWeb/default.aspx")) || schedulerUrl.equalsIgnoreCase("https://tangierweb.clinic.example/TangierWeb/provider/ProvCalendar.aspx") || schedulerUrl.equalsIgnoreCase("https://tangierweb.clinic.example/TangierWeb/admin/AdminCalendar.aspx")));
    }

    /**
     * Stops any load, cancels the setup task, sets isExternalLaunch, restores the drawer selection
     * through showPrivacyPolicyIfNeeded, then finishes. A logo click and the home button without a
     * drawer both reach it.
     */
    protected void restoreOcState() {
        if (webView != null) {
            webView.stopLoading();
        }
        webSetupTask.cancel(true);
        isExternalLaunch = true;
        showPrivacyPolicyIfNeeded();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set first, because every later step uses activityRef.get() as its Context.
        activityRef = new WeakReference<>(this);
        SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        // Defaults to true when the preference has never been written, which sends the flow into
        // the login branch below.
        boolean lastLoggedIn = prefs.getBoolean("last_logged_in", true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if ((savedInstanceState == null) && (intent.getDataString() != null)) {
            targetUrl = intent.getDataString().replace("engageschemea://", "https://");
        } else if (bundle != null) {
            targetUrl = bundle.getString("url", "");
            fromFallback = bundle.getBoolean("fromFallBack", false);
            linkKey = bundle.getString("key", "");

            // Applies the same scheme rewrite to a URL that came in through the "url" extra.
            if (targetUrl.startsWith("engageschemea://")) {
                targetUrl = targetUrl.replace("engageschemea://", "https://");
            }
            feedId = bundle.getString("feed_id");
            if (feedId == null || feedId.length() == 0 ) {
                feedId = "-1";
            }

            showHeaderBar = bundle.getBoolean("showHeaderBar", true);
            isShareDownload = bundle.getBoolean("isShareDownload", false);
            // Falls back to the app label when the "headertitle" extra is absent.
            headerTitle = bundle.getString("headertitle", EngageUtils.getAppLabel(activityRef.get()));
            fromSideNavigation = bundle.getBoolean("from_side_navigation", false);
            originalUrl = bundle.getString("original_url", "");
            trackerId = bundle.getString("trackerId", "");
            trackerEntryId = bundle.getString("trackerEntryId", "");
        }

        domainLandingPage = prefs.getString("domain_landing_page", "D");
        // The hook runs after targetUrl and the extras are resolved, and before the form-link and
        // login checks and the layout inflation.
        handleIntent(intent);

        //From the Form link
        if(intent.getDataString() != null)
        {
            // The whole data string is lowercased here, so the form URL taken from it is lowercase
            // as well.
            String dataUrl = intent.getDataString().toLowerCase();
            if(dataUrl.contains("engageapp://form"))
            {
                // Takes the text after the last '='. For example, "...form?a=1&u=xyz" gives "xyz".
                // Without any '=', lastIndexOf returns -1 and the whole string is used.
                String formUrl = dataUrl.substring(dataUrl.lastIndexOf('=') + 1, dataUrl.length());
                targetUrl = formUrl;
                // Compares against the user's full id, trimmed and lowercased on both sides. If
                // the form URL does not contain it, a toast is shown and the activity finishes.
                if (formUrl != null && !formUrl.trim().toLowerCase().contains(EngageUtils.getUserFullId(activityRef.get()).trim().toLowerCase())) {
                    ToastUtil.showToast(getApplicationContext(), StringResourceIds.str_form_unavail, 0);
                    isExternalLaunch = true;
                    finish();
                }
                showHeaderBar = true;
            }
        }

        if (bundle != null && bundle.getBoolean("from_menu_drawer", false) && targetUrl.contains("/moodle".trim().toLowerCase())) {
            String authh = "?";
            if (targetUrl.contains("?")) {
                authh = "&";
                targetUrl = targetUrl + authh + EngageUtils.getSessionCookie();
            } else {
                targetUrl = targetUrl + authh + EngageUtils.getSessionCookie();
            }
            EngageUiUtils.openInCustomTab(activityRef.get(), targetUrl);
            isExternalLaunch = true;
            finish();
            
            return;
        } else if (lastLoggedIn && (targetUrl != null && !targetUrl.contains("help.clinic"))) {
            startLoginActivity(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            isExternalLaunch = true;
            finish();
        }

        // Runs after the login check, so a LINK_URL extra replaces targetUrl only for the page
        // load, not for the checks above.
        if (bundle != null && bundle.get("LINK_URL") != null) {
            targetUrl = "" + bundle.get("LINK_URL");
        }

        if (!showHeaderBar) {
            // requestWindowFeature has to come before setContentView, which is why this block sits
            // ahead of the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Tests only whether the extra is present, not its value, when choosing the drawer layout
        // over the plain one.
        if (getIntent().hasExtra("from_side_navigation")) {
            super.setupMenuDrawer(R.layout.basewebview_layout);
        } else {
            setContentView(R.layout.basewebview_layout);
        }

        webView = findViewById(ViewIds.webview);
        swipeRefreshLayout = findViewById(ViewIds.mSwipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh listener is attached but the gesture starts disabled. onResume and the
        // scroll listener in storeData disable it again later.
        swipeRefreshLayout.setEnabled(false);
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, activityRef.get());

        progressBar = findViewById(ViewIds.horizontal_progressbar);
        // The bar stays visible until onProgressChanged reports 100.
        progressBar.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(ViewIds.headerBar);
        // Has to exist before showServerMessage, which clears and fills its actions.
        headerBar = new HeaderBarManager(activityRef.get(), toolbar);

        if (showHeaderBar) {
            showServerMessage(headerTitle.isEmpty() ? EngageUtils.getAppLabel(activityRef.get()) : headerTitle);
        } else {
            getSupportActionBar().hide();
        }

        restoreRecentModels();

        //Load the task.
        webSetupTask = new WebSetupTask ();
        // The WebView is configured and loaded only in onPostExecute, about 1.5 seconds after this
        // call, on the UI thread.
        webSetupTask.execute();
    }

    protected void restoreRecentModels() {
        // The base screen hides the compose button.
        findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
    }

    protected void storeRecentModels() {
        // Hook for subclasses, called while the WebView settings are applied.
    }

    /**
     * onPreExecute installs cookies on the UI thread, doInBackground only sleeps, and
     * onPostExecute applies settings and clients and loads targetUrl. If the task is cancelled
     * first, AsyncTask skips onPostExecute, so nothing is loaded.
     */
    private class WebSetupTask extends AsyncTask<Void, Void, Boolean> {
        CookieManager cookieManager;
        String cookieString;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Adds a fixed 1500 ms delay between installing the cookies and the first load. The
            // returned value is not read by onPostExecute.
            SystemClock.sleep(1500);
            return false;
        }

        @Override
        protected void onPreExecute() {
            // Creates and starts the sync manager before the cookie writes below; the pre-Lollipop
            // sync call further down needs this instance.
            CookieSyncManager.createInstance(BaseWebView.this).startSync();
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieString = EngageUtils.getSessionCookie();
            String cookieDomainURL;
            // Cookies are written only when both a session cookie and a target URL exist.
            if (cookieString != null && targetUrl != null) {
                cookieDomainURL = targetUrl;
                // The target URL gets the cookie only when its host is the server domain or one of
                // its subdomains, so other hosts do not receive it.
                if (isServerHost(cookieDomainURL)) {
                    cookieManager.setCookie(cookieDomainURL, cookieString);
                }
                // The subdomain root on the server domain always gets the cookie, whatever the
                // target.
                cookieManager.setCookie("https://" + Engage.subdomain + "." + Engage.serverDomain + "/", cookieString);
                // Uses the bare domain as the URL and appends "  Domain=<serverDomain>" to the
                // cookie text.
                cookieManager.setCookie(Engage.serverDomain, cookieString + "  Domain=" + Engage.serverDomain);
                // Persists the cookies: sync below Lollipop, flush on Lollipop and above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets embedded third-party content on the page set and read its own cookies, on
                // Lollipop and above.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            // Clears any redirect state left from an earlier setup before the new load starts.
            sharePointRedirect = false;
            super.onPreExecute();
            // Remote content debugging is switched on only for debuggable builds on KitKat and
            // above.
            if (EngageUtils.isDebuggable(activityRef.get()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // Web SQL data is stored in the app-private "database" directory.
            webSettings.setDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());

            // Pinch zoom works while the on-screen zoom buttons stay hidden.
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(true);

            // File access is allowed, but scripts running from file URLs cannot reach other files
            // or origins.
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content compatibility mode is set on Lollipop and above.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets media start without a user gesture.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }

            // Runs after the media settings and before window-opening is allowed and the clients
            // are installed.
            storeRecentModels();

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webView.setWebChromeClient(new WebChromeClient() {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                @Override
                public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                    // Grants twice the estimated size: an estimate of 5 MB becomes a 10 MB quota.
                    quotaUpdater.updateQuota(estimatedSize * 2);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    // At 100 the progress bar hides and the swipe spinner stops, which ends a
                    // pull-to-refresh started through onRefresh.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView1, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Storage permission is checked first, then camera plus storage. Returning
                    // false after requesting permission means no chooser opens for this request.
                    if (!ContactSync.hasStorageAccess(activityRef.get())) {
                        ContactSync.requestStoragePermission(activityRef.get());
                        return false;
                    }

                    if (!ContactSync.hasCameraAndStorageAccess(activityRef.get())) {
                        ContactSync.requestCameraAndStorageDefault(activityRef.get());
                        return false;
                    }

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera option is offered only when some app resolves the capture intent.
                    // It writes to IMG_<millis>.jpg in the app temp folder, and that path is kept
                    // in cameraImagePath for onActivityResult.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File file = null;
                        try {
                            file = new File(FileUtility.getTempFolder(activityRef.get()), "IMG_" + System.currentTimeMillis() + ".jpg");
                            takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                        } catch (Exception ignore) {
                        }
                        if (file != null) {
                            cameraImagePath = "file:" + file.getAbsolutePath();
                            Uri photoURI = Uri.fromFile(file);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        } else {
                            // If building the temp file throws, the camera option is dropped and
                            // only the content picker remains.
                            takePictureIntent = null;
                        }
                    }

                    // Kept so that onActivityResult can answer this request.
                    filePathCallbacks = filePathCallback;
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The content picker accepts any openable file type.
                    contentSelectionIntent.setType("*/*");

                    // The camera intent becomes an extra initial choice next to the picker; the
                    // array is empty when there is no camera option.
                    Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];

                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    isExternalLaunch = true;
                    // Request code 2223 has to match the check in onActivityResult.
                    startActivityForResult(chooserIntent, 2223);

                    return true;
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                // 0 after a page starts and 1 once onPageFinished has handled it, so that
                // handler's work runs once per start.
                private int loadState;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // Log the URL on the logcat console
                    Log.d("BaseWebView", "onPageStarted url - " + url);

                    // Reaching the target URL itself ends redirect mode.
                    if (targetUrl != null && targetUrl.equalsIgnoreCase(url)){
                        sharePointRedirect = false;
                    }
                    if (url.startsWith("engageapp://")) {
                        webView.stopLoading();
                        Intent intentB = new Intent(activityRef.get(), MAIntentChooserActivity.class);
                        intentB.setData(Uri.parse(url));
                        intentB.putExtra("key", linkKey);
                        if (targetUrl.lastIndexOf('/') != -1) {
                            EngageCache.lastPathSegment = targetUrl.substring(targetUrl.lastIndexOf('/') + 1, targetUrl.length());
                        }
                        startActivity(intentB);
                        webView.destroy();
                        isExternalLaunch = true;
                        finish();
                        return;
                    }

                    // The wide viewport applies only to the scheduler pages. It is switched off
                    // for every other page because settings carry over between loads.
                    if (isSchedulerUrl(url)) {
                        webSettings.setLoadWithOverviewMode(true);//to make webview fit device screen
                        webSettings.setUseWideViewPort(true);
                    } else {
                        webSettings.setLoadWithOverviewMode(false);
                        webSettings.setUseWideViewPort(false);
                    }

                    // While redirect mode is on, none of the routing below runs unless
                    // isTeamHealthApp is set.
                    if (!sharePointRedirect || getResources().getBoolean(BoolRes.isTeamHealthApp)) {
                        // A document link is parsed from its query string into a FileItem tied to
                        // feedId.
                        if (url.contains("document_received")) {
                            webView.stopLoading();
                            HashMap<String, String> params = EngageUtils.parseQueryString(url);
                            FileItem fileItem = EngageUtils.buildDocument(params, feedId);

                            // Loading has already stopped, so when this check fails the current
                            // page stays as it is under the alert.
                            if (!EngageUtils.isBoxEnabled(activityRef.get())) {
                                EngageUiUtils.showAlertDialog(activityRef.get(), getString(StringResourceIds.str_not_logged_into_box), getString(StringResourceIds.str_not_configured));
                                return;
                            }

                            Intent intentView = null;

                            // On devices where isBoxDevice is true, MAWebView opens a viewer URL
                            // built from subdomain.serverDomain and the file id, titled with the
                            // file path.
                            if(EngageUtils.isBoxDevice(activityRef.get()))
                            {
                                Log.d(" ", " URL to Download " + fileItem.fullUrl);
                                intentView = new Intent(activityRef.get(), MAWebView.class);
                                String boxURL = "https://" + Engage.subdomain + "." + Engage.serverDomain
                                        + "/mobile/files/box_viewer?file_id=" + fileItem.fileId;
                                intentView.putExtra("url",boxURL);
                                intentView.putExtra("title", fileItem.fullPath);
                            }
                            else {
                                // Without "&path=", the file is opened as a feed attachment
                                // through the cached feed item. With it, the full URL is sent to
                                // ACTION_VIEW.
                                if (!fileItem.fullUrl.contains("&path=")) {
                                    FeedItem feedItem = FeedCache.getInstance().findItem(feedId);
                                    EngageUtils.openAttachment(feedItem, fileItem, activityRef.get(), handler, feedId);
                                    return;
                                } else {
                                    Log.d(" BaseWebView ", " URL to Download " + fileItem.fullUrl);
                                    intentView = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(fileItem.fullUrl));
                                }
                            }

                            isExternalLaunch = true;
                            startActivity(intentView);

                            return;
                        } else if (EngageUtils.isEngageLink(url, false) || (!url.contains("/mobile/pages/dashboard") && (targetUrl.contains("/mobile/pages/dashboard")))) {
                            webView.stopLoading();
                            if (getIntent() != null && getIntent().hasExtra("from_menu_drawer")) {
                                isExternalLaunch = true;
                                finish();
                            }
                            EngageCache.redirectUrls.put(targetUrl, url);
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            i.putExtra("key", linkKey);
                            DeepLinkHandler handler = new DeepLinkHandler(activityRef.get(), i);
                            handler.handleLink();
                            return;
                        } else if (url.endsWith("?exit=true") || url.endsWith("&exit=true")) {
                            webView.stopLoading();
                            String url1 = url.substring(0, url.contains("?exit=true") ? url.lastIndexOf("?exit=true") : url.lastIndexOf("&exit=true"));
                            isExternalLaunch = true;
                            finish();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1.trim()));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        } else {
                            // The user setting takes precedence; the openInAppBrowser resource
                            // supplies the default.
                            boolean isOpenInAppBrowser = getSharedPreferences(AppConstants.pulseSettingsPrefsName, MODE_PRIVATE).getBoolean("open_in_app_browser", getResources().getBoolean(BoolRes.openInAppBrowser));
                            boolean allowInAppBrowser;
                            boolean bypassIgnoreUrl;

                            // URLs holding both "external/" and "/launch" set bypassIgnoreUrl,
                            // which keeps them out of the external-open branch below, so they load
                            // in this WebView.
                            if(url.contains("external/") && url.contains("/launch"))
                            {
                                allowInAppBrowser = true;
                                bypassIgnoreUrl = true;
                            } else {
                                // One-time-password links and external links are never opened in the in-app browser
                                allowInAppBrowser = !((url.contains("otp") && url.contains("email_id") && url.contains("domain_key")) || getIntent().getBooleanExtra("FROM_EXT_LINK", false));
                                bypassIgnoreUrl = false;
                            }
                            // Sends the URL out of the app only when all of these hold: the screen
                            // is not DashboardWebView, neither isTeamHealthApp nor isAlteon is
                            // set, the URL is off the app host or in-app viewing is disallowed,
                            // there is no bypass, and the screen was not opened as a fallback.
                            if (!(activityRef.get() instanceof DashboardWebView) && !getResources().getBoolean(BoolRes.isTeamHealthApp) && !getResources().getBoolean(BoolRes.isAlteon) && (!url.contains(Engage.subdomain + "." + Engage.serverDomain) || !allowInAppBrowser) && !bypassIgnoreUrl && !getResources().getBoolean(BoolRes.isAlteon) && !fromFallback) {
                                // A custom tab is used only when the setting is on and in-app
                                // viewing is allowed.
                                if(isOpenInAppBrowser && allowInAppBrowser)
                                {
                                    EngageUiUtils.openInCustomTab(activityRef.get(), url);
                                }
                                else {
                                    try {
                                        // Otherwise the URL is normalised with guessUrl and opened
                                        // with ACTION_VIEW. The exception is an allowed URL that
                                        // EngageUtils.isFacebookUrl matches, which
                                        // EngageUtils.openUrl handles instead.
                                        if (!allowInAppBrowser || !EngageUtils.isFacebookUrl(url)) {
                                            String guessedUrl = URLUtil.guessUrl(url.trim());
                                            Log.d("showCustomTab: ", guessedUrl);
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(guessedUrl));
                                            activityRef.get().isExternalLaunch = true;
                                            startActivity(intent);
                                            webView.stopLoading();
                                            finish();
                                            return;
                                        }
                                        EngageUtils.openUrl(url, activityRef.get());
                                    } catch (Exception ex) {
                                        // On an exception the load state is reset and progress is
                                        // shown, but the lines after this try block still stop
                                        // loading and finish.
                                        super.onPageStarted(view, url, favicon);
                                        loadState = 0;
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }
                                webView.stopLoading();
                                isExternalLaunch = true;
                                finish();
                                return;
                            }
                        }
                    }
                    // Reached when no branch above consumed the URL: the page proceeds and
                    // loadState is reset for its finish.
                    super.onPageStarted(view, url, favicon);
                    loadState = 0;
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The first finish after a start sets progress to 100, marks a side-navigation
                    // page as loaded, and persists any cookies the site set.
                    if (loadState == 0) {
                        progressBar.setProgress(100);
                        loadState = 1;
                        if (fromSideNavigation) {
                            sideNavPageLoaded = true;
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CookieSyncManager.getInstance().sync();
                        } else {
                            CookieManager.getInstance().flush();
                        }
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Log.w("BaseWebView", "errorCode - " + errorCode + " description " + description);
                    // Errors are always logged. The toast of the error text is skipped when
                    // isTeamHealthApp is set.
                    if (!getResources().getBoolean(BoolRes.isTeamHealthApp)) {
                        ToastUtil.showToast(getApplicationContext(), description, 0);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    //Original URL.
                    Log.d("BaseWebView", "shouldOverrideUrlLoading url - " + url);


                    // Returning true means the WebView does not load the URL itself. This branch
                    // matches onPageStarted's scheme handling but also records the redirect under
                    // targetUrl.
                    if (url.startsWith("engageapp://")) {
                        webView.stopLoading();
                        Intent intentB = new Intent(activityRef.get(), MAIntentChooserActivity.class);
                        intentB.setData(Uri.parse(url));
                        intentB.putExtra("key", linkKey);
                        EngageCache.redirectUrls.put(targetUrl, url);
                        if (targetUrl.lastIndexOf('/') != -1) {
                            EngageCache.lastPathSegment = targetUrl.substring(targetUrl.lastIndexOf('/') + 1, targetUrl.length());
                        }
                        startActivity(intentB);
                        webView.destroy();
                        isExternalLaunch = true;
                        finish();
                        return true;
                    } else if (url.startsWith("tel:")) {
                        webView.stopLoading();
                        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (telManager != null) {
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            isExternalLaunch = true;
                            startActivity(i);
                        } else {
                            return false;
                        }
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        webView.stopLoading();
                        // The address runs from after ':' up to '?', or to the end. For
                        // "mailto:x@y?subject=Hi&body=Yo", the address is "x@y", the subject "Hi"
                        // and the body "Yo". A missing subject or body becomes "".
                        String address = url.substring(url.indexOf(':') + 1, url.indexOf('?') != -1 ? url.indexOf('?') : url.length());
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailUtils.decode(address)});

                        if (url.contains("subject") || url.contains("body")) {
                            HashMap<String, String> params = EngageUtils.parseQueryString(url);
                            i.putExtra(Intent.EXTRA_SUBJECT, params.get("subject") != null ? EmailUtils.decode(params.get("subject")) : "");
                            i.putExtra(Intent.EXTRA_TEXT, params.get("body") != null ? EmailUtils.decode(params.get("body")) : "");
                        }

                        isExternalLaunch = true;
                        startActivity(i);
                        return true;
                    } else if (!getResources().getBoolean(BoolRes.isTeamHealthApp) && (url.contains("sharepoint.com") || sharePointRedirect)) {
                        webView.stopLoading();
                        view.loadUrl(url);
                        sharePointRedirect = true;
                        return true;
                    } else if (EngageUtils.isTrackerUrl(url)) {
                        webView.stopLoading();
                        // Loads in place only when the URL is the target and it lacks "?row_id=",
                        // or the screen is not TrackerDetailsWebView, or it is neither a shared
                        // path nor opened on an entry. Short-circuiting means the cast runs only
                        // for TrackerDetailsWebView.
                        if (url.equalsIgnoreCase(targetUrl) && (!url.contains("?row_id=") || !(activityRef.get() instanceof TrackerDetailsWebView)
                                || (!originalUrl.contains("/tracker/share/") && !((TrackerDetailsWebView) activityRef.get()).
                                isOpenedOnEntry()))) {

                            if (url.contains("/tracker/share/")) {
                                // Rewrites the share and data paths to their mobile forms:
                                // ".../tracker/share/5" becomes ".../mobile/v2/trackers/share/5".
                                url = url.replace("/tracker/share/", "/mobile/v2/trackers/share/");
                            } else if (url.contains("/user/v2/tracker/data")) {
                                url = url.replace("/user/v2/tracker/data", "/mobile/v2/tracker/data");
                            }
                            webView.loadUrl(url);
                        } else {
                            // Every other tracker URL is passed to isPasscodeExpired, which
                            // deep-links it with the query removed.
                            isPasscodeExpired(url);
                        }
                        return true;
                    } else if (EngageUtils.isEngageLink(url, false) || (!url.contains("/mobile/pages/dashboard") && (targetUrl.contains("/mobile/pages/dashboard")))) {
                        webView.stopLoading();
                        if (getIntent() != null && getIntent().hasExtra("from_menu_drawer")) {
                            isExternalLaunch = true;
                            finish();
                        }
                        EngageCache.redirectUrls.put(targetUrl, url);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.putExtra("key", linkKey);
                        DeepLinkHandler handler = new DeepLinkHandler(activityRef.get(), i);
                        handler.handleLink();
                        return true;
                    } else {
                        // No branch matched: redirect mode ends and false lets the WebView load
                        // the URL.
                        sharePointRedirect = false;
                    }
                    return false;
                }
            });

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                    // Without storage permission, the permission is requested and this download is
                    // dropped.
                    if (!ContactSync.hasStorageAccess(activityRef.get())) {
                        ContactSync.requestStoragePermission(activityRef.get());
                        return;
                    }

                    // Only URLs starting with "https" are downloaded; anything else is ignored.
                    if (!url.startsWith("https") && !url.startsWith("https://")) {
                        return;
                    }

                    String fileExtension;
                    String mimetypeVal = mimetype;
                    // When the server gives no MIME type, it is derived from the URL's file
                    // extension, lowercased: ".../r.pdf" gives "pdf", which gives
                    // "application/pdf".
                    if (mimetypeVal == null) {
                        fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                        if (fileExtension != null) {
                            mimetypeVal = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                        }
                    }
                    if (mimetypeVal != null) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        CookieManager cookieManager = CookieManager.getInstance();
                        // Sends the WebView's cookies for this URL, so that downloads behind the
                        // session can be authorised.
                        request.addRequestHeader("Cookie", cookieManager.getCookie(url));
                        request.allowScanningByMediaScanner();
                        request.setMimeType(mimetypeVal);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        try {
                            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetypeVal);
                            // The file name is guessed from the URL, the disposition and the MIME
                            // type. If setting the public Downloads destination throws, the
                            // request keeps the download manager's default location.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        } catch (Exception ignore) {
                        }
                        request.setDescription(getString(StringResourceIds.str_download_via) + " " + EngageUtils.getAppLabel(activityRef.get()) + "...");

                        ToastUtil.showToast(activityRef.get(), StringResourceIds.str_download_started, 1);

                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        if (dm != null) {
                            downloadId = dm.enqueue(request);
                        }

                        // The team-health build stays on the page. Other builds finish, first
                        // setting the download id as the result when isShareDownload is set.
                        if (getResources().getBoolean(BoolRes.isTeamHealthApp)) {
                            webView.stopLoading();
                        } else {
                            if (isShareDownload) {
                                Intent mat = new Intent();
                                mat.putExtra("id", downloadId);
                                setResult(Activity.RESULT_OK, mat);
                            }
                            isExternalLaunch = true;
                            finish();
                        }
                    } else {
                        // With no MIME type to go on, the URL is handed to ACTION_VIEW and this
                        // screen stays open.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
            // The load starts only after every client and listener is installed; the app locale is
            // re-applied afterwards.
            webView.loadUrl(targetUrl);
            EngageUtils.setAppLocale(getBaseContext());
        }
    }

    protected void showPrivacyPolicyIfNeeded() {
        // Only a menu-drawer launch restores the drawer's selected index, from the
        // "landing_page_index" preference.
        if (getIntent() != null && (getIntent().hasExtra("from_menu_drawer"))) {
            SharedPreferences piPolicyPref = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
            MenuDrawer.setSelectedIndex(piPolicyPref.getInt("landing_page_index", AppConstants.defaultLandingPageIndex));
        }
    }

    protected void openGalleryPicker() {
        // Reloads the current page when it has a URL and the network is connected; otherwise it
        // only stops the refresh spinner. The refresh icon, the popup item, onRefresh and
        // onNetworkRestored all call it.
        if (webView.getUrl() != null && EngageUtils.isNetworkConnected(activityRef.get())) {
            webView.reload();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void showUpgradeDialog() {
        // The popup holds a single refresh item. It is anchored top-right, offset by the arrow
        // padding and by half the header height plus that padding.
        int[] MENU_ITEMS = new int[]{StringResourceIds.refresh_feed_menu};
        menuPopup = EngageUiUtils.createMoreOptionPopup(MENU_ITEMS, activityRef.get(), new MoreOptionClickListener(), getString(StringResourceIds.share_an_update));
        View anchorView = BaseWebView.this.findViewById(ViewIds.image_action_btn);
        menuPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                (int) getResources().getDimension(R.dimen.arrow_padding),
                (int) (getResources().getDimension(R.dimen.headerbar_height) / 2) + (int) getResources().getDimension(R.dimen.arrow_padding));
    }

    private class MoreOptionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(parent.getId() == ViewIds.more_option_list) {
                // The view tag holds the string resource id of the item; the refresh item reloads
                // the page and closes the popup.
                switch ((Integer) view.getTag()) {
                    case StringResourceIds.refresh_feed_menu:
                        openGalleryPicker();
                        menuPopup.dismiss();
                        break;
                }
            }
        }
    }


    /**
     * No-op hook that onCreate calls after resolving the URL and extras.
     */
    protected void handleIntent(Intent intent) {

    }

    /** Header actions: the code is handled on the UI thread (what 1, arg1 the action code). */
    public void onActionCode(int actionCode) {
        // arg2 is fixed at 3.
        handler.sendMessage(handler.obtainMessage(1, actionCode, 3));
    }

    protected void isPasscodeExpired(String url) {
        int indexOfSplitter = url.indexOf("?");
        if (indexOfSplitter != -1) {
            url = url.substring(0, indexOfSplitter);
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.putExtra("key", linkKey);
        DeepLinkHandler handler = new DeepLinkHandler(activityRef.get(), i);
        handler.handleLink();
    }

    protected void storeData() {
        // Stored in scrollListener so that onStop can remove the same instance; onStart adds it
        // each time. On every scroll, refresh ends up disabled, after 1 second at the top-left and
        // right away elsewhere.
        swipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (webView != null) {
                    if (webView.getScrollY() <= 0 && webView.getScrollX() == 0) {
                        swipeRefreshLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setEnabled(false);
                            }

                        }, 1000);
                    } else {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        });
                    }
                }
            }
        });
    }

    protected void showServerMessage(String headerMsg) {
        // Clears the old actions before adding new ones, so repeated calls do not stack icons.
        // Pages outside side navigation get web, share and refresh icons; side-navigation pages
        // get the unread and conversation counters.
        headerBar.clearAllActions();
        headerBar.setHtmlTitleWithIcon(headerMsg, (AppCompatActivity) activityRef.get(), !fromSideNavigation, true);
        if (!fromSideNavigation) {
            headerBar.addIconAction(R.drawable.ic_web_white, StringResourceIds.far_fa_globe_americas, activityRef.get());
            headerBar.addIconAction(R.drawable.ic_share_white, StringResourceIds.far_fa_share_alt, activityRef.get());
            headerBar.addIconAction(R.drawable.ic_refresh_white, StringResourceIds.far_fa_redo_alt, activityRef.get());
        } else {
            headerBar.updateWhatsNewAction(activityRef.get(), EngageCache.unreadCount, ConversationCache.getInstance().counter);
        }
        // When EngageApp.getThemeType() returns 6, the title and the listed action icons take the
        // theme colour.
        if (EngageApp.getThemeType() == 6) {
            headerBar.setTitleColor(ColorResources.theme_color);
            tintActionIfPresent(R.drawable.ic_web_white);
            tintActionIfPresent(R.drawable.ic_share_white);
            tintActionIfPresent(R.drawable.more_action);
        }
    }

    private void tintActionIfPresent(int drawableId) {
        // Only actions shown as TextAwesome are tinted; any other view is left alone.
        Object actionView = headerBar.getActionTextView(drawableId);
        if (actionView instanceof TextAwesome) {
            ((TextAwesome) actionView).setTextColor(ContextCompat.getColor(activityRef.get(), ColorResources.theme_color));
        }
    }

    @Override
    protected void startLoginActivity(int intentFlags) {
        Log.d("Basewebview", "showLoginScreen START" + intentFlags);
        Intent intent = new Intent(getApplicationContext(), LoginView.class);
        // LINK_URL carries targetUrl, which is the same extra onCreate reads to override the
        // target.
        intent.putExtra("FROM_LINK", true);
        intent.putExtra("LINK_URL", targetUrl);
        intent.setFlags(intentFlags);
        isExternalLaunch = true;
        Log.d("Basewebview", "showLoginScreen END");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 2223 is handled here; every other code goes to super. An empty result, from
        // a cancelled pick or an error, is delivered as null.
        if (requestCode == 2223) {
            if (filePathCallback == null && filePathCallbacks == null)
                return;
            if (filePathCallback != null) {
                Uri result = null;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The single-Uri callback gets the returned data Uri, or null on cancel or
                        // on an exception.
                        result = intent.getData();
                    } catch (Exception c) {
                        ToastUtil.showToast(getApplicationContext(), "" + c, 1);
                    }
                }
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            } else if (filePathCallbacks != null) {
                try {
                    Uri[] results = null;
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // The multi-Uri callback prefers the returned data string and
                            // otherwise falls back to the camera file path. Clearing the callback
                            // afterwards lets the next chooser request register.
                            if (intent != null && intent.getDataString() != null) {
                                String dataString = intent.getDataString();
                                if (dataString != null) {
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            } else if (cameraImagePath != null) {
                                results = new Uri[]{Uri.parse(cameraImagePath)};
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(getApplicationContext(), "" + e, 1);
                        }
                    }
                    filePathCallbacks.onReceiveValue(results);
                } catch (Exception ignored) {
                }
                filePathCallbacks = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on either logo leaves the screen through restoreOcState.
            case ViewIds.activity_title_logo:
            case ViewIds.app_header_logo:
                restoreOcState();
                break;
        
            case ViewIds.image_action_btn:
                // The tag holds the drawable id used when the action was added. Web opens the
                // current URL in another app, share sends it as plain text through a chooser, more
                // shows the popup, and refresh reloads.
                int id =EngageUtils.getViewTag(view);

                if (id == R.drawable.ic_web_white) {
                    isExternalLaunch = true;
                    if (webView.getUrl() != null) {
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(webView.getUrl().trim()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.url_app_not_available), 0);
                        }
                    }
                } else if (id == R.drawable.ic_share_white) {
                    isExternalLaunch = true;
                    if (webView.getUrl() != null) {
                        String title;

                        title = webView.getUrl().trim();
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(android.content.Intent.EXTRA_TEXT, title);
                        startActivity(Intent.createChooser(share, getResources().getString(StringResourceIds.str_share)));
                    }
                } else if (id == R.drawable.more_action) {
                    showUpgradeDialog();
                } else if (id == R.drawable.ic_refresh_white) {
                    openGalleryPicker();
                }
                break;

            default:
                super.onClick(view);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Deletes the temp folder named by a string resource, which can include the camera
            // files from the chooser; failures are ignored.
            String path = getResources().getString(StringResourceIds.sdcard_temp_folder_path);
            File tempFile = new File(path);
            if (tempFile.exists()) {
                FileUtility.deleteRecursively(tempFile);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a drawer and no redirect in progress, back first closes the menu when
            // getDrawerState returns 8 or 4. Otherwise it restores the landing selection unless
            // the landing-page preference is "O", stops loading and finishes.
            if(drawer !=null && !sharePointRedirect) {
                int drawerState = drawer.getDrawerState();

                if(drawerState == 8 || drawerState == 4) {
                    drawer.closeMenu();
                    return true;
                }
                SharedPreferences piPolicyPref = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
				if(!piPolicyPref.getString("domain_landing_page", "D").equalsIgnoreCase("O")){
                    MenuDrawer.setSelectedIndex(piPolicyPref.getInt("landing_page_index", AppConstants.defaultLandingPageIndex));
                    isExternalLaunch = true;
                } 
                if(webView != null)
                    webView.stopLoading();
                finish();
                return true;
            }else if(getIntent() != null && getIntent().hasExtra("from_menu_drawer")) {
                // A menu-drawer launch steps back through page history, then finishes once none is
                // left. That finish path still passes the key to super.
                if(webView != null && webView.canGoBack())
                {
                    webView.goBack();
                    return true;
                }
                else{if(webView != null)
                    webView.stopLoading();
                    showPrivacyPolicyIfNeeded();
                    isExternalLaunch = true;
                    finish();
                }
            }else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home toggles the drawer when there is one, and otherwise leaves through restoreOcState.
        if (item.getItemId() == android.R.id.home) {
            if(drawer != null)
                drawer.toggleMenu();
            else
                restoreOcState();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disables pull-to-refresh again 500 ms after resuming.
        swipeRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setEnabled(false);
            }

        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop, which removes the listener added here.
        storeData();
    }

    @Override
    public void onStop() {
        swipeRefreshLayout.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is simply stopped; online, openGalleryPicker checks the network
        // again and reloads.
        if (EngageUtils.isNetworkConnected(getApplicationContext())) {
            openGalleryPicker();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    protected void onNetworkRestored() {
        // Only side-navigation pages reload when the network comes back.
        if(fromSideNavigation){
            openGalleryPicker();
        }

    }
}
