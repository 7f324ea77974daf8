/*
 * Shows the home screen: a tab strip over a pager of category pages, plus a banner ad.
 * onCreateView inflates the binding, creates the ad manager that loads once ads are initialized,
 * and registers the fragment as the tab listener. initData reads that binding, so it relies on
 * onCreateView having run first. It then builds titles and CategoryFragment pages on an IO thread
 * and attaches the pager. Tab picks are logged to Firebase Analytics, and the ad is released on
 * pause when old, reloaded on resume and dropped on destroy.
 */
package r4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.google.android.material.tabs.TabLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import m4.ToolClickHandler
import n4.TabPagerAdapter
import o4.AdManager
import o4.AppOpenAds
import q4.TabsBinding
import v4.AnalyticsHelper
import w4.PicConfigHolder
import x4.TouchEffectListener
import java.util.concurrent.TimeUnit
import androidx.fragment.app.Fragment

class HomeFragment : BaseFragment(), TabLayout.OnTabSelectedListener {
    /**
     * Holds one localized title per category, in the same order as the categories and the pages
     * built from them.
     */
    lateinit var titleArr: Array<String>
    /**
     * Nullable so onDestroy can drop it; once it is null, onPause and onResume skip the ad.
     */
    private var adManager: AdManager? = null
    lateinit var binding: TabsBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, saved: Bundle?): View {
        binding = TabsBinding.inflate(layoutInflater, group, false)
        adManager = AdManager(requireActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", binding.adContainer).apply {
            // Loading runs in AppOpenAds.runWhenInitialized rather than directly, so it waits on the
            // ads initialization.
            AppOpenAds.runWhenInitialized { loadAndShow() }
        }
        // Sends tab selections to onTabSelected, which logs the chosen category.
        binding.tabLayout.setOnTabSelectedListener(this)
        return binding.root
    }

    override fun initData() {
        binding.adIcon.setOnTouchListener(TouchEffectListener())
        binding.adIcon.setOnClickListener(ToolClickHandler(this, 1))
        binding.adIcon.visibility = View.GONE
        // The coroutine is tied to the view lifecycle, so it is cancelled if the view goes away
        // before the pages are ready.
        viewLifecycleOwner.lifecycleScope.launch {
            val fragments = arrayListOf<Fragment>()
            // Category titles and pages are built off the main thread
            withContext(Dispatchers.IO) {
                val context = parentActivity
                // Each category entry is a string resource name. If a name has no such resource,
                // getIdentifier returns 0 and getString throws Resources.NotFoundException.
                val categories = PicConfigHolder.getCategories(context)
                @Suppress("UNCHECKED_CAST")
                titleArr = arrayOfNulls<String>(categories.size) as Array<String>
                categories.forEachIndexed { index, s ->
                    titleArr[index] = context.getString(context.resources.getIdentifier(s, "string", context.packageName))
                }
                // Pages are added in title order, so tab i, title i and category i match.
                titleArr.forEachIndexed { i, str ->
                    fragments.add(CategoryFragment.newInstance(str, categories[i]))
                }
                fragments
            }
            // After withContext this runs back on the main thread, which the view changes below
            // need.
            val adapter = TabPagerAdapter(childFragmentManager, fragments, titleArr)
            binding.viewPager.run {
                // Keeps up to three pages on each side of the current one alive.
                offscreenPageLimit = 3
                setAdapter(adapter)
            }
            // The tabs take their labels from the adapter's page titles.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        }
    }

    override fun onPause() {
        super.onPause()
        if (adManager != null) {
            // Only an ad shown more than 20 seconds ago is released. A newer one is kept so
            // onResume can reuse it. For example, loadedAt 12 s ago keeps it and 25 s ago releases
            // it.
            if (System.currentTimeMillis() - adManager!!.loadedAt > TimeUnit.SECONDS.toMillis(20)) {
                adManager?.release()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adManager?.let { manager ->
            AppOpenAds.runWhenInitialized { manager.loadAndShow() }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        PicConfigHolder.getCategories(parentActivity).run {
            // Logs only positions inside the list; with 5 categories, position 4 is logged and
            // position 5 is skipped. tab!! throws if the tab is null.
            if (size - 1 >= tab!!.position) {
                val name = get(tab.position)!!
                val bundle = Bundle()
                bundle.putString("mName", name)
                AnalyticsHelper.firebaseAnalytics.logEvent("click_category", bundle)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onDestroy() {
        adManager?.release()
        adManager = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object
}
