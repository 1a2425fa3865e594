/*
 * Checks the formatting of two custom edit texts by inflating the card transfer sheet layout, with
 * a SignInActivity built under Robolectric serving only as the inflation context. The currency
 * field must insert thousands separators as digits are appended one at a time and must leave an
 * empty field empty. The masked field must put dashes only between four-digit groups and drop any
 * digits beyond sixteen.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zalderix.mobilebank.R;
import com.zalderix.mobilebank.View.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditTextsTest {

    private View sheet;

    @Before
    public void inflateTransferSheet() {
        Activity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        sheet = LayoutInflater.from(activity).inflate(R.layout.bs_card_transfer, null);
    }

    @Test
    public void currencyFieldGroupsDigitsAsTheyAreTyped() {
        CurrencyEditText amount = (CurrencyEditText) sheet.findViewById(R.id.et_bs_card_payamount);
        amount.setText("");
        // Appending one digit at a time exercises the reformatting on every change, not just on a
        // single setText.
        for (char digit : "1250000".toCharArray()) {
            amount.append(String.valueOf(digit));
        }
        assertEquals("1,250,000", amount.getText().toString());
        amount.setText("");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void maskedFieldPutsTheMaskDashesBetweenTheDigitsOnly() {
        MaskedEditText card = (MaskedEditText) sheet.findViewById(R.id.et_bs_card_descard);
        card.setText("60379912");
        assertEquals("6037-9912", card.getText().toString());
        // Input that is already dashed and longer than the mask is cut to the mask's 19
        // characters.
        card.setText("6037-9912-3456-7890-99");
        assertEquals("6037-9912-3456-7890", card.getText().toString());
        card.setText("");
        assertEquals("", card.getText().toString());
    }
}
