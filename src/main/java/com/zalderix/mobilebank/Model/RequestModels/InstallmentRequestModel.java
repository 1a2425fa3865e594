/*
 * Pairs a user session with a loan ID; both fields are public and stay null until set.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class InstallmentRequestModel {
    public String pUserSession, pLoanID;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpLoanID() {
        return pLoanID;
    }

    public void setpLoanID(String pLoanID) {
        this.pLoanID = pLoanID;
    }
}
