/*
 * Moves money out of the source deposit chosen earlier, either to one of the customer's own
 * deposits or to another customer's deposit, through a bound GprsService reached over Messenger.
 * onCreate binds the service and loads stored credentials. Once connected, the activity registers
 * replyMessenger and asks for the deposit list that fills the target spinner. An own transfer goes
 * out at once. A transfer to another customer first looks up the target deposit, shows a
 * confirmation sheet, and sends the transmittal only after Confirm. Every reply arrives in
 * ResponseHandler, which branches on arg1 and may open a success receipt that can be shared as
 * text, PNG or PDF; form inputs are kept in static fields that the receipt and share code read
 * back.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zalderix.mobilebank.Assistant.CustomWidget.CurrencyEditText;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomEdittext;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTypefaceSpan;
import com.zalderix.mobilebank.Assistant.CustomWidget.MaskedEditText;
import com.zalderix.mobilebank.Assistant.PersianDate;
import com.zalderix.mobilebank.Assistant.UtilityMethods;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositInfoModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestTranmittalModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransferModel;
import com.zalderix.mobilebank.Model.ResponseModels.DepositInfoResponse;
import com.zalderix.mobilebank.Model.ResponseModels.DepositList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.ResponseModels.TransferResponse;
import com.zalderix.mobilebank.Model.ResponseModels.TransmittalResponse;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Presenter.Adapter.DepositListAdapter;
import com.zalderix.mobilebank.Presenter.DepositInfoPresenter;
import com.zalderix.mobilebank.Presenter.DepositListPresenter;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.Presenter.TransferPresenter;
import com.zalderix.mobilebank.Presenter.TransmittalPresenter;
import com.zalderix.mobilebank.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The source deposit is never held here: its title and code are always read from the static
 * DepositListAdapter.titleDeposit and DepositListAdapter.codeDetail. Every request and receipt on
 * this screen therefore depends on those being set before the activity opens.
 */
public class TransmittalDepositActivity extends AppCompatActivity {

    /*---------Properties---------*/

    String customerCif, userSession, memberId;
    /**
     * Stays null until onServiceConnected runs. unbindGprsService checks it before sending the
     * unregister message, so unbinding before the connection completes skips that message.
     */
    Messenger serviceMessenger = null;
    /**
     * Set to true as soon as bindService is called, not when the connection completes. It is
     * cleared only in unbindGprsService, which uses it to avoid calling unbindService when nothing
     * is bound.
     */
    boolean isServiceBound;
    SharedPreferences userPrefs;
    DepositListPresenter depositListPresenter;
    /**
     * 1 marks a transfer between the customer's own deposits and 0 a transfer to another customer.
     * The own-transfer button sets 1 and the others-transfer button resets it to 0.
     * opensuccessbottomsheet and the text-share branch read it to decide which fields to show.
     */
    int transferMode = 0;
    /**
     * Confirmation sheet for a transfer to another customer. It stays null until openbottomsheet
     * first runs, which is why the network-error path checks it before dismissing.
     */
    Dialog sheetDialog;
    DepositInfoPresenter depositInfoPresenter;
    String selectedTargetDeposit;
    TransferPresenter transferPresenter;
    TransmittalPresenter transmittalPresenter;
    /**
     * These static fields keep the last submitted form values after the edit texts are cleared.
     * targetDepositCode and targetAccountText are both read from the same target-deposit field.
     */
    static String targetDepositCode,otherNote;
    /**
     * otherAmountText with every comma removed, for example "1,250,000" becomes "1250000". This is
     * the value TransferOthers sends, while otherAmountText keeps the commas for display.
     */
    static String amountDigits;
    static String targetAccountText;
    static String otherAmountText;
    /**
     * Second password typed for a transfer to another customer. TransferOthers sends it unchanged.
     */
    static String secondPassword;
    /**
     * Records which PDF action asked for the storage permission, so onRequestPermissionsResult can
     * resume it. 0 means the PDF share item and 1 means the Save button.
     */
    public static int pendingPdfAction = 0;
    static String ownNote;
    /**
     * Kept with its grouping commas as typed. SendRequestOwn strips them only when building the
     * request.
     */
    static String ownAmount;
    LinearLayout ownDepositLayout;
    LinearLayout othersDepositLayout;
    LinearLayout throughBankLayout;
    /**
     * Filled from the deposit-info reply. openbottomsheet and the mode-0 receipt read the customer
     * name and deposit title from it, so they must run only after a successful lookup.
     */
    DepositInfoResponse depositInfoResponse;
    LinearLayout insStateLayout;
    /**
     * Progress bar inside the confirmation sheet. It is shown on Confirm and hidden again when a
     * transmittal reply reports failure.
     */
    ProgressBar confirmProgressBar;
    TransmittalResponse transmittalResponse;
    TransferResponse transferResponse;
    /**
     * Watermark on the receipt. It is made visible only while the receipt is captured as an image
     * or PDF, then hidden again.
     */
    CustomTextView watermarkText;
    /**
     * Root layout of the success receipt. Image capture and both PDF paths render this view, so it
     * holds the sheet opened most recently.
     */
    LinearLayout receiptLayout;

    /*---------BoundService------------*/

