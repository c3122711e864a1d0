/*
 * Loading screen that, besides drawing progress, reports how long two loading phases take.
 * setProgress draws the bar and label, then passes each value to traceLoadingDuration, which acts
 * only on the exact values 0, 0.7 and 1. A value of 0 starts the first timer and snapshots the
 * hot-update config, the Cocos bean and its stored version. A value of 0.7 reports the first span
 * and starts the second timer, and 1 reports the second span.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.widget.TextView

import com.albera.xmdisney.module.track.trackLoadingOKDuration
import com.ximalaya.ting.android.xmccmanager.XMCCManager
import com.ximalaya.ting.android.xmccmanager.bean.CocosBean
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.EngProgressBinding

class LoadingViewEng(context: Context) : BaseLoadingView(context) {

    /**
     * Start of the 0 to 70 percent phase in elapsedRealtime milliseconds; 0 means no phase is
     * timed. startLoadingTimetep2 plays the same role for 70 to 100.
     */
    private var startLoadingTime: Long = 0
    private var startLoadingTimetep2: Long = 0
    private var cocosBean: CocosBean? = null
    private var cocosOldVersion: String? = null
    private var configJson: String? = null
    private var binding: EngProgressBinding? = null

    private var mLayerDrawable: LayerDrawable? = null
    private var mClipDrawable: ClipDrawable? = null
    private var mTxtTips: TextView? = null
    private var mTxtProgress: TextView? = null

    init {
        binding = EngProgressBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.let {
            mLayerDrawable = it.imgProgress.drawable as LayerDrawable?
            mClipDrawable = mLayerDrawable?.getDrawable(1) as ClipDrawable?
            it.btnClose.setOnClickListener {
                finishCocosActivity()
            }
            mTxtTips = it.txtTips
            mTxtProgress = it.txtProgress
        }
    }

    /*首次打开？*/
    fun getFirstOpenState(): String {
        // Returns "1" when no hot-update version was stored for the bundle at progress 0, else
        // "0".
        return if (cocosOldVersion.isNullOrEmpty()) {
            "1"
        } else {
            "0"
        }
    }

    /*是否有预加载版本*/
    fun getPreloadState(): String {
        // Needs preloading enabled and a non-empty config captured at progress 0; before progress
        // 0 has been seen, configJson is null and this gives "0".
        val hasData = XMCCManager.getInstance().preLoadEnable() && !configJson.isNullOrEmpty()
        return if (hasData) {
            "1"
        } else {
            "0"
        }
    }

    override fun setProgress(progress: Float) {
        super.setProgress(progress)
        mClipDrawable?.level = (progress * 10000).toInt()
        mTxtProgress?.text = context.getString(R.string.fmt_ort_loading_progress, progress * 100)
        traceLoadingDuration(progress)
    }

    override fun setTips(tips: String?) {
        mTxtTips?.text = tips
    }

    fun traceLoadingDuration(progress: Float) {
        if (progress == 0f) {
            //打点开始时间1
            startLoadingTime = SystemClock.elapsedRealtime()
            // Clearing the second timer keeps a load that restarts at 0 from reporting a leftover
            // 70 to 100 span.
            startLoadingTimetep2 = 0
            configJson = XMCCManager.getInstance().getHotUpdateConfig()
            cocosBean = XMCCManager.getInstance().getCocosBean()
            cocosBean?.let {
                cocosOldVersion = XMCCManager.getInstance().getHotUpdateVersion(it.bundleName)
            }
        } else if (progress == 0.7f) {
            // Zeroing the timer after reporting means a repeated 0.7 sends only one report; for
            // example, 0 at 1000ms and 0.7 at 3500ms reports 2500.
            if (startLoadingTime != 0L) {
                val costTime = SystemClock.elapsedRealtime() - startLoadingTime
                startLoadingTime = 0
                //打点开始时间2
                startLoadingTimetep2 = SystemClock.elapsedRealtime()
                cocosBean?.let {
                    trackLoadingOKDuration(
                        "0-70",
                        getPreloadState(),
                        getFirstOpenState(),
                        costTime,
                        it.bundleName ?: ""
                    )
                }
            }
        } else if (progress == 1f) {
            // The second span is reported only if 0.7 started its timer, and it is zeroed so a
            // repeated 1 is not reported twice.
            if (startLoadingTimetep2 != 0L) {
                val costTime = SystemClock.elapsedRealtime() - startLoadingTimetep2
                startLoadingTimetep2 = 0
                cocosBean?.let {
                    trackLoadingOKDuration(
                        "70-100",
                        getPreloadState(),
                        getFirstOpenState(),
                        costTime,
                        it.bundleName ?: ""
                    )
                }
            }
        }
    }
}
