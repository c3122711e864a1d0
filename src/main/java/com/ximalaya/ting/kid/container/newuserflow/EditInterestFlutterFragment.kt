/*
 * Runs the Flutter interest-editing route and serves two channel calls. One reports the current
 * child's age, avatar, sex, id and saved interest tags as a JSON string. The other stores newly
 * chosen interests. Saving keeps the ip tag and ip settings already held by NewUserFlowHelper and
 * replaces only the strategy and interest tag fields.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.content.Intent
import age.BirthDateUtils
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.newuser.UserHobbyConfig
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import messaging.MethodCall
import messaging.MethodChannel
import app.core.NewUserFlowHelper
import app.util4.JsonUtil

class EditInterestFlutterFragment : BaseFlutterFragment() {
    companion object {
        fun launch(fragment: BaseFragment) {
            val intent = Intent(fragment.context, EditInterestFlutterFragment::class.java)
            intent.putExtra("extra_route", "/user_interest_edit")
            fragment.startFragment(intent)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The base handler runs first for every call, before the names below are matched.
        super.onMethodCall(call, result)
        when (call.method) {
            "getUserInterestInfo" -> sendUserInterestInfo(result)
            "saveNewUserInterest" -> saveInterests(call, result)
        }
    }

    fun sendUserInterestInfo(result: MethodChannel.Result) {
        val child: Child? = if (accountService.hasLogin()) {
            accountService.selectedChild
        } else {
            accountService.defaultChild
        }
        val birthday = child?.birthday
        // Age is -1 when no birthday is known, for example when there is no child or the birthday
        // is blank.
        val babyAge = if (birthday.isNullOrBlank()) {
            -1
        } else {
            BirthDateUtils.calculateAge(birthday)
        }
        // childId is -1 when logged out or when no child is selected.
        val childId = if (accountService.hasLogin()) {
            accountService.selectedChild?.id ?: -1L
        } else {
            -1L
        }
        val avatar = child?.avatar ?: ""
        // Sex is sent as 2 for female and 1 for anything else, including a missing child.
        val childSex = child?.sex == Child.Sex.Female

        val interestInfo = mapOf(
            "babyAge" to babyAge,
            "avatar" to avatar,
            "interests" to NewUserFlowHelper.getInterestTags(),
            "childId" to childId,
            "sex" to if (childSex) 2 else 1
        )
        // The map is sent as a JSON string rather than as a channel map.
        val map = JsonUtil.instance.toJson(interestInfo)
        result.success(map)
    }

    fun saveInterests(call: MethodCall, result: MethodChannel.Result) {
        val strategyId = call.argument<String>("strategyId") ?: ""
        val interestTagConfig = call.argument<String>("interestTagConfig") ?: ""
        // The two kept fields come from two separate reads of the stored config; with no stored
        // config both are null.
        val ipTagConfig = NewUserFlowHelper.getHobbyConfig()?.ipTagConfig
        val ipConfig = NewUserFlowHelper.getHobbyConfig()?.ipConfig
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
}
