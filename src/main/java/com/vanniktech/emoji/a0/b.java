package com.vanniktech.emoji.a0;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Emoji with optional variants. Each variant links back to the emoji that listed it, forming a
 * tree that getBase() climbs.
 */
public class b implements Serializable {
    // shared empty variant list
    private static final List<b> EMPTY_EMOJI_LIST = Collections.emptyList();
    // unicode text of the emoji
    private final String unicode;
    // drawable resource id
    private final int resource;
    // whether this emoji duplicates another one
    private final boolean isDuplicate;
    // variants of this emoji
    private final List<b> variants;
    // emoji this one is a variant of
    private b base;

    public b(final int unicode, final int resourceId, final boolean isDuplicate) {
        this(unicode, resourceId, isDuplicate, new b[0]);
    }

    public b(final int unicode, final int resourceId, final boolean isDuplicate, final b... variants) {
        this(new int[]{unicode}, resourceId, isDuplicate, variants);
    }

    public b(final int[] unicodes, final int resourceId, final boolean isDuplicate) {
        this(unicodes, resourceId, isDuplicate, new b[0]);
    }

    public b(final int[] unicodes, final int resourceId, final boolean isDuplicate, final b... variants) {
        // Code points become UTF-16 text, and a code point above 0xFFFF takes two chars.
        this.unicode = new String(unicodes, 0, unicodes.length);
        this.resource = resourceId;
        this.isDuplicate = isDuplicate;
        // Without variants, all instances share one immutable empty list. Otherwise the list is a
        // fixed-size view of the passed array.
        this.variants = variants.length == 0 ? EMPTY_EMOJI_LIST : Arrays.asList(variants);

        // A variant passed to two parents keeps only the last one as its parent.
        for (final b variant : variants) {
            variant.base = this;
        }
    }

    public Drawable getDrawable(final Context context) {
        return android.support.v7.content.res.AppCompatResources.getDrawable(context, resource);
    }

    /**
     * Follows parent links to the top and returns this when there is no parent.
     */
    public b getBase() {
        b current = this;
        while (current.base != null) {
            current = current.base;
        }

        return current;
    }

    /**
     * Counts UTF-16 chars, not code points, so one code point above 0xFFFF counts as 2.
     */
    public int getLength() {
        return unicode.length();
    }

    public String getUnicode() {
        return unicode;
    }

    /**
     * Returns a copy, so callers cannot change this emoji's variants.
     */
    public List<b> getVariants() {
        return new ArrayList<>(variants);
    }

    public boolean hasVariants() {
        return !variants.isEmpty();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final b emoji = (b) o;

        // The duplicate flag and the parent are left out of equality, which matches hashCode.
        return resource == emoji.resource && unicode.equals(emoji.unicode) && variants.equals(emoji.variants);
    }

    public boolean isDuplicate() {
        return isDuplicate;
    }

    @Override
    public int hashCode() {
        int result = unicode.hashCode();
        result = 31 * result + resource;
        result = 31 * result + variants.hashCode();
        return result;
    }
}
