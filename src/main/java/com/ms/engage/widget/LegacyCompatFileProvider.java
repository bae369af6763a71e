package com.ms.engage.widget;

import c.b.i.a.b;

/**
 * Adds no behaviour; everything comes from b.
 */
public class LegacyCompatFileProvider extends b {}
