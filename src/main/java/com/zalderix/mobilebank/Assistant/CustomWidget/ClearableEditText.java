/*
 * Adds a tap-to-clear icon as the right compound drawable of an edit text. init makes the widget
 * its own touch listener, focus listener and text watcher; onFocusChange and onTextChanged show or
 * hide the icon, and onTouch clears the text. Listeners set from outside are stored and called
 * from those handlers instead of replacing them.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalderix.mobilebank.R;

/**
 * An edit text with a clear icon at its end, shown while it has focus and text; touching the icon
 * empties the field. Listeners that callers set for touch and focus still get every event.
 */
public class ClearableEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcherAdapter.TextWatcherListener
{
    /**
     * Sized in init to 1.2 times the text size, so a 40 px text size gives a 48 px square.
     */
    private Drawable clearIcon;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public ClearableEditText(Context context)
    {
        super(context);
        init();
    }
    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    public ClearableEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // Calls super directly, because this class's own overrides only store the listener and
        // would never register the widget itself.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcherAdapter(this, this));
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    /**
     * Shows msg as the field's error in the app's font; null clears the error.
     */
    public void seterror(String msg) {
        if (msg == null) {
            setError(null);
            return;
        }
        SpannableString text = new SpannableString(msg);
        // The font is loaded again, from the asset path held in the font_btn string, on every
        // call.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.font_btn));
        text.setSpan(new CustomTypefaceSpan("", tf), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setError(text);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            // The hit zone is a strip as wide as the icon's intrinsic width, just left of the
            // right padding; event.getX() is measured from the view's left edge.
            boolean onIcon = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
            if (onIcon) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                // Every touch over the icon is consumed here, so touchListener never sees it, and
                // the text is cleared only on ACTION_UP.
                return true;
            }
        }
        // With no caller listener, false lets the normal edit text handling place the cursor.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On losing focus the icon always hides; on gaining focus it shows only if there is text.
        setClearIconVisible(hasFocus && Strings.isNotEmpty(getText()));
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(EditText view, String text) {
        // Text that changes while the field is unfocused, for example when set by code, leaves the
        // icon as it is until focus arrives.
        if (clearIcon != null && isFocused()) {
            setClearIconVisible(Strings.isNotEmpty(text));
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced, so the left, top and bottom drawables from the layout
        // are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }
}