    final Messenger replyMessenger = new Messenger(new ResponseHandler());
    /**
     * Connection shared by every bindGprsService call. Its callback performs the registration
     * steps in a fixed order and then starts the first data request.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder so messages can be sent to the service.
            serviceMessenger = new Messenger(service);
            try {
                //get new message for registering
                Message registeringMessage = Message.obtain(null, GprsService.MSG_REGISTER_CLIENT);
                // replyTo gives the service the messenger to answer on. Without it, replies could
                // not reach ResponseHandler.
                registeringMessage.replyTo = replyMessenger;
                //send registering message with serviceHandler new messenger
                serviceMessenger.send(registeringMessage);

                //get new message for Enqueuing
                Message enqueingMessage = Message.obtain(null, GprsService.MSG_SET_VALUE, hashCode(), 0);
                //send enquing message
                serviceMessenger.send(enqueingMessage);

                // The deposit list is requested only after replyMessenger has been registered, so
                // its reply can be routed back to ResponseHandler.
                getdepositList();

            } catch (RemoteException e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /*----------UI Components------------*/

    RelativeLayout othersDepositContainer, ownDepositContainer, throughBankContainer;
    LinearLayout depositLayout;
    CustomTextView depositTitleText, depositCodeText, removableValueText, sheetTitleText, sheetSourceCodeText, sheetTargetTitleText, sheetTargetCodeText, sheetValueText, sheetNoteText, sheetStatusText;
    CustomButton ownDepositButton, othersDepositButton, throughBankButton, ownTransferButton, othersTransferButton, sheetConfirmButton, sheetCancelButton;
    ImageView qrScanImage;
    Spinner depositSpinner;
    CurrencyEditText ownAmountEdit, otherAmountEdit;
    CustomEdittext ownNoteEdit, otherNoteEdit, otherPasswordEdit;
    MaskedEditText targetAccountEdit;

    /*---------Set Content View----------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service is bound before the credentials are checked. If they turn out to be missing,
        // the else branch unbinds it again before leaving.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmittal_deposit);
        bindGprsService();
        initViews();
        // Keys and values are both stored encrypted. The default "0" marks an entry that is
        // absent.
        userPrefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String getCif = userPrefs.getString(UtilityMethods.encrypt("CIF"), "0");
        String getSession = userPrefs.getString(UtilityMethods.encrypt("USERSESSION"), "0");
        String getmemberId = userPrefs.getString(UtilityMethods.encrypt("MEMBERID"), "0");
        // All three values must be present. If any one is missing, the user is sent back to
        // sign-in instead of working with partial credentials.
        if (!getCif.equals("0") && !getSession.equals("0") && !getmemberId.equals("0")) {
            customerCif = UtilityMethods.decrypt(getCif);
            userSession = UtilityMethods.decrypt(getSession);
            memberId = UtilityMethods.decrypt(getmemberId);
        } else {
            unbindGprsService();
            Intent intent = new Intent(this, SignInActivity.class);
            // CLEAR_TOP removes activities above an existing sign-in screen, and NEW_TASK lets it
            // start as a task root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing stops this screen from staying on the back stack without credentials.
            this.finish();
        }
    }

    /*---------Components Initialization----------*/

