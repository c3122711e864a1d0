/*
 * Sends firmware upgrade checks and upgrade outcome reports to the configured API host through
 * HttpHelper.post, running each call on the IO dispatcher. Each method builds a body map and posts
 * it. Any HttpHelper.HttpError becomes PrisaroBleError.TransferFailed, carrying the parsed server
 * message, or "HTTP <code>" when that message is null. Only checkUpgrade reads the response; the
 * two report calls discard it.
 */
package com.prisaro.ble.services

import com.prisaro.ble.PrisaroBleConfig
import com.prisaro.ble.core.PrisaroBleError
import com.prisaro.ble.models.FirmwareUpgradeCheckResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** OTA 升级：检查 / 失败上报 / 成功上报（apiHost 服务） */
class FirmwareUpgradeService(private val config: PrisaroBleConfig) {

    /**
     * post unwraps by default, so raw is the `data` JSON when the server answers with success
     * true, and the whole body otherwise. A non-object response makes JSONObject throw
     * JSONException, which this method does not catch.
     */
    suspend fun checkUpgrade(sn: String?, currentVersion: String?): FirmwareUpgradeCheckResult = withContext(Dispatchers.IO) {
        val body = mutableMapOf<String, Any?>(
            "sn" to sn,
        )
        // sn is always put in the map, but post drops null values, so a null sn or version is
        // simply absent from the request.
        if (!currentVersion.isNullOrEmpty()) body["currentVersion"] = currentVersion
        try {
            val raw = HttpHelper.post(config, "/api/auth/loomart/firmware/upgrade/check", body)
            return@withContext FirmwareUpgradeCheckResult.fromJson(JSONObject(raw))
        } catch (e: HttpHelper.HttpError) {
            throw PrisaroBleError.TransferFailed(e.message ?: "HTTP ${e.code}")
        }
    }

    /**
     * All four fields go in the map. Any that are null are left out by post rather than sent as
     * JSON null.
     */
    suspend fun reportUpgradeFailure(
        sn: String?,
        firmwareId: String?,
        fromVersion: String?,
        failureReason: String?,
    ): Unit = withContext(Dispatchers.IO) {
        try {
            HttpHelper.post(
                config,
                "/api/auth/loomart/firmware/upgrade/report-failure",
                mapOf(
                    "sn" to sn,
                    "firmwareId" to firmwareId,
                    "fromVersion" to fromVersion,
                    "failureReason" to failureReason,
                ),
            )
        } catch (e: HttpHelper.HttpError) {
            throw PrisaroBleError.TransferFailed(e.message ?: "HTTP ${e.code}")
        }
    }

    suspend fun reportUpgradeSuccess(
        sn: String?,
        firmwareId: String?,
        fromVersion: String?,
        bindUserId: String?,
    ): Unit = withContext(Dispatchers.IO) {
        val body = mutableMapOf<String, Any?>(
            "sn" to sn,
            "firmwareId" to firmwareId,
            "fromVersion" to fromVersion,
        )
        // bindUserId is sent only when non-empty, whereas the other fields are sent even as empty
        // strings.
        if (!bindUserId.isNullOrEmpty()) body["bindUserId"] = bindUserId
        try {
            HttpHelper.post(config, "/api/auth/loomart/firmware/upgrade/report-success", body)
        } catch (e: HttpHelper.HttpError) {
            throw PrisaroBleError.TransferFailed(e.message ?: "HTTP ${e.code}")
        }
    }
}
