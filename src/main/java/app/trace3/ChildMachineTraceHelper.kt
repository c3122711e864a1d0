/*
 * Sends analytics events for the children's device screens through XmTraceApi, with one method per
 * event. Each method builds a new EventBuilder and sets one of four kinds of meta: page view with
 * a page name, page exit, data meta, or a meta id plus service id. It then adds string props and
 * sends. No method keeps state between calls. A few props are read from stored preferences or from
 * the OS release string instead of from arguments.
 */
package app.trace3

import android.os.Build
import app.util2.PreferenceStore
import app.util4.LogUtil
import com.ximalaya.ting.android.xmtrace.XmTraceApi

/**
 * 儿童机埋点帮助类
 */
object ChildMachineTraceHelper {

    /**
     * The two zero constants share one value, as do the two one constants, so a compared value
     * alone cannot tell first from second.
     */
    const val valueZeroFirst = "0"//第一个值为0
    const val valueOneFirst = "1"//第一个值为1
    const val valueZeroSecond = "0"//第二个值为0
    const val valueOneSecond = "1"//第二个值为1
    private const val TAG = "ChildMachineTraceHelper"

    /** The flag values above as functions, for the device screens. */
    fun getValueZeroFirst(): String = valueZeroFirst

    /**
     * Each getter returns its matching constant unchanged.
     */
    fun getValueOneFirst(): String = valueOneFirst

    fun getValueZeroSecond(): String = valueZeroSecond

    fun getValueOneSecond(): String = valueOneSecond

    /**
     * 配网pop页面离开埋点 type='48861'
     */
    fun reportWifiConnectLevel() {
        // Each method that logs writes the debug line before the event is sent.
        LogUtil.instance.logDebug(TAG, "-wifiConnectPageLevel-")
        // Exit events here carry only the meta id, with no page name or props.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(48861)
            .send()
    }

    /**
     * 配网pop页面曝光 type='48860'
     */
    fun reportWifiConnectPageShow() {
        LogUtil.instance.logDebug(TAG, "-wifiConnectPageShow-")
        // Page views pass the same page name both to the meta and as the currPage prop.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48860, "connectionPage")
            .putProp("currPage", "connectionPage")
            .send()
    }

    /**
     * wifi设置页面离开埋点 type='48858'
     */
    fun reportWifiSetLevel() {
        LogUtil.instance.logDebug(TAG, "-wifiSetPageLevel-")
        XmTraceApi.EventBuilder()
            .setPageExitMeta(48858)
            .send()
    }

