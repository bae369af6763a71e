package com.ms.engage.widget.shared;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;

import java.util.List;

/** Opens a link in a Custom Tab when a browser on the device supports them, else in the fallback. */
public final class CustomTabHelper {

    /** What to do when no browser supports Custom Tabs. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabHelper() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = findCustomTabsPackage(activity, uri);
        if (packageName == null) {
            if (fallback != null)
                fallback.openUri(activity, uri);
            return;
        }
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    /** The default browser when it supports Custom Tabs, else the first browser that does, or null. */
    static String findCustomTabsPackage(Activity activity, Uri uri) {
        PackageManager pm = activity.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        ResolveInfo defaultHandler = pm.resolveActivity(viewIntent, 0);
        String defaultPackage = defaultHandler != null && defaultHandler.activityInfo != null ? defaultHandler.activityInfo.packageName : null;
        List<ResolveInfo> handlers = pm.queryIntentActivities(viewIntent, 0);
        String first = null;
        for (ResolveInfo info : handlers) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                if (info.activityInfo.packageName.equals(defaultPackage))
                    return defaultPackage;
                if (first == null)
                    first = info.activityInfo.packageName;
            }
        }
        return first;
    }
}
