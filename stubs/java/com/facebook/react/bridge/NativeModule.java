/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.NativeModule. */
package com.facebook.react.bridge;

/** A Java object that JavaScript reaches under getName(). */
public interface NativeModule {
    String getName();

    /** Called once when the instance that made this module is destroyed. */
    default void onCatalystInstanceDestroy() {
    }
}
