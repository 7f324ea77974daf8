/*
 * Sends RxJava values to one callback and reports a Realm transaction error to it as false.
 */
package h

import io.reactivex.functions.Consumer
import io.realm.Realm

class CallbackConsumer(val callBack: (Any?) -> Unit
) : Consumer<Any?>, Realm.Transaction.OnError
{

    override fun accept(o: Any?)
    {
        callBack(o)
    }

    override fun onError(e: Throwable?) {
        callBack(false);
    }
}
