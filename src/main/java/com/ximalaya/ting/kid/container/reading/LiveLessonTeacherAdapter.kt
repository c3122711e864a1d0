/*
 * Binds each teacher row: the item is cast to LiveLessonTeacherBean, the name and title go to the
 * two text views, and the avatar loads with a default avatar as placeholder and error image.
 */
package com.ximalaya.ting.kid.container.reading

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.domain.model.live.LiveLessonTeacherBean
import com.ximalaya.ting.kid.ort.R

import app.preload2.ImageLoader2

class LiveLessonTeacherAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_live_lesson_teacher_item) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any item that is not a LiveLessonTeacherBean throws ClassCastException here.
        val bean = item as LiveLessonTeacherBean
        holder.setText(R.id.tvTitle, bean.liveTeacher)
        // A null or blank title hides the subtitle view; the text is still set.
        holder.setGone(R.id.tvSubTitle, bean.teacherTitle.isNullOrBlank())
        holder.setText(R.id.tvSubTitle, bean.teacherTitle)
        ImageLoader2.load(
            holder.getView<ImageView>(R.id.teacherAvatar), bean.teacherCoverUrl,
            placeholderResId = R.drawable.cover_default_avatar,
            errorResId = R.drawable.cover_default_avatar
        )
    }
}
