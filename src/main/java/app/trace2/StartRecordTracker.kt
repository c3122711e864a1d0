/*
 * Sends tracing events for the StartRecord recording and evaluation flow and for its
 * recordSucceedReport page. Each method builds one EventBuilder from its arguments and sends it,
 * and no state is kept between calls. Nullable string arguments are handed to putProp unchanged.
 * The play-click and slip events convert Long ids with ?.toString() and map two booleans to fixed
 * Chinese labels.
 */
package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi.EventBuilder

object StartRecordTracker {

    fun trackRecordToggle(isOn:Boolean) {
        // When isOn is true, data meta 26143 is sent; when false, 26144 is sent. Both use the same
        // currPage.
        var type = 26143
        if(!isOn){
            type = 26144
        }
        var event = EventBuilder().setDataMeta(type).putProp("currPage","StartRecord")
        event.send()
    }

    fun trackRecordPageSlip() {
        // Slip events pair serviceId slipPage with an exploreType equal to the page name.
        var event = EventBuilder().setMetaId(54337).setServiceId("slipPage").putProp("currPage","StartRecord").putProp("exploreType","StartRecord")
        event.send()
    }

    fun trackRecordPageView() {
        var event = EventBuilder().setDataMeta(54336).putProp("currPage","StartRecord")
        event.send()
    }


    //recordContentId	传入的contentId
    //readName	内容名称
    //trackId	传入的trackId 可能为空
    //recordType	评测详情
    //clickButton	点击按钮
    //pageFrom	录音评测页面入口
    fun trackRecordClick(readName:String?, recordContentId:String?, recordType:String?, trackId:String?, pageFrom:String?, clickButton:String?) {
        // All six arguments are nullable and are forwarded unchanged. The caller decides what
        // pageFrom and clickButton contain.
        var event = EventBuilder().setDataMeta(62186).putProp("trackId",trackId).putProp("recordContentId",recordContentId).putProp("readName",readName).putProp("pageFrom",pageFrom).putProp("recordType",recordType).putProp("clickButton",clickButton).putProp("currPage","StartRecord")
        event.send()
    }

    //readName	评测名称
    //recordContentId	传入的contentId
    //recordType	评测详情
    //trackId	传入的trackId 可能为空
    //recordScore    评测得分
    fun trackRecordReportView(readName:String?, recordContentId:String?, recordType:String?, trackId:String?, recordScore:String?) {
        // Page-view for the score report page. trackRecordScoreClick sends clicks on the same
        // recordSucceedReport page.
        var event = EventBuilder().setPageViewMeta(62210,"recordSucceedReport").putProp("currPage","recordSucceedReport").putProp("trackId",trackId).putProp("recordContentId",recordContentId).putProp("readName",readName).putProp("recordType",recordType).putProp("recordScore",recordScore)
        event.send()
    }

    //readName	评测名称
    //recordContentId	传入的contentId
    //recordType	评测详情
    //trackId	传入的trackId 可能为空
    //clickButton	点击按钮
    //recordScore    评测得分
    fun trackRecordScoreClick(readName:String?, recordContentId:String?, recordType:String?, trackId:String?, recordScore:String?, clickButton:String?) {
        // Repeats the report view's fields and adds clickButton.
        var event = EventBuilder().setDataMeta(62212).putProp("trackId",trackId).putProp("recordContentId",recordContentId).putProp("readName",readName).putProp("recordType",recordType).putProp("recordScore",recordScore).putProp("clickButton",clickButton).putProp("currPage","recordSucceedReport")
        event.send()
    }

    //readName	评测名称
    //recordType
    //recordContentId	传入的contentId
    fun trackRecordFinishView(readName:String?, recordContentId:String?, recordType:String?) {
        // Sends only the three content fields, without trackId or pageFrom.
        var event = EventBuilder().setDataMeta(26141).putProp("recordType",recordType).putProp("readName",readName).putProp("recordContentId",recordContentId).putProp("currPage","StartRecord")
        event.send()
    }

