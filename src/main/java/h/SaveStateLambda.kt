package h

import g.ColorViewConfigure
import game.PixelPicture
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.bean.PixelState

class SaveStateLambda(val viewConfig: ColorViewConfigure,
                      val presenter: PixelColoringPresenter,
                      attachListener: PixelControllerAdapter
) : (PixelState?) -> Unit
{
    val attachListener: PixelColoringPresenter.ControllerAttachListener = attachListener

    // A stored state resumes progress through toEncoding, while null starts fresh data from the
    // picture path. Either way the controller is started and given the activity before the listener
    // receives it.
    override fun invoke(pixelState: PixelState?)
    {
        val controller: PixelCanvasController
        if (pixelState != null)
        {
            val picPath = presenter.picPath
            if (PixelStateStore.instance == null)
            {
                PixelStateStore.instance = PixelStateStore()
            }
            val record = PixelStateStore.toEncoding(pixelState)
            val picture = PixelPicture(picPath, record)
            controller = PixelCanvasController(viewConfig, picture)
        }
        else
        {
            val picture = PixelPicture(presenter.picPath, null)
            controller = PixelCanvasController(viewConfig, picture)
        }
        controller.fitToView()
        controller.activity = presenter.view as PixelColoringActivity
        attachListener.onControllerReady(controller)
    }
}
