/*
 * Builds one ObjectAnimator on a target drawable from keyframe fractions and values, with one
 * PropertyValuesHolder per property. addValues stores fractions and values under the property's
 * name, so a later call for the same property replaces the earlier one. buildAnimator turns each
 * stored entry into keyframes whose fractions are shifted so the frame at startIndex lands at
 * fraction 0. It then applies duration, repeat count and interpolator. Setters return the builder
 * so calls can be chained before buildAnimator.
 */
package com.ms.engage.widget.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class KeyframeAnimatorBuilder
{
    private Interpolator interpolator;

    /**
     * Defaults to repeating forever until the animator is cancelled.
     */
    private int repeatCount = ValueAnimator.INFINITE;

    /**
     * Duration in milliseconds used by buildAnimator.
     */
    private long duration = 2000;

    private AnimatedDrawable target;

    private Map<String,KeyframeValues> valueHolders = new HashMap<>();

    /**
     * Index of the keyframe that becomes the first frame; fractions are measured relative to
     * fractions[startIndex].
     */
    private int startIndex = 0;

    public KeyframeAnimatorBuilder(AnimatedDrawable target)
    {
        this.target = target;
    }
    class KeyframeValues<T>{
        float[] fractions;

        Property property;

        T[] values;


        public KeyframeValues(float[] fractions, Property property, T[] values) {
            this.fractions = fractions;
            this.property = property;
            this.values = values;
        }
    }
    class IntKeyframeValues extends KeyframeValues<Integer>
    {
        public IntKeyframeValues(float[] fractions, Property property, Integer[] values)
        {
            super(fractions, property, values);
        }
    }

    /**
     * Throws IllegalStateException so that a fraction never lacks a value when the keyframes are
     * built.
     */
    private void checkLength(int lenA, int lenB)
    {
        if (lenA != lenB)
        {
            throw new IllegalStateException(String.format(Locale.getDefault(), "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", lenA, lenB));
        }
    }

    private void putValues(float[] fractions, Property property, Integer[] values)
    {
        checkLength(fractions.length, values.length);

        // Keyed by property name, so each property owns at most one entry.
        valueHolders.put(property.getName(),new IntKeyframeValues(fractions,property,values));
    }

    public ObjectAnimator buildAnimator(){
        PropertyValuesHolder[] animators = new PropertyValuesHolder[valueHolders.size()];

        int i=0;

        for (Map.Entry<String, KeyframeValues> entry : valueHolders.entrySet()) {
            KeyframeValues value = entry.getValue();


            //计算偏移
            Keyframe[] keyframes =  new Keyframe[value.fractions.length];

            // Example with startIndex 0 and fractions {0.2, 0.6, 1}: lastFraction is 0.2, so the
            // keyframes get 0, 0.4 and 0.8.
            float lastFraction = value.fractions[startIndex];
            Object[] values = value.values;

            for(int j=startIndex;j<values.length + startIndex;j++){
                int frameIndex = j - startIndex;
                // Wraps past the end of the arrays, so frames after the last entry continue from
                // index 0.
                int index = j % values.length;

                float frac = value.fractions[index] - lastFraction;
                // A wrapped frame comes before the start fraction; adding the last fraction moves
                // it forward into the remaining range.
                if(frac < 0){
                    frac = frac + value.fractions[value.fractions.length - 1];
                }

                // Integer values need Keyframe.ofInt to animate as ints; any other values go
                // through Keyframe.ofObject.
                if(value instanceof IntKeyframeValues){
                    keyframes[frameIndex] = Keyframe.ofInt(frac, (Integer) value.values[index]);
                }else{
                    keyframes[frameIndex] = Keyframe.ofObject(frac, value.values[index]);
                }
            }


            PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(value.property,keyframes);
            animators[i++] = holder;
        }


        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,animators);
        animator.setDuration(duration);
       animator.setRepeatCount(repeatCount);

        // If no interpolator was set this is null, which ValueAnimator treats as linear
        // interpolation.
        animator.setInterpolator(interpolator);

        return animator;
    }


    public KeyframeAnimatorBuilder setDuration(long duration){
        this.duration = duration;
        return this;
    }
    public KeyframeAnimatorBuilder setInterpolator(Interpolator interpolator){
        this.interpolator = interpolator;
        return this;
    }


    /**
     * Despite its name, this adds no values: it only swaps the interpolator for one built from the
     * given fractions, replacing any interpolator set earlier, so whichever setter runs last wins.
     */
    public KeyframeAnimatorBuilder setValues(float... fractions){
        setInterpolator(KeyframeInterpolators.fromFractions(fractions));
        return this;
    }

    public KeyframeAnimatorBuilder addValues(float[] fractions, Integer... values){
        // Values always animate AnimatedDrawable.INT_PROPERTY on the target.
        putValues(fractions, AnimatedDrawable.INT_PROPERTY,values);
        return this;
    }
}
