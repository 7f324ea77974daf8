/*
 * Shows a one-column list of two categories and keeps each category's picture list in step with
 * work events from the EventBus. onCreateView inflates the layout and keeps the RecyclerView, and
 * initData then attaches the layout manager and a CategoryAdapter built from paired titles and
 * source types. onStart registers for events. handleEvent searches every non-null child adapter
 * for the event's path. For a coloring update, it reloads the matching item from Realm
 * asynchronously. For a deletion, it resets the matching item's state in place and redraws that
 * child list.
 */
package r4

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import io.realm.Realm
import n4.CategoryAdapter
import n4.PixelUpdateAction
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import u4.PixelStateChangeListener

class ExploreFragment : BaseFragment(){

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: CategoryAdapter

    /**
     * MAIN delivery means every adapter change made here happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {

        val type = event.messageType

        if (type != MessageEvent.MessageType.UPDATE_COLORING && type != MessageEvent.MessageType.WORK_DELETE) {
            return
        }

        // Each category is searched separately, so a path listed under both top30 and latest is
        // updated in both. Within one adapter, only the first match is handled because of the
        // breaks.
        for (childAdapter in adapter.picAdapters) {

            if (null == childAdapter) {
                continue
            }

            val paths = childAdapter.paths

            val path = event.message

            // A coloring update whose path contains "my_create" matches neither branch, so it
            // leaves every list unchanged.
            if (type == MessageEvent.MessageType.UPDATE_COLORING && path.indexOf("my_create") == -1) {
                var i = 0
                val size = paths.size
                while (i < size) {
                    //更新颜色
                    if (paths.get(i) == path) {
                        //此处实时更新
                        val realm = getRealm()
                        // findFirstAsync returns straight away. The change listener, given index
                        // i, applies the loaded state to that row once the query finishes.
                        val result = realm.where(PixelState::class.java)
                                .equalTo("path", paths.get(i)).findFirstAsync()
                        result.addChangeListener(
                                PixelStateChangeListener(0, result, PixelUpdateAction(childAdapter, i)))

                        break
                    }

                    i++
                }
            } else if (type == MessageEvent.MessageType.WORK_DELETE) {

                var i = 0

                val size = paths.size

                while (i < size) {
                    if (paths.get(i) == path) {
                        //信息放空
                        val pixelState = childAdapter.pixelStates.get(i)
                        // Copying from a fresh PixelState built only from the path clears the
                        // progress but keeps the same object and path in the adapter's list.
                        pixelState.copyData(PixelState(paths[i]))
                        // The timestamp is in seconds, for example 12_345 ms becomes 12.
                        pixelState.timeStamp = System.currentTimeMillis() / 1000
                        //界面更新
                        childAdapter.notifyDataSetChanged()
                        break
                    }
                    i++
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        // A grid with a span count of 1 lays the categories out as a plain vertical list.
        var layoutManager = GridLayoutManager(parentActivity, 1)
        recyclerView.layoutManager = layoutManager

        //分类
        val categoryTitles = arrayListOf(parentActivity.getString(R.string.gc), parentActivity.getString(R.string.ck))

        // Source types pair with categoryTitles by index: top30 goes with the first title and
        // latest with the second.
        val categorySourceTypes = arrayOf<String>("top30", "latest")

        adapter = CategoryAdapter(parentActivity, categoryTitles, categorySourceTypes)
        recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bh, null)
        recyclerView = root.findViewById(R.id.qf)
        return root
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times during the fragment's life, and EventBus throws if the
        // same subscriber registers twice. The check skips registration when it is already in
        // place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

}
