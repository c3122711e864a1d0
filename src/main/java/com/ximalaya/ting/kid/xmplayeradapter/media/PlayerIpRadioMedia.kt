/*
 * Parcelable player media for an IP radio item, identified by a radio id and a track id and
 * carrying an optional IpRadioMedia. equals and hashCode cover both the Id and the radio media,
 * and Id equality covers both longs. The Id is written by calling its own writeToParcel directly,
 * with no class tag, and is read back through Id.CREATOR. The parcel therefore starts with the
 * Id's two longs, followed by the nullable radio media.
 */
package com.ximalaya.ting.kid.xmplayeradapter.media

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.MediaId

class PlayerIpRadioMedia(
	val mediaId: Id,
	var radioMedia: IpRadioMedia? = null
) : Media<PlayerIpRadioMedia.Id>(mediaId) {

	/**
	 * Falls back to the "local.radio_media" string when radioMedia or its coverPath is null.
	 */
	fun getCoverPath(): String = radioMedia?.coverPath?: "local.radio_media"


	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PlayerIpRadioMedia) return false

		if (mediaId != other.mediaId) return false
		if (radioMedia != other.radioMedia) return false

		return true
	}

	override fun hashCode(): Int {
		var result = mediaId.hashCode()
		// A null radioMedia contributes 0, so two items with equal Ids and no radio media hash and
		// compare equal.
		result = 31 * result + (radioMedia?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "PlayerIpRadioMedia(mediaId=$mediaId, radioMedia=$radioMedia)"
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		mediaId.writeToParcel(dest, flags)
		dest.writeParcelable(radioMedia, flags)
	}

	/**
	 * trackId is mutable and takes part in equals and hashCode, so changing it on an Id held as a
	 * hash key or set element makes later lookups miss.
	 */
	class Id(val radioId: Long, var trackId: Long) : MediaId, Parcelable {

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeLong(radioId)
			dest.writeLong(trackId)
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Id) return false

			if (radioId != other.radioId) return false
			if (trackId != other.trackId) return false

			return true
		}

		override fun hashCode(): Int {
			var result = radioId.hashCode()
			result = 31 * result + trackId.hashCode()
			return result
		}

		override fun toString(): String {
			return "Id(radioId=$radioId, trackId=$trackId)"
		}


		companion object{
			@JvmField
			val CREATOR = PlayerIpRadioMediaIdCreator()

			class PlayerIpRadioMediaIdCreator : Parcelable.Creator<Id> {
				override fun createFromParcel(parcel: Parcel): Id {
					// Kotlin evaluates arguments left to right, so the first long becomes radioId
					// and the second trackId, matching writeToParcel.
					return Id(parcel.readLong(), parcel.readLong())
				}

				override fun newArray(size: Int): Array<Id?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	companion object {

		private const val serialVersionUID: Long = 1L

		@JvmField
		val CREATOR = PlayerIpRadioMediaCreator()

		class PlayerIpRadioMediaCreator : Parcelable.Creator<PlayerIpRadioMedia> {
			override fun createFromParcel(parcel: Parcel): PlayerIpRadioMedia {
				return PlayerIpRadioMedia(
					Id.CREATOR.createFromParcel(parcel),
					parcel.readParcelable(PlayerIpRadioMedia::class.java.classLoader)
				)
			}

			override fun newArray(size: Int): Array<PlayerIpRadioMedia?> {
				return arrayOfNulls(size)
			}

		}
	}
}
