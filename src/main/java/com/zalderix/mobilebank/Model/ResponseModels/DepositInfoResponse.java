/*
 * Mutable holder for a deposit lookup result. It keeps customer name, deposit code, ID and title
 * as public fields, plus Status, Message and errorMessage as package-private fields reached
 * through accessors.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class DepositInfoResponse {
    /**
     * errorMessage and Message are separate fields with separate accessors, so setting one never
     * fills the other.
     */
    String errorMessage;
    public String CustomerName;
    public String DepositCode;
    public String DepositID;
    public String DepositTitle;
    /**
     * Status is a Boolean wrapper, so an unset value is null, and unboxing it then throws
     * NullPointerException.
     */
    Boolean Status;
    String Message;

    public void setStatus(Boolean status) {
        Status = status;
    }

    public Boolean getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getDepositCode() {
        return DepositCode;
    }

    public void setDepositCode(String depositCode) {
        DepositCode = depositCode;
    }

    public String getDepositID() {
        return DepositID;
    }

    public void setDepositID(String depositID) {
        DepositID = depositID;
    }

    public String getDepositTitle() {
        return DepositTitle;
    }

    public void setDepositTitle(String depositTitle) {
        DepositTitle = depositTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
