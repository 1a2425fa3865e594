/*
 * Runs every bank request from static methods and routes the replies back to bound screens through
 * Messengers. Each request method gets its call from api(), which reuses one Retrofit client until
 * ServiceSettings.serviceRESTUrl changes, serializes its model with p(), and hands the call to
 * send, sendOtp or its own callback. Those callbacks turn the HTTP result into a code and pass it
 * to deliver. deliver either messages every client in the static clients list or, when there is
 * none, buffers the reply in pending. register adds a screen and passes the buffered replies that
 * are still fresh to all clients; both lists are touched only while holding the monitor of
 * clients.
 */
package com.zalderix.mobilebank.Model.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeAuthorizeModel;
import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeResendModel;
import com.zalderix.mobilebank.Model.RequestModels.InstallmentRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.LoginRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestChangePassWord;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositInfoModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestGenerateNoLoginToken;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetAllTransactionCodeModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardBalance;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardInfo;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardList;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetLastestVersion;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsPayModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsReceiveByCard;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsRecieveOtherModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoanInfoModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoanListModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoginWithFingerPrint;
import com.zalderix.mobilebank.Model.RequestModels.RequestRegisterFingerPrint;
import com.zalderix.mobilebank.Model.RequestModels.RequestReportCardTransactions;
import com.zalderix.mobilebank.Model.RequestModels.RequestTranmittalModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransactionReportModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransferCard;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransferModel;
import com.zalderix.mobilebank.Model.ResponseModels.ConfirmCodeAuthorizeResponse;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseRegisterFingerPrint;
import com.zalderix.mobilebank.Model.Services.Interface.RequestInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one way the screens reach the bank. A screen binds this service, registers its reply
 * Messenger with what 1, drops it with what 2, and sends what 3 with its connection's hash code,
 * which needs no answer. The static methods send a request model as Gson JSON in the query
 * parameter p and hand the parsed reply to every registered Messenger as what 3, with the reply's
 * code in arg1, or in arg2 for the screens reached before sign-in; the other arg is 0. A failure
 * gives the negative code and an expired session (HTTP 401) gives 99. A reply that comes while no
 * screen is registered waits a few seconds for the next one.
 */
public class GprsService extends Service {

    /**
     * These are the what values a client sends; 3 is also the what of every reply this service
     * sends.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_SET_VALUE = 3;

    /** Reply codes in arg2, for the screens before sign-in. */
    public static final int CODE_LOGIN = 1;
    public static final int CODE_OTP = 2;
    public static final int CODE_VERSION = 3;
    public static final int CODE_LOGIN_BIO = 4;
    public static final int CODE_NO_LOGIN_TOKEN = 5;

    /** Reply codes in arg1. */
    public static final int CODE_LOAN_LIST = 1;
    public static final int CODE_DEPOSIT_LIST = 2;
    public static final int CODE_TRANSMITTAL = 3;
    public static final int CODE_DEPOSIT_INFO = 4;
    public static final int CODE_INSTALLMENTS = 5;
    public static final int CODE_INSTALLMENT_PAY = 6;
    public static final int CODE_TRANSFER = 7;
    public static final int CODE_LOAN_INFO = 8;
    public static final int CODE_FUND_FLOW = 9;
    public static final int CODE_CARD_LIST = 12;
    public static final int CODE_CARD_BALANCE = 13;
    public static final int CODE_CARD_INFO = 15;
    public static final int CODE_CARD_TRANSFER = 16;
    public static final int CODE_CARD_REPORT = 17;
    /**
     * Same value as CODE_CARD_REPORT, so a reply with arg1 17 comes from either request and only
     * the type of obj differs.
     */
    public static final int CODE_REGISTER_FINGERPRINT = 17;
    public static final int CODE_INSTALLMENT_BY_CARD = 18;
    public static final int CODE_CHANGE_PASSWORD = 19;
    public static final int CODE_INSTALLMENT_PAY_OTHER = 20;
    public static final int CODE_TRANSACTION_CODES = 21;
    /**
     * Sent in place of the request's own code when the server answers 401, in arg1 or arg2 just as
     * that code would be.
     */
    public static final int CODE_SESSION_EXPIRED = 99;

