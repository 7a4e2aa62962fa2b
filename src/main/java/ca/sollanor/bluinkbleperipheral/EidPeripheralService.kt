/*
 * Builds a primary GATT service with three characteristics and drives a BlePeripheralHandler with
 * it, acting as that handler's listener. The init block creates the handler and the
 * characteristics; startAdvertising then attaches them to the service and starts advertising.
 * Incoming writes and progress updates are passed straight on to the PeripheralListener supplied
 * by the caller. Outgoing bytes go to the handler on a main-thread coroutine.
 */
package ca.sollanor.bluinkbleperipheral

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.bluinkbleperipheral.BlePeripheralHandler.AdvertiseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class EidPeripheralService(connectionUUIDString: String?, private val listener: PeripheralListener) :
    BlePeripheralHandler.PeripheralListener {
    /**
     * Callbacks the host provides; the activity it exposes is read through a non-null assertion.
     */
    interface PeripheralListener {
        val activity: AppCompatActivity?
        fun onResize(x: Int, y: Int)
        fun onBytesReceived(bytes: ByteArray?)
    }

    /**
     * Main-dispatcher scope, so every sendMessage call starts on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * A null argument falls back to the fixed default UUID; a malformed string makes
     * UUID.fromString throw during construction.
     */
    override val serviceUuid: UUID = if (connectionUUIDString != null) {
        UUID.fromString(connectionUUIDString)
    } else {
        UUID.fromString("00001901-0000-1000-8000-00805f9b34fb")
    }

    private val server2ClientUuid: UUID = UUID.fromString("00000003-A123-48CE-896B-4C76973373E6")
    override var client2ServerUuid: UUID = UUID.fromString("00000002-A123-48CE-896B-4C76973373E6")
    private var controlUuid: UUID = UUID.fromString("00000001-A123-48CE-896B-4C76973373E6")
    /**
     * Read in the init block, which runs after controlUuid is set because it is declared earlier.
     */
    override val stateCharacteristicUuid: UUID get() = controlUuid

    lateinit var mCharacteristicServer2Client: BluetoothGattCharacteristic
    override val server2ClientCharacteristic: BluetoothGattCharacteristic get() = mCharacteristicServer2Client
    private var controlCharacteristic: BluetoothGattCharacteristic
    private var dataCharacteristic: BluetoothGattCharacteristic

    /**
     * Throws NullPointerException if the listener has no activity when the handler asks for it.
     */
    override val activity: AppCompatActivity
        get() = listener.activity!!
    private var readyCallback: (() -> Unit)? = null
    private var peripheral: BlePeripheralHandler
    private val service: BluetoothGattService

    /**
     * Stores the callback first, so it is in place when setState later reports BROADCASTING. All
     * characteristics are added before the service is handed to the handler. Each call adds the
     * descriptor and characteristics again.
     */
    fun startAdvertising(serverName: String, readyCallback: () -> Unit) {
        this.readyCallback = readyCallback
        enableNotifications(mCharacteristicServer2Client)
        service.addCharacteristic(mCharacteristicServer2Client)
        service.addCharacteristic(dataCharacteristic)
        service.addCharacteristic(controlCharacteristic)
        peripheral.startAdvertising(serverName, service)
    }

    fun disconnectPhone() {
        Log.d(TAG, "Disconnect phone")
        peripheral.stop()
    }

    fun send(bytes: ByteArray) {
        sendBytes(bytes)
    }

    /**
     * Forwards the written value, which may be null, unchanged. The offset is ignored and the
     * result is 0 in every case.
     */
    override fun handleClient2ServerWrite(
        characteristic: BluetoothGattCharacteristic?, offset: Int,
        value: ByteArray?,
    ): Int {
        listener.onBytesReceived(value)
        return 0
    }

    /**
     * Returns as soon as the coroutine is launched, without waiting for sendMessage to run.
     */
    private fun sendBytes(bytes: ByteArray) {
        scope.launch {
            peripheral.sendMessage(bytes)
        }
    }

    override fun onNotificationsDisabled(characteristic: BluetoothGattCharacteristic?) {
        Log.d(TAG, "Notifications disabled on " + characteristic?.uuid)
    }

    override fun onNotificationsEnabled(characteristic: BluetoothGattCharacteristic?, indicate: Boolean) {
        Log.d(TAG, "Notifications enabled on " + characteristic?.uuid)
    }

    override fun showError(message: String) {
        Log.e(TAG, "Error: $message")
    }

    /**
     * Only BROADCASTING has an effect beyond logging: it invokes the callback saved by
     * startAdvertising, if one has been set.
     */
    override fun setState(state: AdvertiseState) {
        when (state) {
            AdvertiseState.NOT_ADVERTISING -> Log.d(TAG, "State NOT_ADVERTISING")
            AdvertiseState.BROADCASTING -> {
                Log.d(TAG, "State BROADCASTING")
                readyCallback?.invoke()
            }
            AdvertiseState.CONNECTED -> Log.d(TAG, "State CONNECTED")
        }
    }

    /**
     * Passes current and total on as onResize's x and y.
     */
    override fun reportProgress(current: Int, total: Int) {
        listener.onResize(current, total)
    }

    /** Enable BLE notifications on the GATT characteristic
     */
    fun enableNotifications(characteristic: BluetoothGattCharacteristic) {
        // write ENABLE_NOTIFICATION_VALUE to descriptor CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID
        val descriptor = BluetoothGattDescriptor(
            UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"),
            BluetoothGattDescriptor.PERMISSION_READ + BluetoothGattDescriptor.PERMISSION_WRITE
        )
        // The value is set before the descriptor is attached, so it is present once the
        // characteristic is added to the service.
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        characteristic.addDescriptor(descriptor)
    }

    companion object {
        private const val TAG = "EidPeripheralService"
    }

    /**
     * Runs after all property initializers, so serviceUuid and the characteristic UUIDs already
     * hold their values here.
     */
    init {
        peripheral = BlePeripheralHandler(this)
        service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        mCharacteristicServer2Client = BluetoothGattCharacteristic( // characteristic data can only be read
            server2ClientUuid,  // properties
            BluetoothGattCharacteristic.PROPERTY_READ + BluetoothGattCharacteristic.PROPERTY_NOTIFY,  // permissions
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        // Permissions and properties are distinct bit flags, so adding them with + gives the same
        // result as a bitwise or.
        controlCharacteristic = BluetoothGattCharacteristic(
            stateCharacteristicUuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY + BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        dataCharacteristic = BluetoothGattCharacteristic(
            client2ServerUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE + BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        // Unlike the descriptor made in enableNotifications, this one has only write permission
        // and no preset value.
        controlCharacteristic.addDescriptor(
            BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )
    }
}
