/*
 * Records when each kind of server request was last made, as epoch milliseconds in a private
 * SharedPreferences file, so callers can skip a request whose data is still fresh. Each mark
 * method stores the current time under a fixed key, and the matching expiry check compares that
 * time with now. One instance is shared; init or getInstance must run with a Context before
 * existingInstance returns anything but null.
 */
package com.ms.engage.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ms.engage.utils.AppConstants;

public class RequestTimestampStore {
	public final String logTag = RequestTimestampStore.class.getSimpleName();
	private final SharedPreferences prefs;

	/**
	 * Created once by init or getInstance; Context arguments passed after that are ignored.
	 */
	private static RequestTimestampStore instance;

	private RequestTimestampStore(Context mContext) {
		prefs = mContext.getSharedPreferences(AppConstants.pulseRequestPrefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads cannot each create their own instance.
	 */
	public static synchronized RequestTimestampStore getInstance(Context mContext) {
		if (instance == null) {
			instance = new RequestTimestampStore(mContext);
		}
		return instance;
	}

	public static synchronized void init(Context mContext) {
		if (instance == null) {
			instance = new RequestTimestampStore(mContext);
		}
	}

	/**
	 * Returns null until init or getInstance has run at least once.
	 */
	public static synchronized RequestTimestampStore existingInstance() {
		return instance;
	}


  public boolean isColleaguesPresenceExpired() {
    // -1 is the default for a missing key, so a request that was never marked counts as expired.
    long lastTs = prefs.getLong("ColleaguesPresenceReq", -1);

    if (lastTs == -1) {
      return true;
    }

    // Example: marked at 1,000,000 ms and checked at 1,700,000 ms gives 700,000, which is above
    // 600,000, so the request is expired; if the clock is set back, the difference goes negative
    // and the entry stays fresh.
    return System.currentTimeMillis() - lastTs > 10 * 60 * 1000;//expires in 10 minutes
  }

	public boolean setLongValue(String key, long value) {
		Log.d(logTag, "setValue: key " + key + " " + value);
		if (prefs == null) {
			return false;
		}
		// commit writes synchronously and reports success, and that flag becomes this method's
		// result.
		return prefs.edit().putLong(key, value).commit();
	}

  public boolean isConfigurationExpired() {
    long lastTs = prefs.getLong("CONFIGURATION_REQ", -1);

    if (lastTs == -1) {
      return true;
    }

    // 4 * 60 * 60 * 1000 is 14,400,000 ms, which fits in an int before it is compared with the
    // long difference.
    return System.currentTimeMillis() - lastTs > 4 * 60 * 60 * 1000;//expires in 4 hr
  }

  public boolean isConversationsExpired() {
    long lastTs = prefs.getLong("ConversationsReq", -1);

    if (lastTs == -1) {
      return true;
    }

    return System.currentTimeMillis() - lastTs > 10 * 60 * 1000;//expires in 10 minutes
  }

  public boolean isMentionTeamExpired() {
    long lastTs = prefs.getLong("mention_Team_Req", -1);

    if (lastTs == -1) {
      return true;
    }

    return System.currentTimeMillis() - lastTs > 10 * 60 * 1000;//expires in 10 minutes
  }

  public boolean isPrimaryTeamExpired() {
    long lastTs = prefs.getLong("Primary_Team_Req", -1);

    if (lastTs == -1) {
      return true;
    }

    return System.currentTimeMillis() - lastTs > 10 * 60 * 1000;//expires in 10 minutes
  }

  public boolean isRecentActiveTeamExpired() {
    long lastTs = prefs.getLong("RecentActiveTeam", -1);

    if (lastTs == -1) {
      return true;
    }

    return System.currentTimeMillis() - lastTs > 10 * 60 * 1000;//expires in 10 minutes
  }

  public boolean isSecondaryTeamExpired() {
    long lastTs = prefs.getLong("secondary_Team_Req", -1);

    if (lastTs == -1) {
      return true;
    }

    return System.currentTimeMillis() - lastTs > 10 * 60 * 1000;//expires in 10 minutes
  }

  public boolean clearAll() {
    // Removes every key, so each expiry check reports expired afterwards.
    return prefs.edit().clear().commit();
  }

  public boolean markColleaguesPresenceRequested() {
    return setLongValue("ColleaguesPresenceReq", System.currentTimeMillis());
  }

  public boolean markConfigurationRequested() {
    return setLongValue("CONFIGURATION_REQ", System.currentTimeMillis());
  }

  public boolean markConversationsRequested() {
    return setLongValue("ConversationsReq", System.currentTimeMillis());
  }

  public boolean markImportantDateRequested() {
    // important_date_req and NotificationsReq are written here, but no expiry check in this class
    // reads them.
    return setLongValue("important_date_req", System.currentTimeMillis());
  }

  public boolean markMentionTeamRequested() {
    return setLongValue("mention_Team_Req", System.currentTimeMillis());
  }

  public boolean markNotificationsRequested() {
    return setLongValue("NotificationsReq", System.currentTimeMillis());
  }

  public boolean markPrimaryTeamRequested() {
    return setLongValue("Primary_Team_Req", System.currentTimeMillis());
  }

  public boolean markRecentActiveTeamRequested() {
    return setLongValue("RecentActiveTeam", System.currentTimeMillis());
  }

  public boolean markSecondaryTeamRequested() {
    return setLongValue("secondary_Team_Req", System.currentTimeMillis());
  }
}
