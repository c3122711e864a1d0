/*
 * Top-level Android helpers: display formatting of counts and times, phone number checks and
 * masking, emoji filtering, clipboard and EditText edits, dp to px conversion, system-service
 * queries for network, Bluetooth, memory and foreground state, view parent handling, URL opening
 * and sound playback. The helpers are independent of each other except that getEncodePhoneNumber
 * uses isMobileNumber, isOnlyEmojis uses filterEmoji, isFocus uses isAppForeground, and the dp
 * properties use the getDp overloads. No state is kept between calls.
 */
package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.baijiayun.bjyutils.reactivex.RxUtils

import java.util.regex.Pattern

import io.reactivex.Observer

/**
 * Returns false when the fragment has no activity, or when that activity is finishing or
 * destroyed.
 */
fun Fragment.canShowDialog(): Boolean {
    val currentActivity = activity
    return currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed
}

/**
 * 当前线程检查是否是主线程
 */
fun checkMainThread(observer: Observer<*>): Boolean {
    // Off the main thread, the error is sent to the observer and false is returned, so the caller
    // should emit nothing further.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}


/**
 * View的点击事件
 */
fun View.clicks() = RxUtils.clicks(this)

/**
 * 点赞人数格式化
 */
fun convertLikeCount(count: Int): String {
    // Thresholds are tested from largest down, each with strict greater-than. For example, 12345
    // gives "1.23w", 123456 gives "12.3w", 2000000 gives "200w" by integer division, 12000000
    // gives "1.2kw" and 1500000000 gives "15亿". Any count of 10000 or less is printed as it is.
    // Decimals follow String.format with the default locale.
    return when {
        count > 1000000000 -> "${count.div(100000000)}亿"
        count > 100000000 -> "${String.format("%.1f", (count * 1.0f) / 100000000)}亿"
        count > 10000000 -> "${String.format("%.1f", (count * 1.0f) / 10000000)}kw"
        count > 1000000 -> "${count.div(10000)}w"
        count > 100000 -> "${String.format("%.1f", (count * 1.0f) / 10000)}w"
        count > 10000 -> "${String.format("%.2f", (count * 1.0f) / 10000)}w"
        else -> "$count"
    }
}

/**
 *  复制文本到粘贴板
 * @param copyStr 要复制的文本
 * @return 是否复制成功
 */
fun copy(context: Context, copyStr: String): Boolean {
    return try {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里。
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", copyStr))
        true
    } catch (e: Exception) {
        false
    }
}


/**
 *  EditText 光标前删除一个字符
 */
fun deleteLastChar(editText: EditText) {
    // selectionStart is the cursor or the start of a selection, and it is -1 when there is none.
    // At 0 or below, nothing precedes the cursor, so nothing is deleted. Otherwise exactly one
    // UTF-16 char is removed.
    val start = editText.selectionStart
    if (start <= 0) return
    val txt = editText.text
    txt.delete(start - 1, start)
}

/**
 *  过滤emoji表情
 */
fun filterEmoji(source: String, replaceStr: String?): String {
    var reaStr = source
    if (reaStr.isNotBlank()) {
        // The class matches each supplementary code point, given as a surrogate-pair range, and
        // any lone surrogate. So every character outside the Basic Multilingual Plane is replaced.
        val reg = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]"
        // replaceStr must be non-null whenever source is not blank, or this throws
        // NullPointerException. A blank source is returned unchanged.
        reaStr = Regex(reg).replace(reaStr, replaceStr!!)
    }
    return reaStr
}


/**
 *  将dp转换成px
 * @param dp dip值，需要转换的值
 * @return 相当于dp的像素值
 */
fun getDp(dp: Float): Float {
    // Uses the system display metrics instead of a Context; for example, 10dp at density 2.0 gives
    // 20f.
    val r = Resources.getSystem()
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
    return px
}

/**
 *  手机号码加星处理
 */
fun getEncodePhoneNumber(input: String?): String {
    return input?.let {
        if (isMobileNumber(it)) {
            // Only exactly 11 digits fit this mask, so "13812345678" becomes "138****5678".
            // Landline forms accepted by isMobileNumber come back unmasked, and null gives "".
            Regex("^(\\d{3})\\d{4}(\\d{4})$").replace(it, "$1****$2")
        } else it
    } ?: ""
}

/**
 *  获取 HH:mm:ss 格式时间
 */
fun getFormatterTime(seconds: Int): String {
    // 3725 gives "01:02:05". Hours do not wrap, so 90000 gives "25:00:00".
    val hh = String.format("%02d", seconds / 3600)
    val mm = String.format("%02d", (seconds / 60) % 60)
    val ss = String.format("%02d", seconds % 60)
    return "$hh:$mm:$ss"
}

/**
 *  String转Int
 */
fun String.getInt(): Int {
    // An empty string gives 0. A blank or non-numeric string such as " " makes toInt throw
    // NumberFormatException, and getLong follows the same rules.
    return if (TextUtils.isEmpty(this)) {
        0
    } else {
        this.toInt()
    }
}

/**
 *  String转Long
 */
fun String.getLong(): Long {
    return if (TextUtils.isEmpty(this)) {
        0
    } else {
        this.toLong()
    }
}

/**
 *  获取view的父布局
 */
