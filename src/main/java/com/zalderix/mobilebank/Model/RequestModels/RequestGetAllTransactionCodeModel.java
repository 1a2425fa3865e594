/*
 * Wraps a single user session string; the explicit empty constructor leaves it null until
 * setpUserSession runs.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestGetAllTransactionCodeModel {
    String pUserSession;

    public RequestGetAllTransactionCodeModel() {
    }

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }
}
