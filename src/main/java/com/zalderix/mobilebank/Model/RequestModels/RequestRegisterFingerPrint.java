/*
 * The request body for registering fingerprint sign-in, which GprsService.RegisterFingerPrint
 * serializes with Gson. The field names are the JSON keys, and @Keep keeps them from being
 * renamed.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestRegisterFingerPrint {

    public String pUserName;
    public String pPassword;
    public String pUserSession;
    public String pPhone;

    public void setpUserName(String pUserName) {
        this.pUserName = pUserName;
    }

    public void setpPassword(String pPassword) {
        this.pPassword = pPassword;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public void setpPhone(String pPhone) {
        this.pPhone = pPhone;
    }
}
