/*
 * Shows a date picker, optionally followed by a time picker, and reports the outcome to the
 * builder's DatePickerCallback. show() hosts it as a DialogFragment when it can find a fragment
 * manager, and otherwise shows a plain Dialog; both paths build the same dialog in
 * createDateDialog. The pickers write into the shared Calendar picked in turn, and deliver() reads
 * it once the last picker is confirmed. Cancels from either picker go through cancelled(), while
 * the clear button reports on its own, without onDismiss.
 */
package com.ms.engage.datetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Date (and optionally time) picker shown as a dialog fragment. Made with its Builder: the first
 * date, limits, whether the time is asked after the date and whether a clear button is offered;
 * the result goes to the DatePickerCallback.
 */
public class DatePickerDialogs extends DialogFragment {

    /**
     * Set by Builder.build(); it is null in a fragment the system recreates through the empty
     * constructor, and onCreateDialog then fills it with defaults and no callback.
     */
    private Builder options;
    /**
     * The date listener fills in year, month and day before the time listener adds hour and
     * minute, so the time picker keeps the picked day.
     */
    private final Calendar picked = Calendar.getInstance();

    public DatePickerDialogs() {
    }

    /** Shows the picker in the fragment manager (or context) the builder was made with. */
    public void show() {
        // A Builder made from a Context has no fragment manager, but a FragmentActivity context
        // can supply one.
        FragmentManager fm = options.fragmentManager;
        if (fm == null && options.context instanceof FragmentActivity)
            fm = ((FragmentActivity) options.context).getSupportFragmentManager();
        if (fm != null) {
            // DialogFragment.show commits a transaction, so onCreateDialog runs later and the
            // callback below fires before the dialog exists.
            show(fm, "date_picker");
        } else if (options.context != null) {
            // Shown directly, this dialog is not restored after a configuration change; its
            // cancelable flag is set inside createDateDialog.
            Dialog d = createDateDialog(options.context);
            d.show();
        }
        if (options.callback != null)
            options.callback.onPickerShown();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (options == null)
            options = new Builder((Context) getActivity());
        // The DialogFragment applies its own cancelable flag to its dialog, so the builder's value
        // has to be passed here as well.
        setCancelable(options.cancelable);
        return createDateDialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // In fragment mode the DialogFragment installs itself as the dialog's cancel listener,
        // replacing the one set in createDateDialog, so cancels of the date dialog arrive here.
        cancelled();
    }

