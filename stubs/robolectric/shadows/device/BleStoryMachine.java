// Stands in for a Bluetooth LE story machine or talking ball (a device, not to be had here), played
// through Robolectric's Bluetooth shadows: it advertises the story machine's service each second, as a
// device does (every running scan hears it again), and once the app connects it answers the frames
// the app writes as the device does: a 0x02 on the SN
// characteristic gets its serial; the Wi-Fi frames ([total, index, length, data]) are joined into
// "password&ssid&code&hidden&encryption&babyId" (URL-encoded fields), and when the network's
// password matches, the device joins, binds itself to the account with the code on the stand-in
// server (reporting its battery: 90%, charging: it is set up on its charger) and reports each
// stage (0x01 Wi-Fi joined, 0x02 binding, 0x00 bound); a wrong password gets 0x03.
package shadows.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class BleStoryMachine {
    private static final String BASE = "8AC32D3f-5CB9-BBAB-BEC2-EE689162E";
    private static final UUID SERVICE = UUID.fromString(BASE + "626");
    private static final UUID WRITE = UUID.fromString(BASE + "721");
    private static final UUID NOTIFY = UUID.fromString(BASE + "722");
    private static final UUID SN = UUID.fromString(BASE + "723");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String serial;
    private final Map<String, String> networks;
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCharacteristic notify;

    /** A device named name (XMKD… story machine, XMBB… talking ball) that knows the networks (ssid → password). */
    public BleStoryMachine(String name, String address, String serial, Map<String, String> networks) {
        this.serial = serial;
        this.networks = networks;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::connected);
        // advertisement: flags, then the complete list of 128-bit service UUIDs (little-endian)
        ByteBuffer record = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        record.put(new byte[] {2, 1, 6, 17, 7});
        record.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        ScanResult result = new ScanResult(device, 0, 0, 0, 0, 0, -50, 0, android.bluetooth.le.ScanRecord.parseFromBytes(record.array()), 0);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        advertise(shadowOf(adapter.getBluetoothLeScanner()), result);
    }

    private void advertise(ShadowBluetoothLeScanner scanner, ScanResult result) {
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanCallback() != null && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        main.postDelayed(() -> advertise(scanner, result), 1000);
    }

    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, write, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(SN, write, BluetoothGattCharacteristic.PERMISSION_WRITE));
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
                main.post(() -> received(g, app, c.getUuid(), frame));
            }
        });
        main.post(() -> shadow.notifyConnection(gatt.getDevice().getAddress()));
    }

    private void received(BluetoothGatt gatt, BluetoothGattCallback app, UUID uuid, byte[] frame) {
        if (SN.equals(uuid) && frame.length == 1 && frame[0] == 0x02) {
            send(gatt, app, 0x02, serial.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!WRITE.equals(uuid) || frame.length < 3) {
            return;
        }
        frames.write(frame, 3, frame[2] & 0xFF);
        if (frame[1] != frame[0] - 1) {
            return;
        }
        String[] fields = new String(frames.toByteArray(), StandardCharsets.UTF_8).split("&", -1);
        frames.reset();
        if (fields.length < 6) {
            return;
        }
        String password = decode(fields[0]);
        if (!password.equals(networks.get(decode(fields[1])))) {
            send(gatt, app, 0x00, new byte[] {0x03});
            return;
        }
        send(gatt, app, 0x00, new byte[] {0x01});
        send(gatt, app, 0x00, new byte[] {0x02});
        new Thread(() -> {
            boolean bound = bind(decode(fields[2]), fields[5]);
            main.post(() -> send(gatt, app, bound ? 0x00 : 0x01, bound ? new byte[] {0x00}
                    : "50bind".getBytes(StandardCharsets.UTF_8)));
        }).start();
    }

    /** The device's own request: it binds itself to the account the code was issued to. */
    private boolean bind(String code, String babyId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.audiokids.example/xy-os/device/activate").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("sn=" + URLEncoder.encode(serial, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8")
                        + "&babyId=" + URLEncoder.encode(babyId, "UTF-8") + "&battery=90&charging=1").getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    private void send(BluetoothGatt gatt, BluetoothGattCallback app, int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = 1;
        frame[2] = (byte) (payload.length + 2);
        frame[3] = (byte) type;
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
