/*
 * Tests the home screen's drawer actions after sign-in: the version check, logout, fingerprint
 * enrolment, sign-in and removal, and the about, help and map screens. Before each test a key
 * store provider is installed and fingerprint hardware with one enrolled finger is faked, so the
 * fingerprint paths can be reached. enableFingerprint() builds on promptForFinger(), which enters
 * the password in the drawer's dialog and waits for the touch prompt; sensor() then succeeds or
 * fails the touch. ServiceSettings.IsVersionChecked is static and shared, so tests wait on it or
 * reset it.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.Presenter.Helper.SharedPrefHelper;
import com.zalderix.mobilebank.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.security.Security;

import keystore.AndroidKeyStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Before
    public void fingerprintSensor() {
        // The key store provider must be present when enrolment runs; the failed-enrolment test
        // removes it to make enrolment fail.
        AndroidKeyStoreProvider.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
    }

    @Test
    public void versionIsCheckedOnceTheHomeScreenIsUp() throws Exception {
        // Static flag left set by earlier tests; it is cleared so that the check must run again
        // for this sign-in.
        ServiceSettings.IsVersionChecked = false;
        signIn();
        waitFor(() -> ServiceSettings.IsVersionChecked);
    }

    @Test
    public void logoutDropsTheSession() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.navigation_logout);
        next(SignInActivity.class);
        assertTrue(main.isFinishing());
        // Logout must empty the UserInfo preferences file and finish the home screen.
        assertTrue(app.getSharedPreferences("UserInfo", 0).getAll().isEmpty());
    }

    @Test
    public void enablingFingerprintStoresTheSecretUnderTheSensorKey() throws Exception {
        enableFingerprint();
        SharedPrefHelper prefs = new SharedPrefHelper(app);
        assertTrue(prefs.hasRegisteredFingerprintsWithBackend());
        assertEquals(CIF, prefs.getCIF());
        // Token and IV must both be stored after enrolment succeeds.
        assertFalse(prefs.getToken().isEmpty());
        assertFalse(prefs.getIV().isEmpty());
    }

    @Test
    public void fingerprintSignInOpensTheHomeScreen() throws Exception {
        enableFingerprint();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.txt_fingerprint_login);
        sensor().authenticationSucceeds();
        MainActivity main = next(MainActivity.class);
        assertEquals("علی رضایی", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void disablingFingerprintForgetsTheToken() throws Exception {
        enableFingerprint();
        // Fingerprint is already enabled, so a fresh home screen shows the disable item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View disable = main.findViewById(R.id.navigation_fingerprint_disable);
        assertEquals(View.VISIBLE, disable.getVisibility());
        disable.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        SharedPrefHelper prefs = new SharedPrefHelper(app);
        assertFalse(prefs.hasRegisteredFingerprintsWithBackend());
        assertEquals("", prefs.getToken());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // With the token gone, the sign-in screen hides the fingerprint option.
        assertEquals(View.GONE, signIn.findViewById(R.id.txt_fingerprint_login).getVisibility());
    }

    @Test
    public void failedEnrollmentLeavesFingerprintOff() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> ServiceSettings.IsVersionChecked);
        promptForFinger(main);
        // A failed touch must not mark fingerprint as registered, while a later successful touch
        // on the same prompt does.
        sensor().authenticationFails();
        SharedPrefHelper prefs = new SharedPrefHelper(app);
        assertFalse(prefs.hasRegisteredFingerprintsWithBackend());
        sensor().authenticationSucceeds();
        assertTrue(prefs.hasRegisteredFingerprintsWithBackend());
        // Without the key store provider a new enrolment fails, and the registered flag reads
        // false again.
        Security.removeProvider("AndroidKeyStore");
        promptForFinger(main);
        assertFalse(prefs.hasRegisteredFingerprintsWithBackend());
    }

    @Test
    public void aboutOpensItsScreen() throws Exception {
        click(signIn(), R.id.navigation_aboutus);
        AboutActivity about = next(AboutActivity.class);
        TextView title = about.getSupportActionBar().getCustomView().findViewById(R.id.title_text);
        assertEquals("درباره", title.getText().toString());
    }

    @Test
    public void helpPdfIsCopiedOutAndOpened() throws Exception {
        MainActivity main = signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drains activities started earlier, so the next read returns only the help viewer intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        click(main, R.id.navigation_help);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.zalderix.mobilebank.provider", view.getData().getAuthority());
        File copy = new File(Environment.getExternalStorageDirectory(), "ExampleMobileBank/Help.pdf");
        // The copy on external storage must have the same length as the bundled asset.
        assertEquals(app.getAssets().open("Help.pdf").available(), copy.length());
    }

    @Test
    public void branchLocationsLoadTheMapPage() throws Exception {
        click(signIn(), R.id.navigation_map);
        LocationsActivity locations = next(LocationsActivity.class);
        assertTrue(shadowOf(locations.webView).getLastLoadedUrl().startsWith("https://www.google.com/maps/"));
    }

    /** Signs in, registers the fingerprint with the bank and touches the sensor. */
    private void enableFingerprint() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> ServiceSettings.IsVersionChecked);
        TextView message = promptForFinger(main);
        sensor().authenticationSucceeds();
        assertEquals("ورود با اثر انگشت با موفقیت فعال شد.", message.getText().toString());
    }

    /** Registers the fingerprint with the bank from the drawer; the dialog's message view. */
    private TextView promptForFinger(MainActivity main) throws Exception {
        click(main, R.id.navigation_fingerprint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fp_dialog_pass)).setText(PASSWORD);
        dialog.findViewById(R.id.ok_button).performClick();
        TextView message = dialog.findViewById(R.id.msg_fp);
        // The touch prompt text appears only after the bank accepts the password, so the sensor is
        // used only after it shows.
        waitFor(() -> message.getText().toString().equals("لطفا حسگر اثر انگشت را لمس کنید."));
        return message;
    }

    private ShadowFingerprintManager sensor() {
        // The fingerprint system service is backed by this Robolectric shadow, which can succeed
        // or fail authentication on demand.
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }
}
