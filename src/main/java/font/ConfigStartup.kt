package font

import android.graphics.Typeface

/**
 * The app's text fonts: the regular face and the bold face that CustomFontTextView swaps in.
 */
class ConfigStartup private constructor() {

    fun regularTypeface(): Typeface = Typeface.DEFAULT

    fun boldTypeface(): Typeface = Typeface.DEFAULT_BOLD

    companion object {
        val instance = ConfigStartup()
    }
}
