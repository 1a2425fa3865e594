/*
 * Listens for incoming SMS broadcasts, pulls a four-character code out of messages from the
 * configured sender, and re-broadcasts it inside the app. Each PDU in the intent becomes an
 * SmsMessage, and its sender is compared with ServiceSettings.SMS_ORIGIN. On a match, the code is
 * stored in the static verificationCode field and sent as the "message" extra of an intent with
 * action "SmsBroadcast".
 */
package com.zalderix.mobilebank.Presenter;

import static android.content.ContentValues.TAG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class SmsBroadcast extends BroadcastReceiver {

    /**
     * Static, so the last extracted code (or null) is shared by all receiver instances until the
     * next matching SMS overwrites it.
     */
    public static String verificationCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                // If the "pdus" extra is missing, this loop throws NullPointerException, which the
                // catch below logs.
                for (Object pdu : pdusObj) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    Log.e(TAG, "Received SMS, Sender: " + phoneNumber);
                    // if the SMS is not from our gateway, ignore the message
                    if (!phoneNumber.toLowerCase().equals(ServiceSettings.SMS_ORIGIN)) {
                        // Returning here also skips any remaining PDUs in the same broadcast, not
                        // just this one.
                        return;
                    }
                    // verification code from sms

                    verificationCode = extractVerificationCode(message);


                    intent.getExtras();


                    // A message without a colon still triggers this broadcast, with a null
                    // "message" extra.
                    Intent codeIntent = new Intent("SmsBroadcast");
                    codeIntent.putExtra("message", verificationCode);
                    // Setting the package limits delivery to receivers inside this app.
                    codeIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(codeIntent);

                    Log.e(TAG, "OTP received");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Returns null when the message has no colon. If fewer than five characters follow the colon,
     * substring throws StringIndexOutOfBoundsException, which onReceive catches and logs. Example:
     * in "Code: 1234" the colon is at index 4, so start is 6 and the result is substring(6, 10),
     * "1234".
     */
    private String extractVerificationCode(String message) {
        String verificationCode = null;
        // the 4-digit code starts two characters after the first colon
        int index = message.indexOf(":");
        int start = index + 2;
        int len = 4;
        if (index != -1) {
            verificationCode = message.substring(start, start + len);
        }
        return verificationCode;
    }
}
