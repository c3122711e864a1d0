package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps the last gyroscope reading (rad/s on x, y, z) while started.
 */
public final class GyroscopeMonitor implements SensorEventListener {

    /** Last reading; all zero until the first event. */
    public static final float[] values = new float[3];

    private static GyroscopeMonitor sListener;

    private GyroscopeMonitor() {
    }

    /** Registers one listener on the gyroscope; a second call does nothing. */
    public static synchronized void start(Context context) {
        if (sListener != null || context == null) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope == null) {
            return;
        }
        sListener = new GyroscopeMonitor();
        manager.registerListener(sListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, values, 0, Math.min(3, event.values.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
