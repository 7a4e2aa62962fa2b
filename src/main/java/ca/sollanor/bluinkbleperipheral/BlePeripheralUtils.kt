package ca.sollanor.bluinkbleperipheral

import android.util.Log
import java.util.Locale

class BlePeripheralUtils {
    companion object {
        /**
         * Calculates the characteristic value size based on the negotiated MTU size
         *
         * @param mtuSize    The negotiated MTU size
         * @return `mtuSize - 3` if `mtuSize <= 515`, `512` otherwise
         */
        @JvmStatic
        fun calculateValueSize(mtuSize: Int): Int {
            var valueSize: Int
            // Three bytes of the MTU go to the ATT header, and the value is capped at 512. For
            // example, MTU 23 gives 20 and MTU 517 gives 512. MTU 515 gives 512 from either
            // branch.
            if (mtuSize > 515) {
                valueSize = 512
                val msg = String.format(
                    Locale.US,
                    "MTU size is %d, using 512 as characteristic value size",
                    mtuSize
                )
                Log.w("BlePeripheral Utils", msg)
            } else {
                valueSize = mtuSize - 3
                val msg = String.format(
                    Locale.US,
                    "MTU size is %d, using %d as characteristic value size",
                    mtuSize, valueSize
                )
                Log.w("BlePeripheral Utils", msg)
            }
            return valueSize
        }

        /**
         * Converts a byte array to a 2-digit hex string
         *
         * @param bytes    The byte array to convert
         * @return A hex string, with each byte represented by 2 digits (e.g. `0xAB, 0x01` -> `"AB01"`)
         */
        @JvmStatic
        fun toHexString(bytes: ByteArray): String {
            var hexString = ""
            for (index in bytes.indices) {
                val b = bytes[index]
                // A negative byte is formatted as unsigned, so -1 becomes "FF". An empty array
                // returns "".
                hexString += String.format("%02X", b)
            }
            return hexString
        }
    }
}