    /**
     * Buffered replies older than this, 10 seconds, are dropped when the next client registers.
     */
    private static final long PENDING_MILLIS = 10000;

    /**
     * Static, so every bound instance and the static request methods share one list; its monitor
     * also guards pending.
     */
    private static final List<Messenger> clients = new ArrayList<>();
    private static final List<Pending> pending = new ArrayList<>();
    private static final Gson gson = new Gson();
    /**
     * Rebuilt by api() whenever the base URL it was built with, kept in apiUrl, no longer matches
     * ServiceSettings.serviceRESTUrl.
     */
    private static RequestInterface api;
    private static String apiUrl;

    /**
     * Clients bind to this Messenger and send what-1 and what-2 messages with their own Messenger
     * in replyTo.
     */
    private final Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    static class IncomingHandler extends Handler {
        IncomingHandler() {
            // Bound to the main looper, so client messages are handled on the main thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    register(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    synchronized (clients) {
                        // Messenger equality compares the underlying binders, so any Messenger
                        // wrapping the same handler removes the client; an unknown one is ignored.
                        clients.remove(msg.replyTo);
                    }
                    break;
                case MSG_SET_VALUE:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /** A reply that came while no client was registered. */
    private static class Pending {
        final int arg1;
        final int arg2;
        final Object obj;
        /**
         * uptimeMillis does not advance during deep sleep, so time the device spends asleep does
         * not age the reply.
         */
        final long at = SystemClock.uptimeMillis();

        Pending(int arg1, int arg2, Object obj) {
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }
    }

    private static void register(Messenger client) {
        List<Pending> waiting = new ArrayList<>();
        synchronized (clients) {
            // A null replyTo, or a client that is already registered, is ignored.
            if (client == null || clients.contains(client)) {
                return;
            }
            clients.add(client);
            // Stale replies are skipped and the whole buffer is cleared, so each buffered reply is
            // taken from it at most once.
            for (Pending reply : pending) {
                if (SystemClock.uptimeMillis() - reply.at <= PENDING_MILLIS) {
                    waiting.add(reply);
                }
            }
            pending.clear();
        }
        // These go through deliver outside the lock, so they reach every registered client and not
        // only the new one; if all clients have left in the meantime, deliver buffers them again
        // with a fresh time.
        for (Pending reply : waiting) {
            deliver(reply.arg1, reply.arg2, reply.obj);
        }
    }

    /**
     * Sends a fresh what-3 message to every registered client; a client that is gone is dropped.
     */
    static void deliver(int arg1, int arg2, Object obj) {
        synchronized (clients) {
            if (clients.isEmpty()) {
                // With no client, the reply is kept with its arrival time until register takes it.
                pending.add(new Pending(arg1, arg2, obj));
                return;
            }
            for (Iterator<Messenger> it = clients.iterator(); it.hasNext(); ) {
                try {
                    // A new Message is made for each client, because a Message that has been sent
                    // can't be sent again.
                    it.next().send(Message.obtain(null, MSG_SET_VALUE, arg1, arg2, obj));
                } catch (RemoteException e) {
                    // send throws when the client's binder is dead, and the iterator's remove
                    // drops that client without breaking the loop.
                    it.remove();
                }
            }
        }
    }

    private static synchronized RequestInterface api() {
        // The URL is read again on every request, so a change in ServiceSettings takes effect on
        // the next call; Retrofit rejects a base URL whose path doesn't end in '/'.
        if (api == null || !ServiceSettings.serviceRESTUrl.equals(apiUrl)) {
            apiUrl = ServiceSettings.serviceRESTUrl;
            api = new Retrofit.Builder()
                    .baseUrl(apiUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(RequestInterface.class);
        }
        return api;
    }

    private static String p(Object model) {
        // Gson writes the model's fields under their own names, so the request models' field names
        // are the keys that reach the server.
        return gson.toJson(model);
    }

    /**
     * Hands the reply of call to the clients: the body with code, or -code on failure, or 99 when
     * the server says the session has expired. inArg2 puts the code in arg2 instead of arg1.
     */
    private static <T> void send(Call<T> call, final int code, final int failure, final boolean inArg2) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // 401 is tested first; like every other non-2xx status, it would otherwise fall
                // into the failure branch.
                if (response.code() == 401) {
                    reply(inArg2, CODE_SESSION_EXPIRED, null);
                } else if (response.isSuccessful() && response.body() != null) {
                    reply(inArg2, code, response.body());
                } else {
                    // For example, a failed sendArg1 transfer (code 7) gives arg1 -7 and arg2 0.
                    reply(inArg2, failure, null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                reply(inArg2, failure, null);
            }
        });
    }

