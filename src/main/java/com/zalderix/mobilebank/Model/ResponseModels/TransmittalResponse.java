/*
 * Stores a document number, a message and a Boolean status in package-private fields reached
 * through plain accessors. Status is null until set, so unboxing it directly in a condition would
 * then throw a NullPointerException.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class TransmittalResponse {
    String DocumentNumber;

    public String getDocumentNumber() {
        return DocumentNumber;
    }

    public void setDocumentNumber(String value) {
        this.DocumentNumber = value;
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
