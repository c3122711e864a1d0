/*
 * Opens the limit-free Flutter page: launch builds an Intent for this fragment carrying the route,
 * and initView gives the root view a white background.
 */
package com.ximalaya.ting.kid.container.limitfree

import android.content.Intent

import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment

class LimitFreeFlutterFragment : BaseFlutterFragment() {

    override fun initView() {
        getBinding().root.setBackgroundResource(R.color.white)
    }

    companion object {
        fun launch(context: KidActivity) {
            val route = buildString {
                append("/limit_free")
            }
            val intent = Intent(context, LimitFreeFlutterFragment::class.java)
            // The route is passed under extra_route, the same key ChildInfoFlutterFragment uses
            // for its Flutter routes.
            intent.putExtra("extra_route", route)
            context.startIntentForResult(intent)
        }
    }

}
