/*
 * Shows a web page or HTML text in a WebView, taking its source from the launching intent's
 * extras: a URL, an attachment whose URL may still need fetching, or a terms-of-service flag.
 * onCreate picks the source. A known URL starts SetupWebViewTask, a missing attachment URL starts
 * a fetch whose reply reaches intercept and starts the same task, and the terms flag loads stored
 * HTML directly. The task seeds session cookies in onPreExecute, only waits a second in the
 * background, then configures the WebView and loads the url field in onPostExecute. tel: and
 * mailto: links go to other apps, and back navigation with no page history, logo taps and failed
 * requests finish the activity.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EmailUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import app.chat.Record;
import app.network.Request2;
import app.network.Response2;

public class MAWebView extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from the extras, from an attachment, or later in intercept. SetupWebViewTask reads it in
	 * onPostExecute, so it must hold the page address by the time the task finishes.
	 */
	String url;
	WebView webView;
	private RelativeLayout progressLayout;
	String title;
	boolean fromTos;
	HeaderBarManager toolbarHelper;
	/**
	 * Points at the latest created instance and is set first in onCreate, because the header bar
	 * and the attachment fetch are handed activeInstance.get(). Being weak, this static field does
	 * not by itself keep a finished activity in memory.
	 */
	public static WeakReference<MAWebView> activeInstance;

	/**
	 * Splits WebView setup across threads: cookies are set on the UI thread before the background
	 * step, and the WebView is configured and loaded on the UI thread after it.
	 */
	private class SetupWebViewTask extends AsyncTask<Void, Void, Boolean> {
		String cookieValue;
		CookieManager cookieManager;

		@Override
		protected Boolean doInBackground(final Void... params) {
			// The one-second pause is the only background work. The returned false is ignored by
			// onPostExecute.
			SystemClock.sleep(1000L);

			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			final WebSettings webSettings = webView.getSettings();
			if (webSettings != null)
			{
				webSettings.setJavaScriptEnabled(true);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setDisplayZoomControls(false);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			}

			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient() {

				// Reset to 0 on every page start, so only the first finish callback after a start
				// hides the progress spinner; repeated finish callbacks do nothing.
				private int pageLoadedFlag = 0;

				@Override
				public void onPageFinished(final WebView view, final String url) {
					if(pageLoadedFlag == 0)
					{
						progressLayout.setVisibility(View.GONE);
						pageLoadedFlag = 1;
					}
				}

				@Override
				public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
					Log.d("MAWebView", "onPageStarted url - " +url);
					super.onPageStarted(view, url, favicon);
					pageLoadedFlag = 0;
					progressLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					Log.d("MAWebView", "errorCode - " +errorCode +" description " +description);
					ToastUtil.showToast(getApplicationContext(), description, 0);
				}

				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, final String url){
					// A tel: link opens the dialer only when a telephony service exists. Otherwise
					// it falls through to return false, after loading was already stopped.
					if (url.startsWith("tel:")) {
						webView.stopLoading();
						final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						if (tm != null) {
							final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							isExternalLaunch = true;
							startActivity(callIntent);
							return true;
						}
					} else if (url.startsWith("mailto:")) {
						webView.stopLoading();
						String emailId = url.substring(url.indexOf(":") + 1, url.indexOf("?") != -1 ? url.indexOf("?") : url.length());
						final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("message/rfc822");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { EmailUtils.sanitize(emailId) });
						// The query string is parsed only when "subject" or "body" appears
						// anywhere in the URL. A key missing from the parsed map becomes an empty
						// extra.
						if(url.contains("subject") || url.contains("body")) {
							final HashMap<String, String> map = EngageUtils.parseQueryString(url);
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, map.get("subject") !=  null? EmailUtils.sanitize(map.get("subject")) : "");
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, map.get("body") != null ? EmailUtils.sanitize(map.get("body")) : "");
						}
						isExternalLaunch = true;
						startActivity(emailIntent);
						return true;
					}
					return false;
				}
			});
			// Loads whatever url holds when this runs, so a value set after the task starts is
			// still picked up.
			webView.loadUrl(url);
		}

		@Override
        protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the session cookie is in the cookie
			// store before loadUrl in onPostExecute. With no session cookie, nothing is set and
			// pages load without it.
			CookieSyncManager.createInstance(MAWebView.this).startSync();
			cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        cookieValue = EngageUtils.getSessionCookie();

	        if (cookieValue != null){
	        	// The cookie goes to the target URL only when its host lies in the cookie domain.
	        	// The two lines after this one set it for the bare domain and the subdomain host
	        	// for any target.
	        	if (isCookieDomainUrl(url)) {
	        		cookieManager.setCookie(url, cookieValue);
	        	}
	        	cookieManager.setCookie(Engage.cookieDomain, (cookieValue + " ; Domain=" + Engage.cookieDomain));
	        	cookieManager.setCookie("https://" + Engage.subdomain + "." + Engage.cookieDomain + "/", cookieValue);

	        	CookieSyncManager.getInstance().sync();
	        }
	        super.onPreExecute();
		}
	}

	/**
	 * Matches a host equal to the cookie domain or ending in a dot plus the domain, ignoring case
	 * and one leading dot. With cookieDomain ".example.com", "example.com" and "app.example.com"
	 * match, but "badexample.com" does not, because the dot is required. A null URL, a null or
	 * empty domain, or a URL with no host all give false.
	 */
	private static boolean isCookieDomainUrl(final String target) {
		if (target == null || Engage.cookieDomain == null || Engage.cookieDomain.isEmpty())
			return false;
		final String host = Uri.parse(target).getHost();
		if (host == null)
			return false;
		String domain = Engage.cookieDomain.toLowerCase(Locale.US);
		if (domain.startsWith("."))
			domain = domain.substring(1);
		final String lowerHost = host.toLowerCase(Locale.US);
		return !domain.isEmpty() && (lowerHost.equals(domain) || lowerHost.endsWith("." + domain));
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == ViewIds.activity_title_logo || v.getId()== ViewIds.app_header_logo) {
			isExternalLaunch = true;
			finish();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the header bar and any fetch, since both are given
		// activeInstance.get().
		activeInstance=new WeakReference<>(MAWebView.this);
		setContentView(R.layout.basewebview_layout);
		webView = (WebView) findViewById(ViewIds.webview);

		final Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activeInstance.get(),toolbar);
		progressLayout = (RelativeLayout) findViewById(ViewIds.progress_large);
		final Bundle b = getIntent().getExtras();
		FileItem fileItem = null;
		MailMessage mailMessage = null;
		if (b != null) {
			url = b.getString("url");
			title = b.getString("title");
			fromTos = b.getBoolean("fromTOS");
			final SwipeRefreshLayout mSwipeView = (SwipeRefreshLayout) findViewById(ViewIds.mSwipeView);
			// Pull-to-refresh stays disabled unless the extras carry "isRefresh" set to true.
			if(b.containsKey("isRefresh")) {
				mSwipeView.setEnabled(b.getBoolean("isRefresh"));
			} else
				mSwipeView.setEnabled(false);


			// An attachment's own name replaces any "title" extra as the header title.
			if(b.getSerializable("attachment") != null) {
				if(b.getSerializable("attachment") instanceof FileItem) {
					fileItem = (FileItem) b.getSerializable("attachment");
					title = fileItem.fullPath;
				} else if(b.getSerializable("attachment") instanceof MailMessage) {
					mailMessage = (MailMessage) b.getSerializable("attachment");
					title = mailMessage.fileName;
				}
			}
		}

		toolbarHelper.setHtmlTitle(title, activeInstance.get(), true);
		toolbarHelper.setTitleColor(ColorResources.header_bar_title_txt_color);

		// Without a known URL, request it first; loading starts once the response arrives
		if (fileItem != null) {
			// A FileItem's displayName serves as its URL. When it is empty, the spinner shows and
			// the fetched URL is handled in intercept instead of here.
			if (fileItem.displayName == null || fileItem.displayName.isEmpty()){
				progressLayout.setVisibility(View.VISIBLE);
				ApiRequests.fetchAttachmentUrl(fileItem, activeInstance.get());
			} else {
				url = fileItem.displayName;
			}
		} else if (mailMessage != null) {
			if (mailMessage.url == null || mailMessage.url.isEmpty()) {
				progressLayout.setVisibility(View.VISIBLE);
				ApiRequests.fetchAttachmentUrl((Record) mailMessage, activeInstance.get());
			} else {
				url = mailMessage.url;
			}
		}

		// While an attachment fetch is pending, url is still empty, so nothing loads here. With
		// neither a URL nor fromTos, the page stays blank.
		if (url != null && !url.isEmpty()) {
			new SetupWebViewTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (fromTos) {
			// reportUrl holds HTML content, not an address, and is passed to loadData below.
			String reportUrl = AppSettings.termsOfServiceContent;
			// A null or empty value falls back to the stored copy. The in-memory value is the
			// default.
			if (reportUrl == null || reportUrl.isEmpty()){
				// Read it from preferences
				final SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
				reportUrl = prefs.getString("terms_of_service_content", AppSettings.termsOfServiceContent);
			}
			webView.loadData(reportUrl, "text/html", "utf-8");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy. Both run after super.onDestroy.
		webView.removeAllViews();
		webView.destroy();
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back first steps through the WebView's history and closes the activity only when no
		// earlier page remains. Returning true stops the default back handling in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				isExternalLaunch = true;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {

			case android.R.id.home:
				isExternalLaunch = true;
				finish();
				return true;

			default:
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the activity pauses the WebView through restoreConfigSetting, and onResume
		// resumes it.
		restoreConfigSetting();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (webView != null)
			webView.onResume();
	}

	private void restoreConfigSetting() {
		if (webView != null)
			webView.onPause();

	}
	@Override
	public Response2 intercept(final Request2 request) {
		final HashMap<String, Object> map = request.response.responseMap;
		final Response2 response = super.intercept(request);
		final int requestType = request.requestType;
		// Responses served from cache skip all handling here and never finish the activity.
		if (!response.fromCache) {
			if(response.isError) {

				// A blank error body posts no message but still reaches finish below.
				if (response.body != null && response.body.trim().length() > 0) {
					String errorStr = response.body;
					// A body that is literally "null" is replaced by the malformed-URL text before
					// posting it as the obj of a handler message with what -1.
					if (errorStr.equalsIgnoreCase("null")) {
						errorStr = getString(StringResourceIds.EXP_MALFORMED_URL);
					}
					Message msg = handler.obtainMessage(-1, 0, 0, errorStr);
					handler.sendMessage(msg);
				}
			} else {
				// attachment URL response
				if(requestType == 350) {
					Object o = request.tag;
					if(o instanceof FileItem) {
						FileItem fileItem = (FileItem) o;
						if(fileItem != null && fileItem.displayName != null && !fileItem.displayName.isEmpty())
							url = fileItem.displayName;

					} else if(o instanceof MailMessage) {
						MailMessage mailMessage = (MailMessage) o;
						if(mailMessage != null && mailMessage.url != null && !mailMessage.url.isEmpty())
							url = mailMessage.url;
					}

					// url stays as it was when the tagged attachment still has no URL, which leads
					// to the error message and finish.
					if (url != null && !url.isEmpty()) {
						new SetupWebViewTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						return response;
					} else {
						Message msg = handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.EXP_MALFORMED_URL));
						handler.sendMessage(msg);
					}
				} else {
					// Other successful responses return without closing the activity.
					return response;
				}
			}
			// Reached for every failed non-cache response, and for a 350 success that left no
			// URL.
			isExternalLaunch = true;
			finish();
		}
		return response;
	}
}
