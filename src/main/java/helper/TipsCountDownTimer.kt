/*
 * A 30-second countdown with a 1-second tick that does nothing on each tick and posts one message
 * when it ends.
 */
package helper

import android.os.CountDownTimer
import android.os.Message
import net.lorsalin.allamazing.activity.PixelColoringActivity

/**
 * Starts the props-tip cycle of the colouring screen: when it ends, the first MSG_SHOW_PROPS goes
 * to the screen's propsHandler (which then repeats the tip every 30 s by itself).
 */
class TipsCountDownTimer(val activity: PixelColoringActivity) : CountDownTimer(30000, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // A new Message with only what set; the handler tells this tip apart by that code.
        activity.propsHandler.sendMessage(Message().apply { what = activity.MSG_SHOW_PROPS })
    }
}
