/*
 * Fetches the user's Google contacts as JSON on a background thread, using a bearer token from
 * AuthStore, and adds contacts with an unknown email to ColleagueCache. doInBackground calls
 * syncContacts, which calls requestUrl and then parseContacts. onPreExecute and onPostExecute run
 * on the UI thread: they show and dismiss a loading dialog and set the activity result. requestUrl
 * records statusCode during the request, and onPostExecute reads it to decide whether to restart
 * the Gmail sign-in. A thrown request error, an empty body or a parse error invalidates the token.
 */
package com.ms.engage.invitecontacts;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.ms.engage.R;
import com.ms.engage.callback.TimeoutCallback;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GmailContactsTask extends AsyncTask<Object, Void, Boolean> {
    private String logTag = "RetreiveGContactsTask";
    
	private Dialog progressDialog;
	private AuthStore authTokenManager;
	private Activity activity;
	private TimeoutCallback callback;
	
	/**
	 * showProgress decides whether onPreExecute opens the loading dialog. finishOnDone makes
	 * onPostExecute finish the activity instead of checking statusCode.
	 */
	boolean showProgress,finishOnDone;
	/**
	 * Stays -1 until a response arrives. -1 matches neither 200 nor 401, so onPostExecute takes no
	 * status branch for a request that never got a response.
	 */
	public int statusCode = -1;
	
	public GmailContactsTask(Activity activity,boolean finishOnDone,boolean showProgress){
		this.activity = activity;
		this.finishOnDone = finishOnDone;
		this.showProgress = showProgress;
		
		authTokenManager = new AuthStore(activity);
		
	   if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = 
            		new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
	}
	
	/**
	 * Returns the response body, or "" if anything throws. syncContacts treats "" as failure. The
	 * status code is stored even for non-200 responses, whose body is still returned.
	 */
	private String requestUrl(String addressUrl) {
	    HttpResponse response = null;
	    String responseString = "";
	    InputStream inputStrem = null;
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    
	    try {
	        HttpGet httpGet = new HttpGet(addressUrl);
	        
            httpGet.setHeader("Authorization", "Bearer " + authTokenManager.getToken());
            Log.i(logTag,"Requesting URL : "+addressUrl);
            
	        response = httpClient.execute(httpGet);
	        // Recorded before the body is read, so the code survives a failure while reading the
	        // body.
	        statusCode = response.getStatusLine().getStatusCode();
	        
	        Log.i(logTag,"Statusline : "+response.getStatusLine());
            inputStrem = response.getEntity().getContent();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStrem));

            StringBuilder stringBuilder = new StringBuilder();
            String bufferedStrChunk = null;
            // readLine drops line terminators, so lines are joined with no separator; this does
            // not affect JSON parsing.
            while((bufferedStrChunk = bufferReader.readLine()) != null){
                stringBuilder.append(bufferedStrChunk);
            }
            Log.i(logTag,"Response length : "+stringBuilder.length());
            
            return stringBuilder.toString();
	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	        
	        invalidateToken();
	    }
	    finally {
	        try {
	            if (inputStrem != null)
	                inputStrem.close();
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	        // A new DefaultHttpClient is created per call, so it is shut down here on every path
	        // to release its connections.
	        httpClient.getConnectionManager().shutdown();
	    }
	    // Reached only after an exception, so callers get the empty string.
	    return responseString; 
	}
	
	/**
	 * Returns false without any network call when no token is held.
	 */
	private boolean syncContacts(){
	    if( authTokenManager.getToken() != null){
            // Only one request is made, capped at 1000 entries, so contacts beyond that are not
            // fetched.
            final String responseXml = requestUrl("https://www.google.com/m8/feeds/contacts/default/full?alt=json&max-results=1000");
            if (responseXml.length() != 0) {
            	// Runs only after a non-empty body arrived, and before the new contacts are parsed
            	// and stored.
            	EngageUtils.disconnectGmailContacts(activity);
                parseContacts(responseXml);
                
                try {
                	if(progressDialog != null){
                		progressDialog.dismiss();
                		progressDialog = null;
                	}
                }
                catch (Exception e) {
                	e.printStackTrace();
				}
                
                SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();
                // This flag is set only on this path, that is, when the body was non-empty.
                editor.putBoolean("gmail_contacts_pref_key", true);
    			editor.commit();
                
                return true;
            }
            else{
                invalidateToken();
            }
        }
	    return false;
	}
	
	/**
	 * Invalidation reads the current token before setToken(null). Swapping the two lines would
	 * pass a null token to AccountManager.
	 */
	private void invalidateToken() {
        AccountManager accountManager = AccountManager.get(activity);
        accountManager.invalidateAuthToken("com.google", authTokenManager.getToken());
        authTokenManager.setToken(null);
    }
    
    /**
     * First stores a summary built from the feed's author emails, then turns each entry that has
     * an email into a Google-sourced UserProfile.
     */
    private void parseContacts(String responseXml){
        try {
            JSONObject response = (JSONObject)new JSONObject(responseXml).get("feed" );
    
            JSONArray entries = response.getJSONArray("entry");
            
            // Each author with a non-empty email overwrites the summary, so the last author wins.
            // The value is the email followed by the relative time of now.
            JSONArray emails = response.getJSONArray("author");
            for(int inner = 0; inner < emails.length(); inner++) {
                JSONObject obj = emails.getJSONObject(inner).getJSONObject("email");
                // org.json getString throws when the key is missing. The outer catch then abandons
                // the rest of the parse and invalidates the token.
                if(obj.getString("$t") != null && obj.getString("$t").length() > 0){
                	String email = obj.getString("$t");
                    
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
                    Editor editor = sharedPreferences.edit();
                    editor.putString("gmail_contacts_summary_pref", email + " " + (DateTimeUtils.getShortRelativeTime(System.currentTimeMillis())));
        			editor.commit();
                }
            }
            
            for(int outer = 0; outer < entries.length(); outer++) {
                JSONObject eachObj = entries.getJSONObject(outer);
                
                // Used as the profile id when the entry's id text is empty.
                final String defaultTime = "" + System.currentTimeMillis();
                String name = null, email = null, profileId = defaultTime;
                
                JSONObject title = eachObj.getJSONObject("title");
                if(title.getString("$t") != null && title.getString("$t").length() > 0)
                name = title.getString("$t");
                
                JSONObject id = eachObj.getJSONObject("id");
                if(id.getString("$t") != null && id.getString("$t").length() > 0){
                	profileId = id.getString("$t");
                	// Keeps only the text after the last slash, e.g. "a/b/c" becomes "c". An id
                	// with no slash is kept whole.
                	int lastIndexOfSlash = profileId.lastIndexOf("/");
                	if(lastIndexOfSlash != -1){
                		profileId = profileId.substring(lastIndexOfSlash + 1);
                	}
                }
                
                // Errors are caught per entry here, so a malformed email field leaves only this
                // entry without an email.
                try {
                    if( eachObj.has("gd$email") ) {
                        Object emailObj = eachObj.get("gd$email");
                        if(emailObj != null && emailObj instanceof JSONArray) {
                            JSONArray emailAddressArray = (JSONArray) emailObj;
                            for( int inner = 0 ; inner < emailAddressArray.length() ; inner++ ) {
                                JSONObject eMailObj = emailAddressArray.getJSONObject(inner);
                                if( eMailObj != null ) {
                                    String address = (String) eMailObj.get("address");
                                    // The loop keeps overwriting, so the last non-empty address
                                    // wins when several are listed.
                                    if( address != null && address.length() > 0)
                                    email = address;
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
             
                Log.d("New user is-" + outer + "-------" ,  profileId);
                
                // Entries without any email are skipped. A missing title falls back to the email
                // as the name.
                if( email != null){
                    if(name == null)
                        name = email;
                    
                    UserProfile user = new UserProfile(profileId,name);
                    user.emailId = email;
                    user.contactSource = "Google";
                    
                    // An entry whose email already matches a colleague in ColleagueCache is not
                    // added again.
                    if(ColleagueCache.getColleagueByEmail(email) == null){
                    	ColleagueCache.googleColleagues.add(user);
                        ColleagueCache.storeColleague(user);
                    }
                }
            }
            
            // The database write is skipped when the Google list is empty.
            if(ColleagueCache.googleColleagues.size() > 0)
            	ColleagueCache.saveThirdPartyGoogleColleaguesToDB();
        } 
        catch (Exception e) {
            Log.e(logTag, "ERR" ,e );
            e.printStackTrace();
            // Contacts added before the failing entry stay in the cache.
            invalidateToken();
        }
    }
    
    private void showProgress() {
    	progressDialog = new LoadingDialog(activity, R.layout.progress_component_layout);
		progressDialog.setCancelable(true);
		progressDialog.show();
    }

	public void setCallback(TimeoutCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		try {
        	if(progressDialog != null){
        		progressDialog.dismiss();
        		progressDialog = null;
        	}
        }
        catch (Exception e) {
        	e.printStackTrace();
		}
		
		// Set on every completion, whatever the result.
		if(activity instanceof BaseActivity){
			((BaseActivity)activity).isExternalLaunch = true;
		}
		
		if(result){
			activity.setResult(Activity.RESULT_OK);
		}
		else{
			activity.setResult(Activity.RESULT_CANCELED);
			EngageUtils.disconnectGmailContacts(activity);
			Intent intent = new Intent(activity, GmailContactsActivity.class);
			activity.startActivityForResult(intent, 100);
		}
		
		if(finishOnDone){
			activity.finish();
		}
		else{
			// When the activity stays open, only a 401 disconnects Gmail and restarts sign-in. Any
			// other code, including -1, does nothing here.
			if(statusCode == HttpStatus.SC_OK){
				
			}
			else if(statusCode == HttpStatus.SC_UNAUTHORIZED){
				EngageUtils.disconnectGmailContacts(activity);
				
				Intent intent = new Intent(activity, GmailContactsActivity.class);
				activity.startActivityForResult(intent, 100);
			}
		}
		
		if(callback != null){
			callback.onTimeout();
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		Log.i(logTag,"doInBackground --- START");
		
		return syncContacts();
	}

	@Override
	protected void onPreExecute() {
		// The dialog is opened only when showProgress is true and no dialog is already showing.
		if(progressDialog == null || !progressDialog.isShowing()){
            if(showProgress)
            	showProgress();
        }
	}
}
