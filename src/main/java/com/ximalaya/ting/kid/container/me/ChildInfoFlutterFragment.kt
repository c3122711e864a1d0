/*
 * Serves a Flutter child-profile page by answering its method-channel calls with native account
 * data and actions. onMethodCall dispatches on the method name. getChildInfo replies with a map
 * built from the account service's child list. showParentVerifyDialog opens a verification dialog
 * whose callback answers the pending result later. updateChildSuccess reloads, removes or
 * announces a child according to actionType, and both reload and successful removal end by
 * finishing the page on the UI thread. The companion launchers choose between this Flutter page
 * and native fragments by comparing a configured version string with 6.10.0.
 */
package com.ximalaya.ting.kid.container.me

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragment.account.ChildInfoFragment
import com.ximalaya.ting.kid.fragment.account.InputChildInfoFragment
import com.ximalaya.ting.kid.fragment.account.ParentVerityDialog
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

import messaging.MethodCall
import messaging.MethodChannel

import fennoren.PlayStoreAccessor

import app.util3.NumberUtils
import app.util4.versionToNumber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChildInfoFlutterFragment : BaseFlutterFragment() {

    override fun onMethodCall(call: MethodCall, flutterResult: MethodChannel.Result) {
        // A missing babyId becomes 0L, so the lookup finds no child unless one has id 0, and the
        // reply is then null.
        when (call.method) {
            "getChildInfo" -> flutterResult.success(buildChildInfoMap(call.argument<String>("babyId")?.toLong() ?: 0L))

            "showParentVerifyDialog" -> showParentVerifyDialog(flutterResult)

            "updateChildSuccess" -> handleUpdateChild(call)
        }
    }

    /**
     * Returns null when the id is not in the account's child list. Otherwise it returns a map
     * keyed by the names the Flutter page reads, with babyId sent back as a string and sex
     * converted from sexString to Int.
     */
    private fun buildChildInfoMap(childId: Long): Map<String, Any?>? {
        val child = findChildById(childId) ?: return null

        val infoMap = HashMap<String, Any?>()

        with(infoMap) {
            put("ageGroupId", child.ageGroup?.id)
            put("birthday", child.birthday)
            put("avatar", child.avatar)
            put("nickName", child.name)
            put("babyId", child.id.toString())
            put("sex", child.sexString.toInt())
            put("grade", child.grade)
            put("gradeDesc", child.gradeDesc)
            // childCount covers every child on the account, not just the one looked up, and is 0
            // when the list is null.
            put("childCount", getAccountService().children?.size ?: 0)
        }

        return infoMap
    }

    /**
     * The result is not answered here; VerifyResultCallback replies once the user cancels or
     * passes verification.
     */
    private fun showParentVerifyDialog(flutterResult: MethodChannel.Result) {
        val dialog = ParentVerityDialog()
        dialog.setVerifyListener(VerifyResultCallback(flutterResult))
        showDialog(dialog, 2)
    }

    /**
     * A missing actionType counts as 0, a modify; values other than 0, 1 and 2 do nothing.
     * nickName is read on every call but used only when a child is added.
     */
    private fun handleUpdateChild(call: MethodCall) {
        val actionType = call.argument<Int>("actionType") ?: 0
        val childId = NumberUtils.parseLongSafe(call.argument<String>("babyId"))
        val nickName = call.argument<String>("nickName")
        when (actionType) {
            0 -> doModify()
            1 -> getAccountService().removeChild(childId, false, childRemoveCallback)
            2 -> notifyChildAdded(nickName)
        }
    }

    /**
     * Reloads the child list synchronously on the IO dispatcher, then sets the loading LiveData
     * with postValue because this code runs off the main thread. finish is then posted to the UI
     * thread. Launching in lifecycleScope cancels the work if the fragment's lifecycle ends first.
     */
    private fun doModify() {
        lifecycleScope.launch(Dispatchers.IO) {
            getAccountService().loadChildrenSync()

            PlayStoreAccessor.getLoading().postValue(true)

            postToUi {
                finish()
            }
        }
    }

    private fun notifyChildAdded(nickName: String?) {
        getAccountService().doRefreshAfterAddChild(nickName ?: "")
    }

    /**
     * Linear search by id; returns null when the list is null or no child matches.
     */
    private fun findChildById(childId: Long): Child? {
        return getAccountService().children?.find { it.id == childId }
    }

    /**
     * Each listener method answers the held Flutter result once, with a one-entry map whose verify
     * flag is false on cancel and true on success.
     */
    private class VerifyResultCallback(private val flutterResult: MethodChannel.Result) : ParentVerityDialog.OnParentVerifyListener {
        override fun onVerifyCancel() {
            val result = HashMap<String, Boolean>(1)
            result["verify"] = false
            flutterResult.success(result)
        }

        override fun onVerifySuccess() {
            val result = HashMap<String, Boolean>(1)
            result["verify"] = true
            flutterResult.success(result)
        }
    }

    /**
     * Shared callback for removeChild. Both outcomes are moved onto the UI thread with postToUi
     * before touching the progress dialog, toasts or finish.
     */
    private val childRemoveCallback: TingService.Callback2<Void> =
        object : TingService.Callback2<Void>() {
            override fun doOnError(error: Throwable) {
                postToUi { showUpdateFailure() }
            }

            override fun doOnSuccess(o: Void?) {
                postToUi { showUpdateSuccess() }
            }

            /**
             * 删除失败
             */
            private fun showUpdateFailure() {
                dismissProgressDialog()
                showToast(R.string.toast_delete_child_fail)
            }

            /**
             * 删除成功
             */
            private fun showUpdateSuccess() {
                dismissProgressDialog()
                showToast(R.string.toast_delete_child_success)

                // Only a successful delete closes the page; after a failure the user stays on it.
                finish()
            }
        }

    companion object {
        /**
         * A childId of 0 or less means the currently selected child is used. realChildId stays
         * null if the account service or its selection is null, and the route then contains
         * babyId=null.
         */
        fun launchEdit(context: BaseActivity, childId: Long) {
            val flutterChildModifyVersion = ConfigManager.getGroupFrontString("EnableChildFlutterVersion", "")
            // Flutter is used when the configured version, after versionToNumber, is not greater
            // than 6.10.0; otherwise the native ChildInfoFragment opens with the id under
            // arg.child_id.
            val useFlutter = flutterChildModifyVersion.versionToNumber() <= "6.10.0".versionToNumber()
            var realChildId: Long? = childId
            if (childId <= 0) {
                realChildId = TingApplication.getInstance().getServiceManager().getAccountService()?.selectedChild?.id
            }

            if (useFlutter) {
                val intent = Intent(context, ChildInfoFlutterFragment::class.java)
                intent.putExtra("EXTRA_CHILD_ID", realChildId)
                // The id and the grade A/B flag go into the route as query parameters for the
                // Flutter page to read.
                intent.putExtra("extra_route", "/child_info_edit?babyId=${realChildId}&useGrade=${ABTestManager.isNewUserGradeEnabled()}")
                intent.putExtra("extra_is_child", false)
                context.startIntentForResult(intent)
            } else {
                val intent = Intent(context, ChildInfoFragment::class.java)
                intent.putExtra("arg.child_id", realChildId)
                context.startIntentForResult(intent)
            }
        }

        /**
         * Uses the same version gate as launchEdit. Adding a child needs no id, so the native
         * fallback is InputChildInfoFragment with no extras.
         */
        fun launchAddChild(context: BaseActivity) {
            val flutterChildModifyVersion = ConfigManager.getGroupFrontString("EnableChildFlutterVersion", "")
            val useFlutter = flutterChildModifyVersion.versionToNumber() <= "6.10.0".versionToNumber()

            if (useFlutter) {
                val intent = Intent(context, ChildInfoFlutterFragment::class.java)
                intent.putExtra("extra_route", "/add_child?useGrade=${ABTestManager.isNewUserGradeEnabled()}")
                intent.putExtra("extra_is_child", false)
                context.startIntentForResult(intent)
            } else {
                val intent = Intent(context, InputChildInfoFragment::class.java)
                context.startIntentForResult(intent)
            }
        }
    }
}
