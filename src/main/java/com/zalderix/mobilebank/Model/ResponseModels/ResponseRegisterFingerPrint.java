/*
 * Holds three public values named Item1, Item2 and Item3, a Boolean followed by two Strings, each
 * with a plain getter and setter. Item1 is a wrapper Boolean and is null until set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ResponseRegisterFingerPrint {
    public Boolean Item1;

    public Boolean getItem1() {
        return Item1;
    }

    public void setItem1(Boolean value) {
        this.Item1 = value;
    }

    public String Item2;

    public String getItem2() {
        return Item2;
    }

    public void setItem2(String value) {
        this.Item2 = value;
    }

    public String Item3;

    public String getItem3() {
        return Item3;
    }

    public void setItem3(String value) {
        this.Item3 = value;
    }
}
