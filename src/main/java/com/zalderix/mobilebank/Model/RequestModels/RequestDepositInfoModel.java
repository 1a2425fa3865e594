/*
 * Names one deposit code for a user session; the fields are package-private, so code in other
 * packages must use the accessors.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestDepositInfoModel {
    String pUserSession;
    String pDepositCode;

    public String getpDepositCode() {
        return pDepositCode;
    }

    public void setpDepositCode(String pDepositCode) {
        this.pDepositCode = pDepositCode;
    }

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }
}
