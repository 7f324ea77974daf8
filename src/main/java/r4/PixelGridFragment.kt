/*
 * Shows a two-column grid of PixelState records, queried asynchronously from Realm, whose state
 * equals the subclass's work state and whose origin is not CAMERA. onCreateView binds the views,
 * and onActivityCreated then runs setup, which builds the adapter and starts the query. The query
 * callback rebuilds pixelStates, sorts it, refreshes the adapter and reports counts through
 * updateNumCallback. The fragment registers on EventBus in onStart, and an UPDATE_COLORING message
 * reloads the list. When the work state is 1, the red dot on the host MainActivity shows the item
 * count.
 */
package r4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import io.realm.Realm
import m4.WorkItemHandler
import n4.PixelStateAdapter
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.bean.ColorOriginEnum
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import u4.PixelStateChangeListener
import w4.PicConfigHolder

abstract class PixelGridFragment : BaseFragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var noDataView: View
    val pixelStates = ArrayList<PixelState>()
    lateinit var adapter: PixelStateAdapter
    /**
     * Must be assigned before onActivityCreated, because setup invokes it; it receives the source
     * type and an item count.
     */
    lateinit var updateNumCallback: (sourceType: Int, num: Int) -> Unit

    //请重写以下方法
    abstract fun getWorkState(): Int

    abstract fun calcWeight(pixelState: PixelState): Float

    abstract fun getSourceType(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bk, null)
        bindViews(view)
        return view
    }

    fun bindViews(rootView: View) {
        recyclerView = rootView.findViewById(R.id.qf)
        noDataView = rootView.findViewById(R.id.no)
    }

    final override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleEvent(event: MessageEvent) {
        when (event.messageType) {
            MessageEvent.MessageType.UPDATE_COLORING -> loadPixelStates()
            else -> {}
        }
    }

    /**
     * Called from onActivityCreated, after onCreateView has bound recyclerView and noDataView.
     */
    final override fun setup() {
        recyclerView.layoutManager = GridLayoutManager(parentActivity, 2)
        adapter = PixelStateAdapter(getSourceType(), requireContext(), pixelStates)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(WorkItemHandler(this))
        // Reports the list size as it stands before the asynchronous query has delivered anything.
        updateNumCallback.invoke(getSourceType(), pixelStates.size)

        //加载数据
        loadPixelStates()
    }

    //根据数量刷新红点和空数据视图
    fun updateViews() {
        // Uses the list size as the badge count, which matches the count loadPixelStates gives,
        // since both exclude pending paths.
        updateWorkRedDot(pixelStates.size)
        if (pixelStates.size > 0) {
            recyclerView.visibility = View.VISIBLE
            noDataView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            noDataView.visibility = View.VISIBLE
        }
    }

    /**
     * Each call starts a new asynchronous query and attaches a new PixelStateChangeListener that
     * wraps callBack to its results.
     */
    fun loadPixelStates() {
        val realm = getRealm()
        val workState = getWorkState()
        val callBack: (List<PixelState>?) -> Unit = {
            pixelStates.clear()
            if (it != null && it.size > 0) {
                recyclerView.visibility = View.VISIBLE
                noDataView.visibility = View.GONE
                var badgeCount = 0
                // Paths in PicConfigHolder.pendingSet are left out of the list and out of the red
                // dot count.
                it.forEach { pixel ->
                    if (!PicConfigHolder.pendingSet.contains(pixel.path)) {
                        PixelState(pixel.path).apply {
                            copyData(pixel)
                        }.let { temp ->
                            pixelStates.add(temp)
                        }
                        // badgeCount is counted only for work state 1, matching updateWorkRedDot.
                        if (getWorkState() == 1) {
                            ++badgeCount
                        }
                    }
                }
                updateWorkRedDot(badgeCount)

                if (pixelStates.size > 1) {
                    pixelStates.sortWith(PixelStateComparator())
                }

                // Reports it.size, the raw query count, which still includes the filtered pending
                // paths. For example, 5 results with 2 pending give 3 items in the grid, but 5 is
                // reported.
                updateNumCallback(getSourceType(), it.size)
            } else {
                // A null or empty result clears the badge, reports zero and shows the empty view.
                updateWorkRedDot(0)
                updateNumCallback(getSourceType(), 0)
                recyclerView.visibility = View.GONE
                noDataView.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        }
        realm.where(PixelState::class.java).apply {
            //作品状态
            equalTo("state", workState)
            //作品 图片类型
            notEqualTo("origin", ColorOriginEnum.CAMERA.ordinal)
        }.findAllAsync()!!.let { results ->
            results.addChangeListener(PixelStateChangeListener(1, results, callBack))
        }
    }


    fun updateWorkRedDot(badgeCount: Int) {
        // Does nothing for other work states; the cast assumes the host is MainActivity.
        if (getWorkState() == 1) {
            (activity as MainActivity).run {
                if (badgeCount <= 0) {
                    workReddotTv.visibility = View.GONE
                } else {
                    workReddotTv.text = "$badgeCount"
                    workReddotTv.visibility = View.VISIBLE
                }
            }
        }
    }
}
