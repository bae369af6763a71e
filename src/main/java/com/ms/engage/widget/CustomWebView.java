/*
 * Wraps a WebView that loads pages with the app's session cookies, sends links and downloads to
 * other apps or the system, and reports page events to a listener. Each constructor runs init,
 * which sets up the settings, the page and chrome clients and a download listener. loadUrl records
 * the target URL before pushing cookies, so syncCookies can scope them to that URL. The hosting
 * activity must be given through setActivity for tel:, mailto: and file-chooser handling. It must
 * also pass the chooser's result to onFileChosen, which answers the callback that
 * onShowFileChooser stored statically.
 */
package com.ms.engage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.EmailUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;

import java.util.HashMap;

public class CustomWebView extends WebView{

    public static String TAG = CustomWebView.class.getSimpleName();
    private Activity activity;
    private FeedWebListener feedWebListener;
    /**
     * Last URL passed to loadUrl. syncCookies sets cookies only once this is non-null, and
     * shouldOverrideUrlLoading lets the view load a link itself only when the link equals this
     * URL, ignoring case.
     */
    private String currentUrl;
    // If the content height is much less than 200 display content at 100% zoom level. Otherwise fit the page to the screen.
    private int minContentHeight = 200;
    // The page's file chooser callback, kept until the hosting activity hands back the chosen file (request 2223).
    private static ValueCallback<Uri[]> filePathCallback;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {

        // At construction currentUrl is still null, so this call only turns on cookie acceptance
        // and, from API 21, third-party cookies. The session cookies are pushed later by loadUrl.
        syncCookies();

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        // File URLs may be opened, but the next two lines keep pages loaded from file URLs from
        // reading other files or content from any other origin.
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, compatibility mode lets an HTTPS page load some insecure subresources
            // the way a browser would.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a tap on the page.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        
        // Lets scripts call window.open without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setWebViewClient(new CustomWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                // fileChooserParams is not read, so any openable file type is offered and at most
                // one result is returned.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Without a hosting activity, returning false leaves filePath unused and nothing
                // is stored.
                if(activity != null) {
                    // Kept in a static field so the activity's result handler can reach it through
                    // onFileChosen. A later chooser replaces an earlier pending callback.
                    filePathCallback = filePath;
                    activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2223);
                    return true;
                }
                return false;
            }

        });

        setDownloadListener((String url, String userAgent, String contentDisposition, String mimetype, long contentLength) -> {
            // The view's context must be a BaseActivity here. Without storage access this download
            // is dropped after the permission request, so the user has to start it again.
            if (!ContactSync.hasStorageAccess(getContext())) {
                ContactSync.requestStoragePermission((BaseActivity) getContext());
                return;
            }

            // Downloads only if it starts with HTTPS
            if (url.startsWith("https") || url.startsWith("https://")) {
                // Only URLs starting with https reach this point; any other URL is ignored. With
                // no MIME type from the server, one is guessed from the extension, e.g.
                // .../report.pdf?x=1 gives pdf and so application/pdf.
                if (mimetype == null) {
                    // Remove all the query parameters and check what is the extension
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    if (extension != null) {
                        String mType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                        mimetype = mType;
                    }
                }

                if (mimetype != null) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // The WebView's cookies for this URL are copied into the request, so
                    // DownloadManager fetches the file with the same session.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("Cookie", cookies);
                    request.allowScanningByMediaScanner();
                    request.setMimeType(mimetype);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    try {
                        // Saves to the public Downloads folder under a name guessed from the URL
                        // and Content-Disposition. If setting this fails, the exception is ignored
                        // and the request keeps no explicit destination.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                    } catch (Exception ignored) {}

                    request.setDescription(getContext().getString(StringResourceIds.str_download_via) + " " + EngageUtils.getAppName(getContext()) + "...");

                    ToastUtil.showToast(getContext(), StringResourceIds.str_download_started, Toast.LENGTH_LONG);

                    DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    if(dm != null) {
                        dm.enqueue(request);
                    }

                    // When the isTeamHealthApp boolean resource is true, the page load that led to
                    // the download is also stopped.
                    if (getResources().getBoolean(BoolRes.isTeamHealthApp)) {
                        stopLoading();
                    }

                } else {
                    // When MIME type is null then open in a new browser
                    Uri uri = Uri.parse(url);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * Pushes the app's session cookie string into the shared CookieManager for three targets: the
     * current URL, the bare domain and the https subdomain origin. It then persists them. When
     * either the cookie string or currentUrl is null, it only enables cookies.
     */
    public void syncCookies() {
        // The sync manager must exist before it can be used on older platforms; startSync begins
        // its periodic syncing.
        CookieSyncManager.createInstance(getContext()).startSync();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieString = EngageUtils.getCookieString();

        if(cookieString != null && currentUrl != null) {
            cookieManager.setCookie(currentUrl, cookieString);
            // The bare-domain entry also carries a Domain attribute naming Engage.domain.
            cookieManager.setCookie(Engage.domain, cookieString + "  " + "Domain=" + Engage.domain);
            cookieManager.setCookie("https://" + Engage.subDomain + "." + Engage.domain + "/", cookieString);
            // Below API 21, cookies are persisted through CookieSyncManager. From 21,
            // CookieManager.flush writes them to storage.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }

        if(Build.VERSION.SDK_INT >= 21) {
            // From API 21 third-party cookies are off by default for each WebView, and this turns
            // them on for this view.
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
    }

    @Override
    public void loadUrl(String url) {

        // The URL is stored before syncCookies runs, so the cookies are set for it and so
        // shouldOverrideUrlLoading treats it as this view's own page.
        currentUrl = url;
        syncCookies();


        Log.d("CustomWebView", "loadUrl url - " + url);

        // Online loads use normal caching. Offline loads take any cached copy, even a stale one,
        // before trying the network.
        if (EngageUtils.isNetworkAvailable(getContext())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.loadUrl(url);
    }

    /**
     * Reports page start and finish to the listener and picks overview or 100% zoom from the
     * content height. It also decides which links stay in the view.
     */
    public class CustomWebViewClient extends WebViewClient {
        public String logTag = "CustomWebView";

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("CustomWebView", "onPageFinished url - " + url);
            super.onPageFinished(view, url);
            if (feedWebListener != null) {
                // Content taller than minContentHeight (200) turns on overview mode and a wide
                // viewport, so the page fits the screen width. E.g. a height of 150 keeps the page
                // at 100%. This is reapplied on finish only when a listener is attached.
                if (view.getContentHeight() > minContentHeight) {
                    view.getSettings().setLoadWithOverviewMode(true);
                    view.getSettings().setUseWideViewPort(true);
                } else {
                    view.getSettings().setLoadWithOverviewMode(false);
                    view.getSettings().setUseWideViewPort(false);
                }

                Log.d(logTag, "custom web view height: " + view.getContentHeight());
                feedWebListener.onPageChanged(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            Log.d("CustomWebView", "onPageStarted url - " + url);
            // The listener hears about each page both here and in onPageFinished, so onPageChanged
            // can run twice for one URL.
            if (feedWebListener != null)
                feedWebListener.onPageChanged(view, url);

            // Same 200 threshold as onPageFinished, using whatever content height the view reports
            // when loading starts.
            if (view.getContentHeight() > minContentHeight) {
                view.getSettings().setLoadWithOverviewMode(true);
                view.getSettings().setUseWideViewPort(true);
            } else {
                view.getSettings().setLoadWithOverviewMode(false);
                view.getSettings().setUseWideViewPort(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.d("CustomWebView", "shouldOverrideUrlLoading url - " + url);
            if (url.equalsIgnoreCase(currentUrl))
                return false;

            if (url.startsWith("tel:")) {
                view.stopLoading();
                // Dials only when a telephony service is returned. Otherwise control falls through
                // to the final return true, and the tel: link is dropped.
                final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    ((BaseActivity) activity).launchedExternalActivity = true;
                    activity.startActivity(intent);
                    return true;
                }
            } else if (url.startsWith("mailto:")) {
                view.stopLoading();

                // The address is the text between the first ':' and the first '?', or to the end.
                // E.g. mailto:a%40b.com?subject=Hi yields a%40b.com, which is then passed through
                // EmailUtils.decode.
                String address = url.substring(url.indexOf(":")+1,url.indexOf("?")!=-1?url.indexOf("?"):url.length());
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward email apps.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailUtils.decode(address)});
                // The query string is parsed only when "subject" or "body" appears anywhere in the
                // URL. A missing one is sent as an empty string.
                if(url.contains("subject") || url.contains("body")) {
                    HashMap<String, String> params = EngageUtils.parseQueryString(url);
                    intent.putExtra(Intent.EXTRA_SUBJECT, params.get("subject") != null ? EmailUtils.decode(params.get("subject")) : "");
                    intent.putExtra(Intent.EXTRA_TEXT, params.get("body") != null ? EmailUtils.decode(params.get("body")) : "");
                }
                ((BaseActivity) activity).launchedExternalActivity = true;
                activity.startActivity(intent);

                return true;
            } else {
                // Every other link, http included, is wrapped in a VIEW intent and handed to
                // DeepLinkHandler.handleLink instead of loading in this view.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                DeepLinkHandler deepLinkHandler = new DeepLinkHandler(CustomWebView.this.getContext(), i);
                deepLinkHandler.handleLink();
            }
            return true;
        }
    }

    /**
     * Vertical offset last reported by onOverScrolled, where 0 means the page is at its top.
     * Inside onOverScrolled this field is hidden by the parameter of the same name, hence
     * this.scrollY there.
     */
    int scrollY = 0;
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Log.d(TAG, "onOverScrolled: Y " + scrollY);
        Log.d(TAG, "onOverScrolled: Clamped Y" + clampedY);
        Log.d(TAG, "onOverScrolled: Clamped height" + getContentHeight());
        this.scrollY = scrollY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the page is scrolled away from its top, parent views may not intercept the
        // gesture. At the top they may, e.g. a parent scroll container can take over the drag.
        requestDisallowInterceptTouchEvent(scrollY != 0);
        return super.onTouchEvent(event);
    }

    /**
     * Needed before tel:, mailto: or file-chooser handling, since those go through this activity.
     * The link branches also cast it to BaseActivity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Hands the file chosen for the page's file chooser (request 2223) to the page: none when the user chose none. */
    public static void onFileChosen(int resultCode, Intent data) {
        if (filePathCallback != null) {
            // The field is cleared after its one answer, so a second call does nothing until the
            // next chooser opens.
            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        }
    }

    public void setFeedWebListener(FeedWebListener feedWebListener) {
        this.feedWebListener = feedWebListener;
    }

    /**
     * Called with the view and URL when a page starts loading and again when it finishes.
     */
    public interface FeedWebListener {
        void onPageChanged(WebView webView, String url);
    }
}
