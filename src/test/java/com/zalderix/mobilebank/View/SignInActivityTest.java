/*
 * Tests the password sign-in and one-time-code steps of the app against the test bank from
 * AppTestCase. Each test checks both the screens that open and what is kept afterwards: the last
 * SMS the bank sent to the customer and the values the app saved in SharedPreferences. A test
 * starts a fresh SignInActivity through submit or signIn and takes the code from the SMS. It then
 * types the code, resends it, or hands it to the app as a raw SMS broadcast built by deliverPdu.
 * Answers shown in a dialog are awaited through dialogSays.
 */
package com.zalderix.mobilebank.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends AppTestCase {

    @Test
    public void passwordSignInStoresTheCustomerAndAsksForTheCode() throws Exception {
        // Clears the value first, so the later "gprs" check shows that this sign-in set it.
        ServiceSettings.connectiontype = "";
        OtpActivity otp = submit(CIF, PASSWORD);
        assertNotNull(otp);
        assertEquals("gprs", ServiceSettings.connectiontype);
        assertEquals("علی", stored("FNAME"));
        assertEquals("رضایی", stored("LNAME"));
        assertEquals(CIF, stored("CIF"));
        assertEquals("9120000001", stored("MOBILE"));
        assertEquals("50001", stored("MEMBERID"));
        assertNotNull(stored("USERSESSION"));
        // The first six characters are the fixed "Code: " prefix; the other tests take
        // substring(6) as the code itself.
        assertEquals("Code: ", bank.lastSms(CIF).substring(0, 6));
    }

    @Test
    public void confirmedCodeOpensTheHomeScreen() throws Exception {
        MainActivity main = signIn();
        assertEquals("علی رضایی", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
        assertNotNull(stored("USERSESSION"));
    }

    @Test
    public void resentCodeReplacesTheFirstOne() throws Exception {
        OtpActivity otp = submit(CIF, PASSWORD);
        String first = bank.lastSms(CIF);
        TextView resend = (TextView) otp.findViewById(R.id.txt_sendagain);
        // Advances the main looper's clock sixty seconds before the tap, so delayed work the OTP
        // screen posted before then has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        resend.performClick();
        waitFor(dialogSays("لطفاً منتظر بمانید."));
        String second = bank.lastSms(CIF);
        assertNotEquals(first, second);
        // The code typed here comes from the second SMS, so reaching MainActivity shows that the
        // resent code is the one that counts.
        type(otp, R.id.et_input_Otp, second.substring(6));
        click(otp, R.id.btn_verify_otp);
        next(MainActivity.class);
    }

    @Test
    public void codeFromTheBankSmsIsReadAndConfirmed() throws Exception {
        OtpActivity otp = submit(CIF, PASSWORD);
        String sms = bank.lastSms(CIF);
        // Builds the broadcast in the platform's SMS_RECEIVED form: an array of raw PDUs under
        // "pdus", here one PDU sent from ServiceSettings.SMS_ORIGIN.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        received.putExtra("pdus", new Object[]{deliverPdu(ServiceSettings.SMS_ORIGIN, sms)});
        app.sendBroadcast(received);
        MainActivity main = next(MainActivity.class);
        // No tap on verify happens in this test, so the filled field and the open MainActivity
        // both come from the received SMS.
        assertEquals(sms.substring(6), otp.otpet.getText().toString());
        assertEquals("علی رضایی", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.btn_login);
        assertNotNull(((EditText) signIn.findViewById(R.id.et_username)).getError());
        type(signIn, R.id.et_username, CIF);
        click(signIn, R.id.btn_login);
        assertNotNull(((EditText) signIn.findViewById(R.id.et_password)).getError());
        // The sleep and idle give any request started by the taps time to run before the checks
        // that no activity started and no SMS was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(bank.lastSms(CIF));
    }

    @Test
    public void wrongPasswordAndWrongCodeShowTheBankAnswer() throws Exception {
        // submit returns null for any password other than PASSWORD without waiting for a screen,
        // so the refusal is awaited in the dialog below.
        assertNull(submit(CIF, "9999"));
        waitFor(dialogSays("نام کاربری یا رمز عبور اشتباه است."));
        OtpActivity otp = submit(CIF, PASSWORD);
        String code = bank.lastSms(CIF).substring(6);
        // Picks a code certain to differ from the real one: 1111 when the real code happens to be
        // 0000, otherwise 0000.
        type(otp, R.id.et_input_Otp, code.equals("0000") ? "1111" : "0000");
        click(otp, R.id.btn_verify_otp);
        waitFor(dialogSays("کد تایید اشتباه است."));
        assertFalse(otp.isFinishing());
    }

    /** Signs in with a password; the OTP screen it opens, or null when none opens. */
    private OtpActivity submit(String user, String password) throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.et_username, user);
        type(signIn, R.id.et_password, password);
        click(signIn, R.id.btn_login);
        // Any password but PASSWORD is expected to be refused, so no OTP screen is awaited for it.
        if (!password.equals(PASSWORD)) {
            return null;
        }
        return next(OtpActivity.class);
    }

    private String stored(String key) {
        SharedPreferences prefs = app.getSharedPreferences("UserInfo", 0);
        // Both the key and the value are encrypted in the UserInfo preferences (mode 0,
        // MODE_PRIVATE), so the key is encrypted for the lookup and the value is decrypted.
        return UtilityMethods.decrypt(prefs.getString(UtilityMethods.encrypt(key), null));
    }

    /**
     * The condition is true only once the latest dialog has a dialogmsg view with exactly this
     * text; it stays false while no dialog has been shown.
     */
    static Callable<Boolean> dialogSays(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                TextView message = ShadowDialog.getLatestDialog() == null ? null
                        : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogmsg);
                return message != null && text.equals(message.getText().toString());
            }
        };
    }

    /** A GSM SMS-DELIVER PDU from an international number, with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Drops the leading '+'; the 0x91 type byte written below marks the address as
        // international instead.
        String digits = from.substring(1);
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes, so an odd count still ends in a padded
        // byte.
        pdu.write(digits.length());
        pdu.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Packs two digits per byte with the second digit in the high nibble and pads an odd
            // count with F; for example "12345" becomes "12345F" and the bytes 0x21, 0x43, 0xF5.
            pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        pdu.write(0x00);
        // Data coding scheme 8 is the UCS-2 alphabet the body is written in below.
        pdu.write(0x08);
        // Seven fixed timestamp bytes; nothing in these tests reads them.
        byte[] time = {0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the user-data length counts bytes, two per character, so a ten-character body
        // such as "Code: 1234" gives 20.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
