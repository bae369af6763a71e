/*
 * A DialogFragment that shows a ColorPicker in a padded frame. newInstance keeps columns, shape,
 * colours and selection in the arguments so onCreateDialog can rebuild the picker from them. The
 * listener lives only in a field, so a recreated fragment reports nothing until setListener is
 * called again.
 */
package com.ms.engage.widget.shape;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.FrameLayout;

/** A dialog of colour swatches (a ColorPicker) in the given number of columns. */
public class ColorDialog extends DialogFragment {

    private ColorPicker.ColorListener listener;

    public static ColorDialog newInstance(int numColumns, ShapeType shape, int[] colors, int selected) {
        ColorDialog dialog = new ColorDialog();
        Bundle args = new Bundle();
        args.putInt("columns", numColumns);
        args.putSerializable("shape", shape);
        args.putIntArray("colors", colors);
        args.putInt("selected", selected);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ColorPicker.ColorListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ShapeType shape = (ShapeType) args.getSerializable("shape");
        int[] colors = args.getIntArray("colors");
        // A missing shape falls back to CIRCLE, and missing colours to an empty grid. A missing
        // selection reads as 0.
        ColorPicker picker = new ColorPicker(getActivity(), args.getInt("columns"), shape != null ? shape : ShapeType.CIRCLE,
                colors != null ? colors : new int[0], args.getInt("selected"));
        picker.setColorListener(new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(int color, String hex) {
                // The outer listener hears the colour first, then the dialog closes after each
                // pick.
                if (listener != null)
                    listener.onColorSelected(color, hex);
                dismiss();
            }
        });
        FrameLayout frame = new FrameLayout(getActivity());
        // 16dp of padding on every side; at density 2 this is 32px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(picker);
        return new AlertDialog.Builder(getActivity()).setView(frame).create();
    }
}
