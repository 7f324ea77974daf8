/*
 * Callbacks the presenter makes into its screen; refresh has an empty default, so a screen need
 * not implement it.
 */
package e

import h.PixelCanvasController

/**
 * What the colouring presenter needs from its screen.
 */
interface ColoringView {
    fun onControllerReady(controller: PixelCanvasController)
    fun onLoadFailed()
    fun onSaveFinished()
    fun refresh() {}
}
