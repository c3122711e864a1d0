/*
 * Styles and fills a countdown badge inside a banner container from the banner's countdown model.
 * It draws a background with two opposite corners rounded, applies the model's text color, and
 * writes day and hour labels computed against the current clock. It only configures views the
 * container already holds. The container is hidden when no countdown is set or when the end time
 * is already past, and that visibility is decided last.
 */
package app.util3

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.domain.model.column.Banner

object CountDownBannerBinder {
    @SuppressLint("SetTextI18n")
    fun bindCountDown(container: ViewGroup?, item: Banner, isTablet: Boolean) {
        if (container == null) return
        val cdModel = item.countDownModel
        // A missing model or a non-positive end time hides the badge before any styling is done.
        if (cdModel == null || cdModel.countDownTime <= 0) {
            container.visibility = View.GONE
            return
        }

        val bgDrawable = GradientDrawable()
        val cornerRadius = if (isTablet) {
            ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.R.dimen.x48)
                .toFloat()
        } else {
            ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.R.dimen.x32)
                .toFloat()
        }
        // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the top-right
        // and bottom-left corners are rounded.
        bgDrawable.cornerRadii =
            floatArrayOf(0f, 0f, cornerRadius, cornerRadius, 0f, 0f, cornerRadius, cornerRadius)

        try {
            bgDrawable.setColor(Color.parseColor("#" + cdModel.bgColor))
        } catch (e: Exception) {
            bgDrawable.setColor(Color.parseColor("#FD5F38"))
        }

        container.background = bgDrawable

        // If fontColor fails to parse, -1 stays, which as an ARGB int is opaque white, and it is
        // still applied to every direct TextView child.
        var mTextColor = -1
        try {
            mTextColor = Color.parseColor("#" + cdModel.fontColor)
        } catch (e: Exception) {
        }

        for (i in 0 until container.childCount) {
            val v: View = container.getChildAt(i)
            if (v is TextView) {
                v.setTextColor(mTextColor)
            }
        }
        // If any of the five labels is missing, the method returns here and the container's
        // visibility is left as it was.
        val timeTv1 = container.findViewById<TextView?>(com.ximalaya.ting.kid.R.id.tvPrefix1)
            ?: return
        val timeTv2 = container.findViewById<TextView?>(com.ximalaya.ting.kid.R.id.tvTime1)
            ?: return
        val timeDescTV1 = container.findViewById<TextView?>(com.ximalaya.ting.kid.R.id.tvSuffix1)
            ?: return
        val timeTv3 = container.findViewById<TextView?>(com.ximalaya.ting.kid.R.id.tvTime2)
            ?: return
        val timeDescTv3 = container.findViewById<TextView?>(com.ximalaya.ting.kid.R.id.tvSuffix2)
            ?: return
        val end = cdModel.countDownTime
        val now = System.currentTimeMillis()
        val diffTimes = (end - now) / 1000 // 相差秒数
        val diffDays = diffTimes / (24 * 3600)
        // With 90,000 s left, diffDays is 1 and diffHours is (3,600 / 3,600) + 1 = 2. With 5,000 s
        // left, it gives 0 days and 1 + 1 = 2 hours, so the hour count is one above the whole
        // hours remaining.
        val diffHours = (diffTimes % (24 * 3600) / 3600) + 1
        if (diffDays >= 1) {
            timeTv1.text = "仅剩"
            timeTv2.text = diffDays.toString() + ""
            timeDescTV1.text = "天"
            timeTv3.text = diffHours.toString() + ""
            timeDescTv3.text = "小时"
            timeTv3.visibility = View.VISIBLE
            timeDescTv3.visibility = View.VISIBLE
        } else {
            timeTv1.text = "仅剩最后"
            timeTv2.text = diffHours.toString() + ""
            timeDescTV1.text = "小时"
            timeTv3.visibility = View.GONE
            timeDescTv3.visibility = View.GONE
        }

        val show = diffTimes > 0
        if (!show) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
        }
    }
}
