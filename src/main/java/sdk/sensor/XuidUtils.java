/*
 * Process-wide helpers for the reporting code. They select hosts by the shared domainSwitch
 * counter and reflectively look up the current ActivityThread and its Application. They also run a
 * blocking binder query for the advertising identifier and tear down a light-sensor listener kept
 * in static fields. XuidReporter calls buildUrl for each trace and after each host switch, so
 * domainSwitch's parity decides which of two hosts those later URLs use.
 */
package sdk.sensor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import app.device.BinderServiceConnection;
import app.device.LightSensorListener;

import sdk.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XuidUtils {

    /**
     * Incremented by XuidReporter under the class lock after unresolved-host failures, up to 3;
     * even values pick the primary host and odd values the backup.
     */
    public static int domainSwitch;
    /**
     * Paired with sensorListener; unregisterSensor detaches the listener and nulls both.
     */
    public static SensorManager sensorManager;
    public static LightSensorListener sensorListener;

    /**
     * Reads the private static field sCurrentActivityThread first, then falls back to the public
     * static currentActivityThread method. Each failure is logged, and the result is null when
     * both fail.
     */
    public static Object getActivityThread() {
        Object activityThread = null;
        try {
            Class<?> aThreadClass = Class.forName("android.app.ActivityThread");
            Field getActivyThreadField = aThreadClass.getDeclaredField("sCurrentActivityThread");
            getActivyThreadField.setAccessible(true);
            activityThread = getActivyThreadField.get(null);
        } catch (Exception e) {
            Logger2.logError("AppUtil", "getActivityThreadInActivityThreadStaticField: " + e.getMessage());
        }

        if (activityThread != null) {
            return activityThread;
        }

        try {
            Method getAThreadMethod = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread");
            activityThread = getAThreadMethod.invoke(null);
        } catch (Exception e) {
            Logger2.logError("AppUtil", "getActivityThreadInActivityThreadStaticMethod: " + e.getMessage());
        }
        return activityThread;
    }

    /**
     * Binds to the advertising-identifier service, waits for its binder and reads one string
     * reply. Throws NameNotFoundException when the package checked by getPackageInfo is missing.
     * Throws RemoteException from the binder call and InterruptedException while waiting.
     */
    public static String getAdvertisingId(Context context) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        // The queue wait below blocks, so on the main thread a fixed message string is returned in
        // place of an identifier.
        if (mainLooper == myLooper) {
            return "Cannot call in the main thread, You must call in the other thread";
        }

        PackageManager packageManager = context.getPackageManager();
        packageManager.getPackageInfo("com.android.vending", 0);

        BinderServiceConnection binderConnection = new BinderServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // If binding fails, the empty string is returned and no unbind is attempted.
        boolean success = context.bindService(intent, binderConnection, 1);
        String result = "";

        if (success) {
            // waiting for connected
            try {
                // connected acts as a one-use flag: a fresh connection proceeds and marks it,
                // while one already marked throws IllegalStateException; unbindService runs in
                // both cases.
                if (!binderConnection.connected) {
                    binderConnection.connected = true;
                    // take() waits with no timeout until an IBinder is placed in the queue.
                    IBinder binder = binderConnection.binderQueue.take();//blocking
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        binder.transact(1, data, reply, 0);
                        // readException rethrows any exception the service wrote into the reply
                        // before the string is read.
                        reply.readException();
                        result = reply.readString();
                    } finally {
                        // Both parcels go back to the pool even when transact or readException
                        // throws.
                        reply.recycle();
                        data.recycle();
                    }

                } else {
                    throw new IllegalStateException();
                }
            } finally {
                context.unbindService(binderConnection);
            }
        }

        return result;
    }

    /**
     * domainSwitch 0 or 2 gives the primary host; 1 or 3 gives the backup.
     */
    public static String buildUrl(String type) {
        String urlString;
        if (XuidUtils.domainSwitch % 2 == 0) {
            urlString = XuidUtils.buildUrlForHost(type, false);
        } else {
            urlString = XuidUtils.buildUrlForHost(type, true);
        }
        return urlString;
    }

    public static String buildUrlForHost(String type, boolean backupHost) {
        StringBuilder urlBuilder = new StringBuilder("https://");
        if (backupHost) {
            urlBuilder.append("host-b.example");
        } else {
            urlBuilder.append("host-a.example");
        }
        urlBuilder.append("/").append("xuid-server").append("/").append("v8");
        urlBuilder.append("/");

        if ("open".equals(type)) {
            urlBuilder.append("init");
        } else if ("report".equals(type)) {
            urlBuilder.append("report");
        } else if ("trace".equals(type)) {
            urlBuilder.append("tracking");
        }
        return urlBuilder.toString();
    }

    /**
     * Calls the public getApplication method on the ActivityThread from getActivityThread; returns
     * null when the thread or application is missing or reflection fails.
     */
    @Nullable
    public static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object activityThreadObj = getActivityThread();
            if (activityThreadObj == null) {
                return null;
            }
            Method getApplication = activityThread.getMethod("getApplication");
            Object application = getApplication.invoke(activityThreadObj);
            if (application != null) {
                return (Application) application;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns early when no manager is held. Otherwise it unregisters and clears the listener if
     * one is set and ignores any failure. sensorManager is then cleared even if unregistering
     * threw, so a second call does nothing.
     */
    public static void unregisterSensor() {
        if (XuidUtils.sensorManager == null) {
            return;
        }
        try {
            if (XuidUtils.sensorListener != null) {
                XuidUtils.sensorManager.unregisterListener(XuidUtils.sensorListener);
                XuidUtils.sensorListener = null;
            }
        } catch (Exception err) {//ignore
        }
        XuidUtils.sensorManager = null;
        return;
    }
}
