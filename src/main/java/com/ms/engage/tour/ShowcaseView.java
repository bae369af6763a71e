/*
 * Builds a dimmed full-screen hint holding a text and a dismiss button. ShowcaseBuilder collects
 * settings through chained setters, and build() creates the view and places the text box below the
 * target. Unless the single-use key is already marked seen in AppTourState, build() posts a task
 * that attaches the view to the activity's content root and reports it displayed. hide() detaches
 * the view, marks the key seen and reports the dismissal, so later builds with that key return a
 * view that is never attached.
 */
package com.ms.engage.tour;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-time hint shown over a screen: a dimmed overlay with a text and a dismiss button, placed
 * by gravity near the view it explains. With singleUse(key) it is shown once per key.
 */
public class ShowcaseView extends FrameLayout {
    private ShowcaseListener listener;
    private String singleUseKey;

    private ShowcaseView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.argb(180, 0, 0, 0));
        // A clickable view consumes its touches, so taps on the overlay do not reach the screen
        // beneath it.
        setClickable(true);
        // Starts hidden; only the posted task in build makes it visible.
        setVisibility(View.GONE);
    }

    /** Removes the hint, remembers that it was seen and tells the listener. */
    public void hide() {
        // Removes the view only when it is attached, so hide also works on a view that was never
        // shown.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        setVisibility(View.GONE);
        // Status 1 marks the key seen; build skips showing any key whose status is not 0.
        if (singleUseKey != null) new AppTourState(getContext(), singleUseKey).setStatus(1);
        if (listener != null) listener.onShowcaseDismissed(this);
    }

    public static class ShowcaseBuilder {
        private final Activity activity;
        private View target;
        private String contentText = "";
        private String dismissText = "";
        private int gravity = Gravity.CENTER;
        private int yOffset;
        private long delay;
        private boolean dismissOnTouch;
        private String singleUseKey;
        private ShowcaseListener listener;

        public ShowcaseBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShowcaseBuilder setTarget(View target) { this.target = target; return this; }
        public ShowcaseBuilder setContentText(String text) { contentText = text; return this; }
        public ShowcaseBuilder setDismissText(String text) { dismissText = text; return this; }
        public ShowcaseBuilder setGravity(int gravity) { this.gravity = gravity; return this; }
        public ShowcaseBuilder setYOffset(int yOffset) { this.yOffset = yOffset; return this; }
        public ShowcaseBuilder setDelay(long delay) { this.delay = delay; return this; }
        public ShowcaseBuilder setDismissOnTouch(boolean dismissOnTouch) { this.dismissOnTouch = dismissOnTouch; return this; }
        public ShowcaseBuilder singleUse(String key) { singleUseKey = key; return this; }
        public ShowcaseBuilder setListener(ShowcaseListener listener) { this.listener = listener; return this; }

        /**
         * Builds the hint and, unless its key was already seen, shows it after the delay.
         */
        public ShowcaseView build() {
            final ShowcaseView view = new ShowcaseView(activity);
            // Copied into the view so hide can reach the listener and the key after the builder is
            // gone.
            view.listener = listener;
            view.singleUseKey = singleUseKey;
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            // Padding is in raw pixels, not dp.
            box.setPadding(32, 32, 32, 32);
            TextView content = new TextView(activity);
            content.setText(contentText);
            content.setTextColor(Color.WHITE);
            content.setTextSize(18);
            box.addView(content);
            Button dismiss = new Button(activity);
            dismiss.setText(dismissText);
            dismiss.setOnClickListener(v -> view.hide());
            box.addView(dismiss);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
            // With no target, top stays 0 and only yOffset moves the box.
            int top = 0;
            if (target != null) {
                int[] location = new int[2];
                // Reads the target's position at build time, so the target should already be laid
                // out.
                target.getLocationInWindow(location);
                top = location[1] + target.getHeight();
            }
            // The top margin is the target's bottom edge plus yOffset, never below 0. E.g. a
            // target at y=200 with height 50 and yOffset -20 gives 230, while a yOffset of -300
            // with no target gives 0.
            lp.topMargin = Math.max(0, top + yOffset);
            view.addView(box, lp);
            // When set, a tap anywhere on the overlay dismisses it, not only the button.
            if (dismissOnTouch) view.setOnClickListener(v -> view.hide());
            // An already-seen key returns the built view without attaching it. It stays GONE and
            // the listener hears nothing.
            if (singleUseKey != null && new AppTourState(activity, singleUseKey).getStatus() != 0) return view;
            view.postDelayed(() -> {
                ViewGroup root = activity.findViewById(android.R.id.content);
                // Skips showing when the activity has no content root or is finishing.
                if (root == null || activity.isFinishing()) return;
                // The overlay fills the whole content area, with the text box placed inside it by
                // gravity.
                root.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                view.setVisibility(View.VISIBLE);
                if (listener != null) listener.onShowcaseDisplayed(view);
            }, delay);
            return view;
        }
    }
}
