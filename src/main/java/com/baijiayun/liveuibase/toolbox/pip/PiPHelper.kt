/*
 * Moves a video view out of the activity layout into a floating overlay window when the activity
 * stops, and puts it back when the activity resumes. onStop records the view and checks the
 * overlay permission. If the permission is held, min saves the view's index, parent and layout
 * params as view tags and shows the view in the floating window. If it is missing, a dialog leads
 * to the system overlay settings. onResume and the window's two buttons call max, which reattaches
 * the view from those tags. The router view model's in-PiP flag guards both moves.
 */
package com.baijiayun.liveuibase.toolbox.pip

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPipBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.FloatingView
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("ClickableViewAccessibility")
class PiPHelper(@JvmField val activity: AppCompatActivity, private val routerViewModel: RouterViewModel) {
    companion object {
        const val TAG = "PiPHelper"
        /**
         * Only activity results carrying this request code are handled by onActivityResult.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 0x42
        /**
         * Seconds without a touch before the buttons hide, compared against noTouchTime, which the
         * timer raises once per second.
         */
        const val AUTO_HIDE_TIME = 6L
    }

    private val am by lazy {
        activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * Only written by this class: key "pip" is set to false when the user picks the later button
     * or no settings screen can be opened.
     */
    private val mmkv by lazy {
        MMKV.mmkvWithID("pip")
    }

    private var dialog: AlertDialog? = null

    /**
     * Starts at construction and runs until onDestroy disposes it. Ticks count only while isInPiP
     * is true. Each counted tick raises noTouchTime on the main thread, and the sixth tick in a
     * row without a touch hides the close and back buttons.
     */
    private var disposeOfAutoHide: Disposable? = Observable.interval(1, TimeUnit.SECONDS)
        .filter {
            routerViewModel.isInPiP().value == true
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            noTouchTime++
            if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                clearScreen(true)
            }
        }

    /** 是否正在请求悬浮窗权限 */
    private var isOpenSetting = false
    /**
     * Keeps the timer from hiding the buttons again on every tick once they are already hidden.
     */
    private var isClearScreen = false

    /** 未触碰屏幕的秒数 */
    private var noTouchTime = 0

    private lateinit var binding: BjyBaseLayoutPipBinding
    private val floatingView: FloatingView

    /**
     * The view that gets moved. It is kept after being restored, so a later onStop() with no
     * argument reuses it instead of creating a new default.
     */
    private var videoView: View? = null

    init {
        val layout = View.inflate(activity, R.layout.bjy_base_layout_pip, null)
        // The window is built on the application context, while the dialog, permission checks and
        // screen size use the activity.
        floatingView = FloatingView(activity.applicationContext, layout).apply {
            setBackground(
                DrawableBuilder()
                    .solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                    .cornerRadius(10.dp)
                    .build()
            )
        }
        // Matches the 10dp corner radius of the background drawable.
        DisplayUtils.setRoundCorner(floatingView, 10f.dp)
        binding = BjyBaseLayoutPipBinding.bind(layout)
        binding.closeIv.setOnClickListener {

            // Playback of "-1" is closed only when audio-in-background is off. onResume then
            // dismisses the window and restores the view.
            if (!LiveSDK.isAudioBackOpen) {
                routerViewModel.getLiveRoom().player.playAVClose("-1")
            }
            onResume()
        }

        binding.backIv.setOnClickListener {
            // Raises the task through ActivityManager, then also through the matching AppTask,
            // before restoring the view.
            am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            val tasks = am.appTasks
            for (task in tasks) {
                if (task.taskInfo.id == activity.taskId) {
                    task.moveToFront()
                    break
                }
            }
            onResume()
        }

        // Any touch shows the buttons and restarts the idle count. Returning false leaves the
        // event unconsumed.
        binding.root.setOnTouchListener { _, _ ->
            clearScreen(false)
            noTouchTime = 0
            false
        }
    }

    /**
     * true hides both buttons and false shows them, and the flag records which state is current.
     */
    private fun clearScreen(isClearScreen: Boolean) {
        this.isClearScreen = isClearScreen
        val visibility = if (isClearScreen) View.GONE else View.VISIBLE
        binding.closeIv.visibility = visibility
        binding.backIv.visibility = visibility
    }

    /**
     * Fallback used when onStop() runs with no view recorded: a video view with Fit aspect ratio
     * and rounded corners.
     */
    private fun createDefaultView() = LPVideoView(activity).apply {
        setAspectRatio(LPConstants.LPAspectRatio.Fit)
        DisplayUtils.setRoundCorner(this, 10f.dp)
    }