    private Dialog createDateDialog(final Context context) {
        // Reset on every build, so a reopened picker starts from the builder's date, or the
        // current time, and not from an earlier pick; a time-only picker takes its start time from
        // it too.
        picked.setTime(options.date != null ? options.date : new Date());
        if (options.timeOnly)
            return createTimeDialog(context);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            picked.set(Calendar.YEAR, year);
            picked.set(Calendar.MONTH, month);
            picked.set(Calendar.DAY_OF_MONTH, day);
            // The time dialog is always a plain Dialog, even in fragment mode, so its cancel
            // reaches cancelled() through its own listener.
            if (options.timeEnabled)
                createTimeDialog(context).show();
            else
                deliver();
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        if (options.minDate != null)
            dialog.getDatePicker().setMinDate(options.minDate.getTime());
        if (options.maxDate != null)
            dialog.getDatePicker().setMaxDate(options.maxDate.getTime());
        if (options.title != null)
            dialog.setTitle(options.title);
        if (options.yearHidden) {
            // A day and month only (a birthday kept without its year): the year field is hidden.
            int yearId = android.content.res.Resources.getSystem().getIdentifier("year", "id", "android");
            // getIdentifier returns 0 when the platform has no view by that name, and findViewById
            // may still find none in some picker layouts; in either case the year stays visible.
            android.view.View yearView = yearId == 0 ? null : dialog.getDatePicker().findViewById(yearId);
            if (yearView != null)
                yearView.setVisibility(android.view.View.GONE);
        }
        if (options.clearable)
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(android.R.string.no), (d, w) -> {
                if (options.callback != null) {
                    options.callback.onClear();
                    options.callback.onCleared();
                }
            });
        // This serves the plain-dialog path; in fragment mode onCancel above receives the cancel.
        dialog.setOnCancelListener(d -> cancelled());
        dialog.setCancelable(options.cancelable);
        return dialog;
    }

    private Dialog createTimeDialog(Context context) {
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hour, minute) -> {
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            // Seconds are zeroed, but milliseconds stay as they came from the builder's date or
            // the current time.
            picked.set(Calendar.SECOND, 0);
            deliver();
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
        dialog.setOnCancelListener(d -> cancelled());
        return dialog;
    }

    private void deliver() {
        // When no time is asked, a time of day from setTimeMillis replaces the hour and minute,
        // read in the default time zone. For example, picking day 12 with timeMillis at 14:45
        // local gives day 12 at 14:45. The default of -1 skips this step.
        if (!options.timeEnabled && options.timeMillis >= 0) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(options.timeMillis);
            picked.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            picked.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        }
        Date date = picked.getTime();
        // The date picker limits only the day, so a time can still fall before minDate on that
        // day; in that case minDate itself is delivered. For example, with minDate at 10:00, a
        // pick of 09:00 on that day gives 10:00. maxDate is not checked here.
        if (options.minDate != null && date.before(options.minDate))
            date = options.minDate;
        if (options.callback != null) {
            options.callback.onDateSelected(date);
            options.callback.onDateSet(date);
            options.callback.onDismiss();
        }
    }

    private void cancelled() {
        if (options.callback != null) {
            options.callback.onCancel();
            options.callback.onCancelled();
            options.callback.onPickerCancel();
            options.callback.onDismiss();
        }
    }

    /** Options of a DatePickerDialogs; build() or create() makes the dialog. */
    public static class Builder {
        FragmentManager fragmentManager;
        Context context;
        DatePickerCallback callback;
        Date date;
        Date minDate;
        Date maxDate;
        /**
         * -1 means no time of day was given; deliver() applies only values of zero or more.
         */
        long timeMillis = -1;
        boolean timeEnabled;
        /**
         * Set by setDateEnabled(false): only the time dialog is shown, and it starts from date.
         */
        boolean timeOnly;
        boolean clearable;
        boolean cancelable = true;
        boolean yearHidden;
        String title;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(DatePickerCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(DatePickerCallback callback) {
            return setCallback(callback);
        }

        public Builder setOnDateSetListener(DatePickerCallback callback) {
            return setCallback(callback);
        }

        public Builder setDate(Date date) {
            this.date = date;
            return this;
        }

        public Builder setInitialDate(Date date) {
            return setDate(date);
        }

        public Builder setSelectedDate(Date date) {
            return setDate(date);
        }

        public Builder setMinDate(Date date) {
            this.minDate = date;
            return this;
        }

        public Builder setMinDate(long millis) {
            return setMinDate(new Date(millis));
        }

        public Builder setMinimumMillis(long millis) {
            return setMinDate(new Date(millis));
        }

        public Builder setMaxDate(Date date) {
            this.maxDate = date;
            return this;
        }

        /** Time of day used for the picked date when the time is not asked. */
        public Builder setTimeMillis(long millis) {
            this.timeMillis = millis;
            return this;
        }

        public Builder setTimeEnabled(boolean enabled) {
            this.timeEnabled = enabled;
            return this;
        }

        public Builder setShowTime(boolean show) {
            return setTimeEnabled(show);
        }

        public Builder setDateEnabled(boolean enabled) {
            this.timeOnly = !enabled;
            return this;
        }

        public Builder setShowDate(boolean show) {
            return setDateEnabled(show);
        }

        public Builder setDateOnly(boolean dateOnly) {
            // This is the inverse of setTimeEnabled: setDateOnly(true) turns the time dialog off.
            this.timeEnabled = !dateOnly;
            return this;
        }

        /** The day of the month is always shown by the platform picker. */
        public Builder setShowDay(boolean show) {
            return this;
        }

        public Builder setClearable(boolean clearable) {
            this.clearable = clearable;
            return this;
        }

        public Builder setClearEnabled(boolean clearable) {
            return setClearable(clearable);
        }

        public Builder setShowClearButton(boolean clearable) {
            return setClearable(clearable);
        }

        /** Hides the year field, so only a day and month are picked. */
        public Builder setYearHidden(boolean hidden) {
            yearHidden = hidden;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DatePickerDialogs build() {
            DatePickerDialogs d = new DatePickerDialogs();
            // The builder itself is kept, not copied, so setters called after build() still change
            // this dialog.
            d.options = this;
            return d;
        }

        public DatePickerDialogs create() {
            return build();
        }
    }
}
