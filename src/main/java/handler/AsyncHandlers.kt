package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object AsyncHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Wraps an async main-thread handler; any failure leaves the result null
        val mainContext: HandlerContextBase? = runCatching {
            HandlerContext(createAsyncHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    /**
     * Creates an asynchronous [Handler] for the looper through reflection, falling back to a
     * plain handler when the hidden constructor is missing.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        return when {
            // From API 28 the async handler comes from the static Handler.createAsync, looked up
            // by reflection.
            Build.VERSION.SDK_INT >= 28 -> {
                val createAsyncMethod: Method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                // The receiver is null because createAsync is static.
                createAsyncMethod.invoke(null, looper) as Handler
            }
            else -> {
                // Before API 28, async handlers need the hidden (Looper, Callback, boolean)
                // constructor.
                val constructor: Constructor<Handler> = try {
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType)
                } catch (e: NoSuchMethodException) {
                    // This returns from the function with a plain handler, so its messages stay
                    // synchronous.
                    return Handler(looper)
                }
                // No callback; true marks every message async so sync barriers do not hold it
                // back.
                constructor.newInstance(looper, null, true)
            }
        }
    }

}
