/*
 * Binds GprsService inside Robolectric and registers a reply Messenger. It then drives the
 * sign-in, OTP and deposit-list presenters and checks the coded Message that comes back. Replies
 * land in the shared reply field from a main-looper Handler, and await clears that field, waits
 * for the next reply and requires what 3. The main test must keep its order: login first, then the
 * confirmation code taken from the bank's last SMS, then a deposit request carrying the session
 * the OTP reply returned. The other tests show the arg1 codes for an unknown session (99) and for
 * an unreachable bank (-2, with no obj).
 */
package com.zalderix.mobilebank.Model.Services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.zalderix.mobilebank.AppTestCase;
import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeAuthorizeModel;
import com.zalderix.mobilebank.Model.RequestModels.LoginRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.ResponseModels.ConfirmCodeAuthorizeResponse;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.UserModel;
import com.zalderix.mobilebank.Presenter.DepositListPresenter;
import com.zalderix.mobilebank.Presenter.OtpPresenter;
import com.zalderix.mobilebank.Presenter.SignInPresenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GprsServiceTest extends AppTestCase {

    /**
     * Written only by the reply Handler on the main looper and read by await; null means no reply
     * has come yet.
     */
    private Message reply;

    /** A client registered with what 1, as every screen does; it keeps the last reply. */
    @Before
    public void register() throws Exception {
        ServiceSettings.connectiontype = "gprs";
        Messenger service = new Messenger(Robolectric.setupService(GprsService.class).onBind(new Intent()));
        Message m = Message.obtain(null, 1);
        m.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the delivered Message once handleMessage
                // returns.
                reply = Message.obtain(msg);
            }
        });
        service.send(m);
    }

    private Message await() throws Exception {
        // Cleared first so that a reply handled before this call cannot end the wait.
        reply = null;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply != null;
            }
        });
        assertEquals(3, reply.what);
        return reply;
    }

    private void requestDeposits(String session) {
        RequestDepositListModel request = new RequestDepositListModel();
        request.setpUserSession(session);
        request.setpCIF(CIF);
        request.setpOperation("0");
        new DepositListPresenter().getdepositlist(request);
    }

    @Test
    public void presentersReachTheBankAndRepliesComeBackCoded() throws Exception {
        LoginRequestModel login = new LoginRequestModel();
        login.setpUserName(CIF);
        login.setpPassword(PASSWORD);
        new SignInPresenter().login(login);
        Message loggedIn = await();
        assertEquals(0, loggedIn.arg1);
        assertEquals(GprsService.CODE_LOGIN, loggedIn.arg2);
        assertEquals(CIF, ((UserModel) loggedIn.obj).getCIF());

        ConfirmCodeAuthorizeModel confirm = new ConfirmCodeAuthorizeModel();
        confirm.setpCIF(CIF);
        // The confirmation code is the SMS text from its seventh character on.
        confirm.setpConfirmCode(bank.lastSms(CIF).substring(6));
        new OtpPresenter().verifyotp(confirm);
        Message confirmed = await();
        ConfirmCodeAuthorizeResponse otp = (ConfirmCodeAuthorizeResponse) confirmed.obj;
        assertEquals(2, confirmed.arg2);
        assertTrue(otp.getM_Item1());
        assertFalse(otp.getIsresend());

        requestDeposits(otp.getM_Item2());
        Message deposits = await();
        assertEquals(2, deposits.arg1);
        assertEquals(0, deposits.arg2);
        assertTrue(((DepositListResponse) deposits.obj).getStatus());
        assertFalse(((DepositListResponse) deposits.obj).getDepositList().isEmpty());
    }

    @Test
    public void anUnknownSessionGives99() throws Exception {
        requestDeposits("no-such-session");
        assertEquals(99, await().arg1);
    }

    @Test
    public void aNetworkFailureGivesTheNegativeCode() throws Exception {
        // With the bank stopped, the request gets no answer from it, so arg1 is -2 and obj is
        // null.
        bank.stop();
        requestDeposits("any");
        Message failed = await();
        assertEquals(-2, failed.arg1);
        assertEquals(null, failed.obj);
    }
}
