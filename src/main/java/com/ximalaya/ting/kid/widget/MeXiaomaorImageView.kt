/*
 * Provides an image view subclass that adds nothing to AppCompatImageView.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Only this two-argument constructor exists, the one layout inflation calls.
 */
class MeXiaomaorImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
