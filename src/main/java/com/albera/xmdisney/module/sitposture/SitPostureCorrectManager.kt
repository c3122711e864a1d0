/*
 * Watches the magnetometer and accelerometer and tells one registered SitPostureCorrectListener
 * whether the device's roll means a bad or good sitting posture. allowSitPostureCorrect registers
 * the shared sensorListener only while sitPostureSwitch is true, and replaces any earlier
 * listener. Each magnetometer event only stores its readings in geomagnetic. Each accelerometer
 * event stores gravity and runs getOrientation, which combines the latest pair into R and values
 * and pushes a status. disallowSitPostureCorrect clears the listener and unregisters both sensors,
 * and checkSitPostureCorrectEnable reports whether the device has both sensor types. All state
 * lives in this singleton, so only one listener is served at a time.
 */
package com.albera.xmdisney.module.sitposture

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.ximalaya.ting.kid.ort.ORT
import app.util4.LogUtil as ErrorLogger
import kotlin.math.absoluteValue

object SitPostureCorrectManager {

    const val TAG = "SitPostureCorrectManager"

    const val SIT_POSTURE_UNABLE = 0 // 姿态纠正不可用
    const val SIT_POSTURE_ENABLE = 1 // 姿态纠正可用

    private const val BAD_SIT_POSTURE = 0 // 坐姿不正确
    private const val GOOD_SIT_POSTURE = 1 // 坐姿正确

    /**
     * Tilt limit in degrees: the status is bad when the absolute roll minus 90 reaches this, that
     * is when the roll is at least 135 degrees either way.
     */
    private const val ANGLE_THRESHOLD = 45

    /**
     * Resolved from ORT.context once, when this object is first initialized.
     */
    private val sensorManager = ORT.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private var magneticSensor: Sensor? = null

    private var accelerometerSensor: Sensor? = null // 加速度传感器和地磁传感器

    /*
     * 重力传感器数据解释：
     * values[0]:x轴上的方向加速度
     * values[1]:y轴上的方向加速度
     * values[2]:z轴上的方向加速度
     */
    var gravity = FloatArray(3)

    /**
     * Latest magnetic-field readings; getOrientation pairs them with gravity, so each status uses
     * whatever magnetometer sample arrived last.
     */
    var geomagnetic = FloatArray(3)

    /*
     * 旋转矩阵，用来保存磁场和加速度的数据
     */
    private var R = FloatArray(9)

    /*
     * 模拟方向传感器的数据（原始数据为弧度）
     * values[0]:z轴方向的角度
     * values[1]:x轴方向的角度
     * values[2]:y轴方向的角度
     */
    private var values = FloatArray(3)

    /**
     * Sole receiver of posture statuses; each allowSitPostureCorrect call replaces it and
     * disallowSitPostureCorrect clears it.
     */
    private var sitPostureListener: SitPostureCorrectListener? = null

    /**
     * Must be true when allowSitPostureCorrect is called, or no sensors are registered.
     */
    var sitPostureSwitch = false

    private val sensorListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

        override fun onSensorChanged(event: SensorEvent?) {
            try {
                // Magnetometer events only refresh the cached readings; a status is computed only
                // on accelerometer events, so reports follow the accelerometer rate.
                if (event?.sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    geomagnetic = event.values
                }
                if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                    gravity = event.values
                    getOrientation()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                ErrorLogger.log(TAG, "onSensorChanged failed!")
            }
        }
    }

    /**
     * 允许姿态纠正获取sensor
     */
    fun allowSitPostureCorrect(listener: SitPostureCorrectListener) {
        try {
            ErrorLogger.log(TAG, "allowSitPostureCorrect")
            // With the switch off the call does nothing, and any earlier registration and listener
            // stay in place.
            if (isOpenSitPostureSwitch()) {
                // Drops the previous registration first so sensorListener is not registered twice
                // for the same sensors.
                if (sitPostureListener != null) {
                    disallowSitPostureCorrect()
                }
                sitPostureListener = listener
                magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                sensorManager.registerListener(
                    sensorListener,
                    magneticSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                ) // sensor.TYPE_MAGNETIC_FIELD 表示Sensor type_magnetic_field，
                sensorManager.registerListener(
                    sensorListener,
                    accelerometerSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "allowSitPostureCorrect failed!")
        }
    }

    /**
     * 获取当前设备是否支持坐姿检测
     */
    fun checkSitPostureCorrectEnable(): Boolean {
        try {
            ErrorLogger.log(TAG, "checkSitPostureCorrectEnable")
            val sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL)
            if (sensorList != null) {
                val sensorSet = sensorList.map { it.type }
                ErrorLogger.log(TAG, "SensorSize:${sensorSet.size},SensorList:$sensorSet")
                // True only when the device lists both a magnetic-field and an accelerometer
                // sensor; a null list or any exception falls through to false.
                return sensorSet.contains(Sensor.TYPE_MAGNETIC_FIELD) && sensorSet.contains(
                    Sensor.TYPE_ACCELEROMETER
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "checkSitPostureCorrectEnable failed!")
        }
        return false
    }

    /**
     * 禁止姿态纠正获取sensor
     */
    fun disallowSitPostureCorrect() {
        try {
            ErrorLogger.log(TAG, "disallowSitPostureCorrect")
            // Clearing the listener first means a sensor event that still arrives reaches
            // getOrientation with no one to report to.
            sitPostureListener = null
            sensorManager.unregisterListener(sensorListener, magneticSensor)
            sensorManager.unregisterListener(sensorListener, accelerometerSensor)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "disallowSitPostureCorrect failed!")
        }
    }

    /**
     * Runs on each accelerometer event and reports to the current listener, if any; when
     * getRotationMatrix fails, nothing is reported for that event.
     */
    fun getOrientation() {
        /*
         * 第一个参数是用来保存结果的旋转矩阵
         * 第二个参数是倾角矩阵，这里传的是null
         * 第三个参数是gravity数组
         * 第四个参数是geomagnetic数组
         */
        if (!SensorManager.getRotationMatrix(R, null, gravity, geomagnetic)) {
            return
        }
        /*
         * R是上面的旋转矩阵，values是通过R计算出的模拟方向传感器的数据
         * 通过R可以获得values
         */
        SensorManager.getOrientation(R, values)
        // values[2] is the roll in radians. Example: -2.5 rad is about -143.2 degrees, and 143.2 -
        // 90 = 53.2 >= 45 gives BAD_SIT_POSTURE (0). 1.0 rad is about 57.3 degrees, and 57.3 - 90
        // = -32.7 gives GOOD_SIT_POSTURE (1).
        val status = if (Math.toDegrees(values[2].toDouble()).absoluteValue - 90 >= ANGLE_THRESHOLD) {
            BAD_SIT_POSTURE
        } else {
            GOOD_SIT_POSTURE
        }

        sitPostureListener?.sitPostureStatus(status)
    }

    fun isOpenSitPostureSwitch(): Boolean {
        ErrorLogger.log(TAG, "isOpenSitPostureSwitch:$sitPostureSwitch")
        return sitPostureSwitch
    }
}
