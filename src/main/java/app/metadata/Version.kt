/*
 * A binary version read from a stream as an int count followed by that many ints, and checked
 * against a fixed latest version.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as VersionBase
import java.io.DataInputStream
import java.io.InputStream

class Version(vararg numbers: Int) : VersionBase(*numbers) {

    fun isCompatibleWithLatest(): Boolean {
        return isCompatibleTo(LATEST)
    }

    companion object Reader  {

        val LATEST = Version(1, 0, 7)
        val EMPTY = Version()

        fun read(stream: InputStream): Version {
            val dataInput = DataInputStream(stream)
            val size = dataInput.readInt()
            return Version(
                *(1..size).map {
                            with(dataInput) {
                                readInt()
                            }
                           }.toIntArray()
            )
        }
    }
}
