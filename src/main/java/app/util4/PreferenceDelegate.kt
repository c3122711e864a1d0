/*
 * Backs a Kotlin property with a SharedPreferences entry under name, and the runtime type of the
 * value picks the getter or putter. Without fileName the file set by init is used, so init must
 * run before such a delegate is read or written. Writes made on the main thread go through one
 * shared single-thread executor and run in call order. Writes from other threads run at once.
 */
package app.util4

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.reflect.KProperty
import app.util2.AppContextHolder

class PreferenceDelegate<T>(private val name: String, private val defaultValue: T, var fileName: String? = null) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T{
        return readValue(name, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T){
        LogUtil.logDebug("UtilSharedPreference","------setValue name $name value $value")
        // On the main thread the blocking commit moves to the executor, so a read right after it
        // may still see the old value.
        if(Looper.myLooper()== Looper.getMainLooper()){
            LogUtil.logDebug("UtilSharedPreference","-----000")
            executor.execute {
                writeValue(name, value)
            }
        }else{
            LogUtil.logDebug("UtilSharedPreference","-----111")
            writeValue(name, value)
        }
    }

    private fun readValue(name: String, value: T): T{
        val preference = openPreferences(fileName) ?: mPrefs
        // The default decides the type, so a null default throws. A stored value of another type
        // under that name makes the getter throw, and a null string reads as empty.
        val res = when(value){
            is Long -> preference.getLong(name, value)
            is String -> preference.getString(name, value).orEmpty()
            is Int -> preference.getInt(name, value)
            is Boolean -> preference.getBoolean(name, value)
            is Float -> preference.getFloat(name, value)
            is Set<*> -> preference.getStringSet(name, value as Set<String>) ?: value
            else -> throw IllegalArgumentException("SharedPreferences can't be get this type")
        }
        return res as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun writeValue(name: String, value: T): Boolean{
        val preference = openPreferences(fileName) ?: mPrefs
        val edit = preference.edit()
        val writeRet = when(value){
            is Long -> edit.putLong(name, value)
            is String -> edit.putString(name, value)
            is Int -> edit.putInt(name, value)
            is Boolean -> edit.putBoolean(name, value)
            is Float -> edit.putFloat(name, value)
            is Set<*> -> edit.putStringSet(name, value as Set<String>)
            else -> throw IllegalArgumentException("SharedPreferences can't be save this type")
        }
        // Gives commit's success flag, which setValue does not use.
        return writeRet.commit()
    }

    companion object {
        private lateinit var mPrefs: SharedPreferences
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Init the preference when app start.
         * Set custom preference file to preference.
         */
        fun init(context: Context, fileName: String) {
            // Only the first call sets the file; later calls are ignored, even with another name.
            if (!::mPrefs.isInitialized)
                mPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }
    }
    /**
     * When fileName is set, the file is looked up again on every read and write.
     */
    private fun openPreferences(fileName: String?) = fileName?.let {
        AppContextHolder.context.getSharedPreferences(it, Context.MODE_PRIVATE)
    }
}
