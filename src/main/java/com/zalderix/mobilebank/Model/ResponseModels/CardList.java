/*
 * An item that Gson parses from a reply; the public field names must match the server's JSON keys,
 * and @Keep stops them being renamed.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

/**
 * One card of the customer's card list, as the server sends it.
 */
@Keep
public class CardList {

    public String CardNumber;
    public String CardStatusStr;
    public String ExpireDateFa;

    public String getCardNumber() {
        return CardNumber;
    }

    public String getCardStatusStr() {
        return CardStatusStr;
    }

    public String getExpireDateFa() {
        return ExpireDateFa;
    }
}
