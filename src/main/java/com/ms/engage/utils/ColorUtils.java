package com.ms.engage.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * Avatar background colours for users without a photo: colour resource ids, as IconDrawable.create
 * resolves them with ContextCompat.getColor.
 */
public class ColorUtils {

    private static final int[] PALETTE = {com.ms.engage.R.color.about_color, com.ms.engage.R.color.ack_read,
            com.ms.engage.R.color.blue_about, com.ms.engage.R.color.green, com.ms.engage.R.color.grey_about, com.ms.engage.R.color.red};
    private static final Random random = new Random();

    public static int getRandomColor() {
        return PALETTE[random.nextInt(PALETTE.length)];
    }
}
