/*
 * Wraps a list of LoanList entries with a message and a Boolean status. The getter returns the
 * stored list reference, which is null if the list was never set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class LoanListResponse {
    List<LoanList> LoanList;

    public List<LoanList> getLoanList() {
        return LoanList;
    }

    /**
     * The fully qualified element type in this setter names the same LoanList class that the field
     * uses, so the setter accepts exactly the list type that the getter returns.
     */
    public void setLoanList(List<com.zalderix.mobilebank.Model.ResponseModels.LoanList> value) {
        this.LoanList = value;
    }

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
}
