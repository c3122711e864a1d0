/*
 * Carries seven optional lesson, camp and package identifier strings and makes them Parcelable.
 * writeToParcel writes the fields in constructor order and createFromParcel reads them back by
 * position, so the two must change together.
 */
package com.albera.xmdisney.module.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TrackCameraData(
  val businessType: String? = "",
  val subjectType: String? = "",
  val lessonID: String? = "",
  val lessonTitle: String? = "",
  val campID: String? = "",
  val packageID: String? = "",
  val packageVersion: String? = "",
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(businessType)
    out.writeString(subjectType)
    out.writeString(lessonID)
    out.writeString(lessonTitle)
    out.writeString(campID)
    out.writeString(packageID)
    out.writeString(packageVersion)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<TrackCameraData> {

    /**
     * Nulls written by writeToParcel come back as null, not as the empty-string defaults.
     */
    override fun createFromParcel(parcel: Parcel): TrackCameraData {
      return TrackCameraData(
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<TrackCameraData?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TrackCameraData> = Creator()
  }
}
