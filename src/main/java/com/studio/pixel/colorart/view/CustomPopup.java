package com.studio.pixel.colorart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.studio.pixel.colorart.R;

import k3.version_2;
import x4.TouchEffectListener;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.animator.PopupAnimator;

import kotlin.jvm.functions.Function0;

/**
 * Centered two-button dialog. onCreate() must run before setTitle or setContent, because both go
 * through getters that throw while the text views are unset.
 */
public final class CustomPopup extends CenterPopupView {

    public TextView titleTv;
    public TextView contentTv;

    public CustomPopup(Context context) {
        super(context);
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
        return 2131427422;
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
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Binds the title, the content and both buttons from the layout given by getImplLayoutId. Each
     * lookup result is passed to Intrinsics.checkNotNullExpressionValue together with its lookup text before it is cast.
     */
    @Override
    public final void onCreate() {
        View titleView = findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.tv_title)");
        setTitleTv((TextView) titleView);
        View contentView = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(R.id.tv_content)");
        setContentTv((TextView) contentView);
        View leftView = findViewById(R.id.btn_left);
        Intrinsics.checkNotNullExpressionValue(leftView, "findViewById(R.id.btn_left)");
        Button leftBtn = (Button) leftView;
        View rightView = findViewById(R.id.btn_right);
        Intrinsics.checkNotNullExpressionValue(rightView, "findViewById(R.id.btn_right)");
        Button rightBtn = (Button) rightView;
        // Each button gets its own TouchEffectListener instance rather than a shared one.
        leftBtn.setOnTouchListener(new TouchEffectListener());
        rightBtn.setOnTouchListener(new TouchEffectListener());
        // 0: dismiss and run the negative callback, 1: dismiss and run the positive callback
        leftBtn.setOnClickListener(new version_2(this, 0));
        rightBtn.setOnClickListener(new version_2(this, 1));
    }

    /**
     * Only stores the callback and does not invoke it. setPositiveCallback below works the same
     * way.
     */
    public final void setNegativeCallback(Function0<kotlin.Unit> negativeCb) {
        Intrinsics.checkNotNullParameter(negativeCb, "negativeCb");
        setNegativeCb(negativeCb);
    }

    public final void setPositiveCallback(Function0<kotlin.Unit> positiveCb) {
        Intrinsics.checkNotNullParameter(positiveCb, "positiveCb");
        setPositiveCb(positiveCb);
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        getContentTv().setText(content);
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        getTitleTv().setText(title);
    }

    public Function0<kotlin.Unit> negativeCb;
    public Function0<kotlin.Unit> positiveCb;

    /**
     * Never returns null. If no callback was set, it calls Intrinsics.throwUninitializedPropertyAccessException with the field name and
     * then throws NullPointerException. The other view and callback getters in this class follow
     * the same pattern.
     */
    public final Function0<kotlin.Unit> getNegativeCb() {
        Function0<kotlin.Unit> callback = this.negativeCb;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("negativeCb");
        throw null;
    }

    public final void setNegativeCb(Function0<kotlin.Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.negativeCb = callback;
    }

    public final Function0<kotlin.Unit> getPositiveCb() {
        Function0<kotlin.Unit> callback = this.positiveCb;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("positiveCb");
        throw null;
    }

    public final void setPositiveCb(Function0<kotlin.Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.positiveCb = callback;
    }

    public final TextView getTitleTv() {
        TextView textView = this.titleTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleTv");
        throw null;
    }

    public final void setTitleTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.titleTv = textView;
    }

    public final TextView getContentTv() {
        TextView textView = this.contentTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentTv");
        throw null;
    }

    public final void setContentTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.contentTv = textView;
    }

    static {
        int i = 0;
        STABILITY = i;
    }

    public static final int STABILITY;
}
