/*
 * Describes one interest component and moves it across a Parcel. writeToParcel emits
 * componentType, the preference flag as 1 or 0, the optional album card list, styleType and the
 * optional tab list, in that order. createFromParcel reads the same sequence, so a new field must
 * go in at the same position on both sides. Each list is framed by a presence flag and a count,
 * and the tab entries use UserInterestTab's own parcel code.
 */
package com.ximalaya.ting.kid.domain.model.guide

import android.os.Parcel
import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean

data class UserInterestComponent(
    /**
     * 组件类型：1 新人专区
     */

    val componentType: Int,

    val fillInPreferenceSign: Boolean,

    val albumCards: List<AlbumRecommendBean>? = null,

    val styleType: Int,

    val tabAlbumCards: List<UserInterestTab>? = null,

    ) : Parcelable {

    /**
     * Only componentType 1 counts here, matching the type noted on componentType.
     */
    fun isNewUser() = componentType == 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(componentType)
            // The boolean is stored as an int, with true as 1 and false as 0. The reader turns any
            // non-zero value back into true.
            writeInt(if (fillInPreferenceSign) 1 else 0)
            if (albumCards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(albumCards.size)
                albumCards.forEach { it.writeToParcel(out, flags) }
            }
            writeInt(styleType)
            if (tabAlbumCards == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(tabAlbumCards.size)
                tabAlbumCards.forEach { it.writeToParcel(out, flags) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInterestComponent> {
            override fun createFromParcel(parcel: Parcel): UserInterestComponent {
                return parcel.run {
                    val componentType = readInt()
                    // This stays an int until construction, where != 0 restores the boolean.
                    val fillInPreferenceSign = readInt()
                    val albumCards = if (readInt() == 0) {
                        null
                    } else {
                        val size = readInt()
                        MutableList(size) {
                            AlbumRecommendBean.CREATOR.createFromParcel(parcel)
                        }
                    }

                    // styleType sits between the two lists in the stream, so it can only be read
                    // once every album card has been consumed. Reading it earlier would shift all
                    // later values.
                    val styleType = readInt()
                    val tabAlbumCards = if (readInt() == 0) {
                        null
                    } else {
                        val size = readInt()
                        MutableList(size) {
                            UserInterestTab.CREATOR.createFromParcel(parcel)
                        }
                    }
                    // If both flags were 0, both lists come back null rather than empty, just as
                    // they were written.
                    UserInterestComponent(
                        componentType,
                        fillInPreferenceSign != 0,
                        albumCards,
                        styleType,
                        tabAlbumCards
                    )
                }
            }

            override fun newArray(size: Int): Array<UserInterestComponent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
