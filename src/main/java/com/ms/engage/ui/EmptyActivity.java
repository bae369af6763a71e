/*
 * Adds nothing to BaseActivity; all behavior is inherited unchanged.
 */
package com.ms.engage.ui;

public class EmptyActivity extends BaseActivity {
}
