/*
 * Decides whether the device counts as a pad. A model list from PreferenceStore is checked first.
 * Otherwise a config switch chooses between a smallest-width threshold and Android's large screen
 * layout bucket. The parsed model list and the threshold are kept in fields and reused on later
 * calls.
 */
package com.ximalaya.ting.kid.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import app.util2.PreferenceStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import kotlin.math.sqrt

object UtilDeviceInit {
    fun getScreenDiagonalInches(context: Context): Double {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val widthInches = dm.widthPixels / dm.xdpi
        val heightInches = dm.heightPixels / dm.ydpi
        // Physical size is pixel count divided by the DPI of each axis. For example, 1200×1920 px
        // at 240 dpi on both axes gives 5 by 8 inches, so the diagonal is sqrt(89), about 9.43.
        return sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())
    }

    fun isLargeScreenLayout(context: Context): Boolean {
        // Only the size bits of screenLayout are kept. Both the LARGE and XLARGE buckets pass this
        // test.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Null means the list has not been read yet. Once created, the map is reused even when empty,
     * so a later change to the preference is not seen.
     */
    private var padModelCache: HashMap<String, Boolean>? = null

    /**
     * 检测当前设备型号是否在 Pad 型号列表中
     *
     * @return true 表示设备在配置的 Pad 型号列表中
     */
    fun isCurrentDeviceInPadModelList(): Boolean {
        try {
            if (padModelCache != null) {
                return padModelCache!!.containsKey(Build.MODEL)
            }

            // 从配置中获取 Pad 设备型号列表
            val padModelListConfig =
                PreferenceStore.instance().getString("android_pad_model_list", null)

            // The map is created before parsing. An empty or unparsable string therefore leaves an
            // empty cache, and every later call returns false without reading the preference
            // again.
            padModelCache = HashMap()
            // 解析配置内容并转换为 MutableMap（O(1)查询）
            if (!padModelListConfig.isNullOrEmpty()) {
                val padModels = Gson().fromJson<List<String>>(
                    padModelListConfig, object : TypeToken<List<String>>() {}.type
                )
                // Every value is true and only key presence matters. Build.MODEL must match an
                // entry exactly.
                padModels.forEach { model -> padModelCache?.set(model, true) }
                return padModelCache?.containsKey(Build.MODEL) == true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 检测是否为Pad设备
     *
     * @param context 上下文
     * @return 是否为Pad设备
     */
    fun isPadDevice(context: Context): Boolean {
        if (isCurrentDeviceInPadModelList()) {
            return true
        }

        val b = ConfigManager.getBoolOrDefault("android_pad_use_new", true)
        return if(b){
            var sw = context.getResources().getConfiguration().smallestScreenWidthDp
            if (smallestSizeCache <= 0) {
                // The threshold is stored only if it is positive; the default is 560 dp. For
                // example, a phone with a smallest width of 411 dp is not a pad, while a tablet
                // with 600 dp is.
                smallestSizeCache = ConfigManager.getIntOrDefault("android_pad_smallest_size", 560)
            }
            sw >= smallestSizeCache
        }else{
            isLargeScreenLayout(context)
        }
    }
    private var smallestSizeCache = 0
}
