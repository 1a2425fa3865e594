/*
 * Wraps a Status flag, a Message and a list of DepositFundFlowList rows. The getter returns the
 * stored list itself, so edits made through it change this object.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DepositFundFlowResponse {
    String Message;
    /**
     * Status is a Boolean wrapper and may be null. The list is also null until it is set.
     */
    Boolean Status;
    List<DepositFundFlowList> DepositFundFlowModelList;

    public List<DepositFundFlowList> getDepositFundFlowModelList() {
        return DepositFundFlowModelList;
    }

    public void setDepositFundFlowModelList(List<DepositFundFlowList> depositFundFlowModelList) {
        DepositFundFlowModelList = depositFundFlowModelList;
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
