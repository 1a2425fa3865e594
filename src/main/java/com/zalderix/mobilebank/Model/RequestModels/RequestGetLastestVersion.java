/*
 * Holds one phone string, public and null until written through setpPhone or directly.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestGetLastestVersion {
    public String pPhone;

    public String getpPhone() {
            return pPhone;
    }

    public void setpPhone(String pPhone) {
        this.pPhone = pPhone;
    }
}
