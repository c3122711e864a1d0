/*
 * A WebView whose touch listener decides, event by event, whether ancestors may intercept the
 * gesture. While interceptContainerScroll is true, every non-terminal event asks the parent chain
 * not to intercept. ACTION_UP or ACTION_CANCEL clears the flag and lifts the request, so each new
 * gesture starts with ancestors allowed again. Every constructor installs the same listener, and
 * it returns false so the WebView still handles every event itself.
 */
package com.ximalaya.ting.kid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.smtt.sdk.WebView

@SuppressLint("ClickableViewAccessibility")
class XWebView: WebView {

    /**
     * Set from outside during a gesture; it takes effect from the next touch event and lasts until
     * that gesture's up or cancel.
     */
    var interceptContainerScroll = false

    constructor(context: Context) : super(context) {
        setOnTouchListener { _, event ->
            return@setOnTouchListener when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    interceptContainerScroll = false
                    requestDisallowInterceptTouchEvent(false)
                    // Returning false leaves the event to the WebView's own handling; the listener
                    // only adjusts ancestor interception.
                    false
                }
                else -> {
                    requestDisallowInterceptTouchEvent(interceptContainerScroll)
                    false
                }
            }

        }
    }

    /**
     * Installs the same listener as the single-argument constructor, so XML-inflated views behave
     * the same way.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnTouchListener { _, event ->
            return@setOnTouchListener when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    interceptContainerScroll = false
                    requestDisallowInterceptTouchEvent(false)
                    false
                }
                else -> {
                    requestDisallowInterceptTouchEvent(interceptContainerScroll)
                    false
                }
            }

        }
    }

    /**
     * Same listener again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setOnTouchListener { _, event ->
            return@setOnTouchListener when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    interceptContainerScroll = false
                    requestDisallowInterceptTouchEvent(false)
                    false
                }
                else -> {
                    requestDisallowInterceptTouchEvent(interceptContainerScroll)
                    false
                }
            }

        }
    }
}
