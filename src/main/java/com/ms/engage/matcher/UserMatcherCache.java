/*
 * Keeps two process-wide lists keyed by prefix: FeedItem vectors in a private map and UserProfile
 * vectors in a public one. The getters never return null, and clearAll empties both maps.
 */
package com.ms.engage.matcher;

import android.util.Log;

import com.ms.engage.model.FeedItem;
import com.ms.engage.model.UserProfile;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class UserMatcherCache {

	private static final Map<String, Vector<FeedItem>> staticUserMatchers = new ConcurrentHashMap<>();
	public static final Map<String,Vector<UserProfile>> dynamicUserMatchers = new ConcurrentHashMap<>();
	
	public static Vector<UserProfile> getDynamicUserMatchers(String prefix){
		Log.d("", "dynamicUserMatcher "+dynamicUserMatchers);
		Vector<UserProfile> vectorUser = dynamicUserMatchers.get(prefix);
		// A stored vector is returned itself, so edits to it reach the cache. The empty fallback
		// is not stored, so adding to it changes nothing.
		vectorUser = vectorUser == null ? new Vector<>() : vectorUser;
		return vectorUser;
	}
	
	public static void clearAll(){
		staticUserMatchers.clear();
		dynamicUserMatchers.clear();
	}
	
	public static Vector<FeedItem> getStaticUserMatchers(String prefix){
		Vector<FeedItem> vectorItem = staticUserMatchers.get(prefix);
		vectorItem = vectorItem == null ? new Vector<>() : vectorItem;
		return vectorItem;
	}
}
