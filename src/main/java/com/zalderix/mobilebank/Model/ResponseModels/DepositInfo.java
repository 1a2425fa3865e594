/*
 * Mutable holder for three strings: a user session, pServiceSesssion and a deposit code. The
 * fields are package-private and reached from outside this package only through the accessors, and
 * each stays null until set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class DepositInfo {
    String pUserSession;
    String pServiceSesssion;
    String pDepositCode;

    public String getpServiceSesssion() {
        return pServiceSesssion;
    }

    public void setpServiceSesssion(String pServiceSesssion) {
        this.pServiceSesssion = pServiceSesssion;
    }

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpDepositCode() {
        return pDepositCode;
    }

    public void setpDepositCode(String pDepositCode) {
        this.pDepositCode = pDepositCode;
    }
}
