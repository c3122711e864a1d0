package com.prisaro.ble

/**
 * Binds the device to [userId] by delegating to
 * [DeviceInfoService.bindDevice].
 *
 * @param userId The user ID to bind.
 */
internal suspend fun PrisaroBleSDK.bindDeviceData(userId: String) {
    // Errors from bindDevice are not caught and reach the caller.
    deviceInfoService.bindDevice(userId)
}
