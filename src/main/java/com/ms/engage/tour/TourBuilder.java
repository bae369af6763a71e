package com.ms.engage.tour;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

/**
 * A short tour of a screen: hints on views, shown one after the other, once per key.
 */
public class TourBuilder {
    private final Activity activity;
    private final String key;
    private TourStep step;
    private final ArrayList<ShowcaseView.ShowcaseBuilder> items = new ArrayList<>();

    public TourBuilder(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
        this.step = new TourStep(activity);
    }

    public void setTourStep(TourStep step) {
        this.step = step;
    }

    /** The same as setTourStep. */
    public void addStep(TourStep step) {
        setTourStep(step);
    }

    /**
     * Adds a hint on the target view, placed with the given gravity (85 is bottom-right) and
     * vertical offset.
     */
    public void addItem(View target, String content, String dismissText, int gravity, int yOffset) {
        items.add(new ShowcaseView.ShowcaseBuilder(activity).setTarget(target).setContentText(content)
                .setDismissText(dismissText).setGravity(gravity == 0 ? Gravity.CENTER : gravity).setYOffset(yOffset));
    }

    /** The same as addItem. */
    public void show(View target, String content, String dismissText, int gravity, int yOffset) {
        addItem(target, content, dismissText, gravity, yOffset);
    }

    /** Shows the hints in order, unless this tour was already seen. */
    public void start() {
        if (new AppTourState(activity, key).getStatus() != 0) return;
        showItem(0);
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            new AppTourState(activity, key).setStatus(1);
            return;
        }
        items.get(index).setDelay(index == 0 ? step.delay : 0).setListener(new ShowcaseListener() {
            @Override
            public void onShowcaseDisplayed(ShowcaseView showcaseView) {
            }

            @Override
            public void onShowcaseDismissed(ShowcaseView showcaseView) {
                showItem(index + 1);
            }
        }).build();
    }
}
