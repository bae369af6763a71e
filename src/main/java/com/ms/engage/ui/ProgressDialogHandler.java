package com.ms.engage.ui;

/**
 * FragmentUtils under another name: shows and closes the progress dialog fragment.
 */
public class ProgressDialogHandler extends FragmentUtils {
}
