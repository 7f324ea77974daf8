/*
 * Shows a centered tutorial popup that loops four Lottie animations, each paired with the tip
 * string at the same index, and hands user actions to callbacks set by the caller. onCreate loads
 * the first animation and tip. A listener then advances both together each time an animation ends.
 * Tapping the continue view dismisses the popup and runs the confirm callback. Dismissal runs the
 * exit callback, and back presses run the back-press callback. All three callbacks default to
 * no-ops, so setting them is optional.
 */
package net.lorsalin.allamazing.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import x4.HandlerClickListener
import x4.TouchEffectListener

import com.lxj.xpopup.animator.PopupAnimator

@SuppressLint("ViewConstructor")
class GuidePopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    override fun getImplLayoutId() =  R.layout.c0

    lateinit var tipsTv: TextView
    lateinit var lottieAnimationView: LottieAnimationView
    lateinit var continueBtn: View
    var tipsList: List<String>? = null

    var aniIndex = 0
    /**
     * Asset paths for the animations. Their order must match tipsList so that one index selects a
     * matching animation and tip.
     */
    val aniNameList = listOf(
        "tutorial/01.json",
        "tutorial/02.json",
        "tutorial/03.json",
        "tutorial/04.json")

    override fun onCreate() {
        tipsTv = findViewById(R.id.v9)
        lottieAnimationView = findViewById(R.id.cp)
        continueBtn = findViewById(R.id.e0)
        continueBtn.setOnClickListener(HandlerClickListener(this))
        continueBtn.setOnTouchListener(TouchEffectListener())
        tipsList = listOf(
            context.getString(R.string.gd),
            context.getString(R.string.ge),
            context.getString(R.string.gf),
            context.getString(R.string.gg))

        lottieAnimationView.setAnimation(aniNameList[aniIndex])
        // A repeat count of zero makes each animation play once, so its end event fires and drives
        // the cycle.
        lottieAnimationView.repeatCount = 0
        lottieAnimationView.removeAllLottieOnCompositionLoadedListener()
        class AniEndListener: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                // Wraps after the last entry: when 04.json ends the index becomes 4, which resets
                // to 0 and replays 01.json with the first tip.
                aniIndex++
                if (aniIndex >= aniNameList.size)
                    aniIndex = 0

                lottieAnimationView.setAnimation(aniNameList[aniIndex])
                lottieAnimationView.removeAllLottieOnCompositionLoadedListener()
                lottieAnimationView.addAnimatorListener(this)
                lottieAnimationView.playAnimation()

                tipsTv.text = tipsList?.get(aniIndex)
            }
        }
        lottieAnimationView.addAnimatorListener(AniEndListener())
        lottieAnimationView.playAnimation()
        tipsTv.text = tipsList?.get(aniIndex)
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupWidth() = 0

    override fun getPopupHeight() = 0

    override fun getPopupAnimator(): PopupAnimator? {
        return super.getPopupAnimator()
    }

    /**
     * Calls dismiss before confirmCb, so a continue tap leads to both the confirm callback and the
     * exit callback hooked to onDismiss.
     */
    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
            R.id.e0 -> confirmCb()
        }
    }

    var exitCb: () -> Unit = {}
    fun setExitCallback(exitCb: () -> Unit) {
        this.exitCb = exitCb
    }
    override fun onDismiss() {
        exitCb.invoke()
    }

    var confirmCb: () -> Unit = {}
    fun setConfirmCallback(confirmCb: () -> Unit) {
        this.confirmCb = confirmCb
    }

    var backPressCb: () -> Unit = {}
    fun setBackPressCallback(backPressCb: () -> Unit) {
        this.backPressCb = backPressCb
    }

    /**
     * Returns false so that this override does not consume the press.
     */
    override fun onBackPressed(): Boolean {
        backPressCb.invoke()
        return false
    }
}
