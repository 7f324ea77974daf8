/*
 * Loads a key frame that fires actions when a MotionLayout child reaches a point in the animation.
 * The point is reached either when progress passes a set position or when the child's bounds start
 * or stop overlapping another view. load fills the fields from XML through AttributeMap's
 * index-to-case table. onProgress is called with each new progress and keeps per-direction armed
 * flags and the last progress between calls. For each event it notifies the layout's transition
 * listeners, calls runTrigger for named methods or custom attributes on the receiver view, and
 * starts any configured view transitions.
 */
package data;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.R;

import com.PropertySetter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.val;

public final class KeyTrigger extends KeyFrame {
  public String onCross = null;
  public int triggerReceiver = -1;
  public String onNegativeCross = null;
  public String onPositiveCross = null;
  public int triggerIdRef = -1;
  public int triggerId = -1;
  public View triggerView = null;
  /**
   * How far progress must move away from position before a fired crossing re-arms. With 0.1 and
   * position 0.505, progress must go below 0.405 or above 0.605.
   */
  public float triggerSlack = 0.1f;
  /**
   * Each armed flag lets its event fire once. Firing clears the flag, and it is set again only
   * under the re-arm rule of the current mode.
   */
  public boolean crossArmed = true;
  public boolean negativeArmed = true;
  public boolean positiveArmed = true;
  /**
   * Trigger point in progress units, set by load from framePosition.
   */
  public float position;


  /**
   * Progress from the previous onProgress call. It starts at 0, so the first call tests for a
   * crossing from 0.
   */
  public float lastProgress;


  /**
   * When true, copyBounds passes both views' bounds through their transform matrices before the
   * collision test.
   */
  public boolean useMatrix = false;
  /**
   * Trigger on a Negative Delta
   */

  public int negativeTransitionId = -1;
  /**
   * Trigger on a Positive Delta
   */

  public int positiveTransitionId = -1;
  /**
   * Trigger on either direction
   */

  public int crossTransitionId = -1;

  /**
   * Refilled with the trigger view's bounds on every collision check; intersect then overwrites it
   * with the overlap.
   */
  public RectF triggerRect = new RectF();
  //reused for view bounds
  public RectF viewRect = new RectF();


  /**
   * Maps a method name to its looked-up no-argument Method. A null value records a failed lookup
   * so that it is not retried.
   */
  public HashMap<String, Method> methodCache = new HashMap<>();

  public KeyTrigger() {
    // Every product with NaN compares false, so no progress-mode event can fire until load sets
    // framePosition. customAttributes, which runTrigger's "." form reads, starts empty.
    position = Float.NaN;
    customAttributes = new HashMap<>();
  }

  @Override
  public void load(final Context context, final AttributeSet attrs) {
    final var a = context.obtainStyledAttributes(attrs, R.styleable.KeyTrigger);
    var map     = AttributeMap.map;
    // Only attributes present in attrs are visited. AttributeMap turns each styleable index into a
    // case number, and an index missing from the table reads as 0 and reaches the default branch.
    for (int i = 0, n = a.getIndexCount(); i < n; i++) {
      int idx = a.getIndex(i);
      switch (map.get(idx)) {
        case 1: { // onNegativeCross
          onNegativeCross = a.getString(idx);
        } break;
        case 2: { // onPositiveCross
          onPositiveCross = a.getString(idx);
        } break;
        case 4: { // onCross
          onCross = a.getString(idx);
        } break;
        case 6: { // triggerId
          triggerId = a.getResourceId(idx, triggerId);
        } break;
        case 5: { // triggerSlack
          triggerSlack = a.getFloat(idx, triggerSlack);
        } break;
        case 7: { // motionTarget
          // In edit mode, the value is first read as a resource id and taken as a name only
          // when that gives -1; otherwise the stored value type decides.
          if (MotionLayout.IS_IN_EDIT_MODE) {
            targetId = a.getResourceId(idx, targetId);
            if (targetId == -1) {
              targetName = a.getString(idx);
            }
          } else {
            if (a.peekValue(idx).type == TypedValue.TYPE_STRING) {
              targetName = a.getString(idx);
            } else {
              targetId = a.getResourceId(idx, targetId);
            }
          }
        } break;
        case 8: { // framePosition
          framePosition = a.getInteger(idx, framePosition);
          // The frame position is a percentage with a half-step offset, e.g. 50 gives (50 + 0.5) /
          // 100 = 0.505.
          position = (framePosition + 0.5f) / 100f;
        } break;
        case 11: { // triggerReceiver
          triggerReceiver = a.getResourceId(idx, this.triggerReceiver);
        } break;
        case 10: { // motion_postLayoutCollision
          useMatrix = a.getBoolean(idx, useMatrix);
        } break;
        case 9: { // motion_triggerOnCollision
          this.triggerIdRef = a.getResourceId(idx, this.triggerIdRef);
        } break;
        case 13: { // viewTransitionOnNegativeCross
          this.negativeTransitionId = a.getResourceId(idx, this.negativeTransitionId);
        } break;
        case 14: { // viewTransitionOnPositiveCross
          this.positiveTransitionId = a.getResourceId(idx, this.positiveTransitionId);
        } break;
        case 12: { // viewTransitionOnCross
          this.crossTransitionId = a.getResourceId(idx, this.crossTransitionId);
        } break;
        default: {
          Integer.toHexString(idx);
          map.get(idx);
        }
      }
    }
  }

