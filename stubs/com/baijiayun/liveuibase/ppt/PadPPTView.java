// Stands in for the live UI SDK's courseware view of the pad layout (its SDK is not served by any
// registry): the room's PPTView as a switchable view, which knows where it is placed.
package com.baijiayun.liveuibase.ppt;

import android.content.Context;

import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;

public class PadPPTView extends PPTView {

    private SwitchableStatus pptStatus = SwitchableStatus.None;

    public PadPPTView(Context context) {
        super(context);
    }

    /** Where the courseware is placed now. */
    public SwitchableStatus getPptStatus() {
        return pptStatus;
    }

    /** Maximises the courseware on this device only, without telling the room. */
    public void switch2MaxScreenLocal() {
        pptStatus = SwitchableStatus.MaxScreen;
    }
}
