/*
 * A centered popup of actions for one piece of work: a preview image, a progress label, and
 * continue, delete, redraw and share buttons. onCreate looks up these views in the layout named by
 * getImplLayoutId, makes this popup each button's click handler via findClickable, and adds a
 * TouchEffectListener to each button. Callers register the four actions through the set...Callback
 * methods and can push a bitmap and a percentage. The view getters, and so setIvBitmap and
 * setProgress, throw until onCreate has stored the views. onClick dismisses the popup and then
 * runs the pressed button's callback.
 */
package com.studio.pixel.colorart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.studio.pixel.colorart.R;

import java.util.Arrays;

import x4.HandlerClickListener;

import x4.TouchEffectListener;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.animator.PopupAnimator;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class WorkPopup extends CenterPopupView implements View.OnClickListener {

    /**
     * Holds the constructor's context unless setMContext replaces it. getMContext returns this
     * field as is.
     */
    public Context mContext;
    /**
     * The view fields stay null until onCreate assigns them. Each getter throws an
     * UninitializedPropertyAccessException naming its field while the field is null.
     */
    public ImageView iv;
    public TextView progressTv;
    public View delBtn;
    public View redrawBtn;
    public View shareBtn;
    public View continueBtn;

    /**
     * The callback fields stay null until their setter runs. Their getters throw the same way as
     * the view getters when read while null.
     */
    public Function0<Unit> delCb;
    public Function0<Unit> redrawCb;
    public Function0<Unit> shareCb;
    public Function0<Unit> continueCb;

    public WorkPopup(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Looks up a view in the inflated layout, routes its clicks through a HandlerClickListener wrapping
     * the handler, and returns it cast to whatever type the caller asks for. A missing id fails
     * the null check.
     */
    public final <T extends View> T findClickable(int resId, Object handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        View view = findViewById(resId);
        Intrinsics.checkNotNull(view);
        // The click listener is a HandlerClickListener built around the given handler. onCreate
        // passes this popup as the handler.
        view.setOnClickListener(new HandlerClickListener(handler));
        // The cast to the erased T is unchecked here. A wrong T would fail with a
        // ClassCastException only where the caller stores the result as a concrete type.
        return (T)view;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.window_work_actions;
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public final void onCreate() {
        // The image and the progress label get no listeners, so they are only looked up and
        // null-checked.
        View imageView = findViewById(R.id.iv);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(R.id.iv)");
        setIv((ImageView)imageView);

        View progressView = findViewById(R.id.tv_progress);
        Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(R.id.tv_progress)");
        setProgressTv((TextView)progressView);

        // Clicks and touches use separate listener slots on a View, so the TouchEffectListener set
        // below does not replace the click listener set here.
        setContinueBtn(findClickable(R.id.btn_continue, this));
        setDelBtn(findClickable(R.id.btn_delete, this));
        setRedrawBtn(findClickable(R.id.btn_redraw, this));
        setShareBtn(findClickable(R.id.btn_share, this));

        getDelBtn().setOnTouchListener(new TouchEffectListener());
        getRedrawBtn().setOnTouchListener(new TouchEffectListener());
        getShareBtn().setOnTouchListener(new TouchEffectListener());
        getContinueBtn().setOnTouchListener(new TouchEffectListener());
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    public final ImageView getIv() {
        ImageView imageView = this.iv;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("iv");
        throw null;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final void setIv(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.iv = imageView;
    }

    public final TextView getProgressTv() {
        TextView textView = this.progressTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressTv");
        throw null;
    }

    public final View getDelBtn() {
        View view = this.delBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("delBtn");
        throw null;
    }

    public final View getRedrawBtn() {
        View view = this.redrawBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("redrawBtn");
        throw null;
    }

    public final View getShareBtn() {
        View view = this.shareBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shareBtn");
        throw null;
    }

    public final View getContinueBtn() {
        View view = this.continueBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("continueBtn");
        throw null;
    }

    public final Function0<Unit> getDelCb() {
        Function0<Unit> callback = this.delCb;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("delCb");
        throw null;
    }

    public final Function0<Unit> getRedrawCb() {
        Function0<Unit> callback = this.redrawCb;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("redrawCb");
        throw null;
    }

    public final Function0<Unit> getShareCb() {
        Function0<Unit> callback = this.shareCb;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shareCb");
        throw null;
    }

    public final Function0<Unit> getContinueCb() {
        Function0<Unit> callback = this.continueCb;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("continueCb");
        throw null;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The popup is dismissed before the id is examined, so it starts closing even when the id
        // matches no case.
        dismiss();
        // Pressing a button whose callback was never registered throws from that callback's
        // getter, after dismiss has already run.
        switch (v.getId()) {
            case R.id.btn_continue:
                if (getContinueCb() == null) {
                    return;
                }
                getContinueCb().invoke();
                return;
            case R.id.btn_delete:
                if (getDelCb() == null) {
                    return;
                }
                getDelCb().invoke();
                return;
            case R.id.btn_redraw:
                if (getRedrawCb() == null) {
                    return;
                }
                getRedrawCb().invoke();
                return;
            case R.id.btn_share:
                if (getShareCb() == null) {
                    return;
                }
                getShareCb().invoke();
                return;
            // Any other view id does nothing beyond the dismiss.
            default:
                return;
        }
    }

    public final void setIvBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current image unchanged.
        if (bitmap == null) {
            return;
        }
        getIv().setImageBitmap(bitmap);
    }

    public final void setProgress(float f) {
        TextView progressTv = getProgressTv();
        // Formats with one decimal in the default locale, rounding half up. For example, 37.46f
        // becomes "37.5", or "37,5" in a locale that uses a comma, and then "37.5%".
        String s = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
        Intrinsics.checkNotNullExpressionValue(s, "format(this, *args)");
        progressTv.setText(s + "%");
    }

    /**
     * Each set...Callback method rejects null, using the field's name in the error, then stores
     * the callback through its setter. A later call replaces the earlier callback.
     */
    public final void setDeleteCallback(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "delCb");
        setDelCb(callback);
    }

    public final void setRedrawCallback(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "redrawCb");
        setRedrawCb(callback);
    }

    public final void setShareCallback(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "shareCb");
        setShareCb(callback);
    }

    public final void setContinueCallback(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "continueCb");
        setContinueCb(callback);
    }

    public final void setProgressTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.progressTv = textView;
    }

    public final void setDelBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.delBtn = view;
    }

    public final void setRedrawBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.redrawBtn = view;
    }

    public final void setShareBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.shareBtn = view;
    }

    public final void setContinueBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.continueBtn = view;
    }

    /**
     * The plain setters also reject null, so a callback cannot be cleared once it is set.
     */
    public final void setDelCb(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.delCb = callback;
    }

    public final void setRedrawCb(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.redrawCb = callback;
    }

    public final void setShareCb(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.shareCb = callback;
    }

    public final void setContinueCb(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.continueCb = callback;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * This delegates to the base class, so the popup keeps the library's default animation.
     */
    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

}
