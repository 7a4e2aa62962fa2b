/*
 * Realm schema migration for the pre-registration store: files below schema version 2 get
 * PreregClaim and PreregGroup renamed to the SDK-prefixed names, and other versions pass through
 * unchanged.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import io.realm.DynamicRealm
import io.realm.RealmMigration

class PreRegMigration: RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        //add to old versions as necessary
        if(oldVersion < 2){
            realm.schema.let { schema->
                schema.get("PreregClaim")?.setClassName("SDKPreregClaim")
                schema.get("PreregGroup")?.setClassName("SDKPreregGroup")
            }
        }
    }

    // All instances of this migration are interchangeable
    override fun equals(other: Any?): Boolean {
        return other != null && other is PreRegMigration
    }

    override fun hashCode(): Int {
        return (PreRegMigration::class.java).hashCode()
    }


}
