/*
 * Records in the shared preferences that the app is minimized and that the passcode screen is not
 * showing, then closes at once.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ms.engage.utils.AppConstants;

public class DummyActivityForPassCode extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor prefEditor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("isMinimized", true);
        prefEditor.putBoolean("isPasscodeScreenShown", false);
        // commit writes the flags synchronously before the activity finishes.
        prefEditor.commit();
        finish();
    }
}
