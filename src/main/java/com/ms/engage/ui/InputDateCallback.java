/*
 * Fills a TextInputLayout when a date is picked: the formatted label goes into its edit text, the
 * Date goes into its plain tag, and the epoch milliseconds go into its fa_key tag. Cancelling
 * clears the text and both tags. The label format depends on showYear and the tree node's visible
 * flag.
 */
package com.ms.engage.ui;

import android.support.design.widget.TextInputLayout;

import com.ms.engage.StringResourceIds;
import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.DateTimeUtils;

import java.util.Date;

class InputDateCallback implements DatePickerCallback {
    final boolean showYear;
    final TextInputLayout inputLayout;
    final TreeNode dateHolder;

    InputDateCallback(EditProfileFragment editProfileFragment,
                      boolean showYear, TreeNode child,
                      TextInputLayout inputLayout) {
        this.showYear = showYear;
        dateHolder = child;
        this.inputLayout = inputLayout;
    }

    @Override
    public void onPickerShown() {
    }

    @Override
    public void onDateSet(Date date) {
        String label;
        // Day format when the year should show or the node is hidden; otherwise date format, with
        // the ", 1910" text removed when present.
        if (showYear || !dateHolder.visible) {
            label = DateTimeUtils.formatEventDay(date.getTime());
        } else {
            label = DateTimeUtils.formatEventDate(date.getTime());
            if (label.contains(", 1910")) {
                label = label.replace(", 1910", "");
            }
        }

        inputLayout.getEditText().setText(label);
        inputLayout.setTag(date);
        // Set is a long here but "" on cancel, so code reading this tag must handle both types.
        inputLayout.setTag(StringResourceIds.fa_key,
                date.getTime());
    }

    @Override
    public void onPickerCancel() {
        inputLayout.getEditText().setText("");
        inputLayout.setTag(null);
        inputLayout.setTag(StringResourceIds.fa_key,
                "");
    }
}
