package com.ms.engage.ui;

/**
 * The base activity under another name: everything is in BaseActivity.
 */
public class BaseNavigationActivity extends BaseActivity {
}
