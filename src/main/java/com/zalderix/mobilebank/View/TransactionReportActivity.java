/*
 * Shows the fund-flow report of the deposit chosen in DepositListAdapter and lets the user filter
 * it by dates, amounts, record count and transaction code. onCreate reads the stored session or
 * sends the user to SignInActivity. The advanced-report button opens a bottom sheet whose search
 * button builds a RequestTransactionReportModel, binds GprsService and hands the request to
 * TransactionReportPresenter. Replies arrive as Messages on ServiceReplyHandler through
 * replyMessenger, which is registered with the service once it connects. A non-empty reply fills
 * the expandable list and enables saving it as a PDF, and the isBound flag makes each unbind after
 * the first a no-op.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalderix.mobilebank.Assistant.CustomWidget.CurrencyEditText;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransactionReportModel;
import com.zalderix.mobilebank.Model.ResponseModels.DepositFundFlowList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositFundFlowResponse;
import com.zalderix.mobilebank.Model.ResponseModels.TransactionCodeModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.TransactionList;
import com.zalderix.mobilebank.Presenter.Adapter.DepositListAdapter;
import com.zalderix.mobilebank.Presenter.Adapter.TransactionExpandableListAdapter;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.Presenter.TransactionReportPresenter;
import com.zalderix.mobilebank.R;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransactionReportActivity extends AppCompatActivity {

    ExpandableListView transactionListView;
    /**
     * Rows of the current result, rebuilt by populateList; the download button writes exactly this
     * list to the PDF.
     */
    List<DepositFundFlowList> fundFlowList;
    /**
     * Maps each row to itself; passed with fundFlowList to TransactionExpandableListAdapter.
     */
    HashMap<DepositFundFlowList, DepositFundFlowList> fundFlowMap;
    CustomEdittext dateFromEdt, dateToEdt;
    ImageView imgDateFrom, imgDateTo;
    BottomSheetDialog bottomSheetDialog;
    CustomTextView titleReport, codeReport, valueReport, txtNoTransaction;
    CustomEdittext recordNumbers;
    /**
     * dateFrom and dateTo hold the picker's slash form until a search overwrites them with the
     * digits-only form. recordNumber is read when the advanced-report button is clicked and reused
     * by the search. operationCode is set by the spinner's selection listener.
     */
    String dateFrom, dateTo, recordNumber, operationCode;
    TransactionReportPresenter presenter;
    /**
     * Holds the last reply. The download button writes fundFlowList, the rows on screen, and is
     * shown only while populateList's rows are.
     */
    DepositFundFlowResponse fundFlowResponse;
    CurrencyEditText minAmount, maxAmount;
    /**
     * True from bindGprsService until unbindGprsService, so unbindService runs at most once per
     * bind.
     */
    boolean isBound;
    SharedPreferences sharedPreferences;
    String userSession;
    CustomButton btnAdvancedReport;
    Spinner transactionCodeSpinner;
    String amountFrom, amountTo;
    View advancedSearchView;
    Typeface typeface;
    CustomTextView btnDownload;
    CustomButton btnSearch, btnCancel;
    /**
     * Null until onServiceConnected; unbindGprsService sends the unregister message only when it
     * is set.
     */
    Messenger serviceMessenger = null;
    /**
     * Passed as replyTo in both the register and unregister messages, so replies to this client
     * land on ServiceReplyHandler.
     */
    final Messenger replyMessenger = new Messenger(new ServiceReplyHandler());
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceMessenger = new Messenger(iBinder);
            // Both sends share one try block: if the register send fails, the request message is
            // never sent and the exception is dropped. The second message's arg1 is hashCode() of
            // this anonymous connection object, not of the activity.
            try {
                //Register Messenger
                Message msg = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
                //Perform Action (transaction report request)
                serviceMessenger.send(Message.obtain(null, GprsService.MSG_SET_VALUE, hashCode(), 0));
            } catch (RemoteException ignored) {
            }

        }

        // Left empty, so serviceMessenger keeps its old value and isBound stays true; a later
        // unbind still tries the unregister send and swallows any RemoteException.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);
        // initViews runs before the session check, so the layout and listeners exist even when the
        // activity redirects at once.
        initViews();
        sharedPreferences = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The key is passed through UtilityMethods.encrypt and the stored value is decrypted
        // below; the "0" default marks a missing session.
        String userSessionEncrypted = sharedPreferences.getString(UtilityMethods.encrypt("USERSESSION"), "0");
        // Font used by both date pickers.
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_btn));
        if (!userSessionEncrypted.equals("0")) {
            userSession = UtilityMethods.decrypt(userSessionEncrypted);
        } else {
            // isBound is still false at this point, so this unbind does nothing. The flags clear
            // the task, so Back from the sign-in screen cannot return here.
            unbindGprsService();
            Intent in = new Intent(this, SignInActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            this.finish();
        }
    }

    /**
     * Fills the header from DepositListAdapter's static fields, hides download, builds the
     * advanced-search bottom sheet once and wires the two buttons. The sheet's inner views are
     * looked up later, in advancedsearchbottomsheet.
     */
    private void initViews() {
        setupActionBar();
        txtNoTransaction = findViewById(R.id.txt_no_transaction);
        transactionListView = findViewById(R.id.transaction_explist);
        codeReport = findViewById(R.id.code_report);
        titleReport = findViewById(R.id.title_report);
        valueReport = findViewById(R.id.value_report);
        recordNumbers = findViewById(R.id.record_numbers);
        btnDownload = findViewById(R.id.btn_downloadtransactionlist);
        // These statics describe the deposit last chosen through DepositListAdapter; its depositID
        // is also what each search sends.
        codeReport.setText(DepositListAdapter.codeDetail);
        titleReport.setText(DepositListAdapter.titleDeposit);
        valueReport.setText(DepositListAdapter.remainValueDetail);
        btnAdvancedReport = findViewById(R.id.btn_advanced_report);
        //مخفی کردن گزینه ذخیره سازی فایل
        btnDownload.setVisibility(View.INVISIBLE);
        // Inflated once and reused for every opening, so dates and amounts typed earlier are still
        // there when the sheet is shown again.
        advancedSearchView = getLayoutInflater().inflate(R.layout.advanced_search_dialog, null);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        bottomSheetDialog.setContentView(advancedSearchView);
        bottomSheetDialog.setCancelable(true);
        // Full width, content height, anchored to the bottom of the screen.
        bottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String firstname = null;
                String lastname = null;

                // Without the storage permission, this click only requests it with code 100,
                // showing an error dialog first when Android says a rationale is due. No file is
                // written until a later click made while the permission is held.
                if (ContextCompat.checkSelfPermission(TransactionReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(TransactionReportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CustomDialogs.ShowErrorDialog(TransactionReportActivity.this, "بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.لطفا این دسترسی را فعال کنید.");
                        ActivityCompat.requestPermissions(TransactionReportActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                    } else {
                        // No explanation needed; request the permission
                        ActivityCompat.requestPermissions(TransactionReportActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                } else {
                    String fname = sharedPreferences.getString(UtilityMethods.encrypt("FNAME"), "0");
                    String lname = sharedPreferences.getString(UtilityMethods.encrypt("LNAME"), "0");
                    String Cif = sharedPreferences.getString(UtilityMethods.encrypt("CIF"), "0");
                    // Names are decrypted only when all three stored values differ from the "0"
                    // default.
                    if (!fname.equals("0") && !lname.equals("0") && !Cif.equals("0")) {
                        firstname = UtilityMethods.decrypt(fname);
                        lastname = UtilityMethods.decrypt(lname);
                        UtilityMethods.decrypt(Cif);
                    }
                    // Writes the rows currently on screen, labelled with the selected deposit's
                    // code and the joined first and last name.
                    new PdfHelper(TransactionReportActivity.this).saveDepositTable(fundFlowList, DepositListAdapter.codeDetail, firstname + " " + lastname);
                }

            }
        });

        // A record count is required before the sheet opens; the search's own check reuses the
        // value read here.
        btnAdvancedReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordNumber = recordNumbers.getText().toString();
                if (recordNumber.equals("")) {
                    recordNumbers.requestFocus();
                    recordNumbers.seterror("تعداد گردش را وارد نمایید.");
                } else {
                    // The spinner's choices come from a new TransactionList's
                    // getTransactionCodeModel.
                    TransactionList transactionList = new TransactionList();
                    List<TransactionCodeModel> transactionCodeModels = transactionList.getTransactionCodeModel();
                    advancedsearchbottomsheet(transactionCodeModels);
                }
            }
        });
    }

    /**
     * Opens a Persian-calendar picker starting at year 1380 and writes the chosen date into
     * dateFromEdt as year/MM/dd.
     */
    void showDateFromPicker() {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("بستن")
                .setTypeFace(typeface)
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMaxYear(-1)
                .setMinYear(1380)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        String month;
                        String day;
                        month = String.valueOf(persianCalendar.getPersianMonth());
                        day = String.valueOf(persianCalendar.getPersianDay());
                        // Month and day are zero-padded to two digits. Month 3, day 7 gives "03"
                        // and "07", so year Y yields "Y/03/07"; month 12, day 5 gives "12/05".
                        if (month.length() != 2 || day.length() != 2) {

                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            if (day.length() == 1) {
                                day = "0" + day;
                            }
                        }
                        // Also kept in dateFrom, though the search re-reads the text field rather
                        // than this field.
                        dateFrom = persianCalendar.getPersianYear() + "/" + month + "/" + day;
                        dateFromEdt.setText(dateFrom);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        picker.show();
    }

    /**
     * Same flow as showDateFromPicker but for the end date, with the picker starting at year 1300.
     */
    void showDateToPicker() {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("بستن")
                .setTodayButton("امروز")
                .setTypeFace(typeface)
                .setTodayButtonVisible(true)

                .setMaxYear(-1)
                .setMinYear(1300)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        String month;
                        String day;
                        month = String.valueOf(persianCalendar.getPersianMonth());
                        day = String.valueOf(persianCalendar.getPersianDay());
                        // Same two-digit padding as the start-date picker.
                        if (month.length() != 2 || day.length() != 2) {

                            if (month.length() == 1) {
                                month = "0" + month;
                            }
                            if (day.length() == 1) {
                                day = "0" + day;
                            }
                        }
                        // Stored in dateTo and shown in dateToEdt; the search reads the text
                        // field.
                        dateTo = persianCalendar.getPersianYear() + "/" + month + "/" + day;
                        dateToEdt.setText(dateTo);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        picker.show();
    }

    /**
     * Runs on each advanced-report click. It looks the sheet's views up again, clears earlier date
     * errors, replaces every click listener, refills the spinner from transactionCodeModels and
     * shows the sheet.
     */
    @SuppressLint("ResourceAsColor")
    public void advancedsearchbottomsheet(List<TransactionCodeModel> transactionCodeModels) {
        imgDateFrom = advancedSearchView.findViewById(R.id.img_dateFrom);
        imgDateTo = advancedSearchView.findViewById(R.id.img_dateTo);
        dateFromEdt = advancedSearchView.findViewById(R.id.date_from_edt);
        dateToEdt = advancedSearchView.findViewById(R.id.date_to_edt);
        transactionCodeSpinner = advancedSearchView.findViewById(R.id.Spinner_transactioncode);
        transactionCodeSpinner.setFocusable(true);
        btnSearch = advancedSearchView.findViewById(R.id.btn_advanced_report);
        btnCancel = advancedSearchView.findViewById(R.id.btn_advancedsearch_cancel);
        minAmount = advancedSearchView.findViewById(R.id.edt_min_amount);
        maxAmount = advancedSearchView.findViewById(R.id.edt_max_amount);
        minAmount.setHint("مبلغ تراکنش از");
        maxAmount.setHint("مبلغ تراکنش تا");

        // Clears errors left by a previous failed search before the sheet is shown again.
        dateFromEdt.seterror(null);
        dateToEdt.seterror(null);
        dateFromEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateFromPicker();
            }
        });
        dateToEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateToPicker();
            }
        });
        imgDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateFromPicker();
            }
        });
        imgDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateToPicker();
            }
        });

        // Labels are the model names in list order, so a spinner position indexes
        // transactionCodeModels directly.
        List<String> Allcodes = new ArrayList<>();
        for (int i = 0; i < transactionCodeModels.size(); i++) {
            Allcodes.add(transactionCodeModels.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Allcodes);
        dataAdapter.notifyDataSetChanged();
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        transactionCodeSpinner.setAdapter(dataAdapter);

        bottomSheetDialog.show();

        transactionCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The selected position is mapped back to its model's code, which the search
                // sends.
                operationCode = transactionCodeModels.get(transactionCodeSpinner.getSelectedItemPosition()).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are set on the request as they are read. If validation below fails, this
                // request is simply dropped.
                final RequestTransactionReportModel report = new RequestTransactionReportModel();
                // Amounts lose their thousands separators, so "1,250,000" becomes "1250000". An
                // empty field leaves that bound unset on the request.
                if (minAmount.getText() != null && !minAmount.getText().toString().equals("")) {
                    amountFrom = minAmount.getText().toString().replace(",", "");
                    report.setpAmountFrom(amountFrom);
                }
                if (maxAmount.getText() != null && !maxAmount.getText().toString().equals("")) {
                    amountTo = maxAmount.getText().toString().replace(",", "");
                    report.setpAmountTo(amountTo);
                }
                // Dates lose their slashes, so "Y/03/07" becomes "Y0307".
                if (dateFromEdt.getText() != null) {
                    dateFrom = dateFromEdt.getText().toString().replace("/", "");
                    report.setpDateFrom(dateFrom);
                }
                if (dateToEdt.getText() != null) {
                    dateTo = dateToEdt.getText().toString().replace("/", "");
                    report.setpDateTo(dateTo);
                }
                // The end-date error is set first and the start-date error second. When both dates
                // are empty, the focus therefore ends on the start date.
                if (recordNumber.equals("") || dateFromEdt.getText().toString().equals("") || dateToEdt.getText().toString().equals("")) {
                    if (dateToEdt.getText().toString().equals("")) {
                        dateToEdt.requestFocus();
                        dateToEdt.seterror("تاریخ پایان را مشخص کنید.");
                    }
                    if (dateFromEdt.getText().toString().equals("")) {
                        dateFromEdt.requestFocus();
                        dateFromEdt.seterror("تاریخ شروع را مشخص کنید.");
                    }
                } else {
                    // The loading dialog stays up until ServiceReplyHandler dismisses or cancels
                    // it.
                    CustomDialogs.ShowLoadingDialog(TransactionReportActivity.this);
                    // bindService is asynchronous, so the request goes to the presenter before
                    // onServiceConnected has registered replyMessenger. Each search binds again
                    // with the same connection.
                    bindGprsService();
                    report.setpDepositID(DepositListAdapter.depositID);
                    // A code of "0" is sent as null rather than as a value.
                    if (operationCode.equals("0")) {
                        report.setpOperationCode(null);
                    } else {
                        report.setpOperationCode(operationCode);
                    }

                    report.setpRecordNumber(recordNumber);
                    GetFundFlowDeposit(report);
                    // The sheet closes only after the request has been handed off.
                    bottomSheetDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }
        });

    }

    /**
     * Replaces the action-bar title with a custom view holding a fixed Persian title. It also
     * shows a back arrow tinted with colorAccent via SRC_ATOP, whose clicks arrive as
     * android.R.id.home in onOptionsItemSelected.
     */
    void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_main, null);
        CustomTextView mTitleTextView = mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("گردش سپرده");
        if (actionBar != null) {
            actionBar.setCustomView(mCustomView);
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrowback);
        upArrow.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    /**
     * Builds a fresh fundFlowList and fundFlowMap on each call, so a new search replaces the
     * previous rows rather than adding to them.
     */
    private void populateList(DepositFundFlowResponse transactionReportModel) {
        fundFlowList = new ArrayList<>();
        fundFlowMap = new HashMap<>();
        for (int i = 0; i < transactionReportModel.getDepositFundFlowModelList().size(); i++) {
            fundFlowList.add(transactionReportModel.getDepositFundFlowModelList().get(i));
            fundFlowMap.put(transactionReportModel.getDepositFundFlowModelList().get(i), transactionReportModel.getDepositFundFlowModelList().get(i));
        }
        TransactionExpandableListAdapter transactionExpandableListAdapter = new TransactionExpandableListAdapter(this, fundFlowList, fundFlowMap, this, transactionListView);
        // The download button becomes visible only here, once a non-empty result's rows are in
        // fundFlowList.
        btnDownload.setVisibility(View.VISIBLE);
        // Setting the adapter makes the new rows appear in the expandable list.
        transactionListView.setAdapter(transactionExpandableListAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Unbinds before finishing, so the connection is released even if onDestroy comes
            // later; onDestroy's unbind is then a no-op.
            case android.R.id.home:
                unbindGprsService();
                TransactionReportActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Usually reached after Home, Back or a successful reply has already unbound, in which
        // case isBound is false and nothing happens.
        super.onDestroy();
        unbindGprsService();
    }

    /**
     * isBound is set right after the bind request, before onServiceConnected runs.
     */
    void bindGprsService() {
        //Create Intent
        Intent intent = new Intent(this, GprsService.class);
        //Bind Service
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isBound = true;

    }

    /**
     * Sends the unregister message if a messenger exists, then unbinds. Clearing isBound
     * afterwards makes repeated calls from Home, Back, onDestroy and the reply handler harmless.
     */
    void unbindGprsService() {
        if (isBound) {
            // Release information about the service's state.
            if (serviceMessenger != null) {
                try {
                    //Unregister Messenger
                    Message msg = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException ignored) {
                }
            }
            unbindService(serviceConnection);
            isBound = false;
        }
    }

    /**
     * Adds the session and hands the request to a new TransactionReportPresenter; when no session
     * was loaded, nothing is sent.
     */
    public void GetFundFlowDeposit(RequestTransactionReportModel report) {
        if (userSession != null) {
            report.setpUserSession(userSession);
            presenter = new TransactionReportPresenter();
            presenter.TransactionReport(report);
        }
    }

    /**
     * Unbinds after finishing; because isBound is cleared, the later onDestroy does not unbind a
     * second time.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        unbindGprsService();
    }

    /**
     * Created with the activity's replyMessenger field on the main thread, so the no-argument
     * Handler runs these replies on that thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    class ServiceReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any other message type goes to Handler's default handling.
            switch (msg.what) {

                // transaction report reply
                case GprsService.MSG_SET_VALUE:

                    // 9: success, 99: user session expired, -9: network error
                    if (msg.arg1 == GprsService.CODE_FUND_FLOW) {
                        // msg.obj is cast to DepositFundFlowResponse. A null list with a true
                        // status or a null message closes the loading dialog but changes nothing
                        // else on screen.
                        CustomDialogs.loadingDialog.dismiss();
                        fundFlowResponse = (DepositFundFlowResponse) msg.obj;
                        if (fundFlowResponse.getDepositFundFlowModelList() != null && fundFlowResponse.getDepositFundFlowModelList().size() != 0) {
                            populateList(fundFlowResponse);
                            txtNoTransaction.setVisibility(View.GONE);
                            transactionListView.setVisibility(View.VISIBLE);
                            // The service is unbound only after a non-empty result. Empty and
                            // error results leave it bound until Back, Home or onDestroy.
                            unbindGprsService();
                        } else if (fundFlowResponse.getDepositFundFlowModelList() != null && fundFlowResponse.getDepositFundFlowModelList().size() == 0) {
                            // An empty list shows the no-transaction text and hides both the list
                            // and the download button.
                            txtNoTransaction.setVisibility(View.VISIBLE);
                            transactionListView.setVisibility(View.GONE);
                            btnDownload.setVisibility(View.INVISIBLE);
                        } else {
                            if (!fundFlowResponse.getStatus() && fundFlowResponse.getMessage() != null) {
                                CustomDialogs.ShowErrorDialog(TransactionReportActivity.this, fundFlowResponse.getMessage());
                                txtNoTransaction.setVisibility(View.VISIBLE);
                                transactionListView.setVisibility(View.GONE);
                                btnDownload.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (msg.arg1 == GprsService.CODE_SESSION_EXPIRED) {
                        // The service is unbound before the session-expired dialog is shown.
                        CustomDialogs.loadingDialog.dismiss();
                        unbindGprsService();
                        CustomDialogs.ShowUserSessionExpiredDialog(TransactionReportActivity.this);
                    } else if (msg.arg1 == -GprsService.CODE_FUND_FLOW) {
                        // On a network error the loading dialog is cancelled rather than
                        // dismissed, and the service stays bound.
                        CustomDialogs.loadingDialog.cancel();
                        CustomDialogs.ShowNetworkDialog(TransactionReportActivity.this);
                    }
                    break;
                default:
                    // Falls through to Handler's own handleMessage.
                    super.handleMessage(msg);
            }
        }
    }
}
