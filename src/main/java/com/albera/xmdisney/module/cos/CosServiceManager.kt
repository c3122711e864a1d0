/*
 * Uploads local files to a COS bucket in the fixed region ap-shanghai through a TransferManager
 * built on the factory's service. init must run before upload; otherwise upload reports "Cos is
 * not init!" to the listener and the tracker. upload builds the object key from the folder, the
 * current date, the account id and the file name. It reports each outcome both to the optional
 * UploadResultListener and to trackCosUploadEvent, with a JSON record of the local path and key.
 * bucketName and uploadFolderName are public mutable state read at upload time.
 */
package com.albera.xmdisney.module.cos

import android.content.Context
import com.albera.xmdisney.module.track.trackCosUploadEvent
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import account.AccountManager
import app.util.AppLogger as ErrorLogger
import org.json.JSONObject

object CosServiceManager {
    private const val DEFAULT_FOLDER_NAME = "qqx"
    private const val BUCKET_REGION = "ap-shanghai"

    var bucketName: String? = "" //桶名称
    private var transferManager: TransferManager? = null //上传
    private var cosxmlService: CosXmlService? = null
    const val TAG = "CosServiceManager"
    var uploadFolderName: String? = "" //上传文件到桶的文件夹

    fun init(context: Context) {
        ErrorLogger.d(TAG, "init")
        // release frees the service the factory cached for this region. refresh=true is needed so
        // the factory does not hand that released instance back.
        release()
        cosxmlService = CosServiceFactory.getCosXmlService(context,BUCKET_REGION, refresh = true)
        val config = TransferConfig.Builder().build()
        transferManager = TransferManager(cosxmlService, config)
    }

    /**
     * Exceptions from the SDK's release are logged and swallowed. cosxmlService and
     * transferManager keep their references afterwards.
     */
    fun release() {
        ErrorLogger.d(TAG, "release")
        try {
            cosxmlService?.release()
        } catch (e: Exception) {
            ErrorLogger.d(TAG, "release fail")
            e.printStackTrace()
        }
    }

    fun upload(filePath: String, listener: UploadResultListener? = null) {
        val file = File(filePath)
        val cosLocalPath = getCosPath(file)
        // Shared by the callbacks below; the success path adds accessUrl to it before tracking.
        var uploadContent = JSONObject()
        uploadContent.put("filePath",filePath)
        uploadContent.put("cosPath",cosLocalPath)


        ErrorLogger.d(TAG, "upload file:$filePath,fileKey:$cosLocalPath")
        try {
            // The upload below still goes ahead in this call with whatever bucketName holds now.
            if (bucketName.isNullOrEmpty()) {
                getCosTempSecretAsync()
            }
            if (transferManager == null) {
                listener?.onUploadFail("Cos is not init!")
                trackCosUploadEvent("failed","Cos is not init!", uploadContent)
                return
            }
            //cosxmlTask 上传任务
            val cosxmlTask = transferManager?.upload(bucketName, cosLocalPath, filePath, null)
            cosxmlTask?.apply {
                setCosXmlResultListener(object : CosXmlResultListener {
                    override fun onFail(
                        request: CosXmlRequest, exception: CosXmlClientException?,
                        serviceException: CosXmlServiceException?
                    ) {
                        ErrorLogger.d(TAG, "upload CosXmlClientException:$exception,CosXmlServiceException:$serviceException")
                        // Formatted as "clientCode:serviceCode", and the side that is absent
                        // prints as null. For example, a client-only error gives "X:null".
                        listener?.onUploadFail("${exception?.errorCode}:${serviceException?.errorCode}")
                        trackCosUploadEvent("failed","${exception?.errorCode}:${serviceException?.errorCode}", uploadContent)
                        exception?.printStackTrace()
                        serviceException?.printStackTrace()

                    }

                    override fun onSuccess(request: CosXmlRequest, result: CosXmlResult?) {
                        ErrorLogger.d(TAG, "upload onSuccess:${result?.accessUrl}")
                        // The listener gets an empty string when the result or its URL is null.
                        listener?.onUploadSuccess((result?.accessUrl?:""))
                        uploadContent.put("accessUrl",result?.accessUrl?:"")
                        trackCosUploadEvent("success","上传成功", uploadContent)
                    }

                })
            }
        } catch (e: Exception) {
            ErrorLogger.d(TAG, "upload exception!")
            listener?.onUploadFail("${e.message}")
            trackCosUploadEvent("unknown","${e.message}", uploadContent)
            e.printStackTrace()
        }
    }

    /**
     * Builds folder/yyyy-MM-dd/userId_fileName using the device's default locale and time zone.
     * For example, folder "qqx", account id 42 and file a.jpg give "qqx/<date>/42_a.jpg". With no
     * account, user?.id prints as "null", giving "null_a.jpg".
     */
    private fun getCosPath(file: File): String {
        val time: String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val user = AccountManager.getAccount()
        if (uploadFolderName.isNullOrEmpty())
            // The default is written back into uploadFolderName, so later reads see "qqx" too.
            uploadFolderName = DEFAULT_FOLDER_NAME
        return uploadFolderName+File.separator+time+File.separator +user?.id+"_"+file.name
    }
}
