/*
 * Mutable holder for a card-to-card request: session, source and target card numbers, amount,
 * description, pPin2, pCvv2, expiry date and a logged-in flag, each as a public field with
 * accessors. Every value is stored as given, with no format check.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestTransferCard {
    public String pUserSession;
    public String pFromCardnumber;
    public String pToCardnumber;
    public String pAmount;
    public String pUserDescription;
    public String pPin2;
    public String pCvv2;
    public String pExpirationDate;
    /**
     * pLoggedinUser is a Boolean wrapper, so it can be null as well as true or false. Unboxing it
     * into a boolean while it is unset throws NullPointerException.
     */
    public Boolean pLoggedinUser;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpFromCardnumber() {
        return pFromCardnumber;
    }

    public void setpFromCardnumber(String pFromCardnumber) {
        this.pFromCardnumber = pFromCardnumber;
    }

    public String getpToCardnumber() {
        return pToCardnumber;
    }

    public void setpToCardnumber(String pToCardnumber) {
        this.pToCardnumber = pToCardnumber;
    }

    public String getpAmount() {
        return pAmount;
    }

    public void setpAmount(String pAmount) {
        this.pAmount = pAmount;
    }

    /**
     * The accessor pair getpUserDecription and setpUserDecription reads and writes the
     * pUserDescription field.
     */
    public String getpUserDecription() {
        return pUserDescription;
    }

    public void setpUserDecription(String pUserDecription) {
        this.pUserDescription = pUserDecription;
    }

    public String getpPin2() {
        return pPin2;
    }

    public void setpPin2(String pPin2) {
        this.pPin2 = pPin2;
    }

    public String getpCvv2() {
        return pCvv2;
    }

    public void setpCvv2(String pCvv2) {
        this.pCvv2 = pCvv2;
    }

    public String getpExpirationDate() {
        return pExpirationDate;
    }

    public void setpExpirationDate(String pExpirationDate) {
        this.pExpirationDate = pExpirationDate;
    }

    /**
     * Returns the wrapper as is, null included.
     */
    public Boolean getpLoggedinUser() {
        return pLoggedinUser;
    }

    public void setpLoggedinUser(Boolean pLoggedinUser) {
        this.pLoggedinUser = pLoggedinUser;
    }
}
