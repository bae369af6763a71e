/*
 * A GridLayout that builds one square ImageView swatch per colour, in the given number of columns.
 * The swatch equal to selected is drawn marked. Each click reports that swatch's colour through
 * the listener held at click time, so setColorListener may be called after construction.
 */
package com.ms.engage.widget.shape;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.Locale;

/** A grid of colour swatches; the one picked is ticked and reported to the ColorListener. */
public class ColorPicker extends GridLayout {

    /** Told the colour the user picked, as an int and as "#RRGGBB". */
    public interface ColorListener {
        void onColorSelected(int color, String hex);
    }

    private ColorListener listener;

    public ColorPicker(Context context, int columns, ShapeType shape, int[] colors, int selected) {
        super(context);
        // Zero or negative columns become one column.
        setColumnCount(Math.max(1, columns));
        // 48dp swatches with a sixth of that as the margin; at density 3 that is 144px and 24px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 6;
        for (final int color : colors) {
            ImageView swatch = new ImageView(context);
            ShapeUtils.applyShapeBackground(swatch, color, color == selected, shape);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onColorSelected(color, String.format(Locale.US, "#%06X", 0xFFFFFF & color));
                }
            });
            addView(swatch, params);
        }
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }
}
