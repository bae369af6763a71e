package com.ms.engage.ui;

/**
 * FragmentUtils under another name: closes the dialog fragment shown under a tag.
 */
public class DialogHelper extends FragmentUtils {
}
