/*
 * Mutable holder for four strings, each kept as a public field with a plain getter and setter. No
 * value is checked, trimmed or derived, and unset fields stay null.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestLoginWithFingerPrint {

    public String pIPAddress;
    public String pUserName;
    public String pCipherText;
    public String pPhone;

    public String getpIPAddress() {
        return pIPAddress;
    }

    public void setpIPAddress(String pIPAddress) {
        this.pIPAddress = pIPAddress;
    }

    public String getpUserName() {
        return pUserName;
    }

    public void setpUserName(String pUserName) {
        this.pUserName = pUserName;
    }

    public String getpCipherText() {
        return pCipherText;
    }

    public void setpCipherText(String pCipherText) {
        this.pCipherText = pCipherText;
    }

    public String getpPhone() {
        return pPhone;
    }

    public void setpPhone(String pPhone) {
        this.pPhone = pPhone;
    }
}
