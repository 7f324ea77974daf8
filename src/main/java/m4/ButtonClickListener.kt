package m4

import android.view.View
import net.lorsalin.allamazing.activity.BaseActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.WebViewActivity

/** Kind 0 handles the wand tool, any other kind closes the web page. */
class ButtonClickListener(
    private val activity: BaseActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kind decides the cast: kind 0 needs a PixelColoringActivity, any other kind a
        // WebViewActivity.
        if(this.kind != 0) {
            (this.activity as WebViewActivity).finish()
        } else {
            (this.activity as PixelColoringActivity).onWandClick(v)
        }
    }
}