  // Triggers contribute no interpolated values or attribute names.

  @Override public void addValues(HashMap<String, PropertySetter> values) { }

  @Override public void addAttributeNames(HashSet<String> attributes) { }

  /**
   * Copies the base fields with copyFrom, then each trigger field. triggerRect, viewRect and
   * methodCache are the same objects as in this instance, so the clone and the original share
   * their contents.
   */
  @Override public KeyFrame clone() {
    final var clone = new KeyTrigger();
    clone.copyFrom(this);
    clone.onCross = this.onCross;
    clone.triggerReceiver = this.triggerReceiver;
    clone.onNegativeCross = this.onNegativeCross;
    clone.onPositiveCross = this.onPositiveCross;
    clone.triggerIdRef = this.triggerIdRef;
    clone.triggerId = this.triggerId;
    clone.triggerView = this.triggerView;
    clone.triggerSlack = this.triggerSlack;
    clone.crossArmed = this.crossArmed;
    clone.negativeArmed = this.negativeArmed;
    clone.positiveArmed = this.positiveArmed;
    clone.position = this.position;
    clone.lastProgress = this.lastProgress;
    clone.useMatrix = this.useMatrix;
    clone.triggerRect = this.triggerRect;
    clone.viewRect = this.viewRect;
    clone.methodCache = this.methodCache;
    clone.negativeTransitionId = this.negativeTransitionId;
    clone.positiveTransitionId = this.positiveTransitionId;
    clone.crossTransitionId = this.crossTransitionId;
    return clone;
  }


