package com.ximalaya.ting.kid.container.readrecord

import android.content.Intent
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity

/**
 * The Flutter page of one reading topic (朗读读单), opened from the home page's topic card.
 */
class ReadRecordDetailFlutterFragment : BaseFlutterFragment() {

    companion object {

        /** Does nothing while there is no activity to open the page from. */
        fun start(activity: BaseActivity?, topicId: Long) {
            activity ?: return
            Intent(activity, ReadRecordDetailFlutterFragment::class.java).apply {
                putExtra("extra_route", "/read_record_detail?topicId=$topicId")
                activity.startIntentForResult(this)
            }
        }
    }
}