    //readName	评测名称
    //recordContentId	传入的contentId
    //recordType	评测类型
    //trackId	可能为空
    //pageFrom	录音评测页面入口
    fun trackRecordEnter(readName:String?, recordContentId:String?, recordType:String?, trackId:String?, pageFrom:String?) {
        // Unlike the finish event, this one carries trackId and pageFrom as well as the content
        // fields.
        var event = EventBuilder().setDataMeta(26142).putProp("currPage","StartRecord").putProp("recordType",recordType).putProp("readName",readName).putProp("recordContentId",recordContentId).putProp("trackId",trackId).putProp("pageFrom",pageFrom)
        event.send()
    }

    //readName	评测名称
    //recordContentId	传入的contentId
    //recordType
    fun trackRecordExpose(readName:String?, recordContentId:String?, recordType:String?) {
        // Page-exit for StartRecord. trackRecordStartView sends the matching page-view with the
        // same content fields plus trackId and pageFrom.
        var event = EventBuilder().setPageExitMeta(26140).putProp("recordType",recordType).putProp("readName",readName).putProp("recordContentId",recordContentId)
        event.send()
    }

    //readName	评测名称
    //recordContentId	传入的contentId
    //recordType
    //trackId	传入的trackId 可能为空
    //pageFrom
    fun trackRecordStartView(readName:String?, recordContentId:String?, recordType:String?, trackId:String?, pageFrom:String?) {
        var event = EventBuilder().setPageViewMeta(26139,"StartRecord").putProp("currPage","StartRecord").putProp("recordType",recordType).putProp("readName",readName).putProp("recordContentId",recordContentId).putProp("trackId",trackId).putProp("pageFrom",pageFrom)
        event.send()
    }



    //readName	评测名称
    //musicName	音乐名称
    //recordContentId	传入的contentId
    //recordType
    fun trackRecordStart(readName:String?, musicName:String?, recordContentId:String?, recordType:String?) {
        // This is the only event here that carries musicName.
        var event = EventBuilder().setDataMeta(26145).putProp("currPage","StartRecord").putProp("recordType",recordType).putProp("musicName",musicName).putProp("readName",readName).putProp("recordContentId",recordContentId)
        event.send()
    }

    //trackId	可能为空
    //recordContentId	传入的contentId
    //readName	评测名称
    //pageFrom	录音评测页面入口
    //recordType	评测类型
    //isAutoplay	是否自动播|   取值 是|否
    //isAdSound	是否广告声音   取值  有|无
    //clickButton	点击的按钮
    fun trackRecordPlayClick(trackId:Long?,recordContentId:Long?,readName:String?,pageFrom:String,recordType:String,isAutoPlay:Boolean,isAdSound:Boolean,clickButton:String) {
        // isAutoPlay true sends "是" and false sends "否"; isAdSound true sends "有" and false sends
        // "无". A null trackId or recordContentId reaches putProp as null, not as the text "null".
        var event = EventBuilder().setDataMeta(62209).putProp("trackId",trackId?.toString()).putProp("recordContentId",recordContentId?.toString()).putProp("readName",readName).putProp("pageFrom",pageFrom).putProp("recordType",recordType).putProp("isAutoplay",if(isAutoPlay) "是" else "否").putProp("isAdSound",if(isAdSound) "有" else "无").putProp("clickButton",clickButton).putProp("currPage","StartRecord")
        event.send()
    }

    fun trackRecordSlip(trackId:Long?,recordContentId:Long?,readName:String?,pageFrom:String,recordType:String,isAutoPlay:Boolean,isAdSound:Boolean) {
        // Has the same fields as the play click except clickButton. It is sent as a slipPage
        // service event with exploreType StartRecord.
        var event = EventBuilder().setMetaId(62208).setServiceId("slipPage").putProp("trackId",trackId?.toString()).putProp("recordContentId",recordContentId?.toString()).putProp("readName",readName).putProp("pageFrom",pageFrom).putProp("recordType",recordType).putProp("isAutoplay",if(isAutoPlay) "是" else "否").putProp("isAdSound",if(isAdSound) "有" else "无").putProp("currPage","StartRecord").putProp("exploreType","StartRecord")
        event.send()
    }

}
