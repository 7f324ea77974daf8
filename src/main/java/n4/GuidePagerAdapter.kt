/*
 * Supplies the guide screens to a ViewPager, building one page view per position from
 * GuideData.pages. Each inflated view is added to the container and also returned as that page's
 * key. This is why isViewFromObject compares by identity and destroyItem removes the same object.
 */
package n4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.studio.pixel.colorart.R

class GuidePagerAdapter(val context: Context) : PagerAdapter() {
    override fun getCount(): Int {
        return GuideData.pages.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any {
        val (animRes, textRes, maxLines) = GuideData.pages[i]
        val text = context.getString(textRes)
        // Inflated without a parent, so the view is attached only by the addView call below.
        val view = LayoutInflater.from(context).inflate(R.layout.bu, null)
        val animationView = view.findViewById(R.id.cp) as LottieAnimationView
        animationView.setAnimation(animRes)
        animationView.setOnClickListener(GuideClickListener())
        val description = view.findViewById(R.id.`is`) as TextView
        description.text = text
        // setLines fixes the text at exactly maxLines lines, so every page gets the same text
        // height however long its string is.
        description.setLines(maxLines)
        viewGroup.addView(view)
        return view
    }

    override fun destroyItem(viewGroup: ViewGroup, position: Int, obj: Any) {
        viewGroup.removeView(obj as View)
    }
}
