// Stand-in bank's state and operations for BankServer (the bank's REST server cannot be had here).
package bank;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customers, deposits and their transactions, loans with installments, cards, sessions and OTP
 * codes, all in memory and loaded from the seed file. A card's transactions are the transactions of
 * its linked deposit that name the card. BankServer synchronizes every call on this object.
 */
final class Bank {

    static final String OK = "عملیات با موفقیت انجام شد";
    static final String PAID = "دريافت شده";
    static final String UNPAID = "دريافت نشده";
    static final String SMS_ORIGIN = "+98500000000";
    static final long SESSION_IDLE_MS = 15 * 60_000L, PENDING_MS = 5 * 60_000L, NO_LOGIN_MS = 5 * 60_000L;
    static final long OTP_MS = 3 * 60_000L;
    static final int OTP_ATTEMPTS = 5;

    /** Operation codes and names, as the app's account filter lists them. */
    static final Map<String, String> OPERATIONS = new LinkedHashMap<>();

    static {
        String[] ops = {"12", "برداشت نقدی", "11", "واریز نقدی", "29", "انتقال وجه در خودپرداز",
                "30", "انتقال وجه از طریق شتاب", "31", "انتقال وجه در اینترنت بانک",
                "32", "انتقال وجه در موبایل بانک", "34", "خرید شارژ در خودپرداز", "35", "خرید شارژ آنی",
                "38", "واریز با فیش بانکی", "19", "برداشت قسط", "20", "واریز سود",
                "39", "پرداخت قسط در خودپرداز", "40", "پرداخت قسط از طریق شتاب",
                "41", "پرداخت قسط از اینترنت بانک"};
        for (int i = 0; i < ops.length; i += 2) {
            OPERATIONS.put(ops[i], ops[i + 1]);
        }
    }

    static final class Customer {
        String cif, memberId, fname, lname, mobile, email, password, secondPassword;
        transient String bioSecret;

        String fullName() {
            return fname + " " + lname;
        }
    }

    static final class Deposit {
        String id, code, cif, title, branch, branchCode, openDate, status;
        long balance, blocked;
        boolean transferAllowed, withdrawAllowed, settleAllowed;

        long removable() {
            return balance - blocked;
        }
    }

    static final class Txn {
        String id, deposit, card, date, time, description, opCode, serial, ref;
        long debit, credit;
        transient long balanceAfter;

        long amount() {
            return credit != 0 ? credit : debit;
        }
    }

    static final class Installment {
        String id, dueDate, datePayment;
        int row;
        long main, gain, penalty, paid;

        long total() {
            return main + gain + penalty;
        }

        long remain() {
            return total() - paid;
        }
    }

    static final class Loan {
        String id, number, okayLoanId, requestId, cif, title, contractDate, ponyDate, branchCode,
                branchName, dossierStatus;
        long amount;
        List<Installment> installments = new ArrayList<>();

        long remain() {
            long r = 0;
            for (Installment i : installments) {
                r += i.remain();
            }
            return r;
        }
    }

    static final class Card {
        String number, cif, deposit, status, statusStr, expire, pin2, cvv2, type;

        boolean blocked() {
            return "1".equals(status);
        }
    }

    static final class Seed {
        String latestVersion, downloadUrl;
        List<Customer> customers = new ArrayList<>();
        List<Deposit> deposits = new ArrayList<>();
        List<Txn> transactions = new ArrayList<>();
        List<Loan> loans = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
    }

    static final class Session {
        String token, cif;
        boolean active, noLogin;
        long expires;
    }

    static final class Otp {
        String code, token;
        long expires;
        int attempts;
    }

    /** A refused request: becomes Status false (or the endpoint's own failure form) with this text. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** An unknown, expired or mismatched session: HTTP 401. */
    static final class Unauthorized extends RuntimeException {
        Unauthorized() {
            super(null, null, false, false);
        }
    }

    final Seed seed;
    final Map<String, Customer> customers = new HashMap<>();
    final Map<String, Deposit> depositsById = new HashMap<>();
    final Map<String, Deposit> depositsByCode = new HashMap<>();
    final Map<String, Loan> loansById = new HashMap<>();
    final Map<String, Loan> loansByNumber = new HashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    long nextTxn = 900001, nextDocument = 7000001, nextReference = 410000000001L, nextTrace = 100001;

