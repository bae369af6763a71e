/*
 * Static helpers for colour swatches: opening a colour-picker dialog, painting an ImageView as a
 * filled circle or square, and reading a colour list from resources. showColorDialog uses
 * findActivity to walk the context chain to the hosting Activity's fragment manager.
 * applyShapeBackground reuses the view's existing GradientDrawable when there is one. Otherwise it
 * builds a new one whose shape comes from ShapeType. When the swatch is checked, it layers a check
 * icon on top.
 */
package com.ms.engage.widget.shape;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.ms.engage.R;

public class ShapeUtils {

    /**
     * Unwraps ContextWrapper layers one base context at a time until an Activity appears, and
     * returns null when the chain ends without one.
     */
    public static Activity findActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = findActivity(((ContextWrapper) context).getBaseContext());
        }
        return activity;
    }

    public static void showColorDialog(Context context, ColorPicker.ColorListener listener,
                                       String tag, int titleId, ShapeType shape, int[] data, int selected) {
        ColorDialog dialog = ColorDialog.newInstance(titleId, shape, data, selected);
        dialog.setListener(listener);
        // The context must lead back to an Activity, because the dialog is added through that
        // Activity's fragment manager under the given tag.
        findActivity(context).getFragmentManager()
                .beginTransaction()
                .add(dialog, tag)
                .commit();
    }

    public static void applyShapeBackground(ImageView view, int color, boolean checked,
                                            ShapeType shape) {
        Resources res = view.getContext().getResources();
        Drawable old = view.getDrawable();
        Drawable drawable;
        GradientDrawable background;
        // A reused drawable keeps its earlier shape, so the shape argument only takes effect when
        // a new drawable is built. A checked swatch's LayerDrawable is not a GradientDrawable, so
        // it gets replaced.
        if (old instanceof GradientDrawable) {
            background = (GradientDrawable) old;
            drawable = background;
        } else {
            background = new GradientDrawable();
            drawable = background;
            background.setShape(shape == ShapeType.SQUARE ?
                    GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        }
        // The stroke colour scales each channel to three quarters with integer division, e.g.
        // (255, 128, 64) becomes (191, 96, 48).
        int darker = Color.rgb(Color.red(color) * 3 / 4,
                Color.green(color) * 3 / 4,
                Color.blue(color) * 3 / 4);
        background.setColor(color);
        float width = 2f;
        background.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                width, res.getDisplayMetrics()), darker);

        if (checked) {
            // Load icon
            isDarkColor(color);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) res.getDrawable(R.drawable.done_profile);
            bitmapDrawable.setGravity(Gravity.CENTER);
            drawable = new LayerDrawable(new Drawable[]{drawable, bitmapDrawable});
        }

        view.setImageDrawable(drawable);

    }

    private static boolean isDarkColor(int color) {
        int luminance = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
        return luminance <= 150;
    }

    public static int[] loadColorArray(int id, Context context) {
        String[] stringArray = context.getResources().getStringArray(id);
        int[] intArray = context.getResources().getIntArray(id);

        int length;
        // The first entry decides the type for the whole array: a null first string means the
        // resource is read as integers.
        boolean isString = stringArray[0] != null;

        if (isString) {
            length = stringArray.length;
        } else {
            length = intArray.length;
        }
        int[] colorArray = new int[length];

        for (int i = 0; i < length; i++) {
            colorArray[i] = isString
                    ? Color.parseColor(stringArray[i])
                    : intArray[i];
        }

        return colorArray;
    }

}
