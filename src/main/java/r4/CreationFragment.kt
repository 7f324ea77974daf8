/*
 * Shows the user's created pictures in a two-column grid kept in step with Realm. loadCreations
 * reads every ImageFile asynchronously and rebuilds `states` as PixelState entries, sorts them and
 * refreshes the adapter and the MainActivity badge. It then deletes camera-origin PixelState
 * records whose path is no longer in the list. EventBus events feed changes in: CREATE_PIC inserts
 * a new record and reloads, and UPDATE_COLORING copies fresh progress into matching entries. Each
 * async query drops its listener on first delivery, so it acts as a one-shot callback.
 * onCreateView must run before onResume, which builds the adapter.
 */
package r4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.studio.pixel.colorart.R
import io.realm.RealmChangeListener
import io.realm.RealmResults
import m4.BonusOrCameraPicListener
import m4.ClickDispatcher
import m4.PageClickListener
import m4.SaveColorOrCameraListener
import m4.ToolButtonClickHandler
import m4.ZoomClickListener
import n4.PixelPreviewAdapter
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.bean.ColorOriginEnum
import net.lorsalin.allamazing.bean.ImageFile
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import o4.SharedCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import w4.AppSettings
import w4.MediaPicker
import w4.PicConfigHolder
import w4.PixelImageUtils
import java.io.File

class CreationFragment : BaseFragment() {

    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var createButton: View? = null
    @JvmField
    var iconButton: View? = null
    @JvmField
    var importButton: View? = null
    @JvmField
    var testButton: View? = null
    @JvmField
    var deleteButton: View? = null
    @JvmField
    var albumRedDot: View? = null
    @JvmField
    var emptyView: View? = null
    @JvmField
    var sortButton: View? = null
    /**
     * Backing list handed to the adapter in onResume; loadCreations clears and refills this same
     * list so the adapter keeps seeing it, and it is null after onDestroy.
     */
    @JvmField
    var states: ArrayList<PixelState>? = null
    @JvmField
    var adapter: PixelPreviewAdapter? = null
    lateinit var photoPicker: MediaPicker
    /**
     * canClick measures the gap from this value; at 0 the first click always passes.
     */
    @JvmField
    var lastClickTime: Long = 0

