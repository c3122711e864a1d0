/*
 * Returns the stored device id. When that id is empty, it stores the platform's secure android_id
 * and then returns whatever the store holds afterwards.
 */
package app.device2

import android.content.Context
import android.provider.Settings
import app.util4.DeviceInfo2

object DeviceIdProvider {

    fun getDeviceId(c: Context): String {
        val i = DeviceInfo2
        val id = i.getDeviceId(c)
        return if (id.isNotEmpty()) id
        else {
            try {
                i.setDeviceId(Settings.Secure.getString(c.contentResolver, "android_id"))
            } catch (e: Throwable) {
                // ignored: the stored id is read again below
            }
            // This reads the store again, not the secure setting, so a failed or skipped set still
            // returns the stored value.
            DeviceInfo2.getDeviceId(c)
        }
    }
}
