/*
 * Holds a CIF and a confirm code in public fields with getters and setters; @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.zalderix.mobilebank.Model.RequestModels;

import android.support.annotation.Keep;

@Keep
public class ConfirmCodeAuthorizeModel {
    public String pCIF;
    public String pConfirmCode;

    public String getpCIF() {
        return pCIF;
    }

    public void setpCIF(String pCIF) {
        this.pCIF = pCIF;
    }

    public String getpConfirmCode() {
        return pConfirmCode;
    }

    public void setpConfirmCode(String pConfirmCode) {
        this.pConfirmCode = pConfirmCode;
    }
}
