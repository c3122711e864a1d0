package com.ximalaya.ting.android.xmccmanager.listener

import java.io.File

/**
 * Defines how a file's MD5 digest is computed, returned as a String.
 */
interface ICocosFile {
    /**
     * 返回目标文件的MD5
     */
    fun getFileMd5(src: File): String
}
