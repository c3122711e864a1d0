// Stand-in for the live SDK core's animated-slides page-change message (the SDK core is not part
// of this build).
package com.baijiayun.livecore.models.animppt;

import com.baijiayun.livebase.models.LPDataModel;

public class LPAnimPPTPageChangeEndModel extends LPDataModel {
}
