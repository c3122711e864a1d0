package accompany.web

import com.ximalaya.ting.kid.KidActivity
import config.AccompanyConfig

/**
 * Entry point used by scheme navigation to open the accompany page. The page parameters are kept
 * in [BoboHomeManager], where the accompany page reads them when its arguments carry none.
 */
object AccompanyHelper {

    /**
     * 陪伴首页是否可用：用户未在设置中关闭
     */
    fun isAvailable(): Boolean {
        return BoboHomeManager.isBoboHomeSettingOn()
    }

    /**
     * 不可用时引导用户去设置中开启
     */
    fun openGuide(activity: KidActivity, source: String?) {
        BoboHomeManager.showClosedDialog(activity, source)
    }

    fun setSource(source: String?) {
        BoboHomeManager.setPageId(source)
    }

    fun setToPage(toPage: String?) {
        BoboHomeManager.pageToPage = toPage
    }

    fun setTaskId(taskId: String?) {
        BoboHomeManager.pageTaskId = taskId
    }

    fun setUid(uid: String?) {
        BoboHomeManager.pageUid = uid
    }

    /**
     * 底部陪伴 tab 是否显示
     */
    fun isTabEnabled(): Boolean {
        return AccompanyConfig.isEnabled() && !AccompanyConfig.isDisabled()
    }
}
