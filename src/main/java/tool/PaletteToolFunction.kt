package tool

import h.PixelCanvasController
import region.RegionController
import region.ViewHolderRefs

/**
 * The custom-palette tool the colouring screen checks for before recolouring a number. The main
 * layout has no palette, so no tool of this kind is ever armed.
 */
abstract class PaletteToolFunction(controller: PixelCanvasController?, views: ViewHolderRefs?) :
    RegionController(controller, views)
