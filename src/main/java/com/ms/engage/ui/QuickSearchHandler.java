package com.ms.engage.ui;

import android.widget.EditText;

/**
 * Searches as the user types in a field: after a short pause in typing, the trimmed text goes to
 * the listener (the list filters itself with it).
 */
public class QuickSearchHandler {
    private final EditText editText;
    private final SearchListener listener;

    public QuickSearchHandler(EditText editText, SearchListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    public void init() {
        new EditTextDebounce(editText, listener::onSearch).attach();
    }
}
