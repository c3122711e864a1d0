/*
 * Turns 16-bit sample peaks into decibels and then into a bar height for drawing. It also reads
 * the media stream volume as a 0–1 ratio, tracks changes to that ratio in a shared static field,
 * and converts dp to pixels. getDbLevel chains amplitudeToDb, mapRange and clamp, while
 * hasVolumeChanged builds on getVolumeRatio and remembers the last reported ratio in lastVolume.
 */
package audiorecord;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import java.nio.ByteOrder;

public class AudioUtils {

    /**
     * True when the platform's native byte order is big-endian.
     */
    public static final boolean bigEndian = ByteOrder.BIG_ENDIAN == ByteOrder.nativeOrder();


    public static float amplitudeToDb(float amplitude) {
        if (amplitude < 0.0F) {
            amplitude = Math.abs(amplitude);
        }

        // Zero returns the sentinel -9999.9 instead of negative infinity. For example, an
        // amplitude of 0.5 gives 20*log10(0.5) ≈ -6.02 dB.
        return amplitude > 0.0F ? (float) (20.0D * Math.log10((double) amplitude)) : -9999.9F;
    }


    /**
     * map range x -> 1-visibleCount  (original is 0-32767 short)
     *
     * @param buffer       buffer
     * @param readCount    len
     * @param visibleCount 总共绘制多少个点
     * @return 返回根据最大值 1-visibleCount 获取的值，外部根据该值计算真正的绘制长度
     */
    public static int getDbLevel(short[] buffer, int readCount, int visibleCount) {
        int sample = 0;
        for (int i = 0; i < readCount; i++) {
            // Only the largest signed value is kept, so a block holding only negative samples
            // leaves sample at 0.
            sample = Math.max(sample, buffer[i]);
        }

        // Example: a peak of 16384 gives 0.5, or about -6.02 dB. With visibleCount 10 that maps to
        // 9*(41.98/48)+1 ≈ 8.87, which truncates to 8. Silence gives -9999.9, which clamps to 1.
        float db = amplitudeToDb((float) sample / 32767F);                                  //maxAmplitudeToDb
        db = mapRange(db, -48.0F, 0.0F, 1.0F, visibleCount);
        return (int) db;
    }


    /**
     * 获取当前MEDIA音量大小
     *
     * @param context context
     * @return ratio float
     */
    public static float getVolumeRatio(Context context) {
        if (context == null) {
            // A missing context yields the fixed fallback ratio rather than 0.
            return 0.6f;                                            // 没有拿到全局Context的，按默认值处理
        }
        float volumeRatio = 0;
        try {
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return 0;
            }
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume > 0) {
                // When maxVolume is 0 the ratio stays 0, which avoids dividing by zero.
                volumeRatio = (float) volume / (float) maxVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volumeRatio;
    }

    /**
     * Shared by every caller and starting at 0, so the first check on a nonzero volume reports a
     * change.
     */
    public static float lastVolume;


    /**
     * 算法=> Math.abs(cur-last) >= 0.01 = true ,return true
     *
     * @param context context
     * @return 音量大小是否发生变化
     */
    public static boolean hasVolumeChanged(Context context) {
        if (context == null) {
            return true;
        }
        float cur = getVolumeRatio(context);
        // Small steps do not update lastVolume, so each comparison is against the last reported
        // ratio, not the previous reading.
        if (Math.abs(cur - lastVolume) < 0.01) {
            return false;
        } else {
            lastVolume = cur;
            return true;
        }
    }


    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }


    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            // Without a context a density of 1.5 is assumed.
            return (int) (dp * 1.5);
        }
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive results to the nearest pixel.
        return (int) (dm.density * dp + 0.5f);
    }


    /**
     * 对应的区间输入输出值
     *
     * @param value  输入值
     * @param inMin  输入区间开始
     * @param inMax  输入区间结束
     * @param outMin 输出区间开始
     * @param outMax 输出区间结束
     * @return 返回对应等比例的输出值
     */
    public static float mapRange(float value, float inMin, float inMax, float outMin, float outMax) {
        // calculate the x ratio
        float x = ((outMax - outMin) * (value - inMin) / (inMax - inMin)) + outMin;
        // Example: mapRange(-24, -48, 0, 1, 10) gives 9*0.5+1 = 5.5. Values outside the input
        // range clamp to outMin or outMax.
        return clamp(x, outMin, outMax);
    }


}