    /**
     * Delivered on the main thread once onStart has registered the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(messageEvent: MessageEvent) {
        val path = messageEvent.message
        if (messageEvent.messageType == MessageEvent.MessageType.CREATE_PIC) {
            // The message becomes a relative path under "my_create", e.g. "a.png" gives
            // "my_create/a.png".
            val newPath = StringBuffer("my_create")
            newPath.append(File.separator)
            newPath.append(path)
            val imageFile = ImageFile(newPath.toString())
            imageFile.origin = ColorOriginEnum.CAMERA.ordinal
            // Stored in seconds: 1700000000123 ms becomes 1700000000.
            imageFile.timeStamp = System.currentTimeMillis() / 1000
            val realm = getRealm()
            // The success flag is ignored; the grid reloads whether the insert succeeded or
            // failed.
            val onSaved: (Boolean) -> Unit = { loadCreations() }
            // Insert the picture only when no record with the same path exists yet
            val onQueried: (ImageFile) -> Unit = { found ->
                if (!found.isValid) {
                    realm.executeTransactionAsync({ bgRealm ->
                        bgRealm.copyToRealm(imageFile)
                    }, {
                        onSaved(true)
                    }, {
                        onSaved(false)
                    })
                }
            }
            // findFirstAsync returns a placeholder that is still invalid if no record matches,
            // which is the case onQueried inserts on.
            val existing = realm.where(ImageFile::class.java).equalTo("path", imageFile.path).findFirstAsync()
            existing.addChangeListener(RealmChangeListener<ImageFile> {
                // Removing the listener first stops later writes to this record from running the
                // insert again.
                existing.removeAllChangeListeners()
                onQueried(existing)
            })
        } else if (messageEvent.messageType == MessageEvent.MessageType.UPDATE_COLORING
            && path.indexOf("my_create") != -1
        ) {
            val realm = getRealm()
            val onLoaded: (PixelState) -> Unit = { pixelState ->
                val list = states
                if (pixelState.isValid && list != null) {
                    for (item in list) {
                        if (item.path == path) {
                            // Every entry with this path is updated, so duplicates stay in step.
                            item.copyData(pixelState)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    updateRedDot(this)
                }
            }
            val existing = realm.where(PixelState::class.java).equalTo("path", path).findFirstAsync()
            existing.addChangeListener(RealmChangeListener<PixelState> {
                existing.removeAllChangeListeners()
                onLoaded(existing)
            })
        }
    }

    /**
     * True when at least 1500 ms have passed, e.g. last click at 10000: a click at 11000 gives
     * 1000 and fails, one at 11500 passes.
     */
    fun canClick(): Boolean {
        return System.currentTimeMillis() - lastClickTime >= 1500L
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val view = layoutInflater.inflate(2131492944, null)
        createButton = view.findViewById(2131296851)
        iconButton = view.findViewById(2131296849)
        recyclerView = view.findViewById(2131296890)
        emptyView = view.findViewById(2131296788)
        sortButton = view.findViewById(2131296447)
        importButton = view.findViewById(2131296640)
        testButton = view.findViewById(2131296429)
        deleteButton = view.findViewById(2131297054)
        albumRedDot = view.findViewById(2131296544)
        // -1 means the flag has not been read from storage yet
        if (PicConfigHolder.albumDotState == -1) {
            val mmkv = AppSettings.mmkv
            // A missing key or a null store both give 0, which shows the dot.
            PicConfigHolder.albumDotState = mmkv?.decodeInt("dot_album", 0) ?: 0
        }
        // Any other stored value leaves the dot at its layout visibility.
        if (PicConfigHolder.albumDotState == 0) {
            albumRedDot!!.visibility = View.VISIBLE
        }
        photoPicker = MediaPicker(requireActivity())
        createButton!!.setOnClickListener(ClickDispatcher(this, 1))
        iconButton!!.setOnClickListener(BonusOrCameraPicListener(this, 1))
        importButton!!.setOnClickListener(ToolButtonClickHandler(this, 1))
        testButton!!.setOnClickListener(PageClickListener(this, 1))
        deleteButton!!.setOnClickListener(SaveColorOrCameraListener(this, 1))
        sortButton!!.setOnClickListener(ZoomClickListener(this, 1))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs the setup once per view: a new view's list has no adapter yet.
        if (recyclerView?.adapter == null) {
            // A new list per view; loadCreations mutates it in place, so reassigning `states`
            // elsewhere would detach it from the adapter.
            states = ArrayList()
            this.recyclerView?.setLayoutManager(GridLayoutManager(requireActivity(), 2))
            try {
                this.adapter = PixelPreviewAdapter(requireContext(), states!!)
                this.recyclerView?.setAdapter(adapter)
            } catch (ignored: Exception) {
            }
            // Taps on child views with this id go to SharedCallback rather than the row click.
            adapter!!.addChildClickViewIds(R.id.q7)
            adapter!!.setOnItemChildClickListener(SharedCallback(this))
            loadCreations()
        }
    }

    /**
     * Rebuilds `states` from all ImageFile records; safe to call repeatedly because each run
     * clears the list first.
     */
    fun loadCreations() {
        val realm = getRealm()
        val onLoaded: (RealmResults<ImageFile>) -> Unit = { realmResults ->
            states!!.clear()
            if (realmResults.size > 0) {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                for (imageFile in realmResults) {
                    val pixelState =
                        PixelState(imageFile.path)
                    pixelState.origin = imageFile.origin
                    pixelState.timeStamp = imageFile.timeStamp
                    this.states!!.add(pixelState)
                }
                // Sorting uses PixelStateComparator and is skipped for zero or one entry.
                if (this.states!!.size > 1) {
                    states!!.sortWith(PixelStateComparator())
                }
                adapter!!.notifyDataSetChanged()
                // Recounted after every rebuild so the badge matches the list.
                updateRedDot(this)
                // Remove camera states that no longer have a picture in the list
                val onCameraStates: (RealmResults<PixelState>) -> Unit = { cameraResults ->
                    RefreshListCallback(this)(cameraResults)
                    if (cameraResults.size > states!!.size) {
                        for (pixelState in cameraResults) {
                            if (pixelState.isValid) {
                                var found = false
                                var index = 0
                                // Linear search of `states` by path; found stays false when no
                                // entry matches.
                                while (true) {
                                    if (index >= states!!.size) {
                                        break
                                    } else if ((states!![index]).path == pixelState.path) {
                                        found = true
                                        break
                                    } else {
                                        index++
                                    }
                                }
                                if (!found) {
                                    // stateOnly is true, so only the PixelState row goes and the
                                    // ImageFile and file on disk are untouched.
                                    deletePicture(pixelState.path, true) { }
                                }
                            }
                        }
                    }
                }
                // Fetched only after the list is rebuilt, so the comparison above sees the current
                // entries.
                val cameraStates = getRealm().where(PixelState::class.java)
                    .equalTo("origin", ColorOriginEnum.CAMERA.ordinal).findAllAsync()
                cameraStates.addChangeListener(RealmChangeListener<RealmResults<PixelState>> {
                    cameraStates.removeAllChangeListeners()
                    onCameraStates(cameraStates)
                })
            } else {
                // Empty results swap the grid for the empty view and zero the badge.
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
                adapter!!.notifyDataSetChanged()
                updateRedDot(this)
            }
        }
        val realmResults = realm.where(ImageFile::class.java).findAllAsync()
        // Removed on first delivery, like the other queries here: a saved CREATE_PIC reloads
        // the grid itself, and a delete removes its item through RemoveItemAction.
        realmResults.addChangeListener(RealmChangeListener<RealmResults<ImageFile>> {
            realmResults.removeAllChangeListeners()
            onLoaded(realmResults)
        })
    }

