/*
 * Passes a ready controller to attachController and silently drops any exception, including the
 * failed cast of null.
 */
package h

class PixelControllerAdapter(val presenter: PixelColoringPresenter) : PixelColoringPresenter.ControllerAttachListener
{
    override fun onControllerReady(controller: PixelCanvasController?)
    {
        try
        {
            presenter.attachController(controller as PixelCanvasController)
        }
        catch (e: Exception)
        {
        }
    }
}
