// Stand-in for the live SDK core's raw-JSON message model (the SDK core is not part of this build).
package com.baijiayun.livebase.models;

import com.google.gson.JsonObject;

public class LPJsonModel extends LPDataModel {
    public JsonObject data;
}
