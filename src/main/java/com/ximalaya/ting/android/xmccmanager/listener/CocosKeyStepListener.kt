/*
 * Base class of optional callbacks for each stage of a bundle's hot update: config fetch, zip
 * ready, download, MD5 check, unzip, copy, loading and resources ready. All methods except
 * checkResources have empty bodies, so a subclass overrides only the stages it needs. The unzip
 * and copy retry hooks receive the retry count, a full-unzip count and a message.
 */
package com.ximalaya.ting.android.xmccmanager.listener

import com.ximalaya.ting.android.xmccmanager.bean.BundleDetailInfo
import java.io.File

abstract class CocosKeyStepListener {

    open fun fetchConfigOk(bundleInfo: BundleDetailInfo) {}

    open fun fetchConfigFail(errorMsg: String?) {}

    open fun zipFileReady(
        version: String,
        targetFile: File
    ) {
    }

    /**
     * The only hook that returns a value; by default it accepts any step and directory by
     * returning true.
     */
    open fun checkResources(step: String, resourceDir: String): Boolean {
        return true
    }

    open fun downloadProgress(version: String, progress: Float) {}

    open fun downloadOk(
        url: String,
        version: String,
        targetFile: File
    ) {
    }

    open fun downloadFail(errorMsg: String?) {}

    open fun md5CheckStart() {}

    open fun md5CheckOk() {}

    open fun md5CheckFail(errorMsg: String?) {}

    open fun unzipStart() {}

    open fun unzipOK() {}

    open fun unzipFail(errorMsg: String?) {}

    open fun unzipRetry(retryCount:Int,fullUnzipCount:Int,message:String) {}

    open fun copyStart() {}

    open fun copyRetry(retryCount:Int,fullUnzipCount:Int,message:String) {}

    open fun copyOK() {}

    open fun copyFail(errorMsg: String?) {}

    open fun hotUpdateStart() {}

    open fun hideLoading() {}

    open fun resourcesReady(source: String?) {}

}
