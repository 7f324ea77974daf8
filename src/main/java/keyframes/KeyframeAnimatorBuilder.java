/*
 * Collects keyframe tracks for one target and turns them into a single ObjectAnimator that repeats
 * forever. Callers register tracks through addIntKeyframes or addFloatKeyframes; each call checks
 * that fractions and values have equal length and stores the track under its property's name.
 * Callers may then set duration, startIndex and the interpolator before calling build. build
 * rotates every track so the keyframe at startIndex plays first, shifts the earlier keyframes past
 * it by the last fraction, and turns each track into one PropertyValuesHolder on the target.
 */
package keyframes;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import interpolators.ValuesInterpolator;
import targets.AnimationTarget;

public final class KeyframeAnimatorBuilder {
    public final AnimationTarget target;
    /**
     * Animator length in milliseconds, handed to setDuration in build; one pass of every track
     * together takes this long.
     */
    public long duration = 2000;
    /**
     * Index of the keyframe that build places at fraction 0. All tracks share it, and it has to be
     * a valid index into every track, because build reads fractions[startIndex] before its loop.
     */
    public int startIndex = 0;
    /**
     * Stays null until setInterpolatorValues runs; build passes it on as is, and ValueAnimator
     * treats a null interpolator as linear.
     */
    public Interpolator interpolator;
    /**
     * Maps a property name to its KeyframeHolder, so a second track for the same name replaces the
     * first; HashMap iteration order decides the order of the holders in build.
     */
    public final HashMap keyframeHolders = new HashMap<>();

    /**
     * Wraps an ease-in-out cubic curve with control points (0.42, 0) and (0.58, 1) in a
     * ValuesInterpolator and stores the same array it was given, not a copy.
     */
    public final void setInterpolatorValues(float... value) {
        ValuesInterpolator valuesInterpolator = new ValuesInterpolator(new PathInterpolator(0.42f, 0, 0.58f, 1f));
        valuesInterpolator.values = value;
        this.interpolator = valuesInterpolator;
    }

    public KeyframeAnimatorBuilder(AnimationTarget target) {
        this.target = target;
    }

    /**
     * Takes the two lengths rather than the arrays and throws IllegalStateException when they
     * differ; for example, 3 fractions and 4 values give a message naming [3] and [4].
     */
    public static void checkLengths(int fraction, int values) {
        if (fraction != values) {
            throw new IllegalStateException(
                    String.format(Locale.getDefault(), "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", fraction, values));
        }
    }

    /**
     * The lengths are checked before the holder is created, so a mismatched pair leaves
     * keyframeHolders untouched; both arrays are kept by reference.
     */
    public final void addIntKeyframes(float[] fractions, IntProperty property, Integer[] values) {
        checkLengths(fractions.length, values.length);
        keyframeHolders.put(property.getName(), new IntKeyframeHolder(fractions, property, values));
    }

    public final void addFloatKeyframes(float[] fractions, FloatProperty property, Float[] values) {
        checkLengths(fractions.length, values.length);
        keyframeHolders.put(property.getName(), new FloatKeyframeHolder(fractions, property, values));
    }

    /**
     * An inner class, so every holder keeps a reference to its builder. The values array is an
     * unchecked cast, so its element type comes only from the subclass constructors.
     */
    public class KeyframeHolder<T> {
        public final float[] fractions;
        public final T[] values;
        public final Property property;

        public KeyframeHolder(float[] fractions, Property property, Object[] values) {
            this.fractions = fractions;
            this.property = property;
            this.values = (T[]) values;
        }
    }

    /**
     * build tests holders against this type with instanceof and uses Keyframe.ofFloat for them.
     */
    public final class FloatKeyframeHolder extends KeyframeHolder<Float> {
        public FloatKeyframeHolder(float[] fractions, FloatProperty property, Float[] values) {
            super(fractions, property, values);
        }
    }

    /**
     * build tests holders against this type with instanceof and uses Keyframe.ofInt for them.
     */
    public final class IntKeyframeHolder extends KeyframeHolder<Integer> {
        public IntKeyframeHolder(float[] fractions, IntProperty property, Integer[] values) {
            super(fractions, property, values);
        }
    }

    public final ObjectAnimator build() {
        // One PropertyValuesHolder per stored property; index fills the array in map iteration
        // order.
        PropertyValuesHolder[] valuesHolders = new PropertyValuesHolder[keyframeHolders.size()];
        int index = 0;
        for (Map.Entry entry : (Set<Map.Entry>) keyframeHolders.entrySet()) {
            KeyframeHolder holder = (KeyframeHolder) entry.getValue();
            Keyframe[] keyframes = new Keyframe[holder.fractions.length];
            // Offset that moves the start keyframe to fraction 0; an empty track, or a startIndex
            // outside 0 to length-1, throws ArrayIndexOutOfBoundsException here.
            float firstFraction = holder.fractions[startIndex];
            // Rotate the keyframes so that startIndex comes first; fractions are shifted and wrapped around the last one
            for (int i = startIndex; i < startIndex + holder.values.length; i++) {
                // i takes values.length steps starting at startIndex, so the modulo walks from
                // startIndex to the end and then from 0 up to startIndex-1, while currentIndex
                // fills keyframes from slot 0. With 3 values and startIndex 1, slots 0, 1 and 2
                // get source indices 1, 2 and 0.
                int newIndex = i % holder.values.length;
                int currentIndex = i - startIndex;
                float fraction = holder.fractions[newIndex] - firstFraction;
                // Entries before startIndex come out negative and are raised by the last fraction.
                // With fractions {0, 0.4, 1} and startIndex 1, index 0 gives 0 - 0.4 = -0.4, then
                // -0.4 + 1 = 0.6.
                if (fraction < 0) {
                    fraction += holder.fractions[holder.fractions.length - 1];
                }
                // Chooses the Keyframe factory by holder subclass; the value is unboxed here, so a
                // null element in either typed array throws NullPointerException.
                if (holder instanceof IntKeyframeHolder) {
                    keyframes[currentIndex] = Keyframe.ofInt(fraction, ((Integer) holder.values[newIndex]).intValue());
                } else if (holder instanceof FloatKeyframeHolder) {
                    keyframes[currentIndex] = Keyframe.ofFloat(fraction, ((Float) holder.values[newIndex]).floatValue());
                } else {
                    keyframes[currentIndex] = Keyframe.ofObject(fraction, holder.values[newIndex]);
                }
            }
            // The holder's property is the same object whose name is this entry's map key.
            valuesHolders[index++] = PropertyValuesHolder.ofKeyframe(holder.property, keyframes);
        }
        // Every holder animates the same target, so the builder's duration, repeat count and
        // interpolator apply to all tracks together.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, valuesHolders);
        animator.setDuration(duration);
        // With INFINITE the animator keeps running until the caller cancels or ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(interpolator);
        return animator;
    }

}
