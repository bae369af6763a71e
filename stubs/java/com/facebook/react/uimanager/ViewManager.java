/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.uimanager.ViewManager. */
package com.facebook.react.uimanager;

import android.view.View;

/** Makes native views for JavaScript components of the name getName(). */
public abstract class ViewManager<T extends View> {
    public abstract String getName();
}
