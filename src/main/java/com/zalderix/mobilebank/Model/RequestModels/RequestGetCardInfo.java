/*
 * Names a card number for a user session, with a logged-in flag; the fields are package-private
 * behind the getters and setters.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestGetCardInfo {
    String pUserSession;
    String pCardNumber;
    /**
     * Boxed Boolean that starts null; a caller that unboxes getpLoggedinUser() before any set gets
     * a NullPointerException.
     */
    Boolean pLoggedinUser;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpCardNumber() {
        return pCardNumber;
    }

    public void setpCardNumber(String pCardNumber) {
        this.pCardNumber = pCardNumber;
    }

    public Boolean getpLoggedinUser() {
            return pLoggedinUser;
    }

    public void setpLoggedinUser(Boolean pLoggedinUser) {
        this.pLoggedinUser = pLoggedinUser;
    }
}
