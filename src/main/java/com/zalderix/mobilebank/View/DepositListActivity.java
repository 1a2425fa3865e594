/*
 * Shows the signed-in user's deposits in a list loaded through GprsService. onCreate reads the
 * CIF, session and member id from SharedPreferences under encrypted keys. When the network is up,
 * it also shows a loading dialog and binds the service. On connection the activity registers its
 * reply Messenger and hands a request to DepositListPresenter. DepositListHandler takes the
 * replies on the main thread and fills the RecyclerView or shows the empty text or a dialog,
 * ending the binding each time, so onRestart binds again to reload.
 */
package com.zalderix.mobilebank.View;

import android.app.Activity;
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
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.ResponseModels.DepositList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.Adapter.DepositListAdapter;
import com.zalderix.mobilebank.Presenter.DepositListPresenter;
import com.zalderix.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

public class DepositListActivity extends AppCompatActivity
{
    /**
     * Static, so it is shared by every instance and holds the one whose onCreate ran last.
     */
    static Activity currentActivity;
    public RecyclerView depositListRecycler;

    SharedPreferences preferences;
    String cif;
    String userSession;
    String memberId;
    CustomTextView emptyListView;
    /**
     * Set true as soon as bindService is called, before onServiceConnected runs, and false only in
     * unbindGprsService; it guards unbinding and keeps onRestart from binding a second time.
     */
    boolean isServiceBound;
    /**
     * Null until the first onServiceConnected; unbindGprsService sends the unregister message only
     * when it is set.
     */
    Messenger serviceMessenger=null;
    /**
     * Created with the activity on the main thread, so DepositListHandler uses the main looper and
     * every reply is handled there; it goes out as replyTo on both the register and unregister
     * messages.
     */
    final Messenger replyMessenger=new Messenger(new DepositListHandler());

    private ServiceConnection serviceConnection =new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            // The binder is wrapped in a Messenger, so all talk with the service from here on is
            // by Message objects.
            serviceMessenger=new Messenger(iBinder);
            try
            {
                // Sent first with replyTo set, so the reply Messenger is registered before the
                // request goes out.
                Message connectMessage=Message.obtain(null,GprsService.MSG_REGISTER_CLIENT);
                connectMessage.replyTo=replyMessenger;
                serviceMessenger.send(connectMessage);
                // hashCode() here is that of this anonymous ServiceConnection object, not of the
                // activity, and is passed as arg1.
                Message requestMessage=Message.obtain(null,GprsService.MSG_SET_VALUE,hashCode(),0);
                serviceMessenger.send(requestMessage);
                final RequestDepositListModel depositListModel=new RequestDepositListModel();
                // This callback reaches the main thread only after onCreate returns, so the fields
                // read from preferences after bindService are already set; if any of them is null,
                // no request is sent.
                if (userSession!=null&&cif!=null&&memberId!=null)
                {
                    depositListModel.setpUserSession(userSession);
                    depositListModel.setpCIF(cif);
                    depositListModel.setpOperation("0");
                    depositListModel.setpMemberId(memberId);
                    depositListPresenter = new DepositListPresenter();
                    depositListPresenter.getdepositlist(depositListModel);
                }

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

    DepositListPresenter depositListPresenter;
    DepositListResponse depositListResponse;
    /**
     * Cleared in onCreate and again before each list reply is read, so it holds only DepositCode
     * values of transfer-allowed deposits from the latest reply.
     */
    static List<String> transferableDepositCodes=new ArrayList<>();

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Does nothing when a reply has already ended the binding, because unbindGprsService
        // checks isServiceBound.
        unbindGprsService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_list);
        setupActionBar();
        emptyListView = findViewById(R.id.txt_depositlist_noitem);

        // clear the transferableDepositCodes list
        transferableDepositCodes.clear();

