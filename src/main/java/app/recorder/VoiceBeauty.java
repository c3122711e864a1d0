/*
 * Lists the voice beauty presets, each with a numeric value, a label and a drawable icon resource.
 */
package app.recorder;

import androidx.annotation.DrawableRes;

import com.ximalaya.ting.android.xmrecorder.R;

public enum VoiceBeauty {
    /**
     * 原声
     */
    NONE(0, "默认", R.drawable.xmrecorder_ic_environment_filter_normal),
    /**
     * 清晰
     */
    CLEAN(1, "清晰", R.drawable.xmrecord_ic_voice_beauty_clear),
    /**
     * 沙哑
     */
    BASS(2, "沉稳", R.drawable.xmrecord_ic_voice_beauty_hoarse),
    /**
     * 低音
     */
    LOWER(3, "低音", R.drawable.xmrecord_ic_voice_beauty_thick),

    /**
     * 明亮
     */
    PENETRATING(4, "明亮", R.drawable.xmrecord_ic_voice_beauty_pure),
    /**
     * 磁性
     */
    MAGNETIC(5, "磁性", R.drawable.xmrecord_ic_voice_beauty_magnetic),
    /**
     * 柔和
     */
    SOFT(6, "柔和", R.drawable.xmrecord_ic_voice_beauty_warm);

    /**
     * Values run from 0 to 6 in declaration order, matching each constant's ordinal; getValue
     * returns this field rather than the ordinal.
     */
    public final int value;
    public final String label;
    public final int iconRes;

    VoiceBeauty(int value, String label, @DrawableRes int icon) {
        this.value = value;
        this.label = label;
        this.iconRes = icon;
    }

    public int getValue() {
        return value;
    }
}
