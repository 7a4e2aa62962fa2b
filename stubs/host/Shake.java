/*
 * Stand-in for the phone's accelerometer and the user shaking the phone (see Host): the device
 * has an accelerometer, and `shake` delivers one jolt of acceleration to every listener
 * registered for it, through Robolectric's ShadowSensorManager.
 */
package host;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

public final class Shake {
    private Shake() {}

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Gives the device its accelerometer (Robolectric's has no sensors). */
    public static void install() {
        if (sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
    }

    /**
     * One jolt: 3 g sideways on top of gravity (about 3.2 g in all), delivered to the listeners
     * registered for the accelerometer. Returns how many listeners were registered.
     */
    public static int shake() {
        install();
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        float g = SensorManager.GRAVITY_EARTH;
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(new float[] {3 * g, 0f, g})
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build();
        int listening = 0;
        for (SensorEventListener listener : shadowOf(sensors()).getListeners()) {
            if (shadowOf(sensors()).hasListener(listener, accelerometer)) listening++;
        }
        shadowOf(sensors()).sendSensorEventToListeners(event, accelerometer);
        return listening;
    }
}
