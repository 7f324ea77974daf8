/*
 * Carries the state that saveColoring passes through saveState to SaveResultCallback for posting,
 * sharing or finishing.
 */
package h

import game.PixelPicture
import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.PixelColoringActivity

class SaveCallbackArgs(val picture: PixelPicture,
                       val shareAfterSave: Boolean,
                       val activity: Ref.ObjectRef<PixelColoringActivity>,
                       val presenter: PixelColoringPresenter,
                       val finishActivity: Boolean)
