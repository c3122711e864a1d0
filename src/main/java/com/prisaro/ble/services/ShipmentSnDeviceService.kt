/*
 * Sends bind, unbind and metadata-update requests for one device, named by its SN, through
 * HttpHelper.post with the shared config. Each call switches to the IO dispatcher, builds a small
 * map body, and turns any thrown exception into SoftBindFailed, so callers handle one error type.
 * The methods share no state beyond config and need no particular call order.
 */
package com.prisaro.ble.services

import com.prisaro.ble.PrisaroBleConfig
import com.prisaro.ble.core.PrisaroBleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 共享 SN 设备的绑定 / 解绑 / metadata 更新客户端。
 *
 *  - bind：按 SN 把设备归属绑定到 bindUserId。
 *  - unbind：按 SN（bindUserId 非空时一并提交）解除归属。
 *  - updateMetadata：按 SN 提交 metadata 字段。
 *
 * 所有失败统一抛出 [PrisaroBleError.SoftBindFailed]。
 */
class ShipmentSnDeviceService(private val config: PrisaroBleConfig) {

    /** 把共享 SN 设备归属绑定到 [bindUserId]。 */
    suspend fun bind(sn: String, bindUserId: String) {
        withContext(Dispatchers.IO) {
            try {
                HttpHelper.post(
                    config,
                    "/api/auth/loomart/shipment-sn/device/bind",
                    mapOf("sn" to sn, "bindUserId" to bindUserId),
                )
            } catch (e: HttpHelper.HttpError) {
                // HTTP errors are caught first so that a null message still carries the status,
                // e.g. code 503 becomes "HTTP 503".
                throw PrisaroBleError.SoftBindFailed(e.message ?: "HTTP ${e.code}")
            } catch (e: Exception) {
                // Any other exception is wrapped too, with "unknown" when it has no message.
                throw PrisaroBleError.SoftBindFailed(e.message ?: "unknown")
            }
        }
    }

    /** 按 SN 解除设备归属；bindUserId 非空时一并提交。 */
    suspend fun unbind(sn: String, bindUserId: String? = null) {
        withContext(Dispatchers.IO) {
            val body = mutableMapOf<String, Any>("sn" to sn)
            // Both null and an empty string leave bindUserId out of the body, and the check also
            // smart-casts it to a non-null value for the Any map.
            if (!bindUserId.isNullOrEmpty()) body["bindUserId"] = bindUserId
            try {
                HttpHelper.post(config, "/api/auth/loomart/shipment-sn/device/unbind", body)
            } catch (e: HttpHelper.HttpError) {
                throw PrisaroBleError.SoftBindFailed(e.message ?: "HTTP ${e.code}")
            } catch (e: Exception) {
                throw PrisaroBleError.SoftBindFailed(e.message ?: "unknown")
            }
        }
    }

    /** 按 SN 刷新动态 metadata 字段。 */
    suspend fun updateMetadata(sn: String, data: JSONObject) {
        withContext(Dispatchers.IO) {
            try {
                HttpHelper.post(
                    config,
                    "/api/auth/loomart/shipment-sn/device/update-metadata",
                    mapOf("sn" to sn, "data" to data),
                )
            } catch (e: HttpHelper.HttpError) {
                throw PrisaroBleError.SoftBindFailed(e.message ?: "HTTP ${e.code}")
            } catch (e: Exception) {
                throw PrisaroBleError.SoftBindFailed(e.message ?: "unknown")
            }
        }
    }
}