    void initViews() {
        //actionbar
        setupActionBar();
        //layouts
        ownDepositContainer = findViewById(R.id.lyt_ownD);
        othersDepositContainer = findViewById(R.id.lyt_otherD);
        throughBankContainer = findViewById(R.id.lyt_throughbank);
        ownTransferButton = findViewById(R.id.layout_transferOwn_transmittal);
        othersTransferButton = findViewById(R.id.layout_transferOther_transmittal);
        throughBankLayout = findViewById(R.id.throughBank_desposit_layout);
        depositSpinner = findViewById(R.id.transfer_deposit_list);
        ownDepositLayout = findViewById(R.id.own_desposit_layout);
        othersDepositLayout = findViewById(R.id.others_desposit_layout);
        depositTitleText = findViewById(R.id.deposit_title_trasmittal);
        depositCodeText = findViewById(R.id.deposit_code_trasmittal);
        removableValueText = findViewById(R.id.deposit_removeValue_trasmittal);
        ownDepositButton = findViewById(R.id.transfer_ownDeposit);
        othersDepositButton = findViewById(R.id.transfer_othersDeposit);
        throughBankButton = findViewById(R.id.transfer_depositThroughBank_btn);
        ownAmountEdit = findViewById(R.id.tranfer_value_edt);
        ownNoteEdit = findViewById(R.id.tranfer_note_edt);
        otherNoteEdit = findViewById(R.id.tranfer_noteOtherDeposit_edt);
        otherAmountEdit = findViewById(R.id.tranfer_valueOtherDeposit_edt);
        targetAccountEdit = findViewById(R.id.tranfer_targetDeposit_edt);
        otherPasswordEdit = findViewById(R.id.tranfer_passOtherDeposit_edt);
        // Limits the keyboard to digits for the target deposit, whether it is typed or filled in
        // from a QR scan.
        targetAccountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        qrScanImage = findViewById(R.id.img_scanqr);
        // The header shows the source deposit from the adapter's static fields, the same values
        // later sent as the from-deposit.
        depositTitleText.setText(DepositListAdapter.titleDeposit);
        depositCodeText.setText(DepositListAdapter.codeDetail);
        removableValueText.setText(DepositListAdapter.removeableValueDetail);
        // The own-deposit tab starts highlighted. Each tab listener below shows one of the three
        // form layouts, hides the other two, gives the chosen button colorprimaryLight and its
        // container red, and resets the rest to colorPrimary and ccc.
        ownDepositButton.setBackgroundResource(R.color.colorprimaryLight);
        // The through-bank tab only switches the visible layout. No request in this class starts
        // from it.
        throughBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ownDepositLayout.setVisibility(View.GONE);
                othersDepositLayout.setVisibility(View.GONE);
                throughBankLayout.setVisibility(View.VISIBLE);
                throughBankButton.setBackgroundResource(R.color.colorprimaryLight);
                othersDepositButton.setBackgroundResource(R.color.colorPrimary);
                ownDepositButton.setBackgroundResource(R.color.colorPrimary);
                othersDepositContainer.setBackgroundResource(R.color.ccc);
                throughBankContainer.setBackgroundResource(R.color.red);
                ownDepositContainer.setBackgroundResource(R.color.ccc);
            }
        });
        // Tab for a transfer to another customer's deposit.
        othersDepositButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                ownDepositLayout.setVisibility(View.GONE);
                othersDepositLayout.setVisibility(View.VISIBLE);
                throughBankLayout.setVisibility(View.GONE);
                othersDepositButton.setBackgroundResource(R.color.colorprimaryLight);
                throughBankButton.setBackgroundResource(R.color.colorPrimary);
                ownDepositButton.setBackgroundResource(R.color.colorPrimary);
                othersDepositContainer.setBackgroundResource(R.color.red);
                throughBankContainer.setBackgroundResource(R.color.ccc);
                ownDepositContainer.setBackgroundResource(R.color.ccc);

            }
        });
        // Tab for a transfer between the customer's own deposits.
        ownDepositButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {

                ownDepositLayout.setVisibility(View.VISIBLE);
                othersDepositLayout.setVisibility(View.GONE);
                throughBankLayout.setVisibility(View.GONE);
                ownDepositButton.setBackgroundResource(R.color.colorprimaryLight);
                throughBankButton.setBackgroundResource(R.color.colorPrimary);
                othersDepositButton.setBackgroundResource(R.color.colorPrimary);
                othersDepositContainer.setBackgroundResource(R.color.ccc);
                throughBankContainer.setBackgroundResource(R.color.ccc);
                ownDepositContainer.setBackgroundResource(R.color.red);
            }
        });
        // Submits a transfer to one of the customer's own deposits, chosen in the spinner.
        ownTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the spinner has no deposit to choose, before the list
                // comes or when none of it may be a target.
                if (depositSpinner.getSelectedItem() == null)
                    return;
                // The spinner item is the deposit code string as received. SendRequestOwn removes
                // its dashes.
                selectedTargetDeposit = depositSpinner.getSelectedItem().toString();
                ownNote = ownNoteEdit.getText().toString();
                ownAmount = ownAmountEdit.getText().toString();
                // The mode is set before validation, so a failed check still leaves the screen in
                // own-transfer mode.
                transferMode = 1;
                // Only the amount is required here. An empty note is sent as an empty description.
                if (ownAmount.equals("")) {
                    ownAmountEdit.requestFocus();
                    ownAmountEdit.seterror("\u0645\u0628\u0644\u063a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                } else {
                    // The loading dialog is dismissed by ResponseHandler when the transfer reply
                    // or a network error arrives.
                    CustomDialogs.ShowLoadingDialog(TransmittalDepositActivity.this);
                    // Binding again before each request means the reply has a bound connection
                    // even if an earlier path unbound it.
                    bindGprsService();
                    SendRequestOwn();
                }
            }
        });
        othersTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits a transfer to another customer's deposit. It starts with a lookup of the
                // target deposit, not with the transfer itself.
                otherAmountText = otherAmountEdit.getText().toString();
                // For example "50,000" becomes "50000", the form sent to the server. The comma
                // form is kept for the sheet and the receipt.
                amountDigits = otherAmountText.replaceAll(",", "");
                otherNote = otherNoteEdit.getText().toString();
                secondPassword = otherPasswordEdit.getText().toString();
                targetAccountText = targetAccountEdit.getText().toString();
                targetDepositCode = targetAccountEdit.getText().toString();

                // A submit here always leaves the screen in mode 0, even if the user had just made
                // an own transfer.
                if (transferMode == 1)
                    transferMode = 0;

                // The single & evaluates all three checks, but since equals has no side effects
                // the result is the same as with &&.
                if (!amountDigits.equals("") & !targetDepositCode.equals("") & !secondPassword.equals("")) {
                    CustomDialogs.ShowLoadingDialog(TransmittalDepositActivity.this);
                    bindGprsService();
                    // Only the lookup is sent here. The actual transmittal waits for the Confirm
                    // button on the sheet that the lookup reply opens.
                    DepositInfo();
                } else {
                    // Each empty field gets its own error, and requestFocus runs in check order.
                    // If the target and the password are both empty, focus ends on the password
                    // field.
                    if (targetDepositCode.equals("")) {
                        targetAccountEdit.requestFocus();
                        targetAccountEdit.seterror("\u0634\u0645\u0627\u0631\u0647 \u0633\u067e\u0631\u062f\u0647 \u0645\u0642\u0635\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    }
                    if (amountDigits.equals("")) {
                        otherAmountEdit.requestFocus();
                        otherAmountEdit.seterror("\u0645\u0628\u0644\u063a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    }
                    if (secondPassword.equals("")) {
                        otherPasswordEdit.requestFocus();
                        otherPasswordEdit.seterror("\u0631\u0645\u0632 \u062f\u0648\u0645 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    }
                }
            }
        });
        // Starts a QR scan. The result comes back in onActivityResult, which fills the target
        // deposit field.
        qrScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(TransmittalDepositActivity.this);
                // Only QR formats are accepted, using camera 0 with a beep. No barcode image is
                // kept, since only the text is used.
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                intentIntegrator.setPrompt("Scan");
                intentIntegrator.setCameraId(0);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setBarcodeImageEnabled(false);
                intentIntegrator.initiateScan();
            }
        });


    }

    /**
     * A new adapter replaces the old one on every list reply. An empty list leaves no selected
     * item, which the own-transfer button checks for.
     */
    private void populateDepositSpinner(List<String> availableDeposits) {
        final ArrayAdapter<String> sourceDepositAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, availableDeposits);
        sourceDepositAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem);
        depositSpinner.setAdapter(sourceDepositAdapter);
    }

    /**
     * Builds and shows the confirmation sheet for a transfer to another customer. It is called
     * only from a successful deposit-info reply, because it reads depositInfoResponse.
     */
    public void openbottomsheet() {
        View view = getLayoutInflater().inflate(R.layout.trs_bottomsheet, null);
        confirmProgressBar = view.findViewById(R.id.pb_trs_bs);
        sheetConfirmButton = view.findViewById(R.id.trs_bs_confirm);
        sheetCancelButton = view.findViewById(R.id.trs_bs_cancel);
        sheetTitleText = view.findViewById(R.id.titleResource_trasmittal);
        sheetSourceCodeText = view.findViewById(R.id.sourceCode_transmittal);
        sheetTargetTitleText = view.findViewById(R.id.titleTargetDeposit_trasmittal);
        sheetTargetCodeText = view.findViewById(R.id.targetCode_transmittal);
        sheetValueText = view.findViewById(R.id.transferValue_trasmittal);
        sheetNoteText = view.findViewById(R.id.note_trasmittal);
        sheetStatusText = view.findViewById(R.id.txt_bs_trs_status);
        insStateLayout = view.findViewById(R.id.ins_bs_state);
        sheetTitleText.setText(DepositListAdapter.titleDeposit);
        sheetSourceCodeText.setText(DepositListAdapter.codeDetail);
        // The recipient name comes from the lookup reply, so the user sees whose deposit they are
        // paying before confirming.
        sheetTargetTitleText.setText(depositInfoResponse.getCustomerName());
        sheetTargetCodeText.setText(targetAccountText);
        // Shows the amount with its commas, followed by the currency suffix.
        sheetValueText.setText(otherAmountText + " " + "\u0631\u06cc\u0627\u0644");
        sheetNoteText.setText(otherNote);
        // The progress and status area stays hidden until Confirm is pressed.
        insStateLayout.setVisibility(View.INVISIBLE);

        // A plain Dialog made to act as a bottom sheet: full width, wrapped height, bottom gravity
        // and the sheet animation.
        sheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        sheetDialog.setContentView(view);
        sheetDialog.setCancelable(true);
        sheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        sheetDialog.getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        sheetDialog.show();

        sheetConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding both buttons blocks a second Confirm while the request is pending. A
                // failed transmittal reply shows them again.
                sheetConfirmButton.setVisibility(View.INVISIBLE);
                sheetCancelButton.setVisibility(View.INVISIBLE);
                insStateLayout.setVisibility(View.VISIBLE);
                confirmProgressBar.setVisibility(View.VISIBLE);
                sheetStatusText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0646\u062c\u0627\u0645 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627\u064b \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f.");
                // Waits 2000 ms on the main thread, then rebinds and sends the transmittal with
                // the values saved from the form.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        bindGprsService();
                        TransferOthers();
                    }
                }, 2000
                );
            }
        });
        sheetCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet. Nothing is sent, and the form fields keep their
                // values.
                sheetDialog.cancel();
            }
        });
    }

    /**
     * Shows the success receipt as a bottom sheet with share and save actions. Which fields it
     * fills depends on transferMode.
     */
    public void opensuccessbottomsheet(String Message, String documentNumber) {
        View view = getLayoutInflater().inflate(R.layout.ins_bottomsheet_successful, null);
        CustomTextView statetext = view.findViewById(R.id.txt_bs_state_msg);
        final CustomTextView documentNumberText = view.findViewById(R.id.txt_bs_documentnumber);
        final CustomTextView sourceDepositName = view.findViewById(R.id.txt_bs_sourcedepositname);
        final CustomTextView sourceDepositNum = view.findViewById(R.id.txt_bs_sourcedepositnum);
        final CustomTextView dateTimeText = view.findViewById(R.id.txt_bs_datetime);

        PersianDate persianDate = new PersianDate();
        // The time is read once when the receipt opens. The receipt and the shared text therefore
        // show the same time; "%k" gives a space-padded 24-hour hour, for example " 9:05:07".
        final Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        final LinearLayout desLayout = view.findViewById(R.id.linear_des);
        // watermarkText and receiptLayout are fields so the share and permission callbacks can
        // reach the receipt that was built last.
        watermarkText = view.findViewById(R.id.txt_bs_caspian);
        receiptLayout = view.findViewById(R.id.popup_window);
        dateTimeText.setText(PersianDate.getCurrentShamsidate() + "\n" + time.format("%k:%M:%S"));
        CustomTextView destinationDeposit = view.findViewById(R.id.txt_bs_desdepositname);
        CustomTextView destinationDepositNum = view.findViewById(R.id.txt_bs_desdepositnum);
        CustomTextView amountText = view.findViewById(R.id.txt_bs_amount);
        CustomButton ok = view.findViewById(R.id.bs_confirm);
        CustomButton share = view.findViewById(R.id.ins_bs_share);
        CustomButton save = view.findViewById(R.id.bs_save);

        // Mode 0 shows the target deposit title from the lookup and the comma-formatted amount.
        // Mode 1 hides the destination name and its layout, and shows the spinner code and
        // ownAmount instead.
        if (transferMode == 0) {
            sourceDepositName.setText(DepositListAdapter.titleDeposit);
            sourceDepositNum.setText(DepositListAdapter.codeDetail);
            destinationDeposit.setText(depositInfoResponse.getDepositTitle());
            destinationDepositNum.setText(targetAccountText);
            amountText.setText(otherAmountText + " " + "\u0631\u06cc\u0627\u0644");
            documentNumberText.setText(documentNumber);
            statetext.setText(Message);
        } else if (transferMode == 1) {
            sourceDepositName.setText(DepositListAdapter.titleDeposit);
            sourceDepositNum.setText(DepositListAdapter.codeDetail);
            destinationDeposit.setVisibility(View.INVISIBLE);
            destinationDepositNum.setText(selectedTargetDeposit);
            amountText.setText(ownAmount + " " + "\u0631\u06cc\u0627\u0644");
            desLayout.setVisibility(View.GONE);
            documentNumberText.setText(documentNumber);
            statetext.setText(Message);
        }
        // Opens a popup menu of share formats. Each item is handled by comparing its title string,
        // so the titles in R.menu.popup_menu must match these literals exactly.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(TransmittalDepositActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setGravity(Gravity.CENTER);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Text share. The plain-text body is built from the same fields the
                        // receipt shows for the current mode.
                        if (item.getTitle().toString().equals("\u0645\u062a\u0646")) {
                            if (transferMode == 1) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                String SHARE_SUBJECT = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                String shareBody = "\u0628\u0627\u0646\u06a9 \u0646\u0645\u0648\u0646\u0647\n"
                                        + "\u0627\u0646\u062a\u0642\u0627\u0644 \u0648\u062c\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\n"
                                        + " \u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc:" + documentNumber

                                        + "\n\u0645\u0628\u062f\u0627: " + DepositListAdapter.titleDeposit + " " + DepositListAdapter.codeDetail

                                        + "\n\u0645\u0642\u0635\u062f:" + selectedTargetDeposit

                                        + "\n\u0645\u0628\u0644\u063a: " + ownAmount + "\u0631\u06cc\u0627\u0644"

                                        + "\n\u062a\u0627\u0631\u06cc\u062e: " + PersianDate.getCurrentShamsidate() + "\n" +
                                        "\u0632\u0645\u0627\u0646: " + time.format("%k:%M:%S");

                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_SUBJECT);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                // createChooser asks the user every time instead of using a
                                // default app.
                                startActivity(Intent.createChooser(shareIntent, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc \u0628\u0627"));

                            } else if (transferMode == 0) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                String SHARE_SUBJECT = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0645\u0648\u0641\u0642";
                                String shareBody = "\u0628\u0627\u0646\u06a9 \u0646\u0645\u0648\u0646\u0647\n"
                                        + "\u0627\u0646\u062a\u0642\u0627\u0644 \u0648\u062c\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\n"
                                        + " \u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc:" + documentNumber

                                        + "\n\u0645\u0628\u062f\u0627: " + DepositListAdapter.titleDeposit + "\n" + DepositListAdapter.codeDetail

                                        + "\n\u0645\u0642\u0635\u062f:" + depositInfoResponse.getCustomerName() + "\n" + targetAccountText

                                        + "\n\u0645\u0628\u0644\u063a: " + otherAmountText + "\u0631\u06cc\u0627\u0644"

                                        + "\n\u062a\u0627\u0631\u06cc\u062e: " + PersianDate.getCurrentShamsidate() + "\n" +
                                        "\u0632\u0645\u0627\u0646: " + time.format("%k:%M:%S");

                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, SHARE_SUBJECT);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(shareIntent, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc \u0628\u0627"));
                            }

                        } else if (item.getTitle().toString().equals("\u062a\u0635\u0648\u06cc\u0631")) {
                            // Image share. The receipt is rendered to a PNG in the cache directory
                            // and sent as a content Uri.
                            CustomDialogs.ShowLoadingDialog(TransmittalDepositActivity.this);
                            // The watermark is shown just before the capture so that it appears in
                            // the bitmap. Both the success and the failure path hide it again.
                            watermarkText.setVisibility(View.VISIBLE);
                            Bitmap bitmap = captureViewBitmap(receiptLayout);
                            Context context = TransmittalDepositActivity.this;
                            try {
                                // The file name is fixed, so each image share overwrites the
                                // previous file.
                                File file = new File(context.getExternalCacheDir(), "logicchip.png");
                                FileOutputStream fOut = new FileOutputStream(file);
                                // The quality value 100 has no effect for PNG, which is lossless.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                file.setReadable(true, false);
                                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The receiving app reads the file through the FileProvider's
                                // content Uri, with the read permission granted below.
                                intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".provider", file));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("image/png");
                                watermarkText.setVisibility(View.INVISIBLE);
                                // The loading dialog is dismissed before the chooser opens, so it
                                // is not left over the share sheet.
                                CustomDialogs.loadingDialog.dismiss();
                                context.startActivity(Intent.createChooser(intent, "\u0628\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                watermarkText.setVisibility(View.INVISIBLE);
                                CustomDialogs.loadingDialog.dismiss();
                            }

                        } else if (item.getTitle().toString().equals("pdf")) {
                            // Set before the permission check, so that if a request is needed,
                            // onRequestPermissionsResult knows to call savepdf.
                            pendingPdfAction = 0;
                            // CheckPermission returns true only when the permission is already
                            // granted. Otherwise it starts a request and this branch does nothing
                            // more now.
                            if (CheckPermission() == true) {
                                if (watermarkText != null) {
                                    watermarkText.setVisibility(View.VISIBLE);
                                }
                                new PdfHelper(TransmittalDepositActivity.this).saveimageinpdf(receiptLayout);

                                if (watermarkText != null) {
                                    watermarkText.setVisibility(View.INVISIBLE);
                                }

                            }

                        }
                        // Returning true marks the click as handled for every item, including
                        // titles that match no branch.
                        return true;
                    }

                }

                );

                // Each title gets the custom typeface before the popup is shown, since titles set
                // afterwards would not be restyled.
                Menu popupMenuRoot = popup.getMenu();
                for (
                        int i = 0, max = popupMenuRoot.size();
                        i < max; i++)

                {
                    MenuItem mi = popupMenuRoot.getItem(i);
                    applyMenuFont(mi);
                }

                popup.show();

            }
        });
        // Uses the same bottom-sheet window setup as the confirmation sheet.
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().

                setGravity(Gravity.BOTTOM);

        dialog.getWindow().

                getAttributes().

                windowAnimations =

                R.style.MaterialDialogSheetAnimation;

        dialog.show();

        // OK resets the form fields and closes the receipt. The static values stay until the next
        // submit replaces them.
        ok.setOnClickListener(new View.OnClickListener()

                              {
                                  @Override
                                  public void onClick(View v) {

                                      clearedittext();
                                      dialog.cancel();
                                      clearedittext();
                                  }
                              }

        );

        // Sets action 1 first, so that after a permission prompt the callback runs savepdfwithpath
        // instead of savepdf.
        save.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {
                                        pendingPdfAction = 1;
                                        if (CheckPermission() == true) {
                                            new PdfHelper(TransmittalDepositActivity.this).savepdfwithpath(
                                                    receiptLayout);
                                        }
                                    }
                                }

        );

    }

