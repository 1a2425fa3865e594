/*
 * Signs a customer in either by user name and password or by fingerprint, and sends the bank's
 * answer on to the next screen. Both paths bind GprsService when needed, register replyMessenger
 * as a client once the connection comes up, and pass a request model to a presenter. The answer
 * comes back to ResponseHandler on the main thread as a MSG_SET_VALUE message. ResponseHandler
 * unbinds the service, then either shows the error or stores the customer with saveUser before
 * starting the next activity. The connection type in ServiceSettings is a static value shared with
 * the presenters, so onCreate must set it before any request is sent.
 */
package com.zalderix.mobilebank.View;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.LoginRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoginWithFingerPrint;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.Model.UserModel;
import com.zalderix.mobilebank.Presenter.FingerPrintPresenter;
import com.zalderix.mobilebank.Presenter.Helper.KeyHelper;
import com.zalderix.mobilebank.Presenter.Helper.SharedPrefHelper;
import com.zalderix.mobilebank.Presenter.SignInPresenter;
import com.zalderix.mobilebank.R;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import io.fabric.sdk.android.Fabric;

/**
 * The launcher, and where every sign-out and expired session ends. Password sign-in stores the
 * customer in "UserInfo" and goes on to OtpActivity; fingerprint sign-in decrypts the secret that
 * the bank gave at registration, once the sensor has unlocked the key, and goes to MainActivity.
 */
public class SignInActivity extends AppCompatActivity {

    CustomEdittext userNameText;
    CustomEdittext passwordText;
    CustomButton loginButton;
    CustomTextView fingerprintText;
    /**
     * Null until onServiceConnected runs; unbindGprsService checks it, so an unbind that comes
     * before the connection skips the unregister message.
     */
    Messenger serviceMessenger = null;
    /**
     * Set true as soon as bindService is asked, not when the connection arrives, so repeated taps
     * on the login button bind only once.
     */
    boolean serviceBound;
    /**
     * The activity is constructed on the main thread, so this handler is built there and runs
     * replies on the main looper, where it may touch views.
     */
    final Messenger replyMessenger = new Messenger(new ResponseHandler());
    CancellationSignal cancellationSignal;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            serviceMessenger = new Messenger(service);
            try {
                // Registration must come first so GprsService knows where to send replies;
                // MSG_SET_VALUE follows, with this connection object's hash code as arg1.
                Message m = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                m.replyTo = replyMessenger;
                serviceMessenger.send(m);

                m = Message.obtain(null, GprsService.MSG_SET_VALUE, this.hashCode(), 0);
                serviceMessenger.send(m);
            } catch (RemoteException e) { }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        Fabric.with(this, new Answers(), new Crashlytics());

        // Presenters send nothing until the connection type is set, as MainActivity does.
        SharedPreferences appPref = getSharedPreferences("MyMobileBankInfo", MODE_PRIVATE);
        String sharedConnectionType = appPref.getString("connectiontype", null);
        // A null or empty stored value counts as unset and falls back to gprs, which is also
        // written back so later launches read it.
        if (sharedConnectionType != null && !sharedConnectionType.equals("")) {
            ServiceSettings.connectiontype = sharedConnectionType;
        } else {
            appPref.edit().putString("connectiontype", "gprs").commit();
            ServiceSettings.connectiontype = "gprs";
        }

        boolean loggedOut = getIntent().getBooleanExtra("logout_flag", false);
        // A true logout_flag clears all of UserInfo, removing the encrypted customer fields that
        // saveUser wrote.
        if (loggedOut) {
            getSharedPreferences("UserInfo", MODE_PRIVATE).edit().clear().commit();
        }

