/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.WritableArray. */
package com.facebook.react.bridge;

/** An array passed to JavaScript. */
public interface WritableArray {
    void pushString(String value);

    int size();

    String getString(int index);
}
