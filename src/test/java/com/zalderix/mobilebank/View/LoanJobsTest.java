/*
 * Drives the loan screens end to end against a local bank stub: signing in, opening the loan list,
 * opening the first loan's installments, and paying an installment from the customer's own deposit
 * or paying another customer's loan. Most tests go through the helpers loanList() and then
 * installments(), which wait until the screens have rows and a deposit balance before the test
 * continues. reseed() restarts the bank on an edited copy of the seed so that a test can change
 * the data before its flow starts. sendFromSheet() and receipt() find the confirm sheet and the
 * receipt by dialog view ids. Expected balances are the seeded 800000000 minus the amount paid.
 */
package com.zalderix.mobilebank.View;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentLoan;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentsResponse;
import com.zalderix.mobilebank.Model.ResponseModels.LoanListResponse;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;
import com.zalderix.mobilebank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import bank.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan jobs: loan list, a loan's installments, paying one from a deposit, paying another's. */
public class LoanJobsTest extends AppTestCase {

    /**
     * Status texts as the installment model reports them; compared with
     * InstallmentLoan.getStatus() rather than with a row view.
     */
    static final String PAID = "دريافت شده", UNPAID = "دريافت نشده";


    @Test
    public void loanListShowsTheCustomersLoans() throws Exception {
        RecyclerView list = loanList().findViewById(R.id.loanlist_recycler);
        // Rows are built only after the loan list reply arrives, so the row children are read only
        // after the wait.
        waitForRows(list);
        assertEquals("تسهیلات قرض الحسنه ازدواج", text(list.getChildAt(0), R.id.txt_loan_title));
        assertEquals("0110-0950-00000302-01", text(list.getChildAt(1), R.id.txt_loan_number));
    }

    @Test
    public void aCustomerWithoutLoansIsToldSo() throws Exception {
        // Every seed entry matching this text is moved from cif 1001 to 1002, and the test then
        // expects the no-loans text for the signed-in customer.
        reseed("\"cif\": \"1001\", \"title\"", "\"cif\": \"1002\", \"title\"");
        final LoanListActivity loans = loanList();
        // The no-item text becomes visible only once the empty reply is handled, so the test polls
        // its visibility instead of reading it at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loans.findViewById(R.id.txt_loanlist_noitem).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("تسهیلاتی برای شما ثبت نشده است.", text(loans.getWindow().getDecorView(), R.id.txt_loanlist_noitem));
    }

    @Test
    public void aLoansInstallmentsOpenAtTheFirstUnpaidOne() throws Exception {
        InstallmentsRecieveActivity screen = installments();
        ExpandableListView list = screen.findViewById(R.id.installment_explist);
        assertEquals("0110-0950-00000301-01", screen.getIntent().getStringExtra("loannumber"));
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
        // Of 8 installment groups the list scrolls to index 4, the fifth one, which is the first
        // unpaid: its row reads as installment 5 with the unpaid status.
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals("قسط 5", text(list.getChildAt(0), R.id.txt_ins_row));
        assertEquals(UNPAID, text(list.getChildAt(0), R.id.txt_ins_status));
        assertEquals("800000000 ریال", text(screen.getWindow().getDecorView(), R.id.txt_depositvalue));
    }

