/*
 * Reformats a number field against a mask read from the layout. onTextChanged records where the
 * user's last edit ended. afterTextChanged then rewrites the whole text through applyMask and puts
 * the cursor after as many digits as came before that end. The shared formatting flag keeps the
 * rewrite from handling its own change.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.zalderix.mobilebank.R;

/**
 * A number field shaped by the mask given in the layout (app:mask): each '#' takes one digit and
 * every other character is put in as typed, such as the dashes of "####-####-####-####". Literals
 * are only written before a digit, digits beyond the mask are dropped and an empty field stays "".
 */
public class MaskedEditText extends CustomEdittext
{
    private String mask = "";
    private boolean formatting;
    /** The part of the text that the last edit replaced, to place the cursor after it. */
    private final Range edited = new Range();

    public MaskedEditText(Context context)
    {
        super(context);
        init(null);
    }
    public MaskedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }
    public MaskedEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * A number input type lets only digits in, so the mask's own characters are allowed again
     * after it.
     */
    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // mask is still null if this runs from the superclass constructor, because field
        // initializers run only after it; init calls setInputType again once the mask is known.
        if (mask != null) {
            // For the mask "####-####" the allowed keys are the digits plus "-".
            setKeyListener(DigitsKeyListener.getInstance("0123456789" + mask.replace("#", "")));
        }
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            String given = a.getString(R.styleable.MaskedEditText_mask);
            a.recycle();
            if (given != null) {
                mask = given;
            }
        }
        setInputType(getInputType());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting) {
                    edited.setStart(start);
                    // start + count is where the inserted text ends in the new string; for
                    // example, typing a fifth digit at the end of "1234" gives 5.
                    edited.setEnd(start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask.isEmpty()) {
                    return;
                }
                // Masking the prefix caps this count at the number of '#' in the mask, so digits
                // beyond the mask can't push the cursor past the text.
                int digitsBeforeCursor = applyMask(s.toString().substring(0, Math.min(edited.getEnd(), s.length()))).replaceAll("[^0-9]", "").length();
                String masked = applyMask(s.toString());
                formatting = true;
                s.replace(0, s.length(), masked);
                formatting = false;
                // With the mask "####-####" and "12345" typed, masked is "1234-5", the prefix
                // holds 5 digits and the cursor lands at 6, after the 5.
                setSelection(cursorAfterDigits(masked, digitsBeforeCursor));
            }
        });
    }

    String applyMask(String text) {
        // All non-digits are stripped first, so literals that the user typed or that an earlier
        // format added are simply put back from the mask.
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder masked = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            masked.append(mask.charAt(i) == '#' ? digits.charAt(next++) : mask.charAt(i));
        }
        return masked.toString();
    }

    private static int cursorAfterDigits(String masked, int digits) {
        int seen = 0;
        for (int i = 0; i < masked.length(); i++) {
            // Returns the index right after the n-th digit and before any literal that follows it:
            // for "1234-5678" and 4 it gives 4, and for 0 it gives 0.
            if (seen == digits) {
                return i;
            }
            if (Character.isDigit(masked.charAt(i))) {
                seen++;
            }
        }
        return masked.length();
    }
}
