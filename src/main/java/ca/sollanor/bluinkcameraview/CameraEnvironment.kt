package ca.sollanor.bluinkcameraview

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Log

/**
 * Logs the device's cameras (id, facing, sensor orientation) when a CameraView is attached.
 */
class CameraEnvironment(context: Context) {
    init {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        for (id in manager?.cameraIdList ?: emptyArray()) {
            val characteristics = manager!!.getCameraCharacteristics(id)
            Log.d(
                "CameraEnvironment",
                "Camera $id: facing ${characteristics.get(CameraCharacteristics.LENS_FACING)}, " +
                    "orientation ${characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)}"
            )
        }
    }
}
