/*
 * Bundles a session, CIF, loan identifier, deposit code and amount as package-private strings with
 * accessors.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestInstallmentsPayModel {
    String pUserSession;
    String pCIF;
    String pLoanReceiveModelID;
    String pDepositCode;
    /**
     * The amount is a string, so this class enforces no numeric range or format.
     */
    String pAmount;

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

    /**
     * Returns pLoanReceiveModelID, the value stored by setpLoanReceiveModelID; the class has no
     * separate pLoanID field.
     */
    public String getpLoanID() {
        return pLoanReceiveModelID;
    }

    public void setpLoanReceiveModelID(String pLoanReceiveModelID) {
        this.pLoanReceiveModelID = pLoanReceiveModelID;
    }

    public String getpDepositCode() {
        return pDepositCode;
    }

    public void setpDepositCode(String pDepositCode) {
        this.pDepositCode = pDepositCode;
    }

    public String getpAmount() {
        return pAmount;
    }

    public void setpAmount(String pAmount) {
        this.pAmount = pAmount;
    }
}
