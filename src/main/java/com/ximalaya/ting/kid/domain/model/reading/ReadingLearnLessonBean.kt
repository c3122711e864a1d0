/*
 * Holds one lesson entry for a reading-learning list and can be passed between Android components
 * as a Parcelable. colorToDrawable turns the optional color string into a filled background with
 * rounded corners. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor.
 */
package com.ximalaya.ting.kid.domain.model.reading

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ximalaya.ting.kid.domain.R
import app.util4.ResourceUtils

@Keep
data class ReadingLearnLessonBean(
        val color: String? = "",
        val contentType: String? = "",
        val isFinished: Boolean = false,
        val isTodayTask: Boolean = false,
        val lessonId: String? = "",
        val lessonName: String? = "",
        val coverUrl: String? = "",
        val knowledgeCollect: List<String>? = null
) : Parcelable{

    @SuppressLint("Range")
    fun colorToDrawable(): Drawable? {
        return try {
            // A null or blank color gives no drawable at all, so callers must handle a null
            // background.
            if (color.isNullOrBlank()) return null
            GradientDrawable().apply {
                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws on anything else;
                // the catch below turns that into a null result.
                setColor(Color.parseColor(this@ReadingLearnLessonBean.color))
                // The radius is read from a dimension resource, so it is already in pixels.
                cornerRadius = ResourceUtils.getDimension(R.dimen.radius_4)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The read order must mirror writeToParcel: four strings and two int-encoded booleans, then
     * the string list. Any mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(contentType)
        // Booleans are stored as 1 or 0 and read back by comparing with zero.
        parcel.writeInt(if (isFinished) 1 else 0)
        parcel.writeInt(if (isTodayTask) 1 else 0)
        parcel.writeString(lessonId)
        parcel.writeString(lessonName)
        parcel.writeString(coverUrl)
        parcel.writeStringList(knowledgeCollect)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReadingLearnLessonBean> {
        override fun createFromParcel(parcel: Parcel): ReadingLearnLessonBean {
            return ReadingLearnLessonBean(parcel)
        }

        override fun newArray(size: Int): Array<ReadingLearnLessonBean?> {
            return arrayOfNulls(size)
        }
    }
}
