/*
 * Mutable holder for ten string values sent together, among them two session strings, pCIF, an
 * amount, a description, source and target deposit codes, a user name, p2pass and
 * pCurrTransaction. The fields are package-private, so code outside this package reaches them only
 * through the public accessors. Each field stays null until its setter runs.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestTranmittalModel {
    String pUserSession;
    String pCIF;
    /**
     * The amount is text, so its format and sign are left to whoever fills and reads it.
     */
    String pAmount;
    String pUserDescription;
    String pServiceSession;
    String p2pass;
    String pDepositCodeFrom;
    String pDepositCodeTo;
    String pUserName;
    String pCurrTransaction;

    public String getpUserName() {
        return pUserName;
    }

    public void setpUserName(String pUserName) {
        this.pUserName = pUserName;
    }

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

    public String getp2pass() {
        return p2pass;
    }

    public void setp2pass(String p2pass) {
        this.p2pass = p2pass;
    }

    public String getpUserDescription() {
        return pUserDescription;
    }

    public void setpUserDescription(String pUserDescription) {
        this.pUserDescription = pUserDescription;
    }

    public String getpServiceSession() {
        return pServiceSession;
    }

    public void setpServiceSession(String pServiceSession) {
        this.pServiceSession = pServiceSession;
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
