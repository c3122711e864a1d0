package util

import android.app.Activity
import android.content.Intent
import com.ximalaya.ting.android.xmlog.XmLogger

/**
 * Writes each intent that reaches an activity to the app log: the activity, the action and the
 * link it carries.
 */
object IntentReporter {
    fun onIntent(activity: Activity, intent: Intent?) {
        XmLogger.log("intent", activity.javaClass.simpleName, "action=${intent?.action} data=${intent?.dataString}")
    }
}
