/*
 * Shows the signed-in user's active bank cards in a horizontal scroller and runs four services on
 * the card that is centred in it: balance inquiry, card-to-card transfer, transaction report and
 * loan installment payment. Each service collects input in a bottom sheet, builds a request model
 * and passes it to CardPresenter or LoanListPresenter. The reply arrives later as a Message from
 * the bound GprsService to CardHandler, which uses arg1 to pick the branch that opens a result
 * sheet or writes an error into the sheet still waiting. Because a request and its reply are
 * handled separately, fields and static strings such as CardNumber, pin2, cvv2, amount and the
 * status views carry state from the click that sends to the branch that answers. Receipts can be
 * shared as text or as an image, or saved as PDF through PdfHelper; when storage permission must
 * first be asked for, pdfMode records which save to resume.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.zalderix.mobilebank.R;
import com.zalderix.mobilebank.Assistant.CheckNetwork;
import com.zalderix.mobilebank.Assistant.CustomWidget.CurrencyEditText;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTypefaceSpan;
import com.zalderix.mobilebank.Assistant.CustomWidget.MaskedEditText;
import com.zalderix.mobilebank.Assistant.PersianDate;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.CardTransactionList;
import com.zalderix.mobilebank.Model.CreditCard;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardBalance;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardInfo;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardList;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsReceiveByCard;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoanInfoModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestReportCardTransactions;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransferCard;
import com.zalderix.mobilebank.Model.ResponseModels.LoanInfoResponse;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseCardTransfer;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardBalance;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardInfo;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardList;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseInstallmentsReceiveByCard;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseReportCardTransaction;
import com.zalderix.mobilebank.Model.ResponseModels.TransactionCodeModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.TransactionList;
import com.zalderix.mobilebank.Presenter.Adapter.CardTransactionAdapter;
import com.zalderix.mobilebank.Presenter.Adapter.HorizontalAdapter;
import com.zalderix.mobilebank.Presenter.CardPresenter;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.Presenter.LoanListPresenter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.itextpdf.text.DocumentException;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions by both CheckPermission and the report's download
     * button. It is the only code onRequestPermissionsResult acts on, so both paths resume through
     * the same pdfMode switch.
     */
    private static final int SCM_PERMISSION_CODE = 100;
    private LinearLayout payBillsLayout,showTransLayout,getBalanceLayout;
    private LinearLayout payInstallmentLayout,transferLayout;
    /**
     * transactionCode is set by the report spinner's selection listener. fromDate and toDate are
     * first written by the date pickers in year/month/day form with slashes, and then overwritten
     * by the search click with the slashes removed.
     */
    String transactionCode,fromDate,toDate;


    private HorizontalAdapter horizontalAdapter;
    /**
     * Edit fields are stored as fields rather than locals so CardHandler can clear them or mark an
     * error when a reply arrives. Each one refers to the sheet that was inflated most recently.
     */
    MaskedEditText destCardEdit,installmentIdEdit;
    CustomEdittext cvv2Edit,pin2TransferEdit,pin2InsEdit,pin2BalanceEdit,cvv2BalanceEdit,cvv2InsEdit;
    CurrencyEditText amountEdit;

    String userSession,firstName, lastName;
    CustomTextView noCardText;
    /**
     * These static strings carry the transfer or installment being processed from the OK click to
     * the presenter call and the result sheets. cvv2, pin2 and amount are written by both the
     * transfer OK and the installment OK, so whichever of those was pressed last owns them. Being
     * static, they keep their values across activity instances.
     */
    static String destCardNumber, cvv2, amount, transferAmount, pin2, transferExpDate, userDescription,destCardDisplay;
    /**
     * customerName and loanTitle come from the loan lookup reply, installmentId from the
     * installment sheet, and balanceExpDate from the selected card when a balance is requested.
     */
    static String customerName,installmentId,balanceExpDate,loanTitle,loanCode;

    CustomTextView brandText;

    CustomEdittext fromDateEdit,toDateEdit;

    /**
     * The first 16 characters of the selected card's number. It is refreshed on every OK or search
     * click and in openbottomsheet, and read by transfercard, by every receipt's mask loop and by
     * the report PDF. The mask loops index 16 digits, so a shorter value throws.
     */
    public static String CardNumber;




    /**
     * Sent as replyTo in the register and unregister messages, so the service's replies are
     * delivered to CardHandler.handleMessage. The Handler is created while the activity is being
     * constructed, so it uses the looper of that thread.
     */
    final Messenger replyMessenger = new Messenger(new CardHandler());
    /**
     * progressBar is reassigned by both balancebottomsheet and openconfirmtransfer, so it belongs
     * to whichever of those two sheets was built last. insProgress belongs to the installment
     * confirm dialog.
     */
    ProgressBar progressBar,insProgress;

    /**
     * The handler dismisses or unlocks transferDialog, transferConfirmDialog and balanceDialog.
     * The save and PDF code tests balanceSheet.isShowing() and resultSheet.isShowing() to decide
     * which receipt layout to write.
     */
    BottomSheetDialog transactionDialog,balanceDialog,balanceSheet,transferDialog,transferConfirmDialog,resultSheet;
    CustomButton transferCancelButton,transferOkButton,balanceCancelButton,balanceOkButton,retryButton,insCancelButton;
    /**
     * stateLayout, like statusText on the next line, is shared by the balance input sheet and the
     * transfer confirm sheet. The balance and transfer reply branches write into whichever of the
     * two was built last. popupLayout is shared by the balance receipt and the installment
     * receipt, while popupLayoutAlt is the transfer receipt.
     */
    LinearLayout stateLayout,insStateLayout,popupLayout,popupLayoutAlt;
    CustomTextView insStatusText,statusText,loanTitleText,loanNumberText,depositNumberText,nameText,amountText;

    public CardView cardView,cardView2;





    /**
     * Filled only by the card-list reply, and only with cards whose status string matches the
     * literal checked there. Indexes in this list are the adapter positions, so
     * itemPicker.getCurrentItem() picks the card. Cards are appended without clearing, so a second
     * card-list reply adds them again.
     */
    public List<CreditCard> cardList = new ArrayList<>();



    BottomSheetDialog installmentSheet;
    /**
     * The installment confirm dialog from openbottomsheet. The installment reply branches cancel
     * it on success and make it cancelable again after a failure.
     */
    Dialog insDialog;
    LoanInfoResponse loanInfo;
    SharedPreferences prefs;
    String cif;
    /**
     * Set to true as soon as bindService is called and back to false in unbindGprsService. It
     * keeps unbindService from running twice.
     */
    boolean serviceBound;

    /**
     * Tells onRequestPermissionsResult which save to resume after the storage permission is
     * granted: 0 calls savepdf, 1 calls savepdfwithpath, 2 calls savetable on pdfReport.
     */
    static int pdfMode;
    /**
     * Report captured by the download click, so that a permission granted later can still build
     * the table PDF from it when pdfMode is 2.
     */
    static ResponseReportCardTransaction pdfReport;

    /**
     * The centred item's index selects the card in cardList for every service.
     */
    public DiscreteScrollView itemPicker;
    public Context context;

    Typeface typeface;
    /**
     * Names for the report codes, filled in onCreate from TransactionList. transactionbottomsheet
     * builds its own local list under the same name from the models it is given, and the spinner
     * uses that local list.
     */
    List<String> transactionCodes;
    /**
     * Null until onServiceConnected runs. While it is null, unbindGprsService skips the unregister
     * message and only unbinds.
     */
    Messenger serviceMessenger = null;


    /**
     * Sets up the views and the card scroller, binds the service when the device is online, and
     * reads the session from SharedPreferences. The bind comes before the session read, but
     * onServiceConnected is delivered asynchronously on the main thread after onCreate returns.
     * That means cif and userSession are already set when GetCards runs from the connection
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist);

        cardView = findViewById(R.id.bottom_card);
        payInstallmentLayout = findViewById(R.id.btn_pay_installment);
        transferLayout = findViewById(R.id.btn_transfer);
        payBillsLayout = findViewById(R.id.btn_pay_bills);
        showTransLayout = findViewById(R.id.btn_show_trans);
        getBalanceLayout = findViewById(R.id.btn_get_balance);



        // No card is shown until the card-list reply arrives. That reply makes either cardView or
        // noCardText visible.
        noCardText = findViewById(R.id.txt_no_card);
        noCardText.setVisibility(View.GONE);
        cardView.setVisibility(View.INVISIBLE);

        // Collects the display names of TransactionList's code models, in the same order as the
        // models.
        TransactionList list = new TransactionList();
        transactionCodes = new ArrayList<>();

        List<TransactionCodeModel> model = list.getTransactionCodeModel();

        for (int i=0;i<model.size();i++){
            transactionCodes.add(model.get(i).getName());
        }


        setupActionBar();


        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_btn));

        context = this;



        itemPicker =  findViewById(R.id.picker);

        itemPicker.setOrientation(DSVOrientation.HORIZONTAL);
       // Scales items between 0.8 and 1.05 around the bottom-centre pivot, so the centred card
       // appears larger than its neighbours. The scroller keeps two items beyond each edge
       // created.
       itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                               .setMinScale(0.8f)
                                .setMaxScale(1.05f)
                                .setPivotX(Pivot.X.CENTER)
                                .setPivotY(Pivot.Y.BOTTOM)
                                 .build());
              itemPicker.setOffscreenItems(2);


                itemPicker.setOverScrollEnabled(true);


        // Offline, the service is not bound and no card list is requested, so the screen stays
        // empty apart from the warning. Online, the loading dialog shown here is closed by the
        // card-list reply or by its network failure branch.
        if (CheckNetwork.isInternetAvailable(CardListActivity.this)) {

            bindGprsService();
            CustomDialogs.ShowLoadingDialog(CardListActivity.this);
        }else {
            CustomDialogs.ShowWarningDialog(CardListActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");

        }

        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferbottomsheet();

            }
        });

        showTransLayout.setOnClickListener(new View.OnClickListener() {
            // The report spinner is built from CardTransactionList's models, while onCreate uses
            // TransactionList. Spinner position i maps to model i of the list passed in.
            @Override
            public void onClick(View v) {
                CardTransactionList model = new CardTransactionList();

                transactionbottomsheet(model.getTransactionCodeModel());

            }
        });

        getBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balancebottomsheet();

            }
        });


        payInstallmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowInstallmentbottomsheet();


            }
        });

        // Both the keys and the stored values go through UtilityMethods: keys are encrypted before
        // lookup and values are decrypted after it. The default "0" marks a value that is missing.
        prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String CIF = prefs.getString(UtilityMethods.encrypt("CIF"), "0");
        String UserSession = prefs.getString(UtilityMethods.encrypt("USERSESSION"), "0");
        String FirstName = prefs.getString(UtilityMethods.encrypt("FNAME"), "0");
        String LastName = prefs.getString(UtilityMethods.encrypt("LNAME"), "0");



        // Only CIF and session decide whether the user stays on this screen. The names are
        // decrypted in the same step and later used as the card owner label and in the report PDF.
        if (!CIF.equals("0") && !UserSession.equals("0")) {
            cif = UtilityMethods.decrypt(CIF);
            userSession = UtilityMethods.decrypt(UserSession);
            firstName = UtilityMethods.decrypt(FirstName);
            lastName = UtilityMethods.decrypt(LastName);


        } else {

            // Without a session the service bound above is released first. Sign-in is then started
            // in a cleared task and this activity finishes, so Back cannot return to it.
            unbindGprsService();
            Intent i = new Intent(context, SignInActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
            ((Activity) context).finish();


        }



    }

    /**
     * Replaces the default title with the custom action-bar layout and its fixed title text. It
     * also tints the up arrow with the accent colour, and onOptionsItemSelected handles that arrow
     * as android.R.id.home.
     */
    void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater mInflater = LayoutInflater.from(CardListActivity.this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_main, null);
        final CustomTextView mTitleTextView = mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("خدمات کارت");

        if (actionBar != null) {
            actionBar.setCustomView(mCustomView);
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable arrow = getResources().getDrawable(R.drawable.ic_arrowback);
        arrow.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);

    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow unbinds before finishing. onDestroy's later call then finds
            // serviceBound false and does nothing.
            case android.R.id.home:
                unbindGprsService();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }



    /**
     * Builds the transfer input sheet. Its OK click checks the fields and then only looks up the
     * destination card; the actual transfer is sent from openconfirmtransfer after the
     * CODE_CARD_INFO reply. The edit fields are stored on the activity so that the reply branch
     * can clear cvv2 and pin2 and mark errors on this sheet.
     */
    public void transferbottomsheet(){
        final View view = getLayoutInflater().inflate(R.layout.bs_card_transfer, null);

        destCardEdit = view.findViewById(R.id.et_bs_card_descard);
         CurrencyEditText payAmountEdit = view.findViewById(R.id.et_bs_card_payamount);
        pin2TransferEdit = view.findViewById(R.id.et_bs_p2pass_card);
        CustomButton transferOk = view.findViewById(R.id.btn_bs_card_ok);
        CustomButton transferCancel = view.findViewById(R.id.btn_bs_card_cancel);
        cvv2Edit = view.findViewById(R.id.et_bs_cvv2);
        ImageView img_scanqr = view.findViewById(R.id.img_scanqr);
        CustomEdittext descriptionEdit = view.findViewById(R.id.et_note);


        // The scan result comes back through onActivityResult. There, contents of length 19 are
        // written into destCardEdit while this sheet is showing.
        img_scanqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(CardListActivity.this);
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                intentIntegrator.setPrompt("Scan");
                intentIntegrator.setCameraId(0);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setBarcodeImageEnabled(false);
                intentIntegrator.initiateScan();

            }
        });


        destCardEdit.setInputType(InputType.TYPE_CLASS_NUMBER);



        transferDialog = new BottomSheetDialog(this,R.style.MaterialDialogSheet);
        transferDialog.setContentView(view);
        transferDialog.getWindow().setGravity(Gravity.BOTTOM);
        transferDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        transferDialog.show();


        transferOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination is kept in two forms. destCardNumber has the dashes removed and
                // goes into the request; destCardDisplay keeps them for the confirm sheet.
                destCardNumber = destCardEdit.getText().toString().replace("-", "");
                destCardDisplay = destCardEdit.getText().toString();
                pin2 = pin2TransferEdit.getText().toString();
                // Thousands separators are stripped for the request: "1,500,000" becomes
                // "1500000". amount keeps the formatted text for display on the confirm sheet.
                transferAmount = payAmountEdit.getText().toString().replace(",", "");

                int position = itemPicker.getCurrentItem();

                // substring(0,16) requires the stored card number to have at least 16 characters.
                CardNumber = cardList.get(position).cardNumber.substring(0,16);
                amount = payAmountEdit.getText().toString();
                cvv2 = cvv2Edit.getText().toString();
                userDescription = descriptionEdit.getText().toString();

                // The same-card check runs before the empty-field check. An empty destination can
                // never equal a 16-character CardNumber, so empty input still reaches the
                // validation below.
                if (destCardNumber.equals(CardNumber)) {
                    CustomDialogs.ShowErrorDialog(CardListActivity.this, "کارت مبدا و مقصد یکسان است.");
                } else {

                    // Each empty field gets its own error, so all missing fields are marked in one
                    // click rather than one at a time.
                    if (destCardNumber.equals("") || pin2.equals("") || transferAmount.equals("") || cvv2.equals("")) {

                        if (destCardNumber.equals("")) {
                            destCardEdit.seterror("شماره کارت مقصد را وارد نمایید.");
                        }
                        if (pin2.equals("")) {
                            pin2TransferEdit.seterror("رمز دوم را وارد نمایید.");
                        }
                        if (transferAmount.equals("")) {
                            payAmountEdit.seterror("مبلغ انتقال را وارد نمایید.");
                        }
                        if (cvv2.equals("")) {
                            cvv2Edit.seterror("کد CVV2 را وارد نمایید.");
                        }

                    } else {

                        // Characters 2 to 6 of the Persian expiry date, with the slash dropped.
                        // For a value starting "1403/05", substring(2,7) is "03/05" and the result
                        // is "0305". The value needs at least 7 characters.
                        transferExpDate = cardList.get(position).expDate.substring(2,7).replace("/","");

                        // The loading dialog is closed by the CODE_CARD_INFO branch or by the
                        // shared network-failure branch.
                        CustomDialogs.ShowLoadingDialog(CardListActivity.this);
                        getcardinfo(destCardNumber);

                    }


                }
            }
        });



        transferCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferDialog.dismiss();
            }
        });
    }


    /**
     * Builds the balance sheet. Its OK click locks the sheet and sends the inquiry, and the
     * CODE_CARD_BALANCE branches either dismiss it and open the receipt or unlock it with the
     * server's message. The status views are assigned to this sheet here, replacing any
     * confirm-transfer views that held them before.
     */
    public void balancebottomsheet(){
        final View view = getLayoutInflater().inflate(R.layout.bs_card_balance, null);
        balanceCancelButton = view.findViewById(R.id.btn_balance_card_cancel);
        pin2BalanceEdit = view.findViewById(R.id.et_balance_p2pass_card);
        cvv2BalanceEdit = view.findViewById(R.id.et_balance_cvv2);
        progressBar = view.findViewById(R.id.pb_card_bs);
        statusText = view.findViewById(R.id.txt_bs_card_status);
        stateLayout = view.findViewById(R.id.card_bs_state);
        stateLayout.setVisibility(View.INVISIBLE);

        balanceOkButton = view.findViewById(R.id.btn_bs_card_ok);
        balanceDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        balanceDialog.setContentView(view);
        balanceDialog.setCancelable(true);
        balanceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Focusing cvv2 again hides the previous status or error line, so an old failure message
        // does not stay on screen during a retry.
        cvv2BalanceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    stateLayout.setVisibility(View.INVISIBLE);
            }
        });

        balanceOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These locals shadow the static pin2 and cvv2, so a balance inquiry leaves the
                // transfer and installment values untouched.
                String pin2 = pin2BalanceEdit.getText().toString();
                String Cvv2 = cvv2BalanceEdit.getText().toString();

                if (pin2.equals("") || Cvv2.equals("")) {
                    if (pin2.equals("")) {
                        pin2BalanceEdit.seterror("رمز دوم را وارد نمایید.");
                    }

                    if (Cvv2.equals("")) {
                        cvv2BalanceEdit.seterror("CVV2.را وارد نمایید");
                    }

                } else {

                    int position = itemPicker.getCurrentItem();
                    CardNumber = cardList.get(position).cardNumber.substring(0,16);

                    // Same expiry slicing as the transfer: "1403/05..." becomes "0305".
                    balanceExpDate = cardList.get(position).expDate.substring(2,7).replace("/","");
                    if (CheckNetwork.isInternetAvailable(CardListActivity.this)){

                        // While a request is pending, the sheet cannot be cancelled and both
                        // buttons are hidden, so a second request cannot be sent. The reply
                        // branches restore cancelability and the buttons.
                        balanceDialog.setCancelable(false);
                        stateLayout.setVisibility(View.VISIBLE);
                        balanceCancelButton.setVisibility(View.INVISIBLE);
                        balanceOkButton.setVisibility(View.INVISIBLE);
                        statusText.setText("در حال دریافت اطلاعات. لطفا صبر کنید.");
                        progressBar.setVisibility(View.VISIBLE);
                        getcardBalance(CardNumber,pin2,Cvv2,balanceExpDate);

                    }else CustomDialogs.ShowWarningDialog(CardListActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                }
            }

        });
        // The window animation is set before show(), which is needed for it to apply when the
        // sheet opens.
        balanceDialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        balanceCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceDialog.dismiss();
            }
        });
        balanceDialog.show();
    }



    /**
     * Builds the report filter sheet with amount limits, date range and operation code. The search
     * click fills a RequestReportCardTransactions; the CODE_CARD_REPORT reply then opens the list
     * or reports an empty or failed result.
     */
    public void transactionbottomsheet(final List<TransactionCodeModel> model)  {
        final View view = getLayoutInflater().inflate(R.layout.bs_card_transaction, null);
        CurrencyEditText minAmountEdit = view.findViewById(R.id.edt_min_amount_card);
        CurrencyEditText maxAmountEdit = view.findViewById(R.id.edt_max_amount_card);
        ImageView imgDateFrom = view.findViewById(R.id.img_dateFrom);
        ImageView imgDateTo = view.findViewById(R.id.img_dateTo);
        fromDateEdit = view.findViewById(R.id.date_from_edt);
        toDateEdit = view.findViewById(R.id.date_to_edt);


        // Spinner position i corresponds to model.get(i), which is how onItemSelected maps a
        // choice back to its code.
        final List<String> transactionCodes = new ArrayList<>();


        for (int i = 0; i < model.size(); i++) {
            transactionCodes.add(model.get(i).getName());
        }


        fromDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFromDatePicker();

            }
        });

        toDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToDatePicker();
            }
        });

        imgDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFromDatePicker();
            }
        });

        imgDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToDatePicker();
            }
        });



        minAmountEdit.setHint("مبلغ تراکنش از");
        maxAmountEdit.setHint("مبلغ تراکنش تا");


        final Spinner codeSpinner = view.findViewById(R.id.Spinner_transactioncode);
        ArrayAdapter dataAdapter = new ArrayAdapter(this,R.layout.spinner_item,transactionCodes);
        dataAdapter.notifyDataSetChanged();
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        codeSpinner.setAdapter(dataAdapter);
        codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {


                // Stores the code, not the display name, so the request gets the value the server
                // expects.
                transactionCode = model.get(codeSpinner.getSelectedItemPosition()).getCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        CustomButton cancelButton = view.findViewById(R.id.btn_transaction_card_cancel);
        CustomButton searchButton = view.findViewById(R.id.btn_transaction_card_search);


        transactionDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        transactionDialog.setContentView(view);
        transactionDialog.setCancelable(true);
        transactionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        transactionDialog.getWindow().setGravity(Gravity.BOTTOM);
        transactionDialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transactionDialog.dismiss();
            }
        });


        transactionDialog.show();



        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RequestReportCardTransactions request = new RequestReportCardTransactions();

                if (minAmountEdit.getText() != null && !minAmountEdit.getText().equals("")) {
                    // Commas are removed before sending, so "10,000" becomes "10000".
                    request.setpAmountFrom(minAmountEdit.getText().toString().replace(",", ""));
                }

                if (maxAmountEdit.getText() != null && !maxAmountEdit.getText().equals("")) {
                    request.setpAmountTo(maxAmountEdit.getText().toString().replace(",", ""));
                }

                if (fromDateEdit.getText() != null) {
                    // The date is sent without slashes: "1402/03/07" becomes "14020307".
                    fromDate = fromDateEdit.getText().toString().replace("/", "");
                    request.setpFromDate(fromDate);
                }


                if (toDateEdit.getText() != null) {
                    toDate = toDateEdit.getText().toString().replace("/", "");
                    request.setpThruDate(toDate);
                }


                // Both dates are required. The to-date check runs first, so when both are empty
                // the last requestFocus leaves focus on fromDateEdit.
                if (fromDateEdit.getText().toString().equals("") || toDateEdit.getText().toString().equals("")) {

                    if (toDateEdit.getText().toString().equals("")) {

                        toDateEdit.requestFocus();
                        toDateEdit.seterror("تاریخ پایان را مشخص کنید.");
                    }
                    if (fromDateEdit.getText().toString().equals("")) {

                        fromDateEdit.requestFocus();
                        fromDateEdit.seterror("تاریخ شروع را مشخص کنید.");
                    }

                } else {

                    CustomDialogs.ShowLoadingDialog(CardListActivity.this);
                    // The report is limited to 50 rows as a string value.
                    request.setpNumOfRows("50");

                    // Code "0" means "all operations" and is sent as null. Any other code filters
                    // the report.
                    if (transactionCode.equals("0")) {
                        request.setpOperationCode(null);
                    } else request.setpOperationCode(transactionCode);

                    int position = itemPicker.getCurrentItem();

                    CardNumber = cardList.get(position).cardNumber.substring(0,16);

                    request.setpCardNumber(CardNumber);

                    ReportCardTransactions(request);

                }

            }

        });

    }



    /**
     * BIND_AUTO_CREATE creates the service if it is not running. serviceBound is set right after
     * the call, without waiting for onServiceConnected.
     */
    void bindGprsService() {
        bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Sends what=2 with the reply target before unbinding. The serviceBound guard means calls from
     * home, Back, destroy, session expiry and the sign-in redirect have no effect after the first
     * one.
     */
    void unbindGprsService() {
        if (serviceBound) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            // Detach our existing connection.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Only sends when both cif and userSession were read in onCreate. The reply reaches
     * CardHandler as CODE_CARD_LIST, or as its negative value on a network failure.
     */
    public void GetCards() {

        if (userSession != null && cif != null) {
            RequestGetCardList model = new RequestGetCardList();

            model.setpCIF(cif);
            model.setpUserSession(userSession);

            CardPresenter presenter = new CardPresenter();


            presenter.GetCardList(model);

        }
    }


    /**
     * Unbinds after finishing. The later onDestroy then finds serviceBound false and skips its own
     * unbind.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        unbindGprsService();

    }

    /**
     * A screen destroyed by rotation or by the system, not by Back or home, releases the service
     * here; after those, unbindGprsService does nothing.
     */
    @Override
    protected void onDestroy() {
        unbindGprsService();
        super.onDestroy();
    }

    /**
     * The reply is CODE_CARD_BALANCE, handled by opening the receipt or unlocking balanceDialog,
     * or -CODE_CARD_BALANCE on a network failure.
     */
    public void getcardBalance(String cardNumber, String pin2, String cvv2, String expDate) {
        if (userSession != null) {
            RequestGetCardBalance request = new RequestGetCardBalance();
            request.setpCardNumber(cardNumber);
            request.setpCvv2(cvv2);
            request.setpPin2(pin2);
            request.setpExpirationDate(expDate);
            request.setpUserSession(userSession);
            request.setpLoggedinUser(true);


            CardPresenter presenter = new CardPresenter();
            presenter.GetCardBalance(request);
        }


    }

    /**
     * Looks up the destination card so that the confirm sheet can show the owner's name. The reply
     * decides between openconfirmtransfer and an error on the transfer sheet.
     */
    public void getcardinfo(String cardNumber) {
        if (userSession != null) {
            RequestGetCardInfo request = new RequestGetCardInfo();
            request.setpCardNumber(cardNumber);
            request.setpLoggedinUser(true);
            request.setpUserSession(userSession);


            CardPresenter presenter = new CardPresenter();
            presenter.GetCardInfo(request);

        }


    }

    /**
     * Every value comes from the static fields set by the transfer OK click. The installment OK
     * click writes cvv2, pin2 and amount too, and openbottomsheet writes transferExpDate, so those
     * must not run between the transfer OK click and this call.
     */
    public void transfercard() {
        RequestTransferCard request = new RequestTransferCard();

        if (userSession != null) {

            request.setpAmount(transferAmount);
            request.setpCvv2(cvv2);
            request.setpExpirationDate(transferExpDate);
            request.setpPin2(pin2);
            request.setpFromCardnumber(CardNumber);
            request.setpToCardnumber(destCardNumber);
            request.setpUserDecription(userDescription);
            request.setpUserSession(userSession);
            request.setpLoggedinUser(true);


            CardPresenter presenter = new CardPresenter();
            presenter.TransferCard(request);
        }


    }

    /**
     * The session is added here so callers only fill in the filter fields.
     */
    public void ReportCardTransactions(RequestReportCardTransactions request) {

        if (userSession != null){
            request.setpUserSession(userSession);


            CardPresenter presenter = new CardPresenter();
            presenter.ReportCardTransactions(request);
        }

    }

    /**
     * Lists the report in a RecyclerView inside a bottom sheet. The download link saves the table
     * as PDF straight away when storage permission is already held. Otherwise it asks for
     * permission and leaves the save to onRequestPermissionsResult, which uses pdfMode and
     * pdfReport.
     */
    private void showTransactionList(ResponseReportCardTransaction responseReportCardTransaction){
        View bottomSheet = getLayoutInflater().inflate(R.layout.bottomsheet_transactionlist, null);





        CustomTextView downloadBtn = bottomSheet.findViewById(R.id.btn_downloadtransactionlist);

        RecyclerView recyclerView = bottomSheet.findViewById(R.id.card_tr_recycler);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CardListActivity.this, R.style.MaterialDialogSheet);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheetDialog.setContentView(bottomSheet);

        // The adapter receives both a context and the activity.
        recyclerView.setAdapter(new CardTransactionAdapter(this,responseReportCardTransaction.getTransactionList(),CardListActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        bottomSheetDialog.show();

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the permission check, so a granted request resumes with this table.
                pdfMode = 2;
                pdfReport = responseReportCardTransaction;

                if (ContextCompat.checkSelfPermission(CardListActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(CardListActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                        // In the rationale case the explanation dialog is shown and the permission
                        // is requested straight after it.
                        CustomDialogs.ShowErrorDialog(CardListActivity.this, "بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.لطفا این دسترسی را فعال کنید.");
                        // Ask for permission
                        ActivityCompat.requestPermissions(CardListActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                SCM_PERMISSION_CODE);

                    } else {


                        ActivityCompat.requestPermissions(CardListActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                SCM_PERMISSION_CODE);
                    }
                }else {


                    PdfHelper helper = new PdfHelper(CardListActivity.this);

                    try {
                        // The table carries the current CardNumber and the user's full name as
                        // read at sign-in.
                        helper.savetable(responseReportCardTransaction.getTransactionList(),CardNumber,firstName+" "+lastName);


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        });





    }

    /**
     * Builds the confirm sheet from the card-info reply and the transfer sheet's saved values. The
     * OK click locks the sheet, reuses the shared status views and calls transfercard. The
     * CODE_CARD_TRANSFER reply then either dismisses this sheet and the input sheet or restores
     * the buttons here.
     */
    public void openconfirmtransfer(final ResponseGetCardInfo responseGetCardInfo) {

        final View view = getLayoutInflater().inflate(R.layout.bs_card_transfer_validate, null);
        CustomTextView cardNumber = view.findViewById(R.id.txt_card_cardnumber);
        CustomTextView customerName = view.findViewById(R.id.txt_card_ownername);
        CustomTextView sourceCard = view.findViewById(R.id.txt_card_source);
        CustomTextView amountTxt = view.findViewById(R.id.txt_card_amount);
        // Reassigning the shared status views points the transfer reply branches at this sheet.
        transferCancelButton = view.findViewById(R.id.trs_card_cancel);
        transferOkButton = view.findViewById(R.id.trs_card_ok);
        progressBar = view.findViewById(R.id.pb_card_bs);
        statusText = view.findViewById(R.id.txt_bs_card_status);
        stateLayout = view.findViewById(R.id.card_bs_state);
        stateLayout.setVisibility(View.INVISIBLE);

        // Builds the 4-4-4-4 display form: each '#' takes the next digit and each '-' inserts a
        // dash, so "1111222233334444" becomes "1111-2222-3333-4444". CardNumber must hold at least
        // 16 characters or digits[i] throws.
        int i=0;
        char[] digits = CardNumber.toCharArray();
        String[] mask = {"#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#"};
        StringBuilder builder = new StringBuilder();
        for (int j=0;j<mask.length;j++) {
            if (mask[j].equals("#")) {
                builder.append(digits[i]);
                i++;
            } else builder.append('-');
        }
        // The destination is shown exactly as typed, while the source goes through the mask below.
        cardNumber.setText(destCardDisplay);

        // First and last name are joined with no separator.
        customerName.setText(responseGetCardInfo.getLocalName() + responseGetCardInfo.getLocalLname());
        sourceCard.setText(builder);
        amountTxt.setText(amount + " ریال");


        transferConfirmDialog = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        transferConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        transferConfirmDialog.getWindow().setGravity(Gravity.BOTTOM);
        transferConfirmDialog.setCancelable(true);

        transferOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CheckNetwork.isInternetAvailable(CardListActivity.this)) {
                    transferOkButton.setVisibility(View.INVISIBLE);
                    transferCancelButton.setVisibility(View.INVISIBLE);
                    stateLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    statusText.setText("در حال انجام درخواست، لطفاً منتظر بمانید.");
                    transferConfirmDialog.setCancelable(false);
                    transfercard();

                } else
                    CustomDialogs.ShowWarningDialog(CardListActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
            }
        });


        transferCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                transferConfirmDialog.dismiss();


            }
        });

        transferConfirmDialog.setContentView(view);
        transferConfirmDialog.show();

    }


    /**
     * Builds the balance receipt with total and available amounts, date and time, and the masked
     * card. It also wires the share menu (text, image, PDF) and the save button. balanceSheet is
     * replaced on every call, and its isShowing state tells the PDF code that this receipt is the
     * one on screen.
     */
    public void openbalancebottomsheet(final ResponseGetCardBalance responseGetCardBalance) {

        final View view = getLayoutInflater().inflate(R.layout.show_card_balance, null);
        CustomTextView txt_amount = view.findViewById(R.id.txt_amount);
        CustomTextView availableTxt = view.findViewById(R.id.txt_availableamount);
        CustomTextView txt_card_number_balance = view.findViewById(R.id.txt_card_number_balance);
        CustomTextView balance_Datetime = view.findViewById(R.id.txt_balance_datetime);
        CustomButton btn_share_balance = view.findViewById(R.id.btn_share_balance);
        CustomButton btn_close = view.findViewById(R.id.btn_close);
        CustomButton btn_save = view.findViewById(R.id.btn_save);
        brandText = view.findViewById(R.id.txt_bs_caspian);
        popupLayout = view.findViewById(R.id.popup_window);


        // The time is captured once. The text share reuses mTime, so the shared time is when the
        // receipt opened, while the date is read again at share time.
        Time mTime = new Time(Time.getCurrentTimezone());
        mTime.setToNow();


        // The balance string must fit in a long. A non-numeric value makes Long.valueOf throw.
        long availableBalance = Long.valueOf(responseGetCardBalance.getAvaliableBalance());



        // The pattern groups digits by three: 1234567 formats as "1,234,567" and 12345678901 as
        // "12,345,678,901".
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
        final String availableFormat = decimalFormat.format(availableBalance);
        availableTxt.setText(availableFormat + " ریال");
        // In Time.format, %k is the 24-hour hour padded with a space, and %M and %S are minutes
        // and seconds.
        balance_Datetime.setText(PersianDate.getCurrentShamsidate() + "\n" + mTime.format("%k:%M:%S"));
        long totalBalance  = Long.valueOf(responseGetCardBalance.getTotalBalance());
        final String totalFormat = decimalFormat.format(totalBalance);

        txt_amount.setText(totalFormat+"ریال");
        int index = 0;
        // The same 4-4-4-4 masking as in openconfirmtransfer, applied to CardNumber.
        char[] digits = CardNumber.toCharArray();
        String[] mask = {"#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#"};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mask.length; i++) {
            if (mask[i].equals("#")) {
                builder.append(digits[index]);
                index++;
            } else builder.append('-');
        }
        txt_card_number_balance.setText(builder);

        btn_share_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(CardListActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                popup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Menu items are matched by their title text, so the titles in
                        // R.menu.popup_menu must equal these literals exactly. applyPersianFont
                        // only adds spans, and toString() drops them, so the comparison still
                        // works.
                        if (item.getTitle().toString().equals("متن")) {

                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("text/plain");

                            String cardNumber = String.valueOf(builder);

                            String shareBody = "بانک نمونه\nکارت: " +cardNumber + "\n موجودی قابل برداشت: " + availableFormat + "ریال\n موجودی کل: "+totalFormat+" ریال"+ "\nتاریخ: " + PersianDate.getCurrentShamsidate() + "\nزمان: " + mTime.format("%k:%M:%S");

                            i.putExtra(Intent.EXTRA_SUBJECT, "تراکنش موفق");
                            i.putExtra(Intent.EXTRA_TEXT, shareBody);

                            startActivity(Intent.createChooser(i, "اشتراک گذاری با"));
                            // This stateLayout is whichever status view was assigned last, not a
                            // view on this receipt.
                            stateLayout.setVisibility(View.INVISIBLE);
                        }
                        if (item.getTitle().toString().equals("تصویر")) {


                            // The brand label is made visible before the receipt is captured and
                            // hidden again after the share intent is built.
                            brandText.setVisibility(View.VISIBLE);

                            Context context = CardListActivity.this;

                            Bitmap bitmap = captureViewBitmap(popupLayout);

                            try {
                                // The fixed file name means each share overwrites the previous
                                // image in the external cache. The receiving app reads it through
                                // the app's FileProvider, with a read grant on the content Uri.
                                File file = new File(context.getExternalCacheDir(), "logicchip.png");
                                FileOutputStream fOut = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                file.setReadable(true, false);
                                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".provider", file));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("image/png");

                                brandText.setVisibility(View.INVISIBLE);
                                startActivity(Intent.createChooser(intent, "به اشتراک گذاری تصویر"));
                                stateLayout.setVisibility(View.INVISIBLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                                stateLayout.setVisibility(View.INVISIBLE);

                            }


                        }


                        // pdfMode is set before CheckPermission. If permission has to be
                        // requested, the grant resumes with savepdf rather than saveimageinpdf.
                        if (item.getTitle().toString().equals("pdf")) {

                            pdfMode = 0;

                            if (CheckPermission()) {
                                if (brandText != null) {
                                    brandText.setVisibility(View.VISIBLE);
                                }
                                PdfHelper helper = new PdfHelper(CardListActivity.this);

                                // The layout is chosen by which receipt sheet is on screen, and
                                // the balance receipt is tested first.
                                if (popupLayout != null && balanceSheet != null && balanceSheet.isShowing()) {
                                    helper.saveimageinpdf(popupLayout);
                                } else if (popupLayoutAlt != null && resultSheet != null && resultSheet.isShowing()){
                                    helper.saveimageinpdf(popupLayoutAlt);
                                }

                                if (brandText != null){
                                    brandText.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        return true;
                    }
                });
                // Fonts are applied before show() so the menu opens already styled.
                Menu menu = popup.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    applyPersianFont(menu.getItem(i));
                }

                popup.show();

            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pdfMode 1 makes a later permission grant call savepdfwithpath.
                pdfMode = 1;

                if (CheckPermission()){

                    PdfHelper helper = new PdfHelper(CardListActivity.this);

                    // With the balance receipt on screen, popupLayout is saved; otherwise the
                    // transfer receipt's layout is.
                    if (balanceSheet != null && balanceSheet.isShowing()){
                        helper.savepdfwithpath(popupLayout);
                    }
                    else helper.savepdfwithpath(popupLayoutAlt);
                }
            }
        });

            balanceSheet = new BottomSheetDialog(this,R.style.MaterialDialogSheet);
            balanceSheet.setContentView(view);
            balanceSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            balanceSheet.getWindow().setGravity(Gravity.BOTTOM);
            balanceSheet.show();

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only hides the receipt; the static values and layouts stay assigned.
                    balanceSheet.dismiss();
                }
            });
    }

    /**
     * The annotation covers View.setBackground, which needs API level 16. The sheet always uses
     * the green check style; CardHandler calls this method only when the transfer status is true.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void opentransferresult(final ResponseCardTransfer responseCardTransfer) {
        final View view = getLayoutInflater().inflate(R.layout.bs_transfer_result, null);
        final CustomTextView statusMsg = view.findViewById(R.id.txt_card_state_msg);
        ImageView imageView = view.findViewById(R.id.img_card_result);
        CustomTextView referanceNummer = view.findViewById(R.id.txt_card_result_refrencenumer);
        CustomTextView amount = view.findViewById(R.id.txt_card_result_amount);
        final CustomTextView sourceCard = view.findViewById(R.id.txt_card_result_scard);
        final CustomTextView destCard = view.findViewById(R.id.txt_card_result_dcard);
        CustomTextView datetime_ = view.findViewById(R.id.txt_card_result_datetime);
        CustomTextView documentNumber = view.findViewById(R.id.txt_card_result_documentnumber);
        CustomButton confirmBtn = view.findViewById(R.id.bs_card_result_confirm);
        final CustomButton shareTR = view.findViewById(R.id.btn_card_result_share);
        CustomButton saveBtn = view.findViewById(R.id.bs_card_result_save);
        final CustomTextView brandLabel = view.findViewById(R.id.txt_bs_caspian);
        popupLayoutAlt = view.findViewById(R.id.popup_window);


        final Time mTime = new Time(Time.getCurrentTimezone());
        mTime.setToNow();

        // Two passes of the same mask produce the dashed source and destination numbers. Each
        // number needs at least 16 characters, or the digit index runs past the array.
        int i=0,k=0;
        char[] digits = CardNumber.toCharArray();
        String[] mask = {"#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#"};
        final StringBuilder builder = new StringBuilder();
        for (int l=0;l<mask.length;l++)
        {
            if(mask[l].equals("#")) {
                builder.append(digits[i]);
                i++;
            }
            else builder.append('-');
        }


        char[] destDigits = destCardNumber.toCharArray();
        final StringBuilder builderDest = new StringBuilder();
        for (int l=0;l<mask.length;l++)
        {
            if(mask[l].equals("#")) {
                builderDest.append(destDigits[k]);
                k++;
            }
            else builderDest.append('-');
        }


        statusMsg.setText(responseCardTransfer.getMessage());
        statusMsg.setTextColor(getResources().getColor(R.color.green));
        imageView.setBackground(getResources().getDrawable(R.drawable.ic_checked));
        referanceNummer.setText(responseCardTransfer.getReferenceNumber());
        amount.setText(responseCardTransfer.getAmount() + " ریال");
        sourceCard.setText(builder);
        destCard.setText(builderDest);
        datetime_.setText(PersianDate.getCurrentShamsidate() + "\n" + mTime.format("%k:%M:%S"));
        documentNumber.setText(responseCardTransfer.getAuditNumber());
        // popupLayoutAlt was assigned above. While resultSheet is showing, the PDF and save code
        // pick that layout instead of popupLayout.
        resultSheet = new BottomSheetDialog(this, R.style.MaterialDialogSheet);
        resultSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultSheet.getWindow().setGravity(Gravity.BOTTOM);
        resultSheet.show();



        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultSheet.dismiss();
            }
        });


        shareTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured response decides between the success and failure wording of the
                // text share.
                final ResponseCardTransfer result = responseCardTransfer;

                PopupMenu popup = new PopupMenu(CardListActivity.this, shareTR);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                popup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getTitle().toString().equals("متن")) {

                            // The success text includes the audit number and the amount, while the
                            // failure text leaves both out.
                            if (result.getStatus()) {

                                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                i.setType("text/plain");

                                String documentNumber = result.getAuditNumber();
                                String sourceCard = String.valueOf(builder);
                                String destCar = String.valueOf(builderDest);
                                String amount_ = result.getAmount();

                                String shareBody = "بانک نمونه" + "\nانتقال وجه با موفقیت انجام شد" + "\n شماره پیگیری:" + documentNumber + "\nکارت مبدا: " + sourceCard + "\nکارت مقصد:" + destCar + "\nمبلغ: " + amount_ + " ریال" + "\nتاریخ: " + PersianDate.getCurrentShamsidate() + "\nزمان: " + mTime.format("%k:%M:%S");
                                i.putExtra(Intent.EXTRA_SUBJECT, "تراکنش موفق");
                                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(i, "اشتراک گذاری با"));
                            }

                            if (!result.getStatus()) {

                                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                i.setType("text/plain");
                                String sourceCard = String.valueOf(builder);
                                String destCar = String.valueOf(builderDest);
                                String shareBody = "بانک نمونه" + "\nانتقال وجه ناموفق بود" + "\nکارت مبدا: " + sourceCard + "\nکارت مقصد:\n\n" + destCar + "\nتاریخ: " + PersianDate.getCurrentShamsidate() + "\nزمان: " + mTime.format("%k:%M:%S");
                                i.putExtra(Intent.EXTRA_SUBJECT, "تراکنش موفق");
                                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(i, "اشتراک گذاری با"));
                            }


                        } else if (item.getTitle().toString().equals("تصویر")) {


                            // The loading dialog is dismissed once the file is written, or on an
                            // exception, with an error message.
                            CustomDialogs.ShowLoadingDialog(CardListActivity.this);

                            brandLabel.setVisibility(View.VISIBLE);

                            Context context = CardListActivity.this;

                            // popupLayoutAlt is the transfer receipt assigned at the top of this
                            // method.
                            Bitmap bitmap = captureViewBitmap(popupLayoutAlt);

                            try {
                                File file = new File(context.getExternalCacheDir(), "logicchip.png");
                                FileOutputStream fOut = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                file.setReadable(true, false);
                                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".provider", file));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("image/png");

                                brandLabel.setVisibility(View.INVISIBLE);
                                // The loading dialog is closed before the chooser opens, so it
                                // does not stay over the chooser.
                                CustomDialogs.loadingDialog.dismiss();
                                startActivity(Intent.createChooser(intent, "به اشتراک گذاری تصویر"));

                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomDialogs.loadingDialog.dismiss();
                                CustomDialogs.ShowErrorDialog(CardListActivity.this, "مشکلی در ایجاد فایل به وجود آمده است.");
                            }


                        } else if (item.getTitle().toString().equals("pdf")) {

                            pdfMode = 0;

                            if (CheckPermission()) {
                                if (brandLabel != null) {
                                    brandLabel.setVisibility(View.VISIBLE);
                                }
                                PdfHelper helper = new PdfHelper(CardListActivity.this);

                                // The balance receipt is tested first, so if both sheets are
                                // showing, the balance layout is saved.
                                if (popupLayout != null && balanceSheet != null && balanceSheet.isShowing()) {
                                    helper.saveimageinpdf(popupLayout);
                                } else if (popupLayoutAlt != null && resultSheet != null && resultSheet.isShowing()) {
                                    helper.saveimageinpdf(popupLayoutAlt);
                                }

                                if (brandLabel != null) {
                                    brandLabel.setVisibility(View.INVISIBLE);
                                }
                            }
                        }


                        return true;
                    }
                });
                Menu menu = popup.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    applyPersianFont(menu.getItem(i));
                }

                popup.show();


            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the balance receipt's save, pdfMode 1 makes a resumed save call
                // savepdfwithpath.
                pdfMode = 1;
                if (CheckPermission()){




                    PdfHelper helper = new PdfHelper(CardListActivity.this);

                    if (balanceSheet != null && balanceSheet.isShowing()){

                        helper.savepdfwithpath(popupLayout);
                    }

                    else {

                        helper.savepdfwithpath(popupLayoutAlt);
                    }



                }
            }
        });

        // The content view is attached after the listeners and the earlier show() call, and then
        // the sheet is shown again.
        resultSheet.setContentView(view);
        resultSheet.show();
    }






    /**
     * Opens the Persian date picker for the start date, with years from 1390 on. It writes a
     * zero-padded year/month/day string to fromDate and fromDateEdit, which the search click then
     * reads.
     */
    void showFromDatePicker() {
        new PersianDatePickerDialog(this)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("بستن")
                .setTypeFace(typeface)
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMaxYear(-1)
                .setMinYear(1390)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {

                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {

                     String  monthStr = String.valueOf(persianCalendar.getPersianMonth());
                        String dayStr = String.valueOf(persianCalendar.getPersianDay());

                        // Single-digit month and day get a leading zero: month 3 and day 7 in 1402
                        // become "1402/03/07".
                        if (monthStr.length() != 2 || dayStr.length() != 2){
                            if (monthStr.length() == 1){
                                monthStr = "0"+monthStr;
                            }
                            if (dayStr.length() == 1){
                                dayStr = "0"+dayStr;
                            }
                        }
                            fromDate = persianCalendar.getPersianYear() + "/" + monthStr + "/" + dayStr;
                        fromDateEdit.setText(fromDate);
                    }

                    @Override
                    public void onDismissed() {
                    }
                }).show();
    }

    /**
     * Same as showFromDatePicker, but writes toDate and toDateEdit.
     */
    void showToDatePicker() {
        new PersianDatePickerDialog(this)
                .setPositiveButtonString("انتخاب")
                .setNegativeButton("بستن")
                .setTodayButton("امروز")
                .setTypeFace(typeface)
                .setTodayButtonVisible(true)
                .setMaxYear(-1)
                .setMinYear(1390)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {

                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        String  monthStr = String.valueOf(persianCalendar.getPersianMonth());
                        String dayStr = String.valueOf(persianCalendar.getPersianDay());

                        // Pads in the same way: month 11 and day 4 become "11" and "04".
                        if (monthStr.length() != 2 || dayStr.length() != 2){
                            if (monthStr.length() == 1){
                                monthStr = "0"+monthStr;
                            }
                            if (dayStr.length() == 1){
                                dayStr = "0"+dayStr;
                            }
                        }
                        toDate = persianCalendar.getPersianYear() + "/" + monthStr + "/" + dayStr;
                        toDateEdit.setText(toDate);
                    }

                    @Override
                    public void onDismissed() {
                    }
                }).show();
    }


    /**
     * An inner class, so it can reach the activity's views and fields directly. It handles every
     * service reply on the thread whose looper created replyMessenger.
     */
    class CardHandler extends Handler {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {


            // Only MSG_SET_VALUE messages are processed. arg1 names the operation, a negative arg1
            // marks a network failure for that operation, and obj carries the response model cast
            // per branch. The branches are independent ifs, not an else chain.
            switch (msg.what) {

                case GprsService.MSG_SET_VALUE:




                    if (msg != null) {
                        // Closes the loading dialog from onCreate. It then keeps the cards whose
                        // status string matches the literal, giving each one the user's full name,
                        // its Persian expiry date and its number.
                        if (msg.arg1 == GprsService.CODE_CARD_LIST) {
                            final ResponseGetCardList respondGetList = (ResponseGetCardList) msg.obj;
                            CustomDialogs.loadingDialog.dismiss();
                            if (respondGetList.getCardList() != null && respondGetList.getCardList().size() != 0) {
                                for (int i = 0; i < respondGetList.getCardList().size(); i++) {

                                    // Cards that fail this test are skipped, so positions in
                                    // cardList do not follow positions in the response.
                                    if (respondGetList.getCardList().get(i).getCardStatusStr().equals("فعال")) {
                                        CreditCard card = new CreditCard();
                                        card.ownerName = firstName+" "+lastName;
                                        card.expDate = respondGetList.getCardList().get(i).getExpireDateFa();
                                        card.cardNumber = respondGetList.getCardList().get(i).getCardNumber();

                                        cardList.add(card);
                                    }
                                }

                                // cardList is created at declaration and never reassigned, so this
                                // test always passes. The adapter is set and the card view shown,
                                // and then the emptiness check below hides it again when no card
                                // matched.
                                if (cardList != null) {
                                    horizontalAdapter = new HorizontalAdapter(cardList);
                                    itemPicker.setAdapter(horizontalAdapter);
                                    cardView.setVisibility(View.VISIBLE);

                                }
                                if (cardList == null || cardList.isEmpty()) {
                                    cardView.setVisibility(View.INVISIBLE);
                                    noCardText.setVisibility(View.VISIBLE);
                                    noCardText.setText("کارت فعالی برای شما ثبت نشده است.");
                                }

                            } else if (respondGetList.getStatus() && (respondGetList.getCardList() == null || respondGetList.getCardList().size() == 0)) {

                                cardView.setVisibility(View.INVISIBLE);
                                noCardText.setVisibility(View.VISIBLE);
                                noCardText.setText("کارتی برای شما ثبت نشده است.");
                            }
                        }
                        // Success with a document number closes the confirm dialog and opens the
                        // receipt. Failure shows the message in red, brings back retry and cancel,
                        // and clears pin2 so it must be typed again. A successful status with a
                        // null document number matches neither case.
                        if (msg.arg1 == GprsService.CODE_INSTALLMENT_BY_CARD) {
                            final ResponseInstallmentsReceiveByCard responsePayInstallment = (ResponseInstallmentsReceiveByCard) msg.obj;
                            if (responsePayInstallment.getStatus() && responsePayInstallment.getDocumentNumber()!=null) {

                                insDialog.cancel();

                                opensuccessbottomsheet(responsePayInstallment);

                            }
                            if (!responsePayInstallment.getStatus()){
                                insDialog.setCancelable(true);
                                retryButton.setVisibility(View.VISIBLE);
                                insCancelButton.setVisibility(View.VISIBLE);
                                insProgress.setVisibility(View.INVISIBLE);
                                insStatusText.setText(responsePayInstallment.getMessage());
                                insStatusText.setTextColor(getResources().getColor(R.color.red));
                                pin2InsEdit.setText("");
                            }
                        }

                        // On a network failure the confirm dialog becomes cancelable again and an
                        // error dialog is shown. The buttons stay as the send click left them.
                        if (msg.arg1 == -GprsService.CODE_INSTALLMENT_BY_CARD){
                            CustomDialogs.ShowErrorDialog(CardListActivity.this,"خطا در دریافت اطلاعات. لطفا مجددا سعی نمایید.");
                            insDialog.setCancelable(true);
                        }


                        // There are three outcomes. A found, usable card opens the confirm sheet.
                        // A card status of "1" marks the destination field with an error. A failed
                        // lookup with a missing name marks the number as wrong. The two error
                        // cases clear cvv2 and pin2 so the user enters them again.
                        if (msg.arg1 == GprsService.CODE_CARD_INFO) {

                            CustomDialogs.loadingDialog.dismiss();

                            ResponseGetCardInfo model = (ResponseGetCardInfo) msg.obj;
                            if (model.getStatus() && model.getLocalName() != null && !model.getCardStatus().equals("1")) {

                                openconfirmtransfer(model);
                            }
                            if (model.getStatus() && model.getCardStatus().equals("1")) {
                                if (destCardEdit != null && transferDialog.isShowing()) {
                                    destCardEdit.requestFocus();
                                    cvv2Edit.setText("");
                                    pin2TransferEdit.setText("");
                                    destCardEdit.seterror("کارت مقصد مسدود می باشد.");
                                }
                            } else if (!model.getStatus() && (model.getLocalName() == null || model.getLocalName().equals("") || model.getLocalLname().equals(""))) {
                                if (destCardEdit != null && transferDialog.isShowing()) {
                                    destCardEdit.requestFocus();
                                    cvv2Edit.setText("");
                                    pin2TransferEdit.setText("");
                                    destCardEdit.seterror("شماره کارت نادرست می باشد.");
                                }
                            }
                        }
                        // A valid loan title opens the confirm dialog with the id and amount typed
                        // in the installment sheet. Any other reply marks the loan field. The
                        // check on loan id "401" runs after that choice, independently of it.
                        if (msg.arg1 == GprsService.CODE_LOAN_INFO) {
                            loanInfo = (LoanInfoResponse) msg.obj;
                            CustomDialogs.loadingDialog.dismiss();
                            if (loanInfo.getStatus() && loanInfo.getLoanTitle() != null && !loanInfo.getLoanTitle().equals("")) {
                                customerName = loanInfo.getCustomerName();
                                loanTitle = loanInfo.getLoanTitle();
                                // amount here is the static value from the installment OK click,
                                // still with its commas. openbottomsheet strips them before
                                // sending.
                                openbottomsheet(loanInfo.getLoanId(),installmentId,amount,loanInfo.getCustomerName(),loanInfo.getLoanTitle());
                            } else if (!loanInfo.getStatus() || loanInfo.getLoanTitle() == null || loanInfo.getLoanTitle().equals("")) {
                                installmentIdEdit.seterror("شماره تسهیلات نادرست است.");
                                pin2InsEdit.setText("");
                            }
                            if ("401".equals(loanInfo.getLoanId())) {

                                installmentIdEdit.requestFocus();
                                installmentIdEdit.seterror("این تسهیلات نامعتبر می باشد.");
                                pin2InsEdit.setText("");


                            }
                        }

                        // Success needs a non-null true status and a non-null available balance. A
                        // false status with a message unlocks the sheet. Any other reply leaves
                        // the sheet as the OK click locked it.
                        if (msg.arg1 == GprsService.CODE_CARD_BALANCE) {

                            ResponseGetCardBalance model = (ResponseGetCardBalance) msg.obj;
                            if (model.getStatus() != null && model.getStatus() && model.getAvaliableBalance() != null) {
                                balanceDialog.dismiss();
                                openbalancebottomsheet(model);
                            } else if (model.getStatus() != null && !model.getStatus() && model.getMessage() != null) {
                                balanceDialog.setCancelable(true);
                                balanceCancelButton.setVisibility(View.VISIBLE);
                                balanceOkButton.setVisibility(View.VISIBLE);
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                statusText.setText(model.getMessage());
                                progressBar.setVisibility(View.INVISIBLE);
                                pin2BalanceEdit.setText("");
                            }
                        }
                        // Success closes both transfer sheets before the receipt opens. Failure
                        // unlocks the confirm sheet, shows the message and clears pin2 on the
                        // input sheet.
                        if (msg.arg1 == GprsService.CODE_CARD_TRANSFER) {
                            CustomDialogs.loadingDialog.dismiss();

                            final ResponseCardTransfer model = (ResponseCardTransfer) msg.obj;
                            if (model.getStatus()) {
                                transferConfirmDialog.dismiss();
                                transferDialog.dismiss();
                                opentransferresult(model);
                            } else if (!model.getStatus() && model.getMessage() != null) {
                                transferConfirmDialog.setCancelable(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                statusText.setText(model.getMessage());
                                pin2TransferEdit.setText("");
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                transferOkButton.setVisibility(View.VISIBLE);
                                transferCancelButton.setVisibility(View.VISIBLE);
                            }
                        }

                        // A non-empty list opens the list sheet, and an empty list shows the
                        // no-transaction dialog. A null list with a false status shows the generic
                        // error. A null list with a true status only closes the loading dialog.
                        if (msg.arg1 == GprsService.CODE_CARD_REPORT) {
                            CustomDialogs.loadingDialog.dismiss();

                            final ResponseReportCardTransaction model = (ResponseReportCardTransaction) msg.obj;
                            if (model.getTransactionList()!=null && !model.getTransactionList().isEmpty()) {
                                showTransactionList(model);
                            } else if (model.getTransactionList() != null && model.getTransactionList().isEmpty()) {

                                CustomDialogs.ShowErrorDialog(CardListActivity.this,"تراکنشی برای این کارت ثبت نشده است");
                            } else if (!model.getStatus()){
                                CustomDialogs.ShowErrorDialog(CardListActivity.this,"در دریافت اطلاعات مشکلی به وجود آمده است.");
                            }

                        }

                        // Network failures for the card list, card lookup, loan lookup and report
                        // share one handler: dismiss the loading dialog and show the network dialog.
                        if (msg.arg1 == -GprsService.CODE_CARD_LIST || msg.arg1 == -GprsService.CODE_CARD_INFO || msg.arg1 == -GprsService.CODE_LOAN_INFO || msg.arg1 == -GprsService.CODE_CARD_REPORT) {

                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowNetworkDialog(CardListActivity.this);

                        }


                        // The failure message can carry a response or not. With one, its message
                        // is shown; with a null obj, a fixed network-error text is used. Both
                        // paths restore the sheet's buttons.
                        if (msg.arg1 == -GprsService.CODE_CARD_BALANCE) {
                            ResponseGetCardBalance model = (ResponseGetCardBalance) msg.obj;
                            if (model != null) {
                                balanceDialog.setCancelable(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                statusText.setText(model.getMessage());
                                pin2BalanceEdit.setText("");
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                balanceCancelButton.setVisibility(View.VISIBLE);
                                balanceOkButton.setVisibility(View.VISIBLE);
                            } else {
                                balanceDialog.setCancelable(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                statusText.setText("خطا در اتصال به شبکه");
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                balanceCancelButton.setVisibility(View.VISIBLE);
                                balanceOkButton.setVisibility(View.VISIBLE);
                            }
                        }

                        // Mirrors the balance failure branch for the confirm sheet, and also
                        // clears pin2 on the transfer sheet.
                        if (msg.arg1 == -GprsService.CODE_CARD_TRANSFER) {
                            ResponseCardTransfer model = (ResponseCardTransfer) msg.obj;
                            if (model != null) {
                                transferConfirmDialog.setCancelable(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                statusText.setText(model.getMessage());
                                pin2TransferEdit.setText("");
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                transferOkButton.setVisibility(View.VISIBLE);
                                transferCancelButton.setVisibility(View.VISIBLE);
                            } else {
                                transferConfirmDialog.setCancelable(true);
                                progressBar.setVisibility(View.INVISIBLE);
                                statusText.setText("خطا در اتصال به شبکه");
                                pin2TransferEdit.setText("");
                                statusText.setTextColor(getResources().getColor(R.color.red));
                                transferOkButton.setVisibility(View.VISIBLE);
                                transferCancelButton.setVisibility(View.VISIBLE);
                            }
                        }

                        // Session expired
                        if (msg.arg1 == GprsService.CODE_SESSION_EXPIRED) {
                            // The service is released before the dialog opens, so no later replies
                            // reach this handler.
                            unbindGprsService();

                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowUserSessionExpiredDialog(CardListActivity.this);

                        }
                    }
                    break;
                default:
                    break;
            }
            // The base Handler implementation does nothing, so this only keeps the superclass
            // call.
            super.handleMessage(msg);
        }
    }

    /**
     * Registers replyMessenger with the service first and only then requests the card list, so the
     * service already has the reply target when the request goes out.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);

            try {


                Message msg = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);


                if (CheckNetwork.isInternetAvailable(CardListActivity.this)) {

                    GetCards();


                }

                // arg1 carries this activity's hashCode().
                serviceMessenger.send(Message.obtain(null, GprsService.MSG_SET_VALUE, hashCode(), 0));
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Builds the installment input sheet. Its OK click stores the values in static fields and
     * looks up the loan; the CODE_LOAN_INFO reply then opens openbottomsheet, whose send button
     * makes the payment. installmentSheet is kept so onActivityResult can tell that a scan belongs
     * to this sheet.
     */
    public void ShowInstallmentbottomsheet() {
        final View view = getLayoutInflater().inflate(R.layout.bottomsheet_pay_installment_qr, null);
        installmentIdEdit = view.findViewById(R.id.et_InstallmentID_cs_card);
        cvv2InsEdit = view.findViewById(R.id.et_cvv2_card);
        pin2InsEdit = view.findViewById(R.id.et_p2pass_);
        amountEdit = view.findViewById(R.id.et_amount_ins);
        CustomButton ok = view.findViewById(R.id.btn_bs_card_ok);
        CustomButton cancel = view.findViewById(R.id.btn_card_cancel);

        // Unlike the other sheets, this one is created with the default theme and not
        // MaterialDialogSheet.
        installmentSheet = new BottomSheetDialog(CardListActivity.this);
        installmentIdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        ImageView img_scanqr = view.findViewById(R.id.img_scanqr);


        // A scan of length 21 is written into installmentIdEdit while this sheet is showing.
        img_scanqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(CardListActivity.this);
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                intentIntegrator.setPrompt("Scan");
                intentIntegrator.setCameraId(0);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setBarcodeImageEnabled(false);
                intentIntegrator.initiateScan();

            }
        });


        installmentSheet.setContentView(view);
        installmentSheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        installmentSheet.getWindow().setGravity(Gravity.BOTTOM);
        installmentSheet.show();
        installmentSheet.setCancelable(true);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installmentSheet.dismiss();

            }
        });



        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These assignments overwrite the static cvv2, pin2 and amount left by a transfer.
                // The installment flow reads them back in openbottomsheet and in the success
                // sheet.
                installmentId = installmentIdEdit.getText().toString();
                cvv2 = cvv2InsEdit.getText().toString();
                pin2 = pin2InsEdit.getText().toString();
                amount = (amountEdit.getText().toString());

                if (installmentId.equals("") || cvv2.equals("") || pin2.equals("") || amount.equals("")) {

                    if (installmentId.equals("")) {
                        installmentIdEdit.seterror("شماره تسهیلات را وارد نمایید یا اسکن کنید.");
                    }
                    if (amount.equals("")) {
                        amountEdit.seterror("مبلغ قسط را وارد نمایید.");
                    }

                    if (cvv2 == null || cvv2.equals("")) {
                        cvv2InsEdit.seterror("CVV2 را وارد نمایید.");
                    }
                    if (pin2 == null || pin2.equals("")) {
                        pin2InsEdit.seterror("رمز دوم را وارد نمایید.");
                    }
                } else {
                    // Dashes are removed from the loan code before the lookup, while installmentId
                    // keeps the typed form for display.
                    String loanCodeStr = installmentIdEdit.getText().toString().replace("-", "");

                    if (CheckNetwork.isInternetAvailable(CardListActivity.this)) {

                        CustomDialogs.ShowLoadingDialog(CardListActivity.this);
                        getloaninfo(loanCodeStr);
                    } else CustomDialogs.ShowWarningDialog(CardListActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
                }
            }
        });

    }

    /**
     * The reply arrives as CODE_LOAN_INFO, or as -CODE_LOAN_INFO, which is handled by the shared
     * network-failure branch.
     */
    public void getloaninfo(String code) {

        RequestLoanInfoModel requestLoanInfoModel = new RequestLoanInfoModel();
        requestLoanInfoModel.setpLoanCode(code);
        requestLoanInfoModel.setUserSession(userSession);

        LoanListPresenter presenter = new LoanListPresenter();
        presenter.getloaninfo(requestLoanInfoModel);

    }


    /**
     * Shows the installment details and the masked source card. Its retry button is the one that
     * sends the payment, both the first time and after a failure. It takes CardNumber and
     * transferExpDate again from the card selected now, replacing any values from a transfer.
     */
    public void openbottomsheet(final String loanId, final String loanNumber, final String amount_, final String loanName, String loanTitle_) {

        final View view = getLayoutInflater().inflate(R.layout.ins_bottomsheet, null);
        insProgress = view.findViewById(R.id.pb_ins_bs);
        retryButton = view.findViewById(R.id.internet_retry);

        loanTitleText = view.findViewById(R.id.txt_bs_loantitle);
        loanNumberText = view.findViewById(R.id.txt_bs_loannumber);
        depositNumberText = view.findViewById(R.id.txt_bs_depositnum);
        nameText = view.findViewById(R.id.txt_bs_name);
        nameText.setVisibility(View.VISIBLE);
        amountText = view.findViewById(R.id.txt_bs_amount);
        insStatusText = view.findViewById(R.id.txt_bs_ins_status);
        insStateLayout = view.findViewById(R.id.ins_bs_state);

        CustomTextView getTxt = view.findViewById(R.id.txt_getfrom);
        getTxt.setText("برداشت از کارت:");

        LinearLayout linearLayout = view.findViewById(R.id.linear_bs_name);

        insCancelButton = view.findViewById(R.id.ins_bs_cancel);



        linearLayout.setVisibility(View.VISIBLE);
        loanTitleText.setText(loanTitle_);
        nameText.setText(loanName);
        loanNumberText.setText(loanNumber);

        int i=0;
        // Index into cardList; the card must have at least 16 characters for substring and the
        // mask loop.
        final int position = itemPicker.getCurrentItem();
        final String cardNumber = cardList.get(position).cardNumber.substring(0,16);
        CardNumber = cardNumber;
        transferExpDate = cardList.get(position).expDate.substring(2,7).replace("/","");
        char[] digits = cardNumber.toCharArray();
        String[] mask = {"#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#", "-", "#", "#", "#", "#"};

        StringBuilder builder = new StringBuilder();
        for (int j=0;j<mask.length;j++)
        {
            if(mask[j].equals("#")) {
                builder.append(digits[i]);
                i++;
            }
            else builder.append('-');
        }
        depositNumberText.setText(builder);
        amountText.setText(amount_ + " ریال");
        insStateLayout.setVisibility(View.INVISIBLE);

        // The amount is sent without separators: "2,500,000" becomes "2500000".
        final String amountValue = amount_.replaceAll(",", "");

        insDialog = new Dialog(this, R.style.MaterialDialogSheet);
        insDialog.setContentView(view);
        insDialog.setCancelable(true);
        insDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        insDialog.getWindow().setGravity(Gravity.BOTTOM);
        insDialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        insDialog.show();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status area is shown before the network check, so the progress appears even
                // when the warning follows.
                insStateLayout.setVisibility(View.VISIBLE);
                insProgress.setVisibility(View.VISIBLE);
                if (CheckNetwork.isInternetAvailable(CardListActivity.this)) {
                    retryButton.setVisibility(View.INVISIBLE);
                    insDialog.setCancelable(false);
                    insCancelButton.setVisibility(View.INVISIBLE);
                    insStatusText.setText("در حال انجام درخواست، لطفاً منتظر بمانید.");
                    // The loan code is sent without dashes, together with the static pin2 and cvv2
                    // from the installment OK click.
                    String loanCode = loanNumber.replace("-","");
                    sendrequestpayinstallment(CardNumber,pin2,cvv2,transferExpDate, cif,loanCode,amountValue);

                } else
                    CustomDialogs.ShowWarningDialog(CardListActivity.this, "برقراری ارتباط با اینترنت موفقیت آمیز نبود.لطفاْ وضعیت اینترنت خود را بررسی کنید.");
            }
        });

        insCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insDialog.dismiss();

            }
        });




    }


    /**
     * The loan code arrives in the parameter named accountNumber and goes into setpLoanCode. The
     * reply is CODE_INSTALLMENT_BY_CARD.
     */
    public void sendrequestpayinstallment(String cardNumber, String pin2, String cvv2, String expDate, String cif, String accountNumber, String amount) {


        RequestInstallmentsReceiveByCard request = new RequestInstallmentsReceiveByCard();
        request.setpAmount(amount);
        request.setpCardNumber(cardNumber);
        request.setpCIF(cif);
        request.setpCvv2(cvv2);
        request.setpPin2(pin2);
        request.setpExpirationDate(expDate);
        request.setpLoanCode(accountNumber);
        request.setpUserSession(userSession);



        CardPresenter presenter = new CardPresenter();
        presenter.PayInstallmentByCard(request);

    }


    /**
     * Builds the installment receipt from the reply's trace audit number and the static loanTitle,
     * installmentId, amount and customerName. Its share menu and save button write popupLayout,
     * which this method points at its own layout.
     */
    public void opensuccessbottomsheet(final ResponseInstallmentsReceiveByCard response) {

        final View view = getLayoutInflater().inflate(R.layout.ins_bottomsheet_successful_installment, null);
        final CustomTextView titleMsg = view.findViewById(R.id.txt_bs_state_msg);
        CustomTextView documentNumberText = view.findViewById(R.id.txt_bs_documentnumber);
        CustomTextView loanNameText = view.findViewById(R.id.txt_bs_ins_loanname);
        CustomTextView nameText = view.findViewById(R.id.txt_bs_ins_name);
        CustomTextView loanNumberText = view.findViewById(R.id.txt_bs_ins_loannum);
        CustomTextView amountText = view.findViewById(R.id.txt_bs_ins_amount);
        CustomTextView dateText = view.findViewById(R.id.txt_bs_datetime);
        CustomButton confirmBtn = view.findViewById(R.id.bs_ins_confirm);
        CustomButton shareBtn = view.findViewById(R.id.btn_bs_ins_share);
        CustomButton saveBtn = view.findViewById(R.id.btn_bs_ins_save);
        final CustomTextView brandLabel = view.findViewById(R.id.txt_bs_caspian);
        final CustomTextView cardText = view.findViewById(R.id.txt_cardnumber);
        LinearLayout cardLinear = view.findViewById(R.id.cardlinear);
        cardLinear.setVisibility(View.VISIBLE);
        // popupLayout is shared with the balance receipt, so whichever receipt was built last owns
        // it.
        popupLayout = view.findViewById(R.id.popup_window);

        final Time mTime = new Time(Time.getCurrentTimezone());
        mTime.setToNow();

        CustomTextView nametag = view.findViewById(R.id.txt_name);
        nametag.setText("نام و نام خانوادگی:");

        titleMsg.setText("پرداخت قسط تسهیلات با موفقیت انجام شد.");
        documentNumberText.setText(response.getTraceAuditNumber());
        loanNameText.setText(loanTitle);
        loanNumberText.setText(installmentId);

        amountText.setText(amount+" ریال");
        nameText.setText(customerName);

        int i=0;
        char[] digits = CardNumber.toCharArray();
        String[] mask = {"#","#","#","#","-","#","#","#","#","-","#","#","#","#","-","#","#","#","#"};
        final StringBuilder builder = new StringBuilder();
        for (int j=0;j<mask.length;j++)
        {
            if(mask[j].equals("#")) {
                builder.append(digits[i]);
                i++;
            }
            else builder.append('-');
        }
        cardText.setText(builder);
        // Date and time are joined with a dash on this receipt, where the others use a line break.
        dateText.setText(PersianDate.getCurrentShamsidate()+"-"+mTime.format("%k:%M:%S"));




        final Dialog dialog = new Dialog(this,R.style.MaterialDialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        dialog.show();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                PopupMenu popup = new PopupMenu(CardListActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                popup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().toString().equals("متن")) {

                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("text/plain");
                            String documentNumber = response.getTraceAuditNumber();
                            String loanCode = installmentId;
                            String depositNumber = String.valueOf(builder);
                            // installmentId and amount appear as typed, with dashes and commas.
                            String shareBody = "بانک نمونه"+"\nپرداخت تسهیلات با موفقیت انجام شد"+"\n شماره پیگیری:"+documentNumber + "\n تسهیلات: " +loanCode + "\n" +loanTitle +
                                    "\nبرداشت از کارت:"+depositNumber + "\nمبلغ: " +amount +"ریال"+"\nتاریخ: " + PersianDate.getCurrentShamsidate() + "\nزمان: " + mTime.format("%k:%M:%S");
                            i.putExtra(Intent.EXTRA_SUBJECT, "تراکنش موفق");
                            i.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(i, "اشتراک گذاری با"));
                        } else if (item.getTitle().toString().equals("تصویر")) {
                            brandLabel.setVisibility(View.VISIBLE);

                            Context context = CardListActivity.this;

                            Bitmap bitmap = captureViewBitmap(popupLayout);

                            try {
                                File file = new File(context.getExternalCacheDir(), "logicchip.png");
                                FileOutputStream fOut = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                file.setReadable(true, false);
                                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".provider", file));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("image/png");

                                brandLabel.setVisibility(View.INVISIBLE);

                                startActivity(Intent.createChooser(intent, "به اشتراک گذاری تصویر"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (item.getTitle().toString().equals("pdf")){
                                // Unlike the other receipts, the direct save here uses savepdf,
                                // which is also what a resumed pdfMode 0 calls.
                                pdfMode = 0;
                                if (CheckPermission()){

                                                PdfHelper helper = new PdfHelper(CardListActivity.this);

                                                helper.savepdf(popupLayout);

                                }
                            }

                        return false;
                    }
                });
                Menu menu = popup.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    applyPersianFont(menu.getItem(i));

                }

                popup.show();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resumed save chooses popupLayout unless resultSheet is showing, so it writes
                // this receipt.
                pdfMode = 1;
                if (CheckPermission()){


                                    PdfHelper helper = new PdfHelper(CardListActivity.this);
                                    helper.savepdfwithpath(popupLayout);



                }
            }
        });
    }



    /**
     * Draws the view into an ARGB_8888 bitmap of its current size. The background drawable is
     * painted first, or plain white when there is none, so the PNG has no transparent areas. A
     * view that has not been laid out has zero width or height, and Bitmap.createBitmap rejects
     * that.
     */
    private Bitmap captureViewBitmap(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);


        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Resumes the save that CheckPermission or the report's download deferred. The target layout
     * is popupLayoutAlt while the transfer receipt (resultSheet) is showing, and popupLayout, the
     * balance or installment receipt built last, otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case SCM_PERMISSION_CODE: {
                PdfHelper helper = new PdfHelper(this);
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    // pdfMode 0 and 1 pick popupLayoutAlt only while the transfer receipt is
                    // showing. pdfMode 2 rebuilds the report table from pdfReport.
                    if (pdfMode == 0){
                        if (resultSheet == null || !resultSheet.isShowing()){
                            helper.savepdf(popupLayout);
                        }

                        else helper.savepdf(popupLayoutAlt);
                    } else if (pdfMode == 1){

                        if (resultSheet == null || !resultSheet.isShowing()){

                            helper.savepdfwithpath(popupLayout);
                        }

                        else {

                            helper.savepdfwithpath(popupLayoutAlt);
                        }
                    } else if (pdfMode == 2) {
                        try {
                            // Uses the CardNumber current at grant time with the report captured
                            // at download time.
                            helper.savetable(pdfReport.getTransactionList(), CardNumber, firstName + " " + lastName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    // A denied request only shows this dialog; the pending save is dropped, and
                    // pdfMode keeps its value until the next click sets it.
                    CustomDialogs.ShowErrorDialog(CardListActivity.this, "بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.");
                }
                return;


            }
        }
    }

    /**
     * Returns true only when permission is already held, and in that case callers save at once.
     * Otherwise it requests permission and returns false, and the save happens in
     * onRequestPermissionsResult. Callers therefore set pdfMode before calling.
     */
    public boolean CheckPermission(){

        boolean granted = false;
        if (ContextCompat.checkSelfPermission(CardListActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(CardListActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                CustomDialogs.ShowErrorDialog(CardListActivity.this, "بدون اجازه نوشتن در حافظه تلفن همراه، فایل قابل ذخیره سازی نیست.لطفا این دسترسی را فعال کنید.");
                // Ask for permission
                ActivityCompat.requestPermissions(CardListActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        SCM_PERMISSION_CODE);

            } else {


                ActivityCompat.requestPermissions(CardListActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        SCM_PERMISSION_CODE);
            }
        }else granted = true;
    return granted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, so unrelated
        // results skip both branches.
        IntentResult intentScanResult = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);

        if (intentScanResult != null && intentScanResult.getContents() != null)
            if (intentScanResult.getContents().length() == 21 && installmentSheet != null && installmentSheet.isShowing()) {
                installmentIdEdit.setText(intentScanResult.getContents());
                super.onActivityResult(requestCode, resultCode, data);

            } else if (intentScanResult.getContents().length() == 19 && transferDialog != null && transferDialog.isShowing()) {
                destCardEdit.setText(intentScanResult.getContents());
                super.onActivityResult(requestCode, resultCode, data);
            }

    }



    /**
     * Loads the font from assets on each call and spans it over the whole title. Only the
     * displayed style changes; the title's text does not.
     */
    private void applyPersianFont(MenuItem item) {

        final Typeface tf = Typeface.createFromAsset(this.getAssets(), "IranSansLight.ttf");

        SpannableString mNewTitle = new SpannableString(item.getTitle());
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the span takes on the same
        // font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", tf), 0, mNewTitle.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }
}