    private static void reply(boolean inArg2, int code, Object obj) {
        if (inArg2) {
            // The other arg is 0 and every code passed here is non-zero, so a client can tell the
            // two groups apart by which arg is set.
            deliver(0, code, obj);
        } else {
            deliver(code, 0, obj);
        }
    }

    private static void sendArg1(Call<?> call, int code) {
        // Failure is the negative code: a failed deposit list (2) arrives as arg1 -2.
        send(call, code, -code, false);
    }

    private static void sendArg2(Call<?> call, int code) {
        // A failed login (1) arrives as arg2 -1, and a failed version check (3) as arg2 -3.
        send(call, code, -code, true);
    }

    /**
     * The OTP screen reads both replies in one branch and tells them apart by isresend; it has no
     * session-expired branch, so every failure is -2.
     */
    private static void sendOtp(Call<ConfirmCodeAuthorizeResponse> call, final boolean resend) {
        call.enqueue(new Callback<ConfirmCodeAuthorizeResponse>() {
            @Override
            public void onResponse(Call<ConfirmCodeAuthorizeResponse> call, Response<ConfirmCodeAuthorizeResponse> response) {
                ConfirmCodeAuthorizeResponse body = response.body();
                if (response.isSuccessful() && body != null) {
                    body.setIsresend(resend);
                    deliver(0, CODE_OTP, body);
                } else {
                    deliver(0, -CODE_OTP, null);
                }
            }

            @Override
            public void onFailure(Call<ConfirmCodeAuthorizeResponse> call, Throwable t) {
                deliver(0, -CODE_OTP, null);
            }
        });
    }

    public static void login(LoginRequestModel model) {
        // Each request method calls api() again, so it uses the base URL current at call time; the
        // reply arrives later through deliver.
        sendArg2(api().login(p(model)), CODE_LOGIN);
    }

    public static void LoginBio(RequestLoginWithFingerPrint model) {
        sendArg2(api().LoginBio(p(model)), CODE_LOGIN_BIO);
    }

    public static void GenerateNoLoginToken(RequestGenerateNoLoginToken model) {
        sendArg2(api().GENERATE_NO_LOGIN_TOKEN(p(model)), CODE_NO_LOGIN_TOKEN);
    }

    public static void ConfirmCodeAuthorize(ConfirmCodeAuthorizeModel model) {
        sendOtp(api().ConfirmCodeAuthorize(p(model)), false);
    }

    public static void otpresend(ConfirmCodeResendModel model) {
        sendOtp(api().ConfirmCodeReSend(p(model)), true);
    }

    public static void GetLatestVersion(RequestGetLastestVersion model) {
        sendArg2(api().GetLatestVersion(p(model)), CODE_VERSION);
    }

    /**
     * The home screen reads only arg1 17 for this request, so a failure comes as a refused
     * registration carrying its message.
     */
    public static void RegisterFingerPrint(RequestRegisterFingerPrint model) {
        // Uses its own callback instead of send, so that a refused registration still goes out
        // under arg1 17 with a message; a 401 only changes the message text.
        api().RegisterForBioAuth(p(model)).enqueue(new Callback<ResponseRegisterFingerPrint>() {
            @Override
            public void onResponse(Call<ResponseRegisterFingerPrint> call, Response<ResponseRegisterFingerPrint> response) {
                if (response.isSuccessful() && response.body() != null) {
                    deliver(CODE_REGISTER_FINGERPRINT, 0, response.body());
                } else {
                    refuseRegistration(response.code() == 401 ? "نشست شما منقضی شده است. دوباره وارد شوید." : "خطا در دریافت اطلاعات");
                }
            }

            @Override
            public void onFailure(Call<ResponseRegisterFingerPrint> call, Throwable t) {
                refuseRegistration("خطا در اتصال به شبکه");
            }
        });
    }

