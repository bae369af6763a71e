/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the key and IV
 * bytes that a KeyProvider builds from the stored context. encrypt and decrypt both go through
 * doCipher and differ only in the cipher mode. encryptString Base64-encodes the ciphertext.
 * decryptString Base64-decodes its input first and builds the result with the platform default
 * charset. The context is static, so each construction replaces it for every instance, and
 * doCipher reads it on every call.
 */
package com.ms.engage.database;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
    /**
     * Static and shared by all instances: the most recently constructed helper decides which
     * context every doCipher call hands to KeyProvider.
     */
    private static Context appContext = null;
    public EncryptionHelper(Context context){
        appContext = context;
    }

    /**
     * Reverses encryptString: Base64 text in, plain text out; input that isn't valid Base64 fails
     * in the decode call before any cipher work.
     */
    public String decryptString(String secureString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte [] text = decrypt(android.util.Base64.decode(secureString, Base64.DEFAULT));
        return new String(text);
    }

    public String encryptString(byte[] string) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return android.util.Base64.encodeToString(encrypt(string), Base64.DEFAULT);
    }

    public byte[] doCipher( byte[] src, int encMode ) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // A new KeyProvider is built on every call, so key and IV are fetched fresh for each
        // message rather than cached here.
        KeyProvider keyProvider = new KeyProvider(appContext);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyProvider.getKey(), "AES");
        IvParameterSpec iv = new IvParameterSpec(keyProvider.getIv());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(encMode, secretKeySpec, iv);
        // One-shot operation on the whole input; in decrypt mode, wrong key or IV bytes or damaged
        // input usually surface here as BadPaddingException.
        byte[] baReturn = cipher.doFinal(src);

        return baReturn;
    }

    public byte[] decrypt(byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return doCipher(encrypted, Cipher.DECRYPT_MODE);
    }

    public byte[] encrypt(byte[] decrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return doCipher(decrypted, Cipher.ENCRYPT_MODE);
    }
}
