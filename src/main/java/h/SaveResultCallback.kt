/*
 * Handles a save outcome. On success it posts an UPDATE_COLORING event for the picture path and,
 * if sharing was asked for, opens ShareActivity with that path. On failure it logs an analytics
 * "err" event. In both cases the activity then finishes if requested, and null args make it do
 * nothing.
 */
package h

import android.content.Intent
import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import v4.AnalyticsHelper

class SaveResultCallback(val callBack: SaveCallbackArgs?) : (Boolean) -> Unit
{
    override fun invoke(saved: Boolean)
    {
        val args = callBack
        if (args != null)
        {
            val picture = args.picture
            val activity = args.activity
            val presenter = args.presenter
            if (saved)
            {
                EventBus.getDefault().post(MessageEvent(picture.picPath!!, MessageEvent.MessageType.UPDATE_COLORING,
                        MessageEvent.EventCode.DEFAULT))
                if (args.shareAfterSave)
                {
                    val i = Intent(activity.element, ShareActivity::class.java)
                    i.putExtra("path", picture.picPath)
                    activity.element.startActivity(i)
                }
            }
            else
            {
                // Example: the path a.png gives "save_erra.png", with no separator.
                val mName = "save_err" + picture.picPath
                val bundle = Bundle()
                bundle.putString("mName", mName)
                AnalyticsHelper.firebaseAnalytics.logEvent("err", bundle)
            }
            presenter.finishActivityIf(args.finishActivity)
        }
    }
}
