/*
 * Maps a value from the inherited SplineSet curve at a given position onto one property of a View.
 * Most subclasses read get(position) and pass it straight to the matching View setter, and
 * NoOpSetter ignores the call. ProgressSetter calls setProgress directly on a MotionLayout and by
 * reflection on any other view. CustomAttributeSetter builds its own multi-value curve from keyed
 * ConstraintAttribute entries in setup() and hands each sampled set of values to
 * CustomAttributeHelper.
 */
package com;

import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.core.motion.utils.CurveFit;
import androidx.constraintlayout.core.motion.utils.SplineSet;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintAttribute;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PropertySetter extends SplineSet {
    public abstract void applyTo(float position, View target);

    public static final class ProgressSetter extends PropertySetter {

        /**
         * Set once a lookup fails; from then on it short-circuits every later non-MotionLayout
         * target of this instance, whatever that target's class.
         */
        public boolean missingMethod = false;

        public ProgressSetter() {}

        public final void applyTo(float position, View target) {
            if (target instanceof MotionLayout) {
                ((MotionLayout) target).setProgress(get(position));
            } else {
                if (missingMethod) {
                    return;
                }
                Method method = null;
                try {
                    Class aClass = target.getClass();
                    // getMethod sees only public methods, inherited ones included. A found Method
                    // is not kept, so a successful lookup repeats on every call.
                    method = aClass.getMethod("setProgress", float.class);
                } catch (NoSuchMethodException e) {
                    missingMethod = true;
                }
                if (method != null) {
                    try {
                        // An exception from the invoked setter is swallowed and leaves
                        // missingMethod false, so the next call tries again.
                        method.invoke(target, get(position));
                    } catch (IllegalAccessException | InvocationTargetException ignored) {
                    }
                }
            }
        }
    }

    public static final class ScaleXSetter extends PropertySetter {
        public ScaleXSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setScaleX(get(position));
        }
    }

    public static final class ScaleYSetter extends PropertySetter {
        public ScaleYSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setScaleY(get(position));
        }
    }

    public static final class TranslationXSetter extends PropertySetter {
        public TranslationXSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setTranslationX(get(position));
        }
    }

    public static final class TranslationYSetter extends PropertySetter {
        public TranslationYSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setTranslationY(get(position));
        }
    }

    public static final class TranslationZSetter extends PropertySetter {
        public TranslationZSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setTranslationZ(get(position));
        }
    }

    public static final class RotationSetter extends PropertySetter {
        public RotationSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setRotation(get(position));
        }
    }

    public static final class RotationXSetter extends PropertySetter {
        public RotationXSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setRotationX(get(position));
        }
    }

    public static final class RotationYSetter extends PropertySetter {
        public RotationYSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setRotationY(get(position));
        }
    }

    public static final class PivotXSetter extends PropertySetter {
        public PivotXSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setPivotX(get(position));
        }
    }

    public static final class PivotYSetter extends PropertySetter {
        public PivotYSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setPivotY(get(position));
        }
    }

    public static final class AlphaSetter extends PropertySetter {
        public AlphaSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setAlpha(get(position));
        }
    }

    public static final class ElevationSetter extends PropertySetter {
        public ElevationSetter() {
        }

        public final void applyTo(float position, View target) {
            target.setElevation(get(position));
        }
    }

    /**
     * Holds curve data like the other setters but leaves the target unchanged.
     */
    public static final class NoOpSetter extends PropertySetter {

        public NoOpSetter() {
        }

        @Override
        public final void applyTo(float position, View target) {
        }
    }

    public static final class CustomAttributeSetter extends PropertySetter {
        /**
         * Keys are keyframe positions, and each value holds that keyframe's custom attribute.
         * values is a scratch buffer sized in setup() and reused by every applyTo().
         */
        public final SparseArray<ConstraintAttribute> attributes;
        public float[] values;
        
        /**
         * attribute must contain a comma, or split(...)[1] throws.
         */
        public CustomAttributeSetter(String attribute, SparseArray<ConstraintAttribute> attributes) {
            String customName = attribute.split(",")[1];
            this.attributes = attributes;
        }

        @Override
        public final void setup(int curveType) {
            int point1;
            double[] time = new double[this.attributes.size()];
            // The first attribute sets the number of values per keyframe, and every row is sized
            // to that number.
            int dimensions = this.attributes.valueAt(0).numberOfInterpolatedValues();
            values = new float[dimensions];
            double[][] rawPoints = new double[time.length][dimensions];

            for(int j = 0; j < this.attributes.size(); ++j) {
                point1 = this.attributes.keyAt(j);
                ConstraintAttribute constraintAttribute = this.attributes.valueAt(j);
                // Keys are scaled by 0.01 to give curve times, so key 50 becomes time 0.5.
                time[j] = (double)point1 * 0.01D;
                // The attribute writes its values into the shared buffer, which is then copied
                // into row j before the next keyframe reuses it.
                constraintAttribute.getValuesToInterpolate(this.values);

                for(point1 = 0; point1 < this.values.length; ++point1) {
                    rawPoints[j][point1] = (double)this.values[point1];
                }
            }

            // Rows are matched to times by index, and curveType picks the kind of fit that
            // CurveFit builds.
            this.mCurveFit = CurveFit.get(curveType, time, rawPoints);
        }

        @Override
        public final void setPoint(float value, int position) {
            // Keyframes reach this setter through the attributes array given to the constructor,
            // not one point at a time.
            throw new RuntimeException("don't call for custom attribute call setPoint(pos, ConstraintAttribute)");
        }

        @Override
        public final void applyTo(float position, View target) {
            // setup() must run first, because it creates both values and mCurveFit.
            this.mCurveFit.getPos(position, this.values);
            // Only the first attribute is consulted here, for its name and type; the values
            // themselves come from the curve.
            ConstraintAttribute constraintAttribute = this.attributes.valueAt(0);
            CustomAttributeHelper.applyCustomAttribute(constraintAttribute, target, this.values);
        }
    }
}
