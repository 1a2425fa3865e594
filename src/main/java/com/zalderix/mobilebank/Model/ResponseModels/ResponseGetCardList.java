/*
 * Wraps a list of CardList entries, a class from this same package, with a Boolean status and a
 * message. The field and its getter share the name CardList with that type.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ResponseGetCardList {
    public List<CardList> CardList;

    public List<CardList> getCardList() {
        return CardList;
    }

    public void setCardList(List<CardList> value) {
        this.CardList = value;
    }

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
}
