/*
 * Mutable holder for the filters of a card transaction report query: session, card number, a
 * from/thru date range, an operation code, an amount range and a row count. All eight values are
 * strings, so ranges and counts arrive unparsed and unchecked, and a null means the field was
 * never set.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestReportCardTransactions {
    public String pUserSession;
    /**
     * The field is spelled pCardnumber while its accessors are getpCardNumber and setpCardNumber.
     * Anything that reads members by name sees these two spellings.
     */
    public String pCardnumber;
    public String pFromDate;
    public String pThruDate;
    public String pOperationCode;
    public String pAmountFrom;
    public String pAmountTo;
    /**
     * Kept as text, with no numeric bound or parsing here.
     */
    public String pNumOfRows;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpCardNumber() {
        return pCardnumber;
    }

    public void setpCardNumber(String pCardNumber) {
        this.pCardnumber = pCardNumber;
    }

    public String getpFromDate() {
        return pFromDate;
    }

    public void setpFromDate(String pFromDate) {
        this.pFromDate = pFromDate;
    }

    public String getpThruDate() {
        return pThruDate;
    }

    public void setpThruDate(String pThruDate) {
        this.pThruDate = pThruDate;
    }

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

    public String getpNumOfRows() {
        return pNumOfRows;
    }

    public void setpNumOfRows(String pNumOfRows) {
        this.pNumOfRows = pNumOfRows;
    }
}
