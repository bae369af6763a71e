package com.ms.engage.ui;

/**
 * The base activity under its other name: everything is in BaseActivity.
 */
public class ActivityBase extends BaseActivity {
}
