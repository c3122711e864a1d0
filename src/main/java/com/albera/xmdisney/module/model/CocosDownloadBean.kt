/*
 * Describes one download request and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and createFromParcel must keep the same field order.
 */
package com.albera.xmdisney.module.model

import android.os.Parcel
import android.os.Parcelable

data class CocosDownloadBean(
  var url: String? = null,
  var filePath: String? = null,
  val timeout: Long = 15000,
  var validate: Boolean = false,
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(url)
    out.writeString(filePath)
    out.writeLong(timeout)
    // The flag is stored as an int, 1 or 0, and createFromParcel treats any nonzero value as true.
    out.writeInt(if (validate) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<CocosDownloadBean> {

    override fun createFromParcel(parcel: Parcel): CocosDownloadBean {
      return CocosDownloadBean(
        parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<CocosDownloadBean?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CocosDownloadBean> = Creator()
  }
}
