/*
 * Shows a centered tutorial popup that loops through four Lottie animation clips and shows one tip
 * string for each. onCreate binds the tip text, the animation view and the continue button, fills
 * tipsList, and starts the clip at aniIndex with its matching tip. From then on
 * AnimationEndListener drives the loop: each time a clip ends, it advances aniIndex, loads and
 * plays the next clip, and updates the tip. aniIndex is shared state that indexes both aniNameList
 * and tipsList, so entry i of one list pairs with entry i of the other. Tapping the continue
 * button dismisses the popup.
 */
package com.studio.pixel.colorart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.core.CenterPopupView;
import com.studio.pixel.colorart.R;

import java.util.Arrays;
import java.util.List;

import x4.TouchEffectListener;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.animator.PopupAnimator;

public final class GuidePopup extends CenterPopupView implements View.OnClickListener {
    public View continueBtn;
    public TextView tipsTv;
    public LottieAnimationView lottieAnimationView;
    /**
     * Starts at 0, so the first pass shows tutorial/01.json with the first tip string.
     */
    public int aniIndex = 0;
    /**
     * Fixed four-entry list whose size sets where the loop wraps. tipsList needs an entry for
     * every index used here, or the tip lookup throws IndexOutOfBoundsException.
     */
    public final List<String> aniNameList = Arrays.asList("tutorial/01.json", "tutorial/02.json", "tutorial/03.json", "tutorial/04.json");
    public List<String> tipsList;
    public Context mContext;

    public GuidePopup(Context context) {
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

    /**
     * The popup base inflates this layout resource, so the layout must contain every view id that
     * onCreate looks up.
     */
    @Override
    public int getImplLayoutId() {
        return 2131427424;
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
        // A missing view fails here with a named message rather than at the cast. The cast itself
        // still throws if the layout holds a different view type.
        View tipView = findViewById(R.id.tv_tip);
        Intrinsics.checkNotNullExpressionValue(tipView, "findViewById(R.id.tv_tip)");
        setTipsTv((TextView) tipView);
        View aniView = findViewById(R.id.ani);
        Intrinsics.checkNotNullExpressionValue(aniView, "findViewById(R.id.ani)");
        setLottieAnimationView((LottieAnimationView) aniView);
        // Looked up by raw id and given a HandlerClickListener that wraps this popup, so taps
        // reach onClick.
        View continueView = findViewById(2131230888);
        Intrinsics.checkNotNull(continueView);
        continueView.setOnClickListener(new x4.HandlerClickListener(this));
        setContinueBtn(continueView);
        getContinueBtn().setOnTouchListener(new TouchEffectListener());

        // The four strings are listed in the same order as the clips, which keeps each tip paired
        // with its animation.
        this.tipsList = Arrays.asList(getContext().getString(2131755270), getContext().getString(2131755271), getContext().getString(2131755272), getContext().getString(2131755273));
        getLottieAnimationView().setAnimation(aniNameList.get(aniIndex));
        // A repeat count of 0 plays each clip once, so onAnimationEnd fires after every clip and
        // the loop can chain to the next one.
        getLottieAnimationView().setRepeatCount(0);
        // This clears composition-loaded listeners only. Animator listeners such as
        // AnimationEndListener are a separate set.
        getLottieAnimationView().removeAllLottieOnCompositionLoadedListener();
        // The listener is attached before playAnimation(). onAnimationEnd repeats the same order for each
        // new clip.
        getLottieAnimationView().addAnimatorListener(new AnimationEndListener());
        getLottieAnimationView().playAnimation();
        TextView tipsTv = getTipsTv();
        List<String> list = this.tipsList;
        tipsTv.setText(list != null ? list.get(aniIndex) : null);
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Dismisses on any click. The continue button is the only view wired to this handler.
        this.dismiss();
    }

    // Plays the tutorial animations in a loop, updating the tip text with each one
    public final class AnimationEndListener extends AnimatorListenerAdapter {
        AnimationEndListener() {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
            // Increments and then wraps. For example, at index 3 the value becomes 4, and since 4
            // >= 4 it resets to 0, so the clips play in the order 0, 1, 2, 3, 0.
            int i = aniIndex;
            aniIndex = i + 1;
            if (getAniIndex() >= getAniNameList().size()) {
                aniIndex = 0;
            }
            getLottieAnimationView().setAnimation(getAniNameList().get(getAniIndex()));
            getLottieAnimationView().removeAllLottieOnCompositionLoadedListener();
            getLottieAnimationView().addAnimatorListener(this);
            getLottieAnimationView().playAnimation();
            TextView tipsTv = getTipsTv();
            List<String> list = getTipsList();
            // The tip is read with the new index, so the text changes together with the clip that
            // has just started.
            tipsTv.setText(list != null ? list.get(getAniIndex()) : null);
        }

    }
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final int getAniIndex() {
        return this.aniIndex;
    }

    /**
     * There is no range check. A value outside 0 to 3 makes the next list lookup throw, except 3,
     * which wraps to 0 on the next clip end.
     */
    public final void setAniIndex(int i) {
        this.aniIndex = i;
    }

    public final List<String> getAniNameList() {
        return this.aniNameList;
    }

    public final List<String> getTipsList() {
        return this.tipsList;
    }

    public final void setTipsList(List<String> list) {
        this.tipsList = list;
    }




    /**
     * Throws until onCreate has stored the button. The tipsTv and lottieAnimationView getters
     * below work the same way.
     */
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

    public final TextView getTipsTv() {
        TextView textView = this.tipsTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tipsTv");
        throw null;
    }

    public final void setTipsTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tipsTv = textView;
    }

    public final LottieAnimationView getLottieAnimationView() {
        LottieAnimationView lottieAnimationView = this.lottieAnimationView;
        if (lottieAnimationView != null) {
            return lottieAnimationView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lottieAnimationView");
        throw null;
    }

    public final void setLottieAnimationView(LottieAnimationView lottieAnimationView) {
        Intrinsics.checkNotNullParameter(lottieAnimationView, "<set-?>");
        this.lottieAnimationView = lottieAnimationView;
    }

}
