/*
 * Builds JSON command payloads for device info and version queries, binding, unbinding, play mode,
 * transfer preparation and file deletion, and passes each one to the protocol service with its
 * command type. Every payload carries that command's numeric value under "type". Bind, unbind and
 * play-mode payloads go through bindPayload, which adds the user id and a time fetched from the
 * time provider.
 */
package com.prisaro.ble.services

import com.prisaro.ble.models.PlayMode
import com.prisaro.ble.protocol.CommandType
import com.prisaro.ble.utils.BeijingTimeProvider
import org.json.JSONObject

/**
 * Device information operations
 *
 * Handles device info queries, binding, transfer prep, deletion.
 */
internal class DeviceInfoService(
    private val protocolService: BleProtocolService,
    private val timeProvider: BeijingTimeProvider
) {
    suspend fun getDeviceInfo() {
        val json = JSONObject()
            .put("type", CommandType.GET_DEVICE_INFO.value)
        protocolService.sendJSON(CommandType.GET_DEVICE_INFO, json)
    }

    suspend fun bindDevice(userId: String) {
        val json = bindPayload(CommandType.BIND_DEVICE.value, userId, null)
        protocolService.sendJSON(CommandType.BIND_DEVICE, json)
    }

    suspend fun unbindDevice(userId: String) {
        val json = bindPayload(CommandType.UNBIND_DEVICE.value, userId, null)
        protocolService.sendJSON(CommandType.UNBIND_DEVICE, json)
    }

    suspend fun setPlayMode(userId: String, mode: PlayMode) {
        // Play mode is sent as a BIND_DEVICE command, not a separate one; the payload matches
        // bindDevice's plus the mode's raw value under "loop".
        val json = bindPayload(CommandType.BIND_DEVICE.value, userId, mode.raw)
        protocolService.sendJSON(CommandType.BIND_DEVICE, json)
    }

    suspend fun prepareTransfer(key: String, size: Int) {
        // The key and size are passed through unchecked, so an empty key or a zero or negative
        // size goes to the device as given.
        val json = JSONObject()
            .put("type", CommandType.PREPARE_TRANSFER.value)
            .put("key", key)
            .put("size", size)
        protocolService.sendJSON(CommandType.PREPARE_TRANSFER, json)
    }

    suspend fun deleteFile(key: String) {
        val json = JSONObject()
            .put("type", CommandType.DELETE_FILE.value)
            .put("key", key)
        protocolService.sendJSON(CommandType.DELETE_FILE, json)
    }

    /**
     * Get device version info
     */
    suspend fun getDeviceVersion() {
        val json = JSONObject()
            .put("type", CommandType.GET_DEVICE_VERSION.value)
        protocolService.sendJSON(CommandType.GET_DEVICE_VERSION, json)
    }

    /**
     * Fetching the time suspends, so every bind-style payload waits on the time provider before
     * anything is sent.
     */
    private suspend fun bindPayload(type: Int, userId: String, loop: Int?): JSONObject {
        val time = timeProvider.fetch()
        val json = JSONObject()
            .put("type", type)
            .put("userId", userId)
            .put("time", time)
        // A null loop leaves the "loop" key out of the payload entirely rather than writing a null
        // value.
        if (loop != null) json.put("loop", loop)
        return json
    }
}
