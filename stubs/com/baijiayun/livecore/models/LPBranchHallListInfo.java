// Stands in for the live SDK's branch-hall entry of a large class (the SDK core, which no registry
// serves): one of the halls that a large class is split into.
package com.baijiayun.livecore.models;

public class LPBranchHallListInfo {
}
