/*
 * Creates an AES key in the Android keystore under a fixed alias and uses it to encrypt strings
 * with AES/GCM. generateKey must have run before encrypt_gcm, which looks the key up by that
 * alias. encrypt_gcm either builds its own cipher or uses one the caller initialized, and it
 * records that cipher's IV in a static field read back through getIv. decrypt_gcm only finishes a
 * cipher the caller has already set up for decryption with that IV.
 */
package com.zalderix.mobilebank.Presenter.Helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class KeyHelper {


    public static final String alias="SecretKey";

    public static final int GCM_TAG_LENGTH = 16;
    public static final int GCM_IV_LENGTH=12;
    /**
     * Holds the IV of the most recent encrypt_gcm call and is shared by all callers. Each call
     * replaces it, and it is null until the first encryption.
     */
    private static byte[] iv ;


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static SecretKey generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)//for encrypted and decrypted
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)//GCM mode (Galois/Counter Mode)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        } catch (NoSuchProviderException e) {
            throw new IllegalStateException(e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static byte[] encrypt_gcm(String text,Cipher cipher) {
        byte[] encrypted_bytes ;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded, with null, before its entries can be
            // read.
            keyStore.load(null);
            // If no key exists under alias, getEntry returns null. The next line then throws a
            // NullPointerException, which none of the catch blocks handle.
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry)keyStore.getEntry(alias, null);
            SecretKey key = entry.getSecretKey();

            // With no cipher given, a new one is initialized here without an IV, so the provider
            // chooses the IV. A supplied cipher must already be in encrypt mode, and the key
            // looked up above is not used for it.
            if (cipher==null){
               cipher = Cipher.getInstance(
                        "AES/GCM/NoPadding");

                cipher.init(Cipher.ENCRYPT_MODE, key);
                iv = new byte[GCM_IV_LENGTH];
                iv= cipher.getIV();
                 // getBytes uses the platform default charset. GCM appends a 16-byte tag, so 5
                 // ASCII characters give 21 bytes of output.
                 encrypted_bytes = cipher.doFinal(text.getBytes());
            }
            else {
                iv = new byte[GCM_IV_LENGTH];
                iv = cipher.getIV();
                encrypted_bytes = cipher.doFinal(text.getBytes());
            }



    } catch (IOException e) {
            throw new IllegalStateException(e.toString());

        } catch (CertificateException e) {
            throw new IllegalStateException(e.toString());

        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());

        } catch (UnrecoverableEntryException e) {
            throw new IllegalStateException(e.toString());

        } catch (KeyStoreException e) {
            throw new IllegalStateException(e.toString());

        } catch (InvalidKeyException e) {
            throw new IllegalStateException(e.toString());

        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException(e.toString());

        } catch (BadPaddingException e) {
            throw new IllegalStateException(e.toString());

        } catch (IllegalBlockSizeException e) {
            throw new IllegalStateException(e.toString());

        }
        return encrypted_bytes;
    }

    /**
     * Returns the shared array itself. Decryption needs exactly this IV, so it must be read before
     * another encrypt_gcm call replaces it.
     */
    public static byte[] getIv() {
        return iv;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static byte[] decrypt_gcm(byte[] encrypted_bytes,Cipher cipher) throws BadPaddingException, IllegalBlockSizeException {
        try {
            // the cipher is expected to be initialized for decryption by the caller
            return cipher.doFinal(encrypted_bytes);

    } catch (Exception e) {
            throw new IllegalStateException(e.toString());

        }

    }
}
