/*
 * Preview dialog that shows the camera settings panel. Its width grows with the number of
 * resolutions the live room offers.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle

import com.baijiayun.liveuibase.utils.getRouterViewModel
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment

class SettingCameraDialogFragment : PreviewSettingDialogFragment() {

    companion object {
        fun newInstance(): SettingCameraDialogFragment {
            val args = Bundle()
            val fragment = SettingCameraDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        return SettingCameraFragment().apply {
            setRouterViewModel(this@SettingCameraDialogFragment.getRouterViewModel())
        }
    }

    override fun realWindowWidth(): Int {
        // Throws if the dialog has no router view model when the width is computed.
        val size = getResolutionList(getRouterViewModel()!!.liveRoom).size
        // Up to two resolutions keep the base 300 dp; each extra one adds 15 dp, so 5 resolutions
        // give 300 + 3 * 15 = 345 dp.
        return if (size > 2) {
            super.realWindowWidth() + (size - 2) * 15
        } else {
            super.realWindowWidth()
        }
    }
}
