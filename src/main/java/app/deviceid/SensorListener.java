/*
 * One-shot SensorEventListener: on the first reading it passes the event to DUHelper.k with the
 * stored context, then unregisters itself from the given SensorManager. Later events are not
 * processed once unregistration takes effect. Accuracy changes are ignored.
 */
package app.deviceid;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.shuzilm.core.DUHelper;

/**
 * For gathering sensor data.
 */
public class SensorListener implements SensorEventListener {
    public final DUHelper helper;
    public final Context context;
    public final SensorManager sensorManager;

    public SensorListener(DUHelper helper, Context context, SensorManager sensorManager) {
        this.helper = helper;
        this.context = context;
        this.sensorManager = sensorManager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            float[] floatValues = event.values;
            Sensor mInfo = event.sensor;
            // the type of the sensor
            int type = mInfo.getType();
            for (float floatValue : floatValues) {
                String text = floatValue + "";
            }

            // A missing native method throws UnsatisfiedLinkError, which is caught so that
            // execution still reaches the unregister call.
            DUHelper.k(this.context, event);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Unregistering after each event limits the listener to a single sample; without it, every
        // sensor update would call into DUHelper.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
