/*
 * Has the same session, CIF, loan, deposit and amount fields as RequestInstallmentsPayModel, plus
 * p2pass; all are package-private strings behind getters and setters.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestInstallmentsRecieveOtherModel {
    String pUserSession;
    String pCIF;
    String pLoanReceiveModelID;
    String pDepositCode;
    String pAmount;
    String p2pass;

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
     * Unlike in RequestInstallmentsPayModel, this getter's name matches its field.
     */
    public String getpLoanReceiveModelID() {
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

    /**
     * The accessor pair is getP2pass and setP2pass, with a capital P, while the field stays
     * p2pass.
     */
    public String getP2pass() {
            return p2pass;
    }

    public void setP2pass(String p2pass) {
        this.p2pass = p2pass;
    }
}
