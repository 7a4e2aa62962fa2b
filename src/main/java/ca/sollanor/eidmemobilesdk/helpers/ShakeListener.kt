/*
 * start() registers this object with the sensor service at the UI delay rate, and stop()
 * unregisters it. Each reading is scaled to units of gravity, and its overall magnitude is
 * compared with the threshold. lastShake is kept across readings and suppresses repeats.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Reports a shake of the device from the accelerometer: an acceleration beyond SHAKE_THRESHOLD
 * times gravity, at most once per SHAKE_INTERVAL_MS. Listening runs between start() and stop().
 */
class ShakeListener(context: Context) : SensorEventListener {

    interface OnShakeListener {
        fun onShake()
    }

    /**
     * Nullable cast, so start and stop do nothing when the sensor service is unavailable.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var onShakeListener: OnShakeListener? = null
    private var lastShake = 0L

    fun setOnShakeListener(listener: OnShakeListener?) {
        onShakeListener = listener
    }

    fun start() {
        // Without an accelerometer nothing is registered, and no shake is ever reported.
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0] / SensorManager.GRAVITY_EARTH
        val y = event.values[1] / SensorManager.GRAVITY_EARTH
        val z = event.values[2] / SensorManager.GRAVITY_EARTH
        // A device at rest reads about 1 g from gravity alone, well under 2.5. A reading of 25
        // m/s² on one axis gives about 2.55 and counts as a shake.
        if (sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) return
        val now = System.currentTimeMillis()
        if (now - lastShake < SHAKE_INTERVAL_MS) return
        lastShake = now
        onShakeListener?.onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val SHAKE_THRESHOLD = 2.5f
        private const val SHAKE_INTERVAL_MS = 1000L
    }
}
