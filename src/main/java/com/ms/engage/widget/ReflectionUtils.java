/*
 * Reads and writes fields and invokes methods by name through reflection, turning off access
 * checks with setAccessible. Lookup covers only members declared directly on the given class, not
 * inherited ones. Any exception, including one thrown by the invoked method, is logged as a
 * warning and swallowed. getField and invokeMethod then return null, which callers cannot tell
 * apart from a real null result.
 */
package com.ms.engage.widget;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
	private static final String TAG = "com.ms.engage.widget.e0";

	public static Object getField(Class<?> cls, String fieldName, Object forObject) {
		final Field field;
		try {
			field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(forObject);
		} catch (Exception e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	public static Object invokeMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object forObject,
			Object... arguments) {
		final Method method;
		try {
			method = cls.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			return method.invoke(forObject, arguments);
		} catch (Exception e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	public static void setField(Class<?> cls, String fieldName, Object forObject, Object value) {
		final Field field;
		try {
			field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(forObject, value);
		} catch (Exception e) {
			Log.w(TAG, Log.getStackTraceString(e));
		}
	}
}
