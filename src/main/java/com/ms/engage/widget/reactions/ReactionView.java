/*
 * Shows a strip of six emoticon slots, each filled by index from the reactions list with an image
 * and a hidden label. It follows a finger across the strip. The slot under the finger grows by 85
 * pixels in each direction over 50 ms and shows its label, while the slot hovered before shrinks
 * back. When the finger lifts over the hovered slot, the listener receives that slot's reaction.
 * The containers, images and labels lists are parallel by index 0 to 5, and the shared animatorSet
 * lets a collapse cancel the expand still running.
 */
package com.ms.engage.widget.reactions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reaction view
 */
public class ReactionView extends FrameLayout {

    /**
     * extras stays null until setExtras is called, so all three extra getters return null before
     * then.
     */
    public static class Reaction {

        private String label;
        private int imageResource;
        private int backgroundResource;
        /**
         * Kept as given, not copied, so later changes to the map are visible through the getters.
         */
        private Map extras;

        public Reaction(String label, int imageResource, int backgroundResource) {
            this.label = label;
            this.imageResource = imageResource;
            this.backgroundResource = backgroundResource;
        }

        public Map getExtras() {
            return extras;
        }

        public void setExtras(Map extras) {
            this.extras = extras;
        }

        /** The extras under the names the screens use for them (a view's tag holds them). */
        public Map getData() {
            return extras;
        }

        public Map getActionTag() {
            return extras;
        }

        public Map getReactionData() {
            return extras;
        }

        public int getImageResource() {
            return imageResource;
        }

        public String getLabel() {
            return label;
        }

        public int getBackgroundResource() {
            return backgroundResource;
        }

    }

    /**
     * The label passed is the fixed name from getReactionName for the slot index, not the
     * Reaction's own label.
     */
    public interface OnReactionListener {
        void onReactionSelected(String label, Reaction reaction);
    }
    private OnReactionListener listener;

    private Vibrator vibrator;

    LinearLayout emoticonsContainer;
    ImageView emoticonOneImage, emoticonTwoImage, emoticonThreeImage, emoticonFourImage, emoticonFiveImage,
    emoticonSixImage;
    LinearLayout emoticonOneContainer, emoticonTwoContainer, emoticonThreeContainer, emoticonFourContainer,
    emoticonFiveContainer, emoticonSixContainer;
    TextView emoticonOneLabel, emoticonTwoLabel, emoticonThreeLabel, emoticonFourLabel,
    emoticonFiveLabel, emoticonSixLabel;
    /**
     * Filled in the same slot order by the setup methods, so one index addresses the same slot in
     * all three lists and in reactions.
     */
    List<LinearLayout> containers = new ArrayList<>();
    List<ImageView> images = new ArrayList<>();
    List<TextView> labels = new ArrayList<>();
    private int emoticonHeight, emoticonWidth;
    /**
     * Starts as an empty set so the first collapse has a set to cancel; expandEmoticon replaces it
     * each time.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Off until setVibration(true) is called.
     */
    private boolean vibrationEnabled = false;
    List<Reaction> reactions;
    /**
     * The image currently expanded, or null; at most one slot is expanded at a time.
     */
    private View hoveredView;

    /**
     * Fixed names by slot index; any index outside 0 to 5 returns null.
     */
    private String getReactionName(int index){
        switch (index) {
            case 0:
                return "Like";
            case 1:
                return "Super\nLike";
            case 2:
                return "HaHa";
            case 3:
                return "Wow";
            case 4:
                return "Yay";
            case 5:
                return "Sad";
        }
        return null;
    }
    /**
     * Event coordinates are relative to the emoticons strip and are compared with each container's
     * position in its own parent.
     */
    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                for (LinearLayout layout : containers) {
                    if (isPointInView(layout, (int) event.getX(), (int) event.getY())) {
                        int i = containers.indexOf(layout);
                        View emoticon = images.get(i);

                        // Moving onto another slot collapses the old image and expands the new
                        // one.
                        if (hoveredView != null && hoveredView != emoticon) {
                            int index = images.indexOf(hoveredView);
                            collapseEmoticon(hoveredView, index);
                            expandEmoticon(emoticon, i);
                        } else {
                            if (hoveredView == null) {
                                expandEmoticon(emoticon, i);
                            } else {
                                // The finger is still on the hovered slot, so nothing is animated
                                // again.
                                continue;
                            }
                        }
                        hoveredView = emoticon;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A lift with no hovered slot does nothing.
                if(hoveredView!=null) {
                    int pos = images.indexOf(hoveredView);
                    // Selection only counts if the finger is still inside the hovered slot's
                    // container when lifted; otherwise the slot just collapses.
                    if(isPointInView(containers.get(pos), (int) event.getX(), (int) event.getY())) {
                        listener.onReactionSelected(getReactionName(pos), reactions.get(pos));
                    }
                    collapseEmoticon(hoveredView, pos);
                    hoveredView = null;
                }
                break;

            // Same hover handling as a move, so a press on a slot expands it at once; other
            // actions, such as ACTION_CANCEL, fall through with no effect.
            case MotionEvent.ACTION_DOWN:
                for (LinearLayout layout : containers) {
                    if (isPointInView(layout, (int) event.getX(), (int) event.getY())) {
                        int i = containers.indexOf(layout);
                        View emoticon = images.get(i);

                        if (hoveredView != null && hoveredView != emoticon) {
                            int index = images.indexOf(hoveredView);
                            collapseEmoticon(hoveredView, index);
                            expandEmoticon(emoticon, i);
                        } else {
                            if (hoveredView == null) {
                                expandEmoticon(emoticon, i);
                            } else {
                                continue;
                            }
                        }
                        hoveredView = emoticon;
                    }
                }
        }
    }

