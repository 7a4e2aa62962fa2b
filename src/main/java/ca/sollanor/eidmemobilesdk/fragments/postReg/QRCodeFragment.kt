/*
 * Builds the data for a proximity hand-off and shows it as a QR code. Once Bluetooth permission is
 * granted, it creates 16 random identifier bytes, a nonce and an ephemeral SECP256R1 key. The
 * native library turns the key and identifier into a device engagement message, which is shown as
 * an "mdoc:" QR code before the host is asked to start BLE advertising. Each generated value goes
 * to the host through Listener, which owns storage and advertising. The fragment keeps only the
 * Bluetooth adapter, and closing always slides the view out before it notifies the host.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.extensions.hasBluetoothPermission
import ca.sollanor.eidmemobilesdk.extensions.observeOnce
import ca.sollanor.eidmemobilesdk.extensions.slideIn
import ca.sollanor.eidmemobilesdk.extensions.slideOut
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.UUID

import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException

class QRCodeFragment : Fragment(), PermissionsHelper {
    private val tag = "QRCodeFragment"
    /**
     * Must be assigned before onViewCreated runs, because the setup path calls into it with no
     * check.
     */
    lateinit var listener: Listener
    private lateinit var bluetoothAdapter: BluetoothAdapter

    interface Listener {
        fun onClosed()
        fun storeNonce(nonce: ByteArray)
        fun storeUuid(uuid: String)
        fun storeEphemeralKey(key: ByteArray)
        fun storeDeviceEngagement(de: ByteArray)
        fun startAdvertising()
        fun getEncryptionKey(): ByteArray?
        fun getDeviceEphemeralKey(): ByteArray?
        fun getDeviceEngagement(): ByteArray?
    }

    /**
     * Setup waits until the view exists, because initBluetooth looks up views and animates the
     * view in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBluetooth()
    }

    /**
     * Without Bluetooth permission it requests it and returns, then runs itself again once when
     * the shared PermissionsViewModel reports a grant; a denial leaves the screen with no QR code.
     * With permission it gets the adapter, warns if Bluetooth is off, wires the buttons, builds
     * the engagement and slides the view in, in that order.
     */
    private fun initBluetooth() {
        if (activity != null && !requireActivity().hasBluetoothPermission) {
            requestBluetoothPermissions(requireActivity())

            val viewModel =
                ViewModelProvider(context as AppCompatActivity)[PermissionsViewModel::class.java]
            viewModel.firstPermission.observeOnce(requireActivity()) { permissionGranted ->
                if (permissionGranted) {
                    initBluetooth()
                }
            }
            return
        }

        val bluetoothManager =
            context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Falls back to the default adapter when the manager returns none.
        bluetoothAdapter =
            bluetoothManager.adapter ?: BluetoothAdapter.getDefaultAdapter()

        checkBluetoothEnabled()
        setupButtons()
        generateDeviceEngagement()
        view?.slideIn()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_m, container, false)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showErrorDialog(title: String, message: String) {
        context?.let {
            EidMeDialogBuilder(it)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.q) { _, _ -> }
                .show()
        }
    }

    private fun advertiseBle() {
        Log.d(tag, "advertiseBLE")

        listener.startAdvertising()
    }

    /**
     * The nonce and the ephemeral key reach the listener before the engagement is built, so on a
     * null engagement they stay stored while no QR code is shown and advertising never starts. The
     * same uuidBytes feed both the engagement and the UUID string, so storeUuid receives the
     * identifier carried in the QR code. storeUuid runs before advertiseBle, so the host already
     * holds it when advertising starts.
     */
    fun generateDeviceEngagement() {
        // Generate DeviceEngagement
        val uuidBytes = ByteArray(16)
        SecureRandom().nextBytes(uuidBytes)
        val nonce = ByteArray(16)
        SecureRandom().nextBytes(nonce)
        listener.storeNonce(nonce)

        val ephemeralKey =
            sollanorImageProcessing.createEphemeralECKey("SECP256R1")
        listener.storeEphemeralKey(ephemeralKey)
        val deviceEngagement =
            sollanorImageProcessing.createDeviceEngagement(
                ephemeralKey,
                ephemeralKey.size.toLong(),
                uuidBytes,
                16
            )

        if (deviceEngagement == null) {
            Log.e(tag, "Failed to generate device engagement message")
            showErrorDialog("Error","Failed to generate device engagement message")
            return
        }
        listener.storeDeviceEngagement(deviceEngagement)

        // Create the QR Code
        val b64De =
            Base64.encodeToString(deviceEngagement, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
        // Unpadded, URL-safe, unwrapped Base64 keeps '=', '+', '/' and newlines out of the
        // payload, so the whole string goes into the QR code as one piece of text.
        val qrCodeContent = "mdoc:$b64De"
        showQrCode(qrCodeContent)

        // Reads the 16 bytes as two big-endian longs: bytes 00 01 … 0F give
        // "00010203-0405-0607-0809-0a0b0c0d0e0f".
        val uuidBuffer: ByteBuffer = ByteBuffer.wrap(uuidBytes)
        val uuid = UUID(uuidBuffer.getLong(), uuidBuffer.getLong()).toString()
        listener.storeUuid(uuid)

        advertiseBle()
    }

    private fun showQrCode(id: String) {
        Log.d(tag, "showing qr code")

        val qrCodeView = requireView().findViewById<AppCompatImageView>(R.id.M3)
        qrCodeView.setImageBitmap(createQrBitmap(id))
    }

    /**
     * Asks ZXing for a 144-pixel square and copies every module into an RGB_565 bitmap, black
     * where the bit is set and white elsewhere. It uses the matrix's own width and height, which
     * can differ from the requested size. It returns null when encoding fails, which leaves the
     * image view empty.
     */
    private fun createQrBitmap(barcodeContent: String): Bitmap? {
        return try {
            val qrSize = 144

            val bitMatrix = QRCodeWriter().encode(
                barcodeContent,
                BarcodeFormat.QR_CODE,
                qrSize,
                qrSize,
            )
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }

            bitmap
        } catch (e: WriterException) {
            null
        }
    }

    /**
     * onClosed fires only after the slide-out animation finishes; when there is no view, nothing
     * happens.
     */
    private fun slideOutAndClose() {
        view?.let {
            it.slideOut {
                listener.onClosed()
            }
        }
    }

    /**
     * Confirming or cancelling both close the fragment; without a context no dialog is shown.
     */
    private fun showBluetoothDisabledDialog(message: String) {
        val builder = EidMeDialogBuilder(context ?: return)
        builder.setTitle(R.string.p0)
            .setMessage(message)
            .setPositiveButton(R.string.q) { _, _ ->
                slideOutAndClose()
            }
            .setOnCancelListener {
                slideOutAndClose()
            }
            .show()
    }

    private fun checkBluetoothEnabled() {

        // Only warns: setup carries on, and the QR code is still generated while the dialog is
        // open.
        if (!bluetoothAdapter.isEnabled) {
            showBluetoothDisabledDialog("Bluetooth not enabled. Please enable bluetooth to use your eID.")
        }
    }

    private fun setupButtons() {
        requireView().findViewById<AppCompatButton>(R.id.J4)
            .setOnClickListener {
                slideOutAndClose()
            }

        requireView().findViewById<AppCompatImageView>(R.id.Q)
            .setOnClickListener {
                slideOutAndClose()
            }

        // Setting a listener makes the view clickable, so taps on it end here instead of reaching
        // views behind it.
        requireView().findViewById<LinearLayout>(R.id.n5).setOnClickListener {
            // Clicks are consumed without any action
        }

        requireView().findViewById<TextView>(R.id.t).visibility =
            View.GONE
    }
}
