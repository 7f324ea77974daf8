package h

import io.realm.androidx_2
import q2.name_2

class CallbackConsumer(val callBack: (Any?) -> Unit
) : name_2<Any?>, androidx_2.xml_2.xml_3
{

    override fun accept(o: Any?)
    {
        callBack(o)
    }

    // Errors reach the callback as the value false.
    override fun onError(e: Throwable?) {
        e.toString();
        callBack(false);
    }
}
