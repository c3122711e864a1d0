/*
 * Sends picture-book reading analytics through XmTraceApi's EventBuilder. Each reporting method is
 * a companion call that builds one event with a fixed metaId, attaches the book code as
 * readBookId, and sends it at once, with no state kept between calls. Page views use
 * setPageViewMeta with a page name. Clicks use setMetaId with a service id, or setDataMeta. Page
 * indices are turned into strings before they are attached.
 */
package com.ximalaya.ting.kid.container.ellareader

import com.ximalaya.ting.android.xmtrace.XmTraceApi

/**
 * Desc: 绘本阅读相关点击
 */
class ReaderTracker {

    companion object {
        fun recordBookEvent(bookCode: String) {
        }

        fun recordReportResult(bookCode: String, isSuccess: Boolean) {
        }

        /**
         * 点击绘本
         * metaId 66651
         */
        fun reportReadBook(bookCode: String) {
            // Only the book id is attached; reportFailure uses the same service id "others" and
            // adds failReason.
            XmTraceApi.EventBuilder()
                    .setMetaId(66651)
                    .setServiceId("others")
                    .putProp("readBookId", bookCode)
                    .send()
        }

        /**
         * metaId 66652
         */
        fun reportFailure(bookCode: String, failReason: String) {
            // failReason is sent exactly as given, so the caller decides its wording.
            XmTraceApi.EventBuilder()
                    .setMetaId(66652)
                    .setServiceId("others")
                    .putProp("readBookId", bookCode)
                    .putProp("failReason", failReason)
                    .send()
        }

        /**
         * 绘本播放页面
         * metaId 66653
         */
        fun reportPlayPage(bookCode: String) {
            // setPageViewMeta ties metaId 66653 to the page name readBookPlayPage, and the same
            // name is repeated in the currPage property.
            XmTraceApi.EventBuilder()
                    .setPageViewMeta(66653, "readBookPlayPage")
                    .putProp("readBookId", bookCode)
                    .putProp("currPage", "readBookPlayPage")
                    .send()
        }

        /**
         * 绘本播放页面点击
         * metaId 67483
         */
        fun reportButtonClick(buttonName: String, bookCode: String, pageId: Int) {
            // pageId goes through toString, so page 3 is sent as "3". currPage is always
            // readBookPlayPage, whatever the caller passes.
            XmTraceApi.EventBuilder()
                    .setDataMeta(67483)
                    .putProp("buttonName", buttonName)
                    .putProp("readBookId", bookCode)
                    .putProp("pageID", pageId.toString())
                    .putProp("currPage", "readBookPlayPage")
                    .send()
        }

        /**
         * 绘本播放页面滑动page页
         * metaId：66656
         * readBookId：绘本id
         * currPage：readBookPlayPageSlide
         */
        fun reportPageSlide(bookCode: String, pageId: Int, pageFrom: String) {
            // pageFrom is forwarded unchanged. Both the page name and currPage read
            // readBookPlayPageSlide, unlike the click events, which report readBookPlayPage.
            XmTraceApi.EventBuilder()
                    .setPageViewMeta(66656, "readBookPlayPageSlide")
                    .putProp("readBookId", bookCode)
                    .putProp("pageID", pageId.toString())
                    .putProp("pageFrom", pageFrom)
                    .putProp("currPage", "readBookPlayPageSlide")
                    .send()
        }

        /**
         * 翻页
         * metaId：67484
         * readBookId：绘本id
         * currPage：readBookPlayPage
         */
        fun reportSlipPage(buttonName: String, bookCode: String, pageId: Int) {
            // Unlike reportReadBook and reportFailure, this event uses the service id slipPage
            // instead of others.
            XmTraceApi.EventBuilder()
                    .setMetaId(67484)
                    .setServiceId("slipPage")
                    .putProp("buttonName", buttonName)
                    .putProp("readBookId", bookCode)
                    .putProp("pageID", pageId.toString())
                    .putProp("currPage", "readBookPlayPage")
                    .send()
        }
    }
}
