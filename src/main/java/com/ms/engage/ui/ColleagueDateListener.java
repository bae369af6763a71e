/*
 * Handles a date picked in the picker by storing its epoch milliseconds in the owner's fromDate
 * field and writing that value, formatted, into the given view, which must be a TextView for the
 * cast to succeed; dismiss and show events are ignored.
 */
package com.ms.engage.ui;

import android.view.View;
import android.widget.TextView;

import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.utils.DateTimeUtils;

import java.util.Date;

class ColleagueDateListener implements DatePickerCallback {
    final View dateView;

    final ColleagueProfileView owner;

    ColleagueDateListener(ColleagueProfileView owner, View view) {
        this.owner = owner;
        dateView = view;
    }

    @Override
    public void onDateSelected(Date selectedDate) {
        owner.fromDate = selectedDate.getTime();
        ((TextView) dateView).setText(DateTimeUtils.formatDateOrEmpty(owner.fromDate));
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onShow() {

    }

}
