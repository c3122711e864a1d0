// Stands in for the playback SDK's model of a mixed (multi-part) recorded class (its SDK is not served by any
// registry), as the playback backend answers it.
package com.baijiayun.playback.bean.mixplayback;

public class PBMixedInfoModel {
}
