/*
 * A Realm migration for stores below schema version 2. It adds a nullable Boolean isScannable
 * field to PreregGroup only when that class exists. All instances are equal and share one hash, so
 * configurations built with separate instances still match.
 */
package ca.sollanor.eid_me_and.Data.Realm

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Adds the `isScannable` field to `PreregGroup` when migrating from a schema version below 2.
 */
@Suppress("UNUSED_PARAMETER")
class PreregScannableMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        if (oldVersion.toInt() < 2) {
            val preregGroup = schema.get("PreregGroup")
            val fields = preregGroup?.fieldNames
            // no-op when field already exists
            if (preregGroup != null && fields != null && !fields.contains("isScannable")) {
                // Boolean::class.javaObjectType is java.lang.Boolean, so the new column is
                // nullable and rows that already exist read it as null.
                schema.get("PreregGroup")
                    ?.addField("isScannable", Boolean::class.javaObjectType)
            }
        }
    }

    override fun equals(other: Any?) = other != null && other is PreregScannableMigration
    override fun hashCode() = PreregScannableMigration::class.java.hashCode()
}
