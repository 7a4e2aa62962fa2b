package ca.sollanor.bluinkbleperipheral

import androidx.appcompat.app.AppCompatActivity

/**
 * The BLE peripheral as the wallet uses it: an EidPeripheralService whose listener forwards to
 * [Callbacks].
 */
class BlePeripheral(connectionUUIDString: String?, private val callbacks: Callbacks) {
    interface Callbacks {
        fun getActivity(): AppCompatActivity?
        fun onKeyReceived(bytes: ByteArray?)
        fun onProgress(now: Int, max: Int)
    }

    private val service = EidPeripheralService(connectionUUIDString, object : EidPeripheralService.PeripheralListener {
        override val activity: AppCompatActivity?
            get() = callbacks.getActivity()

        override fun onResize(x: Int, y: Int) = callbacks.onProgress(x, y)

        override fun onBytesReceived(bytes: ByteArray?) = callbacks.onKeyReceived(bytes)
    })

    fun advertise(serverName: String, readyCallback: () -> Unit) = service.startAdvertising(serverName, readyCallback)

    fun stop() = service.disconnectPhone()

    fun sendData(bytes: ByteArray) = service.send(bytes)
}
