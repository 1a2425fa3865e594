/*
 * Encrypts strings with AES under a fixed key kept in the class and Base64-encodes the result so
 * it fits in a string preference. Also compares the installed app version with the published one
 * and offers an update dialog.
 */
package com.zalderix.mobilebank.Assistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import com.zalderix.mobilebank.Model.Services.ServiceSettings;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * encrypt and decrypt wrap the keys and values of the "UserInfo" preferences. encrypt is the same on
 * every call, because the stored keys are found again by encrypting their names.
 */
public class UtilityMethods {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The key is the 16 UTF-8 bytes of this string, giving AES-128; the key must stay 16, 24 or 32
     * bytes long.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("zalderix.mb.pref".getBytes(UTF8), "AES");

    private UtilityMethods() {
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // ECB mode uses no IV, which is what makes the output the same for the same input.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the output on one line, with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked cipher errors become an unchecked exception, so non-null input never gives a
            // null result.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for text that encrypt did not make.
     */
    public static String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong length or bad padding, ends here as null.
            return null;
        }
    }

    /**
     * latestVersion is the newest version the bank publishes, downloadLink where to get it. Offers
     * the update when the installed version is older, and marks the check done for this run.
     */
    public static void checkversion(String latestVersion, final String downloadLink, Context context) {
        // Set first, so a check that returns early or shows no dialog still counts as done.
        ServiceSettings.IsVersionChecked = true;
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Nothing is shown when either version is missing, or when the published version is equal
        // to or older than the installed one.
        if (latestVersion == null || installed == null || compareVersions(latestVersion, installed) <= 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("نسخه جدید " + latestVersion + " برنامه منتشر شده است.")
                .setNegativeButton("بعدا", null);
        // Without a link that starts with "http", the dialog offers only the dismiss button.
        if (downloadLink != null && downloadLink.startsWith("http")) {
            builder.setPositiveButton("دریافت", new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)));
                }
            });
        }
        builder.show();
    }

    /**
     * Compares dotted numeric versions part by part ("1.10" is newer than "1.9").
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part counts as 0, so "1.2" equals "1.2.0".
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Non-digits are dropped first, so "3-beta" reads as 3; a part with no digits, or one
            // too large for an int, makes parseInt fail and counts as 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
