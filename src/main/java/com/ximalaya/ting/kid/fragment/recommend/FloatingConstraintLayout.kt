/*
 * A ConstraintLayout subclass with no added behavior. @JvmOverloads generates the constructors for
 * code and for XML inflation.
 */
package com.ximalaya.ting.kid.fragment.recommend

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class FloatingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs)
