package com.ximalaya.ting.kid.service.startup

import android.content.Context
import app.offline.SelbeRenHelper
import app.selberen.OfflineApi
import com.galtefen.android.selberen.bean.Result
import com.galtefen.startup.QStartup
import java.io.File

/**
 * Starts the H5 offline packages: the manager gets its network from NetImpl and the cached file
 * map is loaded; MainActivity turns the switch on from the config later.
 */
class InitSelbeRen : QStartup<String>() {
    override fun create(context: Context): String {
        SelbeRenHelper.init()
        SelbeRenHelper.loadCache()
        return InitSelbeRen::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    /**
     * The offline manager's network: the config request and the downloads go through
     * SelbeRenHelper.
     */
    class NetImpl(private val context: Context) : OfflineApi {
        override fun requestConfig(cb: (Result) -> Unit) {
            SelbeRenHelper.requestOfflineConfig(context, cb)
        }

        override fun downloadFile(url: String, targetFile: File, cb: (Result) -> Unit) {
            SelbeRenHelper.downloadFile(url, targetFile, cb)
        }
    }
}
