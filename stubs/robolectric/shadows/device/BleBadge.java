// Stands in for an electronic badge (BaJi, a BLE device not to be had here), played through
// Robolectric's Bluetooth shadows as BleStoryMachine is: it advertises its name, offers the badge
// SDK's service (write 0x2c5, notify 0x2c6) and answers each JSON command frame the app writes
// (head 0xA5, type, pages, length, data, checksum) with a frame of the same type (head 0x5A): its
// info (brand, storage, battery), its version, and on a bind its serial and success.
package shadows.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class BleBadge {
    private static final UUID SERVICE = UUID.fromString("000002c4-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("000002c5-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("000002c6-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final String serial;
    private final String brand;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCharacteristic notify;
    /** The user the badge is bound to, null until a bind. */
    public String userId;

    /** A badge called name (advertised) of the brand, carrying the serial. */
    public BleBadge(String name, String address, String serial, String brand) {
        this.name = name;
        this.serial = serial;
        this.brand = brand;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::connected);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[n.length + 5]; // flags, then the complete local name
        record[0] = 2;
        record[1] = 1;
        record[2] = 6;
        record[3] = (byte) (n.length + 1);
        record[4] = 9;
        System.arraycopy(n, 0, record, 5, n.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, 0, 0, 0, 0, 0, -50, 0, ScanRecord.parseFromBytes(record), 0));
    }

    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] frame = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                main.post(() -> received(g, app, frame));
            }
        });
        main.post(() -> shadow.notifyConnection(gatt.getDevice().getAddress()));
    }

    /** A command is one frame (the app's JSON commands are short); its reply goes back as one frame. */
    private void received(BluetoothGatt gatt, BluetoothGattCallback app, byte[] frame) {
        int length = frame.length < 9 ? -1 : (frame[6] & 0xFF) << 8 | frame[7] & 0xFF;
        if (length < 0 || frame[0] != (byte) 0xA5 || frame.length != length + 9) {
            return;
        }
        try {
            JSONObject command = new JSONObject(new String(frame, 8, length, StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject().put("type", frame[1]);
            switch (frame[1]) {
                case 0x0D: // device info
                    reply.put("allspace", 16384).put("freespace", 12288).put("name", name).put("size", "16M")
                            .put("brand", brand).put("powerlevel", 80).put("loop", 1);
                    break;
                case 0x07: // version
                    reply.put("version", "1.0.3").put("log", new JSONObject().put("version", "1.0.3"));
                    break;
                case 0x0F: // bind
                    userId = command.optString("userId");
                    reply.put("sn", serial).put("success", 1);
                    break;
                default:
                    return;
            }
            send(gatt, app, frame[1], reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // not a command: no reply
        }
    }

    private void send(BluetoothGatt gatt, BluetoothGattCallback app, byte type, byte[] data) {
        byte[] frame = new byte[data.length + 9];
        frame[0] = 0x5A;
        frame[1] = type;
        frame[6] = (byte) (data.length >> 8);
        frame[7] = (byte) data.length;
        System.arraycopy(data, 0, frame, 8, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) -sum;
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }
}