        if (com.zalderix.mobilebank.Assistant.CheckNetwork.isInternetAvailable(this))
        {
            // show a loading dialog to inform user wait for response

            CustomDialogs.ShowLoadingDialog(this);

            // bind gprs service
            bindGprsService();

        }
        else
        {
            CustomDialogs.ShowWarningDialog(DepositListActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
            emptyListView.setVisibility(View.VISIBLE);
            emptyListView.setText("سپرده ای برای شما ثبت نشده است.");
        }
        // keep this instance in a static field
        currentActivity=DepositListActivity.this;
        // Both keys and values are stored encrypted; "0" is the default that marks a missing
        // entry, so all three must be present before any value is decrypted.
        preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String cifEncrypted = preferences.getString(UtilityMethods.encrypt("CIF"),"0");
        String userSessionEncrypted = preferences.getString(UtilityMethods.encrypt("USERSESSION"),"0");
        String memberIdEncrypted = preferences.getString(UtilityMethods.encrypt("MEMBERID"),"0");
        if (!cifEncrypted.equals("0") && !userSessionEncrypted.equals("0") && !memberIdEncrypted.equals("0"))
        {
            cif = UtilityMethods.decrypt(cifEncrypted);
            userSession = UtilityMethods.decrypt(userSessionEncrypted);
            memberId = UtilityMethods.decrypt(memberIdEncrypted);

        }
        else
        {
            // Without stored credentials the user goes to SignInActivity in a fresh task that
            // clears this one, and any binding started above is undone first. There is no return
            // here, so the RecyclerView setup below still runs.
            unbindGprsService();
            Intent intent = new Intent(DepositListActivity.this,SignInActivity.class);
            //This flag opens the new activity on a new screen
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Fixed size and a vertical LinearLayoutManager; the adapter is attached only later, by
        // setadapter.
        depositListRecycler = findViewById(R.id.depositlist_recycler);
        depositListRecycler.setHasFixedSize(true);
        depositListRecycler.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator animator=new DefaultItemAnimator();
        depositListRecycler.setItemAnimator(animator);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // check if phone is connected to the internet
        if (CheckNetwork.isInternetAvailable(DepositListActivity.this))
        {
            // The loading dialog is shown on every restart with network, while a new request goes
            // out only if no binding is left.
            CustomDialogs.ShowLoadingDialog(this);

            // Every reply unbinds, so returning to the screen binds again and reloads the list.
            if (!isServiceBound)
                // bind gprs service
                bindGprsService();
        }
        else
        {
            // if not showDialog to user and show networkError
            CustomDialogs.ShowWarningDialog(DepositListActivity.this,"برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
            emptyListView.setVisibility(View.VISIBLE);
            emptyListView.setText("سپرده ای برای شما ثبت نشده است.");
        }

    }
    /**
     * Called from the handler on a non-empty reply; it builds the adapter with the application
     * context and replaces any adapter set before.
     */
    public void setadapter(List<DepositList> depositLists)
    {

        DepositListAdapter depositListAdapter = new DepositListAdapter(getApplicationContext(),depositLists);

        depositListRecycler.setAdapter(depositListAdapter);

    }
    // method to inflate app bar
    void setupActionBar()
    {
        // Hides the default home icon and title and puts a custom view with a fixed title in their
        // place.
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
        title.setText(" خدمات سپرده");

        if (actionBar != null)
        {
            actionBar.setCustomView(customActionbar);
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrowback);
        // SRC_ATOP tints only the arrow's drawn pixels with colorAccent and keeps its
        // transparency.
        drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow unregisters and unbinds before finishing, so the service drops this
            // reply Messenger at once.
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
    void bindGprsService()
    {
        Intent bindServiceIntent =new Intent(this,GprsService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection result arrives later in
        // onServiceConnected.
        bindService(bindServiceIntent,serviceConnection,Context.BIND_AUTO_CREATE);
        isServiceBound=true;
    }
    /**
     * Tells the service to drop this client, then unbinds. A RemoteException is swallowed so
     * unbinding still happens. Calling it again does nothing until the next bind.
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
                }
            }
            unbindService(serviceConnection);
            isServiceBound=false;
        }
    }
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity; unbinding follows, and the later call
        // from onDestroy then does nothing.
        super.onBackPressed();
        finish();
        unbindGprsService();
    }
    class DepositListHandler extends Handler
    {
        /**
         * Only what == 3 is handled. arg1 2 carries a DepositListResponse, -2 means a network
         * error, and 99 means the session expired. Each of them unbinds.
         */
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // MSG_SET_VALUE is the code used both for the request sent on connection and for
                // replies; arg1 tells which outcome the reply carries.
                case GprsService.MSG_SET_VALUE:
                    if (msg.arg1==GprsService.CODE_DEPOSIT_LIST)
                    {
                        // retrieve response data
                        transferableDepositCodes.clear();
                        depositListResponse=(DepositListResponse)msg.obj;
                        // Branches in order: a true status with, say, three deposits fills the
                        // list; a null or empty list, whatever the status, shows the empty text; a
                        // false status with a null list therefore lands in the middle branch and
                        // its message is not shown.
                        if (depositListResponse.getStatus()&&depositListResponse.getDepositList()!=null&&depositListResponse.getDepositList().size()!=0)
                        {
                            CustomDialogs.loadingDialog.dismiss();
                            // disconnect from the server
                            unbindGprsService();

                            setadapter(depositListResponse.getDepositList());
                            if (depositListResponse.getDepositList().size()!=0)
                            {
                                for(int i=0;i<depositListResponse.getDepositList().size();i++)
                                {
                                    // Only deposits whose getTransferAllowed() is true contribute
                                    // their DepositCode; for codes A, B and C with only B allowed,
                                    // the list ends up holding B alone.
                                    if (depositListResponse.getDepositList().get(i).getTransferAllowed())
                                        transferableDepositCodes.add(depositListResponse.getDepositList().get(i).DepositCode);
                                }
                            }
                        }
                        else if (depositListResponse.getDepositList()== null||depositListResponse.getDepositList().size()==0)
                        {
                            CustomDialogs.loadingDialog.cancel();
                            emptyListView.setVisibility(View.VISIBLE);
                            emptyListView.setText("سپرده ای برای شما ثبت نشده است.");
                            // disconnect from the server
                            unbindGprsService();
                        }
                        else
                        {
                            // Reached only for a false status with a non-empty list; the message,
                            // when there is one, is shown.
                            CustomDialogs.loadingDialog.dismiss();
                            // A null message shows no error dialog, so only the dismissed loading
                            // dialog marks the failure.
                            if (depositListResponse.getMessage()!=null)
                                CustomDialogs.ShowErrorDialog(DepositListActivity.this, depositListResponse.getMessage());
                            // disconnect from the server
                            unbindGprsService();
                        }
                    }
                    // if networkError happened
                    else if (msg.arg1==-GprsService.CODE_DEPOSIT_LIST)
                    {
                        // dismiss loading dialog
                        CustomDialogs.loadingDialog.dismiss();

                        // unbind gprs service, so returning to the screen asks again
                        unbindGprsService();
                        // show network error dialog
                        CustomDialogs.ShowNetworkDialog(DepositListActivity.this);
                    }
                    // if the user session has expired
                    else if (msg.arg1==GprsService.CODE_SESSION_EXPIRED)
                    {
                        // dismiss loading dialog
                        CustomDialogs.loadingDialog.dismiss();

                        // unbind gprs service
                        unbindGprsService();
                        // show user session expired dialog
                        CustomDialogs.ShowUserSessionExpiredDialog(DepositListActivity.this);
                    }
                    break;
                // Messages with any other what go to Handler's default handling.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }




}
