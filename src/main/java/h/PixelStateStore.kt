/*
 * Converts between a drawing's DrawWorkProperty and the stored PixelState. saveState fills a
 * PixelState with progress state, hex colour strings, pixel order, size and shape. It then looks
 * up any stored state with the same path and gives it to a PixelStateAction holding a
 * SaveResultCallback. toEncoding reverses this by parsing the hex strings back to colour ints and
 * counting the ordered pixels.
 */
package h

import android.graphics.Color
import com.google.gson.Gson
import io.realm.Realm
import net.lorsalin.allamazing.bean.PixelState

class PixelStateStore
{
    companion object
    {
        // Created on demand by callers, and neither static method reads it.
        @JvmField
        var instance: PixelStateStore? = null


        @JvmStatic
        fun saveState(drawWorkProperty: DrawWorkProperty,
                      realm: Realm,
                      args: SaveCallbackArgs)
        {
            val pixelState = PixelState(drawWorkProperty.name!!)
            // Stored in seconds, not milliseconds.
            pixelState.timeStamp = System.currentTimeMillis() / 1000
            // Example with a pixel size of 200: 200 coloured gives 2, 150 gives 1, and 0 gives 0.
            val state = if (drawWorkProperty.coloredCount >= drawWorkProperty.pixelSize)
            {
                2
            }
            else if (drawWorkProperty.coloredCount > 0)
            {
                1
            }
            else
            {
                0
            }
            pixelState.state = state
            pixelState.origin = pixelState.getDefaultOrigin()
            if (drawWorkProperty.colorNumberJson != null)
            {
                // Each int becomes eight lowercase hex digits in two's complement. Example:
                // 0xFF336699 becomes "ff336699", which toEncoding parses back after adding "#".
                val colors = Gson().fromJson<IntArray>(drawWorkProperty.colorNumberJson, IntArray::class.java)
                val count = colors.size
                val colorStrings = arrayOfNulls<String>(count)
                for (i in colors.indices)
                {
                    val hex = String.format("%08x", colors[i])
                    colorStrings[i] = hex
                }
                // An empty array leaves the stored colour JSON unchanged.
                if (count > 0)
                {
                    val json = Gson().toJson(colorStrings)
                    pixelState.colorNumberJson = json
                }
            }
            // An empty string marks "no order", and toEncoding turns it back into null.
            pixelState.pixelOrderJson = ""
            if (drawWorkProperty.pixelOrderJson != null)
            {
                pixelState.pixelOrderJson = drawWorkProperty.pixelOrderJson!!
            }
            pixelState.pixelSize = drawWorkProperty.pixelSize
            pixelState.shape = drawWorkProperty.shape

            val onSaved = SaveResultCallback(args)
            val path = pixelState.path!!
            val observer =
                u4.PixelStateAction(realm, pixelState, onSaved)
            // Looks up the stored state with the same path; the save outcome is passed on to
            // onSaved. The lookup is synchronous, so a save started in onPause does not wait on a
            // Realm that onDestroy closes.
            val query = realm.where(PixelState::class.java)
            query.equalTo("path", path)
            val existing = query.findFirst()
            observer(existing)

        }


        @JvmStatic
        fun toEncoding(pixelState: PixelState): DrawWorkProperty
        {
            val result = DrawWorkProperty()
            val orderJson = pixelState.pixelOrderJson
            if (orderJson == "")
            {
                result.pixelOrderJson = null
            }
            else
            {
                result.pixelOrderJson = pixelState.pixelOrderJson
            }
            result.coloredCount = 0
            if (result.pixelOrderJson != null)
            {
                // coloredCount is the number of entries in the order JSON, and it is 0 when there
                // is no order.
                result.coloredCount = Gson().fromJson(result.pixelOrderJson, Array<String>::class.java).size
            }
            result.pixelSize = pixelState.pixelSize
            // The palette remap is not restored from a PixelState.
            result.colorMapJson = null
            val colorNumberList = pixelState.getColorNumberList()
            val colorCount = colorNumberList.size
            val ids = IntArray(colorCount)
            for (i in colorNumberList.indices)
            {
                // Eight hex digits parse as ARGB, and a malformed entry makes parseColor throw
                // IllegalArgumentException.
                val color = Color.parseColor("#" + colorNumberList[i])
                ids[i] = color
            }
            result.colorNumberJson = null
            if (colorCount > 0)
            {
                result.colorNumberJson = Gson().toJson(ids)
            }
            result.shape = pixelState.shape
            return result
        }
    }
}