    Bank(Seed seed) {
        this.seed = seed;
        for (Customer c : seed.customers) {
            customers.put(c.cif, c);
        }
        for (Deposit d : seed.deposits) {
            depositsById.put(d.id, d);
            depositsByCode.put(strip(d.code), d);
        }
        for (Loan l : seed.loans) {
            loansById.put(l.id, l);
            loansById.putIfAbsent(l.okayLoanId, l);
            loansByNumber.put(strip(l.number), l);
            l.installments.sort(Comparator.comparing((Installment i) -> i.dueDate));
        }
        for (Card c : seed.cards) {
            cards.put(strip(c.number), c);
        }
        // Balances after each seeded transaction, worked back from the deposit's current balance.
        seed.transactions.sort(Comparator.comparing((Txn t) -> t.date + " " + t.time));
        for (Deposit d : seed.deposits) {
            long balance = d.balance;
            for (int i = seed.transactions.size() - 1; i >= 0; i--) {
                Txn t = seed.transactions.get(i);
                if (t.deposit.equals(d.id)) {
                    t.balanceAfter = balance;
                    balance += t.debit - t.credit;
                }
            }
        }
    }

    static Bank load(Path seedFile) throws IOException {
        String json = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        return new Bank(new Gson().fromJson(json, Seed.class));
    }

    // ---- helpers ----------------------------------------------------------------------------

    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String strip(String s) {
        return s == null ? "" : s.replaceAll("[-\\s]", "");
    }

    /** A positive amount in rials, or a Fail. */
    static long amount(String s) {
        String digits = s == null ? "" : s.replace(",", "").trim();
        if (!digits.matches("\\d{1,15}") || Long.parseLong(digits) <= 0) {
            throw new Fail("مبلغ نامعتبر است.");
        }
        return Long.parseLong(digits);
    }

