// Stand-in for XPopup (com.lxj.xpopup): a popup whose content (getImplLayoutId()) sits in the middle
// of the screen, at most getMaxWidth() wide.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        centerPopupContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(clamp(widthMeasureSpec, getMaxWidth()), clamp(heightMeasureSpec, getMaxHeight()));
            }
        };
        centerPopupContainer.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(centerPopupContainer, lp);
        if (getImplLayoutId() > 0) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) content.getLayoutParams();
            clp.gravity = Gravity.CENTER;
            centerPopupContainer.addView(content, clp);
        }
    }

    private static int clamp(int spec, int max) {
        if (max <= 0 || View.MeasureSpec.getSize(spec) <= max) {
            return spec;
        }
        int mode = View.MeasureSpec.getMode(spec);
        return View.MeasureSpec.makeMeasureSpec(max, mode == View.MeasureSpec.EXACTLY ? mode : View.MeasureSpec.AT_MOST);
    }

    /** 80% of the screen width, as the library's centre popups. */
    @Override
    protected int getMaxWidth() {
        // This stub always uses 80%, whereas XPopup's centre popup uses popupInfo.maxWidth instead
        // when it is set.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
