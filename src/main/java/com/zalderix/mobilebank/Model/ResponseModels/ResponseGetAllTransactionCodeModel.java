/*
 * Pairs a message and a Boolean status with a list of TransactionCodeModel entries, each of which
 * is a code and a name. The list getter hands back the stored reference rather than a copy, and it
 * is null if the list was never set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ResponseGetAllTransactionCodeModel {
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        this.Status = status;
    }

    List<TransactionCodeModel> OperationsList;

    public List<TransactionCodeModel> getOperationsList() {
        return OperationsList;
    }

    public void setOperationsList(List<TransactionCodeModel> value) {
        this.OperationsList = value;
    }
}