    private static void refuseRegistration(String message) {
        ResponseRegisterFingerPrint refused = new ResponseRegisterFingerPrint();
        // Item1 false marks the refusal, and Item2 carries the message passed in.
        refused.setItem1(false);
        refused.setItem2(message);
        deliver(CODE_REGISTER_FINGERPRINT, 0, refused);
    }

    public static void ChangePassWord(RequestChangePassWord model) {
        // The arg1 methods from here on differ only in endpoint and code; each fails as the
        // negative code, or as 99 on 401.
        sendArg1(api().ChangePassword(p(model)), CODE_CHANGE_PASSWORD);
    }

    public static void GetDepositList(RequestDepositListModel model) {
        sendArg1(api().GetDepositList(p(model)), CODE_DEPOSIT_LIST);
    }

    public static void GetDepositInfo(RequestDepositInfoModel model) {
        sendArg1(api().GetDepositInfo(p(model)), CODE_DEPOSIT_INFO);
    }

    public static void GetFundFlowdeposit(RequestTransactionReportModel model) {
        sendArg1(api().GetFundFlowDeposit(p(model)), CODE_FUND_FLOW);
    }

    public static void Transfer(RequestTransferModel model) {
        sendArg1(api().GetTransferDeposit(p(model)), CODE_TRANSFER);
    }

    public static void Transmittal(RequestTranmittalModel model) {
        sendArg1(api().GetTransmittalDeposit(p(model)), CODE_TRANSMITTAL);
    }

    public static void GetLoanList(RequestLoanListModel model) {
        sendArg1(api().GetLoanList(p(model)), CODE_LOAN_LIST);
    }

    /**
     * The installments screen takes -1 as the failure of its list request.
     */
    public static void InstallmentsRecieve(InstallmentRequestModel model) {
        send(api().GetInstallmentsLoan(p(model)), CODE_INSTALLMENTS, -1, false);
    }

    public static void Installmentpay(RequestInstallmentsPayModel model) {
        sendArg1(api().InstallmentsReceive(p(model)), CODE_INSTALLMENT_PAY);
    }

    public static void InstallmentsRecieveOther(RequestInstallmentsRecieveOtherModel model) {
        sendArg1(api().InstallmentsReceiveOther(p(model)), CODE_INSTALLMENT_PAY_OTHER);
    }

    public static void getloaninfo(RequestLoanInfoModel model) {
        sendArg1(api().GetLoanInfo(p(model)), CODE_LOAN_INFO);
    }

    public static void getalltransactioncode(RequestGetAllTransactionCodeModel model) {
        sendArg1(api().GetAllTransactionCode(p(model)), CODE_TRANSACTION_CODES);
    }

    public static void getCardList(RequestGetCardList model) {
        sendArg1(api().GetCardList(p(model)), CODE_CARD_LIST);
    }

    public static void getCardBalance(RequestGetCardBalance model) {
        sendArg1(api().GetCardBalance(p(model)), CODE_CARD_BALANCE);
    }

    public static void GetCardInfo(RequestGetCardInfo model) {
        sendArg1(api().GetCardInformation(p(model)), CODE_CARD_INFO);
    }

    public static void CardTransfer(RequestTransferCard model) {
        sendArg1(api().TransferCard(p(model)), CODE_CARD_TRANSFER);
    }

    public static void GetReportCardTransactions(RequestReportCardTransactions model) {
        // Replies as arg1 17, the same value that RegisterFingerPrint uses.
        sendArg1(api().ReportCardTransactions(p(model)), CODE_CARD_REPORT);
    }

    public static void InstallmentsReceiveByCard(RequestInstallmentsReceiveByCard model) {
        // Replies as arg1 18, or -18 on failure.
        sendArg1(api().InstallmentsReceiveByCard(p(model)), CODE_INSTALLMENT_BY_CARD);
    }
}