  /** Cross the point of activation */
  public void onProgress(float progress, View view) {
    // result marks a cross event, and negative and positive mark directional events. Each can be
    // set at most once per call.
    var result = false;
    var negative = false;
    var positive = false;
    // A collision view id selects overlap mode; otherwise events come from progress passing
    // position.
    if (triggerIdRef != -1) {
      if (triggerView == null)
        triggerView = ((ViewGroup) view.getParent()).findViewById(triggerIdRef);
      copyBounds(triggerRect, triggerView, useMatrix);
      copyBounds(viewRect,    view,        useMatrix);
      // Entering overlap fires cross and positive if they are armed, and re-arms negative. Leaving
      // fires cross again if it had fired, fires negative if armed, and re-arms positive. So cross
      // fires on both entry and exit.
      if (triggerRect.intersect(viewRect)) {
        if (crossArmed) {
          crossArmed = false;
          result = true;
        }
        if (positiveArmed) {
          positiveArmed = false;
          positive = true;
        }
        negativeArmed = true;
      } else {
        if (!crossArmed) {
          crossArmed = true;
          result = true;
        }
        if (negativeArmed) {
          negativeArmed = false;
          negative = true;
        }
        positiveArmed = true;
      }
    } else {
      if (crossArmed) {
        // The two signed distances from position have opposite signs only when progress passed it
        // since the last call. For example, position 0.505, last 0.4 and now 0.6 give -0.105 *
        // 0.095 < 0. Stopping exactly on position gives 0, which does not count.
        if ((lastProgress - position) * (progress - position) < 0) {
          crossArmed = false;
          result = true;
        }
      } else if (Math.abs(progress - position) > triggerSlack) {
        crossArmed = true;
      }

      if (negativeArmed) {
        if ((lastProgress - position) * (progress - position) < 0
         && progress < position) {
          negativeArmed = false;
          negative = true;
        }
      } else if (Math.abs(progress - position) > triggerSlack) {
        negativeArmed = true;
      }

      if (positiveArmed) {
        if ((lastProgress - position) * (progress - position) < 0
         && progress > position) {
          positiveArmed = false;
          positive = true;
        }
      } else if (Math.abs(progress - position) > triggerSlack) {
        positiveArmed = true;
      }
    }
    // Recorded in both modes, though only progress mode reads it.
    lastProgress = progress;
    // Any event notifies the layout's single listener and then each registered listener once per
    // call, before the actions run. The view's parent must be a MotionLayout here.
    if (negative || result || positive) {
      MotionLayout layout = (MotionLayout) view.getParent();
      MotionLayout.TransitionListener listener = layout.mTransitionListener;
      if (listener != null) {
        listener.onTransitionTrigger();
      }
      CopyOnWriteArrayList<MotionLayout.TransitionListener> listeners = layout.mTransitionListeners;
      if (listeners != null) {
        for (MotionLayout.TransitionListener each : listeners) {
          each.onTransitionTrigger();
        }
      }
    }
    // Actions target the view itself unless triggerReceiver names another view in the same
    // MotionLayout.
    final var receiver = triggerReceiver == -1 ? view :
      ((MotionLayout) view.getParent()).findViewById(triggerReceiver);
    // Negative actions run first, then positive, then cross. Each may call runTrigger and start a
    // view transition.
    if (negative) {
      if (onNegativeCross != null) {
        runTrigger(receiver, onNegativeCross);
      }
      if (negativeTransitionId != -1) {
        MotionLayout layout = (MotionLayout) view.getParent();
        layout.viewTransition(negativeTransitionId, receiver);
      }
    }
    if (positive) {
      if (onPositiveCross != null) {
        runTrigger(receiver, onPositiveCross);
      }
      if (positiveTransitionId != -1) {
        MotionLayout layout = (MotionLayout) view.getParent();
        layout.viewTransition(positiveTransitionId, receiver);
      }
    }
    if (result) {
      if (onCross != null) {
        runTrigger(receiver, onCross);
      }
      if (crossTransitionId != -1) {
        MotionLayout layout = (MotionLayout) view.getParent();
        layout.viewTransition(crossTransitionId, receiver);
      }
    }
  }

