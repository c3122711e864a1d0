package app.bobo

import android.content.Intent
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.fragment.MainFragment

/**
 * Brings the home page back on top of the main activity, closing the pages above it.
 */
object MainPageRefresher {

    fun refresh(activity: MainActivity) {
        val intent = Intent(activity, MainFragment::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startIntentForResult(intent)
    }
}
