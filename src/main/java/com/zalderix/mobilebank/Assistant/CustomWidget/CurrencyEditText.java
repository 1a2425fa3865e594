/*
 * Formats an amount field while the user types. A text watcher keeps only the digits, drops
 * leading zeros, puts the thousands commas back in and then moves the cursor to the end.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * An amount field that groups the digits by thousands with "," as they are typed, for example
 * "1,250,000". getText() holds the grouped form; an empty field stays "".
 */
public class CurrencyEditText extends CustomEdittext
{
    public CurrencyEditText(Context context)
    {
        super(context);
        init();
    }
    public CurrencyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    public CurrencyEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A number input type lets only digits in, so the grouping commas are allowed again after it.
     */
    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
    }

    private void init() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
        addTextChangedListener(new TextWatcher() {
            // Set while the watcher rewrites the text, because s.replace calls afterTextChanged
            // again, which would otherwise recurse.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String grouped = group(s.toString());
                // Typing 5 after "1,24" gives "1,245", which is already grouped, so no replace
                // happens.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
                // The cursor always jumps to the end, even after an edit in the middle of the
                // number.
                setSelection(length());
            }
        });
    }

    /**
     * Keeps the ASCII digits of text, without leading zeros, grouped by thousands.
     */
    static String group(String text) {
        // The lookahead keeps one zero, so "000" becomes "0" and "0070" becomes "70"; text with no
        // digits gives "".
        String digits = text.replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before each digit whose count of remaining digits is a multiple of
            // three. For "1250000" (7 digits) that is before index 1 and before index 4, giving
            // "1,250,000".
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }
}
