/*
 * Wraps battery, motion and light sensor, and camera queries behind string-returning getters for
 * the fingerprint record. The constructor obtains the sensor and battery handles from their
 * factories using the Context. TMEEmuaHandle calls registerBatteryReceiver and updateSensorInfo
 * before reading values and unRegisterBatteryReceiver afterwards. Battery and sensor getters
 * return "SE" when their handle is null; sensor and camera getters catch and log exceptions and
 * fall back to an empty string or zero.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;
import android.hardware.Camera;

import com.tencent.tme.security.finerprint.handle.AndroidBatteryHandle;
import com.tencent.tme.security.finerprint.handle.AndroidSensorHandle;
import com.tencent.tme.security.finerprint.handle.AndroidSensorInterface;
import com.tencent.tme.security.log.TMESecLog;

import java.util.Locale;

public class TMEHardware {
    private AndroidSensorInterface sensorHandle;
    private AndroidBatteryHandle batteryHandle;
    private Context context = null;

    public TMEHardware(Context ctx) {
        this.context = ctx;
        sensorHandle = AndroidSensorHandle.getSensorHandle(context);
        batteryHandle = AndroidBatteryHandle.getBatteryInstance(context);
    }


    /**
     * Returns 0 when the Camera API throws, so callers cannot tell a failure from a device with no
     * cameras.
     */
    private int getCameraNumber() {
        int number = 0;

        try {
            number = Camera.getNumberOfCameras();
        } catch (Throwable e) {
            TMESecLog.e(e);
        }

        return number;
    }

    /**
     * Formats as "(front|back)". For example, two back cameras and one front camera give "(1|2)";
     * a camera facing neither way is counted in neither total. It returns "0" when the count is
     * zero or unavailable, and an empty string if a getCameraInfo call throws.
     */
    public String getCameraInfo() {
        String camera_info = "";
        try {
            int number = getCameraNumber();
            if (number <= 0) {
                return "0";
            }

            // A single CameraInfo is reused, and each Camera.getCameraInfo call overwrites its
            // facing field before it is tested.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int front = 0;
            int back = 0;
            for (int i = 0; i < number; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    back++;
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front++;
                }
            }
            camera_info = String.format(Locale.getDefault(), "(%d|%d)", front, back);
        } catch (Throwable e) {
            TMESecLog.e(e);
        }
        return camera_info;
    }

    public void registerBatteryReceiver() {
        if (batteryHandle == null)
            return;
        batteryHandle.registerBatteryReceiver();
    }

    public void unRegisterBatteryReceiver() {
        if (batteryHandle == null)
            return;
        batteryHandle.unRegisterBatteryReceiver();
    }

    /**
     * Each battery getter returns "SE" for a null handle and otherwise String.valueOf of the
     * handle's value. None of them catches exceptions; TMEEmuaHandle.collect catches what they
     * throw.
     */
    public String getBatteryChanged() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryChanged());
    }

    public String getBatteryLevel() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryLevel());
    }

    public String getBatteryPlugged() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryPlugged());
    }

    public String getBatteryScale() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryScale());
    }

    public String getBatteryStatus() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryStatus());
    }

    public String getBatteryTechnology() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryTechnology());
    }

    public String getBatteryTemprature() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryTemprature());
    }

    public String getBatteryVoltage() {
        if (batteryHandle == null)
            return "SE";
        return String.valueOf(batteryHandle.getBatteryVoltage());
    }

    /**
     * The listener is started only while getPrivateCount() is below 1, so the per-collect calls do
     * not start it again once the count reaches 1.
     */
    public void updateSensorInfo() {
        if (sensorHandle == null)
            return;
        if (sensorHandle.getPrivateCount() < 1)
            sensorHandle.updateSensorListener();
    }

    /**
     * The cast assumes the handle is an AndroidSensorHandle; another implementation throws
     * ClassCastException, which is logged, and the method returns an empty string. A null info or
     * a data array not of length 3 also gives an empty string.
     */
    public String getAccelerometerInfo() {
        String result = "";

        if (sensorHandle == null)
            return "SE";
        try {
            AndroidSensorHandle.SensorInfo info = ((AndroidSensorHandle)sensorHandle).getAccelerometerInfo();
            if (info == null) {
                return result;
            }
            float [] data = info.getData();
            if (data != null && data.length == 3) {
                // %f prints six decimals in the default locale. For example, data {0.1, 9.8, 0}
                // with a dot-decimal locale gives "(name|vendor|0.100000|9.800000|0.000000)", and
                // comma-decimal locales print commas.
                result = String.format(Locale.getDefault(), "(%s|%s|%f|%f|%f)", info.getName(), info.getVendor(), data[0], data[1], data[2]);
            }
        } catch (Throwable e) {
            TMESecLog.e(e);
        }

        return result;
    }

    /**
     * Same cast, length-3 requirement and "(name|vendor|x|y|z)" format as getAccelerometerInfo.
     */
    public String getGravityInfo() {
        String result = "";

        if (sensorHandle == null)
            return "SE";
        try {
            AndroidSensorHandle.SensorInfo info = ((AndroidSensorHandle)sensorHandle).getGravityInfo();
            if (info == null) {
                return result;
            }
            float [] data = info.getData();
            if (data != null && data.length == 3) {
                result = String.format(Locale.getDefault(), "(%s|%s|%f|%f|%f)", info.getName(), info.getVendor(), data[0], data[1], data[2]);
            }
        } catch (Throwable e) {
            TMESecLog.e(e);
        }

        return result;
    }

    /**
     * Only data[0] is used, and any non-empty array is enough. For example, 120.5 gives
     * "(name|vendor|120.500000)" in a dot-decimal locale.
     */
    public String getLightSensorInfo() {
        String result = "";

        if (sensorHandle == null)
            return "SE";
        try {
            AndroidSensorHandle.SensorInfo info = ((AndroidSensorHandle)sensorHandle).getLightSensorInfo();
            if (info == null) {
                return result;
            }
            float [] data = info.getData();
            if (data != null && data.length != 0) {
                result = String.format(Locale.getDefault(), "(%s|%s|%f)", info.getName(), info.getVendor(), data[0]);
            }
        } catch (Throwable e) {
            TMESecLog.e(e);
        }

        return result;
    }

    /**
     * Returns "0" both when no camera exists and when the count query fails.
     */
    public String getCameraNum() {
        return String.valueOf(getCameraNumber());
    }
}
