/*
 * Lists the voice-changing effects, each with a numeric value, a label, a pitch value and a
 * drawable icon resource.
 */
package app.recorder;

import androidx.annotation.DrawableRes;

import com.ximalaya.ting.android.xmrecorder.R;

/**
 * 变声枚举类
 */
public enum VoiceEffect {

    /**
     * 原声
     */
    NONE(0, "原声", 1.0f, R.drawable.xmrecorder_ic_voice_filter_original),
    /**
     * 礼堂
     */
    KTV(1, "礼堂", 0.0f, R.drawable.xmrecord_ic_special_effect_ktv),
    /**
     * 演唱会
     */
    LIVE(2, "演唱会", 0.0f, R.drawable.xmrecord_ic_special_effect_live),
    /**
     * 机器人
     */
    ROBOT(3, "机器人", 1.0f, R.drawable.xmrecord_ic_special_effect_robot),
    /**
     * 小黄人
     */
    CHILDLIKE_VOICE(4, "小黄人", 0.0F, R.drawable.xmrecord_ic_special_effect_yellow),
    /**
     * 变男声
     */
    MAN_VOICE(5, "变男声", 0.5f, R.drawable.xmrecord_ic_special_effect_male),

    /**
     * 变女声
     */
    WOMAN_VOICE(6, "变女声", 1.5f, R.drawable.xmrecord_ic_special_effect_female);

    /**
     * Values run from 0 to 6 in declaration order.
     */
    public final int value;
    public final String label;
    public final int iconRes;
    /**
     * Pitch is 1.0 for NONE and ROBOT, 0.5 for MAN_VOICE, 1.5 for WOMAN_VOICE and 0.0 for KTV,
     * LIVE and CHILDLIKE_VOICE; getPitch returns it unchanged.
     */
    public final float pitch;

    VoiceEffect(int value, String label, float pitch, @DrawableRes int icon) {
        this.value = value;
        this.label = label;
        this.iconRes = icon;
        this.pitch = pitch;
    }

    public float getPitch() {
        return pitch;
    }

}
