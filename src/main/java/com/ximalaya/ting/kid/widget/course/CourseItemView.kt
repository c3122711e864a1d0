/*
 * Shows one course as a card with its title, category, length, attendance and cover. A user's own
 * course (UserCourse) also gets a completion badge and study progress, while a catalogue course
 * gets price labels instead. The layout is inflated once in the constructor. Callers then call
 * bind, which stores the course and fills every child view through updateViews. updateViews reads
 * the stored course, so it needs bind to have run first.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.course.Course
import com.ximalaya.ting.kid.domain.model.course.UserCourse
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageUrlResizer
import app.util3.NumberUtils
import app.util3.SubscriptionHelper
import app.util4.ImageUtil


class CourseItemView : RelativeLayout {

    /**
     * Each getter calls findViewById on every read instead of caching the view. These lookups only
     * succeed after the constructor has inflated item_course into this view.
     */
    private val txtTitle: TextView get() = findViewById(R.id.txtTitle)
    private val txtCategory: TextView get() = findViewById(R.id.txtCategory)
    private val lblDuration: TextView get() = findViewById(R.id.lblDuration)
    private val lblAttendance: TextView get() = findViewById(R.id.lblAttendance)
    private val imgTryout: ImageView get() = findViewById(R.id.imgTryout)
    private val imgCover: ImageView get() = findViewById(R.id.imgCover)
    private val lblCompleteState: TextView get() = findViewById(R.id.lblCompleteState)
    private val grpProduct: View get() = findViewById(R.id.grpProduct)
    private val lblPrice: TextView get() = findViewById(R.id.lblPrice)
    private val lblVipPrice: TextView get() = findViewById(R.id.lblVipPrice)
    private val lblFree: View get() = findViewById(R.id.lblFree)
    private val lblVipFree: View get() = findViewById(R.id.lblVipFree)
    private val lblStudyDays: TextView get() = findViewById(R.id.lblStudyDays)

    /**
     * Readable from outside but set only by bind, so it stays null until the first bind.
     */
    var course: Course? = null
        private set

    private var complete: Boolean = false

    /**
     * Inflates with this as the parent so the layout's children attach directly. Both constructors
     * pass through here, so the child views exist however the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_course, this)
        setBackgroundResource(R.drawable.bg_course_item_view)
    }

    constructor(context: Context) : this(context, null)

    /**
     * The course is also stored as the view tag, so code holding only the View can get it back.
     * The fields are set before updateViews because it reads them.
     */
    fun bind(course: Course, complete: Boolean) {
        tag = course
        this.course = course
        this.complete = complete
        updateViews()
    }

    private fun updateViews() {

        // Throws if updateViews runs before any bind has stored a course.
        val course = course!!

        txtTitle.text = course.title

        // INVISIBLE rather than GONE keeps the category's space in the layout when there is no
        // name.
        if (course.category != null && !TextUtils.isEmpty(course.category!!.name)) {
            txtCategory.visibility = View.VISIBLE
            txtCategory.text = course.category!!.name
        } else {
            txtCategory.visibility = View.INVISIBLE
        }


        // Example classes show their unit count; every other course shows its duration.
        if (course.isExampleClass()) {
            lblDuration.text = resources.getString(R.string.fmt_exercise_count, course.unitCount)
        } else {
            lblDuration.text = resources.getString(R.string.fmt_course_duration, course.duration)
        }

        lblAttendance.text = Html.fromHtml(resources.getString(R.string.fmt_course_attendance, NumberUtils.formatCountW(course.attendance)))

        // Attendance is hidden, but still takes up space, only for a UserCourse that is complete.
        if (course !is UserCourse || !course.hasComplete()) {
            lblAttendance.visibility = View.VISIBLE
        } else {
            lblAttendance.visibility = View.INVISIBLE
        }

        imgTryout.visibility = if (course.hasTryout) View.VISIBLE else View.GONE

        // With an empty coverUrl no request is made and imgCover keeps whatever it showed before.
        if (!TextUtils.isEmpty(course.coverUrl)) {
            ImageUtil.loadRequest(imgCover, ImageUrlResizer.resize(course.coverUrl, 1f),
                    bitmapConfig = Bitmap.Config.RGB_565)
        }

        // The badge checks are tried in order (advanced, on time, delayed) and the first match
        // sets the text and background. If none matches, the badge is hidden. The price group
        // never shows for a user's course.
        if (course is UserCourse) {
            lblCompleteState.visibility = View.VISIBLE
            if (course.completeAdvanced()) {
                lblCompleteState.text = Html
                        .fromHtml(String.format(resources.getString(R.string.complete_in_advance),
                                course.studyDays))
                lblCompleteState.background = ContextCompat.getDrawable(context!!, R.drawable.bg_in_advance)
            } else if (course.completeOnTime()) {
                lblCompleteState.text = Html
                        .fromHtml(String.format(resources.getString(R.string.complete_punctually),
                                course.studyDays))
                lblCompleteState.background = ContextCompat.getDrawable(context!!, R.drawable.bg_on_time)
            } else if (course.completeDelayed()) {
                lblCompleteState.text = Html
                        .fromHtml(String.format(resources.getString(R.string.complete),
                                course.studyDays))
                lblCompleteState.background = ContextCompat.getDrawable(context!!, R.drawable.bg_over_time)
            } else {
                lblCompleteState.visibility = View.GONE
            }
            grpProduct.visibility = View.GONE
        } else {
            grpProduct.visibility = View.VISIBLE

            // Free is checked before needVip, so a course matching both shows only lblFree. Each
            // branch shows one or two labels and hides the rest.
            if (course.isFree()) {
                lblPrice.visibility = View.GONE
                lblVipPrice.visibility = View.GONE
                lblFree.visibility = View.VISIBLE
                lblVipFree.visibility = View.GONE
            } else if (course.needVip()) {
                lblPrice.visibility = View.GONE
                lblVipPrice.visibility = View.GONE
                lblFree.visibility = View.GONE
                lblVipFree.visibility = View.VISIBLE
            } else {
                // Price and VIP price are divided by 100f before formatting, so a price of 1990
                // becomes 19.9.
                lblPrice.visibility = View.VISIBLE
                lblVipPrice.visibility = View.VISIBLE
                lblFree.visibility = View.GONE
                lblVipFree.visibility = View.GONE

                // prices are stored in cents
                lblPrice.text = Html.fromHtml(resources.getString(R.string.class_normal_price, SubscriptionHelper.formatPrice(course.price / 100f)))

                // While punching is ongoing, the VIP price slot shows the punch label instead of a
                // VIP price.
                if (course.isPunchOngoing()) {
                    lblVipPrice.text = Html.fromHtml(resources.getString(R.string.lbl_punchable_course))
                } else {
                    lblVipPrice.text = Html.fromHtml(resources.getString(R.string.class_vip_price, SubscriptionHelper.formatPrice(course.vipPrice / 100f)))
                }
            }
        }

        // Study progress shows only for a UserCourse that is not complete. Example classes show
        // studyUnitCount and all others show studyDays.
        if (course !is UserCourse || course.hasComplete()) {
            lblStudyDays.visibility = View.GONE
        } else {
            lblStudyDays.visibility = View.VISIBLE
            if (course.isExampleClass()) {
                lblStudyDays.text = Html
                        .fromHtml(resources.getString(R.string.fmt_study_unit,
                                course.studyUnitCount))
            } else {
                lblStudyDays.text = Html
                        .fromHtml(resources.getString(R.string.fmt_study_days,
                                course.studyDays))
            }
        }
    }
}
