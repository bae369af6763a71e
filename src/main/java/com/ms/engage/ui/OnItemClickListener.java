/*
 * Callback reporting a click on a view at a list position.
 */
package com.ms.engage.ui;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick2(View view, int position);
}
