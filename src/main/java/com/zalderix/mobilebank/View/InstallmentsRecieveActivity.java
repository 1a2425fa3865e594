/*
 * Lets a signed-in user pay an installment on one loan from one of their deposits, then share or
 * save a receipt. onCreate reads the loan from the launching intent and decrypts the stored
 * credentials. It then binds to GprsService and, once connected, registers a reply Messenger and
 * asks the presenters for the deposit list and the installment schedule. Replies arrive in
 * ResponseHandler, keyed by arg1, and fill the deposit spinner and the expandable installment
 * list. The pay button opens a confirmation sheet whose request reply either opens a receipt sheet
 * or shows the error in place. Receipt PDF actions pass through a write-permission check that
 * resumes in onRequestPermissionsResult using pendingPdfAction.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CurrencyEditText;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTypefaceSpan;
import com.zalderix.mobilebank.Assistant.PersianDate;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.InstallmentRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsPayModel;
import com.zalderix.mobilebank.Model.ResponseModels.DepositList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentLoan;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentsPayResponseModel;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentsResponse;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.Adapter.InstallmentExpandableListAdapter;
import com.zalderix.mobilebank.Presenter.DepositListPresenter;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.Presenter.InstallmentsRecievePresenter;
import com.zalderix.mobilebank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallmentsRecieveActivity extends AppCompatActivity {
    ExpandableListView installmentlist;
    InstallmentsResponse installmentsResponse;
    DepositListResponse depositListResponse;
    List<InstallmentLoan> installmentLoans;
    InstallmentsPayResponseModel payResponse;
    HashMap<InstallmentLoan,InstallmentLoan> loanMap;
    /**
     * Held statically and set from onCreate and the pay click. opensuccessbottomsheet reads
     * loanTitle and loanNumber through the class name because its local views shadow these names,
     * and it shows the comma-formatted payAmount.
     */
    static String loanId, loanNumber, loanTitle, depositCode, payAmount;
    SharedPreferences userPrefs;
    CustomButton payButton, retryButton, cancelButton;
    CustomTextView depositValue, loanTitleText, loanNumberText, depositNumText, amountText,
            statusText, watermarkText;
    LinearLayout stateLayout, popupWindow;
    ProgressBar progressBar;
    /**
     * Records which PDF action asked for storage permission: 0 for the share menu's pdf item and 1
     * for the save button. onRequestPermissionsResult reads it to resume that action once the
     * permission is granted.
     */
    public static int pendingPdfAction;
    CurrencyEditText payAmountInput;
    Spinner depositSpinner;
    String cif, userSession,memberId;
    /**
     * Set as soon as bindService is called, not when the connection arrives. unbindGprsService
     * uses it so that unbindService runs at most once per bind.
     */
    boolean bound;
    /**
     * Stays null until onServiceConnected, so unbindGprsService skips the unregister message when
     * the service never connected.
     */
    Messenger serviceMessenger = null;
    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult matches it to
     * route the result.
     */
    final public int MY_PERMISSIONS_REQUEST_WRITE = 100;
    BottomSheetDialog bottomSheet;
    /**
     * Holds only the transfer-allowed deposits, in the same order as the spinner's entries, so a
     * spinner position indexes straight into this list.
     */
    List<DepositList> depositList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installmentlist);
        // loanId goes to the server both as the installment query key and as the loan id of the
        // pay request; loanNumber and loanTitle are only displayed.
        loanId = getIntent().getStringExtra("loanID");
        loanNumber = getIntent().getStringExtra("loannumber");
        loanTitle = getIntent().getStringExtra("loantitle");
        depositSpinner = findViewById(R.id.Spinner_Sepordeh);
        depositValue = findViewById(R.id.txt_depositvalue);
        payAmountInput = findViewById(R.id.et_payamount);
        installmentlist = findViewById(R.id.installment_explist);
        payButton = findViewById(R.id.btn_ins_pay);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View MainView = inflater.inflate(R.layout.custom_actionbar_main, null);
        CustomTextView title = MainView.findViewById(R.id.title_text);
        title.setText("پرداخت قسط");
        if (actionBar != null) {
            actionBar.setCustomView(MainView);
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable backsymbol = getResources().getDrawable(R.drawable.ic_arrowback);
        backsymbol.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backsymbol);
        // Keys are stored in their encrypted form, so each lookup encrypts the key name first; the
        // default "0" stands for a value that was never saved.
        userPrefs = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String encryptedCif = userPrefs.getString(UtilityMethods.encrypt("CIF"), "0");
        String encryptedSession = userPrefs.getString(UtilityMethods.encrypt("USERSESSION"), "0");
        String encryptedMemberId = userPrefs.getString(UtilityMethods.encrypt("MEMBERID"), "0");
        // All three values must be present to continue; otherwise the user goes to sign-in and the
        // rest of setup is skipped by the return.
        if (!encryptedCif.equals("0") && !encryptedSession.equals("0") && !encryptedMemberId.equals("0")) {
            cif = UtilityMethods.decrypt(encryptedCif);
            userSession = UtilityMethods.decrypt(encryptedSession);
            memberId = UtilityMethods.decrypt(encryptedMemberId);
        } else {
            unbindGprsService();
            Intent ToLoginIntent = new Intent(InstallmentsRecieveActivity.this, SignInActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the task, so Back from the sign-in screen
            // cannot come back here.
            ToLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(ToLoginIntent);
            finish();
            return;
        }
        // Without a connection the service is never bound, so no deposits or installments load and
        // the spinner stays empty; the pay button's null check covers that case.
        if (CheckNetwork.isInternetAvailable(InstallmentsRecieveActivity.this)) {
            bindGprsService();
        } else {
            CustomDialogs.ShowWarningDialog(this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
        }
        try {
            // Any local broadcast with action "message" overwrites the amount field with its
            // "amount" extra; it is unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter("message"));

            depositSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is valid for depositList because that list and the spinner
                    // adapter are rebuilt together from the same filtered deposits.
                    depositValue.setText(depositList.get(position).getRemovableAmount() + " ریال");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty spinner (no network at startup, or no transfer-allowed deposit)
                    // has no deposit to pay from.
                    if (depositSpinner.getSelectedItem() == null) {
                        CustomDialogs.ShowErrorDialog(InstallmentsRecieveActivity.this, "سپرده ای برای شما ثبت نشده است.");
                        return;
                    }
                    // The adapter holds plain strings, so toString returns the deposit code
                    // exactly as shown, hyphens included.
                    depositCode = depositSpinner.getSelectedItem().toString();
                    payAmount = payAmountInput.getText().toString();
                    if (!payAmount.equals("")) {
                        // The amount is passed twice: once with commas stripped for the request
                        // and once as typed for display, so "1,250,000" is sent as "1250000" but
                        // shown as "1,250,000 ریال".
                        openbottomsheet(loanTitle, loanId, loanNumber, depositCode, payAmount.replaceAll(",", ""), payAmount);
                    } else {
                        payAmountInput.requestFocus();
                        payAmountInput.seterror("مبلغ را وارد کنید.");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindGprsService();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Runs on the main thread, so it can write to the amount field directly.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            payAmountInput.setText(intent.getStringExtra("amount"));
        }
    };

    /**
     * Wraps ResponseHandler and is handed to the service on both register and unregister, so the
     * service can tell which client a message refers to and where to send replies.
     */
    final Messenger replyMessenger = new Messenger(new ResponseHandler());

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            /*
             * Messenger has an IPC channel called Binder.
             * Here you get an object that lets you send
             * Messages to the service.
             */
            serviceMessenger = new Messenger(service);

            try {

                // 1: register this client with the service
                Message msg = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);

                /*
                 * Give service a Messenger to
                 * our replyHandler to which it
                 * can send back its replies.
                 */
                msg.replyTo = replyMessenger;

                serviceMessenger.send(msg);
                // Sends the connection object's hash code as arg1, the same value on every connect
                // of this activity instance.
                serviceMessenger.send(Message.obtain(null, GprsService.MSG_SET_VALUE, this.hashCode(), 0));
                // Both requests are made only after the register message has gone out, so the
                // service already holds this client's reply Messenger when their results come
                // back.
                getdeposits();
                getinstallment(loanId);
            } catch (RemoteException e) {

            /*
             * If you get here, then the service has crashed.
             */
                e.getMessage();
                e.getCause();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This is called when the connection with the
            // service has been unexpectedly disconnected
            // that is- its process crashed.
        }
    };

    /**
     * Built at field initialisation on the main thread with the no-argument Handler constructor,
     * so it uses the main Looper and can touch views directly. Every reply uses MSG_SET_VALUE,
     * with arg1 naming the request it answers or the failure it reports.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 3: service response; arg1 tells which request it answers or which error occurred
                case GprsService.MSG_SET_VALUE:
                    if (msg.arg1 == GprsService.CODE_INSTALLMENTS) {
                        CustomDialogs.loadingDialog.dismiss();
                        installmentsResponse = (InstallmentsResponse) msg.obj;


                        // Three outcomes: a successful non-empty list is shown; an empty list
                        // (whatever the status) shows a no-installments error; otherwise the
                        // server message is shown, and only if there is one.
                        if (installmentsResponse.getStatus() && installmentsResponse.getInstallmentLoanList() != null && installmentsResponse.getInstallmentLoanList().size() != 0) {
                            populateInstallments(installmentsResponse);

                        } else if (installmentsResponse.getInstallmentLoanList() != null && installmentsResponse.getInstallmentLoanList().size() == 0) {
                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowErrorDialog(InstallmentsRecieveActivity.this, "قسطی برای شما ثبت نشده است.");
                        } else {
                            if (installmentsResponse.getMessage() != null) {
                                CustomDialogs.loadingDialog.cancel();
                                CustomDialogs.ShowErrorDialog(InstallmentsRecieveActivity.this, installmentsResponse.getMessage());
                            }
                        }
                    }
                    else if (msg.arg1 == GprsService.CODE_DEPOSIT_LIST)
                    {
                        depositListResponse = (DepositListResponse) msg.obj;
                        // Only transfer-allowed deposits can be paid from, so the others are left
                        // out of both the spinner and depositList.
                        if (depositListResponse.getStatus() && depositListResponse.getDepositList() != null && depositListResponse.getDepositList().size() != 0) {
                            List<String> depositCodesList = new ArrayList<String>();
                            // keep positions in step with the spinner entries built below
                            depositList.clear();
                            for (int i=0;i < depositListResponse.getDepositList().size();i++) {
                                if (depositListResponse.getDepositList().get(i).getTransferAllowed()) {
                                    depositCodesList.add(depositListResponse.getDepositList().get(i).DepositCode);
                                    depositList.add(depositListResponse.getDepositList().get(i));
                                }
                            }
                            // Setting a new adapter makes the spinner select its first entry,
                            // which runs onItemSelected and updates the shown removable balance.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(InstallmentsRecieveActivity.this.getApplicationContext(), R.layout.spinner_item, depositCodesList);
                            adapter.notifyDataSetChanged();
                            adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                            depositSpinner.setAdapter(adapter);
                        } else if (depositListResponse.getDepositList() != null && depositListResponse.getDepositList().size() == 0)
                            CustomDialogs.ShowErrorDialog(InstallmentsRecieveActivity.this, "تسهیلاتی برای شما ثبت نشده است.");
                        else {
                            if (depositListResponse.getMessage() != null)
                                CustomDialogs.ShowErrorDialog(InstallmentsRecieveActivity.this, depositListResponse.getMessage());
                        }

                    }
                    else if (msg.arg1 == GprsService.CODE_INSTALLMENT_PAY) {
                        payResponse = (InstallmentsPayResponseModel) msg.obj;
                        // Success needs both a true status and a document number, since the
                        // document number is what the receipt displays.
                        if (payResponse.getStatus() && payResponse.getDocumentNumber() != null) {
                            // The sheet is made cancelable again because the retry click locked it
                            // while the request was in flight.
                            bottomSheet.setCancelable(true);
                            bottomSheet.cancel();
                            payAmountInput.setText("");
                            opensuccessbottomsheet(payResponse.getMessage(),payResponse.getDocumentNumber());
                            // Both lists are requested again after a payment so the deposit
                            // balances and installment statuses reflect it; the installment
                            // request raises the loading dialog again.
                            getdeposits();
                            getinstallment(loanId);

                        }
                        // Otherwise (a false status, or no document number) the sheet stays open.
                        // Retry and cancel return, and the server message is shown in red.
                        else {
                            bottomSheet.setCancelable(true);
                            retryButton.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            statusText.setText(payResponse.getMessage());
                            statusText.setTextColor(getResources().getColor(R.color.red));

                        }
                        break;
                    }
                    else if (msg.arg1 == -1 || msg.arg1 == -GprsService.CODE_DEPOSIT_LIST || msg.arg1 == -GprsService.CODE_INSTALLMENT_PAY) {
                        CustomDialogs.loadingDialog.dismiss();
                        CustomDialogs.ShowNetworkDialog(InstallmentsRecieveActivity.this);
                        if (bottomSheet!=null && bottomSheet.isShowing())
                            bottomSheet.dismiss();
                    } else if (msg.arg1 == GprsService.CODE_SESSION_EXPIRED)
                    {
                        CustomDialogs.loadingDialog.dismiss();
                        if (bottomSheet!=null && bottomSheet.isShowing())
                            bottomSheet.dismiss();
                        unbindGprsService();
                        CustomDialogs.ShowUserSessionExpiredDialog(InstallmentsRecieveActivity.this);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * bound is set whatever bindService returns, so a later unbindGprsService always attempts the
     * unbind once.
     */
    void bindGprsService()
    {
        bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * Unregisters the reply Messenger before unbinding so the service stops addressing this
     * client; after the first call bound is false and further calls do nothing.
     */
    void unbindGprsService()
    {

        if (bound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Sends the session, CIF and member id with fixed operation and transaction values; the result
     * returns to ResponseHandler under CODE_DEPOSIT_LIST.
     */
    public void getdeposits()
    {
        RequestDepositListModel requestDepositListModel = new RequestDepositListModel();
        requestDepositListModel.setpUserSession(userSession);
        requestDepositListModel.setpCIF(cif);
        requestDepositListModel.setpOperation("3");
        requestDepositListModel.setpCurrTransaction("0");
        requestDepositListModel.setpMemberId(memberId);
        new DepositListPresenter().getdepositlist(requestDepositListModel);
    }

    /**
     * Rebuilds the list data from scratch on each response and expands nothing. It only chooses
     * which group to scroll to.
     */
    private void populateInstallments(InstallmentsResponse response) {
        CustomDialogs.loadingDialog.dismiss();
        int firstUnpaidGroup = 0;
        installmentLoans =new ArrayList<>();
        loanMap = new HashMap<>();
        for(int i=0;i<response.getInstallmentLoanList().size();i++)
        {
            installmentLoans.add(response.getInstallmentLoanList().get(i));
            // Each loan is mapped to itself, so the adapter gets the same objects both as its
            // group list and as its map.
            loanMap.put(response.getInstallmentLoanList().get(i) , response.getInstallmentLoanList().get(i));
        }

        // Finds the first loan whose status equals the fixed status string and records its
        // position; if none matches, group 0 stays selected.
        for(int i=0;i<response.getInstallmentLoanList().size();i++)
        {
            if ((response.getInstallmentLoanList().get(i).getStatus()).equals("\u062f\u0631\u064a\u0627\u0641\u062a \u0646\u0634\u062f\u0647"))
            {
                // indexOf returns the first element equal to this one, which is i unless an
                // earlier loan in the list is equal to it.
                firstUnpaidGroup = response.getInstallmentLoanList().indexOf(response.getInstallmentLoanList().get(i));
                break;

            }
        }

        InstallmentExpandableListAdapter installmentExpandableListAdapter =
                new InstallmentExpandableListAdapter(InstallmentsRecieveActivity.this, installmentLoans, loanMap);
        installmentlist.setAdapter(installmentExpandableListAdapter);
        // Must follow setAdapter, because the group index refers to the adapter just installed.
        installmentlist.setSelectedGroup(firstUnpaidGroup);

    }



    /**
     * The loading dialog is raised before the request, and the installment branch or an error
     * branch of ResponseHandler dismisses it; the request is sent only when a session has been
     * loaded.
     */
    public void getinstallment(String loanID ) {
        CustomDialogs.ShowLoadingDialog(this);
        InstallmentRequestModel installmentRequestModel = new InstallmentRequestModel();
        if (userSession!=null) {
            installmentRequestModel.setpLoanID(loanID);
            installmentRequestModel.setpUserSession(userSession);
            new InstallmentsRecievePresenter().getinstallment(installmentRequestModel);
        }

    }


    /**
     * Builds the confirmation sheet and stores its views in fields so that ResponseHandler can
     * update them when the pay reply arrives. The hyphens are stripped from the deposit code for
     * the request, so "12-34-5" is sent as "12345". payAmount is the comma-free value sent to the
     * server; UsersAmount is only displayed.
     */
    public void openbottomsheet(String loanTitle, final String loanId, String loanNumber, String depositCode, final String payAmount, String UsersAmount) {
        final String depositnum = depositCode.replaceAll("-", "");
        View bottomSheetDialogLayout = getLayoutInflater().inflate(R.layout.ins_bottomsheet, null);
        progressBar = bottomSheetDialogLayout.findViewById(R.id.pb_ins_bs);
        retryButton = bottomSheetDialogLayout.findViewById(R.id.internet_retry);
        loanTitleText = bottomSheetDialogLayout.findViewById(R.id.txt_bs_loantitle);
        loanNumberText = bottomSheetDialogLayout.findViewById(R.id.txt_bs_loannumber);
        depositNumText = bottomSheetDialogLayout.findViewById(R.id.txt_bs_depositnum);
        amountText = bottomSheetDialogLayout.findViewById(R.id.txt_bs_amount);
        statusText = bottomSheetDialogLayout.findViewById(R.id.txt_bs_ins_status);
        stateLayout = bottomSheetDialogLayout.findViewById(R.id.ins_bs_state);
        cancelButton = bottomSheetDialogLayout.findViewById(R.id.ins_bs_cancel);
        loanTitleText.setText(loanTitle);
        loanNumberText.setText(loanNumber);
        depositNumText.setText(depositCode);
        amountText.setText(UsersAmount + " ریال");
        // The progress area stays hidden until a request is sent; retryButton also acts as the
        // first confirm, since it is the only control that sends the payment.
        stateLayout.setVisibility(View.INVISIBLE);
        bottomSheet = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        bottomSheet.setContentView(bottomSheetDialogLayout);
        bottomSheet.setCancelable(true);
        bottomSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheet.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheet.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        bottomSheet.show();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding both buttons keeps a second request from being sent while one is pending.
                retryButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                stateLayout.setVisibility(View.VISIBLE);
                // The sheet cannot be cancelled while a request is in flight. The handler's
                // payment-result or error branch restores or dismisses it; with no network it is
                // restored here.
                bottomSheet.setCancelable(false);
                progressBar.setVisibility(View.VISIBLE);
                // Connectivity is checked on each attempt; without it the sheet returns to its
                // idle state so the user can try again.
                if (CheckNetwork.isInternetAvailable(InstallmentsRecieveActivity.this)) {
                    statusText.setText("در حال انجام درخواست، لطفاً منتظر بمانید.");
                    sendrequestpayinstallment(depositnum, loanId, payAmount);
                } else {
                    bottomSheet.setCancelable(true);
                    retryButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    CustomDialogs.ShowWarningDialog(InstallmentsRecieveActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.cancel();
            }
        });
    }
    /**
     * Shows the receipt for the last successful payment. It takes the deposit code and the
     * formatted amount from the static fields set by the pay click, and the loan details from the
     * static loan fields. watermarkText and popupWindow are stored in fields because the share
     * handlers and onRequestPermissionsResult capture popupWindow later.
     */
    public void opensuccessbottomsheet(String status, final String documentNumber)
    {
        View successBottomsheetLayout = getLayoutInflater().inflate(R.layout.ins_bottomsheet_successful_installment,null);
        CustomTextView statusMessage = successBottomsheetLayout.findViewById(R.id.txt_bs_state_msg);
        CustomTextView docNumber = successBottomsheetLayout.findViewById(R.id.txt_bs_documentnumber);
        CustomTextView dateTime = successBottomsheetLayout.findViewById(R.id.txt_bs_datetime);
        CustomTextView name = successBottomsheetLayout.findViewById(R.id.txt_bs_ins_name);
        CustomTextView loanTitle = successBottomsheetLayout.findViewById(R.id.txt_bs_ins_loanname);
        CustomTextView loanNumber = successBottomsheetLayout.findViewById(R.id.txt_bs_ins_loannum);
        CustomTextView amount = successBottomsheetLayout.findViewById(R.id.txt_bs_ins_amount);
        CustomButton confirmButton = successBottomsheetLayout.findViewById(R.id.bs_ins_confirm);
        CustomButton shareButton = successBottomsheetLayout.findViewById(R.id.btn_bs_ins_share);
        CustomButton saveButton = successBottomsheetLayout.findViewById(R.id.btn_bs_ins_save);
        watermarkText = successBottomsheetLayout.findViewById(R.id.txt_bs_caspian);
        popupWindow = successBottomsheetLayout.findViewById(R.id.popup_window);
        // The time is taken once, so the receipt and any shared text show the same time of day; %k
        // gives the hour as 0 to 23 without a leading zero.
        final Time myTime = new Time(Time.getCurrentTimezone());
        myTime.setToNow();
        dateTime.setText(PersianDate.getCurrentShamsidate() + "\n" +myTime.format("%k:%M:%S"));
        docNumber.setText(documentNumber);
        statusMessage.setText("پرداخت قسط تسهیلات با موفقیت انجام شد.");
        name.setText(depositCode);
        loanTitle.setText(InstallmentsRecieveActivity.loanTitle);
        loanNumber.setText(InstallmentsRecieveActivity.loanNumber);
        amount.setText(payAmount+ " ریال");
        final BottomSheetDialog dialog = new BottomSheetDialog(this,R.style.MaterialDialogSheet);
        dialog.setContentView(successBottomsheetLayout);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        dialog.show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(InstallmentsRecieveActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setGravity(Gravity.CENTER);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu items are matched by their title text, so these strings must equal
                        // the titles in the popup_menu resource.
                        if (item.getTitle().toString().equals("متن"))
                        {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareBody ="بانک نمونه"+ "\n"+ "پرداخت تسهیلات با موفقیت انجام شد" +"\n"+" "+
                                    "شماره پیگیری:"+documentNumber+"\n"+" "+
                                    "تسهیلات: "+InstallmentsRecieveActivity.loanNumber+ "\n"+InstallmentsRecieveActivity.loanTitle+"\n"+"برداشت از سپرده:"+depositCode +"\n"+
                                    "مبلغ: "+payAmount+" ریال"+"\n"+"تاریخ: "+ PersianDate.getCurrentShamsidate()+"\n"+"زمان: "+myTime.format("%k:%M:%S");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "تراکنش موفق");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری با"));
                        }
                        else if (item.getTitle().toString().equals("تصویر"))
                        {
                            CustomDialogs.ShowLoadingDialog(InstallmentsRecieveActivity.this);
                            // The watermark view is shown only while the receipt is captured and
                            // is hidden again on both the success path and the failure path.
                            watermarkText.setVisibility(View.VISIBLE);
                            Bitmap bitmap = captureView(popupWindow);
                            try {
                                String fname = "logicchip.png";
                                // The image goes to the app's external cache under a fixed name,
                                // so each share overwrites the previous file. It is exposed
                                // through a FileProvider whose authority is the package name plus
                                // ".provider".
                                File file = new File(InstallmentsRecieveActivity.this.getExternalCacheDir(), fname);
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                file.setReadable(true, false);
                                final Intent shareintent = new Intent(Intent.ACTION_SEND);
                                shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareintent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(InstallmentsRecieveActivity.this,
                                        getApplicationContext().getPackageName() + ".provider", file));
                                // Gives the chosen receiving app read access to the content URI
                                // for this share.
                                shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareintent.setType("image/png");
                                watermarkText.setVisibility(View.INVISIBLE);
                                CustomDialogs.loadingDialog.dismiss();
                                startActivity(Intent.createChooser(shareintent, "به اشتراک گذاری تصویر"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                watermarkText.setVisibility(View.INVISIBLE);
                                CustomDialogs.loadingDialog.dismiss();
                            }
                        }
                        else if (item.getTitle().toString().equals("pdf")){
                            // Must be set before CheckPermission, because when permission is
                            // missing this action resumes later in onRequestPermissionsResult,
                            // which calls savepdf rather than saveimageinpdf.
                            pendingPdfAction=0;
                            if (CheckPermission() ==true){
                                if (watermarkText!=null)
                                    watermarkText.setVisibility(View.VISIBLE);
                                PdfHelper pdfHelper = new PdfHelper(InstallmentsRecieveActivity.this);
                                pdfHelper.saveimageinpdf(popupWindow);
                                if (watermarkText!=null)
                                    watermarkText.setVisibility(View.INVISIBLE);
                            }

                        }
                        return false;
                    }
                });
                Menu menu = popup.getMenu();
                // Each popup item gets the custom font before the menu is shown, because the
                // titles are replaced with spans.
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem mi = menu.getItem(i);
                    applyFont(mi);
                }
                popup.show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the save action so that, if permission has to be asked for,
                // onRequestPermissionsResult resumes with savepdfwithpath.
                pendingPdfAction=1;
                if (CheckPermission() ==true){
                    PdfHelper pdfHelper = new PdfHelper(InstallmentsRecieveActivity.this);
                    pdfHelper.savepdfwithpath(popupWindow);
                }
            }
        });


    }
    /**
     * Builds the pay request from the session, CIF, hyphen-free deposit number, comma-free amount
     * and loan id. It is sent only when both the CIF and the session were loaded; the reply
     * returns under CODE_INSTALLMENT_PAY.
     */
    public void sendrequestpayinstallment(String depositnum,String LoanRId,String Amount)
    {
        RequestInstallmentsPayModel requestSendInstallmentsModel = new RequestInstallmentsPayModel();
        if (cif!=null && userSession!=null) {
            requestSendInstallmentsModel.setpUserSession(userSession);
            requestSendInstallmentsModel.setpDepositCode(depositnum);
            requestSendInstallmentsModel.setpAmount(Amount);
            requestSendInstallmentsModel.setpCIF(cif);
            requestSendInstallmentsModel.setpLoanReceiveModelID(LoanRId);
            InstallmentsRecievePresenter installmentsRecievePresenter = new InstallmentsRecievePresenter();
            installmentsRecievePresenter.payinstallment(requestSendInstallmentsModel);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Unbinds before finishing so the service drops this client's reply Messenger at
                // once rather than waiting for onDestroy.
                unbindGprsService();
                this.finish();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        unbindGprsService();
    }
    /**
     * Draws the view's background, or plain white when it has none, and then the view itself, onto
     * an ARGB_8888 bitmap of the view's current size, so the view must already be laid out.
     */
    private Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // An empty results array means the permission request was interrupted, so it is
                // handled the same way as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingPdfAction==0){
                        PdfHelper pdfHelper = new PdfHelper(InstallmentsRecieveActivity.this);
                        pdfHelper.savepdf(popupWindow);
                    }
                    else if(pendingPdfAction==1)
                    {
                        PdfHelper pdfHelper = new PdfHelper(InstallmentsRecieveActivity.this);
                        pdfHelper.savepdfwithpath(popupWindow);
                    }
                } else {

                    CustomDialogs.ShowErrorDialog(this, "بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.");
                }
                return;
            }
        }
    }

    /**
     * Returns true only when write permission is already held. Otherwise it requests it and
     * returns false; the caller stops, and the action resumes in onRequestPermissionsResult
     * according to pendingPdfAction.
     */
    public Boolean CheckPermission() {
        Boolean result;
        int hasWriteStoragePermission;

        hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // When Android reports that the user has already refused once, an explanatory error
            // dialog is shown first; the permission is requested in both branches.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CustomDialogs.ShowErrorDialog(this, "بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.لطفا این دسترسی را فعال کنید.");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE);
            }
            result = false;
        } else {
            result = true;
        }
        return result;

    }

    /**
     * Loads the typeface from assets on each call and sets one span across the whole title,
     * replacing the item's title with the styled copy.
     */
    private void applyFont(MenuItem item) {
        Typeface font = Typeface.createFromAsset(getAssets(), "IranSansLight.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }
}
