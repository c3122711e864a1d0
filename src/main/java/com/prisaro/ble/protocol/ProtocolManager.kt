/*
 * Builds and parses the byte frames exchanged with the device. Each frame has an 8-byte header
 * (head, command, then big-endian subpage total, current page and data length), followed by the
 * data and one checksum byte from calculateChecksum. createFrames splits a payload into such
 * frames, and parseFrame reverses this for a single packet, checking its length, head and checksum
 * before returning a ProtocolFrame. No state is kept, so the calls may come in any order.
 */
package com.prisaro.ble.protocol

/**
 * APP与设备之间的通信协议管理类
 * 提供数据包的创建、分片发送和解析功能
 */
object ProtocolManager {

    /**
     * 计算单子节求和校验
     * @param data 要计算校验和的数据
     * @param start 起始位置
     * @param length 要计算的长度，默认为整个数组长度
     * @return 校验和
     */
    fun calculateChecksum(data: ByteArray, start: Int = 0, length: Int = data.size): Byte {
        // Sums the bytes as unsigned values and returns the two's-complement negation of the low
        // byte, so every byte of a frame plus its checksum adds to 0 modulo 256; e.g. a sum of
        // 0x1234 gives 0xCC, since 0x34 + 0xCC = 0x100.
        var sum = 0
        for (i in start until start + length) {
            sum += data[i].toInt() and 0xFF
        }
        // 返回总和的取反加一
        return ((sum.inv() + 1) and 0xFF).toByte()
    }

    /**
     * 判断是否需要分片发送并创建相应的数据包
     * @param type 命令类型
     * @param data 要发送的数据
     * @param head 帧头，默认为APP发送给设备
     * @param maxDataLenPerSubpage 每个子页最大数据长度，默认496字节
     * @return 数据包列表，如果需要分片则返回多个数据包，否则返回单个数据包
     */
    fun createFrames(
        type: Byte,
        data: ByteArray,
        head: FrameHead = FrameHead.APP_TO_DEVICE,
        maxDataLenPerSubpage: Int = 496
    ): List<ByteArray> {
        // A limit below 1 is raised to 1 so the division cannot be by zero, and the page count
        // rounds up: 1000 bytes at 496 per page gives 3.
        val safeMaxDataLenPerSubpage = maxOf(1, maxDataLenPerSubpage)
        val fragmentCount = (data.size + safeMaxDataLenPerSubpage - 1) / safeMaxDataLenPerSubpage
        // The total and page fields are 16 bits wide, so more than 65535 pages cannot be encoded
        // and an empty list is returned instead.
        if (fragmentCount > 0xFFFF) {
            return emptyList()
        }

        // A payload that fits, an empty one included, goes out as a single frame whose total and
        // page fields are both zero.
        return if (data.size <= maxDataLenPerSubpage) {
            listOf(createSingleFrame(type, data, head))
        } else {
            createFragmentedFrames(type, data, head, safeMaxDataLenPerSubpage)
        }
    }

    /**
     * 创建单个数据包
     * @param type 命令类型
     * @param data 要发送的数据
     * @param head 帧头
     * @return 数据包字节数组
     */
    private fun createSingleFrame(type: Byte, data: ByteArray, head: FrameHead): ByteArray {
        // The frame is 8 header bytes, then the data, then one checksum byte.
        val totalLen = 8 + data.size + 1
        val packet = ByteArray(totalLen)
        var index = 0

        // 帧头
        packet[index++] = head.byte

        // 命令类型
        packet[index++] = type

        // 子页总数（2字节，大端序）
        packet[index++] = 0x00
        packet[index++] = 0x00

        // 当前页（2字节，大端序）
        packet[index++] = 0x00
        packet[index++] = 0x00

        // 当前子页数据长度（2字节，大端序）
        packet[index++] = ((data.size shr 8) and 0xFF).toByte()
        packet[index++] = (data.size and 0xFF).toByte()

        // 数据内容
        System.arraycopy(data, 0, packet, index, data.size)
        index += data.size

        // 计算并添加校验和
        val checksum = calculateChecksum(packet, 0, totalLen - 1)
        // The checksum covers every byte before it, the header included.
        packet[totalLen - 1] = checksum

        return packet
    }

