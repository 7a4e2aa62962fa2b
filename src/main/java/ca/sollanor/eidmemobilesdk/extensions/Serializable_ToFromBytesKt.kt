/*
 * Round-trips a Serializable through Java object serialization using in-memory streams. toBytes
 * writes the object graph to a byte array, and fromBytes reads one object back from such an array.
 * Both ignore failures while closing their stream.
 */
package ca.sollanor.eidmemobilesdk.extensions

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

internal fun java.io.Serializable.toBytes() : ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    try {
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(this)
        // ObjectOutputStream buffers its data, so without this flush the returned array could be
        // incomplete.
        objectOutputStream.flush()
        return byteArrayOutputStream.toByteArray()
    } finally {
        try {
            byteArrayOutputStream.close()
        } catch (ex: Exception) {
            /* ignore close exception */
        }
    }
}

internal fun ByteArray.fromBytes(): java.io.Serializable {
    val byteArrayInputStream = ByteArrayInputStream(this)
    return try {
        var objectInputStream: ObjectInputStream? = null
        try {
            objectInputStream = ObjectInputStream(byteArrayInputStream)
            objectInputStream.readObject() as java.io.Serializable
        } finally {
            try {
                objectInputStream?.close()
            } catch (ex: Exception) {
                /* ignore close exception */
            }
        }
    } catch (ex: Exception) {
        // Rethrows unchanged, so IOException, ClassNotFoundException and similar reach the caller
        // after the stream is closed.
        throw ex
    }
}
