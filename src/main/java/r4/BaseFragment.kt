/*
 * Gives fragments a reference to the host activity and runs a setup hook once the activity is
 * created, which calls initView and then initData. It also opens a default Realm lazily. On
 * destroy it unregisters the fragment from the default EventBus if it is registered, then closes
 * and clears that Realm.
 */
package r4

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {
    lateinit var parentActivity: AppCompatActivity
    @JvmField
    var realm: Realm? = null
    open fun setup() {
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        parentActivity = context as AppCompatActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setup()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        val current = realm
        if (null != current && !current.isClosed) {
            current.close()
        }
        realm = null
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Opens the default Realm on the first call and reuses it until onDestroy closes it.
     */
    fun getRealm(): Realm {
        if (realm == null) {
            realm= Realm.getDefaultInstance()
        }
        return realm!!
    }
}
