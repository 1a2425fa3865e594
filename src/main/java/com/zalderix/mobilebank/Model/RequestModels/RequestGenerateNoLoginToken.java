/*
 * Holds four key strings and an IP address in public fields with matching accessors. No method
 * derives or checks a value, so each getter returns exactly what its setter or a direct field
 * write last stored.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class RequestGenerateNoLoginToken {
    public String pKey1;
    public String pKey2;
    public String pKey3;
    public String pKey4;
    public String pIpAddress;

    public String getpKey1() {
        return pKey1;
    }

    public void setpKey1(String pKey1) {
        this.pKey1 = pKey1;
    }

    public String getpKey2() {
        return pKey2;
    }

    public void setpKey2(String pKey2) {
        this.pKey2 = pKey2;
    }

    public String getpKey3() {
        return pKey3;
    }

    public void setpKey3(String pKey3) {
        this.pKey3 = pKey3;
    }

    public String getpKey4() {
        return pKey4;
    }

    public void setpKey4(String pKey4) {
        this.pKey4 = pKey4;
    }

    public String getpIpAddress() {
        return pIpAddress;
    }

    public void setpIpAddress(String pIpAddress) {
        this.pIpAddress = pIpAddress;
    }
}
