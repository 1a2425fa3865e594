/*
 * Runs an installment payment through a bound GprsService. onCreate restores the session from
 * encrypted preferences, or sends the user to sign-in, and then binds. On connection,
 * replyMessenger is registered, so the service's replies land in ResponseHandler on the main
 * thread, and the deposit list is requested. The pay button validates and captures the inputs,
 * then asks for the loan's info. A successful lookup opens the confirm sheet, and its send button
 * issues the payment. The payment reply either shows the receipt and refreshes deposits, or turns
 * the sheet into a retry state. The captured fields, loanInfo and the sheet's views are shared
 * state read across these steps.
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
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CurrencyEditText;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.CustomWidget.MaskedEditText;
import com.zalderix.mobilebank.Assistant.PersianDate;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsRecieveOtherModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoanInfoModel;
import com.zalderix.mobilebank.Model.ResponseModels.DepositList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentsPayResponseModel;
import com.zalderix.mobilebank.Model.ResponseModels.LoanInfoResponse;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.DepositListPresenter;
import com.zalderix.mobilebank.Presenter.InstallmentsRecieveOtherPresenter;
import com.zalderix.mobilebank.Presenter.LoanListPresenter;
import com.zalderix.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays an installment of any loan, another customer's too, from one of the user's deposits with
 * the second password. The typed loan number is first looked up (GetLoanInfo, arg1 8) for the
 * loan's id, title and owner, shown on the confirm sheet; the payment replies with arg1 20 and
 * its receipt.
 */
