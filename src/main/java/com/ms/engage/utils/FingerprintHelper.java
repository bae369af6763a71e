package com.ms.engage.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint unlock for the passcode screen: checks the sensor, starts and cancels a scan.
 */
public class FingerprintHelper {

    private final Context context;
    private FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    /** True when the device has a sensor with an enrolled finger and the app may use it. */
    public boolean setupFingerprint() {
        if (Build.VERSION.SDK_INT < 23 || !EngageUtils.canUseFingerprint(context))
            return false;
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null;
    }

    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        if (manager == null || Build.VERSION.SDK_INT < 23)
            return;
        cancellationSignal = new CancellationSignal();
        try {
            manager.authenticate(null, cancellationSignal, 0, callback, null);
        } catch (SecurityException e) {
            cancellationSignal = null;
        }
    }

    public void cancelAuthentication(FingerprintManager.AuthenticationCallback callback) {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
