/*
 * Shows the "mine" page in Flutter, using the engine that FlutterEngineManager keeps for the
 * "/mine" route. newInstance puts that route and a child flag into the arguments. initView sets
 * the background, preloads web pages and computes the disk cache size on a background thread.
 * Resume and pause report page tracking, and resume also re-queries the parent-control password
 * state. Flutter calls are only used to log "clickEvent" taps on this page.
 */
package com.ximalaya.ting.kid.container.me

import android.os.Bundle
import app.util3.CacheUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import engine.FlutterEngineManager
import io.flutter.embedding.engine.FlutterEngine
import messaging.MethodCall
import messaging.MethodChannel
import app.passwordmanager.ParentControlHelper
import app.util2.PreferenceStore
import app.bridge2.WebPagePreloader
import app.trace2.MyPageTracker
import app.util4.LogUtil

class MeFragment : BaseFlutterFragment() {
    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(R.color.main_bg)
        WebPagePreloader.preloadPages()
        preloadDiskCache()
    }
    override fun isChild(): Boolean {
        return true
    }
    override fun showHint(): Boolean {
        return true
    }
    private fun logClickElement (clickElemnet:String){
        LogUtil.logDebug(logTag,"clickElement="+clickElemnet)
    }
    /**
     * Runs on every resume, so the password state is queried again each time the page becomes
     * visible.
     */
    override fun onResumeView() {
        super.onResumeView()
        MyPageTracker.trackMyPageClick()
        ParentControlHelper.queryHasPassword()
    }
    override fun onPauseView() {
        super.onPauseView()
        MyPageTracker.trackMyPageEvent()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object{
       /**
        * The route here matches the one used in createFlutterEngine.
        */
       fun newInstance():MeFragment{
            val meFragment = MeFragment()
           val bundle = Bundle()
           bundle.putString("extra_route","/mine")
           bundle.putBoolean("extra_is_child", true)
           meFragment.arguments = bundle
           return meFragment
       }
    }
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onFlutterReady() {
        super.onFlutterReady()
    }

     /**
      * A clickEvent is logged only when pageName equals "mine". A missing clickElement is logged
      * as an empty string.
      */
     override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method){
            "clickEvent" -> {
                val pageName = call.argument<String>("pageName")
                 val clickElement = call.argument<String>("clickElement") ?:""
                if (pageName == "mine"){
                    logClickElement(clickElement)
                }

            }
        }
    }
    override fun createFlutterEngine(): FlutterEngine {
        return FlutterEngineManager.getInstance().getEngine("/mine")
    }
    private fun preloadDiskCache() {
        // The size is computed off the calling thread and stored under "key_disk_cache_size". If
        // it throws, the error is logged and no value is written.
        Thread {
            try {
                val s = CacheUtils.getCacheSize(TingApplication.getInstance())
                PreferenceStore.getInstance().encode("key_disk_cache_size", s)
            } catch (e: Exception) {
                LogUtil.logError(logTag, "preloadDiskCacheSize error", e)
            }
        }.start()
    }
}
