/*
 * Mutable holder for a Boolean, two strings and an isresend Boolean, kept as public fields with
 * accessors. m_Item2 is declared after m_Item3, but nothing here depends on field order.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class ConfirmCodeAuthorizeResponse {
    /**
     * Both Boolean fields are wrappers and may be null. Unboxing either one while it is unset
     * throws NullPointerException.
     */
    public Boolean m_Item1;
    public String m_Item3;
    public String m_Item2;
    public Boolean isresend;

    public Boolean getIsresend() {
        return isresend;
    }

    public void setIsresend(Boolean isresend) {
        this.isresend = isresend;
    }

    public Boolean getM_Item1() {
        return m_Item1;
    }

    public void setM_Item1(Boolean item1) {
        this.m_Item1 = item1;
    }

    public String getM_Item3() {
        return m_Item3;
    }

    public void setM_Item3(String item3) {
        this.m_Item3 = item3;
    }

    public String getM_Item2() {
        return m_Item2;
    }

    public void setM_Item2(String item2) {
        this.m_Item2 = item2;
    }
}
