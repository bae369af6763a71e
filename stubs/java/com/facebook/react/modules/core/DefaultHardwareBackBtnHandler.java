/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.modules.core.DefaultHardwareBackBtnHandler. */
package com.facebook.react.modules.core;

/** The host's own back handling, used when JavaScript does not take the back press. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
