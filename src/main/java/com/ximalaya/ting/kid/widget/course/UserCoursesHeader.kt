/*
 * A horizontal header row with a title and an optional "more" link followed by an arrow. The
 * constructor inflates the layout, sets match-parent width and wrap-content height, and forwards
 * taps on the link to the listener. The title and subtitle setters write straight into the views,
 * and the subtitle also controls whether the link is shown.
 */
package com.ximalaya.ting.kid.widget.course

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ximalaya.ting.kid.R

class UserCoursesHeader : LinearLayout {

    private val tv_title_more: TextView get() = findViewById(R.id.tv_title_more)
    private val tv_recommend_title: TextView get() = findViewById(R.id.tv_recommend_title)
    private val img_title_next: View get() = findViewById(R.id.img_title_next)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_recommend_title, this, true)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The listener is read at tap time, so it may be assigned after construction; while it is
        // null, taps do nothing.
        tv_title_more.setOnClickListener {
            onUserCoursesHeaderActionListener?.onMoreClick()
        }
    }

    var title: String? = null
        set(value) {
            field = value
            tv_recommend_title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            tv_title_more.text = value
            // A null or empty subtitle hides both the link text and the arrow, which also removes
            // the tappable "more" target.
            tv_title_more.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
            img_title_next.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
        }

    var onUserCoursesHeaderActionListener: OnUserCoursesHeaderActionListener? = null

    interface OnUserCoursesHeaderActionListener {
        fun onMoreClick()
    }
}
