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
 * tree that a() climbs.
 */
public class b implements Serializable {
    // shared empty variant list
    private static final List<b> j = Collections.emptyList();
    // unicode text of the emoji
    private final String e;
    // drawable resource id
    private final int f;
    // whether skin tone variants apply
    private final boolean g;
    // variants of this emoji
    private final List<b> h;
    // emoji this one is a variant of
    private b i;

    public b(final int unicode, final int resourceId, final boolean skinnable) {
        this(unicode, resourceId, skinnable, new b[0]);
    }

    public b(final int unicode, final int resourceId, final boolean skinnable, final b... variants) {
        this(new int[]{unicode}, resourceId, skinnable, variants);
    }

    public b(final int[] unicodes, final int resourceId, final boolean skinnable) {
        this(unicodes, resourceId, skinnable, new b[0]);
    }

    public b(final int[] unicodes, final int resourceId, final boolean skinnable, final b... variants) {
        // Code points become UTF-16 text, and a code point above 0xFFFF takes two chars.
        this.e = new String(unicodes, 0, unicodes.length);
        this.f = resourceId;
        this.g = skinnable;
        // Without variants, all instances share one immutable empty list. Otherwise the list is a
        // fixed-size view of the passed array.
        this.h = variants.length == 0 ? j : Arrays.asList(variants);

        // A variant passed to two parents keeps only the last one as its parent.
        for (final b variant : variants) {
            variant.i = this;
        }
    }

    public Drawable a(final Context context) {
        return android.support.v7.content.res.AppCompatResources.getDrawable(context, f);
    }

    /**
     * Follows parent links to the top and returns this when there is no parent.
     */
    public b a() {
        b current = this;
        while (current.i != null) {
            current = current.i;
        }

        return current;
    }

    /**
     * Counts UTF-16 chars, not code points, so one code point above 0xFFFF counts as 2.
     */
    public int b() {
        return e.length();
    }

    public String c() {
        return e;
    }

    /**
     * Returns a copy, so callers cannot change this emoji's variants.
     */
    public List<b> d() {
        return new ArrayList<>(h);
    }

    public boolean e() {
        return !h.isEmpty();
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

        // The skin flag and the parent are left out of equality, which matches hashCode.
        return f == emoji.f && e.equals(emoji.e) && h.equals(emoji.h);
    }

    public boolean f() {
        return g;
    }

    @Override
    public int hashCode() {
        int result = e.hashCode();
        result = 31 * result + f;
        result = 31 * result + h.hashCode();
        return result;
    }
}
