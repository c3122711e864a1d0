/*
 * Defines the SDK's failures as one sealed exception hierarchy, so callers can match every case
 * exhaustively with when. Cases that carry no data are singleton objects. The rest are classes
 * whose constructor values go into the message, and some of them also keep those values as
 * properties for callers to read.
 */
package com.prisaro.ble.core

import com.prisaro.ble.protocol.CommandType

sealed class PrisaroBleError(message: String) : Exception(message) {
    object NotConnected : PrisaroBleError("No device connected")
    /**
     * Keeps both percentages readable; for example, current 15 and required 30 give a message
     * quoting 15% and ≥ 30%.
     */
    class BatteryTooLow(val current: Int, val required: Int) :
        PrisaroBleError("设备电量不足,无法升级 (当前 $current%,需 ≥ $required%)")
    object PermissionDenied : PrisaroBleError("Bluetooth permission denied")
    class BluetoothNotPoweredOn(state: String) : PrisaroBleError("Bluetooth not powered on: $state")
    class ConnectionFailed(reason: String) : PrisaroBleError("Connection failed: $reason")
    class WriteFailed(reason: String) : PrisaroBleError("Write failed: $reason")
    class TransferFailed(reason: String) : PrisaroBleError("Transfer failed: $reason")
    /**
     * Records which command went unanswered, and its string form appears in the message.
     */
    class Timeout(val command: CommandType) : PrisaroBleError("Timeout: $command")
    class BindingFailed(reason: String) : PrisaroBleError("Binding failed: $reason")
    class SoftBindFailed(reason: String) : PrisaroBleError("Soft bind failed: $reason")
    object AlreadyBoundByOtherUser : PrisaroBleError("Device already bound to another user")
    class BrandMismatch(val expected: String, val actual: String) :
        PrisaroBleError("不支持该品牌设备 (expected=$expected, actual=$actual)")
    class PrepareTransferFailed(val status: String) : PrisaroBleError("Prepare failed: $status")
    object InvalidFrame : PrisaroBleError("Invalid protocol frame")
    object ServiceNotFound : PrisaroBleError("BLE service not found")
    object CharacteristicNotFound : PrisaroBleError("Characteristic not found")
    /**
     * Only the format text comes from the caller; the list of supported formats is fixed in the
     * message.
     */
    class UnsupportedFormat(val format: String) : PrisaroBleError("Unsupported file format: $format. Supported: jpeg, png, gif, mp4, webm, webp")
    class DeleteFileFailed(val status: Int) : PrisaroBleError("Delete failed: status=$status")
    object UnbindFailed : PrisaroBleError("Unbind failed")
    class FirmwareUpgradeUnavailable(reason: String) : PrisaroBleError("Firmware upgrade unavailable: $reason")
}
