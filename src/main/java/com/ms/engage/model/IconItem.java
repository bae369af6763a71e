/*
 * Builds a Book whose label has its HTML entities decoded, and adds a Drawable icon field that
 * callers set.
 */
package com.ms.engage.model;

import android.graphics.drawable.Drawable;

import app.chat.Book;
import com.ms.engage.utils.EngageUtils;

public class IconItem extends Book {
        public Drawable icon;
        public IconItem(String key, String label) {
            super(key, EngageUtils.decodeHtmlEntities(label),0);

        }
}
