/*
 * Shows a centered reward dialog with an icon and an "x"-prefixed count, closed by a single
 * continue button. onCreate inflates nothing itself. It looks up the icon, count and button views
 * in the layout named by getImplLayoutId and stores them in fields. setCount and setIconImage
 * later write into those fields through getters that throw while the fields are unset. A tap on
 * the continue button reaches onClick through a HandlerClickListener and dismisses the popup.
 */
package com.studio.pixel.colorart.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.studio.pixel.colorart.R;

import x4.HandlerClickListener;
import x4.TouchEffectListener;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * Reward dialog showing an icon and a count. Call setCount and setIconImage only after onCreate(),
 * because their getters throw while the views are unset.
 */
public final class LoginRewardPopup extends CenterPopupView implements View.OnClickListener {
    public Context mContext;
    public View continueBtn;
    public TextView countTv;

    public LoginRewardPopup(Context context) {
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
        // The layout behind this resource id must provide an ImageView at R.id.iv, a TextView at
        // R.id.tv_count and the continue button id, or onCreate fails.
        return 2131427426;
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

    @Override
    public final void onCreate() {
        View iconView = findViewById(R.id.iv);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(R.id.iv)");
        // Throws ClassCastException if the view at R.id.iv is not an ImageView, so later
        // setIconImage calls can rely on the type.
        setIv((ImageView) iconView);
        View countView = findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(countView, "findViewById(R.id.tv_count)");
        setCountTv((TextView) countView);
        // The continue button is looked up by raw id. Its clicks go to onClick, which runs
        // dismiss.
        View continueView = findViewById(2131230888);
        Intrinsics.checkNotNull(continueView);
        continueView.setOnClickListener(new HandlerClickListener(this));
        setContinueBtn(continueView);
        // The touch listener is attached after the click listener, so the button keeps both.
        getContinueBtn().setOnTouchListener(new TouchEffectListener());
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Any click handled here closes the dialog with no callback.
        this.dismiss();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final View getContinueBtn() {
        View view = this.continueBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("continueBtn");
        throw null;
    }

    public final void setContinueBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.continueBtn = view;
    }

    public final TextView getCountTv() {
        TextView textView = this.countTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("countTv");
        throw null;
    }

    public final void setCountTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.countTv = textView;
    }

    public ImageView iv;

    public final ImageView getIv() {
        ImageView imageView = this.iv;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("iv");
        throw null;
    }

    public final void setIv(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.iv = imageView;
    }

    public final void setCount(int i) {
        // The char 'x' plus a String concatenates, so setCount(5) shows "x5" and setCount(-3)
        // shows "x-3".
        getCountTv().setText('x' + String.valueOf(i));
    }

    public final void setIconImage(int i) {
        // The argument is passed straight to ImageView.setImageResource, so it must be a drawable
        // resource id.
        getIv().setImageResource(i);
    }

}
