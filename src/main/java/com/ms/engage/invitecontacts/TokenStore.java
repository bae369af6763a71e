/*
 * Keeps one process-wide TokenStore that reads and writes an access token and its expiration
 * period in one SharedPreferences.
 */
package com.ms.engage.invitecontacts;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TokenStore {
    private final SharedPreferences preferences;
    private static TokenStore instance;
    
    private TokenStore(SharedPreferences preferences) {
    	this.preferences = preferences;    	
    }
    
    /**
     * After the first call, the argument is ignored. Call clearInstance first to bind to different
     * preferences.
     */
    public static TokenStore getInstance(SharedPreferences preferences) {        
        if(instance == null) {            
            instance = new TokenStore(preferences);
        }
        return instance;
    }
    
    public static void clearInstance() {
    	instance = null;
    }
    
    /**
     * Unlike clearAccessToken, this also removes refresh_token and scope.
     */
    public void clearAllTokens() {
    	Editor editor = preferences.edit();
        editor.remove("access_token");
        editor.remove("token_expiration_period");
        editor.remove("refresh_token");
        editor.remove("scope");
        editor.commit();
    }
   
    public void saveToken( long expirationPeriod, String accessToken) {
        Editor editor = preferences.edit();
        editor.putString("access_token", accessToken);
        editor.putLong("token_expiration_period", expirationPeriod);
        editor.commit();
    }
    
    
    public void clearAccessToken() {
    	Editor editor = preferences.edit();
        editor.remove("access_token");
        editor.remove("token_expiration_period");
        editor.commit();
    }
}
