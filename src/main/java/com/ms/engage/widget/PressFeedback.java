/*
 * Dims a view to 30% opacity over 40 ms while it is pressed, then fades it back when the finger
 * lifts, the gesture is cancelled or the touch leaves the view's original bounds. On API 11 and
 * above it uses view property animation back to the alpha the view had when feedback was enabled.
 * Older levels use a fill-after AlphaAnimation between 1 and 0.3. The listener returns false for
 * every event, so the view's own touch and click handling still runs.
 */
package com.ms.engage.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class PressFeedback {

	public static void enable(View view) {
		view.setOnTouchListener(new PressFeedbackListener(view));
	}

	public static void disable(View view) {
		// Removes whatever touch listener the view has, not only one installed by enable.
		view.setOnTouchListener(null);
	}

	private static class PressFeedbackListener implements View.OnTouchListener {
		private Rect pressedBounds;
		/**
		 * Captured once when the listener is created; later alpha changes to the view are not
		 * picked up. Below API 11 it stays 1.
		 */
		float restingAlpha = 1;

		public PressFeedbackListener(View view) {
			if (Build.VERSION.SDK_INT >= 11) {
				restingAlpha = view.getAlpha();
			}
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (pressedBounds != null && view != null) {
						// Restore the alpha once the touch leaves the pressed bounds
						if (!pressedBounds
								.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
							if (Build.VERSION.SDK_INT < 11) {
								AlphaAnimation anim = new AlphaAnimation(0.3f, 1);
								anim.setDuration(40);
								anim.setFillAfter(true);
								view.startAnimation(anim);
							} else {
								view.animate().setDuration(40).alpha(restingAlpha);
							}
						}
					}
					break;
				case MotionEvent.ACTION_DOWN: {
					// The view's bounds at the moment of the press, in parent coordinates, are
					// what the move check above compares against.
					pressedBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
					AlphaAnimation anim = null;
					if (Build.VERSION.SDK_INT < 11) {
						anim = new AlphaAnimation(1, 0.3f);
					} else {
						view.animate().setDuration(40).alpha(0.3f);
					}
					if (anim != null) {
						anim.setDuration(40);
						anim.setFillAfter(true);
						view.startAnimation(anim);
					}
				}
				break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (Build.VERSION.SDK_INT >= 11) {
						view.animate().setDuration(40).alpha(restingAlpha);
					} else {
						AlphaAnimation anim = new AlphaAnimation(0.3f, 1);
						anim.setDuration(40);
						anim.setFillAfter(true);
						view.startAnimation(anim);
					}
					break;
				default:
					return false;
			}
			return false;
		}
	}
}
