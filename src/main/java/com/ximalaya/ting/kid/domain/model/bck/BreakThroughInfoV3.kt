/*
 * Holds the state of one break-through lesson page, filled from JSON by Gson, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes every field in declaration
 * order, and createFromParcel in the companion reads them back in that same order. Nullable nested
 * objects and lists are preceded by an int flag of 0 or 1, and lists also by their size. A change
 * to the sequence on one side must be mirrored on the other, or every later field is read from the
 * wrong position. showSubReport turns the nested report DTO into one visibility decision.
 */
package com.ximalaya.ting.kid.domain.model.bck

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BreakThroughInfoV3(
    val level: String? = "",
    val lessonLevel: String? = "",
    val lessonLevelName: String? = "",
    val lastGameLevel: GameLessonBean? = null,
    val groups: List<GameLessonGroup>? = null,
    val showHistoryEntrance: Boolean = false,
    val showPunchCardEntrance: Boolean = false,
    val campId: String? = "",
    val semesterId: String? = "",
    val bckLevelListUrl: String? = "",
    val smallBannerList: List<LandBannerBean>? = null,
    val purchaseUrl: String? = "",
    val hasEquity: Boolean = false,
    val presaleLink: String? = "",
    val addTeacherUrl: String? = "",
    val bookPicUrl: String? = "",
    val showAddTeacherEntrance: Boolean = false,
    val lessonBottomDesc: String? = "",
    val bookBottomDesc: String? = "",
    val showExpandEntrance: Boolean = true,
    val parentsMustSeeUrl: String? = null,
    @SerializedName("isShowPresalePage") val showPresalePage: Boolean = true,
    val lessonPresaleIcon: String? = null,
    val lessonPresaleUrl: String? = null,
    @SerializedName("isShowCountdown") val showCountdown: Boolean = false,
    val countDownDays: String? = null,
    @SerializedName("isShowCpb") val showCpb: Boolean = true,
    val todayUnlockLessonId: String? = "",
    val showSubReportDTO: SubscribeReportDto? = null
) : Parcelable {

    /**
     * Returns true only when the DTO exists, its flag is set and its URL is neither null nor
     * blank. For example, a set flag with a URL of "  " gives false, and a null DTO falls through
     * to the elvis default of false.
     */
    fun showSubReport() = showSubReportDTO?.let {
        it.isShowSubscribeReport && !it.subscribeReportUrl.isNullOrBlank()
    } ?: false

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(level)
        dest.writeString(lessonLevel)
        dest.writeString(lessonLevelName)
        // Writes a presence flag of 0 for null, or 1 followed by the object's own fields; the
        // reader checks this flag before deciding whether to build a GameLessonBean.
        if (lastGameLevel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastGameLevel.writeToParcel(dest, flags)
        }
        if (groups == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size follows the presence flag so the reader knows how many elements to read. An
            // empty list writes 1 then 0 and comes back as an empty list, not null.
            dest.writeInt(groups.size)
            for (group in groups) {
                group.writeToParcel(dest, flags)
            }
        }
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        dest.writeInt(if (showHistoryEntrance) 1 else 0)
        dest.writeInt(if (showPunchCardEntrance) 1 else 0)
        // Parcel.writeString accepts null, so these nullable strings need no presence flag of
        // their own.
        dest.writeString(campId)
        dest.writeString(semesterId)
        dest.writeString(bckLevelListUrl)
        if (smallBannerList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(smallBannerList.size)
            for (bannerBean in smallBannerList) {
                bannerBean.writeToParcel(dest, flags)
            }
        }
        dest.writeString(purchaseUrl)
        dest.writeInt(if (hasEquity) 1 else 0)
        dest.writeString(presaleLink)
        dest.writeString(addTeacherUrl)
        dest.writeString(bookPicUrl)
        dest.writeInt(if (showAddTeacherEntrance) 1 else 0)
        dest.writeString(lessonBottomDesc)
        dest.writeString(bookBottomDesc)
        dest.writeInt(if (showExpandEntrance) 1 else 0)
        dest.writeString(parentsMustSeeUrl)
        dest.writeInt(if (showPresalePage) 1 else 0)
        dest.writeString(lessonPresaleIcon)
        dest.writeString(lessonPresaleUrl)
        dest.writeInt(if (showCountdown) 1 else 0)
        dest.writeString(countDownDays)
        dest.writeInt(if (showCpb) 1 else 0)
        dest.writeString(todayUnlockLessonId)
        // This is the last field written, and it must stay the last one read in createFromParcel.
        if (showSubReportDTO == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            showSubReportDTO.writeToParcel(dest, flags)
        }
    }

    /**
     * Naming the companion CREATOR makes the class expose the static CREATOR field that Parcel
     * uses to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<BreakThroughInfoV3> {

        override fun createFromParcel(source: Parcel): BreakThroughInfoV3 {
            // Every read below must match the type and position of the matching write in
            // writeToParcel.
            val level = source.readString()
            val lessonLevel = source.readString()
            val lessonLevelName = source.readString()
            val lastGameLevel = if (source.readInt() == 0) {
                null
            } else {
                GameLessonBean.CREATOR.createFromParcel(source)
            }
            // A flag of 1 followed by a size of 3 makes repeat call GameLessonGroup.CREATOR three
            // times, with each group consuming its own fields in turn.
            val groups = if (source.readInt() == 0) {
                null
            } else {
                val groups = mutableListOf<GameLessonGroup>()
                repeat(source.readInt()) {
                    groups.add(GameLessonGroup.CREATOR.createFromParcel(source))
                }
                groups
            }
            // Any nonzero int becomes true, matching the 1/0 encoding used on the write side.
            val showHistoryEntrance = source.readInt() != 0
            val showPunchCardEntrance = source.readInt() != 0
            val campId = source.readString()
            val semesterId = source.readString()
            val bckLevelListUrl = source.readString()
            // Same flag-then-size layout as groups, here for LandBannerBean elements.
            val smallBannerList = if (source.readInt() == 0) {
                null
            } else {
                val bannerList = mutableListOf<LandBannerBean>()
                repeat(source.readInt()) {
                    bannerList.add(LandBannerBean.CREATOR.createFromParcel(source))
                }
                bannerList
            }
            val purchaseUrl = source.readString()
            val hasEquity = source.readInt() != 0
            val presaleLink = source.readString()
            val addTeacherUrl = source.readString()
            val bookPicUrl = source.readString()
            val showAddTeacherEntrance = source.readInt() != 0
            val lessonBottomDesc = source.readString()
            val bookBottomDesc = source.readString()
            val showExpandEntrance = source.readInt() != 0
            val parentsMustSeeUrl = source.readString()
            val showPresalePage = source.readInt() != 0
            val lessonPresaleIcon = source.readString()
            val lessonPresaleUrl = source.readString()
            val showCountdown = source.readInt() != 0
            val countDownDays = source.readString()
            val showCpb = source.readInt() != 0
            val todayUnlockLessonId = source.readString()
            // A flag of 0 leaves the DTO null, which makes showSubReport return false on the
            // rebuilt copy.
            val showSubReportDTO = if (source.readInt() == 0) {
                null
            } else {
                SubscribeReportDto.CREATOR.createFromParcel(source)
            }
            // Named arguments keep the many same-typed String and Boolean values from landing in
            // the wrong constructor parameter.
            return BreakThroughInfoV3(
                level = level,
                lessonLevel = lessonLevel,
                lessonLevelName = lessonLevelName,
                lastGameLevel = lastGameLevel,
                groups = groups,
                showHistoryEntrance = showHistoryEntrance,
                showPunchCardEntrance = showPunchCardEntrance,
                campId = campId,
                semesterId = semesterId,
                bckLevelListUrl = bckLevelListUrl,
                smallBannerList = smallBannerList,
                purchaseUrl = purchaseUrl,
                hasEquity = hasEquity,
                presaleLink = presaleLink,
                addTeacherUrl = addTeacherUrl,
                bookPicUrl = bookPicUrl,
                showAddTeacherEntrance = showAddTeacherEntrance,
                lessonBottomDesc = lessonBottomDesc,
                bookBottomDesc = bookBottomDesc,
                showExpandEntrance = showExpandEntrance,
                parentsMustSeeUrl = parentsMustSeeUrl,
                showPresalePage = showPresalePage,
                lessonPresaleIcon = lessonPresaleIcon,
                lessonPresaleUrl = lessonPresaleUrl,
                showCountdown = showCountdown,
                countDownDays = countDownDays,
                showCpb = showCpb,
                todayUnlockLessonId = todayUnlockLessonId,
                showSubReportDTO = showSubReportDTO
            )
        }

        /**
         * Returns an array of nulls of the requested size, which callers fill as they unparcel
         * elements.
         */
        override fun newArray(size: Int): Array<BreakThroughInfoV3?> {
            return arrayOfNulls(size)
        }
    }
}
