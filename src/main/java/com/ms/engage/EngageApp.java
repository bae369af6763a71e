/*
 * Application subclass whose onCreate prepares process-wide services before any screen runs. It
 * publishes itself as a SoftReference under several static names, records fingerprint support,
 * starts Crashlytics only for prod builds or when forced, observes the process lifecycle, and
 * initializes Fresco on an OkHttp client that adds the session cookie to requests for the server
 * host. getAppType and its aliases re-read domain_app_type while the instance is reachable, and
 * getTracker hands out one cached analytics Tracker per type. ExoPlayer data source factories are
 * built with the user agent that onCreate stores in appLabel.
 */
package com.ms.engage;

import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.AppLifecycleObserver;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.ui.BaseActivity;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EngageApp extends Application {
	/**
	 * Set in onCreate; getAppType falls back to the cached appType when this reference or its
	 * referent is null.
	 */
	public static SoftReference<EngageApp> instance;
	/** The same reference as instance, under the names callers read it by. */
	public static SoftReference<EngageApp> AppContext, appContextRef, contextRef, instanceRef, appContext, baseAppInstance, baseAppIntsance;
	/** The screen in front, as BaseActivity registers it. */
	public static SoftReference<BaseActivity> currentActivity;
	/** 1 when the device has a fingerprint reader (set in onCreate); the other names are the same value. */
	public static int touchIdSupport, touchIdMode, fingerprintSupportType, biometricType;
	public static boolean isTablet, hasSsoLogin, subscribeFlag, subscribeOption;
    /**
     * Default 9; each getDomainAppType call overwrites it with the stored value, so it holds the
     * last one read.
     */
    protected static int appType = 9;
	/**
	 * User agent for HTTP data sources; null until the end of onCreate sets it.
	 */
	protected String appLabel;
	public static boolean analyticsEnabled = true;
	public static boolean crashReportingEnabled = true;
	public static int cachedDomainType = -1;

	/**
	 * Identifies the tracker that is used for tracking.
	 */
	public enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * When true, Crashlytics starts in onCreate even if the build is not prod.
	 */
	public boolean forceCrashReporting = false;

	/**
	 * Static and filled lazily by getTracker, so each TrackerType gets one Tracker for the life of
	 * the process.
	 */
	public static HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    protected String appTrackerId = "UA-00000000-1";

    protected String globalTrackerId = "UA-00000000-2";

    /**
     * Needs instance to be set. Reads domain_app_type (9 when absent) and caches it, so a stored 6
     * returns 6 and leaves appType at 6 for later fallback.
     */
    public static int getDomainAppType() {
        SharedPreferences prefs = instance.get().getSharedPreferences(AppConstants.pulsePrefName, 0);
        int type = prefs.getInt("domain_app_type", 9);
        appType = type;
        return appType;
    }

    /**
     * The app type of the signed-in domain (domain_app_type, 9 when unset; 6 and 7 are the special
     * products). The other names callers use are the same value.
     */
    public static int getAppType() {
        return instance != null && instance.get() != null ? getDomainAppType() : appType;
    }

    /**
     * Each alias delegates to getAppType, so every call re-reads the preference file while the
     * instance is alive.
     */
    public static int getProductType() { return getAppType(); }
    public static int getBuildType() { return getAppType(); }
    public static int getUserRole() { return getAppType(); }
    public static int getAppState() { return getAppType(); }
    public static int getAppMode() { return getAppType(); }
    public static int getThemeType() { return getAppType(); }
    public static int themeType() { return getAppType(); }
    public static int getMode() { return getAppType(); }
    public static int getAppVariant() { return getAppType(); }
    public static int getProfileType() { return getAppType(); }
    public static int getDeviceType() { return getAppType(); }
    public static int getUiMode() { return getAppType(); }
    public static int getThemeMode() { return getAppType(); }
    public static int getThemeIndex() { return getAppType(); }
    public static int getState() { return getAppType(); }
    public static int getPlatformType() { return getAppType(); }
    public static int getHeaderMode() { return getAppType(); }
    public static int getFlavor() { return getAppType(); }
    public static int getConnectionState() { return getAppType(); }

	/**
	 * Runs the change once: reset_sound_pref (default true) gates it and is then set false. The
	 * old notify_vibrate value (default true) moves to notify_in_app_toaster, and both vibrate and
	 * sound are switched off, so vibrate true gives toaster true, vibrate false and sound false.
	 * Nothing happens unless isVersion1302OrLater holds.
	 */
	private void migrateSoundSettings() {
		if (EngageUtils.isVersion1302OrLater(getApplicationContext())) {
			SharedPreferences prefs = getSharedPreferences(AppConstants.pulseSettingsPrefsName, 0);
			if (prefs.getBoolean("reset_sound_pref", true)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("notify_in_app_toaster", prefs.getBoolean("notify_vibrate", true));
				editor.putBoolean("notify_vibrate", false);
				editor.putBoolean("notify_play_sound", false);
				editor.putBoolean("reset_sound_pref", false);
				editor.apply();
			}
		}
	}

	/**
	 * Returns the {@link Tracker} of the given type, or null while logged out.
	 * @return tracker
	 */
	public synchronized Tracker getTracker(TrackerType trackerId, String appName) {
		// last_logged_in defaults to true, so no tracker exists until a sign-in has stored false.
		if (getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("last_logged_in", true))
			return null;
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Log.d("EngageApp", "analytics: trackerId: " + analytics + " : " + trackerId);
			Log.d("EngageApp", "Engage.url: " + Engage.serverHost);

			// APP_TRACKER takes appTrackerId when the server host equals one fixed host name,
			// ignoring case, and globalTrackerId otherwise; the other two types come from XML
			// resources.
			Tracker trackerName = trackerId == TrackerType.APP_TRACKER
					? analytics.newTracker((Engage.serverHost.equalsIgnoreCase("primary-domain.example")) ? appTrackerId : globalTrackerId)
					: analytics.newTracker(trackerId == TrackerType.GLOBAL_TRACKER ? XmlRes.global_tracker : XmlRes.ecommerce_tracker);
			trackers.put(trackerId, trackerName);
		}


		return trackers.get(trackerId);
	}

	public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter config) {
		// Wraps the HTTP factory from createRequestCache, which carries appLabel as user agent;
		// the bandwidth meter is passed to both.
		return new DefaultDataSourceFactory(this, config, createRequestCache(config));
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, before onCreate, so classes in secondary dex files
		// can load.
		MultiDex.install(this);
	}

	public HttpDataSource.Factory createRequestCache(DefaultBandwidthMeter config) {
		return new DefaultHttpDataSourceFactory(appLabel, config);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any exception, including one from an unset instance, is ignored.
		try {
			EngageUtils.setAppLocale(instance.get());
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("EngageApp", "onCreate() : BEGIN");
		Log.d("EngageApp", "onCreate() : appType "+appType);

		// Chained assignment: all eight static names hold the same SoftReference.
		instance = AppContext = appContextRef = contextRef = instanceRef = appContext = baseAppInstance = baseAppIntsance = new SoftReference<>(this);
		touchIdSupport = touchIdMode = fingerprintSupportType = biometricType = getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ? 1 : 0;
		String type = EngageUtils.selectByDebuggable(instance.get(), "", "prod");

		// Crashlytics starts only when selectByDebuggable returns "prod" or forceCrashReporting is
		// set; Engage.onStart checks Fabric before using it.
		if ((type != null && type.length() > 0 && type.equals("prod")) || forceCrashReporting) {

			Fabric.with(this, new Crashlytics());

		}
		AppLifecycleObserver appObserver = new AppLifecycleObserver(instance.get());
		ProcessLifecycleOwner.get().getLifecycle().addObserver(appObserver);

        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // Every request to the server host or one of its subdomains carries the current
                // session cookie. With no session, an empty Cookie header is sent.
                String server = Engage.serverHost == null ? "" : Engage.serverHost.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
                String host = original.url().host().toLowerCase(Locale.ROOT);
                if (!server.isEmpty() && (host.equals(server) || host.endsWith("." + server)))
                    requestBuilder.addHeader("Cookie", (EngageUtils.getSessionCookie() != null) ? EngageUtils.getSessionCookie() : "");

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = builder.build();
        // Set up Image Loader
        ImagePipelineConfig.Builder builder2 = OkHttpImagePipelineConfigFactory.newBuilder(getApplicationContext(), client);
        builder2.setDownsampleEnabled(true);
        builder2.setProgressiveJpegConfig(new SimpleProgressiveJpegConfig());
        builder2.setResizeAndRotateEnabledForNetwork(true);
        ImagePipelineConfig imageLoader = builder2.build();
        // The guard keeps Fresco from being initialized a second time.
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(getApplicationContext(), imageLoader);
        EmojiManager.install(new GoogleEmojiProvider());

        migrateSoundSettings();

        appLabel = Util.getUserAgent(this, getString(StringResourceIds.app_name));

        Log.d("EngageApp", "onCreate() : END");

        // Existing notification channels are deleted at each start when
        // EngageUtils.targetsAndroidO reports true.
        if (EngageUtils.targetsAndroidO(getApplicationContext())){
            EngageUtils.deleteNotificationChannels(getApplicationContext());
        }

    }

}
