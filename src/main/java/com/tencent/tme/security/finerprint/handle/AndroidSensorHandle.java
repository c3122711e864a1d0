/*
 * Collects one reading each from the gravity, light and accelerometer sensors through a single
 * process-wide instance. Each call to updateSensorListener registers the shared SensorListener for
 * any of the three sensors that exist and are not already waiting. The first event from a sensor
 * copies its name, vendor and values into that sensor's SensorInfo and unregisters the listener
 * for that sensor only. The per-sensor AtomicBoolean flags link the two sides: they are set on
 * registration and cleared after unregistration, so a later update can ask for a fresh reading.
 * Callers read the results through the SensorInfo getters.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidSensorHandle implements AndroidSensorInterface {


    /**
     * Volatile, so that the double-checked locking in getSensorHandle never hands out a half-built
     * instance to another thread.
     */
    private static volatile AndroidSensorHandle instance;
    private SensorManager sensorManager;
    private SensorListener listener;

    private SensorInfo lightInfo;
    private SensorInfo gravityInfo;
    private SensorInfo accelerometerInfo;


    /**
     * Counts the calls to updateSensorListener that get past the null-manager check, whether or
     * not any sensor was registered.
     */
    private int privateCount=0;

    /**
     * Each flag is true from registration until the first event for that sensor unregisters it,
     * which stops a second registerListener while a reading is still pending.
     */
    private  AtomicBoolean isRegisteredGravity ;
    private  AtomicBoolean isRegisteredLight;
    private  AtomicBoolean isRegisteredAcc ;


    private AndroidSensorHandle(Context context){
        // With a null context every field stays null, and because the singleton keeps this object,
        // the handle stays unusable for the life of the process.
        if(context == null) {
            return;
        }

        try {
            isRegisteredGravity=new AtomicBoolean(false);
            isRegisteredLight= new AtomicBoolean(false);
            isRegisteredAcc=new AtomicBoolean(false);

            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Without a sensor service the listener and all three SensorInfo objects stay null, so
            // the info getters return null.
            if(sensorManager == null) {
                return;
            }
            listener = new SensorListener();
            lightInfo = new SensorInfo();
            gravityInfo = new SensorInfo();
            accelerometerInfo = new SensorInfo();
        }catch (Throwable t){

        }

    }

    /**
     * Unregisters the shared listener for the given sensor only, so the other sensors keep
     * delivering; true tells the caller it may clear that sensor's flag.
     */
    private boolean deleteSensorListenerOk(Sensor sensor){
        if(sensorManager == null || listener == null) {
            return false;
        }

        try {
            sensorManager.unregisterListener(listener,sensor);
            return true;
        }catch (Throwable t){
            return false;
        }
    }


    /**
     * Only the context of the first call is used; later calls return the same object and ignore
     * their context.
     */
    public static AndroidSensorHandle getSensorHandle(Context context){
        if(instance == null) {
            synchronized (AndroidSensorHandle.class){
                if(instance == null) {
                    instance = new AndroidSensorHandle(context);
                }
            }
        }
        return instance;
    }

    public List<Sensor> getAllSupportSensor(){
        if(sensorManager == null) {
            return null;
        }
        // Returns null when the handle was built without a sensor manager.
        return sensorManager.getSensorList(Sensor.TYPE_ALL);
    }

    @Override
    public synchronized void updateSensorListener(){
        if(sensorManager == null) {
            return;
        }

        try {
            privateCount++;

            Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


            // A sensor the device lacks leaves its flag false and its SensorInfo unchanged.
            if (gravitySensor != null && !isRegisteredGravity.get()) {
                sensorManager.registerListener(listener, gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                isRegisteredGravity.set(true);
            }

            if (lightSensor != null && !isRegisteredLight.get()){
                sensorManager.registerListener(listener, lightSensor,SensorManager.SENSOR_DELAY_FASTEST);
                isRegisteredLight.set(true);
            }

            if ( accelerometerSensor != null && !isRegisteredAcc.get()){
                sensorManager.registerListener(listener, accelerometerSensor,SensorManager.SENSOR_DELAY_FASTEST);
                isRegisteredAcc.set(true);
            }

        }catch (Throwable e){

        }
    }

    public SensorInfo getAccelerometerInfo() {
        return accelerometerInfo;
    }

    public SensorInfo getGravityInfo() {
        return gravityInfo;
    }

    public SensorInfo getLightSensorInfo() {
        return lightInfo;
    }

    @Override
    public int getPrivateCount() {
        return privateCount;
    }

    /**
     * One listener serves all three sensors; onSensorChanged routes each event by sensor type.
     */
    public final class SensorListener implements SensorEventListener {

        private SensorListener() {
        }

        public void handleAccelerometerSensor(SensorEvent event){
            accelerometerInfo.name = event.sensor.getName();
            accelerometerInfo.vendor = event.sensor.getVendor();
            // Stores a reference to the event's values array; no copy is made here.
            accelerometerInfo.data = event.values;

            // The flag is cleared only when unregistration succeeded, so a failed unregister keeps
            // later updates from registering again.
            if(deleteSensorListenerOk(event.sensor)) {
                isRegisteredAcc.set(false);
            }
        }

        public void handleGrivaity(SensorEvent event){
            gravityInfo.name = event.sensor.getName();
            gravityInfo.vendor = event.sensor.getVendor();
            gravityInfo.data = event.values;

            if(deleteSensorListenerOk(event.sensor)) {
                isRegisteredGravity.set(false);
            }
        }

        public void handleLightSensor(SensorEvent event){

            lightInfo.name = event.sensor.getName();
            lightInfo.vendor = event.sensor.getVendor();
            lightInfo.data = event.values;

            if(deleteSensorListenerOk(event.sensor)) {
                isRegisteredLight.set(false);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events from any other sensor type are ignored.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                handleAccelerometerSensor(event);
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                handleLightSensor(event);
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                handleGrivaity(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Until a sensor's first event arrives, its name and vendor are empty strings and data is
     * null.
     */
    public final class SensorInfo{
        private String name="";
        private String vendor="";
        private float[] data;

        public float[] getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public String getVendor() {
            return vendor;
        }
    }
}
