/*
 * Animates a ProgressBar's progress by setting it on each frame to a value interpolated between a
 * start and an end value.
 */
package com.ms.engage.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
	private ProgressBar progressBar;
	private float endProgress;
	private float startProgress;

	public ProgressAnimation(ProgressBar progressBar, float startProgress, float endProgress) {
		this.progressBar = progressBar;
		this.startProgress = startProgress;
		this.endProgress = endProgress;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// With start 20, end 80 and interpolated time 0.5 the value is 50. The int cast truncates,
		// so 50.9 also becomes 50.
		float value = startProgress + (endProgress - startProgress) * interpolatedTime;
		progressBar.setProgress((int) value);
	}
}
