// Stands in for the live SDK's gift (reward) setting of a live-show room (the SDK core, which no
// registry serves): handed to the host app's gift-click callback.
package com.baijiayun.livecore.models.livereward;

public class LPLiveRewardConfigModel {
}
