/*
 * Binds a Camera to the given SurfaceView's holder. The preview starts only when a camera is set
 * and the surface exists, and the surface callbacks stop or restart it as the surface appears,
 * changes and goes. Nothing here opens or releases the camera; stopping the preview is as far as
 * it goes.
 */
package com.ms.engage.widget;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera's live picture in the screen's SurfaceView and sets its flash. It is itself a
 * (blank) view that the screen adds to its camera frame.
 */
@SuppressWarnings("deprecation")
public class ChatTalkView extends View implements SurfaceHolder.Callback {

    private static final String TAG = "ChatTalkView";

    private final Context context;
    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview does nothing while it is
     * false.
     */
    private boolean surfaceReady;

    public ChatTalkView(Context context, SurfaceView surfaceView) {
        super(context);
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        surfaceView.setKeepScreenOn(keepScreenOn);
    }

    public void initSurface() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Push buffers is the surface type that older Android versions need for a camera preview;
        // newer versions set it themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface may already exist when the callback is added, and then surfaceCreated has
        // already run and would not mark it ready.
        if (holder.getSurface() != null && holder.getSurface().isValid())
            surfaceReady = true;
    }

    /** Shows camera's picture, turned to the display orientation. */
    public void setCamera(Camera camera, Activity activity, int orientation) {
        this.camera = camera;
        // A null camera is still stored, so later flash and preview calls do nothing.
        if (camera == null)
            return;
        try {
            camera.setDisplayOrientation(orientation);
        } catch (RuntimeException e) {
            Log.w(TAG, "orientation not set", e);
        }
        startPreview();
    }

    /** Stops the old camera's preview and shows the new one (front/back switched). */
    public void switchCamera(Camera camera, Activity activity, int orientation) {
        // Stops the old camera's preview before the field is replaced, since after that this view
        // no longer holds the old camera.
        releasePreview();
        setCamera(camera, activity, orientation);
    }

    private void startPreview() {
        if (camera == null || !surfaceReady)
            return;
        try {
            // The display must be attached before startPreview; failures, such as a released
            // camera, are logged and leave no preview.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "preview not started", e);
        }
    }

    public void releasePreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // the camera was already released
            }
        }
    }

    public boolean isFlashSupported() {
        if (camera == null)
            return false;
        try {
            List<String> modes = camera.getParameters().getSupportedFlashModes();
            // Only FLASH_MODE_ON counts, so a camera listing just "off" or "torch" reports no
            // flash.
            return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** "auto", "on", "off" or "torch"; a mode the camera lacks is ignored. */
    public void setFlashMode(String mode) {
        if (camera == null)
            return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "flash mode not set", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null)
            return;
        // Stops and then restarts, so the preview runs on the surface's new size or format.
        releasePreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping, so no later setCamera starts a preview on a surface that is
        // gone.
        surfaceReady = false;
        releasePreview();
    }
}
