/*
 * Collects the app's shared static helpers in one class that is never instantiated. Most methods
 * read or write the PULSE_PREF file (prefs) or the settings file (settings); where no Context is
 * passed, appContext supplies EngageApp's or DateTimeUtils' context. Session state flows from
 * handleLoginResponse3, which stores session_id, through loadCredentials and setUrls, which fill
 * sessionCookie and the AppConstants urls that requests and getSessionCookie read, and logOut2
 * unwinds it again. Feature gates compare the stored server version with compareVersions. Many
 * public methods are aliases that forward to one implementation, so changing that implementation
 * changes every alias with it.
 */
package com.ms.engage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import app.chat.Book;
import app.network.Interceptor2;
import app.network.Listener;

/**
 * Static helpers shared by the whole app: the session cookie and request headers, preference
 * look-ups, server-version gates, string escaping and splitting, keyboard, toast and notification
 * helpers. Values that last across launches are kept in the PULSE_PREF and settings preference files.
 */
public class EngageUtils {

    private static final String TAG = "EngageUtils";

    /** Shared Gson instance used to (de)serialise cached models. */
    public static final Gson gson = new Gson();
    /** Gson used by the recent-items database to store models as JSON. */
    public static final Gson cacheLoader = gson;
    /** Item animator shared by the feed lists. */
    public static final android.support.v7.widget.RecyclerView.ItemAnimator itemAnimator = new android.support.v7.widget.DefaultItemAnimator();
    /** Country key -> display name, filled by loadCountryRegionData. */
    public static final LinkedHashMap<String, String> countryNames = new LinkedHashMap<>();
    /** Country key -> "code:name|code:name" state list. */
    private static final HashMap<String, String> stateData = new HashMap<>();
    /** Session cookie value, "_felix_session_id=..." once signed in. */
    public static String sessionCookie = "";

    /**
     * Set by setCurrentKey, returned by getCachedTag and reset to "" by clearCaches.
     */
    private static String currentKey = "";
    /**
     * In-memory copy of the passcode flag; promptPasscodeIfNeeded uses it only as the default when
     * PULSE_PREF has no isPasscodeScreenShown yet.
     */
    private static boolean passcodeShown;
    private static boolean chatDataStale;
    /**
     * Counts down from 0: nextPlaceholderImageId pre-decrements it, so the first call returns -1,
     * the next -2, and so on.
     */
    private static int placeholderId = 0;

    // ------------------------------------------------------------------ preferences

    private static SharedPreferences prefs(Context context) {
        // Both helpers open a MODE_PRIVATE file by name; Android caches SharedPreferences
        // instances per name, so opening them on each use is cheap.
        return context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
    }

