/*
 * Pairs a code with a name, both Strings in package-private fields; this class is the element type
 * of the list in ResponseGetAllTransactionCodeModel.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class TransactionCodeModel {
    String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String value) {
        this.Code = value;
    }

    String Name;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

}
