/*
 * Checks that starting MyApplication under Robolectric registers it as its own instance and res,
 * sets appState to -1 and names the default Realm file, then that loadPicConfig restores picture
 * sets and the creation-tag flag from the key-value store. The values are written with the same
 * keys the app reads, so a start after a run that saved them is reproduced without restarting.
 */
package net.lorsalin.allamazing

import io.realm.Realm
import net.lorsalin.allamazing.app.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import w4.AppSettings
import w4.PicConfigHolder

/** The Application starts, and restores the picture sets and flags that earlier runs saved. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsAndLoadsSavedPictureSetsAndFlags() {
        // Robolectric has already run onCreate on this object, so the singletons must point at it.
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertSame(app, MyApplication.instance)
        assertSame(app, MyApplication.res)
        assertEquals(-1, app.appState)
        assertEquals("color.realm", Realm.getDefaultConfiguration()!!.realmFileName)
        // Nothing saved yet: the creation tag shows.
        assertTrue(PicConfigHolder.showCreationTag)

        // What MainActivity saves: the "new" and ad-locked pictures, and the opened creation tab.
        val kv = AppSettings.mmkv!!
        // The keys here are the ones loadPicConfig reads; a set value is stored whole, so order
        // does not matter.
        kv.encode("newpic_list", setOf("img/animal/chick.png"))
        kv.encode("adpic_list", setOf("img/animal/frog.png", "img/food/icecream.png"))
        kv.encode("show_creationtag", 1)
        // The in-memory sets are emptied first, so the sets asserted below can only come from the
        // store.
        PicConfigHolder.newPicSet = mutableSetOf()
        PicConfigHolder.adPicSet = mutableSetOf()

        // The next start reads them back (MyApplication.onCreate calls this).
        app.loadPicConfig()

        assertEquals(setOf("img/animal/chick.png"), PicConfigHolder.newPicSet)
        assertEquals(setOf("img/animal/frog.png", "img/food/icecream.png"), PicConfigHolder.adPicSet)
        // With show_creationtag stored as 1 the flag reads false, the reverse of the fresh-start
        // value asserted above.
        assertFalse(PicConfigHolder.showCreationTag)
    }
}