    /**
     * wifi设置页面曝光 type='48857'
     */
    fun reportWifiSetPageShow() {
        LogUtil.instance.logDebug(TAG, "-wifiSetPageShow-")
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48857, "wifiPage")
            .putProp("currPage", "wifiPage")
            .send()
    }

    /**
     * 配网引导页离开埋点 type='51857'
     */
    fun reportConfigNetLevel() {
        // pageFrom is read fresh from preferences on each call; if the key is missing or null it
        // becomes an empty string, so show and exit events match only if the stored value did not
        // change in between.
        val pageFrom: String =
            PreferenceStore.getPreferences().getString("boboball_config_net_page_from", "") ?: ""
        XmTraceApi.EventBuilder()
            .setPageExitMeta(51857)
            .putProp("pageFrom", pageFrom)
            .send()
    }

    /**
     * 配网引导pop页面曝光埋点 type='51856'
     */
    fun reportGuidePageShow() {
        val pageFrom: String =
            PreferenceStore.getPreferences().getString("boboball_config_net_page_from", "") ?: ""
        // Uses the same preference key as reportConfigNetLevel.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(51856, "guidePage")
            .putProp("pageFrom", pageFrom)
            .putProp("currPage", "guidePage")
            .send()
    }

    /**
     * sn列表页点击弹框事件埋点
     * @param deviceName String
     */
    fun reportSnDialogClick(deviceName: String) {
        // The deviceName argument is sent under the "sn" key, and prodId is always the fixed
        // string.
        XmTraceApi.EventBuilder()
            .setMetaId(14582)
            .setServiceId("dialogClick")
            .putProp("currPage", "snList")
            .putProp("sn", deviceName)
            .putProp("prodId", "2")
            .send()
    }

    /**
     * 弹框曝光埋点type='48849'
     * @param deviceType String
     * @param deviceID  String
     * @param currPage String
     */
    fun reportDialogView(deviceType: String, deviceID: String, currPage: String) {
        // deviceID is sent under the "deviceName" key, not "deviceID".
        XmTraceApi.EventBuilder()
            .setMetaId(48849)
            .setServiceId("dialogView")
            .putProp("deviceType", deviceType)
            .putProp("deviceName", deviceID)
            .putProp("currPage", currPage)
            .send()
    }

    /**
     * 我的硬件页Banner图点击 type='66369'
     * @param url String?
     */
    fun reportDevicePageUrlClick(url: String?) {
        // Unlike the other click events, this uses setDataMeta; a null url is sent as the text
        // "null", not as an empty string.
        XmTraceApi.EventBuilder()
            .setDataMeta(66369)
            .putProp("url", url.toString())
            .putProp("currPage", "devicePage")
            .send()
    }

    /**
     * slipPage Banner图点击 type='66370'
     * @param url String?
     */
    fun reportSlipPageUrlClick(url: String?) {
        // The service id is "slipPage" while currPage is still "devicePage".
        XmTraceApi.EventBuilder()
            .setMetaId(66370)
            .setServiceId("slipPage")
            .putProp("url", url.toString())
            .putProp("currPage", "devicePage")
            .send()
    }

    /**
     * 我的硬件页新增设备埋点 type='48846'
     *
     */
    fun reportAddDeviceClick() {
        XmTraceApi.EventBuilder()
            .setMetaId(48846)
            .setServiceId("others")
            .send()
    }

    /**
     * 我的硬件页新增设备设备图标点击 type='48854'
     *
     */
    fun reportAddProductIconClick(deviceType: String) {
        LogUtil.instance.logDebug(TAG, "-myHardWareAddProductIconClick-")
        XmTraceApi.EventBuilder()
            .setMetaId(48854)
            .setServiceId("others")
            .putProp("deviceType", deviceType)
            .send()
    }

    /**
     * 更多设备点击 type='48847'
     *
     */
    fun reportMyDeviceMoreClick() {
        XmTraceApi.EventBuilder()
            .setMetaId(48847)
            .setServiceId("others")
            .send()
    }

    /**
     * 我的硬件页曝光 type='48844'
     */
    fun reportDevicePageShow(deviceQuantity: Int) {
        // deviceQuantity is sent as a decimal string, for example 3 becomes "3"; the matching exit
        // event sends the same prop.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48844, "devicePage")
            .putProp("deviceQuantity", deviceQuantity.toString())
            .putProp("currPage", "devicePage")
            .send()
    }

    /**
     * 我的硬件页离开埋点 type='48845' 埋点
     */
    fun reportHardwareLevel(deviceQuantity: Int) {
        LogUtil.instance.logDebug(TAG, "-myHardWareLevel-")
        XmTraceApi.EventBuilder()
            .setPageExitMeta(48845)
            .putProp("deviceQuantity", deviceQuantity.toString())
            .send()
    }

    /**
     * 我的硬件-设备状态埋点 type='48848'
     * @param onlineType String
     */
    fun reportDeviceStatus(deviceType: String, deviceID: String, onlineType: String, power: String) {
        // Every status value is passed through as given, with no defaults.
        XmTraceApi.EventBuilder()
            .setMetaId(48848)
            .setServiceId("others")
            .putProp("deviceType", deviceType)
            .putProp("deviceID", deviceID)
            .putProp("onlineType", onlineType)
            .putProp("power", power)
            .send()
    }

    /**
     * 联网页离开埋点 type='52630'
     */
    fun reportNetworkLevel(deviceID: String?, deviceType: String) {
        // deviceID may be null and goes straight to putProp, unlike reportWifiConnectTime, which
        // substitutes an empty string.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(52630)
            .putProp("deviceID", deviceID)
            .putProp("deviceType", deviceType)
            .send()
    }

    /**
     * 联网页曝光埋点 type='52629'
     */
    fun reportNewNetworkPageShow(deviceID: String?, deviceType: String) {
        // Shares deviceID and deviceType props with reportNetworkLevel, so both events can be
        // matched per device.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(52629, "newNetworkpage")
            .putProp("deviceID", deviceID)
            .putProp("deviceType", deviceType)
            .putProp("currPage", "newNetworkpage")
            .send()
    }

    /**
     * 离线模式页曝光埋点type='49332'
     */
    fun reportOfflineModeShow() {
        XmTraceApi.EventBuilder()
            .setPageViewMeta(49332, "offlineMode")
            .putProp("currPage", "offlineMode")
            .send()
    }

    /**
     * 离线模式页离开埋点 type='49331'
     */
    fun reportOfflineModeLevel() {
        // Unlike the other exit events, this one also sends a currPage prop.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(49331)
            .putProp("currPage", "offlineMode")
            .send()
    }

    /**
     * 离线模式专辑点击 type='49333'
     * @param albumId String
     * @param albumTitle String
     */
    fun reportAlbumClick(albumId: String, albumTitle: String) {
        // Both album fields are sent as given, so an empty title is sent empty.
        XmTraceApi.EventBuilder()
            .setMetaId(49333)
            .setServiceId("others")
            .putProp("albumId", albumId)
            .putProp("albumTitle", albumTitle)
            .send()
    }

    /**
     * 点读页面退出埋点 type='48871'
     */
    fun reportReversePlayerLevel() {
        LogUtil.instance.logDebug(TAG, "-reversePlayerLevel-")
        XmTraceApi.EventBuilder()
            .setPageExitMeta(48871)
            .send()
    }


    /**
     * 点读页面曝光 type='48870'
     */
    fun reportDevicePlayerShow() {
        // No props besides currPage; its exit event is reportReversePlayerLevel.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48870, "devicePlayer")
            .putProp("currPage", "devicePlayer")
            .send()
    }

    /**
     * 搜索设备页面离开 type='48851'
     */
    fun reportSearchDeviceLevel() {
        LogUtil.instance.logDebug(TAG, "-searchDeviceLevel-")
        // systemVersion is the OS release string, read at the moment the event is sent.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(48851)
            .putProp("systemVersion", Build.VERSION.RELEASE)
            .send()
    }

    /**
     * 搜索设备页面曝光 type='48850'
     */
    fun reportSearchDeviceShow() {
        LogUtil.instance.logDebug(TAG, "-searchDeviceShow-")
        // Sends the same systemVersion prop as the exit event, plus currPage.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(48850, "searchDevicepage")
            .putProp("systemVersion", Build.VERSION.RELEASE)
            .putProp("currPage", "searchDevicepage")
            .send()
    }

    /**
     * wifi连接总时长埋点 type='48867'
     *
     * @param connectTime Long wifi连接总时长
     * @param connectResult Int 连接结果
     * @param deviceID String? 连接的设备sn
     * @param deviceType String 设备型号名称
     */
    fun reportWifiConnectTime(connectTime: Long, connectResult: Int, deviceID: String?, deviceType: String) {
        LogUtil.instance.logDebug(TAG, "-wifiConnectAllTime-")
        // connectTime and connectResult are sent as decimal strings, a null deviceID becomes an
        // empty string, and wifiFrom comes from the "connect_wifi_mode" preference, defaulting to
        // "1" when the key is absent.
        XmTraceApi.EventBuilder()
            .setMetaId(48867)
            .setServiceId("others")
            .putProp("connectTime", connectTime.toString())
            .putProp("connectResult", connectResult.toString())
            .putProp("systemVersion", Build.VERSION.RELEASE)
            .putProp("deviceID", deviceID ?: "")
            .putProp("deviceType", deviceType)
            .putProp("wifiFrom", PreferenceStore.getPreferences().getString("connect_wifi_mode", "1"))
            .send()
    }
}