    /**
     * Cancelling the stored expand set first runs its cancel listener, which hides every label.
     */
    private void collapseEmoticon(final View emoticon, int index) {
        animatorSet.cancel();

        labels.get(index).setVisibility(GONE);

        // Example with a base height of 100: the image animates from 185 back down to 100.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(emoticonHeight + 85, emoticonHeight);

        ValueAnimator widthAnimator = ValueAnimator.ofInt(emoticonWidth + 85, emoticonWidth);

        heightAnimator.setDuration(50);
        widthAnimator.setDuration(50);

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each update replaces the layout params and keeps the other dimension from the
                // current params, so the height and width animators each keep the value the other
                // one last wrote.
                emoticon.setLayoutParams(new LinearLayout.LayoutParams(
                        emoticon.getLayoutParams().width, (Integer) valueAnimator.getAnimatedValue()));
            }
        });
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                emoticon.setLayoutParams(new LinearLayout.LayoutParams(
                        (Integer) valueAnimator.getAnimatedValue(), emoticon.getLayoutParams().height));
            }
        });

        // Held only in a local, so the field still refers to the last expand set.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAnimator, widthAnimator);
        animatorSet.start();
    }

    /**
     * reactions needs at least six entries, since inflateLayout reads indexes 0 to 5 at once.
     */
    public ReactionView(Context context, List<Reaction> reactions, OnReactionListener listener) {
        super(context);
        this.reactions = reactions;
        this.listener = listener;
        inflateLayout();
    }

    /**
     * Edges count as inside: a view at x 40 with width 100 accepts touchX from 40 to 140.
     */
    private boolean isPointInView(View view, int touchX, int touchY) {
        int viewX = (int) view.getX();
        int viewY = (int) view.getY();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        if (touchX < viewX || touchX > viewX + viewWidth || touchY < viewY
                || touchY > viewY + viewHeight) {
            return false;
        }
        return true;
    }

    private void vibrate() {
        // Vibrates for 50 ms, using the vibrator looked up in inflateLayout.
        if (vibrationEnabled)
                vibrator.vibrate(50);
    }

    private void expandEmoticon(final View emoticon, final int index) {
        vibrate();

        ValueAnimator heightAnimator = ValueAnimator.ofInt(emoticonHeight, emoticonHeight + 85);

        ValueAnimator widthAnimator = ValueAnimator.ofInt(emoticonWidth, emoticonWidth + 85);

        heightAnimator.setDuration(50);
        widthAnimator.setDuration(50);

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                emoticon.setLayoutParams(new LinearLayout.LayoutParams(
                        emoticon.getLayoutParams().width, (Integer) valueAnimator.getAnimatedValue()));
            }
        });
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                emoticon.setLayoutParams(new LinearLayout.LayoutParams(
                        (Integer) valueAnimator.getAnimatedValue(), emoticon.getLayoutParams().height));
            }
        });

        // Stored in the field so the next collapseEmoticon can cancel it.
        animatorSet = new AnimatorSet();


        animatorSet.playTogether(heightAnimator, widthAnimator);
        animatorSet.addListener((new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the expand finishes, only this slot's label is visible, with its reaction's
                // background.
                for (TextView label : labels)
                    if (labels.indexOf(label) != index) {
                        label.setVisibility(GONE);
                    }

                labels.get(index).setVisibility(VISIBLE);
                labels.get(index).setBackgroundResource(reactions.get(index).getBackgroundResource());
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Runs if collapseEmoticon cancels this set while it is running, so no label stays
                // shown for an abandoned slot.
                for (TextView label : labels)
                    label.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }));

        animatorSet.start();
    }

    /**
     * Uses this view's findViewById, which searches the layout inflated into it; the add order
     * must match images and labels.
     */
    private void findContainers() {
        emoticonOneContainer = (LinearLayout) findViewById(ViewIds.emoticon_one_container);
        emoticonTwoContainer = (LinearLayout) findViewById(ViewIds.emoticon_two_container);
        emoticonThreeContainer = (LinearLayout) findViewById(ViewIds.emoticon_three_container);
        emoticonFourContainer = (LinearLayout) findViewById(ViewIds.emoticon_four_container);
        emoticonFiveContainer = (LinearLayout) findViewById(ViewIds.emoticon_five_container);
        emoticonSixContainer = (LinearLayout) findViewById(ViewIds.emoticon_six_container);

        containers.add(emoticonOneContainer);
        containers.add(emoticonTwoContainer);
        containers.add(emoticonThreeContainer);
        containers.add(emoticonFourContainer);
        containers.add(emoticonFiveContainer);
        containers.add(emoticonSixContainer);
    }

    /**
     * Label text comes from each Reaction's label; the labels start out hidden only if the layout
     * sets them so.
     */
    private void setUpEmoticonTitles(View view) {
        emoticonOneLabel = (TextView) view.findViewById(ViewIds.emoticon_one_label);
        emoticonTwoLabel = (TextView) view.findViewById(ViewIds.emoticon_two_label);
        emoticonThreeLabel = (TextView) view.findViewById(ViewIds.emoticon_three_label);
        emoticonFourLabel = (TextView) view.findViewById(ViewIds.emoticon_four_label);
        emoticonFiveLabel = (TextView) view.findViewById(ViewIds.emoticon_five_label);
        emoticonSixLabel = (TextView) view.findViewById(ViewIds.emoticon_six_label);

        emoticonOneLabel.setText(reactions.get(0).getLabel());
        emoticonTwoLabel.setText(reactions.get(1).getLabel());
        emoticonThreeLabel.setText(reactions.get(2).getLabel());
        emoticonFourLabel.setText(reactions.get(3).getLabel());
        emoticonFiveLabel.setText(reactions.get(4).getLabel());
        emoticonSixLabel.setText(reactions.get(5).getLabel());

        labels.add(emoticonOneLabel);
        labels.add(emoticonTwoLabel);
        labels.add(emoticonThreeLabel);
        labels.add(emoticonFourLabel);
        labels.add(emoticonFiveLabel);
        labels.add(emoticonSixLabel);
    }

    /**
     * With attachToRoot true, inflate returns this view itself, so view.findViewById and
     * findViewById search the same tree.
     */
    private void setupEmoticonImages(View view) {
        emoticonOneImage = (ImageView) view.findViewById(ViewIds.emoticon_one_img);
        emoticonTwoImage = (ImageView) findViewById(ViewIds.emoticon_two_img);
        emoticonThreeImage = (ImageView) findViewById(ViewIds.emoticon_three_img);
        emoticonFourImage = (ImageView) findViewById(ViewIds.emoticon_four_img);
        emoticonFiveImage = (ImageView) findViewById(ViewIds.emoticon_five_img);
        emoticonSixImage = (ImageView) findViewById(ViewIds.emoticon_six_img);

        emoticonOneImage.setImageResource(reactions.get(0).getImageResource());
        emoticonTwoImage.setImageResource(reactions.get(1).getImageResource());
        emoticonThreeImage.setImageResource(reactions.get(2).getImageResource());
        emoticonFourImage.setImageResource(reactions.get(3).getImageResource());
        emoticonFiveImage.setImageResource(reactions.get(4).getImageResource());
        emoticonSixImage.setImageResource(reactions.get(5).getImageResource());

        images.add(emoticonOneImage);
        images.add(emoticonTwoImage);
        images.add(emoticonThreeImage);
        images.add(emoticonFourImage);
        images.add(emoticonFiveImage);
        images.add(emoticonSixImage);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void inflateLayout() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's views as children of this FrameLayout.
        View view = layoutInflater.inflate(R.layout.reaction_view_custom, this, true);
        setupEmoticonImages(view);
        setUpEmoticonTitles(view);
        findContainers();

        // The first image's layout params set the base size used for all six slots; these are the
        // layout values, not measured sizes.
        emoticonHeight = emoticonOneImage.getLayoutParams().height;
        emoticonWidth = emoticonOneImage.getLayoutParams().width;

        emoticonsContainer = (LinearLayout) view.findViewById(ViewIds.container_emoticons);

        // Returning true consumes the gesture, so the strip keeps receiving MOVE and UP events
        // after DOWN.
        emoticonsContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return true;
            }
        });

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Takes effect on the next expand, since vibrate reads the flag each time.
     */
    public void setVibration(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

}
