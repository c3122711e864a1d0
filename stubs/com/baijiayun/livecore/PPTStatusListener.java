// Stand-in for the live SDK core's slide view status callback (the SDK core is not part of this
// build): the callbacks that the project's SimplePPTStatusListener implements.
package com.baijiayun.livecore;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;

public interface PPTStatusListener {
    void onPPTViewAttached();

    void onAnimPPTLoadStart();

    void onAnimPPTLoadFinish();

    void onPageChange(LPAnimPPTPageChangeEndModel model, String fileName);

    void onPPTError(LPError error);

    void onH5PageCountChange(String fileName, int pageCount);
}
