/*
 * Holds a user session and a loan code in public fields.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestLoanInfoModel {
    public String pUserSession;

    /**
     * The accessors for pUserSession drop the p prefix (getUserSession, setUserSession), while
     * those for pLoanCode keep it.
     */
    public String getUserSession() {
        return pUserSession;
    }

    public void setUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }


    public String pLoanCode;

    public String getpLoanCode() {
        return pLoanCode;
    }

    public void setpLoanCode(String pLoanCode) {
        this.pLoanCode = pLoanCode;
    }
}
