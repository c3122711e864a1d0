package click

import android.view.View
import app.device2.ClickThrottle

/**
 * A click listener that drops a click coming within ClickThrottle's window of the last accepted
 * one, so a double tap acts once.
 */
fun OnSingleClickListener(onClick: (View) -> Unit): View.OnClickListener = View.OnClickListener { v ->
    if (!ClickThrottle.isRapidClick()) {
        onClick(v)
    }
}
