/*
 * An edit text built on ClearableEditText that draws its text in a font from the app assets.
 * Inflation from XML applies the font path held in R.string.font_btn, and setCustomFont swaps in
 * another file from the assets fonts folder at runtime.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zalderix.mobilebank.R;

public class CustomEdittext extends ClearableEditText
{
    //region "Constructor"
    //---------------------------------------------------------------------------------------
    public CustomEdittext(Context context)
    {
        // Does not apply the default font, so instances built in code keep the inherited typeface
        // until setCustomFont is called.
        super(context);
    }
    public CustomEdittext(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyDefaultFont();
    }
    public CustomEdittext(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyDefaultFont();
    }
    //---------------------------------------------------------------------------------------
    //endregion



    public boolean setCustomFont(Context ctx, String asset)
    {
        // The failure to load the font becomes a false result, with the typeface left unchanged;
        // for example, "x.ttf" looks for assets/fonts/x.ttf.
        Typeface tf;
        try
        {
            tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/"+asset);
        } catch (Exception e)
        {
            return false;
        }
        setTypeface(tf);
        return true;
    }

    private void applyDefaultFont() {
        // The string resource must hold the full asset path, since no fonts/ prefix is added here,
        // and a missing asset throws during inflation because nothing catches it.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.font_btn));
        setTypeface(tf);
    }
}
