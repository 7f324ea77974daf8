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
        /**
         * Shared instance used for this tab.
         */
        @JvmField
        var INSTANCE: WorkUndoneFragment = WorkUndoneFragment()
    }

    override fun getTabType(): Int {
        return 1

    }

    /**
     * Progress from finishedPro, e.g. "0.75" gives 0.75f.
     */
    override fun getSourceType(pixelState: PixelState): Float {
        return try {
            pixelState.finishedPro!!.toFloat()
        } catch (ignored: Exception) {
            val bundle = Bundle()
            bundle.putString("mName", "NumberFormatException_WorkUndoneFg")
            AnalyticsHelper.firebaseAnalytics.logEvent("err", bundle)
            0.0f
        }

    }

    override fun getUpdateNumCallback(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fg_work_tab, null as ViewGroup?)
        bindViews(view)
        return view
    }
}
