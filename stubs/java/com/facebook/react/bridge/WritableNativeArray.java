/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.WritableNativeArray. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** A WritableArray kept in a Java list (no native bridge here). */
public class WritableNativeArray implements WritableArray {

    private final List<String> values = new ArrayList<>();

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return values.get(index);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
