package app.trace2

import com.ximalaya.ting.android.xmtrace.XmTraceApi

object QuestionTracker {

/**
 * A null isRight is sent as an empty string, separate from the correct and wrong labels.
 * questionType 1 maps to one label; every other value, including 0, maps to the other.
 */
fun trackAnswerClick(isRight:Boolean?,isCompleted:Boolean,isOpen:Boolean,position:String,questionType:Int) {
    XmTraceApi.EventBuilder().setDataMeta(54642)
        .putProp("answerResult", if(isRight == null) "" else if(isRight) "正确" else "错误")
        .putProp("isAnswer",if(isCompleted) "已答题" else "未答题")
        .putProp("openOrClose",if(isOpen) "展开" else "收起")
        .putProp("ClickType",position)
        .putProp("currPage", "（新）声音播放页")
        .putProp("questionType",if (questionType == 1) "闯关题" else "成语填词题")
        .send()
}

/**
 * This uses the same questionType mapping as trackAnswerClick, with exploreType repeating
 * currPage.
 */
fun trackAnswerSlip(isCompleted:Boolean,isOpen:Boolean,questionType:Int) {
    XmTraceApi.EventBuilder().setMetaId(54643).setServiceId("slipPage")
        .putProp("isAnswer",if(isCompleted) "已答题" else "未答题")
        .putProp("openOrClose",if(isOpen) "展开" else "收起")
        .putProp("questionType",if (questionType == 1) "闯关题" else "成语填词题")
        .putProp("currPage", "（新）声音播放页")
        .putProp("exploreType", "（新）声音播放页")
        .send()
}
}
