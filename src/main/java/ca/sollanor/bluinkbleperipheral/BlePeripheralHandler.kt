/*
 * Runs a Bluetooth LE GATT peripheral that advertises the listener's service UUID and exchanges
 * framed messages with a single client. A client first writes 0x01 to the state characteristic to
 * claim the session. It then writes Client2Server chunks whose first byte is 0x01 for "more
 * follows" or 0x00 for "last"; the payloads collect in incomingMessage and the whole message is
 * passed to the listener. Outgoing data is split into the same framing by sendMessage and queued,
 * and drainWritingQueue sends one notification at a time on Server2Client. onNotificationSent then
 * releases writeInProgress and sends the next chunk. startAdvertising must open the GATT server
 * before anything can be sent, and an empty message queued after the others closes the server.
 */
package ca.sollanor.bluinkbleperipheral

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.content.Intent
import android.os.ParcelUuid
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.bluinkbleperipheral.BlePeripheralUtils as BleUtils
import java.io.ByteArrayOutputStream
import java.util.ArrayDeque
import java.util.Arrays
import java.util.HashSet
import java.util.Locale
import java.util.Queue
import java.util.UUID

class BlePeripheralHandler(private val listener: PeripheralListener) {

    /**
     * Supplies the UUIDs, the outgoing characteristic and the hosting activity, and receives state
     * changes, errors, progress and complete incoming messages from the handler's callbacks.
     */
    interface PeripheralListener {
        val serviceUuid: UUID
        val client2ServerUuid: UUID
        /**
         * Its value is overwritten with each outgoing chunk just before the notification is sent,
         * so it always holds the most recently sent chunk.
         */
        val server2ClientCharacteristic: BluetoothGattCharacteristic
        val stateCharacteristicUuid: UUID

        val activity: AppCompatActivity

        /**
         * Resolves a string resource id through the activity; every error shown for an advertising
         * or connection failure passes through here.
         */
        fun getString2(id: Int): String {
            return activity.getString(id)
        }

        fun setState(state: AdvertiseState)
        fun showError(message: String)
        fun onNotificationsDisabled(characteristic: BluetoothGattCharacteristic?)
        /**
         * The indicate flag is true when the client enabled indications and false when it enabled
         * plain notifications.
         */
        fun onNotificationsEnabled(characteristic: BluetoothGattCharacteristic?, indicate: Boolean)
        fun reportProgress(progress: Int, total: Int)
        /**
         * Called only with a complete, reassembled message (flag bytes removed); the offset passed
         * is the one from the final chunk's write request.
         */
        fun handleClient2ServerWrite(
            characteristic: BluetoothGattCharacteristic?, offset: Int, value: ByteArray?
        ): Int
    }

