/*
 * Drives the settings screen after a full sign-in: one test changes the password through the
 * settings dialog and then signs in again with the new one, and the other opens the profile and
 * checks the signed-in customer's name and customer code.
 */
package com.zalderix.mobilebank.View;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    @Test
    public void changedPasswordSendsTheUserToSignInWithTheNewOne() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.settingchangepass);
        // The dialog is taken as the last one shown, so the tap on settingchangepass must already
        // have opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.chp_dialog_old_pass)).setText(PASSWORD);
        ((EditText) dialog.findViewById(R.id.chp_dialog_new_pass)).setText("2468");
        ((EditText) dialog.findViewById(R.id.chp_dialog_new_pass_repeat)).setText("2468");
        dialog.findViewById(R.id.ok_button).performClick();
        TextView message = dialog.findViewById(R.id.msg_chp);
        // The success text appears only once the change has been answered, so the test waits for
        // it instead of reading it at once.
        waitFor(() -> message.getText().toString().equals("تغییر رمز با موفقیت انجام شد."));
        // Runs main-looper work that falls due within three seconds; SignInActivity is expected to
        // have started only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SignInActivity signIn = next(SignInActivity.class);
        type(signIn, R.id.et_username, CIF);
        type(signIn, R.id.et_password, "2468");
        click(signIn, R.id.btn_login);
        next(OtpActivity.class);
    }

    @Test
    public void profileShowsTheSignedInCustomer() throws Exception {
        click(settings(), R.id.settingprofile);
        ProfileActivity profile = next(ProfileActivity.class);
        assertEquals("نام و نام خانوادگی: علی رضایی", ((TextView) profile.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("کد مشتری: 1001", ((TextView) profile.findViewById(R.id.txt_cif)).getText().toString());
    }

    private SettingActivity settings() throws Exception {
        click(signIn(), R.id.navigation_setting);
        return next(SettingActivity.class);
    }
}
