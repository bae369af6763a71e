/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.JavaScriptModule. */
package com.facebook.react.bridge;

/** A JavaScript-side module that Java calls through ReactContext.getJSModule. */
public interface JavaScriptModule {
}
