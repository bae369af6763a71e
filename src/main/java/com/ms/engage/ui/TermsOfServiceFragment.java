/*
 * Shows a dialog that cannot be cancelled, containing either the terms of service or, when the
 * "fromPrivacyPolicy" argument is true, the privacy policy. The text is HTML read from shared
 * preferences, with AppSettings values as defaults. If acceptance is required, the user must tick
 * the checkbox before Continue records acceptance in preferences and calls the matching
 * ApiRequests method. Dismissing a terms dialog then opens a privacy-policy instance of this same
 * fragment when that policy is still unaccepted and has a title, so the two dialogs appear in
 * sequence.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;

public class TermsOfServiceFragment extends DialogFragment {

	WebView contentWebView;
	Button continueButton;
	TextView agreeText, titleText;

	SharedPreferences preferences;

	/**
	 * Chooses between the privacy-policy keys and the terms keys in every method. It stays false
	 * unless set through the arguments.
	 */
	boolean fromPrivacyPolicy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainView=inflater.inflate(R.layout.term_and_service_dialog_layout, container, false);

		Bundle args = getArguments();
		if(args != null)
			if(args.containsKey("fromPrivacyPolicy"))
				fromPrivacyPolicy = args.getBoolean("fromPrivacyPolicy", false);

		agreeText    	 	 = (TextView) mainView.findViewById(ViewIds.i_agree);
		contentWebView   	 = (WebView) mainView.findViewById(ViewIds.message);
		continueButton	 	 = (Button) mainView.findViewById(ViewIds.continue1);
		titleText        	 = (TextView) mainView.findViewById(ViewIds.title);


		// Must be assigned before loadContent, which returns without loading anything when
		// preferences is null.
		preferences = getContext().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		loadContent();

		boolean acceptanceNeeded = fromPrivacyPolicy ? preferences.getBoolean("privacy_policy_acceptance_needed", AppSettings.privacyPolicyAcceptanceNeeded)
						                             : preferences.getBoolean("terms_of_service_acceptance_needed", AppSettings.termsOfServiceAcceptanceNeeded);

		// When acceptance is not required, the checkbox and its label are hidden and Continue
		// accepts at once.
		if(!acceptanceNeeded){
			CheckBox check  = (CheckBox) mainView.findViewById(ViewIds.check);
			check.setVisibility(View.GONE);
			agreeText.setVisibility(View.GONE);
		}

		continueButton.setOnClickListener(view -> {

			// The flag is read again at click time instead of reusing acceptanceNeeded.
			boolean scrollNeeded = fromPrivacyPolicy ? preferences.getBoolean("privacy_policy_acceptance_needed", AppSettings.privacyPolicyAcceptanceNeeded)
					                                 : preferences.getBoolean("terms_of_service_acceptance_needed", AppSettings.termsOfServiceAcceptanceNeeded);

			if(fromPrivacyPolicy){
				// Accepting a privacy policy also sets the in-memory AppSettings flag. The
				// preference commit runs synchronously after the dialog has been dismissed.
				if(!scrollNeeded || ((CheckBox) mainView.findViewById(ViewIds.check)).isChecked()){
					AppSettings.privacyPolicyAccepted = true;
					getDialog().dismiss();
					ApiRequests.acceptPrivacyPolicy((BaseActivity)getActivity());
					preferences.edit().putBoolean("is_privacy_policy_of_service_accept", true).commit();
				}
				else
					EngageUiUtils.showAlertDialog(getActivity(), getString(StringResourceIds.scroll_downt_to_accept)+" "+titleText.getText(), "");
			}
			else{
				// Terms acceptance is committed before dismissal, so it is already stored when
				// onDismiss runs.
				if(!scrollNeeded || ((CheckBox) mainView.findViewById(ViewIds.check)).isChecked()){
					preferences.edit().putBoolean("terms_of_service_accept", true).commit();
					ApiRequests.acceptTerms((BaseActivity)getActivity());
					getDialog().dismiss();
				}
				else
					EngageUiUtils.showAlertDialog(getActivity(), getString(StringResourceIds.scroll_downt_to_accept)+" "+titleText.getText(), "");
			}
		});

		// Back presses and touches outside the dialog cannot close it, so Continue is the only way
		// out offered here.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is DialogFragment.STYLE_NORMAL, used here with the app's alert dialog theme.
		setStyle(0, R.style.AppCompatAlertDialogStyle);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Only a terms dialog chains onward, so a privacy-policy dialog never opens another one.
		// getContext is null once the fragment is detached.
		if((!fromPrivacyPolicy) && (getContext() != null)){
			SharedPreferences preferences = getContext().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			boolean isPrivacyPolicyAccepted = preferences.getBoolean("is_privacy_policy_of_service_accept", AppSettings.privacyPolicyAccepted);
			String privacyPolicyTitle = preferences.getString("privacy_policy_title", AppSettings.privacyPolicyTitle);
			// isPrivacyPolicyAccepted falls back to AppSettings.privacyPolicyAccepted when the
			// preference was never written. An empty title skips the follow-up dialog.
			if(!isPrivacyPolicyAccepted && !privacyPolicyTitle.isEmpty()){
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				TermsOfServiceFragment termPopup = new TermsOfServiceFragment();
				Bundle args = new Bundle();
				args.putBoolean("fromPrivacyPolicy", true);
				termPopup.setArguments(args);
				termPopup.show(fragmentManager, "TOSFragment");
				termPopup.setCancelable(false);
			}
		}
	}

	public void loadContent(){

		if(preferences == null)
			return;

		String content; 
		String actionText;
		String title;


		if(fromPrivacyPolicy){
			content = preferences.getString("privacy_policy_content", AppSettings.privacyPolicyContent);
			title = preferences.getString("privacy_policy_title", AppSettings.privacyPolicyTitle);
			actionText = preferences.getString("privacy_policy_acceptance_text", AppSettings.privacyPolicyAcceptanceText);
		}
		else{
			content = preferences.getString("terms_of_service_content", AppSettings.termsOfServiceContent);
			title = preferences.getString("terms_of_service_title", AppSettings.termsOfServiceTitle);
			actionText = preferences.getString("terms_of_service_acceptance_text", AppSettings.termsOfServiceAcceptanceText);

			// Only the terms branch falls back to generated text, which is the "agree to" string
			// followed by the title. An empty privacy acceptance text stays empty.
			if(actionText.isEmpty())
				actionText = getString(StringResourceIds.str_agree_to)+" "+title;
		}

		agreeText.setText(actionText);

		CookieSyncManager.createInstance(getContext()).startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String sessionCookie = EngageUtils.getSessionCookie();

		if(sessionCookie != null){
			// The session cookie is set on the bare domain before the HTML is loaded.
			cookieManager.setCookie(Engage.domain, sessionCookie + " ; Domain="+Engage.domain);
			CookieSyncManager.getInstance().sync();
		}

		// The HTML is loaded with no base URL, so relative links inside it do not resolve against
		// the site.
		contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

		titleText.setText(title);

		contentWebView.setWebViewClient(new WebViewClient() {			

			@Override
			public void onPageStarted(WebView view, String failingUrl, Bitmap favicon) {
				super.onPageStarted(view, failingUrl, favicon);

				CookieSyncManager.createInstance(getActivity()).startSync();
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				String sessionCookie = EngageUtils.getSessionCookie();

				// Before each navigation, the session cookie is applied again to the URL being
				// loaded and to the site root, but only when both the cookie and the URL are
				// non-null.
				if(sessionCookie != null && failingUrl != null){
					cookieManager.setCookie(failingUrl, sessionCookie);
					cookieManager.setCookie("https://"+ Engage.subdomain+"."+Engage.domain+"/", sessionCookie);
					CookieSyncManager.getInstance().sync();
				}

				if(Build.VERSION.SDK_INT >= 21)
					cookieManager.setAcceptThirdPartyCookies(contentWebView, true);
			}

			// Every link is handed to an external ACTION_VIEW activity and the host is flagged as
			// externally launched. Returning true stops the WebView from navigating itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent externalIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				((BaseActivity)getActivity()).isExternalLaunch = true;
				startActivity(externalIntent);
				return true;
			}
		});

		contentWebView.getSettings().setJavaScriptEnabled(true);

		// Puts the title on the dialog window as well as in titleText.
		getDialog().setTitle(title);
	}
}
