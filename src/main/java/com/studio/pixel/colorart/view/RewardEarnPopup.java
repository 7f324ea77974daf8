/*
 * Shows a centered popup with a reward icon, a count written as "x" plus a number, and a continue
 * button that closes it. onCreate binds the icon, count and button views from the layout. It
 * passes this popup to HandlerClickListener as the button's click handler and adds a
 * TouchEffectListener. setIconImage and setCount reach the views through getters that throw until
 * onCreate has bound them, so content can only be set after creation.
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
 * Center popup with an icon, a count label and a continue button. Its view fields stay null until
 * onCreate() binds them.
 */
public final class RewardEarnPopup extends CenterPopupView implements View.OnClickListener {
    /**
     * These are public and stay null until onCreate assigns them; the getters below turn a missing
     * view into an exception instead of returning null.
     */
    public View continueBtn;
    public TextView countTv;
    public ImageView iv;
    public Context mContext;

    /**
     * A null context is rejected with an exception before it is stored; setMContext applies the
     * same check.
     */
    public RewardEarnPopup(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
    }

    /**
     * Never returns null. Reading this before onCreate() has bound the field ends in an exception.
     */
    public final View getContinueBtn() {
        View view = this.continueBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("continueBtn");
        throw null;
    }

    public final TextView getCountTv() {
        TextView textView = this.countTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("countTv");
        throw null;
    }

    /**
     * Names the layout that CenterPopupView inflates; onCreate expects the ids iv, tv_count and
     * continue_btn in it.
     */
    @Override
    public int getImplLayoutId() {
        return 2131427430;
    }

    public final ImageView getIv() {
        ImageView imageView = this.iv;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("iv");
        throw null;
    }

    public final Context getMContext() {
        return this.mContext;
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
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    /**
     * Every click reaches dismiss(), whichever view was clicked.
     */
    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        dismiss();
    }

    /**
     * Lookups run icon, count, button; a missing id makes the Intrinsics check throw, and a view
     * of the wrong type fails its cast.
     */
    @Override
    public final void onCreate() {
        View iconView = this.findViewById(R.id.iv);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(R.id.iv)");
        setIv((ImageView) iconView);
        View countView = this.findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(countView, "findViewById(R.id.tv_count)");
        setCountTv((TextView) countView);
        View continueView = this.findViewById(R.id.continue_btn);
        Intrinsics.checkNotNull(continueView);
        continueView.setOnClickListener(new HandlerClickListener(this));
        setContinueBtn(continueView);
        // This runs after setContinueBtn so the getter finds the field set; the touch listener
        // sits alongside the click listener attached above.
        getContinueBtn().setOnTouchListener(new TouchEffectListener());
    }

    public final void setContinueBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.continueBtn = view;
    }

    /**
     * Builds the label as "x" followed by the number, so setCount(3) shows "x3" and setCount(-1)
     * shows "x-1"; it throws before onCreate.
     */
    public final void setCount(int i) {
        getCountTv().setText(new StringBuilder("x").append(i));
    }

    public final void setCountTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.countTv = textView;
    }

    /**
     * Takes a drawable resource id and shows it in the icon view; it throws if called before
     * onCreate.
     */
    public final void setIconImage(int i) {
        getIv().setImageResource(i);
    }

    public final void setIv(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.iv = imageView;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }
}
