/*
 * Groups five strings: session, CIF, operation, current transaction and member ID. All are
 * package-private and null until set, and the setters store values unchanged, so any format the
 * values need comes from the caller.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestDepositListModel {
    String pUserSession;
    String pCIF;
    String pOperation;
    String pCurrTransaction;
    String pMemberId;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpCIF() {
        return pCIF;
    }

    public void setpCIF(String pCIF) {
        this.pCIF = pCIF;
    }

    public String getpOperation() {
        return pOperation;
    }

    public void setpOperation(String pOperation) {
        this.pOperation = pOperation;
    }

    public String getpCurrTransaction() {
        return pCurrTransaction;
    }

    public void setpCurrTransaction(String pCurrTransaction) {
        this.pCurrTransaction = pCurrTransaction;
    }

    public String getpMemberId() {
        return pMemberId;
    }

    public void setpMemberId(String pMemberId) {
        this.pMemberId = pMemberId;
    }
}
