package com.ximalaya.ting.kid.service.startup

import android.content.Context
import app.errorupload.FollowTrackUploader
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.system.test.TestEnvironment
import download.DownloadManager2

/**
 * Sets up the file downloader on the shared HTTP client, and the uploader of recordings.
 */
class InitQDownloadAndUpload : QStartup<String>() {
    override fun create(context: Context): String {
        DownloadManager2.init(
            TingApplication.getAppContext(),
            ServiceHttpClient.getInstance().client,
            !TestEnvironment.getInstance().isReleaseBuild
        )
        FollowTrackUploader.initInstance(
            UploadDispatcher.getInstance(TingApplication.getAppContext()),
            TingApplication.getInstance().serviceManager.contentService
        )
        return InitQDownloadAndUpload::class.java.simpleName
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitHttpClient::class.java)
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }
}
