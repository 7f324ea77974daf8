// Stand-in for XPopup (com.lxj.xpopup): base of every popup. show() adds the popup full screen to the
// activity's decor view and runs onCreate() (first time) before it returns; dismiss() detaches it and
// then calls onDismiss() on the main looper. Back press and outside touches follow popupInfo.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                processBack();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    protected int getImplLayoutId() {
        return -1;
    }

    /** Builds the content the first time the popup is shown (CenterPopupView inflates getImplLayoutId()). */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** true: the popup handled the back press itself and is not dismissed. */
    protected boolean onBackPressed() {
        return false;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The content the outside-touch test measures against. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    public boolean isShow() {
        return getParent() != null;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("The popup needs an Activity context");
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = activity();
        if (!created) {
            initPopupContent();
        }
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? Color.TRANSPARENT : 0x7F000000);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    processBack();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
        }
        post(() -> {
            if (getParent() != null) {
                onShow();
            }
        });
        return this;
    }

    /**
     * popupInfo.isDestroyOnDismiss is never read in this stub, so a dismissed popup keeps its
     * content and can be shown again, whereas XPopup destroys the popup on dismiss when that flag
     * is set.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        ((ViewGroup) getParent()).removeView(this);
        new Handler(Looper.getMainLooper()).post(this::onDismiss);
    }

    private void processBack() {
        if (getParent() == null || onBackPressed()) {
            return;
        }
        if (popupInfo == null || !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null
                && !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
            View content = getPopupContentView();
            Rect r = new Rect();
            if (content != null) {
                content.getHitRect(r);
            }
            if (content == null || !r.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }
}
