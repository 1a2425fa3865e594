/*
 * Holds a CIF and a mobile number, readable through the public fields or through the getters and
 * setters, which store and return values unchanged.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class ConfirmCodeResendModel {
    public String pCIF;
    public String pMobileNo;
    public String getpCIF() {
        return pCIF;
    }

    public void setpCIF(String pCIF) {
        this.pCIF = pCIF;
    }

    public String getpMobileNo() {
        return pMobileNo;
    }

    public void setpMobileNo(String pMobileNo) {
        this.pMobileNo = pMobileNo;
    }
}
