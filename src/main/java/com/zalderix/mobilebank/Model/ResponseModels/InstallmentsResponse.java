/*
 * Wraps a list of InstallmentLoan rows together with a message and a Boolean status. The getter
 * returns the stored list itself rather than a copy, so changes a caller makes to that list show
 * up in this object.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class InstallmentsResponse {
    List<InstallmentLoan> InstallmentLoanList;

    public List<InstallmentLoan> getInstallmentLoanList() {
        return InstallmentLoanList;
    }

    public void setInstallmentLoanList(List<InstallmentLoan> value) {
        this.InstallmentLoanList = value;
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