    /**
     * Does nothing unless the window is active and a view is given. The flag is cleared first,
     * then the view leaves the window. The view is reattached only when all three tags are
     * present, for example as child 2 of its old parent with its old params.
     */
    private fun max(view: View?) {
        if (routerViewModel.isInPiP().value != true || view == null) {
            return
        }

        routerViewModel.isInPiP().value = false
        /** 先从悬浮窗移除 */
        removeViewFromParent(view)
        /** 从tag中读取对应的索引、父容器、布局参数后恢复至之前的view */
        val index = view.getTag(R.id.pip_index_of_parent)
        val parent = view.getTag(R.id.pip_parent)
        val childParams = view.getTag(R.id.pip_child_params)
        if (parent is ViewGroup && index is Int && childParams is ViewGroup.LayoutParams) {
            parent.addView(view, index, childParams)
        }
    }

    /**
     * Does nothing when already in PiP. It shows the buttons and zeroes the idle count so
     * auto-hide starts from six seconds.
     */
    private fun min(view: View?) {
        if (routerViewModel.isInPiP().value == true || view == null) {
            return
        }
        routerViewModel.isInPiP().value = true
        clearScreen(false)
        noTouchTime = 0

        /** 保存当前view,并移除当前view原有归属 */
        val parent = view.parent
        // Only a ViewGroup parent gets its index, parent and params saved and the view detached.
        // With any other parent no tags are written, so max cannot reattach the view.
        val parentView = if (parent is View) {
            parent as ViewGroup
        } else {
            null
        }
        parentView?.also {
            val index = it.indexOfChild(view)
            if (index != -1) {
                /** 保存索引、父容器、布局参数 */
                view.setTag(R.id.pip_index_of_parent, index)
                view.setTag(R.id.pip_parent, it)
                view.setTag(R.id.pip_child_params, view.layoutParams)
                it.removeView(view)
            }
        }

        // Clears the container so the window holds just this view, filling it.
        binding.videoContainer.also {
            it.removeAllViews()
            it.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Tests the field, which onStop set to the same view passed here. For an LPVideoView,
        // playback of "-1" is closed and reopened into it.
        if (videoView is LPVideoView) {
            routerViewModel.getLiveRoom().player.playAVClose("-1")
            routerViewModel.getLiveRoom().player.playVideo(
                "-1",
                videoView as LPVideoView
            )
        }
        showFloatingView()
    }

    /** 请求悬浮窗权限  */
    @SuppressLint("QueryPermissionsNeeded")
    private fun openOverlayDialog() {
        // While the settings screen is open, no second dialog is shown.
        if (isOpenSetting) return
        // Built once and reused on later calls.
        if (dialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.bjy_base_floating_window_tip))
            builder.setNegativeButton(
                activity.getString(R.string.bjy_base_open_later)
            ) { dialog, _ ->
                dialog.dismiss()
                mmkv.encode("pip", false)
                isOpenSetting = false
            }
            builder.setPositiveButton(
                activity.getString(R.string.bjy_base_open_now)
            ) { dialog, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(activity)) {
                        /** 若未授权则请求权限  */
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${activity.packageName}")
                        )
                        dialog.dismiss()
                        /** 若打开正常则跳转到悬浮窗设置界面  */
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            // Set before launching, so further onStop calls made while settings is
                            // open do not show the dialog again.
                            isOpenSetting = true
                            activity.startActivityForResult(
                                intent,
                                OVERLAY_PERMISSION_REQ_CODE
                            )
                        } else {
                            // No activity handles the intent, so this is recorded like a refusal.
                            isOpenSetting = false
                            mmkv.encode("pip", false)
                        }
                    }
                }
            }
            dialog = builder.create()
        }
        dialog?.show()
    }

    /** 判断是否有悬浮窗权限  */
    private fun requestDrawOverLays() {
        // Below API 23 there is no runtime overlay check, so min runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                openOverlayDialog()
            } else {
                min(videoView)
            }
        } else {
            min(videoView)
        }
    }

    private fun showFloatingView() {
        // Shows the window only once. The third argument is the shorter screen side minus 204dp,
        // e.g. 1080px − 612px = 468px at density 3.
        if (floatingView.isShown) return
        floatingView.show(
            224f.dp.toInt(),
            126f.dp.toInt(),
            Math.min(DisplayUtils.getScreenWidthPixels(activity), DisplayUtils.getScreenHeightPixels(activity)) - 204f.dp.toInt(),
            0
        )
    }

    /**
     * Must be forwarded from the activity. A toast appears if the permission is still missing
     * after returning from settings.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != OVERLAY_PERMISSION_REQ_CODE) {
            return
        }
        isOpenSetting = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, activity.getString(R.string.bjy_base_floating_window_permission_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Dismisses the window and dialog and stops the auto-hide timer. Nothing here restarts the
     * timer.
     */
    fun onDestroy() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    /**
     * Also called by the close and back buttons. It dismisses the window, then restores the view
     * into the layout.
     */
    fun onResume() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * Replaces any earlier recorded view, then tries to enter PiP with it.
     */
    fun onStop(view: View) {
        videoView = view
        requestDrawOverLays()
    }

    fun onStop() {
        // The default view is created only once and reused by later calls.
        if (videoView == null) {
            videoView = createDefaultView()
        }
        requestDrawOverLays()
    }
}
