/*
 * Merges freshly loaded PixelStates into the fragment's states by matching path, copying data into
 * existing entries in place. It then redraws the list and updates the red dot. Null or empty input
 * changes nothing.
 */
package r4

import net.lorsalin.allamazing.bean.PixelState

class RefreshListCallback (

        private val fragment: CreationFragment

) : (List<PixelState>?) -> Unit {

    override operator fun invoke(pixels: List<PixelState>?) {
        if (null != pixels && pixels.size > 0) {

            var i = 0
            val size = pixels.size
            while (i < size) {

                var j = 0
                val stateCount = fragment.states!!.size
                // There is no break, so every state sharing a path is updated. For example, 3
                // loaded pixels against 10 states means 30 comparisons.
                while (j < stateCount) {
                    if (pixels[i].path == fragment.states!![j].path) {
                        fragment.states!![j].copyData(pixels[i])
                    }
                    j++
                }
                i++
            }

            fragment.adapter!!.notifyDataSetChanged()

            CreationFragment.updateRedDot(fragment)

        }
    }
}