    @Test
    public void payingAnInstallmentFromADepositSettlesItAndTakesTheBalance() throws Exception {
        final InstallmentsRecieveActivity screen = installments();
        final ExpandableListView list = screen.findViewById(R.id.installment_explist);
        // The select button is in the group's child view, which exists only after group 4 is
        // expanded and laid out; hence the wait.
        list.expandGroup(4);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.btn_ins_select) != null;
            }
        });
        click(screen, R.id.btn_ins_select);
        // Selecting copies the installment's amount into the pay field, formatted with thousands
        // separators: 21250000 is shown as 21,250,000.
        waitForText(screen.getWindow().getDecorView(), R.id.et_payamount, "21,250,000");
        click(screen, R.id.btn_ins_pay);
        sendFromSheet();
        View receipt = receipt();
        assertEquals("21,250,000 ریال", text(receipt, R.id.txt_bs_ins_amount));
        assertEquals("0110-0950-00000301-01", text(receipt, R.id.txt_bs_ins_loannum));
        // The balance is fetched again after payment: 800000000 − 21250000 = 778750000.
        waitForText(screen.getWindow().getDecorView(), R.id.txt_depositvalue, "778750000 ریال");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row view may be rebuilt, so the paid status is read from the adapter's group
                // model at index 4.
                return PAID.equals(((InstallmentLoan) list.getExpandableListAdapter().getGroup(4)).getStatus());
            }
        });
    }

    @Test
    public void payingAnotherCustomersInstallment() throws Exception {
        click(signIn(), R.id.peygiriID);
        InstallmentsRecieveOtherActivity screen = next(InstallmentsRecieveOtherActivity.class);
        View content = screen.getWindow().getDecorView();
        waitForText(content, R.id.txt_depositvalue, "800000000 ریال");
        // Typed without dashes; the receipt shows it grouped 4‑4‑8‑2 as 0120-0930-00000401-01.
        type(screen, R.id.et_loannumber, "012009300000040101");
        type(screen, R.id.et_payamount, "16500000");
        type(screen, R.id.et_p2pass, "4321");
        click(screen, R.id.btn_ins_pay);
        // The confirm sheet is ready only once it shows the owner's name, which needs a lookup of
        // the typed loan number.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.txt_bs_name) != null;
            }
        });
        // Both send and retry use the internet_retry button; its root view is the whole sheet.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.internet_retry).getRootView();
        assertEquals("مریم احمدی", text(sheet, R.id.txt_bs_name));
        assertEquals("0110-0850-00012345-01", text(sheet, R.id.txt_bs_depositnum));
        // The current network info is kept so that it can be put back after going offline.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        offline();
        sendFromSheet();
        // A send that fails offline must leave the sheet cancelable, so the user is not locked in
        // it.
        assertTrue(shadowOf(screen.bottomSheet).isCancelable());
        shadowOf(network).setActiveNetworkInfo(online);
        // With the network restored, the same button retries the send, and this time the payment
        // goes through.
        sheet.findViewById(R.id.internet_retry).performClick();
        View receipt = receipt();
        assertEquals("0120-0930-00000401-01", text(receipt, R.id.txt_bs_ins_loannum));
        assertEquals("16,500,000 ریال", text(receipt, R.id.txt_bs_ins_amount));
        // 800000000 − 16500000 = 783500000.
        waitForText(content, R.id.txt_depositvalue, "783500000 ریال");
    }

    @Test
    public void anEmptyAmountAPaymentOverTheBalanceAndOneOfflineAreRefused() throws Exception {
        // Replaces the seed's balance entry so that the bank refuses the 21250000 payment made
        // below.
        reseed("\"balance\": 850000000", "\"balance\": 60000000");
        InstallmentsRecieveActivity screen = installments();
        TextView amount = screen.findViewById(R.id.et_payamount);
        // An empty amount must stop before any dialog opens: the latest dialog before and after
        // the click must be the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        click(screen, R.id.btn_ins_pay);
        assertEquals("مبلغ را وارد کنید.", amount.getError().toString());
        assertSame(before, ShadowDialog.getLatestDialog());

        amount.setText("21250000");
        click(screen, R.id.btn_ins_pay);
        final View sheet = sendFromSheet();
        // The bank's refusal appears as status text on the sheet, and the send button stays
        // visible for another try.
        waitForText(sheet, R.id.txt_bs_ins_status, "موجودی قابل برداشت کافی نیست.");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.internet_retry).getVisibility());

        // A second send with no network must also keep the button visible and the sheet
        // cancelable.
        offline();
        sendFromSheet();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.internet_retry).getVisibility());
        assertTrue(shadowOf(screen.bottomSheet).isCancelable());
    }

    @Test
    public void payingWithNoDepositToPayFromIsRefused() throws Exception {
        RecyclerView list = loanList().findViewById(R.id.loanlist_recycler);
        waitForRows(list);
        list.getChildAt(0).performClick();
        // The network is cut after the loan is clicked but before next(...) hands over the
        // installments screen, and the test expects the no-deposit message at pay time.
        offline();
        InstallmentsRecieveActivity screen = next(InstallmentsRecieveActivity.class);
        type(screen, R.id.et_payamount, "21250000");
        click(screen, R.id.btn_ins_pay);
        assertEquals("سپرده ای برای شما ثبت نشده است.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogmsg));
    }

    @Test
    public void payingAnotherCustomersInstallmentWithNoDepositToPayFromIsRefused() throws Exception {
        // Every seeded transferAllowed flag is set to false; even with a deposit list loaded,
        // paying is refused with the no-deposit message.
        reseed("\"transferAllowed\": true", "\"transferAllowed\": false");
        click(signIn(), R.id.peygiriID);
        final InstallmentsRecieveOtherActivity screen = next(InstallmentsRecieveOtherActivity.class);
        // Waits until the deposit spinner has an adapter, so that the refusal is tested after the
        // deposit reply has been handled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) screen.findViewById(R.id.Spinner_Sepordeh)).getAdapter() != null;
            }
        });
        type(screen, R.id.et_loannumber, "012009300000040101");
        type(screen, R.id.et_payamount, "16500000");
        type(screen, R.id.et_p2pass, "4321");
        click(screen, R.id.btn_ins_pay);
        assertEquals("سپرده ای برای شما ثبت نشده است.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogmsg));
    }

    @Test
    public void aSuccessfulReplyWithoutItsListLeavesTheScreensUp() throws Exception {
        // Replies with status true and a message but no list; the assertions below show that the
        // screens keep the data they already show.
        LoanListResponse loans = new LoanListResponse();
        loans.setStatus(true);
        loans.setMessage("عملیات با موفقیت انجام شد");
        InstallmentsResponse installments = new InstallmentsResponse();
        installments.setStatus(true);
        installments.setMessage(loans.getMessage());
        DepositListResponse deposits = new DepositListResponse();
        deposits.setStatus(true);
        deposits.setMessage(loans.getMessage());
        LoanListActivity loanList = loanList();
        InstallmentsRecieveActivity screen = installments(loanList);
        reply(screen.replyMessenger, 5, installments);
        reply(screen.replyMessenger, 2, deposits);
        assertEquals("800000000 ریال", text(screen.getWindow().getDecorView(), R.id.txt_depositvalue));
        reply(loanList.replyMessenger, 1, loans);
        // The two seeded loans are still listed after the empty loan reply.
        assertEquals(2, loanList.loanlistrecyclerview.getAdapter().getItemCount());
    }

    /** Hands the screen a reply as GprsService does, and runs it. */
    private void reply(Messenger screen, int code, Object response) throws Exception {
        // A null target handler is fine because Messenger.send delivers the message to the
        // screen's own handler. Idling the main looper runs it before the caller asserts.
        screen.send(Message.obtain(null, 3, code, 0, response));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void offline() {
        // A null active network is what the app sees as offline; the tests restore or never
        // restore it as they need.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Restarts the bank on a copy of the seed with one text replaced. */
    private void reseed(String from, String to) throws Exception {
        // The running bank is stopped before a new one starts on the edited copy; the seed file
        // itself is never changed.
        bank.stop();
        Path seed = Files.createTempFile("seed", ".json");
        // Read and written as UTF-8 so that the seed's non-Latin text survives the replace.
        // String.replace changes every occurrence, not only the first.
        String text = new String(Files.readAllBytes(Paths.get("stubs/bank/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        bank = BankServer.start(0, seed);
        // The restarted bank may have another address, so the app's REST url is pointed at it
        // again.
        ServiceSettings.serviceRESTUrl = bank.url();
    }

    private LoanListActivity loanList() throws Exception {
        click(signIn(), R.id.tashilatID);
        return next(LoanListActivity.class);
    }

    /** Opens the first loan of the list and waits for its installments and the deposits. */
    private InstallmentsRecieveActivity installments() throws Exception {
        return installments(loanList());
    }

    private InstallmentsRecieveActivity installments(LoanListActivity loans) throws Exception {
        RecyclerView list = loans.findViewById(R.id.loanlist_recycler);
        // The click needs a laid-out first row, so the loan list must be filled first.
        waitForRows(list);
        list.getChildAt(0).performClick();
        final InstallmentsRecieveActivity screen = next(InstallmentsRecieveActivity.class);
        final ExpandableListView installments = screen.findViewById(R.id.installment_explist);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Installments and deposits come in separate replies; both the rows and a
                // non-empty balance are needed before the screen is handed back.
                return installments.getChildCount() > 0
                        && ((TextView) screen.findViewById(R.id.txt_depositvalue)).length() > 0;
            }
        });
        return screen;
    }

    private void waitForRows(final RecyclerView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The seed gives the signed-in customer exactly two loans; a list that is filled
                // only in part does not count.
                return list.getChildCount() == 2;
            }
        });
    }

    /** Presses the confirm sheet's send button and returns the sheet. */
    private View sendFromSheet() {
        // Assumes that the confirm sheet is the latest dialog; the returned root view lets callers
        // read the sheet's status text.
        View send = ShadowDialog.getLatestDialog().findViewById(R.id.internet_retry);
        send.performClick();
        return send.getRootView();
    }

    /** Waits for the receipt sheet; the screen may show its loading dialog over it. */
    private View receipt() throws Exception {
        // One-element array so that the anonymous Callable can store the view it finds.
        final View[] receipt = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All shown dialogs are scanned because the loading dialog may be the latest one;
                // a showing dialog that has the receipt view counts.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(R.id.popup_window) != null) {
                        receipt[0] = dialog.findViewById(R.id.popup_window);
                    }
                }
                return receipt[0] != null;
            }
        });
        // Every successful payment must show the success text and document number 7000001.
        assertEquals("پرداخت قسط تسهیلات با موفقیت انجام شد.", text(receipt[0], R.id.txt_bs_state_msg));
        assertEquals("7000001", text(receipt[0], R.id.txt_bs_documentnumber));
        return receipt[0];
    }

    private void waitForText(final View root, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    /**
     * Throws if the id is missing or is not a TextView, so a wrong screen fails the test at once.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
