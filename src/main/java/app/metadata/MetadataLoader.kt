package app.metadata

import proto.Metadata
import kotlin.reflect.jvm.internal.impl.protobuf.g_2
import java.io.InputStream

/**
 * Always closes the stream. Metadata is null, alongside the version that was read, when that
 * version is not compatible with LATEST.
 */
fun InputStream.loadMetadata(): Pair<Metadata?, Version> =
    use {
        val version = Version.Reader.read(this)
        val metadata =
            if (version.isCompatibleWithLatest()) {
                val extensionRegistry = g_2.d()
                MetadataExtensions.registerExtensions(extensionRegistry)
                Metadata.parseFrom(
                    this, extensionRegistry
                )
            } else {
                null
            }
        metadata to version
    }
