/*
 * Drives the deposit screens opened from MainActivity against the bank server: the list, the
 * detail, the statement report, and transfers to the customer's own or another customer's deposit.
 * openDeposits signs in and waits for the list, row reads a laid-out list row, and openTransfer
 * waits for the two target deposits, so most tests start from these helpers. Some tests build the
 * activity with an ActivityController instead of next so they can drive its lifecycle, or they
 * send replies straight to a screen's replyMessenger. Dialogs are found by view id through
 * waitForDialog and waitForMessage, and saved PDFs are counted in the app's external-storage
 * folder, whose existence pdfs asserts.
 */
package com.zalderix.mobilebank.View;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Model.ResponseModels.DepositFundFlowList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositList;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bank.BankServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deposit jobs from MainActivity's deposit tile, against the stand-in bank. */
public class DepositServicesTest extends AppTestCase {

    /**
     * The code of the first listed deposit, which is the source in every transfer test.
     */
    private static final String OWN = "0110-0850-00012345-01";
    /**
     * A deposit belonging to another customer, used as the target of transfers to others.
     */
    private static final String OTHERS = "0120-0930-00054321-01";


    @Test
    public void depositListShowsTheCustomersDeposits() throws Exception {
        DepositListActivity list = openDeposits();
        assertEquals(3, list.depositListRecycler.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals(OWN, text(first, R.id.code_deposit));
        // The list shows the balance as plain digits, with no grouping.
        assertEquals("850000000", text(first, R.id.value_deposite));
        // Only the first deposit allows transfers, so the second row's button is disabled.
        assertTrue(first.findViewById(R.id.transfer_deposit).isEnabled());
        assertFalse(row(list, 1).findViewById(R.id.transfer_deposit).isEnabled());
    }

    @Test
    public void aCustomerWithoutDepositsIsToldSo() throws Exception {
        bank.stop();
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/bank/seed.json")), StandardCharsets.UTF_8);
        // String.replace re-keys every seed entry whose text reads cif 1001 followed by title to
        // 1002, which leaves the list empty, as asserted below.
        Files.write(seed, json.replace("\"cif\": \"1001\", \"title\"", "\"cif\": \"1002\", \"title\"")
                .getBytes(StandardCharsets.UTF_8));
        bank = BankServer.start(0, seed);
        ServiceSettings.serviceRESTUrl = bank.url();
        DepositListActivity list = openDeposits();
        assertEquals("سپرده ای برای شما ثبت نشده است.", text(list.getWindow().getDecorView(), R.id.txt_depositlist_noitem));
    }

    @Test
    public void depositListReloadsAfterANetworkErrorAndTakesAReplyWithoutAList() throws Exception {
        click(signIn(), R.id.sepordeId);
        // Appending x/ to the URL makes the first load fail.
        ServiceSettings.serviceRESTUrl = bank.url() + "x/";
        // Built by hand with a controller so the test can later pause and restart this same
        // activity.
        ActivityController<DepositListActivity> controller = Robolectric.buildActivity(
                DepositListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final DepositListActivity list = controller.get();
        // Waits until the failed first load has closed the loading dialog.
        waitFor(() -> !CustomDialogs.loadingDialog.isShowing());
        // Leaving the screen and coming back asks again.
        ServiceSettings.serviceRESTUrl = bank.url();
        controller.pause().stop().restart().resume();
        waitFor(() -> list.depositListRecycler.getAdapter() != null);

        DepositListResponse reply = new DepositListResponse();
        reply.setStatus(true);
        // Uses what 3 and arg1 2, the deposit-list code seen in GprsServiceTest, with a
        // status-true reply that has no list.
        list.replyMessenger.send(Message.obtain(null, 3, 2, 0, reply));
        shadowOf(getMainLooper()).idle();
        // A reply without a list falls back to the empty view.
        assertEquals(View.VISIBLE, list.emptyListView.getVisibility());
    }

    @Test
    public void depositDetailShowsTheChosenDeposit() throws Exception {
        DepositListActivity list = openDeposits();
        row(list, 0).findViewById(R.id.detail_deposit_layout).performClick();
        DepositDetailActivity detail = next(DepositDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals(OWN, text(screen, R.id.code_detaildeposit));
        assertEquals("850000000", text(screen, R.id.value_detaildeposit));
        // The removable amount shown is 800,000,000, which is 50,000,000 below the 850,000,000
        // balance.
        assertEquals("800000000", text(screen, R.id.remainvallue_detaildeposit));
        assertEquals("1403/11/20", text(screen, R.id.date_detaildeposit));
        click(detail, R.id.layout_back_detail);
        // Going back leaves the old list finishing and starts a fresh DepositListActivity, which
        // next must find.
        assertTrue(list.isFinishing());
        next(DepositListActivity.class);
    }

    @Test
    public void statementIsFilteredAndSavedAsPdf() throws Exception {
        DepositListActivity list = openDeposits();
        row(list, 0).findViewById(R.id.transaction_deposit).performClick();
        final TransactionReportActivity report = next(TransactionReportActivity.class);
        type(report, R.id.record_numbers, "10");
        click(report, R.id.btn_advanced_report);
        View sheet = report.advancedSearchView;
        // Each date is set through the picker that its field opens.
        pickDate(sheet.findViewById(R.id.date_from_edt), 1405, 4, 1);
        pickDate(sheet.findViewById(R.id.date_to_edt), 1405, 7, 30);
        // Together with the operation chosen below, these bounds keep only rows from 16,000,000 to
        // 20,000,000.
        type(sheet, R.id.edt_min_amount, "16000000");
        type(sheet, R.id.edt_max_amount, "20000000");
        Spinner operations = sheet.findViewById(R.id.Spinner_transactioncode);
        // The operation is chosen by its visible title, not by a fixed position.
        for (int i = 0; i < operations.getCount(); i++) {
            if (operations.getItemAtPosition(i).equals("برداشت قسط")) {
                operations.setSelection(i);
            }
        }
        // Idles so the spinner's selection is delivered before the search.
        shadowOf(getMainLooper()).idle();
        sheet.findViewById(R.id.btn_advanced_report).performClick();
        waitFor(() -> report.transactionListView.getChildCount() > 0);

        ExpandableListAdapter rows = report.transactionListView.getExpandableListAdapter();
        assertEquals(2, rows.getGroupCount());
        for (int i = 0; i < 2; i++) {
            DepositFundFlowList row = (DepositFundFlowList) rows.getGroup(i);
            assertEquals("19", row.getOperationCode());
            // Dates are zero-padded yyyy/mm/dd strings, so compareTo orders them as dates; for
            // example, 1405/04/15 sorts between the two bounds.
            assertTrue(row.getDate().compareTo("1405/04/01") >= 0 && row.getDate().compareTo("1405/07/30") <= 0);
            // While every group is collapsed, child view i of the list is group row i.
            assertEquals("-16,000,000", text(report.transactionListView.getChildAt(i), R.id.txt_deptr_amount));
        }

        // Granted first, so the download saves directly and opens a VIEW intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(report, R.id.btn_downloadtransactionlist);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File[] pdfs = pdfs();
        assertEquals(1, pdfs.length);
        String page = PdfTextExtractor.getTextFromPage(new PdfReader(pdfs[0].getPath()), 1);
        // The extracted page text is passed as the failure message so a failure shows what was
        // read.
        assertTrue(page, page.contains("Example Bank") && page.contains("Page 1 of"));

        // A row's own share, from its detail line.
        report.transactionListView.expandGroup(0);
        shadowOf(getMainLooper()).idle();
        // After group 0 is expanded, view 0 is its group row and view 1 is its detail line.
        View detail = report.transactionListView.getChildAt(1);
        detail.findViewById(R.id.img_deptr_share).performClick();
        pickMenu("متن");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(((DepositFundFlowList) rows.getGroup(0)).getSerialNumber()));
        // Deleted so that the pdf share below must write its own file for the count to be one
        // again.
        pdfs[0].delete();
        detail.findViewById(R.id.img_deptr_share).performClick();
        pickMenu("pdf");
        assertEquals(1, pdfs().length);
    }

    @Test
    public void aLaterSearchWithoutRowsHidesTheDownload() throws Exception {
        row(openDeposits(), 0).findViewById(R.id.transaction_deposit).performClick();
        final TransactionReportActivity report = next(TransactionReportActivity.class);
        // Both searches ask for ten rows over a whole year; one year has rows and the other has
        // none.
        search(report, 1405);
        waitFor(() -> report.transactionListView.getVisibility() == View.VISIBLE && report.transactionListView.getChildCount() > 0);
        assertEquals(View.VISIBLE, report.btnDownload.getVisibility());
        search(report, 1403);
        waitFor(() -> report.txtNoTransaction.getVisibility() == View.VISIBLE);
        // Checks only that the button is no longer VISIBLE, so either hidden state passes.
        assertFalse(report.btnDownload.getVisibility() == View.VISIBLE);
    }

    @Test
    public void transferToOwnDepositChangesTheBalanceShown() throws Exception {
        final TransmittalDepositActivity transfer = openTransfer();
        // Position 1 of the target spinner, which holds two entries once it has loaded.
        transfer.depositSpinner.setSelection(1);
        type(transfer, R.id.tranfer_value_edt, "1000000");
        click(transfer, R.id.layout_transferOwn_transmittal);
        Dialog receipt = waitForDialog(R.id.popup_window);
        // The receipt names the chosen own deposit as the destination.
        assertEquals("0110-0850-00012346-02", text(receipt.getWindow().getDecorView(), R.id.txt_bs_desdepositnum));
        // The removable amount drops by the transfer: 800,000,000 − 1,000,000 = 799,000,000.
        waitFor(() -> transfer.removableValueText.getText().toString().equals("799000000"));
    }

    @Test
    public void transferToAnothersDepositIsConfirmedWithTheSecondPassword() throws Exception {
        final TransmittalDepositActivity transfer = openTransfer();
        click(transfer, R.id.transfer_othersDeposit);
        type(transfer, R.id.tranfer_targetDeposit_edt, OTHERS);
        type(transfer, R.id.tranfer_valueOtherDeposit_edt, "5000000");
        // 4321 is the second password for deposit transfers, not the card second password 12345.
        type(transfer, R.id.tranfer_passOtherDeposit_edt, "4321");
        click(transfer, R.id.layout_transferOther_transmittal);
        View confirm = waitForDialog(R.id.trs_bs_confirm).getWindow().getDecorView();
        // The confirm dialog shows the target owner's name, looked up before the confirm.
        assertEquals("مریم احمدی", text(confirm, R.id.titleTargetDeposit_trasmittal));
        confirm.findViewById(R.id.trs_bs_confirm).performClick();
        // Advances the clock by two seconds so that delayed work posted after the confirm runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        View receipt = waitForDialog(R.id.popup_window).getWindow().getDecorView();
        assertEquals(OTHERS, text(receipt, R.id.txt_bs_desdepositnum));
        assertFalse(text(receipt, R.id.txt_bs_documentnumber).isEmpty());
        // 800,000,000 − 5,000,000 = 795,000,000.
        waitFor(() -> transfer.removableValueText.getText().toString().equals("795000000"));
    }

    @Test
    public void scannedQrCodeFillsTheTargetDeposit() throws Exception {
        TransmittalDepositActivity transfer = openTransfer();
        click(transfer, R.id.transfer_othersDeposit);
        click(transfer, R.id.img_scanqr);
        ShadowActivity.IntentForResult scan = shadowOf(transfer).getNextStartedActivityForResult();
        // Plays the scanner returning the deposit code in SCAN_RESULT.
        shadowOf(transfer).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", OTHERS));
        assertEquals(OTHERS, text(transfer.getWindow().getDecorView(), R.id.tranfer_targetDeposit_edt));
    }

    @Test
    public void receiptIsSharedAsTextImageAndPdfAndSaved() throws Exception {
        // Granted up front so that every save and every pdf share writes without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TransmittalDepositActivity transfer = openTransfer();
        transfer.depositSpinner.setSelection(1);
        type(transfer, R.id.tranfer_value_edt, "1000000");
        click(transfer, R.id.layout_transferOwn_transmittal);
        View receipt = waitForDialog(R.id.popup_window).getWindow().getDecorView();
        String document = text(receipt, R.id.txt_bs_documentnumber);

        receipt.findViewById(R.id.ins_bs_share).performClick();
        pickMenu("متن");
        Intent text = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text share must carry the receipt's document number.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(document));

        receipt.findViewById(R.id.ins_bs_share).performClick();
        pickMenu("تصویر");
        Intent image = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", image.getType());
        assertEquals("content", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The image share writes a PNG into the external cache and shares it through a content
        // URI.
        assertTrue(new File(transfer.getExternalCacheDir(), "logicchip.png").length() > 0);

        receipt.findViewById(R.id.ins_bs_share).performClick();
        pickMenu("pdf");
        // The pdf share opens a chooser and leaves exactly one PDF. That file is deleted next so
        // the save button's own file can be counted.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, pdfs().length);
        pdfs()[0].delete();

        receipt.findViewById(R.id.bs_save).performClick();
        assertEquals(1, pdfs().length);
    }

    @Test
    public void transfersAreRefusedForEmptyFieldsOverdraftAndUnknownTarget() throws Exception {
        TransmittalDepositActivity transfer = openTransfer();
        click(transfer, R.id.transfer_othersDeposit);
        type(transfer, R.id.tranfer_targetDeposit_edt, OTHERS);
        type(transfer, R.id.tranfer_valueOtherDeposit_edt, "1000");
        click(transfer, R.id.layout_transferOther_transmittal);
        // Without the second password, the refusal is a field error and no request starts.
        assertEquals("رمز دوم خود را وارد نمایید.", transfer.otherPasswordEdit.getError().toString());
        // The loading dialog may never have been created, so null also counts as not showing.
        assertTrue(CustomDialogs.loadingDialog == null || !CustomDialogs.loadingDialog.isShowing());

        // An unknown target deposit is refused with the message dialog, and the password field is
        // emptied.
        type(transfer, R.id.tranfer_targetDeposit_edt, "0110-0850-99999999-01");
        type(transfer, R.id.tranfer_passOtherDeposit_edt, "4321");
        click(transfer, R.id.layout_transferOther_transmittal);
        waitForMessage("شماره سپرده مقصد صحیح نمی باشد.");
        assertEquals("", text(transfer.getWindow().getDecorView(), R.id.tranfer_passOtherDeposit_edt));

        click(transfer, R.id.transfer_ownDeposit);
        transfer.depositSpinner.setSelection(1);
        // 900,000,000 is more than the 800,000,000 removable amount, so the own transfer is
        // refused.
        type(transfer, R.id.tranfer_value_edt, "900000000");
        click(transfer, R.id.layout_transferOwn_transmittal);
        waitForMessage("موجودی قابل برداشت کافی نیست.");
    }

    @Test
    public void ownTransferWithNoDepositToChooseSendsNothingAndTheScreenUnbindsWhenDestroyed() throws Exception {
        row(openDeposits(), 0).findViewById(R.id.transfer_deposit).performClick();
        // Built with a controller so the test can destroy the activity at the end.
        ActivityController<TransmittalDepositActivity> controller = Robolectric.buildActivity(
                TransmittalDepositActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TransmittalDepositActivity transfer = controller.get();
        waitFor(() -> transfer.depositSpinner.getCount() == 2);
        // No deposit of the list may be a target.
        DepositListResponse none = new DepositListResponse();
        none.setStatus(true);
        // Wrapped in an ArrayList so that the reply's list is mutable.
        none.setDepositList(new ArrayList<>(Collections.singletonList(new DepositList())));
        none.getDepositList().get(0).DepositCode = OTHERS;
        none.getDepositList().get(0).TransferAllowed = false;
        transfer.replyMessenger.send(Message.obtain(null, 3, 2, 0, none));
        shadowOf(getMainLooper()).idle();
        type(transfer, R.id.tranfer_value_edt, "1000000");
        click(transfer, R.id.layout_transferOwn_transmittal);
        // A hidden loading dialog means the click sent nothing.
        assertFalse(CustomDialogs.loadingDialog.isShowing());

        // Destroying the screen must release exactly one bound service connection.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        controller.destroy();
        assertEquals(bound - 1, shadowOf(app).getBoundServiceConnections().size());
    }

    private DepositListActivity openDeposits() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.sepordeId);
        final DepositListActivity list = next(DepositListActivity.class);
        // Ends on either a set adapter or the no-deposit text, so the empty case returns too.
        waitFor(() -> list.depositListRecycler.getAdapter() != null
                || list.findViewById(R.id.txt_depositlist_noitem).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The transfer screen of deposit 101, once its target list has come. */
    private TransmittalDepositActivity openTransfer() throws Exception {
        row(openDeposits(), 0).findViewById(R.id.transfer_deposit).performClick();
        final TransmittalDepositActivity transfer = next(TransmittalDepositActivity.class);
        // Waits for the two target entries so the spinner can be used right away.
        waitFor(() -> transfer.depositSpinner.getCount() == 2);
        return transfer;
    }

    private static View row(DepositListActivity list, int position) {
        // Idles first so the list is laid out, because findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        shadowOf(getMainLooper()).idle();
        return list.depositListRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Searches the report screen for ten rows of the given year. */
    private static void search(TransactionReportActivity report, int year) {
        type(report, R.id.record_numbers, "10");
        click(report, R.id.btn_advanced_report);
        View sheet = report.advancedSearchView;
        pickDate(sheet.findViewById(R.id.date_from_edt), year, 1, 1);
        // Day 29 of month 12 exists in every Persian year, leap or not.
        pickDate(sheet.findViewById(R.id.date_to_edt), year, 12, 29);
        sheet.findViewById(R.id.btn_advanced_report).performClick();
    }

    /** Picks a date in the Persian date picker that a click on field opens. */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        shadowOf(getMainLooper()).idle();
        // The latest dialog is taken to be the picker that the field click opened.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The depth-first collection finds the day, month and year wheels in that order.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(0).setValue(day);
        pickers.get(1).setValue(month);
        pickers.get(2).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the item of the popup menu that is showing. */
    private void pickMenu(String title) {
        shadowOf(getMainLooper()).idle();
        // Popup menus sit in their own window, so the views of every window are searched and the
        // last ListView found is taken as the menu.
        WindowManager windows = (WindowManager) app.getSystemService(Activity.WINDOW_SERVICE);
        List<ListView> lists = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            collect(view, ListView.class, lists);
        }
        ListView menu = lists.get(lists.size() - 1);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).toString().equals(title)) {
                // Clicks every item with exactly this title; a missing title clicks nothing.
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // A matching view is still descended into, so nested matches are collected too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private Dialog waitForDialog(final int id) throws Exception {
        // Requires the dialog to be showing and to hold the id, so an older dialog cannot end the
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void waitForMessage(final String message) throws Exception {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Matches the message text exactly, so a message dialog with other text cannot end the
            // wait.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialogmsg) != null
                    && message.equals(text(dialog.getWindow().getDecorView(), R.id.dialogmsg));
        });
    }

    private static File[] pdfs() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ExampleMobileBank").listFiles();
        // Fails with an assertion when the folder was never created, since listFiles then returns
        // null.
        assertNotNull(files);
        return files;
    }

    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
