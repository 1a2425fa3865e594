/*
 * Wraps a Status flag, a Message and a list of DepositList entries in package-private fields.
 * getDepositList returns the stored list itself, which is null if never set, and Status may be
 * null too.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DepositListResponse {
    Boolean Status;
    String Message;
    List<DepositList> DepositList;

    public List<DepositList> getDepositList() {
        return DepositList;
    }

    public void setDepositList(List<DepositList> depositList) {
        DepositList = depositList;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }
}
