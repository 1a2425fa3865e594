/*
 * Shows the signed-in user's loans in a list loaded through GprsService. onCreate first reads the
 * CIF and session from SharedPreferences under encrypted keys and leaves for SignInActivity when
 * either is missing. Otherwise it sets up a custom action bar and, when the network is up, binds
 * the service. Once connected, the activity registers its reply Messenger, and sendrequest shows
 * the loading dialog and passes the request to LoanListPresenter. LoanListHandler receives the
 * reply on the main thread and fills the RecyclerView or shows the empty text and a dialog; most
 * replies end the binding, which onRestart renews to reload.
 */
package com.zalderix.mobilebank.View;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoanListModel;
import com.zalderix.mobilebank.Model.ResponseModels.LoanList;
import com.zalderix.mobilebank.Model.ResponseModels.LoanListResponse;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.Adapter.LoanListAdapter;
import com.zalderix.mobilebank.Presenter.LoanListPresenter;
import com.zalderix.mobilebank.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class LoanListActivity extends AppCompatActivity
{
    public RecyclerView loanlistrecyclerview;
    CustomTextView emptyListView;
    SharedPreferences preferences;
    String cif;
    String userSession;
    LoanListPresenter loanListPresenter;
    Messenger serviceMessenger=null;
    /**
     * True from the bindService call until unbindGprsService, including the time before
     * onServiceConnected arrives.
     */
    boolean isServiceBound;
    /**
     * Built on the main thread in a field initializer, so LoanListHandler runs its replies on the
     * main looper.
     */
    final Messenger replyMessenger=new Messenger(new LoanListHandler());
    LoanListResponse loanListResponse;
    private ServiceConnection serviceConnection= new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            serviceMessenger=new Messenger(iBinder);
            try
            {
                Message connectMessage=Message.obtain(null,GprsService.MSG_REGISTER_CLIENT);
                connectMessage.replyTo=replyMessenger;
                serviceMessenger.send(connectMessage);
                // Registration goes first with replyTo set. The MSG_SET_VALUE message carries, as
                // arg1, the hashCode() of this anonymous ServiceConnection.
                serviceMessenger.send(Message.obtain(null,GprsService.MSG_SET_VALUE,hashCode(),0));
                // The request is made only after the service is connected and registered, so the
                // reply has a Messenger to return to.
                sendrequest();

            }
            catch (RemoteException e)
            {
                e.getCause();
                e.getMessage();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) { }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loanlist);
        emptyListView = findViewById(R.id.txt_loanlist_noitem);
        // The action bar is taken before the credential check but filled in only after it passes.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);

        }
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View customActionbar = inflater.inflate(R.layout.custom_actionbar_main, null);

        CustomTextView title = customActionbar.findViewById(R.id.title_text);
        title.setText("اطلاعات تسهیلات");

        // Values and keys are stored encrypted; "0" marks a missing entry, and both entries must
        // exist before decrypting.
        preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String cifEncrypted = preferences.getString(UtilityMethods.encrypt("CIF"),"0");
        String userSessionEncrypted = preferences.getString(UtilityMethods.encrypt("USERSESSION"),"0");
        if (!cifEncrypted.equals("0") && !userSessionEncrypted.equals("0"))
        {
            cif = UtilityMethods.decrypt(cifEncrypted);
             userSession = UtilityMethods.decrypt(userSessionEncrypted);
        }
        else
        {
            // Nothing is bound yet at this point, so this call does nothing; the return then skips
            // the action bar, binding and RecyclerView setup.
            unbindGprsService();
            Intent intent = new Intent(LoanListActivity.this,SignInActivity.class);
            //This flag opens the new activity on a new screen
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        if (actionBar != null)
        {
            actionBar.setCustomView(customActionbar);
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // SRC_ATOP tints only the arrow's drawn pixels with colorAccent.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrowback);
        drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        // No loading dialog is shown here; sendrequest shows it once the service connects.
        if (CheckNetwork.isInternetAvailable(this))
        {

            bindGprsService();
        }
        else
        {
            CustomDialogs.ShowWarningDialog(LoanListActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
            emptyListView.setVisibility(View.VISIBLE);
            emptyListView.setText("موردی برای نمایش وجود ندارد.");
        }

        // The RecyclerView is set up after binding starts; this is safe because the reply can
        // reach the main thread only after onCreate returns.
        loanlistrecyclerview=findViewById(R.id.loanlist_recycler);

        loanlistrecyclerview.setHasFixedSize(true);
        loanlistrecyclerview.setLayoutManager(new LinearLayoutManager(this));

        DefaultItemAnimator animator=new DefaultItemAnimator();

        loanlistrecyclerview.setItemAnimator(animator);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        unbindGprsService();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // check network availability
        if (CheckNetwork.isInternetAvailable(this))
        {
            // A reply ends the binding, so a restart binds again and onServiceConnected sends a
            // fresh request; a binding still open is left alone.
            if (!isServiceBound)
                bindGprsService();
        }
        else
        {

            CustomDialogs.ShowWarningDialog(LoanListActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
            emptyListView.setVisibility(View.VISIBLE);
            emptyListView.setText("موردی برای نمایش وجود ندارد.");
        }
    }

    void bindGprsService()
    {
        // BIND_AUTO_CREATE starts the service if needed; isServiceBound is set at once, not when
        // the connection arrives.
        bindService(new Intent(this,GprsService.class),serviceConnection,Context.BIND_AUTO_CREATE);
        isServiceBound=true;
    }
    /**
     * Asks the service to drop this client, then unbinds; the check makes a second call a no-op
     * until the next bind.
     */
    void unbindGprsService()
    {
        if (isServiceBound)
        {
            if (serviceMessenger!=null)
            {
                try
                {
                    Message message=Message.obtain(null,GprsService.MSG_UNREGISTER_CLIENT);
                    message.replyTo=replyMessenger;
                    serviceMessenger.send(message);
                }
                catch (RemoteException e)
                {
                    // The failure is only printed, and unbinding below goes ahead regardless.
                    ThrowableExtension.printStackTrace(e);
                }
            }
            unbindService(serviceConnection);
            isServiceBound=false;
        }
    }

    public void setadapter(List<LoanList> loanLists)
    {
        // Unlike the deposit screen, the adapter gets the activity itself as its context.
        LoanListAdapter loanListAdapter = new LoanListAdapter(this,loanLists);
        loanlistrecyclerview.setAdapter(loanListAdapter);

    }
    public void sendrequest()
    {
        // The dialog is shown before the credential check, so it appears even when no request is
        // sent.
        CustomDialogs.ShowLoadingDialog(LoanListActivity.this);
        RequestLoanListModel loanListModel=new RequestLoanListModel();
        if (cif!=null&&userSession!=null)
        {
            loanListModel.setpCIF(cif);
            loanListModel.setpUserSession(userSession);

            loanListPresenter=new LoanListPresenter();
            loanListPresenter.getloanlist(loanListModel);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {

                // Unbind GPRS Service
                unbindGprsService();

                finish();
                return true;
            }

            default:

                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity; unbinding follows, and the call from
        // onDestroy then does nothing.
        super.onBackPressed();
        finish();
        unbindGprsService();

    }
    class LoanListHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Branches for the loan code in order: a true status with a non-empty list fills the
            // list; an empty non-null list shows the empty text whatever the status; a true status
            // with a null list and no message does nothing. Every other case shows the empty text
            // and an error dialog. For example, status true, list null, message null leaves the
            // loading dialog showing and the service bound.
            switch (msg.what)

            {   case GprsService.MSG_SET_VALUE:
                    if (msg.arg1==GprsService.CODE_LOAN_LIST)
                    {
                        // retrieve response data
                        loanListResponse=(LoanListResponse) msg.obj;

                        // check if serviceResponse is all right
                        if (loanListResponse.getStatus()&&loanListResponse.getLoanList()!=null&&loanListResponse.getLoanList().size()!=0)
                        {
                            // dismiss loading dialog
                            CustomDialogs.loadingDialog.cancel();

                            // disconnect from the server
                            unbindGprsService();

                            // set the adapter
                            setadapter(loanListResponse.getLoanList());
                        }
                        // if the loan list is empty
                        else if (loanListResponse.getLoanList()!= null&&loanListResponse.getLoanList().size()==0)
                        {
                            // dismiss loading dialog
                            CustomDialogs.loadingDialog.cancel();

                            // inform user that he/she has no registered loan
                            emptyListView.setVisibility(View.VISIBLE);
                            emptyListView.setText("تسهیلاتی برای شما ثبت نشده است.");

                            // disconnect from the server
                            unbindGprsService();
                        }
                        else if (loanListResponse.getStatus()&&loanListResponse.getMessage()==null)
                        {
                            // successful response without a message: leave the screen as it is
                        }

                        else
                        {
                            // inform user that he/she has no registered loan
                            CustomDialogs.loadingDialog.cancel();
                            // Reached for a false status with a non-empty list or none, or a true
                            // status with no list and a message. The empty-list text is shown
                            // alongside the error dialog, even when the message is null.
                            emptyListView.setVisibility(View.VISIBLE);
                            emptyListView.setText("تسهیلاتی برای شما ثبت نشده است.");

                            CustomDialogs.ShowErrorDialog(LoanListActivity.this,loanListResponse.getMessage());


                            // disconnect from the server
                            unbindGprsService();
                        }

                    }
                    // if networkError happened
                    else if (msg.arg1==-GprsService.CODE_LOAN_LIST)
                    {
                        // dismiss loading dialog
                        CustomDialogs.loadingDialog.dismiss();

                        // show network error dialog
                        CustomDialogs.ShowNetworkDialog(LoanListActivity.this);
                        // Here the empty text is shown under the network dialog too, before
                        // unbinding.
                        emptyListView.setVisibility(View.VISIBLE);
                        emptyListView.setText("تسهیلاتی برای شما ثبت نشده است.");
                        // unbind gprs service
                        unbindGprsService();
                    }
                    // if the user session has expired
                    else if (msg.arg1==GprsService.CODE_SESSION_EXPIRED)
                    {
                        // dismiss loading dialog
                        CustomDialogs.loadingDialog.dismiss();

                        // unbind gprs service
                        unbindGprsService();

                        // show service error dialog
                        CustomDialogs.ShowUserSessionExpiredDialog(LoanListActivity.this);
                    }
                    break;
                default:
                    // Messages with any other what go to Handler's default handling.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
