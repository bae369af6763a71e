package com.ms.engage.datetimepicker;

import java.util.Date;

/**
 * Hears a DatePickerDialogs dialog. A date pick is reported through onDateSelected and onDateSet,
 * the clear button through onClear and onCleared, a cancel through onCancel, onCancelled and
 * onPickerCancel; a screen overrides the ones it uses.
 */
public interface DatePickerCallback {

    default void onPickerShown() {
    }

    default void onShow() {
    }

    default void onDateSelected(Date date) {
    }

    default void onDateSet(Date date) {
    }

    default void onClear() {
    }

    default void onCleared() {
    }

    default void onCancel() {
    }

    default void onCancelled() {
    }

    default void onPickerCancel() {
    }

    default void onDismiss() {
    }
}
