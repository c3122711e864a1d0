/*
 * Static helpers for push setup. They read the ringer state as a volume percentage or a negative
 * mode code, and cache the app's version code and name. Others probe the com.huawei.hwid package,
 * check the device maker and notification permission, register a broadcast receiver at runtime,
 * and parse a push payload while logging its click. The version fields are static caches: they are
 * filled on the first successful lookup and reused after that. Several methods catch exceptions
 * and return fallback values instead of throwing.
 */
package push;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.assemble.control.FTOSPushMessageReceiver;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.XmPushModel;

public class PushUtils {

    /**
     * This caches getVersionName; an empty value means the lookup has not yet succeeded.
     */
    public static String versionName = "";

    /**
     * This caches getVersionCode; 0 means not yet looked up, so a real version code of 0 is
     * fetched again on every call.
     */
    public static int versionCode;

    public static String getRingerStatus(Context context){
        // The result stays "-1" when the lookup throws or the ringer mode matches none of the
        // three cases.
        String ringVolume = "-1";
        try {
            AudioManager mAudioManager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            int currentModel = mAudioManager.getRingerMode();
            int currentRingVolume=0;
            int maxRingVolume = 0;
            switch (currentModel)
            {
                case AudioManager.RINGER_MODE_NORMAL:
                    // In normal mode this reports the music stream, not the ring stream, as a
                    // percentage of its maximum. For example, 7 of 15 gives 700 / 15 = 46.67,
                    // which is truncated to 46.
                    maxRingVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    currentRingVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    int volume = (int) (currentRingVolume * 100.0f / maxRingVolume);
                    ringVolume = String.valueOf(volume);
                    break;
                case AudioManager.RINGER_MODE_SILENT: //无声
                    // Negative strings encode the mode: -3 silent, -2 vibrate, -1 unknown or
                    // failed.
                    ringVolume = "-3";
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    ringVolume = "-2";
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ringVolume;
    }

    public static int getVersionCode(Context context) {
        // Once a non-zero code is cached, it is returned without asking the package manager.
        if(versionCode != 0) {
            return versionCode;
        }
        // With no context and nothing cached, this returns 0 and caches nothing.
        if(context == null) {
            return versionCode;
        }
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the cache is reset to 0, so the next call tries again.
            versionCode = 0;
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // A non-empty cached name is returned at once; null or empty means another lookup.
        if(!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        if(context == null) {
            return versionName;
        }

        try {
            PackageManager manager = context.getPackageManager();
            if(manager != null) {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if(info != null) {
                    // versionName can be null in PackageInfo. TextUtils.isEmpty treats null as
                    // empty, so the lookup repeats on the next call.
                    versionName = info.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * 查看华为服务版本号
     */
    public static int getHuaweiVersionCode(Context context) {
        // The result is the installed version code if the package is enabled, 3 if it is installed
        // but disabled, 1 if it is not found, and -1 on any other exception.
        int versionCode;
        try {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo("com.huawei.hwid", 0);
                if (info.enabled) {
                    PackageInfo pi = pm.getPackageInfo("com.huawei.hwid", PackageManager.GET_INSTRUMENTATION);
                    versionCode = pi.versionCode;
                } else {
                    versionCode = 3;
                }
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = 1;
                e.printStackTrace();
            }
        }catch(Exception e) {
            versionCode = -1;
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 是否是华为机型
     */
    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        if(!TextUtils.isEmpty(manufacturer)) {
            // The first literal is matched in any case and anywhere in the string, so "HUAWEI Inc"
            // gives true. "HONOR" must match exactly, so "Honor" gives false.
            if("huawei".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase().contains("huawei")|| "HONOR".equals(manufacturer)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断是否开启通知权限
     */
    public static boolean areNotificationsEnabled2(Context context) {
        // This delegates to NotificationManagerCompat, which reports the app-level notification
        // switch.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 动态注册VIVO的广播接受器
     */
    public static void registerVivoReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.pushclient.action.RECEIVE");
        // Each call registers a new receiver instance for the single action added above.
        context.registerReceiver(new FTOSPushMessageReceiver(), filter);
    }


    public static XmPushModel parseXmPushModel(Context mContext, String data, String recSrc) {
        XmPushModel xmPushModel = null;
        // When data is null, the method returns null and logs no click.
        if (data != null) {
            try {
                xmPushModel = XmPushManager.getGson().fromJson(data, XmPushModel.class);
                // A click stat is sent only after parsing. The first recSrc is the caller's
                // argument and the second comes from the payload.
                new PushStat(mContext.getApplicationContext(), xmPushModel.msgId, recSrc, xmPushModel.recSrc,
                        xmPushModel.recTrack, xmPushModel.url, xmPushModel.sendTime).statClick();
            } catch (Exception e) {
                // Any exception is swallowed. If fromJson throws or returns null, the result is
                // null; if only the stat call fails, the parsed model is still returned.
                e.printStackTrace();
            }

        }
        return xmPushModel;
    }

}
