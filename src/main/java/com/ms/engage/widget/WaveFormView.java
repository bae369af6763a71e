package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Live bars of the microphone level while a voice message is recorded or played. */
public class WaveFormView extends View {

    private static final int BAR_COUNT = 40;

    private final float[] levels = new float[BAR_COUNT];
    private int head;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveFormView(Context context) {
        this(context, null);
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F58220"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a level (0..1, larger values are clipped); with redraw the view is drawn again at once. */
    public void updateAmplitude(float amplitude, boolean redraw) {
        levels[head] = Math.max(0f, Math.min(1f, amplitude));
        head = (head + 1) % BAR_COUNT;
        if (redraw)
            invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) BAR_COUNT;
        float mid = getHeight() / 2f;
        paint.setStrokeWidth(Math.max(1f, step * 0.6f));
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = levels[(head + i) % BAR_COUNT];
            float half = Math.max(1f, level * mid);
            float x = step * i + step / 2f;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
