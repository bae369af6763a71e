package com.ms.engage.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Hands EncryptionHelper the AES key and IV. Both are made at random the first time they are
 * asked for and kept in the app's own private preferences, so no key lives in the source and the
 * same key decrypts what an earlier run encrypted.
 */
public class KeyProvider {
    private static final String PREFS_NAME = "key_provider";
    private static final String KEY_AES = "aes_key";
    private static final String KEY_IV = "aes_iv";
    private static final int KEY_LENGTH = 32;
    private static final int IV_LENGTH = 16;

    private final SharedPreferences prefs;

    public KeyProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public byte[] getKey() {
        return getOrCreate(KEY_AES, KEY_LENGTH);
    }

    public byte[] getIv() {
        return getOrCreate(KEY_IV, IV_LENGTH);
    }

    private synchronized byte[] getOrCreate(String name, int length) {
        String stored = prefs.getString(name, null);
        if (stored != null) {
            byte[] value = Base64.decode(stored, Base64.NO_WRAP);
            if (value.length == length)
                return value;
        }
        byte[] value = new byte[length];
        new SecureRandom().nextBytes(value);
        prefs.edit().putString(name, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
        return value;
    }
}
