/*
 * Runs in the background, dumps logcat into app_logs.txt in the cache directory under a header
 * line with app version and device info, and returns that file, or null when any step fails.
 */
package com.ms.engage.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Answers the server's "send logs" push: the app's recent log is written to the cache folder
 * (app_logs.txt), from where the problem report attaches it.
 */
public class SendLogsTask extends AsyncTask<Void, Void, File> {

    private static final String TAG = "SendLogsTask";
    private final Context context;

    public SendLogsTask(Context context) {
        // Keeps the application context, so the task holds no screen alive while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected File doInBackground(Void... params) {
        File out = new File(context.getCacheDir(), "app_logs.txt");
        try {
            // -d prints the buffer and exits instead of following it, and -t 2000 limits it to the
            // last 2000 lines, so the read loop ends; FileWriter without append overwrites the
            // last run's file.
            Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "2000"});
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                 FileWriter w = new FileWriter(out)) {
                w.write("App " + EngageUtils.getAppVersion(context) + " " + EngageUtils.getDeviceInfo(context) + "\n");
                String line;
                while ((line = r.readLine()) != null)
                    w.write(line + "\n");
            }
            return out;
        } catch (Exception e) {
            Log.w(TAG, "collecting logs failed", e);
            return null;
        }
    }
}
