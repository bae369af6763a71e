package com.ms.engage.ui;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Base of the profile edit fragments: it tracks unsaved edits so the screen can ask before
 * leaving, and puts the fields back when the user discards them.
 */
public class BaseFragment extends Fragment {
    /** Set when the user changed a field that is not saved yet. */
    public boolean hasChanges;

    /** Put on the editable fields: any change to their text marks the fragment as having changes. */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            hasChanges = true;
        }
    };

    /** Drops the unsaved edits; fragments with editable fields put their fields back first. */
    public void restoreFieldValues() {
        hasChanges = false;
    }
}
