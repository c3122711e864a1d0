/*
 * Turns GATT data and flag values into readable text and checks Wi-Fi input. Bytes become
 * lowercase hex, and permission and property flags are looked up in static name tables. A flag
 * value with no exact entry is split into its set bits, and each bit's name is followed by " | ".
 * SSIDs lose one surrounding pair of quotes, and passwords are matched against a length and
 * character rule.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.wifiinfo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Utils {

    /**
     * Each byte becomes two lowercase hex digits, so {0x0A, 0xFF} gives "0aff". A null or empty
     * array returns null, not an empty string.
     */
    public static String bytesToHexString(byte[] bytes) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int n = 0; n < bytes.length; n++) {
                // Masking with 0xFF stops a negative byte from widening to "ffffffxx". A value
                // below 0x10 gets a leading zero on the next line.
                stmp = (Integer.toHexString(bytes[n] & 0xFF));
                sb.append((stmp.length() < 2) ? "0" + stmp : stmp);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Read directly by getServiceType, with no bit splitting.
     */
    private static HashMap<Integer, String> serviceTypes = new HashMap<>();

    static {
        serviceTypes.put(BluetoothGattService.SERVICE_TYPE_PRIMARY, "PRIMARY");
        serviceTypes.put(BluetoothGattService.SERVICE_TYPE_SECONDARY, "SECONDARY");
    }

    /**
     * Key 0 has its own entry, so a value with no bits set gives "UNKNOW" rather than an empty
     * result.
     */
    private static HashMap<Integer, String> charPermissions = new HashMap<>();

    static {
        charPermissions.put(0, "UNKNOW");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_READ, "READ");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE, "WRITE");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");
    }

    /**
     * Has no entry for 0, so getCharPropertie(0) splits into no bits and returns an empty string.
     */
    private static HashMap<Integer, String> charProperties = new HashMap<>();

    static {
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_READ, "READ");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");
    }

    private static HashMap<Integer, String> descPermissions = new HashMap<>();

    static {
        descPermissions.put(0, "UNKNOW");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_READ, "READ");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE, "WRITE");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");
    }

    // Splits a flag value into the single bits that are set in it
    private static List<Integer> getElement(int ret) {
        // Bits come out lowest first, so 0x12 gives [2, 16]. Bit 31 is never added, because 1 <<
        // 31 is negative and the test needs a positive result.
        List<Integer> elist = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            int weight = 1 << i;
            if ((ret & weight) > 0) {
                elist.add(weight);
            }
        }
        return elist;
    }

    /**
     * An exact match wins; otherwise the names of the set bits are joined, each followed by " | ".
     * For the properties value 18 (READ 2 plus NOTIFY 16), the result is "READ | NOTIFY | ". A set
     * bit with no entry in the map adds the text "null".
     */
    private static String getHashMapValue(HashMap<Integer, String> map, int key) {
        String p = map.get(key);
        if (TextUtils.isEmpty(p)) {
            List<Integer> list = getElement(key);
            p = "";
            for (int i = 0; i < list.size(); i++) {
                p += map.get(Integer.valueOf(list.get(i))) + " | ";
            }
        }
        return p;
    }

    /**
     * Strips at most one leading and one trailing double quote, so "\"Home\"" becomes "Home". A
     * lone quote becomes empty, and null or empty input is returned unchanged.
     */
    public static String removeQuote(String wifiSsid) {
        String result = wifiSsid;
        if (!TextUtils.isEmpty(result)) {
            if (result.startsWith("\"")) {
                result = result.substring(1);
            }
            if (result.endsWith("\"")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Accepts 8 to 16 characters, each a letter, a digit or one of the listed ASCII and full-width
     * punctuation marks. "abc12345" passes and "abc1234" fails on length. pwd must not be null,
     * because matches is called on it directly.
     */
    public static boolean verifyWifiPwd(String pwd) {
        String regx = "^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=_|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]){8,16}$";
        return pwd.matches(regx);
    }

    public static String getCharPermission(int key) {
        return getHashMapValue(charPermissions, key);
    }

    public static String getCharPropertie(int key) {
        return getHashMapValue(charProperties, key);
    }

    public static String getDescPermission(int key) {
        return getHashMapValue(descPermissions, key);
    }

    /**
     * Unknown types return null, since there is no bit-splitting fallback here.
     */
    public static String getServiceType(int key) {
        return serviceTypes.get(key);
    }

}
