/*
 * Preview dialog that shows the beauty settings panel. newInstance creates it with empty
 * arguments. getSettingFragment builds the beauty fragment with true and passes it this dialog's
 * router view model.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle

import com.baijiayun.liveuibase.utils.getRouterViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingBeautyFragment

class SettingBeautyDialogFragment : PreviewSettingDialogFragment() {

    companion object {
        fun newInstance(): SettingBeautyDialogFragment {
            val args = Bundle()
            val fragment = SettingBeautyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        return SettingBeautyFragment.newInstance(true).apply {
            // The label is needed because inside apply, this means the child fragment, not the
            // dialog.
            setRouterViewModel(this@SettingBeautyDialogFragment.getRouterViewModel())
        }
    }
}
