/*
 * Holds the result of a card transfer: the amount, the document, reference and trace audit
 * numbers, a removable value kept as text, a response code with its message, a general message and
 * a Boolean status. Each value sits in a package-private field behind a plain getter and setter.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ResponseCardTransfer
{
    String Amount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String value) {
        this.Amount = value;
    }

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

    String ReferenceNumber;

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String value) {
        this.ReferenceNumber = value;
    }

    /**
     * Removable is a String, not a Boolean, so callers have to compare its text rather than test
     * it directly.
     */
    String Removable;

    public String getRemovable() {
        return Removable;
    }

    public void setRemovable(String value) {
        this.Removable = value;
    }

    String ResponseCode;

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String value) {
        this.ResponseCode = value;
    }

    String ResponseCodeMessage;

    public String getResponseCodeMessage() {
        return ResponseCodeMessage;
    }

    public void setResponseCodeMessage(String value) {
        this.ResponseCodeMessage = value;
    }

    String TraceAuditNumber;

    /**
     * This accessor pair is named AuditNumber but reads and writes the TraceAuditNumber field, so
     * bean-style property lookups see auditNumber while field-name lookups see TraceAuditNumber.
     */
    public String getAuditNumber() {
        return TraceAuditNumber;
    }

    public void setAuditNumber(String value) {
        this.TraceAuditNumber = value;
    }


    /**
     * Status is a Boolean wrapper and is null until set, so unboxing it in a condition would then
     * throw a NullPointerException.
     */
    Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        this.Status = status;
    }
}
