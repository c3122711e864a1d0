/*
 * Gates the accompany settings screen behind a parent verification dialog. Launching shows the
 * dialog on the activity's top fragment, and only a successful verification starts the
 * "/accompany_setting" Flutter route with the child flag off. Once open, the screen's only change
 * is to set its root background to the kid background colour.
 */
package com.ximalaya.ting.kid.container.setting

import android.content.Intent
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragment.account.ParentVerityDialog

class AccompanySettingFlutterFragment : BaseFlutterFragment() {

    companion object {
        private var parentVerityDialog: ParentVerityDialog? = null

        fun launch(context: KidActivity) {
            showVerityDialog(context)
        }

        /**
         * The dialog is created on each launch and the companion reference is cleared once it has
         * been handed to the top fragment, so only the launching KidActivity opens the
         * settings screen.
         */
        private fun showVerityDialog(context: KidActivity) {
            if (parentVerityDialog == null) {
                parentVerityDialog = ParentVerityDialog()
            } else {
                parentVerityDialog?.setVerifyListener(null)
            }
            // The listener captures the launching activity, so a successful verification opens the
            // route from that activity; cancelling does nothing and leaves the user where they
            // were.
            parentVerityDialog?.setVerifyListener(object : ParentVerityDialog.OnParentVerifyListener {
                override fun onVerifySuccess() {
                    //打开家长设置
                    val intent = Intent(context, AccompanySettingFlutterFragment::class.java)
                        .putExtra("extra_route", "/accompany_setting")
                        .putExtra("extra_is_child", false)

                    context.startIntentForResult(intent)
                }

                override fun onVerifyCancel() {}
            })

            context.apply {
                // If the activity has no top fragment, the dialog is not shown and the route
                // cannot open, but the reference below is still cleared.
                this.getTopFragment()?.showDialog(parentVerityDialog, 10010)
            }
            parentVerityDialog = null
        }
    }

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(R.color.kid_color_background)
    }

}
