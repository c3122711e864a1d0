/*
 * Shows a popup panel with the device's brand, model and IP address, plus uplink and downlink
 * audio and video bitrates and packet-loss rates, each beside an icon tinted by link quality. The
 * window is the view side of StatusBarContract: construction builds a StatusBarPresenter bound to
 * this window, hands it the router and subscribes it, and the presenter then pushes readings
 * through the show callbacks. Each of those callbacks treats a reading of -1 or lower as missing
 * and shows a dash placeholder with the unknown tint. Otherwise it prints two decimals and tints
 * by quality. onDestroy hands teardown to the presenter.
 */
package com.baijiayun.groupclassui.window.status

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.NetworkUtils
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow
import java.util.Locale

class NetworkPopuwindow(context: Context?, router: IRouter) :
        BaseAutoArrangePopupWindow(context),
        StatusBarContract.View {

    /**
     * Inflated lazily on first access, which is the background assignment in initView.
     */
    private val containerDelegate = lazy {
        View.inflate(context, R.layout.bjy_group_network_window, null)
    }
    /**
     * Created lazily with this window as its view and first touched in initView during
     * construction, so it already exists when onDestroy calls destroy.
     */
    private val presenterDelegate = lazy { StatusBarPresenter(this, context) }

    private val container by containerDelegate
    private val presenter by presenterDelegate

    /**
     * Must stay below the delegate declarations, because property initializers run in order and
     * initView reads both.
     */
    init {
        initView(router)
    }

    @SuppressLint("SetTextI18n")
    private fun initView(router: IRouter) {
        presenter.setRouter(router)
        presenter.subscribe()
        setDirectionMode(1)
        // Rounded card with the common base radius, a stroke width of 1 and a fill from the
        // theme's brand container color attribute.
        container?.background = DrawableBuilder()
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
                .strokeWidth(1)
                .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                                context,
                                R.attr.base_theme_brand_container_color
                        )
                )
                .build()
        // Brand and model joined by one space.
        container.findViewById<TextView>(R.id.window_network_device_type_value)
                .text = "${Build.BRAND} ${Build.MODEL}"
        // Read once at construction, and no method here refreshes it, so a later network change is
        // not reflected.
        container.findViewById<TextView>(R.id.window_network_device_ip_value)
                .text = NetworkUtils.getIPAddress(context)
        // Passes the container to the base popup as its content only after it is styled and
        // filled.
        createView(container, false)
    }

    /**
     * Only the four listed qualities change the tint, and any other value leaves the icon as it
     * was; callers apply the unknown tint in their missing-data branch.
     */
    private fun updateNetworkStatusIcon(view: AppCompatImageView, quality: LPConstants.MediaNetworkQuality) {
        when (quality) {
            LPConstants.MediaNetworkQuality.EXCELLENT -> view.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_excellent))
            LPConstants.MediaNetworkQuality.GOOD -> view.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_good))
            LPConstants.MediaNetworkQuality.BAD -> view.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_bad))
            LPConstants.MediaNetworkQuality.TERRIBLE -> view.setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_terrible))
        }
    }

    /**
     * Forwards to the presenter's destroy; nothing else is released here.
     */
    fun onDestroy() {
        presenter.destroy()
    }

    /**
     * Every show goes through the base class's directional placement with a fixed direction value.
     */
    override fun show(anchor: View) {
        showWithViewOfDirection(anchor, -2)
    }

    /**
     * For example 123.456 becomes 123.46kbps. The fixed locale keeps the dot as decimal separator
     * whatever the device language.
     */
    override fun showDownAudioBitrate(bitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        // Values between -1 and 0, such as -0.5, are not treated as missing and print as
        // -0.50kbps.
        if (bitrate <= -1) {
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value)
                    .text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
        } else {
            container.findViewById<TextView>(R.id.window_network_audio_down_link_value)
                    .text = "${String.format(Locale.CHINA, "%.2f",
                            bitrate
                    )}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_down_link_icon).apply {
                updateNetworkStatusIcon(this, audioNetWorkQuality)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showDownLinkLossRate(lossRate: Double, downLinkNetStatus: LPConstants.MediaNetworkQuality) {
        // Same missing-data rule. The rate is printed as given with a percent sign, so 0.05 shows
        // 0.05% and 3.126 shows 3.13%.
        if (lossRate <= -1) {
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value)
                    .text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
        } else {
            container.findViewById<TextView>(R.id.window_network_loss_rate_down_link_value)
                    .text = "${String.format(Locale.CHINA, "%.2f",
                            lossRate
                    )}%"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_down_link_icon).apply {
                updateNetworkStatusIcon(this, downLinkNetStatus)
            }
        }
    }

    /**
     * Same pattern as the downlink audio bitrate, aimed at the video downlink label and icon.
     */
    override fun showDownVideoBitrate(bitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if (bitrate <= -1) {
            container.findViewById<TextView>(R.id.window_network_video_down_link_value)
                    .text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
        } else {
            container.findViewById<TextView>(R.id.window_network_video_down_link_value)
                    .text = "${String.format(Locale.CHINA, "%.2f",
                            bitrate
                    )}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_down_link_icon).apply {
                updateNetworkStatusIcon(this, videoNetWorkQuality)
            }
        }
    }

    /**
     * Uplink audio counterpart, with the same -1 cutoff and kbps formatting.
     */
    override fun showUpAudioBitrate(bitrate: Double, audioNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if (bitrate <= -1) {
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value)
                    .text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
        } else {
            container.findViewById<TextView>(R.id.window_network_audio_up_link_value)
                    .text = "${String.format(Locale.CHINA, "%.2f",
                            bitrate
                    )}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_audio_up_link_icon).apply {
                updateNetworkStatusIcon(this, audioNetWorkQuality)
            }
        }
    }

    /**
     * Uplink loss rate, formatted like the downlink one, so 12 gives 12.00%.
     */
    @SuppressLint("SetTextI18n")
    override fun showUpLinkLossRate(lossRate: Double, upLinkNetStatus: LPConstants.MediaNetworkQuality) {
        if (lossRate <= -1) {
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value)
                    .text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
        } else {
            container.findViewById<TextView>(R.id.window_network_loss_rate_up_link_value)
                    .text = "${String.format(Locale.CHINA, "%.2f",
                            lossRate
                    )}%"
            container.findViewById<AppCompatImageView>(R.id.window_network_loss_rate_up_link_icon).apply {
                updateNetworkStatusIcon(this, upLinkNetStatus)
            }
        }
    }

    /**
     * Uplink video counterpart of the bitrate methods above.
     */
    override fun showUpVideoBitrate(bitrate: Double, videoNetWorkQuality: LPConstants.MediaNetworkQuality) {
        if (bitrate <= -1) {
            container.findViewById<TextView>(R.id.window_network_video_up_link_value)
                    .text = "- -"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown))
        } else {
            container.findViewById<TextView>(R.id.window_network_video_up_link_value)
                    .text = "${String.format(Locale.CHINA, "%.2f",
                            bitrate
                    )}kbps"
            container.findViewById<AppCompatImageView>(R.id.window_network_video_up_link_icon).apply {
                updateNetworkStatusIcon(this, videoNetWorkQuality)
            }
        }
    }

    /**
     * Left empty, since every callback above looks its views up by id on each call.
     */
    override fun initViewDataHashMap() {
    }

    /**
     * Ignored, because the presenter in use is the one built internally by the lazy delegate.
     */
    override fun setPresenter(presenter: StatusBarContract.Presenter) {
    }

    /**
     * Overall and worst quality are not shown here; only the per-link tints change.
     */
    override fun updateWorstNetworkQuality(quality: LPConstants.MediaNetworkQuality?, worstQuality: LPConstants.MediaNetworkQuality?) {
    }

    override fun showResetStatusBarText() {
    }

    /**
     * The class title and time are not part of this panel, so this call and the next do nothing.
     */
    override fun showClassName(roomTitle: String) {
    }

    override fun showClassTime(time: String) {
    }
}
