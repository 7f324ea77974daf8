/*
 * accept only checks that its value is a Long or null and discards it, so any other type throws
 * ClassCastException.
 */
package h

import android.os.Bundle
import io.reactivex.functions.Consumer

class LongConsumer : Consumer<Any?>
{
    override fun accept(o: Any?)
    {
        o as Long?
    }

    companion object
    {

        @JvmStatic
        fun logEvent(name: String, nameLabel: String, bundle: Bundle, bundleLabel: String, params: Bundle?)
        {
            params.toString()
        }
    }
}
