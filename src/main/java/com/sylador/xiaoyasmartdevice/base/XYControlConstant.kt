/*
 * Persists the access-token response and a derived expiry time in StorageManager, and reads both
 * back. saveXYTokenData is the write path: it records the expiry from os_expires_in, then stores
 * the whole response as Gson JSON under one key, which getXYTokenData parses again.
 */
package com.sylador.xiaoyasmartdevice.base

import com.sylador.xiaoyasmartdevice.data.bean.ResponseData
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton
import app.device2.StorageManager

class XYControlConstant {
    companion object {
        // 产品 ID
        const val PRODUCT_ID_STORY_MACHINE = "S_PROD32_1539"
        const val PRODUCT_XYOS_STORY_MACHINE = "S_PROD8_1477"
        const val PRODUCT_ID_BOBO_BALL = "S_PROD8_2288"

        // 产品 Secret
        const val STORY_MACHINE_SECRET = "YOUR_STORY_MACHINE_SECRET"
        const val BOBO_BALL_SECRET = "YOUR_BOBO_BALL_SECRET"

        const val DEVICELIST_PARAMETER_FROMPAGE = "inverse_control"

        private const val KEY_ACCESS_TOKEN = "key_access_token"
        private const val KEY_EXPIRATION_TIME = "key_expires_time"

        /**
         * Stores an absolute expiry in epoch seconds: three quarters of the lifetime is added to
         * the current second, with the integer division done first, so 7200 gives 5400 seconds
         * ahead and 10 gives 6. A lifetime of zero or less stores 0.
         */
        fun saveTokenExpirationTime(tokenExpirationTime: Long) {
            if (tokenExpirationTime <= 0) {
                StorageManager.getInstance().saveLong(KEY_EXPIRATION_TIME, 0L)
            } else {
                val realExpirationTime = (tokenExpirationTime / 4 * 3) + System.currentTimeMillis() / 1000 // 3/4
                StorageManager.getInstance().saveLong(KEY_EXPIRATION_TIME, realExpirationTime)
            }
        }

        /**
         * token过期时间
         */
        fun getTokenExpirationTime(): Long {
            return StorageManager.getInstance().getLong(KEY_EXPIRATION_TIME)
        }

        fun saveXYTokenData(authResponseBean: ResponseData) {
            saveTokenExpirationTime(authResponseBean.os_expires_in)
            val jsonStr = GsonSingleton.get().toJson(authResponseBean)
            StorageManager.getInstance().saveString(KEY_ACCESS_TOKEN, jsonStr)
        }

        fun getXYTokenData() : ResponseData? {
            var responseBean: ResponseData? = null
            val jsonStr = StorageManager.getInstance().getString(KEY_ACCESS_TOKEN)
            try {
                // A missing stored string fails the non-null assertion, and unparsable JSON fails
                // in Gson; both land in the empty catch, so the method returns null for missing,
                // blank or broken data.
                if (!jsonStr!!.isBlank()) {
                    responseBean = GsonSingleton.get().fromJson(jsonStr, ResponseData::class.java)
                }
            } catch (e: Exception) {
            }
            return responseBean
        }
    }
}
