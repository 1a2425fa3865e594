/*
 * When inflated from a layout, this button uses the typeface loaded from the asset path named by
 * the font_btn string.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.zalderix.mobilebank.R;

/**
 * Same default-font rule as CustomTextView: only the attribute constructors apply font_btn.
 */
public class CustomButton extends AppCompatButton
{

    public CustomButton(Context context)
    {
        // A button created in code keeps the platform's default typeface.
        super(context);
    }
    public CustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyDefaultFont();
    }
    public CustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyDefaultFont();
    }

    private void applyDefaultFont() {
        // A new Typeface is created from the asset for every button.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.font_btn));
        setTypeface(tf);
    }
}
