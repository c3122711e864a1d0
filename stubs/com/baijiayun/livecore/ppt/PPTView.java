// Stands in for the live SDK's courseware and whiteboard view (the document engine, which no registry
// serves): the view that the room's screens place and clear; it shows no document here and holds no
// drawn shapes.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class PPTView extends FrameLayout {

    private LPConstants.PPTViewType targetPPTViewType = LPConstants.PPTViewType.STATIC;
    private LPConstants.LPPPTShowWay pptShowWay = LPConstants.LPPPTShowWay.SHOW_COVERED;
    private boolean remarksEnable;

    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Erases every shape drawn on the current page. */
    public void eraseAllShapes() {
    }

    /** Whether a courseware document is open; the stand-in opens none. */
    public boolean isHavePPT() {
        return false;
    }

    /** Whether the room's documents include animated ones. */
    public boolean didRoomContainsAnimPPT() {
        return isHavePPT();
    }

    /** Whether the room's documents include web (H5) ones. */
    public boolean didRoomContainsH5PPT() {
        return isHavePPT();
    }

    /** The document kind asked for: animated or static pages. */
    public LPConstants.PPTViewType getTargetPPTViewType() {
        return targetPPTViewType;
    }

    /** Asks for animated (true) or static pages; false when the open documents have no animated form. */
    public boolean setAnimPPTEnable(boolean enable) {
        if (enable && !didRoomContainsAnimPPT()) {
            return false;
        }
        targetPPTViewType = enable ? LPConstants.PPTViewType.ANIM : LPConstants.PPTViewType.STATIC;
        return true;
    }

    /** Whether the speaker's notes of the pages show. */
    public boolean isRemarksEnable() {
        return remarksEnable;
    }

    public void setRemarksEnable(boolean remarksEnable) {
        this.remarksEnable = remarksEnable;
    }

    public LPConstants.LPPPTShowWay getPptShowWay() {
        return pptShowWay;
    }

    public void setPptShowWay(LPConstants.LPPPTShowWay pptShowWay) {
        this.pptShowWay = pptShowWay;
    }
}
