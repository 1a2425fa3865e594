/*
 * A text view that draws its text in a font from the app assets. Inflation from XML applies the
 * path in R.string.font_btn, and setCustomFont can replace it with a file under fonts/, returning
 * false rather than throwing when the load fails.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalderix.mobilebank.R;

public class CustomTextView extends AppCompatTextView
{

    public CustomTextView(Context context)
    {
        // Code-created instances skip applyDefaultFont and keep the inherited typeface.
        super(context);

    }
    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        applyDefaultFont();
    }
    public CustomTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyDefaultFont();
    }

    /**
     * Overload that takes a resource id and hands it to setBackgroundResource;
     * View.setBackground(Drawable) stays available as a separate method.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    private void applyDefaultFont() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.font_btn));
        setTypeface(tf);
    }

    public boolean setCustomFont(Context ctx, String asset)
    {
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

}
