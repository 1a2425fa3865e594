/*
 * The login request body, which GprsService.login serializes with Gson. The field names become the
 * JSON keys, and @Keep stops shrinking tools from renaming them.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class LoginRequestModel {

    public String pUserName;
    public String pPassword;
    public String pIPAddress;
    public String pPhone;

    public void setpUserName(String pUserName) {
        this.pUserName = pUserName;
    }

    public void setpPassword(String pPassword) {
        this.pPassword = pPassword;
    }

    public void setpIPAddress(String pIPAddress) {
        this.pIPAddress = pIPAddress;
    }

    public void setpPhone(String pPhone) {
        this.pPhone = pPhone;
    }
}
