/*
 * Fetches the user's LinkedIn connections on a background thread with an OAuth2 access token from
 * the LinkedIn settings preferences, and rebuilds ColleagueCache.linkedinColleagues from them.
 * doInBackground calls syncLinkedInContacts, which calls callLinkedInContactsApi and then
 * parseConnections. onPreExecute and onPostExecute manage the loading dialog and set the activity
 * result. onPostExecute reads the statusCode recorded by the request to decide whether to
 * disconnect and reopen the LinkedIn login.
 */
package com.ms.engage.invitecontacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;

import com.ms.engage.R;
import com.ms.engage.callback.TimeoutCallback;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class LinkedInContactsTask extends AsyncTask<Object, Void, Boolean> {
	private String logTag = "RetreiveLinkedInContactsTask";
	
	private Activity activity;
	private Dialog progressDialog;
	private TimeoutCallback callback;
	
	boolean showProgress,finishOnDone;
	/**
	 * Stays -1 until a response arrives. -1 matches neither branch in onPostExecute.
	 */
	public int statusCode = -1;
	
	public LinkedInContactsTask(Activity activity,boolean finishOnDone,boolean showProgress){
		this.activity = activity;
		this.finishOnDone = finishOnDone;
		this.showProgress = showProgress;
	}
	
	
	/**
	 * The token is appended directly to strURL, so strURL must end with the parameter name. The
	 * body is read only for a 200 status. Any other status or any exception returns "".
	 */
	private String callLinkedInContactsApi(String strURL,String token){
        String result = "";
        Log.i(logTag,"callLinkedInContactsApi --- START");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try{
            HttpGet httpGet = new HttpGet(strURL + token);
    
            Log.i(logTag,"Requesting URL : "+strURL);
            HttpResponse httpResponse = httpClient.execute(httpGet);   
            Log.i(logTag,"Statusline : "+httpResponse.getStatusLine());
            
            statusCode = httpResponse.getStatusLine().getStatusCode();
            if(statusCode == HttpStatus.SC_OK){
	            HttpEntity urlHttpEntity = httpResponse.getEntity();
	            InputStream responseInputStream = urlHttpEntity.getContent();
	            
	            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(responseInputStream));
	            StringBuffer stringBuffer = new StringBuffer(2048);
	            String line;
	            while ((line = bufferReader.readLine()) != null)
	            {
	                stringBuffer.append(line);
	            }
	            bufferReader.close();
	   
	            Log.i(logTag,"Response length : "+stringBuffer.length());
	            result = stringBuffer.toString();
            }
        }
        catch(Exception e){
            // Catch exceptions if any
        }
        finally{
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
	
    /**
     * The sync time is written before the loop, so it is stored even if a later entry fails to
     * parse.
     */
    private void parseConnections(String responseStr){
        try {
        	JSONObject values = new JSONObject(responseStr);
            
            JSONArray arr = values.getJSONArray("values");
            
            SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putLong("linkedin_last_sync_time", System.currentTimeMillis());
            editor.commit();
            
            for(int i=0;i<arr.length();i++){
                JSONObject jsonObj = arr.getJSONObject(i);
                
                // Both name fields are required: a missing one throws, and the outer catch ends
                // the loop. Entries already added are kept. For example, "Ann" and "Lee" become
                // "Ann Lee".
                String fName = jsonObj.getString("firstName");
                String lName = jsonObj.getString("lastName");
                String name = fName + " " + lName;
                String profileId = "" + System.currentTimeMillis();
                String headline = "";
                String pictureUrl = "";
    
                profileId = jsonObj.getString("id");
                
                // Both fields share one try block, so a missing headline also skips reading
                // pictureUrl, leaving both empty.
                try {
					headline = jsonObj.getString("headline");
					pictureUrl = jsonObj.getString("pictureUrl");
				}
                catch (Exception e) {
					e.printStackTrace();
				}
                
                // Connections whose id is "private", in any letter case, are not stored.
                if(!profileId.equalsIgnoreCase("private")){
                	UserProfile user = new UserProfile(profileId,name);
                    user.emailId = profileId + "@linkedin.com";
                    user.headline = headline;
                    user.contactSource = "linkedin";
                    user.imageUrl = pictureUrl;
                    
                    ColleagueCache.getInstance();
					ColleagueCache.linkedinColleagues.add(user);
                    ColleagueCache.getInstance();
					ColleagueCache.storeColleague(user);
                }
            }
            
            ColleagueCache.getInstance();
			// Sorting runs once, after every parsed connection has been added.
			EngageCache.sortContactsByName(ColleagueCache.linkedinColleagues);
        }
        catch (Exception e) {
            Log.e(logTag, "ERR" ,e );
        }
    }
    
    private boolean syncLinkedInContacts(){
    	Log.i(logTag,"handleLinkedinContactsResponse --- START");
    	
    	SharedPreferences settings = activity.getSharedPreferences(AppConstants.linkedinContactsSettingsPrefsName, Context.MODE_PRIVATE);
        // The token defaults to "" when none is saved; the request is still sent.
        String token = settings.getString("access_token", "");
        
    	String responseString = callLinkedInContactsApi("https://api.linkedin.com/v1/people/~/connections:(id,headline,first-name,last-name,pictureUrl)/?format=json&oauth2_access_token=", token);
        if( responseString.length() != 0 ) {
        	// The list is cleared only when a non-empty body arrived, so a failed fetch keeps the
        	// previous connections.
        	ColleagueCache.getInstance();
			ColleagueCache.linkedinColleagues.clear();
            
        	parseConnections(responseString);
        	
        	SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            // Set even when parsing stopped partway, because parseConnections catches its own
            // errors.
            editor.putBoolean("linkedin_contacts_pref_key", true);
			editor.commit();
            
            return true;
        }
        return false;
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
		
		if(activity instanceof BaseActivity){
			((BaseActivity)activity).isExternalLaunch = true;
		}
		activity.setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		
		if(finishOnDone){
			activity.finish();
		}
		else{
			// When the activity stays open, only a 401 disconnects LinkedIn and starts
			// LinkedinLoginActivity with request code 101.
			if(statusCode == HttpStatus.SC_OK){
				
			}
			else if(statusCode == HttpStatus.SC_UNAUTHORIZED){
				EngageUtils.disconnectLinkedinContacts(activity);
				
				Intent intent = new Intent(activity, LinkedinLoginActivity.class);
				activity.startActivityForResult(intent, 101);
			}
		}
		
		// Runs on every completion, after the result and any login restart have been handled.
		if(callback != null){
			callback.onTimeout();
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		Log.i(logTag,"doInBackground --- START");
		
		return syncLinkedInContacts();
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
