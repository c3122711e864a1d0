/*
 * Holds one decoded frame: its header fields, the payload copied out of the packet, and the
 * received checksum. Equality, hashing and text form are written by hand so the payload array is
 * compared, hashed and printed by content rather than by reference.
 */
package com.prisaro.ble.protocol

/**
 * 解析后的协议数据包
 */
data class ProtocolFrame(
    /** 帧头 */
    val head: Byte,

    /** 命令类型（Cmd） */
    val type: Byte,

    /** 子页总数 */
    val subpageTotal: Int,

    /** 当前页 */
    val curPage: Int,

    /** 当前子页的数据长度 */
    val dataLen: Int,

    /** 数据内容 */
    val data: ByteArray,

    /** 校验值 */
    val checksum: Byte
) {
    /**
     * Frames with equal fields and byte-for-byte equal payloads are equal even when they hold
     * different array instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProtocolFrame) return false

        return head == other.head &&
                type == other.type &&
                subpageTotal == other.subpageTotal &&
                curPage == other.curPage &&
                dataLen == other.dataLen &&
                data.contentEquals(other.data) &&
                checksum == other.checksum
    }

    /**
     * Byte fields widen to Int with their sign, and the payload goes through contentHashCode so
     * the hash agrees with equals.
     */
    override fun hashCode(): Int {
        var result = head.toInt()
        result = 31 * result + type
        result = 31 * result + subpageTotal
        result = 31 * result + curPage
        result = 31 * result + dataLen
        result = 31 * result + data.contentHashCode()
        result = 31 * result + checksum
        return result
    }

    override fun toString(): String {
        return "ProtocolFrame(head=$head, type=$type, subpageTotal=$subpageTotal, curPage=$curPage, dataLen=$dataLen, data=${data.contentToString()}, checksum=$checksum)"
    }
}
