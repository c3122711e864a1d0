// Stands in for the live SDK's partner (customer account) settings of a room (the SDK core, which no
// registry serves), with only the settings that the tree's live code reads.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPPartnerConfig {

    public LPPacketLossRate packetLossRate = new LPPacketLossRate();
    /** Whether the room lets users connect a handwriting board. */
    public boolean liveEnableUseHandWritingBoard;
    /** Whether students may hide the other students' videos. */
    public boolean enableHideOtherStudentVideo;
    /** Whether users may turn on their camera before the class starts, to preview it. */
    public boolean enableVideoPreviewBeforeClass;
    /** 1 when the account turns animated courseware off. */
    public int PPTAnimationDisable;
    /** Whether teachers may mirror the students' pictures. */
    public boolean enableSwitchMirrorMode;
    /** Whether the room runs the beauty filter on the local camera. */
    public boolean enableBeauty;
    /** Whether the browser window shows pages inside the partner's template page. */
    public boolean enableOpenWebPageWithIframe;
    /** The partner's template page for the browser window. */
    public String toolboxOpenUrlTemplateWebpage;
    /** Whether the teacher may let students operate the published web page. */
    public boolean enableStudentOperateWebpage;

    public static class LPPacketLossRate {
        /** Loss rates (percent, ascending) that part good, normal, bad and terrible networks. */
        public List<Double> packetLossRateLevel = new ArrayList<>();
    }
}
