/*
 * Fills a course card from a UserCourse: cover image, attendance count, title, up to three tags,
 * progress for example classes, and a label that depends on completion. setData stores the course
 * as the view's tag and then binds it.
 */
package com.ximalaya.ting.kid.widget.course

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.course.UserCourse
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity
import app.binding.TagItemBinding
import app.util3.NumberUtils
import kotlin.math.min
import app.tag.TagEntity
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class GrowthHistoryItemView : FrameLayout {

    private val binding: TagItemBinding = TagItemBinding.inflate(LayoutInflater.from(context), this, true)


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, i: Int) : super(context, attrs, i)

    @SuppressLint("SetTextI18n")
    fun bindCourse(course: UserCourse) {
        // RGB_565 decodes the cover without alpha, at two bytes per pixel.
        ImageUtil.loadRequest(
                target = binding.ivCover,
                url = ImageUrlResizer.resize(course.coverUrl),
                placeholderRes = R.drawable.student_cover_default,
                bitmapConfig = Bitmap.Config.RGB_565
        )
        binding.date.text = NumberUtils.formatCountW(course.attendance) + "人看过"
        binding.price.text = course.title

        // split always returns at least one element, so an empty tags string yields [""] and hides
        // the tag view. Otherwise only the first three are shown; for example, "a,b,c,d" shows a,
        // b and c.
        val tagList = course.tags.split(",")
        if (tagList.size <= 1 && tagList[0] == "") {
            binding.tags.visibility = View.GONE
        } else {
            val tagsList: MutableList<ITagEntity> = ArrayList()
            val size = min(tagList.size, 3)
            for (i in 0 until size) {
                tagsList.add(TagEntity(tagList[i]))
            }
            binding.tags.setTagEntities(tagsList)
            binding.tags.visibility = View.VISIBLE
        }


        // INVISIBLE rather than GONE keeps the count's space in the layout for courses that are
        // not example classes.
        if (course.isExampleClass()) {
            binding.count.visibility = View.VISIBLE
            binding.count.text = "已查看" + course.studyUnitCount + "/" + course.unitCount + "单元"
        } else {
            binding.count.visibility = View.INVISIBLE
        }
        binding.name.text = if (course.hasComplete()) "再次查看" else "继续查看"
    }

    fun setData(course: UserCourse?) {
        if (course == null) return
        tag = course
        bindCourse(course)
    }
}
