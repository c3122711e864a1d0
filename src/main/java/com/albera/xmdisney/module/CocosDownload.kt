/*
 * Downloads a URL into a file and reports the result through CocosCallback, with an optional check
 * against response headers. download creates the parent folder and starts a task. Its onResponse
 * saves the Content-Length and x-cos-meta-md5 headers into two local variables, which onComplete
 * later reads. onComplete either reports success at once or runs checkFile first. checkFile uses
 * the MD5 when one is given, falls back to the length, and fails when both are missing.
 */
package com.albera.xmdisney.module

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.util4.LogUtil as Logger
import app.util.Md5Utils
import download.DownloadListenerAdapter
import download.DownloadManager2.startDownload
import download.DownloadProgress

import okhttp3.Response

object CocosDownload {
    private const val TAG = "CocosDownload"

    /**
     * downloadFail is called from onError, while downloadOk and verificationFailed are called from
     * onComplete.
     */
    interface CocosCallback{
        fun downloadOk(path:String)
        fun downloadFail(error:Throwable)
        fun verificationFailed()
    }

    /**
     * A non-blank MD5 decides the result by itself, even when a length is also given. For example,
     * md5Str "" with length "1024" and a 1024-byte file gives true, and null or blank values for
     * both give false.
     */
    fun checkFile(
            contentLengthStr: String? = null,
            md5Str: String? = null,
            file: File) =
            when {
                md5Str != null && !md5Str.isBlank() -> { //如果返回了 md5 字段且不为空，则优先按照 md5 校验
                    val localFileMd5Str = Md5Utils.fileMd5(file)
                    // This is exact string equality, so a digest written in a different letter
                    // case or format does not match.
                    md5Str == localFileMd5Str
                }
                contentLengthStr != null && !contentLengthStr.isBlank() -> {
                    // The file length is compared as a decimal string, so header "2048" matches a
                    // 2048-byte file, but "02048" does not.
                    val localFileLengthStr = file.length().toString()
                    contentLengthStr == localFileLengthStr
                }
                else -> false
            }

    fun download(url:String,
                 saveFile:File,
                 cocosCallback: CocosCallback?,
                 validate: Boolean){
        // 创建一下文件夹
        val targetFileDir = saveFile.parentFile
        // A saveFile with no parent directory skips this step.
        if(targetFileDir != null && !targetFileDir.exists()){
            targetFileDir.mkdirs()
        }

        // Both values are filled in onResponse and read in onComplete. If no response
        // headers arrived, they stay null and validation fails.
        var contentLengthStr: String? = null
        var md5Str: String? = null
        //将下载任务添加到下载管理器
        val downloadTask = GlobalScope.startDownload(url, saveFile, object : DownloadListenerAdapter() {
            override fun onResponse(response: Response) {
                super.onResponse(response)
                // header with a null default returns null when the header is absent, and checkFile
                // treats that as missing.
                contentLengthStr = response.header(
                        "Content-Length",
                        null
                )
                md5Str = response.header(
                        "x-cos-meta-md5",
                        null
                )

            }

            override fun onComplete(file: File) {
                super.onComplete(file)
                //如果没有开启下载完成后校验,直接回调给用户
                Logger.log(TAG, "下载完成,是否校验$validate")

                // With validate off, the file is reported as ok whether or not any headers
                // arrived.
                if(validate){
                    // Verification runs in a launched coroutine, so downloadOk or
                    // verificationFailed arrives after onComplete has returned.
                    GlobalScope.launch{
                        val checkResult = checkFile(
                                contentLengthStr,
                                md5Str,
                                file
                        )
                        Logger.log(TAG,"校验文件结果 $checkResult")
                        if (checkResult) {
                            cocosCallback?.downloadOk(file.absolutePath)
                        } else {
                            cocosCallback?.verificationFailed()
                        }
                    }
                }else{
                    cocosCallback?.downloadOk(file.absolutePath)
                }
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                Logger.log(TAG,"下载failed")

                // The throwable is passed on unchanged, and no validation is tried.
                cocosCallback?.downloadFail(throwable)
            }

            override fun onProgress(progress: DownloadProgress) {
                Logger.log(TAG,"progress ${progress.percent()}")
                super.onProgress(progress)

            }

            override fun start() {
                super.start()
                Logger.log(TAG,"下载start")
            }
        })
        // Nothing downloads until start is called; CocosDownloadManager passes true for this
        // argument instead of false.
        downloadTask.start(false)}
    }
