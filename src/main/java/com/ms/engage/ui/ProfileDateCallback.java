/*
 * Saves a picked date as epoch milliseconds in the profile view's toDate and shows it formatted in
 * dateView, which must be a TextView. Shown and cancel do nothing, so cancelling keeps the
 * previous toDate.
 */
package com.ms.engage.ui;

import android.view.View;
import android.widget.TextView;

import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.utils.DateTimeUtils;

import java.util.Date;

class ProfileDateCallback implements DatePickerCallback {
    final ColleagueProfileView profileView;
    final View dateView;

    ProfileDateCallback(ColleagueProfileView colleagueProfileView, View dateView) {
        profileView = colleagueProfileView;
        this.dateView = dateView;
    }

    @Override
    public void onPickerShown() {

    }

    @Override
    public void onDateSet(Date date) {
        profileView.toDate = date.getTime();
        ((TextView) dateView).setText(DateTimeUtils.formatDateOrEmpty
                ( profileView.toDate));
    }

    @Override
    public void onPickerCancel() {

    }
}
