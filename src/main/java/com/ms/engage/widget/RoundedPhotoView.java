package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A round photo (avatar) that knows the address its picture comes from; the photo loader keeps
 * the saved file of each address in imagePathCache.
 */
public class RoundedPhotoView extends AppCompatImageView {

    /** Address of a photo -> path of its saved file. */
    public static Map<String, String> imagePathCache = new HashMap<>();

    private URL location;
    private final Path clip = new Path();

    public RoundedPhotoView(Context context) {
        super(context);
    }

    public RoundedPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public URL getLocation() {
        return location;
    }

    public void setLocation(URL location) {
        this.location = location;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
