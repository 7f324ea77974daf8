/*
 * Supplies the in-progress tab of PixelGridFragment as one shared instance, with work state 1,
 * source type 0 and a weight taken from each picture's progress.
 */
package r4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.bean.PixelState
import v4.AnalyticsHelper

class WorkUndoneFragment : PixelGridFragment() {
    companion object {
        @JvmField
        var INSTANCE: WorkUndoneFragment = WorkUndoneFragment()

        /**
         * Stores the count callback on the shared instance, replacing any earlier one, and returns
         * it.
         */
        fun getInstance(callback: (Int, Int) -> Unit): WorkUndoneFragment {
            INSTANCE.updateNumCallback = callback
            return INSTANCE
        }
    }

    override fun getWorkState(): Int {
        return 1

    }

    /**
     * Progress from getFinishedPro(), e.g. "25.0" gives 25f.
     */
    override fun calcWeight(pixelState: PixelState): Float {
        // An unparsable progress string logs an "err" event to Firebase Analytics and weighs 0.
        return try {
            pixelState.getFinishedPro().toFloat()
        } catch (ignored: Exception) {
            val bundle = Bundle()
            bundle.putString("mName", "NumberFormatException_WorkUndoneFg")
            AnalyticsHelper.firebaseAnalytics.logEvent("err", bundle)
            0.0f
        }

    }

    override fun getSourceType(): Int {
        return 0
    }

    /**
     * Inflates the tab layout and hands it to bindViews before returning it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fg_work_tab, null)
        bindViews(view)
        return view
    }
}
