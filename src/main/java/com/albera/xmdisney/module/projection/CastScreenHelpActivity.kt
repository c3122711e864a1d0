/*
 * Shows a help screen whose header bar is sized to sit below the system status bar, with a back
 * button that closes the screen.
 */
package com.albera.xmdisney.module.projection

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.ProjectionHelpActivityBinding

import framework.android.ext.util.ViewLayoutUtils

import common.kit.base.app.core.util.ResourceHolder as ContextResourcesHolder
import common.kit.base.app.core.util.ResourceHolder

class CastScreenHelpActivity: AppCompatActivity() {

    private var _binding: ProjectionHelpActivityBinding? = null
    private val binding get() = _binding!!

    /**
     * Header height is the platform status_bar_height dimension plus size_48; for example, a 72 px
     * status bar with size_48 at 144 px gives 216 px. The guideline matches the status bar height,
     * or is hidden when that height is 0. Any exception during the lookup is printed, and the
     * layout keeps its inflated sizes.
     */
    private fun setHeaderBar() {
        try {
            ViewLayoutUtils.setStatusBarStyle(this, false, 1)
            val statusBarHeightId = ContextResourcesHolder.sResources.getIdentifier("status_bar_height",
                "dimen", "android")
            val statusBarHeight = ContextResourcesHolder.sResources.getDimensionPixelSize(statusBarHeightId)
            val statusBarHeightNow = statusBarHeight + ResourceHolder.resources.getDimensionPixelSize(R.dimen.size_48)
            ViewLayoutUtils.setViewHeight(binding.headerBarCl,statusBarHeightNow)
            if (statusBarHeight == 0) {
                binding.guideline.visibility = View.GONE
            } else {
                ViewLayoutUtils.setViewHeight(binding.guideline,statusBarHeight)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ProjectionHelpActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come after setContentView, since the header code reads views from binding.
        setHeaderBar()
        binding.navBackIv.setOnClickListener {
            PluginAgent.click(it)
            this@CastScreenHelpActivity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the binding getter throws.
        _binding = null
    }

}
