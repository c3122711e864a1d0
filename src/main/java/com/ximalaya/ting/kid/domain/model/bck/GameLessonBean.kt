/*
 * Holds one lesson's state and moves it between Android components through a Parcel. writeToParcel
 * flattens the properties in constructor order, and Creator rebuilds a bean by reading them back
 * in that same order. Booleans travel as ints. The companion object publishes the CREATOR that the
 * Parcelable runtime needs, plus a helper that turns a comma-separated red,green,blue string into
 * a color int, with a fallback.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Description: 课时（全品类可用）
 */
@Keep
data class GameLessonBean(
    // 游戏的关卡Id
    val gameLevelId: String? = "",
    // 课时ID
    var lessonId: String? = "",
    // 课时版本号
    val lessonVersion: String? = "",
    // 课时排序号
    val index: String? = "",
    // 是否已解锁
    val unLocked: Boolean = false,
    // 解锁时间
    val unlockTimeStr: String? = "",
    // 是否已购买
    val purchased: Boolean = false,
    // 是否已完成
    val finished: Boolean = false,
    // 星级
    val star: String? = "",
    // 课时名称
    val lessonTitle: String? = "",
    // 课时封面
    val lessonCoverUrl: String? = "",
    // 学期ID
    val semesterId: String? = "",
    // 乐园Id
    val campId: String? = "",
    // 封面颜色
    val lessonCoverRgb: String? = "",
    // 用于标识该课时是否开始学习过
    val started: Boolean = false,
    // 支持试听
    val tryListening: Boolean = false,
    // 课时等级
    val lessonLevel: String? = "",
    // 课时介绍
    val lessonDesc: String? = "",
    // 今日是否达到可学习课时上限
    val todayStudyLimit: Boolean = false,
    // 课时分类
    val lessonCategory: String? = "1"
) : Parcelable {

    /**
     * Writes every constructor property in declaration order, with booleans as 1 or 0.
     * createFromParcel reads by position, so any added, removed or reordered field must be changed
     * in both places, or later values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameLevelId)
        parcel.writeString(lessonId)
        parcel.writeString(lessonVersion)
        parcel.writeString(index)
        parcel.writeInt(if (unLocked) 1 else 0)
        parcel.writeString(unlockTimeStr)
        parcel.writeInt(if (purchased) 1 else 0)
        parcel.writeInt(if (finished) 1 else 0)
        parcel.writeString(star)
        parcel.writeString(lessonTitle)
        parcel.writeString(lessonCoverUrl)
        parcel.writeString(semesterId)
        parcel.writeString(campId)
        parcel.writeString(lessonCoverRgb)
        parcel.writeInt(if (started) 1 else 0)
        parcel.writeInt(if (tryListening) 1 else 0)
        parcel.writeString(lessonLevel)
        parcel.writeString(lessonDesc)
        parcel.writeInt(if (todayStudyLimit) 1 else 0)
        parcel.writeString(lessonCategory)
    }

    /**
     * Returns 0 because no contents need special flags such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Passes each read straight to the constructor as a positional argument, so the read sequence
     * must match writeToParcel exactly.
     */
    class Creator : Parcelable.Creator<GameLessonBean> {
        override fun createFromParcel(parcel: Parcel): GameLessonBean {
            // Any nonzero int read back becomes true.
            return GameLessonBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<GameLessonBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameLessonBean> = Creator()

        /**
         * 解析rgb
         */
        fun colorParse(rgbString: String?, defaultColor: Int): Int {
            // Null, empty or whitespace-only input returns defaultColor.
            if (rgbString.isNullOrBlank()) {
                return defaultColor
            }

            // For "255,128,0" the parts give Color.rgb(255, 128, 0), an opaque color. Parts past
            // the third are ignored, and parts are not trimmed, so "255, 128,0" fails to parse.
            val rgb = rgbString.split(",")
            // Fewer than three parts, for example "255,128", returns defaultColor.
            if (rgb.size < 3) {
                return defaultColor
            }
            var color = defaultColor
            try {
                color = Color.rgb(
                    Integer.parseInt(rgb[0]),
                    Integer.parseInt(rgb[1]),
                    Integer.parseInt(rgb[2])
                )
            } catch (e: Exception) {
                // A non-numeric part throws NumberFormatException, which is caught here, so
                // defaultColor is returned.
                e.printStackTrace()
            }
            return color
        }
    }
}
