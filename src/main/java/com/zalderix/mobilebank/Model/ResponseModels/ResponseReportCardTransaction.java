/*
 * Wraps a list of CardTransaction entries from this package with a message and a Boolean status.
 * The getter returns the stored list reference, which is null when the list was never set, so
 * iterating over it needs a null check first.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ResponseReportCardTransaction {
    public String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean value) {
        this.Status = value;
    }

    public List<CardTransaction> TransactionList;

    public List<CardTransaction> getTransactionList() {
        return TransactionList;
    }

    public void setTransactionList(List<CardTransaction> value) {
        this.TransactionList = value;
    }
}
