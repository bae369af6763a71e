package com.ms.engage.widget;

import android.support.v4.content.FileProvider;

/**
 * Adds no behaviour; everything comes from FileProvider.
 */
public class LegacyCompatFileProvider extends FileProvider {}
