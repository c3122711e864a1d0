/*
 * Shows a settings row made of an icon and a progress image whose fill is set from a 0-100 value.
 * The progress image's drawable must be a LayerDrawable with a ClipDrawable as its second layer,
 * or construction fails with a cast error.
 */
package com.ximalaya.ting.kid.widget.play

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.lanvatia.R as LanvatiaR
import com.ximalaya.ting.kid.R

class VideoSettingValueView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val icon: ImageView
    val progressView: ImageView
    var progressClip: ClipDrawable

    init {
        LayoutInflater.from(context).inflate(R.layout.view_summer_video_setting_item, this)
        icon = findViewById(LanvatiaR.id.image)
        progressView = findViewById(R.id.view_progress)
        progressClip = (progressView.drawable as LayerDrawable).getDrawable(1) as ClipDrawable
        setBackgroundResource(R.drawable.shape_video_setting_white_bg)
    }

    /**
     * value: 0-100
     */
    fun setValue(value: Int){
        // ClipDrawable levels run from 0 to 10000, so 50 becomes 5000 and shows half the bar.
        progressClip.level = value*100
    }

    fun setImage(resource: Int){
        icon.setImageResource(resource)
    }

}
