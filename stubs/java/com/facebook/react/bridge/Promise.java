/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.Promise. */
package com.facebook.react.bridge;

/** The answer a module method gives back to JavaScript. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
