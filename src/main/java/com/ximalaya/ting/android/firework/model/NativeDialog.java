/*
 * Describes one native dialog that can be switched on or off and marked as frequency limited.
 * WrapNativeDialog carries a list of them.
 */
package com.ximalaya.ting.android.firework.model;

public class NativeDialog {

    // 客户端要显示的弹框id
    public String nativeId;

    // dialog 在APP中页面id
    public String pageId;

    // dialog 在APP中的id
    public String dialogId;

    // dialog 标题
    public String title;

    // 是否开启，on开启，其他值为关闭。默认为开启。
    public String status;

    // 是否处于频控中
    public boolean inFrequency;

    // dialog在APP中的class
    public String dialogClass;

    public NativeDialog(String nativeId) {
        this.nativeId = nativeId;
        this.status = "on";
        this.inFrequency = false;
    }

    public NativeDialog(String nativeId, String pageId, String dialogId, String title, String dialogClass) {
        this.nativeId = nativeId;
        this.pageId = pageId;
        this.dialogId = dialogId;
        this.title = title;
        this.status = "on";
        this.inFrequency = false;
        this.dialogClass = dialogClass;
    }

    /**
     * Equality rests on nativeId alone. A null nativeId never equals anything, not even the same
     * object.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof NativeDialog) {
            NativeDialog nativeDialog = (NativeDialog) object;
            return nativeId != null && nativeId.equals(nativeDialog.nativeId);
        }
        return false;
    }

    /**
     * Only the exact string "on" counts, so a null status reads as off.
     */
    public boolean isOn() {
        return "on".equals(status);
    }

    public boolean isInFrequency() {
        return inFrequency;
    }

    public void setInFrequency(boolean inFrequency) {
        this.inFrequency = inFrequency;
    }
}
