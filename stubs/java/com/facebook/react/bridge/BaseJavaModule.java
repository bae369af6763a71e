/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.BaseJavaModule. */
package com.facebook.react.bridge;

import java.util.Map;

/** A native module written in Java; constants it exports are read by JavaScript at start. */
public abstract class BaseJavaModule implements NativeModule {

    public Map<String, Object> getConstants() {
        return null;
    }
}
