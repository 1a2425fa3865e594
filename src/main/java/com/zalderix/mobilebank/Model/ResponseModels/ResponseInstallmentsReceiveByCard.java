/*
 * Holds the result of an installment received by card: a Boolean status, a message, an error code,
 * and the document, trace audit, reference and response-code strings. All seven fields are public,
 * and each getter and setter touches only its own field.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ResponseInstallmentsReceiveByCard {
    public Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean value) {
        this.Status = value;
    }

    public String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    /**
     * ErrorCode and ResponseCode are separate strings, and nothing in this class ties either of
     * them to Status.
     */
    public String ErrorCode;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String value) {
        this.ErrorCode = value;
    }

    public String DocumentNumber;

    public String getDocumentNumber() {
        return DocumentNumber;
    }

    public void setDocumentNumber(String value) {
        this.DocumentNumber = value;
    }

    public String TraceAuditNumber;

    /**
     * Unlike ResponseCardTransfer, the accessors here keep the name TraceAuditNumber, so the same
     * value has a different property name in the two classes.
     */
    public String getTraceAuditNumber() {
        return TraceAuditNumber;
    }

    public void setTraceAuditNumber(String value) {
        this.TraceAuditNumber = value;
    }

    public String ReferenceNumber;

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String value) {
        this.ReferenceNumber = value;
    }

    public String ResponseCode;

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String value) {
        this.ResponseCode = value;
    }
}
