package com.ms.engage.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transforms the pages of your ViewPager.  See TransformStyle enum for styles
 * available.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    /**
     * Styles for PageTransformer.
     */
    public enum TransformStyle {
        /**
         * Rotates pages around their vertical axis.
         */
        FLOW,
        /**
         * Shrinks, fades and slides back the page to the right, exposing the one
         * underneath.
         */
        DEPTH,
        /**
         * Shrinks and fades the pages.
         */
        ZOOM,
        /**
         * Makes all pages except the current one semi-transparent, and makes the
         * current one slide over them.
         */
        SLIDE_OVER
    }


    private final TransformStyle style;

    /**
     * Creates a PageTransformer using the provided style.
     * @param style The style of transformation to use.
     */
    public PageTransformer(TransformStyle style) {
        this.style = style;
    }


    @Override
    public void transformPage(View view, float position) {
        float alpha = 1,
                scale = 1,
                translationX = 0;

        // position is 0 for the centred page, -1 one page left and 1 one page right. FLOW returns
        // early, so alpha, scale and translation are left untouched.
        switch (style) {
            case FLOW:
                view.setRotationY(-30f * position);
                return;
            case ZOOM:
                float minZoomScale = 0.85f;
                float maxZoomScale = 1.0f;
                // Pages outside [-1, 1] get the defaults. E.g. position 0.1 gives scale 0.9 and
                // alpha 0.5 + 0.5 * (0.05 / 0.15), about 0.67. Position 0.5 or beyond is held at
                // scale 0.85 and alpha 0.5.
                if (position >= -1.0f && position <= 1.0f) {
                    scale = Math.max(minZoomScale, maxZoomScale - Math.abs(position));
                    float vertMargin = view.getHeight() * (1 - scale) / 2;
                    float horzMargin = view.getWidth() * (1 - scale) / 2;
                    translationX = (position < 0) ? (horzMargin - vertMargin / 2) : (-horzMargin + vertMargin / 2);
                    float alphaScale = (scale - minZoomScale) / (maxZoomScale - minZoomScale);
                    alpha = (0.5f + (alphaScale * 0.5f));
                }
                break;
            case DEPTH:
                // Only the page to the right is moved. Shifting it by -width * position cancels
                // the swipe, so it shrinks and fades in place, e.g. position 0.5 gives scale 0.875
                // and alpha 0.5.
                if (position > 0 && position < 1) {
                    scale = 0.75f + (1 - Math.abs(position)) * 0.25f;
                    translationX = view.getWidth() * -position;
                    alpha = 1 - position;
                }
                break;
            case SLIDE_OVER:
                float alphaMin = 0.35f;
                float scaleMin = 0.85f;
                // Only the page to the left is moved, e.g. position -0.5 gives scale 0.925, alpha
                // 0.5 and a shift of half its width back toward the centre.
                if (position < 0 && position > -1) {
                    scale = scaleMin + Math.abs(Math.abs(position) - 1) * (1 - scaleMin);
                    alpha = Math.max(alphaMin, 1 - Math.abs(position));
                    float transX = -view.getWidth() * position;
                    translationX = (transX > -view.getWidth()) ? transX : 0;
                }
                break;

        }

        // Every path except FLOW writes all four properties, so reused pages drop values from
        // earlier positions.
        view.setAlpha(alpha);
        view.setTranslationX(translationX);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
