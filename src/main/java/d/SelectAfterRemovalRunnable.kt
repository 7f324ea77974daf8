/*
 * Runs the deferred selectAfterRemoval when the main-thread completion posted by
 * ItemRemovalListener fires.
 */
package d

import f.ColorItem
import io.reactivex.functions.Action

class SelectAfterRemovalRunnable(val listener: ColorSelectorAdapter.ItemRemovalListener,
        val select:Boolean,
        val item: ColorItem
) : Action {
    override fun run() {
        try {
            listener.selectAfterRemoval(select,item)
        }catch (e:Exception){

        }
    }
}
