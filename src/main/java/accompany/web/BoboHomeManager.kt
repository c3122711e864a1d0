/*
 * Keeps process-wide navigation state for the Bobo home page: page id, tag, source and redirect
 * URLs, and public task fields. Callers set these values, and clearCachedUrls resets the four
 * private ones while leaving pageTaskId, pageToPage and pageUid untouched. It also reads the
 * user's on/off preference, decides the older-system case from AccompanyWebViewManager's config,
 * and shows a reused closed dialog with a tracking event.
 */
package accompany.web

import app.util2.PreferenceStore
import app.trace2.AccompanyTracker
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.container.accompany.BoboHomeClosedDialog

object BoboHomeManager {
    // pageId
    private var pageId: String? = null
    // tag
    private var tag: String? = null
    // sourceUrl
    private var sourceUrl: String? = null
    // redirectUrl
    private var redirectUrl: String? = null
    // 关闭dialog
    private var closedDialog: BoboHomeClosedDialog? = null
    // 目标任务 id、子页面、uid，页面参数未带时由陪伴页读取
    var pageTaskId: String? = null
    var pageToPage: String? = null
    var pageUid: String? = null

    /**
     * 存储目标页面
     */
    fun setPageId(data: String?) {
        this.pageId = data
    }

    fun getPageId(): String? {
        return pageId
    }

    /**
     * 存储来源url
     */
    fun setSourceUrl(data: String?) {
        this.sourceUrl = data
    }

    fun getSourceUrl(): String? {
        return sourceUrl
    }

    /**
     * 存储当前进入的目标tag
     */
    fun setTag(data: String?) {
        this.tag = data
    }

    fun getTag(): String? {
        return tag
    }


    /**
     * 跳转目标url
     */
    fun setRedirectUrl(data: String?) {
        this.redirectUrl = data
    }

    fun getRedirectUrl(): String? {
        return redirectUrl
    }

    /**
     * 是否为特殊页面
     * pageId = 160 且 tag 不为空
     */
    fun isSpecialPage(): Boolean {
        // Both conditions must hold: a pageId of "160" with a null tag is not special.
        return pageId == "160" && tag != null
    }

    /**
     * 清除缓存数据
     */
    fun clearCachedUrls() {
        this.pageId = null
        this.tag = null
        this.sourceUrl = null
        this.redirectUrl = null
    }


    /**
     * 启动bobo配置
     * -- 默认为开启
     */
    fun isBoboHomeSettingOn(): Boolean {
        // A missing preference counts as on.
        return PreferenceStore.getPreferences().getBoolean("settingBoboHome", true)
    }

    /**
     * 是否需要判断小部分系统且当前系统符合条件
     */
    fun isLowSystemAllowed(): Boolean {
        if (!AccompanyWebViewManager.isLowSystemLimitEnabled()) {
            return false
        }
        // Returns false whenever the limit switch is off. Otherwise it is true only at API level
        // 26 or lower: SDK_INT 26 gives true and 27 gives false.
        return android.os.Build.VERSION.SDK_INT <= 26
    }

    /**
     * 显示关闭弹窗
     * -- source埋点使用
     */
    fun showClosedDialog(activity: KidActivity, source: String?) {
        // The dialog is created on the first call and reused on later ones.
        if (closedDialog == null) {
            closedDialog = BoboHomeClosedDialog()
        }
        activity.showDialogFragment(closedDialog, 10086)
        AccompanyTracker.trackDialogView(source)
    }
}