    /**
     * In this class the settings file holds the user's switches (sound, vibrate, passcode, Touch
     * ID, auto-download, counts), while PULSE_PREF holds session and account state.
     */
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
    }

    /** The application context (EngageApp), else the current activity's; null before either exists. */
    private static Context appContext() {
        // EngageApp.instance is a weak reference: the application is used while it is still
        // reachable, otherwise the fallback below is tried.
        if (com.ms.engage.EngageApp.instance != null && com.ms.engage.EngageApp.instance.get() != null)
            return com.ms.engage.EngageApp.instance.get();
        // A RuntimeException from DateTimeUtils.getAppContext becomes null, so callers of
        // appContext must be ready for a null context.
        try {
            return DateTimeUtils.getAppContext();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ session and headers

    /**
     * The session cookie header value ("_felix_session_id=..."), or "" when not signed in. The id
     * is Engage.sessionId, else the one stored in PULSE_PREF (session_id), else the cookie a
     * sign-in web flow received.
     */
    public static String getSessionCookie() {
        // Engage.sessionId wins; the stored session_id is read only when it is empty, and only
        // when a context can be found.
        String id = Engage.sessionId;
        if (TextUtils.isEmpty(id)) {
            Context c = appContext();
            if (c != null)
                id = prefs(c).getString("session_id", "");
        }
        // sessionCookie is overwritten only when an id was found, so an earlier value survives an
        // empty lookup; resetLoginState is what empties it.
        if (!TextUtils.isEmpty(id))
            sessionCookie = "_felix_session_id=" + id;
        // The null check covers code that assigns null to the public sessionCookie field.
        return sessionCookie == null ? "" : sessionCookie;
    }

    public static String getSessionCookie(Context context) {
        // With a context in hand PULSE_PREF is read directly instead of through appContext; the
        // no-argument form called below then repeats the lookup, with Engage.sessionId still
        // taking priority.
        if (TextUtils.isEmpty(Engage.sessionId) && context != null) {
            String id = prefs(context).getString("session_id", "");
            if (!TextUtils.isEmpty(id))
                sessionCookie = "_felix_session_id=" + id;
        }
        return getSessionCookie();
    }

    /**
     * The team_type that the team search (teams/search.json) takes for a team list's kind: the
     * kind code itself, PRJ (projects), GRP (groups) or DEP (departments), upper case; projects
     * when the kind is not given.
     */
    public static String getSessionCookie(String teamKind) {
        if (TextUtils.isEmpty(teamKind))
            return "PRJ";
        // Example: " grp " becomes "GRP"; a string of spaces passes the emptiness check above and
        // comes back as "".
        return teamKind.trim().toUpperCase(java.util.Locale.US);
    }

    /**
     * This and the four methods after it return the session cookie unchanged under other names.
     */
    public static String getRequestHeaders() {
        return getSessionCookie();
    }

    public static String getCookie() {
        return getSessionCookie();
    }

    public static String getCookieString() {
        return getSessionCookie();
    }

    public static String getSessionToken() {
        return getSessionCookie();
    }

    public static String getAuthHeader() {
        return getSessionCookie();
    }

    /** Cookies as name -> value pairs, for a WebView cookie manager. */
    public static HashMap<String, String> getCookies() {
        HashMap<String, String> map = new HashMap<>();
        // The cookie is split on ';', one map entry per pair: "_felix_session_id=abc" gives
        // {_felix_session_id: abc}, and an empty cookie gives an empty map.
        for (String part : getSessionCookie().split(";")) {
            int eq = part.indexOf('=');
            // eq > 0 skips parts without '=' and parts that start with '=', since neither has a
            // name.
            if (eq > 0)
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    /**
     * This and the following four getters all return the same shared object,
     * EngageCache.communicator, cast to Listener.
     */
    public static Listener getPushClient() {
        return (Listener) EngageCache.communicator;
    }

    public static Listener getTransactionListener() {
        return (Listener) EngageCache.communicator;
    }

    public static Listener createRequestHandler() {
        return (Listener) EngageCache.communicator;
    }

    public static Listener getRequestListener() {
        return (Listener) EngageCache.communicator;
    }

    public static Listener getDefaultListener() {
        return (Listener) EngageCache.communicator;
    }

    /**
     * Reads the stored sign-in (PULSE_PREF) into the Engage statics (Engage.loadSession), then the
     * session cookie and the API base urls.
     */
    public static void loadCredentials(SharedPreferences prefs, Context context) {
        // Engage.loadSession runs first so the Engage statics are filled before the cookie is set
        // and before setUrls builds the urls from Engage.domain and Engage.url.
        Engage.loadSession(context);
        // A null prefs argument falls back to PULSE_PREF of context, so a caller may pass only a
        // context.
        String sessionId = (prefs != null ? prefs : prefs(context)).getString("session_id", "");
        // Unlike getSessionCookie, an empty stored session id clears the cookie here.
        sessionCookie = TextUtils.isEmpty(sessionId) ? "" : "_felix_session_id=" + sessionId;
        setUrls();
    }

    /** password: as encryptValue returned it (the callers encrypt it under "password_key" first). */
    public static void saveCredentials(String userName, String password, Context context) {
        // login3 reads these two keys back; a null password is stored as "", which makes login3
        // skip the sign-in.
        prefs(context).edit().putString("user_name", userName)
                .putString("password", password == null ? "" : password).apply();
    }

    /** Rebuilds the API base from the stored domain and server url. */
    public static void setUrls() {
        Context c = appContext();
        if (c != null) {
            SharedPreferences p = prefs(c);
            // Each stored value defaults to the current Engage static, so with nothing stored the
            // statics stay as they are.
            String domain = p.getString("domain", Engage.domain);
            String url = p.getString("server_url", Engage.url);
            // Both values must be non-empty before either static is replaced, so a stored domain
            // without a stored server url changes nothing.
            if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(url)) {
                Engage.domain = domain;
                Engage.url = url;
            }
        }
        AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.url + "/api/";
        // The same base is copied into several AppConstants names read by different callers;
        // changing the base here keeps them all equal.
        AppConstants.BASE_URL = AppConstants.apiBaseUrl;
        AppConstants.API_BASE_URL = AppConstants.apiBaseUrl;
        AppConstants.serverUrl = AppConstants.apiBaseUrl;
        AppConstants.WALL_POST_URL = AppConstants.apiBaseUrl + "feeds.json";
        AppConstants.saveNotificationSettingsUrl = AppConstants.apiBaseUrl + "users/notifications/save_settings.json";
        AppConstants.getNotificationSettingsUrl = AppConstants.apiBaseUrl + "users/notifications/get_settings.json";
        AppConstants.NOTIFICATION_SETTINGS_URL = AppConstants.saveNotificationSettingsUrl;
        AppConstants.URL_UPDATE_NOTIFICATION_SETTINGS = AppConstants.saveNotificationSettingsUrl;
        AppConstants.ideasUrl = AppConstants.apiBaseUrl + AppConstants.ideasJsonPath;
        AppConstants.tasksUrl = AppConstants.apiBaseUrl + "tasks.json";
        // The chained assignment gives all five task constants the same "<base>tasks/" prefix.
        AppConstants.tasksPathUrl = AppConstants.taskDetailsUrl = AppConstants.taskUpdatesUrl = AppConstants.taskCommentsUrl =
                AppConstants.taskAttachmentsUrl = AppConstants.apiBaseUrl + "tasks/";
        Engage.uploadUrl = FileUtility.getFileUploadUrl();   // the upload url under the name the document form's details post reads
    }

    /** "company.server" host the user signs in to. */
    public static String getUserFullId(Context context) {
        // Each key falls back to its Engage static on its own. Example: stored domain "acme" and
        // server_url "server.example" give "acme.server.example"; with no context only the statics
        // are used.
        if (context != null) {
            SharedPreferences p = prefs(context);
            return p.getString("domain", Engage.domain) + "." + p.getString("server_url", Engage.url);
        }
        return Engage.domain + "." + Engage.url;
    }

    /**
     * getDomainHost and getServerDomain below return the same host as getUserFullId.
     */
    public static String getDomainHost(Context context) {
        return getUserFullId(context);
    }

    public static String getServerDomain(Context context) {
        return getUserFullId(context);
    }

    public static String getCurrentDomain(Context context) {
        // Only the company part, without the server url.
        return context == null ? Engage.domain : prefs(context).getString("domain", Engage.domain);
    }

    /** Host of the domain-finder service for the selected environment (0 live, 1 staging, else dev). */
    public static String getServerHost(int domainType) {
        // Environment hosts indexed by domainType; the last entry also serves every index above
        // it.
        String[] hosts = {"primary-domain.example", "staging.primary-domain.example", "dev.primary-domain.example"};
        Context c = appContext();
        if (c != null) {
            String stored = prefs(c).getString("server_url", "");
            // the server_url setting points every domain type at the server in use
            if (!TextUtils.isEmpty(stored))
                return stored;
        }
        // domainType is clamped to the array: a negative type uses index 0 and 7 uses the last
        // entry; the stored server_url above overrides all of them.
        return hosts[Math.max(0, Math.min(domainType, hosts.length - 1))];
    }

    public static String getFelixId(Context context) {
        // The in-memory Engage.felixId wins; PULSE_PREF felix_id is read only when that static is
        // empty.
        if (!TextUtils.isEmpty(Engage.felixId))
            return Engage.felixId;
        return context == null ? "" : prefs(context).getString("felix_id", "");
    }

    public static String getUserId(Context context) {
        return getFelixId(context);
    }

    public static String getUserName(String userId) {
        // Only the signed-in user's own name is known here; any other id, or null, gives "".
        return userId != null && userId.equals(Engage.userId) ? Engage.userName : "";
    }

    public static String getMyEmail(Context context) {
        // Defaults to Engage.userName when user_email was never stored.
        return context == null ? "" : prefs(context).getString("user_email", Engage.userName);
    }

    public static String getUserIdFromJid(String jid) {
        if (jid == null)
            return "";
        int at = jid.indexOf('@');
        return at > 0 ? jid.substring(0, at) : jid;
    }

    public static void saveDeviceToken(Context context, String token) {
        prefs(context).edit().putString("device_token", token).apply();
    }

    public static String getDeviceToken(Context context) {
        // needsSetup treats the empty default as no token yet.
        return context == null ? "" : prefs(context).getString("device_token", "");
    }

    public static String getPushToken(Context context) {
        return getDeviceToken(context);
    }

    public static void registerFirebaseToken(Context context, String senderId) {
        // Only the sender id is stored, under c2dm_id; no token request is made in this method.
        prefs(context).edit().putString("c2dm_id", senderId).apply();
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is preferred; when it is empty, a random id is made once and kept in
        // PULSE_PREF device_id, so later calls return the same value.
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id) && context != null) {
            SharedPreferences p = prefs(context);
            id = p.getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                // Long.toHexString drops leading zeros, so the id has 1 to 16 hex digits; any
                // negative long gives all 16.
                id = Long.toHexString(new SecureRandom().nextLong());
                p.edit().putString("device_id", id).apply();
            }
        }
        // A null context gives "".
        return id == null ? "" : id;
    }

    public static String getDeviceName(Context context) {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceName(context) + " Android " + Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName2() {
        Context c = appContext();
        // Falls back to Engage.appPackage when no context is reachable.
        return c != null ? c.getPackageName() : Engage.appPackage;
    }

    public static String getAppVersion() {
        // appContext() may be null; the overload's catch then turns the resulting exception into
        // "".
        return getAppVersion(appContext());
    }

    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data; NameNotFoundException, or any other failure,
            // gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getAppVersion(context);
    }

    public static String getAppName(Context context) {
        return getAppLabel(context);
    }

    public static String getAppLabel(Context context) {
        if (context == null)
            return "";
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel gives the manifest label, or the package name when the app has no label.
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static boolean isDebuggable(Context context) {
        // Reads the debuggable flag of the running build; a null context counts as a release
        // build.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** First value in a debuggable build, second in a release build. */
    public static String selectByDebuggable(Context context, String debugValue, String releaseValue) {
        return isDebuggable(context) ? debugValue : releaseValue;
    }

    /** Releases a login failure: the listener's request is dropped and the user is signed out. */
    public static void selectByDebuggable(Context context, Listener listener, String message) {
        // This overload shares a name with the value selector above but signs the user out:
        // handleLoginFailure records the message and runs logOut2.
        handleLoginFailure(context, listener, message);
    }

    public static String getLogTag(Context context, String debugTag, String releaseTag) {
        return selectByDebuggable(context, debugTag, releaseTag);
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkConnected(Context context) {
        if (context == null)
            return false;
        // Only the active network is checked; a null context, a missing service or no active
        // network all give false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, which counts as off; context must not be null here.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    // ------------------------------------------------------------------ UI helpers

    public static void showToast(Context context, String message, int duration) {
        // A null context or message shows nothing.
        if (context != null && message != null)
            Toast.makeText(context, message, duration).show();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        // Without a focused view the decor view is used, so there is still a window token to hide
        // the keyboard from.
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void focusEditText(EditText editText) {
        if (editText == null)
            return;
        // Focus is requested first because showSoftInput acts on the view that has input focus;
        // SHOW_IMPLICIT marks the request as not coming directly from the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 16 dp at density 2.625 gives 42 px; rounding to the nearest pixel makes 1 dp at
        // density 1.5 give 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * This overload and the three below only swap argument order or name; each converts through
     * dpToPx(context, dp).
     */
    public static int dpToPx(int dp, Context context) {
        return dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int scaleDimension(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int scaleDimension(int dp, Context context) {
        return dpToPx(context, dp);
    }

    public static int scaleForDensity(Context context, int px) {
        // Multiplies by density and rounds: 10 at density 3 gives 30, and 5 at density 1.5 gives
        // 8.
        return Math.round(px * context.getResources().getDisplayMetrics().density);
    }

    public static boolean copyToClipboard(String text, Context context) {
        if (context == null || text == null)
            return false;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null)
            return false;
        // The clip is plain text with the label "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /** Tag of a view as an int (tags are set to resource ids or positions); -1 when none. */
    public static int getViewTag(View view) {
        // An Integer tag is returned as is; any other tag is parsed from its toString, so "12"
        // gives 12 and "row" gives -1.
        Object tag = view == null ? null : view.getTag();
        if (tag instanceof Integer)
            return (Integer) tag;
        if (tag != null) {
            try {
                return Integer.parseInt(tag.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        // A tag whose value is -1 cannot be told apart from no tag.
        return -1;
    }

    public static int getTagPosition(View view) {
        // getTagPosition and getActionType return the same int as getViewTag.
        return getViewTag(view);
    }

    public static int getActionType(View view) {
        return getViewTag(view);
    }

    /** Blocks characters the server cannot store (emoji surrogate pairs in plain text fields). */
    public static void installTextFilter(EditText editText) {
        if (editText == null)
            return;
        // Returning "" drops the whole inserted chunk as soon as one character in it is a
        // surrogate or an 'other symbol', so pasting a word followed by an emoji drops the word
        // too; returning null accepts the chunk unchanged.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL)
                    return "";
            }
            return null;
        };
        // The filter is appended to those already set, so an earlier length limit keeps working.
        editText.setFilters(appendFilter(editText.getFilters(), filter));
    }

    public static InputFilter[] appendFilter(InputFilter[] filters, InputFilter filter) {
        // A new array one slot longer is built and the input array is not changed; a null input
        // gives an array holding only the new filter.
        InputFilter[] out = new InputFilter[(filters == null ? 0 : filters.length) + 1];
        if (filters != null)
            System.arraycopy(filters, 0, out, 0, filters.length);
        out[out.length - 1] = filter;
        return out;
    }

    /** Limits a profile field: 0 short text (50), 1 phone (20), 2 long text (255), else 100. */
    public static void setMaxInputLength(EditText editText, int inputMode) {
        if (editText == null)
            return;
        int max;
        switch (inputMode) {
            case 0: max = 50; break;
            case 1: max = 20; break;
            case 2: max = 255; break;
            default: max = 100;
        }
        // Like installTextFilter this appends rather than replaces, so calling it twice leaves two
        // length filters and the smaller limit is the one that takes effect.
        editText.setFilters(appendFilter(editText.getFilters(), new InputFilter.LengthFilter(max)));
    }

    public static void linkifyText(TextView textView, Context context, boolean phone, boolean web) {
        if (textView == null)
            return;
        // E-mail addresses are linked on every call; phone numbers and web urls only when asked.
        int mask = Linkify.EMAIL_ADDRESSES;
        if (phone)
            mask |= Linkify.PHONE_NUMBERS;
        if (web)
            mask |= Linkify.WEB_URLS;
        Linkify.addLinks(textView, mask);
    }

    public static CharSequence linkifyHtml(String html, int mask) {
        // The HTML is rendered to styled text first and links are found in that text, so the
        // markup itself is not scanned.
        android.text.SpannableString s = new android.text.SpannableString(getHtmlText(html, 0));
        Linkify.addLinks(s, mask);
        return s;
    }

    public static CharSequence getHtmlText(String html, int flags) {
        if (html == null)
            return "";
        // FROM_HTML_MODE_LEGACY on API 24 and up gives the same result as the one-argument
        // fromHtml used on older versions.
        if (Build.VERSION.SDK_INT >= 24)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }

    public static Pattern getPhonePattern() {
        return Patterns.PHONE;
    }

    /** Empties a search box (a search view or its text field). */
    public static void clearSearchText(View view) {
        // Both SearchView classes are ViewGroups, not TextViews, so each needs its own branch
        // before the TextView case; setQuery with false does not submit the cleared query.
        if (view instanceof android.support.v7.widget.SearchView)
            ((android.support.v7.widget.SearchView) view).setQuery("", false);
        else if (view instanceof android.widget.SearchView)
            ((android.widget.SearchView) view).setQuery("", false);
        else if (view instanceof TextView)
            ((TextView) view).setText("");
    }

    public static void doNothing() {
    }

    public static Typeface getIconTypeface(Context context) {
        try {
            // The font is read from assets on every call; a missing or unreadable file falls back
            // to the default typeface.
            return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static int getNotificationIcon() {
        return android.R.drawable.stat_notify_chat;
    }

    public static int getDefaultPlaceholderResId() {
        return R.drawable.placeholder_1;
    }

    public static int nextPlaceholderImageId() {
        return --placeholderId;
    }

    // ------------------------------------------------------------------ strings

    /** Decodes HTML entities (&amp;amp; &amp;lt; &amp;#39; ...) fully, repeating while entities remain. */
    public static String unescapeHtmlFully(String text) {
        if (text == null)
            return null;
        String prev;
        String cur = text;
        // The loop stops when a pass changes nothing or after four passes: "&amp;amp;lt;" becomes
        // "&amp;lt;", then "&lt;", then "<", and the fourth pass finds nothing more to change.
        int guard = 0;
        do {
            prev = cur;
            cur = unescapeHtmlEntities(prev);
        } while (!cur.equals(prev) && ++guard < 4);
        return cur;
    }

    public static String unescapeHtmlEntities(String text) {
        // Text with no '&' is returned as the same object, with no copy made.
        if (text == null || text.indexOf('&') < 0)
            return text;
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // An entity must close with ';' at most 10 characters after the '&', so at most 9
            // characters lie between them; a stray '&' followed by long text is copied as it is.
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            if (semi > i && semi - i <= 10) {
                String ent = text.substring(i + 1, semi);
                String rep = null;
                // Named entities are matched case-sensitively, so "&AMP;" is not recognised and
                // stays as it is.
                switch (ent) {
                    case "amp": rep = "&"; break;
                    case "lt": rep = "<"; break;
                    case "gt": rep = ">"; break;
                    case "quot": rep = "\""; break;
                    case "apos": rep = "'"; break;
                    // &nbsp; becomes an ordinary space, not a no-break space.
                    case "nbsp": rep = " "; break;
                    default:
                        if (ent.startsWith("#")) {
                            try {
                                // Example: "&#39;" and "&#x27;" both give "'"; a number that does
                                // not parse, or a code point out of range, leaves rep null and the
                                // text is kept.
                                int cp = ent.startsWith("#x") || ent.startsWith("#X") ? Integer.parseInt(ent.substring(2), 16) : Integer.parseInt(ent.substring(1));
                                rep = new String(Character.toChars(cp));
                            } catch (Exception ignored) {
                            }
                        }
                }
                if (rep != null) {
                    sb.append(rep);
                    // After a match the scan resumes past the ';', so replaced text is not scanned
                    // again in this pass; the outer loop of unescapeHtmlFully handles the next
                    // level.
                    i = semi + 1;
                    continue;
                }
            }
            // Any other character, including the '&' of an unknown entity, is copied one at a
            // time.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * decodeHtmlEntities makes a single pass; unescapeText and decodeText below repeat passes
     * through unescapeHtmlFully.
     */
    public static String decodeHtmlEntities(String text) {
        return unescapeHtmlEntities(text);
    }

    public static String unescapeText(String text) {
        return unescapeHtmlFully(text);
    }

    public static String decodeText(String text) {
        return unescapeHtmlFully(text);
    }

    public static CharSequence unescapeAngleBrackets(String text) {
        // Only &lt; and &gt; are decoded; other entities, &amp; included, stay as they are.
        return text == null ? "" : text.replace("&lt;", "<").replace("&gt;", ">");
    }

    public static String escapeHtml(String text) {
        if (text == null)
            return null;
        // '&' is replaced first so the '&' of the entities added after it is not escaped again;
        // single quotes are left alone.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Escapes for a value put inside a JSON string literal (backslash, quote, control chars). */
    public static String escapeJson(String text) {
        if (text == null)
            return "";
        // The builder starts 8 characters larger to leave room for a few escapes and grows as
        // needed.
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // Other characters below 0x20 become a backslash, a 'u' and four lower-case
                    // hex digits, so char 31 ends in "001f"; everything from 0x20 up, non-ASCII
                    // included, is copied unchanged.
                    if (c < 0x20)
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Same escaping as escapeJson.
     */
    public static String escapeHtml2(String text) {
        return escapeJson(text);
    }

    public static String escapeForJson(String text) {
        return escapeJson(text);
    }

    /** Escapes a value for an XML attribute. */
    public static String escapeHtmlAttribute(String text) {
        if (text == null)
            return "";
        // Like escapeHtml, but also escapes the single quote, and null gives "" instead of null.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static String cleanText(String text) {
        // Example: " a\n\n  b " becomes "a b": line breaks turn into spaces, runs of whitespace
        // collapse to one, then the ends are trimmed.
        return text == null ? "" : text.replace('\n', ' ').replace('\r', ' ').replaceAll("\\s+", " ").trim();
    }

    public static String sanitizeText(String text) {
        // Unlike cleanText, null stays null and inner whitespace is left alone.
        return text == null ? null : text.trim();
    }

    public static String cleanMessage(String text) {
        return cleanText(text);
    }

    public static String normalizeMessage(String text) {
        return text == null ? "" : unescapeHtmlFully(text).trim();
    }

    public static String prepareMessageText(String text) {
        // Surrounding spaces are trimmed before escapeHtml runs.
        return text == null ? "" : escapeHtml(text.trim());
    }

    /** Shortens notification text to 100 characters. */
    public static String truncate(String text) {
        if (text == null)
            return "";
        // 97 characters plus "..." make exactly 100; text of 100 characters or fewer is returned
        // whole.
        return text.length() > 100 ? text.substring(0, 97) + "..." : text;
    }

    public static String capitalizeWord(String word) {
        if (TextUtils.isEmpty(word))
            return word;
        // Only the first character is upper-cased, in the default locale; the rest keeps its case.
        return word.substring(0, 1).toUpperCase(Locale.getDefault()) + word.substring(1);
    }

    public static String toTitleCase(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        StringBuilder sb = new StringBuilder();
        // The text is lower-cased, then split on single spaces: "hELLO wORLD" gives "Hello World".
        // Double spaces give empty words that capitalizeWord returns as they are, so inner spacing
        // is kept, while trailing spaces are dropped by split.
        for (String w : text.toLowerCase(Locale.getDefault()).split(" ")) {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(capitalizeWord(w));
        }
        return sb.toString();
    }

    public static String getInitials(String name) {
        if (TextUtils.isEmpty(name))
            return "";
        // First letter of the first word and of the last word: "alpha beta gamma" gives "AG", and
        // a single word gives one letter.
        String[] parts = name.trim().split("\\s+");
        String s = parts[0].substring(0, 1);
        if (parts.length > 1)
            s += parts[parts.length - 1].substring(0, 1);
        return s.toUpperCase(Locale.getDefault());
    }

    /** Counts over 999 as 1K, over 999999 as 1M. */
    public static String formatCount(int count) {
        // Integer division truncates: 1999 gives "1K", 2500000 gives "2M", and 999 stays "999";
        // negative counts are printed as they are.
        if (count >= 1000000)
            return (count / 1000000) + "M";
        if (count >= 1000)
            return (count / 1000) + "K";
        return String.valueOf(count);
    }

    public static CharSequence formatDisplayText(String text) {
        return text == null ? "" : unescapeHtmlFully(text);
    }

    public static String getDisplayName(String countryKey) {
        if (countryKey == null)
            return "";
        // An unknown key is shown as the key itself, so "XX" shows as "XX".
        String name = countryNames.get(countryKey);
        return name != null ? name : countryKey;
    }

    public static String getKeyByName(String name) {
        // Linear, case-insensitive search over display names; the name itself comes back when no
        // country matches.
        for (Map.Entry<String, String> e : countryNames.entrySet())
            if (e.getValue().equalsIgnoreCase(name))
                return e.getKey();
        return name;
    }

    /** Display name of a state code within a country; the code itself when unknown. */
    public static String resolveAlias(String stateCode, String countryKey) {
        // Example: state data "CA:California|NY:New York" under "US" and code "ny" give "New
        // York", since codes are compared ignoring case.
        String all = getStateData(countryKey);
        if (stateCode == null || TextUtils.isEmpty(all))
            return stateCode == null ? "" : stateCode;
        // '|' is escaped because split takes a regex; a pair with no ':' or starting with ':' is
        // skipped.
        for (String pair : all.split("\\|")) {
            int c = pair.indexOf(':');
            if (c > 0 && pair.substring(0, c).equalsIgnoreCase(stateCode))
                return pair.substring(c + 1);
        }
        return stateCode;
    }

    public static String getStateData(String countryKey) {
        // An unknown or null key gives "", which resolveAlias treats as no states.
        String s = countryKey == null ? null : stateData.get(countryKey);
        return s == null ? "" : s;
    }

    /** Fills countryNames from the JDK's ISO country list. */
    public static void loadCountryRegionData() {
        // The map is filled once; later calls return at once because it is no longer empty.
        if (!countryNames.isEmpty())
            return;
        // Keys are ISO 3166 two-letter codes and names are in the default locale at load time,
        // e.g. "DE" gives "Germany" under an English locale.
        for (String iso : Locale.getISOCountries())
            countryNames.put(iso, new Locale("", iso).getDisplayCountry());
    }

    static {
        // Static initialisers run in source order and countryNames is declared above this block,
        // so the map exists when the block fills it as the class loads.
        loadCountryRegionData();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidDomain(String domain) {
        // Dot-separated labels of letters, digits and hyphens, each starting with a letter or
        // digit, with an optional ":port". Example: "acme.example:8080" passes, while "-acme" and
        // "acme..example" fail.
        return !TextUtils.isEmpty(domain) && domain.matches("[A-Za-z0-9][A-Za-z0-9-]*(\\.[A-Za-z0-9][A-Za-z0-9-]*)*(:\\d+)?");
    }

    public static String sanitizeDomain(String domain) {
        // Lower-cases, then removes every character outside a-z, 0-9, '.' and '-': " Acme_Co "
        // gives "acmeco".
        return domain == null ? "" : domain.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9.-]", "");
    }

    public static String getEmailDomain(Context context) {
        String email = getMyEmail(context);
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 0)
            return getCurrentDomain(context);
        String host = email.substring(at + 1);
        int dot = host.indexOf('.');
        return dot > 0 ? host.substring(0, dot) : host;
    }

    public static Vector<String> splitString(String text, String delimiter) {
        Vector<String> v = new Vector<>();
        if (text == null)
            return v;
        // StringTokenizer takes each character of delimiter as a separator and skips empty tokens,
        // so "a,,b" gives [a, b].
        StringTokenizer st = new StringTokenizer(text, delimiter);
        while (st.hasMoreTokens())
            v.addElement(st.nextToken());
        return v;
    }

    /**
     * split, tokenize and the splitToVector overloads all return splitString's result.
     */
    public static Vector<String> split(String text, String delimiter) {
        return splitString(text, delimiter);
    }

    public static Vector<String> tokenize(String text, String delimiter) {
        return splitString(text, delimiter);
    }

    public static Vector<String> splitToVector(String text, String delimiter) {
        return splitString(text, delimiter);
    }

    /** Splits a comma list. */
    public static Vector<String> splitToVector(String text) {
        return splitString(text, ",");
    }

    /** Splits "a,b,c" after HTML-unescaping (poll options). */
    public static Vector<String> decodeString(String text, String delimiter) {
        return splitString(text, delimiter);
    }

    public static HashMap<String, String> splitToMap(String text, String pairSep, String kvSep) {
        HashMap<String, String> map = new HashMap<>();
        if (text == null)
            return map;
        // pairSep is quoted, so characters such as '|' or '.' are taken literally; kvSep is found
        // as plain text with indexOf.
        for (String pair : text.split(Pattern.quote(pairSep))) {
            int i = pair.indexOf(kvSep);
            // Example with "&" and "=": "a=1&b&=x" gives {a: 1, b: "", "=x": ""}; only the first
            // kvSep splits, so "k=v=w" maps k to "v=w", and a repeated key keeps its last value.
            if (i > 0)
                map.put(pair.substring(0, i), pair.substring(i + kvSep.length()));
            else if (!pair.isEmpty())
                map.put(pair, "");
        }
        return map;
    }

    public static String join(Collection<String> items, String separator) {
        // TextUtils.join appends each item as text, so a null item appears as "null".
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String joinWithSeparator(ArrayList<String> items, String separator) {
        return join(items, separator);
    }

    public static String joinWithColons(ArrayList<String> items) {
        return join(items, ":");
    }

    public static String convertListToString(ArrayList<String> items) {
        return join(items, ",");
    }

    public static String joinValues(HashMap<Integer, Integer> map, String separator) {
        if (map == null)
            return "";
        // Keys are sorted first, so {2: 20, 1: 10} with "," gives "10,20" whatever order the map
        // iterates in.
        ArrayList<Integer> keys = new ArrayList<>(map.keySet());
        java.util.Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (Integer k : keys) {
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(map.get(k));
        }
        return sb.toString();
    }

    public static int indexOf(List<String> list, String key) {
        return list == null ? -1 : list.indexOf(key);
    }

    public static int indexOfIgnoreCase(List<String> list, String key) {
        // Null entries are skipped, and a null key matches nothing.
        if (list != null)
            for (int i = 0; i < list.size(); i++)
                if (list.get(i) != null && list.get(i).equalsIgnoreCase(key))
                    return i;
        return -1;
    }

    public static String decodeBase64(String text) {
        if (text == null)
            return null;
        try {
            // Base64.DEFAULT accepts line breaks; text that is not valid Base64 comes back
            // unchanged rather than as null.
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Parses a hexadecimal id segment; 0 when it is not hex. */
    public static long parseHexLong(String hex) {
        try {
            // Example: "ff" gives 255; sixteen digits starting above 7 overflow Long.parseLong and
            // give 0, as do null and non-hex text.
            return Long.parseLong(hex, 16);
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ urls

    /** Query parameters of a url, decoded. */
    public static HashMap<String, String> parseQueryString(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (url == null)
            return map;
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0)
            query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                // URLDecoder turns '+' into a space and %XX into bytes; a malformed escape such as
                // "%zz" throws and the raw pair is stored instead. A repeated key keeps its last
                // value.
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    /**
     * parseUrlParams, getQueryParams and getUrlParams are the same parser under other names.
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        return parseQueryString(url);
    }

    public static HashMap<String, String> getQueryParams(String url) {
        return parseQueryString(url);
    }

    public static HashMap<String, String> getUrlParams(String url) {
        return parseQueryString(url);
    }

    /** "mailto:a@b?subject=x&body=y" -> {to, subject, body, cc ...}. */
    public static HashMap<String, String> getMailToParams(String link) {
        // The link goes through parseQueryString first, which yields subject, body, cc and the
        // like; "to" is then the text between "mailto:" and '?', left URL-encoded. A link with no
        // '?' also leaves the whole link in the map as a key with an empty value.
        HashMap<String, String> map = parseQueryString(link);
        String s = link == null ? "" : link;
        if (s.startsWith("mailto:"))
            s = s.substring(7);
        int q = s.indexOf('?');
        map.put("to", q >= 0 ? s.substring(0, q) : s);
        return map;
    }

    public static String getHostFromUrl(String url) {
        if (url == null)
            return "";
        try {
            String u = url.contains("://") ? url : "https://" + url;
            URI uri = new URI(u);
            String host = uri.getHost();
            // a port other than the default stays with the host: the caller builds https://host/... from it
            return host == null ? url : uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
        } catch (Exception e) {
            return url;
        }
    }

    /** Makes a server-relative image path absolute. */
    public static String normalizeImageUrl(String url) {
        // Urls that are already absolute (http, https, file:, content:) pass through; null and ""
        // come back as they are.
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("file:") || url.startsWith("content:"))
            return url;
        // A protocol-relative "//cdn.example/a.png" gets "https:" in front.
        if (url.startsWith("//"))
            return "https:" + url;
        return "https://" + Engage.domain + "." + Engage.url + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String normalizeUrl(String url) {
        return normalizeImageUrl(url);
    }

    public static String normalizeLink(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        return url.contains("://") ? url : "https://" + url;
    }

    public static String formatUrl(String url) {
        return normalizeLink(url);
    }

    public static String getFullImageUrl(String url) {
        return normalizeImageUrl(url);
    }

    public static String getImageUrl(String url) {
        return normalizeImageUrl(url);
    }

    public static String resolvePhotoUrl(String url) {
        return normalizeImageUrl(url);
    }

    public static String cleanMediaUrl(String url) {
        if (url == null)
            return null;
        // Query parameters are dropped before the path is made absolute: "/a.png?v=2" gives the
        // absolute url of /a.png.
        int q = url.indexOf('?');
        return normalizeImageUrl(q >= 0 ? url.substring(0, q) : url);
    }

    /** True for the server's generated placeholder avatars. */
    public static boolean isDefaultImagePath(String url) {
        // Null and empty urls count as default images too.
        return TextUtils.isEmpty(url) || url.contains("default_") || url.contains("/images/default") || url.endsWith("no_image.png");
    }

    public static boolean isDefaultImageUrl(String url) {
        return isDefaultImagePath(url);
    }

    public static boolean isDefaultPhoto(String url) {
        return isDefaultImagePath(url);
    }

    public static String extractUrl(String text) {
        if (text == null)
            return null;
        java.util.regex.Matcher m = Patterns.WEB_URL.matcher(text);
        // The first match of Patterns.WEB_URL, which also matches bare hosts such as
        // "acme.example", or null.
        return m.find() ? m.group() : null;
    }

    /** YouTube video id from a watch, short or embed url. */
    public static String extractVideoId(String url) {
        if (url == null)
            return null;
        // The id is the run of six or more id characters after "v=", "youtu.be/" or "embed/":
        // "watch?v=abcDEF123&t=5" gives "abcDEF123" because '&' ends the run. The pattern is
        // compiled on each call.
        java.util.regex.Matcher m = Pattern.compile("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{6,})").matcher(url);
        return m.find() ? m.group(1) : null;
    }

    public static boolean isFacebookUrl(String url) {
        // A plain substring test, so the text may appear anywhere in the url, path or query
        // included.
        return url != null && (url.contains("facebook.com") || url.contains("fb.com"));
    }

    public static boolean isTrackerUrl(String url) {
        return url != null && url.contains("/trackers/");
    }

    /** True for links to the signed-in company's own server. */
    public static boolean isEngageLink(String url, boolean strict) {
        if (url == null)
            return false;
        // strict compares the whole host with "domain.url" ignoring case; otherwise any host
        // ending in the server url matches, subdomains of other companies on that server included.
        String host = getHostFromUrl(url);
        String own = Engage.domain + "." + Engage.url;
        return strict ? host.equalsIgnoreCase(own) : host.endsWith(Engage.url == null ? own : Engage.url);
    }

    public static boolean containsEngageKey(String text) {
        // Substring test for "domain.url" anywhere in the text.
        return text != null && text.contains(Engage.domain + "." + Engage.url);
    }

    // ------------------------------------------------------------------ server version and roles

    /** Server version string saved at sign-in ("0.0" before). Compared with compareVersions. */
    private static String serverVersion(Context context) {
        // The version is a string in PULSE_PREF; "0.0" before sign-in or without a context, which
        // fails every versionAtLeast check below.
        Context c = context != null ? context : appContext();
        return c == null ? "0.0" : prefs(c).getString("mangoapps_current_version", "0.0");
    }

    /**
     * Compares versions by the number before the first dot, then the rest as text, so "9.0" is
     * before "12.8" and "12.91" after "12.9". A major part that is not a number counts as 0.
     */
    public static int compareVersions(String first, String second) {
        // The rest keeps its leading dot: "12.94" splits into major 12 and rest ".94", and a
        // version without a dot is all major with rest "".
        String rest1 = first.indexOf('.') < 0 ? "" : first.substring(first.indexOf('.'));
        String rest2 = second.indexOf('.') < 0 ? "" : second.substring(second.indexOf('.'));
        int diff = Integer.compare(versionMajor(first, rest1), versionMajor(second, rest2));
        // Majors compare as numbers and rests as text, so "12.93" is before "12.94" and "13.01"
        // after it; since the rests are text, ".100" sorts before ".94". Null arguments are not
        // accepted.
        return diff != 0 ? diff : rest1.compareTo(rest2);
    }

    private static int versionMajor(String version, String rest) {
        try {
            // The major is the text before the rest, trimmed: "12.94" gives 12, " 9 .1" gives 9,
            // and "v12" gives 0.
            return Integer.parseInt(version.substring(0, version.length() - rest.length()).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean versionAtLeast(Context context, String min) {
        // "> -1" is the same as ">= 0", so an equal version passes: "12.94" meets "12.94".
        return compareVersions(serverVersion(context), min) > -1;
    }

    public static boolean isVersion1294OrLater(Context context) {
        return versionAtLeast(context, "12.94");
    }

    /** Like isVersion1294OrLater but also true when the version is unknown (not yet stored). */
    public static boolean isVersion1294OrLaterLenient(Context context) {
        String v = serverVersion(context);
        return "0.0".equals(v) || compareVersions(v, "12.94") > -1;
    }

    public static boolean isVersion1301OrLater(Context context) {
        return versionAtLeast(context, "13.01");
    }

    public static boolean isVersion1302OrLater(Context context) {
        return versionAtLeast(context, "13.02");
    }

    public static boolean isMinimumVersionMet(Context context) {
        return versionAtLeast(context, "12.92");
    }

    /**
     * The feature gates from here down map features to minimum server versions (12.92, 12.93,
     * 12.94, 13.01 and 13.02); moving a feature to another version means changing which gate it
     * calls.
     */
    public static boolean isNewPostView(Context context) {
        return isMinimumVersionMet(context);
    }

    public static boolean isNewUiEnabled(Context context) {
        return isVersion1301OrLater(context);
    }

    public static boolean isWikiV2Enabled(Context context) {
        return isVersion1302OrLater(context);
    }

    public static boolean isAwardsSupported(Context context) {
        return versionAtLeast(context, "12.93");
    }

    public static boolean isRecognitionEnabled(Context context) {
        // Both the company setting and a server at 12.93 or later are needed.
        return AppSettings.showRecognitions && isAwardsSupported(context);
    }

    public static boolean isAllModulesSupported(Context context) {
        return isVersion1301OrLater(context);
    }

    public static boolean supportsProfileUpdate(Context context) {
        return isVersion1294OrLater(context);
    }

    public static boolean isDraftAndScheduledEnabled(Context context) {
        return isVersion1302OrLater(context);
    }

    public static boolean isUpdatesIconEnabled(Context context) {
        return isVersion1302OrLater(context);
    }

    public static boolean isQuickWatchEnabled(Context context) {
        return isVersion1294OrLater(context);
    }

    /** 1 when the server is 12.92 or later (new reaction and comment APIs), else 0. */
    public static int getMangoappsVersion(Context context) {
        return isMinimumVersionMet(context) ? 1 : 0;
    }

    public static int getServerVersion(Context context) {
        return getMangoappsVersion(context);
    }

    private static String userType(Context context) {
        Context c = context != null ? context : appContext();
        // A stored my_user_type wins over Engage.userType; the codes read in this class are A, S,
        // I, M and G.
        String t = c == null ? null : prefs(c).getString("my_user_type", null);
        return t != null ? t : Engage.userType;
    }

    /** Network admin ("A") or system user ("S"). */
    public static boolean isNetworkAdmin(Context context) {
        String t = userType(context);
        // Engage.isAdminUser alone is enough, whatever the stored type says.
        return Engage.isAdminUser || "A".equals(t) || "S".equals(t);
    }

    public static boolean isSystemUser(Context context) {
        return "S".equals(userType(context));
    }

    public static boolean isIntranetAdmin(Context context) {
        // Every network admin and system user is an intranet admin too.
        return "I".equals(userType(context)) || isNetworkAdmin(context);
    }

    public static boolean hasAdminRole(Context context) {
        return isNetworkAdmin(context);
    }

    public static boolean hasModeratorRole(Context context) {
        return "M".equals(userType(context));
    }

    public static boolean isAdmin(Context context) {
        return isNetworkAdmin(context);
    }

    public static boolean canEditPosts(Context context) {
        return !Engage.isGuestUser;
    }

    public static boolean canEditWiki(Context context) {
        return !Engage.isGuestUser;
    }

    public static boolean canCreateDepartment(Context context) {
        return isNetworkAdmin(context);
    }

    public static boolean canPerformFeedAction(Context context) {
        // Guests and restricted-access sessions are both refused.
        return !Engage.isGuestUser && !AppSettings.restrictedAccess;
    }

    public static boolean canCreateEvents() {
        return !Engage.isGuestUser && AppSettings.showCalendars;
    }

    public static boolean canCreateTeamEvent() {
        return canCreateEvents();
    }

    public static boolean isEventCreationRestricted() {
        return AppSettings.restrictedAccess;
    }

    public static String getUserTypeLabel(Context context) {
        String t = userType(context);
        // I, M and any unknown code show as "User".
        if ("A".equals(t)) return "Network Admin";
        if ("S".equals(t)) return "System User";
        if ("G".equals(t)) return "Guest";
        return "User";
    }

    public static String getLoginStatus(Context context) {
        // logOut2 sets last_logged_in true and handleLoginResponse3 sets it false, so true here
        // reads as "Logged out".
        return prefs(context).getBoolean("last_logged_in", false) ? "Logged out" : "Logged in";
    }

    // ------------------------------------------------------------------ document roles

    /** Folder and file roles are "owner", "editor", "viewer" and "viewer_no_download". */
    private static boolean isEditorRole(String docRole) {
        // Owner and editor can change content, viewer roles cannot; the comparison ignores case.
        return docRole != null && (docRole.equalsIgnoreCase(AppConstants.OWNER) || docRole.equalsIgnoreCase(AppConstants.EDITOR));
    }

    public static boolean canUpload(String docRole) {
        return isEditorRole(docRole);
    }

    public static boolean canShare(String docRole) {
        return isEditorRole(docRole);
    }

    public static boolean canViewAccessHistory(String docRole) {
        // Only owners see access history.
        return docRole != null && docRole.equalsIgnoreCase(AppConstants.OWNER);
    }

    public static boolean canUploadNewVersion(String docRole) {
        return isEditorRole(docRole);
    }

    public static boolean canCreateInFolder(String docRole) {
        return isEditorRole(docRole);
    }

    /** Rename and move need an editor role on an item that is not at the root (parent "0" or empty). */
    public static boolean canRename(String docRole, String parentId) {
        // Example: an editor on an item whose parent is "0" cannot rename or move it; with parent
        // "42" they can.
        return isEditorRole(docRole) && !TextUtils.isEmpty(parentId) && !"0".equals(parentId);
    }

    public static boolean canMove(String docRole, String parentId) {
        return canRename(docRole, parentId);
    }

    // ------------------------------------------------------------------ settings

    public static int getPhotoShape(Context context) {
        Context c = context != null ? context : appContext();
        if (c == null)
            return 1;
        try {
            // Stored as a string; a missing, non-numeric or unreachable value gives shape 1.
            return Integer.parseInt(prefs(c).getString("profilephotoshape", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * This and the three methods below return getPhotoShape's value.
     */
    public static int getImageShape(Context context) {
        return getPhotoShape(context);
    }

    public static int getAvatarShape(Context context) {
        return getPhotoShape(context);
    }

    public static int getProfileImageShape(Context context) {
        return getPhotoShape(context);
    }

    public static int getProfilePhotoShape(Context context) {
        return getPhotoShape(context);
    }

    public static boolean isLightTheme(Context context) {
        // Any theme name other than "dark", ignoring case, counts as light, null included.
        return !"dark".equalsIgnoreCase(AppSettings.themeName);
    }

    public static String getLocaleInfo(Context context) {
        return prefs(context).getString("localeinfo", Locale.getDefault().toString());
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Applies the user's saved locale (user_locale) to the resources of context. */
    public static void setAppLocale(Context context) {
        if (context == null)
            return;
        // A user_locale such as "pt_BR" splits into language and country; "fr" gives a
        // language-only locale.
        String lang = prefs(context).getString("user_locale", "");
        if (TextUtils.isEmpty(lang))
            return;
        Locale locale = lang.contains("_") ? new Locale(lang.split("_")[0], lang.split("_")[1]) : new Locale(lang);
        // Locale.setDefault changes formatting across the whole process, not only this context's
        // resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // updateConfiguration changes the resources in place; views that are already inflated keep
        // their text until they are built again.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void setPasscodeShown(boolean shown, Context context) {
        // Both the static and PULSE_PREF change; without a context only the static changes, which
        // promptPasscodeIfNeeded reads only as a default.
        passcodeShown = shown;
        if (context != null)
            prefs(context).edit().putBoolean("isPasscodeScreenShown", shown).apply();
    }

    public static void setPasscodeShownReset(boolean shown, Context context) {
        setPasscodeShown(shown, context);
    }

    /** Shows the passcode screen when a passcode is set and it is not already shown. */
    public static void promptPasscodeIfNeeded(Activity activity) {
        if (activity == null)
            return;
        String code = settings(activity).getString("passcode_lock_string", "");
        // The lock string lives in the settings file and the shown flag in PULSE_PREF; the flag is
        // set before the screen starts, so a repeated call does not start a second passcode
        // screen.
        if (!TextUtils.isEmpty(code) && !prefs(activity).getBoolean("isPasscodeScreenShown", passcodeShown)) {
            setPasscodeShown(true, activity);
            activity.startActivity(new Intent(activity, com.ms.engage.ui.PasscodeScreen.class));
        }
    }

    public static void saveTouchIdSetting(boolean enabled, Context context) {
        settings(context).edit().putBoolean("isTouchIDSet", enabled).apply();
    }

    public static boolean isTouchIdSet(Context context) {
        return settings(context).getBoolean("isTouchIDSet", false);
    }

    public static boolean canUseFingerprint(Context context) {
        // FingerprintManager exists from API 23; a SecurityException, as raised without the
        // fingerprint permission, counts as unavailable.
        if (Build.VERSION.SDK_INT < 23 || context == null)
            return false;
        android.hardware.fingerprint.FingerprintManager fm = (android.hardware.fingerprint.FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Turns Touch ID off when the device can no longer use it. */
    public static void checkFingerprintAvailability(Context context) {
        if (!canUseFingerprint(context))
            saveTouchIdSetting(false, context);
    }

    public static void savePasswordComplexity(Context context, String complexity) {
        prefs(context).edit().putString("current_password_complexity", complexity).apply();
    }

    public static boolean isSingleSignOnEnabled(Context context) {
        return Engage.isSsoLogin || !TextUtils.isEmpty(prefs(context).getString("OKTA_URL", ""));
    }

    public static boolean isPolicyCheckEnabled(Context context) {
        return prefs(context).getBoolean("privacy_policy_acceptance_needed", false);
    }

    public static boolean isUpgradeCheckDisabled(Context context) {
        // notify_new_version defaults to true, so with nothing stored the upgrade check stays on.
        return !settings(context).getBoolean("notify_new_version", true);
    }

    public static boolean isStoreUpdateNeeded(Context context) {
        return AppSettings.isMandatoryUpgrade;
    }

    public static boolean isChatEnabled(Context context) {
        // The company switch and PULSE_PREF enable_chat, which defaults to true, must both be on.
        return AppSettings.showChats && prefs(context).getBoolean("enable_chat", true);
    }

    public static boolean isStatusDisabled(Context context) {
        return !Engage.showOnlineStatus;
    }

    public static boolean isSkillPickerEnabled(Context context) {
        return isVersion1294OrLater(context);
    }

    public static boolean isAckFeatureEnabled(Context context) {
        return isVersion1294OrLater(context);
    }

    public static boolean isTooltipVisible(Context context) {
        // The key is per screen class, e.g. "show_tooltip_HomeScreen"; resetTooltipVisibility
        // stores false under the same key, hiding that screen's tooltip from then on.
        return prefs(context).getBoolean("show_tooltip_" + context.getClass().getSimpleName(), true);
    }

    public static void resetTooltipVisibility(Context context) {
        prefs(context).edit().putBoolean("show_tooltip_" + context.getClass().getSimpleName(), false).apply();
    }

    /** 1 when uploads go straight to storage (direct S3), else 0. */
    public static int getUploadMode(Context context) {
        return AppSettings.isDirectS3Upload ? 1 : 0;
    }

    public static boolean isAutoDownloadEnabled(Context context) {
        return settings(context).getBoolean("auto_download_pref", true);
    }

    public static boolean shouldAutoDownload(Context context) {
        return isAutoDownloadEnabled(context) && isNetworkConnected(context);
    }

    public static boolean shouldShowCount(Context context) {
        return settings(context).getBoolean("show_counts_pref", true);
    }

    public static int getIdeaViewMode(Context context) {
        return prefs(context).getInt("idea_filter", 0);
    }

    public static String getTeamListOption(Context context) {
        // The stored int filter is returned as text, so 2 gives "2".
        return String.valueOf(prefs(context).getInt("project_filter", 0));
    }

    public static String getMyStatus(Context context) {
        return prefs(context).getString("my_status", "");
    }

    public static void saveSelectedTab(Context context, int tab) {
        prefs(context).edit().putInt("last_active_screen", tab).apply();
    }

    /**
     * Times go to the request preference file under "request_<type>", e.g. "request_12".
     */
    public static void saveRequestTime(int requestType, long time) {
        Context c = appContext();
        if (c != null)
            c.getSharedPreferences(AppConstants.pulseRequestPrefsName, Context.MODE_PRIVATE).edit().putLong("request_" + requestType, time).apply();
    }

    public static boolean isAppMinimized(Context context) {
        // AppLifecycleObserver writes isMinimized on process start and stop; before its first
        // event the default false makes the app count as visible.
        return prefs(context).getBoolean("isMinimized", false);
    }

    public static boolean isAppVisible(Context context) {
        return !isAppMinimized(context);
    }

    public static boolean shouldNotifyUser(Context context) {
        // A notification shows when the app is in the background, or in the foreground while the
        // in-app toaster setting, on by default, allows it.
        return isAppMinimized(context) || settings(context).getBoolean("notify_in_app_toaster", true);
    }

    public static boolean targetsAndroidO(Context context) {
        // Both the device (API 26 and up) and the app's targetSdkVersion must be at least 26;
        // isOreoOrAbove checks only the device.
        return Build.VERSION.SDK_INT >= 26 && context != null && context.getApplicationInfo().targetSdkVersion >= 26;
    }

    public static boolean isOreoOrAbove(Context context) {
        return Build.VERSION.SDK_INT >= 26;
    }

    // ------------------------------------------------------------------ Box (cloud storage) settings

    /** The company keeps its files in Box ("box_enabled"); the user's Box sign-in ("box_access_token") then opens them. */
    private static boolean usesBox(Context context) {
        // Without a context Box counts as unused.
        return context != null && prefs(context).getBoolean("box_enabled", false);
    }

    public static boolean isBoxEnabled(Context context) {
        // Returns isConfigured, so it is true whenever Box is off altogether.
        return isConfigured(context);
    }

    public static boolean isBoxDevice(Context context) {
        // A Box device needs Box enabled first.
        return usesBox(context) && prefs(context).getBoolean("box_device", false);
    }

    public static boolean isBoxConnected(Context context) {
        return isConfigured(context);
    }

    public static boolean isBoxViewerEnabled(Context context) {
        return usesBox(context);
    }

    /** Box not used, or Box connected: the files can be opened. */
    public static boolean isConfigured(Context context) {
        return !usesBox(context) || !TextUtils.isEmpty(prefs(context).getString("box_access_token", ""));
    }

    public static boolean isDocsConfigured(Context context) {
        return isConfigured(context);
    }

    public static boolean isUploadConfigured(Context context) {
        return isConfigured(context);
    }

    public static boolean isStorageConfigured(Context context) {
        return isConfigured(context);
    }

    public static String getStorageLocation(Context context) {
        return usesBox(context) ? "box" : "local";
    }

    // ------------------------------------------------------------------ notifications

    public static String getChannelIdByType(int type) {
        // Type 1 is chat; every other type, 0 included, uses the general channel.
        return type == 1 ? "chat_channel" : "general_channel";
    }

    public static String getChannelId(int type) {
        return getChannelIdByType(type);
    }

    public static void createNotificationChannels(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT < 26 || manager == null)
            return;
        // Creating a channel that already exists only updates its name, so this may run before
        // every notification without making duplicates.
        manager.createNotificationChannel(new NotificationChannel(getChannelIdByType(0), "General", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(getChannelIdByType(1), "Chat", NotificationManager.IMPORTANCE_HIGH));
    }

    public static void deleteNotificationChannels(Context context) {
        // Deletes every channel the app has; createNotificationChannels makes the two standard
        // ones again on the next notification.
        if (Build.VERSION.SDK_INT < 26)
            return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
            for (NotificationChannel ch : nm.getNotificationChannels())
                nm.deleteNotificationChannel(ch.getId());
    }

    public static void applyNotificationSound(Context context, Notification notification) {
        // notify_play_sound defaults to on.
        if (settings(context).getBoolean("notify_play_sound", true))
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public static void applyRingerSettings(Context context, Notification notification) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sound plays only in normal ringer mode, while vibration follows notify_vibrate, off by
        // default, in any ringer mode.
        if (am != null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
            applyNotificationSound(context, notification);
        if (settings(context).getBoolean("notify_vibrate", false))
            notification.defaults |= Notification.DEFAULT_VIBRATE;
    }

    public static void applyNotificationDefaults(Context context, Notification notification) {
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        applyRingerSettings(context, notification);
    }

    public static void showSimpleNotification(Context context, String text, PendingIntent intent) {
        // The id is the low 28 bits of the clock, so it is positive and notifications posted in
        // different milliseconds do not replace each other.
        showSimpleNotification(context, text, intent, (int) (System.currentTimeMillis() & 0xfffffff), null);
    }

    /** The notification under its id, with a Reply action where reply is given. */
    public static void showSimpleNotification(Context context, String text, PendingIntent intent, int id, PendingIntent reply) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null)
            return;
        // The channels are made before the builder, which posts to the general channel id on API
        // 26 and up.
        createNotificationChannels(context, nm);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, getChannelIdByType(0))
                .setSmallIcon(getNotificationIcon()).setContentTitle(getAppLabel(context)).setContentText(text)
                .setContentIntent(intent).setAutoCancel(true);
        // The Reply action carries no icon (0).
        if (reply != null)
            b.addAction(0, context.getString(R.string.reply), reply);
        Notification n = b.build();
        // The user's sound and vibration settings are applied to the built Notification object.
        applyNotificationDefaults(context, n);
        // Posting with an id already shown replaces that notification.
        nm.notify(id, n);
    }

    public static void showAlertNotification(Context context, String text, PendingIntent intent) {
        showSimpleNotification(context, text, intent);
    }

    public static void playNotificationSound(Context context, boolean vibrate) {
        try {
            // getRingtone returns null when no default sound is available; the resulting exception
            // is caught and logged like any other failure.
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        } catch (Exception e) {
            Log.w(TAG, "playNotificationSound", e);
        }
        if (vibrate)
            vibrateDevice(context);
    }

    public static void vibrateDevice(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One 300 ms pulse.
        if (v != null)
            v.vibrate(300);
    }

    // ------------------------------------------------------------------ landing page and navigation

    /** The home feed screen. */
    public static Class<?> getFeedListActivityClass() {
        return com.ms.engage.ui.feed.FeedsListActivity.class;
    }

    /** Screen for a landing-page code (domain_landing_page); the home feed for unknown codes. */
    private static Class<?> landingClass(String code) {
        if (code == null)
            return getFeedListActivityClass();
        // Codes are upper-cased in the US locale, so "chat" works too; "D" and any unknown code
        // fall through to the home feed.
        switch (code.toUpperCase(Locale.US)) {
            case "CHAT": return com.ms.engage.ui.MAChatListView.class;
            // DirectMessagesListView's back handling treats "MESSAGE" as its own landing page.
            case "MESSAGE": return com.ms.engage.ui.DirectMessagesListView.class;
            case "PEOPLE": return com.ms.engage.ui.ColleaguesListView.class;
            // The team lists' back handling treats these as their own landing pages.
            case "PROJECT": return com.ms.engage.ui.ProjectListViewKt.class;
            case "GROUP": return com.ms.engage.ui.GroupListViewKt.class;
            case "DEPARTMENT": return com.ms.engage.ui.DepartmentListViewKt.class;
            case "TODO": return com.ms.engage.ui.todos.ToDoListActivity.class;
            case "IDEA": return com.ms.engage.ui.IdeaListView.class;
            case "MEDIA": return com.ms.engage.ui.MediaGalleryListActivity.class;
            case "FILE": return com.ms.engage.ui.docs.DocsListView.class;
            case "NOTES": return com.ms.engage.ui.NotesListViewKt.class;
            case "POST": return com.ms.engage.ui.PostListView.class;
            case "WIKI": return com.ms.engage.ui.wikis.WikiListView.class;
            case "TASK": return com.ms.engage.ui.TaskListNewScreen.class;
            case "QUESTION": return com.ms.engage.ui.feed.questions.QuestionsActivity.class;
            case "GREETING": return com.ms.engage.ui.feed.greeting.GreetingActivity.class;
            case "AWARD": return com.ms.engage.ui.feed.recognition.RecognitionListView.class;
            // CALENDAR and WORK_SCHEDULE share one screen; putModuleExtras tells them apart by
            // screenType.
            case "CALENDAR": case "WORK_SCHEDULE": return com.ms.engage.reactactivity.RoosterReactActivity.class;
            case "TRACKER": return com.ms.engage.ui.trackers.TrackersListView.class;
            // "I" opens company info and "O" the dashboard web page, whose url putModuleExtras
            // supplies.
            case "I": return com.ms.engage.ui.CompanyInfoActivity.class;
            case "O": return com.ms.engage.ui.DashboardWebView.class;
            case "SETTINGS": return com.ms.engage.ui.Preferences.class;
            default: return getFeedListActivityClass();
        }
    }

    /**
     * The codes isTypeEnabled accepts, and so the only codes setLandingPage stores; SETTINGS is
     * mapped in landingClass but not listed here, so setLandingPage ignores it.
     */
    private static final String[] LANDING_CODES = {"D", "CHAT", "PEOPLE", "TODO", "IDEA", "MEDIA", "FILE", "NOTES", "POST", "TASK",
            "WIKI", "AWARD", "GREETING", "QUESTION", "WORK_SCHEDULE", "CALENDAR", "MESSAGE", "TRACKER", "I", "O",
            "PROJECT", "GROUP", "DEPARTMENT"};

    /** True for landing-page codes the app can open. */
    public static boolean isTypeEnabled(String landingPage) {
        if (TextUtils.isEmpty(landingPage))
            return false;
        // Linear match ignoring case.
        for (String c : LANDING_CODES)
            if (c.equalsIgnoreCase(landingPage))
                return true;
        return false;
    }

    /** Intent for the stored landing page (PULSE_PREF domain_landing_page). */
    public static Intent createLandingIntent(Context context) {
        // Without a context or a stored page, "D" opens the home feed; FromLogin is put on every
        // landing intent built here.
        String code = context == null ? "D" : prefs(context).getString("domain_landing_page", "D");
        Intent intent = new Intent(context, landingClass(code));
        intent.putExtra("FromLogin", true);
        putModuleExtras(intent, code, context);
        return intent;
    }

    /**
     * What a module's screen reads when the drawer or the landing page opens it: the side-navigation
     * flag (drawer layout, compose button), the calendar's screen type, the dashboard's page.
     */
    private static void putModuleExtras(Intent intent, String code, Context context) {
        // from_side_navigation is set for every module opened through this method.
        intent.putExtra("from_side_navigation", true);
        if ("CALENDAR".equalsIgnoreCase(code))
            intent.putExtra("screenType", "calendar");
        else if ("WORK_SCHEDULE".equalsIgnoreCase(code))
            intent.putExtra("screenType", "rooster");
        else if ("O".equalsIgnoreCase(code)) {
            String defaultUrl = "https://" + getUserFullId(context) + "/mobile/pages/dashboard";
            intent.putExtra("url", EngageCache.domainUrls.containsKey("HOME_URL") ? (String) EngageCache.domainUrls.get("HOME_URL") : defaultUrl);
            intent.putExtra("headertitle", AppSettings.dashboardLabel);
        }
    }

    public static Intent getLandingIntent(Context context) {
        Intent intent = createLandingIntent(context);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP removes screens above an
        // existing instance of the landing screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** Records the drawer index of the landing page the app is about to show. */
    public static void notifyContext(Context context, int index) {
        if (context != null)
            prefs(context).edit().putInt("landing_page_index", index).apply();
    }

    public static void setLandingPage(Context context, String code) {
        // A code missing from LANDING_CODES is not stored.
        if (context != null && isTypeEnabled(code))
            prefs(context).edit().putString("domain_landing_page", code).apply();
    }

    /** Opens the landing page at drawer index. */
    public static void openLandingPage(Context context, int index) {
        if (context == null)
            return;
        // notifyContext saves the index to landing_page_index before the screen starts.
        notifyContext(context, index);
        Intent intent = createLandingIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A context that is not an activity needs NEW_TASK to start one.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchLandingPage(Context context, int index) {
        openLandingPage(context, index);
    }

    public static void navigateToLandingPage(Context context, int index) {
        openLandingPage(context, index);
    }

    /**
     * The default drawer order getModuleIndex uses until enableModuleByName registers any module.
     */
    private static final String[] MODULE_NAMES = {"Dashboard", "Feed", "Chat", "People", "MangoProjects", "MangoDocs", "To-Dos",
            "Ideas", "Media", "Notes", "Posts", "Trackers", "Calendar"};
    private static final ArrayList<String> enabledModules = new ArrayList<>();

    /** Drawer position of a module by name, -1 when it is not shown. */
    public static int getModuleIndex(String name) {
        // Once any module is registered the default list is ignored: the registered order decides,
        // names must match exactly, and an unregistered name gives -1. With the defaults, "chat"
        // gives 2.
        if (!enabledModules.isEmpty())
            return enabledModules.indexOf(name);
        for (int i = 0; i < MODULE_NAMES.length; i++)
            if (MODULE_NAMES[i].equalsIgnoreCase(name))
                return i;
        return -1;
    }

    public static int getTabIndex(String name) {
        // -1 becomes 0, so an unknown module maps to the first tab.
        return Math.max(0, getModuleIndex(name));
    }

    public static int findAccountPosition(String name) {
        return getTabIndex(name);
    }

    public static void enableModuleByName(String name) {
        // Duplicates are ignored and first-registration order is kept.
        if (name != null && !enabledModules.contains(name))
            enabledModules.add(name);
    }

    /** Registered drawer/app entries, by name. */
    public static final ArrayList<app.chat.Volume> navigationEntries = new ArrayList<>();

    public static app.chat.Volume findAccountByName(String name) {
        // The first entry whose name matches ignoring case, else null.
        for (app.chat.Volume v : navigationEntries)
            if (v.name != null && v.name.equalsIgnoreCase(name))
                return v;
        return null;
    }

    /** Opens a drawer entry: its url in the in-app browser, else the screen class it names. */
    public static void openTarget(app.chat.Volume volume, Activity activity) {
        if (volume == null || activity == null)
            return;
        // A screen class wins over a url; with neither, the landing page opens.
        String url = volume.extras != null ? volume.extras.getString("url") : null;
        Intent intent;
        if (volume.screenClass() != null) {
            intent = new Intent(activity, volume.screenClass());
            // the apps table keeps the module's code as the entry's model id
            putModuleExtras(intent, volume.parentId, activity);
            // The entry's own extras are added after the module extras, so they override keys such
            // as url or screenType.
            if (volume.extras != null)
                intent.putExtras(volume.extras);
        } else if (!TextUtils.isEmpty(url)) {
            intent = new Intent(activity, com.ms.engage.ui.MAWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("headertitle", volume.name);
        } else
            intent = createLandingIntent(activity);
        activity.startActivity(intent);
    }

    /** Tab label for a team tab id. */
    public static String getTabName(Context context, int tab) {
        int res;
        // An id that matches no tab comes back as its number, so 99 gives "99".
        if (tab == AppConstants.TAB_FEED) res = R.string.tab_wall_str;
        else if (tab == AppConstants.TAB_MEMBERS) res = R.string.tab_members_str;
        else if (tab == AppConstants.TAB_FILES) res = R.string.str_files;
        else if (tab == AppConstants.TAB_TASKS) res = R.string.str_tasks;
        else if (tab == AppConstants.TAB_POSTS) res = R.string.str_posts;
        else if (tab == AppConstants.TAB_WIKI) res = R.string.str_wikis;
        else if (tab == AppConstants.TAB_IDEAS) res = R.string.str_ideas;
        else if (tab == AppConstants.TAB_CHAT) res = R.string.str_messenger;
        else if (tab == AppConstants.TAB_EVENTS) res = R.string.str_calendars;
        else if (tab == AppConstants.TAB_MEDIA) res = R.string.str_media_galleries;
        else if (tab == AppConstants.TAB_TRACKERS) res = R.string.str_trackers_module_title;
        else return String.valueOf(tab);
        return context.getString(res);
    }

    /** Makes sure the pinned, recent and my-wiki filter entries exist in the post cache. */
    public static void initNavigationItems(Context context) {
        // postCache is created on first use; entries already present are kept, not replaced.
        if (EngageCache.postCache == null)
            EngageCache.postCache = new java.util.Hashtable<>();
        String[][] entries = {{AppConstants.PINNED_WIKI_ID, "Pinned"}, {AppConstants.RECENT_WIKI_ID, "Recent"}, {AppConstants.MY_WIKI_ID, "My Wikis"}};
        for (String[] e : entries)
            if (EngageCache.postCache.get(e[0]) == null)
                EngageCache.postCache.put(e[0], new com.ms.engage.model.PostItem(e[0], e[1]));
    }

    public static void initDefaultLists(Context context) {
        initNavigationItems(context);
    }

    public static void initDefaultWikiLists(Context context) {
        initNavigationItems(context);
    }

    // ------------------------------------------------------------------ compose / option dialogs

    /** Compose options shown for a module (its own first); includeAll adds the options of other modules. */
    public static String[] getCreateOptionLabels(Context context, String module, boolean includeAll) {
        ArrayList<String> list = new ArrayList<>();
        // Without a context an empty array comes back.
        if (context == null)
            return new String[0];
        if ("To-Dos".equals(module))
            list.add(context.getString(R.string.add_a_todo));
        else if ("Notes".equals(module))
            list.add(context.getString(R.string.create_a_note));
        else if ("Ideas".equals(module))
            list.add(context.getString(R.string.post_an_idea));
        else if ("Questions".equals(module))
            list.add(context.getString(R.string.str_ask_a_question));
        else if ("Greetings".equals(module))
            list.add(context.getString(R.string.str_greeting));
        else if ("Recognition".equals(module))
            list.add(context.getString(R.string.str_give_an_award));
        else if ("Messages".equals(module))
            list.add(context.getString(R.string.str_create_a_poll));
        else if ("DirectMessage".equals(module))
            list.add(context.getString(R.string.send_direct_messages));
        else if ("MangoDocs".equals(module)) {
            list.add(context.getString(R.string.create_folder));
            list.add(context.getString(R.string.upload_a_file));
        }
        else if ("Media Gallery".equals(module))
            list.add(context.getString(R.string.add_to_media_lib));
        else if ("Posts".equals(module))
            list.add(context.getString(R.string.str_write_a_post));
        // The instant-message option is added for its own module name or when includeAll is set.
        if ("MangoTalk".equals(module) || includeAll)
            list.add(context.getString(R.string.str_send_im));
        // && binds tighter than ||: the share option appears for non-guests with chats on, or
        // whenever includeAll is set.
        if (!Engage.isGuestUser && AppSettings.showChats || includeAll)
            list.add(context.getString(R.string.share_an_update));
        // The task label is built from TaskCache.singularLabel, so openComposeOption must build
        // the same string to match it.
        if (includeAll && AppSettings.showTodos)
            list.add(context.getString(R.string.str_create_a) + " " + com.ms.engage.model.TaskCache.singularLabel);
        // A LinkedHashSet drops repeated labels while keeping first-seen order.
        java.util.LinkedHashSet<String> unique = new java.util.LinkedHashSet<>(list);
        return unique.toArray(new String[0]);
    }

    public static String[] getComposeOptions(Context context, String tabLabel, boolean includeAll) {
        return getCreateOptionLabels(context, tabLabel, includeAll);
    }

    public static String[] getComposeOptions(Context context) {
        return getCreateOptionLabels(context, "Posts", true);
    }

    public static String[] getFilteredMenuItems(Context context) {
        // "Tasks" matches no module branch and includeAll is false, so at most the share option
        // appears, for non-guests with chats on.
        return getCreateOptionLabels(context, "Tasks", false);
    }

    public static String[] getFilterOptions(Context context, String module, boolean includeAll) {
        return getCreateOptionLabels(context, module, includeAll);
    }

    public static String[] getShareOptions(Context context) {
        return new String[] {context.getString(R.string.share_an_update), context.getString(R.string.send_direct_messages)};
    }

    /**
     * The compose options as a list (ComposeItemAdapter rows). A pick goes to the screen's onClick
     * as a compose_title view tagged with the option, as the team screens handle it (other screens
     * pass it on to BaseActivity, which starts it with openComposeOption).
     */
    public static Dialog showComposeDialog(final Activity activity, final ArrayList<String> options) {
        // A one-slot array lets the listener, made before the dialog exists, reach the dialog
        // created below.
        final Dialog[] dialog = new Dialog[1];
        View.OnClickListener pick = v -> {
            // A tap on a row's container is redirected to its compose_title child, which carries
            // the option as its tag; any other tap passes the tapped view itself.
            View option = v.getId() == R.id.compose_item_container ? ((View) v.getParent()).findViewById(R.id.compose_title) : v;
            // The dialog is dismissed before the option runs.
            dialog[0].dismiss();
            if (activity instanceof View.OnClickListener)
                ((View.OnClickListener) activity).onClick(option);
            else
                openComposeOption(activity, (String) option.getTag());
        };
        android.widget.ListView list = new android.widget.ListView(activity);
        list.setAdapter(new com.ms.engage.ui.ComposeItemAdapter(activity, options, pick));
        // The dialog is only created here; showBottomSheet is the variant that also shows it.
        dialog[0] = new AlertDialog.Builder(activity).setView(list).create();
        return dialog[0];
    }

    /** Starts what a compose option names: the conversation, composer or task screen, or the list's own create dialog. */
    public static void openComposeOption(Activity activity, String option) {
        Intent intent = null;
        if (option == null)
            return;
        // Options are matched by their localized label text, so they must be the same strings
        // getCreateOptionLabels produced.
        if (option.equals(activity.getString(R.string.str_send_im)) || option.equals(activity.getString(R.string.start_chat)))
            intent = new Intent(activity, com.ms.engage.ui.MAConversationScreen.class);
        else if (option.equals(activity.getString(R.string.add_a_todo)) && activity instanceof com.ms.engage.ui.HomeScreen)
            EngageUiUtils.showAddTodoDialog((com.ms.engage.ui.BaseActivity) activity);
        else if (option.equals(activity.getString(R.string.create_a_note)) && activity instanceof com.ms.engage.ui.BaseActivity)
            EngageUiUtils.showNoteDialog((com.ms.engage.ui.BaseActivity) activity, null, 538);
        else if (option.equals(activity.getString(R.string.create_folder)) && activity instanceof com.ms.engage.ui.docs.DocsListView)
            ((com.ms.engage.ui.docs.DocsListView) activity).createFolderInAllTab();
        else if (option.equals(activity.getString(R.string.upload_a_file)) && activity instanceof com.ms.engage.ui.docs.DocsListView)
            ((com.ms.engage.ui.docs.DocsListView) activity).openFileChooser(null);
        else if (option.equals(activity.getString(R.string.str_create_a) + " " + com.ms.engage.model.TaskCache.singularLabel))
            intent = new Intent(activity, com.ms.engage.ui.AdvancedTaskDetails.class).putExtra("feed_to_task", false);
        else if (option.equals(activity.getString(R.string.share_an_update)) || option.equals(activity.getString(R.string.str_write_a_post))
                || option.equals(activity.getString(R.string.post_an_idea)) || option.equals(activity.getString(R.string.str_ask_a_question))
                || option.equals(activity.getString(R.string.str_greeting)) || option.equals(activity.getString(R.string.str_give_an_award))
                || option.equals(activity.getString(R.string.send_direct_messages)))
            intent = new Intent(activity, com.ms.engage.ui.ShareScreen.class).putExtra("FILTER_STRING", option);
        // Only options that start a screen set intent; the dialog options above have already
        // acted. isExternalLaunch is set on a BaseActivity before starting, as the recognition
        // feed tab does when it opens a feed.
        if (intent != null) {
            if (activity instanceof com.ms.engage.ui.BaseActivity)
                ((com.ms.engage.ui.BaseActivity) activity).isExternalLaunch = true;
            activity.startActivity(intent);
        }
    }

    public static Dialog createComposeDialog(Activity activity, ArrayList<String> options) {
        return showComposeDialog(activity, options);
    }

    public static Dialog createOptionsDialog(Activity activity, ArrayList<String> options) {
        return showComposeDialog(activity, options);
    }

    public static Dialog showBottomSheet(Activity activity, ArrayList<String> options) {
        // The same list dialog, shown before it is returned.
        Dialog d = showComposeDialog(activity, options);
        d.show();
        return d;
    }

    // ------------------------------------------------------------------ keyboard, clipboard, intents

    public static void openUrl(String url, Context context) {
        if (context == null || TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(context, com.ms.engage.ui.MAWebView.class);
        intent.putExtra("url", normalizeLink(url));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUriInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return;
        // ACTION_VIEW lets any app that handles the url open it; when none does, startActivity
        // throws and the failure is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(normalizeLink(url)));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "openUriInBrowser: no browser", e);
        }
    }

    public static void openImageViewer(Context context, String url) {
        // A relative image path is made absolute, then opened like any link.
        openUriInBrowser(context, normalizeImageUrl(url));
    }

    public static void sendSms(String number, Activity activity, String text) {
        // smsto: with an empty number opens the composer with no recipient; sms_body pre-fills the
        // text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", text);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, "SMS is not available", Toast.LENGTH_SHORT);
        }
    }

    public static void sendEmail(Activity activity, String body) {
        // mailto: with no address leaves the recipient to the user; only e-mail apps answer
        // ACTION_SENDTO with a mailto: uri.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, "E-mail is not available", Toast.LENGTH_SHORT);
        }
    }

    public static void callNumber(Activity activity, String number) {
        // ACTION_DIAL only fills in the dialer and needs no call permission.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static String getSmsInviteText(Context context) {
        return getAppLabel(context) + " - https://" + getUserFullId(context);
    }

    public static String getSendMessageHint(Context context) {
        return context.getString(R.string.send_direct_messages);
    }

    /** Opens the problem-report e-mail with the account and device details. */
    public static void sendProblemReport(Activity activity, String email, String domain, String userType, String loginStatus) {
        String body = "User: " + email + "\nDomain: " + domain + "\nUser type: " + userType + "\nStatus: " + loginStatus
                + "\nApp: " + getAppVersion(activity) + "\nDevice: " + getDeviceInfo(activity);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppLabel(activity) + " problem report");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, "E-mail is not available", Toast.LENGTH_SHORT);
        }
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority "<package>.fileprovider" must match a FileProvider declared for the app,
        // or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Intent createImageCaptureIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT has the camera app write the full-size image to the file; the grant flags
        // let it write through the content uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent getCameraIntent(Context context, File file) {
        return createImageCaptureIntent(context, file);
    }

    /** Asks the camera app for the front camera. */
    public static void setCameraFacing(Intent intent) {
        // The same request is put under three extra names; a camera app reads whichever it knows
        // and may ignore all of them.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
    }

    public static void prepareCaptureIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static boolean hasCameraHardware(Context context) {
        // FEATURE_CAMERA_ANY covers front, back and external cameras.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Rotation to apply to the preview of cameraId for the activity's display rotation. */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int result;
        // Front images are mirrored, so the sum is reversed. Example: a back camera mounted at 90
        // with the display at 0 gives 90; a front camera at 270 with the display at 90 gives (360
        // - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            result = (360 - (info.orientation + degrees) % 360) % 360;
        else
            result = (info.orientation - degrees + 360) % 360;
        if (camera != null)
            camera.setDisplayOrientation(result);
        return result;
    }

    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty())
            return null;
        // Each size is scored by its aspect-ratio gap times 1000 plus its height gap in pixels, so
        // the ratio dominates and height breaks near-ties.
        double target = (double) w / h;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // Example for 1920x1080: 1280x720 has the same ratio and scores 0 + 360 = 360, while
            // 1440x1080 scores about 444 + 0, so 1280x720 wins.
            double diff = Math.abs((double) s.width / s.height - target) * 1000 + Math.abs(s.height - h);
            // Strict < keeps the first of equally scored sizes.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    public static void startAudioRecording2(File outputFile, MediaRecorder recorder) {
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start; any failure, such as a missing microphone permission, is only logged, leaving
            // the recorder in whatever state it reached.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startAudioRecording2", e);
        }
    }

    public static Bitmap decodeBitmap(String path) {
        // Decodes at full size; BitmapFactory returns null for a missing or undecodable file.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmapFromFile(String path) {
        return decodeBitmap(path);
    }

    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
    }

    public static void deleteFileOrDir(File file) {
        if (file == null || !file.exists())
            return;
        // Children go first because File.delete fails on a non-empty directory; listFiles returns
        // null for a plain file, which ends the recursion.
        File[] kids = file.listFiles();
        if (kids != null)
            for (File k : kids)
                deleteFileOrDir(k);
        file.delete();
    }

    public static String getLocalFilePath(String path) {
        if (path == null)
            return "";
        return path.startsWith("file://") ? path.substring(7) : path;
    }

    /** Key for an upload: the file, the time and the target folder/project. */
    public static String generateUploadId(Object upload, String time, String folderId, String projectId) {
        // The identity hash, in hex, tells apart different objects picked at the same time for the
        // same target; folderId "12" and projectId "7" end the id in "_12_7", and a null id is
        // written as "null".
        return Integer.toHexString(System.identityHashCode(upload)) + "_" + time + "_" + folderId + "_" + projectId;
    }

    /**
     * A SHA1PRNG generator: seeded before first use (with the user's id) it gives the same bytes
     * every time, so the document key made from it can decrypt what it encrypted earlier. The bytes
     * are made here as the JDK's SHA1PRNG makes them: Android's own SHA1PRNG takes a seed in beside
     * its own randomness, so its bytes differ on every call.
     */
    public static SecureRandom createSecureRandom() {
        try {
            // One SHA-1 digest serves both methods; both are synchronized on the generator, so the
            // digest is used by one thread at a time.
            final java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
            return new SecureRandom() {
                private byte[] state;
                private byte[] output;
                private int used;

                @Override
                public synchronized void setSeed(byte[] seed) {
                    // A second seed is mixed into the current state: the new state is SHA-1 of the
                    // old state followed by the seed, so seeding twice differs from seeding once.
                    if (state != null)
                        digest.update(state);
                    state = digest.digest(seed);
                    // 20 marks the output block as used up, so the next nextBytes makes a fresh
                    // block from the new state first.
                    used = 20;
                }

                @Override
                public synchronized void nextBytes(byte[] bytes) {
                    // Without a seed, 20 bytes from the platform generator seed it, so that output
                    // cannot be repeated later.
                    if (state == null) {
                        byte[] seed = new byte[20];
                        super.nextBytes(seed);
                        setSeed(seed);
                    }
                    for (int i = 0; i < bytes.length; i++) {
                        if (used == 20) {
                            // the next block; the state becomes state + block + 1
                            output = digest.digest(state);
                            int carry = 1;
                            boolean changed = false;
                            // Byte 0 is the least significant: the carry moves to higher indices,
                            // (byte) keeps the low 8 bits and v >> 8 can be negative because the
                            // bytes are signed. This exact arithmetic is what makes the bytes
                            // equal to the JDK generator's.
                            for (int j = 0; j < state.length; j++) {
                                int v = state[j] + output[j] + carry;
                                changed |= state[j] != (byte) v;
                                state[j] = (byte) v;
                                carry = v >> 8;
                            }
                            // When adding the block changed no byte, the first byte is bumped so
                            // the state does not repeat.
                            if (!changed)
                                state[0]++;
                            used = 0;
                        }
                        // Bytes are handed out from the 20-byte block in order, so a request
                        // longer than 20 bytes spans several blocks.
                        bytes[i] = output[used++];
                    }
                }
            };
        } catch (Exception e) {
            // Without SHA-1 a plain platform generator is returned, whose bytes do not repeat for
            // the same seed.
            return new SecureRandom();
        }
    }

    public static String getResourceString(Context context, String name) {
        // Looks the string up by resource name at runtime; an unknown name such as "no_such_key"
        // comes back as the name itself.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    // ------------------------------------------------------------------ teams (MediaAlbum) and feeds

    /** Team kinds by sortOrder: 1 project, 2 group, 3 department, 4 conversation/ad-hoc group. */
    public static boolean isConversationType(com.ms.engage.model.MediaAlbum project) {
        return project != null && project.sortOrder == 4;
    }

    public static boolean isAdhocGroup(com.ms.engage.model.MediaAlbum project) {
        return isConversationType(project);
    }

    public static boolean isGroupProject(com.ms.engage.model.MediaAlbum project) {
        return project != null && project.sortOrder == 2;
    }

    public static boolean isCompanyTeam(Book team) {
        // For Book, sortOrder 0 marks the company team.
        return team != null && team.sortOrder == 0;
    }

    /** A pending team (request to join not yet accepted) is locked. */
    public static boolean isPendingState(com.ms.engage.model.MediaAlbum project) {
        return project != null && project.isLocked;
    }

    /** An ad hoc group: the team module screens' name for what the team page checks as isAdhocGroup. */
    public static boolean isVisibleForFilter(com.ms.engage.model.MediaAlbum project) {
        return isAdhocGroup(project);
    }

    public static boolean canAccessProject(com.ms.engage.model.MediaAlbum project) {
        // Read-only teams and pending teams are both refused.
        return project != null && !project.readOnly && !isPendingState(project);
    }

    /** Forgets the team's per-screen state when its screen closes. */
    public static void clearFeedState(com.ms.engage.model.MediaAlbum project) {
        if (project == null)
            return;
        project.selectedIndex = -1;
        project.pinnedItems.clear();
        project.hiddenItems.clear();
    }

    public static void closeProject(com.ms.engage.model.MediaAlbum project) {
        clearFeedState(project);
    }

    public static void resetProjectState(com.ms.engage.model.MediaAlbum project) {
        clearFeedState(project);
    }

    /** Teams not yet registered on the server (local ids are negative). */
    public static ArrayList<com.ms.engage.model.MediaAlbum> filterUnregistered(ArrayList<com.ms.engage.model.MediaAlbum> projects) {
        ArrayList<com.ms.engage.model.MediaAlbum> out = new ArrayList<>();
        if (projects != null)
            for (com.ms.engage.model.MediaAlbum p : projects)
                if (p != null && p.key != null && !p.key.startsWith("-"))
                    out.add(p);
        return out;
    }

    public static ArrayList<com.ms.engage.model.UserProfile> collectUniqueItems(ArrayList<com.ms.engage.model.UserProfile> users) {
        ArrayList<com.ms.engage.model.UserProfile> out = new ArrayList<>();
        java.util.HashSet<String> seen = new java.util.HashSet<>();
        if (users != null)
            for (com.ms.engage.model.UserProfile u : users)
                if (u != null && seen.add(u.key))
                    out.add(u);
        return out;
    }

    public static boolean hasPendingTeam() {
        return !Engage.isGuestUser;
    }

    public static boolean isFirstItemEmpty() {
        return Engage.isGuestUser;
    }

    private static boolean isOwnFeed(com.ms.engage.model.FeedItem feed) {
        // A feed is the user's own when the signed-in id is its owner or its sender.
        return feed != null && Engage.userId != null && (Engage.userId.equals(feed.ownerId) || Engage.userId.equals(feed.fromId));
    }

    /** Feeds that can be deleted: own feeds or any feed for a network admin. */
    public static boolean isSpecialFeedItem(com.ms.engage.model.FeedItem feed) {
        // No context is passed in, so appContext is used; with none reachable, userType falls back
        // to Engage.userType.
        return isOwnFeed(feed) || isNetworkAdmin(appContext());
    }

    public static boolean canDelete(com.ms.engage.model.FeedItem feed) {
        return isSpecialFeedItem(feed);
    }

    public static boolean canHide(com.ms.engage.model.FeedItem feed) {
        // Own feeds and feeds already hidden cannot be hidden.
        return feed != null && !isOwnFeed(feed) && !feed.isHidden;
    }

    public static boolean shouldNotifyFor(com.ms.engage.model.FeedItem feed) {
        return canHide(feed);
    }

    /** Polls (O), system (V) and blog (BL) feeds cannot become tasks. */
    public static boolean isEligibleFeed(com.ms.engage.model.FeedItem feed) {
        if (feed == null)
            return false;
        String k = feed.kindCode;
        // Even an eligible kind needs the to-do module on.
        return !"O".equals(k) && !"V".equals(k) && !"BL".equals(k) && AppSettings.showTodos;
    }

    public static boolean canAddTask(com.ms.engage.model.FeedItem feed) {
        return isEligibleFeed(feed);
    }

    /** Quiz (QZ) and survey (SU) feeds the user owns can be managed. */
    public static boolean isTaskRequest(com.ms.engage.model.FeedItem feed) {
        // True for the user's own feeds, or for any feed when the user is a network admin.
        return isOwnFeed(feed) || (feed != null && isNetworkAdmin(appContext()));
    }

    public static boolean isActionableFeed(com.ms.engage.model.FeedItem feed) {
        return feed != null && ("QZ".equals(feed.kindCode) || "SU".equals(feed.kindCode));
    }

    public static boolean isEditableItem(com.ms.engage.model.FeedItem feed, Context context) {
        // The server's editable flag must be set, and the user must own the feed or be a network
        // admin.
        return feed != null && feed.isEditableFlag && (isOwnFeed(feed) || isNetworkAdmin(context));
    }

    public static boolean canFlag(com.ms.engage.model.FeedItem feed, Context context) {
        // Not the user's own, not already flagged, and a server at 12.93 or later.
        return feed != null && !isOwnFeed(feed) && !feed.isFlaggedFlag && versionAtLeast(context, "12.93");
    }

    /**
     * canFlagFeed, isSelectableChat, isAccessAllowed and isTypeAllowed all give canFlag's answer.
     */
    public static boolean canFlagFeed(com.ms.engage.model.FeedItem feed, Context context) {
        return canFlag(feed, context);
    }

    public static boolean isSelectableChat(com.ms.engage.model.FeedItem feed, Context context) {
        return canFlag(feed, context);
    }

    public static boolean isAccessAllowed(com.ms.engage.model.FeedItem feed, Context context) {
        return canFlag(feed, context);
    }

    public static boolean isTypeAllowed(com.ms.engage.model.FeedItem feed, Context context) {
        return canFlag(feed, context);
    }

    /** Reward points are shown to the feed owner. */
    public static boolean isMessageVisible(Context context, com.ms.engage.model.FeedItem feed) {
        // Only the owner, and only with reward points on.
        return isOwnFeed(feed) && AppSettings.enableRewardPoints;
    }

    public static boolean isMessageVisible(Context context, Object owner) {
        // This overload needs only the setting and a non-null owner.
        return AppSettings.enableRewardPoints && owner != null;
    }

    public static boolean canShowComments(com.ms.engage.model.FeedItem feed) {
        return feed != null && !"V".equals(feed.kindCode);
    }

    public static boolean isExcludedFeed(com.ms.engage.model.FeedItem feed) {
        return feed == null || "V".equals(feed.kindCode);
    }

    /**
     * The kind codes isKnownTypeCode recognises; matching is case-sensitive.
     */
    private static final String[] KNOWN_TYPE_CODES = {"E", "B", "K", "I", "A", "T", "O", "D", "P", "G", "M", "W", "V", "S", "Q", "C",
            "TR", "GM", "Z", "QZ", "SU", "GR", "BL", "IE"};

    public static boolean isKnownTypeCode(String typeCode) {
        for (String c : KNOWN_TYPE_CODES)
            if (c.equals(typeCode))
                return true;
        return false;
    }

    /** Post types whose comments open in the comment list screen (questions and blogs). */
    public static boolean isCommentListType(String postType) {
        // The codes match in either case, as does the word "question".
        return "Q".equalsIgnoreCase(postType) || "BL".equalsIgnoreCase(postType) || "question".equalsIgnoreCase(postType);
    }

    public static boolean isImplementedStatus(String status) {
        return "implemented".equalsIgnoreCase(status) || "closed".equalsIgnoreCase(status);
    }

    public static boolean isMangoAppName(String name) {
        return name != null && (name.equalsIgnoreCase(AppConstants.OWNER) || name.equalsIgnoreCase(AppConstants.EDITOR));
    }

    /**
     * Index 0 is the empty "all" code; real categories start at index 1.
     */
    private static final String[] WATCH_CATEGORIES = {"", "F", "I", "R", "T"};

    /** Watch filter code for a category position: 0 all, 1 follow-up, 2 important, 3 read later, 4 to-do. */
    public static String toTypeCode(int position) {
        return position >= 0 && position < WATCH_CATEGORIES.length ? WATCH_CATEGORIES[position] : "";
    }

    public static int getUserTypeCode(String code) {
        // Example: "F" gives 0 and "T" gives 3, one less than the position toTypeCode takes for
        // the same code; "" and unknown codes give -1.
        for (int i = 1; i < WATCH_CATEGORIES.length; i++)
            if (WATCH_CATEGORIES[i].equalsIgnoreCase(code))
                return i - 1;
        return -1;
    }

    public static int watchCategoryIndex(String code) {
        // watchCategoryIndex turns -1 into 0, while getBookmarkCategoryIndex keeps -1.
        return Math.max(0, getUserTypeCode(code));
    }

    public static int getBookmarkCategoryIndex(String code) {
        return getUserTypeCode(code);
    }

    /** RSVP answer code (Y / N / M) to the event status stored on the feed. */
    public static int toEventStatus(String status) {
        if ("Y".equalsIgnoreCase(status)) return 1;
        if ("N".equalsIgnoreCase(status)) return 2;
        if ("M".equalsIgnoreCase(status)) return 3;
        return 0;
    }

    public static String getRsvpLabel(String status, Context context) {
        // The labels are fixed English text, not string resources.
        if ("Y".equalsIgnoreCase(status)) return "Attending";
        if ("N".equalsIgnoreCase(status)) return "Not attending";
        if ("M".equalsIgnoreCase(status)) return "Maybe";
        return "RSVP";
    }

    public static String formatFromLabel(Context context, String source) {
        // Example: "mobile" gives " via mobile", with a leading space so it can be appended.
        return TextUtils.isEmpty(source) ? "" : " via " + source;
    }

    public static String getSourceText(Context context, String source) {
        return formatFromLabel(context, source);
    }

    /** "a, b" for up to three readers, else "a, b and N others". */
    public static String formatReaders(String names) {
        if (names == null)
            return "";
        Vector<String> v = splitString(names, ",");
        // Three names or fewer are joined as they are, untrimmed; five names "a,b,c,d,e" give "a,
        // b and 3 others".
        if (v.size() <= 3)
            return TextUtils.join(", ", v);
        return v.get(0).trim() + ", " + v.get(1).trim() + " and " + (v.size() - 2) + " others";
    }

    public static String formatName(String names) {
        return formatReaders(names);
    }

    public static String formatNamesWithOthers(String id, String remaining, ArrayList<String> names, ArrayList<String> ids, Context context) {
        StringBuilder sb = new StringBuilder();
        if (names != null)
            sb.append(TextUtils.join(", ", names));
        int more = 0;
        try {
            more = Integer.parseInt(remaining);
        } catch (Exception ignored) {
        }
        if (more > 0)
            sb.append(" and ").append(more).append(" others");
        return sb.toString();
    }

    /** Text of an activity push: "{from} {action} {to} in {project}". */
    public static String buildActivityMessage(String toName, String toId, String fromName, String fromId, String action, String project,
                                              String projectId, String type, String title, String extra, String time) {
        // Only from, action, to, title and project are used, each skipped when empty: fromName
        // "A", action "liked", toName "B", title "Plan" and project "Team" give "A liked B: Plan
        // in Team".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(fromName)) sb.append(fromName).append(' ');
        if (!TextUtils.isEmpty(action)) sb.append(action);
        if (!TextUtils.isEmpty(toName)) sb.append(' ').append(toName);
        if (!TextUtils.isEmpty(title)) sb.append(": ").append(title);
        if (!TextUtils.isEmpty(project)) sb.append(" in ").append(project);
        // The trim removes the trailing space left when fromName is the only part.
        return sb.toString().trim();
    }

    // ------------------------------------------------------------------ presence

    private static final String[] PRESENCE = {"Offline", "Available", "Away", "Busy", "Invisible", "Do not disturb"};

    public static String getPresenceText(int kind) {
        // An out-of-range code shows as Offline; 2 gives "Away".
        return kind >= 0 && kind < PRESENCE.length ? PRESENCE[kind] : PRESENCE[0];
    }

    public static String getPresenceLabel(int kind) {
        return getPresenceText(kind);
    }

    public static String getStatusText(byte kind) {
        return getPresenceText(kind);
    }

    public static String getPresenceString(int kind) {
        return getPresenceText(kind);
    }

    /** Presence label to its code ("Available" -> "1"). */
    public static String getActiveFromLabel(String label) {
        // Example: "busy" gives "3"; an unknown label comes back unchanged.
        for (int i = 0; i < PRESENCE.length; i++)
            if (PRESENCE[i].equalsIgnoreCase(label))
                return String.valueOf(i);
        return label;
    }

    public static boolean isFeatureEnabled(com.ms.engage.model.UserProfile profile) {
        // Presence shows only when the company shows online status and the profile is active.
        return profile != null && Engage.showOnlineStatus && profile.active;
    }

    public static boolean isPresenceVisible(com.ms.engage.model.UserProfile profile) {
        return isFeatureEnabled(profile);
    }

    // ------------------------------------------------------------------ attachments

    public static boolean isVideoAttachment(com.ms.engage.model.FileItem item) {
        if (item == null)
            return false;
        String mime = item.mimeType;
        // Either a video MIME type or a video file extension is enough.
        return (mime != null && mime.startsWith("video")) || FileUtility.isVideoExtension(FileUtility.getFileExtension(item.name));
    }

    public static boolean isVideoMediaItem(Object item) {
        // MailMessage carries its own mime type and file name, so it is checked apart from
        // FileItem.
        if (item instanceof com.ms.engage.model.MailMessage) {
            com.ms.engage.model.MailMessage m = (com.ms.engage.model.MailMessage) item;
            return (m.mimeType != null && m.mimeType.startsWith("video")) || FileUtility.isVideoExtension(FileUtility.getFileExtension(m.fileName));
        }
        return item instanceof com.ms.engage.model.FileItem && isVideoAttachment((com.ms.engage.model.FileItem) item);
    }

    /** Copies download state from the old attachment list into the fresh one (matched by id). */
    public static void mergeFeedStatus(ArrayList<com.ms.engage.model.FileItem> target, ArrayList<com.ms.engage.model.FileItem> source) {
        if (target == null || source == null)
            return;
        // Every target is compared with every source, n times m checks, and a later source with
        // the same id overwrites an earlier one.
        for (com.ms.engage.model.FileItem t : target)
            for (com.ms.engage.model.FileItem s : source)
                if (t.id != null && t.id.equals(s.id)) {
                    t.downloaded = s.downloaded;
                    // A path the fresh item already has is kept; only an empty one takes the old
                    // path.
                    if (TextUtils.isEmpty(t.fullPath))
                        t.fullPath = s.fullPath;
                }
    }

    /** FileItem for a document link opened in a web view (params from its url). */
    public static com.ms.engage.model.FileItem buildDocument(HashMap<String, String> params, String feedId) {
        // id, name, mime_type and url come from the link's query; a missing parameter leaves its
        // field null.
        com.ms.engage.model.FileItem item = new com.ms.engage.model.FileItem(params.get("id"));
        item.id = params.get("id");
        item.name = params.get("name");
        item.fileName = params.get("name");
        item.mimeType = params.get("mime_type");
        item.downloadUrl = params.get("url");
        // fileId is set to the feed id passed in.
        item.fileId = feedId;
        return item;
    }

    /** Selected attachment ids as "id1,id2" and the list of the items. */
    public static Object[] extractSelectedItems(Object selected) {
        ArrayList<Object> list = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        // A map contributes its values and a collection its elements; anything else gives "" and
        // an empty list.
        if (selected instanceof Map)
            list.addAll(((Map<?, ?>) selected).values());
        else if (selected instanceof Collection)
            list.addAll((Collection<?>) selected);
        for (Object o : list) {
            // A FileItem gives its id; anything else gives String.valueOf, so a plain id string
            // passes through and null gives "null".
            String id = o instanceof com.ms.engage.model.FileItem ? ((com.ms.engage.model.FileItem) o).id : String.valueOf(o);
            if (ids.length() > 0)
                ids.append(',');
            ids.append(id);
        }
        // Slot 0 holds the comma-joined ids and slot 1 the list.
        return new Object[]{ids.toString(), list};
    }

    /**
     * A post's, comment's or task's attachments once their uploads are over: the server ids of
     * those uploaded (versionNumber 1) as a JSON list, null when none was, and the attachments
     * that were not uploaded.
     */
    public static Object[] buildJsonAndList(Object item) {
        // Each model keeps its attachments in a differently named field, so the type picks the
        // field.
        List<com.ms.engage.model.FileItem> files = item instanceof com.ms.engage.model.FeedItem ? ((com.ms.engage.model.FeedItem) item).attachments
                : item instanceof com.ms.engage.model.MailThread ? ((com.ms.engage.model.MailThread) item).attachments
                : item instanceof com.ms.engage.model.FeedEntry ? ((com.ms.engage.model.FeedEntry) item).attachedFiles : null;
        // Any other object is treated as a selection; its first slot is then a comma list, not
        // JSON.
        if (files == null)
            return extractSelectedItems(item);
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<com.ms.engage.model.FileItem> failed = new ArrayList<>();
        for (com.ms.engage.model.FileItem file : files) {
            // versionNumber 1 marks an uploaded attachment, whose key is its server id. Example:
            // keys k1 and k2 uploaded and one still pending give the JSON ["k1","k2"] and a
            // one-item list.
            if (file.versionNumber == 1)
                ids.add(file.key);
            else
                failed.add(file);
        }
        return new Object[]{ids.isEmpty() ? null : gson.toJson(ids), failed};
    }

    public static String serializeList(Object list) {
        return gson.toJson(list);
    }

    // ------------------------------------------------------------------ misc state

    public static void setCurrentKey(String key) {
        // null is stored as "".
        currentKey = key == null ? "" : key;
    }

    public static String getCachedTag() {
        return currentKey;
    }

    public static void markChatDataStale2() {
        chatDataStale = true;
    }

    public static Object getNonNullIndicator(Context context) {
        // Engage.userId, which may itself be null, when a context exists; null otherwise.
        return context == null ? null : Engage.userId;
    }

    public static boolean needsSetup(Context context) {
        // True until a device token is stored; a null context also counts, since getDeviceToken
        // then gives "".
        return TextUtils.isEmpty(getDeviceToken(context));
    }

    public static boolean resetImportantDialogFlag(Context context) {
        return isVersion1294OrLater(context);
    }

    public static void scheduleAppRater(Context context, long delayMillis) {
        SharedPreferences p = prefs(context);
        // Only the first call sets the time; later calls keep the earlier deadline.
        if (!p.contains("app_rater_time"))
            p.edit().putLong("app_rater_time", System.currentTimeMillis() + delayMillis).apply();
    }

    public static void initPreferences(Context context) {
        SharedPreferences s = settings(context);
        // The defaults are written once, keyed on push_notification_pref being absent; sound is
        // switched on in the same edit.
        if (!s.contains("push_notification_pref"))
            s.edit().putBoolean("push_notification_pref", true).putBoolean("notify_play_sound", true).apply();
    }

    public static void setupEnvironment() {
        setUrls();
    }

    // ------------------------------------------------------------------ chat and local database

    private static com.ms.engage.database.PulseDatabaseHelper dbHelper;
    private static Context dbContext;

    /** The running application's one helper, so that a call opens no further connection. */
    private static synchronized android.database.sqlite.SQLiteDatabase db(Context context) {
        Context app = (context != null ? context : appContext()).getApplicationContext();
        if (dbHelper == null || dbContext != app) {
            dbContext = app;
            dbHelper = new com.ms.engage.database.PulseDatabaseHelper(app);
        }
        // getWritableDatabase can fail; every caller of db() in this class wraps it in try/catch
        // and logs or returns null.
        return dbHelper.getWritableDatabase();
    }

    /** Sends a chat message over the HTTPS messaging fallback. */
    public static void sendChatMessage(String[] params, com.ms.engage.model.ChatMessage message, Interceptor2 listener) {
        ApiRequests.sendHttpsWithCallback(params, message, listener);
    }

    /** Stores an outgoing or received chat message in the conversation's message table. */
    public static void addDataToDB(com.ms.engage.model.ChatMessage message, String conversationId, Context context) {
        if (message == null || conversationId == null)
            return;
        try {
            // The text is stored as UTF-8 bytes; a null text becomes an empty body.
            byte[] body = message.messageText == null ? new byte[0] : message.messageText.getBytes("UTF-8");
            // The timestamp stored is the local clock at the time of this call.
            com.ms.engage.database.MessageTable.addMessage(db(context), conversationId, body, message.messageId, message.senderId,
                    String.valueOf(message.messageType), "android", System.currentTimeMillis(), message.senderName, message.attachment,
                    message.isAcked ? 1 : 0, message.msgAckType, message.haveIAcked, null, "", "", String.valueOf(message.messageSubType), 0);
        } catch (Exception e) {
            Log.e(TAG, "addDataToDB", e);
        }
    }

    public static void storeMessage(com.ms.engage.model.ChatMessage message, String conversationId, Context context) {
        addDataToDB(message, conversationId, context);
    }

    public static void saveMessageAsync(final com.ms.engage.model.ChatMessage message, final Context context, final Book conversation) {
        if (conversation == null)
            return;
        // Each call starts its own thread, so the caller does not wait for the database write.
        new Thread(() -> addDataToDB(message, conversation.key, context)).start();
    }

    public static void deleteConversation(Context context, String conversationId) {
        try {
            android.database.sqlite.SQLiteDatabase d = db(context);
            // Messages are deleted before the conversation row, on the same connection.
            com.ms.engage.database.MessageTable.deleteConversationMessages(d, conversationId);
            com.ms.engage.database.ConversationTable.deleteConversation(d, conversationId);
        } catch (Exception e) {
            Log.e(TAG, "deleteConversation", e);
        }
    }

    public static void deleteConversation2(Context context, String conversationId) {
        deleteConversation(context, conversationId);
    }

    public static void clearAllMessages(String conversationId, Context context) {
        try {
            com.ms.engage.database.MessageTable.deleteConversationMessages(db(context), conversationId);
        } catch (Exception e) {
            Log.e(TAG, "clearAllMessages", e);
        }
    }

    public static void clearConversationFromDb(String conversationId, Context context) {
        clearAllMessages(conversationId, context);
    }

    /** Deletes the messages whose ids are listed ("id1,id2"). */
    public static void clearMultipleMessages(String conversationId, Context context, String ids) {
        try {
            // The "id1,id2" string is handed to MessageTable as it is.
            com.ms.engage.database.MessageTable.deleteMessagesByIds(db(context), conversationId, ids);
        } catch (Exception e) {
            Log.e(TAG, "clearMultipleMessages", e);
        }
    }

    public static void deleteMessagesFromDb(String conversationId, Context context, String ids) {
        clearMultipleMessages(conversationId, context, ids);
    }

    public static void deleteSingleMsgFromDb(String conversationId, Context context, String messageId) {
        try {
            com.ms.engage.database.MessageTable.deleteMessage(db(context), conversationId, messageId);
        } catch (Exception e) {
            Log.e(TAG, "deleteSingleMsgFromDb", e);
        }
    }

    public static void updateMessage(String conversationId, Context context, String messageId, ContentValues values) {
        try {
            com.ms.engage.database.MessageTable.updateMessageValues(db(context), conversationId, messageId, values);
        } catch (Exception e) {
            Log.e(TAG, "updateMessage", e);
        }
    }

    public static void updateAckCountValues(String conversationId, Context context, String messageId, ContentValues values) {
        updateMessage(conversationId, context, messageId, values);
    }

    public static void updateAckCount(String conversationId, Context context, String messageId, ContentValues values) {
        updateMessage(conversationId, context, messageId, values);
    }

    /** Marks a message as acknowledged. */
    public static void updateAckCount(String conversationId, Context context, String messageId) {
        ContentValues values = new ContentValues();
        // Only the ack column is set, to 1; other columns are untouched.
        values.put(com.ms.engage.database.MessageTable.COLUMN_ACK, 1);
        updateMessage(conversationId, context, messageId, values);
    }

    public static void updateOwnAck(String conversationId, Context context, String messageId) {
        ContentValues values = new ContentValues();
        values.put(com.ms.engage.database.MessageTable.COLUMN_HAVE_I_ACKED, 1);
        updateMessage(conversationId, context, messageId, values);
    }

    public static void updatePreviewUrl(String conversationId, Context context, String attachmentId, ContentValues values) {
        try {
            com.ms.engage.database.MAAttachmentTable.updateAttachment(db(context), conversationId, attachmentId, values);
        } catch (Exception e) {
            Log.e(TAG, "updatePreviewUrl", e);
        }
    }

    /** Saves the conversation's last animated message id (kept in Book.version). */
    public static void updateAckCount(Book conversation, Context context) {
        try {
            com.ms.engage.database.ConversationTable.updateLastAnimatedId(db(context), conversation);
        } catch (Exception e) {
            Log.e(TAG, "updateAckCount", e);
        }
    }

    public static String getLastAnimatedId(Book conversation, Context context) {
        try {
            Book stored = com.ms.engage.database.ConversationTable.loadConversation(db(context), context, conversation.key);
            // Book.version holds the last animated id, as updateAckCount(Book, ...) saves it.
            return stored == null ? null : stored.version;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveConvUnreadCount(Context context) {
        prefs(context).edit().putInt("conv_unread_count", com.ms.engage.model.ConversationCache.getInstance().counter).apply();
    }

    public static boolean shouldClearConversation(Context context) {
        // true means the last session ended in logOut2.
        return prefs(context).getBoolean("last_logged_in", false);
    }

    public static void dispatchPushUpdate(Book conversation, Context context) {
        try {
            com.ms.engage.database.ConversationTable.updateConversation(db(context), conversation);
        } catch (Exception e) {
            Log.e(TAG, "dispatchPushUpdate", e);
        }
    }

    public static void notifyNewMessage(com.ms.engage.model.ChatMessage message, Context context, Book conversation) {
        // Sound on, not silent, and no prepared text, so the "Sender: text" form is built.
        showChatNotification(message, context, true, conversation == null ? "" : conversation.key, null, false);
    }

    /**
     * A chat message's notification: the text the caller made (the push service's names the sender), else "Sender: text";
     * its tap has the landing page open the conversation.
     */
    public static void showChatNotification(com.ms.engage.model.ChatMessage message, Context context, boolean sound, String conversationId,
                                            String text, boolean silent) {
        boolean made = !TextUtils.isEmpty(text);
        // Text fallback order: messageText, then body, then the message's toString when content is
        // set, else "".
        if (!made)
            text = message.messageText != null ? message.messageText : message.body != null ? message.body : message.content != null ? message.toString() : "";
        // the sender: the name the message carries, else the colleague of its sender id
        String from = !TextUtils.isEmpty(message.senderName) ? message.senderName : message.displayName;
        // fileName carries the sender's id in this path: it is looked up as a colleague and sent
        // on as colleague_felix_id and senderId.
        if (TextUtils.isEmpty(from) && com.ms.engage.model.ColleagueCache.getColleague(message.fileName) != null)
            from = com.ms.engage.model.ColleagueCache.getColleague(message.fileName).name;
        Intent intent = getLandingIntent(context);
        intent.putExtra("FROM_NOTIFICATION", true).putExtra("isRedirect", true).putExtra("unread_count", com.ms.engage.model.ConversationCache.unreadCount);
        intent.putExtra("conv_id", conversationId);
        intent.putExtra("colleague_felix_id", message.fileName);
        // The request code is the conversation id's hash, so each conversation keeps one pending
        // intent, and FLAG_UPDATE_CURRENT refreshes its extras for the newest message.
        PendingIntent pi = PendingIntent.getActivity(context, conversationId == null ? 0 : conversationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // its Reply action opens the quick reply (CustomNotification), which cancels it by its id
        int notifyId = (int) (System.currentTimeMillis() & 0xfffffff);
        // notifyId is also the reply PendingIntent's request code, so replies to different
        // notifications do not share extras.
        Intent reply = new Intent(context, com.ms.engage.ui.CustomNotification.class).putExtra("convId", conversationId)
                .putExtra("appId", Engage.appId).putExtra("senderId", message.fileName).putExtra("notifyId", notifyId);
        // A silent call builds the intents but posts nothing. Prepared text shows alone; otherwise
        // "Sender: text", or the bare text when no sender name was found.
        if (!silent)
            showSimpleNotification(context, made || TextUtils.isEmpty(from) ? text : from + ": " + text, pi, notifyId,
                    PendingIntent.getActivity(context, notifyId, reply, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** The push service's form: the conversation's id, and whether to alert (false: silent). */
    public static void showChatNotification(com.ms.engage.model.ChatMessage message, Context context, boolean sound, String conversationId, boolean alert) {
        // alert false becomes silent true.
        showChatNotification(message, context, sound, conversationId, null, !alert);
    }

    /** Keeps the last message of a conversation for the chat list. */
    public static void saveMessageSummary(String senderId, String messageId, String type, String guid, String conversationId, String text) {
        Context c = appContext();
        // Stored as one '|'-joined string under "summary_<conversation id>"; a '|' inside the text
        // is not escaped, so only the first four separate fields.
        if (c != null)
            prefs(c).edit().putString("summary_" + conversationId, senderId + "|" + messageId + "|" + type + "|" + guid + "|" + (text == null ? "" : text)).apply();
    }

    public static void clearMessageCache(Context context) {
        // Only the counter is reset; no stored message is removed.
        com.ms.engage.model.ConversationCache.getInstance().counter = 0;
    }

    // ------------------------------------------------------------------ session lifecycle

    /** Signs out locally: clears the session and stored sign-in, then opens the launcher. */
    public static void logOut2(Context context) {
        // the server ends the session (sent with the session cookie, before it is cleared)
        if (context != null && !TextUtils.isEmpty(getSessionCookie(context)))
            ApiRequests.logout(null, context);
        // The in-memory session is cleared after the logout request was queued and before the
        // stored state, so later requests in this process carry no cookie from memory.
        resetLoginState();
        // Without a context only the in-memory session is cleared.
        if (context == null)
            return;
        // the next user to sign in finds none of this user's profile or stored settings
        Engage.setProfile(new com.ms.engage.model.UserProfile("", ""));
        // The store is initialised before requireInstance is called on it.
        com.ms.engage.database.SettingsStore.initializeInstance(context);
        com.ms.engage.database.SettingsStore.requireInstance().clearSettings();
        // nor the feed tabs of this user's feed settings: those the phone kept (FeedSettingScreen.keepTabs), which the landing
        // reads before AppSettings, and AppSettings' own, the settings of a user who never changed them
        prefs(context).edit().remove("session_id").remove("felix_id").remove("feed_tab_order").remove("mentions_tab").remove("secondary_tab")
                .remove("unread_tab").remove("primary_feed_label").remove("secondary_feed_label").remove("my_feeds_label")
                .remove("single_feed_tab").putBoolean("last_logged_in", true).apply();
        // A fixed default is parsed by Gson into a Map and fed to readFeedSettings, so the next
        // session starts from the default feed tabs and labels; Gson's lenient reading accepts the
        // unquoted keys and values.
        AppSettings.readFeedSettings(gson.fromJson("{feeds_tab_orders: [PRIMARY_NEWS_FEED, MENTIONS, SECONDARY_NEWS_FEED, UNREAD, PINNED_FEEDS],"
                + " primary_feed_label: Primary, secondary_feed_label: Secondary, my_feeds_label: 'My Feeds'}", Map.class));
        // the launcher clears the settings file, once the screens in front have paused and saved theirs
        Intent intent = new Intent(context, Engage.class).putExtra("clear_settings", true);
        // CLEAR_TASK with NEW_TASK removes every screen of the task, so back does not return to
        // the signed-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void resetLoginState() {
        // With both cleared, getSessionCookie falls back to the stored session_id, which logOut2
        // removes.
        sessionCookie = "";
        Engage.sessionId = "";
    }

    public static void handleLoginFailure(Context context, Listener listener, String message) {
        // The message is kept in Engage.lastErrorMessage before the full sign-out runs.
        Engage.lastErrorMessage = message;
        logOut2(context);
    }

    public static void handleSessionExpired(Context context, Listener listener, String message) {
        // Setting sessionExpired first is the only difference from handleLoginFailure.
        Engage.sessionExpired = true;
        handleLoginFailure(context, listener, message);
    }

    public static void logoutOnDeviceDisabled3(Context context, Listener listener, String message) {
        handleLoginFailure(context, listener, message);
    }

    public static void resetSession(Context context, Listener listener, String message) {
        handleSessionExpired(context, listener, message);
    }

    public static void showDisabledMessage(Context context, Listener listener, String message) {
        // The toast shows the server's message, or "<app label> is disabled" when it is empty,
        // before signing out.
        if (context != null)
            showToast(context, TextUtils.isEmpty(message) ? getAppLabel(context) + " is disabled" : message, Toast.LENGTH_LONG);
        handleLoginFailure(context, listener, message);
    }

    /** Signs in again with the stored credentials. */
    public static void login3(Context context, Interceptor2 interceptor, Object tag) {
        SharedPreferences p = prefs(context);
        String user = p.getString("user_name", "");
        String password = p.getString("password", "");
        // Nothing is sent unless both stored values are non-empty; the password sent is whatever
        // saveCredentials stored.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password))
            ApiRequests.login(interceptor, context, user, password);
    }

    public static void loginWithKeyChain(Context context, Interceptor2 interceptor, Activity activity) {
        login3(context, interceptor, null);
    }

    /** Stores the session from a sign-in response (session_id, felix_id); true when one is present. */
    public static boolean handleLoginResponse3(Context context, HashMap response, Interceptor2 interceptor) {
        if (response == null)
            return false;
        // the sign-in answer's fields stand under "data"
        if (response.get("data") instanceof HashMap)
            response = (HashMap) response.get("data");
        // session_id is looked for first, then _felix_session_id; an answer with neither leaves
        // the stored state untouched.
        Object session = response.get("session_id");
        if (session == null)
            session = response.get("_felix_session_id");
        if (session == null)
            return false;
        // last_logged_in false marks the user as signed in for getLoginStatus and
        // shouldClearConversation.
        SharedPreferences.Editor e = prefs(context).edit().putString("session_id", session.toString()).putBoolean("last_logged_in", false);
        Object felix = response.get("felix_id");
        // The id is stored under both felix_id and user_id.
        if (felix != null)
            e.putString("felix_id", felix.toString()).putString("user_id", felix.toString());
        if (response.get("name") != null)
            e.putString("my_name", response.get("name").toString());
        // the answer's flags (first_login, user_already_logged_in, terms accepted) under their own names
        for (Object k : response.keySet())
            if (response.get(k) instanceof Boolean)
                e.putBoolean(k.toString(), (Boolean) response.get(k));
        if (response.get("privacy_policy_title") != null)
            e.putString("privacy_policy_title", response.get("privacy_policy_title").toString());
        // apply writes in the background but updates the in-memory preferences at once, so
        // loadCredentials below already reads the new session id.
        e.apply();
        loadCredentials(prefs(context), context);
        // the answer is the signed-in user's own profile: it becomes Engage.myProfile (not an earlier user's)
        if (response.get("id") != null)
            Engage.setProfile(com.ms.engage.model.ColleagueCache.mergeSelfColleague(response, "",
                    new com.ms.engage.model.UserProfile(Engage.myUserId, Engage.userName), context));
        // the signed-in session's configuration goes to the screen that signed in
        if (interceptor != null)
            ApiRequests.getConfiguration(interceptor, context, true);
        return true;
    }

    /** Stores the app settings of a settings response (string, number and boolean values). */
    public static void handleSettingsResponse(Context context, HashMap response, Interceptor2 interceptor, Object tag) {
        if (response == null)
            return;
        SharedPreferences.Editor e = prefs(context).edit();
        // Only Boolean, Integer and String values are stored; longs, doubles, lists and maps are
        // skipped here.
        for (Object k : response.keySet()) {
            Object v = response.get(k);
            if (v instanceof Boolean)
                e.putBoolean(k.toString(), (Boolean) v);
            else if (v instanceof Integer)
                e.putInt(k.toString(), (Integer) v);
            else if (v instanceof String)
                e.putString(k.toString(), (String) v);
        }
        e.apply();
        // the module switches (enable_wiki_module ...) go to SettingsStore's preferences and into FeatureFlags
        SharedPreferences.Editor flags = context.getSharedPreferences(AppConstants.pulseRequestPrefsName, Context.MODE_PRIVATE).edit();
        for (Object k : response.keySet())
            if (response.get(k) instanceof Boolean)
                flags.putBoolean(k.toString(), (Boolean) response.get(k));
        // the update prompt's version, link and notes, where AppSettings.loadFromPreferences reads them
        for (String k : new String[]{"app_version", "last_mandatory_version", "download_url", "release_notes"})
            if (response.get(k) instanceof String)
                flags.putString(k, (String) response.get(k));
        // the labels (InboxSingularName ..., label_for_task ...), where AppSettings and SettingsStore read them
        if (response.get("labels") instanceof Map)
            for (Map.Entry<?, ?> l : ((Map<?, ?>) response.get("labels")).entrySet())
                flags.putString(String.valueOf(l.getKey()), String.valueOf(l.getValue()));
        // commit writes synchronously, so the file is saved before the SettingsStore steps below
        // run.
        flags.commit();
        com.ms.engage.database.SettingsStore.initializeInstance(context);
        com.ms.engage.database.SettingsStore.requireInstance().restoreSettings();
        // Modules are handled last, and only when the value is a list.
        if (response.get("modules") instanceof List)
            saveModules(context, (List<?>) response.get("modules"));
    }

    /**
     * The modules the server has on (code, name, label, icon), in order, become the apps table
     * and the drawer / bottom bar entries (ScreenRegistry); each opens its landing screen.
     */
    private static void saveModules(Context context, List<?> modules) {
        // A separate helper is opened here rather than db(), and its database is closed in
        // finally.
        android.database.sqlite.SQLiteDatabase db = new com.ms.engage.database.PulseDatabaseHelper(context).getWritableDatabase();
        try {
            // The apps table is emptied first, so the server's list replaces the old one entirely.
            com.ms.engage.database.AppsTable.deleteApps(db);
            int index = 0;
            for (Object o : modules) {
                // Entries that are not maps, or have no name, are skipped without using an index,
                // so positions stay continuous.
                if (!(o instanceof Map) || ((Map<?, ?>) o).get("name") == null)
                    continue;
                Map<?, ?> m = (Map<?, ?>) o;
                String code = String.valueOf(m.get("code"));
                // The label falls back to the name.
                String label = m.get("label") != null ? String.valueOf(m.get("label")) : String.valueOf(m.get("name"));
                // The stored screen is landingClass(code), so an unknown code opens the home feed.
                com.ms.engage.database.AppsTable.insertApp(db, String.valueOf(m.get("name")), 0, 0, landingClass(code).getName(), 0, 0, 0,
                        label, index++, 0, "", m.get("icon") != null ? String.valueOf(m.get("icon")) : "", "", "", code, "-1", false);
            }
            // The cache is loaded while the connection is still open.
            com.ms.engage.database.AppsTable.loadToCache(db);
        } finally {
            db.close();
        }
    }

    /** Copies the notification settings of a settings response into the preferences being edited. */
    public static void savePushSettings(HashMap<String, Object> response, SharedPreferences prefs, SharedPreferences.Editor editor, Context context) {
        if (response == null)
            return;
        // Example: {sound: "true", count: 3, tone: "x"} stores a boolean, an int and a string; a
        // null value is skipped.
        for (Map.Entry<String, Object> e : response.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean)
                editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer)
                editor.putInt(e.getKey(), (Integer) v);
            else if ("true".equalsIgnoreCase(String.valueOf(v)) || "false".equalsIgnoreCase(String.valueOf(v)))
                editor.putBoolean(e.getKey(), Boolean.parseBoolean(String.valueOf(v)));
            else if (v != null)
                editor.putString(e.getKey(), String.valueOf(v));
        }
    }

    public static void applyAppSettings(Context context) {
        setAppLocale(context);
        setUrls();
    }

    public static void setLandingPage(Context context, int index) {
        notifyContext(context, index);
    }

    /** Sends the user to the launcher (sign-in) when no session is stored; true when it did. */
    public static boolean redirectToLoginIfNeeded(Activity activity) {
        // getSessionCookie(activity) also reads the stored session_id, so a session kept from an
        // earlier launch means no redirect.
        if (activity == null || !TextUtils.isEmpty(getSessionCookie(activity)))
            return false;
        // CLEAR_TOP plus finish removes the current screen, so back does not reopen it without a
        // session.
        activity.startActivity(new Intent(activity, Engage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
        return true;
    }

    public static void refreshAppData(Context context) {
        loadCredentials(prefs(context), context);
    }

    public static void refreshConnection(Context context, Activity activity, Object callback) {
        refreshAppData(context);
    }

    public static void refreshConnection(Context context, Activity activity, Handler handler, Object callback) {
        refreshAppData(context);
    }

    public static void restartConnection() {
        chatDataStale = true;
    }

    public static void refreshUnreadBadge(Activity activity) {
        if (activity != null)
            activity.invalidateOptionsMenu();
    }

    public static void updateTeamMenu(Context context) {
        if (context instanceof Activity)
            ((Activity) context).invalidateOptionsMenu();
    }

    public static void clearCaches() {
        currentKey = "";
    }

    // ------------------------------------------------------------------ status and presence updates

    /** Saves the user's status text and sends it over the messaging channel. */
    public static void updateMyStatus(String userId, String status, Context context, Listener listener) {
        if (context != null)
            prefs(context).edit().putString("my_status", status == null ? "" : status).apply();
        // the status the status list and my profile's status line read (a failed update restores these)
        Engage.myStatus = status == null ? "" : status;
        if (Engage.myProfile != null)
            Engage.myProfile.statusMessage = Engage.myProfile.statusText = Engage.myStatus;
        // userId may be a presence code written as text, when the int overload calls this.
        String[] params = {Engage.felixId, userId, status == null ? "" : status};
        // Request type 264 to httpsMessaging with params [felixId, userId, status]; the
        // transaction queue sends it and listener receives the answer.
        com.ms.engage.model2.NetworkRequest request = new com.ms.engage.model2.NetworkRequest(1, "POST", AppConstants.apiBaseUrl + "httpsMessaging",
                getSessionCookie(), 264, params, listener, null, 1);
        com.ms.engage.network.TransactionQManager.getInstance().addHttpMsg(request);
    }

    public static void updateMyStatus(int kind, String status, Context context, Listener listener) {
        updateMyStatus(String.valueOf(kind), status, context, listener);
    }

    public static void updateCustomStatus(String userId, String status, Context context, Listener listener) {
        updateMyStatus(userId, status, context, listener);
    }

    /** Stores the user's own presence (pushed by the server). */
    public static void updateSelfPresence(String presence, Object extra, Context context) {
        if (context != null)
            prefs(context).edit().putString("self_presence", presence).apply();
    }

    /** Delivery / read receipt for a message: D delivered, F read. */
    public static void sendUserStatus(String senderId, String extra, String state, String time, String conversationId, String messageId) {
        String[] params = {Engage.felixId, senderId, state, conversationId, messageId};
        // Same request type 264 as the status update, with [felixId, senderId, state,
        // conversationId, messageId]; the answer goes to the shared push listener.
        com.ms.engage.model2.NetworkRequest request = new com.ms.engage.model2.NetworkRequest(1, "POST", AppConstants.apiBaseUrl + "httpsMessaging",
                getSessionCookie(), 264, params, getPushClient(), null, 1);
        com.ms.engage.network.TransactionQManager.getInstance().addHttpMsg(request);
    }

    // ------------------------------------------------------------------ colleagues and contacts

    public static void saveColleague(com.ms.engage.model.UserProfile profile) {
        if (profile != null)
            com.ms.engage.model.ColleagueCache.getInstance().addColleague(profile);
    }

    public static void retryPendingPush(com.ms.engage.model.UserProfile profile) {
        saveColleague(profile);
    }

    public static void fetchUserDetails(com.ms.engage.model.UserProfile profile) {
        // The answer goes to the shared default listener, not to the caller.
        if (profile != null && profile.key != null)
            ApiRequests.getUserProfile(null, profile.key, false, false, getDefaultListener(), appContext());
    }

    /** The project's members, without the signed-in user. */
    public static Vector extractNonSelfItems(com.ms.engage.model.MediaAlbum project) {
        Vector out = new Vector();
        // Entries that are not UserProfiles are kept; a profile is dropped when its key equals
        // Engage.userId, which must not be null here.
        if (project != null && project.members != null)
            for (Object o : project.members)
                if (!(o instanceof com.ms.engage.model.UserProfile) || !Engage.userId.equals(((com.ms.engage.model.UserProfile) o).key))
                    out.add(o);
        return out;
    }

    public static Vector getVisibleMembers(com.ms.engage.model.MediaAlbum project) {
        Vector out = new Vector();
        if (project != null && project.members != null)
            out.addAll(project.members);
        return out;
    }

    /** Phone address-book entries with an e-mail, as colleagues not yet on the network. */
    public static app.collect.ItemList<com.ms.engage.model.UserProfile> loadAddressBookContacts(Context context) {
        app.collect.ItemList<com.ms.engage.model.UserProfile> list = new app.collect.ItemList<>();
        // Without contacts access an empty list comes back, not an error.
        if (context == null || !ContactSync.hasContactsAccess(context))
            return list;
        android.database.Cursor c = null;
        try {
            // One row per e-mail address, so a contact with two addresses appears twice, keyed by
            // each address.
            c = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{android.provider.ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS},
                    null, null, null);
            while (c != null && c.moveToNext()) {
                String email = c.getString(1);
                if (isValidEmail(email)) {
                    com.ms.engage.model.UserProfile u = new com.ms.engage.model.UserProfile(email, c.getString(0));
                    u.email = email;
                    list.add(u);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "loadAddressBookContacts", e);
        } finally {
            // The cursor is closed in finally, even when a row fails.
            if (c != null)
                c.close();
        }
        return list;
    }

    public static void refreshGoogleData(Context context) {
        // Only resets last_refresh to 0; no request is sent here.
        context.getSharedPreferences(AppConstants.googleContactsSettingsPrefsName, Context.MODE_PRIVATE).edit().putLong("last_refresh", 0).apply();
    }

    public static void refreshLinkedInData(Context context) {
        context.getSharedPreferences(AppConstants.linkedinContactsSettingsPrefsName, Context.MODE_PRIVATE).edit().putLong("last_refresh", 0).apply();
    }

    public static void disconnectGmailContacts(Activity activity) {
        // All stored Google contact settings are dropped and the matching setting turned off.
        activity.getSharedPreferences(AppConstants.googleContactsSettingsPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        settings(activity).edit().putBoolean("gmail_contacts_pref_key", false).apply();
    }

    public static void disconnectLinkedinContacts(Activity activity) {
        activity.getSharedPreferences(AppConstants.linkedinContactsSettingsPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        settings(activity).edit().putBoolean("linkedin_contacts_pref_key", false).apply();
    }

    // ------------------------------------------------------------------ posts, feeds, attachments in the cache

    /** Watched posts are kept in EngageCache.postList, newest first. */
    public static void insertSortedItem(com.ms.engage.model.PostItem item) {
        // New items go to the front; contains uses PostItem.equals, so an equal item already
        // listed is not added again.
        if (item == null || EngageCache.postList.contains(item))
            return;
        EngageCache.postList.add(0, item);
    }

    public static void removeFromActiveList(com.ms.engage.model.PostItem item) {
        EngageCache.postList.remove(item);
    }

    public static void updateAttachments(com.ms.engage.model.FeedItem feed) {
        if (feed != null && feed.attachments != null)
            for (Object o : feed.attachments)
                if (o instanceof com.ms.engage.model.FileItem) {
                    com.ms.engage.model.FileItem f = (com.ms.engage.model.FileItem) o;
                    // Both urls are made absolute in place; a null url stays null.
                    f.downloadUrl = normalizeImageUrl(f.downloadUrl);
                    f.thumbnailUrl = normalizeImageUrl(f.thumbnailUrl);
                }
    }

    public static void updateCommentAttachments(com.ms.engage.model.MailThread comment) {
        if (comment != null)
            comment.imageUrl = normalizeImageUrl(comment.imageUrl);
    }

    public static void saveMailThread(com.ms.engage.model.MailThread thread) {
        updateCommentAttachments(thread);
    }

    public static void updateDocInDB2(com.ms.engage.model.MailMessage doc, String localId) {
        if (doc != null)
            doc.id = localId;
    }

    /** Unread counters of the primary / secondary / mention feeds. */
    public static void updateUnreadFeedInDB2(boolean primary, boolean secondary, boolean mention) {
        // Each flagged counter goes up by one in PULSE_PREF, all in one editor.
        Context c = appContext();
        if (c == null)
            return;
        SharedPreferences p = prefs(c);
        SharedPreferences.Editor e = p.edit();
        if (primary) e.putInt("unread_primary", p.getInt("unread_primary", 0) + 1);
        if (secondary) e.putInt("unread_secondary", p.getInt("unread_secondary", 0) + 1);
        if (mention) e.putInt("unread_mention", p.getInt("unread_mention", 0) + 1);
        e.apply();
    }

    public static void updateUnreadFeedInDB3(String feedId, boolean primary, boolean secondary, boolean mention, boolean isPrivate) {
        updateUnreadFeedInDB2(primary, secondary, mention);
    }

    /** Sorts the reminder widget's list by title. */
    public static void sortNotificationsByName() {
        // Ordered by each item's text form, ignoring case.
        java.util.Collections.sort((List<Object>) com.ms.engage.model.EngageCache.reminders, (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
    }

    /** Sorts the bell notifications, newest first. */
    public static void sortNotificationsByTime() {
        // Comparing b before a gives newest first; entries that are not Records count as time 0
        // and sort after every record with a positive time.
        java.util.Collections.sort((List<Object>) com.ms.engage.model.EngageCache.notificationList, (a, b) -> Long.compare(timeOf(b), timeOf(a)));
    }

    private static long timeOf(Object o) {
        return o instanceof app.chat.Record ? ((app.chat.Record) o).getTimestamp() : 0;
    }

    /** Fills keys a feed row may lack so the FeedItem constructors read defaults. */
    public static void prepareFeedTable(HashMap table) {
        if (table == null)
            return;
        // Missing keys get ""; keys already present, even with a null value, are left alone.
        for (String k : new String[]{"ME", "MX", "HI", "HT", "OI", "ON"})
            if (!table.containsKey(k))
                table.put(k, "");
    }

    /** A picked file's pending attachment (its upload id and name), which the upload handler and the upload screen follow. */
    public static com.ms.engage.model.FileItem buildFileAttachment(Object item, String time, String folderId, String projectId) {
        // The id from generateUploadId ties the attachment to this picked item and its target.
        com.ms.engage.model.FileItem file = new com.ms.engage.model.FileItem(generateUploadId(item, time, folderId, projectId));
        if (item instanceof com.ms.engage.model.SortableEntry)   // the upload queue tells files apart by fullPath and fullUrl
            file.fileName = file.fullPath = file.fullUrl = ((com.ms.engage.model.SortableEntry) item).location;
        return file;
    }

    // ------------------------------------------------------------------ screens and views

    public static void setupToolbar(com.ms.engage.widget.HeaderBarManager manager, String title, Activity activity) {
        if (manager == null)
            return;
        // The toolbar is set up before the title is applied.
        manager.setupToolbar();
        manager.setHtmlTitle(title, activity, true);
    }

    public static void applyActionBarOffset(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null)
            content.setPadding(0, 0, 0, 0);
    }

    public static void releaseActivity(Activity activity) {
        hideKeyboard(activity);
    }

    public static void prepareScreen(Activity activity) {
        hideKeyboard(activity);
    }

    public static void loadAutoDestructSetting(Context context) {
        prefs(context).getInt("auto_destruct", 0);
    }

    /** Font Awesome icon for a category ("fa fa-home" or a plain name). */
    public static void setIconFromResource(Context context, String category, com.ms.engage.widget.TextAwesome view) {
        if (view == null || category == null)
            return;
        String name = category.trim();
        // Example: "fa fa-home" keeps the last word "fa-home", which becomes "fa_home" and is
        // looked up as a string resource; without such a resource the raw category text is shown.
        int sp = name.lastIndexOf(' ');
        if (sp >= 0)
            name = name.substring(sp + 1);
        name = name.replace("fa-", "fa_");
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0)
            view.setText(id);
        else
            view.setText(category);
    }

    /** Opens a notification's target: its url in the in-app browser. */
    public static void openNotification(com.ms.engage.model.Contact item, Activity activity) {
        if (item != null && !TextUtils.isEmpty(item.homeUrl))
            openUrl(item.homeUrl, activity);
    }

    /** Opens an attachment: downloads through its url in the browser or viewer. */
    public static void openAttachment(Object feed, com.ms.engage.model.FileItem item, Context context, Object handler, String feedId) {
        if (item == null)
            return;
        // A local copy is preferred; the remote fallback is downloadUrl, else fullUrl.
        String url = !TextUtils.isEmpty(item.downloadUrl) ? item.downloadUrl : item.fullUrl;
        if (!TextUtils.isEmpty(item.fullPath) && new File(item.fullPath).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getFileUri(context, new File(item.fullPath)), item.mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
                // return skips the browser; when no app can view the type, the exception falls
                // through to the browser below.
                return;
            } catch (Exception ignored) {
            }
        }
        openUriInBrowser(context, url);
    }

    public static void showAttachments(Object source, com.ms.engage.model.FileItem item, Activity activity, Handler handler, String feedId) {
        openAttachment(source, item, activity, handler, feedId);
    }

    /** Adds one row per attachment (its name) to layout; a tap opens it. */
    public static void showAttachments(android.widget.LinearLayout layout, Object owner, Activity activity, Handler handler, String feedId, View anchor) {
        if (layout == null)
            return;
        // Old rows are removed first, so a second call redraws instead of appending.
        layout.removeAllViews();
        List<?> items = null;
        if (owner instanceof com.ms.engage.model.MailThread)
            items = ((com.ms.engage.model.MailThread) owner).attachments;
        else if (owner instanceof com.ms.engage.model.FeedItem)
            items = ((com.ms.engage.model.FeedItem) owner).attachments;
        else if (owner instanceof List)
            items = (List<?>) owner;
        if (items == null || items.isEmpty()) {
            // An empty list, or an owner of another type, hides the layout.
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        for (Object o : items) {
            if (!(o instanceof com.ms.engage.model.FileItem))
                continue;
            final com.ms.engage.model.FileItem f = (com.ms.engage.model.FileItem) o;
            TextView tv = new TextView(activity);
            tv.setText(f.name != null ? f.name : f.fullPath != null ? f.fullPath : f.fileName);   // a server's attachment names its file in fullPath (FQ)
            tv.setOnClickListener(v -> openAttachment(owner, f, activity, handler, feedId));
            layout.addView(tv);
        }
    }

    public static void showSortedAttachments(android.widget.LinearLayout layout, Object owner, Activity activity, Handler handler, String feedId, View anchor) {
        showAttachments(layout, owner, activity, handler, feedId, anchor);
    }

    public static void showGalleryAttachments(android.widget.LinearLayout layout, Object owner, Activity activity, Handler handler, String feedId, View anchor) {
        showAttachments(layout, owner, activity, handler, feedId, anchor);
    }

    /** Confirms deleting a feed; the fragment's delete runs on OK. */
    public static Dialog createDeleteDialog(final com.ms.engage.model.FeedItem feed, Activity activity, final Object fragment) {
        // The fragment is the request's interceptor when it is one, else the activity, else null;
        // the dialog is created, not shown.
        return new AlertDialog.Builder(activity).setMessage(R.string.str_delete)
                .setPositiveButton(android.R.string.ok, (d, w) -> ApiRequests.deleteFeedById(feed,
                        fragment instanceof Interceptor2 ? (Interceptor2) fragment : activity instanceof Interceptor2 ? (Interceptor2) activity : null))
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    /** Draws a drawable behind the span's text (tags in chat messages), with padding in px. */
    public static class DrawableSpan extends ReplacementSpan {
        private final Drawable background;
        private final int padding;
        private final int textColor;

        public DrawableSpan(Drawable background, int padding, int textColor) {
            this.background = background;
            this.padding = padding;
            this.textColor = textColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The measured text plus padding on both sides: 40 px of text with padding 6 gives 52.
            return Math.round(paint.measureText(text, start, end)) + 2 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // fm is null because only the width is needed here.
            int width = getSize(paint, text, start, end, null);
            if (background != null) {
                // The background fills the whole line height, from top to bottom, not just the
                // glyphs.
                background.setBounds((int) x, top, (int) x + width, bottom);
                background.draw(canvas);
            }
            // The paint is shared with the rest of the text, so its colour is restored after
            // drawing.
            int old = paint.getColor();
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(old);
        }
    }
}
