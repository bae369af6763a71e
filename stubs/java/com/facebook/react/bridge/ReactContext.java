/* Stand-in for React Native (com.facebook.react:react-native), which no registry serves at a usable version: com.facebook.react.bridge.ReactContext. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The context of a React instance: the host activity while it is resumed, and the JavaScript
 * modules. With no JavaScript bundle loaded, calls to JavaScript modules are logged and kept in
 * jsCalls (method name and arguments) instead of being delivered.
 */
public class ReactContext extends ContextWrapper {

    private static final String TAG = "ReactContext";

    private Activity currentActivity;
    private final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<Object[]>());

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public boolean hasCurrentActivity() {
        return currentActivity != null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return moduleInterface.getSimpleName();
                    }
                }
                Object[] call = new Object[]{method.getName(), args == null ? new Object[0] : args};
                jsCalls.add(call);
                Log.d(TAG, moduleInterface.getSimpleName() + "." + method.getName() + Arrays.toString(args));
                return null;
            }
        });
    }

    /** The calls made to JavaScript modules so far, each {method name, arguments}. */
    public List<Object[]> getJsCalls() {
        return new ArrayList<>(jsCalls);
    }
}
