/*
 * Lets a model expose an injector that copies its data into a PlayRecord.Builder. Each inject
 * method returns the injector itself, so calls chain on one builder. Subclasses must supply
 * injectResId, while duration and position have default versions that set the builder's duration
 * and break second.
 */
package com.ximalaya.ting.kid.domain.model.userdata

import com.ximalaya.ting.kid.domain.model.ResId

interface PlayRecordSupportable {
    val playRecordInjector: PlayRecordInjector

    abstract class PlayRecordInjector(val resId: ResId,
                                      val title: String?,
                                      val subtitle: String?,
                                      val coverImagePath: String?,
                                      val vipType: Int,
                                      val labelType: Int,
                                      val duration: Int,
                                      val isZh: Boolean = true,
                                      val inAlbumBlackList: Boolean = false,
                                      val isKnowledgeAlbum: Boolean = false) {

        abstract fun injectResId(builder: PlayRecord.Builder): PlayRecordInjector

        /**
         * Writes the duration argument rather than the duration field, so the caller chooses which
         * value goes into the record.
         */
        open fun injectDuration(builder: PlayRecord.Builder, duration: Int): PlayRecordInjector {
            builder.setDuration(duration)
            return this
        }

        open fun injectPosition(builder: PlayRecord.Builder, position: Int): PlayRecordInjector {
            builder.setBreakSecond(position)
            return this
        }
    }
}
