/*
 * Shows one category's pictures in a three-column grid and keeps their coloring state current. The
 * category name comes from the arguments. initView loads the list from PictureLoader and gives the
 * same ArrayList to PixelAdapter, so later edits to pixelStates show up after
 * notifyDataSetChanged. Refreshes arrive two ways: a 500 ms timer starts Realm queries that feed
 * updateStates, and EventBus events patch or reset single entries. initView must have run before
 * any event or refresh, because both dereference pixelStates and adapter.
 */
package r4

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import n4.PixelAdapter
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import u4.PixelStateChangeListener
import w4.PictureLoader

class CategoryFragment : BaseFragment() {
    lateinit var categoryName: String
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: PixelAdapter
    var pixelStates: ArrayList<PixelState>? = null
    private var refreshTimer: CountDownTimer ?= null

    companion object {
        const val NO_INDEX = 0

        /**
         * Puts both values into the arguments Bundle. Of the two, only categoryName is read back,
         * in onAttach.
         */
        fun newInstance(title: String, categoryName: String): CategoryFragment {
            val fragment = CategoryFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("categoryName", categoryName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the fragment was created without arguments. A missing key leaves categoryName
        // as an empty string.
        val args = arguments!!
        categoryName = args.getString("categoryName", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_category, null)
        recyclerView = view.findViewById<View>(R.id.ry_view) as RecyclerView
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every restart, and EventBus rejects registering the same subscriber
        // twice, so the check guards repeat calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Drops the adapter's reference back to this fragment.
        adapter.owner = null
        // Stops a pending timer so its onFinish does not start Realm queries after destruction.
        refreshTimer?.cancel()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {
        val path = event.message
        if (event.messageType == (MessageEvent.MessageType.UPDATE_COLORING)) {

            // Specific categories accept only paths whose parent folder matches. For
            // "x/animals/cat.png", catName is "animals". A bare "cat.png" yields "", which matches
            // no real category.
            if (categoryName != "recommend" && categoryName != "all") {
                var segments = path.split("/")
                var catName = if (segments.size >= 2) segments[segments.size - 2] else ""
                if (catName != categoryName)
                    return
            }
            // Receives the stored row, or null when none is found. It copies the row into the
            // first list entry with the same path, stamps the time in seconds, and redraws.
            var cb = { it: PixelState? ->
                if (it != null) {
                    for (pixelState in pixelStates!!) {

                        if (pixelState.path == path) {
                            pixelState.copyData(it)
                            pixelState.timeStamp = System.currentTimeMillis() / 1000
                            adapter.notifyDataSetChanged()
                            break
                        }
                    }
                }

            }
            // The query is asynchronous, so cb runs only later, through the listener attached to
            // the result.
            var realm = getRealm()
            realm.where(PixelState::class.java).let {
                it.equalTo("path", path)
                it.findFirstAsync().let { result ->
                    result.addChangeListener(PixelStateChangeListener(0, result, cb))
                }
            }

        } else if (event.messageType == MessageEvent.MessageType.WORK_DELETE) {
            if (categoryName != "recommend" && categoryName != "all") {
                var segments = path.split("/")
                var catName = if (segments.size >= 2) segments[segments.size - 2] else ""
                if (catName != categoryName)
                    return
            }

            // A deletion resets the matching entry to a fresh PixelState for the same path.
            for (pixelState in pixelStates!!) {

                if (pixelState.path == path) {
                    pixelState.copyData(PixelState(path))
                    pixelState.timeStamp = System.currentTimeMillis() / 1000
                    adapter.notifyDataSetChanged()
                    break
                }
            }

        } else if (event.messageType == MessageEvent.MessageType.UPDATE_PIC_TAG) {
            // A tag change can affect any item, so the whole grid is redrawn.
            adapter.notifyDataSetChanged()
        } else if (event.messageType == MessageEvent.MessageType.NONE) {

        }

    }

    /**
     * Rows with state 0 or below are skipped. Each remaining row is copied into every entry with
     * the same path, with no early break. The adapter is notified once at the end, even when
     * nothing matched.
     */
    fun updateStates(list: List<PixelState>) {
        if (list.size <= 0) return
        for (index in 0 until list.size) {
            if (list[index].state <= 0) continue
            for (i in 0 until pixelStates!!.size) {
                if (list[index].path == pixelStates!![i].path) {
                    pixelStates!![i].copyData(list[index])
                    pixelStates!![i].timeStamp = System.currentTimeMillis() / 1000
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        val manager = GridLayoutManager(parentActivity, 3)
        pixelStates = PictureLoader.loadCategory(parentActivity, categoryName)
        // Refills the same list object with its own contents, keeping both the instance and the
        // order.
        val temp = pixelStates!!.toList()
        pixelStates!!.clear()
        pixelStates!!.addAll(temp)
        // Every item takes one of the three spans.
        manager.spanSizeLookup = SingleSpanLookup()
        recyclerView.layoutManager = manager
        adapter = PixelAdapter(parentActivity, pixelStates!!, this)
        recyclerView.adapter = adapter
        // A 500 ms total with a 500 ms interval makes a one-shot delay. onTick does nothing.
        class Timer: CountDownTimer(500, 500) {
            override fun onFinish() {
                // "recommend" and "all" take every stored picture, other categories only their own
                if (categoryName == "recommend" || categoryName == "all") {
                    // Realm calls the listener once the async results load and again whenever
                    // matching rows change, passing the full result list each time.
                    getRealm().apply {
                        var cb = { list: List<PixelState> -> updateStates(list) }
                        where(PixelState::class.java).findAllAsync().let { results ->
                            results.addChangeListener(RealmChangeListener<RealmResults<PixelState>> { cb(results) })
                        }
                    }

                } else {
                    // Restricts the query to rows whose category field equals this fragment's
                    // categoryName.
                    getRealm().apply {
                            var cb = { list: List<PixelState> -> updateStates(list) }
                            where(PixelState::class.java).equalTo("category", categoryName).findAllAsync()!!.let { results ->
                                    results.addChangeListener(RealmChangeListener<RealmResults<PixelState>> { cb(results) })
                                }

                        }

                }

            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        // Kept in a field so onDestroy can cancel it.
        refreshTimer = Timer()
        refreshTimer!!.start()


    }

    class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {

            return 1

        }
    }


}
