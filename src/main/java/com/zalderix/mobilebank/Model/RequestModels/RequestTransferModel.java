/*
 * Mutable holder for seven string values: session, pCIF, amount, description, source and target
 * deposit codes, and pCurrTransaction. It has the same-named fields as RequestTranmittalModel,
 * minus pServiceSession, p2pass and pUserName.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestTransferModel {

    /**
     * These fields are package-private. Outside this package they are reached only through the
     * public accessors, and each stays null until its setter runs.
     */
    String pUserSession;
    String pCIF;
    /**
     * The amount is text, with no parsing, sign or range check here.
     */
    String pAmount;
    String pUserDescription;
    String pDepositCodeFrom;
    String pDepositCodeTo;
    String pCurrTransaction;

    public String getpDepositCodeFrom() {
        return pDepositCodeFrom;
    }

    public void setpDepositCodeFrom(String pDepositCodeFrom) {
        this.pDepositCodeFrom = pDepositCodeFrom;
    }

    public String getpDepositCodeTo() {
        return pDepositCodeTo;
    }

    public void setpDepositCodeTo(String pDepositCodeTo) {
        this.pDepositCodeTo = pDepositCodeTo;
    }

    public String getpAmount() {
        return pAmount;
    }

    public void setpAmount(String pAmount) {
        this.pAmount = pAmount;
    }

    public String getpUserDescription() {
        return pUserDescription;
    }

    public void setpUserDescription(String pUserDescription) {
        this.pUserDescription = pUserDescription;
    }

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

    public String getpCurrTransaction() {
        return pCurrTransaction;
    }

    public void setpCurrTransaction(String pCurrTransaction) {
        this.pCurrTransaction = pCurrTransaction;
    }
}
