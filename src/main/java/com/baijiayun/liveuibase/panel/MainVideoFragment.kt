/*
 * Keeps the main video area filled when a video item leaves it. Removal detaches the item. Then
 * the code looks at whether the container emptied and where the PPT view sits. From that it either
 * makes the placeholder the router's main video item or returns the PPT view to local max screen.
 * init must set the activity-scoped router before any removal.
 */
package com.baijiayun.liveuibase.panel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class MainVideoFragment: BaseMainVideoFragment() {
    private val TAG = "MainVideoFragment"
    override fun init(view: View) {
        super.init(view)
        activity?.let {
            // Scoped to the activity, so fragments of the same activity share this router; when
            // there is no activity it is not set here.
            routerViewModel = ViewModelProvider(it,  BaseViewModelFactory {   RouterViewModel() }).get(RouterViewModel::class.java)
        }
    }
    /**
     * Placeholder items are skipped entirely; every other item ends with its status reset to None.
     */
    override fun removeSwitchable(switchable: Switchable) {
        if (!switchable.isPlaceholderItem){
            removeSwitchableFromParent(switchable)
            // An empty container means the leaving item was the last one shown here, so the item's
            // own status picks the follow-up.
            if (videoContainer.childCount == 0) {
                when (switchable.switchableStatus) {
                    SwitchableStatus.MainVideo ->{
                        placeholderItem.replaceVideoSync(switchable)
                        routerViewModel.mainVideoItem = placeholderItem
                        showPresenterLeave()
                    }
                    SwitchableStatus.MaxScreen -> {
                        (routerViewModel.pptViewData.value as? PadPPTView)?.switch2MaxScreenLocal()
                    }
                    else -> Unit
                }
            } else {
                (routerViewModel.pptViewData.value as? PadPPTView)?.let {
                    // Other items remain in the container, so the PPT view's status picks the
                    // follow-up instead.
                    when (it.pptStatus) {
                        SwitchableStatus.MainVideo -> {//从右侧移出一个视频item，ppt在主窗口，右侧长度 - 1
                            placeholderItem.replaceVideoSync(switchable)
                            routerViewModel.mainVideoItem = placeholderItem
                            showPresenterLeave()
                        }
                        SwitchableStatus.SpeakList -> {// 右侧移出一个视频item，ppt在右侧列表，右侧长度 - 1
                            if (switchable.switchableStatus == SwitchableStatus.MaxScreen) { // 本地最大化
                                it.switch2MaxScreenLocal()
                            }
                        }
                        else -> {
                            LPLogger.e(TAG, "removeSwitch error")
                        }
                    }
                }
            }
            switchable.switchableStatus = SwitchableStatus.None
        }
    }
 companion object {
     fun newInstance(): MainVideoFragment {
         return MainVideoFragment()
     }
 }
}
