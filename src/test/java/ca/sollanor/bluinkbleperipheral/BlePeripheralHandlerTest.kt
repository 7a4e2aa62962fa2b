/*
 * Checks that a message sent through BlePeripheralHandler is split into chunks of at most 512
 * bytes, and that the same chunks, written back by a remote reader, reach the listener as one
 * whole message. The listener records every client-to-server write it is handed, and the shadow of
 * the handler's GATT server injects the reader's writes.
 */
package ca.sollanor.bluinkbleperipheral

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BlePeripheralHandlerTest {
    private val stateUuid = UUID.randomUUID()
    private val dataUuid = UUID.randomUUID()
    private val received = ArrayList<ByteArray?>()
    /**
     * Only the state and data characteristic UUIDs matter here; every callback except the client
     * write does nothing.
     */
    private val listener = object : BlePeripheralHandler.PeripheralListener {
        override val serviceUuid: UUID = UUID.randomUUID()
        override val client2ServerUuid: UUID = dataUuid
        override val server2ClientCharacteristic = BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        override val stateCharacteristicUuid: UUID = stateUuid
        override val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        override fun setState(state: BlePeripheralHandler.AdvertiseState) {}
        override fun showError(message: String) {}
        override fun onNotificationsDisabled(characteristic: BluetoothGattCharacteristic?) {}
        override fun onNotificationsEnabled(characteristic: BluetoothGattCharacteristic?, indicate: Boolean) {}
        override fun reportProgress(progress: Int, total: Int) {}
        // Each value the handler passes on is kept, so the test can tell whether chunks arrive one
        // by one or joined.
        override fun handleClient2ServerWrite(characteristic: BluetoothGattCharacteristic?, offset: Int, value: ByteArray?): Int {
            received.add(value)
            return 0
        }
    }

    @Test
    fun messageSplitIntoMtuChunksIsPassedOnWhole() {
        val handler = BlePeripheralHandler(listener)
        handler.startAdvertising("wallet", BluetoothGattService(listener.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY))
        val server = shadowOf(handler.getGattServer())

        // The sender's split, held in its queue: 511 data bytes and a flag byte per chunk.
        handler.setWriteInProgress(true)
        // The bytes count up and wrap every 256, so a dropped or reordered chunk would change the
        // reassembled array.
        val message = ByteArray(1200) { it.toByte() }
        handler.sendMessage(message)
        val chunks = handler.getOutgoingQueue().toList()
        // 1200 bytes at 511 per chunk leave 178 after two full chunks, and each chunk adds one
        // flag byte, giving 512, 512 and 179.
        assertEquals(listOf(512, 512, 179), chunks.map { it.size })
        // The flag is 1 on chunks with more to follow and 0 on the last.
        assertEquals(listOf<Byte>(1, 1, 0), chunks.map { it[0] })

        // A reader claims the session, then writes the chunks back.
        val reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        val state = BluetoothGattCharacteristic(stateUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val data = BluetoothGattCharacteristic(dataUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        // The state write carries request id 1, and the data writes follow with ids 2 to 4, in
        // order.
        server.notifyOnCharacteristicWriteRequest(reader, 1, state, false, false, 0, byteArrayOf(1))
        chunks.forEachIndexed { i, chunk -> server.notifyOnCharacteristicWriteRequest(reader, 2 + i, data, false, false, 0, chunk) }

        // A single call holding all 1200 bytes shows that the handler joins the chunks before
        // handing them on.
        assertEquals(1, received.size)
        assertArrayEquals(message, received[0])
    }
}
