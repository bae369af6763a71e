package com.ms.engage.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * Avatar background colours for users without a photo.
 */
public class ColorUtils {

    private static final int[] PALETTE = {0xFF1ABC9C, 0xFF3498DB, 0xFF9B59B6, 0xFFE67E22, 0xFFE74C3C, 0xFF16A085,
            0xFF2980B9, 0xFF8E44AD, 0xFFD35400, 0xFFC0392B, 0xFF27AE60, 0xFF7F8C8D};
    private static final Random random = new Random();

    public static int getRandomColor() {
        return PALETTE[random.nextInt(PALETTE.length)] | Color.BLACK;
    }
}