    /**
     * 创建分片数据包
     * @param type 命令类型
     * @param data 要发送的数据
     * @param head 帧头
     * @param maxDataLenPerSubpage 每个子页最大数据长度
     * @return 多个分片数据包的列表
     */
    private fun createFragmentedFrames(
        type: Byte,
        data: ByteArray,
        head: FrameHead,
        maxDataLenPerSubpage: Int
    ): List<ByteArray> {
        val fragmentCount = (data.size + maxDataLenPerSubpage - 1) / maxDataLenPerSubpage
        val frames = mutableListOf<ByteArray>()

        for (i in 0 until fragmentCount) {
            val start = i * maxDataLenPerSubpage
            // Only the last fragment can be shorter, because it is cut at the end of the data.
            val end = minOf(start + maxDataLenPerSubpage, data.size)
            val fragmentLen = end - start

            // 创建当前分片数据包
            val totalLen = 8 + fragmentLen + 1
            val packet = ByteArray(totalLen)
            var index = 0

            // 帧头
            packet[index++] = head.byte

            // 命令类型
            packet[index++] = type

            // 子页总数（2字节，大端序）
            packet[index++] = ((fragmentCount shr 8) and 0xFF).toByte()
            packet[index++] = (fragmentCount and 0xFF).toByte()

            // 当前页（2字节，大端序）
            val currentPage = fragmentCount - 1 - i
            // Pages count down: the first fragment carries fragmentCount-1 and the last carries 0,
            // so 1000 bytes at 496 give pages 2, 1, 0 with lengths 496, 496 and 8.
            packet[index++] = ((currentPage shr 8) and 0xFF).toByte()
            packet[index++] = (currentPage and 0xFF).toByte()

            // 当前子页数据长度（2字节，大端序）
            packet[index++] = ((fragmentLen shr 8) and 0xFF).toByte()
            packet[index++] = (fragmentLen and 0xFF).toByte()

            // 数据内容
            System.arraycopy(data, start, packet, index, fragmentLen)
            index += fragmentLen

            // 计算并添加校验和
            val checksum = calculateChecksum(packet, 0, totalLen - 1)
            packet[totalLen - 1] = checksum

            frames.add(packet)
        }

        return frames
    }

    /**
     * 解析接收到的数据包
     * @param data 接收到的字节数据
     * @return 解析成功则返回协议帧对象，失败则返回null
     */
    fun parseFrame(data: ByteArray): ProtocolFrame? {
        // 检查最小数据包长度
        if (data.size < 9) {
            // Nine bytes is the shortest frame: the 8-byte header plus the checksum, with no data.
            return null
        }

        var index = 0

        // 解析帧头
        val head = data[index++]
        // Both FrameHead values are accepted, so frames built by createFrames with its default
        // head also parse.
        if (head != FrameHead.DEVICE_TO_APP.byte && head != FrameHead.APP_TO_DEVICE.byte) {
            return null // 无效帧头
        }

        // 解析命令类型
        val type = data[index++]

        // 解析子页总数
        val subpageTotal = ((data[index++].toInt() and 0xFF) shl 8) or (data[index++].toInt() and 0xFF)

        // 解析当前页
        val curPage = ((data[index++].toInt() and 0xFF) shl 8) or (data[index++].toInt() and 0xFF)

        // 解析数据长度
        val dataLen = ((data[index++].toInt() and 0xFF) shl 8) or (data[index++].toInt() and 0xFF)

        // 检查数据长度是否合理
        if (data.size < index + dataLen + 1) {
            // The declared data length and one checksum byte must fit in the input; any bytes
            // after the checksum are ignored.
            return null // 数据长度不足
        }

        // 提取数据内容
        val dataBytes = data.copyOfRange(index, index + dataLen)
        index += dataLen

        // 提取校验和
        val checksum = data[index]

        // 计算并验证校验和
        val calculatedChecksum = calculateChecksum(data, 0, index)
        // The checksum is recomputed over the header and data and must equal the received byte,
        // otherwise the frame is rejected.
        if (checksum != calculatedChecksum) {
            return null // 校验和不匹配
        }

        return ProtocolFrame(
            head = head,
            type = type,
            subpageTotal = subpageTotal,
            curPage = curPage,
            dataLen = dataLen,
            data = dataBytes,
            checksum = checksum
        )
    }

    /**
     * 验证数据包的校验和是否正确
     * @param data 完整的数据包
     * @param start 起始位置
     * @param length 要检查的长度
     * @param checksum 校验和
     * @return 校验和是否正确
     */
    fun verifyChecksum(data: ByteArray, start: Int = 0, length: Int, checksum: Byte): Boolean {
        // Recomputes the checksum over the given range with calculateChecksum; the caller decides
        // where the stored checksum lies.
        val calculated = calculateChecksum(data, start, length)
        return calculated == checksum
    }
}