/*---------Basic Methods----------*/

    /*---------Actionbar----------*/

    void setupActionBar() {
        // Hides the default title and home icon and uses a custom view with a fixed title in their
        // place.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayShowHomeEnabled(false);
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar_main, null);
        CustomTextView title = v.findViewById(R.id.title_text);
        title.setText("\u0627\u0646\u062a\u0642\u0627\u0644 \u0648\u062c\u0647");
        if (actionBar != null)
            actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Tints the back-arrow drawable with colorAccent using SRC_ATOP, keeping its shape and
        // replacing its color.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrowback);
        drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar back arrow unbinds the service before finishing, like the system back
        // button does.
        switch (item.getItemId()) {
            case android.R.id.home:
                unbindGprsService();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Bound Service Handler

    void bindGprsService() {
        //bind to service
        bindService(new Intent(this, GprsService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        //set flag
        isServiceBound = true;
    }

    /**
     * Unbinds at most once per bind. unbindService on a connection that is not bound throws
     * IllegalArgumentException, and this flag prevents that.
     */
    void unbindGprsService() {
        if (isServiceBound) {
            // The unregister message is only possible once the connection has delivered a
            // messenger. The unbind itself still happens without it.
            if (serviceMessenger != null) {
                try {
                    //unregister this client from the service
                    Message unregisteringMessage = Message.obtain(null, GprsService.MSG_UNREGISTER_CLIENT);
                    unregisteringMessage.replyTo = replyMessenger;
                    serviceMessenger.send(unregisteringMessage);
                } catch (RemoteException e) {

                }
            }
            // Unbinding uses the shared serviceConnection, the same object passed to bindService.
            unbindService(serviceConnection);

            isServiceBound = false;
        }
    }

    // Bound Service Handler Class
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every service reply arrives with what == 3. arg1 selects the kind: 4 is deposit
            // info, 7 is own transfer, 3 is transmittal, 2 is deposit list, -2/-3/-4/-7 are
            // network errors and 99 is an expired session.
            switch (msg.what) {
                // Every reply kind shares this single case. The ifs below are independent, so a
                // reply is also checked against the error and list branches after its own branch.
                case GprsService.MSG_SET_VALUE:
                    if (msg.arg1 == GprsService.CODE_DEPOSIT_INFO) {
                        depositInfoResponse = (DepositInfoResponse) msg.obj;
                        // A lookup succeeds only with status true and a non-null title. Then the
                        // confirmation sheet opens and the loading dialog closes.
                        if (depositInfoResponse.getDepositTitle() != null && depositInfoResponse.getStatus() == true) {
                            CustomDialogs.loadingDialog.dismiss();
                            openbottomsheet();
                        } else if (!depositInfoResponse.getStatus() && depositInfoResponse.getMessage() != null) {
                            otherPasswordEdit.setText("");
                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowErrorDialog(TransmittalDepositActivity.this, "\u0634\u0645\u0627\u0631\u0647 \u0633\u067e\u0631\u062f\u0647 \u0645\u0642\u0635\u062f \u0635\u062d\u06cc\u062d \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.");
                        }
                    } else if (msg.arg1 == GprsService.CODE_TRANSFER) {
                        // Reply to an own-deposit transfer.
                        transferResponse = (TransferResponse) msg.obj;
                        if (transferResponse.getMessage() != null) {
                            CustomDialogs.loadingDialog.dismiss();
                            // compareTo(...) == 0 means exact string equality. Success therefore
                            // needs both status true and this exact server message.
                            if (transferResponse.getStatus() == true && transferResponse.getMessage().compareTo("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f") == 0) {
                                opensuccessbottomsheet("\u0627\u0646\u062a\u0642\u0627\u0644 \u0648\u062c\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.", transferResponse.getDocumentNumber());
                                // After a success the list is fetched again so the spinner and the
                                // removable amount reflect the new balances. The service is
                                // rebound first if it is not bound.
                                if (isServiceBound == true) {
                                    getdepositList();
                                } else {
                                    bindGprsService();
                                    getdepositList();
                                }
                            } else if (!transferResponse.getStatus() & transferResponse.getMessage() != null) {
                                // On failure the server's own message is shown.
                                CustomDialogs.ShowErrorDialog(TransmittalDepositActivity.this, transferResponse.getMessage());
                            }
                        }
                    } else if (msg.arg1 == GprsService.CODE_TRANSMITTAL) {
                        // Reply to a transfer to another customer.
                        transmittalResponse = (TransmittalResponse) msg.obj;
                        if (transmittalResponse.getMessage() != null && transmittalResponse.getStatus() == true) {
                            // The form is cleared before the receipt is built. This does not
                            // change the receipt, which reads the static values saved at submit
                            // time rather than the edit texts.
                            sheetDialog.dismiss();

                            clearedittext();
                            opensuccessbottomsheet("\u0627\u0646\u062a\u0642\u0627\u0644 \u0648\u062c\u0647 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.", transmittalResponse.getDocumentNumber());
                            if (isServiceBound == true) {
                                getdepositList();
                            } else {
                                bindGprsService();
                                getdepositList();
                            }
                        } else if (!transmittalResponse.getStatus() && transmittalResponse.getMessage() != null) {
                            // On failure the sheet stays open: the password field is cleared,
                            // Confirm and Cancel come back, and the server message appears in red
                            // so the user can retry or cancel.
                            otherPasswordEdit.setText("");
                            sheetConfirmButton.setVisibility(View.VISIBLE);
                            sheetCancelButton.setVisibility(View.VISIBLE);
                            confirmProgressBar.setVisibility(View.INVISIBLE);
                            sheetStatusText.setText((transmittalResponse.getMessage()));
                            sheetStatusText.setTextColor(getResources().getColor(R.color.red));
                        }
                    }
                    //check network error
                    if (msg.arg1 == -GprsService.CODE_TRANSMITTAL || msg.arg1 == -GprsService.CODE_DEPOSIT_INFO || msg.arg1 == -GprsService.CODE_TRANSFER) {
                        CustomDialogs.loadingDialog.dismiss();
                        CustomDialogs.ShowNetworkDialog(TransmittalDepositActivity.this);
                        // The sheet may never have been opened, for example when the lookup itself
                        // fails on the network.
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                    } else if (msg.arg1 == GprsService.CODE_SESSION_EXPIRED) {
                        //session expired
                        CustomDialogs.loadingDialog.dismiss();
                        // The service is unbound before the expiry dialog appears, so no further
                        // replies reach this screen.
                        unbindGprsService();
                        CustomDialogs.ShowUserSessionExpiredDialog(TransmittalDepositActivity.this);
                    }
                    // Reply to the deposit-list request, sent both on connect and after each
                    // successful transfer.
                    if (msg.arg1 == GprsService.CODE_DEPOSIT_LIST) {
                        DepositListResponse depositListResponse = (DepositListResponse) msg.obj;
                        if (depositListResponse.getStatus()) {
                            if (depositListResponse.getDepositList() != null && depositListResponse.getDepositList().size() != 0) {
                                List<String> codelist = new ArrayList<>();
                                for (int i = 0; i < depositListResponse.getDepositList().size(); i++) {
                                    // Only deposits with both transfer and settle allowed become
                                    // spinner targets. For example, a list of three where one has
                                    // settle disallowed gives a spinner of two.
                                    if (depositListResponse.getDepositList().get(i).getTransferAllowed() == true && depositListResponse.getDepositList().get(i).getSettleAllowed() == true)
                                        codelist.add(depositListResponse.getDepositList().get(i).DepositCode);
                                }
                                populateDepositSpinner(codelist);

                                // The source deposit's removable amount is refreshed from the
                                // entry whose code and title both match the adapter's static
                                // values.
                                for (int j = 0; j < depositListResponse.getDepositList().size(); j++) {
                                    if (depositListResponse.getDepositList().get(j).getDepositCode().equals(DepositListAdapter.codeDetail) && DepositListAdapter.titleDeposit.equals(depositListResponse.getDepositList().get(j).getDepositTitle())) {
                                        removableValueText.setText(depositListResponse.getDepositList().get(j).getRemovableAmount());
                                    }

                                }
                            }
                        } else if (!depositListResponse.getStatus() && depositListResponse.getMessage() != null) {
                            CustomDialogs.loadingDialog.dismiss();
                            CustomDialogs.ShowErrorDialog(TransmittalDepositActivity.this, depositListResponse.getMessage());
                            unbindGprsService();
                            // break leaves the switch. The network check that follows only
                            // concerns the list error code, so nothing is skipped for this reply.
                            break;
                        }
                    }
                    //check Network error
                    if (msg.arg1 == -GprsService.CODE_DEPOSIT_LIST) {
                        CustomDialogs.loadingDialog.dismiss();
                        CustomDialogs.ShowNetworkDialog(TransmittalDepositActivity.this);
                    }

                    break;
                default:
                    // Message kinds other than MSG_SET_VALUE go to the default Handler behavior.
                    super.handleMessage(msg);
            }
        }
    }

    //Function for getting deposit list
    public void getdepositList() {
        // Nothing is sent unless the session, CIF and member id are all set. The reply arrives in
        // ResponseHandler.
        RequestDepositListModel requestDepositListModel = new RequestDepositListModel();
        if (userSession != null && customerCif != null && memberId != null) {
            requestDepositListModel.setpUserSession(userSession);
            requestDepositListModel.setpCIF(customerCif);
            requestDepositListModel.setpOperation("2");
            requestDepositListModel.setpMemberId(memberId);
            depositListPresenter = new DepositListPresenter();
            depositListPresenter.getdepositlist(requestDepositListModel);
        }
    }


    public void DepositInfo() {
        // The lookup sends only the target code and the session. The reply fills
        // depositInfoResponse and opens the confirmation sheet.
        RequestDepositInfoModel requestDepositInfoModel = new RequestDepositInfoModel();
        if (customerCif != null && userSession != null) {
            requestDepositInfoModel.setpDepositCode(targetDepositCode);
            requestDepositInfoModel.setpUserSession(userSession);
            depositInfoPresenter = new DepositInfoPresenter();
            depositInfoPresenter.GetDepositInfo(requestDepositInfoModel);
        }
    }

    /**
     * Sends an own transfer with dashes removed from both deposit codes and commas from the
     * amount. For example "1,000,000" is sent as "1000000".
     */
    public void SendRequestOwn() {
        RequestTransferModel requestTransferModel = new RequestTransferModel();
        if (customerCif != null && userSession != null) {
            requestTransferModel.setpUserSession(userSession);
            requestTransferModel.setpCIF(customerCif);
            requestTransferModel.setpDepositCodeFrom(DepositListAdapter.codeDetail.replace("-", ""));
            requestTransferModel.setpDepositCodeTo(selectedTargetDeposit.replace("-", ""));
            requestTransferModel.setpAmount(ownAmount.replace(",", ""));
            requestTransferModel.setpUserDescription(ownNote);
            transferPresenter = new TransferPresenter();
            transferPresenter.Transfer(requestTransferModel);
        }
    }


    /**
     * Builds the transmittal from the static values saved when the form was submitted.
     * amountDigits already has its commas removed.
     */
    public void TransferOthers() {
        RequestTranmittalModel requestTranmittalModel = new RequestTranmittalModel();
        if (customerCif != null && userSession != null) {
            requestTranmittalModel.setpDepositCodeFrom(DepositListAdapter.codeDetail.replace("-", ""));
            requestTranmittalModel.setpDepositCodeTo(targetDepositCode.replace("-", ""));
            requestTranmittalModel.setpUserSession(userSession);
            requestTranmittalModel.setpCIF(customerCif);
            requestTranmittalModel.setp2pass(secondPassword);
            requestTranmittalModel.setpAmount(amountDigits);
            requestTranmittalModel.setpUserDescription(otherNote);
        }
        transmittalPresenter = new TransmittalPresenter();
        transmittalPresenter.Transmittal(requestTranmittalModel);
    }

    /**
     * Empties the edit texts only. The static copies used by the receipt and the requests keep
     * their values.
     */
    public void clearedittext() {
        ownNoteEdit.setText("");
        otherNoteEdit.setText("");
        otherNoteEdit.setText("");
        otherPasswordEdit.setText("");
        targetAccountEdit.setText("");
        ownAmountEdit.setText("");
        otherAmountEdit.setText("");
    }

    @Override
    protected void onDestroy() {
        // The isServiceBound guard makes this call do nothing if back or the home arrow already
        // unbound the service.
        super.onDestroy();
        unbindGprsService();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The service is then unbound so the
        // connection does not outlive the screen.
        super.onBackPressed();
        finish();
        unbindGprsService();
    }

    /**
     * Draws the view at its current laid-out size, so it must be called after the receipt is
     * shown; a zero width or height makes createBitmap throw. The view's background, or white if
     * it has none, is painted first so the PNG has no transparent areas.
     */
    private Bitmap captureViewBitmap(View contentView) {
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = contentView.getBackground();
        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        contentView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code CheckPermission uses for WRITE_EXTERNAL_STORAGE.
        switch (requestCode) {
            case 100: {
                // Only one permission is requested, so only the first result is checked. An empty
                // array, as on a cancelled request, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // pendingPdfAction picks the action that asked for permission. Any value
                    // other than 0 or 1 does nothing.
                    if (pendingPdfAction == 0) {
                        new PdfHelper(TransmittalDepositActivity.this).savepdf(
                                receiptLayout);
                    } else if (pendingPdfAction == 1) {
                        new PdfHelper(TransmittalDepositActivity.this).savepdfwithpath(
                                receiptLayout);
                    }

                } else {
                    // On denial an error is shown and no PDF action runs.
                    CustomDialogs.ShowErrorDialog(TransmittalDepositActivity.this,
                            "\u0628\u062f\u0648\u0646 \u0627\u062c\u0627\u0632\u0647 \u0646\u0648\u0634\u062a\u0646 \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647\u060c \u0641\u0627\u06cc\u0644 \u0642\u0627\u0628\u0644 \u0630\u062e\u06cc\u0631\u0647 \u0633\u0627\u0632\u06cc \u0646\u06cc\u0633\u062a.");
                }
                return;
            }

        }
    }

    /**
     * Returns true only if the permission is already held. Both branches of the rationale check
     * request it in the same way with code 100, so a false result means a request is in progress
     * and the caller must wait for the callback.
     */
    public Boolean CheckPermission() {
        Boolean granted = false;
        if (ContextCompat.checkSelfPermission(TransmittalDepositActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(TransmittalDepositActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(TransmittalDepositActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 100);


            } else {

                ActivityCompat.requestPermissions(TransmittalDepositActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        } else {
            granted = true;

        }

        return granted;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returns null for results that do not come from the scanner, and those are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                // Only scan contents exactly 21 characters long are put into the target field.
                // Other scans are dropped without a message, and super.onActivityResult runs only
                // in the accepted case.
                if (result.getContents().length() == 21) {
                    targetAccountEdit.setText(result.getContents());
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    /**
     * Loads the typeface from assets on every call and applies it to the whole title.
     * SPAN_EXCLUSIVE_INCLUSIVE extends the span to text added at the end.
     */
    private void applyMenuFont(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "IranSansLight.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
}
