/*
 * Drives the Flutter new-user onboarding route, picking the grade flow or the info flow by an A/B
 * flag when created. Channel calls read the child's age and sex, save the child's sex and birthday
 * or grade, store interest choices, and finish the host activity when Flutter reports the flow
 * done. Logged-out users are updated locally through AccountManager and answered at once.
 * Logged-in users have a clone of the selected child sent through modifyChild behind a progress
 * dialog, and get a boolean reply on the UI thread once the call completes.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.os.Bundle
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import age.BirthDateUtils
import messaging.MethodCall
import messaging.MethodChannel
import app.core.NewUserFlowHelper
import app.util4.JsonUtil

class NewUserFlutterFragment : BaseFlutterFragment() {
    companion object {
        const val CHILD_AGE = "get_child_age"

        // 编辑宝宝信息
        const val SET_CHILD_INFO = "setChildInfo"
        const val SET_GRADE_INFO = "setGradeInfo"

        const val EXTRA_ROUTE = "extra_route"

        // 保存用户兴趣
        const val SAVE_NEW_USER_INTEREST = "saveNewUserInterest"

        // 新用户引导页结束
        const val ON_NEW_USER_INFO_SET = "onNewUserInfoSet"
        const val ON_NEW_USER_INTEREST_SET = "onNewUserInterestSet"

        /**
         * The route goes into the fragment arguments under EXTRA_ROUTE rather than into an intent
         * extra.
         */
        fun create(): NewUserFlutterFragment {
            val fragment = NewUserFlutterFragment()
            val arguments = Bundle()
            arguments.putString(
                EXTRA_ROUTE,
                if (ABTestManager.isNewUserGradeEnabled()) "/new_user_grade_info_set" else "/new_user_info_set_v2"
            )
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            SET_CHILD_INFO -> handleSetChildInfo(call, result)
            CHILD_AGE -> handleGetChildAge(result)
            SAVE_NEW_USER_INTEREST -> handleSaveNewUserInterest(call, result)
            // Both completion signals finish the host activity without answering result.
            ON_NEW_USER_INFO_SET, ON_NEW_USER_INTEREST_SET -> activity?.finish()
            SET_GRADE_INFO -> handleSetGradeInfo(call, result)
        }
    }

    fun handleSaveNewUserInterest(call: MethodCall, result: MethodChannel.Result) {
        val strategyId = call.argument<String>("strategyId") ?: ""
        val interestTagConfig = call.argument<String>("interestTagConfig") ?: ""
        // Unlike the edit page, the ip fields come from the call and stay null when absent,
        // instead of being kept from the stored config.
        val ipTagConfig = call.argument<String>("ipTagConfig")
        val ipConfig = call.argument<String>("ipConfig")
        NewUserFlowHelper.saveHobbyConfig(
            UserHobbyConfig(
                strategyId = strategyId,
                interestTagConfig = interestTagConfig,
                ipTagConfig = ipTagConfig,
                ipConfig = ipConfig
            )
        )
        result.success(true)
    }

    fun handleSetChildInfo(call: MethodCall, result: MethodChannel.Result) {
        val sex = call.argument<Int>("sex")
        val birthday = call.argument<String>("birthday") ?: ""
        // Any sex value other than 2, including null, is saved as Male.
        val sexEnum = if (sex != null && sex == 2) Child.Sex.Female else Child.Sex.Male

        // A logged-out user's default child is updated locally and gets true right away.
        if (!accountService.hasLogin()) {
            AccountManager.getInstance().updateChildProfile(sexEnum, birthday)
            result.success(true)
            return
        }

        // A copy of the selected child carries the new sex and birthday. With no selected child,
        // the reply is false and nothing is sent.
        val oldChild = accountService.selectedChild?.clone()?.setSex(sexEnum)?.setBirthday(birthday) ?: run { result.success(false); return }
        // This is always true here, since logged-out users returned above.
        if (accountService.hasLogin()) {
            showProgressDialog()
            accountService.modifyChild(oldChild, object : TingService.ServiceCallback<Void>() {
                override fun doOnSuccess(v: Void?) {
                    // In both outcomes, the dialog dismissal and the reply are posted to the UI
                    // thread.
                    postToUi {
                        dismissProgressDialog()
                        result.success(true)
                    }
                }

                override fun doOnError(error: Throwable) {
                    postToUi {
                        dismissProgressDialog()
                        // A failed update replies false rather than sending an error.
                        result.success(false)
                    }
                }
            })
            // This runs right after the request is sent, without waiting for its outcome, so info
            // counts as collected even if the update fails.
            NewUserFlowHelper.markInfoCollected()
        }
    }

    fun handleSetGradeInfo(call: MethodCall, result: MethodChannel.Result) {
        // A missing grade becomes 0.
        val grade = call.argument<Int>("grade") ?: 0

        if (!accountService.hasLogin()) {
            AccountManager.getInstance().updateGrade(grade)
            result.success(true)
            return
        }

        // This follows the same flow as handleSetChildInfo, except that only the grade changes on
        // the copy.
        val oldChild = accountService.selectedChild?.clone()?.setGrade(grade) ?: run { result.success(false); return }
        showProgressDialog()
        accountService.modifyChild(oldChild, object : TingService.ServiceCallback<Void>() {
            override fun doOnSuccess(v: Void?) {
                postToUi {
                    dismissProgressDialog()
                    result.success(true)
                }
            }

            override fun doOnError(error: Throwable) {
                postToUi {
                    dismissProgressDialog()
                    result.success(false)
                }

            }
        })
        NewUserFlowHelper.markInfoCollected()
    }

    fun handleGetChildAge(result: MethodChannel.Result) {
        val birthday = if (accountService.hasLogin()) {
            accountService.selectedChild?.birthday
        } else {
            accountService.defaultChild?.birthday
        }
        // -1 marks an unknown age, as on the edit page.
        val babyAge = if (birthday.isNullOrBlank()) {
            -1
        } else {
            BirthDateUtils.calculateAge(birthday)
        }

        // Sex is read again from the same child; 2 means female, and 1 covers everything else,
        // including no child.
        val sex = if (accountService.hasLogin()) {
            accountService.selectedChild?.sex
        } else {
            accountService.defaultChild?.sex
        }

        val child = mapOf("babyAge" to babyAge, "sex" to if (sex == Child.Sex.Female) 2 else 1)
        val map = JsonUtil.instance.toJson(child)
        result.success(map)
    }
}
