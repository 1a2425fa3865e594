// Stand-in for the bank's REST server (MainService.svc), which cannot be had here. It serves the
// app's GET mobile/<Op>?p=<JSON> calls on the loopback interface for the tests and the start
// command, doing the real work on in-memory state loaded from a seed file (stubs/bank/seed.json).
//
// Deposit codes and loan numbers are 18 digits shown dashed as ####-####-########-## (21
// characters, the app's masked field); card numbers are 16 digits, typed as ####-####-####-####.
// Dashes and spaces are stripped before any lookup.
package bank;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the stand-in bank: routes each operation to {@link Bank}, answers HTTP 401 for
 * an unknown, pending or expired pUserSession, and always replies with one bare JSON object.
 */
public final class BankServer {

    private static final String PREFIX = "/MainService.svc/";
    private static final String MOBILE = PREFIX + "mobile/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Bank bank;
    private final Gson gson = new Gson();

    private BankServer(HttpServer http, ExecutorService executor, Bank bank) {
        this.http = http;
        this.executor = executor;
        this.bank = bank;
    }

    /** Starts a server on the loopback interface; port 0 picks a free port. */
    public static BankServer start(int port, Path seedFile) throws IOException {
        Bank bank = Bank.load(seedFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bank-http");
            t.setDaemon(true);
            return t;
        });
        BankServer server = new BankServer(http, executor, bank);
        http.createContext(PREFIX, server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's serviceRESTUrl is pointed at, ending in "/". */
    public String url() {
        InetAddress address = http.getAddress().getAddress();
        String host = address.getHostAddress();
        return "http://" + (address instanceof Inet6Address ? "[" + host + "]" : host) + ":" + port() + PREFIX;
    }

    /** The last SMS body sent to that customer, such as "Code: 1234", or null. */
    public String lastSms(String cif) {
        synchronized (bank) {
            return bank.sms.get(cif);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BankServer <seed.json> [port]");
            System.exit(2);
        }
        BankServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, Paths.get(args[0]));
        System.out.println("Bank stand-in listening at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body = null;
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(MOBILE)) {
                JsonObject p = parameter(exchange.getRequestURI().getRawQuery());
                synchronized (bank) {
                    body = call(path.substring(MOBILE.length()), p);
                }
            }
            if (body == null) {
                code = 404;
                body = Bank.m("Status", false, "Message", "Not found");
            }
        } catch (Bank.Unauthorized e) {
            code = 401;
            body = Bank.m("Status", false, "Message", "نشست کاربر منقضی شده است.");
        } catch (RuntimeException e) {
            code = 400;
            body = Bank.m("Status", false, "Message", "Bad request: " + e.getClass().getSimpleName());
        }
        // Only the path is logged: the query carries passwords, PIN2 and CVV2.
        System.out.println("bank: " + exchange.getRequestMethod() + " " + path + " -> " + code);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON object in query parameter p; an empty object when p is absent. */
    private static JsonObject parameter(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("p=")) {
                    String json;
                    try {
                        json = URLDecoder.decode(pair.substring(2), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                    return JsonParser.parseString(json).getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    /** One operation's reply, a refusal in that operation's own form, or null for an unknown one. */
    private Object call(String op, JsonObject p) {
        try {
            switch (op) {
                case "Login2Step":
                    return bank.login(p);
                case "ConfirmCodeAuthorize":
                    return bank.confirmCode(p);
                case "ConfirmCodeReSend":
                    return bank.resendCode(p);
                case "GenerateNoLoginToken":
                    return bank.noLoginToken(p);
                case "LoginBio":
                    return bank.loginBio(p);
                case "GetLatestVersion":
                    return Bank.m("m_Item1", bank.seed.latestVersion, "m_Item2", bank.seed.downloadUrl);
                case "RegisterForBioAuth":
                    return bank.registerBio(p, session(p));
                case "ChangePassword":
                    return bank.changePassword(p, session(p));
                case "GetDepositList":
                    return bank.depositList(session(p));
                case "GetDepositInfo":
                    session(p);
                    return bank.depositInfo(p);
                case "Transfer":
                    return bank.transfer(p, session(p), false);
                case "TransferToOthers":
                    return bank.transfer(p, session(p), true);
                case "GetFundFlowDeposit":
                    return bank.fundFlow(p, session(p));
                case "GetLoanList":
                    return bank.loanList(session(p));
                case "GetInstallmentsLoan":
                    return bank.installments(p, session(p));
                case "InstallmentsReceive":
                    return bank.payInstallment(p, session(p), false);
                case "InstallmentsReceiveOther":
                    return bank.payInstallment(p, session(p), true);
                case "GetLoanInfo":
                    session(p);
                    return bank.loanInfo(p);
                case "CardList":
                    return bank.cardList(session(p));
                case "GetCardBalance":
                    return bank.cardBalance(p, bank.session(p, true));
                case "GetCardInformation":
                    bank.session(p, true);
                    return bank.cardInfo(p);
                case "TransferCard":
                    return bank.transferCard(p, bank.session(p, true));
                case "ReportCardTransactions":
                    return bank.cardReport(p, session(p));
                case "InstallmentsReceiveByCard":
                    return bank.installmentByCard(p, session(p));
                case "GetListOfOperationCode":
                    session(p);
                    return bank.operationCodes();
                default:
                    return null;
            }
        } catch (Bank.Fail f) {
            return failure(op, f.getMessage());
        }
    }

    /** A signed-in session; no-login tokens are accepted only by the three card operations. */
    private Bank.Session session(JsonObject p) {
        return bank.session(p, false);
    }

    /** A refusal in the shape the app reads for that operation; list fields stay arrays. */
    private static Map<String, Object> failure(String op, String message) {
        switch (op) {
            case "Login2Step":
            case "LoginBio":
                return Bank.m("errorMessage", message);
            case "ConfirmCodeAuthorize":
            case "ConfirmCodeReSend":
                return Bank.m("m_Item1", false, "m_Item3", message, "isresend", op.equals("ConfirmCodeReSend"));
            case "RegisterForBioAuth":
                return Bank.m("Item1", false, "Item2", message);
            default:
                Map<String, Object> reply = Bank.m("Status", false, "Message", message);
                String list = op.equals("GetFundFlowDeposit") ? "DepositFundFlowModelList"
                        : op.equals("GetInstallmentsLoan") ? "InstallmentLoanList"
                        : op.equals("ReportCardTransactions") ? "TransactionList" : null;
                if (list != null) {
                    reply.put(list, new ArrayList<>());
                }
                return reply;
        }
    }
}
