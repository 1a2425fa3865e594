/*
 * Carries one loan's identifier, title and customer name, along with a Boolean status and a
 * message. Every field is public and also has a plain getter and setter over the same storage.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class LoanInfoResponse {

    /**
     * loanId, loanTitle and customerName start with a lower-case letter, while Status and Message
     * start with an upper-case one, so anything that matches fields by exact name must use these
     * spellings as written.
     */
    public String loanId;

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String loanTitle;

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String customerName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        this.Status = status;
    }

    public String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }
}
