// Stand-in for the live SDK core's base type of server messages (the SDK core is not part of this
// build).
package com.baijiayun.livebase.models;

import java.io.Serializable;

public class LPDataModel implements Serializable {
}
