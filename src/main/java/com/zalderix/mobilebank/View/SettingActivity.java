/*
 * Shows a settings screen whose profile entry opens ProfileActivity and whose change-password
 * entry opens a dialog that checks the current password and the new one typed twice, then hands a
 * RequestChangePassWord to ChangePasswordPresenter. The reply comes back on its own path: pressing
 * OK binds GprsService, the connection registers replyMessenger with the service, and the service
 * posts MSG_SET_VALUE messages to ResponseHandler, which updates the dialog's message and progress
 * views. A missing stored user id or session sends the user to SignInActivity, and so does a
 * successful change after three seconds. unbindGprsService releases the binding on back,
 * up-navigation, destruction and those redirects, and the serviceBound flag makes extra calls do
 * nothing.
 */
package com.zalderix.mobilebank.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.RequestChangePassWord;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseChangePassWord;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.ChangePasswordPresenter;
import com.zalderix.mobilebank.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class SettingActivity extends AppCompatActivity
{
    /**
     * Set to this activity just before each redirect to SignInActivity, then used to start it and
     * to finish.
     */
    Context context;
    /**
     * Opened on the private "UserInfo" file. Keys are passed through UtilityMethods.encrypt before
     * lookup, and values through UtilityMethods.decrypt after.
     */
    SharedPreferences preferences;
    /**
     * Filled only when OK is pressed, from the stored session, and sent with the request.
     */
    String userSession;
    String userName;

    /**
     * The five view fields are reassigned each time the dialog opens. ResponseHandler and
     * clearEdittext reach the newest dialog through them, so they are null until the dialog has
     * been opened once.
     */
    CustomTextView messageView;
    ProgressBar progressView;
    CustomEdittext oldPassEdit;
    CustomEdittext newPassEdit;
    CustomEdittext repeatPassEdit;

    /**
     * Goes true in bindGprsService before the connection arrives, and false only in
     * unbindGprsService.
     */
    boolean serviceBound;
    /**
     * Stays null until onServiceConnected runs; unbindGprsService sends the unregister message
     * only when it is set.
     */
    Messenger serviceMessenger = null;
    /**
     * The Handler is made without a Looper argument, so it uses the looper of the thread that
     * builds the activity (the main thread), and ResponseHandler may touch views directly.
     */
    final Messenger replyMessenger = new Messenger(new ResponseHandler());

    /**
     * Called back by the system after bindService succeeds; it wraps the binder and registers for
     * replies.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);
            try {
                // Hand our reply messenger to the service
                Message msg = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);

                // Inside this anonymous class, this is the ServiceConnection, not the activity, so
                // arg1 carries the connection's hash code.
                msg = Message.obtain(null, GprsService.MSG_SET_VALUE, this.hashCode(), 0);
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
            }
        }

        // Nothing is reset here, so serviceMessenger keeps the messenger of the lost service.
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // The default "0" stands for an absent key, and the check below treats it that way for
        // both the user id and the session.
        String userCiphert = preferences.getString(UtilityMethods.encrypt("CIF"),"0");
        String userSessionCiphert = preferences.getString(UtilityMethods.encrypt("USERSESSION"),"0");
        preferences.getString(UtilityMethods.encrypt("FNAME"),"0");
        preferences.getString(UtilityMethods.encrypt("LNAME"),"0");
        if(userCiphert.equals("0") || userSessionCiphert.equals("0"))
        {
            // On this first pass serviceBound is still false, so the call does nothing.
            unbindGprsService();
            context = SettingActivity.this;
            Intent gotoLogInIntent = new Intent(context, SignInActivity.class);
            // NEW_TASK with CLEAR_TOP opens sign-in with the activities above it cleared, and
            // finish() removes this screen.
            gotoLogInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(gotoLogInIntent);
            ((Activity)context).finish();
        }
        else
        {
            // userName holds the decrypted CIF value, and the request uses it as the user name.
            userName = UtilityMethods.decrypt(userCiphert);
        }

        setupActionBar();

        CustomTextView cpassview = findViewById(R.id.settingchangepass);
        CustomTextView profileview = findViewById(R.id.settingprofile);

        cpassview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each tap builds a fresh dialog and points the view fields at its widgets, so
                // replies reach the dialog opened most recently.
                final Dialog dialog = new Dialog(SettingActivity.this,R.style.MaterialDialogBox);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_pass, null);
                CustomButton ok = dialogView.findViewById(R.id.ok_button);
                oldPassEdit = dialogView.findViewById(R.id.chp_dialog_old_pass);
                newPassEdit = dialogView.findViewById(R.id.chp_dialog_new_pass);
                repeatPassEdit = dialogView.findViewById(R.id.chp_dialog_new_pass_repeat);
                CustomButton cancel = dialogView.findViewById(R.id.cancel_button);
                messageView = dialogView.findViewById(R.id.msg_chp);
                progressView = dialogView.findViewById(R.id.progressview_chp);
                messageView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                // Full width and content height, centered, so the dialog fits three inputs and the
                // status lines.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(dialogView);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                // The dialog can be cancelled until OK is pressed; after that nothing here makes
                // it cancelable again, and only the Cancel button closes it.
                dialog.setCancelable(true);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Binding happens before validation, so the reply channel is being set up
                        // while the request is built. Each press calls bindService again with the
                        // same connection.
                        bindGprsService();
                        dialog.setCancelable(false);
                        String oldPass = oldPassEdit.getText().toString();
                        String newPass = newPassEdit.getText().toString();
                        String repeatPass = repeatPassEdit.getText().toString();

                        preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
                        String userSessionCiphert = preferences.getString(UtilityMethods.encrypt("USERSESSION"),"0");
                        String userCiphert = preferences.getString(UtilityMethods.encrypt("CIF"),"0");
                        // The session is read again at submit time. finish() does not stop this
                        // handler, so it returns here and sends nothing.
                        if(userSessionCiphert.equals("0") || userCiphert.equals("0"))
                        {
                            context = SettingActivity.this;
                            Intent gotoLogInIntent = new Intent(context, SignInActivity.class);
                            gotoLogInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(gotoLogInIntent);
                            ((Activity)context).finish();
                            return;
                        }
                        else
                        {
                            userSession = UtilityMethods.decrypt(userSessionCiphert);
                            userName = UtilityMethods.decrypt(userCiphert);
                        }

                        // When any field is empty, each empty field gets its own error hint and no
                        // request is sent. For example, only the repeat field empty gives one
                        // hint, on repeatPassEdit.
                        if(newPass.equals("") || oldPass.equals("") || repeatPass.equals(""))
                        {
                            if(oldPass.equals(""))
                            {
                                oldPassEdit.seterror("رمز ورود فعلی را وارد نمایید.");
                            }
                            if(newPass.equals(""))
                            {
                                newPassEdit.seterror("رمز ورود جدید را وارد نمایید.");
                            }
                            if(repeatPass.equals(""))
                            {
                                repeatPassEdit.seterror("رمز عبور جدید را دوباره وارد نمایید.");
                            }
                        }
                        else
                        {
                            // Connectivity is checked only after all three fields are filled;
                            // without it a warning dialog is shown and nothing is sent.
                            if(CheckNetwork.isInternetAvailable(SettingActivity.this))
                            {
                                // The same-as-old check comes before the repeat check. With old
                                // "a1", new "a1" and repeat "b2", only the same-as-old message
                                // shows.
                                if(newPass.equals(oldPass))
                                {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText("رمز عبور جدید با رمز عبور قبلی برابر است.");
                                }
                                else if(!repeatPass.equals(newPass))
                                {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText("تکرار رمز عبور صحیح نیست.");
                                }
                                else if(!newPass.equals(oldPass) && repeatPass.equals(newPass))
                                {
                                    // The message view is shown next to the progress bar but keeps
                                    // whatever text it already had. The answer arrives later
                                    // through ResponseHandler.
                                    messageView.setVisibility(View.VISIBLE);
                                    progressView.setVisibility(View.VISIBLE);
                                    SendChangePassWordRequest(userName,userSession,oldPass,newPass);
                                }
                            }
                            else
                            {
                                CustomDialogs.ShowWarningDialog(SettingActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                            }
                        }



                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
        profileview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext() , ProfileActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the four values into a RequestChangePassWord and gives it to a new
     * ChangePasswordPresenter. Nothing is returned; the result reaches ResponseHandler by way of
     * GprsService.
     */
    public void SendChangePassWordRequest(String userName ,String userSession ,String oldPass , String newPass)
    {
        RequestChangePassWord changePassWord = new RequestChangePassWord();
        changePassWord.setpCurPass(oldPass);
        changePassWord.setpNewPass(newPass);
        changePassWord.setpUserName(userName);
        changePassWord.setpUserSession(userSession);
        ChangePasswordPresenter presenter = new ChangePasswordPresenter();
        presenter.ChangePassword(changePassWord);
    }

    /**
     * Swaps the default title for the custom_actionbar_main layout showing the screen title, and
     * turns on an up arrow.
     */
    void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // hide the default home and title elements
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_main, null);
        CustomTextView mTitleTextView = mCustomView.findViewById(R.id.title_text);

        mTitleTextView.setText("تنظیمات");

        if (actionBar != null) {
            actionBar.setCustomView(mCustomView);
        }
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
        // The back-arrow drawable is tinted with colorAccent using SRC_ATOP, so its transparent
        // parts stay clear.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrowback);
        upArrow.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow acts like back: it finishes the screen and releases the service.
            case android.R.id.home: {
                finish();
                unbindGprsService();
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * BIND_AUTO_CREATE starts GprsService if it is not running. The flag is set at once, not in
     * onServiceConnected, so unbind works even before the connection arrives.
     */
    void bindGprsService() {
        bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Tells the service to drop replyMessenger before unbinding, so it stops posting to this
     * activity's handler.
     */
    void unbindGprsService() {
        if (serviceBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            // Detach our existing connection
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releasing here covers exits that skip the back and up handlers.
        unbindGprsService();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity, and the binding is released
        // afterwards.
        super.onBackPressed();
        finish();
        unbindGprsService();
    }

    /**
     * Handles service replies on the main thread. Only MSG_SET_VALUE is handled; arg1 selects the
     * case: CODE_CHANGE_PASSWORD carries a response, its negative marks a failed call, and
     * CODE_SESSION_EXPIRED ends the session.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GprsService.MSG_SET_VALUE:
                {
                    if(msg.arg1 == GprsService.CODE_CHANGE_PASSWORD)
                    {
                        ResponseChangePassWord cpassres = (ResponseChangePassWord) msg.obj;
                        // Logs the status as text, or "null" when no response object came back,
                        // before any branch runs.
                        String responseStatus = (cpassres == null) ? "null" : String.valueOf(cpassres.getStatus());
                        Answers.getInstance().logCustom(new CustomEvent("json response").putCustomAttribute("status", responseStatus));
                        // This check runs on its own, apart from the chain below. A null response
                        // or null status also matches the last else-if, so the same error text is
                        // set twice, the second time in red.
                        if(cpassres == null || cpassres.getStatus() == null)
                        {
                            messageView.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.INVISIBLE);
                            messageView.setText("خطا در دریافت اطلاعات. لطفا مجددا امتحان کنید.");
                            clearEdittext();
                        }
                        // Only an explicit true status counts as success. For example, status
                        // false with message null falls to the last branch and shows the generic
                        // error.
                        if(cpassres != null && cpassres.getStatus() != null && cpassres.getStatus().booleanValue() == true)
                        {
                            messageView.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.INVISIBLE);
                            messageView.setText("تغییر رمز با موفقیت انجام شد.");
                            clearEdittext();
                            // Three seconds, ticks ignored, so the success text stays visible
                            // before the user is sent to sign in again.
                            new CountDownTimer(3000,1000) {
                                @Override
                                public void onTick(long l)
                                {

                                }
                                @Override
                                public void onFinish()
                                {
                                    context = SettingActivity.this;
                                    unbindGprsService();
                                    Intent gotoLogInIntent = new Intent(SettingActivity.this, SignInActivity.class);
                                    gotoLogInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(gotoLogInIntent);
                                    ((Activity) context).finish();
                                }
                            }.start();
                        }
                        else if(cpassres != null && cpassres.getMessage() != null && cpassres.getStatus() != null && cpassres.getStatus().booleanValue() == false)
                        {
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setTextColor(getResources().getColor(R.color.red));
                            progressView.setVisibility(View.INVISIBLE);
                            messageView.setText(cpassres.getMessage());
                            clearEdittext();
                        }
                        else if(cpassres == null || cpassres.getMessage() == null || cpassres.getStatus() == null)
                        {
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setTextColor(getResources().getColor(R.color.red));
                            progressView.setVisibility(View.INVISIBLE);
                            messageView.setText("خطا در دریافت اطلاعات. لطفا مجددا امتحان کنید.");
                            clearEdittext();
                        }
                    }
                    else if(msg.arg1 == -GprsService.CODE_CHANGE_PASSWORD)
                    {
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setTextColor(getResources().getColor(R.color.red));
                        progressView.setVisibility(View.INVISIBLE);
                        clearEdittext();
                        CustomDialogs.ShowErrorDialog(SettingActivity.this, "خطا در دریافت اطلاعات. لطفا مجددا سعی نمایید.");
                    }
                    else if(msg.arg1 == GprsService.CODE_SESSION_EXPIRED)
                    {
                        // Closes the shared loading dialog held by CustomDialogs, releases the
                        // service, and shows the session-expired dialog.
                        CustomDialogs.loadingDialog.dismiss();
                        unbindGprsService();
                        CustomDialogs.ShowUserSessionExpiredDialog(SettingActivity.this);
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Empties all three inputs after every reply, success or failure, so each retry starts from
     * blank fields.
     */
    public void clearEdittext()
    {
        oldPassEdit.setText("");
        newPassEdit.setText("");
        repeatPassEdit.setText("");
    }
}
