/*
 * Shows a centered popup with a props icon, a text line, a watch button and a close button.
 * onCreate binds the icon and text views, then uses findClickableView to look up both buttons and
 * make this popup their click handler, and finally adds a touch effect to each. A click on either
 * button dismisses the popup, and the watch button then also runs watchAdsCallback, which callers
 * supply through setWatchAdsCallback. The getters for views and callback throw until their field
 * is set, so setCount and setIconImage need onCreate to have run, and a watch-button click needs
 * the callback set.
 */
package com.studio.pixel.colorart.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.studio.pixel.colorart.R;

import x4.TouchEffectListener;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.animator.PopupAnimator;

import kotlin.jvm.functions.Function0;

public final class WatchRewardPopup extends CenterPopupView implements View.OnClickListener {
    public TextView countTv;
    public Context mContext;
    /**
     * Stays null until setWatchAdsCallback is called; onClick reads it only through the throwing
     * getter.
     */
    public Function0<kotlin.Unit> watchAdsCallback;
    /**
     * Both fields are typed ImageView, so onCreate has to cast the close view before storing it.
     */
    public ImageView propsIv, closeBtn;
    public View watchBtn;

    public WatchRewardPopup(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.mContext = context;
    }

    // Finds a view by id and routes its clicks to the given handler.
    public final <T extends View> T findClickableView(int id, Object handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        View view = this.findViewById(id);
        // A missing id throws here, before any listener is attached.
        Intrinsics.checkNotNull(view);
        view.setOnClickListener(new x4.HandlerClickListener(handler));
        // The cast is unchecked, so a wrong view type surfaces only where the caller uses the
        // result as a narrower type, as with the ImageView cast for the close button.
        return (T) view;
    }

    public final ImageView getCloseBtn() {
        ImageView imageView = closeBtn;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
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

    @Override
    public int getImplLayoutId() {
        return 2131427429;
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

    public final ImageView getPropsIv() {
        ImageView imageView = this.propsIv;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("propsIv");
        throw null;
    }

    /**
     * Throws when no callback was ever set, which a watch-button click in onClick will reach.
     */
    public final Function0<kotlin.Unit> getWatchAdsCallback() {
        Function0<kotlin.Unit> callback = this.watchAdsCallback;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("watchAdsCallback");
        throw null;
    }

    public final View getWatchBtn() {
        View view = this.watchBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("watchBtn");
        throw null;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        dismiss();
        // dismiss() runs first for both buttons. Only the watch button then invokes the callback,
        // which must be set before the popup is used because the getter throws when it is missing.
        if (v.getId() == R.id.watch_btn && getWatchAdsCallback() != null) {
            getWatchAdsCallback().invoke();
        }
    }

    /**
     * Both buttons are stored before the touch listeners are added, because getWatchBtn and
     * getCloseBtn throw on an unset field.
     */
    @Override
    public final void onCreate() {
        View propsView = this.findViewById(R.id.iv_props);
        Intrinsics.checkNotNullExpressionValue(propsView, "findViewById(R.id.iv_props)");
        setPropsIv((ImageView) propsView);
        View contentView = this.findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(R.id.tv_content)");
        setCountTv((TextView) contentView);
        // The watch button is kept as a plain View and stored directly in the field, with the same
        // null check the setter performs.
        View watchView = findClickableView(R.id.watch_btn, this);
        Intrinsics.checkNotNullParameter(watchView, "<set-?>");
        this.watchBtn = watchView;
        View closeView = findClickableView(R.id.iv_close, this);
        // Throws a ClassCastException if iv_close is not an ImageView.
        Intrinsics.checkNotNullParameter((ImageView) closeView, "<set-?>");
        closeBtn = (ImageView) closeView;
        getWatchBtn().setOnTouchListener(new TouchEffectListener());
        getCloseBtn().setOnTouchListener(new TouchEffectListener());
    }

    public final void setCloseBtn(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.closeBtn = imageView;
    }

    /**
     * Shows the string exactly as given, with no "x" prefix, so setCount("5") shows "5"; a null
     * string is rejected.
     */
    public final void setCount(String str) {
        Intrinsics.checkNotNullParameter(str, "count");
        getCountTv().setText(str);
    }

    public final void setCountTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.countTv = textView;
    }

    /**
     * Takes a drawable resource id for the props icon; it throws if called before onCreate.
     */
    public final void setIconImage(int i) {
        getPropsIv().setImageResource(i);
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final void setPropsIv(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.propsIv = imageView;
    }

    /**
     * A null callback is rejected, so once a callback is set it can be replaced but not cleared
     * through this setter.
     */
    public final void setWatchAdsCallback(Function0<kotlin.Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.watchAdsCallback = callback;
    }

    public final void setWatchBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.watchBtn = view;
    }
}
