/*
 * Adapts the platform fingerprint callback to the app's AuthCallback: each of the four framework
 * events is forwarded, one to one, to the callback given at construction. The class needs API 23,
 * where FingerprintManager exists.
 */
package com.ms.engage.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/** Passes the fingerprint reader's results on to the passcode screen. */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthListener extends FingerprintManager.AuthenticationCallback {

    /** What the passcode screen does with a fingerprint result. */
    public interface AuthCallback {
        void onAuthError(int errorCode, CharSequence errString);

        void onAuthHelp(int helpCode, CharSequence helpString);

        void onAuthSucceeded();

        void onAuthFailed();
    }

    private final Context context;
    private final AuthCallback callback;

    public FingerprintAuthListener(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        callback.onAuthError(errorCode, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onAuthHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The AuthenticationResult is not passed on; the screen only learns that a match happened.
        callback.onAuthSucceeded();
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger was read but did not match; the reader keeps listening, unlike
        // onAuthenticationError, which ends the session.
        callback.onAuthFailed();
    }
}
