/*
 * The work tab of the pixel grid inflates its layout and binds its views. It fixes the work state
 * at 2, the source type at 1 and the weight of every state at 100.
 */
package r4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.bean.PixelState

internal class WorkTabFragment : PixelGridFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?
    ): View = inflater.inflate(R.layout.fg_work_tab, null).also(::bindViews)

    override fun getWorkState(): Int = 2

    override fun getSourceType(): Int = 1

    override fun calcWeight(pixelState: PixelState): Float = 100f

    companion object {
        @JvmField
        var instance = WorkTabFragment()

        /**
         * Replaces the count callback on the one shared instance, so only the last caller's
         * callback is kept.
         */
        fun getInstance(callback: (Int, Int) -> Unit): WorkTabFragment {
            instance.updateNumCallback = callback
            return instance
        }
    }

}