  /**
   * Runs an action string on view. A string starting with "." applies matching custom attributes
   * through setters found by reflection. Any other string is the name of a public no-argument
   * method to invoke. A null string does nothing.
   */
  public void runTrigger(View view, String method) {
    if (method == null) {
      return;
    }
    if (method.startsWith(".")) {
      // A lone "." applies every custom attribute; otherwise the rest is a pattern for attribute names.
      final var magicProp = method.length() == 1;
      if (!magicProp) {
        // The rest is lowercased and used as a regular expression that must match a whole
        // lowercased key. So ".alpha" matches "Alpha" but not "alphaEnd", while ".al.*" matches
        // both.
        method = method.substring(1).toLowerCase(Locale.ROOT);
      }
      for (val key : customAttributes.keySet()) {
        val lowerKey = key.toLowerCase(Locale.ROOT);
        if (!magicProp && !lowerKey.matches(method)) {
          continue;
        }
        ConstraintAttribute value = customAttributes.get(key);
        if (value != null) {
          val clazz = view.getClass();
          // With the mMethod flag the mName string is the method name as is; otherwise it is built
          // from "set" and mName.
          val setterName = value.mMethod ? value.mName
                    : Strings.build("set", value.mName);
          // A view without the setter, or a setter that throws, leaves this attribute unset, and
          // the loop continues with the next key.
          try {
            // mType selects the setter parameter type; a color drawable is wrapped in a new
            // ColorDrawable, and dimensions go through a float setter.
            switch (value.mType) {
              case COLOR_DRAWABLE_TYPE: {
                val m   = clazz.getMethod(setterName, Drawable.class);
                val color = new ColorDrawable();
                color.setColor(value.mColorValue);
                m.invoke(view, (Object) color);
              } break;
              case FLOAT_TYPE: {
                val m = clazz.getMethod(setterName, float.class);
                m.invoke(view, value.mFloatValue);
              } break;
              case COLOR_TYPE: {
                val m = clazz.getMethod(setterName, int.class);
                m.invoke(view, value.mColorValue);
              } break;
              case STRING_TYPE: {
                val m = clazz.getMethod(setterName, CharSequence.class);
                m.invoke(view, value.mStringValue);
              } break;
              case BOOLEAN_TYPE: {
                val m = clazz.getMethod(setterName, boolean.class);
                m.invoke(view, value.mBooleanValue);
              } break;
              case DIMENSION_TYPE: {
                val m = clazz.getMethod(setterName, float.class);
                m.invoke(view, value.mFloatValue);
              } break;
              case INT_TYPE:
              case REFERENCE_TYPE: {
                val m = clazz.getMethod(setterName, int.class);
                m.invoke(view, value.mIntegerValue);
              }
            }
          } catch (NoSuchMethodException e) {
            e.getMessage();
          } catch (IllegalAccessException | InvocationTargetException ignored) { }
        }
      }
    } else {
      Method m = null;
      if (methodCache.containsKey(method)) {
        m = methodCache.get(method);
        // A cached null means an earlier lookup failed, so the call is skipped without searching
        // or logging again.
        if (m == null) {
          return;
        }
      }
      if (m == null) {
        try {
          // getMethod finds only public methods with no parameters, inherited ones included.
          m = view.getClass().getMethod(method);
          methodCache.put(method, m);
        } catch (NoSuchMethodException ignored) {
          methodCache.put(method, null);
          TriggerLogger.logMissingMethod(view);
          return;
        }
      }
      try {
        // An exception from invoke is caught and logged through TriggerLogger, and the cached
        // Method is kept.
        m.invoke(view);
      } catch (Exception ignored) {
        TriggerLogger.logMissingMethod(view);
      }
    }
  }

  /**
   * Fills out with view's layout edges in its parent's coordinates. With useMatrix, the rectangle
   * is then passed through the view's transform matrix and replaced by the bounding box of the
   * result.
   */
  public static void copyBounds(RectF out, View view, boolean useMatrix) {
    out.top    = view.getTop();
    out.bottom = view.getBottom();
    out.left   = view.getLeft();
    out.right  = view.getRight();
    if (useMatrix) {
      view.getMatrix().mapRect(out);
    }
  }


  /** Maps attributes from XML to integer constants. */
  public static final class AttributeMap {
    /**
     * Maps each styleable index to the case number switched on in load. The numbers only need to
     * agree with those cases.
     */
    public static final SparseIntArray map = new SparseIntArray();
    static {
      map.append(R.styleable.KeyTrigger_framePosition,                    8);
      map.append(R.styleable.KeyTrigger_onCross,                          4);
      map.append(R.styleable.KeyTrigger_onNegativeCross,                  1);
      map.append(R.styleable.KeyTrigger_onPositiveCross,                  2);
      map.append(R.styleable.KeyTrigger_motionTarget,                     7);
      map.append(R.styleable.KeyTrigger_triggerId,                        6);
      map.append(R.styleable.KeyTrigger_triggerSlack,                     5);
      map.append(R.styleable.KeyTrigger_motion_triggerOnCollision,        9);
      map.append(R.styleable.KeyTrigger_motion_postLayoutCollision,       10);
      map.append(R.styleable.KeyTrigger_triggerReceiver,                  11);
      map.append(R.styleable.KeyTrigger_viewTransitionOnCross,            12);
      map.append(R.styleable.KeyTrigger_viewTransitionOnNegativeCross,    13);
      map.append(R.styleable.KeyTrigger_viewTransitionOnPositiveCross,    14);
    }
  }
}
