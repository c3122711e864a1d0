/*
 * Sends 波波中心 events through EventBuilder. Small lookup functions turn integer codes for the
 * clicked item, the hardware type and the player status into the Chinese labels put into event
 * properties. The view and device methods send page-exit and page-view events tagged with currPage
 * "boboCenternative".
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder

/**
 * 波波中心
 */
object BoboCenterTracker {


    //波波中心item
    fun getItemName(item: Int): String {
        // Codes outside 0..3 return the empty string, and that empty string is still sent as the
        // item property.
        var itemName = ""
        if (item == 0) {
            itemName = "头像"
        } else if (item == 1) {
            itemName = "主标题"
        } else if (item == 2) {
            itemName = "副标题"
        } else if (item == 3) {
            itemName = "切换按钮"
        }
        return itemName
    }
    //波波中心item
    fun trackBoboItemClick(item: Int) {
        val boboItem = EventBuilder().setMetaId(54922).setServiceId("others").putProp("item", getItemName(item))
        boboItem.send()
    }

    fun getHardwareTypeName(type: Int?): String {
        var typeName = ""
        // A null type and any code outside 0..3 both map to the empty string. Code 3 gives the
        // combined label for both devices.
        if (type == null) {
            typeName = ""
        } else if (type == 0) {
            typeName = "未绑定"
        } else if (type == 1) {
            typeName = "波波球"
        } else if (type == 2) {
            typeName = "早教机"
        } else if (type == 3) {
            typeName = "波波球&早教机"
        }
        return typeName
    }
    fun trackHardwareType(hardwareType: Int?) {
        var typeEvent = EventBuilder().setMetaId(54923).setServiceId("others").putProp("hardwareType", getHardwareTypeName(hardwareType))
        typeEvent.send()
    }

    fun trackBoboCenterView(ifBoboUser: String?,source:String) {

        var exitShow = EventBuilder().setPageExitMeta(54921).putProp("ifBoboUser",ifBoboUser).putProp("source",source).putProp("currPage", "boboCenternative")
        exitShow.send()
    }

    fun trackDeviceInfo(ifBoboUser: String?,source:String,deviceType:String?="",deviceName:String?="",deviceStatus:Int?=null,sn:String?=null) {
        // A null status gives an empty label and 1 gives "在线". Every other value, such as 0 or 2,
        // gives "离线".
        val status=if(deviceStatus==null){
             ""
         }else if(deviceStatus==1){
             "在线"
         }else{
             "离线"
         }
        val deviceNetStatus = status;
        // When callers omit them, deviceType and deviceName default to empty strings and sn
        // defaults to null.
        var viewShow = EventBuilder().setPageViewMeta(54920, "boboCenternative").putProp("ifBoboUser", ifBoboUser).putProp("source", source).putProp("deviceType", deviceType).putProp("deviceName", deviceName).putProp("deviceNetStatus", deviceNetStatus).putProp("SN", sn).putProp("currPage", "boboCenternative")
        viewShow.send()
    }

    fun getPlayerStatusName(status: Int): String {
        // As in the other lookups, an unknown status yields an empty label rather than an error.
        var statusName = ""
        if (status == 0) {
            statusName = "播放中"
        } else if (status == 1) {
            statusName = "暂停"
        } else if (status == 2) {
            statusName = "无内容"
        } else if (status == 3) {
            statusName = "离线"
        }
        return statusName
    }
    fun trackPlayerStatus(status: Int) {
        val playerStatusEvent = EventBuilder().setMetaId(54924).setServiceId("others").putProp("boboCplayer", getPlayerStatusName(status))
        playerStatusEvent.send()
    }




}
