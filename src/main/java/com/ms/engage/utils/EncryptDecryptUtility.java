package com.ms.engage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Secret values (the password) kept encrypted in the settings preferences, and the encrypted
 * document store: the same per-user AES key as FileUtility.encryptFile.
 */
public class EncryptDecryptUtility {

    private static final String TAG = "EncryptDecryptUtility";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
    }

    /** Encrypts value with the user's key, stores it under key and returns the Base64 cipher text. */
    public static String encryptValue(String key, String value, Context context) {
        if (value == null)
            return null;
        try {
            Cipher c = FileUtility.cipherFor(context, Cipher.ENCRYPT_MODE);
            String enc = Base64.encodeToString(c.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
            store(context).edit().putString(key, enc).apply();
            return enc;
        } catch (Exception e) {
            Log.e(TAG, "encryptValue", e);
            return null;
        }
    }

    /** The value stored under key by encryptValue, decrypted; "" when none. */
    public static String getDecryptedValue(String key, Context context) {
        String enc = store(context).getString(key, null);
        if (enc == null)
            return "";
        try {
            Cipher c = FileUtility.cipherFor(context, Cipher.DECRYPT_MODE);
            return new String(c.doFinal(Base64.decode(enc, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "getDecryptedValue", e);
            return "";
        }
    }

    /** Decrypts a stored document into dir (same name); the plain copy's path, or null. */
    public static String decryptFileToDir(Context context, String path, String dir) {
        File src = new File(path);
        File d = new File(dir);
        if (!d.exists())
            d.mkdirs();
        File dst = new File(d, src.getName());
        try (InputStream in = new CipherInputStream(new FileInputStream(src), FileUtility.cipherFor(context, Cipher.DECRYPT_MODE));
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0)
                out.write(buf, 0, n);
            return dst.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "decryptFileToDir", e);
            return null;
        }
    }

    public static void deleteFirstMatchingFile(String dir, String part) {
        FileUtility.deleteFirstMatchingFile(dir, part);
    }
}
