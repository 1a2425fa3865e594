/*
 * Gson fills CardNumber from the reply key of the same name.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

/**
 * The card number read from a scanned card image.
 */
@Keep
public class GetCardNumber {

    public String CardNumber;
}
