/*
 * Stand-in for the BLE stack's sending of a GATT server's notifications, which Robolectric's
 * ShadowBluetoothGattServer leaves unsent: each notification reaches the host's reader (BleReader)
 * and the stack then reports it sent (onNotificationSent), as a device's stack does.
 */
package host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGattServer;

@Implements(BluetoothGattServer.class)
public class ShadowGattServerNotifications extends ShadowBluetoothGattServer {
    /** The server that last published a service: the one a reader in range finds. */
    static BluetoothGattServer published;
    @RealObject private BluetoothGattServer server;

    @Implementation
    @Override
    protected boolean addService(BluetoothGattService service) {
        published = server;
        return super.addService(service);
    }

    @Implementation(minSdk = 33)
    protected int notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic,
            boolean confirm, byte[] value) {
        BleReader.notified(device, value.clone());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getGattServerCallback() != null) getGattServerCallback().onNotificationSent(device, BluetoothGatt.GATT_SUCCESS);
        });
        return BluetoothStatusCodes.SUCCESS;
    }
}
