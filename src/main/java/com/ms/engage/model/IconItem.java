package com.ms.engage.model;

import android.graphics.drawable.Drawable;

import app.chat.Book;
import com.ms.engage.utils.EngageUtils;

/**
 * Book with an HTML-decoded label and an icon that starts as null.
 */
public class IconItem extends Book {
    // Fields that callers read and set, named as they use them
    public String id;
    // (end of caller fields)
        public Drawable icon;
        public IconItem(String key, String label) {
            super(key, EngageUtils.decodeHtmlEntities(label),0);

        }
}
