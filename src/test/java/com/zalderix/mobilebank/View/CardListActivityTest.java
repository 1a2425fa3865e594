/*
 * Drives CardListActivity, reached from the main screen's card tile, against the bank server. Each
 * test signs in, opens the cards, opens a bottom sheet, types into it and clicks, then uses sheet
 * to wait for the next dialog holding a known view id before reading its texts. The cards field is
 * set by openCards and is needed by reply and grantStorage, so those helpers only work after it.
 * useSeed restarts the bank on an edited seed to create edge cases, and reply sends responses
 * straight to the screen's reply Messenger so branches can be reached without a bank round trip.
 * Saved PDFs are counted in the app's folder on external storage.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Model.ResponseModels.LoanInfoResponse;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardList;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseReportCardTransaction;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import bank.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardListActivityTest extends AppTestCase {

    /**
     * The signed-in customer's own card, which the screens show grouped in fours as
     * 6037-9912-3456-7890; using it as the destination must be refused.
     */
    private static final String OWN_CARD = "6037991234567890";
    /**
     * The loan number that is typed in or returned by the scanner; the confirm sheet must echo it
     * unchanged.
     */
    private static final String LOAN = "0110-0950-00000301-01";

    /**
     * Set by openCards and null until then.
     */
    private CardListActivity cards;


    @Test
    public void cardListShowsOnlyTheActiveCards() throws Exception {
        openCards();
        RecyclerView picker = cards.findViewById(R.id.picker);
        // Exactly one item, because the picker keeps only the active cards.
        assertEquals(1, picker.getAdapter().getItemCount());
        View card = picker.getChildAt(0);
        assertEquals("6037", text(card, R.id.first));
        assertEquals("7890", text(card, R.id.fourth));
        assertEquals("08/06", text(card, R.id.exp_date));
        assertEquals("علی رضایی", text(card, R.id.owner_name));
        // The bottom action bar is visible while a card is listed; the empty case below expects
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.bottom_card).getVisibility());
    }

    @Test
    public void withNoActiveCardTheMessageShows() throws Exception {
        // String.replace swaps every active status in the seed, so no card stays active.
        useSeed("\"statusStr\": \"فعال\"", "\"statusStr\": \"مسدود\"");
        openCards();
        assertEquals("کارت فعالی برای شما ثبت نشده است.", text(cards.getWindow().getDecorView(), R.id.txt_no_card));
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.bottom_card).getVisibility());
    }

    @Test
    public void balanceWithPin2AndCvv2OpensTheReceipt() throws Exception {
        Dialog sheet = balanceSheet("12345");
        // The receipt is recognised by its available-amount field, and the balance sheet must have
        // closed by the time the receipt is showing.
        Dialog receipt = sheet(R.id.txt_availableamount);
        assertEquals("800,000,000 ریال", text(receipt, R.id.txt_availableamount));
        // Amounts are grouped by thousands, so 850000000 shows as 850,000,000.
        assertEquals("850,000,000ریال", text(receipt, R.id.txt_amount));
        assertEquals("6037-9912-3456-7890", text(receipt, R.id.txt_card_number_balance));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void transferLooksUpTheDestinationAndTransfersAfterConfirm() throws Exception {
        Dialog entry = transferSheet("6037999876543210");
        // The confirm sheet appears only after the destination card has been looked up, and it
        // shows the source, destination and amount before the transfer is sent.
        Dialog confirm = sheet(R.id.trs_card_ok);
        assertEquals("مریماحمدی", text(confirm, R.id.txt_card_ownername));
        assertEquals("6037-9998-7654-3210", text(confirm, R.id.txt_card_cardnumber));
        assertEquals("6037-9912-3456-7890", text(confirm, R.id.txt_card_source));
        assertEquals("1,500,000 ریال", text(confirm, R.id.txt_card_amount));
        confirm.findViewById(R.id.trs_card_ok).performClick();
        // The receipt sheet appears only after trs_card_ok is clicked, and it must carry a
        // non-empty document number.
        Dialog receipt = sheet(R.id.txt_card_result_refrencenumer);
        assertEquals("1500000 ریال", text(receipt, R.id.txt_card_result_amount));
        assertEquals("6037-9998-7654-3210", text(receipt, R.id.txt_card_result_dcard));
        assertFalse(text(receipt, R.id.txt_card_result_documentnumber).isEmpty());
        assertFalse(entry.isShowing());
    }

    @Test
    public void reportForADateRangeSharesARowAndSavesThePdf() throws Exception {
        openCards();
        Dialog list = reportList();
        RecyclerView rows = list.findViewById(R.id.card_tr_recycler);
        // Four rows fall inside the picked range, and the newest comes first.
        assertEquals(4, rows.getAdapter().getItemCount());
        View newest = rows.getChildAt(0);
        assertEquals("1405/06/10", text(newest, R.id.tr_card_date));
        assertEquals("-1,200,000", text(newest, R.id.tr_card_amount));

        // Clears earlier starts so that the next started activity is the chooser this share opens.
        shadowOf(app).clearNextStartedActivities();
        newest.findViewById(R.id.tr_share).performClick();
        choose("متن");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the row's date and time joined by a hyphen.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("1405/06/10-19:20:40"));
        newest.findViewById(R.id.tr_share).performClick();
        choose("تصویر");
        assertSharedThroughTheProvider();

        // Granted up front, so the download saves at once and opens a VIEW intent without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.findViewById(R.id.btn_downloadtransactionlist).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File[] pdfs = pdfs();
        assertEquals(1, pdfs.length);
        // Expects exactly one non-empty file, so the folder must hold no PDFs when the test
        // starts.
        assertTrue(pdfs[0].length() > 0);
        newest.findViewById(R.id.tr_share).performClick();
        // This share runs after the table PDF exists and must again go through the FileProvider.
        choose("pdf");
        assertSharedThroughTheProvider();
    }

    @Test
    public void tablePdfIsSavedOnceTheStoragePermissionIsGranted() throws Exception {
        openCards();
        reportList().findViewById(R.id.btn_downloadtransactionlist).performClick();
        grantStorage();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(1, pdfs().length);
    }

    @Test
    public void amountsBeyondTheIntRangeShowAndAZeroAmountRowShowsNone() throws Exception {
        // Raises the balance by 3,000,000,000, past Integer.MAX_VALUE (2,147,483,647), and the
        // available amount rises with it from 800,000,000 to 3,800,000,000. The newest debit
        // becomes 3,000,000,000 and the 3,500,000 debit becomes 0.
        useSeed("\"balance\": 850000000", "\"balance\": 3850000000",
                "\"debit\": 1200000,", "\"debit\": 3000000000,", "\"debit\": 3500000,", "\"debit\": 0,");
        balanceSheet("12345");
        Dialog receipt = sheet(R.id.txt_availableamount);
        assertEquals("3,800,000,000 ریال", text(receipt, R.id.txt_availableamount));
        assertEquals("3,850,000,000ریال", text(receipt, R.id.txt_amount));
        RecyclerView rows = reportList().findViewById(R.id.card_tr_recycler);
        View newest = rows.getChildAt(0);
        assertEquals("-3,000,000,000", text(newest, R.id.tr_card_amount));
        // The newest row's holder bound again to the next row, which has no amount, as on scrolling.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(newest), 1);
        // A zero amount clears the field instead of keeping the text bound for the previous row.
        assertEquals("", text(newest, R.id.tr_card_amount));
    }

    @Test
    public void installmentIsPaidByCardAfterTheLoanIsLookedUp() throws Exception {
        Dialog entry = installmentSheet();
        fillInstallment(entry);
        entry.findViewById(R.id.btn_bs_card_ok).performClick();
        // The confirm sheet is found by its internet_retry button, which is the button clicked to
        // pay.
        Dialog confirm = sheet(R.id.internet_retry);
        assertEquals("علی رضایی", text(confirm, R.id.txt_bs_name));
        assertEquals(LOAN, text(confirm, R.id.txt_bs_loannumber));
        assertEquals("6037-9912-3456-7890", text(confirm, R.id.txt_bs_depositnum));
        confirm.findViewById(R.id.internet_retry).performClick();
        Dialog receipt = sheet(R.id.txt_bs_documentnumber);
        assertEquals("پرداخت قسط تسهیلات با موفقیت انجام شد.", text(receipt, R.id.txt_bs_state_msg));
        assertEquals("21,000,000 ریال", text(receipt, R.id.txt_bs_ins_amount));
        assertFalse(text(receipt, R.id.txt_bs_documentnumber).isEmpty());

        // Saving without the permission makes the screen ask for it. Once it is granted, the file
        // is written and a message dialog reports it instead of a VIEW intent.
        receipt.findViewById(R.id.btn_bs_ins_save).performClick();
        grantStorage();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(text(sheet(R.id.dialogmsg), R.id.dialogmsg).startsWith("فایل با موفقیت ایجاد"));
        assertEquals(1, pdfs().length);
    }

    @Test
    public void scannedLoanNumberFillsTheInstallmentField() throws Exception {
        Dialog entry = installmentSheet();
        entry.findViewById(R.id.img_scanqr).performClick();
        ShadowActivity shadow = shadowOf(cards);
        // The scan icon starts an activity for result, and receiveResult plays the scanner
        // returning the loan number in SCAN_RESULT.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", LOAN));
        assertEquals(LOAN, text(entry, R.id.et_InstallmentID_cs_card));
    }

    @Test
    public void emptyInstallmentFieldsAreRefusedBeforeAnyRequest() throws Exception {
        Dialog entry = installmentSheet();
        // Only the amount is typed, so both the loan number field and the second password field
        // must be flagged.
        type(entry, R.id.et_amount_ins, "21000000");
        entry.findViewById(R.id.btn_bs_card_ok).performClick();
        // Runs any posted work before the checks, so a request, had one been started, would show
        // the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("شماره تسهیلات را وارد نمایید یا اسکن کنید.", error(entry, R.id.et_InstallmentID_cs_card));
        assertEquals("رمز دوم را وارد نمایید.", error(entry, R.id.et_p2pass_));
        // A hidden loading dialog shows that no request went out.
        assertFalse(CustomDialogs.loadingDialog.isShowing());
        assertTrue(entry.isShowing());
    }

    @Test
    public void loanLookupFailuresShowOnTheInstallmentSheet() throws Exception {
        Dialog entry = installmentSheet();
        fillInstallment(entry);
        // With the bank stopped the lookup fails; waiting for the loading dialog to close lets
        // that failure finish before the replies below are sent.
        bank.stop();
        entry.findViewById(R.id.btn_bs_card_ok).performClick();
        waitFor(() -> !CustomDialogs.loadingDialog.isShowing());

        // Code 8 is the loan lookup reply. A reply with status false and one with status true but
        // null title and id each put their own error on the loan field.
        reply(8, loanInfo(false, "", "401"));
        assertEquals("این تسهیلات نامعتبر می باشد.", error(entry, R.id.et_InstallmentID_cs_card));
        reply(8, loanInfo(true, null, null));
        assertEquals("شماره تسهیلات نادرست است.", error(entry, R.id.et_InstallmentID_cs_card));
    }

    @Test
    public void repliesWithNoListShowTheirMessage() throws Exception {
        openCards();
        ResponseReportCardTransaction report = new ResponseReportCardTransaction();
        report.setStatus(false);
        // Code 17 with status false and no rows gives the error dialog; code 12 with status true
        // but no list gives the no-card text.
        reply(17, report);
        assertEquals("در دریافت اطلاعات مشکلی به وجود آمده است.", text(sheet(R.id.dialogmsg), R.id.dialogmsg));
        ResponseGetCardList list = new ResponseGetCardList();
        list.setStatus(true);
        reply(12, list);
        assertEquals("کارتی برای شما ثبت نشده است.", text(cards.getWindow().getDecorView(), R.id.txt_no_card));
    }

    @Test
    public void sameSourceAndDestinationCardIsRefused() throws Exception {
        transferSheet(OWN_CARD);
        // The refusal appears in the shared message dialog, found by its dialogmsg view.
        Dialog error = sheet(R.id.dialogmsg);
        assertEquals("کارت مبدا و مقصد یکسان است.", text(error, R.id.dialogmsg));
    }

    @Test
    public void wrongPin2IsRefusedWithTheServersMessage() throws Exception {
        // 99999 is not the second password 12345 that the other tests use, so the bank refuses it.
        final Dialog sheet = balanceSheet("99999");
        waitFor(() -> text(sheet, R.id.txt_bs_card_status).equals("رمز دوم، CVV2 یا تاریخ انقضای کارت اشتباه است."));
        // The second password field is emptied and the sheet stays open for another try.
        assertEquals("", text(sheet, R.id.et_balance_p2pass_card));
        assertTrue(sheet.isShowing());
    }

    /** Restarts the bank on a copy of the seed with each pair of texts replaced. */
    private void useSeed(String... replacements) throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // The temporary copy is removed when the JVM exits.
        seed.toFile().deleteOnExit();
        String json = new String(Files.readAllBytes(Paths.get("stubs/bank/seed.json")), StandardCharsets.UTF_8);
        // Arguments come in (old, new) pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last one. String.replace changes every match, not
        // only the first.
        for (int i = 0; i < replacements.length; i += 2) {
            json = json.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(seed, json.getBytes(StandardCharsets.UTF_8));
        bank.stop();
        // The bank is started on port 0, so ServiceSettings must be pointed at the new server's
        // url.
        bank = BankServer.start(0, seed);
        ServiceSettings.serviceRESTUrl = bank.url();
    }

    private void openCards() throws Exception {
        click(signIn(), R.id.cardserviceID);
        cards = next(CardListActivity.class);
        final RecyclerView picker = cards.findViewById(R.id.picker);
        // Ends on either a first card view or the no-card text, so the empty-seed case returns
        // too.
        waitFor(() -> picker.getChildCount() > 0 || cards.findViewById(R.id.txt_no_card).getVisibility() == View.VISIBLE);
    }

    /**
     * Only the second password varies, and the CVV2 is always 321. The sheet is returned still
     * open, because its result arrives later.
     */
    private Dialog balanceSheet(String pin2) throws Exception {
        openCards();
        click(cards, R.id.btn_get_balance);
        Dialog sheet = sheet(R.id.et_balance_cvv2);
        type(sheet, R.id.et_balance_p2pass_card, pin2);
        type(sheet, R.id.et_balance_cvv2, "321");
        sheet.findViewById(R.id.btn_bs_card_ok).performClick();
        return sheet;
    }

    /**
     * The amount of 1,500,000, the second password 12345 and the CVV2 are fixed; only the
     * destination card varies.
     */
    private Dialog transferSheet(String destination) throws Exception {
        openCards();
        click(cards, R.id.btn_transfer);
        Dialog sheet = sheet(R.id.et_bs_card_descard);
        type(sheet, R.id.et_bs_card_descard, destination);
        type(sheet, R.id.et_bs_card_payamount, "1500000");
        type(sheet, R.id.et_bs_p2pass_card, "12345");
        type(sheet, R.id.et_bs_cvv2, "321");
        type(sheet, R.id.et_note, "قرض");
        sheet.findViewById(R.id.btn_bs_card_ok).performClick();
        return sheet;
    }

    /** Searches the open card's report from 1404/07/01 to 1405/06/31 and returns the list sheet. */
    private Dialog reportList() throws Exception {
        click(cards, R.id.btn_show_trans);
        Dialog search = sheet(R.id.btn_transaction_card_search);
        search.findViewById(R.id.img_dateFrom).performClick();
        // Each date is set through the picker that its calendar icon opens.
        pickDate(1404, 7, 1);
        search.findViewById(R.id.img_dateTo).performClick();
        pickDate(1405, 6, 31);
        // The zero-padded text shows that the picked date reached the field before the search.
        assertEquals("1404/07/01", text(search, R.id.date_from_edt));
        search.findViewById(R.id.btn_transaction_card_search).performClick();
        return sheet(R.id.card_tr_recycler);
    }

    /** Grants the storage permission the screen asked for and hands it the result. */
    private void grantStorage() {
        // Reusing the screen's own request code lets its result handler match the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(cards).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears started activities so that anything started afterwards comes from this result.
        shadowOf(app).clearNextStartedActivities();
        cards.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the saving work that the result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File[] pdfs() {
        // listFiles returns null when the folder does not exist.
        return new File(Environment.getExternalStorageDirectory(), "ExampleMobileBank").listFiles();
    }

    /** The latest chooser shares its file through the app's FileProvider. */
    private void assertSharedThroughTheProvider() {
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the scheme and authority are compared, so any file path passes.
        assertEquals("content://com.zalderix.mobilebank.provider", stream.getScheme() + "://" + stream.getAuthority());
    }

    private void reply(int code, Object response) throws Exception {
        // Has the same shape as the service replies: what 3, arg1 the request code, arg2 0 and the
        // response as obj.
        cards.replyMessenger.send(Message.obtain(null, 3, code, 0, response));
        // Idles so the screen's handler has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoanInfoResponse loanInfo(boolean status, String title, String loanId) {
        LoanInfoResponse info = new LoanInfoResponse();
        info.setStatus(status);
        info.setLoanTitle(title);
        info.setLoanId(loanId);
        return info;
    }

    private Dialog installmentSheet() throws Exception {
        openCards();
        click(cards, R.id.btn_pay_installment);
        return sheet(R.id.et_InstallmentID_cs_card);
    }

    /** Waits until the latest dialog shown holds the view id, and returns it. */
    private Dialog sheet(final int id) throws Exception {
        // Requires the dialog to be showing and to hold the view id, so a closing dialog or a
        // different sheet does not match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the date picker's wheels to the date and presses its select button. */
    private void pickDate(int year, int month, int day) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The depth-first search puts the wheels in day, month, year order, which the indexes
        // below rely on.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(2).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(0).setValue(day);
        // Idles after the positive button so the chosen date is written to its field.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // The children of a NumberPicker are not searched.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Taps the share popup's item with that title. */
    private void choose(String title) {
        // Idles first so the popup opened by the share click is showing.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Clicks every item whose title matches exactly; a missing title clicks nothing and fails
        // only at a later assertion.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillInstallment(Dialog entry) {
        type(entry, R.id.et_InstallmentID_cs_card, LOAN);
        type(entry, R.id.et_amount_ins, "21000000");
        type(entry, R.id.et_p2pass_, "12345");
        type(entry, R.id.et_cvv2_card, "321");
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String error(Dialog dialog, int id) {
        // Null when the field shows no error.
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
