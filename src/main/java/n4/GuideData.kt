/*
 * A fixed list of four pages in display order, each an asset path to a Lottie animation and a
 * string resource.
 */
package n4

import com.studio.pixel.colorart.R

/** The pages of the first-run guide: a Lottie animation and its text each. */
object GuideData {
    val pages = listOf(
        GuidePage("tutorial/01.json", R.string.guide1),
        GuidePage("tutorial/02.json", R.string.guide2),
        GuidePage("tutorial/03.json", R.string.guide3),
        GuidePage("tutorial/04.json", R.string.guide4)
    )
}
