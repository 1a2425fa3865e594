/*
 * Carries only a Boolean status and a message for a password change, each behind a plain getter
 * and setter; Status stays null until it is set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ResponseChangePassWord {
    Boolean Status;

    public Boolean getStatus() {
        return Status;
    }
    public void setStatus(Boolean value) {
        this.Status = value;
    }

    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }
}
