/*
 * Shows the new-user operation dialog and reports it to analytics. Display and click are sent
 * through PopupTracker with the popup's A/B test data, and view creation also sends a tracking
 * event. NewUserPopupState.isShowing is raised when the view is created and lowered on dismiss,
 * marking the popup as up while it is on screen.
 */
package com.ximalaya.ting.kid.service

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.operation.NewUserPopupInfo
import com.ximalaya.ting.kid.widget.dialog.OperationDialog
import lib.common.module.app.state.dialog.NewUserPopupState
import lib.common.module.app.util.PopupTracker
import lib.common.module.framework.storage.PreferenceStore
import core.kid.base.analytics.tracker.EventTracker
import n.a0.b

class NewUserPopupDialog: OperationDialog() {

    private lateinit var mOperationData: OperationDialog.OperationData
    private lateinit var mNewUserPopupInfo: NewUserPopupInfo

    override fun getOperationData(): OperationDialog.OperationData = mOperationData

    override fun reportShow() {

        // Nothing is reported when the popup carries no A/B test info. The first tracker argument
        // is true here and false in reportClick, which otherwise sends the same fields.
        mNewUserPopupInfo.abTestInfo?.run {
            val abTestId = abTestId.toString()
            val groupId = groupId.toString()
            val groupName = groupName
            val jumpUrl = mNewUserPopupInfo.jumpUrl
            // A missing processType value or a null result from b counts as false.
            val isVersionTwo = PreferenceStore.getString("processType", "")?.b("2") ?: false
            PopupTracker.trackNewUserPopup(true, abTestId, groupId, groupName, jumpUrl, isVersionTwo)
        }

    }

    override fun reportClick() {

        mNewUserPopupInfo.abTestInfo?.run {
            val abTestId = abTestId.toString()
            val groupId = groupId.toString()
            val groupName = groupName
            val jumpUrl = mNewUserPopupInfo.jumpUrl
            val isVersionTwo = PreferenceStore.getString("processType", "")?.b("2") ?: false
            PopupTracker.trackNewUserPopup(false, abTestId, groupId, groupName, jumpUrl, isVersionTwo)
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        NewUserPopupState.isShowing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NewUserPopupState.isShowing = true

        //abTestInfo
        findData()
    }

    private fun findData() {

        mNewUserPopupInfo.abTestInfo?.run {
            val abTestId = abTestId.toString()
            val groupId = groupId.toString()
            val groupName = groupName
            val version = PreferenceStore.getString("processType", "")?.b("2") ?: false
            // Sent under level3 id 44615. loginState falls to the guest label unless the account
            // service reports a login, including when the service manager or account service is
            // null. newPopVersion is "2.0" or "1.0" from the same processType check.
            EventTracker.TrackEvent().
            setLevel3(44615).
            setSlideDescription("dialogView").
            add("abTestId", abTestId).
            add("abGroupId", groupId).
            add("abGroupName", groupName).
            add("currPage", "dialogView").
            add("loginState", if (TingApplication.getInstance().serviceManager?.accountService?.hasLogin() == true) "已登录" else "游客").
            add("newPopVersion", if (version) "2.0" else "1.0").
            trace()
        }
    }
}
