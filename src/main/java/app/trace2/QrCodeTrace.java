/*
 * Reports QR code scan outcomes as data event 45656, told apart only by qrCodeResults, plus a step
 * and message event under the others service.
 */
package app.trace2;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;

public final class QrCodeTrace {

    public final static void trackQrCodeSuccess(String qrCodeUrl) {
        // String.valueOf sends a null qrCodeUrl as the text "null" instead of omitting it.
        new XmTraceApi.EventBuilder()
                .setDataMeta(45656)
                .putProp("currPage", "我的")
                .putProp("qrCodeResults", "成功")
                .putProp("qrCodeUrl", String.valueOf(qrCodeUrl))
                .send();
    }

    public final static void trackQrCodeFailed() {
        // Same event id as success; only qrCodeResults differs, and no URL is sent.
        new XmTraceApi.EventBuilder()
                .setDataMeta(45656)
                .putProp("currPage", "我的")
                .putProp("qrCodeResults", "失败")
                .send();
    }

    public final static void trackOthersStep(int cStep, String cMessage) {
        // cStep goes out as its decimal string; cMessage is passed through unchanged, null
        // included.
        new XmTraceApi.EventBuilder()
                .setMetaId(72588)
                .setServiceId("others")
                .putProp("c_step", String.valueOf(cStep))
                .putProp("c_message", cMessage)
                .send();
    }
}
