/*
 * Runs the home screen of the mobile bank: a navigation drawer at the end edge, four service tiles
 * that open other screens, and a dialog for turning on fingerprint sign-in. It binds to
 * GprsService and talks to it through Messengers. onServiceConnected registers replyMessenger, and
 * ResponseHandler then acts on replies for the version check and for fingerprint registration. A
 * password entered in the dialog goes through RegisterFingerPrint to FingerPrintPresenter. A
 * successful reply leads to generateKey, which asks for a finger and stores the encrypted token
 * and its IV through SharedPrefHelper. serviceBound is shared by every path that binds or unbinds,
 * and each tile unbinds before it starts its screen.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.CustomWidget.EndDrawerToggle;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetLastestVersion;
import com.zalderix.mobilebank.Model.RequestModels.RequestRegisterFingerPrint;
import com.zalderix.mobilebank.Model.ResponseModels.GetLatestVersionResponse;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseRegisterFingerPrint;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.Presenter.FingerPrintPresenter;
import com.zalderix.mobilebank.Presenter.Helper.KeyHelper;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.Presenter.Helper.SharedPrefHelper;
import com.zalderix.mobilebank.Presenter.VersionPresenter;
import com.zalderix.mobilebank.R;

import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    Toolbar toolbar;

    /**
     * Decrypted from the UserInfo preferences in onCreate and sent as the user name of the
     * fingerprint registration request; stays null when the stored sign-in data is incomplete.
     */
    private String cif;
    /**
     * Decrypted session value that RegisterFingerPrint puts into the request; while it is null
     * RegisterFingerPrint sends nothing.
     */
    private String userSession;
    LinearLayout fingerprintLayout;
    LinearLayout fingerprintDisableLayout;
    LinearLayout mapLayout;
    LinearLayout helpLayout;
    EndDrawerToggle drawerToggle;
    LinearLayout aboutUsLayout;
    LinearLayout logoutLayout;
    LinearLayout settingLayout;
    /**
     * Set in generateKey to an AES/GCM cipher and handed to the fingerprint prompt inside a
     * CryptoObject.
     */
    private Cipher cipher;
    /**
     * Made anew on each generateKey call and passed to authenticate.
     */
    CancellationSignal cancellationSignal;
    /**
     * progressBar, messageView and okButton are assigned only in OpenFingerPrintRegDialog, so the
     * fingerprint reply branch of ResponseHandler and generateKey depend on that dialog having
     * been opened first.
     */
    ProgressBar progressBar;
    private CustomTextView messageView;
    /**
     * Becomes true as soon as bindService is called, before any connection exists, and false only
     * in unbindGprsService.
     */
    boolean serviceBound;
    CustomButton okButton;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    public CustomTextView name;
    private SharedPreferences userPrefs;

    /**
     * Null until the first onServiceConnected and keeps its last value after unbinding, so the
     * null check in unbindGprsService only matters before the first connection.
     */
    Messenger serviceMessenger = null;

    //whether a version reply may unbind the service
    boolean unbindOnReply = true;

    //the response handler of our activity
    final Messenger replyMessenger = new Messenger(new ResponseHandler());

    //the service connection object
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Called by the framework once the bind succeeds; wraps the binder in a Messenger so
        // messages can be sent to GprsService.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);

            //try and send the service our handler
            try {
                // Registration goes first and carries replyMessenger, so that the replies
                // ResponseHandler waits for have somewhere to go.
                Message msg = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);

                // The version request is sent only while ServiceSettings has not marked the
                // version as checked and the network is reachable; its answer comes back as a
                // CODE_VERSION reply.
                if(!ServiceSettings.IsVersionChecked&& CheckNetwork.isInternetAvailable(MainActivity.this)) {
                    setversionrequest();
                }

                // arg1 carries the hash code of this ServiceConnection object. If an earlier send
                // throws RemoteException, this send is skipped because both share one try block.
                msg = Message.obtain(null, GprsService.MSG_SET_VALUE, this.hashCode(), 0);
                serviceMessenger.send(msg);

            }catch (RemoteException e){

            }

        }

        // Nothing is reset here, so serviceBound stays true after the service process goes away.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding starts at once so the version check can run while the rest of the screen is
        // built.
        if(!serviceBound) {
            bindGprsService();
        }

        final LinearLayout depositbtn = findViewById(R.id.sepordeId);
        LinearLayout loanbtn = findViewById(R.id.tashilatID);
        LinearLayout recievebtn = findViewById(R.id.peygiriID);
        LinearLayout cardbtn = findViewById(R.id.cardserviceID);


        drawerLayout =
                findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);
        name = findViewById(R.id.txt_name);
        aboutUsLayout = findViewById(R.id.navigation_aboutus);
        logoutLayout = findViewById(R.id.navigation_logout);
        fingerprintLayout = findViewById(R.id.navigation_fingerprint);
        fingerprintDisableLayout = findViewById(R.id.navigation_fingerprint_disable);
        mapLayout = findViewById(R.id.navigation_map);
        helpLayout = findViewById(R.id.navigation_help);
        settingLayout = findViewById(R.id.navigation_setting);
        final SharedPrefHelper prefHelper=new SharedPrefHelper(this);
        // The disable item is shown only while the stored flag says fingerprint sign-in is
        // registered; it is decided once, when the screen is created.
        if(prefHelper.hasRegisteredFingerprintsWithBackend()) {
            fingerprintDisableLayout.setVisibility(View.VISIBLE);
        }else{
            fingerprintDisableLayout.setVisibility(View.GONE);
        }
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                // Each screen opened from here unbinds first, which sends MSG_UNREGISTER_CLIENT
                // before the service connection is dropped.
                unbindGprsService();
                startActivity(intent);
            }
        });
        fingerprintDisableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before fingerprint sign-in is turned off; only the delete
                // button changes stored data.
                final Dialog delete_finger_print_dialog = new Dialog(MainActivity.this, R.style.MaterialDialogBox);
                LayoutInflater factory = getLayoutInflater();
                View dialogView = factory.inflate(R.layout.delete_fingerprint_dialog, null);
                final CustomButton deleteBtn = dialogView.findViewById(R.id.dialog_delete);
                delete_finger_print_dialog.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
                delete_finger_print_dialog.getWindow().setGravity(Gravity.CENTER);
                CustomButton cancelBtn = dialogView.findViewById(R.id.dialog_cancel);

                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag together with the IV and the token leaves nothing from
                        // which a later fingerprint sign-in could be decrypted.
                        prefHelper.setHasRegisteredFingerprintsWithBackend(false);
                        prefHelper.setIV("");
                        prefHelper.setToken("");
                        CustomDialogs.ShowConfirmDialog(MainActivity.this,"رود با اثر انگشت با موفقیت غیرفعال شد.");
                        delete_finger_print_dialog.dismiss();

                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete_finger_print_dialog.dismiss();

                    }
                });
                delete_finger_print_dialog.setContentView(dialogView);
                delete_finger_print_dialog.show();
            }
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this false, a version reply that arrives after logout does not call
                // unbindGprsService.
                unbindOnReply =  false;
                Context context = MainActivity.this;
               unbindGprsService();
                Intent startIntent = new Intent(context, SignInActivity.class);
                startIntent.putExtra("logout_flag", true);
                // The flags clear the whole task, so SignInActivity becomes the only screen;
                // logout_flag tells it the user signed out on purpose.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(startIntent);
                ((Activity)context).finish();
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,AboutActivity.class);
                startActivity(intent);

            }
        });

        fingerprintLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {

                // The checks run from the most basic down: Android version, then sensor hardware,
                // then enrolled fingers, and the dialog opens only when all three pass.
                FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(MainActivity.this);


                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    CustomDialogs.ShowErrorDialog(MainActivity.this,"نسخه اندروید شما از اثر انگشت پشتیبانی نمی کند.");
                }
                else if(!fingerprintManager.isHardwareDetected()) {
                    CustomDialogs.ShowErrorDialog(MainActivity.this,"تلفن همراه شما سخت افزار لازم برای اثر انگشت را دارا نمی باشد.");
                }
                else if(!fingerprintManager.hasEnrolledFingerprints()) {

                    CustomDialogs.ShowErrorDialog(MainActivity.this,"شما اثر انگشتی برای تلفن همراه خود ثبت نکرده اید.");
                }
                else {
                    OpenFingerPrintRegDialog();
                }

            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help PDF opens only if write permission is already granted when the item is
                // tapped; otherwise permission is requested with request code 100 and the user
                // must tap again.
                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {


                        // When Android says a rationale should be shown, an explanation dialog
                        // appears before the same permission request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialogs.ShowErrorDialog(MainActivity.this,"بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.لطفا این دسترسی را فعال کنید.");
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    100);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    100);
                        }



                }
                else{
                    PdfHelper pdfHelper = new PdfHelper(MainActivity.this);
                    pdfHelper.openPDFFiles();
                }

            }
        });

        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch map screen is opened only when the network check passes; otherwise a
                // warning dialog is shown.
                if(CheckNetwork.isInternetAvailable(MainActivity.this)){
                    Intent intent = new Intent(getApplicationContext(), LocationsActivity.class);
                    startActivity(intent);
                }
                else {
                    CustomDialogs.ShowWarningDialog(MainActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود. لطفا وضعیت اینترنت خود را بررسی کنید.");
                }
            }
        });
        // Both keys and values in UserInfo are stored encrypted, so each key is passed through
        // UtilityMethods.encrypt before lookup, and "0" is the default meaning the entry is
        // missing.
        userPrefs=getSharedPreferences("UserInfo", MODE_PRIVATE);
        String fname=userPrefs.getString(UtilityMethods.encrypt("FNAME"), "0");
        String lname=userPrefs.getString(UtilityMethods.encrypt("LNAME"), "0");
        String usession=userPrefs.getString(UtilityMethods.encrypt("USERSESSION"), "0");
        String cifE=userPrefs.getString(UtilityMethods.encrypt("CIF"), "0");
        // If any of the four entries is missing, the user is sent to SignInActivity in a fresh
        // task. finish does not stop the rest of onCreate, so the toolbar and listeners are still
        // set up.
        if(fname.equals("0")||lname.equals("0") || usession.equals("0") || cifE.equals("0")){
            Context context = MainActivity.this;
            Intent startIntent = new Intent(context, SignInActivity.class);

            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    |Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(startIntent);
            ((Activity)context).finish();
        }
        else {
            // Only decrypted values are kept in fields; the stored strings stay encrypted.
            String firstname = UtilityMethods.decrypt(fname);
            String lastname = UtilityMethods.decrypt(lname);
            userSession = UtilityMethods.decrypt(usession);
            cif = UtilityMethods.decrypt(cifE);
            name.setText(firstname + " " + lastname);
        }
        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The title is blanked both on the action bar and on the toolbar, so no title text is
        // shown.
        getSupportActionBar().setTitle("");
        toolbar.setTitle("");
        // Only direct TextView children of the toolbar get the IranSansLight font from assets.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);

            if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(getAssets(), "IranSansLight.ttf"));
            }
        }

        // EndDrawerToggle binds the toolbar button to the drawer that opens from the end edge,
        // which matches GravityCompat.END in onBackPressed.
        drawerToggle = new EndDrawerToggle(this, drawerLayout,
                toolbar, R.string.openDrawer, R.string.closeDrawer);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The connection type lives in a separate preference file, MyMobileBankInfo, apart from
        // the encrypted user data.
        SharedPreferences userPref = getSharedPreferences("MyMobileBankInfo",MODE_PRIVATE);

        // Retrieving saved values from preferences
        String sharedConnectionType = userPref.getString("connectiontype", null);

        depositbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DepositListActivity.class);
                unbindGprsService();
                startActivity(intent);
            }
        });


        // A stored value is copied into ServiceSettings. When it is null or empty, "gprs" is
        // written back with commit, which saves synchronously, so the default holds from this
        // launch on.
        if(sharedConnectionType!=null && !sharedConnectionType.equals("")) {
            ServiceSettings.connectiontype = sharedConnectionType;

        }
        else {
            SharedPreferences.Editor editor = userPref.edit();
            editor.putString("connectiontype", "gprs");
            editor.commit();
            ServiceSettings.connectiontype = "gprs";
        }
        // These three tiles share this activity's onClick, while the deposit tile has its own
        // listener with the same unbind-then-start steps.
        loanbtn.setOnClickListener(this);

        recievebtn.setOnClickListener(this);

        cardbtn.setOnClickListener(this);

    }

    /**
     * Picks the target screen from the id of the tapped tile and unbinds before starting it. Any
     * other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId())
        {


            case R.id.tashilatID:
                intent = new Intent(MainActivity.this, LoanListActivity.class);
                unbindGprsService();
                startActivity(intent);
                break;

            case R.id.peygiriID:

                intent = new Intent(MainActivity.this, InstallmentsRecieveOtherActivity.class);
                unbindGprsService();
                startActivity(intent);
                break;

            case R.id.cardserviceID:

                intent = new Intent(MainActivity.this, CardListActivity.class);
                unbindGprsService();
                startActivity(intent);
                break;
        }
    }

    //our response handler class
    class ResponseHandler extends Handler {

        /**
         * Runs on the main thread, because the Handler was built with that thread's Looper when
         * the activity was created, so it can update views directly.
         */
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {

                // arg2 tells version results and network errors apart, and arg1 marks fingerprint
                // registration replies. Paths that reach the end of this case without a break go
                // on into default.
                case GprsService.MSG_SET_VALUE:

                    // After the CODE_VERSION branch there is no break, so the arg1 check below
                    // is still evaluated for the same message.
                    if(msg.arg2==GprsService.CODE_VERSION) {
                        GetLatestVersionResponse latestVersionResponse = (GetLatestVersionResponse) msg.obj;

                        if(latestVersionResponse!=null) {
                            // After the version answer the service is no longer needed here, so it
                            // is unbound unless it was already unbound or logout turned this off.
                            if(serviceBound && unbindOnReply){
                                unbindGprsService();
                            }

                            // The two values of the response go to UtilityMethods.checkversion,
                            // which works on this activity.
                            UtilityMethods.checkversion(latestVersionResponse.getM_Item1(),
                                    latestVersionResponse.getM_Item2(), MainActivity.this);
                        }
                    }
                    else if (msg.arg2 == -GprsService.CODE_VERSION) {
                        // A failed version request and an expired session both show the network
                        // dialog and stop handling this message.
                        CustomDialogs.ShowNetworkDialog(MainActivity.this);
                        break;
                    }
                    else if (msg.arg2 == GprsService.CODE_SESSION_EXPIRED)
                    {
                        CustomDialogs.ShowNetworkDialog(MainActivity.this);
                        break;
                    }

                    // msg.obj is cast to the registration response; this branch expects the reply
                    // to a RegisterFingerPrint request.
                    if(msg.arg1==GprsService.CODE_REGISTER_FINGERPRINT){
                        ResponseRegisterFingerPrint responseRegisterFingerPrint=(ResponseRegisterFingerPrint)msg.obj;
                        // On success the service is no longer needed, and generateKey encrypts the
                        // third value of the response behind a fingerprint touch.
                        if(responseRegisterFingerPrint.getItem1()) {
                            try {
                                unbindGprsService();
                                messageView.setText("لطفا حسگر اثر انگشت را لمس کنید.");
                                final SharedPrefHelper prefHelper=new SharedPrefHelper(MainActivity.this);
                                // The flag must be set before generateKey. generateKey prompts for
                                // the sensor only when this flag is already true, and otherwise
                                // shows an error dialog. A failed key or touch clears it again.
                                prefHelper.setHasRegisteredFingerprintsWithBackend(true);
                                generateKey(responseRegisterFingerPrint.getItem3());
                                // CIF is stored again alongside the new fingerprint data; the
                                // dialog's OK button stored it once before sending the request.
                                prefHelper.setCIF(cif);
                                break;
                            } catch (UnrecoverableEntryException e) {
                                // An UnrecoverableEntryException is only logged. Only a
                                // KeyStoreException or a key that could not be made (KeyHelper
                                // throws IllegalStateException) shows an error dialog.
                                e.printStackTrace();
                                break;
                            } catch (KeyStoreException | IllegalStateException e) {
                                e.printStackTrace();
                                new SharedPrefHelper(MainActivity.this).setHasRegisteredFingerprintsWithBackend(false);
                                CustomDialogs.ShowErrorDialog(MainActivity.this,"در فعال سازی خطایی پیش آمده است، مجددا تلاش نمایید.");
                                break;
                            }

                        }
                        else if(!responseRegisterFingerPrint.getItem1()) {
                            // On failure the progress bar is hidden and OK shown again so the user
                            // can retry; the server's message, if any, is shown in red.
                            progressBar.setVisibility(View.INVISIBLE);
                            okButton.setVisibility(View.VISIBLE);
                            if(responseRegisterFingerPrint.getItem2()!=null) {
                                messageView.setText(responseRegisterFingerPrint.getItem2());
                                messageView.setTextColor(getResources().getColor(R.color.red));
                            }
                        }

                    }



            // Unhandled message types, and MSG_SET_VALUE messages that end without a break, are
            // passed to Handler's default handling.
            default:
                super.handleMessage(msg);
        }
    }

}
    /**
     * Uses BIND_AUTO_CREATE, so the service is created if it is not already running;
     * serviceMessenger is set later, in onServiceConnected.
     */
    void bindGprsService() {
        bindService(new Intent(MainActivity.this,
                GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);


        // Set without waiting for the connection, so a second bind is not started while the first
        // one is pending.
        serviceBound = true;
    }
    /**
     * Builds the latest-version request with phone "0" and hands it to VersionPresenter. Nothing
     * is returned here; the result is handled in ResponseHandler as a CODE_VERSION reply.
     */
    public void setversionrequest(){
        RequestGetLastestVersion latestVersion=new RequestGetLastestVersion();
        latestVersion.setpPhone("0");
        VersionPresenter presenter=new VersionPresenter();
        presenter.getlatestversion(latestVersion);
    }

    /**
     * Safe to call many times, because the serviceBound guard makes repeated calls do nothing.
     * This matters since tiles, replies, back and onDestroy all call it, and unbindService throws
     * IllegalArgumentException for a connection that is not bound.
     */
    void unbindGprsService() {

        if (serviceBound) {
            if(serviceMessenger != null) {
                try {
                    // replyTo carries the same Messenger that was registered, so the service can
                    // tell which client is leaving.
                    Message msg = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);

                } catch (RemoteException e) {

                }

            }

            // The connection is released even when no Messenger was ever received.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }




/**
 * An open end drawer is closed first. Otherwise the first press only shows a toast, and the next
 * one unbinds and closes the screen.
 */
@Override
public void onBackPressed(){
    if(drawerLayout.isDrawerOpen(GravityCompat.END)){
       drawerLayout.closeDrawer(GravityCompat.END);
    }

    else {
        if (backPressCount == 1) {
            unbindGprsService();
            finish();
        } else {
            backPressCount = 1;
            Toast.makeText(getApplicationContext(), "برای خروج دوباره دکمه برگشت را انتخاب نمایید", Toast.LENGTH_LONG).show();
        }
    }
}
/**
 * Only ever set from 0 to 1, so after the first press any later back press exits, however much
 * time has passed.
 */
int backPressCount=0;

    @Override
    protected void onDestroy() {
        // Unbinding here keeps the connection from outliving the activity, whichever path led to
        // destruction.
        unbindGprsService();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void OpenFingerPrintRegDialog(){
        LayoutInflater factory = getLayoutInflater();
        //pass dialog layout file
        final Dialog dialog = new Dialog(MainActivity.this, R.style.MaterialDialogSheet);
        final View dialogView = factory.inflate(R.layout.dialog_register_fingerprint, null);
        final CustomEdittext password_holder = dialogView.findViewById(R.id.fp_dialog_pass);
        okButton = dialogView.findViewById(R.id.ok_button);
        CustomButton cancelButton = dialogView.findViewById(R.id.cancel_button);
        messageView = dialogView.findViewById(R.id.msg_fp);
        progressBar = dialogView.findViewById(R.id.progressview_fp);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        // Set properties for dialog
        dialog.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The progress bar and message start hidden and appear only once OK is tapped with a
        // password entered.
        progressBar.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        dialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                String pass = password_holder.getText().toString();
                // An empty password shows an error on the field, and nothing is sent.
                if (pass.equals(""))
                {
                   password_holder.seterror("رمز ورود خود را وارد نمایید.");
                }
                else
                {
                    // While the request is pending, OK is hidden so it cannot be sent twice; it
                    // reappears on a failed reply or when there is no network.
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("لطفا صبر کنید.");
                    okButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    if (CheckNetwork.isInternetAvailable(MainActivity.this)) {

                        final SharedPrefHelper prefHelper=new SharedPrefHelper(MainActivity.this);
                        // CIF is stored before the request goes out, and the service is bound
                        // again if an earlier step unbound it, so the reply can reach
                        // ResponseHandler.
                        prefHelper.setCIF(cif);
                        if(!serviceBound) {
                            bindGprsService();
                        }
                        RegisterFingerPrint(cif,pass);
                    }
                    else {
                            okButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            CustomDialogs.ShowWarningDialog(MainActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                    }
                }

            }
        });

    }

    /**
     * Makes a key through KeyHelper, sets up an AES/GCM cipher in encrypt mode with it, and asks
     * for a fingerprint. The cipher can be used only through the touch, whose result encrypts
     * plainText into the stored token. It only prompts when the registration flag is already true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void generateKey(final  String plainText) throws UnrecoverableEntryException, KeyStoreException {
        messageView.setVisibility(View.VISIBLE);
        // Generate the key the cipher is initialised with.
        SecretKey key = null;
        // KeyHelper.generateKey can throw IllegalStateException, which ResponseHandler catches.
        key = KeyHelper.generateKey();


        final FingerprintManager fingerprintManager = (FingerprintManager)this.getSystemService(Context.FINGERPRINT_SERVICE);
        final SharedPrefHelper prefHelper = new SharedPrefHelper(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cancellationSignal = new CancellationSignal();
        }

        // The callback writes its results to prefHelper and updates the dialog's message view and
        // progress bar.
        FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId,errString);
                // An error ends the prompt, so the flag is cleared and the user must register
                // again.
                prefHelper.setHasRegisteredFingerprintsWithBackend(false);
                messageView.setText("خطا در شناسایی. لطفا مجددا تلاش نمایید.");
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId,helpString);

            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Only the cipher returned in the result is unlocked by the touch, so encryption
                // must use it and not the cipher field.
                super.onAuthenticationSucceeded(result);
                // Success! encrypt our plain text with the cipher of the AuthenticationResult

                byte[] encryptedBytes = KeyHelper.encrypt_gcm(plainText,
                        result.getCryptoObject().getCipher());
                // Now we have our encrypted bytes... let's also grab our IV to store for later.
                byte[] iv = KeyHelper.getIv();
                // NO_WRAP gives single-line Base64 with no line breaks, suitable for storing as
                // preference strings.
                String encodedEncryption = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
                String encodedIv = Base64.encodeToString(iv, Base64.NO_WRAP);

                // Save the token and IV in SharedPreferences.
                final SharedPrefHelper prefHelper = new SharedPrefHelper(MainActivity.this);
                // Token and IV are written together. Decrypting later needs both, from the same
                // run. The flag, cleared by a failed touch before this one, is set again.
                prefHelper.setToken(encodedEncryption);
                prefHelper.setIV(encodedIv);
                prefHelper.setHasRegisteredFingerprintsWithBackend(true);
                progressBar.setVisibility(View.INVISIBLE);
                messageView.setText("ورود با اثر انگشت با موفقیت فعال شد.");
                messageView.setTextColor(getResources().getColor(R.color.green));



            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A finger that does not match clears the flag, but the prompt stays active, so a
                // later matching touch still reaches onAuthenticationSucceeded.
                prefHelper.setHasRegisteredFingerprintsWithBackend(false);
                progressBar.setVisibility(View.INVISIBLE);
                messageView.setText("اثر انگشت تایید نشد.");
                messageView.setTextColor(getResources().getColor(R.color.red));
            }
        };

        // The same checks as the menu item are repeated here, with a different message for the
        // case of no enrolled fingers.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CustomDialogs.ShowErrorDialog(MainActivity.this,"نسخه اندروید شما از اثر انگشت پشتیبانی نمی کند.");
        }
        else if(!fingerprintManager.isHardwareDetected()) {
            CustomDialogs.ShowErrorDialog(MainActivity.this,"تلفن همراه شما سخت افزار لازم برای اثر انگشت را دارا نمی باشد.");
        }
        else if(!fingerprintManager.hasEnrolledFingerprints()) {

            CustomDialogs.ShowErrorDialog(MainActivity.this,"در تلفن همراه شما اثر انگشتی ثبت نشده است.");
        }
        else {
            // The two flag checks exclude each other: false shows an error dialog, and true starts
            // the prompt.
            if(!prefHelper.hasRegisteredFingerprintsWithBackend()) {
                CustomDialogs.ShowErrorDialog(MainActivity.this,"شما ورود با اثر انگشت را در برنامه فعال نکرده اید. از منوی کناری- فعال سازی ورود با اثر انگشت را انتخاب نمایید.");
            }
            if (prefHelper.hasRegisteredFingerprintsWithBackend()) {

                // Prompt for fingerprint
                try {
                    // AES/GCM/NoPadding must match what KeyHelper.encrypt_gcm and the stored IV
                    // are used with.
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");


                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    messageView.setText("در روند ثبت خطایی به وجود آمده است. لطفا مجددا سعی نمایید.");
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                    messageView.setText("در روند ثبت خطایی به وجود آمده است. لطفا مجددا سعی نمایید.");
                }
                try {
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                } catch (InvalidKeyException e) {
                    messageView.setText("در روند ثبت خطایی به وجود آمده است. لطفا مجددا سعی نمایید.");

                    e.printStackTrace();
                }
                // Flags 0 and a null Handler are passed; the CryptoObject ties the prompt to the
                // cipher set up just above.
                fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher),
                        cancellationSignal, 0, callback, null);
            }
        }
    }

    /**
     * Sends the registration request through FingerPrintPresenter with cif as the user name, the
     * typed password, the session and phone "0". When userSession is null, nothing is sent and the
     * dialog stays in its waiting state.
     */
    public void RegisterFingerPrint(String cif,String pass){
        if(userSession!=null) {
            RequestRegisterFingerPrint request = new RequestRegisterFingerPrint();
            request.setpPassword(pass);
            request.setpUserName(cif);
            request.setpUserSession(userSession);
            request.setpPhone("0");
            FingerPrintPresenter presenter=new FingerPrintPresenter();
            presenter.RegisterFingerPrint(request);
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The drawer toggle is synced again after the activity state is restored, so the toolbar
        // icon matches whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }
}
