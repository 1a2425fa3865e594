/*
 * Holds a message, a Boolean status and a document number for an installment payment, each in a
 * package-private field that code outside the package reaches only through its getter and setter.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class InstallmentsPayResponseModel {
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    /**
     * Status is a Boolean wrapper, so it is null until set.
     */
    Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        this.Status = status;
    }

    String DocumentNumber;
    public String getDocumentNumber() {
        return DocumentNumber;
    }

    public void setDocumentNumber(String value) {
        this.DocumentNumber = value;
    }
}
