/*
 * Carries a session, user name, current password and new password as package-private fields. Code
 * outside the package reaches them only through the getters and setters, and each setter stores
 * its argument as given, null included.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestChangePassWord {
    String pUserSession;
    String pUserName;
    String pCurPass;
    String pNewPass;

    public String getpUserSession() {
        return pUserSession;
    }

    public void setpUserSession(String pUserSession) {
        this.pUserSession = pUserSession;
    }

    public String getpUserName() {
        return pUserName;
    }

    public void setpUserName(String pUserName) {
        this.pUserName = pUserName;
    }

    public String getpCurPass() {
        return pCurPass;
    }

    public void setpCurPass(String pCurPass) {
        this.pCurPass = pCurPass;
    }

    public String getpNewPass() {
        return pNewPass;
    }

    public void setpNewPass(String pNewPass) {
        this.pNewPass = pNewPass;
    }
}
