/*
 * Combines card details (number, pPin2, pCvv2, expiration date) with a session, CIF, loan code and
 * amount, all public strings. Each accessor reads or writes one field directly, so calling a
 * setter and assigning the field have the same effect, and unset fields stay null.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestInstallmentsReceiveByCard {

    public String pUserSession;
    public String pCardNumber;
    public String pPin2;
    public String pCvv2;
    /**
     * Stored as a string with no parsing, so whatever format the caller supplies is kept as it is.
     */
    public String pExpirationDate;
    public String pCIF;
    public String pLoanCode;
    /**
     * The amount is a string too; this class does no arithmetic or range check on it.
     */
    public String pAmount;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpCardNumber() {
            return pCardNumber;
    }

    public void setpCardNumber(String pCardNumber) {
        this.pCardNumber = pCardNumber;
    }

    public String getpPin2() {
        return pPin2;
    }

    public void setpPin2(String pPin2) {
        this.pPin2 = pPin2;
    }

    public String getpCvv2() {
        return pCvv2;
    }

    public void setpCvv2(String pCvv2) {
        this.pCvv2 = pCvv2;
    }

    public String getpExpirationDate() {
            return pExpirationDate;
    }

    public void setpExpirationDate(String pExpirationDate) {
        this.pExpirationDate = pExpirationDate;
    }

    public String getpCIF() {
             return pCIF;
    }

    public void setpCIF(String pCIF) {
        this.pCIF = pCIF;
    }

    public String getpLoanCode() {
            return pLoanCode;
    }

    public void setpLoanCode(String pLoanCode) {
        this.pLoanCode = pLoanCode;
    }

    public String getpAmount() {
            return pAmount;
    }

    public void setpAmount(String pAmount) {
        this.pAmount = pAmount;
    }
}