public class InstallmentsRecieveOtherActivity extends AppCompatActivity {
    SharedPreferences userPrefs;
    /**
     * Decrypted once in onCreate and sent with every request.
     */
    String cif, userSession, memberId;
    /** The values captured when the pay button was pressed, for the sheet, request and receipt. */
    String loanNumber, depositCode, payAmount, secondPassword;
    /**
     * Set by each loan-lookup reply; the confirm sheet, the payment request and the receipt all
     * read it, so a payment always uses the last loan looked up.
     */
    LoanInfoResponse loanInfo;
    MaskedEditText loanNumberInput;
    CurrencyEditText payAmountInput;
    CustomEdittext secondPasswordInput;
    Spinner depositSpinner;
    CustomTextView depositValue, statusText;
    /**
     * retryButton and cancelButton, like statusText and progressBar, point at the views of the
     * latest confirm sheet and stay null until one opens.
     */
    CustomButton payButton, retryButton, cancelButton;
    LinearLayout stateLayout;
    ProgressBar progressBar;
    BottomSheetDialog bottomSheet;
    /**
     * Kept in the same order as the spinner's items, so spinner index i is depositList.get(i).
     */
    List<DepositList> depositList = new ArrayList<>();
    /**
     * Guards unbindGprsService, which is reached from back, home, expiry and onDestroy, so that
     * only the first call unbinds.
     */
    boolean bound;
    Messenger serviceMessenger = null;
    /**
     * The Handler is created while the activity is built on the main thread, so replies run on the
     * main looper and can touch views.
     */
    final Messenger replyMessenger = new Messenger(new ResponseHandler());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installment_other);
        loanNumberInput = findViewById(R.id.et_loannumber);
        depositSpinner = findViewById(R.id.Spinner_Sepordeh);
        depositValue = findViewById(R.id.txt_depositvalue);
        payAmountInput = findViewById(R.id.et_payamount);
        secondPasswordInput = findViewById(R.id.et_p2pass);
        payButton = findViewById(R.id.btn_ins_pay);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View mainView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_main, null);
        ((CustomTextView) mainView.findViewById(R.id.title_text)).setText("پرداخت قسط دیگران");
        actionBar.setCustomView(mainView);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable backsymbol = getResources().getDrawable(R.drawable.ic_arrowback);
        backsymbol.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(backsymbol);
        userPrefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The keys are the encrypted names, and "0" is the default that marks a missing value; any
        // one of the three missing sends the user to sign-in.
        String encryptedCif = userPrefs.getString(UtilityMethods.encrypt("CIF"), "0");
        String encryptedSession = userPrefs.getString(UtilityMethods.encrypt("USERSESSION"), "0");
        String encryptedMemberId = userPrefs.getString(UtilityMethods.encrypt("MEMBERID"), "0");
        if (!encryptedCif.equals("0") && !encryptedSession.equals("0") && !encryptedMemberId.equals("0")) {
            cif = UtilityMethods.decrypt(encryptedCif);
            userSession = UtilityMethods.decrypt(encryptedSession);
            memberId = UtilityMethods.decrypt(encryptedMemberId);
        } else {
            Intent toLoginIntent = new Intent(this, SignInActivity.class);
            // These flags clear the existing task, so back cannot return to this screen.
            toLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(toLoginIntent);
            finish();
            // Returning here skips binding and wiring the listeners for a screen that is closing.
            return;
        }
        if (CheckNetwork.isInternetAvailable(this)) {
            // The service is bound only when the network is available at creation; otherwise only
            // a warning is shown.
            bindGprsService();
        } else {
            CustomDialogs.ShowWarningDialog(this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
        }
        depositSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into depositList because both lists were filled in
                // the same loop.
                depositValue.setText(depositList.get(position).getRemovableAmount() + " ریال");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are captured at tap time; the sheet, the request and the receipt use
                // these copies even if the fields are edited afterwards.
                loanNumber = loanNumberInput.getText().toString();
                payAmount = payAmountInput.getText().toString();
                secondPassword = secondPasswordInput.getText().toString();
                // Checks run in order (loan number, then amount, then password); only the first
                // empty field gets focus and an error.
                if (loanNumber.equals("")) {
                    loanNumberInput.requestFocus();
                    loanNumberInput.seterror("شماره تسهیلات را وارد کنید.");
                } else if (payAmount.equals("")) {
                    payAmountInput.requestFocus();
                    payAmountInput.seterror("مبلغ را وارد کنید.");
                } else if (secondPassword.equals("")) {
                    secondPasswordInput.requestFocus();
                    secondPasswordInput.seterror("رمز دوم را وارد کنید.");
                } else if (CheckNetwork.isInternetAvailable(InstallmentsRecieveOtherActivity.this)) {
                    // No transfer-allowed deposit leaves the spinner empty, with nothing to pay from.
                    if (depositSpinner.getSelectedItem() == null) {
                        CustomDialogs.ShowErrorDialog(InstallmentsRecieveOtherActivity.this, "سپرده ای برای شما ثبت نشده است.");
                        return;
                    }
                    // The spinner item is the deposit code string itself.
                    depositCode = depositSpinner.getSelectedItem().toString();
                    CustomDialogs.ShowLoadingDialog(InstallmentsRecieveOtherActivity.this);
                    // Dashes from the masked input are removed before lookup; for example,
                    // "12-345" becomes "12345".
                    getloaninfo(loanNumber.replace("-", ""));
                } else {
                    CustomDialogs.ShowWarningDialog(InstallmentsRecieveOtherActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Harmless after an earlier unbind, because the bound flag is already false.
        unbindGprsService();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            try {
                Message msg = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                // Without replyTo the service would have nowhere to send results for this screen.
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
                // this here is the ServiceConnection, so arg1 carries the connection object's hash
                // code, not the activity's.
                serviceMessenger.send(Message.obtain(null, GprsService.MSG_SET_VALUE, this.hashCode(), 0));
                // Requested only after registration, so the reply has a registered client to
                // reach.
                getdeposits();
            } catch (RemoteException e) {
                // A send failure is swallowed; no deposits load and no message is shown.
                e.getMessage();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Handles only what 3: arg1 2 deposit list, 8 loan lookup, 20 payment result, -2, -8 or -20
     * network failure, 99 expired session.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages other than MSG_SET_VALUE fall through to Handler's default handling.
            if (msg.what != GprsService.MSG_SET_VALUE) {
                super.handleMessage(msg);
                return;
            }
            if (msg.arg1 == GprsService.CODE_DEPOSIT_LIST) {
                DepositListResponse depositListResponse = (DepositListResponse) msg.obj;
                // The branch order matters. A successful non-empty list rebuilds the spinner. An
                // empty list shows the no-deposit error whatever the status. Any other failure
                // shows the server message if there is one.
                if (depositListResponse.getStatus() && depositListResponse.getDepositList() != null && depositListResponse.getDepositList().size() != 0) {
                    List<String> depositCodesList = new ArrayList<String>();
                    // Cleared first so the refresh after a payment does not duplicate entries.
                    depositList.clear();
                    for (DepositList deposit : depositListResponse.getDepositList()) {
                        // Only transfer-allowed deposits are kept; if none are, the spinner is
                        // empty and the pay button's null check stops payment.
                        if (deposit.getTransferAllowed()) {
                            depositCodesList.add(deposit.DepositCode);
                            depositList.add(deposit);
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, depositCodesList);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
                    depositSpinner.setAdapter(adapter);
                } else if (depositListResponse.getDepositList() != null && depositListResponse.getDepositList().size() == 0) {
                    CustomDialogs.ShowErrorDialog(InstallmentsRecieveOtherActivity.this, "سپرده ای برای شما ثبت نشده است.");
                } else if (depositListResponse.getMessage() != null) {
                    CustomDialogs.ShowErrorDialog(InstallmentsRecieveOtherActivity.this, depositListResponse.getMessage());
                }
            } else if (msg.arg1 == GprsService.CODE_LOAN_INFO) {
                CustomDialogs.loadingDialog.dismiss();
                loanInfo = (LoanInfoResponse) msg.obj;
                // getStatus is checked for null before unboxing, and a lookup counts as found only
                // with a non-empty loan title; anything else flags the loan number field.
                if (loanInfo.getStatus() != null && loanInfo.getStatus() && loanInfo.getLoanTitle() != null && !loanInfo.getLoanTitle().equals("")) {
                    openbottomsheet();
                } else {
                    loanNumberInput.requestFocus();
                    loanNumberInput.seterror("شماره تسهیلات نادرست است.");
                }
            } else if (msg.arg1 == GprsService.CODE_INSTALLMENT_PAY_OTHER) {
                InstallmentsPayResponseModel payResponse = (InstallmentsPayResponseModel) msg.obj;
                // The sheet becomes cancelable again now that the request is finished, since it
                // was locked while sending.
                bottomSheet.setCancelable(true);
                if (payResponse.getStatus() != null && payResponse.getStatus() && payResponse.getDocumentNumber() != null) {
                    // On success, the amount and password are cleared but the loan number is kept,
                    // and the deposit list is fetched again for fresh balances.
                    bottomSheet.cancel();
                    payAmountInput.setText("");
                    secondPasswordInput.setText("");
                    opensuccessbottomsheet(payResponse.getDocumentNumber());
                    getdeposits();
                } else {
                    // On failure the sheet stays open with retry and cancel; retry resends the
                    // same captured values.
                    retryButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    statusText.setText(payResponse.getMessage());
                    statusText.setTextColor(getResources().getColor(R.color.red));
                }
            } else if (msg.arg1 == -GprsService.CODE_DEPOSIT_LIST || msg.arg1 == -GprsService.CODE_LOAN_INFO || msg.arg1 == -GprsService.CODE_INSTALLMENT_PAY_OTHER) {
                if (CustomDialogs.loadingDialog != null)
                    CustomDialogs.loadingDialog.dismiss();
                if (bottomSheet != null && bottomSheet.isShowing())
                    bottomSheet.dismiss();
                CustomDialogs.ShowNetworkDialog(InstallmentsRecieveOtherActivity.this);
            } else if (msg.arg1 == GprsService.CODE_SESSION_EXPIRED) {
                if (CustomDialogs.loadingDialog != null)
                    CustomDialogs.loadingDialog.dismiss();
                if (bottomSheet != null && bottomSheet.isShowing())
                    bottomSheet.dismiss();
                // Unbinding first stops further replies before the expiry dialog appears.
                unbindGprsService();
                CustomDialogs.ShowUserSessionExpiredDialog(InstallmentsRecieveOtherActivity.this);
            }
        }
    }

    void bindGprsService() {
        bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // bound is set as soon as bindService is called, without waiting for the connection.
        bound = true;
    }

    void unbindGprsService() {
        // The client is unregistered before unbinding so the service drops replyMessenger.
        if (bound) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    // the service is gone already
                }
            }
            unbindService(serviceConnection);
            bound = false;
        }
    }

    public void getdeposits() {
        RequestDepositListModel requestDepositListModel = new RequestDepositListModel();
        requestDepositListModel.setpUserSession(userSession);
        requestDepositListModel.setpCIF(cif);
        requestDepositListModel.setpOperation("3");
        requestDepositListModel.setpCurrTransaction("0");
        requestDepositListModel.setpMemberId(memberId);
        new DepositListPresenter().getdepositlist(requestDepositListModel);
    }

    /**
     * The code arrives with dashes already removed by the caller.
     */
    public void getloaninfo(String code) {
        RequestLoanInfoModel requestLoanInfoModel = new RequestLoanInfoModel();
        requestLoanInfoModel.setpLoanCode(code);
        requestLoanInfoModel.setUserSession(userSession);
        new LoanListPresenter().getloaninfo(requestLoanInfoModel);
    }

    /**
     * The confirm sheet, with the loan's owner shown. Its send button (internet_retry) sends the
     * payment, and retries it after a failure.
     */
    public void openbottomsheet() {
        // A new layout is inflated on each call, and the fields below are repointed at it, so the
        // handler always updates the sheet most recently shown.
        View layout = getLayoutInflater().inflate(R.layout.ins_bottomsheet, null);
        progressBar = layout.findViewById(R.id.pb_ins_bs);
        retryButton = layout.findViewById(R.id.internet_retry);
        cancelButton = layout.findViewById(R.id.ins_bs_cancel);
        statusText = layout.findViewById(R.id.txt_bs_ins_status);
        stateLayout = layout.findViewById(R.id.ins_bs_state);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_loantitle)).setText(loanInfo.getLoanTitle());
        ((CustomTextView) layout.findViewById(R.id.txt_bs_loannumber)).setText(loanNumber);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_name)).setText(loanInfo.getCustomerName());
        layout.findViewById(R.id.linear_bs_name).setVisibility(View.VISIBLE);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_depositnum)).setText(depositCode);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_amount)).setText(payAmount + " ریال");
        // The progress and status area stays hidden until the send button is pressed.
        stateLayout.setVisibility(View.INVISIBLE);
        bottomSheet = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        bottomSheet.setContentView(layout);
        bottomSheet.setCancelable(true);
        bottomSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheet.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheet.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        bottomSheet.show();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While sending, the buttons hide and the sheet cannot be dismissed; the payment
                // reply or a network failure unlocks it.
                retryButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                stateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                bottomSheet.setCancelable(false);
                if (CheckNetwork.isInternetAvailable(InstallmentsRecieveOtherActivity.this)) {
                    statusText.setText("در حال انجام درخواست، لطفاً منتظر بمانید.");
                    statusText.setTextColor(getResources().getColor(android.R.color.black));
                    sendrequestpayinstallmentother();
                } else {
                    // Offline: the sheet is restored to its pre-send state so the user can retry
                    // or cancel.
                    bottomSheet.setCancelable(true);
                    retryButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    CustomDialogs.ShowWarningDialog(InstallmentsRecieveOtherActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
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

    public void sendrequestpayinstallmentother() {
        RequestInstallmentsRecieveOtherModel request = new RequestInstallmentsRecieveOtherModel();
        request.setpUserSession(userSession);
        request.setpCIF(cif);
        // The payment uses the loan id from the lookup, not the typed number.
        request.setpLoanReceiveModelID(loanInfo.getLoanId());
        // Separators are removed before sending; for example, "1,250,000" becomes "1250000".
        request.setpDepositCode(depositCode.replace("-", ""));
        request.setpAmount(payAmount.replace(",", ""));
        request.setP2pass(secondPassword);
        new InstallmentsRecieveOtherPresenter().payinstallmentother(request);
    }

    /**
     * The receipt. Sharing and saving it are not offered on this screen, so those buttons are
     * hidden.
     */
    public void opensuccessbottomsheet(String documentNumber) {
        View layout = getLayoutInflater().inflate(R.layout.ins_bottomsheet_successful_installment, null);
        // The clock time comes from Time, and the date from PersianDate; %k gives a 24-hour hour.
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        ((CustomTextView) layout.findViewById(R.id.txt_bs_state_msg)).setText("پرداخت قسط تسهیلات با موفقیت انجام شد.");
        ((CustomTextView) layout.findViewById(R.id.txt_bs_documentnumber)).setText(documentNumber);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_datetime)).setText(PersianDate.getCurrentShamsidate() + "\n" + time.format("%k:%M:%S"));
        ((CustomTextView) layout.findViewById(R.id.txt_bs_ins_loanname)).setText(loanInfo.getLoanTitle() + " - " + loanInfo.getCustomerName());
        ((CustomTextView) layout.findViewById(R.id.txt_bs_ins_loannum)).setText(loanNumber);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_ins_name)).setText(depositCode);
        ((CustomTextView) layout.findViewById(R.id.txt_bs_ins_amount)).setText(payAmount + " ریال");
        layout.findViewById(R.id.btn_bs_ins_share).setVisibility(View.GONE);
        layout.findViewById(R.id.btn_bs_ins_save).setVisibility(View.GONE);
        // A separate local dialog, so bottomSheet still refers to the confirm sheet that was just
        // cancelled.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        dialog.show();
        layout.findViewById(R.id.bs_ins_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unbinding before finish means the later onDestroy call finds bound false and does
            // nothing.
            unbindGprsService();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the unbind still runs right after,
        // before onDestroy.
        super.onBackPressed();
        unbindGprsService();
    }
}
