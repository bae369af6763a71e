package com.vanniktech.emoji.b0;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.vanniktech.emoji.a0.b;

import java.lang.ref.SoftReference;

/**
 * Emoji drawn from a sprite sheet: sheetIndex picks one of 51 sheet images and sheetRow is the row
 * cut from it. The parent gets resource id -1 because getDrawable(Context) is overridden here.
 */
public class a extends b {
    // guards sheet loading
    private static final Object LOCK = new Object();
    // loaded sprite sheets, one per sheet index
    private static final SoftReference[] SHEET_REFS = new SoftReference[51];
    // cut out emoji bitmaps
    private static final LruCache<com.vanniktech.emoji.emoji.CacheKey, Bitmap> BITMAP_CACHE = new LruCache<>(100);
    // sheet index
    private final int sheetIndex;
    // row within the sheet
    private final int sheetRow;

    static {
        // Every slot starts with an empty reference, so loadSheet(Context) never reads a null slot.
        // sheetIndex must stay within 0 to 50.
        for (int i = 0; i < 51; i++) {
            SHEET_REFS[i] = new SoftReference<>(null);
        }
    }

    public a(final int unicode, final int sheetIndex, final int sheetRow, final boolean isDuplicate) {
        super(unicode, -1, isDuplicate);
        this.sheetIndex = sheetIndex;
        this.sheetRow = sheetRow;
    }

    public a(final int unicode, final int sheetIndex, final int sheetRow, final boolean isDuplicate, final b... variants) {
        super(unicode, -1, isDuplicate, variants);
        this.sheetIndex = sheetIndex;
        this.sheetRow = sheetRow;
    }

    public a(final int[] unicodes, final int sheetIndex, final int sheetRow, final boolean isDuplicate) {
        super(unicodes, -1, isDuplicate);
        this.sheetIndex = sheetIndex;
        this.sheetRow = sheetRow;
    }

    public a(final int[] unicodes, final int sheetIndex, final int sheetRow, final boolean isDuplicate, final b... variants) {
        super(unicodes, -1, isDuplicate, variants);
        this.sheetIndex = sheetIndex;
        this.sheetRow = sheetRow;
    }

    private Bitmap loadSheet(final Context context) {
        // Sheets sit behind soft references, so the GC may drop them under memory pressure, and
        // the next call decodes the sheet again.
        Bitmap sheet = (Bitmap) SHEET_REFS[sheetIndex].get();
        if (sheet == null) {
            synchronized (LOCK) {
                // Rechecked under the lock so two threads that miss at once decode the sheet only
                // once.
                sheet = (Bitmap) SHEET_REFS[sheetIndex].get();
                if (sheet == null) {
                    final Resources resources = context.getResources();
                    // The sheet is looked up by name at run time, so the images must keep the
                    // emoji_google_sheet_<sheetIndex> names.
                    final int resourceId = resources.getIdentifier("emoji_google_sheet_" + sheetIndex, "drawable", context.getPackageName());
                    sheet = BitmapFactory.decodeResource(resources, resourceId);
                    SHEET_REFS[sheetIndex] = new SoftReference<>(sheet);
                }
            }
        }
        return sheet;
    }

    @Override
    public Drawable getDrawable(final Context context) {
        final com.vanniktech.emoji.emoji.CacheKey key = new com.vanniktech.emoji.emoji.CacheKey(sheetIndex, sheetRow);
        // A cached cut-out is returned without touching the sheet. The LruCache does not override
        // sizeOf, so it counts entries and keeps up to 100 bitmaps.
        Bitmap bmp = BITMAP_CACHE.get(key);
        if (bmp != null) {
            return new BitmapDrawable(context.getResources(), bmp);
        }

        final Bitmap sheet = loadSheet(context);
        final int padding = 1;
        final int size = 64;
        // Cells are 64 px with 1 px padding on each side, so rows are 66 px apart: row 2 starts at
        // y = 1 + 2 * 66 = 133. x is always 1, so each sheet holds a single column.
        final int y = padding + sheetRow * (padding + size + padding);
        bmp = Bitmap.createBitmap(sheet, padding, y, size, size);
        BITMAP_CACHE.put(key, bmp);
        return new BitmapDrawable(context.getResources(), bmp);
    }
}
