/*
 * A Realm migration that adds the ImageFile class with the required fields path, origin and
 * timeStamp.
 */
package u4

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

class RealmSchemaMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Only upgrades from version 1 or earlier create the class, so a Realm that is already
        // newer keeps its existing ImageFile.
        if (oldVersion <= 1) {
            val schema = realm.schema.create("ImageFile")

            schema.addField("path", String::class.java, FieldAttribute.REQUIRED)
            schema.addField("origin", Int::class.java, FieldAttribute.REQUIRED)
            schema.addField("timeStamp", Long::class.java, FieldAttribute.REQUIRED)
        }
    }
}
