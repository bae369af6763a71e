package com.ms.engage.ui;

/**
 * FragmentUtils under the name most screens use: shows and closes the progress dialog fragment.
 */
public class ProgressDialogHelper extends FragmentUtils {
}
