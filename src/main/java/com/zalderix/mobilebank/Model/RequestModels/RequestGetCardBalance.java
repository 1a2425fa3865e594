/*
 * Gathers a session, card number, pPin2, pCvv2, expiration date and a logged-in flag in public
 * fields whose accessors read and write them directly.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestGetCardBalance {

    public String pUserSession;
    public String pCardNumber;
    public String pPin2;
    public String pCvv2;
    /**
     * Kept as a string, so this class enforces no date format.
     */
    public String pExpirationDate;
    /**
     * A boxed Boolean, so it can be null as well as true or false; getpLoggedinUser returns null
     * until set, and unboxing that into a boolean throws NullPointerException.
     */
    public Boolean pLoggedinUser;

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

    public Boolean getpLoggedinUser() {
        return pLoggedinUser;
    }

    public void setpLoggedinUser(Boolean pLoggedinUser) {
        this.pLoggedinUser = pLoggedinUser;
    }
}
