/*
 * Positions a popup window next to an anchor view and places a pointer arrow inside the popup's
 * content. The static showArrowAnchored works from the anchor's screen location and the screen
 * width to pick a left edge for the popup and an x offset for the arrow, then sets the arrow's
 * left margin; it does not itself display any window. The instance showAtAnchor measures the
 * content view from the popup's own width and height. It shifts the x and y offsets by numeric
 * vertical and horizontal position codes, then shows the popup either as a drop-down from the
 * anchor or at an absolute location.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUiUtils;

public class ArrowPopupWindow extends PopupWindow {

	public ArrowPopupWindow(Context context) {
		super(context);
	}

	public ArrowPopupWindow(View view, int width, int height, boolean focusable) {
		super(view, width, height, focusable);
	}

	/**
	 * WRAP_CONTENT maps to UNSPECIFIED so the content can take its natural size; any other value,
	 * whether a pixel size or MATCH_PARENT, maps to EXACTLY.
	 */
	private static int measureModeFor(int dimension) {
		switch (dimension) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.UNSPECIFIED;
            default:
                return View.MeasureSpec.EXACTLY;
        }
	}

	/**
	 * Builds a measure spec from a popup width or height, for example 300 becomes 300 with
	 * EXACTLY.
	 */
	private static int measureSpecFor(int dimension) {
		return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dimension), measureModeFor(dimension));
	}

	public static void showArrowAnchored(final Context context, PopupWindow wndwMode, View popupView, View anchor,
			final int width, final int xOffset) {

		int[] location = new int[2];

		// Get the view's (the view that was clicked in the fragment)
		// location
		anchor.getLocationOnScreen(location);

		// Honeycomb
		Rect anchorRect;
		// The anchor rectangle reaches 50 px below the anchor on API levels below 11 and 25 px
		// otherwise; its bottom feeds the room-above-or-below comparison further down.
		if (Build.VERSION.SDK_INT < 11) {
			anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
					+ anchor.getHeight() + 50);
		} else {
			anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
					+ anchor.getHeight() + 25);
		}

		// Measuring the popup content here gives the arrow a measured width, which setArrowOffset
		// reads.
		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int screenWidth = EngageUiUtils.getScreenWidth(context);
		int screenHeight = EngageUiUtils.getScreenHeight(context);
		int popupWidth = width;
		int anchorWithX = 0, arrowOffset = xOffset;

		// If the popup would run off the right edge, its right edge is lined up with the anchor's
		// right edge and clamped at 0. For example, with screen 1080, anchor left 900, anchor
		// width 100 and popup 400, the left edge is 900 - 300 = 600 and the arrow offset is 950 -
		// 10 - 600 = 340.
		if (anchorRect.left + popupWidth > screenWidth) {
			anchorWithX = anchorRect.left - (popupWidth - anchor.getWidth());
            anchorWithX = (anchorWithX < 0) ? 0 : anchorWithX;
            arrowOffset = anchorRect.centerX() - 10 - anchorWithX;

		} else {
			// A popup narrower than the anchor is centred under it; otherwise it starts at the
			// anchor's left. With anchor left 100, width 100 and popup 400, the left edge is 100
			// and the arrow offset is 150 - 100 = 50.
			if (anchor.getWidth() > popupWidth) {
				anchorWithX = anchorRect.centerX() - popupWidth / 2;
			} else {
				anchorWithX = anchorRect.left;
			}
			arrowOffset = anchorRect.centerX() - anchorWithX;
		}

		boolean rotateArrow = false;// not required now
		if (anchorRect.top > screenHeight - anchorRect.bottom) {
			rotateArrow = true;
		}
		// The arrow is looked up by id, and setArrowOffset does nothing when the content has no
		// such view.
		setArrowOffset((ImageView) popupView.findViewById(ViewIds.arrow_up), arrowOffset);
	}

	/**
	 * The margin is the offset minus the arrow's measured width, for example 50 - 20 = 30. The
	 * cast requires the arrow's parent to use margin layout params.
	 */
	private static void setArrowOffset(ImageView arrowView, int xOffset) {
        if (arrowView != null) {
            int arrowWidth = arrowView.getMeasuredWidth();
            arrowView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) arrowView.getLayoutParams()).leftMargin = xOffset - arrowWidth;
        }
	}

	/**
	 * Clipping is enabled by default, so the popup is shown as a drop-down relative to the anchor.
	 */
	public void showAtAnchor(View anchorView, int vertPos, int horizPos, int x, int y) {
		showAtAnchor(anchorView, vertPos, horizPos, x, y, true);
	}

    /**
     * Show arror popUp on a particular position
     *
     * @param vertPos    0 VerticalPostion Centre, 1 VerticalPosition Up, 3
     *                   VerticalPosition Bottom, 4 VerticalPosition Above
     * @param horizPos   0 HorizontalPosition Centre, 1 Horizontal Position
     *                   Left, 2 HorizontalPosition Right, 4 HorizontalPosition
     *                   On Left
     */
	public void showAtAnchor(View anchorView, int vertPos, int horizPos, int x, int y, boolean enableClipping) {
		setClippingEnabled(enableClipping);

		PopupWindow popup = this;
		View view = popup.getContentView();
		view.measure(measureSpecFor(popup.getWidth()), measureSpecFor(popup.getHeight()));
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		// With clipping off, the popup is shown at window coordinates, so the offsets are moved to
		// the anchor's bottom-left in the window. This matches the drop-down baseline that applies
		// when clipping is on.
		if(!enableClipping) {
			int location[] = new int[2];
			anchorView.getLocationInWindow(location);
			x += location[0];
			y += (location[1] + anchorView.getHeight());
		}
		// The y offset starts at the anchor's bottom edge. Code 0 puts the centres level: with an
		// anchor 40 high and a popup 100 high, y moves up 50 + 20 = 70. Code 1 puts the popup
		// fully above the anchor, 3 lines up the top edges, and 4 lines up the bottom edges. Any
		// other code leaves the popup below the anchor.
		switch (vertPos) {
            case 0:
                y -= height / 2 + anchorView.getHeight() / 2;
                break;
            case 1:
                y -= height + anchorView.getHeight();
                break;
            case 3:
                y -= anchorView.getHeight();
                break;
            case 4:
                y -= height;
                break;
        }
		// Starting from the anchor's left edge, code 0 centres the popup horizontally, 1 places it
		// left of the anchor, 2 places it right of the anchor, and 4 lines up the right edges.
		// Other codes keep the left edges aligned.
		switch (horizPos) {
            case 0:
                x += anchorView.getWidth() / 2 - width / 2;
                break;
            case 1:
                x -= width;
                break;
            case 2:
                x += anchorView.getWidth();
                break;
            case 4:
                x -= width - anchorView.getWidth();
                break;
        }
		if(enableClipping) {
			PopupWindowCompat.showAsDropDown(popup, anchorView, x, y, 0);
		} else {
			popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
		}
	}

    /**
     * Same as the full overload with zero extra offsets.
     */
    public void showAtAnchor(View anchorView, int vertPos, int horizPos, boolean enableClipping) {
        showAtAnchor(anchorView, vertPos, horizPos, 0, 0, enableClipping);
    }

    /** showAtAnchor under the name the page screen uses. */
    public void showArrowPopup(View anchorView, int vertPos, int horizPos, boolean enableClipping) {
        showAtAnchor(anchorView, vertPos, horizPos, enableClipping);
    }
}
