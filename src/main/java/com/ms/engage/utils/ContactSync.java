/*
 * Static helpers for Android runtime permissions: paired check and request methods for camera,
 * storage, microphone and contacts, plus a dialog that explains a denied permission. Every request
 * method asks through ActivityCompat and then sets the activity's isExternalLaunch flag to true.
 * Below Android M each check returns true without querying anything. A caller checks first,
 * requests if needed, and on denial calls showPermissionRationale.
 */
package com.ms.engage.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.PermissionDialogFragment;

public class ContactSync {

	// region permission
	public static void requestRecordAudioAndStorage(BaseActivity activity) {
		// Uses the fixed request code 1000, as do the other request methods without a code
		// parameter. Their results all reach onRequestPermissionsResult under that same code and
		// must be told apart by the returned permissions array.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		activity.isExternalLaunch = true;
	}

	public static void requestCameraAndStorage(BaseActivity activity, int code) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
		activity.isExternalLaunch = true;
	}

	/**
	 * Build.VERSION_CODES.M is API 23, the first level where dangerous permissions are granted at
	 * runtime rather than at install.
	 */
	public static boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean hasAudioAndStorageAccess(Context context) {
		if (!isMarshmallowOrLater())
			return true;
		// All three must be granted; checkSelfPermission returns PERMISSION_GRANTED or
		// PERMISSION_DENIED for each permission separately.
		return ((android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) &&
				(android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
				(android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
	}

	/**
	 * Asks for the same permissions as requestCameraAndStorage but always uses code 1000.
	 */
	public static void requestCameraAndStorageDefault(BaseActivity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		activity.isExternalLaunch = true;
	}

	public static boolean hasCameraAndStorageAccess(Context context) {
		if (!isMarshmallowOrLater())
			return true;
		// Only camera and write storage are checked here.
		return ((android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
				(android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
	}

	public static void requestContactsPermission(BaseActivity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 1000);
		activity.isExternalLaunch = true;
	}

	public static boolean hasContactsAccess(Context context) {
		if (!isMarshmallowOrLater())
			return true;

		return (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
	}

	public static void requestStorageWithCode(BaseActivity activity, int code) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
		activity.isExternalLaunch = true;
	}

	public static void requestStoragePermission(BaseActivity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		activity.isExternalLaunch = true;
	}

	/**
	 * Overload that forwards to requestStorageWithCode, so the caller's code is used instead of
	 * 1000.
	 */
	public static void requestStoragePermission(BaseActivity activity, int code) {
		requestStorageWithCode(activity, code);
	}

	public static boolean hasStorageAccess(Context context) {
		if (!isMarshmallowOrLater())
			return true;

		// Only WRITE_EXTERNAL_STORAGE is checked.
		return (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Alias for hasStorageAccess.
	 */
	public static boolean hasStoragePermission(Context context) {
		return hasStorageAccess(context);
	}

	/**
	 * Alias for the code-less requestStoragePermission, so it uses code 1000.
	 */
	public static void requestStorageAccess(BaseActivity activity) {
		requestStoragePermission(activity);
	}

	public static boolean hasCameraPermission(Context context) {
		if (!isMarshmallowOrLater())
			return true;
		return (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
	}

	public static void requestCameraPermission(BaseActivity activity, int code) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, code);
		activity.isExternalLaunch = true;
	}

	/**
	 * This method and handlePermissionDenied both forward their arguments unchanged to
	 * showPermissionRationale.
	 */
	public static void showPermissionDeniedDialog(BaseActivity activity, String permission, boolean closeActivity) {
		showPermissionRationale(activity, permission, closeActivity);
	}

	public static void handlePermissionDenied(BaseActivity activity, String permission, boolean closeActivity) {
		showPermissionRationale(activity, permission, closeActivity);
	}

	/**
	 * Asks for camera, write storage and microphone, the same three that
	 * hasCameraStorageAudioAccess checks.
	 */
	public static void requestCameraStorageAudio(BaseActivity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1000);
		activity.isExternalLaunch = true;
	}

	public static boolean hasCameraStorageAudioAccess(BaseActivity activity) {
		if (!isMarshmallowOrLater())
			return true;

		return ((android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
				android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED));
	}

	/**
	 * Picks the text from the permission string: camera gives mode 1, read or write storage gives
	 * mode 2, record audio gives mode 3 and read contacts gives mode 4. Any other permission
	 * leaves message and modeMsg empty and mode at 0, so the dialog shows only the Settings hint.
	 */
	public static void showPermissionRationale(final BaseActivity activity, String permission, boolean closeActivity) {
		String message = "";
		String modeMsg = "";
		// dialog mode: 1 camera, 2 storage, 3 microphone, 4 contacts, 0 none
		int mode = 0;
		// The app name is read from string resources so each message names the app.
		String appName = activity.getString(StringResourceIds.app_name);
		if (permission.equals(Manifest.permission.CAMERA)) {
			message = "To capture photos and videos, allow " + appName + " to access your camera";
			mode = 1;
			modeMsg = "Camera on";
		} else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			message = "To access your device's photo,files and media " + appName + " requires access to storage";
			mode = 2;
			modeMsg = "Storage on";
		} else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
			message = "To record audio " + appName + " requires access your device's microphone";
			mode = 3;
			modeMsg = "Microphone on";
		} else if (permission.equals(Manifest.permission.READ_CONTACTS)) {
			message = "To access your device's contacts";
			mode = 4;
			modeMsg = "Contacts on";
		}
		// Each call creates and shows a new dialog under the tag "permission", then sets its
		// message and mode.
		final PermissionDialogFragment dialog = new PermissionDialogFragment();
		dialog.show(activity.getSupportFragmentManager(), "permission");
		// For CAMERA the text is the camera sentence, a newline, then "Tap Settings > Permission
		// and turn Camera on".
		dialog.setMessage(message + "\nTap Settings > Permission and turn " + modeMsg);
		dialog.setMode(mode);
		// "Not now" always dismisses the dialog. If closeActivity is true it also sets
		// isExternalLaunch and finishes the activity; otherwise the activity stays open.
		dialog.setNotNowListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (closeActivity) {
					activity.isExternalLaunch = true;
					activity.finish();
				}
			}
		});

	}
	// endregion

}
