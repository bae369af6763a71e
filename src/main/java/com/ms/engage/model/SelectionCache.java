package com.ms.engage.model;

import java.util.ArrayList;

/**
 * Items picked on a selection screen, kept until the next selection starts.
 */
public class SelectionCache {
    public static final ArrayList<Object> items = new ArrayList<Object>();
}
