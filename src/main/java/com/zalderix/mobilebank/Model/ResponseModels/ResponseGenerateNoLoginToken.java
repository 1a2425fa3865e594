/*
 * Holds a message, a Boolean status and a token string, each in a package-private field with a
 * getter and setter that store and return the value unchanged.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ResponseGenerateNoLoginToken {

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

    String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String value) {
        this.Token = value;
    }
}
