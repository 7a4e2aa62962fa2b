/*
 * Reads a version header from a stream and parses the rest as package metadata, but only if that
 * version is compatible with the latest; the stream is then closed.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.PackageFragment as Metadata
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf as MetadataExtensions
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import java.io.InputStream

fun InputStream.loadMetadata(): Pair<Metadata?, Version> =
    use {
        // The header must be read first, because parsing continues from the same stream position.
        val version = Version.Reader.read(this)
        val metadata =
            if (version.isCompatibleWithLatest()) {
                val extensionRegistry = ExtensionRegistryLite.newInstance()
                MetadataExtensions.registerAllExtensions(extensionRegistry)
                Metadata.parseFrom(
                    this, extensionRegistry
                )
            } else {
                null
            }
        metadata to version
    }
