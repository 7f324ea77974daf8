package com.studio.pixel.colorart.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lxj.xpopup.core.CenterPopupView;
import com.studio.pixel.colorart.R;

import o4.TemplateStyle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

/**
 * Exit dialog with an optional native ad. This popup is the single click listener for both the
 * root view and the exit button.
 */
public final class ExitAppPopup extends CenterPopupView implements View.OnClickListener {
    public TemplateViewExit adView;
    public View mRootView;
    public View exitBtn;
    public Context mContext;
    public Function0<kotlin.Unit> exitCb;
    public Function0<kotlin.Unit> touchOutsideCb;

    public ExitAppPopup(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getImplLayoutId() {
        return 2131427423;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public final void onCreate() {
        // adView is assigned with no null handling here. setNativeAd passes it to Intrinsics.checkNotNull
        // before using it.
        adView = (TemplateViewExit) findViewById(R.id.adView);
        // These two ids must match the ones tested in onClick. A click on any other id runs only
        // dismiss.
        setMRootView(bindClick(2131231294, this));
        setExitBtn(bindClick(2131230891, this));
    }

    /**
     * exitCb is invoked here as well as from the exit button in onClick.
     */
    @Override
    public final void onBackPressed() {
        if (getExitCb() != null) {
            getExitCb().invoke();
        }
    }

    /**
     * Looks up viewId, attaches an x4.HandlerClickListener that wraps handler, and returns the view. The
     * cast to T is unchecked, so a wrong type fails only where the result is used as that narrower
     * type.
     */
    public final <T extends View> T bindClick(final int viewId, final Object handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        View view = findViewById(viewId);
        Intrinsics.checkNotNull(view);
        view.setOnClickListener(new x4.HandlerClickListener(handler));
        return (T) view;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // dismiss runs on every click, before either callback.
        dismiss();
        int id = v.getId();
        if (id == 2131230891) {
            if (getExitCb() == null) {
                return;
            }
            getExitCb().invoke();
        } else if (id == 2131231294 && getTouchOutsideCb() != null) {
            getTouchOutsideCb().invoke();
        }
    }

    /**
     * Must be called after onCreate(), which assigns adView. Each call builds a new style object
     * whose background field is a ColorDrawable made from a colour resource.
     */
    public final void setNativeAd(NativeAd nativeAd) {
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        TemplateStyle styles = new TemplateStyle();
        styles.background = new ColorDrawable(getContext().getResources().getColor(2131034790));
        TemplateViewExit adView = this.adView;
        Intrinsics.checkNotNull(adView);
        adView.setStyles(styles);
        TemplateViewExit adView2 = this.adView;
        Intrinsics.checkNotNull(adView2);
        adView2.setNativeAd(nativeAd);
    }

    public final void setTouchOutsideCallback(Function0<kotlin.Unit> touchOutsideCb) {
        Intrinsics.checkNotNullParameter(touchOutsideCb, "touchOutsideCb");
        setTouchOutsideCb(touchOutsideCb);
    }

    public final void setTouchOutsideCb(Function0<kotlin.Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.touchOutsideCb = callback;
    }

    public final void setExitCallback(Function0<kotlin.Unit> exitCb) {
        Intrinsics.checkNotNullParameter(exitCb, "exitCb");
        setExitCb(exitCb);
    }

    public final void setExitCb(Function0<kotlin.Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.exitCb = callback;
    }




    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final View getExitBtn() {
        View view = this.exitBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("exitBtn");
        throw null;
    }

    public final void setExitBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.exitBtn = view;
    }

    public final View getMRootView() {
        View view = this.mRootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        throw null;
    }

    public final void setMRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.mRootView = view;
    }

    public final TemplateViewExit getAdView() {
        return this.adView;
    }

    public final void setAdView(TemplateViewExit templateViewExit) {
        this.adView = templateViewExit;
    }

    /**
     * Returns null when no callback was set, so callers can skip it.
     * getTouchOutsideCb behaves the same way.
     */
    public final Function0<kotlin.Unit> getExitCb() {
        Function0<kotlin.Unit> callback = this.exitCb;
        if (callback != null) {
            return callback;
        }
        return null;

    }

    public final Function0<kotlin.Unit> getTouchOutsideCb() {
        Function0<kotlin.Unit> callback = this.touchOutsideCb;
        if (callback != null) {
            return callback;
        }
        return null;
    }

}