    companion object {
        private const val TAG = "BLEPeripheralHandler"
        private val descriptorUuid: UUID = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb")
        /**
         * Compared against descriptor UUIDs in onDescriptorWriteRequest to pick out subscription
         * writes; any other descriptor just stores what is written.
         */
        private val clientConfigUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    private val bluetoothManager: BluetoothManager =
        listener.activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * Null when the device has no Bluetooth adapter; requestBluetoothEnable reports this case as
     * an error.
     */
    private val bluetoothAdapter: BluetoothAdapter?
    private var service: BluetoothGattService? = null
    private val advertiseSettings: AdvertiseSettings
    private val advertiseData: AdvertiseData
    private val scanResponseData: AdvertiseData
    /**
     * Null until startAdvertising opens it, and set back to null after an empty chunk shuts it
     * down, so later sends that go through the safe-call path do nothing.
     */
    private var gattServer: BluetoothGattServer? = null
    private var advertiser: BluetoothLeAdvertiser? = null
    /**
     * Tracks link-level connections reported by onConnectionStateChange, independently of the
     * single session owner in connectedDevice.
     */
    private var connectedDevices: HashSet<BluetoothDevice>? = HashSet()
    /**
     * The device that claimed the session by writing 0x01 to the state characteristic. Writes from
     * any other address are ignored while it is set, and it is the target of every notification.
     */
    private var connectedDevice: BluetoothDevice? = null
    /**
     * True while a notification has been accepted by the stack and its onNotificationSent has not
     * arrived yet; drainWritingQueue sends nothing while it is set.
     */
    private var writeInProgress: Boolean = false

    /**
     * Collects the payloads of Client2Server chunks until a chunk flagged 0x00 completes the
     * message; it is reset after each message is handed off.
     */
    private val incomingMessage = ByteArrayOutputStream()
    /**
     * Framed chunks waiting to be notified, in send order; a zero-length entry is a shutdown
     * marker rather than data.
     */
    private val outgoingQueue: Queue<ByteArray> = ArrayDeque()

    /**
     * Zero until the first getChunkSize call computes and caches it, after which it stays fixed.
     */
    private var chunkSize = 0
    /**
     * Chunk count of the current outgoing batch and the denominator for progress; zero means no
     * progress is reported.
     */
    private var totalChunks = 0
    private val mtu = 515

    enum class AdvertiseState {
        CONNECTED,
        NOT_ADVERTISING,
        BROADCASTING,
    }

    /**
     * BROADCASTING is reported only from the success callback, so startAdvertising itself never
     * sets that state; failures map each known advertiser error code to a string id and show it.
     */
    private val advertiseCallback: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            super.onStartSuccess(settingsInEffect)
            Log.v(TAG, "Broadcasting")
            listener.setState(AdvertiseState.BROADCASTING)
        }

        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            Log.e(TAG, "Not broadcasting: $errorCode")
            val errorMessageId = when (errorCode) {
                ADVERTISE_FAILED_ALREADY_STARTED -> BleStrings.ERROR_ALREADY_STARTED
                ADVERTISE_FAILED_DATA_TOO_LARGE -> BleStrings.ERROR_DATA_TOO_LARGE
                ADVERTISE_FAILED_FEATURE_UNSUPPORTED -> BleStrings.ERROR_FEATURE_UNSUPPORTED
                ADVERTISE_FAILED_INTERNAL_ERROR -> BleStrings.ERROR_INTERNAL
                ADVERTISE_FAILED_TOO_MANY_ADVERTISERS -> BleStrings.ERROR_TOO_MANY_ADVERTISERS
                else -> {
                    Log.wtf(TAG, "Unhandled error: $errorCode")
                    BleStrings.ERROR_UNHANDLED
                }
            }
            listener.showError(listener.getString2(errorMessageId))
        }
    }


    /**
     * Shows an error when there is no adapter, launches the system enable request (request code 1)
     * when the adapter is off, and does nothing when it is already on.
     */
    @SuppressLint("MissingPermission")
    private fun requestBluetoothEnable() {
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth not supported")
            listener.showError("BLE Not supported")
        } else if (!bluetoothAdapter.isEnabled) {
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            listener.activity.startActivityForResult(enableIntent, 1)
        }
    }

    /**
     * Runs on the Bluetooth stack's callback thread and shares connectedDevice, incomingMessage,
     * outgoingQueue, writeInProgress and totalChunks with the public methods.
     */
    private val serverCallback: BluetoothGattServerCallback =
        @SuppressLint("MissingPermission")
        object : BluetoothGattServerCallback() {
            override fun onCharacteristicReadRequest(
                device: BluetoothDevice,
                requestId: Int,
                offset: Int,
                characteristic: BluetoothGattCharacteristic
            ) {
                super.onCharacteristicReadRequest(device, requestId, offset, characteristic)
                Log.d(
                    TAG,
                    "Device tried to read characteristic: ${characteristic.uuid}" +
                            "offset: $offset"
                )
                Log.d(
                    TAG, "Read characteristic Value: " +
                            BleUtils.toHexString(characteristic.value)
                )
                // Only reads at offset 0 are served, so the whole value goes back in one response;
                // a client continuing a long read at a later offset gets GATT_INVALID_OFFSET.
                if (offset != 0) {
                    gattServer!!.sendResponse(
                        device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null
                    )
                    return
                }
                gattServer!!.sendResponse(
                    device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.value
                )
            }

            /**
             * Server has received a request to change the value of a characteristic.
             * There are two supported characteristic:
             *  - State: Must be written to 0x01 or 0x02
             *  - Client2Server: value is written in chunks
             *
             * @param device the device making the request
             * @param requestId identifier to send back when responding to the request
             * @param characteristic write request that was received
             * @param preparedWrite true if this indicates preparation request
             * @param responseNeeded true if response is expected
             * @param offset the offset of the value to write
             * @param value the update value to characteristic
             */
            override fun onCharacteristicWriteRequest(
                device: BluetoothDevice,
                requestId: Int,
                characteristic: BluetoothGattCharacteristic,
                preparedWrite: Boolean,
                responseNeeded: Boolean,
                offset: Int,
                value: ByteArray
            ) {
                super.onCharacteristicWriteRequest(
                    device,
                    requestId,
                    characteristic,
                    preparedWrite,
                    responseNeeded,
                    offset,
                    value
                )
                val thisCharacteristicUuid = characteristic.uuid
                Log.d(
                    TAG, "onCharacteristicWriteRequest: " +
                            device.address + " " +
                            characteristic.uuid.toString() + " " +
                            offset + " " +
                            BleUtils.toHexString(value)
                )

                // Applies to writes on every characteristic: once a session owner is set, writes
                // from a different address get no response at all.
                if (connectedDevice != null) {
                    // We are already connected to a client
                    if (device.address != connectedDevice!!.address) {
                        // We are already connected and this request is coming from someone else.
                        // This is an invalid operation
                        Log.e(
                            TAG,
                            "Ignoring characteristic write request from " +
                                    "${device.address} since we're already connected to " +
                                    connectedDevice!!.address
                        )
                        return
                    }
                }

                val errorStr: String
                // The state characteristic is handled only for 1-byte writes; a write of another
                // length on it falls to the final else and is logged as an unexpected
                // characteristic.
                if (thisCharacteristicUuid == listener.stateCharacteristicUuid && value.size == 1) {
                    // Client wrote the state characteristic
                    if (value[0] == 0x01.toByte()) {
                        // Only the first device to write 0x01 becomes the owner. A second device
                        // gets GATT_SUCCESS anyway, but connectedDevice stays unchanged, so its
                        // later writes are ignored by the address check above.
                        if (connectedDevice == null) {
                            // We are not already connected
                            connectedDevice = device
                            Log.d(
                                TAG,
                                "Received connection (state 0x01 on State characteristic) from " +
                                        connectedDevice!!.address
                            )
                        } else {
                            // We're already connected, we'll reject this device.
                            errorStr =
                                "Ignoring connection attempt from ${device.address} since we're " +
                                        "already connected to ${connectedDevice!!.address}"
                            Log.e(TAG, errorStr)
                        }
                        if (responseNeeded) {
                            try {
                                gattServer?.sendResponse(
                                    device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null
                                )
                            } catch (e: SecurityException) {
                                Log.e(TAG, e.message.toString())
                            }
                        }
                        return
                    } else {
                        // Both 0x02 and any other byte only produce a logged message after the
                        // if-chain; no response is sent and connectedDevice is left as it was.
                        errorStr = if (value[0] == 0x02.toByte()) {
                            "Termination of session"
                        } else {
                            "Invalid byte ${value[0]} for state characteristic"
                        }
                    }
                } else if (thisCharacteristicUuid == listener.client2ServerUuid) {
                    // We received a data chunk from the client
                    if (value.size < 1) {
                        // Something is wrong. Value should be is at least 1 byte long
                        Log.e(TAG, "Invalid value with length ${value.size}")
                        return
                    }
                    // Data chunks are accepted only after a session owner exists, so the client
                    // must write 0x01 to the state characteristic first.
                    if (connectedDevice == null) {
                        // Something is wrong. We got a characteristic write without a prior
                        // connection being established.
                        Log.e(TAG, "Write on Client2Server but not connected yet")
                        return
                    }

                    // Append the contents of a valid chunk (minus the first byte) to our
                    // incomingMessage stream.
                    if (value[0] == 0x00.toByte() ||
                        (value[0] == 0x01.toByte() && value.size == getChunkSize())
                    ) {
                        incomingMessage.write(value, 1, value.size - 1)
                    }
                    Log.d(
                        TAG, String.format(
                            Locale.US, "Received chunk with %d bytes (last=%s), " +
                                    "incomingMessage.length=%d",
                            value.size, value[0] == 0.toByte(), incomingMessage.toByteArray().size
                        )
                    )
                    // For example, with a chunk size of 20, chunks of 20 bytes (0x01) and then 6
                    // bytes (0x00) deliver 19 + 5 = 24 payload bytes to the listener.
                    if (value[0] == 0x00.toByte()) {
                        // The first byte of 0x00 indicates the end of the message.
                        incomingMessage.toByteArray().also { dataCopy ->
                            incomingMessage.reset()
                            Log.d(TAG, "incoming message ${BleUtils.toHexString(dataCopy)}")

                            listener.handleClient2ServerWrite(characteristic, offset, dataCopy)
                        }
                    } else if (value[0] == 0x01.toByte()) {
                        // The first byte of 0x01 indicates this is not the last chunk. Save it
                        // and wait for more
                        if (value.size != getChunkSize()) {
                            // This chunk does not have the expected size
                            Log.w(
                                TAG, String.format(
                                    Locale.US,
                                    "Client2Server received %d bytes which is not the expected " +
                                            "%d bytes", value.size, getChunkSize()
                                )
                            )
                            return
                        }
                    } else {
                        Log.e(
                            TAG, String.format(
                                Locale.US,
                                "Invalid first byte %d in Client2Server data chunk, expected" +
                                        " 0 or 1", value[0]
                            )
                        )
                        // Chunks with a flag byte other than 0 or 1 are dropped without a
                        // response.
                        return
                    }
                    // Reached only for an appended final chunk or a correctly sized continuation
                    // chunk; only these get GATT_SUCCESS.
                    if (responseNeeded) {
                        try {
                            gattServer!!.sendResponse(
                                device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null
                            )
                        } catch (e: SecurityException) {
                            Log.e(TAG, e.message.toString())
                        }
                    }
                    return
                } else {
                    errorStr = "Write on unexpected characteristic with UUID ${characteristic.uuid}"
                }
                Log.e(TAG, errorStr)
            }

            override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
                Log.d(TAG, "onConnectionStateChange: status=$status newState=$newState")
                super.onConnectionStateChange(device, status, newState)
                // On success, connect and disconnect only add the device to or remove it from
                // connectedDevices; connectedDevice is not touched here, and the listener is told
                // CONNECTED in both cases.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        connectedDevices!!.remove(device)
                        Log.d(
                            TAG,
                            "onConnectionStateChange: status=GATT_SUCCESS newState=" +
                                    " STATE_DISCONNECTED"
                        )
                        setStateConnected()
                        Log.v(TAG, "Disconnected from device")
                    } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                        connectedDevices!!.add(device)
                        Log.d(
                            TAG,
                            "onConnectionStateChange: status=GATT_SUCCESS newState=" +
                                    "STATE_CONNECTED"
                        )
                        setStateConnected()
                        Log.v(TAG, "Connected to device: " + device.address)
                    }
                } else {
                    connectedDevices!!.remove(device)
                    Log.d(TAG, "onConnectionStateChange: status=$status newState=$newState")
                    setStateConnected()
                    Log.v(TAG, "Disconnected from device")
                    listener.showError(
                        listener.getString2(BleStrings.ERROR_CONNECTION_STATE) +
                                ": $status"
                    )
                }
            }

            override fun onDescriptorReadRequest(
                device: BluetoothDevice,
                requestId: Int,
                offset: Int,
                descriptor: BluetoothGattDescriptor
            ) {
                Log.d(TAG, "Device tried to read descriptor: ${descriptor.uuid}")
                Log.d(TAG, "Value: ${Arrays.toString(descriptor.value)}")
                super.onDescriptorReadRequest(device, requestId, offset, descriptor)
                // Same offset-0-only rule as characteristic reads: the stored descriptor value is
                // returned whole or not at all.
                if (offset != 0) {
                    gattServer!!.sendResponse(
                        device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null
                    )
                    return
                }
                gattServer!!.sendResponse(
                    device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor.value
                )
            }

            override fun onDescriptorWriteRequest(
                device: BluetoothDevice,
                requestId: Int,
                descriptor: BluetoothGattDescriptor,
                preparedWrite: Boolean,
                responseNeeded: Boolean,
                offset: Int,
                value: ByteArray
            ) {
                Log.d(
                    TAG, "Descriptor Write Request " +
                            "${descriptor.uuid} ${Arrays.toString(value)}" +
                            "responseNeeded: $responseNeeded" +
                            "offset: $offset" +
                            "preparedWrite: $preparedWrite"
                )
                super.onDescriptorWriteRequest(
                    device, requestId, descriptor, preparedWrite, responseNeeded, offset, value
                )
                var responseStatus = BluetoothGatt.GATT_SUCCESS

                // Subscription writes are checked in order: the characteristic must support notify
                // or indicate; the value must be exactly 2 bytes; disabling is accepted for
                // either; each enable value needs its matching property.
                if (descriptor.uuid == clientConfigUuid) {
                    val characteristic = descriptor.characteristic
                    val notify = characteristic.properties and
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
                    val indicate = characteristic.properties and
                            BluetoothGattCharacteristic.PROPERTY_INDICATE != 0

                    if (!notify && !indicate) {
                        responseStatus = BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED
                    } else if (value.size != 2) {
                        responseStatus = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH
                    } else if (Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                        listener.onNotificationsDisabled(characteristic)
                        descriptor.value = value
                    } else if (notify && Arrays.equals(
                            value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        )
                    ) {
                        listener.onNotificationsEnabled(characteristic, false)
                        descriptor.value = value
                    } else if (indicate && Arrays.equals(
                            value, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        )
                    ) {
                        listener.onNotificationsEnabled(characteristic, true)
                        // The descriptor value is stored only when the listener has been told, so
                        // a rejected write leaves the previous subscription value readable.
                        descriptor.value = value
                    } else {
                        responseStatus = BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED // 0x06
                    }
                } else {
                    // Writes to any other descriptor are stored as given and answered with
                    // GATT_SUCCESS.
                    descriptor.value = value
                }
                // The status chosen above is sent only if the client asked for a response;
                // otherwise a rejected subscription write fails silently.
                if (responseNeeded) {
                    gattServer!!.sendResponse(device, requestId, responseStatus, 0, null)
                }
            }

            override fun onNotificationSent(device: BluetoothDevice, status: Int) {
                super.onNotificationSent(device, status)
                Log.d(TAG, "onNotificationSent $status for ${device.address} ")
                // On a failed send, writeInProgress stays true and the queue is not drained, so no
                // more chunks go out until something clears the flag.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Log.e(TAG, "Error in onNotificationSent status=$status")
                    return
                }
                if (totalChunks > 0) {
                    // The chunk just sent was already polled, so sent = total minus what remains;
                    // with 3 chunks, the first callback reports 1 of 3 and the last reports 3 of
                    // 3.
                    listener.reportProgress(totalChunks - outgoingQueue.size, totalChunks)
                    if (outgoingQueue.size == 0) {
                        Log.i(
                            TAG,
                            "sent all bytes ${(totalChunks.toLong())} ${(totalChunks.toLong())}"
                        )
                        // Clearing the total after the final chunk stops progress reports for a
                        // later empty shutdown marker or a new batch until sendMessage sets it
                        // again.
                        totalChunks = 0
                    } else {
                        Log.i(
                            TAG, "${totalChunks - outgoingQueue.size}, ${totalChunks.toLong()}"
                        )
                    }
                }
                // Releasing the gate and draining at once sends the queued chunks one after
                // another, each waiting for the previous chunk's callback.
                writeInProgress = false
                drainWritingQueue()
            }
        }


    /**
     * Advertising settings use no timeout and a connectable advertisement. The advertisement
     * carries only the service UUID, and the device name goes in the scan response, which keeps
     * the primary packet small.
     */
    init {

        bluetoothAdapter = bluetoothManager.adapter
        advertiseSettings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
            .setTimeout(0)
            .setConnectable(true)
            .build()
        advertiseData =
            AdvertiseData.Builder().setIncludeTxPowerLevel(false).addServiceUuid(
                ParcelUuid(listener.serviceUuid)
            ).build()
        scanResponseData = AdvertiseData.Builder()
            .setIncludeDeviceName(true)
            .build()
        Log.d(TAG, "Started advertising UUID ${listener.serviceUuid}")
    }

    /**
     * Order matters: state is reset, the server is opened and the service added before advertising
     * starts, so a client that finds the advertisement can discover the service. The name
     * parameter is not used by this code.
     */
    @SuppressLint("MissingPermission")
    fun startAdvertising(name: String, service: BluetoothGattService) {
        setStateNotAdvertising()

        // Add the service to GATT
        this.service = service
        gattServer = bluetoothManager.openGattServer(listener.activity, serverCallback)
        // A null server is taken to mean Bluetooth is unavailable, so the user is asked to enable
        // it; the caller must call startAdvertising again afterwards.
        if (gattServer == null) {
            requestBluetoothEnable()
            return
        }
        gattServer!!.addService(service)

        // Advertise the service
        if (bluetoothAdapter != null && bluetoothAdapter.isMultipleAdvertisementSupported) {

            advertiser = bluetoothAdapter.bluetoothLeAdvertiser
            Log.d(TAG, "Started advertising")

            advertiser?.startAdvertising(
                advertiseSettings,
                advertiseData,
                scanResponseData,
                advertiseCallback
            )
        } else {
            listener.showError(listener.getString2(BleStrings.ERROR_ADVERTISING_UNSUPPORTED))
        }
    }

    /**
     * Empties the service's characteristics list one element at a time, closes the server and
     * stops advertising only while the adapter is on, then reports NOT_ADVERTISING followed by
     * CONNECTED.
     */
    @SuppressLint("MissingPermission")
    fun stop() {
        while (service?.characteristics?.size ?: 0 > 0) {
            service?.characteristics?.removeAt(0)
        }
        gattServer?.close()
        if (bluetoothAdapter!!.isEnabled) {
            advertiser?.stopAdvertising(advertiseCallback)
        }
        setStateNotAdvertising()
    }

    /**
     * The listener always receives NOT_ADVERTISING and then CONNECTED, in that order, from this
     * method.
     */
    private fun setStateNotAdvertising() {

        listener.setState(AdvertiseState.NOT_ADVERTISING)

        setStateConnected()
    }

    private fun setStateConnected() {
        listener.setState(AdvertiseState.CONNECTED)
    }

    /**
     * Frames data into chunks whose first byte is 1 (more follows) or 0 (last), then starts
     * draining. With a chunk size of 20 (19 payload bytes), 40 bytes become chunks of 20, 20 and 3
     * bytes carrying 19, 19 and 2 payload bytes, flagged 1, 1, 0.
     */
    fun sendMessage(data: ByteArray) {
        Log.d(TAG, "sending message")
        // An empty message enqueues a zero-length marker instead of data; it is sent after any
        // chunks already queued and closes the server when drainWritingQueue reaches it.
        if (data.size == 0) {
            // An empty packet tells drainWritingQueue to shut down the GATT server.

            // Add the packet to the outgoingQueue
            val packet = data.clone()
            outgoingQueue.add(packet)
        } else {
            val maxData = (getChunkSize() - 1)

            var idx = 0
            do {
                // A chunk is last when the remaining bytes fit in maxData, so data whose length is
                // an exact multiple of maxData ends with a full chunk flagged 0 and no empty
                // trailer.
                val lastPacket = (idx + maxData) >= data.size
                val thisDataSize = if (data.size - idx > maxData) maxData else data.size - idx
                val packet = ByteArray(1 + thisDataSize)
                packet[0] = (if (lastPacket) 0 else 1).toByte()
                System.arraycopy(data, idx, packet, 1, thisDataSize)

                // Add the packet to the outgoingQueue
                outgoingQueue.add(packet)
                idx += thisDataSize
            } while (idx < data.size)
        }
        // Counts every queued entry, including chunks left from an earlier batch or a shutdown
        // marker, so progress covers the whole queue.
        totalChunks = outgoingQueue.size
        drainWritingQueue()
    }

    /**
     * Computes the chunk size from the MTU through BleUtils.calculateValueSize on first use and
     * caches it. Sending and the continuation-size check on receive therefore always agree.
     */
    private fun getChunkSize(): Int {
        if (chunkSize > 0) {
            return chunkSize
        }
        var mtu: Int = this.mtu
        if (mtu == 0) {
            Log.w(TAG, "MTU not negotiated, defaulting to 23. Performance will suffer.")
            mtu = 23
        }
        chunkSize = BleUtils.calculateValueSize(mtu)
        return chunkSize
    }

    /**
     * Sends at most one chunk per call. The next one is triggered from onNotificationSent, or by
     * calling this again after setWriteInProgress(false).
     */
    @SuppressLint("MissingPermission")
    fun drainWritingQueue() {
        Log.d(TAG, "drainWritingQueue $writeInProgress")
        if (writeInProgress) {
            return
        }
        // peek() leaves the chunk in the queue until the notification below is accepted.
        val chunk = outgoingQueue.peek() ?: return
        // The shutdown marker is removed before closing, so a repeated call does not try to shut
        // down twice. It drops the session owner's link and closes the server, then nulls
        // gattServer.
        if (chunk.isEmpty()) {
            Log.d(TAG, "Chunk is length 0, shutting down GattServer")
            outgoingQueue.poll()
            try {
                if (connectedDevice != null) {
                    gattServer?.cancelConnection(connectedDevice)
                }
                // Shutdown GATTServer
                gattServer?.close()
            } catch (e: SecurityException) {
                Log.e(TAG, "Caught SecurityException while shutting down: $e")
            }
            gattServer = null
            return
        }
        val s = java.lang.String.format(
            Locale.US, "Sending chunk with %d bytes (last=%s)", chunk.size,
            chunk[0] == 0.toByte()
        )
        Log.d(TAG, s)
        listener.server2ClientCharacteristic.value = chunk

        try {
            val result = gattServer?.notifyCharacteristicChanged(
                connectedDevice, listener.server2ClientCharacteristic, false
            )
            // A null server yields a null result, which counts as failure here: the chunk stays
            // queued and writeInProgress stays false.
            if (result != true) {
                Log.e(TAG, "Error calling notifyCharacteristicsChanged on Server2Client")
                return
            }
        } catch (e: SecurityException) {
            Log.e(TAG, e.message.toString())
            return
        }
        // Set only after the stack accepts the notification. If it is rejected, the flag stays
        // false and the chunk stays queued, so a later call sends it again.
        outgoingQueue.poll()
        writeInProgress = true

    }

    /**
     * Lets callers set or clear the send gate directly; clearing it and then calling
     * drainWritingQueue resumes sending after a failed notification.
     */
    fun setWriteInProgress(writeInProgress: Boolean) {
        this.writeInProgress = writeInProgress
    }

    /**
     * Returns the session owner set by a 0x01 state write or by setConnectedDevice, or null before
     * any session.
     */
    fun getConnectedDevice(): BluetoothDevice? {
        return connectedDevice
    }

    /**
     * Setting null lets a new device claim the session with a 0x01 write; setting another device
     * redirects notifications and the address check for writes to it.
     */
    fun setConnectedDevice(connectedDevice: BluetoothDevice?) {
        this.connectedDevice = connectedDevice
    }

    /**
     * Returns the live set that onConnectionStateChange updates, not a copy, so changes made
     * through it affect that tracking.
     */
    fun getConnectedDevices(): HashSet<BluetoothDevice>? {
        return connectedDevices
    }

    /**
     * Null before startAdvertising and after the shutdown marker has been processed.
     */
    fun getGattServer(): BluetoothGattServer? {
        return gattServer
    }

    /**
     * Returns the live reassembly stream; writing to it or resetting it changes the message being
     * collected from Client2Server chunks.
     */
    fun getIncomingMessage(): ByteArrayOutputStream {
        return incomingMessage
    }

    /**
     * Returns the live queue used by drainWritingQueue, so entries added here are sent on the next
     * drain.
     */
    fun getOutgoingQueue(): Queue<ByteArray> {
        return outgoingQueue
    }

    /**
     * Reflects the last batch size set by sendMessage or setTotalChunks, and is zero once a batch
     * has been fully reported.
     */
    fun getTotalChunks(): Int {
        return totalChunks
    }

    /**
     * Changes the progress denominator used in onNotificationSent; zero turns progress reporting
     * off until the next sendMessage.
     */
    fun setTotalChunks(totalChunks: Int) {
        this.totalChunks = totalChunks
    }

}
