/*
 * Forwards each text edit on one EditText to a listener as the full current text, paired with that
 * EditText, so one listener can serve several fields and tell them apart.
 */
package com.zalderix.mobilebank.Assistant.CustomWidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherAdapter  implements TextWatcher {

    public interface TextWatcherListener {
        void onTextChanged(EditText editText, String text);
    }

    private final EditText editText;
    private final TextWatcherListener listener;

    public TextWatcherAdapter(EditText editText, TextWatcherListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change and passes s whole; start, before and count are not passed on, so
        // the listener sees only the resulting text.
        listener.onTextChanged(editText, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
