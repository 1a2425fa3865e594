/*
 * Lets a signed-in user confirm a one-time code, either typed in or delivered by an SmsBroadcast
 * intent, and exchange it for a session. onCreate reads the encrypted CIF and mobile from the
 * UserInfo preferences, sends the user back to sign-in if either is missing, and otherwise binds
 * GprsService. Verify and resend requests go through OtpPresenter, while ResponseHandler handles
 * the service's replies through the Messenger registered on connection. A confirmed code stores
 * the encrypted session, unbinds, drops the receiver and opens MainActivity. The resend link stays
 * disabled for 59 seconds after each timer start.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeAuthorizeModel;
import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeResendModel;
import com.zalderix.mobilebank.Model.ResponseModels.ConfirmCodeAuthorizeResponse;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.OtpPresenter;
import com.zalderix.mobilebank.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

public class OtpActivity extends AppCompatActivity {

    CustomButton verifyButton;
    CustomTextView resendText;
    public CustomEdittext otpet;
    Messenger serviceMessenger = null;
    /**
     * Set true as soon as bindService is called, not when the connection completes, and cleared by
     * unbindGprsService so repeated unbinds do nothing.
     */
    boolean serviceBound;
    /**
     * Passed as replyTo when registering and unregistering; its handler is created while the
     * activity is constructed, so replies are handled on the main thread.
     */
    final Messenger replyMessenger = new Messenger(new ResponseHandler());
    OtpPresenter presenter;
    ConfirmCodeAuthorizeModel authorizeModel;
    ConfirmCodeResendModel resendModel;
    String cif;
    String mobile;
    SharedPreferences userPrefs;

    /**
     * Takes the code from the message extra, shows it in the field and submits it at once,
     * skipping the empty-field and network checks that the verify button makes.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Get sms content
            String sms = intent.getExtras().getString("message");
            otpet.setText(sms);

            for (int i=0;i <1000000;i++){
                //wait a little more....
            }

            verify(sms);
        }
    };

    /**
     * Once bound, wraps the binder in a Messenger, sends MSG_REGISTER_CLIENT with replyMessenger,
     * then sends MSG_SET_VALUE; a RemoteException from either send is ignored.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {

            serviceMessenger = new Messenger(service);

            try {
                //register this activity's messenger for replies
                Message m = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                m.replyTo = replyMessenger;
                serviceMessenger.send(m);

                // Inside this anonymous class this refers to the ServiceConnection, so arg1
                // carries the connection object's hash code, not the activity's.
                m = Message.obtain(null, GprsService.MSG_SET_VALUE, this.hashCode(), 0);
                serviceMessenger.send(m);
            } catch (RemoteException e) { }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsverification);

        //used to register sbsReceiver; only senders holding the app's own signature permission reach it
        this.registerReceiver(this.smsReceiver, new IntentFilter("SmsBroadcast"),
                "com.zalderix.mobilebank.permission.SMS_CODE", null);
        // Keys are encrypted before lookup and the stored values are encrypted too, which is why
        // both are decrypted further down.
        userPrefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String scif = userPrefs.getString(UtilityMethods.encrypt("CIF"), null);
        String smobile = userPrefs.getString(UtilityMethods.encrypt("MOBILE"), null);

        //login ans send button clicks with Crashlytics ---------------------------------------------------
        Fabric.with(this, new Answers(), new Crashlytics());

        // Without a CIF or mobile there is nothing to verify against, so the task is cleared and
        // sign-in starts fresh; onCreate still continues to set up the views after finish.
        if (scif == null || smobile == null) {
            //if something is wrong in sharedprefs cif and mobile
            unbindGprsService();
            Intent intent = new Intent(this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {

            cif = UtilityMethods.decrypt(scif);
            mobile = UtilityMethods.decrypt(smobile);
            //decrypt the cif and mobile that are crypted before stroing in sharedpref

            if (!serviceBound) {
                bindGprsService();
            }
            //bind gprs services , waiting to connect to server;
        }

        //check permission to read incoming message ----------------------------------------------
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            // The request is made only when no rationale is due, so a user who has already
            // declined once is not asked again from here; 101 is the request code.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_SMS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS},
                        101);
            }

        }

        otpet = findViewById(R.id.et_input_Otp);
        verifyButton = findViewById(R.id.btn_verify_otp);
        resendText = findViewById(R.id.txt_sendagain);

        // The link starts grey and disabled; waitformsg turns it blue and clickable when its timer
        // ends.
        resendText.setText("ارسال مجدد کد تاییدیه");
        resendText.setTextColor(getResources().getColor(R.color.lightgray));
        resendText.setEnabled(false);
        resendText.setClickable(false);

        waitformsg();
        //in order not to resend the sms indeflenitely we call waitformsg()
        //that after 1 min the sending activates

        try {

            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Trimming first means a field of only spaces counts as empty and gets the
                    // inline error instead of a request.
                    String inputotp = otpet.getText().toString().trim();

                    if (inputotp.equals("")) {
                        otpet.requestFocus();
                        otpet.seterror("کد را وارد کنید");
                    } else {

                        if (CheckNetwork.isInternetAvailable(OtpActivity.this)) {

                            // This is the loading dialog that ResponseHandler dismisses when the
                            // reply arrives.
                            CustomDialogs.ShowLoadingDialog(OtpActivity.this);
                            verify(inputotp);

                        }
                        else {
                            CustomDialogs.ShowWarningDialog(OtpActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                        }

                    }

                }
            });

            resendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new 59 second timer starts on every click, even with no network, while the
                    // link is disabled only when a request is actually sent.
                    waitformsg();
                    if (CheckNetwork.isInternetAvailable(OtpActivity.this)) {

                        resendText.setTextColor(getResources().getColor(R.color.lightgray));
                        resendText.setEnabled(false);
                        resendText.setClickable(false);

                        sendresendrequest();
                        CustomDialogs.ShowLoadingDialog(OtpActivity.this);
                    } else {
                        CustomDialogs.ShowWarningDialog(OtpActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The flag is set right after the bind call, before onServiceConnected runs, so
     * serviceMessenger can still be null while serviceBound is true.
     */
    void bindGprsService() {
        bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Sends MSG_UNREGISTER_CLIENT only if the connection had completed, ignores a RemoteException,
     * and still unbinds; clearing the flag makes the later calls from onBackPressed and onDestroy
     * do nothing.
     */
    void unbindGprsService() {
        if (serviceBound) {
            if (serviceMessenger != null) {
                try {
                    //unregister this activity's messenger
                    Message m = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    m.replyTo = replyMessenger;
                    serviceMessenger.send(m);
                } catch (RemoteException e) {
                }
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Does nothing until onCreate has decrypted both values. The stored mobile is trimmed and
     * given a leading zero, so " 9123456789" becomes "09123456789".
     */
    public void sendresendrequest() {

        if (cif != null && mobile != null) {
            resendModel = new ConfirmCodeResendModel();
           resendModel.setpCIF(cif);

            String trimmedString = mobile.trim();
            StringBuilder sb = new StringBuilder(trimmedString);
            sb.insert(0, "0");
            resendModel.setpMobileNo(sb.toString());

            presenter = new OtpPresenter();
            presenter.resendotp(resendModel);
        }
    }

    /**
     * Shared by the verify button and the SMS receiver; each call builds its own model and
     * presenter from the decrypted CIF and the given code.
     */
    public void verify(String otp) {

        authorizeModel = new ConfirmCodeAuthorizeModel();
        authorizeModel.setpCIF(cif);
        authorizeModel.setpConfirmCode(otp);
        presenter = new OtpPresenter();
        presenter.verifyotp(authorizeModel);
    }

    /**
     * For MSG_SET_VALUE, arg2 equal to CODE_OTP means obj holds a ConfirmCodeAuthorizeResponse,
     * while its negation reports a network failure; any other arg2 or message kind reaches the
     * base Handler.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GprsService.MSG_SET_VALUE:
                    //switch according to status---------------------
                    if (msg.arg2 == GprsService.CODE_OTP) {
                        // M_Item1 tells success, M_Item2 holds the value saved as USERSESSION,
                        // M_Item3 the error text, and getIsresend says which request this answers;
                        // the two if chains below cover all four combinations, so exactly one
                        // branch runs.
                        ConfirmCodeAuthorizeResponse out = (ConfirmCodeAuthorizeResponse) msg.obj;

                        //check api result if true/false and if its submission/resend --------------------------------------
                        if (out.getM_Item1() && !out.getIsresend()) {

                            if (serviceBound) {
                                unbindGprsService();
                            }

                            CustomDialogs.loadingDialog.dismiss();
                            SharedPreferences prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            // Both key and value are encrypted, matching how CIF and mobile are
                            // read in onCreate.
                            editor.putString(UtilityMethods.encrypt("USERSESSION"), UtilityMethods.encrypt(out.getM_Item2()));
                            editor.commit();
                            editor.apply();
                            // Logs a Login event with the CIF as an attribute through Answers,
                            // which was passed to Fabric.with in onCreate.
                            Answers.getInstance().logCustom(new CustomEvent("Login")
                                    .putCustomAttribute("CIF", cif));
                            unregisterReceiver(smsReceiver);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (!out.getM_Item1() && !out.getIsresend()) {
                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowErrorDialog(OtpActivity.this, out.getM_Item3().toString());
                        }

                        //handle the result of a resend request

                        if (out.getIsresend() && out.getM_Item1()) {
                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowConfirmDialog(OtpActivity.this, "لطفاً منتظر بمانید.");
                        } else if (!out.getM_Item1() && out.getIsresend()) {

                            // A failed resend re-enables the link at once instead of waiting for
                            // the timer, so the user can try again.
                            resendText.setTextColor(getResources().getColor(R.color.blue));
                            resendText.setEnabled(true);
                            resendText.setClickable(true);

                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowErrorDialog(OtpActivity.this, out.getM_Item3());
                        }

                        break;
                    } else if (msg.arg2 == -GprsService.CODE_OTP) {
                        // The loading dialog is replaced by the network dialog instead of a
                        // result.
                        CustomDialogs.loadingDialog.dismiss();
                        CustomDialogs.ShowNetworkDialog(OtpActivity.this);
                        break;
                    }
                    //any other status falls through to the default handling

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; unbinding and unregistering here
        // happen before onDestroy, which repeats both and tolerates their having been done.
        super.onBackPressed();
        OtpActivity.this.finish();
        unbindGprsService();
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onDestroy() {
        unbindGprsService();
        try {
            //already unregistered after a confirmed code or a back press
            unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) { }
        super.onDestroy();
    }

    public void waitformsg() {
        // Runs 59000 ms with 1000 ms ticks; onTick is empty, so only onFinish matters, making the
        // link blue and clickable and resetting its text. Each call starts a separate timer.
        new CountDownTimer(59000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                resendText.setTextColor(getResources().getColor(R.color.blue));
                resendText.setEnabled(true);
                resendText.setClickable(true);
                resendText.setText("ارسال مجدد کد تاییدیه");
            }
        }.start();
    }
}
