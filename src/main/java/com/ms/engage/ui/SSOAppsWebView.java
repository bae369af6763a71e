/*
 * Runs a web single sign-on in a WebView and turns the session cookie the server sets into an app
 * login. onCreate reads the domain and mode flags from the launch extras, wipes cookies and cache,
 * and starts WebViewSetupTask, whose onPostExecute configures the WebView and chooses the first
 * URL. When a page starts with a user_session cookie, its value or its login_access_error text
 * goes into the result intent. In landOnSsoView mode handleSessionIntent then parses the session
 * into the Engage globals, clears local tables and calls login; otherwise the screen closes and
 * the caller gets the intent. Network replies come back through intercept, which posts messages
 * that handleMessage turns into dialogs, toasts or a new page load.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.database.DelegatedTasksTable;
import com.ms.engage.database.DownloadedAdvancedDocumentsTable;
import com.ms.engage.database.ProjectTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.TasksTable;
import com.ms.engage.database.UsersTable;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EmailUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ErrorDialog;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

public class SSOAppsWebView extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener{

	String logTag = SSOAppsWebView.class.getSimpleName();
	/**
	 * Static weak handle to the live instance, set in onCreate and set to null by closeScreen; the
	 * dialog paths check it for null and for a live activity before use.
	 */
	private static WeakReference<SSOAppsWebView> activityRef;
	/**
	 * Created lazily by the first -148 progress message and reused, with only its text changed, by
	 * later ones.
	 */
	ProgressDialog statusProgressDialog;
	SharedPreferences prefs;
	private WebView webView;
	ProgressBar progressBar;
	private HeaderBarManager headerBar;
	private String domainUrl = "";
	/**
	 * When true this screen finishes the login itself from the cookie; when false it only hands
	 * the session back to the caller and closes.
	 */
	boolean landOnSsoView = false;
	private boolean loginSuccess = true;
	/**
	 * When true, domainUrl is a full URL that is loaded as given, with no sanitizing or path
	 * added.
	 */
	private boolean fromProviderUrl = false;
	/**
	 * Text of the last generic error dialog, shown again as a toast when a SHOW_ERROR message
	 * arrives with arg1 1 and arg2 3.
	 */
	private String lastErrorMessage = "";
	/**
	 * Set once an access error is shown, so the back button and back key leave the screen instead
	 * of stepping back through WebView history.
	 */
	boolean historyDisabled = false;
	/**
	 * onPreExecute clears cookies on the UI thread, doInBackground waits one second on a pool
	 * thread, and onPostExecute then configures the WebView and loads the first page.
	 */
	private class WebViewSetupTask extends AsyncTask<Void,Void,Boolean>{

		CookieManager cookieManager;
		@Override
		protected Boolean doInBackground(Void... params) {
			// The Boolean result is never read by onPostExecute; the task only delays the setup.
			SystemClock.sleep(1000);
			return false;
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			WebSettings settings =  webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(true);
			settings.setDisplayZoomControls(false);			
			settings.setBuiltInZoomControls(true);
			// Fixed mobile browser user agent built from this device's Android release, model and
			// build id.
			settings.setUserAgentString("Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ") AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19");
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSaveFormData(false);
			settings.setDomStorageEnabled(true);

			webView.setWebChromeClient(new WebChromeClient(){

				public void onProgressChanged(WebView view, int progress) 
				{
					// The progress meter disappears when we reach 100%
					progressBar.setProgress(progress);
					if(progress == 100){
						progressBar.setVisibility(View.INVISIBLE);
					}

				}
				@Override
				public void onReceivedTitle(WebView view, String title) {
					Log.d(logTag, " title " + title);
					if(title.contains("404 error") || title.contains("Page doesn't exist")){// detect error pages by their title
						restoreMaState();
					}
				}

			});
			webView.setWebViewClient(new WebViewClient() {
				// Reset to 0 by each onPageStarted, so the progress bar is hidden only on the
				// first onPageFinished of each load.
				private int pageLoadState;

				@Override
				public void onPageFinished(WebView view, String url)
				{
					Log.d(logTag, "onPageFinished url is :" + url);
					
					if(pageLoadState == 0){
						pageLoadState = 1;
						progressBar.setVisibility(View.INVISIBLE);
					}					
										
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

					Log.d(logTag, "onPageStarted url is :" + url);
					pageLoadState = 0;
					progressBar.setVisibility(View.VISIBLE);
					// Refreshes the header for every new URL, since isSsoStartPage decides from
					// the URL how it is set.
					if(landOnSsoView){
						showServerMessage(url);
					}
					String session = null;
					// Cookies for the starting URL; earlier cookies were removed, so only ones set
					// during this session can match.
					String allCookies = cookieManager.getCookie(url);

					Log.d(logTag, "onPageStarted cookies present: " + (allCookies != null));
					if(allCookies != null && allCookies.contains("user_session")) {
						// Skips the 12-character name and the '=' after it, so for
						// "user_session=abc" the value starts at "abc"; the rest of the cookie
						// string follows it.
						session = allCookies.substring(allCookies.indexOf("user_session")+1 + 12);
						// Stops the page so the signed-in web page is not shown; the session is
						// handled natively from here.
						webView.stopLoading();

						Intent sessionIntent = new Intent();


						// An access error takes the place of the session: the intent then carries
						// Access_Error and no User_Session.
						if(allCookies.contains("login_access_error")){
							// Skips the 18-character name plus '='; for
							// "login_access_error=No%20access; x=1" the text up to ';' decodes to
							// "No access".
							int startIndex = allCookies.indexOf("login_access_error")+1+18;
							String errorString = "";
							try {
								int endIndex = allCookies.indexOf(";", startIndex);
								if(endIndex == -1){
									endIndex = allCookies.length();
								}
								// A decoding failure leaves errorString empty, which
								// handleSessionIntent then ignores.
								errorString = URLDecoder.decode(allCookies.substring(startIndex, endIndex), "UTF-8");
								
							}catch (Exception e) {
							}
							sessionIntent.putExtra("Access_Error", errorString);
						}else{
							sessionIntent.putExtra("User_Session", session);
						}

						// Set before either branch so the caller gets the cookie data whether this
						// screen logs in or just closes.
						setResultIntent(sessionIntent);

						if(landOnSsoView){
	                        handleSessionIntent(sessionIntent);
	                    }else{
	                        progressBar.setVisibility(View.INVISIBLE);
	                        closeScreen();
	                    }
					}

					// A URL ending in /u on this domain ends the screen.
					if(url.endsWith("/u") && url.contains(domainUrl) && !isFinishing()){
						Log.d(logTag, "onPageStarted MA url is :" + url);
						isExternalLaunch = true;
                        finish();
					}

				}
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					Log.d(logTag, "errorCode - " + errorCode + " description " + description);
					progressBar.setVisibility(View.INVISIBLE);
					ToastUtil.showToast(getApplicationContext(), description, Toast.LENGTH_LONG);
					// Only a failure on the SSO start path sends the user to the app's own sign-on
					// screen; other errors just show the toast.
					if(failingUrl != null && failingUrl.endsWith("mangosso")){
						restoreMaState();
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String mLoadingUrl) {
					// tel: links open the dialer only when a TelephonyManager exists; otherwise
					// the method returns false and the WebView handles the URL.
					if (mLoadingUrl.startsWith("tel:")) {
						webView.stopLoading();
						TelephonyManager manager = (TelephonyManager) SSOAppsWebView.this.getSystemService(Context.TELEPHONY_SERVICE);
						if (manager != null) {
							Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(mLoadingUrl));
							isExternalLaunch = true;
							startActivity(callIntent);
							return true;
						}
					}else if (mLoadingUrl.startsWith("mailto:")) {
						webView.stopLoading();

						String address = mLoadingUrl.substring(mLoadingUrl.indexOf(":") + 1, mLoadingUrl.indexOf("?") != -1 ? mLoadingUrl.indexOf("?") : mLoadingUrl.length());

						Intent Email = new Intent(Intent.ACTION_SEND);
						Email.setType("message/rfc822");
						Email.putExtra(Intent.EXTRA_EMAIL, new String[] { EmailUtils.decode(address) });
						// Subject and body come from the query string and are decoded; a missing
						// one becomes an empty string.
						if (mLoadingUrl.contains("subject") || mLoadingUrl.contains("body")) {

							HashMap<String, String> emailParams = EngageUtils.getQueryParams(mLoadingUrl);

							Email.putExtra(Intent.EXTRA_SUBJECT, emailParams.get("subject") != null ? EmailUtils.decode(emailParams.get("subject")) : "");
							Email.putExtra(Intent.EXTRA_TEXT, emailParams.get("body") != null ? EmailUtils.decode(emailParams.get("body")) : "");
						}

						isExternalLaunch = true;
						startActivity(Email);
						return true;
					}
					// Every other URL, including the redirects of the sign-on flow, stays in this
					// WebView.
					return false;
				}
			});

			if(fromProviderUrl){
				webView.loadUrl(domainUrl);

			}else{
				// Builds the first URL by app flavor: one flag either fetches a JSON document from
				// the domain when no SSO providers are cached, with the reply arriving in
				// intercept, or loads the first cached provider's path; a package-name match loads
				// the OAuth init with provider G; two other flags add skip_ma_btn=true to the
				// start path; all the rest load the plain start path.
				domainUrl = EngageUtils.sanitizeDomain(domainUrl);
				Log.d(logTag, "sanitizeDomain url is :" + domainUrl);
				if (getResources().getBoolean(BoolRes.isYMCAApp)) {
					if(EngageCache.ssoProviders.isEmpty()){
						String mangoSSOJsonUrl = "https://" + domainUrl + "/mangosso.json";
						ApiRequests.fetchUrl((Interceptor2) activityRef.get(), mangoSSOJsonUrl);
                        headerBar.showProgress();
					}else{
						String searchUrl = "https://" + domainUrl + EngageCache.ssoProviders.get(0).getUrlPath();
						webView.loadUrl(searchUrl);
					}
				}else if (getPackageName().equalsIgnoreCase("com.example.partnerapp")) {
					webView.loadUrl("https://"+domainUrl+"/oauth2/init?provider=G");
				}
				else if (getResources().getBoolean(BoolRes.isAlteon) || getResources().getBoolean(BoolRes.isSuburbanPropaneApp)){ 
					webView.loadUrl("https://"+domainUrl+"/mangosso?skip_ma_btn=true");
				}
				else {
					webView.loadUrl("https://"+domainUrl+"/mangosso");
				}
			}


		}

		@Override
		protected void onPreExecute() {
			// Removing cookies before any load means a user_session cookie seen in onPageStarted
			// must come from this sign-in.
			CookieSyncManager.createInstance(SSOAppsWebView.this).startSync();         
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeAllCookie();
			super.onPreExecute();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before HeaderBarManager and restoreConfigSetting, which both read it.
		activityRef = new WeakReference<SSOAppsWebView>(this);
		setContentView(R.layout.ssologin_webview_layout);
		EngageUtils.applyAppSettings(getBaseContext());
		webView = (WebView) findViewById(ViewIds.sso_webview);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		headerBar = new HeaderBarManager(activityRef.get(), toolbar);
		prefs = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		// Starts from an empty WebView: history, form data, cache and then cookies are all
		// cleared.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		restoreConfigSetting();
		historyDisabled = false;

		progressBar = (ProgressBar) findViewById(ViewIds.horizontal_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		final Intent launchIntent = getIntent();	
		// Without extras, domainUrl stays empty and both flags stay false.
		if(launchIntent.getExtras() != null){
			domainUrl = launchIntent.getExtras().getString("DomainURL", "");
			landOnSsoView = launchIntent.getExtras().getBoolean("landOnSSOView", false);
			fromProviderUrl = launchIntent.getExtras().getBoolean("fromProviderUrl", false);
		}
		if(landOnSsoView){
			showServerMessage(null);
		}else {
			headerBar.setHeader(getString(StringResourceIds.sign_in_sso), activityRef.get(), true);
		}
		isExternalLaunch = true;
		// Runs on the thread pool executor so it does not queue behind other serial AsyncTasks.
		new WebViewSetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
	/**
	 * On API 22 and up, cookies are removed asynchronously and flushed to storage; older versions
	 * remove all and session cookies through CookieSyncManager and sync them.
	 */
	public void restoreConfigSetting(){
		// Clear all web view cookies
		if(Build.VERSION.SDK_INT >= 22) { // Lollipop_Mr1
			Log.d("", "Using clearCookies code for API >="+Build.VERSION_CODES.LOLLIPOP_MR1);
			android.webkit.CookieManager.getInstance().removeAllCookies(null);
			android.webkit.CookieManager.getInstance().flush();
		} else {
			Log.d("", "Using clearCookies code for API <"+Build.VERSION_CODES.LOLLIPOP_MR1);
			CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(activityRef.get());
			cookieSyncMngr.startSync();
			CookieManager cookieManager=CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}
	}
	/**
	 * Leaves the web flow for the app's own sign-on screen, started with request code 10 so
	 * onActivityResult can pick up its result.
	 */
	private void restoreMaState(){
		webView.stopLoading();
		Intent nextScreen = new Intent(activityRef.get(), GAppsLoginView.class);
		nextScreen.putExtra("DomainURL", domainUrl);
		nextScreen.putExtra("from", (byte)2);
		isExternalLaunch = true;
		startActivityForResult(nextScreen, 10);
	}

	/**
	 * With SSO enabled and the URL on the start page, the header is set with false as its last
	 * argument; every other URL sets it with true.
	 */
	private void showServerMessage(String url) {
		headerBar.clearAllActions();
		if (EngageUtils.isSingleSignOnEnabled(activityRef.get()) && isSsoStartPage(url)) {
			headerBar.setHeader(getString(StringResourceIds.sign_in_sso), activityRef.get(), false);
		} else {
			headerBar.setHeader(getString(StringResourceIds.sign_in_sso), activityRef.get(), true);
		}
	}

	/**
	 * A null URL, used from onCreate, counts as the start page; a URL ending in /mangosso counts
	 * unless the isSuburbanPropaneApp flag is set.
	 */
	private boolean isSsoStartPage(String url) {
		if (url == null) {
			return true;
		}

		if (url.endsWith("/mangosso")) {
			return !getResources().getBoolean(BoolRes.isSuburbanPropaneApp);
		} else {
			return false;
		}
	}


	/**
	 * Clears the static reference before finishing, so later handler messages see null and skip
	 * their dialogs.
	 */
	public void closeScreen(){
		isExternalLaunch = true;
		activityRef = null;
		finish();
	}
	@Override
	public Response2 intercept(Request2 request) {
		Log.d(logTag, "cacheModified(): BEGIN");
		// The response map is taken from the request before the base class handles it, and all
		// later checks read that map.
		HashMap responseSet = request.response.responseMap;
		Response2 response = super.intercept(request);
		int nwResponseId = request.requestType;
		headerBar.hideProgress();
		Message msg ;
		if (response.isError) {
			sendStatusMessage(1);
			String errorMessage =response.body;
			if(responseSet.containsKey("CO")){
				// A DOMAIN_NOT_FOUND code replaces the body with a fixed message; a host exception
				// uses the map's own errorMessage text.
				if(responseSet.get("CO").equals("DOMAIN_NOT_FOUND")){
					errorMessage = "Entered domain URL is incorrect. Please try again. If you are unsure what to enter here please read our login help section.";
				}else if(responseSet.containsKey("gotResponse")
						&& responseSet.get("gotResponse").equals(HttpRequestThread.hostExceptionStatus)) {
					errorMessage = (String)responseSet.get("errorMessage");
				}
			}

			final HashMap errorParam = new HashMap();
			errorParam.put("errorString", errorMessage);

			if(responseSet.containsKey("CO")){
				errorParam.put("code", responseSet.get("CO"));
			}else if(response.errorMessage != null && !response.errorMessage.isEmpty()){
				errorParam.put("code", response.errorMessage);
			}

			// Login errors use arg2 4 and carry a copy of the error map, plus any account status
			// from the access map for handleMessage.
			if(nwResponseId == 1){
				HashMap errorNewParam = new HashMap();
				errorNewParam.put("errorString", errorMessage);

				if(responseSet.containsKey("CO")){
					errorNewParam.put("code", responseSet.get("CO"));
				}else if(response.errorMessage != null && !response.errorMessage.isEmpty()){
					errorNewParam.put("code", response.errorMessage);
				}

				if(responseSet.containsKey("access")){//	Check if access array contains any status -- to find account disabled or wiped out status
					HashMap accessParam = (HashMap) responseSet.get("access");
					if(accessParam.containsKey("status")){
						errorNewParam.put("status", accessParam.get("status"));
					}
				}
				msg = handler.obtainMessage(SHOW_ERROR, nwResponseId, 4, errorNewParam);
			}else if(nwResponseId == 458){
				msg = handler.obtainMessage(SHOW_ERROR, nwResponseId, 3);

			}else{
				// Any other failing type goes to the generic dialog branch with no arg values.
				msg = handler.obtainMessage(SHOW_ERROR , errorParam);
			}
			handler.sendMessage(msg);
		} else {
			if (nwResponseId == 1) {
				handleLoginResult(responseSet);
			}else if (nwResponseId == 135) {
				// Settings are applied first, then the saved landing page index is selected before
				// the screen closes with code 2222.
				EngageUtils.handleSettingsResponse(getApplicationContext(), responseSet, (Interceptor2) activityRef.get(), request.tag);
				int landingPageIndex = prefs.getInt("landing_page_index",AppConstants.DEFAULT_LANDING_PAGE_INDEX);
				MenuDrawer.setSelectedIndex(landingPageIndex);
				EngageUtils.setLandingPage(getApplicationContext(), landingPageIndex);
				finishAfterSettings();
			} else if (nwResponseId == 458) {
				// Success posts arg2 2, so handleMessage loads the first cached SSO provider path
				// if one exists.
				msg = handler.obtainMessage(SHOW_ERROR, nwResponseId, 2);
				handler.sendMessage(msg);
			}
		}
		Log.d(logTag, "cacheModified() - end");
		return response;
	}

	/**
	 * Puts self presence back to Online after a sign-in, then checks the login result.
	 */
	private void handleLoginResult(HashMap responseHeaderSet) {
		String userPresenceStatus = prefs.getString("self_presence", "Online");
		if(userPresenceStatus.equalsIgnoreCase("Offline")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("self_presence", "Online");
			editor.commit();
		}

		// A missing or negative login flag falls back to parsing the response
		if(!responseHeaderSet.containsKey("isLoginSuccess") || !(loginSuccess = (Boolean)responseHeaderSet.get("isLoginSuccess"))) {
			// Reached when the flag is absent or false; loginSuccess takes the parsed result of
			// the full response instead.
			loginSuccess = EngageUtils.handleLoginResponse3(getApplicationContext(), responseHeaderSet, (Interceptor2) activityRef.get());
		}

		if(!loginSuccess) {
			// Uses arg2 3, so handleMessage shows lastErrorMessage as a toast.
			Message msg = handler.obtainMessage(SHOW_ERROR, 1, 3, responseHeaderSet);
			handler.sendMessage(msg);
		}
	}
	private static final int SHOW_ERROR 			 	= 1;
	private static final int SHOW_PROGRESS              = 2;
	/**
	 * Same value as the arg1 that sendStatusMessage posts.
	 */
	private static final int DISMISS_LOGIN_BOX          = -149;
	private static final int SHOW_PRG_AND_PASS_TO_KEY_CHAIN = -200;
	@Override
	public void handleMessage(Message msg) {
		// SHOW_ERROR uses arg1 for the request type (1, 458 or other) and arg2 for the case;
		// SHOW_PROGRESS uses arg1 for the action; all other codes go to the base class.
		if(msg.what == SHOW_ERROR){
			if(msg.arg1 == 1){
				if(msg.arg2 == 4){
					HashMap errorParam = (HashMap) msg.obj;
					String errorString = (String) errorParam.get("errorString");

					String status = "";
					if(errorParam.containsKey("status")){
						status = (String) errorParam.get("status");
					}

					if(errorString != null && errorString.trim().length() > 0){
						if(activityRef != null && activityRef.get() != null && EngageUiUtils.isActivityAlive(activityRef.get())){
							ErrorDialog errorDialog = new ErrorDialog(activityRef.get());
							// Status D or DP swaps in the disabled-app message and WO or WP the
							// wiped-out message, each formatted with the app name.
							if(status.equalsIgnoreCase("D") || status.equalsIgnoreCase("DP")){
								errorString = String.format(getString(StringResourceIds.disabled_app_messages), EngageUtils.getAppName(activityRef.get()));
							}else if(status.equalsIgnoreCase("WO") || status.equalsIgnoreCase("WP")){
								errorString = String.format(getString(StringResourceIds.wipedout_message), EngageUtils.getAppName(activityRef.get()));
							}
							errorDialog.showError(activityRef.get(),
									errorString);
						}
					}
				}

				if(msg.arg2 == 3){

					if(lastErrorMessage != null && lastErrorMessage.trim().length() > 0) {
						ToastUtil.showToast(activityRef.get(),lastErrorMessage,Toast.LENGTH_SHORT);
					}
					sendStatusMessage(1);
				}
			}else if(msg.arg1 == 458){
				String domain = domainUrl;
				String ssoUrl = "" ;
				if(msg.arg2 == 2 && !EngageCache.ssoProviders.isEmpty()){
					ssoUrl = "https://" + domain + EngageCache.ssoProviders.get(0).getUrlPath();
				}else{
					ssoUrl = "https://" + domain + "/oauth2/init?provider=M";
				}
				webView.loadUrl(ssoUrl);
			}
			else{
				HashMap errorParam = (HashMap) msg.obj;
				String errorString = "" + errorParam.get("errorString");
				lastErrorMessage = errorString;
				if(errorString != null && errorString.length() > 0){
					if(activityRef != null && activityRef.get()!= null && EngageUiUtils.isActivityAlive(activityRef.get())){
						ErrorDialog errorDialog = new ErrorDialog(activityRef.get());
						errorDialog.showError(activityRef.get(),
								lastErrorMessage);
						// An access error sets closeScreen, so dismissing the dialog calls
						// onDismiss, which resets the WebView and starts sign-in again.
						if(errorParam.containsKey("closeScreen")) {
							errorDialog.getDialog().setOnDismissListener(activityRef.get());							
						}
					}
				}
			}
		} else if(msg.what == SHOW_PROGRESS){		
			if(msg.arg1 == DISMISS_LOGIN_BOX){
				
			}else if(msg.arg1 == -148){
				if(activityRef != null && activityRef.get()!= null && EngageUiUtils.isActivityAlive(activityRef.get())){
					if(statusProgressDialog == null)
					{
						statusProgressDialog = new ProgressDialog(this, R.style.customMaterialDialogNoTiitle);
						statusProgressDialog.setMessage("" + msg.obj);
						statusProgressDialog.setIndeterminate(true);
						statusProgressDialog.setCancelable(false);
						statusProgressDialog.show();
					}
					else
					{
						statusProgressDialog.setMessage("" + msg.obj);
					}
				}
			}else if(msg.arg1 == SHOW_PRG_AND_PASS_TO_KEY_CHAIN){

				if(activityRef != null && activityRef.get()!= null && EngageUiUtils.isActivityAlive(activityRef.get())){
					Log.d("Utility", "login() : activity -------------- " + activityRef.get());
					// Logs in with the key chain through BaseActivity's own activity reference,
					// not this class's activityRef.
					EngageUtils.loginWithKeyChain(getApplicationContext(), (Interceptor2) BaseActivity.activityReference.get(), BaseActivity.activityReference.get());
				}

			}
		}else {
			super.handleMessage(msg);
		}
	}

	private void sendProgressMessage(int type, String message){
		// arg2 carries the type and obj the message text shown in the dialog.
		Message msg = handler.obtainMessage(SHOW_PROGRESS, -148, type, message);
		handler.sendMessage(msg);
	}

	private void sendStatusMessage(int type){
		// Posts arg1 -149, which handleMessage matches as DISMISS_LOGIN_BOX.
		Message msg = handler.obtainMessage(SHOW_PROGRESS, -149,-149, type);
		handler.sendMessage(msg);
	}
	/**
	 * Either shows an access error and blocks history, or turns the session string into the Engage
	 * globals, clears the last user's tables, and starts push registration or a login call.
	 */
	private void handleSessionIntent(Intent data) {
		if(data != null) {
			String session = data.getStringExtra("User_Session");
			String accessError = "";
			if(data.hasExtra("Access_Error")) {
				accessError = data.getStringExtra("Access_Error");
				if(accessError != null && accessError.length() > 0){
					if(activityRef != null && activityRef.get() != null && EngageUiUtils.isActivityAlive(activityRef.get())){
						HashMap errorParam = new HashMap();
						errorParam.put("errorString", accessError);
						errorParam.put("isDomainShow", false);
						errorParam.put("closeScreen", true);
						Message msg = handler.obtainMessage(SHOW_ERROR, errorParam);
						handler.sendMessage(msg);
						// Result code 1111 is also what the back paths set when leaving this mode.
						setResult(1111);
						historyDisabled = true;
					}
				}
			} else {
				sendProgressMessage(1, getString(StringResourceIds.login_progress_txt));
				subscribePush();

				// "%2C" separates the fields; "u1%2Cs9%2Cco.host.net%2CT" splits into login id u1,
				// session id s9, domain co.host.net and expiry T.
				String[] postSplitSession = session.replaceAll("%2C", ":").split(":");
				Engage.LOGIN_ID =  postSplitSession[0];
				Engage.sessionId = Engage.SESSION_ID = postSplitSession[1];
				Engage.DOMAIN_NAME = EngageUtils.sanitizeDomain(postSplitSession[2]);
				// The expiry is URL encoded: '+' becomes a space and "%3A" a colon before it is
				// parsed with its zone.
				long expire_time = DateTimeUtils.parseDateTimeWithZone(postSplitSession[3].replaceAll("\\+"," ").replaceAll("\\%3A", ":"));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("expire_time", expire_time);
				editor.putBoolean("is_google_login", true);
				editor.commit();
				Engage.APP_CLOSED_STATE = false;
				Engage.DOMAIN_KEY = "";
				if(Engage.DOMAIN_NAME != null && Engage.DOMAIN_NAME.trim().length() > 0) {
					// The part before the first dot becomes the key and the rest the domain:
					// "co.host.net" gives key "co" and name "host.net"; a name with no dot is used
					// as the key.
					int dotIndex = Engage.DOMAIN_NAME.indexOf(".");
					if(dotIndex > -1)  {
						Engage.DOMAIN_KEY = Engage.DOMAIN_NAME.substring(0 , dotIndex);
						Engage.DOMAIN_NAME = Engage.DOMAIN_NAME.substring(Engage.DOMAIN_NAME.indexOf(".") + 1);
					} else {
						Engage.DOMAIN_KEY = Engage.DOMAIN_NAME;
					}

					SQLiteDatabase db = null;
					try{

						// Holds the shared lock while clearing the tables and resetting the cache;
						// a failure stops the clearing but login still goes on.
						synchronized (EngageCache.dbLock) {
							PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(activityRef.get());
							db = dbHelper.getWritableDatabase();
							UsersTable.deleteAll(db);
							ProjectTable.deleteAllProjects(db);
							TasksTable.deleteAllTasks(db);
							DelegatedTasksTable.deleteAllDelegatedTasks(db);
							DownloadedAdvancedDocumentsTable.deleteAllDocuments(db);
							EngageCache.getInstance().reset();
						}

					} catch (Exception e) {
						// Clearing the previous user's data is best effort
					} finally {
						if (db != null)
							db.close();
					}

					String deviceToken = EngageUtils.getDeviceToken(activityRef.get()).trim();
					// With no device token, versions below Android P send a registration intent
					// and return, while newer versions register a Firebase token and log in.
					if(deviceToken.isEmpty()){
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
							Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
							registrationIntent.setPackage("com.google.android.gsf");
							registrationIntent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0));
							// A stored sender id that differs from the fixed one first unregisters
							// any current registration id, then registers again; a matching one
							// logs in straight away.
							if(prefs.getString("c2dm_id", "YOUR_GCM_SENDER_ID").trim().length() > 0) {
								if(!"YOUR_GCM_SENDER_ID".equalsIgnoreCase(prefs.getString("c2dm_id", "YOUR_GCM_SENDER_ID"))) {
									if(Engage.REGISTRATION_ID != null && Engage.REGISTRATION_ID.trim().length() > 0) {
										Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
										unregIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
										startService(unregIntent);
									}
									registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
									editor.putString("c2dm_id", "YOUR_GCM_SENDER_ID");
									editor.putBoolean("login_clicked", true);
									editor.putString("login_id", "");
									editor.putString("pwd", "");
									editor.commit();
									startService(registrationIntent);
									Log.d("C2DMReceiver", "--------------------------------YOUR_GCM_SENDER_ID");
								}else {
									ApiRequests.login(activityRef.get(), getApplicationContext(), "", "");
								}

							}else {
								registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
								editor.putString("c2dm_id", "YOUR_GCM_SENDER_ID");
								editor.putBoolean("login_clicked", true);
								editor.putString("login_id", "");
								editor.putString("pwd", "");
								editor.commit();
								startService(registrationIntent);
							}
						}else{
							EngageUtils.registerFirebaseToken(activityRef.get(),"YOUR_GCM_SENDER_ID");
							ApiRequests.login(activityRef.get(), getApplicationContext(), "", "");
						}

					}else{
						// An existing device token skips registration and logs in at once.
						ApiRequests.login(activityRef.get(), getApplicationContext(), "", "");
					}

				}

			}
		}
	}

	/**
	 * Clears login_clicked and registers a Firebase token when a sender id is stored; the push
	 * preference is only logged.
	 */
	private void subscribePush() {
		SharedPreferences preferences = this.getSharedPreferences(AppConstants.SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		boolean isPushNotificationEnabled = preferences.getBoolean("push_notification_pref" , true);
		Log.d(logTag, "subscribePush() - isPushNotificationEnabled " + isPushNotificationEnabled);
		Log.d(logTag, "subscribePush() - mPrefs.getString(Constants.C2DM_SENDER_ID) " + prefs.getString("c2dm_id", "YOUR_GCM_SENDER_ID"));
		if(prefs.getString("c2dm_id", "YOUR_GCM_SENDER_ID").trim().length() > 0){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("login_clicked", false);
			editor.commit();
			EngageUtils.registerFirebaseToken(activityRef.get(),"YOUR_GCM_SENDER_ID");
			Log.d(logTag, "subscribePush() :: Email Id ::YOUR_GCM_SENDER_ID");

		}
	}
	private void finishAfterSettings() {
		isExternalLaunch = true;
		// Result code 2222 marks a login finished after settings were applied.
		setResult(2222);
		finish();
		sendStatusMessage(1);
	}

	
	public void setResultIntent(Intent data) {
		setResult(Activity.RESULT_OK,data); 
	}


	@Override
	protected void onDestroy() {
		Log.d(logTag, "onDestroy ");
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(logTag, "onActivityResult() :: START");
		if(requestCode== 10){
			if(data!=null){
				setResult(resultCode, data);
				// the session of the app's own sign-on screen signs in here, as one of the provider's page does
				if(landOnSsoView){
					handleSessionIntent(data);
					return;
				}
			}
			isExternalLaunch = true;
			finish();
		}
	}
	@Override public void onDismiss(DialogInterface di) {
		// Error dialog dismissed: reset the web view and load again
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		restoreConfigSetting();
		new WebViewSetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	} 

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case ViewIds.header_back_btn:
			// Steps back through web pages until history is empty or blocked; only in
			// landOnSsoView mode does it then close, setting 1111 unless the isYMCAApp flag is
			// set.
			if(webView.canGoBack() && !historyDisabled){
				webView.goBack();
				isExternalLaunch = true;
			}else{
				if(landOnSsoView){
					isExternalLaunch = true;
					if(!getResources().getBoolean(BoolRes.isYMCAApp)){
						setResult(1111);
					}
					finish();
				}
			}
			break;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case android.R.id.home:   
			// The home action ignores historyDisabled and closes the screen in either mode once
			// there is no history.
			if(webView.canGoBack()){
				webView.goBack();
				isExternalLaunch = true;
			}else{
				isExternalLaunch = true;
				finish();
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle back button from hardware.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same rules as the header back button; outside landOnSsoView with no history, the key
			// goes to the base class.
			if(webView.canGoBack() && !historyDisabled){ 
				webView.goBack();
				isExternalLaunch = true;
				return true;
			}else{
				if(landOnSsoView){
					isExternalLaunch = true;
					if(!getResources().getBoolean(BoolRes.isYMCAApp)){
						setResult(1111);
					}
					finish();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
