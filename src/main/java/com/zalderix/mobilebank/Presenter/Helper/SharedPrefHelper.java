/*
 * Wraps a single private SharedPreferences file with typed getters and setters for four keys.
 * Getters return a default when a key was never written: false for the flag and an empty string
 * for the others. Setters use apply, which updates the in-memory copy at once and writes to disk
 * in the background.
 */
package com.zalderix.mobilebank.Presenter.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Fingerprint sign-in state: the backend-registered flag, the CIF it was registered for, and the
 * Base64 token and IV of the secret encrypted under the keystore key. Kept in its own file so it
 * outlives sign-out. Every call reads or writes the file, so instances stay in step.
 */
public class SharedPrefHelper {

    private static final String PREFS = "FingerPrintInfo";
    private final SharedPreferences prefs;

    public SharedPrefHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasRegisteredFingerprintsWithBackend() {
        return prefs.getBoolean("registered", false);
    }

    public void setHasRegisteredFingerprintsWithBackend(boolean registered) {
        // Because apply updates memory immediately, a getter called right after this sees the new
        // value even before the disk write finishes.
        prefs.edit().putBoolean("registered", registered).apply();
    }

    public String getIV() {
        // An empty string means the value was never stored.
        return prefs.getString("iv", "");
    }

    public void setIV(String iv) {
        prefs.edit().putString("iv", iv).apply();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getCIF() {
        return prefs.getString("cif", "");
    }

    public void setCIF(String cif) {
        prefs.edit().putString("cif", cif).apply();
    }
}