    /**
     * With stateOnly, deletes the PixelState rows for path. Otherwise it deletes the ImageFile
     * rows, then the file, then the PixelState rows, each step running after the previous
     * transaction ends, whether it succeeded or failed. callback runs once at the end in both
     * branches.
     */
    fun deletePicture(path: String, stateOnly: Boolean, callback: () -> Unit) {
        if (stateOnly) {
            val onDeleted: (Boolean) -> Unit = { callback() }
            getRealm().executeTransactionAsync({ bgRealm ->
                bgRealm.where(PixelState::class.java).equalTo("path", path).findAll().deleteAllFromRealm()
            }, {
                onDeleted(true)
            }, {
                onDeleted(false)
            })
        } else {
            val onImageDeleted: (Boolean) -> Unit = {
                try {
                    // path is appended directly to internalDirPath() with no separator added;
                    // File.delete returns false on a missing file and the result is ignored.
                    File(PixelImageUtils.internalDirPath() + path).delete()
                } catch (ignored: Exception) {
                }
                val onDeleted: (Boolean) -> Unit = { callback() }
                getRealm().executeTransactionAsync({ bgRealm ->
                    bgRealm.where(PixelState::class.java).equalTo("path", path).findAll().deleteAllFromRealm()
                }, {
                    onDeleted(true)
                }, {
                    onDeleted(false)
                })
            }
            getRealm().executeTransactionAsync({ bgRealm ->
                bgRealm.where(ImageFile::class.java).equalTo("path", path).findAll().deleteAllFromRealm()
            }, {
                onImageDeleted(true)
            }, {
                onImageDeleted(false)
            })
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment lives on as the shared instance, so the view fields are dropped
        // here.
        recyclerView = null
        adapter = null
        emptyView = null
        states = null
        createButton = null
        iconButton = null
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times for the shared instance, and EventBus rejects a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        @JvmField
        val instance: CreationFragment = CreationFragment()

        // Shows the number of unfinished creations on the main activity's badge
        @JvmStatic
        fun updateRedDot(fragment: CreationFragment) {
            // Counts entries whose state is not 2, e.g. states 2, 1, 0 give 2 and the badge shows
            // "2"; a null list leaves the badge unchanged.
            val arrayList = fragment.states
            if (arrayList != null) {
                val it: Iterator<PixelState> = arrayList.iterator()
                var i = 0
                while (true) {
                    if (it.hasNext()) {
                        if ((it.next()).state != 2) {
                            i++
                        }
                    } else {
                        // Assumes the host activity is MainActivity; the cast fails otherwise.
                        val mainActivity = fragment.activity as MainActivity
                        val textView: TextView
                        if (i > 0) {
                            mainActivity.creationReddotTv.text = i.toString()
                            textView = mainActivity.creationReddotTv
                            textView.visibility = View.VISIBLE
                        } else {
                            textView = mainActivity.creationReddotTv
                            textView.visibility = View.GONE
                        }
                        return
                    }
                }
            }
        }
    }
}
