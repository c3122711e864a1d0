package app.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the last ambient light reading (lux) of the light sensor.
 */
public class LightSensorListener implements SensorEventListener {

    /** Last reading in lux, -1 until the first event. */
    public volatile float lux = -1f;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values.length > 0) {
            lux = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
