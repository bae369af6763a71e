package com.ms.engage.widget.zoomdraweeview;

/** What ZoomGestureDetector reports: drags, flings and pinch scaling. */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
