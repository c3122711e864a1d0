/*
 * Asks FlowApi to identify an NFC tag from its serial number, tagging the request with the android
 * platform and, if signed in, the account id.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.nfc.NfcIdentifyRet
import retrofit2.Response

internal suspend fun nfcIdentifyCall(nfcSn: String?): Response<BaseResponse<NfcIdentifyRet>> {
    val param = JsonObject()
    val accountId = AccountManager.instance.account?.id ?: 0L
    // The fallback id 0 fails this check, so userId is omitted when no account is signed in.
    if (accountId > 0) {
        param.addProperty("userId", accountId)
    }
    param.addProperty("boboSn", "")
    param.addProperty("nfcSn", nfcSn)
    param.addProperty("platform", "android")
    return FlowApi.api.nfcIdentify(param)
}
