/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.ReactInstanceManager. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs one React instance: makes the context and the native modules of its packages, follows the
 * host activity's lifecycle and hands back presses to it. The JavaScript bundle is not part of
 * the app's sources and there is no JavaScript engine here, so nothing runs on the JavaScript
 * side: hasJsBundle() tells whether the bundle asset is present at all.
 */
public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    private final Application application;
    private final String bundleAssetName;
    private final String jsMainModulePath;
    private final List<ReactPackage> packages;
    private final boolean useDeveloperSupport;
    private LifecycleState lifecycleState;
    private final ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private boolean destroyed;

    ReactInstanceManager(Application application, String bundleAssetName, String jsMainModulePath,
                         List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialState) {
        this.application = application;
        this.bundleAssetName = bundleAssetName;
        this.jsMainModulePath = jsMainModulePath;
        this.packages = new ArrayList<>(packages);
        this.useDeveloperSupport = useDeveloperSupport;
        this.lifecycleState = initialState;
        this.reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : this.packages)
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactApplicationContext getCurrentReactContext() {
        return destroyed ? null : reactContext;
    }

    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(nativeModules);
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public String getJSMainModulePath() {
        return jsMainModulePath;
    }

    /** Whether the bundle asset named by the builder is in the app's assets. */
    public boolean hasJsBundle() {
        if (bundleAssetName == null)
            return false;
        try (InputStream in = application.getAssets().open(bundleAssetName)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        reactContext.setCurrentActivity(activity);
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy() {
        reactContext.setCurrentActivity(null);
        backBtnHandler = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public void destroy() {
        onHostDestroy();
        destroyed = true;
        for (NativeModule module : nativeModules)
            module.onCatalystInstanceDestroy();
    }

    /** With no JavaScript to take the press, the host's own back handling runs. */
    public void onBackPressed() {
        if (backBtnHandler != null)
            backBtnHandler.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode + " (no JavaScript listeners)");
    }

    void attachRootView(String moduleName) {
        if (!hasJsBundle())
            Log.w(TAG, "JS bundle " + bundleAssetName + " is not packaged; " + moduleName + " shows nothing"
                    + (useDeveloperSupport ? " (no dev server here)" : ""));
    }
}
