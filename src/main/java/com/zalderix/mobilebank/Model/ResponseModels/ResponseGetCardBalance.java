/*
 * Holds a card's total and available balance as text, together with a Boolean status and a
 * message; all four fields are public and mirrored by accessors.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ResponseGetCardBalance {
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

    public String TotalBalance;
    public String getTotalBalance() {
        return TotalBalance;
    }

    public void setTotalBalance(String value) {
        this.TotalBalance = value;
    }

    /**
     * The name AvaliableBalance is used with this exact spelling in the field and in both
     * accessors, and anything that matches by name depends on it. The balances are Strings, so
     * comparing or adding them needs parsing first.
     */
    public String AvaliableBalance;
    public String getAvaliableBalance() {
        return AvaliableBalance;
    }

    public void setAvaliableBalance(String value) {
        this.AvaliableBalance = value;
    }
}
