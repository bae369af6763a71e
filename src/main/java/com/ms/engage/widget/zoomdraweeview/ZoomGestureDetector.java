/*
 * Turns raw touch events into drag, fling and pinch callbacks for a listener. onTouchEvent passes
 * each event to a ScaleGestureDetector, then updates which pointer is tracked, then runs the drag
 * logic on that pointer. A drag starts once movement from the down point reaches the touch slop;
 * after that, each move reports the delta since the last report. On lift, a velocity at or above
 * the minimum fling speed is reported as a fling.
 */
package com.ms.engage.widget.zoomdraweeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ZoomGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {
   /**
    * -1 means no pointer is tracked. The index is recomputed from this id on every event.
    */
   private int activePointerId = -1;
   private int activePointerIndex = 0;

   private final ScaleGestureDetector scaleDetector;
   private VelocityTracker velocityTracker;
   private boolean dragging;

   float lastX;
   float lastY;

   private final float touchSlop;
   private final float minFlingVelocity;
   private final GestureListener listener;

   public ZoomGestureDetector(Context context, GestureListener listener) {
      this.scaleDetector = new ScaleGestureDetector(context, this);
      this.listener = listener;

      final ViewConfiguration configuration = ViewConfiguration.get(context);
      this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
      this.touchSlop = configuration.getScaledTouchSlop();
   }

   private void updatePointer(int action, MotionEvent ev) {
      switch (action) {
         case MotionEvent.ACTION_POINTER_UP: {
            final int pointerIndex = ev.getActionIndex();
            final int pointerId = ev.getPointerId(pointerIndex);

            if (pointerId == activePointerId) {
               // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
               final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
               activePointerId = ev.getPointerId(newPointerIndex);
               lastX = ev.getX(newPointerIndex);
               lastY = ev.getY(newPointerIndex);
            }
            break;
         }

         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            activePointerId = -1;
            break;

         case MotionEvent.ACTION_DOWN: {
            activePointerId = ev.getPointerId(0);
            break;
         }
      }
      // findPointerIndex returns -1 when the id is absent from this event; the getTracked methods
      // then fall back to the first pointer.
      activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
   }

   private float getTrackedX(MotionEvent event){
      try {
         return event.getX(activePointerIndex);
      }catch (Exception e){
         return event.getX();
      }
   }

   private float getTrackedY(MotionEvent event){
      try {
         return event.getY(activePointerIndex);
      }catch (Exception e){
         return event.getY();
      }
   }

   private void handleTouchAction(int action, MotionEvent ev){
      final float x, y;
      switch (action) {
         case MotionEvent.ACTION_DOWN: {
            velocityTracker = VelocityTracker.obtain();
            if (null != velocityTracker) {
               velocityTracker.addMovement(ev);
            }

            lastX = getTrackedX(ev);
            lastY = getTrackedY(ev);
            dragging = false;
            break;
         }

         case MotionEvent.ACTION_MOVE: {
            x = getTrackedX(ev);
            y = getTrackedY(ev);

            float dx = x - lastX, dy = y - lastY;

            if (!dragging) {
               // Use Pythagoras to see if drag length is larger than
               // touch slop
               dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
            }

            if (dragging) {
               // Deltas are relative to the last reported position, so the onDrag calls sum to the
               // total movement since the down point.
               listener.onDrag(dx, dy);
               lastX = x;
               lastY = y;

               if (null != velocityTracker) {
                  velocityTracker.addMovement(ev);
               }
            }
            break;
         }

         case MotionEvent.ACTION_CANCEL: {
            if (null != velocityTracker) {
               velocityTracker.recycle();
               velocityTracker = null;
            }
            break;
         }
         case MotionEvent.ACTION_UP: {
            // dragging is not reset on lift, so isDragging stays true until the next down.
            if (dragging) {
               if (null != velocityTracker) {
                  lastX = getTrackedX(ev);
                  lastY = getTrackedY(ev);

                  // Compute velocity in pixels per second
                  velocityTracker.addMovement(ev);
                  velocityTracker.computeCurrentVelocity(1000);

                  final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                  // If the velocity is at least minFlingVelocity, perform a fling
                  if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                     // Velocities are negated before reporting. Example: vX of -2000 and vY of 300
                     // with a minimum of 50 give a maximum of 2000, so onFling receives 2000 and
                     // -300.
                     listener.onFling(lastX, lastY, -vX, -vY);
                  }
               }
            }

            if (null != velocityTracker) {
               velocityTracker.recycle();
               velocityTracker = null;
            }
            break;
         }
      }
   }

   public boolean isDragging() {
      return dragging;
   }
   
   public boolean onTouchEvent(MotionEvent ev) {
      // The scale detector sees every event first, so a pinch and a drag can both report from the
      // same move.
      scaleDetector.onTouchEvent(ev);

      final int action = ev.getActionMasked();
      updatePointer(action, ev);

      handleTouchAction(action, ev);
      // Always consumes the event, so the view keeps receiving the rest of the gesture.
      return true;
   }

   public boolean isScaling() {
      return scaleDetector.isInProgress();
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector) {
      float scaleFactor = detector.getScaleFactor();

      // Returning false for a NaN or infinite factor skips the listener, and the detector keeps
      // its previous span, so the next factor is measured from the last accepted one.
      if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)){
         return false;
      }

      listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
      return true;
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector) {
      // Accepts every pinch; returning false here would make the detector ignore it.
      return true;
   }

   @Override
   public void onScaleEnd(ScaleGestureDetector detector) {
      listener.onScaleEnd();
   }
}
