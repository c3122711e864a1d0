// Stands in for the live UI SDK's courseware panel (its SDK is not served by any registry): the
// panel that holds the room's PPTView and remembers whether the user asked not to be reminded before
// erasing all drawings.
package com.baijiayun.liveuibase.ppt;

import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveuibase.base.BasePadFragment;

public abstract class BasePPTFragment extends BasePadFragment {

    protected PPTView pptView;
    private boolean notRemind;

    public PPTView getPptView() {
        return pptView;
    }

    public boolean isNotRemind() {
        return notRemind;
    }

    public void setNotRemind(boolean notRemind) {
        this.notRemind = notRemind;
    }
}
