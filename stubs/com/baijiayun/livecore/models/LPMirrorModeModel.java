// Stands in for the live SDK's video mirroring order (the SDK core, which no registry serves): which
// way the pictures are mirrored (1: mirrored), and whether the order is for everyone.
package com.baijiayun.livecore.models;

public class LPMirrorModeModel {

    public boolean isToAll;
    public int horizonMirrorMode;
    public int verticalMirrorMode;
}
