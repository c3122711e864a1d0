/*
 * Keeps the selected device's state in one process-wide object: serial numbers, version, model,
 * uid, product type, search product type and a bind-new-device flag. Any caller can read or write
 * these fields, and nothing resets them between devices. A device can be classified in two ways.
 * The string checks look at a given name or serial number and keep no state. The type checks
 * compare the stored productType, so they only reflect a device after setProductType has been
 * called. Several setter and getter pairs under different names read and write the same field.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.utils

object ChildMachineHelper {
    private var curDeviceSN: String? = null
    private var isBindNewDevice = false
    private var curBoBoSn: String = ""
    private var curBoBoVersion = ""
    private var curXyUid = ""
    private var curDeviceModel = ""
    const val boboBallNameStart = "XMBB"
    const val boboBallNameStartCopy = "BB"
    const val childMachineNameStart = "XMKD"
    const val aiLibraryStartZh = "图书馆"
    const val boboBallNameStartZh = "波波球"
    const val childMachineNameStartZh = "早教机"
    const val storyNameStartZh = "电话故事机"


    //product type定义
    const val boBoBallType = 7
    const val boBoBallV2Type = 8
    const val boBoBallV4Type = 9
    const val childMachineType = 6
    /**
     * Starts as the early-learning machine type (6), so isChildStoryProductType is true before
     * setProductType is ever called.
     */
    private var productType: Int = childMachineType


    //app端定义的设备类型
    const val PID_TYPE_BOBO = 7
    const val PID_TYPE_BOBO_V2 = 8
    const val PID_TYPE_CHILD_MACHINE = 6


    //菠菠扫描的设备 需要单独标记 去扫描到的设备进行连接
    private var searchProductType = -1


    /**
     * 设备类型字段PID
     *菠菠小球PID = 7
     *菠菠小球V2PID = 8
     *早教机PID = 6
     */
    fun getDeviceType(): String {
        // Only types 7, 8 and 6 have a label. Any other value, including the V4 type 9, returns
        // "-1".
        return when (productType) {
            PID_TYPE_BOBO -> "波波球1代"
            PID_TYPE_BOBO_V2 -> "波波球2代"
            PID_TYPE_CHILD_MACHINE -> "早教机"
            else -> "-1"
        }
    }


    /**
     * 判断当前设备是否是 波波球
     * childDeviceName 设备名字
     */
    fun isBoBoBallMachine(childDeviceName: String) =
        childDeviceName.contains(boboBallNameStart) || childDeviceName.contains(
            boboBallNameStartCopy
        ) || childDeviceName.contains(boboBallNameStartZh)

    /**
     * 判断当前设备是否是 波波球2代
     * deviceSn 设备SN
     */
    fun isBoBoBallV2(deviceSn : String) : Boolean{
        // A length of at least 11 guarantees that index 10 exists. "BB12345678" (length 10)
        // returns false, and "BB123456782X" has '2' at index 10 and returns true.
        if(deviceSn.isEmpty() || deviceSn.length <= 10){
            return false
        }
        // startsWith only accepts serial numbers that begin with "BB". A serial starting with
        // "XMBB" fails here even though isBoBoBallMachine accepts it by name.
        return deviceSn.startsWith(boboBallNameStartCopy) && deviceSn[10] == '2'
    }

    /**
     * 判断当前设备是否是 波波球4代
     * deviceSn 设备SN
     */
    fun isBoBoBallV4(deviceSn : String) : Boolean{
        if(deviceSn.isEmpty() || deviceSn.length <= 10){
            return false
        }
        // Same length guard and "BB" prefix as isBoBoBallV2, but the eleventh character must be
        // '4'.
        return deviceSn.startsWith(boboBallNameStartCopy) && deviceSn[10] == '4'
    }

    /**
     * 判断当前设备是否是 早教机
     * childDeviceName 设备名字
     */
    fun isChildStoryMachine(childDeviceName: String):Boolean =
        childDeviceName.contains(childMachineNameStart) || childDeviceName.contains(childMachineNameStartZh)


    /**
     * 在有产品类型的相关字段情况下对当前设备类型进行字段判断
     */
    fun isChildStoryProductType():Boolean {
        return productType == childMachineType
    }

    /**
     * 判断当前设备是否是 波波球
     */
    fun isChildBoBoBallType():Boolean{
        return productType == boBoBallType
    }

    /**
     * 判断当前设备是否是波波球V2
     */
    fun isChildBoboBallV2Type():Boolean{
        return productType == boBoBallV2Type
    }

    /**
     * 判断当前设备是否是波波球V4
     */
    fun isChildBoboBallV4Type():Boolean{
        return productType == boBoBallV4Type
    }


    /**
     * 判断当前设备是否是波波球系列 1,2,4
     */
    fun isChildBoboBallTypeSeries():Boolean{
        // True for the stored types 7, 8 or 9.
        return (isChildBoBoBallType() || isChildBoboBallV2Type() || isChildBoboBallV4Type())
    }

    /**
     *  当前系列产品,不存在波波产品 false
     */
    fun isBoboMachineBySearchProductType(): Boolean {
        // Reads searchProductType, not productType, and accepts only 7 and 8, so a search type of
        // 9 returns false.
        return searchProductType == boBoBallType || searchProductType == boBoBallV2Type
    }


    /**
     * 设置现在选择的BoBoBall Sn
     */
    fun setCurBoBoSn(curBoBoSn: String) {
        // Writes the same field as setMCurBoBoSn, so the most recent call of either one wins.
        ChildMachineHelper.curBoBoSn = curBoBoSn
    }

    /**
     * 设置现在选择的BoBoBall 版本
     */
    fun setMCurBoBoVersion(version: String) {
        ChildMachineHelper.curBoBoVersion = version
    }

    fun setCurBoBoVersion(curBoBoVersion: String) {
        // Inside an object, `this` is the singleton, so this writes the same field as
        // setMCurBoBoVersion.
        this.curBoBoVersion = curBoBoVersion
    }

    fun setCurDeviceModel(curDeviceModel: String) {
        this.curDeviceModel = curDeviceModel
    }

    /**
     *  获取现在选择的BoBoBallSn
     */
    fun getCurBoBoSn(): String = curBoBoSn

    /**
     * 获取现在选择的BoBoBall 版本
     */
    fun getMCurBoBoVersion(): String = curBoBoVersion

    fun getCurBoBoVersion(): String {
        return curBoBoVersion
    }

    fun getCurDeviceModel(): String {
        return curDeviceModel
    }

    fun getSearchProductType(): Int = searchProductType


    /**
     * 设置现在选择的BoBoBall Sn
     */
    fun setMCurBoBoSn(sn: String) {
        ChildMachineHelper.curBoBoSn = sn
    }

    /**
     * 获取现在选择的BoBoBall Sn
     */
    fun getMCurBoBoSn(): String = curBoBoSn

    /**
     * 设置现在选择的早教机 deviceSN
     */
    fun setCurDeviceSN(curDeviceSN: String?) {
        ChildMachineHelper.curDeviceSN = curDeviceSN
    }

    /**
     * 获取currentSelectDeviceSN
     */
    fun getCurDeviceSN(): String? = curDeviceSN

    /**
     *  设置需要搜索的设备类型
     */
    fun setSearchProductType(productType: Int) {
        // Stored separately from productType. Setting one never changes the other.
        searchProductType = productType
    }

    /**
     * 判断是不是新的设备
     */
    fun isBindNewDevice(): Boolean = isBindNewDevice

    fun setIsBindNewDevice(isBindNewDevice: Boolean) {
        // Same field as setBindNewDevice. isBindNewDevice and getIsBindNewDevice both return it.
        this.isBindNewDevice = isBindNewDevice
    }
    fun getIsBindNewDevice(): Boolean = isBindNewDevice


    /**
     * 设置当前的 XyUid
     */
    fun setCurXyUid(curXyUid: String) {
        ChildMachineHelper.curXyUid = curXyUid
    }

    fun getCurXyUid(): String {
        return curXyUid
    }


    /**
     * 设置产品的类型
     */
    fun setProductType(productType: Int) {
        // Changes the result of every is*Type check and of getDeviceType from now on.
        ChildMachineHelper.productType = productType
    }

    /**
     * 返回 产品 的 类型
     */
    fun getProductType(): Int {
        return productType
    }

    /**
     * 设置是否绑定新的设备
     */
    fun setBindNewDevice(bindNewDevice: Boolean) {
        isBindNewDevice = bindNewDevice
    }
}
