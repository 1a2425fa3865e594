/*
 * Mutable holder for two public strings, m_Item1 and m_Item2, with plain accessors; each stays
 * null until set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class GetLatestVersionResponse {
    public String m_Item2;
    public String m_Item1;

    public String getM_Item2() {
        return m_Item2;
    }

    public void setM_Item2(String m_Item2) {
        this.m_Item2 = m_Item2;
    }

    public String getM_Item1() {
        return m_Item1;
    }

    public void setM_Item1(String m_Item1) {
        this.m_Item1 = m_Item1;
    }
}