fun getParentViewGroup(view: View?): ViewGroup? {
    return if (view == null || view.parent == null || view.parent !is ViewGroup) {
        null
    } else {
        view.parent as ViewGroup
    }
}

/**
 * Returns total device RAM in bytes, read from MemoryInfo after getMemoryInfo fills it.
 */
fun getTotalMemory(context: Context): Long {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    return mi.totalMem
}

/**
 *  当前应用是否在前台
 */
fun Context?.isAppForeground(): Boolean {
    val manager = this?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val runningAppProcesses = manager?.runningAppProcesses
    if (runningAppProcesses == null || runningAppProcesses.size == 0) {
        return false
    }
    for (info in runningAppProcesses) {
        // The app is foreground only if a process whose name equals the package name has
        // foreground importance. Processes under other names do not count.
        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
            info.processName == this?.packageName
        ) {
            return true
        }
    }
    return false
}

/**
 *  蓝牙是否打开
 */
fun isBluetoothEnable(context: Context): Boolean {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val bluetoothAdapter = bluetoothManager.adapter
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled()
}

fun <V> isEmptyList(list: List<V>?): Boolean {
    return list == null || list.isEmpty()
}

fun <V> isEmptySet(list: Set<V>?): Boolean {
    return list == null || list.isEmpty()
}

/**
 *  APP是否处于前台
 */
fun isFocus(context: Context?): Boolean {
    // From API 24, an Activity in multi-window mode always counts as unfocused. Every other case
    // defers to isAppForeground.
    return if (context is Activity && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        if (context.isInMultiWindowMode) {
            false
        } else {
            context.isAppForeground()
        }
    } else context.isAppForeground()
}

fun isMobileData(context: Context?): Boolean {
    if (context == null) return false
    val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23, the capabilities of the active network decide, and no active network gives
    // false. Older versions check NetworkInfo's connection and type.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    } else {
        val networkInfo = cm.activeNetworkInfo
        networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
}

/**
 *  获取固定电话和手机号码
 */
fun isMobileNumber(input: String?): Boolean {
    // matches() needs the whole input to fit one of these forms: 11 digits; 7 or 8 digits; or a 3
    // or 4 digit prefix, a dash and 7 or 8 digits. The last two forms may also end with a dash and
    // 1 to 4 digits. The pattern is compiled on each call.
    val pt = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
    return input != null && pt.matcher(input).matches()
}

fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        // Only Wi-Fi, cellular or Ethernet transport counts. A network with any other transport
        // alone gives false.
        cm.getNetworkCapabilities(cm.activeNetwork)?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    } else {
        cm.activeNetworkInfo?.isConnected == true
    }
}

/**
 *  是否全部为emoji
 */
fun isOnlyEmojis(source: String): Boolean {
    // filterEmoji leaves a blank source untouched, so "" gives true but " " gives false.
    val filterEmoji = filterEmoji(source, "")
    return filterEmoji.isEmpty()
}

fun isOrientationLandscape(context: Context): Boolean {
    return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun isWifiConnected(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    } else {
        val networkInfo = cm.activeNetworkInfo
        networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }
}

fun playAudio(context: Context, audioResId: Int): SoundPool {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val currentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    // Uses one stream on the music channel. The sound plays once at normal rate when loading
    // finishes, at the volume read above. The caller owns the returned pool and must release it.
    return SoundPool(1, AudioManager.STREAM_MUSIC, 0).apply {
        val soundID = load(context, audioResId, 1)
        setOnLoadCompleteListener { soundPool, _, _ ->
            soundPool.play(
                soundID, currentVolumn.toFloat(), currentVolumn.toFloat(),
                0, 0, 1f
            )
        }
    }
}

/**
 * 将一个View从它的ViewParent中移除
 */
fun removeViewFromParent(view: View?) {
    val parent = view?.parent ?: return
    if (parent is ViewGroup) {
        parent.removeView(view)
    }
}

/**
 *  跳转到网页
 */
fun startActivityByUrl(context: Context?, url1: String) {
    if (context == null || TextUtils.isEmpty(url1)) return
    val noHttp = !url1.startsWith("http://") && !url1.startsWith("https://")
    val notEmpty = !TextUtils.isEmpty(url1)
    val req = if (noHttp && notEmpty) "http://$url1" else url1
    // Any exception from starting the activity, such as no handler, is printed and swallowed.
    try {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(req)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 *  将dp转换成px
 * @param dp dip值，需要转换的值
 * @return 相当于dp的像素值
 */
fun getDp(dp: Int): Int {
    val r = Resources.getSystem()
    // The pixel value is truncated; for example, 1dp at density 1.5 gives 1.
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics)
    return px.toInt()
}

/**
 * dp值转换成px，如 10.dp
 */
val Int.dp: Int
    /**
     * Each getter gets its own JVM name, since the default getter names would clash with the getDp
     * overloads that have the same signatures.
     */
    @JvmName("intDp") get() = getDp(this)

val Float.dp: Float
    @JvmName("floatDp") get() = getDp(this)

fun getTwo(f: Float): Float {
    // Truncates toward zero to two decimals, so 3.14159f gives 3.14f and -1.239f gives -1.23f.
    val intValue = (f * 100).toInt()
    return intValue / 100f
}
