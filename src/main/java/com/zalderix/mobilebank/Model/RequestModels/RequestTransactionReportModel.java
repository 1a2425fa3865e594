/*
 * Mutable holder for eight string filters of a report query: session, deposit ID, a date range, an
 * amount range, an operation code and a record number. The fields are package-private, so outside
 * this package they are set and read only through the accessors. An unset field is null.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestTransactionReportModel {
    String pUserSession;
    String pDepositID;
    /**
     * Both range ends are plain strings. Nothing here checks that the start precedes the end or
     * that either one parses.
     */
    String pDateFrom;
    String pDateTo;
    String pAmountFrom;
    String pAmountTo;
    String pOperationCode;
    /**
     * Held as text with no numeric bound.
     */
    String pRecordNumber;

    public String getpOperationCode() {
        return pOperationCode;
    }

    public void setpOperationCode(String pOperationCode) {
        this.pOperationCode = pOperationCode;
    }

    public String getpAmountFrom() {
        return pAmountFrom;
    }

    public void setpAmountFrom(String pAmountFrom) {
        this.pAmountFrom = pAmountFrom;
    }

    public String getpAmountTo() {
        return pAmountTo;
    }

    public void setpAmountTo(String pAmountTo) {
        this.pAmountTo = pAmountTo;
    }

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpDateTo() {
        return pDateTo;
    }

    public void setpDateTo(String pDateTo) {
        this.pDateTo = pDateTo;
    }

    public String getpDateFrom() {
        return pDateFrom;
    }

    public void setpDateFrom(String pDateFrom) {
        this.pDateFrom = pDateFrom;
    }

    public String getpDepositID() {
        return pDepositID;
    }

    public void setpDepositID(String pDepositID) {
        this.pDepositID = pDepositID;
    }

    public String getpRecordNumber() {
        return pRecordNumber;
    }

    public void setpRecordNumber(String pRecordNumber) {
        this.pRecordNumber = pRecordNumber;
    }
}