        userNameText = findViewById(R.id.et_username);
        passwordText = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        fingerprintText = findViewById(R.id.txt_fingerprint_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is sent exactly as typed, so spaces
                // count.
                String userName = userNameText.getText().toString().trim();
                String password = passwordText.getText().toString();
                // The checks run in order and stop at the first failure: empty user name, then
                // empty password, then no network; the loading dialog is shown and the request
                // sent only when all of them pass.
                if (userName.equals("")) {
                    userNameText.requestFocus();
                    userNameText.seterror("نام کاربری را وارد نمایید.");
                } else if (password.equals("")) {
                    passwordText.requestFocus();
                    passwordText.seterror("رمز ورود را وارد نمایید.");
                } else if (!CheckNetwork.isInternetAvailable(SignInActivity.this)) {
                    CustomDialogs.ShowWarningDialog(SignInActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                } else {
                    CustomDialogs.ShowLoadingDialog(SignInActivity.this);
                    // Binding is requested on each attempt because the activity stays bound only
                    // while a sign-in is in flight; ResponseHandler unbinds on every answer.
                    bindGprsService();
                    LoginRequestModel request = new LoginRequestModel();
                    request.setpUserName(userName);
                    request.setpPassword(password);
                    request.setpPhone("0");
                    new SignInPresenter().login(request);
                }
            }
        });

        final SharedPrefHelper prefHelper = new SharedPrefHelper(this);
        // The fingerprint link shows only when registration with the bank is recorded and both the
        // token and its IV are non-empty. It also needs API 23 (M) or later, where
        // FingerprintManager exists.
        boolean fingerprintRegistered = prefHelper.hasRegisteredFingerprintsWithBackend()
                && !prefHelper.getToken().equals("") && !prefHelper.getIV().equals("");
        fingerprintText.setVisibility(fingerprintRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
        fingerprintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(SignInActivity.this)) {
                    startFingerprintLogin(prefHelper);
                } else {
                    CustomDialogs.ShowWarningDialog(SignInActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                }
            }
        });
    }

    /**
     * Opens the key under the sensor with the stored IV; when the finger is accepted, the stored
     * token is decrypted into the secret that LoginBio checks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void startFingerprintLogin(final SharedPrefHelper prefHelper) {
        final Cipher cipher;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before entries can be read. If the alias has no
            // entry, getEntry returns null and getSecretKey throws, which the catch below treats
            // like an invalidated key.
            keyStore.load(null);
            SecretKey key = ((KeyStore.SecretKeyEntry) keyStore.getEntry(KeyHelper.alias, null)).getSecretKey();
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // GCM_TAG_LENGTH is multiplied by 8 because GCMParameterSpec takes the tag length in
            // bits. The IV must be the one saved with the token, or the decrypt after
            // authentication fails.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(KeyHelper.GCM_TAG_LENGTH * 8,
                    Base64.decode(prefHelper.getIV(), Base64.NO_WRAP)));
        } catch (Exception e) {
            // The key is gone or was invalidated by a new fingerprint: registration must be redone.
            prefHelper.setHasRegisteredFingerprintsWithBackend(false);
            // Clearing the token and IV as well as the flag keeps the visibility test in onCreate
            // false on the next launch.
            prefHelper.setToken("");
            prefHelper.setIV("");
            fingerprintText.setVisibility(View.GONE);
            CustomDialogs.ShowErrorDialog(this, "ورود با اثر انگشت غیرفعال شد. لطفا پس از ورود با رمز، دوباره آن را فعال نمایید.");
            return;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        cancellationSignal = new CancellationSignal();
        // The cipher is wrapped in a CryptoObject so the sensor unlocks it. The handler argument
        // is null, so the callbacks arrive on the main looper.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        String secret;
                        try {
                            // The cipher can be used only after a successful touch. decrypt_gcm
                            // runs the stored token through it, and a tag mismatch or any other
                            // failure shows the same rejection dialog as a bad finger and sends
                            // nothing.
                            secret = new String(KeyHelper.decrypt_gcm(Base64.decode(prefHelper.getToken(), Base64.NO_WRAP),
                                    result.getCryptoObject().getCipher()));
                        } catch (Exception e) {
                            CustomDialogs.ShowErrorDialog(SignInActivity.this, "اثر انگشت تایید نشد.");
                            return;
                        }
                        CustomDialogs.ShowLoadingDialog(SignInActivity.this);
                        bindGprsService();
                        RequestLoginWithFingerPrint request = new RequestLoginWithFingerPrint();
                        // The user name sent is the stored CIF, not anything typed on screen.
                        request.setpUserName(prefHelper.getCIF());
                        request.setpCipherText(secret);
                        request.setpPhone("0");
                        new FingerPrintPresenter().LoginWithFingerPrint(request);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A rejected finger only shows an error; the scan is not cancelled, so the
                        // sensor keeps listening for another try.
                        CustomDialogs.ShowErrorDialog(SignInActivity.this, "اثر انگشت تایید نشد.");
                    }
                }, null);
        // This prompt appears right after authenticate starts; the callbacks above come later,
        // when the sensor reports.
        CustomDialogs.ShowWarningDialog(this, "لطفا حسگر اثر انگشت را لمس کنید.");
    }

    void bindGprsService() {
        if (!serviceBound) {
            bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    void unbindGprsService() {
        if (serviceBound) {
            // If the connection never arrived there is no messenger to unregister with, but
            // unbindService is still needed to release the pending bind.
            if (serviceMessenger != null) {
                try {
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
     * Keeps what the later screens read from "UserInfo", key and value both encrypted.
     */
    void saveUser(UserModel user) {
        // Each key and each value goes through UtilityMethods.encrypt, so readers must look up the
        // encrypted key name rather than the plain one.
        SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
        editor.putString(UtilityMethods.encrypt("FNAME"), UtilityMethods.encrypt(user.getFName()));
        editor.putString(UtilityMethods.encrypt("LNAME"), UtilityMethods.encrypt(user.getLName()));
        editor.putString(UtilityMethods.encrypt("CIF"), UtilityMethods.encrypt(user.getCIF()));
        editor.putString(UtilityMethods.encrypt("MOBILE"), UtilityMethods.encrypt(user.getMobile()));
        editor.putString(UtilityMethods.encrypt("MEMBERID"), UtilityMethods.encrypt(user.getMemberID()));
        // After a password sign-in the bank accepts this session only once OtpActivity has had the
        // code confirmed; OtpActivity then writes the session again.
        editor.putString(UtilityMethods.encrypt("USERSESSION"), UtilityMethods.encrypt(user.getUserSession()));
        // commit writes synchronously, so the activity started right after this finds the values
        // already stored.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Unbinding here covers leaving the screen while a request is still waiting; if nothing is
        // bound it does nothing.
        unbindGprsService();
        super.onDestroy();
    }

    /**
     * arg2 carries GprsService.CODE_LOGIN for the password sign-in and CODE_LOGIN_BIO for the
     * fingerprint sign-in; their negatives are network errors.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_SET_VALUE carries sign-in results; other kinds of message go to the default
            // Handler.
            if (msg.what != GprsService.MSG_SET_VALUE) {
                super.handleMessage(msg);
                return;
            }
            // Any other arg2 is ignored and leaves the loading dialog up.
            if (msg.arg2 == GprsService.CODE_LOGIN || msg.arg2 == GprsService.CODE_LOGIN_BIO) {
                CustomDialogs.loadingDialog.dismiss();
                unbindGprsService();
                UserModel user = (UserModel) msg.obj;
                // && binds tighter than ||, so either a non-empty error message or a missing CIF
                // counts as failure; for example, an answer with an empty error but a null CIF
                // still lands here.
                if (user.getErrorMessage() != null && !user.getErrorMessage().equals("") || user.getCIF() == null) {
                    CustomDialogs.ShowErrorDialog(SignInActivity.this, user.getErrorMessage());
                    // Only the password is cleared after a failure; the user name stays for the
                    // retry.
                    passwordText.setText("");
                } else if (msg.arg2 == GprsService.CODE_LOGIN) {
                    saveUser(user);
                    // This activity is not finished after a password sign-in, so going back from
                    // OtpActivity returns here. The fingerprint path below finishes because no OTP
                    // step follows.
                    startActivity(new Intent(SignInActivity.this, OtpActivity.class));
                } else {
                    saveUser(user);
                    startActivity(new Intent(SignInActivity.this, MainActivity.class));
                    finish();
                }
            } else if (msg.arg2 == -GprsService.CODE_LOGIN || msg.arg2 == -GprsService.CODE_LOGIN_BIO) {
                // Network failures come as the negated code, for example -CODE_LOGIN, and get the
                // network dialog instead of the bank's message.
                CustomDialogs.loadingDialog.dismiss();
                unbindGprsService();
                CustomDialogs.ShowNetworkDialog(SignInActivity.this);
            }
        }
    }
}
