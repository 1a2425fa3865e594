/*
 * A text span that applies a given Typeface object to both drawing and measuring of its range, so
 * that the measured and drawn widths match. When the paint's current style has bold or italic that
 * the new typeface lacks, it imitates them with fake bold and a skew.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyFontStyle(drawState, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFontStyle(paint, typeface);
    }

    private static void applyFontStyle(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the style bits the old typeface had but tf lacks: an old BOLD_ITALIC (3) with
        // a BOLD tf (1) gives 3 & ~1 = 2, so only italic is imitated, by a -0.25 skew.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

}