    /** A filter bound: null when absent, empty or not a number. */
    static Long bound(String s) {
        String digits = s == null ? "" : s.replace(",", "").trim();
        return digits.matches("\\d{1,15}") ? Long.valueOf(digits) : null;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Gregorian to Solar Hijri (33-year cycle arithmetic); returns {year, month, day}. */
    static int[] toShamsi(int gy, int gm, int gd) {
        int[] daysBefore = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd
                + daysBefore[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    static String today() {
        LocalDate now = LocalDate.now();
        int[] d = toShamsi(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        return String.format("%04d/%02d/%02d", d[0], d[1], d[2]);
    }

    static String clock() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String document() {
        return String.valueOf(nextDocument++);
    }

    // ---- sessions and OTP -------------------------------------------------------------------

    /** The active session named by pUserSession, extended on use; no-login tokens only if allowed. */
    Session session(JsonObject p, boolean noLoginAllowed) {
        String token = str(p, "pUserSession");
        Session s = token == null ? null : sessions.get(token);
        long now = System.currentTimeMillis();
        if (s != null && s.expires < now) {
            sessions.remove(token);
            s = null;
        }
        String cif = str(p, "pCIF");
        if (s == null || !s.active || (s.noLogin && !noLoginAllowed)
                || (cif != null && !s.noLogin && !cif.equals(s.cif))) {
            throw new Unauthorized();
        }
        if (!s.noLogin) {
            s.expires = now + SESSION_IDLE_MS;
        }
        return s;
    }

    Session newSession(String cif, boolean active, boolean noLogin, long lifetime) {
        Session s = new Session();
        s.token = token(24);
        s.cif = cif;
        s.active = active;
        s.noLogin = noLogin;
        s.expires = System.currentTimeMillis() + lifetime;
        sessions.put(s.token, s);
        return s;
    }

    void sendOtp(Customer c, Otp otp) {
        otp.code = String.format("%04d", random.nextInt(10000));
        otp.expires = System.currentTimeMillis() + OTP_MS;
        otp.attempts = 0;
        String body = "Code: " + otp.code;
        sms.put(c.cif, body);
        System.out.println("SMS from " + SMS_ORIGIN + " to 0" + c.mobile + ": " + body);
    }

    Map<String, Object> user(Customer c, Session s) {
        return m("MemberID", c.memberId, "FName", c.fname, "LName", c.lname, "UserSession", s.token,
                "Email", c.email, "Mobile", c.mobile, "CIF", c.cif);
    }

    Map<String, Object> login(JsonObject p) {
        Customer c = customers.get(String.valueOf(str(p, "pUserName")));
        if (c == null || !c.password.equals(str(p, "pPassword"))) {
            throw new Fail("نام کاربری یا رمز عبور اشتباه است.");
        }
        Otp old = otps.remove(c.cif);
        if (old != null) {
            sessions.remove(old.token);
        }
        Otp otp = new Otp();
        otp.token = newSession(c.cif, false, false, PENDING_MS).token;
        sendOtp(c, otp);
        otps.put(c.cif, otp);
        return user(c, sessions.get(otp.token));
    }

    Map<String, Object> confirmCode(JsonObject p) {
        String cif = str(p, "pCIF");
        Otp otp = cif == null ? null : otps.get(cif);
        Session s = otp == null ? null : sessions.get(otp.token);
        if (otp == null || s == null || otp.expires < System.currentTimeMillis()) {
            throw new Fail("کد تایید منقضی شده است. دوباره درخواست کنید.");
        }
        if (!otp.code.equals(str(p, "pConfirmCode"))) {
            if (++otp.attempts >= OTP_ATTEMPTS) {
                otps.remove(cif);
                sessions.remove(otp.token);
                throw new Fail("تعداد تلاش‌ها بیش از حد مجاز است. دوباره وارد شوید.");
            }
            throw new Fail("کد تایید اشتباه است.");
        }
        otps.remove(cif);
        s.active = true;
        s.expires = System.currentTimeMillis() + SESSION_IDLE_MS;
        return m("m_Item1", true, "m_Item2", s.token, "m_Item3", "ورود با موفقیت انجام شد.", "isresend", false);
    }

    Map<String, Object> resendCode(JsonObject p) {
        Customer c = customers.get(String.valueOf(str(p, "pCIF")));
        if (c == null || !("0" + c.mobile).equals(str(p, "pMobileNo"))) {
            throw new Fail("شماره همراه با اطلاعات مشتری مطابقت ندارد.");
        }
        Otp otp = otps.get(c.cif);
        Session s = otp == null ? null : sessions.get(otp.token);
        if (s == null) {
            throw new Fail("مهلت ورود تمام شده است. دوباره وارد شوید.");
        }
        sendOtp(c, otp);
        s.expires = System.currentTimeMillis() + PENDING_MS;
        return m("m_Item1", true, "m_Item3", "کد تایید دوباره ارسال شد.", "isresend", true);
    }

    Map<String, Object> noLoginToken(JsonObject p) {
        return m("Status", true, "Message", OK, "Token", newSession(null, true, true, NO_LOGIN_MS).token);
    }

    Map<String, Object> registerBio(JsonObject p, Session s) {
        Customer c = customers.get(s.cif);
        if (!c.cif.equals(str(p, "pUserName")) || !c.password.equals(str(p, "pPassword"))) {
            throw new Fail("رمز عبور اشتباه است.");
        }
        c.bioSecret = token(32);
        return m("Item1", true, "Item2", "ورود با اثر انگشت فعال شد.", "Item3", c.bioSecret);
    }

    Map<String, Object> loginBio(JsonObject p) {
        Customer c = customers.get(String.valueOf(str(p, "pUserName")));
        if (c == null || c.bioSecret == null || !c.bioSecret.equals(str(p, "pCipherText"))) {
            throw new Fail("ورود با اثر انگشت انجام نشد. با رمز عبور وارد شوید.");
        }
        return user(c, newSession(c.cif, true, false, SESSION_IDLE_MS));
    }

    Map<String, Object> changePassword(JsonObject p, Session s) {
        Customer c = customers.get(s.cif);
        String next = str(p, "pNewPass");
        if (!c.cif.equals(str(p, "pUserName")) || !c.password.equals(str(p, "pCurPass"))) {
            throw new Fail("رمز عبور فعلی اشتباه است.");
        }
        if (next == null || next.isEmpty()) {
            throw new Fail("رمز عبور جدید نامعتبر است.");
        }
        c.password = next;
        return m("Status", true, "Message", "رمز عبور با موفقیت تغییر کرد.");
    }

    // ---- deposits ---------------------------------------------------------------------------

    Deposit deposit(String code) {
        Deposit d = depositsByCode.get(strip(code));
        if (d == null) {
            throw new Fail("سپرده یافت نشد.");
        }
        return d;
    }

    Deposit ownDeposit(String code, String cif) {
        Deposit d = deposit(code);
        if (!d.cif.equals(cif)) {
            throw new Fail("سپرده مبدا متعلق به شما نیست.");
        }
        return d;
    }

    Txn post(Deposit d, long debit, long credit, String op, String description, String card, String serial,
             String ref) {
        d.balance += credit - debit;
        Txn t = new Txn();
        t.id = String.valueOf(nextTxn++);
        t.deposit = d.id;
        t.card = card;
        t.date = today();
        t.time = clock();
        t.debit = debit;
        t.credit = credit;
        t.opCode = op;
        t.description = description;
        t.serial = serial;
        t.ref = ref;
        t.balanceAfter = d.balance;
        seed.transactions.add(t);
        return t;
    }

    /** Transfers need TransferAllowed and WithdrawAllowed; installment payments only TransferAllowed. */
    static void checkWithdraw(Deposit from, long amount, boolean transfer) {
        if (!from.transferAllowed || (transfer && !from.withdrawAllowed)) {
            throw new Fail("برداشت از این سپرده مجاز نیست.");
        }
        if (amount > from.removable()) {
            throw new Fail("موجودی قابل برداشت کافی نیست.");
        }
    }

    /** Moves money between two deposits, with a transaction on each side; returns the document number. */
    String move(Deposit from, Deposit to, long amount, String op, String note, String fromCard, String toCard,
                String ref) {
        if (from == to) {
            throw new Fail("سپرده مبدا و مقصد یکسان است.");
        }
        checkWithdraw(from, amount, true);
        if (!to.settleAllowed) {
            throw new Fail("واریز به سپرده مقصد مجاز نیست.");
        }
        String doc = document();
        String extra = note == null || note.trim().isEmpty() ? "" : " - " + note.trim();
        post(from, amount, 0, op, "انتقال به " + to.code + extra, fromCard, doc, ref);
        post(to, 0, amount, op, "انتقال از " + from.code + extra, toCard, doc, ref);
        return doc;
    }

    Map<String, Object> depositList(Session s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Deposit d : seed.deposits) {
            if (d.cif.equals(s.cif)) {
                list.add(m("ID", d.id, "DepositCode", d.code, "DepositTitle", d.title,
                        "RemainAmount", String.valueOf(d.balance), "RemovableAmount", String.valueOf(d.removable()),
                        "BranchAmel", d.branch, "Date", d.openDate, "AccountStatusLastStr", d.status,
                        "TransferAllowed", d.transferAllowed, "WithdrawAllowed", d.withdrawAllowed,
                        "SettleAllowed", d.settleAllowed));
            }
        }
        return m("Status", true, "Message", OK, "DepositList", list);
    }

    Map<String, Object> depositInfo(JsonObject p) {
        Deposit d = deposit(str(p, "pDepositCode"));
        return m("Status", true, "Message", OK, "CustomerName", customers.get(d.cif).fullName(),
                "DepositCode", d.code, "DepositID", d.id, "DepositTitle", d.title);
    }

    Map<String, Object> transfer(JsonObject p, Session s, boolean others) {
        Customer c = customers.get(s.cif);
        if (others && !c.secondPassword.equals(str(p, "p2pass"))) {
            throw new Fail("رمز دوم اشتباه است.");
        }
        long amount = amount(str(p, "pAmount"));
        Deposit from = ownDeposit(str(p, "pDepositCodeFrom"), c.cif);
        Deposit to = deposit(str(p, "pDepositCodeTo"));
        if (!others && !to.cif.equals(c.cif)) {
            throw new Fail("سپرده مقصد متعلق به شما نیست.");
        }
        String doc = move(from, to, amount, "32", str(p, "pUserDescription"), null, null,
                String.valueOf(nextReference++));
        return m("Status", true, "Message", OK, "DocumentNumber", doc);
    }

    static boolean matches(Txn t, String from, String to, String op, Long min, Long max) {
        String date = t.date.replace("/", "");
        return (from == null || from.isEmpty() || date.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || date.compareTo(to) <= 0)
                && (op == null || op.isEmpty() || op.equals("0") || op.equals(t.opCode))
                && (min == null || t.amount() >= min) && (max == null || t.amount() <= max);
    }

    /** Matching transactions, newest first, at most limit (none or bad = all). */
    List<Txn> select(String depositId, String card, JsonObject p, String fromKey, String toKey, String limitKey) {
        String limitText = str(p, limitKey);
        int limit = limitText != null && limitText.trim().matches("\\d{1,6}") ? Integer.parseInt(limitText.trim()) : 0;
        Long min = bound(str(p, "pAmountFrom")), max = bound(str(p, "pAmountTo"));
        List<Txn> out = new ArrayList<>();
        for (int i = seed.transactions.size() - 1; i >= 0 && (limit <= 0 || out.size() < limit); i--) {
            Txn t = seed.transactions.get(i);
            if (t.deposit.equals(depositId) && (card == null || card.equals(t.card))
                    && matches(t, str(p, fromKey), str(p, toKey), str(p, "pOperationCode"), min, max)) {
                out.add(t);
            }
        }
        return out;
    }

    Map<String, Object> fundFlow(JsonObject p, Session s) {
        Deposit d = depositsById.get(String.valueOf(str(p, "pDepositID")));
        if (d == null || !d.cif.equals(s.cif)) {
            throw new Fail("سپرده یافت نشد.");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Txn t : select(d.id, null, p, "pDateFrom", "pDateTo", "pRecordNumber")) {
            list.add(m("ID", t.id, "BranchAmel", d.branch, "BranchAmelCode", d.branchCode, "Date", t.date,
                    "Clock", t.time, "BedeAmount", String.valueOf(t.debit), "BesAmount", String.valueOf(t.credit),
                    "MandeAmount", String.valueOf(t.balanceAfter), "Description", t.description,
                    "SerialNumber", t.serial, "OperationCode", t.opCode,
                    "OperationName", OPERATIONS.getOrDefault(t.opCode, "")));
        }
        return m("Status", true, "Message", list.isEmpty() ? "تراکنشی یافت نشد." : OK,
                "DepositFundFlowModelList", list);
    }

    // ---- loans ------------------------------------------------------------------------------

    Loan loanById(String id) {
        Loan l = id != null && loansById.containsKey(id) ? loansById.get(id) : loansByNumber.get(strip(id));
        if (l == null) {
            throw new Fail("تسهیلات یافت نشد.");
        }
        return l;
    }

    Map<String, Object> loanList(Session s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Loan l : seed.loans) {
            if (l.cif.equals(s.cif)) {
                list.add(m("ID", l.id, "LoanNumber", l.number, "LoanTitle", l.title, "CIF", l.cif,
                        "BranchCode", l.branchCode, "OkBranchName", l.branchName, "ContractDate", l.contractDate,
                        "PonyDate", l.ponyDate, "DossierStatus", l.dossierStatus, "LoanRequestID", l.requestId,
                        "OkayLoanID", l.okayLoanId, "OkayAmount", String.valueOf(l.amount),
                        "RemainAmount", String.valueOf(l.remain()),
                        "UsedNumber", String.valueOf(l.installments.size())));
            }
        }
        return m("Status", true, "Message", OK, "LoanList", list);
    }

    Map<String, Object> installments(JsonObject p, Session s) {
        Loan l = loanById(str(p, "pLoanID"));
        if (!l.cif.equals(s.cif)) {
            throw new Fail("تسهیلات یافت نشد.");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        String sum = String.valueOf(l.remain());
        for (Installment i : l.installments) {
            long penaltyLeft = Math.max(0, i.penalty - i.paid);
            long gainLeft = Math.max(0, i.gain - Math.max(0, i.paid - i.penalty));
            list.add(m("ID", i.id, "RowCount", String.valueOf(i.row), "UsanceDate", i.dueDate,
                    "DatePayment", i.datePayment == null ? "" : i.datePayment, "BranchAmelNameRpt", l.branchName,
                    "Amount", String.valueOf(i.main + i.gain), "InstallmentAmount", String.valueOf(i.main + i.gain),
                    "MainAmount", String.valueOf(i.main), "GainAmount", String.valueOf(i.gain),
                    "Penalty", String.valueOf(i.penalty), "PenaltyAmount", String.valueOf(i.penalty),
                    "PaidAmount", String.valueOf(i.paid), "RemainAmount", String.valueOf(i.remain()),
                    "RemainPenaltyAmount", String.valueOf(penaltyLeft), "RemainGainAmount", String.valueOf(gainLeft),
                    "RemainMainAmount", String.valueOf(i.remain() - penaltyLeft - gainLeft),
                    "Status", i.remain() == 0 ? PAID : UNPAID, "SumRemainAmountLoan", sum));
        }
        return m("Status", true, "Message", OK, "InstallmentLoanList", list);
    }

    /** Takes the amount from the deposit and applies it to the loan's unpaid installments in due-date order. */
    String payLoan(Loan l, Deposit from, long amount, String op, String card, String ref) {
        if (amount > l.remain()) {
            throw new Fail(l.remain() == 0 ? "این تسهیلات قسط پرداخت نشده ندارد." : "مبلغ بیشتر از مانده تسهیلات است.");
        }
        checkWithdraw(from, amount, false);
        String doc = document();
        post(from, amount, 0, op, "پرداخت قسط تسهیلات " + l.number, card, doc, ref);
        long left = amount;
        for (Installment i : l.installments) {
            long part = Math.min(left, i.remain());
            if (part > 0) {
                i.paid += part;
                i.datePayment = today();
                left -= part;
            }
        }
        return doc;
    }

    Map<String, Object> payInstallment(JsonObject p, Session s, boolean other) {
        Customer c = customers.get(s.cif);
        if (other && !c.secondPassword.equals(str(p, "p2pass"))) {
            throw new Fail("رمز دوم اشتباه است.");
        }
        long amount = amount(str(p, "pAmount"));
        Loan l = loanById(str(p, "pLoanReceiveModelID"));
        if (!other && !l.cif.equals(c.cif)) {
            throw new Fail("تسهیلات یافت نشد.");
        }
        Deposit from = ownDeposit(str(p, "pDepositCode"), c.cif);
        String doc = payLoan(l, from, amount, "19", null, String.valueOf(nextReference++));
        return m("Status", true, "Message", OK, "DocumentNumber", doc);
    }

    Map<String, Object> loanInfo(JsonObject p) {
        Loan l = loansByNumber.get(strip(str(p, "pLoanCode")));
        if (l == null) {
            return m("Status", false, "Message", "تسهیلات یافت نشد.", "loanTitle", "", "loanId", "0",
                    "customerName", "");
        }
        return m("Status", true, "Message", OK, "loanId", l.id, "loanTitle", l.title,
                "customerName", customers.get(l.cif).fullName());
    }

    // ---- cards ------------------------------------------------------------------------------

    Card card(String number) {
        Card c = cards.get(strip(number));
        if (c == null) {
            throw new Fail("کارت یافت نشد.");
        }
        return c;
    }

    /** The caller's card, checked for status, PIN2, CVV2 and expiry (YYMM of the Persian date). */
    Card checkedCard(String number, JsonObject p, Session s) {
        Card c = card(number);
        if (!s.noLogin && !c.cif.equals(s.cif)) {
            throw new Fail("کارت متعلق به شما نیست.");
        }
        if (c.blocked()) {
            throw new Fail("کارت مسدود است.");
        }
        String yymm = c.expire.substring(2, 7).replace("/", "");
        if (!c.pin2.equals(str(p, "pPin2")) || !c.cvv2.equals(str(p, "pCvv2"))
                || !yymm.equals(str(p, "pExpirationDate"))) {
            throw new Fail("رمز دوم، CVV2 یا تاریخ انقضای کارت اشتباه است.");
        }
        return c;
    }

    Map<String, Object> cardList(Session s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.cif.equals(s.cif)) {
                list.add(m("CardNumber", c.number, "CardStatus", c.status, "CardStatusStr", c.statusStr,
                        "ExpireDateFa", c.expire, "CardTypeStr", c.type,
                        "DepositCode", depositsById.get(c.deposit).code));
            }
        }
        return m("Status", true, "Message", OK, "CardList", list);
    }

    Map<String, Object> cardBalance(JsonObject p, Session s) {
        Deposit d = depositsById.get(checkedCard(str(p, "pCardNumber"), p, s).deposit);
        return m("Status", true, "Message", OK, "TotalBalance", String.valueOf(d.balance),
                "AvaliableBalance", String.valueOf(d.removable()));
    }

    Map<String, Object> cardInfo(JsonObject p) {
        Card c = cards.get(strip(str(p, "pCardNumber")));
        if (c == null) {
            return m("Status", false, "Message", "کارت یافت نشد.", "localName", "", "localLname", "",
                    "CardStatus", "");
        }
        Customer owner = customers.get(c.cif);
        return m("Status", true, "Message", OK, "localName", owner.fname, "localLname", owner.lname,
                "CardStatus", c.status, "CardStatusStr", c.statusStr, "CardTypeStr", c.type, "ErorCode", "0");
    }

    Map<String, Object> transferCard(JsonObject p, Session s) {
        long amount = amount(str(p, "pAmount"));
        Card from = checkedCard(str(p, "pFromCardnumber"), p, s);
        Card to = card(str(p, "pToCardnumber"));
        if (to.blocked()) {
            throw new Fail("کارت مقصد مسدود است.");
        }
        if (from == to) {
            throw new Fail("کارت مبدا و مقصد یکسان است.");
        }
        Deposit source = depositsById.get(from.deposit);
        String ref = String.valueOf(nextReference++), trace = String.valueOf(nextTrace++);
        String doc = move(source, depositsById.get(to.deposit), amount, "32", str(p, "pUserDescription"),
                from.number, to.number, ref);
        return m("Status", true, "Message", OK, "Amount", String.valueOf(amount), "DocumentNumber", doc,
                "ReferenceNumber", ref, "TraceAuditNumber", trace, "Removable", String.valueOf(source.removable()),
                "ResponseCode", "00", "ResponseCodeMessage", "تراکنش موفق");
    }

    Map<String, Object> cardReport(JsonObject p, Session s) {
        Card c = card(str(p, "pCardnumber"));
        if (!c.cif.equals(s.cif)) {
            throw new Fail("کارت متعلق به شما نیست.");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Txn t : select(c.deposit, c.number, p, "pFromDate", "pThruDate", "pNumOfRows")) {
            list.add(m("TransactionId", t.id, "CardNumber", c.number, "TransactionDate", t.date,
                    "TransactionTime", t.time, "Credit", String.valueOf(t.credit), "Debit", String.valueOf(t.debit),
                    "Balance", String.valueOf(t.balanceAfter), "OperationCode", t.opCode,
                    "OperationTitle", OPERATIONS.getOrDefault(t.opCode, ""),
                    "ReferenceNumber", t.ref != null ? t.ref : t.serial));
        }
        return m("Status", true, "Message", list.isEmpty() ? "تراکنشی یافت نشد." : OK, "TransactionList", list);
    }

    Map<String, Object> installmentByCard(JsonObject p, Session s) {
        long amount = amount(str(p, "pAmount"));
        Card c = checkedCard(str(p, "pCardNumber"), p, s);
        Loan l = loansByNumber.get(strip(str(p, "pLoanCode")));
        if (l == null) {
            throw new Fail("تسهیلات یافت نشد.");
        }
        String ref = String.valueOf(nextReference++), trace = String.valueOf(nextTrace++);
        String doc = payLoan(l, depositsById.get(c.deposit), amount, "39", c.number, ref);
        return m("Status", true, "Message", OK, "ErrorCode", "0", "DocumentNumber", doc,
                "TraceAuditNumber", trace, "ReferenceNumber", ref, "ResponseCode", "00");
    }

    Map<String, Object> operationCodes() {
        List<Map<String, Object>> list = new ArrayList<>();
        OPERATIONS.forEach((code, name) -> list.add(m("Code", code, "Name", name)));
        return m("Status", true, "Message", OK, "OperationsList", list);
    }
}
